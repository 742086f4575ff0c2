<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>Employees</title></head><body>
<h1>Employees</h1>
<%@ include file="/WEB-INF/jspf/head.jspf" %>
<h2>Add an employee</h2>
<form class="send" method="post" action="AddEmployeeLog">
	<label>Name <input name="EmployeeName1"></label>
	<label>Employee code <input name="EmployeeCode1"></label>
	<label>Device code <input name="DeviceCode1"></label>
	<label>Card number <input name="CardNumber1"></label>
	<button>Add</button>
</form>
<h2>Edit an employee</h2>
<form class="send" method="post" action="editEmployeeExist">
	<label>Id <input name="EmployeeId"></label>
	<label>Name <input name="EmployeeName"></label>
	<label>Employee code <input name="EmployeeCode"></label>
	<label>Device code <input name="DeviceCode"></label>
	<label>Card number <input name="CardNumber"></label>
	<button>Save</button>
</form>
</body></html>
