package unnamed;

import com.selnelor.hiregbin.utility.BitUtils;
import com.selnelor.hiregbin.utility.BytesArrayUtils;

import java.nio.ByteOrder;

/**
 * RegItem is an Register item, include the register access command type,
 * register access mode (read-modify-write or write or wait),register address,
 * register value, register mask, delay time.
 */
public class RegItem {

    /**
     * Byte sizes of the 16- and 32-bit fields, used to advance the read and write pointers.
     */
    protected static final int SHORT_SIZE = 2;

    protected static final int INT_SIZE = 4;

    protected static final byte CMD_MASK = 0x0F;// 1111

    protected static final byte CMD_REG = 0x00;// 0000

    /**
     * A delay is not an item of its own. It follows an item as two-byte pairs (CMD_DELAY, step),
     * which parseDelay reads and write emits.
     */
    protected static final byte CMD_DELAY = 0x01;// 0001

    protected static final byte CMD_WAIT = 0x02;// 0010

    protected static final byte CMD_REG_MSK = 0x03;// 0011
    
    protected static final byte CMD_WAIT_MSK = 0x04; // 0100

    /**
     * Width codes as stored in the flag byte: 0 means 8 bits, 1 means 16 and 2 means 32. Code 3
     * makes parse return -1.
     */
    protected static final int BITS_8_INDEX = 0;

    protected static final int BITS_16_INDEX = 1;

    protected static final int BITS_32_INDEX = 2;

    /**
     * Flag byte layout: bits 0-3 hold the command, bits 4-5 the value width code and bits 6-7 the
     * address width code. Example: 0x53 is command 3 (REG_MSK) with a 16-bit value and a 16-bit
     * address.
     */
    protected static final byte FLAG_CMD_MASK = 0x0F;// mask cmd

    protected static final byte FLAG_VALUE_MASK = (byte) 0x30;// mask value

    protected static final byte FLAG_ADDR_MASK = (byte) 0xC0;// mask addr

    /**
     * Upper bound applied by setDelay; larger requests are clamped, not rejected.
     */
    protected static final int MAX_DELAY = 2500;
    
    // belong to RegBlock
    protected RegBlock group;

    // register access cmd type
    protected EntryType cmdType;

    // register address bit
    protected DataWidth addrBits;

    // register value bit
    protected DataWidth valueBits;

    // register address
    protected int address;

    // register value(write reg)
    protected int value;

    // register mask(read-modify-write)
    protected int mask;

    // register operation delay
    protected int delay;
    
    protected boolean hasExport=false;
    
    /**
     * The mask defaults to all ones (-1). write shifts the value by getStartBit(mask) for every
     * command type, so an item without a mask relies on this default.
     */
    public RegItem(RegBlock parent) {
        group = parent;
        mask = -1;
    }

    public RegBlock getGroup() {
        return group;
    }
    public RegBlock getModule() { return getGroup(); }

    public EntryType getCmdType() {
        return cmdType;
    }

    public void setCmdType(EntryType mCmd) {
        cmdType = mCmd;
    }

    public DataWidth getAddrBits() {
        return addrBits;
    }

    public void setAddrBits(DataWidth mAddrBits) {
        this.addrBits = mAddrBits;
    }

    public DataWidth getValueBits() {
        return valueBits;
    }

    public void setValueBits(DataWidth mValueBits) {
        this.valueBits = mValueBits;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int mAddress) {
        address = mAddress;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int mValue) {
        this.value = mValue;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mValueMask) {
        this.mask = mValueMask;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        // Anything above 2500 is stored as 2500; zero and negative values are stored as given.
        if (delay > MAX_DELAY) {
            delay = MAX_DELAY;
        }
        this.delay = delay;
    }

    public boolean isExport() {
        return hasExport;
    }

    public void setExport(boolean hasExport) {
        this.hasExport = hasExport;
    }

    // select value dataWidth(bits)
    protected DataWidth selectAddrBits(int value) {

        if (value >= 0x0 && value <= 0xFF) {
            return DataWidth._8BITS;
        }
        else if ((value >= 0xFF) && (value <= 0xFFFF)) {
            return DataWidth._16BITS;
        }
        return DataWidth._32BITS;
    }

    // Calculate min BITS of address and value according to their sizes.
    public void computeBits() {
        addrBits = selectAddrBits(address);
        // For mask commands the width must hold both the value shifted into its field and the
        // mask, because write emits both at the same width. Example: value 3 with mask 0x0F00
        // (start bit 8) gives 0x300 and 0x0F00, both 16 bits.
        if (cmdType == EntryType.REG_MSK || cmdType == EntryType.WAIT_MSK) {
            int startBit = BitUtils.getStartBit(mask);
            valueBits = selectAddrBits(value << startBit);
            DataWidth maskBits = selectAddrBits(mask);
            if (valueBits.getByteCount() < maskBits.getByteCount()) {
                valueBits = maskBits;
            }
        }
        else {
            valueBits = selectAddrBits(value);
        }
    }

    /**
     * compute the binary data occupies bytes;
     * 
     * @return size
     */
    public int getSize() {
        // Counts the same fields write emits: one flag byte, the address, the value, and a second
        // value-width field for the mask on mask commands.
        int size = 0;
        size += 1;
        size += addrBits.getByteCount();
        size += valueBits.getByteCount();
        if (cmdType == EntryType.REG_MSK || cmdType == EntryType.WAIT_MSK) {
            size += valueBits.getByteCount();
        }
        if (delay != 0){
        	this.toString();
        }
        // Delay pairs are counted as write emits them: ceil(delay / 250), two bytes each, and none
        // for a delay of zero or less. Example: a delay of 600 counts 3 pairs, which is 6 bytes.
        if (delay <= 0 || delay % 250 == 0) {
            size += SHORT_SIZE * (Math.max(delay, 0) / 250);// add delay data
        }
        else {
            size += SHORT_SIZE * (delay / 250 + 1);// add extra 1 delay data
        }
        return size;
    }

    // parse from binary data
    public int parse(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        int pointer = offset;
        // read flag
        int flag = buffer[pointer] & 0xFF;
        pointer++;
        // flag include{cmd, value_bit, address_bit}
        int cmd = (flag & FLAG_CMD_MASK) >> 0;
        int valueCode = (flag & FLAG_VALUE_MASK) >> 4;
        int addrCode = (flag & FLAG_ADDR_MASK) >> 6;

        if (cmd == CMD_REG) { // 0|0|0000
            cmdType = EntryType.REG;// reg
        }
        else if (cmd == CMD_WAIT) { // 0|0|0010
            cmdType = EntryType.WAIT;// wait_
        }
        else if (cmd == CMD_REG_MSK) { // 0|0|0011
            cmdType = EntryType.REG_MSK;// regmask
        }
        else if (cmd == CMD_WAIT_MSK) { // 0|0|0100
            cmdType = EntryType.WAIT_MSK;// waitmask
        }
        else {
            return -1;
        }

        if (valueCode == BITS_8_INDEX) { // 0|0(00)|00|00
            valueBits = DataWidth._8BITS;// value data width
        }
        else if (valueCode == BITS_16_INDEX) { // 0|01(01)|00|00
            valueBits = DataWidth._16BITS;// value data width
        }
        else if (valueCode == BITS_32_INDEX) { // 0|10(10)|00|00
            valueBits = DataWidth._32BITS;// value data width
        }
        else {
            return -1;
        }

        if (addrCode == BITS_8_INDEX) { // 00|00(00)|0|0
            addrBits = DataWidth._8BITS;// address data width
        }
        else if (addrCode == BITS_16_INDEX) {// 01|00(01)|0|0
            addrBits = DataWidth._16BITS;// address data width
        }
        else if (addrCode == BITS_32_INDEX) {// 10|00(10)|0|0
            addrBits = DataWidth._32BITS;// address data width
        }
        else {
            return -1;
        }

        // address data
        if (addrCode == BITS_8_INDEX) {
            address = buffer[pointer] & 0xFF;// 8bits address data
            pointer++;
        }
        else if (addrCode == BITS_16_INDEX) {
            address = BytesArrayUtils.getShort(buffer, pointer, ByteOrder.BIG_ENDIAN) & 0xFFFF;// 16bits address data               
            pointer += SHORT_SIZE;
        }
        else if (addrCode == BITS_32_INDEX) {
            address = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.BIG_ENDIAN);// 32bits address data               
            // A 32-bit address is absolute in the stream and is kept relative to the block base;
            // write adds the base back. 8- and 16-bit addresses are kept as stored. This needs a
            // non-null group.
            address = address - group.getBaseAddr();
            pointer += INT_SIZE;
        }
        else {
            return -1;
        }

        // value data
        if (valueCode == BITS_8_INDEX) {
            value = buffer[pointer] & 0xFF;// 8bits value data
            pointer++;
        }
        else if (valueCode == BITS_16_INDEX) {
            value  = BytesArrayUtils.getShort(buffer, pointer, ByteOrder.BIG_ENDIAN) & 0xFFFF;// 16bits value data             
            pointer += SHORT_SIZE;
        }
        else if(valueCode == BITS_32_INDEX) {
            value = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.BIG_ENDIAN);// 32bits value data             
            pointer += INT_SIZE;
        }
        else {
            return -1;
        }

        // mask data
        if (cmd == CMD_REG_MSK|| cmd == CMD_WAIT_MSK) {
            if (valueCode == BITS_8_INDEX) {
                mask = buffer[pointer] & 0xFF;// mask 8bits value data
                pointer++;
            }
            else if (valueCode == BITS_16_INDEX) {
                mask = BytesArrayUtils.getShort(buffer, pointer, ByteOrder.BIG_ENDIAN) & 0xFFFF;// mask 16bits value data             
                pointer += SHORT_SIZE;
            }
            else {
                mask = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.BIG_ENDIAN);// mask 32bits value data               
                pointer += INT_SIZE;
            }
            int startBit = BitUtils.getStartBit(mask);// get 1 bit index in mask
            // The stored value sits inside its mask field. The unsigned shift keeps the bare field
            // value, undoing the left shift in write. Example: mask 0xF0 with a stored 0x50 keeps
            // 5.
            value >>>= startBit;
        }
        return pointer - offset;
    }
    
    // parse delay data, up to the end of the block
    public int parseDelay(byte[] buffer, int offset, int end) throws IndexOutOfBoundsException {
        int pointer = offset;
        byte chNext;
        int step;
        chNext = buffer[pointer];
        while (chNext == CMD_DELAY && pointer < end) { // parse delay item
            step = buffer[pointer + 1] & 0xFF;// get delay data
            delay += step;
            pointer += SHORT_SIZE;
            chNext = buffer[pointer];
        }
        return pointer - offset;
    }

    // write binary data
    public int write(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        int pointer = offset;
        // flag data
        int fcmd = cmdType.getCode();// cmd mode
        int fvalue = valueBits.getCode();// value data width
        int faddr = addrBits.getCode();// address data width

        // Inverse of the split in parse. It relies on the EntryType and DataWidth codes equalling
        // the CMD_ and BITS_ constants.
        byte flag = (byte) ((fcmd << 0) | (fvalue << 4) | (faddr << 6));// compose the flag byte
        buffer[pointer] = flag;// set flag data in byte stream
        pointer++;
        // address data
        if (addrBits == DataWidth._8BITS) {
            buffer[pointer] = (byte) (address & 0xFF);
            pointer++;
        }
        else if (addrBits == DataWidth._16BITS) {
            BytesArrayUtils.setShort(buffer, pointer, (short) (address & 0xFFFF), ByteOrder.BIG_ENDIAN);
            pointer += SHORT_SIZE;
        }
        else {
            // The base is added back so the stream holds the absolute address, which parse
            // subtracts again.
            BytesArrayUtils.setInt(buffer, pointer, address + group.getBaseAddr(), ByteOrder.BIG_ENDIAN);
            pointer += INT_SIZE;
        }

        /* value data */
        int startBit = BitUtils.getStartBit(mask);// get 1 bit index in mask
        // The value is moved into its mask field. Bits beyond the chosen width are dropped by the
        // byte and short casts below.
        int shiftedValue = value  << startBit;
        if (valueBits == DataWidth._8BITS) {
            buffer[pointer] = (byte) (shiftedValue & 0xFF);
            pointer++;
        }
        else if (valueBits == DataWidth._16BITS) {
            BytesArrayUtils.setShort(buffer, pointer, (short) (shiftedValue & 0xFFFF), ByteOrder.BIG_ENDIAN);
            pointer += SHORT_SIZE;
        }
        else {
            BytesArrayUtils.setInt(buffer, pointer, shiftedValue, ByteOrder.BIG_ENDIAN);
            pointer += INT_SIZE;
        }

        /* mask data */
        if (cmdType == EntryType.REG_MSK || cmdType == EntryType.WAIT_MSK) {
            if (valueBits == DataWidth._8BITS) {
                buffer[pointer] = (byte) (mask & 0xFF);
                pointer++;
            }
            else if (valueBits == DataWidth._16BITS) {
                BytesArrayUtils.setShort(buffer, pointer, (short) (mask & 0xFFFF), ByteOrder.BIG_ENDIAN);
                pointer += SHORT_SIZE;
            }
            else {
                BytesArrayUtils.setInt(buffer, pointer, mask, ByteOrder.BIG_ENDIAN);
                pointer += INT_SIZE;
            }
        }

        // delay data
        int remaining = delay;
        // The delay is split into pairs of at most 250 each, so 600 becomes 250, 250, 100. A delay
        // of zero or less writes no pairs.
        while (remaining > 0) {
            int writeVal = Math.min(remaining, 250);// min delay item
            buffer[pointer] = CMD_DELAY;
            buffer[pointer + 1] = (byte) (writeVal & 0xFF);
            pointer += SHORT_SIZE;
            remaining -= writeVal;
        }
        return pointer - offset;
    }
}
