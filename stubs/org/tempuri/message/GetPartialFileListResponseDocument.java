// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the GetPartialFileListResponse element of the file transfer service.
 */
public class GetPartialFileListResponseDocument {

	/** the GetPartialFileListResponse element, null until added */
	private GetPartialFileListResponse getPartialFileListResponse;

	/**
	 * @return the GetPartialFileListResponse element, null if none has been added
	 */
	public GetPartialFileListResponse getGetPartialFileListResponse() {
		return getPartialFileListResponse;
	}

	/**
	 * Adds an empty GetPartialFileListResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public GetPartialFileListResponse addNewGetPartialFileListResponse() {
		getPartialFileListResponse = new GetPartialFileListResponse();
		return getPartialFileListResponse;
	}

	/**
	 * The GetPartialFileListResponse element. GetPartialFileList response: the file list.
	 */
	public static class GetPartialFileListResponse {

		/** the file list */
		private XmlObject pvData;

		/**
		 * @return the file list
		 */
		public XmlObject getPvData() {
			return pvData;
		}

		/**
		 * @param pvData the file list
		 */
		public void setPvData(XmlObject pvData) {
			this.pvData = pvData;
		}
	}

	/**
	 * Creates GetPartialFileListResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static GetPartialFileListResponseDocument newInstance() {
			return new GetPartialFileListResponseDocument();
		}
	}
}
