/*
 * Registers a new device from a form POST. Each request re-reads the database settings from
 * DdSettings.txt into instance fields and copies the form values into a fresh User. It then opens
 * a MySQL connection and checks the full name, then the short name, then the serial number against
 * the devices table. The first one already taken is reported as a plain-text "isExist.." marker;
 * if none is taken, a row is inserted. The connection is handed to DbConnectionAll.close in the
 * finally block.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddDeviceList1 extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Instance fields are shared by every request this servlet handles. doPost compares status
	 * with 1 after an insert and records the outcome in message.
	 */
	int status = 0;
	String message = "";
	/**
	 * Filled by read() from the lines of DdSettings.txt and overwritten on each request.
	 */
	String Url = "", Port = "", Database = "", Username = "", Password = "";

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Runs before the URL is built. If the file cannot be opened, the fields keep the previous
		// request's values, or empty strings on the first request.
		read();
		// one per request: concurrent adds share this servlet
		User user = new User();
		Connection con = null;
		try {
			String DeviceFName = request.getParameter("DeviceFName1");
			String DeviceSName = request.getParameter("DeviceSName1");
			String DeviceDirection = request.getParameter("DeviceDirection1");
			String SerialNumber = request.getParameter("SerialNumber1");
			String DeviceType = request.getParameter("DeviceType11");
			String ConnectionType = request.getParameter("ConnectionType1");
			String IpAddress = request.getParameter("IpAddress1");
			String DeviceLocation = request.getParameter("locationInput");
			String Timezone = request.getParameter("TimeZone1");
			String TimeOut = request.getParameter("TimeOut1");
			// Every new device starts with CommKey "0", TransactionStamp "0", OpStamp "0" and
			// DownLoadType "1".
			String CommKey = "0";
			String TransactionStamp = "0";
			String DownLoadType = "1";
			String OpStamp = "0";
			user.setDeviceFName(DeviceFName);
			user.setDeviceSName(DeviceSName);
			user.setDeviceDirection(DeviceDirection);
			user.setSerialNumber(SerialNumber);
			user.setDeviceType(DeviceType);
			user.setConnectionType(ConnectionType);
			user.setIpAddress(IpAddress);
			user.setDeviceLocation(DeviceLocation);
			user.setTimezone(Timezone);
			user.setTimeOut(TimeOut);
			user.setCommKey(CommKey);
			user.setTransactionStamp(TransactionStamp);
			user.setDownLoadType(DownLoadType);
			user.setOpStamp(OpStamp);
			System.out.println(request.getParameter("DeviceFName1")
					+ "11111");
			Class.forName("com.mysql.jdbc.Driver");
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			String ConnectionUrl = "jdbc:mysql://" + Url + ":" + Port + "/"
					 + Database + "?" + "user=" + Username
					+ "&password=" + Password + "";
			System.out.println("jdbc:mysql://" + Url + ":" + Port + "/" + Database);
			con = DriverManager.getConnection(ConnectionUrl);

			// Only the first conflict found is reported, so a request whose name and serial both
			// exist gets only "isExist..DeviceName".
			PreparedStatement check = con
					.prepareStatement("select * from devices where  DeviceFName = ?");
			check.setString(1, user.getDeviceFName());
			ResultSet sets = check.executeQuery();

			if (sets.next()) {
				System.out.println("devicename");
				response.getWriter().write("isExist..DeviceName");
			} else {
				check = con
						.prepareStatement("select * from devices where   DeviceSName = ?");
				check.setString(1, user.getDeviceSName());
				ResultSet set = check.executeQuery();
				if (set.next()) {
					System.out.println("devicSname");
					response.getWriter().write("isExist..ShortName");
				} else {
					check = con
							.prepareStatement("select * from devices where SerialNumber = ?");
					check.setString(1, user.getSerialNumber());
					ResultSet st = check.executeQuery();
					if (st.next()) {
						System.out.println("Serinumber");
						response.getWriter().write("isExist..SerialNumber");
					} else {

						// Inner try: a failed insert answers HTTP 500, while a successful insert
						// writes no body.
						try {
							PreparedStatement ps = con
									.prepareStatement("insert into devices(DeviceFName, DeviceSName, DeviceDirection, SerialNumber, DeviceType,ConnectionType,IpAddress,DeviceLocation,Timezone,TimeOut,CommKey,TransactionStamp,DownLoadType,OpStamp) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
							ps.setString(1, user.getDeviceFName());
							ps.setString(2, user.getDeviceSName());
							ps.setString(3, user.getDeviceDirection());
							ps.setString(4, user.getSerialNumber());
							ps.setString(5, user.getDeviceType());
							ps.setString(6, user.getConnectionType());
							ps.setString(7, user.getIpAddress());
							ps.setString(8, user.getDeviceLocation());
							ps.setString(9, user.getTimezone());
							ps.setString(10, user.getTimeOut());
							ps.setString(11, user.getCommKey());
							ps.setString(12, user.getTransactionStamp());
							ps.setString(13, user.getDownLoadType());
							ps.setString(14, user.getOpStamp());
							ps.executeUpdate();
							System.out.println(status
									+ "::::::::::::::::status");
							if (status == 1) {
								System.out.println("yes ");
								message = "success";
							} else {
								message = "failure";
							}

						} catch (Exception e) {
							e.printStackTrace();
							response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures outside the insert, such as loading the driver, connecting or running the
			// lookups, are only printed, and the response stays empty.
			e.printStackTrace();
		} finally {
			DbConnectionAll.close(con);
		}

	}

	/**
	 * Reads five lines in order: host, port, database, user name, password. A file with fewer
	 * lines leaves the missing fields null, which then appear as "null" in the URL.
	 */
	public void read() {
		 FileReader reader;
		try {
			reader = new FileReader("DdSettings.txt");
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
