/*
 * Builds an XML listing of a user's entities, their accounts and the products each account may
 * carry. It also offers static helpers to find a user's account, look up the P312 product-type
 * parameter and delete an account's user-account rows. An instance reads from a UserAccountSet or
 * a UserAccountTnxSet; a non-null transaction set turns isTnx on, and from then on the user and
 * the assigned products come from that set. getUserAccountsXML gathers entities and accounts, and
 * getAccountRecordXML makes two passes over each account list: the first collects permitted and
 * assigned products into maps and a sorted union of product columns, the second writes one
 * account_record per account from those maps.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ab.common.UserAccountTnx;
import com.oblatro.portal.cash.product.ab.common.UserAccountTnxSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.UserEntity;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * UserAccount Tools functions
 */
public class UserAccountTools
{	
	/**
	 * key values in a LargeParameter
	 */
	public static final  String CUSTOMER_ACCOUNT_TYPE 	= "customer_account_type";
	/**
	 * Field names read from an account's object data, together with CUSTOMER_ACCOUNT_TYPE, to
	 * build KEY_1 to KEY_3 of the P312 lookup.
	 */
	public static final String BANK_ACCOUNT_PRODUCT_TYPE 	= "bank_account_product_type";
	public static final String BANK_ACCOUNT_TYPE 	= "bank_account_type";
	/**
	 * COLUMN_PAB and COLUMN_VIEW_STMT are used both as context keys in user-account rows (enabled
	 * when the value is "Y") and as entries of the product column list, where they produce the
	 * pab_enabled and view_stat_enabled flags instead of product entries.
	 */
	private static final String COLUMN_PAB = "PAB";
	private static final String COLUMN_VIEW_STMT = "View STMT";
	/**
	 * Context key whose context value is itself an assigned product code, such as "X" or "X:Y".
	 */
	public static final String PRODUCT = "product";
	/**
	 * Owner-type codes: accounts whose owner type is INTERNAL_ACCOUNT or "10" take products from a
	 * best-match P312 lookup, while EXTERNAL_ACCOUNT accounts take them from a P312 lookup keyed
	 * on EXTERNAL_ACCOUNT alone.
	 */
	public static final String INTERNAL_ACCOUNT = "01";
	public static final String EXTERNAL_ACCOUNT = "05";
	
	/**
	 * A user-account row with this context key and context value "N" forces account_enabled to "N"
	 * in the XML output.
	 */
	public static final String EXTENDED = "extended"; // Ext
	/**
	 * Removes every user-account row of one account, whatever user or entity it belongs to.
	 */
	private static final String SQL_DELETE_FRM_USER_ACCOUNT = "delete from GTP_USER_ACCOUNT where account_id = ? ";
	
	/**
	 * Only one of the two sets needs to be non-null, but when the transaction set is null this one
	 * is dereferenced to find the user, so it must not be null then.
	 */
	private final UserAccountSet userAccountSet;
	private final UserAccountTnxSet userAccountTnxSet;

	/**
	 * Returns the user's account whose number equals accountNumber exactly, searching only the
	 * accounts of the given entity, or null when none matches.
	 */
	public static Account getAccount(final String accountNumber, final String entityAbbvName, final GTPUser user)
	{
		UserAccountSet userAccounts = user.getAccounts();
		// Orders the entity's accounts by account number string; a match is still found by a full
		// linear scan, so the order only decides which account is returned first if two share a
		// number.
		final Comparator<Account> orderComparator = new Comparator<Account>() 
		{
			public int compare(Account a1, Account a2) {
				return a1.getAccount_no().getStringValue().compareTo(a2.getAccount_no().getStringValue());
			}
		};
		Iterator iterator = userAccounts.getAccountsFromEntity(entityAbbvName, orderComparator).iterator();
		while(iterator.hasNext())
		{
			Account account = (Account) iterator.next();
			String accountNo = account.getAccount_no().getStringValue();
			if(accountNo.equals(accountNumber))
			{
				return account; // we can return immediately
			}
		}
		// Reached on no match, including an entity with no accounts.
		return null;
	}

	/**
	 * 
	 * @param accountType
	 * @param accountProductType
	 * @param customerAccountType
	 * @param currency
	 * @param internalExternalFlag
	 * @return LargeParameterdata
	 * @throws GTPException 
	 */
	public static LargeParameterData getProductTypeMapping(final String accountType, final String accountProductType, 
			final String customerAccountType, final String currency, final String internalExternalFlag) throws GTPException
	{
		// Key for parameter P312 with branch "00001" and company "*";
		// getlistOfProductsForEachAccount and getlistOfProductsForExternalAccounts build the same
		// header.
		final LargeParameterKey largeKeys = new LargeParameterKey();
		largeKeys.setParm_id("P312");
		largeKeys.setBrch_code("00001");
		largeKeys.setCompany_id("*");
		largeKeys.addKey("KEY_1", accountType);
		largeKeys.addKey("KEY_2", accountProductType);
		largeKeys.addKey("KEY_3", customerAccountType);
		// The currency narrows the lookup only when it is non-empty and the flag is not "05" (the
		// EXTERNAL_ACCOUNT code); for example, currency "EUR" with flag "05" still gives KEY_4
		// "**".
		if (currency != null && currency.length() > 0 && !"05".equals(internalExternalFlag))
		   largeKeys.addKey("KEY_4", currency);
		else
		   largeKeys.addKey("KEY_4", "**");
		largeKeys.addKey("KEY_5", internalExternalFlag);
		
		// Returns the best-matching P312 row for all five keys, including KEY_5, unlike the
		// per-account lookup, which leaves KEY_5 open and reads it back.
		return LargeParameterData.retrieveBestMatchLargeParameterData(largeKeys);
	}

	/**
	 * Set only in the constructor; true selects the transaction set as the source of the user and
	 * of the assigned products.
	 */
	private boolean isTnx = false;


	/**
	 * language used to decode product names
	 */
	private final String language;

	/**
	 * The constructor keeps references to the given sets and reads nothing from them.
	 */
	public UserAccountTools(final UserAccountSet userAccountSet, final UserAccountTnxSet userAccountTnxSet, final String language) 
	{
		this.userAccountSet = userAccountSet;
		this.userAccountTnxSet = userAccountTnxSet;
		this.language = language;
		// A non-null transaction set takes precedence, even if userAccountSet is also given;
		// userAccountSet is then still consulted when working out account_enabled.
		if(userAccountTnxSet != null){
			this.isTnx = true;
		}
	}

	/**
	 * Static and independent of any instance; it takes a pooled connection and binds account_id as
	 * a statement parameter.
	 */
	public static void deleteUserAccounts(String account_id) throws GTPException {
		
		Connection con = null;
		PreparedStatement preparedStmt = null;

		try
		{
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_DELETE_FRM_USER_ACCOUNT);
			preparedStmt.setString(1, account_id);
			// No rows matching is not an error; the statement simply affects nothing.
			preparedStmt.execute();
		}
		catch (final Exception e)
		{
			// Any failure, including obtaining the connection, is rethrown as a GTPException that
			// carries the account id.
			throw new GTPException(null,
					"Error while processing UserAccountSet.deleteUserAccounts(), unable to delete UserAccount:"
							+ account_id, e);
		}
		finally
		{
			// Runs on success and on failure, so the connection goes back to the pool even when
			// the delete throws.
			Utils.closeResources(con, preparedStmt);
		}
	}
	
	/**
	 * A product column of the form "X:Y" is decoded from its sub-product part "Y" through table
	 * N047; a column without a colon is decoded whole through table N001, both in this tool's
	 * language.
	 */
	public String getProductName(String column){
		String tempColumn;
		// indexOf finds the first colon, so for "A:B:C" the decoded part is "B:C".
		if(column.indexOf(":") != -1 ) {
			tempColumn = column.substring(column.indexOf(":") + 1);
			tempColumn = Localization.getDecode(this.language, "N047", tempColumn);
		} else {
			tempColumn = Localization.getDecode(this.language, "N001", column);
		}
		return tempColumn;
	}
	
	public String getUserAccountsXML() throws GTPException{
	   return getUserAccountsXML(null);
	}
	
	/**
	 * Emits one user_entity_accounts_record per user entity with entity_flag "Y", or a single
	 * company-level record with entity_id 0 and entity_flag "N" when the user has no entities;
	 * currentUser is passed through to the account retrieval.
	 */
	public String getUserAccountsXML(GTPUser currentUser) throws GTPException{
		
		StringBuilder xmlResult = new StringBuilder();
		GTPUser user;
		
		// The user comes from whichever set the instance was built on.
		if(!this.isTnx){
			user = userAccountSet.getUser();
		} else {
			user = this.userAccountTnxSet.getUser();
		}
		
		// Entity names come with this lookup; the full Entity is fetched separately below because
		// the product lookup needs its ACL and company fields.
		List<UserEntity> userEntities = UserEntityFile.retrieveFromUserWithEntityName(user.getIdAsString());
		List<String> accountTypes = new ArrayList<String>(); 
		
		// The same three owner types are requested for every entity and for the company fallback,
		// so any other owner type never reaches getAccountRecordXML.
		accountTypes.add("01"); // Own models
		accountTypes.add("10");	// Shared Models
		accountTypes.add("05"); // External Account
		
		if(userEntities.size() != 0){
			Iterator userEntityIterator = userEntities.iterator();
			while(userEntityIterator.hasNext()) {
				UserEntity userEntity = (UserEntity)userEntityIterator.next();
				Integer entityId = userEntity.getEntity_id().getValue();
				String entityName = userEntity.getEntity_name();
				String entityAbbvName = userEntity.getAbbv_name().getStringValue();
				// Looked up by abbreviation within the user's company; getAccountRecordXML uses it
				// to load the entity ACL and to take the entity id used to match user-account
				// rows.
				Entity entity = Entity.retrieveFromAbbvName(entityAbbvName, String.valueOf(user.getCompanyId()));

				xmlResult.append("<user_entity_accounts_record>");
				xmlResult.append("<entity_name>").append(SecurityUtils.encodeHTML(entityName)).append("</entity_name>");
				xmlResult.append("<entity_id>").append(entityId).append("</entity_id>");
				xmlResult.append("<entity_abbv_name>").append(SecurityUtils.encodeXML(entityAbbvName)).append("</entity_abbv_name>");
				xmlResult.append("<entity_flag>").append("Y").append("</entity_flag>");
				
				AccountSet accountSet = new AccountSet();
				// Accounts linked to this entity, limited to the three owner types above.
				accountSet.retrieveAccountsFromEntity(entityId, accountTypes, currentUser);
	
				ArrayList accountsList = (ArrayList) accountSet.getListAccount();
				
				xmlResult.append(getAccountRecordXML(accountsList, entity));
				
				xmlResult.append("</user_entity_accounts_record>");
				
			}
		} else {
			// No entities: the company abbreviation stands in for both the entity name and the
			// abbreviation, and passing a null entity below makes product permissions come from
			// the company ACL.
			String companyabbvname = user.getCompany_abbv_name();
			xmlResult.append("<user_entity_accounts_record>");
			xmlResult.append("<entity_name>").append(SecurityUtils.encodeHTML(companyabbvname)).append("</entity_name>");
			xmlResult.append("<entity_id>").append("0").append("</entity_id>");
			xmlResult.append("<entity_abbv_name>").append(SecurityUtils.encodeXML(companyabbvname)).append("</entity_abbv_name>");
			xmlResult.append("<entity_flag>").append("N").append("</entity_flag>");
		
			CustomerAccountSet customeraccountSet = new CustomerAccountSet();
			boolean isBank = GTPSecurity.isBank(user);
			// Company accounts are fetched by company id, with the isBank flag and currentUser
			// passed through.
			customeraccountSet.retrieveAccountsByCustomerId(String.valueOf(user.getCompanyId()), accountTypes, isBank, currentUser);

			ArrayList accountsList = (ArrayList) customeraccountSet.getAccountsList();
			xmlResult.append(getAccountRecordXML(accountsList, null));
			xmlResult.append("</user_entity_accounts_record>");
		}
		
		return xmlResult.toString();		
	}
	
	/**
	 *
	 * @param accountsList
	 * @param entity
	 * @return
	 * @throws GTPException
	 */
	private String getAccountRecordXML(List accountsList, Entity entity) throws GTPException {
		
		// Pass one fills the two maps keyed by account id string and the union of product columns;
		// pass two writes the XML from them, so every account record lists products in the same
		// sorted column order.
		StringBuilder xmlResult = new StringBuilder();
		ArrayList productsList = new ArrayList();
		// Both flag columns are always in the list, so every account record gets pab_enabled and
		// view_stat_enabled even when no account offers them.
		productsList.add(COLUMN_PAB); // hardcoded value necessary
		productsList.add(COLUMN_VIEW_STMT); // hardcoded value necessary
		ArrayList listOfProductsForEachAccount = new ArrayList();
		ArrayList listOfUserAssignedProductsForEachAccount = new ArrayList();
		Map<String,ArrayList> accountsProductMap = new HashMap<String,ArrayList>();
		Map<String,ArrayList> userAccountsProductMap = new HashMap<String,ArrayList>();
		
		try {
			String accountOwnerType = null;
			// Stays 0 when entity is null; otherwise it takes the entity id, and the second pass
			// reuses this value to match user-account rows.
			int entityId=0; //default root
			for (Iterator accountsIterator = accountsList.iterator(); accountsIterator.hasNext();) {
				Account account = (Account) accountsIterator.next();
				accountOwnerType = account.getOwner_type().getStringValue();
				// Internal and "10" accounts take their permitted products from a P312 lookup on
				// their type fields and currency; a missing type field becomes "" in the key.
				if(INTERNAL_ACCOUNT.equals(accountOwnerType) || "10".equals(accountOwnerType)){
					String bankAccountType = (account.getObjectData().getField(BANK_ACCOUNT_TYPE) != null) ? account.getObjectData().getField(BANK_ACCOUNT_TYPE).getStringValue() : "";
					String bankAccountProductType = (account.getObjectData().getField(BANK_ACCOUNT_PRODUCT_TYPE) != null) ? account.getObjectData().getField(BANK_ACCOUNT_PRODUCT_TYPE).getStringValue() : "";
					String customerAccountType = (account.getObjectData().getField(CUSTOMER_ACCOUNT_TYPE) != null) ? account.getObjectData().getField(CUSTOMER_ACCOUNT_TYPE).getStringValue() : "";
					String accountCurCode = account.getCur_code().getStringValue();
					listOfProductsForEachAccount = (ArrayList) getlistOfProductsForEachAccount(bankAccountType,  bankAccountProductType,  customerAccountType,  accountCurCode, entity);
				}else if(EXTERNAL_ACCOUNT.equals(accountOwnerType)){
					// External accounts ignore their own fields: one shared P312 lookup decides
					// their products.
					listOfProductsForEachAccount = (ArrayList) getlistOfProductsForExternalAccounts(entity);
				}
				
				int accountId = account.getAccount_id().getValue();
				if(entity != null){
					entityId = entity.getEntity_id().getValue();
				}
				
				// The assigned list mixes product codes from PRODUCT rows with the literal column
				// names PAB and View STMT from rows whose value is "Y".
				if(!isTnx){
					listOfUserAssignedProductsForEachAccount = (ArrayList)getListOfProductsEnabledForEachUserAccount(accountId, entityId);
				}else{
					listOfUserAssignedProductsForEachAccount = (ArrayList)getListOfProductsEnabledForEachUserAccountTnx(accountId, entityId);
				}
				// Account ids are stored as strings because pass two looks them up with
				// getAccount_id().getStringValue().
				accountsProductMap.put(String.valueOf(accountId), listOfProductsForEachAccount);
				userAccountsProductMap.put(String.valueOf(accountId), listOfUserAssignedProductsForEachAccount);
				
				
				String addProduct = null;
				// Adds each product not yet present; for example, accounts offering [X, Y] and [Y,
				// Z] give columns PAB, View STMT, X, Y, Z before sorting.
				for (Iterator productsIterator = listOfProductsForEachAccount.iterator(); productsIterator.hasNext();) {
					addProduct = productsIterator.next().toString();
					if(!productsList.contains(addProduct)){
						productsList.add(addProduct);
					}
				}
			}

			// Natural String order, so PAB and View STMT lose their first places; for example,
			// [PAB, View STMT, X:Y, B] sorts to [B, PAB, View STMT, X:Y].
			Collections.sort(productsList);
			
			StringBuilder accountRecordBuffer = new StringBuilder();
			for (Iterator accountsIterator = accountsList.iterator(); accountsIterator.hasNext();) {
					// The buffer is cleared at the top of each iteration because it is appended to
					// xmlResult as a copy at the end of the iteration.
					accountRecordBuffer.setLength(0);		// reset accountRecordBuffer - it is better than new StringBuilder for every loop iteration
					Account account = (Account) accountsIterator.next();
					accountRecordBuffer.append("<account_record>");

					String accountCurCode = account.getCur_code().getStringValue();

					accountRecordBuffer.append("<account_no>").append(SecurityUtils.encodeHTML(account.getAccount_no().getStringValue())).append("</account_no>");
					// Names go in CDATA, and each "]]>" is split across two sections so it cannot
					// close the first; for example, "a]]>b" becomes <![CDATA[a]]]]><![CDATA[>b]]>,
					// which reads back as "a]]>b".
					accountRecordBuffer.append("<acct_name>").append("<![CDATA[").append(account.getAcct_name().getStringValue().replace("]]>", "]]]]><![CDATA[>")).append("]]>").append("</acct_name>");
					accountRecordBuffer.append("<account_type>").append("<![CDATA[").append(account.getDescription().getStringValue().replace("]]>", "]]]]><![CDATA[>")).append("]]>").append("</account_type>");
					accountRecordBuffer.append("<account_cur_code>").append(accountCurCode).append("</account_cur_code>");
					accountRecordBuffer.append("<account_owner_bank>").append(SecurityUtils.encodeHTML(account.getBank_abbv_name().getStringValue())).append("</account_owner_bank>");
					accountRecordBuffer.append("<account_id>").append(account.getAccount_id().getStringValue()).append("</account_id>");
					accountRecordBuffer.append("<account_owner_type>").append(account.getOwner_type().getStringValue()).append("</account_owner_type>");
					accountRecordBuffer.append("<acc_type>").append(account.getAccount_type().getStringValue()).append("</acc_type>");

					// Defaults to "N"; it becomes "Y" only if matching user-account rows exist and
					// none of them is an EXTENDED row with value "N".
					String accountEnabled = "N";
					// With userAccountSet present, its rows for this entity and account are
					// scanned; a tnx-mode instance additionally requires the transaction set to
					// hold rows for the account before any row can yield "Y".
					if(userAccountSet!=null){
						// search over map
						Iterator i = userAccountSet.getUserAccounts(entityId, account.getAccount_id().getValue() ).iterator(); 
						while(i.hasNext())
						{
							UserAccount userAcct = (UserAccount)i.next();
							// Because the loop stops at the first EXTENDED="N" row, an earlier "Y"
							// is overwritten and a later row cannot turn the result back to "Y".
							if(isTnx)
							{
								if(userAccountTnxSet.getUserAccounts(entityId, account.getAccount_id().getValue()).size() > 0){
									// if the account has been unassigned by the bank to the user
									if(EXTENDED.equals(userAcct.getContext_key().getStringValue()) && "N".equals(userAcct.getContext_value().getStringValue())){
										accountEnabled = "N";
										break; // the unassigned marker decides the result, whatever rows follow
									}
									
									accountEnabled = "Y";
								}
							}
							else
							{
								if(userAccountSet.getUserAccounts(entityId, account.getAccount_id().getValue()).size() > 0){
									// if the account has been unassigned by the bank to the user
									if(EXTENDED.equals(userAcct.getContext_key().getStringValue()) && "N".equals(userAcct.getContext_value().getStringValue())){
										accountEnabled = "N";
										break; // the unassigned marker decides the result, whatever rows follow
									}
									
									accountEnabled = "Y";
								}
							}

						}
					}
					else if(isTnx){
						// Without userAccountSet, any transaction row for the entity and account
						// marks it enabled; EXTENDED markers are not checked on this path.
						if(userAccountTnxSet.getUserAccounts(entityId, account.getAccount_id().getValue()).size() > 0){
							accountEnabled = "Y";
						}
					}else{
						if(userAccountSet.getUserAccounts(entityId, account.getAccount_id().getValue()).size() > 0){
							accountEnabled = "Y";
						}
					}

					// The flag elements and product groups below are added after this element, so
					// within each record account_enabled precedes pab_enabled, view_stat_enabled,
					// existing_products and avail_products.
					accountRecordBuffer.append("<account_enabled>").append(accountEnabled).append("</account_enabled>");

					StringBuilder accountExistingProduct = new StringBuilder();
					StringBuilder accountAvailableProduct = new StringBuilder();
					ArrayList accountProducts = new ArrayList();
					ArrayList userAssignedProducts = new ArrayList();
					String column = null;
					accountExistingProduct.append("<existing_products>");
					accountAvailableProduct.append("<avail_products>");
					// Walks the shared column list; for each column, the account's permitted and
					// assigned lists decide where it appears, and a column the account does not
					// offer is left out entirely.
					for (Iterator productsIterator = productsList.iterator(); productsIterator.hasNext();) {
						final String accountId = account.getAccount_id().getStringValue();
						accountProducts = accountsProductMap.get(accountId);
						userAssignedProducts = userAccountsProductMap.get(accountId);
						column = (String)productsIterator.next();
						
						// PAB and View STMT become Y/N flags from the assigned list only; they
						// never appear as product entries, since the account's permitted list is
						// not checked for them.
						if(COLUMN_PAB.equals(column)){
							if(userAssignedProducts != null && userAssignedProducts.contains(column)){
								accountRecordBuffer.append("<pab_enabled>").append("Y").append("</pab_enabled>");
							}else{
								accountRecordBuffer.append("<pab_enabled>").append("N").append("</pab_enabled>");
							}
						}else if(COLUMN_VIEW_STMT.equals(column)){
							if(userAssignedProducts != null && userAssignedProducts.contains(column)){
								accountRecordBuffer.append("<view_stat_enabled>").append("Y").append("</view_stat_enabled>");
							}else{
								accountRecordBuffer.append("<view_stat_enabled>").append("N").append("</view_stat_enabled>");
							}
						}else if(accountProducts != null && accountProducts.contains(column)){
							if(userAssignedProducts!= null && userAssignedProducts.contains(column)){
								accountExistingProduct.append("<product>");
								accountExistingProduct.append("<product_name>").append(getProductName(column)).append("</product_name>");
								accountExistingProduct.append("<product_code>").append(column).append("</product_code>");
								accountExistingProduct.append("</product>");
							}else{
								accountAvailableProduct.append("<product>");
								accountAvailableProduct.append("<product_name>").append(getProductName(column)).append("</product_name>");
								accountAvailableProduct.append("<product_code>").append(column).append("</product_code>");
								accountAvailableProduct.append("</product>");
							}
						}								
					}

					accountExistingProduct.append("</existing_products>");
					accountAvailableProduct.append("</avail_products>");
					accountRecordBuffer.append(accountExistingProduct);
					accountRecordBuffer.append(accountAvailableProduct);
					accountRecordBuffer.append("</account_record>");
					xmlResult.append(accountRecordBuffer.toString());
			}
		} catch (Exception e) {
			// Any failure in either pass, including a GTPException from the product lookups, is
			// wrapped here, so no partial XML is returned.
			throw new GTPException("Error While processing UserAccountSet.getAccountsRecordXML()", e);
		}

		return xmlResult.toString();
	}
	
	/**
	 * 
	 * @param accountId
	 * @param entityId
	 * @return
	 */
	private List getListOfProductsEnabledForEachUserAccount(int accountId, int entityId) {
		// Reads this entity and account's rows from userAccountSet; the method below does the same
		// over the transaction set.
		List columnsList = new ArrayList();
		// search over map
		Iterator i = userAccountSet.getUserAccounts(entityId, accountId).iterator(); 
		while(i.hasNext())
		{
			UserAccount userAcct = (UserAccount)i.next();

			final String contextKey = userAcct.getContext_key().getStringValue();
			final String contextValue =  userAcct.getContext_value().getStringValue();

			// A PRODUCT row contributes its value (a product code); a PAB or View STMT row
			// contributes the key name itself, but only when its value is "Y"; rows with other
			// keys, such as EXTENDED, add nothing.
			if(PRODUCT.equals(contextKey))
			{
				columnsList.add(contextValue);
			}
			else if(COLUMN_PAB.equals(contextKey)||COLUMN_VIEW_STMT.equals(contextKey))
			{
				if("Y".equals(contextValue))
				{
					columnsList.add(contextKey);
				}
			}
		}
		return columnsList;
	}
	
	/**
	 * 
	 * @param accountId
	 * @param entityId
	 * @return
	 */
	private List getListOfProductsEnabledForEachUserAccountTnx(int accountId, int entityId) {
		// Same rules as getListOfProductsEnabledForEachUserAccount, but the rows come from the
		// transaction set and are cast to UserAccountTnx.
		List columnsList = new ArrayList();
		// search over map
		Iterator i = this.userAccountTnxSet.getUserAccounts(entityId, accountId).iterator(); 
		while(i.hasNext())
		{
			UserAccountTnx userAcctTnx = (UserAccountTnx)i.next();

			final String contextKey = userAcctTnx.getContext_key().getStringValue();
			final String contextValue =  userAcctTnx.getContext_value().getStringValue();

			if(PRODUCT.equals(contextKey))
			{
				columnsList.add(contextValue);
			}
			else if(COLUMN_PAB.equals(contextKey)||COLUMN_VIEW_STMT.equals(contextKey))
			{
				if("Y".equals(contextValue))
				{
					columnsList.add(contextKey);
				}
			}
		}
		return columnsList;
	}

	/**
	 * 
	 * @param bankAccountType
	 * @param bankAccountProductType
	 * @param customerAccountType
	 * @param accountCurCode
	 * @param entity
	 * @throws GTPException
	 */
	private List getlistOfProductsForEachAccount(String bankAccountType, 
			String bankAccountProductType,
			String customerAccountType, 
			String accountCurCode, Entity entity) throws GTPException {

		GTPAccessControlList entityAcl = null;
		GTPAccessControlList companyAcl = null;
		String groupString = null;

		GTPUser user = null;
		// The user is needed only to locate the company ACL when there is no entity.
		if(!this.isTnx)
		{
			user = userAccountSet.getUser(); 
		}
		else
		{
			user = userAccountTnxSet.getUser(); 
		}

		// Exactly one ACL is loaded: the company ACL when entity is null, otherwise the entity
		// ACL. A product row is therefore added at most once even though two separate checks
		// follow.
		if (entity == null)
		{
			companyAcl = GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany_abbv_name(), "03"));
		}
		else
		{								
			// The entity ACL is loaded from the entity's id, company abbreviation, company id and
			// abbreviation.
			entityAcl = EntityFile.loadACL(entity.getEntity_id()
											 .getStringValue(),
											 entity.getCompany_abbv_name()
											 .getStringValue(),
											 entity.getCompany_id()
											 .getStringValue(),
											 entity.getAbbv_name()
											 .getStringValue());
	        // The group checked against the entity ACL is "companyAbbv/entityAbbv", for example
	        // "CO/ENT1".
	        StringBuilder group = new StringBuilder();
	        group.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity.getAbbv_name().getValue());
	        groupString = group.toString();
		}

		List columnsList = new ArrayList();
			
		final LargeParameterKey largeKeys = new LargeParameterKey();
		largeKeys.setParm_id("P312");
		largeKeys.setBrch_code("00001");
		largeKeys.setCompany_id("*");
		largeKeys.addKey("KEY_1", bankAccountType);
		largeKeys.addKey("KEY_2", bankAccountProductType);
		largeKeys.addKey("KEY_3", customerAccountType);
		// An account without a currency is matched on KEY_4 "**"; KEY_5 is not set here, so the
		// best match may come from any owner-type row.
		if (accountCurCode != null && !"".equals(accountCurCode))
			largeKeys.addKey("KEY_4", accountCurCode);
		else
			largeKeys.addKey("KEY_4", "**");

		// Best-match retrieval picks one P312 entry; its data rows list the products offered for
		// these account keys.
		final LargeParameterData lData = LargeParameterData.retrieveBestMatchLargeParameterData(largeKeys);

		// The owner type is read back from the matched entry's KEY_5, not from the account, so an
		// entry whose KEY_5 is not INTERNAL_ACCOUNT or "10" yields an empty list.
		final String accountOwnerType = (String)lData.getKeys().get("KEY_5");

		if(INTERNAL_ACCOUNT.equals(accountOwnerType) || "10".equals(accountOwnerType))
		{
			final Iterator<Map<String,String>> iter = lData.getData().iterator();
			
			while(iter.hasNext()){
				final Map<String,String> obj = iter.next();
				String productCode = null;
				String SubProductCode = null;
				productCode = obj.get("DATA_5");
				// DATA_5 holds the product code and DATA_1 the sub-product; for example, DATA_5
				// "X" with DATA_1 "Y" gives column "X:Y" and a permission for X and Y, while
				// DATA_1 "**" gives plain "X" with a null sub-product.
				StringBuilder productType = new StringBuilder(productCode);
				if(!"**".equals(obj.get("DATA_1"))){
					SubProductCode = obj.get("DATA_1");
					productType.append(":").append(SubProductCode);
				}
				
				String permission = GTPSecurityCheck.getProductPermission(productCode, SubProductCode, true);
				// The entity ACL check is scoped to the entity's group; the company ACL check
				// below takes no group.
				if ((entityAcl != null && entityAcl.hasPermission(permission, groupString)) )
				{
					columnsList.add(productType.toString());
				}
				if(companyAcl != null && companyAcl.hasPermission(permission))
				{
					columnsList.add(productType.toString());
				}								
			}
		}
		return columnsList;
		
	}

	/**
	 * Lists the products permitted for external accounts.
	 * @param entity
	 * @return
	 * @throws GTPException
	 */
	private List getlistOfProductsForExternalAccounts(Entity entity) throws GTPException {
		
		GTPAccessControlList entityAcl = null;
		GTPAccessControlList companyAcl = null;
		String groupString = null;

		GTPUser user = null;
		if(!this.isTnx)
		{
			user = userAccountSet.getUser(); 
		}
		else
		{
			user = userAccountTnxSet.getUser(); 
		}

		// Same ACL choice as getlistOfProductsForEachAccount: the company ACL when entity is null,
		// otherwise the entity ACL with group "companyAbbv/entityAbbv".
		if (entity == null)
		{
			companyAcl = GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany_abbv_name(), "03"));
		}
		else
		{								
			entityAcl = EntityFile.loadACL(entity.getEntity_id()
											 .getStringValue(),
											 entity.getCompany_abbv_name()
											 .getStringValue(),
											 entity.getCompany_id()
											 .getStringValue(),
											 entity.getAbbv_name()
											 .getStringValue());
	        StringBuilder group = new StringBuilder();
	        group.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity.getAbbv_name().getValue());
	        groupString = group.toString();
		}
		
		final List listOfColumns = new ArrayList();
		final LargeParameterKey largeKeys = new LargeParameterKey();
		largeKeys.setParm_id("P312");
		largeKeys.setBrch_code("00001");
		largeKeys.setCompany_id("*");
		// Keys 1 to 4 are all "**" and KEY_5 is EXTERNAL_ACCOUNT, so every external account under
		// the same entity or company gets the same product list.
		largeKeys.addKey("KEY_1", "**");
		largeKeys.addKey("KEY_2", "**");
		largeKeys.addKey("KEY_3", "**");
		largeKeys.addKey("KEY_4", "**");
		largeKeys.addKey("KEY_5", EXTERNAL_ACCOUNT);

		final LargeParameterData lData = new LargeParameterData();
		// Uses retrieveFrom on a fresh LargeParameterData rather than the best-match lookup of the
		// internal-account path, and no owner-type check follows.
		lData.retrieveFrom(largeKeys);

		final Iterator<Map<String,String>> iter = lData.getData().iterator();
		while(iter.hasNext())
		{
			final Map<String,String> obj = iter.next();
			String productCode = null;
			String SubProductCode = null;
			productCode = obj.get("DATA_5");
			
			StringBuilder productType = new StringBuilder(productCode);
			
			if(!"**".equals(obj.get("DATA_1"))){
				SubProductCode = obj.get("DATA_1");
				productType.append(":").append(SubProductCode);
			}
			
			String permission = GTPSecurityCheck.getProductPermission(productCode, SubProductCode, true);
			// Builds columns from DATA_5 and DATA_1 as the internal path does, and keeps a column
			// when the one loaded ACL grants its product permission.
			if ((entityAcl != null && entityAcl.hasPermission(permission, groupString)) || 
					(companyAcl != null && companyAcl.hasPermission(permission)))
			{
			  listOfColumns.add(productType.toString());
			}			
		}
		
		return listOfColumns;
	}
}
