/*
 * Handles the add-device form: doPost copies ten request parameters into a new User, fills four
 * fixed fields, passes it to RegisterDao.register and redirects to deviceList.jsp either way,
 * leaving the outcome in a session attribute for that page. doGet only echoes the context path.
 */
package bean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RegisterServlet extends HttpServlet {
	
	User user = new User();
	/**
	 * Created once with the servlet, so every request it handles goes through this same
	 * RegisterDao instance.
	 */
	RegisterDao registerDao = new RegisterDao();
	
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.getWriter().append("Served at: ").append(request.getContextPath());
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Form field names carry a trailing 1, so renaming a form field means renaming it here
		// too; a missing parameter comes back as null.
		String DeviceFName = request.getParameter("DeviceFName1");
		String DeviceSName = request.getParameter("DeviceSName1");
		String DeviceDirection = request.getParameter("DeviceDirection1");
		String SerialNumber = request.getParameter("SerialNumber1");
		String DeviceType = request.getParameter("DeviceType1");
		String ConnectionType = request.getParameter("ConnectionType1");
		String IpAddress = request.getParameter("IpAddress1");
		String DeviceLocation = request.getParameter("DeviceLocation1");
		String Timezone = request.getParameter("TimeZone1");
		String TimeOut = request.getParameter("TimeOut1");
		// These four values never come from the request: every device added here starts with them.
		String CommKey = "0";
		String TransactionStamp = "0";
		String DownLoadType = "1";
		String OpStamp = "0";

		User user = new User();
		user.setDeviceFName(DeviceFName);
		user.setDeviceSName(DeviceSName);
		user.setDeviceDirection(DeviceDirection);
		user.setSerialNumber(SerialNumber);
		user.setDeviceType(DeviceType);
		user.setConnectionType(ConnectionType);
		user.setIpAddress(IpAddress);
		user.setDeviceLocation(DeviceLocation);
		user.setTimezone(Timezone);
		user.setTimeOut(TimeOut);
		user.setCommKey(CommKey);
		user.setTransactionStamp(TransactionStamp);
		user.setDownLoadType(DownLoadType);
		user.setOpStamp(OpStamp);

		request.getSession();
		// register never returns null, so equals here cannot throw; the empty result left by an
		// exception falls into the error branch.
		if (registerDao.register(user).equals("success")) {
				String message = "Add SucessFully";
				request.getSession().setAttribute("message", message);
				response.sendRedirect("deviceList.jsp");
				
			} else {
				String error = " Not Add Something Went Wrong ";
				request.getSession().setAttribute("error", error);
				response.sendRedirect("deviceList.jsp");
			}
	}
}
