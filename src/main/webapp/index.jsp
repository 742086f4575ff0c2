<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Login</title></head><body>
<h1>Login</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<form method="post" action="FirstServlet">
	<label>Login name <input name="LoginName"></label>
	<label>Password <input type="password" name="LoginPassword"></label>
	<button>Log in</button>
</form>
</body></html>
