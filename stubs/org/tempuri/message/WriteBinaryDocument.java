// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the WriteBinary element of the file transfer service.
 */
public class WriteBinaryDocument {

	/** the WriteBinary element, null until added */
	private WriteBinary writeBinary;

	/**
	 * @return the WriteBinary element, null if none has been added
	 */
	public WriteBinary getWriteBinary() {
		return writeBinary;
	}

	/**
	 * Adds an empty WriteBinary element to the document, in place of the current one.
	 * @return the new element
	 */
	public WriteBinary addNewWriteBinary() {
		writeBinary = new WriteBinary();
		return writeBinary;
	}

	/**
	 * The WriteBinary element. WriteBinary request: the session cookie and the bytes to write, base64 encoded.
	 */
	public static class WriteBinary {

		/** the session cookie */
		private XmlObject pvCookie;

		/** holder of the pvBuffer element, null until added */
		private XmlObject pvBufferHolder;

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
		 * Adds an empty pvBuffer element, in place of the current one. Its DOM node is an element the
		 * caller fills (text and attributes).
		 * @return the new element
		 */
		public XmlObject addNewPvBuffer() {
			pvBufferHolder = XmlObject.Factory.newInstance();
			XmlCursor cursor = pvBufferHolder.newCursor();
			try {
				cursor.toNextToken();
				cursor.beginElement(new QName("http://tempuri.org/message/", "pvBuffer"));
			} finally {
				cursor.dispose();
			}
			return getPvBuffer();
		}

		/**
		 * Returns the pvBuffer element as it is now: a change of its xsi:type through the DOM replaces
		 * the object that stands for it, so it is looked up again on each call.
		 * @return the pvBuffer element, null if none has been added
		 */
		public XmlObject getPvBuffer() {
			if (pvBufferHolder == null) {
				return null;
			}
			XmlCursor cursor = pvBufferHolder.newCursor();
			try {
				return cursor.toFirstChild() ? cursor.getObject() : null;
			} finally {
				cursor.dispose();
			}
		}
	}

	/**
	 * Creates WriteBinaryDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static WriteBinaryDocument newInstance() {
			return new WriteBinaryDocument();
		}
	}
}
