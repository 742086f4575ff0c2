/*
 * Builds a User from the posted form with fixed flags (IsAdmin and AccessI -1, RecordStatus 1),
 * passes it to AddSystemUsersDao.AddSystem, and carries the message that call returns to
 * SystemUsers.jsp.
 */
package bean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Adds a system user from SystemUsers.jsp through AddSystemUsersDao and shows its answer there.
 */
public class AddSystemUserServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	AddSystemUsersDao addSystemUsersDao = new AddSystemUsersDao();

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		User user = new User();
		user.setLoginName(request.getParameter("LoginName"));
		user.setLoginPassword(request.getParameter("Password"));
		user.setRoleName(request.getParameter("RoleName"));
		user.setIsAdmin(-1);
		user.setAccessI(-1);
		user.setRecordStatus(1);
		user.setAllpermissions(request.getParameter("permissionss1"));

		String message = addSystemUsersDao.AddSystem(user);
		// The message goes in the session, not the request, because the redirect makes the browser
		// send a new request, which would not carry request attributes.
		request.getSession().setAttribute("message", message);
		response.sendRedirect("SystemUsers.jsp");
	}
}
