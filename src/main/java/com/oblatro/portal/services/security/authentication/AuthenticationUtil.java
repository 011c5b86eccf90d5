package com.oblatro.portal.services.security.authentication;

import com.oblatro.portal.common.localization.Localization;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;

/**
 * Authentication utilities: e.g. constants
 *
 */
public class AuthenticationUtil
{
    // ------------------------------------------------------------- constants
	
	/**
	 * the parameter name for the reauth type
	 */
	public static final String REAUTH_TYPE = "reauth_type";
	
	/**
	 * Keys used in reauthentication parameter maps; callers must use these constants to read back
	 * values.
	 */
	public static final String AMOUNT = "amount";
	public static final String CURRENCY = "currency";
	public static final String ACCOUN_NO = "accountNo";
	public static final String ENTITY = "entity";
	public static final String TRANSACTION_TYPE_CODE = "transactionTypeCode";
	public static final String SUB_PRODUCT_CODE = "subProductCode";
	public static final String PRODUCT_CODE = "productCode";
	public static final String USER_COMPANY_TYPE = "companyType";
	public static final String BANK_ABBV_NAME = "bank_abbv_name";
	
	/**
	 * Product Codes
	 */
	public static final String PRODUCT_CODE_COUNTERPARTY = "CPT";
	public static final String PRODUCT_CODE_SUBMISSIONALERT = "SA";
	public static final String PRODUCT_CODE_CALENDERALERT = "CA";
	public static final String PRODUCT_CODE_AUTHORIZATION_MATRIX = "AM";
	public static final String PRODUCT_CODE_BENEFICIARYMASTER = "BM";
	public static final String PRODUCT_CODE_BENEFICIARYUPLOAD = "BU";
	public static final String PRODUCT_CODE_USERACCOUNTS = "UAC";
	public static final String PRODUCT_CODE_USERAUTHENTICATION = "UA";
	public static final String PRODUCT_CODE_USERPROFILE = "UP";
	public static final String PRODUCT_CODE_CUSTOMERPAYEE = "CP";
	public static final String PRODUCT_CODE_BATCH = "MB";
	public static final String PRODUCT_CODE_ENTITY = "EM";
	public static final String PRODUCT_CODE_LIQUIDITY = "LIQ";
	
	/**
	 * Returns content to display to the user if the reauthentication procedure fails
	 * 
	 * @param language the language of the message
	 * @return the localized failure message
	 */
	public static ElementContainer returnFailedReauthenticationContent(final String language) {
        // MessageFormat parses the localized text even with no arguments, so quotes and braces in
        // it follow MessageFormat rules.
        final Object[]  errorArgs = new Object[0];
        final ElementContainer elementContainer = new ElementContainer();
        elementContainer.addElement(new ClearElement(MessageFormat.format(
                                                                    Localization.getGTPString(language, "ERROR_MESSAGE_REAUTH_FAILED"), 
                                                                    errorArgs)));
        return elementContainer;
    }
	
	/**
	 * Returns a list of parameters to be used to get the re-auth configuration
	 * 
	 * @param productCode
	 * @param subProductCode
	 * @param tnxTypeCode
	 * @return the map of product code, sub product code and transaction type code
	 */
	public static Map<String, String> getReAuthConfigParams(final String productCode, final String subProductCode, final String tnxTypeCode) {
		// A new map on every call, so callers may change it; HashMap keeps null codes as null
		// values.
		final Map<String, String> reAuthConfigParams = new HashMap<String, String>();
		// Keys are the PRODUCT_CODE, SUB_PRODUCT_CODE and TRANSACTION_TYPE_CODE constants, which
		// readers must use to look the values up.
		reAuthConfigParams.put(AuthenticationUtil.PRODUCT_CODE, productCode);
		reAuthConfigParams.put(AuthenticationUtil.SUB_PRODUCT_CODE, subProductCode);
		reAuthConfigParams.put(AuthenticationUtil.TRANSACTION_TYPE_CODE, tnxTypeCode);
		return reAuthConfigParams;
	}


}
