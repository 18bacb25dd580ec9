/*
 * Static helpers that read and write fixed-width numbers and strings at an offset inside a
 * caller's byte array. Each number method either wraps the slice in a ByteBuffer or builds the
 * value in a temporary ByteBuffer, using the caller's byte order. The array is never resized, so
 * each write overwrites only its own width of bytes. The three-byte methods let a 24-bit value sit
 * in either the high or the low three bytes of an int.
 */
package com.selnelor.hiregbin.utility;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BytesArrayUtils {

    private static final int SHORT_SIZE = 2;

    private static final int INT_SIZE = 4;

    public static short getShort(byte[] buffer, int offset, ByteOrder order)
            throws IndexOutOfBoundsException {
        // wrap throws IndexOutOfBoundsException when offset plus two runs past the array, and the
        // buffer's position starts at offset, so getShort reads from there.
        ByteBuffer bb = ByteBuffer.wrap(buffer, offset, SHORT_SIZE);
        bb.order(order);
        return bb.getShort();
    }

    public static int getInt(byte[] buffer, int offset, ByteOrder order)
            throws IndexOutOfBoundsException {
        ByteBuffer bb = ByteBuffer.wrap(buffer, offset, INT_SIZE);
        bb.order(order);
        return bb.getInt();
    }

    public static int getIntFor3bits(byte[] buffer, int offset, ByteOrder order)
            throws IndexOutOfBoundsException {
        int intBytesSize = 3;
        ByteBuffer bb = ByteBuffer.wrap(buffer, offset, intBytesSize);
        bb.order(order);
        // Single-byte get() ignores the byte order, so the three bytes are placed in array order
        // into the top 24 bits and the low byte stays zero; the shift by 24 drops the sign
        // extension of the first byte.
        return (bb.get() << 24) | ((bb.get() & 0xff) << 16) | ((bb.get() & 0xff) << 8);
    }

    public static void setShort(byte[] buffer, int offset, short value, ByteOrder order) {
        // The value is encoded in a scratch buffer and then copied, so only two bytes of the
        // target change; a bad offset throws ArrayIndexOutOfBoundsException from the copy loop.
        ByteBuffer bb = ByteBuffer.allocate(SHORT_SIZE);
        bb.order(order);
        bb.putShort(value);

        byte[] valueBuffer = bb.array();
        for (int i = 0; i < SHORT_SIZE; i++) {
            buffer[offset + i] = valueBuffer[i];
        }
    }

    public static void setInt(byte[] buffer, int offset, int value, ByteOrder order)
            throws IndexOutOfBoundsException {
        ByteBuffer bb = ByteBuffer.allocate(INT_SIZE);
        bb.order(order);
        bb.putInt(value);

        byte[] valueBuffer = bb.array();
        for (int i = 0; i < INT_SIZE; i++) {
            buffer[offset + i] = valueBuffer[i];
        }
    }

    public static void setIntFor3bytes(byte[] buffer, int offset, int value, ByteOrder order, boolean isHighBytes)
            throws IndexOutOfBoundsException {
        ByteBuffer bb = ByteBuffer.allocate(INT_SIZE);
        bb.order(order);
        bb.putInt(value);

        byte[] valueBuffer = bb.array();
        // The int is encoded into four bytes and three are kept, bytes 0 to 2 when isHighBytes is
        // set and bytes 1 to 3 otherwise; for 0x00123456 big-endian that is 00 12 34 or 12 34 56.
        for (int i = 0 ; i < INT_SIZE; i++) {
            if(isHighBytes) {
                if ((i+1) < INT_SIZE) {
                    buffer[offset + i] = valueBuffer[i];
                }
            } else {
                if ((i+1) < INT_SIZE) {
                    buffer[offset + i] = valueBuffer[i+1];
                }
            }
        }
    }

    public static int getIntFor3bytes(byte[] buffer, int offset, ByteOrder order, boolean isHighBytes)
            throws IndexOutOfBoundsException {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];

        // The masks strip the sign extension from the byte-to-int widening; bytes 12 34 56
        // big-endian give 0x12345600 with isHighBytes and 0x00123456 without, while little-endian
        // reads them in reverse order.
        if (order == ByteOrder.BIG_ENDIAN) {
            if(isHighBytes) {
                return (b0 << 24 & 0xff000000) | (b1 << 16 & 0xff0000) | (b2 << 8 & 0xff00);
            } else {
                return (b0 << 16 & 0xff0000) | (b1 << 8 & 0xff00) | (b2 & 0xff);
            }
        } else {
            if(isHighBytes) {
                return (b2 << 24 & 0xff000000) | (b1 << 16 & 0xff0000) | (b0 << 8 & 0xff00);
            } else {
                return (b2 << 16 & 0xff0000) | (b1 << 8 & 0xff00) | (b0 & 0xff);
            }
        }

    }

    public static int get3HightBytesFromInt(int value) {
        // Clears the lowest byte, so 0x12345678 gives 0x12345600.
        return value & 0xFFFFFF00;
    }

    public static int get1LowBytesFromInt(int value) {
        // Keeps only the lowest byte, so 0x12345678 gives 0x78.
        return value & 0x000000FF;
    }

    public static void setLong(byte[] buffer, int offset, int value, ByteOrder order)
             throws IndexOutOfBoundsException {
            // Writes the int argument as four bytes, following the same steps as setInt.
            ByteBuffer bb = ByteBuffer.allocate(INT_SIZE);
            bb.order(order);
            bb.putInt(value);

            byte[] valueBuffer = bb.array();
            for (int i = 0; i < INT_SIZE; i++) {
                buffer[offset + i] = valueBuffer[i];
            }
	}

	/**
	 * Maps each byte to the char of the same value, 0 to 255, with no charset decoding.
	 */
	public static String getString(byte[] buffer, int offset, int length)
            throws IndexOutOfBoundsException {
        char[] strArray = new char[length];

        for (int i = 0; i < length; i++) {
            strArray[i] = (char) (buffer[offset + i] & 0xff);
        }

        return new String(strArray);
    }

    public static void setString(byte[] buffer, int offset, int length, String str)
            throws IndexOutOfBoundsException {
        char[] strBuffer = str.toCharArray();

        // Writes at most length bytes; a shorter string leaves the rest of the field unchanged,
        // and each char keeps only its low 8 bits.
        int writeLen = Math.min(length, strBuffer.length);

        for (int i = 0; i < writeLen; i++) {
           buffer[offset + i] = (byte)strBuffer[i];
        }
    }
    public static boolean isAllSame(byte value, byte[] buffer, int offset, int length)
            throws IndexOutOfBoundsException {
        // A length of zero checks nothing and returns true.
        for(int i = 0; i < length; i++){
            if(buffer[offset + i] != value) {
                return false;
            }
        }

        return true;
    }

}
