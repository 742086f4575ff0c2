/*
 * Saves a license key posted as LicenseKey1, but only after two checks:
 * GenrateLicense.searchForMac() must return a value, and the key must equal
 * GenrateLicense.calculation(). A valid key overwrites LiecenceKey when mastersettings already has
 * a row; otherwise it creates the first row with default settings. Either way the user goes to
 * index.jsp with 'License Accepted'. A failed check returns to License.jsp with an error in the
 * Connectionerror session attribute.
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

public class LicenseKeySave extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		try {

			String LicenseKey = request.getParameter("LicenseKey1");

			// These defaults are used only when the first mastersettings row is created.
			int IsAlphaNumericEmployeeCode = -1;
			int IsFixedShift = 0;
			int IsDeviceCodeSame = -1;
			int IsAutoBackUp = 0;
			// The MAC lookup is checked first, so when it returns null the key is never compared.
			if (GenrateLicense.searchForMac() == null) {
				request.getSession()
						.setAttribute(
								"Connectionerror",
								"Can't Verify License. Please connect to the internet and refresh this page.");
				response.sendRedirect("License.jsp");
			} else if (!LicenseKey.equals(GenrateLicense.calculation())) {
				request.getSession().setAttribute("Connectionerror",
						"Invalid License.");
				response.sendRedirect("License.jsp");
			} else {

				DbConnectionAll.connection();
				Statement stmt = DbConnectionAll.con.createStatement();
				ResultSet set = stmt.executeQuery("select * from mastersettings");
				if (set.next()) {
					//Update License
					Statement stm = DbConnectionAll.con.createStatement();
					// There is no WHERE clause, so every mastersettings row gets the new key;
					// FirstServlet reads the key from the first row.
					stm.executeUpdate("Update mastersettings set LiecenceKey = '"+LicenseKey+"'");
					
					
					request.getSession().setAttribute("Connectionerror",
							"License Accepted");
				response.sendRedirect("index.jsp");
				} else {
					System.out.println("prepared");
					// Empty table: insert the key together with the default flags declared above.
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
					response.sendRedirect("index.jsp");
				}

				DbConnectionAll.closeConnection();

			}

		} catch (Exception e) {
			// When an exception is caught here, no redirect is sent.
			DbConnectionAll.closeConnection();
			e.printStackTrace();
		}

	}

}
