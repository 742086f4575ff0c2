/*
 * Validates and saves edits to one device. doPost fills a User from the request, then checks in
 * order whether another device, one with a different DeviceId, already uses the full name, the
 * short name or the serial number; the first match writes an isExists.. text and stops. Only when
 * none match does it update the ten editable columns of that devices row. After a successful check
 * the body stays empty, so an empty text/plain answer means the update ran without error, while
 * any exception answers with status 500.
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

/**
 * Servlet implementation class DeviceFnameExist
 */
public class DeviceFnameExist extends HttpServlet {
	private static final long serialVersionUID = 1L;
	String Url;
	String Database;
	String Username;
	String Password;
	String Port;

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	        throws ServletException, IOException {
		read();
    	User user = new User();
    	
		// parseInt runs before the try, so a missing or non-numeric DeviceId throws
		// NumberFormatException to the container instead of producing the 500 below.
		Integer DeviceId = Integer.parseInt(request.getParameter("DeviceId"));
		String DeviceFName =request.getParameter("DeviceFName");
		String DeviceSName =request.getParameter("DeviceSName");
		String DeviceDirection =request.getParameter("DeviceDirection");
		String SerialNumber =request.getParameter("SerialNumber");
		// The form fields DeviceType1 and locationInput1 feed DeviceType and DeviceLocation.
		String DeviceType =request.getParameter("DeviceType1");
		String ConnectionType =request.getParameter("ConnectionType");
		String IpAddress =request.getParameter("IpAddress");
		String DeviceLocation =request.getParameter("locationInput1");
        	String Timezone = request.getParameter("TimeZone");
        	String TimeOut = request.getParameter("TimeOut");
      
		user.setDeviceId(DeviceId);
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

		System.out.println("Emp");
		System.out.println(request.getParameter("locationInput1"));
		
			
			Connection con = null;
			try
		{
				Class.forName("com.mysql.jdbc.Driver");
				// Set before the checks so that every isExists.. answer goes out as UTF-8 plain
				// text.
				response.setContentType("text/plain"); 
        		response.setCharacterEncoding("UTF-8"); 
				String ConnectionUrl = "jdbc:mysql://"+this.Url+":"+this.Port+"/"+this.Database+"?"+"user="+this.Username+"&password="+this.Password;	
			 	System.out.println("jdbc:mysql://"+this.Url+":"+this.Port+"/"+this.Database);
		con =  DriverManager.getConnection(ConnectionUrl);
		 
			// DeviceId<> leaves the device itself out, so keeping its own unchanged name is not a
			// conflict.
			PreparedStatement ps = con.prepareStatement("select * from devices where DeviceId<>"+user.getDeviceId()+" and  DeviceFName = ?");
			ps.setString(1, user.getDeviceFName());
			ResultSet sets =  ps.executeQuery();
			// absolute(1) is true when the query returned at least one row.
			if(sets.absolute(1)){
				System.out.println("devicename");
				response.getWriter().write("isExists..DeviceName");
			}
			else{
		
				// Reached only when the full name is free; the serial check below likewise runs
				// only when the short name is free.
				ps = con.prepareStatement("select * from devices where DeviceId<>"+user.getDeviceId()+" and  DeviceSName = ?");
				ps.setString(1, user.getDeviceSName());
				ResultSet set =  ps.executeQuery();
				if(set.absolute(1)){
					System.out.println("devicSname");
					response.getWriter().write("isExists..ShortName");
				}
			else{
				ps = con.prepareStatement("select * from devices where DeviceId<>"+user.getDeviceId()+" and  SerialNumber = ?");
				ps.setString(1, user.getSerialNumber());
				ResultSet serialSet = ps.executeQuery();
				if(serialSet.absolute(1)){
					System.out.println("Serinumber");
					response.getWriter().write("isExists..SerialNumber");
				}	
				else{
				
				try{

					// The ten placeholders are filled below in this column order, so adding or
					// moving a column means renumbering every setString call.
					PreparedStatement ups = con.prepareStatement("UPDATE devices SET DeviceFName = ?,DeviceSName = ?,DeviceDirection = ?,DeviceLocation = ?,SerialNumber = ?,DeviceType = ?,ConnectionType = ?,Timezone = ?,TimeOut = ?,IpAddress = ? WHERE DeviceId =  '"+user.getDeviceId()+"'");
					ups.setString(1, user.getDeviceFName());
					ups.setString(2, user.getDeviceSName());
					ups.setString(3, user.getDeviceDirection());
					ups.setString(4, user.getDeviceLocation());
					ups.setString(5, user.getSerialNumber());
					ups.setString(6, user.getDeviceType());
					ups.setString(7, user.getConnectionType());
					ups.setString(8, user.getTimezone());
					ups.setString(9, user.getTimeOut());
					ups.setString(10, user.getIpAddress());
					int st = ups.executeUpdate();
					// st is 0 when no row has this DeviceId; the status is kept on the User only
					// and never written to the response, so the body is empty either way.
					if(st>0)
					{
						user.setStatus("success");
						System.out.println(user.toString()+"userData");
					}
					else
					{
						user.setStatus("fail");
					 
					}
			}
			catch(Exception e)
			{e.printStackTrace();
			// Covers update failures only; the outer catch handles failures in the checks or the
			// connection.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			}
			}
 		
			}
		}
			catch(Exception e)
			{e.printStackTrace();
			// a failed check or connection is an error too, not an empty (saved) answer
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			finally {
				// Runs on every path, including after an isExists.. answer.
				DbConnectionAll.close(con);
			}
					
	 }
	/**
	 * Reads five lines in fixed order; a shorter file leaves the later fields null and a missing
	 * file only prints the trace.
	 */
	public void read(){
        try{
                FileReader reader=new FileReader("DdSettings.txt");  //  change File Path
               BufferedReader bufferedReader = new BufferedReader(reader);
               Url = bufferedReader.readLine();   //path of URl
               Port = bufferedReader.readLine();  //Port
               Database = bufferedReader.readLine();
               Username = bufferedReader.readLine();
               Password = bufferedReader.readLine();

                reader.close();
        }catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
