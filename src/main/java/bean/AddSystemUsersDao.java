/*
 * Stores a new system user together with its permissions in one transaction. AddSystem reads the
 * database settings and opens a connection with auto-commit off. An existing LoginName yields
 * "already exists." and marks the User as "fail". Otherwise it inserts the user with the MD5 hex
 * of the password, reads back the new UserId and adds one userpermissions row per space-separated
 * permission id before committing. Any exception rolls the transaction back, and the method
 * returns "failure".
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

public class AddSystemUsersDao {
	/**
	 * Prepared again for each permission row in the loop.
	 */
	PreparedStatement pr;
		String Url="",Port="",Database="",Username="",Password="";
public String AddSystem(User user){
		read();
		int status=0;
		String message = "";
		Connection con = null;
		try{
			Class.forName("com.mysql.jdbc.Driver");
			String ConnectionUrl = "jdbc:mysql://" + Url + ":" + Port + "/"
					 + Database + "?" + "user=" + Username
					+ "&password=" + Password + "";
			System.out.println("jdbc:mysql://" + Url + ":" + Port + "/" + Database);
			con=DriverManager.getConnection(ConnectionUrl);
			// the user and its permissions are stored together or not at all
			con.setAutoCommit(false);
			PreparedStatement check=con.prepareStatement("select * from users where LoginName = ?");
			check.setString(1, user.getLoginName());
			ResultSet set=check.executeQuery();
			if(set.next())
			{
				message = "already exists.";
				user.setStatus("fail");
			}
			else{	
			cryptWithMD5(user.getLoginPassword());
			PreparedStatement ps=con.prepareStatement("insert into users(LoginName,LoginPassword,RoleName,IsAdmin,AccessI,RecordStatus) values(?,?,?,?,?,?)");
			ps.setString(1, user.getLoginName());
			ps.setString(2, cryptWithMD5(user.getLoginPassword()));
			ps.setString(3, user.getRoleName());
			ps.setInt(4, user.getIsAdmin());
			ps.setInt(5, user.getAccessI());
			ps.setInt(6, user.getRecordStatus());			
			status=ps.executeUpdate();  
			System.out.println(status+"::::::::::::::::status");
			 if(status==1) 
				 { 
				 System.out.println("yes "); 
				 
				 message = "successfully added";
				 // The new row is found by name and hash, and it is visible here because it
				 // belongs to the same uncommitted transaction.
				 check=con.prepareStatement("select UserId from users where LoginName = ? and LoginPassword = ?");
				 check.setString(1, user.getLoginName());
				 check.setString(2, cryptWithMD5(user.getLoginPassword()));
				 ResultSet idSet=check.executeQuery();
				 idSet.next();
				
				 String per = user.getAllpermissions();
				 // After trimming, "1 2 3" splits into "1", "2" and "3". Two spaces between ids
				 // give an empty id, and an empty permission string gives a single empty id.
				 per = per.trim();
				 String perm[] = per.split(" ");
				 System.out.println(per);
				 for(String w:perm) {
					 System.out.println(w);
					 pr = con.prepareStatement("insert into userpermissions(UserId,PermissionId) values(? ,  ?)");
					 pr.setString(1, idSet.getString("UserId"));
					 pr.setString(2, w);
					 System.out.println("insert into userpermissions(UserId,PermissionId) values('"+idSet.getString("UserId")+"' ,  "+w+")");
					 status=pr.executeUpdate();
					 if(status==1) 
					 { 
					 System.out.println("yes "); 
					 }
				 }
				 }
			else{
				message = "failure";
				
					}

			}
			// Also reached in the "already exists" branch, where nothing has been written.
			con.commit();
		}
		catch(Exception  e){  
        	e.printStackTrace();
			message = "failure";
			// The rollback undoes the user row and any permission rows, and the finally block
			// still closes the connection.
			DbConnectionAll.rollback(con);
		}
		finally {
			DbConnectionAll.close(con);
		}
		System.out.println(message+":::::::::::dx:::::::::");
		return message;
}
	/**
	 * Hashes the platform-default bytes of pass and appends each byte in hex without zero padding.
	 * A byte of 0x0a adds "a", so the result can be shorter than 32 characters. Returns null only
	 * when MD5 is unavailable.
	 */
	public static String cryptWithMD5(String pass){
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] passBytes = pass.getBytes();
			md.reset();
			byte[] digested = md.digest(passBytes);
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<digested.length;i++){
				sb.append(Integer.toHexString(0xff & digested[i]));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException ex) {
			Logger.getLogger("error in encrpting password.").log(Level.SEVERE, null, ex);
		}
		return null;
	}
	/**
	 * Same five-line settings format: host, port, database, user name, password. An IOException is
	 * printed and stops the reading.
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
