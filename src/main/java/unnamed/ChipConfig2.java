/*
 * Holds a chip name, a version and an ordered list of register address and value pairs, with the
 * object's name fixed to "main" at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ChipConfig2 extends NamedObject {
	public static final String MAIN_NAME = "main";

	private String chip;
	private String version;
	private List<RegPair> regPairs = new ArrayList<RegPair>();

	public ChipConfig2() {
		setName(MAIN_NAME);
	}

	/**
	 * Returns the live list; callers add pairs through it.
	 */
	public List<RegPair> getRegPairs() {
		return regPairs;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChip() {
		return chip;
	}

	public void setChip(String chip) {
		this.chip = chip;
	}

}
