package bean;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The background import's own connection (testservlet1 runs on a timer thread), kept apart from
 * the servlets' DbConnectionAll so that closing one never closes the other.
 */
public class DbConnection {
	public static Connection con;
	public static Statement stmt;

	public static void connection() throws SQLException {
		// the import opens a new connection for each step: drop the one it left open
		CloseConnection();
		con = DbConnectionAll.open();
		stmt = con.createStatement();
	}

	public static void CloseConnection() {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
