/*
 * Validates a request against an existing import collection and returns the failures it collects
 * rather than throwing for field problems. The validator loads the stored collection record from
 * the request's "referenceid" parameter and runs reference-id, free-format-text and document-id
 * checks on every request. It then picks exactly one path: correspondence, request for settlement,
 * action required, or a plain sub-transaction-type check. Most field rules are delegated to
 * GenericAPIValidation, and every path adds to the same list, which the caller receives.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.ICModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * A Spring singleton, so it holds no per-request state; each call to validateIC builds its own
 * failures list and master file.
 */
@Service
public class ImportCollectionValidation {


    @Autowired
    GenericAPIValidation genericAPIValidation;

    /**
     * Compared against sub_tnx_type_code by exact string equality, so surrounding spaces do not
     * match.
     */
    private static final String CORRESPONDENCE ="24";
    private static final String REQUEST_FOR_SETTLEMENT ="25";
    private static final String PARENT_TNX_ID = "parent_tnx_id";
    private final static String ACTION_REQUIRED_MODE = "ACTION_REQUIRED";

    /**
     * The cast throws ClassCastException if the object is not an ICModel. Branch priority: sub
     * type "24" wins even when the mode is ACTION_REQUIRED, then "25", then the parameter model's
     * mode, and only then the generic sub-type check.
     */
    public List<ValidationFailureForRestAPI> validateIC(Object object, GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
        ICModel icModel = (ICModel )object;
        List<ValidationFailureForRestAPI> failures = new ArrayList<>();
        MasterImportCollectionFile masterIcFile = new MasterImportCollectionFile();
        String refId = data.getParameters().get("referenceid");
        // The record is loaded before any check runs because the settlement path reads it through
        // the same instance.
        masterIcFile.retrieveFileFromExistingWithoutChildren(refId);
        genericAPIValidation.checkValidRefidExist(refId,failures,data);
        genericAPIValidation.validateFreeFormat(icModel.getFree_format_text(),failures,data); 
        genericAPIValidation.checkDocIdExists(icModel, failures,data);
        if(StringUtils.isNotBlank(icModel.getSub_tnx_type_code()) && (CORRESPONDENCE.equals(icModel.getSub_tnx_type_code())))
        {
            validateForCorrespondence(icModel, failures,data);
        }
        else if(StringUtils.isNotBlank(icModel.getSub_tnx_type_code()) && (REQUEST_FOR_SETTLEMENT.equals(icModel.getSub_tnx_type_code()))) {
            validateForSettlement(icModel,failures,masterIcFile,data);
        }
        else if(StringUtils.isNotEmpty(genericParameterModel.getMode()) && (ACTION_REQUIRED_MODE.equals(genericParameterModel.getMode())))    {
            validateForActionRequired(icModel,failures,refId,genericParameterModel,data);

        }else{
            checkSubTnxType(icModel,failures,data);
        }

        // An empty list means no failures were found; this method never throws for field problems
        // itself.
        return failures;
    }

    /**
     * Either account being present adds one ACCOUNTS_NOT_REQ failure, not one per account.
     */
    private void checkPrincialAndFeeAccount(ICModel icModel,List<ValidationFailureForRestAPI> failures,GTPRunData data){
        if(StringUtils.isNotBlank(icModel.getPrincipal_act_no()) || StringUtils.isNotBlank(icModel.getFee_act_no())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACCOUNTS_NOT_REQ","PRINCIPALANDFEEACCOUNT",null,failures,null);
        }
    }

    /**
     * Reached only when the sub type is neither "24" nor "25" and the model mode is not
     * ACTION_REQUIRED. If the request's "mode" parameter is ACTION_REQUIRED, nothing is added.
     * Otherwise a blank sub type gives SUB_TNX_TYPE_REQUIRED and a non-blank one is checked by the
     * shared validator.
     */
    private void checkSubTnxType(ICModel icModel,List<ValidationFailureForRestAPI> failures,GTPRunData data){
        String mode = data.getParameters().getString("mode");
        if(!ACTION_REQUIRED_MODE.equals(mode) && StringUtils.isBlank(icModel.getSub_tnx_type_code())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "SUB_TNX_TYPE_REQUIRED","sub tnx type",null,failures,null);
        }else if(!ACTION_REQUIRED_MODE.equals(mode) && StringUtils.isNotBlank(icModel.getSub_tnx_type_code())){
            genericAPIValidation.validateSubTnxTypeCode(icModel.getSub_tnx_type_code(),failures,data);
        }
    }

    /**
     * In correspondence, accounts, tnx_amt and action_req_code are all rejected, and the forward
     * contract number goes to the shared check. The tnx_amt failure here carries no value, unlike
     * the action-required path.
     */
    private void validateForCorrespondence(ICModel icModel,List<ValidationFailureForRestAPI> failures,GTPRunData data){
        checkPrincialAndFeeAccount(icModel,failures,data);
        genericAPIValidation.validateForwardContract(icModel.getFwd_contract_no(),failures,data);
        if(StringUtils.isNotEmpty(icModel.getTnx_amt())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_TNXAMT",null,null,failures,null);
        }
        if(StringUtils.isNotEmpty(icModel.getAction_req_code())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACT_REQ_OPTIONAL_EC",null,null,failures,null);
        }
    }


    /**
     * Currency, amount and decimal places are checked against the stored record; an event
     * reference or action code in the request adds a failure.
     */
    private void validateForSettlement(ICModel icModel,List<ValidationFailureForRestAPI> failures,MasterImportCollectionFile masterIcFile,GTPRunData data) throws GTPException {
        String currency = icModel.getIc_cur_code();
        genericAPIValidation.validateCurrency(currency,masterIcFile,failures,data);
        genericAPIValidation.checkSettlementAmount(icModel, masterIcFile, failures,data);
        validateTnxAmtDecimalDigits(icModel,failures,masterIcFile,data);
        if(StringUtils.isNotEmpty(icModel.getParent_tnx_id())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_EVENT_REF","parent_tnx_id",icModel.getParent_tnx_id(),failures,null);
        }
        if(StringUtils.isNotEmpty(icModel.getAction_req_code())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACT_REQ_OPTIONAL_RFS",null,null,failures,null);
        }
    }


    /**
     * The parent transaction id is checked against the reference id before the action-required
     * transaction check, and both receive the same parent id.
     */
    private void validateForActionRequired(ICModel icModel,List<ValidationFailureForRestAPI> failures,String refId,GenericParameterModel genericParameterModel,GTPRunData data) throws GTPException {
        genericAPIValidation.validateParentTnxId(icModel.getParent_tnx_id(),failures,refId,data);
        genericAPIValidation.checkActionReqTransaction(refId,icModel.getParent_tnx_id(),genericParameterModel,failures,data);
        genericAPIValidation.validateForwardContract(icModel.getFwd_contract_no(),failures,data);
        if(StringUtils.isNotEmpty(icModel.getTnx_amt())){
            OpenAPIUtil.addFailureDetailsForRestAPI(data, "NOT_REQ_TNXAMT",null,icModel.getTnx_amt(),failures,null);
        }
        checkPrincialAndFeeAccount(icModel,failures,data);
    }



    /**
     * Decimal places are judged by the stored record's currency, not the request's ic_cur_code.
     * When referenceid is blank, the master file is used exactly as the caller passed it.
     */
    private void validateTnxAmtDecimalDigits(ICModel icModel,List<ValidationFailureForRestAPI> failures, MasterImportCollectionFile  masterIcFile,GTPRunData data) throws GTPException {
        String refId = data.getParameters().get("referenceid");
        String tnxAmt = icModel.getTnx_amt();
        if(StringUtils.isNotBlank(refId))
        {
            masterIcFile.retrieveFileFromExistingWithoutChildren(refId);   //retrieving Ic file data by referenceid
        }
            String parentCurrCode = masterIcFile.getMasterImportCollection().getIc_cur_code().getStringValue();
            // A blank amount skips the decimal check here; the settlement amount check handles a
            // missing amount.
            if(StringUtils.isNotBlank(tnxAmt))
            {
                genericAPIValidation.validateDecimal(parentCurrCode, tnxAmt,"tnx_amt",failures,data);
            }

    }

}
