package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.Option;
import org.apache.turbine.util.RunData;

public class SystemFeaturesUtils {
	
	/**
	 * Enabling self administration option for user profile screen.
	 * Returning true if self administration feature is enabled
	 * else it returns false.
	 * 
	 * @param option the option string value
	 * 
	 * @return true, if is self admin enabled for user prof screen.
	 */
	public static boolean isSelfAdminEnabledForUserProfScreen(String option){
		
		boolean isSelfAdminEnabledForUserProfScreen = false;
		
		// Calling equals on the constant means a null option simply returns false.
		if ("CUSTOMER_USER_PROFILE_MAINTENANCE_MC".equals(option)
				|| "USER_ACCOUNT_MAINTENANCE_MC".equals(option)) {
			isSelfAdminEnabledForUserProfScreen = DefaultResourceProvider.USER_PROFILE_SELF_ADMINISTRATION_ENABLED;
		}
		
		return isSelfAdminEnabledForUserProfScreen;
	}
	
	/**
	 * Enabling self administration option for user authorization screen.
	 * Returning true if self administration feature is enabled
	 *  else it returns false.
	 * 
	 * @param option the option string value
	 * 
	 * @return true, if is self admin enabled for user auth screen
	 */
	public static boolean isSelfAdminEnabledForUserAuthScreen(String option){
		boolean isSelfAdminEnabledForUserAuthScreen = false;
		
		if ("CUSTOMER_AUTHORISATION_MAINTENANCE_MC"
				.equals(option)) {
			// For this option the result is just the static flag; every other option gives false.
			isSelfAdminEnabledForUserAuthScreen = DefaultResourceProvider.USER_AUTHORISATION_SELF_ADMINISTRATION_ENABLED;
		}
		
		return isSelfAdminEnabledForUserAuthScreen;
	}
	
	
	/**
	 * Checking whether features are enabled for bank admin or not
	 * Returning true if feature is enabled for the specified option
	 * else it returns false.
	 * @param option the option string value
	 * @return true, if bank admin request is enabled for the option
	 */
	public static boolean isBankAdminReqEnabled(String option){
		
		boolean isBankAdminReqEnabled = false;

		if ("CUSTOMER_AUTHORISATION_MAINTENANCE_MC"
				.equals(option)
				|| "CUSTOMER_USER_PROFILE_MAINTENANCE_MC"
						.equals(option)
				|| "USER_ACCOUNT_MAINTENANCE_MC"
						.equals(option)) {
			// All three options share the single company-level self-administration flag.
			isBankAdminReqEnabled = DefaultResourceProvider.COMPANY_PROFILE_SELF_ADMINISTRATION_FEATURE_ENABLED;
		}
		return isBankAdminReqEnabled;		
	}
	
	
	/**
	 * Checking whether operations save and approve are enabled for self administration or not,
	 * falling back to the user profile screen check for the option
	 * 
	 * @param data the request data
	 * @return boolean
	 */
	public static boolean isBankAdminReqEnabled(RunData data){
		
		boolean isBankAdminReqEnabled = false;
		boolean isSelfAdminEnabled =DefaultResourceProvider.COMPANY_PROFILE_SELF_ADMINISTRATION_FEATURE_ENABLED;
		String operation = data.getParameters().getString("operation", "");
		String option = data.getParameters().getString("option", "");
		
		if(StringUtils.isNotBlank(operation)){
			// Only the two feature operations take the company-level flag; any other non-blank
			// operation leaves the result false.
			switch(operation){
			case "APPROVE_FEATURES":
				isBankAdminReqEnabled = isSelfAdminEnabled;
				break;
			case "SAVE_FEATURES":
				isBankAdminReqEnabled = isSelfAdminEnabled;
				break;
			default:
				isBankAdminReqEnabled = false; 
			}
		}
		
		// Falls back to the user profile screen check, so a profile option can enable this even
		// when the company-level flag is off or the operation is unrecognised.
		if(!isBankAdminReqEnabled){
			if(StringUtils.isNotBlank(option)){
				
				isBankAdminReqEnabled = isSelfAdminEnabledForUserProfScreen(option);
			}
		}
		
		return isBankAdminReqEnabled;
	}
	
	
	
	/**
	 * Adding self administration search row.
	 * Checking the self admin flag enabled or not, if enabled the row
	 * is put into the search form rows at the given index.
	 * 
	 * @param language the user language
	 * @param option the option string value
	 * @param searchFormRows the search form rows
	 * @param rowIndex the index of the row to set
	 */
	public static void addSearchFieldRowForSelfAdmin(String language,String option,FormFieldRow[] searchFormRows,int rowIndex){
		
		// These are placeholders; each is replaced inside whichever branch applies and discarded
		// otherwise.
		FormFieldRow selfAdminRow = new FormFieldRow();
		FilteringSelect selfAdminFlagFilteringSelect = new FilteringSelect("");
		Option selfAdminFlags = new Option();
		
		// The profile and authorisation option sets don't overlap, so at most one branch builds a
		// row; if neither is enabled the array slot is left as it was.
		if(isSelfAdminEnabledForUserProfScreen(option)){
				
				selfAdminRow = new FormFieldRow("self_admin_user_prof", Localization
						.getGTPString(language, "SELF_ADMIN_LABEL"));
				
				selfAdminFlagFilteringSelect = new FilteringSelect("self_admin_user_prof");
				selfAdminFlagFilteringSelect.addAttribute("maxlength", "35");
				selfAdminFlagFilteringSelect.addAttribute("class", "small");

				// The blank first entry gives a no-selection choice ahead of the localised Y and N
				// labels.
				selfAdminFlags = new Option();
				selfAdminFlags.setValue("");
				selfAdminFlags.addElement("");
				selfAdminFlagFilteringSelect.addElement(selfAdminFlags);	

				selfAdminFlags = new Option();
				selfAdminFlags.setValue("Y");
				selfAdminFlags.addElement(Localization.getDecode(
						language, "N034", "Y"));
				selfAdminFlagFilteringSelect.addElement(selfAdminFlags);

				selfAdminFlags = new Option();
				selfAdminFlags.setValue("N");
				selfAdminFlags.addElement(Localization.getDecode(
						language, "N034", "N"));
				selfAdminFlagFilteringSelect.addElement(selfAdminFlags);
		

				selfAdminRow.addElement(selfAdminFlagFilteringSelect);
				// rowIndex must lie within searchFormRows, or this throws
				// ArrayIndexOutOfBoundsException; it is only written when the row is enabled.
				searchFormRows[rowIndex] = selfAdminRow;
			
			}

		else if(isSelfAdminEnabledForUserAuthScreen(option)){
			
					// This row uses its own field name, distinct from the profile row's, so the
					// two flags are told apart.
					selfAdminRow = new FormFieldRow("self_admin_user_authorisation", Localization
							.getGTPString(language, "SELF_ADMIN_LABEL"));
					
					selfAdminFlagFilteringSelect = new FilteringSelect("self_admin_user_authorisation");
					selfAdminFlagFilteringSelect.addAttribute("maxlength", "35");
					selfAdminFlagFilteringSelect.addAttribute("class", "small");

					selfAdminFlags = new Option();
					selfAdminFlags.setValue("");
					selfAdminFlags.addElement("");
					selfAdminFlagFilteringSelect.addElement(selfAdminFlags);	

					selfAdminFlags = new Option();
					selfAdminFlags.setValue("Y");
					selfAdminFlags.addElement(Localization.getDecode(
							language, "N034", "Y"));
					selfAdminFlagFilteringSelect.addElement(selfAdminFlags);

					selfAdminFlags = new Option();
					selfAdminFlags.setValue("N");
					selfAdminFlags.addElement(Localization.getDecode(
							language, "N034", "N"));
					selfAdminFlagFilteringSelect.addElement(selfAdminFlags);


					selfAdminRow.addElement(selfAdminFlagFilteringSelect);
					searchFormRows[rowIndex] = selfAdminRow;
			}
		
	}

}
