/*
 * Soft-deletes a system user in one transaction. validateSystemUSer sets RecordStatus to 0,
 * prefixes LoginName with del_, and removes the user's userpermissions rows, committing only when
 * the users update matched a row. Each call first reloads the connection settings through read()
 * and builds the MySQL JDBC URL from them.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class DeleteSystemUserDao {
	String Url;
	String Database;
	String Username;
	String Password;
	String Port;

	/**
	 * Returns true only after the commit; false when no users row matched the UserId, or when a
	 * step threw, in which case DbConnectionAll.rollback undoes the update.
	 */
	public boolean validateSystemUSer(User user)
	{
		read();
		boolean status =false;
		Connection con = null;
		try
		{
		Class.forName("com.mysql.jdbc.Driver");
 		// Username and password travel as query parameters of the JDBC URL.
 		String ConnectionUrl = "jdbc:mysql://"+this.Url+":"+this.Port+"/"+this.Database+"?"+"user="+this.Username+"&password="+this.Password;
 		
         System.out.println("jdbc:mysql://"+this.Url+":"+this.Port+"/"+this.Database);
		con =  DriverManager.getConnection(ConnectionUrl);
		// the user is marked deleted and loses its permissions together or not at all
		con.setAutoCommit(false);
			Statement stmt = con.createStatement();


			PreparedStatement ps = con.prepareStatement("UPDATE  users SET RecordStatus = 0 , LoginName= ? where UserId= "+user.getUserId()+"");
			// Example: LoginName admin is stored as del_admin; a null LoginName becomes del_null
			// through string concatenation.
			ps.setString(1, "del_"+user.getLoginName());
			int set = ps.executeUpdate();
			 if(set>0)
		        {

		            user.setStatus("success");
		           // Runs only after a users row matched; its own count is not checked, so a user
		           // without permissions still commits.
		           stmt.executeUpdate("Delete From userpermissions where UserId= "+user.getUserId()+"");
		            con.commit();
		            System.out.println("Sucess..........................");
		            status = true;
		        }
		        else
		        {
		            user.setStatus("fail");

		            System.out.println("fail");

		        }
		 }
		    catch(Exception e)
		    {
		        System.out.println(e);
		        DbConnectionAll.rollback(con);
		    }
		finally {
			// Runs on every path, after the commit or the rollback.
			DbConnectionAll.close(con);
		}
		return status;


	}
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
