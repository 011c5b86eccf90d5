package com.oblatro.portal.report;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.security.GTPSecurity;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;

// Builds the actions (rollover, drawdown, payment, edit, approve, discard, view and similar)
// offered on a report row, based on the row's status and permission data.
public class ColumnActionServiceImpl  extends TurbineBaseService implements ColumnActionService 
	{
	/**
	 * Returns the Action created at the start, left unset, whenever any rollover condition fails.
	 * Callers therefore always get an Action object and never null from this method.
	 */
	@Override
	public Action getRolloverAction(Record record, ListDef listDef, Map candidateURLParameters) 
	{
		// Retrieve fields
		String prodStatCode = retrieveProductStatCodeField(record, listDef, candidateURLParameters);
		String underRepricing ="";
		String lnAccessType = "";
		String status = "";
		String subProductCode = "";
		// getColumnValue is dereferenced at once, so these four columns must be present on the
		// record for every row this method is asked about.
		subProductCode = record.getColumnValue("SUB_PRODUCT_CODE").toString();
		underRepricing = record.getColumnValue("UNDER_REPRICING").toString();
		lnAccessType = record.getColumnValue("LN_ACCESS_TYPE").toString();
		status = record.getColumnValue("STATUS").toString();
		Action action = new Action();
		// Determine action
		SimpleField lnLiabField = record.getColumnValue("LIAB_AMT");
		// A null LIAB_AMT is read as zero, so it fails the "greater than zero" test below and the
		// row gets no rollover. A non-null value that is not a plain number makes the BigDecimal
		// constructor throw NumberFormatException rather than skip the row.
		BigDecimal lnLiabAmount =  lnLiabField.isNull() ? new BigDecimal(0) : new BigDecimal(lnLiabField.toString());    
		// Every condition must hold. Product status must not be 77 or 10, liability must be above
		// zero, access type must not be "B", the row must not be under repricing ("N"), the sub
		// product must not be SWG, status must be "A", and REPRICING_DATE must be set. "A", "N"
		// and "B" are compared case-sensitively, so lowercase values never match, while the status
		// codes and SWG ignore case.
		if (		
				!"77".equalsIgnoreCase(prodStatCode) 
				&& !"10".equalsIgnoreCase(prodStatCode) 
				&& lnLiabAmount.compareTo(new BigDecimal(0)) > 0
				&& !"B".equals(lnAccessType)
				&& "N".equals(underRepricing)
				&& !"SWG".equalsIgnoreCase(subProductCode)
				&& "A".equals(status)
				&& !record.getColumnValue("REPRICING_DATE").isNull()){			
			   // Rollover names one full permission and goes through
			   // setActionWithCustomPermissions. All other actions in this class go through
			   // setAction instead.
			   List permissionsArray = new ArrayList();
				permissionsArray.add("bk_lnrpn_save");
				action = setActionWithCustomPermissions(record, listDef, candidateURLParameters,permissionsArray, "ROLLOVER");
				 
		}		
		// The blank Action is returned when no rule matched; this method never returns null on its
		// own.
		return action;
	}
	
	// Drawdown is offered for active facilities with an available amount
	// where drawdown or swingline is allowed
	@Override
	public Action getDrawdownAction(Record record, ListDef listDef, Map candidateURLParameters,String screenName) 
	{
			Action action = new Action();
			List permissionsArray = new ArrayList();
			permissionsArray.add("_save");
			Map decodedURLParameters = new HashMap();
			URLParameter par = null;
			decodedURLParameters.put("SCREEN",screenName);
			String status = "";
			String availableAmount = "";
			// Status comes only from the STATUS URL parameter's column mapping. If the parameter
			// is absent or has no column, status stays empty and drawdown is never offered.
			if (candidateURLParameters.containsKey("STATUS") == true) 
			{
				par = (URLParameter) candidateURLParameters.get("STATUS");
				if (par.getColumn() != null) {
					SimpleField field = record.get(listDef.getColumn(par.getColumn()));
						status = field.toString();
					}
			}
			// "available" is read straight from the record, unlike status, which goes through the
			// URL parameter mapping.
			availableAmount = record.getColumnValue("available").toString();
			String drawdownAllowed = record.get(listDef.getColumn("drawdownAllowed")).toString();
			String swinglineAllowed = record.get(listDef.getColumn("swinglineAllowed")).toString();
			// The status test ignores case ("active" passes), but the available amount must be a
			// number above zero. isNotBlank runs first so a blank amount skips the action instead
			// of reaching parseDouble. Non-numeric text still throws NumberFormatException. Either
			// drawdownAllowed or swinglineAllowed set to "Y" is enough.
			if(("Active".equalsIgnoreCase(status) && StringUtils.isNotBlank(availableAmount) && Double.parseDouble(availableAmount) > 0 &&  ("Y".equalsIgnoreCase(drawdownAllowed) || "Y".equalsIgnoreCase(swinglineAllowed) ))){
				action = setAction(
						record, listDef, candidateURLParameters, permissionsArray, "DRAWDOWN",true);
			}
			return action;
	}

	@Override
	public Action getLoanPaymentAction(Record record, ListDef listDef, Map candidateURLParameters) 
	{
		// Retrieve fields
		String prodStatCode = retrieveProductStatCodeField(record, listDef, candidateURLParameters);
		String underRepricing ="";
		String lnAccessType = "";
		String status = "";
		String repricingFrequency = "";
		underRepricing = record.getColumnValue("UNDER_REPRICING").toString();
		lnAccessType = record.getColumnValue("LN_ACCESS_TYPE").toString();
		status = record.getColumnValue("STATUS").toString();
		repricingFrequency = record.getColumnValue("repricing_frequency").toString();
		Action action = new Action();
		// Determine action
		SimpleField lnLiabField = record.getColumnValue("LIAB_AMT");
		BigDecimal lnLiabAmount =  lnLiabField.isNull() ? new BigDecimal(0) : new BigDecimal(lnLiabField.toString());    
		// These are the same checks as rollover, except that the sub product and repricing date
		// are not tested and a non-blank repricing_frequency is required instead.
		if (		
				!"77".equalsIgnoreCase(prodStatCode) 
				&& !"10".equalsIgnoreCase(prodStatCode)
				&& lnLiabAmount.compareTo(new BigDecimal(0)) > 0
				&& !"B".equals(lnAccessType)
				&& "N".equals(underRepricing)
				&& StringUtils.isNotBlank(repricingFrequency)
				&& "A".equals(status)){			
			
				List permissionsArray = new ArrayList();
				permissionsArray.add("_save");
				action = setAction(
							record, listDef, candidateURLParameters, permissionsArray, "PAYMENT");
				 
		}
		return action;
	}

	
	@Override
	public Action getLoanIncreaseAction(Record record, ListDef listDef, Map candidateURLParameters) 
	{
		// Retrieve fields
		String prodStatCode = retrieveProductStatCodeField(record, listDef, candidateURLParameters);
		String underRepricing ="";
		String lnAccessType = "";
		String status = "";
		underRepricing = record.getColumnValue("UNDER_REPRICING").toString();
		lnAccessType = record.getColumnValue("LN_ACCESS_TYPE").toString();
		status = record.getColumnValue("STATUS").toString();
		Action action = new Action();
		// Determine action
		SimpleField lnLiabField = record.getColumnValue("LIAB_AMT");
		BigDecimal lnLiabAmount =  lnLiabField.isNull() ? new BigDecimal(0) : new BigDecimal(lnLiabField.toString());    
		// Loan increase uses the base rollover checks only: product status, positive liability,
		// access type, repricing flag and status "A".
		if (		
				!"77".equalsIgnoreCase(prodStatCode) 
				&& !"10".equalsIgnoreCase(prodStatCode) 
				&& lnLiabAmount.compareTo(new BigDecimal(0)) > 0
				&& !"B".equals(lnAccessType)
				&& "N".equals(underRepricing)
				&& "A".equals(status)){			
			
				List permissionsArray = new ArrayList();
				permissionsArray.add("_save");
				action = setAction(
							record, listDef, candidateURLParameters, permissionsArray, "INCREASE");
				 
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to edit or not:
	 * - check if the transaction is in a status
	 * different from 02, 03 or 04 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 *  - check if in case of upload in swift for importation or not.
	 *  The permission can be "_save" or "_swift_upload",
	 *  "_swift_upload" is used for customer EL transactions of type 01
	 */
	@Override
	public Action editActionName(Record record, ListDef listDef,
			Map candidateURLParameters) 
	{
		Action action = new Action();
		// retrieve field tnx_stat_code which should be not equals to 02,
		// 03 or 04
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		String tnxTypeCode = record.get(
				listDef.getColumn("tnx_type_code")).toString();
		String productCode = record.get(
				listDef.getColumn("product_code")).toString();
		List permissionsArray = new ArrayList();
		// The EL and type 01 comparisons ignore case. The customer check reads the caller's run
		// data, so the same record can yield different permissions for different users.
		if (productCode.equalsIgnoreCase("EL") && tnxTypeCode.equalsIgnoreCase("01") && GTPSecurity.isCustomer(listDef.getRunData()))
		{
			permissionsArray.add("_swift_upload");
		}
		else
		{
			permissionsArray.add("_save");
		}
		// A blank transaction status counts as ineligible, the same as 02, 03 and 04. In that case
		// the empty Action from the start is returned.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"04".equalsIgnoreCase(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode) && !"03".equalsIgnoreCase(tnxStatCode))
		{
			
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"EDIT");
		}
		return action;
	}
	
	/**
	 * Returns the edit <code>Action</code> of a beneficiary,
	 * which needs the permission to modify customer beneficiaries.
	 */
	@Override
	public Action beneficiaryEditActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		
		List permissionsArray = new ArrayList();
		// The beneficiary edit, update and delete actions make no status check. Whether they are
		// offered rests only on the "modify_customer_beneficiary_mc" permission.
		permissionsArray.add("modify_customer_beneficiary_mc");
		
		
			action = setAction( record, listDef, candidateURLParameters, permissionsArray,"EDIT");
			 
		return action;
	}
	
	@Override
	public Action beneficiaryUpdateActionName(Record record, ListDef listDef,Map candidateURLParameters) {
		Action action = new Action();
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("modify_customer_beneficiary_mc");
		
			 action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"UPDATE");
		 
		return action;
	}
	
	@Override
	public Action beneficiaryDeleteActionName(Record record, ListDef listDef, Map candidateURLParameters) {
		Action action = new Action();
		List permissionsArray = new ArrayList();
		permissionsArray.add("modify_customer_beneficiary_mc");

		action = setAction(
				record,
				listDef,
				candidateURLParameters,
				permissionsArray,
				"DELETE_BENEFICIARY");

		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a loan to edit or not:
	 * - check if the loan is in a status
	 * different from 02, 03 or 04 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	public Action loanEditActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		
		String tnxStatCode = retrieveTransactionStatusCodeField(
				record, listDef, candidateURLParameters);

		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"04".equalsIgnoreCase(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode)
				&& !"03".equalsIgnoreCase(tnxStatCode)) {
			
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"LN_EDIT");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a fee payment to edit or not:
	 * - check if the fee payment is in a status
	 * different from 02 or 03 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	public Action feePaymentEditActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		String tnxStatCode = retrieveTransactionStatusCodeField(
				record, listDef, candidateURLParameters);

		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		
		// Unlike the other edit actions, status 04 is allowed here; only 02 and 03 block a fee
		// payment edit.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode)
				&& !"03".equalsIgnoreCase(tnxStatCode)) {
			
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"BLFP_EDIT");
		}
		return action;
	}

	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to discard or not:
	 * - check if the transaction is in a status
	 * different from 02, 03 or 04 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 * - check if in case of upload in swift for importation or not.
	 *  The permission can be "_save", "_unsigned_maintain" or "_swift_upload",
	 *  "_swift_upload" is used for customer EL transactions of type 01
	 */
	@Override
	public Action discardActionName(Record record, ListDef listDef,
		Map candidateURLParameters) {
		Action action = new Action();
		// retrieve field tnx_stat_code which should be not equals to 02,
		// 03 or 04
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		String tnxTypeCode = record.get(
				listDef.getColumn("tnx_type_code")).toString();
		String productCode = record.get(
				listDef.getColumn("product_code")).toString();
		List permissionsArray = new ArrayList();
		// The permission is picked before the status gate. For a customer viewing an EL record of
		// transaction type 01, "_swift_upload" replaces both "_save" and "_unsigned_maintain".
		if (productCode.equalsIgnoreCase("EL") && tnxTypeCode.equalsIgnoreCase("01") && GTPSecurity.isCustomer(listDef.getRunData()))
		{
			permissionsArray.add("_swift_upload");
		}
		else 
		{
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"04".equalsIgnoreCase(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode)
				&& !"03".equalsIgnoreCase(tnxStatCode)) {

			permissionsArray.add("_save");

		} else {
			permissionsArray.add("_unsigned_maintain");
		}
		}
		// This status gate applies whichever permission was chosen above. A record in status 02,
		// 03 or 04, or with a blank status, gets no DISCARD, including a customer EL upload row.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& !"04".equalsIgnoreCase(tnxStatCode)
				&& !"02".equalsIgnoreCase(tnxStatCode) && !"03".equalsIgnoreCase(tnxStatCode))
		{

			// Render the action
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DISCARD");
		}
		return action;
	}
	
	/**
	 * Returns the discard <code>Action</code> of a beneficiary,
	 * which needs the permission to access customer beneficiaries.
	 */
	@Override
	public Action beneficiaryDiscardActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("access_customer_beneficiary_mc");

		// Beneficiary discard uses the access permission, not the modify permission, and makes no
		// status check.
		action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DISCARD");
		return action;
	}

	
	
	/**
	 *  Download action, only offered for SE records of sub product ASTMT.
	 */
	@Override
	public Action downloadActionName(Record record, ListDef listDef,
			Map candidateURLParameters) 
	{
		Action action = new Action();
		String subProductCode = record.get(
				listDef.getColumn("sub_product_code")).toString();
		String productCode = record.get(
				listDef.getColumn("product_code")).toString();
		List permissionsArray = new ArrayList();
		// Both codes are compared ignoring case. Records of any other product or sub product get
		// the empty Action and no download link.
		if (productCode.equalsIgnoreCase("SE") && subProductCode.equalsIgnoreCase("ASTMT"))
		{
			// The sole entry is "no_permission", unlike the named permissions used by the other
			// actions.
			permissionsArray.add("no_permission");
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DOWNLOAD");
		}
		return action;
	}
	
	/**
	 * Returns the view <code>Action</code> of a transaction,
	 * which needs the "_access" permission.
	 */
	public Action viewActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "VIEW");
		return action;
	}
	
	/**
	 * Returns the {@link Action} object corresponding
	 * to the Create from existing action.
	 */
	public Action createFromExistingAction(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action;
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		
		// Render the action
		action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"CFE");
		return action;
	}
	
	/**
	 * Returns the {@link Action} object corresponding
	 * to the Cash View Detail action.
	 */
	public Action cashDetailActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "DETAIL");
		return action;
	}
	
	/**
	 * Returns the view <code>Action</code> of a future dated transaction,
	 * which needs the "_access" permission.
	 */
	public Action futureDatedViewActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		// Same permission and action name as viewActionName, with no status check. The two differ
		// only in which column mapping calls them.
		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "VIEW");
		return action;
	}
	
	
	/**
	 * Returns the {@link Action} object corresponding
	 * to the future dated detail action.
	 */
	public Action futureDatedDetailActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "DETAIL");
		return action;
	}
	

	/**
	 * Returns the view <code>Action</code> of a beneficiary,
	 * which needs the permission to access customer beneficiaries.
	 */
	@Override
	public Action beneficiaryViewActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("access_customer_beneficiary_mc");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "VIEW");
		return action;
	}
	

	/**
	 * Returns the view <code>Action</code> of a bill,
	 * which needs the "_access" permission.
	 */
	public Action billViewActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "BILL_VIEW");
		return action;
	}
	
	 /**
		 * Returns the document edit <code>Action</code>,
		 * which needs the "_save" permission.
		 */
		@Override
		public Action docEditActionName(Record record, ListDef listDef,
				Map candidateURLParameters) {
			
			List permissionsArray = new ArrayList();
			permissionsArray.add("_save");
			Action action = new Action();
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DOC_EDIT");
			return action;
		}

	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to approve or not:
	 * - check if the transaction is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	@Override
	public Action approveActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("_approve");
		// Approve is offered only in status 02. Every other value, including blank, leaves the
		// action empty.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"APPROVE");
		}
		return action;
	}
	

	
	/**
	 * Returns the approve <code>Action</code> of a cash transaction,
	 * which needs the "_approve" permission.
	 */
	@Override
	public Action cashApproveActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = null;
		List permissionsArray = new ArrayList();
		permissionsArray.add("_approve");
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"APPROVE");
		return action;
	}
	
	/**
	 * No status check is made. The action name is DISCARD but the permission is
	 * "_rejected_maintain", so this is a different gate from discardActionName.
	 */
	@Override
	public Action rejectDeleteActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
			
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("_rejected_maintain");
		action = setAction(record, listDef, candidateURLParameters,
				permissionsArray, "DISCARD");
		return action;
	}

	/**
	 * This method checks if name of <code>Action</code>
	 * related to a beneficiary to approve or not:
	 * - check if the beneficiary is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	@Override
	public Action beneficiaryApproveActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("approve_customer_beneficiary_mc");
		// Beneficiary approval uses the same status 02 gate as transaction approval, but a
		// beneficiary-specific permission.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"APPROVE");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a loan to approve or not:
	 * - check if the loan is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	public Action loanApproveActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {
		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);

		List permissionsArray = new ArrayList();
		permissionsArray.add("_approve");
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"LN_APPROVE");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to return or not:
	 * - check if the transaction is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	@Override
	public Action returnActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);

		
		List permissionsArray = new ArrayList();
		permissionsArray.add("_approve");
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"RETURN");
		}
		return action;
	}
	
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a beneficiary to return or not:
	 * - check if the beneficiary is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	@Override
	public Action beneficiaryReturnActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);

		
		List permissionsArray = new ArrayList();
		permissionsArray.add("revert_customer_beneficiary_mc");
		// Return and reject for a beneficiary share the "revert_customer_beneficiary_mc"
		// permission and the same status 02 gate. They differ only in the action name.
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"RETURN");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a beneficiary to reject or not:
	 * - check if the beneficiary is in status
	 * 02 otherwise the 
	 * <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 */
	public Action beneficiaryRejectActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_stat_code which should be equals to 02
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);

		
		List permissionsArray = new ArrayList();
		permissionsArray.add("revert_customer_beneficiary_mc");
		if (StringUtils.isNotBlank(tnxStatCode)
				&& "02".equalsIgnoreCase(tnxStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"REJECT");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to view (detail) or not:
	 * - detail view allowed when the record has a transaction
	 * or product status code.
	 */
	public Action detailActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_stat_code
		String tnxStatCode = retrieveTransactionStatusCodeField(record,
				listDef, candidateURLParameters);
		String prodStatCode = retrieveProductStatCodeField(record,
				listDef, candidateURLParameters);
		List permissionsArray = new ArrayList();
		permissionsArray.add("_access");
		
		// Either status code being present is enough. A record with neither, such as one that has
		// only beneficiary data, gets no DETAIL action.
		if (StringUtils.isNotBlank(tnxStatCode)
				|| StringUtils.isNotBlank(prodStatCode)) {
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DETAIL");
		}
		return action;
	}
	
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to delete or not:
	 * - transaction type "01": "Remove" for product BK, otherwise "Delete".
	 * - other transaction types: "Remove".
	 * - no transaction type: "Delete" for BK / BLFP records in product status F3.
	 */
	public Action deleteActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		// retrieve field tnx_type_code
		String tnxTypeCode = record.get(
				listDef.getColumn("tnx_type_code")).toString();
		String productCode = record.get(
				listDef.getColumn("product_code")).toString();
		String subProductCode = record.get(
				listDef.getColumn("sub_product_code")).toString();
		String prodStatCode = record.get(
				listDef.getColumn("prod_stat_code")).toString();
		List permissionsArray = new ArrayList();
		permissionsArray.add("_rejected_maintain");

		// A non-blank transaction type decides first. Type 01 yields REMOVE_REJECTED for BK and
		// DELETE_REJECTED for everything else, and any other non-blank type always yields
		// REMOVE_REJECTED. All three branches need "_rejected_maintain".
		if (StringUtils.isNotBlank(tnxTypeCode)) {
			if ("01".equalsIgnoreCase(tnxTypeCode))
			{
				if (StringUtils.isNotBlank(productCode) && "BK".equalsIgnoreCase(productCode))
				{
					action = setAction(
							record,
							listDef,
							candidateURLParameters,
							permissionsArray,
							"REMOVE_REJECTED");
				}
				else
				{
					action = setAction(
							record,
							listDef,
							candidateURLParameters,
							permissionsArray,
							"DELETE_REJECTED");
				}
			}
			else {
				action = setAction(
						record,
						listDef,
						candidateURLParameters,
						permissionsArray,
						"REMOVE_REJECTED");
			}
		}
		else if (StringUtils.isNotBlank(productCode)  && "BK".equalsIgnoreCase(productCode)
				&& StringUtils.isNotBlank(subProductCode) && "BLFP".equalsIgnoreCase(subProductCode) 
				&& StringUtils.isNotBlank(prodStatCode)&& "F3".equalsIgnoreCase(prodStatCode))
		{
			action = setAction(
					record,
					listDef,
					candidateURLParameters,
					permissionsArray,
					"DELETE_REJECTED");
		}
		return action;
	}

	/**
	 * Returns the detail <code>Action</code> of a beneficiary,
	 * which needs the permission to access customer beneficiaries.
	 */
	@Override
	public Action beneficiaryDetailActionName(Record record, ListDef listDef,
			Map candidateURLParameters) {

		Action action = new Action();
		
		
		List permissionsArray = new ArrayList();
		permissionsArray.add("access_customer_beneficiary_mc");
				
				action = setAction(
						record,
						listDef,
						candidateURLParameters,
						permissionsArray,
						"DETAIL"); 
			
		return action;
	}
	
	
	@Override
	public Action getFacilityDetailsAction(Record record, ListDef listDef,
			Map candidateURLParameters) {
		 Action action = new Action();
			List permissionsArray = new ArrayList();
			permissionsArray.add("_access");
			// Uses the same setAction form with a trailing true as drawdown, and offers the action
			// for every row with "_access".
			action = setAction(
					record,
					listDef,
					candidateURLParameters, 
					permissionsArray, 
					"FACILITYDETAIL",
					true); 
		
		
		return action;
	}
	/**
	 * This method checks if name of <code>Action</code>
	 * related to a transaction to amend or not:
	 * - check if the product status code of the record is set and
	 * different from 01, 02, 10, 98, 78 or 79
	 * otherwise the <code>Action</code> will be ignored by
	 * DefaultColumnActionRenderer class.
	 * - when amendments are restricted and one is already pending,
	 * the "AMEND_PENDING" action is returned instead of "AMEND".
	 */
	@Override
	public Action amendActionName(Record record, ListDef listDef,
			Map candidateURLParameters) throws GTPException {
		Action action = new Action();
		
		// retrieve field prod_stat_code
		String prodStatCode = retrieveProductStatCodeField(
				record, listDef, candidateURLParameters);
		List permissionsArray = new ArrayList();
		permissionsArray.add("_save");
		
		// A blank product status blocks the action, as do 01, 02, 10, 98, 78 and 79. Any other
		// code, including unlisted ones, allows amending.
		if (StringUtils.isNotBlank(prodStatCode)
				&& !"01".equalsIgnoreCase(prodStatCode)
				&& !"02".equalsIgnoreCase(prodStatCode)
				&& !"10".equalsIgnoreCase(prodStatCode)
				&& !"98".equalsIgnoreCase(prodStatCode)
				&& !"78".equalsIgnoreCase(prodStatCode)
				&& !"79".equalsIgnoreCase(prodStatCode)){
			// The company id and ref_id are read only for rows that passed the status filter. This
			// keeps the pending-amendment lookup limited to rows that could be amended.
			String companyId = GTPSecurityCheck.getCompany_id(
					listDef.getRunData()).toString();
			String refId = record.getColumnValue(
					"ref_id").toString();
			String productCode = retrieveProductCodeField(
					record, listDef, candidateURLParameters);
			
			// && short-circuits, so the pending-amendment lookup in Utils runs only when
			// TRADE_AMEND_RESTRICTED is on. Both outcomes require the same "_save" permission and
			// differ only in the action name.
			if(DefaultResourceProvider.TRADE_AMEND_RESTRICTED 
			   && Utils.hasAmendPendingTransaction(companyId, productCode, refId)){
				action = setAction(
						record,
						listDef,
						candidateURLParameters,
						permissionsArray,
						"AMEND_PENDING");
			}
			else{
				action = setAction(
						record,
						listDef,
						candidateURLParameters,
						permissionsArray,
						"AMEND");
			}
		}
		return action;
	}
}
