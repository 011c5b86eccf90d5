/*
 * Takes objects passed along an event chain and, for bulk files whose sub product code is "LNRPN",
 * gives every child loan that has no ref id either an existing ref id and tnx id from the database
 * or newly generated ones. It then calls LoanUtils with flag "N" for the master loans. When the
 * file's tnx_stat_code is "04", it applies each cross-referenced repricing to its master loan and
 * saves a repricing transaction. Every object, bulk or not, is then passed on through fire.
 * processedRefIds is kept across calls, so a ref id this instance has already handed out is not
 * reused while another matching row exists.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Updates Loans which are not yet linked to the Master Loan
 *
 */
public class UpdateUnReferencedLoans extends AbstractObjectProducer implements ObjectConsumer {

   /** Class logger */
   private static final Logger LOG = LoggerFactory
      .getLogger(UpdateUnReferencedLoans.class);
   
   /**
    * Ref ids already returned by retrieveLNRefidFromBoTnxid. Nothing in this class clears it, so
    * it covers every file this instance has handled.
    */
   private Set<String> processedRefIds = new HashSet<String>();
   

   /**
    * Keys under which processAcknowledgedRepricing reads values from a cross reference's object
    * data.
    */
   private static final String REPRICING_DATE = "repricing_date";
   
   private static final String BO_TNX_ID = "bo_tnx_id";
   
   private static final String TNX_CUR_CODE = "tnx_cur_code";
   
   private static final String PROD_STAT_CODE = "prod_stat_code";
   
   private static final String TNX_AMT = "tnx_amt";
   
   private static final String LN_AMT = "ln_amt";
   
   private static final String LN_LIAB_AMT = "ln_liab_amt";
   
   private static final String STATUS = "status";
   /**
    * {@inheritDoc}
    */
   public void handle(Object object) throws InterfaceException {

      LOG.debug("LoanProcessor - Start of the processing");
      try {
    	  
         // If the object is a bulk file
         if (object instanceof BulkFile) {

            BulkFile theFile = (BulkFile) object;
            // Bulk files with any other sub product code skip all updates but are still fired
            // below.
            if("LNRPN".equals(theFile.getSub_product_code().getValue())){
	            updateUnReferencedLoans(theFile);
	            // Find the Master repricing liability, mark as not
	            // repriced
	            LoanUtils.updateRepricingStatusForMasterLoans(theFile, theFile
	               .getTnx_type_code().getValue(), "N");
	
				/* Process the reply file */
				if ("04"
						.equals(theFile.getTnx_stat_code().getValue())) {
	
					// Cross references are applied to master loans only for files in tnx_stat_code
					// "04", which the code later sets on the saved repricing transaction as
					// acknowledged.
					processAcknowledgedRepricing(theFile);
				}
            }
         } // else do nothing since we are only interested in getting bulk
         // Reached only when no GTPException was thrown; on failure the object is not fired and
         // the error goes to the caller as an InterfaceException.
         fire(object);
         
      } catch (GTPException e) {
         LOG.error("Error while processing the repricing", e);
         throw new InterfaceException(e);
      }

      
   }

   /**
    * 
    * Update unreferenced loans
    * 
    */
   private void updateUnReferencedLoans(BulkFile bulkFile)
      throws GTPException {

	   // Becomes true when at least one loan needed newly generated ids, and it stays true for the
	   // rest of the loop.
	   Boolean isUpdateFromBackOffice = false;
      // Retain the reference to the file selected
      // Get child loan files
      Set<TransactionProductFile> childLoanFiles = 
    	        bulkFile.getProduct_file_set();
      Loan loanproduct;
      String refId;
      String tnxId;
      // For only new loan files, get ref_id from bo_tnx_id
      for (TransactionProductFile currentProductFile : childLoanFiles) {
    	  
          LoanFile loanFile = (LoanFile)currentProductFile;
          loanproduct = loanFile.getLoan();
          // Only loans with an empty ref id are changed; loans that already have one keep both
          // their ref id and their tnx id.
          if(StringUtils.isEmpty(loanproduct.getRef_id().getValue())){
              refId = retrieveLNRefidFromBoTnxid(loanproduct);
              // The tnx lookup runs before the null check, so it also runs when no ref id was
              // found; in that case its result is replaced two lines below.
              tnxId = retrieveLnTnxIdFromBoTnxId(refId,loanFile);
              // When no existing row matched, both ids are generated fresh, the ref id from the
              // loan's product code.
              if(StringUtils.isEmpty(refId)){
                  refId = ReferenceIdGenerator.generate(loanproduct.getProduct_code().getValue());
                  tnxId = TransactionIdGenerator.generate();
                  isUpdateFromBackOffice = true;
              }
              // A found ref id with no matching tnx row leaves tnxId null, and that null is
              // written to the loan.
              loanproduct.getRef_id().setValue(refId);
              loanproduct.getTnx_id().setValue(tnxId);
          }
       
   }
      // The flag is set on the bulk file once, after all child loans have been handled.
      if(isUpdateFromBackOffice){
    	  bulkFile.setChildTnxLoaded(true);
      }
      }
   /**
    * Retrieves the existing Loan ref Id
    * from the BO_TNX_ID of the LoanProduct for updateUnReferencedLoans().
    * A ref id not yet handled by this instance is preferred; if every match
    * was already handled, the last one is returned.
    * @param product Loan
    * @return the existing Loan ref Id
    * @throws GTPException
    */
   private String retrieveLNRefidFromBoTnxid(Loan product)
      throws GTPException {

      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet rs = null;
      try {
    	  String refId;
         connection = PoolBrokerService.getConnection();
         // The table name comes from the product code, and a row must match all seven back-office
         // attributes of the loan; LN_AMT is bound as a BigDecimal, so the amount must be equal
         // too.
         StringBuilder query = new StringBuilder();
         query
            .append("select REF_ID from ")
            .append(ProductFactory.getTransactionTableName(product.getProduct_code().getValue())).append(
               " where BO_TNX_ID = ? ").append(" and COMPANY_NAME = ? ").append(" and BO_FACILITY_ID=? ")
            .append(" and PRICING_OPTION=? ").append(" and LN_AMT=? ").append(" and REPRICING_FREQUENCY=? ")
            .append(" and RISK_TYPE=? ");
         statement = connection.prepareStatement(query.toString());
         statement.setString(1, product.getBo_tnx_id().getValue());
         statement.setString(2, product.getCompany_name().getValue());
         statement.setString(3, product.getBo_facility_id().getValue());
         statement.setString(4, product.getPricing_option().getValue());
         statement.setBigDecimal(5, product.getLn_amt().getValue());
         statement.setString(6, product.getRepricing_frequency().getValue());
         statement.setString(7, product.getRisk_type().getValue());
         
         rs = statement.executeQuery();

         // If there is an existing ln ref id
         refId = null;
         // Returns the first ref id not yet handed out and records it. Example: rows A then B with
         // A already recorded returns B and adds B. If A and B were both recorded, the loop ends
         // with refId = B. If there are no rows, the method returns null.
         while (rs.next()) {

            String currentRefId;
            currentRefId = rs.getString(1);
            refId = currentRefId;
            if (!processedRefIds.contains(currentRefId)) {
               processedRefIds.add(currentRefId);
               return currentRefId;
            }
         }
         
         if (refId != null) {

            LOG.info(new StringBuilder("N30123 - An existing ")
               .append("Reference id ").append(refId).append(
                  " has been retrieved from the ").append("company's abbv_name ").append(
            		  product.getCompany_name().getValue())
               .append(" and the bo_tnx_id ").append(
            		   product.getBo_tnx_id().getValue()).toString());

         }
         return refId;
      } catch (Exception e) {
         LOG.error(e.toString(), e);
         throw new GTPException(e);
      } finally {
         // Connection, statement and result set are released on both the return path and the
         // exception path.
         Utils.closeResources(connection, statement, rs);
      }
   }

   /**
    * Retrieves the existing Loan tnx_id
    * from the bo_tnx_id of the LoanProduct for updateUnReferencedLoans().
    * @param ref_id the loan ref id
    * @param theFile the loan file
    * @return the existing Loan tnx_id
    * @throws GTPException
    */
   public String retrieveLnTnxIdFromBoTnxId(String ref_id, LoanFile theFile)
	      throws GTPException {
		  
		  LOG.info("Started fetching tnx_id from bo_tnx_id :: retrieveTnxIdFromBoTnxId()");
		  
		  Connection connection = null;
		  PreparedStatement statement = null;
		  ResultSet resultSet = null;
		  try {
		   
		   Loan loan = theFile.getLoan();
		   connection = PoolBrokerService.getConnection();
		   StringBuilder query = new StringBuilder();
		   List<Object> bindvalues = new ArrayList<Object>();
		   query
		     .append("select P.TNX_ID")
		     .append(" from ").append(ProductFactory.getTransactionTableName(loan.getProduct_code()
		                         .getValue()))
		     .append(" P where P.BO_TNX_ID = ? and P.REF_ID = ? ");  
		   
		   // Values are collected in placeholder order; the optional bank clause appends its two
		   // values after these two.
		   bindvalues.add(loan.getBo_tnx_id().getValue());
		   bindvalues.add(ref_id);
		   
		   String main_bank_abbv_name =
		     theFile.getIssuing_bank().getAbbv_name().getValue();
		   // The bank filter on GTP_PRODUCT_BANK_TNX is added only when
		   // the issuing bank has an abbreviated name.
		   if (StringUtils.isNotEmpty(main_bank_abbv_name)) {
		    // Keeps only transactions that have a GTP_PRODUCT_BANK_TNX row for the issuing bank's
		    // abbv_name and role code with the same ref id and tnx id.
		    query
		     .append(" and exists (select 1 from GTP_PRODUCT_BANK_TNX BK where BK.ABBV_NAME = ? and BK.ROLE_CODE = ? and P.REF_ID = BK.REF_ID and P.TNX_ID = BK.TNX_ID)");
		    bindvalues.add(main_bank_abbv_name);
		    bindvalues.add(theFile.getIssuing_bank().getRole_code()
		      .getValue());
		   } 

		   statement = connection.prepareStatement(query.toString());
		   Utils.bindValueToPreparedStatement(statement, bindvalues);
		   resultSet = statement.executeQuery();
		   // If there is an existing ln tnx id
		   String tnx_id = null;
		   // Reading the first row and then calling next again allows at most one match. Example:
		   // one row returns its TNX_ID; two rows throw. That throw is caught below and wrapped
		   // again in a new GTPException.
		   while (resultSet.next()) {
		    tnx_id = resultSet.getString(1);

		    if (resultSet.next()) {
		     throw new GTPException(new StringBuilder("N30123 - At ")
		       .append("least two references exist for the bank's ")
		       .append("abbv_name: ").append(main_bank_abbv_name)
		       .append(" and the bo_tnx_id: ").append(
		         loan.getBo_tnx_id().getValue()).toString());
		    }
		   }

		   if (tnx_id != null) {

		    LOG.info(new StringBuilder("N30123 - An existing ")
		      .append("reference id: ").append(tnx_id).append(
		        " has been retrieved from the bank's ")
		      .append("abbv_name: ").append(main_bank_abbv_name)
		      .append(" and the bo_tnx_id: ").append(
		        loan.getBo_tnx_id().getValue()).toString());

		   }
		   LOG.info("Done fetching tnx_id from bo_tnx_id :: retrieveTnxIdFromBoTnxId()");
		   return tnx_id;
		  } catch (Exception e) {
		   LOG.error(e.toString(), e);
		   throw new GTPException(e);
		  } finally {
		   Utils.closeResources(connection, statement, resultSet);
		  }
		 }


		 
	/**
	 * For each cross reference of the file, reads the repricing values from its object data and
	 * loads the master loan by the child ref id. If no master loan was found, it appends the
	 * file's bo_tnx_id to the borrower's customer reference list. Otherwise it updates the master
	 * loan and saves a new repricing LoanFile under the child tnx id.
	 */
	protected void processAcknowledgedRepricing(
			TransactionProductFile productFile) throws GTPException {
		
		// These are declared outside the loop, so a cross reference that lacks a field keeps the
		// value read for an earlier one. isProcessed also stays false once set.
		CrossReference ref = null;
		String linkedRefId = null;
		String linkedTnxId = null;
		MasterLoanFile linkedMasterFile = null;
		LoanFile linkedLoanFile = null;
		BigDecimal outstandingAmt = null;
		BigDecimal loanAmt = null;
		BigDecimal tnxAmt = null;
		String tnxCurCode = null;
		String boTnxId = null;
		String prodStatCode = null;
		Timestamp repricingDate = null;
		String status = null;
		boolean isProcessed = true;
		Iterator iterator = productFile.getCrossReferences().iterator();

		while (iterator.hasNext()) {

			ref = (CrossReference) iterator.next();
			linkedRefId = ref.getChild_ref_id().getValue();
			linkedTnxId = ref.getChild_tnx_id().getValue();
			StringBuilder loanRids = new StringBuilder();
			// Cross references with no object data are skipped entirely.
			if (ref.getObjectData() != null) {

				if (ref.getObjectData().getField(LN_LIAB_AMT) != null) {

					outstandingAmt = (BigDecimal) ref.getObjectData()
							.getField(LN_LIAB_AMT).getValue();
				}
				if (ref.getObjectData().getField(LN_AMT) != null) {

					loanAmt = (BigDecimal) ref.getObjectData()
							.getField(LN_AMT).getValue();
					// These six fields are read only when ln_amt is present; otherwise they keep
					// their previous value or stay null.
					if (ref.getObjectData().getField(TNX_AMT) != null) {

						tnxAmt = (BigDecimal) ref.getObjectData()
								.getField(TNX_AMT).getValue();
					}
					if (ref.getObjectData().getField(TNX_CUR_CODE) != null) {

						tnxCurCode = (String) ref.getObjectData()
								.getField(TNX_CUR_CODE).getValue();
					}
					if (ref.getObjectData().getField(PROD_STAT_CODE) != null) {

						prodStatCode = (String) ref.getObjectData()
								.getField(PROD_STAT_CODE).getValue();
					}
					if (ref.getObjectData().getField(BO_TNX_ID) != null) {

						boTnxId = (String) ref.getObjectData()
								.getField(BO_TNX_ID).getValue();
					}
					if (ref.getObjectData().getField(REPRICING_DATE) != null) {

						repricingDate = (Timestamp) ref.getObjectData()
								.getField(REPRICING_DATE).getValue();
					}
					if (ref.getObjectData().getField(STATUS) != null) {
						status = (String) ref.getObjectData()
								.getField(STATUS).getValue();
					}
				}
				// Retrieve the master loan from the DB
				linkedMasterFile = new MasterLoanFile();
				linkedMasterFile.retrieveFileFromExisting(linkedRefId);
                // A null ref id after retrieval means no master loan was loaded for this child ref
                // id.
                if(linkedMasterFile.getLoan().getRef_id().isNull()){
                	LOG.warn("Loan(s) used to reprice is not synced, discarding the transaction. Proceeding to store it's RIDs as a candidate for historical service.");
                	try{
					// The cast holds for calls from handle, which passes a BulkFile.
					BulkFile bulkFile = (BulkFile) productFile;
					String borrowerRef = bulkFile.getBulk().getApplicant_reference().getValue();
					CustomerReferenceSet customerReferences = new CustomerReferenceSet();
					// Resolves the customer reference column configured for LN back offices and
					// loads every customer reference stored under the borrower's reference.
					String backOfficeColumn = BOReferenceBrokerService.getBOTypeCustRefColumnName("LN", null);
			        String custReference = Utils.getCustomerReferenceByBackOffice(backOfficeColumn, borrowerRef);
					customerReferences.retrieveByCustomerReference(custReference);
					Iterator it = customerReferences.getListOfCustomerReferences().iterator();
					while (it.hasNext()) {
						CustomerReference custRef = (CustomerReference) it.next();
						// Only entries whose back_office_3 equals the borrower reference are
						// updated.
						if (custRef.getBack_office_3().equals(borrowerRef)) {
							String repricingRid = bulkFile.getBo_tnx_id().getStringValue();
							BulkField unProcessedRepricingListSyncFlag = custRef.getObjectData().getField("unProcessedRepricingListSyncFlag");
							TextField unProcessedRepricingRid = (TextField) custRef.getObjectData().getField("unProcessedRepricingList");
							// If both extra fields exist, the sync flag goes back to "N" and the
							// rid is appended after a space. Example: list "X" and rid "R" give "X
							// R". Otherwise both fields are created, and the list starts with the
							// customer reference, three spaces, then the rid.
							if(unProcessedRepricingListSyncFlag != null && unProcessedRepricingRid != null){
										unProcessedRepricingListSyncFlag.setValue("N",JetspeedResources.getString("locale.default.language"));
										String list = custRef.getObjectData().getField("unProcessedRepricingList").getStringValue();
										StringBuilder existingList = new StringBuilder(list);
										existingList.append(" ");
										existingList.append(repricingRid); 
										unProcessedRepricingRid.setValue(existingList.toString(),JetspeedResources.getString("locale.default.language"));
									
								}else{
									
									StringField syncflagfield = (StringField) BulkFieldFactory.newAdditionalField("string");
									syncflagfield.setName("unProcessedRepricingListSyncFlag");
									syncflagfield.setValue("N");
									custRef.getObjectData().addField("unProcessedRepricingListSyncFlag", syncflagfield);
								
									TextField unProcessedRepricingList = (TextField) BulkFieldFactory.newAdditionalField("text");
									unProcessedRepricingList.setName("unProcessedRepricingList");
									unProcessedRepricingList.setValue(new StringBuilder(String.valueOf(custReference)).append("   ").append(repricingRid).toString());
									custRef.getObjectData().addField("unProcessedRepricingList", unProcessedRepricingList);
								}
								// Saving into DB
								custRef.saveIntoDB();
								// Clearing isProcessed stops the master update for this cross
								// reference and every later one in the loop, and marks the
								// transaction product "false".
								isProcessed = false;
								productFile.getTransactionProduct().getObjectData().addField("isProcessed", new StringField("false"));
								
								LOG.info(new StringBuilder("Unprocessed loan rids have been saved and is a candidate for historical service: ").append(loanRids).toString());
								
							
						}
					}
					}catch(Exception e){
						// Any failure while updating customer references surfaces as a
						// GTPException.
						throw new GTPException(null,"retrieve customer reference, unable to retrieve customer reference details",e);
					}
                }
				
				if (isProcessed && !linkedMasterFile.getLoan().getRef_id().isNull()) {
					
					// A missing ln_liab_amt is treated as zero, both for the master and for the
					// derived transaction amount.
					if (outstandingAmt == null) {
						outstandingAmt = new BigDecimal(0);
					}
					BigDecimal repricingTnxAmt = tnxAmt;
					if(repricingTnxAmt == null){
						BigDecimal masterOutstandingAmt = linkedMasterFile
								.getLoan().getLn_liab_amt().getValue();
						// Calculate tnxAmt from the outstanding amounts if tnx_amt is not provided
						repricingTnxAmt = outstandingAmt.subtract(masterOutstandingAmt);  
					}
					if(loanAmt != null){
						linkedMasterFile.getLoan().getLn_amt().setValue(loanAmt);
					}
					linkedMasterFile.getLoan().getLn_liab_amt()
							.setValue(outstandingAmt);
					linkedMasterFile.getLoan().setUnderRepricing("N");
					linkedMasterFile.getLoan().getRepricing_date()
							.setValue(repricingDate);
					// prod_stat_code is set here for every processed cross reference, before the
					// rejection check further down.
					linkedMasterFile.getProd_stat_code().setValue(prodStatCode);		
					// The repricing transaction is built from the master after the master's
					// amounts, status and date are updated.
					linkedLoanFile = new LoanFile(linkedMasterFile);

					linkedLoanFile.getTnx_id().setValue(linkedTnxId);

					linkedLoanFile.getTnx_amt().setValue(repricingTnxAmt);
					linkedLoanFile.getTnx_cur_code().setValue(tnxCurCode);
			        linkedLoanFile.getBo_tnx_id().setValue(boTnxId);

					// Set tnx type code
					linkedLoanFile.getTnx_type_code().setValue(
							"58");

					// Set tnx stat code to acknowledged
					linkedLoanFile.getTnx_stat_code().setValue(
							"04");

					// The file counts as rejected when its own prod_stat_code is "01"; the
					// repricing transaction then gets "01" as well.
					boolean isRejected = "01".equals(productFile.getProd_stat_code().getValue());
					
					if(!isRejected){
						linkedMasterFile.getProd_stat_code().setValue(prodStatCode);
					}else{
						if(isRejected){
							linkedLoanFile.getProd_stat_code().setValue("01");
						}
					}

					linkedLoanFile.getLoan().getStatus().setValue(status);

					// Input and release users and timestamps, both portal and back-office, are
					// copied from the acknowledged file onto the repricing transaction.
					linkedLoanFile.getInp_dttm().setValue(
							productFile.getInp_dttm().getValue());
					linkedLoanFile.getInp_user_id().setValue(
							productFile.getInp_user_id().getValue());
					linkedLoanFile.getRelease_dttm().setValue(
							productFile.getRelease_dttm().getValue());
					linkedLoanFile.getRelease_user_id().setValue(
							productFile.getRelease_user_id().getValue());
					linkedLoanFile.getBo_inp_dttm().setValue(
							productFile.getBo_inp_dttm().getValue());
					linkedLoanFile.getBo_inp_user_id().setValue(
							productFile.getBo_inp_user_id().getValue());
					linkedLoanFile.getBo_release_dttm().setValue(
							productFile.getBo_release_dttm().getValue());
					linkedLoanFile.getBo_release_user_id().setValue(
							productFile.getBo_release_user_id().getValue());
					// Save the master and repricing files
					if(!isRejected){
						 linkedMasterFile.save();
					}
					linkedLoanFile.save();
				}
			}
		}
	}
}
