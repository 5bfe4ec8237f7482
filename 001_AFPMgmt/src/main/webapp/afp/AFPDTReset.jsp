<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="com.novell.afp.managelib.AFP,com.novell.afp.managelib.AFPSession,org.owasp.encoder.Encode" %>
<%@ taglib uri="/WEB-INF/afp.tld" prefix="afp" %>
<%!
    // The label of key, escaped for HTML.
    static String l(AFPSession s, String key)
    {
        String v = AFP.getString(s, key);
        return Encode.forHtml(v == null ? key : v);
    }
%>
<%
    AFPSession afpSession = (AFPSession) request.getAttribute("afpSession");
    String tid = Encode.forHtmlAttribute(request.getParameter("taskId") == null ? "" : request.getParameter("taskId"));
%>
<!DOCTYPE html>
<html lang="<%= Encode.forHtmlAttribute(request.getLocale().getLanguage()) %>">
<head>
<meta charset="UTF-8">
<title><%= l(afpSession, "resetDeskTopTitle") %></title>
</head>
<body>
<afp:breadCrumb/>
<h1><%= l(afpSession, "resetDeskTopTitle") %></h1>
<p><%= l(afpSession, "AFPVolDeskresetageInfo") %></p>
<form method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="AFPViewName" value="AFPVolTab">
  <label for="Name"><%= l(afpSession, "volumeLabel") %></label>
  <input type="text" id="Name" name="Name">
  <button type="submit" name="nextState" value="ResetDesktop"><%= l(afpSession, "resetDeskTopTitle") %></button>
  <button type="submit" name="nextState" value="CancelAFPLinuxVolWizPage"><%= l(afpSession, "NavCancelButton") %></button>
</form>
</body>
</html>
