/*
 * Holds one module's register table as read from a workbook, together with its mapping base
 * address, item count, priority, boot and chip flags and pin module type. Each name lookup walks
 * baseRegisterInfos in list order and returns one field of the first match. When nothing matches
 * it returns a fixed default, -1 or an empty string. getSumByFunction groups the same list by
 * function name into SumRecord totals tagged with workbookName. importBaseRegisterInfos is a
 * second list kept alongside; this class only stores it and hands it out through its accessors.
 */
package unnamed;

import com.selnelor.hiregbin.utility.BitUtils;

import java.util.ArrayList;

/**
 * One module's registers with its base address and boot flags. The name lookups below ignore case,
 * take the first match, and throw NullPointerException on a register whose name is null.
 */
public class ExcelWorkbookInfo {
	/**
	 * 信息所处于的表名
	 */
	private String workbookName;

	/**
	 * 模块名称
	 */
	private String moduleName;

	/**
	 * 映射基地址
	 */
	private int baseAddress;

	/**
	 * 本模块共有多少项
	 */
	private int itemNum;

	/**
	 * 优先级
	 */
	private int priority;

	/**
	 * 用于standby唤醒
	 */
	private boolean exeForStandbyWakeup;

	/**
	 * 用于正常启动
	 */
	private boolean exeForNormalBoot;

	/**
	 * 普通芯片使用
	 */
	private boolean normalChip;

	/**
	 * CA芯片使用
	 */
	private boolean caChip;
	
	/**
	 * 模块的寄存器操作类型
	 */
	private PinModuleType moduleType;
	
	/**
	 * 寄存器列表
	 */
	private ArrayList<BaseRegisterInfo> baseRegisterInfos=new ArrayList<BaseRegisterInfo>();
	
	/**
	 * 需要导入的寄存器列表
	 */
	private ArrayList<BaseRegisterInfo> importBaseRegisterInfos=new ArrayList<BaseRegisterInfo>();
	
	/**
	 * Adds up register values per function name, ignoring case, and skips entries whose function
	 * is null or empty. The first spelling seen names the record, which is tagged with
	 * workbookName. Example: 2 under DDR_A and 3 under ddr_a give one record summing 5.
	 */
	public  ArrayList<SumRecord> getSumByFunction(){
		// This check is needed because setBaseRegisterInfos can replace the initial empty list
		// with null.
		if(baseRegisterInfos!=null){
			// Records are appended in first-seen order, so the output follows the first register
			// of each function.
			ArrayList<SumRecord> sumValueList=new ArrayList<SumRecord>();
			/** reg item **/
			for(BaseRegisterInfo baseRegisterInfo:baseRegisterInfos){
				String regFunction=baseRegisterInfo.getRegFunction();
				// This is a plain int, so a register holding 0xFFFFFFFF reads as -1 and lowers its
				// function's total by 1.
				int regValue= baseRegisterInfo.getRegValue();
				// A register with a null or empty function adds to no record.
				if(regFunction!=null && !regFunction.isEmpty()){
					boolean isExistSameFunction=false;
					// This is a linear search over the records built so far, so the cost grows
					// with the number of registers times the number of distinct functions.
					for(SumRecord sameFunctionSumValue: sumValueList){
						String functionName=sameFunctionSumValue.getFunctionName();
						// A match ends the inner search, so the flag stays true only when a record
						// was updated.
						if(regFunction.equalsIgnoreCase(functionName)){
							isExistSameFunction=true;
							// The running total is taken as a long, so adding the int regValue on
							// the next line is done in long arithmetic.
							long ddrCapacityRegSumValue=sameFunctionSumValue.getSumValue();
							sameFunctionSumValue.setSumValue(ddrCapacityRegSumValue+regValue);
							break;
						}else{
							isExistSameFunction=false;
						}
					}
					if(!isExistSameFunction){
						// A new record starts at this register's own value; for example, DDR_A
						// holding 2 creates a record for workbookName, "DDR_A" and 2.
						SumRecord sameFunctionSumValue=new SumRecord(workbookName, regFunction, regValue);
						sumValueList.add(sameFunctionSumValue);
					}
					
				}
			}
			return sumValueList;
		}else{
			// Null only when the register list itself is null; an empty list gives an empty
			// result.
			return null;
		}
	}
	
	/**
	 * Returns the offset address of the first register whose name matches, or -1 when none does.
	 */
	public int getRegAddress(String regName){
		// value is returned only if the loop finds no match, which covers a null list, an empty
		// list and a missing name alike.
		int value = -1;
		if(baseRegisterInfos != null){
			if(baseRegisterInfos.size()>0){
				for(int i =0; i<baseRegisterInfos.size(); i++){
					BaseRegisterInfo baseRegisterInfo = this.baseRegisterInfos.get(i);
					// A null regName never matches, because equalsIgnoreCase(null) is false, so it
					// falls through to -1.
					if(baseRegisterInfo.getRegName().equalsIgnoreCase(regName)){
						return baseRegisterInfo.getRegOffsetAddress();
					}
				}
			}
		}
		return value;
	}
	
	/**
	 * The -1 returned for no match is also the stored value 0xFFFFFFFF, so the two cannot be told
	 * apart.
	 */
	public int getRegValue(String regName){
		int value = -1;
		if(baseRegisterInfos != null){
			if(baseRegisterInfos.size()>0){
				for(int i =0; i<baseRegisterInfos.size(); i++){
					BaseRegisterInfo baseRegisterInfo = this.baseRegisterInfos.get(i);
					if(baseRegisterInfo.getRegName().equalsIgnoreCase(regName)){
						return baseRegisterInfo.getRegValue();
					}
				}
			}
		}
		return value;
	}
	
	
	/**
	 * Returns the BitUtils.getMask result for the first register whose name matches, or -1 (all
	 * bits set) when none does.
	 */
	public int getRegMask(String regName){
		int value = -1;
		if(baseRegisterInfos != null){
			if(baseRegisterInfos.size()>0){
				for(int i =0; i<baseRegisterInfos.size(); i++){
					BaseRegisterInfo baseRegisterInfo = this.baseRegisterInfos.get(i);
					if(baseRegisterInfo.getRegName().equalsIgnoreCase(regName)){
						// The mask covers the register's bits, as the cfg.bin items get it.
						return BitUtils.getMask(baseRegisterInfo.getRegStartBit(),
								baseRegisterInfo.getRegStartBit() + baseRegisterInfo.getRegBit());
					}
				}
			}
		}
		return value;
	}
	
	
	/**
	 * Returns the enum constant name of the read/write type, or an empty string when no name
	 * matches.
	 */
	public String getRegCmdTypeName(String regName){
		String value = "";
		if(baseRegisterInfos != null){
			if(baseRegisterInfos.size()>0){
				for(int i =0; i<baseRegisterInfos.size(); i++){
					BaseRegisterInfo baseRegisterInfo = this.baseRegisterInfos.get(i);
					if(baseRegisterInfo.getRegName().equalsIgnoreCase(regName)){
						// If the matched register's access type is null, name() throws
						// NullPointerException.
						return baseRegisterInfo.getRegReadOrWrite().name();
					}
				}
			}
		}
		return value;
	}
	
	/**
	 * Returns -1 when no register name matches.
	 */
	public int getRegBitWidth(String regName){
		// A stored width of -1 would look the same as no match.
		int value = -1;
		if(baseRegisterInfos != null){
			if(baseRegisterInfos.size()>0){
				for(int i =0; i<baseRegisterInfos.size(); i++){
					BaseRegisterInfo baseRegisterInfo = this.baseRegisterInfos.get(i);
					if(baseRegisterInfo.getRegName().equalsIgnoreCase(regName)){
						return baseRegisterInfo.getRegBit();
					}
				}
			}
		}
		return value;
	}
	
	/**
	 * Returns the matched register's delay, or -1 when the list is null or empty or no name
	 * matches.
	 */
	public int getRegDelay(String regName){
		int value = -1;
		if(baseRegisterInfos != null){
			if(baseRegisterInfos.size()>0){
				for(int i =0; i<baseRegisterInfos.size(); i++){
					BaseRegisterInfo baseRegisterInfo = this.baseRegisterInfos.get(i);
					if(baseRegisterInfo.getRegName().equalsIgnoreCase(regName)){
						return baseRegisterInfo.getRegDelay();
					}
				}
			}
		}
		return value;
	}

	/**
	 * @return the workbookName
	 */
	public String getWorkbookName() {
		return workbookName;
	}

	/**
	 * @param workbookName
	 *            the workbookName to set
	 */
	public void setWorkbookName(String workbookName) {
		this.workbookName = workbookName;
	}

	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * @param moduleName
	 *            the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * @return the baseAddress
	 */
	public int getBaseAddress() {
		return baseAddress;
	}

	/**
	 * @param baseAddress
	 *            the baseAddress to set
	 */
	public void setBaseAddress(int baseAddress) {
		this.baseAddress = baseAddress;
	}

	/**
	 * @return the itemNum
	 */
	public int getItemNum() {
		return itemNum;
	}

	/**
	 * @param item
	 *            the itemNum to set
	 */
	public void setItem(int item) {
		// setItem writes itemNum, the value that getItemNum returns.
		this.itemNum = item;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return the exeForStandbyWakeup
	 */
	public boolean isExeForStandbyWakeup() {
		return exeForStandbyWakeup;
	}

	/**
	 * @param exeForStandyWakeup
	 *            the exeForStandbyWakeup to set
	 */
	public void setExeForStandbyWakeup(boolean exeForStandyWakeup) {
		this.exeForStandbyWakeup = exeForStandyWakeup;
	}
	/**
	 * This alternate spelling forwards to setExeForStandbyWakeup, so both names set the same flag.
	 */
	public void setExeForStandyWakeup(boolean exeForStandbyWakeup) { setExeForStandbyWakeup(exeForStandbyWakeup); }

	/**
	 * @return the exeForNormalBoot
	 */
	public boolean isExeForNormalBoot() {
		return exeForNormalBoot;
	}

	/**
	 * @param exeForNormalBoot
	 *            the exeForNormalBoot to set
	 */
	public void setExeForNormalBoot(boolean exeForNormalBoot) {
		this.exeForNormalBoot = exeForNormalBoot;
	}

	/**
	 * @return the normalChip
	 */
	public boolean isNormalChip() {
		return normalChip;
	}

	/**
	 * @param normalChip
	 *            the normalChip to set
	 */
	public void setNormalChip(boolean normalChip) {
		this.normalChip = normalChip;
	}

	/**
	 * @return the caChip
	 */
	public boolean isCaChip() {
		return caChip;
	}

	/**
	 * @param caChip
	 *            the caChip to set
	 */
	public void setCaChip(boolean caChip) {
		this.caChip = caChip;
	}

	/**
	 * @return the moduleType
	 */
	public PinModuleType getModuleType() {
		return moduleType;
	}

	/**
	 * @param moduleType the moduleType to set
	 */
	public void setModuleType(PinModuleType moduleType) {
		this.moduleType = moduleType;
	}

	/**
	 * @return the baseRegisterInfos
	 */
	public ArrayList<BaseRegisterInfo> getBaseRegisterInfos() {
		return baseRegisterInfos;
	}
	/**
	 * This returns the same live list as getBaseRegisterInfos under another name, so edits through
	 * either one change what the lookups see.
	 */
	public ArrayList<BaseRegisterInfo> getBaseRegisterInfoList() { return baseRegisterInfos; }

	/**
	 * @param baseRegisterInfoList the baseRegisterInfos to set
	 */
	public void setBaseRegisterInfos(ArrayList<BaseRegisterInfo> baseRegisterInfoList) {
		// The list is stored by reference. Passing null makes every lookup return its default and
		// makes getSumByFunction return null.
		this.baseRegisterInfos = baseRegisterInfoList;
	}

	/**
	 * @return the importBaseRegisterInfos
	 */
	public ArrayList<BaseRegisterInfo> getImportBaseRegisterInfos() {
		return importBaseRegisterInfos;
	}

	/**
	 * @param importBaseRegisterInfoList the importBaseRegisterInfos to set
	 */
	public void setImportBaseRegisterInfos(
			ArrayList<BaseRegisterInfo> importBaseRegisterInfoList) {
		// The list is stored by reference, so later edits by the caller show through
		// getImportBaseRegisterInfos.
		this.importBaseRegisterInfos = importBaseRegisterInfoList;
	}


}
