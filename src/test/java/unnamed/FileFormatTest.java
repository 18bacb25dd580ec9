/*
 * Writes each of the three binary formats with its own writer, reads it back with the matching
 * reader, and compares the two sides as lists of formatted lines. Items are put together through
 * small helpers that repeat the generator's setter calls, so the encoder sees the same field
 * combinations the tool produces. Each describe overload turns a file into one line per module or
 * block and one per item, so a mismatch shows which entry differs. The reg.bin test sets the
 * current chip before saving, because that state is global.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnelor.hiregbin.utility.BitUtils;
import com.selnelor.hiregbin.utility.FileUtils;
import com.selnelor.hiregbin.views.RegbinView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Round trips of the three binary formats through the project's own writers and readers: the v120
 * bin (BinFile), reg.bin (RegbinFile) and cfg.bin (CfgBinData). Items are built with the same calls
 * RegBinGenerator uses. Fixed-width text fields come back padded with NUL bytes, which the readers'
 * callers trim, so names and versions are compared trimmed.
 */
public class FileFormatTest {

	/**
	 * Every written file goes into this per-test folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// ---------------------------------------------------------------- v120 bin

	@Test
	public void v120BinRoundTrip() throws Exception {
		// The header is filled before modules are added, and setHead comes before the offset is
		// taken from it.
		BinFile written = new BinFile();
		BinHeader head = new BinHeader();
		head.setFormatVersion("v120");
		head.setXlsVersion("v1.3.5");
		head.setBinName("demoA_test");
		written.setHead(head);
		// The first module's offset is taken from the header size only after the versions and name
		// are set; the long-name test depends on that size following the name.
		head.setFirstModuleOffset(head.getSize());

		// module 1: two tables; values of 0 to 4 bytes (and negative), delays of 0 to 3 bytes
		BinModule ddr = addBinModule(written, 0xF8A20000, new ModuleHead(PinModuleType.NORMAL, 1, 0, 1, 0));
		BinTable t1 = addBinTable(ddr, 0xF8A20000);
		addBinItem(ddr, t1, 0xF8A20000, 0, 0, 0, 31, RegAccess.WRITE);
		addBinItem(ddr, t1, 0xF8A20044, 0x1234, 0, 4, 11, RegAccess.WRITE);
		addBinItem(ddr, t1, 0xF8A200FC, 0x12345, 300, 0, 16, RegAccess.READ);
		BinTable t2 = addBinTable(ddr, 0xF8A21000);
		// A value of 0x12345678 and a delay of 0x10000 need the widest encodings, while the -1
		// value below checks that the sign bit survives.
		addBinItem(ddr, t2, 0xF8A21010, 0x12345678, 0x10000, 3, 28, RegAccess.WRITE);
		addBinItem(ddr, t2, 0xF8A21014, -1, 5, 31, 0, RegAccess.READ);
		// module 2: other type and flags; 13 bytes, padded to 16 in the file
		BinModule spi = addBinModule(written, 0xF9800000, new ModuleHead(PinModuleType.SPI, 0, 1, 0, 1));
		BinTable t3 = addBinTable(spi, 0xF9800000);
		addBinItem(spi, t3, 0xF9800008, 0xAB, 0, 0, 7, RegAccess.WRITE);

		// The file name matches the bin name, but only the header fields are compared after
		// reading.
		String path = tmp.newFile("demoA_test.bin").getPath();
		assertTrue(written.saveBin(path));

		BinFile read = new BinFile();
		// parseBin takes the whole file as a byte array; both it and saveBin report failure by
		// returning false, which the asserts turn into a test failure.
		assertTrue(read.parseBin(FileUtils.readAllBytes(path)));
		assertEquals("v120", read.getHead().getFormatVersion().trim());
		assertEquals("v1.3.5", read.getHead().getXlsVersion().trim());
		assertEquals("demoA_test", read.getHead().getBinName().trim());
		// The make time is set by the writer, not by the test, so the read value is compared with
		// whatever the written header holds.
		assertEquals(head.getMakeTime(), read.getHead().getMakeTime().trim());
		assertEquals(describe(written), describe(read));
	}

	/** Names of 96 bytes or more put the first module past offset 127, and from 224 bytes past 255. */
	@Test
	public void v120BinWithALongName() throws Exception {
		// A length of 100 is past 96 and a length of 230 is past 224, so each of the two offset
		// ranges named above is hit once.
		for (int length : new int[] { 100, 230 }) {
			BinFile written = new BinFile();
			BinHeader head = new BinHeader();
			head.setFormatVersion("v120");
			head.setXlsVersion("v1.3.5");
			// "demoA_" is 6 characters, so the pattern pads zeros up to the full length: for 100
			// it becomes "demoA_%094d", which gives "demoA_" followed by 94 zeros, 100 characters
			// in all.
			head.setBinName(String.format("demoA_%0" + (length - 6) + "d", 0));
			written.setHead(head);
			head.setFirstModuleOffset(head.getSize());
			BinModule ddr = addBinModule(written, 0xF8A20000, new ModuleHead(PinModuleType.NORMAL, 1, 0, 1, 0));
			addBinItem(ddr, addBinTable(ddr, 0xF8A20000), 0xF8A20044, 0x1234, 0, 4, 11, RegAccess.WRITE);

			String path = tmp.newFile("long" + length + ".bin").getPath();
			assertTrue(written.saveBin(path));

			BinFile read = new BinFile();
			assertTrue(read.parseBin(FileUtils.readAllBytes(path)));
			// The long name is compared trimmed, like every fixed-width text field here.
			assertEquals(head.getBinName(), read.getHead().getBinName().trim());
			assertEquals(describe(written), describe(read));
		}
	}

	private static BinModule addBinModule(BinFile file, int base, ModuleHead moduleHead) {
		// The base address is set on the module but is not written to the file, which is why
		// describe leaves it out.
		BinModule module = new BinModule();
		module.setBaseAddr(base);
		module.setModuleHead(moduleHead);
		file.addModule(module);
		return module;
	}

	private static BinTable addBinTable(BinModule module, int regAbsoluteAddr) {
		BinTable table = new BinTable();
		// A table keeps only the high three bytes of the register address, and each item keeps
		// only the low byte.
		table.setTableAddress(table.getHighThreeBytes(regAbsoluteAddr));
		module.addTable(table);
		return table;
	}

	/** Same calls as RegBinGenerator.createV120RegBin. */
	private static void addBinItem(BinModule module, BinTable table, int regAbsoluteAddr, int value, int delay,
			int startBit, int bitWidth, RegAccess access) {
		// The item is bound to its module and table on creation; it is added to the table only
		// after its encoded size is counted.
		BinItem item = new BinItem(module, table);
		item.setOffsetAddress(item.getLowByte(regAbsoluteAddr));
		item.setValue(value);
		item.setDelay(delay);
		item.setWriteOrRead(access);
		item.setBitWidth(bitWidth);
		item.setStartBit(startBit);
		// The caller keeps the table's total length in step with every item, as the generator
		// does; addItem alone is not relied on to update it.
		table.setTotalLength(table.getTotalLength() + item.getEncodedSize());
		table.addItem(item);
	}

	/** One line per module head and per item, in file order (the base address is not stored). */
	private static List<String> describe(BinFile file) {
		List<String> lines = new ArrayList<String>();
		for (BinModule module : file.getModules()) {
			ModuleHead h = module.getModuleHead();
			// The table count is printed with the module head, so a module that loses a table
			// fails here even if its items look the same.
			lines.add(String.format("module %s boot=%d wakeup=%d normal=%d ca=%d tables=%d", h.getModuleType(),
					h.getNormalBoot(), h.getStandbyWakeup(), h.getNormalChip(), h.getCaChip(), module.getTableCount()));
			for (BinTable table : module.getTables()) {
				for (BinItem item : table.getItems()) {
					// The full address is rebuilt by OR-ing the table's part with the item's
					// offset, so written and read files are compared through the same split.
					lines.add(String.format("  addr=%08x value=%08x delay=%d start=%d width=%d %s",
							table.getTableAddress() | item.getOffsetAddress(), item.getValue(), item.getDelay(),
							item.getStartBit(), item.getBitWidth(), item.getWriteOrRead()));
				}
			}
		}
		return lines;
	}

	// ---------------------------------------------------------------- reg.bin

	@Test
	public void regBinRoundTrip() throws Exception {
		// Chip choice is global state, set before the reg.bin is written; the chip version
		// compared after loading is never set on the written file.
		RegbinView.setCurrentChip("Hi3716MV310");
		RegbinFile written = new RegbinFile();
		written.setName("demoA_test");
		// A fixed time string, so the read time can be compared exactly.
		written.setTime("2020/01/01 00:00:00");
		written.setSubVersion("v1.2");
		// Items cover a full 32-bit value, a delay of 300 that does not fit in one byte, read and
		// write access, and both true/false patterns of the two flags.
		written.addItem(regItem(0xF8A22000, 0x12345678, 0, true, false, RegAccess.WRITE, 31, 0));
		written.addItem(regItem(0xF8A22044, 0, 300, false, true, RegAccess.WRITE, 3, 8));
		written.addItem(regItem(0xF8A22048, 0x1, 255, true, true, RegAccess.READ, 0, 31));
		RegBinItem second = regItem(0x12040000, -1, 1, false, false, RegAccess.READ, 15, 16);
		// The group is set after the item is built and is printed by describe, so it has to
		// survive the round trip.
		second.setGroup(2);
		written.addItem(second);

		String path = tmp.newFile("reg.bin").getPath();
		assertTrue(written.save(path));

		RegbinFile read = new RegbinFile();
		assertTrue(read.load(path));
		// The read name is compared without trimming, while both version fields are trimmed.
		assertEquals("v1.5.0", read.getChipVersion().trim());
		assertEquals("v1.2", read.getSubVersion().trim());
		assertEquals("demoA_test", read.getName());
		assertEquals(written.getTime(), read.getTime());
		assertEquals(describe(written.getItems()), describe(read.getItems()));
		// the attributes word decodes to what fillRegBinItemAttributes set
		RegBinItem item = read.getItem(2);
		// Item 2 was built with both flags true, READ access and start bit 31, so every read-side
		// query on the decoded attributes must hold.
		assertTrue(item.canAccess(RegAccess.READ) && item.isWaitEnabled(RegAccess.READ) && item.isRequired(RegAccess.READ));
		assertEquals(31, item.getStartBit(RegAccess.READ));
		// Item 1 was built with regBit 3 and start bit 8, so the write side decodes to start 8 and
		// width 3.
		assertEquals(8, read.getItem(1).getStartBit(RegAccess.WRITE));
		assertEquals(3, read.getItem(1).getBitWidth(RegAccess.WRITE));
	}

	/** Same calls as RegBinGenerator.createBaseRegBinItem / fillRegBinItemAttributes. */
	private static RegBinItem regItem(int address, int value, int delay, boolean normalBoot, boolean standbyWakeup,
			RegAccess access, int regBit, int startBit) {
		// The normalBoot argument goes to setWaitEnabled and standbyWakeup goes to setRequired,
		// all for the given access direction.
		RegBinItem item = new RegBinItem();
		item.setAddress(address);
		item.setDelay(delay);
		item.setValue(value);
		item.setBitWidth(access, regBit);
		item.setStartBit(access, startBit);
		item.setWaitEnabled(access, normalBoot);
		item.setRequired(access, standbyWakeup);
		item.setAccess(access, true);
		// The attribute word built up by the setters is written back as the stored attributes, as
		// the generator does, so save encodes it.
		item.setAttributes(item.getAttributes());
		return item;
	}

	private static List<String> describe(List<RegBinItem> items) {
		List<String> lines = new ArrayList<String>();
		for (RegBinItem item : items) {
			// Attributes are printed as one hex word, so any flag, bit width or start bit that
			// changes in the round trip shows up in that word.
			lines.add(String.format("group=%d addr=%08x value=%08x delay=%d attr=%08x", item.getGroup(),
					item.getAddress(), item.getValue(), item.getDelay(), item.getAttributes()));
		}
		return lines;
	}

	// ---------------------------------------------------------------- cfg.bin

	@Test
	public void cfgBinRoundTrip() throws Exception {
		CfgBinData written = new CfgBinData();
		// The name includes the .cfg extension and must come back the same.
		written.setName("demoA_test.cfg");
		// The INIT block mixes full and masked writes, delays of 0, 255 and 300, and one READ wait
		// item; the BOTH block holds an offset above 0xFFFF.
		RegBlock init = addBlock(written, ModuleType.INIT, 0xF8A22000);
		addCfgItem(init, 0x0, 0x12345678, 0, 0, 31, RegAccess.WRITE);
		addCfgItem(init, 0x44, 0x5, 255, 4, 2, RegAccess.WRITE);
		addCfgItem(init, 0x1A0, 0x3FF, 0, 8, 9, RegAccess.WRITE);
		addCfgItem(init, 0x10, 0xAB, 300, 0, 7, RegAccess.READ);
		RegBlock both = addBlock(written, ModuleType.BOTH, 0x12040000);
		addCfgItem(both, 0x8, 0x1, 250, 0, 0, RegAccess.WRITE);
		addCfgItem(both, 0x10000, 0xBEEF, 0, 0, 31, RegAccess.WRITE);

		String path = tmp.newFile("demoA_test.cfg").getPath();
		assertTrue(written.save(path));

		CfgBinData read = new CfgBinData();
		assertTrue(read.load(path));
		assertEquals("demoA_test.cfg", read.getName());
		// The time is set by the writer and only has to match on both sides.
		assertEquals(written.getTime(), read.getTime());
		assertEquals(describe(written), describe(read));
	}

	/**
	 * A block whose last item has a delay, followed by an INIT block: the INIT type code (0x01) is
	 * the delay command code, so the delay reader must stop at the end of the block.
	 */
	@Test
	public void cfgBinDelayOnLastItemBeforeInitBlock() throws Exception {
		CfgBinData written = new CfgBinData();
		written.setName("demoB_test.cfg");
		// The BOTH block comes first, so its delayed item is followed directly by the INIT block's
		// header.
		RegBlock both = addBlock(written, ModuleType.BOTH, 0x12040000);
		addCfgItem(both, 0x8, 0x1, 300, 0, 0, RegAccess.WRITE);
		RegBlock init = addBlock(written, ModuleType.INIT, 0xF8A22000);
		addCfgItem(init, 0x44, 0x5, 0, 4, 2, RegAccess.WRITE);

		String path = tmp.newFile("demoB_test.cfg").getPath();
		assertTrue(written.save(path));

		CfgBinData read = new CfgBinData();
		assertTrue("cfg.bin with a delay before an INIT block must load", read.load(path));
		assertEquals(describe(written), describe(read));
	}

	private static RegBlock addBlock(CfgBinData file, ModuleType type, int base) {
		// The block is added to the file before any items go into it; the items are appended later
		// through the returned reference.
		RegBlock block = new RegBlock();
		block.setType(type);
		block.setBaseAddr(base);
		file.addModule(block);
		return block;
	}

	/** Same calls as RegBinGenerator.createCfgBin (mask from start bit and regBit, cmd from getCmd). */
	private static void addCfgItem(RegBlock block, int offset, int value, int delay, int startBit, int regBit,
			RegAccess access) {
		RegItem item = new RegItem(block);
		item.setValue(value);
		item.setAddress(offset);
		item.setDelay(delay);
		// The mask covers bits startBit to startBit + regBit; for start 4 and regBit 2 that is
		// getMask(4, 6).
		item.setMask(BitUtils.getMask(startBit, startBit + regBit));
		// A regBit of 31 means the full register, which picks the unmasked command; anything
		// narrower picks the _MSK form.
		boolean full = regBit == 31;
		// READ becomes a wait command and WRITE a register write; for example (0x10, 0xAB, READ,
		// regBit 7) becomes WAIT_MSK with mask getMask(0, 7).
		if (access == RegAccess.READ) {
			item.setCmdType(full ? EntryType.WAIT : EntryType.WAIT_MSK);
		} else {
			item.setCmdType(full ? EntryType.REG : EntryType.REG_MSK);
		}
		block.addItem(item);
	}

	private static List<String> describe(CfgBinData file) {
		List<String> lines = new ArrayList<String>();
		// Blocks are walked by index through getModuleCount and getModule.
		for (int i = 0; i < file.getModuleCount(); i++) {
			RegBlock block = file.getModule(i);
			lines.add(String.format("block %s base=%08x items=%d", block.getType(), block.getBaseAddr(),
					block.getItemCount()));
			for (RegItem item : block.getItems()) {
				lines.add(String.format("  addr=%08x value=%08x mask=%08x cmd=%s delay=%d", item.getAddress(),
						item.getValue(), item.getMask(), item.getCmdType(), item.getDelay()));
			}
		}
		return lines;
	}
}
