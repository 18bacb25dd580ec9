/*
 * Holds one network entry: a MAC name, a list of MAC values and one chosen value, a PHY address,
 * and GPIO group and bit numbers as ints. Fields are set and read only through accessors.
 */
package unnamed;

import java.util.ArrayList;

public class NetWorkConfig {
    
    private String netMacName;
    
    /**
     * Starts empty; the getter returns this list itself, not a copy, so callers' changes affect
     * this object.
     */
    private ArrayList<String> netMacValueList = new ArrayList<String>();
    
    private String netMacValue;
    
    private int netPhyAddress;
    
    private int netGpioGroupNumber;
    
    private int netGpioBitNumber;

    
   
    public String getNetMacName() {
        return netMacName;
    }

    /**
     * Only setter for netMacName, which getNetMacName returns.
     */
    public void setMacName(String netMacName) {
        this.netMacName = netMacName;
    }

    public int getNetPhyAddress() {
        return netPhyAddress;
    }

    public void setNetPhyAddress(int netPhyAddress) {
        this.netPhyAddress = netPhyAddress;
    }

    public int getNetGpioGroupNumber() {
        return netGpioGroupNumber;
    }

    public void setNetGpioGroupNumber(int netGpioGroupNumber) {
        this.netGpioGroupNumber = netGpioGroupNumber;
    }

    public int getNetGpioBitNumber() {
        return netGpioBitNumber;
    }

    public void setNetGpioBitNumber(int netGpioBitNumber) {
        this.netGpioBitNumber = netGpioBitNumber;
    }

    public ArrayList<String> getNetMacValueList() {
        return netMacValueList;
    }

    public void setNetMacValueList(ArrayList<String> netMacValueList) {
        this.netMacValueList = netMacValueList;
    }

    public String getNetMacValue() {
        return netMacValue;
    }

    public void setNetMacValue(String netMacValue) {
        this.netMacValue = netMacValue;
    }
    
    /**
     * Static constant shared by all instances and not tied to any field.
     */
    public static final String FE_PHY_NAME = "FE_PHY";
}
