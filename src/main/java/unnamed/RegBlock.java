package unnamed;

import com.selnelor.hiregbin.utility.BitUtils;
import com.selnelor.hiregbin.utility.BytesArrayUtils;

import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * A block of register items sharing one usage type and one base address.
 */
public class RegBlock {

    // block usage type codes
    protected static final int TYPE_INIT = 0x01;// init

    protected static final int TYPE_WAKEUP = 0x02;// wakeup

    protected static final int TYPE_BOTH = 0x03;// init and wakeup

    /**
     * Header layout: byte 0 is the type code, bytes 2-3 the big-endian item data length, and bytes
     * 4-7 the big-endian base address. Byte 1 is neither read by parse nor set by write.
     */
    protected static final int HEADER_SIZE = 8;

    protected static final int HEADER_TAIL_OFFSET = 6;

    protected static final int SHORT_SIZE = 2;

    protected static final int INT_SIZE = 4;

    // register register operating type
    protected ModuleType type;

    // every group of register have a base address in SOC
    protected int baseAddr;

    // the list of RegItem
    protected ArrayList<RegItem> items;

    public RegBlock() {
        items = new ArrayList<RegItem>();// add register resources
    }

    public ModuleType getType() {
        return type;
    }

    public void setType(ModuleType mType) {
        type = mType;
    }

    public int getBaseAddr() {
        return baseAddr;
    }

    public void setBaseAddr(int mBaseAddr) {
        this.baseAddr = mBaseAddr;
    }

    public void addItem(RegItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public RegItem getItem(int index) {
        return items.get(index);
    }

    public ArrayList<RegItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<RegItem> mListItems) {
        this.items = mListItems;
    }

    // find item according to address and startbit
    public ArrayList<RegItem> findItems(int address, int startBit) {
        ArrayList<RegItem> found = new ArrayList<RegItem>();
        for (int i = 0; i < items.size(); i++) {
            RegItem item = items.get(i);
            int itemStartBit = BitUtils.getStartBit(item.getMask());
            if (item.getCmdType() == EntryType.REG_MSK || item.getCmdType() == EntryType.WAIT_MSK) {
                if (item.getAddress() == address && itemStartBit == startBit) {
                    found.add(item);
                }
            }
            else {
                if (item.getAddress() == address) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    public void updateBits() {
        for (int i = 0; i < items.size(); i++) {
            RegItem item = items.get(i);
            item.computeBits();
        }
    }

    /**
     * Header plus the sum of each item's getSize. Item widths must be set first, for example
     * through updateBits.
     */
    public int getSize() {
        int size = HEADER_SIZE;// add the size of head
        for (int i = 0; i < items.size(); i++) {
            RegItem item = items.get(i);
            size += item.getSize();
        }
        return size;// sum all the size
    }

    /**
     * Parse a stream data of bin file
     * 
     * @param buffer
     * @param offset
     *            the beginning of the buffer
     * @return the number of bytes read, or -1 on invalid data
     * @throws IndexOutOfBoundsException
     */
    public int parse(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        int pointer = offset;
        byte typeCode = buffer[pointer];
        // The length is a signed short: a stored value above 0x7FFF reads as negative, and then
        // the loop below reads no items.
        short length = BytesArrayUtils.getShort(buffer, pointer + 2, ByteOrder.BIG_ENDIAN);// get block
                                                                                          // regitem
                                                                                          // range
        baseAddr = BytesArrayUtils.getInt(buffer, pointer + 4, ByteOrder.BIG_ENDIAN);// get block item baseaddress
        pointer += HEADER_SIZE;

        // parse type_val of the head
        if (typeCode == TYPE_INIT) {
            type = ModuleType.INIT;
        }
        else if (typeCode == TYPE_WAKEUP) {
            type = ModuleType.WAKEUP;
        }
        else if (typeCode == TYPE_BOTH) {
            type = ModuleType.BOTH;
        }
        else {
            return -1;
        }

        int useLen = 0;
        // Items are read until their bytes reach length. Delay pairs are only looked for while
        // bytes remain, so the last item of a block reads no delay.
        while (useLen < length) {
            RegItem item = new RegItem(this);
            int readSize = item.parse(buffer, pointer);// parse regitem
            if (readSize < 0) {
                return -1;
            }
            pointer += readSize;
            useLen += readSize;
            if (useLen < length) {
                readSize = item.parseDelay(buffer, pointer, pointer + length - useLen);// parse delay item
                if (readSize < 0) {
                    return -1;
                }
                pointer += readSize;
                useLen += readSize;
            }
            items.add(item);
        }
        return pointer - offset;
    }

    /**
     * Write data
     * 
     * @param buffer
     * @param offset
     * @return the number of bytes written
     * @throws IndexOutOfBoundsException
     */
    public int write(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        int pointer = offset;
        buffer[pointer] = (byte) type.getValue();// set head operating mode
        BytesArrayUtils.setInt(buffer, pointer + 4, baseAddr, ByteOrder.BIG_ENDIAN);// set base address
        pointer += HEADER_SIZE;
        int startPointer = pointer;

        for (int i = 0; i < items.size(); i++) {
            RegItem item = items.get(i);
            int writeSize = item.write(buffer, pointer);// write regitem
            pointer += writeSize;
        }
        // write data length of block
        short length = (short) (pointer - startPointer);
        BytesArrayUtils.setShort(buffer, offset + 2, length, ByteOrder.BIG_ENDIAN);
        return pointer - offset;
    }

}
