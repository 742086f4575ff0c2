package bean;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Test helper: a browser-like client of the app that jetty:start serves (its own session cookie,
 * redirects not followed), and plain SQL on the app's database.
 */
public class App {
	static final String BASE = "http://localhost:8080/";
	final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NEVER).build();

	/** Posts a form; fields are given as name, value, name, value... */
	HttpResponse<String> post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		return send(path, "application/x-www-form-urlencoded", body.toString());
	}

	/** Posts a form as a browser does from the page: fields are name, value, name, value... */
	HttpResponse<String> submit(String page, String action, String... fields) throws Exception {
		String[] names = new String[fields.length / 2];
		for (int i = 0; i < names.length; i++) {
			names[i] = fields[2 * i];
		}
		form(page, action, names);
		return post(action, fields);
	}

	/** Fails unless the page holds a form with this action and all of these fields. */
	void form(String page, String action, String... names) throws Exception {
		for (String form : get(page).body().split("<form")) {
			boolean all = form.contains("action=\"" + action + "\"");
			form = form.substring(0, Math.max(0, form.indexOf("</form>")));
			for (String name : names) {
				all &= form.contains("name=\"" + name + "\"");
			}
			if (all) {
				return;
			}
		}
		throw new AssertionError(page + " has no form to " + action + " with these fields");
	}

	HttpResponse<String> send(String path, String type, String body) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(BASE + path)).header("Content-Type", type)
				.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
	}

	HttpResponse<String> get(String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	static String location(HttpResponse<String> response) {
		return response.headers().firstValue("Location").orElse("");
	}

	/** Runs the tasks at the same time, each the given number of times; fails with the first task that fails. */
	static void together(int times, Callable<?>... tasks) throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(tasks.length);
		try {
			List<Future<?>> runs = new ArrayList<>();
			for (Callable<?> task : tasks) {
				runs.add(pool.submit(() -> {
					for (int i = 0; i < times; i++) {
						task.call();
					}
					return null;
				}));
			}
			for (Future<?> run : runs) {
				run.get();
			}
		} finally {
			pool.shutdown();
		}
	}

	static Connection db() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/ebioserver?user=root&password=");
	}

	/** Runs an update with the given parameters. */
	static int update(String sql, Object... args) throws SQLException {
		try (Connection con = db(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			return ps.executeUpdate();
		}
	}

	/** The first column of the first row, or null when there is no row. */
	static String value(String sql, Object... args) throws SQLException {
		try (Connection con = db(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
