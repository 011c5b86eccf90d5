/*
 * Checks a letter of credit file and each license linked to it before the transaction goes ahead.
 * validate runs the LC amount checks first. It then loads, for each license link, the master
 * license file and the license definition found through its ls_def_id, and runs the per-license
 * checks in a fixed order, with the total allocated amount checked last. validateContext runs
 * separately and needs a GTPUser in the context to convert each allocated amount into the license
 * currency. Every failure is raised as a GTPBusinessValidationException carrying an LC_ERROR_
 * code, and the first failing check stops all later ones.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.license.LicenseProduct;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validator Service Implementation for the Product LC
 */
public class LCValidatorServiceImpl extends TurbineBaseService implements
		LCValidatorService {

	/** Logger */
	private static final Logger         LOG                            = LoggerFactory
																		.getLogger(LCValidatorServiceImpl.class);
	/*
	 * (non-Javadoc)
	 * @see org.apache.turbine.services.InitableService#init()
	 */
	@Override
	public void init() throws InitializationException {
		// When init has already run, return at once, so repeated calls set the init flag only one
		// time.
		if (this.getInit()) {
			return;
		}
		setInit(true);

	}

	/**
	 * With no linked licenses, only the three LC amount checks run. With one or more, every link
	 * is loaded and checked in turn, and the first check that fails ends the whole loop.
	 */
	@Override
	public void validate(TransactionProductFile file)
			throws GTPBusinessValidationException {
		LOG.info("Start validate");
		// The cast means only a LetterOfCreditFile can be passed; any other TransactionProductFile
		// fails here with a ClassCastException.
		LetterOfCreditFile lcFile = (LetterOfCreditFile) file;
		validateLCFields(lcFile);
		if(!lcFile.getListOfLicenses().isEmpty()){
			LOG.info("Validate Linked Licenses : START");
			Iterator ite = lcFile.getListOfLicenses().iterator();
			while(ite.hasNext()){
				ProductLicenseLink lsLink = (ProductLicenseLink)ite.next();
				// Fresh file objects are made for each link, so nothing loaded for one license
				// carries over to the next.
				MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
				LicenseFile lsTempFile = new LicenseFile();
				try {
					// The master license must be loaded first, because the definition lookup below
					// is keyed on the ls_def_id read from the loaded license.
					lsFile.retrieveFileFromExisting(lsLink.getLs_ref_id()
							.getValue());
					
					BulkReferencesSet referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference(
							"ls_def_id", lsFile.getLicense().getLs_def_id()
									.getStringValue()));
					lsTempFile.retrieveFileFromDB(referenceSet);
				} catch (GTPException e) {
					LOG.error("Technical error while retrieving the License Master file");
					throw new GTPBusinessValidationException(
					"Technical error while retreiving the License Master file", "LC_ERROR_001",e);
				}
				// Each check throws on failure, so one license may fail on product, status, BO
				// reference, validity date, currency, non-principal party or multi-license rules,
				// and the first of these in this order is the one reported.
				validateLinkedLSforProductLC(lsFile, lsTempFile);
				validateLinkedLSStatus(lsFile);
				validateLinkedLSBORefId(lsFile,lsLink);
				validateLinkedLSValidToDate(lcFile,lsFile);
				validateLinkedLSCurrency(lcFile,lsFile);
				validateLinkedLSNonPrincipalParty(lcFile,lsFile,lsTempFile);
				validateMultipleLicense(lcFile,lsFile,lsTempFile);
			}
			// Runs only after every license has passed its own checks. It sums the allocated
			// amounts as entered on the links, with no currency conversion.
			validateLinkedLSTotalAmt(lcFile);
			LOG.info("Validate Linked Licenses : END");
		}
		LOG.info("END validate");
	}
	
	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser)
			throws GTPException {
	}
	
	/**
	 * A null amount passes. Otherwise this throws when the currency name is set but the currency
	 * value is empty (an empty field of the form is parsed as null).
	 */
	protected void validateAmountCurrency(AmountField amt)
			throws GTPBusinessValidationException {

		// The currency name must not be null, because isEmpty is called on it. Example: name set
		// and value null, or name set and value empty, throws; an empty name passes whatever the
		// value.
		if((amt != null) && ((!amt.getCurrencyName().isEmpty()) && (amt.getCurrencyValue() == null || amt.getCurrencyValue().isEmpty()))){
			throw new GTPBusinessValidationException(
					"Currency Data missing for " +amt.getName()+"!");
		}
	}
	 
	/**
	 * Unlike validate, this needs the request context, because converting allocated amounts
	 * requires the user's owner bank. With no linked licenses nothing is checked.
	 */
	@Override
	public void validateContext(TransactionProductFile file,
			Map<String, Object> context) throws GTPBusinessValidationException {
		LOG.info("Start validate");
		LetterOfCreditFile lcFile = (LetterOfCreditFile) file;
		if(!lcFile.getListOfLicenses().isEmpty()){
			validateLinkedLSAllocatedAmt(lcFile, context);
		}
		LOG.info("End validate");
	}
	/**
	 * validateLCFields
	 * 
	 * @param lcFile
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLCFields(LetterOfCreditFile lcFile)
			throws GTPBusinessValidationException {
		// Amount, liability amount and principal amount are checked in this order, and the first
		// one with a name but no value throws.
		this.validateAmountCurrency(lcFile.getAmt());
		this.validateAmountCurrency(lcFile.getLiab_amt());
		this.validateAmountCurrency(lcFile.getPrincipalAmt());
	}
	/**
	 * validateLinkedLSAllocatedAmt
	 * 
	 * @param file
	 * @param context
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSAllocatedAmt(LetterOfCreditFile file,
			Map<String, Object> context) throws GTPBusinessValidationException {
		LOG.info("Validate Allocated Amount of each Linked License : START");
		// The context must hold a GTPUser under the key "user"; without one, the call to
		// getOwnerBankAbbvname below fails with a NullPointerException.
		GTPUser user = (GTPUser)context.get("user");
		Iterator ite = file.getListOfLicenses().iterator();
		while(ite.hasNext()){
			ProductLicenseLink lsLink = (ProductLicenseLink)ite.next();
			MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
			// Stays zero when the allocated amount is not positive; that case is rejected by the
			// LC_ERROR_005 check below anyway.
			BigDecimal convertedAmt = BigDecimal.ZERO;
			LicenseFile lsTempFile = new LicenseFile();
			try {
				
				String bank_abbv_name = user.getOwnerBankAbbvname();
				
				lsFile.retrieveFileFromExisting(lsLink.getLs_ref_id().getValue());
				// The allocated amount is held in the LC currency, so it is converted into the
				// license currency before it is compared with the license liability amount.
				if((lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO)) > 0){
					convertedAmt = CurrencyData.convertAmount(lsLink.getLs_allocated_amt().getValue(), file.getCur_code().getValue(), lsFile.getCur_code().getValue(), bank_abbv_name);
				}
				
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference(
						"ls_def_id", lsFile.getLicense().getLs_def_id()
								.getStringValue()));
				lsTempFile.retrieveFileFromDB(referenceSet);
			} catch (GTPException e) {
				LOG.error("Technical error while retrieving the License Master file");
				throw new GTPBusinessValidationException(
				"Technical error while retreiving the License Master file", "LC_ERROR_001",e);
			}catch (RateNotFoundException e) {
				LOG.error("Amount conversion failed due to missing exchange rate");
				throw new GTPBusinessValidationException(
				"Amount conversion failed due to missing exchange rate", "LC_ERROR_001",e);
			}
			
			// Both the license's liability amount and the allocated amount must be strictly
			// positive. Example: a liability of 0 or an allocation of -5 gives LC_ERROR_005.
			if (lsFile.getLiab_amt().getValue().compareTo(BigDecimal.ZERO) <= 0 || lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO) <= 0) {
				LOG.error("LC_ERROR_005 : Invalid License Allocated Amount/Outstanding Amount. It cannot be zero.");
				throw new GTPBusinessValidationException(
						"Invalid License Allocated Amount/Outstanding Amount. It cannot be zero.", "LC_ERROR_005");
			}
			
			// Applies only when the license definition's allow_overdraw is "N". Example: a
			// converted 120 against a liability of 100 throws, while exactly 100 passes; with any
			// other flag value the overdraw is accepted.
			if(lsTempFile.getLicenseDef().getAllow_overdraw().getValue().equals("N") && convertedAmt.compareTo(lsFile.getLiab_amt().getValue()) > 0){
				LOG.error("LC_ERROR_004 : Invalid License Allocated Amount. It cannot exceed available outstanding Amount as overdraw is not allowed.");
				throw new GTPBusinessValidationException(
					"Invalid License Allocated Amount. It cannot exceed available outstanding Amount as overdraw is not allowed.", 
					"LC_ERROR_004");
			}
		}
		LOG.info("Validate Allocated Amount of each Linked License : END");
	}
	/**
	 * validateLinkedLSBORefId
	 * 
	 * @param lsFile
	 * @param lsLink
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSBORefId(MasterLicenseProductFile lsFile, ProductLicenseLink lsLink) throws GTPBusinessValidationException {
		
		LOG.info("Validate Bo Reference of Linked License "+lsFile.getRef_id().getValue()+" : START");
		
		// The BO reference stored on the loaded license must equal the one carried on the link,
		// compared as exact equal values.
		if (!lsFile.getBo_ref_id().getValue().equals(lsLink.getBo_ref_id().getValue())) {
			LOG.error("LC_ERROR_002 : Invalid Bo Reference Id of the Linked License : " +lsLink.getLs_ref_id().getValue());
			throw new GTPBusinessValidationException(
					"Invalid Bo Reference Id of one of the Linked Licenses.", "LC_ERROR_002");
		}
		
		LOG.info("Validate Bo Reference of Linked License "+lsFile.getRef_id().getValue()+" : END");
	}
	/**
	 * validateLinkedLSCurrency
	 * 
	 * @param file
	 * @param lsFile
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSCurrency(LetterOfCreditFile file, MasterLicenseProductFile lsFile) throws GTPBusinessValidationException {
		
		LOG.info("Validate Linked License "+lsFile.getRef_id().getValue()+" Currency against LC Transaction Currency : START");
	
		// Only a license whose allow_multi_cur is "N" must share the LC currency. Example: a EUR
		// license on a USD LC with the flag "N" gives LC_ERROR_006; any other flag value skips the
		// check.
		if (lsFile.getLicense().getAllow_multi_cur().getValue().equals("N") && !lsFile.getCur_code().getValue().equals(file.getCur_code().getValue())) {
			LOG.error("LC_ERROR_006 : Invalid Linked License Currency. License Currency should be same as the LC Currency.");
			throw new GTPBusinessValidationException(
					"Invalid Linked License Currency. License Currency should be same as the LC Currency.", "LC_ERROR_006");
		}
		
		LOG.info("Validate Linked License "+lsFile.getRef_id().getValue()+" Currency against LC Transaction Currency : END");
	}
	/**
	 * validateLinkedLSforProductLC
	 * 
	 * @param lsFile
	 * @param lsTempFile
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSforProductLC(MasterLicenseProductFile lsFile, LicenseFile lsTempFile) throws GTPBusinessValidationException {
		
        boolean isValid = false;
		
		LOG.info("Validate Whether Linked License "+lsFile.getRef_id().getValue()+" is applicable for product LC : START");

		// The license definition's product list must contain code "LC"; the scan stops at the
		// first match, and an empty list fails with LC_ERROR_009.
		Iterator ite1 = lsTempFile.getProducts().iterator();
		
		while(ite1.hasNext()){
			LicenseProduct lsProd =  (LicenseProduct)ite1.next();
			if(lsProd.getProduct_code().getValue().equals("LC")){
		        isValid = true;
		        break;
			}
		}
		if (!isValid) {
			LOG.error("LC_ERROR_009 : Error in the Linked Licenses. Linked license with reference : " +lsFile.getRef_id().getValue()+ " is not applicable for Product LC.");
			throw new GTPBusinessValidationException(
					"Error in the Linked Licenses. One of the linked licenses is not applicable for product LC.", "LC_ERROR_009");
		}
		
		LOG.info("Validate Whether Linked License "+lsFile.getRef_id().getValue()+" is applicable for product LC : END");
	}
	/**
	 * validateLinkedLSNonPrincipalParty
	 * 
	 * @param file
	 * @param lsFile
	 * @param lsTempFile
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSNonPrincipalParty(LetterOfCreditFile file, MasterLicenseProductFile lsFile, LicenseFile lsTempFile) throws GTPBusinessValidationException {
		
		LOG.info("Validate the non principal party of Linked License "+lsFile.getRef_id().getValue()+" : START");
		
		// The check is skipped when the definition's non_principal_default is "03". Otherwise the
		// license beneficiary name must match the LC beneficiary name exactly, including case.
		if (!"03".equals(lsTempFile.getLicenseDef().getNon_principal_default().getValue()) && !lsFile.getLicense().getBeneficiary_name().getValue().equals(file.getLetterOfCredit().getBeneficiary_name().getValue())) {
			LOG.error("LC_ERROR_008 : Error in the Linked Licenses. Non Principal Party does not match with the LC File for the linked license with reference : " +lsFile.getRef_id().getValue());
			throw new GTPBusinessValidationException(
					"Error in the Linked Licenses. Non Principal Party does not match with the LC file for one of the linked licenses.", "LC_ERROR_008");
		}
		
		LOG.info("Validate the non principal party of Linked License "+lsFile.getRef_id().getValue()+" : END");
	}
	/**
	 * validateLinkedLSStatus
	 * 
	 * @param lsFile
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSStatus(MasterLicenseProductFile lsFile) throws GTPBusinessValidationException {
		
		LOG.info("Validate the status of Linked License "+lsFile.getRef_id().getValue()+" : START");
		
		// Rejects any license whose product status code appears in NOT_ALLOWED_LS_STATUS_LIST.
		if(DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST.contains(lsFile.getProd_stat_code().getValue())) {
			LOG.error("LC_ERROR_010 : Invalid Linked License. The linked license with reference : " +lsFile.getLicense().getRef_id().getValue() + " is not live.");
			throw new GTPBusinessValidationException(
					"Invalid Linked License. One of the linked licenses is not live.", "LC_ERROR_010");
		}
		
		LOG.info("Validate the status of Linked License "+lsFile.getRef_id().getValue()+" : END");
	}
	/**
	 * validateLinkedLSTotalAmt
	 * 
	 * @param file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSTotalAmt(LetterOfCreditFile file) throws GTPBusinessValidationException {
		
		LOG.info("Validate Total Amount of Linked Licenses against the Transaction Amount : START");
		
		// Each allocation must be positive, and their plain sum must not exceed the LC amount.
		// Example: allocations of 60 and 50 against an LC of 100 give 110 and LC_ERROR_003, while
		// a sum of exactly 100 passes.
		BigDecimal sum = BigDecimal.ZERO;
		Iterator ite = file.getListOfLicenses().iterator();
		
		while(ite.hasNext()){
			ProductLicenseLink lsLink = (ProductLicenseLink)ite.next();
			
			if (lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO) <= 0) {
				LOG.error("LC_ERROR_005 : Invalid License Allocated Amount. It cannot be zero.");
				throw new GTPBusinessValidationException(
						"Invalid License Allocated Amount. It cannot be zero.", "LC_ERROR_005");
			}
			
			sum = sum.add(lsLink.getLs_allocated_amt().getValue());
		}
		
		if (sum.compareTo(file.getAmt().getValue()) > 0) {
			LOG.error("LC_ERROR_003 : Invalid License Total Allocated Amount. LS Allocated Amount cannot be greater than the Transaction Amount.");
			throw new GTPBusinessValidationException(
					"Invalid License Total Allocated Amount. LS Allocated Amount cannot be greater than the Transaction Amount.", "LC_ERROR_003");
		}
		
		LOG.info("Validate Total Amount of Linked Licenses against the Transaction Amount : END");
	}
	/**
	 * validateLinkedLSValidToDate
	 * 
	 * @param file
	 * @param lsFile
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSValidToDate(LetterOfCreditFile file, MasterLicenseProductFile lsFile) throws GTPBusinessValidationException {
		
		LOG.info("Validate the Valid To Date of Linked License "+lsFile.getRef_id().getValue()+" with transaction Expiry Date : START");
		
		// With no LC expiry date, the check is skipped. Otherwise the license valid-to date must
		// not be earlier than the expiry date, so an equal date passes; the license valid-to value
		// must then be non-null.
		if (file.getLetterOfCredit().getExp_date().getValue() != null && lsFile.getLicense().getValid_to_date().getValue().compareTo(file.getLetterOfCredit().getExp_date().getValue()) < 0) {
			LOG.error("LC_ERROR_011 : Invalid License(s) Linked. The Validity of linked licenses cannot be less than the Letter of Credit Expiry Date.");
			throw new GTPBusinessValidationException(
					"Invalid License(s) Linked. The Validity of linked licenses cannot be less than the Letter of Credit Expiry Date.", "LC_ERROR_011");
		}
		
		LOG.info("Validate the Valid To Date of Linked License "+lsFile.getRef_id().getValue()+" with transaction Expiry Date : END");
	}
	/**
	 * validateMultipleLicense
	 * 
	 * @param file
	 * @param lsFile
	 * @param lsTempFile
	 * @throws GTPBusinessValidationException
	 */
	protected void validateMultipleLicense(LetterOfCreditFile file, MasterLicenseProductFile lsFile, LicenseFile lsTempFile) throws GTPBusinessValidationException {
		
		// Applies only when more than one license is linked. Because this runs for each license,
		// the first one whose definition has allow_multi_ls "N" throws LC_ERROR_007.
		if(file.getListOfLicenses().size() > 1) {
			LOG.info("Validate Whether Multiple License Linkage Allowed : START");
			if (lsTempFile.getLicenseDef().getAllow_multi_ls().getValue().equals("N")) {
				LOG.error("LC_ERROR_007 : Error in the Linked Licenses. Linking multiple licenses is not allowed for the linked license with reference : "+lsFile.getRef_id().getValue());
				throw new GTPBusinessValidationException(
						"Error in the Linked Licenses. Linking multiple licenses is not allowed for one of the linked licenses.", "LC_ERROR_007");
			}
			LOG.info("Validate Whether Multiple License Linkage Allowed : END");
		}
	}
}
