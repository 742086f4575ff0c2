<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>System users</title></head><body>
<h1>System users</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<p>Permissions: ids separated by spaces; 1 DeviceManagement, 2 ViewUsers, 3 AboutUs.</p>
<h2>Add a user</h2>
<form method="post" action="AddSystemUserServlet">
	<label>Login name <input name="LoginName"></label>
	<label>Password <input type="password" name="Password"></label>
	<label>Role <input name="RoleName"></label>
	<label>Permissions <input name="permissionss1"></label>
	<button>Add</button>
</form>
<h2>Edit a user</h2>
<form class="send" method="post" action="EditSystemUserServlet">
	<label>Id <input name="UserId"></label>
	<label>Login name <input name="LoginName"></label>
	<label>Password <input type="password" name="Password"></label>
	<label>Role <input name="RoleName"></label>
	<label>Permissions <input name="permissionss1"></label>
	<button>Save</button>
</form>
<h2>Delete a user</h2>
<form method="post" action="DeleteSystemUserServlet">
	<label>Id <input name="UserIdDelete"></label>
	<label>Login name <input name="LoginNameDelete"></label>
	<button>Delete</button>
</form>
</body></html>
