/*
 * Serves REST endpoints that return localized dropdown and reference data for undertakings, plus
 * limit details and large-param data. Each handler first resolves the GTPUser from the session
 * through restAPISessionHandler and takes its language. Where run data is needed, it then builds
 * GTPRunData through getUserDetails. Option lists pair a label from Localization with a fixed code
 * string. Inco terms come from XML produced by StaticDataUtils, which is converted with org.json
 * and reshaped by populateIncoTermDetails, populateIncoValues and processJSONForList. Limit
 * details run a Turbine action on the run data and reshape the JSON that the action leaves in the
 * template temp store.
 */
package com.oblatro.portal.trade.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.webservices.apis.pojo.DropdownObject;
import com.peltedex.portal.webservices.apis.pojo.DropdownOptions;
import com.peltedex.portal.webservices.apis.pojo.request.IUDropDownValuesRequest;
import com.peltedex.portal.webservices.apis.pojo.response.BusinessCodesResponseData;
import com.peltedex.portal.webservices.apis.pojo.response.IUDropDownValuesResponseData;
import com.peltedex.portal.webservices.apis.pojo.response.IncoTermBanks;
import com.peltedex.portal.webservices.apis.pojo.response.IncoTermDetails;
import com.peltedex.portal.webservices.apis.pojo.response.IncoTermResponseData;
import com.peltedex.portal.webservices.apis.pojo.response.IncoTermValues;
import com.peltedex.portal.webservices.apis.pojo.response.LargeParamBankData;
import com.peltedex.portal.webservices.apis.pojo.response.LargeParamDataResponse;
import com.peltedex.portal.webservices.apis.pojo.response.LimitDetailsResponseData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.BaseRequest;
import com.oblatro.portal.webservices.apis.pojo.request.LargeParamRequest;
import com.oblatro.portal.webservices.apis.pojo.request.LimitDetailsRequest;
import com.oblatro.portal.webservices.apis.services.AjaxActionProvider;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.TurbineException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Will Serve the Static Data requests.
 */
@Api(value = "", description = "This controller will get static data values.")
@Controller
public class IUStaticDataController implements IUStaticDataApi {
	
    /**
     * Request bound at construction. Spring supplies a proxy that resolves to the request being
     * handled on the current thread, so one controller instance can keep it. getBusinessCodes has
     * no request parameter of its own and reads the session user and language through this field.
     */
    private final HttpServletRequest httpRequest;
    
    @Autowired
    RestAPISessionHandler restAPISessionHandler;
    
    /**
     * Checks the binding Errors in getLimitDetails; a true result there ends the call with status
     * 500.
     */
    @Autowired
    RequestParametersValidator requestParametersService;
    
	/**
	 * Gives getLimitDetails the action name that it sets on the run data and runs through
	 * ActionLoader.
	 */
	@Autowired
	AjaxActionProvider ajaxActionProvider;
	
    @Autowired
    AppendJSONResponse appendJSONResponse;
	
	@Autowired
	GetUserDetails getUserDetails;

    /**
     * Used only by getLimitDetails to bind the reshaped JSON to LimitDetailsResponseData; the
     * other handlers serialize with a fresh local ObjectMapper.
     */
    @Autowired
    ObjectMapper objectMapper;

    /**
     * Used on the getLimitDetails failure paths to put error entries into resJSON and then onto
     * resultData.
     */
    @Autowired
    RestExceptionBuilder restExceptionBuilder;
    
    @Autowired
    OpenApiRunData openAPIRunData;
    
    private static final Logger LOG = LoggerFactory.getLogger(IUStaticDataController.class);
    
    /**
     * Element names looked up in the JSON that XML.toJSONObject builds from the inco-term XML.
     * avail_inco_terms holds inco_term_banks, each bank entry holds bank and inco_term_values, and
     * each of those holds year and values, whose value children form the code list.
     */
    private static final String INCO_TERM_VALUES = "inco_term_values";
    
    private static final String BANK = "bank";
    
    private static final String YEAR = "year";
    
    private static final String VALUES = "values";
    
    private static final String VALUE = "value";
    
    private static final String AVAIL_INCO_TERMS = "avail_inco_terms";
    
    private static final String INCO_TERM_BANKS = "inco_term_banks";
    
    
    /**
     * Spring injects the request through this constructor, while the other collaborators come by
     * field injection.
     */
    @Autowired
	public IUStaticDataController(HttpServletRequest request) {
    	httpRequest = request;
    }
    
    /**
	 * Get the Purposes in IU
	 * 
	 * @param request
	 * @param response
	 * @param baseRequest
	 * @return
	 * @throws Exception
	 */
	@GetMapping(value = "/undertaking/staticdata/purposes", produces = "application/json")
    @ResponseBody
    public IUDropDownValuesResponseData getIUPurposes(HttpServletRequest request, HttpServletResponse response,
                                               @ModelAttribute BaseRequest baseRequest) throws Exception {

        // Resolves the user, applies the user's language to the request and builds run data. It
        // then returns three purposes with codes 01, 02 and 03, whose labels come from
        // getGTPString in the user's language; the list order is the dropdown order.
        LOG.info("Get IU Purposes - Starts");
        String language =null;
        JSONObject resultJson = new JSONObject();
        IUDropDownValuesResponseData resultData = new IUDropDownValuesResponseData();
        GTPUser user = null;
        // The user is looked up with the userData carried by the request; user.getLanguage() is
        // called right after, so a null user ends in a NullPointerException.
        user = restAPISessionHandler.getGTPUserFromSession(request, baseRequest.getUserData());
        language = user.getLanguage();
        // The language is applied before getRunData, the same order used by every handler here
        // that calls both.
        getUserDetails.setUserSelectedLanguage(user, user.getLanguage().toString(), request);
		
		getUserDetails.getRunData(request, response, user);
		
        List<DropdownObject> iuPurposes = new ArrayList<>();
        iuPurposes.add(new DropdownObject(Localization.getGTPString(language, "PURPOSE_UNDERTAKING"), "01"));
        iuPurposes.add(new DropdownObject(Localization.getGTPString(language, "PURPOSE_COUNTER_AND_LOCAL_UNDERTAKING"), "02"));
        iuPurposes.add(new DropdownObject(Localization.getGTPString(language, "PURPOSE_COUNTER_COUNTER_AND_COUNTER_UNDERTAKING"), "03"));
    
        // The list is written to a JSON string with a fresh ObjectMapper and appended under
        // purposes, and JSONObject.append wraps that string in a JSONArray under the key. A
        // serialization IOException propagates out of the handler.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ObjectMapper mapper = new ObjectMapper();
        mapper.writeValue(output, iuPurposes);
        byte[] purposeByte = output.toByteArray();
        resultJson.append("purposes", new String(purposeByte));
        
        // The response carries the list object itself, so Jackson serializes it again when the
        // @ResponseBody is written.
        resultData.setDropdownOptions(iuPurposes);
                   
        // The outcome text is localized with getString in the user's language: success text goes
        // into response, failure text into errorMessage.
        if (!resultJson.has("error"))
             resultData.setResponse(Localization.getString(language, "REST_API_SUCCESS"));
         else
             resultData.setErrorMessage(Localization.getString(language, "REST_API_FAILED"));
       LOG.info("Get IU Purposes - Ends");
       return resultData;
    }
	 
	 /**
	     * Get Sub Products
	     *
	     * @param request
	     * @param response
	     * @param productCode
	     * @param baseRequest
	     * @return
	     * @throws Exception
	     */
	 
	 @GetMapping(value = "/undertaking/staticdata/subProducts", produces = "application/json")
	    @ResponseBody
	    public IUDropDownValuesResponseData getSubProducts(HttpServletRequest request, HttpServletResponse response,
	                                                   @ApiParam(value = "", required = true)
	                                                   @Valid
	                                                   @RequestParam String productCode,
	                                                   @ModelAttribute BaseRequest baseRequest) throws Exception {

	        // Returns the sub-products the user may open. Each of STBY, DGAR and DEPU is included
	        // only when the matching permission holds, and its label is decoded from table N047.
	        LOG.info("Get Sub Products - Starts");
	       
	        JSONObject resultJson = new JSONObject();
	        IUDropDownValuesResponseData resultData = new IUDropDownValuesResponseData();
	        	 
	        // The language attribute is fixed to en on the request before the session lookup, but
	        // the labels below still use the user's own language.
	        request.setAttribute("language", "en");  	
	        GTPUser user = null;
	        request.setAttribute("language", "en");
	        user = restAPISessionHandler.getGTPUserFromSession(request, baseRequest.getUserData());
	        String language =user.getLanguage();  
	        // Run data is built here without setUserSelectedLanguage, and its ACL decides the
	        // permissions below.
	        GTPRunData data = getUserDetails.getRunData(request, response, user); 
            GTPAccessControlList userACL = data.getUserAcl();
	        boolean hasDepuAccess = false;

	        boolean hasStbyAccess = false;
 
	        boolean hasDgarAccess = false;
	        // The permission source depends on the user type. Customers are checked per entity
	        // through GTPSecurityCheck against the bg_* names. Banks asking for productCode BR use
	        // tradeadmin_br_*. Every other case, including banks with any other product code, uses
	        // tradeadmin_bg_*.
	        List entities = user.getEntities();
	        if(GTPSecurity.isCustomer(user)) {
	           hasDepuAccess = GTPSecurityCheck.hasPermission(userACL, "bg_depu_access", entities);
	           hasStbyAccess = GTPSecurityCheck.hasPermission(userACL, "bg_stby_access", entities);
	           hasDgarAccess = GTPSecurityCheck.hasPermission(userACL, "bg_dgar_access", entities);
	        }
	        else if (GTPSecurity.isBank(user) && "BR".equals(productCode)) {
	           hasDepuAccess = userACL.hasPermission("tradeadmin_br_depu_access");
	           hasStbyAccess = userACL.hasPermission("tradeadmin_br_stby_access");
	           hasDgarAccess = userACL.hasPermission("tradeadmin_br_dgar_access");
	        } 
	        else {
	           hasDepuAccess = userACL.hasPermission("tradeadmin_bg_depu_access");
	           hasStbyAccess = userACL.hasPermission("tradeadmin_bg_stby_access");
	           hasDgarAccess = userACL.hasPermission("tradeadmin_bg_dgar_access");
	       }
	       // Options are added in STBY, DGAR, DEPU order whatever the check order above. A user
	       // with only stby and depu access gets [STBY, DEPU]. One with none gets an empty list,
	       // which is still reported with the success text.
	       List<DropdownObject> subProductList = new ArrayList<>();
	       if(hasStbyAccess)
	    	   subProductList.add(new DropdownObject(Localization.getDecode(language, "N047", "STBY"), "STBY"));
	       if(hasDgarAccess)
	    	   subProductList.add(new DropdownObject(Localization.getDecode(language, "N047", "DGAR"), "DGAR"));
	       if(hasDepuAccess)
	    	   subProductList.add(new DropdownObject(Localization.getDecode(language, "N047", "DEPU"), "DEPU")); 
	       ByteArrayOutputStream output = new ByteArrayOutputStream();
	       ObjectMapper mapper = new ObjectMapper();
	       mapper.writeValue(output, subProductList);
	       byte[] purposeByte = output.toByteArray();
	       resultJson.append("subProducts", new String(purposeByte));
	       
	       resultData.setDropdownOptions(subProductList);
	                  
	       if (!resultJson.has("error"))
	            resultData.setResponse(Localization.getString(language, "REST_API_SUCCESS"));
	        else
	            resultData.setErrorMessage(Localization.getString(language, "REST_API_FAILED"));

	        LOG.info("Get Sub Products - Ends");
	        return resultData;
	    }

	 
	 /**
	     * Get Message to Bank Sub Tnx Type
	     *
	     * @param request
	     * @param response
	     * @param iuDropDownValuesRequest
	     * @return
	     * @throws Exception
	     */
	    @RequestMapping(value = "/undertaking/staticdata/subTnxType", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	    @ResponseBody
	    public IUDropDownValuesResponseData getMsgToBankSubTnxType(HttpServletRequest request, HttpServletResponse response,
	                                                   @Valid @RequestBody IUDropDownValuesRequest iuDropDownValuesRequest) throws Exception {

	        // Takes userData from the JSON body rather than from query parameters. It returns
	        // eleven fixed sub transaction type codes decoded from table N003 in the user's
	        // language, and it neither builds run data nor sets the selected language.
	        LOG.info("Get IU Sub Tnx Type - Starts");
	       
	        JSONObject resultJson = new JSONObject();
	        IUDropDownValuesResponseData resultData = new IUDropDownValuesResponseData();	    
	        request.setAttribute("language", "en");  	
	        GTPUser user = null;
	        request.setAttribute("language", "en");
	        user = restAPISessionHandler.getGTPUserFromSession(request, iuDropDownValuesRequest.getUserData());
	        String language =user.getLanguage();  
	    
	        // The order here is the dropdown order, so 68 comes after 89 rather than in numeric
	        // order.
	        List<DropdownObject> subTnxList = new ArrayList<>();
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "08"), "08"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "09"), "09"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "24"), "24"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "25"), "25"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "62"), "62"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "63"), "63")); 
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "66"), "66"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "67"), "67"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "88"), "88"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "89"), "89"));
	        subTnxList.add(new DropdownObject(Localization.getDecode(language, "N003", "68"), "68"));
	        ByteArrayOutputStream output = new ByteArrayOutputStream();
	        ObjectMapper mapper = new ObjectMapper();
	        mapper.writeValue(output, subTnxList);
	        byte[] purposeByte = output.toByteArray();
	        
	        resultJson.append("subTnxType", new String(purposeByte));
	        
	        resultData.setDropdownOptions(subTnxList);
	        
	                
	        if (!resultJson.has("error"))
	            resultData.setResponse(Localization.getString(language, "REST_API_SUCCESS"));
	        else
	            resultData.setErrorMessage(Localization.getString(language, "REST_API_FAILED"));

	        LOG.info("Get IU Sub Tnx - Ends");
	        return resultData;
	    }

    /**
     * Get the BusinessCodes
     *
     * @param codeId
     * @param baseRequest
     * @return
     */
    @Override
    public ResponseEntity<BusinessCodesResponseData>  getBusinessCodes(@ApiParam(value = "", required = true)
                                                      @Valid
                                                      @RequestParam String codeId,
                                                          @ModelAttribute BaseRequest baseRequest) {
        // Picks one of seven option builders by exact match on codeId. Each builder decodes its
        // fixed codes against the table named by that same codeId, so one id selects both the code
        // set and the label source.
        LOG.debug("getBusinessCodes - Starts");
        				
        String language =null;
        JSONObject resultJson = new JSONObject();
        BusinessCodesResponseData resultData = new BusinessCodesResponseData();
        GTPUser user = null;
        // Only a TurbineException from the session lookup is caught; it returns status 500 with a
        // freshly built BusinessCodesResponseData. Any other failure propagates.
        try {
        	user = restAPISessionHandler.getGTPUserFromSession(httpRequest, baseRequest.getUserData());
        }
        catch(TurbineException e) {
        	LOG.debug("{} Error Fetching User/Rundata.", e.getMessage());
        	return new ResponseEntity<>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
        }
        language = user.getLanguage();
        getUserDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),httpRequest);
        // Any codeId outside the seven below leaves dropDownList null. Jackson then writes the
        // text null, setDropdownOptions receives null, and the call still returns status OK with
        // the success text.
        List<DropdownOptions> dropDownList = null;

        if(codeId.equals("N437")) {
            dropDownList = getDemandIndicators(language, codeId);
        } else if(codeId.equals("N438")) {
            dropDownList = getSpecialTerms(language, codeId);
        } else if(codeId.equals("N439")) {
            dropDownList = getDeliveryModes(language, codeId);
        } else if(codeId.equals("N441")) {
            dropDownList = getSendAttachments(language, codeId);
        } else if(codeId.equals("N024")) {
            dropDownList = getEffectiveDate(language, codeId);
        } else if(codeId.equals("N118")) {
            dropDownList = getShipmentDetails(language, codeId);
        } else if(codeId.equals("N119")) {
            dropDownList = getPurchaseDetails(language, codeId);
        }
        
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ObjectMapper mapper = new ObjectMapper();
        // Serialization is wrapped here because this method declares no checked exceptions; a
        // failure returns status 500.
        try {
            mapper.writeValue(output, dropDownList);
        } catch (Exception e) {
            LOG.debug("{} Error converting dropDownList into JSON.", e.getMessage());
            return new ResponseEntity<>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
        }
        byte[] codeValuesByte = output.toByteArray();
        resultJson.append("codeValues", new String(codeValuesByte));
        resultData.setDropdownOptions(dropDownList);
        
        if (!resultJson.has("error"))
        	resultData.setResponse(Localization.getString(language, "REST_API_SUCCESS"));
        else
             resultData.setErrorMessage(Localization.getString(language, "REST_API_FAILED"));
        LOG.debug("getBusinessCodes - Ends");
        return new ResponseEntity<>(resultData, HttpStatus.OK);
      }

    /**
     *
     * @param language
     * @param codeId
     * @return
     */
    private List<DropdownOptions> getSendAttachments(String language, String codeId) {
        // As in every builder below, the same code string is both the getDecode lookup key and the
        // option value, and the insertion order is the dropdown order; this one yields seven
        // entries.
        List<DropdownOptions> sendAttachments = new ArrayList<>();
        sendAttachments.add(new DropdownOptions(Localization.getDecode(language, codeId, "FACT"), "FACT"));
        sendAttachments.add(new DropdownOptions(Localization.getDecode(language, codeId, "FAXT"), "FAXT"));
        sendAttachments.add(new DropdownOptions(Localization.getDecode(language, codeId, "EMAL"), "EMAL"));
        sendAttachments.add(new DropdownOptions(Localization.getDecode(language, codeId, "MAIL"), "MAIL"));
        sendAttachments.add(new DropdownOptions(Localization.getDecode(language, codeId, "COUR"), "COUR"));
        sendAttachments.add(new DropdownOptions(Localization.getDecode(language, codeId, "HOST"), "HOST"));
        sendAttachments.add(new DropdownOptions(Localization.getDecode(language, codeId, "OTHR"), "OTHR"));
        return sendAttachments;
    }

    /**
     *
     * @param language
     * @param codeId
     * @return
     */
    private List<DropdownOptions> getDemandIndicators(String language, String codeId) {
        // Three codes, labelled from the codeId table passed in by getBusinessCodes.
        List<DropdownOptions> demandIndicators = new ArrayList<>();
        demandIndicators.add(new DropdownOptions(Localization.getDecode(language, codeId, "NMLT"), "NMLT"));
        demandIndicators.add(new DropdownOptions(Localization.getDecode(language, codeId, "NMPT"), "NMPT"));
        demandIndicators.add(new DropdownOptions(Localization.getDecode(language, codeId, "NPRT"), "NPRT"));
        return demandIndicators;
    }

    /**
     *
     * @param language
     * @param codeId
     * @return
     */
    private List<DropdownOptions> getDeliveryModes(String language, String codeId) {
        // Codes 01 to 05, then 99, kept as two-character strings so the leading zero survives in
        // both the lookup key and the value.
        List<DropdownOptions> deliveryModes = new ArrayList<>();
        deliveryModes.add(new DropdownOptions(Localization.getDecode(language, codeId, "01"), "01"));
        deliveryModes.add(new DropdownOptions(Localization.getDecode(language, codeId, "02"), "02"));
        deliveryModes.add(new DropdownOptions(Localization.getDecode(language, codeId, "03"), "03"));
        deliveryModes.add(new DropdownOptions(Localization.getDecode(language, codeId, "04"), "04"));
        deliveryModes.add(new DropdownOptions(Localization.getDecode(language, codeId, "05"), "05"));
        deliveryModes.add(new DropdownOptions(Localization.getDecode(language, codeId, "99"), "99"));
        return deliveryModes;
    }

    /**
     * @param language
     * @param codeId
     * @return
     */
    private List<DropdownOptions> getSpecialTerms(String language, String codeId) {
        // Four codes, 01 to 04, in ascending order.
        List<DropdownOptions> specialTerms = new ArrayList<>();
        specialTerms.add(new DropdownOptions(Localization.getDecode(language, codeId, "01"), "01"));
        specialTerms.add(new DropdownOptions(Localization.getDecode(language, codeId, "02"), "02"));
        specialTerms.add(new DropdownOptions(Localization.getDecode(language, codeId, "03"), "03"));
        specialTerms.add(new DropdownOptions(Localization.getDecode(language, codeId, "04"), "04"));
        return specialTerms;
    }

    /**
     * @param language
     * @param codeId
     * @return
     */
    private List<DropdownOptions> getEffectiveDate(String language, String codeId) {
        // Codes 01, 02, 03 and 99, built the same way as the other builders.
        List<DropdownOptions> effectiveDateTypes = new ArrayList<DropdownOptions>();
        effectiveDateTypes.add(new DropdownOptions(Localization.getDecode(language, codeId, "01"), "01"));
        effectiveDateTypes.add(new DropdownOptions(Localization.getDecode(language, codeId, "02"), "02"));
        effectiveDateTypes.add(new DropdownOptions(Localization.getDecode(language, codeId, "03"), "03"));
        effectiveDateTypes.add(new DropdownOptions(Localization.getDecode(language, codeId, "99"), "99"));
        return effectiveDateTypes;
    }

    /**
     * @param language
     * @param codeId
     * @return
     */
    private List<DropdownOptions> getShipmentDetails(String language, String codeId) {
        List<DropdownOptions> shipmentDetails = new ArrayList<>();
        // NOT ALLOWED contains a space and is used unchanged as both the decode key and the option
        // value.
        shipmentDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "ALLOWED"), "ALLOWED"));
        shipmentDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "NOT ALLOWED"), "NOT ALLOWED"));
        shipmentDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "CONDITIONAL"), "CONDITIONAL"));
        return shipmentDetails;
    }

    /**
     * @param language
     * @param codeId
     * @return
     */
    private List<DropdownOptions> getPurchaseDetails(String language, String codeId) {
        // Eleven Incoterm codes from EXW to DDP, kept in the order listed rather than sorted.
        List<DropdownOptions> purchaseDetails = new ArrayList<DropdownOptions>();
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "EXW"), "EXW"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "FCA"), "FCA"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "FAS"), "FAS"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "FOB"), "FOB"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "CFR"), "CFR"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "CIF"), "CIF"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "DAT"), "DAT"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "DAP"), "DAP"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "CPT"), "CPT"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "CIP"), "CIP"));
        purchaseDetails.add(new DropdownOptions(Localization.getDecode(language, codeId, "DDP"), "DDP"));
        return purchaseDetails;
    }

    /**Builds InCo Term Details
     * 
	 * @param request
	 * @param response
	 * @param baseRequest
	 * @return
	 * @throws Exception
	 */
    	@GetMapping(value = "/undertaking/staticdata/incoterms", produces = "application/json")
        @ResponseBody
    	public IncoTermResponseData getIncoTerms(
    			HttpServletRequest request, HttpServletResponse response,
                @ModelAttribute BaseRequest baseRequest) throws Exception
	{
    		
           // Builds inco-term data from the XML returned by
           // StaticDataUtils.buildIncoTermsCategoryMap. It converts that XML with XML.toJSONObject
           // and walks avail_inco_terms and inco_term_banks into IncoTermBanks. If either level is
           // missing, the response holds an empty bank list.
           LOG.info("Get Inco-Terms - Starts");
           String language = null;
           JSONObject resultJson = new JSONObject();
           IncoTermDetails incoTermDetails = new IncoTermDetails();
           IncoTermResponseData incoTermResponseData = new IncoTermResponseData();
           List<IncoTermBanks> resultIncoBank = new LinkedList<>();
           GTPUser user = null;           
                 	
           user = restAPISessionHandler.getGTPUserFromSession(request, baseRequest.getUserData());
		   language = user.getLanguage(); 
		   GTPRunData data = null;
		   getUserDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),request);
		   data=getUserDetails.getRunData(request, response,user);
		   // The returned string is parsed as XML; XML.toJSONObject throws JSONException on
		   // malformed input, and that exception leaves the handler.
		   String responseData = StaticDataUtils.buildIncoTermsCategoryMap(data,false);
     	   JSONObject resultJSON = XML.toJSONObject(responseData);
        
     	   
     	   if(resultJSON.has(AVAIL_INCO_TERMS) && resultJSON.get(AVAIL_INCO_TERMS) != null) {
     		   Object availIncoObj = resultJSON.get(AVAIL_INCO_TERMS);
     		   JSONObject availIncoJSONObj = (JSONObject)availIncoObj;
     		   // XML.toJSONObject turns an element with no content into an empty string, so the
     		   // emptiness test skips banks with no children. A repeated element becomes a
     		   // JSONArray and a single one a JSONObject, which is why populateIncoTermDetails
     		   // accepts both.
     		   if(availIncoJSONObj.has(INCO_TERM_BANKS) && !StringUtils.isEmpty(availIncoJSONObj.get(INCO_TERM_BANKS).toString())) {
     			   Object obj = (availIncoJSONObj.get(INCO_TERM_BANKS));
     			   resultIncoBank = populateIncoTermDetails(obj);
     		   }
     	   }
     	   // populateIncoTermDetails always returns a list, so the details always carry one, which
     	   // is empty when nothing matched.
     	   incoTermDetails.setInco_term_banks(resultIncoBank);     	   
     	   
     	  ByteArrayOutputStream output = new ByteArrayOutputStream();
          ObjectMapper mapper = new ObjectMapper();
          mapper.writeValue(output, incoTermDetails);
          byte[] resultIncoDetByte = output.toByteArray();
          resultJson.append("incoTermDetails", new String(resultIncoDetByte));
          
          incoTermResponseData.setIncoTermDetails(incoTermDetails);
                   
          if (!resultJson.has("error"))
          	incoTermResponseData.setResponse(Localization.getString(language, "REST_API_SUCCESS"));
          else
          	incoTermResponseData.setErrorMessage(Localization.getString(language, "REST_API_FAILED"));

          LOG.info("Get Inco-Terms - Ends");
          return incoTermResponseData;
    
   }
        
        /**
         * Get Limit Details
         *
         * @param request
         * @param response
         * @param limitDetailsRequest
         * @param errors
         * @return
         * @throws Exception
         */        
        @RequestMapping(value = "/undertaking/staticdata/limitdetails", produces = "application/json", consumes = "application/json", method = RequestMethod.POST)
        @ResponseBody
        public ResponseEntity<LimitDetailsResponseData> getLimitDetails(HttpServletRequest request, HttpServletResponse response,
                  @Valid
                  @RequestBody LimitDetailsRequest limitDetailsRequest, 
                  Errors errors) throws Exception {
            // Runs the limits action for one facility and reshapes its output. A missing run data
            // or a failed validation stops the call with status 500 before any parameter is set.
            // Any failure inside the action or the reshaping also yields 500.
            GTPUser user = null;
            JSONObject resJSON = new JSONObject();
            GTPRunData data=null;
            LimitDetailsResponseData resultData = new LimitDetailsResponseData();

            LOG.info("Get Limit Details for Facility - Starts");
            user = restAPISessionHandler.getGTPUserFromSession(request, limitDetailsRequest.getUserData());
            getUserDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),request);
            data = getUserDetails.getRunData(request, response, user);
            	// When getRunData gives null, entries for REST_API_FAILED and
            	// LOGGEDIN_ERROR_MESSAGE are built into resJSON under response and errorMessage,
            	// then applied to resultData.
            	if(data == null) {
            		restExceptionBuilder.buildErrorMessage(request, resJSON, "response", "REST_API_FAILED");
            		restExceptionBuilder.buildErrorMessage(request, resJSON, "errorMessage", "LOGGEDIN_ERROR_MESSAGE");
            		restExceptionBuilder.buildErrorMessage(resJSON, resultData);
                 	LOG.debug("Error Fetching Master details.");
            	 return new ResponseEntity<>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
               
            	  }
            	// Validation runs only after run data exists. On a true result, resJSON, which was
            	// handed to the validator, is applied to resultData.
            	if(requestParametersService.validateInputParameters(errors, resJSON, request, user, response)) {
                    restExceptionBuilder.buildErrorMessage(resJSON, resultData);
                  	LOG.debug("Error Fetching Master details.");
            	   return new ResponseEntity<>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
            	}       
            // The request fields are copied into run-data parameters because the action receives
            // only the run data; channel is fixed to restAPI.
            data.getParameters().add("entity",limitDetailsRequest.getEntity());
            data.getParameters().add("channel", "restAPI");
            data.getParameters().add("productCode",limitDetailsRequest.getProductCode());    
            data.getParameters().add("beneficiary",limitDetailsRequest.getBeneficiary()); 
            data.getParameters().add("beneficiaryCountry",limitDetailsRequest.getBeneficiaryCountry());  
            data.getParameters().add("facilityId",limitDetailsRequest.getFacilityId()); 
            data.getParameters().add("facility",   limitDetailsRequest.getFacilityReference()); 
            data.getParameters().add("subProduct",  limitDetailsRequest.getSubProductCode()); 
    		try {
    			// The action leaves its result as bytes in the template temp entry
    			// xmlHttpRequestResponse, which is read back below. If that entry is missing, new
    			// String(null) throws and the catch returns 500.
    			data.setAction(ajaxActionProvider.getActionName("GetLimitsJSONDataAction"));    			
    			ActionLoader.getInstance().exec(data, data.getAction());
    			byte[] bytes = null;
    			bytes = (byte[]) data.getTemplateInfo().getTemp("xmlHttpRequestResponse");
    			JSONArray jsonResponse = new JSONArray();
    			JSONArray jsonArrItems;
    			JSONObject jsonTemp;
    			String s = new String(bytes);
    			// Expected shape: fields is an array of column names, store is an array of objects
    			// with name and value, and items maps each store name to an array of column values
    			// in fields order.
    			jsonTemp = new JSONObject(s);
    			JSONObject item = jsonTemp.getJSONObject("items");
    			JSONArray store = jsonTemp.getJSONArray("store");
    			JSONArray fields = jsonTemp.getJSONArray("fields");    			
    			// Each store entry becomes {value, listValues}, where listValues is a one-element
    			// array holding the zipped fields. For fields [amount, currency], store [{name:
    			// F1, value: 10}] and items {F1: [500, USD]}, the entry is {value: "10",
    			// listValues: [{amount: 500, currency: USD}]}. An items array shorter than fields
    			// throws JSONException, which ends in 500.
    			for (int i=0; i<store.length(); i++){
    				JSONObject jsonItem = new JSONObject();
    				JSONObject jsonLimitValues = new JSONObject();
    				jsonArrItems = (JSONArray)(item.get(store.getJSONObject(i).get("name").toString()));
    				for (int j=0; j<fields.length(); j++){
    					jsonLimitValues.put(fields.getString(j),(jsonArrItems.get(j)));
    				}
    				String limitValues = jsonLimitValues.toString();
    				// Wrapping the object text in brackets and reparsing it builds the one-element
    				// array.
    				limitValues = "[" + limitValues + "]";
    				JSONArray jsonChar = new JSONArray(limitValues);
    				jsonItem.put("value", store.getJSONObject(i).get("value").toString());
    				jsonItem.put("listValues", jsonChar);
    				jsonResponse.put(i, jsonItem);
    			}
    			// The original store array is kept next to the reshaped items, and the whole
    			// object is then bound to LimitDetailsResponseData with the injected objectMapper.
    			resJSON.put("store", store);
    			resJSON.put("items", jsonResponse);

    			LOG.info("Get Limit Details for Facility: Exit");
    			
    			resultData = objectMapper.readValue(resJSON.toString(),LimitDetailsResponseData.class);
    			resultData.setResponse(Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
    		   return new ResponseEntity<>(resultData, HttpStatus.OK);
    		}
    		catch(Exception e) {
    			// Every exception from the action, the reshaping or the binding lands here.
    			// resultData is still the instance built at the start, since the reassignment
    			// above takes effect only when binding succeeds.
    			LOG.error("{} Error while fetching Limit details for Frequency reference", e.getMessage());
               return new ResponseEntity<>(resultData, HttpStatus.INTERNAL_SERVER_ERROR);
    		}
        }

      	/**Populates Inco Term Banks
      	 * 
    	 * @param incoTermBankJSON
    	 * @return
    	 */
    	private static List<IncoTermBanks> populateIncoTermDetails(Object incoTermBankJSON) {
    		// Accepts inco_term_banks in either form XML.toJSONObject gives it: a JSONArray for
    		// repeated bank elements, or a single JSONObject. A bank entry is kept only when it
    		// has a non-empty bank and an inco_term_values member; any other input type yields an
    		// empty list.
    		List<IncoTermBanks> incoTermBankList= new LinkedList<>();    			
    		List<IncoTermValues> resultIncoTermValues = new LinkedList<>();
    		if(incoTermBankJSON instanceof JSONArray) {
    			JSONArray incoTermBankJSONArr = (JSONArray) incoTermBankJSON;
    			for (Object var : incoTermBankJSONArr) {
    				IncoTermBanks incoTermBank = new IncoTermBanks();
						// Each array element is cast to JSONObject, so the elements are expected
						// to be objects.
						JSONObject incoTermBankJSONEle = (JSONObject) var;
						if (incoTermBankJSONEle.has(BANK) && !StringUtils.isEmpty(incoTermBankJSONEle.get(BANK).toString()) &&
								incoTermBankJSONEle.has(INCO_TERM_VALUES) && incoTermBankJSONEle.get(INCO_TERM_VALUES)!= null) {
							incoTermBank.setBank(incoTermBankJSONEle.get(BANK).toString());							
							// The values of one bank may again be an array or a single object, and
							// populateIncoValues handles both.
							resultIncoTermValues = populateIncoValues(incoTermBankJSONEle.get(INCO_TERM_VALUES));
							incoTermBank.setInco_term_values(resultIncoTermValues);		
							incoTermBankList.add(incoTermBank);
					}				
    			}
    			return incoTermBankList;
    		}
    		else if(incoTermBankJSON instanceof JSONObject) {
    			JSONObject incoTermBankJSONObj = (JSONObject) incoTermBankJSON;
    				IncoTermBanks incoTermBank = new IncoTermBanks();
					if (incoTermBankJSONObj.has(BANK) && !StringUtils.isEmpty(incoTermBankJSONObj.get(BANK).toString()) &&
							incoTermBankJSONObj.has(INCO_TERM_VALUES) && incoTermBankJSONObj.get(INCO_TERM_VALUES)!= null) {
						incoTermBank.setBank(incoTermBankJSONObj.get(BANK).toString());						
						resultIncoTermValues = populateIncoValues(incoTermBankJSONObj.get(INCO_TERM_VALUES));
						incoTermBank.setInco_term_values(resultIncoTermValues);    						
    					incoTermBankList.add(incoTermBank);
    				}
    		}
				return incoTermBankList;
    		}    
    		
    	/**Populates Inco Term Values
    	 * 
    	 * @param incoTermVal
    	 * @return
    	 */
    	private static List<IncoTermValues> populateIncoValues(Object incoTermVal) {
    		// Handles array-or-object one level down, but the two branches filter differently. In
    		// an array every element is kept, with year and values filled only when present. A
    		// single object is kept only when it has year, values and a non-empty value. So an
    		// array holding one object with only a year gives one entry without values, while that
    		// same object on its own gives an empty list.
    		List<IncoTermValues> incoTermValueList= new LinkedList<>();
    		
    		if(incoTermVal instanceof JSONArray) {
    			JSONArray incoTermBankValJSONArr = (JSONArray) incoTermVal;
    			for (Object incoItem : incoTermBankValJSONArr) {
    				IncoTermValues incoTermValues = new IncoTermValues();
    				JSONObject incoTermValEle = (JSONObject) incoItem;
    				// Year goes through toString because XML.toJSONObject turns numeric text into
    				// numbers by default.
    				if(incoTermValEle.has(YEAR) && (!StringUtils.isEmpty(incoTermValEle.get(YEAR).toString()))) {
    					incoTermValues.setYear(incoTermValEle.get(YEAR).toString());
    				}
    				if(incoTermValEle.has(VALUES)  && (!StringUtils.isEmpty(incoTermValEle.get(VALUES).toString()))) {
    					// values is cast to JSONObject, and its value children, repeated or
    					// single, become the code list through processJSONForList.
    					JSONObject valuesObj = (JSONObject)incoTermValEle.get(VALUES);
    					if(valuesObj.has(VALUE) && (!StringUtils.isEmpty(valuesObj.get(VALUE).toString()))) {
    						incoTermValues.setValues(processJSONForList(valuesObj, VALUE));
    					}
    				}
    				
    				incoTermValueList.add(incoTermValues);
    				}
    			return incoTermValueList;
    		} else if(incoTermVal instanceof JSONObject) {
    			JSONObject incoTermValueJSONObj = (JSONObject) incoTermVal;
    				IncoTermValues incoTermValues = new IncoTermValues();
    				if(incoTermValueJSONObj.has(YEAR) && (!StringUtils.isEmpty(incoTermValueJSONObj.get(YEAR).toString())) &&
    						incoTermValueJSONObj.has(VALUES)  && (!StringUtils.isEmpty(incoTermValueJSONObj.get(VALUES).toString()))) {
    					
    					incoTermValues.setYear(incoTermValueJSONObj.get(YEAR).toString());
    					JSONObject valuesObj = (JSONObject)incoTermValueJSONObj.get(VALUES);
    					if(valuesObj.has(VALUE) && (!StringUtils.isEmpty(valuesObj.get(VALUE).toString()))) {
    						incoTermValues.setValues(processJSONForList(valuesObj, VALUE));
    					
    					incoTermValueList.add(incoTermValues);
    					}
    				}
    		}
    		
			return incoTermValueList;
    		}

    	/**
    	 * The value under key may be a JSONArray or a single value, which is treated as a
    	 * one-element array. Each element is kept as its toString form, in array order.
    	 */
    	private static List<String> processJSONForList(JSONObject jsonObj, String key) {
    		// jsonObj.get throws JSONException when the key is absent, which is why both callers
    		// check has(VALUE) first. A numeric element such as 10 comes back as the string 10.
    		Object rawValue = jsonObj.get(key);
    		JSONArray valueArray = rawValue instanceof JSONArray ? (JSONArray) rawValue : new JSONArray().put(rawValue);	
    		List<String> list = new ArrayList<>();
    		for (Object val : valueArray) {
    			list.add(val.toString());
    		}
    		return list;
    		
    	}
      
    	  /**
    	   * Get Large Param data for a parent id(parmId)
    	   *
    	   * @param parmId
    	   * @param request
    	   * @param response
    	   * @param baseRequest
    	   * @return
    	   * @throws Exception
    	   */
    	@RequestMapping(value = "/staticdata/largeParamData/{parmId}", method = RequestMethod.POST, produces = "application/json")
    	@ResponseBody
    	public LargeParamDataResponse getLargeParamDataValues(@ApiParam(value = "parm id", required = true)
                                                    @PathVariable("parmId") String parmId,
                                                	HttpServletRequest request, HttpServletResponse response,
                                                	 @RequestBody LargeParamRequest baseRequest) throws Exception {
        // Uses POST with a JSON body that carries userData and productCode. The list comes from
        // StaticDataUtils.getLargeParamData with the flag false, and an empty list is still
        // reported with the success text.
        LOG.debug("Get large-param-data-Starts");
        JSONObject resultJson = new JSONObject();
        LargeParamDataResponse largeParamDataResponse = new LargeParamDataResponse();
        List<LargeParamBankData> largeParamBankDataList = new ArrayList<LargeParamBankData>();
        GTPUser user = null;
        user = restAPISessionHandler.getGTPUserFromSession(request, baseRequest.getUserData());
    	String language =user.getLanguage();
    	GTPRunData data = null;
        getUserDetails.setUserSelectedLanguage(user, user.getLanguage().toString(),request);
        data=getUserDetails.getRunData(request, response, user);     	
    	// parmId comes from the URL path and productCode from the request body. They are put on
    	// the run data before it is passed to getLargeParamData.
    	data.getParameters().add("parmId",parmId);
		// productCode is read as a public field of LargeParamRequest rather than through a getter.
		data.getParameters().add("productCode",baseRequest.productCode);
    	largeParamBankDataList = StaticDataUtils.getLargeParamData(data,false);
    	 ByteArrayOutputStream output = new ByteArrayOutputStream();
         ObjectMapper mapper = new ObjectMapper();
         // Serialized with a fresh ObjectMapper; an IOException here propagates because the
         // handler declares throws Exception.
         mapper.writeValue(output, largeParamBankDataList);
         byte[] resultDetByte = output.toByteArray();
         resultJson.append("largeParamBankDatas", new String(resultDetByte));
         largeParamDataResponse.setLargeParamBankDatas(largeParamBankDataList);
                  
         if (!resultJson.has("error"))
         	largeParamDataResponse.setResponse(Localization.getString(language, "REST_API_SUCCESS"));
         else
       	  largeParamDataResponse.setErrorMessage(Localization.getString(language, "REST_API_FAILED"));

         LOG.info("Get large-param-data - Ends");
         return largeParamDataResponse;
    	}
}
