/*
 * Validates a message-to-bank request against an existing inward remittance. The request's
 * reference id must first pass a company-scoped check, or an UnauthorizedException is thrown. Only
 * DRAFT mode with sub transaction type "24" goes on to field checks: accounts, event reference and
 * debit amount must be absent, and any settlement amount is compared with the stored remittance
 * amount. Attachment and MT798 delivery channel checks follow. Wrong modes and sub types throw
 * ValidationFieldExceptionForRestAPI carrying the failures, while field problems come back in the
 * returned list.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.IRMessageToBankModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ir.common.MasterInwardRemittanceFile;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InwardRemittanceValidation {

    /**
     * Failure codes and field names passed to OpenAPIUtil when reporting.
     */
    private static final String UNAUTHORIZED = "unauthorized";
    private static final String SETTLEMENTAMT = "tnx_amt";
    private static final String PARENT_TNX_ID = "parent_tnx_id";
    private static final String DEBIT_AMT = "Debit_amt";
    private static final String SUB_TNX_TYPE_CODE = "SUB_TNX_TYPE_CODE";
    private static final String INCORRECT_MSG_TYPE = "INCORRECT_MSG_TYPE";
    private static final String DEBIT_AMT_NOTREQ = "DEBIT_AMT_NOTREQ";
    private static final String CORRESPONDENCE ="24";
    private static final String REQUEST_FOR_SETTLEMENT ="25";

    @Autowired
    GenericAPIValidation genericAPIValidation;



    /**
     * Throws rather than returns on an unauthorized reference id, a wrong mode or a wrong sub
     * type; otherwise returns the collected failures, which may be empty.
     */
    public List<ValidationFailureForRestAPI> validateIRMessageToBank(Object objectModel, GTPRunData data) throws GTPException {
        String refId = data.getParameters().getString("referenceid");
        // The user's company id is turned into a String and checked with the "IR" product code, so
        // a reference id from another company or product is rejected before any field is read.
        boolean isValidRefId = Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()),"IR",refId, null);
        if(!isValidRefId){
            throw new UnauthorizedException(UNAUTHORIZED);
        }
        String mode  = data.getParameters().getString("mode");

        List<ValidationFailureForRestAPI> failures = new ArrayList();
        IRMessageToBankModel irMsgToBankModel = (IRMessageToBankModel)objectModel;

        // Only DRAFT is accepted; any other mode, or none, throws with INCORRECT_MODE_IR_MSG.
        switch(StringUtils.defaultString(mode)){

            // validateFromExistingIR can throw, which skips the attachment and delivery channel
            // checks below.
            case "DRAFT":
                this.validateFromExistingIR(irMsgToBankModel,failures,refId,data);
                if("ACTION_REQUIRED".equals(mode) ||  "CLAIM".equals(mode))
                {
                    genericAPIValidation.changeMode("DRAFT",data);
                }
                this.checkAttachmentsAndDeliveryChannel(irMsgToBankModel, failures, data);
                return failures;
            default :
                // The failure is added to the fresh local list and then thrown inside the
                // exception, so the caller gets exactly one failure through the exception, not a
                // return value.
                OpenAPIUtil.addFailureDetailsForRestAPI(data,"INCORRECT_MODE_IR_MSG","MODE",null,failures,null);
                throw new ValidationFieldExceptionForRestAPI(failures);
        }

    }

    /**
     * validateFromExistingIR is the first check on a new list. A blank or non-"24" sub type
     * therefore throws with only the INCORRECT_MSG_TYPE failure, before any other check runs.
     */
    private void validateFromExistingIR(IRMessageToBankModel iRMsgToBankModel,List<ValidationFailureForRestAPI> failures,String refId,GTPRunData data) throws GTPException {
        if(StringUtils.isNotBlank(iRMsgToBankModel.getSub_tnx_type_code()) && (CORRESPONDENCE.equals(iRMsgToBankModel.getSub_tnx_type_code())))
        {
            checkPrincialAndFeeAccount(iRMsgToBankModel, failures,data);
            this.checkSettlementAmount(iRMsgToBankModel,refId,failures,data);
            if(StringUtils.isNotEmpty(iRMsgToBankModel.getParent_tnx_id())){
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_EVENT_REF",PARENT_TNX_ID,iRMsgToBankModel.getParent_tnx_id(),failures,null);
            }
            if(StringUtils.isNotBlank(iRMsgToBankModel.getDebit_amt())){
                OpenAPIUtil.addFailureDetailsForRestAPI(data,DEBIT_AMT_NOTREQ,DEBIT_AMT,iRMsgToBankModel.getDebit_amt(),failures,null);
            }
        }
        else {
            OpenAPIUtil.addFailureDetailsForRestAPI(data,INCORRECT_MSG_TYPE,SUB_TNX_TYPE_CODE,iRMsgToBankModel.getSub_tnx_type_code(),failures,null);
            throw new ValidationFieldExceptionForRestAPI(failures);
        }
    }


    /**
     * Repeats the correspondence sub-type test so the helper adds ACCOUNTS_NOT_REQ only for "24",
     * whoever calls it.
     */
    private void checkPrincialAndFeeAccount(IRMessageToBankModel iRMsgToBankModel,List<ValidationFailureForRestAPI> failures,GTPRunData data){
        if((StringUtils.isNotBlank(iRMsgToBankModel.getPrincipal_act_no()) || StringUtils.isNotBlank(iRMsgToBankModel.getFee_act_no())) && StringUtils.isNotBlank(iRMsgToBankModel.getSub_tnx_type_code()) && CORRESPONDENCE.equals(iRMsgToBankModel.getSub_tnx_type_code())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACCOUNTS_NOT_REQ","PRINCIPALANDFEEACCOUNT",null,failures,null);
        }
    }

    /**
     * Document ids are checked for every request that reaches this point. The MT798 delivery
     * channel check runs only when is798 is exactly "Y", so "y" or "N" skips it.
     */
    private void checkAttachmentsAndDeliveryChannel(IRMessageToBankModel iRMsgToBankModel, List<ValidationFailureForRestAPI> failures, GTPRunData data ) throws GTPException {
        genericAPIValidation.checkDocIdExists(iRMsgToBankModel, failures,data);
        if(StringUtils.isNotBlank(iRMsgToBankModel.getIs798()) && "Y".equals(iRMsgToBankModel.getIs798()))
        {
            genericAPIValidation.checkMandatoryFieldsForMT798(iRMsgToBankModel.getDelivery_channel(), failures,data);
        }

    }

    /**
     * Loads the stored remittance by reference id to get its ir_amt as the upper limit for
     * tnx_amt. A settlement amount is flagged as not required unless the sub type is "25", and a
     * blank amount with sub type "25" is flagged as required.
     */
    private void checkSettlementAmount(IRMessageToBankModel iRMsgToBankModel,String refId,List<ValidationFailureForRestAPI> failures,GTPRunData data) throws GTPException {
        MasterInwardRemittanceFile masterIRFile = new MasterInwardRemittanceFile();
        masterIRFile.retrieveFileFromExistingWithoutChildren(refId);
        String lcAmount = masterIRFile.getInwardRemittance().getIr_amt().getStringValue();
        String settlementAmtStr = iRMsgToBankModel.getTnx_amt();
        if(StringUtils.isNotBlank(settlementAmtStr)) {
            if(!REQUEST_FOR_SETTLEMENT.equals(iRMsgToBankModel.getSub_tnx_type_code())){
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_NOT_REQ",SETTLEMENTAMT,settlementAmtStr,failures,null);
            }
            // A non-numeric tnx_amt adds a failure and ends the amount checks.
            // Commas are not stripped here, so "1,000" also fails.
            Double settlementAmt;
            try {
                settlementAmt = Double.parseDouble(settlementAmtStr);
            } catch (NumberFormatException e) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_AMT_FORMAT",SETTLEMENTAMT,settlementAmtStr,failures,null);
                return;
            }
            // A value of zero or below is rejected; "-5" and "0" both give
            // SETTLEMENT_AMT_CANNOT_ZERO.
            if(settlementAmt <=0){
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_CANNOT_ZERO",SETTLEMENTAMT,settlementAmtStr,failures,null);
            }
            // Commas are removed from the stored amount only. For example, "1,000.00" becomes
            // 1000.0, so a request of "1500" exceeds it and is reported as "1500.0", because the
            // parsed Double is used rather than the raw text.
            if(StringUtils.isNotBlank(lcAmount) && settlementAmt > Double.parseDouble(lcAmount.replace(",",""))){
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_ERROR_MSG",SETTLEMENTAMT,settlementAmt.toString(),failures,null);

            }
        }
        if(StringUtils.isBlank(settlementAmtStr) && REQUEST_FOR_SETTLEMENT.equals(iRMsgToBankModel.getSub_tnx_type_code())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "SETTLEMENT_AMT_REQ",SETTLEMENTAMT,settlementAmtStr,failures,null);
        }
    }

}
