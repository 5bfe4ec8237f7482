/*
 * Stand-in for the host web framework's task context: the request, its HTTP session, the task ID,
 * the request's locale and the signed-in authentication broker, as the host stand-in hands them
 * to a task.
 */
package com.novell.emframe.dev;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class TaskContext
{
    private final HttpServletRequest request;
    private final String taskId;
    private final AuthenticationBroker broker;

    public TaskContext(HttpServletRequest request, String taskId, AuthenticationBroker broker)
    {
        this.request = request;
        this.taskId = taskId;
        this.broker = broker;
    }

    public HttpServletRequest getRequest()
    {
        return request;
    }

    public HttpSession getSession()
    {
        return request.getSession();
    }

    public String getTaskId()
    {
        return taskId;
    }

    public Locale getLocale()
    {
        return request.getLocale();
    }

    public AuthenticationBroker getAuthenticationBroker()
    {
        return broker;
    }

    /** Keeps the objects the user worked on, newest last, in the HTTP session. */
    @SuppressWarnings("unchecked")
    public void addToHistory(String type, String name)
    {
        List<String> history = (List<String>) getSession().getAttribute("eMFrame.history");
        if (history == null)
        {
            history = new ArrayList<>();
            getSession().setAttribute("eMFrame.history", history);
        }
        history.remove(type + ":" + name);
        history.add(type + ":" + name);
    }
}
