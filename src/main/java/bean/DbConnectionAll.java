package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The connection that the servlets use: connection() opens it with the five lines of
 * DdSettings.txt (host, port, database, user, password) and creates stmt. Each thread has its own:
 * con and stmt stand for the calling thread's, so concurrent requests never use or close each
 * other's.
 */
public class DbConnectionAll {
	private static final ThreadLocal<Connection> threadCon = new ThreadLocal<>();
	private static final ThreadLocal<Statement> threadStmt = new ThreadLocal<>();
	public static final Connection con = perThread(Connection.class, threadCon);
	public static final Statement stmt = perThread(Statement.class, threadStmt);

	public static void connection() throws SQLException {
		threadCon.set(open());
		threadStmt.set(threadCon.get().createStatement());
	}

	static Connection open() throws SQLException {
		String[] settings = read();
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		String ConnectionUrl = "jdbc:mysql://" + settings[0] + ":" + settings[1] + "/"
				+ settings[2] + "?" + "user=" + settings[3] + "&password=" + settings[4];
		return DriverManager.getConnection(ConnectionUrl);
	}

	public static void closeConnection() {
		close(threadCon.get());
	}

	/** Closes a connection, if there is one; a failure is only printed. */
	static void close(Connection con) {
		try {
			if (con != null) con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Undoes what a connection, if there is one, has not committed; a failure is only printed. */
	static void rollback(Connection con) {
		try {
			if (con != null) con.rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A stand-in of the given type that passes every call on to what the calling thread holds;
	 * closing it when the thread holds nothing does nothing.
	 */
	static <T> T perThread(Class<T> type, ThreadLocal<? extends T> holder) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					T target = holder.get();
					if (target == null && method.getName().equals("close")) {
						return null;
					}
					try {
						return method.invoke(target, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}));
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
