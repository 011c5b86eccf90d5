package com.peltedex.openapi.api.services.issuedundertaking.l3;
import com.peltedex.openapi.api.issuedundertaking.validation.ValidateIU;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.issuedundertaking.l3.Account;
import com.peltedex.openapi.model.issuedundertaking.l3.Amount;
import com.peltedex.openapi.model.issuedundertaking.l3.BankCharge;
import com.peltedex.openapi.model.issuedundertaking.l3.BankCharges;
import com.peltedex.openapi.model.issuedundertaking.l3.BankInstructions;
import com.peltedex.openapi.model.issuedundertaking.l3.DeliveryOfUndertaking;
import com.peltedex.openapi.model.issuedundertaking.l3.DeliveryTo;
import com.peltedex.openapi.model.issuedundertaking.l3.GeneralDetailsMaster;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEvent;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEventInquiry;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingEventList;
import com.peltedex.openapi.model.issuedundertaking.l3.License;
import com.peltedex.openapi.model.issuedundertaking.l3.Licenses;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.ls.common.MasterProductLicenseLink;
import com.oblatro.portal.product.ls.common.ProductLicenseLink;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

 @Autowired
 ValidateIU validationUtils;
 
    /**
     * Used only to log the validation failure before the exception is thrown.
     */
    private static final Logger LOG = LoggerFactory.getLogger(IssuedUndertakingServiceImpl.class); 
    
    /*
     * Constructs Bank Instruction Details
     */
    private BankInstructions constructBankInstructionDetails(
            ProductFile productFile) {
        // Fields are filled only for the two file types handled below.
        BankInstructions bankInstructions = new BankInstructions();
        if (productFile instanceof MasterIssuedUndertakingFile){
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
            bankInstructions.setDeliveryOfUndertaking(setDeliveryOfUndertaking(masterIssuedUndertakingFile));
            bankInstructions.setDeliveryTo(setDeliveryTo(masterIssuedUndertakingFile));
            bankInstructions.setPrincipalAccount(setPrincipalAccount(masterIssuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue()));
            bankInstructions.setFeeAccount(setFeeAccount(masterIssuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue()));
            bankInstructions.setOtherInformation(masterIssuedUndertakingFile.getFree_format_text().getText().getStringValue());
        }
        // These two checks are independent ifs, not if/else. This branch casts to
        // IssuedUndertakingFile, so any TransactionProductFile passed in must be one, or a
        // ClassCastException follows. If neither type matches, an empty BankInstructions is
        // returned.
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            bankInstructions.setDeliveryOfUndertaking(setDeliveryOfUndertaking(issuedUndertakingFile));
            bankInstructions.setDeliveryTo(setDeliveryTo(issuedUndertakingFile));
            bankInstructions.setPrincipalAccount(setPrincipalAccount(issuedUndertakingFile.getIssuedUndertaking().getPrincipal_act_no().getStringValue()));
            bankInstructions.setFeeAccount(setFeeAccount(issuedUndertakingFile.getIssuedUndertaking().getFee_act_no().getStringValue()));
            bankInstructions.setOtherInformation(issuedUndertakingFile.getFree_format_text().getText().getStringValue());
        }
        return bankInstructions;
    }
    
    /*
     * Constructs Principal Account Details
     */
    private Account setPrincipalAccount(String principalAccNumber) {
        Account principalAccount  = new Account();
        principalAccount.setNumber(principalAccNumber);
        return principalAccount;
    }

    /*
     * Constructs Fee Account Details
     */
    private Account setFeeAccount(String feeAccountNumber ) {
        Account feeAccount =  new Account();
        feeAccount.setNumber(feeAccountNumber);
        return feeAccount;
    }

    /*
     * Constructs Delivery To Details
     */
    private DeliveryTo setDeliveryTo(ProductFile productFile) {
        DeliveryTo deliveryTo = new DeliveryTo();
        if (productFile instanceof MasterIssuedUndertakingFile){            
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
            // A blank other-recipient text is stored as null, not as an empty or whitespace
            // string.
            deliveryTo.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue() : null);
            if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue())){
                // The enum is converted to its string and parsed back, so the recipient always
                // matches a value known to DeliveryTo.RecipientEnum.
                deliveryTo.setRecipient(DeliveryTo.RecipientEnum.fromValue(setRecipientEnum(masterIssuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()).toString()));
            }
        }
        if (productFile instanceof TransactionProductFile){
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            deliveryTo.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getDelivery_to_other().getStringValue(): null);
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue())){
                deliveryTo.setRecipient(DeliveryTo.RecipientEnum.fromValue(setRecipientEnum(issuedUndertakingFile.getIssuedUndertaking().getDelivery_to().getStringValue()).toString()));
            }
        }
        return deliveryTo;
    }   

    /*
     * Sets the Recipient Attribute
     */
    private DeliveryTo.RecipientEnum setRecipientEnum(String recipientEnum) {
        // Only the code "03" maps to BENEFICIARY. Every other non-blank code becomes OTHER. Blank
        // codes never reach here because callers skip them.
        if("03".equals(recipientEnum)){
            return DeliveryTo.RecipientEnum.BENEFICIARY;
        }else{
        return DeliveryTo.RecipientEnum.OTHER;
    }
    }

    /*
     * Constructs Delivery Of Undertaking Details
     */
    private DeliveryOfUndertaking setDeliveryOfUndertaking(ProductFile productFile) {
        DeliveryOfUndertaking deliveryOfUndertaking = new DeliveryOfUndertaking();
        if (productFile instanceof MasterIssuedUndertakingFile){            
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
            // The delivery type is set only for a non-blank code. The code is decoded to its
            // English N439 label, hyphenated, and parsed as a DeliveryTypeEnum value.
            if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue())){  
                deliveryOfUndertaking.setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N439", masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))));
            }     
            deliveryOfUndertaking.setNarrative(StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue()) ? masterIssuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue() : null);
        }
        if (productFile instanceof TransactionProductFile){
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue())){
                deliveryOfUndertaking.setDeliveryType(DeliveryOfUndertaking.DeliveryTypeEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N439", issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking().getStringValue()))));
            }     
            deliveryOfUndertaking.setNarrative(StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue()) ? issuedUndertakingFile.getIssuedUndertaking().getDelv_org_undertaking_text().getStringValue(): null);
        }
        return deliveryOfUndertaking;
    }

    /*
     * Constructs License Details
     */
    private Licenses constructLicenseDetails(ProductFile productFile){
        // Both branches fill the same list, so a file matching both types would have its licenses
        // listed twice.
        Licenses licenses = new Licenses();
        ArrayList<License> licenceList = new ArrayList<License>();

        if (productFile instanceof MasterIssuedUndertakingFile){
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;
            List<MasterProductLicenseLink> listOfLicenses = masterIssuedUndertakingFile.getListOfLicenses();
            // Each linked license contributes its allocated amount and reference id as strings.
            // With no linked licenses the result is an empty list.
            for (MasterProductLicenseLink linkedLicense : listOfLicenses) {
                License license = new License();
                license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
                license.setLicenseId((linkedLicense.getLs_ref_id().getStringValue()));
                licenceList.add(license); 
            }
            licenses.addAll(licenceList);
        }

        if (productFile instanceof TransactionProductFile){
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            List<ProductLicenseLink> listOfLicenses = issuedUndertakingFile.getListOfLicenses();
            for (ProductLicenseLink linkedLicense : listOfLicenses) {
                License license = new License();
                license.setAllocatedAmount(linkedLicense.getLs_allocated_amt().getStringValue());
                license.setLicenseId((linkedLicense.getLs_ref_id().getStringValue()));
                licenceList.add(license);
            }
            licenses.addAll(licenceList);
        }
        return licenses;
    }
    
    /*
     * Constructs General Details
     */
    private GeneralDetailsMaster setGeneralDetailsMaster(ProductFile productFile) {
        GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
         
        // A file of neither type yields empty general details.
        if (productFile instanceof MasterIssuedUndertakingFile){            
            MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile)productFile;

            // Dates are rendered in the English locale with the pattern yyyy-MM-dd.
            generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));
            // Only the bank reference is HTML-encoded. The id and the dates are copied without
            // encoding.
            generalDetailsMaster.setBankReference(SecurityUtils.encodeHTML(masterIssuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
            generalDetailsMaster.setId(masterIssuedUndertakingFile.getRef_id().getStringValue());
            generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(masterIssuedUndertakingFile.getIss_date().getValue(), "en", "yyyy-MM-dd"));

            // The status is set only for a non-blank status code, decoded to its English N005
            // label. Otherwise it stays unset.
            if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue())){
                generalDetailsMaster.setStatus(Localization.getDecode("en", "N005", masterIssuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()));    
            }
        }
        
        if (productFile instanceof TransactionProductFile) {
            IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile)productFile;
            generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getAppl_date().getValue(), "en", "yyyy-MM-dd"));     
            generalDetailsMaster.setBankReference(SecurityUtils.encodeHTML(issuedUndertakingFile.getIssuedUndertaking().getBo_ref_id().getStringValue()));
            generalDetailsMaster.setId(issuedUndertakingFile.getRef_id().getStringValue());
            generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(issuedUndertakingFile.getIss_date().getValue(), "en", "yyyy-MM-dd"));
           
            if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue())){
                generalDetailsMaster.setStatus(Localization.getDecode("en", "N005", issuedUndertakingFile.getIssuedUndertaking().getProd_stat_code().getStringValue()));    
            }            
        }
        return generalDetailsMaster;
    }  
    
    /**
     * @category Issued Undertaking Transaction List
     * This Method is for Fetching Transaction List
     */
    @Override
    public IssuedUndertakingEventList viewIssuedUndertakingEventTransactions(RunData data,Integer limit,Integer offset) throws GTPException {

        // Setting channel
        data.getParameters().add("channel","openAPI");

        // Input Parameter Validation
        List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);

        ListDef  list = new ListDef(new ClassPathInputSource("trade/listdef/customer/IU/IUTransactionsListingOpenAPI.xml"));

        // Get Limit
        if(limit!=null) {
            // The list is asked for one row more than the caller's limit, so a limit of 10 makes
            // the page size 11. The returned meta still reports the unchanged limit of 10.
            list.pageSize = limit + 1;
        }
        // The offset is passed through as the page number even when it is null.
        data.getParameters().add("page",offset);

        //Setting ListDef Viewer type to JSon
        list.setViewerType("JSON");

        Object result = list.execute(data);
        JSONObject json = (JSONObject) result;
        // numRows is the total across all pages, not the number of rows on this page. Both the
        // limit/offset validation and the meta item count depend on it.
        int totalCount = json.getInt("numRows");
        // The default of 10 applies only after the query has run. With no limit, the query keeps
        // the page size from the list definition, while validation and the meta use 10.
        if(limit == null){
            limit = 10;
        }
        //Validation - Limit & Offset
        validateFields.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

        // Validation failures are thrown only after the list query has already executed. Input and
        // limit/offset failures are collected together and reported in one exception.
        if (!validateFields.isEmpty()) {
            LOG.error("Input parameters validation failure");
            throw new ValidationsFieldsException(validateFields);
        }

        IssuedUndertakingEventList eventList = new IssuedUndertakingEventList();

        // Rows are mapped in the order the list query returns them.
        JSONArray array = json.getJSONArray("items");
        List<IssuedUndertakingEventInquiry> events = new ArrayList<IssuedUndertakingEventInquiry>();
        for 
            (int i = 0; i < array.length(); i++) {
                // org.json getString throws when a key is absent. Every column named below must
                // therefore be present in each row of the list definition's output.
                JSONObject obj = (JSONObject) array.get(i);
    
                // Each row's amount and currency code form the undertaking amount.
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
    
            // The item count is the overall row total, not the size of this page.
            Meta meta = new Meta().itemCount(totalCount)
                                .limit(limit)
                                .pageCount(OpenAPIUtil.getPageCount(totalCount,limit));
    
            eventList.setItems(events);
            eventList.setMeta(meta);
            return eventList;
    }

    /**
     * @category Issued Undertaking Details
     * This Method is for Fetching Issued Undertaking Details for given Transaction Id
     */
     @Override
     public IssuedUndertakingEvent viewIssuedUndertakingEventDetails(String tnxId,
	 GTPRunData data) throws GTPException {
     
        List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
        // The reference id is derived from the transaction id for the "BG" product code. The same
        // code is used again for the ownership check and the file retrieval.
        String  referenceId = Utils.getRefIdfromTnxId(tnxId, "BG");
        // The company ownership check runs before the event id check. An INVALID_EVENT_ID failure
        // is reached only when this check does not throw "unauthorized".
        if(!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), "BG", referenceId, null)) {
            throw new GTPBusinessValidationException("unauthorized");
        }
        // This failure is raised only when a non-empty event id yields a blank reference. An empty
        // event id adds nothing here.
        if (StringUtils.isNotEmpty(tnxId) && StringUtils.isBlank(referenceId)) {
            vf.addAll(OpenAPIUtil.addFailureDetails("INVALID_EVENT_ID","eventId",tnxId,vf,null));
        }
        if (!vf.isEmpty()) {
            throw new ValidationsFieldsException(vf);
        }
        TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("BG");
        // The file is loaded by both reference id and transaction id, so the details reflect that
        // one transaction.
        tnxFile.retrieveFileFromTnx(referenceId, tnxId);  
        return updateIUTnxDetails(tnxFile);

    }
    /**
     * Each section is built independently from the same transaction file, so their order does not
     * affect the result.
     */
    private IssuedUndertakingEvent updateIUTnxDetails (TransactionProductFile tnxFile) {

        IssuedUndertakingEvent issuedUndertakingEvent = new IssuedUndertakingEvent();   
        issuedUndertakingEvent.setBanks(constructBankDetails(tnxFile));
        issuedUndertakingEvent.setBankInstructions(constructBankInstructionDetails(tnxFile));
        issuedUndertakingEvent.setCounterUndertaking(constructCounterUndertaking(tnxFile));
        issuedUndertakingEvent.setLicenses(constructLicenseDetails(tnxFile));
        issuedUndertakingEvent.setEventDetails(constructEventDetails(tnxFile));
        issuedUndertakingEvent.setBankMessage(constructbankMessage(tnxFile));
        issuedUndertakingEvent.setGeneralDetails(setGeneralDetailsMaster(tnxFile));
        issuedUndertakingEvent.setUndertakingDetails(constructUndertakingDetails(tnxFile));
        issuedUndertakingEvent.setApplicant(constructApplicantDetails(tnxFile));
        issuedUndertakingEvent.setAlternateApplicant(setAlternateApplicantDetails(tnxFile));
        issuedUndertakingEvent.setBeneficiary(constructBeneficiaryDetails(tnxFile));
        issuedUndertakingEvent.setLocalUndertaking(setLocalUndertaking(tnxFile));
        issuedUndertakingEvent.setBankCharges(constructBankCharges(tnxFile));
        return issuedUndertakingEvent;
    }

    /*
     * Constructs bank charges for the given product file
     */
    private BankCharges constructBankCharges(ProductFile productFile) {
        // The cast requires an IssuedUndertakingFile. A different ProductFile passed in throws a
        // ClassCastException.
        IssuedUndertakingFile issuedUndertakingFile  = (IssuedUndertakingFile)productFile;
        BankCharges bankCharges = new BankCharges();               
        ArrayList<BankCharge> bankChargesList = new ArrayList<BankCharge>();
        for (Iterator ite = issuedUndertakingFile.getListOfCharges().iterator();ite.hasNext();)
        {
            com.oblatro.portal.product.common.Charge tnxCharge = (com.oblatro.portal.product.common.Charge) ite.next();            
            BankCharge bankCharge = new BankCharge();
            Amount amount =  new Amount(); 
            amount.setAmount(tnxCharge.getAmt().getStringValue());
            amount.setCurrency(tnxCharge.getCur_code().getStringValue());
            bankCharge.setAmount(amount);
            if (StringUtils.isNotBlank(tnxCharge.getChrg_code().getStringValue())){
                // The charge code is upper-cased before the N006 lookup, so case differences in
                // stored codes do not change the decoded label. A blank code leaves the charge
                // unset.
                bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006",tnxCharge.getChrg_code().getStringValue().toUpperCase())));
            }
            // The charge type and settlement date are copied as raw strings, with no decoding or
            // date formatting.
            bankCharge.setDescription(tnxCharge.getChrg_type().getStringValue());
            bankCharge.setSettlementDate(tnxCharge.getSettlement_date().getStringValue());
            if (StringUtils.isNotBlank(tnxCharge.getStatus().getStringValue())){
                // The status is upper-cased before the N057 lookup and hyphenated like the charge.
                // A blank status leaves it unset.
                bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057",tnxCharge.getStatus().getStringValue().toUpperCase())));
            }
            bankChargesList.add(bankCharge);
        }
        bankCharges.addAll(bankChargesList);
        return bankCharges;
    }

}
