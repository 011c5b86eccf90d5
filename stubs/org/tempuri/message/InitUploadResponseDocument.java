// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the InitUploadResponse element of the file transfer service.
 */
public class InitUploadResponseDocument {

	/** the InitUploadResponse element, null until added */
	private InitUploadResponse initUploadResponse;

	/**
	 * @return the InitUploadResponse element, null if none has been added
	 */
	public InitUploadResponse getInitUploadResponse() {
		return initUploadResponse;
	}

	/**
	 * Adds an empty InitUploadResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public InitUploadResponse addNewInitUploadResponse() {
		initUploadResponse = new InitUploadResponse();
		return initUploadResponse;
	}

	/**
	 * The InitUploadResponse element. InitUpload response: the session cookie.
	 */
	public static class InitUploadResponse {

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
	 * Creates InitUploadResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static InitUploadResponseDocument newInstance() {
			return new InitUploadResponseDocument();
		}
	}
}
