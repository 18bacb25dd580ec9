/*
 * Static helpers that convert between a register field's mask and its start and end bits, build
 * such masks, and parse register values typed as decimal or hex text into 32-bit ints.
 */
package com.selnelor.hiregbin.utility;

/**
 * Bit and mask helpers for register items. A register field is described by its start bit and
 * its bit count minus one ("regBit": 31 is the whole 32-bit register, 7 is one byte), and a mask
 * covers bits startBit..startBit + regBit.
 */
public class BitUtils {

	/** Highest bit index of a 32-bit register. */
	private static final int MAX_BIT = 31;

	/**
	 * Holds only static helpers and is not meant to be instantiated.
	 */
	private BitUtils() {
	}

	/**
	 * Index of the lowest set bit of the mask, e.g. 0x0F00 gives 8. The full mask -1 and the
	 * empty mask 0 both give 0.
	 */
	public static int getStartBit(int mask) {
		if (mask == 0) {
			return 0;
		}
		return Integer.numberOfTrailingZeros(mask);
	}

	/**
	 * Index of the highest set bit of the mask, the same end bit that getMask takes: 0x0F00
	 * gives 11, -1 gives 31, 0 gives 0. getEndBit(mask) - getStartBit(mask) is therefore the
	 * regBit that built the mask with getMask(start, start + regBit).
	 */
	public static int getEndBit(int mask) {
		if (mask == 0) {
			return 0;
		}
		// For 0x0F00 there are 20 leading zeros, and 31 - 20 = 11.
		return MAX_BIT - Integer.numberOfLeadingZeros(mask);
	}

	/**
	 * Mask with bits startBit..endBit set, both inclusive. endBit is clamped to 31 and a negative
	 * startBit to 0; a start above the end gives 0. getMask(4, 7) gives 0xF0, getMask(0, 31)
	 * gives -1.
	 */
	public static int getMask(int startBit, int endBit) {
		if (startBit < 0) {
			startBit = 0;
		}
		if (endBit > MAX_BIT) {
			endBit = MAX_BIT;
		}
		if (startBit > endBit) {
			return 0;
		}
		int width = endBit - startBit + 1;
		// Built in a long because, for width 32, an int shift by 32 acts as a shift by 0 and gives
		// 0. (1L << 32) - 1 = 0xFFFFFFFF instead, which casts to -1.
		long bits = (1L << width) - 1;
		// The cast keeps the low 32 bits. For getMask(4, 7), width 4 gives 0xF, and 0xF << 4 =
		// 0xF0.
		return (int) (bits << startBit);
	}

	/**
	 * New zero-filled array of len bytes.
	 */
	public static byte[] genBytesWithZero(int len) {
		return new byte[len];
	}

	/**
	 * Parses the text as a long (radix 16 when hex is set, radix 10 otherwise) and returns its
	 * low 32 bits, so "FFFFFFFF" gives -1. Surrounding blanks are ignored, and with hex an
	 * optional "0x"/"0X" prefix is accepted.
	 *
	 * @throws NumberFormatException when the text is null or not a number
	 */
	public static int parseLongToInt32(String text, boolean hex) throws NumberFormatException {
		if (text == null) {
			throw new NumberFormatException("null");
		}
		String number = text.trim();
		int radix = 10;
		if (hex) {
			radix = 16;
			if (number.startsWith("0x") || number.startsWith("0X")) {
				number = number.substring(2);
			}
		}
		// Parsed as a long so that values 0x80000000..0xFFFFFFFF do not overflow. Longer values
		// keep only their low 32 bits, so hex "100000001" gives 1. A lone "0x" leaves empty text,
		// which throws.
		long value = Long.parseLong(number, radix);
		return (int) value;
	}
}
