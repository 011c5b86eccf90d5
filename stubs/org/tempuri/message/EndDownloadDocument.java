// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the EndDownload element of the file transfer service.
 */
public class EndDownloadDocument {

	/** the EndDownload element, null until added */
	private EndDownload endDownload;

	/**
	 * @return the EndDownload element, null if none has been added
	 */
	public EndDownload getEndDownload() {
		return endDownload;
	}

	/**
	 * Adds an empty EndDownload element to the document, in place of the current one.
	 * @return the new element
	 */
	public EndDownload addNewEndDownload() {
		endDownload = new EndDownload();
		return endDownload;
	}

	/**
	 * The EndDownload element. EndDownload request: the session cookie.
	 */
	public static class EndDownload {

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
	 * Creates EndDownloadDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static EndDownloadDocument newInstance() {
			return new EndDownloadDocument();
		}
	}
}
