/*
 * Handles the system-user delete form: doPost builds a User from UserIdDelete and LoginNameDelete,
 * passes it to DeleteSystemUserDao.validateSystemUSer, and on either result stores a plain-text
 * "message" in the session and redirects to SystemUsers.jsp.
 */
package bean;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class DeleteSystemUserServlet
 */
public class DeleteSystemUserServlet extends HttpServlet {
	/**
	 * Filled only by read(); the DAO loads its own copy of the settings on each call.
	 */
	String Url;
	String Database;
	String Username;
	String Password;
	String Port;
		private static final long serialVersionUID = 1L;
		/**
		 * One DAO for all requests; its validateSystemUSer rewrites the DAO's settings fields on
		 * every call.
		 */
		DeleteSystemUserDao deletedao  = new DeleteSystemUserDao();

	public void doPost(HttpServletRequest request, HttpServletResponse response)
	        throws ServletException, IOException {
				
				response.setContentType("text/html");
				PrintWriter out = response.getWriter();
				// A missing or non-numeric UserIdDelete makes parseInt throw
				// NumberFormatException, so no delete is attempted and no redirect is sent.
				Integer UserId = Integer.parseInt(request.getParameter("UserIdDelete"));
				String LoginName = request.getParameter("LoginNameDelete");
				System.out.println(UserId);
				// one per request: concurrent deletes share this servlet
				User user = new User();
				user.setUserId(UserId);
				user.setLoginName(LoginName);
				
				request.getSession();
				// True means the users row was updated and the permissions removal committed.
				if(deletedao.validateSystemUSer(user)){
					String message = "Delete SucessFully";
	            	request.getSession().setAttribute("message",  message);
					response.sendRedirect("SystemUsers.jsp");
					
				}
				else{
					String message = "Not Deleted";
					request.getSession().setAttribute("message",  message);
					response.sendRedirect("SystemUsers.jsp");
				}
				// The redirect already set the response, so nothing else is written before the
				// writer closes.
				out.close();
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
