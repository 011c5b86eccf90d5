package com.oblatro.portal.report;

import bsh.EvalError;
import bsh.Interpreter;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.UXUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This service computes the list actions available for {@link Record} instances
 */
public class ColumnActionServiceImpl extends TurbineBaseService implements
		ColumnActionService {

	/**
	 * This logger records only script-evaluation and Angular-check failures. Those failures are
	 * swallowed so the row still gets its action.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ColumnActionServiceImpl.class);
	
	/**
	 * Check for Amend Release action
	 * 
	 * @return - action to be displayed
	 * @throws GTPException
	 */
	public Action amendReleaseActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException {
		// This empty Action is returned unchanged when the status or amount test fails, which is
		// how a row ends up without the button.
		Action action = new Action();

	    String prodStatCode = retrieveProductStatCodeField(record, listDef,
				candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    // This is evaluated for every row before the status test, so its cost and any GTPException
	    // apply even when the status already rules the action out.
	    boolean amountAvailable = isAmtAvailableForAmendRelease(record);
	    // A blank status code never shows the action. Code "34" is excluded here on top of the
	    // exclusion list used by correspondence.
	    if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
	        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode) && 
	        !"98".equalsIgnoreCase(prodStatCode) && !"78".equalsIgnoreCase(prodStatCode) && 
	        !"79".equalsIgnoreCase(prodStatCode) && !"34".equalsIgnoreCase(prodStatCode) && amountAvailable)  {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "AMEND_RELEASE");
	    }
	    return action;
	}
	
	/**
	 * Check for Message action
	 * 
	 * @return - action to be displayed
	 */
	public Action messageActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef,
				candidateURLParameters);
		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
	    if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
	        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "MESSAGE");
	    }
	    return action;
	}
	
	/** 
	 * Check for Correspondence action
	 * 
	 * @return - action to display
	 */
	public Action correspondenceActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
				candidateURLParameters);
		
		List permissionsArray = new ArrayList();
        permissionsArray.add("_save");
		
        if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
		        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode) && 
		        !"98".equalsIgnoreCase(prodStatCode) && !"78".equalsIgnoreCase(prodStatCode) && 
		        !"79".equalsIgnoreCase(prodStatCode)) {
		      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "CORRESPONDENCE");
		    }
	    return action;
	}
	
	/**
	 * Check for Remittance action
	 * 
	 * @return - the action to display
	 */
	public Action remittanceActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
				candidateURLParameters);
		
		boolean isAmtAvailable = isAmtAvailableForRemittanceLetterCreation(record);
		  // A missing lc_type becomes "", which never equals "01", so rows without it never get
		  // the remittance action.
		  String lcType = record.getColumnValue("lc_type") != null ? 
				  record.getColumnValue("lc_type").toString() : "";
		  
		  boolean isLCtypeStandard = "01".equalsIgnoreCase(lcType);
		  
		  List permissionsArray = new ArrayList();
		  permissionsArray.add("_save");
		  // Only status "10" is excluded here. The amount and standard-type conditions decide the
		  // rest.
		  if (isAmtAvailable && isLCtypeStandard && 
		    StringUtils.isNotBlank(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode)) {
		    action = setAction(record, listDef, candidateURLParameters, permissionsArray, "REMITTANCE_LETTER");
		  }
		  return action;
	}

	
	/**
	 *
	 * Check Record for Repayment Action
	 *
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 */
	public Action repaymentActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException{
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
				candidateURLParameters);
		
		List permissionsArray = new ArrayList();
        permissionsArray.add("_save");
		
        if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
		        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode)) {
        	
        	// The ref_id and fin_liab_amt columns are read only after the status check passes, but
        	// from then on both must be present on the row.
        	String refId = record.getColumnValue("ref_id").toString();
        	
        	// The liability amount goes through a double first, so "1500.50" becomes 1500.5. A
        	// missing or non-numeric value throws here instead of hiding the action.
        	BigDecimal liabAmt = BigDecimal.valueOf(Double.parseDouble(
        			record.getColumnValue("fin_liab_amt").toString()));
        	
        	String productCode = retrieveProductCodeField(record, listDef,
    				candidateURLParameters);
        	
        	// The action name is whatever checkRepaymentRequestStatus returns for this reference,
        	// so the button is not a fixed one.
        	String repaymentActionStatus = Utils.checkRepaymentRequestStatus(liabAmt,refId,productCode);
	        action = setAction(record, listDef, candidateURLParameters, permissionsArray, repaymentActionStatus);
		}
		
		return action;
	}

	/**
	 * Check for RequestSettlement action
	 * 
	 * @return - the action to be shown
	 */
	public Action requestSettlementActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
				candidateURLParameters);
		
		List permissionsArray = new ArrayList();
        permissionsArray.add("_save");
		
        if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
		        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode) && 
		        !"98".equalsIgnoreCase(prodStatCode) && !"78".equalsIgnoreCase(prodStatCode) && 
		        !"79".equalsIgnoreCase(prodStatCode)) {
		      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "REQUESTSETTLEMENT");
		    }
	    return action;
	}
	
	/**
	 * Return the entity action button
	 * 
	 * @return the action, with a null name if the action must not be shown
	 */
	public Action setEntityActionName(Record record, ListDef listDef, Map candidateURLParameters) throws GTPException {
		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		permissionsArray.add("_entity_maintain");
		Action action = setAction(record, listDef, candidateURLParameters, 
				permissionsArray, "SET_ENTITY");
		
		RunData data = listDef.getRunData();
		
		// Precondition: candidateURLParameters holds a PRODUCT_CODE entry. When that entry has no
		// column, the entity check is skipped and the action from setAction is returned with its
		// name intact.
		URLParameter par = (URLParameter) candidateURLParameters
			.get("PRODUCT_CODE");
		if (par.getColumn() != null) {
			SimpleField productCodeField = record.get(listDef
					.getColumn(par.getColumn()));
			SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef, 
					candidateURLParameters, listDef.getRunData());
			
			// The entity count is cached in the request parameters after the first lookup
			if( data.getParameters().getInt("entity_size", -1) == -1){
						
				List<Entity> entityList = 
					((GTPRunData)data).getGtpUser().
					getEntities(productCodeField.toString(), 
							(subProductCodeField != null ? 
									subProductCodeField.toString(): null));
								
				// With zero or one entity there is nothing to choose between, so the button is
				// hidden. The size is then cached as text, so 3 entities are stored as "3".
				if (entityList.size() <= 1)
					action.setName(null);
				Integer entitySize = entityList.size();
				data.getParameters().setString("entity_size", entitySize.toString());
				}
			else if(data.getParameters().getInt("entity_size", -1) <= 1){
				
				action.setName(null);
			}
		}
		return action;
	}
	
	/**
	 * Return the Reference action button
	 * 
	 * @return the action, with a null name if the action must not be shown
	 */
	public Action setReferenceActionName(Record record, ListDef listDef, Map candidateURLParameters) {
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    permissionsArray.add("_reference_maintain");
	    
	    Action action = setAction(record, listDef, candidateURLParameters, permissionsArray, "SET_REFERENCE");
	    // The button is offered only when the list shows cust_ref_id and this row's value is
	    // empty. A row that already has a customer reference hides it.
	    if (listDef.getColumn("cust_ref_id") == null) {
	      action.setName(null);
	    } else {
	      SimpleField custRef = record.get(listDef.getColumn("cust_ref_id"));
	      if (StringUtils.isNotEmpty(custRef.toString())) {
	        action.setName(null);
	      }
	    }
	    return action;
	}
	
	/**
	 * Check for Cancel Action
	 * 
	 * @return - The action, or an empty action if it must not be shown to the user
	 */
	public Action cancelActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
	    String prodStatCode = retrieveProductStatCodeField(record, listDef, 
	        candidateURLParameters);
	    String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, 
	        candidateURLParameters);
	    
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    
	    // Cancel shows when either check passes. A row with a non-blank transaction status other
	    // than "09" gets it even when its product status is excluded.
	    if (checkProductStatusCode(prodStatCode) || 
	        checkTransactionStatusCode(tnxStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, 
	          "CANCEL");
	    }
		return action;
	}
	
	public Action futureDatedCancelActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
	    
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_postdated_transaction_cancel");
	    
	    // There is no status check, so visibility depends only on the permission handed to
	    // setAction.
	    action = setAction(record, listDef, candidateURLParameters, permissionsArray, 
	          "FUTURECANCEL");
	    
		return action;
	}
	
	public Action beneficiaryCancelActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		
		String tnxStatCode = retrieveTransactionStatusCodeField(record, listDef, 
	        candidateURLParameters);
	    
	    List permissionsArray = new ArrayList();
	    // This cancel uses a beneficiary permission instead of "_save" and checks only the
	    // transaction status.
	    permissionsArray.add("modify_customer_beneficiary_mc");
	    
	    if (checkTransactionStatusCode(tnxStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, 
	          permissionsArray, "CANCEL");
	    }
	    return action;
	}
	
	/**
	 * @param prodStatCode
	 * @return true if the product status code allows a cancellation
	 */
	private boolean checkProductStatusCode(String prodStatCode) {
		boolean isValid = false;
		// This uses the exclusions shared with correspondence and request settlement, plus "06"
		// and "81".
		if ((StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
		        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode) && 
		        !"98".equalsIgnoreCase(prodStatCode) && !"78".equalsIgnoreCase(prodStatCode) && 
		        !"79".equalsIgnoreCase(prodStatCode) && !"06".equalsIgnoreCase(prodStatCode) && 
		        !"81".equalsIgnoreCase(prodStatCode) ) ) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * @param tnxStatCode
	 * @return true if the transaction status code allows a cancellation
	 */
	private boolean checkTransactionStatusCode(String tnxStatCode) {
		boolean isValid = false;
		// A blank code or "09" refuses cancellation. Any other value allows it.
		if (StringUtils.isNotBlank(tnxStatCode) && !"09".equalsIgnoreCase(tnxStatCode)) {
		      isValid = true;
		    }
		return isValid;
	}

	
	/**
	 * Check for CopyFrom action
	 * 
	 * @return - the action object to display
	 */
	public Action copyFromActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();

		String prodStatCode = retrieveProductStatCodeField(record, listDef,
				candidateURLParameters);
		
		List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	      
	    if (StringUtils.isNotBlank(prodStatCode) && !"01".equalsIgnoreCase(prodStatCode) && 
	        !"02".equalsIgnoreCase(prodStatCode) && !"10".equalsIgnoreCase(prodStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "COPY");
	    } 
	    return action;
	}
	
	/**
	 * Check for CopyFrom action for cash
	 * 
	 * @return - the action object to display
	 */
	public Action cashCopyFromActionName(Record record, ListDef listDef, Map candidateURLParameters) {
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    // Unlike copyFromActionName, no product status is checked, so every row gets the copy
	    // action subject to "_save".
	    Action action = setAction(record, listDef, candidateURLParameters, permissionsArray, "COPY");
	    return action;
	}
	
	/**
	 * Compute the terminate action from the given record
	 * 
	 * @param record
	 *            the {@link Record} instance to apply computation on
	 * @param listDef
	 *            the list definition
	 * @param candidateURLParameters
	 *            the current candidates URL parameters
	 * @return the terminate action
	 */
	public Action terminateActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		List permissionsArray = new ArrayList();
		permissionsArray.add("_recurringpayment_terminate");
		// There is no status check, so visibility depends only on the recurring-payment terminate
		// permission.
		action = setAction(record, listDef, candidateURLParameters, permissionsArray, "TERMINATE");
		return action;
	}
	
	/**
	 * Compute the recurring view action from the given record
	 * 
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 */
	public Action recurringViewActionName(Record record, ListDef listDef, Map candidateURLParameters){
		Action action = new Action();
	    String prodStatCode = retrieveProductStatCodeField(record, listDef, 
	        candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_access");
	    // Any non-blank product status offers the view, whatever its value.
	    if (StringUtils.isNotBlank(prodStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "VIEW");
	    }
	    return action;
	}
	
	/**
	 * Check for detail action
	 * 
	 * @return - the action object to display
	 */
	public Action recurringDetailActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
		        candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_access");
	    // Any non-blank product status offers the detail action, whatever its value.
	    if (StringUtils.isNotBlank(prodStatCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "DETAIL");
	    }
		return action;
	}
	
	/**
	 * Check for response action
	 * 
	 * @return - the action object to display
	 */
	public Action respondActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		String actionReqCode = retriveActionReqCodeField(record, listDef, 
		        candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    permissionsArray.add("_save");
	    // Respond shows whenever the row carries a non-blank action-required code, whatever that
	    // code is.
	    if (StringUtils.isNotBlank(actionReqCode)) {
	      action = setAction(record, listDef, candidateURLParameters, permissionsArray, "RESPOND");
	    } 
	  return action;
	}
	
	/**
	 * Check for Discrepant action
	 * 
	 * @return - the action object to display
	 */
	public Action discrepantActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		String prodStatCode = retrieveProductStatCodeField(record, listDef, 
		        candidateURLParameters);
	    List permissionsArray = new ArrayList();
	    
	    permissionsArray.add("_save");
	    
	    // Only status "12" offers the discrepant action.
	    if (StringUtils.isNotBlank(prodStatCode) && "12".equalsIgnoreCase(prodStatCode)) {
	        action = setAction(record, listDef, candidateURLParameters, permissionsArray, "DISCREPANT");
	    } 
	    return action;
	}
	
	
	/**
	 * Returns an action for deleting master record(product and referenceid) from database
	 * 
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 * @param screenName
	 * @return Action
	 */
	public Action masterDeleteAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName){

		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		URLParameter par=null;
		decodedURLParameters.put("SCREEN", screenName);

		// Only parameters bound to a column reach the URL. A REFERENCE_ID or PRODUCT_CODE entry
		// without a column is dropped without notice.
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			par = (URLParameter) candidateURLParameters
					.get("REFERENCE_ID");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}

		}
		
		// These two are set after the column values, so they are always the same for every row.
		decodedURLParameters.put("option", "FULL_DELETE");
		decodedURLParameters.put("operation", "LIST_INQUIRY");
		
		action.setParameters(decodedURLParameters);

		action.image = "TRASH";
		action.alt = "ACTION_USER_DELETE";

		return action;
	}
	
	
	/**
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 * @param screenName
	 */
	public Action masterLicenseLinkAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters
					.get("REFERENCE_ID");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters
					.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters
					.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}
		// Only the presence of OPTION_CODE matters here. The option value is fixed whatever the
		// parameter holds.
		if(candidateURLParameters.containsKey("OPTION_CODE")){
			decodedURLParameters.put("option", "LS_LINKED_PRODUCTS");
		}
		action.setParameters(decodedURLParameters);

		action.image = "PIC_LIST";
		action.alt = "ALT_LS_LINKED_TNX";
		
		return action;
	}
	
	/**
	 * This function will return the history button for a given list item
	 * 
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 * @param screenName
	 */
	public Action masterHistoryAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName){

		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		// Precondition: the list defines product_code and sub_product_code columns. Both are read
		// for every row, whether or not the Angular check later uses them.
		String productCode = record.get(listDef.getColumn("product_code")).toString();
		String subProductCode = record.get(listDef.getColumn("sub_product_code")).toString();
		Integer companyId = GTPSecurityCheck.getCompany_id(listDef.getRunData());
		
		URLParameter par=null;
		decodedURLParameters.put("SCREEN", screenName);
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			par = (URLParameter) candidateURLParameters
					.get("REFERENCE_ID");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			} else if (par.getScript() != null) {
				// Evaluate the parameter script against the current row
				Interpreter intp = new Interpreter();
				// The row is exposed to the script as "row". If evaluation fails, the error is
				// logged and productcode is left out of the URL.
				try{
					intp.set("row", record);
					decodedURLParameters.put("productcode", intp.eval (par.getScript()).toString());
				}catch(EvalError e){
					LOG.error("Error while evaluating the URL Parameter Script : "+par.getScript());
				}
			}
		}
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("CHILD_PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("CHILD_PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("childproductcode", field.toString());
			}
		}
		// Only the presence of PAYMENT_INQUIRY is checked, not its value. It switches both option
		// and operation together.
		if (candidateURLParameters.containsKey("PAYMENT_INQUIRY")) {
			decodedURLParameters.put("option", "PAYMENTHISTORY");
			decodedURLParameters.put("operation", "LIST_PAYMENT");
		} else {
			decodedURLParameters.put("option", "HISTORY");
			decodedURLParameters.put("operation", "LIST_INQUIRY");
		}

		try {
			// This runs after the SUB_PRODUCT_CODE block so that, for Angular products, it
			// overwrites subproductcode with the row's sub_product_code value. A null company id
			// skips the check. A failed check is logged and keeps the earlier value.
			if (companyId != null && UXUtils.isAngularProductUrl(productCode, subProductCode, companyId)
					&& candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
				decodedURLParameters.put("subproductcode", subProductCode);
			}
		} catch (GTPException e) {
			LOG.error("Error while checking for angular products ", e);
		}
		action.setParameters(decodedURLParameters);

		action.image = "HISTORY";
		action.alt = "ALT_HISTORY_TNX";
		
		return action;

	}
	
	/**
	 * This function will return the reporting button for a given list item
	 * 
	 * @param record
	 * @param listDef
	 * @param candidateURLParameters
	 * @param screenName
	 */
	public Action masterReportingAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName){

		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		URLParameter par=null;
		decodedURLParameters.put("SCREEN", screenName);
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			par = (URLParameter) candidateURLParameters
					.get("REFERENCE_ID");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
		
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			} else if (par.getScript() != null) {
				// Evaluate the parameter script against the current row
				Interpreter intp = new Interpreter();
				// As in the history action, a failed script is logged and productcode is left out
				// of the URL.
				try{
					intp.set("row", record);
					decodedURLParameters.put("productcode", intp.eval (par.getScript()).toString());
				}catch(EvalError e){
					LOG.error("Error while evaluating the URL Parameter Script : "+par.getScript());
				}
			}
		}
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null) {
				SimpleField field = record.get(listDef
						.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("OPTION_CODE")) {
			par = (URLParameter) candidateURLParameters
					.get("OPTION_CODE");
			// When OPTION_CODE is present but has no binding code, no option is set at all.
			// DETAILS is the default only when OPTION_CODE is absent.
			if (par.getBindingCode() != null) {
				String option = par.getBindingCode();
				decodedURLParameters.put("option", BindingCodesResourceProvider.getBindingCodeResource(option));
			}
		} else {
			decodedURLParameters.put("option", "DETAILS");
		}
		action.setParameters(decodedURLParameters);

		action.image = "DETAILS";
		action.alt = "ALT_DETAILS_TNX";
		
		return action;

	}

	
}
