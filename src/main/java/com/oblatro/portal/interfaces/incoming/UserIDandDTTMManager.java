package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.product.util.TransactionProductFile;

import java.sql.Timestamp;

/**
 * Sets the user ids and date times of a transaction received from the bank.
 * Subclasses change the rules for their own products.
 */
public class UserIDandDTTMManager {

	/*
	 * Reset User related information of a transaction acknowledged by the bank.
	 * For a new transaction the customer input, control and release fields are set to the current
	 * time and to user id 0; the bank fields are always set so.
	 * @param file the file to manage
	 * @param currentTime the current date time
	 * @param isTnxNew whether the transaction is new
	 */
	protected void resetUserIdValuesForBankAcknowledged(final TransactionProductFile file, final Timestamp currentTime, final boolean isTnxNew) {
		if (isTnxNew) {
			file.getInp_dttm().setValue(currentTime);
			file.getInp_user_id().setValue(new Integer(0));
			file.getCtl_dttm().setValue(currentTime);
			file.getCtl_user_id().setValue(new Integer(0));
			file.getRelease_dttm().setValue(currentTime);
			file.getRelease_user_id().setValue(new Integer(0));
		}
		// Bank information
		file.getBo_inp_dttm().setValue(currentTime);
		file.getBo_inp_user_id().setValue(new Integer(0));
		file.getBo_ctl_dttm().setValue(currentTime);
		file.getBo_ctl_user_id().setValue(new Integer(0));
		file.getBo_release_dttm().setValue(currentTime);
		file.getBo_release_user_id().setValue(new Integer(0));
	}
}
