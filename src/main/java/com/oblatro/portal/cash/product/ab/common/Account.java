/*
 * Maps one bank account row of GTP_ACCOUNT onto typed bulk fields and carries its child records
 * (statements, holds, notice withdrawals, additional details) plus a list of attachment ids. An
 * account is filled in one of two ways. From XML, a stylesheet-driven parse builds a temporary
 * Account whose field objects are copied over. From a bulk parse, fillFileWith receives the child
 * records. process() is the main save path: it records whether the account already existed, saves
 * the row (adding a generated id and a stylesheet-derived account name when missing), sets up
 * configured user accounts, processes every child record, and finally adds customer and entity
 * link rows that are not yet present. Static and instance lookups resolve an account id for a
 * company through plain JDBC and accept exactly one matching row.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.common.boreference.GTPBOReferenceService;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements methods for saving and retrieving Account data from
 * database.
 * 
 */

public class Account extends BulkObject implements BulkObjectHolder {
    // This is used as the logger utility for this class
    private static final Logger LOG = LoggerFactory.getLogger(Account.class);

    /**
     * Escaped because String.split takes a regular expression; an unescaped "|" would be an empty
     * alternation and split the text between every character.
     */
    private static final String IDS_DELIMITER = "\\|";

    /** The entities through which the user holds the account; not a column. */
    private final ArrayList<Entity> entityList = new ArrayList<Entity>();

    /** The current date and time of the account's bank; not a column. */
    private Calendar bankDateTime;

    /** The time zone of the account's bank; not a column. */
    private TimeZone bankTimeZone;

    /**
     * Draws the next value of the GTP_ACCOUNT_SEQ sequence through Utils.getNextId; any failure,
     * checked or not, is rewrapped as a GTPException tagged "Account", so callers only ever see
     * that one type.
     */
    public static Integer generateId() throws GTPException {
        try {
            return new Integer(Utils.getNextId("GTP_ACCOUNT_SEQ"));
        } catch (Exception e) {
            throw new GTPException("Account", e);
        }
    }

    /**
     * Looks up an account by its id, checking that it belongs to the given company through the
     * customer-account link rather than the entity link used by retrieveAccountId. It returns the
     * id column as read back, so the call mainly confirms that the id is visible to the company.
     */
    public static String retrieve(String featuresId, int companyId)
            throws Exception {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String accountId = null;

        try {
            int count = 0;
            con = PoolBrokerService.getConnection();
            // The company is matched on GTP_COMPANY.company_id via
            // GTP_CUSTOMER_ACCOUNT.customer_id; an account with no customer-account row for this
            // company yields zero rows.
            stmt = con
                    .prepareStatement("select a.account_id from GTP_ACCOUNT a join GTP_CUSTOMER_ACCOUNT ca on ca.account_id = a.account_id join GTP_COMPANY c on ca.customer_id = c.company_id where a.account_id = ? and c.company_id = ?");
            stmt.setString(1, featuresId);
            stmt.setInt(2, companyId);
            rs = stmt.executeQuery();
            // Every row is counted and the last id read is kept. The count, not the id, decides
            // the outcome, so duplicate join rows for the same account still count twice.
            while (rs.next()) {
                accountId = rs.getString(1);
                ++count;
            }
            rs.close();
            // Exactly one row is required. For example, two link rows tying the same account to
            // the company give count 2 and the "not unique" error, and no rows give "not found".
            // In both messages the account value is passed through the imported helper rather than
            // printed raw.
            if (count > 1) {
                throw new GTPException(null, new StringBuilder("Account ")
                        .append(Obfuscation.obfuscate(featuresId))
                        .append(" is not unique.").toString());
            } else if (count == 0) {
                throw new GTPException(null, new StringBuilder("Account ")
                        .append(Obfuscation.obfuscate(featuresId))
                        .append(" not found.").toString());
            }
            return accountId;
        } catch (Exception exception) {
            throw exception;
        } finally {
            // Closing the statement also closes any result set still open on it under JDBC rules,
            // which covers the path where an exception skipped rs.close().
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                // The connection goes back to the pool even when the lookup threw. Failures while
                // closing are only logged, so they never replace the exception already in flight.
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    /**
     * Resolves an account id from an account number for a company by going through the
     * entity-account link: the account must be attached to at least one entity whose company_id
     * matches. The same exactly-one-row rule as retrieve applies.
     */
    public static String retrieveAccountId(String accountNo, int companyId)
            throws Exception {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String accountId = null;
        try {
            int count = 0;
            con = PoolBrokerService.getConnection();
            // If the account is linked to two entities of the same company, the join returns two
            // rows for one account id, and the method reports "not unique" even though only one
            // account matches.
            stmt = con
                    .prepareStatement("select a.account_id from GTP_ACCOUNT a join GTP_ENTITY_ACCOUNT ea on ea.account_id = a.account_id join GTP_ENTITY e on e.entity_id = ea.entity_id where a.account_no = ? and e.company_id = ?");
            stmt.setString(1, accountNo);
            stmt.setInt(2, companyId);
            rs = stmt.executeQuery();
            while (rs.next()) {
                accountId = rs.getString(1);
                ++count;
            }
            rs.close();
            if (count > 1) {
                throw new GTPException(null, new StringBuilder("Account ")
                        .append(Obfuscation.obfuscate(accountNo))
                        .append(" is not unique.").toString());
            } else if (count == 0) {
                throw new GTPException(null, new StringBuilder("Account ")
                        .append(Obfuscation.obfuscate(accountNo))
                        .append(" not found.").toString());
            }
            return accountId;
        } catch (Exception exception) {
            throw exception;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    /**
     * Like the customer-link lookup, but keyed on account number and additionally filtered on
     * owner_type, so the same number held under different owner types can resolve to distinct ids.
     */
    public static String retrieveAccountIdFromNo(String accountNo,
            int companyId, String accountType) throws Exception {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String accountId = null;

        try {
            int count = 0;
            con = PoolBrokerService.getConnection();
            // All three bind parameters are required. A null accountType binds SQL NULL, which
            // never matches "=", so that call always ends in "not found".
            stmt = con
                    .prepareStatement("select a.account_id from GTP_ACCOUNT a join GTP_CUSTOMER_ACCOUNT ca on ca.account_id = a.account_id join GTP_COMPANY c on ca.customer_id = c.company_id where a.account_no = ? and c.company_id = ? and a.owner_type = ? ");
            stmt.setString(1, accountNo);
            stmt.setInt(2, companyId);
            stmt.setString(3, accountType);
            rs = stmt.executeQuery();
            while (rs.next()) {
                accountId = rs.getString(1);
                ++count;
            }
            rs.close();
            if (count > 1) {
                throw new GTPException(null, new StringBuilder("Account ")
                        .append(Obfuscation.obfuscate(accountNo))
                        .append(" is not unique.").toString());
            } else if (count == 0) {
                throw new GTPException(null, new StringBuilder("Account ")
                        .append(Obfuscation.obfuscate(accountNo))
                        .append(" not found.").toString());
            }
            return accountId;
        } catch (Exception exception) {
            throw exception;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    /**
     * Each public field below is one column of GTP_ACCOUNT. The setters further down swap in a new
     * field object instead of changing the value, so a reference taken from a getter before a
     * setter call no longer reflects the account afterwards.
     */
    public StringField nickname = new StringField(75);
    public IdField account_id = new IdField();
    public StringField account_no = new StringField(35);
    public StringField description = new StringField(255);
    public CodeField account_type = new CodeField("N068");
    public CodeField format = new CodeField("N069");
    public CodeField owner_type = new CodeField("N081");
    public StringField iso_code = new StringField(11);
    public StringField name = new StringField(35);
    public StringField address_line_1 = new StringField(35);
    public StringField address_line_2 = new StringField(35);
    public StringField dom = new StringField(35);
    public StringField country = new StringField(2);
    public StringField bank_abbv_name = new StringField(35);
    /**
     * The size argument is read from the MAXIMUM_ALLOWED_COMP_NAME resource each time an Account
     * is constructed. If that resource is not an integer string, Integer.parseInt throws
     * NumberFormatException and no Account instance can be created at all.
     */
    public StringField bank_name = new StringField(Integer.parseInt(DefaultResourceProvider
            .getResource("MAXIMUM_ALLOWED_COMP_NAME")));
    public StringField bank_address_line_1 = new StringField(35);
    public StringField bank_address_line_2 = new StringField(35);
    public StringField bank_dom = new StringField(35);
    public CurrencyField cur_code = new CurrencyField();
    public StringField brch_code = new StringField(5);
    public StringField routing_bic = new StringField(20);
    public StringField branch_no = new StringField(11);
    /**
     * Each amount field is constructed with the name of the cur_code field, the same argument used
     * for principal_amount, maturity_amount and max_transfer_limit below.
     */
    public AmountField overdraft_limit = new AmountField("cur_code");
    public DecimalField interest_rate = new DecimalField();
    public DecimalField interest_rate_maturity = new DecimalField();
    public DecimalField interest_rate_credit = new DecimalField();
    public DecimalField interest_rate_debit = new DecimalField();
    public AmountField principal_amount = new AmountField("cur_code");
    public AmountField maturity_amount = new AmountField("cur_code");
    public DateField start_date = new DateField();
    public DateField end_date = new DateField();
    public CodeField actv_flag = new CodeField("N034");
    public StringField bo_cust_number = new StringField(64);
    public StringField bo_type = new StringField(35);
    public StringField bank_chips_uid = new StringField(6);
    public StringField intermediary_country = new StringField(2);
    public StringField intermediary_bank_name = new StringField(35);
    public StringField intermediary_branch_no = new StringField(11);
    public StringField intermediary_chips_uid = new StringField(6);
    public StringField intermed_bank_address_line_1 = new StringField(
            35);
    public StringField intermed_bank_address_line_2 = new StringField(
            35);
    public StringField intermediary_bank_dom = new StringField(35);
    public StringField email = new StringField(35);
    public AmountField max_transfer_limit = new AmountField("cur_code");
    public StringField bank_id = new StringField(9);
    public StringField acct_name = new StringField(99);
    public TimeField created_dttm = new TimeField();
    public TimeField modified_dttm = new TimeField();

    /**
     * Holds Attachment objects that carry only an attachment id, added by populateAttachments.
     * retrieveListOfTmpAttachmentsData later reads their ids to build its query; it does not fill
     * in these objects.
     */
    private List listOfAttachments = new ArrayList();
    /**
     * Not a bulk field, so it is not saved with the row. fillAccount sets it from the customer
     * lookup.
     */
    public Integer customerId = null;
    public StringField alternative_acct_no = new StringField(35);
    /**
     * Child record lists. fillFileWith appends to them and process() saves each entry after the
     * account row itself has been saved.
     */
    public ArrayList<AccountStatement> statements = new ArrayList<AccountStatement>();
    public ArrayList<AccountHold> account_holds = new ArrayList<AccountHold>();
    public ArrayList<AccountNoticeWithdrawals> account_notice_withdrawl = new ArrayList<AccountNoticeWithdrawals>();
    public ArrayList<AccountAdditionalDetails> account_additional_details = new ArrayList<AccountAdditionalDetails>();

    /**
     * Extra name/value pairs emitted only by toXML, after the regular fields. Starts as an empty
     * map from the constructor; setPresentationFields may replace it with null, which toXML
     * tolerates.
     */
    private HashMap presentationFields = null;
    public StringField deal_reference = new StringField(13);
    public StringField acct_linked = new StringField(35);

    /**
     * initAllFields runs before presentationFields is created, so any superclass work during that
     * call sees a null map.
     */
    public Account() {
        super();
        initAllFields();
        presentationFields = new HashMap();
    }

    /**
     * Create an Account object from its XML representation.
     */
    public Account(String xmlString, String language) throws GTPException {
        // Runs the no-arg constructor first so every field and list exists before the parsed
        // values are copied in.
        this();
        Map bulkObjects;
        try {
            // The stylesheet named by STYLESHEET_SY_AM_ACCOUNT_SAVE_URL turns the incoming XML
            // into bulk objects grouped by class name. An IOException while reading it is the only
            // checked failure rewrapped here.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_SY_AM_ACCOUNT_SAVE_URL),
                    language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        // Fallback: when the parse yields no Account list, the copies below take their values from
        // this fresh empty instance, so the result is an account with only default fields.
        Account account = new Account();
        List accounts;
        // Only the first parsed Account is used; any further Account elements in the same document
        // are ignored. An empty list would make next() throw NoSuchElementException.
        if ((accounts = (List) bulkObjects.get(Account.class.getName())) != null) {
            account = (Account) accounts.iterator().next();
        }

        // Copies field objects, not values, so this instance ends up sharing them with the parsed
        // one. Fields missing from this sequence, such as nickname, acct_name, bank_id,
        // alternative_acct_no and the two timestamps, keep the values set by the no-arg
        // constructor.
        setBrch_code(account.getBrch_code());
        setAccount_id(account.getAccount_id());
        setAccount_no(account.getAccount_no());
        setDescription(account.getDescription());
        setType(account.getType());
        setFormat(account.getFormat());
        setOwner_type(account.getOwner_type());
        setIso_code(account.getIso_code());
        setName(account.getName());
        setAddress_line_1(account.getAddress_line_1());
        setAddress_line_2(account.getAddress_line_2());
        setDom(account.getDom());
        setCountry(account.getCountry());
        setBank_abbv_name(account.getBank_abbv_name());
        setBank_name(account.getBank_name());
        setBank_address_line_1(account.getBank_address_line_1());
        setBank_address_line_2(account.getBank_address_line_2());
        setBank_dom(account.getBank_dom());
        setCur_code(account.getCur_code());
        setRouting_bic(account.getRouting_bic());
        setBranch_no(account.getBranch_no());
        setOverdraft_limit(account.getOverdraft_limit());
        setInterest_rate(account.getInterest_rate());
        setInterest_rate_maturity(account.getInterest_rate_maturity());
        setInterest_rate_credit(account.getInterest_rate_credit());
        setInterest_rate_debit(account.getInterest_rate_debit());
        setPrincipal_amount(account.getPrincipal_amount());
        setMaturity_amount(account.getMaturity_amount());
        setStart_date(account.getStart_date());
        setEnd_date(account.getEnd_date());
        setActv_flag(account.getActv_flag());
        setBo_cust_number(account.getBo_cust_number());
        setBo_type(account.getBo_type());
        setBank_chips_uid(account.getBank_chips_uid());
        setIntermediary_country(account.getIntermediary_country());
        setIntermediary_bank_name(account.getIntermediary_bank_name());
        setIntermediary_branch_no(account.getIntermediary_branch_no());
        setIntermediary_chips_uid(account.getIntermediary_chips_uid());
        setIntermed_bank_address_line_1(account
                .getIntermed_bank_address_line_1());
        setIntermed_bank_address_line_2(account
                .getIntermed_bank_address_line_2());
        setIntermediary_bank_dom(account.getIntermediary_bank_dom());
        setEmail(account.getEmail());
        setMax_transfer_limit(account.getMax_transfer_limit());
        setAcct_linked(account.getAcct_linked());
        setDeal_reference(account.getDeal_reference());
    }

    /**
     * This method is used for initializing object default values
     * 
     * @param data
     * @throws GTPException
     */
    public void defaultValue(RunData data) throws GTPException {
        // Fills the key only when it is still null, so an existing id is never replaced and
        // calling this twice draws at most one sequence value.
        if (getKey().isNull()) {
            getKey().setValue(generateId());
        }
    }

    /**
     * Resolves the account id and owning customer from the back-office customer number and the
     * account number. When either part of the account lookup is null, the account is taken as
     * unknown: only the customer id is set and account_id is left as it was.
     */
    public void fillAccount() throws GTPException {
        try {
            String[] accountInfo = Utils.getAccountInfo(bo_cust_number
                    .getValue(), account_no.getValue());
            // Index 0 of the returned array is read as the account id and index 1 as the customer
            // id; both must be present to take the known-account branch.
            if ((accountInfo[0] == null) || (accountInfo[1] == null)) {
                String[] custRefInfo = Utils
                        .getCustomerRefInfo(bo_cust_number.getValue());
                if (custRefInfo[0] == null) {
                    throw new GTPException(new StringBuilder(
                            "Customer number not exists ").append(
                            bo_cust_number.getValue()).toString());
                }
                // The value is trimmed before parsing; a non-numeric value throws
                // NumberFormatException, which the outer catch turns into a GTPException.
                setCustomerId(Integer.valueOf(custRefInfo[0].trim()));
            } else {
                // Replaces the account_id field object with a new one built from the looked-up id,
                // so earlier references to the old field no longer reflect the account.
                setAccount_id(new IdField(Integer
                        .valueOf(accountInfo[0].trim())));
                setCustomerId(Integer.valueOf(accountInfo[1].trim()));
            }
        } catch (Exception e) {
            // Everything, including the "Customer number not exists" GTPException thrown above, is
            // wrapped once more in a new GTPException.
            throw new GTPException(e);
        }
    }

    /**
     * Receives the child records found in the same bulk document, keyed by class name, and appends
     * them to this account's lists. The lists are never cleared, so a second call with the same
     * map duplicates every child.
     */
    @Override
    public void fillFileWith(Map<String, Object> bulkObjects)
            throws GTPException {
        if (bulkObjects.get(AccountStatement.class.getName()) != null) {
            Iterator<AccountStatement> ite = ((List) bulkObjects
                    .get(AccountStatement.class.getName())).iterator();
            while (ite.hasNext()) {
                AccountStatement ab = ite.next();
                // Only statements receive an id here, drawn from the statement sequence when
                // missing. Holds, notice withdrawals and additional details are added exactly as
                // parsed.
                if (ab.getStatement_id().isNull()) {
                    ab.getStatement_id().setValue(
                            AccountStatement.generateId());
                }
                getStatements().add(ab);
            }
        }
        if (bulkObjects.get(AccountHold.class.getName()) != null) {
            Iterator<AccountHold> ite = ((List) bulkObjects
                    .get(AccountHold.class.getName())).iterator();
            while (ite.hasNext()) {
                AccountHold ab = ite.next();
                getAccountHolds().add(ab);
            }
        }
        if (bulkObjects.get(AccountNoticeWithdrawals.class.getName()) != null) {
            Iterator<AccountNoticeWithdrawals> ite = ((List) bulkObjects
                    .get(AccountNoticeWithdrawals.class.getName())).iterator();
            while (ite.hasNext()) {
                AccountNoticeWithdrawals ab = ite.next();
                getAccountNoticeWithdrawl().add(ab);
            }
        }
        if (bulkObjects.get(AccountAdditionalDetails.class.getName()) != null) {
            Iterator<AccountAdditionalDetails> ite = ((List) bulkObjects
                    .get(AccountAdditionalDetails.class.getName())).iterator();
            while (ite.hasNext()) {
                AccountAdditionalDetails ad = ite.next();
                getAccountAdditionalDetails().add(ad);
            }
        }
    }

    public IdField getAccount_id() {
        return account_id;
    }

    /**
     * @return the entities through which the user holds the account (open API account details)
     */
    public ArrayList<Entity> getEntityList() {
        return entityList;
    }

    /**
     * @param bankDateTime the current date and time of the account's bank, in its time zone
     */
    public void setBankDateTime(Calendar bankDateTime) {
        this.bankDateTime = bankDateTime;
    }

    /**
     * @param bankTimeZone the time zone of the account's bank
     */
    public void setBankTimeZone(TimeZone bankTimeZone) {
        this.bankTimeZone = bankTimeZone;
    }

    public StringField getAccount_no() {
        return account_no;
    }

    public ArrayList<AccountHold> getAccountHolds() {
        return account_holds;
    }

    public CodeField getAccount_type() {
        return account_type;
    }

    /**
     * Derives a display name by wrapping this account's English XML in an account element and
     * running it through the account-name stylesheet. Every failure is logged at debug level only
     * and yields null, which saveIntoDB treats as "no derived name".
     */
    private String getAccountName() {
        StringBuilder xml = new StringBuilder();
        xml.append("<account>");
        // toXML includes the presentation fields, so they also reach the stylesheet. For a new
        // account this runs before saveIntoDB assigns an id, so the id is still empty in the XML
        // used to compute the name.
        xml.append(this.toXML("en"));
        xml.append("</account>");
        String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_ACCOUNT_NAME_XSL;
        String accountName = null;
        try {
            XSLTService transformService = (XSLTService) TurbineServices
                    .getInstance().getService("XSLTService");
            // The stylesheet output string is returned unchanged, whitespace included; saveIntoDB
            // only checks that it is non-null and non-empty.
            accountName = transformService.transform(new StreamSource(
                    new StringReader(xml.toString())), PortalResources
                    .getResource(stylesheetURL), null);
        } catch (org.apache.turbine.services.InstantiationException e) {
            LOG.debug("InstantiationException", e);
        } catch (IOException e) {
            LOG.debug("IOException", e);
        } catch (Exception e) {
            LOG.debug("Exception", e);
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug(new StringBuilder("Account Name").append(accountName)
                    .toString());
        }

        return accountName;
    }

    public ArrayList<AccountNoticeWithdrawals> getAccountNoticeWithdrawl() {
        return account_notice_withdrawl;
    }
    
    public ArrayList<AccountAdditionalDetails> getAccountAdditionalDetails() {
        return account_additional_details;
    }

    public StringField getAcct_linked() {
        return acct_linked;
    }

    public StringField getAcct_name() {
        return acct_name;
    }

    public CodeField getActv_flag() {
        return actv_flag;
    }

    public StringField getAddress_line_1() {
        return address_line_1;
    }

    public StringField getAddress_line_2() {
        return address_line_2;
    }

    public StringField getAlternative_acct_no() {
        return alternative_acct_no;
    }

    /**
     * The account number serves as the audited item's identifier; it is null when account_no has
     * no value.
     */
    public String getAuditItem_Id1() {
        return getAccount_no().getValue();
    }

    /**
     * Fixed audit type code returned for every account.
     */
    public String getAuditType() {
        return "12";
    }

    public StringField getBank_abbv_name() {
        return bank_abbv_name;
    }

    public StringField getBank_address_line_1() {
        return bank_address_line_1;
    }

    public StringField getBank_address_line_2() {
        return bank_address_line_2;
    }

    public StringField getBank_chips_uid() {
        return bank_chips_uid;
    }

    public StringField getBank_dom() {
        return bank_dom;
    }

    public StringField getBank_id() {
        return bank_id;
    }

    public StringField getBank_name() {
        return bank_name;
    }

    public StringField getBo_cust_number() {
        return bo_cust_number;
    }

    public StringField getBo_type() {
        return bo_type;
    }

    public StringField getBranch_no() {
        return branch_no;
    }

    public StringField getBrch_code() {
        return brch_code;
    }

    public StringField getCountry() {
        return country;
    }

    public TimeField getCreated_dttm() {
        return created_dttm;
    }

    public CurrencyField getCur_code() {
        return cur_code;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    /**
     * Main table used by the inherited saveIntoDB and retrieveFromDB.
     */
    public String getDatabaseTableName() {
        return "GTP_ACCOUNT";
    }

    public StringField getDeal_reference() {
        return deal_reference;
    }

    public StringField getDescription() {
        return description;
    }

    public StringField getDom() {
        return dom;
    }

    public StringField getEmail() {
        return email;
    }

    public DateField getEnd_date() {
        return end_date;
    }

    public CodeField getFormat() {
        return format;
    }

    public DecimalField getInterest_rate() {
        return interest_rate;
    }

    public DecimalField getInterest_rate_credit() {
        return interest_rate_credit;
    }

    public DecimalField getInterest_rate_debit() {
        return interest_rate_debit;
    }

    public DecimalField getInterest_rate_maturity() {
        return interest_rate_maturity;
    }

    public StringField getIntermed_bank_address_line_1() {
        return intermed_bank_address_line_1;
    }

    public StringField getIntermed_bank_address_line_2() {
        return intermed_bank_address_line_2;
    }

    public StringField getIntermediary_bank_dom() {
        return intermediary_bank_dom;
    }

    public StringField getIntermediary_bank_name() {
        return intermediary_bank_name;
    }

    public StringField getIntermediary_branch_no() {
        return intermediary_branch_no;
    }

    public StringField getIntermediary_chips_uid() {
        return intermediary_chips_uid;
    }

    public StringField getIntermediary_country() {
        return intermediary_country;
    }

    public StringField getIso_code() {
        return iso_code;
    }

    /**
     * Private alias of account_id used as the primary key by defaultValue and save.
     */
    private IdField getKey() {
        return account_id;
    }

    /**
     * Builds a new single-element list on each call. retrieve(String) reads its first entry to
     * know which column the id refers to.
     */
    public List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("account_id");
        return arrayOfKeys;
    }

    public List getListOfAttachments() {
        return listOfAttachments;
    }

    public AmountField getMaturity_amount() {
        return maturity_amount;
    }

    public AmountField getMax_transfer_limit() {
        return max_transfer_limit;
    }

    public TimeField getModified_dttm() {
        return modified_dttm;
    }

    public StringField getName() {
        return name;
    }

    public StringField getNickname() {
        return nickname;
    }

    public String getObjectDataTableName() {
        return "GTP_ACCOUNT_OBJECTDATA";
    }

    public AmountField getOverdraft_limit() {
        return overdraft_limit;
    }

    public CodeField getOwner_type() {
        return owner_type;
    }

    public HashMap getPresentationFields() {
        return presentationFields;
    }

    public AmountField getPrincipal_amount() {
        return principal_amount;
    }

    public StringField getRouting_bic() {
        return routing_bic;
    }

    public DateField getStart_date() {
        return start_date;
    }

    public ArrayList<AccountStatement> getStatements() {
        return statements;
    }

    public CodeField getType() {
        return account_type;
    }

    /**
     * Tells the superclass that this object has an object-data companion, stored in the table
     * named by getObjectDataTableName and exported at the end of toExportedXML.
     */
    protected boolean hasObjectData() {
        return true;
    }

    /**
     * Intentionally does nothing with the keys; loading is done through retrieve and
     * retrieveFromDB instead.
     */
    protected void initialize(Map keys) throws GTPException {
    }

    /**
     * An account counts as non-empty only when both id and number are set. For example, an account
     * with a number but no id yet is still reported empty.
     */
    public boolean isEmpty() {
        if (!account_id.isNull() && !account_no.isNull()) {
            return false;
        }
        return true;
    }

    /**
     * Stricter than isEmpty: the branch code must also be present.
     */
    public boolean isValid() {
        return (!account_id.isNull() && !brch_code.isNull() && !account_no
                .isNull());
    }

    /**
     * Turns a pipe-separated id string into Attachment objects appended to the attachment list.
     * For example, "12| 7||" yields tokens "12" and " 7" (String.split drops trailing empties),
     * which are trimmed to ids 12 and 7. Null input adds nothing.
     */
    public void populateAttachments(String ids) {
        if (ids != null) {
            // Blank tokens such as the one between "||" are skipped after trimming. A non-numeric
            // token like "abc" makes Integer.parseInt throw NumberFormatException, and ids already
            // added stay in the list.
            String[] tokens = ids.split(IDS_DELIMITER);
            for (int i = 0; i < tokens.length; ++i) {
                String token = tokens[i].trim();
                if (!"".equals(token)) {
                    Attachment att = new Attachment();
                    att.setAttachment_id(new IdField(Integer.parseInt(token)));
                    getListOfAttachments().add(att);
                }
            }
        }
    }

    /**
     * Saves the account and everything hanging off it, in this order: existence check, row save,
     * configured user accounts, statements, holds, notice withdrawals, additional details, and
     * then customer and entity links. Each later step relies on account_id having been set by
     * saveIntoDB.
     */
    public void process() throws Exception {
        // Check Account existance before Save Account. If not exist,
        // create Configured Account in User(s) Account Summary
        boolean isAccountExists = UserAccountSet.isAccountInAccountMasterTable(
                this.getAccount_no().getValue(), this.getBo_cust_number()
                        .getValue());
        // Assigns the id if missing, derives acct_name if possible, and writes the row. The
        // existence flag was captured before this call, so it describes the account as it was
        // before this save.
        saveIntoDB();

        // If Account is new, then create configured Account for each
        // User(s)
        saveConfiguredUserAccount(isAccountExists);

        // Statements receive the saved account id by value before being processed. Holds and
        // notice withdrawals are processed with whatever account id they already carry.
        for (AccountStatement currActStmt : statements) {
            currActStmt.getAccount_id().setValue(getAccount_id().getValue());
            currActStmt.process();
        }
        for (AccountHold accHold : account_holds) {
            accHold.process();
        }
        for (AccountNoticeWithdrawals accNtcWithdrawl : account_notice_withdrawl) {
            accNtcWithdrawl.process();
        }
        // Additional details receive this account's own account_id field object, so they share it
        // rather than holding a copy.
        for (AccountAdditionalDetails accNtcWithdrawl : account_additional_details) {
            accNtcWithdrawl.setAccount_id(account_id);
            accNtcWithdrawl.process();
        }    
        // Runs last, after all children are saved; its failures propagate out of process() as
        // GTPException.
        processAccountRelationship();
    }

    /**
     * Creates missing link rows between this account and every local customer and entity that the
     * back-office customer number maps to for this bank. Existing links are left untouched, so
     * running it again adds nothing.
     */
    private void processAccountRelationship() throws GTPException {

        List<String> referenceList = new ArrayList<String>();
        referenceList.add(this.getBo_cust_number().getStringValue());
        // The map is keyed by back-office customer number, and the loop below expects it to
        // contain a list for this account's number.
        Map<String, List<String>> referenceCompanyMap = Utils
                .getReferenceCompanyMap(referenceList, bank_abbv_name.getValue());

        // One customer-account row per local customer id mapped to the customer number; the ids
        // arrive as strings and are parsed with Integer.parseInt when a row is created.
        for (String localCustomerId : referenceCompanyMap.get(this
                .getBo_cust_number().getStringValue())) {

            CustomerAccount customerAccount = new CustomerAccount();
            BulkReferencesSet caReferencesSet = new BulkReferencesSet();
            caReferencesSet.add(new BulkReference("customer_id", localCustomerId));
            caReferencesSet.add(new BulkReference("account_id", this
                    .getAccount_id().getStringValue()));

            // retrieveFromDB returning false means no link exists yet for this customer/account
            // pair, and only then is a new row filled in and saved, with the back-office customer
            // number stored as its reference.
            if (!customerAccount.retrieveFromDB(caReferencesSet)) {
                customerAccount.getAccount_id().setValue(
                        this.getAccount_id().getValue());
                customerAccount.getCustomer_id().setValue(
                        Integer.parseInt(localCustomerId));
                customerAccount.getRefence()
                        .setValue(bo_cust_number.getValue());
                customerAccount.saveIntoDB();
            }
        }

        // Entities are found from the same customer number and bank abbreviation used for the
        // customer links above.
        EntityReferenceSet entityReferenceSet = new EntityReferenceSet();
        entityReferenceSet
                .retrieveEntityReferenceFromCustomerReferenceAndBank(
                        bo_cust_number.getValue(), bank_abbv_name.getValue());

        for (EntityReference entityReference : entityReferenceSet.getListEntityReference()) {

            EntityAccount ea = new EntityAccount();
            BulkReferencesSet eaReferencesSet = new BulkReferencesSet();

            eaReferencesSet.add(new BulkReference("entity_id", entityReference
                    .getEntity_id().getStringValue()));
            eaReferencesSet.add(new BulkReference("account_id", account_id
                    .getStringValue()));
            // Same insert-if-missing rule as for customers, keyed on entity id and account id.
            if (!ea.retrieveFromDB(eaReferencesSet)) {
                ea.getAccount_id().setValue(account_id.getValue());
                ea.getEntity_id().setValue(
                        entityReference.getEntity_id().getValue());
                ea.getReference().setValue(bo_cust_number.getValue());
                ea.saveIntoDB();
            }
        }
    }

    /**
     * Loads this object from the database by id, using the column name returned by getKeys. The
     * boolean from retrieveFromDB is discarded, so a missing row only shows as fields left unset.
     */
    public void retrieve(String featuresId) throws GTPException {
        BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
        String fieldName = (String) getKeys().get(0);
        bulkreferenceSet.add(new BulkReference(fieldName, featuresId));
        retrieveFromDB(bulkreferenceSet);
    }

    /**
     * Instance form of the entity-path lookup that also filters on bank abbreviation. It reads no
     * state of this object, and the exactly-one-row rule of the static lookups still applies.
     */
    public String retrieveAccountId(String accountNo, int companyId,
            String bankAbbvName) throws Exception {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        String accountId = null;

        try {
            int count = 0;
            con = PoolBrokerService.getConnection();
            stmt = con
                    .prepareStatement("select a.account_id from GTP_ACCOUNT a join GTP_ENTITY_ACCOUNT ea on ea.account_id = a.account_id join GTP_ENTITY e on e.entity_id = ea.entity_id where a.account_no = ? and e.company_id = ? and a.bank_abbv_name = ?");
            stmt.setString(1, accountNo);
            stmt.setInt(2, companyId);
            stmt.setString(3, bankAbbvName);
            rs = stmt.executeQuery();
            while (rs.next()) {
                accountId = rs.getString(1);
                ++count;
            }
            rs.close();
            if (count > 1) {
                throw new GTPException(null, new StringBuilder("Account ")
                        .append(Obfuscation.obfuscate(accountNo))
                        .append(" is not unique.").toString());
            } else if (count == 0) {
                throw new GTPException(null, new StringBuilder("Account ")
                        .append(Obfuscation.obfuscate(accountNo))
                        .append(" not found.").toString());
            }
            return accountId;
        } catch (Exception exception) {
            throw exception;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exc) {
                    GTPException.log("Error in closing resource", exc);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception exc) {
                GTPException.log("Error in closing resource", exc);
            }
        }
    }

    /**
     * Reads back the temporary attachments whose ids were collected by populateAttachments and
     * returns them as new Attachment objects with their data loaded. Each returned attachment has
     * deletePrevious called on it right after it is added to the result.
     */
    public final List retrieveListOfTmpAttachmentsData() throws GTPException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        List parameters = this.getListOfAttachments();
        List attachments = new ArrayList();

        try {
            con = PoolBrokerService.getConnection();

            query.append("Select attachment_id ");
            query.append(" from gtp_attachment_tnx ");
            // Only rows of the fixed type "06" are considered.
            query.append(" where type='").append("06").append("'");
            boolean foundAtt = false;
            // Example: attachments with ids 4, null and 9 produce " and attachment_id IN (4,9)".
            // The null id is skipped, and the comma is added only when the last character is not
            // the opening parenthesis.
            StringBuilder attWhereClause = new StringBuilder(
                    " and attachment_id IN (");
            if (parameters.size() != 0) {
                foundAtt = true;
                for (int i = 0; i < parameters.size(); i++) {
                    Integer id = ((Attachment) parameters.get(i))
                            .getAttachment_id().getValue();
                    if (id != null) {
                        // separate from a previously appended id
                        if (attWhereClause.charAt(attWhereClause.length() - 1) != '(') {
                            attWhereClause.append(",");
                        }
                        attWhereClause.append(String.valueOf(id));
                    }
                }
            }
            attWhereClause.append(")");
            if (foundAtt) {
                query.append(attWhereClause);
            }

            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());
            // foundAtt is checked after next(), so with an empty attachment list the unfiltered
            // query still runs but no row is ever turned into an attachment, and the result is
            // empty.
            while (rset.next() && foundAtt) {

                // A null attachment_id becomes "", which Integer.valueOf rejects with
                // NumberFormatException; the generic catch below then wraps it with the query
                // text.
                String attId = (rset.getString(1) != null) ? rset.getString(1)
                        : "";
                Attachment tmpAtt = new Attachment();
                tmpAtt.setAttachment_id(new IdField(Integer.valueOf(attId)));
                // The attachment's data is loaded and the object is added to the result before
                // deletePrevious is called on it.
                tmpAtt.retrieveAttachmentData();
                attachments.add(tmpAtt);
                tmpAtt.deletePrevious();
            }
            stmt.close();
        } catch (GTPException gtpException) {
            throw gtpException;
        } catch (SQLException sqle) {
            // The query is still empty only when the failure happened before the first append,
            // such as when getting a connection; the message then reads
            // "retrieveListOfTmpAttachments - No Statement".
            if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }
            throw new GTPException(null, new StringBuilder(
                    "retrieveListOfTmpAttachments - ").append(query.toString())
                    .toString(), sqle);
        } catch (Exception e) {
            if (query.length() == 0) {
                query = new StringBuilder("No Statement");
            }
            throw new GTPException(null, new StringBuilder(
                    "retrieveListOfTmpAttachments - ").append(query.toString())
                    .toString(), e);
        } finally {
            // Runs on every path, including the early rethrow of GTPException.
            Utils.closeResources(stmt);
            PoolBrokerService.releaseConnection(con);
        }
        return attachments;
    }

    /**
     * Saves the row inside its own pooled transaction. Failures roll back but are not rethrown, so
     * the caller always returns normally and cannot tell a failed save from a successful one.
     */
    public void save() {
        try {
            if (this.getKey() == null) {
                this.getKey().setValue(generateId());
            }
            // saveIntoDB generates the id itself when account_id is null, so the row gets a key
            // even without the check above.
            PoolBrokerService.beginTransaction();
            saveIntoDB();
            PoolBrokerService.commitTransaction();
        } catch (GTPException e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(null,
                        "Save Static Data, Unable to Rollback Transaction",
                        ee);
            }
        } catch (Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (Exception ee) {
                new GTPException(null,
                        "Save Static Data, Unable to Rollback Transaction",
                        ee);
            }
        }
    }

    /**
     * Prepares the row before the inherited save: it computes the stylesheet name first, then
     * assigns a sequence id if missing, then fills acct_name only when a non-empty name was
     * derived and acct_name is still null. An acct_name set explicitly is never overwritten.
     */
    public void saveIntoDB() throws GTPException {
        // Computed before the id is generated, so for a new account the name comes from XML in
        // which account_id is still empty.
        String account_name = getAccountName();
        if (getAccount_id().isNull()) {
            getAccount_id().setValue(generateId());
        }
        if ((account_name != null) && (!account_name.isEmpty())
                && (getAcct_name().isNull())) {
            getAcct_name().setValue(account_name);
        }
        super.saveIntoDB();
    }

    /**
     * Every setter here replaces the field object itself. A field installed this way may be shared
     * with another object, as the XML constructor does, so changing its value later affects both.
     */
    public void setAccount_id(IdField account_id) {
        this.account_id = account_id;
    }

    public void setAccount_no(StringField account_no) {
        this.account_no = account_no;
    }

    public void setAccount_type(CodeField account_type) {
        this.account_type = account_type;
    }

    public void setAcct_linked(StringField acct_linked) {
        this.acct_linked = acct_linked;
    }

    public void setAcct_name(StringField acct_name) {
        this.acct_name = acct_name;
    }

    public void setActv_flag(CodeField actv_flag) {
        this.actv_flag = actv_flag;
    }

    public void setAddress_line_1(StringField address_line_1) {
        this.address_line_1 = address_line_1;
    }

    public void setAddress_line_2(StringField address_line_2) {
        this.address_line_2 = address_line_2;
    }

    public void setAlternative_acct_no(StringField alternative_acct_no) {
        this.alternative_acct_no = alternative_acct_no;
    }

    public void setBank_abbv_name(StringField bank_abbv_name) {
        this.bank_abbv_name = bank_abbv_name;
    }

    public void setBank_address_line_1(StringField bank_address_line_1) {
        this.bank_address_line_1 = bank_address_line_1;
    }

    public void setBank_address_line_2(StringField bank_address_line_2) {
        this.bank_address_line_2 = bank_address_line_2;
    }

    public void setBank_chips_uid(StringField bank_chips_uid) {
        this.bank_chips_uid = bank_chips_uid;
    }

    public void setBank_dom(StringField bank_dom) {
        this.bank_dom = bank_dom;
    }

    public void setBank_id(StringField bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_name(StringField bank_name) {
        this.bank_name = bank_name;
    }

    public void setBo_cust_number(StringField bo_cust_number) {
        this.bo_cust_number = bo_cust_number;
    }

    public void setBo_type(StringField bo_type) {
        this.bo_type = bo_type;
    }

    public void setBranch_no(StringField branch_no) {
        this.branch_no = branch_no;
    }

    public void setBrch_code(StringField brch_code) {
        this.brch_code = brch_code;
    }

    public void setCountry(StringField country) {
        this.country = country;
    }

    public void setCreated_dttm(TimeField created_dttm) {
        this.created_dttm = created_dttm;
    }

    public void setCur_code(CurrencyField cur_code) {
        this.cur_code = cur_code;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public void setDeal_reference(StringField deal_reference) {
        this.deal_reference = deal_reference;
    }

    public void setDescription(StringField description) {
        this.description = description;
    }

    public void setDom(StringField dom) {
        this.dom = dom;
    }

    public void setEmail(StringField email) {
        this.email = email;
    }

    public void setEnd_date(DateField end_date) {
        this.end_date = end_date;
    }

    public void setFormat(CodeField format) {
        this.format = format;
    }

    public void setInterest_rate(DecimalField interest_rate) {
        this.interest_rate = interest_rate;
    }

    public void setInterest_rate_credit(DecimalField interest_rate_credit) {
        this.interest_rate_credit = interest_rate_credit;
    }

    public void setInterest_rate_debit(DecimalField interest_rate_debit) {
        this.interest_rate_debit = interest_rate_debit;
    }

    public void setInterest_rate_maturity(DecimalField interest_rate_maturity) {
        this.interest_rate_maturity = interest_rate_maturity;
    }

    public void setIntermed_bank_address_line_1(
            StringField intermed_bank_address_line_1) {
        this.intermed_bank_address_line_1 = intermed_bank_address_line_1;
    }

    public void setIntermed_bank_address_line_2(
            StringField intermed_bank_address_line_2) {
        this.intermed_bank_address_line_2 = intermed_bank_address_line_2;
    }

    public void setIntermediary_bank_dom(StringField intermediary_bank_dom) {
        this.intermediary_bank_dom = intermediary_bank_dom;
    }

    public void setIntermediary_bank_name(StringField intermediary_bank_name) {
        this.intermediary_bank_name = intermediary_bank_name;
    }

    public void setIntermediary_branch_no(StringField intermediary_branch_no) {
        this.intermediary_branch_no = intermediary_branch_no;
    }

    public void setIntermediary_chips_uid(StringField intermediary_chips_uid) {
        this.intermediary_chips_uid = intermediary_chips_uid;
    }

    public void setIntermediary_country(StringField intermediary_country) {
        this.intermediary_country = intermediary_country;
    }

    public void setIso_code(StringField iso_code) {
        this.iso_code = iso_code;
    }

    public void setListOfAttachments(List listOfAttachments) {
        this.listOfAttachments = listOfAttachments;
    }

    public void setMaturity_amount(AmountField maturity_amount) {
        this.maturity_amount = maturity_amount;
    }

    public void setMax_transfer_limit(AmountField max_transfer_limit) {
        this.max_transfer_limit = max_transfer_limit;
    }

    public void setModified_dttm(TimeField modified_dttm) {
        this.modified_dttm = modified_dttm;
    }

    public void setName(StringField name) {
        this.name = name;
    }

    public void setNickname(StringField nickname) {
        this.nickname = nickname;
    }

    public void setOverdraft_limit(AmountField overdraft_limit) {
        this.overdraft_limit = overdraft_limit;
    }

    public void setOwner_type(CodeField owner_type) {
        this.owner_type = owner_type;
    }

    public void setPresentationFields(HashMap presentationFields) {
        this.presentationFields = presentationFields;
    }

    public void setPrincipal_amount(AmountField principal_amount) {
        this.principal_amount = principal_amount;
    }

    public void setRouting_bic(StringField routing_bic) {
        this.routing_bic = routing_bic;
    }

    public void setStart_date(DateField start_date) {
        this.start_date = start_date;
    }

    /**
     * Replaces the list that fillFileWith appends to, that process() saves from and that
     * statements() iterates over; passing null makes those calls fail.
     */
    public void setStatements(ArrayList<AccountStatement> listOfStatements) {
        this.statements = listOfStatements;
    }

    /**
     * Same effect as setAccount_type; both write account_type.
     */
    public void setType(CodeField type) {
        this.account_type = type;
    }

    /**
     * Iterates the live list, so adding statements while iterating throws
     * ConcurrentModificationException.
     */
    public Iterator<AccountStatement> statements() {
        return statements.iterator();
    }

    /**
     * Writes the export form of each column in a fixed order followed by the object data. nickname
     * and alternative_acct_no are not included, unlike bank_id, acct_name and the timestamps.
     */
    public String toExportedXML() {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append(brch_code.toExportedXML());
        xmlString.append(account_id.toExportedXML());
        xmlString.append(account_no.toExportedXML());
        xmlString.append(description.toExportedXML());
        xmlString.append(account_type.toExportedXML());
        xmlString.append(format.toExportedXML());
        xmlString.append(owner_type.toExportedXML());
        xmlString.append(iso_code.toExportedXML());
        xmlString.append(name.toExportedXML());
        xmlString.append(address_line_1.toExportedXML());
        xmlString.append(address_line_2.toExportedXML());
        xmlString.append(dom.toExportedXML());
        xmlString.append(country.toExportedXML());
        xmlString.append(bank_abbv_name.toExportedXML());
        xmlString.append(bank_name.toExportedXML());
        xmlString.append(bank_address_line_1.toExportedXML());
        xmlString.append(bank_address_line_2.toExportedXML());
        xmlString.append(bank_dom.toExportedXML());
        xmlString.append(cur_code.toExportedXML());
        xmlString.append(routing_bic.toExportedXML());
        xmlString.append(branch_no.toExportedXML());
        xmlString.append(overdraft_limit.toExportedXML());
        xmlString.append(interest_rate.toExportedXML());
        xmlString.append(interest_rate_maturity.toExportedXML());
        xmlString.append(interest_rate_credit.toExportedXML());
        xmlString.append(interest_rate_debit.toExportedXML());
        xmlString.append(principal_amount.toExportedXML());
        xmlString.append(maturity_amount.toExportedXML());
        xmlString.append(start_date.toExportedXML());
        xmlString.append(end_date.toExportedXML());
        xmlString.append(actv_flag.toExportedXML());
        xmlString.append(bo_cust_number.toExportedXML());
        xmlString.append(bo_type.toExportedXML());
        xmlString.append(email.toExportedXML());
        xmlString.append(max_transfer_limit.toExportedXML());
        xmlString.append(bank_chips_uid.toExportedXML());
        xmlString.append(intermediary_country.toExportedXML());
        xmlString.append(intermediary_bank_name.toExportedXML());
        xmlString.append(intermediary_branch_no.toExportedXML());
        xmlString.append(intermediary_chips_uid.toExportedXML());
        xmlString.append(intermed_bank_address_line_1.toExportedXML());
        xmlString.append(intermed_bank_address_line_2.toExportedXML());
        xmlString.append(intermediary_bank_dom.toExportedXML());
        xmlString.append(bank_id.toExportedXML());
        xmlString.append(acct_name.toExportedXML());
        xmlString.append(created_dttm.toExportedXML());
        xmlString.append(modified_dttm.toExportedXML());
        xmlString.append(deal_reference.toExportedXML());
        xmlString.append(acct_linked.toExportedXML());
        // Object data always comes last, after every column.
        xmlString.append(getObjectData().toExportedXML());
        return xmlString.toString();
    }

    /**
     * Builds a flat JSON view under the column names, except the id, which goes under "id", and
     * the account type, which goes under "type". It leaves out nickname, bank_id, acct_name,
     * alternative_acct_no and the timestamps.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", account_id.getStringValue());
            // Text and currency fields are put as field objects rather than strings, so their
            // rendering is left to the JSON library when the object is serialized. Codes, amounts
            // other than max_transfer_limit, rates and dates are put as string values.
            result.put("brch_code", brch_code);
            result.put("account_no", account_no);
            result.put("description", description);
            result.put("type", account_type.getStringValue());
            result.put("format", format.getStringValue());
            result.put("owner_type", owner_type.getStringValue());
            result.put("iso_code", iso_code);
            result.put("name", name);
            result.put("address_line_1", address_line_1);
            result.put("address_line_2", address_line_2);
            result.put("dom", dom);
            result.put("country", country);
            result.put("bank_abbv_name", bank_abbv_name);
            result.put("bank_name", bank_name);
            result.put("bank_address_line_1", bank_address_line_1);
            result.put("bank_address_line_2", bank_address_line_2);
            result.put("bank_dom", bank_dom);
            result.put("cur_code", cur_code);
            result.put("routing_bic", routing_bic);
            result.put("branch_no", branch_no);
            result.put("overdraft_limit", overdraft_limit.getStringValue());
            result.put("interest_rate", interest_rate.getStringValue());
            result.put("interest_rate_maturity", interest_rate_maturity
                    .getStringValue());
            result.put("interest_rate_credit", interest_rate_credit
                    .getStringValue());
            result.put("interest_rate_debit", interest_rate_debit
                    .getStringValue());
            result
                    .put("principal_amount", principal_amount.getStringValue());
            result
                    .put("maturity_amount", maturity_amount.getStringValue());
            result.put("start_date", start_date.getStringValue());
            result.put("end_date", end_date.getStringValue());
            result.put("actv_flag", actv_flag.getStringValue());
            result.put("bo_cust_number", bo_cust_number);
            result.put("bo_type", bo_type);
            result.put("bank_chips_uid", bank_chips_uid);
            result.put("intermediary_country", intermediary_country);
            result.put("intermediary_bank_name", intermediary_bank_name);
            result.put("intermediary_branch_no", intermediary_branch_no);
            result.put("intermediary_chips_uid", intermediary_chips_uid);
            result.put("intermed_bank_address_line_1",
                    intermed_bank_address_line_1);
            result.put("intermed_bank_address_line_2",
                    intermed_bank_address_line_2);
            result.put("intermediary_bank_dom", intermediary_bank_dom);
            result.put("email", email);
            result.put("acct_linked", acct_linked);
            result.put("deal_reference", deal_reference);
            result.put("max_transfer_limit", max_transfer_limit);
        } catch (JSONException e) {
            // A JSONException is not rethrown; the method returns whatever keys were put before
            // the failure.
            new GTPException(e);
        }
        return result;
    }

    /**
     * Returns the raw account number, which may be null when the field has no value.
     */
    public String toString() {
        return getAccount_no().getValue();
    }

    /**
     * Appends each presentation field after the superclass XML as an element named after its key.
     * BulkField values use their own toXML in the same language, and any other value uses
     * toString.
     */
    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append(super.toXML(language));

        // HashMap iteration order is unspecified, so the order of these extra elements can differ
        // between runs. A null value in the map fails on toString.
        if (presentationFields != null) {
            Iterator ite = presentationFields.keySet().iterator();
            while (ite.hasNext()) {
                String fieldName = (String) ite.next();
                Object o = presentationFields.get(fieldName);
                // Keys are used verbatim as element names and non-field values are appended
                // without escaping, so both must already be valid XML.
                xmlString.append("<").append(fieldName).append(">");
                if (o instanceof BulkField) {
                    xmlString.append(((BulkField) o).toXML(language));
                } else {
                    xmlString.append(o.toString());
                }
                xmlString.append("</").append(fieldName).append(">");
            }
        }
        return xmlString.toString();
    }

    /**
     * Asks the customer-account set to place this account in the account summaries of the company
     * resolved from the customer number. isAccountExists is passed along so that code can tell a
     * new account from an existing one.
     */
    private void saveConfiguredUserAccount(boolean isAccountExists) {
        String[] companyInfos = null;
        GTPBOReferenceService custRef = new GTPBOReferenceService();
        try {
            companyInfos = custRef.retrieveCompanyInfosFrom(bo_cust_number
                    .getStringValue());
            // Only element 4 of the company info array is used, and it is passed to both calls
            // below.
            CustomerAccountSet.defaultAccountInAccountSummary(companyInfos[4],
                    this, isAccountExists);
            // The term-deposit withdrawal update runs only when the DefaultResourceProvider flag
            // is on and the account type code is exactly "05"; StringUtils.equals treats a null
            // type as no match.
            if (DefaultResourceProvider.SHOW_AUTOMATIC_TD_WITHDRAW_UPDATE
                    && (StringUtils.equals(this.getType().getStringValue(),
                            "05"))) {
                CustomerAccountSet.defaultAccountTdUpdateWithdrawl(
                        companyInfos[4], this, isAccountExists);
            }
        } catch (Exception e) {
            // Failures here are only logged, so process() continues with the child records and
            // links even when no configured user accounts were created.
            GTPException.log("Error retriveing companyInfos and configured Account", e);
        }
    }
}
