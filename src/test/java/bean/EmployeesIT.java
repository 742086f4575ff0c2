/*
 * Integration tests drive the employee form through App by posting AddEmployeeLog and
 * editEmployeeExist requests, then read the employees table directly with App.value to check what
 * was stored. add and edit wrap the two form posts with fixed name and card values, so each test
 * varies only the employee and device codes. Their returned body carries any refusal text, while
 * the success message is read by fetching EmployeeLogs.jsp afterwards. Each test works on its own
 * codes so the rows of one test do not clash with another's.
 */
package bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Jobs 16 and 17: employees from EmployeeLogs.jsp. */
public class EmployeesIT {
	final App app = new App();

	String add(String code, String deviceCode) throws Exception {
		return app.submit("EmployeeLogs.jsp", "AddEmployeeLog", "EmployeeName1", "Emma", "EmployeeCode1", code,
				"DeviceCode1", deviceCode, "CardNumber1", "4455").body();
	}

	String edit(String id, String code, String deviceCode) throws Exception {
		return app.submit("EmployeeLogs.jsp", "editEmployeeExist", "EmployeeId", id, "EmployeeName", "Emma B",
				"EmployeeCode", code, "DeviceCode", deviceCode, "CardNumber", "6677").body();
	}

	@Test
	public void addSplitsCodeAndRefusesTakenCodes() throws Exception {
		add("EMP700", "700");
		assertTrue(app.get("EmployeeLogs.jsp").body().contains("Add SucessFully"));
		// EMP700 is stored split into its letters EMP and its number 700, with record status 1 on
		// the new row.
		assertEquals("Emma|700|4455|EMP|700|1", App.value("select concat_ws('|',EmployeeName,EmployeeCodeInDevice,"
				+ "EmployeeRFIDNumber,StringCode,NumericCode,RecordStatus) from employees where EmployeeCode='EMP700'"));
		// A taken employee code is refused with isExist, a taken device code with isExists...., so
		// the two texts tell which check failed.
		assertEquals("isExist", add("EMP700", "701"));
		assertEquals("isExists....", add("EMP701", "700"));
		// Of the three adds that use device codes 700 and 701, only the first reached the table.
		assertEquals("1", App.value("select count(*) from employees where EmployeeCodeInDevice in ('700','701')"));
	}

	@Test
	public void editSavesUnlessAnotherEmployeeHasTheCode() throws Exception {
		add("EMP800", "800");
		add("EMP810", "810");
		String id = App.value("select EmployeeId from employees where EmployeeCode='EMP800'");
		// The edit splits the new code again, so EMP801 is stored as EMP and 801.
		edit(id, "EMP801", "801");
		assertTrue(app.get("EmployeeLogs.jsp").body().contains("Update SucessFully"));
		assertEquals("Emma B|801|6677|EMP|801", App.value("select concat_ws('|',EmployeeName,EmployeeCodeInDevice,"
				+ "EmployeeRFIDNumber,StringCode,NumericCode) from employees where EmployeeId=?", id));
		// Codes held by EMP810 are refused in either field, and the row keeps EMP801.
		assertEquals("isExist", edit(id, "EMP810", "802"));
		assertEquals("isExists....", edit(id, "EMP802", "810"));
		assertEquals("EMP801", App.value("select EmployeeCode from employees where EmployeeId=?", id));
	}

	@Test
	public void editOfCodeWithoutDigitsSavesNumericCodeZero() throws Exception {
		add("MGR", "900");
		String id = App.value("select EmployeeId from employees where EmployeeCode='MGR'");
		// Saving its own unchanged codes is not a clash; with no digits in MGR, the number part is
		// stored as 0.
		edit(id, "MGR", "900");
		assertTrue(app.get("EmployeeLogs.jsp").body().contains("Update SucessFully"));
		assertEquals("Emma B|MGR|0", App.value("select concat_ws('|',EmployeeName,StringCode,NumericCode)"
				+ " from employees where EmployeeId=?", id));
	}

	@Test
	public void editWithIdThatIsNoNumberIsAnError() throws Exception {
		// When the post goes straight to the servlet, an id that is not a number ends in status
		// 500.
		assertEquals(500, app.post("editEmployeeExist", "EmployeeId", "E5", "EmployeeName", "Emma B", "EmployeeCode",
				"EMP805", "DeviceCode", "805", "CardNumber", "6677").statusCode());
	}

	/** Adds an employee whose code and device code are the prefix and the next number. */
	String addNext(String prefix, AtomicInteger next) throws Exception {
		// incrementAndGet on the shared counter gives each call its own number, so concurrent adds
		// never build the same code.
		String code = prefix + next.incrementAndGet();
		return add(code, code);
	}

	@Test
	public void concurrentAddsAndEditsEachSplitTheirOwnCode() throws Exception {
		add("CA0", "7900");
		add("CB0", "7901");
		String[] ids = { App.value("select EmployeeId from employees where EmployeeCode='CA0'"),
				App.value("select EmployeeId from employees where EmployeeCode='CB0'") };
		// One counter serves all four tasks, so every code built from it, from 101 upward, differs
		// from every other.
		AtomicInteger next = new AtomicInteger(100);
		// Each edit keeps the device code its own row already holds, so only the employee code
		// changes and no edit is refused for a device clash.
		App.together(15, () -> addNext("PA", next), () -> addNext("PB", next),
				() -> edit(ids[0], "CA" + next.incrementAndGet(), "7900"), () -> edit(ids[1], "CB" + next.incrementAndGet(), "7901"));
		// Any row whose letters and number do not join back into its own code would show that one
		// request's split reached another request's row.
		assertEquals("0", App.value("select count(*) from employees where EmployeeCode regexp '^(PA|PB|CA|CB)'"
				+ " and concat(StringCode,NumericCode)<>EmployeeCode"));
		// Thirty rows means each of the two add tasks ran 15 times and none was refused.
		assertEquals("30", App.value("select count(*) from employees where EmployeeCode regexp '^P[AB]'"));
	}
}
