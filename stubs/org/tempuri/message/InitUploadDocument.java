// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the InitUpload element of the file transfer service.
 */
public class InitUploadDocument {

	/** the InitUpload element, null until added */
	private InitUpload initUpload;

	/**
	 * @return the InitUpload element, null if none has been added
	 */
	public InitUpload getInitUpload() {
		return initUpload;
	}

	/**
	 * Adds an empty InitUpload element to the document, in place of the current one.
	 * @return the new element
	 */
	public InitUpload addNewInitUpload() {
		initUpload = new InitUpload();
		return initUpload;
	}

	/**
	 * The InitUpload element. InitUpload request: the session cookie and the name of the file to upload.
	 */
	public static class InitUpload {

		/** the session cookie */
		private XmlObject pvCookie;

		/** the file name */
		private String bsFileName;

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
		 * @return the file name
		 */
		public String getBsFileName() {
			return bsFileName;
		}

		/**
		 * @param bsFileName the file name
		 */
		public void setBsFileName(String bsFileName) {
			this.bsFileName = bsFileName;
		}
	}

	/**
	 * Creates InitUploadDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static InitUploadDocument newInstance() {
			return new InitUploadDocument();
		}
	}
}
