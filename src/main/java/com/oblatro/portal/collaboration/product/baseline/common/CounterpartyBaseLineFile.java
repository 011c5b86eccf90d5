/*
 * Holds one counterparty transaction as a set of parts keyed by the same ref_id and tnx_id: a
 * baseline record, a list of line items, four banks, eight bulk data sets and two narratives.
 * retrieveFileFromTnx loads every part for a reference and transaction, completeWith merges values
 * from a BaseLineFile part by part, doAmt rolls the line item totals up into the file amount and
 * the baseline totals, save writes every part back, and delete clears the stored values of every
 * part. Subclasses supply the baseline through getNewBaseLineInstance, which the constructor
 * calls. The allowance type codes and narrative type codes used when loading match those used when
 * saving, which keeps parts of the same shape apart.
 */
package com.oblatro.portal.collaboration.product.baseline.common;

import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyAllowance;
import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyContactPerson;
import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyIncoTerm;
import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyPaymentTerm;
import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyTransport;
import com.oblatro.portal.collaboration.product.baseline.util.CounterpartyUserInfo;
import com.oblatro.portal.collaboration.product.common.CounterpartyBank;
import com.oblatro.portal.collaboration.product.common.CounterpartyNarrative;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CounterpartyBaseLineFile extends TransactionProductFile {

  /**
   * Used only by doAmt, to record a failed currency conversion before it is rethrown.
   */
  private static final Logger LOG = LoggerFactory.getLogger(CounterpartyBaseLineFile.class);

  /**
   * Collaboration data model instance
   */
  protected CounterpartyBaseLine baseline;

  /**
   * Collaboration's line items instances
   */
  protected List listOfItems = new ArrayList();

  /**
   * Collaboration banks
   */
  protected CounterpartyBank issuing_bank = new CounterpartyBank();
  /**
   * Each bank starts as its own empty CounterpartyBank, so delete, save and retrieveFileFromTnx
   * always find an object to work on unless a setter has replaced it with null.
   */
  protected CounterpartyBank seller_bank = new CounterpartyBank();
  protected CounterpartyBank buyer_bank = new CounterpartyBank();
  protected CounterpartyBank advising_bank = new CounterpartyBank();

  /**
   * Collaboration's bulk data
   */
  protected BulkDataSet listOfContacts = new BulkDataSet(CounterpartyContactPerson.class);
  protected BulkDataSet listOfPayments = new BulkDataSet(CounterpartyPaymentTerm.class);
  protected BulkDataSet listOfIncoTerms = new BulkDataSet(CounterpartyIncoTerm.class);
  /**
   * Adjustments, taxes and freight charges all hold CounterpartyAllowance rows; only the
   * allowance_type reference tells them apart, "02", "01" and "03" respectively in both
   * retrieveFileFromTnx and save.
   */
  protected BulkDataSet listOfAdjustments = new BulkDataSet(CounterpartyAllowance.class);
  protected BulkDataSet listOfTaxes = new BulkDataSet(CounterpartyAllowance.class);
  protected BulkDataSet listOfUserInfo = new BulkDataSet(CounterpartyUserInfo.class);
  protected BulkDataSet listOfFreightCharges = new BulkDataSet(CounterpartyAllowance.class);
  /**
   * Routing summaries hold CounterpartyTransport rows and, like contacts, payments, inco terms and
   * user info, are selected only by ref_id and tnx_id.
   */
  protected BulkDataSet listOfRoutingSummaries = new BulkDataSet(CounterpartyTransport.class);

  /**
   * Collaboration's narrative texts
   */
  protected CounterpartyNarrative bo_comment = new CounterpartyNarrative();
  /**
   * Both narratives are CounterpartyNarrative objects; save stamps them with type codes "11" and
   * "12", the same codes retrieveFileFromTnx reads them by.
   */
  protected CounterpartyNarrative free_format_text = new CounterpartyNarrative();

  public CounterpartyBaseLineFile() {
    super();
    // getNewBaseLineInstance is abstract and runs here, during construction, before any subclass
    // field initialisers have run, so an implementation must build the baseline without relying on
    // its own instance fields.
    setBaseLine(getNewBaseLineInstance());
  }

  /**
   * @param visitor the visitor to accept
   */
  @Override
  public void accept(FileVisitor visitor) {
    // Overload resolution uses the static type CounterpartyBaseLineFile here, so every subclass
    // that does not override accept reaches the same visit method.
    visitor.visit(this);
  }

  /**
   * @param tnxFile source of the update
   * @throws GTPException
   */
  public void completeWith(BaseLineFile tnxFile) throws GTPException {

    // Each part of this file is completed from the matching part of tnxFile; the baseline takes
    // its values from tnxFile's product.
    this.getBaseLine().completeWith(tnxFile.getProduct());
    // Line items are merged by a static helper that works on the two lists as a whole rather than
    // item by item here.
    CounterpartyLineItemFile.completeWith(this.getListOfItems(), tnxFile.getListOfItems());
    this.getIssuing_bank().completeWith(tnxFile.getIssuing_bank());
    this.getSeller_bank().completeWith(tnxFile.getSeller_bank());
    this.getBuyer_bank().completeWith(tnxFile.getBuyer_bank());
    this.getAdvising_bank().completeWith(tnxFile.getAdvising_bank());
    // Bulk sets are merged pairwise, each with the set of the same kind from tnxFile.
    this.getListOfContacts().completeWith(tnxFile.getListOfContacts());
    this.getListOfPayments().completeWith(tnxFile.getListOfPayments());
    this.getListOfIncoTerms().completeWith(tnxFile.getListOfIncoTerms());
    this.getListOfAdjustments().completeWith(tnxFile.getListOfAdjustments());
    this.getListOfTaxes().completeWith(tnxFile.getListOfTaxes());
    this.getListOfUserInfo().completeWith(tnxFile.getListOfUserInfo());
    this.getListOfFreightCharges().completeWith(tnxFile.getListOfFreightCharges());
    this.getListOfRoutingSummaries().completeWith(tnxFile.getListOfRoutingSummaries());
  }

  /**
   * 
   * @throws GTPException
   */
  @Override
  public void delete() throws GTPException {
    // Delete previous values of the collaboration
    getBaseLine().deletePrevious();
    // Each line item clears its own stored values through File.delete, so every element of the
    // list must be a File.
    for (final Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
      ((File) ite.next()).delete();
    }
    getIssuing_bank().deletePrevious();
    getSeller_bank().deletePrevious();
    getAdvising_bank().deletePrevious();
    getBuyer_bank().deletePrevious();

    getListOfContacts().deletePrevious();
    getListOfPayments().deletePrevious();
    getListOfIncoTerms().deletePrevious();
    getListOfAdjustments().deletePrevious();
    getListOfTaxes().deletePrevious();
    getListOfUserInfo().deletePrevious();
    getListOfFreightCharges().deletePrevious();
    getListOfRoutingSummaries().deletePrevious();

    // Narratives are cleared as well, so nothing stored for this file survives apart from what
    // super.delete handles.
    this.getBo_comment().deletePrevious();
    this.getFree_format_text().deletePrevious();
    // The parent's delete runs last, after every child part has been cleared.
    super.delete();

  }

  /**
   * Sum up all the amounts of line items and update total counterparty amount
   */
  public void doAmt() {
    // Running total in the transaction currency; for example, items of 100.005 and 50 in that
    // currency give 150.005 before rounding.
    BigDecimal result = new BigDecimal(0);

    for (final Iterator ite = getListOfItems().iterator(); ite.hasNext();) {
      // The cast requires every element of the list to be a CounterpartyLineItemFile; any other
      // object raises ClassCastException and stops the sum.
      final CounterpartyLineItemFile itemFile = (CounterpartyLineItemFile) ite.next();
      final String currency = itemFile.getLineItem().getTotal_cur_code().getValue();
      final BigDecimal amount = itemFile.getLineItem().getTotal_amt().getValue();

      // without adjustments, the total net amount is the total amount

      if (itemFile.getListOfAdjustments().isEmpty()) {
        // When an item has no adjustments its net amount and currency are set to its gross ones;
        // items with adjustments keep the net values they already hold.
        itemFile.getLineItem().getTotal_net_amt().setValue(amount);
        itemFile.getLineItem().getTotal_net_cur_code().setValue(currency);
      }

      // An item with no currency code contributes nothing to the total.
      if (currency != null) {
        if (currency.equals(this.getTnx_cur_code().getValue())) {
          result = result.add(amount);
        } else {
          try {
            // Amounts in another currency are converted into the transaction currency, with the
            // item's main bank abbreviated name passed to the conversion.
            final BigDecimal additionalAmount = CurrencyData.convertAmount(amount, currency, this.getTnx_cur_code().getValue(), itemFile.getMain_bank_abbv_name()
                    .getStringValue());
            result = result.add(additionalAmount);

          } catch (final GTPException gtpe) {
            LOG.error("Something got wrong when adding two amounts.", gtpe);
            // Both checked failures are rethrown as UnsupportedOperationException so doAmt
            // declares nothing; the amount and baseline totals are left untouched because they are
            // only set after the loop.
            throw new UnsupportedOperationException("Something got wrong when adding two amounts:" + gtpe.getMessage());
          } catch (final RateNotFoundException e) {
            LOG.error("Amount conversion failed due to missing exchange rate", e);
            throw new UnsupportedOperationException("Amount conversion failed due to missing exchange rate. " + e.getMessage());
          }
        }
      }
    }

    // Rounding depends on the file currency: 150.005 becomes 150.005 for a three-decimal currency,
    // 150 for a zero-decimal one and 150.01 otherwise, always half up.
    if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_THREE.contains(getCur_code())) {
      getAmt().setValue(result.setScale(3, BigDecimal.ROUND_HALF_UP));
    } else if (DefaultResourceProvider.CURRENCY_DECIMALPLACES_ZERO.contains(getCur_code())) {
      getAmt().setValue(result.setScale(0, BigDecimal.ROUND_HALF_UP));
    } else {
      getAmt().setValue(result.setScale(2, BigDecimal.ROUND_HALF_UP));
    }
    // The same rounded amount and currency are written into the baseline's net total, total and
    // transaction amount fields.
    getBaseLine().setTotal_net_amt(getAmt());
    getBaseLine().setTotal_net_cur_code(getCur_code());
    getBaseLine().setTotal_amt(getAmt());
    getBaseLine().setTotal_cur_code(getCur_code());
    getBaseLine().setTnx_amt(getAmt());
    getBaseLine().setTnx_cur_code(getCur_code());
  }

  /**
   * @return the advising bank
   */
  public final Bank getAdvising_bank() {
    return advising_bank;
  }

  /**
   * @return the baseline
   */
  public CounterpartyBaseLine getBaseLine() {
    return this.baseline;
  }

  /**
   * @return the counterparty narrative text
   */
  @Override
  public Narrative getBo_comment() {
    return bo_comment;
  }

  /**
   * @return the buyer bank
   */
  public Bank getBuyer_bank() {
    return buyer_bank;
  }

  /**
   * @return the narrative instructions text
   */
  @Override
  public Narrative getFree_format_text() {
    return free_format_text;
  }

  /**
   * @return the group id
   */
  public StringField getGroup_id() {
    // The group id is stored on the baseline, so it follows whichever baseline setBaseLine last
    // installed.
    return getBaseLine().getGroup_id();
  }

  /**
   * Bank accessors
   * 
   * @return the issuing bank
   */
  public CounterpartyBank getIssuing_bank() {
    return issuing_bank;
  }

  /**
   * @return the total liability currency
   */
  public StringField getLiab_cur_code() {
    // Maps onto the baseline's liability total currency code.
    return getBaseLine().getLiab_total_cur_code();
  }

  /**
   * @return the listOfAdjustments
   */
  public BulkDataSet getListOfAdjustments() {
    return listOfAdjustments;
  }

  /**
   * @return the listOfContacts
   */
  public BulkDataSet getListOfContacts() {
    return listOfContacts;
  }

  /**
   * @return the listOfFreightCharges
   */
  public BulkDataSet getListOfFreightCharges() {
    return listOfFreightCharges;
  }

  /**
   * @return the listOfIncoTerms
   */
  public BulkDataSet getListOfIncoTerms() {
    return listOfIncoTerms;
  }

  /**
   * @return the list of collaboration's line items
   */
  public final List getListOfItems() {
    // Returns the live list, so adding to it changes this file; retrieveFileFromTnx relies on
    // that.
    return listOfItems;
  }

  /**
   * @return the listOfPayments
   */
  public BulkDataSet getListOfPayments() {
    return listOfPayments;
  }

  /**
   * @return the listOfRoutingSummaries
   */
  public BulkDataSet getListOfRoutingSummaries() {
    return listOfRoutingSummaries;
  }

  /**
   * @return the listOfTaxes
   */
  public BulkDataSet getListOfTaxes() {
    return listOfTaxes;
  }

  /**
   * @return the listOfUserInfo
   */
  public BulkDataSet getListOfUserInfo() {
    return listOfUserInfo;
  }

  /**
   * @return a new instance of the counterparty baseline
   */
  public abstract CounterpartyBaseLine getNewBaseLineInstance();

  /**
   * @return a new instance of the counterparty baseline
   * @param IFLBaseLine the master baseline
   * @throws GTPException
   */
  public abstract CounterpartyBaseLine getNewBaseLineInstance(final MasterBaseLine IFLBaseLine) throws GTPException;

  /**
   * @return the seller bank
   */
  public final Bank getSeller_bank() {
    return seller_bank;
  }

  /**
   * @return the product
   */
  @Override
  public TransactionProduct getTransactionProduct() {
    // The baseline doubles as the transaction product, so this getter and setTransactionProduct
    // use the same field.
    return this.getBaseLine();
  }

  /**
   * @param refId reference id
   * @param tnxId transaction id
   * @throws GTPException
   */
  @Override
  public void retrieveFileFromTnx(final String refId, final String tnxId) throws GTPException {
    // The baseline is loaded first; line items are then appended to whatever the list already
    // holds rather than replacing it.
    this.getBaseLine().retrieveFromTnx(refId, tnxId);
    this.getListOfItems().addAll(CounterpartyLineItemFile.retrieveListOf(refId, tnxId));

    // The four banks are read from the same ref and tnx ids and told apart only by these codes,
    // one per bank role.
    this.getIssuing_bank().retrieveBankFromProductTnx(refId, tnxId, "01");
    this.getSeller_bank().retrieveBankFromProductTnx(refId, tnxId, "14");
    this.getBuyer_bank().retrieveBankFromProductTnx(refId, tnxId, "15");
    this.getAdvising_bank().retrieveBankFromProductTnx(refId, tnxId, "02");

    // One reference set is reused for every bulk set; clearing and refilling it before each load
    // keeps one set's conditions from reaching the next.
    BulkReferencesSet referenceSet = new BulkReferencesSet();

    referenceSet.clear();
    referenceSet.add(new BulkReference("ref_id", refId));
    referenceSet.add(new BulkReference("tnx_id", tnxId));
    this.getListOfContacts().retrieveListOf(referenceSet, "ctcprsn_id");

    referenceSet.clear();
    referenceSet.add(new BulkReference("ref_id", refId));
    referenceSet.add(new BulkReference("tnx_id", tnxId));
    this.getListOfPayments().retrieveListOf(referenceSet, "payment_id");

    referenceSet.clear();
    referenceSet.add(new BulkReference("ref_id", refId));
    referenceSet.add(new BulkReference("tnx_id", tnxId));
    this.getListOfIncoTerms().retrieveListOf(referenceSet, "inco_term_id");

    referenceSet.clear();
    referenceSet.add(new BulkReference("ref_id", refId));
    referenceSet.add(new BulkReference("tnx_id", tnxId));
    // The allowance_type entry narrows the shared allowance rows to adjustments; taxes and freight
    // charges below use "01" and "03".
    referenceSet.add(new BulkReference("allowance_type", "02"));
    this.getListOfAdjustments().retrieveListOf(referenceSet, "allowance_id");

    referenceSet.clear();
    referenceSet.add(new BulkReference("ref_id", refId));
    referenceSet.add(new BulkReference("tnx_id", tnxId));
    referenceSet.add(new BulkReference("allowance_type", "01"));
    this.getListOfTaxes().retrieveListOf(referenceSet, "allowance_id");

    referenceSet.clear();
    referenceSet.add(new BulkReference("ref_id", refId));
    referenceSet.add(new BulkReference("tnx_id", tnxId));
    referenceSet.add(new BulkReference("allowance_type", "03"));
    this.getListOfFreightCharges().retrieveListOf(referenceSet, "allowance_id");

    referenceSet.clear();
    referenceSet.add(new BulkReference("ref_id", refId));
    referenceSet.add(new BulkReference("tnx_id", tnxId));
    this.getListOfUserInfo().retrieveListOf(referenceSet, "user_info_id");

    referenceSet.clear();
    referenceSet.add(new BulkReference("ref_id", refId));
    referenceSet.add(new BulkReference("tnx_id", tnxId));
    this.getListOfRoutingSummaries().retrieveListOf(referenceSet, "transport_id");

    // Narratives are selected by type code, matching the codes save writes.
    this.getBo_comment().retrieveNarrativeFromTnx(refId, tnxId, "11");
    this.getFree_format_text().retrieveNarrativeFromTnx(refId, tnxId, "12");

    // The parent loads its own data last, after every counterparty part.
    super.retrieveFileFromTnx(refId, tnxId);
  }

  /**
   * 
   * @throws GTPException
   */
  @Override
  public void save() throws GTPException {
    // Kept once so the baseline, banks and narratives are all linked to the same transaction id
    // object.
    TransactionIdField tnxId = this.getTnx_id();

    // Link baseline to the transaction
    this.getBaseLine().setTnx_id(tnxId);

    // Link banks to the transaction
    this.getIssuing_bank().setRef_id(this.getRef_id());
    // Banks are stamped with this file's ref and tnx ids before they are saved further down.
    this.getIssuing_bank().setTnx_id(tnxId);

    this.getBuyer_bank().setRef_id(this.getRef_id());
    this.getBuyer_bank().setTnx_id(tnxId);

    this.getSeller_bank().setRef_id(this.getRef_id());
    this.getSeller_bank().setTnx_id(tnxId);

    this.getAdvising_bank().setRef_id(this.getRef_id());
    this.getAdvising_bank().setTnx_id(tnxId);

    // Holds this file's ref_id and tnx_id; each bulk set deletes the rows stored under them before
    // saving, so save replaces stored rows instead of adding to them.
    BulkReferencesSet references = new BulkReferencesSet();

    references.add(new BulkReference("ref_id", this.getRef_id().getValue()));
    references.add(new BulkReference("tnx_id", this.getTnx_id().getValue()));

    // The baseline is saved before the line items, which are synchronized with this file below.
    this.getBaseLine().saveIntoDB();

    // Stored line items for this ref and tnx are removed first; each current item is then
    // synchronized with this file and saved, so the stored items match the list exactly.
    CounterpartyLineItemFile.deletePrevious(this.getRef_id().getValue(), this.getTnx_id().getValue());
    for (final Iterator ite = this.getListOfItems().iterator(); ite.hasNext();) {
      final CounterpartyLineItemFile line = (CounterpartyLineItemFile) ite.next();
      line.synchronizeWithParent(this);
      line.save();
    }

    // Save banks
    this.getIssuing_bank().saveIntoDB();
    this.getSeller_bank().saveIntoDB();
    this.getBuyer_bank().saveIntoDB();
    this.getAdvising_bank().saveIntoDB();

    // Every contact gets this file's ref and tnx ids before the old rows are deleted and the
    // current ones saved; the same stamp, delete and save order repeats for each set below.
    for (final Iterator ite = this.getListOfContacts().iterator(); ite.hasNext();) {
      final ContactPerson tmp = (ContactPerson) ite.next();
      tmp.setRef_id(this.getRef_id());
      tmp.setTnx_id(this.getTnx_id());
    }
    this.getListOfContacts().delete(references);
    this.getListOfContacts().saveIntoDB();

    for (final Iterator ite = this.getListOfPayments().iterator(); ite.hasNext();) {
      final PaymentTerm tmp = (PaymentTerm) ite.next();
      tmp.setRef_id(this.getRef_id());
      tmp.setTnx_id(this.getTnx_id());
    }
    this.getListOfPayments().delete(references);
    this.getListOfPayments().saveIntoDB();

    for (final Iterator ite = this.getListOfIncoTerms().iterator(); ite.hasNext();) {
      final IncoTerm tmp = (IncoTerm) ite.next();
      tmp.setRef_id(this.getRef_id());
      tmp.setTnx_id(this.getTnx_id());
    }
    this.getListOfIncoTerms().delete(references);
    this.getListOfIncoTerms().saveIntoDB();

    for (final Iterator ite = this.getListOfAdjustments().iterator(); ite.hasNext();) {
      final Allowance tmp = (Allowance) ite.next();
      tmp.setRef_id(this.getRef_id());
      tmp.setTnx_id(this.getTnx_id());
    }
    // An allowance_type of "02" is added to the shared references here, so this delete is narrowed
    // to adjustments.
    this.getListOfAdjustments().delete(references.add(new BulkReference("allowance_type", "02")));
    this.getListOfAdjustments().saveIntoDB();

    // The adjustment type is removed before taxes add their own, so the tax delete is not also
    // filtered by "02"; the same removal follows taxes and freight charges.
    references.remove("allowance_type");
    for (final Iterator ite = listOfTaxes.iterator(); ite.hasNext();) {
      final Allowance tmp = (Allowance) ite.next();
      tmp.setRef_id(this.getRef_id());
      tmp.setTnx_id(this.getTnx_id());
    }
    this.getListOfTaxes().delete(references.add(new BulkReference("allowance_type", "01")));
    this.getListOfTaxes().saveIntoDB();

    references.remove("allowance_type");
    for (final Iterator ite = this.getListOfFreightCharges().iterator(); ite.hasNext();) {
      final Allowance tmp = (Allowance) ite.next();
      tmp.setRef_id(this.getRef_id());
      tmp.setTnx_id(this.getTnx_id());
    }
    this.getListOfFreightCharges().delete(references.add(new BulkReference("allowance_type", "03")));
    this.getListOfFreightCharges().saveIntoDB();

    references.remove("allowance_type");
    for (final Iterator ite = this.getListOfUserInfo().iterator(); ite.hasNext();) {
      final UserInfo tmp = (UserInfo) ite.next();
      tmp.setRef_id(this.getRef_id());
      tmp.setTnx_id(this.getTnx_id());
    }
    // After the removal above, references again holds only ref_id and tnx_id, which is all user
    // info and routing summaries are keyed by.
    this.getListOfUserInfo().delete(references);
    this.getListOfUserInfo().saveIntoDB();

    for (final Iterator ite = this.getListOfRoutingSummaries().iterator(); ite.hasNext();) {
      final Transport tmp = (Transport) ite.next();
      tmp.setRef_id(this.getRef_id());
      tmp.setTnx_id(this.getTnx_id());
    }
    this.getListOfRoutingSummaries().delete(references);
    this.getListOfRoutingSummaries().saveIntoDB();

    this.getBo_comment().setRef_id(this.getRef_id());
    this.getBo_comment().setTnx_id(tnxId);
    // The type code is set just before saving so this narrative is stored under the code
    // retrieveFileFromTnx reads it by.
    this.getBo_comment().getType_code().setValue("11");
    this.getBo_comment().saveIntoDB();

    this.getFree_format_text().setRef_id(this.getRef_id());
    this.getFree_format_text().setTnx_id(tnxId);
    // The instructions narrative uses code "12", keeping it apart from the comment stored with
    // "11".
    this.getFree_format_text().getType_code().setValue("12");
    this.getFree_format_text().saveIntoDB();
  }

  /**
   * Advising bank accessor
   * 
   * @param seller_bank the advising bank to set
   */
  public final void setAdvising_bank(CounterpartyBank seller_bank) {
    this.advising_bank = seller_bank;
  }

  /**
   * Counterparty data model instance
   * 
   * @param baseline the baseline to set
   */
  public void setBaseLine(CounterpartyBaseLine baseline) {
    this.baseline = baseline;
  }

  /**
   * Counterparty narrative text
   * 
   * @param bo_comment the counterparty narrative text to set
   */
  @Override
  public void setBo_comment(Narrative bo_comment) {
    try {
      // The argument is copied into a new CounterpartyNarrative; this setter declares no checked
      // exception, so any failure is rethrown as IllegalStateException with the cause kept.
      this.bo_comment = new CounterpartyNarrative(bo_comment);
    } catch (final Exception e) {
      throw new IllegalStateException("unable to set counterparty narrative text.", e);
    }
  }

  /**
   * Buyer bank
   * 
   * @param bank the buyer bank to set
   */
  public void setBuyer_bank(CounterpartyBank bank) {
    this.buyer_bank = bank;
  }

  /**
   * Narrative instructions text
   * 
   * @param free_format_text the narrative instructions text to set
   */
  @Override
  public void setFree_format_text(Narrative free_format_text) {
    try {
      // Same copy and rethrow as setBo_comment, for the instructions narrative.
      this.free_format_text = new CounterpartyNarrative(free_format_text);
    } catch (final Exception e) {
      throw new IllegalStateException("unable to set counterparty narrative text.", e);
    }
  }

  /**
   * 
   * @param group_id the group id to be set
   */
  public void setGroup_id(StringField group_id) {
    // Writes through to the baseline, like getGroup_id reads from it.
    getBaseLine().setGroup_id(group_id);
  }

  /**
   * Bank
   * 
   * @param bank the issuing bank to set
   */
  public void setIssuing_bank(CounterpartyBank bank) {
    this.issuing_bank = bank;
  }

  /**
   * Total liability currency code
   * 
   * @param cur_code the total liability currency code to set
   */
  public void setLiab_cur_code(CurrencyField cur_code) {
    // Writes the baseline's liability total currency code, the field getLiab_cur_code reads.
    getBaseLine().setLiab_total_cur_code(cur_code);
  }

  /**
   * @param listOfAdjustments the listOfAdjustments to set
   */
  public void setListOfAdjustments(BulkDataSet listOfAdjustments) {
    this.listOfAdjustments = listOfAdjustments;
  }

  /**
   * @param listOfContacts the listOfContacts to set
   */
  public void setListOfContacts(BulkDataSet listOfContacts) {
    this.listOfContacts = listOfContacts;
  }

  /**
   * @param listOfFreightCharges the listOfFreightCharges to set
   */
  public void setListOfFreightCharges(BulkDataSet listOfFreightCharges) {
    this.listOfFreightCharges = listOfFreightCharges;
  }

  /**
   * @param listOfIncoTerms the listOfIncoTerms to set
   */
  public void setListOfIncoTerms(BulkDataSet listOfIncoTerms) {
    this.listOfIncoTerms = listOfIncoTerms;
  }

  /**
   * @param listOfItems the line items to add
   */
  public final void setListOfItems(List listOfItems) {
    // Appends to the existing list rather than replacing it, so calling this twice keeps both sets
    // of items; a null list makes addAll throw NullPointerException.
    this.listOfItems.addAll(listOfItems);
  }

  /**
   * @param listOfPayments the listOfPayments to set
   */
  public void setListOfPayments(BulkDataSet listOfPayments) {
    this.listOfPayments = listOfPayments;
  }

  /**
   * @param listOfRoutingSummaries the listOfRoutingSummaries to set
   */
  public void setListOfRoutingSummaries(BulkDataSet listOfRoutingSummaries) {
    this.listOfRoutingSummaries = listOfRoutingSummaries;
  }

  /**
   * @param listOfTaxes the listOfTaxes to set
   */
  public void setListOfTaxes(BulkDataSet listOfTaxes) {
    this.listOfTaxes = listOfTaxes;
  }

  /**
   * @param listOfUserInfo the listOfUserInfo to set
   */
  public void setListOfUserInfo(BulkDataSet listOfUserInfo) {
    this.listOfUserInfo = listOfUserInfo;
  }

  /**
   * @param mainBank the mainBank to set
   */
  public void setMain_bank(CounterpartyBank mainBank) {
    // There is no separate main bank field: this replaces the issuing bank.
    this.issuing_bank = mainBank;
  }

  /**
   * @param seller_bank the seller bank to set
   */
  public final void setSeller_bank(CounterpartyBank seller_bank) {
    this.seller_bank = seller_bank;
  }

  /**
   * @param transactionProduct the product to set
   */
  @Override
  public void setTransactionProduct(TransactionProduct transactionProduct) {
    // Any product that is not a CounterpartyBaseLine makes the cast throw ClassCastException; null
    // passes the cast and clears the baseline.
    this.setBaseLine((CounterpartyBaseLine) transactionProduct);
  }
}
