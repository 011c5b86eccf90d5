// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the WriteBinaryResponse element of the file transfer service.
 */
public class WriteBinaryResponseDocument {

	/** the WriteBinaryResponse element, null until added */
	private WriteBinaryResponse writeBinaryResponse;

	/**
	 * @return the WriteBinaryResponse element, null if none has been added
	 */
	public WriteBinaryResponse getWriteBinaryResponse() {
		return writeBinaryResponse;
	}

	/**
	 * Adds an empty WriteBinaryResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public WriteBinaryResponse addNewWriteBinaryResponse() {
		writeBinaryResponse = new WriteBinaryResponse();
		return writeBinaryResponse;
	}

	/**
	 * The WriteBinaryResponse element. WriteBinary response: the session cookie.
	 */
	public static class WriteBinaryResponse {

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
	 * Creates WriteBinaryResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static WriteBinaryResponseDocument newInstance() {
			return new WriteBinaryResponseDocument();
		}
	}
}
