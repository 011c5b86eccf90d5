// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the EndUploadResponse element of the file transfer service.
 */
public class EndUploadResponseDocument {

	/** the EndUploadResponse element, null until added */
	private EndUploadResponse endUploadResponse;

	/**
	 * @return the EndUploadResponse element, null if none has been added
	 */
	public EndUploadResponse getEndUploadResponse() {
		return endUploadResponse;
	}

	/**
	 * Adds an empty EndUploadResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public EndUploadResponse addNewEndUploadResponse() {
		endUploadResponse = new EndUploadResponse();
		return endUploadResponse;
	}

	/**
	 * The EndUploadResponse element. EndUpload response: the session cookie and the name FTS gave to the uploaded file.
	 */
	public static class EndUploadResponse {

		/** the session cookie */
		private XmlObject pvCookie;

		/** the name FTS gave to the uploaded file */
		private String pbsFtsName;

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

		/**
		 * @return the name FTS gave to the uploaded file
		 */
		public String getPbsFtsName() {
			return pbsFtsName;
		}

		/**
		 * @param pbsFtsName the name FTS gave to the uploaded file
		 */
		public void setPbsFtsName(String pbsFtsName) {
			this.pbsFtsName = pbsFtsName;
		}
	}

	/**
	 * Creates EndUploadResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static EndUploadResponseDocument newInstance() {
			return new EndUploadResponseDocument();
		}
	}
}
