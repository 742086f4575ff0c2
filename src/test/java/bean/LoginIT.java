package bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

public class LoginIT {

	@Test
	public void loginWithoutLicenceLandsOnLicensePage() throws Exception {
		App app = new App();
		HttpResponse<String> r = app.post("FirstServlet", "LoginName", "admin", "LoginPassword", "secret");
		assertEquals(302, r.statusCode());
		assertTrue(App.location(r), App.location(r).endsWith("/License.jsp"));
	}
}
