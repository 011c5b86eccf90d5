/*
 * Builds the localized status messages shown after a portal action, as trees of HTML elements that
 * callers place on a page. The static buildMessage turns an action status, the request's action
 * code and a suffix into a dotted resource key. findLocalization then looks that key up, dropping
 * the rightmost segment until a resource is found. Constructors put the formatted text into the
 * private container and wrap it in a paragraph or div. The transaction-file constructor also adds
 * a collaboration block, a link from buildTnxAnchor, a template variable and an audit update, and
 * the static get...Message helpers put one fixed notice above such a message.
 */
package com.oblatro.portal.common.tracer;

import com.peltedex.common.CommonWebAppService;
import com.oblatro.portal.collaboration.product.util.ProductFactory;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.CollaborationUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPMessage extends ElementContainer
{
	private static final long serialVersionUID = -7777787888778028877L;

	private static final Logger LOG = LoggerFactory.getLogger(GTPMessage.class);

	/**
	 * Holds the message text and any extra blocks. Several constructors add it to a wrapper
	 * paragraph before filling it, so the text shows up only because the wrapper keeps this
	 * container object itself.
	 */
	private final ElementContainer container = new ElementContainer();

	/**
	 * Build a structured message from a root
	 *
	 * @param keySuffix
	 *            In this method, parameter keySuffix and
	 *            parameter actionStatus are concatenated to form the key in
	 *            XX_message.properties,which is used to retrive the message.
	 */
	public static String buildMessage(RunData data, String messageRoot,
			String actionStatus, String keySuffix, Object[] args) {

		// Stays null when actionStatus is null, so the key then has no status segment.
		String result = null;
		String bankAbbvName = null;
		try{
			// On failure the error is only logged, and the lookup below goes ahead with a null
			// bank name.
			bankAbbvName = Utils.getBankAbbvName(data);
		}
		catch (GTPException e) {
			LOG.error(new StringBuilder().append("Failed to retrieve Bank Abbreviated Name").append(e.getMessage()).toString(),e);
		}


		// Maps a status code to one key segment. For example "N" gives "ko", "E" gives "error",
		// "TER" gives "error_ref", and an unlisted code such as "X" gives "default".
		if (actionStatus != null) {
			if ("Y".equals(actionStatus) || "A".equals(actionStatus)) {
				result = "ok";
			} else if ("N".equals(actionStatus) || "F".equals(actionStatus)
					|| "C".equals(actionStatus) || "S".equals(actionStatus)
					|| "O".equals(actionStatus) || "B".equals(actionStatus)) {
				result = "ko";
			} else if ("E".equals(actionStatus)) {
				result = "error";
			} else if ("TER".equals(actionStatus)) {
				result = "error_ref";
			} else if ("BE".equals(actionStatus)) {
				result = "be";
			} else if ("B".equals(actionStatus)) {
				result = "ba";
			}else if ("INVALID_MT700_FILE".equals(actionStatus)) {
				result = "invalid_MT700_file";
			} else {
				result = "default";
			}
		}
		String actionCode = null;
		// These request parameters decide below whether the action code comes straight from the
		// request or from the binder.
		String productCode = data.getParameters().get("productcode");
		String operation = data.getParameters().get("operation");
		String mode = data.getParameters().get("mode");
		try {
			// With the SWIFT 2019 flag on, a BG product outside template deletion and release mode
			// takes the action name from the request. Every other case lets the binder derive it
			// from the screen and parameters.
			if (DefaultResourceProvider.isSwift2019Enabled() && "BG".equals(productCode)
					&& !"DELETE_TEMPLATE".equals(operation) && !"RELEASE".equals(mode)) {
				actionCode = data.getAction();
			} else {
				actionCode = GTPRequestActionBinder.getActionFromParameters(data
						.getScreen(), data.getParameters());
			}

			//API calls does not have action code.  Hence using data.getAction() to get calling API service name
			// as action code

			if(actionCode == null && "openAPI".equals(data.getParameters().getString("channel"))){
				actionCode = data.getAction();
			}

		} catch (Exception e) {
			// Any failure here is only logged, and the key is then built from whatever actionCode
			// already holds, possibly null.
			GTPException.log("Error while retrieving the action code", e);
		}
		// The key is joined with dots in a fixed order: root, status segment, action code, suffix.
		// For example, root "message", status "Y", action "ACT" and suffix "LC.01" give
		// "message.ok.ACT.LC.01". Null parts are skipped.
		StringBuilder key = new StringBuilder();
		key.append(messageRoot);
		if (result != null) {
			key.append(new StringBuilder().append(".").append(result).toString());
		}
		if (actionCode != null) {
			key.append(new StringBuilder().append(".").append(actionCode).toString());
		}
		if (keySuffix != null) {
			key.append(new StringBuilder().append(".").append(keySuffix).toString());
		}

		// The cast requires the session user to be a GTPUser. Because findLocalization falls back
		// to shorter keys, a missing full key yields the nearest parent message, or "" when none
		// exists.
		String message = findLocalization(((GTPUser) data.getUser()).getLanguage(),
				key.toString(), bankAbbvName);

		// Substitutes args into the {0}, {1}, ... placeholders. Without args the localized text is
		// returned unformatted.
		if (args != null) {
			return MessageFormat.format(message, args);
		}
		return message;
	}

	/**
	 * Builds a link whose onclick opens the transaction popup, for example
	 * "oblatro.popup.showPreview('OPTION','BG','REF','TNX');return false;". Statuses A and B open
	 * the reporting popup. Y, F, BE and S open the preview.
	 */
	public static A buildTnxAnchor(TransactionProductFile file,
			String actionStatus, String screen) {

		// Open the link for further editing

		StringBuilder functionCall = new StringBuilder();

		if ("A".equals(actionStatus) || "B".equals(actionStatus)) {
			functionCall.append("oblatro.popup.showReporting('");
		} else if ("Y".equals(actionStatus) || "F".equals(actionStatus) || "BE".equals(actionStatus)
				|| "S".equals(actionStatus)) {
			functionCall.append("oblatro.popup.showPreview('");
		}

		// The option displayed has to depend on the product
		if ("LN".equals(file.getProduct_code().getStringValue()) || ("BK".equals(file.getProduct_code().getStringValue())
				&& "LNRPN".equals(file.getSub_product_code().getStringValue()))) {
			// Loan products, and BK with sub-product LNRPN, always use this fixed option. Every
			// other product asks Utils for an option based on its product, sub-product, type and
			// status codes.
			functionCall.append("LOAN_REVIEW");
		} else {
			try {
				functionCall.append(Utils.getReviewDetailsOption(
						file.getProduct_code().getValue(),
						file.getSub_product_code().getValue(),
						file.getTnx_type_code().getValue(),
						file.getProd_stat_code().getValue()));
			} catch (GTPException e) {
				// If the option lookup fails, it is only logged and the option argument is left
				// empty.
				GTPException.log("Error while getting the option from the parameter P308.", e);
			}
		}

		// Adds the product code, ref id and tnx id as quoted, comma-separated arguments, for
		// example ...','LC','REF','TNX'.
		functionCall.append(new StringBuilder().append("','")
				.append(file.getProduct_code().getValue()).append("'").toString())
				.append(",'").append(file.getRef_id().getValue()).append("'").append(
						",'").append(file.getTnx_id().getValue()).append("'");
		// For SWIFT 2019 products with the flag on, the transaction type and sub-type codes follow
		// as two more quoted arguments, before the optional screen.
		if (DefaultResourceProvider.isSwift2019Enabled()
				&& DefaultResourceProvider.SWIFT_2019_PRODUCTS.contains(file.getProduct_code()
						.getValue())) {
			functionCall.append(",'").append(file.getTnx_type_code().getValue())
					.append("'");
			functionCall.append(",'").append(file.getSub_tnx_type_code().getValue())
					.append("'");
		}

		// The screen is passed only when given; the transaction constructor below calls with null.
		if (screen != null) {
			functionCall.append(",'").append(screen).append("'");
		}
		functionCall.append(");return false;");

		// The href does nothing. The onclick carries the call, and its trailing "return false"
		// stops the browser from following the link.
		A functionCallAnchor = new A("javascript:void(0)");
		functionCallAnchor.setOnClick(functionCall.toString());

		return functionCallAnchor;
	}

	private static String findLocalization(String language, String key,String bankAbbvname) {
		String message = null;
		// The trailing dot makes the first loop pass strip only that dot, so the full key is tried
		// first. "message.ok.ACT" is tried as "message.ok.ACT", then "message.ok", then "message".
		// The loop stops once no dot remains after index 0.
		String tempKey = new StringBuilder().append(key).append(".").toString();
		int index = -1;

		// Back to previous "."
		while ((index = tempKey.lastIndexOf('.')) > 0) {

			// Remove right side
			tempKey = tempKey.substring(0, index);

			try {
				// The first key found wins. A MissingResourceException only moves on to the
				// shorter key, and "" is returned when every level is missing.
				message = Localization.getString(language, tempKey, bankAbbvname);
				return message;
			} catch (MissingResourceException e) {
				// Not found, try the shorter key
			}
		}
		return "";
	}

	public GTPMessage(RunData data, String language, String userMessageKey,
			Object[] args, RequestParametersSet params, boolean addURL) {
		// The formatted message is the anchor text, or with addURL false the container's text.
		this.addElement(new P().addElement(container));

		// Both branches use the same formatted text. With addURL it becomes a POST link back to
		// the current screen carrying params, in a second paragraph after the empty container
		// paragraph.
		String message = MessageFormat.format(Localization
				.getGTPString(language, userMessageKey), args);

		if (addURL) {
			A anchorDisplayStatement = AnchorBuilder.newPOSTAnchor(message,
					data.getScreen(), params);

			this.addElement(new P().addElement(anchorDisplayStatement));
		} else {
			this.container.addElement(message);
		}
	}

	public GTPMessage(RunData data, String messageRoot, String actionStatus,
			String keySuffix, Object[] args) {

		// buildMessage already formats the text with args when args are present.
		String message = buildMessage(data, messageRoot, actionStatus,
				keySuffix, args);

		this.container.addElement(args != null ? message : MessageFormat.format(message, args))
				.addElement(new BR());

		// The container, now holding the text and a line break, is wrapped in one paragraph.
		this.addElement(new P().addElement(container));
	}

	
	/**
	 * Constructor
	 *
	 * @param data
	 * @param tnxFile
	 * @param actionStatus
	 */
	public GTPMessage(RunData data, TemplateFile tnxFile, String actionStatus) {

		String argTemplateId = null;
		String argProduct = null;
		String productCode = null;

		// Without a file the arguments are placeholders and the suffix is null, so the key has no
		// product segment.
		if (tnxFile == null) {
			argTemplateId = " (unknown template ID) ";
			argProduct = " (unknown product code) ";
		} else {
			// The template id is HTML-encoded because it is substituted into page markup. The
			// product code is inserted as it is.
			argTemplateId = StringUtils.isNotEmpty(tnxFile.getTemplate_id().getValue())
					? SecurityUtils.encodeHTML(tnxFile.getTemplate_id().getValue()) : " (unknown template ID) ";
			argProduct = StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue()) ? tnxFile
					.getProduct_code().getValue()
					: " (unknown product code) ";
			productCode = tnxFile.getProduct_code().getValue();
		}

		// Fills {0} with the template id and {1} with the product code in the localized text.
		Object[] args = { argTemplateId, argProduct };

		// Display success message
		String message = buildMessage(data, "message", actionStatus, productCode, args);
		this.container.addElement(message).addElement(new BR());

		this.addElement(new P().addElement(container));

	}
	
	/**
	 * Constructor
	 *
	 * @param data
	 * @param tnxFile
	 * @param actionStatus
	 */
	public GTPMessage(RunData data, TransactionProductFile tnxFile,
			String actionStatus) {

		// Delegates with the link enabled and no extra authorisation text.
		this(data, tnxFile, actionStatus, true, null);
	}

	public GTPMessage(RunData data, TransactionProductFile tnxFile,
			String actionStatus, String nonpabAuthMessage) {
		this(data, tnxFile, actionStatus, true, nonpabAuthMessage);
	}
	/**
	 * Constructor
	 *
	 * @param data
	 * @param tnxFile
	 * @param actionStatus
	 * @param addURL
	 * @param nonpabAuthMessage
	 */
	public GTPMessage(RunData data, TransactionProductFile tnxFile,
			String actionStatus, boolean addURL, String  nonpabAuthMessage) {

		String argRefId = null;
		String argTnxId = null;
		String argProduct = null;
		String productCode = null;
		String subProductCode = null;
		String transactionTypeCode = null;
		String argCustRefId = null;
		String argBankRefId = null;
		String productAndSubProduct = null;
		String subTnxStatCode = null;
		String subTnxTypeCode = null;
		// Read once. Only when it is true is the collaboration block considered.
		boolean isPostSubmissionCollaborationAllowed = DefaultResourceProvider.COLLABORATION_POST_SUBMISSION_DISPLAY;
		ElementContainer collaborationDiv = null;

		// null pointer exception just to avoid
		if (tnxFile == null) {
			// Placeholders for the message and empty codes, so the product checks below match
			// nothing specific.
			argRefId = " (unknown System ID) ";
			argTnxId = " (unknown Transaction ID) ";
			argProduct = " (unknown Product) ";
			argCustRefId = "(unknown Customer Reference)";
			argBankRefId = "(unknown Bank Reference)";
			productCode = "";
			subProductCode = "";
			transactionTypeCode = "";
			collaborationDiv = new ElementContainer();
			subTnxStatCode = "";
			subTnxTypeCode = "";
		} else {
			// Each reference present is HTML-encoded, since it goes into page markup; an absent or
			// empty one gets a readable placeholder.
			argRefId = tnxFile.getRef_id() != null
					&& StringUtils.isNotEmpty(tnxFile.getRef_id().getValue()) ? SecurityUtils.encodeHTML(tnxFile
					.getRef_id().getValue())
					: " (unknown System ID) ";
			argTnxId = tnxFile.getTnx_id() != null
					&& StringUtils.isNotEmpty(tnxFile.getTnx_id().getValue())
					? SecurityUtils.encodeHTML(tnxFile.getTnx_id().getValue()): " (unknown Transaction ID) ";
			argProduct = tnxFile.getProduct_code() != null
					&& StringUtils.isNotEmpty(tnxFile.getProduct_code().getValue())
					? SecurityUtils.encodeHTML(tnxFile.getProduct_code().getValue())
							: " (unknown product code) ";
			argCustRefId = tnxFile.getCust_ref_id() != null
					&& StringUtils.isNotEmpty(tnxFile.getCust_ref_id().getValue())
					? SecurityUtils.encodeHTML(tnxFile.getCust_ref_id().getValue())
							: " (unknown Customer Reference)";
			argBankRefId = tnxFile.getBo_ref_id() != null
					&& StringUtils.isNotEmpty(tnxFile.getBo_ref_id().getValue())
					? SecurityUtils.encodeHTML(tnxFile.getBo_ref_id().getValue())
							: " (Bank Reference Not Entered)";
			// Kept raw for key building and comparisons. Unlike the display arguments, it is not
			// encoded.
			productCode = tnxFile.getProduct_code().getValue();
			subProductCode = StringUtils.isEmpty(tnxFile.getSub_product_code()
					.getStringValue()) ? "" : SecurityUtils.encodeHTML(tnxFile.getSub_product_code()
							.getStringValue());
			transactionTypeCode = tnxFile.getTnx_type_code().getValue();
			subTnxStatCode = tnxFile.getSub_tnx_stat_code().getValue();
			subTnxTypeCode = tnxFile.getSub_tnx_type_code().getValue();

			String mode = data.getParameters().get("mode");
			// In release mode with SWIFT 2019 on, BG is treated as IU and BR as RU, so message
			// keys and collaboration lookups use those codes.
			if (DefaultResourceProvider.isSwift2019Enabled() && "RELEASE".equals(mode)) {
				if ("BG".equals(productCode)) {
					productCode = "IU";
				} else if ("BR".equals(productCode)) {
					productCode = "RU";
				}
			}

			// productCode must be non-null here, since StringBuilder rejects a null String. For
			// example "LC" with sub-product "SBLC" gives "LC.SBLC", and with no sub-product just
			// "LC".
			StringBuilder prodAndSubProdSb = new StringBuilder(productCode);
			if (StringUtils.isNotEmpty(subProductCode)) {
				prodAndSubProdSb.append(".");
				prodAndSubProdSb.append(subProductCode);
			}

			productAndSubProduct = prodAndSubProdSb.toString();

			try {
				tnxFile.retrieveListOfTodoLists(argRefId, argTnxId);
			} catch (GTPException e) {
				LOG.error(new StringBuilder().append("Couldn't retrieve Todo lists: ").append(
								e.getMessage()).toString());
			}
		}

		if (isPostSubmissionCollaborationAllowed) {
			// Stays true unless the product's collaboration mode is "none", including when no
			// available product matches.
			boolean authorizedToDisplayCollaborationWindow = true;
			// Create the collaboration windows if allowed.
			// Get the collaboration configuration for the product.
			Enumeration enu = ProductFactory.getAvailableProducts();
			// Stops at the first available product equal to productCode. When productCode is BK,
			// it stops at the first product listed. Only that product's mode is checked.
			while (enu.hasMoreElements()) {
				String productCodeAvailable = (String) enu.nextElement();
				// Only the selected product needs to be checked.
				if (productCodeAvailable.equals(productCode) || "BK".equals(productCode)) {
					String collabMode = CollaborationUtils.getProductCollaborationMode(data,
							productCode, subProductCode);
					if ("none".equals(collabMode)) {
						authorizedToDisplayCollaborationWindow = false;
					}
					break;
				}
			}
			if (authorizedToDisplayCollaborationWindow) {
				try {
					// Renders the file through the collaboration display stylesheet using the
					// named Turbine service. It is added to the container before the message
					// paragraph, so it appears above the text.
					collaborationDiv = ((CommonWebAppService) TurbineServices.getInstance().getService(
							"CommonWebAppService")).parseToECS(tnxFile,
							data, URLAliasesResourceProvider.STYLESHEET_DISPLAY_COLLABORATION);
					this.container.addElement(collaborationDiv);
				} catch (GTPException e) {
					LOG.error(new StringBuilder().append(
									"Couldn't create the collaboration windows: ").append(
									e.getMessage()).toString());
				}
			}
		}

		// the status of the action, which the Open API services read back to build their own answer
		data.getTemplateInfo().setTemp("actionStatus", actionStatus);

		// Fills {0} to {4} with ref id, tnx id, product, customer reference and bank reference.
		Object[] args = { argRefId, argTnxId, argProduct, argCustRefId, argBankRefId };

				// The suffix is chosen in order. EL with sub-type 87 gives "EL.87". Sub-status 17
				// gives product and sub-product plus ".17", such as "LC.SBLC.17". Otherwise the
				// transaction type is used, such as "LC.SBLC.01".
				String message="";

				if (StringUtils.isNotEmpty(productCode) && "EL".equals(productCode)
						&& StringUtils.isNotEmpty(subTnxTypeCode) && "87".equals(subTnxTypeCode))
				{
					message = buildMessage(data, "message", actionStatus, new StringBuilder()
							.append(productCode).append(".").append(subTnxTypeCode).toString(), args);
				}
				else if (StringUtils.isNotEmpty(subTnxStatCode) && "17".equals(subTnxStatCode))
				{
					message = buildMessage(data, "message", actionStatus, new StringBuilder()
							.append(productAndSubProduct).append(".").append(subTnxStatCode).toString(),args);
				}
				else
				{
					message = buildMessage(data, "message", actionStatus, new StringBuilder()
							.append(productAndSubProduct).append(".").append(transactionTypeCode).toString(), args);

				message = buildMessage(data, "message", actionStatus, new StringBuilder()
						.append(productAndSubProduct).append(".").append(transactionTypeCode).toString(), args);
				}


		// The extra text is appended straight after the message, without a separator or argument
		// substitution. It is added only when the key is non-empty and the non-PAB flag is set.
		if(!StringUtils.isEmpty(nonpabAuthMessage) && DefaultResourceProvider.NON_PAB_USER_ALLOW_ONLY_NON_PAB_TRANSACTION ){
			message += Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(),nonpabAuthMessage);
		}
		P theMessage = new P();
		// This paragraph carries the message text, its line break and the optional link.
		theMessage.setID("gtpMessage");
		theMessage.addElement(message).addElement(new BR());

		// The link is added only for these six statuses and a real file. Its text is looked up
		// under the "message.url" root with the same product and type suffix as the default
		// message.
		if (addURL && tnxFile != null
				&& ("Y".equals(actionStatus) || "A".equals(actionStatus)
						|| "F".equals(actionStatus) || "BE".equals(actionStatus)
						|| "B".equals(actionStatus) || "S".equals(actionStatus)
						)) {
			A functionCallAnchor = buildTnxAnchor(tnxFile, actionStatus, null);
			String urlMessage = buildMessage(data, "message.url", actionStatus,
					new StringBuilder().append(productAndSubProduct).append(".")
							.append(transactionTypeCode).toString(), args);

			functionCallAnchor.addElement(urlMessage);

			theMessage.addElement(functionCallAnchor);
		}

		this.container.addElement(theMessage);

		// With accessibility on, the block goes in a success-styled div with ARIA role "alert", so
		// screen readers announce it. Otherwise it goes in a plain paragraph.
		if (DefaultResourceProvider.ACCESSIBILITY_ENABLED) {
			Div messageDiv = new Div();
			messageDiv.setClass("messages message-success");
			messageDiv.addAttribute("role", "alert");
			this.addElement(messageDiv.addElement(this.container));
		} else {
			this.addElement(new P().addElement(this.container));
		}

		// Audit section
		try {
			// Runs after the element is fully built. Any exception is only logged, so an audit
			// failure never stops the message from showing.
			com.oblatro.portal.common.services.Audit
					.updateContext(data, tnxFile, actionStatus, true);

		} catch (Exception e) {
			GTPException.log("Error while writing audit", e);
		}
	}

	/**
	 * Creates a message element from a string key (user message).
	 *
	 * @param language
	 *            The desired user language. One of the constants defined in
	 *            user.java.
	 * @param userMessageKey
	 *            The key in the language file that corresponds to the
	 *            user-oriented message.
	 * @param args
	 *            The array with parts to be substituted into the message.
	 */
	public GTPMessage(String language, String userMessageKey, Object[] args) {
		// The container is attached first and filled afterwards by addMessage.
		this.addElement(new P().addElement(container));
		addMessage(language, userMessageKey, args);
	}


	/**
	 * @param language
	 * @param userMessageKey
	 * @param args
	 * @param data
	 */
	public GTPMessage(String language, String userMessageKey, Object[] args,RunData data) {
		this.addElement(new P().addElement(container));
		// If the lookup fails, the error is logged and the paragraph stays empty.
		addMessage(language, userMessageKey, args,data);
	}


	/**
	 * Internal method to construct the message using a user language.
	 *
	 * @param userMessageKey
	 *            the user message key
	 */
	private void addMessage(String language, String userMessageKey, Object[] args) {
		// The localized text is run through MessageFormat with args, and the result is the
		// container's only text.
		this.container.addElement(MessageFormat.format(Localization
				.getGTPString(language, userMessageKey), args));
	}

	/**
	 * Internal method to construct the message using a user language.
	 *
	 * @param userMessageKey
	 *            the user message key
	 */
	private void addMessage(String language, String userMessageKey, Object[] args, RunData data) {
		// This lookup variant takes the request data and can throw GTPException. It is caught
		// here, so the constructor never fails on a missing value.
		try {
		this.container.addElement(MessageFormat.format(
				Localization.getGTPString(language, userMessageKey,data),
				args));
		} catch (GTPException e) {
			LOG.error(new StringBuilder().append("Failed to retrieve the localization value").append(e.getMessage()).toString(),e);
		}
	}

	/**
	 *  The following methods return specific messages that should
	 *  be inserted upon validation in each secured screen
	 */


	public static ElementContainer getDailyTransactionLimitMessage(RunData data,
			TransactionProductFile file) {
		// Status "F" maps to the "ko" key segment, and with a file it also adds the preview link.
		// The fixed notice, with a leading space, sits in its own paragraph above that message.
		GTPUser user = (GTPUser) data.getUser();
		GTPMessage message = new GTPMessage(data, file, "F");
		ElementContainer ec = new ElementContainer();
		ec.addElement(new P().addElement(new StringBuilder().append(" ")
				.append(Localization.getGTPString(user.getLanguage(),
						"DAILY_LIMIT_EXCEEDED")).toString()));
		ec.addElement(message);
		return ec;
	}

	public static ElementContainer getDailyTransactionAmountMessage(RunData data,
			TransactionProductFile file) {
		// Same layout as the daily limit helper, but the notice text comes from the authorisation
		// amount limit key.
		GTPUser user = (GTPUser) data.getUser();
		GTPMessage message = new GTPMessage(data, file, "F");
		ElementContainer ec = new ElementContainer();
		ec.addElement(new P().addElement(new StringBuilder().append(" ")
				.append(Localization.getGTPString(user.getLanguage(),
						"AUTHORISATION_LIMIT_AMOUNT_MESSAGE")).toString()));
		ec.addElement(message);
		return ec;
	}

	public static ElementContainer getPendingVerifyMessage(RunData data,
			TransactionProductFile file) {
		// Same layout, with the pending-verification notice above the "F" message.
		GTPUser user = (GTPUser) data.getUser();
		GTPMessage message = new GTPMessage(data, file, "F");
		ElementContainer ec = new ElementContainer();
		ec.addElement(new P().addElement(new StringBuilder().append(" ")
				.append(Localization.getGTPString(user.getLanguage(),
						"PENDING_VERIFY_MESSAGE")).toString()));
		ec.addElement(message);
		return ec;
	}

	public static ElementContainer getPendingSendMessage(RunData data,
			TransactionProductFile file) {
		// Same layout, with the pending-send notice above the "F" message.
		GTPUser user = (GTPUser) data.getUser();
		GTPMessage message = new GTPMessage(data, file, "F");
		ElementContainer ec = new ElementContainer();
		ec.addElement(new P().addElement(new StringBuilder().append(" ")
				.append(Localization.getGTPString(user.getLanguage(),
						"PENDING_SEND_MESSAGE")).toString()));
		ec.addElement(message);
		return ec;
	}

	public static ElementContainer getCannotAuthoriseOwnTnxMessage(RunData data, TransactionProductFile file) {
		// Same layout, with the notice that users cannot authorise their own transactions above
		// the "F" message.
		GTPUser user = (GTPUser) data.getUser();
		GTPMessage message = new GTPMessage(data, file, "F");
		ElementContainer ec = new ElementContainer();
		ec.addElement(new P().addElement(new StringBuilder().append(" ")
				.append(Localization.getGTPString(user.getLanguage(), "CANNOT_AUTHORISE_OWN_TNX_MESSAGE")).toString()));
		ec.addElement(message);
		return ec;

	}

}
