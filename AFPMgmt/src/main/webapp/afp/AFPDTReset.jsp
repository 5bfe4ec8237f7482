<%@ include file="/WEB-INF/AFPPage.jspf" %>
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
