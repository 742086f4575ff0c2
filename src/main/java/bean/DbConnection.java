package bean;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The background import's own connection (testservlet1 runs on a timer thread), kept apart from
 * the servlets' DbConnectionAll so that closing one never closes the other. Like those, con and
 * stmt stand for the calling thread's own, so that no other thread (such as the one that ran
 * init) closes the timer thread's connection.
 */
public class DbConnection {
	private static final ThreadLocal<Connection> threadCon = new ThreadLocal<>();
	private static final ThreadLocal<Statement> threadStmt = new ThreadLocal<>();
	public static final Connection con = DbConnectionAll.perThread(Connection.class, threadCon);
	public static final Statement stmt = DbConnectionAll.perThread(Statement.class, threadStmt);

	public static void connection() throws SQLException {
		// the import opens a new connection for each step: drop the one it left open
		CloseConnection();
		threadCon.set(DbConnectionAll.open());
		threadStmt.set(threadCon.get().createStatement());
	}

	public static void CloseConnection() {
		DbConnectionAll.close(threadCon.get());
	}
}
