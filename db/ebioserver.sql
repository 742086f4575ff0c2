-- Schema of the ebioserver database. The deviceLogs_<month>_<year> tables are created by the
-- import (testservlet1) when a punch of a new month arrives.
CREATE DATABASE IF NOT EXISTS ebioserver;
USE ebioserver;

CREATE TABLE IF NOT EXISTS devices (
	DeviceId int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	DeviceFName varchar(255),
	DeviceSName varchar(255),
	DeviceDirection varchar(50),
	SerialNumber varchar(100),
	DeviceType varchar(100),
	ConnectionType varchar(100),
	IpAddress varchar(100),
	DeviceLocation varchar(255),
	Timezone varchar(50),
	TimeOut varchar(50),
	CommKey varchar(50),
	TransactionStamp varchar(50) NOT NULL DEFAULT '0',
	DownLoadType varchar(50),
	OpStamp varchar(50) NOT NULL DEFAULT '0',
	LastPing datetime
);

CREATE TABLE IF NOT EXISTS devicecommands (
	DeviceCommandId int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	Title varchar(255),
	DeviceCommand longtext,
	SerialNumber varchar(100),
	Type varchar(100),
	CreationDate datetime,
	ExecutionDate datetime,
	Status varchar(50)
);

CREATE TABLE IF NOT EXISTS transactionsdump (
	DeviceTransactionId int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	DeviceTransactionName varchar(255),
	DeviceTransactionData longtext
);

CREATE TABLE IF NOT EXISTS usersdump (
	DeviceUserId int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	DeviceUserName varchar(255),
	DeviceUserData longtext
);

-- DeviceOperationLogExecutedOn holds the text that the import writes (e.g. 2026-12-17T09:30)
CREATE TABLE IF NOT EXISTS deviceoperationlogs (
	DeviceOperationLogId int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	DeviceOperationLogCode int,
	DeviceOperationLogExecutedOn varchar(50),
	SerialNumber varchar(100)
);

CREATE TABLE IF NOT EXISTS employees (
	EmployeeId int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	EmployeeName varchar(255),
	EmployeeCode varchar(100),
	EmployeeCodeInDevice varchar(100),
	EmployeeRFIDNumber varchar(100),
	EmployeeDevicePassword varchar(100),
	EmployeeDeviceGroup varchar(50),
	Gender varchar(20),
	CompanyId int,
	DepartmentId int,
	CategoryId int,
	Designation varchar(255),
	DOJ date,
	DOC date,
	DOR date,
	DOB date,
	EmployementType varchar(50),
	Status varchar(50),
	RecordStatus int,
	HolidayGroup int,
	ShiftGroupId int,
	ShiftRosterId int,
	StringCode varchar(100),
	NumericCode int,
	ContactNo varchar(50),
	Location varchar(255),
	Grade varchar(100),
	Team varchar(100),
	C7 varchar(50)
);

CREATE TABLE IF NOT EXISTS employeesbio (
	EmployeeBioId int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	EmployeeId int,
	BioType varchar(50),
	BioVersion varchar(20),
	BioId int,
	Bio longtext
);

CREATE TABLE IF NOT EXISTS users (
	UserId int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	LoginName varchar(100),
	LoginPassword varchar(100),
	RoleName varchar(100),
	IsAdmin int,
	AccessI int,
	RecordStatus int
);

CREATE TABLE IF NOT EXISTS permissions (
	PermissionId int NOT NULL PRIMARY KEY,
	Permission varchar(100)
);

CREATE TABLE IF NOT EXISTS userpermissions (
	UserId int,
	PermissionId int
);

-- no row until a licence key is entered
CREATE TABLE IF NOT EXISTS mastersettings (
	LiecenceKey varchar(255),
	IsAlphaNumericEmployeeCode int,
	IsFixedShift int,
	IsDeviceCodeSame int,
	IsAutoBackUp int
);

CREATE TABLE IF NOT EXISTS verificationmode (
	VerifyMethodCode int NOT NULL PRIMARY KEY,
	VerifyMethodName varchar(100)
);

CREATE TABLE IF NOT EXISTS attendancestates (
	AttStateCode int NOT NULL PRIMARY KEY,
	AttStateName varchar(100)
);

-- permissionCheck matches these names in the login's permission list
INSERT IGNORE INTO permissions (PermissionId, Permission) VALUES
	(1, 'DeviceManagement'), (2, 'ViewUsers'), (3, 'AboutUs');

INSERT IGNORE INTO verificationmode (VerifyMethodCode, VerifyMethodName) VALUES
	(0, 'Password'), (1, 'Fingerprint'), (2, 'Card'), (15, 'Face');

INSERT IGNORE INTO attendancestates (AttStateCode, AttStateName) VALUES
	(0, 'Check In'), (1, 'Check Out'), (2, 'Break Out'), (3, 'Break In'), (4, 'Overtime In'), (5, 'Overtime Out');
