/*
 * Checks the licenses linked to an export collection transaction before it goes ahead. In
 * `validate`, each linked license has its master file loaded by reference and its definition file
 * loaded by the master's `ls_def_id`. The per-license checks then run on those two files, and a
 * check of the total allocated amount runs once all links have passed. `validateContext` is a
 * second, separate pass that converts each allocated amount into the license currency, using the
 * requesting user's bank, and compares it to the outstanding amount. Each failed rule throws
 * `GTPBusinessValidationException` with an `EC_ERROR` code and ends validation at that point.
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
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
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

public class ECValidatorServiceImpl extends TurbineBaseService implements ECValidatorService {

	private static final Logger LOG = LoggerFactory.getLogger(ECValidatorServiceImpl.class);
	
	/**
	 * The init flag is the only state this service keeps, so later calls return at once and change
	 * nothing.
	 */
	@Override
	public void init() throws InitializationException {

		if (this.getInit()) {
			return;
		}

		this.setInit(true);
	}
	
	/**
	 * Per link the checks run in this order: product, status, BO reference, currency,
	 * non-principal party, multiple-license linkage. The first one that fails decides the error
	 * code the caller gets. The total-amount check runs only after every link has passed them.
	 */
	@Override
	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {
		LOG.info("Start validate");
		// A file that is not an `ExportCollectionFile` fails here with `ClassCastException`, not
		// with a validation error.
		ExportCollectionFile ecFile = (ExportCollectionFile) file;
		
		// With no linked licenses, every check is skipped, including the total-amount check.
		if (!ecFile.getListOfLicenses().isEmpty()) {

			LOG.info("Validate Linked Licenses : START");
			Iterator ite = ecFile.getListOfLicenses().iterator();
			while(ite.hasNext()){

				ProductLicenseLink lsLink = (ProductLicenseLink)ite.next();
				// Both files are created fresh for each link, so every check works only on the
				// license of the current link.
				MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
				LicenseFile lsTempFile = new LicenseFile();

				try {
					// The master file must be loaded first, because its `ls_def_id` is the key
					// used to fetch the definition file below.
					lsFile.retrieveFileFromExisting(lsLink.getLs_ref_id().getValue());

					BulkReferencesSet referenceSet = new BulkReferencesSet();
					referenceSet.add(new BulkReference("ls_def_id", lsFile.getLicense().getLs_def_id().getStringValue()));
					lsTempFile.retrieveFileFromDB(referenceSet);
				} catch (GTPException e) {
					LOG.error("Technical error while retrieving the License Master file");
					throw new GTPBusinessValidationException("Technical error while retreiving the License Master file", "EC_ERROR_001",e);
				}

				validateLinkedLSforProductEC(lsFile,lsTempFile);
				validateLinkedLSStatus(lsFile);
				validateLinkedLSBORefId(lsFile,lsLink);
				validateLinkedLSCurrency(ecFile, lsFile);
				validateLinkedLSNonPrincipalParty(ecFile, lsFile,lsTempFile);
				validateMultipleLicense(ecFile, lsFile,lsTempFile);
			}
			// This walks the list a second time to sum the allocations, once for the whole set
			// rather than per link.
			validateLinkedLSTotalAmt(ecFile);
			LOG.info("Validate Linked Licenses : END");
		}

		LOG.info("END validate");
	}
	
	@Override
	public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException {

	}

	/**
	 * The context must hold a `GTPUser` under the key "user", whose owner bank is used to pick
	 * exchange rates for the conversion.
	 */
	@Override
	public void validateContext(TransactionProductFile file, Map<String, Object> context) throws GTPBusinessValidationException {

		LOG.info("Start validateContext");
		ExportCollectionFile ecFile = (ExportCollectionFile) file;

		if (!ecFile.getListOfLicenses().isEmpty()) {

			validateLinkedLSAllocatedAmt(ecFile, context);
		}
		LOG.info("End validateContext");
	}


	/**
	 * Allocated amounts are stated in the transaction currency and converted into the license
	 * currency before the overdraw check. For example, allocating 100 that converts to 120,
	 * against an outstanding amount of 110 with `allow_overdraw` "N", fails with `EC_ERROR_004`.
	 * With any other `allow_overdraw` value the same allocation passes.
	 */
	protected void validateLinkedLSAllocatedAmt(ExportCollectionFile file, Map<String, Object> context) throws GTPBusinessValidationException {

		LOG.info("Validate Allocated Amount of each Linked License : START");
		GTPUser user = (GTPUser)context.get("user");

		Iterator ite = file.getListOfLicenses().iterator();
		while(ite.hasNext()){

			ProductLicenseLink lsLink = (ProductLicenseLink)ite.next();
			MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
			// The amount stays zero unless the allocation is positive, and non-positive
			// allocations are rejected further down anyway.
			BigDecimal convertedAmt = BigDecimal.ZERO;
			LicenseFile lsTempFile = new LicenseFile();

			try {
				String bank_abbv_name = user.getOwnerBankAbbvname();
				lsFile.retrieveFileFromExisting(lsLink.getLs_ref_id().getValue());

				// Conversion is skipped for zero or negative allocations, so no rate lookup is
				// attempted and no `RateNotFoundException` can come from them.
				if(lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO) > 0) {
					convertedAmt = CurrencyData.convertAmount(lsLink.getLs_allocated_amt().getValue(),file.getCur_code().getValue(),lsFile.getCur_code().getValue(),bank_abbv_name);
				}
				
				BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("ls_def_id", lsFile.getLicense().getLs_def_id().getStringValue()));
				lsTempFile.retrieveFileFromDB(referenceSet);

			} catch (GTPException e) {
				LOG.error("Technical error while retrieving the License Master file");
				throw new GTPBusinessValidationException("Technical error while retreiving the License Master file", "EC_ERROR_001",e);
			} catch (RateNotFoundException e) {				
				LOG.error("Amount conversion failed due to missing exchange rate");
				throw new GTPBusinessValidationException("Amount conversion failed due to missing exchange rate", "EC_ERROR_001",e);
			} 

			// This runs before the overdraw check, so a license with zero or negative outstanding
			// amount fails with `EC_ERROR_005` whatever its overdraw setting.
			if(lsFile.getLiab_amt().getValue().compareTo(BigDecimal.ZERO) <= 0 || lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO) <= 0){
				LOG.error("EC_ERROR_005 : Invalid License Allocated Amount/Outstanding Amount. It cannot be zero.");
				throw new GTPBusinessValidationException("Invalid License Allocated Amount/Outstanding Amount. It cannot be zero.", "EC_ERROR_005");
			}

			// when overdraw is not allowed, the converted allocated amount may not exceed the outstanding amount
			if(lsTempFile.getLicenseDef().getAllow_overdraw().getValue().equals("N") && convertedAmt.compareTo(lsFile.getLiab_amt().getValue()) > 0){
				LOG.error("EC_ERROR_004 : Invalid License Allocated Amount. It cannot exceed available outstanding Amount as overdraw is not allowed.");
				throw new GTPBusinessValidationException("Invalid License Allocated Amount. It cannot exceed available outstanding Amount as overdraw is not allowed.", "EC_ERROR_004");
			}
		}

		LOG.info("Validate Allocated Amount of each Linked License : END");
	}


	/**
	 * The BO reference stored on the master license must equal the one carried on the link,
	 * compared as exact string equality.
	 */
	protected void validateLinkedLSBORefId(MasterLicenseProductFile lsFile, ProductLicenseLink lsLink) throws GTPBusinessValidationException{

		LOG.info(new StringBuilder("Validate Bo Reference of Linked License ").append(lsFile.getRef_id().getValue()).append(" : START").toString());

		if(!lsFile.getBo_ref_id().getValue().equals(lsLink.getBo_ref_id().getValue())){
			LOG.error(new StringBuilder("EC_ERROR_002 : Invalid Bo Reference Id of the Linked License : ").append(lsLink.getLs_ref_id().getValue()).toString());
			throw new GTPBusinessValidationException("Invalid Bo Reference Id of one of the Linked Licenses.", "EC_ERROR_002");
		}

		LOG.info("Validate Bo Reference of Linked License  END");
	}

	/**
	 * The currency rule applies only when the license's `allow_multi_cur` is exactly "N"; any
	 * other value lets a license in a different currency through.
	 */
	protected void validateLinkedLSCurrency(ExportCollectionFile file, MasterLicenseProductFile lsFile) throws GTPBusinessValidationException{

		LOG.info(new StringBuilder("Validate Linked License ").append(lsFile.getRef_id().getValue()).append(" Currency against LC Transaction Currency : START").toString());

		if(lsFile.getLicense().getAllow_multi_cur().getValue().equals("N") && !lsFile.getCur_code().getValue().equals(file.getCur_code().getValue())){
			LOG.error("EC_ERROR_006 : Invalid Linked License Currency. License Currency should be same as the LC Currency.");
			throw new GTPBusinessValidationException("Invalid Linked License Currency. License Currency should be same as the LC Currency.",
			"EC_ERROR_006");
		}

		LOG.info("Validate Linked License Currency against LC Transaction Currency : END");
	}


	/**
	 * The definition's product list is scanned until an entry with product code "EC" is found. A
	 * definition with no products, or none coded "EC", fails with `EC_ERROR_009`.
	 */
	protected void validateLinkedLSforProductEC(MasterLicenseProductFile lsFile, LicenseFile lsTempFile) throws GTPBusinessValidationException{

		boolean isValid  = false;
		LOG.info(new StringBuilder("Validate Whether Linked License ").append(lsFile.getRef_id().getValue()).append(" is applicable for product EC : START").toString());


		Iterator ite = lsTempFile.getProducts().iterator();
		while(ite.hasNext()){
			LicenseProduct lsProd = (LicenseProduct)ite.next();
			if(lsProd.getProduct_code().getValue().equals("EC")){
				isValid = true;
				break;
			}
		}

		if(!isValid){
			LOG.error(new StringBuilder("EC_ERROR_009 : Error in the Linked Licenses. Linked license with reference : ").append(lsFile.getRef_id().getValue()).append(" is not applicable for Product LC.").toString());
			throw new GTPBusinessValidationException("Error in the Linked Licenses. One of the linked licenses is not applicable for product LC.", "EC_ERROR_009");
		}

		LOG.info("Validate Whether Linked License  is applicable for product LC : END");
	}

	/**
	 * When the definition's `non_principal_default` is "03", the party check is skipped. Otherwise
	 * the license beneficiary name must match the collection's drawee name exactly, including case
	 * and spacing.
	 */
	protected void validateLinkedLSNonPrincipalParty(ExportCollectionFile file,MasterLicenseProductFile lsFile,LicenseFile lsTempFile) throws GTPBusinessValidationException{

		LOG.info(new StringBuilder("Validate the non principal party of Linked License ").append(lsFile.getRef_id().getValue()).append(" : START").toString());

		if(!"03".equals(lsTempFile.getLicenseDef().getNon_principal_default().getValue()) && !lsFile.getLicense().getBeneficiary_name().getValue().equals(file.getExportCollection().getDrawee_name().getValue())){

			LOG.error(new StringBuilder("EC_ERROR_008 : Error in the Linked Licenses. Non Principal Party does not match with the LC File for the linked license with reference : ").append(lsFile.getRef_id().getValue()).toString());
			throw new GTPBusinessValidationException("Error in the Linked Licenses. Non Principal Party does not match with the LC file for one of the linked licenses.", "EC_ERROR_008");
		}

		LOG.info("Validate the non principal party of Linked License : END");

	}
	/**
	 * Any status code found in the shared `NOT_ALLOWED_LS_STATUS_LIST` rejects the license; every
	 * other status passes.
	 */
	protected void validateLinkedLSStatus(MasterLicenseProductFile lsFile) throws GTPBusinessValidationException{

		LOG.info(new StringBuilder("Validate the status of Linked License ").append(lsFile.getRef_id().getValue()).append(" : START").toString());

		if(DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST.contains(lsFile.getProd_stat_code().getValue())){
			LOG.error(new StringBuilder("EC_ERROR_010 : Invalid Linked License. The linked license with reference : ").append(lsFile.getLicense().getRef_id().getValue()).append(" is not live.").toString());
			throw new GTPBusinessValidationException("Invalid Linked License. One of the linked licenses is not live.", "EC_ERROR_010");
		}

		LOG.info("Validate the status of Linked License : END");
	}

	/**
	 * Allocations are added in their raw values, with no currency conversion, and compared with
	 * the transaction amount. For example, 40 plus 60 against 100 passes because equality is
	 * allowed, while 40 plus 70 gives 110 and fails with `EC_ERROR_003`.
	 */
	protected void validateLinkedLSTotalAmt(ExportCollectionFile file) throws GTPBusinessValidationException{

		LOG.info("Validate Total Amount of Linked Licenses against the Transaction Amount : START");

		BigDecimal sum = BigDecimal.ZERO;
		Iterator ite = file.getListOfLicenses().iterator();
		while(ite.hasNext()){

			ProductLicenseLink lsLink = (ProductLicenseLink)ite.next();
			// A single non-positive allocation stops the loop with `EC_ERROR_005` before any sum
			// is compared.
			if(lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO) <= 0){
				LOG.error("EC_ERROR_005 : Invalid License Allocated Amount. It cannot be zero.");
				throw new GTPBusinessValidationException("Invalid License Allocated Amount. It cannot be zero.", "EC_ERROR_005");
			}
			else{
				sum = sum.add(lsLink.getLs_allocated_amt().getValue());
			}
		}

		// compare
		if(sum.compareTo(file.getAmt().getValue()) > 0){
			LOG.error("EC_ERROR_003 : Invalid License Total Allocated Amount. LS Allocated Amount cannot be greater than the Transaction Amount.");
			throw new GTPBusinessValidationException("Invalid License Total Allocated Amount. LS Allocated Amount cannot be greater than the Transaction Amount.", "EC_ERROR_003");
		}

		LOG.info("Validate Total Amount of Linked Licenses against the Transaction Amount : END");

	}

	/**
	 * Linking exactly one license always passes. Because this runs once per link, a single license
	 * whose definition has `allow_multi_ls` "N" is enough to reject a set of two or more.
	 */
	protected void validateMultipleLicense(ExportCollectionFile file,MasterLicenseProductFile lsFile,LicenseFile lsTempFile) throws GTPBusinessValidationException{

		LOG.info("Validate Whether Multiple License Linkage Allowed : START");

		if(file.getListOfLicenses().size() > 1 && "N".equals(lsTempFile.getLicenseDef().getAllow_multi_ls().getValue())){

			LOG.error(new StringBuilder("EC_ERROR_007 : Error in the Linked Licenses. Linking multiple licenses is not allowed for the linked license with reference : ").append(lsFile.getRef_id().getValue()).toString());
			throw new GTPBusinessValidationException("Error in the Linked Licenses. Linking multiple licenses is not allowed for one of the linked licenses.","EC_ERROR_007");
		}

		LOG.info("Validate Whether Multiple License Linkage Allowed : END");
	}

}
