// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the InitDownload element of the file transfer service.
 */
public class InitDownloadDocument {

	/** the InitDownload element, null until added */
	private InitDownload initDownload;

	/**
	 * @return the InitDownload element, null if none has been added
	 */
	public InitDownload getInitDownload() {
		return initDownload;
	}

	/**
	 * Adds an empty InitDownload element to the document, in place of the current one.
	 * @return the new element
	 */
	public InitDownload addNewInitDownload() {
		initDownload = new InitDownload();
		return initDownload;
	}

	/**
	 * The InitDownload element. InitDownload request: the session cookie and the name of the file to download.
	 */
	public static class InitDownload {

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
	 * Creates InitDownloadDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static InitDownloadDocument newInstance() {
			return new InitDownloadDocument();
		}
	}
}
