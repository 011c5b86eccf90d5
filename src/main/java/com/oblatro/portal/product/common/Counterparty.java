/*
 * Holds one counterparty of a product transaction as a set of length-bounded field objects, and
 * saves, reloads and exports it through the TransactionElementProduct machinery it extends. Rows
 * are keyed by tnx_id, ref_id and counterparty_id. The counterparty id comes from the
 * GTP_COUNTERPARTY_SEQ sequence the first time the object is saved, or on demand through setNewId.
 * Copy constructors seed a new instance from a master, template or correspondent record and clear
 * the ids that must not carry over. Some setters copy a value into the existing field object and
 * others replace the field object itself. toExportedXML writes the field objects declared here as
 * one flat XML fragment.
 */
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
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TransactionElementProduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class Counterparty extends TransactionElementProduct
{
   /**
    * Returns a queue of iNumOfSequences ids taken in one call from the counterparty sequence
    * through Utils.getNextBatchStringId. A count of zero returns null rather than an empty queue,
    * so callers must check for null. Any other count, including a negative one, is passed straight
    * through. Any exception from the call is wrapped in a GTPException labelled as the
    * counterparty id generator.
    */
   public static Queue<String> generateBatchId(int iNumOfSequences) throws GTPException
   {
      if (iNumOfSequences == 0)
      {
         return null;
      }
      Queue<String> newIdArray = null;
      try
      {
         newIdArray = Utils.getNextBatchStringId("GTP_COUNTERPARTY_SEQ",iNumOfSequences);
      }
      catch (Exception e)
      {
         throw new GTPException(null,
               "Counterparty Id Generator", e);
      }
      return newIdArray;
   }
   /**
    * Draws a single id from the same GTP_COUNTERPARTY_SEQ sequence that generateBatchId uses and
    * boxes it as an Integer for IdField. Its callers here are saveIntoBatch, saveIntoDB and
    * setNewId. Any failure is rethrown as a GTPException with the same label as the batch
    * generator.
    */
   private static Integer generateId() throws GTPException
   {
      Integer id = null;
      try
      {
         id = new Integer(Utils.getNextId("GTP_COUNTERPARTY_SEQ"));
      }
      catch (Exception e)
      {
         throw new GTPException(null,
               "Counterparty Id Generator", e);
      }
      return id;
   }
   /**
    * Public field objects. Most getters return the object itself, so callers read and write values
    * through it. The constructor fixes each field's length or code, and toExportedXML serialises
    * every one of them.
    */
   public IdField counterparty_id;
   public AccountField counterparty_act_no;
   public BankIsoCodeField counterparty_act_iso_code;
   public StringField counterparty_label;
   public StringField counterparty_abbv_name;
   public StringField counterparty_name;
   public StringField counterparty_address_line_1;
   public StringField counterparty_address_line_2;
   public StringField counterparty_dom;
   public StringField counterparty_reference;
   public CurrencyField counterparty_cur_code;
   public AmountField counterparty_amt;
   public CodeField counterparty_type;
   public StringField cpty_bank_code;
   public BankIsoCodeField cpty_bank_swift_bic_code;
   public StringField cpty_bank_name;
   public StringField cpty_bank_address_line_1;
   public StringField cpty_bank_address_line_2;
   public StringField cpty_bank_dom;
   public CountryCodeField cpty_bank_country;
   public StringField cpty_branch_code;
   public StringField cpty_branch_name;
   public StringField cpty_branch_address_line_1;
   public StringField cpty_branch_address_line_2;
   public StringField cpty_branch_dom;
   public CountryCodeField counterparty_country;
   public StringField usual_id;
   public StringField cpty_instruction_indicator;
   public StringField cpty_benif_institution;
   public StringField cpty_benif_account;
   public StringField cpty_account_institution;
   public StringField cpty_benif_bank_routing_no;
   public StringField cpty_inter_swift_bic_code;
   public StringField cpty_inter_bank_name;
   public StringField cpty_inter_bank_addr;
   public StringField cpty_inter_city_state;
   public StringField cpty_inter_country;
   public StringField cpty_inter_routing_no;
   public StringField cpty_special_routing_1;
   public StringField cpty_special_routing_2;
   public StringField cpty_special_routing_3;
   public StringField cpty_special_routing_4;
   public StringField cpty_special_routing_5;
   public StringField cpty_special_routing_6;
   public StringField cpty_payment_detail_1;
   public StringField cpty_payment_detail_2;
   public StringField cpty_payment_detail_3;
   public StringField cpty_payment_detail_4;
   public StringField cpty_order_cust_name;
   public StringField cpty_order_account_no;
   public StringField cpty_order_cust_addr;
   public StringField cpty_order_cust_city;
   public StringField cpty_order_cust_country;
   public CodeField  cpty_swift_charges_paid;
   /**
    * The only member that is not a field object. The default constructor leaves it null, and
    * toExportedXML does not write it.
    */
   public Object beneficiary_account;
   public StringField settlement_account;
   public StringField settlement_mean;
   /**
    * Builds every field object with its maximum length. Most text fields allow 35 characters, and
    * bank and branch names allow 120. counterparty_name takes its limit from
    * DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME rather than a literal.
    */
   public Counterparty()
   {
      super();
      counterparty_id = new IdField();
      // Account number and label both allow 34 characters, one fewer than most other text fields
      // here.
      counterparty_act_no = new AccountField(34);
      counterparty_act_iso_code = new BankIsoCodeField();
      counterparty_label = new StringField(34);
      counterparty_abbv_name = new StringField(35);
      counterparty_name = new StringField(
            DefaultResourceProvider.MAXIMUM_ALLOWED_BENEFICIARY_NAME);
      counterparty_address_line_1 = new StringField(35);
      counterparty_address_line_2 = new StringField(35);
      counterparty_dom = new StringField(35);
      counterparty_reference = new StringField(64);
      counterparty_cur_code = new CurrencyField();
      // The string passed matches the name of the currency field counterparty_cur_code, so keep
      // the two in step if either is renamed.
      counterparty_amt = new AmountField("counterparty_cur_code");
      // Code fields are built from an identifier string rather than a length, as
      // cpty_swift_charges_paid is further down.
      counterparty_type = new CodeField("N079");
      cpty_bank_code = new StringField(5);
      cpty_bank_swift_bic_code = new BankIsoCodeField();
      cpty_bank_name = new StringField(120);
      cpty_bank_address_line_1 = new StringField(35);
      cpty_bank_address_line_2 = new StringField(35);
      cpty_bank_dom = new StringField(35);
      cpty_bank_country = new CountryCodeField();
      cpty_branch_code = new StringField(35);
      cpty_branch_name = new StringField(120);
      cpty_branch_address_line_1 = new StringField(35);
      cpty_branch_address_line_2 = new StringField(35);
      cpty_branch_dom = new StringField(35);
      counterparty_country = new CountryCodeField();
      usual_id = new StringField(15);
      cpty_instruction_indicator = new StringField(35);
      cpty_benif_institution = new StringField(35);
      cpty_benif_account = new StringField(33);
      cpty_account_institution = new StringField(35);
      cpty_benif_bank_routing_no = new StringField(33);
      cpty_inter_swift_bic_code = new StringField(11);
      cpty_inter_bank_name = new StringField(35);
      cpty_inter_bank_addr = new StringField(35);
      cpty_inter_city_state = new StringField(32);
      // The intermediary and ordering-customer country fields are plain two-character
      // StringFields, unlike the CountryCodeField used for counterparty_country and
      // cpty_bank_country.
      cpty_inter_country = new StringField(2);
      cpty_inter_routing_no = new StringField(33);
      cpty_special_routing_1 = new StringField(35);
      cpty_special_routing_2 = new StringField(35);
      cpty_special_routing_3 = new StringField(35);
      cpty_special_routing_4 = new StringField(35);
      cpty_special_routing_5 = new StringField(35);
      cpty_special_routing_6 = new StringField(35);
      cpty_payment_detail_1 = new StringField(35);
      cpty_payment_detail_2 = new StringField(35);
      cpty_payment_detail_3 = new StringField(35);
      cpty_payment_detail_4 = new StringField(35);
      cpty_order_cust_name = new StringField(35);
      cpty_order_account_no = new StringField(33);
      cpty_order_cust_addr = new StringField(35);
      cpty_order_cust_city = new StringField(32);
      cpty_order_cust_country = new StringField(2);
      cpty_swift_charges_paid = new CodeField("N017");
      settlement_account = new StringField(35);
      settlement_mean = new StringField(35);
      // Runs last, once every field object above exists; beneficiary_account is still null at this
      // point.
      this.initAllFields();
   }
   /**
    * Starts from a blank counterparty. When a master record is given, completeWith fills it and
    * tnx_id is then cleared, so the copy carries none of the master's transaction id. A null
    * master just yields the blank object from the default constructor.
    */
   public Counterparty(MasterCounterparty oMasterCounterparty) throws GTPException
   {
      this();
      if(oMasterCounterparty!=null)
      {
         completeWith(oMasterCounterparty);
         this.tnx_id.setValue(null);
      }
   }
   /**
    * Fills from the template when one is given, then clears ref_id, tnx_id and counterparty_id
    * even for a null template. Because counterparty_id is then null, the first saveIntoDB or
    * saveIntoBatch draws a fresh id from the sequence instead of reusing the template's key.
    */
   public Counterparty(TemplateCounterparty oTemplateCounterparty) throws GTPException
   {
      this();
      if(oTemplateCounterparty!=null)
      {
         completeWith(oTemplateCounterparty);
      }
      this.getRef_id().setValue(null);
      this.getTnx_id().setValue(null);
      this.getCounterparty_id().setValue(null);
   }
   /**
    * Copies six values from a Correspondent: abbreviated name, both address lines, dom, name and
    * reference. The argument must not be null, because it is dereferenced without a check. The
    * setters used copy each value into this object's own field objects, so no field object of the
    * correspondent is shared.
    */
   public Counterparty(Correspondent oCorrespondent)
   {
      this();
      setCounterparty_abbv_name(oCorrespondent.getAbbv_name());
      setCounterparty_address_line_1(oCorrespondent.getAddress_line_1());
      setCounterparty_address_line_2(oCorrespondent.getAddress_line_2());
      setCounterparty_dom(oCorrespondent.getDom());
      setCounterparty_name(oCorrespondent.getName());
      setCounterparty_reference(oCorrespondent.getReference());
   }
    /**
     * Two counterparties are equal when company_id, abbreviated name, ref_id, tnx_id and
     * counterparty_id all match. Each pair is compared with equals, and two nulls count as a
     * match. An object that is not a Counterparty, null included, gives false. The abbreviated
     * name is compared as its String value. counterparty_id is compared as the IdField object that
     * getCounterparty_id returns.
     */
    @Override
    public boolean equals(final Object o1)
    {
       if (o1 instanceof Counterparty)
       {
          final boolean identical = (getCompany_id() != null ? getCompany_id().equals(((Counterparty) o1).getCompany_id())
             : ((Counterparty) o1).getCompany_id() == null)
             && (getCounterparty_abbv_name() != null ? getCounterparty_abbv_name().equals(((Counterparty) o1).getCounterparty_abbv_name())
                : ((Counterparty) o1).getCounterparty_abbv_name() == null)
             && (getRef_id() != null ? getRef_id().equals(((Counterparty) o1).getRef_id())
                : ((Counterparty) o1).getRef_id() == null)
             && (getTnx_id() != null ? getTnx_id().equals(((Counterparty) o1).getTnx_id())
                : ((Counterparty) o1).getTnx_id() == null)
             && (getCounterparty_id() != null ? getCounterparty_id().equals(((Counterparty) o1).getCounterparty_id())
                : ((Counterparty) o1).getCounterparty_id() == null);
             return identical;
       }
       else
       {
          return false;
       }
    }
   /**
    * Returns beneficiary_account untyped, exactly as it was stored by setBeneficiary_account.
    */
   public Object getBeneficiary_account()
   {
      return beneficiary_account;
   }
   /**
    * Returns the plain String value rather than the field object, unlike most getters here; equals
    * relies on this to compare names by value.
    */
   public String getCounterparty_abbv_name()
   {
      return counterparty_abbv_name.getValue();
   }
   public BankIsoCodeField getCounterparty_act_iso_code()
   {
      return counterparty_act_iso_code;
   }
   /**
    * Declared as StringField but returns the AccountField built in the constructor, which is
    * accepted wherever a StringField is expected.
    */
   public StringField getCounterparty_act_no()
   {
      return counterparty_act_no;
   }
   /**
    * Returns the same field object as getCounterparty_act_iso_code, so either getter reaches one
    * shared field.
    */
   public BankIsoCodeField getCounterparty_actiso_code()
   {
      return counterparty_act_iso_code;
   }
   public StringField getCounterparty_address_line_1()
   {
      return counterparty_address_line_1;
   }
   public StringField getCounterparty_address_line_2()
   {
      return counterparty_address_line_2;
   }
   public AmountField getCounterparty_amt()
   {
      return counterparty_amt;
   }
   public CountryCodeField getCounterparty_country()
   {
      return counterparty_country;
   }
   public CurrencyField getCounterparty_cur_code()
   {
      return counterparty_cur_code;
   }
   public StringField getCounterparty_dom()
   {
      return counterparty_dom;
   }
   public IdField getCounterparty_id()
   {
      return counterparty_id;
   }
   /**
    * Like getCounterparty_abbv_name, returns the String value, not the field object.
    */
   public String getCounterparty_label()
   {
      return counterparty_label.getValue();
   }
   public StringField getCounterparty_name()
   {
      return counterparty_name;
   }
   public StringField getCounterparty_reference()
   {
      return counterparty_reference;
   }
   public CodeField getCounterparty_type()
   {
      return counterparty_type;
   }
   public StringField getCpty_account_institution()
   {
      return cpty_account_institution;
   }
   public StringField getCpty_bank_address_line_1()
   {
      return cpty_bank_address_line_1;
   }
   public StringField getCpty_bank_address_line_2()
   {
      return cpty_bank_address_line_2;
   }
   public StringField getCpty_bank_code()
   {
      return cpty_bank_code;
   }
   public CountryCodeField getCpty_bank_country()
   {
      return cpty_bank_country;
   }
   public StringField getCpty_bank_dom()
   {
      return cpty_bank_dom;
   }
   public StringField getCpty_bank_name()
   {
      return cpty_bank_name;
   }
   /**
    * Returns the BankIsoCodeField from the constructor under its StringField type.
    */
   public StringField getCpty_bank_swift_bic_code()
   {
      return cpty_bank_swift_bic_code;
   }
   public StringField getCpty_benif_account()
   {
      return cpty_benif_account;
   }
   public StringField getCpty_benif_bank_routing_no()
   {
      return cpty_benif_bank_routing_no;
   }
   public StringField getCpty_benif_institution()
   {
      return cpty_benif_institution;
   }
   public StringField getCpty_branch_address_line_1()
   {
      return cpty_branch_address_line_1;
   }
   public StringField getCpty_branch_address_line_2()
   {
      return cpty_branch_address_line_2;
   }
   public StringField getCpty_branch_code()
   {
      return cpty_branch_code;
   }
   public StringField getCpty_branch_dom()
   {
      return cpty_branch_dom;
   }
   public StringField getCpty_branch_name()
   {
      return cpty_branch_name;
   }
   public StringField getCpty_instruction_indicator()
   {
      return cpty_instruction_indicator;
   }
   public StringField getCpty_inter_bank_addr()
   {
      return cpty_inter_bank_addr;
   }
   public StringField getCpty_inter_bank_name()
   {
      return cpty_inter_bank_name;
   }
   public StringField getCpty_inter_city_state()
   {
      return cpty_inter_city_state;
   }
   public StringField getCpty_inter_country()
   {
      return cpty_inter_country;
   }
   public StringField getCpty_inter_routing_no()
   {
      return cpty_inter_routing_no;
   }
   public StringField getCpty_inter_swift_bic_code()
   {
      return cpty_inter_swift_bic_code;
   }
   public StringField getCpty_order_account_no()
   {
      return cpty_order_account_no;
   }
   public StringField getCpty_order_cust_addr()
   {
      return cpty_order_cust_addr;
   }
   public StringField getCpty_order_cust_city()
   {
      return cpty_order_cust_city;
   }
   public StringField getCpty_order_cust_country()
   {
      return cpty_order_cust_country;
   }
   public StringField getCpty_order_cust_name()
   {
      return cpty_order_cust_name;
   }
   public StringField getCpty_payment_detail_1()
   {
      return cpty_payment_detail_1;
   }
   public StringField getCpty_payment_detail_2()
   {
      return cpty_payment_detail_2;
   }
   public StringField getCpty_payment_detail_3()
   {
      return cpty_payment_detail_3;
   }
   public StringField getCpty_payment_detail_4()
   {
      return cpty_payment_detail_4;
   }
   public StringField getCpty_special_routing_1()
   {
      return cpty_special_routing_1;
   }
   public StringField getCpty_special_routing_2()
   {
      return cpty_special_routing_2;
   }
   public StringField getCpty_special_routing_3()
   {
      return cpty_special_routing_3;
   }
   public StringField getCpty_special_routing_4()
   {
      return cpty_special_routing_4;
   }
   public StringField getCpty_special_routing_5()
   {
      return cpty_special_routing_5;
   }
   public StringField getCpty_special_routing_6()
   {
      return cpty_special_routing_6;
   }
   public CodeField getCpty_swift_charges_paid()
   {
      return cpty_swift_charges_paid;
   }
    /**
     * Supplies the main table name to the inherited persistence methods.
     */
    public String getDatabaseTableName()
    {
       return "GTP_PRODUCT_COUNTERPARTY_TNX";
    }
    /**
     * Lists the key columns in the order tnx_id, ref_id, counterparty_id, building a new list on
     * each call so a caller may change it without affecting later calls.
     * retrieveCounterpartyFromProductTnx builds its references from these same three names.
     * saveIntoDB and saveIntoBatch fill counterparty_id before saving, so that key is set.
     */
    @Override
    public List getKeys()
    {
       List arrayOfKeys = new ArrayList<>();
       arrayOfKeys.add("tnx_id");
       arrayOfKeys.add("ref_id");
       arrayOfKeys.add("counterparty_id");
       return arrayOfKeys;
    }
    /**
     * Name of the separate table used for this object's object data.
     */
    @Override
    public String getObjectDataTableName()
    {
       return "GTP_PRODUCT_CPTY_OBJDATA_TNX";
    }
   public StringField getSettlement_account()
   {
      return settlement_account;
   }
   public StringField getSettlement_mean()
   {
      return settlement_mean;
   }
   public StringField getUsual_id()
   {
      return usual_id;
   }
    /**
     * Uses the numeric counterparty id once one is set, so an id of 42 gives 42, and falls back to
     * the superclass hash while the id is null. The hash therefore changes when saveIntoDB,
     * saveIntoBatch or setNewId assigns an id. Do not keep an unsaved counterparty as a hash key
     * across those calls.
     */
    @Override
    public int hashCode()
    {
       return (getCounterparty_id() == null || getCounterparty_id().getValue() == null) ? super
             .hashCode()
             : getCounterparty_id().getValue();
    }
    /**
     * Let know the mother class that this class may contain object data
     */
    @Override
    protected boolean hasObjectData()
    {
       return true;
    }
    /**
     * True only when all four inherited fields brch_code, company_id, ref_id and tnx_id are null.
     * No counterparty field is examined, so a counterparty that has a name but no keys still
     * counts as empty.
     */
    public boolean isEmpty()
    {
       if(brch_code.isNull() && company_id.isNull()
             && ref_id.isNull() && tnx_id.isNull() )
       {
          return true;
       }
       return false;
    }
    /**
     * Requires brch_code, ref_id and tnx_id to be set but ignores company_id. isEmpty and isValid
     * are therefore not opposites: an object with only company_id set is neither empty nor valid.
     */
    public boolean isValid()
    {
       if( !brch_code.isNull() && !ref_id.isNull() && !tnx_id.isNull() )
       {
          return true;
       }
       return false;
    }
    /**
     * Loads the row matching the product reference, the product transaction and the counterparty
     * id through the inherited retrieveFromDB. The reference names are those of getKeys, and the
     * numeric id is passed as text, so 42 becomes "42".
     */
    public void retrieveCounterpartyFromProductTnx(String sProductId, String sProductTnxId, int iCptyDbRef) throws GTPException
    {
       BulkReferencesSet oReferenceSet = new BulkReferencesSet();
       oReferenceSet.add(new BulkReference("ref_id",sProductId));
       oReferenceSet.add(new BulkReference("tnx_id",sProductTnxId));
       oReferenceSet.add(new BulkReference("counterparty_id", Integer.toString(iCptyDbRef)));
       retrieveFromDB(oReferenceSet);
    }
    /**
     * Assigns a counterparty id from the sequence if none is set, then hands over to the inherited
     * batch save with the same connection and statement map. Because the id is assigned first, it
     * is part of the row added to the batch. An existing id is kept, so saving twice draws no
     * second id.
     */
    @Override
    public void saveIntoBatch(Connection connection, Map<String, PreparedStatement> mapPreparedStatement) throws GTPException
    {
       if (getCounterparty_id().isNull())
       {
          // setCounterparty_id copies the value, so this temporary IdField is dropped and the
          // existing field object stays in place.
          setCounterparty_id( new IdField(generateId()) );
       }
       super.saveIntoBatch(connection, mapPreparedStatement);
    }
    /**
     * Applies the same id rule as saveIntoBatch before a single immediate save. If no id can be
     * drawn, GTPException is thrown before the inherited save is called.
     */
    public void saveIntoDB() throws GTPException
    {
       if (getCounterparty_id().isNull())
       {
          setCounterparty_id( new IdField(generateId()) );
       }
       super.saveIntoDB();
    }
   public void setBeneficiary_account(Object beneficiary_account)
   {
      this.beneficiary_account = beneficiary_account;
   }
   /**
    * Copies the argument's value into the existing field object rather than replacing it, and the
    * argument must not be null. The setters for the address lines, dom, amount, currency, id,
    * label, name and reference work the same way.
    */
   public void setCounterparty_abbv_name(StringField counterparty_abbv_name)
   {
      this.counterparty_abbv_name.setValue(counterparty_abbv_name.getValue());
   }
   /**
    * Replaces the field object itself. The caller's instance is then shared with this
    * counterparty, and the one built in the constructor is dropped. setCounterparty_actiso_code
    * does the same to the same field.
    */
   public void setCounterparty_act_iso_code(
         BankIsoCodeField counterparty_act_iso_code)
   {
      this.counterparty_act_iso_code = counterparty_act_iso_code;
   }
   public void setCounterparty_act_no(AccountField counterparty_act_no)
   {
      this.counterparty_act_no = counterparty_act_no;
   }
   /**
    * Overload taking a CurrencyField. It copies that field's value into the existing
    * account-number field, while the AccountField overload above swaps the field object.
    */
   public void setCounterparty_act_no(CurrencyField counterparty_act_no)
   {
      this.counterparty_act_no.setValue(counterparty_act_no.getValue());
   }
   public void setCounterparty_actiso_code(
         BankIsoCodeField counterparty_actiso_code)
   {
      this.counterparty_act_iso_code = counterparty_actiso_code;
   }
   public void setCounterparty_address_line_1(
         StringField counterparty_address_line_1)
   {
      this.counterparty_address_line_1.setValue(counterparty_address_line_1.getValue());
   }
   public void setCounterparty_address_line_2(
         StringField counterparty_address_line_2)
   {
      this.counterparty_address_line_2.setValue(counterparty_address_line_2.getValue());
   }
   /**
    * Copies only the amount value; the currency held in counterparty_cur_code is left untouched
    * and must be set separately.
    */
   public void setCounterparty_amt(AmountField counterparty_amt)
   {
      this.counterparty_amt.setValue(counterparty_amt.getValue());
   }
   /**
    * Replaces the country field object, unlike the value-copying setters.
    */
   public void setCounterparty_country(CountryCodeField counterparty_country)
   {
      this.counterparty_country = counterparty_country;
   }
   public void setCounterparty_cur_code(CurrencyField counterparty_cur_code)
   {
      this.counterparty_cur_code.setValue(counterparty_cur_code.getValue());
   }
   public void setCounterparty_dom(StringField counterparty_dom)
   {
      this.counterparty_dom.setValue(counterparty_dom.getValue());
   }
   /**
    * Copies the id value into the existing IdField, so getCounterparty_id keeps returning the same
    * object after an id is assigned.
    */
   public void setCounterparty_id(IdField counterparty_id)
   {
      this.counterparty_id.setValue(counterparty_id.getValue());
   }
   public void setCounterparty_label(StringField counterparty_label)
   {
      this.counterparty_label.setValue(counterparty_label.getValue());
   }
   public void setCounterparty_name(StringField counterparty_name)
   {
      this.counterparty_name.setValue(counterparty_name.getValue());
   }
   public void setCounterparty_reference(StringField counterparty_reference)
   {
      this.counterparty_reference.setValue(counterparty_reference.getValue());
   }
   /**
    * Replaces the code field object, so the code identifier set in the constructor goes with it.
    */
   public void setCounterparty_type(CodeField counterparty_type)
   {
      this.counterparty_type = counterparty_type;
   }
   /**
    * Each cpty_ setter from here on replaces the field object rather than copying its value, as do
    * the settlement and usual_id setters further down. Pass a non-null field, since toExportedXML
    * calls every field directly.
    */
   public void setCpty_account_institution(StringField cpty_account_institution)
   {
      this.cpty_account_institution = cpty_account_institution;
   }
   public void setCpty_bank_address_line_1(StringField cpty_bank_address_line_1)
   {
      this.cpty_bank_address_line_1 = cpty_bank_address_line_1;
   }
   public void setCpty_bank_address_line_2(StringField cpty_bank_address_line_2)
   {
      this.cpty_bank_address_line_2 = cpty_bank_address_line_2;
   }
   public void setCpty_bank_code(StringField cpty_bank_code)
   {
      this.cpty_bank_code = cpty_bank_code;
   }
   public void setCpty_bank_country(CountryCodeField cpty_bank_country)
   {
      this.cpty_bank_country = cpty_bank_country;
   }
   public void setCpty_bank_dom(StringField cpty_bank_dom)
   {
      this.cpty_bank_dom = cpty_bank_dom;
   }
   public void setCpty_bank_name(StringField cpty_bank_name)
   {
      this.cpty_bank_name = cpty_bank_name;
   }
   public void setCpty_bank_swift_bic_code(
         BankIsoCodeField cpty_bank_swift_bic_code)
   {
      this.cpty_bank_swift_bic_code = cpty_bank_swift_bic_code;
   }
   public void setCpty_benif_account(StringField cpty_benif_account)
   {
      this.cpty_benif_account = cpty_benif_account;
   }
   public void setCpty_benif_bank_routing_no(
         StringField cpty_benif_bank_routing_no)
   {
      this.cpty_benif_bank_routing_no = cpty_benif_bank_routing_no;
   }
   public void setCpty_benif_institution(StringField cpty_benif_institution)
   {
      this.cpty_benif_institution = cpty_benif_institution;
   }
   public void setCpty_branch_address_line_1(StringField cpty_branch_address_line_1)
   {
      this.cpty_branch_address_line_1 = cpty_branch_address_line_1;
   }
   public void setCpty_branch_address_line_2(StringField cpty_branch_address_line_2)
   {
      this.cpty_branch_address_line_2 = cpty_branch_address_line_2;
   }
   public void setCpty_branch_code(StringField cpty_branch_code)
   {
      this.cpty_branch_code = cpty_branch_code;
   }
   public void setCpty_branch_dom(StringField cpty_branch_dom)
   {
      this.cpty_branch_dom = cpty_branch_dom;
   }
   public void setCpty_branch_name(StringField cpty_branch_name)
   {
      this.cpty_branch_name = cpty_branch_name;
   }
   public void setCpty_instruction_indicator(StringField cpty_instruction_indicator)
   {
      this.cpty_instruction_indicator = cpty_instruction_indicator;
   }
   public void setCpty_inter_bank_addr(StringField cpty_inter_bank_addr)
   {
      this.cpty_inter_bank_addr = cpty_inter_bank_addr;
   }
   public void setCpty_inter_bank_name(StringField cpty_inter_bank_name)
   {
      this.cpty_inter_bank_name = cpty_inter_bank_name;
   }
   public void setCpty_inter_city_state(StringField cpty_inter_city_state)
   {
      this.cpty_inter_city_state = cpty_inter_city_state;
   }
   public void setCpty_inter_country(StringField cpty_inter_country)
   {
      this.cpty_inter_country = cpty_inter_country;
   }
   public void setCpty_inter_routing_no(StringField cpty_inter_routing_no)
   {
      this.cpty_inter_routing_no = cpty_inter_routing_no;
   }
   public void setCpty_inter_swift_bic_code(
         StringField cpty_inter_swift_bic_code)
   {
      this.cpty_inter_swift_bic_code = cpty_inter_swift_bic_code;
   }
   public void setCpty_order_account_no(StringField cpty_order_account_no)
   {
      this.cpty_order_account_no = cpty_order_account_no;
   }
   public void setCpty_order_cust_addr(StringField cpty_order_cust_addr)
   {
      this.cpty_order_cust_addr = cpty_order_cust_addr;
   }
   public void setCpty_order_cust_city(StringField cpty_order_cust_city)
   {
      this.cpty_order_cust_city = cpty_order_cust_city;
   }
   public void setCpty_order_cust_country(StringField cpty_order_cust_country)
   {
      this.cpty_order_cust_country = cpty_order_cust_country;
   }
   public void setCpty_order_cust_name(StringField cpty_order_cust_name)
   {
      this.cpty_order_cust_name = cpty_order_cust_name;
   }
   public void setCpty_payment_detail_1(StringField cpty_payment_detail_1)
   {
      this.cpty_payment_detail_1 = cpty_payment_detail_1;
   }
   public void setCpty_payment_detail_2(StringField cpty_payment_detail_2)
   {
      this.cpty_payment_detail_2 = cpty_payment_detail_2;
   }
   public void setCpty_payment_detail_3(StringField cpty_payment_detail_3)
   {
      this.cpty_payment_detail_3 = cpty_payment_detail_3;
   }
   public void setCpty_payment_detail_4(StringField cpty_payment_detail_4)
   {
      this.cpty_payment_detail_4 = cpty_payment_detail_4;
   }
   public void setCpty_special_routing_1(StringField cpty_special_routing_1)
   {
      this.cpty_special_routing_1 = cpty_special_routing_1;
   }
   public void setCpty_special_routing_2(StringField cpty_special_routing_2)
   {
      this.cpty_special_routing_2 = cpty_special_routing_2;
   }
   public void setCpty_special_routing_3(StringField cpty_special_routing_3)
   {
      this.cpty_special_routing_3 = cpty_special_routing_3;
   }
   public void setCpty_special_routing_4(StringField cpty_special_routing_4)
   {
      this.cpty_special_routing_4 = cpty_special_routing_4;
   }
   public void setCpty_special_routing_5(StringField cpty_special_routing_5)
   {
      this.cpty_special_routing_5 = cpty_special_routing_5;
   }
   public void setCpty_special_routing_6(StringField cpty_special_routing_6)
   {
      this.cpty_special_routing_6 = cpty_special_routing_6;
   }
   public void setCpty_swift_charges_paid(CodeField cpty_swift_charges_paid)
   {
      this.cpty_swift_charges_paid = cpty_swift_charges_paid;
   }
   /**
    * Draws a new id every time and replaces any id already set. saveIntoDB and saveIntoBatch, by
    * contrast, keep an existing id.
    */
   public void setNewId() throws GTPException
   {
      setCounterparty_id( new IdField(generateId()) );
   }
   public void setSettlement_account(StringField settlement_account)
   {
      this.settlement_account = settlement_account;
   }
   public void setSettlement_mean(StringField settlement_mean)
   {
      this.settlement_mean = settlement_mean;
   }
   public void setUsual_id(StringField usual_id)
   {
      this.usual_id = usual_id;
   }
   /**
    * Wraps the XML of each field object declared here in a counterparty element. The order is not
    * the declaration order: the counterparty id comes first, and country, currency and amount come
    * ahead of the label. Inherited fields such as ref_id and tnx_id are not written, nor is
    * beneficiary_account. Each field produces its own fragment through its toExportedXML.
    */
   public String toExportedXML() 
   {
      StringBuilder oXmlString = new StringBuilder();
      oXmlString.append("<counterparty>");
      oXmlString.append(counterparty_id.toExportedXML());
      oXmlString.append(counterparty_abbv_name.toExportedXML());
      oXmlString.append(counterparty_name.toExportedXML());
      oXmlString.append(counterparty_address_line_1.toExportedXML());
      oXmlString.append(counterparty_address_line_2.toExportedXML());
      oXmlString.append(counterparty_dom.toExportedXML());
      oXmlString.append(counterparty_country.toExportedXML());
      oXmlString.append(counterparty_cur_code.toExportedXML());
      oXmlString.append(counterparty_amt.toExportedXML());
      oXmlString.append(counterparty_label.toExportedXML());
      oXmlString.append(counterparty_act_no.toExportedXML());
      oXmlString.append(counterparty_act_iso_code.toExportedXML());
      oXmlString.append(counterparty_reference.toExportedXML());
      oXmlString.append(counterparty_type.toExportedXML());
      oXmlString.append(cpty_bank_name.toExportedXML());
      oXmlString.append(cpty_bank_swift_bic_code.toExportedXML());
      oXmlString.append(cpty_bank_code.toExportedXML());
      oXmlString.append(cpty_bank_address_line_1.toExportedXML());
      oXmlString.append(cpty_bank_address_line_2.toExportedXML());
      oXmlString.append(cpty_bank_dom.toExportedXML());
      oXmlString.append(cpty_bank_country.toExportedXML());
      oXmlString.append(cpty_branch_name.toExportedXML());
      oXmlString.append(cpty_branch_code.toExportedXML());
      oXmlString.append(cpty_branch_address_line_1.toExportedXML());
      oXmlString.append(cpty_branch_address_line_2.toExportedXML());
      oXmlString.append(cpty_branch_dom.toExportedXML());
      oXmlString.append(usual_id.toExportedXML());
      oXmlString.append(cpty_instruction_indicator.toExportedXML());
      oXmlString.append(cpty_benif_institution.toExportedXML());
      oXmlString.append(cpty_benif_account.toExportedXML());
      oXmlString.append(cpty_account_institution.toExportedXML());
      oXmlString.append(cpty_benif_bank_routing_no.toExportedXML());
      oXmlString.append(cpty_inter_swift_bic_code.toExportedXML());
      oXmlString.append(cpty_inter_bank_name.toExportedXML());
      oXmlString.append(cpty_inter_bank_addr.toExportedXML());
      oXmlString.append(cpty_inter_city_state.toExportedXML());
      oXmlString.append(cpty_inter_country.toExportedXML());
      oXmlString.append(cpty_inter_routing_no.toExportedXML());
      oXmlString.append(cpty_special_routing_1.toExportedXML());
      oXmlString.append(cpty_special_routing_2.toExportedXML());
      oXmlString.append(cpty_special_routing_3.toExportedXML());
      oXmlString.append(cpty_special_routing_4.toExportedXML());
      oXmlString.append(cpty_special_routing_5.toExportedXML());
      oXmlString.append(cpty_special_routing_6.toExportedXML());
      oXmlString.append(cpty_payment_detail_1.toExportedXML());
      oXmlString.append(cpty_payment_detail_2.toExportedXML());
      oXmlString.append(cpty_payment_detail_3.toExportedXML());
      oXmlString.append(cpty_payment_detail_4.toExportedXML());
      oXmlString.append(cpty_order_cust_name.toExportedXML());
      oXmlString.append(cpty_order_account_no.toExportedXML());
      oXmlString.append(cpty_order_cust_addr.toExportedXML());
      oXmlString.append(cpty_order_cust_city.toExportedXML());
      oXmlString.append(cpty_order_cust_country.toExportedXML());
      oXmlString.append(cpty_swift_charges_paid.toExportedXML());
      oXmlString.append(settlement_account.toExportedXML());
      oXmlString.append(settlement_mean.toExportedXML());
      oXmlString.append("</counterparty>");
      return oXmlString.toString();
   }
}
