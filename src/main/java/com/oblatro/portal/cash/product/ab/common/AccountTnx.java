package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The AccountTnx class is a mapping of Accounts transaction details table.
 */
public class AccountTnx extends BulkObject implements Transaction {

	/**
	 * Generates a new account id from the GTP_ACCOUNT_SEQ sequence
	 * @return Integer
	 * @throws GTPException
	 */
	private static Integer generateId() throws GTPException {
        // Any failure from the sequence lookup, checked or unchecked, is rethrown as GTPException
        // with the original kept as the cause. Callers such as saveIntoDB therefore only ever see
        // GTPException from here.
        try
        {
            // Each call draws a new value from GTP_ACCOUNT_SEQ, so calling this twice for one
            // account uses up two numbers. saveIntoDB calls it only while account_id is still
            // null.
            return new Integer(Utils.getNextId("GTP_ACCOUNT_SEQ"));
        }
        catch (Exception e)
        {
            // The only context attached is the null first argument and the fixed text. The
            // sequence name does not appear in the message.
            throw new GTPException(null,
                    "Cross reference Id Generator", e);
        }
    }

	/**
     * Nick name associated with an account for the customer.
     */
    public StringField nickname = new StringField(75);
    /**
     * Unique identifier for an account
     */
    public IdField account_id = new IdField();
    /**
     * Account number
     */
    public StringField account_no = new StringField(35);
    /**
     * Account description
     */
    public StringField description = new StringField(255);
    /**
     * Indicates the type of an account. This may be personal, savings ...
     */
    public CodeField account_type = new CodeField("N068");
    /**
     * format of the account.
     */
    public CodeField format = new CodeField("N069");
	/**
	 * Owner of the Account
	 */
	public CodeField owner_type = new CodeField("N081");
	/**
	 * ISO code
	 */
	public StringField iso_code = new StringField(11);
	/**
	 * Name of the account
	 */
	public StringField name = new StringField(35);
	/**
	 * Address Line 1 of the account holder
	 */
	public StringField address_line_1 = new StringField(35);
	/**
	 * Address Line 2 of the account holder
	 */
	public StringField address_line_2 = new StringField(35);
	/**
	 * State/Province of the account holder
	 */
	public StringField dom = new StringField(35);
	/**
	 * Country of the customers
	 */
	public StringField country = new StringField(2);
	/**
	 * Abbreviated Name of the bank
	 */
	public StringField bank_abbv_name = new StringField(35);
	/**
	 * Name of the bank
	 */
	public StringField bank_name = new StringField(DefaultResourceProvider
			.getResource("MAXIMUM_ALLOWED_COMP_NAME"));
	/**
	 * Address Line 1 of the bank
	 */
	public StringField bank_address_line_1 = new StringField(35);
	/**
	 * Address Line 2 of the bank
	 */
	public StringField bank_address_line_2 = new StringField(35);
	/**
	 * Location of the bank
	 */
	public StringField bank_dom = new StringField(35);
	/**
	 * Currency code of the account
	 */
	public CurrencyField cur_code = new CurrencyField();
	/**
	 * Branch code of the bank
	 */
	public StringField brch_code = new StringField(5);
	/**
	 * BIC of the bank where account is held
	 */
	public StringField routing_bic = new StringField(20);
	/**
	 * Branch Number
	 */
	public StringField branch_no = new StringField(11);
	/**
	 * Overdraft Limit of an account
	 */
	public AmountField overdraft_limit = new AmountField("cur_code");
	/**
	 * Interest Rate of an account
	 */
	public DecimalField interest_rate = new DecimalField();
	/**
	 * Interest Rate of Maturity account
	 */
	public DecimalField interest_rate_maturity = new DecimalField();
	/**
	 * Interest Rate Credit
	 */
	public DecimalField interest_rate_credit = new DecimalField();

	/**
	 * Interest Rate Debit
	 */
	public DecimalField interest_rate_debit = new DecimalField();
	/**
	 * Principal Amount of Maturity account
	 */
	public AmountField principal_amount = new AmountField("cur_code");
	/**
	 * Maturity Amount Amount of Maturity account
	 */
	public AmountField maturity_amount = new AmountField("cur_code");
	/**
	 * Start Date of an account
	 */
	public DateField start_date = new DateField();
	/**
	 * Maturity Date of an account
	 */
	public DateField end_date = new DateField();
	/**
	 * Indicates whether an account is active or inactive.
	 */
	public CodeField actv_flag = new CodeField("N034");
	/**
	 * Back office customer number
	 */
	public StringField bo_cust_number = new StringField(64);
	/**
	 * Back office Account type
	 */
	public StringField bo_type = new StringField(35);
	/**
	 * Bank CHIPS UID
	 */
	public StringField bank_chips_uid = new StringField(6);
	/**
	 * Intermediary country.
	 */
	public StringField intermediary_country = new StringField(2);
	/**
	 * Intermediary Bank Name
	 */
	public StringField intermediary_bank_name = new StringField(35);
	/**
	 * Intermediary Branch No
	 */
	public StringField intermediary_branch_no = new StringField(11);
	/**
	 * Intermediary CHIPS UID
	 */
	public StringField intermediary_chips_uid = new StringField(6);

	/**
	 * Intermediary Bank address line 1
	 */
	public StringField intermed_bank_address_line_1 = new StringField(35);

	/**
	 * Intermediary Bank address line 2
	 */
	public StringField intermed_bank_address_line_2 = new StringField(35);

	/**
	 * Intermediary Bank Dom
	 */
	public StringField intermediary_bank_dom = new StringField(35);

	/**
	 * E-mail address for the customer/contact
	 */

	public StringField email = new StringField(35);
	/**
	 * maximum transfer limit
	 */
	public AmountField max_transfer_limit = new AmountField("cur_code");

	/**
	 * Store Attachments
	 */
	private final List listOfAttachments = new ArrayList();
	/**
	 * Maker
	 */
	public IntegerField maker_id = new IntegerField();
	/**
	 * Checker
	 */
	public IntegerField checker_id = new IntegerField();
	/**
	 * Transaction Identifier
	 */
	public StringField tnx_id = new StringField(20);
	/**
	 * Time of creation
	 */
	public DateField maker_dttm = new DateField();
	/**
	 * Time of checking
	 */
	public DateField checker_dttm = new DateField();
	/**
	 * Transaction Type
	 */
	public StringField tnx_type_code = new StringField(2);
	/**
	 * Transaction Status
	 */
	public StringField tnx_stat_code = new StringField(2);
	/**
	 * Return Comments
	 */
	public StringField return_comments = new StringField(250);

	/**
	 * BankID
	 */
	public StringField bank_id = new StringField(9);

	/**
	 * Account Name
	 */
	public StringField acct_name = new StringField(99);

	/**
	 * created date time
	 */
	public TimeField created_dttm = new TimeField();

	/**
	 * modified date time
	 */
	public TimeField modified_dttm = new TimeField();

	/**
	 * Alternative Account Number
	 */
	public StringField alternative_acct_no = new StringField(35);

	/**
	 * Maker User Name
	 */
	private String makerUserName = null;
	/**
	 * Presentation fields
	 */
	private HashMap presentationFields = null;

	/**
	 * Constructor for the AccountTnx object
	 */

	public AccountTnx() {
		// Field initializers above run after this super() call returns and before initAllFields,
		// so every field object already exists when initAllFields runs.
		super();
		initAllFields();
		// Created here rather than at its declaration, so it is still null while super() and
		// initAllFields run. It is private and assigned nowhere else, so it is never null after
		// construction.
		this.presentationFields = new HashMap();
	}

	/**
	 * Gets the account_id attribute of the AccountTnx object
	 * 
	 * @return The account_id value
	 */
	public IdField getAccount_id() {
		return this.account_id;
	}

	/**
	 * Gets the account_no attribute of the AccountTnx object
	 * 
	 * @return The account_no value
	 */
	public StringField getAccount_no() {
		return this.account_no;
	}

	/**
	 * Gets the account_type attribute of the AccountTnx object
	 * 
	 * @return The account_type value
	 */
	public CodeField getAccount_type() {
		return this.account_type;
	}

	/**
	 * Gets the acct_name attribute of the AccountTnx object.
	 * @return The acct_name value
	 */
	public StringField getAcct_name() {
		return this.acct_name;
	}

	/**
	 * Gets the actv_flag attribute of the AccountTnx object
	 * 
	 * @return The actv_flag value
	 */
	public CodeField getActv_flag() {
		return this.actv_flag;
	}

	/**
	 * Gets the address_line_1 attribute of the AccountTnx object
	 * 
	 * @return The address_line_1 value
	 */
	public StringField getAddress_line_1() {
		return this.address_line_1;
	}

	/**
	 * Gets the address_line_2 attribute of the AccountTnx object
	 * 
	 * @return The address_line_2 value
	 */
	public StringField getAddress_line_2() {
		return this.address_line_2;
	}
	
	/**
	 * Gets the alternative_acct_no attribute of the AccountTnx object
	 * 
	 * @return The alternative_acct_no value
	 */
	public StringField getAlternative_acct_no() {
		return this.alternative_acct_no;
	}
	
	/**
	 * @return Returns the auditItem_Id1.
	 */
	public String getAuditItem_Id1() {
		// The audit entry is identified by account_no, not account_id. It therefore follows
		// whatever account_no holds and does not change when saveIntoDB generates an id.
		return getAccount_no().getValue();
	}

	/**
	 * Gets the auditType attribute of the AccountTnx object
	 * 
	 * @return The auditType value
	 */
	
	public String getAuditType() {
		// Fixed audit type for this class. BillPayee uses "16" and CustomerAccount uses "02", so
		// each class keeps its own constant.
		return "12";
	}

	/**
	 * Gets the bank_abbv_name attribute of the AccountTnx object
	 * 
	 * @return The bank_abbv_name value
	 */
	public StringField getBank_abbv_name() {
		return this.bank_abbv_name;
	}

	/**
	 * Gets the bank_address_line_1 attribute of the AccountTnx object
	 * 
	 * @return The bank_address_line_1 value
	 */
	public StringField getBank_address_line_1() {
		return this.bank_address_line_1;
	}

	/**
	 * Gets the bank_address_line_2 attribute of the AccountTnx object
	 * 
	 * @return The bank_address_line_2 value
	 */
	public StringField getBank_address_line_2() {
		return this.bank_address_line_2;
	}

	/**
	 * Gets the bank_chips_uid attribute of the AccountTnx object
	 * 
	 * @return The bank_chips_uid value
	 */
	public StringField getBank_chips_uid() {
		return this.bank_chips_uid;
	}

	/**
	 * Gets the bank_dom attribute of the AccountTnx object
	 * 
	 * @return The bank_dom value
	 */
	public StringField getBank_dom() {
		return this.bank_dom;
	}
	/**
	 * @return The bank_id value
	 */
	public StringField getBank_id() {
		return bank_id;
	}

	/**
	 * Gets the bank_name attribute of the AccountTnx object
	 * 
	 * @return The bank_name value
	 */
	public StringField getBank_name() {
		return this.bank_name;
	}

	/**
	 * Gets the bo_cust_number attribute of the AccountTnx object
	 * 
	 * @return The bo_cust_number value
	 */
	public StringField getBo_cust_number() {
		return this.bo_cust_number;
	}

	/**
	 * Gets the bo_type attribute of the AccountTnx object
	 * 
	 * @return The bo_type value
	 */
	public StringField getBo_type() {
		return this.bo_type;
	}

	/**
	 * Gets the branch_no attribute of the AccountTnx object
	 * 
	 * @return The branch_no value
	 */
	public StringField getBranch_no() {
		return this.branch_no;
	}

	/**
	 * Gets the brch_code attribute of the AccountTnx object
	 * 
	 * @return The brch_code value
	 */
	public StringField getBrch_code() {
		return this.brch_code;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#getChecker_dttm()
	 */
	public DateField getChecker_dttm() {
		return this.checker_dttm;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#getChecker_id()
	 */
	public IntegerField getChecker_id() {
		return this.checker_id;
	}

	/**
	 * Gets the country attribute of the AccountTnx object
	 * 
	 * @return The country value
	 */

	public StringField getCountry() {
		return this.country;
	}

	/**
	 * @return Returns the createdDttm.
	 */
	public TimeField getCreated_dttm() {
		return this.created_dttm;
	}

	/**
	 * Gets the cur_code attribute of the AccountTnx object
	 * 
	 * @return The cur_code value
	 */
	public CurrencyField getCur_code() {
		return this.cur_code;
	}

	/**
	 * Gets the databaseTableName attribute of the AccountTnx object
	 * 
	 * @return The databaseTableName value
	 */
	public String getDatabaseTableName() {
		// Main rows go to GTP_ACCOUNT_TNX. Object data goes to the table named by
		// getObjectDataTableName.
		return "GTP_ACCOUNT_TNX";
	}

	/**
	 * Gets the description attribute of the AccountTnx object
	 * 
	 * @return The description value
	 */
	public StringField getDescription() {
		return this.description;
	}

	/**
	 * Gets the dom attribute of the AccountTnx object
	 * 
	 * @return The dom value
	 */
	public StringField getDom() {
		return this.dom;
	}

	/**
	 * Gets the email attribute of the AccountTnx object
	 * 
	 * @return The email value
	 */
	public StringField getEmail() {
		return this.email;
	}

	/**
	 * Gets the end_date attribute of the AccountTnx object
	 * 
	 * @return The end_date value
	 */
	public DateField getEnd_date() {
		return this.end_date;
	}

	/**
	 * Gets the format attribute of the AccountTnx object
	 * 
	 * @return The format value
	 */
	public CodeField getFormat() {
		return this.format;
	}

	/**
	 * Gets the interest_rate attribute of the AccountTnx object
	 * 
	 * @return The interest_rate value
	 */
	public DecimalField getInterest_rate() {
		return this.interest_rate;
	}

	/**
	 * Gets the interest_rate_credit attribute of the AccountTnx object
	 * 
	 * @return The interest_rate_credit value
	 */
	public DecimalField getInterest_rate_credit() {
		return this.interest_rate_credit;
	}

	/**
	 * Gets the interest_rate_debit attribute of the AccountTnx object
	 * 
	 * @return The interest_rate_debit value
	 */

	public DecimalField getInterest_rate_debit() {
		return this.interest_rate_debit;
	}

	/**
	 * Gets the interest rate_maturity attribute of the AccountTnx object
	 * 
	 * @return The interest rate_maturity value
	 */
	public DecimalField getInterest_rate_maturity() {
		return this.interest_rate_maturity;
	}

	/**
	 * Gets the intermed_bank_address_line_1 attribute of the AccountTnx object
	 * 
	 * @return The intermed_bank_address_line_1 value
	 */
	public StringField getIntermed_bank_address_line_1() {
		return this.intermed_bank_address_line_1;
	}

	/**
	 * Gets the intermed_bank_address_line_2 attribute of the AccountTnx object
	 * 
	 * @return The intermed_bank_address_line_2 value
	 */
	public StringField getIntermed_bank_address_line_2() {
		return this.intermed_bank_address_line_2;
	}

	/**
	 * Gets the intermediary_bank_dom attribute of the AccountTnx object
	 * 
	 * @return The intermediary_bank_dom value
	 */
	public StringField getIntermediary_bank_dom() {
		return this.intermediary_bank_dom;
	}

	/**
	 * Gets the intermediary_bank_name attribute of the AccountTnx object
	 * 
	 * @return The intermediary_bank_name value
	 */
	public StringField getIntermediary_bank_name() {
		return this.intermediary_bank_name;
	}

	/**
	 * Gets the intermediary_branch_no attribute of the AccountTnx object
	 * 
	 * @return The intermediary_branch_no value
	 */
	public StringField getIntermediary_branch_no() {
		return this.intermediary_branch_no;
	}

	/**
	 * Gets the intermediary_chips_uid attribute of the AccountTnx object
	 * 
	 * @return The intermediary_chips_uid value
	 */
	public StringField getIntermediary_chips_uid() {
		return this.intermediary_chips_uid;
	}

	/**
	 * Gets the intermediary_country attribute of the AccountTnx object
	 * 
	 * @return The intermediary_country value
	 */
	public StringField getIntermediary_country() {
		return this.intermediary_country;
	}


	/**
	 * Gets the iso_code attribute of the AccountTnx object
	 * 
	 * @return The iso_code value
	 */
	public StringField getIso_code() {
		return this.iso_code;
	}
	
	/**
	 * @return key
	 */
	public IdField getKey() {
		// Always null. This object has no single IdField key; its identity is the pair of names
		// returned by getKeys.
		return null;
	}

	/**
	 * Gets the collection of the keys of the object.
	 * 
	 * @return references list
	 */
	public List getKeys() {
		// A new list is built on every call, so callers may modify it without affecting later
		// calls.
		final List arrayOfKeys = new ArrayList();

		// These strings equal the public field names account_id and tnx_id, so renaming either
		// field means changing the string here as well. The order is account_id first, then
		// tnx_id.
		arrayOfKeys.add("account_id");
		arrayOfKeys.add("tnx_id");

		return arrayOfKeys;
	}
	/**
	 * Gets the listOfAttachments attribute of the AccountTnx object
	 * 
	 * @return The listOfAttachments value
	 */
	public List getListOfAttachments() {
		// Returns the live list, not a copy, so adding or removing attachments through it changes
		// this object. The reference is final and is never null.
		return listOfAttachments;
	}
	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#getMaker_dttm()
	 */
	public DateField getMaker_dttm() {
		return this.maker_dttm;
	}
	/**
	 * Gets the maker_id attribute of the AccountTnx object
	 * 
	 * @return The maker_id value
	 */
	public IntegerField getMaker_id() {
		return this.maker_id;
	}
	/**
	 * @return Returns the makerUserName.
	 */
	public String getMakerUserName() {
		// Null until setMakerUserName is called. It is held as a plain String, unlike the field
		// objects above.
		return makerUserName;
	}
	/**
	 * Gets the maturity_amount attribute of the AccountTnx object
	 * 
	 * @return The maturity_amount value
	 */
	public AmountField getMaturity_amount() {
		return this.maturity_amount;
	}
	
	/**
	 * Gets the max_transfer_limit attribute of the AccountTnx object
	 * 
	 * @return The max_transfer_limit value
	 */
	public AmountField getMax_transfer_limit() {
		return this.max_transfer_limit;
	}
	
	/**
	 * @return Returns the modifiedDttm.
	 */
	public TimeField getModified_dttm() {
		return this.modified_dttm;
	}
	/**
	 * Gets the name attribute of the AccountTnx object
	 * 
	 * @return The name value
	 */
	public StringField getName() {
		return this.name;
	}
	/**
	 * Gets the nickname attribute of the AccountTnx object
	 * 
	 * @return The nickname value
	 */
	public StringField getNickname() {
		return this.nickname;
	}
	/**
	 * Gets the objectDataTableName attribute of the AccountTnx object
	 * 
	 * @return The objectDataTableName value
	 */
	public String getObjectDataTableName() {
		// Paired with hasObjectData, which always returns true for this class.
		return "GTP_ACCOUNT_OBJECTDATA_TNX";
	}
	/**
	 * Gets the overdraft_limit attribute of the AccountTnx object
	 * 
	 * @return The overdraft_limit value
	 */
	public AmountField getOverdraft_limit() {
		return this.overdraft_limit;
	}
	/**
	 * Gets the owner_type attribute of the AccountTnx object
	 * 
	 * @return The owner_type value
	 */
	public CodeField getOwner_type() {
		return this.owner_type;
	}

	/**
	 * Gets the presentation fields of the AccountTnx object
	 * 
	 * @return presentationFields
	 */
	public HashMap getPresentationFields() {
		// Returns the live map created in the constructor, so entries callers put into it stay on
		// this object.
		return this.presentationFields;
	}

	/**
	 * Gets the principal_amount attribute of the AccountTnx object
	 * 
	 * @return The principal_amount value
	 */
	public AmountField getPrincipal_amount() {
		return this.principal_amount;
	}
	
	/**
	 * Gets the return_comments attribute of the AccountTnx object
	 * 
	 * @return The return_comments value
	 */
	public StringField getReturn_comments() {
		return return_comments;
	}
	/**
	 * Gets the routing_bic attribute of the AccountTnx object
	 * 
	 * @return The routing_bic value
	 */
	public StringField getRouting_bic() {
		return this.routing_bic;
	}
	/**
	 * Gets the start_date attribute of the AccountTnx object
	 * 
	 * @return The start_date value
	 */
	public DateField getStart_date() {
		return this.start_date;
	}
	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#getTnx_id()
	 */
	public StringField getTnx_id() {
		return this.tnx_id;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#getTnx_stat_code()
	 */
	public StringField getTnx_stat_code() {
		return this.tnx_stat_code;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#getTnx_type_code()
	 */
	public StringField getTnx_type_code() {
		return this.tnx_type_code;
	}

	/**
	 * Gets the type attribute of the AccountTnx object
	 * 
	 * @return The type value
	 */
	public CodeField getType() {
		// Alias for account_type: getType and getAccount_type return the same field object.
		return this.account_type;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	public boolean isEmpty() {
		// Only account_id decides emptiness. For example, a transaction with tnx_id "T1" but no
		// account_id is empty here, yet it still passes isValid.
		return this.account_id.isNull();
	}

	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	public boolean isValid() {
		// Valid when at least one key is set. Both account_id and tnx_id null gives false; either
		// one set gives true. Because of the short-circuit, tnx_id is only read when account_id is
		// null.
		return (!(this.account_id.isNull()) || (!this.tnx_id.isNull()));
	}

	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#saveIntoDB()
	 */
	public void saveIntoDB() throws GTPException {
		// Sets the Account Id if null
		if (getAccount_id().isNull()) {
			// An id is generated only when none is set, so saving again keeps the same account_id.
			// The id is set on the field before the base save, so the saved row carries it. If the
			// base save then fails, the id stays set and a retry reuses it instead of drawing a
			// new one. If generateId throws, the base save is never reached.
			getAccount_id().setValue(generateId());
		}

		super.saveIntoDB();
	}
	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
	 */
	protected boolean hasObjectData() {
		// Always true, so the base class is told this object carries object data.
		return true;
	}
	/**
	 * Sets the account_id attribute of the AccountTnx object
	 * 
	 * @param account_id
	 *            The new account_id value
	 */
	public void setAccount_id(final IdField account_id) {
		// Replaces the field object itself rather than its value, so a caller holding the previous
		// IdField no longer sees this object's id. Passing null makes isEmpty, isValid and
		// saveIntoDB throw NullPointerException.
		this.account_id = account_id;
	}

	/**
	 * Sets the account_no attribute of the AccountTnx object
	 * 
	 * @param account_no
	 *            The new account_no value
	 */
	public void setAccount_no(final StringField account_no) {
		this.account_no = account_no;
	}

	/**
	 * Sets the account_type attribute of the AccountTnx object
	 * 
	 * @param account_type
	 *            The new account_type value
	 */
	public void setAccount_type(final CodeField account_type) {
		this.account_type = account_type;
	}

	/**
	 * Sets the acct_name attribute of the AccountTnx object
	 * 
	 * @param acct_name
	 *            The new acct_name value
	 */
	public void setAcct_name(final StringField acct_name) {
		this.acct_name = acct_name;
	}

	/**
	 * Sets the actv_flag attribute of the AccountTnx object
	 * 
	 * @param actv_flag
	 *            The new actv_flag value
	 */
	public void setActv_flag(final CodeField actv_flag) {
		this.actv_flag = actv_flag;
	}

	/**
	 * Sets the address_line_1 attribute of the AccountTnx object
	 * 
	 * @param address_line_1
	 *            The new address_line_1 value
	 */
	public void setAddress_line_1(final StringField address_line_1) {
		this.address_line_1 = address_line_1;
	}

	/**
	 * Sets the address_line_2 attribute of the AccountTnx object
	 * 
	 * @param address_line_2
	 *            The new address_line_2 value
	 */
	public void setAddress_line_2(final StringField address_line_2) {
		this.address_line_2 = address_line_2;
	}

	/**
	 * Sets the alternative_acct_no attribute of the AccountTnx object
	 * 
	 * @param alternative_acct_no
	 *            The new alternative_acct_no value
	 */
	public void setAlternative_acct_no(final StringField alternative_acct_no) {
		this.alternative_acct_no = alternative_acct_no;
	}
	
	/**
	 * Sets the bank_abbv_name attribute of the AccountTnx object
	 * 
	 * @param bank_abbv_name
	 *            The new bank_abbv_name value
	 */
	public void setBank_abbv_name(final StringField bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	/**
	 * Sets the bank_address_line_1 attribute of the AccountTnx object
	 * 
	 * @param bank_address_line_1
	 *            The new bank_address_line_1 value
	 */
	public void setBank_address_line_1(final StringField bank_address_line_1) {
		this.bank_address_line_1 = bank_address_line_1;
	}

	/**
	 * Sets the bank_address_line_2 attribute of the AccountTnx object
	 * 
	 * @param bank_address_line_2
	 *            The new bank_address_line_2 value
	 */
	public void setBank_address_line_2(final StringField bank_address_line_2) {
		this.bank_address_line_2 = bank_address_line_2;
	}

	/**
	 * Sets the bank_chips_uid attribute of the AccountTnx object
	 * 
	 * @param bank_chips_uid
	 *            The new bank_chips_uid
	 */
	public void setBank_chips_uid(final StringField bank_chips_uid) {
		this.bank_chips_uid = bank_chips_uid;
	}

	/**
	 * Sets the bank_dom attribute of the AccountTnx object
	 * 
	 * @param bank_dom
	 *            The new bank_dom value
	 */
	public void setBank_dom(final StringField bank_dom) {
		this.bank_dom = bank_dom;
	}
	/**
	 * @param bank_id
	 *            The new bank_id value
	 */
	public void setBank_id(final StringField bank_id) {
		this.bank_id = bank_id;
	}

	/**
	 * Sets the bank_name attribute of the AccountTnx object
	 * 
	 * @param bank_name
	 *            The new bank_name value
	 */
	public void setBank_name(final StringField bank_name) {
		this.bank_name = bank_name;
	}

	/**
	 * Sets the bo_cust_number attribute of the AccountTnx object
	 * 
	 * @param bo_cust_number
	 *            The new bo_cust_number value
	 */
	public void setBo_cust_number(final StringField bo_cust_number) {
		this.bo_cust_number = bo_cust_number;
	}

	/**
	 * Sets the bo_type attribute of the AccountTnx object
	 * 
	 * @param bo_type
	 *            The new bo_type value
	 */
	public void setBo_type(final StringField bo_type) {
		this.bo_type = bo_type;
	}

	/**
	 * Sets the branch_no attribute of the AccountTnx object
	 * 
	 * @param branch_no
	 *            The new branch_no value
	 */
	public void setBranch_no(final StringField branch_no) {
		this.branch_no = branch_no;
	}

	/**
	 * Sets the brch_code attribute of the AccountTnx object
	 * 
	 * @param brch_code
	 *            The new brch_code value
	 */
	public void setBrch_code(final StringField brch_code) {
		this.brch_code = brch_code;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#setChecker_dttm(com.oblatro.portal.common.bulk.field.DateField)
	 */
	public void setChecker_dttm(final DateField checker_dttm) {
		this.checker_dttm = checker_dttm;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#setChecker_id(com.oblatro.portal.common.bulk.field.IntegerField)
	 */
	public void setChecker_id(final IntegerField checker_id) {
		this.checker_id = checker_id;
	}

	/**
	 * Sets the country attribute of the AccountTnx object
	 * 
	 * @param country
	 *            The new country value
	 */
	public void setCountry(final StringField country) {
		this.country = country;
	}

	/**
	 * @param created_dttm
	 *            The new created_dttm value
	 */
	public void setCreated_dttm(final TimeField created_dttm) {
		this.created_dttm = created_dttm;
	}

	/**
	 * Sets the cur_code attribute of the AccountTnx object
	 * 
	 * @param cur_code
	 *            The new cur_code value
	 */
	public void setCur_code(final CurrencyField cur_code) {
		this.cur_code = cur_code;
	}

	/**
	 * Sets the description attribute of the AccountTnx object
	 * 
	 * @param description
	 *            The new description value
	 */
	public void setDescription(final StringField description) {
		this.description = description;
	}

	/**
	 * Sets the dom attribute of the AccountTnx object
	 * 
	 * @param dom
	 *            The new dom value
	 */
	public void setDom(final StringField dom) {
		this.dom = dom;
	}

	/**
	 * Sets the email attribute of the AccountTnx object
	 * 
	 * @param email
	 *            The new email value
	 */
	public void setEmail(final StringField email) {
		this.email = email;
	}

	/**
	 * Sets the end_date attribute of the AccountTnx object
	 * 
	 * @param end_date
	 *            The new end_date value
	 */
	public void setEnd_date(final DateField end_date) {
		this.end_date = end_date;
	}

	/**
	 * Sets the format attribute of the AccountTnx object
	 * 
	 * @param format
	 *            The new format value
	 */
	public void setFormat(final CodeField format) {
		this.format = format;
	}

	/**
	 * Sets the interest_rate attribute of the AccountTnx object
	 * 
	 * @param interest_rate
	 *            The new interest_rate value
	 */
	public void setInterest_rate(final DecimalField interest_rate) {
		this.interest_rate = interest_rate;
	}

	/**
	 * Sets the interest_rate_credit attribute of the AccountTnx object
	 * 
	 * @param interest_rate_credit
	 *            The new interest_rate_credit value
	 */
	public void setInterest_rate_credit(final DecimalField interest_rate_credit) {
		this.interest_rate_credit = interest_rate_credit;
	}

	/**
	 * Sets the interest_rate_debit attribute of the AccountTnx object
	 * 
	 * @param interest_rate_debit
	 *            The new interest_rate_debit value
	 */
	public void setInterest_rate_debit(final DecimalField interest_rate_debit) {
		this.interest_rate_debit = interest_rate_debit;
	}

	/**
	 * Sets the interest rate maturity attribute of the AccountTnx object
	 * 
	 * @param interest_rate_maturity
	 *            The new interest_rate_maturity value
	 */
	public void setInterest_rate_maturity(
			final DecimalField interest_rate_maturity) {
		this.interest_rate_maturity = interest_rate_maturity;
	}

	/**
	 * Sets the intermed_bank_address_line_1 attribute of the AccountTnx object
	 * 
	 * @param intermed_bank_address_line_1
	 *            The new intermed_bank_address_line_1 value
	 */
	public void setIntermed_bank_address_line_1(
			final StringField intermed_bank_address_line_1) {
		this.intermed_bank_address_line_1 = intermed_bank_address_line_1;
	}

	/**
	 * Sets the intermed_bank_address_line_2 attribute of the AccountTnx object
	 * 
	 * @param intermed_bank_address_line_2
	 *            The new intermed_bank_address_line_2 value
	 */
	public void setIntermed_bank_address_line_2(
			final StringField intermed_bank_address_line_2) {
		this.intermed_bank_address_line_2 = intermed_bank_address_line_2;
	}

	/**
	 * Sets the intermediary_bank_dom attribute of the AccountTnx object
	 * 
	 * @param intermediary_bank_dom
	 *            The new intermediary_bank_dom value
	 */
	public void setIntermediary_bank_dom(final StringField intermediary_bank_dom) {
		this.intermediary_bank_dom = intermediary_bank_dom;
	}

	/**
	 * Sets the intermediary_bank_name attribute of the AccountTnx object
	 * 
	 * @param intermediary_bank_name
	 *            The new intermediary_bank_name value
	 */
	public void setIntermediary_bank_name(
			final StringField intermediary_bank_name) {
		this.intermediary_bank_name = intermediary_bank_name;
	}

	/**
	 * Sets the intermediary_branch_no attribute of the AccountTnx object
	 * 
	 * @param intermediary_branch_no
	 *            The new intermediary_branch_no value
	 */
	public void setIntermediary_branch_no(
			final StringField intermediary_branch_no) {
		this.intermediary_branch_no = intermediary_branch_no;
	}

	/**
	 * Sets the intermediary_chips_uid attribute of the AccountTnx object
	 * 
	 * @param intermediary_chips_uid
	 *            The new intermediary_chips_uid
	 */
	public void setIntermediary_chips_uid(
			final StringField intermediary_chips_uid) {
		this.intermediary_chips_uid = intermediary_chips_uid;
	}

	/**
	 * Sets the intermediary_country attribute of the AccountTnx object
	 * 
	 * @param intermediary_country
	 *            The new intermediary_country value
	 */
	public void setIntermediary_country(final StringField intermediary_country) {
		this.intermediary_country = intermediary_country;
	}

	/**
	 * Sets the iso_code attribute of the AccountTnx object
	 * 
	 * @param iso_code
	 *            The new iso_code value
	 */
	public void setIso_code(final StringField iso_code) {
		this.iso_code = iso_code;
	}
	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#setMaker_dttm(com.oblatro.portal.common.bulk.field.DateField)
	 */
	public void setMaker_dttm(final DateField maker_dttm) {
		this.maker_dttm = maker_dttm;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#setMaker_id(com.oblatro.portal.common.bulk.field.IntegerField)
	 */
	public void setMaker_id(final IntegerField maker_id) {
		this.maker_id = maker_id;
	}

	/**
	 * @param makerUserName The makerUserName to set.
	 */
	public void setMakerUserName(final String makerUserName) {
		this.makerUserName = makerUserName;
	}

	/**
	 * Sets the maturity_amount attribute of the AccountTnx object
	 * 
	 * @param maturity_amount
	 *            The new maturity_amount value
	 */
	public void setMaturity_amount(final AmountField maturity_amount) {
		this.maturity_amount = maturity_amount;
	}

	/**
	 * Sets the max_transfer_limit attribute of the AccountTnx object
	 * 
	 * @param max_transfer_limit
	 *            The new max_transfer_limit value
	 */
	public void setMax_transfer_limit(
			final AmountField max_transfer_limit) {
		this.max_transfer_limit = max_transfer_limit;
	}
	
	/**
	 * @param modified_dttm
	 *            The new modified_dttm value
	 */
	public void setModified_dttm(final TimeField modified_dttm) {
		this.modified_dttm = modified_dttm;
	}

	/**
	 * Sets the name attribute of the AccountTnx object
	 * 
	 * @param name
	 *            The new name value
	 */
	public void setName(final StringField name) {
		this.name = name;
	}

	/**
	 * Sets the nickname attribute of the AccountTnx object
	 * 
	 * @param nickname
	 *            The new nickname value
	 */
	public void setNickname(final StringField nickname) {
		this.nickname = nickname;
	}

	/**
	 * Sets the overdraft_limit attribute of the AccountTnx object
	 * 
	 * @param overdraft_limit
	 *            The new overdraft_limit value
	 */
	public void setOverdraft_limit(final AmountField overdraft_limit) {
		this.overdraft_limit = overdraft_limit;
	}

	/**
	 * Sets the owner_type attribute of the AccountTnx object
	 * 
	 * @param owner_type
	 *            The new owner_type value
	 */
	public void setOwner_type(final CodeField owner_type) {
		this.owner_type = owner_type;
	}
	/**
	 * Sets the principal_amount attribute of the AccountTnx object
	 * 
	 * @param principal_amount
	 *            The new principal_amount value
	 */
	public void setPrincipal_amount(final AmountField principal_amount) {
		this.principal_amount = principal_amount;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#setReturn_comments(com.oblatro.portal.common.bulk.field.StringField)
	 */
	public void setReturn_comments(final StringField return_comments) {
		this.return_comments = return_comments;
	}
	/**
	 * Sets the routing_bic attribute of the AccountTnx object
	 * 
	 * @param routing_bic
	 *            The new routing_bic value
	 */
	public void setRouting_bic(final StringField routing_bic) {
		this.routing_bic = routing_bic;
	}
	/**
	 * Sets the start_date attribute of the AccountTnx object
	 * 
	 * @param start_date
	 *            The new start_date value
	 */
	public void setStart_date(final DateField start_date) {
		this.start_date = start_date;
	}
	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#setTnx_id(com.oblatro.portal.common.bulk.field.StringField)
	 */
	public void setTnx_id(final StringField tnx_id) {
		// Replaces the field object itself. If this is null, isValid throws NullPointerException
		// whenever account_id is also null.
		this.tnx_id = tnx_id;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#setTnx_stat_code(com.oblatro.portal.common.bulk.field.StringField)
	 */
	public void setTnx_stat_code(final StringField tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.Transaction#setTnx_type_code(com.oblatro.portal.common.bulk.field.StringField)
	 */
	public void setTnx_type_code(final StringField tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}
	/**
	 * Sets the type attribute of the AccountTnx object
	 * 
	 * @param type
	 *            The new type value
	 */
	public void setType(final CodeField type) {
		// Replaces account_type, so afterwards getAccount_type returns this same object.
		this.account_type = type;
	}

	/**
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(Map)
	 */
	protected void initialize(final Map keys) throws GTPException {
		// Nothing to initialize
	}
}
