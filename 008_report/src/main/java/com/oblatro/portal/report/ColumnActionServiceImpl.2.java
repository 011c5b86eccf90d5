package com.oblatro.portal.report;
import com.oblatro.portal.common.tracer.GTPException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.turbine.services.TurbineBaseService;

/**
 * Turbine service that builds the per-record action list for the beneficiary listing.
 */
public class ColumnActionServiceImpl extends TurbineBaseService implements
  ColumnActionService
{

    /**
     * Builds the list of actions for a record of the Beneficiaries listing,
     * according to the action filters found in the URL parameters.
     * 
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @param screenName
     * @param actionName
     * @param actionValue
     * @return the list of actions
     * @throws GTPException
     */
    @Override
    @SuppressWarnings("unchecked")
    public List createBeneficiaryAction(Record record, ListDef listDef,
      Map candidateURLParameters, String screenName,
      String actionName, String actionValue) throws GTPException
    {

        List actions = new ArrayList();
        listDef.getRunData().getUser();
        
        Map<String, Boolean> filterActionsMap = new HashMap<String, Boolean>();
        Map<String, Boolean> filterActionsMapListdef = new HashMap<String, Boolean>();
        // These four keys are seeded with false so the later Boolean checks can unbox them;
        // getFilteredAction must keep them present, or those checks throw NullPointerException.
        filterActionsMapListdef.put("USER_AUDIT", false);
        filterActionsMapListdef.put("UD", false);
        filterActionsMapListdef.put("ED", false);
        filterActionsMapListdef.put("CA", false);
        // Kept in a separate map so ACTION_FILTER only affects this key and the four listdef keys
        // only come from their own parameters.
        filterActionsMap.put("VDED", false);
        
        if (candidateURLParameters.containsKey("ACTION_USER_AUDIT"))
        {
        	URLParameter par = (URLParameter) candidateURLParameters
		      .get("ACTION_USER_AUDIT");
        	 if (par.getValue() != null)
             {
        		 // Each filter parameter is applied to the result of the previous one, so these
        		 // four calls build on one another in this order.
        		 filterActionsMapListdef = getFilteredAction(par.getValue(),filterActionsMapListdef);
             }
        }
        if (candidateURLParameters.containsKey("ACTION_FILTER_UPDATE_DELETE"))
        {
        	URLParameter par = (URLParameter) candidateURLParameters
		      .get("ACTION_FILTER_UPDATE_DELETE");
        	 if (par.getValue() != null)
             {
        		 filterActionsMapListdef = getFilteredAction(par.getValue(),filterActionsMapListdef);
             }
        }
        if (candidateURLParameters.containsKey("ACTION_FILTER_ED"))
        {
        	URLParameter par = (URLParameter) candidateURLParameters
		      .get("ACTION_FILTER_ED");
        	 if (par.getValue() != null)
             {
        		 filterActionsMapListdef = getFilteredAction(par.getValue(),filterActionsMapListdef);
             }
        }
        if (candidateURLParameters.containsKey("ACTION_FILTER_BENE_CANCEL"))
        {
        	URLParameter par = (URLParameter) candidateURLParameters
		      .get("ACTION_FILTER_BENE_CANCEL");
        	 if (par.getValue() != null)
             {
        		 filterActionsMapListdef = getFilteredAction(par.getValue(),filterActionsMapListdef);
             }
        }

        // In case there are actions defined as required in the listdef, retrieve
        // them.
        if (candidateURLParameters.containsKey("ACTION_FILTER"))
        {
            URLParameter par = (URLParameter) candidateURLParameters
              .get("ACTION_FILTER");
            if (par.getValue() != null)
            {
            	filterActionsMap = getFilteredAction(par.getValue(),filterActionsMap);
            }
        }
        Action action = null;
        // This checks only that the key is present, not its value. The entry seeded above makes it
        // present unless getFilteredAction returns a map without it.
        if (filterActionsMap.containsKey("VDED"))
        {
            // Actions are added in a fixed order (approve, return, reject, view, detail, then
            // cancel, edit, discard, audit, update, delete), and the returned list keeps that
            // order.
            action = beneficiaryApproveActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
            // for Return
            action = beneficiaryReturnActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
            // for Reject
            action = beneficiaryRejectActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
            // for View
            action = beneficiaryViewActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
            // for detail
            action = beneficiaryDetailActionName(record, listDef,
              candidateURLParameters);
            actions.add(action);
        }

        
        	// Auto-unboxing of the map value; a missing key or null value here throws rather than
        	// counting as false.
        	if (filterActionsMapListdef.get("CA"))
        	{
        		// for Cancel
        		action = beneficiaryCancelActionName(record, listDef,
        				candidateURLParameters);
        		actions.add(action);
        	}
        
        if (filterActionsMapListdef.get("ED"))
        {
        	//  for Edit
        	action = beneficiaryEditActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        	// for Discard
        	action = beneficiaryDiscardActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        }
        if (filterActionsMapListdef.get("USER_AUDIT"))
        {
        	// for User Audit
        	action = userBeneficiaryAuditActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        }

        if (filterActionsMapListdef.get("UD"))
        {
        	//  Update
        	action = beneficiaryUpdateActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        	//  Delete
        	action = beneficiaryDeleteActionName(record, listDef,
        			candidateURLParameters);
        	actions.add(action);
        }


        return actions;
    }
}
