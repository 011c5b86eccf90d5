/*
 * Declares the shared validation operations that the product validators in this package call
 * through an injected instance. Most operations take a caller-owned list of
 * ValidationFailureForRestAPI plus the request's GTPRunData, so several checks can add to one list
 * that the caller later returns or throws. Others report through exceptions instead, such as
 * GTPException, UnauthorizedException or the Jackson and class-lookup exceptions. Where an
 * operation takes a MasterProductFile, the callers shown here load the stored record by reference
 * id before passing it in.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public interface GenericAPIValidation {
    /**
     * Returns nothing and takes no failures list, so problems can only surface through its
     * declared checked exceptions or through state reachable from its arguments.
     */
    public void validate(String productCode, String subProductCode, String type, JSONObject jsonObject, GenericParameterModel genericParameterModel, GTPRunData data) throws ClassNotFoundException, JsonProcessingException, GTPException;

    /**
     * Produces a GenericMarkerModel from the product code, sub product code, type and raw JSON,
     * and lets ClassNotFoundException and JsonProcessingException propagate to the caller.
     */
    public GenericMarkerModel getProductObject(String productCode,String subProductCode,String type,JSONObject jsonObject,GTPRunData data) throws ClassNotFoundException, JsonProcessingException;

    public void validateGenericFields(GenericMarkerModel gemericModel,String productCode,String subProductCode,JSONObject jsonObject,String tnxTypeCode,List<ValidationFailureForRestAPI> failures,GTPRunData data) throws ClassNotFoundException;

    public void validateParentTnxId(String parentTnx_Id, List<ValidationFailureForRestAPI> failures,String refId,GTPRunData data) throws GTPException;

    public void checkActionReqTransaction(String refId, String ParentTnx_Id, GenericParameterModel genericParameterModel,List<ValidationFailureForRestAPI> failures,GTPRunData data) throws GTPException;

    /**
     * Takes the whole model rather than one id; both the import collection and inward remittance
     * models are passed here, so both are GenericModel subtypes.
     */
    public void checkDocIdExists(GenericModel gemericModel, List<ValidationFailureForRestAPI> failures,GTPRunData data) throws GTPException;

    /**
     * ImportCollectionValidation calls this first, with the same reference id it has just used to
     * load the stored collection record.
     */
    public void checkValidRefidExist(String referenceId, List<ValidationFailureForRestAPI> failures,GTPRunData data) throws GTPException;

    public void checkMandatoryFieldsForMT798(String deliveryChannel,List<ValidationFailureForRestAPI> failures,GTPRunData data);

    /**
     * Receives the loaded master record together with the request model; the import collection
     * settlement path calls it right after validateCurrency.
     */
    public void checkSettlementAmount(GenericModel genericModel, MasterProductFile masterLcFile, List<ValidationFailureForRestAPI> failures,GTPRunData data) throws GTPException;

    public void validateForwardContract(String fwdContractNo,List<ValidationFailureForRestAPI> failures,GTPRunData data);

    public void validateCurrency(String currencyCode, MasterProductFile masterLcFile, List<ValidationFailureForRestAPI> failures,GTPRunData data);

    /**
     * Has no return value, so any change it makes lands in the GTPRunData passed in; the inward
     * remittance validator passes "DRAFT".
     */
    public void changeMode(String mode,GTPRunData data);

    public void validateAdviseModeCode(String adviseModeCode,List<ValidationFailureForRestAPI> failures,GTPRunData data);

    public void validateFreeFormat(String free_format_text, List<ValidationFailureForRestAPI> failures,GTPRunData data);

    /**
     * fieldName is passed through so one character-set check can report against any field.
     * advSendMode decides whether the check applies.
     */
    public void validateZchar(String text,String fieldName,String advSendMode,List<ValidationFailureForRestAPI> failures,GTPRunData data);

    /**
     * fieldName is passed through so one character-set check can report against any field.
     * advSendMode decides whether the check applies.
     */
    public void validateXchar(String text,String fieldName,String advSendMode,List<ValidationFailureForRestAPI> failures,GTPRunData data);

    public void validateSubTnxTypeCode(String subTnxType, List<ValidationFailureForRestAPI> failures,GTPRunData data);

    /**
     * Validates a single document id, whereas checkDocIdExists works from a whole model.
     */
    public void validateDocumentId(String doc_id, List<ValidationFailureForRestAPI> failures,GTPRunData data) throws GTPException;

    /**
     * The isMT798 flag lets one length check serve both message formats, reporting under the given
     * fieldName.
     */
    public void validateNarrativeLength(boolean isMT798,String fieldName,String fieldValue, List<ValidationFailureForRestAPI> failures,GTPRunData data);

    public void validateEntity(String entity, GenericParameterModel genericParameterModel,List<ValidationFailureForRestAPI> failures,GTPRunData data) throws GTPException;

    /**
     * The amount is typed Object; ImportCollectionValidation passes the raw tnx_amt string, the
     * stored record's currency code and the key "tnx_amt" to report against.
     */
    public void validateDecimal(String currencyValue,Object amount, String key,List<ValidationFailureForRestAPI> failures,GTPRunData data);
    
    public void checkRefIdRequired(GTPRunData data,String referenceId);
    
    /**
     * Signals a permission problem by throwing UnauthorizedException instead of adding to a
     * failures list.
     */
    public void checkValidPermissionExist(ProductFile productFile, GTPRunData data)
			throws UnauthorizedException ;
    
    public void validateOption(GTPRunData data,GenericParameterModel genericParameterModel);
   
    public void validateAssignment(GTPRunData data,MasterProductFile masterLcFile,GenericModel genericModel,GenericParameterModel genericParameterModel,String refId,List<ValidationFailureForRestAPI> failures) throws GTPException;
      
    public void performCommonValidationsForTransferAndAssignment(GTPRunData data,MasterProductFile masterLcFile,GenericModel genericModel,String refId,List<ValidationFailureForRestAPI> failures) throws GTPException;
      
    public void validateCustomerInstructions(GTPRunData data,GenericModel genericModel,List<ValidationFailureForRestAPI> failures);
      
    public void validateAssignmentAmount(GTPRunData data,BigDecimal lcAmount,String currencyCode,GenericModel model,String referenceId,List<ValidationFailureForRestAPI> failures) throws GTPException;
      
    public void validateTransfer(GTPRunData data,MasterProductFile masterLcFile,GenericModel genericModel,GenericParameterModel genericParameterModel,String refId,List<ValidationFailureForRestAPI> failures)throws GTPException;
      
    public void validateTransferable(GTPRunData data,MasterProductFile masterLcFile,String refId);
      
    public void validateExpiryDate(GTPRunData data,MasterProductFile masterLcFile,GenericModel genericModel,List<ValidationFailureForRestAPI> failures) throws GTPException ;
    
    /**
     * Takes the run data as its last parameter, as most operations here do, but names it
     * gtpRunData.
     */
    public void validateProvisionalConfiguration(String productCode,String bank_abbv_name,String subProductCode,String transactionTypeCode, List<ValidationFailureForRestAPI> failures,GTPRunData gtpRunData) throws GTPException;

    public void validatePojoFields(String productCode, String subProductCode, String type, JSONObject jsonObject, GenericParameterModel genericParameterModel, GTPRunData data) throws JsonProcessingException, ClassNotFoundException;
}
