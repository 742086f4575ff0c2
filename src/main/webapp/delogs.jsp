<%@ page contentType="text/html;charset=UTF-8" import="java.util.List" %>
<!DOCTYPE html>
<html><head><title>Device logs</title></head><body>
<h1>Device logs</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<%
	Object month = request.getAttribute("Month") != null ? request.getAttribute("Month") : session.getAttribute("Month");
	Object year = request.getAttribute("Year") != null ? request.getAttribute("Year") : session.getAttribute("Year");
%>
<form method="get" action="DeviceLog.jsp">
	<label>Month <input name="Month" value="<%= month == null ? "" : month %>"></label>
	<label>Year <input name="Year" value="<%= year == null ? "" : year %>"></label>
	<button>Show</button>
</form>
<table border="1">
	<tr><th>Download date</th><th>User</th><th>Log date</th><th>Device</th><th>Serial number</th>
		<th>State</th><th>Verified by</th></tr>
<%
	List<?> rows = (List<?>) request.getAttribute("piList");
	if (rows != null) {
		for (Object row : rows) {
%>	<tr><% for (Object value : (List<?>) row) { %><td><%= value %></td><% } %></tr>
<%
		}
	}
%></table>
</body></html>
