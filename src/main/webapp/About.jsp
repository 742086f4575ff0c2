<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>About</title></head><body>
<h1>About</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<form method="post" action="Aboutus">
	<label>License key <input name="LicenseKey"></label>
	<button>Update license</button>
</form>
</body></html>
