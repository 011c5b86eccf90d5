// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the ReadBinary element of the file transfer service.
 */
public class ReadBinaryDocument {

	/** the ReadBinary element, null until added */
	private ReadBinary readBinary;

	/**
	 * @return the ReadBinary element, null if none has been added
	 */
	public ReadBinary getReadBinary() {
		return readBinary;
	}

	/**
	 * Adds an empty ReadBinary element to the document, in place of the current one.
	 * @return the new element
	 */
	public ReadBinary addNewReadBinary() {
		readBinary = new ReadBinary();
		return readBinary;
	}

	/**
	 * The ReadBinary element. ReadBinary request: the session cookie, the position to read from and the maximum number of bytes.
	 */
	public static class ReadBinary {

		/** the session cookie */
		private XmlObject pvCookie;

		/** the position to read from */
		private int lPosition;

		/** the maximum number of bytes to read */
		private int lMaxLen;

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
		 * @return the position to read from
		 */
		public int getLPosition() {
			return lPosition;
		}

		/**
		 * @param lPosition the position to read from
		 */
		public void setLPosition(int lPosition) {
			this.lPosition = lPosition;
		}

		/**
		 * @return the maximum number of bytes to read
		 */
		public int getLMaxLen() {
			return lMaxLen;
		}

		/**
		 * @param lMaxLen the maximum number of bytes to read
		 */
		public void setLMaxLen(int lMaxLen) {
			this.lMaxLen = lMaxLen;
		}
	}

	/**
	 * Creates ReadBinaryDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static ReadBinaryDocument newInstance() {
			return new ReadBinaryDocument();
		}
	}
}
