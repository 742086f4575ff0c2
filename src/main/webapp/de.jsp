<%@ page contentType="text/html;charset=UTF-8" import="java.util.List" %>
<!DOCTYPE html>
<html><head><title>Devices</title></head><body>
<h1>Devices</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<form method="get" action="deviceList.jsp">
	<label>Location <select name="Location">
		<option>All</option>
<%
	String data = (String) request.getAttribute("Data");
	if (data != null) {
		for (String location : data.split(",")) {
%>		<option><%= location %></option>
<%
		}
	}
%>	</select></label>
	<button>Show</button>
</form>
<table border="1">
	<tr><th>Id</th><th>Name</th><th>Short name</th><th>IP address</th><th>Connection</th><th>Serial number</th>
		<th>Direction</th><th>Type</th><th>Time zone</th><th>Time out</th><th>Transaction stamp</th>
		<th>Op stamp</th><th>Location</th><th>Status</th><th>Last ping</th></tr>
<%
	List<?> rows = (List<?>) request.getAttribute("piList");
	if (rows != null) {
		for (Object row : rows) {
%>	<tr><% for (Object value : (List<?>) row) { %><td><%= value %></td><% } %></tr>
<%
		}
	}
%></table>

<h2>Add a device</h2>
<form class="send" method="post" action="AddDeviceList1">
	<label>Name <input name="DeviceFName1"></label>
	<label>Short name <input name="DeviceSName1"></label>
	<label>Direction <select name="DeviceDirection1">
		<option>in</option><option>out</option><option>inout</option><option>altinout</option>
	</select></label>
	<label>Serial number <input name="SerialNumber1"></label>
	<label>Type <input name="DeviceType11"></label>
	<label>Connection <input name="ConnectionType1"></label>
	<label>IP address <input name="IpAddress1"></label>
	<label>Location <input name="locationInput"></label>
	<label>Time zone <input name="TimeZone1" value="330"></label>
	<label>Time out <input name="TimeOut1" value="60"></label>
	<button>Add</button>
</form>

<h2>Edit a device</h2>
<form class="send" method="post" action="DeviceFnameExist">
	<label>Id <input name="DeviceId"></label>
	<label>Name <input name="DeviceFName"></label>
	<label>Short name <input name="DeviceSName"></label>
	<label>Direction <select name="DeviceDirection">
		<option>in</option><option>out</option><option>inout</option><option>altinout</option>
	</select></label>
	<label>Serial number <input name="SerialNumber"></label>
	<label>Type <input name="DeviceType1"></label>
	<label>Connection <input name="ConnectionType"></label>
	<label>IP address <input name="IpAddress"></label>
	<label>Location <input name="locationInput1"></label>
	<label>Time zone <input name="TimeZone"></label>
	<label>Time out <input name="TimeOut"></label>
	<button>Save</button>
</form>

<h2>Delete a device</h2>
<form method="post" action="DeleteServlet">
	<label>Id <input name="DeviceId"></label>
	<button>Delete</button>
</form>
</body></html>
