<%-- NetWare: whether AFP is enabled (the TAG_AFPENABLED value of the NSSMgmt XML), and a form to
     enable or disable it (AFPChangeServerState, the TAG_AFPENABLED box posts "on" to enable). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.novell.afp.managelib.AFP,com.novell.afp.managelib.AFPSession,org.owasp.encoder.Encode,org.jdom.Element,org.jdom.input.SAXBuilder,java.io.StringReader,java.util.ResourceBundle" %>
<%@ taglib uri="/WEB-INF/afp.tld" prefix="afp" %>
<%
    AFPSession afpSession = (AFPSession) request.getAttribute("afpSession");
    String taskId = request.getParameter("taskId") == null ? "" : request.getParameter("taskId");
    ResourceBundle xmlTags = AFP.setUpGadgetResourceBundle();
    String enabledTag = AFP.getXMLTag("TAG_AFPENABLED", xmlTags);

    boolean enabled = false;
    String xml = (String) request.getAttribute("NSSMgmt");
    if (xml != null)
    {
        Element content = new SAXBuilder().build(new StringReader(xml)).getRootElement()
                .getChild(AFP.getXMLTag("TAG_AFPMAINPAGECONTENT", xmlTags));
        enabled = content != null && "true".equalsIgnoreCase(content.getChildTextTrim(enabledTag));
    }
    String server = afpSession.getServer() == null ? "" : afpSession.getServer();
%>
<html lang="<%= Encode.forHtmlAttribute(request.getLocale().getLanguage()) %>">
<head><title><%= Encode.forHtml(AFP.getString(afpSession, "enableDisableAFPTitle")) %></title></head>
<body>
<afp:breadCrumb/>
<h2><%= Encode.forHtml(AFP.getString(afpSession, "enableDisableAFPTitle")) %></h2>
<p><%= Encode.forHtml(AFP.getString(afpSession, "AFPLinuxStatisticsTitle")) %> <span id="server"><%= Encode.forHtml(server) %></span></p>
<p><%= Encode.forHtml(AFP.getString(afpSession, "afpStatusTitle")) %>
  <span id="afpStatus" class="<%= enabled ? "enabled" : "disabled" %>"><%= Encode.forHtml(AFP.getString(afpSession, enabled ? "afpRunningStatus" : "afpStoppedStatus")) %></span></p>
<form method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= Encode.forHtmlAttribute(taskId) %>">
  <input type="hidden" name="nextState" value="AFPChangeServerState">
  <label><input type="checkbox" name="<%= Encode.forHtmlAttribute(enabledTag) %>" value="<%= Encode.forHtmlAttribute(AFP.ON_ACTION) %>"<%= enabled ? " checked" : "" %>>
    <%= Encode.forHtml(AFP.getString(afpSession, "afpEnabledTitle")) %></label>
  <input type="submit">
</form>
</body>
</html>
