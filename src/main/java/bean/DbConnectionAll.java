package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The connection that the servlets share: connection() opens it with the five lines of
 * DdSettings.txt (host, port, database, user, password) and creates stmt.
 */
public class DbConnectionAll {
	public static Connection con;
	public static Statement stmt;

	public static void connection() throws SQLException {
		con = open();
		stmt = con.createStatement();
	}

	static Connection open() throws SQLException {
		String[] settings = read();
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		String Connection1 = "jdbc:mysql://" + settings[0] + ":" + settings[1] + "/"
				+ settings[2] + "?" + "user=" + settings[3] + "&password=" + settings[4];
		return DriverManager.getConnection(Connection1);
	}

	public static void closeConnection() {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	static String[] read() throws SQLException {
		String[] settings = new String[5];
		try {
			FileReader reader = new FileReader("DdSettings.txt");
			BufferedReader bufferedReader = new BufferedReader(reader);
			for (int i = 0; i < settings.length; i++) {
				settings[i] = bufferedReader.readLine();
			}
			reader.close();
		} catch (IOException e) {
			throw new SQLException(e);
		}
		return settings;
	}
}
