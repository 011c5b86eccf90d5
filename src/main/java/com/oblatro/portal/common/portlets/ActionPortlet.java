/*
 * Builds the HTML fragments that generic portlet actions return: a localised title, maintenance
 * pages for a transaction's customer reference and entity, template delete and modify pages, the
 * results of saving a customer reference or entity, pages redrawn after a failed reauthentication,
 * and a search form. Most actions read request parameters from RunData, resolve a product code,
 * load a product or template file through ProductFactory, and render it with
 * ProductTool.parseToECS against a stylesheet and a dictionary of extra values such as nextscreen.
 * When reauthentication is enabled, the save actions reauthenticate the user before changing
 * anything, and on failure they hand over to the getFailedReauthenticationContent methods, which
 * redraw the form and append a script that shows a localised alert after a delay. Most methods
 * turn a GTPException into rendered error content; those that declare GTPException pass it to the
 * caller.
 */
package com.oblatro.portal.common.portlets;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.HiddenField;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojox.grid.GridSearchCriteria;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.services.TransactionConfirmationDetailsService;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.ProductValidator;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.builder.ProductTradeBuilder;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This portlet declares generic action methods (customer reference, entity,
 * template maintenance, reauthentication failure content and search forms).
 *
 * The return type is generic to ConcreteElement.
 */
public abstract class ActionPortlet extends GTPRootPortlet {

	/**
	 * Logger. 
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ActionPortlet.class);

	/** The Constant REAUTH_ERROR_MESSAGE_KEY. */
	protected static final String REAUTH_ERROR_MESSAGE_KEY = "REAUTHENTICATION_ERROR_PRODUCT_MSG"; 

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.portlets.GTPRootPortlet#getTitle(org.apache.turbine.util.RunData)
	 */
	@Override
	public Element getTitle(RunData data) {
		// A title_key init parameter takes priority: the title is that key localised in the user's
		// language, and the screen descriptor is not consulted.
		if (getPortletConfig() != null && getPortletConfig().getInitParameter("title_key") != null) 
			return new ClearElement(
					Localization.getGTPString(
							((GTPUser)data.getUser()).getLanguage(),
							getPortletConfig().getInitParameter("title_key"))
			);
		
		// Otherwise the title comes from the action code of the screen descriptor bound to the
		// current screen and parameters; the descriptor is looked up twice, once for the null
		// check and once for the code.
		String actioncode =  GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), data.getParameters())!=null?GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), data.getParameters()).getActionCode():null;
		if (actioncode != null) {
			try {
				return new ClearElement(Localization.getGTPString(
						((GTPUser)data.getUser()).getLanguage(),
						actioncode, data));
			} catch (Exception e) {
				// If localising the action code throws any exception, the raw action code becomes
				// the title, so a missing label shows the code instead of failing the page.
				return new ClearElement(actioncode);
			}
		}
		
		// With no title key and no descriptor action code, there is no title.
		return null;
	}
	
	/**
	 * Builds the map for beneficiary reauthentication failure.
	 * 
	 * @param user the user
	 * @param data the run data
	 * @return the map
	 * @throws GTPException 
	 */
	protected Map buildMapForBeneficiaryReauthenticationFailure(
		GTPUser user, RunData data) throws GTPException {
		
		// Dictionary for rendering a beneficiary upload page after failed reauthentication;
		// nextscreen makes the redrawn form return to the current screen.
		final Map dic = new HashMap();
		dic.put("rundata", data);
		dic.put("option", "BENEFICIARY_FILE_UPLOAD_MC");
		dic.put("nextscreen", data.getScreen());
		// The token seed is the company abbreviated name followed by the user id string, e.g.
		// company "ABC" and id "7" give "ABC7".
		dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
				+ user.getIdAsString(), data));
		return dic;
	}		
	
	/**
	 * Loads the existing master file named by the referenceid parameter and renders it with the
	 * customer reference maintenance stylesheet.
	 */
	public ConcreteElement maintainCustomerRef(RunData data) {
		String referenceId = data.getParameters().getString("referenceid");
		
		String productCode;
		// On these two screens the product code comes from the productcode parameter; on every
		// other screen it comes from the GTPScreen bound to the screen name.
		if("TradeAdminScreen".equals(data.getScreen())){
			productCode=data.getParameters().getString("productcode");
		}else if("MessageCenterScreen".equals(data.getScreen())){
			productCode=data.getParameters().getString("productcode");
		}else{
			productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();

		}
		// A null product code, e.g. productcode missing on those two screens, returns an error
		// element keyed ERROR_MSG_PRODUCTFILE_RETRIEVE before any product file is created.
		if (productCode == null) {
			return new GTPException(data,"Product Code not found").toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} else {
		
			try {
				MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
				// Fills the master file from stored data for referenceId; a failure raises
				// GTPException, which is rendered as the same retrieve error.
				masterFile.retrieveFileFromExisting(referenceId);
				Hashtable dic = new Hashtable();
				dic.put("nextscreen", data.getScreen());
				return ProductTool.parseToECS(masterFile, data, URLAliasesResourceProvider.STYLESHEET_MAINTAIN_CUSTOMER_REF_URL, dic);
			} catch (GTPException e) {
				return e.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
			}
		}
	}
	
	/**
	 * Loads the master file named by referenceid and renders the entity maintenance page, with the
	 * user's entity count and the sender reference as extra fields.
	 */
	public ConcreteElement maintainEntity(RunData data) {
		String referenceId = data.getParameters().getString("referenceid");
		// The productcode parameter is used only when it is exactly two characters long; otherwise
		// the first two characters of referenceid are used, e.g. productcode "LCX" or absent with
		// referenceid "LC1234" gives "LC".
		String productCode=(
				data.getParameters().getString("productcode") != null && 
				data.getParameters().getString("productcode").length() == 2) ? 
						data.getParameters().getString("productcode") : 
							data.getParameters().getString("referenceid").substring(0,2);
		try {
			MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(referenceId);
			// The extra "entities" field holds how many entities the user has for this product, so
			// the stylesheet can use the count.
			IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
			field.setValue(new Integer(((GTPUser)data.getUser()).getEntities(productCode).size()));
			field.setName("entities");
			masterFile.getPresentationFields().addField("entities", field);
			// The sender reference is exposed to the stylesheet under the name "reference".
			masterFile.getPresentationFields().addField("reference", masterFile.getSender().getReference());
			Hashtable dic = new Hashtable();
			dic.put("nextscreen", data.getScreen());
			return ProductTool.parseToECS(masterFile, data, URLAliasesResourceProvider.STYLESHEET_MAINTAIN_ENTITY_URL, dic);
		} catch (GTPException e) {
			return e.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	
	/**
	 * Deletes the template named by templateid for the user's company, resolving the product code
	 * exactly as maintainCustomerRef does.
	 */
	public ElementContainer maintainTemplateDelete(RunData data) {
		String templateId = data.getParameters().getString("templateid");
		String subProductCode = data.getParameters().getString("subproductcode");
		TemplateFile templateFile = null;
		String productCode;
		if("TradeAdminScreen".equals(data.getScreen())){
			productCode=data.getParameters().getString("productcode");
		}else if("MessageCenterScreen".equals(data.getScreen())){
			productCode=data.getParameters().getString("productcode");
		}else{
			productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();

		}
		if (productCode == null) {
			return new GTPException(data,"Product Code not found").toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} else {
		
		try {
			templateFile = ProductFactory.newTemplateFile(productCode);
			// The template id is passed through prepareURLParametersForQuery before the lookup,
			// which is scoped by company, product and sub-product code.
			templateFile.retrieveFileFromTemplate(ConvertTools.prepareURLParametersForQuery(templateId),
					((GTPUser)data.getUser()).getCompanyId(), productCode, subProductCode);
			templateFile.deleteFile(data);
			// A GTPMessage with status "Y" reports a completed delete; "E" below reports a
			// GTPException from creation, lookup or deletion.
			return new GTPMessage(data, templateFile, "Y");
		} catch (GTPException e) {
			// templateFile is still null here when newTemplateFile itself threw.
			return new GTPMessage(data, templateFile, "E");
		}
		}
	}
	
	/**
	 * Loads a template for modification and renders it with a product-specific stylesheet; the
	 * option parameter is passed through to the stylesheet.
	 */
	public ElementContainer maintainTemplateModify(RunData data) {
		String templateId = data.getParameters().getString("templateid");
		String option = data.getParameters().getString("option");
		String subProductCode = data.getParameters().getString("subproductcode");
		Hashtable dic = new Hashtable();
		dic.put("option", option);
		TemplateFile templateFile = null;
		
		// An empty or missing sub-product code is replaced by "*" before both the template lookup
		// and the stylesheet alias below use it.
		if(StringUtils.isEmpty(subProductCode)){
			subProductCode = "*";
		}
		
		String productCode;
		if("TradeAdminScreen".equals(data.getScreen())){
			productCode=data.getParameters().getString("productcode");
		}else if("MessageCenterScreen".equals(data.getScreen())){
			productCode=data.getParameters().getString("productcode");
		}else{
			productCode = GTPRequestActionBinder.getGTPScreen(data.getScreen()).getProducCode();

		}
		if (productCode == null) {
			return new GTPException(data,"Product Code not found").toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} else {
		
		try {
			templateFile = ProductFactory.newTemplateFile(productCode);
			templateFile.retrieveFileFromTemplate(ConvertTools.prepareURLParametersForQuery(templateId),
					((GTPUser)data.getUser()).getCompanyId(), productCode, subProductCode);
			String styleSheet = null;
			if(StringUtils.isEmpty(subProductCode)){
				styleSheet = URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" 
						+ productCode.toUpperCase() 
						+ "_TEMPLATE_MODIFY_URL");
			}else{
				// The alias code combines product and sub-product in upper case, e.g. "lc" and
				// "std" give STYLESHEET_LC_STD_TEMPLATE_MODIFY_URL.
				styleSheet = URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" 
						+ productCode.toUpperCase()
						+ "_" + subProductCode.toUpperCase()
						+ "_TEMPLATE_MODIFY_URL");
			}
			// When no sub-product alias resolves, the product-level alias is used, e.g.
			// STYLESHEET_LC_TEMPLATE_MODIFY_URL.
			if(styleSheet == null){
				styleSheet = URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" 
						+ productCode.toUpperCase() 
						+ "_TEMPLATE_MODIFY_URL");
			}
			// Transaction crypto parameters are added to the dictionary before rendering so the
			// page receives them.
			CryptoUtility.populateTransactionCryptoParams(data, dic); 
			return ProductTool.parseToECS(templateFile, data, styleSheet, dic);
		} catch (GTPException e) {
			return e.toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}
	}
	
	/**
	 * Parses the posted transactiondata XML into a transaction file for productcode, stamps it
	 * with the user's company, and updates the stored customer reference after any required
	 * reauthentication.
	 */
	public ConcreteElement saveCustomerRef(RunData data) {
		String xmlString = data.getParameters().getString("transactiondata");
		String productCode = data.getParameters().getString("productcode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		
		TransactionProductFile theFile = null;
		// Seven message arguments for both the OK and KO texts: reference, entity and customer
		// reference twice, then the back-office reference; if parsing throws, they are all still
		// null when the KO text is formatted.
		Object[] args = new Object[7];
		TransactionProductFile newFile = null;
		try {
			GTPUser user = (GTPUser) data.getUser();
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			args[0] = theFile.getRef_id();args[1] = theFile.getEntity();args[2] = theFile.getCust_ref_id();
			args[3] = theFile.getRef_id();args[4] = theFile.getEntity();args[5] = theFile.getCust_ref_id();
			args[6] = theFile.getBo_ref_id();

			// The master file loaded by the posted reference serves both for redrawing on
			// reauthentication failure and as the base of the trade transaction built below.
			MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExisting(theFile.getRef_id().getValue());
			if(GTPSecurityCheck.isReauthenticationEnabled(true)){
				String reAuthType = GTPSecurityCheck.getReAuthType(user,"submit",ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				// Any reauthentication type other than "01" makes the user reauthenticate with the
				// credentials read from the request for this file.
				if(!"01".equals(reAuthType)){
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data,theFile), reAuthType);
					if(!authentication.isAuthenticated()){
						// A missing transaction type code on the posted file is filled from the
						// tnxtype parameter before the failure page is built.
						if(theFile.getTnx_type_code().getValue() == null){
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						// The master file is redrawn, so the customer reference the user typed is
						// carried over as "cust_ref_id_new".
						masterFile.getPresentationFields().addField("cust_ref_id_new", theFile.getCust_ref_id());
						// The authentication message text becomes the suffix of the localisation
						// key for the alert.
						return getFailedReauthenticationContent(data,masterFile,URLAliasesResourceProvider.STYLESHEET_MAINTAIN_CUSTOMER_REF_URL,authentication.getMessage().toString());
					}
				}
			}		

			// The update runs only when reauthentication is disabled, not required, or passed; the
			// audit context is then marked "Y".
			theFile.updateCustomerRef(theFile.getCust_ref_id().getValue());
			Audit.updateContext(data, theFile, "Y", true);
			
			ProductTradeBuilder builder = new ProductTradeBuilder();
			// Only products listed by ProductTradeBuilder also get a new transaction: built from
			// the master file, given a new id, fixed status codes and the new customer reference,
			// saved as authorised, and placed in the template info under
			// "__interface_data_source".
			List tradeProducts = Arrays.asList(builder.getAvailableProducts());
			if (tradeProducts.contains(productCode)) {
				newFile = ProductFactory.newTransactionProductFile(masterFile);
				newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
				newFile.getTnx_type_code().setValue("03");
				newFile.getSub_tnx_type_code().setValue("03");
				newFile.getTnx_stat_code().setValue("03");
				newFile.getSub_tnx_stat_code().setValue("05");
				newFile.getProd_stat_code().setValue("08");
				newFile.getCust_ref_id().setValue(theFile.getCust_ref_id().getValue());
			
				final GTPAuthorisation authorised = new GTPAuthorisation();
				authorised.setAuthorise(true);
				authorised.addStatus("N"); 
				// Product "EL" is saved with type code "13"; every other listed product with "03".
				String tnxtypeCode = productCode.equals("EL") ? "13" : "03";
				newFile.saveFile(authorised,productCode,"SUBMIT","DRAFT",tnxtypeCode,user);
				data.getTemplateInfo().setTemp("__interface_data_source", newFile);
			}
			
			// The success text is formatted with args; MessageFormat uses whichever of the seven
			// placeholders the localised text contains.
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(),"MAINTAIN_TRANSACTION_CUSTOMER_REF_OK"), args)));
		} catch (GTPException e) {
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(),"MAINTAIN_TRANSACTION_CUSTOMER_REF_KO"), args)));
		}
	}

	/**
	 * Same flow as saveCustomerRef for the entity: parse, stamp company, reauthenticate if
	 * required, then update the stored entity.
	 */
	public ConcreteElement saveEntity(RunData data) {
		String xmlString = data.getParameters().getString("transactiondata");
		String productCode = data.getParameters().getString("productcode");
		String tnxTypeCode = data.getParameters().getString("tnxtype");
		
		TransactionProductFile theFile = null;
		Object[] args = new Object[7];
		try {
			GTPUser user = (GTPUser) data.getUser();
			theFile = ProductFactory.newTransactionProductFile(productCode, xmlString, user.getLanguage());
			theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
			theFile.getCompany_name().setValue(user.getCompany_abbv_name());
			args[0] = theFile.getRef_id();args[1] = theFile.getEntity();args[2] = theFile.getCust_ref_id();
			args[3] = theFile.getRef_id();args[4] = theFile.getEntity();args[5] = theFile.getCust_ref_id();
			args[6] = theFile.getBo_ref_id();
			
			if(GTPSecurityCheck.isReauthenticationEnabled(true)){
				String reAuthType = GTPSecurityCheck.getReAuthType(user,"submit",ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if(!"01".equals(reAuthType)){
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
							GTPSecurity.getReAuthCredentials(data,theFile), reAuthType);
					if(!authentication.isAuthenticated()){
						if(theFile.getTnx_type_code().getValue() == null){
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						// The master file is loaded only on this failure path, to redraw the
						// entity page with the same extra fields that maintainEntity adds.
						MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
						masterFile.retrieveFileFromExisting(theFile.getRef_id().getValue());
						IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
						field.setValue(new Integer(((GTPUser)data.getUser()).getEntities(productCode).size()));
						field.setName("entities");
						masterFile.getPresentationFields().addField("entities", field);
						// Unlike maintainEntity, the reference here is the sender reference of the
						// posted file, not of the stored one.
						masterFile.getPresentationFields().addField("reference", theFile.getSender().getReference());
						return getFailedReauthenticationContent(data,masterFile,URLAliasesResourceProvider.STYLESHEET_MAINTAIN_ENTITY_URL,authentication.getMessage().toString());
					}
				}
			}	
			// an entity the user does not hold for the product is refused, as the transaction's save checks it
			ProductValidator.userEntity(theFile, user);
			// Products in the FSCM list are updated through updateEntityForFSCM; all others
			// through updateEntity.
			if (DefaultResourceProvider.FSCM_PRODUCTS_LIST.contains(productCode)) {
	            Utils.updateEntityForFSCM(theFile, theFile.getEntity().getValue());
			}
			else {
			  Utils.updateEntity(theFile, theFile.getEntity().getValue());
			}
			Audit.updateContext(data, theFile, "Y", true);

			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(),"MAINTAIN_TRANSACTION_ENTITY_OK"), args)));
		} catch (GTPException e) {
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(),"MAINTAIN_TRANSACTION_ENTITY_KO"), args)));
		}
	}
	
	/**
	 * Redraws a transaction file after a failure and, when a message is given, shows that text
	 * itself (not a localisation key) in an alert.
	 */
	protected ElementContainer getFailedContent(RunData data, TransactionProductFile theFile, String stylesheet, String errorMessageValue) {
		ElementContainer productContainer;
		Hashtable dic = new Hashtable(1); 
		// In UNSIGNED mode the page is drawn read-only with mode UNSIGNED; other modes add nothing
		// to the dictionary.
		if("UNSIGNED".equals(data.getParameters().getString("mode"))){
			dic.put("displaymode", "view");
			dic.put("mode", "UNSIGNED");
		}
		try {
			// The encrypted applicant reference is put into the request before rendering; a
			// GTPException in either step returns an "E" message instead.
			theFile.buildEncryptedApplicantReferenceIntoRequest();
			productContainer = ProductTool.parseToECS(theFile, data, stylesheet, dic);
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
		
		Object[] args = new Object[1];
		args[0] = theFile.getRef_id();
		
		// No alert is added for a null or empty message.
		if (errorMessageValue != null && errorMessageValue.length() != 0){
			
			String content = errorMessageValue;
			Script script = new Script();
		    // JavaScript escaping keeps quotes and line breaks in the text from ending the
		    // single-quoted literal in the script below.
		    content = StringEscapeUtils.escapeJavaScript(content);
		    script.removeAttribute("language");
		    // The alert opens 800 ms after the page loads.
		    script.addElement("setTimeout(function(){oblatro.dialog.show('ALERT', '"+content+"');},800);");
		    productContainer.addElement(script);
		}

		return productContainer;
	}
	
	/**
	 * Redraws a master file after failed reauthentication; rendering errors propagate to the
	 * caller.
	 */
	protected ConcreteElement getFailedReauthenticationContent(RunData data, MasterProductFile theFile, String stylesheet, String errorMessageKey) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		Hashtable dic = new Hashtable(1); 
		String mode = data.getParameters().getString("mode");
		// UNSIGNED and ACCEPT modes draw the page read-only and pass the mode on; other modes add
		// neither key.
		if("UNSIGNED".equals(mode)){
			dic.put("displaymode", "view");
			dic.put("mode", "UNSIGNED");
		}else if("ACCEPT".equals(mode)){
			dic.put("displaymode", "view");
			dic.put("mode", "ACCEPT");
		}
		dic.put("nextscreen", data.getScreen());
		// Crypto parameters are added before rendering, as in maintainTemplateModify.
		CryptoUtility.populateTransactionCryptoParams(data, dic);
		ElementContainer productContainer = ProductTool.parseToECS(theFile, data, stylesheet, dic);
		
		Object[] args = new Object[1];
		args[0] = theFile.getRef_id();
		// The alert key is REAUTH_ERROR_MESSAGE_KEY, or that key plus "_" and errorMessageKey,
		// e.g. "OTP" gives REAUTHENTICATION_ERROR_PRODUCT_MSG_OTP.
		String key = REAUTH_ERROR_MESSAGE_KEY;
		if (errorMessageKey != null && errorMessageKey.length() != 0) {
			key += "_" + errorMessageKey;
		}
		// The reference is argument {0}; line breaks become <br> before JavaScript escaping, so
		// they display as breaks in the dialog.
		String content = ConvertTools.formatMessage(Localization.getGTPString(user.getLanguage(), key),args).replaceAll("\\n",
				"<br>");
		Script script = new Script();
		content = StringEscapeUtils.escapeJavaScript(content);
		script.removeAttribute("language");
		// The alert opens 2300 ms after the page loads.
		script.addElement("setTimeout(function(){oblatro.dialog.show('ALERT', '"+content+"');},2300);");
		productContainer.addElement(script);
		return productContainer;
	}	
	
	/**
	 * Same as the five-argument form with no extra dictionary entries.
	 */
	protected ElementContainer getFailedReauthenticationContent(RunData data, TransactionProductFile theFile, String stylesheet, String errorMessageKey) {
		return getFailedReauthenticationContent(data, theFile, stylesheet, errorMessageKey, null);
	}
	
	/**
	 * Redraws a transaction file after failed reauthentication; GTPExceptions become an "E"
	 * message rather than propagating.
	 */
	protected ElementContainer getFailedReauthenticationContent(RunData data, TransactionProductFile theFile, String stylesheet, String errorMessageKey, HashMap inputDic) {
		GTPUser user = (GTPUser) data.getUser();
		HashMap dic = new HashMap(1); 
		// The caller's entries are copied into a new map, so keys set below override them and the
		// caller's map is left unchanged.
		if(inputDic != null) dic.putAll(inputDic);
		String mode = data.getParameters().getString("mode");
		if("UNSIGNED".equals(mode)){
			dic.put("displaymode", "view");
			dic.put("mode", "UNSIGNED");
		}else if("ACCEPT".equals(mode)){
			dic.put("displaymode", "view");
			dic.put("mode", "ACCEPT");
		}else if("RESUBMIT".equals(mode)){
			dic.put("displaymode", "view");
			dic.put("mode", "RESUBMIT");
		}
		// isMultiBank is "Y" for group customers and "N" otherwise.
		dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user)?"Y":"N");
		try {
			// Only product FT gets the confirmation-details flag; a DRAFT not yet stored is looked
			// up as mode SCRATCH, which changes only the local mode, not the "mode" entry in the
			// dictionary.
			if(theFile.getProduct_code().getStringValue().equals("FT")){
				if("DRAFT".equals(mode) && !theFile.existsInDB()){
					mode = "SCRATCH";
				}
				boolean transactionConfirmationDetailsEnable = isConfirmationDetailsEnabled(theFile.getProduct_code(), theFile.getSub_product_code(),
						mode, user);
				dic.put("transaction_confirmation_details_enable", transactionConfirmationDetailsEnable);
			}
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
		ElementContainer productContainer;
		try {
			CryptoUtility.populateTransactionCryptoParams(data, dic);
			theFile.buildEncryptedApplicantReferenceIntoRequest();
			productContainer = ProductTool.parseToECS(theFile, data, stylesheet, dic);
		} catch (GTPException e) {
			return new GTPMessage(data, theFile, "E");
		}
		
		Object[] args = new Object[1];
		args[0] = theFile.getRef_id();
		// Alert key, formatting, escaping and delay follow the master file variant.
		String key = REAUTH_ERROR_MESSAGE_KEY;
		if (errorMessageKey != null && errorMessageKey.length() != 0) {
			key += "_" + errorMessageKey;
		}
		String content = ConvertTools.formatMessage(Localization.getGTPString(user.getLanguage(), key),args).replaceAll("\\n",
				"<br>");
		Script script = new Script();
		content = StringEscapeUtils.escapeJavaScript(content);
		script.removeAttribute("language");
		script.addElement("setTimeout(function(){oblatro.dialog.show('ALERT', '"+content+"');},2300);");
		productContainer.addElement(script);
		return productContainer;
	}	
	
	/**
	 * Redraws static data after failed reauthentication; the caller's dictionary receives crypto
	 * parameters and client-side encryption keys in place.
	 */
	protected ConcreteElement getFailedReauthenticationContentForStaticData(RunData data,  AbstractStaticData theFile, String stylesheet, Map dic,StringBuilder xmlResult ) throws GTPException
	{
		CryptoUtility.populateTransactionCryptoParams(data, dic);
		GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		// The dictionary is updated internally with the client side encryption keys
		SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);

		ElementContainer productContainer = null;
		
		// The static data object renders itself instead of going through ProductTool.
		productContainer = theFile.parseToECS(data, stylesheet, dic);
		Script script = new Script();
		// The alert text is looked up under the literal key text REAUTH_ERROR_MESSAGE_KEY, with no
		// suffix and no message arguments.
		String content = Localization.getGTPString(language, "REAUTH_ERROR_MESSAGE_KEY").replaceAll("\\n",
				"<br>");
		content = StringEscapeUtils.escapeJavaScript(content);
		script.removeAttribute("language");
		script.addElement("setTimeout(function(){oblatro.dialog.show('ALERT', '"+content+"');},2300);");
		productContainer.addElement(script);
		// The audit context is marked "G" after the page is built.
		Audit.updateContext(data, theFile, "G", true);

		return productContainer;
	}

	/**
	 * Same as the five-argument form without help text.
	 */
	protected ElementContainer getSearchForm(FormFieldRow[] fields, String ajaxoption, RunData data, boolean isExpanded) {
		return this.getSearchForm(fields, ajaxoption, data, isExpanded, null);
	}
	
	
	/**
	 * Gets the search form.
	 * 
	 * @param fields the fields
	 * @param ajaxoption the ajaxoption
	 * @param data the data
	 * @param isExpanded the is expanded
	 * @param helpText the help text
	 * 
	 * @return the search form
	 */
	protected ElementContainer getSearchForm(FormFieldRow[] fields, String ajaxoption, RunData data, boolean isExpanded, String helpText) {
		// Builds an outer widgetContainer div holding optional help text and hint paragraphs, then
		// a Dojo form div with the fields and hidden values, and wraps it in GridSearchCriteria.
		final ParameterParser params = data.getParameters();
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		
		final Div searchFormContainer = new Div();
		
		searchFormContainer.setClass("widgetContainer");
		
		if (StringUtils.isNotBlank(helpText)) {
			final P mandatoryHelpText = new P();
			mandatoryHelpText.addElement(helpText);
			searchFormContainer.addElement(mandatoryHelpText);
	    }

	    // The hint paragraph appears unless the lists.show.hint setting is false; it defaults to
	    // true.
	    if (JetspeedResources.getBoolean("lists.show.hint", true)) {
	      
	      final P searchHelp = new P();
	      searchHelp.setClass("searchhelp");
	      searchHelp.addElement(Localization.getString(language, "LIST_HELP_SDATA"));
	      searchFormContainer.addElement(searchHelp);
	    }
	    
		
		// Actual form
		final Div searchForm = new Div();
		searchForm.setID("TransactionSearchForm");
		searchForm.addAttribute("dojoType", "dijit.form.Form");
		searchForm.setClass("validate");
		// Field rows are added in array order; an empty array gives a form with only hidden fields
		// and the button.
		for (int x = 0; x < fields.length; x++) {
			searchForm.addElement(fields[x]);
		}
		
		
		// Add CSRF security token
	    try
	      {
	        // A hidden CSRF token goes into the form; if generation fails, the error is logged and
	        // the form is built without a token.
	        HiddenField tokenField = new HiddenField("token");
	        tokenField.setValue(SecurityUtils.generateSecurityToken(data));
	        searchForm.addElement(tokenField);
	        
	      }
	      catch (GTPException e)
	      {
	        LOG.error("error in gnerating the token");
	        
	      }
		// search filename
		TextBox filename = new TextBox("filename");
		// An empty hidden filename field is always present.
		filename.addAttribute("type", "hidden");
		searchForm.addElement(filename);
		// ajaxoption
		final TextBox ajaxoptionField = new TextBox("ajaxoption");
		ajaxoptionField.setType("hidden");
		ajaxoptionField.setName("ajaxoption");
		ajaxoptionField.setValue(ajaxoption); 
		searchForm.addElement(ajaxoptionField);
		// bindings and other...
		final GTPScreen gtpScreen = GTPRequestActionBinder.getGTPScreen(data.getScreen());
		final List parameters = new ArrayList();
		parameters.addAll(gtpScreen.getBindingParameters());
		parameters.addAll(gtpScreen.getMethodParameters());
		for (Iterator ite = parameters.iterator(); ite.hasNext();) {
			final String key = (String)ite.next();
			final String value = params.getString(key);
			// Null, empty and "-" values are skipped, e.g. productcode=LC gives a hidden
			// productcode field while productcode=- gives none; a name in both lists is added
			// twice.
			if (value != null && !"".equals(value) && !"-".equals(value)) {
				searchForm.addElement(new TextBox(key).setType("hidden").setName(key).setValue(value));
			}
		}
		// Search Button
		final FormFieldRow submitButtonRow = new FormFieldRow("submitButton", "");
		// The submit button label is the localised ACTION_USER_SEARCH text.
		final DojoButton searchButton = new DojoButton(Localization.getGTPString(language, "ACTION_USER_SEARCH"));
		searchButton.setID("submitButton");
		searchButton.addAttribute("type", "submit");
		submitButtonRow.addElement(searchButton);
		searchForm.addElement(submitButtonRow);
		
		searchForm.addAttribute("method", "POST");
		
		searchFormContainer.addElement(searchForm);
		
		// GridSearchCriteria wraps the container and draws it expanded or collapsed according to
		// isExpanded.
		final GridSearchCriteria searchRootContainer = new GridSearchCriteria(searchFormContainer, isExpanded, language);
	    
		return new ElementContainer(searchRootContainer.getSearchCriteriaContainer());
	}
	
	/**
	 * List form of getSearchForm: always collapsed and without help text.
	 */
	protected ElementContainer getSearchForm(List<FormFieldRow> fields, String ajaxoption, RunData data) {
		return getSearchForm(fields.toArray(new FormFieldRow[fields.size()]), ajaxoption, data, false);
	}
	
	/**
	 * Tells whether the transaction confirmation details are enabled.
	 * 
	 * @param productCode the product code
	 * @param subProductCode the sub product code
	 * @param mode the mode
	 * @param user : GTPUser
	 * @return boolean
	 * @throws GTPException
	 */
	protected boolean isConfirmationDetailsEnabled(CodeField productCode,
			CodeField subProductCode, String mode, GTPUser user) throws GTPException{
		// When the global setting is off, the result is false without consulting the service.
		if(DefaultResourceProvider.TRANSACTION_CONFIRMATION_DETAILS_ENABLED){
			// The service is looked up by name from TurbineServices and receives the product and
			// sub-product codes as strings, along with mode and user.
			TransactionConfirmationDetailsService transactionConfirmationDetailsService = (TransactionConfirmationDetailsService)TurbineServices.getInstance().getService("TransactionConfirmationDetailsService");
			return transactionConfirmationDetailsService.isConfirmationDetailsEnabled(productCode.toString(), subProductCode.toString(), mode, user);
		}
		return false;
	}
	
}
