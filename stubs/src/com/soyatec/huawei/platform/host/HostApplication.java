/*
 * Stand-in for the host platform that loads the plug-in (no registry serves it): the application. It
 * takes the current chip from "--chip <name>" (default Hi3716MV310), opens a workbench window on the
 * register perspective, and offers a Chip menu that switches the current chip. Closing the window ends
 * the host.
 */
package com.soyatec.huawei.platform.host;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;

public class HostApplication implements IApplication {

	private static final String PERSPECTIVE_ID = "com.selnelor.hiregbin.perspectives.HiRegbinPerspective";

	@Override
	public Object start(IApplicationContext context) {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		for (int i = 0; args != null && i + 1 < args.length; i++) {
			if ("--chip".equals(args[i])) {
				HostActivator.DEVICE_MANAGER.setCurrentDevice(args[i + 1]);
			}
		}
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new HostWorkbenchAdvisor());
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			display.dispose();
			stopFramework();
		}
	}

	/** The host process ends with its window: the framework stops, and with it every bundle. */
	private static void stopFramework() {
		try {
			FrameworkUtil.getBundle(HostApplication.class).getBundleContext().getBundle(0).stop();
		} catch (BundleException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}

	private static class HostWorkbenchAdvisor extends WorkbenchAdvisor {

		@Override
		public void initialize(IWorkbenchConfigurer configurer) {
			configurer.setSaveAndRestore(false);
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return PERSPECTIVE_ID;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			return new WorkbenchWindowAdvisor(configurer) {
				@Override
				public void preWindowOpen() {
					getWindowConfigurer().setInitialSize(new Point(1280, 900));
					getWindowConfigurer().setTitle("Host platform");
				}

				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
					return new ChipMenuAdvisor(actionBarConfigurer);
				}
			};
		}
	}

	/** The File menu with Exit, and the Chip menu: one radio item per chip; choosing one makes it current. */
	private static class ChipMenuAdvisor extends ActionBarAdvisor {

		ChipMenuAdvisor(IActionBarConfigurer configurer) {
			super(configurer);
		}

		@Override
		protected void fillMenuBar(IMenuManager menuBar) {
			MenuManager fileMenu = new MenuManager("&File", "file");
			fileMenu.add(ActionFactory.QUIT.create(getActionBarConfigurer().getWindowConfigurer().getWindow()));
			menuBar.add(fileMenu);
			MenuManager chipMenu = new MenuManager("&Chip", "chip");
			for (final String name : DeviceManager.CHIPS) {
				Action action = new Action(name, IAction.AS_RADIO_BUTTON) {
					@Override
					public void run() {
						if (isChecked() && !name.equals(HostActivator.DEVICE_MANAGER.getCurrentDevice())) {
							HostActivator.DEVICE_MANAGER.setCurrentDevice(name);
						}
					}
				};
				action.setChecked(name.equals(HostActivator.DEVICE_MANAGER.getCurrentDevice()));
				chipMenu.add(action);
			}
			menuBar.add(chipMenu);
		}
	}
}
