package com.oblatro.portal.report;
import com.google.gson.JsonObject;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class ColumnActionServiceImpl extends TurbineBaseService implements ColumnActionService {

	private void getDeepLinkData(ListDef listDef, JsonObject json, List actions) throws GTPException {
		RunData data = listDef.getRunData();
		String urlKey = json.get("urlKey").getAsString();
		String productProcessor = json.get("productProcessor").getAsString();
		String actionName = json.get("text").getAsString();
		if (urlKey == null || productProcessor == null) {
			return;
		}
		List<Map<String, String>> deepLinkingData = Utils.getDeepLinkingData(data, urlKey, productProcessor);
		Iterator<Map<String, String>> ite = deepLinkingData.iterator();
		// One action is added per deep-link row whose DATA_9 permission the user holds. Rows with
		// no DATA_9 are skipped.
		while (ite.hasNext()) {
			Map<String, String> obj = ite.next();
			String validPermission = obj.get("DATA_9");
			if (validPermission != null && GTPSecurityCheck.hasPermission(data, validPermission)) {
				Action action = new Action();
				action.setName(actionName);
				action.setUrlLink(obj.get("DATA_3"));
				action.setUrlScreenType(obj.get("DATA_10"));
				action.setUrlType(obj.get("DATA_2"));
				action.setUrlLoadType("");				
				action.setOrigin("ACTIONS_LIST");
				action.setImagePath("");
				action.setSecurityType(obj.get("DATA_4"));
				action.setQueryParameter(obj.get("DATA_11"));
				action.setHttpMethod(obj.get("DATA_5"));
				actions.add(action);
			}
		}
	}

	private String formUrl(Record record, ListDef listDef, Map candidateURLParameters, String url,
			JSONObject urlQueryParams) throws GTPException, NumberFormatException {
		// "?" is always appended, so an empty parameter object yields the url followed by a bare
		// "?".
		StringBuilder urlFormation = new StringBuilder();
		urlFormation = urlFormation.append(url).append("?")
				.append(getUrlQueryParams(record, listDef, candidateURLParameters, urlQueryParams));
		return urlFormation.toString();
	}

	/**
	 * Builds "k=v" pairs joined by "&" in the JSONObject's key iteration order. For example,
	 * {a:"1", b:{readFromTransaction:true, field:"ref"}} gives "a=1&b=" followed by the record
	 * value.
	 */
	private String getUrlQueryParams(Record record, ListDef listDef, Map candidateURLParameters,
			JSONObject urlQueryParams) throws GTPException, NumberFormatException {
		StringBuilder urlQueryParamsString = new StringBuilder();
		Iterator<String> keys = urlQueryParams.keys();
		while (keys.hasNext()) {
			if (urlQueryParamsString.length() > 0) {
				urlQueryParamsString = urlQueryParamsString.append("&");
			}
			String urlKey = keys.next();
			Object urlValue = urlQueryParams.get(urlKey);
			urlValue = computeUrlValueFromJson(record, listDef, candidateURLParameters, urlValue);
			urlQueryParamsString = urlQueryParamsString.append(urlKey).append("=").append(urlValue);
		}
		return urlQueryParamsString.toString();
	}


	/**
	 * A JSON object with readFromTransaction true is resolved from the record. When that flag is
	 * false, the result is "". A non-blank string is used as given, and any other value gives "".
	 */
	private String computeUrlValueFromJson(Record record, ListDef listDef, Map candidateURLParameters, Object urlValue)
			throws GTPException, NumberFormatException {
		String urlValueComputed = "";
		if ((urlValue instanceof JSONObject) && ((JSONObject) urlValue).length() > 0) {
			JSONObject urlJsonValue = (JSONObject) urlValue;
			boolean readFromTransaction = urlJsonValue.getBoolean("readFromTransaction");
			String fieldName = urlJsonValue.getString("field");
			if (readFromTransaction) {
				urlValueComputed = fieldName;
				urlValueComputed = getUrlValueFromRecord(record, listDef, candidateURLParameters, urlValueComputed);
			}
		} else if ((urlValue instanceof String) && StringUtils.isNotBlank((String) urlValue)) {
			urlValueComputed = (String) urlValue;
		}
		return urlValueComputed;
	}

	private String getUrlValueFromRecord(Record record, ListDef listDef, Map candidateURLParameters,
			String urlValueComputed) throws GTPException, NumberFormatException {
		// Parameter keys are stored upper-cased. When the key is absent or has no column, the
		// field name itself is returned unchanged.
		if (candidateURLParameters.containsKey(urlValueComputed.toUpperCase())) {
			URLParameter par = (URLParameter) candidateURLParameters.get(urlValueComputed.toUpperCase());
			if (par.getColumn() != null) {
				SimpleField urlValueField = record.get(listDef.getColumn(par.getColumn()));
				// An account_no column is replaced by the account id looked up for the user's
				// company, not the raw number shown. A non-numeric company id throws
				// NumberFormatException.
				if (par.getColumn().equals("account_no")) {
					RunData data = listDef.getRunData();
					String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
					int accountId = Utils.getAccountIdForCustomer(urlValueField.toString(),
							Integer.parseInt(companyId));
					urlValueComputed = String.valueOf(accountId);
				} else {
					urlValueComputed = urlValueField.toString();
				}
			}
		}
		return urlValueComputed;
	}

	/**
	 * Order matters here. A record whose FCM column reads "fcmPermissionCheck" is checked first.
	 * The "common" key without an ACCOUNT_NO parameter builds permissions from the product code
	 * and suffixes. Everything else uses the given permissions.
	 */
	private boolean checkPermissionToSetAction(Record record, ListDef listDef, Map candidateURLParameters,
			List permissions, List permissionSuffix, String productKey) {
		boolean isPermissionValid = false;
		if (record.get(Column.FCM_COLUMN) != null
				&& record.get(Column.FCM_COLUMN).toString().equals("fcmPermissionCheck")) {
			isPermissionValid = checkPermissionForFCMScenario(record, listDef, candidateURLParameters, permissions);
		} else if (StringUtils.isNotBlank(productKey) && productKey.equals("common")
				&& !candidateURLParameters.containsKey("ACCOUNT_NO")) {
			isPermissionValid = checkPermissionForCommon(record, listDef, candidateURLParameters, permissionSuffix);
		} else {
			isPermissionValid = checkPermissionForProduct(record, listDef, candidateURLParameters, permissions);
		}
		return isPermissionValid;
	}

	/**
	 * All-of rule, like checkPermission, but checked against the user's ACL across all of the
	 * user's entities rather than a record entity. An empty list returns false.
	 */
	private boolean checkPermissionForFCMScenario(Record record, ListDef listDef, Map candidateURLParameters,
			List permissions) {
		boolean isValid = false;
		RunData data = listDef.getRunData();
		GTPUser user = (GTPUser) data.getUser();
		int permissionCount = permissions.size();
		int i = 0;
		if (!permissions.isEmpty()) {
			ListIterator<String> permissionsList = permissions.listIterator();
			while (permissionsList.hasNext()) {
				String strPermission = permissionsList.next();
				if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), strPermission,
						user.getEntities())) {
					i++;
				}
			}
		} else {
			return isValid;
		}
		if (i == permissionCount) {
			isValid = true;
		}
		return isValid;
	}
	
	private boolean checkPermissionForProduct(Record record, ListDef listDef, Map candidateURLParameters,
			List permissions) {
		boolean isValid = false;
		RunData data = listDef.getRunData();		
		if (listDef.groupedEntity != null && (listDef.groupedEntity.equals("true"))) {
			isValid = checkPermissionForGroupedEntity(record, listDef, data, permissions);
		} else {
			isValid = checkPermission(record, listDef, data, permissions);
		}
		return isValid;
	}
	
	private boolean checkPermissionForCommon(Record record, ListDef listDef, Map candidateURLParameters,
			List permissionSuffix) {
		boolean isValid = false;
		RunData data = listDef.getRunData();
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField productCodeField = record.get(listDef.getColumn(par.getColumn()));
				SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef, candidateURLParameters,
						listDef.getRunData());
				if (productCodeField != null) {
					List accessPerm = setActionPermissonFromJson(productCodeField, subProductCodeField,
							permissionSuffix);
					isValid = checkPermission(record, listDef, data, accessPerm);
				}
			}
		}
		return isValid;
	}

	/**
	 * Every permission in the list must be held for the record's entity column and the user's
	 * company; an empty list yields false. For example, with three permissions of which two are
	 * held, the count is 2 against 3, so the result is false.
	 */
	private boolean checkPermission(Record record, ListDef listDef, RunData data, List accessPerm) {
		boolean isValid = false;
		int permissionCount = accessPerm.size();
		int i = 0;
		if (!accessPerm.isEmpty()) {
			ListIterator<String> permissionsList = accessPerm.listIterator();
			String currentEntity = record.get(listDef.getColumn("entity")).toString();
			String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
			while (permissionsList.hasNext()) {
				String strPermission = permissionsList.next();
				if (GTPSecurityCheck.hasPermission(data, strPermission, currentEntity, companyId)) {
					i++;
				}
			}
		} else {
			return isValid;
		}
		if (i == permissionCount) {
			isValid = true;
		}
		return isValid;
	}
	
	// Valid if any permission is held for any entity linked to the account, or without entity when none is linked
	private boolean checkPermissionForGroupedEntity(Record record, ListDef listDef, RunData data, List accessPerm) {
		boolean isValid = false;
		GTPUser user = (GTPUser) data.getUser();
		if (!accessPerm.isEmpty()) {
			String accountNo = record.get(listDef.getColumn("account_no")).toString();
			String curCode = record.get(listDef.getColumn("cur_code")).toString();
			List<String> linkedEntities = new ArrayList<String>();
			// The entity lookup runs only when both account number and currency are non-empty.
			// Otherwise the list stays empty and the check below runs with no entity.
			if (StringUtils.isNotEmpty(accountNo) && StringUtils.isNotEmpty(curCode)) {
				linkedEntities = Utils.getEntitiesLinkedToAccount(user, accountNo, curCode);
			}
			if ( linkedEntities.size() > 0) {
				// Returns at the first entity for which any single permission holds.
				for (String entity : linkedEntities) {
					String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
					for (Object strPermission : accessPerm) {
						if (GTPSecurityCheck.hasPermission(data, strPermission.toString(), entity, companyId)) {
							isValid = true;
							break;
						}
					}
					if(isValid) {
						return isValid;
					}
				}
			} else {
				String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
				for (Object strPermission : accessPerm) {
					if (GTPSecurityCheck.hasPermission(data, strPermission.toString(), null, companyId)) {
						isValid = true;
						break;
					}
				}	
			}
		}
		return isValid;
	}

	/**
	 * True as soon as any listed code matches any rule, and it is never reset to false. "IS"
	 * matches an equal code. "NOT" matches as soon as one listed code differs, so status "A"
	 * against NOT ["A","B"] passes on "B". Codes that resolve blank, and rules with a blank
	 * operation, are skipped.
	 */
	private boolean compareRecordAndJsonField(String recordStatusType, List statusType) {
		boolean isValid = false;
		for (int i = 0; i < statusType.size(); i++) {
			Map statusTypeDetails = (LinkedHashMap) statusType.get(i);
			String operation = (String) statusTypeDetails.get("operation");
			List applicableValues = (ArrayList) statusTypeDetails.get("applicableValues");
			for (int j = 0; j < applicableValues.size(); j++) {
				String code = (String) applicableValues.get(j);
				String businessCode = BusinessCodesResourceProvider.getValueOfBusinessCode(code);
				if (StringUtils.isNotBlank(businessCode) && StringUtils.isNotBlank(operation)) {
					if (recordStatusType != null && businessCode != null && operation.equalsIgnoreCase("IS")
							&& recordStatusType.equalsIgnoreCase(businessCode)) {
						isValid = true;
						break;
					} else if (recordStatusType != null && businessCode != null && operation.equalsIgnoreCase("NOT")
							&& !recordStatusType.equalsIgnoreCase(businessCode)) {
						isValid = true;
						break;
					}
				}
			}
		}
		return isValid;
	}

	/**
	 * Returns false when the record's favourite flag equals the given value, and true otherwise,
	 * including when the column or either value is missing. The "bankAccount@" column is preferred
	 * when the list defines it.
	 */
	private boolean checkForFavoriteAccount(Record record, ListDef listDef, Boolean isFavoriteAccount) {
		boolean isValid = true;
		Column col = null;
		if (listDef.getColumn("bankAccount@isFavoriteAccount") != null) {
			col = listDef.getColumn("bankAccount@isFavoriteAccount");
		} else {
			col = listDef.getColumn("isFavoriteAccount");
		}
		if (record != null && col != null && isFavoriteAccount != null
				&& StringUtils.isNotBlank(isFavoriteAccount.toString())
				&& StringUtils.isNotBlank(record.get(col).toString())
				&& isFavoriteAccount.toString().equalsIgnoreCase(record.get(col).toString())) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * True only when bene_flag is "A", ignoring case. The given flag must be non-null, but its
	 * value is not compared.
	 */
	private boolean checkForAdhocAccount(Record record, ListDef listDef, Boolean isAdhocAccount) {
		boolean isValid = true;
		Column col = listDef.getColumn("bene_flag");
		if (record != null && col != null && isAdhocAccount != null
				&& StringUtils.isNotBlank(isAdhocAccount.toString())
				&& StringUtils.isNotBlank(record.get(col).toString())
				&& "A".equalsIgnoreCase(record.get(col).toString())) {
			isValid = true;
		} else {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Returns false when the record's beneficiary status equals the given value, and true in every
	 * other case.
	 */
	private boolean checkForBeneSuspend(Record record, ListDef listDef, String isFavBeneSuspend) {
		boolean isValid = true;
		Column col = listDef.getColumn("beneficiary_status");
		if (record != null && col != null && isFavBeneSuspend != null && StringUtils.isNotBlank(isFavBeneSuspend)
				&& StringUtils.isNotBlank(record.get(col).toString())
				&& isFavBeneSuspend.equalsIgnoreCase(record.get(col).toString())) {
			isValid = false;
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * A mapped column takes priority over a business code. The result is "" when the key is absent
	 * or neither is set.
	 */
	private String retrieveBusinessCodeField(Record record, ListDef listDef, Map candidateURLParameters,
			String statusTypeKey) {
		String businessCodeValue = "";
		if (candidateURLParameters.containsKey(statusTypeKey)) {
			URLParameter par = (URLParameter) candidateURLParameters.get(statusTypeKey);
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef.getColumn(par.getColumn()));
				businessCodeValue = field.toString();
			} else if (par.getBusinessCode() != null) {
				businessCodeValue = BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode());
			}
		}
		return businessCodeValue;
	}
	
	/**
	 * Returns a new empty Action, never null, unless the product is CN with transaction status
	 * "04". "_save" is the permission passed on.
	 */
	public Action acceptCNActionName(Record record,ListDef listDef, Map candidateURLParameters ) {	
	Action action = new Action();
	String productCode = retrieveProductCodeField(record, listDef, candidateURLParameters);
	if("CN".equalsIgnoreCase(productCode)){
		String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, candidateURLParameters);
		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		if (StringUtils.isNotBlank(tnxStatCode) && ("04".equals(tnxStatCode)) &&
				!"02".equals(tnxStatCode) && !"03".equals(tnxStatCode)) {
			action = setAction(record, listDef, candidateURLParameters, permissionsArray, "CN_ACCEPT");
		}
	}
	return action;
	}

	/**
	 * Returns a new empty Action unless the product is SO and both transaction and product status
	 * are "03".
	 */
	public Action acceptPOAActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		String productCode = retrieveProductCodeField(record, listDef, candidateURLParameters);
		if ("SO".equalsIgnoreCase(productCode)) {
			String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, candidateURLParameters);
			String prodStatCode = retrieveProductStatCodeField(record, listDef, candidateURLParameters);
			List permissionsArray = new ArrayList();
			permissionsArray.add("_save");
			if (StringUtils.isNotBlank(tnxStatCode) && ("03".equals(tnxStatCode)) &&
					("03".equals(prodStatCode))) {
				action = setAction(record, listDef, candidateURLParameters, permissionsArray, "POA_ACCEPT");
			}
		}
		return action;
	}
}
