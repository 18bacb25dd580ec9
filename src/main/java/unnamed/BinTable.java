/*
 * Models one register table: a 3-byte big-endian address field, a 2-byte big-endian length, then
 * the item bytes. readFrom reads the header, then lets new BinItem objects consume a copy of the
 * item region one after another, pointing each back to this table. writeTo emits the header with
 * the length slot left open, writes the items and backfills the length. getSize predicts writeTo's
 * result from each item's header, value and delay sizes, and BinModule.getTotalSize sums it. The
 * items list is the state these methods share.
 */
package unnamed;

import com.selnelor.hiregbin.utility.BytesArrayUtils;
import com.selnelor.hiregbin.utility.BytesUtils;

import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * <p>
 * 用来表示一组具有相同基址不同偏移寄存器的集合<br>
 * The class represent a reg table which contains head,items<br>
 * One reg table contains TableAddress and total reg item count and content.<br>
 * ———————————————————————————————————<br>
 * |||<br>
 * | THREE HIGHEST BYTES ||| two bytes(16bit) ||| N bytes ||| |<br>
 * _____________________________________<br>
 * | TABLE_ADDR | REG_DATA_LEN | | REG_ITEM_DATA |<br>
 * ___________________________________ * </ p>
 * 
 */
public class BinTable {

    /**
     * The table's address length is 3 bytes.
     */
    private static final int ADDRESS_BYTES = 3;

    /**
     * The length field of the items is 2 bytes.
     */
    private static final int LENGTH_BYTES = 2;

    /**
     * The header of a item is 3 bytes.
     */
    private static final int ITEM_HEADER_BYTES = 3;
    
    /**
     * TableAddress holds the highest 3 bytes of the register address.<br>
     */
    private int tableAddress;

    /**
     * TableRegTotalLength represent one table's total swap field and its total <br>
     * length is the sum of swap field bytes.<br>
     */
    private int tableRegTotalLength;

    /**
     * Item list belong to this table.
     */
    private ArrayList<BinItem> items;

    /**
     * <P>
     * Default constructor
     * </p>
     */
    public BinTable() {
        // Each table owns its own list. readFrom appends to it and does not clear it first.
        items = new ArrayList<BinItem>();
    }

    /**
     * <P>
     * get 3 highest bytes address of the 4-bytes address.
     * </p>
     * 
     * @param regAbsoluteAddr The 4-bytes reg address.
     * @return The highest 3-byte address.
     */
    public int getHighThreeBytes(int regAbsoluteAddr) {
        // Only delegates to the utility; tableAddress is neither read nor changed.
        return BytesArrayUtils.get3HightBytesFromInt(regAbsoluteAddr);
    }

    /**
     * <P>
     * addItem
     * </p>
     * 
     * @param binItem
     */
    public void addItem(BinItem binItem) {
        // Unlike readFrom, this does not set the item's table back-reference.
        items.add(binItem);
    }

    /**
     * Layout: 3 address bytes, a 2-byte unsigned item length, then the items. Returns the bytes
     * consumed.
     */
    public int readFrom(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        int pointer = offset;

        // Overwrites any earlier tableAddress with the three address bytes at offset.
        this.tableAddress = BytesArrayUtils.getIntFor3bytes(buffer, pointer, ByteOrder.BIG_ENDIAN, true);
        System.out.println("tableAddress: " + Integer.toHexString(this.tableAddress));
        pointer += 3;

        // Masking keeps the length unsigned, e.g. bytes 0xFF 0xFE give 65534 rather than a
        // negative value.
        int tableItemLen = BytesArrayUtils.getShort(buffer, pointer, ByteOrder.BIG_ENDIAN) & 0x0000ffff;
        pointer += LENGTH_BYTES;

        int index = 0; // temp offset
        // Works on a copy, so item offsets start at 0 and an item cannot read past the declared
        // length without an exception.
        byte[] curTableData = BytesUtils.genSubBytes(buffer, pointer, tableItemLen);
        // A length of 0 skips the loop, adds no items and yields 5.
        int curTableItemLen = tableItemLen; // do not modify total itemCount!!!

        // 计算完后，index == tableItemLen
        while (curTableItemLen > 0) {

            BinItem binItem = new BinItem();

            // Each item reports its size. The loop ends once the declared length is used up.
            int curItemLen = binItem.readFrom(curTableData, index);
            // Example: a length of 10 holding items of 6 and 4 bytes leaves 4 after the first item
            // and 0 after the second.
            index += curItemLen;
            curTableItemLen -= curItemLen;

            binItem.setTable(this);

            // Items are appended, so earlier entries in the list stay.
            items.add(binItem);

        }

        // Advances by the declared length, so the return is always 5 + tableItemLen.
        pointer += tableItemLen;

        // BinModule adds this count to its table index and subtracts it from the bytes left.
        return pointer - offset;
    }

    public int writeTo(byte[] buffer, int offset) throws IndexOutOfBoundsException {
        int pointer = offset;

        // The lowest address byte is cleared here because every item carries its own low-byte
        // offset.
        BytesArrayUtils.setIntFor3bytes(buffer, pointer, this.tableAddress & (~0xff), ByteOrder.BIG_ENDIAN, true);
        // The length slot follows the three address bytes.
        pointer += 3;

        System.out.println(Integer.toHexString(this.tableAddress));

        if (this.tableAddress == 0xf8a38000) {
            System.out.println();
        }

        // Remembers where the length placeholder goes so it can be backfilled after the items.
        int regLenStartOffset = pointer;
        pointer += LENGTH_BYTES;

        for (int i = 0; i < items.size(); i++) {
            BinItem binItem = items.get(i);

            // Items are written in list order, each returning the bytes it wrote.
            int writeSize = binItem.writeTo(buffer, pointer);
            pointer += writeSize;
        }

        //-- 编码所有子项长度
        int totalRegLen = pointer - offset - ADDRESS_BYTES - LENGTH_BYTES;

        // The stored length excludes the 5 header bytes and keeps only the low 16 bits.
        BytesArrayUtils.setShort(buffer, regLenStartOffset, (short) (totalRegLen & 0x0000ffff), ByteOrder.BIG_ENDIAN);

        // Returns the 5 header bytes plus the item bytes just stored in the length field.
        return pointer - offset;
    }

    /**
     * Must equal writeTo's return. Example: one item with value 0x12 and delay 0x100 gives 5 + 3 +
     * 1 + 2 = 11.
     */
    public int getSize() {
        int size =0;

        size += ADDRESS_BYTES;
        size += LENGTH_BYTES;

        for (BinItem binItem : items) {
            // Each item costs 3 header bytes plus byteCountOf its value and of its delay; an empty
            // list gives 5.
            size += ITEM_HEADER_BYTES;
                size += binItem.byteCountOf(binItem.getValue());
                size += binItem.byteCountOf(binItem.getDelay());
        }

        return size;
    }
    
    /**
     * <P>
     * getTableAddress
     * </p>
     * 
     * @return the tableAddress
     */
    public int getTableAddress() {
        return tableAddress;
    }

    /**
     * <P>
     * setTableAddress
     * </p>
     * 
     * @param tableAddress the tableAddress to set
     */
    public void setTableAddress(int tableAddress) {
        // Stored whole; writeTo passes it with the low byte cleared, e.g. 0x12345678 is passed as
        // 0x12345600.
        this.tableAddress = tableAddress;
    }

    /**
     * <P>
     * getTotalLength
     * </p>
     * 
     * @return the totalLength
     */
    public int getTotalLength() {
        // readFrom and writeTo never set this field. It only holds what setTotalLength stored.
        return tableRegTotalLength;
    }

    /**
     * <P>
     * setTotalLength
     * </p>
     * 
     * @param totalLength the totalLength to set
     */
    public void setTotalLength(int totalLength) {
        this.tableRegTotalLength = totalLength;
    }

    /**
     * <P>
     * getItems
     * </p>
     * 
     * @return all items
     */
    public ArrayList<BinItem> getItems() {
        // The live list is returned; readFrom appends to it and writeTo and getSize read it.
        return items;
    }

    /**
     * <P>
     * setItems
     * </p>
     * 
     * @param tableBinItemList
     */
    public void setItems(ArrayList<BinItem> tableBinItemList) {
        // Kept as given; a null list makes addItem, writeTo, getSize and readFrom on a non-empty
        // table throw NullPointerException.
        this.items = tableBinItemList;
    }

}
