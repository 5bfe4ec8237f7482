<%-- Stand-in for the storage library's navigation frame: one link per <Button> of the request's
     NSSMgmt XML (NSSUtils.buildNavigationButtonXml), each opening its state in the whole window. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.io.StringReader,java.util.List,org.jdom.Element,org.jdom.input.SAXBuilder,org.owasp.encoder.Encode" %>
<%
    Element buttons = new SAXBuilder().build(new StringReader((String) request.getAttribute("NSSMgmt")))
            .getRootElement().getChild("NavigationButtons");
%>
<html>
<head><title>AFP</title></head>
<body>
<% for (Element b : (List<Element>) buttons.getChildren("Button")) { %>
  <a class="button" target="_top" href="frameservice?taskId=<%= Encode.forUriComponent(buttons.getAttributeValue("taskId")) %>&amp;nextState=<%= Encode.forUriComponent(b.getAttributeValue("nextState")) %>"><%= Encode.forHtml(b.getAttributeValue("label")) %></a>
<% } %>
</body>
</html>
