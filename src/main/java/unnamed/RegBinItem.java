/*
 * Models one register entry of a binary table: its target address, value, delay and a 32-bit
 * attributes word. The word holds separate enable, require and wait flags, plus 5-bit width and
 * start-bit fields, for a write access and a read access. Each accessor takes a RegAccess and uses
 * the read half for READ and the write half for anything else. readFrom fills the four ints from a
 * byte buffer. group and exported live beside the entry and are not among the bytes it reads.
 */
package unnamed;

import com.selnelor.hiregbin.utility.BytesArrayUtils;

import java.nio.ByteOrder;

/**
 * One register entry: address, value, delay and an attributes word that packs read and write
 * settings.
 */
public class RegBinItem {

	/**
	 * Attribute layout: write fields in the low half (enable bit 0, require 1, wait 2, width 3–7,
	 * start 11–15), read fields in the high half (enable 16, require 17, wait 18, width 19–23,
	 * start 27–31).
	 */
	protected static final int READ_ENABLE_FLAG =        0x00010000;
	protected static final int WRITE_ENABLE_FLAG =       0x00000001;
	protected static final int READ_REQUIRE_FLAG =       0x00020000;
	protected static final int WRITE_REQUIRE_FLAG =      0x00000002;
	protected static final int READ_WAIT_FLAG =          0x00040000;
	protected static final int WRITE_WAIT_FLAG =         0x00000004;
	protected static final int READ_WIDTH_MASK =         0x00f80000;
	protected static final int WRITE_WIDTH_MASK =        0x000000f8;
	protected static final int READ_START_MASK =         0xf8000000;
	protected static final int WRITE_START_MASK =        0x0000f800;
	/**
	 * Five bits match the width of each masked field; for example, 0xf8 >> 3 is 0x1f.
	 */
	protected static final int BITS_MASK =               0x0000001f;
	protected static final int READ_WIDTH_SHIFT = 19;
	protected static final int WRITE_WIDTH_SHIFT = 3;
	protected static final int READ_START_SHIFT = 27;
	protected static final int WRITE_START_SHIFT = 11;

	/**
	 * Count of ints per item. The file multiplies it by 4 bytes to get the 16 bytes readFrom
	 * consumes.
	 */
	public static final int SIZE = 4;

	protected int group;
	protected int address;
	protected int value;
	protected int delay;
	protected int attributes;
	/**
	 * readFrom leaves this flag alone, so reloading the data keeps whatever export state was set.
	 */
	protected boolean exported = false;

	public RegBinItem() {
		// New items start in group 1; callers change it with setGroup.
		group = 1;
	}

	public int getGroup() { return group; }
	public void setGroup(int groupIndex) { group = groupIndex; }

	public int getAddress() { return address; }
	public void setAddress(int address) { this.address = address; }

	public int getValue() { return value; }
	public void setValue(int value) { this.value = value; }

	public int getDelay() { return delay; }
	public void setDelay(int delay) { this.delay = delay; }

	public int getAttributes() { return attributes; }
	public void setAttributes(int attribute) { attributes = attribute; }

	public boolean isExported() { return exported; }
	public void setExported(boolean hasExport) { exported = hasExport; }

	/**
	 * Any action other than READ, including null and NONE, uses the write flags; the setters and
	 * getters below follow the same rule.
	 */
	public boolean canAccess(final RegAccess action) {
		// == is enough to compare enum constants and, unlike calling a method on action, lets a
		// null action fall to the write branch without throwing.
		if (RegAccess.READ == action) {
			if ((attributes & READ_ENABLE_FLAG) != 0) {
				return true;
			}
		} else {
			if ((attributes & WRITE_ENABLE_FLAG) != 0) {
				return true;
			}
		}
		return false;
	}

	public void setAccess(final RegAccess action, final boolean enable) {
		if (RegAccess.READ == action) {
			if (enable) {
				attributes |= READ_ENABLE_FLAG;
			} else {
				// AND with the complement clears only this flag and leaves every other attribute
				// bit as it was.
				attributes &= ~READ_ENABLE_FLAG;
			}
		} else {
			if (enable) {
				attributes |= WRITE_ENABLE_FLAG;
			} else {
				attributes &= ~WRITE_ENABLE_FLAG;
			}
		}
	}

	/**
	 * This uses the same READ-versus-other split as canAccess, but tests the require flags, which
	 * are set independently of the enable flags.
	 */
	public boolean isRequired(final RegAccess action) {
		if (RegAccess.READ == action) {
			if ((attributes & READ_REQUIRE_FLAG) != 0) {
				return true;
			}
		} else {
			if ((attributes & WRITE_REQUIRE_FLAG) != 0) {
				return true;
			}
		}
		return false;
	}

	public void setRequired(final RegAccess action, final boolean require) {
		if (RegAccess.READ == action) {
			if (require) {
				attributes |= READ_REQUIRE_FLAG;
			} else {
				attributes &= ~READ_REQUIRE_FLAG;
			}
		} else {
			if (require) {
				attributes |= WRITE_REQUIRE_FLAG;
			} else {
				attributes &= ~WRITE_REQUIRE_FLAG;
			}
		}
	}

	/**
	 * The wait flags are independent of the enable flags, so wait can be set while access is
	 * disabled.
	 */
	public boolean isWaitEnabled(final RegAccess action) {
		if (RegAccess.READ == action) {
			if ((attributes & READ_WAIT_FLAG) != 0) {
				return true;
			}
		} else {
			if ((attributes & WRITE_WAIT_FLAG) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The parameter named require sets the wait flag here, not the require flag.
	 */
	public void setWaitEnabled(final RegAccess action, final boolean require) {
		if (RegAccess.READ == action) {
			if (require) {
				attributes |= READ_WAIT_FLAG;
			} else {
				attributes &= ~READ_WAIT_FLAG;
			}
		} else {
			if (require) {
				attributes |= WRITE_WAIT_FLAG;
			} else {
				attributes &= ~WRITE_WAIT_FLAG;
			}
		}
	}

	public int getBitWidth(final RegAccess action) {
		int bits = 0;
		if (RegAccess.READ == action) {
			// READ_WIDTH_MASK stays below bit 31, so the signed shift brings in no sign bits;
			// 0x00f80000 >> 19 gives at most 31.
			bits = (attributes & READ_WIDTH_MASK) >> READ_WIDTH_SHIFT;
		} else {
			bits = (attributes & WRITE_WIDTH_MASK) >> WRITE_WIDTH_SHIFT;
		}
		return bits;
	}

	public void setBitWidth(final RegAccess action, final int bits) {
		int valueTarget = 0;
		int valueOther = 0;
		if (RegAccess.READ == action) {
			// Only the low 5 bits are kept, so widths range 0–31, and 32 is stored as 0.
			valueTarget = (bits & BITS_MASK) << READ_WIDTH_SHIFT;
			// Clearing the old field first makes a new width replace the old one rather than OR
			// into it; for example, width 8 followed by width 4 reads back as 4, not 12.
			valueOther = attributes & ~READ_WIDTH_MASK;
		} else {
			// For example, a write width of 8 stores 8 << 3 = 0x40 in bits 3–7.
			valueTarget = (bits & BITS_MASK) << WRITE_WIDTH_SHIFT;
			valueOther = attributes & ~WRITE_WIDTH_MASK;
		}
		attributes = valueTarget | valueOther;
	}

	public int getStartBit(final RegAccess action) {
		int startBit = 0;
		if (RegAccess.READ == action) {
			// unsigned shift: the read start bit occupies the top bits
			startBit = (attributes & READ_START_MASK) >>> READ_START_SHIFT;
		} else {
			// A signed shift is enough here because the write start field stays clear of the sign
			// bit.
			startBit = (attributes & WRITE_START_MASK) >> WRITE_START_SHIFT;
		}
		return startBit;
	}

	public void setStartBit(final RegAccess action, final int startBit) {
		int valueTarget = 0;
		int valueOther = 0;
		if (RegAccess.READ == action) {
			// A start bit of 16 or more sets bit 31 and makes attributes negative. getStartBit
			// therefore uses >>>; for example, 31 reads back as 31, not -1.
			valueTarget = (startBit & BITS_MASK) << READ_START_SHIFT;
			// Clears bits 27–31 and keeps everything else.
			valueOther = attributes & ~READ_START_MASK;
		} else {
			// For example, a write start bit of 5 stores 5 << 11 = 0x2800 in bits 11–15.
			valueTarget = (startBit & BITS_MASK) << WRITE_START_SHIFT;
			valueOther = attributes & ~WRITE_START_MASK;
		}
		attributes = valueTarget | valueOther;
	}

	
	/**
	 * Consumes 16 bytes from offset in little-endian order. It always returns true.
	 */
	public boolean readFrom(byte[] buffer, int offset) throws IndexOutOfBoundsException {
		int pointer = offset;
		// The fields are read in the order address, value, delay, attributes, 4 bytes each. If a
		// read throws, the fields assigned before it keep their new values.
		address = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.LITTLE_ENDIAN); pointer += 4;
		value = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.LITTLE_ENDIAN); pointer += 4;
		delay = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.LITTLE_ENDIAN); pointer += 4;
		attributes = BytesArrayUtils.getInt(buffer, pointer, ByteOrder.LITTLE_ENDIAN); pointer += 4;
		return true;
	}

	public void writeTo(byte[] buffer, int offset) throws IndexOutOfBoundsException {
		
	}
}
