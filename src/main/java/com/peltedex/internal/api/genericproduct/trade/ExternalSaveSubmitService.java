/*
 * Forwards a generic-product save or submit payload to an external service chosen by product code,
 * and returns that service's JSON reply with status and type codes added. persistGenericProduct
 * builds the target URL from configuration and copies the If-Match header into the payload.
 * formatRequest then adds the user context, and prepareRequest fetches a client-credentials token
 * and builds the JSON entity. A successful reply is parsed and passed through
 * setDetailsToResponse. A 401 becomes ReauthAPIException, and other unsuccessful outcomes end in
 * an exception. The caller's payload object is changed in place.
 */
package com.peltedex.internal.api.genericproduct.trade;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.security.oidc.AccessTokenResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

@Service
public class ExternalSaveSubmitService {

    private static final String OPERATION = "operation";
    private static final String COMMON = "common";
    private static final String DRAFT = "/draft";
    private static final String TRANSACTION = "transaction";
    private static final String PRODUCT_CODE = "product_code";
    private static final String SERVICE_URL = "service.url";
    private static final String ENDPOINT = "service.endpoint";
    private static final String VERSION = "version";

    /**
     * These values are read once, when the class loads, so later configuration changes do not
     * reach them.
     */
    private static final String CLIENT_ID = JetspeedResources.getString("ffdc.client.id");
    private static final String CLIENT_SECRET = JetspeedResources.getString("ffdc.client.secret");
    /**
     * Takes the third entry of the configured grant-type array. The array needs at least three
     * entries, or class initialisation fails with an index error.
     */
    private static final String GRANT_TYPE = JetspeedResources.getStringAsArray("oidc.authorization.granttype")[2];
    private static final String TOKEN_URL = JetspeedResources.getString("ffdc.token.url");

    /**
     * These prefixes go in front of the codes the external service returns; for example, a
     * tnx_stat_code of "03" becomes "N004_03".
     */
    private static final String BUSINESS_CODE_PREFIX_N004 = "N004_";
    private static final String BUSINESS_CODE_PREFIX_N002 = "N002_";

    /**
     * Persists generic product data
     * @param requestPayload
     * @param gtpRunData
     * @return JSONObject The response of post request
     * @throws GTPException
     */
    public JSONObject persistGenericProduct(JSONObject requestPayload, GTPRunData gtpRunData) throws GTPException {

        // The lowercased product code picks the configuration keys. For example, "LC" reads
        // "lc.service.url" and "lc.service.endpoint", and their values are joined into the URL. If
        // the transaction object or product_code is missing, the JSON getters throw.
        String productCode = requestPayload.getJSONObject(TRANSACTION).getString(PRODUCT_CODE).toLowerCase();
        String url = JetspeedResources.getString(productCode + "." + SERVICE_URL) +
                JetspeedResources.getString(productCode + "." + ENDPOINT);
        JSONObject commonObj = requestPayload.getJSONObject(COMMON);
        // The draft endpoint is used only when common.operation equals SAVE, in any letter case,
        // giving a URL ending in "/draft". Any other operation, or none, posts to the base URL.
        if (commonObj.has(OPERATION) && commonObj.getString(OPERATION).equalsIgnoreCase("SAVE")){
            url+= DRAFT;
        }

        //Move IF-Match header to transaction.version
        String ifMatch = StringUtils.isNotBlank(gtpRunData.getRequest().getHeader("If-Match")) ?
                gtpRunData.getRequest().getHeader("If-Match") : null;
        // A blank or absent If-Match header yields null. org.json's put with a null value removes
        // any existing transaction.version rather than storing null.
        requestPayload.getJSONObject(TRANSACTION).put(VERSION, ifMatch);


        //Preparing the request
        HttpEntity<String> httpRequest = prepareRequest(formatRequest(requestPayload, gtpRunData), gtpRunData);
        ResponseEntity<String> response = null;
        // A new request factory is created for each call and destroyed in the finally block, so
        // each post uses and releases its own HTTP client.
        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        try {
            response = new RestTemplate(requestFactory).postForEntity(url, httpRequest, String.class);
        } catch (HttpStatusCodeException e) {
            //FAILED_AUTHENTICATION
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                // A 401 from the service becomes a ReauthAPIException that wraps the original.
                // Other status errors are rethrown unchanged.
                throw new ReauthAPIException(e);
            }
            throw e;
        } finally {
            try {
                requestFactory.destroy();
            } catch (Exception ignored) {
                // closing the client must not hide the request outcome
            }
        }
        // Only a 2xx reply is parsed. Its body must be a JSON object, or the constructor throws.
        if (response != null && response.getStatusCode().is2xxSuccessful()) {
            JSONObject responseJSON = new JSONObject(response.getBody());
            setDetailsToResponse(responseJSON);
            return responseJSON;
        }

        // Reached for any reply that is not 2xx and did not raise an HttpStatusCodeException.
        throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(gtpRunData,
                "REAUTHREFKEY_NOT_REQUIRED", "ReauthReferenceKey",
                null, null, null));
    }

    /**
     * Adds required headers
     * @param requestPayload The request to be sent
     * @param gtpRunData RundData
     * @return HttpEntity
     */
    private HttpEntity<String> prepareRequest(JSONObject requestPayload, GTPRunData gtpRunData) {

        // A token is requested on every call, before the headers are built. The incoming Cookie
        // header is passed to the service unchanged.
        String accessToken = getAccessTokenForLCSaveSubmit(gtpRunData);
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "Bearer "+accessToken);
        headers.set("Cookie", gtpRunData.getRequest().getHeader("Cookie"));
        return new HttpEntity<String>(requestPayload.toString(), headers);
    }

    /**
     * In the request pattern expected by microservice is
     *"context":{
     *         "user_id":"system.user",
     *         "company_id": "27"
     *  }
     * This method is to add context user_id and company_id
     * @param requestPayload
     * @param gtpRunData
     * @return The formatted request of a microservice
     */
    private JSONObject formatRequest(JSONObject requestPayload, GTPRunData gtpRunData) {
        //User Info should be passed
        JSONObject context=new JSONObject();
        // Both IDs come from the current portal user and go into a new "context" object, which
        // replaces any context already in the payload.
        context.put("user_id", gtpRunData.getGtpUser().getId());
        context.put("company_id", gtpRunData.getGtpUser().getCompanyId());
        requestPayload.put("context",context);

        return requestPayload;
    }

    /**
     * Get access token for the given request
     *
     * @param data
     *            - incoming request
     * @return access token as a String
     */
    private String getAccessTokenForLCSaveSubmit(RunData data) {

        // Posts the grant type, client id and secret as a form to the token URL. Only a 200 reply
        // yields a token; any other status returns null.
        String accessToken = null;
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        final MultiValueMap<String, String> multiValuedMap = new LinkedMultiValueMap<String, String>();
        multiValuedMap.add("grant_type", GRANT_TYPE);
        multiValuedMap.add("client_id", CLIENT_ID);
        multiValuedMap.add("client_secret", CLIENT_SECRET);

        HttpEntity<MultiValueMap<String, String>> postRequestEntity = new HttpEntity<MultiValueMap<String, String>>(
                multiValuedMap, headers);

        final RestTemplate restTemplate = new RestTemplate();
        final ResponseEntity<AccessTokenResponse> authTokenResult = restTemplate.exchange(TOKEN_URL, HttpMethod.POST,
                postRequestEntity, AccessTokenResponse.class);// NOSONAR

        if (authTokenResult.getStatusCode() == HttpStatus.OK) {// NOSONAR
            accessToken = authTokenResult.getBody().getAccessToken();
        }
        return accessToken;
    }

    /*
     * Adding the transactionStatus and transaction Type to the response
     * */
    public void setDetailsToResponse(JSONObject responseJSON){
        // get throws if tnx_stat_code is absent, and the cast fails if it is not a string, so the
        // reply must carry both codes as strings. A blank code leaves its derived field unset.
        String tnxStatCode = (String) responseJSON.get("tnx_stat_code");
        StringBuilder transactionStatus = new StringBuilder();
        if(StringUtils.isNotBlank(tnxStatCode)) {
            transactionStatus = transactionStatus.append(BUSINESS_CODE_PREFIX_N004).append(tnxStatCode);
            responseJSON.put("transactionStatus", transactionStatus.toString());
        }
        String tnxTypeCode = (String) responseJSON.get("tnx_type_code");
        StringBuilder transactionType = new StringBuilder();
        if(StringUtils.isNotBlank(tnxTypeCode)){
            transactionType.append(BUSINESS_CODE_PREFIX_N002).append(tnxTypeCode);
            // transactionType stores the StringBuilder itself, not its string, unlike
            // transactionStatus above.
            responseJSON.put("transactionType", transactionType);
        }
    }

}
