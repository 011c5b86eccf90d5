// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the LoginResponse element of the file transfer service.
 */
public class LoginResponseDocument {

	/** the LoginResponse element, null until added */
	private LoginResponse loginResponse;

	/**
	 * @return the LoginResponse element, null if none has been added
	 */
	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	/**
	 * Adds an empty LoginResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public LoginResponse addNewLoginResponse() {
		loginResponse = new LoginResponse();
		return loginResponse;
	}

	/**
	 * The LoginResponse element. Login response: the login result code and the session cookie.
	 */
	public static class LoginResponse {

		/** the login result (0 accepted, 3 and 4 password to be changed) */
		private int piResult;

		/** the session cookie */
		private XmlObject pvCookie;

		/**
		 * @return the login result (0 accepted, 3 and 4 password to be changed)
		 */
		public int getPiResult() {
			return piResult;
		}

		/**
		 * @param piResult the login result (0 accepted, 3 and 4 password to be changed)
		 */
		public void setPiResult(int piResult) {
			this.piResult = piResult;
		}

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
	 * Creates LoginResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static LoginResponseDocument newInstance() {
			return new LoginResponseDocument();
		}
	}
}
