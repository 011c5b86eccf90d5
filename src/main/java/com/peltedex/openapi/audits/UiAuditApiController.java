/*
 * Takes a UI audit request and resolves it to an action code, then checks the user's permission
 * for that action and records the outcome in the audit. The JSON payload is mapped onto
 * UIAuditAPiModel. An action code given in the payload is used as is; otherwise one is derived.
 * Derivation turns the product code, sub-product code, option, mode and action into a screen name
 * and request parameters, then asks GTPRequestActionBinder for that screen's descriptor. The
 * parameter builders write into the run data's shared ParameterParser, so they must run before the
 * screen lookup.
 */
package com.peltedex.openapi.audits;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.PermissionNotFoundException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.util.UUID;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class UiAuditApiController implements UiAuditApi {

	private static final Logger LOG = LoggerFactory.getLogger(UiAuditApiController.class);

	/**
	 * MODE and OPTION are request parameter names. VIEW is matched case-sensitively against the
	 * payload mode. FCM is matched case-insensitively against the payload category.
	 */
	private static final String MODE = "mode";
	private static final String VIEW = "view";
	private static final String OPTION = "option";
	private static final String FCM = "FCM";

	/**
	 * Supplies the GTPRunData of the current request, whose parameters, action and template info
	 * are changed below.
	 */
	@Autowired
	OpenApiRunData openApiRunData;

	/**
	 * ifMatch and idempotencyKey are not read. A request that passes the permission check always
	 * gets 200, and the body carries the resolved code under "actionCode". org.json drops a key
	 * put with a null value, so an unresolved code gives an empty object.
	 */
	@Override
	public ResponseEntity<Object> auditUIActions(Integer ifMatch, UUID idempotencyKey, @Valid String auditPayload)
			throws JsonMappingException, JsonProcessingException, GTPException {

		// Json Payload to Json object
		final JSONObject requestPayload = new JSONObject(auditPayload);

		String messageResponse = getActionCodeAndCheckPermission(requestPayload, openApiRunData.getGtpRundata());
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("actionCode", messageResponse);
		return new ResponseEntity<>(jsonObj, HttpStatus.OK);
	}

	/**
	 * The payload is serialised again and read by Jackson into the model. An explicit action code
	 * wins over any derivation, and in that case no request parameters are added at all. Otherwise
	 * a category of FCM (any case) selects the category path, and every other payload goes through
	 * the product-code path.
	 */
	private String getActionCodeAndCheckPermission(JSONObject requestPayload, GTPRunData gtpRundata)
			throws JsonMappingException, JsonProcessingException, GTPException {

		ObjectMapper mapper = new ObjectMapper();
		UIAuditAPiModel auditParameterModel = mapper.readValue(requestPayload.toString(), UIAuditAPiModel.class);
		String actionCode = null;
		// This is only an emptiness test, so an action code of just spaces still counts as given.
		if (auditParameterModel.getActionCode() != null && !auditParameterModel.getActionCode().equalsIgnoreCase("")) {
			actionCode = auditParameterModel.getActionCode();
		} else {
			if (auditParameterModel.getCategory()!=null && auditParameterModel.getCategory().equalsIgnoreCase(FCM)) {
				actionCode = getActionCodeUsingCategory(auditParameterModel, gtpRundata);
			}else {
				actionCode = getActionCode(auditParameterModel, gtpRundata);
			}
			
		}

		// The FCM path returns an empty string rather than null when no screen matches, so such a
		// request still enters this block with an empty action.
		if (actionCode != null) {
			gtpRundata.setAction(actionCode);
			LOG.info("checking user access permissions to resource for ui actions");
			String apiPermission = null;
			apiPermission = GTPRequestActionBinder.getPermissionFromAction(actionCode);
			GTPUser user = (GTPUser) gtpRundata.getUser();
			// Users on their first login pass even without the permission. A refusal writes an "N"
			// audit entry before throwing, so denied attempts are recorded too.
			boolean isFirstLogin = LoginUtils.checkUserFirstLoggedIn(user);
			if (!OpenAPIUtil.validPermission(apiPermission, gtpRundata) && !isFirstLogin) {
				Audit.audit(gtpRundata, "N");
				throw new PermissionNotFoundException("INVALID_PERMISSION");
			}
			Audit.audit(gtpRundata, "Y");
		}

		// Update TransactionProductFile
		updateAuditDetails(auditParameterModel, gtpRundata);

		return actionCode;
	}

	/**
	 * Sets the reference id on a TransactionProductFile so that it can be
	 * captured in the Audit
	 * 
	 * @param auditParameterModel
	 * @param gtpRundata
	 * @throws GTPException
	 */
	private void updateAuditDetails(UIAuditAPiModel auditParameterModel, GTPRunData gtpRundata) throws GTPException {
		// Only a non-blank reference id has an effect. The "__interface_data_source" temp works as
		// a once-only guard: the audit context is updated only by the first call that finds it
		// empty, and later calls leave the stored file in place.
		if (StringUtils.isNotBlank(auditParameterModel.getReferenceId())) {
			TransactionProductFile tnxFile = ProductFactory
					.newTransactionProductFile(auditParameterModel.getProductCode());

			tnxFile.getRef_id().setValue(auditParameterModel.getReferenceId());
			if (gtpRundata.getTemplateInfo().getTemp("__interface_data_source") == null) {
				Audit.updateContext(gtpRundata, tnxFile, "Y", true);
				gtpRundata.getTemplateInfo().setTemp("__interface_data_source", tnxFile);
			}
		}
	}

	/**
	 * getGTPScreen throws UnauthorizedException for an unknown product code, so no descriptor
	 * lookup happens then. When the binder has no descriptor for the screen, the result is null
	 * and no permission check follows.
	 */
	private String getActionCode(UIAuditAPiModel auditParameterModel, GTPRunData gtpRundata)
			throws UnauthorizedException {
		ParameterParser parameters = gtpRundata.getParameters();
		addPayloadParamsToRunDataParam(parameters, auditParameterModel);
		String screen = getGTPScreen(auditParameterModel);
		parameters.add("screen", screen);

		GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(screen, parameters);

		return (screenDescriptor != null) ? screenDescriptor.getActionCode() : null;

	}

	/**
	 * The screen is "" when the option matches neither FCM screen. The result defaults to ""
	 * rather than null.
	 */
	private String getActionCodeUsingCategory(UIAuditAPiModel auditParameterModel, GTPRunData gtpRundata)
			throws UnauthorizedException {

		ParameterParser parameters = gtpRundata.getParameters();
		addPayloadParamsToRunDataParam(parameters, auditParameterModel);
		String screen = getGTPScreenFromCategory(auditParameterModel);
		parameters.add("screen", screen);

		GTPScreenDescriptor screenDescriptor = null;
		screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(screen, parameters);
		String actionCode = "";
		if (screenDescriptor != null) {
			actionCode = screenDescriptor.getActionCode();
		}

		return actionCode;
	}

	/**
	 * Order matters here: tnxtype is added first and then removed in two cases. One is a view-mode
	 * list inquiry with no action; the other is a "return" action in view mode. Likewise operation
	 * is added and then removed for an "approve" action in view mode.
	 */
	private void addPayloadParamsToRunDataParam(ParameterParser parameters, UIAuditAPiModel auditParameterModel) {

		addModeFromPayload(parameters, auditParameterModel);

		parameters.add("tnxtype", auditParameterModel.getTnxtype());
		if (StringUtils.isBlank(auditParameterModel.getAction())
				&& StringUtils.isNotBlank(auditParameterModel.getMode())
				&& StringUtils.isNotBlank(auditParameterModel.getOperation())
				&& auditParameterModel.getMode().equals(VIEW)
				&& auditParameterModel.getOperation().equals("LIST_INQUIRY")) {
			parameters.remove("tnxtype");
		}
		if (StringUtils.isNotBlank(auditParameterModel.getAction()) && auditParameterModel.getAction().equals("return")
				&& StringUtils.isNotBlank(auditParameterModel.getMode()) && auditParameterModel.getMode().equals(VIEW)) {
			parameters.remove("tnxtype");
		}

		parameters.add("subtnxtype", auditParameterModel.getSubTnxType());

		addOptionFromPayload(parameters, auditParameterModel);

		parameters.add("referenceid", auditParameterModel.getReferenceId());

		// operation is the last segment of the list definition name, if one is given
		if (StringUtils.isNotBlank(auditParameterModel.getListDefName())) {
			parameters.add("operation", getListDefNameFromURLString(auditParameterModel.getListDefName()));

		} else {
			parameters.add("operation", auditParameterModel.getOperation());
		}
		if (StringUtils.isNotBlank(auditParameterModel.getAction()) && auditParameterModel.getAction().equals("approve")
				&& StringUtils.isNotBlank(auditParameterModel.getMode()) && auditParameterModel.getMode().equals(VIEW)) {
			parameters.remove("operation");
		}

		// A product code of "*" is left out of the parameters but still selects
		// MessageCenterScreen in getGTPScreen.
		if (!"*".equals(auditParameterModel.getProductCode())) {
			parameters.add("productCode", auditParameterModel.getProductCode());
		}
		// The sub-product code is skipped both when it is "*" and when it is blank.
		if (!"*".equals(auditParameterModel.getSubProductCode())
				&& StringUtils.isNotBlank(auditParameterModel.getSubProductCode())) {
			parameters.add("subproductcode", auditParameterModel.getSubProductCode());
		}

		if (StringUtils.isNotBlank(auditParameterModel.getTnxId())) {
			parameters.add("tnxid", auditParameterModel.getTnxId());
		}
		if (StringUtils.isNotBlank(auditParameterModel.getAction())) {
			parameters.add("action", auditParameterModel.getAction());
		}

	}

	/**
	 * A "return" action in view mode forces the option "RETURN" whatever option the payload sends.
	 * Otherwise the payload option is passed through.
	 */
	private void addOptionFromPayload(ParameterParser parameters, UIAuditAPiModel auditParameterModel) {
		if (StringUtils.isNotBlank(auditParameterModel.getAction()) && auditParameterModel.getAction().equals("return")
				&& StringUtils.isNotBlank(auditParameterModel.getMode()) && auditParameterModel.getMode().equals(VIEW)) {
			parameters.add(OPTION, "RETURN");

		} else {
			parameters.add(OPTION, auditParameterModel.getOption());

		}

	}

	/**
	 * A payload mode of "view" with action "approve" becomes "UNSIGNED"; any other non-blank mode
	 * is upper-cased, e.g. "edit" to "EDIT". Because VIEW is compared case-sensitively, a payload
	 * mode "VIEW" does not trigger the approve case. A blank mode adds no mode parameter.
	 */
	private void addModeFromPayload(ParameterParser parameters, UIAuditAPiModel auditParameterModel) {
		if (StringUtils.isNotBlank(auditParameterModel.getAction()) && auditParameterModel.getAction().equals("approve")
				&& StringUtils.isNotBlank(auditParameterModel.getMode()) && auditParameterModel.getMode().equals(VIEW)) {
			parameters.add(MODE, "UNSIGNED");
		} else if (StringUtils.isNotBlank(auditParameterModel.getMode())) {
			parameters.add(MODE, auditParameterModel.getMode().toUpperCase());
		}

	}

	/**
	 * String.split drops trailing empty strings, so "a/b/" yields "B". A name without "/" is
	 * simply capitalised.
	 */
	private String getListDefNameFromURLString(String listDefName) {
		String listDefUrlStringArray[] = listDefName.split("/");
		return StringUtils.capitalize(listDefUrlStringArray[listDefUrlStringArray.length - 1]);

	}

	/**
	 * Codes are matched case-sensitively. A null product code becomes "" and falls to the default,
	 * which throws UnauthorizedException("productCode"). For SE, the sub-product code takes
	 * precedence over the SECURE_EMAIL option. For LN, the option rather than the sub-product code
	 * picks the screen.
	 */
	private String getGTPScreen(UIAuditAPiModel auditParameterModel) throws UnauthorizedException {

		switch (StringUtils.defaultString(auditParameterModel.getProductCode())) {
		case "BR":
			return "GuaranteeReceivedScreen";
		case "BG":
			return "BankerGuaranteeScreen";
		case "EC":
			return "ExportCollectionScreen";
		case "IC":
			return "ImportCollectionScreen";
		case "LC":
			return "LetterOfCreditScreen";
		case "TF":
			return "FinancingRequestScreen";
		case "IU":
			return "IssuedUndertakingScreen";
		case "EL":
			return "ExportLetterOfCreditScreen";
		case "SI":
			return "StandbyIssuedScreen";
		case "SR":
			return "StandbyReceivedScreen";
		case "LI":
			return "LetterOfIndemnityScreen";
		case "SG":
			return "ShippingGuaranteeScreen";
		case "RU":
			return "ReceivedUndertakingScreen";
		case "IR":
			return "InwardRemittanceScreen";
		case "SE":
			if (StringUtils.isNotBlank(auditParameterModel.getSubProductCode())) {
				return getSEScreens(auditParameterModel.getSubProductCode());
			} else if (StringUtils.equals(auditParameterModel.getOption(), "SECURE_EMAIL")) {
				return "SecureEmailScreen";
			}
			return "FundTransferScreen";
		case "*":
			return "MessageCenterScreen";
		case "BK":
			if (StringUtils.isNotBlank(auditParameterModel.getSubProductCode())) {
				return getBKScreens(auditParameterModel.getSubProductCode());
			} else {
				return "BulkScreen";
			}
		case "FT":
			if (StringUtils.isNotBlank(auditParameterModel.getSubProductCode())) {
				return getFTScreens(auditParameterModel.getSubProductCode());
			} else {
				return "TradeFundTransferScreen";
			}
		case "DEALDASHBOARD":
			return "DealsDashboardScreen";
		case "LN":
			if (StringUtils.isNotBlank(auditParameterModel.getOption())) {
				return getLNScreens(auditParameterModel.getOption());
			} else {
				return "LoanScreen";
			}
		case "GROUPACCOUNTS":
			return "TabListingScreen";
		default:
			break;
		}

		throw new UnauthorizedException("productCode");
	}

	/**
	 * Only reached when the category is FCM, so the outer test always holds here. The option is
	 * compared ignoring case, and any other option leaves the screen as "".
	 */
	private String getGTPScreenFromCategory(UIAuditAPiModel auditParameterModel) throws UnauthorizedException {
		String screen = "";
		if (auditParameterModel.getCategory().equalsIgnoreCase(FCM)) {
			if (StringUtils.equalsIgnoreCase(auditParameterModel.getOption(), "BENEFICIARY_MASTER_MAINTENANCE_MC")) {
				screen = "FCMBeneficaryListingScreen";
			} else if (StringUtils.equalsIgnoreCase(auditParameterModel.getOption(), "PAYMENTS")) {
				screen = "FCMPaymentScreen";
			}
		}
		return screen;
	}

	/**
	 * Only LNFP has its own screen; every other sub-product gets FundTransferScreen, which differs
	 * from the TradeFundTransferScreen used for FT without a sub-product.
	 */
	private String getFTScreens(String subPorductCode) {
		switch (subPorductCode) {
		case "LNFP":
			return "LoanFeePaymentScreen";
		default:
			break;
		}
		return "FundTransferScreen";
	}

	/**
	 * BLFP shares LoanFeePaymentScreen with FT's LNFP, and LNRPN maps to LoanScreen. Any other
	 * sub-product stays on BulkScreen.
	 */
	private String getBKScreens(String subPorductCode) {
		switch (subPorductCode) {
		case "BLFP":
			return "LoanFeePaymentScreen";
		case "LNRPN":
			return "LoanScreen";
		default:
			break;
		}
		return "BulkScreen";
	}

	/**
	 * The option rather than a sub-product code is switched on here. Unknown options fall back to
	 * LoanScreen.
	 */
	private String getLNScreens(String option) {
		switch (option) {
		case "DT":
			return "DocumentTrackingScreen";
		case "BL":
			return "BillScreen";
		default:
			break;
		}
		return "LoanScreen";
	}

	/**
	 * Three sub-product codes map to SecureEmailScreen. Any other non-blank one gives
	 * FundTransferScreen, the same as an SE payload without sub-product or SECURE_EMAIL option.
	 */
	private String getSEScreens(String subPorductCode) {
		switch (subPorductCode) {
		case "SEEML":
			return "SecureEmailScreen";
		case "LNCDS":
			return "SecureEmailScreen";
		case "CTCHP":
			return "SecureEmailScreen";
		default:
			break;
		}
		return "FundTransferScreen";
	}
}
