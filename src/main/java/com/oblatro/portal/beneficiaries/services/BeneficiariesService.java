/*
 * Declares the Turbine service contract for beneficiary operations, covering creation, update,
 * approval, deletion, bulk upload, favourites, listings and reminders. Every operation takes the
 * same three inputs, a string parameter map, a result object and a JSON payload, and returns a
 * plain Object, so callers must know the concrete result type. The implementation is obtained by
 * service name through Beneficiary.getInstance.
 */
package com.oblatro.portal.beneficiaries.services;

import com.oblatro.portal.interfaces.core.InterfaceException;

import java.util.Map;

import org.apache.turbine.services.Service;
import org.json.JSONObject;

public interface BeneficiariesService extends Service 
{
	
	/**
	 * Operations that declare throws Exception push all checked failures to the caller.
	 */
	public Object createPaymentBeneficiaries(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception;
	public Object getAllTab(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception;
	public Object getPendingFCMBeneficiaries(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception;
	public Object getBeneficiaryAccounts(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception;
	public Object uploadBulkBeneficiaries(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception;
	/**
	 * Operations without a throws clause cannot raise checked exceptions, so implementations have
	 * to report failures inside the returned Object or as unchecked exceptions.
	 */
	public Object approveBeneficiary(Map<String, String> params, Object result ,JSONObject jsonPayload ) ;
	public Object getBeneficiaryBulkFile(Map<String, String> params, Object result ,JSONObject jsonPayload ) ;
	public Object fcmDeleteBeneficiary(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception ;
	/**
	 * The only operation that narrows its checked failure to InterfaceException.
	 */
	public Object updatePaymentBeneficiaries(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws InterfaceException ;
	public Object favouriteBeneficiary(Map<String, String> params, Object result ,JSONObject jsonPayload ) ;
	public Object favouriteBeneficiaryCount(Map<String, String> params, Object result ,JSONObject jsonPayload ) ;
	public Object getBeneficiaryBulkUploadListingScreen(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception ;
	public Object getBeneDetailsByBeneId(Map<String, String> params, Object result ,JSONObject jsonPayload ) ;
	public Object getTopBeneficiary(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception ;
	public Object getBeneApproveRejectWidget(Map<String, String> params, Object result ,JSONObject jsonPayload ) throws Exception ;
	public Object getBeneAccountDetailsByBeneId(Map<String, String> params, Object result ,JSONObject jsonPayload ) ;
	public Object sendFCMBeneReminder(Map<String, String> params, Object result ,JSONObject jsonPayload ) ;

}
