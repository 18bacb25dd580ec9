/*
 * Holds a parsed register configuration: version strings, option lists for startup, DDR type and
 * PHY, network, demo and GPIO entries, and a map from combo parameter name to register entries. It
 * offers two checks besides storage. getUniqueRegFunctions reduces a register list to its distinct
 * function names, filtered by DDR type on V550-series targets. isComboValueValid rejects a write
 * whose address appears in the map's first list with none of that list's matching values. All
 * collections start empty.
 */
package unnamed;

import com.selnelor.hiregbin.views.RegbinView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegbinConfig {

	private String customDemoName;

	private String regFormatVersion;

	private String xlsVersion;

	/**
	 * A LinkedHashMap keeps insertion order, which decides which entry isComboValueValid treats as
	 * first.
	 */
	private LinkedHashMap<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap = new LinkedHashMap<>();

	private ArrayList<String> startupList = new ArrayList<>();

	private ArrayList<String> ddrTypeList = new ArrayList<>();
	
	private ArrayList<String> ddrPhyList = new ArrayList<>();

	private ArrayList<NetWorkConfig> netWorkConfigList = new ArrayList<>();

	private ArrayList<DemoInfo> demoList = new ArrayList<>();
	
	private ArrayList<GpioData> gpioList = new ArrayList<>();
	
	/**
	 * Applies isComboValueValid to this object's own map; with an empty map every address and
	 * value passes.
	 */
	public boolean checkRegValue(int address, int value) {
		return isComboValueValid(address, value, comboParamRegInfoMap);
	}
	
	public ArrayList<String> getStartupList() {
		return startupList;
	}

	public void setStartupList(ArrayList<String> startupList) {
		this.startupList = startupList;
	}

	public ArrayList<NetWorkConfig> getNetWorkConfigList() {
		return netWorkConfigList;
	}

	public void setNetWorkConfigList(ArrayList<NetWorkConfig> netWorkConfigList) {
		this.netWorkConfigList = netWorkConfigList;
	}

	public ArrayList<DemoInfo> getDemoList() {
		return demoList;
	}

	public void setDemoList(ArrayList<DemoInfo> demoList) {
		this.demoList = demoList;
	}

	/**
	 * Static; returns function names in order of first appearance, compared without case and
	 * keeping the first spelling. Example: functions "ddr", "DDR", "gpio" give ["ddr", "gpio"].
	 */
	public static String[] getUniqueRegFunctions(ArrayList<BaseRegisterInfo> baseRegisterInfoList, String ddrType) {
		ArrayList<String> resFunctionList = new ArrayList<>();
		for (int i = 0; i < baseRegisterInfoList.size(); i++) {
			BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(i);
			String regFunction = baseRegisterInfo.getRegFunction();
            String workbookName = baseRegisterInfo.getWorkbookName();
            // On V550-series targets, an entry whose workbook name contains "mddrc" is kept only
            // if the name equals "mddrc_" plus ddrType; with ddrType "ddr4", "mddrc_ddr3" is
            // skipped and "mddrc_ddr4" kept. Other workbooks always pass.
            if(RegbinView.isHi3716V550Series() && workbookName.contains("mddrc")) {
                String matcheBookName = "mddrc_" + ddrType;
                if(!baseRegisterInfo.getWorkbookName().equals(matcheBookName)) {
                    continue;
                }
            }
			boolean isExistSameFunction = false;
			for (String resFunction : resFunctionList) {
				if (resFunction.equalsIgnoreCase(regFunction)) {
					isExistSameFunction = true;
					break;
				}
			}
			if (!isExistSameFunction) {
				resFunctionList.add(regFunction);
			}
		}
		// Copies the collected names into an array of the same size and order.
		String[] resFunctionStr = new String[resFunctionList.size()];
		for (int i = 0; i < resFunctionStr.length; i++) {
			resFunctionStr[i] = resFunctionList.get(i);
		}
		return resFunctionStr;
	}

	/**
	 * The map parameter hides the field, so any map can be checked. Returns false only when the
	 * checked list holds the given address and none of its entries for that address has the given
	 * value. Example: entries at 0x10 with values 1 and 2 give true for value 2, false for 3, and
	 * true for any value at 0x20.
	 */
	public boolean isComboValueValid(int absoluteAddr, int value, Map<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap) {
		boolean isAddressConstaint = false;
		boolean isValueOk = false;

		// only the first entry of the map is checked
		for (Iterator<Map.Entry<String, ArrayList<BaseRegisterInfo>>> iterator = comboParamRegInfoMap.entrySet()
				.iterator(); iterator.hasNext();) {
			Map.Entry<String, ArrayList<BaseRegisterInfo>> entry = iterator.next();
			ArrayList<BaseRegisterInfo> paramRegList = entry.getValue();
			for (BaseRegisterInfo baseRegisterInfo : paramRegList) {
				int regAbsoluteAddress = baseRegisterInfo.getRegAbsoluteAddress();
				int regValue = baseRegisterInfo.getRegValue();
				if (absoluteAddr == regAbsoluteAddress) {
					isAddressConstaint = true;
					if (value == regValue) {
						isValueOk = true;
						// Stops at the first exact match; isAddressConstaint is already true, but
						// isValueOk being true makes the result true.
						break;
					}
				}
			}
			break;
		}
		if (isAddressConstaint && !isValueOk) {
			return false;
		}
		return true;
	}

    public String getCustomDemoName() {
        return customDemoName;
    }

    public void setCustomDemoName(String customDemoName) {
        this.customDemoName = customDemoName;
    }

    public String getRegFormatVersion() {
        return regFormatVersion;
    }

    public void setRegFormatVersion(String regFormatVersion) {
        this.regFormatVersion = regFormatVersion;
    }

    public String getXlsVersion() {
        return xlsVersion;
    }

    public void setXlsVersion(String xlsVersion) {
        this.xlsVersion = xlsVersion;
    }

    public LinkedHashMap<String, ArrayList<BaseRegisterInfo>> getComboParamRegInfoMap() {
        return comboParamRegInfoMap;
    }

    public void setComboParamRegInfoMap(LinkedHashMap<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap) {
        this.comboParamRegInfoMap = comboParamRegInfoMap;
    }

    public ArrayList<String> getDdrTypeList() {
        return ddrTypeList;
    }

    public void setDdrTypeList(ArrayList<String> ddrTypeList) {
        this.ddrTypeList = ddrTypeList;
    }

    public ArrayList<String> getDdrPhyList() {
        return ddrPhyList;
    }

    public void setDdrPhyList(ArrayList<String> ddrPhyList) {
        this.ddrPhyList = ddrPhyList;
    }

	public ArrayList<GpioData> getGpioList() {
		return gpioList;
	}

	public void setGpioList(ArrayList<GpioData> gpioList) {
		this.gpioList = gpioList;
	}
}
