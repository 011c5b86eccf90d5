/*
 * Checks the amounts on a financing or transfer transaction against the master deal that the
 * transaction points to. validateContext is the only entry point that does any work. It calls
 * validateFinancingAmt, which reads the master reference, transaction id and product code from the
 * first cross reference of type "02". It then branches on that product code to load the LC, IC, EC
 * or EL master, compares the submitted bill_amt with the master amount, and then checks the
 * transaction amounts against it. The first rule that fails throws GTPBusinessValidationException
 * with a product-specific code, and retrieval failures are turned into the same exception type.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.tf.common.FinancingRequest;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TFValidatorServiceImpl extends TurbineBaseService  implements
		TFValidatorService {
	
	private static final Logger LOG = LoggerFactory.getLogger(TFValidatorServiceImpl.class);
	
	/**
	 * Marks the service as initialised on the first call, and later calls return at once; no other
	 * setup is done.
	 */
	public void init() throws InitializationException{
		if (getInit()) {
			return;
		}
		setInit(true);
	}

	/**
	 * Accepts every file without any check; the amount checks run only through validateContext.
	 */
	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {
		
	}

	/**
	 * Does no checks for a user either, so nothing is ever thrown from here.
	 */
	public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException {
		
	}

	/**
	 * Hands all the work to validateFinancingAmt between two log lines; any validation failure
	 * propagates out before the end line is logged.
	 */
	public void validateContext(TransactionProductFile file,Map<String, Object> context) throws GTPBusinessValidationException {
		LOG.info("Start validate");
		validateFinancingAmt(file, context);
		LOG.info("End validate");
	}
	
	/**
     * This method validates the bill and transfer amounts against the master (LC, IC, EC or EL)
     * referenced by the cross reference of the file
     * @param file
     * @param context
     * @throws GTPBusinessValidationException
     */    
    protected void validateFinancingAmt(final TransactionProductFile file,
            Map<String, Object> context)
                    throws GTPBusinessValidationException {
        // Precondition: the context must hold the current GTPUser under the key "user". A missing
        // entry leaves user null, and the next call then fails with a NullPointerException.
        final GTPUser user = (GTPUser) context.get("user");
        user.getLanguage();
        
        String referenceId = null;
        String tnxId = null;
        String productCode = null;
        TransactionProductFile tnxFile = null;
        // amtTF holds the bill amount already stored for this transaction and is filled in only by
        // the LC branch; it stays ZERO when nothing is stored. amt holds the submitted bill
        // amount.
        BigDecimal amtTF = BigDecimal.ZERO;
		BigDecimal amt = BigDecimal.ZERO;	
        
		/*
		 * It will retrieve the information about the Master reference of the created transfer.
		 */

        if (!file.getCrossReferences().isEmpty()) {
			Iterator<?> ite = file.getCrossReferences().iterator();

			while (ite.hasNext()) {
				CrossReference crossReference;

				crossReference = (CrossReference) ite.next();
				if ("02".equals(crossReference.getType_code()
						.getValue())) {
					
					referenceId = crossReference.getRef_id().getValue();
					tnxId = crossReference.getTnx_id().getValue();
					productCode = crossReference.getProduct_code().getValue();
					break;
				}
			}
		}
        
		// A branch needs both the master reference and its product code; product codes other than
		// LC, IC, EC and EL pass without any check.
		if (referenceId != null && productCode != null) {

			// Only the LC branch needs the master transaction id, because it loads one transaction
			// of the LC rather than the master record.
			if (productCode.equals("LC") && tnxId != null) {
				LetterOfCreditFile existingTnxFile;

				try {
					
					// Reloads this transaction's own stored copy, using the file's product code,
					// reference id and transaction id, so that a bill amount saved earlier can
					// serve as a second accepted value.
					tnxFile = ProductFactory
							.newTransactionProductFile(file.getProduct_code().getValue());
					tnxFile.retrieveFileFromTnx(file.getRef_id().getValue(), file.getTnx_id()
							.getValue());
				
					if(!tnxFile.isEmpty()){
					amtTF = new BigDecimal(tnxFile.getProduct()
							.getObjectData().getField("bill_amt")
							.getStringValue());
					}
				} catch (GTPException e) {
					LOG.error("Technical error while retrieving the Letter Of Credit file");
					throw new GTPBusinessValidationException("Technical error while retrieving the Letter Of Credit file", "EL_ERROR_001", e);
				}

				// Letter of Credit File from the cross Reference
				existingTnxFile = new LetterOfCreditFile();
				// Loads the referenced LC transaction whose tnx_amt is the ceiling for both checks
				// below.
				try {
					existingTnxFile.retrieveFileFromTnx(referenceId, tnxId);
				} catch (GTPException e1) {
					LOG.error("Technical error while retrieving the Letter Of Credit file");
					throw new GTPBusinessValidationException("Technical error while retrieving the Letter Of Credit file", "EL_ERROR_001", e1);
				}
// amtTF is never null at this point, so the real guards are the LC transaction amount and the
// presence of a submitted bill_amt field; if either is missing, every LC check is skipped.
if(existingTnxFile.getTnx_amt().getValue() != null && (amtTF!= null && file.getProduct().getObjectData().getField("bill_amt")!= null)){
				amt = new BigDecimal(file.getProduct()
						.getObjectData().getField("bill_amt")
						.getStringValue());
				
				// The bill amount fails only when it matches neither the LC transaction amount nor
				// the stored amount. For example, with LC 500 and stored 450, a submitted 450
				// passes but 480 throws LC_ERROR_014. compareTo ignores scale, so 450.00 counts as
				// equal to 450.
				if (existingTnxFile.getTnx_amt().getValue().compareTo(amt) != 0
						&& amtTF.compareTo(amt) !=0) {

					LOG.error("LC_ERROR_014 : "
							+ "Invalid Original LC Bill Amount.");
					throw new GTPBusinessValidationException(
							"Invalid Original LC Bill Amount.", "LC_ERROR_014");
			}
				if(file.getAmt().getValue() != null){
				LOG.info("Validate Original LC Amount against the Transfer Amount : START");

				// The transfer amount may equal the LC transaction amount but not exceed it: 500
				// against 500 passes, while 501 throws LC_ERROR_013.
				if (file.getAmt().getValue().compareTo(existingTnxFile.getTnx_amt().getValue()) > 0) {
					LOG.error("LC_ERROR_013 : "
							+ "Invalid Transfer Amount. Transfer Amount cannot be greater than the Original LC Bill Amount.");
					throw new GTPBusinessValidationException(
							"Invalid Transfer Amount. Transfer Amount cannot be greater than the Original LC Bill Amount.",
							"LC_ERROR_013");
				}
				LOG.info("Validate Original LC Amount against the Transfer Amount : END");
			}
		}
			}
			if (productCode.equals("IC")) {
				
				// The file's product must be a FinancingRequest here, and the IC checks run only
				// while its outstanding financing amount is still unset.
				FinancingRequest product=(FinancingRequest) file.getProduct();

				if((product.getFin_outstanding_amt().getValue() == null)){
				MasterImportCollectionFile existingTnxFile ;

				// Master Import Collection File from the cross Reference
				existingTnxFile = new MasterImportCollectionFile();
				try {
					// The master collection is loaded by reference id alone; tnxId plays no part
					// in the IC, EC or EL branches.
					existingTnxFile.retrieveFileFromExisting(referenceId);
				} catch (GTPException e1) {
					LOG.error("Technical error while retrieving the Master ImportCollection file");
					throw new GTPBusinessValidationException(
							"Technical error while retrieving the Master Import Collection file", "EL_ERROR_001", e1);
				}				
if(existingTnxFile.getLiab_amt().getValue()!= null && file.getProduct().getObjectData().getField("bill_amt")!= null){
				amt = new BigDecimal(file.getProduct()
						.getObjectData().getField("bill_amt")
						.getStringValue());
				
				// Unlike the LC branch, the submitted bill amount must equal the master liability
				// by compareTo, with no stored amount to fall back on.
				if (existingTnxFile.getLiab_amt().getValue().compareTo(amt) != 0) {

					LOG.error("IC_ERROR_003 : "
							+ "Invalid Original IC Bill Amount.");					
					throw new GTPBusinessValidationException(
							"Invalid Original IC Bill Amount.", "IC_ERROR_003");
				}
// Both the amount and the transaction amount must be present before either one is compared; if one
// is null, neither is checked.
if(file.getAmt().getValue() != null && file.getTnx_amt().getValue() != null){
				LOG.info("Validate Original IC Amount against the Transfer Amount : START");

				// Either amount above the liability fails. For example, with liability 1000, amt
				// 900 and tnx_amt 1100 throw IC_ERROR_002.
				if (file.getAmt().getValue().compareTo(existingTnxFile.getLiab_amt().getValue()) > 0 || file.getTnx_amt().getValue().compareTo(existingTnxFile.getLiab_amt().getValue()) > 0) {
					LOG.error("IC_ERROR_002 : "
							+ "Invalid Transfer Amount. Transfer Amount cannot be greater than the Original IC Bill Amount.");
					throw new GTPBusinessValidationException(
							"Invalid Transfer Amount. Transfer Amount cannot be greater than the Original IC Bill Amount.",
							"IC_ERROR_002");
				}
				LOG.info("Validate Original IC Amount against the Transfer Amount : END");
			}
		}
	}
}
			// Follows the IC pattern, but without the FinancingRequest cast or the guard on the
			// outstanding amount.
			if (productCode.equals("EC")) {
				MasterExportCollectionFile existingTnxFile ;

				// Master Export Collection File from the cross Reference
				existingTnxFile = new MasterExportCollectionFile();
				try {
					existingTnxFile.retrieveFileFromExisting(referenceId);
				} catch (GTPException e1) {
					LOG.error("Technical error while retrieving the Letter Of Credit file");
					throw new GTPBusinessValidationException(
							"Technical error while retrieving the Letter Of Credit file", "EC_ERROR_001", e1);
				}				
if(existingTnxFile.getLiab_amt().getValue()!= null && file.getProduct().getObjectData().getField("bill_amt")!= null){
				amt = new BigDecimal(file.getProduct()
						.getObjectData().getField("bill_amt")
						.getStringValue());
				
				if (existingTnxFile.getLiab_amt().getValue().compareTo(amt) != 0) {

					LOG.error("EC_ERROR_012 : "
							+ "Invalid Original EC Bill Amount.");
					throw new GTPBusinessValidationException(
							"Invalid Original EC Bill Amount.", "EC_ERROR_012");
				}
if(file.getAmt().getValue() != null){
				LOG.info("Validate Original EC Amount against the Transfer Amount : START");

				// Here the amount alone gates the check, and the transaction amount is compared
				// only when it is present.
				if (file.getAmt().getValue().compareTo(existingTnxFile.getLiab_amt().getValue()) > 0 || (file.getTnx_amt().getValue() != null && file.getTnx_amt().getValue().compareTo(existingTnxFile.getLiab_amt().getValue()) > 0)) {
					LOG.error("EC_ERROR_011 : "
							+ "Invalid Transfer Amount. Transfer Amount cannot be greater than the Original EC Bill Amount.");
					throw new GTPBusinessValidationException(
							"Invalid Transfer Amount. Transfer Amount cannot be greater than the Original EC Bill Amount.",
							"EC_ERROR_011");
				}
				LOG.info("Validate Original EC Amount against the Transfer Amount : END");
			}
		}
	}
			// Only the amount is compared with the EL master liability; the transaction amount is
			// not checked.
			if (productCode.equals("EL")) {
				MasterExportLetterOfCreditFile masterELFile ;

				// Master Export Letter of Credit File from the cross Reference
				masterELFile = new MasterExportLetterOfCreditFile();
				try {
					masterELFile.retrieveFileFromExisting(referenceId);
				} catch (GTPException e1) {
					LOG.error("Technical error while retrieving the Export Letter Of Credit file");
					throw new GTPBusinessValidationException(
							"Technical error while retrieving the Export Letter Of Credit file", "EL_ERROR_001", e1);
				}				
if(masterELFile.getLiab_amt().getValue()!= null && file.getProduct().getObjectData().getField("bill_amt")!= null){
				amt = new BigDecimal(file.getProduct()
						.getObjectData().getField("bill_amt")
						.getStringValue());
				
				if (masterELFile.getLiab_amt().getValue().compareTo(amt) != 0) {

					LOG.error("EL_ERROR_014 : "
							+ "Invalid Original EL Bill Amount.");
					throw new GTPBusinessValidationException(
							"Invalid Original EL Bill Amount.", "EL_ERROR_014");
				}
if(file.getAmt().getValue() != null){
				LOG.info("Validate Original EL Amount against the Transfer Amount : START");

				if (file.getAmt().getValue().compareTo(masterELFile.getLiab_amt().getValue()) > 0) {
					LOG.error("EL_ERROR_013 : "
							+ "Invalid Transfer Amount. Transfer Amount cannot be greater than the Original EL Bill Amount.");
					throw new GTPBusinessValidationException(
							"Invalid Transfer Amount. Transfer Amount cannot be greater than the Original EL Bill Amount.",
							"EL_ERROR_013");
				}
				LOG.info("Validate Original EL Amount against the Transfer Amount : END");
			}
		}
	}
		}
	}
}
