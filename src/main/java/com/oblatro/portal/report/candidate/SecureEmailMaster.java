/*
 * Builds the master-level report candidate for secure email (SE). The constructor loads the master
 * product class by reflection, adds a global product_code = SE filter and sets the product code.
 * getReference handles only MainBank, through the bank_master candidate, and passes every other
 * prefix to Master. Field names are mapped to master columns, and permission depends on company
 * type as in the transaction candidate. buildAccountFilter relies on getAvailableAccounts to limit
 * rows to the accounts the user has enabled for a sub product.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecureEmailMaster extends Master {

	// Private constants ---------------------------------------------------------------------------

	/** The logger associated to this class */
	private static final Logger LOG = LoggerFactory
			.getLogger(SecureEmailMaster.class);
	
	// Constructors --------------------------------------------------------------------------------
	
	/**
	 * Constructor
	 */
	protected SecureEmailMaster() {
		super("secure_email_master");

		try {
			// Any failure while loading or instantiating the master class is logged as a warning
			// and does not stop construction.
			type = CandidateFactory.class.getClassLoader().loadClass(
					"com.oblatro.portal.product.se.common.MasterSecureEmail");
			instance = (BulkObject) type.newInstance();
		} catch (final Exception ex) {
			LOG.warn("[Candidate SecureEmailMaster] The product SecureEmailMaster was not found " +
					"in the classpath.");
		}
		// This global filter keeps the candidate limited to SE rows whatever the report adds.
		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.add("product_code", Criteria.EQUAL, "SE");
		filters.add(filter);

		this.productCode = "SE";
	}

	// Public methods ------------------------------------------------------------------------------
	
	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getAliases()
	 */
	@Override
	public String[] getAliases() {
		Vector aliases = new Vector(3);
		aliases.add("SecureEmailMaster");
		aliases.add("secure_email_master");
		aliases.add("SE");
		return (String[]) aliases.toArray(new String[aliases.size()]);
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getReference(String)
	 */
	@Override
	public ReferenceField getReference(final String name) {
		// The name must contain '@'. Matching here is case-sensitive, so "mainbank@name" is passed
		// to Master.
		final String refName = name.substring(0, name.indexOf('@'));
		
		if (refName.equals("MainBank")) {
			// The bank rows are narrowed to role_code 01 and joined on ref_id alone, with no
			// tnx_id condition.
			Candidate bankCandidate = CandidateFactory.newCandidate("bank_master");
			
			Filter filter = new Filter();
			filter.setGlobal(true);
			filter.add("role_code", Criteria.EQUAL, "01");
			bankCandidate.addFilter(filter);
			
			filter = new Filter();
			filter.addJoin("ref_id", bankCandidate, "ref_id", "MainBank");

			return new ReferenceField("MainBank", bankCandidate
					.getField(new Column(name.substring(name.indexOf('@') + 1))), bankCandidate,
					filter);
		}
		return super.getReference(name);
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(String)
	 */
	public String getTranslatedFieldName(String fieldName) {
		// Beyond the transaction mappings, creation_date maps to appl_date, se_act_no to
		// applicant_act_no and se_bank_reference to bo_ref_id. Unknown names are returned
		// unchanged.
		if (fieldName.equals("amt")) {
			return "se_amt";
		} else if (fieldName.equals("cur_code")) {
			return "se_cur_code";
		} else if (fieldName.equals("iss_date")) {
			return "exec_date";
		} else if (fieldName.equals("creation_date")) {
			return "appl_date";
		} else if (fieldName.equals("account_name")) {
			return ProductFactory.getTnxAccountName(this.productCode);
		} else if (fieldName.equals("se_act_no")) {	
			return "applicant_act_no";
		} else if(fieldName.equals("se_bank_reference")){	
			return "bo_ref_id";
		} else {
			return fieldName;
		}
	}

	/**
	 * @see com.oblatro.portal.report.candidate.Candidate#hasPermission(org.apache.turbine.util.RunData)
	 * Company type 03 needs the "se_access" permission, company types 01 and 02 need the
	 * "tradeadmin_se_access" permission; any other company type has no access.
	 */
	public boolean hasPermission(final RunData runData) {
		// runData must be a GTPRunData. Type 03 needs se_access, types 01 and 02 need
		// tradeadmin_se_access, and anything else, including null, is refused.
		final GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
					"se_access", ((GTPUser) runData.getUser()).getEntities());
		}
		else if ("01".equals(user.getCompanyType())
				|| "02".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
					"tradeadmin_se_access", ((GTPUser) runData.getUser()).getEntities());
		}
		return false;
	}	

	// PrivateProtected methods ---------------------------------------------------------------------

	/**
	 * Builds account filter based on user accounts
	 * 
	 * @param user
	 *            User
	 * @param saleTypeCode
	 *            Sub product code
	 */
	private void buildAccountFilter(final GTPUser user, final String saleTypeCode) {
		// Produces a global OR: (sub_product_code = saleTypeCode AND applicant_act_no IN the
		// user's accounts) OR applicant_act_no IS NULL. When no account qualifies, the first
		// branch becomes sub_product_code plus a null account, so only rows without an account
		// pass.
		final String accountFieldName = "applicant_act_no";

		List accountNoList = new ArrayList();

		Filter filter = new Filter();
		filter.setGlobal(true);
		filter.setOr(true);

		this.addFilter(filter);

		Filter accountFilter = new Filter();

		// user.getAccounts() must not be null, because getAvailableAccounts dereferences it
		// straight away.
		accountNoList = getAvailableAccounts(user.getAccounts(), saleTypeCode);

		if (accountNoList.size() > 0) {
			accountFilter.add("sub_product_code", Criteria.EQUAL, saleTypeCode);
			accountFilter.addIn(accountFieldName, (StringValue[]) accountNoList
					.toArray(new StringValue[accountNoList.size()]));
		} else {
			accountFilter.add("sub_product_code", Criteria.EQUAL, saleTypeCode);
			accountFilter.addIsNull(accountFieldName);
		}

		filter.add(accountFilter);
		filter.addIsNull("applicant_act_no");
	}
	
	/**
	 * Returns available account list for a given user and product code
	 * 
	 * @param userAccounts
	 *            UserAccountSet
	 * @param product
	 *            Product code
	 * @return Account list for the current product code
	 */
	private List getAvailableAccounts(final UserAccountSet userAccounts, final String product) {
		final List accountNoList = new ArrayList();

		// The map is keyed by entity id, and each value is a map keyed by account id; both loops
		// cast the keys to Integer.
		final Map entities = userAccounts.getUserAccounts();

		for (final Iterator it = entities.keySet().iterator(); it.hasNext();) {
			final Integer entitiesId = (Integer) it.next();

			for (final Iterator itr = ((Map) entities.get(entitiesId)).keySet().iterator(); itr
					.hasNext();) {
				final Integer accountId = (Integer) itr.next();
				// Products the account is enabled for
				final List accountProducts = userAccounts.getAccountProperties(accountId,
						entitiesId, "product");

				// An account qualifies when its "product" properties include productCode + ":" +
				// product. For example, with sub product "ABC" the required entry is "SE:ABC".
				if (accountProducts.contains(this.productCode + ":" + product)) {
					// The account number is wrapped in a StringValue so the list can go straight
					// to addIn. An account listed under two entities is added twice.
					accountNoList.add(new StringValue((userAccounts
							.getAccounts().get(accountId).getAccount_no()).getStringValue()));
				}
			}
		}
		return accountNoList;
	}
}
