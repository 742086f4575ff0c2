<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Menu</title></head><body>
<h1>Menu</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<p>User: <%= session.getAttribute("user") %></p>
<%
	// permission, entry, label: the routes of permissionCheck
	String[][] menu = { { "DeviceManagement", "DeviceList", "Devices" },
			{ "DeviceManagement", "DeviceCommand", "Device commands" },
			{ "DeviceManagement", "DeviceLogs", "Device logs" }, { "ViewUsers", "SystemUser", "System users" },
			{ "AboutUs", "About", "About" } };
	for (String[] entry : menu) {
%>
<form method="post" action="permissionCheck">
	<input type="hidden" name="permissioncheck" value="<%= entry[0] %>">
	<input type="hidden" name="permissionDevices" value="<%= entry[1] %>">
	<button><%= entry[2] %></button>
</form>
<%
	}
%>
<p><a href="EmployeeLogs.jsp">Employees</a></p>
</body></html>
