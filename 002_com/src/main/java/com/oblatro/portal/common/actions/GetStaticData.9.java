package com.oblatro.portal.common.actions;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ajax action that builds the account picker grid as a JSON string. Each row carries a javascript:
 * link that hands the chosen account's values back to the opening dialog.
 */
public class GetStaticData extends AjaxAction {

	private static final Logger LOG = LoggerFactory
			.getLogger(GetStaticData.class);

	/**
	 * Request parameter names. The static fields are not final, so a subclass or other code can
	 * reassign them.
	 */
	protected static String FIELDS_PARAMETER = "fields";

	protected static String PRODUCTS_PARAMETER = "product-types";

	protected static String EXCLUDED_VALUE = "excluded-value";

	protected static String DEBIT_OR_CREDIT = "dr-cr";

	// gets USER account information.
	private String getUserAccounts(RunData data, ParameterParser params) {

		// The result has the shape {"identifier":..., "label":"ACCOUNTNO", "items":[...]}. If any
		// step throws, "items" is left out because the put on it is the last step in the try
		// block.
		LOG.info("getUserAccounts method starts");

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		UserAccountSet userAccounts = user.getAccounts();

		JSONObject jsonGridParentObject = new JSONObject();
		String FIELDS = params.getString(FIELDS_PARAMETER);
		String entity = params.getString("ENTITY");
		String bankAbbvName = params.getString("bank_abbv_name");
		String excludedValue = params.getString(EXCLUDED_VALUE);
		String productTypesParam = params.getString(PRODUCTS_PARAMETER);
		String debitOrCreditOrPlacement = params.getString(DEBIT_OR_CREDIT);
		String parameter = params.getString("parameter");
		String ccy_codes = params.getString("ccy_codes");
		String accountType = "";
		String accountOwnerType = "";
		String bicCode = "";

		/**
		 * To get the entity details based on the entity id
		 */

		LOG.info("entity id added to fetch the entity nicknames:");
		int entityId = 0;
		List<String> emptyNicknameAccList = new ArrayList<>();

		String ownerType = params.getString("ownerType");
		String requiredAccountTypes = params.getString("accountType");
		boolean isSearchScreen = params.getBoolean("isSearchScreen");

		// A blank entity on the search screen means all entities, the same as "*". A null entity
		// is left as null.
		if (entity != null && StringUtils.isBlank(entity) && isSearchScreen) {
			entity = "*";

		}

		/**
		 * To get the entity id for the entity names
		 */
		LOG.info("current entity id is fetched from the list of entities:");
		List<Entity> entityList = user.getEntities();
		// If no entity of the user has this abbreviated name, entityId stays 0.
		for (Entity ent : entityList) {
			if (ent.getAbbv_name() != null
					&& ent.getAbbv_name().getValue().equals(entity)) {
				entityId = ent.getEntity_id().getValue();
				break;
			}
		}

		// StringUtils.split returns null for a null parameter, so accountTypesList stays null and
		// no account type filter applies.
		String[] accountTypes = StringUtils.split(requiredAccountTypes, ",");
		List accountTypesList = null;

		if (accountTypes != null)
			accountTypesList = Arrays.asList(accountTypes);

		boolean productFlag = true;

		try {

			// With "*" and the nickname permission, one account can yield a row per entity. The
			// grid is then keyed on "accountNo_entityId", which the nickname branch writes as
			// ACCOUNTNOENTITYID, so each row keeps its own key.
			if (null != entity && entity.equals("*")
					&& GTPSecurityCheck.hasPermission(data, "sy_account_nickname_access")) {
				jsonGridParentObject.put("identifier", "ACCOUNTNOENTITYID");
			} else {
				jsonGridParentObject.put("identifier", "ACCOUNTNO");
			}
			jsonGridParentObject.put("label", "ACCOUNTNO");

			JSONArray jsonGridItemsParentArray = new JSONArray();

			// The fields parameter is parsed as JSON and written back as a JavaScript literal
			// once, before the loop. An absent parameter becomes the literal null. Text that is
			// not valid JSON throws here and ends in the catch block.
			String fieldsArgument = FIELDS == null ? "null" : toJsLiteral(new JSONTokener(FIELDS).nextValue());

			String[] productTypes = StringUtils.split(productTypesParam, ",");
			String[] ccyCodes = StringUtils.split(ccy_codes, ",");
			List ccyCodesList = null;
			if (ccyCodes != null)
				ccyCodesList = Arrays.asList(ccyCodes);

			Entity userEntity=user.getEntity(entity);

			// Compares account ids as strings, so "10" sorts before "9".
			Comparator accountComparator =  new Comparator<Account>() 
			{ 
				@Override
				public int compare(Account a1, Account a2) 
				{ 
					return a1.getAccount_id().getStringValue().compareTo(a2.getAccount_id().getStringValue());
				} 
			};
			Set<Account> accounts = userAccounts.getAccountsFromEntity(
					entity,bankAbbvName,accountComparator);

			// Non-group customers, and group customers asking for every bank ("*"), also get all
			// of the user's accounts added to the entity and bank selection.
			if(!GTPSecurity.isGroupCustomer(user)
					|| (GTPSecurity.isGroupCustomer(user)&& "*".equalsIgnoreCase(bankAbbvName))) {
				accounts.addAll(userAccounts.getAccounts().values());
			}

			Integer customerId = user.getCompanyId();

			CustomerAccountSet customerAccountSet = new CustomerAccountSet();
			// Customer references are keyed by account number. An account with no entry gets a
			// null custRef, which is written through filterString.
			customerAccountSet.retrieveAccountNoReferenceByCustomerId(customerId.toString());
			HashMap<String, String> accountReferenceMap = customerAccountSet.getAccountReferenceMap();

			List<EntityAccount> entityAccounts= new ArrayList<>();
			List<EntityAccount> finalList= new ArrayList<>();
			int entityAccountsSize=userAccounts.getUserEntityAccounts().size();
			Map<Integer, List<EntityAccount>>entityAccountsList=userAccounts.getUserEntityAccounts();

			// For "*" the entity-account pairs of the user's entities are gathered into one list.
			// Otherwise only the pairs stored under entityId are used.
			if (entity != null) {	
				if(entity.equals("*")){
					for(int i=0;i<entityAccountsSize;i++){

						int key=entityList.get(i).getEntity_id().getValue();
						List<EntityAccount> li= entityAccountsList.get(key);
						if(li!= null){
							finalList.addAll(li);
						}
						entityAccounts.addAll(finalList);
						finalList.clear();
					}
				} else {
					entityAccounts=userAccounts.getUserEntityAccounts().get(entityId);
				}
			}			

			String nickName=null;

			for(Account account : accounts){

				// The nickname branch needs a non-null entity, the nickname feature switched on
				// and the nickname permission. Everything else goes to the plain branch below.
				if(entity!=""&& entity!=null&&(DefaultResourceProvider.NICKNAME_ENABLED)&&
						GTPSecurityCheck.hasPermission(data, "sy_account_nickname_access")
						&& DefaultResourceProvider.NICKNAME_ENABLED){

					// An account is handled once for each matching entity-account pair. With
					// several entities it can therefore be emitted more than once, each time with
					// that pair's nickname and entity id.
					for(EntityAccount entityAccountPair : entityAccounts){

						if (entityAccountPair.getAccount_id().getValue().equals(account.getAccount_id().getValue())&& entity!=null){

							nickName=entityAccountPair.getBulkField("nick_name").getStringValue();
							entityId=entityAccountPair.getEntity_id().getValue();
							if("*".equals(entity)) {
								// For "*" the account's properties are read under the account's
								// own entity, not the requested one.
								userEntity=userAccounts.getEntityOfAccount(user, account);
							}

							// On the statement screen, inactive accounts are kept only when the
							// configuration flag allows them. The account must also have a first
							// "View STMT" property equal to "Y". On any other screen, inactive
							// accounts are always skipped.
							if("View STMT".equals(parameter)) {
								boolean acctStmtDisplayFlag = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
								if (!acctStmtDisplayFlag && "N".equals(account.getActv_flag().getValue())) {
									continue;
								}
								List<String> viewStmt = userAccounts.getAccountProperties(account.getAccount_id().getValue(),
										userEntity==null?null:userEntity.getEntity_id().getValue(),
												"View STMT");
								if(!(viewStmt.isEmpty() || (!(viewStmt.isEmpty())&& !(viewStmt.get(0).equals("Y"))))){
									//do nothing
								} else{
									continue;
								}
							}
							else if ("N".equals(account.getActv_flag().getValue())) {
								continue;
							}

							// A null currency list means no currency filter. Otherwise the account
							// currency must be one of the listed codes.
							if (ccyCodesList != null && !ccyCodesList.contains(account.getCur_code().getValue())) {
								continue;
							}

							Set subProductSet= new HashSet();
							String accountId = account.getAccount_id().getStringValue();
							String accountNo = account.getAccount_no().getStringValue();
							accountType = account.getAccount_type().getValue();
							accountOwnerType=account.getOwner_type().getValue();
							bicCode=account.getIso_code().getValue();

							List<String> accountProducts = userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
									userEntity==null?null:userEntity.getEntity_id().getValue(), "product");

							String excludedaccttype = account.getAccount_type().getStringValue();

							// Filter only accounts with specific account type
							if(accountTypesList != null  && !accountTypesList.isEmpty()
									&& !accountTypesList.contains(accountType)){
								continue;
							}

							boolean isValidProductAccount = false;
							// "*" accepts any account that has at least one product property.
							// Otherwise at least one requested product type must equal a property
							// value exactly.
							if("*".equals(productTypesParam)&&(accountProducts!=null && !accountProducts.isEmpty())) {
								isValidProductAccount = true;
							}
							else {
								for(int i=0; i < productTypes.length && !isValidProductAccount ;i++) {
									if(accountProducts!=null && accountProducts.contains(productTypes[i]))
										isValidProductAccount = true;
								}
							}

							List<String> pab = userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
									userEntity==null?null:userEntity.getEntity_id().getValue(), "PAB");

							String pabFlag;
							// PAB is "Y" only when the first PAB property is exactly "Y". No
							// property or any other value gives "N".
							if ((pab != null && !pab.isEmpty() && pab.get(0).equals("Y"))) {
								pabFlag = "Y";
							} else {
								pabFlag = "N";
							}

							// Map the owner type parameter to its code and skip accounts of the other owner type.
							if(ownerType != null && ownerType.length() > 0) {
								if("internal".equalsIgnoreCase(ownerType)) {
									ownerType = "01";
								} else if("external".equalsIgnoreCase(ownerType)) {
									ownerType = "05";
								}

								if(("01".equals(ownerType) && "05".equals(account.getOwner_type().getValue()))
										|| ("05".equals(ownerType) && "01".equals(account.getOwner_type().getValue()))) {
									continue;
								}
							}
							String debitEnabled = null;
							String creditEnabled = null;
							String depositType = null;
							String productType = null;
							String placementEnabled = null;
							// The product type mapping is read only when no owner type is given
							// and the product types are not "*". Otherwise all five indicator
							// values stay null.
							if(ownerType == null && !("*".equals(productTypesParam))) {
								// Look up the debit, credit and placement indicators and the deposit
								// and product type from the product type mapping of the account.
								ObjectData actObjData = account.getObjectData();
								// A missing account field is sent to the mapping lookup as "**".
								String bankAcctType   =  actObjData.getField("bank_account_type")  == null?"**":account.getObjectData().getField("bank_account_type").getStringValue();
								String bankAcctProductType   = actObjData.getField("bank_account_product_type")  == null?"**":actObjData.getField("bank_account_product_type").getStringValue();
								String custAcctType   = actObjData.getField("customer_account_type")  == null?"**":actObjData.getField("customer_account_type").getStringValue();
								String actCurCode     = account.getCur_code() == null?"**":account.getCur_code().getStringValue();
								String acctOwnType    = account.getOwner_type() == null?"**":account.getOwner_type().getStringValue();
								LargeParameterData accountsLData = UserAccountTools.getProductTypeMapping(bankAcctType,bankAcctProductType,custAcctType,actCurCode,acctOwnType);
								List<String> productCodeList = new ArrayList<String>();
								List<String> subProductCodeList = new ArrayList<String>();

								// Each requested product type "A:B" splits into product code "A"
								// and sub product code "B".
								for(int i=0; i < productTypes.length; i++) {
									StringTokenizer st = new StringTokenizer(productTypes[i],":");
									if(st.hasMoreElements()) {
										productCodeList.add(i, st.nextElement().toString());
									}
									if(st.hasMoreElements()){
										subProductCodeList.add(i, st.nextElement().toString());
									}
								}
								if(!("View STMT".equals(parameter))){
									boolean matchingParameterFound = false;
									Iterator<Map<String,String>> iter = accountsLData.getData().iterator();
									while(iter.hasNext()) {
										Map<String,String> ldata = iter.next();
										String productCode = ldata.get("DATA_5");
										String subProductCode = ldata.get("DATA_1");
										// A mapping row matches when its product code (DATA_5) is
										// requested or is "*" or "**", and its sub product code
										// (DATA_1) passes the same test. The first match supplies
										// the indicators. With no match, the account is skipped.
										// On the statement screen no row is read, so the
										// indicators stay null.
										if( !( !(productCodeList.contains(productCode)) && !"*".equals(productCode) && !"**".equals(productCode) 
												|| !(subProductCodeList.contains(subProductCode)) && !"*".equals(subProductCode) && !"**".equals(subProductCode) ) ) {
											debitEnabled = ldata.get("DATA_2");
											creditEnabled = ldata.get("DATA_3");
											depositType = ldata.get("DATA_4");
											productType = ldata.get("DATA_5");
											placementEnabled = ldata.get("DATA_6");
											matchingParameterFound = true;
											break;
										}
									}
									if(!matchingParameterFound){
										continue;
									}
								}
								// A requested debit, credit or placement check passes only on an
								// indicator of exactly "Y". A null indicator fails, so that check
								// excludes every account when no mapping row was read.
								if( !(debitOrCreditOrPlacement != null && "debit".equals(debitOrCreditOrPlacement) && !"Y".equals(debitEnabled))
										&& !(debitOrCreditOrPlacement != null && "credit".equals(debitOrCreditOrPlacement) && !"Y".equals(creditEnabled))
										&& !(debitOrCreditOrPlacement != null && "placement".equals(debitOrCreditOrPlacement) && !"Y".equals(placementEnabled))) {
									// DO NOTHING. Got the debit or credit or placement indicator. Just need to check whether the debit or credit or placement indicator is actually true
									// and only if needed i.e. if passed as parameter.
								} else {
									// Either the debit or credit or placement indicator is false and the user wants to check for the corresponding
									// indicator true and hence this account shall be excluded.
									continue;
								}
							}
							// Display only Valid accounts which can be used for mentioned transaction or product type
							if(!(excludedValue != null && accountNo.equals(excludedValue)) && 
									!(excludedaccttype.equals("12") && requiredAccountTypes !=null && !requiredAccountTypes.contains("12")) &&
									!(debitOrCreditOrPlacement!=null&&(("debit".equals(debitOrCreditOrPlacement))|| "credit".equals(debitOrCreditOrPlacement)) && productTypesParam!=null&&( productTypesParam.contains("CSTD")&&excludedaccttype.equals("05")))
									&& !(productTypes.length != 0 && !isValidProductAccount && !("View STMT".equals(parameter)))){

								// Reached only when all of these hold. The account number is not
								// the excluded value. A type "12" account was asked for by type. A
								// type "05" account is not offered for a CSTD debit or credit.
								// And, outside the statement screen, the account passed the
								// product check whenever product types were given.
								String curCode 		= account.getCur_code().getStringValue();		
								String description	= account.getDescription().getStringValue();
								String accountName	= account.getAcct_name().getStringValue();
								// With no entity, the nickname is taken from the account itself
								// rather than from an entity-account pair.
								if(entity==null){
									nickName = account.getNickname().getStringValue();
								}
								String bankName	=null;
								if(GTPSecurity.isGroupCustomer(user)){
									bankName = account.getBank_abbv_name().getStringValue();
								}

								String custRef = accountReferenceMap.get(account.getAccount_no().getStringValue());
								JSONArray jsonLinkArr = new JSONArray(); 

								// Display accounts only with specific deposit type for TD account
								if("TD".equalsIgnoreCase(productTypesParam)&& (parameter!=null)&&(parameter.length()>0)) {
									if(productType!=null && (productType.equalsIgnoreCase(productTypesParam))&& (depositType!=null)&&(depositType.length()>0)&&(depositType.equals(parameter)))
										productFlag = true;
									else productFlag = false;
								}
								if(productFlag) {

									for(String subProduct:userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
											userEntity==null?null:userEntity.getEntity_id().getValue(),
											"product"))
									{
										subProductSet.add(subProduct);
									}
									// Unless "*" is requested, only product properties equal to a
									// requested type are offered as sub products.
									List listProductTypes = Arrays.asList(productTypes);
									if(!listProductTypes.contains("*")) {
										subProductSet.retainAll(listProductTypes);
									}

									// Iterates the set.
									Iterator ite = subProductSet.iterator();

									// Adds each sub product with its decoded name to the link array.
									while(ite.hasNext()){

										// Creates a new JSON object.
										JSONObject jsonData = new JSONObject();

										String subProduct = (String)ite.next();
										// The sub product is the text after the first ":"; without
										// a colon it becomes "*". For example, "A:B" gives "B".
										int index = subProduct.indexOf(":");
										if(index == -1){
											subProduct = "*";
										}else{
											subProduct = subProduct.substring(index+1);
										}								
										jsonData.put("value", subProduct);
										String name = Localization.getDecode(language, "N047", subProduct);
										// Each apostrophe becomes the entities for a backslash and
										// an apostrophe. Once the href is decoded this reads \',
										// which keeps the name inside its single-quoted JavaScript
										// string.
										jsonData.put("name", name.replace("'", "&#92;&#39;"));
										jsonLinkArr.put(jsonData);
									}

									String tempJson = jsonLinkArr.toString();
									// Double quotes are swapped for single quotes so the array
									// contains no double quote inside the href.
									String replacedJson = tempJson.replace("\"", "'");

									StringBuilder fieldsValues = new StringBuilder();
									// The passBack values are positional. Adding, removing or
									// reordering one shifts every later value the dialog receives.
									fieldsValues.append("['").
									append(ConvertTools.filterString(accountName)). 
									append("','")
									.append(ConvertTools.filterString(accountNo))
									.append("','").append(ConvertTools.filterString(accountId))
									.append("','").append(ConvertTools.filterString(curCode))
									.append("','").append(ConvertTools.filterString(description))
									.append("','").append(ConvertTools.filterString(pabFlag))
									.append("',").append(replacedJson)
									.append(",'").append(ConvertTools.filterString(accountType)).append("','")
									.append(ConvertTools.filterString(accountOwnerType)).append("','")
									.append(ConvertTools.filterString(custRef)).append("','")
									.append(ConvertTools.filterString(bicCode)).append("','")
									.append(ConvertTools.filterString(nickName));
									//Account with Bank Name
									fieldsValues.append("','").append(ConvertTools.filterString(bankName));
									fieldsValues.append("']");

									StringBuilder jsPassBackCall = new StringBuilder();
									jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
									.append(fieldsArgument)
									.append(", ")
									.append(fieldsValues.toString())
									.append(")");

									// The link text is the HTML-encoded account number. The raw
									// number is sent separately as ACCOUNTNOTEMP.
									A link = new A(jsPassBackCall.toString())
									.addElement(SecurityUtils.encodeHTML(accountNo));

									JSONObject jsonLinkObj = new JSONObject();
									// An account with a nickname gets a row for every matching
									// entity. One without a nickname gets a single row, tracked by
									// account number in emptyNicknameAccList.
									if(!StringUtils.isEmpty(nickName)){
										jsonLinkObj.put("ACCOUNTNO", link);
										jsonLinkObj.put("CURCODE", curCode);
										jsonLinkObj.put("DESCRIPTION", description);
										jsonLinkObj.put("NICKNAME", nickName);
										jsonLinkObj.put("ACCOUNTNOENTITYID",accountNo+"_"+entityId);
										if(GTPSecurity.isGroupCustomer(user)){
											jsonLinkObj.put("BANKNAME", bankName);
										}
										jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));
									}else if(!emptyNicknameAccList.contains(accountNo)){

										jsonLinkObj.put("ACCOUNTNO", link);
										jsonLinkObj.put("CURCODE", curCode);
										jsonLinkObj.put("DESCRIPTION", description);
										jsonLinkObj.put("NICKNAME", nickName);
										jsonLinkObj.put("ACCOUNTNOENTITYID",accountNo+"_"+entityId);
										if(GTPSecurity.isGroupCustomer(user)){
											jsonLinkObj.put("BANKNAME", bankName);
										}
										emptyNicknameAccList.add(accountNo);
										jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));									
									}

									// An empty object here means a repeated account without a
									// nickname, which is dropped.
									if(jsonLinkObj.length() !=0){
										jsonGridItemsParentArray.put(jsonLinkObj);
									}
								}
							} 

						}
					}
				}

				else{

					// Plain branch: each account is visited once, and rows carry no
					// ACCOUNTNOENTITYID.
					if("*".equals(entity)) {
						userEntity=userAccounts.getEntityOfAccount(user, account);
					}

					if("View STMT".equals(parameter)) {
						boolean acctStmtDisplayFlag = DefaultResourceProvider.CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY;
						if (!acctStmtDisplayFlag && "N".equals(account.getActv_flag().getValue())) {
							continue;
						}
						List<String> viewStmt = userAccounts.getAccountProperties(account.getAccount_id().getValue(),
								userEntity==null?null:userEntity.getEntity_id().getValue(),
										"View STMT");
						// Same rule as the nickname branch: skip unless the first "View STMT"
						// property is exactly "Y".
						if(!(viewStmt.size()<=0 || (viewStmt.size()>0 && !(viewStmt.get(0).equals("Y"))))){
							//do nothing
						} else{
							continue;
						}
					}
					else if ("N".equals(account.getActv_flag().getValue())) {
						continue;
					}

					if (ccyCodesList != null && !ccyCodesList.contains(account.getCur_code().getValue())) {
						continue;
					}

					Set subProductSet= new HashSet();
					String accountId = account.getAccount_id().getStringValue();
					String accountNo = account.getAccount_no().getStringValue();
					accountType = account.getAccount_type().getValue();
					accountOwnerType=account.getOwner_type().getValue();
					bicCode=account.getIso_code().getValue();

					List<String> accountProducts = userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
							userEntity==null?null:userEntity.getEntity_id().getValue(), "product");

					String excludedaccttype = account.getAccount_type().getStringValue();

					// Filter only accounts with specific account type
					if(accountTypesList != null  && !accountTypesList.isEmpty()
							&& !accountTypesList.contains(accountType)){
						continue;
					}

					boolean isValidProductAccount = false;
					if("*".equals(productTypesParam)&&(accountProducts!=null && !accountProducts.isEmpty())) {
						isValidProductAccount = true;
					}
					else {
						for(int i=0; i < productTypes.length && !isValidProductAccount ;i++) {
							if(accountProducts!=null && accountProducts.contains(productTypes[i]))
								isValidProductAccount = true;
						}
					}

					List<String> pab = userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
							userEntity==null?null:userEntity.getEntity_id().getValue(), "PAB");

					String pabFlag;
					if ((pab != null && pab.size() > 0 && pab.get(0).equals("Y"))) {
						pabFlag = "Y";
					} else {
						pabFlag = "N";
					}

					// Map the owner type parameter to its code and skip accounts of the other owner type.
					if(ownerType != null && ownerType.length() > 0) {
						if("internal".equalsIgnoreCase(ownerType)) {
							ownerType = "01";
						} else if("external".equalsIgnoreCase(ownerType)) {
							ownerType = "05";
						}

						if(("01".equals(ownerType) && "05".equals(account.getOwner_type().getValue()))
								|| ("05".equals(ownerType) && "01".equals(account.getOwner_type().getValue()))) {
							continue;
						}
					}
					String debitEnabled = null;
					String creditEnabled = null;
					String depositType = null;
					String productType = null;
					String placementEnabled = null;
					if(ownerType == null && !("*".equals(productTypesParam))) {
						// Look up the debit, credit and placement indicators and the deposit
						// and product type from the product type mapping of the account.
						ObjectData actObjData = account.getObjectData();
						String bankAcctType   =  actObjData.getField("bank_account_type")  == null?"**":account.getObjectData().getField("bank_account_type").getStringValue();
						String bankAcctProductType   = actObjData.getField("bank_account_product_type")  == null?"**":actObjData.getField("bank_account_product_type").getStringValue();
						String custAcctType   = actObjData.getField("customer_account_type")  == null?"**":actObjData.getField("customer_account_type").getStringValue();
						String actCurCode     = account.getCur_code() == null?"**":account.getCur_code().getStringValue();
						String acctOwnType    = account.getOwner_type() == null?"**":account.getOwner_type().getStringValue();
						LargeParameterData accountsLData = UserAccountTools.getProductTypeMapping(bankAcctType,bankAcctProductType,custAcctType,actCurCode,acctOwnType);
						List<String> productCodeList = new ArrayList<String>();
						List<String> subProductCodeList = new ArrayList<String>();

						for(int i=0; i < productTypes.length; i++) {
							StringTokenizer st = new StringTokenizer(productTypes[i],":");
							if(st.hasMoreElements()) {
								productCodeList.add(i, st.nextElement().toString());
							}
							if(st.hasMoreElements()){
								subProductCodeList.add(i, st.nextElement().toString());
							}
						}
						if(!("View STMT".equals(parameter))){
							boolean matchingParameterFound = false;
							Iterator<Map<String,String>> iter = accountsLData.getData().iterator();
							while(iter.hasNext()) {
								Map<String,String> ldata = iter.next();
								String productCode = ldata.get("DATA_5");
								String subProductCode = ldata.get("DATA_1");
								if( !( !(productCodeList.contains(productCode)) && !(productCode.equals("*")) && !(productCode.equals("**")) 
										|| !(subProductCodeList.contains(subProductCode)) && !(subProductCode.equals("*")) && !(subProductCode.equals("**")) ) ) {
									debitEnabled = ldata.get("DATA_2");
									creditEnabled = ldata.get("DATA_3");
									depositType = ldata.get("DATA_4");
									productType = ldata.get("DATA_5");
									placementEnabled = ldata.get("DATA_6");
									matchingParameterFound = true;
									break;
								}
							}
							if(!matchingParameterFound){
								continue;
							}
						}
						// Same rule as above: a requested debit, credit or placement check passes
						// only on an indicator of exactly "Y".
						if( !(debitOrCreditOrPlacement != null && "debit".equals(debitOrCreditOrPlacement) && !"Y".equals(debitEnabled))
								&& !(debitOrCreditOrPlacement != null && "credit".equals(debitOrCreditOrPlacement) && !"Y".equals(creditEnabled))
								&& !(debitOrCreditOrPlacement != null && "placement".equals(debitOrCreditOrPlacement) && !"Y".equals(placementEnabled))) {
							// DO NOTHING. Got the debit or credit or placement indicator. Just need to check whether the debit or credit or placement indicator is actually true
							// and only if needed i.e. if passed as parameter.
						} else {
							// Either the debit or credit or placement indicator is false and the user wants to check for the corresponding
							// indicator true and hence this account shall be excluded.
							continue;
						}
					}
					// Display only Valid accounts which can be used for mentioned transaction or product type
					if(!(excludedValue != null && accountNo.equals(excludedValue)) && 
							!(excludedaccttype.equals("12") && requiredAccountTypes !=null && !requiredAccountTypes.contains("12")) &&
							!(debitOrCreditOrPlacement!=null&&(("debit".equals(debitOrCreditOrPlacement))|| "credit".equals(debitOrCreditOrPlacement)) && productTypesParam!=null&&( productTypesParam.contains("CSTD")&&excludedaccttype.equals("05")))
							&& !(productTypes.length != 0 && !isValidProductAccount && !("View STMT".equals(parameter)))){

						String curCode 		= account.getCur_code().getStringValue();		
						String description	= account.getDescription().getStringValue();
						String accountName	= account.getAcct_name().getStringValue();
						if(entity==null){
							nickName = account.getNickname().getStringValue();
						}
						String bankName	=null;
						if(GTPSecurity.isGroupCustomer(user)){
							bankName = account.getBank_abbv_name().getStringValue();
						}

						String custRef = accountReferenceMap.get(account.getAccount_no().getStringValue());
						JSONArray jsonLinkArr = new JSONArray(); 

						// Display accounts only with specific deposit type for TD account
						if("TD".equalsIgnoreCase(productTypesParam)&& (parameter!=null)&&(parameter.length()>0)) {
							if(productType!=null && (productType.equalsIgnoreCase(productTypesParam))&& (depositType!=null)&&(depositType.length()>0)&&(depositType.equals(parameter)))
								productFlag = true;
							else productFlag = false;
						}
						if(productFlag) {

							for(String subProduct:userAccounts.getAccountProperties(account.getAccount_id().getValue(), 
									userEntity==null?null:userEntity.getEntity_id().getValue(),
									"product"))
							{
								subProductSet.add(subProduct);
							}
							List listProductTypes = Arrays.asList(productTypes);
							if(!listProductTypes.contains("*")) {
								subProductSet.retainAll(listProductTypes);
							}

							// Iterates the set.
							Iterator ite = subProductSet.iterator();

							// Adds each sub product with its decoded name to the link array.
							while(ite.hasNext()){

								// Creates a new JSON object.
								JSONObject jsonData = new JSONObject();

								String subProduct = (String)ite.next();
								int index = subProduct.indexOf(":");
								if(index == -1){
									subProduct = "*";
								}else{
									subProduct = subProduct.substring(index+1);
								}								
								jsonData.put("value", subProduct);
								String name = Localization.getDecode(language, "N047", subProduct);
								jsonData.put("name", name.replace("'", "&#92;&#39;"));
								jsonLinkArr.put(jsonData);
							}

							String tempJson = jsonLinkArr.toString();
							String replacedJson = tempJson.replace("\"", "'");

							StringBuilder fieldsValues = new StringBuilder();
							fieldsValues.append("['").
							append(ConvertTools.filterString(accountName)). 
							append("','")
							.append(ConvertTools.filterString(accountNo))
							.append("','").append(ConvertTools.filterString(accountId))
							.append("','").append(ConvertTools.filterString(curCode))
							.append("','").append(ConvertTools.filterString(description))
							.append("','").append(ConvertTools.filterString(pabFlag))
							.append("',").append(replacedJson)
							.append(",'").append(ConvertTools.filterString(accountType)).append("','")
							.append(ConvertTools.filterString(accountOwnerType)).append("','") 
							.append(ConvertTools.filterString(custRef)).append("','")
							.append(ConvertTools.filterString(bicCode)).append("','")
							.append(ConvertTools.filterString(nickName));
							//Account with Bank Name
							fieldsValues.append("','").append(ConvertTools.filterString(bankName));
							fieldsValues.append("']");

							StringBuilder jsPassBackCall = new StringBuilder();
							jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
							.append(fieldsArgument)
							.append(", ")
							.append(fieldsValues.toString())
							.append(")");

							A link = new A(jsPassBackCall.toString())
							.addElement(SecurityUtils.encodeHTML(accountNo));

							// Every account reaching this point gets a row here, with no nickname
							// de-duplication.
							JSONObject jsonLinkObj = new JSONObject();
							jsonLinkObj.put("ACCOUNTNO", link);
							jsonLinkObj.put("CURCODE", curCode);
							jsonLinkObj.put("DESCRIPTION", description);
							jsonLinkObj.put("NICKNAME", nickName);
							if(GTPSecurity.isGroupCustomer(user)){
								jsonLinkObj.put("BANKNAME", bankName);
							}
							jsonLinkObj.put("ACCOUNTNOTEMP", ConvertTools.filterNull(accountNo));
							jsonGridItemsParentArray.put(jsonLinkObj);
						}

					}
				}
			}
			jsonGridParentObject.put("items", jsonGridItemsParentArray);
		} catch (Exception e) {
			LOG.error("unable to retreive User Accounts", e);
		}

		LOG.info("getUserAccounts method end");

		return jsonGridParentObject.toString();
	}

	// Writes a parsed value back as a JavaScript literal with quoted strings.
	private static String toJsLiteral(Object value) {
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			StringBuilder sb = new StringBuilder("[");
			for (int i = 0; i < array.length(); i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append(toJsLiteral(array.opt(i)));
			}
			return sb.append("]").toString();
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			StringBuilder sb = new StringBuilder("{");
			Iterator<?> keys = object.keys();
			while (keys.hasNext()) {
				String key = String.valueOf(keys.next());
				// A length above 1 means an entry already follows "{", so a separator is needed.
				if (sb.length() > 1) {
					sb.append(",");
				}
				sb.append(toJsLiteral(key)).append(":").append(toJsLiteral(object.opt(key)));
			}
			return sb.append("}").toString();
		}
		// JSONObject.NULL is written as the literal null rather than being quoted as a string.
		if (value == null || JSONObject.NULL.equals(value)) {
			return "null";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		return "'" + ConvertTools.filterString(value.toString()) + "'";
	}

}
