// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the GetPartialFileList element of the file transfer service.
 */
public class GetPartialFileListDocument {

	/** the GetPartialFileList element, null until added */
	private GetPartialFileList getPartialFileList;

	/**
	 * @return the GetPartialFileList element, null if none has been added
	 */
	public GetPartialFileList getGetPartialFileList() {
		return getPartialFileList;
	}

	/**
	 * Adds an empty GetPartialFileList element to the document, in place of the current one.
	 * @return the new element
	 */
	public GetPartialFileList addNewGetPartialFileList() {
		getPartialFileList = new GetPartialFileList();
		return getPartialFileList;
	}

	/**
	 * The GetPartialFileList element. GetPartialFileList request: the session cookie, the maximum number of entries and the first entry.
	 */
	public static class GetPartialFileList {

		/** the session cookie */
		private XmlObject pvCookie;

		/** the maximum number of entries */
		private int iMaxCount;

		/** the index of the first entry */
		private int iFirst;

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
		 * @return the maximum number of entries
		 */
		public int getIMaxCount() {
			return iMaxCount;
		}

		/**
		 * @param iMaxCount the maximum number of entries
		 */
		public void setIMaxCount(int iMaxCount) {
			this.iMaxCount = iMaxCount;
		}

		/**
		 * @return the index of the first entry
		 */
		public int getIFirst() {
			return iFirst;
		}

		/**
		 * @param iFirst the index of the first entry
		 */
		public void setIFirst(int iFirst) {
			this.iFirst = iFirst;
		}
	}

	/**
	 * Creates GetPartialFileListDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static GetPartialFileListDocument newInstance() {
			return new GetPartialFileListDocument();
		}
	}
}
