/*
 * Keeps AFP task state in the management service set attributes under the afp.* keys: the selected
 * server, view name, pending actions, selected volume and context names, and the fetched volume
 * and context lists. Most setters copy a request parameter in. Several of them skip the write when
 * that parameter is missing or empty, so earlier values survive. The AFP-enabled flag is the only
 * value held in a plain field rather than in msSet. clearAll and clearTaskVariables reset the AFP
 * state before delegating to NSSLibSession.
 */
package com.novell.afp.managelib;

import com.novell.emframe.dev.ManagementServiceSet;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.nss.nssGadgetLib.NSSLibSession;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class AFPSession extends NSSLibSession
{
  public static final String afpResourceBundle = "afp.ResourceBundle";
  public static final String afpClientResourceBundle = "afp.ClientResourceBundle";
  public static final String afpServer = "afp.Server";
  public static final String afpViewName = "afp.ViewName";
  public static final String afpAction = "afp.Action";
  public static final String afpActiontoBeDone = "afp.actionToBeDone";
  public static final String afpSelectedVols = "afp.SelectedVols";
  public static final String afpVolumes = "afp.afpVolumes";
  public static final String afpSelectedContexts = "afp.SelectedContexts";
  public static final String afpContexts = "afp.afpContexts";
  
  private boolean afpEnabledServer = false;

  public AFPSession(ManagementServiceSet msSet)
  {
    super(msSet);
  }

  public void clearAll()
  {
    // AFP-specific state is cleared first, and only then does the parent clear its own.
    clearTaskVariables();
    clearSelectServer();
    clearView();
    setAFPEnabledServer (false);
    super.clearAll();
  }
  public void clearTaskVariables()
  {
    clearFromGadget();
    setAFPEnabledServer(false);
    super.clearTaskVariables();
  }
  public void clearSelectServer()
  {
    AFPSelectServer server = getSelectServer();
    if( server != null)
    {
      // The attribute is removed only when getSelectServer finds a value; that getter casts it to
      // AFPSelectServer, so a value of another type under afp.Server throws ClassCastException.
      msSet.removeAttribute(afpServer);
    }
  }
  public AFPSelectServer getSelectServer()
  {
    AFPSelectServer server =
      (AFPSelectServer)msSet.getAttribute(afpServer);
    return server;
  }
  public void setSelectServer ( AFPSelectServer server )
  {
    msSet.setAttribute( afpServer, server );
  }
  public String getViewName()
  {
    String view =
      (String)msSet.getAttribute(afpViewName);
    return view;
  }
  public void setViewName(HttpServletRequest req, boolean updateWhenEmpty)
  {
    String view = req.getParameter("AFPViewName");

    if (view == null)
      view = "";

    // With updateWhenEmpty false, a missing or empty AFPViewName keeps the stored view; with true,
    // it overwrites the view with an empty string.
    if (updateWhenEmpty ||
        view.length() > 0)
      msSet.setAttribute(afpViewName, view);
  }
  public void setViewName (String view)
  {
    if (view == null)
      view = "";

    msSet.setAttribute(afpViewName, view);
  }
  public void clearView()
  {
    msSet.removeAttribute(afpViewName);
  }

  public void setActiontoBeDone (HttpServletRequest req)
  {
    String action = req.getParameter("AFPActiontoBeDone");

    // Unlike setAFPAction, there is no null check, so a missing parameter passes null straight to
    // setAttribute.
    msSet.setAttribute (afpActiontoBeDone, action);
  }

  public String getAFPAction()
  {
    String action = (String)msSet.getAttribute(afpAction);
    return action;
  }

  public void setAFPAction(HttpServletRequest req)
  {
    String action = req.getParameter("AFPAction");

    // A missing AFPAction parameter keeps the previously stored action.
    if (action != null)
      msSet.setAttribute(afpAction, action);
  }

  public void setAFPEnabledServer (boolean val)
  {
    afpEnabledServer = val;
  }
    
  public boolean getAFPEnabledServer ()
  {
    return afpEnabledServer;
  }

  public void clearAFPAction()
  {
    String val = getAFPAction();
    if (val != null)
    {
      msSet.removeAttribute(afpAction);
    }
  }

  public void clearSelectedVols()
  {
    String[] selectedShares = getSelectedVols();
    if (selectedShares != null)
    {
      msSet.removeAttribute(afpSelectedVols);
    }
  }

  public String[] getSelectedVols()
  {
    String[] selectedShares =
        (String[])msSet.getAttribute(afpSelectedVols);
    return selectedShares;
  }
    
  public void setSelectedVols(HttpServletRequest req)
  {
    String[] selObjs = null;
    String selObjsPacked = null;
    TaskContext context = getTaskContext();

    selObjsPacked = req.getParameter("SelectedVols");
    // A missing or empty SelectedVols parameter leaves the earlier selection in place; otherwise
    // the packed string is split into names by eMFrameUtils.unpack using the task context.
    if (selObjsPacked != null && 
        selObjsPacked.length() > 0)
    {
      selObjs = eMFrameUtils.unpack(selObjsPacked, context);
      msSet.setAttribute(afpSelectedVols, selObjs);
    }
  }

  public ArrayList getAFPVolumes()
  {
    ArrayList shares =
        (ArrayList)msSet.getAttribute(afpVolumes);
    return shares;
  }
    
  public void clearAFPVolumes()
  {
    ArrayList objs = getAFPVolumes();

    if (objs != null)
    {
      msSet.removeAttribute(afpVolumes);
    }
  }

  public void setAFPVolumes (ArrayList objs)
  {
    if (objs != null)
    {
      // remove any existing shares objs first
      clearAFPVolumes();
      msSet.setAttribute(afpVolumes, objs);
    }
  }

  public void clearSelectedContexts()
  {
    String[] selectedContexts = getSelectedContexts();
    if (selectedContexts != null)
    {
      msSet.removeAttribute(afpSelectedContexts);
    }
  }

  public String[] getSelectedContexts()
  {
    String[] selectedContexts =
        (String[])msSet.getAttribute(afpSelectedContexts);
    return selectedContexts;
  }
    
  public void setSelectedContexts(HttpServletRequest req)
  {
    String[] selObjs = null;
    String selObjsPacked = null;
    TaskContext context = getTaskContext();

    selObjsPacked = req.getParameter("SelectedContexts");
    if (selObjsPacked != null && 
        selObjsPacked.length() > 0)
    {
      selObjs = eMFrameUtils.unpack(selObjsPacked, context);
      msSet.setAttribute(afpSelectedContexts, selObjs);
    }
  }

  public ArrayList getAFPContexts()
  {
    ArrayList contexts =
        (ArrayList)msSet.getAttribute(afpContexts);
    return contexts;
  }
    
  public void clearAFPContexts()
  {
    ArrayList objs = getAFPContexts();

    if (objs != null)
    {
      msSet.removeAttribute(afpContexts);
    }
  }

  public void setAFPContexts (ArrayList objs)
  {
    if (objs != null)
    {
      // remove any existing shares objs first
      clearAFPContexts();
      msSet.setAttribute(afpContexts, objs);
    }
  }

}
