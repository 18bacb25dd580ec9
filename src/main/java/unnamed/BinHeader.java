/*
 * Serialises the bin header: getSize gives the byte count that saveBin allocates, writeTo stamps
 * the current time and fills the fields, and readFrom restores them and returns where module data
 * begins. All three pad the name's encoded length up to a multiple of four, so the size from
 * getSize matches the position that writeTo returns.
 */
package unnamed;

import com.selnelor.hiregbin.utility.BytesArrayUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;

// bin文件组成：头 + 若干个模块 + 4字节全0结束块

// bin文件头格式
// 4字节 字符串，格式号
// 6字节 字符串，版本号
// 2字节 指向第一个模块的偏移地址
// 20字节 字符串，时间(格式如 yyyy/MM/dd HH:mm:ss)
// n字节 字符串，版本表名(按4字节对齐)

public class BinHeader {
	protected static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";								// 保存bin文件时，采用该日期格式保存时间

	protected static final int TAG_SIZE = 4; // 存放标识符的长度
	protected static final int VERSION_SIZE = 6; // 存放版本号的长度
	protected static final int SHORT_SIZE = 2; // 存放偏移地址的长度
	protected static final int DATE_SIZE = 20; // 存放时间的长度
	protected static final int NAME_ALIGN = 4; // 保存文件名时，按NAME_ALIGN对齐

	protected String formatVersion;
	protected String xlsVersion;
	protected int firstModuleOffset;
	protected String makeTime;
	protected String binName;

	public int getSize() {
		// The fixed part is 4+6+2+20 = 32 bytes; a 10-byte name pads to 12, giving 44. The name is
		// measured in the platform file.encoding, and if that encoding is unsupported the name is
		// left out of the size.
		int size = 0;
		size += TAG_SIZE;
		size += VERSION_SIZE;
		size += SHORT_SIZE;
		size += DATE_SIZE;
		try {
			int nameSize = binName.getBytes(System.getProperty("file.encoding")).length;  //编码
			if (nameSize % NAME_ALIGN == 0)
				size += nameSize;
			else
				size += nameSize + (NAME_ALIGN - nameSize % NAME_ALIGN);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return size;
	}

	public int writeTo(byte[] binData, int pointer) {
		// makeTime is overwritten with the current time on every write, replacing any value set
		// earlier.
		Date timeNow = new Date();
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		makeTime = df.format(timeNow);

		BytesArrayUtils.setString(binData, pointer, TAG_SIZE, formatVersion);
		pointer += TAG_SIZE;
		BytesArrayUtils.setString(binData, pointer, VERSION_SIZE, xlsVersion);
		pointer += VERSION_SIZE;
		// The low byte of the offset comes first, then the high byte.
		BytesArrayUtils.setShort(binData, pointer, (short) firstModuleOffset, ByteOrder.LITTLE_ENDIAN);
		pointer += SHORT_SIZE;
		// The time string is written at its own length, but the position advances the full 20
		// bytes.
		BytesArrayUtils.setString(binData, pointer, makeTime.length(), makeTime);
		pointer += DATE_SIZE;

		// The name is written by its character count, while the position advances by its encoded
		// byte length padded to four.
		BytesArrayUtils.setString(binData, pointer, binName.length(), binName);
		try {
			int nameSize = binName.getBytes(System.getProperty("file.encoding")).length;  //编码
			if (nameSize % NAME_ALIGN == 0)
				pointer += nameSize;
			else
				pointer += nameSize + (NAME_ALIGN - nameSize % NAME_ALIGN);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return pointer;
	}

	public int readFrom(byte[] binData, int pointer) {
		formatVersion = BytesArrayUtils.getString(binData, pointer, TAG_SIZE);
		pointer += TAG_SIZE;
		xlsVersion = BytesArrayUtils.getString(binData, pointer, VERSION_SIZE);
		pointer += VERSION_SIZE;
		// Masked so the offset reads as unsigned, from 0 to 65535.
		firstModuleOffset = BytesArrayUtils.getShort(binData, pointer, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
		pointer += SHORT_SIZE;
		makeTime = BytesArrayUtils.getString(binData, pointer, DATE_SIZE);
		pointer += DATE_SIZE;

		// The name fills the gap up to the first module, so with the header at position 0 the name
		// length is firstModuleOffset minus 32.
		int binNameLen = firstModuleOffset - pointer;
		binName = BytesArrayUtils.getString(binData, pointer, binNameLen);
		try {
			int nameSize = binName.getBytes(System.getProperty("file.encoding")).length;  //编码
			if (nameSize % NAME_ALIGN == 0)
				pointer += nameSize;
			else
				pointer += nameSize + (NAME_ALIGN - nameSize % NAME_ALIGN);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Returns the position after the padded name, which parseBin uses as the start of module
		// data.
		return pointer;
	}

	public String getFormatVersion() {
		return formatVersion;
	}

	public void setFormatVersion(String formatVersion) {
		this.formatVersion = formatVersion;
	}

	public String getXlsVersion() {
		return xlsVersion;
	}

	public void setXlsVersion(String xlsVersion) {
		this.xlsVersion = xlsVersion;
	}

	public int getFirstModuleOffset() {
		return firstModuleOffset;
	}

	public void setFirstModuleOffset(int firstModuleOffset) {
		this.firstModuleOffset = firstModuleOffset;
	}

	public String getMakeTime() {
		return makeTime;
	}

	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}

	public String getBinName() {
		return binName;
	}
	/**
	 * Both accessors return the bin name itself.
	 */
	public String getDeviceName() { return getBinName(); }
	public String getDeviceInfo() { return getBinName(); }

	public void setBinName(String binName) {
		this.binName = binName;
	}
}
