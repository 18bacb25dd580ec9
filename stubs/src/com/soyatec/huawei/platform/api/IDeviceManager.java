/*
 * Stand-in for the host platform that loads the plug-in (no registry serves it): the device manager
 * service, registered by the host as an OSGi service.
 */
package com.soyatec.huawei.platform.api;

import com.soyatec.huawei.platform.api.chips.Chip;

public interface IDeviceManager {

	void addDeviceChangedListener(IDeviceChangedListener listener);

	void removeDeviceChangedListener(IDeviceChangedListener listener);

	/** The name of the current chip. */
	String getCurrentDevice();

	Chip findChipByName(String name);
}
