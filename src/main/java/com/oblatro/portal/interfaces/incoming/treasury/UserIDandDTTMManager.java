/*
 * Overrides the base manager's reset for bank-acknowledged transactions. For a new transaction it
 * fills the input, control and release timestamps and user ids only where they are blank, using
 * currentTime and user id 0. The six back-office fields are then always overwritten.
 */
package com.oblatro.portal.interfaces.incoming.treasury;

import com.oblatro.portal.product.util.TransactionProductFile;

import java.sql.Timestamp;

public class UserIDandDTTMManager extends com.oblatro.portal.interfaces.incoming.UserIDandDTTMManager {
	
	/*
	 * Reset User related information
	 * @param file the file to manage
	 * @param currentTime the current date time
	 * @param isTnxNew whether the transaction is new
	 */
	protected void resetUserIdValuesForBankAcknowledged(final TransactionProductFile file, final Timestamp currentTime, final boolean isTnxNew) {
		// Existing customer-side values are kept, and for a transaction that is not new they are
		// not touched; the back-office fields below are set regardless of isTnxNew or of their
		// current values.
		if (isTnxNew) {
			if (file.getInp_dttm().isNull()) {
				file.getInp_dttm().setValue(currentTime);
			}
			if (file.getInp_user_id().isNull()) {
				file.getInp_user_id().setValue(new Integer(0));
			}			
			if (file.getCtl_dttm().isNull()) {
				file.getCtl_dttm().setValue(currentTime);
			}
			if (file.getCtl_user_id().isNull()) {
				file.getCtl_user_id().setValue(new Integer(0));
			}
			
			// Released information
			if (file.getRelease_dttm().isNull()) {
				file.getRelease_dttm().setValue(currentTime);
			}
			if (file.getRelease_user_id().isNull()) {
				file.getRelease_user_id().setValue(new Integer(0));
			}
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
