<%@ include file="/WEB-INF/AFPPage.jspf" %>
<%@ page import="com.novell.afp.managelib.AFPSelectServer,com.novell.afp.managelib.AFPVol,java.net.URLEncoder,java.nio.charset.StandardCharsets" %>
<%
    boolean edit = "edit".equalsIgnoreCase(afpSession.getAFPAction());
    String name = "";
    String alias = "";
    if (edit)
    {
        AFPSelectServer sel = afpSession.getSelectServer();
        AFPVol vol = sel == null ? null : sel.getSelectedVol();
        if (vol != null)
        {
            name = vol.getName() == null ? "" : vol.getName();
            alias = vol.getAliasName() == null ? "" : vol.getAliasName();
        }
    }
    String title = edit ? l(afpSession, "editShareTitle") : l(afpSession, "newShareTitle");
%>
<!DOCTYPE html>
<html lang="<%= Encode.forHtmlAttribute(request.getLocale().getLanguage()) %>">
<head>
<meta charset="UTF-8">
<title><%= title %></title>
</head>
<body>
<afp:breadCrumb/>
<h1><%= title %></h1>
<p><%= edit ? l(afpSession, "AFPVolEditPageInfo") : l(afpSession, "AFPVolPageInfo") %></p>
<form method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="AFPViewName" value="AFPVolTab">
<% if (edit) { %>
  <input type="hidden" name="SelectedVols" value="<%= Encode.forHtmlAttribute(URLEncoder.encode(name, StandardCharsets.UTF_8)) %>">
<% } %>
  <table>
    <tr><td><label for="Name"><%= l(afpSession, "volumeLabel") %></label></td>
        <td><input type="text" id="Name" name="Name" value="<%= Encode.forHtmlAttribute(name) %>"<%= edit ? " readonly" : "" %>></td></tr>
    <tr><td><label for="Value"><%= l(afpSession, "newVolumeLabel") %></label></td>
        <td><input type="text" id="Value" name="Value" value="<%= Encode.forHtmlAttribute(alias) %>"></td></tr>
  </table>
  <button type="submit" name="nextState" value="<%= edit ? "EditVolume" : "CreateVolume" %>"><%= edit ? l(afpSession, "editTitle") : l(afpSession, "addTitle") %></button>
  <button type="submit" name="nextState" value="CancelAFPLinuxVolWizPage"><%= l(afpSession, "NavCancelButton") %></button>
</form>
</body>
</html>
