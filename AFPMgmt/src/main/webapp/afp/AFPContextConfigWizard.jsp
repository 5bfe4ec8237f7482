<%@ include file="/WEB-INF/AFPPage.jspf" %>
<!DOCTYPE html>
<html lang="<%= Encode.forHtmlAttribute(request.getLocale().getLanguage()) %>">
<head>
<meta charset="UTF-8">
<title><%= l(afpSession, "ContextTitle") %></title>
</head>
<body>
<afp:breadCrumb/>
<h1><%= l(afpSession, "ContextTitle") %></h1>
<p><%= l(afpSession, "AFPContextPageInfo") %></p>
<form method="post" action="frameservice">
  <input type="hidden" name="taskId" value="<%= tid %>">
  <input type="hidden" name="AFPViewName" value="AFPContextTab">
  <label for="Context"><%= l(afpSession, "newContextTitle") %></label>
  <input type="text" id="Context" name="Context">
  <button type="submit" name="nextState" value="CreateContext"><%= l(afpSession, "addTitle") %></button>
  <button type="submit" name="nextState" value="CancelAFPLinuxContextWizPage"><%= l(afpSession, "NavCancelButton") %></button>
</form>
</body>
</html>
