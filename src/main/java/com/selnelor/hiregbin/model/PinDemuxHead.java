/*
 * Plain holder for a pin mux sheet's header fields, each set and read on its own. No field is
 * derived from another.
 */
package com.selnelor.hiregbin.model;

import unnamed.PinModuleType;

/**
 * The header of a pin mux sheet, copied onto each of its registers and GPIOs: the module name and
 * base address, item count and priority, when the module runs (normal boot, standby wakeup), which
 * chips it is for (normal chip, CA chip) and its module type. The generator writes these into the
 * module heads of the files it makes, and the imports set them back from the files they read.
 */
public class PinDemuxHead {

	private String pinMuxModuleName;

	/**
	 * Stored as a signed int, so base addresses of 0x80000000 and above read as negative. Print or
	 * compare them as unsigned, for example with Integer.toHexString or Integer.compareUnsigned.
	 */
	private int pinMuxBaseAddress;

	/**
	 * The item count and priority stay 0 until they are set.
	 */
	private int pinMuxItem;

	private int pinMuxPriority;

	/**
	 * All four flags default to false. A head whose setters were never called therefore runs in
	 * neither boot mode and is marked for neither chip.
	 */
	private boolean exeForNormalBoot;

	private boolean exeForStandyWakeup;

	private boolean pinNormalChip;

	private boolean pinCaChip;

	/**
	 * Null until setPinModuleType is called.
	 */
	private PinModuleType pinModuleType;

	public String getPinMuxModuleName() {
		return pinMuxModuleName;
	}

	public void setPinMuxModuleName(String pinMuxModuleName) {
		this.pinMuxModuleName = pinMuxModuleName;
	}

	public int getPinMuxBaseAddress() {
		return pinMuxBaseAddress;
	}

	public void setPinMuxBaseAddress(int pinMuxBaseAddress) {
		this.pinMuxBaseAddress = pinMuxBaseAddress;
	}

	public int getPinMuxItem() {
		return pinMuxItem;
	}

	public void setPinMuxItem(int pinMuxItem) {
		this.pinMuxItem = pinMuxItem;
	}

	public int getPinMuxPriority() {
		return pinMuxPriority;
	}

	public void setPinMuxPriority(int pinMuxPriority) {
		this.pinMuxPriority = pinMuxPriority;
	}

	public boolean isExeForNormalBoot() {
		return exeForNormalBoot;
	}

	public void setExeForNormalBoot(boolean exeForNormalBoot) {
		this.exeForNormalBoot = exeForNormalBoot;
	}

	/**
	 * The name keeps the callers' spelling ("Standy").
	 */
	public boolean isExeForStandyWakeup() {
		return exeForStandyWakeup;
	}

	public void setExeForStandyWakeup(boolean exeForStandyWakeup) {
		this.exeForStandyWakeup = exeForStandyWakeup;
	}

	public boolean isPinNormalChip() {
		return pinNormalChip;
	}

	public void setPinNormalChip(boolean pinNormalChip) {
		this.pinNormalChip = pinNormalChip;
	}

	public boolean isPinCaChip() {
		return pinCaChip;
	}

	public void setPinCaChip(boolean pinCaChip) {
		this.pinCaChip = pinCaChip;
	}

	public PinModuleType getPinModuleType() {
		return pinModuleType;
	}

	public void setPinModuleType(PinModuleType pinModuleType) {
		this.pinModuleType = pinModuleType;
	}
}
