/*
 * Plays the device side against the iclock endpoints: handshake and uploads on cdata, command
 * fetch on getrequest, and command results on devicecmd. It then checks the database. register
 * puts a devices row in place first, since uploads from unknown serials are not stored; upload
 * picks the stamp parameter that matches the table. The import runs on a timer, so await polls
 * until the device's stamp reaches the uploaded value, which marks that the import has handled
 * that dump.
 */
package bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 18 to 22: what a device calls, and the import that testservlet1 runs every 3 s. */
public class DeviceIT {
	final App app = new App();

	static void register(String serial, String direction) throws Exception {
		// The arguments fill full name (serial plus " gate"), short name, direction and serial
		// number, with Timezone fixed at '330'. Direction may be null, which
		// punchesOfDeviceWithoutDirectionAreStored relies on.
		App.update("insert into devices(DeviceFName,DeviceSName,DeviceDirection,SerialNumber,Timezone) values(?,?,?,?,'330')",
				serial + " gate", serial, direction, serial);
	}

	String upload(String serial, String table, String stamp, String body) throws Exception {
		// ATTLOG uploads carry their position as Stamp; any other table is sent as OPERLOG with
		// OpStamp.
		String query = table.equals("ATTLOG") ? "&table=ATTLOG&Stamp=" : "&table=OPERLOG&OpStamp=";
		return app.send("iclock/cdata?SN=" + serial + query + stamp, "text/plain", body).body();
	}

	/** Waits (at most 20 s) for the import to make the query give this value. */
	static void await(String expected, String sql, Object... args) throws Exception {
		String value = null;
		// Up to 200 tries 100 ms apart, about 20 s. The loop stops as soon as the value matches,
		// and the assertEquals after it reports the last value read.
		for (int i = 0; i < 200 && !expected.equals(value); i++) {
			Thread.sleep(100);
			value = App.value(sql, args);
		}
		assertEquals(expected, value);
	}

	@Test
	public void handshakeGivesStampsAndSetsLastPing() throws Exception {
		register("HS1", "inout");
		App.update("update devices set TransactionStamp='12', OpStamp='34', Timezone='60' where SerialNumber='HS1'");
		String options = app.get("iclock/cdata?SN=HS1").body();
		// The options reply starts with the stored stamps, each line ending in \r, and carries the
		// device's Timezone as TimeZone.
		assertTrue(options, options.startsWith("Stamp=12\rOpStamp=34\r"));
		assertTrue(options, options.contains("TimeZone=60\r"));
		assertNotNull(App.value("select LastPing from devices where SerialNumber='HS1'"));
	}

	@Test
	public void uploadsLandInTheDumps() throws Exception {
		// the import empties the dumps within 3 s: a trigger keeps a copy of what lands
		App.update("create table landed (name varchar(255), data longtext)");
		App.update("create trigger landed_punches after insert on transactionsdump for each row"
				+ " insert into landed values(new.DeviceTransactionName, new.DeviceTransactionData)");
		App.update("create trigger landed_users after insert on usersdump for each row"
				+ " insert into landed values(new.DeviceUserName, new.DeviceUserData)");
		register("UP1", "inout");
		assertEquals("OK\r", upload("UP1", "ATTLOG", "3", "301\t2002-06-01 08:00:00\t0\t1\t0\n"));
		assertEquals("OK\r", upload("UP1", "OPERLOG", "4", "OPLOG 4\t0\t2002-06-01 09:00:00\t0\t0\t0\t0\n"));
		// Dump rows are named by kind, stamp and serial, as in stamp_3_UP1_..., so the LIKE
		// escapes each underscore to match it literally.
		assertEquals("301\t2002-06-01 08:00:00\t0\t1\t0\n",
				App.value("select data from landed where name like 'stamp\\_3\\_UP1\\_%'"));
		assertEquals("OPLOG 4\t0\t2002-06-01 09:00:00\t0\t0\t0\t0\n",
				App.value("select data from landed where name like 'opstamp\\_4\\_UP1\\_%'"));
	}

	@Test
	public void concurrentHandshakesEachGetTheirOwnStamps() throws Exception {
		register("HS2", "in");
		register("HS3", "in");
		// HS2 gets stamp 22 and HS3 gets 23, from the last character of the serial, so ownStamp
		// can tell whose options came back.
		App.update("update devices set TransactionStamp=concat('2',right(SerialNumber,1)), OpStamp='1' where SerialNumber in ('HS2','HS3')");
		App.together(20, () -> ownStamp("HS2"), () -> ownStamp("HS3"));
	}

	/** Shakes hands as the device and fails unless the options are its own. */
	Object ownStamp(String serial) throws Exception {
		// A fresh App per call gives each handshake its own client and cookies.
		String options = new App().get("iclock/cdata?SN=" + serial).body();
		// serial.charAt(2) is the device's digit, so HS2 expects Stamp=22; the reply must also end
		// with OK\r.
		assertTrue(options, options.startsWith("Stamp=2" + serial.charAt(2) + "\r") && options.endsWith("OK\r"));
		return null;
	}

	@Test
	public void importTurnsPunchesIntoMonthTableAndEmployees() throws Exception {
		register("IMP1", "inout");
		// Both punches fall in March 2002, so they go to deviceLogs_3_2002, named by month and
		// year. The third tab field gives Direction and C4 (0 as in, 1 as out), and the fourth
		// gives C5.
		upload("IMP1", "ATTLOG", "8", "901\t2002-03-04 08:00:00\t0\t1\t0\n901\t2002-03-04 17:00:00\t1\t15\t0\n");
		await("8", "select TransactionStamp from devices where SerialNumber='IMP1'");
		assertEquals("2002-03-04 08:00:00|in|in|0|1,2002-03-04 17:00:00|out|out|1|15",
				App.value("select group_concat(concat_ws('|',LogDate,Direction,C1,C4,C5) order by LogDate)"
						+ " from deviceLogs_3_2002 where UserId='901'"));
		// The unknown PIN 901 is expected to become a new employee whose name, code and numeric
		// code are all the PIN, with RecordStatus 1.
		assertEquals("901|901|901|1", App.value("select concat_ws('|',EmployeeName,EmployeeCode,NumericCode,RecordStatus)"
				+ " from employees where EmployeeCodeInDevice='901'"));
		// Once the import has run, none of the device's dump rows are left.
		assertEquals("0", App.value("select count(*) from transactionsdump where DeviceTransactionName like '%\\_IMP1\\_%'"));
	}

	@Test
	public void importTurnsUserDataIntoEmployeesBioAndOperationLogs() throws Exception {
		register("IMP2", "inout");
		// One OPERLOG body carries a USER line, that user's fingerprint and face, and an OPLOG
		// line; each kind is expected in its own table.
		upload("IMP2", "OPERLOG", "9", "USER PIN=902\tName=Vera\tPri=0\tPasswd=55\tCard=777\tGrp=2\n"
				+ "FP PIN=902\tFID=3\tSize=8\tValid=1\tTMP=FPTEMPLATE\n"
				+ "FACE PIN=902\tFID=0\tSize=12\tValid=1\tTMP=FACETEMPLATE\n"
				+ "OPLOG 4\t0\t2002-07-01 09:30:00\t0\t0\t0\t0\n");
		await("9", "select OpStamp from devices where SerialNumber='IMP2'");
		String id = App.value("select EmployeeId from employees where EmployeeCodeInDevice='902'");
		assertEquals("Vera|902|55|777|2", App.value("select concat_ws('|',EmployeeName,EmployeeCode,"
				+ "EmployeeDevicePassword,EmployeeRFIDNumber,EmployeeDeviceGroup) from employees where EmployeeId=?", id));
		// Ordering by BioType puts Face before Fingerprint, and the Bio values are expected
		// exactly as shown.
		assertEquals("Face|0|RkFDRVRFTVBMQVRF,Fingerprint|3|FPTEMPLATE", App.value("select group_concat("
				+ "concat_ws('|',BioType,BioId,Bio) order by BioType) from employeesbio where EmployeeId=?", id));
		assertEquals("4", App.value("select DeviceOperationLogCode from deviceoperationlogs where SerialNumber='IMP2'"
				+ " and DeviceOperationLogExecutedOn='2002-07-01T09:30'"));
		assertEquals("0", App.value("select count(*) from usersdump where DeviceUserName like '%\\_IMP2\\_%'"));
	}

	@Test
	public void getrequestHandsOutPendingCommandsAndExpiresOldOnes() throws Exception {
		register("GR1", "inout");
		app.post("DevicceComOperation", "methodcall", "Restart", "onClickSerialNumber", "GR1");
		String id = App.value("select DeviceCommandId from devicecommands where SerialNumber='GR1'");
		// This command was created two days ago and is still Pending, so getrequest is expected to
		// mark it Time Expired instead of handing it out.
		App.update("insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status)"
				+ " values('Old','C:UniqueId:CHECK\n','GR1','Old',now() - interval 2 day,'1900-01-01','Pending')");
		// The reply holds the fresh command with UniqueId replaced by its DeviceCommandId,
		// followed by ok\r.
		assertEquals("C:" + id + ":REBOOT\nok\r", app.get("iclock/getrequest?SN=GR1").body());
		assertEquals("Time Expired", App.value("select Status from devicecommands where SerialNumber='GR1' and Type='Old'"));
	}

	@Test
	public void devicecmdStoresEveryResultOfAReport() throws Exception {
		app.post("DevicceComOperation", "methodcall", "Restart", "onClickSerialNumber", "DC1");
		app.post("DevicceComOperation", "methodcall", "ClearLogsDevice", "onClickSerialNumber", "DC1");
		String first = App.value("select min(DeviceCommandId) from devicecommands where SerialNumber='DC1'");
		String last = App.value("select max(DeviceCommandId) from devicecommands where SerialNumber='DC1'");
		// One report can hold several results, one per line. Return=0 is expected to give Success
		// and -1 Failure, and both commands get an ExecutionDate from 2000 on.
		app.send("iclock/devicecmd?SN=DC1", "text/plain",
				"ID=" + first + "&Return=0&CMD=REBOOT\nID=" + last + "&Return=-1&CMD=CLEAR\n");
		assertEquals("Success", App.value("select Status from devicecommands where DeviceCommandId=?", first));
		assertEquals("Failure", App.value("select Status from devicecommands where DeviceCommandId=?", last));
		assertEquals("0", App.value("select count(*) from devicecommands where SerialNumber='DC1' and ExecutionDate<'2000-01-01'"));
	}

	// The import's error paths

	@Test
	public void punchWithShortDateEndsItsDump() throws Exception {
		register("SD1", "in");
		// The second punch has a date without a time. The test expects the punch before it (911)
		// stored, the punch after it (913) not stored, and the dump still cleared.
		upload("SD1", "ATTLOG", "6", "911\t2002-04-01 08:00:00\t0\t1\t0\n912\t2002-04-01\t0\t1\t0\n"
				+ "913\t2002-04-01 09:00:00\t0\t1\t0\n");
		await("6", "select TransactionStamp from devices where SerialNumber='SD1'");
		assertEquals("911", App.value("select group_concat(UserId) from deviceLogs_4_2002"));
		assertEquals("0", App.value("select count(*) from transactionsdump where DeviceTransactionName like '%\\_SD1\\_%'"));
	}

	@Test
	public void uploadOfUnregisteredDeviceIsNotStoredAndDoesNotHoldUpTheImport() throws Exception {
		register("UR1", "in");
		// GHOST1 has no devices row, so its upload must not reach transactionsdump, and the next
		// upload from a registered device must still be imported.
		upload("GHOST1", "ATTLOG", "3", "931\t2002-08-01 08:00:00\t0\t1\t0\n");
		assertEquals("0", App.value("select count(*) from transactionsdump where DeviceTransactionName like '%\\_GHOST1\\_%'"));
		upload("UR1", "ATTLOG", "5", "932\t2002-08-01 12:00:00\t0\t1\t0\n");
		await("5", "select TransactionStamp from devices where SerialNumber='UR1'");
		assertEquals("932", App.value("select group_concat(UserId) from deviceLogs_8_2002"));
	}

	@Test
	public void punchesOfDeviceWithoutDirectionAreStored() throws Exception {
		register("ND1", null);
		upload("ND1", "ATTLOG", "7", "941\t2002-09-01 08:00:00\t1\t1\t0\n");
		await("7", "select TransactionStamp from devices where SerialNumber='ND1'");
		// Direction must be stored empty rather than NULL, since concat_ws skips NULLs and would
		// give 941|out; C1 still reads out from the punch's 1.
		assertEquals("941||out", App.value("select concat_ws('|',UserId,Direction,C1) from deviceLogs_9_2002"));
	}

	@Test
	public void userWhosePinHasNoDigitsBecomesEmployee() throws Exception {
		register("ND2", "in");
		upload("ND2", "OPERLOG", "5", "USER PIN=ADM\tName=Ada\tPri=14\tPasswd=\tCard=\tGrp=1\n");
		await("5", "select OpStamp from devices where SerialNumber='ND2'");
		// PIN ADM has no digits, so NumericCode is expected as 0, with the PIN kept in StringCode.
		assertEquals("Ada|ADM|0", App.value("select concat_ws('|',EmployeeName,StringCode,NumericCode) from employees"
				+ " where EmployeeCodeInDevice='ADM'"));
	}

	@Test
	public void samePunchUploadedTwiceIsStoredOnce() throws Exception {
		register("TW1", "out");
		String punch = "921\t2002-05-01 08:00:00\t0\t1\t0\n";
		upload("TW1", "ATTLOG", "1", punch);
		await("1", "select TransactionStamp from devices where SerialNumber='TW1'");
		// Same punch under a new stamp. The month table must still hold one row, Direction follows
		// the device's out rather than the punch's 0, and employee 921 must exist and must not
		// have been created twice.
		upload("TW1", "ATTLOG", "2", punch);
		await("2", "select TransactionStamp from devices where SerialNumber='TW1'");
		assertEquals("1|out", App.value("select concat_ws('|',count(*),max(Direction)) from deviceLogs_5_2002"));
		assertFalse(App.value("select count(*) from employees where EmployeeCodeInDevice='921'").equals("2"));
		assertNotEquals(null, App.value("select EmployeeId from employees where EmployeeCodeInDevice='921'"));
	}
}
