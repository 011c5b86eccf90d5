/*
 * Builds the JSON detail views that the REST layer returns for a product transaction (event), a
 * master record and a template. Each public entry point loads the file through ProductFactory or a
 * template class and checks product permission, setup and entity access. It then adds presentation
 * fields to the file, serialises it to XML in the user's language, strips empty and "null"
 * elements with regexes, and converts the result to JSON with string values kept. Product-specific
 * helpers add parent, child, back-to-back, amendment-amount, tenor and charge entries, and
 * formatAmountDetails rewrites amounts using the injected field maps. Steps that change the file
 * must run before toXML, and steps that read JSON keys must run after it.
 */
package com.peltedex.internal.api.genericproduct.details;

import com.peltedex.internal.api.genericproduct.GenericProductService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.AdditionalField;
import com.peltedex.openapi.model.AdditionalFields;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.ft.common.TemplateFundTransferFile;
import com.oblatro.portal.cash.product.ft.portlets.FundTransferPortlet;
import com.oblatro.portal.cash.product.td.common.TermDeposit;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.CurrencyAmountFormatService;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ec.common.MasterExportCollection;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.ec.common.TemplateExportCollectionFile;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCredit;
import com.oblatro.portal.product.el.common.MasterExportLetterOfCreditFile;
import com.oblatro.portal.product.ic.common.ImportCollectionFile;
import com.oblatro.portal.product.ic.common.MasterImportCollectionFile;
import com.oblatro.portal.product.ir.common.InwardRemittanceFile;
import com.oblatro.portal.product.ir.common.MasterInwardRemittanceFile;
import com.oblatro.portal.product.iu.common.IssuedUndertaking;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.TemplateIssuedUndertakingFile;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCredit;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.ln.common.MasterLoanFile;
import com.oblatro.portal.product.sg.common.MasterShippingGuaranteeFile;
import com.oblatro.portal.product.sg.common.ShippingGuaranteeFile;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.si.common.TemplateStandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.sr.common.StandbyReceivedFile;
import com.oblatro.portal.product.tf.common.FinancingRequestFile;
import com.oblatro.portal.product.tf.common.MasterFinancingRequestFile;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.jfree.util.Log;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class GenericProductDetailsServiceImpl implements GenericProductDetailsService {

	private static final Logger LOG = LoggerFactory.getLogger(GenericProductDetailsServiceImpl.class);

	/**
	 * Injected map whose only key read here is "amountFieldMap". Beneath it, each product code
	 * maps an amount key to the key holding its currency. For the keys charges, linked_licenses,
	 * variation and additionalFields it maps instead to a spec string that the block formatters
	 * parse.
	 */
	@Autowired
	@Qualifier("amountFieldMap")
	Map<String, Map<String, Map<String, String>>> amountFieldMap;

	/**
	 * Same shape as amountFieldMap, read under the key "amountXMLMap", but applied only to the
	 * product record nested inside original_xml.
	 */
	@Autowired
	@Qualifier("amountXMLMap")
	Map<String, Map<String, Map<String, String>>> amountXMLMap;

	/**
	 * Used at the end of every builder to encode special characters in the top-level and nested
	 * values of the finished JSON.
	 */
	@Autowired
	GenericProductService genericProductService;

	// Constants.
	private static final String REFID = "Reference Id";

	private static final String EVENTID = "Event Id";

	private static final String ADDITIONAL_FIELDS = "additionalFields";

	/**
	 * Field labels such as this one, REFID and EVENTID name the offending field in the validation
	 * failure details sent back to the caller.
	 */
	private static final String PRODUCT_CODE = "Product Code";
	private static final String UNAUTHORIZED = "UNAUTHORIZED";
	/**
	 * Matches a self-closing element together with the whitespace before it, so the line collapses
	 * with the element.
	 */
	private static final String REGEX_SIGNLE_EMPTY_TAG = "\\s*<\\w+/>";
	/**
	 * Matches an open/close pair with only newlines and spaces between them. One pass removes one
	 * level of nesting: <a><b></b></a> loses <b></b> first and then <a></a>. Callers therefore
	 * apply it three times, which clears up to three levels.
	 */
	private static final String REGEX_MULTIPLE_EMPTY_TAG = "\\s*<\\w+>\n*\\s*</\\w+>";
	/**
	 * Matches an element whose whole text is the literal word null, so such values are dropped
	 * before JSON conversion.
	 */
	private static final String REGEX_NULL_TAG = "\\s*<\\w+>null</\\w+>";
	private static final String ORIGINAL_XML = "original_xml";
	private static final String CHARGE= "charge";
	private static final String VARIATIONLINEITEM= "variation_line_item";
	private static final String LICENSE= "license";
	// Constants.
	private static final String TEMPLATE_ID = "template_id";
	private static final String PARENT_TNX_DETAILS = "parent_tnx_details";
	/**
	 * Appended to a lower-case product code to form record tags, for example "lc" becomes
	 * lc_tnx_record. These are the root or nested element names that the helpers look up.
	 */
	private static final String TNX_RECORD = "_tnx_record";
	private static final String TNX_AMT = "tnx_amt";
	private static final String LN_AMT = "ln_amt";
	private static final String BK_CUR_CODE = "bk_cur_code";
	private static final String LN_TNX_RECORD = "ln_tnx_record";
	private static final String PRODUCT_FILE_SET = "product_file_set";
	private static final String CODE_C055 = "C055";
	/**
	 * Localization key prefix used instead of CODE_C055 when the term number is 1 or less, so the
	 * unit is shown in its singular form.
	 */
	private static final String CODE_C055_FOR_SINGLE_TIME_UNIT = "C055_S";
	private static final String CUSTOM_TENOR = "custom_tenor";
	private static final String NO = "N";
	private static final String VALUE_CONST = "value";
	private static final String LC_TNX_RECORD = "lc_tnx_record";
	private static final String CREDIT_AVIALABLE_WITH_BANK = "credit_available_with_bank";
	private static final String TYPE = "type";
	private static final String CREDIT_AVIALABLE_WITH_BANK_TYPE = "credit_available_with_bank_type";

	/**
	 * This method gets the event details json object for the requested event.
	 * 
	 * @param gtpRunData
	 * @return jsonObject
	 */

	@Override
	public JSONObject getEventDetails(GTPRunData gtpRunData) throws GTPException {
		// Request parameters. referenceid may be absent, in which case it is derived from tnxid
		// below; a missing productcode fails the product list check.
		String tnxId = gtpRunData.getParameters().get("tnxid");
		String productCode = gtpRunData.getParameters().get("productcode");
		String refId = gtpRunData.getParameters().get("referenceid");

		// The list of products the factory can build doubles as the whitelist for productcode.
		List<String> allProducts = ProductFactory.getAvailableProductsList();

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();

		// add error message if product code is invalid.
		if (!allProducts.contains(productCode)) {

			// Records the failure against the product code field and aborts before any file is
			// loaded.
			OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData, "GET_DETAILS_PRODCODE_INVALID",
					PRODUCT_CODE, productCode, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);

		}

		// An empty reference id is looked up from the event id and product code.
		if (StringUtils.isEmpty(refId)) {

			// check if the refId exits, else get the original refId
			refId = Utils.getRefIdfromTnxId(tnxId, productCode);
		}

		// add error message if refId is invalid.
		if (StringUtils.isEmpty(refId)) {

			// Still empty means the event id resolved to no reference. The failure is reported
			// against the event id the caller sent.
			OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData, "GET_DETAILS_EVENTID_INVALID", EVENTID, tnxId,
					vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}

		// The product code selects the concrete transaction file class, and retrieveFileFromTnx
		// fills it from the reference and event ids.
		TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(productCode);
		tnxFile.retrieveFileFromTnx(refId, tnxId);

		// Check if user id belongs to the transaction company id
		if (gtpRunData.getGtpUser().getCompanyId() != tnxFile.getCompany_id().getValue()) {
			// The loaded transaction's company must equal the user's company. On a mismatch the
			// event id, user and company are logged and the request is rejected before any
			// permission check.
			LOG.error(
					"Unauthorized access to resource  - " + tnxFile.getTnx_id().getValue() + " from userId - " + gtpRunData.getGtpUser().getId()
							+ " of corporate - " + gtpRunData.getGtpUser().getCompanyId());
			throw new UnauthorizedException(UNAUTHORIZED);
		}

		// Copies master narratives into the transaction file. It must run before toXML for the
		// copied text to appear in the response.
		setMasterNarrativeForTnx(productCode, tnxFile, refId);

		// 1. Entity will be blank for an entitled user and will have a value for
		// entity specific user.
		// 2. Template attached to a user without any entity will be blank, for an
		// entitled user and for entity specific user.
		// 3. Template with an entity and attached to entity specific user will not be
		// blank.

		String entity = tnxFile.getEntity().getStringValue();

		// This check is to allow user to get the details with an entity which is
		// associated with him.
		if (StringUtils.isNotBlank(entity))
			OpenAPIUtil.checkProductPermission(productCode, gtpRunData, entity);
		else
			OpenAPIUtil.checkProductPermission(productCode, gtpRunData, null);

		// validating the bank and corporate customer
		OpenAPIUtil.validateSetup(gtpRunData, tnxFile);

		// For FT, the TTPT and TINT sub products are excluded from the pending-approval reopening
		// below.
		String subProdCode = gtpRunData.getParameters().get("subproductcode");
		boolean pendingApprovalValidationCheck = false;
		// If it is FT and tnx record is sent back or waiting for
		// release-reject/discard
		if ("FT".equals(productCode) && !"TTPT".equals(subProdCode) && !"TINT".equals(subProdCode)
				&& ("03".equals(tnxFile.getSub_tnx_stat_code().getValue())
						|| "02".equals(tnxFile.getSub_tnx_stat_code().getValue())
						|| "04".equals(tnxFile.getSub_tnx_stat_code().getValue()))) {
			FundTransferPortlet ft=new FundTransferPortlet();
			// Add mode with unsigned value so that it can be used while opening pending
			// transaction for FT
			gtpRunData.getParameters().add("mode", "UNSIGNED");
			// Set only on the FT path. Later it allows a serverMessage parameter written during
			// openPendingFT to be copied into the response.
			pendingApprovalValidationCheck = true;
			// If there's any pending approval for the logged in user, then pending record
			// of that version or pending creation will be fetched.
			ft.openPendingFT(gtpRunData);
		}

		// Sub product LNCDS skips entity validation. Every other transaction's entity must match
		// the user's entities under the validateEntity rules.
		if (!"LNCDS".equals(tnxFile.getSub_product_code().toString()))
			validateEntity(gtpRunData, tnxFile.getEntity().getValue());

		// calculate the utilized amount
		setUtilizedAmount(productCode, tnxFile, refId, tnxId, tnxFile.getTnx_type_code().getValue(),
				tnxFile.getSub_tnx_type_code().getValue());

		// Transforming the event details into json object.
		AdditionalFields additionalFields = OpenAPIUtil.addAdditionalFields(tnxFile);

		GTPUser user = (GTPUser) gtpRunData.getUser();
		CurrencyAmountFormatService currencyAmountFormatService = new CurrencyAmountFormatService();

		currencyAmountFormatService.setUser(user);

		// Serialised in the user's language. Utilized amount fields and master narratives set
		// above are part of this XML, while JSON-level helpers below act on the parsed result.
		String responseData = tnxFile.toXML(((GTPUser) (gtpRunData.getUser())).getLanguage());

		// Empty and null elements are removed before conversion. keepStrings set to true leaves
		// amounts and codes as strings, which the formatters' instanceof String checks depend on.
		JSONObject resultJSON = XML.toJSONObject(
				responseData.replaceAll(REGEX_SIGNLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
						.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
						.replaceAll(REGEX_NULL_TAG, ""),
				true);

		// The XML has a single root record element. Its content becomes the response, copied into
		// a fresh JSONObject.
		JSONObject responseJSON = new JSONObject(resultJSON.getJSONObject(resultJSON.keys().next()).toString());
		// Adding entries for additional fields.

		setAdditionalFields(responseJSON, additionalFields);
		
		String userLanguage = ((GTPUser)gtpRunData.getUser()).getLanguage();
		
		// For LC and SI only, adds back_to_back_tnx and the parent record when both parent ids are
		// filled.
		setBackToBackTnx(productCode, tnxFile.getProduct().getObjectData(), responseJSON, userLanguage);
		// Transaction type 03 adds the original, transaction and new amount display values for the
		// products handled in getAmountDetailsForAmend.
		if(StringUtils.equals("03", tnxFile.getTnx_type_code().getValue()))
			getAmountDetailsForAmend(productCode, tnxFile, refId, responseJSON);
		
		// Tenor text is added only for TD transactions of type 01.
		if ("TD".equals(productCode) && StringUtils.equals("01", tnxFile.getTnx_type_code().getValue()))
			setTenorPeriodValue(tnxFile, responseJSON, userLanguage);
		
		// SI, LC and BG get a related transaction's details via getActionRequiredRequest. These
		// overwrite the parent_tnx_details that setParentBankCommentsForTnx may set for LC and BG,
		// because that helper runs next.
		if ("SI".equals(productCode) || "LC".equals(productCode)
				|| "BG".equals(productCode))
			setParentAttachmentForTnx(tnxFile, responseJSON, userLanguage);

		if ("SR".equals(productCode) || "SG".equals(productCode)
				|| "BG".equals(productCode) || "LC".equals(productCode)
				|| "EL".equals(productCode))
			setParentBankCommentsForTnx(tnxFile, responseJSON, userLanguage);

		// Products that can hang off a parent record get the parent master record as
		// parent_details. No parent found means no key is added.
		if ("FT".equals(productCode) || "TF".equals(productCode)
				|| "SG".equals(productCode) || "LI".equals(productCode)
				|| "LN".equals(productCode)) {

			String parentRefId = getParentReferenceIdIfAny(productCode, refId, tnxFile);
			setParentTransactionDetailsForOtherProducts(productCode, parentRefId, responseJSON, userLanguage);

		}
		if ("EL".equals(productCode) || "EC".equals(productCode)) {

			// Child financing details are added for EL and EC only when the product status is 04,
			// A5 or A7 and the transaction type is 15.
			if (("04".equals(tnxFile.getProd_stat_code().getValue())
					|| "A5".equals(tnxFile.getProd_stat_code().getValue())
					|| "A7".equals(tnxFile.getProd_stat_code().getValue()))
					&& "15".equals(tnxFile.getTnx_type_code().getValue())) {

				HashMap<String, String> childDetails = getChildReferenceIdIfAny(productCode, refId, tnxFile);

				setChildTransactionDetailsForOtherProducts(productCode, childDetails, responseJSON, userLanguage);

			}

		}

		// BG amendments with a positive increase or decrease amount replace bg_amt with a
		// formatted value and add org_bg_amt.
		if ("BG".equals(productCode) && StringUtils.equals("03", tnxFile.getTnx_type_code().getValue())) {
			setUndertakingAmountForAmend(tnxFile, refId, responseJSON);
		}
		
		String subProductCode = tnxFile.getSub_product_code().toString();
		// For LNRPN, the referenced old loans are attached under product_file_set and their
		// amounts formatted using bk_cur_code.
		if ("LNRPN".equals(subProductCode)) {
			setOldLoansInProductFileSet(responseJSON, ((GTPUser) (gtpRunData.getUser())).getLanguage(), tnxFile);
			formatProductFileSetAmt(responseJSON);
		}
		
		if ("LN".equals(productCode)) {
			getAmountDetailsForLoanAmend(productCode, tnxFile, refId, responseJSON, gtpRunData);
		}
		
		if ("BG".equals(productCode))
			setChargeDetails(responseJSON, tnxFile);

		// Second round trip through XML. The same regexes strip empty or "null" entries that the
		// helper steps above may have added, and keepStrings keeps values as strings again.
		responseJSON = XML.toJSONObject(XML.toString(responseJSON).replaceAll(REGEX_SIGNLE_EMPTY_TAG, "")
				.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
				.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_NULL_TAG, ""), true);

		// If the user is coming for pending approval and the transaction
		// is modified by another user and fetching latest transaction
		// message is returned
		if (pendingApprovalValidationCheck
				&& StringUtils.isNotBlank(gtpRunData.getParameters().getString("serverMessage")))
			responseJSON.put("serverMessage", gtpRunData.getParameters().getString("serverMessage"));

		// To add records for property dropdowns
		setPropertyValues(responseJSON, productCode);
		
		// Records the transaction for audit. Only the first file of a request is stored, as
		// updateAuditDetails checks.
		updateAuditDetails(tnxFile, gtpRunData);

		// Formatting the amount details using the GTP currency format.
		formatAmountDetails(responseJSON, productCode);

		// Encoding runs after amount formatting, so formatted amounts are encoded too.
		genericProductService.encodeSpecialCharactersForNestedFields(responseJSON, gtpRunData);
		genericProductService.encodeSpecialCharacters(responseJSON, gtpRunData);

		// Date fields are rewritten after encoding, so the formatted date strings do not pass
		// through the special-character encoding.
		setBoReleaseDTTM(responseJSON, tnxFile, userLanguage, gtpRunData);
		setReleaseDTTM(responseJSON, tnxFile, userLanguage, gtpRunData);

		return responseJSON;
	}

	/**
	 * Only EL responses get displayElNarrative, read from DefaultResourceProvider. Other products
	 * are left unchanged.
	 */
	private void setPropertyValues(JSONObject responseJSON, String productCode) {

		if ("EL".equals(productCode))
		responseJSON.put("displayElNarrative", DefaultResourceProvider.DISPLAY_EL_NARRATIVE);

	}

	/**
	 * @param tnxFile
	 * @param refId
	 * @param responseJSON
	 * @throws GTPException
	 * 
	 *                      this method sets the original and new undertaking
	 *                      amounts for an amount increase or decrease amendment
	 */
	private void setUndertakingAmountForAmend(TransactionProductFile tnxFile, String refId, JSONObject responseJSON)
			throws GTPException {
		
		// The master record supplies the amount and currency as they stand before this amendment.
		// The cast of tnxFile holds because the only caller passes BG transactions.
		MasterIssuedUndertakingFile bankerGuarantee = new MasterIssuedUndertakingFile();
		IssuedUndertakingFile bankerGuaranteeTnx = (IssuedUndertakingFile) tnxFile;
		bankerGuarantee.retrieveFileFromExisting(refId);
		
		String amtField = "bg_amt";
		String orgAmt = bankerGuarantee.getIssuedUndertaking().getBg_amt().getValue().toString();
		String currencyCode = bankerGuarantee.getIssuedUndertaking().getBg_cur_code().getValue();
		
		// Only sub transaction types 01 or 02 with a positive transaction amount change the
		// response. A null or zero amount leaves bg_amt as serialised.
		if (("01".equals(tnxFile.getSub_tnx_type_code().getValue())
				|| "02".equals(tnxFile.getSub_tnx_type_code().getValue()))
				&& tnxFile.getTnx_amt().getValue() != null
				&& tnxFile.getTnx_amt().getValue().compareTo(BigDecimal.ZERO) > 0) {
			String orgBgAmt;
			String orgBgDispVal;
			// For transaction status 04 outside product status 31, the earlier amount comes from
			// original_xml, falling back to the top-level bg_amt. Otherwise it comes from the
			// master record, as "CUR amount".
			if ("04".equals(tnxFile.getTnx_stat_code().getValue())
					&& !"31".equals(tnxFile.getProd_stat_code().getValue()))
				{
				orgBgAmt = getFormattedAmount(getValueFromOriginalXML(responseJSON, tnxFile.getProduct_code().getValue(), amtField).toString(),
						currencyCode);
				orgBgDispVal = orgBgAmt;
				}
			else
			{
				orgBgAmt = orgAmt;
				orgBgAmt = getFormattedAmount(orgBgAmt, currencyCode);
				orgBgDispVal = currencyCode.concat(" ").concat(orgBgAmt);	
			}

			// The new amount is the transaction's own undertaking amount, formatted with its own
			// currency.
			String newBgAmtDispVal = getFormattedAmount(bankerGuaranteeTnx.getIssuedUndertaking().getBg_amt().getValue().toString(),
					bankerGuaranteeTnx.getIssuedUndertaking().getBg_cur_code().getValue());

			responseJSON.put("org_bg_amt", orgBgDispVal);
			responseJSON.put("bg_amt", newBgAmtDispVal);
		}
		
	}

	private void setTenorPeriodValue(TransactionProductFile tnxFile, JSONObject responseJSON, String userLanguage) {

		// tenor_period is built only when the custom_tenor field exists and equals N in any case.
		// The result has the form "<number> <localized unit>".
		if(tnxFile.getProduct().getObjectData().getField(CUSTOM_TENOR) != null) {
			
			String customTenor = ((TermDeposit) tnxFile.getProduct()).getObjectData().getField(CUSTOM_TENOR).getStringValue();
			
			if(customTenor.equalsIgnoreCase(NO)) {
			String termCode = ((TermDeposit) tnxFile.getProduct()).getValue_date_term_code().getStringValue();
			String termValue = ((TermDeposit) tnxFile.getProduct()).getValue_date_term_number().getStringValue();
			String translationCode = null;

			// Example: term number 1 uses key C055_S_<termCode>, and 3 uses C055_<termCode>,
			// giving "3 " followed by that text. A blank number takes the plural key. A
			// non-numeric one throws NumberFormatException, which is not caught here.
			if (StringUtils.isNotBlank(termValue) && Integer.valueOf(termValue) <= 1) {
				translationCode = CODE_C055_FOR_SINGLE_TIME_UNIT;
			} else {
				translationCode = CODE_C055;
			}

			try {
				String tenorPeriod = termValue.concat(" ")
						.concat(Localization.getString(userLanguage, translationCode + "_" + termCode));

				responseJSON.put("tenor_period", tenorPeriod);

			} catch (MissingResourceException e) {

				// A missing translation leaves tenor_period unset; the error is only logged.
				LOG.error("Missing Resource Exception in setTenorPeriodValue ", e);

			}
			}
		}
		
	}

	/**
	 * Method to set the old loans into product file set, if any, for LNRPN
	 * transactions
	 * 
	 * @param responseJSON
	 * @param language
	 * @param tnxFile
	 */
	private void setOldLoansInProductFileSet(JSONObject responseJSON, String language, TransactionProductFile tnxFile) {

		List crossReferences = tnxFile.getCrossReferences();

		String childRefId = null;

		// Each cross reference of the transaction names an old loan by its child reference id.
		// With none, product_file_set is left untouched.
		if (crossReferences.size() > 0) {

			// Ensures product_file_set is an object, replacing any other value, before loans are
			// accumulated into it.
			if (!responseJSON.has(PRODUCT_FILE_SET) || !(responseJSON.get(PRODUCT_FILE_SET) instanceof JSONObject)) {
				JSONObject productFileSet = new JSONObject();
				responseJSON.put(PRODUCT_FILE_SET, productFileSet);
			}
			for (Iterator iter = crossReferences.iterator(); iter.hasNext();) {
				CrossReference crossReference = (CrossReference) iter.next();

				childRefId = crossReference.getChild_ref_id().toString();
				MasterLoanFile masterFile = new MasterLoanFile();
				try {
					masterFile.retrieveFileFromExisting(childRefId);
					// Parsed without keepStrings, so numeric amounts can arrive as numbers.
					// formatProductFileSetAmt reads them through toString.
					JSONObject jsonObject = XML.toJSONObject(masterFile.toXML(language)).getJSONObject(LN_TNX_RECORD);
					// accumulate stores the first loan as an object and turns the key into an
					// array from the second loan on. formatProductFileSetAmt handles both shapes.
					responseJSON.getJSONObject(PRODUCT_FILE_SET).accumulate(LN_TNX_RECORD, jsonObject);
				} catch (GTPException e) {
					// A loan that fails to load is logged and skipped, and the remaining loans are
					// still added.
					LOG.error("Error while setting the old loans in product file set ", e);

				}
			}

		}
	}

	/**
	 * @param productCode
	 * @param refId
	 * @param tnxFile
	 * @return
	 * @throws GTPException
	 */
	private String getParentReferenceIdIfAny(String productCode, String refId, TransactionProductFile tnxFile)
			throws GTPException {

		// Returns null without any lookup for products other than FT, TF, SG, LI and LN. Otherwise
		// it delegates with no preloaded master file, so one is retrieved if needed.
		boolean areProductsAcceptable = "FT".equals(productCode) || "TF".equals(productCode)
				|| "SG".equals(productCode) || "LI".equals(productCode)
				|| "LN".equals(productCode);
		String parentRefId = null;
		if (areProductsAcceptable)
			parentRefId = getParentRefId(productCode, refId, tnxFile, null);

		return parentRefId;
	}

	private HashMap<String, String> getChildReferenceIdIfAny(String productCode, String refId,
			TransactionProductFile tnxFile) throws GTPException {

		// Returns null for products other than EL and EC. For those two, getChildRefId always
		// returns a map.
		boolean areProductsAcceptable = "EL".equals(productCode) || "EC".equals(productCode);
		HashMap<String, String> childDetails = null;
		if (areProductsAcceptable)
			childDetails = getChildRefId(productCode, refId, tnxFile, null);

		return childDetails;
	}

	/**
	 * This Method gets the child reference id and child transaction id
	 * 
	 * @param productCode
	 * @param refId
	 * @param tnxFile
	 * @param masterTnxFile
	 * @return
	 * @throws GTPException
	 */
	private HashMap<String, String> getChildRefId(String productCode, String refId,
			TransactionProductFile tnxFile, MasterProductFile masterTnxFile)
			throws GTPException {

		// Product codes are checked again here, so the method returns null for any other product
		// even when called directly.
		boolean areProductsAcceptable = "EL".equals(productCode) || "EC".equals(productCode);

		if (areProductsAcceptable) {
			List crossReferencesList = null;
			boolean isTnxHavingReqCrossRef = false; // INITIALIZE as false

			// With a null tnxFile the list stays null. The returned map then holds two null
			// values.
			if (tnxFile != null) {
				crossReferencesList = tnxFile.getCrossReferences();

				boolean isCrossReferenceEmpty = crossReferencesList == null || crossReferencesList.isEmpty()
						|| crossReferencesList.size() == 0;

				// Identify if Requested Cross Reference is having type code 02 (parentChild)
				if (!isCrossReferenceEmpty) {
					// Searches the transaction's own cross references for a type 02 entry. The
					// first match stops the search.
					for (Iterator iter = crossReferencesList.iterator(); iter.hasNext();) {
						CrossReference crossReference = (CrossReference) iter.next();
						if (crossReference.getType_code().getValue().equals("02")) {
							isTnxHavingReqCrossRef = true;
							break;
						}
					}
				}
				// If tnxFile has not a cross references or has references but not 02(parent
				// child),
				// find in master
				if (isCrossReferenceEmpty || (!isCrossReferenceEmpty && !isTnxHavingReqCrossRef)) {
					// When no type 02 entry exists, the master's list replaces the transaction's.
					// isTnxHavingReqCrossRef stays false, which makes the loop below read the
					// entries as MasterCrossReference.
					crossReferencesList = getCrossReferencesFromMasterFile(productCode, refId, masterTnxFile);
				}
			}

			if ("EL".equals(productCode) || "EC".equals(productCode)) {

				String childRefId = null, childTnxId = null;
				HashMap<String, String> childDetails = new HashMap<>();

				boolean isCrossReferenceEmpty = crossReferencesList == null || crossReferencesList.isEmpty()
						|| crossReferencesList.size() == 0;

				if (!isCrossReferenceEmpty) {
					for (Iterator iter = crossReferencesList.iterator(); iter.hasNext();) {
						// Transaction entries yield both the reference and the event id of the
						// first TF child.
						if (isTnxHavingReqCrossRef) {
							CrossReference crossReference = (CrossReference) iter.next();
							if ("TF".equals(crossReference.getChild_product_code().getValue())) {
								childRefId = crossReference.getChild_ref_id().getValue();
								childTnxId = crossReference.getChild_tnx_id().getValue();
								break;
							}

						} else {

							// Master entries are resolved through the transaction-level cross
							// reference loaded by the same id, which supplies only the child
							// reference id. childTnxId therefore stays null on this path.
							MasterCrossReference crossReference = (MasterCrossReference) iter.next();
							if ("TF".equals(crossReference.getChild_product_code().getValue())) {
								Integer crossRefID = crossReference.getCross_reference_id().getValue();
								CrossReference crossReferenceTnx = new CrossReference();
								crossReferenceTnx.retrieveFromDB(Integer.toString(crossRefID));
								if (crossReferenceTnx.getTnx_id() != null)
									childRefId = crossReferenceTnx.getChild_ref_id().getValue();
								break;
							}
						}

					}
				}

				// The map always holds both keys, with either value possibly null.
				// setChildTransactionDetailsForOtherProducts relies on these key names.
				childDetails.put("childRefId", childRefId);
				childDetails.put("childTnxId", childTnxId);
				return childDetails;

			}
		}

		return null;

	}

	/**
	 * @param productCode
	 * @param refId
	 * @param tnxFile
	 * @return parent referenceId
	 * @throws GTPException
	 */
	private String getParentRefId(String productCode, String refId, TransactionProductFile tnxFile,
			MasterProductFile masterTnxFile) throws GTPException {

		boolean areProductsAcceptable = "FT".equals(productCode) || "TF".equals(productCode)
				|| "SG".equals(productCode) || "LI".equals(productCode)
				|| "LN".equals(productCode);

		// Same entry rule as getChildRefId. If the transaction has no type 02 cross reference, the
		// master's list is searched instead, and isMasterCrossRef tells the next step which type
		// to cast to.
		if (areProductsAcceptable) {
			List crossReferencesList = null;
			boolean isMasterCrossRef = false,isTnxHavingReqCrossRef = false;
			
			if (tnxFile != null) {
				crossReferencesList = tnxFile.getCrossReferences();
				boolean isCrossReferenceEmpty = crossReferencesList == null || crossReferencesList.isEmpty()
						|| crossReferencesList.size() == 0;
				
				// Identify if Requested Cross Reference is having type code 02 (parent child)
				if (!isCrossReferenceEmpty) {
					for(Iterator iter = crossReferencesList.iterator(); iter.hasNext();){
						CrossReference crossReference = (CrossReference) iter.next();
						if (crossReference.getType_code().getValue().equals("02")) {
							isTnxHavingReqCrossRef = true;
							break;
						}
						}
					}
				// If tnxFile has not a cross references or has references but not 02(parent child), find in master
				if (isCrossReferenceEmpty || (!isCrossReferenceEmpty && !isTnxHavingReqCrossRef)) {
					crossReferencesList = getCrossReferencesFromMasterFile(productCode, refId, masterTnxFile);
					isMasterCrossRef = true;
				}
			}
		
			// With a null tnxFile the list is null, and the result is null.
			return getRefIdFromCrossReferences(isMasterCrossRef, crossReferencesList);
		}
		
		return null;
	}

	/**
	 * @param isMasterCrossRef
	 * @param crossReferencesList
	 * @return
	 */
	private String getRefIdFromCrossReferences(boolean isMasterCrossRef, List crossReferencesList) {
		// Returns the ref_id of the first type 02 or 09 entry, with one exception for SG. An SG
		// entry whose child product is also SG ends the search with null, and an SG entry with
		// another child product is skipped. Example: a list holding a type 01 entry and then a
		// type 09 LC entry returns the second entry's ref_id.
		boolean isCrossReferenceEmpty = crossReferencesList == null || crossReferencesList.isEmpty()
				|| crossReferencesList.size() == 0;
		if (isCrossReferenceEmpty)
			return null;

		// Master and transaction cross references are distinct types, so the same scan is written
		// twice with different casts.
		if (isMasterCrossRef) {
			for (Iterator iter = crossReferencesList.iterator(); iter.hasNext();) {
				MasterCrossReference crossReference = (MasterCrossReference) iter.next();

				if (crossReference.getType_code().getValue().equals("02")
						|| crossReference.getType_code().getValue().equals("09")) {

					// A missing product or child product code skips the SG test, and the entry's
					// ref_id is returned.
					if (crossReference.getProduct_code() == null || crossReference.getChild_product_code() == null
							|| !"SG".equals(crossReference.getProduct_code().getValue()))
						return crossReference.getRef_id().toString();
					else {
						if (crossReference.getProduct_code().getValue()
								.equals(crossReference.getChild_product_code().getValue())) {
							return null;
						}
					}
				}
			}
			return null;
		} else {
			for (Iterator iter = crossReferencesList.iterator(); iter.hasNext();) {
				CrossReference crossReference = (CrossReference) iter.next();

				if (crossReference.getType_code().getValue().equals("02")
						|| crossReference.getType_code().getValue().equals("09")) {

					if (crossReference.getProduct_code() == null || crossReference.getChild_product_code() == null
							|| !"SG".equals(crossReference.getProduct_code().getValue()))
						return crossReference.getRef_id().toString();
					else {
						if (crossReference.getProduct_code().getValue()
								.equals(crossReference.getChild_product_code().getValue())) {
							return null;
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * @param productCode
	 * @param refId
	 * @param masterTnxFile
	 * @return List of Cross Reference if exists
	 * @throws GTPException
	 */
	private List getCrossReferencesFromMasterFile(String productCode, String refId,
			MasterProductFile masterTnxFile) throws GTPException {
		List crossReferencesList = null;
		// A supplied master file is reused without retrieval. Otherwise one is built for the
		// product code and loaded from refId. Every caller here passes null.
		if (masterTnxFile == null) {
			MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(refId);
			crossReferencesList = masterFile.getCrossReferences();
		} else {
			crossReferencesList = masterTnxFile.getCrossReferences();
		}
		return crossReferencesList;
	}

	/**
	 * @param productCode
	 * @param childDetails
	 * @param responseJSON
	 * @param userLanguage
	 * @throws GTPException
	 */
	private void setChildTransactionDetailsForOtherProducts(String productCode, HashMap<String, String> childDetails,
			JSONObject responseJSON, String userLanguage) throws GTPException {

		boolean areProductsAcceptable = "EL".equals(productCode) || "EC".equals(productCode);

		String childRefId = childDetails.get("childRefId");
		String childTnxId = childDetails.get("childTnxId");
		// getString requires prod_stat_code in the response and throws JSONException when it is
		// absent.
		String proStatCode = responseJSON.getString("prod_stat_code").toString();

		if (areProductsAcceptable && childRefId != null) {

			// The first two characters of the child reference id select the child product. The
			// record tag is built from them, for example a "TF" prefix gives tf_tnx_record.
			String childProductCode = childRefId.substring(0, 2);

			StringBuilder parentTagBuilder = new StringBuilder(childProductCode.toLowerCase());
			parentTagBuilder.append(TNX_RECORD);

			String childRecordTag = parentTagBuilder.toString();

			String childResponseData = null;

			try {
				// Without a child event id and outside product status A7, the child master record
				// is used. With an event id, that specific child transaction is used. With neither
				// (status A7 and no event id), nothing is added.
				if (childTnxId == null && !proStatCode.equalsIgnoreCase("A7")) {

					MasterProductFile masterFile = ProductFactory.newMasterProductFile(childProductCode);

					masterFile.retrieveFileFromExisting(childRefId);

					// A blank ref_id after retrieval means no record was found, so no child data
					// is produced.
					if (StringUtils.isNoneEmpty(masterFile.getRef_id().getStringValue()))
						childResponseData = masterFile.toXML(userLanguage);

				} else {

					if (childTnxId != null) {

						TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(childProductCode);

						tnxFile.retrieveFileFromTnx(childRefId, childTnxId);

						if (StringUtils.isNoneEmpty(tnxFile.getRef_id().getStringValue()))
							childResponseData = tnxFile.toXML(userLanguage);
					}
				}
			} catch (GTPException e) {
				LOG.error("GTP Exception Occurred");
				throw e;
			}

			if (childResponseData != null) {

				JSONObject childResultJSON = XML.toJSONObject(childResponseData);
				// getChildRefId selects only TF children, so the record is read as tf_tnx_record.
				// Its sub_product_code is replaced by its N047 decode in the user's language
				// before the record is copied to child_details.
				JSONObject tfRecord = (JSONObject) childResultJSON.get("tf_tnx_record");
				String tfType = Localization.getDecode(userLanguage, "N047",
						tfRecord.get("sub_product_code").toString());
				tfRecord.put("sub_product_code", tfType);
				childResultJSON.put("tf_tnx_record", tfRecord);
				responseJSON.put("child_details", childResultJSON.get(childRecordTag));

			}
		}
	}

	/**
	 * @param productCode
	 * @param parentRefId
	 * @param responseJSON
	 * @param userLanguage
	 * @throws GTPException
	 */
	private void setParentTransactionDetailsForOtherProducts(String productCode, String parentRefId,
			JSONObject responseJSON, String userLanguage) throws GTPException {

		boolean areProductsAcceptable = "FT".equals(productCode) || "TF".equals(productCode)
				|| "SG".equals(productCode) || "LI".equals(productCode)
				|| "LN".equals(productCode);

		if (areProductsAcceptable && parentRefId != null) {
			// Getting the product code from the parent reference id.
			String parentProductCode = parentRefId.substring(0, 2);

			StringBuilder parentTagBuilder = new StringBuilder(parentProductCode.toLowerCase());
			parentTagBuilder.append(TNX_RECORD);

			String parentRecordTag = parentTagBuilder.toString();
			MasterProductFile masterFile;
			try {
				masterFile = ProductFactory.newMasterProductFile(parentProductCode);
				masterFile.retrieveFileFromExisting(parentRefId);
			} catch (GTPException e) {
				LOG.error("GTP Exception Occurred");
				throw e;
			}

			String parentResponseData = masterFile.toXML(userLanguage);

			JSONObject parentResultJSON = XML.toJSONObject(parentResponseData);
			Object parentResultJSONObj = parentResultJSON.get(parentRecordTag);
			// An LC parent's block gets tnx_amt and tnx_cur_code set from the master's amount and
			// currency, so the parent block carries these keys.
			if ("LC".equals(parentProductCode)) {
				JSONObject lcParentJSON = (JSONObject) parentResultJSONObj;

				lcParentJSON.put(TNX_AMT, masterFile.getAmt().getStringValue());
				lcParentJSON.put("tnx_cur_code", masterFile.getCur_code().getStringValue());

				parentResultJSONObj = lcParentJSON;
			}
			responseJSON.put("parent_details", parentResultJSONObj);
		}
	}

	/**
	 * @param productCode
	 * @param tnxFile
	 * @param refId
	 * @param responseJSON
	 * @throws GTPException
	 */
	private void getAmountDetailsForLoanAmend(String productCode, TransactionProductFile tnxFile, String refId,
			JSONObject responseJSON, RunData gtpRunData) throws GTPException {

		// && binds tighter than ||, so the two has checks apply only to type 13. Type 03 enters
		// even without those keys, and a missing amount then defaults to "0".
		if ("03".equals(tnxFile.getTnx_type_code().getValue())
				|| "13".equals(tnxFile.getTnx_type_code().getValue())
						&& responseJSON.has("ln_liab_amt") && responseJSON.has(TNX_AMT)) {
			String lnLiabAmt = "0";
			String tnxamt = "0";
			String convertedCalculatedValue = "";
			BigDecimal calculatedValue = new BigDecimal("0");
			if (responseJSON.has(TNX_AMT)) {
				tnxamt = responseJSON.get(TNX_AMT).toString();
			}
			if (responseJSON.has("ln_liab_amt")) {
				lnLiabAmt = responseJSON.get("ln_liab_amt").toString();
			}
			// Both amounts are parsed from display strings according to the run data. Example:
			// ln_liab_amt 1,000.00 and tnx_amt 200.00 give 800.00 for type 03 and 1,200.00 for
			// type 13.
			BigDecimal lnLiabAmtValue = ConvertTools.stringAmountToBigDecimal(lnLiabAmt, gtpRunData);
			BigDecimal tnxamtValue = ConvertTools.stringAmountToBigDecimal(tnxamt, gtpRunData);
			// Now check based on tnx_type_code
			if ("03".equals(tnxFile.getTnx_type_code().getValue())) {
				// Subtract
				calculatedValue = lnLiabAmtValue.subtract(tnxamtValue);
			} else if ("13".equals(tnxFile.getTnx_type_code().getValue())) {
				// Add
				calculatedValue = lnLiabAmtValue.add(tnxamtValue);
			}

			try {
				// Formatted with no currency in the user's language. Any formatting failure stores
				// an empty org_ln_liab_amt instead of failing the request.
				convertedCalculatedValue = ConvertTools.bigDecimalToAmountString(calculatedValue, null,
						((GTPUser) (gtpRunData.getUser())).getLanguage());
			} catch (Exception e) {

				convertedCalculatedValue = "";
			}

			responseJSON.put("org_ln_liab_amt", convertedCalculatedValue);

		}

	}
	private void getAmountDetailsForAmend(String productCode, TransactionProductFile tnxFile, String refId,
			JSONObject responseJSON) throws GTPException {
// Runs only when the DefaultResourceProvider flag checked here is on, and only for LC, SI and EC.
// Other products get no amendment display values.
if (DefaultResourceProvider.isSwift2019Enabled() && (productCode.equals("LC")||productCode.equals("SI")||productCode.equals("EC") )) {
			
			MasterProductFile existingFile = ProductFactory.newMasterProductFile(productCode);
			existingFile.retrieveFileFromExisting(refId);
			
			MasterLetterOfCredit letterOfCredit = null;
			MasterExportCollection exportCollection = null;
			// LC and SI read lc_amt, and EC switches the field to ec_amt. The master record
			// supplies the currency and the amount before this amendment.
			String amtField = "lc_amt";
			String currencyCode = "";
			String orgAMt = "";
			
			if ("LC".equals(productCode)) {
				MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) existingFile;
				letterOfCredit = masterFile.getLetterOfCredit();
				currencyCode = letterOfCredit.getCur_code().getValue().toString();
				orgAMt = letterOfCredit.getLc_amt().getValue().toString();
			}
            // get amount and currency from si for type 01 and 02
			if ("SI".equals(productCode)) {
				MasterStandbyIssuedFile masterFile = (MasterStandbyIssuedFile) existingFile;
				letterOfCredit = masterFile.getLetterOfCredit();
				currencyCode = letterOfCredit.getCur_code().getValue().toString();
				orgAMt = letterOfCredit.getLc_amt().getValue().toString();
			}
			// EC amend
			if ("EC".equals(productCode)) {
				MasterExportCollectionFile masterFile = (MasterExportCollectionFile) existingFile;
				exportCollection = masterFile.getExportCollection();
				amtField = "ec_amt";
				currencyCode = exportCollection.getCur_code().getValue().toString();
				orgAMt = exportCollection.getEc_amt().getValue().toString();
			}
			
			// Only sub transaction types 01 or 02 with a positive transaction amount produce
			// display values. Otherwise no keys are added.
			if (("01".equals(tnxFile.getSub_tnx_type_code().getValue())
					|| "02".equals(tnxFile.getSub_tnx_type_code().getValue()))
					&& tnxFile.getTnx_amt().getValue() != null
					&& tnxFile.getTnx_amt().getValue().compareTo(BigDecimal.ZERO) > 0) {
				String orgLcAmt;
				String orgLcDispVal;
				// For transaction status 04 outside product status 31, the earlier amount is
				// derived rather than read from the master record.
				if ("04".equals(tnxFile.getTnx_stat_code().getValue())
						&& !"31".equals(tnxFile.getProd_stat_code().getValue())) {
				// EC amend: derive the original amount from the transaction amount
					if ("EC".equals(productCode)) {
						ExportCollectionFile exportCollectionFile = (ExportCollectionFile) tnxFile;
						// For EC the earlier amount is computed back from the transaction's
						// current ec_amt and the changed amount.
						String originalAmount = getOriginalECAmountFromSubTnxTypeCode(exportCollectionFile.getExportCollection().getEc_amt().getValue(), tnxFile.getTnx_amt().getValue(), 
								tnxFile.getSub_tnx_type_code().getValue());
						orgLcAmt = getFormattedAmount(originalAmount,currencyCode);
					}
					else
					orgLcAmt = getFormattedAmount(getValueFromOriginalXML(responseJSON, productCode, amtField).toString(),currencyCode);
					orgLcDispVal = currencyCode.concat(" ").concat(orgLcAmt);
				} else {	
					// In every other case the master record's amount is used as the earlier
					// amount.
					orgLcAmt = orgAMt;
					orgLcAmt = getFormattedAmount(orgLcAmt, currencyCode);
					orgLcDispVal = currencyCode.concat(" ").concat(orgLcAmt);
				}

				// All three display values use the form "CUR amount". The transaction and new
				// amounts use the transaction's currency, while the original uses the master's.
				String tnxAmtDispVal = getFormattedAmount(tnxFile.getTnx_amt().getValue().toString(),
						tnxFile.getCur_code().getValue());
				tnxAmtDispVal = tnxFile.getCur_code().getValue().toString().concat(" ").concat(tnxAmtDispVal);

				String newLcAmtDispVal = getFormattedAmount(tnxFile.getAmt().getValue().toString(),
						tnxFile.getCur_code().getValue());
				newLcAmtDispVal = tnxFile.getCur_code().getValue().toString().concat(" ").concat(newLcAmtDispVal);
				responseJSON.put("org_lc_amt", orgLcDispVal);
				responseJSON.put("tnx_disp_amt", tnxAmtDispVal);
				responseJSON.put("newLc_disp_amt", newLcAmtDispVal);
			}
		}
	}
     // Original EC amount before an amount increase (01) or decrease (02)
	private String getOriginalECAmountFromSubTnxTypeCode( BigDecimal ecAmount, BigDecimal tnxAmt, String subTnxTypdeCode) {
		// Example: ec_amt 1500 after an increase (01) of 500 gives "1000", and after a decrease
		// (02) gives "2000". Any other code returns "0.0".
		BigDecimal originalAmt = new BigDecimal("0.0");
		if ("01".equals(subTnxTypdeCode)) {
			originalAmt = ecAmount.subtract(tnxAmt);
		} else if ("02".equals(subTnxTypdeCode)) {
			originalAmt = ecAmount.add(tnxAmt);
		}
		return originalAmt.toString();
	}

	private Object getValueFromOriginalXML(JSONObject responseJSON, String productCode, String field) {
		Object value = null;
		// Prefers original_xml.<code>_tnx_record.<field>. Without an original_xml object it falls
		// back to the top-level field, and it returns null when neither exists.
		if (responseJSON.has(ORIGINAL_XML) && responseJSON.get(ORIGINAL_XML) != null &&
				responseJSON.get(ORIGINAL_XML) instanceof JSONObject ) {
			JSONObject originalXMLJsonObj = responseJSON.getJSONObject(ORIGINAL_XML);
			StringBuilder sb = new StringBuilder(productCode.toLowerCase());
			sb.append(TNX_RECORD);
			// getJSONObject throws JSONException if original_xml lacks the product's record.
			JSONObject orgXMLProductObject = originalXMLJsonObj.getJSONObject(sb.toString());
			if (orgXMLProductObject.has(field)) {
				value = orgXMLProductObject.get(field);
			}
		} else if (responseJSON.has(field) && responseJSON.get(field) != null) {
			value = responseJSON.get(field);
		}
		return value;
	}
	
	private void setBoReleaseDTTM(JSONObject responseJSON, TransactionProductFile tnxFile, String userLanguage, GTPRunData gtpRunData) {
		Timestamp timestampDate = null;
		// actual_release_dttm receives the raw stored value. bo_release_dttm receives the
		// reformatted text.
		if(tnxFile.getBo_release_dttm() != null && tnxFile.getBo_release_dttm().getValue() != null)
		responseJSON.put("actual_release_dttm", tnxFile.getBo_release_dttm().getValue());
		
		if (responseJSON.has("bo_release_dttm")) {
			if(tnxFile.getBo_release_dttm() != null && tnxFile.getBo_release_dttm().getValue() != null) {
				responseJSON.remove("bo_release_dttm");
				// The stored value is turned into display text, parsed back into a Timestamp in
				// the user's language, and then written in the FULL date and time format for the
				// user. Both branches end with the same key and value.
				String convertedDate = Utils.transformNiceDate(tnxFile.getBo_release_dttm().getValue());
				timestampDate = ConvertTools.stringDateTimeToTimestamp(convertedDate, userLanguage);
				responseJSON.put("bo_release_dttm", Utils.transformNiceDate(timestampDate, gtpRunData.getGtpUser(),
						"FULL", "FULL"));
			}
		} else {
			if(tnxFile.getBo_release_dttm() != null && tnxFile.getBo_release_dttm().getValue() != null) {
				String transformedDate = Utils.transformNiceDate(tnxFile.getBo_release_dttm().getValue());
				
				timestampDate = ConvertTools.stringDateTimeToTimestamp(transformedDate, userLanguage);
				
				responseJSON.put("bo_release_dttm", Utils.transformNiceDate(timestampDate, gtpRunData.getGtpUser(), "FULL", "FULL"));
			}
		}
	}
	
	private void setReleaseDTTM(JSONObject responseJSON, TransactionProductFile tnxFile, String userLanguage, GTPRunData gtpRunData) {
		Timestamp timestampDate = null;
		// When release_dttm was serialised, the stored value is formatted with the localized
		// DATE_TIME_FORMAT pattern and parsed back. Otherwise Utils.transformNiceDate produces the
		// text. Both then use the FULL format.
		if (responseJSON.has("release_dttm")) {
			if(tnxFile.getRelease_dttm() != null && tnxFile.getRelease_dttm().getValue() != null) {
				responseJSON.remove("release_dttm");
				String convertedDate = new SimpleDateFormat(
						Localization.getGTPString(userLanguage, "DATE_TIME_FORMAT").trim())
						.format(tnxFile.getRelease_dttm().getValue());
				timestampDate = ConvertTools.stringDateTimeToTimestamp(convertedDate, userLanguage);
				
				responseJSON.put("release_dttm", Utils.transformNiceDate(timestampDate, gtpRunData.getGtpUser(), "FULL", "FULL"));
			}
		} else {
			if(tnxFile.getRelease_dttm() != null && tnxFile.getRelease_dttm().getValue() != null) {
				String transformedDate = Utils.transformNiceDate(tnxFile.getRelease_dttm().getValue());
				timestampDate = ConvertTools.stringDateTimeToTimestamp(transformedDate, userLanguage);
				responseJSON.put("release_dttm", Utils.transformNiceDate(timestampDate, gtpRunData.getGtpUser(), "FULL", "FULL"));
			}
		}
	}

	/**
	 * @param productCode
	 * @param tnxFile
	 */
	private void setMasterNarrativeForTnx(String productCode, TransactionProductFile tnxFile, String refId)
			throws GTPException {
		// The master record is loaded on every call, even when none of the product branches below
		// applies.
		MasterProductFile existingFile = ProductFactory.newMasterProductFile(productCode);
		existingFile.retrieveFileFromExisting(refId);

		// For LC and SI, master narratives are copied into the transaction's *_master fields only
		// for transaction types 03 and 15, and only when the DefaultResourceProvider flag checked
		// here is on.
		if (StringUtils.equals("03", tnxFile.getTnx_type_code().getValue())
				|| StringUtils.equals("15", tnxFile.getTnx_type_code().getValue())) {
			if (DefaultResourceProvider.isSwift2018Enabled() && productCode.equals("LC")) {

				MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) existingFile;
				((LetterOfCreditFile) tnxFile).getNarrative_goods_master()
						.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_goods().getText(),
								existingFile, productCode));
				((LetterOfCreditFile) tnxFile).getNarrative_additional_instuction_master()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_additional_instructions().getText(),
								existingFile, productCode));
				((LetterOfCreditFile) tnxFile).getNarrative_documents_master()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_documents_required().getText(),
								existingFile, productCode));
				((LetterOfCreditFile) tnxFile).getNarrative_spcl_bene_master()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_special_beneficiary().getText(),
								existingFile, productCode));
				((LetterOfCreditFile) tnxFile).getNarrative_special_recvbank_master()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_special_recvbank().getText(),
								existingFile, productCode));

			}
			if (DefaultResourceProvider.isSwift2018Enabled() && productCode.equals("SI")) {
				MasterStandbyIssuedFile masterFile = (MasterStandbyIssuedFile) existingFile;
				((StandbyIssuedFile) tnxFile).getNarrative_goods_master()
						.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_goods().getText(),
								existingFile, productCode));
				((StandbyIssuedFile) tnxFile).getNarrative_additional_instuction_master()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_additional_instructions().getText(),
								existingFile, productCode));
				((StandbyIssuedFile) tnxFile).getNarrative_documents_master()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_documents_required().getText(),
								existingFile, productCode));
				((StandbyIssuedFile) tnxFile).getNarrative_spcl_bene_master()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_special_beneficiary().getText(),
								existingFile, productCode));
				((StandbyIssuedFile) tnxFile).getNarrative_special_recvbank_master()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_special_recvbank().getText(),
								existingFile, productCode));
			}

		}
		// SR copies master narratives whatever the transaction type. It also fills each empty
		// current narrative from the master, so the response never shows a blank narrative that
		// the master has.
		if (DefaultResourceProvider.isSwift2018Enabled() && productCode.equals("SR")) {
			MasterStandbyReceivedFile masterFile = (MasterStandbyReceivedFile) existingFile;
			((StandbyReceivedFile) tnxFile).getNarrative_goods_master()
					.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_goods().getText(),
							existingFile, productCode));
			((StandbyReceivedFile) tnxFile).getNarrative_additional_instructions_master()
					.setText(Utils.getMasterDataForTnx(tnxFile,
							masterFile.getNarrative_additional_instructions().getText(),
							existingFile, productCode));
			((StandbyReceivedFile) tnxFile).getNarrative_documents_master()
					.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_documents_required().getText(),
							existingFile, productCode));
			((StandbyReceivedFile) tnxFile).getNarrative_special_beneficiary_master()
					.setText(Utils.getMasterDataForTnx(tnxFile,
							masterFile.getNarrative_special_beneficiary().getText(), existingFile,
							productCode));
			((StandbyReceivedFile) tnxFile).getNarrative_special_recvbank_master()
					.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_special_recvbank().getText(),
							existingFile, productCode));

			if (StringUtils
					.isEmpty(((StandbyReceivedFile) tnxFile).getNarrative_goods().getText().getStringValue())) {
				((StandbyReceivedFile) tnxFile).getNarrative_goods()
						.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_goods().getText(),
								existingFile, productCode));
			}
			if (StringUtils.isEmpty(
					((StandbyReceivedFile) tnxFile).getNarrative_documents_required().getText().getStringValue())) {
				((StandbyReceivedFile) tnxFile).getNarrative_documents_required()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_documents_required().getText(), existingFile,
								productCode));
			}
			if (StringUtils.isEmpty(((StandbyReceivedFile) tnxFile).getNarrative_additional_instructions().getText()
					.getStringValue())) {
				((StandbyReceivedFile) tnxFile).getNarrative_additional_instructions()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_additional_instructions().getText(),
								existingFile, productCode));
			}
			if (StringUtils.isEmpty(((StandbyReceivedFile) tnxFile).getNarrative_special_beneficiary().getText()
					.getStringValue())) {
				((StandbyReceivedFile) tnxFile).getNarrative_special_beneficiary()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_special_beneficiary().getText(), existingFile,
								productCode));
			}
			if (StringUtils
					.isEmpty(((StandbyReceivedFile) tnxFile).getNarrative_special_recvbank().getText().getStringValue())) {
				((StandbyReceivedFile) tnxFile).getNarrative_special_recvbank()
						.setText(Utils.getMasterDataForTnx(tnxFile,
								masterFile.getNarrative_special_recvbank().getText(), existingFile,
								productCode));
			}
		}
		// EL always copies the *_master fields. Empty current narratives are filled from the
		// master only for transaction types 03 and 15.
		if (DefaultResourceProvider.isSwift2018Enabled() && productCode.equals("EL")) {
			MasterExportLetterOfCreditFile masterFile = (MasterExportLetterOfCreditFile) existingFile;
			((ExportLetterOfCreditFile) tnxFile).getNarrative_goods_master()
					.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_goods().getText(),
							existingFile, productCode));
			((ExportLetterOfCreditFile) tnxFile).getNarrative_additional_instructions_master()
					.setText(Utils.getMasterDataForTnx(tnxFile,
							masterFile.getNarrative_additional_instructions().getText(),
							existingFile, productCode));
			((ExportLetterOfCreditFile) tnxFile).getNarrative_documents_master()
					.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_documents_required().getText(),
							existingFile, productCode));
			((ExportLetterOfCreditFile) tnxFile).getNarrative_special_beneficiary_master()
					.setText(Utils.getMasterDataForTnx(tnxFile,
							masterFile.getNarrative_special_beneficiary().getText(), existingFile,
							productCode));
			((ExportLetterOfCreditFile) tnxFile).getNarrative_special_recvbank_master()
					.setText(Utils.getMasterDataForTnx(tnxFile, masterFile.getNarrative_special_recvbank().getText(),
							existingFile, productCode));

			if (StringUtils.equals("03", tnxFile.getTnx_type_code().getValue())
					|| StringUtils.equals("15", tnxFile.getTnx_type_code().getValue())) {
				if (StringUtils.isEmpty(
						((ExportLetterOfCreditFile) tnxFile).getNarrative_goods().getText().getStringValue())) {
					((ExportLetterOfCreditFile) tnxFile).getNarrative_goods()
							.setText(Utils.getMasterDataForTnx(tnxFile,
									masterFile.getNarrative_goods().getText(), existingFile,
									productCode));
				}
				if (StringUtils.isEmpty(((ExportLetterOfCreditFile) tnxFile).getNarrative_documents_required()
						.getText().getStringValue())) {
					((ExportLetterOfCreditFile) tnxFile).getNarrative_documents_required()
							.setText(Utils.getMasterDataForTnx(tnxFile,
									masterFile.getNarrative_documents_required().getText(),
									existingFile, productCode));
				}
				if (StringUtils.isEmpty(((ExportLetterOfCreditFile) tnxFile)
						.getNarrative_additional_instructions().getText().getStringValue())) {
					((ExportLetterOfCreditFile) tnxFile).getNarrative_additional_instructions()
							.setText(Utils.getMasterDataForTnx(tnxFile,
									masterFile.getNarrative_additional_instructions().getText(),
									existingFile, productCode));
				}
				if (StringUtils.isEmpty(((ExportLetterOfCreditFile) tnxFile)
						.getNarrative_special_beneficiary().getText().getStringValue())) {
					((ExportLetterOfCreditFile) tnxFile).getNarrative_special_beneficiary()
							.setText(Utils.getMasterDataForTnx(tnxFile,
									masterFile.getNarrative_special_beneficiary().getText(),
									existingFile, productCode));
				}
				if (StringUtils
						.isEmpty(((ExportLetterOfCreditFile) tnxFile).getNarrative_special_recvbank().getText().getStringValue())) {
					((ExportLetterOfCreditFile) tnxFile).getNarrative_special_recvbank()
							.setText(Utils.getMasterDataForTnx(tnxFile,
									masterFile.getNarrative_special_recvbank().getText(),
									existingFile, productCode));
				}
			}

		}

	}

	private MasterProductFile resetMasterNarrative(MasterProductFile masterFile, String productCode) {
		// LC clears free-format text, and BG clears free-format text and amendment details. Other
		// products pass through unchanged. The same object is changed in place and returned.
		if (productCode.equals("LC")) {
			((MasterLetterOfCreditFile) masterFile).getFree_format_text().getText().setValue("");
		} else if (productCode.equals("BG")) {
			((MasterIssuedUndertakingFile) masterFile).getFree_format_text().getText().setValue("");
			((MasterIssuedUndertakingFile) masterFile).getAmd_details().getText().setValue("");
		}
		return masterFile;
	}

	@Override
	public JSONObject getMasterDetails(GTPRunData gtpRunData) throws GTPException {

		// The master path needs only the reference id and product code. Both must be valid, or a
		// single failure against the reference id is reported.
		String refId = gtpRunData.getParameters().get("referenceid");
		String productCode = gtpRunData.getParameters().get("productcode");

		// Initializing the all products list.
		List<String> allProducts = ProductFactory.getAvailableProductsList();

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();

		// If product code is valid and ref id exists, fetch the master details.
		if (allProducts.contains(productCode) && Utils.checkReferenceIdExists(refId, "master")) {

			// Check if user id belongs to the transaction company id
			 if (!Utils.validateRefId(String.valueOf(gtpRunData.getGtpUser().getCompanyId()), productCode, refId, null)) {
			      throw new UnauthorizedException(UNAUTHORIZED);
			    }
			// Reached only after the reference exists as a master record and belongs to the user's
			// company.
			MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(refId);

			// For IR only, the master file's list of main banks is initialised before
			// serialisation.
			setMainBankList(productCode, gtpRunData, masterFile);
			String entity = masterFile.getEntity().getStringValue();

			if (StringUtils.isNotBlank(entity))
				OpenAPIUtil.checkProductPermission(productCode, gtpRunData, entity);
			else
				OpenAPIUtil.checkProductPermission(productCode, gtpRunData, null);

			// Narrative text is cleared on the master before the transaction view is built and
			// before serialisation.
			masterFile = resetMasterNarrative(masterFile, productCode);
			// A transaction view of the master is used for setup validation and for the helpers
			// that need transaction-level fields.
			TransactionProductFile tnxFile = getTnxFileFRomMasterFile(productCode, masterFile, refId);
			// validating the bank and corporate customer
			OpenAPIUtil.validateSetup(gtpRunData, tnxFile);
			// Unlike the event path, the entity check here has no sub-product exception.
			validateEntity(gtpRunData, masterFile.getEntity().getValue());

			// calculate the utilized amount
			setUtilizedAmount(productCode, masterFile, refId, "00000000000000", null, null);

			// Transforming the Transaction details into json object.
			AdditionalFields additionalFields = OpenAPIUtil
					.addAdditionalFields(masterFile);

			// Unlike the event path, amounts are formatted before additional fields are set, and
			// no second regex pass runs after the helpers.
			String responseData = masterFile.toXML(((GTPUser) (gtpRunData.getUser())).getLanguage());
			JSONObject resultJSON = XML.toJSONObject(
					responseData.replaceAll(REGEX_SIGNLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
							.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
							.replaceAll(REGEX_NULL_TAG, ""),
					true);

			// Runs on the wrapped result, whose root is lc_tnx_record, before the record is
			// unwrapped.
			if (productCode.equals("LC")) {
				checkCreditAvaialbleWith(resultJSON, gtpRunData);
			}

			JSONObject responseJSON = new JSONObject(resultJSON.getJSONObject(resultJSON.keys().next()).toString());

			// Formatting the amount details using the GTP currency format.
			formatAmountDetails(responseJSON, productCode);

			// Adding entries for additional fields.
			setAdditionalFields(responseJSON, additionalFields);
			
			String userLanguage = ((GTPUser)gtpRunData.getUser()).getLanguage();
			
			setBackToBackTnx(productCode, tnxFile.getProduct().getObjectData(), responseJSON, userLanguage);
			
			if ("TD".equals(productCode) && StringUtils.equals("01", tnxFile.getTnx_type_code().getValue()))
				setTenorPeriodValue(tnxFile, responseJSON, userLanguage);
			
			// The master path adds parent bank comments only for SR and SG, and parent details
			// without FT.
			if("SR".equals(productCode) || "SG".equals(productCode))
				setParentBankCommentsForTnx(tnxFile, responseJSON, userLanguage);

			if ("TF".equals(productCode) || "SG".equals(productCode)
					|| "LI".equals(productCode) || "LN".equals(productCode)) {

				String parentRefId = getParentReferenceIdIfAny(productCode, refId, tnxFile);
				setParentTransactionDetailsForOtherProducts(productCode, parentRefId, responseJSON, userLanguage);

			}

			// Child details for EL and EC are added here without the status and type conditions
			// used on the event path.
			if ("EL".equals(productCode) || "EC".equals(productCode)) {

				HashMap<String, String> childDetails = getChildReferenceIdIfAny(productCode, refId, tnxFile);

				setChildTransactionDetailsForOtherProducts(productCode, childDetails, responseJSON, userLanguage);

			}

			String subProductCode = tnxFile.getSub_product_code().toString();
			if ("LNRPN".equals(subProductCode))
				setOldLoansInProductFileSet(responseJSON, ((GTPUser) (gtpRunData.getUser())).getLanguage(), tnxFile);
			
			if ("BG".equals(productCode))
				setChargeDetails(responseJSON, tnxFile);
			
			// The master file, not the transaction view, is recorded for audit.
			updateAuditDetails(masterFile, gtpRunData);
			genericProductService.encodeSpecialCharactersForNestedFields(responseJSON, gtpRunData);
			genericProductService.encodeSpecialCharacters(responseJSON, gtpRunData);
			return responseJSON;
		} else {

			OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData, "GET_DETAILS_REFID_INVALID", REFID, refId,
					vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);
		}
	}

	private void checkCreditAvaialbleWith(JSONObject resultJSON, GTPRunData gtpRunData) {
		// Applies only when credit_available_with_bank is an object without a type and the record
		// also holds credit_available_with_bank_type. The localized label is then converted to a
		// code and stored as the bank object's type.
		if (resultJSON.getJSONObject(LC_TNX_RECORD).has(CREDIT_AVIALABLE_WITH_BANK) && !resultJSON.getJSONObject(LC_TNX_RECORD)
				.getJSONObject(CREDIT_AVIALABLE_WITH_BANK).has(TYPE)
				&& resultJSON.getJSONObject(LC_TNX_RECORD).has(CREDIT_AVIALABLE_WITH_BANK_TYPE)) {

			String type = resultJSON.getJSONObject(LC_TNX_RECORD).getString(CREDIT_AVIALABLE_WITH_BANK_TYPE);

			resultJSON.getJSONObject(LC_TNX_RECORD).getJSONObject(CREDIT_AVIALABLE_WITH_BANK).put(TYPE,
					getCreditAvailableWithType(type, gtpRunData));
		}
	}

	private String getCreditAvailableWithType(String type, GTPRunData gtpRunData) {
		GTPUser user = (GTPUser) gtpRunData.getUser();
		// Compares against the localized labels in the user's language: ISSUING_BANK gives 01,
		// ADVISING_BANK 02 and ANY_BANK 03. Any other text is returned unchanged.
		if (type.equals(Localization.getGTPString(user.getLanguage(), "ISSUING_BANK"))) {
			return "01";
		} else if (type.equals(Localization.getGTPString(user.getLanguage(), "ADVISING_BANK"))) {
			return "02";
		} else if (type.equals(Localization.getGTPString(user.getLanguage(), "ANY_BANK"))) {
			return "03";
		}
		return type;
	}

	/**
	 * @param productCode
	 * @param gtpRunData
	 * @param masterFile
	 */
	private void setMainBankList(String productCode, GTPRunData gtpRunData, MasterProductFile masterFile) {
		if ("IR".equals(productCode)) {
			try {
				// A failure to list main banks is logged at info level and does not stop the
				// request.
				masterFile.initializeListOfMainBanks(gtpRunData);
			} catch (GTPException e) {
				Log.info("No Main Bank Listed");
			}
		}
	}

	private JSONObject setAdditionalFields(JSONObject responseJSON, AdditionalFields additionalFields) {

		// With no additional fields the response is returned without an additionalFields key.
		if (additionalFields.isEmpty()) {
			return responseJSON;
		}

		for (AdditionalField field : additionalFields) {

			// Top-level keys that repeat an additional field's name are removed, so each value
			// appears only once, under additionalFields.
			if (responseJSON.has(field.getName())) {
				responseJSON.remove(field.getName());
			}
		}

		responseJSON.put(ADDITIONAL_FIELDS, additionalFields);

		return responseJSON;
	}

	private void formatOriginalXMLObjAmountField (JSONObject obj, String productCode) {
		// Looks up the product's map in amountXMLMap and formats the nested <code>_tnx_record. A
		// missing record passes null, and callGenericAmountFormatter then does nothing.
		Map<String, Map<String, String>> mapXmlField = amountXMLMap.get("amountXMLMap");

		Map<String, String> xmlCurrencyMap = mapXmlField.get(productCode);
		StringBuilder sb = new StringBuilder(productCode.toLowerCase());
		sb.append(TNX_RECORD);
		JSONObject childObj = obj.has(sb.toString()) ? obj.getJSONObject(sb.toString()) : null;
		if (xmlCurrencyMap != null) {
			callGenericAmountFormatter(childObj, xmlCurrencyMap);
		}
	}

	private void callGenericAmountFormatter(JSONObject obj, Map<String, String> productMap) {
		for (Map.Entry<String, String> entry : productMap.entrySet()) {
			String key = entry.getKey();
			if (null != obj && obj.has(key)) {
				// String values are plain amounts whose map value names the currency key. Object
				// values under charges, linked_licenses and variation, and the additionalFields
				// array, carry a spec string as the map value instead.
				Object value = obj.get(key);
				if (value instanceof String) {
					// Example: map tnx_amt to tnx_cur_code, with tnx_amt "1000" and tnx_cur_code
					// "EUR". tnx_amt is replaced by its EUR-formatted text. A missing, null or
					// blank currency leaves the amount as it is.
					String mapValue = productMap.get(key);
					if (obj.has(mapValue) && !obj.isNull(mapValue)
							&& StringUtils.isNotBlank(obj.getString(mapValue))) {
						String currencyValue = obj.getString(mapValue);
						obj.put(key, getFormattedAmount(value.toString(), currencyValue));
					}
				}
				// For charges
				if (value instanceof JSONObject && key.equals("charges"))
					formatArrayJSONObject(value, productMap, key, CHARGE, obj);
				// For linked licenses
				if (value instanceof JSONObject && key.equals("linked_licenses")) {
					formatArrayJSONObject(value, productMap, key, LICENSE, obj);
				}
				// For variation
				if (value instanceof JSONObject && key.equals("variation")) {
					formatArrayJSONObject(value, productMap, key, VARIATIONLINEITEM, obj);
				}
				//Additional field
				if (value instanceof JSONArray && key.equals("additionalFields")) {
					formatAdditionalFieldAmount(value, productMap, key);
				}
			}
		}
	}

	private void formatProductFileSetAmt(JSONObject obj) {
		if (obj.has(PRODUCT_FILE_SET) && obj.get(PRODUCT_FILE_SET) instanceof JSONObject) {
			// get throws JSONException if product_file_set lacks ln_tnx_record.
			Object lnTnxRecord = obj.getJSONObject(PRODUCT_FILE_SET).get(LN_TNX_RECORD);

			if (lnTnxRecord instanceof JSONObject) {
				JSONObject lnTnxRecordObject = obj.getJSONObject(PRODUCT_FILE_SET)
						.getJSONObject(LN_TNX_RECORD);
				if (lnTnxRecordObject.has(TNX_AMT)) {

					String tnxAmt = lnTnxRecordObject.get(TNX_AMT).toString();
					// Every loan's amounts use the top-level bk_cur_code. getString throws if that
					// key is absent.
					lnTnxRecordObject.put(TNX_AMT,
							getFormattedAmount(tnxAmt, obj.getString(BK_CUR_CODE)));
				}

				if (lnTnxRecordObject.has(LN_AMT)) {
					String lnAmt = lnTnxRecordObject.get(LN_AMT).toString();

					lnTnxRecordObject.put(LN_AMT,
							getFormattedAmount(lnAmt, obj.getString(BK_CUR_CODE)));
				}
			}
			// Two or more loans were accumulated into an array, and each entry is formatted the
			// same way.
			if (lnTnxRecord instanceof JSONArray) {
				JSONArray lnTnxRecordArray = obj.getJSONObject(PRODUCT_FILE_SET)
						.getJSONArray(LN_TNX_RECORD);
				for (int i = 0; i < lnTnxRecordArray.length(); i++) {
					if (lnTnxRecordArray.getJSONObject(i).has(TNX_AMT)) {
						String tnxAmt = lnTnxRecordArray.getJSONObject(i).get(TNX_AMT)
								.toString();
						lnTnxRecordArray.getJSONObject(i).put(TNX_AMT,
								getFormattedAmount(tnxAmt, obj.getString(BK_CUR_CODE)));
					}
					if (lnTnxRecordArray.getJSONObject(i).has(LN_AMT)) {
						String lnAmt = lnTnxRecordArray.getJSONObject(i).get(LN_AMT).toString();
						lnTnxRecordArray.getJSONObject(i).put(LN_AMT,
								getFormattedAmount(lnAmt, obj.getString(BK_CUR_CODE)));
					}
				}
			}
		}
	}

	private void formatAdditionalFieldAmount(Object value, Map<String, String> productMap, String key) {
		String currencyValue = null;
		String amountValue = null;
		Map<String, String> additionalFieldMap = new HashMap<String, String>();
		JSONArray additionalJsonFieldArray = (JSONArray) value;
		// An empty array is left untouched. Otherwise a name-to-value map of all entries is built
		// first, with a missing value read as "".
		if (Objects.nonNull(additionalJsonFieldArray) && additionalJsonFieldArray.length() > 0) {
			String additionalFieldmapValue = productMap.get(key);
			for (int i = 0; i < additionalJsonFieldArray.length(); i++) {
				JSONObject additionalFieldObj = additionalJsonFieldArray.getJSONObject(i);
				additionalFieldMap.put(additionalFieldObj.getString("name"),
						additionalFieldObj.has(VALUE_CONST) ? additionalFieldObj.getString(VALUE_CONST) : "");
			}
			// Spec format "currencyName#amountName,currencyName#amountName". Example:
			// "fee_cur#fee_amt" formats the entry named fee_amt using the value of the entry named
			// fee_cur.
			String[] mapValueArray = additionalFieldmapValue.split(",");
				for (String mapValueItem : mapValueArray) {
					String[] amountCurrency = mapValueItem.split("#");
					if (additionalFieldMap.containsKey(amountCurrency[0])) {
						currencyValue = additionalFieldMap.get(amountCurrency[0]);
					}

					if (additionalFieldMap.containsKey(amountCurrency[1])) {
						amountValue = additionalFieldMap.get(amountCurrency[1]);
					}
					// The formatted value is written into every entry whose name equals the amount
					// name.
					for (int j = 0; j < additionalJsonFieldArray.length(); j++) {
						JSONObject additionalFieldObj = additionalJsonFieldArray.getJSONObject(j);
						if (additionalFieldObj.getString("name").equals(amountCurrency[1])) {
							additionalFieldObj.put(VALUE_CONST, getFormattedAmount(amountValue, currencyValue));
						}

					}
				}
		}

	}

	private void formatChargeAmount(JSONObject obj, Map<String, String> productMap, String key) {
			// Spec format "amtField,currencyField#amtField,currencyField", the reverse separators
			// of the additional field spec. Example: "chrg_amt,cur_code" formats chrg_amt with the
			// block's own cur_code.
			String chargeMapValue = productMap.get(key);
			String[] chargeMapArray = chargeMapValue.split("#");
			for (String chargeMapItem : chargeMapArray) {
				String amtField = chargeMapItem.split(",")[0];
				String currencyField = chargeMapItem.split(",")[1];
				if (obj.has(amtField)) {
					Object amtValue = obj.get(amtField);
					if (obj.has(currencyField) && !obj.isNull(currencyField)
							&& StringUtils.isNotBlank(obj.getString(currencyField))) {
						String currencyValue = obj.getString(currencyField);
						obj.put(amtField, getFormattedAmount(amtValue.toString(), currencyValue));
					}
				}
			}
		}

	@Override
	public void formatAmountDetails(JSONObject obj, String productCode) throws GTPException {
		Map<String, Map<String, String>> mapAmountField = amountFieldMap.get("amountFieldMap");
		
		Map<String, String> amountCurrencyMap = mapAmountField.get(productCode);
		
		// The nested original_xml record is formatted first with amountXMLMap. The top level is
		// then formatted with amountFieldMap.
		if (obj.has(ORIGINAL_XML) && obj.get(ORIGINAL_XML) != null &&
				obj.get(ORIGINAL_XML) instanceof JSONObject ) {
				JSONObject originalXMLJsonObj = obj.getJSONObject(ORIGINAL_XML);
				formatOriginalXMLObjAmountField(originalXMLJsonObj,productCode);
		}
		// A product without an entry in the map keeps its top-level amounts as serialised.
		if (amountCurrencyMap != null) {
			callGenericAmountFormatter(obj, amountCurrencyMap);
		}
	}

	private void formatLicenseAmount(JSONObject obj, Map<String, String> productMap,
						String key, JSONObject parentObj) {
		if(obj != null) {

			// Spec format "amt1,amt2,...,currencyKey". Every element but the last is an amount
			// field inside the license block. The last element names the currency key on the
			// parent record, not on the block.
			String[] linkedLicensesArray = productMap.get(key).split(",");
			for( int i = 0; i < linkedLicensesArray.length-1; i++) {
				if(obj.has(linkedLicensesArray[i])) {
					Object amtValue = obj.get(linkedLicensesArray[i]);
					if(parentObj.has(linkedLicensesArray[linkedLicensesArray.length-1]) && !parentObj.isNull(linkedLicensesArray[linkedLicensesArray.length-1])
							&& StringUtils.isNotBlank(parentObj.getString(linkedLicensesArray[linkedLicensesArray.length-1]))) {
						String currencyValue = parentObj.getString(linkedLicensesArray[linkedLicensesArray.length-1]);
						obj.put(linkedLicensesArray[i], getFormattedAmount(amtValue.toString(), currencyValue));
					}
				}
			}
		}
	}

	private void formatArrayJSONObject(Object value, Map<String, String> productMap, String key,
									String blockName, JSONObject parentObj) {
		JSONObject blocksObj = (JSONObject) value;
		// get throws JSONException when the container lacks the block key. XML conversion gives an
		// array for repeated blocks and a single object for one block, so both shapes are handled.
		if(blocksObj.get(blockName) != null && blocksObj.get(blockName) instanceof JSONArray) {
			JSONArray blockArrays = blocksObj.getJSONArray(blockName);
			for(int i = 0; i < blockArrays.length(); i++) {
				JSONObject blockObj = blockArrays.getJSONObject(i);
				// Charge and variation blocks use the per-block amount/currency pairs. License
				// blocks take their currency from the parent record.
				if(CHARGE.equals(blockName))
					formatChargeAmount(blockObj, productMap, key);
				else if(VARIATIONLINEITEM.equals(blockName))
					formatChargeAmount(blockObj, productMap, key);
				else
					formatLicenseAmount(blockObj, productMap, key, parentObj);
			}
		}
		if(blocksObj.get(blockName) != null && blocksObj.get(blockName) instanceof JSONObject) {
			JSONObject blockObj = blocksObj.getJSONObject(blockName);
			if(CHARGE.equals(blockName))
				formatChargeAmount(blockObj, productMap, key);
			else if(VARIATIONLINEITEM.equals(blockName))
				formatChargeAmount(blockObj, productMap, key);
			else
				formatLicenseAmount(blockObj, productMap, key, parentObj);
		}
	}

	private void validateEntity(RunData data, String entityName) throws UnauthorizedException {
		GTPUser user = (GTPUser) data.getUser();
		List<Entity> entitiesList = user.getEntities();

		// A user with entities must name one of them: the entity name must equal some entity's
		// abbv_name.
		if (entitiesList.stream().findAny().isPresent() && StringUtils.isNotBlank(entityName)) {

			if (entitiesList.stream().noneMatch(i -> i.getAbbv_name().getValue().equals(entityName)))
				throw new UnauthorizedException(UNAUTHORIZED);

		} else if (!entitiesList.isEmpty() && StringUtils.isBlank(entityName)) {

			// A user with entities may not read a record that has no entity.
			throw new UnauthorizedException(UNAUTHORIZED);

		} else if (entitiesList.isEmpty() && StringUtils.isNotBlank(entityName)) {

			// A user without entities may not read a record that has an entity. The remaining
			// case, no entities and a blank name, passes.
			throw new UnauthorizedException(UNAUTHORIZED);

		}
	}

	/**
	 * This method gets the template details json object for the requested template
	 * id.
	 *
	 * @param gtpRunData
	 * @return jsonObject
	 * @throws GTPException
	 */
	@Override
	public JSONObject getTemplateDetails(GTPRunData gtpRunData) throws GTPException {

		String templateName = gtpRunData.getParameters().get("templateName");
		String productCode = gtpRunData.getParameters().get("productcode");
		String subProductCode = gtpRunData.getParameters().get("subproductcode");

		List<String> allProducts = ProductFactory.getAvailableProductsList();

		List<ValidationFailureForRestAPI> vf = new ArrayList<>();

		String decodedTemplateName  = templateName;
		// The template name is HTML-decoded before the existence check and the retrieval, so
		// encoded names match stored ones.
		decodedTemplateName = SecurityUtils.decodeHTML(templateName);

		// add error message if product code is invalid.
		if (!allProducts.contains(productCode)) {

			OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData, "GET_DETAILS_PRODCODE_INVALID",
					PRODUCT_CODE, productCode, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);

		}

		GTPUser user = (GTPUser) gtpRunData.getUser();

		// A blank name skips the existence check. An unknown name records the failure details but
		// is rejected with UnauthorizedException.
		if (StringUtils.isNotEmpty(decodedTemplateName)
				&& !Utils.checkTemplateIdExists(decodedTemplateName, productCode, user.getCompanyId(), subProductCode)) {
			OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData, "TEMPLATE_NOT_EXISTS",
					TEMPLATE_ID, decodedTemplateName, vf, null);
			throw new UnauthorizedException(UNAUTHORIZED);

		}

		TemplateFile templateFile = getTemplateFileInstance(productCode);

		// Loaded by name, company, product and sub product into the template class chosen by
		// product code.
		templateFile.retrieveFileFromTemplate(decodedTemplateName, user.getCompanyId(), productCode, subProductCode);

		// The template is wrapped in the matching transaction file class so the event
		// serialisation and validation can be reused.
		TransactionProductFile tnxFile = getTransactionProductFileInstance(productCode, templateFile, gtpRunData);

		// 1. Entity will be blank for an entitled user and will have a value for
		// entity specific user.
		// 2. Template attached to a user without any entity will be blank, for an
		// entitled user and for entity specific user.
		// 3. Template with an entity and attached to entity specific user will not be
		// blank.

		String entity = tnxFile.getEntity().getStringValue();

		// This check is to allow user to get template details with an entity which is
		// associated with him.
		if (StringUtils.isNotBlank(entity))
			OpenAPIUtil.checkProductPermission(productCode, gtpRunData, entity);
		else
			OpenAPIUtil.checkProductPermission(productCode, gtpRunData, null);

		OpenAPIUtil.validateSetup(gtpRunData, tnxFile);

		String entityName = tnxFile.getEntity().getValue();
		// Unlike the other paths, a template with a blank entity skips validateEntity, so users
		// with entities can read it.
		if (StringUtils.isNotBlank(entityName)) {

			validateEntity(gtpRunData, entityName);

		}

		// Transforming the Template details into json object.
		AdditionalFields additionalFields = OpenAPIUtil.addAdditionalFields(tnxFile);

		// The template description is added as a presentation field before toXML, so it appears in
		// the response.
		setTemplateDescription(tnxFile, templateFile);

		String responseData = tnxFile.toXML(((GTPUser) (gtpRunData.getUser())).getLanguage());
		// The first conversion runs without keepStrings and without regex clean-up. Clean-up
		// happens on the re-serialised XML, which is parsed with keepStrings.
		JSONObject resultJSON = XML.toJSONObject(responseData);

		JSONObject responseJSON = new JSONObject(resultJSON.getJSONObject(resultJSON.keys().next()).toString());

		responseJSON = XML.toJSONObject(XML.toString(responseJSON).replaceAll(REGEX_SIGNLE_EMPTY_TAG, "")
				.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
				.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_NULL_TAG, ""), true);

		// Formatting the amount details using the GTP currency format.
		formatAmountDetails(responseJSON, productCode);

		// Adding entries for additional fields.
		setAdditionalFields(responseJSON, additionalFields);
		
		// The template file, not the wrapping transaction view, is recorded for audit.
		updateAuditDetails(templateFile, gtpRunData);
		genericProductService.encodeSpecialCharactersForNestedFields(responseJSON, gtpRunData);
		genericProductService.encodeSpecialCharacters(responseJSON, gtpRunData);

		return responseJSON;
	}

	public TemplateFile getTemplateFileInstance(String productCode) {
		TemplateFile templateFile = null;
		// Matching ignores case. Any product other than LC, EC, FT, SI and BG gets an LC template.
		if (productCode.equalsIgnoreCase("LC"))
			templateFile = new TemplateLetterOfCreditFile();
		else if (productCode.equalsIgnoreCase("EC"))
			templateFile = new TemplateExportCollectionFile();
		else if (productCode.equalsIgnoreCase("FT"))
			templateFile = new TemplateFundTransferFile();
		else if (productCode.equalsIgnoreCase("SI"))
			templateFile = new TemplateStandbyIssuedFile();
		else if (productCode.equalsIgnoreCase("BG"))
			templateFile = new TemplateIssuedUndertakingFile();
		else
			templateFile = new TemplateLetterOfCreditFile();

		return templateFile;
	}

	public TransactionProductFile getTransactionProductFileInstance(String productCode, TemplateFile templateFile,
			GTPRunData data) throws GTPException {
		TransactionProductFile tnxFile = null;
		// Each cast expects the template produced by getTemplateFileInstance for the same code.
		// Unknown products get an empty LetterOfCreditFile that is not built from the template.
		if (productCode.equalsIgnoreCase("LC"))
			tnxFile = new LetterOfCreditFile((TemplateLetterOfCreditFile) templateFile);
		else if (productCode.equalsIgnoreCase("EC"))
			tnxFile = new ExportCollectionFile((TemplateExportCollectionFile) templateFile);
		else if (productCode.equalsIgnoreCase("FT"))
			tnxFile = new FundTransferFile((TemplateFundTransferFile) templateFile);
		else if (productCode.equalsIgnoreCase("SI"))
			tnxFile = new StandbyIssuedFile((TemplateStandbyIssuedFile) templateFile, data);
		else if (productCode.equalsIgnoreCase("BG"))
			tnxFile = new IssuedUndertakingFile((TemplateIssuedUndertakingFile) templateFile);
		else
			tnxFile = new LetterOfCreditFile();

		return tnxFile;
	}

	private void setUtilizedAmount(String productCode, ProductFile tnxFile, String refId, String tnxId, String tnxType,
			String subTnxTypeCode) throws GTPException {
		StringField utilizedAmt = null;
		// && binds tighter than ||, so EL and SR always enter. SI enters only for transaction type
		// 03 with sub type 05.
		if ("EL".equals(productCode) || "SR".equals(productCode)
				||"SI".equals(productCode) && StringUtils.equals("03", tnxType)
				&& StringUtils.equals("05", subTnxTypeCode)) {
			BigDecimal elcUtilizedAmt = null;
			// SI uses the LC utilized amount for the reference. EL and SR use the ELC figure for
			// the reference and event.
			if ("SI".equals(productCode)) {
				elcUtilizedAmt = Utils.getLCUtilizedAmt(refId);
			} else {
			elcUtilizedAmt = Utils.getELCUtilizedAmt(refId, tnxId);
			}
			// utilized_amt and its currency are added as presentation fields, so they are
			// serialised with the file.
			utilizedAmt = (StringField) BulkFieldFactory.newAdditionalField("string");
			utilizedAmt.setValue(elcUtilizedAmt.toString());
			utilizedAmt.setName("utilized_amt");
			tnxFile.getPresentationFields().addField("utilized_amt", utilizedAmt);

			StringField utilizedAmtCurCode = (StringField) BulkFieldFactory.newAdditionalField("string");
			utilizedAmtCurCode.setValue(tnxFile.getAmt().getCurrencyValue());
			utilizedAmtCurCode.setName("utilized_amt_cur_code");
			tnxFile.getPresentationFields().addField("utilized_amt_cur_code", utilizedAmtCurCode);
		}
		// Runs for EL and SR when the DefaultResourceProvider flag checked here is on. Both always
		// passed the block above, so the utilized amount is set.
		if (("EL".equals(productCode) || "SR".equals(productCode))
				&& DefaultResourceProvider.isSwift2019Enabled()) {
			// logic to set transfer SRP local advice related flags in conditionally showing
			// advice fields
			BigDecimal utilAmt = null;
			if(utilizedAmt != null)
			     utilAmt = new BigDecimal(utilizedAmt.toString());
			BigDecimal lcAmt = null, tnxAmt = null;
			String subTnxType = null;
			// An EL transaction product supplies the LC amount, the transaction amount and the sub
			// type. A master product supplies only the LC amount, so no flag is set for master
			// records.
			if (tnxFile.getProduct() instanceof com.oblatro.portal.product.el.common.ExportLetterOfCredit) {
				ExportLetterOfCredit el = (ExportLetterOfCredit) tnxFile.getProduct();
				lcAmt = el.getLc_amt().getValue();
				tnxAmt = el.getTnx_amt().getValue();
				subTnxType = el.getSub_tnx_type_code().getValue();
			} 
			if (tnxFile.getProduct() instanceof com.oblatro.portal.product.el.common.MasterExportLetterOfCredit) {
				MasterExportLetterOfCredit mel = (MasterExportLetterOfCredit) tnxFile.getProduct();
				lcAmt = mel.getLc_amt().getValue();
			} 

			// Example: lc 100,000 minus utilized 40,000 gives available 60,000. A tnx amount of
			// 60,000 sets Y, and 50,000 sets N. Scale is ignored in the comparison, so 60000.00
			// against 60000 gives Y.
			if ((subTnxType != null && ("12".equals(subTnxType) || "19".equals(subTnxType))
					&& (lcAmt != null && tnxAmt != null))) {
				// Only sub types 12 and 19 with both amounts present are compared. Anything else
				// leaves full_trf_flag unset.
				BigDecimal availableAmt = lcAmt.subtract(utilAmt);
				if (tnxAmt.compareTo(availableAmt) == 0) {
					StringField yes = new StringField("Y");
					tnxFile.getPresentationFields().addField("full_trf_flag", yes);
				} else {
					StringField no = new StringField("N");
					tnxFile.getPresentationFields().addField("full_trf_flag", no);
				}
			}

		}

	}
	
	private void setBackToBackTnx(String productCode, ObjectData objectData, JSONObject responseJSON,
			String userLanguage) throws GTPException {
		String parentBoRefId = "parent_bo_ref_id";
		String parentRefId = "parent_ref_id";

		// Applies only to LC and SI, and only when both parent_bo_ref_id and parent_ref_id exist
		// and are non-empty.
		if (("LC".equals(productCode) || "SI".equals(productCode))
				&& (objectData.contains(parentBoRefId) && StringUtils.isNotEmpty(objectData.getField(parentBoRefId).getStringValue())
						&& objectData.contains(parentRefId)
						&& StringUtils.isNotEmpty(objectData.getField(parentRefId).getStringValue()))) {

			// Getting the product code from the parent reference id.
			String parentProductCode = objectData.getField(parentRefId).getStringValue().substring(0, 2);

			// The parent product comes from the first two characters of parent_ref_id and gives
			// the record tag to read, for example el_tnx_record.
			StringBuilder parentTagBuilder = new StringBuilder(parentProductCode.toLowerCase());
			parentTagBuilder.append(TNX_RECORD);

			String parentRecordTag = parentTagBuilder.toString();
			// back_to_back_tnx is set before the parent is loaded. A load failure propagates and
			// fails the whole request.
			responseJSON.put("back_to_back_tnx", "Y");
			MasterProductFile masterFile;
			try {
				masterFile = ProductFactory.newMasterProductFile(parentProductCode);
				masterFile.retrieveFileFromExisting(objectData.getField(parentRefId).getStringValue());
			} catch (GTPException e) {
				throw e;
			}

			String parentResponseData = masterFile.toXML(userLanguage);
			JSONObject parentResultJSON = XML.toJSONObject(parentResponseData);
			responseJSON.put("parent_details", parentResultJSON.get(parentRecordTag));
		}
	}
	
	private void setTemplateDescription(ProductFile tnxFile, TemplateFile templateFile) {

		// Only a non-blank description is added. A null template adds nothing.
		if (templateFile != null && StringUtils.isNotBlank(templateFile.getTemplate_description().getStringValue())) {

			tnxFile.getPresentationFields().addField("template_description", templateFile.getTemplate_description());
		}
	}
	
	private void updateAuditDetails(File file, GTPRunData gtpRunData) {
		// The __interface_data_source temp marks that a file has been recorded. Later calls in the
		// same request are ignored, so only the first file is audited.
		if (gtpRunData.getTemplateInfo().getTemp("__interface_data_source") == null) {
			Audit.updateContext(gtpRunData, (Auditable) file, "Y", true);
			gtpRunData.getTemplateInfo().setTemp("__interface_data_source", file);
		}
	}

	/**
	 * @param productCode
	 * @param masterFile
	 * @return
	 * @throws GTPException
	 */
	private TransactionProductFile getTnxFileFRomMasterFile(String productCode, MasterProductFile masterFile, String refId)
			throws GTPException {
		TransactionProductFile tnxFile = null;
		// Eight products are built directly from the master file. Other products load the master's
		// first transaction from storage, which needs refId.
		if ("LC".equals(productCode)) {
			MasterLetterOfCreditFile masterLCFile = (MasterLetterOfCreditFile)masterFile;
			tnxFile = new LetterOfCreditFile(masterLCFile);
		} else if ("EL".equals(productCode)) {
			MasterExportLetterOfCreditFile masterELFile = (MasterExportLetterOfCreditFile)masterFile;
			tnxFile = new ExportLetterOfCreditFile(masterELFile);
		} else if ("EC".equals(productCode)) {
			MasterExportCollectionFile masterECFile = (MasterExportCollectionFile)masterFile;
			tnxFile = new ExportCollectionFile(masterECFile);
		} else if ("IC".equals(productCode)) {
			MasterImportCollectionFile masterICFile = (MasterImportCollectionFile)masterFile;
			tnxFile = new ImportCollectionFile(masterICFile);
		} else if ("FT".equals(productCode)) {
			MasterFundTransferFile masterFTFile = (MasterFundTransferFile)masterFile;
			tnxFile = new FundTransferFile(masterFTFile);
		} else if ("SG".equals(productCode)) {
			MasterShippingGuaranteeFile masterELFile = (MasterShippingGuaranteeFile)masterFile;
			tnxFile = new ShippingGuaranteeFile(masterELFile);
		} else if ("TF".equals(productCode)) {
			MasterFinancingRequestFile masterTFFile = (MasterFinancingRequestFile)masterFile;
			tnxFile = new FinancingRequestFile(masterTFFile);
		} else if ("IR".equals(productCode)) {
			MasterInwardRemittanceFile masterIRFile = (MasterInwardRemittanceFile)masterFile;
			tnxFile = new InwardRemittanceFile(masterIRFile);
		} else {
			String transactionId = masterFile.getFirstTnxId();
			tnxFile = ProductFactory.newTransactionProductFile(productCode);
			tnxFile.retrieveFileFromTnx(refId, transactionId);
		}
		return tnxFile;
	}
	
	private String getFormattedAmount(String strAmount, String strCurrencyValue) {
		try {
			// The parse only checks that the text is numeric. Example: "abc" throws and is
			// returned unchanged. A blank amount skips the check and goes straight to OpenAPIUtil,
			// and any formatter failure also returns the input.
			if (StringUtils.isNotBlank(strAmount)) {
				Double.parseDouble(strAmount);
			}
			return OpenAPIUtil.getFormattedAmount(strAmount, strCurrencyValue);
		} catch (Exception e) {
			return strAmount;
		}
	}
	
	private void setParentBankCommentsForTnx(TransactionProductFile existingTnxFile, JSONObject responseJSON, String userLanguage) throws GTPException {
		String prodCode = existingTnxFile.getProduct_code().getValue();
		String refId = existingTnxFile.getRef_id().getValue(); 
		List crossReferences = existingTnxFile.getCrossReferences();
		String parentTnxId = null;
		String crossRefType = null;
		
		// Each type 01 cross reference loads that transaction of the same product and reference.
		// Every match overwrites parent_tnx_details, so the last one wins.
		if (crossReferences.size() > 0) {
			for (Iterator iter = crossReferences.iterator(); iter.hasNext();) {
				CrossReference crossReference = (CrossReference) iter.next();
				parentTnxId = crossReference.getTnx_id().getValue();
				crossRefType = crossReference.getType_code().getValue();
				StringBuilder parentTagBuilder = new StringBuilder(prodCode.toLowerCase());
				parentTagBuilder.append(TNX_RECORD);
				String parentRecordTag = parentTagBuilder.toString();
				if (crossRefType.equals("01")) {
					TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile(prodCode);
					tnxFile.retrieveFileFromTnx(refId, parentTnxId);
					String parentResponseData = tnxFile.toXML(userLanguage);
					JSONObject parentResultJSON = XML.toJSONObject(parentResponseData);
					responseJSON.put(PARENT_TNX_DETAILS, parentResultJSON.get(parentRecordTag));
				}
			}
		}
	}
	
	private void setParentAttachmentForTnx(TransactionProductFile existingTnxFile, JSONObject responseJSON, String userLanguage) throws GTPException {
		String prodCode = existingTnxFile.getProduct_code().getValue();
		
		StringBuilder parentTagBuilder = new StringBuilder(prodCode.toLowerCase());
		parentTagBuilder.append(TNX_RECORD);

		String parentRecordTag = parentTagBuilder.toString();
		
		// Returns the transaction found through getActionRequiredRequest with code 12. It is used
		// only when present and its product is valid.
		TransactionProductFile tnxFile = existingTnxFile.getActionRequiredRequest("12");
		if( tnxFile != null && tnxFile.getProduct().isValid()) {
			String parentResponseData = tnxFile.toXML(userLanguage);
			JSONObject parentResultJSON = XML.toJSONObject(parentResponseData);
			responseJSON.put(PARENT_TNX_DETAILS, parentResultJSON.get(parentRecordTag));
		}
	}
	
	protected void setChargeDetails(JSONObject responseJSON, TransactionProductFile tnxFile) {

		// The cast requires an IssuedUndertakingFile; callers pass only BG transactions.
		IssuedUndertakingFile iuFile = (IssuedUndertakingFile) tnxFile;
		IssuedUndertaking iu = (com.oblatro.portal.product.iu.common.IssuedUndertaking) iuFile.getProduct();

		// Each charge flag is Y only when its borne-by code is 02. Any other value, null included,
		// gives N.
		if (StringUtils.equals(iu.getOpen_chrg_brn_by_code().getValue(), "02"))
			responseJSON.put("issuing_bank_charges_to_bene", "Y");
		else
			responseJSON.put("issuing_bank_charges_to_bene", "N");
		if (StringUtils.equals(iu.getCorr_chrg_brn_by_code().getValue(), "02"))
			responseJSON.put("corr_charges_to_bene", "Y");
		else
			responseJSON.put("corr_charges_to_bene", "N");
		if (StringUtils.equals(iu.getConf_chrg_brn_by_code().getValue(), "02"))
			responseJSON.put("conf_charges_to_bene", "Y");
		else
			responseJSON.put("conf_charges_to_bene", "N");

	}

	@Override
	public JSONObject getEventDetailsForSubmitTransaction(TransactionProductFile tnxFile, GTPRunData gtpRunData)
			throws GTPException {
		// Takes the transaction already loaded by the submit flow. It starts at the permission
		// check, without the product code, reference, company, setup or entity checks of
		// getEventDetails.
		String tnxId = gtpRunData.getParameters().get("tnxid");
		String productCode = gtpRunData.getParameters().get("productcode");
		String refId = gtpRunData.getParameters().get("referenceid");

		String entity = tnxFile.getEntity().getStringValue();

		// This check is to allow user to get the details with an entity which is
		// associated with her.
		if (StringUtils.isNotBlank(entity))
			OpenAPIUtil.checkProductPermission(productCode, gtpRunData, entity);
		else
			OpenAPIUtil.checkProductPermission(productCode, gtpRunData, null);

		// Narratives must be copied before toXML, as on the event path.
		setMasterNarrativeForTnx(productCode, tnxFile, refId);
		// calculate the utilized amount
		setUtilizedAmount(productCode, tnxFile, refId, tnxId, tnxFile.getTnx_type_code().getValue(),
				tnxFile.getSub_tnx_type_code().getValue());

		// Transforming the Transaction details into json object.
		AdditionalFields additionalFields = OpenAPIUtil.addAdditionalFields(tnxFile);

		String responseData = tnxFile.toXML(((GTPUser) (gtpRunData.getUser())).getLanguage());
		JSONObject resultJSON = XML.toJSONObject(
				responseData.replaceAll(REGEX_SIGNLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
						.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
						.replaceAll(REGEX_NULL_TAG, ""),
				true);

		JSONObject responseJSON = new JSONObject(resultJSON.getJSONObject(resultJSON.keys().next()).toString());
		// Adding entries for additional fields.

		setAdditionalFields(responseJSON, additionalFields);
		
		String userLanguage = ((GTPUser)gtpRunData.getUser()).getLanguage();
		
		setBackToBackTnx(productCode, tnxFile.getProduct().getObjectData(), responseJSON, userLanguage);
		
		if(StringUtils.equals("03", tnxFile.getTnx_type_code().getValue()))
			getAmountDetailsForAmend(productCode, tnxFile, refId, responseJSON);
		
		if ("TD".equals(productCode) && StringUtils.equals("01", tnxFile.getTnx_type_code().getValue()))
			setTenorPeriodValue(tnxFile, responseJSON, userLanguage);
		
		// The submit path adds parent bank comments only for SR and SG, and parent details without
		// FT.
		if("SR".equals(productCode) || "SG".equals(productCode))
			setParentBankCommentsForTnx(tnxFile, responseJSON, userLanguage);

		if ("TF".equals(productCode) || "SG".equals(productCode)
				|| "LI".equals(productCode) || "LN".equals(productCode)) {

			String parentRefId = getParentReferenceIdIfAny(productCode, refId, tnxFile);
			setParentTransactionDetailsForOtherProducts(productCode, parentRefId, responseJSON, userLanguage);

		}

		String subProductCode = tnxFile.getSub_product_code().toString();
		if ("LNRPN".equals(subProductCode)) {
			setOldLoansInProductFileSet(responseJSON, ((GTPUser) (gtpRunData.getUser())).getLanguage(), tnxFile);
			formatProductFileSetAmt(responseJSON);
		}

		if ("LN".equals(productCode)) {
			getAmountDetailsForLoanAmend(productCode, tnxFile, refId, responseJSON, gtpRunData);
		}
		
		if ("BG".equals(productCode))
			setChargeDetails(responseJSON, tnxFile);

		// The second regex pass removes empty or null entries that the helpers added.
		responseJSON = XML.toJSONObject(XML.toString(responseJSON).replaceAll(REGEX_SIGNLE_EMPTY_TAG, "")
				.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
				.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_NULL_TAG, ""), true);
		
		// Unlike getEventDetails, the audit record is written before amounts are formatted, and
		// the date fields are not rewritten.
		updateAuditDetails(tnxFile, gtpRunData);
		// Formatting the amount details using the GTP currency format.
		formatAmountDetails(responseJSON, productCode);
		genericProductService.encodeSpecialCharactersForNestedFields(responseJSON, gtpRunData);
		genericProductService.encodeSpecialCharacters(responseJSON, gtpRunData);

		return responseJSON;
	}
}
