/*
 * Extends the database company manager so that each company also stores and loads extra settings
 * kept as parameter rows, keyed by a fixed branch code, the company id and a parameter id. Company
 * types in CUSTOMER_COUNTERPARTY_TYPE_LIST use parameter sets P951 (identifier, address, e-mail
 * and control settings) and P953 (legal id and file-handling settings). Other types use P952,
 * which holds address fields only. Writes call the base class first and then save the parameter
 * rows. Reads of live companies try the application cache first; on a miss they load the base
 * record, overlay the parameter values and cache the result, while update and remove evict the
 * cached entry and the transaction (Tnx) variants work on transaction-keyed rows without any
 * cache.
 */
package com.oblatro.portal.services.security.db;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ParameterKeyTnx;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPCompanyTnx;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.turbine.Turbine;

public class DBCompanyManagerWithParam extends DBCompanyManager
{
	/**
	 * Every parameter key built in this class uses this branch code, so all rows read, written or
	 * deleted here share it and differ only by company id, parameter id and, for Tnx rows,
	 * transaction fields.
	 */
	private static final String	BRCH_CODE									= "00001";
	/**
	 * Keys into the company's perm map (setPerm/getPerm). ACTV_FLAG through RETENTION_PERIOD map
	 * to P951 columns DATA_7, DATA_6, DATA_8, DATA_9 and DATA_10 respectively, so the column order
	 * differs from the declaration order.
	 */
	private static final String	ACTV_FLAG									= "actv_flag";
	private static final String	DUAL_CONTROL								= "dual_control";
	private static final String	PASSAWORD_EXPIRY							= "password_expiry";
	private static final String	ATTACHMENT_MAX_UPLOAD_SIZE					= "attachment_max_upload_size";
	private static final String	RETENTION_PERIOD							= "retention_period";
	/**
	 * The P953 keys map in this order: legal id type DATA_1, legal id number DATA_2, country of
	 * legal id DATA_3, then this key DATA_4, bulk authorize limit DATA_5, auto forward date
	 * DATA_6, and so on through DATA_13; county and country name use DATA_14 and DATA_15.
	 */
	private static final String	AUTHORIZE_OWN_TRANSACTION					= "authorize_own_transaction";
	private static final String	BULK_AUTHORIZE_LIMIT						= "bulk_authorize_limit";
	private static final String	AUTO_FWD_DATE								= "auto_fwd_date";
	private static final String	LEGAL_ID_TYPE								= "legal_id_type";
	private static final String	LEGAL_ID_NO									= "legal_id_no";
	private static final String	COUNTRY_LEGALID								= "country_legalid";
	private static final String	CHECK_FILE_HASH_VALUE						= "check_file_hash_value";
	private static final String	CHECK_DUPLICATE_FILE						= "check_duplicate_file";
	private static final String	CHECK_DUPLICATE_CUST_REF					= "check_duplicate_cust_ref";
	private static final String	FILE_ENCRYPTION_METHOD						= "file_encryption_method";
	private static final String	REJECT_FILE_ON_ERROR						= "reject_file_on_error";
	private static final String	MERGE_DEMERGE_ALLOWED						= "merge_demerge_allowed";
	private static final String	BULK_DRAFT_ON_ERROR							= "bulk_draft_on_error";
	private static final String	COUNTY										= "county";
	private static final String	COUNTRY_NAME								= "country_name";

	/**
	 * The parameter rows are keyed on company.getIdAsInt(), so they are written only after the
	 * base record has been added; if the base call throws, no parameter row is saved. The cache is
	 * not touched here.
	 */
	@Override
	public void addCompany(final GTPCompany company) throws GTPException
	{
		super.addCompany(company);
		updateParamDatas(company);
		updateParamDatasExt(company);
	}

	/**
	 * Same sequence against the transaction tables. Both helpers copy the transaction id, status
	 * and type codes into the key and the maker and checker fields into the saved row.
	 */
	@Override
	public void addCompanyTnx(final GTPCompanyTnx companyTnx) throws GTPException
	{
		super.addCompanyTnx(companyTnx);
		updateParamDatasTnx(companyTnx);
		updateParamDatasExtTnx(companyTnx);
	}

	/**
	 * Deletes the base record first and then the single P951 or P952 row chosen by company type.
	 * The cached object is evicted last, so an exception in either delete leaves the cache entry
	 * in place.
	 */
	@Override
	public void remove(final GTPCompany company) throws GTPException
	{
		super.remove(company);
		final ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(company.getIdAsInt());
		pKey.setParm_id(DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType()) ? "P951" : "P952");
		ParameterData.delete(pKey);

		//Remove company Object from cache
		clearCompanyObjectCache(company);
	}

	/**
	 * Cache-aside read. On a hit, the cached object is returned as is, with no database read and
	 * no parameter overlay. On a miss, the base record is loaded, P951/P952 values are overlaid
	 * and then P953 values, and the object is cached under the decimal string of the id, so id 42
	 * is stored under "42".
	 */
	@Override
	public GTPCompany retrieve(final int companyId) throws GTPException
	{
		GTPCompany result = FAOApplicationCacheUtils.getCompanyDetails(companyId);
		if(result == null)
		{
			result = super.retrieve(companyId);
			fillAdditionalFields(result);
			fillAdditionalFieldsExt(result);
			//Add company Object to cache
			addCompanyObjectToCache(Integer.toString(companyId), result);
		}
		return result;
	}

	/**
	 * Same flow as the id lookup, but both the cache lookup and the cache insert use the
	 * abbreviated name as the key.
	 */
	@Override
	public GTPCompany retrieve(final String companyAbbvName) throws GTPException, CompanyNotFoundException
	{
		GTPCompany result = FAOApplicationCacheUtils.getCompanyDetails(companyAbbvName);
		if(result == null)
		{
			result = super.retrieve(companyAbbvName);

			fillAdditionalFields(result);
			fillAdditionalFieldsExt(result);
			//Add company Object to cache
			addCompanyObjectToCache(companyAbbvName, result);
		}
		return result;
	}

	/**
	 * Transaction copies are never cached, so every call reads the base record and both parameter
	 * sets again.
	 */
	@Override
	public GTPCompanyTnx retrieveTnx(final String companyAbbvName) throws GTPException, CompanyNotFoundException
	{
		final GTPCompanyTnx result = super.retrieveTnx(companyAbbvName);
		fillAdditionalFieldsTnx(result);
		fillAdditionalFieldsExtTnx(result);
		return result;
	}

	/**
	 * Rewrites the base record and then both parameter sets. The cache is cleared only afterwards,
	 * so the next retrieve reloads the saved values rather than the old cached object.
	 */
	@Override
	public void update(final GTPCompany company) throws GTPException
	{
		super.update(company);
		updateParamDatas(company);
		updateParamDatasExt(company);
		//Remove company Object from cache
		clearCompanyObjectCache(company);
	}

	/**
	 * Loads the P953 rows only for customer/counterparty types; any other type returns without
	 * reading anything.
	 */
	private void fillAdditionalFieldsExt(final GTPCompany company) throws GTPException
	{
		final ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(company.getIdAsInt());
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType()))
		{
			pKey.setParm_id("P953");
			// Every row of the set is applied in turn, so when several rows exist, later rows
			// overwrite earlier ones for the same perm key. An empty list leaves the company
			// unchanged.
			final List<ParameterData> pDatas = ParameterData.retrieveAllParameterSet(pKey);
			for (final Iterator ite = pDatas.iterator(); ite.hasNext();)
			{
				final ParameterData pData = (ParameterData) ite.next();
				// "**" is treated as a skip marker: that column leaves any existing perm value
				// untouched. A null column is not "**", so setPerm is called with null.
				if (!"**".equals(pData.getData("DATA_1")))
				{
					company.setPerm(LEGAL_ID_TYPE, pData.getData("DATA_1"));
				}
				if (!"**".equals(pData.getData("DATA_2")))
				{
					company.setPerm(LEGAL_ID_NO, pData.getData("DATA_2"));
				}
				if (!"**".equals(pData.getData("DATA_3")))
				{
					company.setPerm(COUNTRY_LEGALID, pData.getData("DATA_3"));
				}
				if (!"**".equals(pData.getData("DATA_4")))
				{
					company.setPerm(AUTHORIZE_OWN_TRANSACTION, pData.getData("DATA_4"));
				}
				if (!"**".equals(pData.getData("DATA_5")))
				{
					company.setPerm(BULK_AUTHORIZE_LIMIT, pData.getData("DATA_5"));
				}
				if (!"**".equals(pData.getData("DATA_6")))
				{
					company.setPerm(AUTO_FWD_DATE, pData.getData("DATA_6"));
				}
				if (!"**".equals(pData.getData("DATA_7")))
				{
					company.setPerm(CHECK_FILE_HASH_VALUE, pData.getData("DATA_7"));
				}
				if (!"**".equals(pData.getData("DATA_8")))
				{
					company.setPerm(CHECK_DUPLICATE_FILE, pData.getData("DATA_8"));
				}
				if (!"**".equals(pData.getData("DATA_9")))
				{
					company.setPerm(CHECK_DUPLICATE_CUST_REF, pData.getData("DATA_9"));
				}
				if (!"**".equals(pData.getData("DATA_10")))
				{
					company.setPerm(FILE_ENCRYPTION_METHOD, pData.getData("DATA_10"));
				}
				if (!"**".equals(pData.getData("DATA_11")))
				{
					company.setPerm(REJECT_FILE_ON_ERROR, pData.getData("DATA_11"));
				}
				if (!"**".equals(pData.getData("DATA_12")))
				{
					company.setPerm(MERGE_DEMERGE_ALLOWED, pData.getData("DATA_12"));
				}
				if (!"**".equals(pData.getData("DATA_13")))
				{
					company.setPerm(BULK_DRAFT_ON_ERROR, pData.getData("DATA_13"));
				}
				if (!"**".equals(pData.getData("DATA_14")))
				{
					company.setPerm(COUNTY, pData.getData("DATA_14"));
				}
				if (!"**".equals(pData.getData("DATA_15")))
				{
					company.setPerm(COUNTRY_NAME, pData.getData("DATA_15"));
				}
			}
		}
	}

	/**
	 * Same P953 column-to-perm mapping as the live version, but the key also carries the
	 * transaction id, status code and type code. Only the row set belonging to that transaction
	 * state is read.
	 */
	private void fillAdditionalFieldsExtTnx(final GTPCompanyTnx company) throws GTPException
	{
		final ParameterKeyTnx pKey = new ParameterKeyTnx();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(company.getIdAsInt());

		pKey.getTnx_id().setValue(company.getTnxId());
		pKey.getTnx_stat_code().setValue(company.getTnxStatCode());
		pKey.getTnx_type_code().setValue(company.getTnxTypeCode());

		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType()))
		{
			pKey.setParm_id("P953");
			final Vector pDatas = ParameterDataTnx.retrieveAllParameterSet(pKey);
			for (final Iterator ite = pDatas.iterator(); ite.hasNext();)
			{
				final ParameterData pData = (ParameterData) ite.next();
				if (!"**".equals(pData.getData("DATA_1")))
				{
					company.setPerm(LEGAL_ID_TYPE, pData.getData("DATA_1"));
				}
				if (!"**".equals(pData.getData("DATA_2")))
				{
					company.setPerm(LEGAL_ID_NO, pData.getData("DATA_2"));
				}
				if (!"**".equals(pData.getData("DATA_3")))
				{
					company.setPerm(COUNTRY_LEGALID, pData.getData("DATA_3"));
				}
				if (!"**".equals(pData.getData("DATA_4")))
				{
					company.setPerm(AUTHORIZE_OWN_TRANSACTION, pData.getData("DATA_4"));
				}
				if (!"**".equals(pData.getData("DATA_5")))
				{
					company.setPerm(BULK_AUTHORIZE_LIMIT, pData.getData("DATA_5"));
				}
				if (!"**".equals(pData.getData("DATA_6")))
				{
					company.setPerm(AUTO_FWD_DATE, pData.getData("DATA_6"));
				}
				if (!"**".equals(pData.getData("DATA_7")))
				{
					company.setPerm(CHECK_FILE_HASH_VALUE, pData.getData("DATA_7"));
				}
				if (!"**".equals(pData.getData("DATA_8")))
				{
					company.setPerm(CHECK_DUPLICATE_FILE, pData.getData("DATA_8"));
				}
				if (!"**".equals(pData.getData("DATA_9")))
				{
					company.setPerm(CHECK_DUPLICATE_CUST_REF, pData.getData("DATA_9"));
				}
				if (!"**".equals(pData.getData("DATA_10")))
				{
					company.setPerm(FILE_ENCRYPTION_METHOD, pData.getData("DATA_10"));
				}
				if (!"**".equals(pData.getData("DATA_11")))
				{
					company.setPerm(REJECT_FILE_ON_ERROR, pData.getData("DATA_11"));
				}
				if (!"**".equals(pData.getData("DATA_12")))
				{
					company.setPerm(MERGE_DEMERGE_ALLOWED, pData.getData("DATA_12"));
				}
				if (!"**".equals(pData.getData("DATA_13")))
				{
					company.setPerm(BULK_DRAFT_ON_ERROR, pData.getData("DATA_13"));
				}
				if (!"**".equals(pData.getData("DATA_14")))
				{
					company.setPerm(COUNTY, pData.getData("DATA_14"));
				}
				if (!"**".equals(pData.getData("DATA_15")))
				{
					company.setPerm(COUNTRY_NAME, pData.getData("DATA_15"));
				}
			}
		}
	}

	/**
	 * Transaction counterpart of fillAdditionalFields, with one addition: for customer types it
	 * also reads per-programme condition columns whose positions come from configuration.
	 */
	private void fillAdditionalFieldsTnx(final GTPCompanyTnx company) throws GTPException
	{
		final ParameterKeyTnx pKey = new ParameterKeyTnx();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(company.getIdAsInt());

		pKey.getTnx_id().setValue(company.getTnxId());
		pKey.getTnx_stat_code().setValue(company.getTnxStatCode());
		pKey.getTnx_type_code().setValue(company.getTnxTypeCode());

		// The programme names are read from the Turbine configuration list "fscm.programmes" once
		// per call, before any rows are fetched.
		final List programmes = Turbine.getConfiguration().getList("fscm.programmes");

		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType()))
		{
			pKey.setParm_id("P951");
			// Each P951 row first fills the fixed fields, using the same "**" skip rule as the
			// other fill methods.
			final Vector pDatas = ParameterDataTnx.retrieveAllParameterSet(pKey);
			for (final Iterator ite = pDatas.iterator(); ite.hasNext();)
			{
				final ParameterData pData = (ParameterData) ite.next();
				if (!"**".equals(pData.getData("DATA_11")))
				{
					company.setPerm("bei", pData.getData("DATA_11"));
				}
				if (!"**".equals(pData.getData("DATA_12")))
				{
					company.setPerm("street_name", pData.getData("DATA_12"));
				}
				if (!"**".equals(pData.getData("DATA_13")))
				{
					company.setPerm("post_code", pData.getData("DATA_13"));
				}
				if (!"**".equals(pData.getData("DATA_14")))
				{
					company.setPerm("town_name", pData.getData("DATA_14"));
				}
				if (!"**".equals(pData.getData("DATA_15")))
				{
					company.setPerm("country_sub_div", pData.getData("DATA_15"));
				}
				if (!"**".equals(pData.getData("DATA_16")))
				{
					company.setPerm("crm_email", pData.getData("DATA_16"));
				}
				if (!"**".equals(pData.getData("DATA_6")))
				{
					company.setPerm(DUAL_CONTROL, pData.getData("DATA_6"));
				}
				if (!"**".equals(pData.getData("DATA_7")))
				{
					company.setPerm(ACTV_FLAG, pData.getData("DATA_7"));
				}
				if (!"**".equals(pData.getData("DATA_8")))
				{
					company.setPerm(PASSAWORD_EXPIRY, pData.getData("DATA_8"));
				}
				if (!"**".equals(pData.getData("DATA_9")))
				{
					company.setPerm(ATTACHMENT_MAX_UPLOAD_SIZE, pData.getData("DATA_9"));
				}
				if (!"**".equals(pData.getData("DATA_10")))
				{
					company.setPerm(RETENTION_PERIOD, pData.getData("DATA_10"));
				}

				// For each programme, the column number comes from the resource
				// "fscm.company.parameter.<program>.conditions". If programme "p1" has that
				// resource set to "17", DATA_17 is copied into perm "conditions_p1" unless it is
				// "**". The lookup is repeated for the value itself.
				for (final Iterator ite2 = programmes.iterator(); ite2.hasNext();)
				{
					final String program = (String) ite2.next();
					if (!"**".equals(pData.getData("DATA_"
							+ JetspeedResources.getString("fscm.company.parameter." + program + ".conditions"))))
					{
						company.setPerm("conditions_" + program, pData.getData("DATA_"
								+ JetspeedResources.getString("fscm.company.parameter." + program + ".conditions")));
					}
				}

			}
		}
		else
		{
			// Non-customer types read only the four address columns DATA_12 to DATA_15 from P952,
			// matching what updateParamDatasTnx writes for them.
			pKey.setParm_id("P952");
			final Vector pDatas = ParameterDataTnx.retrieveAllParameterSet(pKey);
			for (final Iterator ite = pDatas.iterator(); ite.hasNext();)
			{
				final ParameterData pData = (ParameterData) ite.next();
				if (!"**".equals(pData.getData("DATA_12")))
				{
					company.setPerm("street_name", pData.getData("DATA_12"));
				}
				if (!"**".equals(pData.getData("DATA_13")))
				{
					company.setPerm("post_code", pData.getData("DATA_13"));
				}
				if (!"**".equals(pData.getData("DATA_14")))
				{
					company.setPerm("town_name", pData.getData("DATA_14"));
				}
				if (!"**".equals(pData.getData("DATA_15")))
				{
					company.setPerm("country_sub_div", pData.getData("DATA_15"));
				}
			}
		}
	}

	/**
	 * Builds one parameter row and saves it under a key chosen by company type. This covers every
	 * type, unlike the P953 writer.
	 */
	private void updateParamDatas(final GTPCompany company) throws GTPException
	{
		final ParameterData pData = new ParameterData();
		final ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(company.getIdAsInt());
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType()))
		{
			pKey.setParm_id("P951");
			// The identifier, address and CRM e-mail come from the company getters, while the
			// control settings come from the perm map. Each perm value under these keys must be a
			// String or null, otherwise the cast throws ClassCastException before anything is
			// saved.
			pData.putData("DATA_11", company.getBei());
			pData.putData("DATA_12", company.getStreet_name());
			pData.putData("DATA_13", company.getPost_code());
			pData.putData("DATA_14", company.getTown_name());
			pData.putData("DATA_15", company.getCountry_sub_div());
			pData.putData("DATA_16", company.getCRMEmail());
			pData.putData("DATA_6", (String) company.getPerm(DUAL_CONTROL));
			pData.putData("DATA_7", (String) company.getPerm(ACTV_FLAG));
			pData.putData("DATA_8", (String) company.getPerm(PASSAWORD_EXPIRY));
			pData.putData("DATA_9", (String) company.getPerm(ATTACHMENT_MAX_UPLOAD_SIZE));
			pData.putData("DATA_10", (String) company.getPerm(RETENTION_PERIOD));
		}
		else
		{
			// For non-customer types, only the four address columns are written, into P952.
			pKey.setParm_id("P952");
			pData.putData("DATA_12", company.getStreet_name());
			pData.putData("DATA_13", company.getPost_code());
			pData.putData("DATA_14", company.getTown_name());
			pData.putData("DATA_15", company.getCountry_sub_div());
		}
		// The key is attached just before save, after all columns have been filled.
		pData.setKeys(pKey);
		pData.save();
	}

	/**
	 * Writes the P953 row only for customer/counterparty types. For other types no row is built or
	 * saved, so their P953 data is neither created nor changed here.
	 */
	private void updateParamDatasExt(final GTPCompany company) throws GTPException
	{
		final ParameterData pData = new ParameterData();
		final ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(company.getIdAsInt());
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType()))
		{
			pKey.setParm_id("P953");
			// DATA_1 to DATA_13 come from perm entries (each must be a String or null because of
			// the cast), while DATA_14 and DATA_15 come from the county and country name getters.
			pData.putData("DATA_1", (String) company.getPerm(LEGAL_ID_TYPE));
			pData.putData("DATA_2", (String) company.getPerm(LEGAL_ID_NO));
			pData.putData("DATA_3", (String) company.getPerm(COUNTRY_LEGALID));
			pData.putData("DATA_4", (String) company.getPerm(AUTHORIZE_OWN_TRANSACTION));
			pData.putData("DATA_5", (String) company.getPerm(BULK_AUTHORIZE_LIMIT));
			pData.putData("DATA_6", (String) company.getPerm(AUTO_FWD_DATE));
			pData.putData("DATA_7", (String) company.getPerm(CHECK_FILE_HASH_VALUE));
			pData.putData("DATA_8", (String) company.getPerm(CHECK_DUPLICATE_FILE));
			pData.putData("DATA_9", (String) company.getPerm(CHECK_DUPLICATE_CUST_REF));
			pData.putData("DATA_10", (String) company.getPerm(FILE_ENCRYPTION_METHOD));
			pData.putData("DATA_11", (String) company.getPerm(REJECT_FILE_ON_ERROR));
			pData.putData("DATA_12", (String) company.getPerm(MERGE_DEMERGE_ALLOWED));
			pData.putData("DATA_13", (String) company.getPerm(BULK_DRAFT_ON_ERROR));
			pData.putData("DATA_14", company.getCounty());
			pData.putData("DATA_15", company.getCountry_name());
			pData.setKeys(pKey);
			pData.save();
		}
	}

	/**
	 * Transaction version of updateParamDatasExt. The key adds status, type and transaction id,
	 * and the row records checker time and id, maker id and return comments; all of these are set
	 * before the type check.
	 */
	private void updateParamDatasExtTnx(final GTPCompanyTnx companyTnx) throws GTPException
	{
		final ParameterDataTnx pData = new ParameterDataTnx();
		final ParameterKeyTnx pKey = new ParameterKeyTnx();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(companyTnx.getIdAsInt());
		pKey.getTnx_stat_code().setValue(companyTnx.getTnxStatCode());
		pKey.getTnx_type_code().setValue(companyTnx.getTnxTypeCode());
		pKey.getTnx_id().setValue(companyTnx.getTnxId());
		pData.setChecker_dttm(companyTnx.getCheckerDateTime());
		pData.setChecker_id(companyTnx.getCheckerId());
		pData.setMaker_id(companyTnx.getMakerId());
		pData.setReturn_comments(companyTnx.getReturnComments());
		// Only customer types reach save, so for other types the prepared key and maker/checker
		// data are discarded.
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyTnx.getType()))
		{
			pKey.setParm_id("P953");
			pData.putData("DATA_1", (String) companyTnx.getPerm(LEGAL_ID_TYPE));
			pData.putData("DATA_2", (String) companyTnx.getPerm(LEGAL_ID_NO));
			pData.putData("DATA_3", (String) companyTnx.getPerm(COUNTRY_LEGALID));
			pData.putData("DATA_4", (String) companyTnx.getPerm(AUTHORIZE_OWN_TRANSACTION));
			pData.putData("DATA_5", (String) companyTnx.getPerm(BULK_AUTHORIZE_LIMIT));
			pData.putData("DATA_6", (String) companyTnx.getPerm(AUTO_FWD_DATE));
			pData.putData("DATA_7", (String) companyTnx.getPerm(CHECK_FILE_HASH_VALUE));
			pData.putData("DATA_8", (String) companyTnx.getPerm(CHECK_DUPLICATE_FILE));
			pData.putData("DATA_9", (String) companyTnx.getPerm(CHECK_DUPLICATE_CUST_REF));
			pData.putData("DATA_10", (String) companyTnx.getPerm(FILE_ENCRYPTION_METHOD));
			pData.putData("DATA_11", (String) companyTnx.getPerm(REJECT_FILE_ON_ERROR));
			pData.putData("DATA_12", (String) companyTnx.getPerm(MERGE_DEMERGE_ALLOWED));
			pData.putData("DATA_13", (String) companyTnx.getPerm(BULK_DRAFT_ON_ERROR));
			pData.putData("DATA_14", companyTnx.getCounty());
			pData.putData("DATA_15", companyTnx.getCountry_name());
			pData.setKeys(pKey);
			pData.save();
		}

	}

	/**
	 * Transaction version of updateParamDatas. It additionally writes one configured condition
	 * column per programme, the inverse of the read in fillAdditionalFieldsTnx.
	 */
	private void updateParamDatasTnx(final GTPCompanyTnx companyTnx) throws GTPException
	{
		final ParameterDataTnx pData = new ParameterDataTnx();
		final ParameterKeyTnx pKey = new ParameterKeyTnx();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(companyTnx.getIdAsInt());

		// The transaction key fields and the maker/checker fields are set for both branches, so
		// P952 rows also carry them.
		pKey.getTnx_stat_code().setValue(companyTnx.getTnxStatCode());
		pKey.getTnx_type_code().setValue(companyTnx.getTnxTypeCode());
		pKey.getTnx_id().setValue(companyTnx.getTnxId());
		pData.setChecker_dttm(companyTnx.getCheckerDateTime());
		pData.setChecker_id(companyTnx.getCheckerId());
		pData.setMaker_id(companyTnx.getMakerId());
		pData.setReturn_comments(companyTnx.getReturnComments());

		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(companyTnx.getType()))
		{
			pKey.setParm_id("P951");
			pData.putData("DATA_11", companyTnx.getBei());
			pData.putData("DATA_12", companyTnx.getStreet_name());
			pData.putData("DATA_13", companyTnx.getPost_code());
			pData.putData("DATA_14", companyTnx.getTown_name());
			pData.putData("DATA_15", companyTnx.getCountry_sub_div());
			pData.putData("DATA_16", companyTnx.getCRMEmail());
			pData.putData("DATA_6", (String) companyTnx.getPerm(DUAL_CONTROL));
			pData.putData("DATA_7", (String) companyTnx.getPerm(ACTV_FLAG));
			pData.putData("DATA_8", (String) companyTnx.getPerm(PASSAWORD_EXPIRY));
			pData.putData("DATA_9", (String) companyTnx.getPerm(ATTACHMENT_MAX_UPLOAD_SIZE));
			pData.putData("DATA_10", (String) companyTnx.getPerm(RETENTION_PERIOD));

			// For each programme in "fscm.programmes", perm "conditions_<program>" is stored in
			// DATA_<n>, where n is read from the programme's resource. With programme "p1" mapped
			// to "17", the value goes to DATA_17.
			final List programmes = Turbine.getConfiguration().getList("fscm.programmes");
			for (final Iterator ite = programmes.iterator(); ite.hasNext();)
			{
				final String program = (String) ite.next();
				pData.putData("DATA_" + JetspeedResources.getString("fscm.company.parameter." + program + ".conditions"),
						(String) companyTnx.getPerm("conditions_" + program));

			}

		}
		else
		{
			pKey.setParm_id("P952");
			pData.putData("DATA_12", companyTnx.getStreet_name());
			pData.putData("DATA_13", companyTnx.getPost_code());
			pData.putData("DATA_14", companyTnx.getTown_name());
			pData.putData("DATA_15", companyTnx.getCountry_sub_div());
		}
		// A single save covers both branches. The parameter id set inside the branch decides
		// whether the row is P951 or P952.
		pData.setKeys(pKey);
		pData.save();
	}

	/**
	 * Overrides the base hook called from both retrieve methods on a cache miss. It overlays P951
	 * or P952 values onto the perm map using the "**" skip rule. Unlike the transaction version,
	 * it reads no programme condition columns.
	 */
	@Override
	protected void fillAdditionalFields(final GTPCompany company) throws GTPException
	{
		final ParameterKey pKey = new ParameterKey();
		pKey.setBrch_code(BRCH_CODE);
		pKey.setCompany_id(company.getIdAsInt());
		if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType()))
		{
			pKey.setParm_id("P951");
			// All rows for the key are applied in order, so the last row wins for any column that
			// appears in more than one row.
			final List<ParameterData> pDatas = ParameterData.retrieveAllParameterSet(pKey);
			for (final Iterator ite = pDatas.iterator(); ite.hasNext();)
			{
				final ParameterData pData = (ParameterData) ite.next();
				if (!"**".equals(pData.getData("DATA_11")))
				{
					company.setPerm("bei", pData.getData("DATA_11"));
				}
				if (!"**".equals(pData.getData("DATA_12")))
				{
					company.setPerm("street_name", pData.getData("DATA_12"));
				}
				if (!"**".equals(pData.getData("DATA_13")))
				{
					company.setPerm("post_code", pData.getData("DATA_13"));
				}
				if (!"**".equals(pData.getData("DATA_14")))
				{
					company.setPerm("town_name", pData.getData("DATA_14"));
				}
				if (!"**".equals(pData.getData("DATA_15")))
				{
					company.setPerm("country_sub_div", pData.getData("DATA_15"));
				}
				if (!"**".equals(pData.getData("DATA_16")))
				{
					company.setPerm("crm_email", pData.getData("DATA_16"));
				}
				if (!"**".equals(pData.getData("DATA_6")))
				{
					company.setPerm(DUAL_CONTROL, pData.getData("DATA_6"));
				}
				if (!"**".equals(pData.getData("DATA_7")))
				{
					company.setPerm(ACTV_FLAG, pData.getData("DATA_7"));
				}
				if (!"**".equals(pData.getData("DATA_8")))
				{
					company.setPerm(PASSAWORD_EXPIRY, pData.getData("DATA_8"));
				}
				if (!"**".equals(pData.getData("DATA_9")))
				{
					company.setPerm(ATTACHMENT_MAX_UPLOAD_SIZE, pData.getData("DATA_9"));
				}
				if (!"**".equals(pData.getData("DATA_10")))
				{
					company.setPerm(RETENTION_PERIOD, pData.getData("DATA_10"));
				}

			}
		}
		else
		{
			// Non-customer types get only the P952 address columns, which are the same four that
			// updateParamDatas writes for them.
			pKey.setParm_id("P952");
			final List<ParameterData> pDatas = ParameterData.retrieveAllParameterSet(pKey);
			for (final Iterator ite = pDatas.iterator(); ite.hasNext();)
			{
				final ParameterData pData = (ParameterData) ite.next();
				if (!"**".equals(pData.getData("DATA_12")))
				{
					company.setPerm("street_name", pData.getData("DATA_12"));
				}
				if (!"**".equals(pData.getData("DATA_13")))
				{
					company.setPerm("post_code", pData.getData("DATA_13"));
				}
				if (!"**".equals(pData.getData("DATA_14")))
				{
					company.setPerm("town_name", pData.getData("DATA_14"));
				}
				if (!"**".equals(pData.getData("DATA_15")))
				{
					company.setPerm("country_sub_div", pData.getData("DATA_15"));
				}
			}
		}
	}
}
