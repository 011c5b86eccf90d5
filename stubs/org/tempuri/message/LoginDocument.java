// Stands in for the XMLBeans types generated from the WSDL of the file-transfer web service (FTSClnProxy).
package org.tempuri.message;

/**
 * Document holding the Login element of the file transfer service.
 */
public class LoginDocument {

	/** the Login element, null until added */
	private Login login;

	/**
	 * @return the Login element, null if none has been added
	 */
	public Login getLogin() {
		return login;
	}

	/**
	 * Adds an empty Login element to the document, in place of the current one.
	 * @return the new element
	 */
	public Login addNewLogin() {
		login = new Login();
		return login;
	}

	/**
	 * The Login element. Login request: the user id and the password of the FTS account.
	 */
	public static class Login {

		/** the user id */
		private String bsUserId;

		/** the password */
		private String bsPassword;

		/**
		 * @return the user id
		 */
		public String getBsUserId() {
			return bsUserId;
		}

		/**
		 * @param bsUserId the user id
		 */
		public void setBsUserId(String bsUserId) {
			this.bsUserId = bsUserId;
		}

		/**
		 * @return the password
		 */
		public String getBsPassword() {
			return bsPassword;
		}

		/**
		 * @param bsPassword the password
		 */
		public void setBsPassword(String bsPassword) {
			this.bsPassword = bsPassword;
		}
	}

	/**
	 * Creates LoginDocument instances.
	 */
	public static final class Factory {

		private Factory() {
		}

		/**
		 * @return a new empty document
		 */
		public static LoginDocument newInstance() {
			return new LoginDocument();
		}
	}
}
