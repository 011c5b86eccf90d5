/*
 * Validates an export letter of credit transaction file against the licenses linked to it, and
 * throws GTPBusinessValidationException carrying an EL_ERROR code at the first rule that fails.
 * For each linked license, validate loads the license master by its license reference and the
 * license definition by its ls_def_id. It then runs the per-license checks in a fixed order and,
 * after the loop, checks the sum of allocated amounts against the transaction amount.
 * validateContext runs a separate allocation check that takes the session user from the context
 * map, so amounts can be converted into the license currency. Retrieval and exchange-rate failures
 * are rethrown as EL_ERROR_001.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.license.LicenseProduct;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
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
 * The implementation class for ELValidatorService
 */
public class ELValidatorServiceImpl extends TurbineBaseService
		implements ELValidatorService {

	/**
	 * Logger
	 */
	private static final Logger	LOG	= LoggerFactory.getLogger(ELValidatorServiceImpl.class);

	@Override
	public void init() throws InitializationException {

		// Makes init idempotent: once the init flag is set, later calls return without doing
		// anything.
		if( getInit() ){
			return;
		}
		setInit(true);

	}

	/**
	 * Validate Export Letter Of Credit File
	 * @throws GTPBusinessValidationException
	 */
	@Override
	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {
		LOG.info("Start validate");
		// The cast throws ClassCastException for any other TransactionProductFile subtype, so
		// callers must pass an export letter of credit file.
		ExportLetterOfCreditFile elFile = (ExportLetterOfCreditFile) file;
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Validating Export Letter Of Credit File with Ref Id :")
			.append(elFile.getRef_id().getValue())
			.append(" and Tnx Id : ").append(elFile.getTnx_id().getValue()).toString());
		}
		// With no linked licenses, every license check is skipped, including the total-amount
		// check after the loop.
		if(!elFile.getListOfLicenses().isEmpty()){
			LOG.info("Validate Linked Licenses : START");
			Iterator ite = elFile.getListOfLicenses().iterator();
			while(ite.hasNext()){
				ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
				// Fresh master and definition objects are built for each link, so no retrieved
				// state carries over from one license to the next.
				MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
				LicenseFile lsTempFile = new LicenseFile();
				try {
					// The master must be loaded first, because the ls_def_id used to fetch the
					// definition is read from the master's license record.
					lsFile.retrieveFileFromExisting(lsLink.getLs_ref_id().getValue());
					BulkReferencesSet referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference("ls_def_id", lsFile.getLicense().getLs_def_id().getStringValue()));
					lsTempFile.retrieveFileFromDB(referenceSet);
				} catch (GTPException e) {
					LOG.error("Technical error while retrieving the License Master file");
					throw new GTPBusinessValidationException("Technical error while retreiving the License Master file", "EL_ERROR_001",e);
				}
				// Checks run in this order and each throws on failure, so the first failing rule
				// stops validation for this license and for every license after it.
				this.validateLinkedLSforProductEL(lsFile,lsTempFile);
				this.validateLinkedLSStatus(lsFile);
				this.validateLinkedLSBORefId(lsFile,lsLink);
				this.validateLinkedLSValidToDate(elFile,lsFile);
				this.validateLinkedLSCurrency(elFile,lsFile);
				this.validateMultipleLicense(elFile,lsFile,lsTempFile);
			}
			// Runs only after each linked license has passed all of its individual checks; it
			// compares allocated amounts in the EL currency without conversion.
			this.validateLinkedLSTotalAmt(elFile);
			LOG.info("Validate Linked Licenses : END");
		}
		LOG.info("END validate");

	}

	/**
	 * No user specific validation is performed for Export Letter Of Credit File
	 * @throws GTPException
	 */
	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException {
		// Do Nothing

	}

	/**
	 * Needs a GTPUser stored under the "user" key of the context map, because the allocation check
	 * converts amounts using that user's owner bank.
	 */
	@Override
	public void validateContext(TransactionProductFile file, Map<String, Object> context)
			throws GTPBusinessValidationException {
		LOG.info("Start validate");
		ExportLetterOfCreditFile elFile = (ExportLetterOfCreditFile) file;
		if(!elFile.getListOfLicenses().isEmpty()){
			this.validateLinkedLSAllocatedAmt(elFile,context);
		}
		LOG.info("End validate");

	}

	/**
	 * Validate the Transfer Amount of Export Letter Of Credit File
	 * @param ExportLetterOfCreditFile file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateELTransferAmt(ExportLetterOfCreditFile file) throws GTPBusinessValidationException{
		// The stored master record of the same reference supplies the original LC amount that the
		// incoming file is compared against.
		MasterExportLetterOfCreditFile masterELFile = new MasterExportLetterOfCreditFile();

		try {
			masterELFile.retrieveFileFromExisting(file.getRef_id().getValue());
		} catch (GTPException e) {
			LOG.error("Technical error while retrieving the Export Letter Of Credit file");
			throw new GTPBusinessValidationException("Technical error while retrieving the Export Letter Of Credit file", "EL_ERROR_001",e);
		}

		ExportLetterOfCredit product = (ExportLetterOfCredit) file.getProduct();

		// Runs only when the transaction status code is null and both the transaction amount and
		// the stored master amount are present; otherwise nothing is checked.
		if(product.getTnx_stat_code().getValue()==null && product.getTnx_amt().getValue()!=null && masterELFile.getAmt().getValue()!=null){
			// BigDecimal.compareTo ignores scale, so 100.00 in the file and 100 in the master
			// count as equal; any other difference fails with EL_ERROR_012.
			if(masterELFile.getAmt().getValue().compareTo(file.getAmt().getValue()) != 0){
				LOG.error("EL_ERROR_012 : Invalid Original LC Amount.");
				throw new GTPBusinessValidationException("Invalid Original LC Amount.", "EL_ERROR_012");
			}
			if(product.getTnx_amt().getValue()!= null){
				LOG.info("Validate Original LC Amount against the Transfer Amount : START");
				// A transfer equal to the original amount passes; a transfer of 150 against an
				// original of 100 gives compareTo 1 and fails with EL_ERROR_011.
				if(product.getTnx_amt().getValue().compareTo(masterELFile.getAmt().getValue()) > 0){
					LOG.error("EL_ERROR_011 : Invalid Transfer Amount. Transfer Amount cannot be greater than the Original LC Amount.");
					throw new GTPBusinessValidationException("Invalid Transfer Amount. Transfer Amount cannot be greater than the Original LC Amount.", "EL_ERROR_011");
				}
				LOG.info("Validate Original LC Amount against the Transfer Amount : END");
			}
		}
	}

	/**
	 * Validate the Allocated Amount of every Linked License.
	 * @param ExportLetterOfCreditFile file
	 * @param context - It contains session information of the user session
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSAllocatedAmt(ExportLetterOfCreditFile file,
			Map<String, Object> context) throws GTPBusinessValidationException{
		LOG.info("Validate Allocated Amount of each Linked License : START");
		// The user comes from the session context and supplies the bank abbreviation used to pick
		// exchange rates.
		GTPUser user = (GTPUser) context.get("user");
		Iterator ite = file.getListOfLicenses().iterator();
		while(ite.hasNext()){
			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
			// Stays zero unless the allocated amount is positive; a non-positive allocation is
			// rejected further down with EL_ERROR_005 before convertedAmt is used.
			BigDecimal convertedAmt = BigDecimal.ZERO;
			LicenseFile lsTempFile = new LicenseFile();
			try {
				String bank_abbv_name = user.getOwnerBankAbbvname();
				lsFile.retrieveFileFromExisting(lsLink.getLs_ref_id().getValue());
				if(lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO)>0){
					// Converts the allocated amount from the EL currency into the license
					// currency, so that it can be compared directly with the license outstanding
					// (liability) amount.
					convertedAmt = CurrencyData.convertAmount(lsLink.getLs_allocated_amt().getValue(), file.getCur_code().getValue(), lsFile.getCur_code().getValue(), bank_abbv_name);
				}
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("ls_def_id", lsFile.getLicense().getLs_def_id().getStringValue()));
				lsTempFile.retrieveFileFromDB(referenceSet);
			} catch (GTPException e) {
				LOG.error("Technical error while retrieving the License Master file");
				throw new GTPBusinessValidationException("Technical error while retreiving the License Master file", "EL_ERROR_001",e);
			}
			catch (RateNotFoundException e) {
				LOG.error("Amount conversion failed due to missing exchange rate");
				throw new GTPBusinessValidationException("Amount conversion failed due to missing exchange rate", "EL_ERROR_001",e);
			}
			// Both the license outstanding amount and the allocated amount must be strictly
			// positive; zero or negative on either side fails with EL_ERROR_005.
			if(lsFile.getLiab_amt().getValue().compareTo(BigDecimal.ZERO)<=0 || lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO)<=0){
				LOG.error("EL_ERROR_005 : Invalid License Allocated Amount/Outstanding Amount. It cannot be zero.");
				throw new GTPBusinessValidationException("Invalid License Allocated Amount/Outstanding Amount. It cannot be zero.", "EL_ERROR_005");
			}
			// The overdraw cap applies only when the definition flag is exactly "N"; any other
			// value skips it. For example, if the conversion yields 1100 and the outstanding
			// amount is 1050, compareTo returns 1 and EL_ERROR_004 is thrown.
			if(lsTempFile.getLicenseDef().getAllow_overdraw().getValue().equals("N")){
				if(convertedAmt.compareTo(lsFile.getLiab_amt().getValue()) > 0){
					LOG.error("EL_ERROR_004 : Invalid License Allocated Amount. It cannot exceed available outstanding Amount as overdraw is not allowed.");
					throw new GTPBusinessValidationException("Invalid License Allocated Amount. It cannot exceed available outstanding Amount as overdraw is not allowed.", "EL_ERROR_004");
				}
			}
		}
		LOG.info("Validate Allocated Amount of each Linked License : END");
	}

	/**
	 * Validate the Bo Reference Id of Linked License
	 * @param MasterLicenseProductFile lsFile - License Master file
	 * @param ProductLicenseLink lsLink - Link to associate the License with the LC
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSBORefId(MasterLicenseProductFile lsFile, ProductLicenseLink lsLink) throws GTPBusinessValidationException{
		LOG.info(new StringBuilder("Validate Bo Reference of Linked License ").append(lsFile.getRef_id().getValue()).append(" : START").toString());
		// The back-office reference held on the link must match the one on the license master
		// exactly; the comparison is case-sensitive String.equals.
		if(!lsFile.getBo_ref_id().getValue().equals(lsLink.getBo_ref_id().getValue())){
			LOG.error(new StringBuilder("EL_ERROR_002 : Invalid Bo Reference Id of the Linked License : ").append(lsLink.getLs_ref_id().getValue()).toString());
			throw new GTPBusinessValidationException("Invalid Bo Reference Id of one of the Linked Licenses.", "EL_ERROR_002");
		}
		LOG.info(new StringBuilder("Validate Bo Reference of Linked License ").append(lsFile.getRef_id().getValue()).append(" : END").toString());
	}

	/**
	 * Validate the Currency of Linked License against the Currency of the Export Letter Of Credit File
	 * @param ExportLetterOfCreditFile file
	 * @param MasterLicenseProductFile lsFile - License Master file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSCurrency(ExportLetterOfCreditFile file,MasterLicenseProductFile lsFile) throws GTPBusinessValidationException{
		LOG.info(new StringBuilder("Validate Linked License ").append(lsFile.getRef_id().getValue()).append(" Currency against EL Transaction Currency : START").toString());
			// Currencies must match only when the license's allow_multi_cur flag is exactly "N";
			// with any other value, a license in a different currency passes.
			if(lsFile.getLicense().getAllow_multi_cur().getValue().equals("N")){
				if(!lsFile.getCur_code().getValue().equals(file.getCur_code().getValue())){
					LOG.error("EL_ERROR_006 : Invalid Linked License Currency. License Currency should be same as the EL Currency.");
					throw new GTPBusinessValidationException("Invalid Linked License Currency. License Currency should be same as the EL Currency.", "EL_ERROR_006");
				}
			}
		LOG.info(new StringBuilder("Validate Linked License ").append(lsFile.getRef_id().getValue()).append(" Currency against EL Transaction Currency : END").toString());
	}

	/**
	 * Validate Whether Linked License is applicable for product Export Letter Of Credit
	 * @param MasterLicenseProductFile lsFile - License Master file
	 * @param LicenseFile lsTempFile - License file of the license definition
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSforProductEL(MasterLicenseProductFile lsFile,LicenseFile lsTempFile) throws GTPBusinessValidationException{
		boolean isValid = false;
		LOG.info(new StringBuilder("Validate Whether Linked License ").append(lsFile.getRef_id().getValue()).append(" is applicable for product EL : START").toString());
		// Scans the license definition's product list for the code "EL". An empty product list
		// leaves isValid false and fails with EL_ERROR_008.
		Iterator ite1 = lsTempFile.getProducts().iterator();
		while(ite1.hasNext()){
			LicenseProduct lsProd = (LicenseProduct) ite1.next();
			if(lsProd.getProduct_code().getValue().equals("EL")){
				isValid = true;
				break;
			}
		}
		if(!isValid){
			LOG.error(new StringBuilder("EL_ERROR_008 : Error in the Linked Licenses. Linked license with reference : ").append(lsFile.getRef_id().getValue()).append(" is not applicable for Product EL.").toString());
			throw new GTPBusinessValidationException("Error in the Linked Licenses. One of the linked licenses is not applicable for product EL.", "EL_ERROR_008");
		}
		LOG.info(new StringBuilder("Validate Whether Linked License ").append(lsFile.getRef_id().getValue()).append(" is applicable for product EL : END").toString());
	}

	/**
	 * Validate the Status of Linked Licenses
	 * @param MasterLicenseProductFile lsFile - License Master file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSStatus(MasterLicenseProductFile lsFile) throws GTPBusinessValidationException{
		LOG.info(new StringBuilder("Validate the status of Linked License ").append(lsFile.getRef_id().getValue()).append(" : START").toString());
		// A license is rejected when its product status code appears in
		// DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST; every other status passes.
		if(DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST.contains(lsFile.getProd_stat_code().getValue())){
			LOG.error(new StringBuilder("EL_ERROR_009 : Invalid Linked License. The linked license with reference : ").append(lsFile.getLicense().getRef_id().getValue()).append( " is not live.").toString());
			throw new GTPBusinessValidationException("Invalid Linked License. One of the linked licenses is not live.", "EL_ERROR_009");
		}
		LOG.info(new StringBuilder("Validate the status of Linked License ").append(lsFile.getRef_id().getValue()).append(" : END").toString());
	}

	/**
	 * Validate the Total Amount all Linked Licenses against the EL Transaction Amount
	 * @param ExportLetterOfCreditFile file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSTotalAmt(ExportLetterOfCreditFile file) throws GTPBusinessValidationException{
		LOG.info("Validate Total Amount of Linked Licenses against the Transaction Amount : START");
		// Accumulates the allocated amounts of all links in the EL currency. Allocations of 400
		// and 500 sum to 900 and pass against a transaction amount of 1000, while 600 and 500 sum
		// to 1100 and fail with EL_ERROR_003.
		BigDecimal sum = BigDecimal.ZERO;
		Iterator ite = file.getListOfLicenses().iterator();
		while(ite.hasNext()){
			ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			// Each allocation must be positive before it is added, so a zero entry cannot slip
			// through and leave the sum unchanged.
			if(lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO)<=0){
				LOG.error("EL_ERROR_005 : Invalid License Allocated Amount. It cannot be zero.");
				throw new GTPBusinessValidationException("Invalid License Allocated Amount. It cannot be zero.", "EL_ERROR_005");
			}
			sum = sum.add(lsLink.getLs_allocated_amt().getValue());
		}
		// A total exactly equal to the transaction amount passes, because only compareTo greater
		// than zero is rejected.
		if(sum.compareTo(file.getAmt().getValue()) > 0){
			LOG.error("EL_ERROR_003 : Invalid License Total Allocated Amount. LS Allocated Amount cannot be greater than the Transaction Amount.");
			throw new GTPBusinessValidationException("Invalid License Total Allocated Amount. LS Allocated Amount cannot be greater than the Transaction Amount.", "EL_ERROR_003");
		}
		LOG.info("Validate Total Amount of Linked Licenses against the Transaction Amount : END");
	}

	/**
	 * Validate the Transaction Expiry Date against the Validity of Linked Licenses
	 * @param ExportLetterOfCreditFile file
	 * @param MasterLicenseProductFile lsFile - License Master file
	 * @throws GTPBusinessValidationException
	 */
	protected void validateLinkedLSValidToDate(ExportLetterOfCreditFile file,MasterLicenseProductFile lsFile) throws GTPBusinessValidationException{
		LOG.info(new StringBuilder("Validate the Valid To Date of Linked License ").append(lsFile.getRef_id().getValue()).append(" with transaction Expiry Date : START").toString());
		// Without an LC expiry date there is nothing to compare against, so the license validity
		// is not checked.
		if(file.getExportLetterOfCredit().getExp_date().getValue()!=null){
			// The license valid-to date must be on or after the LC expiry date; a license that
			// expires on the same day passes, while an earlier one fails with EL_ERROR_010.
			if(lsFile.getLicense().getValid_to_date().getValue().compareTo(file.getExportLetterOfCredit().getExp_date().getValue())<0){
				LOG.error("EL_ERROR_010 : Invalid License(s) Linked. The Validity of linked licenses cannot be less than the Export Letter Of Credit Expiry Date.");
				throw new GTPBusinessValidationException("Invalid License(s) Linked. The Validity of linked licenses cannot be less than the Export Letter Of Credit Expiry Date.", "EL_ERROR_010");
			}
		}
		LOG.info(new StringBuilder("Validate the Valid To Date of Linked License ").append(lsFile.getRef_id().getValue()).append(" with transaction Expiry Date : END").toString());
	}

	/**
	 * Validate the License Definition, whether it allows multiple ls linkages
	 * @param ExportLetterOfCreditFile file
	 * @param MasterLicenseProductFile lsFile - License Master file
	 * @param LicenseFile lsTempFile - License file of the license definition
	 * @throws GTPBusinessValidationException
	 */
	protected void validateMultipleLicense(ExportLetterOfCreditFile file,MasterLicenseProductFile lsFile,LicenseFile lsTempFile) throws GTPBusinessValidationException{
		// Applies only when the file links more than one license; a single link never triggers
		// EL_ERROR_007.
		if(file.getListOfLicenses().size()>1){
			LOG.info("Validate Whether Multiple License Linkage Allowed : START");
			// Because validate calls this once per license, any linked license whose definition
			// sets allow_multi_ls to exactly "N" rejects the whole multi-license linkage.
			if(lsTempFile.getLicenseDef().getAllow_multi_ls().getValue().equals("N")){
				LOG.error(new StringBuilder("EL_ERROR_007 : Error in the Linked Licenses. Linking multiple licenses is not allowed for the linked license with reference : ").append(lsFile.getRef_id().getValue()).toString());
				throw new GTPBusinessValidationException("Error in the Linked Licenses. Linking multiple licenses is not allowed for one of the linked licenses.", "EL_ERROR_007");
			}
			LOG.info("Validate Whether Multiple License Linkage Allowed : END");
		}
	}

}
