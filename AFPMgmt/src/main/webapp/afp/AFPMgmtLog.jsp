<%@ include file="/WEB-INF/AFPPage.jspf" %>
<%@ page import="com.novell.afp.managelib.AFPStatLog" %>
<%
    AFPStatLog stat = (AFPStatLog) request.getAttribute("AFPLogStatData");
    String server = afpSession.getServer() == null ? "" : afpSession.getServer();
%>
<!DOCTYPE html>
<html lang="<%= Encode.forHtmlAttribute(request.getLocale().getLanguage()) %>">
<head>
<meta charset="UTF-8">
<title><%= l(afpSession, "AFPLinuxStatisticsTitle") %><%= Encode.forHtml(server) %></title>
</head>
<body>
<afp:breadCrumb/>
<h1><%= l(afpSession, "AFPLinuxStatisticsTitle") %><%= Encode.forHtml(server) %></h1>
<% if (stat != null) { %>
<h2><%= l(afpSession, "StatTabTitle") %></h2>
<table id="statistics">
  <tr><td><%= l(afpSession, "availability") %></td><td><%= stat.getAvailability() %></td></tr>
  <tr><td><%= l(afpSession, "athreads") %></td><td><%= stat.getActiveThreads() %></td></tr>
  <tr><td><%= l(afpSession, "numConnections") %></td><td><%= stat.getConnections() %></td></tr>
  <tr><td><%= l(afpSession, "lratio") %></td><td><%= stat.getLoadRatio() %></td></tr>
  <tr><td><%= l(afpSession, "eratio") %></td><td><%= stat.getEfficiencyRatio() %></td></tr>
</table>
<h2><%= l(afpSession, "AFPLinuxLogTitle") %></h2>
<form method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <label for="numOfLogs"><%= l(afpSession, "numOfLogEntries") %></label>
  <input type="text" id="numOfLogs" name="numOfLogs" value="<%= stat.getNumOfLogs() %>">
  <button type="submit" name="nextState" value="AFPLogLink"><%= l(afpSession, "viewLog") %></button>
  <button type="submit" name="nextState" value="CancelAFPLinuxStatPage"><%= l(afpSession, "NavCancelButton") %></button>
</form>
<p><%= l(afpSession, "mostRecentLogEntries") %></p>
<pre id="log"><%= Encode.forHtml(stat.getLogEntry() == null ? "" : stat.getLogEntry()) %></pre>
<% } %>
</body>
</html>
