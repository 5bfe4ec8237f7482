<%-- Stand-in for the storage library's message page: shows the text in the request's NSSMgmt
     attribute. --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.owasp.encoder.Encode" %>
<html>
<head><title>AFP</title></head>
<body>
<p class="message"><%= Encode.forHtml(String.valueOf(request.getAttribute("NSSMgmt"))) %></p>
</body>
</html>
