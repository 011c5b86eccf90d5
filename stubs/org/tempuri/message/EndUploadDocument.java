// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the EndUpload element of the file transfer service.
 */
public class EndUploadDocument {

	/** the EndUpload element, null until added */
	private EndUpload endUpload;

	/**
	 * @return the EndUpload element, null if none has been added
	 */
	public EndUpload getEndUpload() {
		return endUpload;
	}

	/**
	 * Adds an empty EndUpload element to the document, in place of the current one.
	 * @return the new element
	 */
	public EndUpload addNewEndUpload() {
		endUpload = new EndUpload();
		return endUpload;
	}

	/**
	 * The EndUpload element. EndUpload request: the session cookie.
	 */
	public static class EndUpload {

		/** the session cookie */
		private XmlObject pvCookie;

		/**
		 * @return the session cookie
		 */
		public XmlObject getPvCookie() {
			return pvCookie;
		}

		/**
		 * @param pvCookie the session cookie
		 */
		public void setPvCookie(XmlObject pvCookie) {
			this.pvCookie = pvCookie;
		}
	}

	/**
	 * Creates EndUploadDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static EndUploadDocument newInstance() {
			return new EndUploadDocument();
		}
	}
}
