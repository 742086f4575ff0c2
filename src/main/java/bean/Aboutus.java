/*
 * Handles a POST carrying a license key, but only when GenrateLicense.searchForMac() returns
 * non-null. The key must equal GenrateLicense.calculation(). A matching key is stored in the
 * mastersettings table: existing rows are updated, and if the table is empty a first row is
 * inserted with default settings. Every outcome puts its message in the session attribute
 * "Connectionerror" and redirects to About.jsp.
 */
package bean;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Aboutus extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {
			String LicenseKey = request.getParameter("LicenseKey");
			// Defaults for the settings flags, used only when mastersettings has no row yet: -1,
			// 0, -1 and 0.
			int IsAlphaNumericEmployeeCode = -1, IsFixedShift = 0, IsDeviceCodeSame = -1, IsAutoBackUp = 0;
			if (GenrateLicense.searchForMac() != null) {
				// A request without LicenseKey throws a NullPointerException here, which the final
				// catch only prints, so no redirect is sent.
				if (!LicenseKey.equals(GenrateLicense.calculation())) {
					request.getSession().setAttribute("Connectionerror",
							"Invalid License.");
					response.sendRedirect("About.jsp");
				} else {
					DbConnectionAll.connection();
					Statement stmt = DbConnectionAll.con.createStatement();
					ResultSet set = stmt
							.executeQuery("select * from mastersettings");
					if (set.next()) {
						set.close();
						// The UPDATE has no WHERE clause, so the key goes into every row, and re1
						// counts those rows.
						PreparedStatement update = DbConnectionAll.con
								.prepareStatement("Update mastersettings set "
										+ "LiecenceKey = ?");
						update.setString(1, LicenseKey);
						int re1 = update.executeUpdate();
						if (re1 > 0) {
							request.getSession().setAttribute("Connectionerror",
									"License Updated");
							response.sendRedirect("About.jsp");
						} else {
							request.getSession().setAttribute("Connectionerror",
									"License Not Updated");
							response.sendRedirect("About.jsp");
						}
					} else {
						PreparedStatement ps = DbConnectionAll.con
								.prepareStatement("insert into mastersettings(LiecenceKey,IsAlphaNumericEmployeeCode,IsFixedShift,IsDeviceCodeSame,IsAutoBackUp) values(?,?,?,?,?)");
						ps.setString(1, LicenseKey);
						ps.setInt(2, IsAlphaNumericEmployeeCode);
						ps.setInt(3, IsFixedShift);
						ps.setInt(4, IsDeviceCodeSame);
						ps.setInt(5, IsAutoBackUp);
						ps.executeUpdate();
						request.getSession().setAttribute("Connectionerror",
								"License Accepted");
						response.sendRedirect("About.jsp");
					}
					// sendRedirect does not end the method, so the connection is still closed
					// after each branch above.
					DbConnectionAll.closeConnection();
				}
			} else {
				request.getSession()
						.setAttribute(
								"Connectionerror",
								"Can't Verify License. Please connect to the internet and refresh this page.");
				response.sendRedirect("About.jsp");
			}

		} catch (Exception e) {
			// On any failure the connection is closed and the client gets no redirect.
			DbConnectionAll.closeConnection();
			e.printStackTrace();
		}
	}

}
