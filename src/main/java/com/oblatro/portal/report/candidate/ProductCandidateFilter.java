/*
 * Base for product report candidates that narrow rows by sub-product permissions and by the
 * accounts a user may see. Two builders work out the permitted sub-product codes, from global
 * rights or per entity, add IN criteria to a caller's filter and return the codes as a set. Two
 * more turn such a set into an OR filter of sub-product and account conditions and register it
 * with addFilter. The getAvailableAccounts helpers supply the account numbers, and all of them
 * read productCode.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.cash.product.ab.common.UserAccount;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.turbine.services.TurbineServices;

public abstract class ProductCandidateFilter extends Candidate
{

	/**
	 * Product code read by every method here: it selects the sub-products, the account column and
	 * the permissions, and prefixes the "code:sub" keys matched against account product
	 * properties.
	 */
	protected String productCode;

	/**
	 * @see Candidate#Candidate(String)
	 */
	public ProductCandidateFilter(String name)
	{
		super(name);
	}

	/**
	 * Registers one OR filter with branches per sub-product S: (sub_product_code = S) when S needs
	 * no account check, otherwise (S and account column null) plus, if the user holds matching
	 * accounts, (S and account column IN those numbers). An empty subProductSet means every
	 * sub-product of productCode. A product without sub-products gets a single product_code
	 * branch. With no account column, the filter is registered with no branches.
	 */
	protected void buildAccountFilter(GTPUser user, Set<String> subProductSet, boolean isGlobal)
	{

		String accountFieldName = ProductFactory.getTnxAccountName(productCode);
		String subProductCode;

		List accountNoList = new ArrayList();
		Filter filter = new Filter();
		Filter accountFilter;
		Filter accountNullFilter;
		Filter subProductFilter;

		// isGlobal is copied onto the outer filter and every branch, so all parts carry the same
		// flag.
		if (isGlobal)
		{
			filter.setGlobal(true);

		}
		// setOr joins the branches, so a row passes if it fits any one of them.
		filter.setOr(true);

		if (accountFieldName != null)
		{
			ProductInitializerService productService = (ProductInitializerService) TurbineServices.getInstance().getService(
					"ProductInitializerService");

			if (ProductFactory.getSubProductCode(this.productCode).size() > 0)
			{
				// Example: productCode P with sub-products A and B, an empty set, A needing no
				// check, B needing one, and accounts 1 and 2 tagged "P:B" give the branches (A),
				// (B, account null) and (B, account IN 1, 2).
				if (subProductSet.isEmpty())
				{

					for (Iterator iterator = ProductFactory.getSubProductCode(this.productCode).iterator(); iterator.hasNext();)
					{
						subProductCode = (String) iterator.next();
						// if using account, add
						// (sub_product_code = '<subProductCode> and <account_field_name> is null)
						// or sub_product_code = '<subProductCode>' and <account_field_name> in (account_no_list)

						if (!productService.isUserAccountCheckRequired(productCode, subProductCode))
						{
							subProductFilter = new Filter();
							if (isGlobal)
							{
								subProductFilter.setGlobal(true);
							}
							subProductFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							filter.add(subProductFilter);
						}
						else
						{
							accountNullFilter = new Filter();
							if (isGlobal)
							{
								accountNullFilter.setGlobal(true);
							}
							accountNullFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							accountNullFilter.addIsNull(accountFieldName);
							filter.add(accountNullFilter);

							accountFilter = new Filter();
							if (isGlobal)
							{
								accountFilter.setGlobal(true);
							}
							accountNoList = getAvailableAccounts(user.getAccounts(), subProductCode);

							// With no matching accounts the IN branch is skipped, leaving only
							// rows with a null account for this sub-product.
							if (accountNoList.size() > 0)
							{
								accountFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
								accountFilter.addIn(accountFieldName, (StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
								filter.add(accountFilter);
							}
						}
					}
				}
				else
				{
					for (Iterator iterator = subProductSet.iterator(); iterator.hasNext();)
					{
						subProductCode = (String) iterator.next();
						// if using account, add
						// (sub_product_code = '<subProductCode> and <account_field_name> is null)
						// or sub_product_code = '<subProductCode>' and <account_field_name> in (account_no_list)

						if (!productService.isUserAccountCheckRequired(productCode, subProductCode))
						{
							subProductFilter = new Filter();
							if (isGlobal)
							{
								subProductFilter.setGlobal(true);
							}
							subProductFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							filter.add(subProductFilter);
						}
						else
						{
							accountNullFilter = new Filter();
							if (isGlobal)
							{
								accountNullFilter.setGlobal(true);
							}
							accountNullFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							accountNullFilter.addIsNull(accountFieldName);
							filter.add(accountNullFilter);

							accountFilter = new Filter();
							if (isGlobal)
							{
								accountFilter.setGlobal(true);
							}
							accountNoList = getAvailableAccounts(user.getAccounts(), subProductCode);

							if (accountNoList.size() > 0)
							{
								accountFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
								accountFilter.addIn(accountFieldName, (StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
								filter.add(accountFilter);
							}
						}
					}
				}
			}
			else
			{
				// create a new filter for account
				accountFilter = new Filter();
				if (isGlobal)
				{
					accountFilter.setGlobal(true);
				}
				// The product code is passed as the sub-product, so for product P the accounts
				// must carry "P:P". Unlike the sub-product branches, addIn runs here even when the
				// list is empty.
				accountNoList = getAvailableAccounts(user.getAccounts(), productCode);
				accountFilter.add("product_code", Criteria.EQUAL, productCode);

				accountFilter.addIn(accountFieldName, (StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
				filter.add(accountFilter);
			}
		}

		// Registered in every case, even when accountFieldName is null and the filter has no
		// branches.
		addFilter(filter);
	}

	/**
	 * Collects the sub-products of productCode the user may see globally. A code is kept only if
	 * it is not TRINT, TRTPT or TRTD, the user is a bank user, the ACL holds its product
	 * permission and GTPSecurityCheck grants it for "global". Kept codes go into an IN on
	 * sub_product_code in the caller's filter and are returned. For a non-bank user nothing is
	 * kept, so the filter is untouched and the set is empty.
	 */
	protected Set<String> buildSubproductFilter(GTPUser user, GTPAccessControlList userAcl, Filter filter)
	{
		String subProductCode;
		Set<String> subProductset = new HashSet<String>();
		String permission;
		try
		{
			List subProductList = new ArrayList();
			for (Iterator iterator = ProductFactory.getSubProductCode(productCode).iterator(); iterator.hasNext();)
			{
				subProductCode = (String) iterator.next();

				permission = GTPSecurityCheck.getProductPermission(productCode, subProductCode, GTPSecurity.isCustomer(user)
						|| GTPSecurity.isCounterparty(user));

				if (!subProductCode.equals("TRINT") && !subProductCode.equals("TRTPT") && !subProductCode.equals("TRTD") 
						&& GTPSecurity.isBank(user) && userAcl.hasPermission(permission)
						&& GTPSecurityCheck.hasProductPermission(userAcl, user.getCompanyType(), productCode, subProductCode, "global"))
				{
					subProductList.add(new StringValue(subProductCode));
					// build subproduct ACL
					subProductset.add(subProductCode);
				}
			}
			// No IN is added for an empty list, so the caller's filter stays as it was.
			if (subProductList.size() > 0)
			{
				filter.addIn("sub_product_code", (StringValue[]) subProductList.toArray(new StringValue[subProductList.size()]));
			}
		} catch (Exception e)
		{
			// The exception is wrapped but not thrown: the scan stops, the codes gathered so far
			// are returned, and the IN is skipped if the failure came before it.
			new GTPException(e);
		}
		return subProductset;
	}

	/**
	 * Lists, as StringValues, the account numbers of one entity whose "product" property contains
	 * productCode + ":" + product; with productCode P and product S it looks for "P:S". An entity
	 * missing from the user's account map yields an empty list. The numbers are read from the
	 * user's account set by account id.
	 */
	protected List getAvailableAccounts(UserAccountSet userAccounts, String product, Entity entity)
	{
		List accountNoList = new ArrayList();
		Map<Integer, Map<Integer, List<UserAccount>>> accounts = userAccounts.getUserAccounts();
		List<String> accountProducts;
		Integer entityId = entity.getEntity_id().getValue();

		// return nothing if the entity has no accounts
		if (accounts.get(entity.getEntity_id().getValue()) == null)
		{
			return accountNoList;
		}

		for (Iterator<Integer> entityIterator = accounts.get(entityId).keySet().iterator(); entityIterator.hasNext();)
		{
			Integer accountId = entityIterator.next();
		
			accountProducts = userAccounts.getAccountProperties(accountId, entityId, "product");
			if (accountProducts.contains(productCode + ":" + product))
			{
				accountNoList.add(new StringValue(userAccounts.getAccounts().get(accountId).getAccount_no().getStringValue()));
			}
		}

		return accountNoList;
	}

	/**
	 * Same match as the entity version, but over every entity in the user's account map. An
	 * account listed under two entities that matches both times is added twice.
	 */
	protected List getAvailableAccounts(UserAccountSet userAccounts, String product)
	{
		List accountNoList = new ArrayList();
		Map<Integer, Map<Integer, List<UserAccount>>> accounts = userAccounts.getUserAccounts();
		List<String> accountProducts;

		for (Iterator<Integer> entityIterator = accounts.keySet().iterator(); entityIterator.hasNext();)
		{
			Integer entityId = entityIterator.next();

			for (Iterator<Integer> iterator = accounts.get(entityId).keySet().iterator(); iterator.hasNext();)
			{
				Integer accountId = iterator.next();

				accountProducts = userAccounts.getAccountProperties(accountId, entityId, "product");
				if (accountProducts.contains(productCode + ":" + product))
				{
					accountNoList.add(new StringValue(userAccounts.getAccounts().get(accountId).getAccount_no().getStringValue()));
				}
			}
		}

		return accountNoList;
	}


	/**
	 * Entity-aware form of buildAccountFilter that registers one OR filter. For each of the user's
	 * entities and each code in subProductSet it adds the same branches, but the IN-account branch
	 * uses only that entity's accounts and adds entity = its abbreviated name. A product without
	 * sub-products gets one product_code branch per entity. An empty subProductSet adds no
	 * sub-product branches here. Entities with no accounts get one extra branch at the end.
	 */
	protected void buildEntityAccountFilter(GTPUser user, Set<String> subProductSet, boolean isGlobal)
	{

		String accountFieldName = ProductFactory.getTnxAccountName(productCode);
		String subProductCode;

		List accountNoList = new ArrayList();
		List entitiesWithoutAccount = new ArrayList();
		List subProductRequiringAccount = new ArrayList();
		Filter filter = new Filter();
		Filter accountFilter;
		Filter accountNullFilter;
		Filter subProductFilter;
		Filter entityWithoutAccountsFilter;

		if (isGlobal)
		{
			filter.setGlobal(true);

		}
		filter.setOr(true);

		// Set whenever any branch is added; the branch for entities without accounts is added only
		// when this is true.
		boolean hasAccountFilter = false;

		if (accountFieldName != null)
		{
			ProductInitializerService productService = (ProductInitializerService) TurbineServices.getInstance().getService(
					"ProductInitializerService");

			UserAccountSet userAccounts = user.getAccounts();
			Map<Integer, Map<Integer, List<UserAccount>>> accounts = userAccounts.getUserAccounts();

			// For each entity

			for (Iterator itr = user.getEntities().iterator(); itr.hasNext();)
			{
				Entity entity = (Entity) itr.next();
				if (ProductFactory.getSubProductCode(this.productCode).size() > 0)
				{

					// Branches that do not name the entity are added again for each entity, and
					// codes needing an account check enter subProductRequiringAccount once per
					// entity.
					for (Iterator iterator = subProductSet.iterator(); iterator.hasNext();)
					{
						subProductCode = (String) iterator.next();
						// if using account, add
						// (sub_product_code = '<subProductCode> and <account_field_name> is null)
						// or sub_product_code = '<subProductCode>' and <account_field_name> in (account_no_list)

						if (!productService.isUserAccountCheckRequired(productCode, subProductCode))
						{
							subProductFilter = new Filter();
							if (isGlobal)
							{
								subProductFilter.setGlobal(true);
							}
							subProductFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							filter.add(subProductFilter);
							hasAccountFilter = true;
						}
						else
						{
							subProductRequiringAccount.add(new StringValue(subProductCode));

							accountNullFilter = new Filter();
							if (isGlobal)
							{
								accountNullFilter.setGlobal(true);
							}
							accountNullFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
							accountNullFilter.addIsNull(accountFieldName);
							filter.add(accountNullFilter);
							hasAccountFilter = true;
							// create a new filter for
							// account
							accountFilter = new Filter();
							if (isGlobal)
							{
								accountFilter.setGlobal(true);
							}
							accountNoList = getAvailableAccounts(userAccounts, subProductCode, entity);
							if (accountNoList.size() > 0)
							{
								if (isGlobal)
								{
									accountFilter.setGlobal(true);
								}
								accountFilter.add("sub_product_code", Criteria.EQUAL, subProductCode);
								accountFilter.addIn(accountFieldName, (StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
								// then depends on the entity, add the entity checking
								accountFilter.add("entity", Criteria.EQUAL, entity.getAbbv_name().getStringValue());
								filter.add(accountFilter);
								hasAccountFilter = true;
							}
						}
					}
				}
				else
				{
					// create a new filter for
					// account
					accountFilter = new Filter();
					if (isGlobal)
					{
						accountFilter.setGlobal(true);
					}
					// Only this entity's accounts are used. With none, the empty IN is left out and every
					// row of the entity matches.
					accountNoList = getAvailableAccounts(userAccounts, productCode, entity);
					accountFilter.add("product_code", Criteria.EQUAL, productCode);
					accountFilter.addIn(accountFieldName, (StringValue[]) accountNoList.toArray(new StringValue[accountNoList.size()]));
					// then depends on the entity, add the entity checking
					accountFilter.add("entity", Criteria.EQUAL, entity.getAbbv_name().getStringValue());
					filter.add(accountFilter);
					hasAccountFilter = true;
				}

				// check for the list of entities that do not have any accounts
				if (accounts.get(entity.getEntity_id().getValue()) == null)
				{
					// Stored by abbreviated name, the same value the entity column is compared
					// with in the other branches.
					entitiesWithoutAccount.add(new StringValue(entity.getAbbv_name().getValue()));
				}

			}

		}
		
		// check if any of the entity does not have any accounts assigned, add the entities to the filter
		if (entitiesWithoutAccount.size() > 0)
		{
			// Example: with entity E2 lacking accounts and sub-product B needing a check, the
			// branch is (entity IN E2 and sub_product_code NOT IN B), so E2 rows of any other code
			// pass it and E2 rows of B do not.
			if (hasAccountFilter)
			{
				entityWithoutAccountsFilter = new Filter();
				if (isGlobal)
				{
					entityWithoutAccountsFilter.setGlobal(true);
				}
				entityWithoutAccountsFilter.addIn("entity", (StringValue[]) entitiesWithoutAccount.toArray(new StringValue[entitiesWithoutAccount.size()]));
				entityWithoutAccountsFilter.addNotIn("sub_product_code",
						(StringValue[]) subProductRequiringAccount.toArray(new StringValue[subProductRequiringAccount.size()]));
				filter.add(entityWithoutAccountsFilter);
			}
		}

		// Registered even when no branch was built, as when accountFieldName is null.
		addFilter(filter);

	}

	/**
	 * Gathers, per entity, the sub-products of productCode that both the entity's ACL and the user
	 * allow. For each entity with such codes it adds to the caller's filter a sub-filter: entity =
	 * abbreviated name and sub_product_code IN those codes. The user check passes with product
	 * permission for the entity's group or for "global". Returns the union of codes over all
	 * entities; isGlobal applies only to the sub-filters.
	 */
	protected Set<String> buildEntitySubproductFilter(GTPUser user, GTPAccessControlList userAcl, Filter filter, boolean isGlobal)
	{
		String subProductCode;
		Set<String> subProductset = new HashSet<String>();
		// build entitiies filter
		StringBuffer entityGroup = new StringBuffer();
		GTPAccessControlList entityAcl;
		try
		{
			// iterate the entities, and then add the entity filter and a sub filter that contains the list of sub products concerned for that entity
			for (Iterator itr = user.getEntities().iterator(); itr.hasNext();)
			{
				
				List subProductList = new ArrayList();
				Entity entity = (Entity) itr.next();

				// The group key is the company abbreviation, '/', then the entity abbreviation, so
				// company C and entity E give "C/E". The buffer is cleared at the end of each
				// pass; otherwise the second entity would give "C/E1C/E2".
				entityGroup.append(entity.getCompany_abbv_name().getStringValue()).append('/').append(entity.getAbbv_name().getValue());

				Filter entityFilter = new Filter();
				if (isGlobal)
				{
					entityFilter.setGlobal(true);
				}
				
				for (Iterator iterator = ProductFactory.getSubProductCode(productCode).iterator(); iterator.hasNext();)
				{
					subProductCode = (String) iterator.next();

					// The entity ACL is fetched again for each sub-product, from the entity's id,
					// company and names.
					entityAcl = EntityFile.getACL(entity.getEntity_id().getStringValue(), entity.getCompany_abbv_name().getStringValue(),
							entity.getCompany_id().getStringValue(), entity.getAbbv_name().getStringValue());

					String permission = GTPSecurityCheck.getProductPermission(productCode, subProductCode, GTPSecurity.isCustomer(user)
							|| GTPSecurity.isCounterparty(user));

					if (entityAcl.hasPermission(permission, GTPSecurity.getGroup(entityGroup.toString())))
					{
						// check whether the user has the sub product permission for this entity or globally
						if (GTPSecurityCheck.hasProductPermission(userAcl, user.getCompanyType(), productCode, subProductCode, entityGroup.toString())
								|| GTPSecurityCheck.hasProductPermission(userAcl, user.getCompanyType(), productCode, subProductCode, "global"))
						{

							subProductList.add(new StringValue(subProductCode));
							subProductset.add(subProductCode);
						}

					}
				}

				if (subProductList.size() > 0)
				{

					entityFilter.add("entity", Criteria.EQUAL, entity.getAbbv_name().getStringValue());

					entityFilter.addIn("sub_product_code", (StringValue[]) subProductList.toArray(new StringValue[subProductList.size()]));
					filter.add(entityFilter);
				}
				// reset string buffer
				entityGroup.setLength(0);
			}
		}

		catch (Exception e)
		{
			// As in buildSubproductFilter the error is wrapped, not thrown: the codes gathered so
			// far are returned, and the entity being handled may get no sub-filter.
			new GTPException(e);
		}
		return subProductset;
	}

}
