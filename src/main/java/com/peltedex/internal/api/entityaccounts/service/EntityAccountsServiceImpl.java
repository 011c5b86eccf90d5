/*
 * Builds a paged JSON list of the accounts that the signed-in user may see for one entity. The
 * request's dr-cr parameter chooses the path. When it is blank, every user account linked to the
 * entity is taken. Otherwise getPlacementAccounts filters by product type, by the product mapping
 * flags and by deposit type. Both paths fill one map keyed by account id. getEntityAccounts then
 * turns each matching account into a JSON item, and offsetLimitRequest validates limit and offset
 * and cuts out the requested page.
 */
package com.peltedex.internal.api.entityaccounts.service;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class EntityAccountsServiceImpl implements EntityAccountsService {

	private static final Logger LOG = LoggerFactory.getLogger(EntityAccountsServiceImpl.class);

	/**
	 * Keys of each JSON item and of the _meta block built by getEntityAccounts.
	 */
	private static final String ITEM_COUNT = "itemCount";

	private static final String META = "_meta";

	private static final String LIMIT = "limit";

	private static final String PAGE_COUNT = "pageCount";

	private static final String TYPE = "type";

	private static final String ID = "id";

	private static final String NUMBER = "number";

	private static final String CURRENCY = "currency";

	private static final String REFERENCE = "reference";

	private static final String DESCRIPTION = "description";

	/**
	 * Labels that getAccountTypeFromCode returns for the two-digit account type codes.
	 */
	private static final String CURRENT = "CURRENT";

	private static final String DEPOSIT = "DEPOSIT";

	private static final String SAVINGS = "SAVINGS";

	private static final String TERM_DEPOSIT = "TERM-DEPOSIT";

	private static final String CREDIT_CARD = "CREDIT-CARD";

	private static final String LOAN = "LOAN";

	/**
	 * Request parameter names: dr-cr selects debit, credit or placement filtering, and
	 * product-types is a comma-separated list of product codes.
	 */
	private static String DEBIT_OR_CREDIT = "dr-cr";

	private static String PRODUCTS_PARAMETER = "product-types";

	/**
	 * Separates the product code from the sub-product code inside each product-types entry.
	 */
	private static final String COLON = ":";

	/**
	 * Accepted values of dr-cr, each checked against its own "Y" flag from the product mapping.
	 */
	private static final String CREDIT = "credit";

	private static final String DEBIT = "debit";

	private static final String PLACEMENT = "placement";

	/**
	 * Request parameter holding either "View STMT", which skips the mapping lookup, or a deposit
	 * type matched for "TD".
	 */
	private static final String PARAMETER = "parameter"; 
	
	@Override
	public JSONObject getEntityAccounts(RunData data, String entityId, Integer limit, Integer offset) {

		GTPUser user = (GTPUser) data.getUser();
		JSONObject jsonResult = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject jMetaObj = new JSONObject();
		int itemCount = 0;
		String debitOrCreditOrPlacement = data.getParameters().getString(DEBIT_OR_CREDIT);
		String entityName = Utils.getEntityNameFromEntityId(entityId, user.getCompany_abbv_name());
		
		Map<String, String> stmtMap = new HashMap<>();
		UserAccountSet userAccounts = user.getAccounts();
		// A blank dr-cr means no debit, credit or placement filter, so every user account whose
		// entity id equals entityId qualifies.
		if (!StringUtils.isNotBlank(debitOrCreditOrPlacement)) {
			for (Map<Integer, List<UserAccount>> userMap : userAccounts.getUserAccounts().values()) {
				for (List<UserAccount> account : userMap.values()) {
					ListIterator<UserAccount> iterator = account.listIterator();
					while (iterator.hasNext()) {
						UserAccount userAccount = iterator.next();
						if (userAccount.getEntity_id().getStringValue().equals(entityId)) {
							stmtMap.put(userAccount.getAccount_id().getStringValue(),
									userAccount.getEntity_id().getStringValue());
						}
					}
				}
			}
		} else {
			// Otherwise the entity name, rather than the id, drives the filtered lookup.
			getPlacementAccounts(data, entityName, entityId, debitOrCreditOrPlacement, stmtMap);
		}
		// Output order follows the user's account collection, not stmtMap, and only ids present in
		// stmtMap are kept.
		for (Account account : userAccounts.getAccounts().values()) {
			JSONObject jsonObj = new JSONObject();
			if (stmtMap.get(account.getAccount_id().getStringValue()) != null) {
				// A missing customer number becomes an empty reference string.
				String ref = account.getBo_cust_number() != null ? account.getBo_cust_number().getStringValue() : "";
				jsonObj = getJsonResponseForAccountList(jsonObj, account.getAccount_id().getStringValue(),
						account.getAccount_no().getStringValue(), account.getAccount_type().getStringValue(), 
						account.getCur_code().getStringValue(), ref,
						account.getDescription().getStringValue());
				jsonArray.put(jsonObj);
			}
		}
		itemCount = jsonArray.length();
		jsonResult.put("items", jsonArray);
		// This can throw ValidationFieldException before _meta is built, so no partial result is
		// returned on bad paging input.
		JSONArray jsonParrentArray=offsetLimitRequest(jsonArray, limit, offset);
		itemCount = jsonArray.length();
		jMetaObj.put(ITEM_COUNT, itemCount);
		jMetaObj.put(LIMIT, limit);
		jMetaObj.put(PAGE_COUNT, OpenAPIUtil.getPageCount(itemCount, limit));
		jsonResult.put("items",jsonParrentArray);
		jsonResult.put(META, jMetaObj);
		return jsonResult;
	}

	/**
	 * Validates limit and offset against the item count and the configured accounts limit, then
	 * returns the page. For example, with 5 items, offset 2 and limit 2, items at indexes 2 and 3
	 * are returned.
	 */
	public JSONArray offsetLimitRequest(JSONArray jsonArray,Integer limit,Integer offset) {
		int limitCount=0; 
		int offSetCount=0;
		List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(
                limit, offset, "en");
        validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit,
                offset, jsonArray.length(), Integer.valueOf(DefaultResourceProvider.OPENAPI_ACCOUNTS_LIMIT)));
        // All validation failures are collected first and thrown together.
        if (!validateFields.isEmpty()) {
            throw new ValidationFieldException(validateFields);
        }
        JSONArray jsonParrentArray=new JSONArray();
        Iterator it=jsonArray.iterator();
        // The loop ends once limit items are taken or the source runs out, so an offset past the
        // end yields an empty array.
        while(it.hasNext()&&limitCount<limit)
        {
        	// The first offset items are consumed without being copied.
        	if(offSetCount<offset)
        		{
        		 offSetCount++;
        		 it.next();
        		}else {
        			Object obj=it.next();
        			jsonParrentArray.put(obj);
        			limitCount++;
        		}
        }
	return jsonParrentArray;
	}

	/**
	 * Fills the given object in place with the six item fields and returns the same object.
	 */
	public JSONObject getJsonResponseForAccountList(JSONObject json, String id, String number, String type,
			String currency, String reference, String description) {
		json.put(ID, id);
		json.put(NUMBER, number);
		json.put(TYPE, getAccountTypeFromCode(type));
		json.put(CURRENCY, currency);
		json.put(REFERENCE, reference);
		json.put(DESCRIPTION, description);
		return json;
	}

	/**
	 * Maps the account type codes 01 to 06 to labels. For example, "04" gives LOAN and "05" gives
	 * TERM-DEPOSIT.
	 */
	private String getAccountTypeFromCode(String accountType) {
		String typeCode = "";
		switch (accountType) {
		case "01":
			typeCode = CURRENT;
			break;
		case "02":
			typeCode = DEPOSIT;
			break;
		case "03":
			typeCode = SAVINGS;
			break;
		case "05":
			typeCode = TERM_DEPOSIT;
			break;
		case "06":
			typeCode = CREDIT_CARD;
			break;
		case "04":
			typeCode = LOAN;
			break;
		// An unknown code produces an empty type string rather than an error.
		default:
			typeCode = "";
			break;
		}
		return typeCode;
	}

	/**
	 * Adds to stmtMap the accounts of the named entity, or of all the user's entities when the
	 * name is "*", that pass the active, product, mapping-flag and deposit-type checks.
	 */
	private void getPlacementAccounts(RunData data, String entity, String entityIdString,
			String debitOrCreditOrPlacement, Map<String, String> stmtMap) {
		String productTypesParam = data.getParameters().get(PRODUCTS_PARAMETER);
		String parameter = data.getParameters().get(PARAMETER);
		// A missing product-types parameter gives an empty array, which skips product matching
		// further down.
		String[] productTypes = StringUtils.split(StringUtils.defaultString(productTypesParam), ",");
		// entityIdString must be numeric, since Integer.parseInt throws NumberFormatException
		// otherwise.
		int entityId = Integer.parseInt(entityIdString);
		String bankAbbvName = "";
		// If the bank name cannot be read, it stays empty and the lookup continues.
		try {
			bankAbbvName = Utils.getBankAbbvName(data);
		} catch (GTPException e1) {
			LOG.error("Unable to retrieve Bank abbreviated name", e1);
		}
		// Orders the account set by the string form of the account id.
		Comparator<Account> accountComparator = new Comparator<Account>() {
			@Override
			public int compare(Account a1, Account a2) {
				return a1.getAccount_id().getStringValue().compareTo(a2.getAccount_id().getStringValue());
			}
		};
		GTPUser user = (GTPUser) data.getUser();
		UserAccountSet userAccounts = user.getAccounts();
		List<Entity> entityList = user.getEntities();
		Entity userEntity = user.getEntity(entity);
		Set<Account> accounts = userAccounts.getAccountsFromEntity(entity, bankAbbvName, accountComparator);
		// non group customers, and group customers at bank level "*", get all of the user's accounts
		if ((!GTPSecurity.isGroupCustomer(user))
				|| (GTPSecurity.isGroupCustomer(user) && "*".equalsIgnoreCase(bankAbbvName))) {
			accounts.addAll(userAccounts.getAccounts().values());
		}
		Integer customerId = user.getCompanyId();
		CustomerAccountSet customerAccountSet = new CustomerAccountSet();
		// retrieve account reference
		customerAccountSet.retrieveAccountNoReferenceByCustomerId(customerId.toString());
		List<EntityAccount> entityAccounts = new ArrayList<>();
		List<EntityAccount> finalList = new ArrayList<>();
		boolean productFlag = true;
		// Entity-account links are grouped by entity id.
		Map<Integer, List<EntityAccount>> entityAccountsList = userAccounts.getUserEntityAccounts();
		if (entity != null) {
			// "*" gathers the entity accounts of every user entity. Each entity in entityList is
			// looked up in the entity-account map.
			if (entity.equals("*")) {
				for (int i = 0; i < entityList.size(); i++) {
					int key = entityList.get(i).getEntity_id().getValue();
					List<EntityAccount> li = entityAccountsList.get(key);
					if (li != null) {
						finalList.addAll(li);
					}
					entityAccounts.addAll(finalList);
					finalList.clear();
				}
			} else {
				// An entity with no links yields an empty list, so no account matches later.
				entityAccounts = userAccounts.getUserEntityAccounts().get(entityId);
				if (entityAccounts == null) {
					entityAccounts = new ArrayList<>();
				}
			}
		}
		// Each account is kept only through a link in entityAccounts with the same account id, and
		// the link supplies the stmtMap entry.
		for (Account account : accounts) {
			if (StringUtils.isNotEmpty(entity)) {
				for (EntityAccount entityAccountPair : entityAccounts) {
					if (entityAccountPair.getAccount_id().getValue().equals(account.getAccount_id().getValue())
							&& entity != null) {
						entityId = entityAccountPair.getEntity_id().getValue();
						if ("*".equals(entity)) {
							// With "*", the product lookup uses the account's own entity instead
							// of the single named entity.
							userEntity = userAccounts.getEntityOfAccount(user, account);
						}
						// Inactive accounts, with flag "N", are skipped.
						if ("N".equals(account.getActv_flag().getValue())) {
							continue;
						}
						List<String> accountProducts = userAccounts.getAccountProperties(
								account.getAccount_id().getValue(),
								userEntity == null ? null : userEntity.getEntity_id().getValue(), "product");
						String excludedaccttype = account.getAccount_type().getStringValue();
						boolean isValidProductAccount = false;
						// "*" accepts any account that has at least one product, while other
						// values need an account product equal to one of the listed entries.
						if ("*".equals(productTypesParam) && accountProducts != null && !accountProducts.isEmpty()) {
							isValidProductAccount = true;
						} else {
							for (int i = 0; i < productTypes.length && !isValidProductAccount; i++) {
								if (accountProducts != null && accountProducts.contains(productTypes[i])) {
									isValidProductAccount = true;
								}
							}
						}
						String debitEnabled = null;
						String creditEnabled = null;
						String depositType = null;
						String productType = null;
						String placementEnabled = null;
						// The product type mapping is consulted only when product-types is not
						// "*".
						if (!"*".equals(productTypesParam)) {

							ObjectData actObjData = account.getObjectData();

							// Missing account fields are passed as "**" to the mapping lookup.
							String bankAcctType = actObjData.getField("bank_account_type") == null ? "**"
									: account.getObjectData().getField("bank_account_type").getStringValue();
							String bankAcctProductType = actObjData
									.getField("bank_account_product_type") == null ? "**"
											: actObjData.getField("bank_account_product_type")
													.getStringValue();
							String custAcctType = actObjData.getField("customer_account_type") == null ? "**"
									: actObjData.getField("customer_account_type").getStringValue();
							String actCurCode = account.getCur_code() == null ? "**"
									: account.getCur_code().getStringValue();
							String acctOwnType = account.getOwner_type() == null ? "**"
									: account.getOwner_type().getStringValue();

							LargeParameterData accountsLData = null;

							try {
								accountsLData = UserAccountTools.getProductTypeMapping(bankAcctType, bankAcctProductType,
										custAcctType, actCurCode, acctOwnType);
							} catch (GTPException e) {
								LOG.error("failed to fetch accounts data", e);
							}
							List<String> productCodeList = new ArrayList<String>();
							List<String> subProductCodeList = new ArrayList<String>();
							for (int i = 0; i < productTypes.length; i++) {
								// Each product type is "product:subproduct". For example, "A:B"
								// adds A to productCodeList and B to subProductCodeList.
								StringTokenizer st = new StringTokenizer(productTypes[i], COLON);
								if (st.hasMoreElements()) {
									productCodeList.add(st.nextElement().toString());
								}
								if (st.hasMoreElements()) {
									subProductCodeList.add(st.nextElement().toString());
								}
							}
							// With "View STMT" no mapping row is needed, so all flags stay null,
							// and any debit, credit or placement request then skips the account.
							if (!"View STMT".equals(parameter)) {
								boolean matchingParameterFound = false;
								if (accountsLData == null) {
									continue;
								}
								Iterator<Map<String, String>> iter = accountsLData.getData().iterator();
								while (iter.hasNext()) {
									@SuppressWarnings("unchecked")
									Map<String, String> ldata = iter.next();
									String productCode = ldata.get("DATA_5");
									String subProductCode = ldata.get("DATA_1");

									// The first row whose product (DATA_5) and sub-product
									// (DATA_1) codes are both listed or wildcarded supplies the
									// flags. For example, entry "A:B" matches a row with DATA_5
									// "A" and DATA_1 "**".
									if ((productCodeList.contains(productCode) || "*".equals(productCode)
											|| "**".equals(productCode))
											&& (subProductCodeList.contains(subProductCode)
													|| "*".equals(subProductCode) || "**".equals(subProductCode))) {
										debitEnabled = ldata.get("DATA_2");
										creditEnabled = ldata.get("DATA_3");
										depositType = ldata.get("DATA_4");
										productType = ldata.get("DATA_5");
										placementEnabled = ldata.get("DATA_6");
										matchingParameterFound = true;
										break;
									}
								}

								// An account with no mapping row, or a failed lookup, is skipped.
								if (!matchingParameterFound) {
									continue;
								}
							}
							// The requested operation needs its flag to be exactly "Y": DATA_2 for
							// debit, DATA_3 for credit and DATA_6 for placement.
							if (((debitOrCreditOrPlacement != null && DEBIT.equals(debitOrCreditOrPlacement)
									&& !"Y".equals(debitEnabled))
									|| (debitOrCreditOrPlacement != null && CREDIT.equals(debitOrCreditOrPlacement)
											&& !"Y".equals(creditEnabled))
									|| (debitOrCreditOrPlacement != null && PLACEMENT.equals(debitOrCreditOrPlacement)
											&& !"Y".equals(placementEnabled)))) {
								continue;
							}
						}
						// For debit or credit, when product-types contains "CSTD", accounts of
						// type "05" are left out.
						if ((debitOrCreditOrPlacement != null && (DEBIT.equals(debitOrCreditOrPlacement)
								|| CREDIT.equals(debitOrCreditOrPlacement))) && (productTypesParam != null)
								&& productTypesParam.contains("CSTD") && (excludedaccttype.equals("05"))) {
							continue;
						}
						// An empty product list admits every account that reached this point.
						if (productTypes.length == 0 || isValidProductAccount) {

							// For "TD" with a non-empty parameter, the account qualifies only if
							// the mapped product type is TD and its deposit type (DATA_4) equals
							// the parameter. productFlag is set again for each such account.
							if (("TD".equalsIgnoreCase(productTypesParam) && parameter != null
									&& parameter.length() > 0)) {
								if ((productType != null && productType.equalsIgnoreCase(productTypesParam)
										&& depositType != null && depositType.length() > 0
										&& depositType.equals(parameter))) {
									productFlag = true;
								} else {
									productFlag = false;
								}
							}
							// A duplicate account id only overwrites its entry, so it is never
							// listed twice.
							if (productFlag) {
								stmtMap.put(entityAccountPair.getAccount_id().getStringValue(),
										entityAccountPair.getEntity_id().getStringValue());
							}
						}
					}
				}
			}
		}
	}
}
