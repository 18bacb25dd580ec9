/*
 * Models one register module of the binary layout: a flag byte, a head byte, a 2-byte big-endian
 * length, then the tables back to back. readFrom walks that layout from a given offset, gives each
 * table its slice of the declared length and links every parsed item back to this module. writeTo
 * emits the same layout, leaving the length slot blank until the tables are written. The tables
 * list is the state shared by parsing, writing, sizing and the accessors, while baseAddr and the
 * head are kept alongside for callers. getTotalSize gives the space a module needs before writeTo
 * is called.
 */
package unnamed;

import com.selnelor.hiregbin.utility.BytesArrayUtils;
import com.selnelor.hiregbin.utility.BytesUtils;

import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * <p>
 * 用来表示一组寄存器表，不包含Module地址（受限于基地址）<br>
 * 模块包含一个模块头，一个模块寄存器长度，多个寄存器子表；<br>
 * The class represent a reg module which contains head,count,tables<br>
 * One reg module contains ModuleHead and total reg item count and content.<br>
 * Note:Besides,there is a base address in one reg module
 * ,————————————————————————————————————————————————
 * ||| 1BYTE ||| ONE BYTE ||| ||| 2BYTES |||
 * ———————————————————————————————————————————————— | |
 * MODULE_FLAG | MODULE_HEAD | | TOTAL_REG_LENGTH | | ||| <br>
 * || eg 0x1 ||| eg 0x5D ||| ||| eg 0x1B36 ||| |
 * ——————————————————————————————————————————————— * </ p>
 * 
 */
public class BinModule {

    /**
     * Module header size: flag, head and total reg length.
     */
    protected static final int HEADER_BYTES = 4;

    /**
     * Byte count of the total reg length.
     */
    protected static final int LENGTH_BYTES = 2;
    
    /**
     * Byte count of the table address.
     */
    protected static final int ADDRESS_BYTES = 3;

    /**
     * <p>
     * 模块基地址<br>
     * The base address of the module.<br>
     * </p>
     */
    protected int baseAddr;


    /**
     * <p>
     * 寄存器子表<br>
     * </p>
     */
    protected ArrayList<BinTable> tables; //save tables!
    

    /**
     * <p>
     * Module head,it has begin address & config<br>
     * </p>
     */
    private ModuleHead moduleHead;

    /**
     * <P>
     * The constructor of BinModule,init the module's head and tables list!<br>
     * </p>
     * 
     * @param binModuleHead The ModuleHead.
     */
    public BinModule(ModuleHead binModuleHead) {
        // The module owns a fresh, empty table list. Tables are added later through addTable or
        // readFrom.
        this.moduleHead = binModuleHead;
        tables = new ArrayList<BinTable>();
    }

    /**
     * <P>
     * This constructor only to init tables list,then we need to init the BinModuleHead
     * </p>
     */
    public BinModule() {
        // moduleHead stays null here until setModuleHead or readFrom assigns it, and writeTo needs
        // it for its first byte.
        tables = new ArrayList<BinTable>();
    }


    /**
     * <P>
     * add a table to the list.
     * </p>
     * 
     * @param binTable the table to insert.
     */
    public void addTable(BinTable binTable) {
        // No duplicate or null check is made; writeTo writes every entry in list order, so a table
        // added twice is written twice.
        tables.add(binTable);
    }

    /**
     * <P>
     * get a table by index.
     * </p>
     * 
     * @param index The index to retrieve table.
     * @return table
     */
    public BinTable getTable(int index) {
        // Throws IndexOutOfBoundsException unless 0 <= index < getTableCount().
        return tables.get(index);
    }

    /**
     * <P>
     * getModuleHead
     * </p>
     * 
     * @return the moduleHead
     */
    public ModuleHead getModuleHead() {
        return moduleHead;
    }

    /**
     * <P>
     * setModuleHead
     * </p>
     * 
     * @param binModuleHead the moduleHead to set
     */
    public void setModuleHead(ModuleHead binModuleHead) {
        this.moduleHead = binModuleHead;
    }

    /**
     * <P>
     * getBaseAddr
     * </p>
     * 
     * @return the baseAddr
     */
    public int getBaseAddr() {
        // readFrom and writeTo neither read nor set baseAddr; it holds 0 until setBaseAddr is
        // called.
        return baseAddr;
    }

    /**
     * <P>
     * setBaseAddr
     * </p>
     * 
     * @param mBaseAddr the baseAddr to set
     */
    public void setBaseAddr(int mBaseAddr) {
        this.baseAddr = mBaseAddr;
    }

    /**
     * <P>
     * getTableCount
     * </p>
     * 
     * @return the table count.
     */
    public int getTableCount() {
        return tables.size();
    }

    /**
     * <P>
     * find items which has the matched bit address.
     * </p>
     * 
     * @param address
     * @param startBit
     * @return bin items
     */
    public ArrayList<BinItem> findItems(int address, int startBit) {
        return null;
    }

    /**
     * <P>
     * getTotalSize
     * </p>
     * 
     * @return total module size(header bytes + module length bytes + all tables bytes)
     */
    public int getTotalSize() {
        // Four header bytes plus every table's size, rounded up to a multiple of 4. Example: 4 +
        // 13 = 17 becomes 20. writeTo writes no padding bytes and its return value excludes them.
        int size = HEADER_BYTES;

        for (int i = 0; i < tables.size(); i++) {
            BinTable binTable = tables.get(i);
            // getSize is used rather than writing, so the sum tracks writeTo only while each
            // table's getSize matches its own writeTo result.
            size += binTable.getSize();
        }

        if (size % 4 != 0) {
            size += 4 - size % 4;//align to 4 bytes
        }

        return size;
    }

    /**
     * <p>
     * 先解析模块头和模块寄存器总长度，再依次解析寄存器各子表<br>
     * Read header and total reg length first,then all reg items from buffer.<br>
     * </p>
     * 
     * @param : buffer 待解析字节流
     * @param : offset 模块头的偏移，第一个字节开始支持首次解析和根据导入的偏移加载寄存器表的多次解析
     * @throws IndexOutOfBoundsException
     */
    public int readFrom(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        // pointer is absolute in buffer, and offset is the position of the flag byte.
        int pointer = offset;

        // The flag byte at offset is not passed to decode, so only the head byte shapes the new
        // head.
        pointer++;//ignore the raw flag!

        moduleHead = new ModuleHead();
        // decode builds a new head. The instance created above is only used to call it.
        this.moduleHead = moduleHead.decode(buffer[pointer]);
        pointer++;

        // 所有子寄存器的总长度
        int moduleRegLen = BytesArrayUtils.getShort(buffer, pointer, ByteOrder.BIG_ENDIAN) & 0x0000ffff;
        // The length is a 16-bit unsigned count of the table bytes that follow, at most 65535.
        pointer += LENGTH_BYTES;

        // index is the position of the next table inside curModuleData, which starts at the first
        // table byte.
        int index = 0; // temp offset
        // Works on a copy of this module's table bytes, so table offsets start at 0 and a table
        // cannot read past the declared length without an exception.
        byte[] curModuleData = BytesUtils.genSubBytes(buffer, pointer, moduleRegLen);
        // With a declared length of 0 the loop below never runs, no tables are added and 4 is
        // returned.
        int curModuleRegLen = moduleRegLen; // do not modify total moduleRegLen !!!

        // 计算完后，index == moduleRegLen
        while (curModuleRegLen > 0) {

            BinTable binTable = new BinTable(); // 寄存器表

            // Each table reports how many bytes it consumed. The loop ends once the declared
            // length is used up.
            int curTableLen = binTable.readFrom(curModuleData, index);

            // Example: a declared length of 20 holding tables of 8 and 12 bytes leaves 12 bytes
            // after the first pass and 0 after the second, so index ends at 20.
            index += curTableLen;
            curModuleRegLen -= curTableLen;

            // getItems returns the table's own list, so the back-reference is set on the stored
            // items.
            ArrayList<BinItem> tableBinItemList = binTable.getItems();
            for (BinItem binItem : tableBinItemList) {
                if (null != binItem) {
                    // Items get the module back-reference even if their table is dropped below.
                    binItem.setModule(this);
                }
            }

            // Tables without items are not kept, so an empty table is not written back.
            if (binTable.getItems().size() > 0) {
                // tables is not cleared first, so reading into a module that already has tables
                // appends to them.
                tables.add(binTable);
            }

        }

        // Advances by the declared length, so the return is always 4 + moduleRegLen.
        pointer += moduleRegLen;

        // The result is relative to offset; a caller adds it to its own pointer to reach the next
        // module.
        return pointer - offset;
    }

    /**
     * <p>
     * 先封装和存储模块头和全部寄存器长度，再依次存储寄存器各子表<br>
     * Fetch data of tables,then convert to all items,encode all items to buffer.<br>
     * </ p>
     * 
     * @param buffer The buffer to save data.
     * @param offset The offset of the buffer.
     * @return the length of total encoded bytes.
     * @throws IndexOutOfBoundsException
     */
    public int writeTo(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        // Writes flag, head and a 2-byte length placeholder, then the tables. The length is
        // backfilled once the table bytes are known.
        int pointer = offset;

        // moduleHead must be set first, by the constructor, setModuleHead or readFrom.
        buffer[pointer] = moduleHead.getRawFlag();
        pointer++;

        buffer[pointer] = moduleHead.encode(); //save  head to buffer!
        pointer++; //skip one bytes(8 bit) modulehead cause one module head is one byte!

        System.out.println();

        // These two bytes are filled in at offset + 2 after the tables are written.
        pointer += LENGTH_BYTES;//skip total Reg length cause two bytes(16 bit) is used to save.

        // startPointer marks the first table byte, so the length measured below leaves out the 4
        // header bytes.
        int startPointer = pointer;

        for (int i = 0; i < tables.size(); i++) {
            BinTable binTable = tables.get(i);
            // Tables go out in list order, each at pointer, and each returns the bytes it wrote.
            int writeSize = binTable.writeTo(buffer, pointer);
            pointer += writeSize;
        }

        // Only the low 16 bits are stored, so table data longer than 0xffff bytes wraps.
        short length = (short) (pointer - startPointer);

        //set total reg length behind the flag and the head
        BytesArrayUtils.setShort(buffer, offset + 2, length, ByteOrder.BIG_ENDIAN);

        // Example: tables of 8 and 12 bytes store 20 in the length field and return 24.
        return (pointer - offset); //total used bytes!
    }

    /**
     * <p>
     * Whether this module contains a specific table
     * </ p>
     * 
     * @param binTable The target table. 
     */
    public boolean containsTable(BinTable binTable) {
        // tables can be null after setTables(null). RegTable defines no equals here, so the lookup
        // matches by identity.
        if (null == tables) {
            return false;
        } else if (tables.contains(binTable)) {
            return true;
        }
        return false;
    }

    /**
     * <P>
     * getTables
     * </p>
     * 
     * @return the all tables
     */
    public ArrayList<BinTable> getTables() {
        // The live list is returned; changes through it reach writeTo, getTotalSize and
        // getTableCount.
        return tables;
    }

    /**
     * <P>
     * setTables
     * </p>
     * 
     * @param binTableList save all tables
     */
    public void setTables(ArrayList<BinTable> binTableList) {
        // The list is kept as given. After a null, containsTable returns false, while the add,
        // get, count, size and write methods throw NullPointerException.
        this.tables = binTableList;
    }

}
