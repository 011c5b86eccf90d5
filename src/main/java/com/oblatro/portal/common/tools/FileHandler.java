package com.oblatro.portal.common.tools;

import java.io.File;

import org.apache.turbine.util.RunData;

/**
 * <p>
 * The <code>FileHandler</code> class
 */
public class FileHandler {

	/**
	 * Receive notification to begin a transaction for the file
	 * @param fullFilename
	 *            The file to save
	 */
	public void beginTransaction(final String fullFilename) throws Exception {

		// The backup path is the file name plus ".bk". For example, "a.xml" becomes "a.xml.bk".
		if (fullFilename == null)
			return;

		StringBuilder backupFileName = new StringBuilder(fullFilename)
				.append(".bk");
		File newFile = null;
		File saveFile = null;

		newFile = new File(fullFilename);
		saveFile = new File(backupFileName.toString());
		// A stale backup is removed first, because File.renameTo may fail when the target exists
		// on some platforms.
		if (saveFile.exists())
			saveFile.delete();
		// Moving the current file aside frees its path for the new content. No backup is made when
		// the file does not exist yet.
		if (newFile.exists())
			newFile.renameTo(saveFile);

	}

	/**
	 * Receive notification to commit the file
	 * @param fullFilename
	 *            The file to save
	 */
	public void commitTransaction(final String fullFilename) throws Exception {

		if (fullFilename == null)
			return;

		StringBuilder backupFileName = new StringBuilder(fullFilename)
				.append(".bk");
		File saveFile = new File(backupFileName.toString());

		// Commit keeps the new file and only discards the backup.
		if (saveFile.exists())
			saveFile.delete();

	}

	/**
	 * Process the PSML documents. Does nothing.
	 * @param companyAbbvName
	 *            is the company abbreviation name
	 * @param companyType
	 *            Company type
	 * @param provider
	 *            String
	 * @param feed
	 *            PSML document
	 * @param data
	 *            is the runData
	 */
	public void processPSML(final String companyAbbvName,
			final String companyType, final String provider, final String feed,
			final RunData data) {
	}

	/**
	 * Receive notification to rollback the file
	 * @param fullFilename
	 *            The file to save
	 */
	public void rollbackTransaction(final String fullFilename) throws Exception {

		if (fullFilename == null)
			return;

		StringBuilder backupFileName = new StringBuilder(fullFilename)
				.append(".bk");

		File newFile = null;
		File saveFile = null;

		newFile = new File(fullFilename);
		saveFile = new File(backupFileName.toString());

		// Rollback acts only when a backup exists. A file that did not exist before
		// beginTransaction is left in place.
		if (saveFile.exists()) {

			// The new file is deleted first, because renameTo onto an existing file may fail.
			if (newFile.exists())
				newFile.delete();

			saveFile.renameTo(newFile);
		}
	}
}
