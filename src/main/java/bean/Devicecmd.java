/*
 * Receives command results from devices in the POST body and records each in devicecommands. Line
 * breaks and commas both separate entries, each parsed as ID=n&Return=r with an optional CMD=,
 * where Return=0 means Success and any other code Failure; the row's Status and ExecutionDate, the
 * current time as yyyy/MM/dd HH:mm:ss, are then updated. The answer is the text ok plus a carriage
 * return, even when parsing or the database fails.
 */
package bean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class Devicecmd
 */
public class Devicecmd extends HttpServlet {
	private static final long serialVersionUID = 1L;
	String Url = "";
	String Port = "";
	String Database = "";
	String Username = "";
	String Password = "";
	String error = "";

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	        throws ServletException, IOException {
				String strdata = "";
        try {
			System.out.println("DeviceCmd============================werdsf");

            BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line + "\n");
            }
            reader.close();
            System.out.println("out reader");
            strdata = out.toString();
            String Status = "";   
            	
            // Example: body ID=5&Return=0&CMD=DATA newline ID=6&Return=2 newline becomes two
            // entries; split drops the trailing empty entry left by the last newline.
            strdata = strdata.replace('\n', ',');
           
        	String logdata[] = strdata.split(",");
        	
        	int i = 0;
        	// do-while runs at least once: an empty body yields one empty entry, whose parseInt
        	// throws and ends up in the catch.
        	do {
        		logdata[i] = logdata[i].replace('\n',' ');
        		String splitData[]= logdata[i].split("&");
        		// Entries must keep ID first and Return second, since the fields are taken by
        		// position, not by name.
        		int DeviceCommandId = Integer.parseInt(splitData[0].replace("ID=",""));
        		String ReturnCode = splitData[1].replace("Return=","");
        		
        		
        		if((ReturnCode.equals("0"))) 
        		{
        			Status = "Success";
        			// CMD is read only for return code 0; a success entry without a third part
        			// throws ArrayIndexOutOfBoundsException and ends the loop.
        			String CMDType = splitData[2].replace("CMD=","");
        			System.out.println(CMDType);
        			if(CMDType.equals("DATA")) {
        			
					}
        		}
        		else 
        			{
        			Status = "Failure";
        			System.out.println("faliur");
        			}
        		
			 	
			 	String ExecutionDate = "";
			    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			    Date date = new Date();
			    
				
					System.out.println(Status+"status");
					
					
					ExecutionDate = dateFormat.format(date);
				
				//Getting new connection
				DbConnectionAll.connection();
				String sql="Update devicecommands Set Status ='"+Status+"',ExecutionDate ='"+ExecutionDate+"' WHERE DeviceCommandId ="+DeviceCommandId+"";
				 Statement stmt=null;
				 stmt = DbConnectionAll.con.createStatement();
				 stmt.executeUpdate(sql);
				//Closing Connection
				 DbConnectionAll.closeConnection();
            	
        		i++;
            } while (i < logdata.length);
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
		// Runs after the try as well as after the catch, so the device gets this answer whether or
		// not every entry was recorded.
		response.setContentType("text/plain");
		response.getWriter().write("ok"+"\r");
		response.getWriter().flush();
		response.getWriter().close();
	}
}
