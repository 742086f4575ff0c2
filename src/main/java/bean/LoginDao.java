/*
 * Validates a User bean against the users table on its own JDBC connection, built from the five
 * DdSettings.txt lines that read() loads before each check. A matching name and MD5-hashed
 * password marks the bean 'success', copies the user's comma-joined permission names into it and
 * returns true. No match marks the bean 'fail' and returns false. Any exception also returns
 * false, and the connection is handed to DbConnectionAll.close in finally.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoginDao
{
	private static MessageDigest md;
	
	String Url="";
	String Port="";
	String Database="";
	String Username="";
	String Password="";
	/**
	 * Returns true once the credentials match, even if the permission query then finds nothing. An
	 * exception in the permission query still turns the result to false.
	 */
	public boolean validate(User user)
	{
		boolean status = false;
		java.sql.ResultSet sets=null;
		Connection con = null;
		
		read();
		try 
		{
			Class.forName("com.mysql.jdbc.Driver");

			// If read() failed, the URL is still built from whatever the fields already hold, and
			// the connection attempt decides the outcome.
			String ConnectionUrl = "jdbc:mysql://" +Url+":"+Port+"/"+
			Database + "?"
			+ "user=" + Username + "&password=" + Password;

			con = DriverManager.getConnection(ConnectionUrl);
			java.sql.Statement stmt=con.createStatement();  
			cryptWithMD5(user.getLoginPassword());
			PreparedStatement login = con.prepareStatement("select * from users where LoginName = ? and LoginPassword = ?");
			login.setString(1, user.getLoginName());
			login.setString(2, cryptWithMD5(user.getLoginPassword()));
			ResultSet set = login.executeQuery();
			if (set.next())
			{
				
				user.setStatus("success");
				status = true;
				
				String sql="SELECT m.UserId, m.Loginname,m.RoleName,GROUP_CONCAT(d.PermissionId)  permission_ids,"
						+ "GROUP_CONCAT(p.Permission) permission_names FROM users m "
						+ "JOIN userpermissions d ON (m.UserId = d.UserId) "
						+ "JOIN permissions p ON (d.PermissionId=p.PermissionId) WHERE recordstatus=1 and m.UserId="+set.getString("UserId")+"  GROUP BY UserID"; 
				
					sets = stmt.executeQuery(sql);
					
					// With no permission rows, the bean's permission is left as the caller set it.
					if(sets.next()) 
					{
						user.setpermission(sets.getString("Permission_names"));
						System.out.println("get permission");
						
					}
					
			}
			else{
				
				user.setStatus("fail");
				
			}
			
		}
		catch (Exception e) 
		{
			status = false;
			System.out.println(e);
			e.printStackTrace();
		}
		finally
		{
			DbConnectionAll.close(con);
		}
		
		
		return status;
		
	}
	
	public static MessageDigest getMd() {
		return md;
	}

	public static void setMd(MessageDigest md) {
		LoginDao.md = md;
	}

	 /**
	  * Hex-encodes each MD5 byte without zero padding, so the 16 digest bytes give 16 to 32
	  * characters. Returns null only if MD5 is unavailable.
	  */
	 public static String cryptWithMD5(String pass)
  {
	try{
	 MessageDigest md =MessageDigest.getInstance("MD5");
	 byte [] passBytes = pass.getBytes();
	 md.reset();
	 byte[] digested = md.digest(passBytes);
	 StringBuffer sb = new StringBuffer();

	 for(int i=0;i<digested.length;i++)
	 {
		 sb.append(Integer.toHexString(0xff & digested[i]));
		 }
	return sb.toString();
	 }
	catch(NoSuchAlgorithmException ex){

		Logger.getLogger("error in encrpting password.").log(Level.SEVERE,null,ex);
		return null;
	}
          }
	 
	 
	 /**
	  * Reads Url, Port, Database, Username and Password from consecutive lines of DdSettings.txt,
	  * resolved against the working directory. On an IOException the earlier values are kept.
	  */
	 public void read()
	 {
	 	try {
	 					
	 	        FileReader reader = new FileReader("DdSettings.txt");
	 	        BufferedReader bufferedReader = new BufferedReader(reader);
	 	         
	 	        this.Url = bufferedReader.readLine();
	 	        this.Port= bufferedReader.readLine();
	 	       this.Database= bufferedReader.readLine();
	 	       this.Username= bufferedReader.readLine();
	 	        this.Password= bufferedReader.readLine();
	 	        reader.close();
	 	        		
	 	    } catch (IOException e) {
	 	        e.printStackTrace();
	 	    }
	 	}
	 	
}
