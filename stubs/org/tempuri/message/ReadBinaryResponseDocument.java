// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the ReadBinaryResponse element of the file transfer service.
 */
public class ReadBinaryResponseDocument {

	/** the ReadBinaryResponse element, null until added */
	private ReadBinaryResponse readBinaryResponse;

	/**
	 * @return the ReadBinaryResponse element, null if none has been added
	 */
	public ReadBinaryResponse getReadBinaryResponse() {
		return readBinaryResponse;
	}

	/**
	 * Adds an empty ReadBinaryResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public ReadBinaryResponse addNewReadBinaryResponse() {
		readBinaryResponse = new ReadBinaryResponse();
		return readBinaryResponse;
	}

	/**
	 * The ReadBinaryResponse element. ReadBinary response: the bytes read, base64 encoded.
	 */
	public static class ReadBinaryResponse {

		/** the bytes read */
		private XmlObject pvData;

		/**
		 * @return the bytes read
		 */
		public XmlObject getPvData() {
			return pvData;
		}

		/**
		 * @param pvData the bytes read
		 */
		public void setPvData(XmlObject pvData) {
			this.pvData = pvData;
		}
	}

	/**
	 * Creates ReadBinaryResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static ReadBinaryResponseDocument newInstance() {
			return new ReadBinaryResponseDocument();
		}
	}
}
