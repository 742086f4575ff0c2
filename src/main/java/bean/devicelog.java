/*
 * Lists one month of device log records for display. It loads the verificationmode and
 * attendancestates tables into code-to-name maps, then reads table deviceLogs_<Month>_<Year>
 * joined to devices. It builds one seven-entry list per row, with the C4 and C5 codes replaced by
 * their names. The result and the chosen month and year go to /delogs.jsp as request attributes;
 * any exception instead forwards there with a message, and the month and year are stored in the
 * session.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;

@WebServlet("/DeviceLog.jsp")
public class devicelog extends HttpServlet {
	private static final long serialVersionUID = 1L;
	String Url="";
	String Port="";
	String Database="";
	String Username="";
	String Password="";
	JSONArray json = new JSONArray();
	Connection con;
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// one of each per request: concurrent requests share this servlet
		ArrayList al = null;
		ArrayList pid_list = null;
		String Month = null;
		String Year = null;
		try{
	  
	    java.util.Calendar cal1 = java.util.Calendar.getInstance();
	    // Calendar.MONTH counts from zero, hence the +1. The defaults are unpadded, so in the
	    // fourth month the table read is deviceLogs_4_ followed by the year.
	    int month = cal1.get(Calendar.MONTH)+1;
	    int year = cal1.get(Calendar.YEAR);
	    System.out.println(month+"  "+year);
		 Month = request.getParameter("Month");
		Year = request.getParameter("Year");
	   
	    System.out.println(Month+"  "+Year);
		
	    // Year is defaulted only together with Month. With Month but no Year, the digit check runs
	    // on a null Year, throws, and lands in the catch branch.
	    if(request.getParameter("Month")==null)
	    {
	    	 Month = String.valueOf(month);
			 Year = String.valueOf(year);
	    }
	    
	    System.out.println(Month+"  "+Year);
	    
	    System.out.println("indevicelodhaahhah");
		Map<Integer,String> AttState = new HashMap<>(); 
		Map<Integer,String> verification = new HashMap<>(); 
		
		
		DbConnectionAll.connection();
		Statement stmt = null;
		stmt=DbConnectionAll.con.createStatement();
		ResultSet rs2 = stmt.executeQuery("select * from verificationmode");
		while(rs2.next())
		{
			// A code repeated in the table keeps the name from the last row read.
			verification.put(rs2.getInt("VerifyMethodCode"),rs2.getString("VerifyMethodName"));
		}
		DbConnectionAll.closeConnection();
		
	    
		DbConnectionAll.connection();
		stmt= null;
		stmt=DbConnectionAll.con.createStatement();

		ResultSet rs1 = stmt.executeQuery("select * from attendancestates");
		while(rs1.next())
		{
			
			AttState.put(rs1.getInt("AttStateCode"),rs1.getString("AttStateName"));
		}
		DbConnectionAll.closeConnection();
		read();
		
		pid_list = new ArrayList();
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		DbConnectionAll.connection();
		
		// Month and Year form the table name, so only digits are accepted
		if(!Month.matches("\\d+") || !Year.matches("\\d+"))
		{
			throw new SQLException("Invalid month or year");
		}
		stmt= null;
		stmt=DbConnectionAll.con.createStatement();
		// The comma join with the DeviceId condition keeps only log rows whose device exists in
		// devices.
		ResultSet rs = stmt.executeQuery("select * from deviceLogs_"+Month+"_"+Year+",devices where devices.DeviceId=deviceLogs_"+Month+"_"+Year+".DeviceId");
		while(rs.next())
		{
			al = new ArrayList();
		
			al.add(rs.getString("DownloadDate"));
			al.add(rs.getString("UserId"));
			al.add(rs.getString("LogDate"));
			al.add(rs.getString("DeviceSName"));
			al.add(rs.getString("SerialNumber"));
			// Codes missing from the lookup maps become null entries in the row list.
			al.add(AttState.get(rs.getInt("C4")));
			al.add(verification.get(rs.getInt("C5")));
			pid_list.add(al);
		}	
	
		DbConnectionAll.closeConnection();
			request.setAttribute("piList",pid_list);
			request.setAttribute("Month", Month);
			request.setAttribute("Year", Year);
			request.getRequestDispatcher("/delogs.jsp").forward(request, response);
		}catch (Exception e) { 
			
			System.out.println();
			
			// This message is set for any exception, and it lives in the session, so it outlasts
			// this request.
			request.getSession().setAttribute("message", "Selected month table Doesn't exist");
			request.getSession().setAttribute("Month", Month);
			request.getSession().setAttribute("Year", Year);
			request.getRequestDispatcher("/delogs.jsp").forward(request, response);
		    e.printStackTrace(); 
		} 

		finally {
	        try {
	            if (con != null) {
	                con.close();
	            }
	        } catch (SQLException e) {
	            e.printStackTrace();
	        }
	    }
	    }
	/**
	 * Reads the first five lines of DdSettings.txt from the working directory into Url, Port,
	 * Database, Username and Password, in that order. A shorter file leaves the later fields null,
	 * and a missing file is only printed, keeping earlier values.
	 */
	public void read()
	{
	
		try {
			
				
			FileReader reader=new FileReader("DdSettings.txt");
			BufferedReader brf=new BufferedReader(reader); 
			
			
				Url=brf.readLine();
				Port=brf.readLine();
				Database=brf.readLine();
			Username=brf.readLine();
			Password=brf.readLine();
			
			reader.close();
			
			
			
			
		} catch (IOException e) {
	
			e.printStackTrace();
		}
		
	
	
	}

	}
