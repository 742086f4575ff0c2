/*
 * Deletes a device only when no log table holds rows for it. doPost reads DeviceId, sums that
 * device's row counts over every table in schema ebioserver whose name matches deviceLogs_%, and
 * deletes from devices only when the sum is zero. Each outcome, including a failure, stores an
 * HTML message in the session under "message" and redirects to deviceList.jsp. Statements run on
 * the connection opened by DbConnectionAll.connection() and reached through its con field.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class DeleteServlet
 */
public class DeleteServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;
		/**
		 * Filled by read() from DdSettings.txt, one line each in the order Url, Port, Database,
		 * Username, Password, which differs from this declaration order.
		 */
		String Url;
		String Database;
		String Username;
		String Password;
		String Port;
		DeleteDao deletedao  = new DeleteDao();
	public void doPost(HttpServletRequest request, HttpServletResponse response)

	        throws ServletException, IOException {
			// Re-reads the settings file on every request; the fields it fills belong to the
			// servlet instance that all requests share.
			read();
	        response.setContentType("text/html");
	        response.getWriter();
	        int count = 0;
	        // parseInt throws NumberFormatException for a missing or non-numeric DeviceId, and
	        // this runs before the try, so that error reaches the container instead of the
	        // redirect below.
	        Integer DeviceId = Integer.parseInt(request.getParameter("DeviceId"));
	        System.out.println(DeviceId);

	        // one per request: concurrent deletes share this servlet
	        User user = new User();
	        user.setDeviceId(DeviceId);

	        request.getSession();
			try
			{
			DbConnectionAll.connection();
			Statement stmt = DbConnectionAll.con.createStatement();
				ResultSet re1 = stmt.executeQuery("SELECT * FROM information_schema.tables WHERE table_schema = 'ebioserver' AND Table_name LIKE 'deviceLogs_%'");
				while(re1.next())
				{
					System.out.println("enter");
				String tablename  = re1.getString("Table_name");
				System.out.println(tablename+"===tablename");

					Statement tmt = DbConnectionAll.con.createStatement();
					// count(*) without GROUP BY yields exactly one row, so the inner loop adds
					// once per log table.
					ResultSet rs0 = tmt.executeQuery("select count(*) AS rowcount  from "+tablename+" where DeviceId ='"+user.getDeviceId()+"'");
					while(rs0.next()) {

						// sum the log rows of this device over all log tables
						count  += rs0.getInt("rowcount");
						System.out.println("while inside");
					}
				}

				// Example: two log tables holding 3 and 0 rows for the device give count 3, so the
				// delete is refused; only a total of 0 reaches the delete.
				if(count<=0)
				{
				// Reuses stmt, whose result set re1 has been fully read by now.
				int set = stmt.executeUpdate("delete from devices where DeviceId = '"+user.getDeviceId()+"'");

		        // set is the number of devices rows removed; 0 means no device had this DeviceId.
		        if(set>0)
		        {
		            user.setStatus("success");
		            System.out.println(user.toString()+"userData");
		            String message = "<span style='color:green'>Delete SucessFully</span>";
	            	request.getSession().setAttribute("message",  message);
	            	response.sendRedirect("deviceList.jsp");
		        }
		        else
		        {
		            user.setStatus("fail");
		            System.out.println("fail");
		            String message = "<span style='color:red'>Something Went Wrong</span>";
	            	request.getSession().setAttribute("message",  message);
	            	response.sendRedirect("deviceList.jsp");
		        }
				}
				else{
					String message = "<span style='color:red'>device Can't delete</span>";
        			request.getSession().setAttribute("message",  message);
					response.sendRedirect("deviceList.jsp");
				}
				// Closes on the normal path; the catch below closes on failure.
				DbConnectionAll.closeConnection();
			}
			catch(Exception e)
			{e.printStackTrace();
			System.out.println(e);
			DbConnectionAll.closeConnection();
			request.getSession().setAttribute("message", "<span style='color:red'>Something Went Wrong</span>");
			response.sendRedirect("deviceList.jsp");
			}


	    }
	/**
	 * Reads five lines in fixed order; a shorter file leaves the later fields null, and a missing
	 * file only prints the trace and keeps the previous values.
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
