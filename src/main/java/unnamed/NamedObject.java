package unnamed;

/**
 * Base class holding a single name. The name stays null until setName is called.
 */
public class NamedObject {

	/**
	 * 所有对象的名称
	 */
	private String name;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
}
