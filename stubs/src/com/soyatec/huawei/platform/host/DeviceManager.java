/*
 * Stand-in for the host platform that loads the plug-in (no registry serves it): the host's device
 * manager. Its current chip is the one named at start; the host's Chip menu switches it and tells the
 * listeners.
 */
package com.soyatec.huawei.platform.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.soyatec.huawei.platform.api.IDeviceChangedListener;
import com.soyatec.huawei.platform.api.IDeviceManager;
import com.soyatec.huawei.platform.api.chips.Chip;
import com.soyatec.huawei.platform.api.chips.Tool;

public class DeviceManager implements IDeviceManager {

	/** The chips that the host offers. */
	public static final String[] CHIPS = { "Hi3716MV310", "Hi3716MV320", "Hi3716MV330", "Hi3110EV500",
			"Hi3716MV410", "Hi3716MV420", "Hi3798CV200", "Hi3751V620", "Hi3751V551", "Hi3751V553", "Hi3798MV200" };

	/** The plug-in that the host's register tool consists of. */
	private static final String REGBIN_PLUGIN = "com.selnelor.hiregbin";

	private final List<IDeviceChangedListener> listeners = new ArrayList<IDeviceChangedListener>();

	private String currentDevice = "Hi3716MV310";

	@Override
	public synchronized void addDeviceChangedListener(IDeviceChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized void removeDeviceChangedListener(IDeviceChangedListener listener) {
		listeners.remove(listener);
	}

	@Override
	public String getCurrentDevice() {
		return currentDevice;
	}

	@Override
	public Chip findChipByName(String name) {
		Chip chip = new Chip();
		chip.setName(name);
		chip.getToolList().add(new Tool(Arrays.asList(REGBIN_PLUGIN), null));
		return chip;
	}

	/** Makes the chip current, then tells every listener. */
	public void setCurrentDevice(String name) {
		currentDevice = name;
		List<IDeviceChangedListener> copy;
		synchronized (this) {
			copy = new ArrayList<IDeviceChangedListener>(listeners);
		}
		for (IDeviceChangedListener listener : copy) {
			listener.deviceChanged(findChipByName(name));
		}
	}
}
