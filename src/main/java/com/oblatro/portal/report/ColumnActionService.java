package com.oblatro.portal.report;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

import org.apache.turbine.services.Service;

/**
 * Column action service.
 * 
 * Builds the actions displayed in a list column for a record.
 */
public interface ColumnActionService extends Service
{
    /**
     * Creates the template actions of a record.
     * 
     * @param record
     * @param listDef
     * @param colMap
     * @param loaderName
     * @param templateName
     * @param tableCode
     * @return the actions
     */
    public List createTemplateActions(Record record, ListDef listDef, Map colMap,
            String loaderName, String templateName, String tableCode);

    /**
     * Creates the master actions of a record.
     * 
     * @param record
     * @param listDef
     * @param colMap
     * @param loaderName
     * @param templateName
     * @param tableCode
     * @return the actions
     * @throws GTPException
     */
    public List createMasterActions(Record record, ListDef listDef, Map colMap, String loaderName,
            String templateName, String tableCode) throws GTPException;

    /**
     * Creates the transaction actions of a record.
     * 
     * @param record
     * @param listDef
     * @param colMap
     * @param loaderName
     * @param templateName
     * @param tableCode
     * @return the actions
     * @throws GTPException
     */
    public List createTransactionActions(Record record, ListDef listDef, Map colMap,
            String loaderName, String templateName, String tableCode) throws GTPException;

    /**
     * Creates the generic actions of a record.
     * 
     * @param record
     * @param listDef
     * @param colMap
     * @param loaderName
     * @param templateName
     * @param tableCode
     * @return the actions
     * @throws GTPException
     * @throws NumberFormatException
     */
    public List createGenericAction(Record record, ListDef listDef, Map colMap, String loaderName,
            String templateName, String tableCode) throws GTPException, NumberFormatException;

    /**
     * Creates the beneficiary actions of a record.
     * 
     * @param record
     * @param listDef
     * @param colMap
     * @param loaderName
     * @param templateName
     * @param tableCode
     * @return the actions
     * @throws GTPException
     */
    public List createBeneficiaryAction(Record record, ListDef listDef, Map colMap,
            String loaderName, String templateName, String tableCode) throws GTPException;

    /** The single actions of a record, as the implementation overrides them. */
    public Action getRolloverAction(Record record, ListDef listDef, Map candidateURLParameters);
    public Action getDrawdownAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName);
    public Action getLoanPaymentAction(Record record, ListDef listDef, Map candidateURLParameters);
    public Action getLoanIncreaseAction(Record record, ListDef listDef, Map candidateURLParameters);
    public Action editActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action beneficiaryEditActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action beneficiaryUpdateActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action beneficiaryDeleteActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action discardActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action beneficiaryDiscardActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action downloadActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action beneficiaryViewActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action docEditActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action approveActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action cashApproveActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action rejectDeleteActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action beneficiaryApproveActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action returnActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action beneficiaryReturnActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action beneficiaryDetailActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action getFacilityDetailsAction(Record record, ListDef listDef, Map candidateURLParameters);
    public Action futureDatedCancelActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action terminateActionName(Record record, ListDef listDef, Map candidateURLParameters);
    public Action amendActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException;
}
