/*
 * Places an SWT shell in the middle of a screen. It uses the monitor of the shell's parent, or
 * else the primary monitor, and falls back to the display's whole client area when no monitor is
 * known.
 */
package com.selnelor.hiregbin.utility;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * SWT layout helpers.
 */
public class LayoutUtils {

	/**
	 * Holds only static helpers and is not meant to be instantiated.
	 */
	private LayoutUtils() {
	}

	/**
	 * Moves the shell, at its current size, to the centre of the client area of the monitor that
	 * shows its parent (the primary monitor when it has none). A shell larger than that area is
	 * placed at its top left corner.
	 */
	public static void centerShell(Display display, Shell shell) {
		if (display == null || shell == null || shell.isDisposed()) {
			return;
		}
		Composite parent = shell.getParent();
		Monitor monitor = null;
		if (parent != null && !parent.isDisposed()) {
			monitor = parent.getMonitor();
		}
		if (monitor == null) {
			monitor = display.getPrimaryMonitor();
		}
		Rectangle area = (monitor != null) ? monitor.getClientArea() : display.getClientArea();
		Point size = shell.getSize();
		// Example: an area at x 0 and 1920 wide with an 800-wide shell gives x = 560. A 2000-wide
		// shell gives a negative half, which Math.max turns into 0, so the shell's left edge stays
		// inside the area.
		int x = area.x + Math.max(0, (area.width - size.x) / 2);
		int y = area.y + Math.max(0, (area.height - size.y) / 2);
		shell.setLocation(x, y);
	}
}
