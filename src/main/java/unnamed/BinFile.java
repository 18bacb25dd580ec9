/*
 * Holds a register bin image as a header plus an ordered list of modules, each holding tables of
 * items. parseBin fills the header and module list from raw bytes, and saveBin lays them out again
 * as header, modules and a four-byte zero terminator. The find methods walk every module, table
 * and item, match one item by its rebuilt register address, start bit and other fields, and mark
 * the hit as exported so later searches skip it. resetItemFlags clears those marks so a new pass
 * can match every item again.
 */
package unnamed;

import com.selnelor.hiregbin.model.PinDemuxHead;
import com.selnelor.hiregbin.utility.BytesUtils;
import com.selnelor.hiregbin.utility.FileUtils;

import java.util.ArrayList;

/*
 * bin文件内容的基类
 */
public class BinFile {
	protected static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";// 保存bin文件时，采用该日期格式保存时间

	protected static final String VERSION_1_1_1 = "v1.1.1";
	protected static final String VERSION_1_5_0 = "v1.5.0";

	protected static final int FLAG_SIZE = 2; // 标识符长度
	protected static final int ADDR_SIZE = 4; // 存放地址的长度
	protected static final int LEN_SIZE = 4; // 存放长度的长度
	protected static final int CRC_SIZE = 4; // 存放校验值的长度
	protected static final int BLOCK_SIZE = 16; // 块大小

	/**
	 * Header read by parseBin or set through setHead; saveBin refuses to write while it or its
	 * name is null.
	 */
	protected BinHeader head;
	/**
	 * Modules in file order, and saveBin writes them in this order. parseBin appends without
	 * clearing, so parsing twice into one object accumulates modules.
	 */
	protected ArrayList<BinModule> modules = new ArrayList<BinModule>();

	/*
	 * 添加模块
	 */
	public void addModule(BinModule mModule) {
		modules.add(mModule);
	}

	/*
	 * 判断是否存在指定模块
	 */
	public boolean containsModule(BinModule binModule) {
		// Membership relies on BinModule's equals.
		if (modules != null && modules.contains(binModule))
			return true;
		return false;
	}

	/*
	 * 根据基地址，获取对应的模块列表
	 */
	public ArrayList<BinModule> getModulesByBase(int baseAddr) {
		// Collects every module whose base address equals baseAddr, in list order, and returns an
		// empty list when none match. Base addresses are recorded on modules by the find methods
		// when an item matches.
		ArrayList<BinModule> list = new ArrayList<BinModule>();
		for (int i = 0; i < modules.size(); i++) {
			BinModule module = modules.get(i);
			if (module.getBaseAddr() == baseAddr) {
				list.add(module);
			}
		}
		return list;
	}

	/*
	 * 在BinData中，根据寄存器地址、偏移地址、起始位、位宽等值，查找对应的BinItem值
	 */
	public BinItem findBinItem(int baseAddr, int offsetAddr, int startBit, int bits, int value, int readOrWrite, PinModuleType moduleType) {
		// The caller's address is base plus offset; it is compared with each item's address
		// rebuilt from its table below.
		int absoluteAddr = baseAddr + offsetAddr;
		for (BinModule module : modules) {
			for (int tableIndex = 0; tableIndex < module.getTableCount(); tableIndex++) {
				BinTable binTable = module.getTables().get(tableIndex);
				int tableAddress = binTable.getTableAddress();
				for (int i = 0; i < binTable.getItems().size(); i++) {
					BinItem binItem = binTable.getItems().get(i);
					// Items already matched in this pass are skipped, so repeated identical
					// lookups return different items until resetItemFlags clears the marks.
					if (binItem.isExportEnabled())
						continue;
					// 单个BinTable中，偏移地址一样，起始位不同才行
					int binOffsetAddress = binItem.getOffsetAddress();
					int binStartBit = binItem.getStartBit();
					int binValue = binItem.getValue();
					PinModuleType binModuleType = binItem.getModule().getModuleHead().getModuleType();
					
					RegAccess writeOrRead = binItem.getWriteOrRead();
					int binbits = binItem.getBitWidth();
					// An item's address takes the upper 24 bits of its table address and the low 8
					// bits of its own offset; for example, table 0x20010400 with offset 0x3C gives
					// 0x2001043C.
					int binAbsoluteAddr = (tableAddress & 0xFFFFFF00) | (binOffsetAddress & 0x000000FF);
					// readOrWrite is compared with the RegAccess ordinal, so callers pass values
					// in that enum's declaration order. The module type is read through the item's
					// module head with no null checks.
					if (absoluteAddr == binAbsoluteAddr && startBit == binStartBit && bits == binbits && value == binValue && readOrWrite == writeOrRead.ordinal() && moduleType == binModuleType) {
						// The first match wins: its module records the caller's base address for
						// getModulesByBase, and the item is marked as exported.
						module.setBaseAddr(baseAddr);
						binItem.setExportEnabled(true);
						return binItem;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Same matching as findBinItem, but the caller passes the full register address, and the base
	 * stored on the module is absoluteAddr minus offsetAddr; for example, 0x2001043C minus 0x3C
	 * gives 0x20010400.
	 */
	public BinItem findBinItemByAddr(int absoluteAddr, int offsetAddr, int startBit, int bits, int value, int readOrWrite, PinModuleType moduleType) {
		int baseAddr = absoluteAddr - offsetAddr;
		for (BinModule module : modules) {
			for (int tableIndex = 0; tableIndex < module.getTableCount(); tableIndex++) {
				BinTable binTable = module.getTables().get(tableIndex);
				int tableAddress = binTable.getTableAddress();
				System.out.println("tableAddress " + Integer.toHexString(tableAddress));
				for (int i = 0; i < binTable.getItems().size(); i++) {
					BinItem binItem = binTable.getItems().get(i);
					if (binItem.isExportEnabled())
						continue;
					// 单个BinTable中，偏移地址一样，起始位不同才行
					int binOffsetAddress = binItem.getOffsetAddress();
					int binStartBit = binItem.getStartBit();
					int binbits = binItem.getBitWidth();
					int binValue = binItem.getValue();
					PinModuleType binModuleType = binItem.getModule().getModuleHead().getModuleType();
					
					RegAccess writeOrRead = binItem.getWriteOrRead();
					int binAbsoluteAddr = (tableAddress & 0xFFFFFF00) | (binOffsetAddress & 0x000000FF);
					if (absoluteAddr == binAbsoluteAddr && startBit == binStartBit && bits == binbits && value == binValue && readOrWrite == writeOrRead.ordinal() && moduleType == binModuleType) {
						module.setBaseAddr(baseAddr);
						binItem.setExportEnabled(true);
						return binItem;
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Like findBinItemByAddr, but ignores the item value and matches on address, start bit, bit
	 * width, access ordinal and module type only.
	 */
	public BinItem findBinItemNoValue(int absoluteAddr, int offsetAddr, int startBit, int bits,
			int readOrWrite, PinModuleType moduleType) {
		int baseAddr = absoluteAddr - offsetAddr;
		for (BinModule module : modules) {
			for (int tableIndex = 0; tableIndex < module.getTableCount(); tableIndex++) {
				BinTable binTable = module.getTables().get(tableIndex);
				int tableAddress = binTable.getTableAddress();
				System.out.println("tableAddress " + Integer.toHexString(tableAddress));
				for (int i = 0; i < binTable.getItems().size(); i++) {
					BinItem binItem = binTable.getItems().get(i);
					if (binItem.isExportEnabled())
						continue;
					// 单个BinTable中，偏移地址一样，起始位不同才行
					int binOffsetAddress = binItem.getOffsetAddress();
					int binStartBit = binItem.getStartBit();
					int binbits = binItem.getBitWidth();
					PinModuleType binModuleType = binItem.getModule().getModuleHead().getModuleType();
					
					RegAccess writeOrRead = binItem.getWriteOrRead();
					int binAbsoluteAddr = (tableAddress & 0xFFFFFF00) | (binOffsetAddress & 0x000000FF);
					if (absoluteAddr == binAbsoluteAddr && startBit == binStartBit && bits == binbits && readOrWrite == writeOrRead.ordinal() && moduleType == binModuleType) {
						module.setBaseAddr(baseAddr);
						binItem.setExportEnabled(true);
						return binItem;
					}
				}
			}
		}
		return null;
	}
	
	/*
	 * 在BinData中，根据寄存器地址、偏移地址、起始位、特征位等值，查找对应的PinItem值
	 */
	public BinItem findGpioBinItem(int absoluteAddr, int offsetAddr, int startBit, PinDemuxHead pinDemuxHead) {
		// The pin demux head supplies the module type and four boot and chip flags, all of which
		// the item's module head must equal.
		PinModuleType pinModuleType = pinDemuxHead.getPinModuleType();// 引脚复用银白书的模块类型
		boolean exeForNormalBoot = pinDemuxHead.isExeForNormalBoot();// 是否为正常启动、不进升级
		boolean exeForStandyWakeup = pinDemuxHead.isExeForStandyWakeup();// 是否为standby唤醒
		boolean pinNormalChip = pinDemuxHead.isPinNormalChip();// 引脚复用银白书，是否为正常模块的引脚复用银白书
		boolean pinCaChip = pinDemuxHead.isPinCaChip();// 引脚复用银白书，是否为CA模块的引脚复用银白书
				
		for (BinModule module : modules) {
			for (int tableIndex = 0; tableIndex < module.getTableCount(); tableIndex++) {
				BinTable binTable = module.getTables().get(tableIndex);
				int tableAddress = binTable.getTableAddress();
				for (int i = 0; i < binTable.getItems().size(); i++) {
					BinItem binItem = binTable.getItems().get(i);
					if (binItem.isExportEnabled())
						continue;
					// 单个BinTable中，偏移地址一样，起始位不同才行
					int binOffsetAddress = binItem.getOffsetAddress();
					int binStartBit = binItem.getStartBit();
					int binAbsoluteAddr = (tableAddress & 0xFFFFFF00) | (binOffsetAddress & 0x000000FF);
					// Only address and start bit are compared here; bit width and value play no
					// part. Items whose module or module head is null are passed over rather than
					// causing a failure.
					if (absoluteAddr == binAbsoluteAddr && startBit == binStartBit) {
						BinModule itemModule = binItem.getModule();
						if (itemModule != null) {
							ModuleHead binModuleHead = itemModule.getModuleHead();
							if (binModuleHead != null) {
								PinModuleType binModuleType = binModuleHead.getModuleType();
								// Module head fields go through RegBinGenerator.toBoolean before
								// being compared with the pin head flags.
								boolean binNormalBoot = RegBinGenerator.toBoolean(binModuleHead.getNormalBoot());
								boolean binCaChip = RegBinGenerator.toBoolean(binModuleHead.getCaChip());
								boolean binNormalChip = RegBinGenerator.toBoolean(binModuleHead.getNormalChip());
								boolean binStandbyWakeup = RegBinGenerator.toBoolean(binModuleHead.getStandbyWakeup());
								if (binModuleType == pinModuleType &&
									binNormalBoot == exeForNormalBoot &&
									binCaChip == pinCaChip &&
									binNormalChip == pinNormalChip &&
									binStandbyWakeup == exeForStandyWakeup								
										) {
									// Unlike the other find methods, no base address is recorded
									// on the module.
									binItem.setExportEnabled(true);
									return binItem;
								}	
							}
						}

					}
				}
			}
		}
		return null;
	}

	/*
	 * 解析bin数据，将数据转存成类对象并汇总
	 */
	public boolean parseBin(byte[] binDataBytes) throws IndexOutOfBoundsException {
		// Any exception raised while parsing is printed and turned into a false result.
		try {
			if (binDataBytes == null)
				return false;

			int pointer = 0;
			head = new BinHeader();
			// readFrom returns the position just past the padded header name, which is where
			// module data starts.
			pointer = head.readFrom(binDataBytes, pointer);
			
			int regFileSize = binDataBytes.length;
			// The last four bytes are the zero terminator, so module data is whatever lies between
			// the header and them; for example, 200 bytes with a 44-byte header leave 152 bytes of
			// modules.
			int allMuduleSize = regFileSize - pointer - 4;
			
			int startPointer = 0;
			byte[] curModuleData = BytesUtils.genSubBytes(binDataBytes, pointer, allMuduleSize);
			int curAllMuduleSize = allMuduleSize; 
			
			// Stops when the module bytes are used up or a four-byte zero block appears at the
			// current position.
			while (curAllMuduleSize > 0 && !isZeroBlock(startPointer, curModuleData)) {
				BinModule binModule = new BinModule();
				int curModuleLen = binModule.readFrom(curModuleData, startPointer);
				// Module lengths are rounded up to a multiple of four, for example 22 becomes 24,
				// so the next module starts aligned.
				if(curModuleLen % 4 != 0)
					curModuleLen += 4 - curModuleLen % 4;
				startPointer += curModuleLen;
				curAllMuduleSize -= curModuleLen;	
				
				modules.add(binModule);
			}
			
			pointer += allMuduleSize;
			pointer += 4; // 结尾的全0 block
			
			if(pointer != regFileSize) {
				System.out.println("boot format is error.");
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true when the four bytes at pointer are all zero; a read past the array end throws,
	 * and parseBin's catch turns that into false.
	 */
	private boolean isZeroBlock(int pointer, byte[] curModuleData) {
		for(int i=0; i<4; i++) {
			if(curModuleData[pointer + i] != 0)
				return false;
		}
		
		return true;
	}

	/*
	 * 将数据转为bin文件格式并保存
	 */
	public boolean saveBin(String filePath) {
		// Both the header and its name are required because the header's size and layout are
		// computed from the name.
		if (head == null)
			return false;
		if (head.getBinName() == null)
			return false;

		// 计算Bin文件的总大小
		int size = 0;
		// The total is the header length plus each module's total size plus four; for example, 44
		// + 24 + 36 + 4 = 108 bytes.
		size += head.getSize();
		for (int i = 0; i < modules.size(); i++) {
			BinModule module = modules.get(i);
			size += module.getTotalSize();
		}
		size += 4; // 最后write一个全0 block

		// 写bin文件
		byte[] binData = new byte[size];
		int pointer = 0;
		pointer = head.writeTo(binData, pointer);
		for (int i = 0; i < modules.size(); i++) {
			BinModule module = modules.get(i);
			// The module's writeTo return value is not used and the position advances by
			// getTotalSize, so that size must equal the bytes each module writes.
			module.writeTo(binData, pointer);
			pointer += module.getTotalSize();
		}
		// Writes the four-byte zero terminator that parseBin expects after the last module.
		for (int i = 0; i < 4; i++) {
			binData[pointer] = 0;
			pointer++;
		}

		// 记录到文件
		if (!FileUtils.writeAllBytes(binData, filePath))
			return false;

		return true;
	}

	public BinHeader getHead() {
		return head;
	}

	public void setHead(BinHeader headData) {
		this.head = headData;
	}

	public ArrayList<BinModule> getModules() {
		return modules;
	}

	public void setModules(ArrayList<BinModule> mListModules) {
		this.modules = mListModules;
	}


	/**
	 * Clears the export mark on every item of the given file's modules, not this object's, so the
	 * find methods can match those items again.
	 */
	public void resetItemFlags(BinFile binData) {
		
		// 初始化 模块 块 子块 项 的导出 标志
		for (int index = 0; index < binData.getModules().size(); index++) {
			BinModule module = binData.getModules().get(index);
			ArrayList<BinTable> binTableList = module.getTables();
			for (int i = 0; i < binTableList.size(); i++) {
				BinTable binTable = binTableList.get(i);
				ArrayList<BinItem> tableBinItemList = binTable.getItems();
				for (int j = 0; j < tableBinItemList.size(); j++) {
					BinItem binItem = tableBinItemList.get(j);
					binItem.setExportEnabled(false);
				}
			}
		}
	}
		
}
