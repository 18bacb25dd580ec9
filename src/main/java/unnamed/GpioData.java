/*
 * Holds one GPIO's settings from a table: its name, its string id and item number, direction,
 * level, group and absolute addresses, and the pin-demux header it belongs to. Static constants
 * supply a default access type and fixed numeric limits. getGpioDataMap returns the map kept by
 * GlobleInfo rather than any per-instance state.
 */
package unnamed;

import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.model.PinDemuxHead;

import java.util.Map;

/**
 * Constants are shared by all instances. The minimum and base index are both 0, and the count
 * limit is 1024.
 */
public class GpioData {
	
    private String gpioName;
    
    /**
     * Id and item number are strings, so the caller does any numeric parsing.
     */
    private String gpioId;
	
	private String gpioItemNum;
	
	private GpioDirection gpioDirection;
	
	private GpioLevel gpioLevel;
	
	private int gpioGroupAddress;
	
	private int gpioAbsoluteAddr;
	
	/**
	 * setPinDemuxHead stores the header by reference, so it is shared with whoever passed it in.
	 */
	private PinDemuxHead pinDemuxHead;

    /**
     * WRITE unless a caller picks another AccessType.
     */
    public static final RegAccess defaultAccessType = RegAccess.WRITE;

    public static final int gpioBitWidth = 7;

    public static final int gpioMinIndex = 0;

    public static final int gpioBaseIndex = 0;

    public static final int gpioMaxCount = 1024;
	
	public String getGpioName() {
		return gpioName;
	}

	public void setGpioName(String gpioName) {
		this.gpioName = gpioName;
	}
	
	public GpioDirection getGpioDirection() {
		return gpioDirection;
	}

	public void setGpioDirection(GpioDirection gpioDirection) {
		this.gpioDirection = gpioDirection;
	}

	public GpioLevel getGpioLevel() {
		return gpioLevel;
	}

	public void setGpioLevel(GpioLevel gpioLevel) {
		this.gpioLevel = gpioLevel;
	}

	public String getGpioItemNum() {
		return gpioItemNum;
	}

	/**
	 * setGpioNum writes gpioItemNum, the value that getGpioItemNum returns.
	 */
	public void setGpioNum(String gpioItemNum) {
		this.gpioItemNum = gpioItemNum;
	}

	public int getGpioGroupAddress() {
		return gpioGroupAddress;
	}
	/**
	 * This alias returns the same field as getGpioGroupAddress.
	 */
	public int getGroupAddress() { return gpioGroupAddress; }

	public void setGpioGroupAddress(int gpioGroupAddress) {
		this.gpioGroupAddress = gpioGroupAddress;
	}
	
	public int getGpioAbsoluteAddr() {
		return gpioAbsoluteAddr;
	}

	/**
	 * setAddress writes gpioAbsoluteAddr, which is read back through getGpioAbsoluteAddr.
	 */
	public void setAddress(int gpioAbsoluteAddr) {
		this.gpioAbsoluteAddr = gpioAbsoluteAddr;
	}
	
	/**
	 * Static and delegating, so every GpioInfo sees the same map, whatever instance calls it.
	 */
	public static Map<String, Integer> getGpioDataMap() {
		// Nothing is cached here; every call asks GlobleInfo again.
		return GlobleInfo.getGpioXDataMap();
	}

	public PinDemuxHead getPinDemuxHead() {
		return pinDemuxHead;
	}

	public void setPinDemuxHead(PinDemuxHead pinDemuxHead) {
		this.pinDemuxHead = pinDemuxHead;
	}

    public String getGpioId() {
        return gpioId;
    }

    public void setGpioId(String gpioId) {
        this.gpioId = gpioId;
    }
}
