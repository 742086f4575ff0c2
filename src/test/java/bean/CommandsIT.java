/*
 * Posts deviceCommands.jsp's form to DevicceComOperation through App.submit, which first checks
 * that the page has a form with those fields. It then reads what landed in devicecommands for a
 * made-up serial number. Each test uses its own serial (CMD1 to CMD5), so the rows of one test
 * never mix with another's. The reply body "isExist" is what the servlet is expected to send once
 * a command is queued.
 */
package bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 10 to 12: commands queued for a device from deviceCommands.jsp. */
public class CommandsIT {
	final App app = new App();

	/**
	 * Joins every command of the serial, oldest id first, as Type|Status|DeviceCommand. The
	 * commands end in a newline, so even with the empty separator there is one line per command.
	 */
	static String commands(String serial) throws Exception {
		return App.value("select group_concat(concat(Type,'|',Status,'|',DeviceCommand) order by DeviceCommandId"
				+ " separator '') from devicecommands where SerialNumber=?", serial);
	}

	@Test
	public void commandIsQueuedAsPending() throws Exception {
		assertEquals("isExist", app.submit("deviceCommands.jsp", "DevicceComOperation", "methodcall", "Restart",
				"onClickSerialNumber", "CMD1").body());
		assertEquals("isExist", app.submit("deviceCommands.jsp", "DevicceComOperation", "methodcall", "WebServerPort",
				"onClickSerialNumber", "CMD1", "WebServerPort", "8080").body());
		// Restart is expected as REBOOT, and WebServerPort as a SET OPTION of IclockSvrPort with
		// the posted port; both are stored as Pending.
		assertEquals("REBOOT|Pending|C:UniqueId:REBOOT\n"
				+ "Change WebServerPort|Pending|C:UniqueId:SET OPTION IclockSvrPort=8080\n", commands("CMD1"));
	}

	@Test
	public void employeesGoToDeviceWithTheirFingerprints() throws Exception {
		// The fingerprint row belongs to employee 9001, the tenth comma field of the dataUser
		// record below. Its BioId 6 is expected as FID=6, and Size=6 is the length of FPDATA.
		App.update("insert into employeesbio(EmployeeId,BioType,BioVersion,BioId,Bio) values(9001,'Fingerprint','9',6,'FPDATA')");
		assertEquals("isExist", app.submit("deviceCommands.jsp", "DevicceComOperation", "methodcall", "UserToDevice",
				"SerialNumber", "CMD2", "ValueOfCardPassFinger", "1 2 3",
				"dataUser", "501,,Ann,,,1,1234,77,,9001,0").body());
		// The comma fields map as follows: the first is PIN, the third Name, the sixth Grp, the
		// seventh Card and the eighth Passwd. The Verify part is expected as the literal text
		// shown.
		assertEquals("Add User|Pending|C:UniqueId:DATA USER PIN=501\tName=Ann\tPri=0\tPasswd=77\tCard=1234\tGrp=1"
				+ "\tVerify=ddl_Verification.SelectedValue\n"
				+ "Add User Fingerprint|Pending|C:UniqueId:DATA FP PIN=501\tFID=6\tValid=1\tSize=6\tTMP=FPDATA\n",
				commands("CMD2"));
	}

	static int connections() throws Exception {
		return Integer.parseInt(App.value("select count(*) from information_schema.processlist where db='ebioserver'"));
	}

	@Test
	public void sendingFingerprintsLeavesNoConnectionOpen() throws Exception {
		// Twenty records are joined by &, as dataUser expects. Choice " 3" sends fingerprints
		// only, and the test expects exactly one devicecommands row per record.
		StringBuilder employees = new StringBuilder("701,,E0,,,1,,,,9701,0");
		for (int i = 1; i < 20; i++) {
			employees.append("&70" + i + ",,E" + i + ",,,1,,,,9701,0");
		}
		int before = connections();
		app.submit("deviceCommands.jsp", "DevicceComOperation", "methodcall", "UserToDevice", "SerialNumber", "CMD5",
				"ValueOfCardPassFinger", " 3", "dataUser", employees.toString());
		assertEquals("20", App.value("select count(*) from devicecommands where SerialNumber='CMD5'"));
		// The process list counts connections to the schema. Fewer than ten new ones after twenty
		// records shows the servlet does not leave a connection open per record.
		assertTrue(connections() - before < 10);
	}

	@Test
	public void faceChoiceDropsPasswordAndCardAndSendsTheFace() throws Exception {
		App.update("insert into employeesbio(EmployeeId,BioType,BioVersion,BioId,Bio) values(9002,'Face','10',0,'RkFDRQ==')");
		app.submit("deviceCommands.jsp", "DevicceComOperation", "methodcall", "UserToDevice", "SerialNumber", "CMD3",
				"ValueOfCardPassFinger", " 4", "dataUser", "502,,Bo,,,1,1234,77,,9002,0");
		// With choice " 4", Passwd and Card are expected empty, and the face goes out as a DATA
		// UPDATE FACE command with SIZE=1648.
		assertEquals("Add User|Pending|C:UniqueId:DATA USER PIN=502\tName=Bo\tPri=0\tPasswd=\tCard=\tGrp=1"
				+ "\tVerify=ddl_Verification.SelectedValue\n"
				+ "Add User Face|Pending|C:UniqueId:DATA UPDATE FACE PIN=502\tFID=0\tSIZE=1648\tValid=1\tTMP=FACE\n",
				commands("CMD3"));
	}

	@Test
	public void blockAndUnblockEveryEmployeeGiven() throws Exception {
		// Two records joined by &. Blocking sets Grp=100 for each; unblocking only the first is
		// expected to set its Grp back to 1.
		String two = "601,,Cy,,,1,,,,1,0&602,,Di,,,1,,,,2,0";
		assertEquals("isExist", app.submit("deviceCommands.jsp", "DevicceComOperation", "methodcall", "blockToDevice",
				"SerialNumber", "CMD4", "dataUser", two).body());
		app.submit("deviceCommands.jsp", "DevicceComOperation", "methodcall", "UnblockToDevice", "SerialNumber", "CMD4",
				"dataUser", "601,,Cy,,,1,,,,1,0");
		assertEquals("Block User|Pending|C:UniqueId:DATA UPDATE USERINFO PIN=601\tName=Cy\tGrp=100\n"
				+ "Block User|Pending|C:UniqueId:DATA UPDATE USERINFO PIN=602\tName=Di\tGrp=100\n"
				+ "Un Block User|Pending|C:UniqueId:DATA UPDATE USERINFO PIN=601\tName=Cy\tGrp=1\n", commands("CMD4"));
	}
}
