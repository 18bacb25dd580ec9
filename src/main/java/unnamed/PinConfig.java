/*
 * Holds driver and slew-rate strings, an int drive value and a pupd string, through plain getters
 * and setters.
 */
package unnamed;

public class PinConfig {
	
	private String driver;
	
	private String slewRate;
	
	private int driveValue;
    
    private String pupd;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getSlewRate() {
		return slewRate;
	}

	public void setSlewRate(String slewRate) {
		this.slewRate = slewRate;
	}

	public int getDriveValue() {
		return driveValue;
	}

	/**
	 * Sets driveValue, which getDriveValue returns.
	 */
	public void setValue(int driveValue) {
		this.driveValue = driveValue;
	}

    public String getPupd() {
        return pupd;
    }

    public void setPupd(String pupd) {
        this.pupd = pupd;
    }
	
}
