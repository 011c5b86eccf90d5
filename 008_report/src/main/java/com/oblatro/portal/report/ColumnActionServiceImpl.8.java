package com.oblatro.portal.report;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnActionServiceImpl extends TurbineBaseService implements ColumnActionService 
{
    private static final Logger LOG = LoggerFactory.getLogger(ColumnActionServiceImpl.class);

    /**
     * This method retrieves the product_code field
     * 
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @return String productcode
     */
    private String retrieveProductCodeField(Record record, ListDef listDef, Map candidateURLParameters)
    {
        String productCode = "";
        URLParameter par = null;

        if (candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
            par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");
            // Returns "" when there is no PRODUCT_CODE parameter or it has no column. The mapped
            // column must be present in the record.
            if (par != null && par.getColumn() != null)
            {
                SimpleField field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
                productCode = field.toString();
            }

        }
        return productCode;
    }

    /**
     * This method retrieves the transaction status code field.
     * 
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @return String tnxStatCode
     */
    private String retrieveTransactionStatusCodeField(Record record, ListDef listDef, Map candidateURLParameters)
    {
        String tnxStatCode = "";
        if (candidateURLParameters.containsKey("TRANSACTION_STAT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("TRANSACTION_STAT_CODE");
            // When the key is present, the parameter must not be null. A column takes precedence
            // over a business code, and "" is returned when neither is set.
            if (par.getColumn() != null)
            {
                SimpleField field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
                tnxStatCode = field.toString();
            }
            else if (par.getBusinessCode() != null)
            {
                tnxStatCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode());
            }
        }
        return tnxStatCode;
    }

    /**
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @return String actionReqCode
     */
    private String retriveActionReqCodeField(Record record, ListDef listDef, Map candidateURLParameters)
    {
        String actionReqCode = "";
        if (candidateURLParameters.containsKey("ACTION_REQ_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("ACTION_REQ_CODE");
            // A column takes precedence over a business code. If neither is set, the result is "".
            if (par.getColumn() != null)
            {
                SimpleField field = (SimpleField) record.get(listDef.getColumn(par.getColumn()));
                actionReqCode = field.toString();
            }
            else if (par.getBusinessCode() != null)
            {
                actionReqCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par.getBusinessCode());
            }
        }
        return actionReqCode;
    }

    private String retrieveProductStatCodeField(Record record, ListDef listDef,
            Map candidateURLParameters)
    {
        String prodStatCode = "";
        record.getColumnValue(prodStatCode);
        if (candidateURLParameters.containsKey("PRODUCT_STAT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters
                    .get("PRODUCT_STAT_CODE");
            // A column takes precedence over a business code. If neither is set, the result is "",
            // which transfer and assignment treat as ineligible.
            if (par.getColumn() != null)
            {
                SimpleField field = (SimpleField) record.get(listDef.getColumn(par
                        .getColumn()));
                prodStatCode = field.toString();
            }
            else if (par.getBusinessCode() != null)
            {
                prodStatCode = BusinessCodesResourceProvider.getValueOfBusinessCode(par
                        .getBusinessCode());
            }
        }
        return prodStatCode;
    }

    private boolean validateExpiryDate(Record record)
    {
        SimpleField expiryDate = record.getColumnValue("exp_date");
      
        String expDate = "0";
        if (expiryDate != null)
        {
            expDate = expiryDate.toString();
            if (StringUtils.isEmpty(expDate))
            {
                expDate = "0";
            }
        }
       
        long exp_Date = Long.parseLong(expDate);

        // The expiry is read as epoch milliseconds. A missing or empty value becomes 0, which is
        // before today, so such a record counts as expired. A non-numeric value throws
        // NumberFormatException.
        Timestamp newExpiryDate = new Timestamp(exp_Date);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        // Formatting with a day-only pattern drops the time of day, so the comparison is against
        // the start of the current day.
        String currentDate = sdf1.format(new Date(System.currentTimeMillis()));
        Date currDate = ConvertTools.stringDateTimeToTimestamp(currentDate);

        // True only when the expiry is strictly before today, so a record expiring today is not
        // treated as expired.
        boolean validate = newExpiryDate.compareTo(currDate) < 0 ? true : false;

        return validate;
    }

    /**
     * @param productCodeField
     * @param permissions
     * @return List
     */
    private List setActionPermisson(SimpleField productCodeField, SimpleField subProductCodeField, List permissions)
    {
        // Returns one permission name per prefix, in input order. productCodeField must not be
        // null.
        List accessPerm = new ArrayList();
        ListIterator<String> permissionsList = permissions.listIterator();
        String productCodePerString = productCodeField.toString().toLowerCase();
        String subProdCodePermString = subProductCodeField != null ? subProductCodeField.toString().toLowerCase() : "";
        // COCQS shares its permissions with CQS, so it is renamed before any permission name is
        // built.
        if (StringUtils.isNotBlank(subProdCodePermString) && "COCQS" .equalsIgnoreCase(subProdCodePermString))
        {
            subProdCodePermString = "CQS".toLowerCase();
        }
        while (permissionsList.hasNext())
        {
            String permissionPrefix = permissionsList.next();
            StringBuilder permission = new StringBuilder();
            // An ASTMT subproduct drops the product code entirely: the permission is the bare
            // prefix, e.g. "_save".
            if (subProdCodePermString.equalsIgnoreCase("ASTMT")){
            	permission.append(permissionPrefix);
            }
			/*
			 * product code is the default one in case of prod permissions. If subproduct code exist, the
			 * permission would be custom. There are exceptions on product code permissions with the format
			 * prodcode + _ + permission
			 */
            else if (StringUtils.isNotEmpty(subProdCodePermString)
            		&& !"_unsigned_maintain".equalsIgnoreCase(permissionPrefix)
            		&& !"_rejected_maintain".equalsIgnoreCase(permissionPrefix) 
            		&& !"_recurringpayment_terminate".equalsIgnoreCase(permissionPrefix)
            		&& !"_postdated_transaction_cancel".equalsIgnoreCase(permissionPrefix)
            		&& !"_entity_maintain".equalsIgnoreCase(permissionPrefix) 
            		&& !"_reference_maintain".equalsIgnoreCase(permissionPrefix) 
            		&& !subProdCodePermString.equalsIgnoreCase("ASTMT")
            		&& !(productCodePerString.equalsIgnoreCase("SE") && subProdCodePermString.equalsIgnoreCase("OTHER"))){
                permission.append(productCodeField.toString().toLowerCase())
                        .append('_').append(subProdCodePermString).append(permissionPrefix);
            }
            else
            {
	        	permission.append(productCodeField.toString().toLowerCase())
                        .append(permissionPrefix);
           	}
            accessPerm.add(permission.toString());
        }
        return accessPerm;
    }

    /**
     * @param productCodeField
     * @param subProductCodeField
     * @param permissions
     * @return List
     */
    private List setActionPermissonFromJson(SimpleField productCodeField,
            SimpleField subProductCodeField, List permissions)
    {
        List accessPerm = new ArrayList();
        ListIterator<String> permissionsList = permissions.listIterator();
        while (permissionsList.hasNext())
        {
            StringBuilder permission = new StringBuilder();
            String permissionSuffixValue = permissionsList.next();
            if (StringUtils.isNotBlank(permissionSuffixValue))
            {
                // The underscore is added first, so the exception checks below compare against
                // "_unsigned_maintain" and similar. A blank suffix is left as is, giving just "lc"
                // or "lc_abc".
                permissionSuffixValue = "_".concat(permissionSuffixValue);
            }
            /* product code is the default one in case of prod permissions. If subproduct code exist, the
             * permission would be custom
             */
            if (subProductCodeField == null || StringUtils.isEmpty(subProductCodeField.toString())
            		|| "_unsigned_maintain".equalsIgnoreCase(permissionSuffixValue)
            		|| "_entity_maintain".equalsIgnoreCase(permissionSuffixValue) 
					|| "_reference_maintain".equalsIgnoreCase(permissionSuffixValue))
            {
				permission.append(productCodeField.toString().toLowerCase())
						.append(permissionSuffixValue);
			}
			else
			{
				permission.append(productCodeField.toString().toLowerCase())
						.append('_').append(subProductCodeField.toString().toLowerCase())
						.append(permissionSuffixValue);
			}
            accessPerm.add(permission.toString());
        }
        return accessPerm;
    }

    /**
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @param permissions
     * @param actionName
     * @return Action
     */
    private Action setAction(Record record, ListDef listDef, Map candidateURLParameters, List permissions,
            String actionName)
    {
        Action action = new Action();
        // PRODUCT_CODE takes precedence over OPTION. If neither applies, or the product code cell
        // is null, the returned action has no name.
        if (candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

            if (par.getColumn() != null)
            {
                SimpleField productCodeField = (SimpleField) record.get(listDef
                        .getColumn(par.getColumn()));

                 
                // Get SubProductCode field
                SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef,
                        candidateURLParameters,listDef.getRunData());

				/* 
				 * The right to view records in rejected remove and Rejected Delete grid page does not depend on the subproduct
				 */

				if(actionName.equals("REMOVE_REJECTED") || actionName.equals("DELETE_REJECTED")){

					subProductCodeField = null;

				}
                if (productCodeField != null)
                {
                    action = getActionsList(productCodeField, subProductCodeField, permissions,
                            listDef.getRunData(), actionName);
                }

            }

        }
        else if (candidateURLParameters.containsKey("OPTION"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("OPTION");
            
            // On the OPTION path, permission names are checked exactly as given, without any
            // product prefix.
            if (par.getValue() != null)
            {
            	action = getBeneficiaryActionsList(record,listDef, permissions, listDef.getRunData(), actionName);
            } 
        }
        return action;
    }

    private Action setAction(Record record, ListDef listDef, Map candidateURLParameters, List permissions,
            String actionName, boolean multiEntity)
    {
        Action action = new Action();
        RunData data = listDef.getRunData();
        if (candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

            if (par.getColumn() != null)
            {
                SimpleField productCodeField = (SimpleField) record.get(listDef
                        .getColumn(par.getColumn()));

                // Get SubProductCode field
                SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef,
                        candidateURLParameters,listDef.getRunData());
				// In multi-entity mode, each permission must pass for every entity in the row.
				// There is no OPTION fallback here.
				if (productCodeField != null && multiEntity)
				{
					action = getActionsList(record, listDef, productCodeField,
							subProductCodeField, permissions, data, actionName, multiEntity);
				}
				else if (productCodeField != null)
				{
					action = getActionsList(productCodeField, subProductCodeField, permissions,
							data, actionName);
				}

            }

        }

        return action;
    }

    private Action setActionWithCustomPermissions(Record record, ListDef listDef,
            Map candidateURLParameters, List permissions, String actionName)
    {
        Action action = new Action();
        if (candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
            URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

            if (par.getColumn() != null)
            {
                SimpleField productCodeField = (SimpleField) record.get(listDef
                        .getColumn(par.getColumn()));

                // The product code is only checked for presence. The permission names are used as
                // given and checked against the row's entity.
                if (productCodeField != null)
                {
                	action = getActionsListWithCustomPermissions(record, listDef,
							 permissions,
							listDef.getRunData(), actionName);
                }

            }

        }

        return action;
    }

    public Action transferActionName(Record record, ListDef listDef, Map candidateURLParameters)
            throws GTPException
    {
    	Action action = new Action();
		String prodStatCode = this.retrieveProductStatCodeField(record, listDef,candidateURLParameters);
		List permissionsArray = getATPermissions();
		// All checks are computed before the condition. The utilized-amount lookup therefore runs
		// for every row, even when the status alone would exclude it.
		boolean isAmtAvailable = isAmtAvailableForTransferAssignee(record);
		// The ntrf_flag column must be present in the record, or toString throws.
		boolean isTransferable = "N".equalsIgnoreCase(record.getColumnValue("ntrf_flag").toString());
		boolean validation=validateExpiryDate(record);
    	
    	if(isAmtAvailable && isTransferable && !validation && StringUtils.isNotBlank(prodStatCode) && (!"01".equalsIgnoreCase(prodStatCode)) && (!"02".equalsIgnoreCase(prodStatCode)) && (!"10".equalsIgnoreCase(prodStatCode)) && (!"22".equalsIgnoreCase(prodStatCode)) && (!"42".equalsIgnoreCase(prodStatCode))){
			action=setAction(record, listDef, candidateURLParameters,
					permissionsArray, "TRANSFER");
		}
		return action;
    }

    public Action assignmentActionName(Record record, ListDef listDef, Map candidateURLParameters)
            throws GTPException
    {
    	Action action = new Action();
    	
    	String prodStatCode = this.retrieveProductStatCodeField(record, listDef,candidateURLParameters);

    	List permissionsArray = getATPermissions();
    	
    	boolean isAmtAvailable = isAmtAvailableForTransferAssignee(record);
    	
    	if(isAmtAvailable &&  StringUtils.isNotBlank(prodStatCode) && ( !"01".equalsIgnoreCase(prodStatCode)) && (!"02".equalsIgnoreCase(prodStatCode)) && (!"10".equalsIgnoreCase(prodStatCode)) ){
			action=setAction(record, listDef, candidateURLParameters, permissionsArray, "ASSIGNMENT");
		}
		return action;
    }

    /**
     * Both prefixes must be granted. With product LC and no subproduct, the checks are "lc_save"
     * and "lc_transfer".
     */
    private List getATPermissions()
    {

        List permissionsArray = new ArrayList();
        permissionsArray.add("_save");
        permissionsArray.add("_transfer");
        return permissionsArray;
    }

    private boolean isAmtAvailableForTransferAssignee(Record record) throws GTPException
    {
  
    	SimpleField lcAmtField=record.getColumnValue("lc_amt");
    	String lcAmt = "0";
    	if (lcAmtField != null)
		{
    		lcAmt = lcAmtField.toString();
			if (StringUtils.isEmpty(lcAmt))
			{
				lcAmt = "0";
			}
		}
		
		// The ref_id column must be present, or toString throws.
		String refId=record.getColumnValue("ref_id").toString();
		String tnxId="00000000000000";
		BigDecimal elcUtilizedAmt=Utils.getELCUtilizedAmt(refId,tnxId);
		// Example: lc_amt 1000 with 400 utilized leaves 600, which returns true. With 1000
		// utilized it leaves 0, which returns false. A missing or empty lc_amt counts as 0.
		BigDecimal availableAmt =(new BigDecimal(lcAmt)).subtract(elcUtilizedAmt);
		
		if(new BigDecimal(0).compareTo(availableAmt)<0){
			return true;
		}
		else{
			return false;
		}
    }
    
    private boolean isAmtAvailableForRemittanceLetterCreation(Record record) throws GTPException
    {
  
    	SimpleField lcAvlAmtField=record.getColumnValue("lc_available_amt");
    	String lcAmt = "0";
    	if (lcAvlAmtField != null)
		{
    		lcAmt = lcAvlAmtField.toString();
			if (StringUtils.isEmpty(lcAmt))
			{
				lcAmt = "0";
			}
		}
		
		BigDecimal availableAmt =(new BigDecimal(lcAmt));
		
		// True only for a strictly positive lc_available_amt. A missing or empty value counts as
		// 0.
		if(new BigDecimal(0).compareTo(availableAmt)<0){
			return true;
		}
		else{
			return false;
		}
    }
    
    /**
	 * Returns true when the product is neither IC nor LC, or when the record's liability amount is positive.
	 * @param record
	 * @return boolean
	 * @throws GTPException
	 */
    private boolean isLiabilityAmountAvailable(Record record) throws GTPException
    {
    	boolean action = true;
    	String ProductCode = record.getColumnValue("PRODUCT_CODE").toString();    	
         // Products other than IC and LC are always considered to have a liability amount.
         if(!(ProductCode.equalsIgnoreCase("IC"))  && !(ProductCode.equalsIgnoreCase("LC") )){   
        	 return action;
         }
         else{
        	 SimpleField liablityamount = record.getColumnValue("liab_amt");
        	 String Amt = "0";
        	 if (liablityamount != null)
        	 {
        		 Amt = liablityamount.toString();

        		 if (StringUtils.isEmpty(Amt))
        		 {
        			 Amt = "0";
        		 }
        	 }

        	 BigDecimal liabAmt =(new BigDecimal(Amt));
        	 
        	 if (new BigDecimal(0).compareTo(liabAmt)<0){
        		 return true;
        	 }
        	 else{
        		 return false;
        	 }
         }
    }

/**
 * Returns true when the IC outstanding amount or the LC liability amount is positive,
 * and always for other products.
 * @param record
 * @return boolean
 * @throws GTPException
 */
    private boolean isamountAvailable(Record record) throws GTPException
    {
    	boolean action = true;
    	String ProductCode = record.getColumnValue("PRODUCT_CODE").toString();

         if(ProductCode.equalsIgnoreCase("IC")) {
        	 StringBuilder suffix = new StringBuilder();
     	    // The column name is built from the lower-cased product code, giving
     	    // "ic_outstanding_amt" here and "lc_liab_amt" for LC.
     	    suffix.append(ProductCode.toLowerCase()).append('_').append("outstanding_amt");   
     	    String outstandingsuffix = suffix.toString();
             SimpleField outstandingamount = record.getColumnValue(outstandingsuffix);
             String Amt ="0";
             if (outstandingamount != null)
             {
                 Amt = outstandingamount.toString();

                 if (StringUtils.isEmpty(Amt))
                 {
                     Amt = "0";
                 }
             }

             BigDecimal outstandingAmt =(new BigDecimal(Amt));
             
             if (new BigDecimal(0).compareTo(outstandingAmt)<0){
             	return true;
             }
             else{
             	return false;
             }
         }
             else if(ProductCode.equalsIgnoreCase("LC")) {
            	 StringBuilder suffix = new StringBuilder();
         	    suffix.append(ProductCode.toLowerCase()).append('_').append("liab_amt");   
         	    String liabilitysuffix = suffix.toString();
                 SimpleField liablityamount = record.getColumnValue(liabilitysuffix);
                 String Amt = "0";
                 if (liablityamount != null)
                 {
                     Amt = liablityamount.toString();

                     if (StringUtils.isEmpty(Amt))
                     {
                         Amt = "0";
                     }
                 }

                 BigDecimal liabAmt =(new BigDecimal(Amt));
                 
                 if (new BigDecimal(0).compareTo(liabAmt)<0)
                	 {
                		 return true;
                	 }
                 else
                 {
                 	return false;
                 }
             
    	}
         else{
        	 return action; 
         }
}

    
    /**
     * @param record
     * @return true if the amount minus the utilized amount is positive
     * @throws GTPException
     */
    private boolean isAmtAvailableForAmendRelease(Record record) throws GTPException
    {
  
    	SimpleField lcAmtField=record.getColumnValue("amt");
    	String lcAmt = "0";
    	if (lcAmtField != null)
		{
    		lcAmt = lcAmtField.toString();
			if (StringUtils.isEmpty(lcAmt))
			{
				lcAmt = "0";
			}
		}
		
		String refId=record.getColumnValue("ref_id").toString();
		BigDecimal lcUtilizedAmt=Utils.getLCUtilizedAmt(refId);
		// Example: amt 500 with 500 utilized leaves 0, so amend or release is not offered.
		BigDecimal availableAmt =(new BigDecimal(lcAmt)).subtract(lcUtilizedAmt);
		
		if(new BigDecimal(0).compareTo(availableAmt)<0){
			return true;
		}
		else{
			return false;
		}
    }

    /**
     * @param record
     * @param listDef
     * @param candidateURLParameters
     * @param permissions
     * @param screenName
     * @param operationCode
     * @param actionName
     * @return Action
     */
    private Action setTemplateAction(Record record, ListDef listDef, Map candidateURLParameters,
            List permissions, String screenName, String operationCode, String actionName)
    {
        Action action = new Action();
        // The decoded parameters are built first, whether or not the action is later named.
        Map decodedURLParameters = getDecodedURLParametersTemplate(record, listDef,
                candidateURLParameters, screenName, operationCode);
       
        GTPRunData data = (GTPRunData) listDef.getRunData();

        if (DefaultResourceProvider.ANGULAR_HOMEPAGE && candidateURLParameters.containsKey("PRODUCT_CODE"))
        {
                URLParameter par = (URLParameter) candidateURLParameters.get("PRODUCT_CODE");

                if (par.getColumn() != null)
                {
                    SimpleField productCodeField = (SimpleField) record.get(listDef
                            .getColumn(par.getColumn()));

                     
                    // Get SubProductCode field
                    SimpleField subProductCodeField = retrieveSubProductCodeField(record, listDef,
                            candidateURLParameters,listDef.getRunData());

                    if (productCodeField != null)
                    {
                        action = getActionsList(productCodeField, subProductCodeField, permissions, data,
                                actionName);

                        // Parameters are attached only when the permission check named the action,
                        // so an unauthorised row gets neither name nor parameters.
                        if (!StringUtils.isEmpty(action.getName()))
                        {
                            action.setParameters(decodedURLParameters);
                        }
                        
                    }

                }
        }
        else
        {
            // Outside the Angular homepage, or without PRODUCT_CODE, parameters are attached with
            // no permission check and no name.
            action.setParameters(decodedURLParameters);
        }


        return action;
    }

    /**
     * @param productCodeField
     * @param permissions
     * @param actionName
     * @return Action
     */
    private Action getActionsList(SimpleField productCodeField, SimpleField subProductCodeField, List permissions,
            RunData data, String actionName)
    {
        Action action = new Action();
        List accessPerm = setActionPermisson(productCodeField, subProductCodeField, permissions);
        int permissionCount = accessPerm.size();
        int count = 0;
        // An empty permission list grants nothing: the action stays unnamed.
        if (!accessPerm.isEmpty())
        {
            ListIterator<String> permissionsList = accessPerm.listIterator();
            // data must be a GTPRunData, or the cast throws ClassCastException.
            String companyId = String.valueOf(((GTPRunData) data).getGtpUser().getCompanyId());
            while (permissionsList.hasNext())
            {
                String strPermission = permissionsList.next();
                // With global role checks on, the entity taken from the request decides the check.
                // With an entity, either the entity permission or the user's global role is
                // enough. Without one, only the plain permission check applies.
                if (DefaultResourceProvider.ENABLE_GLOBAL_LVL_ROLE_CHECK)
                {
                	
                	String entityName = (String) data.getParameters().getString("entity_abbv_name_from_entity");
                	if (StringUtils.isNotEmpty(entityName)) {
						/*
						 * validating against the entity permission or the user's global role
						 */
                		if (GTPSecurityCheck.hasEntityOrUserPermission(data, strPermission,entityName, companyId)) {
                			count++;
						}	
					}
                	else{
                		if (GTPSecurityCheck.hasPermission(data, strPermission)) {
                			count++;
                		}
                	}
				}
                else
                {
                	if (GTPSecurityCheck.isHavingPermission(data, strPermission, companyId)) {
                		count++;
                	}
                }
            }

            // Every generated permission must pass. A single miss leaves the action unnamed.
            if (count == permissionCount)
            {
                action.setName(actionName);
            }
            
            return action;
        }

        return action;
    }
    
    /**
     * @param record
     * @param listDef
     * @param permissions
     * @param data
     * @param actionName
     * @return Action
     */
    private Action getBeneficiaryActionsList(Record record, ListDef listDef, List permissions,
            RunData data, String actionName)
    {
    	 Action action = new Action();
         List accessPerm = permissions;
         
         
         int permissionCount = accessPerm.size();
         int count = 0;
         if (!accessPerm.isEmpty())
         {
             ListIterator<String> permissionsList = accessPerm.listIterator();
             
             while (permissionsList.hasNext())
             {
                 // Permission names are checked exactly as supplied.
                 String strPermission = permissionsList.next();


                 if (GTPSecurityCheck.hasPermission(data, strPermission))
                 {
                     count++;
                 }
     
             }
             if (count == permissionCount)
             {
                 action.setName(actionName);
             }
             
             return action;
         }
        
        return action;
    }

    /**
     * @param record
     * @param listDef
     * @param permissions
     * @param data
     * @param actionName
     * @return Action
     */
    private Action getActionsListWithCustomPermissions(Record record, ListDef listDef,
            List permissions, RunData data, String actionName)
    {
        Action action = new Action();
        List accessPerm = permissions;
        int permissionCount = accessPerm.size();
        int count = 0;
        if (!accessPerm.isEmpty())
        {
            ListIterator<String> permissionsList = accessPerm.listIterator();
            // The record must have an entity column, or toString throws. Its whole value is used
            // as a single entity.
            String currentEntity = record.get(listDef.getColumn("entity")).toString();
            String companyId = String.valueOf(((GTPRunData)data).getGtpUser().getCompanyId());
            
            while (permissionsList.hasNext())
            {
                String strPermission = permissionsList.next();


                if (GTPSecurityCheck.hasPermission(data, strPermission, currentEntity, companyId))
                {
                    count++;
                }
    
            }
            if (count == permissionCount)
            {
                action.setName(actionName);
            }
            
            return action;
        }
       
       return action;
    }

    /**
     * @param record
     * @param listDef
     * @param productCodeField
     * @param subProductCodeField
     * @param permissions
     * @param data
     * @param actionName
     * @return Action
     */
    private Action getActionsList(Record record, ListDef listDef, SimpleField productCodeField,
            SimpleField subProductCodeField, List permissions, RunData data, String actionName,boolean multiEntity)
    {
        Action action = new Action();
        List accessPerm = setActionPermisson(productCodeField, subProductCodeField, permissions);
        int permissionCount = accessPerm.size();
        int count = 0;
        if (!accessPerm.isEmpty())
        {
            ListIterator<String> permissionsList = accessPerm.listIterator();
            String entities = record.get(listDef.getColumn("entity")).toString();
            // The entity cell holds a comma-separated list; entries are trimmed below.
            // String.split drops trailing empty entries, so "A,B," yields 2 entities. An empty
            // cell yields one empty entity, which is still checked.
            String [] entityArray= entities.split(",");
            String companyId = String.valueOf(((GTPRunData)data).getGtpUser().getCompanyId());
            while (permissionsList.hasNext())
            {
                String strPermission = permissionsList.next();
                LOG.debug("pemission name-->{}",strPermission);
				for (String entity : entityArray) {

					if (GTPSecurityCheck.hasPermission(data, strPermission,entity.trim(), companyId)) {
						LOG.debug("This pemission -->{} passed",strPermission);
						count++;
					}
				} 
            	
            }
            // Every permission must pass for every listed entity. With 2 permissions and entities
            // "A, B", count must reach 4. One failed pair leaves the action unnamed.
            if (count == permissionCount*entityArray.length)
            {
            	LOG.debug("action name --->{}",actionName);
                action.setName(actionName);

            }
            
            return action;
        }

       return action;
    }

}
