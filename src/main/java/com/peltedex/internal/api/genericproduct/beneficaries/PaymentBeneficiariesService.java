/*
 * Declares the beneficiary operations the API controllers delegate to, most of them taking the
 * request's GTPRunData as their working context. Create, update, reject, return, delete and
 * approve for one beneficiary return a MessagesResponse. The multiple-approve, return and reject
 * methods return a MultiTransactionSubmissionResponse. The fcm-named, account and detail methods
 * return raw JSON or Object rather than model classes. The bulk controller shown calls only
 * fcmBeneficiaryBulkUpload.
 */
package com.peltedex.internal.api.genericproduct.beneficaries;

import com.peltedex.internal.api.genericproduct.model.BeneficiaryReturn;
import com.peltedex.internal.api.genericproduct.model.MessagesResponse;
import com.peltedex.internal.api.genericproduct.model.ReauthSubmission;
import com.peltedex.openapi.api.payment.beneficiary.model.BeneficiarySubmission;
import com.peltedex.openapi.api.payment.beneficiary.model.InitiateBeneficiaryRequest;
import com.peltedex.openapi.api.payment.beneficiary.model.ModifyBeneficiaryRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryFavouriteRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryReminderRequest;
import com.peltedex.openapi.model.beneficiaries.FcmBeneficiaryStatusRequest;
import com.peltedex.openapi.model.transactionsapproval.MultiTransactionSubmissionResponse;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiReject;
import com.peltedex.openapi.model.transactionsapproval.ReauthResponseValuesMultiSubmit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.json.JSONObject;
import org.springframework.web.multipart.MultipartFile;

public interface PaymentBeneficiariesService {
	/**
	 * Declares both GTPException and Exception, so callers must handle any checked exception.
	 */
	MessagesResponse createBeneficiary(BeneficiarySubmission bsRequest, GTPRunData data) throws GTPException, Exception ;

	BeneficiarySubmission getBeneficiaries(GTPRunData data, String groupId, String event);

	MessagesResponse updateBeneficiary(BeneficiarySubmission request, GTPRunData data) throws Exception;

	MessagesResponse rejectBeneficiary(BeneficiaryReturn request, GTPRunData data) throws GTPException, NoSuchAlgorithmException;

	MessagesResponse returnBeneficiary(BeneficiaryReturn request, GTPRunData data) throws GTPException, NoSuchAlgorithmException;

	MessagesResponse deleteBeneficiary(GTPRunData data)throws GTPException;

	MessagesResponse approveBeneficiary(ReauthSubmission request, GTPRunData data) throws Exception;

	MultiTransactionSubmissionResponse approveMultipleBeneficiary(GTPRunData data, @Valid ReauthResponseValuesMultiSubmit requestValues) throws GTPException, NoSuchAlgorithmException;

	MultiTransactionSubmissionResponse returnMultipleBeneficiary(GTPRunData data, @Valid ReauthResponseValuesMultiReject requestValues) throws GTPException, NoSuchAlgorithmException;

	MultiTransactionSubmissionResponse rejectMultipleBeneficiary(GTPRunData data, @Valid ReauthResponseValuesMultiReject requestValues) throws GTPException, NoSuchAlgorithmException;

	Object getBeneficiaryAccounts(GTPRunData data, String associationId, boolean fetchAccountsList)throws Exception;

	/**
	 * Returns Object. The bulk controller casts the result to JSONObject and reads its code
	 * together with messageResponse or response. An implementation must return that shape for the
	 * controller to answer with anything but 501.
	 */
	Object fcmBeneficiaryBulkUpload(HttpServletRequest request, MultipartFile file, String clientId, String interfaceCode, GTPRunData data)
					throws GTPException, Exception;

	/**
	 * Applies the request to associationId, or to each entry of associationIds when given, and
	 * beneficiaryId travels with it. The result is a raw JSONObject, not a model class.
	 */
	JSONObject fcmApproveBeneficiary(String associationId, FcmBeneficiaryStatusRequest approveReject,
			GTPRunData data, String[] associationIds, String beneficiaryId);

	JSONObject fcmFavouriteBeneficiary(String associationId, FcmBeneficiaryFavouriteRequest initiateBeneProtocolRequest,
			GTPRunData data);

	JSONObject fcmFavouriteBeneficiaryCount(GTPRunData data);

	JSONObject fcmDeleteBeneficiary(String associationId, GTPRunData data);

	/**
	 * The only method that returns a list of JSON objects, and the only one given an
	 * idempotencyKey.
	 */
	List<JSONObject> postCreateBeneficiaryAccount(InitiateBeneficiaryRequest postBeneProtocolRequest,
			GTPRunData data, String idempotencyKey);

	MessagesResponse putModifyBeneficiary(ModifyBeneficiaryRequest initiateBeneProtocolRequest, GTPRunData data);

	Object getBeneDetailsByBeneId(GTPRunData data, String beneficiaryId)	 throws Exception;

	Object getBeneAccountDetailsByBeneId(GTPRunData data, String beneficiaryId) throws Exception;

	JSONObject sendFCMBeneReminder(GTPRunData data, String associationId,
			@Valid FcmBeneficiaryReminderRequest payload) throws Exception;
}
