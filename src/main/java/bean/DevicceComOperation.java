/*
 * Turns browser requests into queued device commands. doPost reads the "methodcall" parameter and
 * hands the request to one handler. Each handler builds a command string that starts with
 * "C:UniqueId:", inserts it into devicecommands with Status "Pending" for a serial number, and
 * writes "isExist" to the response. User handlers split a "dataUser" list and queue one or more
 * rows per user, and UserToDevice also loads fingerprint or face templates through a second
 * connection whose settings read() loads from DdSettings.txt. Handlers open the shared
 * DbConnectionAll connection before their inserts and call closeConnection afterwards, and in each
 * catch.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The fields below are per-instance state: read() overwrites the connection settings every time
 * UserToDevice processes a record.
 */
public class DevicceComOperation extends HttpServlet {

	private static final long serialVersionUID = 1L;

	ResultSet set = null;
	PreparedStatement ps = null;

	/**
	 * Settings for the employeesbio lookup, set one per line by read(). They stay empty until
	 * read() runs and become null for any line the file does not have.
	 */
	String Url = "";
	String Port = "";
	String Database = "";
	String Username = "";
	String Password = "";
	String error = "";

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) {

		// If methodcall is absent, the first equals call throws NullPointerException, the catch at
		// the end only prints it, and the response body stays empty.
		String methodcall = request.getParameter("methodcall");
		// Read here only for the log line; the handlers read the serial again themselves.
		String SerialNumber = request.getParameter("onClickSerialNumber");
		System.out.println(methodcall);
		System.out.println(SerialNumber+"jjj");
		try {
			// Matching is exact and case-sensitive; a value that matches no branch writes nothing
			// to the response.
			if (methodcall.equals("Opstamp")) {
				OPstamp(request, response);
			}
			else if (methodcall.equals("Tstamp")) {
				Tstamp(request, response);
			}
     else if (methodcall.equals("ClearLogsDevice")) {
				clearLogs(request, response);
			} else if (methodcall.equals("WebServerIP")) {
				WebServerIp(request, response);
			} else if (methodcall.equals("WebServerPort")) {
				WebServerPort(request, response);
			} else if (methodcall.equals("Restart")) {
				DeviceRestart(request, response);
			} else if (methodcall.equals("GATEWay")) {
				GateWay(request, response);
			} else if (methodcall.equals("SubNetMask")) {
				SubNetMask(request, response);
			}

			else if (methodcall.equals("UserToDevice")) {
				// The three user operations all take their record list from the dataUser
				// parameter. Their handlers read the device serial from "SerialNumber", not from
				// "onClickSerialNumber".
				String dataUser = request.getParameter("dataUser");
				System.out.println("main");
				UserToDevice(request, response,dataUser);
				System.out.println(dataUser);
				}
			else if (methodcall.equals("UnblockToDevice")) {
				String dataUserunblock = request.getParameter("dataUser");
				System.out.println("main");
				UnBlockToDevice(request, response, dataUserunblock);
				System.out.println(dataUserunblock);
				}
			else if (methodcall.equals("blockToDevice")) {
				String dataUserblock = request.getParameter("dataUser");
				System.out.println("main");
				BlockToDevice(request, response, dataUserblock);
				System.out.println(dataUserblock);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues a CHECK command. Only when the insert reports exactly one row does it set
	 * TransactionStamp to "0" for that serial in devices and answer "isExist"; if the insert
	 * affects zero rows, the response stays empty.
	 */
	public void Tstamp(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		try {
			System.out.println("dfgdfg");
			int status = 0;
			// Formats the current time in the JVM's default time zone with a 24-hour clock; every
			// handler stamps CreationDate this way.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String SerialNumber = request.getParameter("onClickSerialNumber");
			String Title = "Reset Transaction Stamp";
			// Every queued command has the same layout: "C:", the token UniqueId, ":", the verb
			// with its arguments, and a final newline.
			String DeviceCommand = "C:" + "UniqueId" + ":" + "CHECK" + "\n";
			String Type = "Reset Transaction Stamp";

			// Sets up DbConnectionAll.con, which the prepareStatement calls below use. The try
			// body and the catch both end with closeConnection so that every path reaches it.
			DbConnectionAll.connection();
			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			// String.valueOf on a null String returns the text "null", so a request without
			// onClickSerialNumber stores the word null as the serial.
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");
			
			System.out.println(sql);
			// executeUpdate returns the number of rows inserted, which decides whether the stamp
			// reset runs.
			status = insert.executeUpdate();

			if (status == 1) {
				String TransactionStamp = "0";
				// Both values are bound parameters, so the serial text cannot change the
				// statement; every devices row with that serial is updated.
				String sql1 = "Update devices Set " + "TransactionStamp =?"
						+ " WHERE SerialNumber =?";
				PreparedStatement update = DbConnectionAll.con.prepareStatement(sql1);
				update.setString(1, TransactionStamp);
				update.setString(2, String.valueOf(SerialNumber));

				update.executeUpdate();

				response.getWriter().write("isExist");
			}
			DbConnectionAll.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}
	}

	/**
	 * Follows the same path as Tstamp, but the follow-up update sets OpStamp to "0" instead. Both
	 * queue the same CHECK command and differ only in Title and Type.
	 */
	public void OPstamp(HttpServletRequest request,
			HttpServletResponse response) {
		try {

			int status = 0;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String SerialNumber = request.getParameter("onClickSerialNumber");
			String Title = "Reset OpStamp";
			String DeviceCommand = "C:" + "UniqueId" + ":" + "CHECK" + "\n";

			String Type = "Reset OpStamp";

			DbConnectionAll.connection();
			
			System.out.println("opStamp---enter");

			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate, Status)values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");

			status = insert.executeUpdate();

			if (status == 1) {
				String OpStamp = "0";
				String sql1 = "Update devices Set " + "OpStamp =?"
						+ " WHERE SerialNumber =?";
				PreparedStatement update = DbConnectionAll.con.prepareStatement(sql1);
				update.setString(1, OpStamp);
				update.setString(2, String.valueOf(SerialNumber));
				update.executeUpdate();
				response.getWriter().write("isExist");
			}
			DbConnectionAll.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}

	}

	/**
	 * Queues CLEAR LOG. Unlike the stamp handlers, it ignores the row count and writes "isExist"
	 * whenever no exception was thrown.
	 */
	public void clearLogs(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			System.out.println("Clear Logs---enter");
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String SerialNumber = request.getParameter("onClickSerialNumber");
			String Title = "Clear Logs";
			String DeviceCommand = "C:" + "UniqueId" + ":" + "CLEAR LOG" + "\n";
			String Type = "Clear Logs";

			DbConnectionAll.connection();
			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");

			insert.executeUpdate();

			response.getWriter().write("isExist");
			DbConnectionAll.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}
	}

	/**
	 * Queues a SET OPTION for ICLOCKSVRURL using the WebServerIP parameter. For a value v, the
	 * stored command is C:UniqueId:SET OPTION ICLOCKSVRURL=v followed by a newline.
	 */
	public void WebServerIp(HttpServletRequest request,
			HttpServletResponse response) {

		try {
			System.out.println("WebServerIp---enter");
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String IpAddress = request.getParameter("WebServerIP");
			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String SerialNumber = request.getParameter("onClickSerialNumber");
			String Title = "Change WebServerIP";
			String DeviceCommand = "C:" + "UniqueId" + ":"
					+ "SET OPTION ICLOCKSVRURL=" + field(IpAddress) + '\n';
			String Type = "Change WebServerIP";
			DbConnectionAll.connection();

			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");

			insert.executeUpdate();

			response.getWriter().write("isExist");
			DbConnectionAll.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}
	}

	/**
	 * Queues IclockSvrPort from the WebServerPort parameter. The text goes through as given, with
	 * only tabs and line breaks removed, so 8081 produces IclockSvrPort=8081.
	 */
	public void WebServerPort(HttpServletRequest request,
			HttpServletResponse response) {
		try {

			System.out.println("WebServerPort---enter");
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String Port = request.getParameter("WebServerPort");
			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String SerialNumber = request.getParameter("onClickSerialNumber");
			String Title = "Change WebServerPort";
			String DeviceCommand = "C:" + "UniqueId" + ":"
					+ "SET OPTION IclockSvrPort=" + field(Port) + '\n';
			String Type = "Change WebServerPort";
			DbConnectionAll.connection();

			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");
			
			insert.executeUpdate();

			response.getWriter().write("isExist");
			DbConnectionAll.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}

	}

	/**
	 * Queues REBOOT, with Title and Type both set to REBOOT; no arguments follow the verb.
	 */
	public void DeviceRestart(HttpServletRequest request,
			HttpServletResponse response) {

		try {
			System.out.println("restart---enter");
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();

			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String SerialNumber = request.getParameter("onClickSerialNumber");
			String Title = "REBOOT";
			String DeviceCommand = "C:" + "UniqueId" + ":" + "REBOOT" + "\n";
			String Type = "REBOOT";

			DbConnectionAll.connection();

			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");

			insert.executeUpdate();

			response.getWriter().write("isExist");
			DbConnectionAll.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}

	}

	/**
	 * Queues GATEIPAddress from the GateWay request parameter, using the same insert and response
	 * as the other network handlers.
	 */
	public void GateWay(HttpServletRequest request,
			HttpServletResponse response) {

		try {

			System.out.println("GateWay---enter");
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String GATEIPAddress = request.getParameter("GateWay");

			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String SerialNumber = request.getParameter("onClickSerialNumber");
			String Title = "Change GateWay";
			String DeviceCommand = "C:" + "UniqueId" + ":"
					+ "SET OPTION GATEIPAddress=" + field(GATEIPAddress) + '\n';
			String Type = "Change GateWay";

			DbConnectionAll.connection();
			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");

			insert.executeUpdate();

			response.getWriter().write("isExist");

			DbConnectionAll.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}

	}

	/**
	 * Queues NetMask from the SubNetMask request parameter and otherwise behaves like GateWay.
	 */
	public void SubNetMask(HttpServletRequest request,
			HttpServletResponse response) {

		try {
			System.out.println("GateWay---enter");
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String NetMask = request.getParameter("SubNetMask");

			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String SerialNumber = request.getParameter("onClickSerialNumber");
			String Title = "Change SubNetMask";
			String DeviceCommand = "C:" + "UniqueId" + ":"
					+ "SET OPTION NetMask=" + field(NetMask) + '\n';
			String Type = "Change SubNetMask";

			DbConnectionAll.connection();
			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");

			insert.executeUpdate();

			response.getWriter().write("isExist");
			DbConnectionAll.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}

	}
	
	/**
	 * For each user record, queues a USERINFO update with Grp fixed at 1 and writes "isExist" once
	 * all records are queued. Records are separated by "&" and fields by ",". Field 0 is the PIN,
	 * field 2 the name and field 9 a decimal id, so the record "E7,x,Ann,x,x,G1,R9,pw,x,42" queues
	 * PIN=E7 Name=Ann Grp=1.
	 */
	public void UnBlockToDevice(HttpServletRequest request,
			HttpServletResponse response,String dataUserunblock) {
		
		try {
			// A null list throws at once. An empty list gives one empty record, whose split has a
			// single element, so main[2] throws and nothing is queued.
			String[] MainDataUser = dataUserunblock.split("&");
			for (int j = 0; j <= MainDataUser.length-1; j++) {

			// Read inside the loop but identical for every record, so all commands in one request
			// go to the same serial.
			String SerialNumber = request.getParameter("SerialNumber");
			System.out.println(SerialNumber + "nav");
			String EmployeeDeviceCode = "";
			String EmployeeDeviceName = "";
			String EmployeeDeviceGroup = "";
			String EmployeeRFID = "";
			String EmployeeDevicePassword = "";
			String EmployeeDevicePRivilege = "0";
			// String.split drops trailing empty strings, so a record that ends with empty fields
			// gets a shorter array. For example, an empty field 9 at the end makes main[9] out of
			// range.
			String[] main = MainDataUser[j].split(",");
			EmployeeDeviceCode = main[0];
			EmployeeDeviceName = main[2];
			EmployeeDeviceGroup= main[5];
			EmployeeDevicePassword = main[7];
			EmployeeRFID = main[6];
			// A non-numeric field 9 throws and ends the whole loop. Rows already inserted for
			// earlier records stay queued, but "isExist" is not written.
			int EmployeeId = Integer.parseInt(main[9]);
			// Field 10 is optional. A record with only ten fields keeps privilege "0", and the
			// catch just calls closeConnection before this record's connection is opened.
			try{
			EmployeeDevicePRivilege = main[10];
			}catch(Exception e)
			{
				DbConnectionAll.closeConnection();
				e.printStackTrace();
			}
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();

			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			String Title;
			String DeviceCommand = "C:" + "UniqueId" + ":"
					+ "DATA UPDATE USERINFO PIN=" + field(EmployeeDeviceCode) + '\t'
					+ "Name=" + field(EmployeeDeviceName) + '\t' + "Grp=" + "1"
					+ '\n';
			String Type = "Un Block User";
			Title = Type + " " + EmployeeDeviceCode;

			// Opens and closes the shared connection once for each record, not once per request.
			DbConnectionAll.connection();

			String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
			PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
			insert.setString(1, Title);
			insert.setString(2, DeviceCommand);
			insert.setString(3, String.valueOf(SerialNumber));
			insert.setString(4, Type);
			insert.setString(5, CreationDate);
			insert.setString(6, ExecutionDate);
			insert.setString(7, "Pending");
			insert.executeUpdate();
			DbConnectionAll.closeConnection();

		}
			// Reached only if every record was queued without an exception.
			response.getWriter().write("isExist");
		
		}
		
		catch(Exception ee)
		{
			DbConnectionAll.closeConnection();
			ee.printStackTrace();
		}
		
	}
	
	/**
	 * Same record parsing as UnBlockToDevice, but it sends Grp=100 and queues only when
	 * SerialNumber is not the empty string.
	 */
	public void BlockToDevice(HttpServletRequest request,
			HttpServletResponse response,String dataUserblock) {
		
		try {
			String[] MainDataUser = dataUserblock.split("&");
			for (int j = 0; j <= MainDataUser.length-1; j++) {
				String SerialNumber = request.getParameter("SerialNumber");
				System.out.println(SerialNumber + "nav");
				String EmployeeDeviceCode = "";
				String EmployeeDeviceName = "";
				String  EmployeeDeviceGroup = "";
				String EmployeeRFID = "";
				String EmployeeDevicePassword = "";
				String EmployeeDevicePRivilege = "0";
				String[] main = MainDataUser[j].split(",");
				EmployeeDeviceCode = main[0];
				EmployeeDeviceName = main[2];
				EmployeeDeviceGroup= main[5];
				EmployeeDevicePassword = main[7];
				EmployeeRFID = main[6];
				int EmployeeId = Integer.parseInt(main[9]);
				try{
				EmployeeDevicePRivilege = main[10];
				}catch(Exception e)
				{
					DbConnectionAll.closeConnection();
					e.printStackTrace();
				}
				
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				java.util.Date date = new java.util.Date();

				String CreationDate = dateFormat.format(date);
				String ExecutionDate = "1900-01-01";
				String Title;
				// A missing SerialNumber parameter is null, which passes this check, so the row is
				// stored with the serial text null.
				if (!"".equals(SerialNumber)) {
					String DeviceCommand = "C:" + "UniqueId" + ":"
							+ "DATA UPDATE USERINFO PIN=" + field(EmployeeDeviceCode) + '\t'
							+ "Name=" + field(EmployeeDeviceName) + '\t' + "Grp=" + "100"
							+ '\n';
					String Type = "Block User";
					Title = Type + " " + EmployeeDeviceCode;

					DbConnectionAll.connection();

					String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
					PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
					insert.setString(1, Title);
					insert.setString(2, DeviceCommand);
					insert.setString(3, String.valueOf(SerialNumber));
					insert.setString(4, Type);
					insert.setString(5, CreationDate);
					insert.setString(6, ExecutionDate);
					insert.setString(7, "Pending");
					insert.executeUpdate();
					DbConnectionAll.closeConnection();
				}
			}
			response.getWriter().write("isExist");
			
			}catch(Exception ee)
			{
				DbConnectionAll.closeConnection();
				ee.printStackTrace();
			}
		
		}
	
	/**
	 * For each record, queues an Add User command and then, depending on the ValueOfCardPassFinger
	 * mode string, one command per stored fingerprint or face template. The mode is matched
	 * against fixed strings of the digits 1 to 4 separated by spaces, with a leading space when 1
	 * is absent. Any other string, such as "1 2 3 4", keeps both the password and the card and
	 * queues no templates.
	 */
	public void UserToDevice(HttpServletRequest request,
			HttpServletResponse response, String dataUser) {

		try {
			// A missing mode is null, so the first equals call below throws on the first record
			// and nothing is queued.
			String CheckedCardPassFinger = request.getParameter("ValueOfCardPassFinger");


			System.out.println("main" + " ============= ==== "+ CheckedCardPassFinger+ "s");
			String[] MainDataUser = dataUser.split("&");
			for (int j = 0; j <= MainDataUser.length-1; j++) {

			String SerialNumber = request.getParameter("SerialNumber");
			System.out.println(SerialNumber + "nav");
			String EmployeeDeviceCode = "";
			String EmployeeDeviceName = "";
			String EmployeeDeviceGroup = "";
			String EmployeeRFID = "";
			String EmployeeDevicePassword = "";
			String EmployeeDevicePRivilege = "0";
			String[] main = MainDataUser[j].split(",");
			EmployeeDeviceCode = main[0];
			EmployeeDeviceName = main[2];
			EmployeeDeviceGroup= main[5];
			EmployeeDevicePassword = main[7];
			EmployeeRFID = main[6];
			int EmployeeId = Integer.parseInt(main[9]);
			try{
			EmployeeDevicePRivilege = main[10];
			}catch(Exception e)
			{
				DbConnectionAll.closeConnection();
				e.printStackTrace();
			}

			// Drop the password or the card when the chosen verification mode does not use it
			if (CheckedCardPassFinger.equals("1 3")
					|| CheckedCardPassFinger.equals("1")
					|| CheckedCardPassFinger.equals(" 3")
					|| CheckedCardPassFinger.equals(" 4")
					|| CheckedCardPassFinger.equals("1 4")) {
				EmployeeDevicePassword = "";
				System.out.println("nopass" + "  " + "=" + "==" + EmployeeRFID);
			}

			// Checked case by case, these are exactly the strings in this set without a 1. " 3"
			// and " 4" are in both lists, so they clear both the password and the card.
			if (CheckedCardPassFinger.equals(" 2 3")
					|| CheckedCardPassFinger.equals(" 2 4")
					|| CheckedCardPassFinger.equals(" 2")
					|| CheckedCardPassFinger.equals(" 3")
					|| CheckedCardPassFinger.equals(" 4")) {
				System.out.println("nocard");
				EmployeeRFID = "";
			}

			// This call catches its own exceptions, so a failed Add User insert does not stop the
			// template lookup or the later records.
			ExecuteDeviceCommands_AddUser(request, response, SerialNumber,
					EmployeeDeviceCode, EmployeeDeviceName,
					EmployeeDevicePRivilege, EmployeeDevicePassword,
					EmployeeRFID, EmployeeDeviceGroup);

			// Reloads the settings for every record before building the URL. Class.forName loads
			// the MySQL driver class so DriverManager can resolve the jdbc:mysql URL.
			read();
			Class.forName("com.mysql.jdbc.Driver");
			String ConnectionUrl = "jdbc:mysql://" + Url + ":" + Port + "/"
					+ Database + "?" + "user=" + Username + "&password="
					+ Password;

				 
			// Only modes that contain 3 load fingerprint templates, and only modes that contain 4
			// load faces; the two branches never both run.
			if (CheckedCardPassFinger.equals("1 2 3")
					|| CheckedCardPassFinger.equals("1 3")
					|| CheckedCardPassFinger.equals(" 2 3")
					|| CheckedCardPassFinger.equals(" 3")) {
				Connection con =null;
			
				con = DriverManager.getConnection(ConnectionUrl);
				// EmployeeId is an int from parseInt, so only its decimal digits and an optional
				// minus sign enter the query text.
				String sql = "select * from employeesbio where EmployeeId='"
						+ EmployeeId+"'AND BioType='Fingerprint'";
				System.out.println(sql);
				Statement stmt = con.createStatement();
				System.out.println("");
				ResultSet sets = stmt.executeQuery(sql);
				// Each row becomes one command: BioId is used as FID and Bio as the template text,
				// so three stored fingerprints queue three rows.
				while (sets.next()) {
					String FID = "";
					String Fingerprint = "";
					FID = sets.getString("BioId");

					Fingerprint = sets.getString("Bio");

					ExecuteDeviceCommands_AddUserFingerPrint(EmployeeDeviceCode,FID,Fingerprint,SerialNumber );
					 
					
				}
				con.close();

			} else if (CheckedCardPassFinger.equals("1 2 4")
					|| CheckedCardPassFinger.equals("1 4")
					|| CheckedCardPassFinger.equals(" 2 4")
					|| CheckedCardPassFinger.equals(" 4")) {
							
				Connection con =null;
				
				con = DriverManager.getConnection(ConnectionUrl);

				// Same lookup as the fingerprint branch, but filtered on BioType 'Face', with each
				// row handed to ExecuteDeviceCommands_AddUserFace.
				String sql = "select * from employeesbio where EmployeeId='"
						+ EmployeeId + "' AND BioType= 'Face' ";
				Statement stmt = con.createStatement();
				System.out.println("");
				ResultSet sets = stmt.executeQuery(sql);
				System.out.println("face4$$$$#$#$#$#");
				while (sets.next()) {
					String FID = "";
					String Face = "";

					FID = sets.getString("BioId");
					Face = sets.getString("Bio");
					
					ExecuteDeviceCommands_AddUserFace(EmployeeDeviceCode,FID,Face,SerialNumber );
					
					
				}
				con.close();
			}
			
			// Runs once per record, after the Add User and template inserts; each of those has
			// already closed the shared connection itself.
			DbConnectionAll.closeConnection();

			}
			
			// Written only after every record completed without an exception reaching the outer
			// catch.
			response.getWriter().write("isExist");
		}

		catch (Exception e) {
		   DbConnectionAll.closeConnection();
			e.printStackTrace();
		}

	}
	

	/**
	 * Builds and queues a DATA USER command. The card is converted first, and the insert is
	 * skipped when SerialNumber is empty. Any exception, including one from converting the card,
	 * is printed and leaves nothing queued for this user.
	 */
	public void ExecuteDeviceCommands_AddUser(HttpServletRequest request,
			HttpServletResponse response, String SerialNumber,
			String EmployeeDeviceCode, String EmployeeDeviceName,
			String EmployeeDevicePRivilege, String EmployeeDevicePassword,
			String EmployeeRFID, String EmployeeDeviceGroup) {

		try {
			String strCard = "";
			// Card text made only of characters the pattern accepts, such as 12345, is sent
			// unchanged. Other text is parsed as a decimal int and sent as lowercase hex; if
			// parsing fails, the catch skips this user.
			if (EmployeeRFID != "") {
				Pattern p = Pattern.compile("[a-zA-z0-9]*");

				if (p.matcher(EmployeeRFID).matches()) {
					strCard = EmployeeRFID;
					System.out.println(strCard + "=========================");
				} else {
					strCard = Integer.toHexString(Integer
							.parseInt(EmployeeRFID));
				}
			}

			// strCard is not passed through field because both branches yield only characters the
			// pattern accepts or hex digits, neither of which includes a tab or line break.
			String DeviceCommand = "C:" + "UniqueId" + ":"
					+ "DATA USER PIN=" + field(EmployeeDeviceCode) + '\t' + "Name="
					+ field(EmployeeDeviceName) + '\t' + "Pri="
					+ field(EmployeeDevicePRivilege) + '\t' + "Passwd="
					+ field(EmployeeDevicePassword) + '\t' + "Card=" + strCard + '\t'
					+ "Grp=" + field(EmployeeDeviceGroup) +
					'\t' + "Verify="
					+ "ddl_Verification.SelectedValue" + '\n';
			String Type = "Add User";
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";
			if (!"".equals(SerialNumber)) {
				String Title = Type + " " + EmployeeDeviceCode;

				DbConnectionAll.connection();

				String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
				PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
				insert.setString(1, Title);
				insert.setString(2, DeviceCommand);
				insert.setString(3, String.valueOf(SerialNumber));
				insert.setString(4, Type);
				insert.setString(5, CreationDate);
				insert.setString(6, ExecutionDate);
				insert.setString(7, "Pending");
				insert.executeUpdate();
				DbConnectionAll.closeConnection();

			}

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();

		}

	}

	/**
	 * Queues one DATA FP command for a single template. FID and the template are inserted as
	 * given, and Size is the template's character count, so a 1000-character template gives
	 * Size=1000. A null template throws on length(), and the catch skips the insert.
	 */
	public void ExecuteDeviceCommands_AddUserFingerPrint(
			String EmployeeDeviceCode, String FID, String FingerPrint,
			String SerialNumber) {

		try {
			String length = String.valueOf(FingerPrint.length());
			String DeviceCommand = "C:" + "UniqueId" + ":"
					+ "DATA FP PIN=" + field(EmployeeDeviceCode) + '\t' + "FID=" + FID
					+ '\t' + "Valid=1" + '\t' + "Size=" + length + '\t'
					+ "TMP=" + FingerPrint + '\n';
			String Type = "Add User Fingerprint";
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";

			if (!"".equals(SerialNumber)) {
				String Title = "Add User " + EmployeeDeviceCode
						+ " Fingerprint " + FID;

				DbConnectionAll.connection();
				String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
				PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
				insert.setString(1, Title);
				insert.setString(2, DeviceCommand);
				insert.setString(3, String.valueOf(SerialNumber));
				insert.setString(4, Type);
				insert.setString(5, CreationDate);
				insert.setString(6, ExecutionDate);
				insert.setString(7, "Pending");
				insert.executeUpdate();
				DbConnectionAll.closeConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();

		}

	}

	/**
	 * Queues one DATA UPDATE FACE command. The template goes in after Base64 decoding, and SIZE is
	 * always the literal "1648". Text that is not valid Base64 makes decode throw
	 * IllegalArgumentException, and nothing is queued.
	 */
	public void ExecuteDeviceCommands_AddUserFace(String EmployeeDeviceCode,
			String FID, String Face, String SerialNumber) {

		try {

			System.out.println("under face method");

			// The stored face template is Base64-encoded
			byte[] barr = Base64.getDecoder().decode(Face);
			// new String(byte[]) decodes with the platform default charset, so the decoded bytes
			// become characters under the JVM's default encoding.
			String decodeFace = new String(barr);

			String DeviceCommand = "C:" + "UniqueId" + ":"
					+ "DATA UPDATE FACE PIN=" + field(EmployeeDeviceCode) + '\t'
					+ "FID=" + FID + '\t' + "SIZE=" + "1648" + '\t'
					+ "Valid=1" + '\t' + "TMP=" + decodeFace + '\n';
			String Type = "Add User Face";
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date();
			String CreationDate = dateFormat.format(date);
			String ExecutionDate = "1900-01-01";

			// Empty serial skips the insert, the same guard ExecuteDeviceCommands_AddUser and
			// ExecuteDeviceCommands_AddUserFingerPrint use.
			if (!"".equals(SerialNumber)) {

				String Title = "Add User " + EmployeeDeviceCode + " Face "
						+ FID;

				DbConnectionAll.connection();
				String sql = "Insert into devicecommands(Title,DeviceCommand,SerialNumber,Type,CreationDate,ExecutionDate,Status )values(?,?,?,?,?,?,?)";
				PreparedStatement insert = DbConnectionAll.con.prepareStatement(sql);
				insert.setString(1, Title);
				insert.setString(2, DeviceCommand);
				insert.setString(3, String.valueOf(SerialNumber));
				insert.setString(4, Type);
				insert.setString(5, CreationDate);
				insert.setString(6, ExecutionDate);
				insert.setString(7, "Pending");
				insert.executeUpdate();
				DbConnectionAll.closeConnection();

			}

		} catch (Exception e) {
			e.printStackTrace();
			DbConnectionAll.closeConnection();
		}

	}

	/**
	 * Removes every tab, carriage return and line feed, so "Ann\tLee" becomes "AnnLee". That stops
	 * a value from adding a key=value pair or ending the command early. Null is returned
	 * unchanged.
	 */
	private static String field(String value) {
		return value == null ? null : value.replaceAll("[\\t\\r\\n]", "");
	}

	/**
	 * Reads the first five lines of DdSettings.txt, resolved against the JVM's working directory,
	 * in the order host, port, database, user, password. If the file cannot be opened, the error
	 * is printed and the earlier values remain.
	 */
	public void read() {

		try {
			FileReader reader = new FileReader("DdSettings.txt");

			BufferedReader bufferedReader = new BufferedReader(reader);

			Url = bufferedReader.readLine();
			Port = bufferedReader.readLine();
			Database = bufferedReader.readLine();
			Username = bufferedReader.readLine();
			Password = bufferedReader.readLine();

			reader.close();

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

}
