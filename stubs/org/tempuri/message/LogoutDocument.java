// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the Logout element of the file transfer service.
 */
public class LogoutDocument {

	/** the Logout element, null until added */
	private Logout logout;

	/**
	 * @return the Logout element, null if none has been added
	 */
	public Logout getLogout() {
		return logout;
	}

	/**
	 * Adds an empty Logout element to the document, in place of the current one.
	 * @return the new element
	 */
	public Logout addNewLogout() {
		logout = new Logout();
		return logout;
	}

	/**
	 * The Logout element. Logout request: the session cookie.
	 */
	public static class Logout {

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
	 * Creates LogoutDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static LogoutDocument newInstance() {
			return new LogoutDocument();
		}
	}
}
