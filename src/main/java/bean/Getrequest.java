/*
 * Serves a device polling request identified by the SN parameter. It stamps the device's LastPing,
 * then answers with that device's pending commands. Each pending devicecommands row less than a
 * whole day old is written out with the text UniqueId replaced by its DeviceCommandId; older rows
 * are marked 'Time Expired' instead. A serial number that matches no devices row is redirected
 * away before any command is read. Database access goes through DbConnectionAll, opened and closed
 * around each step, and the reply ends with 'ok\r' after the commands.
 */
package bean;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Getrequest extends HttpServlet {
	java.sql.ResultSet set = null;
	PreparedStatement ps = null;

	String Url = "";
	String Port = "";
	String Database = "";
	String Username = "";
	String Password = "";
	String error = "";
	String dateStop;
	 String CreationDate="";
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		
		System.out.println("in getRequest dssdsdsdsdsd");
		
		String SerialNumber = request.getParameter("SN");
		
		ArrayList al1 = new ArrayList();
		ArrayList pid_list = new ArrayList();
		
		// The UPDATE counts matched rows, so false means no devices row has this serial number, or
		// the update threw.
		if (!UpdateDeviceLastPing(SerialNumber)) {
			System.out.println("error ");
			response.sendRedirect("aaaaaaaaaaa.aspx");
			return;
			}


		try {
			DateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			
			String LastPing = dateFormat.format(date);
			dateStop=LastPing;
			
			 UpdateDeviceLastPing(SerialNumber);// To update the Last Ping of a device with serial number
				GetDeviceCommandsBySerialNumber(SerialNumber, al1, pid_list);// To get the pending device commands for that device having serial number

			
			System.out.println(pid_list.size()+"Datereturn");
			
			// Each entry is the list built by GetDeviceCommandsBySerialNumber: index 0 id, 1 Type,
			// 2 Title, 3 DeviceCommand, 4 CreationDate.
			for (int i = 0; i < pid_list.size(); i++) {
				ArrayList al = new ArrayList();
				al = (ArrayList) pid_list.get(i);
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				Date d1 = null;
				Date d2 = null;

				// one per request: concurrent pings share this servlet
				String dateStart = al.get(4).toString();
				d1 = format.parse(dateStart);
				// Formatting the current time and parsing it back drops the milliseconds, so both
				// times have whole-second precision.
				d2 = format.parse(dateFormat.format(date));

				// in milliseconds
				long diff = d2.getTime() - d1.getTime();
				// Integer division counts whole elapsed days. A command created 23 hours ago gives
				// 0 and is sent; one created 30 hours ago gives 108,000,000 / 86,400,000 = 1 and
				// is expired.
				long diffDays = diff / (24 * 60 * 60 * 1000);
				System.out.println(diffDays + " days, ");

				if (diffDays < 1) {
					String DeviceCommand = al.get(3).toString();
					// Commands are written back to back with no separator, in DeviceCommandId
					// order.
					DeviceCommand = DeviceCommand.replace("UniqueId",
							al.get(0).toString());

					response.getWriter().write(DeviceCommand);
				} else {
					// devicecommand UnSucessfull
					String ExecutionDate = "1900-01-01";
					DbConnectionAll.connection();
					Statement stmt = null;
					String sql = "Update devicecommands Set Status = 'Time Expired' , ExecutionDate ='"
							+ ExecutionDate
							+ "'WHERE DeviceCommandId ="
							+ al.get(0) + ";";
					
					stmt = DbConnectionAll.con.createStatement();

					stmt.executeUpdate(sql);
					
					DbConnectionAll.closeConnection();
				}

			}
		}

		catch (Exception e) {
			// A parse or SQL failure stops the loop, but the closing reply below is still written.
			DbConnectionAll.closeConnection();
			e.printStackTrace();
		}
		response.setContentType("text/plain");
		response.getWriter().write("ok\r");
		response.getWriter().flush();
		response.getWriter().close();

	}

	/**
	 * Sets LastPing to the current server time as yyyy-MM-dd HH:mm:ss text and reports whether any
	 * row matched. Exceptions are printed and return false.
	 */
	public boolean UpdateDeviceLastPing(String SerialNumber) {
		boolean message = false;
		try {
			DateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = new Date();
			DbConnectionAll.connection();
			PreparedStatement stmt = DbConnectionAll.con
					.prepareStatement("Update  devices SET LastPing = ? Where serialnumber = ?");
			stmt.setString(1, dateFormat.format(date));
			stmt.setString(2, SerialNumber);

			int stt = stmt.executeUpdate();

			if (stt > 0) {
				System.out.println("sucessssssss updateDecviceLastPing");

				message = true;
			} else
				message = false;

			DbConnectionAll.closeConnection();
		} catch (Exception e) {
			DbConnectionAll.closeConnection();
			e.printStackTrace();
		}
		return message;

	}

	/**
	 * Appends one five-item list per pending command to pid_list, in ascending DeviceCommandId
	 * order; the caller reads the results from pid_list.
	 */
	public void GetDeviceCommandsBySerialNumber(String SerialNumber, ArrayList al1,
			ArrayList pid_list) {
		try {
			
			System.out.println(SerialNumber + "serial");
			String query = "SELECT * FROM devicecommands WHERE SerialNumber=? AND Status='Pending' ORDER BY DeviceCommandId asc";
			System.out.println(query);
			DbConnectionAll.connection();

			PreparedStatement stmt = DbConnectionAll.con.prepareStatement(query);
			stmt.setString(1, SerialNumber);
			ResultSet rs = stmt.executeQuery();

			while (rs.next()) {
				CreationDate = rs.getString("CreationDate");
				al1 = new ArrayList();
				al1.add(rs.getString("DeviceCommandId"));
				al1.add(rs.getString("Type"));
				al1.add(rs.getString("Title"));
				al1.add(rs.getString("DeviceCommand"));
				al1.add(rs.getString("CreationDate"));
				pid_list.add(al1);
			}
			DbConnectionAll.closeConnection();
		}

		catch (Exception e) {
			DbConnectionAll.closeConnection();
			e.printStackTrace();
		}

	}
}
