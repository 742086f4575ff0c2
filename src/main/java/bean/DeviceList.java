/*
 * Serves /deviceList.jsp for GET and POST by loading devices, optionally filtered by the Location
 * parameter, and forwarding them to /de.jsp. Each device becomes a list whose positions 0–12 hold
 * its columns in the order added, 13 an HTML Online/Ofline label computed from LastPing and 14 the
 * raw LastPing; these lists are stored as request attribute piList. The distinct device locations
 * are joined with commas into attribute Data. The database connection stays open through the
 * forward and is closed in finally.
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
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class DeviceList
 */

@WebServlet("/deviceList.jsp")
public class DeviceList extends HttpServlet {
		String Url;
		String Database;
		String Username;
		String Password;
		String Port;
		private static final long serialVersionUID = 1L;

	/**
	 * POST is answered exactly as GET.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	       
		read();
		response.setContentType("text/html");
		// one of each per request: concurrent lists share this servlet
		User user=new User();
		ResultSet rs;
		Statement stmt;
		String Location;
		Connection con = null;
		try 
			{
				Class.forName("com.mysql.jdbc.Driver");
				String ConnectionUrl = "jdbc:mysql://"+this.Url+":"+this.Port+"/"+this.Database+"?"+"user="+this.Username+"&password="+this.Password;	
			 	System.out.println("jdbc:mysql://"+this.Url+":"+this.Port+"/"+this.Database);
				 con =  DriverManager.getConnection(ConnectionUrl);
				 Location = request.getParameter("Location");
				 user.setLocation(Location);
				 System.out.println(Location);
		ArrayList al = null;
		ArrayList pid_list=new ArrayList();

		stmt = con.createStatement();
		String query="select * from devices ";
		// An absent Location or the value All lists every device; the same condition guards the
		// bind below, and the two must stay identical or the placeholder count will not match.
		if ((request.getParameter("Location") != null) && (!Location.equals("All"))){
			query += " where  DeviceLocation = ?";
			System.out.println(query);
		}
		PreparedStatement ps = con.prepareStatement(query);
		if ((request.getParameter("Location") != null) && (!Location.equals("All"))){
			ps.setString(1, user.getLocation());
		}
		 rs=ps.executeQuery();
		

         while(rs.next())
		 { al=new ArrayList();
			System.out.println("Data From Database");
		
			System.out.println(rs.getString(2));
			al.add(rs.getString("DeviceId"));
			al.add(rs.getString("DeviceFName"));
			al.add(rs.getString("DeviceSName"));
			al.add(rs.getString("IpAddress"));
			al.add(rs.getString("ConnectionType"));
			al.add(rs.getString("SerialNumber"));
			al.add(rs.getString("DeviceDirection"));
			al.add(rs.getString("DeviceType"));
			al.add(rs.getString("Timezone"));
          		al.add(rs.getString("TimeOut"));
			al.add(rs.getString("TransactionStamp"));
		    al.add(rs.getString("OpStamp"));
		    al.add(rs.getString("DeviceLocation"));
			
		
			// LastPing must be in yyyy-MM-dd HH:mm:ss form; another form makes parse throw, which
			// drops to the catch and skips the forward.
			String Ping = rs.getString("LastPing");

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = null;
			Date d2 = null;
			 String dateStart = Ping;
			
	        if(Ping != null){
			
	        
        		d1 = format.parse(dateStart);
                // Formatting now and parsing it back drops the milliseconds, so both dates are
                // compared at whole-second precision.
                d2 = format.parse(dateFormat.format(date));

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // Integer division, so 23 hours 59 minutes still counts as 23.
            long diffHours = diff / (60 * 60 * 1000);

            System.out.println("yes  "+diffHours);
       

           // Example: LastPing 10:00:00 and now 10:04:59 give 299000 ms, 4 minutes, so Online; at
           // 10:05:00 it is 5 minutes and Ofline. A LastPing in the future gives a negative diff
           // and counts as Online.
           if(diffHours<24){

            long diffMinutes = diff / (60 * 1000);
              if(diffMinutes<5){
              
				Ping  = "<span style='color:green'>"+"Online"+"</span>";
				System.out.println("Online");
              
            }
           else{
            
				Ping  = "<span style='color:red'>"+"Ofline"+"</span>";
				System.out.println("Ofline");
               
            }

           } 
           else{
           
			Ping  = "<span style='color:red'>"+"Ofline"+"</span>";
				System.out.println("Ofline");
            
           }
	}
	else{
		
			// A null LastPing, a device that has never pinged, always shows as Ofline.
			Ping  = "<span style='color:red'>"+"Ofline"+"</span>";
		
		}
			al.add(Ping);
			// Read again because Ping has been replaced by the HTML label.
			al.add(rs.getString("LastPing"));
			pid_list.add(al);
		}
			
		request.setAttribute("piList", pid_list);
		
		// Runs on stmt, separate from ps, so the device result set rs is not disturbed.
		ResultSet se =  stmt.executeQuery("select DISTINCT  DeviceLocation from devices ");
			String s="";
			while(se.next()) {
			// Example: locations A and B give A,B, with a trailing comma; a null location adds
			// null, and with no devices Data is never set.
			s=s+se.getString(1)+",";
			System.out.println(s);
			request.setAttribute("Data", s);
			}
		// The connection is closed only after the forward returns, in the finally below.
		request.getRequestDispatcher("/de.jsp").forward(request,response);
		System.out.println("Disconnected!");
	
	}
	             catch (Exception e)
		{e.printStackTrace();
		}
		finally {
			DbConnectionAll.close(con);
		}
	}
	public String getServletInfo() {
		return "Short description";
	}

	public void read(){
        try{
                FileReader reader=new FileReader("DdSettings.txt");  
               BufferedReader bufferedReader = new BufferedReader(reader);
               Url = bufferedReader.readLine();   
               Port = bufferedReader.readLine();  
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
