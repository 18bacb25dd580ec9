/*
 * Reads and writes a binary register table whose header holds a 16-byte chip version, two
 * little-endian group offsets, reserved gaps, an 8-byte sub version and zero-terminated time and
 * name strings, followed by each group's items. All items live in one list in file order, each
 * tagged with group 1 or 2, and the finders scan that list linearly and return the first match.
 * load appends to whatever the list already holds and does not clear it. save lays the groups out
 * again from that list, assigning new offsets and a new time.
 */
package unnamed;

import com.selnelor.hiregbin.utility.BytesArrayUtils;
import com.selnelor.hiregbin.utility.FileUtils;
import com.selnelor.hiregbin.views.RegbinView;

import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RegbinFile {

	/**
	 * Always formats to 19 characters, which the info-block size in save depends on.
	 */
	protected static final String DATE_PATTERN = "yyyy/MM/dd HH:mm:ss";
	protected static final String VERSION_OLD = "v1.1.1";
	protected static final String VERSION_NEW = "v1.5.0";
	protected static final int HEADER_NAME_LEN = 2;
	protected static final int ITEM_GROUP_COUNT = 4;
	/**
	 * One item's span in the file; load steps by it and tests this many bytes for the all-zero
	 * group end.
	 */
	protected static final int ITEM_SIZE = RegBinItem.SIZE * ITEM_GROUP_COUNT;
	protected static final int INT_SIZE = 4;
	protected static final int ITEM_HEADER_SIZE = INT_SIZE + INT_SIZE;

	protected static final int RESERVED_SIZE_A = 8;
	protected static final int RESERVED_SIZE_B = 32;
	protected static final int RESERVED_SIZE_C = 32;
	protected static final int GROUP_HEADER_SIZE = INT_SIZE * ITEM_GROUP_COUNT;
	protected static final int GROUP_TAIL_SIZE = 48;
	/**
	 * Only this many offsets (two) are read and written, while ITEM_GROUP_COUNT sizes the offset
	 * arrays at four.
	 */
	protected static final int OFFSET_COUNT = HEADER_NAME_LEN;
	protected static final int TRAILER_SIZE = GROUP_HEADER_SIZE;

	protected String chipVersion;
	protected String subVersion;
	protected String name;
	protected String time;

	protected ArrayList<RegBinItem> items;

	/**
	 * The version depends on the chip currently selected in the view: two specific chip names get
	 * VERSION_OLD and every other chip gets VERSION_NEW. A later load replaces it.
	 */
	public RegbinFile() {
		if(RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410") || RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420")) {
			chipVersion = VERSION_OLD;
		} else {
			chipVersion = VERSION_NEW;
		}
		
		items = new ArrayList<RegBinItem>();
	}

	public RegBinItem getItem(final int index) {
		// An index outside 0..size-1 yields null instead of an exception.
		if (index < 0 || index > (items.size() - 1)) {
			return null;
		}
		return items.get(index);
	}

	public RegBinItem acquireItem(final int address, final RegAccess action, final int attributes) {
		// The action only gates the call; matching uses the address and attributes alone.
		if (action == null || action == RegAccess.NONE) {
			return null;
		}
		RegBinItem item;
		for (int i = 0; i < items.size(); ++i) {
			item = items.get(i);
			// Marking the item exported makes repeated calls with the same key return each
			// matching item once, in list order, and then null; nothing here resets the flag.
			if (item.getAddress() == address && item.getAttributes() == attributes && !item.isExported()) {
				item.setExported(true);
				return item;
			}
		}
		return null;
	}

	public RegBinItem findItemByStartBit(final int address, final RegAccess action, final int startBit) {
		if (action == null || action == RegAccess.NONE) {
			return null;
		}
		RegBinItem item;
		for (int i = 0; i < items.size(); ++i) {
			item = items.get(i);
			// The start bit is read for the given action, so the same item can match under one
			// action and not under another.
			if (item.getAddress() == address && item.getStartBit(action) == startBit) {
				return item;
			}
		}
		return null;
	}

	public RegBinItem findItemByAddress(final int address) {
		RegBinItem item;
		for (int i = 0; i < items.size(); ++i) {
			item = items.get(i);
			if (item.getAddress() == address) {
				return item;
			}
		}
		return null;
	}

	public RegBinItem findNextItemByAddress(final int address) {
		RegBinItem item;
		RegBinItem nextItem;
		for (int i = 0; i < items.size(); ++i) {
			item = items.get(i);
			if (item.getAddress() == address) {
				// Returns the second item with this address, not the last one; null if the address
				// occurs only once.
				for (int j = i + 1; j < items.size(); ++j) {
					nextItem = items.get(j);
					if (nextItem.getAddress() == address) {
						return nextItem;
					}
				}
				break;
			}
		}
		return null;
	}

	public RegBinItem findItemByAddressBitValue(final int address, final int startBit, final int value) {
		RegBinItem item;
		int bit;
		RegAccess action;
		for (int i = 0; i < items.size(); ++i) {
			item = items.get(i);
			action = null;
			// Readable items are judged by their read start bit, and write-only items by their
			// write start bit.
			if (item.canAccess(RegAccess.READ)) {
				action = RegAccess.READ;
			} else if (item.canAccess(RegAccess.WRITE)) {
				action = RegAccess.WRITE;
			}
			bit = item.getStartBit(action);
			if (item.getAddress() == address && bit == startBit && item.getValue() == value) {
				return item;
			}
		}
		return null;
	}

	public boolean addItem(RegBinItem item) {
		// Always succeeds and keeps duplicates; order of addition is the order save writes within
		// a group.
		items.add(item);
		return true;
	}

	public int countItems(int groupIndex) {
		// Group 0 means all items; otherwise only items tagged with that group number are counted.
		if (groupIndex == 0) {
			return items.size();
		}
		int count = 0;
		for (int i = 0; i < items.size(); ++i) {
			if (items.get(i).getGroup() == groupIndex) {
				count++;
			}
		}
		return count;
	}

	public boolean load(String filePath) throws IndexOutOfBoundsException {
		// Any failure, including running past the buffer while seeking a string terminator, is
		// caught and reported as false, so the declared exception never escapes.
		try {
			byte[] binData = FileUtils.readAllBytes(filePath);
			if (binData == null) {
				return false;
			}
			int pointer = 0;
			// read chip version(16bytes)
			chipVersion = BytesArrayUtils.getString(binData, pointer, 16);
			pointer += 16;
			// set group offset(8bytes)
			int[] offset = new int[ITEM_GROUP_COUNT];
			// Offsets are absolute positions from the file start.
			for (int i = 0; i < OFFSET_COUNT; ++i) {
				offset[i] = BytesArrayUtils.getInt(binData, pointer, ByteOrder.LITTLE_ENDIAN);
				pointer += INT_SIZE;
			}
			// The header is 64 bytes up to the sub version: 16 version, 8 offsets, 8 and 32
			// reserved.
			pointer += RESERVED_SIZE_A;
			// skip reserved(32bytes), read sub version(8bytes)
			pointer += RESERVED_SIZE_B;
			subVersion = BytesArrayUtils.getString(binData, pointer, 8);
			pointer += 8;
			// read time until 0x00
			StringBuilder sbTime = new StringBuilder();
			byte ch = binData[pointer];
			pointer += 1;
			// Bytes are taken as Latin-1 characters up to the zero byte, which is consumed but not
			// stored.
			while (ch != 0x00) {
				sbTime.append((char) (ch & 0xff));
				ch = binData[pointer];
				pointer += 1;
			}
			time = sbTime.toString();
			// read name until 0x00
			StringBuilder sbName = new StringBuilder();
			ch = binData[pointer];
			pointer += 1;
			while (ch != 0x00) {
				sbName.append((char) (ch & 0xff));
				ch = binData[pointer];
				pointer += 1;
			}
			name = sbName.toString();
			// read items, each group ends with an all-zero item
			boolean isContinue;
			RegBinItem item;
			for (int i = 0; i < OFFSET_COUNT; ++i) {
				// A zero offset means the group is absent and is skipped.
				if (offset[i] != 0) {
					pointer = offset[i];
					// A group ends at the first item span that is entirely zero; that span is not
					// stored.
					isContinue = BytesArrayUtils.isAllSame((byte)0, binData, pointer, ITEM_SIZE);
					while (!isContinue) {
						item = new RegBinItem();
						// Groups are numbered from 1, matching countItems and the offset lookup in
						// save.
						item.setGroup(i + 1);
						if (!item.readFrom(binData, pointer)) {
							// A failed item read aborts the load, leaving the items already
							// appended in the list.
							return false;
						}
						pointer += ITEM_SIZE;
						addItem(item);
						isContinue = BytesArrayUtils.isAllSame((byte)0, binData, pointer, ITEM_SIZE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean save(String filePath) {
		// The time is not required because it is overwritten below with the current time.
		if (chipVersion == null || name == null) {
			return false;
		}
		// set time
		Date timeNow = new Date();
		SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
		time = df.format(timeNow);
		// calculate file size
		int size = 0;
		int[] offset = new int[ITEM_GROUP_COUNT];
		// version(16bytes)
		size += 16;
		// offset(8bytes)
		size += (INT_SIZE + INT_SIZE);
		// reserved(8bytes)
		size += RESERVED_SIZE_A;
		// reserved(32bytes)
		size += RESERVED_SIZE_B;
		// sub version + time + name, padded to 32 bytes
		int infoSize = 8 + name.length() + 1 + time.length() + 1;
		// Example: name "abc" gives 8 + 3 + 1 + 19 + 1 = 32, already a multiple of 32, so the
		// header ends at 64 + 32 = 96.
		if (infoSize % RESERVED_SIZE_C == 0) {
			size += infoSize;
		} else {
			size += infoSize + (RESERVED_SIZE_C - (infoSize % RESERVED_SIZE_C));
		}
		// item & offset
		for (int i = 0; i < OFFSET_COUNT; ++i) {
			int itemCount = countItems(i + 1);
			// Continuing the example, group 1 starts at 96 and group 2 at 96 + count1 * ITEM_SIZE
			// + 48, with each group's tail left zero as the end marker load looks for.
			offset[i] = size;
			size += (itemCount * ITEM_SIZE + GROUP_TAIL_SIZE);
		}
		// zero trailer(16bytes)
		size += TRAILER_SIZE;
		// init buffer to write
		byte[] binData = new byte[size];
		// Every gap and terminator in the layout relies on these bytes staying zero.
		for (int i = 0; i < size; ++i) {
			binData[i] = 0;
		}
		// set file beginning
		int pointer = 0;
		// set chip version
		BytesArrayUtils.setString(binData, pointer, 16, chipVersion);
		pointer += 16;
		// set group offset
		for (int i = 0; i < OFFSET_COUNT; ++i) {
			BytesArrayUtils.setInt(binData, pointer, offset[i], ByteOrder.LITTLE_ENDIAN);
			pointer += INT_SIZE;
		}
		pointer += RESERVED_SIZE_A;
		// set sub version
		pointer += RESERVED_SIZE_B;
		BytesArrayUtils.setString(binData, pointer, 8, subVersion);
		pointer += 8;
		// set time
		BytesArrayUtils.setString(binData, pointer, time.length(), time);
		// Skipping one extra byte leaves the zero terminator that load reads up to; the same holds
		// for the name.
		pointer += (time.length() + 1);
		// set name
		BytesArrayUtils.setString(binData, pointer, name.length(), name);
		pointer += (name.length() + 1);
		// items
		RegBinItem item;
		int group;
		for (int i = 0; i < items.size(); ++i) {
			item = items.get(i);
			if (item == null) {
				return false;
			}
			// Each item goes to its group's next free slot, so group members keep their list order
			// even when groups are interleaved in the list.
			group = item.getGroup() - 1;
			// Four little-endian ints are written per item: address, value, delay, attributes.
			BytesArrayUtils.setInt(binData, offset[group], item.getAddress(), ByteOrder.LITTLE_ENDIAN);
			offset[group] += INT_SIZE;
			BytesArrayUtils.setInt(binData, offset[group], item.getValue(), ByteOrder.LITTLE_ENDIAN);
			offset[group] += INT_SIZE;
			BytesArrayUtils.setInt(binData, offset[group], item.getDelay(), ByteOrder.LITTLE_ENDIAN);
			offset[group] += INT_SIZE;
			BytesArrayUtils.setInt(binData, offset[group], item.getAttributes(), ByteOrder.LITTLE_ENDIAN);
			offset[group] += INT_SIZE;
		}
		// complete binData, write to file
		if (!FileUtils.writeAllBytes(binData, filePath)) {
			// Only the write result matters at this point, since the buffer is already complete.
			return false;
		}
		return true;
	}

	/**
	 * The list itself is returned, so changes made by callers are visible to save and the finders.
	 */
	public ArrayList<RegBinItem> getItems() { return items; }
	public void setItems(ArrayList<RegBinItem> mListItems) { items = mListItems; }

	public String getChipVersion() { return chipVersion; }
	public void setChipVersion(String mVersion) { chipVersion = mVersion; }

	public String getSubVersion() { return subVersion; }
	public void setSubVersion(String mSubVersion) { subVersion = mSubVersion; }

	public String getName() { return name; }
	public void setName(String mName) { name = mName; }

	public String getTime() { return time; }
	public void setTime(String mTime) { time = mTime; }
}
