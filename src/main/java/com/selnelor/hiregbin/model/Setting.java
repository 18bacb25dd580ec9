package com.selnelor.hiregbin.model;

import java.io.File;

import org.eclipse.core.runtime.IStatus;

/**
 * What a panel hands its settings to: the generator behind the action buttons. The panels keep it
 * as this type and cast it to the generator where they need more.
 */
public interface Setting {

	/**
	 * Checks the settings held so far.
	 * 
	 * @return the check result
	 */
	IStatus checkInfo();

	/**
	 * Creates the output from the settings held so far.
	 * 
	 * @param file the file to create
	 * @return the result of the creation
	 */
	IStatus create(File file);
}
