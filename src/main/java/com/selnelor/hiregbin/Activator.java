/*
 * Keeps the running plug-in instance in a static field between start and stop, and serves images
 * from files inside the plug-in. Each path is loaded once and then reused through the instance's
 * image registry.
 */
package com.selnelor.hiregbin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.selnelor.hiregbin"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start has returned, so getDefault never hands out a plug-in whose
		// start has not finished.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null while the plug-in shuts down and
		// after it has stopped.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns the image at the given plug-in relative path, loaded once and kept in the plug-in's
	 * image registry.
	 *
	 * @param path the path, for example "icons/add.gif"
	 * @return the image, or null when the file is missing
	 */
	public static Image getImage(String path) {
		// Needs a started plug-in, because getDefault returns null before start and after stop.
		ImageRegistry registry = getDefault().getImageRegistry();
		Image image = registry.get(path);
		if (image == null) {
			ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, path);
			if (descriptor == null) {
				return null;
			}
			// The registry builds the image from the descriptor on the next get. A path with no
			// file is never stored, so it is looked up again on every call.
			registry.put(path, descriptor);
			image = registry.get(path);
		}
		return image;
	}
}
