/*
 * Holds one StaticAccount for the save path and, separately, a list of StaticAccount rows for
 * searches. The XML constructor parses the document through a stylesheet and keeps the first
 * parsed StaticAccount; save, toXML, validate and validateBusiness then all act on that single
 * account. retrieveAll builds a select on GTP_MASTER_ACCOUNT, adds one " and " condition per
 * search criterion through filterCriteria, and appends one StaticAccount per result row to the
 * list. The list is never cleared here, so repeated retrieveAll calls on the same instance add to
 * earlier results.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.beneficiary.validate.BeneficiaryValidateService;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.Validatable;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class manages a set of beneficiary accounts.
 */

public class StaticAccountSet implements BulkObjectHolder, Validatable
{

    // *****************************************************************************
    // Static variables
    // *****************************************************************************
	/**
	 * The logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(StaticAccountSet.class);
	/*
	 *  The sql to select the beneficiary master accounts
	 */
	private static final String SQL_SELECT_BENEFICIARY_MASTER_ACCOUNTS_ACK = "select " +
			"account.account_id, " +
			"account.account_no, " +
			"account.address_line_1, " +
			"account.address_line_2, " +
			"account.address_line_3, " +
			"account.bank_address_line_1, " +
			"account.bank_address_line_2, " +
			"account.bank_dom, " +
			"account.bank_name, " +
			"account.branch_address_line_1, " +
			"account.branch_address_line_2, " +
			"account.branch_dom, " +
			"account.brch_code, " +
			"account.company_id, " +
			"account.company_name, " +
			"account.counterparty_name, " +
			"account.counterparty_name_2," +
			"\taccount.counterparty_name_3, " +
			"account.country, " +
			"account.cur_code, " +
			"account.description, " +
			"account.dom, " +
			"account.entity, " +
			"account.format,"+
			"\taccount.iso_code, " +
			"account.account_type, " +
			"account.product_type, " +
			"account.threshold_cur_code, " +
			"account.threshold_amt, " +
			"account.pre_approved, " +
			"account.beneficiary_id, " +
			"account.customer_bank, " +
			"account.bank_iso_code " + 
			" \tfrom GTP_MASTER_ACCOUNT account where 1=1 ";

    /**
     * Starts as an empty StaticAccount, so getStaticAccount returns an object even before any XML
     * has been parsed.
     */
    public StaticAccount staticAccount = new StaticAccount();
    /**
     * Filled only by retrieveAll, one entry per result row, in the order the database returns
     * them.
     */
    private List staticAccountList = new ArrayList();


    // *****************************************************************************
    // Constructors
    // *****************************************************************************

    /**
     * Default constructor
     */ 
    public StaticAccountSet()
    {
        super();
    }

    
    /**
     * StaticAccountSet Constructor
     * @param xmlString
     * @param language
     * @throws GTPException
     */
	public StaticAccountSet(String xmlString, String language) throws GTPException
    {

        // Runs the default constructor first, so the fields hold their initial values before
        // parsing begins.
        this();

        Map bulkObjects = null;
        try
        {
            // The save stylesheet turns the incoming XML into a map of parsed objects; an
            // IOException while reading it is rethrown as a GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATICACCOUNT_SAVE_URL), language);
        }
		catch (IOException io) {
			throw new GTPException(io);
		}

		// If the parsed map has no StaticAccount entry, the initial empty account is kept.
		fillFileWith(bulkObjects);
    }

    // *****************************************************************************
    // Methods
    // *****************************************************************************
    /* (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObjectHolder#fillFileWith(java.util.Map)
     */
    public void fillFileWith(Map<String, Object> bulkObjects)
        throws GTPException
    {
        	
        List staticAccounts;
        // The map is keyed by the fully qualified class name; when the key is absent, the current
        // staticAccount is left unchanged.
        if ((staticAccounts = (List) bulkObjects.get("com.oblatro.portal.systemfeatures.common.StaticAccount")) != null)
        {
        	// Only the first parsed account is kept; any further ones in the list are ignored.
        	setStaticAccount((StaticAccount) staticAccounts.iterator().next()); 
        }
    }

 
    /**
     * Fill the where clause filter elements which are passed as search criteria 
     * @param searchCriteriaList
     * @param query
     */
	public void filterCriteria(List<SearchCriteria> searchCriteriaList, StringBuilder query) {

		SearchCriteria searchCriteria;
		Iterator iterator = searchCriteriaList.iterator();

		while (iterator.hasNext()) {

			searchCriteria = (SearchCriteria) iterator.next();
			// Each criterion is joined with " and ", which fits because the base query already
			// ends with "where 1=1".
			query.append(" and ");

			// Counterparty names are compared case-insensitively by wrapping both the column here
			// and the value below in UPPER.
			if (searchCriteria.getColumnName().equals("account.counterparty_name")) {
				query.append(new StringBuilder("UPPER(").append(searchCriteria.getColumnName()).append(")").toString());
			} else {
				query.append(searchCriteria.getColumnName());
			}

			// Any operator other than LIKE produces "="; for LIKE the opening quote, and UPPER(
			// for counterparty names, is written here, not with the value.
			if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE)) {
				if (searchCriteria.getColumnName().equals("account.counterparty_name")) {
					query.append(" like UPPER('");
				} else {
					query.append(" like '");
				}
			} else {
				query.append("=");
			}

			// Numeric values go through BigDecimal, so a non-numeric value throws and aborts the
			// query, and toPlainString prints e.g. "1E+3" as "1000"; for LIKE the closing quote
			// matches the one opened above, giving e.g. "account.account_id like '5'".
			if (searchCriteria.getColumnDataType().equals("NUMBER")) {
				query.append(new BigDecimal(searchCriteria.getValue().trim()).toPlainString());
				if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE)) {
					query.append("'");
				}
			} else {
				// For "=" the opening quote is written here; for LIKE it was already written
				// above.
				if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_EQUAL)) {
					query.append(searchCriteria.getColumnName().equals("account.counterparty_name") ? "UPPER('" : "'");
					query.append(ConvertTools.prepareStringForQuery(searchCriteria.getValue()));
				} else {
					// The user's '*' wildcard becomes the SQL '%' wildcard, e.g. "AB*" becomes
					// "AB%".
					query.append(ConvertTools.prepareStringForQuery(searchCriteria.getValue().replace('*', '%')));
				}

				// Closes whatever was opened: "UPPER('" needs "')", a plain quote needs "'".
				// Example: counterparty_name equal to smith yields " and
				// UPPER(account.counterparty_name)=UPPER('smith')".
				if (searchCriteria.getColumnName().equals("account.counterparty_name")) {
					query.append("')");
				} else {
					query.append("'");
				}
			}
		}
	}
    
	/**
	 * Retrieves all existing accounts
	 * @param searchCriteriaList 
	 * 
	 * @throws Exception
	 */
	public void retrieveAll(List<SearchCriteria> searchCriteriaList)
    throws Exception
    {
		StaticAccount tmpStaticAccount;
		
		// The connection is taken before the try block, and the finally block below closes it
		// along with the statement and result set.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		Statement st = null;
		ResultSet rs = null;
		// Running column index into the select list; it is incremented before every read and reset
		// to zero after each row.
		int i = 0;
		
		try 
		{
			query.append(SQL_SELECT_BENEFICIARY_MASTER_ACCOUNTS_ACK); 
		
			filterCriteria(searchCriteriaList, query);
			
			st = con.createStatement();
            rs = st.executeQuery(query.toString());

			while (rs.next())
			{
				tmpStaticAccount = new StaticAccount();
				// Columns are read by position in the exact order of the select list, so any
				// column added to or moved in the SQL must be mirrored in this sequence.
				tmpStaticAccount.getAccount_id().setValue(rs.getInt(++i));//NOSONAR
				tmpStaticAccount.getAccount_no().setValue(rs.getString(++i));
				tmpStaticAccount.getAddress_line_1().setValue(rs.getString(++i));
				tmpStaticAccount.getAddress_line_2().setValue(rs.getString(++i));
				tmpStaticAccount.getAddress_line_3().setValue(rs.getString(++i));
				tmpStaticAccount.getBank_address_line_1().setValue(rs.getString(++i));
				tmpStaticAccount.getBank_address_line_2().setValue(rs.getString(++i));
				tmpStaticAccount.getBank_dom().setValue(rs.getString(++i));
				tmpStaticAccount.getBank_name().setValue(rs.getString(++i));
				tmpStaticAccount.getBranch_address_line_1().setValue(rs.getString(++i));
				tmpStaticAccount.getBranch_address_line_2().setValue(rs.getString(++i));
				tmpStaticAccount.getBranch_dom().setValue(rs.getString(++i));
				tmpStaticAccount.getBrch_code().setValue(rs.getString(++i));
				tmpStaticAccount.getCompany_id().setValue(rs.getInt(++i));
				tmpStaticAccount.getCompany_name().setValue(rs.getString(++i));
				tmpStaticAccount.getCounterparty_name().setValue(rs.getString(++i));
				tmpStaticAccount.getCounterparty_name_2().setValue(rs.getString(++i));
				tmpStaticAccount.getCounterparty_name_3().setValue(rs.getString(++i));
				tmpStaticAccount.getCountry().setValue(rs.getString(++i));
				tmpStaticAccount.getCur_code().setValue(rs.getString(++i));
				tmpStaticAccount.getDescription().setValue(rs.getString(++i));
				tmpStaticAccount.getDom().setValue(rs.getString(++i));
				tmpStaticAccount.getEntity().setValue(rs.getString(++i));
				// skip the format column
				++i;
				// The preceding increment skips column 24 (format), so iso_code is read from
				// column 25 and the remaining columns run up to customer_bank at 32.
				tmpStaticAccount.getIso_code().setValue(rs.getString(++i));
				tmpStaticAccount.getAccount_type().setValue(rs.getString(++i));
				tmpStaticAccount.getProduct_type().setValue(rs.getString(++i));
				tmpStaticAccount.getThreshold_cur_code().setValue(rs.getString(++i));
				
				// The threshold amount is parsed using the default language, independent of any
				// caller language.
				tmpStaticAccount.getThreshold_amt().setValue(rs.getString(++i),DefaultResourceProvider.LANGUAGE);
				tmpStaticAccount.getPre_approved().setValue(rs.getString(++i));
				tmpStaticAccount.getBeneficiary_id().setValue(rs.getString(++i));
				tmpStaticAccount.getCustomer_bank().setValue(rs.getString(++i));
				// The last column is read by name rather than by index, so the counter stays at 32
				// until the reset.
				tmpStaticAccount.getBank_iso_code().setValue(rs.getString("BANK_ISO_CODE"));
				
				getStaticAccountList().add(tmpStaticAccount);
				// Reset so the next row starts again at column 1.
				i = 0;
		   }
		} catch (Exception e) {
			// Any failure, including a bad numeric criterion from filterCriteria or an SQL error,
			// is wrapped in a GTPException; rows added before the failure stay in the list.
			throw new GTPException(null, "Static Account Set : exception thrown while processing while processing retrieveAll",
					e);
		} finally {
			Utils.closeResources(con, st, rs);
		}
    }
	
    /**
     * Saves the static account
     */
    public void save() throws GTPException
    {
        // Saving delegates entirely to the held account; the search list is not saved.
        getStaticAccount().save();
    }

	/**
	 * @return the staticAccount
	 */
	public StaticAccount getStaticAccount()
	{
		return staticAccount;
	}
    
	/**
	 * @param staticAccount the staticAccount to set
	 */
	public void setStaticAccount(StaticAccount staticAccount)
	{
		this.staticAccount = staticAccount;
	}
	/**
	 * @return Returns the staticAccountList.
	 */
	public List getStaticAccountList()
	{
		return staticAccountList;
	}
	/**
	 * @param staticAccountList The staticAccountList to set.
	 */
	public void setStaticAccountList(List staticAccountList)
	{
		this.staticAccountList = staticAccountList;
	}
    /**
     * @param language
     * @return String
     */
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();

        // Only the held account is serialised; the search list is not part of the output.
        xmlString.append(getStaticAccount().toXML(language));

        return xmlString.toString();
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.validation.Validatable#validate()
     */
    public void validate() throws GTPBusinessValidationException, GTPException
    {
    	String companyId = getStaticAccount().getCompany_id().getStringValue();
    	String entityAbbvName = getStaticAccount().getEntity().getStringValue();
    	// Rejects the account when its entity abbreviation does not belong to its company id,
    	// using the string values of both fields.
    	if (!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName, companyId)) {
    		throw new GTPBusinessValidationException("Entity with abbv name "+ entityAbbvName + 
    				" doesnot belong to company  with id" + companyId , "ENTITY_DOES_NOT_BELONG_TO_COMPANY");
    	}
    }
    
    /* (non-Javadoc)
     * @see com.oblatro.portal.common.validation.Validatable#validateBusiness()
     */
    public void validateBusiness() throws GTPBusinessValidationException, GTPException
    {	
		LOG.debug("Going to call Beneficiary validation service");
        // Business checks on the held account are handed to the beneficiary validation service,
        // which may throw GTPBusinessValidationException.
        getbeneficiaryValidateService().validate(getStaticAccount()); 
    }
    
	/**
	 * Gets the beneficiaryValidateService
	 * @return the beneficiaryValidateService
	 */
    private BeneficiaryValidateService getbeneficiaryValidateService() {
		// The service is looked up by its registered name on every call and cast to
		// BeneficiaryValidateService.
		return (BeneficiaryValidateService) TurbineServices.getInstance().getService(
				"BeneficiaryValidatorService");
	}
	
	
}
