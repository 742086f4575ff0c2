<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>License</title></head><body>
<h1>License</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<p>Hardware address: <span id="MacAdd"><%= session.getAttribute("MacAdd") %></span></p>
<form method="post" action="LicenseKeySave">
	<label>License key <input name="LicenseKey1"></label>
	<button>Save</button>
</form>
</body></html>
