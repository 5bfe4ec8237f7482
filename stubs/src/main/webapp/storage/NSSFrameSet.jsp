<%-- Stand-in for the storage library's frameset page: the navigation buttons above the content
     page named by <nextState> in the request's NSSMgmt XML. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.io.StringReader,org.jdom.input.SAXBuilder,org.owasp.encoder.Encode" %>
<%
    String xml = (String) request.getAttribute("NSSMgmt");
    String next = new SAXBuilder().build(new StringReader(xml)).getRootElement().getChildTextTrim("nextState");
    String base = "frameservice?taskId=" + Encode.forUriComponent(request.getParameter("taskId")) + "&nextState=";
%>
<html>
<head><title>AFP</title></head>
<frameset rows="60,*">
  <frame name="navigation" src="<%= Encode.forHtmlAttribute(base + "navButtonState") %>">
  <frame name="content" src="<%= Encode.forHtmlAttribute(base + Encode.forUriComponent(next)) %>">
</frameset>
</html>
