<%-- Server selection: the AFP task's first page when no server is chosen. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.novell.afp.managelib.AFP,com.novell.afp.managelib.AFPSession,org.owasp.encoder.Encode" %>
<%@ taglib uri="/WEB-INF/afp.tld" prefix="afp" %>
<%
    AFPSession afpSession = (AFPSession) request.getAttribute("afpSession");
    String taskId = request.getParameter("taskId");
%>
<html lang="<%= Encode.forHtmlAttribute(request.getLocale().getLanguage()) %>">
<head><title><%= Encode.forHtml(AFP.getString(afpSession, "AFPGenericDisplayName")) %></title></head>
<body>
<afp:breadCrumb/>
<h2><%= Encode.forHtml(AFP.getString(afpSession, "AFPGenericDisplayName")) %></h2>
<p><%= Encode.forHtml(AFP.getString(afpSession, "AFPMgmtPageInfo")) %></p>
<form method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= Encode.forHtmlAttribute(taskId) %>">
  <input type="hidden" name="nextState" value="AFPSelectServer">
  <input type="hidden" name="connect" value="true">
  <label><%= Encode.forHtml(AFP.getString(afpSession, "AFPLinuxStatisticsTitle")) %>
    <input type="text" name="server" value=""></label>
  <input type="submit">
  <a href="frameservice?taskId=<%= Encode.forUriComponent(taskId) %>&amp;nextState=CancelAFPMainPage" target="_top"><%= Encode.forHtml(AFP.getString(afpSession, "NavCancelButton")) %></a>
</form>
</body>
</html>
