/*
 * Checks a banker's guarantee transaction against its stored guarantee record and against each
 * license it links to, throwing a GTPBusinessValidationException with a BG_ERROR_ key at the first
 * rule broken. validate loads, for each link, the master license by its ls_ref_id and the license
 * definition by that license's ls_def_id, passes both to the per-link checks, then checks the
 * summed allocations and finally the release and transfer amounts. validateContext runs the checks
 * that need request data from a context map: allocated amounts after currency conversion, and the
 * lead bank permission. No state is kept between calls beyond the init flag.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.license.LicenseProduct;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.bg.common.MasterBankerGuaranteeFile;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BGValidatorServiceImpl extends TurbineBaseService implements BGValidatorService {

	private static final Logger LOG = LoggerFactory.getLogger(BGValidatorServiceImpl.class);

	/**
	 * Marks the service initialised once; repeated calls return early and do nothing else.
	 */
	@Override
	public void init() throws InitializationException {
		if (getInit()) {
			return;
		}
		setInit(true);
	}

	/**
	 * Casts the file to BankerGuaranteeFile, so any other TransactionProductFile fails with a
	 * ClassCastException before any check runs. Per link, the checks run in the order below and
	 * the first failure ends the whole validation; the total allocation check runs only after
	 * every link has passed, and the transfer amount check runs even when no licenses are linked.
	 */
	@Override
	public void validate(final TransactionProductFile file) throws GTPBusinessValidationException {
		LOG.info("Start validate");
		final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) file;
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuilder("Validating Banker Guarantee File with Ref Id :")
					.append(bgFile.getRef_id().getValue()).append(" and Tnx Id : ")
					.append(bgFile.getTnx_id().getValue()).toString());
		}

		if (!bgFile.getListOfLicenses().isEmpty()) {
			LOG.info("Validate Linked Licenses : START");
			
			for (Iterator ite = bgFile.getListOfLicenses().iterator(); ite.hasNext();) {
				final ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
				final MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
				LicenseFile lsTempFile = new LicenseFile();
				
				// Both lookups share one handler, so a failure loading either the master license
				// or its definition surfaces as BG_ERROR_013 with the cause attached.
				try {
			
					lsFile.retrieveFileFromExisting(lsLink.getLs_ref_id().getValue());
					final BulkReferencesSet referenceSet = new BulkReferencesSet();
					// The definition is fetched by the ls_def_id of the license just loaded, so
					// this must follow retrieveFileFromExisting.
					referenceSet.add(new BulkReference("ls_def_id", lsFile.getLicense().getLs_def_id()
							.getStringValue()));
					lsTempFile.retrieveFileFromDB(referenceSet);
				} catch (GTPException e) {
					LOG.error("Technical error while retrieving the License Master file");
					throw new GTPBusinessValidationException("Technical error while retreiving the License Master file",
							"BG_ERROR_013", e);
				}
				
				validateLinkedLSforProductBG(lsFile, lsTempFile);
				validateLinkedLSStatus(lsFile);
				validateLinkedLSBORefId(lsFile,lsLink);
				validateLinkedLSValidToDate(bgFile, lsFile);
				validateLinkedLSCurrency(bgFile, lsFile);
				validateLinkedLSNonPrincipalParty(bgFile,lsFile,lsTempFile);
				validateMultipleLicense(bgFile,lsFile,lsTempFile);
			}
			// Runs once over all links after the loop, summing allocations in the guarantee's own
			// currency without conversion.
			validateLinkedLSTotalAmt(bgFile);
			LOG.info("Validate Linked Licenses : END");
		}
		validateBGTransferAmt(bgFile);
		LOG.info("END validate");
	}

	@Override
	public void validate(final TransactionProductFile file, final GTPUser customerUser) throws GTPException {
		
	}

	/**
	 * Expects the context to carry a RunData under "rundata" and, when licenses are linked, a
	 * GTPUser under "user"; the allocation check runs first, so a failing allocation is reported
	 * before a missing lead bank permission.
	 */
	@Override
	public void validateContext(final TransactionProductFile file, final Map<String, Object> context)
			throws GTPBusinessValidationException {
		LOG.info("Start validate");
		final BankerGuaranteeFile bgFile = (BankerGuaranteeFile) file;
		if (!bgFile.getListOfLicenses().isEmpty()) {
			validateLinkedLSAllocatedAmt(bgFile, context);
		}
		validateLeadBankAccess(bgFile, context);
		LOG.info("End validate");
	}

	/**
	 * Loads the stored guarantee by the transaction's ref_id, then compares amounts only when the
	 * transaction status code is null, a release amount is given and the stored bg_amt is present;
	 * otherwise it returns without checking.
	 */
	protected void validateBGTransferAmt(final BankerGuaranteeFile file) throws GTPBusinessValidationException {
		
		
		final MasterBankerGuaranteeFile masterBGFile = new MasterBankerGuaranteeFile();
		try {
			masterBGFile.retrieveFileFromExisting(file.getRef_id().getValue());
		} catch (GTPException e) {
			LOG.error("Technical error while retrieving the Banker's Guarantee file");
			throw new GTPBusinessValidationException(
					"Technical error while retrieving the Banker's Guarantee file", "BG_ERROR_018", e);
		}
		final BankerGuarantee product = (BankerGuarantee)file.getProduct();
		if(product.getTnx_stat_code().getValue() == null 
				&& product.getRelease_amt().getValue() != null && masterBGFile.getBankerGuarantee().getBg_amt().getValue() != null){
			// BigDecimal.compareTo ignores scale, so 100.0 and 100.00 count as equal; any real
			// difference between the stored and submitted bg_amt gives BG_ERROR_020 before the
			// release amount is looked at.
			if(masterBGFile.getBankerGuarantee().getBg_amt().getValue().compareTo(product.getBg_amt().getValue()) !=0){
				LOG.error("BG_ERROR_020 : Invalid Outstanding Amount." );
				throw new GTPBusinessValidationException(
						"Invalid Outstanding Amount.", "BG_ERROR_020");
			
			} else {
				LOG.info("Validate Release Amount against Outstanding Amount : START");
				// Example: stored bg_amt 1000, bg_liab_amt 600 and release_amt 700 pass the first
				// test (700 is not above 1000) but fail the third (700 is above 600), giving
				// BG_ERROR_019; tnx_amt is tested against bg_liab_amt only when it is set.
				if(product.getRelease_amt().getValue().compareTo(masterBGFile.getBankerGuarantee().getBg_amt().getValue()) > 0
						|| (product.getTnx_amt().getValue() != null && product.getTnx_amt().getValue().compareTo(masterBGFile.getBankerGuarantee().getBg_liab_amt().getValue()) > 0)
						|| product.getRelease_amt().getValue().compareTo(masterBGFile.getBankerGuarantee().getBg_liab_amt().getValue()) > 0){
					LOG.error("BG_ERROR_019 : Invalid Transfer Amount. Release Amount cannot be greater than the Outstanding Amount." );
					throw new GTPBusinessValidationException(
							"Invalid Transfer Amount. Release Amount cannot be greater than the Outstanding Amount.", "BG_ERROR_019");
				}
				LOG.info("Validate Release Amount against Outstanding Amount : END");
				
			}
		}	
	}

	/**
	 * Only a guarantee whose lead_bank_flag is exactly "Y" needs the bg_lead_bank_access
	 * permission, checked against the RunData taken from the context.
	 */
	protected void validateLeadBankAccess(final BankerGuaranteeFile file, final Map<String, Object> context)
			throws GTPBusinessValidationException {
		final RunData data = (RunData) context.get("rundata");
		if ("Y".equals(file.getBankerGuarantee().getLead_bank_flag().getValue())
				&& !GTPSecurityCheck.hasPermission(data, "bg_lead_bank_access")) {
			LOG.error("BG_ERROR_012 : The transaction cannot be submitted. User does not have Lead Bank Access.");
			throw new GTPBusinessValidationException(
					"The transaction cannot be submitted. User does not have Lead Bank Access.", "BG_ERROR_012");
		}
	}

	/**
	 * For each link, converts the allocated amount from the guarantee's currency into the
	 * license's currency using rates for the user's owner bank, then compares it to the license's
	 * liability amount.
	 */
	protected void validateLinkedLSAllocatedAmt(final BankerGuaranteeFile file, final Map<String, Object> context)
			throws GTPBusinessValidationException {
		LOG.info("Validate Allocated Amount of each Linked License : START");
		final GTPUser user = (GTPUser) context.get("user");
		for (Iterator ite = file.getListOfLicenses().iterator(); ite.hasNext();) {
			final ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();
			final MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
			// Stays zero when the allocated amount is not positive; such a link is then rejected
			// with BG_ERROR_017 below, so zero never reaches the overdraw test.
			BigDecimal convertedAmt = BigDecimal.ZERO;
			LicenseFile lsTempFile = new LicenseFile();
			String bank_abbv_name = null;
			try {
				lsFile.retrieveFileFromExisting(lsLink.getLs_ref_id().getValue());
				bank_abbv_name = user.getOwnerBankAbbvname();
				if (lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO) > 0) {
					convertedAmt = CurrencyData.convertAmount(lsLink.getLs_allocated_amt().getValue(), file
							.getCur_code().getValue(), lsFile.getCur_code().getValue(), bank_abbv_name);
				}
				final BulkReferencesSet referenceSet = new BulkReferencesSet();
				referenceSet.add(new BulkReference("ls_def_id", lsFile.getLicense().getLs_def_id()
						.getStringValue()));
				lsTempFile.retrieveFileFromDB(referenceSet);
			} catch (GTPException e) {
				LOG.error("Technical error while retrieving the License Master file");
				throw new GTPBusinessValidationException("Technical error while retreiving the License Master file",	"BG_ERROR_013", e);
			} catch (RateNotFoundException e) {
				LOG.error(new StringBuilder().append("Unable to convert amount, no exch rate ")
						.append(file.getCur_code().getValue()).append("/").append(lsFile.getCur_code().getValue())
						.append(" available for ").append(bank_abbv_name).toString(), e);
				throw new GTPBusinessValidationException(new StringBuilder()
						.append("Unable to compare amount, no exch rate ").append(file.getCur_code().getValue())
						.append("/").append(lsFile.getCur_code().getValue()).append(" available for ")
						.append(bank_abbv_name).toString(), "BG_ERROR_013", e);
			}
			// Both the license's remaining liability and the link's allocation must be strictly
			// positive; either being zero or negative gives BG_ERROR_017.
			if (lsFile.getLiab_amt().getValue().compareTo(BigDecimal.ZERO) <= 0
					|| lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO) <= 0) {
				LOG.error("BG_ERROR_017 : Invalid License Allocated Amount/Outstanding Amount. It cannot be zero.");
				throw new GTPBusinessValidationException(
						"Invalid License Allocated Amount/Outstanding Amount. It cannot be zero.",
						"BG_ERROR_017");
			}
			// Example: 100 allocated in the guarantee currency converts to 120 in the license
			// currency; with a liability of 110 and allow_overdraw "N" this fails with
			// BG_ERROR_016, while any other allow_overdraw value lets it pass.
			if (lsTempFile.getLicenseDef().getAllow_overdraw().getValue().equals("N") 
					&& convertedAmt.compareTo(lsFile.getLiab_amt().getValue()) > 0) {
				LOG.error("BG_ERROR_016 : Invalid License Allocated Amount. It cannot exceed available outstanding Amount as overdraw is not allowed.");
				throw new GTPBusinessValidationException(
						"Invalid License Allocated Amount. It cannot exceed available outstanding Amount as overdraw is not allowed.",
						"BG_ERROR_016");
			}
		}
		LOG.info("Validate Allocated Amount of each Linked License : END");
	}

	/**
	 * The bo_ref_id stored on the master license must equal the one carried on the link, compared
	 * with String.equals, so case and spacing matter.
	 */
	protected void validateLinkedLSBORefId(final MasterLicenseProductFile lsFile, final ProductLicenseLink lsLink)
			throws GTPBusinessValidationException {
		LOG.info(new StringBuilder().append("Validate Bo Reference of Linked License ")
				.append(lsFile.getRef_id().getValue()).append(" : START").toString());
		if (!lsFile.getBo_ref_id().getValue().equals(lsLink.getBo_ref_id().getValue())) {
			LOG.error(new StringBuilder().append("BG_ERROR_014 : Invalid Bo Reference Id of the Linked License : ")
					.append(lsLink.getLs_ref_id().getValue()).toString());
			throw new GTPBusinessValidationException("Invalid Bo Reference Id of one of the Linked Licenses.",
					"BG_ERROR_014");
		}
		LOG.info(new StringBuilder().append("Validate Bo Reference of Linked License ")
				.append(lsFile.getRef_id().getValue()).append(" : END").toString());
	}

	/**
	 * Currencies must match only when the license's allow_multi_cur is "N"; with any other value a
	 * license in a different currency passes here, and its amounts are converted in
	 * validateLinkedLSAllocatedAmt.
	 */
	protected void validateLinkedLSCurrency(final BankerGuaranteeFile file, final MasterLicenseProductFile lsFile)
			throws GTPBusinessValidationException {
		LOG.info(new StringBuilder().append("Validate Linked License ").append(lsFile.getRef_id().getValue())
				.append(" Currency against BG Transaction Currency : START").toString());
		if (lsFile.getLicense().getAllow_multi_cur().getValue().equals("N")
				&& !lsFile.getCur_code().getValue().equals(file.getCur_code().getValue())) {
			LOG.error("BG_ERROR_006 : Invalid Linked License Currency. License Currency should be same as the BG Currency.");
			throw new GTPBusinessValidationException(
					"Invalid Linked License Currency. License Currency should be same as the BG Currency.",
					"BG_ERROR_006");
		}
		LOG.info(new StringBuilder().append("Validate Linked License ").append(lsFile.getRef_id().getValue())
				.append(" Currency against BG Transaction Currency : END").toString());
	}
	
	/**
	 * Passes when at least one product listed on the license definition has product code "BG"; a
	 * definition with no products fails with BG_ERROR_009.
	 */
	protected void validateLinkedLSforProductBG(final MasterLicenseProductFile lsFile, final LicenseFile lsTempFile)
			throws GTPBusinessValidationException {
		boolean isValid = false;
		LOG.info(new StringBuilder().append("Validate Whether Linked License ").append(lsFile.getRef_id().getValue())
				.append(" is applicable for product BG : START").toString());
		for (Iterator ite1 = lsTempFile.getProducts().iterator(); ite1.hasNext();) {
			final LicenseProduct lsProd = (LicenseProduct) ite1.next();
			if (lsProd.getProduct_code().getValue().equals("BG")) {
				isValid = true;
				break;
			}
		}
		if (!isValid) {
			LOG.error(new StringBuilder()
					.append("BG_ERROR_009 : Error in the Linked Licenses. Linked license with reference : ")
					.append(lsFile.getRef_id().getValue()).append(" is not applicable for Product BG.").toString());
			throw new GTPBusinessValidationException(
					"Error in the Linked Licenses. One of the linked licenses is not applicable for product BG.",
					"BG_ERROR_009");
		}
		LOG.info(new StringBuilder().append("Validate Whether Linked License ").append(lsFile.getRef_id().getValue())
				.append(" is applicable for product BG : END").toString());
	}

	/**
	 * The beneficiary name on the license must equal the guarantee's beneficiary name exactly,
	 * unless the definition's non_principal_default is "03", in which case no comparison is made.
	 */
	protected void validateLinkedLSNonPrincipalParty(final BankerGuaranteeFile file,
			final MasterLicenseProductFile lsFile, final LicenseFile lsTempFile) throws GTPBusinessValidationException {
		LOG.info(new StringBuilder().append("Validate the non principal party of Linked License ")
				.append(lsFile.getRef_id().getValue()).append(" : START").toString());
		if (!"03".equals(lsTempFile.getLicenseDef().getNon_principal_default().getValue())) {
			if (!lsFile.getLicense().getBeneficiary_name().getValue()
					.equals(file.getBankerGuarantee().getBeneficiary_name().getValue())) {
				LOG.error(new StringBuilder()
						.append("BG_ERROR_008 : Error in the Linked Licenses. Non Principal Party does not match with the BG File for the linked license with reference : ")
						.append(lsFile.getRef_id().getValue()).toString());
				throw new GTPBusinessValidationException(
						"Error in the Linked Licenses. Non Principal Party does not match with the BG file for one of the linked licenses.",
						"BG_ERROR_008");
			}
		}
		LOG.info(new StringBuilder().append("Validate the non principal party of Linked License ")
				.append(lsFile.getRef_id().getValue()).append(" : END").toString());
	}
	
	/**
	 * A license whose prod_stat_code is in DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST
	 * fails with BG_ERROR_010.
	 */
	protected void validateLinkedLSStatus(final MasterLicenseProductFile lsFile) throws GTPBusinessValidationException {
		LOG.info(new StringBuilder().append("Validate the status of Linked License ")
				.append(lsFile.getRef_id().getValue()).append(" : START").toString());
		if (DefaultResourceProvider.NOT_ALLOWED_LS_STATUS_LIST.contains(lsFile.getProd_stat_code().getValue())) {
			LOG.error(new StringBuilder()
					.append("BG_ERROR_010 : Invalid Linked License. The linked license with reference : ")
					.append(lsFile.getLicense().getRef_id().getValue()).append(" is not live.").toString());
			throw new GTPBusinessValidationException(
					"Invalid Linked License. One of the linked licenses is not live.", "BG_ERROR_010");
		}
		LOG.info(new StringBuilder().append("Validate the status of Linked License ")
				.append(lsFile.getRef_id().getValue()).append(" : END").toString());
	}

	/**
	 * Example: allocations of 40 and 70 sum to 110, which exceeds a transaction amount of 100 and
	 * gives BG_ERROR_015; a sum equal to the amount passes. A non-positive allocation fails at
	 * once with BG_ERROR_017 before any sum is compared.
	 */
	protected void validateLinkedLSTotalAmt(final BankerGuaranteeFile file) throws GTPBusinessValidationException {
		LOG.info("Validate Total Amount of Linked Licenses against the Transaction Amount : START");
		BigDecimal sum = BigDecimal.ZERO;
		for (Iterator ite = file.getListOfLicenses().iterator(); ite.hasNext();) {
			final ProductLicenseLink lsLink = (ProductLicenseLink) ite.next();

			if (lsLink.getLs_allocated_amt().getValue().compareTo(BigDecimal.ZERO) <= 0) {
				LOG.error("BG_ERROR_017 : Invalid License Allocated Amount. It cannot be zero.");
				throw new GTPBusinessValidationException(
						"Invalid License Allocated Amount. It cannot be zero.", "BG_ERROR_017");
			}
			sum = sum.add(lsLink.getLs_allocated_amt().getValue());
		}

		if (sum.compareTo(file.getAmt().getValue()) > 0) {
			LOG.error("BG_ERROR_015 : Invalid License Total Allocated Amount. LS Allocated Amount cannot be greater than the Transaction Amount.");
			throw new GTPBusinessValidationException(
					"Invalid License Total Allocated Amount. LS Allocated Amount cannot be greater than the Transaction Amount.",
					"BG_ERROR_015");
		}
		LOG.info("Validate Total Amount of Linked Licenses against the Transaction Amount : END");
	}
	
	/**
	 * Skipped when the guarantee has no expiry date; a license valid to the expiry date itself
	 * passes, and only a strictly earlier valid_to_date fails with BG_ERROR_011.
	 */
	protected void validateLinkedLSValidToDate(final BankerGuaranteeFile file, final MasterLicenseProductFile lsFile)
			throws GTPBusinessValidationException {
		LOG.info(new StringBuilder().append("Validate the Valid To Date of Linked License ")
				.append(lsFile.getRef_id().getValue()).append(" with transaction Expiry Date : START").toString());
		if (file.getBankerGuarantee().getExp_date().getValue() != null
				&& lsFile.getLicense().getValid_to_date().getValue()
				.compareTo(file.getBankerGuarantee().getExp_date().getValue()) < 0) {
			LOG.error("BG_ERROR_011 : Invalid License(s) Linked. The Validity of linked licenses cannot be less than the Banker Guarantee Expiry Date.");
			throw new GTPBusinessValidationException(
					"Invalid License(s) Linked. The Validity of linked licenses cannot be less than the Banker Guarantee Expiry Date.",
					"BG_ERROR_011");
		}
		LOG.info(new StringBuilder().append("Validate the Valid To Date of Linked License ")
				.append(lsFile.getRef_id().getValue()).append(" with transaction Expiry Date : END").toString());
	}

	/**
	 * Applies only when more than one license is linked; a single link passes whatever
	 * allow_multi_ls says, while with two or more, a license whose definition has allow_multi_ls
	 * "N" fails with BG_ERROR_007.
	 */
	protected void validateMultipleLicense(final BankerGuaranteeFile file, final MasterLicenseProductFile lsFile,
			final LicenseFile lsTempFile) throws GTPBusinessValidationException {
		if (file.getListOfLicenses().size() > 1) {
			LOG.info("Validate Whether Multiple License Linkage Allowed : START");
			if (lsTempFile.getLicenseDef().getAllow_multi_ls().getValue().equals("N")) {
				LOG.error(new StringBuilder()
						.append("BG_ERROR_007 : Error in the Linked Licenses. Linking multiple licenses is not allowed for the linked license with reference : ")
						.append(lsFile.getRef_id().getValue()).toString());
				throw new GTPBusinessValidationException(
						"Error in the Linked Licenses. Linking multiple licenses is not allowed for one of the linked licenses.",
						"BG_ERROR_007");
			}
			LOG.info("Validate Whether Multiple License Linkage Allowed : END");
		}
	}
}
