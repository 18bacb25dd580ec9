/*
 * Lists access widths, each pairing a code (0, 1, 2) with its byte size (1, 2, 4).
 */
package unnamed;

public enum DataWidth {
	_8BITS(0, 1),
	_16BITS(1, 2),
	_32BITS(2, 4);

	private int code;
	private int byteCount;
	private DataWidth(int value, int bytes) {
		this.code = value;
		this.byteCount = bytes;
	}
	public int getCode() {
		return this.code;
	}
	public int getByteCount() {
		return this.byteCount;
	}
}
