/*
 * Exposes JSON POST endpoints that save, check, load, modify, delete and load bank templates for
 * issued undertakings. Each endpoint turns the request body into parameters on the portal's run
 * data and passes that run data to the template services. Every endpoint first resolves the user
 * from the session data in the body and builds run data for that user. If that fails, it returns a
 * login error result; otherwise it adds a REST channel marker before its own parameters. Save and
 * delete endpoints run a permission check and cut a plain message out of the service's rendered
 * HTML. Fetch endpoints take JSON back, rewrite facility details into typed lists, and store the
 * success JSON on the run data before building the typed response from it.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.services.ProductDetailsTransformer;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityDateDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.FacilityReferenceDetail;
import com.oblatro.portal.trade.webservices.apis.pojo.request.IssuedUndertakingRequest;
import com.oblatro.portal.trade.webservices.apis.pojo.request.TemplateIssuedUndertakingRequest;
import com.oblatro.portal.trade.webservices.apis.pojo.request.TemplateRequestData;
import com.oblatro.portal.trade.webservices.apis.pojo.response.GetIssuedUndertakingResponseData;
import com.oblatro.portal.trade.webservices.apis.pojo.response.GetTemplateIssuedUndertakingResponseData;
import com.oblatro.portal.trade.webservices.apis.services.TemplateIssuedUndertakingService;
import com.oblatro.portal.trade.webservices.apis.services.UndertakingService;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.RestAPITokenService;

import io.swagger.annotations.Api;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description : This class is implemented to create,enquiry issued Undertaking
 *              template details.
 */
@Controller
@Api(value = "", description = "This service will create template issue undertaking.")
public class IssuedUndertakingTemplateController extends HttpServlet {
    /**
     * Resolves the caller's user from the session, using the userData block that every request
     * body carries.
     */
    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    RequestParametersValidator requestParametersService;

    @Autowired
    RestExceptionBuilder restExceptionBuilder;

    /**
     * Applies the user's language to the request and builds the run data that each endpoint fills
     * with parameters; every endpoint treats a null run data as a login failure.
     */
    @Autowired
    GetUserDetails userDetails;

    /**
     * Template service that saves, deletes and performs the three kinds of template lookup on the
     * prepared run data.
     */
    @Autowired
    TemplateIssuedUndertakingService service;

    /**
     * Wraps result JSON in a success envelope and builds the typed response object from the run
     * data after that envelope has been stored on it.
     */
    @Autowired
    AppendJSONResponse appendJSONResponse;

    /**
     * Given the request's user data and the run data after each successful fetch, to cache the
     * salt list for that user.
     */
    @Autowired
    RestAPITokenService restAPITokenService;

    @Autowired
    AjaxActionProvider ajaxActionProvider;

    @Autowired
    IssuedUndertakingController issuedUndertakingController;

    @Autowired
    OpenApiRunData openAPIRunData;

    /**
     * Supplies the fallback sub product code and the permission check that runs before each save
     * and the delete.
     */
    @Autowired
    UndertakingService undertakingService;

    private static final Logger LOG = LoggerFactory
            .getLogger(IssuedUndertakingTemplateController.class);

    /**
     * Added as the screen parameter by every endpoint that builds parameters by hand, and set on
     * the run data by the save and bank-template endpoints; the bank-template endpoint looks up
     * its action from it.
     */
    private static final String SCREEN_NAME = "IssuedUndertakingScreen";

    /**
     * Key of the facility block inside the transaction record returned by the template and
     * bank-template lookups.
     */
    private static final String FACILITY_DETAILS = "facility_details";

    /**
     * The reference and date list keys inside the facility block hold raw values from the service
     * until the fetch endpoints replace them with typed lists.
     */
    private static final String FACILITY_REFERENCE = "facility_reference_details";

    private static final String FACILITY_DATE = "facility_date_details";

    /**
     * Flag inside the facility block; only the exact string Y triggers the rewrite of the
     * reference and date lists.
     */
    private static final String HAS_FACILITIES = "hasFacilities";

    /**
     * Root element wrapped around the flattened request XML on save, and the object under which
     * fetch results hold the facility block.
     */
    private static final String BG_TRANSACTION = "bg_tnx_record";

    /**
     * Saves the incoming issued undertaking data as a template.
     */
    @RequestMapping(value = "/undertaking/customer/template", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
    @ResponseBody
    public ResultDataWithMessage initiateSaveTemplate(
            final HttpServletRequest request,
            final HttpServletResponse response,
            @RequestBody final IssuedUndertakingRequest undertakingRequest,
            final Errors errors) throws Exception {

        // Saves a new template in draft mode. The body is flattened to XML, key fields are pulled
        // out of that XML as parameters, and the whole XML goes to the service as transaction
        // data. The reply carries a message taken from the service's rendered output and the
        // template id that the service left in the template info.
        LOG.debug("Enter initiateSave Template method ");
        JSONObject resultJson = new JSONObject();
        GTPUser user = null;
        ResultDataWithMessage result = new ResultDataWithMessage();

        // Default language, stored on the request first so an error lookup has a value before the
        // user's own language is applied.
        String language = "en";

        request.setAttribute("language", language);

        // Must come before run data building, since getRunData takes the resolved user.
        user = restAPISessionHandler.getGTPUserFromSession(request,
                undertakingRequest.getUserData());

        GTPRunData data = null;

        // Setting the current users Language.
        userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);

        // Getting the Run Data including Parameters.
        data = userDetails.getRunData(request, response, user);

        // With no run data, two error entries are built into the JSON under response and
        // errorMessage from message codes, then copied into the result, and nothing else runs.
        if (data == null) {
            restExceptionBuilder.buildErrorMessage(request, resultJson,
                    "response", "REST_API_FAILED");

            restExceptionBuilder.buildErrorMessage(request, resultJson,
                    "errorMessage",
                    "LOGGEDIN_ERROR_MESSAGE");

            restExceptionBuilder.buildErrorMessage(resultJson, result);
            return result;
        }
        // Marks the run data as coming from the REST channel; each endpoint adds this before its
        // own parameters.
        data.getParameters().add("channel",
                "restAPI");

        // converting the json to xml.
        ObjectMapper objectMapper = new ObjectMapper().configure(
                MapperFeature.USE_ANNOTATIONS, false);
        // Annotations are switched off on the mapper, so convertValue keys the map by plain bean
        // property names rather than annotated JSON names, and those keys become the element names
        // matched below. XML.toString writes each key as an element with no root, so nested
        // objects become nested elements.
        @SuppressWarnings("unchecked")
        Map<String, Object> map = objectMapper.convertValue(
                undertakingRequest.getRequestData(), Map.class);
        JSONObject json = new JSONObject(map);
        String xmlString = XML.toString(json);

        LOG.debug("Incoming json to xml :" + xmlString);
        // substringBetween returns the text of the first matching element, or null when the tag is
        // absent; <sub_product_code>ABC</sub_product_code> gives ABC. An absent or empty value
        // falls back to the sub product code the undertaking service derives from the run data.
        String subProductCode = StringUtils.substringBetween(xmlString,
                "<sub_product_code>", "</sub_product_code>");
        if (StringUtils.isEmpty(subProductCode)) {
            subProductCode = undertakingService
                    .getTransactionSubProductCode(data);
        }
        // The product code is fixed to BG whatever the body holds.
        data.getParameters().add("productcode",
            "BG");
        data.getParameters().add("subproductcode", subProductCode);
        data.setScreen(SCREEN_NAME);

        // Reference id, transaction id and transaction type come from the first matching element
        // in the XML and stay null when the body lacks them; for <tnx_id>T1</tnx_id> the tnxid
        // parameter is T1.
        String refId = StringUtils.substringBetween(xmlString, "<ref_id>",
                "</ref_id>");
        String tnxId = StringUtils.substringBetween(xmlString, "<tnx_id>",
                "</tnx_id>");
        String tnxTypeCode = StringUtils.substringBetween(xmlString,
                "<tnx_type_code>", "</tnx_type_code>");
        // The flattened body is wrapped in a bg_tnx_record element so that the service receives
        // one rooted record rather than a list of sibling elements.
        data.getParameters().add("transactiondata",
                "<bg_tnx_record>" + xmlString + "</bg_tnx_record>");

        // Operation SAVE_TEMPLATE with mode DRAFT selects template storage in the service;
        // saveModifiedTemplate sends the same operation without a mode or transaction parameters.
        data.getParameters().add("operation",
            "SAVE_TEMPLATE");
        data.getParameters().add("mode", "DRAFT");
        data.getParameters().add("tnxtype", tnxTypeCode);
        data.getParameters().add("tnxid", tnxId);
        data.getParameters().add("referenceid", refId);

        // Reads the attribute again, so the value present now, which setUserSelectedLanguage may
        // have replaced, picks the language for any permission error text.
        language = request.getAttribute("language").toString();

        String errorMessage = null;
        try {
            // The check runs only after all parameters are in place because it receives the whole
            // run data. A GTPException ends the call with its message key translated into the
            // request language, and no save takes place.
            undertakingService.permissionCheck(data);
        } catch (GTPException e) {
            errorMessage = Localization.getGTPString(language, e.getMessage());
            result.setMessage(errorMessage);
            return result;
        }

        // The service returns rendered output, not structured data, so the message is cut out of
        // its HTML below.
        ConcreteElement concreteElement = service.saveTemplate(data);

        String message = StringUtils.EMPTY;

        // Extraction order: the text between the gtpMessage paragraph and the first br comes
        // first. Failing that, the text between the first plain p and the first br is used, but
        // only when both appear. Otherwise the whole rendered string is used. For <p
        // id='gtpMessage'>Saved<br>, the message is Saved.
        if (concreteElement.toString().contains("<p id='gtpMessage'>")) {
            message = StringUtils.substringBetween(concreteElement.toString(),
                    "<p id='gtpMessage'>", "<br>");

        } else if (concreteElement.toString().contains("<p>")
                && concreteElement.toString().contains("<br>")) {
            message = StringUtils.substringBetween(concreteElement.toString(),
                    "<p>", "<br>");

        } else {
            message = concreteElement.toString();
        }

        result.setMessage(message);
        // The template id is read from the template info that the save filled in, not from the
        // request.
        result.setTemplate_id((String) data.getTemplateInfo().getTemp("templateid"));

        LOG.debug("Exit initiateSave method ");

        return result;

    }

    /**
     * Checks whether the given template id is still unused.
     *
     * @return message "true" if the template does not exist yet, "false"
     *         otherwise
     */
    @RequestMapping(value = "/undertaking/customer/isTemplateUnique", method = RequestMethod.POST, consumes = "application/json",
    		produces = "application/json")
    @ResponseBody
    public ResultDataWithMessage isTemplateUnique(
            final HttpServletRequest request,
            final HttpServletResponse response,
            @RequestBody final TemplateRequestData getTemplateRequestData,
            final Errors errors) throws Exception {

        // Answers whether a template id is still free for the caller's company and product. The
        // message is the string false when a matching template is stored and true otherwise, and
        // only the true case also returns the template id held in the template info.
        LOG.debug("Enter isTemplateUnique Template method ");

        JSONObject resultJson = new JSONObject();
        GTPUser user = null;
        ResultDataWithMessage result = new ResultDataWithMessage();
        String templateId;
        String productCode;
        String subProductCode;

        String language = "en";

        request.setAttribute("language", language);

        // Getting the GTPUser from Session.
        user = restAPISessionHandler.getGTPUserFromSession(request,
                getTemplateRequestData.getUserData());

        GTPRunData data = null;

        // Setting the current users Language.
        userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);

        // Getting the Run Data including Parameters.
        data = userDetails.getRunData(request, response, user);

        if (data == null) {
            restExceptionBuilder.buildErrorMessage(request, resultJson,
                    "response", "REST_API_FAILED");

            restExceptionBuilder.buildErrorMessage(request, resultJson,
                    "errorMessage",
                    "LOGGEDIN_ERROR_MESSAGE");

            restExceptionBuilder.buildErrorMessage(resultJson, result);
            return result;
        }
        data.getParameters().add("channel",
                "restAPI");

        // isValidTemplate reads the template id and product code back from these run data
        // parameters, not from the body, so they must be added before the call.
        data.getParameters().add("screen", SCREEN_NAME);
        templateId = getTemplateRequestData.getRequestData().getTemplate_id();
        productCode = getTemplateRequestData.getRequestData().getProduct_code();
        subProductCode = getTemplateRequestData.getRequestData()
                .getSub_product_code();

        data.getParameters().add("templateid", templateId);
        data.getParameters().add("productcode", productCode);
        data.getParameters().add("subproductcode", subProductCode);

        // exist is true when a stored template matches; a GTPSecurityException from the context
        // check inside isValidTemplate propagates out of this endpoint.
        boolean exist = isValidTemplate(data);

        if (exist) {
            // !exist is false on this branch, so the message is the string false and no template
            // id is set.
            result.setMessage(Boolean.toString(!exist));

            LOG.debug("Exit isTemplateUnique method ");
            return result;
        }

        result.setTemplate_id((String) data.getTemplateInfo().getTemp("templateid"));
        result.setMessage(Boolean.toString(true));

        LOG.debug("Exit isTemplateUnique method ");

        return result;
    }

    /**
     * Fetch the Issued UnderTaking template values.
     *
     * @param request
     * @param response
     * @param getTemplateRequestData
     * @return The Issued UnderTaking template values.
     */
    @RequestMapping(value = "/undertaking/customer/getIuTemplateDetails", method = RequestMethod.POST, consumes = "application/json",
    		produces = "application/json")
    @ResponseBody
    public GetIssuedUndertakingResponseData getIuTemplateDetails(
            final HttpServletRequest request,
            final HttpServletResponse response,
            @RequestBody final TemplateRequestData getTemplateRequestData)
            throws Exception {

        // Loads a stored template for the caller and returns it as the typed undertaking response.
        // The lookup goes through the template service with the template id, product code and sub
        // product code as parameters. The returned JSON then has its facility block rewritten and
        // is stored as a success response before the typed object is built.
        LOG.debug("Fetch Issued Underatking Template Details - START");

        JSONObject resultJSON = new JSONObject();
        String language = "en";
        GTPUser user = null;
        GetIssuedUndertakingResponseData resultData = new GetIssuedUndertakingResponseData();
        String templateId;
        String productCode;
        String subProductCode;

        request.setAttribute("language", language);

        // Getting the GTPUser from Session.
        user = restAPISessionHandler.getGTPUserFromSession(request,
                getTemplateRequestData.getUserData());

        // Getting the Run Data including Parameters.
        GTPRunData data = userDetails.getRunData(request, response, user);

        // If data is null, invalid user with Session.
        if (data == null) {

            restExceptionBuilder.buildErrorMessage(request, resultJSON,
                    "response", "REST_API_FAILED");

            restExceptionBuilder.buildErrorMessage(request, resultJSON,
                    "errorMessage",
                    "LOGGEDIN_ERROR_MESSAGE");

            restExceptionBuilder.buildErrorMessage(resultJSON, resultData);

            LOG.debug("Error Fetching Issued Undertaking details.");
            return resultData;
        }

        data.getParameters().add("channel",
                "restAPI");

        data.getParameters().add("screen", SCREEN_NAME);
        templateId = getTemplateRequestData.getRequestData().getTemplate_id();
        productCode = getTemplateRequestData.getRequestData().getProduct_code();
        subProductCode = getTemplateRequestData.getRequestData()
                .getSub_product_code();

        data.getParameters().add("templateid", templateId);
        data.getParameters().add("productcode", productCode);
        data.getParameters().add("subproductcode", subProductCode);

        // The service returns the template as JSON; Audit.saveContext is then given the run data
        // once the lookup has used it.
        resultJSON = service.getTemplateDetails(data);

        Audit.saveContext(data);

        // getJSONObject and get throw JSONException when bg_tnx_record, facility_details or
        // hasFacilities is missing, so the lookup result must carry all three.
        JSONObject facilityDetails = (JSONObject) resultJSON
                .getJSONObject(BG_TRANSACTION).get(FACILITY_DETAILS);

        // Only when hasFacilities is exactly Y are the raw reference and date values replaced in
        // place by lists built by ProductDetailsTransformer; for any other value the block is
        // returned as the service produced it.
        if ("Y".equals(facilityDetails.get(
                HAS_FACILITIES).toString())) {
            Object obj = facilityDetails.get(FACILITY_REFERENCE);
            Object date = facilityDetails.get(FACILITY_DATE);

            List<FacilityDateDetail> resultDateDetails = ProductDetailsTransformer
                    .populateDateDetails(date);

            facilityDetails.put(FACILITY_DATE, resultDateDetails);

            List<FacilityReferenceDetail> resultReferenceDetails = ProductDetailsTransformer
                    .popuateFacilityReference(obj);

            facilityDetails.put(FACILITY_REFERENCE, resultReferenceDetails);
            resultJSON.getJSONObject(BG_TRANSACTION).put(FACILITY_DETAILS,
                    facilityDetails);
        }
        // Caches the salt list for the caller's user data before the response is built.
        restAPITokenService.storeSaltListinApplicationCache(
                getTemplateRequestData.getUserData(), data);
        // The success JSON is stored as bytes under xmlHttpRequestResponse on the template info
        // first, so it is present on the run data handed to addSuccessOrFailureResponse, whose
        // result is cast to the undertaking response type.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                appendJSONResponse.addSuccessResponse(resultJSON, user)
                        .getBytes());

        resultData = (GetIssuedUndertakingResponseData) appendJSONResponse
                .addSuccessOrFailureResponse(data, user,
                        GetIssuedUndertakingResponseData.class);

        LOG.debug("Fetch Issued Underatking Details - END");

        return resultData;
    }

    /**
     * Reports whether a template with the template id and product code parameters already exists
     * for the current user's company. It builds the product's template file, then requires
     * GTPSecurityCheck to accept the template context and throws GTPSecurityException otherwise.
     * Only then does it query the store. The sub product code parameter plays no part, and the run
     * data's user must be a GTPUser, since it is cast to read the company id.
     */
    public boolean isValidTemplate(final RunData data) throws GTPException {

        ParameterParser params = data.getParameters();

        String productCode = params.getString("productcode");
        String templateId = params.getString("templateid");
        // The int company id is turned to text so it can serve as a string lookup value; company
        // 42 becomes the string 42.
        String companyId = Integer.toString(((GTPUser) data.getUser())
                .getCompanyId());

        TemplateFile templateFile = ProductFactory
                .newTemplateFile(productCode);

        if (!GTPSecurityCheck.checkTemplateContext(data, templateId,
                productCode)) {
            throw new GTPSecurityException("Action not authorized");
        }

        // Builds a set of three column references from template id, company id and product code
        // and asks the template store whether a row with them exists.
        return templateFile.getTemplate().existsInDB(
                new BulkReferencesSet()
                        .add(new BulkReference("template_id", templateId))
                        .add(new BulkReference("company_id", companyId))
                        .add(new BulkReference("product_code", productCode)));
    }

    /**
     * Fetch the Issued UnderTaking template values for modification.
     *
     * @param request
     * @param response
     * @param getTemplateRequestData
     * @return The Issued UnderTaking template values.
     */
    @RequestMapping(value = "/undertaking/customer/getModifyTemplate", method = RequestMethod.POST, consumes = "application/json",
    		produces = "application/json")
    @ResponseBody
    public GetTemplateIssuedUndertakingResponseData getModifyTemplate(
            final HttpServletRequest request,
            final HttpServletResponse response,
            @RequestBody final TemplateRequestData getTemplateRequestData)
            throws Exception {

        // Loads a stored template for editing. Next to the template id and product codes, it adds
        // an option parameter from the body. The service returns XML, not JSON, and that XML is
        // turned into JSON before the same success-response steps as the other fetches. No
        // facility rewriting happens here.
        LOG.debug("Fetch Issued Underatking Template Details - START");

        JSONObject resultJSON = new JSONObject();
        String language = "en";
        GTPUser user = null;
        GetTemplateIssuedUndertakingResponseData resultData = new GetTemplateIssuedUndertakingResponseData();

        String templateId;
        String productCode;
        String subProductCode;
        String option;

        request.setAttribute("language", language);

        // Getting the GTPUser from Session.
        user = restAPISessionHandler.getGTPUserFromSession(request,
                getTemplateRequestData.getUserData());

        // Getting the Run Data including Parameters.
        GTPRunData data = userDetails.getRunData(request, response, user);

        // If data is null, invalid user with Session.
        if (data == null) {

            restExceptionBuilder.buildErrorMessage(request, resultJSON,
                    "response", "REST_API_FAILED");

            restExceptionBuilder.buildErrorMessage(request, resultJSON,
                    "errorMessage",
                    "LOGGEDIN_ERROR_MESSAGE");

            restExceptionBuilder.buildErrorMessage(resultJSON, resultData);

            LOG.debug("Error Fetching Issued Undertaking details.");
            return resultData;
        }

        data.getParameters().add("channel",
                "restAPI");

        data.getParameters().add("screen", SCREEN_NAME);

        templateId = getTemplateRequestData.getRequestData().getTemplate_id();
        productCode = getTemplateRequestData.getRequestData().getProduct_code();
        subProductCode = getTemplateRequestData.getRequestData()
                .getSub_product_code();
        // option comes from the body and is passed on as given.
        option = getTemplateRequestData.getRequestData().getOption();
        data.getParameters().add("templateid", templateId);
        data.getParameters().add("productcode", productCode);
        data.getParameters().add("subproductcode", subProductCode);
        data.getParameters().add("option", option);

        final String templateData = service.getMaintainTemplateModify(data);

        // XML.toJSONObject turns each element into a key and, by default, converts text that looks
        // like a number or boolean into that type.
        resultJSON = XML.toJSONObject(templateData);

        Audit.saveContext(data);

        restAPITokenService.storeSaltListinApplicationCache(
                getTemplateRequestData.getUserData(), data);
        // Same order as the plain fetch: the success JSON goes onto the template info before
        // addSuccessOrFailureResponse builds the typed template response from the run data.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                appendJSONResponse.addSuccessResponse(resultJSON, user)
                        .getBytes());
        resultData = (GetTemplateIssuedUndertakingResponseData) appendJSONResponse
                .addSuccessOrFailureResponse(data, user,
                        GetTemplateIssuedUndertakingResponseData.class);

        LOG.debug("Fetch Issued Underatking Details - END");

        return resultData;
    }

    /**
     * Deletes the given issued undertaking template.
     */
    @RequestMapping(value = "/undertaking/customer/deleteTemplate", method = RequestMethod.POST, consumes = "application/json",
    		produces = "application/json")
    @ResponseBody
    public ResultDataWithMessage deleteTemplate(
            final HttpServletRequest request,
            final HttpServletResponse response,
            @RequestBody final TemplateRequestData getTemplateRequestData)
            throws Exception {

        // Deletes a template after a permission check. It returns the message cut from the
        // service's rendered output, with the template id from the template info. When the body
        // leaves the sub product code empty, the code derived by the undertaking service is used
        // instead.
        LOG.debug("Enter initiateSave Template method ");
        JSONObject resultJson = new JSONObject();
        GTPUser user = null;
        ResultDataWithMessage result = new ResultDataWithMessage();

        String language = "en";
        String templateId;
        String productCode;
        String subProductCode;
        String option;
        request.setAttribute("language", language);

        user = restAPISessionHandler.getGTPUserFromSession(request,
                getTemplateRequestData.getUserData());

        GTPRunData data = null;

        // Setting the current users Language.
        userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);

        // Getting the Run Data including Parameters.
        data = userDetails.getRunData(request, response, user);

        if (data == null) {
            restExceptionBuilder.buildErrorMessage(request, resultJson,
                    "response", "REST_API_FAILED");

            restExceptionBuilder.buildErrorMessage(request, resultJson,
                    "errorMessage",
                    "LOGGEDIN_ERROR_MESSAGE");

            restExceptionBuilder.buildErrorMessage(resultJson, result);
            return result;
        }
        data.getParameters().add("channel",
                "restAPI");

        data.getParameters().add("screen", SCREEN_NAME);

        templateId = getTemplateRequestData.getRequestData().getTemplate_id();
        productCode = getTemplateRequestData.getRequestData().getProduct_code();
        subProductCode = getTemplateRequestData.getRequestData()
                .getSub_product_code();

        // An empty or null sub product code in the body is replaced before it becomes a parameter,
        // so the permission check and delete see the derived value instead.
        if (StringUtils.isEmpty(subProductCode)) {
            subProductCode = undertakingService
                    .getTransactionSubProductCode(data);
        }

        option = getTemplateRequestData.getRequestData().getOption();
        data.getParameters().add("templateid", templateId);
        data.getParameters().add("productcode", productCode);
        data.getParameters().add("subproductcode", subProductCode);
        data.getParameters().add("option", option);
        // Read after the user's language has been applied, so a permission error is translated
        // with whatever language the request now holds.
        language = request.getAttribute("language").toString();

        String errorMessage = null;
        try {
            // A failed check returns the translated message and skips both the delete and the
            // audit call.
            undertakingService.permissionCheck(data);
        } catch (GTPException e) {
            errorMessage = Localization.getGTPString(language, e.getMessage());
            result.setMessage(errorMessage);
            return result;
        }

        ConcreteElement concreteElement = service.deleteTemplate(data);

        // Audit.saveContext runs only once deleteTemplate has returned normally.
        Audit.saveContext(data);

        String message = StringUtils.EMPTY;

        // Same three-step extraction as the save. For <div>Deleted</div>, which has no p element,
        // the message is the whole rendered string.
        if (concreteElement.toString().contains("<p id='gtpMessage'>")) {
            message = StringUtils.substringBetween(concreteElement.toString(),
                    "<p id='gtpMessage'>", "<br>");

        } else if (concreteElement.toString().contains("<p>")
                && concreteElement.toString().contains("<br>")) {
            message = StringUtils.substringBetween(concreteElement.toString(),
                    "<p>", "<br>");

        } else {
            message = concreteElement.toString();
        }

        result.setMessage(message);
        result.setTemplate_id((String) data.getTemplateInfo().getTemp("templateid"));

        LOG.debug("Exit initiateSave method ");

        return result;
    }

    /**
     * Saves changes to an existing template. Like initiateSaveTemplate, it flattens the body to
     * XML and sends it as bg_tnx_record transaction data with operation SAVE_TEMPLATE and product
     * code BG. Unlike that method, it takes the template id from the XML, sets no mode or
     * transaction parameters, and saves the audit context after the save. Permission failures
     * return the translated message without saving.
     */
    @RequestMapping(value = "/undertaking/customer/saveModifiedTemplate",
    		method = RequestMethod.POST, consumes = "application/json",
    		produces = "application/json")
    @ResponseBody
    public ResultDataWithMessage saveModifiedTemplate(
            final HttpServletRequest request,
            final HttpServletResponse response,
            @RequestBody final TemplateRequestData undertakingRequest,
            final Errors errors) throws Exception {

        LOG.debug("Enter saveModifiedTemplate Template method ");
        JSONObject resultJson = new JSONObject();
        GTPUser user = null;
        ResultDataWithMessage result = new ResultDataWithMessage();
        String templateId;
        String language = "en";

        request.setAttribute("language", language);

        user = restAPISessionHandler.getGTPUserFromSession(request,
                undertakingRequest.getUserData());

        GTPRunData data = null;

        // Setting the current users Language.
        userDetails.setUserSelectedLanguage(user, user.getLanguage(), request);

        // Getting the Run Data including Parameters.
        data = userDetails.getRunData(request, response, user);

        if (data == null) {
            restExceptionBuilder.buildErrorMessage(request, resultJson,
                    "response", "REST_API_FAILED");

            restExceptionBuilder.buildErrorMessage(request, resultJson,
                    "errorMessage",
                    "LOGGEDIN_ERROR_MESSAGE");

            restExceptionBuilder.buildErrorMessage(resultJson, result);
            return result;
        }
        data.getParameters().add("channel",
                "restAPI");

        // converting the json to xml.
        ObjectMapper objectMapper = new ObjectMapper().configure(
                MapperFeature.USE_ANNOTATIONS, false);
        @SuppressWarnings("unchecked")
        Map<String, Object> map = objectMapper.convertValue(
                undertakingRequest.getRequestData(), Map.class);
        JSONObject json = new JSONObject(map);
        String xmlString = XML.toString(json);

        LOG.debug("Incoming json to xml :" + xmlString);
        String subProductCode = StringUtils.substringBetween(xmlString,
                "<sub_product_code>", "</sub_product_code>");
        if (StringUtils.isEmpty(subProductCode)) {
            subProductCode = undertakingService
                    .getTransactionSubProductCode(data);
        }
        // The template id is the first template_id element in the XML, or null if absent, and
        // becomes the templateid parameter.
        templateId = StringUtils.substringBetween(xmlString,
                "<template_id>", "</template_id>");
        data.getParameters().add("productcode",
            "BG");
        data.getParameters().add("subproductcode", subProductCode);
        data.getParameters().add("templateid", templateId);

        data.setScreen(SCREEN_NAME);

        data.getParameters().add("transactiondata",
                "<bg_tnx_record>" + xmlString + "</bg_tnx_record>");

        data.getParameters().add("operation", "SAVE_TEMPLATE");

        language = request.getAttribute("language").toString();

        String errorMessage = null;
        try {
            // Runs after the template id and transaction data are in place, since the check
            // receives the full run data.
            undertakingService.permissionCheck(data);
        } catch (GTPException e) {
            errorMessage = Localization.getGTPString(language, e.getMessage());
            result.setMessage(errorMessage);
            return result;
        }

        ConcreteElement concreteElement = service.saveTemplate(data);

        // Unlike the first save, this endpoint stores the audit context once the save returns.
        Audit.saveContext(data);

        String message = StringUtils.EMPTY;

        // Same extraction order as the other save: gtpMessage paragraph, then plain p up to br
        // when both appear, else the full rendered text.
        if (concreteElement.toString().contains("<p id='gtpMessage'>")) {
            message = StringUtils.substringBetween(concreteElement.toString(),
                    "<p id='gtpMessage'>", "<br>");

        } else if (concreteElement.toString().contains("<p>")
                && concreteElement.toString().contains("<br>")) {
            message = StringUtils.substringBetween(concreteElement.toString(),
                    "<p>", "<br>");

        } else {
            message = concreteElement.toString();
        }

        result.setMessage(message);
        result.setTemplate_id((String) data.getTemplateInfo().getTemp("templateid"));

        LOG.debug("Exit saveModifiedTemplate method ");

        return result;

    }

    /**
     * Fetch the Issued UnderTaking values of a bank template.
     *
     * @param request
     * @param response
     * @param getTemplateIURequestData
     * @return The Issued UnderTaking values.
     */
    @RequestMapping(value = "/undertaking/customer/getBankTemplateDetails",
    		method = RequestMethod.POST, consumes = "application/json",
    		produces = "application/json")
    @ResponseBody
    public GetIssuedUndertakingResponseData getIuBankTemplateDetails(
            final HttpServletRequest request,
            final HttpServletResponse response,
            @RequestBody final TemplateIssuedUndertakingRequest getTemplateIURequestData)
            throws Exception {

        // Loads the undertaking values of a bank-defined template for a given company and
        // guarantee type. The template id travels as featureid and the guarantee type name as
        // type. The option is fixed to SCRATCH and the transaction type to 01, and the action is
        // taken from the screen descriptor before the service lookup. The result goes through the
        // same facility rewriting and success-response steps as getIuTemplateDetails.
        LOG.debug("Fetch Underatking Bank Template Details - START");

        JSONObject resultJSON = new JSONObject();
        String language = "en";
        GTPUser user = null;
        GetIssuedUndertakingResponseData resultData = new GetIssuedUndertakingResponseData();
        String templateId;
        String guaranteeTypeName;
        String productCode;
        String companyId;

        request.setAttribute("language", language);

        // Getting the GTPUser from Session.
        user = restAPISessionHandler.getGTPUserFromSession(request,
                getTemplateIURequestData.getUserData());

        // Getting the Run Data including Parameters.
        GTPRunData data = userDetails.getRunData(request, response, user);

        // If data is null, invalid user with Session.
        if (data == null) {

            restExceptionBuilder.buildErrorMessage(request, resultJSON,
                    "response", "REST_API_FAILED");

            restExceptionBuilder.buildErrorMessage(request, resultJSON,
                    "errorMessage",
                    "LOGGEDIN_ERROR_MESSAGE");

            restExceptionBuilder.buildErrorMessage(resultJSON, resultData);

            LOG.debug("Error Fetching Issued Undertaking details.");
            return resultData;
        }

        data.getParameters().add("channel",
                "restAPI");

        // The screen is set both as a parameter and on the run data, because the descriptor lookup
        // below reads it through data.getScreen().
        data.getParameters().add("screen", SCREEN_NAME);
        data.setScreen(SCREEN_NAME);
        templateId = getTemplateIURequestData.getRequestData()
                .getTemplate_id();
        guaranteeTypeName = getTemplateIURequestData.getRequestData()
                .getGuarantee_type_name();
        productCode = getTemplateIURequestData.getRequestData()
                .getProduct_code();
        companyId = getTemplateIURequestData.getRequestData()
                .getCompany_id();

        data.getParameters().add("featureid", templateId);
        data.getParameters().add("type", guaranteeTypeName);
        data.getParameters().add("productcode", productCode);
        // The company id here comes from the request body, not from the session user as in
        // isValidTemplate.
        data.getParameters().add("companyid", companyId);
        data.getParameters().add("option",
            "SCRATCH");
        data.getParameters().add("tnxtype", "01");

        // The descriptor is found from the screen and the parameters just added; when none
        // matches, the run data keeps whatever action it already had.
        GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder
                .getScreenDescriptor(data.getScreen(), data.getParameters());
        if (screenDescriptor != null) {
            data.setAction(screenDescriptor.getActionCode());
        }

        // The bank-template lookup must see the action set above, so it runs only after the
        // descriptor step.
        resultJSON = service.getBankTemplateDetails(data);

        Audit.saveContext(data);

        JSONObject facilityDetails = (JSONObject) resultJSON
                .getJSONObject(BG_TRANSACTION).get(FACILITY_DETAILS);

        // Same rule as the plain fetch: exactly Y rewrites both facility lists, and missing keys
        // throw JSONException.
        if ("Y".equals(facilityDetails.get(
                HAS_FACILITIES).toString())) {
            Object obj = facilityDetails.get(FACILITY_REFERENCE);
            Object date = facilityDetails.get(FACILITY_DATE);

            List<FacilityDateDetail> resultDateDetails = ProductDetailsTransformer
                    .populateDateDetails(date);

            facilityDetails.put(FACILITY_DATE, resultDateDetails);

            List<FacilityReferenceDetail> resultReferenceDetails = ProductDetailsTransformer
                    .popuateFacilityReference(obj);

            facilityDetails.put(FACILITY_REFERENCE, resultReferenceDetails);
            resultJSON.getJSONObject(BG_TRANSACTION).put(FACILITY_DETAILS,
                    facilityDetails);
        }
        // Salt caching and the stored success JSON come before addSuccessOrFailureResponse, which
        // builds the typed response from this run data.
        restAPITokenService.storeSaltListinApplicationCache(
                getTemplateIURequestData.getUserData(), data);
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
                appendJSONResponse.addSuccessResponse(resultJSON, user)
                        .getBytes());

        resultData = (GetIssuedUndertakingResponseData) appendJSONResponse
                .addSuccessOrFailureResponse(data, user,
                        GetIssuedUndertakingResponseData.class);

        LOG.debug("Fetch Issued Underatking Details - END");

        return resultData;
    }

}
