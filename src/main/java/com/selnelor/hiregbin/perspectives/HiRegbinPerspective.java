/*
 * Lays out the plug-in's perspective as a single view over the whole page, with no editor area.
 */
package com.selnelor.hiregbin.perspectives;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The perspective of the plug-in: the editor area is hidden and the register view fills the page.
 */
public class HiRegbinPerspective implements IPerspectiveFactory {

	/** The id of the register view, its class name. */
	private static final String REGBIN_VIEW_ID = "com.selnelor.hiregbin.views.RegbinView"; //$NON-NLS-1$

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		// With the editor area hidden, ratio 1.0 gives the view all the space. The ID must match
		// the id the view is registered under.
		layout.addView(REGBIN_VIEW_ID, IPageLayout.LEFT, 1.0f, layout.getEditorArea());
	}
}
