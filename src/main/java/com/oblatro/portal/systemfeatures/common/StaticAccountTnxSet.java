/*
 * Holds one beneficiary account transaction record, plus a list of account rows read from the
 * database, and links that record to XML parsing, validation and saving. Construction from XML
 * parses the document through a stylesheet and puts the parsed transaction into the single-record
 * field via fillFileWith. retrieveAll fills the shared list from two queries: master accounts with
 * no transaction in the three bound status codes, and transaction rows that have one of those
 * codes. accountExists runs retrieveAll and then scans that list for a clashing erp_id. The two
 * convert methods copy field values between the master and transaction shapes, which
 * validateBusiness needs for the beneficiary validation service.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.beneficiary.validate.BeneficiaryValidateService;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.Validatable;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The wrapper class for linking the root bulk object with its other calsses .
 * 
 */

public class StaticAccountTnxSet implements BulkObjectHolder, Validatable 
{
	/**
	 * Class-wide logger; only validateBusiness writes to it, at debug level.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(StaticAccountTnxSet.class);

	/**
	 * Select list shared by both queries, so every master column has the same 1-based position in
	 * either result set: account_id is 1, company_id is 14, entity is 23, format is 24, iso_code
	 * is 25 and customer_bank is 32. retrieveAll reads by these positions, so inserting or
	 * reordering a column here shifts every later read. Position 24 (format) is selected but never
	 * read back.
	 */
	private static final String SQL_MASTER_COLUMNS = 
	"account.account_id, account.account_no, account.address_line_1, account.address_line_2, account.address_line_3, account.bank_address_line_1, account.bank_address_line_2, account.bank_dom, " +
	"account.bank_name, account.branch_address_line_1, account.branch_address_line_2, account.branch_dom, account.brch_code, account.company_id, account.company_name, account.counterparty_name, account.counterparty_name_2, " +
	"account.counterparty_name_3, account.country, account.cur_code, account.description, account.dom, " +
	"account.entity, account.format, " +
	"account.iso_code, account.account_type, account.product_type, account.threshold_amt, account.threshold_cur_code, account.pre_approved, account.beneficiary_id, account.customer_bank ";
	/**
	 * Eight transaction columns that are appended only to the not-acknowledged query, at positions
	 * 33 to 40. maker_user.login_id is the last one and comes from the joined user table.
	 */
	private static final String SQL_TRANSACTION_COLUMNS = "account.tnx_id, account.tnx_type_code, account.tnx_stat_code, account.maker_id, account.checker_id, account.maker_dttm, account.checker_dttm, maker_user.login_id";
	/**
	 * Master accounts whose account_id appears in no GTP_MASTER_ACCOUNT_TNX row with one of the
	 * three bound status codes. Placeholders 1 to 3 are those codes. The table alias is account,
	 * as in the other query, so one set of criteria such as account.company_id applies to both.
	 * The where 1=1 leaves the clause open for the filters that retrieveAll appends.
	 */
	private static final String SQL_SELECT_BENEFICIARY_MASTER_ACCOUNTS_ACK = "select " + SQL_MASTER_COLUMNS + " from GTP_MASTER_ACCOUNT account where 1=1 and account.account_id not in (select account_tnx.account_id from GTP_MASTER_ACCOUNT_TNX account_tnx where account_tnx.tnx_stat_code in (? ,? ,?))";
	/**
	 * Transaction rows whose status is one of the three bound codes. The left join keeps a row
	 * even when its maker_id matches no GTP_USER row; the login column is then null. One account
	 * can show up here once per matching transaction row.
	 */
	private static final String SQL_SELECT_BENEFICIARY_MASTER_ACCOUNTS_NOT_ACK = "select " + SQL_MASTER_COLUMNS + " , " + SQL_TRANSACTION_COLUMNS + " from GTP_MASTER_ACCOUNT_TNX account left join GTP_USER maker_user on account.maker_id = maker_user.user_id where 1=1 and account.tnx_stat_code in (?,?,?)";
	/**
	 * The static account transaction object.
	 */
	public StaticAccountTnx staticAccountTnx;
	/**
	 * Filled by retrieveAll with StaticAccountTnx objects. Because it is a raw list and has a
	 * public setter, accountExists also accepts StaticAccount elements in it.
	 */
	private List staticAccountTnxList;

	/**
	 * The default constructor.
	 */
	public StaticAccountTnxSet() 
	{
		// The default constructor gives both fields non-null starting values, so
		// getStaticAccountTnx and getStaticAccountTnxList can be used before anything is parsed or
		// retrieved.
		staticAccountTnx = new StaticAccountTnx();
		staticAccountTnxList = new ArrayList();
	}

	/**
	 * The constructor .
	 * 
	 * @param xmlString - The XML String equivalent of the object.
	 * @param language - The language code for internalization.
	 * @throws GTPException - custom exception.
	 */
	public StaticAccountTnxSet(String xmlString, String language) throws GTPException 
	{
		// Runs the default constructor first. If the parsed map has no transaction entry, the
		// empty transaction and empty list remain in place.
		this();
		Map bulkObjects;
		try 
		{
			// Turns the XML string into a map of parsed objects keyed by class name, using the
			// stylesheet registered for saving static account transactions and the given language.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATICACCOUNT_TNX_SAVE_URL), language);
		} 
		catch (IOException io) 
		{
			// Only an IOException from reading the stylesheet resource is wrapped here.
			// GTPException from the parser passes through unchanged.
			throw new GTPException(io);
		}
		// Replaces the default transaction with the parsed one when the map contains it.
		fillFileWith(bulkObjects);
	}

	/**
	 * Check for Beneficiary account Uniqueness .
	 * 
	 * @param companyId - The Company Id of Account.
	 * @param erpId - The ERP Id of an Account.
	 * @param accountId - The Account Id.
	 * @param entity - The Entity Of an Account 
	 * @throws Exception - custom exception.
	 */
	public boolean accountExists(String companyId, String erpId, Integer accountId, String entity) throws Exception
	{
		// Returns true when another account of the same company, in the given entity or the shared
		// '*' entity, already carries the given erp_id. When accountId is null, any match counts,
		// which covers a new account. Otherwise the row with that same account_id is skipped, so
		// an account can keep its own erp_id on update. A null erpId never matches, because
		// String.equals(null) is false.
		boolean accountTnxExists = false;
		List<SearchCriteria> searchCriteriaList;
		SearchCriteria searchCompanyCriteria = new SearchCriteria();
		searchCompanyCriteria.setColumnName("account.company_id");
		searchCompanyCriteria.setValue(companyId);
		searchCompanyCriteria.setColumnDataType("STRING");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
		searchCriteriaList = new ArrayList<SearchCriteria>();
		searchCriteriaList.add(searchCompanyCriteria);
		// Restrict the search to the given entity and the shared '*' entity
		if(entity != null && !entity.equals("*"))
		{
			SearchCriteria searchEntityCriteria = new SearchCriteria();
			searchEntityCriteria.setColumnName("account.entity");
			searchEntityCriteria.setValue(new StringBuilder("('*'").append(",'").append(entity.replace("'", "''")).append("')").toString());
			searchEntityCriteria.setColumnDataType("STRING");
			searchEntityCriteria.setOperator(SearchCriteria.OPERATOR_IN);
			searchCriteriaList.add(searchEntityCriteria);
		}
		// This call replaces the contents of this object's shared list, so a caller that had
		// earlier loaded the list sees it overwritten by the company and entity search.
		retrieveAll(searchCriteriaList);
		List beneficiaryAccountList = getStaticAccountTnxList();
		StaticAccountTnx tmpStaticAccountTnx = null;
		StaticAccount tmpStaticAccount = null;
		String tmpErpId = null;
		// The list mixes acknowledged master rows and pending transaction rows. Both kinds are
		// compared, so a pending change that sets an erp_id also blocks reuse of that erp_id.
		for (Iterator accnts=beneficiaryAccountList.iterator();accnts.hasNext();)
		{
			Object accountObject = accnts.next();
			if (accountObject instanceof StaticAccountTnx)
			{
				tmpStaticAccountTnx = (StaticAccountTnx) accountObject;
				tmpStaticAccountTnx.getObjectData().getField("erp_id");
				// erp_id is taken from the generic object data instead of a typed getter, because
				// neither select list reads an erp_id column.
				tmpErpId =  tmpStaticAccountTnx.getObjectData().getField("erp_id").getStringValue();
			}
			else
			{
				tmpStaticAccount = (StaticAccount) accountObject;
				tmpStaticAccount.getObjectData().getField("erp_id");
				tmpErpId =  tmpStaticAccount.getObjectData().getField("erp_id").getStringValue();
			}
			// Example: accountId 7 and erpId "A1". A row for account 7 with "A1" is ignored, and a
			// row for account 9 with "A1" gives true and ends the loop.
			if (tmpErpId != null && tmpErpId.equals(erpId))
			{
				if (accountId == null) 
				{
					accountTnxExists = true;
					break;
				}
				else
				{
					if (accountObject instanceof StaticAccountTnx)
					{
						// Compares the caller's Integer against the stored id value with equals. A
						// row whose id was read as 0 from a SQL NULL never equals a real positive
						// id, so such a row would count as a clash.
						if (!accountId.equals(tmpStaticAccountTnx.getAccount_id().getValue()))
						{
							accountTnxExists = true;
							break;
						}
					}
					else
					{
						if (!accountId.equals(tmpStaticAccount.getAccount_id().getValue()))
						{
							accountTnxExists = true;
							break;
						}
					}
				}
			}               
		}
		// False when the list is empty or no other account has the erp_id.
		return accountTnxExists;
	}

	/**
	 * Convert Master Object to Transaction Object.
	 * 
	 * @param tempStaticAccount - The Static Account.
	 */
	public StaticAccountTnx convertMasterToTnx(StaticAccount tempStaticAccount) 
	{
		// Builds a fresh transaction object and leaves its transaction fields (tnx_id, type,
		// status, maker and checker) at their defaults. Each typed field copies the value, not the
		// field object.
		StaticAccountTnx tmpStaticAccountTnx = new StaticAccountTnx();

		tmpStaticAccountTnx.getAccount_id().setValue( tempStaticAccount.getAccount_id().getValue());
		tmpStaticAccountTnx.getAccount_no().setValue( tempStaticAccount.getAccount_no().getValue());
		tmpStaticAccountTnx.getAddress_line_1().setValue( tempStaticAccount.getAddress_line_1().getValue());
		tmpStaticAccountTnx.getAddress_line_2().setValue( tempStaticAccount.getAddress_line_2().getValue());
		tmpStaticAccountTnx.getAddress_line_3().setValue( tempStaticAccount.getAddress_line_3().getValue());
		tmpStaticAccountTnx.getBank_iso_code().setValue( tempStaticAccount.getBank_iso_code().getValue());
		tmpStaticAccountTnx.getBank_address_line_1().setValue( tempStaticAccount.getBank_address_line_1().getValue());
		tmpStaticAccountTnx.getBank_address_line_2().setValue( tempStaticAccount.getBank_address_line_2().getValue());
		tmpStaticAccountTnx.getBank_dom().setValue( tempStaticAccount.getBank_dom().getValue());
		tmpStaticAccountTnx.getBank_name().setValue( tempStaticAccount.getBank_name().getValue());
		tmpStaticAccountTnx.getBank_code().setValue( tempStaticAccount.getBank_code().getValue());
		tmpStaticAccountTnx.getBank_country().setValue( tempStaticAccount.getBank_country().getValue());
		tmpStaticAccountTnx.getBranch_name().setValue( tempStaticAccount.getBranch_name().getValue());
		tmpStaticAccountTnx.getBranch_address_line_1().setValue( tempStaticAccount.getBranch_address_line_1().getValue());
		tmpStaticAccountTnx.getBranch_address_line_2().setValue( tempStaticAccount.getBranch_address_line_2().getValue());
		tmpStaticAccountTnx.getBranch_dom().setValue( tempStaticAccount.getBranch_dom().getValue());
		tmpStaticAccountTnx.getBrch_code().setValue( tempStaticAccount.getBrch_code().getValue());
		tmpStaticAccountTnx.getCompany_id().setValue( tempStaticAccount.getCompany_id().getValue());
		tmpStaticAccountTnx.getCompany_name().setValue( tempStaticAccount.getCompany_name().getValue());
		tmpStaticAccountTnx.getCounterparty_name().setValue( tempStaticAccount.getCounterparty_name().getValue());
		tmpStaticAccountTnx.getCounterparty_name_2().setValue( tempStaticAccount.getCounterparty_name_2().getValue());
		tmpStaticAccountTnx.getCounterparty_name_3().setValue( tempStaticAccount.getCounterparty_name_3().getValue());
		tmpStaticAccountTnx.getCountry().setValue( tempStaticAccount.getCountry().getValue());
		tmpStaticAccountTnx.getCur_code().setValue( tempStaticAccount.getCur_code().getValue());
		tmpStaticAccountTnx.getDescription().setValue( tempStaticAccount.getDescription().getValue());
		tmpStaticAccountTnx.getDom().setValue( tempStaticAccount.getDom().getValue());
		tmpStaticAccountTnx.getEntity().setValue( tempStaticAccount.getEntity().getValue());
		// Format and object data are passed through by their setters, not by value copies like the
		// fields around them. accountExists reads erp_id from that object data.
		tmpStaticAccountTnx.setFormat (tempStaticAccount.getFormat ());
		tmpStaticAccountTnx.getIso_code().setValue( tempStaticAccount.getIso_code().getValue());
		tmpStaticAccountTnx.setObjectData (tempStaticAccount.getObjectData ());
		tmpStaticAccountTnx.getAccount_type().setValue( tempStaticAccount.getAccount_type().getValue());
		tmpStaticAccountTnx.getProduct_type().setValue( tempStaticAccount.getProduct_type().getValue());
		tmpStaticAccountTnx.getCustomer_bank().setValue( tempStaticAccount.getCustomer_bank().getValue());
		tmpStaticAccountTnx.getPre_approved().setValue( tempStaticAccount.getPre_approved().getValue());
		tmpStaticAccountTnx.getThreshold_cur_code().setValue( tempStaticAccount.getThreshold_cur_code().getValue());
		tmpStaticAccountTnx.getThreshold_amt().setValue( tempStaticAccount.getThreshold_amt().getValue());
		tmpStaticAccountTnx.getEmail_1().setValue( tempStaticAccount.getEmail_1().getValue());
		tmpStaticAccountTnx.getEmail_2().setValue( tempStaticAccount.getEmail_2().getValue());
		tmpStaticAccountTnx.getBeneficiary_id().setValue( tempStaticAccount.getBeneficiary_id().getValue());
		tmpStaticAccountTnx.getMailing_name().setValue( tempStaticAccount.getMailing_name().getValue());
		tmpStaticAccountTnx.getMailing_address_line_1().setValue( tempStaticAccount.getMailing_address_line_1().getValue());
		tmpStaticAccountTnx.getMailing_address_line_2().setValue( tempStaticAccount.getMailing_address_line_2().getValue());
		tmpStaticAccountTnx.getMailing_address_line_3().setValue( tempStaticAccount.getMailing_address_line_3().getValue());
		tmpStaticAccountTnx.getMailing_address_line_4().setValue( tempStaticAccount.getMailing_address_line_4().getValue());
		tmpStaticAccountTnx.getMailing_address_line_5().setValue( tempStaticAccount.getMailing_address_line_5().getValue());
		tmpStaticAccountTnx.getPostal_code().setValue( tempStaticAccount.getPostal_code().getValue());
		// Fax, phone, beneficiary detail, ordering customer, intermediary bank, special routing
		// and payment detail values follow. The reverse conversion copies the same group, so the
		// two methods stay in step for these fields.
		tmpStaticAccountTnx.getBeneficiary_country().setValue( tempStaticAccount.getBeneficiary_country().getValue());
		
		tmpStaticAccountTnx.getFax().setValue( tempStaticAccount.getFax().getValue());
		tmpStaticAccountTnx.getPhone().setValue( tempStaticAccount.getPhone().getValue());
		tmpStaticAccountTnx.getBene_details_country().setValue( tempStaticAccount.getBene_details_country().getValue());
		tmpStaticAccountTnx.getBene_details_postal_code().setValue( tempStaticAccount.getBene_details_postal_code().getValue());
		tmpStaticAccountTnx.getBank_routing_no().setValue( tempStaticAccount.getBank_routing_no().getValue());
		tmpStaticAccountTnx.getOrdering_customer_name().setValue( tempStaticAccount.getOrdering_customer_name().getValue());
		tmpStaticAccountTnx.getOrdering_customer_address_1().setValue( tempStaticAccount.getOrdering_customer_address_1().getValue());
		tmpStaticAccountTnx.getOrdering_customer_dom().setValue( tempStaticAccount.getOrdering_customer_dom().getValue());
		tmpStaticAccountTnx.getOrdering_customer_country().setValue( tempStaticAccount.getOrdering_customer_country().getValue());
		tmpStaticAccountTnx.getOrdering_customer_act_no().setValue( tempStaticAccount.getOrdering_customer_act_no().getValue());
		tmpStaticAccountTnx.getSwift_charges_type().setValue( tempStaticAccount.getSwift_charges_type().getValue());
		tmpStaticAccountTnx.getInter_bank_swift().setValue( tempStaticAccount.getInter_bank_swift().getValue());
		tmpStaticAccountTnx.getInter_bank_name().setValue( tempStaticAccount.getInter_bank_name().getValue());
		tmpStaticAccountTnx.getInter_bank_address_1().setValue( tempStaticAccount.getInter_bank_address_1().getValue());
		tmpStaticAccountTnx.getInter_bank_dom().setValue( tempStaticAccount.getInter_bank_dom().getValue());
		tmpStaticAccountTnx.getInter_bank_country().setValue( tempStaticAccount.getInter_bank_country().getValue());
		tmpStaticAccountTnx.getInter_bank_routing_no().setValue( tempStaticAccount.getInter_bank_routing_no().getValue());
		tmpStaticAccountTnx.getSpecial_routing_1().setValue( tempStaticAccount.getSpecial_routing_1().getValue());
		tmpStaticAccountTnx.getSpecial_routing_2().setValue( tempStaticAccount.getSpecial_routing_2().getValue());
		tmpStaticAccountTnx.getSpecial_routing_3().setValue( tempStaticAccount.getSpecial_routing_3().getValue());
		tmpStaticAccountTnx.getSpecial_routing_4().setValue( tempStaticAccount.getSpecial_routing_4().getValue());
		tmpStaticAccountTnx.getSpecial_routing_5().setValue( tempStaticAccount.getSpecial_routing_5().getValue());
		tmpStaticAccountTnx.getSpecial_routing_6().setValue( tempStaticAccount.getSpecial_routing_6().getValue());
		tmpStaticAccountTnx.getPayment_detail_1().setValue( tempStaticAccount.getPayment_detail_1().getValue());
		tmpStaticAccountTnx.getPayment_detail_2().setValue( tempStaticAccount.getPayment_detail_2().getValue());
		tmpStaticAccountTnx.getPayment_detail_3().setValue( tempStaticAccount.getPayment_detail_3().getValue());
		tmpStaticAccountTnx.getPayment_detail_4().setValue( tempStaticAccount.getPayment_detail_4().getValue());
		
		
		// Active flag, payee reference and customer reference are not copied in this direction, so
		// they keep the new transaction's defaults.
		return tmpStaticAccountTnx;
	}

	/**
	 * To convert the Transaction Object to Master Object.
	 * 
	 * @param tempStaticAccountTnx - The Static Account Transaction.
	 */
	public StaticAccount convertTnxToMaster(StaticAccountTnx tempStaticAccountTnx) 
	{
		// Builds a master account from a transaction. validateBusiness uses it because the
		// validation service takes the master shape. Transaction-only fields such as status and
		// maker are dropped.
		StaticAccount staticAccount = new StaticAccount();
		staticAccount.getAccount_id().setValue( tempStaticAccountTnx.getAccount_id().getValue());
		staticAccount.getAccount_no().setValue( tempStaticAccountTnx.getAccount_no().getValue());
		staticAccount.getAddress_line_1().setValue( tempStaticAccountTnx.getAddress_line_1().getValue());
		staticAccount.getAddress_line_2().setValue( tempStaticAccountTnx.getAddress_line_2().getValue());
		staticAccount.getAddress_line_3().setValue( tempStaticAccountTnx.getAddress_line_3().getValue());
		staticAccount.getDom().setValue( tempStaticAccountTnx.getDom().getValue());
		staticAccount.getBank_name().setValue( tempStaticAccountTnx.getBank_name().getValue());
		staticAccount.getBank_iso_code().setValue( tempStaticAccountTnx.getBank_iso_code().getValue());
		staticAccount.getBank_address_line_1().setValue( tempStaticAccountTnx.getBank_address_line_1().getValue());
		staticAccount.getBank_address_line_2().setValue( tempStaticAccountTnx.getBank_address_line_2().getValue());
		staticAccount.getBank_dom().setValue( tempStaticAccountTnx.getBank_dom().getValue());
		staticAccount.getBank_code().setValue( tempStaticAccountTnx.getBank_code().getValue());
		staticAccount.getBranch_name().setValue( tempStaticAccountTnx.getBranch_name().getValue());
		staticAccount.getBranch_address_line_1().setValue( tempStaticAccountTnx.getBranch_address_line_1().getValue());
		// Bank country is set between the branch fields, unlike its position in the other
		// conversion; the order of the setValue calls does not affect the result.
		staticAccount.getBranch_address_line_2().setValue( tempStaticAccountTnx.getBranch_address_line_2().getValue());		
		staticAccount.getBank_country().setValue( tempStaticAccountTnx.getBank_country().getValue());		
		staticAccount.getBranch_dom().setValue( tempStaticAccountTnx.getBranch_dom().getValue());
		staticAccount.getBrch_code().setValue( tempStaticAccountTnx.getBrch_code().getValue());
		staticAccount.getCompany_id().setValue( tempStaticAccountTnx.getCompany_id().getValue());
		staticAccount.getCompany_name().setValue( tempStaticAccountTnx.getCompany_name().getValue());
		staticAccount.getCounterparty_name().setValue( tempStaticAccountTnx.getCounterparty_name().getValue());
		staticAccount.getCounterparty_name_2().setValue( tempStaticAccountTnx.getCounterparty_name_2().getValue());
		staticAccount.getCounterparty_name_3().setValue( tempStaticAccountTnx.getCounterparty_name_3().getValue());
		staticAccount.getCountry().setValue( tempStaticAccountTnx.getCountry().getValue());
		staticAccount.getCur_code().setValue( tempStaticAccountTnx.getCur_code().getValue());
		staticAccount.getDescription().setValue( tempStaticAccountTnx.getDescription().getValue());
		staticAccount.getEntity().setValue( tempStaticAccountTnx.getEntity().getValue());
		staticAccount.setFormat (tempStaticAccountTnx.getFormat ());
		staticAccount.getIso_code().setValue( tempStaticAccountTnx.getIso_code().getValue());
		staticAccount.setObjectData (tempStaticAccountTnx.getObjectData ());
		staticAccount.getAccount_type().setValue( tempStaticAccountTnx.getAccount_type().getValue());
		staticAccount.getProduct_type().setValue( tempStaticAccountTnx.getProduct_type().getValue());
		// These three fields are copied only in this direction; convertMasterToTnx does not copy
		// them.
		staticAccount.getActive_flag().setValue( tempStaticAccountTnx.getActive_flag().getValue());
		staticAccount.getPayee_ref().setValue ( tempStaticAccountTnx.getPayee_ref().getValue());
		staticAccount.getCust_ref().setValue ( tempStaticAccountTnx.getCust_ref().getValue());
		staticAccount.getCustomer_bank().setValue( tempStaticAccountTnx.getCustomer_bank().getValue());
		staticAccount.getPre_approved().setValue( tempStaticAccountTnx.getPre_approved().getValue());
		staticAccount.getThreshold_cur_code().setValue( tempStaticAccountTnx.getThreshold_cur_code().getValue());
		staticAccount.getThreshold_amt().setValue( tempStaticAccountTnx.getThreshold_amt().getValue());
		staticAccount.getEmail_1().setValue( tempStaticAccountTnx.getEmail_1().getValue());
		staticAccount.getEmail_2().setValue( tempStaticAccountTnx.getEmail_2().getValue());
		staticAccount.getBeneficiary_id().setValue( tempStaticAccountTnx.getBeneficiary_id().getValue());
		staticAccount.getMailing_name().setValue( tempStaticAccountTnx.getMailing_name().getValue());
		staticAccount.getMailing_address_line_1().setValue( tempStaticAccountTnx.getMailing_address_line_1().getValue());
		staticAccount.getMailing_address_line_2().setValue( tempStaticAccountTnx.getMailing_address_line_2().getValue());
		staticAccount.getMailing_address_line_3().setValue( tempStaticAccountTnx.getMailing_address_line_3().getValue());
		staticAccount.getMailing_address_line_4().setValue( tempStaticAccountTnx.getMailing_address_line_4().getValue());
		staticAccount.getMailing_address_line_5().setValue( tempStaticAccountTnx.getMailing_address_line_5().getValue());
		staticAccount.getPostal_code().setValue( tempStaticAccountTnx.getPostal_code().getValue());
		staticAccount.getBeneficiary_country().setValue( tempStaticAccountTnx.getBeneficiary_country().getValue());
		
		staticAccount.getFax().setValue( tempStaticAccountTnx.getFax().getValue());
		staticAccount.getPhone().setValue( tempStaticAccountTnx.getPhone().getValue());
		staticAccount.getBene_details_country().setValue( tempStaticAccountTnx.getBene_details_country().getValue());
		staticAccount.getBene_details_postal_code().setValue( tempStaticAccountTnx.getBene_details_postal_code().getValue());
		staticAccount.getBank_routing_no().setValue( tempStaticAccountTnx.getBank_routing_no().getValue());
		staticAccount.getOrdering_customer_name().setValue( tempStaticAccountTnx.getOrdering_customer_name().getValue());
		staticAccount.getOrdering_customer_address_1().setValue( tempStaticAccountTnx.getOrdering_customer_address_1().getValue());
		staticAccount.getOrdering_customer_dom().setValue( tempStaticAccountTnx.getOrdering_customer_dom().getValue());
		staticAccount.getOrdering_customer_country().setValue( tempStaticAccountTnx.getOrdering_customer_country().getValue());
		staticAccount.getOrdering_customer_act_no().setValue( tempStaticAccountTnx.getOrdering_customer_act_no().getValue());
		staticAccount.getSwift_charges_type().setValue( tempStaticAccountTnx.getSwift_charges_type().getValue());
		staticAccount.getInter_bank_swift().setValue( tempStaticAccountTnx.getInter_bank_swift().getValue());
		staticAccount.getInter_bank_name().setValue( tempStaticAccountTnx.getInter_bank_name().getValue());
		staticAccount.getInter_bank_address_1().setValue( tempStaticAccountTnx.getInter_bank_address_1().getValue());
		staticAccount.getInter_bank_dom().setValue( tempStaticAccountTnx.getInter_bank_dom().getValue());
		staticAccount.getInter_bank_country().setValue( tempStaticAccountTnx.getInter_bank_country().getValue());
		staticAccount.getInter_bank_routing_no().setValue( tempStaticAccountTnx.getInter_bank_routing_no().getValue());
		staticAccount.getSpecial_routing_1().setValue( tempStaticAccountTnx.getSpecial_routing_1().getValue());
		staticAccount.getSpecial_routing_2().setValue( tempStaticAccountTnx.getSpecial_routing_2().getValue());
		staticAccount.getSpecial_routing_3().setValue( tempStaticAccountTnx.getSpecial_routing_3().getValue());
		staticAccount.getSpecial_routing_4().setValue( tempStaticAccountTnx.getSpecial_routing_4().getValue());
		staticAccount.getSpecial_routing_5().setValue( tempStaticAccountTnx.getSpecial_routing_5().getValue());
		staticAccount.getSpecial_routing_6().setValue( tempStaticAccountTnx.getSpecial_routing_6().getValue());
		staticAccount.getPayment_detail_1().setValue( tempStaticAccountTnx.getPayment_detail_1().getValue());
		staticAccount.getPayment_detail_2().setValue( tempStaticAccountTnx.getPayment_detail_2().getValue());
		staticAccount.getPayment_detail_3().setValue( tempStaticAccountTnx.getPayment_detail_3().getValue());
		// Payment details 1 to 4 end the copy, matching the last fields copied in
		// convertMasterToTnx.
		staticAccount.getPayment_detail_4().setValue( tempStaticAccountTnx.getPayment_detail_4().getValue());
		
		
		return staticAccount;
	}

	/**
	 * The method to fill the object with fields.
	 * 
	 * @param bulkObjects - Map of the object .
	 * @throws GTPException - custom exception.
	 */
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException 
	{
		// Implements the bulk holder contract: it picks the parsed transaction out of the map
		// built by GTPDocumentParser.
		List entityTnxTemp;

		// The key is the fully qualified name of StaticAccountTnx, which must match how the parser
		// keys its map. Only the first element of the list is used. A missing key leaves the
		// current transaction in place. An empty list makes next() throw NoSuchElementException.
		if ((entityTnxTemp = ((List) bulkObjects.get("com.oblatro.portal.systemfeatures.common.StaticAccountTnx"))) != null)
			setStaticAccountTnx((StaticAccountTnx) entityTnxTemp.iterator().next());
	}

	/**
	 * Returns the Static Account Transaction objects
	 * @return StaticAccountTnx
	 */
	public StaticAccountTnx getStaticAccountTnx() {
		// Returns the single working record that save, toXML, validate and validateBusiness act
		// on, not an element of the list.
		return staticAccountTnx;
	}

	/**
	 * Returns a list of Static Account Transaction objects
	 * @return List
	 */
	public List getStaticAccountTnxList() {
		// Returns the live list, not a copy, so retrieveAll's clear and add calls are visible to
		// any holder of this reference.
		return staticAccountTnxList;
	}

	/**
	 * The method to retrieve all Static Account Transactions
	 * @param searchCriteriaList
	 * @throws Exception
	 */
	public void retrieveAll(List<SearchCriteria> searchCriteriaList) throws Exception
	{
		// The connection is obtained before the try block, so a failure here propagates as is and
		// there is nothing to release. It is closed in the finally block together with
		// selectPstmt.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement selectPstmt = null;
		PreparedStatement notAckPstmt = null;
		ResultSet rsAck = null;
		ResultSet rsNotAck = null;
		ResultSet rs = null;
		// The same three status codes are bound as parameters 1 to 3 of both queries. They select
		// which rows count as pending transactions and which master accounts are hidden because of
		// them.
		List<Object> bindVarList = new ArrayList<Object>();
		bindVarList.add("01");
		bindVarList.add("02");
		bindVarList.add("54");

		// A HashMap has no defined key order, so whether acknowledged or pending rows come first
		// in the list is unspecified. Callers must not rely on that order.
		Map reportMap = new HashMap();
		try
		{
			query.append(SQL_SELECT_BENEFICIARY_MASTER_ACCOUNTS_ACK);
			// Appends the criteria conditions to the query text. The next line binds their values
			// starting at parameter 4, right after the three status codes.
			Utils.filterCriteriaBind(searchCriteriaList,query);
			selectPstmt	= con.prepareStatement(query.toString());
			bindDataToStatement(selectPstmt,bindVarList);
			Utils.filterCriteriaBindVariable(searchCriteriaList,selectPstmt,4);
			rsAck = selectPstmt.executeQuery();
			reportMap.put("RECORD_ACK",rsAck );

			// Reuses the builder for the second query, which gets the same criteria appended and
			// the same bind layout.
			query.setLength(0);
			query.append(SQL_SELECT_BENEFICIARY_MASTER_ACCOUNTS_NOT_ACK);
			Utils.filterCriteriaBind(searchCriteriaList,query);
			notAckPstmt = con.prepareStatement(query.toString());
			bindDataToStatement(notAckPstmt,bindVarList);
			Utils.filterCriteriaBindVariable(searchCriteriaList,notAckPstmt,4);
			rsNotAck = notAckPstmt.executeQuery();
			reportMap.put("RECORD_NOT_ACK",rsNotAck );

			// The list is cleared only after both queries have run. If either query fails, the
			// earlier contents stay in place.
			getStaticAccountTnxList().clear(); 

			for(Iterator itr = reportMap.keySet().iterator(); itr.hasNext();){
				String recordType = (String)itr.next();
				rs = (ResultSet)reportMap.get(recordType);
				while(rs.next()) {
					StaticAccountTnx tempStaticAccountTnx  = new StaticAccountTnx();
					// getInt returns 0 for a SQL NULL, so a null account_id, company_id, maker_id
					// or checker_id is stored as 0, not null.
					tempStaticAccountTnx.getAccount_id().setValue( Integer .valueOf(rs.getInt(1)));
					tempStaticAccountTnx.getAccount_no().setValue( rs.getString(2));
					tempStaticAccountTnx.getAddress_line_1().setValue( rs.getString(3));
					tempStaticAccountTnx.getAddress_line_2().setValue( rs.getString(4));
					tempStaticAccountTnx.getAddress_line_3().setValue( rs.getString(5));
					tempStaticAccountTnx.getBank_address_line_1().setValue( rs.getString(6));
					tempStaticAccountTnx.getBank_address_line_2().setValue( rs.getString(7));
					tempStaticAccountTnx.getBank_dom().setValue( rs.getString(8));
					tempStaticAccountTnx.getBank_name().setValue( rs.getString(9));
					tempStaticAccountTnx.getBranch_address_line_1().setValue( rs.getString(10));
					tempStaticAccountTnx.getBranch_address_line_2().setValue( rs.getString(11));
					tempStaticAccountTnx.getBranch_dom().setValue( rs.getString(12));
					tempStaticAccountTnx.getBrch_code().setValue( rs.getString(13));
					tempStaticAccountTnx.getCompany_id().setValue( Integer .valueOf(rs.getInt(14)));
					tempStaticAccountTnx.getCompany_name().setValue( rs.getString(15));
					tempStaticAccountTnx.getCounterparty_name().setValue( rs.getString(16));
					tempStaticAccountTnx.getCounterparty_name_2().setValue( rs.getString(17));
					tempStaticAccountTnx.getCounterparty_name_3().setValue( rs.getString(18));
					tempStaticAccountTnx.getCountry().setValue( rs.getString(19));
					tempStaticAccountTnx.getCur_code().setValue( rs.getString(20));
					tempStaticAccountTnx.getDescription().setValue( rs.getString(21));
					tempStaticAccountTnx.getDom().setValue( rs.getString(22));
					tempStaticAccountTnx.getEntity().setValue( rs.getString(23));
					// Reads position 25. Position 24 (account.format) is skipped, so the format
					// field keeps its default.
					tempStaticAccountTnx.getIso_code().setValue( rs.getString(25));					
					tempStaticAccountTnx.getAccount_type().setValue( rs.getString(26));
					tempStaticAccountTnx.getProduct_type().setValue( rs.getString(27));
					// The threshold amount is parsed with the default resource language, not a
					// caller language, so the stored amount is not read with user-specific
					// formatting.
					tempStaticAccountTnx.getThreshold_amt().setValue( rs.getString(28), DefaultResourceProvider.LANGUAGE);
					tempStaticAccountTnx.getThreshold_cur_code().setValue( rs.getString(29));
					tempStaticAccountTnx.getPre_approved().setValue( rs.getString(30));				
					tempStaticAccountTnx.getBeneficiary_id().setValue( rs.getString(31));				
					tempStaticAccountTnx.getCustomer_bank().setValue( rs.getString(32));

					// Column 32 was the last master column. Each ++index reads the next position,
					// so the eight transaction columns are read from 33 to 40, ending with the
					// maker's login name.
					int index = 32;
					if(recordType.equals("RECORD_ACK")){
						// Acknowledged master rows have no transaction columns in their query.
						// They get fixed type and status codes so that every list element carries
						// a status.
						tempStaticAccountTnx.getTnx_stat_code().setValue( "04");
						tempStaticAccountTnx.getTnx_type_code().setValue( "05");
					}
					else {						
						tempStaticAccountTnx.getTnx_id().setValue( rs.getString(++index));
						tempStaticAccountTnx.getTnx_type_code().setValue( rs.getString(++index));
						tempStaticAccountTnx.getTnx_stat_code().setValue( rs.getString(++index));
						tempStaticAccountTnx.getMaker_id().setValue( Integer .valueOf(rs.getInt(++index)));
						tempStaticAccountTnx.getChecker_id().setValue( Integer .valueOf(rs.getInt(++index)));
						tempStaticAccountTnx.getMaker_dttm().setValue( rs.getTimestamp(++index));
						tempStaticAccountTnx.getChecker_dttm().setValue( rs.getTimestamp(++index));
						tempStaticAccountTnx.setMakerUserName(rs.getString(++index));
					}
					getStaticAccountTnxList().add(tempStaticAccountTnx);  
				}
			}
		}
		catch(Exception e) {
			// Every failure, including SQL and parsing errors from the criteria helpers, is
			// rethrown as one GTPException that keeps the original as its cause.
			throw new GTPException(null,"StaticAccountTnxSet : Error in retrieveAll", e);
		} finally {
			// rs refers to whichever of the two result sets was iterated last. The connection is
			// released in the last call, after both statements' result sets.
			Utils.closeResources(null, null, rs);
			Utils.closeResources(null, null, rsAck);
			Utils.closeResources(null, null, rsNotAck);
			Utils.closeResources(null, notAckPstmt);
			Utils.closeResources(con, selectPstmt);
		}
	}

	/**
	 * The method to call the save() of the object.
	 * 
	 * @throws GTPException - custom exception.
	 */
	public void save() throws GTPException 
	{
		// Saves only the single working transaction. The list filled by retrieveAll is never
		// saved.
		getStaticAccountTnx().save();
	}

	/**
	 * To set the Static Account Transaction
	 * @param staticAccountTnx
	 */
	public void setStaticAccountTnx(StaticAccountTnx staticAccountTnx) {
		this.staticAccountTnx = staticAccountTnx;
	}

	/**
	 * To set the  list of the Static Account Transaction
	 * @param staticAccountTnxList
	 */
	public void setStaticAccountTnxList(List staticAccountTnxList) {
		// Replaces the list reference. The next retrieveAll then clears and refills whatever list
		// was passed in.
		this.staticAccountTnxList = staticAccountTnxList;
	}

	/**
	 * To convert the Object to its equivalent XML String.
	 * 
	 * @param language -
	 *            The language code for internalization.
	 * @return String xmlString The equivalent XML string.
	 */
	public String toXML(String language) 
	{
		// The XML contains only the working transaction's own output. The retrieved list is not
		// serialised.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(getStaticAccountTnx().toXML(language));
		return xmlString.toString();
	}

	/**
	 * Method to validate the Static Accounts
	 * @throws GTPBusinessValidationException
	 * @throws GTPException
	 */
	@Override
	public void validate() throws GTPBusinessValidationException, GTPException 
	{
		// Both values come from the working transaction as strings. The security check decides
		// whether the entity, given by its abbreviated name, belongs to that company.
		String companyId = getStaticAccountTnx().getCompany_id().getStringValue();
		String entityAbbvName = getStaticAccountTnx().getEntity().getStringValue();
		if(!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName, companyId))
		{
			// Raises a business validation error with the key ENTITY_DOES_NOT_BELONG_TO_COMPANY,
			// along with a message naming the entity and company.
			throw new GTPBusinessValidationException("Entity with abbv name "+entityAbbvName +" doesnot belong to company  with id"+companyId,"ENTITY_DOES_NOT_BELONG_TO_COMPANY");
		}
	}

	/**
	 * Method to validate the business logic for the Static Accounts
	 * @throws GTPBusinessValidationException
	 * @throws GTPException
	 */
	public void validateBusiness() throws GTPBusinessValidationException, GTPException 
	{
		LOG.debug("Going to call Beneficiary validation service");
		// Converts the working transaction to a master account first, because the service
		// validates StaticAccount objects. Fields copied only from master to transaction do not
		// matter here; active flag, payee reference and customer reference are carried over.
		getbeneficiaryValidateService().validate(convertTnxToMaster(getStaticAccountTnx()));
	}


	private void bindDataToStatement(PreparedStatement pstmt,List<Object> bindvarList) throws SQLException
	{
	    // JDBC parameters are 1-based. With the three status codes, they go to positions 1, 2 and
	    // 3, and the criteria bindings start at 4.
	    int index = 1;

	    for (Object obj : bindvarList)
	    {
	      // setObject lets the driver pick the SQL type from the Java object; the status codes are
	      // bound as strings.
	      pstmt.setObject(index++, obj);
	    }
	}

	private BeneficiaryValidateService getbeneficiaryValidateService()
	  {
	    // Looks up the registered Turbine service by the name BeneficiaryValidatorService on every
	    // call and casts it. Fetching the registry afresh each time means no instance is held in
	    // this object.
	    return (BeneficiaryValidateService)TurbineServices.getInstance().getService("BeneficiaryValidatorService");
	  }
}
