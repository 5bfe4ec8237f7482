/*
 * Wraps the inherited NSS library management command so AFP callers get AFPException, carrying the
 * same error code, in place of NSSLibException. setAFPSession keeps the AFP session and passes its
 * library session to the base class.
 */
package com.novell.afp.managelib;

import com.novell.nss.nssGadgetLib.NSSLibException;
import com.novell.nss.nssGadgetLib.NSSLibManageCmd;
import com.novell.nss.nssGadgetLib.NSSXMLElement;
import com.novell.nss.pluginClient.NSSClientException;
import com.novell.nss.pluginClient.NSSServer;

public class BuildAFPManageCmd extends NSSLibManageCmd
{
   private AFPSession      afpSession;

   /**
    * Returns null until setAFPSession has been called.
    */
   public AFPSession getNSSSession()
   {
      return afpSession;
   }

   public void setAFPSession( AFPSession afpSession)
   {
      // The base class gets the library session first, so a null argument throws before the field
      // changes.
      setNSSLibSession( afpSession.getNSSLibSession() );
      this.afpSession = afpSession;
   }

   public NSSXMLElement XMLWriteThenRead(
      NSSServer server, int fileToUse, String writeString) 
      throws NSSClientException, AFPException
   {
      NSSXMLElement result = null;
      try
      {
         result = super.XMLWriteThenRead(server, fileToUse, writeString );
      }
      catch ( NSSClientException e )
      {
         // Client exceptions pass through unchanged.
         throw e;
      }
      catch ( NSSLibException e )
      {
         // Only the error code carries over; the library exception's message and cause are
         // dropped.
         throw new AFPException( e.getErrorCode() );
      }

      return result;
   }

   public void XMLCheckTagAndResult(String inputTag,
                                    NSSXMLElement xmlDoc)
         throws AFPException
   {
      try
      {
         super.XMLCheckTagAndResult(inputTag, xmlDoc);
      }
      catch ( NSSLibException e )
      {
         throw new AFPException( e.getErrorCode() );
      }
   }

   public void XMLCheckOptionalTagAndResult( String inputTag,
                                             NSSXMLElement xmlDoc)
      throws AFPException
   {
      try
      {
         super.XMLCheckOptionalTagAndResult(inputTag, xmlDoc);
      }
      catch ( NSSLibException e )
      {
         throw new AFPException( e.getErrorCode() );
      }
   }
}
