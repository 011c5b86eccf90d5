// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the ChangePasswordResponse element of the file transfer service.
 */
public class ChangePasswordResponseDocument {

	/** the ChangePasswordResponse element, null until added */
	private ChangePasswordResponse changePasswordResponse;

	/**
	 * @return the ChangePasswordResponse element, null if none has been added
	 */
	public ChangePasswordResponse getChangePasswordResponse() {
		return changePasswordResponse;
	}

	/**
	 * Adds an empty ChangePasswordResponse element to the document, in place of the current one.
	 * @return the new element
	 */
	public ChangePasswordResponse addNewChangePasswordResponse() {
		changePasswordResponse = new ChangePasswordResponse();
		return changePasswordResponse;
	}

	/**
	 * The ChangePasswordResponse element. ChangePassword response: the session cookie.
	 */
	public static class ChangePasswordResponse {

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
	 * Creates ChangePasswordResponseDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static ChangePasswordResponseDocument newInstance() {
			return new ChangePasswordResponseDocument();
		}
	}
}
