/*
 * Named object holding a list of ModuleGroup children that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NamedItemGroup extends NamedObject {

	public NamedItemGroup() {}

	public NamedItemGroup(String name){
		this.setName(name);
	}

	private List<ModuleGroup> children = new ArrayList<ModuleGroup>();

	/**
	 * @return the children
	 */
	public List<ModuleGroup> getChildren() {
		// Returns the live list, so callers change the children directly.
		return children;
	}
}
