/*
 * Carries an employee's attributes as a mutable bean: int ids for company, department, category,
 * holiday group, shift group, shift roster and employee, plus text fields for codes, names,
 * employment type, gender, status, designation, grade, team, privilege, location and three dates.
 * Most fields are read and written through a matching setter and getter, none of which checks or
 * converts its value. Unset int fields read 0 and unset String fields read null, so callers must
 * handle both defaults.
 */
package bean;

public class ObjEmployee {
	
	/**
	 * Protected rather than private, so classes in the bean package and subclasses can read and
	 * write these fields directly, bypassing the setters.
	 */
	protected int CompanyId;
	protected int DepartmentId;
	protected int CategoryId;
	protected int HolidayGroup;
	protected int ShiftGroupId;
	/**
	 * Kept as an int, apart from the text StringCode field; the two are set independently and
	 * nothing here keeps them in step.
	 */
	protected int NumericCode; 
	protected int ShiftRosterId;
	/**
	 * EmployeeId is the one field with no setter or getter, so it is reached only by direct field
	 * access from this package or a subclass.
	 */
	protected int EmployeeId;
	protected String EmployeeCode;
	protected String EmployeeName;
	protected String CompanySName;
	protected String DeviceCode;
	protected String DepartmentSName;
	protected String CategorySName;
	protected String EmployementType;
	protected String Gender;
	protected String Status;
	protected String Designation;
	protected String Grade;
	protected String Team;
	protected String Privilege;
	protected String StringCode;
	protected String Location;
	/**
	 * The three date fields are plain strings, so their format is whatever the caller supplies,
	 * and no parsing or ordering happens in this class.
	 */
	protected String DOJ;
	protected String DOR;
	protected String DOC;
	public void setCompanyId(int CompanyId) {
		// The parameter shares the field's name, so the this qualifier is what puts the value in
		// the field; without it the parameter would be assigned to itself and the field would keep
		// its old value.
		this.CompanyId= CompanyId;
	}
	public int getCompanyId() {
	    return CompanyId;
	}
	public void setDepartmentId(int DepartmentId) {
		this.DepartmentId= DepartmentId;
	}
	public int getDepartmentId() {
	    return DepartmentId;
	}
	public void setCategoryId(int CategoryId) {
		this.CategoryId= CategoryId;
	}
	public int getCategoryId() {
	    return CategoryId;
	}	
	public void setHolidayGroup(int HolidayGroup) {
		this.HolidayGroup= HolidayGroup;
	}
	public int getHolidayGroup() {
	    return HolidayGroup;
	}
	public void setShiftGroupId(int ShiftGroupId) {
		this.ShiftGroupId= ShiftGroupId;
	}
	public int getShiftGroupId() {
	    return ShiftGroupId;
	}
	public void setNumericCode(int NumericCode) {
		this.NumericCode= NumericCode;
	}
	public int getNumericCode() {
	    return NumericCode;
	}
	public void setShiftRosterId(int ShiftRosterId) {
		this.ShiftRosterId= ShiftRosterId;
	}
	public int getShiftRosterId() {
	    return ShiftRosterId;
	}
	public void setEmployeeCode(String EmployeeCode) {
		this.EmployeeCode= EmployeeCode;
	}
	public String getEmployeeCode() {
	    return EmployeeCode;
	}
	public void setEmployeeName(String EmployeeName) {
		this.EmployeeName= EmployeeName;
	}
	public String getEmployeeName() {
	    return EmployeeName;
	}
	public void setCompanySName(String CompanySName) {
		this.CompanySName= CompanySName;
	}
	public String getCompanySName() {
	    return CompanySName;
	}
	public void setDeviceCode(String DeviceCode) {
		this.DeviceCode= DeviceCode;
	}
	public String getDeviceCode() {
	    return DeviceCode;
	}
	public void setDepartmentSName(String DepartmentSName) {
		this.DepartmentSName= DepartmentSName;
	}
	public String getDepartmentSName() {
	    return DepartmentSName;
	}	
	public void setCategorySName(String CategorySName) {
		this.CategorySName= CategorySName;
	}
	public String getCategorySName() {
	    return CategorySName;
	}
	public void setEmployementType(String EmployementType) {
		this.EmployementType= EmployementType;
	}
	public String getEmployementType() {
	    return EmployementType;
	}	
	public void setGender(String Gender) {
		this.Gender= Gender;
	}
	public String getGender() {
	    return Gender;
	}	
	public void setStatus(String Status) {
		this.Status= Status;
	}
	public String getStatus() {
	    return Status;
	}
	public void setDesignation(String Designation) {
		this.Designation= Designation;
	}
	public String getDesignation() {
	    return Designation;
	}
	public void setGrade(String Grade) {
		this.Grade= Grade;
	}
	public String getGrade() {
	    return Grade;
	}	
	public void setTeam(String Team) {
		this.Team= Team;
	}
	public String getTeam() {
	    return Team;
	}	
	public void setPrivilege(String Privilege) {
		this.Privilege= Privilege;
	}
	public String getPrivilege() {
	    return Privilege;
	}	
	public void setStringCode(String StringCode) {
		this.StringCode= StringCode;
	}
	public String getStringCode() {
	    return StringCode;
	}
	public void setLocation(String Location) {
		this.Location= Location;
	}
	public String getLocation() {
	    return Location;
	}	
	public void setDOJ(String DOJ) {
		this.DOJ= DOJ;
	}
	public String getDOJ() {
	    return DOJ;
	}
	public void setDOR(String DOR) {
		this.DOR= DOR;
	}
	public String getDOR() {
	    return DOR;
	}	
	public void setDOC(String DOC) {
		this.DOC= DOC;
	}
	public String getDOC() {
	    return DOC;
	}
	
}
