package com.peltedex.openapi.api.services.issuedundertaking;

import com.peltedex.openapi.api.issuedundertaking.validation.ValidateIU;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.issuedundertaking.Account;
import com.peltedex.openapi.model.issuedundertaking.Amount;
import com.peltedex.openapi.model.issuedundertaking.BankInstructions;
import com.peltedex.openapi.model.issuedundertaking.Confirmation;
import com.peltedex.openapi.model.issuedundertaking.DeliveryOfUndertaking;
import com.peltedex.openapi.model.issuedundertaking.DeliveryTo;
import com.peltedex.openapi.model.issuedundertaking.GeneralDetails;
import com.peltedex.openapi.model.issuedundertaking.GeneralDetailsMaster;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEventInquiry;
import com.peltedex.openapi.model.issuedundertaking.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.License;
import com.peltedex.openapi.model.issuedundertaking.Licenses;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name "IUServiceImpl", so lookups by that name depend on it staying
 * unchanged.
 */
@Service("IUServiceImpl")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

    @Autowired
    ValidateIU validationUtils;
    
    private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingServiceImpl.class);
    
	/**
	 * Builds the general details from either a master file or a transaction file. Dates are
	 * formatted as yyyy-MM-dd under the "en" locale. Each coded field is decoded through a fixed
	 * "en" code table and left unset when its code is blank.
	 */
	private GeneralDetails setGeneralDetails(ProductFile productFile) {
		GeneralDetails generalDetails = new GeneralDetails();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString
					(masterIssuedUndertakingFile.getIssuedUndertaking().getApprox_expiry_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString
					(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryEvent(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());
			// A blank code leaves the field null rather than setting an empty or decoded-empty
			// value.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_effective_date_type_code().getStringValue()))
			generalDetails.setEffectiveDate(Localization.getDecode("en","N024", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_effective_date_type_code().getStringValue()));
			// The decoded label passes through addHyphen before the enum lookup, so the enum is
			// matched on the hyphenated form of the label.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))
			generalDetails.setExpiryType(GeneralDetails.ExpiryTypeEnum.fromValue
					(OpenAPIUtil.addHyphen(Localization.getDecode("en","N025", masterIssuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))));
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))
			generalDetails.setTypeOfUndertaking(GeneralDetails.TypeOfUndertakingEnum.fromValue
					(OpenAPIUtil.addHyphen(Localization.getDecode("en","C082", masterIssuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))));
		}
		if (productFile instanceof TransactionProductFile) {
        	// Any TransactionProductFile reaching this branch must be an IssuedUndertakingFile, or
        	// the cast throws ClassCastException. A file that matches neither instanceof check
        	// yields an empty GeneralDetails.
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
			generalDetails.setApproximateExpiryDate(ConvertTools.timestampToPatternString
					(issuedUndertakingFile.getIssuedUndertaking().getApprox_expiry_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryDate(ConvertTools.timestampToPatternString
					(issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(),"en","yyyy-MM-dd"));
			generalDetails.setExpiryEvent(issuedUndertakingFile.getIssuedUndertaking().getExp_event().getStringValue());
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_effective_date_type_code().getStringValue()))
			generalDetails.setEffectiveDate(Localization.getDecode("en","N024", issuedUndertakingFile.getIssuedUndertaking().getCu_effective_date_type_code().getStringValue()));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))
			generalDetails.setExpiryType(GeneralDetails.ExpiryTypeEnum.fromValue
					(OpenAPIUtil.addHyphen(Localization.getDecode("en","N025", issuedUndertakingFile.getIssuedUndertaking().getExp_date_type_code().getStringValue()))));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))
			generalDetails.setTypeOfUndertaking(GeneralDetails.TypeOfUndertakingEnum.fromValue
					(OpenAPIUtil.addHyphen(Localization.getDecode("en","C082", issuedUndertakingFile.getIssuedUndertaking().getBg_type_code().getStringValue()))));
		}
		return generalDetails;
	}

	/**
	 * Confirmation instruction and confirming bank come from the same file type checks as
	 * setGeneralDetails. The same cast precondition applies to transaction files.
	 */
	private Confirmation setConfirmationDetails(ProductFile productFile) {
		Confirmation confirmation = new Confirmation();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			// Unlike the other enum lookups, the decoded label is upper-cased before hyphenation.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getCu_conf_instructions().getStringValue()))
			confirmation.setInstruction(Confirmation.InstructionEnum.fromValue
					(OpenAPIUtil.addHyphen
					(Localization.getDecode("en","N056", masterIssuedUndertakingFile.getIssuedUndertaking().getCu_conf_instructions().getStringValue()).toUpperCase())));
			confirmation.setConfirmingBank(setConfirmBank(masterIssuedUndertakingFile.getConfirming_bank()));
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
        	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getCu_conf_instructions().getStringValue()))
			confirmation.setInstruction(Confirmation.InstructionEnum.fromValue
					(OpenAPIUtil.addHyphen
					(Localization.getDecode("en","N056", issuedUndertakingFile.getIssuedUndertaking().getCu_conf_instructions().getStringValue()).toUpperCase())));
        	confirmation.setConfirmingBank(setConfirmBank(issuedUndertakingFile.getConfirming_bank()));
		}
		return confirmation;
	}

	/**
	 * Delivery details, principal and fee accounts, and free-format text are copied from whichever
	 * file type is given. An Account object is always created, even when its number is blank.
	 */
	private BankInstructions constructBankInstructionDetails(ProductFile productFile) {
		BankInstructions bankInstructions = new BankInstructions();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			bankInstructions.setDeliveryOfUndertaking(setDeliveryOfUndertaking(masterIssuedUndertakingFile));
			bankInstructions.setDeliveryTo(setDeliveryTo(masterIssuedUndertakingFile));
			bankInstructions.setPrincipalAccount(setPrincipalAccount(masterIssuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue()));
			bankInstructions.setFeeAccount(setFeeAccount(masterIssuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue()));
			bankInstructions.setOtherInformation(masterIssuedUndertakingFile.getFree_format_text().getText().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
        	bankInstructions.setDeliveryOfUndertaking(setDeliveryOfUndertaking(issuedUndertakingFile));
			bankInstructions.setDeliveryTo(setDeliveryTo(issuedUndertakingFile));
			bankInstructions.setPrincipalAccount(setPrincipalAccount(issuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue()));
        	bankInstructions.setFeeAccount(setFeeAccount(issuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue()));
        	bankInstructions.setOtherInformation(issuedUndertakingFile.getFree_format_text().getText().getStringValue());
		}
		return bankInstructions;
	}

	private Account setPrincipalAccount(String principalAccNumber) {
		Account principalAccount = new Account();
		principalAccount.setNumber(principalAccNumber);
		return principalAccount;
	}

	private Account setFeeAccount(String feeAccountNumber) {
		Account feeAccount = new Account();
		feeAccount.setNumber(feeAccountNumber);
		return feeAccount;
	}

	private DeliveryTo setDeliveryTo(ProductFile productFile) {
		DeliveryTo deliveryTo = new DeliveryTo();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			// A blank free-text value becomes null, so the narrative is omitted rather than sent
			// as an empty string.
			deliveryTo.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue()) ?
					masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue() : null);
			// The recipient enum is converted to its string form and parsed back with fromValue. A
			// blank delivery_to code leaves the recipient null.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()))
			deliveryTo.setRecipient(DeliveryTo.RecipientEnum.fromValue(setRecipientEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()).toString()));
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
        	deliveryTo.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue()) ?
        			issuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue() : null);
        	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()))
			deliveryTo.setRecipient(DeliveryTo.RecipientEnum.fromValue(setRecipientEnum(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()).toString()));
		}
		return deliveryTo;
	}

	/**
	 * Only the code "03" maps to BENEFICIARY. Every other code, including unknown ones, maps to
	 * OTHER.
	 */
	private DeliveryTo.RecipientEnum setRecipientEnum(String recipientEnum) {
		if("03".equals(recipientEnum)){
			return DeliveryTo.RecipientEnum.BENEFICIARY;
		}else
			return DeliveryTo.RecipientEnum.OTHER;
	}

	/**
	 * The delivery type is decoded from its code only when that code is non-blank. Otherwise it
	 * stays null while the narrative is still set.
	 */
	private DeliveryOfUndertaking setDeliveryOfUndertaking(ProductFile productFile) {
		DeliveryOfUndertaking deliveryOfUndertaking = new DeliveryOfUndertaking();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))
			deliveryOfUndertaking.setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N439", masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))));
			// A blank narrative text is mapped to null, as in setDeliveryTo.
			deliveryOfUndertaking.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue()) ?
					masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue() : null);
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
        	if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))
			deliveryOfUndertaking.setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N439", issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))));
			deliveryOfUndertaking.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue()) ?
					issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue() : null);
		}
		return deliveryOfUndertaking;
	}

	/**
	 * Produces one License per linked license, keeping the allocated amount as its stored string.
	 * A file with no linked licenses yields an empty Licenses collection.
	 */
	private Licenses constructLicenseDetails(ProductFile productFile) {
		Licenses licenses = new Licenses();
		ArrayList<License> licenceList = new ArrayList<>();
		if(productFile instanceof MasterIssuedUndertakingFile){
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			List<MasterProductLicenseLink> listOfLicenses = masterIssuedUndertakingFile.getListOfLicenses();
			// The loop requires getListOfLicenses to return a non-null list. A null list throws
			// NullPointerException here.
			for(MasterProductLicenseLink linkedLicense: listOfLicenses){
				License license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.addAll(licenceList);
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
			List<ProductLicenseLink> listOfLicenses = issuedUndertakingFile.getListOfLicenses();
			for(ProductLicenseLink linkedLicense: listOfLicenses){
				License license = new License();
				license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
				license.setLicenseId(linkedLicense.getLs_ref_id().getStringValue());
				licenceList.add(license);
			}
			licenses.addAll(licenceList);
		}
		return licenses;
	}

	/**
	 * Builds the master-level summary: application date, issue date, bank reference, id and
	 * status. The same file-type checks and date format as setGeneralDetails apply.
	 */
	private GeneralDetailsMaster setGeneralDetailsMaster(ProductFile productFile) {
		GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = ((MasterIssuedUndertakingFile) productFile);
			generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString
					(masterIssuedUndertakingFile.getAppl_date().getValue(),"en","yyyy-MM-dd"));
			// Only the bank reference is HTML-encoded. The id and dates are copied as they are.
			generalDetailsMaster.setBankReference(
					SecurityUtils.encodeHTML(masterIssuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
			generalDetailsMaster.setId(masterIssuedUndertakingFile.getRef_id().getStringValue());
			generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString
					(masterIssuedUndertakingFile.getIss_date().getValue(),"en","yyyy-MM-dd"));
			// The status is decoded through table N005 only for a non-blank product status code;
			// otherwise it is left null.
			if(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()))
			generalDetailsMaster.setStatus(Localization.getDecode("en","N005", masterIssuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()));
		}
		if (productFile instanceof TransactionProductFile) {
        	IssuedUndertakingFile issuedUndertakingFile = ((IssuedUndertakingFile) productFile);
			generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString
					(issuedUndertakingFile.getAppl_date().getValue(),"en","yyyy-MM-dd"));
			generalDetailsMaster.setBankReference(
					SecurityUtils.encodeHTML(issuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
			generalDetailsMaster.setId(issuedUndertakingFile.getRef_id().getStringValue());
			generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString
					(issuedUndertakingFile.getIss_date().getValue(),"en","yyyy-MM-dd"));
			if(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()))
			generalDetailsMaster.setStatus(Localization.getDecode("en","N005", issuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()));
		}
		return generalDetailsMaster;
	}


    
	/**
	 * Lists issued undertaking events as one page. Input validation failures are thrown as
	 * ValidationsFieldsException only after the query has run, because the offset check depends on
	 * the total row count.
	 */
	@Override
	public IssuedUndertakingEventList viewIssuedUndertakingEventTransactions(RunData data, Integer limit, Integer offset) throws GTPException{
		
		// The channel parameter is added before validation and before the list query runs, so both
		// see this request as coming from the open API channel.
		data.getParameters().add("channel","openAPI");
        List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);
        ListDef list = new ListDef(new ClassPathInputSource("trade/listdef/customer/IU/IUTransactionsListingOpenAPI.xml"));
        // The page size is set to one more than the requested limit. For example, limit 5 gives
        // pageSize 6.
        if(limit!=null)
        	list.pageSize = limit+1;
		// The offset is passed to the ListDef as its "page" parameter.
		data.getParameters().add("page", offset);
        list.setViewerType("JSON");
        Object result = (Object) list.execute(data);
        JSONObject json = (JSONObject) result;
        int totalCount = json.getInt("numRows");
        // The default of 10 is applied only after the query has run. With no limit given, the
        // ListDef keeps its own page size, while limit validation and the page count in Meta use
        // 10.
        if(limit==null) { limit = 10; }
        // Input errors are gathered from both validators and thrown together here, not right after
        // validateInputParams. The limit and offset check needs totalCount, which only the
        // executed query provides.
        validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit,offset,totalCount,Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));
        if(!validateFields.isEmpty()) {
        	LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);
        }
        IssuedUndertakingEventList eventList = new IssuedUndertakingEventList();
        JSONArray array = json.getJSONArray("items");
        List<IssuedUndertakingEventInquiry> events = new ArrayList<IssuedUndertakingEventInquiry>();
        // org.json getString throws if a key is missing or not convertible. Every row in "items"
        // must therefore carry all fifteen columns read below, or the whole call fails.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            Amount amount = new Amount()
            .amount(obj.getString("amt"))
            .currency(obj.getString("cur_code"));
            IssuedUndertakingEventInquiry event = new IssuedUndertakingEventInquiry()
            .applicant(obj.getString("applicant_name"))
            .undertakingAmount(amount)
            .bankReference(obj.getString("bo_ref_id"))
            .beneficiary(obj.getString("beneficiary_name"))
            .counterBeneficiary(obj.getString("CUBeneProductPartyDetails@name"))
            .id(obj.getString("ref_id"))
            .entityShortName(obj.getString("entity"))
            .eventId(obj.getString("tnx_id"))
            .expiryDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("exp_date"),true))
            .issueDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("iss_date"),true))
            .releaseDate(OpenAPIUtil.convertInternalDateFormatToAPI(obj.getString("release_dttm"),true))
            .senderReference(obj.getString("cust_ref_id"))
            .status(obj.getString("tnx_stat_code"))
            .subStatus(obj.getString("sub_tnx_stat_code"));
            events.add(event);
        } 
		// itemCount is the total row count reported by the query (numRows), not the number of
		// events in this page.
		Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount, limit));
        eventList.setItems(events);
        eventList.setMeta(meta);
		return eventList;
	}

}
