/*
 * Base of the transaction list candidates. Before a list runs, updateExecutionContext adds filters
 * that keep only the rows the current user may see, and getReference turns "Reference@column"
 * field names into joins on other candidates. Customer and counterparty users are limited to their
 * company and to status rules. They are then limited either to permitted entities and their
 * sub-products, or, without entities, to permitted sub-products; that step returns a sub-product
 * set, which then drives buildEntityAccountFilter or buildAccountFilter. Bank users get a
 * main-bank company filter, a sub-product filter and a status filter. All builders read
 * productCode and append to the candidate's filter list through addFilter or filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.objectdata.ObjectData;
import com.oblatro.portal.report.common.Report;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Main class to generate list of transactions
 */
public abstract class Transaction extends Candidate {

	/**
	 * ENTITY Abbreviated entity name
	 */
	protected final static String ENTITY = "entity";

	/**
	 * Logger
	 */
	private final static Log LOG = LogFactory.getLog(Transaction.class);
	
	/**
	 * Company_id
	 */
	private static final String COMPANY_ID = "company_id";

	/**
	 * Product code
	 */
	protected String productCode;

	/**
	 * @param name Name of the candidate
	 */
	protected Transaction(String name) {
		super(name);
	}
	
	/**
	 * Build the account filter for a customer
	 * 
	 * @param user current user
	 * @param subProductSet Set of subproduct if exist for that product
	 */
	protected void buildAccountFilter(GTPUser user,Set<String> subProductSet){
		// Every builder keys on productCode, which this class never assigns, so it must hold the
		// product before updateExecutionContext runs. When the product has no account column, the
		// OR filter below stays empty but is still added at the end.
		String accountFieldName = ProductFactory.getTnxAccountName(productCode);
		List accountNoList = new ArrayList();
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.setOr(true);
		if(accountFieldName != null)
		{
			ProductInitializerService productService=(ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
		
			// Products with sub-product codes get branches per sub-product; otherwise the single
			// product_code branch in the else part is built.
			if(ProductFactory.getSubProductCode(productCode).size() > 0){
			// An empty set makes every sub-product code of the product be considered, not none.
			// buildSubproductFilter returns such a set when no code passed its checks.
			if(subProductSet.isEmpty())
				{
					for(Iterator iterator = ProductFactory.getSubProductCode(productCode).iterator(); iterator.hasNext();)
					{
						String subProductCode= (String)iterator.next();
						// A sub-product needing no account check gets a branch on sub_product_code
						// alone, so its rows pass whatever account they carry.
						if(!productService.isUserAccountCheckRequired(productCode, subProductCode))
						{
							Filter subProductFilter = new Filter();
							subProductFilter.setGlobal(true);
							subProductFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							filter.add(subProductFilter);
						}
				
						else
						{
							// A sub-product needing an account check always admits its rows with
							// no account; rows with an account need the next branch. Example: S1
							// needs no check, and S2 needs one with the user holding A1 and A2 for
							// it. This gives three branches: S1; S2 with a null account; and S2
							// with account in (A1, A2).
							Filter accountNullFilter = new Filter();
							accountNullFilter.setGlobal(true);
							accountNullFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							accountNullFilter.addIsNull(accountFieldName);
							filter.add(accountNullFilter);
	
							Filter accountFilter = new Filter();
							accountFilter.setGlobal(true);
							// This overload of getAvailableAccounts looks across all of the user's
							// entities for accounts tagged productCode + ":" + subProductCode.
							accountNoList = getAvailableAccounts(user.getAccounts(),subProductCode);
							// With no matching account this branch is dropped, leaving only the
							// null-account rows of this sub-product.
							if(accountNoList.size() > 0)
							{
								accountFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
								accountFilter.addIn(accountFieldName,(StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
							 
								filter.add(accountFilter);
							}
						}
					}
				}
				else
				{
					// These are the same branches as above, built only for the sub-products in the
					// given set.
					for(Iterator iterator = subProductSet.iterator(); iterator.hasNext();)
					{
						String subProductCode= (String)iterator.next();
						if(!productService.isUserAccountCheckRequired(productCode, subProductCode))
						{
							Filter subProductFilter = new Filter();
							subProductFilter.setGlobal(true);
							subProductFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							filter.add(subProductFilter);
						}
						else
						{
							Filter accountNullFilter = new Filter();
							accountNullFilter.setGlobal(true);
							accountNullFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							accountNullFilter.addIsNull(accountFieldName);
							filter.add(accountNullFilter);
			
							Filter accountFilter = new Filter();
							accountFilter.setGlobal(true);
							accountNoList = getAvailableAccounts(user.getAccounts(),subProductCode);
							if(accountNoList.size() > 0)
							{
								accountFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
								accountFilter.addIn(accountFieldName,(StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
								filter.add(accountFilter);
							}
						}
					}
				}
			}
			else	
			{
				Filter accountFilter = new Filter();
				accountFilter.setGlobal(true);
				// Without sub-products, the account tag looked up is productCode + ":" +
				// productCode, e.g. "P1:P1".
				accountNoList = getAvailableAccounts(user.getAccounts(),productCode);
				accountFilter.add("product_code", Criteria.EQUAL, productCode);
				// If the user holds no such account, only null-account rows of the product pass.
				if(accountNoList.size() > 0)
					accountFilter.addIn(accountFieldName,(StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
				else
					accountFilter.addIsNull(accountFieldName);
				filter.add(accountFilter);
			}
		}
		// The filter is added whether or not any branch was built.
		addFilter(filter);
	} 
	
	/**
	 * Build the Entity Account filter for a customer
	 * 
	 * @param user current user
	 * @param subProductSet Set of subproduct if exist for that product
	 */
	protected void buildEntityAccountFilter(GTPUser user,Set<String> subProductSet){
		// This is the entity-aware form of buildAccountFilter: branches are built for each entity
		// of the user, and account matches are tied to that entity's abbreviated name.
		String accountFieldName = ProductFactory.getTnxAccountName(productCode);
		List accountNoList = new ArrayList();
		// entitiesWithoutAccount collects entities absent from the user's account map.
		// subProductRequiringAccount collects the sub-product codes that needed an account check;
		// both feed the closing branch.
		List entitiesWithoutAccount = new ArrayList();
		List subProductRequiringAccount = new ArrayList();
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.setOr(true);
		// Guards the closing branch so that it is added only next to at least one other branch.
		boolean hasAccountFilter = false;
		if(accountFieldName != null)
		{
			ProductInitializerService productService=(ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
			UserAccountSet userAccounts = user.getAccounts();
			// The map goes from entity id to account id to accounts; it is read here only to see
			// which entities have any account.
			Map<Integer, Map<Integer, List<UserAccount>>> accounts = userAccounts.getUserAccounts();
			for(Iterator itr = user.getEntities().iterator(); itr.hasNext();)
			{
				Entity entity = (Entity)itr.next();
				
				// The set is iterated directly, so for products with sub-products it must be
				// non-null; updateExecutionContext fills it before this call. An empty set adds no
				// sub-product branches.
				if(ProductFactory.getSubProductCode(productCode).size() > 0)
				{
					for(Iterator iterator = subProductSet.iterator(); iterator.hasNext();)
					{
						String subProductCode= (String)iterator.next();
						// These branches do not involve the entity. With several entities, each is
						// therefore added once per entity, and the code enters
						// subProductRequiringAccount once per entity too.
						if(!productService.isUserAccountCheckRequired(productCode, subProductCode))
						{
							Filter subProductFilter = new Filter();
							subProductFilter.setGlobal(true);
							subProductFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							filter.add(subProductFilter);
							hasAccountFilter = true;
						}
						else
						{
							
							subProductRequiringAccount.add(new StringValue(subProductCode));
							Filter accountNullFilter = new Filter();
							accountNullFilter.setGlobal(true);
							accountNullFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							accountNullFilter.addIsNull(accountFieldName);
							filter.add(accountNullFilter);
							hasAccountFilter = true;
	
							Filter accountFilter = new Filter();
							accountFilter.setGlobal(true);
							// Only accounts held under this entity's id and tagged productCode +
							// ":" + subProductCode are used. The branch also requires the entity
							// column to equal the entity's abbreviated name.
							accountNoList = getAvailableAccounts(userAccounts,subProductCode,entity);
							if(accountNoList.size() > 0){
								accountFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
								accountFilter.addIn(accountFieldName,(StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
								accountFilter.add(ENTITY, Criteria.EQUAL, entity.getAbbv_name().getStringValue());
								filter.add(accountFilter);
								hasAccountFilter = true;
							}
						}
					}
				}
				else
				{
					Filter accountFilter = new Filter();
					accountFilter.setGlobal(true);
					// Only this entity's accounts are used. With none, the empty IN is left out and every
					// row of the entity matches.
					accountNoList = getAvailableAccounts(userAccounts,productCode,entity);
					accountFilter.add("product_code", Criteria.EQUAL, productCode);
					accountFilter.addIn(accountFieldName,(StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
					accountFilter.add(ENTITY, Criteria.EQUAL, entity.getAbbv_name().getStringValue());
					filter.add(accountFilter);
					hasAccountFilter = true;
				}
				
				// An entity with no entry in the user's account map is recorded, so its rows can
				// still be admitted by the closing branch.
				if(accounts.get(entity.getEntity_id().getValue()) == null){
					entitiesWithoutAccount.add(new StringValue(entity.getAbbv_name().getValue()));
				}
			}
		}
		// In the closing branch, rows of account-less entities pass when their sub-product is not
		// one that needed an account check. Example: entity E2 holds no accounts and S2 needs a
		// check; rows of E2 then pass through this branch unless their sub_product_code is S2.
		if(entitiesWithoutAccount.size() > 0 && hasAccountFilter){
			Filter entityWithoutAccountsFilter = new Filter();
			entityWithoutAccountsFilter.setGlobal(true);
			entityWithoutAccountsFilter.addIn(ENTITY, (StringValue[]) entitiesWithoutAccount.toArray(new StringValue[entitiesWithoutAccount.size()]));
			entityWithoutAccountsFilter.addNotIn("sub_product_code",(StringValue[]) subProductRequiringAccount.toArray(new StringValue[subProductRequiringAccount.size()]));
			filter.add(entityWithoutAccountsFilter);
		}
		// The filter is added even when no branch was built.
		addFilter(filter);
	} 
	
	/**
	 * Restrict the filter to the user's entities the product is permitted for
	 * 
	 * @param user current user
	 * @param userAcl access control list of the user
	 * @param filter filter to fill
	 */
	protected void buildEntityFilter(GTPUser user, GTPAccessControlList userAcl, Filter filter)
	{
		List entityList = new ArrayList();
		List entityListToBeFilled = new ArrayList();
		// The empty list made above is replaced at once by the user's entities.
		entityList = user.getEntities();
		// Fills entityListToBeFilled with the abbreviated names of the entities that pass the
		// permission check.
		checkEntityPermission(entityListToBeFilled, entityList, user, userAcl);
		// All permitted names go into a single IN condition on the entity column; with none
		// permitted, the array passed is empty.
		filter.addIn(ENTITY, (StringValue[]) entityListToBeFilled.toArray(new StringValue[entityListToBeFilled.size()]));
	}


	/**
	 * Add the names of the permitted entities to the list to fill
	 * 
	 * @param entityListTobeFilled list receiving the permitted entity names
	 * @param entityList entities to check
	 * @param user current user
	 * @param userAcl access control list of the user
	 */
	private void checkEntityPermission(List entityListTobeFilled,List entityList, GTPUser user, GTPAccessControlList userAcl) {
		// This buffer is reused for the group name "companyAbbv/entityAbbv", e.g. "C1/E1", and is
		// reset after each entity.
		StringBuilder entityGroupName = new StringBuilder();
		Iterator ite = entityList.iterator();
		while(ite.hasNext()){
		 Entity entity = (Entity)ite.next();
		 entityGroupName.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity.getAbbv_name().getValue());
		 try {
			// The ACL is loaded per entity from its id, company abbreviation, company id and
			// abbreviated name.
			GTPAccessControlList entityAcl = EntityFile.getACL(entity.getEntity_id().getStringValue(), entity.getCompany_abbv_name().getStringValue(), entity.getCompany_id().getStringValue(),entity.getAbbv_name().getStringValue());
			// The permission is product-level, and customer and counterparty users are flagged to
			// getProductPermission.
			String permission = GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user));
			// Both checks must hold. The entity's ACL must grant the permission to the entity's
			// group. The user's ACL must grant the product either for that group or for "global".
			if(entityAcl.hasPermission(permission,GTPSecurity.getGroup(entityGroupName.toString())) && (GTPSecurityCheck.hasProductPermission(userAcl,user.getCompanyType(),productCode,null,entityGroupName.toString()) || GTPSecurityCheck.hasProductPermission(userAcl,user.getCompanyType(),productCode,null, "global")) )
			{
				 entityListTobeFilled.add(new StringValue(entity.getAbbv_name().getValue()));
			}
		} catch (Exception e) {
			LOG.error(e.getMessage(),e);
		}
		 // This sits outside the try, so the buffer is cleared even after a failure; otherwise the
		 // next group name would be appended to the old one.
		 entityGroupName.setLength(0);
		}
	}
	
	/**
	 * Build the per-entity subproduct filter for the user's entities
	 * 
	 * @param user current user
	 * @param userAcl access control list of the user
	 * @param filter filter to fill
	 * @return permitted subproducts
	 */
	protected Set<String> buildEntitySubproductFilter(GTPUser user,GTPAccessControlList userAcl, Filter filter)
	{
		// Collects every sub-product permitted for at least one entity; updateExecutionContext
		// passes it on to buildEntityAccountFilter.
		Set<String> subProductset = new HashSet<String>();
		List entityList = new ArrayList();
		entityList = user.getEntities();
		checkEntitySubproductPermission(subProductset,entityList, user, userAcl,filter);
		return subProductset;
	}


	/**
	 * Add a filter per entity on its permitted subproducts
	 * 
	 * @param subProductset set receiving the permitted subproducts
	 * @param entityList entities to check
	 * @param user current user
	 * @param userAcl access control list of the user
	 * @param filter filter to fill
	 */
	private void checkEntitySubproductPermission(Set<String> subProductset,List entityList, GTPUser user, GTPAccessControlList userAcl,Filter filter) {
		// Buffer for the group name "companyAbbv/entityAbbv", cleared at the end of each entity.
		StringBuilder entityGroup = new StringBuilder();
		// One try wraps the whole loop. An exception therefore stops the remaining entities, and
		// what was already added to the set and the filter stays.
		try 
		{
			Iterator itr = entityList.iterator();
			while(itr.hasNext()){
				// A fresh list is made per entity, so each entity's branch lists only its own
				// permitted sub-products.
				List subProductList = new ArrayList();
				Entity entity = (Entity)itr.next();
				entityGroup.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity.getAbbv_name().getValue());
				Filter entityFilter = new Filter();
				entityFilter.setGlobal(true);
				for(Iterator iterator = ProductFactory.getSubProductCode(productCode).iterator(); iterator.hasNext();)
				{
					String subProductCode = (String)iterator.next();
					// The entity ACL is loaded again for each sub-product code.
					GTPAccessControlList entityAcl = EntityFile.getACL(entity.getEntity_id().getStringValue(), entity.getCompany_abbv_name().getStringValue(), entity.getCompany_id().getStringValue(),entity.getAbbv_name().getStringValue());
					// Unlike checkEntityPermission, the permission asked for is per sub-product.
					String permission = GTPSecurityCheck.getProductPermission(productCode,subProductCode, GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user));
					// This is the same two-part check as in checkEntityPermission, applied at
					// sub-product level.
					if(entityAcl.hasPermission(permission,GTPSecurity.getGroup(entityGroup.toString())) && (GTPSecurityCheck.hasProductPermission(userAcl,user.getCompanyType(),productCode,subProductCode,entityGroup.toString()) || GTPSecurityCheck.hasProductPermission(userAcl,user.getCompanyType(),productCode,subProductCode, "global")) )
					{
						subProductList.add(new StringValue(subProductCode));
						// The shared set is a union over entities: E1 permitted S1 and E2
						// permitted S2 gives {S1, S2}.
						subProductset.add(subProductCode);
					}
						
				}
				// An entity with no permitted sub-product gets no branch in the filter.
				if(subProductList.size() > 0){
					entityFilter.add(ENTITY, Criteria.EQUAL, entity.getAbbv_name().getStringValue());
					entityFilter.addIn("sub_product_code", (StringValue[]) subProductList.toArray(new StringValue[subProductList.size()]));
					filter.add(entityFilter);				
				}
				entityGroup.setLength(0);
			}
		} catch (Exception e) {
		LOG.error(e.getMessage(),e);
		}
		
	}

	/**
	 * Build the subproduct filter for a bank user
	 * 
	 * @param user current user
	 * @param userAcl access control list of the user
	 * @param filter filter to fill
	 * @return permitted subproducts
	 */
	protected Set<String> buildSubproductFilter(GTPUser user,GTPAccessControlList userAcl, Filter filter)
	{
		// Called for bank users and for customers without entities; it returns the codes that
		// passed.
		Set<String> subProductset = new HashSet<String>();
		try 
		{
			List subProductList = new ArrayList();
			for(Iterator iterator = ProductFactory.getSubProductCode(productCode).iterator(); iterator.hasNext();)
			{
				String subProductCode = (String)iterator.next();
				String permission = GTPSecurityCheck.getProductPermission(productCode,subProductCode, GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user));
				// A code passes only when all of these hold: it is none of the three listed codes,
				// the user is a bank, the user's ACL grants the sub-product permission, and
				// hasProductPermission grants it at "global". A user who is not a bank therefore
				// gets an empty set.
				if(!subProductCode.equals("TRINT") && !subProductCode.equals("TRTPT") && !subProductCode.equals("TRTD")  && GTPSecurity.isBank(user) && userAcl.hasPermission(permission)  && GTPSecurityCheck.hasProductPermission(userAcl,user.getCompanyType(),productCode,subProductCode, "global") )
				{
					subProductList.add(new StringValue(subProductCode));
					subProductset.add(subProductCode);
				}				
			}
			// When no subproduct passes, no sub_product_code condition is added and the returned
			// set is empty. A transaction of no subproduct is the product's own (its permission is the
			// product's, getProductPermission) and stays in the list.
			if(subProductList.size() > 0){
				Filter subProductFilter = new Filter();
				subProductFilter.setGlobal(true);
				subProductFilter.setOr(true);
				subProductFilter.addIn("sub_product_code", (StringValue[]) subProductList.toArray(new StringValue[subProductList.size()]));
				subProductFilter.addIsNull("sub_product_code");
				filter.add(subProductFilter);
			}
		} 
		catch (Exception e) 
		{
			// A failure is logged. The set returned holds the codes gathered before it, and no
			// filter is added.
			LOG.error(e.getMessage(),e);
		}
		return subProductset;
	}
	
	/**
	 * Get list of available account for user
	 * 
	 * @param userAccounts Account of the user
	 * @param product Product of the account
	 * @return List of available account
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private List getAvailableAccounts(UserAccountSet userAccounts, String product)
	{
		List accountNoList = new ArrayList();
		// Every entity of the user is scanned, so an account counts whatever entity holds it.
		Map<Integer, Map<Integer, List<UserAccount>>> accounts = userAccounts.getUserAccounts();
		
		for(Integer entityId : accounts.keySet()){
			for(Integer accountId : accounts.get(entityId).keySet()){
				// The account's "product" properties are matched against productCode + ":" +
				// product; e.g. productCode P1 and product S1 look for "P1:S1".
				List<String> accountProducts = userAccounts.getAccountProperties(accountId, entityId, "product");
				if(accountProducts.contains(productCode+":"+product))
					accountNoList.add(new StringValue(userAccounts.getAccounts().get(accountId).getAccount_no().getStringValue()));
			}
		}
		return accountNoList;
	}
	
	/**
	 * Get list of available account for user
	 * 
	 * @param userAccounts Account of the user
	 * @param product Product of the account
	 * @return List of available account
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private List getAvailableAccounts(UserAccountSet userAccounts, String product,Entity entity)
	{
		List accountNoList = new ArrayList();
		Map<Integer, Map<Integer, List<UserAccount>>> accounts = userAccounts.getUserAccounts();
		Integer entityId = entity.getEntity_id().getValue();
		// A user with no accounts under this entity gets an empty list.
		if(accounts.get(entity.getEntity_id().getValue()) == null){
			return accountNoList;
		}
		for(Integer accountId : accounts.get(entityId).keySet()){
			List<String> accountProducts = userAccounts.getAccountProperties(accountId, entityId, "product");
			if(accountProducts.contains(productCode+":"+product))
				accountNoList.add(new StringValue(userAccounts.getAccounts().get(accountId).getAccount_no().getStringValue()));
		}
		return accountNoList;
	}


	/**
	 * Builds a bank reference: a new "bank" candidate narrowed by role_code equal to the
	 * business-code value of "N008_" + code, outer-joined on ref_id and tnx_id under the alias
	 * bankReference. The column comes from the text after '@'. For example, "IssuingBank@name"
	 * reads column "name" of the bank whose role is the value of "N008_ISSUING_BANK".
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private ReferenceField getBankReference(String fieldName, String bankReference, String code) {
		Candidate bank = CandidateFactory.newCandidate("bank");
		Filter filter = new Filter();

		filter.setGlobal(true);
		// The role condition goes on the bank candidate itself, not on this candidate.
		filter.addOuterJoin("role_code", BusinessCodesResourceProvider
				.getValueOfBusinessCode("N008_" + code));

		bank.addFilter(filter);

		// The second filter holds only the join conditions and is handed to the ReferenceField.
		filter = new Filter();

		filter.addOuterJoin("ref_id", bank, "ref_id", bankReference);
		filter.addOuterJoin("tnx_id", bank, "tnx_id", bankReference);

		return new ReferenceField(
				bankReference,
				bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
				bank,
				filter);
	}

	/**
	 * Resolves a field name "Reference@column" into a ReferenceField joining another candidate, or
	 * null when the part before '@' is not known. Most names match case-insensitively; the
	 * ObjectData prefix and the two OPICS constants match case-sensitively. The name must contain
	 * '@': otherwise indexOf gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	@Override
	public ReferenceField getReference(String fieldName)
	{
		// For example, "Inputter@name" gives "Inputter" here, and the branches read column "name".
		String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
		
		// The six user roles differ only in the column joined to the user's user_id: inp_user_id,
		// ctl_user_id, release_user_id and their bo_ forms. The role name is the join alias.
		if(referenceName.equalsIgnoreCase("Inputter")){
			Candidate user = CandidateFactory.newCandidate("User");
			Filter filter = new Filter();
			
			filter.addOuterJoin("inp_user_id", user, "user_id", "Inputter");
			
			return new ReferenceField("Inputter",
					user.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),user,filter);
		} else if(referenceName.equalsIgnoreCase("Controller")){
			Candidate user = CandidateFactory.newCandidate("User");
			Filter filter = new Filter();

			filter.addOuterJoin("ctl_user_id", user, "user_id", "Controller");
			return new ReferenceField("Controller",
					user.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),user,filter);
		} else if(referenceName.equalsIgnoreCase("Releaser")){
			Candidate user = CandidateFactory.newCandidate("User");
			Filter filter = new Filter();

			filter.addOuterJoin("release_user_id", user, "user_id", "Releaser");
			return new ReferenceField("Releaser",
					user.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),user,filter);
		} else if(referenceName.equalsIgnoreCase("BOInputter")){
			Candidate user = CandidateFactory.newCandidate("User");
			Filter filter = new Filter();

			filter.addOuterJoin("bo_inp_user_id", user, "user_id", "BOInputter");
			
			return new ReferenceField("BOInputter",
					user.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),user,filter);
		} else if(referenceName.equalsIgnoreCase("BOController")){
			Candidate user = CandidateFactory.newCandidate("User");
			Filter filter = new Filter();

			filter.addOuterJoin("bo_ctl_user_id", user, "user_id", "BOController");
			return new ReferenceField("BOController",
					user.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),user,filter);
		} else if(referenceName.equalsIgnoreCase("BOReleaser")){
			Candidate user = CandidateFactory.newCandidate("User");
			Filter filter = new Filter();

			filter.addOuterJoin("bo_release_user_id", user, "user_id", "BOReleaser");
			return new ReferenceField("BOReleaser",
					user.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),user,filter);
		} else if(referenceName.equalsIgnoreCase("LastController")){
			// LastController, LastControllerUser, Company, NextAuthoriser and ProductAuthoriser
			// use addJoin rather than addOuterJoin.
			Candidate validation = CandidateFactory.newCandidate("LastController");
			Filter filter = new Filter();
			
			filter.addJoin("ref_id", validation, "ref_id", "LastController");
			filter.addJoin("tnx_id", validation, "tnx_id", "LastController");
			
			return new ReferenceField("LastController",
					validation.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),validation,filter);
		} else if(referenceName.equalsIgnoreCase("LastControllerUser")){
			Candidate user = CandidateFactory.newCandidate("LastControllerUser");
			Filter filter = new Filter();
			
			// This joins release_user_id to the LastControllerUser candidate's user_id.
			filter.addJoin("release_user_id", user, "user_id", "LastControllerUser");
			return new ReferenceField("LastControllerUser",
					user.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),user,filter);
		} else if(referenceName.equalsIgnoreCase("Narrative")){
			// The candidate name is built from the text after '@' with its first letter
			// upper-cased. For example, "Narrative@description" gives "Narrative" + "D" +
			// "escription" = "NarrativeDescription". Index "Narrative".length() + 1 is the first
			// character after '@', because the prefix has just matched "Narrative".
			String candidateName = "Narrative"+String.valueOf(fieldName.charAt("Narrative".length()+1)).toUpperCase()+ fieldName.substring(fieldName.indexOf('@') + 2);
			Candidate narrative = CandidateFactory.newCandidate(candidateName);
			Filter filter = new Filter();

			filter.addOuterJoin("ref_id", narrative,"ref_id", candidateName );
			filter.addOuterJoin("tnx_id", narrative,"tnx_id", candidateName );
			
			// The field read is always the "text" column, whatever followed '@'.
			return new ReferenceField(candidateName,
					narrative.getField(new Column("text")),narrative,filter);
		} else if(referenceName.equalsIgnoreCase("IssuingBank")) {
			return getBankReference(fieldName, "IssuingBank", "ISSUING_BANK");
		} else if(referenceName.equalsIgnoreCase("AdvisingBank")) {
			return getBankReference(fieldName, "AdvisingBank", "ADVISING_BANK");
		} else if(referenceName.equalsIgnoreCase("AdviseThruBank")) {
			return getBankReference(fieldName, "AdviseThruBank", "ADVISE_THRU_BANK");
		} else if(referenceName.equalsIgnoreCase("CreditAvailableWithBank")) {
			return getBankReference(fieldName, "CreditAvailableWithBank", "CREDIT_AVAILABLE_WITH_BANK");
		} else if(referenceName.equalsIgnoreCase("DraweeDetailsBank")) {
			return getBankReference(fieldName, "DraweeDetailsBank", "DRAWEE_DETAILS_BANK");
		} else if(referenceName.equalsIgnoreCase("RemittingBank")) {
			return getBankReference(fieldName, "RemittingBank", "REMITTING_BANK");
		} else if(referenceName.equalsIgnoreCase("CollectingBank")) {
			return getBankReference(fieldName, "CollectingBank", "COLLECTING_BANK");
		} else if(referenceName.equalsIgnoreCase("PresentingBank")) {
			return getBankReference(fieldName, "PresentingBank", "PRESENTING_BANK");
		} else if(referenceName.equalsIgnoreCase("RecipientBank")) {
			return getBankReference(fieldName, "RecipientBank", "RECIPIENT_BANK");
		} else if(referenceName.equalsIgnoreCase("ConfirmingBank")) {
			return getBankReference(fieldName, "ConfirmingBank", "CONFIRMING_BANK");
		} else if(referenceName.equalsIgnoreCase("AccountWithBank")) {
			return getBankReference(fieldName, "AccountWithBank", "ACCOUNT_WITH_BANK");
		} else if(referenceName.equalsIgnoreCase("PayThroughBank")) {
			return getBankReference(fieldName, "PayThroughBank", "PAY_THROUGH_BANK");
		} else if(referenceName.equalsIgnoreCase("CorrespondentBank")) {
			return getBankReference(fieldName, "CorrespondentBank", "CORRESPONDENT_BANK");
		} else if(referenceName.equalsIgnoreCase("RequestedConfirmationParty")) {
			return getBankReference(fieldName, "RequestedConfirmationParty", "REQUESTED_CONFIRMATION_PARTY");
			
		} else if(referenceName.startsWith("ObjectData")){
			ObjectData objectData = (ObjectData) CandidateFactory.newCandidate(referenceName);
			objectData.setName(fieldName.substring(fieldName.indexOf('@') + 1));
			Filter filter = new Filter();
			filter.addOuterJoin("name", fieldName.substring(fieldName.indexOf('@') + 1));
			// The name condition goes into the object data candidate's own filters, not into the
			// join filter.
			objectData.getFilters().add(filter);

			filter = new Filter();

			// The full field name is the alias, so two ObjectData fields with different names get
			// separate joins.
			filter.addOuterJoin("ref_id", objectData,"ref_id", fieldName );
			filter.addOuterJoin("tnx_id", objectData,"tnx_id", fieldName );
			
			return new ReferenceField(fieldName,
					objectData.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),objectData,filter);
		}  else if(referenceName.equalsIgnoreCase("Document")) {
			Candidate document = CandidateFactory.newCandidate("Document");
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", document,"ref_id", "Document" );
			filter.addOuterJoin("tnx_id", document,"tnx_id", "Document" );
			return new ReferenceField("Document",
					document.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), document, filter);
		} else if(referenceName.equalsIgnoreCase("Company")) {
			Candidate company = CandidateFactory.newCandidate("company");
			Filter filter = new Filter();
			filter.addJoin(COMPANY_ID, company, COMPANY_ID, "Company");
			return new ReferenceField("Company",
					company.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), company, filter);
		} else if(referenceName.equalsIgnoreCase("CrossReference")) {
			Candidate crossReference = CandidateFactory.newCandidate("CrossReference");
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", crossReference,"ref_id", "CrossReference" );
			filter.addOuterJoin("tnx_id", crossReference,"tnx_id", "CrossReference" );
			// CrossReference also matches product_code. DualCrossReference instead joins ref_id
			// and tnx_id to child_ref_id and child_tnx_id.
			filter.addOuterJoin("product_code", crossReference,"product_code", "CrossReference" );
			
			return new ReferenceField("CrossReference",
					crossReference.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), crossReference, filter);
		} else if(referenceName.equalsIgnoreCase("DualCrossReference")){
			Candidate crossReference = CandidateFactory.newCandidate("CrossReference");
			Filter filter = new Filter();
			filter.addOuterJoin("ref_id", crossReference,"child_ref_id", "DualCrossReference" );
			filter.addOuterJoin("tnx_id", crossReference,"child_tnx_id", "DualCrossReference" );			
			return new ReferenceField("DualCrossReference",
					crossReference.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), crossReference, filter);
		} else if(referenceName.equalsIgnoreCase("NextAuthoriser")){
			Candidate nextAuthoriser = CandidateFactory.newCandidate("NextAuthoriser");
			Filter filter = new Filter();
			
			filter.addJoin("ref_id", nextAuthoriser, "ref_id", "NextAuthoriser");
			filter.addJoin("tnx_id", nextAuthoriser, "tnx_id", "NextAuthoriser");
			
			return new ReferenceField("NextAuthoriser",
					nextAuthoriser.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), nextAuthoriser,filter);
		}else if(referenceName.equalsIgnoreCase("ProductAuthoriser")){
			Candidate nextAuthoriser = CandidateFactory.newCandidate("ProductAuthoriser");
			Filter filter = new Filter();
			
			filter.addJoin("ref_id", nextAuthoriser, "ref_id", "ProductAuthoriser");
			filter.addJoin("tnx_id", nextAuthoriser, "tnx_id", "ProductAuthoriser");
			
			return new ReferenceField("ProductAuthoriser",
					nextAuthoriser.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), nextAuthoriser,filter);
		} else if(referenceName.equals(OPICS_BANK_INSTRUCTION)){
			Candidate counterparty = CandidateFactory.newCandidate("Counterparty");
			Filter filter = new Filter();
			
			filter.setGlobal(true);
			filter.addOuterJoin("counterparty_type", "04");
			counterparty.addFilter(filter);

			filter = new Filter();

			filter.addOuterJoin("ref_id", counterparty,"ref_id", "Counterparty" );
			filter.addOuterJoin("tnx_id", counterparty,"tnx_id", "Counterparty" );
			
			return new ReferenceField(OPICS_BANK_INSTRUCTION,
					counterparty.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),counterparty,filter);
		} else if(referenceName.equals(OPICS_CUSTOMER_INSTRUCTION)){
			Candidate counterparty = CandidateFactory.newCandidate("Counterparty");
			Filter filter = new Filter();
			
			filter.setGlobal(true);
			filter.addOuterJoin("counterparty_type", "03");
			
			counterparty.addFilter(filter);

			filter = new Filter();

			filter.addOuterJoin("ref_id", counterparty,"ref_id", "Counterparty" );
			filter.addOuterJoin("tnx_id", counterparty,"tnx_id", "Counterparty" );
			
			return new ReferenceField(OPICS_CUSTOMER_INSTRUCTION,
					counterparty.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),counterparty,filter);
		} else if ("Retry".equalsIgnoreCase(referenceName)){
			Candidate retry = CandidateFactory.newCandidate("Retry");
			Filter filter = new Filter();
			
		
			// The join columns go through the Retry candidate's getTranslatedFieldName, so they
			// follow any renaming it does; the version at the end of this class returns the name
			// unchanged.
			filter.addOuterJoin("ref_id", retry, retry.getTranslatedFieldName("ref_id"),"Retry" );
			filter.addOuterJoin("tnx_id", retry, retry.getTranslatedFieldName("tnx_id"),"Retry");
			
			return new ReferenceField("Retry",
					retry.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),retry,filter);
		}
		// Unknown reference names return null, which the caller must handle.
		return null;
	}

	/**
	 * Appends the row-visibility filters for the current user. Customers and counterparties (types
	 * in CUSTOMER_COUNTERPARTY_TYPE_LIST) are limited to their company and to status rules, then
	 * to entities, sub-products and accounts. Company type "01", and "02" unless listdef.allBanks
	 * is set, gets the bank-side filters. Any other type gets none here.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef) {
		// runData must be a GTPRunData and its user a GTPUser; otherwise the casts throw
		// ClassCastException.
		GTPUser user = (GTPUser) runData.getUser();
		GTPAccessControlList userAcl = ((GTPRunData) runData).getUserAcl();
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
				.contains(user.getCompanyType())) {
			Filter filter = new Filter();
			filter.setGlobal(true);
			// Only the user's own company's rows are kept.
			filter.add(COMPANY_ID, Criteria.EQUAL, user.getCompanyId());
			addFilter(filter);
			filter = new Filter();
			filter.setGlobal(true);
			// These conditions form the two branches of one OR filter. Either tnx_stat_code is
			// neither 05 nor 06, or it is 05 or 06 and inp_dttm is set.
			final StringValue[] bankSideTnxStatCodes = { new StringValue("05"), new StringValue("06") };
			
			filter.addNotIn("tnx_stat_code", bankSideTnxStatCodes);
			
			Filter bankSideFilter = new Filter();
			bankSideFilter.setGlobal(true);
			bankSideFilter.addIsNotNull("inp_dttm");
			bankSideFilter.addIn("tnx_stat_code", bankSideTnxStatCodes);
			
			filter.setOr(true);
			filter.add(bankSideFilter);
			
			addFilter(filter);
			
			// In the entity case, this filter receives the entity and sub-product branches.
			filter = new Filter();
			filter.setGlobal(true);
			filter.setOr(true);
			// Stays null for products without sub-products; the account builders then take their
			// product_code path and never read it.
			Set<String> subProductSet = null;
			// A blank reportid uses all of the user's entities; otherwise only the entities
			// associated to the report through parameter data are used.
			String reportId = runData.getParameters().getString("reportid");
			if(user.hasEntities()){
				if(StringUtils.isBlank(reportId))
				{
						// The sub-product set must be built before buildEntityAccountFilter, which
						// iterates it.
						if(ProductFactory.getSubProductCode(productCode).size() > 0){
							subProductSet = buildEntitySubproductFilter(user, userAcl, filter);
						}
						else
						{
							buildEntityFilter(user, userAcl, filter);
						}
				}
				else
				{
						if(ProductFactory.getSubProductCode(productCode).size() > 0){
							subProductSet = buildEntitySubproductFilterForReport(runData,listdef, filter);
						}
						else
						{
							buildEntityFilterForReport(runData,listdef, filter);
						}
				}
				// buildEntityAccountFilter adds its own filter; the entity filter is added after
				// it.
				buildEntityAccountFilter(user, subProductSet);
			}else{
				// For customers without entities, the OR filter made above is replaced by a plain
				// one holding the sub-product condition and entity IS NULL.
				filter = new Filter();
				filter.setGlobal(true);
				subProductSet = buildSubproductFilter(user, userAcl, filter);
				filter.addIsNull("entity");
				// The set may be empty, e.g. when the user is not a bank; buildAccountFilter then
				// covers every sub-product code.
				buildAccountFilter(user, subProductSet);
				
			}
			addFilter(filter);
			
			
		} 
		else if("01".equals(user.getCompanyType())
				|| (!listdef.allBanks && "02".equals(user.getCompanyType())))
		{
			// Rows are kept only when the MainBank@Company@company_id path equals the bank user's
			// company.
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("MainBank@Company@company_id", Criteria.EQUAL, user.getCompanyId());
			filters.add(filter);
			filter = new Filter();
			filter.setGlobal(true);
			// The returned set is not used here; only the filter matters.
			buildSubproductFilter(user, userAcl, filter);
			filters.add(filter);
			applyRMGroupFilters(runData);
			filter = new Filter();
			filter.setGlobal(true);
			// Bank users never see rows in these two statuses. This mirrors the customer-side
			// rule, which hides 05 and 06 unless inp_dttm is set.
			final StringValue[] customerSideTnxStatCodes = { new StringValue("01"), new StringValue("02") };
			filter.addNotIn("tnx_stat_code", customerSideTnxStatCodes);
			addFilter(filter);
		}
	}

	/**
	 * Build the per-entity subproduct filter for the entities associated to the report
	 * 
	 * @param runData current run data
	 * @param listdef list definition
	 * @param filter filter to fill
	 * @return permitted subproducts
	 */
	private Set<String> buildEntitySubproductFilterForReport(
			RunData runData, ListDef listdef, Filter filter) {
	
		// The user, ACL and report id are read from runData again rather than passed in.
		GTPUser user = (GTPUser) runData.getUser();
		GTPAccessControlList userAcl = ((GTPRunData) runData).getUserAcl();
		String reportId = runData.getParameters().getString("reportid");
		Set<String> subProductset = new HashSet<String>();
		// A blank report id returns an empty set without touching the filter.
		if(StringUtils.isNotBlank(reportId)){
			List entityList = new ArrayList();
			List paramdata = new ArrayList();
			try 
			{
				// As a side effect, this call also marks filter global and appends it to filters.
				paramdata = retrieveAssociatedEntitiesForReport(runData, listdef, filter);
				if(paramdata.size() > 0){
					Iterator ite = paramdata.iterator();
					while(ite.hasNext())
					{
							ParameterData pDataEntites = (ParameterData)ite.next();
							// KEY_3 of each parameter row holds the entity's abbreviated name,
							// which is looked up within the user's company.
							String abbvName = pDataEntites.getKeys().getKey("KEY_3");
							// Any failure here ends the loop and skips
							// checkEntitySubproductPermission, so an empty set is returned.
							Entity entity = Entity.retrieveFromAbbvName(abbvName, Integer.valueOf(user.getCompanyId()).toString());
							entityList.add(entity);
					}
					
					checkEntitySubproductPermission(subProductset,entityList, user, userAcl,filter);
					// This early return gives the same set object as the fall-through return.
					return subProductset;
				}
			}
			catch (Exception e) 
			{
				LOG.error(e.getMessage(),e);
			}
		}
		
		return subProductset;
	}
	
	/**
	 * Restrict the filter to the permitted entities associated to the report
	 * 
	 * @param runData current run data
	 * @param listDef list definition
	 * @param filter filter to fill
	 */
	private void buildEntityFilterForReport(RunData runData, ListDef listDef, Filter filter){
		GTPUser user = (GTPUser) runData.getUser();
		GTPAccessControlList userAcl = ((GTPRunData) runData).getUserAcl();
		String reportId = runData.getParameters().getString("reportid");
		// A blank report id leaves the filter untouched.
		if(StringUtils.isNotBlank(reportId)){
			
		List entityListToBeFilled = new ArrayList();
		List entityList = new ArrayList();
		List paramdata = new ArrayList();
		
			// As above, this call appends filter to filters.
			paramdata = retrieveAssociatedEntitiesForReport(runData, listDef, filter);
			// With no parameter rows, no entity condition is added at all.
			if(paramdata.size() > 0){
				 Iterator ite = paramdata.iterator();
				 while(ite.hasNext()){
					ParameterData pDataEntites = (ParameterData)ite.next();
					String abbvName = pDataEntites.getKeys().getKey("KEY_3");
					// Here a failed lookup skips only that entity, unlike the sub-product variant.
					try {
						Entity entity = Entity.retrieveFromAbbvName(abbvName, Integer.valueOf(user.getCompanyId()).toString());
						entityList.add(entity);
					} catch (Exception e) {
						LOG.error(e.getMessage(),e);
					}
					
				 }
				 
				 checkEntityPermission(entityListToBeFilled, entityList, user, userAcl);
				 // Only entities that are both associated to the report and permitted end up in
				 // the IN list.
				 filter.addIn(ENTITY, (StringValue[]) entityListToBeFilled.toArray(new StringValue[entityListToBeFilled.size()]));
			}
	}
	}
	
	
	
	/**
	 * Retrieve the parameter data listing the entities associated to the report
	 * 
	 * @param runData current run data
	 * @param listDef list definition
	 * @param filter filter added to the candidate filters
	 * @return parameter data of the associated entities
	 */
	@SuppressWarnings({"rawtypes"})
	private List retrieveAssociatedEntitiesForReport(
			RunData runData, ListDef listDef, Filter filter) {
		GTPUser user = (GTPUser) runData.getUser();
		String reportId = runData.getParameters().getString("reportid");
		// An empty Report is used: its first key names the field by which the report is loaded for
		// reportId.
		Report report = new Report();	
		List paramdata = new ArrayList();
		if(StringUtils.isNotBlank(reportId)){
			try 
			{
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				// The first key field of the report is bound to the report id in the bulk
				// reference set.
				String fieldName = (String)report.getKeys().get(0);
				bulkreferenceSet.add(new BulkReference(fieldName,reportId));
				report.retrieveFromDB(bulkreferenceSet);
				String reportName = report.getName().toString();
				// This comes after the report loads, so a failure loading it leaves filter out of
				// filters.
				filter.setGlobal(true);
				filters.add(filter);
				// Parameter set P310 is matched on branch 00001, the user's company, KEY_1 =
				// report id and KEY_2 = report name, taking the best match.
				ParameterKey keys = new ParameterKey();
				keys.setParm_id("P310");
				keys.setBrch_code("00001");
				keys.setCompany_id(user.getCompanyId());
				keys.addKey("KEY_1", reportId);
				keys.addKey("KEY_2", reportName);
				paramdata = ParameterData.retrieveBestMatchParameterSet(keys);
				
			}
			catch (Exception e) 
			{
				// The list is assigned only by the last statement of the try, so on any failure
				// the empty list is returned.
				LOG.error(e.getMessage(),e);
			}
		}
		return paramdata;
	}

	/**
	 * The generic field name, for the fields a subclass does not rename.
	 * 
	 * @param fieldName -
	 *            The field name to be converted.
	 * @return String - The translated name.
	 */
	public String getTranslatedFieldName(String fieldName)
	{
		// Returns the name unchanged; a subclass renames columns by overriding this, which the
		// Retry join in getReference relies on.
		return fieldName;
	}
}
