/*
 * Holds the fields of one pin-mux register row read from a table, including its name, offset, pin,
 * value, bit range, delay, access type and GPIO flag. Sorting a list of these with
 * Collections.sort orders rows by the number after "ioshare_" in their names, but only while
 * RegbinView reports one of the two series it checks. Otherwise every pair compares equal. equals
 * and hashCode stay those of Object, so rows that compare as 0 are still kept as distinct entries.
 */
package unnamed;

import com.selnelor.hiregbin.model.PinDemuxHead;
import com.selnelor.hiregbin.views.RegbinView;

/**
 * One pin-mux register row. The ordering is by ioshare index, registers without one last, and
 * only on selected series.
 */
public class PinDemuxRegisterInfo implements Comparable {
	
	private String pinMuxRegName;
	
	private int pinMuxOffsetAddress;
	
	private String pinNum;
	
	private String pinMuxFunction;
	
	private String pinMuxDriver;
	
	private String pinMuxSlewRate;
    
    private String pupd;
	
	private int pinMuxValue;
	
	/**
	 * The attribute is stored and returned unchanged; this class does no bit packing on it.
	 */
	private int pinMuxRegisterAttribute;
	
	private int regDelay;
	
	private int regBit;
	
	private int regStartBit;
	
	/**
	 * Unset until assigned; null rather than AccessType.INVALID.
	 */
	private RegAccess regReadOrWrite;
	
	private boolean isGpio;
	
	private PinDemuxHead pinDemuxHead;
	
	public String getPinMuxRegName() {
		return pinMuxRegName;
	}

	public void setPinMuxRegName(String pinMuxRegName) {
		this.pinMuxRegName = pinMuxRegName;
	}
	
	public int getPinMuxOffsetAddress() {
		return pinMuxOffsetAddress;
	}

	public void setPinMuxOffsetAddress(int pinMuxOffsetAddress) {
		this.pinMuxOffsetAddress = pinMuxOffsetAddress;
	}

	public String getPinNum() {
		return pinNum;
	}

	public void setPinNum(String pinNum) {
		this.pinNum = pinNum;
	}
	
	public void setPinMuxValue(int pinMuxValue) {
		this.pinMuxValue = pinMuxValue;
	}

	public String getPinMuxFunction() {
		return pinMuxFunction;
	}

	public void setPinMuxFunction(String pinMuxFunction) {
		this.pinMuxFunction = pinMuxFunction;
	}

	public String getPinMuxDriver() {
		return pinMuxDriver;
	}

	public void setPinMuxDriver(String pinMuxDriver) {
		this.pinMuxDriver = pinMuxDriver;
	}

	public String getPinMuxSlewRate() {
		return pinMuxSlewRate;
	}

	public void setPinMuxSlewRate(String pinMuxSlewRate) {
		this.pinMuxSlewRate = pinMuxSlewRate;
	}
	
	public int getPinMuxValue() {
		return pinMuxValue;
	}

	public int getPinMuxRegisterAttribute() {
		return pinMuxRegisterAttribute;
	}

	public void setPinMuxRegisterAttribute(int pinMuxRegisterAttribute) {
		this.pinMuxRegisterAttribute = pinMuxRegisterAttribute;
	}

	public boolean isGpio() {
		return isGpio;
	}

	public void setGpio(boolean isGpio) {
		this.isGpio = isGpio;
	}

	public int getRegDelay() {
		return regDelay;
	}

	public void setRegDelay(int regDelay) {
		this.regDelay = regDelay;
	}

	public RegAccess getRegReadOrWrite() {
		return regReadOrWrite;
	}

	public void setRegReadOrWrite(RegAccess regReadOrWrite) {
		this.regReadOrWrite = regReadOrWrite;
	}

	public int getRegBit() {
		return regBit;
	}

	public void setRegBit(int regBit) {
		this.regBit = regBit;
	}

	public int getRegStartBit() {
		return regStartBit;
	}

	public void setRegStartBit(int regStartBit) {
		this.regStartBit = regStartBit;
	}

	public PinDemuxHead getPinDemuxHead() {
		return pinDemuxHead;
	}

	public void setPinDemuxHead(PinDemuxHead pinDemuxHead) {
		this.pinDemuxHead = pinDemuxHead;
	}

    /**
     * Maps to the field pupd, under the pinMux-prefixed accessor name.
     */
    public String getPinMuxPupd() {
        return pupd;
    }

    public void setPinMuxPupd(String pupd) {
        this.pupd = pupd;
    }
	
	
	public int compareIoShareIndex(PinDemuxRegisterInfo info) {
		
        // The check runs on every comparison, so the order a sort produces depends on which series
        // RegbinView reports at that moment.
        if (!(RegbinView.isHi3798CV200Series() || RegbinView.isHi3798MV200Series())) {
            return 0;
        }
		
		// The numeric comparison below runs only for the two series checked above. For any other
		// series every pair compares as 0, so a stable sort such as Collections.sort keeps the
		// input order.
		int index1 = getPinMuxRegName().indexOf("ioshare_");
		// indexOf finds the first occurrence, so a name such as "x_ioshare_2" yields the suffix
		// "2".
		int index2 = info.getPinMuxRegName().indexOf("ioshare_");
		// When only one name has the marker, the result is +1 or -1. When neither has it, the
		// result is 0.
		if (index1 != -1 && index2 != -1) {
			// Suffixes compare as numbers, not text. For example, "ioshare_12" vs "ioshare_3"
			// gives 12 - 3 = 9. All text after the first "ioshare_" must parse as an int, or a
			// NumberFormatException is thrown.
			return Integer.parseInt(getPinMuxRegName().substring(index1 + "ioshare_".length()))
					- Integer.parseInt(info.getPinMuxRegName().substring(index2 + "ioshare_".length()));
		}
		// Registers whose names lack "ioshare_" sort after those that have it, and a stable sort
		// leaves them in input order among themselves.
		return (index1 == -1 ? 1 : 0) - (index2 == -1 ? 1 : 0);
	}

	/**
	 * Equality stays reference identity. Two distinct registers whose compareTo gives 0 are still
	 * unequal.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	/**
	 * The parameter type is raw Object. The cast throws ClassCastException for any
	 * non-PinDemuxRegister, and a null name throws NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		// A null argument passes the cast. If neither series check is true, compareIoShareIndex
		// returns 0 before it reads info. Only on the two checked series does a null argument
		// throw NullPointerException.
		PinDemuxRegisterInfo info = (PinDemuxRegisterInfo) o;
		return compareIoShareIndex(info);
	}
	
}
