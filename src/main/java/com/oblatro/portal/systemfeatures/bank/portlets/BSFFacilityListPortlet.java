/*
 * Runs the bank-side facility maintenance screens: a customer picker grid, a facility list grid
 * with CSV and XLS export, add, modify and display forms rendered by XSLT, and the save, save-new
 * and delete actions behind those forms. Each form method builds an XML string from facility,
 * limit, entity and customer reference data and passes it, with a parameter map, to the XSLT
 * service and the shared facility stylesheet. Both grids load their rows as JSON from one AJAX
 * URL, and the two JSON builders here produce that data. The write actions parse or load a
 * FacilityFile, run provisioning validation, then validate, save and, when maker-checker is off,
 * provision inside one database transaction.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.facility.FacilityEntity;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityMaster;
import com.oblatro.portal.common.facility.FacilityProcessingCoreService;
import com.oblatro.portal.common.facility.FacilityUtils;
import com.oblatro.portal.common.facility.LimitEntity;
import com.oblatro.portal.common.facility.LimitMaster;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This portlet implements the Facility List functionality. It shows the Facility List for
 * a company and allows the user take various actions by calling the {@link FacilityFile} object
 * methods.
 */
public class BSFFacilityListPortlet extends ActionPortlet {


    /**
     * Holds the screen that openFacilityCustomer or openFacilityList last recorded.
     * getFacilityCustomerJSON, getDisplayableList and the add button read it to build their links.
     * The field is static, so every instance shares one value, and it stays empty until one of
     * those open methods has run.
     */
    private static String SCREEN_NAME = "";
    // Define the request type
    private static final String BANK_FACILITY_CUSTOMER_REQUEST = "BCUSTFACILITY";
    /**
     * Tag for the facility list grid. openFacilityList appends it as the ajaxoption of the data
     * URL and also hands it to getSearchForm. The customer grid uses the constant above in the
     * same two ways.
     */
    private static final String BANK_FACILITY_REQUEST = "BFACILITY";

    // Define other static constants
    private static final String NEXTSCREEN = "nextscreen";

    /**
     * Read once, when the class is loaded. While it is false, save, save-new and delete provision
     * the facility inside their transaction and then publish it to the outbound interface data
     * source. modifyFacility also passes it to the maker-checker menu builder.
     */
    protected static final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
    protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
    protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";  
    /**
     * These are keys and values in the stylesheet dictionary. addFacility sets CURRENTMODE to NEW
     * and modifyFacility sets it to MODIFY. displayFacility does not set CURRENTMODE; it sets
     * DISPLAYMODE to view instead.
     */
    private static final String CURRENTMODE = "currentmode";
    private static final String NEWMODE = "NEW";
    /**
     * modifyFacility sets this dictionary key to EXISTING. None of the other form methods shown
     * set it.
     */
    protected static final String DRAFT_MODE = "draftMode";
    private static final String MODIFYMODE = "MODIFY";

    private static final String VIEWMODE = "view";
    private static final String DISPLAYMODE = "displaymode";

    /** The Constant ROUNDING_MODE. */
    public int ROUNDING_MODE = DefaultResourceProvider.ROUNDING_MODE;
    
    private final Set<CustomerReference> listOfCustomerReferences = new HashSet<CustomerReference>();
    
    /**
     * Path of the AJAX action that serves the JSON for both grids. It is fixed at class load from
     * the engine's context path and servlet path. The open methods append ajaxoption and option to
     * it, and for the facility grid they also append bank and abbvName.
     */
    private static String GET_FACILTY_DATA_URL = EngineContext.getContextPath() +
    												EngineContext.getServletPath() +
    												"/screen/AjaxScreen/action/FaciltySearchAction";

    
    /**
     * Add facility.
     *
     * @param data This object holds the Portal related information, request parameters,
     * parameters etc.
     * @return The Add Facility screen. This is implemented using XSL transformation.
     */
    public ElementContainer addFacility(
        RunData data)
    {
        // get user information 
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // option is read here and passed unchanged into the stylesheet map.
        final String option = data.getParameters().getString("option");
        // retrieve request parameters
        final String companyAbbvName = data.getParameters().getString("company", "");

        // Assigned inside the first try block. Every later step runs only after that lookup
        // succeeded and the type check passed, so it is non-null from then on.
        GTPCompany userCompany = null;

        // object containing all the parameters necessary for the messages to be loaded
        Object[] args = {
            Localization.getGTPString(language, "FEATURES_FACILITY"),
            Localization.getGTPString(language, "MSG_FEATURES_ACTION_ADD")
        };

        // The user's own company decides whether adding is allowed. Its abbreviation also becomes
        // the bank of the new facility, unless the multi-bank branch further down applies.
        final String companyName = user.getCompany_abbv_name();

        try
        {
            userCompany = GTPSecurity.getCompany(companyName);
            // Only company types "01" and "02" get past this check.
            if (!"01".equals(userCompany.getType())
                && !"02".equals(userCompany.getType()))
            {
                // A user of any other company type gets FEATURES_IDENTIFY_KO, formatted with the
                // facility and add arguments, instead of the form.
                return new GTPException(
                    data,
                    "Add Facility").toECS(language, "FEATURES_IDENTIFY_KO", args);
            }
        }
        catch (Exception e)
        {
            // A failure to load the company, including a runtime exception, produces the same
            // identify message as a wrong company type.
            return new GTPException(data, "Add Facility", e).toECS(
                language,
                "FEATURES_IDENTIFY_KO",
                args);
        }
        // The first try block appends the record body. The closing tags are added only if that
        // block did not return early. The second try block then transforms the finished string.
        final StringBuilder xmlResult = new StringBuilder();
        // Fetch data and transform it if there are no validation error else
        // generate ECS for the error message
        try
        {
            // The customer comes from the company request parameter, which defaults to empty. The
            // customer's relations supply the bank list. Its configured customer references,
            // fetched with "BG" and no third argument, drive the entity and reference sections.
            final GTPCompany customer = GTPSecurity.getCompany(companyAbbvName);
            CompanySet banks = null;
            final CustomerReferenceSet customerReferences = 
                Utils.getConfigEnabledCustomerReferences(
                    customer, 
                    "BG", 
                    null);

            // A blank FacilityFile whose master holds only the customer abbreviation, and in the
            // else branch below also the bank. Its toXML output is therefore the empty form with
            // those fields prefilled.
            FacilityFile facilityFile = new FacilityFile();
            facilityFile.getFacilityMaster().getCompany_abbv_name().setValue(companyAbbvName);
            banks = GTPSecurity.getRelations(customer);
            xmlResult.append("<input>");
            xmlResult.append("<master_facility_record>");

            // A type "02" company holding the multi-bank permission gets a list of the customer's
            // related banks to choose from. Any other permitted user has the bank fixed to their
            // own company.
            if (userCompany.getType().equals("02")
                && GTPSecurityCheck.hasPermission(data,
                        "sy_bankgroup_facility_def_mulibank"))
            {
                // getBanksFacility writes each related bank's abbreviation and id. The bank on the
                // master is left unset in this branch.
                xmlResult.append(getBanksFacility(banks));
            }
            else
            {
                facilityFile.getFacilityMaster().getBank_abbv_name().setValue(companyName);
            }
            xmlResult.append(facilityFile.getFacilityMaster().toXML(language));
            // The entity section is appended before the customer references. Both helpers repeat
            // the same type and permission test, so both list either every related bank or just
            // the user's company.
            xmlResult.append(
                this.fetchEntitiesByReference(
                    userCompany,
                    customerReferences,
                    banks,
                    data));
            
            // Adds the decrypted, XML-encoded customer references, grouped by bank abbreviation.
            xmlResult.append(
                this.fetchCustRefByBank(
                    banks,
                    customerReferences,
                    language,
                    userCompany,
                    data));
            xmlResult.append("<avail_products>");
            // The valid limit products are requested with a null second argument and true as the
            // third, and are filtered by the user's company type.
            xmlResult.append(FacilityFile.getValidLimitProductsXml(data, null, true, userCompany.getType()));
            xmlResult.append("</avail_products>");
            String isPendingBankEnabled = "N";
            FacilityProcessingCoreService facilityService = FacilityFile
					.getFacilityProcessingCoreService();
			// Only the exact string "true" in the processing service properties enables the
			// pending-bank feature. A missing property falls back to "false", and the flag written
			// is N.
			if ("true".equals(facilityService.getProperties().getProperty(
					"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
				isPendingBankEnabled = "Y";
			}
            xmlResult.append("<pending_bank_enable>").append(isPendingBankEnabled).append("</pending_bank_enable>");
            // Parameter P750 is looked up with branch 00001, the user's company id and KEY_2 set
            // to the customer abbreviation. Only the first record returned is read.
            ParameterKey pKey = new ParameterKey();
            pKey.setBrch_code("00001");
            pKey.setCompany_id(userCompany.getIdAsInt());
            pKey.addKey("KEY_2",companyAbbvName);
            pKey.setParm_id("P750");
            List<ParameterData> extraPerm = ParameterData.retrieveAllParameterSet(pKey);
            // If no record matches, none of the three enable_ flags are written. DATA_1 of Y adds
            // the product type codes. DATA_2 of Y adds the guarantee templates for the customer's
            // banks. DATA_3 is copied as the counterparty flag and adds no further data.
            if (extraPerm.size() !=0){
            	 xmlResult.append("<enable_product_type>").append(extraPerm.get(0).getData("DATA_1")).append("</enable_product_type>");
	            	if ("Y".equals(extraPerm.get(0).getData("DATA_1"))) {
	            		xmlResult.append("<prod_type_code>");
	            		xmlResult.append(
	            		        Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", false));
	            		xmlResult.append("</prod_type_code>");
	            	}
	            	xmlResult.append("<enable_template>").append(extraPerm.get(0).getData("DATA_2")).append("</enable_template>");
	            	if ("Y".equals(extraPerm.get(0).getData("DATA_2"))) {
		            	xmlResult.append("<guarantee_template>");
			            xmlResult.append(FacilityUtils.buildGuaranteeTemplateXml(companyAbbvName, banks));
			            xmlResult.append("</guarantee_template>");
	            	}
	            	xmlResult.append("<enable_counterparty>").append(extraPerm.get(0).getData("DATA_3")).append("</enable_counterparty>");
            }
        }
        catch (GTPException e)
        {
            // A GTPException while gathering data returns the identify error, so the user never
            // gets a form built from partial data.
            return new GTPException(
                data,
                "Limit Definition",
                e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        xmlResult.append("</master_facility_record>");
        xmlResult.append("</input>");

        // transform the XML to generate HTML page by calling the
        // XSLTService
        try
        {
            final Map dic = new HashMap();
            // put the following objects inside the Hashmap
            // that will be needed in the stylesheet processing
            // 1. RunData
            // 2. The nextScreen
            // 3. The mode - new mode in our case
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            dic.put("option", option);
            // SAVE_FEATURES is the operation the stylesheet receives for the new-facility form.
            // The security token is generated from the user's company abbreviation followed by the
            // user id.
            dic.put("operation", "SAVE_FEATURES");
            dic.put(CURRENTMODE, NEWMODE);
            dic.put("token", SecurityUtils.generateSecurityToken(
                user.getCompany_abbv_name()+ user.getIdAsString(), data));
            dic.put("maintenaceDetails", "Y");
            // The transaction crypto parameters go into the same map as the token and the mode, so
            // the stylesheet receives them together.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            final XSLTService xsltservice = (XSLTService) TurbineServices.getInstance().getService(
                "XSLTService");
            // return the generated HTML page
            final String content = xsltservice.transform(
                new StreamSource(new StringReader(xmlResult.toString())),
                PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_FACILITY_URL),
                dic);
            // The transformed HTML is wrapped as raw content, without further escaping.
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            // The exception context carries the XML built so far, or ?? when nothing was built, so
            // the failing input appears in the trace.
            final String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
            return new GTPException(
                data,
                "Modify Subscription Package: " + context,
                e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }


    /**
     * Delete facility .
     *
     * @param data This object holds the Portal related information, request parameters,
     * parameters etc.
     * @return A message indicating the result of the deletion.
     */
    public ElementContainer deleteFacility(
        RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final List<Integer> bindVarList = new ArrayList<Integer>();
        final String operation = data.getParameters().getString("operation");

        // object containing all the parameters necessary for the messages to be loaded
        Object[] args = {
            Localization.getGTPString(language, "FEATURES_FACILITY"),
            Localization.getGTPString(language, "FEATURES_ACTION_DELETE")
        };


        // featureid carries the facility id. A null or empty value stops the method at once with
        // FEATURES_KO, before any database access.
        final String facilityId = data.getParameters().getString("featureid", null);

        if (StringUtils.isEmpty(facilityId))
        {
            return new GTPException(data, "Missing input data : Facility").toECS(
                language,
                "FEATURES_KO");
        }
        try
        {
            // The inner try covers both the load and the owner check. Any GTPException from either
            // is logged and reported as transaction not found.
            final FacilityFile facilityFile = new FacilityFile();
            try
            {
                // Load the Facility object from the Database
                final BulkReferencesSet referenceSet = new BulkReferencesSet();
                // The facility is located by the featureid value, stored under the facility_id
                // key.
                referenceSet.add(new BulkReference("facility_id", facilityId));
                facilityFile.retrieveFileFromDB(referenceSet);

                 // Only the owner of the facility can delete it
                if (user.getCompanyId() != (facilityFile.getFacilityMaster().getOwner_id().getValue()))
                {
                    return new ElementContainer(new ClearElement(Localization
                      .getGTPString(language,
                                    "ERROR_FACILITY_OWNER_CHECK")));
                }
                
            }
            catch (GTPException e)
            {
                // Log the error
                MakerCheckerTools.LogException(
                    this.getClass(),
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                    user,
                    operation);

                // Return with the error
                return new ElementContainer(new ClearElement(MessageFormat.format(
                    Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
                    args)));
            }
            
            // Provisioning is prepared for every delete, with action code "12". saveFacility
            // passes "02" and saveNewFacility passes "01" to the same population step.
            final ProvisioningService  provisioningService = 
                StaticDataProvisioningUtils.getProvisioningServiceInstance();
            populateFacilityFileForProvisioning(facilityFile, data, user, 
                "12" );
            try
            {
                // Provisioning validation runs before any transaction begins. A business
                // validation failure here returns its localized message, and there is nothing to
                // roll back.
                provisioningService.validateFacility(facilityFile);
            }
            catch (GTPBusinessValidationException e)
            {
                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }
            // Call the FeatureValidator to Validate the Facility
            facilityFile.getFacilityValidatorInstance().validate(facilityFile, null);

            // Collect the limit ids of the facility
            for (final LimitMaster limit : facilityFile.getLimitMasterList())
            {
                bindVarList.add(limit.getLimit_id().getValue());
            }
            // The record is not removed. Its status becomes D, and the save call below writes that
            // change inside the transaction.
            facilityFile.getFacilityMaster().getFacility_status().setValue(
                "D");
            // Start the DB transaction
            PoolBrokerService.beginTransaction();

            // If MC mode is Disabled
            if (!BSFFacilityListPortlet.makerCheckerEnabled)
            {
                // Provision the Facility
                try
                {
                    // Provisioning runs inside the open transaction and before save. A
                    // provisioning failure rolls back and returns its message, so the status
                    // change is never stored.
                    StaticDataProvisioningUtils.performFacilityProfileProvisioning(facilityFile);
                }
                catch (GTPProvisioningException e)
                {
                    // The explicit rollback is needed because this return leaves the method
                    // without reaching the outer catch blocks.
                    PoolBrokerService.rollbackTransaction();
                    ElementContainer root = new ElementContainer();
                    root.addElement(e.getMessageFromKey(language));
                    return root;
                }
            }

            // save runs whatever the maker-checker setting. Only provisioning and the interface
            // data source depend on that flag.
            facilityFile.save();

            PoolBrokerService.commitTransaction();
            // After the commit, with maker-checker off, the facility is stored under both the
            // FACILITY and FACILITY_FILE keys. It goes in a map placed in the request's temporary
            // __interface_data_source slot for the outbound interface.
            if (!BSFFacilityListPortlet.makerCheckerEnabled)
            {
                // populate data source for outbound features interface                
                final Map interfaceParameters = new HashMap(1);
                interfaceParameters.put("FACILITY", facilityFile);
                interfaceParameters.put("FACILITY_FILE", facilityFile);
                data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);
            }

        }
        catch (GTPBusinessValidationException gve)
        {
            try
            {
                // A rollback is attempted whichever step failed, including failures before
                // beginTransaction. Errors raised by the rollback are wrapped but not rethrown, so
                // the business message still reaches the user.
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            // This catch receives business validation errors from the facility validator or from
            // save. The message key is localized without the facility and delete arguments.
            return new ElementContainer(new ClearElement(Localization.getGTPString(
                language,
                gve.getMessageKey())));
        }
        catch (Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            // Any other failure is reported as FEATURES_ACTION_KO with the facility and delete
            // arguments, after the rollback attempt.
            return new GTPException(data, "Error deleting Facility ", e).toECS(
                language,
                "FEATURES_ACTION_KO",
                args);
        }
        // return a success message
        final String successMessage = MakerCheckerTools.getSuccessMessage(operation, false);
        // The success message key comes from the operation parameter through MakerCheckerTools. It
        // is formatted with the facility and delete arguments.
        return new ElementContainer(new ClearElement(MessageFormat.format(
            Localization.getGTPString(language, successMessage),
            args)));

    }



    /**
     * Display the facility
     * @param data
     * @return ElementContainer - The facility display screen.
     */
    public ElementContainer displayFacility(
        RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String option = data.getParameters().getString("option");
        final String facilityId = data.getParameters().getString("featureid", null);
        final String operation = data.getParameters().getString("operation");
        // object containing all the parameters necessary for the messages to be loaded
        Object[] args = {
            Localization.getGTPString(language, "FEATURES_FACILITY"),
            Localization.getGTPString(language, "MSG_FEATURES_ACTION_DISPLAY")
        };

        // The facility is loaded outside the rendering try block. A load failure and a failed
        // access check therefore never reach the XSLT step.
        final FacilityFile facilityFile = new FacilityFile();

        try
        {
            // Load the Facility object from the Database
            final BulkReferencesSet referenceSet = new BulkReferencesSet();
            referenceSet.add(new BulkReference("facility_id", facilityId));
            // Loading and the bank access check share one catch. A GTPException from either is
            // logged and reported as transaction not found.
            facilityFile.retrieveFileFromDB(referenceSet);

            // For bank users, the facility must be owned by or related to the user's company.
            if (GTPSecurity.isBank(data))
            {

                // These are the relations of the facility's customer company. A bank user who does
                // not own the facility may still view it if the user's company id is among them.
                final CompanySet relatedBankSet =
                    GTPSecurity.getRelations(GTPSecurity.getCompany(facilityFile
                        .getFacilityMaster()
                        .getCompany_abbv_name()
                        .getValue()));
            
                if (user.getCompanyId() != (facilityFile.getFacilityMaster().getOwner_id().getValue())
                 && !relatedBankSet.contains(user.getCompanyId()))
                {
                    // Only bank users are checked here. Non-bank users pass straight through; the
                    // limit filters below decide what they see.
                    return new ElementContainer(new ClearElement(Localization.getGTPString(
                        language,
                        "ERROR_FACILITY_OWNER_CHECK")));
                }
            }
        }
        catch (GTPException e)
        {
            // Log the Exception
            MakerCheckerTools.LogException(
                this.getClass(),
                "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                user,
                operation);

            // Return with the error
            return new ElementContainer(new ClearElement(MessageFormat.format(
                Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"),
                args)));
        }
        try
        {
            // Build an XML document containing data from the database using
            // the toXML method and then display the page using the XSL stylesheet

            final StringBuilder xmlResult = new StringBuilder();
            final Map dic = new HashMap();
            // put the following objects inside the Hashmap
            // that will be needed in the stylesheet processing
            // 1. RunData
            // 2. The nextScreen
            // 3. The mode - view mode in our case
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            dic.put("option", option);
            // DISPLAYMODE view is set here in place of CURRENTMODE, and no operation key is sent.
            dic.put(DISPLAYMODE, VIEWMODE);
            xmlResult.append("<input>");
            xmlResult.append("<master_facility_record>");

            
            // Master fields first, then the facility's entities. The entity helper gets false as
            // its second argument, the same value modifyFacility passes.
            xmlResult.append(facilityFile.getFacilityMaster().toXML(language));
            xmlResult.append(FacilityUtils.getEntitiesForFacility(data, false, facilityFile));

            String isPendingBankEnabled = "N";
			FacilityProcessingCoreService facilityService = FacilityFile
					.getFacilityProcessingCoreService();
			// The map stays null while the pending-bank feature is off, so every limit's pending
			// amount falls back to zero below.
			Map pendingBankAmountMap = null;
			if ("true".equals(facilityService.getProperties().getProperty(
					"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
				isPendingBankEnabled = "Y";
				// The map is keyed by limit reference. It is built from the facility reference,
				// customer and bank, with a null first argument.
				pendingBankAmountMap = FacilityFile.getFacilityProcessingCoreService()
						.getPendingBankLimitAmountMap(null,
								facilityFile.getFacilityMaster().getFacility_reference().getStringValue(),
								facilityFile.getFacilityMaster().getCompany_abbv_name().getStringValue(),
								facilityFile.getFacilityMaster().getBank_abbv_name().getStringValue());
			}
			xmlResult.append("<pending_bank_enable>").append(isPendingBankEnabled).append("</pending_bank_enable>");
            xmlResult.append("<limits>");
            // Bank users see every limit, including any with status D. Other users see only the
            // limits that pass the status, product permission and entity checks in the else
            // branch.
            if (GTPSecurity.isBank(data)) {
				for (final LimitMaster limit : facilityFile.getLimitMasterList()) {
					xmlResult.append("<limit>");
					xmlResult.append(limit.toXML(language));
					xmlResult.append(FacilityUtils.getEntitiesForLimit(data, facilityFile, limit.getLimit_id()
							.getValue()));
					xmlResult.append("<existing_limit>").append("Y").append(
							"</existing_limit>");
					// When the map lacks this limit's reference, the pending amount stays zero and
					// the percentage reflects the utilised amount alone.
					BigDecimal pendingBankAmount = new BigDecimal(0);
					xmlResult.append("<utilised_percent>");
					if (pendingBankAmountMap != null
							&& pendingBankAmountMap.containsKey(limit.getLimit_reference().getStringValue())) {
						pendingBankAmount = (BigDecimal) pendingBankAmountMap.get(limit.getLimit_reference()
								.getStringValue());
					}
					// For example, pending 50, utilised 150 and a limit of 1000 give (50 + 150) ×
					// 100 / 1000 = 20.00.
					String percentage = calculateUtilisatonPercentage(pendingBankAmount, limit.getUtilised_amt()
							.getValue(), limit.getLimit_amt().getValue());

					xmlResult.append(percentage);
					xmlResult.append("</utilised_percent>");
					// The pending amount is formatted in the limit's own currency and the user's
					// language.
					xmlResult.append("<pending_bank_amt>").append(
							ConvertTools.bigDecimalToAmountString(pendingBankAmount, limit.getCur_code()
									.getStringValue(), language)).append("</pending_bank_amt>");
					xmlResult.append("</limit>");
				}
			} else {// Others
				for (final LimitMaster limit : facilityFile.getLimitMasterList()) {

					// Limits with status D are hidden from non-bank users.
					if (StringUtils.equals(limit.getLimit_status().getStringValue(), "D")) {
						continue;
					}

					// The product code, the limit's entity map and the user's entity list drive
					// the visibility rules below.
					String productCode = limit.getProduct_code().getStringValue();
					Integer limitId = limit.getLimit_id().getValue();
					Map limitEntityMap = facilityFile.getLimitEntities(limitId);
					List<Entity> userEntityList = user.getEntities();

					String entityData = FacilityUtils.getEntitiesForLimit(data, facilityFile, limitId);
					boolean userHasLimitProdPerm = false;
					// A product code of * covers all products, so no permission lookup is made.
					// For * the flag stays false, and the wildcard test alone admits the limit.
					// Any other code needs the user's ACL to grant access, under "03", to the
					// product and sub-product for the user's entities.
					if (!StringUtils.equals(productCode, "*")) {
						userHasLimitProdPerm = GTPSecurityCheck
								.hasProductPermission(((GTPRunData) data).getUserAcl(), "03", limit
										.getProduct_code().getStringValue(), limit.getSub_product_code()
										.getStringValue(), userEntityList);
					}
					// A user with no entities sees every permitted limit outright.
					if (userEntityList.isEmpty()
							&& (StringUtils.equals(productCode, "*") || userHasLimitProdPerm)) {
						xmlResult.append("<limit>");
						xmlResult.append(limit.toXML(language));
						xmlResult.append(entityData);
						BigDecimal pendingBankAmount = new BigDecimal(0);
						xmlResult.append("<utilised_percent>");
						if (pendingBankAmountMap != null
								&& pendingBankAmountMap.containsKey(limit.getLimit_reference().getStringValue())) {
							pendingBankAmount = (BigDecimal) pendingBankAmountMap.get(limit.getLimit_reference()
									.getStringValue());
						}
						String percentage = calculateUtilisatonPercentage(pendingBankAmount, limit
								.getUtilised_amt().getValue(), limit.getLimit_amt().getValue());

						xmlResult.append(percentage);
						xmlResult.append("</utilised_percent>");
						xmlResult.append("<pending_bank_amt>").append(
								ConvertTools.bigDecimalToAmountString(pendingBankAmount, limit.getCur_code()
										.getStringValue(), language)).append("</pending_bank_amt>");
						xmlResult.append("<existing_limit>").append("Y").append(
								"</existing_limit>");
						xmlResult.append("</limit>");
					} else if (!userEntityList.isEmpty()
							&& (StringUtils.equals(productCode, "*") || userHasLimitProdPerm)) {
						// A user with entities gets the limit written only when
						// isLimitEntityAttachedToUser returns true for the user's entity list and
						// this limit's entity map. Otherwise the limit is left out with no
						// message.
						boolean isLimitEntityAttachedToUser = FacilityUtils.isLimitEntityAttachedToUser(
								userEntityList, limitEntityMap);
						if (isLimitEntityAttachedToUser) {
							xmlResult.append("<limit>");
							xmlResult.append(limit.toXML(language));
							xmlResult.append(entityData);
							BigDecimal pendingBankAmount = new BigDecimal(0);
							xmlResult.append("<utilised_percent>");
							if (pendingBankAmountMap != null
									&& pendingBankAmountMap.containsKey(limit.getLimit_reference().getStringValue())) {
								pendingBankAmount = (BigDecimal) pendingBankAmountMap.get(limit
										.getLimit_reference().getStringValue());
							}
							String percentage = calculateUtilisatonPercentage(pendingBankAmount, limit
									.getUtilised_amt().getValue(), limit.getLimit_amt().getValue());

							xmlResult.append(percentage);
							xmlResult.append("</utilised_percent>");
							xmlResult.append("<pending_bank_amt>").append(
									ConvertTools.bigDecimalToAmountString(pendingBankAmount, limit
											.getCur_code().getStringValue(), language)).append(
									"</pending_bank_amt>");
							xmlResult.append("<existing_limit>").append("Y")
									.append("</existing_limit>");
							xmlResult.append("</limit>");
						}
					}
				}
            }

            xmlResult.append("</limits>");
            xmlResult.append("</master_facility_record>");
            xmlResult.append("</input>");
            // The token is generated only after the XML is complete. A failure anywhere in this
            // block returns the generic form error.
            dic.put("token", SecurityUtils.generateSecurityToken(
                user.getCompany_abbv_name()+ user.getIdAsString(), data));
            // The display uses the same facility stylesheet as add and modify; only the dictionary
            // values differ.
            final XSLTService xsltservice = (XSLTService) TurbineServices.getInstance().getService(
                "XSLTService");
            // return the generated HTML page
            final String content = xsltservice.transform(
                new StreamSource(new StringReader(xmlResult.toString())),
                PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_FACILITY_URL),
                dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e1)
        {
            return new GTPException(data, "Display Entity: ", e1).toECS(
                language,
                "ERROR_MSG_GLOGAL_FORM");
        }
    }
    /**
     * 
     * This method generates the JSON list of customers available for facility maintenance.
     * @param data
     * @param screenName
     * @return the customers as a JSON data store
     */
    public JSONObject getFacilityCustomerJSON(RunData data, String screenName){
    	final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        // Each search value that is null or empty leaves the list unfiltered on that field.
        final String searchAbbvName = data.getParameters().getString("abbvName");
        final String searchName= data.getParameters().getString("name");
        final String searchBank = data.getParameters().getString("search_bank");	
        final String option = data.getParameters().getString("option");
        JSONObject companiesJson = new JSONObject();
        try {
			// The ascending comparator is used only when the list comes from getCustomerList, not
			// when it comes from relations.
			CompanyComparator comparator = new CompanyComparator();
			comparator.setAscending(true);

			// Call GTPSecurity to get CompanySet for the current user based on
			// the securities
			GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
					.getCompanyType());
			CompanySet customers = null;
			// A type "01" company holding the bank group customer permission sees the companies
			// related to it. Every other company gets its customer list, sorted by the comparator.
			if (currentCompany.getType().equals("01")
					&& GTPSecurityCheck.hasPermission(data,
							"sy_bank_facility_bankgroupcustomer")) {
				customers = GTPSecurity.getRelations(currentCompany);
			} else {
				customers = GTPSecurity.getCustomerList(currentCompany, comparator);
			}
			// Apply filters as necessary.
			// Only Customers (type="03") are shown
			customers.filter("TYPE", "03");

			// Each non-empty search field narrows the set further. search_bank filters the
			// OWNER_ID column, so it must carry a company id, which matches the option values of
			// the bank selector in openFacilityCustomer.
			if (searchAbbvName != null && !"".equals(searchAbbvName)) {
				customers.filter("ABBV_NAME", searchAbbvName);
			}
			if (searchName != null && !"".equals(searchName)) {
				customers.filter("NAME", searchName);
			}
			if (searchBank != null && !"".equals(searchBank)) {
				customers.filter("OWNER_ID", searchBank);
			}

			RequestParametersSet paramsModifySet = new RequestParametersSet().add(
					new RequestParameter("option", option)).add(
					new RequestParameter("company", "%")).add(
					new RequestParameter("bank", "%"));

			GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), GTPRequestActionBinder
					.getPermissionFromParameters(SCREEN_NAME, paramsModifySet), ((GTPUser) data.getUser())
					.getEntities());

			final Iterator itr = customers.elements();
			// identifier and label follow the dojo data store format the customer grid reads: ID
			// is each item's key and NAME its label.
			companiesJson.put("identifier", "ID");
			companiesJson.put("label", "NAME");
			JSONArray companiesArr = new JSONArray();

			while (itr.hasNext()) {
				GTPCompany tmpCompany = (GTPCompany) itr.next();

				String abbvName = tmpCompany.getAbbv_name();
				// A null abbreviation becomes &nbsp; only in the link parameters. The ABBVNAME
				// field below encodes the raw value.
				abbvName = abbvName != null ? SecurityUtils.encodeHTML(abbvName) : "&nbsp;";

				String companyId = tmpCompany.getIdAsString();
				// Each row gets a relative URL on screenName carrying option, the customer
				// abbreviation and, as bank, the abbreviation of the customer's owner company. It
				// is stored as the row's SCREEN value.
				paramsModifySet = new RequestParametersSet().add(
						new RequestParameter("option", SecurityUtils.encodeHTML(option))).add(
						new RequestParameter("company", abbvName)).add(
						new RequestParameter("bank", SecurityUtils.encodeHTML(GTPSecurity
								.getCompany(tmpCompany.getOwner_id().intValue()).getAbbv_name())));

				JSONObject companyJSONObj = new JSONObject();
				try {
					companyJSONObj.put("ID", SecurityUtils.encodeHTML(companyId.toString()));
					companyJSONObj.put("ABBVNAME", SecurityUtils.encodeHTML(tmpCompany
							.getAbbv_name()));
					companyJSONObj.put("NAME", SecurityUtils.encodeHTML(tmpCompany.getName()));
					// BANK shows the abbreviation of the company that owns the customer, looked up
					// by owner id. The same company is looked up again here after the link lookup
					// above.
					companyJSONObj.put("BANK", SecurityUtils.encodeHTML(GTPSecurity
							.getCompany(tmpCompany.getOwner_id().intValue()).getAbbv_name()));
					companyJSONObj.put("SCREEN", AnchorBuilder.getRelativeURL(screenName, paramsModifySet));
				} catch (JSONException e) {
					// A JSON failure for one company is rethrown, which ends the whole loop in the
					// outer catch.
					throw new GTPException("Unable to get the JSON representation of the company " + tmpCompany.getAbbv_name(), e);
				}
				companiesArr.put(companyJSONObj);
			}
			// items is set only after every company succeeds, so any failure leaves the object
			// without items.
			companiesJson.put("items", companiesArr);
		} catch (Exception e) {
			// The error element built here is not returned. The caller gets whatever had already
			// been put into companiesJson.
			new GTPException(data, "Select Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
		}
        return companiesJson;
    }
    /**
     * Builds the JSON store for the facility grid. Search fields from the request become criteria
     * for retrieveAllBySearchCriteria, and getDisplayableList turns the masters it returns into
     * rows keyed by FACILITY_ID. A failure leaves the returned object with whatever it already
     * held, possibly without items.
     */
    public JSONObject getFacilityListJSON(RunData data, String screenName){
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String company=data.getParameters().getString("abbvName");
        final String bank=data.getParameters().getString("search_bank");
        final String searchFacilityRef = data.getParameters().getString("facilityReference");
        final String searchCurrency= data.getParameters().getString("facility_ccy");
        final String reviewDate= data.getParameters().getString("facilityReviewDate");
        Timestamp searchReviewDate = null;   
    	 List facilityList = null;
    	 JSONObject facliltyJson = new JSONObject();
        // An absent or empty review date adds no date criterion. Otherwise the date is parsed
        // using the user's language format.
        if(reviewDate!=null && !"".equals(reviewDate)){ 
        	searchReviewDate = ConvertTools.stringDateToTimestamp(reviewDate, language);
        }
        final String option = data.getParameters().getString("option");
        try
        {
            // For a type "01" user the bank criterion is always the user's own company, whatever
            // search_bank says. Other users search by the bank parameter, which adds no criterion
            // when empty.
            if("01".equals(GTPSecurity.getCompany(user.getCompany_abbv_name()).getType())){
            	 facilityList = retrieveAllBySearchCriteria(
                     company,
                     user.getCompany_abbv_name(),
                     searchFacilityRef,
                     searchCurrency,
                     searchReviewDate
                 );
            }
            else{
          	    facilityList = retrieveAllBySearchCriteria(
              		   company, 
              		   bank,
              		   searchFacilityRef,
              		   searchCurrency,
              		   searchReviewDate
              	  );
            }
            facliltyJson.put("identifier", "FACILITY_ID");
            facliltyJson.put("label", "BANK");
            // The customer abbreviation from the search is passed on so that every row's action
            // links carry it.
            JSONArray arr = getDisplayableList(data , company , facilityList, option);
            facliltyJson.put("items", arr);
        }
        catch(Exception e){
        	new GTPException(data, "Select Customer Account", e).toECS(language,
					"ERROR_MSG_GLOGAL_LIST");
        }
        return facliltyJson;
    }

    public Set<CustomerReference> getListOfCustomerReferences(){
    	return listOfCustomerReferences;
    } 
    
    /**
     * Display a portlet that allows the user to modify an existing facility.
     *
     * @param data This object holds the Portal related information, request parameters,
     * parameters etc.
     * @return The Modify Facility screen. This is implemented using XSL
     * transformation.
     */
    public ElementContainer modifyFacility(
        RunData data)
    {
        // get the user information
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String option = data.getParameters().getString("option");

        // object containing all the parameters necessary for the messages to be loaded
        final Object[] args = {
            Localization.getGTPString(language, "FEATURES_FACILITY"),
            Localization.getGTPString(language, "FEATURES_ACTION_UPDATE")
        };

        // retrieve request parameters
        final String facilityId = data.getParameters().getString("featureid", null);
        // Only a missing featureid is rejected here.
        if (facilityId == null)
        {
            return new GTPException(data, "Modify Facility").toECS(language, "FEATURES_KO");
        }

        final String companyName = user.getCompany_abbv_name();

        GTPCompany userCompany = null;
        try
        {
            // The company is loaded before any facility data so that a disallowed user type fails
            // fast with the identify message.
            userCompany = GTPSecurity.getCompany(companyName);
            // Only bank or bank group users can modify facilities
            if (!"01".equals(userCompany.getType())
                && !"02".equals(userCompany.getType()))
            {
                return new GTPException(data, "Modify Facility").toECS(
                    language,
                    "FEATURES_IDENTIFY_KO",
                    args);
            }
        }
        catch (Exception e)
        {
            return new GTPException(data, "Modify Facility", e).toECS(
                language,
                "FEATURES_IDENTIFY_KO",
                args);
        }

        final StringBuilder xmlResult = new StringBuilder();
        // Unlike the add and display XML, this document starts with an XML declaration before the
        // input element.
        xmlResult.append("<?xml version='1.0' encoding='UTF-8'?>");

        // Fetch data and transform it if there are no validation error else generate ECS
        // for the error message
        try
        {
            // Load the object from the database
            final FacilityFile facilityFile = new FacilityFile();
            final BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference(
                "facility_id",
                facilityId));
            facilityFile.retrieveFileFromDB(refSet);
            // The customer stored on the facility, not a request parameter, drives the bank
            // relations and the P750 lookup below.
            String compAbbvName = facilityFile.getFacilityMaster().getCompany_abbv_name()
            .getValue();
            /**
             * Check the validity of the transaction for the resource controller
             * Either Bank can modify Bank specific Facility Definitions 
             * or Bank Group can modify Bank Group specific Facility Definitions . 
             * Facilities can only be modified by the Creater of the Facility Limits . 
             */
            if (user.getCompanyId() != (facilityFile.getFacilityMaster().getOwner_id().getValue()))
            {
                // Only the owning company gets the form. A related bank does not pass this check,
                // unlike in displayFacility.
                return new ElementContainer(new ClearElement(Localization.getGTPString(
                    language,
                    "ERROR_FACILITY_OWNER_CHECK")));
            }
            // Banks related to the facility's customer. They are used only for the guarantee
            // template list.
            final CompanySet banks = GTPSecurity.getRelations(GTPSecurity.getCompany(compAbbvName));
            
            String isPendingBankEnabled = "N";
            Map<String, BigDecimal> pendingBankAmountMap = null; 
            FacilityProcessingCoreService facilityService = FacilityFile
					.getFacilityProcessingCoreService();
			if ("true".equals(facilityService.getProperties().getProperty(
					"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
				// The map is keyed by limit reference, exactly as in displayFacility.
				pendingBankAmountMap = FacilityFile.getFacilityProcessingCoreService()
						.getPendingBankLimitAmountMap(null,
								facilityFile.getFacilityMaster().getFacility_reference().getStringValue(),
								facilityFile.getFacilityMaster().getCompany_abbv_name().getStringValue(),
								facilityFile.getFacilityMaster().getBank_abbv_name().getStringValue());
				isPendingBankEnabled = "Y";

			}

            xmlResult.append("<input>");
            xmlResult.append("<master_facility_record>");
            xmlResult.append(facilityFile.getFacilityMaster().toXML(language));
            xmlResult.append(FacilityUtils.getEntitiesForFacility(data, false, facilityFile));

            // populate list of LimitFile objects associated with this facility.
            xmlResult.append("<limits>");
            // Unlike displayFacility, every stored limit is written here, whatever its status or
            // the user's product permissions.
            for (final LimitMaster limit : facilityFile.getLimitMasterList())
            {
                xmlResult.append("<limit>");
                xmlResult.append(limit.toXML(language));
                // Get the list of attached entity list to limit
                if(!facilityFile.getFacilityEntity().isEmpty()){
                    xmlResult.append(FacilityUtils.getEntitiesForLimit(data, facilityFile, limit.getLimit_id().getValue()));  
                }
                xmlResult.append("<existing_limit>").append("Y").append("</existing_limit>");
                // The limit reference is the key into the pending map. When it is absent, the
                // pending amount stays zero.
                String limitReference = limit.getLimit_reference().getStringValue();
                String percentage;
				BigDecimal pendingBankAmount = new BigDecimal(0);
				xmlResult.append("<utilised_percent>");
				if (pendingBankAmountMap != null && pendingBankAmountMap.containsKey(limitReference)) {
					pendingBankAmount = pendingBankAmountMap.get(limitReference);
				}
				// For example, with no pending map, utilised 0 and a limit of 500, the result is
				// 0.00. A zero or null limit amount returns 0.
				percentage = calculateUtilisatonPercentage(pendingBankAmount, limit.getUtilised_amt()
						.getValue(), limit.getLimit_amt().getValue());
				xmlResult.append(percentage);
				xmlResult.append("</utilised_percent>");
				xmlResult.append("<pending_bank_amt>").append(
						ConvertTools.bigDecimalToAmountString(pendingBankAmount, limit.getCur_code()
								.getStringValue(), language)).append("</pending_bank_amt>");
                xmlResult.append("</limit>");
            }
            xmlResult.append("</limits>");
            // is_modified Y goes to the stylesheet along with the EXISTING draft mode and the
            // MODIFY current mode set below.
            xmlResult.append("<is_modified>");
            xmlResult.append("Y");
            xmlResult.append("</is_modified>");
            xmlResult.append("<avail_products>");
            // Products are listed with the same arguments as in addFacility, so the options for
            // new limits match the add form.
            xmlResult.append(FacilityFile.getValidLimitProductsXml(data, null, true, userCompany.getType()));
            xmlResult.append("</avail_products>");
            xmlResult.append("<pending_bank_enable>").append(isPendingBankEnabled).append("</pending_bank_enable>");
            // Same P750 lookup as addFacility, but keyed by the stored facility's customer instead
            // of a request parameter.
            ParameterKey pKey = new ParameterKey();
            pKey.setBrch_code("00001");
            pKey.setCompany_id(userCompany.getIdAsInt());
            pKey.addKey("KEY_2",compAbbvName);
            pKey.setParm_id("P750");
            List<ParameterData> extraPerm = ParameterData.retrieveAllParameterSet(pKey);
            if (extraPerm.size() !=0){
            	 xmlResult.append("<enable_product_type>").append(extraPerm.get(0).getData("DATA_1")).append("</enable_product_type>");
	            	if ("Y".equals(extraPerm.get(0).getData("DATA_1"))) {
	            		xmlResult.append("<prod_type_code>");
	            		xmlResult.append(
	            		        Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", false));
	            		xmlResult.append("</prod_type_code>");
	            	}
	            	xmlResult.append("<enable_template>").append(extraPerm.get(0).getData("DATA_2")).append("</enable_template>");
	            	if ("Y".equals(extraPerm.get(0).getData("DATA_2"))) {
		            	xmlResult.append("<guarantee_template>");
			            xmlResult.append(FacilityUtils.buildGuaranteeTemplateXml(compAbbvName, banks));
			            xmlResult.append("</guarantee_template>");
	            	}
	            	xmlResult.append("<enable_counterparty>").append(extraPerm.get(0).getData("DATA_3")).append("</enable_counterparty>");
            }


        }
        catch (final NumberFormatException e)
        {
            // All three catches return the same identify error; they differ only in the exception
            // type they catch.
            return new GTPException(
                data,
                "Limit Definition",
                e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        catch (final GTPException e)
        {
            return new GTPException(
                data,
                "Limit Definition",
                e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        catch (Exception e)
        {
            return new GTPException(
                data,
                "Limit Definition",
                e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        xmlResult.append("</master_facility_record>");
        xmlResult.append("</input>");
        // transform the XML to generate HTML page by calling the XSLTService
        try
        {
            final Map dic = new HashMap();
            // put the following objects inside the HashMap
            // that will be needed in the stylesheet processing
            // 1. RunData
            // 2. The nextScreen
            // 3. The draft mode - an existing facility
            // 4. The mode - modify mode in ourcase
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            // EXISTING and MODIFY tell the stylesheet that an existing facility is being edited.
            // The save operation is the same SAVE_FEATURES key the add form uses.
            dic.put(DRAFT_MODE, "EXISTING");
            dic.put("option", option);
            dic.put(CURRENTMODE, MODIFYMODE);
            dic.put("operation", "SAVE_FEATURES");
            /** Populate Menu Items */
            MakerCheckerTools.setMCMenuItems(
                MODIFYMODE,
                BSFFacilityListPortlet.makerCheckerEnabled,
                null,
                null,
                dic);
          
            // The maker-checker menu items for MODIFY mode are set before the token is added. Both
            // go into the map the stylesheet receives.
            dic.put("token", SecurityUtils.generateSecurityToken(
                user.getCompany_abbv_name() + user.getIdAsString(), data));
            final XSLTService xsltservice = (XSLTService) TurbineServices.getInstance().getService(
                "XSLTService");
            // return the generated HTML page
            final String content = xsltservice.transform(
                new StreamSource(new StringReader(xmlResult.toString())),
                PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_FACILITY_URL),
                dic);

            return new ElementContainer(new ClearElement(content));
        }
        catch (Exception e)
        {
            // As in addFacility, the XML built so far goes into the error context.
            final String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();

            return new GTPException(
                data,
                "Modify Facility: " + context,
                e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

    /**
     * Display the customer search form and the grid of customers for facility maintenance.
     *
     * @param data This object holds the Portal related information, request parameters,
     * parameters etc.
     * @return The Facility customer screen.
     */
    public ElementContainer openFacilityCustomer(
        RunData data)
    {
    	
    	// The screen is recorded here so that the row links built by getFacilityCustomerJSON point
    	// at it. This must run before the grid's AJAX request.
    	SCREEN_NAME = data.getScreen();
    	GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        try
        {
        	ElementContainer root = new ElementContainer();
        	// Three search rows: abbreviation, name and bank. Their field names match the request
        	// parameters getFacilityCustomerJSON filters on.
        	FormFieldRow [] searchFormRows = new FormFieldRow[3];

			final FormFieldRow abbvNameRow = new FormFieldRow("abbvName", Localization
                  .getGTPString(language, "ABBVNAME_LABEL"));
			final TextBox abbvName = new TextBox("abbvName");
			abbvName.addAttribute("size", "35");
			abbvName.addAttribute("maxlength", "35");
			abbvNameRow.addElement(abbvName);
			searchFormRows[0] = abbvNameRow;

			final FormFieldRow nameRow = new FormFieldRow("name", Localization
                  .getGTPString(language, "NAME_LABEL"));
			final TextBox name = new TextBox("name");
			name.addAttribute("size", "35");
			name.addAttribute("maxlength", "35");
			nameRow.addElement(name);
			searchFormRows[1] = nameRow;
			
            final FormFieldRow bankRow = new FormFieldRow("search_bank", Localization
                    .getGTPString(language, "BANK_LABEL"));
            bankRow.addAttribute("size", 35);
            bankRow.addAttribute("maxlength", 35);

            final FilteringSelect bankNames = new FilteringSelect("search_bank");
            // The blank option with value * comes first in the bank list.
            final Option emptyOptn = new Option("*").addElement(" ");
            bankNames.addElement(emptyOptn);
            // get the user's company type
            GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany());
            // A type "01" company holding the bank group customer permission is also offered its
            // owner company as a bank filter, identified by id.
            if(company.getType().equals("01")
                    && GTPSecurityCheck.hasPermission(data,
                            "sy_bank_facility_bankgroupcustomer"))
                {
                	GTPCompany bankGroup = GTPSecurity.getCompany(company.getOwner_id().intValue());
                    String bankId = bankGroup.getIdAsString();
					String bankName = bankGroup.getName();
					Option newOption = new Option(bankId).addElement(bankName);
					bankNames.addElement(newOption);
                }
					// The user's own company is always offered. Because its id is set as the
					// value, it is the default selection. Option values are company ids, matching
					// the OWNER_ID filter on the JSON side.
					String bankId = company.getIdAsString();
					String bankName = company.getName();
					Option newOption = new Option(bankId).addElement(bankName);
					bankNames.addElement(newOption);
            bankNames.addAttribute("value", bankId);
            bankRow.addElement(bankNames);
			searchFormRows[2] = bankRow;
			
			root.addElement(getSearchForm(searchFormRows, BANK_FACILITY_CUSTOMER_REQUEST, data, false));
			
			// Build the customer list grid
			final String option = data.getParameters().getString("option", "");
			// The store URL tags its request with BCUSTFACILITY and the current option. No search
			// values are added to the URL itself.
			final DataStore store = new ItemFileReadStore(
					"facilityCustomerMaintenanceStore",
					GET_FACILTY_DATA_URL + "?ajaxoption=" + BANK_FACILITY_CUSTOMER_REQUEST + "&option="
							+ option);
			
			// There are four header slots. BANK fills the third, and only for a type "01" company.
			DataGridHeader[] headers = new DataGridHeader[4];

            headers[0] = new DataGridHeader("ABBVNAME", "25%", Localization
                    .getGTPString(language, "ABBVNAME"));
            headers[1] = new DataGridHeader("NAME", "25%", Localization
                    .getGTPString(language, "NAME"));
            if (company.getType().equals("01")) {
            	DataGridHeader typeHeader =  new DataGridHeader("BANK", "30%", Localization
                        .getGTPString(language, "BANK"));
                typeHeader.addAttribute("classes", "align-center");
				headers[2] = typeHeader;
            }

			// The caption key is the same one the facility list grid uses; the empty and loading
			// messages are customer-specific.
			final Map customAttributes = new HashMap();
			customAttributes.put("caption", Localization.getString(language,
					"TABLE_CAPTION_FACILITY_LIST"));
			customAttributes.put("noDataMessage", Localization.getString(language,
					"TABLE_NO_CUSTOMER_DATA"));
			customAttributes.put("loadingMessage", Localization.getString(language,
					"TABLE_LOADING_CUSTOMER_DATA"));
			// Rows are clickable through oblatro.grid.redirect. escapeHTMLInData false shows
			// values as delivered, and getFacilityCustomerJSON has already HTML-encoded them.
			customAttributes.put("class","grid linkableGrid");
			customAttributes.put("onRowClick", "oblatro.grid.redirect");
			customAttributes.put("escapeHTMLInData", "false");
			final EnhancedDataGrid grid = new EnhancedDataGrid("facilityCustomerGrid", store, headers, customAttributes);
			
			root.addElement(grid);
			return root;
        }
        catch (GTPException gtpException)
        {
            // Any GTPException from the company lookups returns the product file retrieval error
            // instead of the screen.
            return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }
    
    /**
     * Display a portlet that allows the user to display/delete/edit a facility or to
     * add a new facility.
     *
     * @param data This object holds the Portal related information, request parameters,
     * parameters etc.
     * @return The Facility List screen. This is implemented using HTML/Javascript.
     */
    public ElementContainer openFacilityList(
        RunData data)
    {
    	// The screen is recorded for the row action links built in getDisplayableList and for the
    	// add button below.
    	SCREEN_NAME = data.getScreen();
    	GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();

        final String compAbbvName = data.getParameters().getString("company");
        // Check if the page is called for export option
        String exportList = data.getParameters().getString("export_list");
		// An absent export_list is treated as empty. The hidden field rendered below sends screen,
		// which matches neither csv nor xls, so a normal search does not export.
		if (exportList == null)
			exportList = "";
        try
        {
        	ElementContainer root = new ElementContainer();
        	if (exportList.equals("csv")
					|| exportList.equals("xls"))
            {
	            if (exportList.equals("csv"))
				{
					// The CSV export fetches the same JSON as the grid. The column list fixes
					// which keys become columns and in what order. PENDING_BANK_AMT appears only
					// when the pending-bank property is exactly "true".
					final JSONObject jsonData = getFacilityListJSON(data, SCREEN_NAME);
					List<String> arrayList = new ArrayList<String>();
					arrayList.add("FACILITY_REFERENCE");
					arrayList.add("FACILITY_DESCRIPTION");
					arrayList.add("BANK");
					arrayList.add("REVIEW_DATE");
					arrayList.add("CURCODE");
					arrayList.add("FACILITY_AMT");
					arrayList.add("OUTSTANDING_AMT");
					arrayList.add("UTILISED_AMT");
					FacilityProcessingCoreService facilityService = FacilityFile
							.getFacilityProcessingCoreService();
					if ("true".equals(facilityService.getProperties().getProperty(
							"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
						arrayList.add("PENDING_BANK_AMT");
					}
					arrayList.add("UTILISATION_PCT");
					arrayList.add("STATUS");
                	// The JSON is converted into a table keyed by those columns and then written
                	// out as CSV.
                	final Table table = JSONUtils.toTable(jsonData, language, arrayList);
        			ExportListTable.exportTable(data, table, "csv");
	            } else if (exportList.equals("xls"))
				{
					// The XLS export is written straight to the response stream as an attachment
					// named inquiry.xls. Its columns run in a different order from the CSV:
					// PENDING_BANK_AMT comes before UTILISED_AMT, and OUTSTANDING_AMT comes after
					// it.
					data.getResponse().setContentType("application/vnd.ms-excel");
					data.getResponse().setHeader("Content-Disposition", "attachment; filename=inquiry.xls");
					final OutputStream output = data.getResponse().getOutputStream();
					final JSONObject jsonData = getFacilityListJSON(data, SCREEN_NAME);
					List<String> arrayList = new ArrayList<String>();
					arrayList.add("FACILITY_REFERENCE");
					arrayList.add("FACILITY_DESCRIPTION");
					arrayList.add("BANK");
					arrayList.add("REVIEW_DATE");
					arrayList.add("CURCODE");
					arrayList.add("FACILITY_AMT");
					// PENDING BANK LIMIT
					FacilityProcessingCoreService facilityService = FacilityFile
							.getFacilityProcessingCoreService();
					if ("true".equals(facilityService.getProperties().getProperty(
							"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
						arrayList.add("PENDING_BANK_AMT");
					}
					arrayList.add("UTILISED_AMT");
					arrayList.add("OUTSTANDING_AMT");
					arrayList.add("UTILISATION_PCT");
					arrayList.add("STATUS");
					JSONUtils.toXLS(jsonData, language, output,arrayList );
	            }
            }

            FormFieldRow [] searchFormRows = new FormFieldRow[6];
            Script script = new Script();
            // The search binding module is required only once the page is ready. The script sits
            // in the hidden searchCriteriaScript div added below.
            script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.facility_maintenance_search');});");
        					
			final FormFieldRow abbvNameRow = new FormFieldRow("abbvName", Localization
                  .getGTPString(language, "ABBVNAME_LABEL"));
			final TextBox abbvName = new TextBox("abbvName");
			abbvName.addAttribute("size", "35");
			abbvName.addAttribute("maxlength", "35");
			// The customer field is read-only and set from the company parameter, so the search
			// stays scoped to the customer chosen on the previous screen.
			abbvName.addAttribute("readOnly", "true");
			abbvName.setValue(data.getParameters().getString("company"));
			abbvNameRow.addElement(abbvName);
			searchFormRows[0] = abbvNameRow;
			
            // get the user's company type
            GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany());
            
            // A type "02" company holding the multi-bank permission gets a selector listing the
            // customer's related banks by abbreviation. Any other user sees a read-only field
            // holding their own company abbreviation.
            if(company.getType().equals("02") && GTPSecurityCheck.hasPermission(data,
                            "sy_bankgroup_facility_def_mulibank"))
            {
            	final FormFieldRow bankRow = new FormFieldRow("search_bank", Localization
                        .getGTPString(language, "BANK_LABEL"));
                bankRow.addAttribute("size", 35);
                bankRow.addAttribute("maxlength", 35);

                final FilteringSelect bankNames = new FilteringSelect("search_bank");
                final Option emptyOptn = new Option("*").addElement(" ");
                bankNames.addElement(emptyOptn);
                CompanySet customers = null;
                // get related banks for the search
               customers = GTPSecurity.getRelations(
                    GTPSecurity.getCompany(data.getParameters().getString("company")));
                String bankName = null;
                // iterate over related banks adding a new Option to the bankNames Select item for
                // each bank
                for (final Iterator bankListItr = customers.getCompanies().iterator(); bankListItr
                    .hasNext();)
                {
                    final GTPCompany cm = (GTPCompany) bankListItr.next();
                    cm.getIdAsString();
                    bankName = cm.getAbbv_name();
                    // Options use the bank abbreviation as both value and text, matching the bank
                    // criterion, which compares abbreviations.
                    final Option newOption = new Option(bankName).addElement(bankName);
                    bankNames.addElement(newOption);
                }
                // The last bank in the iteration becomes the preselected value. With no related
                // banks, the value is null.
                bankNames.addAttribute("value", bankName);
                bankRow.addElement(bankNames);
    			searchFormRows[1] = bankRow;
            }
            else{ 
            	
            	final FormFieldRow bankNameRow = new FormFieldRow("search_bank", Localization
                        .getGTPString(language, "BANK_LABEL"));
                final TextBox bankName = new TextBox("search_bank");
    			bankName.addAttribute("size", "35");
    			bankName.addAttribute("maxlength", "35");
    			bankName.addAttribute("readOnly", "true");
				bankName.setValue(user.getCompany_abbv_name());
				bankNameRow.addElement(bankName);
    			searchFormRows[1] = bankNameRow;
            }
            final FormFieldRow facilityRefRow = new FormFieldRow("facilityReference", Localization
                  .getGTPString(language, "FACILITY_REFERENCE"));
			final TextBox facilityRef = new TextBox("facilityReference");
			facilityRef.addAttribute("size", "35");
			facilityRef.addAttribute("maxlength", "35");
			facilityRefRow.addElement(facilityRef);
			searchFormRows[2] = facilityRefRow;

			String name = "";
			name = "facility_ccy";
			final FormFieldRow searchParameter = new FormFieldRow(name, Localization
                  .getGTPString(language, "FACILITY_CURRENCY"));
			final TextBox currencyField = new TextBox(name);
			// A three-character uppercase currency field, prefilled from any facility_ccy value
			// already in the request.
			currencyField.addAttribute("size", 3);
			currencyField.addAttribute("maxlength", 3);
			currencyField.setStyle("width: 3em");
			currencyField.addAttribute("dojoType", "dijit.form.ValidationTextBox");
			currencyField.addAttribute("uppercase", "true");
        	if (data.getParameters().get("facility_ccy") != null)
				currencyField.setValue(data.getParameters().get("facility_ccy"));
			final IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH"))
					.setBorder(0);
			aCurrency.setTitle(Localization.getGTPString(language,
					"ACTION_USER_CURRENCY"));
			aCurrency.setAlt(Localization.getGTPString(language,
					"ACTION_USER_CURRENCY"));
			searchParameter.addElement(currencyField);
			// The search icon calls oblatro.showSearchDialog for currencies, passing the field
			// name facility_ccy and a fixed 400-pixel dialog size.
			final A anchorCurrency = (new A())
					.setHref(
							"javascript:oblatro.showSearchDialog('currency',&quot;['"
									+ name
									+ "']&quot;, '', '', '', 'width:400px;height:400px', '"
									+ Localization.getGTPString(language,
											"TABLE_SUMMARY_CURRENCIES_LIST") + "');").addElement(
							aCurrency);
			searchParameter.addElement(anchorCurrency);

			searchFormRows[3] = searchParameter;

            final FormFieldRow facilityReviewDateRow = new FormFieldRow("facilityReviewDate", Localization
                  .getGTPString(language, "REVIEW_DATE"));
			final DateTextBox facilityReviewDate =
				new DateTextBox("facilityReviewDate");
			facilityReviewDate.addAttribute("size", "16");
			facilityReviewDate.addAttribute("maxlength", "16");
			facilityReviewDateRow.addElement(facilityReviewDate);
			searchFormRows[4] = facilityReviewDateRow;
			
			// The bank and company parameters are copied into the grid data URL, so the first AJAX
			// load repeats this customer and bank scope.
			final String bank = data.getParameters().getString("bank","");
            final String customer = data.getParameters().getString("company", "");
			
			// download file option
			final TextBox export = new TextBox("export_list");
			export.setClass("hide");
			export.setValue("screen");
			facilityReviewDateRow.addElement(export);
			
			// Download button: a dojo drop-down holding CSV and XLS links that call
			// oblatro.exportListToFormat with the chosen format. It is floated right in its own
			// container.
			final Div exportContainer = new Div();
			exportContainer.setClass("widgetContainer clear exportContainer");
			final DojoDropDownButton dropDownButton = new DojoDropDownButton();
			dropDownButton.addElement(new Span(Localization.getGTPString(language,
					"ACTION_USER_DOWNLOAD_FILE")));
			dropDownButton.setStyle("float:right;");

			final Div tooltipDialog = new Div();
			tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
			tooltipDialog.setStyle("outline: none;cursor:pointer;");
			tooltipDialog.setClass("toolTipFromDropDown");

			final A csvOption = new A().addElement(Localization.getGTPString(language,
					"OUTPUT_FORMAT_CSV"));
			csvOption.setOnClick("oblatro.exportListToFormat('csv');");
			csvOption.setHref("javascript:void(0);return false;");
			final A xlsOption = new A().addElement(Localization.getGTPString(language,
					"OUTPUT_FORMAT_XLS"));
			xlsOption.setOnClick("oblatro.exportListToFormat('xls');");
			xlsOption.setHref("javascript:void(0);return false;");

			final Div bookmarkContent = new Div();
			bookmarkContent.addElement(csvOption).addElement(new BR()).addElement(
					xlsOption);

			tooltipDialog.addElement(bookmarkContent);
			// build up final drop down button
			dropDownButton.addElement(tooltipDialog);
			exportContainer.addElement(dropDownButton);
			
			Div scriptDiv = new Div();
            scriptDiv.setID("searchCriteriaScript");
            scriptDiv.addAttribute("hidden", Boolean.valueOf(true));
            scriptDiv.addElement(script);
            root.addElement(scriptDiv);
			
			// The search form is tagged with BFACILITY, and the export container follows it,
			// before the grid.
			root.addElement(getSearchForm(searchFormRows, BANK_FACILITY_REQUEST, data, false));
			root.addElement(exportContainer);
					
			// Facility List grid
			final String option = data.getParameters().getString("option", "");
			// The store URL carries BFACILITY, option, bank and abbvName, the same parameter names
			// getFacilityListJSON reads.
			final DataStore store = new ItemFileReadStore(
					"facilityMaintenanceStore",
					GET_FACILTY_DATA_URL + "?ajaxoption=" + BANK_FACILITY_REQUEST + "&option="
							+ option + "&bank=" + bank + "&abbvName=" + customer);
			
			List excludeheaderColumnList = new ArrayList();
			FacilityProcessingCoreService facilityService = FacilityFile
					.getFacilityProcessingCoreService();
			// When the pending-bank property is not exactly "true", the PENDING_BANK_AMT header is
			// excluded. This matches getDisplayableList, which then never fills that key.
			if (!"true".equals(facilityService.getProperties().getProperty(
					"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
				excludeheaderColumnList.add("PENDING_BANK_AMT");
			}
			// Header set 24 comes from the factory, minus the excluded columns.
			final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(24,
					excludeheaderColumnList, language);
			final Map customAttributes = new HashMap();
			customAttributes.put("caption", Localization.getString(language,
					"TABLE_CAPTION_FACILITY_LIST"));
			customAttributes.put("noDataMessage", Localization.getString(language,
					"TABLE_NO_FACILITY_DATA"));
			customAttributes.put("loadingMessage", Localization.getString(language,
					"TABLE_LOADING_FACILITY_DATA"));
			// Column index 11 is marked as not sortable. The comparators map names a sort function
			// for each amount column, the percentage column and the date column.
			customAttributes.put("noSortColumnIndex", "[11]");
			customAttributes.put("canSort", "oblatro.grid.noSortEnabledOnColumn");
			customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");
			final Map comparators = new HashMap();
			comparators.put("FACILITY_AMT", "oblatro.grid.sortAmountColumn");
			comparators.put("OUTSTANDING_AMT",
					"oblatro.grid.sortAmountColumn");
			comparators.put("UTILISED_AMT", "oblatro.grid.sortAmountColumn");
			comparators.put("UTILISATION_PCT",
					"oblatro.grid.sortFloatColumn");
			comparators.put("REVIEW_DATE", "oblatro.grid.sortDateColumn");
			comparators.put("PENDING_BANK_AMT",
					"oblatro.grid.sortAmountColumn");
			// The comparators are registered for the grid id facilityGrid, the same id given to
			// the grid below.
			addGridComparator(data, "facilityGrid", comparators);

			final EnhancedDataGrid grid = new EnhancedDataGrid("facilityGrid", store, headers,
					customAttributes);
            root.addElement(grid);
            
            // The add button's link points to this screen with operation ADD_FEATURES, option
            // FACILITY_MAINTENANCE and the current customer.
            final RequestParametersSet paramsAddSet = new RequestParametersSet().add(
                  new RequestParameter(
                        "operation",
                        "ADD_FEATURES")).add(
                  new RequestParameter(
                        "option",
                        "FACILITY_MAINTENANCE")).add(
                  new RequestParameter(
                        "company",
                        compAbbvName));

            // The add button is wrapped in a container div
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");

        	final DojoButton addButton = new DojoButton(Localization.getGTPString(language , "TABLE_ADD_NEW_FACILITY"));
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			// The button navigates by setting location.href to the GET anchor's href; the anchor
			// itself is never rendered.
			addButton.addAttribute("onClick", "location.href='"+anchorAdd.getAttribute("href")+"'");
			actions.addElement(addButton);

			root.addElement(actions);
			
            return root;
            
        }
        catch (GTPException gtpException)
        {
            // GTPException from company lookups or JSON building returns the product file
            // retrieval error.
            return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (IOException e)
		{
	
	        // An IOException, which can come from the XLS response stream, returns the list error.
	        return new GTPException(
	                data,
	                "Maintain Accounts",
	                e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}	 
    }

    /**
     * Save Facility.
     *
     * @param data This object holds the Portal related information, request parameters,
     * parameters etc.
     * @return A message indicating the result of the save.
     */
    public ElementContainer saveFacility(
        RunData data)
    {
        // GEt the current User
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);

        // object containing all the parameters necessary for the messages to be loaded
        final Object[] args = {
            Localization.getGTPString(language, "FEATURES_FACILITY"),
            Localization.getGTPString(language, "FEATURES_ACTION_SAVE")
        };

        // retrieve request parameters
        final ParameterParser parameters = data.getParameters();
        final String facility_id = parameters.getString("featureid", null);
        // transactiondata holds the facility XML posted by the form. FacilityFile parses it, so
        // the limits, facility entities and limit entities all come from the request.
        final String xmlString = parameters.getString("transactiondata", null);

        try
        {
        	final FacilityFile newFacilityFile = new FacilityFile(xmlString, language);
        	
        	final ProvisioningService  provisioningService = 
    			StaticDataProvisioningUtils.getProvisioningServiceInstance();
        	// Action code "02" is used for updates in the provisioning population step, which runs
        	// before any transaction.
        	populateFacilityFileForProvisioning(newFacilityFile, data, user, 
				"02" );
        	try
    		{
    			// Provisioning validation runs before the transaction begins, so a failure here
    			// returns without a rollback.
    			provisioningService.validateFacility(newFacilityFile);
    		}
    		catch (GTPBusinessValidationException e)
    		{
    			ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
    		}

            // From here on, every early return rolls back first, and the catch blocks roll back
            // too.
            PoolBrokerService.beginTransaction();
            final FacilityFile existingFacilityFile = new FacilityFile();
            // These lists come from the parsed submission. The existing file is loaded into a
            // separate object, so the stored and the submitted state can be compared.
            List <LimitMaster> limitMasterList = newFacilityFile.getLimitMasterList();
            final List <LimitEntity> limitEntityList = newFacilityFile.getLimitEntityList();
            final List <String> availableEntityList = new ArrayList<String>();
            Map entityMap = new HashMap();
            // existingLimitIdList starts as every stored limit id and shrinks as submitted limits
            // claim their ids. entitesIdsAttached collects the resolved facility entity ids for
            // the subset checks.
            final List <Integer> existingLimitIdList = new ArrayList<Integer>();
            final List <Integer> entitesIdsAttached = new ArrayList<Integer>();
            final EntityFile entityFile = new EntityFile();
             
            // Load the exiting Facility object from the Database
            final BulkReferencesSet refSet = new BulkReferencesSet().add(new BulkReference(
                "facility_id",
                facility_id));
            
            GTPSecurity.getCompany(newFacilityFile.getFacilityMaster().getCompany_abbv_name().getValue());
            
            newFacilityFile.getFacilityMaster().getBo_reference().getValue();
        	String bankAbbvName = newFacilityFile.getFacilityMaster().getBank_abbv_name().getValue();
    		// The facility's bank, taken from the submission, is the company that templates and
    		// counterparties are checked against.
    		GTPCompany facilityBank = GTPSecurity.getCompany(bankAbbvName);
        	// Each submitted limit is checked before anything is written. A non-empty reference
        	// must match the special-character regex. A given template must belong to the
        	// facility's bank, and a given counterparty must validate for that bank. The first
        	// failure rolls back and returns its message.
        	for (final LimitMaster limit: limitMasterList)
        	{
        		String limitReference= limit.getLimit_reference().getStringValue();
        		if (StringUtils.isNotEmpty(limitReference) && !limitReference.matches(DefaultResourceProvider.BLACKLIST_SPECIALCHAR_REGEX))
        		{
        			PoolBrokerService.rollbackTransaction();
        			return new ElementContainer(new ClearElement(Localization.getGTPString(
        					language,
        					"SPECIAL_CHAR_PRESENT")));
        		}
        		if(
                    !StringUtils.isEmpty(limit.getTemplate_id().getStringValue()) &&
                    !FacilityUtils.validateGuaranteeTemplateBelongsToBank(facilityBank, 
                        limit.getTemplate_id().getStringValue()))
                {
                    PoolBrokerService.rollbackTransaction();
                    return new ElementContainer(new ClearElement(Localization.getGTPString(
    					language,
    					"ERROR_TEMPLATE_VALIDATION")));
                }
                if (
                    !StringUtils.isEmpty(limit.getCounterparty().getStringValue()) && 
                    !FacilityFile.validateCounterparty(facilityBank, limit.getCounterparty().getStringValue()) ) {
                    PoolBrokerService.rollbackTransaction();
       		 return new ElementContainer(new ClearElement(Localization.getGTPString(
					language,
					"ERROR_COUNTERPARTY_VALIDATION")));
       		 }
            }
            // The stored facility is loaded after the limit checks. The owner check below uses its
            // stored owner, not the submitted XML.
            existingFacilityFile.retrieveFileFromDB(refSet);

            // Only the owner of the facility can modify it
            if (user.getCompanyId() != (existingFacilityFile.getFacilityMaster().getOwner_id().getValue()))
            {
                // The rollback comes before the return because the transaction is already open.
                PoolBrokerService.rollbackTransaction();
                return new ElementContainer(new ClearElement(Localization.getGTPString(
                    language,
                    "ERROR_FACILITY_OWNER_CHECK")));
            }
            
            // Cleanup Entity objects from dB and re save.
            existingFacilityFile.deleteFacilityEntity();
            // Branch code, owner and utilised amount are copied from the stored facility,
            // overriding anything in the submitted XML.
            newFacilityFile.getFacilityMaster().setBrch_code(
                existingFacilityFile.getFacilityMaster().getBrch_code());
            
            newFacilityFile.getFacilityMaster().setOwner_id(
                    existingFacilityFile.getFacilityMaster().getOwner_id());
            newFacilityFile.getFacilityMaster().setUtilised_amt(
                existingFacilityFile.getFacilityMaster().getUtilised_amt());
            
            // Set the entities attached to facility.
            final FacilityMaster newFacility = newFacilityFile.getFacilityMaster();
            // The customer abbreviation seeds the entity lookup list, ahead of the submitted
            // entity abbreviations.
            final String companyAbbvName = newFacility.getCompany_abbv_name().getValue();
            final List <FacilityEntity> facilityEntityList = newFacilityFile.getFacilityEntityList();
            
            // Validate the entities attached , fetch entity IDs and add to new list.
            // Fetch the entity Ids for corresponding entity attached.
            availableEntityList.add(companyAbbvName);
            
            for(final FacilityEntity fac1 : facilityEntityList){
                availableEntityList.add(fac1.getEntity_abbv_name().getValue());
            }
            
            // Because the customer is always first in the list, the map is fetched only when at
            // least one facility entity was submitted. With none, entityMap stays empty.
            if(availableEntityList.size()>1){
                entityMap = entityFile.getEntitiesByAbbvName(availableEntityList);
            }
            
            // Facility entities are re-created from the submission after the stored ones were
            // deleted above. An abbreviation that is missing from the map gives a null entity id.
            for(final FacilityEntity fac : facilityEntityList){
                final FacilityEntity facilityEntity = new FacilityEntity();
                facilityEntity.getFacility_id().setValue(newFacility.getFacility_id().getValue());
                facilityEntity.getEntity_abbv_name().setValue(fac.getEntity_abbv_name().getValue());
                final Integer entityId = (Integer) entityMap.get(fac.getEntity_abbv_name().getValue());
                facilityEntity.getEntity_id().setValue(entityId);
                entitesIdsAttached.add(entityId);
                // Save the linked entity details for the facility level
                facilityEntity.saveIntoDB();
            }

            // Delete Limit Entities for set of Limits
            // Get all the Limit Id's associated with the Facility
            for(final LimitMaster limitMaster : existingFacilityFile.getLimitMasterList()){
              // All stored limit ids are collected. Their limit entities are deleted before the
              // new limit entities are saved, so none are kept twice.
              existingLimitIdList.add(limitMaster.getLimit_id().getValue());
            }
            
            if(!existingLimitIdList.isEmpty()){
                existingFacilityFile.deleteLimitEntities(existingLimitIdList);
            }
            
            // Check wheather entities attached to select customer
            FacilityUtils.isEntitiesBelongsToCustRef(newFacilityFile, entitesIdsAttached);
            
            // Save Limit with values attached to it
            for (final LimitMaster lim : limitMasterList)
            {
                // A submitted limit that has an id removes that id from the list, so what remains
                // are stored limits missing from the submission. For example, stored 10, 11 and 12
                // with submitted 10, 12 and one new limit leave 11 to delete.
                if (!StringUtils.isEmpty(lim.getLimit_id().getStringValue()))
                {
                    if (existingLimitIdList.contains(lim.getLimit_id().getValue()))
                    {
                        existingLimitIdList.remove(lim.getLimit_id().getValue());
                    }
                }
                // Defaults are applied and the limit is tied to the facility before its limit
                // entities read the limit id.
                lim.defaultValue(data);
                lim.getFacility_id().setValue(newFacility.getFacility_id().getValue());
                
                // Link the limit entities that share this limit's reference to the limit
                for (final LimitEntity lime: limitEntityList){
                    // Limit entities are matched to limits by limit reference, not by id. This
                    // lets entities link to limits whose id was empty in the XML.
                    if (lim.getLimit_reference().getValue().equals(lime.getLimit_reference().getValue()))
                    {
                        lime.getLimit_id().setValue(lim.getLimit_id().getValue());
                        // The entity id is resolved by abbreviation from the same map used for
                        // facility entities. It is then checked against the facility entity ids
                        // before the row is saved.
                        lime.getEntity_id().setValue((Integer)entityMap.get(lime.getEntity_abbv_name().getValue()));
                        // Check wheather entities attached to select customer
                        FacilityUtils.isLimitEntitiesSubsetOfFacilityEntity(lime.getEntity_id().getValue(), entitesIdsAttached);
                        lime.saveIntoDB();
                    }
                }
                                  
                // The limit itself is saved after its entities.
                lim.saveIntoDB();
            }
            if(!existingLimitIdList.isEmpty()){
                // Stored limits that are no longer submitted are deleted by id list, and only when
                // any remain.
                existingFacilityFile.deleteLimitByFacilityId(existingLimitIdList);
            }

            // Call the FeatureValidator to Validate the transaction
            newFacilityFile.getFacilityValidatorInstance().validate(
                newFacilityFile,
                existingFacilityFile);

            // Save the Facility data
            newFacilityFile.save();
            // Perform provisioning  if MC Mode is Disabled
            if (!BSFFacilityListPortlet.makerCheckerEnabled)
            {
            	// Provision the transaction
	            try 
            	{
            		// The validator receives both the new and the stored file, after all child
            		// rows are written and before save. Provisioning follows save, and a failure
            		// rolls everything back, including the deleted rows.
            		StaticDataProvisioningUtils.performFacilityProfileProvisioning(newFacilityFile);
            	}
            	catch (GTPProvisioningException e)
            	{
            		PoolBrokerService.rollbackTransaction();
        			ElementContainer root = new ElementContainer();
                    root.addElement(e.getMessageFromKey(language));
                    return root;
            	}
            }
            
            
            // The commit comes after provisioning, so when maker-checker is off a committed change
            // has already been provisioned.
            PoolBrokerService.commitTransaction();

            if (!BSFFacilityListPortlet.makerCheckerEnabled)
            {
                // The same interface data source as in deleteFacility, filled with the newly saved
                // file.
                final Map interfaceParameters = new HashMap(1);
                interfaceParameters.put("FACILITY", newFacilityFile);
                interfaceParameters.put("FACILITY_FILE", newFacilityFile);
                data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);                
            }

            // The audit context is updated only on success, after the commit.
            Audit.updateContext(data, user, "Y", true);
            // return a success message
            final String successMessage = MakerCheckerTools.getSuccessMessage(operation, false);
            return new ElementContainer(new ClearElement(MessageFormat.format(
                Localization.getGTPString(language, successMessage),
                args)));

        }
        catch (GTPBusinessValidationException gve)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            // Business validation failures return their message key alone, without the facility
            // and save arguments.
            return new ElementContainer(new ClearElement(Localization.getGTPString(
                language,
                gve.getMessageKey())));
        }
        catch (Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Error while modifying Facility", e).toECS(
                language,
                "FEATURES_ACTION_KO",
                args);
        }
    }

    /**
     * Save a new Facility Definition definition.
     *
     * @param data This object holds the Portal related information, request parameters,
     * parameters etc.
     * @return A message indicating the result of the save.
     */
    public ElementContainer saveNewFacility(
        RunData data)
    {
        // Get the current User
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);
        // object containing all the parameters necessary for the messages to be loaded
        final Object[] args = {
            Localization.getGTPString(language, "FEATURES_FACILITY"),
            Localization.getGTPString(language, "FEATURES_ACTION_SAVE")
        };

        // retrieve request parameters
        final ParameterParser parameters = data.getParameters();
        final String xmlString = parameters.getString("transactiondata", null);

        try
        {
        	// The whole new facility, with its limits and entities, is parsed from the posted XML.
        	final FacilityFile newFacilityFile = new FacilityFile(xmlString, language);
        	       
            final ProvisioningService  provisioningService = 
    			StaticDataProvisioningUtils.getProvisioningServiceInstance();
        	// Action code "01" marks this as a creation for the provisioning population step,
        	// which runs on the parsed XML before any database work.
        	populateFacilityFileForProvisioning(newFacilityFile, data, user, 
    			"01" );
        	try
    		{
    			provisioningService.validateFacility(newFacilityFile);
    		}
    		catch (GTPBusinessValidationException e)
    		{
    			ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
    		}
            
            PoolBrokerService.beginTransaction();

            // Update the Feature master file
            final FacilityMaster newFacility = newFacilityFile.getFacilityMaster();
            // Master defaults are applied first. The facility id that the entities and limits copy
            // below is read from the master after this call.
            newFacility.defaultValue(data);
            final List <FacilityEntity> facilityEntityList = newFacilityFile.getFacilityEntityList();
            final List <LimitMaster> limitMasterList = newFacilityFile.getLimitMasterList();
            final List <LimitEntity> limitEntityList = newFacilityFile.getLimitEntityList();
            final List <String> availableEntityList = new ArrayList<String>();
            final List <Integer> entitesIdsAttached = new ArrayList<Integer>();
            Map entityMap = new HashMap();
            final EntityFile entityFile = new EntityFile();

            // The customer abbreviation seeds the entity lookup list, as in saveFacility.
            final String companyAbbvName = newFacility.getCompany_abbv_name().getValue();
            
           // Decrypt the applicant reference
            newFacility.getBo_reference().setValue(Utils.decryptApplicantReference(newFacility.getBo_reference().getValue()));


            // Reject a facility reference that already exists
            if(FacilityFile.checkFacilityExists(newFacility.getFacility_reference().getValue(), newFacility.getCompany_abbv_name().getValue(), newFacility.getBank_abbv_name().getValue())){
                // An existing facility with the same reference, customer and bank stops the save
                // with DUPLICATE_FACILITY_REFERENCE.
                PoolBrokerService.rollbackTransaction();
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,"DUPLICATE_FACILITY_REFERENCE")));
            }
            GTPSecurity.getCompany(companyAbbvName);
            newFacilityFile.getFacilityMaster().getBo_reference().getValue();
        	String bankAbbvName = newFacilityFile.getFacilityMaster().getBank_abbv_name().getValue();
    		// The facility's bank is the company that templates and counterparties are checked
    		// against.
    		GTPCompany facilityBank = GTPSecurity.getCompany(bankAbbvName);
        	// The same per-limit checks as saveFacility run after the duplicate check and before
        	// any row is written.
        	for (final LimitMaster limit: limitMasterList)
        	{
        		String limitReference = limit.getLimit_reference().getStringValue();
        		if (StringUtils.isNotEmpty(limitReference) && !limitReference.matches(DefaultResourceProvider.BLACKLIST_SPECIALCHAR_REGEX))
        		{
        			PoolBrokerService.rollbackTransaction();
        			return new ElementContainer(new ClearElement(Localization.getGTPString(
        					language,
        					"SPECIAL_CHAR_PRESENT")));
        		}
        		if(
                    !StringUtils.isEmpty(limit.getTemplate_id().getStringValue()) &&
                    !FacilityUtils.validateGuaranteeTemplateBelongsToBank(facilityBank, 
                        limit.getTemplate_id().getStringValue()))
                {
                    PoolBrokerService.rollbackTransaction();
                    return new ElementContainer(new ClearElement(Localization.getGTPString(
    					language,
    					"ERROR_TEMPLATE_VALIDATION")));
                }
                if (
                    !StringUtils.isEmpty(limit.getCounterparty().getStringValue()) && 
                    !FacilityFile.validateCounterparty(facilityBank, limit.getCounterparty().getStringValue()) ) {
                    PoolBrokerService.rollbackTransaction();
       		 return new ElementContainer(new ClearElement(Localization.getGTPString(
					language,
					"ERROR_COUNTERPARTY_VALIDATION")));
       		 }
            }
            
            // set the owner id for facility master
            newFacility.getOwner_id().setValue(user.getCompanyId());
            
            	// Validate the entities attached , fetch entity IDs and add to new list.
                // Fetch the entity Ids for corresponding entity attached.
                availableEntityList.add(companyAbbvName);
                
                // Entity resolution mirrors saveFacility, but there are no stored entities or
                // limits to delete first.
                for(final FacilityEntity fac1 : facilityEntityList){
                    availableEntityList.add(fac1.getEntity_abbv_name().getValue());
                }
                
                if(availableEntityList.size()>1){
                    entityMap = entityFile.getEntitiesByAbbvName(availableEntityList);
                }
                
                for(final FacilityEntity fac : facilityEntityList){
                    final FacilityEntity facilityEntity = new FacilityEntity();
                    facilityEntity.getFacility_id().setValue(newFacility.getFacility_id().getValue());
                    facilityEntity.getEntity_abbv_name().setValue(fac.getEntity_abbv_name().getValue());
                    final Integer entityId = (Integer) entityMap.get(fac.getEntity_abbv_name().getValue());
                    facilityEntity.getEntity_id().setValue(entityId);
                    entitesIdsAttached.add(entityId);
                    // Save the linked entity details for the facility level
                    facilityEntity.saveIntoDB();
                }
                
                // Entities are checked against the customer's references only after every facility
                // entity has been saved.
                FacilityUtils.isEntitiesBelongsToCustRef(newFacilityFile, entitesIdsAttached);
                
                // Save Limit with values attached to it
                for (final LimitMaster limitMaster : limitMasterList)
                {
                    // Every limit is new here, so each one is defaulted, tied to the facility and
                    // saved. Limit entities are linked by reference as in saveFacility.
                    limitMaster.defaultValue(data);
                    limitMaster.getFacility_id().setValue(newFacility.getFacility_id().getValue());
                    // Link the limit entities that share this limit's reference to the limit
                    for (final LimitEntity limitEntity: limitEntityList){
                        if (limitMaster.getLimit_reference().getValue().equals(limitEntity.getLimit_reference().getValue()))
                        {
                            limitEntity.getLimit_id().setValue(limitMaster.getLimit_id().getValue());
                            limitEntity.getEntity_id().setValue((Integer)entityMap.get(limitEntity.getEntity_abbv_name().getValue()));
                            // Check wheather entities attached to select customer
                            FacilityUtils.isLimitEntitiesSubsetOfFacilityEntity(limitEntity.getEntity_id().getValue(), entitesIdsAttached);
                            limitEntity.saveIntoDB();
                        }
                    }
                    limitMaster.saveIntoDB();

                }

            // Call the FeatureValidator to Validate the transaction
            newFacilityFile.getFacilityValidatorInstance().validate(newFacilityFile, null);
            // The facility is validated with no existing file and then saved. Provisioning and
            // commit follow in the same order as in saveFacility.
            newFacilityFile.save();
            // Perform provisioning  if MC Mode is Disabled
            if (!BSFFacilityListPortlet.makerCheckerEnabled)
            {
            	// Provision the transaction
	            try 
            	{
            		StaticDataProvisioningUtils.performFacilityProfileProvisioning(newFacilityFile);
            	}
            	catch (GTPProvisioningException e)
            	{
            		// A provisioning failure undoes every row written above, including the
            		// facility entities and limits.
            		PoolBrokerService.rollbackTransaction();
        			ElementContainer root = new ElementContainer();
                    root.addElement(e.getMessageFromKey(language));
                    return root;
            	}
            }
            
            PoolBrokerService.commitTransaction();
           // populate data source for outbound features interface
            if (!BSFFacilityListPortlet.makerCheckerEnabled)
            {
            	// The same interface data source as the other write actions, set only after a
            	// successful commit with maker-checker off.
            	final Map interfaceParameters = new HashMap(1);
                interfaceParameters.put("FACILITY", newFacilityFile);
                interfaceParameters.put("FACILITY_FILE", newFacilityFile);
                data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);               
            }

            Audit.updateContext(data, user, "Y", true);

            // return a success message
            final String successMessage = MakerCheckerTools.getSuccessMessage(operation, false);
            // The success key depends on the operation parameter, exactly as in the other write
            // actions.
            return new ElementContainer(new ClearElement(MessageFormat.format(
                Localization.getGTPString(language, successMessage),
                args)));

        }
        catch (GTPBusinessValidationException gve)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new ElementContainer(new ClearElement(Localization.getGTPString(
                language,
                gve.getMessageKey())));
        }
        catch (Exception e)
        {
            try
            {
                // A rollback is attempted even if the failure came before beginTransaction, for
                // example while parsing the XML.
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Error while modifying Facility", e).toECS(
                language,
                "FEATURES_ACTION_KO",
                args);
        }
    }
    
    /**
     * This method calculates the utilisation percentage for a facility / limit.
     * 
     * @param pendingBankAmt The pending Bank Amount
     * @param utilisationAmt The utilisation Amount
     * @param facilityAmt The facility Amount
     * @return the utilisation percentage as a string
     */
	private String calculateUtilisatonPercentage(final BigDecimal pendingBankAmt,
			final BigDecimal utilisationAmt, final BigDecimal facilityAmt) {
		BigDecimal utilsationPct = null;
		BigDecimal pendingBankAmount = null;
		BigDecimal utilisationAmount = null;
		
		// A null pending or utilised amount counts as zero.
		pendingBankAmount = pendingBankAmt != null ? pendingBankAmt
				: BigDecimal.ZERO;
		utilisationAmount = utilisationAmt != null ? utilisationAmt
				: BigDecimal.ZERO;

		// A null or zero facility amount skips the division and returns "0". Otherwise (pending +
		// utilised) × 100 / facility is kept to two decimals using ROUNDING_MODE. For example, 50
		// pending, 150 utilised and 1000 facility give 20.00.
		if (facilityAmt != null && facilityAmt.compareTo(BigDecimal.ZERO) != 0) {
			utilsationPct = pendingBankAmount
					.add(utilisationAmount)
					.multiply(new BigDecimal(100))
					.divide(facilityAmt, 2,
							ROUNDING_MODE);

		}
		// The result uses BigDecimal.toString, so 20.00 keeps its decimals, while the fallback
		// prints 0 with none.
		return utilsationPct != null ? utilsationPct
				.toString() : BigDecimal.ZERO.toString();
	}

    /**
     * This method constructs and returns the customer references grouped by
     * bank 
     * @param banks
     * @param customerReferences
     * @param language
     * @return the customer references XML
     */
    private String fetchCustRefByBank(
        final CompanySet banks, 
        final CustomerReferenceSet customerReferences, 
        final String language,
        final GTPCompany userCompany,
        final RunData rundata){
        // The output is one cust_ref_elements block holding a customer_reference_element per bank.
        // Each gives the bank abbreviation and the decrypted, XML-encoded references whose bank
        // matches it.
        final StringBuilder xmlString = new StringBuilder(); 
        GTPCompany bank = null;
        xmlString.append("<cust_ref_elements>");
        // check if user is Bank Group, then show the whole list of Customer References
        if (userCompany.getType().equals("02")
                && GTPSecurityCheck.hasPermission(rundata,
                        "sy_bankgroup_facility_def_mulibank"))
            {
            // For a multi-bank group user every related bank gets an element, even one with no
            // matching references. The reference list is iterated afresh for each bank.
            final Iterator iterator = banks.elements();
            while (iterator.hasNext()) {
                final Iterator itr = customerReferences.getListOfCustomerReferences().iterator();
                bank = (GTPCompany)iterator.next();
                // add details for customer reference element
                xmlString.append("<customer_reference_element>");
                xmlString.append("<bank_abbv_name>");
                xmlString.append(bank.getAbbv_name());
                xmlString.append("</bank_abbv_name>");
                while (itr.hasNext()){
                    final CustomerReference reference = (CustomerReference)itr.next();
                    if (bank.getAbbv_name().equals(reference.getBank())){
                        xmlString.append("<customer_reference>");
                        xmlString.append("<reference>").append(SecurityUtils.encodeXML(Utils.decryptApplicantReference(reference.getReference()))).append("</reference>");
                        xmlString.append("</customer_reference>");
                    }
                }
                xmlString.append("</customer_reference_element>");
            }
        }
        else // show only customer references for bank
        {
            // Otherwise a single element for the user's company lists only the references whose
            // bank equals its abbreviation.
            xmlString.append("<customer_reference_element>");
            xmlString.append("<bank_abbv_name>");
            xmlString.append(userCompany.getAbbv_name());
            xmlString.append("</bank_abbv_name>");
            final Iterator itr = customerReferences.getListOfCustomerReferences().iterator();
            while (itr.hasNext()){
                final CustomerReference reference = (CustomerReference)itr.next();
                if (userCompany.getAbbv_name().equals(reference.getBank())){
                    xmlString.append("<customer_reference>");
                    xmlString.append("<reference>").append(SecurityUtils.encodeXML(Utils.decryptApplicantReference(reference.getReference()))).append("</reference>");
                    xmlString.append("</customer_reference>");
                }
            }
            xmlString.append("</customer_reference_element>");
        }
        xmlString.append("</cust_ref_elements>");
        return xmlString.toString();
    }

    /**
     * This method constructs and returns entity details corresponding to customer
     * references.
     * @param userCompany
     * @param customerReferences
     * @param banks
     * @return the available entities XML
     * @throws GTPException
     */
    private String fetchEntitiesByReference (
        final GTPCompany userCompany, 
        final CustomerReferenceSet customerReferences,
        final CompanySet banks, final RunData rundata)
    throws GTPException{
        // The output is avail_entity_elements, holding one avail_entity_element per reference
        // visited, followed by an entities flag set to Y when any entity id was found.
        final StringBuilder xmlResult = new StringBuilder("<avail_entity_elements>");
        // bindvalues is never cleared, so each lookup asks for the ids of every reference seen so
        // far. entityMap is replaced by that wider result each time.
        final List <Integer> bindvalues = new ArrayList<Integer>();
        Map entityMap = new HashMap();
        // instantiate the EntityFile Object to fetch entity names for corresponding entity ids
        final EntityFile entityFile = new EntityFile();
        GTPCompany bank = null;
        EntityReferenceSet entityReferenceSet = null;
        boolean hasEntities = false;
        final StringBuilder xmlString = new StringBuilder(); 

        // check if user is Bank Group, then show the whole list of Customer References
        if (userCompany.getType().equals("02")
                && GTPSecurityCheck.hasPermission(rundata,
                        "sy_bankgroup_facility_def_mulibank"))
        {
            	// For a multi-bank group user the reference list is walked once per related bank.
            	// An element is opened for every reference, but only references whose bank matches
            	// the current bank get content, so a mismatched pair leaves an empty element.
            	final Iterator itr = banks.elements();
                while (itr.hasNext()){
                	final Iterator iterator = customerReferences.getListOfCustomerReferences().iterator();
                    bank = (GTPCompany)itr.next();
                    while (iterator.hasNext()) {
                        xmlString.append("<avail_entity_element>");
                        final CustomerReference reference = (CustomerReference)iterator.next();
                        if (bank.getAbbv_name().equals(reference.getBank())){
                            try {
                                xmlString.append("<customer_reference>").append(SecurityUtils.encodeXML(reference.getReference())).append("</customer_reference>");
                                entityReferenceSet = new EntityReferenceSet();
                                // fetch list of entities corresponding to customer reference.
                                entityReferenceSet.retrieveEntityReferenceFromCustomerReference(reference.getReference(), reference.getCustomer_id());
                                // Iterate over list of entities and collect entity IDs in list.
                                for(EntityReference entityReference : entityReferenceSet.getListEntityReference()){
                                    bindvalues.add(entityReference.getEntity_id().getValue());
                                }

                                // fetch the names for all corresponding entity id.
                                if(!bindvalues.isEmpty()){
                                   // hasEntities turns true once any reference yields an entity
                                   // id, and it stays true.
                                   entityMap = entityFile.getEntitiesById(bindvalues);
                                   hasEntities = true;
                                }


                                // iterate over the entities corresponding to entity reference
                                for(EntityReference entityReference : entityReferenceSet.getListEntityReference()){
                                    // Each entity's abbreviation is looked up in entityMap by
                                    // entity id. The id is written beside it.
                                    xmlString.append("<entity>")
                                    .append("<entity_abbv_name>").append(entityMap.get(entityReference.getEntity_id().getValue())).append("</entity_abbv_name>")
                                    .append("<entity_id>").append(entityReference.getEntity_id().getValue()).append("</entity_id>")
                                    .append("</entity>");
                                }
                                
                            }
                            catch (final GTPException e) {
                                // A lookup failure is rethrown as a new GTPException with the
                                // cause kept. This ends the whole XML build, and addFacility then
                                // shows the identify error.
                                throw new GTPException(null, "Error while getting entities", e);
                            }
                        }
                        xmlString.append("</avail_entity_element>");
                    }
                }
        }
        else{ // else it is bank level hence show the entities details for particular customer
        	// A user company with no abbreviation yields an empty string, without even the
        	// avail_entity_elements wrapper.
        	if (userCompany.getAbbv_name() == null) {
        		return "";
        	} else {
        		final Iterator iterator = customerReferences.getListOfCustomerReferences().iterator();
	            while (iterator.hasNext()){
	                // For a bank-level user the pattern is the same as above, with references
	                // matched against the user's own abbreviation.
	                xmlString.append("<avail_entity_element>");
	                final CustomerReference reference = (CustomerReference)iterator.next();
	                if (userCompany.getAbbv_name().equals(reference.getBank())){
	                    try {
	                        xmlString.append("<customer_reference>").append(SecurityUtils.encodeXML(reference.getReference())).append("</customer_reference>");
	                        entityReferenceSet = new EntityReferenceSet();
	                        // fetch list of entities corresponding to customer reference.
	                        entityReferenceSet.retrieveEntityReferenceFromCustomerReference(reference.getReference(), reference.getCustomer_id());
	                        // Iterate over list of entities and collect entity IDs in list.
	                        for(EntityReference entityReference : entityReferenceSet.getListEntityReference()){
	                            bindvalues.add(entityReference.getEntity_id().getValue());
	                        }
	                        // fetch the names for all corresponding entity id.
	                        if(!bindvalues.isEmpty()){
	                            entityMap = entityFile.getEntitiesById(bindvalues);
	                            hasEntities = true;
	                        }
	                        // iterate over the entities corresponding to entity reference
	                        for(EntityReference entityReference : entityReferenceSet.getListEntityReference()){
	                            xmlString.append("<entity>")
	                            .append("<entity_abbv_name>").append(entityMap.get(entityReference.getEntity_id().getValue())).append("</entity_abbv_name>")
	                            .append("<entity_id>").append(entityReference.getEntity_id().getValue()).append("</entity_id>")
	                            .append("</entity>");
	                        }

	                    }
	                    catch (final GTPException e) {
	                        throw new GTPException(null, "Error while getting entities", e);
	                    }
	                }
	                xmlString.append("</avail_entity_element>");
	            }
	        }
        }
        xmlResult.append(xmlString);
        xmlResult.append("</avail_entity_elements>");
        xmlResult.append("<entities>");
        // The entities element is always written; it is empty rather than N when no entity ids
        // were found.
        if(hasEntities){
            xmlResult.append("Y");
        }
        xmlResult.append("</entities>");
        return xmlResult.toString();
    }

    /**
     * Get bank facility data for Bank Group user.
     * Except for Bank Group user facility details for the Bank is not required.
     *
     * @param banks
     * @return the banks XML
     */
    private String getBanksFacility(CompanySet banks) {
        // Writes one bank_facility per company in the set, with its abbreviation and id. An empty
        // set yields just the wrapper.
        StringBuilder xmlResult = new StringBuilder();
        final Iterator itr = banks.elements();
        xmlResult.append("<banks_facility>");
        while (itr.hasNext()) {
            
            final GTPCompany tmpCompany = (GTPCompany) itr.next();
            final String abbvName = tmpCompany.getAbbv_name();
            xmlResult.append("<bank_facility>");
            xmlResult.append("<bank_abbv_name_facility>");
            xmlResult.append(abbvName);
            xmlResult.append("</bank_abbv_name_facility>");
            xmlResult.append("<bank_id>");
            xmlResult.append(tmpCompany.getIdAsString());
            xmlResult.append("</bank_id>");  
            xmlResult.append("</bank_facility>");
                
            
        }
        xmlResult.append("</banks_facility>");
        return xmlResult.toString();
    }
    
		
	/**
	 * This method generates the required JSONArray from the given list .
	 * 
	 * @param data
	 * @param companyAbbvName
	 * @param facilityListList
	 * @param option
	 * @return array of JSONObjects
	 * @throws JSONException
	 * @throws Exception
	 */
	private JSONArray getDisplayableList(RunData data, String companyAbbvName, List facilityListList,String option ) throws JSONException,Exception{
		
		// Each FacilityMaster in the list becomes one grid row; masters are read through a cast,
		// so the list must hold only that type.
		JSONArray jsonArray= new JSONArray();
		
		String language = ((GTPUser) data.getUser()).getLanguage();
    	FacilityMaster masterFacility = null;
    	for (Object facilityObject : facilityListList)
		{
    		String facility_id = null;
    		String facility_reference = null;
    		String facility_description = null;
    		Timestamp review_date = null;
    		String currency = null;
    		BigDecimal pending_bank_amount = null;
    		String bank_name = null;
    		Integer owner_id = null;
    		masterFacility = (FacilityMaster)facilityObject;
    		facility_id =  masterFacility.getFacility_id().toString();
    		facility_reference = masterFacility.getFacility_reference().getValue();
    		facility_description = masterFacility.getFacility_description().getValue();
    		bank_name = masterFacility.getBank_abbv_name().getValue();
    		review_date = masterFacility.getReview_date().getValue();
    		currency = masterFacility.getCur_code().getValue();
    		BigDecimal utilised_amt = masterFacility.getUtilised_amt().getValue();
    		owner_id = masterFacility.getOwner_id().getValue();
    		BigDecimal outstanding_amt = masterFacility.getOutstanding_amt().getValue() ;
    		BigDecimal facilityAmount = masterFacility.getFacility_amt().getValue();
			
    		StringBuilder actions = new StringBuilder();
    		
            // The pending-bank property is read again for every row. When it is true, the pending
            // facility amount is fetched by reference, customer and bank; otherwise it stays null.
            FacilityProcessingCoreService facilityService = FacilityFile
					.getFacilityProcessingCoreService();
			if ("true".equals(facilityService.getProperties().getProperty(
					"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
				pending_bank_amount = FacilityFile.getFacilityProcessingCoreService()
						.getPendingBankFacilityAmount(facility_reference,
								masterFacility.getCompany_abbv_name().getStringValue(), bank_name);
			}

            // The user's company id is compared with the facility owner. buildAnchor can return
            // null for any action, and a null anchor adds nothing to the row.
            if (((GTPUser) data.getUser()).getCompanyId() == owner_id.intValue())
            {

                // Only the owner may edit or delete the facility
                final A anchorModify = MakerCheckerTools.buildAnchor(
                    data,
                    SCREEN_NAME,
                    "MODIFY_FEATURES",
                    option,
                    facility_id,
                    companyAbbvName, 
                    null, null,"EDIT",null);
                if (anchorModify != null)
                {
                    actions.append(anchorModify);
                }

                
                final A anchorDelete = MakerCheckerTools.buildAnchor(
                    data,
                        SCREEN_NAME,
                    "DELETE_FEATURES",
                    option,
                    facility_id,
                    companyAbbvName,
                    null, null,"DELETE",null);
                if (anchorDelete != null)
                {
                    actions.append(anchorDelete);
                }
            }
            
             // Display is offered on every row, whoever the owner. The anchors' HTML is
             // concatenated into ACTION.
             final A anchorDisplay = MakerCheckerTools.buildAnchor(
                data,
                    SCREEN_NAME,
                "DISPLAY_FEATURES",
                option,
                facility_id,
                companyAbbvName, 
                null,null,"DISPLAY",null);
            if (anchorDisplay != null)
            {
                actions.append(anchorDisplay);
            }
    
            JSONObject jsonObj =new JSONObject();
    		
    		// A null description, reference or currency becomes an empty string. Bank and status
    		// are put as they are.
    		facility_description = facility_description != null ?facility_description:"";
    	    facility_reference = facility_reference != null ?facility_reference: "";
    		String reviewDateValue = ConvertTools.timestampToDateString(review_date,
                language);
    	    currency = currency != null?currency: "";
    		
    	    jsonObj.put("FACILITY_ID", facility_id );
    	    jsonObj.put("FACILITY_REFERENCE", facility_reference );
    	    jsonObj.put("FACILITY_DESCRIPTION", facility_description );
    	    jsonObj.put("BANK", bank_name);
    	    jsonObj.put("REVIEW_DATE", reviewDateValue );
    	    jsonObj.put("CURCODE", currency);
    	    jsonObj.put("FACILITY_AMT", ConvertTools.bigDecimalToAmountString(facilityAmount, currency, language));
    	    // When both pending and outstanding are known, pending is shown and deducted from
    	    // outstanding. For example, outstanding 800 with pending 100 shows OUTSTANDING_AMT
    	    // 700. Otherwise the PENDING_BANK_AMT key is absent and outstanding is shown
    	    // unchanged.
    	    if(pending_bank_amount != null && outstanding_amt != null){
    	    	jsonObj.put("PENDING_BANK_AMT", ConvertTools.bigDecimalToAmountString(pending_bank_amount, currency, language));
    	    	outstanding_amt = outstanding_amt.subtract(pending_bank_amount);
    	    }
    	    jsonObj.put("UTILISED_AMT", ConvertTools.bigDecimalToAmountString(utilised_amt, currency, language));
    	    jsonObj.put("OUTSTANDING_AMT", ConvertTools.bigDecimalToAmountString(outstanding_amt, currency, language));
    	    // The percentage includes the pending amount even when outstanding was null. A null
    	    // pending amount counts as zero.
    	    jsonObj.put("UTILISATION_PCT", calculateUtilisatonPercentage(pending_bank_amount, utilised_amt, facilityAmount));
    	    jsonObj.put("STATUS", masterFacility.getFacility_status().getValue());
    	    jsonObj.put("ACTION", actions.toString());
    	     
    	    jsonArray.put(jsonObj);
		}
		return jsonArray;
		
	}
    
	/**
	 * Hook for subclasses to add custom data to the Facility object before provisioning.
	 */
	protected void populateCustomDataInFacilityFile(
	    final RunData data,
	    final FacilityFile facilityFile,
	    final String action) 
	throws GTPException
    {
	}
	
	/**
	 * This method populates the Facility object with required transaction data
	 * for Provisioning Flow.
	 * 
	 * @param facilityFile - Facility Object
	 * @param data - rundata
	 * @param user
	 * @param action
	 * @throws GTPException
	 */
	private void populateFacilityFileForProvisioning(
		final FacilityFile facilityFile,
	    final RunData data,
	    final GTPUser user,
	    final String action) 
	throws GTPException{
		// The shared population runs first, so the subclass hook sees an already filled file and
		// receives the same action code.
		StaticDataProvisioningUtils.populateFacilityFileForProvisioning(facilityFile, user, action);
		populateCustomDataInFacilityFile(data, facilityFile, action);
	}
	
    
    /**
     * This method is used to retrieve all Facility List based on the search parameters
     */
    private List retrieveAllBySearchCriteria(
        String company_abbv_name,
        String bank_abbv_name,
        String facility_ref,
        String currency,
        Timestamp review_date) 
    throws Exception
    {
        // Each non-empty argument adds one criterion on the gmf alias. Bank, reference and
        // currency use the LIKE operator. An empty list means no extra filter beyond the company.
        final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
        SearchCriteria searchBankNameCriteria = null;
        SearchCriteria searchFacilityRefCriteria = null;
        SearchCriteria searchFacilityCurrencyCriteria = null;
        SearchCriteria searchFromDateCriteria = null;

        if (!StringUtils.isEmpty(bank_abbv_name))
        {
            searchBankNameCriteria = new SearchCriteria();
            searchBankNameCriteria.setColumnName("gmf.bank_abbv_name");
            searchBankNameCriteria.setValue(bank_abbv_name);
            searchBankNameCriteria.setColumnDataType("STRING");
            searchBankNameCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchBankNameCriteria);
        }
        if (!StringUtils.isEmpty(facility_ref))
        {
            searchFacilityRefCriteria = new SearchCriteria();
            searchFacilityRefCriteria.setColumnName("gmf.facility_reference");
            searchFacilityRefCriteria.setValue(facility_ref);
            searchFacilityRefCriteria.setColumnDataType("STRING");
            searchFacilityRefCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchFacilityRefCriteria);
        }

        if (!StringUtils.isEmpty(currency))
        {
            searchFacilityCurrencyCriteria = new SearchCriteria();
            searchFacilityCurrencyCriteria.setColumnName("gmf.cur_code");
            searchFacilityCurrencyCriteria.setValue(currency);
            searchFacilityCurrencyCriteria.setColumnDataType("STRING");
            searchFacilityCurrencyCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
            searchCriteriaList.add(searchFacilityCurrencyCriteria);
        }

        // The review date is an upper bound: facilities whose review date is on or before it are
        // returned.
        if (review_date != null && !"".equals(review_date.toString()))
        {
            searchFromDateCriteria = new SearchCriteria();
            searchFromDateCriteria.setColumnName("gmf.review_date");
            searchFromDateCriteria.setDateValue(review_date);
            searchFromDateCriteria.setColumnDataType("DATE");
            searchFromDateCriteria.setOperator(SearchCriteria.OPERATOR_LESSTHAN_EQ);
            searchCriteriaList.add(searchFromDateCriteria);
        }

        FacilityFile facilityFile = null;
        List facilityList = new ArrayList();

        facilityFile = new FacilityFile();
        // The company abbreviation is passed to retrieveAll separately from the criteria list. The
        // matching masters are then read back from the same FacilityFile.
        facilityFile.retrieveAll(searchCriteriaList, company_abbv_name);
        facilityList = facilityFile.getFacilityMasterList();
        return facilityList;

    }       


}
