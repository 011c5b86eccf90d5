/*
 * Builds a JSON list of the distinct pairs of account type and owner type across a user's
 * accounts, each with a localized description. getAccountTypes walks every account and adds to a
 * set a key that joins the two codes with a hyphen. On the account statement screen, an account is
 * added only if it passes a statement permission check chosen by its type. Each key is then split
 * back into its two codes, and getAccountTypeFromCode supplies the description. The entries go
 * into an array under items, in the set's iteration order.
 */
package com.peltedex.internal.api.accounttype;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class UserAccountTypesServiceImpl implements UserAccountTypesService {
	
	
	private static final String EXTERNAL_ACCOUNT_OWNER_TYPE = "05";
	/**
	 * Constants for Account types
	 */
	private static final String SAVING_ACCOUNT_TYPE = "03";
	private static final String CURRENT_ACCOUNT_TYPE = "01";
	private static final String DEPOSIT_ACCOUNT_TYPE = "05";
	private static final String LOAN_ACCOUNT_TYPE = "04";
	private static final String EXTERNAL_ACCOUNT_TYPE = "01";

	/**
	 * This will provide the account types for
	 * a user
	 * 
	 * @param data
	 * @param selectedLang
	 * @return
	 */
	@Override
	public JSONObject getAccountTypes(GTPRunData data,  String selectedLang) {

		GTPUser user=(GTPUser) data.getUser();

		
			UserAccountSet userAccounts=user.getAccounts();
			JSONObject jsonResult = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			JSONObject jsonObj;
			Set<String> accountTypeCode = new HashSet<String>();
			String val="";
			for (Account account : userAccounts.getAccounts().values()) {
				 // Builds the key used to merge duplicates, e.g. account type 03 with owner type
				 // 01 gives "03-01"; several accounts with the same type and owner end up as one
				 // entry.
				 val = account.getAccount_type().getStringValue().concat("-").concat(
						account.getOwner_type().getStringValue());
				
					// Only the ACCOUNT_STATEMENT screen filters by permission; for any other or
					// missing screenType every account's key is added unchecked.
					if (data.getParameters().get("screenType")!=null && 
							"ACCOUNT_STATEMENT".equals(data.getParameters().get("screenType"))) {
						String allowedAccountTypes = DefaultResourceProvider.ACCOUNT_STATEMENT_SHOW_DETAILS;
						
						String permission="";
						// A type listed in ACCOUNT_STATEMENT_SHOW_DETAILS is not added on this
						// screen. Only the other types go on to the permission check.
						if(!Arrays.asList(StringUtils.stripAll(StringUtils.split(allowedAccountTypes, ","))).contains(account.getAccount_type().getStringValue())){
							// With owner type 05, only account type 01 is mapped, to the external
							// statement permission; other account types with this owner keep an
							// empty permission name.
							if (account.getOwner_type().getStringValue().equalsIgnoreCase("05")) {
								if (EXTERNAL_ACCOUNT_TYPE.equalsIgnoreCase(account.getAccount_type().getStringValue())) {
									permission="ab_external_account_statement_access";
								}
							} else {
								// A type matching no case also leaves the permission empty, and
								// that empty name is still passed to the permission check below.
								switch (account.getAccount_type().getStringValue()) {
									case CURRENT_ACCOUNT_TYPE: {
										permission="ab_current_account_statement_access"; 
										break;
									}
									case SAVING_ACCOUNT_TYPE: permission="ab_savings_account_statement_access";break;
									case DEPOSIT_ACCOUNT_TYPE: permission="ab_deposit_account_statement_access";break;
									case LOAN_ACCOUNT_TYPE: permission="ab_loan_account_statement_access";break;
								}
							}
							boolean hasPermission = false;
							String accountNo = account.getAccount_no().toString();
							String curCode = account.getCur_code().toString();
							List<String> linkedEntities = new ArrayList<>();
							// Linked entities are looked up only when both the account number and
							// the currency are non-empty; otherwise the list stays empty.
							if (StringUtils.isNotEmpty(accountNo) && StringUtils.isNotEmpty(curCode)) {
								linkedEntities = Utils.getEntitiesLinkedToAccount(user, accountNo, curCode);
							}
							// One linked entity that grants the permission for the user's company
							// is enough; with no linked entities the check runs once with empty
							// entity and company arguments.
							if (linkedEntities.size() > 0) {
								for (String entity : linkedEntities) {
									String companyId = String.valueOf(data.getGtpUser().getCompanyId());
									if (GTPSecurityCheck.hasPermission(data, permission, entity, companyId)) {
										hasPermission = true;
										break;
									}
								}
							} else {
								hasPermission = GTPSecurityCheck.hasPermission(data, permission, "", "");
							}
							if (hasPermission) {
								accountTypeCode.add(val);
							}
						}
					} else {
						accountTypeCode.add(val);
					}
		}

		for (String acc : accountTypeCode) {
			jsonObj = new JSONObject();
			// Index 0 is the account type and index 1 the owner type, in the order they were
			// joined above.
			String[] accntNownerType = acc.split("-");
			jsonObj.put("type", accntNownerType[0]);
			jsonObj.put("ownerType", accntNownerType[1]);
			jsonObj.put("description",
					getAccountTypeFromCode(accntNownerType[0], selectedLang, accntNownerType[1]));
			jsonArray.put(jsonObj);
		}
		
		jsonResult.put("items", jsonArray);
		return jsonResult;
	}

	/**
	 * This will provide the decoded account type
	 * i.e Description for the account Type code
	 * 
	 * @param accountType
	 * @param language
	 * @param ownerType
	 * @return
	 */
	private String getAccountTypeFromCode(String accountType, String language, String ownerType) {
		String typeCode = "";
		// Accounts with the external owner type are decoded from table N068 with the key
		// type_owner, e.g. "01_05"; all other accounts use the bare account type code.
		if (ownerType.equals(EXTERNAL_ACCOUNT_OWNER_TYPE)) {
			typeCode = Localization.getDecode(language, "N068",accountType.concat("_").concat(ownerType));
		} else {
			typeCode = Localization.getDecode(language, "N068", accountType);
		}
		return typeCode;
		
	}

}
