/*
 * Names a module and collects the workbook entries that belong to it; getEntries returns the live
 * list that callers fill.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ModuleGroup {
    private String name;

    private List<ExcelWorkbookInfo> entries = new ArrayList<ExcelWorkbookInfo>();

    public ModuleGroup(String module) {
        this.setName(module);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ExcelWorkbookInfo> getEntries() {
        return entries;
    }

}
