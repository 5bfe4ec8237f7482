/*
 * Stand-in for the storage gadget library's per-user session. Every value lives in the host's
 * ManagementServiceSet under an "nss." key, so any session object built on the same set sees the
 * same values. clearAll and clearTaskVariables keep the task ID, the task context, the
 * authentication broker and the breadcrumb list.
 */
package com.novell.nss.nssGadgetLib;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.ManagementServiceSet;
import com.novell.emframe.dev.TaskContext;

public class NSSLibSession
{
    private static final String SERVER = "nss.Server";
    private static final String OS_TYPE = "nss.OSType";
    private static final String CONNECT = "nss.Connect";
    private static final String FROM_GADGET = "nss.FromGadget";
    private static final String NSS_ACTION = "nss.NSSAction";
    private static final String ERROR_TYPE = "nss.NSSErrorType";
    private static final String TREE_NAME = "nss.TreeName";
    private static final String TASK_ID = "nss.TaskId";
    private static final String TASK_CONTEXT = "nss.TaskContext";
    private static final String AUTH_BROKER = "nss.AuthBroker";
    private static final String BREADCRUMB_LIST = "nss.BreadCrumbList";
    private static final String BREADCRUMBS = "nss.Breadcrumbs";

    protected ManagementServiceSet msSet;

    public NSSLibSession(ManagementServiceSet msSet)
    {
        this.msSet = msSet;
    }

    public NSSLibSession getNSSLibSession()
    {
        return this;
    }

    /** Drops the server, its OS type and tree, and the per-task values. */
    public void clearAll()
    {
        clearTaskVariables();
        clearServer();
        clearOSType();
        clearTreeName();
    }

    /** Drops the values one task's requests set: connect, fromGadget, action, error type. */
    public void clearTaskVariables()
    {
        clearConnect();
        clearFromGadget();
        msSet.removeAttribute(NSS_ACTION);
        clearNSSErrorType();
    }

    public String getServer()
    {
        return (String) msSet.getAttribute(SERVER);
    }

    /** The request parameter "server"; a missing one clears the stored name. */
    public void setServer(HttpServletRequest req)
    {
        msSet.setAttribute(SERVER, req.getParameter("server"));
    }

    public void clearServer()
    {
        msSet.removeAttribute(SERVER);
    }

    /** The OS type as the server reported it; null when none is stored. */
    public String getOSType()
    {
        return (String) msSet.getAttribute(OS_TYPE);
    }

    public void setOSType(String osType)
    {
        msSet.setAttribute(OS_TYPE, osType);
    }

    public void clearOSType()
    {
        msSet.removeAttribute(OS_TYPE);
    }

    public String getConnect()
    {
        return (String) msSet.getAttribute(CONNECT);
    }

    /** The request parameter "connect". */
    public void setConnect(HttpServletRequest req)
    {
        msSet.setAttribute(CONNECT, req.getParameter("connect"));
    }

    public void clearConnect()
    {
        msSet.removeAttribute(CONNECT);
    }

    public String getFromGadget()
    {
        return (String) msSet.getAttribute(FROM_GADGET);
    }

    /** The request parameter "fromGadget". */
    public void setFromGadget(HttpServletRequest req)
    {
        msSet.setAttribute(FROM_GADGET, req.getParameter("fromGadget"));
    }

    public void clearFromGadget()
    {
        msSet.removeAttribute(FROM_GADGET);
    }

    /** The request parameter "nssAction". */
    public void setNSSAction(HttpServletRequest req)
    {
        msSet.setAttribute(NSS_ACTION, req.getParameter("nssAction"));
    }

    /** "error" unless another type was stored. */
    public String getNSSErrorType()
    {
        String type = (String) msSet.getAttribute(ERROR_TYPE);
        return type == null ? "error" : type;
    }

    public void clearNSSErrorType()
    {
        msSet.removeAttribute(ERROR_TYPE);
    }

    public void setTreeName(String tree)
    {
        msSet.setAttribute(TREE_NAME, tree);
    }

    public void clearTreeName()
    {
        msSet.removeAttribute(TREE_NAME);
    }

    public String getTaskId()
    {
        return (String) msSet.getAttribute(TASK_ID);
    }

    public void setTaskId(String taskId)
    {
        msSet.setAttribute(TASK_ID, taskId);
    }

    public TaskContext getTaskContext()
    {
        return (TaskContext) msSet.getAttribute(TASK_CONTEXT);
    }

    public void setTaskContext(TaskContext context)
    {
        msSet.setAttribute(TASK_CONTEXT, context);
    }

    public AuthenticationBroker getAuthBroker()
    {
        return (AuthenticationBroker) msSet.getAttribute(AUTH_BROKER);
    }

    public void setAuthBroker(AuthenticationBroker broker)
    {
        msSet.setAttribute(AUTH_BROKER, broker);
    }

    /** The breadcrumbs pushed so far, root first; created empty when missing. */
    @SuppressWarnings("unchecked")
    public ArrayList getBreadCrumbList()
    {
        ArrayList list = (ArrayList) msSet.getAttribute(BREADCRUMB_LIST);
        if (list == null)
        {
            list = new ArrayList();
            msSet.setAttribute(BREADCRUMB_LIST, list);
        }
        return list;
    }

    /** The trail the pages show; null until one is made. */
    public ArrayList getBreadcrumbs()
    {
        return (ArrayList) msSet.getAttribute(BREADCRUMBS);
    }

    @SuppressWarnings("unchecked")
    public void setBreadcrumbs(ArrayList breadcrumbs)
    {
        msSet.setAttribute(BREADCRUMBS, breadcrumbs == null ? null : new ArrayList(breadcrumbs));
    }

    public void clearBreadCrumbList()
    {
        msSet.removeAttribute(BREADCRUMB_LIST);
        msSet.removeAttribute(BREADCRUMBS);
    }
}
