/*
 * Integration tests cover login, the licence key and menu routing, partly over HTTP through App
 * and partly by calling LoginDao and the permissionCheck servlet directly. The HTTP tests post a
 * form, check the redirect Location, then fetch the target page to read the message it shows. The
 * DAO test seeds its own users and userpermissions rows. route stands in Mockito mocks for the
 * request, response and session, so a routing decision can be checked for any permission list
 * without logging in.
 */
package bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.net.http.HttpResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** Jobs 1 to 4: log in, the licence key, the menu. */
public class LoginIT {

	@Test
	public void loginWithoutLicenceLandsOnLicensePage() throws Exception {
		App app = new App();
		HttpResponse<String> r = app.submit("index.jsp", "FirstServlet", "LoginName", "admin", "LoginPassword", "secret");
		// With no licence key saved, the login is answered with a redirect to the licence page
		// instead of the menu.
		assertEquals(302, r.statusCode());
		assertTrue(App.location(r), App.location(r).endsWith("/License.jsp"));
		String page = app.get("License.jsp").body();
		assertTrue(page, page.contains("Please Update License Key"));
		// The page shows the hardware address that searchForMac finds, the value a key is checked
		// against.
		assertTrue(page, page.contains("<span id=\"MacAdd\">" + GenrateLicense.searchForMac() + "</span>"));
	}

	/** Without a hardware address no key can be checked; with one, a wrong key is refused. */
	static String refusal() {
		return GenrateLicense.searchForMac() == null ? "Can't Verify License" : "Invalid License.";
	}

	@Test
	public void wrongLicenceKeyIsRefusedOnBothPages() throws Exception {
		App app = new App();
		// The licence page and the About page both accept a key; each redirects back to itself and
		// shows the same refusal.
		HttpResponse<String> r = app.submit("License.jsp", "LicenseKeySave", "LicenseKey1", "WRONG-KEY");
		assertTrue(App.location(r).endsWith("/License.jsp"));
		assertTrue(app.get("License.jsp").body().contains(refusal()));

		r = app.submit("About.jsp", "Aboutus", "LicenseKey", "WRONG-KEY");
		assertTrue(App.location(r).endsWith("/About.jsp"));
		assertTrue(app.get("About.jsp").body().contains(refusal()));
		// Neither refused key was stored.
		assertNull(App.value("select LiecenceKey from mastersettings"));
	}

	@Test
	public void menuEntryWithoutPermissionStaysOnMain() throws Exception {
		App app = new App();
		// The session in this test has no DeviceManagement permission, so the entry redirects back
		// to main with a message.
		HttpResponse<String> r = app.submit("main.jsp", "permissionCheck", "permissioncheck", "DeviceManagement",
				"permissionDevices", "DeviceList");
		assertTrue(App.location(r).endsWith("/main.jsp"));
		assertTrue(app.get("main.jsp").body().contains("You don't have Permission to Access This Page"));
	}

	// Behind the licence check: the credential and permission query, and the menu routes.

	@Test
	public void loginDaoChecksPasswordAndReadsPermissions() throws Exception {
		// Passwords are stored in the form cryptWithMD5 produces, so the plain pw typed below only
		// validates once it is hashed the same way.
		App.update("insert into users(LoginName,LoginPassword,RoleName,IsAdmin,AccessI,RecordStatus) values(?,?,?,-1,-1,1)",
				"dao", FirstServlet.cryptWithMD5("pw"), "Admin");
		String id = App.value("select UserId from users where LoginName='dao'");
		// Permission ids 1 and 3 read back below as the names DeviceManagement and AboutUs.
		App.update("insert into userpermissions(UserId,PermissionId) values(?,1),(?,3)", id, id);

		User user = new User();
		user.setLoginName("dao");
		user.setLoginPassword("wrong");
		assertFalse(new LoginDao().validate(user));
		// A failed check returns false and sets the user's status to fail.
		assertEquals("fail", user.getStatus());

		user.setLoginPassword("pw");
		assertTrue(new LoginDao().validate(user));
		// The pattern accepts either order because the two names come back comma-joined with no
		// order fixed.
		assertTrue(user.getpermission(), user.getpermission().matches("(DeviceManagement,AboutUs|AboutUs,DeviceManagement)"));

		// a later login of another user leaves the first user's permissions as they were
		App.update("insert into users(LoginName,LoginPassword,RoleName,IsAdmin,AccessI,RecordStatus) values(?,?,?,-1,-1,1)",
				"dao2", FirstServlet.cryptWithMD5("pw2"), "Clerk");
		// Permission id 2 reads back as ViewUsers.
		App.update("insert into userpermissions(UserId,PermissionId) select UserId,2 from users where LoginName='dao2'");
		User other = new User();
		other.setLoginName("dao2");
		other.setLoginPassword("pw2");
		assertTrue(new LoginDao().validate(other));
		assertEquals("ViewUsers", other.getpermission());
		assertTrue(user.getpermission(), user.getpermission().contains("DeviceManagement"));
	}

	/** Where permissionCheck sends a session whose login holds these permissions. */
	static String route(String permissions, String permission, String entry) throws Exception {
		// Only the parameters and the session attribute that permissionCheck reads are stubbed;
		// any other call on the mocks gets Mockito's default answer, such as null.
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpServletResponse response = mock(HttpServletResponse.class);
		HttpSession session = mock(HttpSession.class);
		when(request.getParameter("permissioncheck")).thenReturn(permission);
		when(request.getParameter("permissionDevices")).thenReturn(entry);
		when(request.getSession()).thenReturn(session);
		// The permission list comes from the session, so each call of route stands for a separate
		// login.
		when(session.getAttribute("permission")).thenReturn(permissions);
		new permissionCheck().doPost(request, response);
		ArgumentCaptor<String> to = ArgumentCaptor.forClass(String.class);
		// verify fails unless sendRedirect was called exactly once, and the captor then holds the
		// redirect target.
		verify(response).sendRedirect(to.capture());
		return to.getValue();
	}

	@Test
	public void menuRoutesFollowTheSessionsOwnPermissions() throws Exception {
		String devicesAndUsers = "DeviceManagement,ViewUsers";
		assertEquals("deviceList.jsp", route(devicesAndUsers, "DeviceManagement", "DeviceList"));
		assertEquals("deviceCommands.jsp", route(devicesAndUsers, "DeviceManagement", "DeviceCommand"));
		assertEquals("DeviceLog.jsp", route(devicesAndUsers, "DeviceManagement", "DeviceLogs"));
		assertEquals("SystemUsers.jsp", route(devicesAndUsers, "ViewUsers", "SystemUser"));
		// AboutUs is not in this session's list, so the entry falls back to main.
		assertEquals("main.jsp", route(devicesAndUsers, "AboutUs", "About"));
		// another session, logged in later with other permissions, changes none of this
		assertEquals("About.jsp", route("AboutUs", "AboutUs", "About"));
	}
}
