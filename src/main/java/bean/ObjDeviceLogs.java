/*
 * Holds one device log record as a mutable bean: a numeric device id plus text fields for
 * direction, employee code, log date, work code, coordinates, download date and punch direction
 * id. Each field can be reached directly or through a plain getter and setter pair. No method
 * validates or converts a value, so dates and coordinates stay exactly as the caller's text.
 */
package bean;

public class ObjDeviceLogs  {

    /**
     * The only numeric field; it reads 0 until set, while the String fields start as null.
     */
    public int DeviceId;
    public String DeviceDirection;
    public String DeviceEmpCode;
    public String LogDateInString;
    public String WorkCode;
    /**
     * Coordinates are kept as text, so any parsing into numbers is left to callers.
     */
    public String Langitude;
    public String Lattitude;
    public String DownloadDate;
    public String PunchDirectionId;
    public int getDeviceId() {
        return DeviceId;
    }
    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }
    public String getPunchDirectionId() {
        return PunchDirectionId;
    }
    public void setPunchDirectionId(String punchDirectionId) {
        PunchDirectionId = punchDirectionId;
    }
    public String getDeviceDirection() {
        return DeviceDirection;
    }

    public void setDeviceDirection(String deviceDirection) {
        DeviceDirection = deviceDirection;
    }

    public String getDeviceEmpCode() {
        return DeviceEmpCode;
    }

    public void setDeviceEmpCode(String deviceEmpCode) {
        DeviceEmpCode = deviceEmpCode;
    }

    public String getLogDateInString() {
        return LogDateInString;
    }

    public void setLogDateInString(String logDateInString) {
        LogDateInString = logDateInString;
    }

    public String getWorkCode() {
        return WorkCode;
    }

    public void setWorkCode(String workCode) {
        WorkCode = workCode;
    }

    public String getLangitude() {
        return Langitude;
    }

    public void setLangitude(String langitude) {
        Langitude = langitude;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String lattitude) {
        Lattitude = lattitude;
    }

    public String getDownloadDate() {
        return DownloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        DownloadDate = downloadDate;
    }


}
