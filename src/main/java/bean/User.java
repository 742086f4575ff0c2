/*
 * Serves as a broad mutable bean for several features: device registration, login and role,
 * employee and card, user contact details, and five static database connection settings. Most
 * private fields get a plain getter and setter with no checks. The static settings are written by
 * instance setters but read by static getters, so setting one on any User changes it for every
 * User and for code that reads it statically.
 */
package bean;

public class User {


	/**
	 * userId and UserId are two separate fields because Java names are case-sensitive; getUserId
	 * and setUserId touch only UserId, and userId has no accessor.
	 */
	public int userId;
    /**
     * These int fields are public as well as having accessors, so they can be changed without
     * going through the setters; unset they read 0.
     */
    public int DeviceId;
    public int PagingNum;
	public int IsAdmin;
	public int AccessI;
	public int RecordStatus;
	public int UserId;
	public int PermissionId;
	
	/**
	 * The u-prefixed fields are the only ones toString reads.
	 */
	private String uname;
	private String upass;
	private String uemail;
	private String unum;
	private String uaddress;
	/**
	 * The device-registration path reads fourteen of these device fields; LastPing,
	 * LastLogDownloadDate, ComPort and BaudRate are not among them. All are text, even the timeout
	 * and stamps, and RegisterDao binds each with setString.
	 */
	private String DeviceFName;
	private String DeviceSName;
	private String DeviceDirection;
	private String SerialNumber;
	private String DeviceType;
	private String ConnectionType;
	private String IpAddress;
	private String DeviceLocation;
	private String Timezone;
	private String TimeOut;
	private String OpStamp;
	private String LastPing;
	private String TransactionStamp;
	private String DownLoadType;
	private String LastLogDownloadDate;
	private String ComPort;
	private String CommKey;
	private String BaudRate;
	/**
	 * LoginPassword and upass are separate fields; setting one leaves the other unchanged.
	 */
	private String LoginName;
	private String LoginPassword;
	private String RoleName;
	/**
	 * A single String, so any set of permissions lives in one text value whose format this class
	 * does not define.
	 */
	private String Allpermissions;
	private String Location;
	private String EmployeeName;
	private String EmployeeCode;
	private String DeviceCode;
	private String CardNumber;
	private String permission;
	
	
	/**
	 * Static, so a single value per loaded class is shared by all User objects; a setter call on
	 * any instance overwrites it for every other.
	 */
	public static String databaseName;
	public static String databaseUrl;
	public static String duserName;
	public static String dPassword;
	public static String dPort;
	private String status;

	
	public String getpermission() {
		return permission;
	}
	public void setpermission(String permission) {
		this.permission = permission;
	}
	
	public static String getdPort() {
		return dPort;
	}

	/**
	 * An instance method that writes the static dPort, so it needs some User to call on even
	 * though the value is shared, while getdPort is static.
	 */
	public void setdPort(String dPort) {
		User.dPort = dPort;
	}
	
	public static String getdatabaseName() {
		return databaseName;
	}

	public void setdatabaseName(String databaseName) {
		User.databaseName = databaseName;
	}

	public static String getdatabaseUrl() {
		return databaseUrl;
	}

	public void setdatabaseUrl(String databaseUrl) {
		User.databaseUrl = databaseUrl;
	}

	public static String getduserName() {
		return duserName;
	}

	public void setduserName(String duserName) {
		User.duserName = duserName;
	}
	
	public static String getdPassword() {
		return dPassword;
	}

	public void setdPassword(String dPassword) {
		User.dPassword = dPassword;
		  
	}

	public String getEmployeeCode() {
		return EmployeeCode;
	}
	public void setEmployeeCode(String EmployeeCode) {
		this.EmployeeCode = EmployeeCode;
	}

	public String getDeviceCode() {
		return DeviceCode;
	}
	public void setDeviceCode(String DeviceCode) {
		this.DeviceCode = DeviceCode;
	}

	
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String EmployeeName) {
		this.EmployeeName = EmployeeName;
	}

	public String getCardNumber() {
		return CardNumber;
	}
	public void setCardNumber(String CardNumber) {
		this.CardNumber = CardNumber;
	}
	public int getPermissionId() {
		return PermissionId;
	}
	public void setPermissionId(int PermissionId) {
		this.PermissionId = PermissionId;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String Location) {
		this.Location = Location;
	}
	public String getAllpermissions() {
		return Allpermissions;
	}
	public void setAllpermissions(String Allpermissions) {
		this.Allpermissions = Allpermissions;
	}
	public String getLoginName() {
		return LoginName;
	}
	public void setLoginName(String LoginName) {
		this.LoginName = LoginName;
	}
	
	public String getLoginPassword() {
		return LoginPassword;
	}
	public void setLoginPassword(String LoginPassword) {
		this.LoginPassword = LoginPassword;
	}
	
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String RoleName) {
		this.RoleName = RoleName;
	}
	public int getIsAdmin() {
		return IsAdmin;
	}
	public void setIsAdmin(int IsAdmin) {
		this.IsAdmin = IsAdmin;
	}
	public int getAccessI() {
		return AccessI;
	}
	public void setAccessI(int AccessI) {
		this.AccessI = AccessI;
	}
	public int getRecordStatus() {
		return RecordStatus;
	}
	public void setRecordStatus(int RecordStatus) {
		this.RecordStatus = RecordStatus;
	}
	
	public int getPagingNum() {
		return PagingNum;
	}
	public void setPagingNum(int PagingNum) {
		this.PagingNum = PagingNum;
	}
	public int getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(int DeviceId) {
		this.DeviceId = DeviceId;
	}
	
	public String getDeviceFName() {
		return DeviceFName;
	}
	public void setDeviceFName(String DeviceFName) {
		this.DeviceFName = DeviceFName;
	}
	
	public String getDeviceSName() {
		return DeviceSName;
	}
	public void setDeviceSName(String DeviceSName) {
		this.DeviceSName = DeviceSName;
	}
	
	public String getDeviceDirection() {
		return DeviceDirection;
	}
	public void setDeviceDirection(String DeviceDirection) {
		this.DeviceDirection = DeviceDirection;
	}
	
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String SerialNumber) {
		this.SerialNumber = SerialNumber;
	}
	
	public String getDeviceType() {
		return DeviceType;
	}
	
	public void setDeviceType(String DeviceType) {
		this.DeviceType = DeviceType;
	}
	
	public String getConnectionType() {
		return ConnectionType;
	}
	
	public void setConnectionType(String ConnectionType) {
		this.ConnectionType = ConnectionType;
	}
	
	public String getIpAddress() {
		return IpAddress;
	}
	
	public void setIpAddress(String IpAddress) {
		this.IpAddress = IpAddress;
	}
	
	public String getDeviceLocation() {
		return DeviceLocation;
	}
	
	public void setDeviceLocation(String DeviceLocation) {
		this.DeviceLocation = DeviceLocation;
	}
	
	public String getTimezone() {
		return Timezone;
	}
	
	public void setTimezone(String Timezone) {
		this.Timezone = Timezone;
	}
	
	public String getTimeOut() {
		return TimeOut;
	}
	
	public void setTimeOut(String TimeOut) {
		this.TimeOut = TimeOut;
	}
	
	public String getOpStamp() {
		return OpStamp;
	}
	
	public void setOpStamp(String OpStamp) {
		this.OpStamp = OpStamp;
	}
	
	public String getLastPing() {
		return LastPing;
	}
	
	public void setLastPing(String LastPing) {
		this.LastPing = LastPing;
	}
	
	public String getDownLoadType() {
		return DownLoadType;
	}
	
	public void setDownLoadType(String DownLoadType) {
		this.DownLoadType = DownLoadType;
	}
	
	public String getTransactionStamp() {
		return TransactionStamp;
	}
	
	public void setTransactionStamp(String TransactionStamp) {
		this.TransactionStamp =  TransactionStamp;
	}
	
	
	public String getLastLogDownloadDate() {
		return LastLogDownloadDate;
	}
	
	public void setLastLogDownloadDate(String LastLogDownloadDate) {
		this.LastLogDownloadDate =  LastLogDownloadDate;
	}
	public String getComPort() {
		return ComPort;
	}
	
	public void setComPort(String ComPort) {
		this.ComPort =  ComPort;
	}
	public String getCommKey() {
		return CommKey;
	}
	
	public void setCommKey(String CommKey) {
		this.CommKey =  CommKey;
	}
	
	public String getBaudRate() {
		return BaudRate;
	}
	
	public void setBaudRate(String BaudRate) {
		this.BaudRate =  BaudRate;
	}
	
	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getUserId() {
		return UserId;
	}
	
	public void setUserId(int UserId) {
		this.UserId =  UserId;
	}
	

	public String getUemail() {
		return uemail;
	}

	public void setUemail(String uemail) {
		this.uemail = uemail;
	}
	public String getUaddress() {
		return uaddress;
	}

	public void setUaddress(String uaddress) {
		this.uaddress = uaddress;
	}
	public String getUpass() {
		return upass;
	}

	public void setUpass(String upass) {
		this.upass = upass;
	}
	
	public String getUnum() {
		return unum;
	}

	public void setUnum(String unum) {
		this.unum = unum;
	}
	
	/**
	 * Builds a one-line summary of the five contact fields in a fixed order; for uname a, uemail
	 * b, uaddress c, upass d and unum e it returns name:a email:b addressc password:d :numbere,
	 * and a null field appears as the text null. Device, login and employee fields are left out.
	 */
	@Override
	public String toString() {
		return "name:" + uname + " " + "email:" + uemail + " " + "address" + uaddress + " " + "password:" + upass + " "
				+ ":" + "number" + unum;
	}
	
	
}
