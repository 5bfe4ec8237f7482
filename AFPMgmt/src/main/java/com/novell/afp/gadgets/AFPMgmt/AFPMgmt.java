/*
 * Builds the XML for an AFP management page and applies AFP enable or disable requests to the
 * selected server, with the AFPSession as the shared state between requests. setMainPage copies
 * request values into the session, and buildMainPageXML reads them. buildMainPageXML may connect
 * first, checks that the OS type is NetWare or Linux, then buildMgmtXML writes the server name and
 * whether AFP is enabled. buildSaveAFPSettingsXML starts or stops the daemon over WBEM on Linux,
 * or sets the server configuration on other OS types. Failures become Exceptions carrying
 * localized text, and several paths clear the session's server selection so the next request
 * starts from a clean state.
 */
package com.novell.afp.gadgets.AFPMgmt;

import com.novell.afp.managelib.AFP;
import com.novell.afp.managelib.AFPDaemonManagement;
import com.novell.afp.managelib.AFPException;
import com.novell.afp.managelib.AFPSelectServer;
import com.novell.afp.managelib.AFPServer;
import com.novell.afp.managelib.AFPSession;
import com.novell.afp.managelib.AFPStorageMain;
import com.novell.afp.managelib.AFPUtils;
import com.novell.afp.managelib.AFPWbemClient;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.XmlUtils;
import com.novell.emframe.dev.dataTable.TableCell;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.nss.pluginClient.NSSClientException;
import com.novell.nss.pluginClient.NSSServer;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class AFPMgmt {

    /**
     * Static, so each construction reloads it for every instance, not just the new one.
     */
    private static ResourceBundle xmlTagRes;
    private AFPSession afpSession;

    public AFPMgmt(AFPSession afpSession) 
    {
        AFPMgmt.xmlTagRes = AFP.setUpGadgetResourceBundle();
        this.afpSession = afpSession;
    }

    /**
     * Writes only an NSSMgmt element whose nextState is the main page content tag. It does not
     * touch the session.
     */
    public String buildFrameSetXML() 
    {
        StringBuffer xmlBuffer = new StringBuffer();
        XmlUtils.writeStartTag("NSSMgmt", xmlBuffer);
        XmlUtils.writeTag("nextState", 
                          AFP.getXMLTag("TAG_AFPMAINPAGECONTENT", xmlTagRes),
                          xmlBuffer);
        XmlUtils.writeEndTag("NSSMgmt", xmlBuffer);

        return xmlBuffer.toString();
    }

    public String buildMainPageXML(final HttpServletRequest req)
            throws Exception 
    {
        String connect = afpSession.getConnect();
        String osType = null;
   
        AFPSelectServer selServer = afpSession.getSelectServer();
        // Connects only when the session's connect flag equals "true", ignoring case. A null or
        // any other value skips connecting and uses whatever select server is already stored.
        if ((connect != null) && (connect.equalsIgnoreCase("true"))) 
        {
           if (selServer != null) 
           {
              // Clears the manager of the old select server before reconnecting.
              selServer.clearManager();
           }

           try {
               connectToServer(req);
           } catch (NSSClientException e) {
               // Any other NSS error code is passed through as its own message.
               int err = e.getErrorCode();
               // map these connection errors to a single generic error
               if ((err == 30602)  || (err == 30516)) err=AFPException.ERR_AFP_ACCESS_DENIED;
               throw new Exception(AFPUtils.getErrorString(afpSession, err));
           } catch (AFPException e) {
               int err = e.getErrorCode();
               // Only these three codes also reset the selection, server and OS type. Other AFP
               // errors leave the session unchanged.
               if ((err == AFPException.ERR_UNSUPPORTED_OS_TYPE) || 
                   (err == AFPException.ERR_USE_OTHER_LINK_NETWARE) ||
                   (err == AFPException.ERR_USE_OTHER_LINK_LINUX)) 
               {
                   afpSession.clearSelectServer();
                   afpSession.clearServer();
                   afpSession.clearOSType();
               }
               throw new Exception(AFPUtils.getErrorString(afpSession, err));
            }//end try - catch 


   	   // On success connectToServer stores a new select server in the session, so it is re-read
   	   // here only when none existed before the connect.
   	   if (selServer == null) selServer = afpSession.getSelectServer();
        }//end if ((connect != null) && (connect.equalsIgnoreCase("true")))

        // OS type is checked only when a select server exists. For example, an OS type of
        // "Solaris" clears the select server and server and throws the unsupported-OS message, but
        // leaves the OS type set.
        if (selServer != null) 
        {
            osType = afpSession.getOSType();
            if ((osType == null) || 
                ((osType.equalsIgnoreCase("NetWare")) == false && 
                (osType.equalsIgnoreCase("Linux")) == false)) 
            {
                afpSession.clearSelectServer();
                afpSession.clearServer();

                throw new Exception(AFPUtils.getErrorString(afpSession, 
                        AFPException.ERR_UNSUPPORTED_OS_TYPE));
            }//end if ((osType == null) || ...)
        }//end if (selServer != null) 

        return buildMgmtXML(req);

    }//end buildMainPageXML


    /**
     * With a server name, fetches the manage and server objects, and clears the session server if
     * that fails. With a null or empty name, both stay null, so either enabled check returns
     * false.
     */
    private String buildMgmtXML(HttpServletRequest req) throws Exception {
        AFPStorageMain manage = null;
        NSSServer server = null;

        boolean afpEnabled  =  false;
        String serverName = afpSession.getServer();

        if ((serverName != null) && (serverName.length() > 0)) {
            try {
                manage = AFPUtils.getManageObject(afpSession);
                server = AFPUtils.getServerObject(afpSession);
            } catch (Exception e) {
                afpSession.clearServer();
                throw e;
            }//end try - catch
        } else {
            serverName = "";
        }
         
        StringBuffer xmlBuffer = new StringBuffer();
        XmlUtils.writeStartTag("NSSMgmt", xmlBuffer);
        XmlUtils.writeStartTag(
                AFP.getXMLTag("TAG_AFPMAINPAGECONTENT", xmlTagRes),
                xmlBuffer);
        if (serverName != null)
           XmlUtils.writeCDataTag(
                AFP.getXMLTag("TAG_NSSSERVERNAME", xmlTagRes),
                serverName, xmlBuffer);

        // Written with the literal first, so a null OS type falls to the non-Linux branch instead
        // of throwing.
        if (("Linux").equalsIgnoreCase(afpSession.getOSType())) 
        {
          afpEnabled=getAFPEnabledonLinux(server);
        }
        else
        {
           afpEnabled = getAFPEnabled(server ,manage);
        }

        XmlUtils.writeTag(AFP.getXMLTag("TAG_AFPENABLED", xmlTagRes),
                          String.valueOf(afpEnabled), xmlBuffer);

        XmlUtils.writeEndTag(AFP.getXMLTag("TAG_AFPMAINPAGECONTENT", 
                                           xmlTagRes), xmlBuffer);
        XmlUtils.writeEndTag("NSSMgmt", xmlBuffer);

        return xmlBuffer.toString();
    }//end buildMgmtXML




   /**
    * Returns false without any server query when the name is empty or either object is null.
    */
   private boolean getAFPEnabled(NSSServer server, AFPStorageMain manage) throws Exception
   {

      String serverName     = afpSession.getServer();
 
 
      if ((serverName == null) || (serverName.length() < 1) || ((manage == null) || (server == null)))
      {
              return (false);
      }
      
      AFPServer afpProps = new AFPServer();
      try 
      {
            // Loads the configuration before getEnabledAttr reads the online attribute.
            afpProps.getServerConfiguration(server,manage);
      } catch(NSSClientException e1) {
            afpSession.clearSelectServer();
            afpSession.clearServer();
            String errMsg = AFPUtils.getErrorString(afpSession, e1.getErrorCode());
            // The format arguments are the server name followed by the translated error text.
            String errStr = MessageFormat.format(AFP.getString(afpSession, "afpGetPropertyError"), 
                                                           new Object[] {serverName,errMsg});
            throw new Exception(errStr);
      }catch(AFPException e1) 
      {
            afpSession.clearSelectServer();
            afpSession.clearServer();
            String errMsg = AFPUtils.getErrorString(afpSession, e1.getErrorCode());
            String errStr = MessageFormat.format(AFP.getString(afpSession, "afpGetPropertyError"),
                                                           new Object[] {serverName,errMsg});
            throw new Exception(errStr);
      }//end  try - catch
      boolean afpEnabled = false;
      if ( afpProps != null ) 
         afpEnabled = afpProps.getEnabledAttr(server,manage, "TAG_ISONLINE");

      return (afpEnabled);



   }//end getAFPEnabled


    /**
     * When updateAll is false, nothing is copied and the session keeps its earlier values.
     */
    public void setMainPage(HttpServletRequest req, boolean updateAll) 
    {
        if (updateAll == true) 
        {
            afpSession.setServer(req);
            afpSession.setFromGadget(req);
            afpSession.setConnect(req);
            afpSession.setViewName(req, false);
        }//end if

    }//end setMainPage



    /**
     * Resets the connect flag, the select server and the enabled-server flag before connecting, so
     * a failed attempt leaves none of them set. Both catch blocks only rethrow.
     */
    private NSSServer connectToServer(HttpServletRequest req) 
                       throws NSSClientException, AFPException {

        NSSServer server = null;
        AFPSelectServer selServer = new AFPSelectServer(afpSession);
        afpSession.clearConnect();
        afpSession.clearSelectServer();
        // getAFPEnabledonLinux checks this flag: while it is false, a status failure also clears
        // the session's server selection.
        afpSession.setAFPEnabledServer(false);
 
      
        try 
        {
          server = selServer.connectToServer(req, "NSSMgmt",
                                             AFP.getXMLTag("TAG_AFPMAINPAGECONTENT", 
                                                           xmlTagRes));
        } catch(NSSClientException e) 
        {
              throw e;
        } catch(AFPException e) 
        {
              throw e;
        }//end try - catch

        
        String osType = afpSession.getOSType();
        if ((osType != null) && 
            ((osType.equalsIgnoreCase("NetWare")) 
              || (osType.equalsIgnoreCase("Linux")))) 
        {
           // The select server is stored only for NetWare or Linux. Any other OS type throws the
           // unsupported error, which buildMainPageXML catches and uses to reset the session.
           afpSession.setSelectServer(selServer);
        }
        else
        {
           throw new AFPException(AFPException.ERR_UNSUPPORTED_OS_TYPE);
        }//end if ((osType != null) && ...)
 
        
        return server;

    }//end connectToServer


    /**
     * Reads the requested AFP state from the request and applies it to the session's server,
     * setting a success message for NetWare.
     */
    public void buildSaveAFPSettingsXML(HttpServletRequest req) 
                throws Exception {
        AFPStorageMain manage = null;
        NSSServer server = null;
        
        try {
             manage = AFPUtils.getManageObject(afpSession);
             server = AFPUtils.getServerObject(afpSession);
        } catch (Exception e) {
            throw e;
        }//end try - catch
            
        String afp = req.getParameter(AFP.getXMLTag("TAG_AFPENABLED", xmlTagRes));
 
        // For example, a parameter equal to ON_ACTION gives 1, and a missing or any other value
        // gives 0.
        int isAFPOnline = (afp != null && afp.equalsIgnoreCase(AFP.ON_ACTION)) ? 1 : 0;

        try {
            if (("Linux").equalsIgnoreCase(afpSession.getOSType())) 
            {
              TaskContext context = afpSession.getTaskContext();
              AFPWbemClient client = new AFPWbemClient(context, afpSession.getServer());
              // Reads the live status first, so a start request while running or a stop request
              // while stopped throws the already-started or already-stopped message instead of
              // doing nothing.
              boolean currentStatus =getAFPEnabledonLinux(AFPUtils.getServerObject(afpSession));

              if (isAFPOnline == 1)
              {
                      if (currentStatus)
                      {
                        throw new Exception(AFPUtils.getErrorString(afpSession, 
                                                                                      AFPException.ERR_ALREADY_STARTED));
                      }

                      AFPDaemonManagement.AFPStart(client ,afpSession);
              }
              else
              {
                      if (!currentStatus)
                      {
                        throw new Exception(AFPUtils.getErrorString(afpSession, 
                                                                                      AFPException.ERR_ALREADY_STOPPED));
                      }

                      AFPDaemonManagement.AFPStop(client ,afpSession);
              }
            }
            else
            {
              // On non-Linux servers the 0 or 1 value is passed straight to
              // setServerConfiguration.
              manage.buildServerMessageAFP.setServerConfiguration(server, isAFPOnline);
            }
        
            // Reached only when no exception was thrown.
            afpSession.setAFPEnabledServer(true);
        } catch (NSSClientException e) {
            throw new Exception(AFPUtils.getErrorString(afpSession, 
                                             e.getErrorCode()));
        } catch (AFPException e) {
            throw new Exception(AFPUtils.getErrorString(afpSession, 
                                             e.getErrorCode()));
        } catch (Exception e) {
            throw e;
        }//end try - catch
                        
        // Only NetWare gets a success message here, chosen from the same raw parameter test as
        // isAFPOnline.
        if (("NetWare").equalsIgnoreCase(afpSession.getOSType()))
        {
           TaskContext  taskContext = afpSession.getTaskContext();
           String          sMsg = null;

           if ((afp != null) && (afp.equalsIgnoreCase(AFP.ON_ACTION)))
              sMsg = AFP.getString(afpSession, "afpEnabledSuccessBody");
           else
              sMsg = AFP.getString(afpSession, "afpDisabledSuccessBody");

           eMFrameUtils.setMessage(
                      "success",
                      AFP.getString(afpSession, "SuccessTitle"),
                      sMsg,
                      taskContext);
        }

    }//end buildSaveAFPSettingsXML




    /**
     * Stores a zero-by-zero cell array under the given attribute name, giving a table with no
     * rows.
     */
    public void buildEmptyTable(HttpServletRequest req, String name) 
    {
        TableCell[][] tableData = new TableCell[0][0];
        req.setAttribute(name, tableData);

    }//end buildEmptyTable


    /**
     * Returns false without a query when the session has no server name or the server object is
     * null. Otherwise it asks the daemon for its status over WBEM.
     */
    private boolean getAFPEnabledonLinux(NSSServer server) throws Exception
    {

          String    serverName        = afpSession.getServer();   
          if (((serverName == null) || (serverName.length() < 1)) || server == null)
          {
              return (false);
          }

          TaskContext       context = afpSession.getTaskContext();

          try 
          { 
            AFPWbemClient Wc = new AFPWbemClient(context, serverName);
            return AFPDaemonManagement.AFPGetStatus(Wc,afpSession);
          }
          catch (NSSClientException nssEx)
          {
              // NSS failures are reworded with the server name but do not clear the session.
              String errMsg = AFPUtils.getErrorString(afpSession, nssEx.getErrorCode());
              String errStr = MessageFormat.format(AFP.getString(afpSession, "afpGetPropertyError"),
                                                           new Object[] {serverName,errMsg});
              throw new Exception(errStr);
          }
          catch(Exception e)
          {
            // Any other failure clears the selection, server and OS type, but only while the
            // session is not marked as an AFP-enabled server. connectToServer sets that mark to
            // false, and a successful save sets it to true.
            if (afpSession.getAFPEnabledServer() == false)
            {
              afpSession.clearSelectServer();
              afpSession.clearServer();
              afpSession.clearOSType();
            }

                   throw e;
          }//end try - catch



    }//end getAFPEnabledonLinux



  }//end AFPMgmt class
