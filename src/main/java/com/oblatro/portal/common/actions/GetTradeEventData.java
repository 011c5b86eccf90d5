/*
 * Answers an AJAX request for the trade events calendar with one of two JSON lists, chosen by the
 * "option" request parameter: pending transactions or recent notifications. doPerform sends the
 * request to getPending or getRecentNotification. Each of these asks a new TradeEventsPortlet for
 * up to max_entries rows and turns each positional row list into a JSON item holding a POST link,
 * a localised type, a status and a date. The items are wrapped in an object that names their
 * identifier and label field. doPerform then stores the JSON text as UTF-8 bytes under the
 * xmlHttpRequestResponse temp key, which is the action's only output.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.calendar.portlets.TradeEventsPortlet;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class GetTradeEventData.
 */
public class GetTradeEventData extends AjaxAction {

	/** The log. */
	private static final Logger LOG = LoggerFactory
			.getLogger(GetTradeEventData.class);

	/**
	 * Text compared against the result of the sub-product option lookup in getPending; an equal
	 * result makes it fall back to the lookup by sub-transaction type.
	 */
	private static final String NULL = "null";

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine
	 * .util.RunData)
	 */
	@Override
	public void doPerform(RunData data) throws GTPException {
		// The two option checks are separate ifs that cannot both match; any other value,
		// including a missing one, leaves jsonString empty, so an empty body is stored.
		final ParameterParser params = data.getParameters();
		final String option = params.getString("option");
		String jsonString = "";
		if ("pending".equals(option)) {
			jsonString = getPending(data, params);
		}
		if ("recentNotification".equals(option)) {
			jsonString = getRecentNotification(data, params);
		}

		// Encoding failures and any other exception here are rethrown as GTPException with the
		// same message and cause.
		try {
			data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
					jsonString.getBytes("UTF-8"));

		} catch (Exception e) {
			throw new GTPException(e.getMessage(), e);
		}

	}

	/**
	 * Builds the pending-transactions JSON. Each row from queryPendingTransactions is read by
	 * position: 1 reference, 2 product, 3 transaction type, 4 transaction ID, 5 input timestamp, 6
	 * status, 7 currency, 8 amount, 10 sub-product, 11 sub-transaction type, 12 sub-status. A null
	 * at positions 1 to 4 or 6 makes toString throw, and that failure, like any other on a row,
	 * aborts the whole list with a GTPException.
	 */
	protected String getPending(final RunData data,
			final ParameterParser params) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		final int CompanyID = user.getCompanyId();
		final String language = user.getLanguage();
		final int max_entries = params.getInt("max_entries");

		final JSONObject jsonParentObject = new JSONObject();
		try {
			jsonParentObject.put("identifier", "REFERENCEID");
			jsonParentObject.put("label", "REFERENCEID");
			// create JsonArray
			final JSONArray jsonParentArray = new JSONArray();

			final TradeEventsPortlet tradeEventsPortlet = new TradeEventsPortlet();
			final List pendingTransactionList = tradeEventsPortlet
					.queryPendingTransactions(data, max_entries);

			if (pendingTransactionList != null) {

				final Iterator iterator = pendingTransactionList.iterator();
				List eachPendingTransaction = null;
				while (iterator.hasNext()) {
					eachPendingTransaction = (ArrayList) iterator.next();
					final String referenceId = eachPendingTransaction.get(1)
							.toString();
					final String tnxId = eachPendingTransaction.get(4)
							.toString();
					final String tnx_type_code = eachPendingTransaction.get(3)
							.toString();
					final String product_code = eachPendingTransaction.get(2)
							.toString();
					final String sub_product_code = (String) eachPendingTransaction
							.get(10);
					final String sub_tnx_type_code = (String) eachPendingTransaction
							.get(11);
					final String tnxStatCode = eachPendingTransaction.get(6)
							.toString();
					final String subTnxStatCode;
					// A null sub-status becomes "", which the loan status rules below treat as
					// incomplete when the status is 01 or 02.
					if(eachPendingTransaction.get(12)!=""&&eachPendingTransaction.get(12)!=null) {
						subTnxStatCode = eachPendingTransaction.get(12).toString();
					}else {
						subTnxStatCode = "";
					}
					final Timestamp inpDttm = (Timestamp) eachPendingTransaction
							.get(5);
					// A null currency becomes "", and the amount is formatted from the BigDecimal
					// at position 8 with that currency and the user's language.
					final String tnx_cur_code = eachPendingTransaction.get(7) != null ? eachPendingTransaction
							.get(7).toString() : "";
					final String tnx_amt = ConvertTools
							.bigDecimalToAmountString(
									(BigDecimal) eachPendingTransaction.get(8),
									tnx_cur_code, language);

					// Status 02 opens the transaction in UNSIGNED mode and every other status,
					// e.g. 01, opens it as DRAFT; the mode also feeds the option lookups below.
					final String currentMode = "02".equals(tnxStatCode) ? "UNSIGNED"
							: "DRAFT";
					final String screen = Utils.getScreenName(product_code,
							sub_product_code, tnxStatCode);

					// The same column 12 is sent as parentreferenceid, which stays null when the
					// column is null.
					String parentReferenceId = null;
					if (eachPendingTransaction.get(12) != null) {
						parentReferenceId = eachPendingTransaction.get(12)
								.toString();
					}

					final RequestParametersSet referenceSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid",
									referenceId))
							.add(new RequestParameter("tnxid", tnxId))
							.add(new RequestParameter("tnxtype", tnx_type_code))
							.add(new RequestParameter("mode", currentMode))
							.add(new RequestParameter("parentreferenceid",
									parentReferenceId));
					// The option is first looked up by product and sub-product; when that gives
					// the text "null", the lookup by sub-transaction type replaces it. Both
					// branches then add the chosen option to the link parameters.
					String option = com.oblatro.portal.common.tools.Utils
							.getOptionValueForSubProductCode(product_code,
									sub_product_code, currentMode);
					if (NULL.equals(option)) {
						option = com.oblatro.portal.common.tools.Utils
								.getOptionValueForSubTnxTypeCode(product_code,
										sub_tnx_type_code, currentMode);
						referenceSet.add(new RequestParameter("option", option));
					} else {
						referenceSet.add(new RequestParameter("option", option));
					}

					/*
					 * Checking Save permission- On the basis of permissions,
					 * whether the user will be able to click on the link
					 * (Anchor) or won't.
					 */

					String save_perm = "";
					// The permission key is tried from most to least specific. Example: product
					// XY, sub-product XYZ, type 01 looks up XY_XYZ_01_SAVE. If that resource is
					// blank, both middle branches are skipped because each needs one part blank,
					// so the fallback xy_save is used directly as the permission name, without a
					// lookup.
					String permissionValue = "";

					if (StringUtils.isNotBlank(product_code)) {
						if (StringUtils.isNotBlank(sub_product_code)
								&& StringUtils.isNotBlank(tnx_type_code)) {
							permissionValue = product_code.toLowerCase() + "_"
									+ sub_product_code.toLowerCase() + "_"
									+ tnx_type_code.toLowerCase() + "_save";
							save_perm = PermissionsResourceProvider
									.getPermissionResource(permissionValue
											.toUpperCase());
						}

						// This branch covers a row with a sub-product but no transaction type,
						// e.g. XY_XYZ_SAVE; the else-if covers a type without a sub-product, e.g.
						// XY_01_SAVE.
						if (StringUtils.isBlank(save_perm)
								&& StringUtils.isNotBlank(sub_product_code)
								&& StringUtils.isBlank(tnx_type_code)) {
							permissionValue = product_code.toLowerCase() + "_"
									+ sub_product_code.toLowerCase() + "_save";
							save_perm = PermissionsResourceProvider
									.getPermissionResource(permissionValue
											.toUpperCase());
						} else if (StringUtils.isBlank(save_perm)
								&& StringUtils.isBlank(sub_product_code)
								&& StringUtils.isNotBlank(tnx_type_code)) {
							permissionValue = product_code.toLowerCase() + "_"
									+ tnx_type_code.toLowerCase() + "_save";
							save_perm = PermissionsResourceProvider
									.getPermissionResource(permissionValue
											.toUpperCase());
						}

						if (StringUtils.isBlank(save_perm)) {
							save_perm = product_code.toLowerCase() + "_save";
						}
					}

					// Bank users skip the check and always get the link; with a blank product code
					// save_perm stays empty and the link is also kept.
					boolean userPermission = true;
					final boolean isBankUser = GTPSecurity.isBank(data);

					if (StringUtils.isNotBlank(save_perm) && !isBankUser) {
						userPermission = GTPSecurityCheck.hasPermission(
								((GTPRunData) data).getUserAcl(), save_perm,
								((GTPUser) data.getUser()).getEntities());
					}

					final org.apache.ecs.html.A anchorReference = AnchorBuilder
							.newPOSTAnchor(referenceId, screen, referenceSet);

					JSONObject jsonObj = new JSONObject();

					// Without save permission, the reference is shown as plain text instead of a
					// link to the screen.
					if (userPermission) {
						jsonObj.put("REFERENCEID", anchorReference);
					} else {
						jsonObj.put("REFERENCEID", referenceId);
					}

					// Loan rows get their own type labels. Type 03 shows the increase label and
					// type 13 with sub-type 16 the payment label. Type 01 with sub-type 97 shows
					// both decodes as "<N002 text> (<N003 text>)". Every other case uses the N002
					// decode of the type.
					if ("LN".equals(product_code)) {
						String LocalisedValue = "";

						if ("03".equals(tnx_type_code)) {
							LocalisedValue = Localization.getGTPString(
									language, "LISTDEF_PRODUCT_TYPE_INCREASE");
							jsonObj.put("TYPE", LocalisedValue);
						} else if ("13".equals(tnx_type_code)
								&& "16".equals(sub_tnx_type_code)) {
							LocalisedValue = Localization.getGTPString(
									language, "LISTDEF_PRODUCT_TYPE_PAYMENT");
							jsonObj.put("TYPE", LocalisedValue);
						} else if ("01".equals(tnx_type_code)
								&& "97".equals(sub_tnx_type_code)) {
							jsonObj.put(
									"TYPE",
									Localization
											.getDecode(language, "N002",
													tnx_type_code)
											.concat(" (")
											.concat(Localization.getDecode(
													language, "N003",
													sub_tnx_type_code))
											.concat(")"));
						} else {
							jsonObj.put("TYPE", Localization.getDecode(language,
									"N002", tnx_type_code));
						}
					} else {
						jsonObj.put("TYPE", Localization.getDecode(language,
								"N002", tnx_type_code));
					}

					// For Loan products, status will be derived from the
					// combination of the transaction and sub-transaction status codes
					if ("LN".equals(product_code)
							|| ("BK".equals(product_code) && "LNRPN"
									.equals(sub_product_code))) {

						// The branches run in order and the first match wins. Status 05 or 06
						// always means waiting for middle-office approval. Status 01 or 02 with
						// sub-status 01, 18 or empty means incomplete. Status 03 with sub-status
						// 10 or 17 means waiting for middle-office approval, and status 02 with
						// sub-status 03 or 04 means waiting for approval in the portal. Example:
						// status 02 with sub-status 18 is incomplete, while status 03 with
						// sub-status 01 falls through to the N004 decode of 03.
						String LocalisedValue = "";

						if ("05".equals(tnxStatCode)
								|| "06".equals(tnxStatCode)) {
							LocalisedValue = Localization
									.getGTPString(
											language,
											"STATUS_CODE_LOAN_WAITING_FOR_APPROVAL_IN_MIDDLEOFFICE_IN_PORTAL");
							jsonObj.put("STATUS", LocalisedValue);
						} else if ("01".equals(subTnxStatCode)
								&& ("01".equals(tnxStatCode) || "02"
										.equals(tnxStatCode))) {
							LocalisedValue = Localization
									.getGTPString(language,
											"STATUS_CODE_LOAN_INCOMPLETE_IN_PORTAL");
							jsonObj.put("STATUS", LocalisedValue);

						} else if ("03".equals(tnxStatCode)
								&& ("10".equals(subTnxStatCode) || "17"
										.equals(subTnxStatCode))) {
							LocalisedValue = Localization
									.getGTPString(
											language,
											"STATUS_CODE_LOAN_WAITING_FOR_APPROVAL_IN_MIDDLEOFFICE_IN_PORTAL");
							jsonObj.put("STATUS", LocalisedValue);
						}

						else if ("18".equals(subTnxStatCode)
								&& ("01".equals(tnxStatCode) || "02"
										.equals(tnxStatCode))) {
							LocalisedValue = Localization
									.getGTPString(language,
											"STATUS_CODE_LOAN_INCOMPLETE_IN_PORTAL");
							jsonObj.put("STATUS", LocalisedValue);
						}

						else if ("".equals(subTnxStatCode)
								&& ("01".equals(tnxStatCode) || "02"
										.equals(tnxStatCode))) {
							LocalisedValue = Localization
									.getGTPString(language,
											"STATUS_CODE_LOAN_INCOMPLETE_IN_PORTAL");
							jsonObj.put("STATUS", LocalisedValue);
						}

						else if ("02".equals(tnxStatCode)
								&& ("03".equals(subTnxStatCode) || "04"
										.equals(subTnxStatCode))) {
							LocalisedValue = Localization
									.getGTPString(language,
											"STATUS_CODE_LOAN_WAITING_FOR_APPROVAL_IN_PORTAL");

							jsonObj.put("STATUS", LocalisedValue);
						} else {
							jsonObj.put("STATUS", Localization.getDecode(
									language, "N004", tnxStatCode));
						}
					} else {
						jsonObj.put("STATUS", Localization.getDecode(language,
								"N004", tnxStatCode));
					}
					// The currency is HTML-encoded before going into the JSON, and a null input
					// timestamp gives an empty DATE.
					jsonObj.put("CURRENCY",
							SecurityUtils.encodeHTML(tnx_cur_code));
					jsonObj.put("AMOUNT", tnx_amt);
					jsonObj.put("DATE", inpDttm == null ? "" : ConvertTools
							.normalizeXML(inpDttm, data));

					jsonParentArray.put(jsonObj);
				}

			}

			// The array is added even when there are no rows, so items is present on every
			// successful call.
			jsonParentObject.put("items", jsonParentArray);

		} catch (Exception e) {
			throw new GTPException(e.getMessage(), e);
		}
		return jsonParentObject.toString();
	}

	/**
	 * Builds the recent-notifications JSON in the same shape, keyed by HIDDENID. Rows are read by
	 * position: 1 reference, 2 back-office reference, 3 type, 4 product status, 5 product, 7
	 * release timestamp, 8 sub-product, 9 sub-transaction type. The casts require each to be a
	 * String or Timestamp; otherwise the whole call fails with a GTPException.
	 */
	protected String getRecentNotification(final RunData data,
			final ParameterParser params) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		final int CompanyID = user.getCompanyId();
		final String language = user.getLanguage();
		final int max_entries = params.getInt("max_entries");

		final JSONObject jsonParentObject = new JSONObject();
		try {
			jsonParentObject.put("identifier", "HIDDENID");
			jsonParentObject.put("label", "HIDDENID");
			// create JsonArray
			final JSONArray jsonParentArray = new JSONArray();
			// One-based row counter appended to the reference to form HIDDENID, so repeated
			// references still get distinct identifiers; e.g. REF1 on the third row becomes REF13.
			int i = 0;
			final TradeEventsPortlet tradeEventsPortlet = new TradeEventsPortlet();
			final List recentNotificationList = tradeEventsPortlet
					.queryRecentNotifications(data, max_entries);

			if (recentNotificationList != null) {
				List eachRecentNotification = null;
				final Iterator iterator = recentNotificationList.iterator();

				while (iterator.hasNext()) {
					i++;
					eachRecentNotification = (ArrayList) iterator.next();
					final String referenceId = (String) eachRecentNotification
							.get(1);
					final String boReferenceId = (String) eachRecentNotification
							.get(2);
					String tnx_type_code = (String) eachRecentNotification
							.get(3);
					final String product_code = (String) eachRecentNotification
							.get(5);
					final String sub_product_code = (String) eachRecentNotification
							.get(8);
					final String sub_tnx_type_code = (String) eachRecentNotification
							.get(9);
					final Timestamp release_dttm = (Timestamp) eachRecentNotification
							.get(7);
					final String prodStatCode = (String) eachRecentNotification
							.get(4);
					final String screen = Utils.getScreenName(product_code,
							sub_product_code);

					LOG.debug("The Screen Name is : " + screen);
					// Unlike the pending list, every notification gets a link, with no permission
					// check, opening the history inquiry for its reference.
					final RequestParametersSet referenceSet = new RequestParametersSet()
							.add(new RequestParameter("referenceid",
									referenceId))
							.add(new RequestParameter("option", "HISTORY"))
							.add(new RequestParameter("productcode",
									product_code))
							.add(new RequestParameter("operation",
									"LIST_INQUIRY"))
							.add(new RequestParameter("ref_id", referenceId))
							.add(new RequestParameter("subproductcode",
									sub_product_code));

					org.apache.ecs.html.A anchorReference = null;
					anchorReference = AnchorBuilder.newPOSTAnchor(referenceId,
							screen, referenceSet);

					// All four images are built for every row, and the rule below picks one of
					// them as STATUS.
					final org.apache.ecs.html.IMG redTick = new org.apache.ecs.html.IMG(
							ImageResourceProvider.getImage("REDTICK"))
							.setAlt(Localization.getGTPString(language,
									"XSL_PRODSTATCODE_01_REJECTED"));
					final org.apache.ecs.html.IMG greentick = new org.apache.ecs.html.IMG(
							ImageResourceProvider.getImage("GREENTICK"))
							.setAlt(Localization.getGTPString(language,
									"XSL_PRODSTATCODE_APPROVED"));
					final org.apache.ecs.html.IMG questionMark = new org.apache.ecs.html.IMG(
							ImageResourceProvider.getImage("QUESTIONMARK"))
							.setAlt(Localization.getGTPString(language,
									"XSL_PRODSTATCODE_18_INPROGRESS"));
					final org.apache.ecs.html.IMG questionMarkProvisional = new org.apache.ecs.html.IMG(
							ImageResourceProvider.getImage("QUESTIONMARK"))
							.setAlt(Localization.getGTPString(language,
									"XSL_PRODSTATCODE_98_PROVISIONAL"));
					org.apache.ecs.html.IMG img = null;
					

					// Product status 01, or 49 on IN or IP, or E7 on FX, shows the red tick.
					// Otherwise status 18 and 98 each show the question mark with their own alt
					// text, and any other status shows the green tick.
					if ("01".equals(prodStatCode)
							|| ((("IN".equals(product_code))||("IP".equals(product_code)))  && "49".equals(prodStatCode))
							|| ("FX".equals(product_code) && "E7"
									.equals(prodStatCode))) {
						img = redTick;

					} else {
						if ("18".equals(prodStatCode)) {
							img = questionMark;
						} else if ("98".equals(prodStatCode)) {
							img = questionMarkProvisional;
						} else {
							img = greentick;
						}
					}
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("REFERENCEID", anchorReference);
					// A null back-office reference becomes an empty string.
					jsonObj.put("BO_REFERENCEID", boReferenceId != null ? boReferenceId : "");

					// Uses the same type labelling as getPending; tnx_type_code is overwritten
					// only with the text that is then stored.
					if ("LN".equals(product_code)) {
						if ("03".equals(tnx_type_code)) {
							tnx_type_code = Localization.getGTPString(language,
									"LISTDEF_PRODUCT_TYPE_INCREASE");
							jsonObj.put("TYPE", tnx_type_code);
						} else if ("13".equals(tnx_type_code)
								&& "16".equals(sub_tnx_type_code)) {
							tnx_type_code = Localization.getGTPString(language,
									"LISTDEF_PRODUCT_TYPE_PAYMENT");
							jsonObj.put("TYPE", tnx_type_code);
						} else if ("01".equals(tnx_type_code)
								&& "97".equals(sub_tnx_type_code)) {
							jsonObj.put(
									"TYPE",
									Localization
											.getDecode(language, "N002",
													tnx_type_code)
											.concat(" (")
											.concat(Localization.getDecode(
													language, "N003",
													sub_tnx_type_code))
											.concat(")"));
						} else {
							jsonObj.put("TYPE", Localization.getDecode(language,
									"N002", tnx_type_code));
						}
					} else {
						jsonObj.put("TYPE", Localization.getDecode(language,
								"N002", tnx_type_code));
					}
					jsonObj.put("DATE", release_dttm == null ? "" : ConvertTools
							.normalizeXML(release_dttm, data));
					jsonObj.put("STATUS", img);
					// HIDDENID has to differ per item because the parent object declares it as the
					// identifier.
					jsonObj.put("HIDDENID", referenceId + i);
					jsonParentArray.put(jsonObj);
				}

			}

			jsonParentObject.put("items", jsonParentArray);

		} catch (Exception e) {
			throw new GTPException(e.getMessage(), e);
		}
		return jsonParentObject.toString();
	}
}
