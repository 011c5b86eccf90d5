package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The Class StaticAccount.
 */
public class StaticAccount extends AbstractStaticData
{
	
	/**
	 * The Constant ACCOUNT_DD.
	 */
	private static final String ACCOUNT_DD = "DD";

	/**
	 * The Constant ACCOUNT_FI202.
	 */
	private static final String ACCOUNT_FI202 = "FI202";

	/**
	 * The account_id.
	 */
	public IdField account_id = new IdField();

	/**
	 * The account_no.
	 */
	public AccountField account_no = new AccountField(34);

	/**
	 * The description.
	 */
	public StringField description = new StringField(100);

	/**
	 * The account_type.
	 */
	public CodeField account_type = new CodeField("N068");

	/**
	 * The iso_code.
	 */
	public BankIsoCodeField iso_code = new BankIsoCodeField();

	/**
	 * The cur_code.
	 */
	public CurrencyField cur_code = new CurrencyField();

	/**
	 * The company_name.
	 */
	public StringField company_name = new StringField(35);

	/** The counterparty_name. */
	public StringField counterparty_name = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);

	/**
	 * The address_line_1.
	 */
	public StringField address_line_1 = new StringField(35);

	/**
	 * The address_line_2.
	 */
	public StringField address_line_2 = new StringField(35);

	/**
	 * The dom.
	 */
	public StringField dom = new StringField(35);

	/**
	 * The country.
	 */
	public CountryCodeField country = new CountryCodeField();

	/**
	 * The format.
	 */
	public StringField format = new StringField(255);

	/**
	 * The counterparty_name_2.
	 */
	public StringField counterparty_name_2 = new StringField(35);

	/**
	 * The counterparty_name_3.
	 */
	public StringField counterparty_name_3 = new StringField(35);

	/**
	 * The counterparty_nickname.
	 */
	public StringField counterparty_nickname = new StringField(35);

	/**
	 * The default_flag: Y for the default account of the beneficiary.
	 */
	public StringField default_flag = new StringField(1);

	/**
	 * The account_active_flag: Y when the account is active.
	 */
	public StringField account_active_flag = new StringField(1);

	/**
	 * The address_line_3.
	 */
	public StringField address_line_3 = new StringField(35);

	/**
	 * The bank_iso_code.
	 */
	public BankIsoCodeField bank_iso_code = new BankIsoCodeField();

	/**
	 * The bank_name.
	 */
	public StringField bank_name = new StringField(120);

	/**
	 * The bank_address_line_1.
	 */
	public StringField bank_address_line_1 = new StringField(35);

	/**
	 * The bank_address_line_2.
	 */
	public StringField bank_address_line_2 = new StringField(35);

	/**
	 * The bank_dom.
	 */
	public StringField bank_dom = new StringField(35);

	/**
	 * The branch_name.
	 */
	public StringField branch_name = new StringField(120);

	/**
	 * The branch_address_line_1.
	 */
	public StringField branch_address_line_1 = new StringField(35);

	/**
	 * The branch_address_line_2.
	 */
	public StringField branch_address_line_2 = new StringField(35);

	/**
	 * The branch_dom.
	 */
	public StringField branch_dom = new StringField(35);

	/**
	 * The bank_country.
	 */
	public CountryCodeField bank_country = new CountryCodeField();

	/**
	 * The product_type.
	 */
	public CodeField product_type = new CodeField("N117");

	/**
	 * The bank_code.
	 */
	public StringField bank_code = new StringField(35);

	/**
	 * The active flag.
	 */
	public CodeField active_flag = new CodeField("N034");

	/**
	 * The payee_ref.
	 */
	public StringField payee_ref = new StringField(200);

	/**
	 * The cust_ref.
	 */
	public StringField cust_ref = new StringField(200);

	/**
	 * The pre approved.
	 */
	public CodeField pre_approved = new CodeField("N034");

	/**
	 * The threshold cur code.
	 */
	public CurrencyField threshold_cur_code = new CurrencyField();

	/**
	 * The threshold amt.
	 */
	public AmountField threshold_amt = new AmountField("threshold_cur_code");

	/**
	 * The beneficiary_id.
	 */
	public StringField beneficiary_id = new StringField(20);

	/**
	 * The mailing_name.
	 */
	public StringField mailing_name = new StringField(40);

	/**
	 * The mailing_address_line_1.
	 */
	public StringField mailing_address_line_1 = new StringField(40);

	/**
	 * The mailing_address_line_2.
	 */
	public StringField mailing_address_line_2 = new StringField(40);

	/**
	 * The mailing_address_line_3.
	 */
	public StringField mailing_address_line_3 = new StringField(40);

	/**
	 * The mailing_address_line_4.
	 */
	public StringField mailing_address_line_4 = new StringField(40);

	/**
	 * The mailing_address_line_5.
	 */
	public StringField mailing_address_line_5 = new StringField(40);

	/**
	 * The postal_code.
	 */
	public StringField postal_code = new StringField(15);

	/**
	 * The beneficiary_country.
	 */
	public CountryCodeField beneficiary_country = new CountryCodeField();

	/**
	 * The email_1.
	 */
	public StringField email_1 = new StringField(255);

	/**
	 * The email_2.
	 */
	public StringField email_2 = new StringField(255);

	/**
	 * The phone.
	 */
	public StringField phone = new StringField(30);

	/**
	 * The fax.
	 */
	public StringField fax = new StringField(30);

	/**
	 * The bene details postal code.
	 */
	public StringField bene_details_postal_code = new StringField(15);

	/**
	 * The bene details country.
	 */
	public CountryCodeField bene_details_country = new CountryCodeField();

	/**
	 * The modified_dttm.
	 */
	public DateField modified_dttm = new DateField();

	/**
	 * The bank routing no.
	 */
	public StringField bank_routing_no = new StringField(35);

	/**
	 * The ordering customer name.
	 */
	public StringField ordering_customer_name = new StringField(35);

	/**
	 * The ordering customer address 1.
	 */
	public StringField ordering_customer_address_1 = new StringField(35);

	/**
	 * The ordering customer dom.
	 */
	public StringField ordering_customer_dom = new StringField(32);

	/**
	 * The ordering customer country.
	 */
	public CountryCodeField ordering_customer_country = new CountryCodeField();

	/**
	 * The ordering customer act no.
	 */
	public StringField ordering_customer_act_no = new StringField(35);

	/**
	 * The swift charges type.
	 */
	public StringField swift_charges_type = new StringField(2);

	/**
	 * The inter bank swift.
	 */
	public StringField inter_bank_swift = new StringField(35);

	/**
	 * The inter bank name.
	 */
	public StringField inter_bank_name = new StringField(35);

	/**
	 * The inter bank address 1.
	 */
	public StringField inter_bank_address_1 = new StringField(35);

	/**
	 * The inter bank dom.
	 */
	public StringField inter_bank_dom = new StringField(32);

	/**
	 * The inter bank country.
	 */
	public CountryCodeField inter_bank_country = new CountryCodeField();

	/**
	 * The inter bank routing no.
	 */
	public StringField inter_bank_routing_no = new StringField(35);

	/**
	 * The special routing 1.
	 */
	public StringField special_routing_1 = new StringField(35);

	/**
	 * The special routing 2.
	 */
	public StringField special_routing_2 = new StringField(35);

	/**
	 * The special routing 3.
	 */
	public StringField special_routing_3 = new StringField(35);

	/**
	 * The special routing 4.
	 */
	public StringField special_routing_4 = new StringField(35);

	/**
	 * The special routing 5.
	 */
	public StringField special_routing_5 = new StringField(35);

	/**
	 * The special routing 6.
	 */
	public StringField special_routing_6 = new StringField(35);

	/**
	 * The payment detail 1.
	 */
	public StringField payment_detail_1 = new StringField(35);

	/**
	 * The payment detail 2.
	 */
	public StringField payment_detail_2 = new StringField(35);

	/**
	 * The payment detail 3.
	 */
	public StringField payment_detail_3 = new StringField(35);

	/**
	 * The payment detail 4.
	 */
	public StringField payment_detail_4 = new StringField(35);

	/**
	 * The customer_bank.
	 */
	public StringField customer_bank = new StringField(35);

	/**
	 * Instantiates a new static account.
	 */
	public StaticAccount()
	{
		// Every constructor reaches this call, so all fields are set up before any value is read
		// or written.
		initAllFields();
	}

	/**
	 * Instantiates a new static account.
	 *
	 * @param xmlString the xml string
	 * @param language the language
	 * @throws GTPException the GTP exception
	 */
	public StaticAccount(String xmlString, String language) throws GTPException
	{
		// Chaining to the no-argument constructor initialises all fields first. The copies below
		// write into those field objects, and would fail on fields that were never initialised.
		this();

		Map bulkObjects;
		try
		{
			// The incoming XML goes through the stylesheet configured for saving static accounts
			// before being split into bulk objects.
			bulkObjects = GTPDocumentParser.getBulkObjects(
					xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATICACCOUNT_SAVE_URL),
					language);
		}
		catch (IOException ioe)
		{
			// A read failure of the stylesheet or document surfaces as GTPException, the only
			// checked exception this constructor declares.
			throw new GTPException(ioe);
		}

		// This blank account is the fallback, so every copy below reads empty field values instead
		// of failing when the parsed document holds no account.
		StaticAccount staticAccount = new StaticAccount();
		List staticAccounts;
		// The parsed objects are keyed by this class's fully qualified name written as a literal.
		// If the class is moved or renamed, the lookup finds nothing and the account falls back to
		// the blank one built above.
		if( (staticAccounts = (List)bulkObjects.get("com.oblatro.portal.systemfeatures.common.StaticAccount")) != null)
		{
			// Only the first parsed account is taken, and any further accounts in the same
			// document are dropped.
			staticAccount = (StaticAccount)staticAccounts.iterator().next();
		}

		// Values are copied one by one into this object's own fields instead of adopting the
		// parsed object's field instances. A field added to the class stays unset here unless a
		// copy line is added for it.
		this.getEntity().setValue(staticAccount.getEntity().getValue());
		this.getAccount_id().setValue(staticAccount.getAccount_id().getValue());
		this.getAccount_no().setValue(staticAccount.getAccount_no().getValue());
		this.getBrch_code().setValue(staticAccount.getBrch_code().getValue());
		this.getBank_code().setValue(staticAccount.getBank_code().getValue());
		this.getCompany_id().setValue(staticAccount.getCompany_id().getValue());
		this.getDescription().setValue(staticAccount.getDescription().getValue());
		this.getAddress_line_1().setValue(staticAccount.getAddress_line_1().getValue());
		this.getAddress_line_2().setValue(staticAccount.getAddress_line_2().getValue());
		this.getAddress_line_3().setValue(staticAccount.getAddress_line_3().getValue());
		this.getBank_name().setValue(staticAccount.getBank_name().getValue());
		this.getCountry().setValue(staticAccount.getCountry().getValue());
		this.getCur_code().setValue(staticAccount.getCur_code().getValue());
		this.getEntity().setValue(staticAccount.getEntity().getValue());
		this.getIso_code().setValue(staticAccount.getIso_code().getValue());
		this.getBank_iso_code().setValue(staticAccount.getBank_iso_code().getValue());
		this.getAccount_type().setValue(staticAccount.getAccount_type().getValue());
		this.getProduct_type().setValue(staticAccount.getProduct_type().getValue());
		this.getDom().setValue(staticAccount.getDom().getValue());
		this.getBank_country().setValue(staticAccount.getBank_country().getValue());
		this.getCompany_name().setValue(staticAccount.getCompany_name().getValue());
		this.getCounterparty_name().setValue(staticAccount.getCounterparty_name().getValue());
		this.getCounterparty_name_2().setValue(staticAccount.getCounterparty_name_2().getValue());
		this.getCounterparty_name_3().setValue(staticAccount.getCounterparty_name_3().getValue());
		this.getCounterparty_nickname().setValue(staticAccount.getCounterparty_nickname().getValue());
		this.getDefault_flag().setValue(staticAccount.getDefault_flag().getValue());
		this.getAccount_active_flag().setValue(staticAccount.getAccount_active_flag().getValue());
		this.getBank_address_line_1().setValue(staticAccount.getBank_address_line_1().getValue());
		this.getBank_address_line_2().setValue(staticAccount.getBank_address_line_2().getValue());
		this.getBank_dom().setValue(staticAccount.getBank_dom().getValue());
		this.getBranch_name().setValue(staticAccount.getBranch_name().getValue());
		this.getBranch_address_line_1().setValue(staticAccount.getBranch_address_line_1().getValue());
		this.getBranch_address_line_2().setValue(staticAccount.getBranch_address_line_2().getValue());
		this.getBranch_dom().setValue(staticAccount.getBranch_dom().getValue());
		// The String overload is used so the value lands in this object's own format field rather
		// than sharing the parsed one.
		this.setFormat(staticAccount.getFormat());
		getActive_flag().setValue(staticAccount.getActive_flag().getValue());
		getCust_ref().setValue(staticAccount.getCust_ref().getValue());
		getPayee_ref().setValue(staticAccount.getPayee_ref().getValue());
		getCustomer_bank().setValue(staticAccount.getCustomer_bank().getValue());
		getPre_approved().setValue(staticAccount.getPre_approved().getValue());
		getThreshold_cur_code().setValue(staticAccount.getThreshold_cur_code().getValue());
		// The amount field is tied to threshold_cur_code by name in its declaration, so the
		// currency and amount are carried over together.
		getThreshold_amt().setValue(staticAccount.getThreshold_amt().getValue());
		this.getEmail_1().setValue(staticAccount.getEmail_1().getValue());
		this.getEmail_2().setValue(staticAccount.getEmail_2().getValue());

		this.getBeneficiary_id().setValue(staticAccount.getBeneficiary_id().getValue());
		this.getMailing_name().setValue(staticAccount.getMailing_name().getValue());
		this.getMailing_address_line_1().setValue(staticAccount.getMailing_address_line_1().getValue());
		this.getMailing_address_line_2().setValue(staticAccount.getMailing_address_line_2().getValue());
		this.getMailing_address_line_3().setValue(staticAccount.getMailing_address_line_3().getValue());
		this.getMailing_address_line_4().setValue(staticAccount.getMailing_address_line_4().getValue());
		this.getMailing_address_line_5().setValue(staticAccount.getMailing_address_line_5().getValue());
		this.getPostal_code().setValue(staticAccount.getPostal_code().getValue());
		this.getBeneficiary_country().setValue(staticAccount.getBeneficiary_country().getValue());
		this.getFax().setValue(staticAccount.getFax().getValue());
		this.getPhone().setValue(staticAccount.getPhone().getValue());

		this.getBene_details_country().setValue(staticAccount.getBene_details_country().getValue());
		this.getBene_details_postal_code().setValue(staticAccount.getBene_details_postal_code().getValue());
		this.getModified_dttm().setValue(staticAccount.getModified_dttm().getValue());
		this.getBank_routing_no().setValue(staticAccount.getBank_routing_no().getValue());

		this.getOrdering_customer_name().setValue(staticAccount.getOrdering_customer_name().getValue());
		this.getOrdering_customer_address_1().setValue(staticAccount.getOrdering_customer_address_1().getValue());
		this.getOrdering_customer_dom().setValue(staticAccount.getOrdering_customer_dom().getValue());
		this.getOrdering_customer_country().setValue(staticAccount.getOrdering_customer_country().getValue());
		this.getOrdering_customer_act_no().setValue(staticAccount.getOrdering_customer_act_no().getValue());
		this.getSwift_charges_type().setValue(staticAccount.getSwift_charges_type().getValue());
		this.getInter_bank_swift().setValue(staticAccount.getInter_bank_swift().getValue());
		this.getInter_bank_name().setValue(staticAccount.getInter_bank_name().getValue());
		this.getInter_bank_address_1().setValue(staticAccount.getInter_bank_address_1().getValue());
		this.getInter_bank_dom().setValue(staticAccount.getInter_bank_dom().getValue());
		this.getInter_bank_country().setValue(staticAccount.getInter_bank_country().getValue());
		this.getInter_bank_routing_no().setValue(staticAccount.getInter_bank_routing_no().getValue());
		this.getSpecial_routing_1().setValue(staticAccount.getSpecial_routing_1().getValue());
		this.getSpecial_routing_2().setValue(staticAccount.getSpecial_routing_2().getValue());
		this.getSpecial_routing_3().setValue(staticAccount.getSpecial_routing_3().getValue());
		this.getSpecial_routing_4().setValue(staticAccount.getSpecial_routing_4().getValue());
		this.getSpecial_routing_5().setValue(staticAccount.getSpecial_routing_5().getValue());
		this.getSpecial_routing_6().setValue(staticAccount.getSpecial_routing_6().getValue());
		this.getPayment_detail_1().setValue(staticAccount.getPayment_detail_1().getValue());
		this.getPayment_detail_2().setValue(staticAccount.getPayment_detail_2().getValue());
		this.getPayment_detail_3().setValue(staticAccount.getPayment_detail_3().getValue());
		this.getPayment_detail_4().setValue(staticAccount.getPayment_detail_4().getValue());

		// Object data is copied last, after all plain fields. hasObjectData always reports true
		// for this type.
		this.setObjectData(staticAccount.getObjectData());
	}

	/**
	 * Gets the account id.
	 *
	 * @return the account id
	 */
	public IdField getAccount_id()
	{
		return this.account_id;
	}

	/**
	 * Gets the account no.
	 *
	 * @return the account no
	 */
	public AccountField getAccount_no()
	{
		return this.account_no;
	}

	/**
	 * Gets the account type.
	 *
	 * @return the account type
	 */
	public CodeField getAccount_type()
	{
		return this.account_type;
	}

	/**
	 * Gets the active flag.
	 *
	 * @return the active flag
	 */
	public CodeField getActive_flag()
	{
		return this.active_flag;
	}

	/**
	 * Gets the address line 1.
	 *
	 * @return the address line 1
	 */
	public StringField getAddress_line_1()
	{
		return this.address_line_1;
	}

	/**
	 * Gets the address line 2.
	 *
	 * @return the address line 2
	 */
	public StringField getAddress_line_2()
	{
		return this.address_line_2;
	}

	/**
	 * Gets the address line 3.
	 *
	 * @return the address line 3
	 */
	public StringField getAddress_line_3()
	{
		return this.address_line_3;
	}

	/**
	 * Gets the audit item_ id1.
	 *
	 * @return the audit item_ id1
	 */
	@Override
	public String getAuditItem_Id1()
	{
		// The account number, not the id, identifies the account in audit records, so it is empty
		// for an account that has only an id.
		return getAccount_no().getValue();
	}

	/**
	 * Gets the audit type.
	 *
	 * @return the audit type
	 */
	@Override
	public String getAuditType()
	{
		// A fixed audit type returned for every static account regardless of product type.
		return "12";
	}

	/**
	 * Gets the bank address line 1.
	 *
	 * @return the bank address line 1
	 */
	public StringField getBank_address_line_1()
	{
		return this.bank_address_line_1;
	}

	/**
	 * Gets the bank address line 2.
	 *
	 * @return the bank address line 2
	 */
	public StringField getBank_address_line_2()
	{
		return this.bank_address_line_2;
	}

	/**
	 * Gets the bank code.
	 *
	 * @return the bank code
	 */
	public StringField getBank_code()
	{
		return this.bank_code;
	}

	/**
	 * Gets the bank country.
	 *
	 * @return the bank country
	 */
	public CountryCodeField getBank_country()
	{
		return this.bank_country;
	}

	/**
	 * Gets the bank dom.
	 *
	 * @return the bank dom
	 */
	public StringField getBank_dom()
	{
		return this.bank_dom;
	}

	/**
	 * Gets the bank iso code.
	 *
	 * @return the bank iso code
	 */
	public BankIsoCodeField getBank_iso_code()
	{
		return this.bank_iso_code;
	}

	/**
	 * Gets the bank name.
	 *
	 * @return the bank name
	 */
	public StringField getBank_name()
	{
		return this.bank_name;
	}

	/**
	 * Gets the bank routing no.
	 *
	 * @return the bank routing no
	 */
	public StringField getBank_routing_no()
	{
		return bank_routing_no;
	}

	/**
	 * Gets the bene details country.
	 *
	 * @return the bene details country
	 */
	public CountryCodeField getBene_details_country()
	{
		return bene_details_country;
	}

	/**
	 * Gets the bene details postal code.
	 *
	 * @return the bene details postal code
	 */
	public StringField getBene_details_postal_code()
	{
		return bene_details_postal_code;
	}

	/**
	 * Gets the beneficiary country.
	 *
	 * @return the beneficiary country
	 */
	public CountryCodeField getBeneficiary_country()
	{
		return beneficiary_country;
	}

	/**
	 * Gets the beneficiary id.
	 *
	 * @return the beneficiary id
	 */
	public StringField getBeneficiary_id()
	{
		return beneficiary_id;
	}

	/**
	 * Gets the branch address line 1.
	 *
	 * @return the branch address line 1
	 */
	public StringField getBranch_address_line_1()
	{
		return this.branch_address_line_1;
	}

	/**
	 * Gets the branch address line 2.
	 *
	 * @return the branch address line 2
	 */
	public StringField getBranch_address_line_2()
	{
		return this.branch_address_line_2;
	}

	/**
	 * Gets the branch dom.
	 *
	 * @return the branch dom
	 */
	public StringField getBranch_dom()
	{
		return this.branch_dom;
	}

	/**
	 * Gets the branch name.
	 *
	 * @return the branch name
	 */
	public StringField getBranch_name()
	{
		return this.branch_name;
	}

	/**
	 * Gets the company name.
	 *
	 * @return the company name
	 */
	public StringField getCompany_name()
	{
		return this.company_name;
	}

	/**
	 * Gets the counterparty name.
	 *
	 * @return the counterparty name
	 */
	public StringField getCounterparty_name()
	{
		return this.counterparty_name;
	}

	/**
	 * Gets the counterparty name 2.
	 *
	 * @return the counterparty name 2
	 */
	public StringField getCounterparty_name_2()
	{
		return this.counterparty_name_2;
	}

	/**
	 * Gets the counterparty name 3.
	 *
	 * @return the counterparty name 3
	 */
	public StringField getCounterparty_name_3()
	{
		return this.counterparty_name_3;
	}

	/**
	 * Gets the counterparty nickname.
	 *
	 * @return the counterparty nickname
	 */
	public StringField getCounterparty_nickname()
	{
		return this.counterparty_nickname;
	}

	/**
	 * Gets the default flag.
	 *
	 * @return the default flag
	 */
	public StringField getDefault_flag()
	{
		return this.default_flag;
	}

	/**
	 * Gets the account active flag.
	 *
	 * @return the account active flag
	 */
	public StringField getAccount_active_flag()
	{
		return this.account_active_flag;
	}

	/**
	 * Gets the country.
	 *
	 * @return the country
	 */
	public CountryCodeField getCountry()
	{
		return this.country;
	}

	/**
	 * Gets the cur code.
	 *
	 * @return the cur code
	 */
	public CurrencyField getCur_code()
	{
		return this.cur_code;
	}

	/**
	 * Gets the cust ref.
	 *
	 * @return the cust ref
	 */
	public StringField getCust_ref()
	{
		return cust_ref;
	}

	
	/**
	 * @return the customer_bank
	 */
	public StringField getCustomer_bank() {
		return customer_bank;
	}

	/**
	 * Gets the database table name.
	 *
	 * @return the database table name
	 */
	@Override
	public String getDatabaseTableName()
	{
		// Must match the table named in the lookup query of retrieveAccountId.
		return "GTP_MASTER_ACCOUNT";
	}

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public StringField getDescription()
	{
		return this.description;
	}

	/**
	 * Gets the dom.
	 *
	 * @return the dom
	 */
	public StringField getDom()
	{
		return this.dom;
	}

	/**
	 * Gets the email 1.
	 *
	 * @return the email 1
	 */
	public StringField getEmail_1()
	{
		return email_1;
	}

	/**
	 * Gets the email 2.
	 *
	 * @return the email 2
	 */
	public StringField getEmail_2()
	{
		return email_2;
	}

	/**
	 * Gets the fax.
	 *
	 * @return the fax
	 */
	public StringField getFax()
	{
		return fax;
	}

	/**
	 * Gets the format.
	 *
	 * @return the format
	 */
	public String getFormat()
	{
		// Unlike the other getters this returns the plain value rather than the field object, so
		// callers cannot change the field through it.
		return format.getValue();
	}

	/**
	 * Gets the inter bank address 1.
	 *
	 * @return the inter bank address 1
	 */
	public StringField getInter_bank_address_1()
	{
		return inter_bank_address_1;
	}

	/**
	 * Gets the inter bank country.
	 *
	 * @return the inter bank country
	 */
	public CountryCodeField getInter_bank_country()
	{
		return inter_bank_country;
	}

	/**
	 * Gets the inter bank dom.
	 *
	 * @return the inter bank dom
	 */
	public StringField getInter_bank_dom()
	{
		return inter_bank_dom;
	}

	/**
	 * Gets the inter bank name.
	 *
	 * @return the inter bank name
	 */
	public StringField getInter_bank_name()
	{
		return inter_bank_name;
	}

	/**
	 * Gets the inter bank routing no.
	 *
	 * @return the inter bank routing no
	 */
	public StringField getInter_bank_routing_no()
	{
		return inter_bank_routing_no;
	}

	/**
	 * Gets the inter bank swift.
	 *
	 * @return the inter bank swift
	 */
	public StringField getInter_bank_swift()
	{
		return inter_bank_swift;
	}

	/**
	 * Gets the iso code.
	 *
	 * @return the iso code
	 */
	public BankIsoCodeField getIso_code()
	{
		return this.iso_code;
	}

	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	@Override
	public IdField getKey()
	{
		// The key and the account_id field are the same object, so setting a value through either
		// is seen by both.
		return getAccount_id();
	}

	/**
	 * Gets the keys.
	 *
	 * @return the keys
	 */
	@Override
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		// account_id is the only key. getObjectDataKeyName maps this same name, so a rename must
		// change both places.
		arrayOfKeys.add("account_id");
		return arrayOfKeys;
	}

	/**
	 * Gets the mailing address line 1.
	 *
	 * @return the mailing address line 1
	 */
	public StringField getMailing_address_line_1()
	{
		return mailing_address_line_1;
	}

	/**
	 * Gets the mailing address line 2.
	 *
	 * @return the mailing address line 2
	 */
	public StringField getMailing_address_line_2()
	{
		return mailing_address_line_2;
	}

	/**
	 * Gets the mailing address line 3.
	 *
	 * @return the mailing address line 3
	 */
	public StringField getMailing_address_line_3()
	{
		return mailing_address_line_3;
	}

	/**
	 * Gets the mailing address line 4.
	 *
	 * @return the mailing address line 4
	 */
	public StringField getMailing_address_line_4()
	{
		return mailing_address_line_4;
	}

	/**
	 * Gets the mailing address line 5.
	 *
	 * @return the mailing address line 5
	 */
	public StringField getMailing_address_line_5()
	{
		return mailing_address_line_5;
	}

	/**
	 * Gets the mailing name.
	 *
	 * @return the mailing name
	 */
	public StringField getMailing_name()
	{
		return mailing_name;
	}

	/**
	 * Gets the modified dttm.
	 *
	 * @return the modified dttm
	 */
	public DateField getModified_dttm()
	{
		return modified_dttm;
	}

	/**
	 * Gets the object data key name.
	 *
	 * @param keyName the key name
	 * @return the object data key name
	 */
	@Override
	public String getObjectDataKeyName(String keyName)
	{
		// Object data stores the account id under element_id, and every other key name passes
		// through unchanged. keyName must not be null, since equals is called on it.
		if (keyName.equals("account_id"))
		{
			return "element_id";
		}
		else
		{
			return keyName;
		}
	}

	/**
	 * Gets the ordering customer act no.
	 *
	 * @return the ordering customer act no
	 */
	public StringField getOrdering_customer_act_no()
	{
		return ordering_customer_act_no;
	}

	/**
	 * Gets the ordering customer address 1.
	 *
	 * @return the ordering customer address 1
	 */
	public StringField getOrdering_customer_address_1()
	{
		return ordering_customer_address_1;
	}

	/**
	 * Gets the ordering customer country.
	 *
	 * @return the ordering customer country
	 */
	public CountryCodeField getOrdering_customer_country()
	{
		return ordering_customer_country;
	}

	/**
	 * Gets the ordering customer dom.
	 *
	 * @return the ordering customer dom
	 */
	public StringField getOrdering_customer_dom()
	{
		return ordering_customer_dom;
	}

	/**
	 * Gets the ordering customer name.
	 *
	 * @return the ordering customer name
	 */
	public StringField getOrdering_customer_name()
	{
		return ordering_customer_name;
	}

	/**
	 * Gets the payee ref.
	 *
	 * @return the payee ref
	 */
	public StringField getPayee_ref()
	{
		return payee_ref;
	}

	/**
	 * Gets the payment detail 1.
	 *
	 * @return the payment detail 1
	 */
	public StringField getPayment_detail_1()
	{
		return payment_detail_1;
	}

	/**
	 * Gets the payment detail 2.
	 *
	 * @return the payment detail 2
	 */
	public StringField getPayment_detail_2()
	{
		return payment_detail_2;
	}

	/**
	 * Gets the payment detail 3.
	 *
	 * @return the payment detail 3
	 */
	public StringField getPayment_detail_3()
	{
		return payment_detail_3;
	}

	/**
	 * Gets the payment detail 4.
	 *
	 * @return the payment detail 4
	 */
	public StringField getPayment_detail_4()
	{
		return payment_detail_4;
	}

	/**
	 * Gets the phone.
	 *
	 * @return the phone
	 */
	public StringField getPhone()
	{
		return phone;
	}

	/**
	 * Gets the postal code.
	 *
	 * @return the postal code
	 */
	public StringField getPostal_code()
	{
		return postal_code;
	}

	/**
	 * Gets the pre approved.
	 *
	 * @return the pre approved
	 */
	public CodeField getPre_approved()
	{
		return pre_approved;
	}

	/**
	 * Gets the product type.
	 *
	 * @return the product type
	 */
	public CodeField getProduct_type()
	{
		return this.product_type;
	}

	/**
	 * Gets the special routing 1.
	 *
	 * @return the special routing 1
	 */
	public StringField getSpecial_routing_1()
	{
		return special_routing_1;
	}

	/**
	 * Gets the special routing 2.
	 *
	 * @return the special routing 2
	 */
	public StringField getSpecial_routing_2()
	{
		return special_routing_2;
	}

	/**
	 * Gets the special routing 3.
	 *
	 * @return the special routing 3
	 */
	public StringField getSpecial_routing_3()
	{
		return special_routing_3;
	}

	/**
	 * Gets the special routing 4.
	 *
	 * @return the special routing 4
	 */
	public StringField getSpecial_routing_4()
	{
		return special_routing_4;
	}

	/**
	 * Gets the special routing 5.
	 *
	 * @return the special routing 5
	 */
	public StringField getSpecial_routing_5()
	{
		return special_routing_5;
	}

	/**
	 * Gets the special routing 6.
	 *
	 * @return the special routing 6
	 */
	public StringField getSpecial_routing_6()
	{
		return special_routing_6;
	}

	/**
	 * Gets the swift charges type.
	 *
	 * @return the swift charges type
	 */
	public StringField getSwift_charges_type()
	{
		return swift_charges_type;
	}

	/**
	 * Gets the threshold amt.
	 *
	 * @return the threshold amt
	 */
	public AmountField getThreshold_amt()
	{
		return threshold_amt;
	}

	/**
	 * Gets the threshold cur code.
	 *
	 * @return the threshold cur code
	 */
	public CurrencyField getThreshold_cur_code()
	{
		return threshold_cur_code;
	}

	/**
	 * Checks for object data.
	 *
	 * @return true, if successful
	 */
	@Override
	protected boolean hasObjectData()
	{
		// Always true, so object data is handled for every static account regardless of product
		// type.
		return true;
	}

	/**
	 * Checks if is empty.
	 *
	 * @return true, if is empty
	 */
	@Override
	public boolean isEmpty()
	{
		// The constant is on the left so a null product type value falls through to the general
		// rule instead of throwing. For DD only the id decides emptiness, so a DD record carrying
		// just an account number still counts as empty.
		if (ACCOUNT_DD.equals(this.product_type.getValue()))
		{
			return this.account_id.isNull();
		}
		else
		{
			// For every other type a record is empty only when both the id and the number are
			// null. Example: no id but account number set gives not empty, and isValid then
			// reports false for it.
			if (this.account_id.isNull() && this.account_no.isNull())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks if is valid.
	 *
	 * @return true, if is valid
	 */
	@Override
	public boolean isValid()
	{
		boolean isValid = false;
		// FI202 and DD accounts need only account_id to be valid. Every other product type,
		// including a null one, needs both account_id and account_no. isEmpty draws the line
		// differently, treating only DD specially. So an FI202 account with an account number but
		// no id is neither empty nor valid, while the same record typed DD with no id is empty.
		if(ACCOUNT_FI202.equals(product_type.getValue()) || ACCOUNT_DD.equals(product_type.getValue())) {
			isValid = !account_id.isNull();
		} else {
			isValid = !account_id.isNull() && !account_no.isNull();
		}
		return isValid;
	}

	/**
	 * Retrieve account id.
	 *
	 * @param accountNo the account no
	 * @param accountName the account name
	 * @param companyId the company id
	 * @return the string
	 * @throws Exception the exception
	 */
	private String retrieveAccountId(String accountNo, String accountName, int companyId) throws Exception
	{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String accountId = null;
		// The table name is written into this query by hand, so it has to stay in step with
		// getDatabaseTableName. Rows are matched on account number within one company.
		String sqlQuery = "select account_id from GTP_MASTER_ACCOUNT where account_no = ? and company_id = ? ";

		try
		{
			int count = 0;
			con = PoolBrokerService.getConnection();
			StringBuilder queryBuilder = new StringBuilder(sqlQuery);
			// The counterparty name filter is added only for a non-blank name. The bind of
			// parameter 3 below uses the same test, so the two conditions must stay identical or
			// the parameter count will not match the placeholders.
			if(StringUtils.isNotBlank(accountName))
				queryBuilder.append(" and counterparty_name = ? ");
			stmt = con.prepareStatement(queryBuilder.toString());
			stmt.setString(1, accountNo);
			stmt.setInt(2, companyId);
			if(StringUtils.isNotBlank(accountName))
				stmt.setString(3, accountName);
			rs = stmt.executeQuery();

			// Every matching row is read so duplicates can be counted. Only the last id read is
			// kept, and it is returned only when exactly one row matched.
			while (rs.next())
			{
				accountId = rs.getString(1);
				count++;
			}

			// Two or more rows for the same number, or same number and name, raise an error rather
			// than picking one. No rows raises a different error naming the account number.
			if (count > 1)
			{
				throw new GTPException(null, "Account " + accountNo + " is not unique.");
			}
			else if (count == 0)
			{
				throw new GTPException(null, "Account " + accountNo + " not found.");
			}

			return accountId;

		}
		catch (Exception exception)
		{
			// Any failure, including the two errors above, is rethrown unchanged, so callers see
			// the original exception type.
			throw exception;
		}
		finally
		{
			// The connection, statement and result set are released on every path, including both
			// lookup errors.
			Utils.closeResources(con, stmt, rs);
		}
	}

	/**
	 * Retrieve by account number.
	 *
	 * @param accountNo the account no
	 * @param companyId the company id
	 * @throws Exception the exception
	 */
	public void retrieveByAccountNumber(String accountNo, int companyId) throws Exception
	{
		// A null account number is ignored silently and leaves this object as it was. An empty
		// string is still looked up and fails as not found.
		if(accountNo != null)
		{
			// A null name means the lookup uses only account number and company. Two accounts
			// sharing a number in one company then fail as not unique.
			retrieve(retrieveAccountId(accountNo, null, companyId));
		}
	}

	/**
	 * Retrieve by account number.
	 *
	 * @param accountNo the account no
	 * @param accountName the account name
	 * @param companyId the company id
	 * @throws Exception the exception
	 */
	public void retrieveByAccountNumber(String accountNo, String accountName, int companyId) throws Exception
	{
		if(accountNo != null)
		{
			// A blank name behaves exactly like the two-argument overload. A non-blank name
			// narrows the match to that counterparty name.
			retrieve(retrieveAccountId(accountNo, accountName, companyId));
		}
	}
	/**
	 * Sets the account id.
	 *
	 * @param account_id the new account id
	 */
	public final void setAccount_id(IdField account_id)
	{
		// The field object itself is replaced. isValid, isEmpty and getKey all read this field, so
		// they see the new object from then on.
		this.account_id = account_id;
	}

	/**
	 * Sets the account no.
	 *
	 * @param account_no the new account no
	 */
	public final void setAccount_no(AccountField account_no)
	{
		// The field object itself is replaced, and getAuditItem_Id1 and both checks read it
		// afterwards.
		this.account_no = account_no;
	}

	/**
	 * Sets the account type.
	 *
	 * @param account_type the new account type
	 */
	public void setAccount_type(CodeField account_type)
	{
		this.account_type = account_type;
	}

	/**
	 * Sets the active flag.
	 *
	 * @param active_flag the new active flag
	 */
	public void setActive_flag(CodeField active_flag)
	{
		this.active_flag = active_flag;
	}

	/**
	 * Sets the address line 1.
	 *
	 * @param address_line_1 the new address line 1
	 */
	public void setAddress_line_1(StringField address_line_1)
	{
		this.address_line_1 = address_line_1;
	}

	/**
	 * Sets the address line 2.
	 *
	 * @param address_line_2 the new address line 2
	 */
	public void setAddress_line_2(StringField address_line_2)
	{
		this.address_line_2 = address_line_2;
	}

	/**
	 * Sets the address line 3.
	 *
	 * @param address_line_3 the new address line 3
	 */
	public void setAddress_line_3(StringField address_line_3)
	{
		this.address_line_3 = address_line_3;
	}

	/**
	 * Sets the bank address line 1.
	 *
	 * @param bank_address_line_1 the new bank address line 1
	 */
	public void setBank_address_line_1(StringField bank_address_line_1)
	{
		this.bank_address_line_1 = bank_address_line_1;
	}

	/**
	 * Sets the bank address line 2.
	 *
	 * @param bank_address_line_2 the new bank address line 2
	 */
	public void setBank_address_line_2(StringField bank_address_line_2)
	{
		this.bank_address_line_2 = bank_address_line_2;
	}

	/**
	 * Sets the bank code.
	 *
	 * @param bank_code the new bank code
	 */
	public void setBank_code(StringField bank_code)
	{
		this.bank_code = bank_code;
	}

	/**
	 * Sets the bank country.
	 *
	 * @param bank_country the new bank country
	 */
	public void setBank_country(CountryCodeField bank_country)
	{
		this.bank_country = bank_country;
	}

	/**
	 * Sets the bank dom.
	 *
	 * @param bank_dom the new bank dom
	 */
	public void setBank_dom(StringField bank_dom)
	{
		this.bank_dom = bank_dom;
	}

	/**
	 * Sets the bank iso code.
	 *
	 * @param bank_iso_code the new bank iso code
	 */
	public void setBank_iso_code(BankIsoCodeField bank_iso_code)
	{
		this.bank_iso_code = bank_iso_code;
	}

	/**
	 * Sets the bank name.
	 *
	 * @param bank_name the new bank name
	 */
	public void setBank_name(StringField bank_name)
	{
		this.bank_name = bank_name;
	}

	/**
	 * Sets the bank routing no.
	 *
	 * @param bank_routing_no the new bank routing no
	 */
	public void setBank_routing_no(StringField bank_routing_no)
	{
		this.bank_routing_no = bank_routing_no;
	}

	/**
	 * Sets the bene details country.
	 *
	 * @param bene_details_country the new bene details country
	 */
	public void setBene_details_country(CountryCodeField bene_details_country)
	{
		this.bene_details_country = bene_details_country;
	}

	/**
	 * Sets the bene details postal code.
	 *
	 * @param bene_details_postal_code the new bene details postal code
	 */
	public void setBene_details_postal_code(StringField bene_details_postal_code)
	{
		this.bene_details_postal_code = bene_details_postal_code;
	}

	/**
	 * Sets the beneficiary country.
	 *
	 * @param beneficiary_country the new beneficiary country
	 */
	public void setBeneficiary_country(CountryCodeField beneficiary_country)
	{
		this.beneficiary_country = beneficiary_country;
	}

	/**
	 * Sets the beneficiary id.
	 *
	 * @param beneficiary_id the new beneficiary id
	 */
	public void setBeneficiary_id(StringField beneficiary_id)
	{
		this.beneficiary_id = beneficiary_id;
	}

	/**
	 * Sets the branch address line 1.
	 *
	 * @param branch_address_line_1 the new branch address line 1
	 */
	public void setBranch_address_line_1(StringField branch_address_line_1)
	{
		this.branch_address_line_1 = branch_address_line_1;
	}

	/**
	 * Sets the branch address line 2.
	 *
	 * @param branch_address_line_2 the new branch address line 2
	 */
	public void setBranch_address_line_2(StringField branch_address_line_2)
	{
		this.branch_address_line_2 = branch_address_line_2;
	}

	/**
	 * Sets the branch dom.
	 *
	 * @param branch_dom the new branch dom
	 */
	public void setBranch_dom(StringField branch_dom)
	{
		this.branch_dom = branch_dom;
	}

	/**
	 * Sets the branch name.
	 *
	 * @param branch_name the new branch name
	 */
	public void setBranch_name(StringField branch_name)
	{
		this.branch_name = branch_name;
	}

	/**
	 * Sets the company name.
	 *
	 * @param company_name the new company name
	 */
	public void setCompany_name(StringField company_name)
	{
		this.company_name = company_name;
	}

	/**
	 * Sets the counterparty name.
	 *
	 * @param counterparty_name the new counterparty name
	 */
	public void setCounterparty_name(StringField counterparty_name)
	{
		this.counterparty_name = counterparty_name;
	}

	/**
	 * Sets the counterparty name 2.
	 *
	 * @param counterparty_name_2 the new counterparty name 2
	 */
	public void setCounterparty_name_2(StringField counterparty_name_2)
	{
		this.counterparty_name_2 = counterparty_name_2;
	}

	/**
	 * Sets the counterparty name 3.
	 *
	 * @param counterparty_name_3 the new counterparty name 3
	 */
	public void setCounterparty_name_3(StringField counterparty_name_3)
	{
		this.counterparty_name_3 = counterparty_name_3;
	}

	/**
	 * Sets the country.
	 *
	 * @param country the new country
	 */
	public void setCountry(CountryCodeField country)
	{
		this.country = country;
	}

	/**
	 * Sets the cur code.
	 *
	 * @param cur_code the new cur code
	 */
	public void setCur_code(CurrencyField cur_code)
	{
		this.cur_code = cur_code;
	}

	/**
	 * Sets the cust ref.
	 *
	 * @param cust_ref the new cust ref
	 */
	public void setCust_ref(StringField cust_ref)
	{
		this.cust_ref = cust_ref;
	}
	
	/**
	 * @param customerBank the customer_bank to set
	 */
	public void setCustomer_bank(StringField customerBank) {
		customer_bank = customerBank;
	}

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public final void setDescription(StringField description)
	{
		this.description = description;
	}

	/**
	 * Sets the dom.
	 *
	 * @param dom the new dom
	 */
	public void setDom(StringField dom)
	{
		this.dom = dom;
	}

	/**
	 * Sets the email 1.
	 *
	 * @param email_1 the new email 1
	 */
	public void setEmail_1(StringField email_1)
	{
		this.email_1 = email_1;
	}

	/**
	 * Sets the email 2.
	 *
	 * @param email_2 the new email 2
	 */
	public void setEmail_2(StringField email_2)
	{
		this.email_2 = email_2;
	}

	/**
	 * Sets the fax.
	 *
	 * @param fax the new fax
	 */
	public void setFax(StringField fax)
	{
		this.fax = fax;
	}

	/**
	 * Sets the format.
	 *
	 * @param format the new format
	 */
	public void setFormat(String format)
	{
		// This overload writes into the existing format field, whereas the StringField overload
		// below swaps in a different field object.
		this.format.setValue(format);
	}

	/**
	 * Sets the format.
	 *
	 * @param format the new format
	 */
	public void setFormat(StringField format)
	{
		// The given field object is stored as is, so later changes made through the caller's
		// reference show up here.
		this.format = format;
	}

	/**
	 * Sets the inter bank address 1.
	 *
	 * @param inter_bank_address_1 the new inter bank address 1
	 */
	public void setInter_bank_address_1(StringField inter_bank_address_1)
	{
		this.inter_bank_address_1 = inter_bank_address_1;
	}

	/**
	 * Sets the inter bank country.
	 *
	 * @param inter_bank_country the new inter bank country
	 */
	public void setInter_bank_country(CountryCodeField inter_bank_country)
	{
		this.inter_bank_country = inter_bank_country;
	}

	/**
	 * Sets the inter bank dom.
	 *
	 * @param inter_bank_dom the new inter bank dom
	 */
	public void setInter_bank_dom(StringField inter_bank_dom)
	{
		this.inter_bank_dom = inter_bank_dom;
	}

	/**
	 * Sets the inter bank name.
	 *
	 * @param inter_bank_name the new inter bank name
	 */
	public void setInter_bank_name(StringField inter_bank_name)
	{
		this.inter_bank_name = inter_bank_name;
	}

	/**
	 * Sets the inter bank routing no.
	 *
	 * @param inter_bank_routing_no the new inter bank routing no
	 */
	public void setInter_bank_routing_no(StringField inter_bank_routing_no)
	{
		this.inter_bank_routing_no = inter_bank_routing_no;
	}

	/**
	 * Sets the inter bank swift.
	 *
	 * @param inter_bank_swift the new inter bank swift
	 */
	public void setInter_bank_swift(StringField inter_bank_swift)
	{
		this.inter_bank_swift = inter_bank_swift;
	}

	/**
	 * Sets the iso code.
	 *
	 * @param iso_code the new iso code
	 */
	public void setIso_code(BankIsoCodeField iso_code)
	{
		this.iso_code = iso_code;
	}

	/**
	 * Sets the key.
	 *
	 * @param referenceId the new key
	 */
	@Override
	public void setKey(IdField referenceId)
	{
		// This replaces the account_id field object itself rather than its value. After the call
		// getKey and getAccount_id return the object passed in.
		setAccount_id(referenceId);
	}

	/**
	 * Sets the mailing address line 1.
	 *
	 * @param mailing_address_line_1 the new mailing address line 1
	 */
	public void setMailing_address_line_1(StringField mailing_address_line_1)
	{
		this.mailing_address_line_1 = mailing_address_line_1;
	}

	/**
	 * Sets the mailing address line 2.
	 *
	 * @param mailing_address_line_2 the new mailing address line 2
	 */
	public void setMailing_address_line_2(StringField mailing_address_line_2)
	{
		this.mailing_address_line_2 = mailing_address_line_2;
	}

	/**
	 * Sets the mailing address line 3.
	 *
	 * @param mailing_address_line_3 the new mailing address line 3
	 */
	public void setMailing_address_line_3(StringField mailing_address_line_3)
	{
		this.mailing_address_line_3 = mailing_address_line_3;
	}

	/**
	 * Sets the mailing address line 4.
	 *
	 * @param mailing_address_line_4 the new mailing address line 4
	 */
	public void setMailing_address_line_4(StringField mailing_address_line_4)
	{
		this.mailing_address_line_4 = mailing_address_line_4;
	}

	/**
	 * Sets the mailing address line 5.
	 *
	 * @param mailing_address_line_5 the new mailing address line 5
	 */
	public void setMailing_address_line_5(StringField mailing_address_line_5)
	{
		this.mailing_address_line_5 = mailing_address_line_5;
	}

	/**
	 * Sets the mailing name.
	 *
	 * @param mailing_name the new mailing name
	 */
	public void setMailing_name(StringField mailing_name)
	{
		this.mailing_name = mailing_name;
	}

	/**
	 * Sets the modified dttm.
	 *
	 * @param modified_dttm the new modified dttm
	 */
	public void setModified_dttm(DateField modified_dttm)
	{
		this.modified_dttm = modified_dttm;
	}

	/**
	 * Sets the ordering customer act no.
	 *
	 * @param ordering_customer_act_no the new ordering customer act no
	 */
	public void setOrdering_customer_act_no(StringField ordering_customer_act_no)
	{
		this.ordering_customer_act_no = ordering_customer_act_no;
	}

	/**
	 * Sets the ordering customer address 1.
	 *
	 * @param ordering_customer_address_1 the new ordering customer address 1
	 */
	public void setOrdering_customer_address_1(StringField ordering_customer_address_1)
	{
		this.ordering_customer_address_1 = ordering_customer_address_1;
	}

	/**
	 * Sets the ordering customer country.
	 *
	 * @param ordering_customer_country the new ordering customer country
	 */
	public void setOrdering_customer_country(CountryCodeField ordering_customer_country)
	{
		this.ordering_customer_country = ordering_customer_country;
	}

	/**
	 * Sets the ordering customer dom.
	 *
	 * @param ordering_customer_dom the new ordering customer dom
	 */
	public void setOrdering_customer_dom(StringField ordering_customer_dom)
	{
		this.ordering_customer_dom = ordering_customer_dom;
	}

	/**
	 * Sets the ordering customer name.
	 *
	 * @param ordering_customer_name the new ordering customer name
	 */
	public void setOrdering_customer_name(StringField ordering_customer_name)
	{
		this.ordering_customer_name = ordering_customer_name;
	}

	/**
	 * Sets the payee ref.
	 *
	 * @param payee_ref the new payee ref
	 */
	public void setPayee_ref(StringField payee_ref)
	{
		this.payee_ref = payee_ref;
	}

	/**
	 * Sets the payment detail 1.
	 *
	 * @param payment_detail_1 the new payment detail 1
	 */
	public void setPayment_detail_1(StringField payment_detail_1)
	{
		this.payment_detail_1 = payment_detail_1;
	}

	/**
	 * Sets the payment detail 2.
	 *
	 * @param payment_detail_2 the new payment detail 2
	 */
	public void setPayment_detail_2(StringField payment_detail_2)
	{
		this.payment_detail_2 = payment_detail_2;
	}

	/**
	 * Sets the payment detail 3.
	 *
	 * @param payment_detail_3 the new payment detail 3
	 */
	public void setPayment_detail_3(StringField payment_detail_3)
	{
		this.payment_detail_3 = payment_detail_3;
	}

	/**
	 * Sets the payment detail 4.
	 *
	 * @param payment_detail_4 the new payment detail 4
	 */
	public void setPayment_detail_4(StringField payment_detail_4)
	{
		this.payment_detail_4 = payment_detail_4;
	}

	/**
	 * Sets the phone.
	 *
	 * @param phone the new phone
	 */
	public void setPhone(StringField phone)
	{
		this.phone = phone;
	}

	/**
	 * Sets the postal code.
	 *
	 * @param postal_code the new postal code
	 */
	public void setPostal_code(StringField postal_code)
	{
		this.postal_code = postal_code;
	}

	/**
	 * Sets the pre approved.
	 *
	 * @param pre_approved the new pre approved
	 */
	public void setPre_approved(CodeField pre_approved)
	{
		this.pre_approved = pre_approved;
	}

	/**
	 * Sets the product type.
	 *
	 * @param product_type the new product type
	 */
	public void setProduct_type(CodeField product_type)
	{
		// isEmpty and isValid read the value of this field, so replacing it can change how both
		// treat the record.
		this.product_type = product_type;
	}

	/**
	 * Sets the special routing 1.
	 *
	 * @param special_routing_1 the new special routing 1
	 */
	public void setSpecial_routing_1(StringField special_routing_1)
	{
		this.special_routing_1 = special_routing_1;
	}

	/**
	 * Sets the special routing 2.
	 *
	 * @param special_routing_2 the new special routing 2
	 */
	public void setSpecial_routing_2(StringField special_routing_2)
	{
		this.special_routing_2 = special_routing_2;
	}

	/**
	 * Sets the special routing 3.
	 *
	 * @param special_routing_3 the new special routing 3
	 */
	public void setSpecial_routing_3(StringField special_routing_3)
	{
		this.special_routing_3 = special_routing_3;
	}

	/**
	 * Sets the special routing 4.
	 *
	 * @param special_routing_4 the new special routing 4
	 */
	public void setSpecial_routing_4(StringField special_routing_4)
	{
		this.special_routing_4 = special_routing_4;
	}

	/**
	 * Sets the special routing 5.
	 *
	 * @param special_routing_5 the new special routing 5
	 */
	public void setSpecial_routing_5(StringField special_routing_5)
	{
		this.special_routing_5 = special_routing_5;
	}

	/**
	 * Sets the special routing 6.
	 *
	 * @param special_routing_6 the new special routing 6
	 */
	public void setSpecial_routing_6(StringField special_routing_6)
	{
		this.special_routing_6 = special_routing_6;
	}

	/**
	 * Sets the swift charges type.
	 *
	 * @param swift_charges_type the new swift charges type
	 */
	public void setSwift_charges_type(StringField swift_charges_type)
	{
		this.swift_charges_type = swift_charges_type;
	}

	/**
	 * Sets the threshold amt.
	 *
	 * @param threshold_amt the new threshold amt
	 */
	public void setThreshold_amt(AmountField threshold_amt)
	{
		// The replacement amount field is stored as given. The currency it refers to by name is
		// not set here, and is changed separately through setThreshold_cur_code.
		this.threshold_amt = threshold_amt;
	}

	/**
	 * Sets the threshold cur code.
	 *
	 * @param threshold_cur_code the new threshold cur code
	 */
	public void setThreshold_cur_code(CurrencyField threshold_cur_code)
	{
		this.threshold_cur_code = threshold_cur_code;
	}

	/**
	 * To exported xml.
	 *
	 * @return the string
	 */
	@Override
	public String toExportedXML()
	{
		StringBuilder xmlString = new StringBuilder();
		// The exported form declares the configured default encoding in its header, while toXML
		// writes a header without one.
		xmlString.append("<?xml version=\"1.0\" encoding=\"" + DefaultResourceProvider.DEFAULT_ENCODING + "\"?>");
		xmlString.append("<static_account>");
		// The superclass output is wrapped in a static_account element, the same element name
		// toXML uses.
		xmlString.append(super.toExportedXML());
		xmlString.append("</static_account>");
		return xmlString.toString();
	}

	/**
	 * To xml.
	 *
	 * @param language the language
	 * @return the string
	 */
	@Override
	public String toXML(String language)
	{
		// Includes the XML declaration by default, and so gives a standalone document.
		return toXML(language, true);
	}

	/**
	 * To xml.
	 *
	 * @param language the language
	 * @param header the header
	 * @return the string
	 */
	public String toXML(String language, boolean header)
	{
		StringBuilder xmlString = new StringBuilder();
		// Pass false when the result is nested inside another XML document, since a declaration
		// may only appear at the very start of a document.
		if (header)
		{
			xmlString.append("<?xml version=\"1.0\"?>");
		}

		xmlString.append("<static_account>");
		// The language is passed through to the superclass, which writes the fields inside the
		// static_account element.
		xmlString.append(super.toXML(language));
		xmlString.append("</static_account>");
		return xmlString.toString();
	}
}
