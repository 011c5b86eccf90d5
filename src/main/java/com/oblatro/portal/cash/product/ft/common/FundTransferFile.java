/*
 * Models a fund transfer as one aggregate object: a FundTransfer core record, three banks chosen
 * by role code, four narratives chosen by type code, and a list of counterparties, layered on the
 * generic file data handled by TransactionProductFile. A file is created empty, copied from a
 * master or template file, parsed from XML through GTPDocumentParser and fillFileWith, or loaded
 * from the database with retrieveFileFromTnx. save and saveBatch let the superclass save first,
 * then stamp the resulting transaction id on every child before writing it. Counterparties are
 * replaced rather than updated: all rows for the ref/tnx pair are deleted, then the in-memory list
 * is written again. toXML serializes everything under an ft_tnx_record root, and validation goes
 * through a non-customer validator and then the FTValidatorService Turbine service.
 */
package com.oblatro.portal.cash.product.ft.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.payee.CustomerPayeeUtil;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.MultiBankUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCounterparty;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.common.TemplateCounterparty;
import com.oblatro.portal.product.common.util.ElementProduct;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.FTValidatorService;
import com.oblatro.portal.product.validator.NCTransactionFileValidatorFactory;
import com.oblatro.portal.product.validator.NCTransactionProductFileValidatorService;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.BeneficiaryAdvices;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class representing a Fund Transfer file. Extends the TransactionProductFile
 * class.
 *
 */
public class FundTransferFile extends TransactionProductFile {

  private static final Logger LOG = LoggerFactory.getLogger(FundTransferFile.class);

  /** FT Transaction. */
  private FundTransfer        fundTransfer = new FundTransfer();

  /** Issuing (Main or Ordering) Bank. */
  private Bank                issuing_bank = new Bank();

  /** Account With Bank (Beneficiary Bank). */
  private Bank                account_with_bank = new Bank();

  /** Pay Through Bank (Intermediary Bank). */
  private Bank                pay_through_bank = new Bank();

  /** Counterparties list. */
  private List<Counterparty>  listOfCounterparties = new ArrayList<Counterparty>();

  /** Additional instructions narrative. */
  private Narrative           narrative_additional_instructions = new Narrative();

  /** Bank operator notes. */
  private Narrative           bo_comment = new Narrative();

  /** Free Format text. */
  private Narrative           free_format_text = new Narrative();

  /** Return comments narrative. */
  private Narrative           return_comments = new Narrative();

  /**
   * Presentation-field key written by preparePresentationFields; its value is the string "true" or
   * "false" from the bulk amount permission check.
   */
  private static final String AMOUNT_ACCESS                        = "amount_access";

  /**
   * Used only by the batch form of deleteCounterparties, where it also serves as the key for the
   * cached prepared statement in psMap; it removes the same rows as the statement built in the
   * non-batch form.
   */
  private static final String SQL_DELETE_PRODUCT_COUNTERPARTY_TNX  =
    "DELETE FROM GTP_PRODUCT_COUNTERPARTY_TNX WHERE REF_ID = ? AND TNX_ID = ?";

  /**
   * Builds an empty FT file.
   */
  public FundTransferFile() {
    // The product code is set after super() so that every file built here, and through this() in
    // the master and XML constructors, carries "FT".
    super();

    // Initializes the product code
    getProduct_code().setValue("FT");
  }

  /**
   * Initializes a new Fund Transfer file from the given master file.
   * @param masterFile			The master file to copy.
   * @throws GTPException 
   */
  @SuppressWarnings("unchecked")
  public FundTransferFile(final MasterFundTransferFile masterFile) throws GTPException {
    // this() runs first so that the product code is already "FT"; the default child objects it
    // leaves in place are then replaced one by one below.
    this();
    // Each child is rebuilt through its constructor that takes the master counterpart, so this
    // file holds new wrapper objects rather than the master's own instances.
    this.fundTransfer = new FundTransfer(masterFile.getFundTransfer());
    this.issuing_bank = new Bank(masterFile.getIssuing_bank());
    this.account_with_bank = new Bank(masterFile.getAccount_with_bank());
    this.pay_through_bank = new Bank(masterFile.getPay_through_bank());
    this.narrative_additional_instructions =
      new Narrative(masterFile.getNarrative_additional_instructions());
    // bo_comment and free_format_text start empty instead of being taken from the master, and
    // return_comments keeps the empty instance from its field initializer.
    this.bo_comment = new Narrative();
    this.free_format_text = new Narrative();

    // Counterparties list
    final Iterator ite = masterFile.getListOfCounterparties().iterator();
    // Every element is cast to MasterCounterparty, so a list element of another type throws
    // ClassCastException and stops the construction.
    while (ite.hasNext()) {
      this.listOfCounterparties.add(new Counterparty((MasterCounterparty) ite.next()));
    }
    
    // Charges are appended to the list the superclass exposes through getListOfCharges, each one
    // wrapped in a new Charge built from its MasterCharge.
    final Iterator ite1 = masterFile.getListOfCharges().iterator();
    while (ite1.hasNext()) {
      final MasterCharge masterCharge =  (MasterCharge)ite1.next();
      final Charge tnx = new Charge(masterCharge);
      this.getListOfCharges().add(tnx);
    }
    
  //Build crossReferences
    final Iterator ite2 = masterFile.getCrossReferences().iterator();
    // Cross references are copied the same way, appended to the superclass list after any entries
    // it already holds.
    while (ite2.hasNext()) {
      final CrossReference tnx = new CrossReference((MasterCrossReference) ite2.next());
      this.getCrossReferences().add(tnx);
    }
  }

  /**
   * Create FT object from an XML string.
   *
   * @param xmlString
   * @param language
   * @throws GTPException
   */
  public FundTransferFile(final String xmlString, final String language) throws GTPException {

    // we call the default constructor to initialize several other
    // fields
    this();
    // The parser returns a map keyed by fully qualified class name, each value a list of parsed
    // objects; fillFileWith reads it by those keys.
    Map bulkObjects;
    try {
      // The XML is parsed with the stylesheet resource found under the FT save URL alias, in the
      // given language.
      bulkObjects =
        GTPDocumentParser.getBulkObjects(xmlString, PortalResources
          .getResource(URLAliasesResourceProvider.STYLESHEET_FT_SAVE_URL), language);
    } catch (final IOException ioe) {
      // An I/O failure while reading the stylesheet or the XML is wrapped in a GTPException, so
      // callers only handle one checked type.
      throw new GTPException(ioe);
    }

    // This must run before the next line: ref_id and tnx_id are only known after fillFileWith has
    // filled the file, and the validation steps are looked up by those two values.
    this.fillFileWith(bulkObjects);
    this.retrieveListOfValidationSteps(this.getRef_id().getValue(), this.getTnx_id().getValue());
  }

  /**
   * Unlike the master constructor, this one calls super(templateFile) instead of this(), so the
   * product code is set explicitly below; it copies no charges or cross references itself.
   */
  public FundTransferFile(final TemplateFundTransferFile templateFile) throws GTPException {

    // we call the constructor of the super class to initialize several other
    // fields
    super(templateFile);

    // Initializes the product code
    this.getProduct_code().setValue("FT");

    // The FT record, the three banks and the additional instructions are rebuilt from the
    // template's objects; bo_comment and free_format_text start empty.
    this.fundTransfer = new FundTransfer(templateFile.getFundTransfer());
    this.issuing_bank = new Bank(templateFile.getIssuing_Bank());
    this.account_with_bank = new Bank(templateFile.getAccount_with_bank());
    this.pay_through_bank = new Bank(templateFile.getPay_through_bank());
    this.narrative_additional_instructions =
      new Narrative(templateFile.getNarrative_additional_instructions());
    this.bo_comment = new Narrative();
    this.free_format_text = new Narrative();

    // Counterparties list
    final Iterator ite = templateFile.getListOfCounterparties().iterator();
    // Template counterparties are cast to TemplateCounterparty; an element of another type throws
    // ClassCastException.
    while (ite.hasNext()) {
      this.listOfCounterparties.add(new Counterparty((TemplateCounterparty) ite.next()));
    }
    
  }

  @Override 
  public void accept(FileVisitor visitor) { 
	  // Double dispatch: the visitor receives the concrete FundTransferFile type and so picks the
	  // overload written for fund transfers.
	  visitor.visit(this); 
  }
  
  public void addCounterparty(final Correspondent correspondent) {
    // The new counterparty is appended at the end of the list; no check is made for a counterparty
    // that is already present.
    final Counterparty counterparty = new Counterparty(correspondent);
    this.getListOfCounterparties().add(counterparty);
  }

  // Completes this file with the attributes of the given file
  public void completeWith(final FundTransferFile tnxFile) throws GTPException {
    // The product and main bank are merged first, then most parts are replaced by references to
    // tnxFile's own objects, so the two files share those instances afterwards and a change made
    // through one is seen through the other.
    getProduct().completeWith(tnxFile.getProduct());
    this.issuing_bank.completeWith(tnxFile.getMain_bank());
    // force attributes with the value of the given file
    this.setBrch_code(tnxFile.getFundTransfer().getBrch_code());
    
    // initialise for presentation
    this.listOfCounterparties = tnxFile.getListOfCounterparties();
    this.fundTransfer = tnxFile.getFundTransfer();
    this.issuing_bank = tnxFile.issuing_bank;
    this.account_with_bank = tnxFile.account_with_bank;
    this.pay_through_bank = tnxFile.pay_through_bank;
    this.narrative_additional_instructions = tnxFile.narrative_additional_instructions;
    this.free_format_text = tnxFile.free_format_text;
    // return_comments is merged field by field instead of replaced, and bo_comment is left as it
    // was.
    this.return_comments.completeWith(tnxFile.getReturn_comments());
  }

  /**
   * Complete the browser file with the existing database file.The complete() method of this product
   * file is overridden such that the counterparties are checked properly.
   *
   * @param existingFileFromDB Existing database file.
   * @throws GTPException
   */
  @Override
  public void completeWith(final TransactionProductFile existingFileFromDB) throws GTPException {

    // Only a FundTransferFile can be passed; any other TransactionProductFile throws
    // ClassCastException here.
    final FundTransferFile existingFile = (FundTransferFile) existingFileFromDB;

    // Data entered in the browser is kept, and each part is completed from the stored file; none
    // of these parts is replaced.
    this.getProduct().completeWith(existingFile.getProduct());

    // Complete issuing bank
    this.issuing_bank.completeWith(existingFile.getIssuing_Bank());

    // Complete counterparties
    if (this.getListOfCounterparties().size() > 0
      && existingFile.getListOfCounterparties().size() > 0) { 
      // just complete the first counterparty
      Counterparty counterpartyFromBank =
        (Counterparty) this.getListOfCounterparties().get(0);
      // Only the first counterparty of each list is merged, and only when both lists are
      // non-empty; counterparties at index 1 and beyond are left as they are.
      Counterparty existingCounterParty =
        (Counterparty) existingFile.getListOfCounterparties().get(0);
      counterpartyFromBank.completeWith(existingCounterParty);
    }
    // complete account with bank
    this.account_with_bank.completeWith(existingFile.account_with_bank);

    // complete pay through bank
    this.pay_through_bank.completeWith(existingFile.pay_through_bank);

    // complete nar_additional_instructions
    this.narrative_additional_instructions.completeWith(existingFile
      .narrative_additional_instructions);

    // free_format_text is completed, while bo_comment and return_comments are not merged in this
    // method.
    this.free_format_text.completeWith(existingFile.free_format_text);

  }

  @Override
  public void delete() throws GTPException {
    // Each child removes its stored rows before super.delete runs last, so the generic file data
    // is removed only after the product-specific parts.
    this.fundTransfer.deletePrevious();
    this.issuing_bank.deletePrevious();
    this.account_with_bank.deletePrevious();
    this.pay_through_bank.deletePrevious();
    this.narrative_additional_instructions.deletePrevious();
    this.bo_comment.deletePrevious();
    this.free_format_text.deletePrevious();
    this.return_comments.deletePrevious();

    final Iterator<Counterparty> ite = this.getListOfCounterparties().iterator();
    // Delete all counterparties
    while (ite.hasNext()) {
      final Counterparty tmpCpty = ite.next();
      // Counterparties are deleted one at a time through each object's own deletePrevious, so only
      // counterparties held in the list are removed.
      tmpCpty.deletePrevious();
    }
    super.delete();
  }

  /**
   * Fill FT file with the bulk objects.
   */
  @Override
  public void fillFileWith(final Map bulkObjects) throws GTPException {

    final List fundTransferSet;
    List bankSet;
    Iterator iteratorBank;
    List narrativeSet;
    Iterator iNarrative;
    List counterpartySet;
    Iterator ite;

    // Set The File core fields.
    if ((fundTransferSet = (List) (bulkObjects
      .get("com.oblatro.portal.cash.product.ft.common.FundTransfer"))) != null) {
      // Only the first parsed FundTransfer is used; when the key is absent the current record
      // stays, and its branch code and ref id are still stamped on the banks, narratives and
      // counterparties below.
      this.fundTransfer = (FundTransfer) fundTransferSet.iterator().next();

    }
    // The product code is forced to "FT" whatever the parsed data contained.
    this.getProduct_code().setValue("FT");

    // Set the file Bank fields
    if (bulkObjects.get("com.oblatro.portal.product.common.Bank") != null) {
      // Each parsed bank is given the FT record's branch and ref id, then routed by role code; a
      // bank with any other role code is dropped, and when two banks share a role the later one
      // wins. For example, banks with roles "01" and "11" set issuing_bank and account_with_bank,
      // and pay_through_bank keeps its previous object.
      bankSet = (List) (bulkObjects.get("com.oblatro.portal.product.common.Bank"));
      iteratorBank = bankSet.iterator();
      for (int i = 0; i < bankSet.size(); i++) {
        Bank tmpBank = new Bank();
        tmpBank = (Bank) iteratorBank.next();
        tmpBank.setBrch_code(this.fundTransfer.getBrch_code());
        tmpBank.setRef_id(this.fundTransfer.getRef_id());
        if (tmpBank.getRole_code().getValue().equals("11")) {
          this.account_with_bank = tmpBank;
        } else if (tmpBank.getRole_code().getValue().equals("12")) {
          this.pay_through_bank = tmpBank;
        } else if (tmpBank.getRole_code().getValue().equals("01")) {
          this.issuing_bank = tmpBank;
        }
      }
    }

    // Set the file Narrative fields
    if (bulkObjects.get("com.oblatro.portal.product.common.Narrative") != null) {
      // Narratives are routed by type code in the same way: "03" additional instructions, "11"
      // bank operator comment, "12" free format text, "20" return comments; other codes are
      // ignored, and the last one of a code wins.
      narrativeSet = (List) (bulkObjects.get("com.oblatro.portal.product.common.Narrative"));
      iNarrative = narrativeSet.iterator();
      for (int i = 0; i < narrativeSet.size(); i++) {
        Narrative tmpNarrative = new Narrative();
        tmpNarrative = (Narrative) iNarrative.next();
        tmpNarrative.setBrch_code(this.fundTransfer.getBrch_code());
        tmpNarrative.setRef_id(this.fundTransfer.getRef_id());
        if (tmpNarrative.getType_code().getValue().equals("03")) {
          this.narrative_additional_instructions = tmpNarrative;
        } else if (tmpNarrative.getType_code().getValue().equals(
          "11")) {
          this.bo_comment = tmpNarrative;
        } else if (tmpNarrative.getType_code().getValue().equals(
          "12")) {
          this.free_format_text = tmpNarrative;
        } else if ("20".equals(tmpNarrative.getType_code()
          .getValue())) {
          this.return_comments = tmpNarrative;
        }
      }
    }

    // Set the File Counterparties
    if (bulkObjects.get("com.oblatro.portal.product.common.Counterparty") != null) {
      counterpartySet =
        (List) (bulkObjects.get("com.oblatro.portal.product.common.Counterparty"));
      // Parsed counterparties are appended to the current list rather than replacing it; after the
      // XML constructor that list starts empty.
      ite = counterpartySet.iterator();
      while (ite.hasNext()) {
        final Counterparty tmpCounterparty = (Counterparty) ite.next();
        tmpCounterparty.setBrch_code(this.fundTransfer.getBrch_code());
        tmpCounterparty.setRef_id(this.fundTransfer.getRef_id());
        if (tmpCounterparty.getCounterparty_id().isNull()) {
          // A counterparty with no id gets a new one here, before the database rows for it are
          // written at save time.
          tmpCounterparty.setNewId();
        }
        this.listOfCounterparties.add(tmpCounterparty);
      }
    }

    // Build fields and then the BO structure for the file
    super.fillFileWith(bulkObjects);
  }

  public Bank getAccount_with_bank() {
    return this.account_with_bank;
  }
  
  @Override
  public Narrative getBo_comment() {
    return this.bo_comment;
  }

  @Override
  public List<String> getBusinessDates() {
    // A new list is built on each call, so callers may change it; it holds the single field name
    // "iss_date".
    final ArrayList<String> dates = new ArrayList<String>();
    dates.add("iss_date");
    return dates;
  }

  @Override
  public Narrative getFree_format_text() {
    return this.free_format_text;
  }

  public FundTransfer getFundTransfer() {
    return this.fundTransfer;
  }

  public Bank getIssuing_Bank() {
    return this.issuing_bank;
  }

  public List<Counterparty> getListOfCounterparties() {
    return this.listOfCounterparties;
  }

  @Override
  public Bank getMain_bank() {
    // The issuing bank is the main bank, so setMain_bank and getMain_bank work on the same field.
    return this.getIssuing_Bank();
  }

  @Override
  public String getMain_bank_role_code() {
    // Matches the role code that fillFileWith and retrieveFileFromTnx use for issuing_bank.
    return "01";
  }

  public Narrative getNarrative_additional_instructions() {
    return this.narrative_additional_instructions;
  }

  public Bank getPay_through_bank() {
    return this.pay_through_bank;
  }

  /**
   * Retrieves the return comments
   *
   * @return the return comments narrative
   */
  @Override
  public Narrative getReturn_comments() {
    return this.return_comments;
  }

  @Override
  public TransactionProduct getTransactionProduct() {
    // The FT record is the transaction product, and setTransactionProduct writes back into that
    // same field.
    return this.getFundTransfer();
  }

  /**
   * It initializes list of counterparties from Database
   *
   * @param referenceId
   * @param tnxId
   * @throws GTPException
   */
  public void initializeListOfCounterparties(final String referenceId, final String tnxId)
  throws GTPException {

    // JDBC variables
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    StringBuilder query = new StringBuilder();

    try {

      // The connection comes from the pool and is handed back in the finally block, whether or not
      // the query succeeds.
      con = PoolBrokerService.getConnection();

      // Only ids are selected here; ordering them ascending fixes the list order that toXML and
      // save follow later.
      query.append("select counterparty_id ").append("from ").append(
        "GTP_PRODUCT_COUNTERPARTY_TNX").append(" where ref_id = ? ").append(
        "   and tnx_id = ? ").append(" order by counterparty_id asc");

      stmt = con.prepareStatement(query.toString());
      stmt.setString(1, referenceId);
      stmt.setString(2, tnxId);

      rset = stmt.executeQuery();

      while (rset.next()) {
        final int counterpartyId = rset.getInt(1);

        final Counterparty tempCounterparty = new Counterparty();

        // Each id triggers a separate retrieval of the full counterparty, so loading n
        // counterparties costs one query plus n retrievals.
        tempCounterparty.retrieveCounterpartyFromProductTnx(referenceId, tnxId, counterpartyId);

        // Rows are appended to the existing list, so calling this twice on the same file holds
        // every counterparty twice.
        this.listOfCounterparties.add(tempCounterparty);
      }
      rset.close();
    } catch (final Exception e) {

      // The builder is still empty only when the failure happened before the query was built, for
      // example while getting the connection; the error message then reads "No Statement".
      if (query.length() == 0) {
        query = new StringBuilder("No Statement");
      }
      // Any failure, SQL or from a counterparty retrieval, is wrapped with the query text to show
      // which statement failed.
      throw new GTPException(null, new StringBuilder("InitializeListOfCounterparties -")
      .append(query.toString()).toString(), e);
    } finally {
    	// A failure while closing the statement is only logged, so the connection release below
    	// still runs.
    	if (stmt != null) {
    		try {
    			stmt.close();
    		} catch (Exception exc) {
    			GTPException.log("Error in closing resource", exc);
    		}
    	}
    	try {
    		// The connection is handed back on every path, success or failure.
    		PoolBrokerService.releaseConnection(con);
    	} catch (Exception exc) {
    		GTPException.log("Error in closing resource", exc);
    	}
      
    }
  }

  public final void initializeListOfMainBanks(final BulkFile bulkFile, final boolean inBulk,
    final RunData data) throws GTPException {

    // The session user must be a GTPUser; its company id drives the company lookup used for bank
    // filtering.
    final GTPUser user = (GTPUser) data.getUser();

    final int companyId = user.getCompanyId();

    final GTPCompany company = Utils.retrieveCompanyData(companyId);

    // The bulk file builds the list of main banks it can offer, stored as the "avail_main_banks"
    // presentation field.
    final XMLTextField field =
      (XMLTextField) bulkFile.initializeListOfMainBanks(data);

    this.getPresentationFields().addField("avail_main_banks", field);

    // Setting a default main bank comes after the list is published and only takes effect when
    // exactly one bank qualifies.
    this.setMainBank(company, bulkFile, data);

  }

  public boolean isInBulk() {
    // Both bulk ids must be non-blank; a file with only one of them set is not treated as part of
    // a bulk.
    if (StringUtils.isNotBlank(this.getTransactionProduct().getBulk_ref_id().getValue())
      && StringUtils.isNotBlank(this.getTransactionProduct().getBulk_tnx_id().getValue())) {
      return true;
    }
    return false;
  }

  @Override
  public void preparePresentationFields(final RunData data) throws GTPException {
    final String subProductCode = this.getSub_product_code().getValue();
    // Sub products BILLP and DDA load payee registration details from customer_payee_id, BILLS
    // loads payee details from master_payee_id, and other sub products skip this step.
    if ("BILLP".equals(subProductCode)
      || "DDA".equals(subProductCode)) {
      final BulkField additionalField =
        this.getFundTransfer().getObjectData().getField("customer_payee_id");
      // The payee lookup runs only when the object data holds the field; without it no payee
      // details are added.
      if (additionalField != null) {
        final String customer_payee_id =
          this.getFundTransfer().getObjectData().getField("customer_payee_id").toString();
        CustomerPayeeUtil.setPayeeRegistrationDetails(this, customer_payee_id,
          ((GTPUser) data.getUser()).getLanguage());
      }
    } else if ("BILLS".equals(subProductCode)) {
      final BulkField additionalField =
        this.getFundTransfer().getObjectData().getField("master_payee_id");
      if (additionalField != null) {
        final String master_payee_id =
          this.getFundTransfer().getObjectData().getField("master_payee_id").toString();
        CustomerPayeeUtil.setPayeeDetails(this, master_payee_id,
          ((GTPUser) data.getUser()).getLanguage());
      }
    }
    // Adding bene adv format view field
    final StringField beneAdvTableFormat =
      (StringField) this.getFundTransfer().getObjectData().getField(
        "bene_adv_table_format");
    // The raw value is captured before the stored field is replaced by its normalizeBackSlash
    // form, and the raw text is kept under bene_adv_table_format_view for display.
    if (beneAdvTableFormat != null) {
      this.getFundTransfer().getObjectData().addField("bene_adv_table_format",
        new StringField(BeneficiaryAdvices.normalizeBackSlash(beneAdvTableFormat.getStringValue())));
      this.getFundTransfer()
        .getObjectData()
        .addField("bene_adv_table_format_view",
          new StringField(beneAdvTableFormat.getStringValue()));
    }

    final String bulkRefId = this.getFundTransfer().getBulk_ref_id().getValue();
    final String bulkTnxId = this.getFundTransfer().getBulk_tnx_id().getValue();
    // Only null ids skip this block; empty strings still lead to a bulk file retrieval, unlike the
    // blank test in isInBulk.
    if (bulkRefId != null && bulkTnxId != null) {
      final BulkFile bulkFIle = new BulkFile();
      bulkFIle.retrieveFileFromTnx(bulkRefId, bulkTnxId);
      // The permission is checked against the parent bulk file, not this file, and is stored as a
      // string for the presentation layer.
      final boolean hasAmountAccessPermission = BulkUtils.hasBulkAmountPermission(bulkFIle, data);
      this.getPresentationFields().addField(AMOUNT_ACCESS,
        new StringField(Boolean.toString(hasAmountAccessPermission)));
    }
  }

  /**
   * Method in charge of retrieving the file out of the database, using the given reference id and
   * transaction id to retrieve all parts of the file from all tables.
   *
   * @param refId Reference id.
   * @param tnxId Transaction id.
   * @throws GTPException
   */
  @Override
  public void retrieveFileFromTnx(final String refId, final String tnxId) throws GTPException {
    // retrieve FT file from database
    this.fundTransfer.retrieveFromTnx(refId, tnxId);

    // Then retrieves issuing, account_with_bank and pay_through_bank
    this.issuing_bank.retrieveBankFromProductTnx(refId, tnxId,
      "01");
    // Role codes match the routing in fillFileWith: "01" issuing, "11" account with, "12" pay
    // through.
    this.account_with_bank.retrieveBankFromProductTnx(refId, tnxId,
      "11");
    this.pay_through_bank.retrieveBankFromProductTnx(refId, tnxId,
      "12");

    // Then retrieves the narratives
    this.narrative_additional_instructions.retrieveNarrativeFromTnx(refId, tnxId,
      "03");
    // Narrative type codes match fillFileWith: "03" additional instructions, "11" bank operator
    // comment, "12" free format text, "20" return comments.
    this.bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
    this.free_format_text.retrieveNarrativeFromTnx(refId, tnxId,
      "12");
    // The counterparties loaded next are appended to the current list, so this is meant for a
    // freshly built file; the superclass data is read last.
    this.return_comments.retrieveNarrativeFromTnx(refId, tnxId,
      "20");

    // Initialize list of counterparties
    this.initializeListOfCounterparties(refId, tnxId);

    // errors
    this.errors.retrieveFileFromDB(refId, tnxId);

    // then retrieve the generic data for the file (e.g. entity name, user name, status, ...)
    super.retrieveFileFromTnx(refId, tnxId);
  }

  @Override
  public void save() throws GTPException {
    // super.save runs first; the transaction id read right after it is then stamped on every
    // child, so the children are written with the file's id.
    super.save();
    // The pointers are set
    final TransactionIdField tnxId = this.getTnx_id();
    this.fundTransfer.setTnx_id(tnxId);
    this.issuing_bank.setTnx_id(tnxId);
    this.account_with_bank.setTnx_id(tnxId);
    this.pay_through_bank.setTnx_id(tnxId);
    // Only the three banks receive the company id; the FT record and the narratives take just the
    // tnx id.
    this.issuing_bank.setCompany_id(this.getCompany_id());
    this.account_with_bank.setCompany_id(this.getCompany_id());
    this.pay_through_bank.setCompany_id(this.getCompany_id());
    this.narrative_additional_instructions.setTnx_id(tnxId);
    this.bo_comment.setTnx_id(tnxId);
    this.free_format_text.setTnx_id(tnxId);
    this.return_comments.setTnx_id(tnxId);

    // Sub structures are saved
    this.fundTransfer.saveIntoDB();
    // Children are written in a fixed order: FT record, banks, narratives, then counterparties,
    // then errors.
    this.issuing_bank.saveIntoDB();
    this.account_with_bank.saveIntoDB();
    this.pay_through_bank.saveIntoDB();
    this.narrative_additional_instructions.saveIntoDB();
    this.bo_comment.saveIntoDB();
    this.free_format_text.saveIntoDB();
    this.return_comments.saveIntoDB();

    // Delete existing counterparties
    this.deleteCounterparties();

    // deleteCounterparties has already cleared the stored rows, so counterparties removed from the
    // list do not stay in the database.
    final Iterator<Counterparty> ite = this.getListOfCounterparties().iterator();
    Counterparty tmpCounterparty;
    // Store all counterparties
    while (ite.hasNext()) {
      tmpCounterparty = ite.next();
      // Ids are copied as values into each counterparty's own fields, so every counterparty
      // carries the file's ref and tnx ids.
      tmpCounterparty.getRef_id().setValue(this.getRef_id().getValue());
      tmpCounterparty.getTnx_id().setValue(tnxId.getValue());
      tmpCounterparty.saveIntoDB();
    }

    // Errors saved
    this.errors.saveIntoDB();
  }

  @Override
  public void saveBatch(final Connection con, final Map<String, PreparedStatement> psMap)
  throws GTPException {
    // Same steps as save, except that each write is queued on the connection's batches in psMap;
    // execution is left to the caller.
    super.saveBatch(con, psMap);

    // The pointers are set
    final TransactionIdField tnxId = this.getTnx_id();
    this.fundTransfer.setTnx_id(tnxId);
    this.issuing_bank.setTnx_id(tnxId);
    this.account_with_bank.setTnx_id(tnxId);
    this.pay_through_bank.setTnx_id(tnxId);
    this.issuing_bank.setCompany_id(this.getCompany_id());
    this.account_with_bank.setCompany_id(this.getCompany_id());
    this.pay_through_bank.setCompany_id(this.getCompany_id());
    this.narrative_additional_instructions.setTnx_id(tnxId);
    this.bo_comment.setTnx_id(tnxId);
    this.free_format_text.setTnx_id(tnxId);
    this.return_comments.setTnx_id(tnxId);

    // Sub structures are saved
    this.fundTransfer.saveIntoBatch(con, psMap);
    this.issuing_bank.saveIntoBatch(con, psMap);
    this.account_with_bank.saveIntoBatch(con, psMap);
    this.pay_through_bank.saveIntoBatch(con, psMap);
    this.narrative_additional_instructions.saveIntoBatch(con, psMap);
    this.bo_comment.saveIntoBatch(con, psMap);
    this.free_format_text.saveIntoBatch(con, psMap);
    this.return_comments.saveIntoBatch(con, psMap);

    // Delete existing counterparties
    this.deleteCounterparties(con, psMap);

    final Iterator<Counterparty> ite = this.getListOfCounterparties().iterator();
    Counterparty tmpCounterparty;
    // Store all counterparties
    while (ite.hasNext()) {
      tmpCounterparty = ite.next();

      // A counterparty with an empty branch code gets "00001" here; only this batch path applies
      // that default.
      if (StringUtils.isEmpty(tmpCounterparty.getBrch_code().getValue())) {
        tmpCounterparty.getBrch_code().setValue("00001");
      }

      tmpCounterparty.getRef_id().setValue(this.getRef_id().getValue());
      tmpCounterparty.getTnx_id().setValue(tnxId.getValue());
      // Unlike save, this method writes no errors after the counterparties.
      tmpCounterparty.saveIntoBatch(con, psMap);
    }
  }

  public void setAccount_with_bank(final Bank newAccount_with_bank) {
    this.account_with_bank = newAccount_with_bank;
  }

  @Override
  public void setBo_comment(final Narrative narrative) {
    this.bo_comment = narrative;

  }

  @Override
  public void setFree_format_text(final Narrative narrative) {
    this.free_format_text = narrative;

  }

  public void setFundTransfer(final FundTransfer newFundTransfer) {
    this.fundTransfer = newFundTransfer;
  }

  public void setIssuing_Bank(final Bank bank) {
    this.issuing_bank = bank;
  }

  public void setListOfCounterparties(final List<Counterparty> listOfCounterparties) {
    // The list is stored by reference, so later changes to the caller's list show up in this file.
    this.listOfCounterparties = listOfCounterparties;
  }

  @Override
  public void setMain_bank(final Bank bank) {
    this.setIssuing_Bank(bank);
  }

  /**
   * Sets the main bank for the file under creation. The partner banks of the company are
   * filtered on the product permission for the bulk file; if only one bank remains, the
   * abbv_name, iso_code and name of the main bank are set to this bank.
   *
   * @param company Company the user belongs to.
   * @param bulkFile Bulk file whose product and sub product codes are checked.
   * @param data Online tool context.
   * @throws GTPException
   */
  public void setMainBank(final GTPCompany company, final BulkFile bulkFile, final RunData data)
  throws GTPException {
    // First get the list of existing relations for client's company.
    final CompanySet partners = GTPSecurity.getRelations(company);

    // the client bank(s) listed within company set needs to be filtered
    // since we need to check which bank(s) are actually
    // entitled to use the current bulk file.
    final CompanySet filterPartners = new CompanySet();
    // Only relations of type "01" or "02" are checked, and of those only ones whose ACL grants the
    // bulk file's product and sub product for the user's entities are kept.
    final Iterator iter = partners.elements();
    while (iter.hasNext()) {
      final GTPCompany tmpBank = (GTPCompany) iter.next();
      if ("01".equals(tmpBank.getType()) || "02".equals(tmpBank.getType())) {
        // filtering process
        final String productCode = bulkFile.getProduct_code().getValue();
        final String subProductCode = bulkFile.getSub_product_code().getValue();
        if (GTPSecurityCheck.hasProductPermission(GTPSecurity.getACL(tmpBank), tmpBank.getType(),
          productCode, subProductCode, ((GTPUser) data.getUser()).getEntities())) {
          filterPartners.add(tmpBank);
        }
      }
    }

    // check number of bank which are entitled to make bulk submission process
    if (filterPartners.size() == 1) {
      // only 1 bank exists, so we set the abbv_name, name and iso_code
      // directly in the bank structure
      final GTPCompany singleBank = (GTPCompany) filterPartners.getCompanies().get(0);
      // The main bank is set only when exactly one bank qualifies; with zero or two qualifying
      // banks its abbv_name, name and iso_code stay as they were.
      this.getMain_bank().getAbbv_name().setValue(singleBank.getAbbv_name());
      this.getMain_bank().getName().setValue(singleBank.getName());
      this.getMain_bank().getIso_code().setValue(singleBank.getIso_code());
    }
  }

  public void setNarrative_additional_instructions(
    final Narrative newNarrative_additional_instructions) {
    this.narrative_additional_instructions = newNarrative_additional_instructions;
  }

  public void setPay_through_bank(final Bank newPay_through_bank) {
    this.pay_through_bank = newPay_through_bank;
  }

  /**
   * It sets the return comments
   *
   * @param return_comments
   */
  @Override
  public void setReturn_comments(final Narrative return_comments) {
    this.return_comments = return_comments;
  }

  @Override
  public void setTransactionProduct(final TransactionProduct transactionProduct) {
    // The product must be a FundTransfer; any other TransactionProduct throws ClassCastException.
    this.setFundTransfer((FundTransfer) transactionProduct);
  }

  @Override
  public String toXML(final String language) {
    LOG.info("entered toXML method");
    final StringBuilder xmlString = new StringBuilder();

    // opens the XML string
    xmlString.append("<?xml version=\"1.0\"?>");
    // Element order is fixed: FT record, applicant nickname, banks, narratives, counterparties,
    // errors, the recurring data, then the superclass XML inside the same root.
    xmlString.append("<ft_tnx_record>");
    // sets the FT info
    xmlString.append(this.fundTransfer.toXML(language));

    // The nickname is looked up from entity, company id and applicant account number; an empty or
    // null result still writes an empty element.
    final String nickName =
      Utils.getNickNameForXML(this.fundTransfer.getEntity().getValue(), this.getCompany_id()
        .getStringValue(), this.fundTransfer.getApplicant_act_no().getValue());
    xmlString.append("<applicant_act_nickname>")
      .append(StringUtils.isNotEmpty(nickName) ? nickName : "").append("</applicant_act_nickname>");

    // sets the banks
    xmlString.append("<issuing_bank>").append(this.issuing_bank.toXML(language))
      .append("</issuing_bank>");
    xmlString.append("<account_with_bank>").append(this.account_with_bank.toXML(language))
      .append("</account_with_bank>");
    xmlString.append("<pay_through_bank>").append(this.pay_through_bank.toXML(language))
      .append("</pay_through_bank>");
    // sets the narratives
    xmlString.append("<narrative_additional_instructions>")
      .append(this.narrative_additional_instructions.toXML(language))
      .append("</narrative_additional_instructions>");
    xmlString.append("<bo_comment>").append(this.bo_comment.toXML(language))
      .append("</bo_comment>");
    xmlString.append("<free_format_text>").append(this.free_format_text.toXML(language))
      .append("</free_format_text>");
    xmlString.append("<return_comments>").append(this.return_comments.toXML(language))
      .append("</return_comments>");

    // sets the counterparties
    final Iterator<Counterparty> iCounterparty = this.listOfCounterparties.iterator();
    // The counterparties wrapper is always written, even when the list is empty.
    xmlString.append("<counterparties>");

    while (iCounterparty.hasNext()) {
      final Counterparty tempCounterparty = iCounterparty.next();
      xmlString.append("<counterparty>").append(tempCounterparty.toXML(language));
      // applicable only for INT
      if ("INT".equals(this.fundTransfer
        .getSub_product_code().getStringValue())) {
        // Counterparty account nicknames are only added for the INT sub product; for others the
        // counterparty element holds just its own XML.
        final String counterPartyNickName =
          Utils.getNickNameForXML(this.fundTransfer.getEntity().getValue(), this.getCompany_id()
            .getStringValue(), tempCounterparty.getCounterparty_act_no().getValue());
        xmlString.append("<counterparty_act_nickname>")
          .append(StringUtils.isNotBlank(counterPartyNickName) ? counterPartyNickName : "")
          .append("</counterparty_act_nickname>");
      }
      xmlString.append("</counterparty>");
    }
    xmlString.append("</counterparties>");

    // sets the errors
    xmlString.append("<errors>");
    xmlString.append(this.errors.toXML(language));
    xmlString.append("</errors>");

    try {
      // The builder is passed into the call so it can add content there; a GTPException is only
      // logged and the XML is still completed.
      FundTransferUtils.recurringEnabledPerBank(this.getProduct_code().getValue(), this
        .getSub_product_code().getValue(), this.getCompany_id().getValue(), xmlString);
    } catch (final GTPException e) {
      GTPException.log("Not able to get the per bank recurring", e);
    }

    // closes the XML string
    xmlString.append(super.toXML(language));
    // The root element is closed after the superclass content, so the superclass XML sits inside
    // ft_tnx_record.
    xmlString.append("</ft_tnx_record>");
    LOG.info("completed toXML method");
    return xmlString.toString();
  }

  /**
   * Validate file using the generic service.
   *
   * @throws GTPBusinessValidationException
   */
  @Override
  public void validate() throws GTPBusinessValidationException {
	  // Make a call to Non-Customer validator factory to fetch the instance for the validator service and validate.
	  NCTransactionProductFileValidatorService nonCustServiceImpl = 
			  NCTransactionFileValidatorFactory.getNCProductValidatorInstance("FT");
	  // The non-customer validator runs first; if it throws, the FT validator is never called.
	  nonCustServiceImpl.validate(this);
	  getFTValidatorInstance().validate(this);
  }
  
  @Override
  public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException {
	  // Make a call to Non-Customer validator factory to fetch the instance for the validator service and validate.
	  NCTransactionProductFileValidatorService nonCustServiceImpl = 
			  NCTransactionFileValidatorFactory.getNCProductValidatorInstance("FT");
	  // Same order as validate: non-customer checks first, then FT checks, each given the same
	  // context map.
	  nonCustServiceImpl.validateContext(this, context);
	  
	  getFTValidatorInstance().validateContext(this, context);
  }
  
  @Override
  public void validateSetup(final GTPUser customerUser) throws GTPBusinessValidationException,
  GTPException {
    
    // Server setup validation can be turned off through configuration
    if(!JetspeedResources.getBoolean("server.setup.validation", true)){
    	// The "server.setup.validation" setting defaults to true; when it is false, both the
    	// superclass and the FT setup checks are skipped.
    	return;
    }
    
    super.validateSetup(customerUser);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Going to call FTValidator validation service.");
    }
    // The FT checks run after the superclass setup checks and are given the customer user.
    getFTValidatorInstance().validate(this, customerUser);
  }

  /**
   * This method will add counterParty text to existing Audit Text, which will later be used to save
   * as audit trail entry
   *
   * @param data passed in runData
   *
   * @return String representation of the Product file, used for Audit
   */

  @Override
  public String getAuditText(final RunData data) {
    // Counterparty lines are appended after the superclass audit text, separated by one newline.
    String strAuditText = super.getAuditText(data);

    final List listOfCounterParty = this.getListOfCounterparties();
    final StringBuffer buffer = new StringBuffer();
    // Date and time fields below are formatted in the bank's time zone taken from the request.
    final TimeZone bankTz = MultiBankUtils.retreiveRespectiveBankTimeZone(data);

    for (int j = 0; j < listOfCounterParty.size(); j++) {
      // The class name must match exactly, so only objects whose runtime class is Counterparty or
      // MasterCounterparty are assigned to counterparty.
      final String collObjectClassName = listOfCounterParty.get(j).getClass().getName();
      ElementProduct counterparty = null;
      if (collObjectClassName != null
        && collObjectClassName.equals("com.oblatro.portal.product.common.Counterparty")) {
        counterparty = (Counterparty) listOfCounterParty.get(j);
      } else if (collObjectClassName != null
        && collObjectClassName.equals("com.oblatro.portal.product.common.MasterCounterparty")) {
        counterparty = (MasterCounterparty) listOfCounterParty.get(j);
      }
      // get all the fields of the counterparty object
      final Field[] myFields = BulkFields.getAllfields(counterparty);
      try {
        // loop over the field if the field is a instance of BulkField
        BulkField field = null;
        for (int i = 0; i < myFields.length; i++) {
          // Reflection reads every field of the counterparty and keeps only those whose current
          // value is a BulkField.
          if (myFields[i].get(counterparty) instanceof BulkField) {
            field = (BulkField) myFields[i].get(counterparty);
            String value = field.getStringValue();
            StringBuffer modifiedvalue = null;
            // Id, transaction id and binary fields, temporary fields, names in the audit exclude
            // list and empty values add no line.
            if (field instanceof IdField || field instanceof TransactionIdField
              || field instanceof BinaryField || field == null || field.isTemp()
              || Audit.getExcludeFields().contains(field.getName()) || StringUtils.isEmpty(value)) {
              continue;
            }
            else if (field instanceof CodeField && !StringUtils.isEmpty(value)) {
              // A code field becomes its decoded label in the default language followed by the raw
              // code in brackets, so code "X" appears as the label then "(X)".
              modifiedvalue =
                new StringBuffer(Localization.getDecode(DefaultResourceProvider.LANGUAGE,
                  ((CodeField) field).getPrefix(), value)).append('(').append(value).append(')');
              value = modifiedvalue.toString();
            }
            // Date and time fields replace the plain string with a formatted timestamp in the
            // bank's time zone.
            if (field instanceof DateField) {
              value =
                Utils.transformOnlyNiceDate((Timestamp) field.getValue(), bankTz);
            }
            if (field instanceof TimeField) {
              value =
                Utils.transformNiceDateWithTimeZone((Timestamp) field.getValue(), bankTz);
            }

            // Each line is the upper-cased field name, a colon and the value; a field named "name"
            // with value "ABC" gives "NAME: ABC".
            buffer.append(field.getName().toUpperCase()).append(": ").append(value).append("\n");
          }
        }
      } catch (final Exception e) {
        // A failure is logged and ends that counterparty only; the outer loop continues with the
        // next one.
        GTPException.log(new StringBuilder("Unable to build audit text representation of: ")
        .append(this.getClass().getName()).toString(), e);
      }
    }
    // String.valueOf turns a null base text into the text "null" rather than throwing.
    strAuditText = new StringBuilder(String.valueOf(strAuditText)).append("\n").append(buffer.toString()).toString();
    return strAuditText;
  }

  /**
   * Opens its own pooled connection and deletes every counterparty row for this file's ref and tnx
   * ids, whatever the in-memory list holds.
   */
  private void deleteCounterparties() throws GTPException {

    // JDBC variables
    Connection con = null;
    PreparedStatement stmt = null;
    StringBuilder mdlStatement = null;

    try {
      con = PoolBrokerService.getConnection();

      mdlStatement = new StringBuilder();

      // The statement is built
      mdlStatement.append("delete from ").append("GTP_PRODUCT_COUNTERPARTY_TNX")
        .append(" where REF_ID = ? and TNX_ID = ? ");

      stmt = con.prepareStatement(mdlStatement.toString());

      stmt.setString(1, this.getRef_id().getValue());
      stmt.setString(2, this.getTnx_id().getValue());

      // An update that matches no rows is not an error; a file with no stored counterparties goes
      // through unchanged.
      stmt.executeUpdate();

    } catch (final Exception e) {

      // The builder is still null only when getting the connection failed, so the message then
      // says "No Statement".
      if (mdlStatement == null) {
        mdlStatement = new StringBuilder("No Statement");
      }
      throw new GTPException(new StringBuilder("deleteCounterparties - ").append(
        mdlStatement.toString()).toString(), e);
    } finally {
    	// A failure while closing is only logged so that the connection is still released below.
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
   * Method that process sql batch for deleting the counterparties.
   *
   * @param con
   * @param psMap
   * @throws GTPException
   */
  private void deleteCounterparties(final Connection con, final Map<String, PreparedStatement> psMap)
  throws GTPException {

    // JDBC variables
    PreparedStatement stmt = null;

    // The prepared statement is looked up in psMap by its SQL text, so every file saved in the
    // same batch adds its parameters to one shared statement.
    try {

      // Store delete batch in map element
      stmt =
        BulkObject.getPreparedStatementFromMap(con, psMap,
          SQL_DELETE_PRODUCT_COUNTERPARTY_TNX);

      stmt.setString(1, this.getRef_id().getValue());
      stmt.setString(2, this.getTnx_id().getValue());
      // addBatch only queues the delete; it runs when the caller executes the batch.
      stmt.addBatch();

    } catch (final Exception e) {
      // Any failure while binding or queuing is wrapped in a GTPException.
      throw new GTPException("Error while deleting counterparties", e);
    }
  }

  /**
   * The validator is looked up from the Turbine service registry on every call rather than cached
   * in a field.
   */
  private FTValidatorService getFTValidatorInstance() {
	  
    // Use turbine service to return the instance of the validator service
	return (FTValidatorService)TurbineServices.getInstance().getService("FTValidatorService");
  }
}
