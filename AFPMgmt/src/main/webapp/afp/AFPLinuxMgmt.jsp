<%@ include file="/WEB-INF/AFPPage.jspf" %>
<%@ page import="com.novell.afp.managelib.AFPConfigData,com.novell.emframe.dev.dataTable.TableCell,org.jdom.Document,org.jdom.Element,org.jdom.input.SAXBuilder,java.io.StringReader,java.net.URLEncoder,java.util.ResourceBundle" %>
<%!
    // A checkbox row; a getter that gives -1 (not read from the server) hides the row.
    static String box(AFPSession s, String name, String key, int v)
    {
        if (v == -1)
            return "";
        return "<tr><td></td><td><label><input type=\"checkbox\" name=\"" + name + "\""
            + (v == 1 ? " checked" : "") + "> " + l(s, key) + "</label></td></tr>\n";
    }

    // A text row; -1 or "notSet" hides it.
    static String text(AFPSession s, String name, String key, String hintKey, String v)
    {
        if (v == null || "-1".equals(v) || "notSet".equalsIgnoreCase(v))
            return "";
        return "<tr><td><label for=\"" + name + "\">" + l(s, key) + "</label></td><td><input type=\"text\" id=\""
            + name + "\" name=\"" + name + "\" value=\"" + Encode.forHtmlAttribute(v.trim()) + "\"> "
            + (hintKey == null ? "" : l(s, hintKey)) + "</td></tr>\n";
    }

    // A choice row posting the index of the chosen option (labels already escaped); -1 hides it.
    static String choice(AFPSession s, String name, String key, String[] labels, int v)
    {
        if (v == -1)
            return "";
        StringBuilder sb = new StringBuilder("<tr><td><label for=\"" + name + "\">" + l(s, key)
            + "</label></td><td><select id=\"" + name + "\" name=\"" + name + "\">");
        for (int i = 0; i < labels.length; i++)
            sb.append("<option value=\"" + i + "\"" + (i == v ? " selected" : "") + ">" + labels[i] + "</option>");
        return sb.append("</select></td></tr>\n").toString();
    }

    // A table's selection box: the packed form (see pack() below) or, without script, the first
    // ticked box's value.
    static String selectBox(String name, String value)
    {
        String v = value == null ? "" : value;
        return "<input type=\"checkbox\" name=\"" + name + "\" value=\""
            + Encode.forHtmlAttribute(URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8))
            + "\" data-value=\"" + Encode.forHtmlAttribute(v) + "\">";
    }
%>
<%
    boolean running = false;
    String xml = (String) request.getAttribute("NSSMgmt");
    if (xml != null)
    {
        try
        {
            ResourceBundle tags = AFP.setUpGadgetResourceBundle();
            Document doc = new SAXBuilder().build(new StringReader(xml));
            Element content = doc.getRootElement().getChild(AFP.getXMLTag("TAG_AFPMAINPAGECONTENT", tags));
            running = content != null
                && "true".equalsIgnoreCase(content.getChildTextTrim(AFP.getXMLTag("TAG_AFPENABLED", tags)));
        }
        catch (Exception e)
        {
            running = false;
        }
    }

    String view = afpSession.getViewName();
    if (!"AFPVolTab".equals(view) && !"AFPContextTab".equals(view))
        view = "AFPConfigTab";
    String server = afpSession.getServer() == null ? "" : afpSession.getServer();

    AFPConfigData cfg = (AFPConfigData) request.getAttribute("AFPConfigTableData");
    TableCell[][] vols = (TableCell[][]) request.getAttribute("AFPVolTableData");
    TableCell[][] ctxs = (TableCell[][]) request.getAttribute("AFPContextTableData");
%>
<!DOCTYPE html>
<html lang="<%= Encode.forHtmlAttribute(request.getLocale().getLanguage()) %>">
<head>
<meta charset="UTF-8">
<title><%= l(afpSession, "AFPLinuxAdminTitle") %></title>
<style>
  .tab { display: none; }
  .tab.active { display: block; }
  .tabs a.active { font-weight: bold; }
  form.inline { display: inline; }
</style>
<noscript><style>.tab { display: block; }</style></noscript>
<script>
  function showTab(v) {
    var t = ['AFPConfigTab', 'AFPVolTab', 'AFPContextTab'];
    for (var i = 0; i < t.length; i++) {
      document.getElementById(t[i]).className = (t[i] == v) ? 'tab active' : 'tab';
      document.getElementById(t[i] + 'Link').className = (t[i] == v) ? 'active' : '';
    }
    var f = document.querySelectorAll('input.viewName');
    for (var j = 0; j < f.length; j++) f[j].value = v;
    return false;
  }
  // Packs the ticked boxes named n: each encodeURIComponent'd, joined by ';', in a hidden field
  // placed first in the form so it is the value the server reads.
  function pack(f, n) {
    var b = f.querySelectorAll('input[type=checkbox][name="' + n + '"]'), s = [];
    for (var i = 0; i < b.length; i++)
      if (b[i].checked) s.push(encodeURIComponent(b[i].getAttribute('data-value')));
    var h = f.querySelector('input[type=hidden][name="' + n + '"]');
    if (!h) { h = document.createElement('input'); h.type = 'hidden'; h.name = n; f.insertBefore(h, f.firstChild); }
    h.value = s.join(';');
    return true;
  }
</script>
</head>
<body>
<afp:breadCrumb/>
<h1><%= l(afpSession, "AFPLinuxAdminTitle") %>: <%= Encode.forHtml(server) %></h1>

<div class="status">
  <%= l(afpSession, "afpStatusTitle") %>
  <span id="afpStatus"><%= running ? l(afpSession, "afpRunningStatus") : l(afpSession, "afpStoppedStatus") %></span>
  <form class="inline" method="post" action="frameservice">
    <input type="hidden" name="taskId" value="<%= tid %>">
    <input type="hidden" name="nextState" value="AFPStartStopServer">
    <input type="hidden" class="viewName" name="AFPViewName" value="<%= view %>">
<% if (running) { %>
    <input type="hidden" name="AFPEnabled" value="off">
    <button type="submit"><%= l(afpSession, "afpStopLink") %></button>
<% } else { %>
    <input type="hidden" name="AFPEnabled" value="on">
    <button type="submit"><%= l(afpSession, "afpStartLink") %></button>
<% } %>
  </form>
  <form class="inline" method="post" action="frameservice">
    <input type="hidden" name="taskId" value="<%= tid %>">
    <input type="hidden" name="nextState" value="AFPReloadLink">
    <input type="hidden" class="viewName" name="AFPViewName" value="<%= view %>">
    <button type="submit"><%= l(afpSession, "afpReloadLink") %></button>
  </form>
  <form class="inline" method="post" action="frameservice">
    <input type="hidden" name="taskId" value="<%= tid %>">
    <input type="hidden" name="nextState" value="AFPLogLink">
    <button type="submit"><%= l(afpSession, "viewStatistics") %></button>
    <button type="submit"><%= l(afpSession, "viewLog") %></button>
  </form>
</div>

<div class="tabs">
  <a id="AFPConfigTabLink" href="#AFPConfigTab" onclick="return showTab('AFPConfigTab')"<%= "AFPConfigTab".equals(view) ? " class=\"active\"" : "" %>><%= l(afpSession, "ConfigTabTitle") %></a> |
  <a id="AFPVolTabLink" href="#AFPVolTab" onclick="return showTab('AFPVolTab')"<%= "AFPVolTab".equals(view) ? " class=\"active\"" : "" %>><%= l(afpSession, "VolConfigTabTitle") %></a> |
  <a id="AFPContextTabLink" href="#AFPContextTab" onclick="return showTab('AFPContextTab')"<%= "AFPContextTab".equals(view) ? " class=\"active\"" : "" %>><%= l(afpSession, "ContextTabTitle") %></a>
</div>

<div id="AFPConfigTab" class="tab<%= "AFPConfigTab".equals(view) ? " active" : "" %>">
<h2><%= l(afpSession, "ConfigTabTitle") %></h2>
<% if (cfg != null) { %>
<p><%= l(afpSession, "AFPConfigPageInfo") %></p>
<form method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="nextState" value="AFPSaveConfigProps">
  <input type="hidden" name="AFPViewName" value="AFPConfigTab">
  <table>
    <tr><th colspan="2"><%= l(afpSession, "SecurityAndRightsSubTitle") %></th></tr>
    <%= choice(afpSession, "Authuam", "AuthLabel",
        new String[] { l(afpSession, "TwoWayRandomKeyExchange"), l(afpSession, "Cleartext"),
            l(afpSession, "RandomExchange"), l(afpSession, "DHX"), l(afpSession, "DHX2") }, cfg.getAuthuam()) %>
    <%= box(afpSession, "GuestLogin", "GuestLoginLabel", cfg.getGuestLogin()) %>
    <%= text(afpSession, "GuestUserName", "GuestUserLabel", null, cfg.getGuestUserName()) %>
    <%= text(afpSession, "ProxyUserName", "ProxyUserLabel", null, AFPConfigData.getProxyUserName()) %>
    <%= choice(afpSession, "SharingRights", "NoSharingRightsLabel",
        new String[] { l(afpSession, "AllText"), l(afpSession, "NoText"), l(afpSession, "DefaultText") },
        cfg.getSharingRights()) %>
    <%= box(afpSession, "ManageWorldRights", "NoManageWorldRightsLabel", cfg.getManageWorldRights()) %>
    <%= box(afpSession, "RenameAndDeleteInhibit", "RenameInhibitLabel", cfg.getRenameAndDeleteInhibit()) %>
    <tr><th colspan="2"><%= l(afpSession, "ThreadConnectionsSubTitle") %></th></tr>
    <%= text(afpSession, "MinThreads", "MinThreadLabel", "MinThreadHint", String.valueOf(cfg.getMinThreads())) %>
    <%= text(afpSession, "MaxThreads", "MaxThreadLabel", "MaxThreadHint", String.valueOf(cfg.getMaxThreads())) %>
    <%= text(afpSession, "ReconnectPeriod", "ReconnectLabel", "ReconnectPeriodHint", String.valueOf(cfg.getReconnectPeriod())) %>
    <tr><th colspan="2"><%= l(afpSession, "VersionLoggingSubTitle") %></th></tr>
    <%= choice(afpSession, "AfpVersion", "AfpversionLabel",
        new String[] { l(afpSession, "AllText"), AFP.VERSION_SUPPORT_22, AFP.VERSION_SUPPORT_30, AFP.VERSION_SUPPORT_31 },
        cfg.getAfpVersionSupport()) %>
    <%= box(afpSession, "error", "ErrorLabel", cfg.getError()) %>
    <%= box(afpSession, "debug", "DebugLabel", cfg.getDebug()) %>
    <%= box(afpSession, "status", "StatusLabel", cfg.getStatus()) %>
    <%= box(afpSession, "log", "LogLabel", cfg.getLog()) %>
    <%= box(afpSession, "Auditlog", "AuditLabel", cfg.getAuditlog()) %>
    <tr><th colspan="2"><%= l(afpSession, "OthersSubTitle") %></th></tr>
    <%= box(afpSession, "CountOnOffspring", "NocountOffspringLabel", cfg.getCountOnOffspring()) %>
    <%= box(afpSession, "UnloadTimeCheck", "NoUnloadTimeCheckLabel", cfg.getUnloadTimeCheck()) %>
    <%= box(afpSession, "Cpl", "CrossProtocolLockLabel", cfg.getCpl()) %>
    <%= box(afpSession, "Exportallvolumes", "ExportAllVolumesLabel", cfg.getExportallvolumes()) %>
    <%= box(afpSession, "Subtreesearch", "SubtreeSearchLabel", cfg.getSubtreesearch()) %>
  </table>
  <input type="submit">
</form>
<form method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="nextState" value="CancelAFPLinuxConfigPage">
  <button type="submit"><%= l(afpSession, "NavCancelButton") %></button>
</form>
<% } %>
</div>

<div id="AFPVolTab" class="tab<%= "AFPVolTab".equals(view) ? " active" : "" %>">
<h2><%= l(afpSession, "VolumeDetails") %></h2>
<form method="post" action="frameservice" onsubmit="return pack(this, 'SelectedVols')">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="AFPViewName" value="AFPVolTab">
  <input type="hidden" name="AFPAction" value="edit">
  <table>
    <tr><th></th><th><%= l(afpSession, "CurrentVolumeName") %></th><th><%= l(afpSession, "SharedVolumeName") %></th></tr>
<% for (int i = 0; vols != null && i < vols.length; i++) { if (vols[i] == null || vols[i].length < 2) continue; %>
    <tr><td><%= selectBox("SelectedVols", vols[i][0].getValue()) %></td>
        <td><%= Encode.forHtml(String.valueOf(vols[i][0].getDisplay())) %></td>
        <td><%= Encode.forHtml(String.valueOf(vols[i][1].getDisplay())) %></td></tr>
<% } %>
  </table>
  <button type="submit" name="nextState" value="AFPVolWizard"><%= l(afpSession, "editDotsTitleAFP") %></button>
  <button type="submit" name="nextState" value="AFPVolDelete"><%= l(afpSession, "deleteTitle") %></button>
  <button type="submit" name="nextState" value="AFPVolReset"><%= l(afpSession, "resetDeskTopTitle") %></button>
</form>
<form class="inline" method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="nextState" value="AFPVolWizard">
  <input type="hidden" name="AFPViewName" value="AFPVolTab">
  <input type="hidden" name="AFPAction" value="new">
  <button type="submit"><%= l(afpSession, "newDotsTitle") %></button>
</form>
<form class="inline" method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="nextState" value="AFPVolWizard">
  <input type="hidden" name="AFPViewName" value="AFPVolTab">
  <input type="hidden" name="AFPAction" value="ResetDeskTop">
  <button type="submit"><%= l(afpSession, "resetDeskTopTitle") %>...</button>
</form>
</div>

<div id="AFPContextTab" class="tab<%= "AFPContextTab".equals(view) ? " active" : "" %>">
<h2><%= l(afpSession, "ContextDetails") %></h2>
<form method="post" action="frameservice" onsubmit="return pack(this, 'SelectedContexts')">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="AFPViewName" value="AFPContextTab">
  <table>
    <tr><th></th><th><%= l(afpSession, "ContextTabTitle") %></th></tr>
<% for (int i = 0; ctxs != null && i < ctxs.length; i++) { if (ctxs[i] == null || ctxs[i].length < 1) continue; %>
    <tr><td><%= selectBox("SelectedContexts", ctxs[i][0].getValue()) %></td>
        <td><%= Encode.forHtml(String.valueOf(ctxs[i][0].getDisplay())) %></td></tr>
<% } %>
  </table>
  <button type="submit" name="nextState" value="ContextWizard"><%= l(afpSession, "addDotsTitle") %></button>
  <button type="submit" name="nextState" value="RemoveAFPContexts"><%= l(afpSession, "removeTitle") %></button>
</form>
</div>
</body>
</html>
