// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

import org.apache.xmlbeans.XmlObject;

/**
 * Document holding the ChangePassword element of the file transfer service.
 */
public class ChangePasswordDocument {

	/** the ChangePassword element, null until added */
	private ChangePassword changePassword;

	/**
	 * @return the ChangePassword element, null if none has been added
	 */
	public ChangePassword getChangePassword() {
		return changePassword;
	}

	/**
	 * Adds an empty ChangePassword element to the document, in place of the current one.
	 * @return the new element
	 */
	public ChangePassword addNewChangePassword() {
		changePassword = new ChangePassword();
		return changePassword;
	}

	/**
	 * The ChangePassword element. ChangePassword request: the session cookie and the new password.
	 */
	public static class ChangePassword {

		/** the session cookie */
		private XmlObject pvCookie;

		/** the new password */
		private String bsNewPwd;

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
		 * @return the new password
		 */
		public String getBsNewPwd() {
			return bsNewPwd;
		}

		/**
		 * @param bsNewPwd the new password
		 */
		public void setBsNewPwd(String bsNewPwd) {
			this.bsNewPwd = bsNewPwd;
		}
	}

	/**
	 * Creates ChangePasswordDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static ChangePasswordDocument newInstance() {
			return new ChangePasswordDocument();
		}
	}
}
