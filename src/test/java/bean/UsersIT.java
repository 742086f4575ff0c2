/*
 * Integration tests add, edit and delete system users through the SystemUsers.jsp forms and check
 * both the redirect and the users and userpermissions rows. add posts a user with password pw,
 * role Clerk and permissions 1 and 3, then returns the id it reads back by name, so later steps
 * can target that user. permissions gives a user's permission ids as an ordered comma list to
 * compare against.
 */
package bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.Test;

/** Jobs 13 to 15: system users from SystemUsers.jsp. */
public class UsersIT {
	final App app = new App();

	String add(String name) throws Exception {
		// Permission ids travel in one space-separated field, here 1 and 3.
		HttpResponse<String> r = app.submit("SystemUsers.jsp", "AddSystemUserServlet", "LoginName", name, "Password",
				"pw", "RoleName", "Clerk", "permissionss1", "1 3");
		// A refused add also redirects here, and the lookup then returns the id of the user
		// already holding the name.
		assertTrue(App.location(r).endsWith("/SystemUsers.jsp"));
		return App.value("select UserId from users where LoginName=?", name);
	}

	static String permissions(String id) throws Exception {
		// group_concat over no rows yields NULL, which the delete test expects.
		return App.value("select group_concat(PermissionId order by PermissionId) from userpermissions where UserId=?", id);
	}

	@Test
	public void addStoresUserWithPermissionsAndRefusesTakenName() throws Exception {
		String id = add("anna");
		assertTrue(app.get("SystemUsers.jsp").body().contains("successfully added"));
		assertEquals(FirstServlet.cryptWithMD5("pw") + "|Clerk|1",
				App.value("select concat_ws('|',LoginPassword,RoleName,RecordStatus) from users where UserId=?", id));
		assertEquals("1,3", permissions(id));

		add("anna");
		assertTrue(app.get("SystemUsers.jsp").body().contains("already exists."));
		assertEquals("1", App.value("select count(*) from users where LoginName='anna'"));
	}

	@Test
	public void editReplacesUserAndPermissionsUnlessNameIsTaken() throws Exception {
		String id = add("bert");
		add("carl");
		HttpResponse<String> r = app.submit("SystemUsers.jsp", "EditSystemUserServlet", "UserId", id, "LoginName", "bert2",
				"Password", "new", "RoleName", "Admin", "permissionss1", "2");
		assertTrue(App.location(r).endsWith("/SystemUsers.jsp"));
		assertTrue(app.get("SystemUsers.jsp").body().contains("Update SucessFully"));
		assertEquals("bert2|" + FirstServlet.cryptWithMD5("new") + "|Admin",
				App.value("select concat_ws('|',LoginName,LoginPassword,RoleName) from users where UserId=?", id));
		// The edit replaces the permission set rather than adding to it, so 1 and 3 become just 2.
		assertEquals("2", permissions(id));

		// A direct post answers with the text EditisExist when another user holds the name, and
		// the row keeps bert2.
		assertEquals("EditisExist", app.post("EditSystemUserServlet", "UserId", id, "LoginName", "carl", "Password",
				"x", "RoleName", "x", "permissionss1", "1").body());
		assertEquals("bert2", App.value("select LoginName from users where UserId=?", id));
	}

	/** Edits the user to a name, password and role of its own; the edit must not be refused. */
	Object saveOwnName(String id) throws Exception {
		HttpResponse<String> r = app.post("EditSystemUserServlet", "UserId", id, "LoginName", "user" + id, "Password",
				"pw" + id, "RoleName", "role" + id, "permissionss1", "2");
		assertEquals(r.body(), 302, r.statusCode());
		// It returns null so that the method fits the task form that together takes.
		return null;
	}

	@Test
	public void concurrentEditsEachSaveTheirOwnUser() throws Exception {
		String[] ids = { add("eve"), add("finn") };
		// Each edit writes values built from its own id, so a row holding the other id's name,
		// password or role would show that two requests shared state.
		App.together(25, () -> saveOwnName(ids[0]), () -> saveOwnName(ids[1]));
		for (String id : ids) {
			assertEquals("user" + id + "|" + FirstServlet.cryptWithMD5("pw" + id) + "|role" + id, App.value(
					"select concat_ws('|',LoginName,LoginPassword,RoleName) from users where UserId=?", id));
		}
	}

	@Test
	public void deleteMarksUserDeletedAndDropsPermissions() throws Exception {
		String id = add("dora");
		app.submit("SystemUsers.jsp", "DeleteSystemUserServlet", "UserIdDelete", id, "LoginNameDelete", "dora");
		assertTrue(app.get("SystemUsers.jsp").body().contains("Delete SucessFully"));
		// Delete keeps the row but prefixes the name with del_ and sets the status to 0.
		assertEquals("del_dora|0", App.value("select concat_ws('|',LoginName,RecordStatus) from users where UserId=?", id));
		assertEquals(null, permissions(id));
	}
}
