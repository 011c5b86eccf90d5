package com.oblatro.portal.common.tracer;

import com.oblatro.portal.collaboration.product.util.ProductFactory;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.CollaborationUtils;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.product.util.ProductTool;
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
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represent message being passed to the user and handle complexity
 * of creating URL et texte.
 * 
 */
public class GTPMessage extends ElementContainer
{
	private static final Logger LOG = LoggerFactory
			.getLogger(GTPMessage.class);
	
	/*
	 * private fields
	 */
	private final ElementContainer container = new ElementContainer();

	/*
	 * Builds the localized message for the given root key, action status,
	 * current action code and key suffix, formatted with the given args.
	 */
	public static String buildMessage(final RunData data,
			final String messageRoot, final String actionStatus,
			final String keySuffix, final Object [] args)
	{
		// Lets preset the Key for the message
		String result = null;

		// Get the Bank Abbreviated Name to be used for
		// retrieving the localizations
		String bankAbbvName = null;
		// A failed lookup leaves bankAbbvName null. The localization lookup still runs with it and
		// the message is still produced.
		try
		{
			bankAbbvName  = Utils.getBankAbbvName(data);
		}
		catch(GTPException gtpException)
		{
			LOG.error("Failed to retrieve Bank Abbreviated Name" + gtpException.getMessage(), gtpException);
		}
		
		// Several raw status codes share one key segment. A null status adds no segment at all,
		// while an unknown status falls back to "default".
		if (actionStatus != null)
		{
			// ok
			if ("Y".equals(actionStatus) || "A".equals(actionStatus))
			{
				result = "ok";
				// Ko case
			}
			else if ("N".equals(actionStatus) || "F".equals(actionStatus)
					|| "C".equals(actionStatus))
			{
				result = "ko";
				// error case
			}
			else if ("E".equals(actionStatus))
			{
				result = "error";
				// error case
			}
			else if ("TER".equals(actionStatus))
			{
				result = "error_ref";
				// be case
			}
			else if ("BE".equals(actionStatus))
			{
				result = "be";
				// default case
			}
			else
			{
				result = "default";
			}
		}
		String actionCode = null;
		// Any failure reading the action code only drops that segment from the key. It never
		// aborts building the message.
		try
		{
			actionCode = GTPRequestActionBinder.getActionFromParameters(
					data.getScreen(), data.getParameters());
		}
		catch(Exception e)
		{
			GTPException.log("Error while retrieving the action code", e);
		}
		// Segments are appended in a fixed order: root, status group, action code, suffix. Null
		// parts are skipped, so a missing action code gives "message.ok.LC" instead of
		// "message.ok.null.LC".
		final StringBuilder key = new StringBuilder();
		key.append(messageRoot);
		if (result != null)
		{
			key.append(new StringBuilder(".").append(result));
		}
		if (actionCode != null)
		{
			key.append(new StringBuilder(".").append(actionCode));
		}
		if (keySuffix != null)
		{
			key.append(new StringBuilder(".").append(keySuffix));
		}

		// Lets try and find the best matching localization
		final String message = findLocalization(
				((GTPUser) data.getUser()).getLanguage(), key.toString(), bankAbbvName);

		// Without args the localized text is returned as is. Quotes and {n} placeholders are then
		// not processed by MessageFormat.
		if (args != null)
		{
			return MessageFormat.format(message, args);
		}
		else
		{
			return message;
		}
	}

	/**
	 * This method return the action call or static HTMLG page.
	 * 
	 * @param file
	 *            TransactionProductFile - the file being stored into the
	 *            database
	 * @param actionStatus
	 *            String - - the result of the action call
	 *            (Y , ...)
	 * @param screen the screen
	 * @return A - an eCS elment representing the HTML anchor for the status
	 */
	public static A buildTnxAnchor(final TransactionProductFile file,
		final String actionStatus, final String screen)
	{
		// The prefix opens the JavaScript call and its first string argument. The "','" appended
		// below closes that argument, so both parts must change together.
		final StringBuilder functionCall = new StringBuilder();

		// Find the action function
		// Case of Reporting page
		if ("A".equals(actionStatus))
		{
			functionCall.append("oblatro.popup.showReporting('");
		}
		else
		// Case of all above except "A"
		if ("Y".equals(actionStatus) || "F".equals(actionStatus)
				|| "BE".equals(actionStatus))
		{
			functionCall.append("oblatro.popup.showPreview('");
		}
		// Get all values passed to function
		try
		{
			functionCall.append(Utils.getReviewDetailsOption(file
					.getProduct_code().getValue(), file.getSub_product_code().getValue(),
					file.getTnx_type_code().getValue(), file.getProd_stat_code().getValue()));
		}
		catch (final GTPException e1)
		{
			GTPException.log(
					"Error while getting the option from the parameter P308.",
					e1);
		}
		
		// The generated call has the shape fn('<option>','<product>','<ref>','<tnx>'[,
		// '<screen>']).
		functionCall.append(new StringBuilder("','")
				.append(file.getProduct_code().getValue()).append("'"))
				.append(",'")
				.append(file.getRef_id().getValue())
				.append("'")
				.append(",'").append(file.getTnx_id().getValue()).append("'");
		// The screen argument is added only when given, so the JavaScript function must accept
		// either four or five arguments.
		if (screen != null)
		{
			functionCall.append(",'").append(screen).append("'");
		}
		// "return false" together with the void(0) href keeps the browser from navigating when the
		// link is clicked.
		functionCall.append(");return false;");
		final A functionCallAnchor = new A("javascript:void(0)");
		functionCallAnchor.setOnClick(functionCall.toString());

		return functionCallAnchor;
	}

	/**
	 * Try and find the most precise localization for the Key and the bank
	 * abbreviated name, dropping the last key segment on each miss.
	 *
	 * @param language the language
	 * @param key the key
	 * @param bankAbbvname the bank abbvname
	 * @return the localized message, or an empty string if none is found
	 */
	private static String findLocalization(final String language,
			final String key, final String bankAbbvname)
	{
		String message = null;
		// The trailing dot makes the first pass look up the full key unchanged. Each later pass
		// drops one trailing segment, so "message.ok.X.LC" tries "message.ok.X.LC", then
		// "message.ok.X", "message.ok" and finally "message".
		String tempKey = key + ".";
		int index = -1;
		// The loop stops once no dot is left or the only dot is at index 0. The root segment alone
		// is still tried, but an empty key or one starting with a dot is not.
		while ((index = tempKey.lastIndexOf('.')) > 0)
		{
			tempKey = tempKey.substring(0, index);
			try
			{
				message = Localization.getString(language, tempKey, bankAbbvname);
				// The first key that resolves wins, so a more specific key always takes precedence
				// over a shorter one.
				return message;
			}
			catch (final MissingResourceException e)
			{
				// Try the next, less precise key
			}
		}
		// If no key resolves, the result is an empty string rather than null, so callers can still
		// format and append it.
		return "";
	}

	/**
	 * Instantiates a new gTP message.
	 *
	 * @param data the data
	 * @param language the language
	 * @param userMessageKey the user message key
	 * @param args the args
	 * @param params the params
	 * @param addURL the add url
	 */
	public GTPMessage(final RunData data, final String language,
			final String userMessageKey, final Object [] args,
			final RequestParametersSet params, final boolean addURL)
	{
		// The container is attached first. Elements added to it later still render, because ECS
		// holds the container by reference.
		this.addElement(new P().addElement(this.container));
		final String message = MessageFormat.format(Localization.getGTPString(language,
				userMessageKey), args);

		if (addURL)
		{
			final A anchorDisplayStatement = AnchorBuilder
					.newPOSTAnchor(message, data.getScreen(), params);
			this.addElement(new P().addElement(anchorDisplayStatement));
		}
		else
		{
			this.container.addElement(message);
		}
	}

	/**
	 * Instantiates a new gTP message.
	 *
	 * @param data the data
	 * @param messageRoot the message root
	 * @param actionStatus the action status
	 * @param keySuffix the key suffix
	 * @param args the args
	 */
	public GTPMessage(final RunData data, final String messageRoot,
		final String actionStatus, final String keySuffix,
		final Object [] args)
	{
		final String message = buildMessage(data, messageRoot, actionStatus,
				keySuffix, args);

		this.container.addElement(args != null ? message : MessageFormat.format(message, args))
				.addElement(new BR());

		this.addElement(new P().addElement(this.container));
	}

	/*
	 * @param data - volatile session
	 * 
	 * @param tnxFile - The file returned by bk (with new information added)
	 * 
	 * @param actionStatus - a coded value representing the status of the action
	 * call
	 */
	/**
	 * Instantiates a new gTP message.
	 *
	 * @param data the data
	 * @param tnxFile the tnx file
	 * @param actionStatus the action status
	 */
	public GTPMessage(final RunData data, final TemplateFile tnxFile,
			final String actionStatus)
	{
		String argTemplateId = null;
		String argProduct = null;
		String productCode = null;

		if (tnxFile == null)
		{
			argTemplateId = " (unknown template ID) ";  //$NON-NLS-1$
			argProduct = " (unknown product code) ";  //$NON-NLS-1$
		}
		else
		{
			argTemplateId = StringUtils.isNotEmpty(tnxFile.getTemplate_id()
					.getValue()) ? SecurityUtils
					.encodeHTML(tnxFile.getTemplate_id().getValue()) : " (unknown template ID) "; //$NON-NLS-1$
			argProduct = StringUtils.isNotEmpty(tnxFile.getProduct_code()
					.getValue()) ? tnxFile.getProduct_code().getValue(): " (unknown product code) "; //$NON-NLS-1$
			// A null product code adds no suffix segment in buildMessage, so the lookup stays at
			// the status or action level.
			productCode = tnxFile.getProduct_code().getValue();
		}

		// The order here fixes the placeholders: {0} is the template ID, {1} is the product code.
		final Object [] args = {argTemplateId, argProduct};

		final String message = buildMessage(data, "message", actionStatus,
				productCode, args);
		this.container.addElement(message).addElement(new BR());

		this.addElement(new P().addElement(this.container));
	}

	/*
	 * @param data - volatile session
	 * 
	 * @param file - The file returned by bk (with new information added)
	 * 
	 * @param actionStatus - a coded value representing the status of the action
	 * call
	 */
	/**
	 * Instantiates a new gTP message.
	 *
	 * @param data the data
	 * @param file the file
	 * @param actionStatus the action status
	 */
	public GTPMessage(final RunData data, final TransactionProductFile file,
			final String actionStatus)
	{
		this(data, file, actionStatus, true, null);
	}

	/**
	 * Instantiates a new gTP message.
	 *
	 * @param data the data
	 * @param file the file
	 * @param actionStatus the action status
	 * @param nonpabAuthMessage the nonpab auth message
	 */
	public GTPMessage(final RunData data, final TransactionProductFile file,
		final String actionStatus, final String nonpabAuthMessage)
	{
		this(data, file, actionStatus, true, nonpabAuthMessage);
	}

	/*
	 * @param data - volatile session
	 * 
	 * @param tnxFile - The file returned by bk (with new information added)
	 * 
	 * @param actionStatus - a coded value representing the status of the action
	 * call
	 * 
	 * @param addURL - add a link to display statement page
	 */
	/**
	 * Instantiates a new gTP message.
	 *
	 * @param data the data
	 * @param tnxFile the tnx file
	 * @param actionStatus the action status
	 * @param addURL the add url
	 * @param nonpabAuthMessage the nonpab auth message
	 */
	public GTPMessage(final RunData data, final TransactionProductFile tnxFile,
			final String actionStatus, final boolean addURL, final String nonpabAuthMessage)
	{
		String argRefId = null;
		String argTnxId = null;
		String argProduct = null;
		String productCode = null;
		String subProductCode = null;
		String transactionTypeCode = null;
		String argCustRefId = null;
		String argBankRefId = null;
		String productAndSubProduct = null;
		final boolean isPostSubmissionCollaborationAllowed = DefaultResourceProvider.COLLABORATION_POST_SUBMISSION_DISPLAY;
		ElementContainer collaborationDiv = null;

		if (tnxFile == null)
		{
			argRefId = " (unknown System ID) ";  //$NON-NLS-1$
			argTnxId = " (unknown Transaction ID) ";  //$NON-NLS-1$
			argProduct = " (unknown Product) ";  //$NON-NLS-1$
			argCustRefId = "(unknown Customer Reference)";  //$NON-NLS-1$
			argBankRefId = "(unknown Bank Reference)";  //$NON-NLS-1$
			productCode = "";  //$NON-NLS-1$
			subProductCode = "";  //$NON-NLS-1$
			transactionTypeCode = "";  //$NON-NLS-1$
			collaborationDiv = new ElementContainer();
		}
		else
		{
			argRefId = tnxFile.getRef_id() != null
					&& StringUtils.isNotEmpty(tnxFile.getRef_id().getValue()) ? SecurityUtils
					.encodeHTML(tnxFile.getRef_id().getValue())
					: " (unknown System ID) ";  //$NON-NLS-1$

			argTnxId = tnxFile.getTnx_id() != null
					&& StringUtils.isNotEmpty(tnxFile.getTnx_id().getValue()) ? SecurityUtils
					.encodeHTML(tnxFile.getTnx_id().getValue())
					: " (unknown Transaction ID) ";  //$NON-NLS-1$

			argProduct = tnxFile.getProduct_code() != null
					&& StringUtils.isNotEmpty(tnxFile.getProduct_code()
							.getValue()) ? SecurityUtils
					.encodeHTML(tnxFile.getProduct_code().getValue())
					: " (unknown product code) ";  //$NON-NLS-1$

			argCustRefId = tnxFile.getCust_ref_id() != null
					&& StringUtils.isNotEmpty(tnxFile.getCust_ref_id()
							.getValue()) ? SecurityUtils
					.encodeHTML(tnxFile.getCust_ref_id().getValue())
					: " (unknown Customer Reference)";  //$NON-NLS-1$

			argBankRefId = tnxFile.getBo_ref_id() != null
					&& StringUtils.isNotEmpty(tnxFile.getBo_ref_id()
							.getValue()) ? SecurityUtils
					.encodeHTML(tnxFile.getBo_ref_id().getValue())
					: " (Bank Reference Not Entered)";  //$NON-NLS-1$

			productCode = tnxFile.getProduct_code().getValue();
			// The sub product is HTML-encoded before it becomes part of the key suffix. An empty
			// one yields "" so no extra dot is added below.
			subProductCode = StringUtils.isEmpty(tnxFile.getSub_product_code().getStringValue())? "":SecurityUtils
						.encodeHTML(tnxFile.getSub_product_code().getStringValue());
			transactionTypeCode = tnxFile.getTnx_type_code().getValue();
			
			final StringBuilder prodAndSubProdSb = new StringBuilder(productCode);
			if(StringUtils.isNotEmpty(subProductCode))
			{
				prodAndSubProdSb.append(".");//NO I18N
				prodAndSubProdSb.append(subProductCode);
			}
			productAndSubProduct = prodAndSubProdSb.toString();

			try
			{
				// A failure is only logged; the message and audit below still run.
				tnxFile.retrieveListOfTodoLists(argRefId, argTnxId);
			}
			catch (GTPException e)
			{
				GTPMessage.LOG.error("Couldn't retrieve Todo lists: " + e.getMessage());
			}
		}
		
		if (isPostSubmissionCollaborationAllowed)
		{
			// Display is allowed by default. It is turned off only when the first matching product
			// (or any product when the code is "BK") has collaboration mode "none".
			boolean authorizedToDisplayCollaborationWindow = true;
			final Enumeration enu = ProductFactory.getAvailableProducts();
			while (enu.hasMoreElements())
			{
				final String productCodeAvailable = (String) enu.nextElement();
				if (productCodeAvailable.equals(productCode) || "BK".equals(productCode))//NO I18N
				{
					final String collabMode = CollaborationUtils
							.getProductCollaborationMode(data, productCode, subProductCode);
					if ("none".equals(collabMode))//NO I18N
					{
						authorizedToDisplayCollaborationWindow = false;
					}
					// Only the first matching product is checked, because the mode depends only on
					// productCode and subProductCode and not on the loop variable.
					break;
				}
			}
			if (authorizedToDisplayCollaborationWindow)
			{
				try
				{
					collaborationDiv = ProductTool.parseToECS(tnxFile, data,
							URLAliasesResourceProvider.STYLESHEET_DISPLAY_COLLABORATION);
					this.container.addElement(collaborationDiv);
				}
				catch (GTPException e)
				{
					GTPMessage.LOG
							.error("Couldn't create the collaboration windows: " + e.getMessage());
				}
			}
		}
		
		// The positions here are the {0}..{4} placeholders in the localized text: system ID,
		// transaction ID, product, customer reference, bank reference.
		final Object [] args = {argRefId, argTnxId, argProduct, argCustRefId,
				argBankRefId};

		// The suffix is product[.subproduct].tnxType, e.g. "LC.SUB.01", giving keys like
		// "message.ok.<action>.LC.SUB.01". String.valueOf turns a null product part into "null",
		// and the fallback search then trims segments until a key resolves.
		String message = GTPMessage.buildMessage(data, "message",//NO I18N
				actionStatus,
				new StringBuilder(String.valueOf(productAndSubProduct)).append(".").append(transactionTypeCode).toString(),//NO I18N
				args);
		
		// Message to a non-PAB user while defining template of existing PAB customer
		if(!StringUtils.isEmpty(nonpabAuthMessage)
				&& DefaultResourceProvider.NON_PAB_USER_ALLOW_ONLY_NON_PAB_TRANSACTION)
		{
			message += Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), 
					nonpabAuthMessage);
		}
		
		final P theMessage = new P();
		theMessage.setID("gtpMessage");//NO I18N LEAVE IT.
		theMessage.addElement(message).addElement(new BR());
		if (addURL && tnxFile != null && ("Y".equals(actionStatus) || "A".equals(actionStatus) //$NON-NLS-1$ //$NON-NLS-2$
				|| "F".equals(actionStatus) || "BE".equals(actionStatus))) //$NON-NLS-1$ //$NON-NLS-2$
		{
			final A functionCallAnchor = GTPMessage.buildTnxAnchor(tnxFile,
					actionStatus, null);
			final String urlMessage = GTPMessage.buildMessage(data, "message.url", //$NON-NLS-1$
					actionStatus,
					new StringBuilder(String.valueOf(productAndSubProduct)).append(".").append(transactionTypeCode).toString(),
					args);
			// The link text uses the "message.url" root with the same status, suffix and args as
			// the main message.
			functionCallAnchor.addElement(urlMessage);
			theMessage.addElement(functionCallAnchor);
		}
		this.container.addElement(theMessage);
		// When accessibility is on, the message sits in a div with role "alert" so assistive
		// technology announces it. Otherwise it goes in a plain paragraph.
		if (DefaultResourceProvider.ACCESSIBILITY_ENABLED)
		{
			final Div messageDiv = new Div();
			messageDiv.setClass("messages message-success");// NO I18N
			messageDiv.addAttribute("role", "alert");//NO I18N
			addElement(messageDiv.addElement(this.container));
		}
		else
		{
			this.addElement(new P().addElement(this.container));
		}
		
		// Audit : this is where it occurs.
		try
		{
			// The audit runs after the message is assembled. Any exception is logged and
			// swallowed, so an audit failure never stops the page from showing the message.
			Audit.updateContext(data, tnxFile, actionStatus, true);
		}
		catch(Exception e)
		{
			GTPException.log("Error while writing audit", e);
		}
	}

	/*
	 * @param language - locale
	 * 
	 * @param userMessageKey - the base key to retrieve the message
	 * 
	 * @param args - an array of to be displayed inside message
	 */
	/**
	 * Instantiates a new gTP message.
	 *
	 * @param language the language
	 * @param userMessageKey the user message key
	 * @param args the args
	 */
	public GTPMessage(final String language, final String userMessageKey,
			final Object [] args)
	{
		// The paragraph wraps the container before addMessage fills it, so the order of these two
		// calls does not change the output.
		this.addElement(new P().addElement(this.container));
		this.addMessage(language, userMessageKey, args);
	}

	/**
	 * Instantiates a new gTP message.
	 *
	 * @param language the language
	 * @param userMessageKey the user message key
	 * @param args the args
	 * @param data the data
	 */
	public GTPMessage(final String language, final String userMessageKey,
			final Object [] args, final RunData data)
	{
		this.addElement(new P().addElement(this.container));
		this.addMessage(language, userMessageKey, args, data);
	}

	/*
	 * @param language - locale
	 * 
	 * @param userMessageKey - the key to retrieve the message
	 * 
	 * @param args - an array of to be displayed inside message
	 */
	/**
	 * Adds the message.
	 *
	 * @param language the language
	 * @param userMessageKey the user message key
	 * @param args the args
	 */
	private void addMessage(final String language,
			final String userMessageKey, final Object [] args)
	{
		this.container.addElement(MessageFormat.format(Localization
				.getGTPString(language, userMessageKey), args));
	}

	/**
	 * Adds the message.
	 *
	 * @param language the language
	 * @param userMessageKey the user message key
	 * @param args the args
	 * @param data the data
	 */
	private void addMessage(final String language,
			final String userMessageKey, final Object [] args, final RunData data)
	{
		try
		{
			this.container.addElement(MessageFormat.format(Localization.getGTPString(language, userMessageKey, data), args));
		} catch (GTPException gtpException) {
			// A failed lookup leaves the container empty, and the constructor still completes.
			LOG.error("Failed to retrieve the localization value" +gtpException.getMessage(), gtpException);
		}
	}
	
	/**
	 * Gets the daily transaction limit message.
	 *
	 * @param data the data
	 * @param tnxFile the tnx file
	 * 
	 * @return the daily transaction limit message
	 */
	public static ElementContainer getDailyTransactionLimitMessage(
			final RunData data, final TransactionProductFile tnxFile)
	{
		final GTPUser user = (GTPUser) data.getUser();
		// "F" maps to the "ko" key group and, in the URL check, also adds the preview link.
		final GTPMessage message = new GTPMessage(data, tnxFile, "F");
		final ElementContainer ec= new ElementContainer();
		// The limit text is placed before the transaction message inside the returned container.
		ec.addElement(new P().addElement(" " + Localization.getGTPString(user.getLanguage(),
				"DAILY_LIMIT_EXCEEDED")));
		ec.addElement(message);
		return ec;
	}
}
