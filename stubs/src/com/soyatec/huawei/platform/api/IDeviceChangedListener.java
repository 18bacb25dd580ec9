/*
 * Stand-in for the host platform that loads the plug-in (no registry serves it): the listener that the
 * host tells when the current chip changes.
 */
package com.soyatec.huawei.platform.api;

import com.soyatec.huawei.platform.api.chips.Chip;

public interface IDeviceChangedListener {

	void deviceChanged(Chip chip);
}
