/*
 * Serves license (LS) requests in the portal: it builds the license-definition search page and the
 * JSON rows for its grid, opens license files in several states for display, and saves, returns,
 * templates or submits the license XML posted back by the browser. The opening methods build or
 * retrieve a LicenseProductFile, reset or default some of its fields, run
 * ProductInitializerService, fill a dictionary with transaction crypto parameters and render
 * through ProductTool.parseToECS with a stylesheet chosen from the transaction type. The writing
 * methods decrypt the posted XML, rebuild the file through ProductFactory, stamp it with the
 * session user's company, run security checks and optional reauthentication, then save and answer
 * with a GTPMessage status letter. The static SCREEN_NAME is written by
 * selectLsDefBeforeInitiation and read by getLicenseJSON, so the search page must be rendered
 * before the JSON rows can carry initiation links to that screen.
 */
package com.oblatro.portal.product.ls.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.license.LicenseFile;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.CodeDataSet;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ls.common.License;
import com.oblatro.portal.product.ls.common.LicenseProductFile;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.ls.common.TemplateLicenseProductFile;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Portlet is meant to handle requests related to Licenses.
 * 
 */
public class LicensePortlet extends ActionPortlet {
	    // Logger
	  private static final Logger LOG =  LoggerFactory.getLogger(LicensePortlet.class);
    /**
     * Identifier for the license-definition search. selectLsDefBeforeInitiation uses it both as
     * the search form's name and as the ajaxoption value in the grid store's URL, so the two must
     * stay the same string.
     */
    private static final String   BANK_LICENSE_DEFINITION = "BLSDEF";
    
    /**
     * Static and mutable, so one value is shared by every request and every instance.
     * selectLsDefBeforeInitiation overwrites it with the current screen, and getLicenseJSON builds
     * each definition's initiation link from it. Until the search page has been rendered once it
     * stays empty, and the links are then built against an empty screen name.
     */
    private static String SCREEN_NAME = "";
    
    /**
     * These four names are passed to Utils.buildCodeDataFields when an amendment (tnxtype "03") is
     * opened. That call builds the list of periods from code table C029 under these tag and field
     * names.
     */
    private static final String   PERIOD_DETAILS_TAG      = "period_details";
    private static final String   PERIOD_DESC_TAG         = "period_desc";
    private static final String   PERIOD_CODE_TAG         = "period_code";
    private static final String   PERIOD_FIELD_NAME       = "periods";
	
	/**
	 * Computed once, when the class loads, from the context path and the servlet path. For
	 * example, "/portal" and "/app" would give
	 * "/portal/app/screen/AjaxScreen/action/LicenseSearchAction". selectLsDefBeforeInitiation
	 * appends the query string to it for the grid's data store.
	 */
	private static final String GET_BANK_DATA_URL = new StringBuilder()
	 .append(EngineContext.getContextPath())
     .append(EngineContext.getServletPath())
     .append("/screen/AjaxScreen/action/LicenseSearchAction").toString();

    /**
     * Return the Json data for all License Definitions based on the
     * security context
     * 
     * @param data : Current RunData object
     * @return Json Data
     */
    public JSONObject getLicenseJSON(final RunData data)
    {
        // The cast assumes the session user is a GTPUser. The user's language localizes every
        // error page and code description produced below, and the user's company id goes into each
        // initiation link.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final List<Integer> bankIdList = new ArrayList<Integer>();
        final JSONObject jsonData = new JSONObject();
        
        GTPCompany company = null;
        // The company id is kept as a string because it serves twice per row: as the companyid
        // request parameter and as the company key for code-table lookups.
        String company_id = String.valueOf(user.getCompanyId());
        
        try
        {
            // Collects the id of every company related to the user's company. That list of bank
            // ids is what limits the license definitions returned below, so a user sees only
            // definitions belonging to related companies.
            company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany());
            final CompanySet compSet = GTPSecurity.getRelations(company);
            final Iterator iterator = compSet.elements();
            while (iterator.hasNext())
            {
                final GTPCompany comp = (GTPCompany) iterator.next();
                final int compId = comp.getIdAsInt();
                bankIdList.add(compId);
            }
        }
        catch (final CompanyNotFoundException e)
        {
            // A missing company is logged and turned into a localized error element. The method
            // then returns the JSON object without an "items" key, so no rows reach the caller.
            LOG.error("Get License Definitions : Company not found", e);

            new GTPException(
                             data,
                             "Get License Definitions, Company not found: ",
                             e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

            return jsonData;
        }
        catch (final GTPException e)
        {
            // Any other GTPException from the company lookup ends the same way, but without a log
            // entry.
            new GTPException(
                             data,
                             "Get License Definitions: ",
                             e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

            return jsonData;
        }
        
        try
        {

            final JSONArray arr = new JSONArray();
            // Each entry of the result is a row map keyed lsDefId, lsName, lsType, lsDesc,
            // lsEntity and lsBankId. The keys read below must match these names exactly, or the
            // values come back null.
            final List<Map<String, Object>> rsetList = LicenseFile.getLicenseDataForInitiation(data, bankIdList);

            Iterator rsetListItr = rsetList.iterator();
            while (rsetListItr.hasNext())
            {
                // The cast requires each row to be a HashMap. Any other Map type throws
                // ClassCastException, which the generic catch below handles by returning no rows
                // at all.
                Map<String, Object> map = (HashMap<String, Object>) rsetListItr.next();

                Integer lsDefId = (Integer) map.get("lsDefId");
                String lsName = (String) map.get("lsName");
                String lsType = (String) map.get("lsType");
                String lsDesc = (String) map.get("lsDesc");
                String lsEntity = (String) map.get("lsEntity");
                Integer lsBankId = (Integer) map.get("lsBankId");

	            // Holds one grid row. Its keys NAME, TYPE, ENTITY, DESCRIPTION and BANK are the
	            // field names of the DataGridHeader columns declared in
	            // selectLsDefBeforeInitiation, so renaming a key here blanks that column.
	            Map extraJSONProperties = new HashMap();

                // These parameters drive the next screen. tnxtype "01" with option "SCRATCH" makes
                // initiateLSFromScratch choose the create stylesheet, and featureid carries the
                // definition id, which that method parses back into an integer.
                RequestParametersSet paramsInitiateLS = new RequestParametersSet().add(new RequestParameter("tnxtype","01"))
                                                                      .add(new RequestParameter("option","SCRATCH"))
                                                                      .add(new RequestParameter("companyid",company_id))
                                                                      .add(new RequestParameter("featureid", String.valueOf(lsDefId)));

                // The link points at whatever screen was last stored in SCREEN_NAME by the search
                // page.
                String anchorRefIdRecord = AnchorBuilder.getRelativeURL(SCREEN_NAME,paramsInitiateLS);
                // NAME holds an anchor element rather than plain text. The grid renders it as a
                // clickable link because the column uses oblatro.grid.formatHTML and
                // escapeHTMLInData is "false".
                extraJSONProperties.put(
                                         "NAME",
                                         new A(anchorRefIdRecord).addElement(lsName));
                // The type code is translated through code table C026, the same table that fills
                // the type filter on the search form. A null type gives an empty cell.
                extraJSONProperties.put(
                                         "TYPE", lsType != null ? Localization.getCodeData(
                                                                                           language,
                                                                                           company_id,
                                                                                           "*",
                                                                                           "C026",
                                                                                           lsType) : "");
                // The ENTITY key is added only for users with entities, which matches the ENTITY
                // column that exists only in that case. A stored "**" is shown as "*".
                if (user.hasEntities())
                {
                    extraJSONProperties.put(
                                             "ENTITY",
                                             "**".equals(lsEntity) ? "*"
                                                     : lsEntity);
                }
                // The owning bank is looked up by the row's bank id to get its name. If this
                // lookup returned null, bank.getName() would throw. The generic catch would then
                // return the JSON object without any items, discarding rows already built.
                GTPCompany bank = Utils.retrieveCompanyData(lsBankId);

                // The description is HTML-encoded here because the grid is configured not to
                // escape data. Without this step, markup stored in a description would reach the
                // page as live HTML.
                extraJSONProperties.put(
                                         "DESCRIPTION",
                                         lsDesc != null ? SecurityUtils.encodeHTML(lsDesc)
                                                 : "");
                
                extraJSONProperties.put(
                                         "BANK", bank.getName() != null ? bank.getName() : "");
                // The map is converted to a JSON object with the anchor and the strings as its
                // values, and appended in the order the rows were returned.
                arr.put(JSONUtils.toJSON(
                                          extraJSONProperties));

            }
            // The list is published under "items", the top-level key from which a dojo
            // ItemFileReadStore reads its rows.
            jsonData.put("items", arr);
            
        	return jsonData;
        }
        catch (final Exception e)
        {
            // Any exception here, including runtime ones, leaves jsonData without "items", so the
            // caller receives an empty object. The error object is built with a null RunData.
            LOG.error("Error while getting list of License Definitions.", e);
            new GTPException(
                    null,
                    "Get License Definitions ",
                    e).toECS(language, "ERROR_MSG_GLOGAL_LIST");

        }
        
		return jsonData;
    }

    /**
     * Initiate a Scratch License
     * 
     * @param data : Current RunData object
     * @return The License Page
     */
    public ElementContainer initiateLSFromScratch(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        // Both parameters come from the link built in getLicenseJSON. Only option "SCRATCH"
        // selects a stylesheet below.
        final String option = data.getParameters().getString("option");
        final String featureId = data.getParameters().getString("featureid");
        try
        {
            final LicenseProductFile scratchFile = new LicenseProductFile();
            // The definition id must be present and numeric. A missing or non-numeric featureid
            // throws NumberFormatException, which is not a GTPException and so is not caught by
            // this method.
            scratchFile.getLicense().getLs_def_id().setValue(
                    Integer.parseInt(featureId));
            // The definition id is set first, so that the defaults and then the initializer
            // service work on a file that already knows its definition.
            scratchFile.defaultValues(data, "LS");
            
            // The service is fetched from the Turbine service registry by name on every call. Each
            // opening and writing method below does the same.
            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");
            initService.initialize(data, user, scratchFile);
            
            String stylesheet = null;
            // For any option other than "SCRATCH", the stylesheet stays null and parseToECS
            // receives null.
            if ("SCRATCH".equals(option))
            {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_CREATE_URL;
            }
            final HashMap dic = new HashMap();
            // Fills dic with the transaction crypto parameters, which are passed to rendering
            // together with the stylesheet. Each opening method in this class does this before
            // calling parseToECS.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
        }
        catch (final GTPException gtpException)
        {
            // A failure to build or initialize the file is shown as a localized error page instead
            // of the form.
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Retrieve the template and use it to initiate the License file
     * 
     * @param data : Current RunData object
     * @return The License Page
     */
    public ElementContainer initiateLSFromTemplate(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        
        // Template id, product code and sub-product code together identify the stored template.
        // The user's company id is added to them in the lookup below.
        final String templateId = data.getParameters().getString("templateid");
        final String productCode = data.getParameters().getString("productcode");
        final String subProductCode = data.getParameters().getString(
                "subproductcode");
        LOG.debug("Input parameters received : Template Id = " + templateId
                + ", Product Code = " + productCode + " and Sub Product Code = "
                + subProductCode);
        final TemplateLicenseProductFile templateFile = new TemplateLicenseProductFile();
        try
        {
            LOG.debug("Going to retrieve the Template file from Template Id = "
                    + templateId);
            // Loads the stored template into templateFile. A GTPException here skips everything
            // else and returns the error page.
            templateFile.retrieveFileFromTemplate(templateId, user
                    .getCompanyId(), productCode, subProductCode);
            LOG.debug("Successfully retrieved the Template File.");

            // The new transaction file is built from the template's content. Its list of main
            // banks is then loaded before the template's main bank is copied in as a new Bank
            // object.
            final LicenseProductFile newFile = new LicenseProductFile(
                    templateFile);
            newFile.initializeListOfMainBanks(data);
            newFile.setMain_bank(new Bank(templateFile.getMain_bank()));

            // As in initiateLSFromScratch, defaults are applied before the initializer service
            // runs.
            newFile.defaultValues(data, "LS");
            LOG
                    .debug("Initializing the License File using the ProductInitializerService.");
            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");
            initService.initialize(data, user, newFile);
            
         // Expose number of entities to the javascript
            final IntegerField field1 = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            // The count comes from the user's LS entities; a user with none exposes 0.
            field1.setValue(new Integer(user.getEntities("LS").size()));
            field1.setName("entities");
            newFile.getPresentationFields().addField("entities", field1);
            
            // A template always opens in the create stylesheet, whatever parameters accompany the
            // request.
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_CREATE_URL;

            final HashMap dic = new HashMap();
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        }
        catch (final GTPException gtpException)
        {
            return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Retrieve an existing License file to amend it
     * 
     * @param data : Current RunData object
     * @return The License Page
     */
    public ElementContainer openExistingLS(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();

        final String referenceId = data.getParameters().getString("referenceid");
        final String tnxType = data.getParameters().getString("tnxtype");
        final String mode = data.getParameters().getString("mode");
        final String option = data.getParameters().getString("option");
        final String featureId = data.getParameters().getString("featureid");
        
        try
        {
            final MasterLicenseProductFile masterFile = new MasterLicenseProductFile();
            // The master file is loaded by reference id alone, and its content is copied into a
            // fresh transaction file below.
            masterFile.retrieveFileFromExisting(referenceId);

            final LicenseProductFile newFile = new LicenseProductFile(masterFile);
            // Every opening gets a newly generated transaction id and the requested transaction
            // type, and the latest payment date is cleared whatever the type.
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            newFile.getTnx_type_code().setValue(tnxType);
            newFile.getLicense().getLatest_payment_date().setValue(null);

            if ("01".equals(tnxType))
            {
                // For tnxtype "01" a new license is started from an existing one. The copied
                // license number, authorisation reference, amounts, validity details and return
                // comments are cleared so that none of them carry over, and the master's main bank
                // is copied in.
                newFile.defaultValues(data, "LS");
                
                newFile.getLicense().getLs_number().setValue(null);
                newFile.getLicense().getAuth_reference().setValue(null);
                newFile.resetAmountDetails();
                newFile.resetValidityDetails();
                newFile.getReturn_comments().getText().setValue(null);
                newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
                newFile.setMain_bank(new Bank(masterFile.getMain_bank()));

                final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                        .getInstance().getService("ProductInitializerService");
                initService.initialize(data, user, newFile);
            }
            else if ("03".equals(tnxType))
            {
                // For tnxtype "03" (an amendment), the period choices from code table C029 are
                // attached to the file under the tag names held in the constants.
                Utils.buildCodeDataFields(
                                           data,
                                           newFile,
                                           "*",
                                           "C029",
                                           PERIOD_DETAILS_TAG,
                                           PERIOD_CODE_TAG,
                                           PERIOD_DESC_TAG,
                                           PERIOD_FIELD_NAME);
                
                // The amendment date is the later of the user's current date in their time zone
                // and the master's issue date. If the issue date is null or already past, the
                // current date is used. If the issue date lies after the current date, the issue
                // date is kept, so the amendment date never falls before the issue date.
                final Timestamp amd_date = masterFile.getIss_date().getValue();
                if (amd_date == null
                        || (Utils.getUserDate(user.getTimeZone()).after(amd_date)))
                {
                    newFile.getLicense().getAmd_date().setValue(
                            Utils.getUserDate(user.getTimeZone()));
                }
                else
                {
                    newFile.getLicense().getAmd_date().setValue(amd_date);
                }
                // The amendment number is generated by the file itself after the date has been
                // set.
                newFile.getLicense().getAmd_no().setValue(
                        newFile.generateAmd_no());
                
                // Set the org previous file field for compare purpose
                final XMLTextField yfield = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                // The master's XML is rendered in the user's language and its XML header is cut
                // off, so that it can be carried as a single XML text field of the new file.
                yfield.setValue(Utils.cutXMLHeader(masterFile
                        .toXML(((GTPUser) data.getUser()).getLanguage())));
                yfield.setName("org_previous_file");
                newFile.getPresentationFields().addField(
                        "org_previous_file",
                        yfield);
            }
            else if ("13".equals(tnxType))
            {                
                // For tnxtype "13", the parent transaction is identified by the same reference id
                // plus the tnxid parameter. It is built by ProductFactory for the new file's
                // product code.
                final String tnxId = data.getParameters().getString("tnxid");
                final TransactionProductFile father = ProductFactory
                        .newTransactionProductFile(newFile.getProduct_code()
                                .getValue());
                father.retrieveFileFromTnx(referenceId, tnxId);
                // Walks the parent's cross references and links the first one that has type "01"
                // and no child transaction to the new transaction id. The break ensures that at
                // most one reference is attached.
                final Iterator ite = father.getCrossReferences().iterator();
                while (ite.hasNext())
                {
                    final CrossReference crossReference = (CrossReference) ite
                            .next();
                    if ("01".equals(crossReference.getType_code().getValue())
                            && crossReference.getChild_tnx_id().isNull())
                    {
                        crossReference.setChild_tnx_id(newFile.getTnx_id());
                        newFile.getCrossReferences().add(crossReference);
                        break;
                    }
                }
                // Amount, currency and the imported bill reference are copied from the parent. The
                // cast assumes the parent's product object is a License.
                newFile.setTnx_amt(father.getTnx_amt());
                newFile.setTnx_cur_code(father.getTnx_cur_code());
                newFile.getLicense().setImp_bill_ref_id(
                        ((License) father.getProduct()).getImp_bill_ref_id());
                newFile.initializeListOfMainBanks(data);
                newFile.preparePresentationFields(data);
                
            }
            else if ("EXISTING".equals(option))
            {
                // Option "EXISTING" combined with any other transaction type only loads the main
                // banks. For such types, no stylesheet is chosen below.
                newFile.initializeListOfMainBanks(data);
            }
            final HashMap dic = new HashMap();
            String stylesheet = null;
            // Type "01" maps to the create stylesheet, "03" to amend and "13" to message. Any
            // other type leaves the stylesheet null.
            if ("01".equals(tnxType))
            {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_CREATE_URL;
            }
            else if ("03".equals(tnxType))
            {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_AMEND_URL;
            }
            else if ("13".equals(tnxType))
            {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_MESSAGE_URL;
            }
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        }
        catch (final GTPException gtpException)
        {
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Retrieve a pending License file
     * 
     * @param data : Current RunData object
     * @return The License Page
     */
    public ElementContainer openPendingLS(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final ParameterParser parameters = data.getParameters();

        final String mode = parameters.getString("mode");
        final String referenceId = parameters.getString("referenceid");
        final String tnxId = parameters.getString("tnxid");
        final String tnxType = parameters.getString("tnxtype");

        final LicenseProductFile pendingFile = new LicenseProductFile();
        final HashMap dic = new HashMap();
        try
        {
            // The ls_save permission is checked against the ACL of the GTPRunData for the user's
            // entities. It decides below whether a draft opens editable and whether an unsigned
            // file keeps its UNSIGNED mode.
            final boolean hasSavePermission = GTPSecurityCheck.hasPermission(
                    ((GTPRunData) data).getUserAcl(),
                    "ls_save",
                    user.getEntities());
            // The pending file is loaded by reference id and transaction id before any
            // initialization.
            pendingFile.retrieveFileFromTnx(referenceId, tnxId);
            
            // Types "01" and "03" both run the initializer service. Type "13" instead loads the
            // main banks and prepares presentation fields, as openExistingLS does for messages.
            if ("01".equals(tnxType))
            {
                final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                        .getInstance().getService("ProductInitializerService");
                initService.initialize(data, user, pendingFile);
            }
            else if ("03".equals(tnxType))
            {
                final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                        .getInstance().getService("ProductInitializerService");
                initService.initialize(data, user, pendingFile);
            }
            else if ("13".equals(tnxType))
            {
                pendingFile.initializeListOfMainBanks(data);
                pendingFile.preparePresentationFields(data);
            }

            String stylesheet = null;
            // For DRAFT, the first displaymode is always replaced by the branch below. Without
            // save permission the draft is shown read-only with mode VIEW, and with it the draft
            // stays editable in mode DRAFT.
            if ("DRAFT".equals(mode))
            {
                dic.put("displaymode", "edit");
                dic.put("collaborationmode", "none");
                if(!hasSavePermission){
                    dic.put("displaymode", "view");
                    dic.put("mode", "VIEW");
                }else{
                    dic.put("displaymode", "edit");
                    dic.put("mode", "DRAFT");
                }
                                
                // The same mapping as in openExistingLS: "01" create, "03" amend, "13" message.
                if ("01".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_CREATE_URL;
                }
                else if ("03".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_AMEND_URL;
                }
                else if ("13".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_MESSAGE_URL;
                }
            }
            else if ("UNSIGNED".equals(mode))
            {
                // An unsigned file is always shown read-only with counterparty collaboration. Save
                // permission only decides whether mode stays UNSIGNED or falls back to VIEW, and
                // the customer reference presentation fields are prepared in both cases.
                dic.put("displaymode", "view");
                dic.put("collaborationmode", "counterparty");
                if(!hasSavePermission){
                    dic.put("mode", "VIEW");
                }else{
                    dic.put("mode", "UNSIGNED");  
                }   
                pendingFile.prepareCustomerReferencesPresentationFields(data);
                
                if ("01".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_CREATE_URL;
                }
                else if ("03".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_AMEND_URL;
                }
                else if ("13".equals(tnxType))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_MESSAGE_URL;
                }
                
            }
            // For a mode other than DRAFT or UNSIGNED, dic receives no display keys and the
            // stylesheet stays null before rendering.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            // encrypt applicant reference
            pendingFile.buildEncryptedApplicantReferenceIntoRequest();
            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
        }
        catch (final GTPException gtpException)
        {
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Retrieve a rejected version of the License and display it in the
     * transaction's screen.
     * 
     * @param data : Information of the user who is currently logged in
     * @return ElementContainer : The HTML page
     */
    public ElementContainer openRejectedLS(final RunData data)
    {
        final String referenceId = data.getParameters().getString("referenceid");
        final String tnxId = data.getParameters().getString("tnxid");
        final GTPUser user = (GTPUser) data.getUser();

        try
        {
            final LicenseProductFile rejectedFile = new LicenseProductFile();
            // The rejected transaction is loaded into its own file, and its content is then copied
            // into a separate new file with completeWith, so the changes below apply only to the
            // new file.
            rejectedFile.retrieveFileFromTnx(referenceId, tnxId);

            final LicenseProductFile newFile = new LicenseProductFile();
            newFile.completeWith(rejectedFile);

          
            // The same fields are cleared as when a license is started from an existing one. In
            // addition, the application date is set to the user's current date in their time zone.
            newFile.defaultValues(data, "LS");
            newFile.getLicense().getLs_number().setValue(null);
            newFile.getLicense().getAuth_reference().setValue(null);
            newFile.resetAmountDetails();
            newFile.resetValidityDetails();
            newFile.getReturn_comments().getText().setValue(null);
            newFile.getAppl_date().setValue(
                    Utils.getUserDate(user.getTimeZone()));

            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");
            initService.initialize(data, user, newFile);

            // A rejected license always reopens in the create stylesheet.
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_LS_CREATE_URL;

            final HashMap dic = new HashMap();
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        }
        catch (final GTPException gtpException)
        {
            return gtpException.toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Return a License back to the Corporate/Counterparty
     * 
     * @param data : Current RunData object
     * @return : ConcreteElement
     */
    public ConcreteElement returnLS(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        String xmlString;
        try
        {
            // Crypto.decrypt reads the encrypted payload from the request and returns the license
            // XML. Either of its two failure types ends the request with a localized error page
            // before any file is built.
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            return new GTPException(de).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return new GTPException(te).toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
         
        final String mode = data.getParameters().getString("mode");
        LicenseProductFile theFile = null;
        ProductInitializerService initService = null;
        try
        {
            // The factory builds the LS file from the XML, the language and the mode. The cast
            // assumes it returns a LicenseProductFile for product code "LS".
            theFile = (LicenseProductFile) ProductFactory
                    .newTransactionProductFile("LS", xmlString,
                                               user.getLanguage(), mode);
            // Return comments are parsed from the same XML and replace the file's own only when
            // present.
            final Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
            if (returnComments != null)
            {
                theFile.setReturn_comments(returnComments);
            }
            
            // Company id and name are taken from the session user, overwriting whatever the posted
            // XML contained.
            theFile.getCompany_id().setValue(
                    new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");
            // The stylesheet is resolved here but used only if reauthentication fails and the form
            // has to be shown again.
            final String stylesheet = initService.getStyleSheet(data, user,
                    theFile);
            // A failed product-context check throws a GTPException. The catch at the end turns it
            // into an "E" message without saving.
            if (!GTPSecurityCheck.checkProductContext(theFile, data))
            {
                throw new GTPException(data, "Security Exception, "
                        + "Save LS" + ", ref_id=" + theFile.getRef_id());
            }
            // When the posted file carries old_ctl_dttm, checkTransactionContext compares it with
            // the stored transaction. A mismatch returns the synchronisation error page instead of
            // saving.
            final TimeField oldCtlDate = (TimeField) theFile.getProduct()
                    .getObjectData().getField("old_ctl_dttm");
            if (oldCtlDate != null)
            {
                if (!GTPSecurityCheck.checkTransactionContext(
                                                               data,
                                                               theFile,
                                                               oldCtlDate
                                                                       .getValue()))
                {
                    return new GTPException(
                                             data,
                                             "The file status has changed, you should refresh your transaction details.")
                            .toECS(
                                    ((GTPUser) data.getUser()).getLanguage(),
                                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                }
            }
            // The sub-transaction status "18" is set before reauthentication, so a redisplayed
            // form shows it as well.
            theFile.getLicense().getSub_tnx_stat_code().setValue("18");
            // A reauthentication type of "01" skips the challenge. Any other type reauthenticates
            // the user with credentials derived from the file.
            if (GTPSecurityCheck.isReauthenticationEnabled(true))
            {
                final String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
                if (!"01".equals(reAuthType))
                {
                    final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data,
                                                                                                    theFile), reAuthType);
                    if (!authentication.isAuthenticated())
                    {
                        // After a failed challenge, a missing transaction type is restored from
                        // the request and the transaction status is set to "02". The file is then
                        // re-initialized and shown again with the authentication message, without
                        // saving.
                        if (theFile.getTnx_type_code().getValue() == null)
                        {
                            theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }
                        theFile.getTnx_stat_code().setValue("02");
                        initService.initialize(data, user, theFile);
                        return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
                    }
                }
            }
            // Saved with an authorisation built from true, under product "LS" and action "REJECT",
            // using the request's mode and transaction type.
            theFile.saveFile(new GTPAuthorisation(true), "LS", "REJECT",
                    mode, data.getParameters().getString("tnxtype"), user);
           

            // The saved file is put into the template's temporary data before the message is
            // built. saveLS and submitLS do the same.
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);

            return new GTPMessage(data, theFile, "Y");

        }
        catch (final GTPException e)
        {
            // theFile is still null if the factory failed, so the error message may be built
            // without a file.
            return new GTPMessage(data, theFile, "E");
        }
    }

    
    /**
     * 
     * @param data : Information of the user who is currently logged in
     * @return ConcreteElement : The HTML page
     */
    public ConcreteElement saveLS(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        
        String xmlString;
        try
        {
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            // As in returnLS, decryption failures return a localized error page before any
            // parsing.
            return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
 
        final String mode = data.getParameters().getString("mode");
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        LicenseProductFile theFile = null;
        ProductInitializerService initService = null;
        try
        {
            theFile = (LicenseProductFile) ProductFactory
                    .newTransactionProductFile("LS", xmlString,
                                               user.getLanguage(), mode);
            // Attachments listed in the attids parameter are attached to the file before any check
            // runs, so they are part of the file that is checked and saved.
            theFile.populateAttachments(data.getParameters().get("attids"));
            theFile.getCompany_id().setValue(
                    new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");
            final String stylesheet = initService.getStyleSheet(data, user,
                    theFile);

            // Two independent checks run, product context first and then
            // PortalSecurityCheck.validate. Failing either throws, and the catch returns an "E"
            // message.
            if (!GTPSecurityCheck.checkProductContext(theFile, data))
            {
                throw new GTPException(data, "Security Exception, "
                        + "Save LS" + ", ref_id=" + theFile.getRef_id());
            }

            if (!PortalSecurityCheck.validate(theFile, data))
            {
                throw new GTPException(data, "Security Exception, "
                        + "Save LS" + ", ref_id=" + theFile.getRef_id());
            }

            // The same optional concurrency check as in returnLS, based on old_ctl_dttm.
            final TimeField oldCtlDate = (TimeField) theFile.getProduct()
                    .getObjectData().getField("old_ctl_dttm");
            if (oldCtlDate != null)
            {
                if (!GTPSecurityCheck.checkTransactionContext(
                                                               data,
                                                               theFile,
                                                               oldCtlDate
                                                                       .getValue()))
                {
                    return new GTPException(
                                             data,
                                             "The file status has changed, you should refresh your transaction details.")
                            .toECS(user.getLanguage(),
                                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                }
            }

            // Reauthentication uses the "save" action. Unlike returnLS, a failure here does not
            // change the transaction status before the form is shown again.
            if (GTPSecurityCheck.isReauthenticationEnabled(true))
            {
                final String reAuthType = GTPSecurityCheck.getReAuthType(user,
                                                                          "save",
                                                                          ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

                if (!"01".equals(reAuthType))
                {
                    final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile),
                            reAuthType);
                    if (!authentication.isAuthenticated())
                    {
                        if (theFile.getTnx_type_code().getValue() == null)
                        {
                        	theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }
                        initService.initialize(data, user, theFile);
                        return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
                    }
                }
            }
            
            // Saved under action "SAVE" with an authorisation built from true, and the result is
            // reported with "Y".
            theFile.saveFile(new GTPAuthorisation(true), "LS", "SAVE",mode, data.getParameters().getString("tnxtype"),user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            return new GTPMessage(data, theFile, "Y");
        }
        catch (final GTPException e)
        {
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * 
     * @param data : Information of the user who is currently logged in
     * @return ConcreteElement : The HTML page
     */
    public ConcreteElement saveTemplateLS(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final String refId = data.getParameters().getString("referenceid");
        final String tnxId = data.getParameters().getString("tnxid");
        String xmlString;
        TemplateLicenseProductFile theFile = null;
        
        try
        {
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        
        try
        {
            LOG.debug("Creating new License Template File with the xmlString recieved in data");
            // The template file is built from the decrypted XML, the user's company type and the
            // language.
            theFile = new TemplateLicenseProductFile(xmlString, user.getCompanyType(), user.getLanguage());
            
            // The posted description is captured first because the retrieval below can overwrite
            // it.
            final String templateDesc = theFile.getTemplate_description().getStringValue();
            LOG.debug("Template Description is " + templateDesc);
            
            // With neither referenceid nor tnxid, the stored template with the same template id is
            // reloaded into theFile, replacing the posted content, and the posted description is
            // then restored. Otherwise the stored template is loaded into a separate object, and a
            // non-empty stored description replaces the posted one.
            if (StringUtils.isEmpty(refId) && StringUtils.isEmpty(tnxId))
            {
                theFile.retrieveFileFromTemplate(theFile.getLicense().getTemplate_id().getStringValue(), ((GTPUser) data.getUser()).getCompanyId(), "LS", "*");
                theFile.getTemplate_description().setValue(templateDesc);
            }
            else
            {
                final TemplateLicenseProductFile tpf = new TemplateLicenseProductFile();
                tpf.retrieveFileFromTemplate(theFile.getLicense().getTemplate_id().getStringValue(), ((GTPUser) data.getUser()).getCompanyId(), "LS", "*");
                if(tpf.getTemplate_description() != null && StringUtils.isNotEmpty(tpf.getTemplate_description().getStringValue()))
                {
                    theFile.getTemplate_description().setValue(tpf.getTemplate_description().getStringValue());
                }
            }

            // Uses the "template" reauthentication action. On failure, the template is converted
            // into a LicenseProductFile, so the create form can be rendered again with the
            // message.
            if (GTPSecurityCheck.isReauthenticationEnabled(true))
            {
                final String reAuthType = GTPSecurityCheck.getReAuthType(user, "template",
                                                                              ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
                if (!"01".equals(reAuthType))
                {
                    final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile),
                            reAuthType);
                    if (!authentication.isAuthenticated())
                    {
                        final LicenseProductFile newFile = new LicenseProductFile(
                                                                                   theFile);
                        final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                                .getInstance().getService("ProductInitializerService");
                        final String stylesheet = initService.getStyleSheet(data, user,
                                                                            newFile);
                        initService.initialize(data, user, newFile);
                        return getFailedReauthenticationContent(data, newFile, stylesheet, authentication.getMessage().toString());
                    }
                }
            }
            // Company id and name are stamped only after reauthentication has passed. The
            // sub-product code is forced to "*" before the template is saved for the user's
            // company type and id.
            theFile.getCompany_id().setValue(
                    new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            theFile.getSub_product_code().setValue("*");
            theFile.saveFile("LS", user.getCompanyType(), user.getCompanyId());
        }
        catch (final GTPException e)
        {
            // A GTPException anywhere in parsing, retrieval or saving yields an "E" message.
            // Success falls through to the "Y" message after the try block.
            return new GTPMessage(data, theFile, "E");
        }
        return new GTPMessage(data, theFile, "Y");
    }

    
    /**
     * It displays the license definition search page.
     * 
     * @param data The run data object
     * @return The search page
     * @throws GTPException
     */
    public ElementContainer selectLsDefBeforeInitiation(
            final RunData data)
            throws GTPException
    {
        // Stores the current screen in the static field that getLicenseJSON uses for its
        // initiation links.
        SCREEN_NAME = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final ElementContainer root = new ElementContainer();
        int index = 0;

        // Five slots cover the largest case: entity, name, type, description and bank. A user
        // without entities, with one related bank, fills only three slots, and the last two stay
        // null.
        final FormFieldRow[] searchFormRows = new FormFieldRow[5];

        if (user.hasEntities())
        {
            final FormFieldRow entityRow = new FormFieldRow(
                    "entityId", Localization.getGTPString(
                                                           language, "ENTITY_LABEL"));
            final TextBox entityId = new TextBox("entityId");
            entityId.addAttribute("size", "35");
            entityId.addAttribute("maxlength", "35");
            entityRow.addElement(entityId);

            final IMG aEntity = new IMG(
                    ImageResourceProvider.getImage("SEARCH"))
                    .setBorder(0);
            aEntity.setTitle(Localization.getGTPString(
                                                        language, "ACTION_USER_ENTITY"));
            aEntity.setAlt(Localization.getGTPString(
                                                      language, "ACTION_USER_ENTITY"));
            // The search icon's link calls oblatro.showEntityDialog so that the chosen entity is
            // written into the entityId text box. The user's company short name and the localized
            // list caption are inserted as arguments.
            final A anchorEntity = new A()
                    .setHref(
                             new StringBuilder()
                            .append(
                                    "javascript:oblatro.showEntityDialog('entity',\"['entityId']\", '*', 'USER', '"
                                )
                            .append(
                                        user.getCompany_abbv_name())
                                .append("', '', '', 'width:650px;height:350px;', '")
                            .append(
                                    Localization.getGTPString(
                                            language,
                                            "TABLE_SUMMARY_ENTITIES_LIST"))
                                .append("', '', '', '')")
                            .toString()).addElement(
                                             aEntity);
            entityRow.addElement(anchorEntity);
            searchFormRows[index++] = entityRow;

        }

        final FormFieldRow nameRow = new FormFieldRow(
                "name", Localization.getGTPString(
                                                   language, "NAME_LABEL"));
        final TextBox name = new TextBox("name");
        name.addAttribute("size", "35");
        name.addAttribute("maxlength", "35");
        nameRow.addElement(name);
        searchFormRows[index++] = nameRow;

        final FormFieldRow typeRow = new FormFieldRow("type",Localization.getGTPString(language, "TYPE_LABEL"));
        // The type select starts with a blank option whose value is "". It is followed by one
        // option per code in table C026, with the code as value and its long description as label.
        final Option emptyOption = new Option("").addElement(" ");
        final FilteringSelect licenseTypes = new FilteringSelect("type");
        licenseTypes.addElement(emptyOption);// Blank first option
        final CodeDataSet list = new CodeDataSet("00001", String.valueOf(user.getCompanyId()), "*", "C026", language);
        Iterator iterator = list.iterator();
        while (iterator.hasNext())
        {
            final CodeData types = (CodeData) iterator.next();
            final String catCode = types.getCode_val();
            final String catDesc = types.getLong_desc();
            final Option option = new Option(catCode).addElement(catDesc);
            licenseTypes.addElement(option);
        }
        licenseTypes.addAttribute("size", "35");
        licenseTypes.addAttribute("maxlength", "35");
        typeRow.addElement(licenseTypes);
        searchFormRows[index++] = typeRow;  
        

        
        final FormFieldRow descriptionRow = new FormFieldRow(
                "lsDesc", Localization.getGTPString(
                                                     language, "DESCRIPTION_LABEL"));
        final TextBox guaranteeDescription = new TextBox("lsDesc");
        guaranteeDescription.addAttribute("size", "35");
        guaranteeDescription.addAttribute("maxlength", "35");
        descriptionRow.addElement(guaranteeDescription);
        searchFormRows[index++] = descriptionRow;

        final FormFieldRow bankRow = new FormFieldRow(
                "bank", Localization.getGTPString(
                                                   language, "BANK_LABEL"));

        bankRow.addAttribute("size", 35);
        bankRow.addAttribute("maxlength", 35);

        final FilteringSelect bankNames = new FilteringSelect("bank");
        // The bank select starts with a blank option whose value is "*".
        final Option emptyOptn = new Option("*").addElement(" ");
        bankNames.addElement(emptyOptn);
        GTPCompany company = null;
        String bankId = null;
        String bankName = null;
        int counter = 0;
        // Lists the same related companies that getLicenseJSON uses to filter definitions, one
        // option per company.
        company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany());
        final CompanySet compSet = GTPSecurity.getRelations(company);
        final Iterator iterator1 = compSet.elements();
        while (iterator1.hasNext())
        {            
            final GTPCompany comp = (GTPCompany) iterator1.next();
            bankId = comp.getIdAsString();
            bankName = comp.getName();
            final Option newOption = new Option(bankId).addElement(bankName);
            bankNames.addElement(newOption);
            // When a related company's id equals the owner id of the user's company, group
            // customers get "*" preselected and all other users get that bank. counter counts the
            // related companies.
            if(company.getOwner_id().toString().equals(bankId) && GTPSecurity.isGroupCustomer(data))
            {
            	bankNames.addAttribute("value", "*");
            }else if(company.getOwner_id().toString().equals(bankId))
            {
            	bankNames.addAttribute("value", bankId);
            }
            counter++;
        }
        bankRow.addElement(bankNames);
          // The bank filter is shown only when there is more than one related company. With zero
          // or one, the form has no bank row, and the grid has no bank column below.
          if (counter > 1)
        {
            searchFormRows[index++] = bankRow;
        }
        // The form is named after BANK_LICENSE_DEFINITION, the same value sent as ajaxoption in
        // the store's URL.
        root.addElement(getSearchForm(searchFormRows, BANK_LICENSE_DEFINITION,
                data, false));
        final String option = data.getParameters().getString("option", "");

        // With option "" and preselected bank "*", the store URL ends in
        // "LicenseSearchAction?ajaxoption=BLSDEF&option=&bank=*". The initial load is therefore
        // filtered by whichever bank was preselected above.
        final DataStore store = new ItemFileReadStore("licenseDefStore",
                new StringBuilder().append(GET_BANK_DATA_URL).append("?").append("ajaxoption=")
                .append(BANK_LICENSE_DEFINITION).append("&").append("option=").append(option)
                .append("&bank=").append(bankNames.getAttribute("value")).toString());
        int headerCounter = 0;

        // The array is sized for the bank column as its last slot. With entities and several
        // banks, it holds NAME, TYPE, ENTITY, DESCRIPTION and BANK. With only one bank, the last
        // slot stays null.
        DataGridHeader[] headers = null;
        if (user.hasEntities())
        {
            headers = new DataGridHeader[5];
        }
        else
        {
            headers = new DataGridHeader[4];
        }
        // Each header's field name must match a key set per row in getLicenseJSON. NAME is
        // rendered with formatHTML so that its anchor shows as a link.
        headers[headerCounter++] = new DataGridHeader("NAME",
                "25%", Localization.getGTPString(
                                                  language, "NAME"),
                "oblatro.grid.formatHTML");       
        final DataGridHeader typeHeader = new DataGridHeader("TYPE",
                "20%", Localization.getGTPString(
                                                  language, "TYPE"));
        typeHeader.addAttribute("classes", "align-center");
        headers[headerCounter++] = typeHeader;
        if (user.hasEntities())
        {
            final DataGridHeader entityHeader = new DataGridHeader(
                    "ENTITY", "20%", Localization.getGTPString(
                                                                language, "ENTITY"));
            entityHeader.addAttribute(
                                       "classes", "align-center");
            headers[headerCounter++] = entityHeader;
        }
        final DataGridHeader descHeader = new DataGridHeader("DESCRIPTION",
                "25%", Localization.getGTPString(
                                                  language, "DESCRIPTION"));
        descHeader.addAttribute("classes", "align-left");
        headers[headerCounter++] = descHeader;

        if (counter > 1)
        {
            final DataGridHeader bankHeader = new DataGridHeader(
                    "BANK", "15%", Localization.getGTPString(
                                                              language, "BANK"));
            bankHeader.addAttribute("classes", "align-center");
            headers[headerCounter++] = bankHeader;
        }

        final Map customAttributes = new HashMap();
        customAttributes.put("caption", Localization.getString(
                                                                language, "TABLE_CAPTION_LS_DEF_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(
                                                                      language, "TABLE_NO_LS_DEF_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(
                                                                       language, "TABLE_LOADING_LS_DEF_DATA"));
        // Turning off escaping is what lets the NAME anchors render. This is why getLicenseJSON
        // HTML-encodes descriptions itself.
        customAttributes.put("escapeHTMLInData", "false");

        final Map comparators = new HashMap();
        // NAME cells contain links, so they are sorted with oblatro.grid.sortLinkColumn rather
        // than as plain text.
        comparators.put("NAME", "oblatro.grid.sortLinkColumn");
        
        // The comparators are registered under "licenseDefGrid", which must stay the same as the
        // id of the EnhancedDataGrid built next.
        addGridComparator(data, "licenseDefGrid", comparators);

        // Return the result
        final EnhancedDataGrid grid = new EnhancedDataGrid("licenseDefGrid", store, headers, customAttributes);
        root.addElement(grid);
        
        return root;

    }

    /**
     * Sign the LS and send it to the bank
     * 
     * @param data : Current RunData object
     * @return ConcreteElement : The HTML page
     */
    public ConcreteElement submitLS(final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        String xmlString;
        try
        {
            // As in the other writing methods, decryption failures return a localized error page
            // before the file is built.
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        
        final String mode = data.getParameters().getString("mode");
        LicenseProductFile theFile = null;
        try
        {
            theFile = (LicenseProductFile) ProductFactory
                    .newTransactionProductFile("LS", xmlString,
                                               user.getLanguage(), mode);
            // Attachments are added, and the company is stamped from the session user, before
            // validation, so both are part of what is validated and signed.
            theFile.populateAttachments(data.getParameters().get("attids"));
            theFile.getCompany_id().setValue(
                    new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            try
            {
                // A business validation failure returns only its localized message, with nothing
                // signed, audited or saved.
                GTPSecurityCheck.validateFile(data, theFile);
            }
            catch (GTPBusinessValidationException e)
            {
                final ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }

            // Signing returns the authorisation used three times below: to decide whether
            // reauthentication applies, for the audit code, and for the final status letter.
            final GTPAuthorisation authorised = theFile
                    .signProductFile(data, mode, tnxTypeCode);

            if (GTPSecurityCheck.isReauthenticationEnabled(authorised
                    .isAuthorised()))
            {
                // On a failed "submit" challenge, the stored transaction is reloaded by
                // referenceid and tnxid, and its return comments are copied over if it has any.
                // The file is then re-initialized and its presentation fields prepared before the
                // form is shown again.
                final String reAuthType = GTPSecurityCheck.getReAuthType(user, 
                                                                         "submit", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
                if (!"01".equals(reAuthType))
                {

                    final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, theFile),
                            reAuthType);
                    if (!authentication.isAuthenticated())
                    {
                        if (theFile.getTnx_type_code().getValue() == null)
                        {
                        	theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }
                        final String referenceId = data.getParameters().getString("referenceid");
                        final String tnxId = data.getParameters().getString("tnxid");
                        final LicenseProductFile fileFromDB = new LicenseProductFile();
                        fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
                        if (!fileFromDB.getReturn_comments().isEmpty())
                        {
                            theFile.setReturn_comments(fileFromDB.getReturn_comments());
                        }
                        final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                                .getInstance().getService("ProductInitializerService");
                        final String stylesheet = initService.getStyleSheet(data, user,
                                                                            theFile);
                        initService.initialize(data, user, theFile);
                        theFile.preparePresentationFields(data);
                        return getFailedReauthenticationContent(data, theFile, stylesheet, authentication.getMessage().toString());
                    }
                }
            }
            // Deduct the settled amounts from the master file's amounts
            if("13".equals(tnxTypeCode)&& "25".equals(theFile.getSub_tnx_type_code().getValue()))
        	{
        		// For a type "13" transaction with sub-type "25", the master is reloaded and each
        		// amount becomes the master's amount minus the settled part. For example, a master
        		// license amount of 1000 and a settlement of 250 give 750, and a null settlement
        		// subtracts zero. The additional amount changes only if the master has one. Total
        		// and liability amounts subtract the transaction amount.
        		MasterLicenseProductFile masterFile = new MasterLicenseProductFile();
                masterFile.retrieveFileFromExisting(theFile.getRef_id().getValue());
                
                theFile.getLicense().getLs_amt().setValue(masterFile.getLicense().getLs_amt().getValue().
        				subtract(theFile.getLicense().getLs_settlement_amt().isNull() ? BigDecimal.ZERO: theFile.getLicense().getLs_settlement_amt().getValue()));
        		
        		if(!masterFile.getLicense().getAdditional_amt().isNull())
        		{
        		theFile.getLicense().getAdditional_amt().setValue(masterFile.getLicense().getAdditional_amt().getValue().
        				subtract(theFile.getLicense().getAdd_settlement_amt().isNull() ? BigDecimal.ZERO: theFile.getLicense().getAdd_settlement_amt().getValue()));
        		}
        		
        		theFile.getLicense().getTotal_amt().setValue(masterFile.getLicense().getTotal_amt().getValue().
        				subtract(theFile.getTnx_amt().getValue()));
        		
        		theFile.getLiab_amt().setValue(masterFile.getLiab_amt().getValue().
        				subtract(theFile.getTnx_amt().getValue()));
        	}

            // The audit code records "A" when authorised and "F" otherwise. It is written before
            // the save, so a save that then fails still leaves an audit entry.
            if (authorised.isAuthorised())
            {
                Audit.audit(data, "A");
            }
            else
            {
                Audit.audit(data, "F");
            }

            // The file is saved with the signing authorisation under action "SUBMIT". The
            // authorisation's outcome then selects the message.
            theFile.saveFile(authorised, "LS", "SUBMIT", mode,tnxTypeCode,user);

            data.getTemplateInfo().setTemp(
                    "__interface_data_source", theFile);

            // Authorised gives "A", status "L" gives the daily transaction limit message, and
            // anything else gives "F". A GTPException at any earlier point gives "E".
            if (authorised.isAuthorised())
            {
                return new GTPMessage(data, theFile, "A");
            }
            if (authorised.hasStatus("L"))
            {
                return GTPMessage.getDailyTransactionLimitMessage(data,
                        theFile);
            }
            return new GTPMessage(data, theFile, "F");
        }
        catch (final GTPException e)
        {

            return new GTPMessage(data, theFile, "E");
        }

    }
}
