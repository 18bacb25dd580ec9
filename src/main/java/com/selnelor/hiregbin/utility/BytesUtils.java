/*
 * Copies fixed-size windows out of byte arrays for callers that read records at known offsets.
 * genSubBytes pads a read that runs past the end of the source with zeros instead of failing, and
 * genBytesWithZero makes blank buffers of the same kind.
 */
package com.selnelor.hiregbin.utility;

/**
 * Byte array helpers for the bin and boot image parsers.
 */
public class BytesUtils {

	/**
	 * Holds only static helpers and is not meant to be instantiated.
	 */
	private BytesUtils() {
	}

	/**
	 * Copy of len bytes of src starting at offset. Bytes past the end of src read as zero, so a
	 * table slot that lies beyond the end of a boot image comes back all zero (an empty slot).
	 *
	 * @throws IndexOutOfBoundsException when offset or len is negative
	 */
	public static byte[] genSubBytes(byte[] src, int offset, int len) throws IndexOutOfBoundsException {
		if (offset < 0 || len < 0) {
			throw new IndexOutOfBoundsException("offset " + offset + ", length " + len);
		}
		byte[] subBytes = new byte[len];
		// Example: a 10-byte src with offset 8 and len 4 copies 2 bytes and leaves the last 2
		// zero. Offset 12 copies nothing at all.
		if (offset < src.length) {
			int count = Math.min(len, src.length - offset);
			System.arraycopy(src, offset, subBytes, 0, count);
		}
		return subBytes;
	}

	/**
	 * New zero-filled array of len bytes.
	 */
	public static byte[] genBytesWithZero(int len) {
		return new byte[len];
	}
}
