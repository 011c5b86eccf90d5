package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles a counterparty of a product.
 *
 * <ul>
 * The db query methods use 2 mandatory key fields :
 * </ul>
 * <li>ref_id : The reference id of the product to work with.</li>
 * <li>counterparty_id : The id of the counterparty in the product.</li>
 * <br/><br/>
 */
public class MasterCounterparty extends MasterElementProduct {

   /**
    * Together with the inherited ref_id, this is one of the two key columns returned by getKeys. A
    * counterparty is identified only within its product, not on its own.
    */
   public IdField counterparty_id = new IdField();
   public AccountField counterparty_act_no = new AccountField(34);
   public BankIsoCodeField counterparty_act_iso_code = new BankIsoCodeField();
   public StringField counterparty_label = new StringField(34);
   public StringField counterparty_abbv_name = new StringField(35);
   /**
    * Unlike its neighbours, this field takes its size argument from a shared constant rather than
    * a literal. Changing that constant changes this field too.
    */
   public StringField counterparty_name = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);
   public StringField counterparty_address_line_1 = new StringField(35);
   public StringField counterparty_address_line_2 = new StringField(35);
   public StringField counterparty_dom = new StringField(35);
   public StringField counterparty_reference = new StringField(64);
   public CurrencyField counterparty_cur_code = new CurrencyField();
   /**
    * The argument is the name of the currency field declared just above, given as a string. The
    * amount field never receives the CurrencyField instance here. If either field is renamed, keep
    * this string equal to the currency field's name.
    */
   public AmountField counterparty_amt = new AmountField("counterparty_cur_code");
   public CodeField counterparty_type = new CodeField("N079");
   public StringField cpty_bank_code = new StringField(5);
   public BankIsoCodeField cpty_bank_swift_bic_code = new BankIsoCodeField();
   public StringField cpty_bank_name = new StringField(120);
   public StringField cpty_bank_address_line_1 = new StringField(35);
   public StringField cpty_bank_address_line_2 = new StringField(35);
   public StringField cpty_bank_dom = new StringField(35);
   public CountryCodeField cpty_bank_country = new CountryCodeField();
   public StringField cpty_branch_code = new StringField(35);
   public StringField cpty_branch_name = new StringField(35);
   public StringField cpty_branch_address_line_1 = new StringField(35);
   public StringField cpty_branch_address_line_2 = new StringField(35);
   public StringField cpty_branch_dom = new StringField(35);
   public CountryCodeField counterparty_country = new CountryCodeField();
   public StringField usual_id = new StringField(15);
   public StringField cpty_instruction_indicator = new StringField(35);
   public StringField cpty_benif_institution = new StringField(35);
   public StringField cpty_benif_account = new StringField(33);
   public StringField cpty_account_institution = new StringField(35);
   public StringField cpty_benif_bank_routing_no = new StringField(33);
   /**
    * This is a plain StringField, while cpty_bank_swift_bic_code above is a BankIsoCodeField. The
    * two BIC-named fields do not share a type.
    */
   public StringField cpty_inter_swift_bic_code = new StringField(11);
   public StringField cpty_inter_bank_name = new StringField(35);
   public StringField cpty_inter_bank_addr = new StringField(35);
   public StringField cpty_inter_city_state = new StringField(32);
   /**
    * This is a plain StringField of size 2, while the other country members are CountryCodeField.
    */
   public StringField cpty_inter_country = new StringField(2);
   public StringField cpty_inter_routing_no = new StringField(33);
   public StringField cpty_special_routing_1 = new StringField(35);
   public StringField cpty_special_routing_2 = new StringField(35);
   public StringField cpty_special_routing_3 = new StringField(35);
   public StringField cpty_special_routing_4 = new StringField(35);
   public StringField cpty_special_routing_5 = new StringField(35);
   public StringField cpty_special_routing_6 = new StringField(35);
   public StringField cpty_payment_detail_1 = new StringField(35);
   public StringField cpty_payment_detail_2 = new StringField(35);
   public StringField cpty_payment_detail_3 = new StringField(35);
   public StringField cpty_payment_detail_4 = new StringField(35);
   public StringField cpty_order_cust_name = new StringField(35);
   public StringField cpty_order_account_no = new StringField(33);
   public StringField cpty_order_cust_addr = new StringField(35);
   public StringField cpty_order_cust_city = new StringField(32);
   public StringField cpty_order_cust_country = new StringField(2);
   public CodeField cpty_swift_charges_paid = new CodeField("N017");

   /**
    *
    * @uml.property name="beneficiary_account"
    */
   public Object beneficiary_account;
   /**
    * The settlement fields are only reachable through the StringField getters and setters below;
    * they have no String overloads.
    */
   public StringField settlement_account = new StringField(35);
   public StringField settlement_mean = new StringField(35);

   /**
    * Constructor of a {@link MasterCounterparty}.
    *
    *
    */
   public MasterCounterparty() {
      // Every field initializer above runs after this call returns and before the next line. The
      // superclass constructor therefore sees all of them as null.
      super();
      // This is called here rather than relying on the superclass, because only at this point are
      // all declared fields non-null.
      initAllFields();
   }

   /**
    * Constructor of a {@link MasterCounterparty}.
    *
    * @param transactionCounterparty a transaction {@link Counterparty} to map on this object.
    *
    * @throws GTPException
    *
    */
   public MasterCounterparty(final Counterparty transactionCounterparty) throws GTPException {
      // Chaining to the no-argument constructor makes sure the fields exist and are initialized
      // before any values are copied into them.
      this();
      // A null counterparty is accepted and yields the same state as the no-argument constructor,
      // not an exception.
      if (transactionCounterparty != null) {
         completeWith(transactionCounterparty);
      }
   }

   /**
    * @return
    * @uml.property name="beneficiary_account"
    */
   public Object getBeneficiary_account() {
      // This is a plain Object rather than a field wrapper, so it is returned exactly as it was
      // set, null included.
      return beneficiary_account;
   }

   /**
    * @return
    * @uml.property name="counterparty_abbv_name"
    */
   public String getCounterparty_abbv_name() {
      // This returns the wrapped value, not the field. If the field was replaced by null through
      // the StringField setter, this call throws NullPointerException.
      return counterparty_abbv_name.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_act_iso_code"
    */
   public BankIsoCodeField getCounterparty_act_iso_code() {
      // This returns the live field object, unlike getCounterparty_act_no, which returns its
      // value. Changes made through the returned field change this counterparty.
      return counterparty_act_iso_code;
   }

   /**
    * @return
    * @uml.property name="counterparty_act_no"
    */
   public String getCounterparty_act_no() {
      return counterparty_act_no.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_address_line_1"
    */
   public String getCounterparty_address_line_1() {
      return counterparty_address_line_1.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_address_line_2"
    */
   public String getCounterparty_address_line_2() {
      return counterparty_address_line_2.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_amt"
    */
   public BigDecimal getCounterparty_amt() {
      // The BigDecimal comes from the amount field as is; no currency scaling is applied here.
      return counterparty_amt.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_country"
    */
   public StringField getCounterparty_country() {
      // The declared return type is StringField, but the member is a CountryCodeField. This
      // compiles only because the country field type is a StringField subtype. Callers needing the
      // country-specific type must cast.
      return counterparty_country;
   }

   /**
    * @return
    * @uml.property name="counterparty_cur_code"
    */
   public String getCounterparty_cur_code() {
      return counterparty_cur_code.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_dom"
    */
   public String getCounterparty_dom() {
      return counterparty_dom.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_id"
    */
   public IdField getCounterparty_id() {
      // This returns the key field itself. Changing it alters which row the retrieval and key
      // methods address.
      return counterparty_id;
   }

   /**
    * @return
    * @uml.property name="counterparty_label"
    */
   public String getCounterparty_label() {
      return counterparty_label.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_name"
    */
   public String getCounterparty_name() {
      return counterparty_name.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_reference"
    */
   public String getCounterparty_reference() {
      return counterparty_reference.getValue();
   }

   /**
    * @return
    * @uml.property name="counterparty_type"
    */
   public CodeField getCounterparty_type() {
      // This returns the field, not its code value, so callers read the value through the field.
      return counterparty_type;
   }

   /**
    * @return
    * @uml.property name="cpty_account_institution"
    */
   public StringField getCpty_account_institution() {
      return cpty_account_institution;
   }

   /**
    * @return
    * @uml.property name="cpty_bank_address_line_1"
    */
   public StringField getCpty_bank_address_line_1() {
      return cpty_bank_address_line_1;
   }

   /**
    * @return
    * @uml.property name="cpty_bank_address_line_2"
    */
   public StringField getCpty_bank_address_line_2() {
      return cpty_bank_address_line_2;
   }

   /**
    * @return
    * @uml.property name="cpty_bank_code"
    */
   public StringField getCpty_bank_code() {
      return cpty_bank_code;
   }

   /**
    * @return
    * @uml.property name="cpty_bank_country"
    */
   public CountryCodeField getCpty_bank_country() {
      return cpty_bank_country;
   }

   /**
    * @return
    * @uml.property name="cpty_bank_dom"
    */
   public StringField getCpty_bank_dom() {
      return cpty_bank_dom;
   }

   /**
    * @return
    * @uml.property name="cpty_bank_name"
    */
   public StringField getCpty_bank_name() {
      return cpty_bank_name;
   }

   /**
    * @return
    * @uml.property name="cpty_bank_swift_bic_code"
    */
   public BankIsoCodeField getCpty_bank_swift_bic_code() {
      return cpty_bank_swift_bic_code;
   }

   /**
    * @return
    * @uml.property name="cpty_benif_account"
    */
   public StringField getCpty_benif_account() {
      return cpty_benif_account;
   }

   /**
    * @return
    * @uml.property name="cpty_benif_bank_routing_no"
    */
   public StringField getCpty_benif_bank_routing_no() {
      return cpty_benif_bank_routing_no;
   }

   /**
    * @return
    * @uml.property name="cpty_benif_institution"
    */
   public StringField getCpty_benif_institution() {
      return cpty_benif_institution;
   }

   /**
    * @return
    * @uml.property name="cpty_branch_address_line_1"
    */
   public StringField getCpty_branch_address_line_1() {
      return cpty_branch_address_line_1;
   }

   /**
    * @return
    * @uml.property name="cpty_branch_address_line_2"
    */
   public StringField getCpty_branch_address_line_2() {
      return cpty_branch_address_line_2;
   }

   /**
    * @return
    * @uml.property name="cpty_branch_code"
    */
   public StringField getCpty_branch_code() {
      return cpty_branch_code;
   }

   /**
    * @return
    * @uml.property name="cpty_branch_dom"
    */
   public StringField getCpty_branch_dom() {
      return cpty_branch_dom;
   }

   /**
    * @return
    * @uml.property name="cpty_branch_name"
    */
   public StringField getCpty_branch_name() {
      return cpty_branch_name;
   }

   /**
    * @return
    * @uml.property name="cpty_instruction_indicator"
    */
   public StringField getCpty_instruction_indicator() {
      return cpty_instruction_indicator;
   }

   /**
    * @return
    * @uml.property name="cpty_inter_bank_addr"
    */
   public StringField getCpty_inter_bank_addr() {
      return cpty_inter_bank_addr;
   }

   /**
    * @return
    * @uml.property name="cpty_inter_bank_name"
    */
   public StringField getCpty_inter_bank_name() {
      return cpty_inter_bank_name;
   }

   /**
    * @return
    * @uml.property name="cpty_inter_city_state"
    */
   public StringField getCpty_inter_city_state() {
      return cpty_inter_city_state;
   }

   /**
    * @return
    * @uml.property name="cpty_inter_country"
    */
   public StringField getCpty_inter_country() {
      return cpty_inter_country;
   }

   /**
    * @return
    * @uml.property name="cpty_inter_routing_no"
    */
   public StringField getCpty_inter_routing_no() {
      return cpty_inter_routing_no;
   }

   /**
    * @return
    * @uml.property name="cpty_inter_swift_bic_code"
    */
   public StringField getCpty_inter_swift_bic_code() {
      return cpty_inter_swift_bic_code;
   }

   /**
    * @return
    * @uml.property name="cpty_order_account_no"
    */
   public StringField getCpty_order_account_no() {
      return cpty_order_account_no;
   }

   /**
    * @return
    * @uml.property name="cpty_order_cust_addr"
    */
   public StringField getCpty_order_cust_addr() {
      return cpty_order_cust_addr;
   }

   /**
    * @return
    * @uml.property name="cpty_order_cust_city"
    */
   public StringField getCpty_order_cust_city() {
      return cpty_order_cust_city;
   }

   /**
    * @return
    * @uml.property name="cpty_order_cust_country"
    */
   public StringField getCpty_order_cust_country() {
      return cpty_order_cust_country;
   }

   /**
    * @return
    * @uml.property name="cpty_order_cust_name"
    */
   public StringField getCpty_order_cust_name() {
      return cpty_order_cust_name;
   }

   /**
    * @return
    * @uml.property name="cpty_payment_detail_1"
    */
   public StringField getCpty_payment_detail_1() {
      return cpty_payment_detail_1;
   }

   /**
    * @return
    * @uml.property name="cpty_payment_detail_2"
    */
   public StringField getCpty_payment_detail_2() {
      return cpty_payment_detail_2;
   }

   /**
    * @return
    * @uml.property name="cpty_payment_detail_3"
    */
   public StringField getCpty_payment_detail_3() {
      return cpty_payment_detail_3;
   }

   /**
    * @return
    * @uml.property name="cpty_payment_detail_4"
    */
   public StringField getCpty_payment_detail_4() {
      return cpty_payment_detail_4;
   }

   /**
    * @return
    * @uml.property name="cpty_special_routing_1"
    */
   public StringField getCpty_special_routing_1() {
      return cpty_special_routing_1;
   }

   /**
    * @return
    * @uml.property name="cpty_special_routing_2"
    */
   public StringField getCpty_special_routing_2() {
      return cpty_special_routing_2;
   }

   /**
    * @return
    * @uml.property name="cpty_special_routing_3"
    */
   public StringField getCpty_special_routing_3() {
      return cpty_special_routing_3;
   }

   /**
    * @return
    * @uml.property name="cpty_special_routing_4"
    */
   public StringField getCpty_special_routing_4() {
      return cpty_special_routing_4;
   }

   /**
    * @return
    * @uml.property name="cpty_special_routing_5"
    */
   public StringField getCpty_special_routing_5() {
      return cpty_special_routing_5;
   }

   /**
    * @return
    * @uml.property name="cpty_special_routing_6"
    */
   public StringField getCpty_special_routing_6() {
      return cpty_special_routing_6;
   }

   /**
    * @return
    * @uml.property name="cpty_swift_charges_paid"
    */
   public CodeField getCpty_swift_charges_paid() {
      return cpty_swift_charges_paid;
   }

   @Override
   public String getDatabaseTableName() {
      // This table holds the main counterparty rows. Its key columns are the ones listed by
      // getKeys.
      return "GTP_PRODUCT_COUNTERPARTY";
   }

   @Override
   public List getKeys() {
      // A new list is built on every call, so a caller may modify the result without affecting
      // later calls.
      List arrayOfKeys = new ArrayList();
      // These strings must match the key names used by retrieveCounterpartyFromProduct. The order
      // here is ref_id first, then counterparty_id, the same order in which references are added
      // there.
      arrayOfKeys.add("ref_id");
      // Both keys are required. ref_id alone matches every counterparty of a product.
      arrayOfKeys.add("counterparty_id");

      return arrayOfKeys;
   }

   @Override
   public String getObjectDataTableName() {
      // This is the companion table for this class's object data, which hasObjectData always
      // reports as present.
      return "GTP_PRODUCT_CPTY_OBJDATA";
   }

   /**
    * @return
    * @uml.property name="settlement_account"
    */
   public StringField getSettlement_account() {
      return settlement_account;
   }

   /**
    * @return
    * @uml.property name="settlement_mean"
    */
   public StringField getSettlement_mean() {
      return settlement_mean;
   }

   /**
    * @return
    * @uml.property name="usual_id"
    */
   public StringField getUsual_id() {
      return usual_id;
   }

   /*
    * (non-Javadoc)
    *
    *
    * @see com.oblatro.portal.product.common.util.MasterElementProduct#hasObjectData()
    */
   @Override
   protected boolean hasObjectData() {
      // This always returns true, so every counterparty, even an empty one, is treated as having
      // object data.
      return true;
   }

   @Override
   public boolean isEmpty() {
      // The object counts as empty only when all four of these members are null. counterparty_id
      // is not checked, so an object holding only an id is still empty. One holding only a name is
      // not.
      if (brch_code.isNull() && company_id.isNull() && ref_id.isNull() && counterparty_name.isNull()) {
         return true;
      }

      // isEmpty and isValid are not complements. For example, an object with only company_id set
      // is neither empty nor valid.
      return false;
   }

   @Override
   public boolean isValid() {
      // Validity requires the branch, the product reference and the counterparty id. company_id
      // and counterparty_name are not required, so a counterparty without a name can be valid.
      if (brch_code.isNull() || ref_id.isNull() || counterparty_id.isNull()) {
         return false;
      }

      return true;
   }

   /**
    * Retrieve a counterparty from a product.
    *
    * @param refId the unique reference id of the product which owns the counterparty.
    * @param counterpartyId the id of the counterparty.
    *
    * @throws GTPException a {@link GTPException}.
    */
   public void retrieveCounterpartyFromProduct(final String refId, final int counterpartyId)
      throws GTPException {
      // The references are built in the same order as the keys from getKeys.
      BulkReferencesSet references = new BulkReferencesSet();
      references.add(new BulkReference("ref_id", refId));
      // The int id is sent in plain decimal text. For example, 3 becomes "3", 0 becomes "0", and
      // -1 becomes "-1". No range check is made here.
      references.add(new BulkReference("counterparty_id", Integer.toString(counterpartyId)));

      // The lookup uses only these two references, so the branch and company fields play no part
      // in which row is read.
      super.retrieveFromDB(references);
   }

   /**
    * Sets the {@link MasterCounterparty}'s beneficiary account.
    *
    * @param beneficiary_account
    *
    * @uml.property name="beneficiary_account"
    */
   public void setBeneficiary_account(Object beneficiary_account) {
      // No type is enforced; any object, including null, is stored as given.
      this.beneficiary_account = beneficiary_account;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty abbreviated name.
    *
    * @param counterparty_abbv_name
    *
    * @uml.property name="counterparty_abbv_name"
    */
   public void setCounterparty_abbv_name(final String counterparty_abbv_name) {
      // The String overloads write into the existing field object. Any reference a caller already
      // holds to that field sees the new value.
      this.counterparty_abbv_name.setValue(counterparty_abbv_name);
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty abbreviated name.
    *
    * @param counterparty_abbv_name
    *
    * @uml.property name="counterparty_abbv_name"
    */
   public void setCounterparty_abbv_name(final StringField counterparty_abbv_name) {
      // The field-typed overloads replace the field object instead of copying its value. The
      // caller's instance becomes this counterparty's field, and later changes through either
      // reference affect both. Passing null here leaves the String getter throwing
      // NullPointerException.
      this.counterparty_abbv_name = counterparty_abbv_name;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty account ISO code.
    *
    * @param counterparty_act_iso_code
    *
    * @uml.property name="counterparty_act_iso_code"
    */
   public void setCounterparty_act_iso_code(final BankIsoCodeField counterparty_act_iso_code) {
      // This replaces the field. There is no String overload, so a plain value must be set through
      // the returned field.
      this.counterparty_act_iso_code = counterparty_act_iso_code;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty account number.
    *
    * @param counterparty_act_no
    *
    * @uml.property name="counterparty_act_no"
    */
   public void setCounterparty_act_no(final AccountField counterparty_act_no) {
      this.counterparty_act_no = counterparty_act_no;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty account number.
    *
    * @param counterparty_act_no
    *
    * @uml.property name="counterparty_act_no"
    */
   public void setCounterparty_act_no(final String counterparty_act_no) {
      this.counterparty_act_no.setValue(counterparty_act_no);
   }

   /**
    * Sets the {@link MasterCounterparty}'s first line of counterparty's address.
    *
    * @param counterparty_address_line_1
    *
    * @uml.property name="counterparty_address_line_1"
    */
   public void setCounterparty_address_line_1(final String counterparty_address_line_1) {
      this.counterparty_address_line_1.setValue(counterparty_address_line_1);
   }

   /**
    * Sets the {@link MasterCounterparty}'s first line of counterparty's address.
    *
    * @param counterparty_address_line_1
    *
    * @uml.property name="counterparty_address_line_1"
    */
   public void setCounterparty_address_line_1(final StringField counterparty_address_line_1) {
      this.counterparty_address_line_1 = counterparty_address_line_1;
   }

   /**
    * Sets the {@link MasterCounterparty}'s secondline of counterparty's address.
    *
    * @param counterparty_address_line_2
    *
    * @uml.property name="counterparty_address_line_2"
    */
   public void setCounterparty_address_line_2(final String counterparty_address_line_2) {
      this.counterparty_address_line_2.setValue(counterparty_address_line_2);
   }

   /**
    * Sets the {@link MasterCounterparty}'s second line of counterparty's address.
    *
    * @param counterparty_address_line_2
    *
    * @uml.property name="counterparty_address_line_2"
    */
   public void setCounterparty_address_line_2(final StringField counterparty_address_line_2) {
      this.counterparty_address_line_2 = counterparty_address_line_2;
   }

   /**
    * Sets the {@link MasterCounterparty}'s amount.
    *
    * @param counterparty_amt
    *
    * @uml.property name="counterparty_amt"
    */
   public void setCounterparty_amt(final AmountField counterparty_amt) {
      // The replacement keeps whatever currency name it was built with. An AmountField built
      // against a different field name is stored without any check.
      this.counterparty_amt = counterparty_amt;
   }

   /**
    * Sets the {@link MasterCounterparty}'s amount.
    *
    * @param counterparty_amt
    *
    * @uml.property name="counterparty_amt"
    */
   public void setCounterparty_amt(final BigDecimal counterparty_amt) {
      // This writes into the current amount field, so the currency name bound at construction is
      // kept.
      this.counterparty_amt.setValue(counterparty_amt);
   }

   /**
    * @param counterparty_country
    *
    * @uml.property name="counterparty_country"
    */
   public void setCounterparty_country(final CountryCodeField counterparty_country) {
      // The parameter type here is narrower than the getter's StringField return type. A value
      // read through the getter cannot be passed back without a cast.
      this.counterparty_country = counterparty_country;
   }

   /**
    * Sets the {@link MasterCounterparty}'s currency code.
    *
    * @param counterparty_cur_code
    *
    * @uml.property name="counterparty_cur_code"
    */
   public void setCounterparty_cur_code(final CurrencyField counterparty_cur_code) {
      // Replacing the currency field does not rebind the amount field. That field holds only the
      // name string, never this instance.
      this.counterparty_cur_code = counterparty_cur_code;
   }

   /**
    * Sets the {@link MasterCounterparty}'s currency code.
    *
    * @param counterparty_cur_code
    *
    * @uml.property name="counterparty_cur_code"
    */
   public void setCounterparty_cur_code(final String counterparty_cur_code) {
      this.counterparty_cur_code.setValue(counterparty_cur_code);
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty domestication code.
    *
    * @param counterparty_dom
    *
    * @uml.property name="counterparty_dom"
    */
   public void setCounterparty_dom(final String counterparty_dom) {
      this.counterparty_dom.setValue(counterparty_dom);
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty domestication code.
    *
    * @param counterparty_dom
    *
    * @uml.property name="counterparty_dom"
    */
   public void setCounterparty_dom(final StringField counterparty_dom) {
      this.counterparty_dom = counterparty_dom;
   }

   /**
    * Sets the {@link MasterCounterparty}'s id.
    *
    * @param counterparty_id
    *
    * @uml.property name="counterparty_id"
    */
   public void setCounterparty_id(final IdField counterparty_id) {
      // There is no int or String overload. The id must be set through an IdField, and the
      // replacement field is what getKeys-based access and isValid then check.
      this.counterparty_id = counterparty_id;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty label.
    *
    * @param counterparty_label
    *
    * @uml.property name="counterparty_label"
    */
   public void setCounterparty_label(final String counterparty_label) {
      this.counterparty_label.setValue(counterparty_label);
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty label.
    *
    * @param counterparty_label
    *
    * @uml.property name="counterparty_label"
    */
   public void setCounterparty_label(final StringField counterparty_label) {
      this.counterparty_label = counterparty_label;
   }

   /**
    * Sets the {@link MasterCounterparty}'s corporate name.
    *
    * @param counterparty_name
    *
    * @uml.property name="counterparty_name"
    */
   public void setCounterparty_name(final String counterparty_name) {
      this.counterparty_name.setValue(counterparty_name);
   }

   /**
    * Sets the {@link MasterCounterparty}'s corporate name.
    *
    * @param counterparty_name
    *
    * @uml.property name="counterparty_name"
    */
   public void setCounterparty_name(final StringField counterparty_name) {
      this.counterparty_name = counterparty_name;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty reference.
    *
    * @param counterparty_reference
    *
    * @uml.property name="counterparty_reference"
    */
   public void setCounterparty_reference(final String counterparty_reference) {
      this.counterparty_reference.setValue(counterparty_reference);
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty reference.
    *
    * @param counterparty_reference
    *
    * @uml.property name="counterparty_reference"
    */
   public void setCounterparty_reference(final StringField counterparty_reference) {
      this.counterparty_reference = counterparty_reference;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty type.
    *
    * @param counterparty_type
    *
    * @uml.property name="counterparty_type"
    */
   public void setCounterparty_type(final CodeField counterparty_type) {
      this.counterparty_type = counterparty_type;
   }

   /**
    * Sets the {@link MasterCounterparty}'s account institution.
    *
    * @param cpty_account_institution
    *
    * @uml.property name="cpty_account_institution"
    */
   public void setCpty_account_institution(final StringField cpty_account_institution) {
      this.cpty_account_institution = cpty_account_institution;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank's first line of address.
    *
    * @param cpty_bank_address_line_1
    *
    * @uml.property name="cpty_bank_address_line_1"
    */
   public void setCpty_bank_address_line_1(final StringField cpty_bank_address_line_1) {
      this.cpty_bank_address_line_1 = cpty_bank_address_line_1;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank's second line of address.
    *
    * @param cpty_bank_address_line_2
    *
    * @uml.property name="cpty_bank_address_line_2"
    */
   public void setCpty_bank_address_line_2(final StringField cpty_bank_address_line_2) {
      this.cpty_bank_address_line_2 = cpty_bank_address_line_2;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank's code.
    *
    * @param cpty_bank_code
    *
    * @uml.property name="cpty_bank_code"
    */
   public void setCpty_bank_code(final StringField cpty_bank_code) {
      this.cpty_bank_code = cpty_bank_code;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank's country.
    *
    * @param cpty_bank_country
    *
    * @uml.property name="cpty_bank_country"
    */
   public void setCpty_bank_country(final CountryCodeField cpty_bank_country) {
      this.cpty_bank_country = cpty_bank_country;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank's domestication code.
    *
    * @param cpty_bank_dom
    *
    * @uml.property name="cpty_bank_dom"
    */
   public void setCpty_bank_dom(final StringField cpty_bank_dom) {
      this.cpty_bank_dom = cpty_bank_dom;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank's name.
    *
    * @param cpty_bank_name
    *
    * @uml.property name="cpty_bank_name"
    */
   public void setCpty_bank_name(final StringField cpty_bank_name) {
      this.cpty_bank_name = cpty_bank_name;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank's SWIFT BIC code.
    *
    * @param cpty_bank_swift_bic_code
    *
    * @uml.property name="cpty_bank_swift_bic_code"
    */
   public void setCpty_bank_swift_bic_code(final BankIsoCodeField cpty_bank_swift_bic_code) {
      this.cpty_bank_swift_bic_code = cpty_bank_swift_bic_code;
   }

   /**
    * Sets the {@link MasterCounterparty}'s beneficiary account.
    *
    * @param cpty_benif_account
    *
    * @uml.property name="cpty_benif_account"
    */
   public void setCpty_benif_account(final StringField cpty_benif_account) {
      this.cpty_benif_account = cpty_benif_account;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank benificiary routing number.
    *
    * @param cpty_benif_bank_routing_no
    *
    * @uml.property name="cpty_benif_bank_routing_no"
    */
   public void setCpty_benif_bank_routing_no(final StringField cpty_benif_bank_routing_no) {
      this.cpty_benif_bank_routing_no = cpty_benif_bank_routing_no;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank beneficiary institution.
    *
    * @param cpty_benif_institution
    *
    * @uml.property name="cpty_benif_institution"
    */
   public void setCpty_benif_institution(final StringField cpty_benif_institution) {
      this.cpty_benif_institution = cpty_benif_institution;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank branch's first line of address.
    *
    * @param cpty_branch_address_line_1
    *
    * @uml.property name="cpty_branch_address_line_1"
    */
   public void setCpty_branch_address_line_1(final StringField cpty_branch_address_line_1) {
      this.cpty_branch_address_line_1 = cpty_branch_address_line_1;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank branch's second line of address.
    *
    * @param cpty_branch_address_line_2
    *
    * @uml.property name="cpty_branch_address_line_2"
    */
   public void setCpty_branch_address_line_2(final StringField cpty_branch_address_line_2) {
      this.cpty_branch_address_line_2 = cpty_branch_address_line_2;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank branch's code.
    *
    * @param cpty_branch_code
    *
    * @uml.property name="cpty_branch_code"
    */
   public void setCpty_branch_code(final StringField cpty_branch_code) {
      this.cpty_branch_code = cpty_branch_code;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank branch's domestication code.
    *
    * @param cpty_branch_dom
    *
    * @uml.property name="cpty_branch_dom"
    */
   public void setCpty_branch_dom(final StringField cpty_branch_dom) {
      this.cpty_branch_dom = cpty_branch_dom;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty bank branch's name.
    *
    * @param cpty_branch_name
    *
    * @uml.property name="cpty_branch_name"
    */
   public void setCpty_branch_name(final StringField cpty_branch_name) {
      this.cpty_branch_name = cpty_branch_name;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty instruction indicator.
    *
    * @param cpty_instruction_indicator
    *
    * @uml.property name="cpty_instruction_indicator"
    */
   public void setCpty_instruction_indicator(final StringField cpty_instruction_indicator) {
      this.cpty_instruction_indicator = cpty_instruction_indicator;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty intermediary bank's address.
    *
    * @param cpty_inter_bank_addr
    *
    * @uml.property name="cpty_inter_bank_addr"
    */
   public void setCpty_inter_bank_addr(final StringField cpty_inter_bank_addr) {
      this.cpty_inter_bank_addr = cpty_inter_bank_addr;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty intermediary bank's name.
    *
    * @param cpty_inter_bank_name
    *
    * @uml.property name="cpty_inter_bank_name"
    */
   public void setCpty_inter_bank_name(final StringField cpty_inter_bank_name) {
      this.cpty_inter_bank_name = cpty_inter_bank_name;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty intermediary bank's city and state.
    *
    * @param cpty_inter_city_state
    *
    * @uml.property name="cpty_inter_city_state"
    */
   public void setCpty_inter_city_state(final StringField cpty_inter_city_state) {
      this.cpty_inter_city_state = cpty_inter_city_state;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty intermediary bank's country.
    *
    * @param cpty_inter_country
    *
    * @uml.property name="cpty_inter_country"
    */
   public void setCpty_inter_country(final StringField cpty_inter_country) {
      // This takes a plain StringField, unlike the CountryCodeField setters for the bank and
      // counterparty country.
      this.cpty_inter_country = cpty_inter_country;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty intermediary bank's routing number.
    *
    * @param cpty_inter_routing_no
    *
    * @uml.property name="cpty_inter_routing_no"
    */
   public void setCpty_inter_routing_no(final StringField cpty_inter_routing_no) {
      this.cpty_inter_routing_no = cpty_inter_routing_no;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty intermediary bank's SWIFT BIC code.
    *
    * @param cpty_inter_swift_bic_code
    *
    * @uml.property name="cpty_inter_swift_bic_code"
    */
   public void setCpty_inter_swift_bic_code(final StringField cpty_inter_swift_bic_code) {
      // This takes a plain StringField, unlike setCpty_bank_swift_bic_code, which expects a
      // BankIsoCodeField.
      this.cpty_inter_swift_bic_code = cpty_inter_swift_bic_code;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty ordering customer's account number.
    *
    * @param cpty_order_account_no
    *
    * @uml.property name="cpty_order_account_no"
    */
   public void setCpty_order_account_no(final StringField cpty_order_account_no) {
      this.cpty_order_account_no = cpty_order_account_no;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty ordering customer's address.
    *
    * @param cpty_order_cust_addr
    *
    * @uml.property name="cpty_order_cust_addr"
    */
   public void setCpty_order_cust_addr(final StringField cpty_order_cust_addr) {
      this.cpty_order_cust_addr = cpty_order_cust_addr;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty ordering customer's city.
    *
    * @param cpty_order_cust_city
    *
    * @uml.property name="cpty_order_cust_city"
    */
   public void setCpty_order_cust_city(final StringField cpty_order_cust_city) {
      this.cpty_order_cust_city = cpty_order_cust_city;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty ordering customer's country.
    *
    * @param cpty_order_cust_country
    *
    * @uml.property name="cpty_order_cust_country"
    */
   public void setCpty_order_cust_country(final StringField cpty_order_cust_country) {
      this.cpty_order_cust_country = cpty_order_cust_country;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty ordering customer's name.
    *
    * @param cpty_order_cust_name
    *
    * @uml.property name="cpty_order_cust_name"
    */
   public void setCpty_order_cust_name(final StringField cpty_order_cust_name) {
      this.cpty_order_cust_name = cpty_order_cust_name;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the first line of counterparty's payment details.
    *
    * @param cpty_payment_detail_1
    *
    * @uml.property name="cpty_payment_detail_1"
    */
   public void setCpty_payment_detail_1(final StringField cpty_payment_detail_1) {
      this.cpty_payment_detail_1 = cpty_payment_detail_1;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the second line of counterparty's payment details.
    *
    * @param cpty_payment_detail_2
    *
    * @uml.property name="cpty_payment_detail_2"
    */
   public void setCpty_payment_detail_2(final StringField cpty_payment_detail_2) {
      this.cpty_payment_detail_2 = cpty_payment_detail_2;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the third line of counterparty's payment details.
    *
    * @param cpty_payment_detail_3
    *
    * @uml.property name="cpty_payment_detail_3"
    */
   public void setCpty_payment_detail_3(final StringField cpty_payment_detail_3) {
      this.cpty_payment_detail_3 = cpty_payment_detail_3;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the fourth line of counterparty's payment details.
    *
    * @param cpty_payment_detail_4
    *
    * @uml.property name="cpty_payment_detail_4"
    */
   public void setCpty_payment_detail_4(final StringField cpty_payment_detail_4) {
      this.cpty_payment_detail_4 = cpty_payment_detail_4;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the first line of counterparty's special routing.
    *
    * @param cpty_special_routing_1
    *
    * @uml.property name="cpty_special_routing_1"
    */
   public void setCpty_special_routing_1(final StringField cpty_special_routing_1) {
      this.cpty_special_routing_1 = cpty_special_routing_1;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the second line of counterparty's special routing.
    *
    * @param cpty_special_routing_2
    *
    * @uml.property name="cpty_special_routing_2"
    */
   public void setCpty_special_routing_2(final StringField cpty_special_routing_2) {
      this.cpty_special_routing_2 = cpty_special_routing_2;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the third line of counterparty's special routing.
    *
    * @param cpty_special_routing_3
    *
    * @uml.property name="cpty_special_routing_3"
    */
   public void setCpty_special_routing_3(final StringField cpty_special_routing_3) {
      this.cpty_special_routing_3 = cpty_special_routing_3;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the fourth line of counterparty's special routing.
    *
    * @param cpty_special_routing_4
    *
    * @uml.property name="cpty_special_routing_4"
    */
   public void setCpty_special_routing_4(final StringField cpty_special_routing_4) {
      this.cpty_special_routing_4 = cpty_special_routing_4;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the fifth line of counterparty's special routing.
    *
    * @param cpty_special_routing_5
    *
    * @uml.property name="cpty_special_routing_5"
    */
   public void setCpty_special_routing_5(final StringField cpty_special_routing_5) {
      this.cpty_special_routing_5 = cpty_special_routing_5;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the sixth line of counterparty's special routing.
    *
    * @param cpty_special_routing_6
    *
    * @uml.property name="cpty_special_routing_6"
    */
   public void setCpty_special_routing_6(final StringField cpty_special_routing_6) {
      this.cpty_special_routing_6 = cpty_special_routing_6;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty SWIFT charges payment.
    *
    * @param cpty_swift_charges_paid
    *
    * @uml.property name="cpty_swift_charges_paid"
    */
   public void setCpty_swift_charges_paid(final CodeField cpty_swift_charges_paid) {
      this.cpty_swift_charges_paid = cpty_swift_charges_paid;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the settlement account of the counterparty.
    *
    * @param settlement_account
    *
    * @uml.property name="settlement_account"
    */
   public void setSettlement_account(final StringField settlement_account) {
      this.settlement_account = settlement_account;
   }

   /**
    * Sets the {@link MasterCounterparty}'s the settlement mean of the counterparty.
    *
    * @param settlement_mean
    *
    * @uml.property name="settlement_mean"
    */
   public void setSettlement_mean(final StringField settlement_mean) {
      this.settlement_mean = settlement_mean;
   }

   /**
    * Sets the {@link MasterCounterparty}'s counterparty usual id.
    *
    * @param usual_id
    *
    * @uml.property name="usual_id"
    */
   public void setUsual_id(final StringField usual_id) {
      this.usual_id = usual_id;
   }
}
