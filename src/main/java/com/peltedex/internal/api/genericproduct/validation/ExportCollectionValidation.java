/*
 * Validates an export collection request for the REST API by checking an ECModel against the
 * transaction type code, the requested operation and, for amendments, the stored master
 * collection. validateEC is the entry point: it casts the marker model to ECModel and runs each
 * check in a fixed order, and every check reports its failures into one shared list. Some checks
 * throw ValidationFieldExceptionForRestAPI at once, and validateEntity throws whenever that list
 * is already non-empty, so the checks after it run only when nothing failed before. Amendment
 * checks also write sub_tnx_type_code into the transaction JSON and add parameters to the run
 * data. validateBankAndSetISOcodes is a separate public step that looks banks up by name and
 * copies their BIC codes into the transaction.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.ECModel;
import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.BanksMaintenanceService;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.banks.BankDetails;
import com.peltedex.openapi.model.banks.BankDetailsList;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportCollectionValidation {
    /**
     * Checks the entity short name; only validateEntity uses it, and only when the user has
     * entities.
     */
    @Autowired
    EntityValidationUtils entityValidationUtils;

    /**
     * Supplies the customer references linked to the user, which validateIssuerReference matches
     * against the remitting bank reference and bank.
     */
    @Autowired
    CorporateReferenceService refService;

    /**
     * Looks up bank details for validateBankAndSetISOcodes after a bank name has been placed on
     * the run data parameters.
     */
    @Autowired
    BanksMaintenanceService banksMaintenanceService;

    /**
     * Run data parameter that holds the attachment ids as one pipe-separated string.
     */
    private static final String ATTIDS = "attids";
    private static final String TENOR_TYPE = "Tenor_type";
    /**
     * Tenor type values held in Tenor_type. validateTenor pairs them with the Term_code values
     * held in the DRAFT_ constants and in TENOR_POUR_AVAL and TENOR_OTHER, so each pairing should
     * be read by its value, not by the constant's name.
     */
    private static final String TENOR_SIGHT_DOCUMENTS_AGAINST_PAYMENT = "01";
    private static final String TENOR_DOCUMENTS_AGAINST_ACCEPTANCE = "02";
    private static final String TENOR_POUR_AVAL = "04";
    private static final String TENOR_OTHER = "03";
    private static final String DRAFT_AGAINST_SIGHT = "01";
    private static final String DRAFT_AGAINST_ACCEPTANCE = "02";
    private static final String DRAFT_AGAINST_POUR_AVAL = "03";
    /**
     * Tenor_days_type value that makes Tenor_type_details required in validateTenor.
     */
    private static final String TENOR_DAY_TYPE = "O";
    private static final String COLLECTING_BANK_NAME = "collecting_bank_name";
    private static final String PRESENTING_BANK_NAME = "presenting_bank_name";
    private static final String INVALID_BANK_NAME = "INVALID_BANK_NAME";
    private static final String COLLECTING_BANK_ISO_CODE = "collecting_bank_iso_code";
    private static final String PRESENTING_BANK_ISO_CODE = "presenting_bank_iso_code";
    private static final String TENOR_DESC = "Tenor_desc";
    private static final String INCO_TERM_YEAR = "inco_term_year";
    private static final String SUB_TNX_TYPE_CODE = "sub_tnx_type_code";
    /**
     * Classpath list definition that validateAmendmentRefId runs to confirm the user can see the
     * collection being amended.
     */
    private static final String EXISTING_AMENDMENT_LISTDEF = "trade/listdef/customer/EC/openExistingECAmendmentList.xml";
    public static final String OPTION_EXISTING = "EXISTING";
    private static final String REF_ID = "ref_id";
    private static final String UNAUTHORIZED = "unauthorized";
    private static final String REFERENCEID = "referenceid";
    private static final String LICENCE = "license";
    private static final String ENTITY = "entity";
    private static final String EC_AMT = "Ec_amt";
    
    /**
     * Runs every export collection check and returns the failures collected on the way. The order
     * matters: the amendment check can throw before anything else runs, and validateEntity throws
     * if any failure was recorded by the first four checks. The issuer reference, type, tenor,
     * incoterm, bank and licence checks therefore only add to an empty list, and their failures
     * come back in the returned list without an exception. A markerModel that is not an ECModel
     * fails on the cast with ClassCastException.
     */
    public List<ValidationFailureForRestAPI> validateEC(GenericMarkerModel markerModel, String tnxTypeCode, JSONObject transaction, GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
        ECModel ecModel = (ECModel) markerModel;
        List<ValidationFailureForRestAPI> vf = new ArrayList<>();
        validateEcAmendmentAmount(ecModel, vf, tnxTypeCode, transaction, genericParameterModel,data);
        validateAddressLine(ecModel, vf, data);
        validateFileUploadLimit(data, vf);
        validateEntity(ecModel, data, vf,tnxTypeCode, genericParameterModel);
        validateIssuerReference(data, ecModel, vf);
        vaidateExportCollectionType(ecModel, vf, tnxTypeCode, genericParameterModel, data);
        validateTenor(ecModel, vf, data);
        validateBillOfExchange(ecModel, vf, data);
        validateAttachCoverLetter(ecModel, vf, data);
        validateIncoTermAndPlace(ecModel, vf, data);
        validateIncotermCode(ecModel, vf, data);
        validatePresentingBank(ecModel, vf, genericParameterModel, tnxTypeCode, data);
        validateLicenseRequiredFields(ecModel, vf, tnxTypeCode, data);
        
        return vf;
       
    }
    
    /**
     * A new collection ("01") submitted with type "02" needs both the presenting bank name and its
     * first address line; if either is blank, one failure is reported against Ec_type.
     */
    private void validatePresentingBank(ECModel ecModel, List<ValidationFailureForRestAPI> vf,
			GenericParameterModel genericParameterModel, String tnxTypeCode, GTPRunData data) {
		if ("01".equals(tnxTypeCode) && "SUBMIT".equals(genericParameterModel.getOperation()) && "02".equals(ecModel.getEc_type_code())
				&& (StringUtils.isBlank(ecModel.getPresenting_bank_name()) || StringUtils.isBlank(ecModel.getPresenting_bank_address_line_1()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "PRESENTING_BANK_NAME_AND_ADDRESS_LINE_ONE_REQUIRED", "Ec_type",
					ecModel.getEc_type_code(), vf, null);
		}
		
	}

	/**
	 * Applies only to amendments (tnxTypeCode "03"). It loads the master collection named by the
	 * referenceid parameter and compares the request with it. The original amounts and currency
	 * must match the master. At most one of increase and decrease may be given, and the new Ec_amt
	 * must equal the original amount plus or minus that change. Non-numeric amount strings make
	 * the BigDecimal constructors throw NumberFormatException.
	 */
	private void validateEcAmendmentAmount(ECModel ecModel, List<ValidationFailureForRestAPI> vf, String tnxTypeCode, JSONObject transaction, GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
        if ("03".equals(tnxTypeCode)) {
            MasterExportCollectionFile masterExportCollectionFile = new MasterExportCollectionFile();
            masterExportCollectionFile.retrieveFileFromExistingWithoutChildren(data.getParameters().getString(REFERENCEID));

            // A master with a blank ref_id means the reference did not resolve, so the method
            // throws at once rather than comparing against an empty master.
            if (StringUtils.isBlank(masterExportCollectionFile.getRef_id().getStringValue())) {
                throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AMENDMENT_REFERENCE_NUMBER", REFERENCEID, null, vf, null));
            }

		// An amendment may omit the collection type; if it is sent, it must equal the master's
		// type exactly.
		if (StringUtils.isNotBlank(ecModel.getEc_type_code()) && !masterExportCollectionFile.getExportCollection()
				.getEc_type_code().getStringValue().equals(ecModel.getEc_type_code())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_EC_TYPE_CODE", "Ec_type_code",
					ecModel.getEc_type_code(), vf, null);
		}

            // Throws UnauthorizedException when the user's list of amendable collections does not
            // contain this reference.
            validateAmendmentRefId(data, data.getParameters().getString(REFERENCEID));

            validateAmendmentRequestDate(ecModel, vf, data);
            
			// The bill of lading number is only required when the amendment is submitted, not when
			// it is saved.
			if ("SUBMIT".equals(genericParameterModel.getOperation()) && StringUtils.isBlank(ecModel.getBol_number())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "BOL_NUMBER_IS_REQUIRED", "bol_number", null, vf, null);

			}
			
			if (StringUtils.isNotBlank(ecModel.getEc_cur_code())
					&& !masterExportCollectionFile.getExportCollection().getEc_cur_code().getStringValue()
							.equals(ecModel.getEc_cur_code())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "COLLECTION_CURRENCY_NOT_MATCHED", "Ec_cur_code",
						ecModel.getEc_cur_code(), vf, null);
			}
			
			if (StringUtils.isBlank(ecModel.getOrg_ec_amt())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "ORIGINAL_EC_AMOUNT_IS_REQUIRED", "Org_ec_amt",
						null, vf, null);
			}
			
			if (StringUtils.isBlank(ecModel.getOrg_ec_liab_amt())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "ORIGINAL_EC_LIAB_AMOUNT_IS_REQUIRED", "Org_ec_liab_amt",
						null, vf, null);
			}
			
			// BigDecimal.compareTo ignores scale, so a master liability of "1000" matches a
			// request of "1000.00".
			if (StringUtils.isNotBlank(ecModel.getOrg_ec_liab_amt()) && (new BigDecimal(masterExportCollectionFile.getExportCollection()
					.getEc_liab_amt().getStringValue()).compareTo(new BigDecimal(ecModel.getOrg_ec_liab_amt())) != 0)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "EC_LIAB_AMOUNT_NOT_MATCHED", "Org_ec_liab_amt",
						ecModel.getOrg_ec_liab_amt(), vf, null);
			}

			if (StringUtils.isNotBlank(ecModel.getOrg_ec_amt()) && (new BigDecimal(masterExportCollectionFile
					.getExportCollection().getEc_amt().getStringValue()).compareTo(new BigDecimal(ecModel.getOrg_ec_amt())) != 0)) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "EC_AMOUNT_NOT_MATCHED", "Org_ec_amt",
						ecModel.getOrg_ec_amt(), vf, null);
			}
			
            String decrease = ecModel.getDec_amt();
            String increase = ecModel.getInc_amt();
            // If both increase and decrease are sent, the increase check runs second and leaves
            // sub_tnx_type_code as "01"; that request still fails the either-or check below.
            if (StringUtils.isNotBlank(decrease)) {
                transaction.put(SUB_TNX_TYPE_CODE, "02");
            }
            if (StringUtils.isNotBlank(increase)) {
                transaction.put(SUB_TNX_TYPE_CODE, "01");
            }
            String orgCollectionAmount = ecModel.getOrg_ec_amt();
            // The decrease must be strictly smaller than the original amount; with an original of
            // 1000, a decrease of 1000 or more is rejected.
            if (StringUtils.isNotBlank(decrease) && StringUtils.isNotBlank(orgCollectionAmount) 
            		&& new BigDecimal(decrease).compareTo(new BigDecimal(orgCollectionAmount)) >= 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data,
                        "DECREASE_AMOUNT_SHOULD_NOT_GREATER_THAN_OR_EQUAL_ORIGINAL_COLLECTION_AMOUNT",
                        "Dec_amt", decrease, vf, null);
            }
            if (StringUtils.isNotBlank(decrease) && new BigDecimal(decrease).signum() <= 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMOUNT_CANNOT_EQUAL_OR_LESS_THAN_ZERO", "Dec_amt",  decrease , vf, null);
            }            
            if (StringUtils.isNotBlank(increase) && new BigDecimal(increase).signum() <= 0) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMOUNT_CANNOT_EQUAL_OR_LESS_THAN_ZERO", "inc_amt", increase, vf, null);
            }

            if (StringUtils.isNotBlank(decrease) && StringUtils.isNotBlank(increase)) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "EITHER_INCREASE_OR_DECREASE_SHOULD_BE_DONE", "Dec_amt,Inc_amt",null, vf, null);
            }
            
            // With neither increase nor decrease, Ec_amt may still be sent but must equal the
            // master amount; a changed amount without an increase or decrease gets the either-or
            // failure.
            if (StringUtils.isBlank(decrease) && StringUtils.isBlank(increase) && StringUtils.isNotBlank(ecModel.getEc_amt()) && (new BigDecimal(masterExportCollectionFile.getExportCollection()
					.getEc_amt().getStringValue()).compareTo(new BigDecimal(ecModel.getEc_amt())) != 0)) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "EITHER_INCREASE_OR_DECREASE_SHOULD_BE_DONE", "Dec_amt,Inc_amt",null, vf, null);
            }
            
            if ((StringUtils.isNotBlank(decrease) || StringUtils.isNotBlank(increase)) && StringUtils.isBlank(ecModel.getEc_amt())) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "EC_AMOUNT_REQUIRED_WHEN_INC_OR_DEC", EC_AMT, ecModel.getEc_amt(),vf, null);
            }
                       
            // Worked example: original 1000 with a decrease of 200 requires Ec_amt to be 800
            // (800.00 also passes, because compareTo ignores scale); any other value reports
            // INVALID_EC_AMOUNT.
            if (StringUtils.isNotBlank(decrease) && StringUtils.isNotBlank(ecModel.getEc_amt()) && StringUtils.isNotBlank(ecModel.getOrg_ec_amt())) { 
            	BigDecimal ecAmount = new BigDecimal(ecModel.getOrg_ec_amt());
            	BigDecimal newEcAmount = ecAmount.subtract(new BigDecimal(decrease));
            	 if (newEcAmount.compareTo(new BigDecimal(ecModel.getEc_amt())) != 0) {
                     OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_EC_AMOUNT", EC_AMT, ecModel.getEc_amt(),vf, null);
                 }
            }
            
            // Worked example: original 1000 with an increase of 250 requires Ec_amt to be 1250.
            if (StringUtils.isNotBlank(increase) && StringUtils.isNotBlank(ecModel.getEc_amt()) && StringUtils.isNotBlank(ecModel.getOrg_ec_amt())) { 
            	BigDecimal ecAmount = new BigDecimal(ecModel.getOrg_ec_amt());
            	BigDecimal newEcAmount = ecAmount.add(new BigDecimal(increase));
            	 if (newEcAmount.compareTo(new BigDecimal(ecModel.getEc_amt())) != 0) {
                     OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_EC_AMOUNT", EC_AMT, ecModel.getEc_amt(),vf, null);
                 }
            }
        }
	}

	/**
	 * Incoterm, named place and incoterm year go together: a year needs both term and place, and a
	 * term or place needs a year. Worked example: term and place sent without a year reports both
	 * INCO_TERM_IS_MANDATORY and INCO_TERM_AND_PLACE_NOT_ALLOWED; a year of "2020" with no place
	 * reports INCO_TERM_AND_PLACE_REQUIRED.
	 */
	private void validateIncoTermAndPlace(ECModel ecModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (StringUtils.isNotBlank(ecModel.getInco_term()) && StringUtils.isNotBlank(ecModel.getInco_place()) && StringUtils.isBlank(ecModel.getInco_term_year())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_TERM_IS_MANDATORY", INCO_TERM_YEAR, ecModel.getInco_term_year(), vf, null);
		}
		
		// The length limit is a string resource parsed on each call; a value that is not an
		// integer makes parseInt throw NumberFormatException.
		if(StringUtils.isNotBlank(ecModel.getInco_place()) && ecModel.getInco_place().length() >  Integer.parseInt(DefaultResourceProvider.SHIPMENT_NAMED_PLACE_LENGTH)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "SHIPMENT_PLACE_LENGTH_EXCEEDED", "Inco_place", ecModel.getInco_place(), vf, null);
		}
		
		// The year is accepted only as the exact strings "2020", "2010" or "OTHER".
		if (StringUtils.isNotBlank(ecModel.getInco_term_year()) && (!("2020".equals(ecModel.getInco_term_year())) && !("2010".equals(ecModel.getInco_term_year())) && !("OTHER".equals(ecModel.getInco_term_year())))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_INCO_TERM_YEAR", INCO_TERM_YEAR,
					ecModel.getInco_term_year(), vf, null);
		}
		if (StringUtils.isNotBlank(ecModel.getInco_term_year())
				&& (StringUtils.isBlank(ecModel.getInco_term()) || StringUtils.isBlank(ecModel.getInco_place()))) 
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_TERM_AND_PLACE_REQUIRED", INCO_TERM_YEAR,
					ecModel.getInco_term_year(), vf, null);
		}
		if (StringUtils.isBlank(ecModel.getInco_term_year())
				&& (StringUtils.isNotBlank(ecModel.getInco_term()) || StringUtils.isNotBlank(ecModel.getInco_place()))) 
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INCO_TERM_AND_PLACE_NOT_ALLOWED", INCO_TERM_YEAR,
					ecModel.getInco_term_year(), vf, null);
		}
	}

	private void validateAttachCoverLetter(ECModel ecModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// For collection type "03", any non-blank cover letter flag is rejected, whatever its
		// value.
		if ("03".equals(ecModel.getEc_type_code()) && StringUtils.isNotBlank(ecModel.getDir_coll_letter_flag())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ATTACH_COVER_LETTER_NOT_ALLOWED_FOR_DIRECT_CUSTOMER_COLLECTION", "Dir_coll_letter_flag",
						ecModel.getDir_coll_letter_flag(), vf, null);
		}
	}

	private void validateBillOfExchange(ECModel ecModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// For types "01" and "03", a bill of exchange flag of Y (in any case) is only allowed with
		// term code "02" or "04"; a blank term code also fails here.
		if (("01".equals(ecModel.getEc_type_code()) || "03".equals(ecModel.getEc_type_code())) && ("Y".equalsIgnoreCase(ecModel.getBoe_flag())) && (!("02".equals(ecModel.getTerm_code())) && !("04".equals(ecModel.getTerm_code())))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "BILL_OF_EXCHANGE_ONLY_FOR_ACCEPTANCE_OR_POUR_AVAL", "Boe_flag",
    				ecModel.getBoe_flag(), vf, null);
		}
		
		// For type "02", any non-blank bill of exchange flag is rejected, even "N".
		if ("02".equals(ecModel.getEc_type_code()) && StringUtils.isNotBlank(ecModel.getBoe_flag())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "BILL_OF_EXCHANGE_NOT_ALLOWED_FOR_DIRECT_EXPORT_COLLECTION", "Boe_flag",
    				ecModel.getBoe_flag(), vf, null);
		}
	}

	/**
	 * Checks that Tenor_type fits Term_code and that tenor details are either present or absent as
	 * the pairing demands. Worked pairings by value: term "01" needs tenor "01", term "02" needs
	 * tenor "02", term "04" needs tenor "03", and term "03" needs tenor "01" plus a description.
	 * Details come as a maturity date or as the five fields days, period, from_after, days_type
	 * and base_date. Each rule is checked on its own, so one request can collect several failures.
	 */
	private void validateTenor(ECModel ecModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		
		if (DRAFT_AGAINST_SIGHT.equals(ecModel.getTerm_code()) && !TENOR_SIGHT_DOCUMENTS_AGAINST_PAYMENT.equals(ecModel.getTenor_type())) {
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_TYPE_SHOULD_BE_SHIGHT", TENOR_TYPE,
    				ecModel.getTenor_type(), vf, null);
    	}
		
    	if (DRAFT_AGAINST_ACCEPTANCE.equals(ecModel.getTerm_code()) && !TENOR_DOCUMENTS_AGAINST_ACCEPTANCE.equals(ecModel.getTenor_type())) {
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_TYPE_SHOULD_BE_ACCEPTANCE", TENOR_TYPE,
    				ecModel.getTenor_type(), vf, null);
    	}
    	
    	if (TENOR_POUR_AVAL.equals(ecModel.getTerm_code()) && !DRAFT_AGAINST_POUR_AVAL.equals(ecModel.getTenor_type())) {
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_TYPE_SHOULD_BE_POUR_AVAL", TENOR_TYPE,
    				ecModel.getTenor_type(), vf, null);
    	}
    	
    	if (TENOR_OTHER.equals(ecModel.getTerm_code()) && !TENOR_SIGHT_DOCUMENTS_AGAINST_PAYMENT.equals(ecModel.getTenor_type())) {
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_TYPE_SHOULD_BE_SHIGHT", TENOR_TYPE,
    				ecModel.getTenor_type(), vf, null);
    	}
    	
    	if (TENOR_OTHER.equals(ecModel.getTerm_code()) && StringUtils.isBlank(ecModel.getTenor_desc())) {
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DESCRIPTION_REQUIRED", TENOR_DESC,
    				null, vf, null);
    	}
    	
    	// Term "03" with tenor "02" or "03" has already failed the tenor type check above; this
    	// adds a failure when a maturity date is sent together with any of the five detail fields.
    	if (TENOR_OTHER.equals(ecModel.getTerm_code()) && (TENOR_DOCUMENTS_AGAINST_ACCEPTANCE.equals(ecModel.getTenor_type()) || TENOR_OTHER.equals(ecModel.getTenor_type())) 
    			&& (StringUtils.isNotBlank(ecModel.getTenor_maturity_date())) && (StringUtils.isNotBlank(ecModel.getTenor_days()) || StringUtils.isNotBlank(ecModel.getTenor_period())
    					|| StringUtils.isNotBlank(ecModel.getTenor_from_after()) || StringUtils.isNotBlank(ecModel.getTenor_days_type())
    					|| StringUtils.isNotBlank(ecModel.getTenor_base_date()))){
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_SHOULD_NOT_PRESENT_FOR_TENORE_OTHER", TENOR_TYPE,
    				ecModel.getTenor_type(), vf, null);
    	}
    	
    	// A sight tenor ("01") under term "01" or "03" may carry none of the six tenor detail
    	// fields.
    	if ((TENOR_OTHER.equals(ecModel.getTerm_code()) || DRAFT_AGAINST_SIGHT.equals(ecModel.getTerm_code()) ) && TENOR_SIGHT_DOCUMENTS_AGAINST_PAYMENT.equals(ecModel.getTenor_type())
    			&& (StringUtils.isNotBlank(ecModel.getTenor_maturity_date()) || StringUtils.isNotBlank(ecModel.getTenor_days()) || StringUtils.isNotBlank(ecModel.getTenor_period())
    					|| StringUtils.isNotBlank(ecModel.getTenor_from_after()) || StringUtils.isNotBlank(ecModel.getTenor_days_type())
    					|| StringUtils.isNotBlank(ecModel.getTenor_base_date()))){
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_SHOULD_NOT_PRESENT", TENOR_TYPE,
    				ecModel.getTenor_type(), vf, null);
    	}
    	
    	if (StringUtils.isNotBlank(ecModel.getTenor_desc()) && !TENOR_OTHER.equals(ecModel.getTerm_code())){
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DESC_ALLOWED_WHEN_TENOR_IS_OTHER", TENOR_DESC,
    				ecModel.getTenor_desc(), vf, null);
    	}
    	
    	// The 35-character limit on the description is only checked for term "03" with tenor "01".
    	if (StringUtils.isNotBlank(ecModel.getTenor_desc()) && TENOR_OTHER.equals(ecModel.getTerm_code()) && TENOR_SIGHT_DOCUMENTS_AGAINST_PAYMENT.equals(ecModel.getTenor_type()) && ecModel.getTenor_desc().length() > 35){
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DESC_LENGTH_EXCEEDED", TENOR_DESC,
    				ecModel.getTenor_desc(), vf, null);
    	}
    
    	if (DRAFT_AGAINST_ACCEPTANCE.equals(ecModel.getTerm_code()) && TENOR_DOCUMENTS_AGAINST_ACCEPTANCE.equals(ecModel.getTenor_type()) 
    			&& (StringUtils.isNotBlank(ecModel.getTenor_maturity_date())) && (StringUtils.isNotBlank(ecModel.getTenor_days()) || StringUtils.isNotBlank(ecModel.getTenor_period())
						|| StringUtils.isNotBlank(ecModel.getTenor_from_after()) || StringUtils.isNotBlank(ecModel.getTenor_days_type())
						|| StringUtils.isNotBlank(ecModel.getTenor_base_date()))){
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_SHOULD_NOT_PRESENT_FOR_ACCEPTANCE", TENOR_TYPE,
    				ecModel.getTenor_type(), vf, null);
    	}
    	
    	// Fails when the maturity date is blank and at least one of the five detail fields is
    	// blank. Worked example: term "02", tenor "02", no maturity date, days "30" and the other
    	// four set except base date reports TENOR_DETAILS_REQUIRED.
    	if ((DRAFT_AGAINST_ACCEPTANCE.equals(ecModel.getTerm_code()) || TENOR_POUR_AVAL.equals(ecModel.getTerm_code()) || TENOR_OTHER.equals(ecModel.getTerm_code()))  
				&& (TENOR_DOCUMENTS_AGAINST_ACCEPTANCE.equals(ecModel.getTenor_type()) || TENOR_OTHER.equals(ecModel.getTenor_type()))
				&& (StringUtils.isBlank(ecModel.getTenor_maturity_date())) 
				&& (StringUtils.isBlank(ecModel.getTenor_days()) || StringUtils.isBlank(ecModel.getTenor_period())
						|| StringUtils.isBlank(ecModel.getTenor_from_after()) || StringUtils.isBlank(ecModel.getTenor_days_type())
						|| StringUtils.isBlank(ecModel.getTenor_base_date()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_REQUIRED", "Tenor", null, vf, null);
		}
    	
    	// A days type of "O" needs Tenor_type_details, but only for terms "02" and "04" with tenor
    	// "02" or "03".
    	if ((DRAFT_AGAINST_ACCEPTANCE.equals(ecModel.getTerm_code()) || TENOR_POUR_AVAL.equals(ecModel.getTerm_code())) && 
    			(TENOR_DOCUMENTS_AGAINST_ACCEPTANCE.equals(ecModel.getTenor_type()) || TENOR_OTHER.equals(ecModel.getTenor_type())) && 
    			TENOR_DAY_TYPE.equals(ecModel.getTenor_days_type()) && StringUtils.isBlank(ecModel.getTenor_type_details())) {
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DAY_TYPE_DETAILS_REQUIRED", "Tenor_type_details", null, vf, null);
    	}
    	
        // For term "04" with tenor "03", sending a maturity date together with any of the five
        // detail fields is rejected, as for acceptance above.
        if (TENOR_POUR_AVAL.equals(ecModel.getTerm_code()) && TENOR_OTHER.equals(ecModel.getTenor_type())
    			&& (StringUtils.isNotBlank(ecModel.getTenor_maturity_date()) ) && (StringUtils.isNotBlank(ecModel.getTenor_days()) || StringUtils.isNotBlank(ecModel.getTenor_period())
    					|| StringUtils.isNotBlank(ecModel.getTenor_from_after()) || StringUtils.isNotBlank(ecModel.getTenor_days_type())
    					|| StringUtils.isNotBlank(ecModel.getTenor_base_date())) ){
    		OpenAPIUtil.addFailureDetailsForRestAPI(data, "TENOR_DETAILS_SHOULD_NOT_PRESENT_FOR_POUR_AVAL", "tTenor_type",
    				ecModel.getTenor_type(), vf, null);
    	}
		
	}

	private void vaidateExportCollectionType(ECModel ecModel, List<ValidationFailureForRestAPI> vf, String tnxTypeCode, GenericParameterModel genericParameterModel, GTPRunData data) {
		// Only new collections ("01") are checked, and never when saving a template; a type other
		// than "01", "02" or "03", including a blank one, is rejected.
		if (!("SAVE_TEMPLATE".equals(genericParameterModel.getOperation())) && "01".equals(tnxTypeCode) && (!("01".equals(ecModel.getEc_type_code())) && !("02".equals(ecModel.getEc_type_code())) && !("03".equals(ecModel.getEc_type_code())))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_COLLECTION_TYPE", "Ec_type",
    				ecModel.getEc_type_code(), vf, null);
		}
	}

	/**
	 * Splits the attachment id list on the literal pipe character and compares the count with the
	 * configured maximum. Worked example: "a|b|c" counts 3 and fails if the maximum is 2.
	 * String.split drops trailing empty parts, so "a|b|" counts 2. No parameter means no check.
	 */
	private void validateFileUploadLimit(GTPRunData gtpRundata, List<ValidationFailureForRestAPI> vf) {
		int maxAttachments = Integer.parseInt(DefaultResourceProvider.FILE_UPLOAD_MAX_LIMIT);
		if (gtpRundata.getParameters().getString(ATTIDS) != null && gtpRundata.getParameters().getString(ATTIDS).split("\\|").length > maxAttachments) {
			OpenAPIUtil.addFailureDetailsForRestAPI(gtpRundata, "MAXATTACHMENT_EXCEEDED", "attachments",gtpRundata.getParameters().getString(ATTIDS), vf, null);
		}
	}

	/**
	 * Runs the same three name and address checks for drawer, drawee, presenting bank and
	 * collecting bank. The prefix passed with each call tells the failures of one party apart from
	 * the others, and the entity is passed to the name checks.
	 */
	private void validateAddressLine(ECModel ecModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		OpenAPIUtil.validateNonSwiftBeneficiaryName(data, ecModel.getDrawer_name(), "drawer_", vf, ecModel.getEntity());
		OpenAPIUtil.validateNonSwiftAddressField(data, ecModel.getDrawer_address_line_1(), ecModel.getDrawer_address_line_2(), ecModel.getDrawer_dom(), ecModel.getDrawer_address_line_4(), "drawer_", vf);
        OpenAPIUtil.validateNameAndAddressMaxLength(data, ecModel.getDrawer_address_line_1(), ecModel.getDrawer_address_line_2(), ecModel.getDrawer_dom(), ecModel.getDrawer_address_line_4(), ecModel.getDrawer_name(), vf);

        OpenAPIUtil.validateNonSwiftBeneficiaryName(data, ecModel.getDrawee_name(), "drawee_", vf, ecModel.getEntity());
        OpenAPIUtil.validateNonSwiftAddressField(data, ecModel.getDrawee_address_line_1(), ecModel.getDrawee_address_line_2(), ecModel.getDrawee_dom(), ecModel.getDrawee_address_line_4(), "drawee_", vf);
        OpenAPIUtil.validateNameAndAddressMaxLength(data, ecModel.getDrawee_address_line_1(), ecModel.getDrawee_address_line_2(), ecModel.getDrawee_dom(), ecModel.getDrawee_address_line_4(), ecModel.getDrawee_name(), vf);

        OpenAPIUtil.validateNonSwiftBeneficiaryName(data, ecModel.getPresenting_bank_name(), "Presenting_bank_", vf, ecModel.getEntity());
        OpenAPIUtil.validateNonSwiftAddressField(data, ecModel.getPresenting_bank_address_line_1(), ecModel.getPresenting_bank_address_line_2(), ecModel.getPresenting_bank_dom(), ecModel.getPresenting_bank_address_line_4(), "Presenting_bank_", vf);
        OpenAPIUtil.validateNameAndAddressMaxLength(data, ecModel.getPresenting_bank_address_line_1(), ecModel.getPresenting_bank_address_line_2(), ecModel.getPresenting_bank_dom(), ecModel.getPresenting_bank_address_line_4(), ecModel.getPresenting_bank_name(), vf);

        OpenAPIUtil.validateNonSwiftBeneficiaryName(data, ecModel.getCollecting_bank_name(), "Collecting_bank_", vf, ecModel.getEntity());
        OpenAPIUtil.validateNonSwiftAddressField(data, ecModel.getCollecting_bank_address_line_1(), ecModel.getCollecting_bank_address_line_2(), ecModel.getCollecting_bank_dom(), ecModel.getCollecting_bank_address_line_4(), "Collecting_bank_", vf);
        OpenAPIUtil.validateNameAndAddressMaxLength(data, ecModel.getCollecting_bank_address_line_1(), ecModel.getCollecting_bank_address_line_2(), ecModel.getCollecting_bank_dom(), ecModel.getCollecting_bank_address_line_4(), ecModel.getCollecting_bank_name(), vf);
    }

	/**
	 * Users who have entities must send a valid entity on new transactions, except when saving a
	 * template; users without entities must not send one. A missing or unexpected entity throws at
	 * once. Entity failures, and any failures recorded by earlier checks in validateEC, end in one
	 * throw at the end.
	 */
	private void validateEntity(ECModel ecModel, GTPRunData rundata, List<ValidationFailureForRestAPI> vf,
			String tnxTypeCode, GenericParameterModel genericParameterModel) {
		if (!rundata.getGtpUser().getEntities().isEmpty() && !("03".equals(tnxTypeCode)) && !("SAVE_TEMPLATE".equals(genericParameterModel.getOperation()))) {
    		if (StringUtils.isBlank(ecModel.getEntity())) {
    			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(rundata, "ENTITY_REQUIRED", ENTITY,
    	        		ecModel.getEntity(), vf, null));
    	    }
    		// Every failure returned by the entity utility is reported separately, each using that
    		// failure's description as its message key.
    		List<ValidationFailure> vfList = entityValidationUtils.validatateEntityShortName(rundata, ecModel.getEntity());
    		if (!vfList.isEmpty()) {
    			for (ValidationFailure vfid : vfList) {
    				OpenAPIUtil.addFailureDetailsForRestAPI(rundata, vfid.getDescription(), ENTITY,
    					ecModel.getEntity(), vf, null);
    			}
    		}
    	}
    	
    	if(rundata.getGtpUser().getEntities().isEmpty() && StringUtils.isNotBlank(ecModel.getEntity())) {
    		throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(rundata, "ENTITY_SHOULD_NOT_BE_SENT", ENTITY,
	        		ecModel.getEntity(), vf, null));
    	}
    	
    	// Also fires on failures from the amendment, address and attachment checks that ran
    	// earlier in validateEC, so those stop validation here.
    	if (!vf.isEmpty()) {
    		throw new ValidationFieldExceptionForRestAPI(vf);
    	}
		
	}
	
	/**
	 * Only users who have entities and send a remitting bank customer reference are checked. The
	 * reference and the remitting bank short name are each looked for among the user's linked
	 * references for the same entity, with a blank entity matched as "". A reference or a bank
	 * that has no match reports its own failure.
	 */
	public void validateIssuerReference(GTPRunData runData, ECModel eCModel, List<ValidationFailureForRestAPI> vf)
            throws GTPException {
        boolean refFound = false;
        boolean bankFound = false;
        if (!runData.getGtpUser().getEntities().isEmpty() && StringUtils.isNotBlank(eCModel.getRemitting_bank_customer_reference())) {
            if (StringUtils.isNotBlank(eCModel.getRemitting_bank_abbv_name())) {
			// Puts the bank short name on the run data parameters before the linked references are
			// fetched through that run data.
			runData.getParameters().add("BankShortName", eCModel.getRemitting_bank_abbv_name());
            }
           	String strReference = eCModel.getRemitting_bank_customer_reference();
		String strEntity = StringUtils.isNotBlank(eCModel.getEntity()) ? eCModel.getEntity(): "";
            References references = refService.fetchLinkedCustomerReferences(runData);
            String bankAbbvName = eCModel.getRemitting_bank_abbv_name();
            if (StringUtils.isNotBlank(strReference) || !"DRAFT".equals(runData.getParameters().get("mode"))) {
                // Both flags are set by scanning every linked reference; the reference and the
                // bank can match on different entries, as long as each entry carries the same
                // entity.
                for (CorporateReference refer : references.getItems()) {
                    if (refer.getReference().equals(strReference) && refer.getEntityShortName().equals(strEntity)) {
                        refFound = true;
				}
                	 if (refer.getBankShortName().equals(bankAbbvName) && refer.getEntityShortName().equals(strEntity)) {
                    	 	bankFound = true;
				}
                }       
            } else {
            	refFound = true;
            	bankFound = true;	
            }
            if (!refFound) {
                OpenAPIUtil.addFailureDetailsForRestAPI(runData, "INVALID_REMITTING_BANK_CUST_REF",
                        "Remitting_bank_customer_reference", strReference, vf, null);
            }
            if (!bankFound) {
	    	OpenAPIUtil.addFailureDetailsForRestAPI(runData, "INVALID_REMITTING_BANK",
			"Remitting_bank_abbv_name", bankAbbvName, vf, null);
            }
	}
    }
	
	/**
	 * Public step that is not called from validateEC. For each bank name present in the
	 * transaction, it looks the bank up by the name placed on the run data, stores the first
	 * match's BIC code under the matching ISO code key, and checks that the stored bank name
	 * equals the submitted one exactly. A name with no match is left without an ISO code and
	 * without a failure. Any failure in vf, including ones passed in, ends in a throw.
	 */
	public void validateBankAndSetISOcodes(JSONObject transaction, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(transaction.has(COLLECTING_BANK_NAME) && StringUtils.isNotBlank(transaction.getString(COLLECTING_BANK_NAME))) {
			data.getParameters().add("name", transaction.getString(COLLECTING_BANK_NAME));
			BankDetailsList bankDetailsList =  banksMaintenanceService.getBankDetailsbyShortName(data, "");
			if (bankDetailsList != null && !bankDetailsList.getItems().isEmpty()) {
				// When several banks are returned, only the first is used for the BIC code and for
				// the name check.
				BankDetails bankDetails = bankDetailsList.getItems().get(0);
				transaction.put(COLLECTING_BANK_ISO_CODE, bankDetails.getContactInformation().getBicCode());
				validateCollectingBankDetails(bankDetails, transaction, vf);
				}
		}
		
		if(transaction.has(PRESENTING_BANK_NAME) && StringUtils.isNotBlank(transaction.getString(PRESENTING_BANK_NAME))) {
			data.getParameters().add("name", transaction.getString(PRESENTING_BANK_NAME));
			BankDetailsList bankDetailsList =  banksMaintenanceService.getBankDetailsbyShortName(data, "");
			if (bankDetailsList != null && !bankDetailsList.getItems().isEmpty()) {
				BankDetails bankDetails = bankDetailsList.getItems().get(0);
				transaction.put(PRESENTING_BANK_ISO_CODE, bankDetails.getContactInformation().getBicCode());
				validatepresentingBankDetails(bankDetails, transaction, vf);
				}
		}
		if (!vf.isEmpty()) {
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	/**
	 * Compares names with case-sensitive equals. The failure is built directly with an English
	 * title and carries the maintained bank name as its value, not the submitted one.
	 */
	private void validateCollectingBankDetails(BankDetails bankDetails, JSONObject transaction,
		List<ValidationFailureForRestAPI> vf)  {
		if (transaction.has(COLLECTING_BANK_NAME) && !bankDetails.getName().equals(transaction.getString(COLLECTING_BANK_NAME))) {
			ValidationFailureForRestAPI vfid = new ValidationFailureForRestAPI();
			vfid.setField(COLLECTING_BANK_NAME);
			vfid.setTitle(Localization.getGTPString("en", INVALID_BANK_NAME));
			vfid.setFieldValue(bankDetails.getName());
				vf.add(vfid);
			}
		
	}
	
	/**
	 * Same rule as for the collecting bank, applied to the presenting bank name.
	 */
	private void validatepresentingBankDetails(BankDetails bankDetails, JSONObject transaction,
			List<ValidationFailureForRestAPI> vf) {
			if (transaction.has(PRESENTING_BANK_NAME) && !bankDetails.getName().equals(transaction.getString(PRESENTING_BANK_NAME))) {
				ValidationFailureForRestAPI vfid = new ValidationFailureForRestAPI();
				vfid.setField(PRESENTING_BANK_NAME);
				vfid.setTitle(Localization.getGTPString("en", INVALID_BANK_NAME));
				vfid.setFieldValue(bankDetails.getName());
				vf.add(vfid);
			}
	}

	/**
	 * The incoterm must be one of the eleven listed codes, matched exactly and case-sensitively; a
	 * blank term is not checked here.
	 */
	private void validateIncotermCode(ECModel ecModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (StringUtils.isNotBlank(ecModel.getInco_term())) {
			String[] incotermCodes = {"CFR", "CIF", "CIP", "CPT", "DAP", "DAT", "DDP", "EXW", "FAS", "FCA", "FOB"}; 
			if(!Arrays.asList(incotermCodes).contains(ecModel.getInco_term())) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_INCO_TERM", "Inco_term", ecModel.getInco_term(), vf, null);
			}
		}
	}
	
	/**
	 * Rejects an amendment date earlier than today. Today is first rendered as a dd/MM/yyyy
	 * string, which holds no time of day, and is converted by the same helper as Amd_date, so both
	 * sides of the comparison come from a date string and an amendment dated today is not earlier.
	 */
	private void validateAmendmentRequestDate(ECModel ecModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) throws GTPException {
		if (StringUtils.isNotBlank(ecModel.getAmd_date())) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			Date currDate = OpenAPIUtil.convertStringToDate(sdf.format(new Date()));
			Date amendmentDate = OpenAPIUtil.convertStringToDate(ecModel.getAmd_date());
			if (amendmentDate.compareTo(currDate) < 0) {
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "AMENDMENT_DATE_CAN_NOT_BE_LESS_THAN_BUSINESS_DATE",
						"Amd_date", ecModel.getAmd_date(), vf, null);
			}
		}
	}

	/**
	 * Runs the existing-amendment list definition as JSON for this reference, with the channel,
	 * transaction type, operation, screen, option and ref_id placed on the run data parameters
	 * that the list execution receives. Zero rows means the user cannot amend this collection, so
	 * UnauthorizedException is thrown instead of a validation failure.
	 */
	private void validateAmendmentRefId(GTPRunData runData, String masterId) throws UnauthorizedException {
		ListDef list = new ListDef(new ClassPathInputSource(EXISTING_AMENDMENT_LISTDEF));
		list.setViewerType("JSON");
		list.setHugeMode(false);
		runData.getParameters().add("channel", "openAPI");
		runData.getParameters().add("tnxtype", "03");
		runData.getParameters().add("operation", OPTION_EXISTING);
		runData.getParameters().add("screen", "ExportCollectionScreen");
		runData.getParameters().add("option", OPTION_EXISTING);
		runData.getParameters().add(REF_ID, masterId);
		JSONObject json = (JSONObject) list.execute(runData);
		if (json.getInt("numRows") == 0) {
			throw new UnauthorizedException(UNAUTHORIZED, REFERENCEID, masterId);
		}

	}
	
	/**
	 * New collections ("01") with at least one linked licence need drawer name, drawee name and
	 * currency; one failure covers any of the three that is blank.
	 */
	private void validateLicenseRequiredFields(ECModel ecModel, List<ValidationFailureForRestAPI> vf, String tnxTypeCode,
			GTPRunData data) {
		if ("01".equals(tnxTypeCode) && ecModel.getLinked_licenses() != null && ecModel.getLinked_licenses().getLicense() != null
				&& ecModel.getLinked_licenses().getLicense().length > 0
				&& (StringUtils.isBlank(ecModel.getDrawer_name()) || StringUtils.isBlank(ecModel.getEc_cur_code())
						|| StringUtils.isBlank(ecModel.getDrawee_name()))) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "DRAWER_DRAWEE_CURRENCE_REQUIRED_FOR_LICENSE", LICENCE, null,
					vf, null);
		}
	}
}
