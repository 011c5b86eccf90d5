/*
 * Builds the purchase order screens and carries out their actions. Each public method reads its
 * request parameters from RunData and loads or builds a PO, template or folder file through
 * ProductFactory. Screen methods then add presentation fields and a dictionary of stylesheet
 * parameters and render the file with ProductTool.parseToECS or an XSLT transform. Action methods
 * check, sign and save the file and answer with a GTPMessage. Most PO screens share one step: they
 * fetch the best-matching "P650" large parameter for the user's company and put each of its DATA_1
 * section names into the dictionary as "N". Folder methods tie POs to a folder through
 * CrossReference rows and recompute the folder amount and currency from them.
 */
package com.oblatro.portal.openaccount.product.po.portlets;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.dojox.data.QueryReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGrid;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.LineItemFile;
import com.oblatro.portal.openaccount.product.baseline.common.TemplateBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrder;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.TemplatePurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.grouping.rule.GroupingRule;
import com.oblatro.portal.openaccount.product.po.grouping.rule.POGroupingService;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.product.validator.POValidatorService;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.UL;
import org.apache.ecs.vxml.Div;
import org.apache.ecs.xml.XML;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Purchase order portlet.
 */
public class PurchaseOrderPortlet extends ActionPortlet {

    /**
     * Used for debug traces in returnPO and submitPO and for error logs in submitPO and uploadPO.
     */
    private static final Logger LOG = LoggerFactory.getLogger(PurchaseOrderPortlet.class);

    /**
     * Classpath prefix for list definitions; a file name and ".xml" are appended, so
     * "draftPOFolder" resolves to "openaccount/listdef/customer/PO/draftPOFolder.xml".
     */
    public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/PO/";


    /**
     * Dojo Grid URL for PO
     */
    private static String GET_PO_DATA_URL = EngineContext.getContextPath()
            + EngineContext.getServletPath() + "/screen/AjaxScreen/action/PurchaseOrderAction";

    /**
     * Return the POs of a folder as JSON for the folder grid
     * @param data
     */
    public JSONObject getPOFolderJSON(RunData data){

    	// The user's language drives both the amount formatting of each row and the localized
    	// error output.
    	GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		JSONObject jsonData = new JSONObject();

		// Together these two parameters identify the folder transaction whose cross references are
		// listed.
		String folderRefId = data.getParameters().getString("folderRefId");
		String folderTnxId = data.getParameters().getString("folderTnxId");

		// Any exception is reported through GTPException and the JSON built so far is still
		// returned; an empty folder, or a failure before the first row, leaves it without an
		// "items" key.
		try{
		    
		    
		    // Product code "FO" creates the folder file; the cast relies on the factory returning
		    // OpenAccountFolderFile for that code.
		    OpenAccountFolderFile folder = (OpenAccountFolderFile) ProductFactory.newTransactionProductFile("FO");

		    // Retrieve the folder from its TnxId
        folder.retrieveFileFromTnx(folderRefId, folderTnxId);

			// One array collects every row; its entries follow the order of the folder's cross
			// references.
			JSONArray arr = new JSONArray();
			
			// Each cross reference names one child PO by reference id, transaction id and product
			// code.
			Iterator ite = folder.getCrossReferences().iterator();

            // For each PO in the folder
		    while(ite.hasNext())
            {
                // The loop body loads the full PO transaction to read the values shown in the
                // grid.
                CrossReference crossRef = (CrossReference)ite.next();

                String poRefId = crossRef.getChild_ref_id().getValue();
                String poTnxId = crossRef.getChild_tnx_id().getValue();
                // The child's own product code picks the factory class, so the cast below only
                // holds for products whose file wraps a PurchaseOrder.
                String poProductCode  = crossRef.getChild_product_code().getValue();

                // The loaded product is cast to PurchaseOrder before retrieveFromTnx fills it from
                // the stored transaction.
                PurchaseOrder po = (PurchaseOrder) ProductFactory.newTransactionProductFile(poProductCode).getProduct();
                po.retrieveFromTnx(poRefId, poTnxId);

    			// Row keys match the DataGrid header field names set up in openPendingPOFolder, so
    			// each value lands in its column.
    			Map extraJSONProperties = new HashMap();

    			// Text values are HTML-encoded here because the grid is told not to escape its
    			// data (escapeHTMLInData is "false").
    			extraJSONProperties.put("REFERENCEID", SecurityUtils.encodeHTML(poRefId));
    			extraJSONProperties.put("po_number", SecurityUtils.encodeHTML(po.getCust_ref_id().getValue()));
    			extraJSONProperties.put("seller_name", SecurityUtils.encodeHTML(po.getSeller_name().getValue()));
    			extraJSONProperties.put("cur_code", SecurityUtils.encodeHTML(po.getCur_code().getValue()));
    			// The amount is formatted for its own currency and the user's language, not
    			// converted.
    			extraJSONProperties.put("amt", ConvertTools.normalizeXML(po.getAmt().getValue(), po.getCur_code().getValue(), language));
    			extraJSONProperties.put("iss_date", ConvertTools.normalizeXML(po.getIss_date().getValue()));

    			// Key order is reference id, transaction id, product code; the encoded result
    			// becomes the row's "box_ref" selection key.
    			List keys = new ArrayList();

    			keys.add(poRefId);
    			keys.add(poTnxId);
    			keys.add(poProductCode);

    			// URLListKeys.buildReference joins the three keys into one reference string, which
    			// is HTML-encoded like the other values.
    			extraJSONProperties.put("box_ref", SecurityUtils.encodeHTML(URLListKeys.buildReference(keys)));

    			// JSONUtils.toJSON turns the row map into one JSON object in the array.
    			arr.put(JSONUtils.toJSON(extraJSONProperties));
    			// The same array is put under "items" on every pass, so after the loop the key
    			// holds all rows.
    			jsonData.put("items", arr);
		    }
		}
		catch (Exception e)
		{

			// The message names the folder context; toECS adds the localized
			// "ERROR_MSG_GLOGAL_LIST" text.
			String error = "Open Account PO Folder error.";
			GTPException gtpException = new GTPException(data, error, e);
			gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		return jsonData;
    }


    /**
     * Construction Phase 2 in Send Purchase order from Scratch
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer initiatePOFromScratch(RunData data)
    {

        // Only "SCRATCH" and "UPLOAD" are accepted; any other value, null included, raises a
        // GTPException that is rendered as the retrieve error.
        String option = data.getParameters().getString("option");

        

        // The user supplies the company id and abbreviation for the template and large-parameter
        // lookups below.
        GTPUser user = (GTPUser) data.getUser();

        try
        {
            // Create an empty transaction object
            TransactionProductFile scratchFile = ProductFactory.newTransactionProductFile("PO");

            // defaultValues fills the new, empty PO from the request and user before the bank list
            // is built.
            scratchFile.defaultValues(data, "PO");

            scratchFile.initializeListOfMainBanks(data);
            // The new file starts with product status "03" whichever option is chosen.
            scratchFile.getProd_stat_code().setValue("03");

            // Use to know that there is at least one entity
            IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            // Holds the number of the user's entities for product "PO"; zero when there are none.
            field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("PO").size()));
            field1.setName("entities");
            // Stored as presentation field "entities" so the stylesheet can read it.
            scratchFile.getPresentationFields().addField("entities", field1);

            // Stylesheet parameters; "nextscreen" carries the current screen so the form can
            // return to it.
            HashMap<String, String> dic = new HashMap<String, String>();
            dic.put("nextscreen", data.getScreen());
            // Set by one of the two branches below; parseToECS receives either the upload or the
            // create stylesheet.
            String stylesheet = null;

            // Rejects the option before any stylesheet is chosen; this throw lands in the catch at
            // the end of the method.
            if (!"SCRATCH".equals(option) &&
                    !"UPLOAD".equals(option))
            {

				throw new GTPException(data,
						"Illegal Option parameter value: "+ option+ '.');
            }
            else
            {
            	// Upload branch: lists the company's executable upload templates and its saved PO
            	// templates for the upload form.
            	if("UPLOAD".equals(option))
            	{
	                // Company id scopes both template lists to the user's company.
	                int companyId = ((GTPUser)data.getUser()).getCompanyId();
	                // Each executable template adds its XML, in the user's language, to one string
	                // field.
	                UploadTemplate[] uploadTemplates = UploadTemplate.getExecutableInstances(companyId);

	                StringBuilder xml = new StringBuilder();
	                for(int i=0;i<uploadTemplates.length;i++)
	                {
	                    UploadTemplate uploadTemplate = uploadTemplates[i];
	                    xml.append(uploadTemplate.toXML(((GTPUser) data.getUser()).getLanguage()));
	                }
	                // The concatenated template XML is stored as the "upload_templates"
	                // presentation field.
	                XMLTextField ufield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
	                ufield.setValue(xml.toString());
	                ufield.setName("upload_templates");

	                scratchFile.getPresentationFields().addField("upload_templates", ufield);

	                //Trouver les templates
	                ElementContainer container = new ElementContainer();
	                // Each PO template id is wrapped as
	                // <po_tnx_record><template_id>id</template_id></po_tnx_record>; two ids give
	                // two such records one after the other.
	                String [] templates = TemplateBaseLineFile.getListOfTemplates(companyId,"PO");
	                for(int i=0;i<templates.length;i++)
	                {
	                    String string = templates[i];
	                    container.addElement(new XML("po_tnx_record").addElement(new XML("template_id").addElement(string)));
	                }
	                XMLTextField xfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
	                // The container is serialized to text so the records travel as an XML text
	                // field named "po_templates".
	                xfield.setValue(container.toString());
	                xfield.setName("po_templates");
	                scratchFile.getPresentationFields().addField("po_templates", xfield);

	                // Sub transaction type "04" is set only on the upload path.
	                scratchFile.getSub_tnx_type_code().setValue("04");

	                // The upload path renders with the PO upload stylesheet.
	                stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_UPLOAD_URL;
	            }
            	else
            	{
	            	// RETRIEVE LARGE PARAMETERS
					// Retrieve the parameters (yes/no for fields to display or to
					// hide
	            	LargeParameterKey key = new LargeParameterKey();
					// Key for the best-match lookup: parameter "P650", branch "00001", the user's
					// company id and abbreviation, and "PO".
					key.setParm_id("P650");
					key.setBrch_code("00001");
					// The company id and KEY_1 abbreviation scope the lookup to the user's
					// company; "PO" in KEY_2 picks the product.
					key.setCompany_id(user.getCompanyId());
					key.addKey("KEY_1", user.getCompany_abbv_name()); 
					key.addKey("KEY_2", "PO");
					// It is required to retrieve the best match
					LargeParameterData parameter = LargeParameterData
							.retrieveBestMatchLargeParameterData(key);				
					// Each data row is a map; its "DATA_1" value names one section of the form.
					Iterator ite = parameter.getData().iterator();
					while(ite.hasNext())
					{
						// Every section name found is put into the stylesheet dictionary with the
						// value "N".
						String sectionName = (String) ((HashMap) ite.next())
								.get("DATA_1");				
						//Apply no rights Logic Here 
						dic.put(sectionName, "N");
					}
					
	                // The scratch path renders with the PO creation stylesheet.
	                stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_CREATE_URL;
            	}
            }



            // Adds the payment term code fields before rendering, as every screen that calls it
            // does.
            addAllDatasetRelatedFields(data,scratchFile);
            // The file, stylesheet and dictionary are turned into an ECS container by
            // ProductTool.parseToECS.
            return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);

        }
        catch (GTPException gtpException)
        {
            // Any GTPException, including the illegal option one, becomes the localized
            // "ERROR_MSG_PRODUCTFILE_RETRIEVE" screen.
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }

    /**
     * Construction Phase 1 in Send Purchase order from Template
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer initiatePOFromTemplate(RunData data)
    {

    	// The language is read up front so the catch block can localize its message.
    	GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

        // Recover the path parameters
        
        String templateId = data.getParameters().getString("templateid");
        // Template id, product code and sub product code select the stored template, scoped to the
        // user's company.
        String productCode = data.getParameters().getString("productcode");
        String subProductCode = data.getParameters().getString("subproductcode");

        try
        {
            // Retrieve correspond template file
            TemplateFile templateFile = ProductFactory.newTemplateFile("PO");
            // Loads the template content into the template file; a missing template surfaces as a
            // GTPException.
            templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);

            // Transform the template file to an empty transaction file
            TransactionProductFile newFile = new PurchaseOrderFile((TemplatePurchaseOrderFile) templateFile);
            
            // The bank list is initialized on the converted transaction file, then defaultValues
            // is applied.
            newFile.initializeListOfMainBanks(data);
                
            // Defaults are applied after the template values are copied into the new transaction
            // file.
            newFile.defaultValues(data, "PO");

            // Use to know that there is at least one entity
            IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            // Number of the user's PO entities, exposed as presentation field "entities".
            field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("PO").size()));
            field1.setName("entities");
            newFile.getPresentationFields().addField("entities", field1);

            // Chosen below from whether the template carries attachments.
            String stylesheet = null;
            HashMap<String, String> dic = new HashMap<String, String>();


            // A template without attachments renders the create form with the P650 section flags;
            // one with attachments renders the upload form with no flags.
            if(newFile.getListOfAttachments().isEmpty())
			{
				// RETRIEVE LARGE PARAMETERS
				// Retrieve the parameters (yes/no for fields to display or to
				// hide
				    
				    LargeParameterKey key = new LargeParameterKey();
					// Same P650 key as the other screens: branch "00001", company id and
					// abbreviation, product "PO".
					key.setParm_id("P650");
					key.setBrch_code("00001");
					key.setCompany_id(user.getCompanyId());
					key.addKey("KEY_1", user.getCompany_abbv_name());
					key.addKey("KEY_2", "PO");
					// It is required to retrieve the best match
					LargeParameterData parameter = LargeParameterData
							.retrieveBestMatchLargeParameterData(key);
								
					// Each DATA_1 section name of the best-matching parameter becomes an "N" entry
					// in the dictionary.
					Iterator ite = parameter.getData().iterator();
					while(ite.hasNext())
					{
						String sectionName = (String) ((HashMap) ite.next())
								.get("DATA_1");				
						//Apply no rights Logic Here 
						dic.put(sectionName, "N");
						}

					
				// Create stylesheet for templates with no attachments.
				stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_CREATE_URL;
			}
			else
			{
				// Upload stylesheet when the template has attachments.
				stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_UPLOAD_URL;
			}

            // "option" tells the stylesheet the file came from a template; set on both paths.
            dic.put("option", "TEMPLATE");
            dic.put("nextscreen", data.getScreen());

            // Payment term code fields are added just before rendering.
            addAllDatasetRelatedFields(data,newFile);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);

        }
        catch (GTPException gtpException)
        {
					// Any GTPException becomes the localized retrieve error screen.
					return gtpException.toECS(language,
							"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }

    /**
     * Display the grouping rules of the purchase order folders.
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer maintainRule(RunData data)
    {
        // The user gives both the company lookup and the rule lookup their company.
        GTPUser user = (GTPUser) data.getUser();
        String language = ((GTPUser) data.getUser()).getLanguage();
		GTPCompany currentCompany = null;

		// Arguments for the localized "FEATURES_IDENTIFY_KO" message used when the company cannot
		// be found.
		Object args[] = {
                Localization.getGTPString(language, "FEATURES_ALERT"),
				Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")
            };

        try {
			// A failed company lookup returns an error screen before any rule is read.
			currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
		} catch (Exception e) {
			return new GTPException(data, "Modify Grouping Rules", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

        try {
        	// All grouping rules stored for the user's company, in the order the lookup returns
        	// them.
        	ArrayList rules = GroupingRule.retrieveGroupingRules(user.getCompanyId());

			StringBuilder xmlResult = new StringBuilder();
			// Root element of the XML fed to the grouping rule stylesheet; it opens with the
			// company's own XML.
			xmlResult.append("<" + "grouping_rule_records" + ">"); // Root
			xmlResult.append("<" + "static_company" + ">");
			xmlResult.append(currentCompany.toXML(language));
			xmlResult.append("</" + "static_company" + ">");

            com.oblatro.portal.entity.common.Entity entity;
			// Entities are retrieved by the company id converted to a string.
			List entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));

			// A null or empty entity list adds no <entities/> marker at all.
			if (entities != null && entities.size() != 0) {
				Iterator ite = entities.iterator();

				while (ite.hasNext()) {
					// An entity whose product list contains "PO" or "FO" adds one empty
					// <entities/> element; with three entities of which two handle PO, two markers
					// are written.
					entity = (Entity) ite.next();
                    // add an entities entry for each entity handling PO or FO products
					if(entity.getProducts().contains("PO") || entity.getProducts().contains("FO") )
					{
						// The element carries no data; only the number of such markers is encoded.
						xmlResult.append("<" + "entities" + "/>");
					}
				}
			}

        	// Each rule becomes one <grouping_rule> element with its fields in a fixed order.
        	Iterator iterator = rules.iterator();
        	while(iterator.hasNext())
        	{
        		GroupingRule rule = (GroupingRule)iterator.next();
	        	// Values are appended as returned by the rule's getters, between fixed tag names.
	        	xmlResult.append("<grouping_rule>");
	        	xmlResult.append("<rule_id>").append(rule.getRule_id()).append("</rule_id>");

	        	xmlResult.append("<entity>").append(rule.getEntity()).append("</entity>");

	        	xmlResult.append("<description>").append(rule.getDescription()).append("</description>");

	        	xmlResult.append("<product_code>").append(rule.getDestination_product_code()).append("</product_code>");

	        	xmlResult.append("<retention>").append(rule.getRetention_period()).append("</retention>");

	        	xmlResult.append("<min_cur_code>").append(rule.getMin_cur_code()).append("</min_cur_code>");

	        	// min_amt and rule_order are read from the rule's fields and formatted for the
	        	// user's language through toXML.
	        	xmlResult.append("<min_amt>").append(rule.min_amt.toXML(language)).append("</min_amt>");

	        	xmlResult.append("<rule_order>").append(rule.rule_order.toXML(language)).append("</rule_order>");

        		// The report flag closes the rule's child elements before </grouping_rule>.
        		xmlResult.append("<report>").append(rule.getReport()).append("</report>");

	        	xmlResult.append("</grouping_rule>");
        	}

        	// Closes the root; the XML is complete only after every rule has been appended.
        	xmlResult.append("</" + "grouping_rule_records" + ">"); // Root
			// Stays null until the transform succeeds; a failure returns before it is used.
			String content = null;

			// Transform to HTML
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_SY_GROUPING_RULE_URL;
            // Stylesheet parameters: the "P210" parameter id and the RunData itself.
            HashMap<String, Object> dic = new HashMap<String, Object>();

            dic.put("parm_id", "P210");
            dic.put("rundata", data);
            
            try
			{

				// The XSLT service transforms the built XML with the grouping rule stylesheet
				// resource.
				content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
					new StreamSource(
						new StringReader(xmlResult.toString())),
					PortalResources.getResource(stylesheet), dic);

			}
			catch (Exception e)
			{
				// The error message carries the whole XML, or "??" when nothing was built.
				String context = (xmlResult.length() == 0) ? "??" : xmlResult
						.toString();
				String error = "Change Grouping Rules: " + context;
				return new GTPException(data, error, e).toECS(language,
						"ERROR_MSG_GLOGAL_FORM");
			}

			// ClearElement inserts the transformed HTML as-is into the container.
			return new ElementContainer(new ClearElement(content));
        }

        catch (GTPException e) {
			// Errors from the rule or entity retrieval are rendered as
			// "ERROR_MSG_COMPANY_RETRIEVE".
			return new GTPException(data, "Change Grouping Rule", e).toECS(
					language, "ERROR_MSG_COMPANY_RETRIEVE");
        }
    }


    /**
     * Construction Phase 1 in Open/Edit/Amend Purchase order
     *
     * Construction Phase 1 in Create Message according to Purchase Order
     *
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer openExistingPO(RunData data)
    {

        // The user's time zone dates an amendment, and the user's language is used for XML and
        // errors.
        GTPUser user = (GTPUser) data.getUser();
        // The reference id is prepared for use in a database query before it reaches the master
        // lookup.
        String referenceId = ConvertTools.prepareStringForQuery(data.getParameters().getString("referenceid"));
        // tnxtype picks the branch below: "01" open, "03" amend, "13" message; mode and option
        // refine the "13" case.
        String tnxType = data.getParameters().getString("tnxtype");
        String mode = data.getParameters().getString("mode");
        String option = data.getParameters().getString("option");
        

        try
        {
            // Retrieve from Master
            MasterProductFile masterFile = ProductFactory.newMasterProductFile("PO");
            // The master file holds the current state of the PO identified by the reference.
            masterFile.retrieveFileFromExisting(referenceId);

            // A new transaction file is built from the master, so it starts from the current PO
            // values.
            PurchaseOrderFile newFile = (PurchaseOrderFile) ProductFactory.newTransactionProductFile(masterFile);

            // Generate a new transaction id in the new transaction object
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

            // With option "ACTION_REQUIRED", the pending message of the given transaction is
            // linked to the new transaction.
            if ("ACTION_REQUIRED".equals(option))
            {
            	// tnxid names the earlier transaction whose cross references hold the pending
            	// message.
            	String tnxId = data.getParameters().getString("tnxid");
                // Link the pending message cross reference to the new transaction
                TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
                // The father transaction is loaded under the same reference id as the master.
                father.retrieveFileFromTnx(referenceId, tnxId);
                Iterator ite = father.getCrossReferences().iterator();
                CrossReference crossReference;
                // Only the first type "01" cross reference that still has no child transaction is
                // taken; break stops the scan.
                while(ite.hasNext())
                {
                    crossReference = (CrossReference)ite.next();
                    //PENDING MESSAGE
                    if("01".equals(crossReference.getType_code().getValue())
                       && crossReference.getChild_tnx_id().isNull())
                    {
                        // The new transaction id becomes the child of that reference, and the
                        // reference is added to the new file.
                        crossReference.setChild_tnx_id(newFile.getTnx_id());
                        newFile.getCrossReferences().add(crossReference);
                        break;
                    }
                }
            }
            // Stylesheet parameters shared by every branch below.
            HashMap<String, String> dic = new HashMap<String, String>();
            // Stays null when tnxType matches none of "01", "03" or "13".
            String stylesheet = null;



            // Open branch: defaults, bank list, the master's main bank and the entity count are
            // set on the new file.
            if ("01".equals(tnxType)) // Construction Phase 2 in Open Purchase order from Scratch
            {
                newFile.defaultValues(data, "PO");
                newFile.initializeListOfMainBanks(data);
                // The main bank is copied from the master into a new Bank object.
                newFile.setMain_bank(new Bank(masterFile.getMain_bank()));

                // Use to know that there is at least one entity
                IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                // Number of the user's PO entities, as presentation field "entities".
                field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("PO").size()));
                field1.setName("entities");
                newFile.getPresentationFields().addField("entities", field1);
                // "option" and "nextscreen" are only set on this open branch.
                dic.put("option", "TEMPLATE");
                dic.put("nextscreen", data.getScreen());
                
            }
            else if ("03".equals(tnxType)) // Construction Phase 2 in Amend Purchase order
            {
                ((PurchaseOrder) newFile.getProduct()).getAmd_date().setValue(Utils.getUserDate(user.getTimeZone()));
                ((PurchaseOrder) newFile.getProduct()).getAmd_no().setValue(newFile.generateAmd_no());
                // Amend branch: amendment date from the user's time zone, a generated amendment
                // number and type code "03".
                newFile.getTnx_type_code().setValue("03");

                // The master's XML, with its header cut, is kept as "org_previous_file" so the
                // amend form can show the values before change.
                XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                field.setValue(Utils.cutXMLHeader(masterFile.toXML(((GTPUser) data.getUser()).getLanguage())));
                field.setName("org_previous_file");
                newFile.getPresentationFields().addField("org_previous_file", field);

            }
            else if ("13".equals(tnxType) && "DISCREPANT".equals(mode))
            {

            	// Discrepant message branch: tnxid names the transaction being answered.
            	String tnxId = data.getParameters().getString("tnxid");

                // Link the pending message cross reference to the new transaction
                TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
                // The pending-message link is made the same way as for "ACTION_REQUIRED": first
                // type "01" reference without a child.
                father.retrieveFileFromTnx(referenceId, tnxId);
                Iterator ite = father.getCrossReferences().iterator();
                while(ite.hasNext())
                {
                    CrossReference crossReference = (CrossReference)ite.next();
                    //PENDING MESSAGE
                    if("01".equals(crossReference.getType_code().getValue())
                       && crossReference.getChild_tnx_id().isNull())
                    {
                        // The new transaction id becomes the child of the matched reference.
                        crossReference.setChild_tnx_id(newFile.getTnx_id());
                        newFile.getCrossReferences().add(crossReference);
                        break;
                    }
                }

            	// Retrieve the original transaction to copy its transaction amount and currency
                BaseLine org_tnx_po = (BaseLine)ProductFactory.newTransactionProduct("PO");
                // The original transaction is loaded with the master's reference id and the given
                // tnxid; its transaction amount and currency are copied.
                org_tnx_po.retrieveFromTnx(masterFile.getRef_id().getValue(), tnxId);
                newFile.setTnx_amt(org_tnx_po.getTnx_amt());
                newFile.setTnx_cur_code(org_tnx_po.getTnx_cur_code());

                // Copy the payment terms created in session, without their amount

                BaseLineFile orgPurchaseOrderFile = (BaseLineFile)ProductFactory.newTransactionProductFile("PO");
                // The same transaction is loaded again as a full file to reach its payment terms.
                orgPurchaseOrderFile.retrieveFileFromTnx(masterFile.getRef_id().getValue(), tnxId);

                Iterator paymentsIterator = orgPurchaseOrderFile.getListOfPayments().iterator();
                while(paymentsIterator.hasNext())
                {
                    PaymentTerm paymentTerm = (PaymentTerm)paymentsIterator.next();
                    // Only payment terms flagged "Y" in created_in_session are copied, and their
                    // amounts are cleared first.
                    if("Y".equals(paymentTerm.getCreated_in_session().getValue()))
                    {
	                	// The amount is set to null so the copied term carries no amount.
	                	paymentTerm.getAmt().setValue(null);
	                    newFile.getListOfPayments().add(paymentTerm);
                    }
                }

                XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                // The original transaction's XML, header cut, is wrapped in <po_tnx_record> and
                // stored as "org_previous_file".
                field.setValue("<po_tnx_record>"+Utils.cutXMLHeader(org_tnx_po.toXML(((GTPUser) data.getUser()).getLanguage()))+"</po_tnx_record>");
                field.setName("org_previous_file");
                newFile.getPresentationFields().addField("org_previous_file", field);

            }
			// RETRIEVE LARGE PARAMETERS
			// Retrieve the parameters (yes/no for fields to display or to hide

            LargeParameterKey key = new LargeParameterKey();
			// Same P650 best-match lookup as the other screens, applied whatever tnxType is.
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "PO");
			// It is required to retrieve the best match
			LargeParameterData parameter = LargeParameterData
					.retrieveBestMatchLargeParameterData(key);
			// Each DATA_1 section name is flagged "N" in the dictionary.
			Iterator ite = parameter.getData().iterator();
			while (ite.hasNext()) {
				String sectionName = (String) ((HashMap) ite.next())
						.get("DATA_1");

				// Apply NO Rights Logic Here
				dic.put(sectionName, "N");
			}

            // Stylesheet choice: "01" create, "03" amend, "13" one of three message forms; any
            // other type leaves it null.
            if ("01".equals(tnxType))
            {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_CREATE_URL;
            }
            else if ("03".equals(tnxType))
            {
                // Amendments render with the amend stylesheet.
                stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_AMEND_URL;
            }
            else if ("13".equals(tnxType))
            {
                // Mode "DISCREPANT" wins; otherwise option "CLOSE" picks the close message form,
                // else the plain message form.
                if ("13".equals(tnxType) && "DISCREPANT".equals(mode))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_MESSAGE_DISCREPANT_URL;
                }
                else if ("CLOSE".equals(option))
                {
                    // Close message form for option "CLOSE".
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_MESSAGE_CLOSE_URL;
                }
                else
                {
                    // Plain message form when neither DISCREPANT nor CLOSE applies.
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_MESSAGE_URL;
                }
            }

            // Payment term code fields are added just before rendering.
            addAllDatasetRelatedFields(data,newFile);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        }
        catch (GTPException gtpException)
        {
            // Any GTPException in loading or linking becomes the retrieve error screen.
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }

    /**
     * Construction Phase 1 in register purchase order form parameters
     *
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer openFormParameters(RunData data)
    {
        // The company of the user is needed for the XML root below.
        GTPUser user = (GTPUser) data.getUser();
        String language = ((GTPUser) data.getUser()).getLanguage();
        // Declared outside the try so both catch blocks can put the partial XML into the error
        // message.
        StringBuilder xmlResult = new StringBuilder();
        GTPCompany currentCompany = null;

        try {
			// A failed company lookup ends here with "FEATURES_IDENTIFY_KO" and no arguments.
			currentCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
        }
        catch (Exception e) {
    		// The localized message is given an empty argument array.
    		Object args[] = {};
            return new GTPException(data, "Change Purchase order form parameters", e)
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        try
        {


			// RETRIEVE LARGE PARAMETERS
			// Retrieve the parameters (yes/no for fields to display or to hide
			LargeParameterKey key = new LargeParameterKey();
			// Same P650 key as the PO screens; the result lists the sections configured for the
			// company.
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "PO");
			// It is required to retrieve the best match
			LargeParameterData parameter = LargeParameterData
					.retrieveBestMatchLargeParameterData(key);
            // XML shape: <section_records><static_company>…</static_company>, one element per
            // section, then <token>, then the closing tag.
            xmlResult.append("<section_records>");
            xmlResult.append("<static_company>");
            xmlResult.append(currentCompany.toXML(language));
            xmlResult.append("</static_company>");

			// Walks the DATA_1 values of the best-matching parameter.
			Iterator ite = parameter.getData().iterator();
			while (ite.hasNext()) {
				String sectionName = (String) ((HashMap) ite.next())
						.get("DATA_1");
                // Null or empty names are skipped; a DATA_1 of "narrative" becomes
                // <narrative>Y</narrative>.
                if (sectionName != null && sectionName.length() > 0)
				{
                    // The section name itself is used as the element name, so it must be a valid
                    // XML name.
                    xmlResult.append("<").append(sectionName).append(">").append("Y").append("</").append(sectionName).append(">");
				}
			}
            // A security token generated from the request is embedded for the save form.
            xmlResult.append("<token>").append(SecurityUtils.generateSecurityToken( data )).append("</token>");
            // Closes the root; only complete XML is passed to the transform.
            xmlResult.append("</section_records>");

			// Apply a stylesheet

			String stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_FORM_PARAMETERS_URL;
			// The only stylesheet parameter is the RunData.
			HashMap dic = new HashMap();
			dic.put("rundata", data);

            // The form parameters stylesheet turns the XML into HTML that is inserted unchanged.
            return new ElementContainer(new ClearElement(((XSLTService)TurbineServices
                    .getInstance().getService("XSLTService"))
				.transform(
					new StreamSource(new StringReader(xmlResult.toString())),
					PortalResources.getResource(stylesheet), dic)));
		} catch (GTPException e) {
			// Both handlers build the same message: the partial XML, or "??" when nothing was
			// built.
			String context = (xmlResult.length() == 0) ? "??" : xmlResult
					.toString();
			// The error text carries the partial XML so the failing step can be traced.
			String error = "Change Purchase order form parameters : " + context;
			return new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
		} catch (Exception e) {
			// Any other exception, from the transform or elsewhere, is reported the same way.
			String context = (xmlResult.length() == 0) ? "??" : xmlResult
					.toString();
			// Same message text as the GTPException handler.
			String error = "Change Purchase order form parameters : " + context;
			return new GTPException(data, error, e).toECS(language,
					"ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Construction Phase 1 in Edit/Resend Purchase order
     *
     * Construction Phase 1 in Create Message according to Purchase order
     *
     * Construction Phase 1 in Edit/Resend/Re-open Purchase order
     *
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer openPendingPO(RunData data)
    {
        // The user supplies the entity count, language and company for the large parameter key.
        GTPUser user = (GTPUser) data.getUser();


        // mode ("DRAFT" or "UNSIGNED") picks between edit and view stylesheets further down.
        String mode = data.getParameters().getString("mode");
        // The reference id is prepared for query use; tnxId is used as given.
        String referenceId = ConvertTools.prepareStringForQuery(data.getParameters().getString("referenceid"));
        String tnxId = data.getParameters().getString("tnxid");
        // tnxtype picks the branch: "01" new, "03" amendment, "13" message.
        String tnxType = data.getParameters().getString("tnxtype");
        // Option "EXISTING" replaces the pending transaction with a new one built from the master.
        String option = data.getParameters().getString("option");

        try
        {
            // Retrieve from TnxFile
            TransactionProductFile pendingFile = ProductFactory.newTransactionProductFile("PO");

            // In that case tnxid is not read at all; pendingFile is reassigned to the file built
            // from the master.
            if ("EXISTING".equals(option))
            {
            	// - OPEN EXISTING PO HAS BEEN SELECTED BY USER -
            	// Open the existing PO (dated last transaction) as a new transaction
                MasterProductFile masterFile = ProductFactory.newMasterProductFile("PO");
                masterFile.retrieveFileFromExisting(referenceId);
                pendingFile = ProductFactory.newTransactionProductFile(masterFile);
                // The file built from the master gets type "01" and sub type "18".
                pendingFile.getTnx_type_code().setValue("01");
                pendingFile.getSub_tnx_type_code().setValue("18");
            }
            else
            {
            	// Open the pending PO transaction
                pendingFile.retrieveFileFromTnx(referenceId, tnxId);
            }

            // Only a new draft gets the bank list and the entity count.
            if (( "01".equals(tnxType) ) && "DRAFT".equals(mode))
            {
                pendingFile.initializeListOfMainBanks(data);

                // Use to know that there is at least one entity
                IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                // Number of the user's PO entities, as presentation field "entities".
                field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("PO").size()));
                field1.setName("entities");
                pendingFile.getPresentationFields().addField("entities", field1);
            }
            // PHASE 1 OF AMENDMENT : RETRIEVE initial PO
            else if ("03".equals(tnxType))
            {

            	// Manage org_previous_file

                TransactionProductFile previous = ProductFactory.newTransactionProductFile("PO");
                // Amendment: the last accepted transaction before this one is loaded as the base
                // for comparison.
                String previousTnxId = pendingFile.previousAcceptedTnx();

                // The previous transaction shares the reference id with the pending one.
                previous.retrieveFileFromTnx(referenceId,previousTnxId);

                // Its XML, header cut, is stored as "org_previous_file" for the amend forms.
                XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                field.setValue(Utils.cutXMLHeader(previous.toXML(((GTPUser) data.getUser()).getLanguage())));
                field.setName("org_previous_file");
                pendingFile.getPresentationFields().addField("org_previous_file", field);

                //
                // Increase or decrease information (amt & cur_code)
                //
                if("01".equals(pendingFile.getSub_tnx_type_code().getValue()))
                {
                    // Sub type "01": inc_amt = pending − previous; 1500 − 1000 gives 500. A zero
                    // difference adds no field.
                    AmountField incAmount = new AmountField("total_cur_code");
                    incAmount.setValue(pendingFile.getAmt().getValue().subtract(previous.getAmt().getValue()));
                    // Compared with compareTo, so 500.00 and 500 count as equal and only a real
                    // change adds the field.
                    if(incAmount.getValue().compareTo(new BigDecimal(0)) != 0)
                    	pendingFile.getPresentationFields().addField("inc_amt", incAmount);
                }
                else if("02".equals(pendingFile.getSub_tnx_type_code().getValue()))
                {
                    // Sub type "02": dec_amt = previous − pending; 1000 − 800 gives 200, again
                    // only when non-zero.
                    AmountField decAmount = new AmountField("total_cur_code");
                    decAmount.setValue(previous.getAmt().getValue().subtract(pendingFile.getAmt().getValue()));

                    // A zero difference leaves no "dec_amt" field for the stylesheet.
                    if(decAmount.getValue().compareTo(new BigDecimal(0)) != 0)
                    	pendingFile.getPresentationFields().addField("dec_amt", decAmount);
                }
            }
            // PHASE 1 OF RETURN MESSAGE ADD COMMENT
            else if ("13".equals(tnxType) && "UNSIGNED".equals(mode))
            {

            	// Manage org_previous_file

                TransactionProductFile previous = ProductFactory.newTransactionProductFile("PO");
                // Unsigned message: the previous accepted transaction is loaded the same way as
                // for amendments.
                String previousTnxId =  pendingFile.previousAcceptedTnx();

                previous.retrieveFileFromTnx(referenceId,previousTnxId);

                // Stored as "org_previous_file" so the message view can show the earlier values.
                XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                field.setValue(Utils.cutXMLHeader(previous.toXML(((GTPUser) data.getUser()).getLanguage())));
                field.setName("org_previous_file");
                pendingFile.getPresentationFields().addField("org_previous_file", field);
            }
            String stylesheet = null;
            // Stylesheet parameters; filled with nextscreen, section flags, display mode and
            // crypto values.
            HashMap<String, String> dic = new HashMap<String, String>();

            // The current screen name is sent as "nextscreen".
            dic.put("nextscreen", data .getScreen());
        	

    		// RETRIEVE LARGE PARAMETERS
			// Retrieve the parameters (yes/no for fields to display or to hide
			LargeParameterKey key = new LargeParameterKey();
			// Same P650 best-match lookup as the other screens.
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "PO");
			// It is required to retrieve the best match
			LargeParameterData parameter = LargeParameterData
					.retrieveBestMatchLargeParameterData(key);
			// Every DATA_1 section name is flagged "N".
			Iterator ite = parameter.getData().iterator();
            while (ite.hasNext())
			{
				String sectionName = (String) ((HashMap) ite.next())
						.get("DATA_1");
                dic.put(sectionName, "N");
			}				
            // DRAFT opens an editable form; each transaction type maps to its edit stylesheet.
            if ("DRAFT".equals(mode))
            {
            	   
                // "displaymode" and "mode" are passed to the stylesheet alongside the section
                // flags.
                dic.put("displaymode", "edit");

                dic.put("mode", "DRAFT");
                // "01" create form, "03" amend form, "13" message form.
                if ("01".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_CREATE_URL;

                }
                else if ("03".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_AMEND_URL;
                }
                else if ("13".equals(tnxType))
                {

                    // Sub types "72" and "73" render the discrepant message form; any other sub
                    // type, the plain message form.
                    if ("72".equals(pendingFile.getSub_tnx_type_code().getValue())
                            || "73".equals(pendingFile.getSub_tnx_type_code().getValue()))
                    {
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_MESSAGE_DISCREPANT_URL;
                    }
                    else
                    {
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_MESSAGE_URL;
                    }
                }

            }
            else if ("UNSIGNED".equals(mode))
            {

                // View mode for files awaiting signature.
                dic.put("displaymode", "view");


				dic.put("mode", "UNSIGNED");
                // Customer reference presentation fields are only prepared for this view mode.
                pendingFile.prepareCustomerReferencesPresentationFields(data);
                // Same type-to-stylesheet mapping as DRAFT, using the _REP variants.
                if ("01".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_CREATE_REP_URL;
                }
                else if ("03".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_AMEND_REP_URL;
                }
                else if ("13".equals(tnxType))
                {
                    // Sub types "72" and "73" again select the discrepant variant.
                    if ("72".equals(pendingFile.getSub_tnx_type_code().getValue())
                            || "73".equals(pendingFile.getSub_tnx_type_code().getValue()))
                    {
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_MESSAGE_DISCREPANT_REP_URL;
                    }
                    else
                    {
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_MESSAGE_REP_URL;
                    }
                }
            }
            // Crypto parameters for the transaction are put into the same dictionary as the
            // stylesheet parameters.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            // The buyer reference is encrypted into the request; savePO and submitPO decrypt it
            // when the form comes back.
            pendingFile.buildEncryptedApplicantReferenceIntoRequest();
            // Payment term code fields are added just before rendering.
            addAllDatasetRelatedFields(data,pendingFile);
            // A mode other than DRAFT or UNSIGNED leaves the stylesheet null at this call.
            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
        }
        catch (GTPException gtpException)
        {
            // Any GTPException in loading becomes the retrieve error screen.
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }

    /**
     * Construction Phase 1 in Purchase order folder
     *
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer openPendingPOFolder(RunData data)
    {
        // The language localizes labels, messages and grid headers.
        GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

        ElementContainer container = new ElementContainer();

        // These identify the folder transaction being edited; they also end up in the grid data
        // URL and ListDef parameters.
        String folderRefId = data.getParameters().getString("referenceid");
        String folderTnxId = data.getParameters().getString("tnxid");

        // "operation" (for example "SUBMIT") is passed to every save and chooses the success
        // message.
        String operation = data.getParameters().getString("operation");

        // Collects every PO file saved in this request; stored as "__interface_data_source" when
        // not empty.
        List allPOFiles = new ArrayList();

        try
        {

        	String bank_abbv_name  ;
        	// Abbreviation of the company that owns the user's company; it is passed to
        	// CurrencyData.convertAmount.
        	bank_abbv_name = GTPSecurity.getCompany(GTPSecurity
					.getCompany(((GTPUser) data.getUser())
							.getCompanyId()).getOwner_id().intValue())
					.getAbbv_name();

            // Product code "FO" creates the folder file.
            OpenAccountFolderFile folder = (OpenAccountFolderFile) ProductFactory.newTransactionProductFile("FO");

            // Retrieve the folder from its TnxId
            folder.retrieveFileFromTnx(folderRefId, folderTnxId);

            // A "list_keys" parameter, even an empty one, rebuilds the folder's PO set; without it
            // the folder is only displayed.
            if(data.getParameters().getString("list_keys") != null)
            {

                // Index the current cross references by PO reference
                HashMap previousOrdersRef = new HashMap();
                // Current cross references indexed by child PO reference id; if two share an id,
                // the later one is kept.
                Iterator ite = folder.getCrossReferences().iterator();

                // The map is what remains to be removed once the requested list has been
                // processed.
                while(ite.hasNext())
                {
                    CrossReference crossRef = (CrossReference)ite.next();
                    previousOrdersRef.put(crossRef.getChild_ref_id().getValue(), crossRef);
                }

                // Re-initialize the folder crossreferences and total amount.
                folder.getAmt().setValue(new BigDecimal(0));
                // Cross references and amount are reset here and rebuilt from the requested list
                // below.
                folder.getCrossReferences().clear();

                // addLines lists the requested POs and delLines the removed ones, for the result
                // message.
                UL addLines = new UL();
                UL delLines = new UL();
                // countAdd counts every requested PO, kept or new; countDel counts the removed
                // ones.
                int countAdd = 0;
                int countDel = 0;

			// Reassigned per PO; left null for kept POs when the operation is not SUBMIT.
			PurchaseOrderFile poEvent = new PurchaseOrderFile();
			// An empty list skips the loop, so every previous PO is treated as removed.
			if (data.getParameters().getString("list_keys") != null
					&& data.getParameters().getString("list_keys").length() != 0) {
				// Each row of the list keys holds a PO reference in column 0.
				URLListKeys poReferences = new URLListKeys(data.getParameters()
						.getString("list_keys"));
				// Two running totals: one in the POs' common currency, one converted into the
				// company's base currency.
				BigDecimal totalCompanyCurCode = new BigDecimal(0);
				BigDecimal totalCurrentCurCode = new BigDecimal(0);
				GTPCompany company = GTPSecurity.getCompany(user
						.getCompany_abbv_name());
				// The company's base currency is the fallback folder currency when POs differ in
				// currency.
				String companyCurCode = company.getBase_cur_code();
				String currentCurCode = null;
				// Starts true and can only turn false once a currency differs.
				boolean hasSameCurcode = true;

				// Rows whose reference is null, empty or a URLListKeys null marker are skipped and
				// not counted.
				for (int i = 0; i < poReferences.size(); i++) {
					String poRefId = poReferences.get(i, 0);

					if (poRefId != null && poRefId.length() != 0
							&& !URLListKeys.isNull(poRefId)) {
						countAdd++;
						MasterProductFile masterPO = ProductFactory
								.newMasterProductFile("PO");
						// The master gives the PO's current amount and currency.
						masterPO.retrieveFileFromExisting(poRefId);

						// True while each PO has the same currency as the one before; for USD,
						// USD, EUR it reads true, true, false and stays false.
						hasSameCurcode = hasSameCurcode && (currentCurCode == null
								|| (currentCurCode.equals(masterPO
										.getCur_code().getValue())));
						currentCurCode = masterPO.getCur_code().getValue();

						// A PO not yet in the folder gets a new transaction: status "70", a new
						// id, the folder as group, saved as a draft of type "15".
						if (!previousOrdersRef.containsKey(poRefId)) {
							poEvent = new PurchaseOrderFile(
									(MasterPurchaseOrderFile) masterPO);
							poEvent.getProd_stat_code().setValue(
									"70");
							poEvent.getTnx_id().setValue(
									TransactionIdGenerator.generate());
							poEvent.setGroup_id(folder.getRef_id());

							// Saved with an authorisation of true, under the requested operation
							// and mode "DRAFT".
							poEvent.saveFile(new GTPAuthorisation(true),
									"PO", operation, "DRAFT",
									"15", user);

							// The new reference links the folder transaction (parent) to the new
							// PO transaction (child).
							CrossReference crossRef = new CrossReference();

							crossRef.setBrch_code(poEvent.getBrch_code());
							crossRef.setChild_ref_id(poEvent.getRef_id());
							crossRef.setChild_tnx_id(poEvent.getTnx_id());
							crossRef.setChild_product_code(poEvent
									.getProduct_code());
							crossRef.setProduct_code(folder.getProduct_code());
							crossRef.setRef_id(folder.getRef_id());
							crossRef.setTnx_id(folder.getTnx_id());

							// Linked into the rebuilt folder right after its PO is saved.
							folder.getCrossReferences().add(crossRef);

						}
						else {
							// A PO already in the folder keeps its existing cross reference.
							CrossReference crossRef = (CrossReference) previousOrdersRef
									.get(poRefId);

							// On SUBMIT the linked PO transaction is reloaded and saved again with
							// status "70"; otherwise nothing is saved for it.
							if ("SUBMIT".equals(operation)) {
								poEvent = new PurchaseOrderFile(
										(MasterPurchaseOrderFile) masterPO);
								poEvent.retrieveFileFromTnx(crossRef
										.getChild_ref_id().getStringValue(),
										crossRef.getChild_tnx_id()
												.getStringValue());
								poEvent.getProd_stat_code().setValue(
										"70");
								poEvent.saveFile(new GTPAuthorisation(true),
										"PO", operation, "DRAFT",
										"15", user);

							}
							else {
								poEvent = null;
							}
							// Removing the PO from the map keeps it off the deletion list
							// processed after the loop.
							folder.getCrossReferences().add(crossRef);
							previousOrdersRef.remove(poRefId);

						}

						// Only POs saved in this request are collected.
						if (poEvent != null) {
							allPOFiles.add(poEvent);
						}
						// The same-currency total only grows while every PO so far shares one
						// currency; the converted total grows for each PO.
						if (hasSameCurcode) {
							totalCurrentCurCode = totalCurrentCurCode
									.add(masterPO.getAmt().getValue());
						}
						// Each amount is converted from its own currency into the base currency
						// using the owning company's abbreviation.
						totalCompanyCurCode = totalCompanyCurCode.add(
								CurrencyData.convertAmount(masterPO.getAmt()
										.getValue(), masterPO.getCur_code()
										.getValue(), companyCurCode,
										bank_abbv_name));
						// One currency: that currency and its plain sum. Mixed: base currency and
						// converted sum. POs of USD 100 and USD 50 give USD 150.
						String curCode = hasSameCurcode && currentCurCode != null ? currentCurCode
								: companyCurCode;
						BigDecimal amt = hasSameCurcode
								&& currentCurCode != null ? totalCurrentCurCode
								: totalCompanyCurCode;

						// Currency and amount are rewritten on each pass, so after the loop they
						// reflect all processed POs.
						folder.getCur_code().setValue(curCode);
						folder.getTnx_cur_code().setValue(curCode);
						folder.getAmt().setValue(amt);

						// Each requested PO reference is listed in the message, kept or new.
						addLines.addElement(new LI().addElement(masterPO
								.getRef_id().getValue()));

					}
				}
			}

                // What is still into the previous references has to be removed
                Iterator prevOrdersIterator = previousOrdersRef.entrySet().iterator();

                // Entries still in the map are POs dropped from the folder; their linked PO
                // transactions are deleted.
                while(prevOrdersIterator.hasNext())
                {
                    Map.Entry entry = (Map.Entry)prevOrdersIterator.next();

                    countDel++;
                    String poRefId = (String)entry.getKey();

				MasterProductFile masterPO = ProductFactory
						.newMasterProductFile("PO");
				// The master is loaded only to print the removed PO's reference.
				masterPO.retrieveFileFromExisting(poRefId);

                CrossReference crossRef = (CrossReference)entry.getValue();
                poEvent = (PurchaseOrderFile)ProductFactory.newTransactionProductFile("PO");
                // The transaction linked by the cross reference, not the master, is the one
                // deleted.
                poEvent.retrieveFileFromTnx(crossRef.getChild_ref_id().getValue(),crossRef.getChild_tnx_id().getValue());
                poEvent.deleteFile(data);

                delLines.addElement(new LI().addElement(masterPO.getRef_id().getValue()));

                }

                // Transaction and liability amounts mirror the rebuilt folder amount.
                folder.setTnx_amt(folder.getAmt());
                folder.setCur_code(folder.getCur_code());
                folder.setLiab_amt(folder.getAmt());

                // Messages appear only when something was listed or removed; the args are folder
                // reference, count listed and count removed.
                if(countAdd>0 || countDel>0)
                {
                    Object[] args = { folderRefId, new Integer(countAdd), new Integer(countDel),};
                    // With at least one listed PO the folder is saved as a draft of type "01" and
                    // the listed POs are shown.
                    if(countAdd > 0)
                    {
                    	if ("SUBMIT".equals(operation)) {
	                    	container.addElement(new P().addElement(new B().addElement(MessageFormat.format( Localization.getGTPString(language, "message.ok.SubmitPOFolders"), args))));
                    	}
                    	else
                    	{
	                    	container.addElement(new P().addElement(new B().addElement(MessageFormat.format( Localization.getGTPString(language, "message.ok.SavePOFolders"), args))));
	                    }
	                	// The folder is saved after its cross references and totals are final.
	                	folder.saveFile(new GTPAuthorisation(true) , "FO", operation , "DRAFT", "01", user);
	                	container.addElement(new P().addElement(new B().addElement(MessageFormat.format( Localization.getGTPString(language, "message.ok.AddedPO"), args))));
                        container.addElement(addLines);
                        container.addElement(new BR());
                    }
                    if(countDel>0)
                    {
                        // No listed POs but some removed means the folder is now empty: it is
                        // deleted and the draft folder list is returned instead.
                        if(countAdd == 0)
                        {
                        	folder.deleteFile(data);
                        	container.addElement(new P().addElement(new B().addElement(MessageFormat.format( Localization.getGTPString(language, "message.ok.DeletePOFolder"), args))));
							String defFileName = "draftPOFolder";

							// The draft folder list definition replaces the folder view in the
							// response.
							ListDef listDef = new ListDef(
									new ClassPathInputSource(
											LISTDEF_FOLDER + defFileName
													+ ".xml"));
							container.addElement((ElementContainer) listDef.execute(data));
                            return container;
						}
                        // Otherwise the removed POs are listed after any added ones.
                        container.addElement(new P().addElement(new B().addElement(MessageFormat.format( Localization.getGTPString(language, "message.ok.RemovedPO"), args))));
                        container.addElement(delLines);
                        container.addElement(new BR());
                    }
                }
            }

            // Put the list of all involved POs file into the presentation data
            if(allPOFiles.size() != 0)
            {
                // Stored for later use by the interface layer under this key.
                data.getTemplateInfo().setTemp("__interface_data_source", allPOFiles);
            }
            // The folder's entity is shown only when non-empty and is passed to the ListDef.
            String entity = folder.getEntity().getValue();

            Div referenceId = new Div();
            referenceId.setClass("field");
	        Div referenceIdLabel = new Div();
            referenceIdLabel.setClass("label");
	        referenceIdLabel.addElement(Localization.getGTPString(language, "REFERENCEID")+": ");
            referenceId.addElement(referenceIdLabel);
            // The reference comes from the request, so it is HTML-encoded before display.
            referenceId.addElement(SecurityUtils.encodeHTML(folderRefId));

            container.addElement(referenceId);
            if (entity != null && !entity.equals(""))
			{
                Div entityDiv = new Div();
                entityDiv.setClass("field");
                Div entityDivLabel = new Div();
                entityDivLabel.setClass("label");
                entityDivLabel.addElement(Localization.getGTPString(language, "ENTITY")+": ");
                entityDiv.addElement(entityDivLabel);

				// The entity is HTML-encoded like the reference.
				entityDiv.addElement(SecurityUtils.encodeHTML(entity));
				container.addElement(entityDiv);
			}

			// Empty target for the unsigned tooltip.
			container.addElement("<div id='tooltipTarget0' class='unsignedTooltip'></div>");

            // Data store feeding the grid with the POs of the folder
            DataStore store = new QueryReadStore(
                "poStore",
                GET_PO_DATA_URL+"?folderTnxId=" + encodeURLParameter(folderTnxId) + "&folderRefId=" + encodeURLParameter(folderRefId)
            );

            // Six columns keyed by the names getPOFolderJSON writes into each row; widths
            // 15+15+20+10+15+15 come to 90%.
            DataGridHeader[] headers = new DataGridHeader[6];
            // Reference ID Column
            DataGridHeader actionHeader = new DataGridHeader("REFERENCEID", "15%", Localization.getGTPString(language, "REFERENCEID"), "oblatro.grid.formatHTML");

            // The reference column uses the "oblatro.grid.formatHTML" formatter and is centred.
            actionHeader.addAttribute("classes", "align-center");
            headers[0] = actionHeader;

            // PO Number Column
            DataGridHeader dateHeader = new DataGridHeader("po_number", "15%", Localization.getGTPString(language, "PO_NUMBER"));

            // The PO number column is centred.
            dateHeader.addAttribute("classes", "align-center");
            headers[1] = dateHeader;

            // Seller Name Column
            headers[2] = new DataGridHeader("seller_name", "20%", Localization.getGTPString(language, "SELLER_NAME"), "oblatro.grid.formatSimpleHTML");

            // The currency column, 10% wide, goes in the fourth position.
            DataGridHeader companyHeader = new DataGridHeader("cur_code", "10%", Localization.getGTPString(language, "CURCODE"));

            // Currency Code Column
            headers[3] = companyHeader;

            // Amount Column
            headers[4] = new DataGridHeader("amt", "15%", Localization.getGTPString(language, "AMOUNT"));

            // Issue Date Column
            headers[5] = new DataGridHeader("iss_date", "15%", Localization.getGTPString(language, "ISS_DATE"));

            // Grid attributes
            Map customAttributes = new HashMap();
            // Caption and messages are localized through Localization.getString rather than
            // getGTPString.
            customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_TRANSACTIONS_LIST"));
            customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_TRANSACTION_DATA"));
            customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_TRANSACTION_DATA"));
            // Class "noReload" stops the grid reloading on resize.
            customAttributes.put("class", "noReload"); // do not trigger reload on resize

            // Rows can be multi-selected, with a 20px row selector.
            customAttributes.put("selectionMode", "multiple");
            customAttributes.put("selectable", "true");

            customAttributes.put("rowSelector", "20px");
            // Row data is already HTML-encoded by getPOFolderJSON, so the grid inserts it
            // unescaped.
            customAttributes.put("escapeHTMLInData", "false");
            // The grid is created with id "nonSignedFolders" over the poStore data store.
            DataGrid grid = new DataGrid("nonSignedFolders", store, headers, customAttributes);


            container.addElement(grid);
            container.addElement(new BR());
            container.addElement(new BR());
            // Perform ListDef to insert the buttons on the page
			String defFileName = "updateDraftPOFolder";

			// The ListDef renders the folder buttons; entity, reference, transaction id and
			// currency are added to the parameters before execute reads them.
			ListDef listDef = new ListDef(
					new ClassPathInputSource(LISTDEF_FOLDER
							+ defFileName + ".xml"));
            // These parameters are added to the request so the ListDef can read them.
            data.getParameters().add("entity",entity);
            data.getParameters().add("referenceid",folderRefId);
			data.getParameters().add("tnxid", folderTnxId);

            // The folder currency passed here is the one rebuilt above when list_keys was sent.
            data.getParameters().add("cur_code", folder.getCur_code().getValue());
            container.addElement((ElementContainer) listDef.execute(data));

            // The inline script loads the folder release binding once Dojo is ready; the
            // "language" attribute is removed from the tag.
            Script binding = new Script();
            binding.removeAttribute("language");
            binding.addElement("dojo.ready(function(){dojo.require('oblatro.binding.trade.release_po_folder');})");
            container.addElement(binding);
            return container;
        }
        catch(GTPBusinessValidationException e)
        {
            // Business validation failures show their own message key and arguments.
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
        }
        catch (Exception e)
        {
            // Any other failure becomes the generic list error screen.
            GTPException gtpException = new GTPException(data, "Initiate PO Folder", e);

            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Construction Phase 1 in Re-open rejected purchase order
     *
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer openRejectedPO(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        // Reference and transaction id identify the rejected transaction to copy.
        String referenceId = data.getParameters().getString("referenceid");
        String tnxId = data.getParameters().getString("tnxid");

        try
        {
            // from tnxfile
            TransactionProductFile rejectedFile = ProductFactory.newTransactionProductFile("PO");
            // The rejected transaction is loaded in full and given a bank list before its values
            // are copied.
            rejectedFile.retrieveFileFromTnx(referenceId, tnxId);
            rejectedFile.initializeListOfMainBanks(data);
            // Transform to a new file
            TransactionProductFile newFile = ProductFactory.newTransactionProductFile("PO");
            ((PurchaseOrderFile)newFile).completeWith((PurchaseOrderFile)rejectedFile);

            // completeWith copies the rejected file's values into a fresh PO file, so the
            // re-opened PO is a new transaction.
            newFile.defaultValues(data, "PO");
            
            // Application date is reset to today in the user's time zone, then the bank list is
            // built again for the new file.
            newFile.getAppl_date().setValue(Utils.getUserDate(((GTPUser) data.getUser()).getTimeZone()));
            newFile.initializeListOfMainBanks(data);

            // Use to know that there is at least one entity
            IntegerField field2 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            // Number of the user's PO entities, as presentation field "entities".
            field2.setValue(new Integer(((GTPUser) data.getUser()).getEntities("PO").size()));
            field2.setName("entities");
            newFile.getPresentationFields().addField("entities", field2);

            HashMap<String, String> dic = new HashMap<String, String>();			
            
			// RETRIEVE LARGE PARAMETERS
			// Retrieve the parameters (yes/no for fields to display or to hide
			LargeParameterKey key = new LargeParameterKey();
			// Same P650 best-match lookup as the other screens.
			key.setParm_id("P650");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			key.addKey("KEY_1", user.getCompany_abbv_name());
			key.addKey("KEY_2", "PO");
			// It is required to retrieve the best match
			LargeParameterData parameter = LargeParameterData
					.retrieveBestMatchLargeParameterData(key);
			// Each DATA_1 section name is flagged "N".
			Iterator ite = parameter.getData().iterator();					
			while (ite.hasNext())
			{
				String sectionName = (String) ((HashMap) ite.next())
						.get("DATA_1");
				dic.put(sectionName, "N");
			}				
			// Re-opened POs render with the create stylesheet.
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_PO_CREATE_URL;
			
            // The file is rendered without the payment term code fields that other screens add.
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        }
        catch (GTPException gtpException)
        {
            // Any GTPException becomes the retrieve error screen.
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Return a purchase order
     *
     * @param data request data
     * @return ConcreteElement html return
     */
    public ConcreteElement returnPO(RunData data)
    {
        // The level check avoids building debug output when debug is off.
        if ( LOG.isDebugEnabled( ) )
        {
            LOG.debug("In ReturnPO");
        }
        
        // The user's language localizes every error and message of this method.
        GTPUser user = (GTPUser) data.getUser();
		
		// Retrieve the tnxtype.
		String tnxTypeCode = data.getParameters().getString("tnxtype");

        // The data are encrypted
        String xmlString ;
        try
        {
            // The posted form arrives encrypted; decryption failures of either type return the
            // retrieve error screen.
            xmlString = Crypto.decrypt(data);
        }
	    catch (DataBackendException de)
	    {
	        return new GTPException(de) .toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE"); 
	    }
	    catch (TurbineSecurityException te)
	    {
	        return new GTPException(te) .toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE"); 
	    }
        // mode is used both for building the file and for the save.
        String mode = data.getParameters().getString("mode");
        // Null until parsing succeeds; the final catch passes whatever value it has.
        PurchaseOrderFile theFile = null;

        try
        {
            // from forms
            theFile = (PurchaseOrderFile)ProductFactory.newTransactionProductFile("PO", xmlString, user.getLanguage(),mode);
            // Return comments are taken from the posted XML and set only when present.
            Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
            if(returnComments != null)
            {
            	theFile.setReturn_comments(returnComments);
            }

            // Company id and name are forced to the user's own values before the security checks.
            theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // The stylesheet is resolved early so a failed re-authentication can redisplay the
            // form.
            ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
            String stylesheet = initService.getStyleSheet(data, user, theFile);

            // A file outside the user's product context is refused before anything else.
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) { throw new GTPException(data, "Security Exception, Save PO, ref_id="+theFile.getRef_id()); }

            // "old_ctl_dttm" holds the control time the form was loaded with; a stored transaction
            // changed since then gives a synchronisation error.
            TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");

            // Without that field the synchronisation check is skipped.
            if (oldCtlDate != null)
            {
                if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
                    return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }


            (theFile.getBaseLine()).getSub_tnx_stat_code().setValue("18");



        	// Re-authentication type "01" means no prompt; any other type requires credentials
        	// before saving.
        	if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "return",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					// Credentials are taken from the request through
					// GTPSecurity.getReAuthCredentials.
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					// On failure nothing is saved: type code is restored from the request if
					// missing, status set to "02", and the form redisplayed.
					if (!authentication.isAuthenticated()) {
						LOG.error("Re-Authentication failed.");
						if (null== theFile.getTnx_type_code().getValue()) {
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						theFile.getTnx_stat_code().setValue("02");
						// The file is initialized before redisplay so the form has its
						// presentation data.
						initService.initialize(data, user, theFile);
						return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
					}
                }
            } else {
                if ( LOG.isDebugEnabled( ) )
                {
                    LOG.debug( "Re-Authentication is disabled." );
                }
            }


            // Save to database
            theFile.saveFile(new GTPAuthorisation(true) , "PO", "REJECT", mode, data.getParameters().getString("tnxtype"), user);
            // The saved file is stored for the interface layer.
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            if ( LOG.isDebugEnabled( ) )
            {
                LOG.debug("Out ReturnPO");
            }
            // "Y" result message once the "REJECT" save succeeds.
            return new GTPMessage(data, theFile, "Y" );
        }
        catch(GTPBusinessValidationException e)
        {
            // Business validation failures show their own message key and arguments.
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
        }
        catch (GTPException e) {

            // Other GTPExceptions give the "E" message built from the file as far as it was
            // parsed.
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Construction Phase 3 in save register purchase order form parameters
     *
     * @param data
     * @return ElementContainer rendered with a XSLT template
     */
    public ElementContainer saveFormParameters(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = ((GTPUser) data.getUser()).getLanguage();
		// The posted XML is processed by the handler with the form parameters save stylesheet.
		String xmlString = data.getParameters()
				.getString("transactiondata");
		// Arguments for both the success and failure messages.
		Object args[] = {
				Localization.getGTPString(language,
						"FEATURES_PO_FORM_PARAMETER"),
				Localization.getGTPString(language,
						"FEATURES_ACTION_SAVE") };
	        try {
	            // Parse the XML file using the right strylesheet
	            LargeParameterHandler parameterHandler = new LargeParameterHandler();
	            // The handler parses the XML into a set of large parameter records.
	            parameterHandler.processParameter(xmlString, language,
	                    URLAliasesResourceProvider.STYLESHEET_FORM_PARAMETERS_SAVE_URL);
	            // One record per parameter row to save.
	            LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();

	            // Save the parameters into database

	            PoolBrokerService.beginTransaction();

	            // All records are saved inside one database transaction, committed only after the
	            // last.
	            Iterator iter = parameters.iterator();

				LargeParameterData element = null;
				while (iter.hasNext())
				{
					element = (LargeParameterData) iter.next();
					// Each record is tied to the user's company, whatever the posted XML says.
					element.getKeys().setCompany_id(user.getCompanyId());
					// A record with no data gets a single " " entry so it is still saved.
					if (element.getData().size() == 0)
					{
						element.putData(" ");
					}
					// Saved inside the transaction begun above.
					element.save();
				}

				// Commit
				PoolBrokerService
						.commitTransaction();

				// The success message is the localized "FEATURES_ACTION_OK" text with the two
				// arguments.
				ElementContainer root = new ElementContainer();
				root
						.addElement(MessageFormat
								.format(
										Localization
												.getGTPString(
														language,
														"FEATURES_ACTION_OK"),
										args));

				// The message is wrapped as raw HTML followed by a line break.
				return new ElementContainer(new ClearElement(root.toString())
						.addElement(new BR()));
	        }
	        catch (Exception e) {

		    	// rollback
		    	try
				{
					// Any failure rolls back all records saved so far.
					PoolBrokerService
							.rollbackTransaction();
				}
				catch (Exception ee)
				{
					// A failing rollback only constructs a GTPException; the original failure is
					// still returned.
					new GTPException(data, ee.toString());
				}

		   	    // Rendered with "FEATURES_ACTION_KO" and the same arguments.
		   	    return new GTPException(data, "Purchase Order, Save PO form parameters", e).toECS(language, "FEATURES_ACTION_KO", args);

	    }

	}

	/**
     * Save a purchase order
     *
     * @param data
     * @return ConcreteElement
     */
    public ConcreteElement savePO(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
		

        // Retrieve all parameters
        String xmlString     = data.getParameters().getString("transactiondata");
        // mode and tnxtype are passed straight to saveFile.
        String mode          = data.getParameters().getString("mode");
        String tnxTypeCode   = data.getParameters().getString("tnxtype");
        // option is read but does not change the save below.
        String option        = data.getParameters().getString("option");
        
        
        // Null until parsing succeeds; the GTPException handler passes whatever value it has.
        PurchaseOrderFile theFile = null;
        try
        {

            // from forms
            theFile = new PurchaseOrderFile(xmlString, user.getLanguage());
            // the reference at the bank comes back encrypted from a form that openPendingPO filled
            theFile.getPurchaseOrder().getBuyer_reference().setValue(
                    Utils.decryptApplicantReference(theFile.getPurchaseOrder().getBuyer_reference().getValue()));
          	// The "attids" parameter lists the attachments to link to the file.
          	String newAttId = data.getParameters().get("attids");
            theFile.populateAttachments(newAttId);

            // A file outside the user's product context is refused before saving.
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) { throw new GTPException(data, "Security Exception, Save PO, ref_id="+theFile.getRef_id()); }

            //
            // Check that the file is up to date
            //
            TimeField oldCtlDate = (TimeField)theFile.getProduct().getObjectData().getField("old_ctl_dttm");

            // A file whose control time no longer matches the stored one gives a synchronisation
            // error instead of saving.
            if (oldCtlDate != null)
            {
                // The check compares the control time posted with the form against the stored
                // transaction.
                if (!GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
                    return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }



            // A second, portal-level check must also pass before the save.
            if (!PortalSecurityCheck.validate(theFile, data)) { throw new GTPException(data, "Security Exception, Save PO, ref_id="+theFile.getRef_id()); }




            //
            // Save to database
            //
            theFile.saveFile(new GTPAuthorisation(true) ,"PO", "SAVE", mode, tnxTypeCode, user);

            // The saved file is stored for the interface layer.
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);

            // "Y" result message once the "SAVE" succeeds.
            return new GTPMessage(data, theFile, "Y" );
        }
        catch(GTPBusinessValidationException e)
        {
            // Business validation failures show their own message key and arguments.
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
        }
        catch (GTPException e)
        {
            // Other GTPExceptions give the "E" message.
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Save PO Folder
     *
     * @param data
     * @return ElementContainer
     */
    public ElementContainer savePOFolder(RunData data)
    {

        GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

        ElementContainer container = new ElementContainer();

        // Collects the registered PO transactions of every folder built.
        ArrayList poRegisterFiles = new ArrayList();

        try
        {
            /* Retrieve the references and crossReferences of the PO */

            String operation = data.getParameters().getString("operation");

            // The selected PO references arrive as encoded list keys.
            URLListKeys poReferences = new URLListKeys(data.getParameters().getString("list_keys"));

			// Looked up by name through TurbineServices.
			POGroupingService groupingService = (POGroupingService) TurbineServices
					.getInstance().getService("POGroupingService");

            // The grouping service builds the folders for the selected POs using the operation;
            // null or empty produces no messages.
            List folders = groupingService.groupPOsIntoFolders(user, poReferences, operation);

            if(folders != null && !folders.isEmpty())
            {
                Iterator folderIterator = folders.iterator();
                while(folderIterator.hasNext())
                {
                    OpenAccountFolderFile folder = (OpenAccountFolderFile)folderIterator.next();

                    // The count in the message covers all cross references of the folder, whatever
                    // their type.
                    int nbPOFiles = folder.getCrossReferences().size();

                    // Message arguments: folder reference and number of POs.
                    Object[] args = { folder.getRef_id().getValue(), new Integer(nbPOFiles)};
	            	// "SUBMIT" shows the submitted message, any other operation the saved one;
	            	// both are followed by the added message.
	            	if ("SUBMIT".equals(operation)) {
		            	container.addElement(new P().addElement(new B().addElement(MessageFormat.format( Localization.getGTPString(language, "message.ok.SubmitPOFolders"), args))));
	            	}
                	else{
		            	container.addElement(new P().addElement(new B().addElement(MessageFormat.format( Localization.getGTPString(language, "message.ok.SavePOFolders"), args))));
                	}
                	container.addElement(new P().addElement(new B().addElement(MessageFormat.format( Localization.getGTPString(language, "message.ok.AddedPO"), args))));
                    // List the POs of the folder
                    UL poLines = new UL();
                    Iterator poTnxsIterator = folder.getCrossReferences().iterator();

                    while(poTnxsIterator.hasNext())
                    {
                        CrossReference crossRef = (CrossReference)poTnxsIterator.next();

                        // Only type "02" references are listed; the transaction loaded is the one
                        // named by the reference's own ref and tnx ids.
                        if("02".equals(crossRef.getType_code().getValue()))
                        {
                	        // The product code of the reference selects the file class.
                	        TransactionProductFile poEvent = ProductFactory.newTransactionProductFile(crossRef.getProduct_code().getValue());
                	        poEvent.retrieveFileFromTnx(crossRef.getRef_id().getValue(), crossRef.getTnx_id().getValue());
                            // Each loaded transaction is kept for the interface data source.
                            poRegisterFiles.add(poEvent);
                	        poLines.addElement(new LI().addElement(new Font().addElement(crossRef.getRef_id().getValue())));
                        }
                    }

                    // Each folder gets its own list of PO references followed by a line break.
                    container.addElement(poLines);
                    container.addElement(new BR());
                }
            }

            // Put the list of all involved POs file into the presentation data
            data.getTemplateInfo().setTemp("__interface_data_source", poRegisterFiles);

            // An empty container is returned when no folders were built.
            return container;
        }
        catch (GTPException gtpException)
        {
            // Errors are rendered with an empty message key.
            return gtpException.toECS(language, "");
        }
        catch (Exception exception)
        {
            // Any other exception is wrapped and rendered the same way.
            return new GTPException(exception).toECS(language, "");
        }

    }

    /**
     * Save rules
     *
     */
    public ElementContainer saveRule(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        Object args[] = { Localization.getGTPString(language, "FEATURES_GROUPING_RULE"),
                          Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };
        // Missing XML comes through as null.
        String xmlString = data.getParameters().getString("transactiondata", null);

        try
        {
            // The language is the only parameter passed to the parsing stylesheet.
            HashMap parameters = new HashMap();
            parameters.put("language", language);
            // The XML is parsed through the grouping rule save stylesheet into objects grouped by
            // class name.
            Map bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                                                               PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_GROUPING_RULE_SAVE_URL),
                                                               user.getLanguage(),
                                                               parameters);

            // All of the company's rules are deleted and the parsed ones inserted in one
            // transaction, so the saved set fully replaces the old one.
            PoolBrokerService.beginTransaction();
            // delete the previous entries in the database table for the company
            GroupingRule.deleteRules(user.getCompanyId());
            List groupingRules;

            // With no GroupingRule list in the result, the company ends up with no rules once
            // committed.
            if ((groupingRules = (List) bulkObjects.get(GroupingRule.class.getName())) != null)
            {
                Iterator rulesIterator = groupingRules.iterator();

                while(rulesIterator.hasNext())
                {
                    GroupingRule groupingRule = (GroupingRule) rulesIterator.next();

                    // Each parsed rule is inserted inside the open transaction.
                    groupingRule.saveIntoDB();
                }
            }

            // Commit only after every rule is stored.
            PoolBrokerService.commitTransaction();

            ElementContainer root = new ElementContainer();

            // The success message is the localized "FEATURES_ACTION_OK" text with the two
            // arguments.
            root.addElement(MessageFormat.format(Localization.getGTPString(language,"FEATURES_ACTION_OK"),args));

            return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
        }
        catch (Exception e)
        {
            // rollback
            try
            {
                // A failure rolls back the delete as well, leaving the previous rules in place.
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                // A failing rollback only constructs a GTPException; the original failure is still
                // returned.
                new GTPException(data, ee.toString());
            }
            // Rendered with "FEATURES_ACTION_KO" and the arguments.
            return new GTPException(data, "Purchase order Portlet, Save Grouping rule", e).toECS(language, "FEATURES_ACTION_KO", args);
        }
    }

    /**
     * Overload and save the current Template file.
     *
     * @param data
     * @return ConcreteElement
     */
    public ConcreteElement saveTemplatePO(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
		// tnxtype only feeds the re-authentication configuration.
		String tnxTypeCode   = data.getParameters().getString("tnxtype");

        // Empty reference and transaction ids mean the template is saved directly, not from a
        // transaction.
        String refId = data.getParameters().getString("referenceid");
        String tnxId = data.getParameters().getString("tnxid");
        // The data are encrypted
        String xmlString ;
        try
        {
            // The posted form arrives encrypted; decryption failures return the retrieve error
            // screen.
            xmlString = Crypto.decrypt(data);
        }
	    catch (DataBackendException de)
	    {
	        return new GTPException(de) .toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE"); 
	    }
	    catch (TurbineSecurityException te)
	    {
	        return new GTPException(te) .toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE"); 
	    }
        TemplatePurchaseOrderFile theFile = null;
        try
        {

            // from forms
            theFile = new TemplatePurchaseOrderFile(xmlString, user.getLanguage());
            // The posted description is kept before the file may be reloaded.
            String tempateDesc = theFile.getTemplate_description().getStringValue();
            // With both ids empty, the stored template is reloaded by its id and given the posted
            // description.
            if(StringUtils.isEmpty(refId) && StringUtils.isEmpty(tnxId)) {
            	// Reloading replaces the posted content with the stored template content.
            	theFile.retrieveFileFromTemplate(theFile.getBaseline().getTemplate_id().getStringValue(), ((GTPUser) data.getUser()).getCompanyId(), "PO", "*");
            	theFile.getTemplate_description().setValue(tempateDesc);
            } else {
	            // From a transaction, the posted content is kept; the stored template's
	            // description replaces the posted one when it is non-empty.
	            TemplatePurchaseOrderFile tempPoFile = new TemplatePurchaseOrderFile();
	        	tempPoFile.retrieveFileFromTemplate(theFile.getBaseline().getTemplate_id().getStringValue(), ((GTPUser) data.getUser()).getCompanyId(), "PO", "*");
				if (tempPoFile.getTemplate_description() != null
						&& !StringUtils.isEmpty(tempPoFile
								.getTemplate_description().getStringValue())) {
					theFile.getTemplate_description().setValue(
							tempPoFile.getTemplate_description()
									.getStringValue());
				}
            }

        	// Re-authentication type "01" means no prompt; on failure the template is converted
        	// into a PO file and the form redisplayed.
        	if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "template",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated()) {
						// The template is converted to a PurchaseOrderFile so the PO stylesheet
						// can render it.
						PurchaseOrderFile newFile = new PurchaseOrderFile(theFile);
						ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
						String stylesheet = initService.getStyleSheet(data, user, newFile);
						initService.initialize(data, user, newFile);
						return getFailedReauthenticationContent(data, newFile, stylesheet, authentication.getMessage().toString());
					}
				}
			}

          //
          // SAVE PURCHASE ORDER TEMPLATE
          //
            theFile.getSub_product_code().setValue("*");
          // The template is saved with sub product "*" for the user's company type and id.
          theFile.saveFile("PO", user.getCompanyType(), user.getCompanyId());

          // "Y" result message after the save.
          return new GTPMessage(data, theFile, "Y" );
        }
        catch(GTPBusinessValidationException e)
        {
          // Business validation failures show their own message key and arguments.
          return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
        }
        catch (GTPException e)
        {
          // Other GTPExceptions give the "E" message.
          return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Submit a purchase order
     *
     * @param data
     * @return ConcreteElement
     */
    public ConcreteElement submitPO(RunData data)
    {
    	// The user is needed for parsing, checks, signing and saving.
    	GTPUser user = (GTPUser) data.getUser();
		
        // Retrieve all parameters
        String xmlString     = data.getParameters().getString("transactiondata");
        String mode          = data.getParameters().getString("mode");
        String tnxTypeCode   = data.getParameters().getString("tnxtype");
        String language      = user.getLanguage();
        // Reference and transaction id are used to reload stored return comments when the form is
        // redisplayed.
        String referenceId   = data.getParameters().getString("referenceid");
        String tnxId         = data.getParameters().getString("tnxid");
        // Optional error message posted with the form.
        String errorMsg        = data.getParameters().getString("error_msg");

        PurchaseOrderFile theFile = null;
        try
        {
			// The factory parses the posted XML in the user's language and mode.
			theFile = (PurchaseOrderFile) ProductFactory
                    .newTransactionProductFile("PO", xmlString, user.getLanguage(), mode);
            // the reference at the bank comes back encrypted from a form that openPendingPO filled
            theFile.getPurchaseOrder().getBuyer_reference().setValue(
                    Utils.decryptApplicantReference(theFile.getPurchaseOrder().getBuyer_reference().getValue()));

          	// The "attids" parameter lists the attachments to link to the file.
          	String newAttId = data.getParameters().get("attids");
            theFile.populateAttachments(newAttId);

            // On a copy with type "01", each line item reference is emptied so the items are
            // stored as new lines.
            if("Y".equalsIgnoreCase(data.getParameters().getString("iscopyfrom")) && "01".equals(tnxTypeCode))
            {

                // Loops over every line item in the list.
                for(int i=0; i< theFile.getListOfItems().size(); i++)
                {
                    LineItemFile lineItemFile = (LineItemFile)theFile.getListOfItems().get(i);
                    (lineItemFile.getLineItem()).getRef_id().setValue("");
                }
            }
            // Do the initialization (InitializeList and co) before validating, because some presentation data
            // are necessary for the validator.
            ProductInitializerService initService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
            // Resolved before the checks so both redisplay paths can use it.
            String stylesheet = initService.getStyleSheet(data, user, theFile);

            // Product context and portal checks both must pass before signing.
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) { throw new GTPException(data, "Security Exception, Submit PO, ref_id="+theFile.getRef_id()); }

            if (!PortalSecurityCheck.validate(theFile, data))      { throw new GTPException(data, "Security Exception, Submit PO, ref_id="+theFile.getRef_id()); }

			// The posted error message is copied only when the file carries none of its own.
			if (StringUtils.isNotEmpty(errorMsg)
					&& StringUtils.isEmpty((theFile.getPurchaseOrder()
							.getError_msg().getStringValue())))
				(theFile.getPurchaseOrder()).getError_msg().setValue(errorMsg);

            // Signing decides whether the submission is authorised; the flag also feeds the
            // re-authentication setting.
            GTPAuthorisation authorised = theFile.signProductFile(data, mode,tnxTypeCode);
            
            // Type "01" skips the prompt; a failed re-authentication redisplays the form with the
            // stored return comments and saves nothing.
            if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile), reAuthType);
					if (!authentication.isAuthenticated()) {
						if (null== theFile.getTnx_type_code().getValue()) {
							theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						// A fresh file is loaded from the stored transaction only to copy its
						// return comments.
						PurchaseOrderFile fileFromDB = new PurchaseOrderFile();
						fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
						if (!fileFromDB.getReturn_comments().isEmpty()) {
							theFile.setReturn_comments(fileFromDB
									.getReturn_comments());
						}
						initService.initialize(data, user, theFile);
						return getFailedReauthenticationContent(data, theFile,
								stylesheet,
								authentication.getMessage().toString());
					}
				}
			}
            //
            // Validation
            //

            // Security validation (fastest)
            if ( LOG.isDebugEnabled( ) )
            {
                LOG.debug("calling for the security check validations");
            }
            
            // Security validation runs first, then the business validation service.
            GTPSecurityCheck.validateFile(data, theFile);

			// Looked up by service name on each call.
			POValidatorService poValidatorService = getPOvalidatorService();


			// BUSINESS VALIDATION   
            if ( LOG.isDebugEnabled( ) )
            {
                LOG.debug("calling for the business validations");
            }
            // Business rule failures are written into the file's errors map, not thrown.
            poValidatorService.validate(theFile, user);



            // The error message is cleared so only the validator's results remain.
            theFile.getPurchaseOrder().getError_msg().setValue("");
            Map<String, String> errorMap = theFile
                    .getErrorsMap();

			// With errors: a "message" field holds the formatted errors, return comments are
			// restored, and the form is redisplayed with audit "V"; nothing is saved.
			if (errorMap != null && errorMap.size() > 0) {
				// The HTML error list is built from the map by preparePOErrors.
				StringBuilder errorStr = preparePOErrors(errorMap, language);

				StringField msgfield = (StringField) BulkFieldFactory
						.newAdditionalField("string");
				msgfield.setValue(errorStr.toString());
				msgfield.setName("message");
				theFile.getPresentationFields().addField("message", msgfield);

            // Return comments come from the stored transaction named in the request.
            PurchaseOrderFile fileFromDB = new PurchaseOrderFile();
            fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
            if(!fileFromDB.getReturn_comments().isEmpty())
            {
            	theFile.setReturn_comments(fileFromDB.getReturn_comments());
            }

            // Initialization and the re-encrypted buyer reference prepare the form to be submitted
            // again.
            initService.initialize(data, user, theFile);
				theFile.buildEncryptedApplicantReferenceIntoRequest();

                addAllDatasetRelatedFields(data,theFile);

            ElementContainer productContainer = ProductTool.parseToECS(theFile, data, stylesheet);
            // Audit "V" records the validation failure.
            Audit.audit(data, "V" );

            return productContainer;
			}

            //
            // Final business validation checks before saving / submitting
            //
            theFile.validate();

            // Audit "A" for an authorised submission, "F" otherwise, written before the save.
            if (authorised.isAuthorised())
            {
				Audit.audit(data, "A");
			}
			else {
				Audit.audit(data, "F");
			}
			// Saved as "SUBMIT" with the signing result.
			theFile.saveFile(authorised, "PO",
					"SUBMIT", mode, tnxTypeCode, user);

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);
			// Result: "A" when authorised, the daily limit message when status "L" is set, else
			// "F".
			if (authorised.isAuthorised()) {
				return new GTPMessage(data, theFile, "A");
			} else if (authorised.hasStatus("L")) {
				return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
			}
			else {
                return new GTPMessage ( data, theFile, "F" );
            }
        }
        catch(GTPBusinessValidationException e)
        {
            // Business validation failures show their own message key and arguments.
            return new GTPMessage( language, e.getMessageKey(), e.getMessageArgs());
        }
        catch (GTPException gtpException)
        {
			// Messages containing "PO_ERROR_" other than "PO_ERROR_999" are shown as message keys;
			// the rest give "E".
			if (gtpException.getMessage().contains("PO_ERROR_")
					&& !gtpException.getMessage().contains("PO_ERROR_999")) {
				return new GTPMessage(language, gtpException.getMessage(), null);
            }
            else {
				return new GTPMessage(data, theFile, "E");
            }
        }
        catch (Exception e)
        {
			// Unexpected exceptions are logged with their stack trace before the "E" message.
			LOG.error(
					"Error while submitting." + e.getMessage(),
					e);
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Construction Phase 3 in upload purchase order file
     *
     * @param data
     * @return ConcreteElement
     *
     */
    public ConcreteElement uploadPO(RunData data)
    {
  		// The user drives template lookup, parsing, checks and saves.
  		GTPUser user = (GTPUser) data.getUser();
		  // Retrieve all parameters
        String xmlString     = data.getParameters().getString("transactiondata");
        String mode          = data.getParameters().getString("mode");
        String tnxTypeCode   = data.getParameters().getString("tnxtype");
		// Company scope for the upload template lookup; it can be changed to 0 below.
		int userCompanyId = user.getCompanyId();
		// Do the initialization (InitializeList and co) before validating,
		// because some presentation data
        // are necessary for the validator.
		ProductInitializerService initService = (ProductInitializerService) TurbineServices
				.getInstance().getService("ProductInitializerService");


		// Reused across the loop; the catch blocks use whichever PO was handled last.
		PurchaseOrderFile poFile = null;
        try
        {
			// Trouver le template a utiliser
            String id = xmlString.substring(xmlString.indexOf("<upload_template_id>") + ("<upload_template_id>").length(),xmlString.indexOf("</upload_template_id>"));
            // The template id is the text between the first <upload_template_id> tags;
            // "UT99999999" is looked up under company 0.
            if("UT99999999".equals(id))
            {
                userCompanyId = 0;
            }
			// Trouver la definition et les transformations
            // template definition
            UploadTemplate uploadTemplate = new UploadTemplate();

            // Loads the template definition that parses and maps the uploaded file.
            uploadTemplate.retrieveTemplateFromDB(userCompanyId,id);

			// Trouver le fichier User
			PurchaseOrderFile userFile = new PurchaseOrderFile(xmlString,
					user.getLanguage());
          	// The "attids" parameter lists the attachments; it also names the uploaded file below.
          	String newAttId = data.getParameters().get("attids");
            userFile.populateAttachments(newAttId);

            // Initialisation du fichier utilisateur
            userFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
            // The input user is the current user and the type is "01"; the input time is the
            // current time.
            userFile.getInp_user_id().setValue(new Integer(((GTPUser)data.getUser()).getId()));
            userFile.getTnx_type_code().setValue("01");


			// Trouver le fichier binaire
            Attachment uploadedFile = new Attachment();
            // The attachment id from "attids" selects the uploaded file, whose content is then
            // loaded.
            BulkReference tmpReference = new BulkReference("attachment_id", data.getParameters().get ("attids"));
            uploadedFile.retrieveFromDB(new BulkReferencesSet(). add(tmpReference));
            uploadedFile.retrieveAttachmentData();


            // Recupperer les status, submit + save. AU FIL DE L'EAU
            ArrayList savedFiles = new ArrayList();
            // These lists hold the reference id fields of the POs, read back as StringField when
            // building the message.
            ArrayList submitedFiles = new ArrayList();
            ArrayList failedFiles = new ArrayList();

            // Resolved before the loop so a failed re-authentication can redisplay the form.
            String stylesheet = initService.getStyleSheet(data, user, userFile);


        	// On failed re-authentication the form is redisplayed with the upload template list;
        	// no PO is processed.
        	if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
				String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
						ReauthTool.getReAuthConfigParams(userFile, tnxTypeCode));
				if (!"01".equals(reAuthType)) {
					GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, userFile), reAuthType);
					if (!authentication.isAuthenticated()) {
						if (null== userFile.getTnx_type_code().getValue()) {
							userFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
						}
						initService.initialize(data, user, userFile);
				        // The list uses userCompanyId, which is 0 when the "UT99999999" template
				        // was chosen.
				        UploadTemplate[] uploadTemplates = UploadTemplate.getExecutableInstances(userCompanyId);
		                StringBuilder xml = new StringBuilder();
		                for(int i=0;i<uploadTemplates.length;i++)
		                {
		                    uploadTemplate = uploadTemplates[i];
		                    xml.append(uploadTemplate.toXML(((GTPUser) data.getUser()).getLanguage()));
		                }
		                XMLTextField yfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
		                yfield.setValue(xml.toString());
		                yfield.setName("upload_templates");
		                userFile.getPresentationFields().addField("upload_templates", yfield);
						return getFailedReauthenticationContent(data, userFile, stylesheet,	authentication.getMessage().toString());
					}
				}
			}

			// The attachment bytes become a string with the platform default charset; the iterator
			// yields one LineItemFile array per PO.
			Iterator ite = uploadTemplate.parse(new String(uploadedFile.getFile_attachment().getValue()), uploadedFile.getFile_name().getValue());

			// Faire une boucle
            while (ite.hasNext())
            {
                // Traiter la ligne lignes
                LineItemFile[] lineItemFiles = (LineItemFile[])ite.next();

				// Retrouver le bon PO
                String custRefId = lineItemFiles[0].getProduct().getObjectData().getField("po_ref_id").getStringValue();

                // Additional template columns are applied to the user file before each PO is
                // built.
                uploadTemplate.initializeAdditionalColumns(userFile);

					///
					// find the ref_id & tnx_id by using the customer ref id.
					///
				StaticBeneficiarySet setBeneficiarySet = new StaticBeneficiarySet();

				// The seller is resolved from the user file's seller abbreviation within the
				// user's company.
				StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
				staticBeneficiary = setBeneficiarySet.getStaticBeneficiary(user
						.getCompanyId(), userFile.getBaseLine()
						.getSeller_abbv_name().getStringValue());

				// Returns the reference and transaction ids of an existing PO with that customer
				// reference, or null.
				String[] refs = BaseLineFile.getRefFromCustRefId(
						staticBeneficiary, custRefId, user
								.getCompanyId(), "PO");
                // Unknown customer reference: a new PO is built from defaults and the user file,
                // with the issuing bank tied to the PO's own ids.
                if(refs == null)
                {
					/* If not existent, create a new PO */
                    poFile = new PurchaseOrderFile();
                    poFile.defaultValues(data, "PO");
                    poFile.completeWith(userFile);
                    poFile.getIssuing_bank().getRef_id().setValue(poFile.getRef_id().getValue());
                    poFile.getIssuing_bank().getTnx_id().setValue(poFile.getTnx_id().getValue());
                    poFile.getCust_ref_id().setValue(custRefId);
                }
                else
                {
                    // Known reference: the existing transaction is loaded and reused as type "01".
                    poFile = new PurchaseOrderFile();

					// refs[0] is the reference id and refs[1] the transaction id.
					poFile.retrieveFileFromTnx(refs[0], refs[1]);

					// Skip the POs with product status 70
                    if("70".equals(poFile.getProd_stat_code().getValue()))
                    {
                        // A PO with status "70" is skipped and counted in no list.
                        continue;
                    }
					// Then : just change the tnx_type_code but keep all the
					// other
					// information of the previous tnx.
                    poFile.getTnx_type_code().setValue("01");
                    // Override the buyer details provided in the user file

                    PurchaseOrder po = (PurchaseOrder)poFile.getProduct();
                    // Buyer details from the user file override the stored ones only when set;
                    // unset fields keep the stored values.
                    PurchaseOrder userPo = (PurchaseOrder)userFile.getProduct();

                    if(!userPo.getEntity().isNull())
                        po.setEntity(userPo.getEntity());
                    if(!userPo.getBuyer_name().isNull())
                        po.setBuyer_name(userPo.getBuyer_name());
                    if(!userPo.getBuyer_bei().isNull())
                        po.setBuyer_bei(userPo.getBuyer_bei());
                    if(!userPo.getBuyer_street_name().isNull())
                        po.setBuyer_street_name(userPo.getBuyer_street_name());
                    if(!userPo.getBuyer_post_code().isNull())
                        po.setBuyer_post_code(userPo.getBuyer_post_code());
                    if(!userPo.getBuyer_town_name().isNull())
                        po.setBuyer_town_name(userPo.getBuyer_town_name());
                    if(!userPo.getBuyer_country_sub_div().isNull())
                        po.setBuyer_country_sub_div(userPo.getBuyer_country_sub_div());
                    if(!userPo.getBuyer_country().isNull())
                        po.setBuyer_country(userPo.getBuyer_country());
                    if(!userPo.getBuyer_reference().isNull())
                        po.setBuyer_reference(userPo.getBuyer_reference());
                    if(!userPo.getTotal_cur_code().isNull())
                        po.setTotal_cur_code(userPo.getTotal_cur_code());
                    // amount cannot be changed ...


                }

				// Realiser les actions auto
                if(!poFile.getAdvising_bank().getIso_code().isNull() && poFile.getAdvising_bank().getIso_code().equals(poFile.getIssuing_bank().getIso_code()))
                {
                    // "LODG" when the advising bank's ISO code is set and equals the issuing
                    // bank's, otherwise "FPTR".
                    poFile.getBaseLine().getSubmission_type().setValue("LODG");
                }
                else
                {
                    poFile.getBaseLine().getSubmission_type().setValue("FPTR");
                }
                // Buyer bank type: "01" when it matches the issuing bank, "02" when it matches the
                // advising bank, otherwise "*".
                if(!poFile.getBuyer_bank().getIso_code().isNull() && poFile.getBuyer_bank().getIso_code().equals(poFile.getIssuing_bank().getIso_code()))
                {
                    poFile.getBaseLine().getBuyer_bank_type_code().setValue("01");
                }
                else if(!poFile.getBuyer_bank().getIso_code().isNull() && poFile.getBuyer_bank().getIso_code().equals(poFile.getAdvising_bank().getIso_code()))
                {
                    poFile.getBaseLine().getBuyer_bank_type_code().setValue("02");
                }
                else
                {
                    poFile.getBaseLine().getBuyer_bank_type_code().setValue("*");
                }
                // Seller bank type: "01" when it matches the issuing bank, otherwise "*".
                if(!poFile.getSeller_bank().getIso_code().isNull() && poFile.getSeller_bank().getIso_code().equals(poFile.getIssuing_bank().getIso_code()))
                {
                    poFile.getBaseLine().getSeller_bank_type_code().setValue("01");
                }
                else
                {
                    poFile.getBaseLine().getSeller_bank_type_code().setValue("*");
                }

                // A missing issue date defaults to now.
                if(poFile.getBaseLine().getIss_date().isNull())
                	poFile.getBaseLine().getIss_date().setValue(new Timestamp(System.currentTimeMillis()));




                // A failure for one PO is logged and recorded as failed; the loop then moves to
                // the next PO.
                try
                {
                    // Get the merge mode: overwrite replaces the existing line items
                    String merge = xmlString.substring(xmlString.indexOf("<import>") + ("<import>").length(),xmlString.indexOf("</import>"));

                    // The merge mode is the text between <import> tags; "overwrite" clears the
                    // existing items, any other value appends.
                    List items = poFile.getListOfItems();

                    if("overwrite".equals(merge))
                    {
                        // Clearing happens on the file's own item list before the new items are
                        // added.
                        items.clear();
                    }

                    for(int i=0; i<lineItemFiles.length; i++)
                    {
                        LineItemFile itemFile = lineItemFiles[i];
                        // Each uploaded item is given product code "LT" before it is added.
                        itemFile.getProduct_code().setValue("LT");
                        items.add(itemFile);
                    }

                    // doAmt is called once the item list is final, before saving.
                    poFile.doAmt();
					// Submit or only save the file
                    String submit;
                    // The <submit> flag defaults to "N" when the tag is absent.
                    if(xmlString.indexOf("<submit>")!=-1)
                    {
                        submit = xmlString.substring(xmlString.indexOf("<submit>") + ("<submit>").length(),xmlString.indexOf("</submit>"));

                    }
                    else
                    {
                        submit = "N";
                    }


					// "Y" submits: issue date reset to now, the security and control checks run
					// for this PO, then it is signed, audited and saved.
					if ("Y".equals(submit)) {
						poFile.getBaseLine().getIss_date().setValue(
								new Timestamp(System.currentTimeMillis()));
            
						// Security part for each file one by one
						if (!GTPSecurityCheck.checkProductContext(poFile,
								data)) {
							// A PO outside the user's product context fails this iteration and is
							// caught as a failed file.
							throw new GTPException(data,
									"Security Exception, Submit PO, ref_id="
											+ poFile.getRef_id().getValue());
						}

                		TimeField oldCtlDate = (TimeField) poFile
								.getProduct().getObjectData().getField(
										"old_ctl_dttm");

						// A control time mismatch returns the synchronisation error at once,
						// ending the whole upload; POs already saved stay saved.
						if (oldCtlDate != null) {
							if (!GTPSecurityCheck.checkTransactionContext(data,
									poFile, oldCtlDate.getValue()))
								return new GTPException(
										data,
										"The file status has changed, you should refresh your transaction details.")
										.toECS(
												((GTPUser) data.getUser())
														.getLanguage(),
												"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                        }


						// Signing decides whether this PO is submitted or only saved.
						GTPAuthorisation authorised = poFile.signProductFile(
								data, mode, tnxTypeCode);
                        if (authorised.isAuthorised())
                        {
							// Audit "A" for authorised, "F" otherwise, written before the save.
							Audit.audit(data, "A");
                        }
						else
                        {
							Audit.audit(data, "F");
                        }
						poFile.saveFile(authorised, "PO",
								"SUBMIT", mode, tnxTypeCode, user);

						// Authorised POs go to the submitted list, the rest to the saved list.
						if (authorised.isAuthorised()) {
                            data.getTemplateInfo().setTemp("__interface_data_source", poFile);
                            submitedFiles.add(poFile.getRef_id());
                        }
						else {
                            savedFiles.add(poFile.getRef_id());
                        }
                    }
                    else
                    {

						// Without submit the PO is saved as type "01" with an authorisation of
						// false.
						poFile.saveFile(new GTPAuthorisation(false), "PO", "SAVE", mode, "01", user);
                        savedFiles.add(poFile.getRef_id());
                    }

                }
                catch(Exception e)
                {
                    // Logged without the stack trace; the reference of the current PO is recorded
                    // as failed.
                    LOG.error(
							"Error during upload." + e.getMessage());
                    failedFiles.add(poFile.getRef_id());
                }
            }
            // Gérer les erreurs et retourner le retour de l'opération

            ElementContainer ec = null;
			// The single message argument is the total number of POs handled.
			Object args[] = {
                    new Integer ( submitedFiles.size() + savedFiles.size() + failedFiles.size() )
                };
            // Zero handled POs, for example no parsed groups or all skipped, gives the format
            // mismatch message.
            if(submitedFiles.size() + savedFiles.size() + failedFiles.size() == 0)
            {
                ec = new ElementContainer(new ClearElement(MessageFormat.format( Localization.getGTPString(user.getLanguage()  ,"ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT"), args)));
                return ec;
            }
            else
            {
                // Otherwise a summary header is followed by one list per PO.
                ec = new ElementContainer(new ClearElement(MessageFormat.format( Localization.getGTPString(user.getLanguage()  ,"message.ok.SubmitPOUploadInitiation"), args)));
            }

            // Submitted POs are listed first, then saved ones, then failed ones.
            Iterator ite1 = submitedFiles.iterator();

            while(ite1.hasNext())
            {
                // Each entry is a reference id field, shown with its localized status.
                StringField refId = (StringField)ite1.next();
                ec.addElement(new UL().addElement(new LI(refId.getValue()+"&nbsp;"+Localization.getString(user.getLanguage(), "message.ok.SubmitPOUploadInitiation.submited"))));
            }
            Iterator ite2 = savedFiles.iterator();

            while(ite2.hasNext())
            {
                StringField refId = (StringField)ite2.next();
                ec.addElement(new UL().addElement(new LI(refId.getValue()+"&nbsp;"+Localization.getString(user.getLanguage(), "message.ok.SubmitPOUploadInitiation.save"))));
            }
            Iterator ite3 = failedFiles.iterator();

            while(ite3.hasNext())
            {
                StringField refId = (StringField)ite3.next();
                ec.addElement(new UL().addElement(new LI(refId.getValue()+"&nbsp;"+Localization.getString(user.getLanguage(), "message.ok.SubmitPOUploadInitiation.failed"))));
            }

            return ec;

        }
        catch(GTPBusinessValidationException e)
        {
            // Business validation failures show their own message key and arguments.
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
        }
        catch (GTPException e)
        {
            // Other GTPExceptions give the "E" message for the last PO handled.
            return new GTPMessage(data, poFile, "E");
        }
        catch (Exception ee)
	    {
			// Unexpected exceptions are logged without the stack trace.
			LOG.error(
					"Error while submitting." + ee.getMessage());
            return new GTPMessage(data, poFile, "E");
        }
    }

	/**
	 * Adds payment term code and description fields from code table "C020", under "payment_terms",
	 * for the stylesheets; called just before rendering.
	 */
	private void addAllDatasetRelatedFields(RunData data, TransactionProductFile file)
			throws GTPException {

		// add the payment term details
		Utils.buildCodeDataFields(data, file, "PO",
				"C020", "payment_term_details",
				"payment_term_code", "payment_term_description",
				"payment_terms");
	}

	/**
	 * Null stays null; other values are form-encoded in UTF-8, so "REF 1&2" becomes "REF+1%262".
	 */
	private static String encodeURLParameter(String value) throws UnsupportedEncodingException {
		return value == null ? null : URLEncoder.encode(value, "UTF-8");
	}

	/**
	 * Looks up the PO validator service by name on every call; submitPO uses it.
	 */
	private POValidatorService getPOvalidatorService() {
		POValidatorService poValidatorService = (POValidatorService) TurbineServices
				.getInstance().getService("POValidatorService");
		return poValidatorService;
	}

	/**
	 * Same service lookup by name.
	 */
	private POValidatorService getPOValidatorService() {
		return (POValidatorService) TurbineServices.getInstance().getService(
				"POValidatorService");
	}

	/**
	 * Formats the errors map as nested HTML, one block per key, in the map's key order.
	 */
	private StringBuilder preparePOErrors(Map<String, String> errorMap,
			String language) {
		Set errorSet = errorMap.keySet();
		Iterator<String> iterator = errorSet.iterator();
		StringBuilder errorStr = new StringBuilder();
		while (iterator.hasNext()) {
			// Outer block per error key, indented 10pt.
			errorStr.append("<div id='section1' style='padding: 0 0 0 10pt;'>");

			String errorKey = iterator.next();
			String errorList = errorMap.get(errorKey);
			// The value holds colon-separated message keys; "M1:M2" gives two lines, and empty
			// tokens are skipped.
			StringTokenizer strToken = new StringTokenizer(errorList, ":");
			// The key itself is localized as the block heading.
			errorStr.append(Localization.getGTPString(language, errorKey));
			errorStr.append("<br/>");

			errorStr.append("<div id='section2' style='padding: inherit;'>");

			while (strToken.hasMoreTokens()) {

				// Each message key is localized and followed by a line break.
				errorStr.append(Localization.getGTPString(language, strToken
						.nextElement().toString()));
				errorStr.append("<br/>");
			}
			errorStr.append("</div>");
			// Both divs close per key, so each key gets its own nested pair.
			errorStr.append("</div>");
		}
		return errorStr;
	}
}
