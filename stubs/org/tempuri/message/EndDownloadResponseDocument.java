// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the EndDownloadResponse element of the file transfer service.
 */
public class EndDownloadResponseDocument {

	/** the EndDownloadResponse element, null until added */
	private EndDownloadResponse endDownloadResponse;

	/**
	 * @return the EndDownloadResponse element, null if none has been added
	 */
	public EndDownloadResponse getEndDownloadResponse() {
		return endDownloadResponse;
	}

	/**
	 * Adds an empty EndDownloadResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public EndDownloadResponse addNewEndDownloadResponse() {
		endDownloadResponse = new EndDownloadResponse();
		return endDownloadResponse;
	}

	/**
	 * The EndDownloadResponse element. EndDownload response: the session cookie.
	 */
	public static class EndDownloadResponse {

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
	 * Creates EndDownloadResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static EndDownloadResponseDocument newInstance() {
			return new EndDownloadResponseDocument();
		}
	}
}
