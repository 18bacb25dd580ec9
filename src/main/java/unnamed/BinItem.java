/*
 * Models one register write or read and converts it to and from a compact variable-length byte
 * record. writeTo packs the offset address, access flag, startBit, bitWidth and two length codes
 * into three header bytes, then appends the value and the delay as big-endian payloads of 0 to 4
 * bytes each. readFrom unpacks the same layout and getEncodedSize predicts its length, and all
 * three pick payload sizes through byteCountOf. The item also holds references to its BinModule
 * and BinTable, which this class only stores and returns.
 */
package unnamed;

import com.selnelor.hiregbin.utility.BytesArrayUtils;

import java.nio.ByteOrder;

/**
 * <P>
 * Reg model.<br>
 * The RegItem has format below: offset address + write/read tag + bit tag/value/delay value<br>
 * cause one module has its own address, every RegModule has a base address!<br>
 */
public class BinItem {

    /**
     * This value represent 1 byte count to save it.
     */
    protected static final int LEN_CODE_1BYTE = 1;

    /**
     * This value represent 2 byte count to save it.
     */
    protected static final int LEN_CODE_2BYTE = 2;

    /**
     * This value represent 3 byte count to save it.
     */
    protected static final int LEN_CODE_3BYTE = 3;

    /**
     * This value represent 4 byte count to save it.
     */
    public static final int LEN_CODE_4BYTE = 4;

    /**
     * 地址里的低8位<br>
     * The lowest byte of the register address, the table holds the highest 3 bytes!<br>
     */
    protected int offsetAddress; // using 6 bits

    /**
     * 寄存器域的值<br>
     * The value of the register field.<br>
     */
    protected int value;

    /**
     * 延迟值<br>
     * The delay value.<br>
     */
    protected int delay;

    /**
     * 读或写操作标志<br>
     * write or read?<br>
     */
    protected RegAccess writeOrRead;

    /**
     * 寄存器域位宽<br>
     */
    protected int bitWidth; // using 5 bits,max value is 0x0000001F

    /**
     * 寄存器域段偏移<br>
     */
    protected int startBit; // using 5 bits,max value is 0x0000001F

    /**
     * 是否导出<br>
     * Is export enabled?<br>
     */
    protected boolean exportEnabled = false;

    /**
     * <P>
     * The constructor to init a BinItem which has table info and module info!<br>
     * </p>
     * 
     * @param parentModule
     * @param parentTable
     */
    public BinItem(BinModule parentModule, BinTable parentTable) {
        // Only stores the back-references. The item is not added to the table's item list here, so
        // the caller must also call RegTable.addItem.
        this.module = parentModule;
        // Both references are stored as given, nulls included, and nothing checks that the table
        // belongs to the module.
        this.table = parentTable;
    }

    /**
     * <P>
     * The constructor to init a BinItem which has nothing!<br>
     * </p>
     */
    public BinItem() {
    }

    /**
     * Returns whatever BytesArrayUtils extracts as the low byte. Nothing on this item is read or
     * changed.
     */
    public int getLowByte(int regAbsoluteAddr) {
        return BytesArrayUtils.get1LowBytesFromInt(regAbsoluteAddr);
    }

    /**
     * <P>
     * getOffsetAddress
     * </p>
     * 
     * @return the offsetAddress
     */
    public int getOffsetAddress() {
        // After readFrom this holds the address bits in place with bits 1..0 clear, so it is a
        // multiple of 4 from 0 to 0xfc.
        return offsetAddress;
    }

    /**
     * <P>
     * setOffsetAddress
     * </p>
     * 
     * @param offsetAddress the offsetAddress to set
     */
    public void setOffsetAddress(int offsetAddress) {
        // No masking happens here: the full int is stored, and only writeTo cuts it to bits 7..2.
        // So 0x1A4 is written as 0xA4 and reads back as 0xA4.
        this.offsetAddress = offsetAddress;
    }

    /**
     * <P>
     * getValue
     * </p>
     * 
     * @return the value
     */
    public int getValue() {
        // After readFrom, a 1- to 3-byte payload gives a value from 0 to 0xffffff, and a 4-byte
        // payload can give any int, negatives included.
        return value;
    }

    /**
     * <P>
     * setValue
     * </p>
     * 
     * @param value the value to set
     */
    public void setValue(int value) {
        // Any int is accepted, and its size picks the payload length when the item is encoded:
        // 0x100 needs 2 bytes and 0x1000000 needs 4.
        this.value = value;
    }

    /**
     * <P>
     * getWriteOrRead
     * </p>
     * 
     * @return the writeOrRead
     */
    public RegAccess getWriteOrRead() {
        return writeOrRead;
    }

    /**
     * <P>
     * setWriteOrRead
     * </p>
     * 
     * @param writeOrRead the writeOrRead to set
     */
    public void setWriteOrRead(RegAccess writeOrRead) {
        // Only bit 0 of the constant's ordinal reaches the encoded byte, so only the first two
        // constants of RegAccess survive a write and read round trip.
        this.writeOrRead = writeOrRead;
    }

    /**
     * <P>
     * getBitWidth
     * </p>
     * 
     * @return the bitWidth
     */
    public int getBitWidth() {
        return bitWidth;
    }

    /**
     * <P>
     * setBitWidth
     * </p>
     * 
     * @param bits the bitWidth to set
     */
    public void setBitWidth(int bits) {
        // Stored as given. writeTo keeps only the low 5 bits, so 32 is written as 0 and reads back
        // as 0.
        this.bitWidth = bits;
    }

    /**
     * <P>
     * getStartBit
     * </p>
     * 
     * @return the startBit
     */
    public int getStartBit() {
        return startBit;
    }

    /**
     * <P>
     * setStartBit
     * </p>
     * 
     * @param startBit the startBit to set
     */
    public void setStartBit(int startBit) {
        // The same 5-bit limit applies when the item is encoded: 33 is written as 1.
        this.startBit = startBit;
    }

    /**
     * <P>
     * getDelay
     * </p>
     * 
     * @return the delay
     */
    public int getDelay() {
        return delay;
    }

    /**
     * <P>
     * setDelay
     * </p>
     * 
     * @param delay the delay to set
     */
    public void setDelay(int delay) {
        // Encoded with the same length rules as value, as the second payload after the value's.
        this.delay = delay;
    }

    /**
     * <P>
     * check whether the exportEnabled is true or false.
     * </p>
     * 
     * @return the exportEnabled
     */
    public boolean isExportEnabled() {
        return exportEnabled;
    }

    /**
     * <P>
     * set exportEnabled value
     * </p>
     * 
     * @param hasExport the exportEnabled to set
     */
    public void setExportEnabled(boolean hasExport) {
        // The flag is not part of the encoded bytes: writeTo, readFrom and getEncodedSize ignore
        // it, so it is lost across a round trip.
        this.exportEnabled = hasExport;
    }

    // value = 0, then return 0
    // value <= 0xff, then return 1
    // value <= 0xffff, then return 2
    // value <= 0xffffff, then return 3
    // otherwise (also negative), return 4
    protected int byteCountOf(int value) {
        // The count is the number of payload bytes writeTo emits for this value. Zero needs no
        // payload. A negative value takes 4 bytes because its two's-complement form fills the
        // whole int. Examples: 0x12 gives 1, 0x1234 gives 2, 0x12345 gives 3, -1 gives 4.
        if (0 == value) {
            return 0;
        } else if ((value > 0) && (value <= 0xff)) {
            return 1;
        } else if ((value > 0xff) && (value <= 0xffff)) {
            return 2;
        } else if ((value > 0xffff) && (value <= 0xffffff)) {
            // The upper bounds 0xff, 0xffff and 0xffffff are the largest unsigned numbers that 1,
            // 2 and 3 bytes can hold.
            return 3;
        } else {
            return 4;
        }
    }


    /**
     * Applies the same ranges as byteCountOf. The encode, decode and size paths in this class call
     * byteCountOf.
     */
    protected int countBytes(int value) {
        if (0 == value) {
            return 0;
        } else if ((value > 0) && (value <= 0xff)) {
            return 1;
        } else if ((value > 0xff) && (value <= 0xffff)) {
            return 2;
        } else if ((value > 0xffff) && (value <= 0xffffff)) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Must equal what writeTo returns and what RegTable.getSize adds per item, or buffers will be
     * sized wrongly. Example: value 0x1234 and delay 0 give 3 + 2 + 0 = 5 bytes.
     */
    public int getEncodedSize() {
        int size = 0;
        size += 1; // offset address and write/read flag are 1 byte
        size += 1; // value's code length(5-7bit) and startBit(0-4bit) are 1 byte
        size += 1; // delay's code length(5-7bit) and bitWidth(0-4bit) are 1 byte
        // Example: value -1 needs 4 bytes, so with delay 0x20 the total is 3 + 4 + 1 = 8.
        size += byteCountOf(this.value); // variable size of the value
        size += byteCountOf(this.delay); // variable size of the delay

        // The result ranges from 3, when both fields are zero, to 11, when both need 4 bytes.
        return size;
    }

    /**
     * 先解析偏移地址+读写标志+位宽+起始位+偏移值+延迟之和，再填充进来
     * 
     * @param : buffer 待解析缓存
     * @param : offset 缓存中的起始偏移
     * @return int : 返回开始计算的偏移地址到目前指针偏移地址之间的差值
     * @throws IndexOutOfBoundsException
     */
    public int readFrom(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        // Decodes one item starting at offset and returns the number of bytes consumed so the
        // caller can advance. Byte 0 keeps address bits 7..2 in place, not shifted, and bit 0
        // indexes AccessType.values(), so the order of those constants is the wire meaning. The
        // buffer must hold the whole item, otherwise an IndexOutOfBoundsException is thrown.
        int pointer = offset;

        /** 6bit offset address */
        this.offsetAddress = buffer[pointer] & 0x000000fc;

        // bit0: write/read flag
        this.writeOrRead = RegAccess.values()[buffer[pointer] & 0x01];

        System.out.println("offsetAddress:" + Integer.toHexString(this.offsetAddress));
        // Worked example: the bytes 0x65 0x45 0x03 0x12 0x34 decode as address 0x64 with access
        // bit 1, value code 2 with startBit 5, delay code 0 with bitWidth 3, value 0x1234 and
        // delay 0, and the method returns 5.
        pointer++;

        /**---------------------------------*/
        /** 3bit set's octal */
        int valueBitLen = (buffer[pointer] & 0x000000e0) >> 5; //该字段用来表示接下来的value字节数

        /** 起始位仅有5bit */
        this.startBit = buffer[pointer] & 0x0000001f;
        // Byte 1: the top 3 bits are the value's payload length code (0-7) and the low 5 bits are
        // startBit (0-31).
        pointer++;

        /**---------------------------------*/
        /** 3bit set's octal */
        int delayBitLen = (buffer[pointer] & 0x000000e0) >> 5; //该字段用来表示接下来的Delay字节数

        /** 位宽仅有5bit */
        this.bitWidth = buffer[pointer] & 0x0000001f;
        // Byte 2 has the same layout for the delay's length code and bitWidth.
        pointer++;

        /**---------------------------------*/
        if (valueBitLen != 0) {
            // Codes 1-3 read exactly that many big-endian bytes as unsigned. Any other non-zero
            // code, including 5-7, reads 4 bytes. The value payload always comes before the delay
            // payload, in the same order writeTo uses.
            if (valueBitLen == LEN_CODE_1BYTE) {
                // The & 0xff undoes Java's sign extension of byte, so 0x80 reads as 128, not -128.
                this.value = (buffer[pointer] & 0x000000ff);
                pointer++;
            } else if (valueBitLen == LEN_CODE_2BYTE) {
                // Masking to 16 bits keeps a payload such as 0x8000 at 32768, even when the
                // helper's result comes back sign-extended.
                this.value = BytesArrayUtils.getShort(buffer, pointer, ByteOrder.BIG_ENDIAN)
                        & 0x0000ffff;
                pointer += 2;
            } else if (valueBitLen == LEN_CODE_3BYTE) {
                // The 24-bit mask keeps the result between 0 and 0xffffff, whatever ends up in the
                // top byte.
                this.value = BytesArrayUtils.getIntFor3bytes(buffer, pointer, ByteOrder.BIG_ENDIAN,
                        false) & 0x00ffffff;
                pointer += 3;
            } else {
                // The 4-byte form keeps the sign, so negative values written by writeTo come back
                // unchanged.
                this.value = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.BIG_ENDIAN);
                pointer += 4;
            }
        } else {
            // Code 0 means no payload bytes follow, and the field decodes as 0.
            this.value = 0;
        }

        /**---------------------------------*/
        if (delayBitLen != 0) {
            // Delay decoding repeats the value branches with the same length codes, masks and byte
            // order, starting where the value payload ended.
            if (delayBitLen == LEN_CODE_1BYTE) {
                this.delay = (buffer[pointer] & 0x000000ff);
                pointer++;
            } else if (delayBitLen == LEN_CODE_2BYTE) {
                this.delay = BytesArrayUtils.getShort(buffer, pointer, ByteOrder.BIG_ENDIAN)
                        & 0x0000ffff;
                pointer += 2;
            } else if (delayBitLen == LEN_CODE_3BYTE) {
                this.delay = BytesArrayUtils.getIntFor3bytes(buffer, pointer, ByteOrder.BIG_ENDIAN,
                        false) & 0x00ffffff;
                pointer += 3;
            } else {
                this.delay = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.BIG_ENDIAN);
                // A 4-byte delay keeps its sign, matching how writeTo stores a negative delay.
                pointer += 4;
            }
        } else {
            // Reset to 0 so an item that is decoded more than once does not keep the delay from an
            // earlier call.
            this.delay = 0;
        }

        /**---------------------------------*/
        return pointer - offset;
    }

    /**
     * 封装对寄存器数据编码后放入数据缓存
     * 
     * @param : buffer 待编码并存储的缓存
     * @param : offset 存储时的起始偏移
     * @return int : 返回开始计算的偏移地址到目前指针偏移地址之间的差值
     * @throws IndexOutOfBoundsException
     */
    public int writeTo(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        // Mirrors readFrom field by field and returns the bytes written. The buffer needs
        // getEncodedSize() bytes from offset. The low two bits of offsetAddress are dropped: 0x67
        // is stored as 0x64 plus the access bit. writeOrRead must be set, because its ordinal is
        // read unconditionally.
        int pointer = offset;

        /** offset memory address,6bits */
        int offsetAddressBits = this.offsetAddress & 0x000000fc;

        /** reserved bit, always 0 */
        int reservedBit = 0;

        /** bit0, write/read flag */
        int writeOrReadBit = this.writeOrRead.ordinal() & 0x01;

        if (this.offsetAddress == 0x60) {
            System.out.println();
        }
        System.out.println(Integer.toHexString(this.offsetAddress));

        // Bits 7..2 hold the address, bit 1 is always 0 and bit 0 holds the access ordinal.
        buffer[pointer] = (byte) (offsetAddressBits | reservedBit | writeOrReadBit); // 可对buffer通过本方法对其中的直接进行赋值
        // Example: offsetAddress 0x64 with access ordinal 1 gives the byte 0x65 just written.
        pointer++;

        /**---------------------------------*/
        int valueBitLen = (byteCountOf(this.value) & 0x00000007) << 5;/*-返回的范围是0-4(计算低阶3bits)！用来指定真值可用的编码字节长度（几个字节可以存值？），故左移5bits，为3bits的编码位—-*/
        int offsetBit = this.startBit & 0x1f; //仅用5bits，如果存储的起始偏移起始值位宽是0-31，编码的24bit正好够下，若为32bit就会溢出
        // Example: value 0x1234 gives code 2, shifted to 0x40. With startBit 5 this byte is 0x45.
        // A startBit above 31 keeps only its low 5 bits.
        buffer[pointer] = (byte) (valueBitLen | offsetBit);
        pointer++;

        /**---------------------------------*/
        int delayBitLen = (byteCountOf(this.delay) & 0x00000007) << 5;//delay its code length
        // bitWidth shares its byte with the delay's length code, not the value's, so the two
        // length codes sit in different header bytes.
        int bit = this.bitWidth & 0x1f; //仅用5bits，如果存储的起始位宽值是0-31，编码的24bit正好够下，若为32bit就会溢出
        // Same packing for the delay: the length code goes in bits 7..5 and bitWidth (0-31) in
        // bits 4..0.
        buffer[pointer] = (byte) (delayBitLen | bit);
        pointer++;

        /**---------------------------------*/
        if (valueBitLen != 0)
        {
            int value = this.value;
            // Recomputed from the same value as the header code, so the payload length always
            // agrees with the code written above.
            int valueBitCount = byteCountOf(this.value);

            if (valueBitCount == LEN_CODE_1BYTE) {
                // The byte cast keeps the low 8 bits, so 0xff is stored as the byte 0xff, and
                // readFrom's mask turns it back into 255.
                buffer[pointer] = (byte) (value & 0x000000ff);
                pointer++;
            } else if (valueBitCount == LEN_CODE_2BYTE) {
                // The short cast keeps bits 15..0. Values from 0x8000 to 0xffff become negative
                // shorts here, but readFrom's 16-bit mask restores them.
                BytesArrayUtils.setShort(buffer, pointer, (short) (value & 0x0000ffff), ByteOrder.BIG_ENDIAN);
                pointer += 2;
            } else if (valueBitCount == LEN_CODE_3BYTE) {
                // At most 24 significant bits reach the helper, since byteCountOf chose 3 only for
                // values up to 0xffffff.
                BytesArrayUtils.setIntFor3bytes(buffer, pointer, (value & 0x00ffffff), ByteOrder.BIG_ENDIAN, false);
                pointer += 3;
            } else {
                // Covers values above 0xffffff and all negative values.
                BytesArrayUtils.setInt(buffer, pointer, value, ByteOrder.BIG_ENDIAN);
                pointer += 4;
            }
        }

        /**---------------------------------*/
        if (delayBitLen != 0)
        {
            // The delay payload follows the value payload directly with no separator, so a reader
            // must know the value's length code before it can find the delay.
            int delay = this.delay;
            int delayBitCount = byteCountOf(this.delay);

            if (delayBitCount == LEN_CODE_1BYTE) {
                buffer[pointer] = (byte) (delay & 0x000000ff);
                pointer++;
            } else if (delayBitCount == LEN_CODE_2BYTE) {
                BytesArrayUtils.setShort(buffer, pointer, (short) (delay & 0x0000ffff), ByteOrder.BIG_ENDIAN);
                pointer += 2;
            } else if (delayBitCount == LEN_CODE_3BYTE) {
                BytesArrayUtils.setIntFor3bytes(buffer, pointer, (delay & 0x00ffffff), ByteOrder.BIG_ENDIAN, false);
                pointer += 3;
            } else {
                BytesArrayUtils.setInt(buffer, pointer, delay, ByteOrder.BIG_ENDIAN);
                pointer += 4;
            }
        }

        /**---------------------------------*/

        return pointer - offset;
    }


    /**
     * 所在模块的引用<br>
     * Reference of module container!<br>
     */
    protected BinModule module;


    /**
     * <P>
     * getModule
     * </p>
     * 
     * @return the module
     */
    public BinModule getModule() {
        // Null when the no-argument constructor was used and setModule has not been called since.
        return module;
    }

    /**
     * <P>
     * setModule
     * </p>
     * 
     * @param mModuleRef the module to set
     */
    public void setModule(BinModule mModuleRef) {
        // readFrom and writeTo never touch this reference. Only the constructor and this setter
        // change it.
        this.module = mModuleRef;
    }

    /**
     * 所在table的引用<br>
     * Reference of table container!<br>
     */
    protected BinTable table;

    /**
     * <P>
     * getTable
     * </p>
     * 
     * @return the table
     */
    public BinTable getTable() {
        // Null when the no-argument constructor was used and setTable has not been called since.
        return table;
    }

    /**
     * <P>
     * setTable
     * </p>
     * 
     * @param mTableRef the table to set
     */
    public void setTable(BinTable mTableRef) {
        // Like the module reference, this is unaffected by encoding and decoding.
        this.table = mTableRef;
    }

}
