/*
 * Stand-in for the host platform that loads the plug-in (no registry serves it): registers the device
 * manager as an OSGi service.
 */
package com.soyatec.huawei.platform.host;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import com.soyatec.huawei.platform.api.IDeviceManager;

public class HostActivator implements BundleActivator {

	static final DeviceManager DEVICE_MANAGER = new DeviceManager();

	@Override
	public void start(BundleContext context) {
		context.registerService(IDeviceManager.class, DEVICE_MANAGER, null);
	}

	@Override
	public void stop(BundleContext context) {
	}
}
