/*
 * Collects the text between <file_name> and </file_name> that follows each <attachment> tag in the
 * object's string form. It joins these names with commas and stores the result in the environment
 * under the entry name configured as "filename.name", then fires the object unchanged. init must
 * run first to create the name list, which is cleared at the start of each call.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttachmentFilenamesProcessor extends AbstractObjectProducer
		implements ObjectConsumer {

	private static final Logger LOG = LoggerFactory
			.getLogger(AttachmentFilenamesProcessor.class);

	private ArrayList<String> fileNames;

	private static final String NAME = "filename.name";

	@Override
	public void handle(Object obj) throws InterfaceException {

		String xml = obj.toString();
		int startIndex = 0;
		if (fileNames != null) {
			fileNames.clear();
		}

		// Each pass finds the next attachment tag and takes the first file name that follows it.
		while (xml.indexOf("<attachment>", startIndex) != -1) {
			int attachmentStartIndex = xml.indexOf("<attachment>", startIndex);
			// 12 is the length of "<attachment>", so the next search starts just past this tag; a
			// tag found at index 5 moves the search to 17.
			startIndex = attachmentStartIndex + 12;

			if (attachmentStartIndex != -1) {
				int filenameStartIndex = xml.indexOf("<file_name>", startIndex);
				int filenameEndIndex = xml.indexOf("</file_name>", startIndex);

				if (filenameStartIndex != -1) {
					String filename = xml.substring(
							filenameStartIndex + "<file_name>".length(),
							filenameEndIndex);
					fileNames.add(filename);
				}
			}
		}

		// With attachments named a.pdf and b.txt the entry becomes "a.pdf,b.txt"; with none it is
		// the empty string.
		StringBuilder filenamesKey = new StringBuilder("");

		if (fileNames != null && fileNames.size() != 0) {
			boolean isFirst = true;

			Iterator<String> ite = fileNames.iterator();
			while (ite.hasNext()) {
				if (!isFirst) {
					filenamesKey.append(",");
				}
				filenamesKey.append(ite.next().toString());
				isFirst = false;
			}
		}

		String name = getConfiguration().getProperty(NAME);

		LOG.debug("All file names: " + filenamesKey.toString());
		getEnvironment().setEntry(name,
				filenamesKey.toString() != null ? filenamesKey.toString() : "");

		fire(obj);
	}

	@Override
	public void init() {
		fileNames = new ArrayList<String>();
	}
}
