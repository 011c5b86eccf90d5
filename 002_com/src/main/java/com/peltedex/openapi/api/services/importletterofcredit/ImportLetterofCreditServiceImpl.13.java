package com.peltedex.openapi.api.services.importletterofcredit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.api.importletterofcredit.validation.ValidateImportLetterofCreditInformation;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponse;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.importletterofcredit.AmendLcDetails;
import com.peltedex.openapi.model.importletterofcredit.AmendLcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.AmendText;
import com.peltedex.openapi.model.importletterofcredit.Amount;
import com.peltedex.openapi.model.importletterofcredit.BankMessageMaster;
import com.peltedex.openapi.model.importletterofcredit.Claim;
import com.peltedex.openapi.model.importletterofcredit.GeneralDetailsEvents;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditAmendmentResponse;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditDraftAmendment;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.LetterOfCreditAmendmentRecordRequest;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.portlets.LetterOfCreditPortlet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {

    @Autowired
    OpenApiRunData openApiRunData;

    @Autowired
    ValidateImportLetterofCreditInformation validateILCInformation;

    @Autowired
    ImportLetterOfCreditService importLetterofCreditService;

    private AmendLcDetailsSave.IssueByEnum typeCaseEnum(AmendLcDetails.IssueByEnum issueBy){
        return AmendLcDetailsSave.IssueByEnum.values()[issueBy.ordinal()];
    }

    public String setNarrativeDetails(List<AmendText> amendDataList){
        String startTag = "<![CDATA[<amendments><amendment><sequence></sequence><data>";
        String endTag = "</data></amendment></amendments>]]>";
        int i = 0;
        StringBuilder sb = new StringBuilder(startTag);

        for (AmendText amendText : amendDataList) {
            if (amendText.isAdd() == null && amendText.isDelete() == null && amendText.isReplaceAll() == null) {
                return "";
            }
            sb.append("<datum><id>")
                    .append(i++)
                    .append("</id><verb>")
                    .append(amendText.isAdd() ? "ADD" : amendText.isDelete() ? "DELETE" : amendText.isReplaceAll() ? "REPALL" : "")
                    .append("</verb><text>")
                    .append(amendText.getText())
                    .append("</text></datum>");
        }

        sb.append(endTag);
        return sb.toString();
    }

    /**
     * This method is used to validate amend request
     *
     * @param lcAmendRequest  : bean containing the amend io request data.
     * @param masterFile : master data of the file.
     * @throws GTPException .
     */
    @Override
    public void validateAmendRequest(ImportLetterOfCreditAmendment lcAmendRequest,
                                      MasterLetterOfCreditFile masterFile, GTPRunData data) throws GTPException {
        final List<ValidationFailure> validationFailures = validateILCInformation.validateAmendInputRequest(data,
                lcAmendRequest, masterFile);
        if(!validationFailures.isEmpty()){
            throw new ValidationsFieldsException(validationFailures);
        }
    }

    private AmendLcDetails.IssueByEnum typeCaseEnum(AmendLcDetailsSave.IssueByEnum issueBy){
        return AmendLcDetails.IssueByEnum.values()[issueBy.ordinal()];
    }

    /**
     * This method is used to save amend request
     *
     * @param lcDraftAmendRequest : bean containing the amend io request data.
     * @param data               : gtp run data
     * @return responseBean  : bean containing on response details..
     * @throws GTPException .
     */
    @Override
    public ImportLetterOfCreditAmendmentResponse draftAmendImportLetterofCredit(
            ImportLetterOfCreditDraftAmendment lcDraftAmendRequest, GTPRunData data) throws GTPException,
            PortletException, TurbineSecurityException, JSONException, JsonProcessingException {
        String referenceId = data.getParameters().getString("referenceid");
        String tnxId;
        if(StringUtils.isNotBlank(data.getParameters().getString("tnxid"))){
            tnxId = data.getParameters().getString("tnxid");
        }else {
            /* Generating transaction Id */
            tnxId = TransactionIdGenerator.generate();
        }
        data.setScreen("LetterOfCreditScreen");
        data.getParameters().add("tnxtype","03");
        data.getParameters().add("actioncode","AmendExistingLC");
        data.getParameters().add("option","EXISTING");
        data.getParameters().add("tnxid",tnxId);
        data.getParameters().add("channel","openAPI");
        data.getParameters().add("mode","DRAFT");
        data.getParameters().add("operation","SAVE");
        final MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
        masterFile.retrieveFileFromExisting(referenceId);
        final ImportLetterOfCreditAmendment lcAmendRequest = new ImportLetterOfCreditAmendment();
        BeanUtils.copyProperties(lcDraftAmendRequest, lcAmendRequest);
        AmendLcDetails amendLcDetails = new AmendLcDetails();
        if(lcDraftAmendRequest.getLcDetails().getIssueBy()!=null &&
                StringUtils.isNotBlank(lcDraftAmendRequest.getLcDetails().getIssueBy().toString())){
            amendLcDetails.setIssueBy(typeCaseEnum(lcDraftAmendRequest.getLcDetails().getIssueBy()));
        }
        amendLcDetails.setApplicableRule(lcDraftAmendRequest.getLcDetails().getApplicableRule());
        amendLcDetails.setExpiryDate(lcDraftAmendRequest.getLcDetails().getExpiryDate());
        amendLcDetails.setExpiryPlace(lcDraftAmendRequest.getLcDetails().getExpiryPlace());
        amendLcDetails.setAmendmentDate(lcDraftAmendRequest.getLcDetails().getAmendmentDate());
        lcAmendRequest.setLcDetails(amendLcDetails);
        validateAmendRequest(lcAmendRequest, masterFile, data);
        LetterOfCreditAmendmentRecordRequest letterOfCreditAmendmentRecordRequest = new LetterOfCreditAmendmentRecordRequest();
        final ImportLetterOfCreditAmendmentResponse ilcAmendmentResponse = new ImportLetterOfCreditAmendmentResponse();
        BeanUtils.copyProperties(lcAmendRequest, ilcAmendmentResponse);
        /* set file reference id*/
        letterOfCreditAmendmentRecordRequest.setRef_id(referenceId);
        /* setting tnx id resolved above */
        letterOfCreditAmendmentRecordRequest.setTnx_id(tnxId);
        letterOfCreditAmendmentRecordRequest.setAppl_date(OpenAPIUtil.convertAPIDateFormatToGeneral(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),"applicationDate"));
        constructLCAmendObject(data, letterOfCreditAmendmentRecordRequest, lcDraftAmendRequest, masterFile);


        letterOfCreditAmendmentRecordRequest.setAdditionalFields(lcDraftAmendRequest.getAdditionalFields());
            final String xml = OpenAPIUtil.parseJSONToXML(letterOfCreditAmendmentRecordRequest);
            final StringBuilder transactionDataXml = new StringBuilder("<lc_tnx_record>");
            transactionDataXml.append(SecurityUtils.decodeHTML(xml));
            transactionDataXml.append("</lc_tnx_record>");
            data.getParameters().add("TransactionData", transactionDataXml.toString());
            /* finally save lc */
            Entry entry = PortletRegistry.getInstance().getEntry("LetterOfCreditPortlet");
            LetterOfCreditPortlet portlet = (LetterOfCreditPortlet)PortletFactory.getPortlet(entry, data, true);
            Audit.audit(data, "Y");
            portlet.saveLC(data);
        MessageResponse messageResponse = new MessageResponse();
        /* Set message response */
        messageResponse.setId(referenceId);
        messageResponse.setEventId(tnxId);
        messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        ilcAmendmentResponse.setMessageResponse(OpenAPIUtil.commonMessageResponseForOpenApi(data, messageResponse));
        ilcAmendmentResponse.getMessageResponse().setMessage(ilcAmendmentResponse.getMessageResponse().getMessage().replace("submitted", "saved"));
        OpenAPIUtil.insertUUIDForEventId(ilcAmendmentResponse, openApiRunData.getGtpRundata());
        return ilcAmendmentResponse;
    }

    /**
     * This method is used to update draft amend request
     *
     * @param lcDraftAmendRequest : bean containing the amend io request data.
     * @param data                : gtp run data
     * @return responseBean  : bean containing on response details..
     * @throws GTPException .
     */
    @Override
    public ImportLetterOfCreditAmendmentResponse updateDraftAmendImportLetterofCredit(
            ImportLetterOfCreditDraftAmendment lcDraftAmendRequest, GTPRunData data) throws GTPException,
            TurbineSecurityException, PortletException, JSONException, JsonProcessingException {
        String tnxId = data.getParameters().get("tnxid");
        String referenceId =Utils.getRefIdfromTnxId(tnxId,"LC");
        if(StringUtils.isNotBlank(referenceId)) {
            boolean referenceIdExists = ValidateImportLetterofCreditInformation.validateReferenceIdExists(
                    String.valueOf(data.getGtpUser().getCompanyId()), "LC", referenceId);
            if(!referenceIdExists){
                throw new GTPBusinessValidationException("unauthorized");
            }
        }
        data.getParameters().add("referenceid",referenceId);

        return draftAmendImportLetterofCredit(lcDraftAmendRequest,data);

    }

    /**
     * This method is used to fetch details
     *
     * @param eventId : event id
     * @param data                : gtp run data
     * @return responseBean  : bean containing on response details..
     * @throws GTPException .
     */
    @Override
    public ImportLetterOfCreditAmendmentResponse fetchILCDraftTransactionDetailsUsingUUID(String eventId,GTPRunData data) throws GTPException{
        ImportLetterOfCreditEvent eventTransactions = importLetterofCreditService.getLCDetailsFromEventId(eventId,data);
        GeneralDetailsEvents generalDetailsEvents = eventTransactions.getGeneralDetails();
        final ImportLetterOfCreditAmendmentResponse ilcAmendmentResponse = new ImportLetterOfCreditAmendmentResponse();
        MessageResponse messageResponse = new MessageResponse();

        /* Set message response */
        messageResponse.setId(generalDetailsEvents.getId());
        messageResponse.setEventId(generalDetailsEvents.getEventId());
        messageResponse.setApplicationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        messageResponse.setMessage(MessageFormat.format(Localization.getGTPString("en", "AMEND_STATUS_MESSAGE"), generalDetailsEvents.getId()));
        messageResponse.setTransactionStatus("01");

        StringBuilder transactionType = new StringBuilder();
        StringBuilder transactionStatus = new StringBuilder();
        messageResponse.setTransactionType(StringUtils.isNotBlank("01") ?
                transactionType.append("N002_").append("01").toString() : ("")
        );
        messageResponse.setTransactionStatus(StringUtils.isNotBlank("01") ?
                transactionStatus.append("N004_").append("01").toString() : ("")
        );
        ilcAmendmentResponse.setMessageResponse(messageResponse);
        return ilcAmendmentResponse;
    }

    private BankMessageMaster setBankMessageForMasterDetails(MasterLetterOfCreditFile masterlcFile,GTPRunData data) throws GTPException {
    	GTPUser user= (GTPUser)data.getUser();
        BankMessageMaster bankMessage = new BankMessageMaster();
        bankMessage.setBankReference(SecurityUtils.encodeHTML(masterlcFile.getLetterOfCredit().getBo_ref_id().getStringValue()));
        if(StringUtils.isNotBlank(masterlcFile.getLetterOfCredit().getProd_stat_code().getStringValue())){
            bankMessage.setStatus(Localization.getDecode("en", "N005", masterlcFile.getLetterOfCredit().getProd_stat_code().getStringValue()));
 	}
        bankMessage.setDocumentReference(masterlcFile.getLetterOfCredit().getDoc_ref_no().getStringValue());
        Claim claim = new Claim();
        claim.setAmount(new Amount().amount(OpenAPIUtil.getFormattedAmount(masterlcFile.getLetterOfCredit().getClaim_amt().getStringValue(),
                masterlcFile.getLetterOfCredit().getClaim_cur_code().getStringValue())).
                currency(masterlcFile.getLetterOfCredit().getClaim_cur_code().getStringValue()));
        claim.setPresentationDate(ConvertTools.timestampToPatternString(
            		 masterlcFile.getLetterOfCredit().getClaim_present_date().getValue(), 
            		 user.getLanguage(),
            		 "yyyy-MM-dd"));
            claim.setReference(masterlcFile.getLetterOfCredit().getClaim_reference().getStringValue());
        bankMessage.setClaim(claim);
        bankMessage.setLatestAnswerDate(ConvertTools.timestampToPatternString(
        		masterlcFile.getLetterOfCredit().getLatest_answer_date().getValue(), 
                user.getLanguage(),
                "yyyy-MM-dd"));
        return bankMessage;
    }

    private String mapTransportMode(String transportMode) {
        switch (transportMode) {
            case "SEAT":
                return "Sea";
            case "AIRT":
                return "Air";
            case "ROAD":
                return "Road";
            case "RAIL":
                return "Rail";
            case "MULT":
                return "Multimodal";
            default:
                return transportMode;
        }
    }
	
}
