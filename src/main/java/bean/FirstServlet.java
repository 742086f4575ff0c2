/*
 * Handles the login form post behind two gates: DdSettings.txt must be readable, and the first
 * mastersettings row must hold a license key equal to GenrateLicense.calculation(). An empty, null
 * or missing key sends the user to License.jsp, with the value of GenrateLicense.searchForMac()
 * stored in the session as MacAdd. A key that differs also goes to License.jsp, but without
 * MacAdd. With a matching key, the posted name and MD5-hashed password are looked up in users; a
 * match puts the login name and permission names in the session and redirects to main.jsp. Failed
 * logins, unreadable settings and exceptions redirect to index.jsp with a Connectionerror message.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class FirstServlet extends HttpServlet {

	LoginDao loginDao = new LoginDao();
	private static MessageDigest md;
	String Url = "";
	String Port = "";
	String Database = "";
	String Username = "";
	String Password = "";
	/**
	 * Default permission text; a user with no active permission rows gets this value in the
	 * session.
	 */
	String s = "";

	/**
	 * An instance field, so each login overwrites the key read by the previous one.
	 */
	String LicenseKey = "";

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// one per request: concurrent logins share this servlet
		User user = new User();
		java.sql.ResultSet sets = null;
		try {

			// Read database connection settings from file

			if (read()) {
				
				System.out.println(Url + Port +Username);

				response.setContentType("text/html");
				response.getWriter();

				DbConnectionAll.connection();
				ResultSet se = DbConnectionAll.stmt
						.executeQuery("select * from mastersettings");

				// Only the first mastersettings row is consulted.
				if (se.next()) {
					LicenseKey = se.getString("LiecenceKey");

					// No key yet, so the MacAdd value is saved in the session before the redirect
					// to License.jsp.
					if (LicenseKey == null || LicenseKey.equals("")) {
						System.out.println("dsadsadsadsad");

						String MacAdd = GenrateLicense.searchForMac();
						request.getSession().setAttribute("MacAdd", MacAdd);
						request.getSession().setAttribute("status",
								"Please Update License Key");
						response.sendRedirect("License.jsp");

					}

					else if (LicenseKey.equals(GenrateLicense.calculation())) {
						System.out.println("inside else if");

						DbConnectionAll.connection();
						String LoginName = request.getParameter("LoginName");
						String LoginPassword = request
								.getParameter("LoginPassword");

						user.setLoginName(LoginName);
						user.setLoginPassword(LoginPassword);
						user.setpermission(s);

						DbConnectionAll.connection();
						cryptWithMD5(user.getLoginPassword());
						PreparedStatement login = DbConnectionAll.con
								.prepareStatement("select * from users where LoginName = ? and LoginPassword = ?");
						login.setString(1, user.getLoginName());
						// The password is compared as its MD5 hex string, the same form that
						// EditSystemUserServlet stores.
						login.setString(2, cryptWithMD5(user.getLoginPassword()));
						ResultSet set = login.executeQuery();

						if (set.next()) {

							// GROUP_CONCAT joins the user's permission names with commas, so ids 2
							// and 5 named Reports and Users give one string holding both names.
							// The inner joins drop users with no permission rows, and
							// recordstatus=1 filters the users.
							String sql = "SELECT m.UserId, m.Loginname,m.RoleName,GROUP_CONCAT(d.PermissionId)  permission_ids,"
									+ "GROUP_CONCAT(p.Permission) permission_names FROM users m "
									+ "JOIN userpermissions d ON (m.UserId = d.UserId) "
									+ "JOIN permissions p ON (d.PermissionId=p.PermissionId) WHERE recordstatus=1 and m.UserId="
									+ set.getString("UserId")
									+ "  GROUP BY UserID";

							System.out.println(sql);

							sets = DbConnectionAll.stmt.executeQuery(sql);

							if (sets.next()) {
								user.setpermission(sets
										.getString("Permission_names"));
								System.out.println(user.getpermission());
								HttpSession session = request.getSession();
								session.setAttribute("user", LoginName);
								session.setAttribute("permission", user.getpermission());
								response.sendRedirect("main.jsp");
							} else {

								// No active permission rows: the login still succeeds, with the
								// default s text as the session permission.
								System.out.println(user.getpermission());
								HttpSession session = request.getSession();
								session.setAttribute("user", LoginName);
								session.setAttribute("permission", user.getpermission());
								response.sendRedirect("main.jsp");

							}
						}

						else {

							user.setStatus("fail");

							// A wrong name or password returns to index.jsp with this message,
							// even though the license check has already passed.
							request.getSession().setAttribute(
									"Connectionerror",
									" Invalid Username or Password");
							response.sendRedirect("index.jsp");

						}
						DbConnectionAll.closeConnection();

					} else {

						// Stored license key doesn't match this machine
						response.sendRedirect("License.jsp");

					}

				}

				else {
					// Having no mastersettings row at all is treated the same as an empty key.
					String MacAdd = GenrateLicense.searchForMac();
					request.getSession().setAttribute("MacAdd", MacAdd);
					request.getSession().setAttribute("status",
							"Please Update License Key");
					response.sendRedirect("License.jsp");

				}
			}

			else {
				System.out.println(Url + Port +Username);
				// read() returned false, meaning the settings file could not be opened or read.
				request.getSession().setAttribute("Connectionerror",
						"Create Connection First");
				response.sendRedirect("index.jsp");

			}
		}

		catch (FileNotFoundException t) {
			t.printStackTrace();
			request.getSession().setAttribute("Connectionerror", t.toString());
			response.sendRedirect("index.jsp");

		}

		catch (Exception e) {

			e.printStackTrace();
			// Any SQL or license error is shown to the user as the exception's toString text.
			request.getSession().setAttribute("Connectionerror", e.toString());
			response.sendRedirect("index.jsp");
			System.out.println("Connection Exception");

		}

	}

	public static MessageDigest getMd() {
		return md;
	}

	public static void setMd(MessageDigest md) {
		FirstServlet.md = md;
	}

	/**
	 * Uses the same MD5-to-hex routine as LoginDao and EditSystemUserServlet; the stored and
	 * posted passwords compare equal because all three build the string the same way.
	 */
	public static String cryptWithMD5(String pass) {

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] passBytes = pass.getBytes();
			md.reset();
			byte[] digested = md.digest(passBytes);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digested.length; i++) {
				sb.append(Integer.toHexString(0xff & digested[i]));
			}
			return sb.toString();

		} catch (NoSuchAlgorithmException ex) {
			Logger.getLogger("error in encrpting password.").log(Level.SEVERE,
					null, ex);
			return null;

		}
	}

	/**
	 * Loads five lines in the order Url, Port, Database, Username, Password. Any IOException,
	 * including a missing file, returns false, which doPost reports as 'Create Connection First'.
	 */
	public boolean read() {
		try {
			FileReader reader = new FileReader("DdSettings.txt");
			BufferedReader bufferedReader = new BufferedReader(reader);

			this.Url = bufferedReader.readLine();
			this.Port = bufferedReader.readLine();
			this.Database = bufferedReader.readLine();
			this.Username = bufferedReader.readLine();
			this.Password = bufferedReader.readLine();
			reader.close();

			return true;
		} catch (IOException e) {

			e.printStackTrace();
			return false;

		}
	}

}
