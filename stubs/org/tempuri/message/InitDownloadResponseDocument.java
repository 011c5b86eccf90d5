// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the InitDownloadResponse element of the file transfer service.
 */
public class InitDownloadResponseDocument {

	/** the InitDownloadResponse element, null until added */
	private InitDownloadResponse initDownloadResponse;

	/**
	 * @return the InitDownloadResponse element, null if none has been added
	 */
	public InitDownloadResponse getInitDownloadResponse() {
		return initDownloadResponse;
	}

	/**
	 * Adds an empty InitDownloadResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public InitDownloadResponse addNewInitDownloadResponse() {
		initDownloadResponse = new InitDownloadResponse();
		return initDownloadResponse;
	}

	/**
	 * The InitDownloadResponse element. InitDownload response: the session cookie.
	 */
	public static class InitDownloadResponse {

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
	 * Creates InitDownloadResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static InitDownloadResponseDocument newInstance() {
			return new InitDownloadResponseDocument();
		}
	}
}
