/*
 * Decides whether a user's company has dual control switched on by reading the company record's
 * dual-control code. Only "01" means enabled. Any exception during the lookup is wrapped in a
 * GTPException and passed to toECS with the user's language, and the method then returns false.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

public class CSFDualControlCheck {
	public static final String DUAL_CONTROL = "dual_control";
	/**
	 * The method below compares against the literal "01", which equals this constant.
	 */
	public static final String DUAL_CONTROL_ENABLED = "01";
	public static final String DUAL_CONTROL_DISABLED = "02";
	public static final String ERROR_MSG_GLOGAL_FORM = "ERROR_MSG_GLOGAL_FORM";

	/**
	 * Method to check if dual control is enabled for the user's company or not.
	 * 
	 * @param user
	 * @return boolean Dual control enabled(true) or disabled(false)
	 */
	public static boolean isDualControlEnabled(GTPUser user) {
		// This initial value is always overwritten in the try block or bypassed by the catch.
		boolean isDualControlEnabled = true;
		GTPCompany customerCompany = null;
		try {
			customerCompany = GTPSecurity.getCompany(user.getCompanyId());
			if ("01".equals(customerCompany.getDualControl())) {
				isDualControlEnabled = true;
			} else {
				isDualControlEnabled = false;
			}

		} catch (Exception gtpExcep) {
			new GTPException("Error while processing CSFDualControlCheck.isDualControlEnabled", gtpExcep).toECS(user.getLanguage(),
					ERROR_MSG_GLOGAL_FORM);
			return false;
		}
		return isDualControlEnabled;

	}

}
