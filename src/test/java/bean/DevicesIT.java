/*
 * Drives the device pages as a browser would. add and edit post de.jsp's forms to AddDeviceList1
 * and DeviceFnameExist and return the servlet's plain-text answer: empty on success, or a message
 * naming the first field that clashes. Results are checked on the rendered pages and directly in
 * the devices table, where id looks a row up by serial. The log tests create their own
 * deviceLogs_<month>_<year> tables, because the log page reads the table named by the chosen month
 * and year.
 */
package bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Jobs 5 to 9: the device list, add, edit, delete, and the logs of a month. */
public class DevicesIT {
	final App app = new App();

	/** Adds a device from de.jsp and gives the servlet's answer. */
	String add(String name, String shortName, String serial, String location) throws Exception {
		return app.submit("de.jsp", "AddDeviceList1", "DeviceFName1", name, "DeviceSName1", shortName,
				"DeviceDirection1", "inout", "SerialNumber1", serial, "DeviceType11", "Face", "ConnectionType1", "TCP",
				"IpAddress1", "10.1.1.1", "locationInput", location, "TimeZone1", "330", "TimeOut1", "60").body();
	}

	static String id(String serial) throws Exception {
		return App.value("select DeviceId from devices where SerialNumber=?", serial);
	}

	@Test
	public void addedDeviceIsListedAndFilteredByLocation() throws Exception {
		// The list row shows full name, short name, IP, connection type and serial in that order.
		// A device that never pinged shows as Ofline, and its location appears as a filter option.
		assertEquals("", add("List gate", "LG", "LIST1", "Lobby"));
		String page = app.get("deviceList.jsp?Location=Lobby").body();
		assertTrue(page, page.contains("<td>List gate</td><td>LG</td><td>10.1.1.1</td><td>TCP</td><td>LIST1</td>"));
		assertTrue(page, page.contains("Ofline"));
		assertTrue(page, page.contains("<option>Lobby</option>"));
		assertFalse(app.get("deviceList.jsp?Location=Nowhere").body().contains("LIST1"));
		assertTrue(app.get("deviceList.jsp?Location=All").body().contains("LIST1"));
	}

	@Test
	public void addRefusesTakenNameShortNameAndSerial() throws Exception {
		assertEquals("", add("Dup gate", "DG", "DUP1", "Hall"));
		// Each taken value is refused on its own, with the field reported in the order name, short
		// name, serial. The count shows none of the refused adds was stored.
		assertEquals("isExist..DeviceName", add("Dup gate", "DG2", "DUP2", "Hall"));
		assertEquals("isExist..ShortName", add("Dup gate 2", "DG", "DUP2", "Hall"));
		assertEquals("isExist..SerialNumber", add("Dup gate 2", "DG2", "DUP1", "Hall"));
		assertEquals("1", App.value("select count(*) from devices where DeviceFName like 'Dup gate%'"));
	}

	@Test
	public void concurrentAddsEachStoreTheirOwnDevice() throws Exception {
		AtomicInteger next = new AtomicInteger();
		Callable<Object> addOwn = () -> {
			// Each call takes the next number, so the 40 adds are all distinct.
			int n = next.incrementAndGet();
			assertEquals("", add("Par gate " + n, "PG" + n, "PAR" + n, "Hall"));
			return null;
		};
		App.together(20, addOwn, addOwn);
		// "Par gate " is nine characters, so substring from position 10 is the number. The sum
		// counts rows whose short name or serial does not carry that number; it must be 0, showing
		// no request stored another's fields.
		assertEquals("40|0", App.value("select concat_ws('|',count(*),sum(DeviceSName<>concat('PG',substring(DeviceFName,10))"
				+ " or SerialNumber<>concat('PAR',substring(DeviceFName,10)))) from devices where DeviceFName like 'Par gate %'"));
	}

	String edit(String id, String name, String shortName, String serial) throws Exception {
		// Edit uses the field names without the 1, plus DeviceId, which picks the row to change,
		// and locationInput1.
		return app.submit("de.jsp", "DeviceFnameExist", "DeviceId", id, "DeviceFName", name, "DeviceSName", shortName,
				"DeviceDirection", "out", "SerialNumber", serial, "DeviceType1", "Card", "ConnectionType", "USB",
				"IpAddress", "10.2.2.2", "locationInput1", "Yard", "TimeZone", "60", "TimeOut", "90").body();
	}

	@Test
	public void editSavesEveryField() throws Exception {
		add("Edit gate", "EG", "EDIT1", "Hall");
		assertEquals("", edit(id("EDIT1"), "Edited gate", "EG2", "EDIT2"));
		assertEquals("Edited gate|EG2|out|EDIT2|Card|USB|10.2.2.2|Yard|60|90",
				App.value("select concat_ws('|',DeviceFName,DeviceSName,DeviceDirection,SerialNumber,DeviceType,"
						+ "ConnectionType,IpAddress,DeviceLocation,Timezone,TimeOut) from devices where SerialNumber='EDIT2'"));
	}

	@Test
	public void editRefusesAnotherDevicesNameShortNameAndSerial() throws Exception {
		add("Other gate", "OG", "OTHER1", "Hall");
		add("Mine gate", "MG", "MINE1", "Hall");
		String mine = id("MINE1");
		// Edit answers isExists, with an s, where add answers isExist. Keeping the device's own
		// values is allowed, and after the refusals its location is still Hall.
		assertEquals("isExists..DeviceName", edit(mine, "Other gate", "MG", "MINE1"));
		assertEquals("isExists..ShortName", edit(mine, "Mine gate", "OG", "MINE1"));
		assertEquals("isExists..SerialNumber", edit(mine, "Mine gate", "MG", "OTHER1"));
		assertEquals("Hall", App.value("select DeviceLocation from devices where DeviceId=?", mine));
	}

	@Test
	public void deleteRemovesDeviceUnlessItHasLogs() throws Exception {
		add("Gone gate", "GG", "GONE1", "Hall");
		HttpResponse<String> r = app.submit("de.jsp", "DeleteServlet", "DeviceId", id("GONE1"));
		// A successful delete redirects to deviceList.jsp, which then shows the message carried
		// over.
		assertTrue(App.location(r).endsWith("/deviceList.jsp"));
		assertTrue(app.get("deviceList.jsp").body().contains("Delete SucessFully"));
		assertNull(id("GONE1"));

		add("Kept gate", "KG", "KEPT1", "Hall");
		// A log row naming the device in a month table is expected to block its delete.
		App.update("create table deviceLogs_1_2001 (DeviceId int, UserId varchar(50), LogDate datetime)");
		App.update("insert into deviceLogs_1_2001 values(?, '7', '2001-01-05 10:00:00')", id("KEPT1"));
		app.submit("de.jsp", "DeleteServlet", "DeviceId", id("KEPT1"));
		assertTrue(app.get("deviceList.jsp").body().contains("device Can't delete"));
		assertEquals("Kept gate", App.value("select DeviceFName from devices where SerialNumber='KEPT1'"));
	}

	@Test
	public void logsOfAMonthShowStateAndVerifyNames() throws Exception {
		add("Log gate", "LOGG", "LOG1", "Hall");
		App.update("create table deviceLogs_2_2001 (DeviceId int, UserId varchar(50), LogDate datetime,"
				+ " DownloadDate datetime, C4 varchar(255), C5 varchar(255))");
		App.update("insert into deviceLogs_2_2001 values(?, '42', '2001-02-03 08:00:00', '2001-02-04 09:00:00', '1', '15')",
				id("LOG1"));
		app.form("delogs.jsp", "DeviceLog.jsp", "Month", "Year");
		String page = app.get("DeviceLog.jsp?Month=2&Year=2001").body();
		// C4 '1' shows as Check Out and C5 '15' as Face; LogDate prints as a timestamp with a
		// trailing .0.
		assertTrue(page, page.contains("<td>42</td><td>2001-02-03 08:00:00.0</td><td>LOGG</td><td>LOG1</td>"
				+ "<td>Check Out</td><td>Face</td>"));
	}

	@Test
	public void concurrentRequestsEachGetTheirOwnMonth() throws Exception {
		add("Month gate", "MOG", "MON1", "Hall");
		for (String month : new String[] { "5", "6" }) {
			App.update("create table deviceLogs_" + month + "_2001 (DeviceId int, UserId varchar(50), LogDate datetime,"
					+ " DownloadDate datetime, C4 varchar(255), C5 varchar(255))");
			App.update("insert into deviceLogs_" + month + "_2001 values(?, ?, '2001-01-01 08:00:00', null, '0', '1')",
					id("MON1"), "user" + month);
		}
		// Two readers ask for different months at the same time, twenty times each. Each page must
		// hold only its own month's user and echo that month in its form.
		App.together(20, () -> ownMonth("5", "6"), () -> ownMonth("6", "5"));
	}

	/** Reads the logs of the month and fails if they are not that month's. */
	Object ownMonth(String month, String other) throws Exception {
		String page = new App().get("DeviceLog.jsp?Month=" + month + "&Year=2001").body();
		assertTrue(page, page.contains("<td>user" + month + "</td>") && !page.contains("user" + other));
		assertTrue(page, page.contains("name=\"Month\" value=\"" + month + "\""));
		return null;
	}

	@Test
	public void monthWithoutLogTableSaysSo() throws Exception {
		// No table exists for March 1999, so the page is expected to say so instead of failing.
		String page = app.get("DeviceLog.jsp?Month=3&Year=1999").body();
		assertTrue(page, page.contains("Selected month table Doesn't exist"));
	}
}
