package com.oblatro.portal.report;
import com.oblatro.portal.common.resources.BindingCodesResourceProvider;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.UXUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.field.SimpleField;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implement ColumnActionService
 */
public class ColumnActionServiceImpl extends TurbineBaseService
		implements ColumnActionService {

	/** The log. */
	private static final Logger LOG = LoggerFactory.getLogger(ColumnActionServiceImpl.class);
	
	public Action userAuditActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		final List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		return setAction(record, listDef, candidateURLParameters, permissionsArray, "USER_AUDIT");
	}

	
	public Action  userBeneficiaryAuditActionName(Record record, ListDef listDef, Map candidateURLParameters){
		final List permissionsArray = new ArrayList();

		permissionsArray.add("access_customer_beneficiary_mc");

		return setAction(record, listDef, candidateURLParameters, permissionsArray, "USER_AUDIT");
	}


	/**
	 * Builds the delete link for a row. Each key present with a column copies that row value into
	 * the link. The option and operation values are fixed, whatever the row holds.
	 */
	public Action transactionDeleteAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		
		SimpleField field;
		URLParameter par=null;
		
		// Every column-based lookup in this class calls toString on the record field, so a
		// configured column must exist in the record for the row.
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
				
		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}
		
		decodedURLParameters.put("option","FULL_DELETE");
		
		decodedURLParameters.put("operation","LIST_INQUIRY");

		action.setParameters(decodedURLParameters);
				
		action.image = "TRASH";

		action.alt = "ACTION_USER_DELETE";
		
		return action;
	}

	/**
	 * Builds the sign link. The row must carry product_code and sub_product_code columns: both are
	 * read before any parameter is checked, whether or not the URL uses them.
	 */
	public Action transactionSignAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		SimpleField field;
		SimpleField productCodeParameterfield = record.get(listDef.getColumn("product_code"));
	 	String productCode = productCodeParameterfield.toString();
	 	SimpleField subProductCodeParameterfield = record.get(listDef.getColumn("sub_product_code"));
	 	String subProductCode = subProductCodeParameterfield.toString();
	 	Integer companyId = null;
	 	if(GTPSecurityCheck.getCompany_id(listDef.getRunData()) != null ){
	 		companyId = GTPSecurityCheck.getCompany_id(listDef.getRunData());
	 	}
		if(candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());
			}
		}		
		if (candidateURLParameters.containsKey("TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_TYPE_CODE");
			if (par.getBusinessCode() != null){
				decodedURLParameters.put("tnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode((String) par.getBusinessCode()));
			}
			// Runs after the business code, so a column value replaces the fixed code under
			// tnxtype when both are configured.
			if (par.getColumn() != null){					
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxtype", field.toString());
			}
		}
		
		Map subTnxTypeCodePar = new HashMap();
		SimpleField newCodefield = null;
		if (candidateURLParameters.containsKey("SUB_TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_TRANSACTION_TYPE_CODE");
			if (par.getBusinessCode() != null){
				decodedURLParameters.put("subtnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode((String) par.getBusinessCode()));
				subTnxTypeCodePar.put("subtnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode((String) par.getBusinessCode()));
			}
			// newCodefield is kept for the OPTION_KEY step below. This block must stay before it,
			// or the EL/12 branch never fires.
			if (par.getColumn() != null){					
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subtnxtype", field.toString());
				subTnxTypeCodePar.put("subtnxtype", field.toString());
				String newColumn = par.getColumn();
				newCodefield = (SimpleField) record.get(listDef.getColumn(newColumn));	
			}
		}	
		
		if (candidateURLParameters.containsKey("OPTION_KEY")) {
			SimpleField firstCodefield = null;
			SimpleField secondCodefield = null;
			URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_KEY");
			// OPTION_KEY names two columns joined by a colon, e.g. "X:Y" reads X into the first
			// field and Y into the second. Without a colon no option is set here, and anything
			// after a second colon is ignored.
			if (par.getColumn() != null && par.getColumn().contains(":")){				
				String[] columns = par.getColumn().split(":");
				firstCodefield = (SimpleField) record.get(listDef.getColumn(columns[0]));		
				secondCodefield = (SimpleField) record.get(listDef.getColumn(columns[1]));
				// For EL rows with sub transaction type 12, the option comes from the sub
				// transaction type code. Every other row takes it from the sub product code.
				if("EL".equals(firstCodefield.toString()) && newCodefield != null && "12".equals(newCodefield.toString())){					
					decodedURLParameters.put("option", Utils.getOptionValueForSubTnxTypeCode(firstCodefield.toString(), newCodefield.toString(), "UNSIGNED"));
				}
				else{
					decodedURLParameters.put("option", Utils.getOptionValueForSubProductCode(firstCodefield.toString(), secondCodefield.toString(), "UNSIGNED"));
				}
			}
		}	
		// Runs after OPTION_KEY, so for IN and IP child products BULK or BULK_REPAY replaces any
		// option set there. A null child code matches neither branch and leaves the option as it
		// was.
		if (candidateURLParameters.containsKey("CHILD_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("CHILD_PRODUCT_CODE");
			if (par.getColumn() != null){
				SimpleField childProductCode = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				 if("IN".equals(childProductCode == null? null:childProductCode.toString())){
					SimpleField childSubproductCode = (SimpleField) record.get(listDef.getColumn("sub_product_code"));
					// BULK_REPAY only for the matching repay sub product (INBR here, IPBR for IP).
					// Any other sub product, empty included, gives BULK.
					if(!StringUtils.isEmpty(childSubproductCode.toString()) && "INBR".equals(childSubproductCode.toString())){
						decodedURLParameters.put("option","BULK_REPAY");
					}
					else{
						decodedURLParameters.put("option","BULK");										
					}					
				}
				else if("IP".equals(childProductCode == null? null:childProductCode.toString())){
					SimpleField childSubproductCode = (SimpleField) record.get(listDef.getColumn("sub_product_code"));
					if(!StringUtils.isEmpty(childSubproductCode.toString())&& "IPBR".equals(childSubproductCode.toString())){
						decodedURLParameters.put("option","BULK_REPAY");
					}
					else{
						decodedURLParameters.put("option","BULK");										
					}	
				} 
			}
		}
		
		try {
			// Product and sub product are sent only for rows that pass this check, and only when
			// the URL asks for them. The values come from the fixed product_code and
			// sub_product_code columns, not from the parameters' own columns.
			if(UXUtils.isAngularProductUrlCheck(productCode, subProductCode, companyId)){				
				if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
					decodedURLParameters.put("productcode", productCode);					
				}	
				if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {					
					decodedURLParameters.put("subproductcode", subProductCode);
				}
			}			
		} catch (GTPException e) {
			LOG.error("Erro while checking foor angular products ", e);
		}
		
		decodedURLParameters.put("mode","UNSIGNED");

		action.setParameters(decodedURLParameters);

		action.image = "LOCK";

		action.alt = "ALT_SIGN_TNX";
		
		return action;
	}

	public Action transactionEditAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		SimpleField field;
		
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}		
			
		}
		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){				
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());				
			}
					
		}
		
		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}	
		
		Map subTnxTypeCodePar = new HashMap();
		SimpleField newCodefield = null;
		if (candidateURLParameters.containsKey("SUB_TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_TRANSACTION_TYPE_CODE");
			if (par.getBusinessCode() != null){
				decodedURLParameters.put("subtnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode((String) par.getBusinessCode()));	
				subTnxTypeCodePar.put("subtnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode((String) par.getBusinessCode()));	
			}
			if (par.getColumn() != null){					
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subtnxtype", field.toString());	
				subTnxTypeCodePar.put("subtnxtype", field.toString());	
				String newColumn = par.getColumn();
				newCodefield = (SimpleField) record.get(listDef.getColumn(newColumn));	
			}
		}	
		
		// For EL with sub transaction type 12, the option depends on the sub transaction type code
		if (candidateURLParameters.containsKey("OPTION_KEY")) {
			SimpleField firstCodefield = null;
			SimpleField secondCodefield = null;
			URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_KEY");
			if (par.getColumn() != null && par.getColumn().contains(":")){				
				String[] columns = par.getColumn().split(":");
				firstCodefield = (SimpleField) record.get(listDef.getColumn(columns[0]));		
				secondCodefield = (SimpleField) record.get(listDef.getColumn(columns[1]));
				if("EL".equals(firstCodefield.toString()) && newCodefield != null && "12".equals(newCodefield.toString())){					
					decodedURLParameters.put("option", Utils.getOptionValueForSubTnxTypeCode(firstCodefield.toString(), newCodefield.toString(), "DRAFT"));
				}
				else{
					decodedURLParameters.put("option", Utils.getOptionValueForSubProductCode(firstCodefield.toString(), secondCodefield.toString(), "DRAFT"));
				}
			}
		}	
		
		// As in the sign link, a column value replaces the business code under tnxtype.
		if (candidateURLParameters.containsKey("TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_TYPE_CODE");
			if (par.getBusinessCode() != null){
				decodedURLParameters.put("tnxtype", BusinessCodesResourceProvider.getValueOfBusinessCode((String) par.getBusinessCode()));
			}			
			if (par.getColumn() != null){				
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxtype", field.toString());		
			}	
		}
		
		decodedURLParameters.put("mode", "DRAFT");

		action.setParameters(decodedURLParameters);

		action.image = "EDIT";

		action.alt = "ALT_EDIT_TNX";
		
		return action;
	}


	/**
	 * Builds the details link. Only column-based parameters are copied, except the option, which
	 * may come from a binding code.
	 */
	public Action transactionReportingAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName) {
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		SimpleField field;
		
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}		
		}

		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}		
		
		if (candidateURLParameters.containsKey("TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_TYPE_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxtype", field.toString());
			}	
		}
		
		if (candidateURLParameters.containsKey("SUB_TNX_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_TNX_TYPE_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subtnxtype", field.toString());
			}				
		}
		
		// Both sub transaction keys write subtnxtype. When both are present this one runs last and
		// wins.
		if (candidateURLParameters.containsKey("SUB_TRANSACTION_TYPE_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_TRANSACTION_TYPE_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subtnxtype", field.toString());
			}	
		}
		
		if (candidateURLParameters.containsKey("TRANSACTION_STAT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_STAT_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxstatus", field.toString());	
			}				
		}	
		
		// When OPTION_CODE is configured but has no binding code, no option is sent at all.
		// DETAILS is the default only when the key is absent.
		if (candidateURLParameters.containsKey("OPTION_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("OPTION_CODE");
			if (par.getBindingCode() != null){
				decodedURLParameters.put("option", BindingCodesResourceProvider.getBindingCodeResource((String) par.getBindingCode()));						
			}
		}
		else
			decodedURLParameters.put("option", "DETAILS");

		action.setParameters(decodedURLParameters);

		action.image = "DETAILS";

		action.alt = "ALT_DETAILS_TNX";

		return action;
	}

	@Override
	public List createGenericAction(Record record, ListDef listDef, Map candidateURLParameters, String screenName, String actionName,String actionValue) throws GTPException,
			NumberFormatException {
		List actions = new ArrayList();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		
		SimpleField field;
		
		// The match is case-insensitive. actionValue is used only on this path.
		if (StringUtils.isNotBlank(actionName) && actionName.equalsIgnoreCase("ACTIONS_LIST")){
			handleActionsList(record, listDef, candidateURLParameters, actions, actionValue);
		}
		else
		{
			Iterator  urlParametersIterator= candidateURLParameters.keySet().iterator();
			
			// If two entries resolve to the same technical name, the one the map yields last
			// decides the value.
			while (urlParametersIterator.hasNext()) {
				
				String key = urlParametersIterator.next().toString();
				URLParameter urlParameter = (URLParameter) candidateURLParameters.get(key);
				String parameterName = (String)urlParameter.getName();
				// Falls back to the raw parameter name when no technical resource maps it, so the
				// parameter is never dropped.
				String technicalResourceName = TechnicalResourceProvider.getTechnicalResource(parameterName);
				if (technicalResourceName == null) {
					technicalResourceName = parameterName;
				}
				
				// The three sources are applied in order: binding code, then column, then literal
				// value. A later non-empty source replaces an earlier one, so a literal value wins
				// over a column, and a column wins over a binding code.
				if (urlParameter.getBindingCode() != null 
						&& !"".equals(urlParameter.getBindingCode())) {
					decodedURLParameters.put(technicalResourceName, BindingCodesResourceProvider.getBindingCodeResource((String)urlParameter.getBindingCode()));	
				}
				
				if (urlParameter.getColumn() != null 
						&& !"".equals(urlParameter.getColumn())) {
					field = (SimpleField) record.get(listDef.getColumn(urlParameter.getColumn()));
					decodedURLParameters.put(technicalResourceName, field.toString());
				}
				
				if (urlParameter.getValue() != null 
						&& !"".equals(urlParameter.getValue())) {					
					decodedURLParameters.put(technicalResourceName, urlParameter.getValue());
				}
			}
						
			Action action = new Action();
			
			action.setParameters(decodedURLParameters);
			
			action.image = "DETAILS";
									
			action.alt = "ALT_DETAILS_TNX";

			actions.add(action);
		}
		
		return actions;
	}
	
	/**
	 * Appends at most one details action to the caller's list and returns nothing.
	 * filterActionsMap must hold a "DETAILS" entry, since its value is unboxed.
	 */
	public void getActionsForBulkTransactions(Record record, ListDef listDef, Map candidateURLParameters, String screenName,List actions, Map<String, Boolean> filterActionsMap) {		
		Action action = new Action();
		Map decodedURLParameters = new HashMap();
		decodedURLParameters.put("SCREEN", screenName);
		SimpleField field;
		if (candidateURLParameters.containsKey("REFERENCE_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("REFERENCE_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("referenceid", field.toString());
			}		
		}

		if (candidateURLParameters.containsKey("PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("productcode", field.toString());
			}
		}

		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("subproductcode", field.toString());
			}
		}
		if (candidateURLParameters.containsKey("TRANSACTION_ID")) {
			URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_ID");
			if (par.getColumn() != null){
				field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				decodedURLParameters.put("tnxid", field.toString());
			}
		}
		// Bulk rows always open with option FULL.
		decodedURLParameters.put("option", "FULL");

		action.setParameters(decodedURLParameters);

		action.image = "DETAILS";
		action.alt = "ALT_DETAILS_TNX";
		// A true flag means the action is filtered out.
		if(!filterActionsMap.get("DETAILS")){
			actions.add(action);
		}

	}

	/**
	 * Flags, in the map it was given, each listed key that the map already has. The same map is
	 * returned. Unknown keys are ignored, and null input leaves the map unchanged. Tokens are not
	 * trimmed, so "A, B" sets "A" but looks up " B".
	 */
	public Map<String,Boolean> getFilteredAction(String filterParameter,Map<String,Boolean> filterActions){
		if(filterParameter!=null){
			StringTokenizer st = new StringTokenizer(filterParameter, ",");
			String key;
			while(st.hasMoreTokens()){
				key = st.nextToken();
				if(filterActions.containsKey(key)){
					filterActions.put(key, true);
				}
			}
			return filterActions;
		}
		return filterActions;
	}

	/**
	 * Returns the sub product field named by SUB_PRODUCT_CODE's column. Returns null when the key
	 * is absent or has no column.
	 */
	private SimpleField retrieveSubProductCodeField(Record record,ListDef listDef, Map candidateURLParameters, RunData data) {
		SimpleField subProductCodeField = null;
		URLParameter par=null;	
		String subProdCode;
		if (candidateURLParameters.containsKey("SUB_PRODUCT_CODE")) {
			par = (URLParameter) candidateURLParameters.get("SUB_PRODUCT_CODE");
			if (par != null && par.getColumn() != null){
				subProductCodeField = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
				subProdCode = String.valueOf(subProductCodeField);
				if( "COCQS".equals(subProdCode) && data != null && ("restAPI").equals(data.getParameters().getString("channel"))){
					subProdCode = "CQS";
				}
			}
		}
		return subProductCodeField;
	}
}
