package com.peltedex.openapi.common;

import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.reauthenticationtype.MultiTransactionSubmissionPayload;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletControl;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletControlFactory;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.api.registrymarkup.Parameter;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.ec.common.ExportCollection;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.ic.common.ImportCollection;
import com.oblatro.portal.product.ir.common.InwardRemittance;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.sg.common.ShippingGuarantee;
import com.oblatro.portal.product.tf.common.FinancingRequest;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

public class OpenAPIUtil {
	

	public static void checkProductDetails(String productCode, String id, String eventId, GTPRunData data,
			boolean bothStatusCode) throws GTPException {
		GTPUser user = data.getGtpUser();
		List entities = user.getEntities(productCode);
		// A null productCode makes this switch throw NullPointerException.
		switch (productCode) {
		case "FT":
			FundTransfer ftFile = new FundTransfer();
			ftFile.retrieveFromTnx(id, eventId);
			getFTProductDetails(ftFile, entities, user);
			// The ownership check runs before the status check, so a transaction owned by another
			// company or entity fails with UnauthorizedException even if its status would also be
			// rejected.
			throwExceptionIfTansactionIsAlreadySubmitted(ftFile.getSub_tnx_stat_code().getValue(),
					ftFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		// SR transactions are checked as export letters of credit
		case "EL":
		case "SR":
			ExportLetterOfCredit elFile = new ExportLetterOfCredit();
			elFile.retrieveFromTnx(id, eventId);
		
			getELProductDetails(elFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(elFile.getSub_tnx_stat_code().getValue(),
					elFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "SG":
			ShippingGuarantee sgfile = new ShippingGuarantee();
			sgfile.retrieveFromTnx(id, eventId);
			
			getSGProductDetails(sgfile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(sgfile.getSub_tnx_stat_code().getValue(),
					sgfile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "IR":
			InwardRemittance irFile = new InwardRemittance();
			irFile.retrieveFromTnx(id, eventId);
			
			getIRProductDetails(irFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(irFile.getSub_tnx_stat_code().getValue(),
					irFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "TF":
			FinancingRequest tfFile = new FinancingRequest();
			tfFile.retrieveFromTnx(id, eventId);
			
			getTFProductDetails(tfFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(tfFile.getSub_tnx_stat_code().getValue(),
					tfFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "EC":
			ExportCollection ecFile = new ExportCollection();
			ecFile.retrieveFromTnx(id, eventId);
			
			getECProductDetails(ecFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(ecFile.getSub_tnx_stat_code().getValue(),
					ecFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		case "IC":
			ImportCollection icFile = new ImportCollection();
			icFile.retrieveFromTnx(id, eventId);
			
			getICProductDetails(icFile, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(icFile.getSub_tnx_stat_code().getValue(),
					icFile.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		// SI transactions are checked as letters of credit
		case "LC":
		case "SI":
			LetterOfCredit file = new LetterOfCredit();
			file.retrieveFromTnx(id, eventId);
			getLCProductDetails(file, entities, user);
			throwExceptionIfTansactionIsAlreadySubmitted(file.getSub_tnx_stat_code().getValue(),
					file.getTnx_stat_code().getValue(), bothStatusCode);

			break;
		}

	}

	private static void throwExceptionIfTansactionIsAlreadySubmitted(String subTnxStatusCode, String tnxStatusCode,
			boolean bothStatusCode) throws GTPBusinessValidationException {
		// Sub status "05" is rejected on its own. Tnx status "01" is rejected only when
		// bothStatusCode is true.
		if ("05".equals(subTnxStatusCode)
				|| (bothStatusCode && "01".equals(tnxStatusCode))) {
			throw new GTPBusinessValidationException("Unauthorized access for the transaction");
		}
	}

	private static void getIRProductDetails(InwardRemittance irFile, List entities, GTPUser user)
			throws UnauthorizedException {
		// A transaction passes only if its company matches the user's. When the user has no
		// entities for this product, the transaction must carry no entity. Otherwise its entity
		// must be one of the user's. A null entity fails whenever the user has entities, because
		// containsEntity returns false for null.
		if (irFile.isEmpty() || irFile.getCompany_id() == null
				|| !irFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && irFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, irFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void getFTProductDetails(FundTransfer ftFile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (ftFile.isEmpty() || ftFile.getCompany_id() == null
				|| !ftFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && ftFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, ftFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void getTFProductDetails(FinancingRequest tfFile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (tfFile.isEmpty() || tfFile.getCompany_id() == null
				|| !tfFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && tfFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, tfFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void getSGProductDetails(ShippingGuarantee sgfile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (sgfile.isEmpty() || sgfile.getCompany_id() == null
				|| !sgfile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && sgfile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, sgfile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void getELProductDetails(ExportLetterOfCredit elFile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (elFile.isEmpty() || elFile.getCompany_id() == null
				|| !elFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && elFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, elFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void getICProductDetails(ImportCollection icFile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (icFile.isEmpty() || icFile.getCompany_id() == null
				|| !icFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && icFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, icFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void getECProductDetails(ExportCollection ecFile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (ecFile.isEmpty() || ecFile.getCompany_id() == null
				|| !ecFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && ecFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, ecFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static void getLCProductDetails(LetterOfCredit lcFile, List entities, GTPUser user)
			throws UnauthorizedException {
		if (lcFile.isEmpty() || lcFile.getCompany_id() == null
				|| !lcFile.getCompany_id().getValue().equals(user.getCompanyId())
				|| (entities.isEmpty() && lcFile.getEntity().getValue() != null) || (!entities.isEmpty()
						&& !containsEntity(entities, lcFile.getEntity().getValue()))) {
			throw new UnauthorizedException("Not valid transaction");
		}

	}

	private static boolean containsEntity(List entities, String entity) {
		if (entity == null) {
			return false;
		}
		for (Object element : entities) {
			// Entries are compared by their String.valueOf form, so non-String entity objects must
			// render exactly as the stored entity value. Null entries are skipped.
			if (element != null && entity.equals(String.valueOf(element))) {
				return true;
			}
		}
		return false;
	}

	public static void checkInvalidTransactions(ArrayList<MultiTransactionSubmissionPayload> payloadList,
			GTPRunData data, boolean bothStatusCode) throws GTPException {
		// The list is processed in order and stops at the first payload that fails. Payloads
		// before it have already been retrieved and checked.
		for (MultiTransactionSubmissionPayload payload : payloadList) {
			validatePayload(payload, data);
			checkProductDetails(payload.getProductCode(), payload.getId(), payload.getEventId(), data, bothStatusCode);
		}

	}

	private static void validatePayload(MultiTransactionSubmissionPayload payload, GTPRunData data) {
		// Blank fields are rejected first, so the format checks below only ever see non-blank id
		// and event id.
		if (StringUtils.isBlank(payload.getId()) || StringUtils.isBlank(payload.getEventId())
				|| StringUtils.isBlank(payload.getProductCode())) {
			throw new ValidationFieldExceptionForRestAPI(
					addFailureDetailsForRestAPI(data, "INVALID_INPUT_PARAMETER", "INVALID_INPUT_PARAMETER", null, null,null));

		}
		if (!isValidRefId(payload.getId()) || !isValidTransactionId(payload.getEventId())) {
			throw new ValidationFieldExceptionForRestAPI(
					addFailureDetailsForRestAPI(data, "INVALID_LENGTH_ID_EVENTID", "INVALID_LENGTH_ID_EVENTID", null, null,null));

		}

	}

	public static void validatePayloadforMultiApprove(ArrayList<MultiTransactionSubmissionPayload> payloadList,
			GTPRunData data) {
		for (MultiTransactionSubmissionPayload payload : payloadList) {
			validatePayload(payload, data);

		}
	}

	public static Map<String, String> getPortletAndMethodName(RunData data) {
		Map<String, String> screenDescriptorMap = new HashMap<>();
		// getscreenDescriptor must have stored "screenDescriptor" in the template temp data before
		// this call, otherwise the lookups below throw NullPointerException.
		GTPScreenDescriptor screenDescriptor = (GTPScreenDescriptor) data.getTemplateInfo().getTemp("screenDescriptor");
		String className = screenDescriptor.getSecondClassName();
		String methodName = screenDescriptor.getSecondMethodName();
		screenDescriptorMap.put("className", className);
		screenDescriptorMap.put("methodName", methodName);
		return screenDescriptorMap;
	}

	public static void callPortlet(final Map<String, String> screenDescriptorMap, final RunData data)
			throws NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException {
		final Class[] argumentsClasses = new Class[] { RunData.class };
		final PortletControl thePortletControl = PortletControlFactory
				.getInstance(PortletFactory.getPortlet(screenDescriptorMap.get("className"), data));

		Entry regEntry = PortletRegistry.getInstance().getEntry(screenDescriptorMap.get("className"));
		Dictionary<String, String> initParams = getParameters(regEntry);
		Enumeration<String> iter = initParams.keys();
		// Registry init parameters are copied onto the portlet config before the method runs. A
		// missing registry entry leaves the config untouched.
		while (iter.hasMoreElements()) {
			String key = iter.nextElement();
			String value = initParams.get(key);
			thePortletControl.getPortletConfig().setInitParameter(key, value);
		}
		// getMethod finds only a public method taking exactly one RunData argument. Any other
		// signature throws NoSuchMethodException.
		final Method portletMethod = thePortletControl.getPortlet().getClass()
				.getMethod(screenDescriptorMap.get("methodName"), argumentsClasses);
		final Object[] arguments = new Object[] { data };
		// The channel parameter is added before the call so the invoked portlet method can read it
		// from data.
		data.getParameters().add("channel", "openAPI");
		portletMethod.invoke(thePortletControl.getPortlet(), arguments);

	}

	private static Dictionary getParameters(Entry entry) {
		Hashtable hash = new Hashtable();
		// A null entry gives an empty table. Hashtable.put throws NullPointerException if a
		// parameter name or value is null.
		if (entry != null) {
			Parameter[] param = entry.getParameter();
			for (int i = 0; i < param.length; i++) {
				hash.put(param[i].getName(), param[i].getValue());
			}

			return hash;
		} else {
			return hash;
		}
	}

	public static String getPermissionFromProductCodeAndProductStatusCode(String productCode,
			String productStatusCode) {

		// The name is built from the English, lowercased localized text, so it does not depend on
		// the user's language. For example, "LC" with an unmatched status code gives
		// "lc_unsigned_maintain", while "FT" gives "trade_ft_unsigned_maintain".
		StringBuilder deletePermission = new StringBuilder();
		if ("FT".equals(productCode)) {
			deletePermission.append("TRADE".toLowerCase()).append("_");
		}
		// productCode must not be null here.
		deletePermission.append(productCode.toLowerCase()).append("_");
		if ("10".equals(productStatusCode)) {
			deletePermission
					.append(Localization.getString("en", "N005_10").toLowerCase());
		} else if ("01".equals(productStatusCode)) {
			deletePermission
					.append(Localization.getString("en", "N015_08").toLowerCase());
		} else {
			deletePermission.append("unsigned");
		}
		deletePermission.append("_").append("maintain");
		return deletePermission.toString();
	}

	public static GTPRunData getscreenDescriptor(GTPRunData data, String productCode, String subProductCode,
			String operation, String option, String templateId) {
		GTPScreenDescriptor screenDescriptor = null;
		String screenName = Utils.getScreenName(productCode, subProductCode);
		// The request parameters are added before the binder runs so that the screen descriptor it
		// resolves reflects them. templateid and subproductcode are added only when supplied.
		data.getParameters().add("productcode", productCode);
		data.getParameters().add("screen", screenName);
		data.getParameters().add("operation", operation);
		data.getParameters().add("option", option);
		if (templateId != null) {
			data.getParameters().add("templateid", templateId);
		}
		if (subProductCode != null) {
			data.getParameters().add("subproductcode", subProductCode);
		}
		data.setScreen(screenName);
		ParameterParser parameters = data.getParameters();
		screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), parameters);
		data.getTemplateInfo().setTemp("screenDescriptor", screenDescriptor);
		return data;

	}

	public static MessageResponseForRestAPI setMessageResponseforgenericAPI(String messageKey, GTPRunData data,
			Object[] args) {
		MessageResponseForRestAPI messageResponseforRestAPI = new MessageResponseForRestAPI();
		messageResponseforRestAPI.setMessageKey(messageKey);
		// The message is built twice from the same key and args: once in English and once in the
		// user's language.
		messageResponseforRestAPI.setMessage(
				Localization.getFormattedString("en", messageKey, args));
		messageResponseforRestAPI.setUserLanguage(((GTPUser) data.getUser()).getLanguage());
		messageResponseforRestAPI
				.setUserLangaugeMessage(Localization.getFormattedString(((GTPUser) data.getUser()).getLanguage(),
						messageKey, args));

		return messageResponseforRestAPI;

	}

	public static void validateSubProductCode(String subProductCode, String productCode, GTPRunData data) {
		// For FT a sub product code is mandatory. For every product, a supplied code must exist in
		// business code table N047.
		if ("FT".equals(productCode) && StringUtils.isBlank(subProductCode)) {
			throw new ValidationFieldExceptionForRestAPI(addFailureDetailsForRestAPI(data, "SUB_PRODUCT_CODE_REQUIRED",
					"subProductCode", subProductCode, null, null));
		}
		if (StringUtils.isNotBlank(subProductCode)
				&& !BusinessCodesResourceProvider.checkBusinessCode("N047", subProductCode)) {
			throw new ValidationFieldExceptionForRestAPI(addFailureDetailsForRestAPI(data,
					"SUB_PRODUCT_CODE_DOES_NOT_EXIST", "subProductCode", subProductCode, null, null));
		}

	}

	/**
	 * Same as the six-argument form but with no sub product or template, and with the operation
	 * fixed to "SUBMIT".
	 */
	public static GTPRunData getscreenDescriptor(GTPRunData data, String productCode, String option) {
		GTPScreenDescriptor screenDescriptor = null;
		String screenName = Utils.getScreenName(productCode, null);
		data.getParameters().add("productcode", productCode);
		data.getParameters().add("screen", screenName);
		data.getParameters().add("operation", "SUBMIT");
		data.getParameters().add("option", option);
		data.setScreen(screenName);
		ParameterParser parameters = data.getParameters();
		screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), parameters);
		data.getTemplateInfo().setTemp("screenDescriptor", screenDescriptor);
		return data;
	}

	public static boolean isValidRenewPeriod(String renew_period_code, GTPRunData data) {
		boolean isValid = false;
		List<String> renewTypeCode = Arrays.asList("D", "M", "W", "Y");
		// Only the exact upper-case codes D, M, W and Y are accepted. Null or lower-case input
		// gives false.
		if (renewTypeCode.contains(renew_period_code)) {
			isValid = true;

		}
		return isValid;
	}

	public static boolean isValidStandByLCType(String product_code, String product_type_code, GTPRunData data)
			throws GTPException {
		// The allowed type codes are read for the user's company, language and product from code
		// table C010.
		ListElementSet tmpSet = CodeData.retrieveCodeData("00001", Integer.toString(data.getGtpUser().getCompanyId()),
				product_code, "*", "C010", data.getGtpUser().getLanguage(),
				new ListComparator("long_desc", "code_val", true), true, false, null);
		boolean isValidCode = false;

		Iterator itr = tmpSet.elements();
		while (itr.hasNext()) {
			ListElement element = (ListElement) itr.next();
			// A missing code_val reads as "". The comparison ignores case, and a null
			// product_type_code never matches.
			String codeValue = (String) element.getData("code_val", "");
			if (codeValue.equalsIgnoreCase(product_type_code)) {
				isValidCode = true;
			}

		}
		return isValidCode;
	}

	public static void validateStandByLCType(GTPRunData data, String product_code, String product_type_code,
			List<ValidationFailureForRestAPI> vf) throws GTPException {
		// A blank type code is not checked. An unknown one is reported through vf rather than
		// thrown.
		if (StringUtils.isNotBlank(product_type_code)
				&& !isValidStandByLCType(product_code, product_type_code, data)) {
			addFailureDetailsForRestAPI(data, "INVALID_CODE", "product_type_code", product_type_code, vf, null);
		}
	}

	public static boolean isValidStandByApplicableRule(String applicableRule) {
		boolean isValid = false;
		// Membership is an exact string match, so "1" does not match "01".
		List<String> standyByApplicableRules = Arrays.asList(new String[] { "01", "02", "03", "04", "05", "06", "09",
				"99", "07" });
		if (standyByApplicableRules.contains(applicableRule)) {
			isValid = true;

		}
		return isValid;
	}

	public static void validateStandByApplicableRules(GTPRunData data, String applicableRule,
			String applicableRuleText, List<ValidationFailureForRestAPI> vf) {
		// A blank rule skips all checks. When a rule is present, "99" needs accompanying text only
		// when the operation is SUBMIT, and any other rule must come without text.
		if (StringUtils.isNotBlank(applicableRule)) {
			if (isValidStandByApplicableRule(applicableRule)) {
				if ("99".equals(applicableRule) && StringUtils.isBlank(applicableRuleText)
						&& "SUBMIT".equals(data.getParameters().get("operation"))) {
					addFailureDetailsForRestAPI(data, "STAND_BY_APPLICABLE_RULE_REQUIRED", "standby_rule_other", null,
							vf, null);
				}
				if (!"99".equals(applicableRule) && StringUtils.isNotBlank(applicableRuleText)) {
					addFailureDetailsForRestAPI(data, "STAND_BY_APPLICABLE_RULE_NOT_REQUIRED", "standby_rule_other",
							applicableRuleText, vf, null);
				}
			} else {
				// An unknown rule code is reported without checking the accompanying text.
				addFailureDetailsForRestAPI(data, "INVALID_CODE", "standby_rule_code", applicableRule, vf, null);
			}
		}
	}

}
