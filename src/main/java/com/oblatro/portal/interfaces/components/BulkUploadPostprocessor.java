/*
 * Receives a BulkUploadHolder from the upstream producer, attaches the Secure Email (SE) file held
 * in the environment under "product", and for each parsed bulk copies header data from the SE onto
 * the bulk and from the bulk onto each of its fund transfers. Along the way it resolves debit and
 * beneficiary accounts and bank or branch details from the database, moves bulk errors onto the
 * SE, and records each transfer's errors in its free-format text. The SE's product and transaction
 * status codes are then set from whether errors exist and whether the first bulk has transactions.
 * The holder is finally passed on through fire unless a GTPException is rethrown as an
 * InterfaceException.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.BulkUploadHolder;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkFileUploadValidationService;
import com.oblatro.portal.interfaces.services.bulk.upload.BulkUploadFileFormatService;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.ProductError;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.LoggerFactory;

/**
 * This component populates the bulks of an uploaded file with data from the Secure Email and
 * completes each fund transfer of the bulk.
 */
public class BulkUploadPostprocessor extends AbstractObjectProducer implements ObjectConsumer {
  /**
   * The logger.
   */
  private static final org.slf4j.Logger    LOG                                  = LoggerFactory
      .getLogger(BulkUploadPostprocessor.class);
  // Product root properties
  private static final String              INTERFACE_PRODUCT_ENVIRONMENT        = "product";
  private static final String              BK043                                = "BK043";
  private static final String              V00013                               = "V00013";
  /**
   * Key under which populateBulkFields stores "Y" or "N" in each fund transfer's presentation
   * fields, added only when both the debit account and the entity were resolved.
   */
  private static final String              PAB_FLAG                             = "pab_flag";
  /**
   * Columns are read by position, so the select list order (1 name, 2 bank_name, 8 branch) must
   * stay in step with the readers.
   */
  private static final String              SQL_BANK_DATA                        =
      "select name, bank_name, city, country, address, postCode, bank_code, branch, bic from GTP_BANK_DATA"
          + " where type = '02' and bank_code = ? ";
  /**
   * Used for UCDOM bulks by populateBankDetailsByBankCodeAndBranch, which reads column 1 (name) as
   * branch name, column 2 (bank_name) as bank name and column 8 (branch) as branch code;
   * reordering the select list changes which values land where.
   */
  private static final String              SQL_BANK_DATA_FORM_BANK_AND_BRANCH   =
      "select name, bank_name, city, country, address, postCode, bank_code, branch, bic from GTP_BANK_DATA"
          + " where type = '02' and bank_code = ?  and branch = ? ";
  /**
   * Type '01' rows keyed by BIC; populateBankDetailsByIntermediatoryBankBicCode reads columns 2,
   * 3, 4 and 5 by position, so the select order must not change.
   */
  private static final String              SQL_INTER_BANK_DATA                  =
      "select name, bank_name, city, country, address, postCode, bank_code, branch, bic from GTP_BANK_DATA"
          + " where type = '01' and bic = ? ";
  /**
   * Parameter order matters: account number, company id (bound as int), product type, then
   * counterparty name; the three result columns are read by position into the beneficiary bank
   * branch fields.
   */
  private static final String              SQL_BANK_BRANCH_DATA                 =
      "select branch_address_line_1, branch_address_line_2, branch_dom from GTP_MASTER_ACCOUNT"
          + " where account_no = ?  and company_id = ?  and product_type=? and counterparty_name=?";
  /**
   * When the format service reports this value, bulks stay in the holder even if the SE has
   * errors, so downstream consumers still receive them.
   */
  private static final String              FLEXIFORMAT                          = "FLEXI";
  
  @Override
  public void handle(final Object object) throws InterfaceException {
    // Only a BulkUploadHolder is processed; any other object falls through to the error at the end
    // and raises an InterfaceException without firing anything.
    LOG.debug("BulkUploadPostprocessor - Start of the processing");
    BulkUploadHolder bkUploadHolder = null;
    if (object instanceof BulkUploadHolder) {
      bkUploadHolder = (BulkUploadHolder) object;
      // Retrieving the SE being processed from the product environment.
      final Environment environment = getEnvironment();
      // The cast requires the environment entry "product" to hold a SecureEmailFile before handle
      // is called; a different type stops processing with a ClassCastException.
      final SecureEmailFile file =
          (SecureEmailFile) environment.getEntry(INTERFACE_PRODUCT_ENVIRONMENT);
      
      if (LOG.isDebugEnabled()) {
        LOG.debug("BulkUploadPostprocessor - Retrieved SE File object from Envivronment");
      }
      
      // The SE is stored on the holder first because performAdditionalProcess and later consumers
      // read it back from the holder rather than from the environment.
      bkUploadHolder.setSeFile(file);
      // An empty list means the parser produced no bulks, so there is nothing to populate and the
      // SE alone is marked.
      if (bkUploadHolder.getListOfTransactionProductFiles().size() > 0) {
        try {
          performAdditionalProcess(bkUploadHolder);
        } catch (GTPException e) {
          throw new InterfaceException(e);
        }
      } else {
        try {
          LOG.info("BulkUploadPostprocessor : the bulk could not be parsed, or contains no transactions -  End of the processing");
          // Records error F0002 of type "F" on the SE and sets its product status to "01", the
          // same product status the rejection paths in performAdditionalProcess use.
          ErrorHandler.createError(file, "F0002", "F");
          file.getSecureEmail().getProd_stat_code().setValue("01");
        } catch (GTPException e) {
          throw new InterfaceException(e);
        }
        
      }
      LOG.debug("BulkUploadPostprocessor - End of the processing");
      // Send the holder to the next consumer.
      this.fire(bkUploadHolder);
      return;
    }
    
    // Builds the message from the object's toString, so a null object appears as "null" in the log
    // and exception text.
    final String msg = new StringBuilder("BulkUploadPostprocessor - The object: ").append(object)
        .append(" is not a GTP transaction product.").toString();
    LOG.error(msg);
    throw new InterfaceException(msg);
  }
  
  /**
   * Execute the additional processing for the bulk
   * 
   * @param bkUploadHolder
   *          the bulk upload holder
   * @throws GTPException
   */
  @SuppressWarnings("deprecation")
  private void performAdditionalProcess(final BulkUploadHolder bkUploadHolder) throws GTPException {
    // Bulks are handled in list order; each call to populateBulkFields appends that bulk's errors
    // to the SE, so the error check after the loop sees errors from every bulk.
    LOG.info("BulkUploadPostprocessor : performAdditionalProcess -  Start of the processing");
    final SecureEmailFile seFile = bkUploadHolder.getSeFile();
    final Iterator<TransactionProductFile> itr =
        bkUploadHolder.getListOfTransactionProductFiles().iterator();
    while (itr.hasNext()) {
    	// The cast requires every product file in the holder to be a BulkFile.
    	final BulkFile bkFile = (BulkFile) itr.next();
      populateBulkFields(bkFile, seFile);
      // populateBulkFields runs first, so the bulk may already carry the SE's account; afterwards,
      // while the SE still lacks an applicant account number or account, the SE takes its
      // applicant data from this bulk, and a later bulk for which the condition still holds
      // overwrites what an earlier one wrote.
      if (seFile.getSecureEmail().getApplicant_act_no() == null || seFile.getSecureEmail().getAccount() == null) {
      populateSeFields(bkFile, seFile);
      }
    }
    // Any error on the SE, including those moved from bulks, sets product status "01" and
    // transaction status "04", which the log describes as rejection.
    if (seFile.getErrors().size() > 0) {
    	LOG.info("BulkUploadPostprocessor : SE File got errors due to which bulks not getting created and marking SE as rejected");
    	 seFile.getProd_stat_code().setValue("01");
    	 seFile.getTnx_stat_code().setValue("04");
    	 BulkUploadFileFormatService fomatService = (BulkUploadFileFormatService) TurbineServices.getInstance().getService("BulkUploadFileFormatService");
    	 // Clearing the list means downstream consumers get no bulks to create; for the FLEXI
    	 // format the bulks are kept.
    	 if(!fomatService.getServiceFormat().equals(FLEXIFORMAT))
    		 bkUploadHolder.getListOfTransactionProductFiles().clear();
    } else if(bkUploadHolder.getListOfTransactionProductFiles().size()>0 && ((BulkFile) bkUploadHolder.getListOfTransactionProductFiles().get(0)).getProduct_file_set().size()==0){
    	LOG.info("BulkUploadPostprocessor : As there are not detailed transactions bulks are not getting created and marking SE as rejected");
    	ErrorHandler.createError(seFile, "T0110", "T");
        seFile.getProd_stat_code().setValue("01");
   	 	seFile.getTnx_stat_code().setValue("04");
   	 	bkUploadHolder.getListOfTransactionProductFiles().clear();
    }else {
        // Success path: product status "03" and transaction status "04"; both release timestamps
        // come from one Date, so they are identical.
        LOG.info("BulkUploadPostprocessor : SE File Successfully processed.");
        seFile.getProd_stat_code().setValue("03");
        seFile.getTnx_stat_code().setValue("04");
        Date date = new Date();
        seFile.getRelease_dttm().setValue(new Timestamp(date.getTime()));
        seFile.getBo_release_dttm().setValue(new Timestamp(date.getTime()));
      }
    LOG.info("BulkUploadPostprocessor : performAdditionalProcess -  End of the processing");
  }
  
  private void populateBankDetailsByBankCode(final Counterparty cpty, final String bankCode) {
    LOG.info("BulkUploadPostprocessor : populateBankDetailsByBankCode - Start.");
    java.sql.Connection con = null;
    java.sql.PreparedStatement preparedStmt = null;
    java.sql.ResultSet rset = null;
    try {
      con = com.oblatro.portal.services.db.PoolBrokerService.getConnection();
      String query = SQL_BANK_DATA;
      preparedStmt = con.prepareStatement(query);
      preparedStmt.setString(1, bankCode);
      rset = preparedStmt.executeQuery();
      rset = preparedStmt.executeQuery();
      if (rset.next()) {
        cpty.getCpty_branch_name().setValue(rset.getString(1));
        cpty.getCpty_bank_name().setValue(rset.getString(2));
        cpty.getCpty_branch_code().setValue(rset.getString(8));
      }
      preparedStmt.close();
      preparedStmt = null;
    } catch (final Exception e) {
      GTPException.log("BulkUploadPostprocessor - populateBankDetailsByBankCode", e);
    } finally {
      try {
        if (preparedStmt != null) {
          try {
            preparedStmt.close();
          } catch (final Exception ee) {
            new GTPException(null, ee.toString());
          }
        }
        com.oblatro.portal.services.db.PoolBrokerService.releaseConnection(con);
      } catch (final Exception eee) {
        GTPException.log("error in cleaning resource", eee);
      }
    }
    LOG.info("BulkUploadPostprocessor : populateBankDetailsByBankCode - End.");
  }
  
  /**
   * Fills the counterparty's branch name, bank name and branch code from the first type '02' row
   * matching both bank code and branch; with no matching row the fields keep their parsed values.
   */
  private void populateBankDetailsByBankCodeAndBranch(final Counterparty cpty,
      final String bankCode,
      final String branch) {
    LOG.info("BulkUploadPostprocessor : populateBankDetailsByBankCodeAndBranch - Start.");
    java.sql.Connection con = null;
    java.sql.PreparedStatement preparedStmt = null;
    java.sql.ResultSet rset = null;
    try {
      con = com.oblatro.portal.services.db.PoolBrokerService.getConnection();
      String query = SQL_BANK_DATA_FORM_BANK_AND_BRANCH;
      preparedStmt = con.prepareStatement(query);
      preparedStmt.setString(1, bankCode);
      preparedStmt.setString(2, branch);
      rset = preparedStmt.executeQuery();
      if (rset.next()) {
        cpty.getCpty_branch_name().setValue(rset.getString(1));
        cpty.getCpty_bank_name().setValue(rset.getString(2));
        cpty.getCpty_branch_code().setValue(rset.getString(8));
      }
    } catch (final Exception e) {
      // Any failure is only logged, so a missing or broken lookup never stops population of the
      // fund transfer.
      LOG.info("BulkUploadPostprocessor - populateBankDetailsByBankCodeAndBranch", e);
    } finally {
      // Connection, statement and result set are released in finally, on both success and failure.
      Utils.closeResources(con, preparedStmt, rset);
    }
    LOG.info("BulkUploadPostprocessor : populateBankDetailsByBankCode - End.");
  }
  
  /**
   * Populate the bulk with data from the Secure Email and populate each fund transfer of the
   * bulk.
   * 
   * @param bkFile
   *          the transaction product file
   * @param seFile
   *          the SE File
   */
  @SuppressWarnings("unchecked")
  private void populateBulkFields(final BulkFile bkFile, final SecureEmailFile seFile)
      throws GTPException {
    // Order matters: header fields are copied from the SE, the debit account is resolved, the
    // issuing bank is set, bulk errors are moved to the SE, then each transfer is populated while
    // amounts are accumulated, followed by validation, the bulk PAB flag, totals and statuses.
    LOG.info("BulkUploadPostprocessor : populateBulkFields -  Populating the bulk with data from the Secure Email");
    final SecureEmail se = seFile.getSecureEmail();
    // Get objectData from SE
    final ObjectData seObjData = se.getObjectData();
    final Bulk bk = bkFile.getBulk();
    // Getting the BK object data
    final ObjectData bkObjData = bk.getObjectData();
    
    // Retrieve the file format service
    BulkUploadFileFormatService fomatService = (BulkUploadFileFormatService) TurbineServices.getInstance().getService("BulkUploadFileFormatService");
    
    // Populating common part.
    bkFile.getRef_id().setValue(ReferenceIdGenerator.generate("BK"));
    bkFile.getTnx_id().setValue(TransactionIdGenerator.generate());
    if (LOG.isInfoEnabled()) {
      LOG.info(new StringBuilder().append("Bulk Errors size after setup the tnx id: ")
          .append(bkFile.getErrors() == null ? 0 : bkFile.getErrors().size()).toString());
    }
    
    // Header values are copied from the SE file; populateFTFields later copies them from the bulk
    // to each transfer, so they must be set before the transfer loop.
    bkFile.getBrch_code().setValue(seFile.getBrch_code().getValue());
    bkFile.getCompany_id().setValue(seFile.getCompany_id().getValue());
    bkFile.getCompany_name().setValue(seFile.getCompany_name().getValue());
    bkFile.getInp_user_id().setValue(seFile.getInp_user_id().getValue());
    bkFile.getInp_dttm().setValue(seFile.getInp_dttm().getValue());
    bkFile.getAppl_date().setValue(seFile.getAppl_date().getValue());
    bk.getEntity().setValue(seFile.getEntity().getValue());
    
    bkFile.getNarrative_additional_instructions().getBrch_code()
        .setValue(seFile.getBrch_code().getValue());
    // The narrative record carries the bulk's newly generated reference and type code "03".
    bkFile.getNarrative_additional_instructions().getRef_id().setValue(bkFile.getRef_id().getValue());
    bkFile.getNarrative_additional_instructions().getType_code().setValue("03");
    
    if (LOG.isInfoEnabled()) {
      LOG.info(new StringBuilder().append("Bulk Errors size after setup the entity: ")
          .append(bkFile.getErrors() == null ? 0 : bkFile.getErrors().size()).toString());
    }
    // Links the bulk back to the SE by storing the SE's reference id as the upload file id.
    bk.getUpload_file_id().setValue(seFile.getRef_id().getValue());
    
    // Prepare bulk information
    bkFile.getProduct_code().setValue("BK");
    // The child product code defaults to "FT" only when parsing left it empty; populateFTFields
    // copies it to each transfer's product code.
    if(StringUtils.isEmpty(bk.getChild_product_code().getStringValue()))
    bk.getChild_product_code().setValue("FT");
    
    // The bulk type comes from the SE object data field "product_group", and the applicant name
    // from the SE; the account fallback below may replace that name.
    bk.getBk_type().setValue(seObjData.getField("product_group").getStringValue());
    bk.getApplicant_name().setValue(seFile.getSecureEmail().getApplicant_name().getStringValue());
    if (LOG.isInfoEnabled()) {
      LOG.info(new StringBuilder().append("Bulk Errors size after set the sub product code: ")
          .append(bkFile.getErrors() == null ? 0 : bkFile.getErrors().size()).toString());
    }
    String seAccount = null;
    //if the account No in the bulk is not provided the system will look the account No provided into the SE
    if (StringUtils.isEmpty(bk.getApplicant_act_no().getValue()) && seFile.getSecureEmail().getApplicant_act_no() != null && seFile.getSecureEmail().getAccount() != null){
    	seAccount = seFile.getSecureEmail().getAccount().getValue();
    	bk.getApplicant_act_no().setValue(seAccount);
    	bk.getApplicant_name().setValue(seFile.getSecureEmail().getAccountName());    	
    }
    	
    Account debitAccount = null;
    // The debit account is looked up only when an account number exists; retrieveDebitAccount
    // returns null on any failure, which later suppresses the per-transfer PAB flag.
    if (StringUtils.isNotEmpty(bk.getApplicant_act_no().getValue())) {
      debitAccount = retrieveDebitAccount(seFile, bkFile);
    }
    if (LOG.isInfoEnabled()) {
      LOG.info(new StringBuilder().append("Bulk Errors size after setup debit currency: ")
          .append(bkFile.getErrors() == null ? 0 : bkFile.getErrors().size()).toString());
    }
    // Issuing bank names, branch, company and role come from the SE, while its reference and
    // transaction ids are the bulk's own.
    bkFile.getIssuing_Bank().getAbbv_name()
        .setValue(seFile.getIssuing_bank().getAbbv_name().getValue());
    bkFile.getIssuing_Bank().getName().setValue(seFile.getIssuing_bank().getName().getValue());
    bkFile.getIssuing_bank().getBrch_code().setValue(seFile.getIssuing_bank().getBrch_code().getValue());
    bkFile.getIssuing_bank().getCompany_id().setValue(seFile.getIssuing_bank().getCompany_id().getValue());
    bkFile.getIssuing_bank().getRef_id().setValue(bkFile.getRef_id().getValue());
    bkFile.getIssuing_bank().getTnx_id().setValue(bkFile.getTnx_id().getValue());
    bkFile.getIssuing_bank().getRole_code().setValue(seFile.getIssuing_bank().getRole_code().getValue());
    
    
    // Copy the payroll type from the SE to the bulk
    bkObjData.addField("payroll_type", seObjData.getField("payroll_type"));
   

    // Every uploaded bulk gets initiation type "U" under the key "bulk_intiation_type", created
    // through the factory as a string field.
    StringField bkTypefield = (StringField) BulkFieldFactory.newAdditionalField("string");
   
    	bkTypefield.setValue("U");
    
    bkTypefield.setName("bulk_intiation_type");
    bkFile.getBulk().getObjectData().addField("bulk_intiation_type", bkTypefield);

    if (LOG.isInfoEnabled()) {
      LOG.info(new StringBuilder().append("Bulk Errors size after setup the issuing bank: ")
          .append(bkFile.getErrors() == null ? 0 : bkFile.getErrors().size()).toString());
    }
    
    // adding the possible errors on the bulk to the SE
    for (final ProductError error : bkFile.getErrors()) {
      LOG.info(new StringBuilder().append("there are several bulk errors: ")
          .append(bkFile.getErrors().size()).toString());
      error.getRef_id().setValue(seFile.getRef_id().getValue());
      error.getTnx_id().setValue(seFile.getTnx_id().getValue());
      seFile.getErrors().add(error);
    }
    
    // The transaction currency is set from the bulk currency before the loop because
    // populateFTFields copies it to each transfer.
    bk.getTnx_cur_code().setValue(bk.getBk_cur_code().getValue());
    
    GTPUser user = null;
    Entity entity = null;
    try {
      // The user is looked up by the input user id; a backend or unknown-user failure is only
      // logged, leaving user null, which keeps entity null and skips the per-transfer PAB flag.
      user = GTPSecurity.getUser(seFile.getInp_user_id().getValue().toString());
      
    } catch (DataBackendException e) {
      LOG.error(e.getMessage(), e);
    } catch (UnknownEntityException e) {
      LOG.error(e.getMessage(), e);
    }
    
    if (user != null) {
      // The entity is resolved from the SE entity abbreviation within the bulk's company.
      entity = Entity.retrieveFromAbbvName(seFile.getEntity().getValue(),
          bkFile.getCompany_id().getStringValue());
    }
    
    // Running maximum and sum of transfer amounts: amounts 100, 250 and null give highest 250 and
    // total 350, since null amounts are skipped.
    BigDecimal highestAmt = new BigDecimal(0);
    BigDecimal totalAmt = new BigDecimal(0);
    
    // Populate each fund transfer individually.
    for (final TransactionProductFile currentProductFile : bkFile.getProduct_file_set()) {
      final FundTransferFile ftFile = (FundTransferFile) currentProductFile;
      // The per-FT PAB flag is added only when the debit account and the entity were resolved. It
      // uses the entity retrieved from the input user above.
      if (debitAccount != null && entity != null) {
        // The PAB answer depends on the input user, the debit account id and the entity id; true
        // is stored as "Y", false as "N".
        boolean pabFlag =
            BulkUtils.retrievePABForDebitAccount(seFile.getInp_user_id().getStringValue(),
                debitAccount.getAccount_id().getStringValue(), entity.getEntity_id().getStringValue());
        if(pabFlag){
        	ftFile.getPresentationFields().addField(PAB_FLAG,  new StringField("Y"));
        } else {
        	ftFile.getPresentationFields().addField(PAB_FLAG,  new StringField("N"));
        }
      }
      // Each transfer is populated before its amount is read, so the amount used is the one
      // present after populateFTFields.
      populateFTFields(ftFile, bkFile);
    
      BigDecimal ftAmt = ftFile.getTnx_amt().getValue();
        if (ftAmt != null) {
          highestAmt = highestAmt.max(ftAmt);
          totalAmt = totalAmt.add(ftAmt);
        }
    }
    
    /**
     * Performs the post-processor validations.
     */
    if (bkFile.getProduct_file_set().size() > 0) {
		BulkFileUploadValidationService validationService = (BulkFileUploadValidationService) TurbineServices.getInstance().getService(
				"BulkFileUploadValidationService");
		validationService.performValidationsPostProcessor(seFile, bkFile);
	}
    
    // set the PAB flag for the debit account
    Integer entityId = null;
    // The entity id is derived from the company id and entity name; with no entity it stays null
    // and is passed as such to accountPABValue.
    if (bk.getEntity().getValue() != null) {
        entityId =
                org.apache.commons.lang.math.NumberUtils.createInteger(Utils.getEntityIdFromEntityName(bk.getCompany_id().getValue(), bk.getEntity().getValue()));
      }
      String pab =
          Utils.accountPABValue(bk.getApplicant_act_no().getValue(), entityId,
                  bkFile.getInp_user_id().getValue());
      String pabFlag;
      // Only the exact value "Y" gives "Y"; null or any other value gives "N".
      if (pab != null && StringUtils.equals(pab, "Y")) {
      	pabFlag = "Y";
      } else {
      	pabFlag = "N";
      }
      bkFile.getBulk().getObjectData().addField("applicant_act_pab", new StringField(pabFlag));
    // Set the highest and total amounts on the bulk
    bk.getBk_highest_amt().setValue(highestAmt);
    bk.getBk_total_amt().setValue(totalAmt);
    bk.getTnx_amt().setValue(totalAmt);
    
    // The bulk file, sub-transaction status and transaction type are all set to "01", after
    // validation has run.
    bkFile.getTnx_stat_code().setValue("01");
    bk.getSub_tnx_stat_code().setValue("01");
    bk.getTnx_type_code().setValue("01");
    
    LOG.info("BulkUploadPostprocessor : populateBulkFields -  End of the processing");
  }
  
  /**
   * Populate the fund transfer with all information coming from the bulk.
   * 
   * @param ftFile
   * @param bkFile
   * @throws GTPException
   */
  private void populateFTFields(final FundTransferFile ftFile, final BulkFile bkFile)
      throws GTPException {
    // All header values are read from the bulk file, so populateBulkFields must have set them on
    // the bulk before calling this.
    LOG.info("BulkUploadPostprocessor : populateFTFields -  Populating the Fund transfer with data from the Bulk");
    final Bulk bk = bkFile.getBulk();
    final FundTransfer ft = ftFile.getFundTransfer();
    // Get userCompany and ownerCompany.
    final GTPCompany userCompany =
        GTPSecurity.getCompany(bkFile.getCompany_id().getValue().intValue());
    final int ownerId = userCompany.getOwner_id().intValue();
    GTPSecurity.getCompany(ownerId).getType();
    // populating common part
    ftFile.getBrch_code().setValue(bkFile.getBrch_code().getValue());
    ftFile.getCompany_id().setValue(bkFile.getCompany_id().getValue());
    ftFile.getEntity().setValue(bkFile.getEntity().getValue());
    ftFile.getCompany_name().setValue(bkFile.getCompany_name().getValue());
    ftFile.getInp_user_id().setValue(bkFile.getInp_user_id().getValue());
    ftFile.getInp_dttm().setValue(bkFile.getInp_dttm().getValue());
    ftFile.getAppl_date().setValue(bkFile.getAppl_date().getValue());
    // The transfer's product code is the bulk's child product code, "FT" unless parsing supplied
    // another value.
    ftFile.getProduct_code().setValue(bkFile.getBulk().getChild_product_code().getValue());
    // populating the Fund Transfer part
    ftFile.getSub_product_code().setValue(bk.getChild_sub_product_code().getValue());
    ft.getApplicant_act_no().setValue(bk.getApplicant_act_no().getValue());
    ft.getApplicant_act_cur_code().setValue(bk.getApplicant_act_cur_code().getValue());
    ft.getApplicant_name().setValue(bk.getApplicant_name().getValue());
    ft.getApplicant_act_name().setValue(bk.getApplicant_act_name().getValue());
    ft.getApplicant_reference().setValue(bk.getApplicant_reference().getValue());
    // Both the issue date and the transaction value date take the bulk's value date.
    ft.getIss_date().setValue(bk.getValue_date().getValue());
    ft.getTnx_cur_code().setValue(bk.getTnx_cur_code().getValue());
    ft.getTnx_val_date().setValue(bk.getValue_date().getValue());
    ft.getSub_tnx_stat_code().setValue(bk.getSub_tnx_stat_code().getValue());
    // Each transfer gets transaction type "54" and status "01", unlike the bulk's type "01".
    ftFile.getTnx_type_code().setValue("54");
    
    ftFile.getTnx_stat_code().setValue("01");
    // create the GTP transaction reference
    ftFile.getRef_id().setValue(ReferenceIdGenerator.generate("FT"));
    ftFile.getTnx_id().setValue(TransactionIdGenerator.generate());
    // The transfer amount mirrors the transfer's transaction amount, and its currency is the
    // bulk's currency code.
    ft.getFt_amt().setValue(ft.getTnx_amt().getValue());
    ft.getFt_cur_code().setValue(bk.getCur_code().getValue());
    ft.getFt_cur_code().setValue(bk.getCur_code().getValue());
    
    //For MT103 releated to Intermediary bank populate the bank detail
    if(bk.getChild_sub_product_code().getStringValue().equals("MT103")){
    	boolean isBicCodeExist = ft.getObjectData().contains("intermediary_bank_swift_bic_code");
    	if(isBicCodeExist) {
    		//If intermediary Bank BIC Code provided in the bulk then populate the Intermediary bank details in GTPS
    	    final String interBicCode = ft.getObjectData().getField("intermediary_bank_swift_bic_code").getStringValue();
    	    if (!StringUtils.isBlank(interBicCode)) {
    	      populateBankDetailsByIntermediatoryBankBicCode(ft,interBicCode);
    	    } 
        }
    }
    
    // populate the counterparty
    final Counterparty cpty = ftFile.getListOfCounterparties().get(0);
    StaticAccount beneficiaryAct = null;
    /**
     * For INT payments the beneficiary name and currency come from the credit account.
     */
    if ("INT".equals(ftFile.getSub_product_code().getValue())) {
      try {
        LOG.info("Try to setup the counter party name for the FT");
        String beneficiaryAccount = cpty.getCounterparty_act_no().getValue();
        Account creditAccount = new Account();
        // The credit account is resolved by number within the company using the same "01" argument
        // as the debit lookup; any failure is logged and the transfer continues with whatever
        // counterparty fields were already set.
        String accountId =
            Account.retrieveAccountIdFromNo(beneficiaryAccount, ftFile.getCompany_id().getValue(), "01");
        creditAccount.retrieve(accountId);
        
        cpty.getBrch_code().setValue(ftFile.getBrch_code().getValue());
    	cpty.getCounterparty_amt().setValue(ft.getTnx_amt().getValue());
    	cpty.getCounterparty_type().setValue("02");
    	cpty.getCompany_id().setValue(bk.getCompany_id().getValue());
    	cpty.getCounterparty_cur_code().setValue(creditAccount.getCur_code().getValue());
    	String beneficiaryName = creditAccount.getAcct_name().getValue();
    	cpty.getCounterparty_name().setValue(beneficiaryName);
      } catch (Exception e) {
        LOG.error(new StringBuilder().append("account number: ")
            .append(cpty.getCounterparty_act_no().getValue()).append(", in company: ")
            .append(ftFile.getCompany_id().getValue()).append(" not exist.").toString());
        GTPException.log(
            new StringBuilder()
                .append("Exception when try to setup the counter party account for the INT.")
                .append(ftFile.getRef_id().getValue()).toString(), e);
      }
    } else if ("UCDOM".equals(bk.getSub_product_code().getValue())) {
      // Bank and branch codes come from the parsed counterparty itself; with no matching row only
      // the amount, company, branch and currency lines below change the counterparty.
      populateBankDetailsByBankCodeAndBranch(cpty,
          cpty.getCpty_bank_code().getValue(), cpty.getCpty_branch_code().getValue());
      cpty.getBrch_code().setValue(ftFile.getBrch_code().getValue());
      cpty.getCounterparty_amt().setValue(ft.getTnx_amt().getValue());
      cpty.getCompany_id().setValue(bk.getCompany_id().getValue());
      cpty.getCounterparty_cur_code().setValue(bk.getCur_code().getValue());
    } else {
      try {
      // Beneficiary lookup key: company id, child sub product code as product type, and the
      // counterparty account number.
      final BulkReferencesSet refSet = new BulkReferencesSet();
      refSet.add(new BulkReference("company_id", bk
          .getCompany_id().getStringValue()));		
      refSet.add(new BulkReference("product_type", bk
              .getChild_sub_product_code().getStringValue())); 
      refSet.add(new BulkReference("account_no", cpty
          .getCounterparty_act_no().getStringValue()));
     
      final StaticAccount staticAccount = new StaticAccount();
      List<BulkObject> accountList = staticAccount.permissiveRetrieveFromBulk(refSet);
      BulkField notifyBenEmailfield = ft.getObjectData().getField("notify_beneficiary_email");

      if(accountList!=null && accountList.size()!=0){

	// The first returned account is treated as the pre-approved beneficiary; its currency becomes
	// the counterparty currency and its id, pre-approval status and modified time are added to the
	// transfer's object data.
	beneficiaryAct = (StaticAccount) accountList.get(0);
	cpty.getCounterparty_cur_code().setValue(beneficiaryAct.getCur_code().getValue());
			ftFile.getFundTransfer().getObjectData()
			.addField("pre_approved", new StringField(beneficiaryAct.getAccount_id().getStringValue()));
	ftFile.getFundTransfer().getObjectData().addField("pre_approved_status", beneficiaryAct.getPre_approved());
	
	ftFile.getFundTransfer().getObjectData().addField("pre_approved_dttm", beneficiaryAct.getModified_dttm());
	// For MT103, branch address details are read from the master account by account number,
	// company, product type and counterparty name, overwriting the branch fields when a row
	// exists.
	if("MT103".equals(bk.getChild_sub_product_code().getStringValue())){
	    Integer companyId = bk.getCompany_id().getValue();
	    String entityName  = bk.getEntity().getValue();
	    String productType = bk.getChild_sub_product_code().getStringValue();
	    String counterpartyName = beneficiaryAct.getCounterparty_name().getValue();
	    String benId = beneficiaryAct.getBeneficiary_id().getValue();
	    if(beneficiaryAct.getAccount_no().getValue()!= null){
			String appliAcctNo = beneficiaryAct.getAccount_no().getValue();
			populateBankBranchDetailsByApplicationAccountNo(ft,companyId,appliAcctNo,productType,counterpartyName,benId);			
	    }
	}
	} else {
		
		//There is no pre-approved beneficiary; use the branch address provided in the bulk.
		if ("MT103".equals(bk.getChild_sub_product_code().getStringValue()) && ft.getObjectData().getField("branch_address_flag")!= null && ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_1") != null) {
			
			if((ft.getObjectData().getField("branch_address_flag").getStringValue().equals("Y")&& !(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_1").toString().isEmpty())) || (ft.getObjectData().getField("branch_address_flag").getStringValue().equals("N")&& !(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_1").toString().isEmpty()))){
				final String language = DefaultResourceProvider.LANGUAGE;
				final BulkField BenBranchAddressFlag = ft.getObjectData().getField("branch_address_flag");
				final BulkField BenBranchBankAddr1 = ft.getObjectData().getField("beneficiary_bank_branch_address_line_1");
				final BulkField BenBranchBankAddr2 = ft.getObjectData().getField("beneficiary_bank_branch_address_line_2");
				final BulkField BenBranchBankDom = ft.getObjectData().getField("beneficiary_bank_branch_dom");
				if(!(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_1").toString().isEmpty())){
					BenBranchAddressFlag.setValue("Y",language);				
				}	
				BenBranchBankAddr1.setValue(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_1").toString(),language);
				BenBranchBankAddr2.setValue(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_2").toString(),language);
				BenBranchBankDom.setValue(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_dom").toString(),language);
			} else {
				if((ft.getObjectData().getField("branch_address_flag").getStringValue().equals("Y") &&  ((ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_1").toString().isEmpty())||!(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_2").toString().isEmpty())||!(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_3").toString().isEmpty())))){
					ErrorHandler.createError(ftFile, "BK084", "T");
				}
				if((ft.getObjectData().getField("branch_address_flag").getStringValue().equals("N") && ( !(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_1").toString().isEmpty())||!(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_2").toString().isEmpty())||!(ftFile.getFundTransfer().getObjectData().getField("beneficiary_bank_branch_address_line_3").toString().isEmpty())))){
					ErrorHandler.createError(ftFile, "BK084", "T");
				}
				
			}	
		}
	}

      // For MT103, each present clearing-code field is re-set from its own string value in the
      // default language; absent fields are skipped.
      if("MT103".equals(bk.getChild_sub_product_code().getStringValue())){
    	  BulkField beneBankClearingCodeDesc = ft.getObjectData().getField("beneficiary_bank_clearing_code_desc");
    	  BulkField beneBankClearingCode = ft.getObjectData().getField("beneficiary_bank_clearing_code");
    	  BulkField interBankClearingCodeDesc = ft.getObjectData().getField("intermediary_bank_clearing_code_desc");
    	  BulkField interBankClearingCode = ft.getObjectData().getField("intermediary_bank_clearing_code");
    	  if(beneBankClearingCodeDesc != null) {
    		  beneBankClearingCodeDesc.setValue(ft.getObjectData().getField("beneficiary_bank_clearing_code_desc").toString(),DefaultResourceProvider.LANGUAGE);
    	  }
    	  if(beneBankClearingCode != null) {
    		  beneBankClearingCode.setValue(ft.getObjectData().getField("beneficiary_bank_clearing_code").toString(),DefaultResourceProvider.LANGUAGE);
    	  }
    	  if(interBankClearingCodeDesc != null) {
    		  interBankClearingCodeDesc.setValue(ft.getObjectData().getField("intermediary_bank_clearing_code_desc").toString(),DefaultResourceProvider.LANGUAGE);
    	  }
    	  if(interBankClearingCode != null) {
    		  interBankClearingCode.setValue(ft.getObjectData().getField("intermediary_bank_clearing_code").toString(),DefaultResourceProvider.LANGUAGE);
    	  }
      }

	  //If the beneficiary is to be notified, take the email from the beneficiary profile when requested, otherwise require an alternative email
      if (ft.getObjectData().getField("notify_beneficiary")!=null && "Y".equals(ft.getObjectData().getField("notify_beneficiary").getStringValue()) ) {
      	BulkField notifiyBeneMethodfield = ft.getObjectData().getField("notify_beneficiary_choice");
      	
      	if (beneficiaryAct !=null && notifiyBeneMethodfield !=null && ("Y".equals(notifiyBeneMethodfield.getValue()) && !StringUtils.isBlank(beneficiaryAct.getEmail_1().getValue()))) {
      		ft.getObjectData().addField("notify_beneficiary_choice", new StringField("default_email"));
      		notifyBenEmailfield.setValue(beneficiaryAct.getEmail_1().getValue(),DefaultResourceProvider.LANGUAGE);
      	} else if (notifyBenEmailfield !=null && StringUtils.isBlank(notifyBenEmailfield.getStringValue())) {
          //create error notify email value missing
          ErrorHandler.createError(ftFile, "BK082", "T");
      	} else {
      		//default the choice to the alternative email
      		ft.getObjectData().addField("notify_beneficiary_choice", new StringField("alternative_email"));
      	}
      } else if (ft.getObjectData().getField("notify_beneficiary")!=null && ("N".equals(ft.getObjectData().getField("notify_beneficiary").getStringValue()) || StringUtils.isBlank(ft.getObjectData().getField("notify_beneficiary").getStringValue())) ) {
			notifyBenEmailfield.setValue("",DefaultResourceProvider.LANGUAGE);
		}

    }catch (Exception e) {
        LOG.error(new StringBuilder().append("account number: ")
            .append(cpty.getCounterparty_act_no().getValue()).append(", in company: ")
            .append(ftFile.getCompany_id().getValue()).append(" not exist.").toString());
        GTPException.log(
            new StringBuilder()
                .append("Exception when trying to setup the counter party account for the MT103.")
                .append(ftFile.getRef_id().getValue()).toString(), e);
      }
    }
    // The counterparty ISO code comes from the beneficiary account only for MT103 transfers with a
    // pre-approved beneficiary and a counterparty currency.
    if ("MT103".equals(bk.getChild_sub_product_code().getStringValue()) &&  beneficiaryAct !=null && cpty.getCounterparty_cur_code().getValue() != null) {
    	 cpty.getCounterparty_actiso_code().setValue(beneficiaryAct.getBank_iso_code().getStringValue());
    }
    // Populate the issuing bank
    ftFile.getIssuing_Bank().getAbbv_name().setValue(bkFile.getIssuing_bank().getAbbv_name().getValue());
    ftFile.getIssuing_Bank().getName().setValue(bkFile.getIssuing_bank().getName().getValue());
    ftFile.getIssuing_Bank().getBrch_code().setValue(bkFile.getIssuing_bank().getBrch_code().getValue());
    ftFile.getIssuing_Bank().getCompany_id().setValue(bkFile.getIssuing_bank().getCompany_id().getValue());
    ftFile.getIssuing_Bank().getRef_id().setValue(ftFile.getRef_id().getValue());
    ftFile.getIssuing_Bank().getTnx_id().setValue(ftFile.getTnx_id().getValue());
    ftFile.getIssuing_Bank().getRole_code().setValue(bkFile.getIssuing_bank().getRole_code().getValue());
    // record the FT errors as free format text and mark the FT
    if (ftFile.getErrors().size() > 0) {
      for (final ProductError error : ftFile.getErrors()) {
        error.getRef_id().setValue(ftFile.getRef_id().getStringValue());
        error.getTnx_id().setValue(ftFile.getTnx_id().getStringValue());
        addFreeFormatText(ftFile, error.getError_value().getStringValue());
      }
      ftFile.getFundTransfer().getTnx_stat_code().setValue("07");
    }
    LOG.info("BulkUploadPostprocessor : populateFTFields -  End of the processing");
  }
  
  /**
   * Fills the transfer's free-format text record with its ids, company, branch, type code "12" and
   * the given text; each call replaces the text, so errors A then B leave only B's text.
   */
  private void addFreeFormatText(final FundTransferFile ftFile, final String errorValue) {
    ftFile.getFree_format_text().getRef_id().setValue(ftFile.getRef_id().getStringValue());
    ftFile.getFree_format_text().getTnx_id().setValue(ftFile.getTnx_id().getStringValue());
    ftFile.getFree_format_text().getCompany_id().setValue(ftFile.getCompany_id().getValue());
    ftFile.getFree_format_text().getBrch_code().setValue(ftFile.getBrch_code().getStringValue());
    ftFile.getFree_format_text().getType_code().setValue("12");
    ftFile.getFree_format_text().getText().setValue(errorValue);
  }
  
  /**
   * The bulk's account number is trimmed and resolved within the SE's company using "01"; any
   * exception, including a missing number, is logged and null is returned instead of thrown.
   */
  protected static Account retrieveDebitAccount(final SecureEmailFile seFile,
      final BulkFile bkFile) {
    try {
      final Account debitAccount = new Account();
      String accountId = null;
      
      accountId =
          Account.retrieveAccountIdFromNo(bkFile.getBulk().getApplicant_act_no().getValue().trim(),
              seFile.getCompany_id().getValue(), "01");
      debitAccount.retrieve(accountId);
      return debitAccount;
    } catch (final Exception e) {
      LOG.error(e.getMessage(), e);
    }
    return null;
  }
  
  /**
   * Get Interediary Bank details based on Interediary Bank BIC code
   * 
   * @param ft
   * @param interBicCode
   */
  private void populateBankDetailsByIntermediatoryBankBicCode(final FundTransfer ft, final String interBicCode) {
    LOG.info("BulkUploadPostprocessor : populateBankDetails - Start.");
    java.sql.Connection con = null;
    java.sql.PreparedStatement preparedStmt = null;
    java.sql.ResultSet rset = null;
    try {
      final String language = DefaultResourceProvider.LANGUAGE;
      con = com.oblatro.portal.services.db.PoolBrokerService.getConnection();
      final BulkField interBankNameField = ft.getObjectData().getField("intermediary_bank_name");
      final BulkField interBankAddr1 = ft.getObjectData().getField("intermediary_bank_address_line_1");
      final BulkField interBankAddr2 = ft.getObjectData().getField("intermediary_bank_address_line_2");
      final BulkField interBankDom = ft.getObjectData().getField("intermediary_bank_dom");
      final BulkField interBankCountry = ft.getObjectData().getField("intermediary_bank_country");
      final String query = SQL_INTER_BANK_DATA;
      preparedStmt = con.prepareStatement(query);
      preparedStmt.setString(1, interBicCode);
      rset = preparedStmt.executeQuery();
      if (rset.next()) {
        if(rset.getString(2) != null){
        	interBankNameField.setValue(rset.getString(2),language);
        }
        
        if(rset.getString(5) != null){
        	interBankAddr1.setValue(rset.getString(5),language);
        }
        if(rset.getString(3) != null){
        	interBankAddr2.setValue(rset.getString(3),language);
        }
        if(rset.getString(4) != null){
        	interBankDom.setValue(rset.getString(4),language);
        }
        if(rset.getString(4) != null){
        	interBankCountry.setValue(rset.getString(4),language);
        }
        
      }
      preparedStmt.close();
      preparedStmt = null;
    } catch (final Exception e) {
      GTPException.log("BulkUploadPostprocessor - populateBankDetails", e);
    } finally {
      Utils.closeResources(con, preparedStmt, rset);
    }
    LOG.info("BulkUploadPostprocessor : populateBankDetails - End.");
  }

	/**
	 * Get beneficiary bank branch details from Master Account based on Application Account No.
	 * @param ft
	 * @param companyId
	 * @param appliAcctNo
	 * @param productType
	 * @param cptyName
	 * @param benId
	 */
	private void populateBankBranchDetailsByApplicationAccountNo(final FundTransfer ft,
			Integer companyId, String appliAcctNo, String productType, String cptyName,
			String benId) {

		LOG.info("BulkUploadPostprocessor : populateBranchDetails - Start.");
		java.sql.Connection con = null;
		java.sql.PreparedStatement preparedStmt = null;
		java.sql.ResultSet rset = null;
		try {
			final String language = DefaultResourceProvider.LANGUAGE;
			con = com.oblatro.portal.services.db.PoolBrokerService.getConnection();
			final BulkField BenBranchAddressFlag = ft.getObjectData().getField("branch_address_flag");
			final BulkField BenBranchBankAddr1 = ft.getObjectData().getField("beneficiary_bank_branch_address_line_1");
			final BulkField BenBranchBankAddr2 = ft.getObjectData().getField("beneficiary_bank_branch_address_line_2");
			final BulkField BenBranchBankDom = ft.getObjectData().getField("beneficiary_bank_branch_dom");
			final String query = SQL_BANK_BRANCH_DATA;
			preparedStmt = con.prepareStatement(query);
			preparedStmt.setString(1, appliAcctNo);
			preparedStmt.setInt(2, companyId);
			preparedStmt.setString(3, productType);
			preparedStmt.setString(4, cptyName);
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
				if(rset.getString(1) != null && !rset.getString(1).isEmpty()){
					BenBranchAddressFlag.setValue("Y", language);
					BenBranchBankAddr1.setValue(rset.getString(1),language);
				} 
				if(rset.getString(2) != null){
					BenBranchBankAddr2.setValue(rset.getString(2),language);
				}
				if(rset.getString(3) != null){
					BenBranchBankDom.setValue(rset.getString(3),language);
				}
			}
			preparedStmt.close();
			preparedStmt = null;
		} catch (final Exception e) {
			GTPException.log("BulkUploadPostprocessor - populateBranchDetails", e);
		} finally {
			Utils.closeResources(con, preparedStmt);
		}
		LOG.info("BulkUploadPostprocessor : populateBranchDetails - End.");
	}
  
  /**
   * Populate each field of the Secure Email with the info coming for the bulk for those fields that
   * exists only on the bulk.
   * 
   * @param bkFile
   * @param seFile
   * @throws GTPException
   */
  private void populateSeFields(final BulkFile bkFile, final SecureEmailFile seFile) throws GTPException {
    // Copies the bulk's applicant account, name, reference, account name, address lines, country
    // and dom onto the SE, overwriting earlier values.
    LOG.info("BulkUploadPostprocessor : populateSeFields -  Populating the bulk with data from the Secure Email");
    final SecureEmail se = seFile.getSecureEmail();
    // Getting the BK
    final Bulk bk = bkFile.getBulk();
    
    // A new AccountField is created when the SE has none so the setValue calls below have a
    // target; this also makes the SE's account number non-null for later checks.
    if (se.getApplicant_act_no() == null) {
      se.setApplicant_act_no(new AccountField(34));
    }
    se.getApplicant_act_no().setValue(bk.getApplicant_act_no().getValue());
    se.getApplicant_name().setValue(bk.getApplicant_name().getValue());
    se.getApplicant_reference().setValue(bk.getApplicant_reference().getValue());
    se.getApplicant_act_name().setValue(bk.getApplicant_act_name().getValue());
    se.getApplicant_address_line_1().setValue(bk.getApplicant_address_line_1().getValue());
    se.getApplicant_address_line_2().setValue(bk.getApplicant_address_line_2().getValue());
    se.getApplicant_country().setValue(bk.getApplicant_country().getValue());
    se.getApplicant_dom().setValue(bk.getApplicant_dom().getValue());
    
    LOG.info("BulkUploadPostprocessor : populateSeFields -  End of the processing");
  }

}
