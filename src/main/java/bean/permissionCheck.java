/*
 * Sends a logged-in user to a management page chosen by two posted parameters, but only if the
 * permission string stored in the session contains the requested permission. A missing or
 * non-matching session permission sets MessageforAccess in the session and redirects to main.jsp,
 * and any exception also ends in a redirect to main.jsp.
 */
package bean;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class permissionCheck extends HttpServlet {
	private static final long serialVersionUID = 1L;
	String message="";
    
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
    {
	     try
	     {
			     // Names the permission area, such as DeviceManagement, ViewUsers or AboutUs.
			     String permission=request.getParameter("permissioncheck");
			     // Picks the page within that area, for example DeviceList, DeviceCommand or
			     // DeviceLogs under DeviceManagement.
			     String permissionDevices=request.getParameter("permissionDevices");
			     // the permissions that FirstServlet keeps in this user's session at login
			     String loginPermission=(String) request.getSession().getAttribute("permission");
			     System.out.println(permissionDevices);
			     if(loginPermission == null)
			     {
			    	  System.out.println("yyyyyyyyyyyyyyyyy else");
			    	   String message = " You don't have Permission to Access This Page ";
	                    
	                   // Stored in the session so that main.jsp can still read it after the
	                   // redirect.
	                   request.getSession().setAttribute("MessageforAccess", message);
					   response.sendRedirect("main.jsp");   
			          }
			     else if(loginPermission.equals(null))
			     {
			    	  System.out.println("yyyyyyyyyyyyyyyyy else");
			    	   String message = " You don't have Permission to Access This Page ";
	                    
	                   request.getSession().setAttribute("MessageforAccess", message);
					   response.sendRedirect("main.jsp");   
			          }
			          else if(loginPermission.contains(permission))
			          {
			        	  System.out.println(loginPermission);
			        	  System.out.println("in iff main");
			        	  // Each known area and page pair redirects to one JSP. Any other
			        	  // combination sends no redirect, and a null permissionDevices throws
			        	  // into the catch, which redirects to main.jsp.
			        	  if(permission.equals("DeviceManagement"))
			        	  {
			        		  if(permissionDevices.equals("DeviceList"))
			        		  {
			        			  response.sendRedirect("deviceList.jsp");   
			        		  }
			        		  else if(permissionDevices.equals("DeviceCommand"))
			        		  {
			        			  response.sendRedirect("deviceCommands.jsp");
			        		  }
			        		  else if(permissionDevices.equals("DeviceLogs"))
			        		  {
			        			  response.sendRedirect("DeviceLog.jsp");
			        		  }
			        	  }
			        	  else if(permission.equals("ViewUsers"))
			        	  {
			        		  if(permissionDevices.equals("SystemUser"))
			        		  {
			           			 response.sendRedirect("SystemUsers.jsp");   
			        		  }
			        	  }
			        	  else if(permission.equals("AboutUs"))
			        	  {
			        		  if(permissionDevices.equals("About"))
			        		  {
			        			  response.sendRedirect("About.jsp");
			        			  
			        		  }
			        	  }
			   			
					}
			   	else
			    {
			    	  System.out.println("yyyyyyyyyyyyyyyyy else");
	                   String message = " You don't have Permission to Access This Page ";
                    
                   request.getSession().setAttribute("MessageforAccess", message);
					response.sendRedirect("main.jsp");
					          
				} 
			     
    }
        catch(Exception e)
        {
    	e.printStackTrace();
    	response.sendRedirect("main.jsp");
		}
    }
}
