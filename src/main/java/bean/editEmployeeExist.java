/*
 * Updates one employee row from a posted form, but only after checking that neither its employee
 * code nor its device code belongs to another employee. Each post first rereads the database
 * settings with read() and splits the employee code into letters and digits with splitString. It
 * then runs the two lookups in order and writes a plain-text marker if either one finds a row.
 * Only when both lookups are clear does it update the row, store a result message in the session
 * and redirect to EmployeeLogs.jsp. Any other failure ends in a 500 error.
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

public class editEmployeeExist extends HttpServlet {
	
	/**
	 * Connection settings that read() fills on every post; as servlet fields, all requests share
	 * them.
	 */
	String Url;
	String Database;
	String Username;
	String Password;
	String Port;
	private static final long serialVersionUID = 1L;
	int status=0;
	/**
	 * Filled by splitString with the letters and the digits of the latest employee code, each kept
	 * in its original order.
	 */
	StringBuffer alpha = new StringBuffer();
    StringBuffer num = new StringBuffer(); 
    StringBuffer special = new StringBuffer();
    String message = "";
	
    // one request at a time: splitString leaves the code's parts in the shared alpha and num
    protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
    {
    	read();
    		User user = new User();
    		response.getWriter();
    		Connection con = null;
    		try
    		{
    			String EmployeeCode = "";
    			splitString(request.getParameter("EmployeeCode"));
    			// Parsed from the EmployeeId parameter; a missing or non-numeric value throws
    			// here, and the outer catch answers with a 500.
    			Integer DeviceId= Integer.parseInt(request.getParameter("EmployeeId"));
    			String EmployeeName = request.getParameter("EmployeeName");
    			 EmployeeCode = request.getParameter("EmployeeCode");
    			String StringCode=alpha.toString();
    			// A code with no digits gives 0. For the code "AB12-3", alpha is "AB" and num is
    			// "123", so NumericCode is 123. A digit run beyond the int range throws
    			// NumberFormatException.
    			Integer NumericCode=num.toString().equals("") ? 0 : Integer.parseInt(num.toString());
    			String DeviceCode = request.getParameter("DeviceCode") ;
    			String CardNumber=request.getParameter("CardNumber");
    			
    			Class.forName("com.mysql.jdbc.Driver");
			
    			response.setContentType("text/plain");
    			response.setCharacterEncoding("UTF-8");
    			// Built from the five values that read() loaded; if the settings file could not be
    			// read they are still null, and the connection attempt fails into the outer catch.
    			String ConnectionUrl=("jdbc:mysql://" +Url + ":"+Port+"/" + Database + "?" +"user="+Username+"&password="+Password);
    			con = DriverManager.getConnection(ConnectionUrl);
    			// employee code already used by another employee?
    			PreparedStatement stmt=con.prepareStatement("select * from employees where EmployeeId<>? and EmployeeCode = ?");
    			stmt.setInt(1, Integer.parseInt(request.getParameter("EmployeeId")));
    			stmt.setString(2, request.getParameter("EmployeeCode"));
    			ResultSet rs=stmt.executeQuery();
      			// absolute(1) is true only when the result has at least one row.
      			if(rs.absolute(1))
    			{
      				// The two plain-text markers let the caller tell an employee-code clash
      				// ("isExist") from a device-code clash ("isExists....").
      				response.getWriter().write("isExist");
    			}
      			else 
    			{
      				// device code already used by another employee?
      				PreparedStatement deviceCodeStmt=con.prepareStatement("select * from employees where EmployeeId<>? and  EmployeeCodeInDevice = ?");
      				deviceCodeStmt.setInt(1, Integer.parseInt(request.getParameter("EmployeeId")));
      				deviceCodeStmt.setString(2, request.getParameter("DeviceCode"));
      				ResultSet rss=deviceCodeStmt.executeQuery();
      				if(rss.absolute(1))
      				{
      					response.getWriter().write("isExists....");
      				}
        			else
      				{
      					
      					user.setDeviceId(DeviceId);
      					user.setEmployeeName(EmployeeName);
      					user.setEmployeeCode(EmployeeCode);
      					user.setDeviceCode(DeviceCode);
      					user.setCardNumber(CardNumber);
      					try
      					{
      						String message;
      						if(StringCode==(null))
      						{
      							StringCode="";
      						}
      						if(NumericCode.equals(null))
      						{
      							NumericCode=0;
      						}
      						PreparedStatement updateStmt=con.prepareStatement("Update  employees SET EmployeeName = ?,EmployeeCode = ?,StringCode = ?,NumericCode = ?,EmployeeCodeInDevice = ?,EmployeeRFIDNumber = ? Where EmployeeId = ?");
      						updateStmt.setString(1, user.getEmployeeName());
      						updateStmt.setString(2, user.getEmployeeCode());
      						updateStmt.setString(3, StringCode);
      						updateStmt.setInt(4, NumericCode);
      						updateStmt.setString(5, user.getDeviceCode());
      						updateStmt.setString(6, user.getCardNumber());
      						// DeviceId holds the EmployeeId parameter, so the row updated is the
      						// same one that both lookups excluded.
      						updateStmt.setInt(7, user.getDeviceId());
      						int st=updateStmt.executeUpdate();
      						System.out.println("value..............");
      						System.out.println(user.getEmployeeName());
      						System.out.println(user.getDeviceCode());
      						// executeUpdate returns the number of rows changed; 0 means no
      						// employee has that id, which is reported as "Not Update".
      						if(st>0)
      						{
      							System.out.println("sucCess");
      							message="Update SucessFully";
      							// Kept in the session rather than the request so that
      							// EmployeeLogs.jsp can still read it after the redirect.
      							request.getSession().setAttribute("message", message);
      							
      							response.sendRedirect("EmployeeLogs.jsp");
      							System.out.println("End");
      							
      						}
      						else
      						{
      							System.out.println("Fail");
      							message="Not Update";
      							request.getSession().setAttribute("message", message);
      							response.sendRedirect("EmployeeLogs.jsp");
      						}
      				   
      					  }
      					catch(Exception e)
      					{
      						e.printStackTrace();
      						String message = e.toString();
      				        request.setAttribute("message", message);
      				        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      					}
      				}
    			}		
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    		}
    		finally
    		{
    			// Runs on every path, so the connection is passed to DbConnectionAll.close even
    			// when it is still null.
    			DbConnectionAll.close(con);
    		}
}
   
	/**
	 * Copies each digit of the code into num and each letter into alpha, so other characters such
	 * as '-' are dropped. A null code throws NullPointerException at the loop, which doPost turns
	 * into a 500.
	 */
	public void splitString(String EmployeeCode) 
	{
	
	    // separate numerical characters and alphabets 
	    System.out.println(EmployeeCode+"...................");
	    alpha.setLength(0);
	    num.setLength(0);
	
	    // For every char of the string 
	        for (int i = 0; i < EmployeeCode.length(); i++) { 
	
	            // if character is a digit append it to num string 
	            if (Character.isDigit(EmployeeCode.charAt(i))) 
	                num.append(EmployeeCode.charAt(i)); 
	  
	            // if character is a alphabet append it to alpha string 
	            else if (Character.isAlphabetic((EmployeeCode.charAt(i)))) 
	                alpha.append(EmployeeCode.charAt(i)); 
	        }   
	   System.out.println(alpha);
	   System.out.println(num);
	}
/**
 * Reads five lines from DdSettings.txt, resolved against the server's working directory, in the
 * order host, port, database, username, password. On an IOException the stack trace is printed and
 * the fields keep their earlier values.
 */
public void read()
{
	try 
	{
		FileReader fileReader=new FileReader("DdSettings.txt");
		BufferedReader bufferedreader=new BufferedReader(fileReader);
		Url=bufferedreader.readLine();
		Port=bufferedreader.readLine();
		Database=bufferedreader.readLine();
		Username=bufferedreader.readLine();
		Password=bufferedreader.readLine();
		fileReader.close();
		
		
	}
	 catch (IOException e) 
	 {
		e.printStackTrace();
	} 
	
	
}

}
