/*
 * Models one transaction file of product code SR whose transaction product is an
 * ExportLetterOfCredit header, with up to six banks chosen by role code and a set of narratives
 * chosen by type code. A file starts empty, is copied from a MasterStandbyReceivedFile, or is
 * parsed from XML through fillFileWith. It is then loaded with retrieveFileFromTnx, written with
 * save, removed with delete, rendered with toXML and checked by two validators in turn.
 * fillFileWith and retrieveFileFromTnx use the same role and type codes, except that type 48 is
 * read only by retrieveFileFromTnx. Several components are read, saved or deleted only when
 * DefaultResourceProvider.isSwift2018Enabled() is true, but fillFileWith assigns them whatever
 * that setting is. Each method handles its components before making the matching
 * TransactionProductFile call, except save, which calls super.save first.
 */
package com.oblatro.portal.product.sr.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.product.validator.SRValidatorService;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends TransactionProductFile with an ExportLetterOfCredit as its transaction product. The
 * advising bank, role 02, also serves as the main bank.
 */
public class StandbyReceivedFile extends TransactionProductFile {
	
	/**
	 * Used only to log a failure to close a statement in deletePreviousCrossReferences.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(StandbyReceivedFile.class);
  /**
   * getTransactionProduct returns this header. fillFileWith copies its branch code and ref id onto
   * each incoming bank and narrative, so it must be replaced before those loops run.
   */
  private ExportLetterOfCredit exportLetterOfCredit = new ExportLetterOfCredit();
  /**
   * Banks are matched by role code: 01 for this one, 02 advising, 04 credit available with, 03
   * advise thru, 05 drawee details and 17 requested confirmation party. fillFileWith and
   * retrieveFileFromTnx use the same codes.
   */
  private Bank issuing_bank = new Bank();
  private Bank advising_bank = new Bank();
  private Bank credit_available_with_bank = new Bank();
  private Bank drawee_details_bank = new Bank();
  private Bank advise_thru_bank = new Bank();
  /**
   * Role 17. It is read and stamped only under SWIFT 2018. save also skips it when the header's
   * req_conf_party_flag equals "Advising Bank", ignoring case.
   */
  private Bank requested_confirmation_party = new Bank();
  /**
   * Narratives are matched by type code: goods 01, documents required 02, additional instructions
   * 03, charges 04, additional amount 05, payment instructions 06, period presentation 07,
   * shipment period 08, sender to receiver 09 and full details 10.
   */
  private Narrative narrative_goods = new Narrative();
  private Narrative narrative_documents_required = new Narrative();
  private Narrative narrative_additional_instructions = new Narrative();
  private Narrative narrative_special_beneficiary = new Narrative();
  private Narrative narrative_special_recvbank = new Narrative();
  private Narrative narrative_charges = new Narrative();
  private Narrative narrative_additional_amount = new Narrative();
  private Narrative narrative_payment_instructions = new Narrative();
  private Narrative narrative_period_presentation = new Narrative();
  private Narrative narrative_shipment_period = new Narrative();
  private Narrative narrative_sender_to_receiver = new Narrative();
  private Narrative narrative_full_details = new Narrative();
  /**
   * Types 11, 12 and 20 for these three. The master copy constructor leaves bo_comment and
   * free_format_text empty and does not assign return_comments, so it keeps its empty initial
   * value.
   */
  private Narrative bo_comment = new Narrative();
  private Narrative free_format_text = new Narrative();
  private Narrative return_comments = new Narrative();

  /**
   * Takes the ref id, tnx id and product code twice, in slots 1 to 3 and 4 to 6. A row therefore
   * matches whether this transaction is its parent or its child.
   */
  private static final String SQL_DELETE_CROSS_REFERENCE_TNX = "DELETE FROM GTP_PRODUCT_CROSS_REF_TNX WHERE  ((ref_id = ? and tnx_id = ? and product_code = ?)  or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) and type_code not in('01','04','03','09')";

  /**
   * A public field of width 25 with its own accessors. save tests the flag held by the export
   * letter of credit header, not this one.
   */
  public StringField req_conf_party_flag = new StringField(25);
  /**
   * Type 42. It is handled as a SWIFT 2018 field everywhere except fillFileWith. save also gives
   * it the ref id, branch code and company id.
   */
  private Narrative narrative_amend_charges_other = new Narrative();


	// SWIFT 2018
  // Legacy SWIFT fields
	private Narrative narrative_legacy_partial_shipment = new Narrative();
	/**
	 * The legacy narratives use types 43 (the one above), 44, 45 and 46. Like type 42, they are
	 * read, stamped, saved and deleted only under SWIFT 2018, and toXML always renders them
	 * through their own toXML.
	 */
	private Narrative narrative_legacy_tran_shipment = new Narrative();
	private Narrative narrative_legacy_period_of_presentation = new Narrative();
	private Narrative narrative_legacy_max_credit_amount = new Narrative();
	
	/**
	 * The master narratives are filled only through their setters. toXML writes their text values
	 * under narrative_master_* tags. No load, save or delete path in this file touches them.
	 */
	private Narrative narrative_goods_master = new Narrative();
	private Narrative narrative_documents_master = new Narrative();
	private Narrative narrative_additional_instructions_master = new Narrative();
	private Narrative narrative_special_beneficiary_master = new Narrative();
	private Narrative narrative_special_recvbank_master = new Narrative();	

  /**
   * Only the product code is set. Every other component keeps the empty object from its field
   * initializer.
   */
  public StandbyReceivedFile() {
    getProduct_code().setValue("SR");
  }

  /**
   * Wraps each master component in a new object through that type's one-argument constructor, so
   * this file never holds the master's own instances in these fields.
   */
  public StandbyReceivedFile(final MasterStandbyReceivedFile masterFile) throws GTPException {
    this();

    this.exportLetterOfCredit = new ExportLetterOfCredit(masterFile.getExportLetterOfCredit());
    this.issuing_bank         = new Bank(masterFile.getIssuing_bank());
    this.advising_bank        = new Bank(masterFile.getAdvising_bank());
    this.credit_available_with_bank   = new Bank(masterFile.getCredit_available_with_bank());
    this.drawee_details_bank  = new Bank(
                                        masterFile.getDrawee_details_bank()
                                        );

    this.advise_thru_bank     = new Bank(masterFile.getAdvise_thru_bank());

    this.narrative_additional_amount  = new Narrative(
                                                     masterFile.getNarrative_additional_amount()
                                                     );

    this.narrative_additional_instructions = new Narrative(
                                                          masterFile.getNarrative_additional_instructions()
                                                          );

    this.narrative_charges                  = new Narrative(masterFile.getNarrative_charges());
    this.narrative_documents_required       = new Narrative(masterFile.getNarrative_documents_required());
    this.narrative_goods                    = new Narrative(masterFile.getNarrative_goods());
    this.narrative_payment_instructions     = new Narrative(masterFile.getNarrative_payment_instructions());
    this.narrative_period_presentation      = new Narrative(masterFile.getNarrative_period_presentation());
    this.narrative_sender_to_receiver       = new Narrative(masterFile.getNarrative_sender_to_receiver());
    this.narrative_shipment_period          = new Narrative(masterFile.getNarrative_shipment_period());
    this.narrative_full_details             = new Narrative(masterFile.getNarrative_full_details());

    // Set to fresh empty objects rather than copied, so back-office comment and free format text
    // never carry over from the master.
    this.bo_comment       = new Narrative();
    this.free_format_text = new Narrative();

    // The SWIFT 2018 components are copied only when that mode is on. Otherwise they stay as the
    // empty objects from their initializers.
    if (DefaultResourceProvider.isSwift2018Enabled()) {
      this.requested_confirmation_party         = new Bank(masterFile.getRequested_confirmation_party());
      this.narrative_special_beneficiary        = new Narrative(
                                                               masterFile.getNarrative_special_beneficiary()
                                                               );
      this.narrative_special_recvbank           = new Narrative(
                                                               masterFile.getNarrative_special_recvbank()
                                                               );
      this.narrative_amend_charges_other        = new Narrative(
                                                               masterFile.getNarrative_amend_charges_other()
                                                               );
      this.narrative_legacy_partial_shipment       = new Narrative(
                                                                  masterFile.getNarrative_legacy_partial_shipment()
                                                                  );

      this.narrative_legacy_tran_shipment          = new Narrative(
                                                                  masterFile.getNarrative_legacy_tran_shipment()
                                                                  );

      this.narrative_legacy_period_of_presentation    = new Narrative(
                                                                     masterFile.getNarrative_legacy_period_of_presentation()
                                                                     );

      this.narrative_legacy_max_credit_amount         = new Narrative(
                                                                     masterFile.getNarrative_legacy_max_credit_amount()
                                                                     );
    }

    // Each master charge becomes a new Charge appended to the inherited list, so charges already
    // in the list stay. An element that is not a MasterCharge throws ClassCastException.
    for (Iterator ite = masterFile.getListOfCharges().iterator(); ite.hasNext();) {
      final MasterCharge masterCharge = (MasterCharge) ite.next();
      this.getListOfCharges().add(new Charge(masterCharge));
    }
  }

  /**
   * Parses the XML with the stylesheet resource STYLESHEET_EL_SAVE_URL and the given language into
   * a map keyed by class name. It fills this file from that map, then loads the validation steps
   * for the file's ref and tnx ids.
   */
  public StandbyReceivedFile(
                            final String xmlString,
                            final String language
                            ) throws GTPException {
    this();

    final Map bulkObjects;
    try {
      bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
          PortalResources.getResource(
                                     URLAliasesResourceProvider.STYLESHEET_EL_SAVE_URL
                                     ),
          language
                                                    );
    } catch (IOException ioe) {
      // An IOException from parsing is rethrown wrapped in GTPException, and the file is then
      // never filled.
      throw new GTPException(ioe);
    }
    fillFileWith(bulkObjects);

    // Must come after fillFileWith, because it reads this file's ref and tnx ids as they stand
    // once the fill has run.
    retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());
  }

  /**
   * Double dispatch: the visitor overload is picked from the static type of this, so the visitor's
   * StandbyReceivedFile method runs.
   */
  @Override
public void accept(final FileVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Deletes the previous records of the header, each bank and each narrative, then runs the
   * inherited delete. SWIFT 2018 components are deleted only when that mode is on. The master
   * narratives, delivery-to and transfer conditions are not touched.
   */
  @Override
public void delete() throws GTPException {

    this.exportLetterOfCredit.deletePrevious();
    this.issuing_bank.deletePrevious();
    this.advising_bank.deletePrevious();
    this.credit_available_with_bank.deletePrevious();
    this.drawee_details_bank.deletePrevious();
    this.advise_thru_bank.deletePrevious();
    this.narrative_additional_amount.deletePrevious();
    this.narrative_additional_instructions.deletePrevious();

    if (DefaultResourceProvider.isSwift2018Enabled()) {
      this.requested_confirmation_party.deletePrevious();
      this.narrative_special_beneficiary.deletePrevious();
      this.narrative_special_recvbank.deletePrevious();
      this.narrative_amend_charges_other.deletePrevious();
      this.narrative_legacy_partial_shipment     .deletePrevious();
      this.narrative_legacy_tran_shipment        .deletePrevious();
      this.narrative_legacy_period_of_presentation     .deletePrevious();
      this.narrative_legacy_max_credit_amount    .deletePrevious();
    }

    this.narrative_charges.deletePrevious();
    this.narrative_documents_required.deletePrevious();
    this.narrative_goods.deletePrevious();
    this.narrative_payment_instructions.deletePrevious();
    this.narrative_period_presentation.deletePrevious();
    this.narrative_sender_to_receiver.deletePrevious();
    this.narrative_shipment_period.deletePrevious();
    this.narrative_full_details.deletePrevious();
    this.bo_comment.deletePrevious();
    this.free_format_text.deletePrevious();
    this.return_comments.deletePrevious();

    super.delete();
  }

  /**
   * Deletes the cross references of this transaction, except those of type 01, 04, 03 and 09,
   * then sets or resets the child transaction id of the type 01 cross references
   * depending on the product status code.
   *
   * @see com.oblatro.portal.product.util.TransactionProductFile#deletePreviousCrossReferences()
   */

  @Override
public void deletePreviousCrossReferences() throws GTPException {
    // Both start as null so the finally block can tell what needs closing. If getConnection
    // throws, releaseConnection is still called, with con still null.
    Connection con = null;
    PreparedStatement preparedStmt = null;

    StringBuilder statement = null;

    try {
      // now we remove all the referenced transactions
      con = PoolBrokerService.getConnection();
      // One builder is reused for whichever update follows, and it is emptied before use.
      statement = new StringBuilder();
      preparedStmt = con.prepareStatement(SQL_DELETE_CROSS_REFERENCE_TNX);

      // Slots 1 to 3 serve the parent-side test and 4 to 6 the child-side test, with the same
      // three values.
      preparedStmt.setString(1, getRef_id().getValue());
      preparedStmt.setString(2, getTnx_id().getValue());
      preparedStmt.setString(3, getProduct_code().getValue());
      preparedStmt.setString(4, getRef_id().getValue());
      preparedStmt.setString(5, getTnx_id().getValue());
      preparedStmt.setString(6, getProduct_code().getValue());

      // Runs the delete and closes the statement at once, so the variable can hold the next
      // statement.
      preparedStmt.executeUpdate();
      preparedStmt.close();

      // Setting child tnx id when the product status code is 08, 32, 06 or 82
      statement.setLength(0);
      // Applies to type 01 rows where this transaction is the parent. For tnx id T7, each such row
      // gets CHILD_TNX_ID T7, which links it to this transaction.
      if ("08".equals(getProd_stat_code().getValue()) ||
          "32".equals(getProd_stat_code().getValue()) ||
          "06".equals(getProd_stat_code().getValue()) ||
          "82".equals(getProd_stat_code().getValue())) {
        // The type code 01 is written into the SQL text itself. Only the id values are bound.
        statement.append("update ")
          .append("GTP_PRODUCT_CROSS_REF_TNX")
          .append(" set CHILD_TNX_ID=? ")
          .append(" where ")
          .append(" (ref_id = ? and tnx_id = ? and product_code = ?) ")
          .append("and type_code ='").append("01").append("'");

        preparedStmt = con.prepareStatement(statement.toString());
        // The binding order differs from the delete. Slot 1 is the new child tnx id, and slots 2
        // to 4 are ref id, tnx id and product code for the row test.
        preparedStmt.setString(1, getTnx_id().getValue());
        preparedStmt.setString(2, getRef_id().getValue());
        preparedStmt.setString(3, getTnx_id().getValue());
        preparedStmt.setString(4, getProduct_code().getValue());
        preparedStmt.executeUpdate();
        preparedStmt.close();
      } else { // Resetting child tnx id
        // Any other status except 34 clears CHILD_TNX_ID on type 01 rows on either side. Status 34
        // leaves those rows untouched. Examples: status 82 sets the link, 34 changes nothing, and
        // 03 clears it.
        if (!"34".equals(getProd_stat_code().getValue())) {
          statement.append("update ")
            .append("GTP_PRODUCT_CROSS_REF_TNX")
            .append(" set CHILD_TNX_ID=null ")
            .append(" where ")
            .append(" ((ref_id = ? and tnx_id = ? and product_code = ?) ")
            .append(" or (child_ref_id = ? and child_tnx_id = ? and child_product_code = ?)) ")
            .append("and type_code ='")
            .append("01").append("'");
          preparedStmt = con.prepareStatement(statement.toString());
          preparedStmt.setString(1, getRef_id().getValue());
          preparedStmt.setString(2, getTnx_id().getValue());
          preparedStmt.setString(3, getProduct_code().getValue());
          preparedStmt.setString(4, getRef_id().getValue());
          preparedStmt.setString(5, getTnx_id().getValue());
          preparedStmt.setString(6, getProduct_code().getValue());
          preparedStmt.executeUpdate();
          preparedStmt.close();
        }
      }
      // Cleared after each explicit close so the finally block does not close it again on success.
      // If a later prepare fails, finally closes the statement that was already closed, and JDBC
      // treats that as having no effect.
      preparedStmt = null;

    } catch (Exception e) {
      throw new GTPException("unable to delete Previous CrossReferences", e);
    } finally {
      // A close error is only logged, so the connection release below still runs.
      if (preparedStmt != null) {
        try {
          preparedStmt.close();
        } catch (Exception ee) {
        	LOG.error("Ignoring the exception", ee);
        }
      }
      // Hands the connection back to PoolBrokerService on every path, success or failure.
      PoolBrokerService.releaseConnection(con);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.oblatro.portal.product.util.TransactionProductFile#fillFileWith(java.util.Map)
   */
  @Override
public void fillFileWith(final Map bulkObjects) throws GTPException {

    // Only the first ExportLetterOfCredit in the list is taken, and an empty list throws
    // NoSuchElementException. If the key is missing, the current header stays, and its branch code
    // and ref id are what the banks and narratives receive.
    List exportLetterOfCreditSet;
    if ((exportLetterOfCreditSet = (List) bulkObjects.get(
                                                         "com.oblatro.portal.product.el.common.ExportLetterOfCredit"
                                                         )) != null) {
      this.exportLetterOfCredit = (ExportLetterOfCredit) exportLetterOfCreditSet.iterator()
                                    .next();
    }

    // The product code is forced back to SR before the loops and before the inherited fill at the
    // end.
    getProduct_code().setValue("SR");

    Bank tmpBank;
    // The map must hold a Bank list, or this loop throws NullPointerException. Each bank gets the
    // header's branch code and ref id, then replaces the field for its role. A later bank with the
    // same role wins, and unknown roles are dropped.
    for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Bank"))
           .iterator(); ite.hasNext();) {
      tmpBank = (Bank) ite.next();
      tmpBank.setBrch_code(this.exportLetterOfCredit.getBrch_code());
      tmpBank.setRef_id(this.exportLetterOfCredit.getRef_id());
      // Example: banks with roles 02, 17 and 99 become the advising bank, the requested
      // confirmation party, and nothing. Role 17 is assigned whatever the SWIFT 2018 setting is.
      if (tmpBank.getRole_code().getValue().equals("01")) {
        this.issuing_bank = tmpBank;
      } else if (tmpBank.getRole_code().getValue().equals("02")) {
        this.advising_bank = tmpBank;
      } else if (tmpBank.getRole_code().getValue().equals("04")) {
        this.credit_available_with_bank = tmpBank;
      } else if (tmpBank.getRole_code().getValue().equals("03")) {
        this.advise_thru_bank = tmpBank;
      } else if (tmpBank.getRole_code().getValue().equals("05")) {
        this.drawee_details_bank = tmpBank;
      } else if (tmpBank.getRole_code().getValue().equals("17")) {
        this.requested_confirmation_party = tmpBank;
      }
    }

    Narrative tmpNarrative;
    // This loop likewise needs a Narrative list, or it throws NullPointerException. Each narrative
    // gets the header's branch code and ref id and is routed by type code, with the last one
    // winning for each type.
    for (Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.product.common.Narrative"))
           .iterator(); ite.hasNext();) {
      tmpNarrative = (Narrative) ite.next();
      tmpNarrative.setBrch_code(this.exportLetterOfCredit.getBrch_code());
      tmpNarrative.setRef_id(this.exportLetterOfCredit.getRef_id());
      // A narrative whose type code value is null throws here at the first test, before the
      // null-safe "20".equals form further down. Unknown codes, including 48, are dropped.
      if (tmpNarrative.getType_code().getValue().equals("05")) {
        this.narrative_additional_amount = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("03")) {
        this.narrative_additional_instructions = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("04")) {
        this.narrative_charges = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("02")) {
        this.narrative_documents_required = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("01")) {
        this.narrative_goods = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("06")) {
        this.narrative_payment_instructions = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("07")) {
        this.narrative_period_presentation = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("09")) {
        this.narrative_sender_to_receiver = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("08")) {
        this.narrative_shipment_period = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("10")) {
        this.narrative_full_details = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("11")) {
        this.bo_comment = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("12")) {
        this.free_format_text = tmpNarrative;
      } else if ("20".equals(tmpNarrative.getType_code().getValue())) {
        this.return_comments = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("40")) {
        // Types 40 to 46 are assigned regardless of the SWIFT 2018 flag, while save, delete and
        // retrieveFileFromTnx handle them only when the flag is on.
        this.narrative_special_beneficiary = tmpNarrative;
      } else if (tmpNarrative.getType_code().getValue().equals("41")) {
        this.narrative_special_recvbank = tmpNarrative;
      } else if ("42".equals(tmpNarrative.getType_code().getValue())) {
        this.narrative_amend_charges_other = tmpNarrative;
      } else if ("43".equals(tmpNarrative.getType_code().getValue())) {
        this.narrative_legacy_partial_shipment = tmpNarrative;
      } else if ("44".equals(tmpNarrative.getType_code().getValue())) {
        this.narrative_legacy_tran_shipment = tmpNarrative;
      } else if ("45".equals(tmpNarrative.getType_code().getValue())) {
        this.narrative_legacy_period_of_presentation = tmpNarrative;

      } else if ("46".equals(tmpNarrative.getType_code().getValue())) {
        this.narrative_legacy_max_credit_amount = tmpNarrative;
      }

    }

    // The inherited fill runs last, after the header, banks and narratives have been replaced.
    super.fillFileWith(bulkObjects);
  }

  /**
   * @return returns the advise_thru_bank.
   */
  public Bank getAdvise_thru_bank() {
    // Role 03 bank.
    return this.advise_thru_bank;
  }

  /**
   * @return returns the advising_bank.
   */
  public Bank getAdvising_bank() {
    // Role 02 bank, the same object getMain_bank returns.
    return this.advising_bank;
  }

  /**
   * @return returns the bo_comment.
   */
  @Override
public Narrative getBo_comment() {
    // Type 11 narrative. The master copy constructor starts it empty.
    return this.bo_comment;
  }

  /**
   * @return returns the credit_available_with_bank.
   */
  public Bank getCredit_available_with_bank() {
    // Role 04 bank.
    return this.credit_available_with_bank;
  }

  /**
   * @return returns the drawee_details_bank.
   */
  public Bank getDrawee_details_bank() {
    // Role 05 bank.
    return this.drawee_details_bank;
  }

  /**
   * @return returns the exportLetterOfCredit.
   */
  public ExportLetterOfCredit getExportLetterOfCredit() {
    // The same object getTransactionProduct returns.
    return this.exportLetterOfCredit;
  }

  /**
   * @return returns the free_format_text.
   */
  @Override
public Narrative getFree_format_text() {
    // Type 12 narrative. The master copy constructor starts it empty.
    return this.free_format_text;
  }

  /**
   * @return returns the goods.
   */
  public Narrative getGoods() {
    // Returns the same type 01 narrative as getNarrative_goods.
    return this.narrative_goods;
  }

  /**
   * @return returns the issuing_bank.
   */
  public Bank getIssuing_bank() {
    // Role 01 bank.
    return this.issuing_bank;
  }

  /**
   * @return returns the main_bank as advising_bank.
   */
  @Override
public Bank getMain_bank() {
    // The advising bank serves as main bank, so setMain_bank and setAdvising_bank replace the same
    // field.
    return this.advising_bank;
  }

  /**
   * @return returns the main_bank role code as advising bank.
   */
  @Override
public String getMain_bank_role_code() {
    // Matches the role code that fillFileWith and retrieveFileFromTnx use for the advising bank.
    return "02";
  }

  /**
   * @return returns the narrative_additional_amount.
   */
  public Narrative getNarrative_additional_amount() {
    // Type 05 narrative.
    return this.narrative_additional_amount;
  }

  /**
   * @return returns the narrative_additional_instructions.
   */
  public Narrative getNarrative_additional_instructions() {
    // Type 03 narrative.
    return this.narrative_additional_instructions;
  }

  public Narrative getNarrative_amend_charges_other() {
    // Type 42 narrative.
    return this.narrative_amend_charges_other;
  }

  /**
   * @return returns the narrative_charges.
   */
  public Narrative getNarrative_charges() {
    // Type 04 narrative.
    return this.narrative_charges;
  }

  /**
   * @return returns the narrative_documents_required.
   */
  public Narrative getNarrative_documents_required() {
    // Type 02 narrative.
    return this.narrative_documents_required;
  }

  /**
   * @return returns the narrative_full_details.
   */
  public Narrative getNarrative_full_details() {
    // Type 10 narrative.
    return this.narrative_full_details;
  }

  public Narrative getNarrative_goods() {
    // Type 01 narrative, also returned by getGoods.
    return this.narrative_goods;
  }

  /**
   * @return returns the narrative_payment_instructions.
   */
  public Narrative getNarrative_payment_instructions() {
    // Type 06 narrative.
    return this.narrative_payment_instructions;
  }

  /**
   * @return returns the narrative_period_presentation.
   */
  public Narrative getNarrative_period_presentation() {
    // Type 07 narrative.
    return this.narrative_period_presentation;
  }

  /**
   * @return returns the narrative_sender_to_receiver.
   */
  public Narrative getNarrative_sender_to_receiver() {
    // Type 09 narrative.
    return this.narrative_sender_to_receiver;
  }

  /**
   * @return returns the narrative_shipment_period.
   */
  public Narrative getNarrative_shipment_period() {
    // Type 08 narrative.
    return this.narrative_shipment_period;
  }

  /**
   * Type 40 narrative, read and saved only under SWIFT 2018.
   */
  public Narrative getNarrative_special_beneficiary() {
    return this.narrative_special_beneficiary;
  }

  /**
   * Type 41 narrative, read and saved only under SWIFT 2018.
   */
  public Narrative getNarrative_special_recvbank() {
    return this.narrative_special_recvbank;
  }

  /**
   * Returns this file's own flag, not the one save reads from the header.
   */
  public StringField getReq_conf_party_flag() {
    return this.req_conf_party_flag;
  }

  /**
   * @return returns the requested_confirmation_party.
   */
  public Bank getRequested_confirmation_party() {
    // Role 17 bank.
    return this.requested_confirmation_party;
  }

  /**
   * Types 43, 44, 45 and 46 in the order of these four getters.
   */
  public Narrative getNarrative_legacy_partial_shipment() {
    return narrative_legacy_partial_shipment;
  }

  public Narrative getNarrative_legacy_tran_shipment() {
    return narrative_legacy_tran_shipment;
  }

  public Narrative getNarrative_legacy_period_of_presentation() {
    return narrative_legacy_period_of_presentation;
  }

  public Narrative getNarrative_legacy_max_credit_amount() {
    return narrative_legacy_max_credit_amount;
  }

  /**
   * @return returns the return_comments.
   */
  @Override
public Narrative getReturn_comments() {
    // Type 20 narrative. save stamps it with the ref id, tnx id, branch code and company id.
    return this.return_comments;
  }

  @Override
public TransactionProduct getTransactionProduct() {
    // The header is the transaction product. setTransactionProduct stores it back through a cast.
    return this.getExportLetterOfCredit();
  }

  /**
   * Loads the header, then each bank by role code and each narrative by type code for the given
   * ids, and then the inherited parts. Role 17 and types 40 to 48 are read only under SWIFT 2018.
   */
  @Override
public void retrieveFileFromTnx(
                               final String referenceId,
                               final String transactionId
                               ) throws GTPException {
    this.exportLetterOfCredit.retrieveFromTnx(referenceId, transactionId);
    this.issuing_bank.retrieveBankFromProductTnx(referenceId, transactionId, "01");
    this.advising_bank.retrieveBankFromProductTnx(referenceId, transactionId, "02");
    this.credit_available_with_bank.retrieveBankFromProductTnx(referenceId,
                                                               transactionId,
                                                               "04"
                                                              );

    this.drawee_details_bank.retrieveBankFromProductTnx(referenceId, transactionId, "05");
    this.advise_thru_bank.retrieveBankFromProductTnx(referenceId, transactionId, "03");
    if (DefaultResourceProvider.isSwift2018Enabled()) {
      this.requested_confirmation_party.retrieveBankFromProductTnx(referenceId,
                                                                   transactionId,
                                                                   "17"
                                                                  );
    }
    this.narrative_goods.retrieveNarrativeFromTnx(referenceId, transactionId, "01");
    this.narrative_documents_required.retrieveNarrativeFromTnx(referenceId,
                                                               transactionId,
                                                               "02"
                                                              );

    this.narrative_additional_instructions.retrieveNarrativeFromTnx(referenceId,
                                                                    transactionId,
                                                                    "03"
                                                                   );

    this.narrative_charges.retrieveNarrativeFromTnx(referenceId, transactionId, "04");
    this.narrative_additional_amount.retrieveNarrativeFromTnx(referenceId,
                                                              transactionId,
                                                              "05"
                                                             );

    this.narrative_payment_instructions.retrieveNarrativeFromTnx(referenceId,
                                                                 transactionId,
                                                                 "06"
                                                                );

    this.narrative_period_presentation.retrieveNarrativeFromTnx(referenceId,
                                                                transactionId,
                                                                "07"
                                                               );

    this.narrative_shipment_period.retrieveNarrativeFromTnx(referenceId,
                                                            transactionId,
                                                            "08"
                                                           );

    this.narrative_sender_to_receiver.retrieveNarrativeFromTnx(referenceId,
                                                               transactionId,
                                                               "09"
                                                              );

    this.narrative_full_details.retrieveNarrativeFromTnx(referenceId, transactionId, "10");
    this.bo_comment.retrieveNarrativeFromTnx(referenceId, transactionId, "11");
    this.free_format_text.retrieveNarrativeFromTnx(referenceId, transactionId, "12");
    this.return_comments.retrieveNarrativeFromTnx(referenceId, transactionId, "20");
    if (DefaultResourceProvider.isSwift2018Enabled()) {
      this.narrative_special_beneficiary.retrieveNarrativeFromTnx(referenceId,
                                                                  transactionId,
                                                                  "40"
                                                                 );
      this.narrative_special_recvbank.retrieveNarrativeFromTnx(referenceId,
                                                               transactionId,
                                                               "41"
                                                              );
      // Type 48 is loaded only here. No other method in this file fills, saves, deletes or renders
      // the transfer conditions.
      this.narrative_transfer_conditions.retrieveNarrativeFromTnx(referenceId, transactionId, "48");
      this.narrative_amend_charges_other.retrieveNarrativeFromTnx(referenceId,
                                                                  transactionId,
                                                                  "42"
                                                                 );

      this.narrative_legacy_partial_shipment.retrieveNarrativeFromTnx(referenceId,
                                                                      transactionId,
                                                                      "43");

      this.narrative_legacy_tran_shipment.retrieveNarrativeFromTnx(referenceId,
                                                                   transactionId,
                                                                   "44");

      this.narrative_legacy_period_of_presentation.retrieveNarrativeFromTnx(referenceId,
                                                                            transactionId,
                                                                            "45");

      this.narrative_legacy_max_credit_amount.retrieveNarrativeFromTnx(referenceId,
                                                                       transactionId,
                                                                       "46");

    }

    // The inherited retrieve runs after every component has been loaded.
    super.retrieveFileFromTnx(referenceId, transactionId);
  }

  /**
   * Saves the inherited record first, then stamps the banks and narratives with its ids, then
   * writes the header, the banks and the narratives in that order.
   */
  @Override
public void save() throws GTPException {

    super.save();

    // The ids are read after super.save has returned and are then handed to each child record.
    ReferenceIdField refId = getRef_id();
    TransactionIdField tnxId = getTnx_id();
    StringField brchCode = getBrch_code();
    IdField companyId = getCompany_id();
    // The five core banks get the tnx id and company id. The requested confirmation party gets
    // only the tnx id, and only under SWIFT 2018.
    this.issuing_bank.setTnx_id(tnxId);

    this.advising_bank.setTnx_id(tnxId);
    this.credit_available_with_bank.setTnx_id(tnxId);
    this.drawee_details_bank.setTnx_id(tnxId);
    this.advise_thru_bank.setTnx_id(tnxId);
    this.issuing_bank.setCompany_id(companyId);
    this.advising_bank.setCompany_id(companyId);
    this.credit_available_with_bank.setCompany_id(companyId);
    this.drawee_details_bank.setCompany_id(companyId);
    this.advise_thru_bank.setCompany_id(companyId);
    if (DefaultResourceProvider.isSwift2018Enabled()) {
      this.requested_confirmation_party.setTnx_id(tnxId);
    }
    // Most narratives get only the tnx id and keep the branch code and ref id they received when
    // filled. Return comments also get the ref id, branch code and company id.
    this.narrative_additional_amount.setTnx_id(tnxId);
    this.narrative_additional_instructions.setTnx_id(tnxId);
    this.narrative_charges.setTnx_id(tnxId);
    this.narrative_documents_required.setTnx_id(tnxId);
    this.narrative_goods.setTnx_id(tnxId);
    this.narrative_payment_instructions.setTnx_id(tnxId);
    this.narrative_period_presentation.setTnx_id(tnxId);
    this.narrative_sender_to_receiver.setTnx_id(tnxId);
    this.narrative_shipment_period.setTnx_id(tnxId);
    this.narrative_full_details.setTnx_id(tnxId);
    this.bo_comment.setTnx_id(tnxId);
    this.free_format_text.setTnx_id(tnxId);
    this.return_comments.setTnx_id(tnxId);
    this.return_comments.setRef_id(refId);
    this.return_comments.setBrch_code(brchCode);
    this.return_comments.setCompany_id(companyId);
    // Under SWIFT 2018, the amend charges narrative gets the full id set, as return comments do.
    // The other SWIFT 2018 narratives get only the tnx id.
    if (DefaultResourceProvider.isSwift2018Enabled()) {
      this.narrative_special_beneficiary.setTnx_id(tnxId);
      this.narrative_special_recvbank.setTnx_id(tnxId);
      this.narrative_amend_charges_other.setTnx_id(tnxId);
      this.narrative_amend_charges_other.setRef_id(refId);
      this.narrative_amend_charges_other.setBrch_code(brchCode);
      this.narrative_amend_charges_other.setCompany_id(companyId);
      this.narrative_legacy_partial_shipment.setTnx_id(tnxId);
      this.narrative_legacy_period_of_presentation.setTnx_id(tnxId);
      this.narrative_legacy_tran_shipment.setTnx_id(tnxId);
      this.narrative_legacy_max_credit_amount.setTnx_id(tnxId);
    }

    // The header is written before any bank or narrative.
    this.exportLetterOfCredit.saveIntoDB();
    this.issuing_bank.saveIntoDB();

    this.advising_bank.saveIntoDB();
    this.credit_available_with_bank.saveIntoDB();
    this.drawee_details_bank.saveIntoDB();
    this.advise_thru_bank.saveIntoDB();
    // Skipped when the header's flag reads "Advising Bank" in any letter case. A null flag value
    // still leads to a save, because equalsIgnoreCase(null) is false. Example: "advising bank"
    // skips the save, while "Other" saves when SWIFT 2018 is on.
    if (!"Advising Bank".equalsIgnoreCase(
                                         getExportLetterOfCredit().getReq_conf_party_flag()
                                         .getValue()
                                         ) &&
        DefaultResourceProvider.isSwift2018Enabled()) {
      this.requested_confirmation_party.saveIntoDB();
    }

    this.narrative_additional_amount.saveIntoDB();
    this.narrative_additional_instructions.saveIntoDB();
    this.narrative_charges.saveIntoDB();
    this.narrative_documents_required.saveIntoDB();
    this.narrative_goods.saveIntoDB();
    this.narrative_payment_instructions.saveIntoDB();
    this.narrative_period_presentation.saveIntoDB();
    this.narrative_sender_to_receiver.saveIntoDB();
    this.narrative_shipment_period.saveIntoDB();
    this.narrative_full_details.saveIntoDB();
    this.bo_comment.saveIntoDB();
    this.free_format_text.saveIntoDB();
    this.return_comments.saveIntoDB();
    // The same SWIFT 2018 set as in delete. The master narratives and transfer conditions are not
    // written.
    if (DefaultResourceProvider.isSwift2018Enabled()) {
      this.narrative_special_beneficiary.saveIntoDB();
      this.narrative_special_recvbank.saveIntoDB();
      this.narrative_amend_charges_other.saveIntoDB();

      this.narrative_legacy_partial_shipment.saveIntoDB();

      this.narrative_legacy_period_of_presentation.saveIntoDB();
      this.narrative_legacy_tran_shipment.saveIntoDB();
      this.narrative_legacy_max_credit_amount.saveIntoDB();
    }
  }

  /**
   * @param newAdvise_thru_bank The advise_thru_bank to set.
   */
  public void setAdvise_thru_bank(final Bank newAdvise_thru_bank) {
    // Replaces the role 03 bank object.
    this.advise_thru_bank = newAdvise_thru_bank;
  }

  /**
   * @param newAdvising_bank The advising_bank to set.
   */
  public void setAdvising_bank(final Bank newAdvising_bank) {
    // Replaces the advising bank, which is also the main bank.
    this.advising_bank = newAdvising_bank;
  }

  /**
   * @param narrative The bo_comment to set.
   */
  @Override
public void setBo_comment(final Narrative narrative) {
    this.bo_comment = narrative;
  }

  /**
   * @param newCredit_available_with_bank The credit_available_with_bank to set.
   */
  public void setCredit_available_with_bank(final Bank newCredit_available_with_bank) {
    // Replaces the role 04 bank object.
    this.credit_available_with_bank = newCredit_available_with_bank;
  }

  /**
   * @param newDrawee_details_bank The drawee_details_bank to set.
   */
  public void setDrawee_details_bank(final Bank newDrawee_details_bank) {
    this.drawee_details_bank = newDrawee_details_bank;
  }

  /**
   * @param newExportLetterOfCredit The exportLetterOfCredit to set.
   */
  public void setExportLetterOfCredit(final ExportLetterOfCredit newExportLetterOfCredit) {
    // Replaces the header. A later fillFileWith or save then works on the new object.
    this.exportLetterOfCredit = newExportLetterOfCredit;
  }

  /**
   * @param narrative The free_format_text to set.
   */
  @Override
public void setFree_format_text(final Narrative narrative) {
    this.free_format_text = narrative;
  }

  /**
   * @param newIssuing_bank The issuing_bank to set.
   */
  public void setIssuing_bank(final Bank newIssuing_bank) {
    this.issuing_bank = newIssuing_bank;
  }

  /**
   * @param bank The main bank to set as advising bank.
   */
  @Override
public void setMain_bank(final Bank bank) {
    // Replaces the advising bank field, the same one setAdvising_bank sets.
    this.advising_bank = bank;
  }

  /**
   * @param newNarrative_additional_amount The narrative_additional_amount to set.
   */
  public void setNarrative_additional_amount(final Narrative newNarrative_additional_amount) {
    this.narrative_additional_amount = newNarrative_additional_amount;
  }

  /**
   * @param newNarrative_additional_instructions The narrative_additional_instructions to set.
   */
  public void setNarrative_additional_instructions(final Narrative newNarrative_additional_instructions) {
    this.narrative_additional_instructions = newNarrative_additional_instructions;
  }

  /**
   * @param newNarrative_charges The narrative_charges to set.
   */
  public void setNarrative_charges(final Narrative newNarrative_charges) {
    this.narrative_charges = newNarrative_charges;
  }

  /**
   * @param newNarrative_documents_required The narrative_documents_required to set.
   */
  public void setNarrative_documents_required(final Narrative newNarrative_documents_required) {
    this.narrative_documents_required = newNarrative_documents_required;
  }

  /**
   * @param newNarrative_full_details The narrative_full_details to set.
   */
  public void setNarrative_full_details(final Narrative newNarrative_full_details) {
    this.narrative_full_details = newNarrative_full_details;
  }

  /**
   * @param newNarrative_goods The narrative_goods to set.
   */
  public void setNarrative_goods(final Narrative newNarrative_goods) {
    this.narrative_goods = newNarrative_goods;
  }

  /**
   * @param newNarrative_payment_instructions The narrative_payment_instructions to set.
   */
  public void setNarrative_payment_instructions(final Narrative newNarrative_payment_instructions) {
    this.narrative_payment_instructions = newNarrative_payment_instructions;
  }

  /**
   * @param newNarrative_period_presentation The narrative_period_presentation to set.
   */
  public void setNarrative_period_presentation(final Narrative newNarrative_period_presentation) {
    this.narrative_period_presentation = newNarrative_period_presentation;
  }

  /**
   * @param newNarrative_sender_to_receiver The narrative_sender_to_receiver to set.
   */
  public void setNarrative_sender_to_receiver(final Narrative newNarrative_sender_to_receiver) {
    this.narrative_sender_to_receiver = newNarrative_sender_to_receiver;
  }

  /**
   * @param newNarrative_shipment_period The narrative_shipment_period to set.
   */
  public void setNarrative_shipment_period(final Narrative newNarrative_shipment_period) {
    this.narrative_shipment_period = newNarrative_shipment_period;
  }

  public void setNarrative_special_beneficiary(final Narrative newNarrative_special_beneficiary) {
    this.narrative_special_beneficiary = newNarrative_special_beneficiary;
  }

  public void setNarrative_special_recvbank(final Narrative newNarrative_special_recvbank) {
    this.narrative_special_recvbank = newNarrative_special_recvbank;
  }

  /**
   * @param req_conf_party_flag the req_conf_party_flag to set
   */
  public void setReq_conf_party_flag(final StringField req_conf_party_flag) {
    // Replaces this file's own flag field. save does not read it.
    this.req_conf_party_flag = req_conf_party_flag;
  }

  /**
   * @param newRequested_confirmation_party The requested_confirmation_party to set.
   */
  public void setRequested_confirmation_party(final Bank newRequested_confirmation_party) {
    // Replaces the role 17 bank object.
    this.requested_confirmation_party = newRequested_confirmation_party;
  }

  /**
   * @param returnComments The return_comments to set.
   */
  @Override
public void setReturn_comments(final Narrative returnComments) {
    this.return_comments = returnComments;
  }

  /**
   * @param transactionProduct The exportLetterOfCredit to set.
   */
  @Override
public void setTransactionProduct(final TransactionProduct transactionProduct) {
    // Any TransactionProduct that is not an ExportLetterOfCredit throws ClassCastException.
    this.setExportLetterOfCredit(((ExportLetterOfCredit) transactionProduct));
  }
  
  public Narrative getNarrative_goods_master() {
		return narrative_goods_master;
	}

	/**
	 * The only way this file's goods master narrative is filled. toXML writes its text under
	 * narrative_master_description_goods.
	 */
	public void setNarrative_goods_master(Narrative narrative_goods_master) {
		this.narrative_goods_master = narrative_goods_master;
	}

	public Narrative getNarrative_documents_master() {
		return narrative_documents_master;
	}

	public void setNarrative_documents_master(Narrative narrative_documents_master) {
		this.narrative_documents_master = narrative_documents_master;
	}

	public Narrative getNarrative_additional_instructions_master() {
		return narrative_additional_instructions_master;
	}

	public void setNarrative_additional_instructions_master(
			Narrative narrative_additional_instructions_master) {
		// Its text is written under narrative_master_additional_instructions.
		this.narrative_additional_instructions_master = narrative_additional_instructions_master;
	}

	public Narrative getNarrative_special_beneficiary_master() {
		return narrative_special_beneficiary_master;
	}

	public void setNarrative_special_beneficiary_master(
			Narrative narrative_special_beneficiary_master) {
		// Its text is written under narrative_master_special_beneficiary, but only under SWIFT
		// 2018.
		this.narrative_special_beneficiary_master = narrative_special_beneficiary_master;
	}

	public Narrative getNarrative_special_recvbank_master() {
		return narrative_special_recvbank_master;
	}

	public void setNarrative_special_recvbank_master(
			Narrative narrative_special_recvbank_master) {
		// Its text is written under narrative_master_special_recvbank, but only under SWIFT 2018.
		this.narrative_special_recvbank_master = narrative_special_recvbank_master;
	}

  /**
   * Builds one sr_tnx_record document. It holds the header, five banks, three status-dependent
   * narratives, the master narratives, a SWIFT 2018 part, the remaining narratives and the
   * inherited XML, all inside the root.
   */
  @Override
  public String toXML(final String language) {
    final StringBuilder xmlString = new StringBuilder();
    xmlString.append("<?xml version=\"1.0\"?>");
    xmlString.append("<sr_tnx_record>");
    xmlString.append(this.exportLetterOfCredit.toXML(language));
    xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language))
      .append(
              "</issuing_bank>"
             );

    xmlString.append("<advising_bank>").append(this.advising_bank.toXML(language))
      .append(
              "</advising_bank>"
             );

    xmlString.append("<credit_available_with_bank>")
      .append(
              this.credit_available_with_bank.toXML(language)
             )
      .append("</credit_available_with_bank>");

    xmlString.append("<drawee_details_bank>")
      .append(
              this.drawee_details_bank.toXML(language)
             )
      .append("</drawee_details_bank>");

    xmlString.append("<advise_thru_bank>").append(this.advise_thru_bank.toXML(language))
      .append(
              "</advise_thru_bank>"
             );

    // For status C5, each of these three narratives goes in as its own toXML output. For any other
    // status, only its text value goes between the tags. In both cases a null text leaves an empty
    // element, such as <narrative_description_goods></narrative_description_goods>.
    if ("C5".equals(getProd_stat_code().getValue())) {
      xmlString.append("<narrative_description_goods>");
      if (this.narrative_goods.getText().getValue() != null) {
        xmlString.append(this.narrative_goods.toXML(language));
      }

      xmlString.append("</narrative_description_goods>");
      xmlString.append(
                      "<narrative_documents_required>"
                     );

      if (this.narrative_documents_required.getText().getValue() != null) {
        xmlString.append(
                        this.narrative_documents_required.toXML(
                                                               language
                                                               )
                        );
      }

      xmlString.append("</narrative_documents_required>");
      xmlString.append(
                      "<narrative_additional_instructions>"
                     );

      if (this.narrative_additional_instructions.getText().getValue() != null) {
        xmlString.append(
                        this.narrative_additional_instructions.toXML(
                                                                       language
                                                                       )
                        );
      }

      xmlString.append("</narrative_additional_instructions>");
    } else {
      xmlString.append("<narrative_description_goods>");
      if (this.narrative_goods.getText().getValue() != null) {
        xmlString.append(this.narrative_goods.getText().getValue());
      }

      xmlString.append("</narrative_description_goods>");
      xmlString.append(
                      "<narrative_documents_required>"
                     );

      if (this.narrative_documents_required.getText().getValue() != null) {
        xmlString.append(
                        this.narrative_documents_required.getText().getValue()
                        );
      }

      xmlString.append("</narrative_documents_required>");
      xmlString.append(
                      "<narrative_additional_instructions>"
                     );

      if (this.narrative_additional_instructions.getText().getValue() != null) {
        xmlString.append(
                        this.narrative_additional_instructions.getText().getValue()
                        );
      }

      xmlString.append("</narrative_additional_instructions>");
      
      
    }
    // The master narratives are always written as bare text values, whatever the status.
    xmlString.append("<narrative_master_description_goods>");
    if (this.narrative_goods_master.getText().getValue() != null) {
        xmlString.append(this.narrative_goods_master.getText().getValue());
      }
    xmlString.append("</narrative_master_description_goods>");
      xmlString.append(
                      "<narrative_master_documents_required>"
                     );

      if (this.narrative_documents_master.getText().getValue() != null) {
        xmlString.append(
                        this.narrative_documents_master.getText().getValue()
                        );
      }

      xmlString.append("</narrative_master_documents_required>");
      xmlString.append(
                      "<narrative_master_additional_instructions>"
                     );

      if (this.narrative_additional_instructions_master.getText().getValue() != null) {
        xmlString.append(
                        this.narrative_additional_instructions_master.getText().getValue()
                        );
      }

      xmlString.append("</narrative_master_additional_instructions>");

    // Adds the requested confirmation party and narratives 40 to 46. The C5 rule applies to types
    // 40 and 41 only.
    if (DefaultResourceProvider.isSwift2018Enabled()) {
      xmlString.append("<requested_confirmation_party>")
        .append(
                this.requested_confirmation_party.toXML(language)
               )
        .append("</requested_confirmation_party>");

      // The same C5 choice as above: nested narrative XML for C5, and the text value alone
      // otherwise.
      if ("C5".equals(getProd_stat_code().getValue())) {
        xmlString.append(
                        "<narrative_special_beneficiary>"
                       );

        if (this.narrative_special_beneficiary.getText().getValue() != null) {
          xmlString.append(
                          this.narrative_special_beneficiary.toXML(
                                                                      language
                                                                      )
                          );
        }

        xmlString.append(
                        "</narrative_special_beneficiary>"
                       );

        xmlString.append("<narrative_special_recvbank>");
        if (this.narrative_special_recvbank.getText().getValue() != null) {
          xmlString.append(
                          this.narrative_special_recvbank.toXML(
                                                                   language
                                                                   )
                          );
        }

        xmlString.append("</narrative_special_recvbank>");
      } else {
        xmlString.append(
                        "<narrative_special_beneficiary>"
                       );

        if (this.narrative_special_beneficiary.getText().getValue() != null) {
          xmlString.append(
                          this.narrative_special_beneficiary.getText().getValue()
                          );
        }

        xmlString.append(
                        "</narrative_special_beneficiary>"
                       );

        xmlString.append("<narrative_special_recvbank>");
        if (this.narrative_special_recvbank.getText().getValue() != null) {
          xmlString.append(
                          this.narrative_special_recvbank.getText().getValue()
                          );
        }

        xmlString.append("</narrative_special_recvbank>");
      }
      // The two SWIFT 2018 master narratives are also written as bare text values.
      xmlString.append("<narrative_master_special_beneficiary>");
      if (this.narrative_special_beneficiary_master.getText().getValue() != null) {
          xmlString.append(this.narrative_special_beneficiary_master.getText().getValue());
        }
      xmlString.append("</narrative_master_special_beneficiary>");
      xmlString.append("<narrative_master_special_recvbank>");
      if (this.narrative_special_recvbank_master.getText().getValue() != null) {
          xmlString.append(this.narrative_special_recvbank_master.getText().getValue());
        }
      xmlString.append("</narrative_master_special_recvbank>");
      // Amend charges and the legacy narratives always go through their own toXML, with no null
      // text check.
      xmlString.append(
                      "<narrative_amend_charges_other>"
                     )
        .append(
                this.narrative_amend_charges_other.toXML(
                                                                language
                                                               )
               )
        .append("</narrative_amend_charges_other>");

      xmlString.append(
                      "<narrative_legacy_partial_shipment>"
                     )
        .append(
                this.narrative_legacy_partial_shipment.toXML(
                                                                 language
                                                                )
               )
        .append("</narrative_legacy_partial_shipment>");

      xmlString.append(
                      "<narrative_legacy_tran_shipment>"
                     )
        .append(
                this.narrative_legacy_tran_shipment.toXML(
                                                              language
                                                             )
               )
        .append("</narrative_legacy_tran_shipment>");

      xmlString.append("<narrative_legacy_period_of_presentation>")
        .append(
                this.narrative_legacy_period_of_presentation.toXML(
                                                                      language
                                                                     )
               )
        .append("</narrative_legacy_period_of_presentation>");

      xmlString.append(
                      "<narrative_legacy_max_credit_amount>"
                     )
        .append(
                this.narrative_legacy_max_credit_amount.toXML(
                                                                 language
                                                                )
               )
        .append("</narrative_legacy_max_credit_amount>");

    }

    // The remaining narratives follow, each through its own toXML regardless of status.
    xmlString.append("<narrative_charges>").append(this.narrative_charges.toXML(language))
      .append(
              "</narrative_charges>"
             );

    xmlString.append("<narrative_additional_amount>")
      .append(
              this.narrative_additional_amount.toXML(language)
             )
      .append("</narrative_additional_amount>");

    xmlString.append("<narrative_payment_instructions>")
      .append(
              this.narrative_payment_instructions.toXML(language)
             )
      .append("</narrative_payment_instructions>");

    xmlString.append("<narrative_period_presentation>")
      .append(
              this.narrative_period_presentation.toXML(language)
             )
      .append("</narrative_period_presentation>");

    xmlString.append("<narrative_shipment_period>")
      .append(
              this.narrative_shipment_period.toXML(language)
             )
      .append("</narrative_shipment_period>");

    xmlString.append("<narrative_sender_to_receiver>")
      .append(
              this.narrative_sender_to_receiver.toXML(language)
             )
      .append("</narrative_sender_to_receiver>");

    xmlString.append("<narrative_full_details>")
      .append(this.narrative_full_details.toXML(language))
      .append("</narrative_full_details>");

    xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language))
      .append(
              "</bo_comment>"
             );

    xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language))
      .append(
              "</free_format_text>"
             );

    xmlString.append("<return_comments>").append(this.return_comments.toXML(language))
      .append(
              "</return_comments>"
             );

    // The inherited XML goes inside the root element, just before it closes.
    xmlString.append(super.toXML(language));
    xmlString.append("</sr_tnx_record>");
    return xmlString.toString();
  }

  
  /**
   * Runs the generic validator for product SR, then the SRValidatorService from Turbine. An
   * exception from the first stops the second from running.
   */
  @Override
public void validate() throws GTPBusinessValidationException {
	  
          NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("SR");
   
		  nonCustServiceImpl.validate(this);

		  // Looked up by name on each call. The cast fails if the service registered under that
		  // name is of another type.
		  SRValidatorService srValidatorService = (SRValidatorService) (TurbineServices.getInstance()).getService("SRValidatorService");
		  srValidatorService.validate(this);
  }
  
  /**
   * The same two-stage order as validate, with the caller's context map passed to both validators.
   */
  @Override
public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException{
	  NCTransactionProductFileValidatorService nonCustServiceImpl = NCTransactionFileValidatorFactory.getNCProductValidatorInstance("SR");
	  nonCustServiceImpl.validateContext(this,context);
	  
	  SRValidatorService srValidatorService = (SRValidatorService) (TurbineServices.getInstance()).getService("SRValidatorService");
	  srValidatorService.validateContext(this,context);
  }

	/** The delivery-to narrative of the SWIFT undertaking fields, as the undertaking files hold it (kept by the caller, not stored). */
	private Narrative narrative_delivery_to = new Narrative();
	/** The transfer conditions (narrative type 48, as for the undertakings). */
	private Narrative narrative_transfer_conditions = new Narrative();

	public Narrative getNarrative_delivery_to() {
		// Nothing in this file assigns or saves this narrative.
		return narrative_delivery_to;
	}

	public Narrative getNarrative_transfer_conditions() {
		// Filled only by retrieveFileFromTnx from type 48, and only under SWIFT 2018.
		return narrative_transfer_conditions;
	}
}
