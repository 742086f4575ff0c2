package bean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.http.HttpServlet;

/**
 * Only init is overridden; all of the servlet's work is done by the timer task it schedules, and
 * request handling is left to HttpServlet.
 */
public class testservlet1 extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private Statement st;
	private ResultSet rs;
	PreparedStatement ps;
	String Url = "";
	String Port = "";
	String Database = "";
	String Username = "";
	String Password = "";
	/**
	 * The daemon timer created in init; the shown code cancels it only when the startup sleep is
	 * interrupted and the error file is written.
	 */
	Timer timer;
	/**
	 * Replaced with a new object for each punch record in the first phase and read only while that
	 * record is processed.
	 */
	ObjDeviceLogs objDeviceLogs;
	/**
	 * Scratch buffers for splitting an employee code into letters and digits; every use first
	 * clears them with setLength(0), and they are touched only inside the timer task's run method.
	 */
	StringBuffer alpha = new StringBuffer();
	StringBuffer num = new StringBuffer();

	/**
	 * Builds the polling task, schedules it on a daemon timer to start at once and repeat every
	 * 3000 ms, then blocks for three seconds before returning so the first pass can begin.
	 */
	public void init() {
		final TimerTask task = new TimerTask() {
			int prevCount = 0;

			@Override
			public void run() {
				try {
					try {
						// Closing before connecting starts the phase on a new connection whatever
						// the previous pass left open.
						DbConnection.CloseConnection();
						DbConnection.connection();
						{
							// Every staging row is copied into memory, and the connection is
							// closed, before any processing, because the per-record steps below
							// open and close the shared connection and would end an open result
							// set.
							ArrayList<ArrayList<String>> Total_list = new ArrayList<>();
							PreparedStatement pstmt = DbConnection.con
									.prepareStatement("Select * from transactionsdump");
							ResultSet rs = pstmt.executeQuery();
							while (rs.next()) {
								ArrayList<String> set = new ArrayList<>();
								set.add(rs.getString("DeviceTransactionName"));
								set.add(rs.getString("DeviceTransactionData"));
								set.add(rs.getString("DeviceTransactionId"));
								Total_list.add(set);
							}
							DbConnection.CloseConnection();
							String TableName = "";

							// These, and TableName above, live outside the per-row loop, so the
							// CREATE TABLE attempt happens only when the month or year changes
							// between consecutive records of the pass; starting at 0 means the
							// first record always triggers it.
							int intCurMonth = 0;
							int intCurYear = 0;

							Iterator<ArrayList<String>> it = Total_list.iterator();

							while (it.hasNext()) {

								ArrayList<String> adata = it.next();

								String FileName = adata.get(0);
								String StrData = adata.get(1);

								// The row name is split on underscores, with part 1 taken as the
								// transaction stamp and part 2 as the device serial number; a name
								// with fewer than three parts throws here, which ends the phase
								// and keeps the row.
								String splitFile[] = FileName.split("_");
								String TransStamp = splitFile[1];
								String SerialNum = splitFile[2];
								String PunchDirection = "";
								String DeviceTransactionId = adata.get(2);
								int DeviceID = 0;

								// ================ selecting DeviceId from devices ===================
								DbConnection.connection();
								PreparedStatement psDevice = DbConnection.con
										.prepareStatement("SELECT * FROM devices WHERE SerialNumber" + " =?");
								psDevice.setString(1, SerialNum);
								ResultSet rs1 = psDevice.executeQuery();

								// When no device has this serial, DeviceID stays 0 and the records
								// are still inserted with device id 0.
								if (rs1.next()) {
									DeviceID = rs1.getInt("DeviceID");
									System.out.println("yes serialNum exist");
								}
								DbConnection.CloseConnection();

								// Newlines become commas so a single split gives one entry per
								// record; a comma inside a record therefore also splits that
								// record into separate entries.
								String strLoadData = StrData.replace('\n', ',');
								String strData[] = strLoadData.split(",");
								ResultSet rsfind = null;
								for (int i = 0; i <= strData.length - 1; i++) {
									// Empty and whitespace-only entries, such as those left by
									// consecutive newlines, are skipped rather than treated as
									// records.
									if (strData[i] == null || strData[i].trim().length() == 0) {
										continue;
									}
									String strlogData = strData[i];
									// Tabs also become commas, so the fields are 0 user code, 1
									// date-time, 2 punch state, 3 verify mode, 4 work code, 5 and
									// 6 coordinates; a record with no second field throws at the
									// next line, which ends the phase and keeps the dump.
									String logdata = strlogData.replace('\t', ',');
									String dataLog[] = logdata.split(",");
									String PinDirection = "";
									PinDirection = dataLog[1];
									objDeviceLogs = new ObjDeviceLogs();
									objDeviceLogs.DeviceId = DeviceID;
									objDeviceLogs.DeviceDirection = "altinout";
									objDeviceLogs.DeviceEmpCode = dataLog[0];
									objDeviceLogs.DeviceEmpCode = objDeviceLogs.DeviceEmpCode.replace('\n', ' ');
									objDeviceLogs.LogDateInString = dataLog[1];
									SimpleDateFormat sdfqDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									// A full yyyy-MM-dd HH:mm:ss value is 19 characters, so any
									// trimmed value of 17 or fewer fails here; the stamp update
									// and dump delete after the loop still run, so the later
									// records of this dump are dropped.
									if (!(dataLog[1].trim().length() > 17)) {
										// invalid date-time ends this dump
										System.out.println("break");
										break;
									} else {
										System.out.println(dataLog[1].trim().length());
										// A value that passes the length test but cannot be parsed
										// throws ParseException, which no inner catch handles, so
										// the phase ends and the dump is kept; formatting the
										// parsed Date back gives the canonical text stored as
										// LogDate.
										Date date = sdfqDate.parse(dataLog[1]);
										System.out.println(sdfqDate.format(date) + "----===date");

										DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
										// Parsed from the reformatted text so it matches the
										// stored LogDate; it is used only for the month and year
										// that pick the table.
										LocalDateTime ldt = LocalDateTime.parse(sdfqDate.format(date), f);

										objDeviceLogs.LogDateInString = sdfqDate.format(date);
										try {
											// Field 2 is read twice, as the punch direction here
											// and as AttState below; a missing field leaves
											// PunchDirection empty, which the test below maps to
											// out. Only 0 means in: 0 gives in, 1 or any other
											// value gives out.
											PunchDirection = dataLog[2];
											objDeviceLogs.PunchDirectionId = PunchDirection;
										} catch (Exception ex) {
										}
										if ("0".equals(PunchDirection)) {
											objDeviceLogs.DeviceDirection = "in";
										} else {
											objDeviceLogs.DeviceDirection = "out";
										}
										String AttState = "";
										String VerifyMode = "";
										try {
											// Each optional field falls back on its own when
											// missing: attendance state and verify mode become
											// empty strings, work code becomes 0, and the two
											// coordinates keep whatever the new object holds.
											AttState = dataLog[2];
										} catch (Exception ex) {
											AttState = "";
										}
										try {
											VerifyMode = dataLog[3];
										} catch (Exception ex) {
											VerifyMode = "";
										}
										try {
											objDeviceLogs.WorkCode = dataLog[4].trim();
										} catch (Exception ex) {
											objDeviceLogs.WorkCode = "0";
										}
										try {
											objDeviceLogs.Langitude = dataLog[5].trim();
										} catch (Exception ex) {
										}
										try {
											objDeviceLogs.Lattitude = dataLog[6].trim();
										} catch (Exception ex) {
										}
										objDeviceLogs.DeviceId = DeviceID;
										// DownloadDate is the server's current local time, in the
										// same format as LogDate.
										SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										Date now = new Date();
										String strDate = sdfDate.format(now);
										objDeviceLogs.DownloadDate = strDate;
										String Direction = "";
										String sDeviceShortName = "";

										String DevDirection = null;
										DbConnection.CloseConnection();
										DbConnection.connection();
										// This is looked up once per record. A device row that is
										// missing, or has no DeviceDirection, matches no case below.
										ResultSet rs2 = DbConnection.con.prepareStatement(
												"Select DeviceDirection,DeviceSName from devices where DeviceId " + "='"
														+ DeviceID + "';")
												.executeQuery();

										if (rs2.next()) {
											DevDirection = rs2.getString(1);
											sDeviceShortName = rs2.getString(2);
										}
										DbConnection.CloseConnection();
										// "in" and "out" force the stored Direction, "altinout"
										// stores an empty one, and "inout" takes the punch-derived
										// value. Any other value, or none, also leaves Direction empty. C1
										// always gets the punch-derived value.
										switch (String.valueOf(DevDirection)) {
										case "in":
											Direction = "in";
											break;
										case "out":
											Direction = "out";
											break;
										case "altinout":
											Direction = "";
											break;
										case "inout":
											Direction = objDeviceLogs.DeviceDirection;
											break;
										}

										// The non-short-circuit | gives the same result as ||
										// here; for records in months 3, 3 and 4 of one year, the
										// create attempt runs for the first and third only.
										boolean MonthYearChanged = intCurMonth != ldt.getMonth().getValue()
												| intCurYear != ldt.getYear();
										if (MonthYearChanged) {

											int intMonth = ldt.getMonth().getValue();
											int intYear = ldt.getYear();

											// The month is not zero-padded, so month 3 gives
											// deviceLogs_3_ followed by the four-digit year.
											TableName = intMonth + "_" + intYear;
											TableName = "deviceLogs_" + TableName;
											// CREATE TABLE fails when the table already exists,
											// and that failure is swallowed, so this step only
											// creates a missing table. Any other failure is
											// swallowed too, and the insert below then throws,
											// which ends the phase and keeps the dump.
											try {
												DbConnection.connection();
												String sql = "CREATE TABLE "
														+ TableName
														+ " ( DeviceLogId int(255) NOT NULL AUTO_INCREMENT,DownloadDate datetime DEFAULT NULL, DeviceId int(11) NOT NULL,UserId varchar(50) NOT NULL,LogDate datetime NOT NULL,Direction varchar(255) DEFAULT NULL,AttDirection varchar(255) DEFAULT NULL,C1 varchar(255) DEFAULT NULL,C2 varchar(255) DEFAULT NULL,C3 varchar(255) DEFAULT NULL,C4 varchar(255) DEFAULT NULL,C5 varchar(255) DEFAULT NULL,C6 varchar(255) DEFAULT NULL,C7 varchar(255) DEFAULT NULL,WorkCode varchar(255) DEFAULT NULL,PRIMARY KEY (UserId,LogDate), KEY DeviceLogId (DeviceLogId)) ENGINE=INNODB DEFAULT CHARSET=utf8;";
												DbConnection.stmt.executeUpdate(sql);
												DbConnection.CloseConnection();
												System.out.println("created");

											} catch (Exception ex1) {
											}
										}
										// Stored after the create attempt so the next record is
										// compared against this one.
										intCurMonth = ldt.getMonth().getValue();
										intCurYear = ldt.getYear();

										try {
											DbConnection.connection();

											// A duplicate key is skipped so the employee lookup still
											// runs for this record. Any other failed insert ends the
											// phase and keeps the dump for the next pass.
											try {

												// The table name is concatenated rather than bound
												// because SQL parameters cannot name a table; it is
												// always set by this point, since the first record
												// of the pass enters the block above.
												String sql1 = "INSERT INTO " + TableName
														+ "(DeviceId,LogDate,UserId,Direction,DownloadDate,WorkCode,C1,C4,C5) values(?,?,?,?,?,?,?,?,?)";
												PreparedStatement pstmt1 = DbConnection.con.prepareStatement(sql1);
												pstmt1.setInt(1, objDeviceLogs.DeviceId);
												pstmt1.setString(2, objDeviceLogs.LogDateInString);
												pstmt1.setString(3, objDeviceLogs.DeviceEmpCode.trim());
												pstmt1.setString(4, Direction);
												pstmt1.setString(5, objDeviceLogs.DownloadDate);
												pstmt1.setString(6, objDeviceLogs.WorkCode);
												// C1 gets the punch-derived in/out, C4 the
												// attendance state and C5 the verify mode; the
												// UserId and LogDate primary key of tables created
												// above is what turns a re-read dump into
												// duplicate-key errors instead of repeated rows.
												pstmt1.setString(7, objDeviceLogs.DeviceDirection);
												pstmt1.setString(8, AttState);
												pstmt1.setString(9, VerifyMode);
												pstmt1.executeUpdate();

											} catch (SQLIntegrityConstraintViolationException e1) {
											}

											// The connection is closed and reopened between the
											// insert and the employee lookup, as every step in
											// this task is.
											DbConnection.CloseConnection();

											System.out.println("hello");
											DbConnection.connection();
											// This lookup does not filter on RecordStatus, unlike
											// those in the users phase, so any row carrying this
											// device code, active or not, stops a new employee
											// being created.
											PreparedStatement psFind = DbConnection.con.prepareStatement(
													"Select EmployeeId," + "ContactNo,EmployeeCode," + "EmployeeName " + "From " + "employees "
															+ "Where " + "EmployeeCodeInDevice=?");
											psFind.setString(1, objDeviceLogs.DeviceEmpCode.trim());
											rsfind = psFind.executeQuery();

											if (!(rsfind.next())) {
												System.out.println("hello resultset");
												ObjEmployee objemployee = new ObjEmployee();
												// The trimmed device code serves as the new row's
												// employee code, name and device code.
												objemployee.EmployeeCode = objDeviceLogs.DeviceEmpCode.trim();
												objemployee.EmployeeName = objDeviceLogs.DeviceEmpCode.trim();
												objemployee.DeviceCode = objDeviceLogs.DeviceEmpCode.trim();
												alpha.setLength(0);
												num.setLength(0);

												// The code is split by character class: letters go
												// to StringCode and digits to NumericCode, and
												// anything else is dropped, e.g. "AB-12" gives "AB"
												// and 12. A code with no digits gets NumericCode 0.
												// One too large for an int makes parseInt throw.
												// Here the catch at the end of this block skips the
												// insert and moves to the next record.
												for (int j = 0; j < objemployee.EmployeeCode.length(); j++) {
													if (Character.isDigit(objemployee.EmployeeCode.charAt(j))) {
														num.append(objemployee.EmployeeCode.charAt(j));
													} else if (Character.isAlphabetic((objemployee.EmployeeCode.charAt(j)))) {
														alpha.append(objemployee.EmployeeCode.charAt(j));
													}
												}
												objemployee.StringCode = alpha.toString();
												objemployee.NumericCode = num.toString().equals("") ? 0 : Integer.parseInt(num.toString());
												// Fixed defaults for company, department, category,
												// type, status and dates; the users phase sets the
												// same values in each of its employee-creating
												// branches.
												objemployee.CompanySName = "Default";
												objemployee.CompanyId = 1;
												objemployee.DepartmentSName = "Default";
												objemployee.DepartmentId = 1;
												objemployee.CategorySName = "Default";
												objemployee.CategoryId = 1;
												objemployee.EmployementType = "Permanent";
												objemployee.Gender = "Male";
												objemployee.Status = "Working";
												objemployee.Designation = "";
												objemployee.HolidayGroup = -1;
												objemployee.Grade = "";
												objemployee.ShiftGroupId = 0;
												objemployee.Team = "";
												objemployee.Privilege = "0";
												objemployee.DOJ = "1900-01-01";
												objemployee.DOR = "3000-01-01";
												objemployee.DOC = "1900-01-01";
												try {
													// Only name, code and device code are bound; the
													// defaults and the letters and number split from the
													// code go into the SQL text as quoted literals.
													// Location and ShiftRosterId are not assigned here,
													// so the row gets whatever the new ObjEmployee
													// already holds, and C7 receives Privilege 0.
													String str = "Insert into employees" + "(EmployeeName," + "EmployeeCode,"
															+ "Gender,"
															+ "CompanyId,DepartmentId,Designation,CategoryId,EmployementType,"
															+ "Status,DOJ,DOR,DOC,EmployeeCodeInDevice," + "StringCode,"
															+ "NumericCode,Location,Grade,Team,"
															+ "HolidayGroup,ShiftGroupId,ShiftRosterId,RecordStatus,C7) values(?,?,'"
															+ objemployee.Gender.trim() + "','" + objemployee.CompanyId
															+ "','" + objemployee.DepartmentId + "'," + "'"
															+ objemployee.Designation + "'," + "'" + objemployee.CategoryId
															+ "','" + objemployee.EmployementType + "'," + "'"
															+ objemployee.Status + "'," + "'" + objemployee.DOJ + "'," + "'"
															+ objemployee.DOR + "'," + "'" + objemployee.DOC + "',?," + "'"
															+ objemployee.StringCode + "'," + "'"
															+ objemployee.NumericCode + "'," + "'" + objemployee.Location
															+ "','" + objemployee.Grade + "','" + objemployee.Team + "',"
															+ objemployee.HolidayGroup + "," + objemployee.ShiftGroupId
															+ "," + objemployee.ShiftRosterId + ",1," + "'"
															+ objemployee.Privilege + "')";
													System.out.println(str);
													PreparedStatement pp = DbConnection.con.prepareStatement(str);
													pp.setString(1, objemployee.EmployeeName.trim());
													pp.setString(2, objemployee.EmployeeCode.trim());
													pp.setString(3, objemployee.DeviceCode.trim());
													pp.executeUpdate();
													pp.close();
												} catch (Exception e) {
													// A failed employee insert is printed and skipped;
													// the record's log row has already been written by
													// then.
													e.printStackTrace();
												}

											}
											DbConnection.CloseConnection();

										} catch (NumberFormatException e1) {
										}

									}

								}

								// update the device's transaction stamp
								DbConnection.connection();
								// The stamp from the dump's name is stored on the device even when
								// a bad date-time ended the record loop early.
								String sql = "Update devices Set TransactionStamp " + "=?"
										+ "WHERE SerialNumber" + " =?";
								PreparedStatement psStamp = DbConnection.con.prepareStatement(sql);
								psStamp.setString(1, TransStamp);
								psStamp.setString(2, SerialNum);
								psStamp.executeUpdate();
								psStamp.close();
								DbConnection.CloseConnection();

								System.out.println("update tras");

								// remove the processed transactions dump
								DbConnection.connection();
								// The row is deleted only after all its records are handled, so an
								// exception escaping earlier jumps past this point and the row is
								// processed again on the next pass.
								String sql3 = "Delete From transactionsdump" + "  WHERE DeviceTransactionId" + " =?";
								PreparedStatement stt = DbConnection.con.prepareStatement(sql3);
								stt.setString(1, DeviceTransactionId);
								stt.executeUpdate();
								stt.close();
								DbConnection.CloseConnection();

								System.out.println("delete tras");

							}
						}
					} catch (Exception error) {
						// Any exception escaping a record ends the whole transactions phase for
						// this pass, leaving the current and all later dump rows in place; the
						// users phase below still runs.
						DbConnection.CloseConnection();
						error.printStackTrace();

					} finally {
						// Closes the shared static connection directly, whatever state the phase
						// left it in.
						if (DbConnection.con != null) {
							try {
								DbConnection.con.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}

					try {
						DbConnection.CloseConnection();

						// Same snapshot pattern as the transactions phase: read every users dump
						// row, close, then process each with its own connect and close steps.
						ArrayList<ArrayList<String>> Total_list = new ArrayList<>();
						DbConnection.connection();
						PreparedStatement pstmt = DbConnection.con.prepareStatement("Select * from usersdump");
						ResultSet rs = pstmt.executeQuery();
						while (rs.next()) {
							ArrayList<String> set = new ArrayList<>();
							set.add(rs.getString("DeviceUserName"));
							set.add(rs.getString("DeviceUserData"));
							set.add(rs.getString("DeviceUserId"));
							Total_list.add(set);
						}
						DbConnection.CloseConnection();

						Iterator<ArrayList<String>> it = Total_list.iterator();

						while (it.hasNext()) {

							ArrayList<String> adata = it.next();

							String UserName = adata.get(0);
							String StrData = adata.get(1);

							// Part 1 of the underscore-split name is the operation stamp and part
							// 2 the device serial; fewer than three parts throws and ends this
							// phase with the row kept.
							String splitFile[] = UserName.split("_");
							String OpStamp = splitFile[1];
							String SerialNum = splitFile[2];
							int OperationCommandCode = 0;
							String CommandExecutedOn = "";
							String DeviceUserId = adata.get(2);
							int DeviceID = 0;

							// ================ selecting DeviceId from devices ===================
							DbConnection.connection();
							PreparedStatement psDevice = DbConnection.con.prepareStatement("SELECT * FROM devices WHERE SerialNumber"
									+ " =?");
							psDevice.setString(1, SerialNum);
							ResultSet rs1 = psDevice.executeQuery();

							if (rs1.next()) {
								DeviceID = rs1.getInt("DeviceID");
							}
							DbConnection.CloseConnection();

							String strLoadData = StrData.replace('\n', ',');
							String strData[] = strLoadData.split(",");
							for (int i = 0; i <= strData.length - 1; i++) {
								if (strData[i] == null || strData[i].trim().length() == 0) {
									continue;
								}
								// The tab split is used for the operation-log test and time; the
								// record-type branches below split the record again, on '=' and on
								// tabs.
								String sign[] = strData[i].split("\t");

								if (sign[0].contains("OPLOG"))
								{
									// The code number is the text after "OPLOG ", so "OPLOG 9"
									// gives 9; this parse sits outside the try, so a non-numeric
									// code throws to the phase handler, which ends the phase and
									// keeps the dump.
									OperationCommandCode = Integer.parseInt(sign[0].replace("OPLOG ", ""));
									try {
										DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
										// The third tab field is the execution time;
										// LocalDateTime.toString writes it in ISO form with a T
										// separator and leaves out the seconds when they are zero,
										// and that text is both the duplicate key and the stored
										// value.
										LocalDateTime ldt = LocalDateTime.parse(sign[2], f);
										CommandExecutedOn = ldt.toString();
										DbConnection.connection();

										ResultSet rsfindOperationDup = null;
										PreparedStatement psDup = DbConnection.con.prepareStatement(
												"Select 1 from deviceoperationlogs where SerialNumber=?"
														+ " and DeviceOperationLogExecutedOn=?");
										psDup.setString(1, SerialNum);
										psDup.setString(2, CommandExecutedOn);
										rsfindOperationDup = psDup.executeQuery();

										// A log is inserted only when none exists for this serial
										// with the same execution time; parse, lookup and insert
										// failures are all swallowed, so a bad operation record is
										// skipped.
										if (!(rsfindOperationDup.next())) {

											PreparedStatement pp = DbConnection.con.prepareStatement(

													"Insert into deviceoperationlogs(DeviceOperationLogCode, DeviceOperationLogExecutedOn, SerialNumber) values(?,?,?)");
											pp.setInt(1, OperationCommandCode);
											pp.setString(2, CommandExecutedOn);
											pp.setString(3, SerialNum);
											pp.executeUpdate();
											pp.close();
										}
										DbConnection.CloseConnection();
									} catch (Exception exd) {
									}
								}

								// ===========Enroll User start pin===============
								String DeviceEmployeePassword = "";
								// Reset for every record, so values from one user record never
								// carry into the next; Privilage stays 0 for every record that is
								// not a user record.
								String Privilage = "0";
								String CardNumber = "";
								String Group = "";
								String BioVersion = "9";
								String TMP = "";
								int Size = 0;
								String FID = "";
								ObjEmployee objemployee = new ObjEmployee();
								// Splitting on '=' leaves the record's type label in sig[0], for
								// example USER PIN; the branches are tried in order with contains,
								// so a USER PIN label is taken by the first test and an FP PIN
								// label by the second.
								String[] sig = strData[i].split("=");
								if (sig[0].contains("SER PIN")) {
									strData[i] = strData[i].replace('\n', '\t');
									String Field[] = strData[i].split("\t");
									// The first field still carries the label; both the full "USER
									// PIN=" prefix and a shorter "SER PIN=" one are stripped to
									// leave the device code.
									if (sig[0].contains("USER PIN")) {
										objemployee.DeviceCode = Field[0].replace("USER PIN=", "");
									} else {
										objemployee.DeviceCode = Field[0].replace("SER PIN=", "");
									}
									objemployee.DeviceCode = objemployee.DeviceCode.replace('\n', ' ').trim();
									boolean isDeviceCodeEmpty = objemployee.DeviceCode == null || objemployee.DeviceCode.equals("");

									if (!isDeviceCodeEmpty) {
										try {
											// Fields 1 to 5 are first read by position as Name,
											// Pri, Passwd, Card and Grp, each missing one keeping
											// its default; the key scan below then overrides them,
											// so a field out of position still lands in the right
											// variable.
											objemployee.EmployeeName = Field[1].replace("Name=", "").trim();
										} catch (Exception exx) {
										}
										try {
											Privilage = Field[2].replace("Pri=", "");
										} catch (Exception exx) {
										}
										try {
											DeviceEmployeePassword = Field[3].replace("Passwd=", "");
										} catch (Exception xx) {
										}
										CardNumber = "";
										try {
											if (Field[4].contains("Card=")) {
												CardNumber = Field[4].replace("Card=", "");
											}
										} catch (Exception exx) {
										}
										// Group defaults to 0, so the group update further down
										// runs for every user record unless a Grp= field with an
										// empty value is present.
										Group = "0";
										try {
											if (Field[5].contains("Grp=")) {
												Group = Field[5].replace("Grp=", "");
											}
										} catch (Exception exx) {
										}

										Integer v = 0;

										try {
											// Each field is matched against the keys in the order
											// Passwd, Card, Grp, Pri, and a later field with the
											// same key overwrites an earlier one.
											for (v = 0; v < Field.length; v++) {
												if (Field[v].contains("Passwd=")) {
													DeviceEmployeePassword = Field[v].replace("Passwd=", "");
												} else if (Field[v].contains("Card=")) {
													CardNumber = Field[v].replace("Card=", "");
												} else if (Field[v].contains("Grp=")) {
													Group = Field[v].replace("Grp=", "");
												} else if (Field[v].contains("Pri=")) {
													Privilage = Field[v].replace("Pri=", "");
												}
											}
										} catch (Exception ertr) {

										}
										int EmployeeId = 0;
										String EmployeeName = null;
										int intPrivilege = 0;

										try {
											// A non-integer Privilage leaves intPrivilege at 0;
											// for example Pri=3 gives 3.
											intPrivilege = Integer.parseInt(Privilage);
										} catch (Exception e) {
										}
										try {
											intPrivilege = Integer.parseInt(Privilage);
										} catch (Exception e) {
										}

										DbConnection.connection();
										// Looks for an active employee already linked to this
										// device code; when one is found, its id, stored name and
										// stored C7 value are used instead of the device's values.
										PreparedStatement ps3 = DbConnection.con
												.prepareStatement("Select * from employees where RecordStatus= 1 and EmployeeCodeInDevice =?");
										ps3.setString(1, objemployee.DeviceCode.trim());
										ResultSet rs3 = ps3.executeQuery();

										if (!(rs3.next())) {
											// close the resultset
											rs3.close();
											{
												System.out.println("ssss " + objemployee.DeviceCode.trim());
												objemployee.EmployeeCode = objemployee.DeviceCode.trim();
												objemployee.EmployeeName = objemployee.EmployeeName;
												// An empty Name= value falls back to the device code
												// as the employee name.
												if (objemployee.EmployeeName.equals("") || objemployee.EmployeeName == null
														|| objemployee.EmployeeName == "") {
													objemployee.EmployeeName = objemployee.DeviceCode.trim();
												}
												objemployee.DeviceCode = objemployee.DeviceCode.trim();
												alpha.setLength(0);
												num.setLength(0);

												for (int j1 = 0; j1 < objemployee.EmployeeCode.length(); j1++) {
													if (Character.isDigit(objemployee.EmployeeCode.charAt(j1))) {
														num.append(objemployee.EmployeeCode.charAt(j1));
													} else if (Character.isAlphabetic(objemployee.EmployeeCode.charAt(j1))) {
														alpha.append(objemployee.EmployeeCode.charAt(j1));
													}
												}
												objemployee.StringCode = alpha.toString();
												objemployee.NumericCode = num.toString().equals("") ? 0 : Integer.parseInt(num.toString());
												objemployee.CompanySName = "Default";
												objemployee.CompanyId = 1;
												objemployee.DepartmentSName = "Default";
												objemployee.DepartmentId = 1;
												objemployee.CategorySName = "Default";
												objemployee.CategoryId = 1;
												objemployee.EmployementType = "Permanent";
												objemployee.Gender = "Male";
												objemployee.Status = "Working";
												objemployee.Designation = "";
												objemployee.HolidayGroup = -1;
												objemployee.Grade = "";
												objemployee.ShiftGroupId = 0;
												objemployee.Team = "";
												objemployee.Privilege = "0";
												objemployee.DOJ = "1900-01-01";
												objemployee.DOR = "3000-01-01";
												objemployee.DOC = "1900-01-01";
												DbConnection.connection();
												// A second check before inserting: an active
												// employee whose EmployeeCode or device code equals
												// this code; EmployeeId is 0 here, so the exclusion
												// clause only drops rows with id 0.
												PreparedStatement ps5 = DbConnection.con
														.prepareStatement(
																"Select EmployeeId," + "EmployeeName " + "From " + "employees "
																		+ "Where (" + " EmployeeCode = " + " ?"
																		+ " or EmployeeCodeInDevice=?"
																		+ " ) and EmployeeId <> " + EmployeeId
																		+ " and RecordStatus=1 ");
												ps5.setString(1, objemployee.EmployeeCode.trim());
												ps5.setString(2, objemployee.DeviceCode.trim());
												ResultSet rs5 = ps5.executeQuery();
												if (!(rs5.next())) {
													try {
														// This insert also stores the device password; C7
														// starts at 0 and the privilege update below
														// overwrites it.
														String str = "Insert into employees" + "(EmployeeName,"
																+ "EmployeeCode," + "Gender,"
																+ "CompanyId,DepartmentId,Designation,CategoryId,EmployementType,"
																+ "Status,DOJ,DOR,DOC,EmployeeCodeInDevice," + "StringCode,"
																+ "NumericCode,Location,Grade,Team,"
																+ "HolidayGroup,ShiftGroupId,ShiftRosterId,RecordStatus,C7,EmployeeDevicePassword) values(?,?,'"
																+ objemployee.Gender.trim() + "'," + "'"
																+ objemployee.CompanyId + "','" + objemployee.DepartmentId
																+ "','" + objemployee.Designation + "'," + "'"
																+ objemployee.CategoryId + "','"
																+ objemployee.EmployementType + "'," + "'"
																+ objemployee.Status + "'," + "'" + objemployee.DOJ + "'," + "'"
																+ objemployee.DOR + "'," + "'" + objemployee.DOC + "',?," + "'"
																+ objemployee.StringCode + "'," + "'"
																+ objemployee.NumericCode + "'," + "'" + objemployee.Location
																+ "'," + "'" + objemployee.Grade + "'," + "'"
																+ objemployee.Team + "'," + objemployee.HolidayGroup + ","
																+ objemployee.ShiftGroupId + "," + objemployee.ShiftRosterId
																+ ",1," + "'" + objemployee.Privilege + "',?)";
														System.out.println(str);
														PreparedStatement p1 = DbConnection.con.prepareStatement(str);
														p1.setString(1, objemployee.EmployeeName.trim());
														p1.setString(2, objemployee.EmployeeCode.trim());
														p1.setString(3, objemployee.DeviceCode.trim());
														p1.setString(4, DeviceEmployeePassword);
														p1.executeUpdate();
														p1.close();
														// The new row's id is taken as the highest
														// EmployeeId in the table.
														ResultSet rs6 = DbConnection.con
																.prepareStatement("Select max(EmployeeId) From employees ").executeQuery();
														if (rs6.next()) {
															objemployee.EmployeeId = rs6.getInt(1);
														}
													} catch (Exception ex) {
														// When the insert fails, the matching active row is
														// looked up again so the updates below still have an
														// id; if none is found EmployeeId stays 0.
														PreparedStatement ps7 = DbConnection.con.prepareStatement(
																"Select EmployeeId " + "From " + "employees " + "Where ("
																		+ " EmployeeCode = " + " ?"
																		+ " or EmployeeCodeInDevice=?"
																		+ " ) and EmployeeId <> " + EmployeeId
																		+ " and RecordStatus=1 ");
														ps7.setString(1, objemployee.EmployeeCode.trim());
														ps7.setString(2, objemployee.DeviceCode.trim());
														ResultSet rs7 = ps7.executeQuery();
														if (rs7.next()) {
															objemployee.EmployeeId = rs7.getInt("EmployeeId");
														}

													}
													DbConnection.CloseConnection();

												} else {
													// Matched by code: the stored id and name are used,
													// and intPrivilege keeps the device value because
													// only the device-code lookup reads C7.
													objemployee.EmployeeId = rs5.getInt("EmployeeId");
													EmployeeId = objemployee.EmployeeId;
													objemployee.EmployeeName = rs5.getString("EmployeeName");
													EmployeeName = objemployee.EmployeeName;
													rs5.close();

												}
												DbConnection.CloseConnection();

											}
										} else {

											// For an employee found by device code, the stored C7
											// replaces the device privilege, and -1 is used when
											// C7 is not an integer.
											objemployee.EmployeeId = rs3.getInt("EmployeeId");
											EmployeeId = objemployee.EmployeeId;
											objemployee.EmployeeName = rs3.getString("EmployeeName");
											EmployeeName = objemployee.EmployeeName;
											try {
												intPrivilege = Integer.parseInt(rs3.getString("C7"));
											} catch (Exception e) {
												intPrivilege = -1;
											}

											DbConnection.CloseConnection();
										}

										// From here EmployeeId is whatever a lookup or insert
										// produced, 0 when none did, and every update below
										// targets that id.
										EmployeeId = objemployee.EmployeeId;

										// EmployeeName is set only from a database row, never from
										// the Name= field, so an existing employee's stored name
										// is written back; after a fresh insert it is still null
										// and the update is skipped.
										boolean isNameEmpty = EmployeeName == null || EmployeeName.trim().length() == 0;

										if (!isNameEmpty) {
											System.out.println("name update");
											DbConnection.connection();
											PreparedStatement stm = DbConnection.con.prepareStatement(
													"Update employees set EmployeeName=?" + " where EmployeeId=" + EmployeeId);
											stm.setString(1, EmployeeName);
											stm.executeUpdate();
											stm.close();
											DbConnection.CloseConnection();
										}

										// Blank passwords are skipped, so a record without Passwd=
										// leaves the stored password unchanged.
										boolean isPasswordEmpty = DeviceEmployeePassword == null
												|| DeviceEmployeePassword.trim().length() == 0
												|| DeviceEmployeePassword.equals("");
										if (!isPasswordEmpty) {
											System.out.println("Password update");
											DbConnection.connection();
											PreparedStatement stm = DbConnection.con.prepareStatement(
													"Update employees set EmployeeDevicePassword=?" + " where EmployeeId=" + EmployeeId);
											stm.setString(1, DeviceEmployeePassword);
											stm.executeUpdate();
											stm.close();
											DbConnection.CloseConnection();
										}

										// The all-zero bracketed card value is treated like no
										// card, so it never overwrites a stored RFID number.
										boolean isCardEmpty = CardNumber == null || CardNumber.trim().length() == 0
												|| CardNumber.equals("[0000000000]");
										if (!isCardEmpty) {
											System.out.println("card update");
											DbConnection.connection();
											PreparedStatement stm = DbConnection.con.prepareStatement(
													"Update employees set EmployeeRFIDNumber=?" + " where EmployeeId=" + EmployeeId);
											stm.setString(1, CardNumber);
											stm.executeUpdate();
											stm.close();
											DbConnection.CloseConnection();
										}

										boolean isGroupEmpty = Group == null || Group.trim().length() == 0;
										if (!isGroupEmpty) {
											System.out.println("group update");
											DbConnection.connection();
											PreparedStatement stm = DbConnection.con.prepareStatement(
													"Update employees set EmployeeDeviceGroup=?" + " where EmployeeId=" + EmployeeId);
											stm.setString(1, Group);
											stm.executeUpdate();
											stm.close();
											DbConnection.CloseConnection();
										}
										// Runs for every user record: it writes the device
										// privilege for new employees and those matched by code,
										// and the stored C7, or -1, for those found by device
										// code; failures are printed and skipped.
										try {
											System.out.println("c7 update");
											DbConnection.connection();
											Statement stm = DbConnection.con.createStatement();
											stm.executeUpdate("Update employees set C7=" + "'" + intPrivilege + "'"
													+ " where EmployeeId=" + EmployeeId);
											stm.close();
											DbConnection.CloseConnection();

										} catch (Exception e) {
											e.printStackTrace();
										}

									} else {
										// a user record without PIN ends this dump
										System.out.println("break");
										break;
									}
									continue;

								} else if (sig[0].contains("P PIN"))// Fingerprint
								{
									System.out.println("Fpin");
									// ArrayFP only ever holds this record's single template, so
									// the storage loop below runs once.
									ArrayList ArrayFP = new ArrayList();
									int FromSensorId = -1;
									strData[i] = strData[i].replace('\t', '\t');
									String Field[] = strData[i].split("\t");
									if (sig[0].contains("FP PIN")) {
										objemployee.DeviceCode = Field[0].replace("FP PIN=", "");
									} else {
										objemployee.DeviceCode = Field[0].replace("P PIN=", "");
									}
									objemployee.DeviceCode = objemployee.DeviceCode.replace('\n', ' ').trim();

									// FID comes from the second field; when it is missing or not
									// an integer, FromSensorId stays -1 and the storage loop picks
									// the BioId itself.
									try {
										FID = Field[1].replace("FID=", "").trim();
									} catch (Exception e) {
									}
									try {
										FromSensorId = Integer.parseInt(FID);
									} catch (Exception ex) {

									}
									try {
										Size = Integer.parseInt(Field[2].replace("Size=", ""));
									} catch (Exception e) {
									}
									// Template size picks the version: under 700 gives 9,
									// otherwise 10, so Size=1200 gives 10; a missing or
									// non-numeric size leaves Size 0 and version 9.
									if (Size < 700) {
										BioVersion = "9";
									} else {
										BioVersion = "10";
									}
									try {
										// The template is the fifth field; when it is missing TMP
										// stays an empty string, and that empty template is still
										// stored.
										TMP = Field[4].replace("TMP=", "");
									} catch (Exception e) {
									}

									System.out.println(TMP);
									ArrayFP.add(TMP);
									int EmployeeId = 0;
									String EmployeeName = null;
									Integer intPrivilege = 0;

									try {
										intPrivilege = Integer.parseInt(Privilage);
									} catch (Exception e) {
									}
									try {
										intPrivilege = Integer.parseInt(Privilage);
									} catch (Exception e) {
									}

									DbConnection.connection();
									PreparedStatement ps3 = DbConnection.con
											.prepareStatement("Select * from employees where RecordStatus= 1 and EmployeeCodeInDevice =?");
									ps3.setString(1, objemployee.DeviceCode.trim());
									ResultSet rs3 = ps3.executeQuery();
									// Unlike the user branch, a new employee created from a
									// fingerprint record is named after its device code.
									if (!(rs3.next())) {

										System.out.println("");
										DbConnection.CloseConnection();
										{
											System.out.println("ssss " + objemployee.DeviceCode.trim());
											objemployee.EmployeeCode = objemployee.DeviceCode.trim();
											objemployee.EmployeeName = objemployee.DeviceCode.trim();
											objemployee.DeviceCode = objemployee.DeviceCode.trim();
											alpha.setLength(0);
											num.setLength(0);

											for (int j1 = 0; j1 < objemployee.EmployeeCode.length(); j1++) {
												if (Character.isDigit(objemployee.EmployeeCode.charAt(j1))) {
													num.append(objemployee.EmployeeCode.charAt(j1));
												} else if (Character.isAlphabetic(objemployee.EmployeeCode.charAt(j1))) {
													alpha.append(objemployee.EmployeeCode.charAt(j1));
												}

											}

											objemployee.StringCode = alpha.toString();
											// A code with no digits gets NumericCode 0.
											if (num.toString().equals("")) {
												objemployee.NumericCode = 0;
											} else {
												objemployee.NumericCode = Integer.parseInt(num.toString());
											}
											objemployee.CompanySName = "Default";
											objemployee.CompanyId = 1;
											objemployee.DepartmentSName = "Default";
											objemployee.DepartmentId = 1;
											objemployee.CategorySName = "Default";
											objemployee.CategoryId = 1;
											objemployee.EmployementType = "Permanent";
											objemployee.Gender = "Male";
											objemployee.Status = "Working";
											objemployee.Designation = "";
											objemployee.HolidayGroup = -1;
											objemployee.Grade = "";
											objemployee.ShiftGroupId = 0;
											objemployee.Team = "";
											objemployee.Privilege = "0";
											objemployee.DOJ = "1900-01-01";
											objemployee.DOR = "3000-01-01";
											objemployee.DOC = "1900-01-01";
											System.out.println("fdf");
											DbConnection.connection();
											PreparedStatement ps5 = DbConnection.con.prepareStatement(
													"Select EmployeeId," + "EmployeeName " + "From " + "employees "
															+ "Where (" + " EmployeeCode = " + " ?"
															+ " or EmployeeCodeInDevice=?"
															+ " ) and EmployeeId <> "
															+ EmployeeId + " and RecordStatus=1 ");
											ps5.setString(1, objemployee.EmployeeCode.trim());
											ps5.setString(2, objemployee.DeviceCode.trim());
											ResultSet rs5 = ps5.executeQuery();

											if (!(rs5.next())) {
												try {
													String str = "Insert into employees" + "(EmployeeName,"
															+ "EmployeeCode," + "Gender,"
															+ "CompanyId,DepartmentId,Designation,CategoryId,EmployementType,"
															+ "Status,DOJ,DOR,DOC,EmployeeCodeInDevice," + "StringCode,"
															+ "NumericCode,Location,Grade,Team,"
															+ "HolidayGroup,ShiftGroupId,ShiftRosterId,RecordStatus,C7) values(?,?,'"
															+ objemployee.Gender.trim() + "'," + "'" + objemployee.CompanyId
															+ "','" + objemployee.DepartmentId + "','"
															+ objemployee.Designation + "'," + "'" + objemployee.CategoryId
															+ "','" + objemployee.EmployementType + "'," + "'"
															+ objemployee.Status + "'," + "'" + objemployee.DOJ + "'," + "'"
															+ objemployee.DOR + "'," + "'" + objemployee.DOC + "',?," + "'"
															+ objemployee.StringCode + "'," + "'"
															+ objemployee.NumericCode + "'," + "'" + objemployee.Location
															+ "'," + "'" + objemployee.Grade + "'," + "'" + objemployee.Team
															+ "'," + objemployee.HolidayGroup + ","
															+ objemployee.ShiftGroupId + "," + objemployee.ShiftRosterId
															+ ",1," + "'" + objemployee.Privilege + "')";
													System.out.println(str);
													PreparedStatement p1 = DbConnection.con.prepareStatement(str);
													p1.setString(1, objemployee.EmployeeName.trim());
													p1.setString(2, objemployee.EmployeeCode.trim());
													p1.setString(3, objemployee.DeviceCode.trim());
													p1.executeUpdate();
													p1.close();
													ResultSet rs6 = DbConnection.con
															.prepareStatement("Select max(EmployeeId) From employees ")
															.executeQuery();
													if (rs6.next()) {
														objemployee.EmployeeId = rs6.getInt(1);
														System.out.println("else Emp" + objemployee.EmployeeId);
													}
												} catch (Exception ex) {
													DbConnection.connection();
													PreparedStatement ps7 = DbConnection.con.prepareStatement("Select EmployeeId "
															+ "From " + "employees " + "Where (" + " EmployeeCode = " + " ?"
															+ " or EmployeeCodeInDevice=?"
															+ " ) and EmployeeId <> " + EmployeeId + " and RecordStatus=1 ");
													ps7.setString(1, objemployee.EmployeeCode.trim());
													ps7.setString(2, objemployee.DeviceCode.trim());
													ResultSet rs7 = ps7.executeQuery();

													if (rs7.next()) {
														objemployee.EmployeeId = rs7.getInt("EmployeeId");
													}
												}
												DbConnection.CloseConnection();

											} else {
												objemployee.EmployeeId = rs5.getInt("EmployeeId");
												EmployeeId = objemployee.EmployeeId;
												objemployee.EmployeeName = rs5.getString("EmployeeName");
												EmployeeName = objemployee.EmployeeName;

											}
											DbConnection.CloseConnection();

										}
									} else {

										objemployee.EmployeeId = rs3.getInt("EmployeeId");
										EmployeeId = objemployee.EmployeeId;
										objemployee.EmployeeName = rs3.getString("EmployeeName");
										EmployeeName = objemployee.EmployeeName;
										try {
											intPrivilege = Integer.parseInt(rs3.getString("C7"));
										} catch (Exception e) {
											intPrivilege = -1;
										}
										System.out.println("close ...rs3 " + EmployeeId);
										DbConnection.CloseConnection();
									}
									EmployeeId = objemployee.EmployeeId;
									// Templates are stored only when a positive employee id was
									// found or created; otherwise the record is skipped without
									// error.
									if (EmployeeId > 0) {
										System.out.println("empid " + EmployeeId + "@@@@@@@@@@@@@");
										if (ArrayFP != null && ArrayFP.size() > 0) {

											// BioId is the record's FID; when that was unusable it
											// falls back to the loop index, 0 for the single
											// template, while FID=6 gives BioId 6.
											FID = String.valueOf(FromSensorId);
											for (int k = 0; k < ArrayFP.size(); k++) {
												System.out.println(FromSensorId);
												if (FromSensorId == -1) {
													FID = String.valueOf(k);
												}
												try {
													// delete bio data
													DbConnection.connection();
													// Deleting the row with the same employee, type,
													// version and BioId first makes the insert a
													// replacement, so a resent template is not stored
													// twice; a failure in either step is printed and
													// does not stop the other.
													Statement stt = DbConnection.con.createStatement();
													System.out.println("deletemp");
													String sql4 = "Delete from employeesbio " + " where EmployeeId="
															+ EmployeeId + " and BioType=" + "'Fingerprint' and BioVersion="
															+ "'" + BioVersion + "'" + " and BioId=" + FID;
													stt.executeUpdate(sql4);
													stt.close();
													DbConnection.CloseConnection();

												} catch (Exception e) {
													e.printStackTrace();
												}
												try {
													// Insert bio data
													DbConnection.connection();
													String sql2 = "Insert into employeesbio" + "(EmployeeId,BioType,BioVersion,BioId,Bio) values("
															+ EmployeeId + "," + "'Fingerprint'," + "'" + BioVersion + "',"
															+ FID + ",?" + ")";
													PreparedStatement stt = DbConnection.con.prepareStatement(sql2);
													System.out.println(ArrayFP);
													stt.setString(1, TMP);
													stt.executeUpdate();
													System.out.println(
															"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
													stt.close();
													DbConnection.CloseConnection();

												} catch (Exception e) {
													e.printStackTrace();
												}
												// a known sensor id stores a single template
												if (FromSensorId != -1) {
													break;
												}
											}
										}

									}
								} else if (sig[0].contains("OPLOG 9")) {
									// Reached for any record whose label contains OPLOG 9,
									// including longer codes such as OPLOG 90, after the
									// operation-log block above has logged it; here the fourth tab
									// field is taken as the user's device code, and fewer than
									// four fields throws to the phase handler.
									String Field[] = strData[i].split("\t");
									boolean isRecordEmpty = Field[0] == null || Field[0].trim().length() == 0 || Field[0] == "";
									if (!isRecordEmpty) {
										String UserPin = Field[3].trim();
										objemployee.DeviceCode = UserPin;
										System.out.println(UserPin);

										int EmployeeId = 0;
										String EmployeeName = null;
										Integer intPrivilege = 0;

										try {
											intPrivilege = Integer.parseInt(Privilage);
										} catch (Exception e) {
										}
										try {
											intPrivilege = Integer.parseInt(Privilage);
										} catch (Exception e) {
										}

										DbConnection.connection();
										PreparedStatement ps3 = DbConnection.con
												.prepareStatement("Select * from employees where RecordStatus= 1 and EmployeeCodeInDevice =?");
										ps3.setString(1, objemployee.DeviceCode.trim());
										ResultSet rs3 = ps3.executeQuery();
										// Only makes sure an employee exists for that code; no bio
										// data or field updates follow for these records.
										if (!(rs3.next())) {

											System.out.println("");
											DbConnection.CloseConnection();
											{
												System.out.println("ssss " + objemployee.DeviceCode.trim());
												objemployee.EmployeeCode = objemployee.DeviceCode.trim();
												objemployee.EmployeeName = objemployee.DeviceCode.trim();
												objemployee.DeviceCode = objemployee.DeviceCode.trim();
												alpha.setLength(0);
												num.setLength(0);

												for (int j1 = 0; j1 < objemployee.EmployeeCode.length(); j1++) {
													if (Character.isDigit(objemployee.EmployeeCode.charAt(j1))) {
														num.append(objemployee.EmployeeCode.charAt(j1));
													} else if (Character.isAlphabetic(objemployee.EmployeeCode.charAt(j1))) {
														alpha.append(objemployee.EmployeeCode.charAt(j1));
													}

												}

												objemployee.StringCode = alpha.toString();
												objemployee.NumericCode = num.toString().equals("") ? 0 : Integer.parseInt(num.toString());
												objemployee.CompanySName = "Default";
												objemployee.CompanyId = 1;
												objemployee.DepartmentSName = "Default";
												objemployee.DepartmentId = 1;
												objemployee.CategorySName = "Default";
												objemployee.CategoryId = 1;
												objemployee.EmployementType = "Permanent";
												objemployee.Gender = "Male";
												objemployee.Status = "Working";
												objemployee.Designation = "";
												objemployee.HolidayGroup = -1;
												objemployee.Grade = "";
												objemployee.ShiftGroupId = 0;
												objemployee.Team = "";
												objemployee.Privilege = "0";
												objemployee.DOJ = "1900-01-01";
												objemployee.DOR = "3000-01-01";
												objemployee.DOC = "1900-01-01";
												System.out.println("fdf");
												DbConnection.connection();
												PreparedStatement ps5 = DbConnection.con.prepareStatement(
														"Select EmployeeId, " + "EmployeeName " + "From " + "employees "
																+ "Where (" + " EmployeeCode = " + " ?"
																+ " or EmployeeCodeInDevice=?"
																+ " ) and EmployeeId <> "
																+ EmployeeId + " and RecordStatus=1 ");
												ps5.setString(1, objemployee.EmployeeCode.trim());
												ps5.setString(2, objemployee.DeviceCode.trim());
												ResultSet rs5 = ps5.executeQuery();

												if (!(rs5.next())) {
													try {
														System.out.println(objemployee.EmployeeName.trim());
														String str = "Insert into employees" + "(EmployeeName,"
																+ "EmployeeCode," + "Gender,"
																+ "CompanyId,DepartmentId,Designation,CategoryId,EmployementType,"
																+ "Status,DOJ,DOR,DOC,EmployeeCodeInDevice,"
																+ "StringCode,NumericCode,Location,Grade,Team,"
																+ "HolidayGroup,ShiftGroupId,ShiftRosterId,"
																+ "RecordStatus,C7) values(?,?,'"
																+ objemployee.Gender.trim() + "'," + "'"
																+ objemployee.CompanyId + "','" + objemployee.DepartmentId
																+ "'," + "'" + objemployee.Designation + "'," + "'"
																+ objemployee.CategoryId + "','"
																+ objemployee.EmployementType + "'," + "'"
																+ objemployee.Status + "'," + "'" + objemployee.DOJ + "'," + "'"
																+ objemployee.DOR + "'," + "'" + objemployee.DOC + "',?," + "'"
																+ objemployee.StringCode + "'," + "'"
																+ objemployee.NumericCode + "'," + "'" + objemployee.Location
																+ "'," + "'" + objemployee.Grade + "','" + objemployee.Team
																+ "'," + objemployee.HolidayGroup + ","
																+ objemployee.ShiftGroupId + "," + objemployee.ShiftRosterId
																+ ",1," + "'" + objemployee.Privilege + "')";
														System.out.println(str);
														PreparedStatement p1 = DbConnection.con.prepareStatement(str);
														p1.setString(1, objemployee.EmployeeName.trim());
														p1.setString(2, objemployee.EmployeeCode.trim());
														p1.setString(3, objemployee.DeviceCode.trim());
														p1.executeUpdate();
														p1.close();
														ResultSet rs6 = DbConnection.con
																.prepareStatement("Select max(EmployeeId) From employees ")
																.executeQuery();
														if (rs6.next()) {
															objemployee.EmployeeId = rs6.getInt(1);
															System.out.println("else Emp" + objemployee.EmployeeId);
														}
													} catch (Exception ex) {
														PreparedStatement ps7 = DbConnection.con.prepareStatement("Select EmployeeId "
																+ "From " + "employees " + "Where (" + " EmployeeCode = " + " ?"
																+ " or EmployeeCodeInDevice=?"
																+ " ) and EmployeeId <> " + EmployeeId + " and RecordStatus=1 ");
														ps7.setString(1, objemployee.EmployeeCode.trim());
														ps7.setString(2, objemployee.DeviceCode.trim());
														ResultSet rs7 = ps7.executeQuery();
														if (rs7.next()) {
															objemployee.EmployeeId = rs7.getInt("EmployeeId");
														}
													}
													DbConnection.CloseConnection();

												} else {
													objemployee.EmployeeId = rs5.getInt("EmployeeId");
													EmployeeId = objemployee.EmployeeId;
													objemployee.EmployeeName = rs5.getString("EmployeeName");
													EmployeeName = objemployee.EmployeeName;

												}
												DbConnection.CloseConnection();

											}
										} else {

											objemployee.EmployeeId = rs3.getInt("EmployeeId");
											EmployeeId = objemployee.EmployeeId;
											objemployee.EmployeeName = rs3.getString("EmployeeName");
											EmployeeName = objemployee.EmployeeName;
											try {
												intPrivilege = Integer.parseInt(rs3.getString("C7"));
											} catch (Exception e) {
												intPrivilege = -1;
											}
											System.out.println("close ...rs3 " + EmployeeId);
											DbConnection.CloseConnection();
										}

										EmployeeId = objemployee.EmployeeId;
									} else {
										continue;
									}
								} else if (sig[0].contains("OPLOG 13") || sig[0].contains("BIODATA Pin")) {
									// These record types are skipped with no database work.
									continue;
								} else if (sig[0].contains("ACE PIN"))// Face
								{
									ArrayList ArrayFP = new ArrayList();
									strData[i] = strData[i].replace('\t', '\t');
									String Field[] = strData[i].split("\t");
									if (sig[0].contains("FACE PIN")) {
										objemployee.DeviceCode = Field[0].replace("FACE PIN=", "");
									} else {
										objemployee.DeviceCode = Field[0].replace("ACE PIN=", "");

									}
									objemployee.DeviceCode = objemployee.DeviceCode.replace('\n', ' ').trim();

									// The FID and template fields are read outside any try, so a
									// face record without them throws to the phase handler, which
									// ends the phase and keeps the dump.
									FID = Field[1].replace("FID=", "").trim();
									try {
										Size = Integer.parseInt(Field[2].replace("Size=", ""));
									} catch (Exception e) {
										// A face record without a usable size defaults to 1648 and
										// so to version 10, whereas a fingerprint record in the
										// same case gets version 9.
										Size = 1648;
									}
									if (Size < 700) {
										BioVersion = "9";
									} else {
										BioVersion = "10";
									}
									TMP = Field[4].replace("TMP=", "");
									// The template text is Base64-encoded from its bytes in the
									// platform default charset, and that encoding is what gets
									// stored.
									String encodedFace = Base64.getEncoder().encodeToString(TMP.getBytes());

									int EmployeeId = 0;
									String EmployeeName = null;
									Integer intPrivilege = 0;

									try {
										intPrivilege = Integer.parseInt(Privilage);
									} catch (Exception e) {
									}
									try {
										intPrivilege = Integer.parseInt(Privilage);
									} catch (Exception e) {
									}

									DbConnection.connection();
									PreparedStatement ps3 = DbConnection.con
											.prepareStatement("Select * from employees where RecordStatus= 1 and EmployeeCodeInDevice =?");
									ps3.setString(1, objemployee.DeviceCode.trim());
									ResultSet rs3 = ps3.executeQuery();

									if (!(rs3.next())) {
										System.out.println("");
										rs3.close();
										DbConnection.CloseConnection();
										{

											System.out.println("ssss " + objemployee.DeviceCode.trim());
											objemployee.EmployeeCode = objemployee.DeviceCode.trim();
											objemployee.EmployeeName = objemployee.DeviceCode.trim();
											objemployee.DeviceCode = objemployee.DeviceCode.trim();
											alpha.setLength(0);
											num.setLength(0);

											for (int j1 = 0; j1 < objemployee.EmployeeCode.length(); j1++) {
												if (Character.isDigit(objemployee.EmployeeCode.charAt(j1))) {
													num.append(objemployee.EmployeeCode.charAt(j1));
												} else if (Character.isAlphabetic(objemployee.EmployeeCode.charAt(j1))) {
													alpha.append(objemployee.EmployeeCode.charAt(j1));
												}

											}

											objemployee.StringCode = alpha.toString();
											objemployee.NumericCode = num.toString().equals("") ? 0 : Integer.parseInt(num.toString());
											objemployee.CompanySName = "Default";
											objemployee.CompanyId = 1;
											objemployee.DepartmentSName = "Default";
											objemployee.DepartmentId = 1;
											objemployee.CategorySName = "Default";
											objemployee.CategoryId = 1;
											objemployee.EmployementType = "Permanent";
											objemployee.Gender = "Male";
											objemployee.Status = "Working";
											objemployee.Designation = "";
											objemployee.HolidayGroup = -1;
											objemployee.Grade = "";
											objemployee.ShiftGroupId = 0;
											objemployee.Team = "";
											objemployee.Privilege = "0";
											objemployee.DOJ = "1900-01-01";
											objemployee.DOR = "3000-01-01";
											objemployee.DOC = "1900-01-01";
											System.out.println("fdf");
											DbConnection.connection();
											PreparedStatement ps5 = DbConnection.con.prepareStatement(
													"Select EmployeeId," + "EmployeeName " + "From " + "employees "
															+ "Where (" + " EmployeeCode = " + " ?"
															+ " or EmployeeCodeInDevice=?"
															+ " ) and EmployeeId <> "
															+ EmployeeId + " and RecordStatus=1 ");
											ps5.setString(1, objemployee.EmployeeCode.trim());
											ps5.setString(2, objemployee.DeviceCode.trim());
											ResultSet rs5 = ps5.executeQuery();

											if (!(rs5.next())) {
												try {
													System.out.println(objemployee.EmployeeName.trim());
													String str = "Insert into employees" + "(EmployeeName,"
															+ "EmployeeCode," + "Gender,"
															+ "CompanyId,DepartmentId,Designation,CategoryId,EmployementType,"
															+ "Status,DOJ,DOR,DOC,EmployeeCodeInDevice," + "StringCode,"
															+ "NumericCode,Location,Grade,Team,"
															+ "HolidayGroup,ShiftGroupId,ShiftRosterId,"
															+ "RecordStatus,C7) values(?,?,'"
															+ objemployee.Gender.trim() + "','" + objemployee.CompanyId
															+ "','" + objemployee.DepartmentId + "'," + "'"
															+ objemployee.Designation + "'," + "'" + objemployee.CategoryId
															+ "','" + objemployee.EmployementType + "'," + "'"
															+ objemployee.Status + "'," + "'" + objemployee.DOJ + "'," + "'"
															+ objemployee.DOR + "'," + "'" + objemployee.DOC + "',?," + "'"
															+ objemployee.StringCode + "'," + "'"
															+ objemployee.NumericCode + "'," + "'" + objemployee.Location
															+ "'," + "'" + objemployee.Grade + "','" + objemployee.Team
															+ "'," + objemployee.HolidayGroup + "," + objemployee.ShiftGroupId
															+ "," + objemployee.ShiftRosterId + ",1," + "'"
															+ objemployee.Privilege + "')";
													System.out.println(str);
													PreparedStatement p1 = DbConnection.con.prepareStatement(str);
													p1.setString(1, objemployee.EmployeeName.trim());
													p1.setString(2, objemployee.EmployeeCode.trim());
													p1.setString(3, objemployee.DeviceCode.trim());
													p1.executeUpdate();
													p1.close();
													ResultSet rs6 = DbConnection.con
															.prepareStatement("Select max(EmployeeId) From employees ")
															.executeQuery();
													if (rs6.next()) {
														objemployee.EmployeeId = rs6.getInt(1);
														System.out.println("else Emp" + objemployee.EmployeeId);
													}
													rs6.close();
													rs5.close();
												} catch (Exception ex) {
													rs5.close();
													PreparedStatement ps7 = DbConnection.con.prepareStatement("Select EmployeeId "
															+ "From " + "employees " + "Where (" + " EmployeeCode = " + " ?"
															+ " or EmployeeCodeInDevice=?"
															+ " ) and EmployeeId <> " + EmployeeId + " and RecordStatus=1 ");
													ps7.setString(1, objemployee.EmployeeCode.trim());
													ps7.setString(2, objemployee.DeviceCode.trim());
													ResultSet rs7 = ps7.executeQuery();
													if (rs7.next()) {
														objemployee.EmployeeId = rs7.getInt("EmployeeId");
													}
													rs7.close();
												}
												DbConnection.CloseConnection();

											} else {
												objemployee.EmployeeId = rs5.getInt("EmployeeId");
												EmployeeId = objemployee.EmployeeId;
												objemployee.EmployeeName = rs5.getString("EmployeeName");
												EmployeeName = objemployee.EmployeeName;
												rs5.close();

											}
											rs5.close();
											DbConnection.CloseConnection();

										}
									} else {

										objemployee.EmployeeId = rs3.getInt("EmployeeId");
										EmployeeId = objemployee.EmployeeId;
										objemployee.EmployeeName = rs3.getString("EmployeeName");
										EmployeeName = objemployee.EmployeeName;
										try {
											intPrivilege = Integer.parseInt(rs3.getString("C7"));
										} catch (Exception e) {
											intPrivilege = -1;
										}
										System.out.println("close ...rs3 " + EmployeeId);
										DbConnection.CloseConnection();
									}

									EmployeeId = objemployee.EmployeeId;

									// Unlike fingerprints, face data is deleted and inserted even
									// when EmployeeId is 0, and BioId is bound as text taken
									// straight from FID.
									try {
										DbConnection.connection();
										String sql4 = "Delete from employeesbio" + " where EmployeeId=" + EmployeeId + " and BioType="
												+ "'Face' and BioVersion=" + "'" + BioVersion + "'" + " and BioId=?";
										PreparedStatement stt = DbConnection.con.prepareStatement(sql4);
										System.out.println("delete");
										stt.setString(1, FID);
										stt.executeUpdate();
										stt.close();
										DbConnection.CloseConnection();

									} catch (Exception e) {
										System.out.println("delete");
									}
									try {
										DbConnection.connection();
										String sql2 = "Insert into employeesbio" + "(EmployeeId,BioType,BioVersion,BioId,Bio) values("
												+ EmployeeId + "," + "'Face'," + "'" + BioVersion + "',?,?" + ")";
										PreparedStatement stt = DbConnection.con.prepareStatement(sql2);
										stt.setString(1, FID);
										stt.setString(2, encodedFace);
										stt.executeUpdate();
										stt.close();
										DbConnection.CloseConnection();

									} catch (Exception e) {
										System.out.println("insert exception");
									}
								} else if (sign[0].contains("BIOPHOTO PIN")) {
									// photo records are not stored
								}
							}

							// update the device's operation stamp
							DbConnection.connection();
							// The operation stamp from the dump's name is stored on the device
							// even when an empty user PIN ended the record loop early.
							String sql = "Update devices Set OpStamp " + "=?" + "WHERE SerialNumber" + " =?";
							PreparedStatement stm = DbConnection.con.prepareStatement(sql);
							stm.setString(1, OpStamp);
							stm.setString(2, SerialNum);
							stm.executeUpdate();

							stm.close();
							DbConnection.CloseConnection();

							System.out.println("update op");

							// remove the processed users dump
							DbConnection.connection();
							// As in the transactions phase, the row is deleted only after its
							// whole record loop, so an escaping exception keeps it for the next
							// pass.
							String sql3 = "Delete From usersdump" + "  WHERE DeviceUserId" + " =?";
							PreparedStatement stt = DbConnection.con.prepareStatement(sql3);
							stt.setString(1, DeviceUserId);
							stt.executeUpdate();
							stt.close();
							DbConnection.CloseConnection();

							System.out.println("delete op" + "Delete From usersdump" + "  WHERE DeviceUserId" + " ='"
									+ DeviceUserId + "';");

						}
					} catch (Exception UserDump) {
						// Any exception escaping a record ends the users phase for this pass,
						// leaving the current and later rows to be read again next time.
						DbConnection.CloseConnection();
						UserDump.printStackTrace();

					} finally {
						if (DbConnection.con != null) {
							try {
								DbConnection.con.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
					DbConnection.CloseConnection();
				} catch (Exception ec) {
					ec.printStackTrace();
					DbConnection.CloseConnection();
					try {
						String error = ec.toString();
						File file = new File("internalerror.txt");
						FileWriter fileWriter = new FileWriter(file, true);
						BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
						// Get the date and time from the calendar
						String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
								.format(Calendar.getInstance().getTime());
						bufferedWriter.write(timeStamp + "====error=========" + error);
						bufferedWriter.newLine();
						bufferedWriter.close();

					} catch (IOException e) {
						e.printStackTrace();
						DbConnection.CloseConnection();
					}

				} finally {
					if (DbConnection.con != null) {
						try {
							DbConnection.con.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		// A daemon timer does not keep the JVM alive; schedule with period 3000 runs the task now
		// and then about three seconds after each run starts, and because a Timer has one thread,
		// a run longer than that delays the next one instead of overlapping it.
		timer = new Timer(true);
		timer.schedule(task, 0, 3000);
		try {
			// Holds init on the servlet thread for three seconds while the first pass runs on the
			// timer thread.
			Thread.sleep(3000);

		} catch (InterruptedException e) {

			// On interruption the error is appended to Externalerror.txt and the timer is
			// cancelled so no further passes run; if writing the file fails, cancel is skipped and
			// the timer keeps running.
			e.printStackTrace();
			String error = e.toString();
			try {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
				File file = new File("Externalerror.txt");
				FileWriter fileWriter = new FileWriter(file, true);
				BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
				// Get the date and time from the calendar
				bufferedWriter.write(timeStamp + "=====  error =======   " + error);
				bufferedWriter.newLine();
				bufferedWriter.close();
				timer.cancel();
			} catch (IOException exw) {
				exw.printStackTrace();
			}
		} finally {
			// Runs on the init thread after the sleep and closes the same static connection the
			// timer task uses.
			if (DbConnection.con != null) {
				try {
					DbConnection.con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
