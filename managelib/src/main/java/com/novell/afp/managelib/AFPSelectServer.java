package com.novell.afp.managelib;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;
import com.novell.nss.pluginClient.NSSClientException;
import com.novell.nss.pluginClient.NSSServer;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds one session's server selection: the session, a lazily created manager and the volume the
 * user picked. AFPSession stores and returns instances of this class.
 */
public class AFPSelectServer
{
    private AFPStorageMain      manage      = null;
    private AFPSession          afpSession  = null;
    private AFPVol              selectedVol = null;


    public AFPSelectServer(AFPSession afpSession)
    {
        this.afpSession  = afpSession;
    }

    /**
     * Creates the manager on first use and then reuses it. Call clearManager before dropping it so
     * the manager's cleanup runs.
     */
    public AFPStorageMain getManager()
    {
        if (manage == null)
        {
            manage = new AFPStorageMain(afpSession);
        }

        return manage;
    }

    public NSSServer getServer()
        throws AFPException, NSSClientException
    {
        // Prefers the server name held in the session. Without one, it asks the existing manager
        // for its current server.
        String          serverName      = afpSession.getServer();
        NSSServer       server          = null;

        if (serverName != null)
        {
            try
            {
                server      = getServer(serverName);
            }
            catch (NSSClientException e)
            {
                throw e;
            }
            catch (AFPException e)
            {
                throw e;
            }
        }
        else
        {
            // To get to this point, this must not be the first time we
            // have gotten into the get/set server area.
            server      = manage.getServer();
        }

        return server;
    }

    public NSSServer getServer(String serverName)
        throws NSSClientException, AFPException
    {
        // A null or empty name raises client error 30521, the same code the connect method uses
        // for a missing name.
        if ((serverName != null) && (serverName.length() > 0))
        {
            if (manage == null)
            {
                manage = this.getManager();
            }

            NSSServer   server  = null;

            // getManager always returns a manager, so this call is always made.
            if (manage != null)
            {
                server  = manage.getServer(serverName);
            }

            return server;
        }
        else
        {
            throw new NSSClientException (30521);
        }
    }


    // get the existing AFPSelectServer from the session
    public static AFPSelectServer getSelectServer(AFPSession afpSession,
                                                  HttpServletRequest req )
        throws NSSClientException, AFPException
    {
        return afpSession.getSelectServer();
    }

    // get existing AFPSelectServer or create new one for a specified server
    public static AFPSelectServer getSelectServer(AFPSession afpSession,
                                                  HttpServletRequest req,
                                                  String newServerName )
        throws Exception
    {
        // An instance already in the session is reused only when it targets the requested server.
        AFPSelectServer origServer = afpSession.getSelectServer();
        if (origServer != null)
        {
            // must verify that the original selectServer is to the same server
            String origServerName = afpSession.getServer();
            if (origServerName != null && origServerName.length() != 0)
            {
                // ensure that newServerName contains origServerName
                // allows relative (.user.org) or full tree (.server.user.org) naming
                int index = newServerName.toUpperCase().indexOf(origServerName.toUpperCase());
                int end = index + origServerName.length();
                // Case is ignored. The stored name may start the new name or follow one leading
                // character. For example, stored "SRV1" matches "SRV1.org" (index 0) and
                // ".SRV1.org" (index 1).
                if ((index == 0 || index == 1)
                    && (end == newServerName.length() || newServerName.charAt(end) == '.'))
                    return origServer;
            }
        }
        // This method does not put the new instance into the session.
        AFPSelectServer newSelectServer = new AFPSelectServer(afpSession);
        try
        {
            // Passing false keeps the session's server name if the connect fails.
            newSelectServer.connectToServer(req,newServerName, false);
            return newSelectServer;
        }
        catch (NSSClientException e)
        {
            newSelectServer.clearManager();
            throw e;
        }
        catch (AFPException e)
        {
            newSelectServer.clearManager();
            throw e;
        }
    }

    public void clearManager()
    {
        // must cleanup Manager before releasing the object
        if (manage != null)
            manage.cleanup();
        manage = null;
    }


    // A server is set or changed after successful open
    public NSSServer connectToServer(HttpServletRequest req,
                                      String firstTag,
                                      String fromGadget)
        throws NSSClientException, AFPException
    {
        // Opens the server whose name the session holds.
        String          serverName      = afpSession.getServer();
        NSSServer       server          = null;

        // Create the manager if it does not exist yet
        if (manage == null)
        {
            manage = getManager();
        }

        // The server is opened before its version is checked. A failed open or check clears both
        // the session's server name and its selected server, so the next request starts without a
        // selection.
        // Validate AFP version
        try
        {
            server = manage.openServer(serverName);
            String version = manage.buildServerMessageAFP.getNSSVersion(afpSession, server);
            // A null version is rejected. The comparison is on strings, character by character:
            // "3.19" fails and "3.25" passes.
            if ((version == null) || (version.compareTo("3.20") < 0))
            {
                throw new NSSClientException (30517);
            }
        }
        catch (NSSClientException e)
        {
            afpSession.clearServer();
            afpSession.clearSelectServer();
            throw e;
        }
        catch (AFPException e)
        {
            afpSession.clearServer();
            afpSession.clearSelectServer();
            throw e;
        }

        // The tree name is refreshed only after the version check succeeds.
        setSessionTree();

        TaskContext context = afpSession.getTaskContext();

        if (serverName != null)
        {
            try
            {
                // A failure to record history does not fail the connect.
                context.addToHistory("NCP Server", serverName);
            }
            catch (Exception e)
            {
                // failing to add to the history is ignored
            }
        }

        return server;
    }  // connectToServer


    // open the named server and validate its version
    public void connectToServer(HttpServletRequest req,
                                String serverName,
                                boolean clearSessionVar)
        throws NSSClientException, AFPException
    {
        // A null or empty name raises 30521 before any manager is created.
        if ( (serverName != null) && (serverName.length() > 0) )
        {
            NSSServer   server  = null;

            // Create the manager if it does not exist yet
            if (manage == null)
            {
                manage  = getManager();
            }

            server      = manage.openServer( serverName);

            // Validate AFP version
            try
            {
                String version;
                version = manage.buildServerMessageAFP.getNSSVersion(afpSession, server);
                // This uses the same string comparison against "3.20" as the other overload.
                if ((version == null) || (version.compareTo("3.20") < 0))
                {
                    throw new NSSClientException (30517);
                }

            }
            catch (NSSClientException e)
            {
                // The session's server name is cleared only when the caller asks for it. The
                // selected server stays in the session either way.
                if (clearSessionVar)
                    afpSession.clearServer();
                throw e;
            }
            catch (AFPException e)
            {
                if (clearSessionVar)
                    afpSession.clearServer();
                throw e;
            }

            setSessionTree();

            TaskContext context = afpSession.getTaskContext();
            try
            {
                context.addToHistory("NCP Server", serverName);
            }
            catch (Exception e)
            {
                // failing to add to the history is ignored
            }
        }  // end if (serverName != null)
        else
        {
            throw new NSSClientException ( 30521 );
        }
    } // connectToServer

    // Store the NDS tree name of the current connection in the session
    private void setSessionTree()
    {
        // Put the tree into session data
        AuthenticationBroker broker = afpSession.getAuthBroker();
        // With no broker or namespace object, the previous tree name stays in the session.
        if (broker == null)
            return;
        ObjectEntry rootOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        if (rootOE == null)
            return;
        String tree = rootOE.getName();
        if (tree != null)
        {
            // don't know if there is tree change or not, so just clear it out first
            afpSession.clearTreeName();

            // strip a leading and a trailing dot from the tree name
            if (tree.substring(0, 1).compareTo(".") == 0)
                tree = tree.substring(1);
            int len = tree.length();
            if (tree.substring(len-1, len).compareTo(".") == 0)
                tree = tree.substring(0, tree.length()-1);
            // Only one dot is removed from each end. For example, ".MYTREE." is stored as
            // "MYTREE".
            afpSession.setTreeName(tree);
        }
    }

    public AFPVol getSelectedVol()
    {
        return selectedVol;
    }

    public void setSelectedVol(AFPVol vol)
    {
        // A new volume replaces the old one, and passing null clears the selection.
        if (selectedVol != null)
        {
            selectedVol = null;
        }

        this.selectedVol   = vol;
    }

}  // end class AFPSelectServer
