/*
 * Opens a named page file under one content directory, returning null after printing the error
 * when the file is missing or its canonical path falls outside that directory, as with ../other.
 */
package com.oblatro.portal.core.project;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PageInputSource {

	private String contentDirectory;

	public PageInputSource(String content_directory) {
		contentDirectory = content_directory;
	}

	public InputStream get ( String page_name )
	{
		try {
			File base = new File(contentDirectory + "/").getCanonicalFile();
			File page = new File(contentDirectory + "/" + page_name).getCanonicalFile();
			// Path prefix tests compare whole name parts, so a sibling such as content2 is not
			// inside content.
			if (!page.toPath().startsWith(base.toPath())) {
				throw new IOException("Page outside content directory: " + page_name);
			}
			return new FileInputStream(page);
		} catch (Exception e) {
			System.err.println("ERROR PageInputSource IN get: " + e);
			return null;
		}
	}
}
