/*
 * Inserts one device row into a MySQL devices table, taking connection settings from a local text
 * file. register first calls read to load host, port, database, user and password, builds a JDBC
 * URL from them, binds fourteen values from a User to a prepared insert, and maps the affected-row
 * count to the text success or failure.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class RegisterDao  {

	String Url;
	String Database;
	String Username;
	String Password;
	String Port;
	
	public String register(User user)  {
		// The settings file is re-read on every call, so edits to it take effect on the next
		// registration without a restart.
		read();
		int status = 0;
		// Stays empty if an exception is thrown before the insert result is known, so callers then
		// see neither success nor failure.
		String message = "";
		Connection con = null;
		try {
			Class.forName("com.mysql.jdbc.Driver");
			
			
			String ConnectionUrl = "jdbc:mysql://" + Url + ":" + Port + "/"
					+ Database +"?user="+ Username +"&password="+ Password ;
			// log the connection string without the password
			System.out.println("jdbc:mysql://" + Url + ":" + Port + "/"
					+ Database +"?user="+ Username +"&password=****");
	        con = DriverManager.getConnection(ConnectionUrl);
	        
			PreparedStatement ps = con.prepareStatement(
					"insert into devices(DeviceFName, DeviceSName, DeviceDirection, SerialNumber, DeviceType,ConnectionType,IpAddress,DeviceLocation,Timezone,TimeOut,CommKey,TransactionStamp,DownLoadType,OpStamp) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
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
			status = ps.executeUpdate();
			System.out.println(status + "::::::::::::::::status");
			// A single-row insert reports 1 affected row when it goes through; any other count
			// becomes failure.
			if (status == 1) {
				System.out.println("yes ");
				message = "success";	
			}else {
				message = "failure";
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Placed in finally so the close helper is called whether the insert succeeded or
			// threw.
			DbConnectionAll.close(con);
		}
		System.out.println(message+"::::::::::::::::::::");
		return message;

	}
	
	
	public void read() {
		try {
			// The relative path resolves against the process working directory, and the file must
			// hold host, port, database, user name and password on its first five lines in that
			// order.
			FileReader reader = new FileReader("DdSettings.txt");
			BufferedReader bufferedReader = new BufferedReader(reader);

			// readLine returns null once the file runs out, so a file shorter than five lines
			// leaves the remaining settings null.
			Url = bufferedReader.readLine();
			Port = bufferedReader.readLine();
			Database = bufferedReader.readLine();
			Username = bufferedReader.readLine();
			Password = bufferedReader.readLine();

			reader.close();


		} catch (IOException e) {
			// On a read failure, settings not yet read keep their earlier values, which are null
			// on the first call.
			e.printStackTrace();
		}

	}

}
