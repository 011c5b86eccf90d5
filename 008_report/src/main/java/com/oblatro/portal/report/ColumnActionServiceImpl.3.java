package com.oblatro.portal.report;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.field.SimpleField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

/**
 * Builds the per-row action menu for report lists. Which actions appear is driven by boolean flags
 * that URL parameters switch through getFilteredAction, plus product-code lists held as constants
 * here.
 */
public class ColumnActionServiceImpl extends TurbineBaseService implements ColumnActionService
{
/**
    * The default list of products that does not require request settlement.
    *
    */

   private static final String [] PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT =
      {"EC", "FT", "IR", "EL", "SR", "SE"};

   /**
    * The default list of products that does not allow correspondence
    *
    */

   private static final String [] PRODUCTS_NOT_REQUIRED_CORRESPONDENCE =
      {"FT", "SE"};   

   /**
    * The default list of products which are elgible for amend action button reference
    */
   private static final String [] PRODUCTS_REQUIRED_AMEND_ACTION =
      {"LC", "SI", "BG", "EC"};

/**
    * The default list of products which are elgible for amend release action
    */
   
   private static final String [] PRODUCTS_REQUIRED_AMEND_RELEASE_ACTION =
      {"SI"};

   /**
    * The default list of products which are elgible for cancel action
    */
   
   private static final String [] PRODUCTS_REQUIRED_CANCEL_ACTION =
      {"BG", "LC"};


   /**
    * Returns the actions in the order they are added, which is the order the blocks below run.
    * Several flags can be on at once, and nothing removes duplicates, so the same action (for
    * example view or detail) can appear more than once.
    */
   @Override
   public List createMasterActions(Record record, ListDef listDef, Map candidateURLParameters, String screenName, String actionName , String actionValue) throws GTPException
   {
      final List actions = new ArrayList();
      listDef.getRunData().getUser();


      String filterParameter = null;
      // to have a initial  default filter values for action menu items

      Map<String,Boolean> filterActionsMap = new HashMap<String,Boolean>();
      // There are two flag maps with opposite meanings. In filterActionsMapListdef, TRUE adds an
      // action group. In filterActionsMap, TRUE suppresses a default action (DETAILS, HISTORY,
      // OPEN_BOOK, USER_DELETE). Every flag read below is seeded FALSE here, because the reads
      // unbox the Boolean and a missing key would throw NullPointerException.
      Map<String,Boolean> filterActionsMapListdef = new HashMap<String,Boolean>();
      filterActionsMapListdef.put("AMC", Boolean.FALSE);
      filterActionsMapListdef.put("RIVR", Boolean.FALSE);
      filterActionsMapListdef.put("RD", Boolean.FALSE);
      filterActionsMapListdef.put("DD", Boolean.FALSE);
      filterActionsMapListdef.put("BILL_VIEW", Boolean.FALSE);
      filterActionsMapListdef.put("DOC_EDIT", Boolean.FALSE);
      filterActionsMapListdef.put("TAMR", Boolean.FALSE);
      filterActionsMapListdef.put("TAM", Boolean.FALSE);
      filterActionsMapListdef.put("MC", Boolean.FALSE);
      filterActionsMapListdef.put("TERMINATE", Boolean.FALSE);
      filterActionsMapListdef.put("VDC", Boolean.FALSE);
      filterActionsMap.put("DETAILS", Boolean.FALSE);
      filterActionsMap.put("HISTORY", Boolean.FALSE);
      filterActionsMap.put("USER_DELETE", Boolean.FALSE);
      filterActionsMap.put("OPEN_BOOK", Boolean.FALSE);
      filterActionsMap.put("VEAR", Boolean.FALSE);
      filterActionsMap.put("STMTD", Boolean.FALSE);
      filterActionsMap.put("VDR", Boolean.FALSE);
      filterActionsMap.put("LN_VEAR", Boolean.FALSE);
      filterActionsMapListdef.put("BLFP_VEAR", Boolean.FALSE);
      filterActionsMapListdef.put("BLFP_VDR", Boolean.FALSE);
      filterActionsMapListdef.put("RMC", Boolean.FALSE);
      filterActionsMapListdef.put("USER_AUDIT", Boolean.FALSE);
      filterActionsMapListdef.put("VD", Boolean.FALSE);
      filterActionsMapListdef.put("CFE", Boolean.FALSE);
      // This filter and ACTION_FILTER_CFE read the parameter's column. All the other filters read
      // its value.
      if (candidateURLParameters.containsKey("ACTION_FILTER_VD"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_VD");
         if (par.getColumn() != null)
         {
        
            filterParameter = par.getColumn();
            // The returned map replaces the current one, so each filter applies on top of the
            // flags set by the filters before it.
            filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);
         }
      }
      // Runs before any flag-driven block, so whatever handleActionsList adds comes first in the
      // returned list. The match on ACTIONS_LIST ignores case.
      if (StringUtils.isNotBlank(actionName)
          && actionName.equalsIgnoreCase("ACTIONS_LIST"))
      {
         handleActionsList(record, listDef, candidateURLParameters, actions,
               actionValue);
      }
     

       
      if (candidateURLParameters.containsKey("ACTION_FILTER"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER");
         if (par.getValue() != null)
         {
            filterParameter = par.getValue();
            // Only this filter touches the suppress-flag map. All the others update the add-flag
            // map.
            filterActionsMap = getFilteredAction(filterParameter, filterActionsMap);
         }
      }    
      if (candidateURLParameters.containsKey("ACTION_FILTER_AMC"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_AMC");
         if (par.getValue() != null)
         {
            filterParameter = par.getValue();
            filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);
         }
      }     
      if (candidateURLParameters.containsKey("ACTION_FILTER_VDC"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_VDC");
         if (par.getValue() != null)
         {
            filterParameter = par.getValue();
            filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);        
         }
      }
      if (candidateURLParameters.containsKey("ACTION_USER_AUDIT"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_USER_AUDIT");
         if (par.getValue() != null)
         {
            filterParameter = par.getValue();
            filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);        
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_RIVR"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_RIVR");
         if (par.getValue() != null)
         {
              filterParameter = par.getValue();
              filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                        
               
         }
      }   
      if (candidateURLParameters.containsKey("ACTION_TERMINATE"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_TERMINATE");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }   
      if (candidateURLParameters.containsKey("ACTION_FILTER_BLFP"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_BLFP");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }   
      if (candidateURLParameters.containsKey("ACTION_FILTER_BLFP_VDR"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_BLFP_VDR");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_RMC"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_RMC");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_TAM"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_TAM");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_TAMR"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_TAMR");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_RD"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_RD");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_MC"))
      {
         URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_MC");
         if (par.getValue() != null)
         {
          filterParameter = par.getValue();
          filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
               
         }
      }
      if (candidateURLParameters.containsKey("ACTION_FILTER_DD"))
           {
              URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_DD");
              if (par.getValue() != null)
              {
               filterParameter = par.getValue();
               filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
                    
              }
           }
		   
       if (candidateURLParameters.containsKey("BILL_VIEW_ACTION_NAME"))
       {
          URLParameter par = (URLParameter)candidateURLParameters.get("BILL_VIEW_ACTION_NAME");
          if (par.getValue() != null)
          {
             filterParameter = par.getValue();
             filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
                  
          }
       }
       if (candidateURLParameters.containsKey("DOC_EDIT_ACTION_NAME"))
       {
          URLParameter par = (URLParameter)candidateURLParameters.get("DOC_EDIT_ACTION_NAME");
          if (par.getValue() != null)
          {
             filterParameter = par.getValue();
             filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
                  
          }
       }
       
       if (candidateURLParameters.containsKey("ACTION_FILTER_CFE"))
       {
          URLParameter par = (URLParameter)candidateURLParameters.get("ACTION_FILTER_CFE");
          if (par.getColumn() != null)
          {
             filterParameter = par.getColumn();
             filterActionsMapListdef = getFilteredAction(filterParameter, filterActionsMapListdef);                                
                  
          }
       }
       
      // create the list of actions
      Action action = null;
      // View is added before detail.
      if(filterActionsMapListdef.get("VD"))
      {
         action = viewActionName(record, listDef, candidateURLParameters);
         actions.add(action);

        action = detailActionName(record, listDef, candidateURLParameters);
        actions.add(action);
      }
      if(filterActionsMapListdef.get("CFE"))
      {
      action = createFromExistingAction(record, listDef, candidateURLParameters);
      actions.add(action);
      }
      
      
      if(filterActionsMapListdef.get("TERMINATE"))
      {
         action = terminateActionName(record, listDef, candidateURLParameters);
         actions.add(action);
      }
      // Adds view, then cash detail, then cash copy-from, in that order.
      if(filterActionsMapListdef.get("VDC"))
      {
        action = viewActionName(record, listDef, candidateURLParameters);
        actions.add(action);
        action = cashDetailActionName(record, listDef, candidateURLParameters);
        actions.add(action);
        action = cashCopyFromActionName(record, listDef, candidateURLParameters);
        actions.add(action);
      }
 

      if(filterActionsMapListdef.get("USER_AUDIT"))
      {
         action = userAuditActionName(record, listDef, candidateURLParameters);
         actions.add(action);
      }
        // Amend is offered only for LC, SI, BG and EC. Amend release is offered only for SI.
        // Request settlement is offered only for products outside the no-settlement list, and only
        // when isamountAvailable reports an amount. All three also need checkTransactionProdStat
        // to return true. Detail is added whatever the product.
        if(filterActionsMapListdef.get("AMC"))
        {   
        boolean isAmtAvailable = false;
            if (candidateURLParameters.containsKey("PRODUCT_CODE"))
            {
           
               final URLParameter par = (URLParameter)candidateURLParameters.get("PRODUCT_CODE");
         
               if (par.getColumn() != null)
               {  
                   final SimpleField productCodeFieldValue = record.get(listDef
                         .getColumn(par.getColumn()));
                   // The product code is read from the record column named by the PRODUCT_CODE
                   // parameter. The parameter's own value is not used.
                   if (Arrays.asList(PRODUCTS_REQUIRED_AMEND_ACTION).contains(productCodeFieldValue.toString())&& checkTransactionProdStat(record)){
                     action = amendActionName(record, listDef, candidateURLParameters);
                     actions.add(action);
                   }
                   action = detailActionName(record, listDef, candidateURLParameters);
                   actions.add(action);
                   if (Arrays.asList(PRODUCTS_REQUIRED_AMEND_RELEASE_ACTION).contains(productCodeFieldValue.toString())&& checkTransactionProdStat(record))
                   {    
                     action = amendReleaseActionName(record, listDef, candidateURLParameters);
                     actions.add(action);             
                   }
                  if (!Arrays.asList(PRODUCTS_NOT_REQUIRED_REQUEST_SETTLEMENT).contains(productCodeFieldValue.toString())&& checkTransactionProdStat(record))
                  {
                     
                     isAmtAvailable = isamountAvailable(record);
                     if (isAmtAvailable)
                     {
                        action = requestSettlementActionName(record, listDef, candidateURLParameters);
                        actions.add(action);             
                     }
                     
                  }
               }
            }
              

                         // Correspondence and cancel eligibility are decided here from the product
                         // code alone, without the prod_stat check that gates amend and settlement
                         // above. Correspondence is skipped only for FT and SE. Cancel is offered
                         // only for BG and LC.
                         final URLParameter par = (URLParameter)candidateURLParameters.get("PRODUCT_CODE");
         
                         if (par.getColumn() != null)
                         {  
                             final SimpleField productCodeFieldValue = record.get(listDef
                                   .getColumn(par.getColumn()));
                            if (!Arrays.asList(PRODUCTS_NOT_REQUIRED_CORRESPONDENCE).contains(productCodeFieldValue.toString()))
                            {
                               action = correspondenceActionName(record, listDef, candidateURLParameters);
                               actions.add(action);             
                            }
                             if (Arrays.asList(PRODUCTS_REQUIRED_CANCEL_ACTION).contains(productCodeFieldValue.toString())){
                                action = cancelActionName(record, listDef, candidateURLParameters);
                                actions.add(action);
                              } 
                         }
                  // Every group that ends with view, entity and reference follows the same rule.
                  // Entity and reference are added only when their name is non-blank and is not
                  // the literal "action" (case ignored), which marks an unset name.
                  action = viewActionName(record, listDef, candidateURLParameters);
                  actions.add(action); 
                  action = setEntityActionName(record, listDef, candidateURLParameters);
                  //check if the entity action name is empty
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
                  action = setReferenceActionName(record, listDef, candidateURLParameters);
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
        }
        if (filterActionsMapListdef.get("RMC"))
        {     
                  action = detailActionName(record, listDef, candidateURLParameters);
                  actions.add(action);
                  // Repayment needs fin_liab_amt to be present, non-empty and not exactly the
                  // string "0". The check compares text, so "0.00" still passes and the action is
                  // offered.
                  if (record
                        .getColumnValue("fin_liab_amt") != null
                        && (StringUtils.isNotEmpty(record
                              .getColumnValue("fin_liab_amt").toString()) && 
                              !"0".equals(record
                                    .getColumnValue("fin_liab_amt").toString()))){
                  action = repaymentActionName(record, listDef, candidateURLParameters);
                  actions.add(action);
                  }
                  action = correspondenceActionName(record, listDef, candidateURLParameters);
                  actions.add(action);
                  action = viewActionName(record, listDef, candidateURLParameters);
                  actions.add(action); 
                  action = setEntityActionName(record, listDef, candidateURLParameters);
                  //check if the entity action name is empty
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
                  action = setReferenceActionName(record, listDef, candidateURLParameters);
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
       }
          
      // Adds rollover, loan increase, view, loan payment and detail, in that order, then the
      // guarded entity and reference actions.
      if (filterActionsMapListdef.get("RIVR"))
      {  
          action = getRolloverAction(record, listDef, candidateURLParameters);
        actions.add(action);
        action = getLoanIncreaseAction(record, listDef, candidateURLParameters);
         actions.add(action);
        action = viewActionName(record, listDef, candidateURLParameters);
        actions.add(action);
        action = getLoanPaymentAction(record, listDef, candidateURLParameters);
        actions.add(action);
         action = detailActionName(record, listDef, candidateURLParameters);
        actions.add(action);
        action = setEntityActionName(record, listDef, candidateURLParameters);
        //check if the entity action name is empty
        if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
        {   
           actions.add(action);
        }      
        action = setReferenceActionName(record, listDef, candidateURLParameters);
        if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
        {
           actions.add(action);
        }  
      }
      
      
      if(filterActionsMapListdef.get("DD"))
      {
          // Only the drawdown action receives screenName.
          action = getDrawdownAction(record, listDef, candidateURLParameters, screenName);
          actions.add(action);
        action = getFacilityDetailsAction(record, listDef, candidateURLParameters);
        actions.add(action);
      }
      
      if(filterActionsMapListdef.get("BILL_VIEW"))
      {
    	  action = billViewActionName(record, listDef, candidateURLParameters);
          actions.add(action);
      }
      
      if(filterActionsMapListdef.get("DOC_EDIT"))
      {
    	  action = docEditActionName(record, listDef, candidateURLParameters);
          actions.add(action);
      }
      
      if (filterActionsMapListdef.get("MC"))
      {     
          action = detailActionName(record, listDef, candidateURLParameters);
          actions.add(action); 
                  action = correspondenceActionName(record, listDef, candidateURLParameters);
                  actions.add(action);
                                  
                  action = viewActionName(record, listDef, candidateURLParameters);
                  actions.add(action); 
                  action = setEntityActionName(record, listDef, candidateURLParameters);
                  //check if the entity action name is empty
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {   
                  actions.add(action);
                  }
                  action = setReferenceActionName(record, listDef, candidateURLParameters);
                  if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
                  {
                  actions.add(action);
                  }
       } 
        
       // A transaction status code of "04" adds respond, and "01" adds edit. Any other code,
       // including blank, adds neither. Detail is always added.
       if (filterActionsMapListdef.get("RD"))
          {   
            String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, candidateURLParameters);
               
            if (StringUtils.isNotBlank(tnxStatCode) && "04".equalsIgnoreCase(tnxStatCode))
            {
               action = respondActionName(record, listDef, candidateURLParameters);
               actions.add(action);
                           
               
            }
            else if (StringUtils.isNotBlank(tnxStatCode) && "01".equalsIgnoreCase(tnxStatCode))
            {
               action = editActionName(record, listDef, candidateURLParameters);
               actions.add(action);
            }
             action = detailActionName(record, listDef, candidateURLParameters);
             actions.add(action);
          }
       
      // Same as TAM below, plus remittance after assignment.
      if (filterActionsMapListdef.get("TAMR"))
      {   
            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = transferActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = assignmentActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = remittanceActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = correspondenceActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = setEntityActionName(record, listDef, candidateURLParameters);
            //check if the entity action name is empty
            if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
            {   
               actions.add(action);
            }      
            action = setReferenceActionName(record, listDef, candidateURLParameters);
            if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
            {
               actions.add(action);
            }  

      }
      if (filterActionsMapListdef.get("TAM"))
      {   
            action = detailActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = transferActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = assignmentActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = correspondenceActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = viewActionName(record, listDef, candidateURLParameters);
            actions.add(action);
            action = setEntityActionName(record, listDef, candidateURLParameters);
            //check if the entity action name is empty
            if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
            {   
               actions.add(action);
            } 
            action = setReferenceActionName(record, listDef, candidateURLParameters);
            if ((StringUtils.isNotBlank(action.getName())) && (!action.getName().equalsIgnoreCase("action")))
            {
               actions.add(action);
            }  
      }
      // Same actions as the VD group, view then detail.
      if (filterActionsMapListdef.get("BLFP_VEAR"))
      {   
          action = viewActionName(record, listDef, candidateURLParameters);
         actions.add(action);
         action = detailActionName(record, listDef, candidateURLParameters);
         actions.add(action);         
      }
      
      // Same as BLFP_VEAR plus delete.
      if (filterActionsMapListdef.get("BLFP_VDR"))
      {   
          action = viewActionName(record, listDef, candidateURLParameters);
         actions.add(action);
         action = detailActionName(record, listDef, candidateURLParameters);
         actions.add(action);         
         action = deleteActionName(record, listDef, candidateURLParameters);
         actions.add(action); 
      }
      
      // For the JSON structure viewer, the reporting, history, open-book and delete actions are
      // all skipped. The actions already collected above are still kept, and the three-dots data
      // still runs.
      if (!("ViewerJSONStructure".equalsIgnoreCase(listDef.getViewerType()))){
      // Create a record action for VIEW  
      action = masterReportingAction(record, listDef, candidateURLParameters,
            screenName);
      // Each master action is built first and then added only if its suppress flag is still FALSE.
      if (!filterActionsMap.get("DETAILS")) 
      {
       actions.add(action);
      }
      
      action = masterHistoryAction(record, listDef, candidateURLParameters, screenName);
      
      if (!filterActionsMap.get("HISTORY")) 
      {
       actions.add(action);
      }
      
      // Both spellings of the marker value are accepted for the Open Book link.
      final String candidateName = record.get(Column.MARKER_COLUMN).toString();
      // Create a record action to link to the Open Book function
     
      if ("license_master".equals(candidateName)
                  || "LicenseMaster".equals(candidateName))
      {  
        action = masterLicenseLinkAction(record, listDef, candidateURLParameters,
                                        screenName);
                  
                     
         if (!filterActionsMap.get("OPEN_BOOK")) 
         {
          actions.add(action);
         }
      }
      if (candidateURLParameters.containsKey("OPTION_CODE"))
      {   
         final URLParameter par = (URLParameter)candidateURLParameters.get("OPTION_CODE");
         // Delete is offered only when the parameter carries a binding code and that code resolves
         // to "FULL_DELETE".
         if ((par.getBindingCode() != null) 
               && ("FULL_DELETE".equals(BindingCodesResourceProvider
                     .getBindingCodeResource(par.getBindingCode()))))
         {
            action = masterDeleteAction(record, listDef, candidateURLParameters,
               screenName);
            
            if (!filterActionsMap.get("USER_DELETE") ) 
            {
             actions.add(action);
            }
         }
      }
      
     
      
      }
      // Runs on every path with the final action list, after all additions.
      getThreeDotsData(listDef, actions);
      return actions;
   }
   
   /**
    * Returns true for every product status except "06". For "06" the result is the
    * DefaultResourceProvider.ALLOW_ACTIONS_CANCELLED setting. The record must carry a
    * prod_stat_code value, because toString() is called on it directly.
    */
   public boolean checkTransactionProdStat(Record record)
   {
         if ("06".equals(record.getColumnValue("prod_stat_code").toString()))
         {
               return DefaultResourceProvider.ALLOW_ACTIONS_CANCELLED;
         }
         else
         {
               return true;
         }      
   }
}
