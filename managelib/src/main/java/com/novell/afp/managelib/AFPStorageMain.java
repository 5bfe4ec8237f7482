/*
 * Main manage object for AFP storage; it extends the NSS manage main and hands the AFP session to
 * its BuildXMLCmdAFP at construction.
 */
package com.novell.afp.managelib;

import com.novell.nss.nssGadgetLib.NSSLibManageMain;

public class AFPStorageMain extends NSSLibManageMain
{

  public BuildXMLCmdAFP buildServerMessageAFP = new BuildXMLCmdAFP();

    public AFPStorageMain (AFPSession afpSession)
    {
        super ();
        buildServerMessageAFP.setAFPSession (afpSession);
    }

    public void cleanup()
    {
        super.cleanup();
    }
    
}
