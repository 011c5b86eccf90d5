package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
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

/**
 * <p>
 * Bean class to encapsulate all the fields required to save and load Static Account.
 * </p>
 * 
 */
public class StaticAccountTnx extends AbstractStaticData implements Transaction {

   /**
    * Field for the Account ID.
    */
   public IdField       account_id                = new IdField();

   /**
    * Field for the Account Number.
    */
   public AccountField  account_no                = new AccountField(34);

   /**
    * Field for the Description.
    */
   public StringField   description               = new StringField(100);

   /**
    * Field for the Account Type.
    */
   public CodeField     account_type              = new CodeField("N068");

   /**
    * Field for the Bank ISO Code.
    */
   public BankIsoCodeField iso_code                  = new BankIsoCodeField();

   /**
    * Field for the Account Currency Code.
    */
   public CurrencyField cur_code                  = new CurrencyField();

   /**
    * Field for the Company Name.
    */
   public StringField   company_name              = new StringField(35);

   /**
    * Field for the Beneficiary Name.
    */
   public StringField   counterparty_name         = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);

   /**
    * Field for the Address Line 1.
    */
   public StringField   address_line_1            = new StringField(35);

   /**
    * Field for the Address Line 2.
    */
   public StringField   address_line_2            = new StringField(35);

   /**
    * Field for the Dom.
    */
   public StringField   dom                       = new StringField(35);

   /**
    * Field for the Country Code.
    */
   public CountryCodeField country                   = new CountryCodeField();

   /**
    * Field for the Format.
    */
   public StringField   format                    = new StringField(255);

   /**
    * Field for the Maker ID.
    */
   public IntegerField  maker_id                  = new IntegerField();

   /**
    * Field for the Checker ID.
    */
   public IntegerField  checker_id                = new IntegerField();

   /**
    * Field for the Transaction ID.
    */
   public StringField   tnx_id                    = new StringField(20);

   /**
    * Field for the Maker date and time.
    */
   public DateField     maker_dttm                = new DateField();

   /**
    * Field for the Checker date and time.
    */
   public DateField     checker_dttm              = new DateField();

   /**
    * Field for the Transaction Type Code.
    */
   public StringField   tnx_type_code             = new StringField(2);

   /**
    * Field for the Transaction Status.
    */
   public StringField   tnx_stat_code             = new StringField(2);

   /**
    * Field for the Return Comments.
    */
   public StringField   return_comments           = new StringField(250);

   /**
    * Field for the Beneficiary Name 2.
    */
   public StringField   counterparty_name_2       = new StringField(35);

   /**
    * Field for the Beneficiary Name 3.
    */
   public StringField   counterparty_name_3       = new StringField(35);

   /**
    * Field for the Beneficiary Nickname.
    */
   public StringField   counterparty_nickname     = new StringField(35);

   /**
    * Y for the default account of the beneficiary.
    */
   public StringField   default_flag              = new StringField(1);

   /**
    * Y when the account is active.
    */
   public StringField   account_active_flag       = new StringField(1);

   /**
    * Field for the Address Line 3.
    */
   public StringField   address_line_3            = new StringField(35);

   /**
    * Field for the Bank Name.
    */
   public StringField   bank_name                 = new StringField(120);

   /**
    * Field for the Bank Address Line 1.
    */
   public StringField   bank_address_line_1       = new StringField(35);

   /**
    * Field for the Bank Address Line 2.
    */
   public StringField   bank_address_line_2       = new StringField(35);

   /**
    * Field for the Bank Dom.
    */
   public StringField   bank_dom                  = new StringField(35);

   /**
    * Field for the Bank Country.
    */
   public CountryCodeField bank_country              = new CountryCodeField();

   /**
    * Field for the Branch Name.
    */
   public StringField   branch_name               = new StringField(120);

   /**
    * Field for the Branch Address Line 1.
    */
   public StringField   branch_address_line_1     = new StringField(35);

   /**
    * Field for the Branch Address Line 2.
    */
   public StringField   branch_address_line_2     = new StringField(35);

   /**
    * Field for the Branch Dom.
    */
   public StringField   branch_dom                = new StringField(35);

   /**
    * Field for the Product Type.
    */
   public CodeField     product_type              = new CodeField("N117");

   /**
    * Field for the Bank ISO Code.
    */
   public BankIsoCodeField bank_iso_code             = new BankIsoCodeField();

   /**
    * Field for the Bank Code.
    */
   public StringField   bank_code                 = new StringField(35);

   /**
    * Field for storing the Maker User Name. This is a temporary field used for clearer display of data on screen.
    */
   private String          makerUserName             = null;

   /**
    * Field for the Active Flag.
    */
   public StringField   active_flag               = new StringField(1);

   /**
    * Field for the Payee Reference.
    */
   public StringField   payee_ref                 = new StringField(200);

   /**
    * Field for the Payee Customer Reference.
    */
   public StringField   cust_ref                  = new StringField(200);

   /**
    * Field for the Customer Bank.
    */
   public StringField   customer_bank             = new StringField(35);

   /**
    * Field for the Pre Approved Indicator.
    */
   public CodeField     pre_approved              = new CodeField("N034");

   /**
    * Field for the Threshold Currency Code.
    */
   public CurrencyField threshold_cur_code        = new CurrencyField();

   /**
    * Field for the Threshold Amount.
    */
   public AmountField   threshold_amt             = new AmountField("threshold_cur_code");

   /**
    * Field for the beneficiary Id.
    */
   public StringField   beneficiary_id            = new StringField(20);

   /**
    * Field for the Mailing Name.
    */
   public StringField   mailing_name              = new StringField(40);

   /**
    * Field for the Mailing Address Line 1.
    */
   public StringField   mailing_address_line_1    = new StringField(40);

   /**
    * Field for the Mailing Address Line 2.
    */
   public StringField   mailing_address_line_2    = new StringField(40);

   /**
    * Field for the Mailing Address Line 3.
    */
   public StringField   mailing_address_line_3    = new StringField(40);

   /**
    * Field for the Mailing Address Line 4.
    */
   public StringField   mailing_address_line_4    = new StringField(40);

   /**
    * Field for the Mailing Address Line 5.
    */
   public StringField   mailing_address_line_5    = new StringField(40);

   /**
    * Field for the Postal Code.
    */
   public StringField   postal_code               = new StringField(15);

   /**
    * Field for the Beneficiary Country.
    */
   public CountryCodeField beneficiary_country       = new CountryCodeField();

   /**
    * Field for the Email_1.
    */
   public StringField   email_1                   = new StringField(255);

   /**
    * Field for the Email_2.
    */
   public StringField   email_2                   = new StringField(255);

   /**
    * Field for the Phone.
    */
   public StringField   phone                     = new StringField(30);

   /**
    * Field for the Fax.
    */
   public StringField   fax                       = new StringField(30);

   /**
    * Field for the Postal Code.
    */
   public StringField   bene_details_postal_code  = new StringField(15);

   /**
    * Field for the Bene details Country.
    */
   public CountryCodeField bene_details_country      = new CountryCodeField();

   /**
    * Field for Bank ROuting no.
    */
   public StringField   bank_routing_no           = new StringField(35);

   /**
    * Field for the Ordering customer name.
    */
   public StringField   ordering_customer_name    = new StringField(35);

   /**
    * Field for the ordering customer address.
    */
   public StringField   ordering_customer_address_1 = new StringField(35);

   /**
    * Field for the ordering customer dom.
    */
   public StringField   ordering_customer_dom     = new StringField(32);

   /**
    * Field for the ordering customer country.
    */
   public CountryCodeField ordering_customer_country = new CountryCodeField();

   /**
    * Field for the ordering customer act no.
    */
   public StringField   ordering_customer_act_no  = new StringField(35);

   /**
    * Field for the swift charges type.
    */
   public StringField   swift_charges_type        = new StringField(2);

   /**
    * Field for the Inter Bank swift.
    */
   public StringField   inter_bank_swift          = new StringField(35);

   /**
    * Field for the Indermediary bank name.
    */
   public StringField   inter_bank_name           = new StringField(35);

   /**
    * Field for the Inter Bank Address .
    */
   public StringField   inter_bank_address_1      = new StringField(35);

   /**
    * Field for the Inter Bank Dom .
    */
   public StringField   inter_bank_dom            = new StringField(32);

   /**
    * Field for the Inter Bank Country .
    */
   public CountryCodeField inter_bank_country        = new CountryCodeField();

   /**
    * Field for the Inter Bank Routing no .
    */
   public StringField   inter_bank_routing_no     = new StringField(35);

   /**
    * Field for the special routing 1.
    */
   public StringField   special_routing_1         = new StringField(35);

   /**
    * Field for the special routing 2.
    */
   public StringField   special_routing_2         = new StringField(35);

   /**
    * Field for the special routing 3.
    */
   public StringField   special_routing_3         = new StringField(35);

   /**
    * Field for the special routing 4.
    */
   public StringField   special_routing_4         = new StringField(35);

   /**
    * Field for the special routing 5.
    */
   public StringField   special_routing_5         = new StringField(35);

   /**
    * Field for the special routing 6.
    */
   public StringField   special_routing_6         = new StringField(35);

   /**
    * Field for payment details 1
    */
   public StringField   payment_detail_1          = new StringField(35);

   /**
    * Field for payment Details 2.
    */
   public StringField   payment_detail_2          = new StringField(35);

   /**
    * Field for payment Details 3.
    */
   public StringField   payment_detail_3          = new StringField(35);

   /**
    * Field for payment Details 4.
    */
   public StringField   payment_detail_4          = new StringField(35);

   /**
    * Constructor.
    */
   public StaticAccountTnx() {

      super();
      // This call must stay after super(). Java runs the field initializers above only once
      // super() returns, so any work on these fields done from the superclass constructor would
      // still see them as null.
      initAllFields();
   }

   /**
    * Instantiates a new static account tnx.
    * 
    * @param xmlString the xml string
    * @param language the language
    * 
    * @throws GTPException the GTP exception
    */
   public StaticAccountTnx(final String xmlString, final String language)
         throws GTPException {

      // Chaining to this() runs the field initializers and initAllFields() before anything is
      // copied in. The copy below relies on every field object already existing.
      this();
      Map bulkObjects = null;
      try {
         // Parsing is driven by the stylesheet registered for saving static account transactions,
         // so the XML must match what that stylesheet expects. Only IOException is caught here. It
         // is wrapped in GTPException so that callers deal with a single checked type.
         bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
               .getResource(URLAliasesResourceProvider.STYLESHEET_STATICACCOUNT_TNX_SAVE_URL),
               language);
      } catch (final IOException ioe) {
         throw new GTPException(ioe);
      }
      // This blank instance is the fallback when the parsed result has no entry under this class
      // name. In that case every copy below writes that instance's default values, so the new
      // object stays effectively empty instead of failing.
      StaticAccountTnx staticAccountTnx = new StaticAccountTnx();
      final List staticAccounts = (List) bulkObjects.get(StaticAccountTnx.class.getName());
      if (staticAccounts != null) {
         // Only the first parsed account is used, and any further entries in the list are ignored.
         // A list that is present but empty would make next() throw NoSuchElementException.
         staticAccountTnx = (StaticAccountTnx) staticAccounts.iterator().next();
      }

      // Copy all the fields
      getEntity().setValue(staticAccountTnx.getEntity().getValue());

      // Values are copied into this object's own field instances with setValue rather than by
      // assigning the parsed fields. That way this object never shares field objects with the
      // temporary parsed instance.
      getAccount_id().setValue(staticAccountTnx.getAccount_id().getValue());
      getAccount_no().setValue(staticAccountTnx.getAccount_no().getValue());
      getBrch_code().setValue(staticAccountTnx.getBrch_code().getValue());
      getCompany_id().setValue(staticAccountTnx.getCompany_id().getValue());
      getDescription().setValue(staticAccountTnx.getDescription().getValue());
      getAddress_line_1().setValue(staticAccountTnx.getAddress_line_1().getValue());
      getAddress_line_2().setValue(staticAccountTnx.getAddress_line_2().getValue());

      getBank_name().setValue(staticAccountTnx.getBank_name().getValue());
      getBank_country().setValue(staticAccountTnx.getBank_country().getValue());

      getCountry().setValue(staticAccountTnx.getCountry().getValue());
      getCur_code().setValue(staticAccountTnx.getCur_code().getValue());
      getEntity().setValue(staticAccountTnx.getEntity().getValue());
      getIso_code().setValue(staticAccountTnx.getIso_code().getValue());

      getAccount_type().setValue(staticAccountTnx.getAccount_type().getValue());
      getProduct_type().setValue(staticAccountTnx.getProduct_type().getValue());
      getDom().setValue(staticAccountTnx.getDom().getValue());

      getCompany_name().setValue(staticAccountTnx.getCompany_name().getValue());
      getCounterparty_name().setValue(staticAccountTnx.getCounterparty_name().getValue());
      getCounterparty_nickname().setValue(staticAccountTnx.getCounterparty_nickname().getValue());
      getDefault_flag().setValue(staticAccountTnx.getDefault_flag().getValue());
      getAccount_active_flag().setValue(staticAccountTnx.getAccount_active_flag().getValue());
      // The String overload of setFormat writes into this object's existing format field. Using
      // the StringField overload here would instead make both objects hold the same field
      // instance.
      this.setFormat(staticAccountTnx.getFormat());
      getActive_flag().setValue(staticAccountTnx.getActive_flag().getValue());
      getCust_ref().setValue(staticAccountTnx.getCust_ref().getValue());
      getPayee_ref().setValue(staticAccountTnx.getPayee_ref().getValue());
      getPre_approved().setValue(staticAccountTnx.getPre_approved().getValue());
      getThreshold_cur_code().setValue(staticAccountTnx.getThreshold_cur_code().getValue());
      // threshold_amt was constructed with the name "threshold_cur_code". The currency is copied
      // on the line above, so both values are in place once the amount is set.
      getThreshold_amt().setValue(staticAccountTnx.getThreshold_amt().getValue());
      getEmail_1().setValue(staticAccountTnx.getEmail_1().getValue());
      getEmail_2().setValue(staticAccountTnx.getEmail_2().getValue());
      getBeneficiary_id().setValue(staticAccountTnx.getBeneficiary_id().getValue());
      getMailing_name().setValue(staticAccountTnx.getMailing_name().getValue());
      getMailing_address_line_1()
            .setValue(staticAccountTnx.getMailing_address_line_1().getValue());
      getMailing_address_line_2()
            .setValue(staticAccountTnx.getMailing_address_line_2().getValue());
      getMailing_address_line_3()
            .setValue(staticAccountTnx.getMailing_address_line_3().getValue());
      getMailing_address_line_4()
            .setValue(staticAccountTnx.getMailing_address_line_4().getValue());
      getMailing_address_line_5()
            .setValue(staticAccountTnx.getMailing_address_line_5().getValue());
      getPostal_code().setValue(staticAccountTnx.getPostal_code().getValue());
      getBeneficiary_country().setValue(staticAccountTnx.getBeneficiary_country().getValue());
      getFax().setValue(staticAccountTnx.getFax().getValue());
      getPhone().setValue(staticAccountTnx.getPhone().getValue());
      getBene_details_country().setValue(staticAccountTnx.getBene_details_country().getValue());
      getBene_details_postal_code()
            .setValue(staticAccountTnx.getBene_details_postal_code().getValue());
      getBank_routing_no().setValue(staticAccountTnx.getBank_routing_no().getValue());
      getOrdering_customer_name()
            .setValue(staticAccountTnx.getOrdering_customer_name().getValue());
      getOrdering_customer_address_1()
            .setValue(staticAccountTnx.getOrdering_customer_address_1().getValue());
      getOrdering_customer_dom().setValue(staticAccountTnx.getOrdering_customer_dom().getValue());
      getOrdering_customer_country()
            .setValue(staticAccountTnx.getOrdering_customer_country().getValue());
      getOrdering_customer_act_no()
            .setValue(staticAccountTnx.getOrdering_customer_act_no().getValue());
      getSwift_charges_type().setValue(staticAccountTnx.getSwift_charges_type().getValue());
      getInter_bank_swift().setValue(staticAccountTnx.getInter_bank_swift().getValue());
      getInter_bank_name().setValue(staticAccountTnx.getInter_bank_name().getValue());
      getInter_bank_address_1().setValue(staticAccountTnx.getInter_bank_address_1().getValue());
      getInter_bank_dom().setValue(staticAccountTnx.getInter_bank_dom().getValue());
      getInter_bank_country().setValue(staticAccountTnx.getInter_bank_country().getValue());
      getInter_bank_routing_no().setValue(staticAccountTnx.getInter_bank_routing_no().getValue());
      getSpecial_routing_1().setValue(staticAccountTnx.getSpecial_routing_1().getValue());
      getSpecial_routing_2().setValue(staticAccountTnx.getSpecial_routing_2().getValue());
      getSpecial_routing_3().setValue(staticAccountTnx.getSpecial_routing_3().getValue());
      getSpecial_routing_4().setValue(staticAccountTnx.getSpecial_routing_4().getValue());
      getSpecial_routing_5().setValue(staticAccountTnx.getSpecial_routing_5().getValue());
      getSpecial_routing_6().setValue(staticAccountTnx.getSpecial_routing_6().getValue());
      getPayment_detail_1().setValue(staticAccountTnx.getPayment_detail_1().getValue());
      getPayment_detail_2().setValue(staticAccountTnx.getPayment_detail_2().getValue());
      getPayment_detail_3().setValue(staticAccountTnx.getPayment_detail_3().getValue());
      getPayment_detail_4().setValue(staticAccountTnx.getPayment_detail_4().getValue());
   }

   /**
    * Gets the account_id.
    * 
    * @return the account_id
    */
   public IdField getAccount_id() {

      return this.account_id;

   }

   /**
    * Gets the account_no.
    * 
    * @return the account_no
    */
   public AccountField getAccount_no() {

      return this.account_no;
   }

   /**
    * Gets the account_type.
    * 
    * @return the account_type
    */
   public CodeField getAccount_type() {

      return this.account_type;
   }

   /**
    * Gets the active flag.
    * 
    * @return the active flag
    */
   public StringField getActive_flag() {

      return this.active_flag;
   }

   /**
    * Gets the address_line_1.
    * 
    * @return the address_line_1
    */
   public StringField getAddress_line_1() {

      return this.address_line_1;
   }

   /**
    * Gets the address_line_2.
    * 
    * @return the address_line_2
    */
   public StringField getAddress_line_2() {

      return this.address_line_2;
   }

   /**
    * Gets the address_line_3.
    * 
    * @return the address_line_3
    */
   public StringField getAddress_line_3() {

      return this.address_line_3;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#getAuditItem_Id1()
    */
   /**
    * Method getAuditItem_Id1
    * 
    * @return String
    */
   @Override
   public String getAuditItem_Id1() {

      // Audit entries are identified by the account number, not by the internal account_id. This
      // value is null until account_no has been set.
      return getAccount_no().getValue();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#getAuditType()
    */
   /**
    * Method getAuditType
    * 
    * @return String
    */
   @Override
   public String getAuditType() {

      return "12";
   }

   /**
    * Gets the bank_address_line_1.
    * 
    * @return the bank_address_line_1
    */
   public StringField getBank_address_line_1() {

      return this.bank_address_line_1;
   }

   /**
    * Gets the bank_address_line_2.
    * 
    * @return the bank_address_line_2
    */
   public StringField getBank_address_line_2() {

      return this.bank_address_line_2;
   }

   /**
    * Gets the bank_code.
    * 
    * @return the bank_code
    */
   public StringField getBank_code() {

      return this.bank_code;
   }

   /**
    * Gets the bank_country.
    * 
    * @return the bank_country
    */
   public CountryCodeField getBank_country() {

      return this.bank_country;
   }

   /**
    * Gets the bank_dom.
    * 
    * @return the bank_dom
    */
   public StringField getBank_dom() {

      return this.bank_dom;
   }

   /**
    * Gets the bank_iso_code.
    * 
    * @return the bank_iso_code
    */
   public BankIsoCodeField getBank_iso_code() {

      return this.bank_iso_code;
   }

   /**
    * Gets the bank_name.
    * 
    * @return the bank_name
    */
   public StringField getBank_name() {

      return this.bank_name;
   }

   /**
    * Gets the bank_routing_no.
    * 
    * @return the bank_routing_no
    */
   public StringField getBank_routing_no() {

      return this.bank_routing_no;
   }

   /**
    * Gets the bene_details_country.
    * 
    * @return the bene_details_country
    */
   public CountryCodeField getBene_details_country() {

      return this.bene_details_country;
   }

   /**
    * Gets the bene_details_postal_code.
    * 
    * @return the bene_details_postal_code
    */
   public StringField getBene_details_postal_code() {

      return this.bene_details_postal_code;
   }

   /**
    * Gets the beneficiary_country.
    * 
    * @return the beneficiary_country
    */
   public CountryCodeField getBeneficiary_country() {

      return this.beneficiary_country;
   }

   /**
    * Gets the beneficiary_id.
    * 
    * @return the beneficiary_id
    */
   public StringField getBeneficiary_id() {

      return this.beneficiary_id;
   }

   /**
    * Gets the branch_address_line_1.
    * 
    * @return the branch_address_line_1
    */
   public StringField getBranch_address_line_1() {

      return this.branch_address_line_1;
   }

   /**
    * Gets the branch_address_line_2.
    * 
    * @return the branch_address_line_2
    */
   public StringField getBranch_address_line_2() {

      return this.branch_address_line_2;
   }

   /**
    * Gets the branch_dom.
    * 
    * @return the branch_dom
    */
   public StringField getBranch_dom() {

      return this.branch_dom;
   }

   /**
    * Gets the branch_name.
    * 
    * @return the branch_name
    */
   public StringField getBranch_name() {

      return this.branch_name;
   }

   /**
    * Gets the checker_dttm.
    * 
    * @return the checker_dttm
    */
   @Override
   public DateField getChecker_dttm() {

      return this.checker_dttm;
   }

   /**
    * Gets the checker_id.
    * 
    * @return the checker_id
    */
   @Override
   public IntegerField getChecker_id() {

      return this.checker_id;
   }

   /**
    * Gets the company_name.
    * 
    * @return the company_name
    */
   public StringField getCompany_name() {

      return this.company_name;
   }

   /**
    * Gets the counterparty_name.
    * 
    * @return the counterparty_name
    */
   public StringField getCounterparty_name() {

      return this.counterparty_name;
   }

   /**
    * Gets the counterparty_name_2.
    * 
    * @return the counterparty_name_2
    */
   public StringField getCounterparty_name_2() {

      return this.counterparty_name_2;
   }

   /**
    * Gets the counterparty_name_3.
    * 
    * @return the counterparty_name_3
    */
   public StringField getCounterparty_name_3() {

      return this.counterparty_name_3;
   }

   /**
    * Gets the counterparty_nickname.
    * 
    * @return the counterparty_nickname
    */
   public StringField getCounterparty_nickname() {

      return this.counterparty_nickname;
   }

   /**
    * Gets the default_flag.
    * 
    * @return the default_flag
    */
   public StringField getDefault_flag() {

      return this.default_flag;
   }

   /**
    * Gets the account_active_flag.
    * 
    * @return the account_active_flag
    */
   public StringField getAccount_active_flag() {

      return this.account_active_flag;
   }

   /**
    * Gets the country.
    * 
    * @return the country
    */
   public CountryCodeField getCountry() {

      return this.country;
   }

   /**
    * Gets the cur_code.
    * 
    * @return the cur_code
    */
   public CurrencyField getCur_code() {

      return this.cur_code;
   }

   /**
    * Gets the cust_ref.
    * 
    * @return the cust_ref
    */
   public StringField getCust_ref() {

      return this.cust_ref;
   }

   /**
    * Gets the customer bank.
    * 
    * @return the customer bank
    */
   public StringField getCustomer_bank() {

      return this.customer_bank;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#getDatabaseTableName()
    */
   /**
    * Method getDatabaseTableName
    * 
    * @return String
    */
   @Override
   public String getDatabaseTableName() {

      // Transactions are written to this table. retrieveAccountId reads from GTP_MASTER_ACCOUNT
      // instead, so the lookup only finds accounts that already exist there.
      return "GTP_MASTER_ACCOUNT_TNX";
   }

   /**
    * Gets the description.
    * 
    * @return the description
    */
   public StringField getDescription() {

      return this.description;
   }

   /**
    * Gets the dom.
    * 
    * @return the dom
    */
   public StringField getDom() {

      return this.dom;
   }

   /**
    * Gets the email_1.
    * 
    * @return the email_1
    */
   public StringField getEmail_1() {

      return this.email_1;
   }

   /**
    * Gets the email_2.
    * 
    * @return the email_2
    */
   public StringField getEmail_2() {

      return this.email_2;
   }

   /**
    * Gets the fax.
    * 
    * @return the fax
    */
   public StringField getFax() {

      return this.fax;
   }

   /**
    * Gets the format.
    * 
    * @return the format
    */
   public String getFormat() {

      // Unlike the other getters, this returns the field's value rather than the StringField
      // itself. The constructor copies format through this method and setFormat(String).
      return this.format.getValue();
   }

   /**
    * Gets the inter_bank_address_1.
    * 
    * @return the inter_bank_address_1
    */
   public StringField getInter_bank_address_1() {

      return this.inter_bank_address_1;
   }

   /**
    * Gets the inter_bank_country.
    * 
    * @return the inter_bank_country
    */
   public CountryCodeField getInter_bank_country() {

      return this.inter_bank_country;
   }

   /**
    * Gets the inter_bank_dom.
    * 
    * @return the inter_bank_dom
    */
   public StringField getInter_bank_dom() {

      return this.inter_bank_dom;
   }

   /**
    * Gets the inter_bank_name.
    * 
    * @return the inter_bank_name
    */
   public StringField getInter_bank_name() {

      return this.inter_bank_name;
   }

   /**
    * Gets the inter_bank_routing_no.
    * 
    * @return the inter_bank_routing_no
    */
   public StringField getInter_bank_routing_no() {

      return this.inter_bank_routing_no;
   }

   /**
    * Gets the inter_bank_swift.
    * 
    * @return the inter_bank_swift
    */
   public StringField getInter_bank_swift() {

      return this.inter_bank_swift;
   }

   /**
    * Gets the iso_code.
    * 
    * @return the iso_code
    */
   public BankIsoCodeField getIso_code() {

      return this.iso_code;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#getKey()
    */
   /**
    * Method getKey
    * 
    * @return IdField
    */
   @Override
   public IdField getKey() {

      // This returns the live account_id field object, not a copy of its value.
      return this.getAccount_id();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#getKeys()
    */
   /**
    * Method getKeys
    * 
    * @return List
    */
   @Override
   public List getKeys() {

      // The composite key is account_id followed by tnx_id, in that order. Each call builds a new
      // list, so a caller that changes the list does not affect later calls.
      final List arrayOfKeys = new ArrayList();
      arrayOfKeys.add("account_id");
      arrayOfKeys.add("tnx_id");
      return arrayOfKeys;
   }

   /**
    * Gets the mailing_address_line_1.
    * 
    * @return the mailing_address_line_1
    */
   public StringField getMailing_address_line_1() {

      return this.mailing_address_line_1;
   }

   /**
    * Gets the mailing_address_line_2.
    * 
    * @return the mailing_address_line_2
    */
   public StringField getMailing_address_line_2() {

      return this.mailing_address_line_2;
   }

   /**
    * Gets the mailing_address_line_3.
    * 
    * @return the mailing_address_line_3
    */
   public StringField getMailing_address_line_3() {

      return this.mailing_address_line_3;
   }

   /**
    * Gets the mailing_address_line_4.
    * 
    * @return the mailing_address_line_4
    */
   public StringField getMailing_address_line_4() {

      return this.mailing_address_line_4;
   }

   /**
    * Gets the mailing_address_line_5.
    * 
    * @return the mailing_address_line_5
    */
   public StringField getMailing_address_line_5() {

      return this.mailing_address_line_5;
   }

   /**
    * Gets the mailing_name.
    * 
    * @return the mailing_name
    */
   public StringField getMailing_name() {

      return this.mailing_name;
   }

   /**
    * Gets the maker_dttm.
    * 
    * @return the maker_dttm
    */
   @Override
   public DateField getMaker_dttm() {

      return this.maker_dttm;
   }

   /**
    * Gets the maker_id.
    * 
    * @return the maker_id
    */
   @Override
   public IntegerField getMaker_id() {

      return this.maker_id;
   }

   /**
    * Gets the maker user name. This is a temporary field used for clearer display of data on screen.
    * 
    * @return the maker user name
    */
   @Override
   public String getMakerUserName() {

      return this.makerUserName;
   }

   /**
    * Method getObjectDataKeyName
    * 
    * @param keyName
    * 
    * @return String
    */
   @Override
   public String getObjectDataKeyName(String keyName) {

      // Object data rows store this record's key under element_id, while every other key name
      // passes through unchanged. For example, "account_id" becomes "element_id" and "tnx_id"
      // stays "tnx_id". A null keyName throws NullPointerException here.
      if (keyName.equals("account_id")) {
         keyName = "element_id";
      }

      return keyName;
   }

   /**
    * Method getObjectDataTableName
    * 
    * @return String
    */
   @Override
   public String getObjectDataTableName() {

      return "GTP_MASTER_OBJECTDATA_TNX";
   }

   /**
    * Gets the ordering_customer_act_no.
    * 
    * @return the ordering_customer_act_no
    */
   public StringField getOrdering_customer_act_no() {

      return this.ordering_customer_act_no;
   }

   /**
    * Gets the ordering_customer_address_1.
    * 
    * @return the ordering_customer_address_1
    */
   public StringField getOrdering_customer_address_1() {

      return this.ordering_customer_address_1;
   }

   /**
    * Gets the ordering_customer_country.
    * 
    * @return the ordering_customer_country
    */
   public CountryCodeField getOrdering_customer_country() {

      return this.ordering_customer_country;
   }

   /**
    * Gets the ordering_customer_dom.
    * 
    * @return the ordering_customer_dom
    */
   public StringField getOrdering_customer_dom() {

      return this.ordering_customer_dom;
   }

   /**
    * Gets the ordering_customer_name.
    * 
    * @return the ordering_customer_name
    */
   public StringField getOrdering_customer_name() {

      return this.ordering_customer_name;
   }

   /**
    * Gets the payee_ref.
    * 
    * @return the payee_ref
    */
   public StringField getPayee_ref() {

      return this.payee_ref;
   }

   /**
    * Gets the payment_detail_1.
    * 
    * @return the payment_detail_1
    */
   public StringField getPayment_detail_1() {

      return this.payment_detail_1;
   }

   /**
    * Gets the payment_detail_2.
    * 
    * @return the payment_detail_2
    */
   public StringField getPayment_detail_2() {

      return this.payment_detail_2;
   }

   /**
    * Gets the payment_detail_3.
    * 
    * @return the payment_detail_3
    */
   public StringField getPayment_detail_3() {

      return this.payment_detail_3;
   }

   /**
    * Gets the payment_detail_4.
    * 
    * @return the payment_detail_4
    */
   public StringField getPayment_detail_4() {

      return this.payment_detail_4;
   }

   /**
    * Gets the phone.
    * 
    * @return the phone
    */
   public StringField getPhone() {

      return this.phone;
   }

   /**
    * Gets the postal code.
    * 
    * @return the postal code
    */
   public StringField getPostal_code() {

      return this.postal_code;
   }

   /**
    * Gets the pre_approved.
    * 
    * @return the pre_approved
    */
   public CodeField getPre_approved() {

      return this.pre_approved;
   }

   /**
    * Gets the product_type.
    * 
    * @return the product_type
    */
   public CodeField getProduct_type() {

      return this.product_type;
   }

   /**
    * Gets the return comments.
    * 
    * @return the return comments
    */
   public StringField getReturn_comments() {

      return this.return_comments;
   }

   /**
    * Gets the special_routing_1.
    * 
    * @return the special_routing_1
    */
   public StringField getSpecial_routing_1() {

      return this.special_routing_1;
   }

   /**
    * Gets the special_routing_2.
    * 
    * @return the special_routing_2
    */
   public StringField getSpecial_routing_2() {

      return this.special_routing_2;
   }

   /**
    * Gets the special_routing_3.
    * 
    * @return the special_routing_3
    */
   public StringField getSpecial_routing_3() {

      return this.special_routing_3;
   }

   /**
    * Gets the special_routing_4.
    * 
    * @return the special_routing_4
    */
   public StringField getSpecial_routing_4() {

      return this.special_routing_4;
   }

   /**
    * Gets the special_routing_5.
    * 
    * @return the special_routing_5
    */
   public StringField getSpecial_routing_5() {

      return this.special_routing_5;
   }

   /**
    * Gets the special_routing_6.
    * 
    * @return the special_routing_6
    */
   public StringField getSpecial_routing_6() {

      return this.special_routing_6;
   }

   /**
    * Gets the swift_charges_type.
    * 
    * @return the swift_charges_type
    */
   public StringField getSwift_charges_type() {

      return this.swift_charges_type;
   }

   /**
    * Gets the threshold_amt.
    * 
    * @return the threshold_amt
    */
   public AmountField getThreshold_amt() {

      return this.threshold_amt;
   }

   /**
    * Gets the threshold_cur_code.
    * 
    * @return the threshold_cur_code
    */
   public CurrencyField getThreshold_cur_code() {

      return this.threshold_cur_code;
   }

   /**
    * Gets the tnx_id.
    * 
    * @return the tnx_id
    */
   @Override
   public StringField getTnx_id() {

      return this.tnx_id;
   }

   /**
    * Gets the tnx_stat_code.
    * 
    * @return the tnx_stat_code
    */
   @Override
   public StringField getTnx_stat_code() {

      return this.tnx_stat_code;
   }

   /**
    * Gets the tnx_type_code.
    * 
    * @return the tnx_type_code
    */
   @Override
   public StringField getTnx_type_code() {

      return this.tnx_type_code;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#hasObjectData()
    */
   /**
    * Method hasObjectData
    * 
    * @return boolean
    */
   @Override
   protected boolean hasObjectData() {

      // Returning true means this record also has rows in GTP_MASTER_OBJECTDATA_TNX. Those rows
      // are addressed through getObjectDataTableName() and getObjectDataKeyName().
      return true;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#isEmpty()
    */
   /**
    * Method isEmpty
    * 
    * @return boolean
    */
   @Override
   public boolean isEmpty() {

      // Emptiness depends on the product type. For "DD", a record counts as empty as soon as
      // account_id is null. For any other product type, or when no product type is set at all, it
      // is empty only when both account_id and account_no are null. For example, a non-"DD" record
      // that holds just an account number is not empty.
      if ("DD".equals(this.product_type.getValue())) {
         return (this.account_id.isNull());
      } else {
         return (this.account_id.isNull() && this.account_no.isNull());
      }
   }

   /**
    * Return true if mandatory fields are populated.
    * 
    * @return true, if is valid
    */
   @Override
   public boolean isValid() {

      boolean isValid = false;
      // These mandatory-field rules differ from isEmpty(). A "DD" record needs only account_id,
      // while any other product type needs both account_id and tnx_id. A non-"DD" record with an
      // account number but no tnx_id is therefore neither empty nor valid. A null product type
      // value falls into the non-"DD" branch, because the comparison is written as
      // "DD".equals(...).
      if ("DD".equals(this.product_type.getValue())) {
         isValid = (!this.account_id.isNull());
      } else {
         isValid = (!this.account_id.isNull() && !this.tnx_id.isNull());
      }

      return isValid;
   }

   /**
    * This method retrieves Account ID based on the Account Number
    * 
    * @param accountNumber
    * @param company_id
    * 
    * @return String
    * 
    * @throws Exception
    */
   private String retrieveAccountId(final String accountNumber, final int company_id)
         throws Exception {

      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      String accountId = null;

      try {
         int count = 0;
         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement(
               "select account_id from GTP_MASTER_ACCOUNT where account_no = ? and company_id = ?");
         stmt.setString(1, accountNumber);
         stmt.setInt(2, company_id);
         rs = stmt.executeQuery();
         // All matching rows are read so that they can be counted. accountId ends up holding the
         // last row read, but it is returned only when exactly one row matched.
         while (rs.next()) {
            accountId = rs.getString(1);
            count++;
         }
         // The result set is closed explicitly only when the read succeeds. On an exception,
         // closing the statement in the finally block also closes its result set under JDBC rules.
         rs.close();

         // Account numbers are looked up within a single company. A number that matches more than
         // one row under that company is rejected rather than resolved to an arbitrary account.
         if (count > 1) {
            throw new GTPException(null,
                  new StringBuilder().append("Account ").append(accountNumber)
                        .append(" is not unique.").toString());
         }

         // No match also ends in GTPException, so this method never returns null.
         if (count == 0) {
            throw new GTPException(null,
                  new StringBuilder().append("Account ").append(accountNumber)
                        .append(" not found.").toString());
         }

         return accountId;

      } catch (final Exception exception) {

         // The exception is rethrown unchanged, so callers see the original type and message.
         throw exception;

      } finally {
         // Failures while closing are logged and not rethrown. This keeps any exception from the
         // query itself as the one that reaches the caller.
         if (stmt != null) {
            try {
               stmt.close();
            } catch (final Exception exc) {
               GTPException.log("Error in closing resource", exc);
            }
         }
         try {
            // The connection is released even when getConnection() or prepareStatement() failed,
            // so con may still be null at this point. Any error from the release is logged only.
            PoolBrokerService.releaseConnection(con);
         } catch (final Exception exc) {
            GTPException.log("Error in closing resource", exc);
         }

      }
   }

   /**
    * This method retrieves the Account ID of a transaction
    * 
    * @param tnxId the transaction id
    * 
    * @return the account id, null when no transaction has this id
    * 
    * @throws GTPException on a database error
    */
   public String retrieveAccountIdByTnxId(final String tnxId) throws GTPException {
      Connection con = null;
      PreparedStatement stmt = null;
      ResultSet rs = null;
      try {
         con = PoolBrokerService.getConnection();
         stmt = con.prepareStatement("select account_id from " + getDatabaseTableName() + " where tnx_id = ?");
         stmt.setString(1, tnxId);
         rs = stmt.executeQuery();
         return rs.next() ? rs.getString(1) : null;
      } catch (final Exception exception) {
         throw new GTPException("Unable to read the account of the transaction " + tnxId, exception);
      } finally {
         Utils.closeResources(con, stmt, rs);
      }
   }

   /**
    * Retrieve by account number.
    * 
    * @param accountNo the account no
    * @param company_id
    * 
    * @throws Exception the exception
    */
   public void retrieveByAccountNumber(final String accountNo, final int company_id)
         throws Exception {

      // A null account number leaves this object untouched and raises no error. Callers cannot
      // tell this case apart from a successful load by the outcome alone.
      if (accountNo != null) {
         // The account number is first resolved to account_id within the given company. A missing
         // or duplicate number surfaces as GTPException before retrieve() is ever called.
         retrieve(retrieveAccountId(accountNo, company_id));
      }

   }

   /**
    * Sets the account_id.
    * 
    * @param account_id the account_id to set
    */
   public final void setAccount_id(final IdField account_id) {

      // Like the other field setters, this replaces the field object rather than its value. A
      // field obtained from the getter before this call is detached from the record afterwards.
      this.account_id = account_id;
   }

   /**
    * Sets the account_no.
    * 
    * @param account_no the account_no to set
    */
   public final void setAccount_no(final AccountField account_no) {

      this.account_no = account_no;
   }

   /**
    * Sets the account_type.
    * 
    * @param account_type the account_type to set
    */
   public void setAccount_type(final CodeField account_type) {

      this.account_type = account_type;
   }

   /**
    * Sets the active flag.
    * 
    * @param active_flag the active_flag to set
    */
   public void setActive_flag(final StringField active_flag) {

      this.active_flag = active_flag;
   }

   /**
    * Sets the address_line_1.
    * 
    * @param address_line_1 the address_line_1 to set
    */
   public void setAddress_line_1(final StringField address_line_1) {

      this.address_line_1 = address_line_1;
   }

   /**
    * Sets the address_line_2.
    * 
    * @param address_line_2 the address_line_2 to set
    */
   public void setAddress_line_2(final StringField address_line_2) {

      this.address_line_2 = address_line_2;
   }

   /**
    * Sets the address_line_3.
    * 
    * @param address_line_3 the address_line_3 to set
    */
   public void setAddress_line_3(final StringField address_line_3) {

      this.address_line_3 = address_line_3;
   }

   /**
    * Sets the bank_address_line_1.
    * 
    * @param bank_address_line_1 the bank_address_line_1 to set
    */
   public void setBank_address_line_1(final StringField bank_address_line_1) {

      this.bank_address_line_1 = bank_address_line_1;
   }

   /**
    * Sets the bank_address_line_2.
    * 
    * @param bank_address_line_2 the bank_address_line_2 to set
    */
   public void setBank_address_line_2(final StringField bank_address_line_2) {

      this.bank_address_line_2 = bank_address_line_2;
   }

   /**
    * Sets the bank_code.
    * 
    * @param bank_code the bank_code to set
    */
   public void setBank_code(final StringField bank_code) {

      this.bank_code = bank_code;
   }

   /**
    * Sets the bank_country.
    * 
    * @param bank_country the bank_country to set
    */
   public void setBank_country(final CountryCodeField bank_country) {

      this.bank_country = bank_country;
   }

   /**
    * Sets the bank_dom.
    * 
    * @param bank_dom the bank_dom to set
    */
   public void setBank_dom(final StringField bank_dom) {

      this.bank_dom = bank_dom;
   }

   /**
    * Sets the bank_iso_code.
    * 
    * @param bank_iso_code the bank_iso_code to set
    */
   public void setBank_iso_code(final BankIsoCodeField bank_iso_code) {

      this.bank_iso_code = bank_iso_code;
   }

   /**
    * Sets the bank_name.
    * 
    * @param bank_name the bank_name to set
    */
   public void setBank_name(final StringField bank_name) {

      this.bank_name = bank_name;
   }

   /**
    * Sets the bank_routing_no.
    * 
    * @param bank_routing_no the bank_routing_no to set
    */
   public void setBank_routing_no(final StringField bank_routing_no) {

      this.bank_routing_no = bank_routing_no;
   }

   /**
    * Sets the bene_details_country.
    * 
    * @param bene_details_country the bene_details_country to set
    */
   public void setBene_details_country(final CountryCodeField bene_details_country) {

      this.bene_details_country = bene_details_country;
   }

   /**
    * Sets the bene_details_postal_code.
    * 
    * @param bene_details_postal_code the bene_details_postal_code to set
    */
   public void setBene_details_postal_code(final StringField bene_details_postal_code) {

      this.bene_details_postal_code = bene_details_postal_code;
   }

   /**
    * Sets the beneficiary_country.
    * 
    * @param beneficiary_country the beneficiary_country to set
    */
   public void setBeneficiary_country(final CountryCodeField beneficiary_country) {

      this.beneficiary_country = beneficiary_country;
   }

   /**
    * Method setBeneficiary_id
    * 
    * @param beneficiary_id
    */
   public void setBeneficiary_id(final StringField beneficiary_id) {

      this.beneficiary_id = beneficiary_id;
   }

   /**
    * Sets the branch_address_line_1.
    * 
    * @param branch_address_line_1 the branch_address_line_1 to set
    */
   public void setBranch_address_line_1(final StringField branch_address_line_1) {

      this.branch_address_line_1 = branch_address_line_1;
   }

   /**
    * Sets the branch_address_line_2.
    * 
    * @param branch_address_line_2 the branch_address_line_2 to set
    */
   public void setBranch_address_line_2(final StringField branch_address_line_2) {

      this.branch_address_line_2 = branch_address_line_2;
   }

   /**
    * Sets the branch_dom.
    * 
    * @param branch_dom the branch_dom to set
    */
   public void setBranch_dom(final StringField branch_dom) {

      this.branch_dom = branch_dom;
   }

   /**
    * Sets the branch_name.
    * 
    * @param branch_name the branch_name to set
    */
   public void setBranch_name(final StringField branch_name) {

      this.branch_name = branch_name;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#setChecker_dttm(com.oblatro.portal.common.bulk.field.DateField)
    */
   /**
    * Method setChecker_dttm
    * 
    * @param checker_dttm
    */
   @Override
   public void setChecker_dttm(final DateField checker_dttm) {

      this.checker_dttm = checker_dttm;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#setChecker_id(com.oblatro.portal.common.bulk.field.IntegerField)
    */
   /**
    * Method setChecker_id
    * 
    * @param checker_id
    */
   @Override
   public void setChecker_id(final IntegerField checker_id) {

      this.checker_id = checker_id;
   }

   /**
    * Sets the company_name.
    * 
    * @param company_name the company_name to set
    */
   public void setCompany_name(final StringField company_name) {

      this.company_name = company_name;
   }

   /**
    * Sets the counterparty_name.
    * 
    * @param counterparty_name the counterparty_name to set
    */
   public void setCounterparty_name(final StringField counterparty_name) {

      this.counterparty_name = counterparty_name;
   }

   /**
    * Sets the counterparty_name_2.
    * 
    * @param counterparty_name_2 the counterparty_name_2 to set
    */
   public void setCounterparty_name_2(final StringField counterparty_name_2) {

      this.counterparty_name_2 = counterparty_name_2;
   }

   /**
    * Sets the counterparty_name_3.
    * 
    * @param counterparty_name_3 the counterparty_name_3 to set
    */
   public void setCounterparty_name_3(final StringField counterparty_name_3) {

      this.counterparty_name_3 = counterparty_name_3;
   }

   /**
    * Sets the country.
    * 
    * @param country the country to set
    */
   public void setCountry(final CountryCodeField country) {

      this.country = country;
   }

   /**
    * Sets the cur_code.
    * 
    * @param cur_code the cur_code to set
    */
   public void setCur_code(final CurrencyField cur_code) {

      this.cur_code = cur_code;
   }

   /**
    * Method setCust_ref
    * 
    * @param cust_ref
    */
   public void setCust_ref(final StringField cust_ref) {

      this.cust_ref = cust_ref;
   }

   /**
    * This replaces the customer_bank field object. It is not copied by the XML constructor.
    */
   public void setCustomer_bank(final StringField customer_bank) {
       this.customer_bank = customer_bank;
   }

   /**
    * This method sets the description.
    * 
    * @param description the description to set
    */
   public final void setDescription(final StringField description) {

      this.description = description;
   }

   /**
    * Sets the dom.
    * 
    * @param dom the dom to set
    */
   public void setDom(final StringField dom) {

      this.dom = dom;
   }

   /**
    * Sets the email_1.
    * 
    * @param email_1 the email_1 to set
    */
   public void setEmail_1(final StringField email_1) {

      this.email_1 = email_1;
   }

   /**
    * Sets the email_2.
    * 
    * @param email_2 the email_2 to set
    */
   public void setEmail_2(final StringField email_2) {

      this.email_2 = email_2;
   }

   /**
    * Sets the fax.
    * 
    * @param fax the fax to set
    */
   public void setFax(final StringField fax) {

      this.fax = fax;
   }

   /**
    * Sets the format value.
    * 
    * @param format the format to set
    */
   public void setFormat(final String format) {

      // This changes the value inside the current format field, so any existing reference to that
      // field sees the new value.
      this.format.setValue(format);
   }

   /**
    * Sets the format field.
    * 
    * @param format the format to set
    */
   public void setFormat(final StringField format) {

      // This swaps in a different field object. References to the previous format field keep their
      // old value and are no longer part of this record.
      this.format = format;
   }

   /**
    * Sets the inter_bank_address_1.
    * 
    * @param inter_bank_address_1 the inter_bank_address_1 to set
    */
   public void setInter_bank_address_1(final StringField inter_bank_address_1) {

      this.inter_bank_address_1 = inter_bank_address_1;
   }

   /**
    * Sets the inter_bank_country.
    * 
    * @param inter_bank_country the inter_bank_country to set
    */
   public void setInter_bank_country(final CountryCodeField inter_bank_country) {

      this.inter_bank_country = inter_bank_country;
   }

   /**
    * Sets the inter_bank_dom.
    * 
    * @param inter_bank_dom the inter_bank_dom to set
    */
   public void setInter_bank_dom(final StringField inter_bank_dom) {

      this.inter_bank_dom = inter_bank_dom;
   }

   /**
    * Sets the inter_bank_name.
    * 
    * @param inter_bank_name the inter_bank_name to set
    */
   public void setInter_bank_name(final StringField inter_bank_name) {

      this.inter_bank_name = inter_bank_name;
   }

   /**
    * Sets the inter_bank_routing_no.
    * 
    * @param inter_bank_routing_no the inter_bank_routing_no to set
    */
   public void setInter_bank_routing_no(final StringField inter_bank_routing_no) {

      this.inter_bank_routing_no = inter_bank_routing_no;
   }

   /**
    * Sets the inter_bank_swift.
    * 
    * @param inter_bank_swift the inter_bank_swift to set
    */
   public void setInter_bank_swift(final StringField inter_bank_swift) {

      this.inter_bank_swift = inter_bank_swift;
   }

   /**
    * Sets the iso_code.
    * 
    * @param iso_code the iso_code to set
    */
   public void setIso_code(final BankIsoCodeField iso_code) {

      this.iso_code = iso_code;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#setKey(com.oblatro.portal.common.bulk.field.IdField)
    */
   /**
    * Method setKey
    * 
    * @param referenceId
    */
   @Override
   public void setKey(final IdField referenceId) {

      // setKey replaces the account_id field object itself. A reference obtained earlier from
      // getKey() or getAccount_id() then no longer reflects this object's key.
      setAccount_id(referenceId);
   }

   /**
    * Sets the mailing_address_line_1.
    * 
    * @param mailing_address_line_1 the mailing_address_line_1 to set
    */
   public void setMailing_address_line_1(final StringField mailing_address_line_1) {

      this.mailing_address_line_1 = mailing_address_line_1;
   }

   /**
    * Sets the mailing_address_line_2.
    * 
    * @param mailing_address_line_2 the mailing_address_line_2 to set
    */
   public void setMailing_address_line_2(final StringField mailing_address_line_2) {

      this.mailing_address_line_2 = mailing_address_line_2;
   }

   /**
    * Sets the mailing_address_line_3.
    * 
    * @param mailing_address_line_3 the mailing_address_line_3 to set
    */
   public void setMailing_address_line_3(final StringField mailing_address_line_3) {

      this.mailing_address_line_3 = mailing_address_line_3;
   }

   /**
    * Sets the mailing_address_line_4.
    * 
    * @param mailing_address_line_4 the mailing_address_line_4 to set
    */
   public void setMailing_address_line_4(final StringField mailing_address_line_4) {

      this.mailing_address_line_4 = mailing_address_line_4;
   }

   /**
    * Sets the mailing_address_line_5.
    * 
    * @param mailing_address_line_5 the mailing_address_line_5 to set
    */
   public void setMailing_address_line_5(final StringField mailing_address_line_5) {

      this.mailing_address_line_5 = mailing_address_line_5;
   }

   /**
    * Sets the mailing_name.
    * 
    * @param mailing_name the mailing_name to set
    */
   public void setMailing_name(final StringField mailing_name) {

      this.mailing_name = mailing_name;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#setMaker_dttm(com.oblatro.portal.common.bulk.field.DateField)
    */
   /**
    * Method setMaker_dttm
    * 
    * @param maker_dttm
    */
   @Override
   public void setMaker_dttm(final DateField maker_dttm) {

      this.maker_dttm = maker_dttm;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#setMaker_id(com.oblatro.portal.common.bulk.field.IntegerField)
    */
   /**
    * Method setMaker_id
    * 
    * @param maker_id
    */
   @Override
   public void setMaker_id(final IntegerField maker_id) {

      this.maker_id = maker_id;
   }

   /**
    * Sets the maker user name. This is a temporary field used for clearer display of data on screen.
    * 
    * @param makerUserName the makerUserName to set
    */
   public void setMakerUserName(final String makerUserName) {

      this.makerUserName = makerUserName;
   }

   /**
    * Sets the ordering_customer_act_no.
    * 
    * @param ordering_customer_act_no the ordering_customer_act_no to set
    */
   public void setOrdering_customer_act_no(final StringField ordering_customer_act_no) {

      this.ordering_customer_act_no = ordering_customer_act_no;
   }

   /**
    * Sets the ordering_customer_address_1.
    * 
    * @param ordering_customer_address_1 the ordering_customer_address_1 to set
    */
   public void setOrdering_customer_address_1(final StringField ordering_customer_address_1) {

      this.ordering_customer_address_1 = ordering_customer_address_1;
   }

   /**
    * Sets the ordering_customer_country.
    * 
    * @param ordering_customer_country the ordering_customer_country to set
    */
   public void setOrdering_customer_country(final CountryCodeField ordering_customer_country) {

      this.ordering_customer_country = ordering_customer_country;
   }

   /**
    * Sets the ordering_customer_dom.
    * 
    * @param ordering_customer_dom the ordering_customer_dom to set
    */
   public void setOrdering_customer_dom(final StringField ordering_customer_dom) {

      this.ordering_customer_dom = ordering_customer_dom;
   }

   /**
    * Sets the ordering_customer_name.
    * 
    * @param ordering_customer_name the ordering_customer_name to set
    */
   public void setOrdering_customer_name(final StringField ordering_customer_name) {

      this.ordering_customer_name = ordering_customer_name;
   }

   /**
    * Method setPayee_ref
    * 
    * @param payee_ref
    */
   public void setPayee_ref(final StringField payee_ref) {

      this.payee_ref = payee_ref;
   }

   /**
    * Sets the payment_detail_1.
    * 
    * @param payment_detail_1 the payment_detail_1 to set
    */
   public void setPayment_detail_1(final StringField payment_detail_1) {

      this.payment_detail_1 = payment_detail_1;
   }

   /**
    * Sets the payment_detail_2.
    * 
    * @param payment_detail_2 the payment_detail_2 to set
    */
   public void setPayment_detail_2(final StringField payment_detail_2) {

      this.payment_detail_2 = payment_detail_2;
   }

   /**
    * Sets the payment_detail_3.
    * 
    * @param payment_detail_3 the payment_detail_3 to set
    */
   public void setPayment_detail_3(final StringField payment_detail_3) {

      this.payment_detail_3 = payment_detail_3;
   }

   /**
    * Sets the payment_detail_4.
    * 
    * @param payment_detail_4 the payment_detail_4 to set
    */
   public void setPayment_detail_4(final StringField payment_detail_4) {

      this.payment_detail_4 = payment_detail_4;
   }

   /**
    * Sets the phone.
    * 
    * @param phone the phone to set
    */
   public void setPhone(final StringField phone) {

      this.phone = phone;
   }

   /**
    * Sets the postal code.
    * 
    * @param postal_code the postal code to set
    */
   public void setPostal_code(final StringField postal_code) {

      this.postal_code = postal_code;
   }

   /**
    * Sets the pre_approved.
    * 
    * @param pre_approved the pre_approved to set
    */
   public void setPre_approved(final CodeField pre_approved) {

      this.pre_approved = pre_approved;
   }

   /**
    * Sets the product_type.
    * 
    * @param product_type the product_type to set
    */
   public void setProduct_type(final CodeField product_type) {

      this.product_type = product_type;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#setReturn_comments
    * (com.oblatro.portal.common.bulk.field.StringField)
    */
   /**
    * Method setReturn_comments
    * 
    * @param return_comments
    */
   @Override
   public void setReturn_comments(final StringField return_comments) {

      this.return_comments = return_comments;
   }

   /**
    * Sets the special_routing_1.
    * 
    * @param special_routing_1 the special_routing_1 to set
    */
   public void setSpecial_routing_1(final StringField special_routing_1) {

      this.special_routing_1 = special_routing_1;
   }

   /**
    * Sets the special_routing_2.
    * 
    * @param special_routing_2 the special_routing_2 to set
    */
   public void setSpecial_routing_2(final StringField special_routing_2) {

      this.special_routing_2 = special_routing_2;
   }

   /**
    * Sets the special_routing_3.
    * 
    * @param special_routing_3 the special_routing_3 to set
    */
   public void setSpecial_routing_3(final StringField special_routing_3) {

      this.special_routing_3 = special_routing_3;
   }

   /**
    * Sets the special_routing_4.
    * 
    * @param special_routing_4 the special_routing_4 to set
    */
   public void setSpecial_routing_4(final StringField special_routing_4) {

      this.special_routing_4 = special_routing_4;
   }

   /**
    * Sets the special_routing_5.
    * 
    * @param special_routing_5 the special_routing_5 to set
    */
   public void setSpecial_routing_5(final StringField special_routing_5) {

      this.special_routing_5 = special_routing_5;
   }

   /**
    * Sets the special_routing_6.
    * 
    * @param special_routing_6 the special_routing_6 to set
    */
   public void setSpecial_routing_6(final StringField special_routing_6) {

      this.special_routing_6 = special_routing_6;
   }

   /**
    * Sets the swift_charges_type.
    * 
    * @param swift_charges_type the swift_charges_type to set
    */
   public void setSwift_charges_type(final StringField swift_charges_type) {

      this.swift_charges_type = swift_charges_type;
   }

   /**
    * Sets the threshold_amt.
    * 
    * @param threshold_amt the threshold_amt to set
    */
   public void setThreshold_amt(final AmountField threshold_amt) {

      this.threshold_amt = threshold_amt;
   }

   /**
    * Sets the threshold_cur_code.
    * 
    * @param threshold_cur_code the threshold_cur_code to set
    */
   public void setThreshold_cur_code(final CurrencyField threshold_cur_code) {

      this.threshold_cur_code = threshold_cur_code;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#setTnx_id(com.oblatro.portal.common.bulk.field.StringField)
    */
   /**
    * Method setTnx_id
    * 
    * @param tnx_id
    */
   @Override
   public void setTnx_id(final StringField tnx_id) {

      this.tnx_id = tnx_id;
   }

   /**
    * @see com.oblatro.portal.common.bulk.Transaction#setTnx_stat_code(com.oblatro.portal.common.bulk.field.StringField)
    */
   /**
    * Method setTnx_stat_code
    * 
    * @param tnx_stat_code
    */
   @Override
   public void setTnx_stat_code(final StringField tnx_stat_code) {

      this.tnx_stat_code = tnx_stat_code;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#setTnx_type_code(com.oblatro.portal.common.bulk.field.StringField)
    */
   /**
    * Method setTnx_type_code
    * 
    * @param tnx_type_code
    */
   @Override
   public void setTnx_type_code(final StringField tnx_type_code) {

      this.tnx_type_code = tnx_type_code;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#toExportedXML()
    */
   /**
    * Method toExportedXML
    * 
    * @return String
    */
   @Override
   public String toExportedXML() {

      final StringBuilder xmlString = new StringBuilder();
      // The exported document declares DEFAULT_ENCODING in its XML declaration, unlike toXML. The
      // bytes written out later must use that same encoding, or the declaration will not match the
      // content.
      xmlString
            .append(new StringBuilder("<?xml version=\"1.0\" encoding=\"")
                  .append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>").toString());
      // The superclass output is wrapped in a single static_account root element, so the export is
      // one well-formed document.
      xmlString.append("<static_account>");
      xmlString.append(super.toExportedXML());
      xmlString.append("</static_account>");
      return xmlString.toString();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.common.bulk.Transaction#toXML(java.lang.String)
    */
   /**
    * Method toXML
    * 
    * @param language
    * 
    * @return String
    */
   @Override
   public String toXML(final String language) {

      // The one-argument form always includes the declaration.
      return toXML(language, true);
   }

   /**
    * Method toXML
    * 
    * @param language
    * @param header
    * 
    * @return String
    */
   public String toXML(final String language, final boolean header) {

      final StringBuilder xmlString = new StringBuilder();
      // Passing false leaves out the XML declaration. This lets the result be embedded inside
      // another XML document, where a declaration is only allowed at the very start.
      if (header) {
         xmlString.append("<?xml version=\"1.0\"?>");
      }
      // The same static_account root element is used as in the export, so both outputs share one
      // outer shape around the superclass content.
      xmlString.append("<static_account>");
      xmlString.append(super.toXML(language));
      xmlString.append("</static_account>");
      return xmlString.toString();
   }

}
