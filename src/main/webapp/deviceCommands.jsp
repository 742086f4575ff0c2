<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Device commands</title></head><body>
<h1>Device commands</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<%
	// methodcall, label, and the field of the value it sends (none for the plain commands)
	String[][] commands = { { "Opstamp", "Reset OpStamp", null }, { "Tstamp", "Reset transaction stamp", null },
			{ "ClearLogsDevice", "Clear logs", null }, { "Restart", "Restart", null },
			{ "WebServerIP", "Web server IP", "WebServerIP" }, { "WebServerPort", "Web server port", "WebServerPort" },
			{ "GATEWay", "Gateway", "GateWay" }, { "SubNetMask", "Subnet mask", "SubNetMask" } };
	for (String[] command : commands) {
%>
<form class="send" method="post" action="DevicceComOperation">
	<input type="hidden" name="methodcall" value="<%= command[0] %>">
	<label>Serial number <input name="onClickSerialNumber"></label>
<%		if (command[2] != null) { %>	<label><%= command[1] %> <input name="<%= command[2] %>"></label>
<%		} %>	<button><%= command[1] %></button>
</form>
<%
	}
%>
<h2>Employees on a device</h2>
<p>Employees: records joined by &amp;, each comma-separated: device code, -, name, -, -, group, card,
	password, -, employee id, privilege (e.g. 101,,Ann,,,1,1234,,,7,0).</p>
<form class="send" method="post" action="DevicceComOperation">
	<input type="hidden" name="methodcall" value="UserToDevice">
	<label>Serial number <input name="SerialNumber"></label>
	<label>Verification <select name="ValueOfCardPassFinger">
		<option value="1">Card</option>
		<option value=" 2">Password</option>
		<option value=" 3">Fingerprint</option>
		<option value=" 4">Face</option>
		<option value="1 3">Card, fingerprint</option>
		<option value="1 4">Card, face</option>
		<option value=" 2 3">Password, fingerprint</option>
		<option value=" 2 4">Password, face</option>
		<option value="1 2 3">Card, password, fingerprint</option>
		<option value="1 2 4">Card, password, face</option>
	</select></label>
	<label>Employees <input name="dataUser" size="60"></label>
	<button>Send employees</button>
</form>
<form class="send" method="post" action="DevicceComOperation">
	<input type="hidden" name="methodcall" value="blockToDevice">
	<label>Serial number <input name="SerialNumber"></label>
	<label>Employees <input name="dataUser" size="60"></label>
	<button>Block</button>
</form>
<form class="send" method="post" action="DevicceComOperation">
	<input type="hidden" name="methodcall" value="UnblockToDevice">
	<label>Serial number <input name="SerialNumber"></label>
	<label>Employees <input name="dataUser" size="60"></label>
	<button>Unblock</button>
</form>
</body></html>
