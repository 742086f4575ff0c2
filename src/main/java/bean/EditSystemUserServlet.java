/*
 * Handles a form post that edits a system user. It first checks that no other user already has the
 * requested login name, then rewrites that user's name, hashed password and role, and replaces the
 * user's permission rows with the space-separated ids posted in permissionss1. doPost calls read()
 * first, so the JDBC URL is built from the current contents of DdSettings.txt on each request. The
 * duplicate check, update, delete and inserts all run on one connection with auto-commit off, so
 * nothing is committed until the last permission insert has run. A thrown exception goes to
 * DbConnectionAll.rollback, and the connection is handed to DbConnectionAll.close in finally.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditSystemUserServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	String message = "";

	/**
	 * Filled by read() in file order Url, Port, Database, Username, Password, which is not the
	 * declaration order.
	 */
	String Url;
	String Database;
	String Username;
	String Password;
	String Port;

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		read();
		// one per request: concurrent edits share this servlet
		User user = new User();
		PreparedStatement pr;
		int status = 0;
		Connection con = null;
		try {
			// A missing or non-numeric UserId throws NumberFormatException here; the catch turns
			// that into the 'Not Updated ' message.
			Integer UserId = Integer.parseInt(request.getParameter("UserId"));
			String LoginName = request.getParameter("LoginName");
			String LoginPassword = request.getParameter("Password");
			String RoleName = request.getParameter("RoleName");
			// IsAdmin, AccessI and RecordStatus are set on the bean, but the UPDATE below writes
			// only LoginName, LoginPassword and RoleName.
			Integer IsAdmin = -1;
			Integer AccessI = -1;
			Integer RecordStatus = 1;
			String AllPermissions = request.getParameter("permissionss1");

			user.setUserId(UserId);
			user.setLoginName(LoginName);
			user.setLoginPassword(LoginPassword);
			user.setRoleName(RoleName);
			user.setIsAdmin(IsAdmin);
			user.setAccessI(AccessI);
			user.setRecordStatus(RecordStatus);
			user.setAllpermissions(AllPermissions);
			request.getSession();

			Class.forName("com.mysql.jdbc.Driver");

			String ConnectionUrl = "jdbc:mysql://" + Url + ":" + Port + "/"
					+ Database + "?" + "user=" + Username + "&password="
					+ Password;

			con = DriverManager.getConnection(ConnectionUrl);
			// the user, its old permissions and its new ones change together or not at all
			con.setAutoCommit(false);
			java.sql.Statement stmt = con.createStatement();
			cryptWithMD5(user.getLoginPassword());
			// Another user with the same login name already exists?
			PreparedStatement check = con
					.prepareStatement("select * from users where UserId<>? and LoginName = ?");
			// UserId<>? leaves out the user being edited, so keeping the same login name is not a
			// clash.
			check.setObject(1, user.getUserId());
			check.setString(2, request.getParameter("LoginName"));
			ResultSet set = check.executeQuery();
			if (set.next()) {

				System.out.println("is Exist------");

				// The duplicate case answers with a plain-text marker instead of redirecting;
				// nothing has been written yet, and finally closes the connection without a
				// commit.
				response.getWriter().write("EditisExist");

			} else {
				PreparedStatement update = con
						.prepareStatement("UPDATE users SET LoginName = ?,LoginPassword = ?,RoleName = ? WHERE UserId = ?");
				update.setString(1, user.getLoginName());
				// The stored password is the hex string from cryptWithMD5, which is the form the
				// login queries compare against.
				update.setString(2, cryptWithMD5(user.getLoginPassword()));
				update.setString(3, user.getRoleName());
				update.setObject(4, user.getUserId());
				int st = update.executeUpdate();

				// Zero rows means no user has this UserId, so the permissions are left untouched.
				if (st > 0) {
					System.out.println("yes ");
					// Old permissions are removed before the inserts, so the posted list replaces
					// the set instead of adding to it.
					stmt.executeUpdate("delete from userpermissions where UserId =  '"
							+ user.getUserId() + "'");
					if (st > 0) {
						String per = user.getAllpermissions();
						per = per.trim();
						// Splits on single spaces: '3 5 7' gives three inserts. Two spaces in a
						// row give an empty id, which is inserted too, and trim removes spaces
						// only at the ends.
						String[] words = per.split(" ");

						System.out.println("delete Permission from userpermissions");

						for (String w : words) {
							System.out.println(w);

							pr = con.prepareStatement("insert into userpermissions(UserId,PermissionId) values(? ,  ?)");
							pr.setObject(1, user.getUserId());
							pr.setString(2, w);

							status = pr.executeUpdate();

							if (status == 1) {
								String message = "Update SucessFully";

								System.out.println("delete permission from userpermissions");

								// The session message is set once per inserted row, always to the
								// same text.
								request.getSession().setAttribute("message",
										message);
							}

						}
						// Commits only after every insert has succeeded, because a failed insert
						// jumps to the catch before reaching this line.
						con.commit();
						response.sendRedirect("SystemUsers.jsp");

					} else {
						System.out.println("sorry permissions not deleted");

					}

				}
				else{
					String message = "Not Updated ";
					request.getSession().setAttribute("message", message);
					response.sendRedirect("SystemUsers.jsp");

				}

			}

		}

		catch (Exception e) {
			e.printStackTrace();
			// Undoes whatever ran before the failure, including the permission delete, before
			// reporting 'Not Updated '.
			DbConnectionAll.rollback(con);
			request.getSession().setAttribute("message", "Not Updated ");
			response.sendRedirect("SystemUsers.jsp");
		}
		finally {
			DbConnectionAll.close(con);
		}

	}

	public void read() {
		try {
			FileReader reader = new FileReader("DdSettings.txt");
			BufferedReader bufferedReader = new BufferedReader(reader);

			this.Url = bufferedReader.readLine();
			this.Port = bufferedReader.readLine();
			this.Database = bufferedReader.readLine();
			this.Username = bufferedReader.readLine();
			this.Password = bufferedReader.readLine();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hashes the default-charset bytes of pass with MD5 and appends each byte as lowercase hex
	 * with no zero padding, so 0x0a adds 'a' and 0xff adds 'ff'. A null pass throws
	 * NullPointerException, and the method returns null only when MD5 is unavailable.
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
			Logger.getLogger("error in encrpting password.").log(
					Level.SEVERE, null, ex);
			return null;
		}

	}
}
