/*
 * Reads and writes a configuration file of RegBlock entries followed by a text footer. load parses
 * blocks one after another until 8 bytes of 0xFF, then collects the time and name strings; save
 * refreshes and sizes every block, fills one buffer and hands it to FileUtils. acquireRegister and
 * findRegister look up an item by base address, offset and start bit across blocks in list order.
 * The modules list is the shared state: load appends to it without clearing, and save writes
 * whatever it holds.
 */
package unnamed;

import com.selnelor.hiregbin.utility.BitUtils;
import com.selnelor.hiregbin.utility.BytesArrayUtils;
import com.selnelor.hiregbin.utility.FileUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Layout: modules back to back, 8 bytes of 0xFF, then time and name, each ended by a 0xFF byte.
 */
public class CfgBinData {

	/**
	 * save stamps the current time in this pattern; load keeps the stored text as read and does
	 * not parse it.
	 */
	protected static final String DATE_PATTERN = "yyyy/MM/dd HH:mm:ss";
	protected static final int MODULE_HEADER_SIZE = 2;
	protected static final int NAME_FIELD_SIZE = 4;
	protected static final int TIME_FIELD_SIZE = 8;
	protected static final int FILE_HEADER_A = 4;
	protected static final int FILE_HEADER_B = 4;
	protected static final int FILE_HEADER_C = 4;
	protected static final int FILE_HEADER_D = 6;
	protected static final int FILE_HEADER_E = 2;
	protected static final int FILE_HEADER_F = 20;

	protected String name;
	/**
	 * save overwrites time on every call, so a value set beforehand is not written.
	 */
	protected String time;
	protected ArrayList<RegBlock> modules;

	public CfgBinData() {
		modules = new ArrayList<RegBlock>();
	}

	public void addModule(RegBlock module) {
		// No duplicate check is made; save writes every entry in list order.
		modules.add(module);
	}

	public int getModuleCount() {
		return modules.size();
	}

	/**
	 * Unlike RegbinFile.getItem, an out-of-range index throws rather than returning null.
	 */
	public RegBlock getModule(int index) {
		return modules.get(index);
	}

	public String getName() { return name; }
	public void setName(String mName) { name = mName; }

	public String getTime() { return time; }
	public void setTime(String mTime) { time = mTime; }

	/**
	 * Returns an empty list, never null, when nothing matches.
	 */
	public ArrayList<RegBlock> findModulesByBaseAddr(int baseAddr) {
		RegBlock module;
		ArrayList<RegBlock> list = new ArrayList<RegBlock>();
		for (int i = 0; i < modules.size(); ++i) {
			module = modules.get(i);
			// Base addresses must match exactly; matches keep their list order.
			if (module.getBaseAddr() == baseAddr) {
				list.add(module);
			}
		}
		return list;
	}

	/**
	 * The start bit is taken from the item's mask. Each match is handed out once: it is marked
	 * exported, so later calls skip it.
	 */
	public RegItem acquireRegister(int baseAddr, int offsetAddr, int startBit) {
		// Blocks are checked in list order and items by index, so the first unexported match is
		// handed out.
		for (RegBlock module : modules) {
			if (module.getBaseAddr() != baseAddr) {
				continue;
			}
			for (int i = 0; i < module.getItemCount(); ++i) {
				RegItem item = module.getItem(i);
				int regStartBit = BitUtils.getStartBit(item.getMask());
				// Nothing here clears the export flag, so once every match is taken the method
				// returns null.
				if (item.getAddress() == offsetAddr && regStartBit == startBit && !item.isExport()) {
					item.setExport(true);
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Same search as acquireRegister, but the export flag is neither checked nor changed.
	 */
	public RegItem findRegister(int baseAddr, int offsetAddr, int startBit) {
		for (RegBlock module : modules) {
			if (module.getBaseAddr() != baseAddr) {
				continue;
			}
			for (int i = 0; i < module.getItemCount(); ++i) {
				RegItem item = module.getItem(i);
				int regStartBit = BitUtils.getStartBit(item.getMask());
				if (item.getAddress() == offsetAddr && regStartBit == startBit) {
					return item;
				}
			}
		}
		return null;
	}
	public RegItem findCfgBinItem(int baseAddr, int offsetAddr, int startBit) { return findRegister(baseAddr, offsetAddr, startBit); }

	public boolean load(String filePath) throws IndexOutOfBoundsException {
		try {
			// A null read returns false before modules is touched.
			byte[] binData = FileUtils.readAllBytes(filePath);
			if (binData == null) {
				return false;
			}
			int pointer = 0;
			boolean isContinue;
			RegBlock module;
			int readSize;
			// read module groups, until 0xFFFFFFFFFFFFFFFF
			isContinue = !BytesArrayUtils.isAllSame((byte)0xFF, binData, pointer, 8);
			while (isContinue) {
				module = new RegBlock();
				readSize = module.parse(binData, pointer);
				// parse reports the bytes it consumed; a negative value means failure.
				if (readSize < 0) {
					// Blocks added by earlier passes stay in modules after a false return.
					return false;
				}
				pointer += readSize;
				modules.add(module);
				isContinue = !BytesArrayUtils.isAllSame((byte)0xFF, binData, pointer, 8);
			}
			// skip the 8-byte 0xFF separator
			pointer += 8;
			// read time until 0xFF
			StringBuilder sbTime = new StringBuilder();
			// Running off the end before a terminator throws ArrayIndexOutOfBoundsException, which
			// the catch below turns into false.
			byte ch = binData[pointer];
			pointer += 1;
			// The cast is needed because byte is signed; comparing ch with the int 0xFF would
			// never match.
			while (ch != (byte)0xFF) {
				// Each byte becomes one char from 0 to 255; e.g. byte 0xE9 becomes char 233
				// instead of a negative value.
				sbTime.append((char) (ch & 0xff));
				ch = binData[pointer];
				pointer += 1;
			}
			time = sbTime.toString();
			// read name until 0xFF
			StringBuilder sbName = new StringBuilder();
			ch = binData[pointer];
			pointer += 1;
			while (ch != (byte)0xFF) {
				sbName.append((char) (ch & 0xff));
				ch = binData[pointer];
				pointer += 1;
			}
			name = sbName.toString();
		} catch (Exception e) {
			// Every exception from the read and parse steps ends here, so failure is reported only
			// by returning false.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean save(String filePath) {
		// Without a name nothing is written and time is left unchanged.
		if (this.name == null) {
			return false;
		}
		// set time
		Date timeNow = new Date();
		SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
		time = df.format(timeNow);
		// calculate file size
		int size = 0;
		// modules
		for (int i = 0; i < modules.size(); ++i) {
			RegBlock module = modules.get(i);
			// refresh the module before taking its size
			module.updateBits();
			// pointer below advances by getSize, so it must equal the bytes write stores for the
			// blocks to sit back to back.
			size += module.getSize();
		}
		// 0xFF separator(8bytes)
		size += 8;
		// calculate name field & time field
		try {
			// Space is counted in platform-encoded bytes, while the writes below advance by char
			// count. The two agree only when every char encodes to one byte.
			size += (name.getBytes(System.getProperty("file.encoding")).length + 1); // 1 for terminator
			size += (time.getBytes(System.getProperty("file.encoding")).length + 1); // 1 for terminator
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// init buffer to write
		byte[] binData = new byte[size];
		for (int i = 0; i < size; ++i) {
			binData[i] = 0;
		}
		// set file beginning
		int pointer = 0;
		// modules
		for (int i = 0; i < modules.size(); ++i) {
			RegBlock module = modules.get(i);
			module.write(binData, pointer);
			pointer += module.getSize();
		}
		// 0xFF separator(8bytes)
		for (int i = 0; i < 8; ++i) {
			binData[pointer] = (byte)0xFF;
			pointer += 1;
		}
		// write time
		BytesArrayUtils.setString(binData, pointer, time.length(), time);
		pointer += time.length();
		// load stops at the first 0xFF, so time and name must not contain that byte.
		binData[pointer] = (byte)0xFF; // 0xFF terminated
		pointer += 1;
		// write name
		BytesArrayUtils.setString(binData, pointer, name.length(), name);
		pointer += name.length();
		binData[pointer] = (byte)0xFF; // 0xFF terminated
		pointer += 1;
		// complete binData, write to file
		if (!FileUtils.writeAllBytes(binData, filePath)) {
			return false;
		}
		return true;
	}
}
