/*
 * Serves a device that calls in with its serial number in the SN parameter. Every request first
 * writes the device's Lastping through UpdateDeviceLastPing and is redirected away if no devices
 * row changed. A GET then reads the device's stored stamps and time zone and answers with
 * carriage-return-separated key=value option lines followed by OK. A POST reads the whole body and
 * stores it under a generated name in transactionsdump or usersdump, depending on which query
 * parameter is present. Each database step opens the shared DbConnectionAll connection, runs one
 * statement and closes it, and failures overwrite a named text file in the working directory.
 */
package bean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class cdata extends  HttpServlet   {
	private String ErrorMessage="";
	String Url="";
	String Port="";
	String Database="";
	String Username="";
	String Password="";
	String error ="";
	private Object Lock;
	/**
	 * doPost forwards here, and the branch is picked from request.getMethod(), so any other method
	 * passes the ping and then writes nothing. A missing SN binds null in the ping's update, which
	 * matches no row because SQL equality with NULL is never true, so the request ends in the
	 * redirect.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		System.out.println("main get method");
		response.setContentType("text/plain");
			
			String SerialNumber = request.getParameter("SN");
			boolean ExistStatus = true;
			if(ExistStatus)
			{
				// The ping doubles as the device check: false comes back for an unknown serial and
				// for a failed update, and the request stops here before any body is written.
				boolean bPing = UpdateDeviceLastPing(SerialNumber);
				if(bPing==false)
				{
					System.out.println("error ");
					response.sendRedirect("aaaaaaaaaaa.aspx");
					return;
				}
			
				if(request.getMethod().equals("GET")){
				
					System.out.println("enter in get ");
					 SerialNumber = request.getParameter("SN");
				String PushVersion="";
				// pushver is optional; without it PushVersion stays empty and the shorter option
				// block is sent.
				if(request.getParameter("pushver")!=null){
					System.out.println( request.getParameter("pushver"));
					PushVersion=request.getParameter("pushver");
				}
				
				String TransactionStamp="";
				String OpStamp="";
				// These defaults survive only when the lookup finds no row. A NULL column arrives
				// as null, which makes the equals calls below throw into the catch block.
				String TimeZone="330";
				try{
				
				DbConnectionAll.connection();
				PreparedStatement stmt = DbConnectionAll.con.prepareStatement("select * from devices where SerialNumber=?");
				stmt.setString(1, SerialNumber);
				
				ResultSet set = stmt.executeQuery();
				
				if(set.next()){
					SerialNumber = set.getString("SerialNumber");
					TransactionStamp=set.getString("TransactionStamp");
					OpStamp=set.getString("OpStamp");
					TimeZone=set.getString("Timezone");
				}
				DbConnectionAll.closeConnection();
				String res= "GET OPTION FROM: "+SerialNumber+'\r';
				// A stored OpStamp of "0" forces the pushver-less block even when the device sent
				// pushver, so pushver=2 with OpStamp "0" still gets the Stamp, OpStamp and
				// PhotoStamp lines.
				if(OpStamp.equals("0"))
				{
					PushVersion="";
					System.out.println("OPstamp==0");	
				}
				response.setContentType("text/plain");
				// Lines end with a lone '\r', and the two after Encrypt=0 leave an empty line
				// before the trailing OK. With TransactionStamp 120, OpStamp 45 and TimeZone 330
				// the body begins "Stamp=120\rOpStamp=45\rPhotoStamp=45\r"; PhotoStamp repeats the
				// OpStamp value.
				if(PushVersion.equals(""))
				{
					response.getWriter().write("Stamp="+TransactionStamp+'\r');
					response.getWriter().write("OpStamp="+OpStamp+'\r');
					response.getWriter().write("PhotoStamp="+OpStamp+'\r');
					response.getWriter().write("ErrorDelay=60"+'\r');
					response.getWriter().write("Delay=30"+'\r');
					response.getWriter().write("TransTimes=18:20;18:25"+'\r');
					response.getWriter().write("TransInterval=1"+'\r');
					response.getWriter().write("TransFlag=111111101001"+'\r');
					response.getWriter().write("Realtime=1"+'\r');
					response.getWriter().write("TimeOut=60"+'\r');
					response.getWriter().write("TimeZone="+TimeZone+'\r');
					response.getWriter().write("Encrypt=0"+'\r'+'\r');
					System.out.println("Pver");
				}
				else{
					 
					// This block names each stamp twice: the attendance stamp as Stamp and
					// ATTLOGStamp, and the operation stamp as OpStamp and OPERLOGStamp.
					if(TransactionStamp.equals("0"))
					{
						
						response.getWriter().write("Stamp="+TransactionStamp+'\r');
						response.getWriter().write("ATTLOGStamp="+TransactionStamp+'\r');
						response.getWriter().write("OpStamp="+OpStamp+'\r');
						response.getWriter().write("OPERLOGStamp="+OpStamp+'\r');
						
					}
					else{
						if(OpStamp.equals("0"))
						{
							response.getWriter().write("Stamp="+"9999"+'\r');
							response.getWriter().write("ATTLOGStamp="+"9999"+'\r');
							response.getWriter().write("OpStamp="+OpStamp+'\r');
							response.getWriter().write("OPERLOGStamp="+OpStamp+'\r');
						}
						else{
							response.getWriter().write("Stamp="+TransactionStamp+'\r');
							response.getWriter().write("ATTLOGStamp="+TransactionStamp+'\r');
							response.getWriter().write("OpStamp="+OpStamp+'\r');
							response.getWriter().write("OPERLOGStamp="+OpStamp+'\r');
							
						}
					}
				
					// The remaining keys are constants, not values from the devices row;
					// TransTimes here differs from the other block's.
					response.getWriter().write("ATTPHOTOStamp=9999"+'\r');
					response.getWriter().write("ErrorDelay=60"+'\r');
					response.getWriter().write("Delay=30"+'\r');
					response.getWriter().write("TransTimes=18:20;18:30"+'\r');
					response.getWriter().write("TransInterval=1"+'\r');
					response.getWriter().write("TransFlag=111111101001"+'\r');
					response.getWriter().write("TimeOut=60"+'\r');
					response.getWriter().write("TimeZone="+TimeZone+'\r');
					response.getWriter().write("Realtime=1"+'\r');
					response.getWriter().write("Encrypt=0"+'\r'+'\r');
					
					
				}
				// OK sits inside the try, so it is sent only when the lookup and the option writes
				// succeeded.
				response.setContentType("text/plain");
				response.getWriter().write("OK\r");
				}catch(Exception e)
				{
					// The full stack trace replaces the content of SendOptionsToDevice.txt, so
					// only the latest failure is kept.
					DbConnectionAll.closeConnection();
					response.sendRedirect("aaaaaaaaaaa.aspx");
					e.printStackTrace();
					StringWriter sw = new StringWriter();
					   e.printStackTrace(new PrintWriter(sw));
					   String exceptionAsString = sw.toString();
					  
					  
					  
					    BufferedWriter bufferedWriter = null;
					    try {
					        File myFile = new File("SendOptionsToDevice.txt");
					        bufferedWriter = new BufferedWriter(new FileWriter(myFile));
		                    bufferedWriter.write(exceptionAsString);
					        bufferedWriter.newLine();
					        bufferedWriter.close();
					    } catch (IOException ex) {
					    	DbConnectionAll.closeConnection();
					        ex.printStackTrace();
					    }
				}
				
				response.getWriter().flush();
				response.getWriter().close();
				System.out.println("end");
					
					
				}else if(request.getMethod().equals("POST")){
					
					System.out.println("enter in post ");
					String strdata="";
					// getContentLength is -1 when the request declares no length, so such a body
					// always trips the mismatch check below.
					int size =request.getContentLength();
					System.out.println("size  ***  "+size);
					byte[] buffer = request.getInputStream().readAllBytes();
					// A mismatch only adds "Error Occured\r" ahead of the reply; the body is still
					// parsed and stored.
					if(buffer.length!=request.getContentLength())
					{
						response.getWriter().print("Error Occured\r");
						System.out.println("error Occured");
						
					}
					System.out.println("buffer------------"+new String(buffer));
					System.out.println("buffer Reading------------"+buffer.length);
							// The bytes are decoded with the platform default charset and split by
							// readLine, which accepts \n, \r or \r\n, and every line is rejoined
							// with \n. "a\r\nb\r\n" becomes "a\nb\n", while an empty body makes
							// the first readLine return null and strdata becomes "null\n".
							BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buffer)));
							StringBuilder out = new StringBuilder();
							String line="";
							String FirstLineStrData=reader.readLine();
							while ((line = reader.readLine()) != null)
							{
								out.append(line+"\n");
								
							}
							reader.close();
							strdata=FirstLineStrData+"\n"+out.toString();
							
							System.out.println("data...."+strdata);
							
							try{
								// Stamp=120 from device ABC gives the name "stamp_120_ABC_"
								// followed by the current time in yyyy-MM-dd HH:mm:ss.SSS form.
								DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
								Date date = new Date();
							
							String strFileName="";
							// Stamp wins when both parameters are present; with neither, the body
							// is only printed and stored nowhere.
							if(request.getParameter("Stamp")!=null)
							{
							
								 System.out.println("stamp");
								 strFileName="stamp_"+request.getParameter("Stamp")+"_"+SerialNumber+"_"+dateFormat.format(date);
								 AddTransactionToDB(strFileName,strdata);
								
							}
							else if(request.getParameter("OpStamp")!=null)
							{

								 System.out.println("opstamp");

								  strFileName="opstamp_"+request.getParameter("OpStamp")+"_"+SerialNumber+"_"+dateFormat.format(date);
								 AddUsersToDB(strFileName,strdata);
							}
							
							}catch(Exception es)
							{
								DbConnectionAll.closeConnection();
								response.sendRedirect("aaaaaaaaaaa.aspx");
				// Only es.toString() is saved here, without the stack trace, and post.txt is
				// overwritten on each failure.
				BufferedWriter bufferedWriter = null;
			    try {
			        File myFile = new File("post.txt");
			        bufferedWriter = new BufferedWriter(new FileWriter(myFile,false));
                    bufferedWriter.write(es.toString());	
			        bufferedWriter.newLine();
			        bufferedWriter.close();
			    } catch (IOException ex) {
			    	DbConnectionAll.closeConnection();
			        ex.printStackTrace();
			    }
							
							
							
					}
					
					response.setContentType("text/plain");
					response.getWriter().write("OK\r");	
					
				response.getWriter().flush();
				response.getWriter().close();
				
			}
				
			
		}
	
}
	
/**
 * doGet tells GET from POST through request.getMethod(), so both methods share one code path.
 */
protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request,response);
	}


		
/**
 * Writes the current time in the JVM's zone, formatted yyyy-MM-dd HH:mm:ss, into Lastping of rows
 * whose SerialNumber equals the argument. Returns true when at least one row changed.
 */
public boolean UpdateDeviceLastPing(String SerialNumber){
	boolean message = false; 
	try{
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Date date = new Date();
	// This SQL text is only printed; the statement actually run binds both values as parameters.
	System.out.println("Update  devices SET LastPing = '"+dateFormat.format(date)+"' Where SerialNumber = '"+SerialNumber+"';");
	DbConnectionAll.connection();
	PreparedStatement stmt = DbConnectionAll.con.prepareStatement("Update  devices SET Lastping = ? Where SerialNumber = ?;");
	stmt.setString(1, dateFormat.format(date));
	stmt.setString(2, SerialNumber);
	
	int stt=stmt.executeUpdate();
	System.out.println(dateFormat.format(date));
	if(stt>0)
	{
		System.out.println("sucessssssss updateDecviceLastPing");
		message= true;
	}
	else{
		System.out.println("fd");
		message= false;
	}
		
	DbConnectionAll.closeConnection();
	
	
	
	}catch (Exception e) { 
	
		
		// The error goes to UpdateDeviceLastPing.txt with a yyyyMMdd_HHmmss prefix, overwriting
		// the previous entry.
		DbConnectionAll.closeConnection();
	    e.printStackTrace(); 
		BufferedWriter bufferedWriter = null;
        
                
	try {
        	 File myFile = new File("UpdateDeviceLastPing.txt");
        	 String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
       
        	 bufferedWriter = new BufferedWriter(new FileWriter(myFile,false));
	     bufferedWriter.write(timeStamp+"=== error =====   "+e.toString());
        bufferedWriter.newLine();
        bufferedWriter.close();
	    } catch (IOException ex) {
	        

	    	ex.printStackTrace();
        }
	
	}
	finally{
		// The finally block closes the shared connection on every path, including after
		// closeConnection has already run.
		if(DbConnectionAll.con!=null)
		{
			try {
				DbConnectionAll.con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}                                           
		}
	}
	return message;

	
}
/**
 * Inserts the generated name and the body text as one transactionsdump row. Only SQLException is
 * caught: it is logged to AddTransactionToDB.txt, overwriting earlier content, and then rethrown
 * to the POST handler in doGet.
 */
public void AddTransactionToDB(String strFileName,String strdata) throws SQLException
{
	
	
	try{
		DbConnectionAll.connection();
		System.out.println("AddTranscation");
		PreparedStatement ps = DbConnectionAll.con.prepareStatement("insert into transactionsdump(DeviceTransactionName, DeviceTransactionData) values(?,?)");
		ps.setString(1, strFileName);
		ps.setString(2, strdata);
		ps.executeUpdate();
		DbConnectionAll.closeConnection();
	}catch (SQLException e) { 
		
		DbConnectionAll.closeConnection();
	    e.printStackTrace(); 
	
		BufferedWriter bufferedWriter = null;
    try {
    	 File myFile = new File("AddTransactionToDB.txt");
    	 String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
	     
    	 bufferedWriter = new BufferedWriter(new FileWriter(myFile,false));
	     bufferedWriter.write(timeStamp+"===   error ==== =="+e.toString());
        bufferedWriter.newLine();
        bufferedWriter.close();
	    } catch (IOException ex) {
	        

	    	ex.printStackTrace();
        }
		// the caller answers the device with an error, so it sends these records again
		throw e;
	}
	finally{
		if(DbConnectionAll.con!=null)
		{
			try {
				DbConnectionAll.con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}

/**
 * Follows the pattern of AddTransactionToDB but writes to usersdump for OpStamp uploads, logging
 * to AddUsersToDB.txt before the rethrow.
 */
public void AddUsersToDB(String strFileName,String strdata) throws SQLException
{
	try{
		DbConnectionAll.connection();
		PreparedStatement ps = DbConnectionAll.con.prepareStatement("insert into usersdump(DeviceUserName, DeviceUserData) values(?,?)");
		ps.setString(1, strFileName);
		ps.setString(2, strdata);
		ps.executeUpdate();
		DbConnectionAll.closeConnection();
		System.out.println("AddUsersToDB");
	}catch (SQLException e) { 
		
		
		DbConnectionAll.closeConnection();
	    e.printStackTrace(); 
		BufferedWriter bufferedWriter = null;
     try {
    	 File myFile = new File("AddUsersToDB.txt");
    	 String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
	     
    	 bufferedWriter = new BufferedWriter(new FileWriter(myFile,false));
	     bufferedWriter.write(timeStamp+"==== error========       "+e.toString());
        bufferedWriter.newLine();
        bufferedWriter.close();
	    } catch (IOException ex) {
	        

	    	ex.printStackTrace();
        }
		// the caller answers the device with an error, so it sends these records again
		throw e;
	}
	finally{
		if(DbConnectionAll.con!=null)
		{
			try {
				DbConnectionAll.con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}

}
