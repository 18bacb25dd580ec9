/*
 * Assigns each entry kind an integer code; none of the four uses code 1.
 */
package unnamed;

public enum EntryType {
	REG(0),
	WAIT(2),
	REG_MSK(3),
	WAIT_MSK(4);

	private int type;
	private EntryType(int type) {
		this.type = type;
	}
	public int getCode() {
		return this.type;
	}
}
