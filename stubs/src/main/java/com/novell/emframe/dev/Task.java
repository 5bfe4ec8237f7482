/*
 * Stand-in for the host web framework's task base class (the real one is not served by any
 * registry). The host stand-in (standin.FrameService) creates a task, calls init once and execute
 * for each request, then forwards to the page the task chose with setUIPage.
 */
package com.novell.emframe.dev;

import java.io.Serializable;
import java.util.Properties;

import org.jdom.Document;

public abstract class Task implements Serializable
{
    private String uiPage;

    public abstract void init(TaskContext context, Document initXML);

    public abstract boolean execute(TaskContext context, Properties props);

    public void setUIPage(String page)
    {
        uiPage = page;
    }

    public String getUIPage()
    {
        return uiPage;
    }
}
