/*
 * Fetches shipment tracking data from a courier partner's REST API described by parameter set
 * P99A. getShipmentTracker builds lookup keys with prepareParamKeysToFetchParamData, reads the
 * first best-matching row from the parameter cache and builds request headers from that row's
 * JSON. Depending on KEY_6, it either POSTs a payload with the tracking number substituted, first
 * calling getAccessToken for a bearer token when KEY_7 asks for one, or GETs the URL with the
 * number as a query parameter; both calls go through ExternalAPICall. A failed call becomes a JSON
 * string with a statusCode under apiData; when no row matches, an error code is stored instead.
 */
package com.peltedex.portal.couriertrack;

import com.peltedex.common.externalapicall.ExternalAPICall;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.security.GTPUser;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

@SuppressWarnings("deprecation")
public class CourierTrackerServiceImpl extends TurbineBaseService implements CourierTrackerService {
    
    private static final Logger LOG = LoggerFactory.getLogger(CourierTrackerServiceImpl.class);
    
    /**
     * The returned object holds either apiData, the API's JSON re-serialised as a string rather
     * than nested, or error when no configuration is found.
     */
    public JSONObject getShipmentTracker(RunData rundata, String courierPartnerAbbvName, String courierTrackingNumber) throws Exception {
        LOG.info("Enter into CourierTrackerServiceImpl.getShipmentTracker()");
        GTPUser user = (GTPUser) rundata.getUser();
        JSONObject resJSON = new JSONObject();
        
        // Get the ParameterKeys to fetch the parameter data
        ParameterKey keys = prepareParamKeysToFetchParamData(courierPartnerAbbvName, user);
        // Only the first row of the best-match result is read below.
        List<ParameterData> paramDataList = ParameterData.retrieveBestMatchParameterSetFromCache(keys);
        String jsonReturnResponse = "";
        if (!paramDataList.isEmpty()) {
            // DATA_1 is the URL and DATA_2 the tracking field name: a query parameter name for
            // GET, or a regex placeholder in the payload for POST. DATA_3 is a JSON object of
            // headers and DATA_6 the POST payload template.
            String reqURL = paramDataList.get(0).getData("DATA_1");
            String reqApiKey = paramDataList.get(0).getData("DATA_2");
            String reqApiHeaders = paramDataList.get(0).getData("DATA_3");
            String reqApiPayload = paramDataList.get(0).getData("DATA_6");
            String restApiEndPoint = StringUtils.EMPTY;
            LOG.debug("API URL is fetched: ", restApiEndPoint);
            
            // This parse runs outside the try below, so DATA_3 text that isn't a JSON object
            // throws JSONException out of this method instead of becoming statusCode 500.
            JSONObject headersFromConfig = new JSONObject(reqApiHeaders);
            HttpHeaders headers = new HttpHeaders();
            @SuppressWarnings("unchecked")
            Iterator<String> itr = headersFromConfig.keys();
            while (itr.hasNext()) {
                String anHeaderKey = itr.next();
                // Each header value must be a JSON string; a number or boolean fails the cast with
                // ClassCastException, also outside the try. set replaces any earlier value for the
                // same name.
                headers.set(anHeaderKey, (String) headersFromConfig.get(anHeaderKey));
            }
            LOG.debug("API Request Header is fetched: ", headers);
            ResponseEntity<String> apiResponse = null;
            try {
                // A KEY_6 of POST, in any letter case, selects POST; any other value, null
                // included, falls through to GET.
                if ("POST".equalsIgnoreCase(paramDataList.get(0).getKeys().getKey("KEY_6"))) {
                    restApiEndPoint = reqURL;
                    LOG.debug("API Request Type is ", "POST");
                    // A KEY_7 of Y asks for a bearer token before the POST.
                    if ("Y".equalsIgnoreCase(paramDataList.get(0).getKeys().getKey("KEY_7"))) {
                        LOG.debug("Get the URL to generate access_token ");
                        
                        String tokenReqUrlInCfg = paramDataList.get(0).getData("DATA_11"); //TOKEN_URL
                        String tokenReqPayloadInCfg = paramDataList.get(0).getData("DATA_12"); // TOKEN_PAYLOAD
                        
                        // A blank token URL or the value ** counts as not configured, and the POST
                        // then goes out without an Authorization header.
                        if(StringUtils.isNotBlank(tokenReqUrlInCfg) && !"**".equalsIgnoreCase(tokenReqUrlInCfg)){
                            // Build the form data for the token request from the configured payload
                            JSONObject tokenReqHeaderInCfg = new JSONObject(tokenReqPayloadInCfg);
                            MultiValueMap<String, String> tempMultiValuedMap = new LinkedMultiValueMap<>();
                            @SuppressWarnings("unchecked")
                            Iterator<String> itr1 = tokenReqHeaderInCfg.keys();
                            while (itr1.hasNext()) {
                                String anHeaderKey = itr1.next();
                                tempMultiValuedMap.add(anHeaderKey, (String) tokenReqHeaderInCfg.get(anHeaderKey));
                            }
                            LOG.debug("Pass the generated Bearer access_token to the token-url endpoint.");
                            // getAccessToken rethrows its errors, which land in the catches below,
                            // so no tracking call is made.
                            String generatedAccessToken = getAccessToken(tokenReqUrlInCfg, tempMultiValuedMap);
                            headers.setBearerAuth(generatedAccessToken);
                        }
                        else{
                            LOG.warn("Missed to configure accessToken URL.");
                        }
                    }
                    
                    // replaceAll treats DATA_2 as a regex, and the tracking number is JSON-escaped and
                    // inserted literally. Example: payload
                    // {"awb":"TRACKNO"}, DATA_2 TRACKNO and number 123 give {"awb":"123"}.
                    String quotedNumber = JSONObject.quote(courierTrackingNumber);
                    // The substring drops the quotes that JSONObject.quote adds, because the
                    // template supplies its own; e.g. a"b is quoted to "a\"b" and inserted as
                    // a\"b.
                    String escapedNumber = quotedNumber.substring(1, quotedNumber.length() - 1);
                    // quoteReplacement stops the backslashes added by escaping from being read as
                    // group references; every match of DATA_2 is replaced.
                    reqApiPayload = reqApiPayload.replaceAll(reqApiKey, Matcher.quoteReplacement(escapedNumber));
                    apiResponse = ExternalAPICall.getInstance().callPostAPI (reqApiPayload, headers, restApiEndPoint);
                    
                }
                else {
                    // Example: DATA_1 /track, DATA_2 awb and number 123 give /track?awb=123. The
                    // number fills the URI variable, so it is sent encoded.
                    restApiEndPoint = reqURL + "?" + reqApiKey + "={trackingNumber}";
                    apiResponse = ExternalAPICall.getInstance().callGetAPI(reqApiKey, headers, restApiEndPoint, courierTrackingNumber);
                    LOG.debug("API Request Type is ", "GET");
                    
                }
                // Parsing and re-serialising the body means a reply that isn't a JSON object, such
                // as an array, throws here and the generic catch reports it as statusCode 500.
                jsonReturnResponse = new JSONObject(apiResponse.getBody()).toString();
            }
            catch (HttpClientErrorException exception) {
                JSONObject jsonObj = new JSONObject();
                LOG.error("HttpClientErrorException occured in getCourierTrackingDetails method: ", exception);
                if (exception.getRawStatusCode() == 400) {
                    LOG.info("callAPI has return the statusCode:400");
                    jsonObj.put("statusCode", exception.getRawStatusCode());
                    jsonObj.put("message", exception.getResponseBodyAsString());
                    jsonReturnResponse = jsonObj.toString();
                }
                else {
                    jsonObj.put("statusCode", 500);
                    jsonReturnResponse = jsonObj.toString();
                }
            }
            catch(ResourceAccessException resourceAccessException){
                LOG.error("ResourceAccessException occured in getCourierTrackingDetails method: ", resourceAccessException);
                JSONObject json = new JSONObject();
                json.put("statusCode", 500);
                jsonReturnResponse = json.toString();
            }
            catch (Exception ex) {
                LOG.error("Exception occured in getCourierTrackingDetails method: ", ex);
                JSONObject json = new JSONObject();	
                json.put("statusCode", 500);
                jsonReturnResponse = json.toString();
            }
            finally {
                // Runs on every path through the try, so apiData holds either the reply or the
                // error JSON.
                resJSON.put("apiData", jsonReturnResponse);
            }
        }
        else {
            // Reached when no P99A row matches the keys for this bank and courier partner.
            resJSON.put("error", "GET_COURIER_TRACKING_DETAILS_ERROR");
            LOG.warn("PARAMETER CONFIGURATION MISSING: Please ensure P99A is configured.");
        }
        LOG.info("Exiting from CourierTrackerServiceImpl.getShipmentTracker()");
        return resJSON;
    }
    
    /**
     * Prepare parameter keys to fetch the data for parameter P99A.
     * @param courierPartnerAbbvName
     *            available Courier Partner Abbvname
     * @param user - GTPUser
     *            available GTP user
     * @return paramterLookupKeys
     *            to fetch parameter data
     */
    protected ParameterKey prepareParamKeysToFetchParamData(String courierPartnerAbbvName, GTPUser user) {
        ParameterKey keys = new ParameterKey();
        keys.setParm_id("P99A");
        keys.setBrch_code("00001");
        keys.setCompany_id(user.getOwnerBankAbbvname());
        keys.addKey("KEY_1", "*");
        keys.addKey("KEY_2", "*");
        keys.addKey("KEY_3", "*");
        keys.addKey("KEY_4", "*");
        // An empty or null partner name is passed as null, not as an empty string.
        keys.addKey("KEY_5", StringUtils.isNotEmpty(courierPartnerAbbvName) ? courierPartnerAbbvName : null);
        return keys;
    }
    
    /**
     * Posts the form fields as application/x-www-form-urlencoded to the token URL and returns
     * access_token from the JSON reply. It uses its own RestTemplate without the timeouts
     * ExternalAPICall sets, and rethrows every exception after logging it.
     */
    private String getAccessToken(String url2GetToken, MultiValueMap<String, String> multiValuedMap) {
        String accessToken = null;
        LOG.debug("Inside getAccessToken(): In order to get access token when configured in [P99A.KEY_7 : P99A.DATA_11(for URL), P99A.DATA_12(for )] ");

        HttpHeaders headers = new HttpHeaders();
        
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> postRequestEntity = new HttpEntity<>(multiValuedMap, headers);
        
        RestTemplate restTemplate = new RestTemplate();
        try {
            LOG.info("POST API call to get access token : "+  url2GetToken);
            ResponseEntity<String> authTokenResult = restTemplate.exchange(url2GetToken, HttpMethod.POST, postRequestEntity, String.class);
            
            // Only status 200 is parsed, so any other 2xx returns null. E.g.
            // {"access_token":"abc","token_type":"bearer"} yields abc; a body without access_token
            // throws JSONException.
            if(authTokenResult.getStatusCodeValue() == 200 ){
                accessToken = String.valueOf(authTokenResult.getBody());
                JSONObject token = new JSONObject(accessToken);
                accessToken = token.getString("access_token");
                LOG.info("Successfully Retrieved Access Token from POST API");
            }
            return accessToken;
        } 
        catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in getAccessToken method: ", ex);
            throw ex;
        }		
        catch (ResourceAccessException se) {
            LOG.error("ResourceAccessException occured in getAccessToken method. ", se);
            throw se;
        }
        catch (Exception ex) {
            LOG.error("Exception occured in getAccessToken method: ", ex);
            throw ex;
        }
    }
    
}
