/*
 * Adds an employee from a form POST. Each request re-reads the database settings and uses
 * splitString to split EmployeeCode1 into its letters and digits in shared buffers. It copies the
 * form values into a shared User, then rejects the request with a plain-text reply if the employee
 * code or the device code is already in the employees table. Otherwise it inserts a row that fills
 * unsupplied columns with fixed defaults and redirects to EmployeeLogs.jsp with a session message.
 * doPost is synchronized because all of this state lives in instance fields.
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

//---------------------------------------------------------------Add Employee Service Starts---------------------------------------------------------------------------------------------------
public class AddEmployeeLog extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Overwritten by read() at the start of every request.
	 */
	String Url="",Port="",Database="",Username="",Password="";
	User user = new User();	
	int status = 0;
	/**
	 * alpha receives the letters of the employee code and num its digits. splitString empties both
	 * before each use.
	 */
	StringBuffer alpha = new StringBuffer();
	StringBuffer num = new StringBuffer();
	StringBuffer special = new StringBuffer();
	String message="";
	// one request at a time: splitString leaves the code's parts in the shared alpha and num, and
	// the request's values are kept in the shared user
	protected synchronized void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		read();
		// Runs before the try block, so a missing EmployeeCode1 raises a NullPointerException that
		// leaves doPost unhandled.
		splitString(request.getParameter("EmployeeCode1"));
		 String EmployeeName = request.getParameter("EmployeeName1");
		 String  EmployeeCode = request.getParameter("EmployeeCode1");
		 String  DeviceCode = request.getParameter("DeviceCode1");
		  String CardNumber = request.getParameter("CardNumber1");
		  String StringCode = alpha.toString();
			int NumericCode;
			// A code with no digits gives NumericCode 0. "EMP007" gives StringCode "EMP" and
			// NumericCode 7. More digits than an int holds, such as "12345678901", throw a
			// NumberFormatException outside the try.
			if(num.toString().equals("")) {
				NumericCode = 0;
			}else {
				NumericCode = Integer.parseInt(num.toString());
			}
			System.out.println(EmployeeName);
			user.setEmployeeName(EmployeeName);
			user.setEmployeeCode(EmployeeCode);
			user.setDeviceCode(DeviceCode);
			user.setCardNumber(CardNumber);
		  		  
		  
		  System.out.println("EmpDeviceCodeExist");
			System.out.println(request.getParameter("DeviceCode"));

		Connection con = null;
		try {
			Class.forName("com.mysql.jdbc.Driver");
			 response.setContentType("text/plain"); 
			 response.setCharacterEncoding("UTF-8"); 
			 String ConnectionUrl = "jdbc:mysql://" + Url + ":" + Port + "/"
						 + Database + "?" + "user=" + Username
						+ "&password=" + Password + "";
				System.out.println("jdbc:mysql://" + Url + ":" + Port + "/" + Database);
			con=DriverManager.getConnection(ConnectionUrl);
			 PreparedStatement check=con.prepareStatement("select * from employees where EmployeeCode = ?");
			 check.setString(1, request.getParameter("EmployeeCode1"));
			 ResultSet set=check.executeQuery();
			 
			// absolute(1) is true when the query returned at least one row.
			if(set.absolute(1)){
					response.getWriter().write("isExist");
				
			}else{
				 // Checked only when the employee code is free, and answered with "isExists...."
				 // on a match.
				 check=con.prepareStatement("select * from employees where  EmployeeCodeInDevice = ?");
				 check.setString(1, request.getParameter("DeviceCode1"));
				 ResultSet sets=check.executeQuery();
				 if(sets.absolute(1)){
						response.getWriter().write("isExists....");
			}else{
			try{
				// Columns the form lacks get fixed values: gender "Male", company, department,
				// category and designation "1", all four dates "1900-01-01", "Permanent",
				// "Working", HolidayGroup "-1", shift group and roster "0", and device group "1".
				PreparedStatement ps=con.prepareStatement("insert into employees(EmployeeName, EmployeeCode, EmployeeCodeInDevice,EmployeeRFIDNumber,Gender,CompanyId,DepartmentId,CategoryId,Designation,DOJ,DOC,DOR,DOB,EmployementType,Status,RecordStatus,HolidayGroup,ShiftGroupId,ShiftRosterId,StringCode,NumericCode,EmployeeDeviceGroup) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			ps.setString(1, user.getEmployeeName());
			ps.setString(2,user.getEmployeeCode());
			ps.setString(3, user.getDeviceCode());
			ps.setString(4, user.getCardNumber());
			ps.setString(5,"Male");
			ps.setString(6, "1");
			ps.setString(7,"1");
			ps.setString(8, "1");
			ps.setString(9, "1");
			ps.setString(10,"1900-01-01");
			ps.setString(11, "1900-01-01");
			ps.setString(12,"1900-01-01");
			ps.setString(13, "1900-01-01");
			ps.setString(14,"Permanent");
			ps.setString(15, "Working");
			ps.setString(16, "1");
			ps.setString(17,"-1");
			ps.setString(18, "0");
			ps.setString(19,"0");
			ps.setString(20, StringCode);
			ps.setInt(21,NumericCode);
			ps.setString(22, "1");
			// Stored in the shared status field, and only a count of exactly 1 is treated as
			// success.
			status=ps.executeUpdate();  
			    
			 if(status==1) { 
				 System.out.println("sucess");
				 // This local message hides the field of the same name, which stays unchanged.
				 String message="Add SucessFully";
				 request.getSession().setAttribute("message",message);
				 response.sendRedirect("EmployeeLogs.jsp");
				 }
		else{
			System.out.println("Fail");
			String message="Not Added";
			request.getSession().setAttribute("message",message);
			 response.sendRedirect("EmployeeLogs.jsp");
				}
			}catch (Exception e) {
				e.printStackTrace();
				// The exception text goes into a request attribute before sendError answers HTTP
				// 500.
				String message=e.toString();
				 request.setAttribute("message", message);
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			}
			}
		}catch(Exception e){
			// Connection or lookup failures are only printed, and no response body is written.
			e.printStackTrace();
		} finally {
			DbConnectionAll.close(con);
		}
		
}	 
	
	
	/**
	 * Keeps digits and letters in their original order and drops every other character, so digits
	 * on both sides of letters are joined. For example, "AB-12C3" gives alpha "ABC" and num "123".
	 */
	public void splitString(String EmployeeCode1) {
		System.out.println(EmployeeCode1);
		alpha.setLength(0);
		num.setLength(0);
				for (int i = 0; i < EmployeeCode1.length(); i++) 
			   { 
			    if (Character.isDigit(EmployeeCode1.charAt(i))) { 
			    num.append(EmployeeCode1.charAt(i)); 
			    	} 
			   else if (Character.isAlphabetic(EmployeeCode1.charAt(i))) {
			   alpha.append(EmployeeCode1.charAt(i));
			    	}
			   }	
			System.out.println(alpha);
			System.out.println(num);
		}
	
	 /**
	  * Same five-line settings format as the other services: host, port, database, user name,
	  * password.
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
//---------------------------------------------------------------Add Employee Service Ends
