/*
 * Provisions portal users to a remote user service over REST: it can create, modify, disable,
 * enable or disable and look up a user. It also checks the database for a deleted account. Each
 * remote operation builds its request and URL from service properties, then gets headers from
 * setHeader, which either fetches an OAuth2 bearer token or adds two configured headers. The call
 * then goes through ExternalAPICall. A success is written as an audit item through
 * Audit.updateContext and is saved only when the run data carries an
 * "interface_processing_context" temp. Failures take three paths: client errors are parsed into
 * audit text and wrapped in InterfaceException, resource access errors are audited with result "O"
 * and rethrown, and any other exception is audited from its message and wrapped.
 */
package com.oblatro.portal.userprovisioning.services;

import com.peltedex.common.externalapicall.ExternalAPICall;
import com.peltedex.common.externalapicall.ExternalAPICallServiceImpl;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;
import com.oblatro.portal.userprovisioning.fcm.model.Address;
import com.oblatro.portal.userprovisioning.fcm.model.AssignedSubsidiary;
import com.oblatro.portal.userprovisioning.fcm.model.CreateUserRequest;
import com.oblatro.portal.userprovisioning.fcm.model.EnableDisableUserRequest;
import com.oblatro.portal.userprovisioning.fcm.model.ModifyUserRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * The instance holds no mutable state; each call builds its own request, headers and audit item,
 * so calls do not share data except through the RunData and user file passed in.
 */
public class FCMUserProvisioning extends TurbineBaseService implements UserProvisioningService {

    /**
     * Date-only pattern: four-digit year, two-digit month and two-digit day, with no time part. It
     * is used for the activation date.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd";
    /**
     * Compared case-insensitively with the user's reauth mode; only this value turns the MFA flag
     * off.
     */
    private static final String NO_REAUTH = "NO_REAUTH";
    private static final String SEMI_COLON = ";";
    /**
     * This key and the endpoint keys below are names looked up in the service's properties, not
     * the values themselves.
     */
    private static final String ADDRESS_LENGTH = "addressLength";
    private static final String STATUS_CODE = "Status Type : ";
    private static final String CREATE_USER_ENDPOINT = "createUserEndPoint";
    private static final String MODIFY_USER_ENDPOINT = "modifyUserEndPoint";
    private static final String DELETE_USER_ENDPOINT = "deleteUserEndPoint";
    private static final String ENABLE_DISABLE_FCM_USER_ENDPOINT = "enableDisableFcmUserEndPoint";
    private static final String GET_FCM_USER_ENDPOINT = "getFcmUserEndPoint";
    /**
     * Serves twice: as the locale language when deriving a three-letter country code, and as the
     * correspondence language code that selects "en_uk".
     */
    private static final String LANGUAGE_EN = "en";
    
    private static final Logger LOG = LoggerFactory.getLogger(FCMUserProvisioning.class);
    /**
     * Names of the two static header properties that setHeader sends when SSO is not enabled.
     */
    private static final String FCM_API_HEADER1_KEY = "header1.key";
    private static final String FCM_API_HEADER1_VALUE = "header1.value";
    private static final String FCM_API_HEADER2_KEY = "header2.key";
    private static final String FCM_API_HEADER2_VALUE = "header2.value";
    /**
     * Status text written as "statusCode" into the JSON built on failure paths; it is a string,
     * not an int.
     */
    private static final String TIMED_OUT_SERVICE = "500";
    /**
     * SSO switch and OAuth2 token request properties read by setHeader and getAccessToken.
     */
    private static final String FCM_API_SSO_ENABLE = "fcm.oidc.sso.enabled";
    private static final String TOKEN_ENDPOINT = "fcm.oidc.sso.auth.token.url";
    private static final String OIDC_GRANT_TYPE = "fcm.oidc.sso.grant.type";
    private static final String OIDC_CLIENT_ID = "fcm.oidc.sso.client.id";
    private static final String OIDC_CLIENT_SECRET = "fcm.oidc.sso.client.secret";
    
    
    @Autowired
    ExternalAPICallServiceImpl externalAPICallServiceImpl;
   

    /**
     * Creates the corporate users.
     *
     * @param userFile - the user file
     * @param data     - the data
     * @return Object : ResponseEntity
     * @throws Exception - the exception
     */
    @Override
    public Object CreateCorporateUsers(GTPUserFile userFile, RunData data) throws Exception {

        LOG.info("Call CreateCorporateUsers.");

        CreateUserRequest userRequest = new CreateUserRequest();
        // Used exactly as configured; unlike modify, no user id is appended to the create URL.
        String restApiEndPoint = getProperties().getProperty(CREATE_USER_ENDPOINT);
        
        userRequest.setFirstName(userFile.getUser().getFirstName());
        userRequest.setLastName(userFile.getUser().getLastName());
        // Kept as an int because the audit helpers take the numeric id; the request carries its
        // string form.
        int userID = userFile.getUser().getId();
        userRequest.setUserId(Integer.toString(userID));
        // Activation date is the current instant formatted in GMT, so near midnight it can differ
        // from the server's local date.
        userRequest.setActivationDate(convertDatetoISOFormat(new Date(), "GMT"));

        // A null or any other reauth mode gives "Y"; only "NO_REAUTH", in any case, gives "N".
        String mfaFlag = NO_REAUTH.equalsIgnoreCase(userFile.getUser().getReauthMode()) ? "N" : "Y";
        userRequest.setMfaFlag(mfaFlag);
        userRequest.setEmail(checkEmail(userFile));
        userRequest.setUserRole(userFile.getUser().getEntitlementCode());
        userRequest.setMobile(userFile.getUser().getPhone());
        // May be null when no configured language matches; see setUserLanguage.
        userRequest.setLanguage(setUserLanguage(userFile.getUser().getCorrespondenceLanguage()));
        userRequest.setDepartment(userFile.getUser().getEmployeeDepartment());
        userRequest.setFax(userFile.getUser().getFax());
        // Built as login name, a hyphen, then company abbreviation, e.g. "jdoe" and "ABC" give
        // "jdoe-ABC".
        String userSsoId = userFile.getUser().getName().concat("-").concat(userFile.getUser().getCompany_abbv_name());
        userRequest.setUserSsoId(userSsoId);
        userRequest.setTelephone(userFile.getUser().getTelephoneNumber());

        
        // These flags come from the user file's temp map; an absent entry defaults to "N",
        // otherwise the stored object's toString is sent as is.
        String confidential = (userFile.getTemp("confidential") != null)
                ? userFile.getTemp("confidential").toString()
                : "N";
        userRequest.setConfidential(confidential);
        
        String templateOnly = (userFile.getTemp("templateOnly") != null)
                ? userFile.getTemp("templateOnly").toString()
                : "N";
        userRequest.setTemplateOnly(templateOnly);
        
        String superUser = (userFile.getTemp("superUser") != null)
                ? userFile.getTemp("superUser").toString()
                : "N";
        userRequest.setSuperUser(superUser);
        
        // An absent default subsidiary is sent as an empty string rather than left unset.
        String defaultSubsidiary = (userFile.getTemp("default_subsidiary") != null)
                ? userFile.getTemp("default_subsidiary").toString()
                : "";
        userRequest.setDefaultClient(defaultSubsidiary);

        
        // The temp value is read through toString, so a list-like value such as "[S1, S2]" is
        // expected and normalised below.
        String subsidiaries = (userFile.getTemp("subsidiary_code") != null)
                ? userFile.getTemp("subsidiary_code").toString()
                : "";

        AssignedSubsidiary subsidiaryList = new AssignedSubsidiary();
        
        // Example: "[S1, S2]" loses its brackets and all spaces to become "S1,S2", which splits
        // into the two entries S1 and S2.
        if(StringUtils.isNotEmpty(subsidiaries)) {
            
            subsidiaries = subsidiaries.replace("[", "");
            subsidiaries = subsidiaries.replace("]", "");
            subsidiaries = subsidiaries.replaceAll(" ", "");
            
            Collections.addAll(subsidiaryList, subsidiaries.split(","));
            // The subsidiary list is only set when at least one code was supplied; otherwise the
            // request keeps whatever default it has.
            userRequest.setAssignedSubsidiary(subsidiaryList);
        } 

        userRequest.setAddress(createAddress(userFile));

        // Content type is set first; setHeader then adds authentication, and with SSO on it makes
        // its own token request before the main call.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        setHeader(headers);

        ResponseEntity<String> apiResponse = null;
        try {
            // Any exception from here to the return, including one raised while writing the audit,
            // lands in one of the catches below.
            apiResponse = ExternalAPICall.getInstance().callPostAPI(userRequest, headers, restApiEndPoint);
            AuditItem item = new AuditItem();
            StringBuilder responseStatus = new StringBuilder();
            String userId = userRequest.getUserId();
            responseStatus.append("\nAction : Create User").append("\n");
            responseStatus.append(STATUS_CODE).append(apiResponse.getStatusCodeValue()).append("\n");
            responseStatus.append("User ID : ").append(userId).append("\n");
            responseStatus.append("Message : Request has been successfully processed");
            item.getItem_id1().setValue(userId);
            item.getContext().setValue(responseStatus.toString());
            item.getResult().setValue("Y");
            // The audit item is always added to the context on success, but only persisted when
            // the interface processing context temp is present.
            Audit.updateContext(data, item);
            if (data.getTemplateInfo().getTemp("interface_processing_context") != null) {
                Audit.saveContext(data);
            }

            return apiResponse;
        } catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in CreateCorporateUsers method: ", ex);
            auditHttpClientErrorException(ex,data,userID);
            throw new InterfaceException("HttpClientErrorException occured in CreateCorporateUsers method: ", ex);
        }catch (ResourceAccessException se) {
            LOG.error("Exception occured in CreateCorporateUsers method: ", se);
            auditRetryException(se, data,"Create user", userID);
            throw se;
        } catch (Exception ex) {
            LOG.error("Exception occured in CreateCorporateUsers method: ", ex);
            auditException(ex, data);
            throw new InterfaceException("Exception occured in CreateCorporateUsers method: ", ex);
            
        }
    }
    
    /**
     * Adds authentication to the given headers in place. With "true" (any case) in the SSO
     * property it sets a bearer token; with any other value or no value it adds the two configured
     * header pairs.
     */
    public void setHeader(HttpHeaders headers) {
        String ssoEnabled = getProperties().getProperty(FCM_API_SSO_ENABLE);
        
        if("true".equalsIgnoreCase(ssoEnabled)) {
            // A new token is requested on every call; nothing here caches it.
            headers.setBearerAuth(getAccessToken());
        } else {
            String header1Key = getProperties().getProperty(FCM_API_HEADER1_KEY);
            String header1Value = getProperties().getProperty(FCM_API_HEADER1_VALUE);
            String header2Key = getProperties().getProperty(FCM_API_HEADER2_KEY);
            String header2Value = getProperties().getProperty(FCM_API_HEADER2_VALUE);
            // headers.add appends values, so calling this twice on the same headers object would
            // send each static header twice.
            headers.add(header1Key, header1Value);
            headers.add(header2Key, header2Value);
        }
        
    }

    /**
     * Posts a form-encoded client-credentials style request, with grant type, client id and client
     * secret from properties, to the configured token URL. It returns the "access_token" field of
     * the JSON reply.
     */
    private String getAccessToken() {
        String accessToken = null;
        LOG.info("Inside getAccessToken(): In order to get access token when FCM is using Oauth2 ");
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, String> multiValuedMap = new LinkedMultiValueMap<>();
        multiValuedMap.add("grant_type",getProperties().getProperty(OIDC_GRANT_TYPE));
        multiValuedMap.add("client_id", getProperties().getProperty(OIDC_CLIENT_ID));
        multiValuedMap.add("client_secret", getProperties().getProperty(OIDC_CLIENT_SECRET));

        HttpEntity<MultiValueMap<String, String>> postRequestEntity = new HttpEntity<>(multiValuedMap, headers);
        // A fresh RestTemplate per call; RestTemplate's default error handler throws on 4xx and
        // 5xx replies, so those reach the catches below.
        RestTemplate restTemplate = new RestTemplate();

        ResponseEntity<String> authTokenResult = null;
        try {
                LOG.info(
                        "POST API call to get Oauth2 access token : fcm.oidc.sso.auth.token.url");
                authTokenResult = restTemplate.exchange(
                        getProperties().getProperty(TOKEN_ENDPOINT), HttpMethod.POST,
                        postRequestEntity, String.class);
	            // Only a 200 OK body is parsed; any other status that does not throw leaves the
	            // token null.
	            if (authTokenResult.getStatusCode() == HttpStatus.OK) {
	                    accessToken = String.valueOf(authTokenResult.getBody());
	                    // Example: a body {"access_token":"t1","expires_in":300} yields "t1"; a
	                    // body without that field makes getString throw a JSONException.
	                    JSONObject token = new JSONObject(accessToken);
	                    accessToken = token.getString("access_token");
	                    LOG.info("Successfully Retrieved Access Token from POST API");
	            
	            }
        }catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in getAccessToken method: ", ex);
            throw ex;
        }catch (ResourceAccessException se) {
            LOG.error("ResourceAccessException occured in getAccessToken method. ", se);
            throw se;
        }catch (Exception ex) {
            LOG.error("Exception occured in getAccessToken method: ", ex);
            throw ex;
        }
        return accessToken;
    }
    /**
     * Modifies the corporate users.
     *
     * @param userFile - the user file
     * @param data     - the data
     *
     * @return Object : ResponseEntity
     * @throws Exception - the exception
     */

    @Override
    public Object ModifyCorporateUsers(GTPUserFile userFile, RunData data) throws Exception {

        LOG.info("Call ModifyCorporateUsers.");

        ModifyUserRequest userRequest = new ModifyUserRequest();
        int userID = userFile.getUser().getId();
        String userId = String.valueOf(userID);
        // The id is appended directly with no separator, e.g. property value "P" and id 42 give
        // "P42", so the property must end where the id belongs.
        String restApiEndPoint = getProperties().getProperty(MODIFY_USER_ENDPOINT)+ userId;
        
        userRequest.setFirstName(userFile.getUser().getFirstName());
        userRequest.setLastName(userFile.getUser().getLastName());
        // Same mapping as create, except that modify sends no user id, activation date or SSO id
        // in the body.
        String mfaFlag = NO_REAUTH.equalsIgnoreCase(userFile.getUser().getReauthMode()) ? "N" : "Y";
        userRequest.setMfaFlag(mfaFlag);
        userRequest.setEmail(checkEmail(userFile));
        userRequest.setMobile(userFile.getUser().getPhone());
        userRequest.setLanguage(setUserLanguage(userFile.getUser().getCorrespondenceLanguage()));
        userRequest.setDepartment(userFile.getUser().getEmployeeDepartment());
        userRequest.setUserRole(userFile.getUser().getEntitlementCode());
        userRequest.setFax(userFile.getUser().getFax());
        userRequest.setTelephone(userFile.getUser().getTelephoneNumber());
        
        String confidential = (userFile.getTemp("confidential") != null)
                ? userFile.getTemp("confidential").toString()
                : "N";
        userRequest.setConfidential(confidential);
        
        String templateOnly = (userFile.getTemp("templateOnly") != null)
                ? userFile.getTemp("templateOnly").toString()
                : "N";
        userRequest.setTemplateOnly(templateOnly);
        
        String superUser = (userFile.getTemp("superUser") != null)
                ? userFile.getTemp("superUser").toString()
                : "N";
        userRequest.setSuperUser(superUser);
        
        String defaultSubsidiary = (userFile.getTemp("default_subsidiary") != null)
                ? userFile.getTemp("default_subsidiary").toString()
                : "";
        userRequest.setDefaultClient(defaultSubsidiary);
        
        
        
        String subsidiaries = (userFile.getTemp("subsidiary_code") != null)
                ? userFile.getTemp("subsidiary_code").toString()
                : "";

        AssignedSubsidiary subsidiaryList = new AssignedSubsidiary();
        
        if(StringUtils.isNotEmpty(subsidiaries)) {
            subsidiaries = subsidiaries.replace("[", "");
            subsidiaries = subsidiaries.replace("]", "");
            subsidiaries = subsidiaries.replaceAll(" ", "");
            
            Collections.addAll(subsidiaryList, subsidiaries.split(","));
            userRequest.setAssignedSubsidiary(subsidiaryList);
        } 

        userRequest.setAddress(createAddress(userFile));

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        
        // A non-empty "ETag" temp, such as the value checkFCMUserExists puts into its JSON, is
        // sent as If-Match so the remote side can reject a stale update.
        if(StringUtils.isNotEmpty((String)userFile.getTemp("ETag"))) {
            String eTag = (String)userFile.getTemp("ETag");
            headers.add("If-Match", eTag);
        }
        setHeader(headers);
        
        ResponseEntity<String> apiResponse = null;
        try {            
        	
            apiResponse = ExternalAPICall.getInstance().callPutAPI(userRequest, headers, restApiEndPoint);
            AuditItem item = new AuditItem();
            StringBuilder responseStatus = new StringBuilder();
            responseStatus.append("\nAction : Modify User").append("\n");
            responseStatus.append(STATUS_CODE).append(apiResponse.getStatusCodeValue()).append("\n");
            responseStatus.append("User ID : ").append(userId).append("\n");
            responseStatus.append("Message : Request has been successfully processed");
            item.getItem_id1().setValue(userId);
            item.getContext().setValue(responseStatus.toString());
            item.getResult().setValue("Y");
            Audit.updateContext(data, item);
            // Unlike create, saving also needs the user file's "FCMAuditRequired" temp to be
            // exactly "Y"; the outer isNotEmpty test only guards against null or empty.
            if(StringUtils.isNotEmpty((String)userFile.getTemp("FCMAuditRequired"))) {
                if ("Y".equals(userFile.getTemp("FCMAuditRequired")) && data.getTemplateInfo().getTemp("interface_processing_context") != null) {
                    Audit.saveContext(data);
                }
            }

            return apiResponse;
        } catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in ModifyCorporateUsers method: ", ex);
            auditHttpClientErrorException(ex,data,userID);
            throw new InterfaceException("HttpClientErrorException occured in ModifyCorporateUsers method: ", ex);
        }catch (ResourceAccessException se) {
            LOG.error("Exception occured in ModifyCorporateUsers method: ", se);
            auditRetryException(se, data,"Modify User", userID);
            throw se;
        } catch (Exception ex) {
            LOG.error("Exception occured in ModifyCorporateUsers method: ", ex);
            auditException(ex, data);
            throw new InterfaceException("Exception occured in ModifyCorporateUsers method: ", ex);
        }
    }

    /**
     * Deletes the user
     *
     * @param userFile - the user file
     * @param data     - the data
     *
     * @return Object : ResponseEntity
     * @throws Exception - the exception
     */

    @Override
    public Object deleteUser(GTPUserFile userFile, RunData data) throws Exception {

        LOG.info("Call deleteUser.");
        
        // Deletion is done as a DISABLE decision on the user, not as a removal request.
        int userId = userFile.getUser().getId();
        String url = getProperties().getProperty(DELETE_USER_ENDPOINT);
        String status = "DISABLE";
        // Example: property value "U" and id 42 give "U/42/decision/DISABLE"; unlike the
        // enable/disable endpoint, a slash is inserted before the id.
        String restApiEndPoint = url+"/"+userId+"/decision/"+status;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        setHeader(headers);
        
        ResponseEntity<String> apiResponse = null;
        try {      
            // The body is the plain string "DISABLE", the same value that is in the URL.
            apiResponse = ExternalAPICall.getInstance().callPostAPI(status, headers, restApiEndPoint);
            AuditItem item = new AuditItem();
            StringBuilder responseStatus = new StringBuilder();
            responseStatus.append("\nAction : Delete User").append("\n");
            responseStatus.append(STATUS_CODE).append(apiResponse.getStatusCodeValue()).append("\n");
            responseStatus.append("User ID : ").append(userId).append("\n");
            responseStatus.append("Message : Request has been successfully processed");
            item.getItem_id1().setValue(Integer.toString(userId));
            item.getContext().setValue(responseStatus.toString());
            item.getResult().setValue("Y");
            Audit.updateContext(data, item);            
            if (data.getTemplateInfo().getTemp("interface_processing_context") != null) {
                Audit.saveContext(data);
            }
            return apiResponse;
        } catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in deleteUser method: ", ex);
            auditHttpClientErrorException(ex,data,userId);
            throw new InterfaceException("HttpClientErrorException occured in deleteUser method: ", ex);
        }catch (ResourceAccessException se) {
            LOG.error("Exception occured in deleteUser method: ", se);
            auditRetryException(se, data,"Delete user", userId);
            throw se;
        } catch (Exception ex) {
            LOG.error("Exception occured in deleteUser method: ", ex);
            auditException(ex, data);
            throw new InterfaceException("Exception occured in deleteUser method: ", ex);
        }
    }

    /**
     * Convert date to ISO format.
     *
     * @param date     - the date
     * @param timezone - the timezone
     *
     * @return String(converted date)
     */

    public String convertDatetoISOFormat(Date date, String timezone) {

        // A new formatter per call; SimpleDateFormat is not thread-safe, so it is not shared. An
        // unrecognised zone id makes TimeZone fall back to GMT. An instant late in the day in GMT
        // can format as the next day for a zone ahead of GMT.
        SimpleDateFormat dateFormat = new SimpleDateFormat(ISO_FORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        return dateFormat.format(date);
    }

    /**
     * Creates the address.
     *
     * @param userFile - the user file
     *
     * @return Address
     */

    public Address createAddress(GTPUserFile userFile) {

        // Builds a single address line from up to five user fields, then sets the country from the
        // company and the postal code from getDom.
        StringBuilder userAddress = new StringBuilder();
        Address address = new Address();

        // Non-empty parts are joined with no separator, e.g. "1 Main St" and "Apt 2" become "1
        // Main StApt 2".
        if (StringUtils.isNotEmpty(userFile.getUser().getAddress_line_1())) {
            userAddress.append(userFile.getUser().getAddress_line_1());
        }

        if (StringUtils.isNotEmpty(userFile.getUser().getAddress_line_2())) {
            userAddress.append(userFile.getUser().getAddress_line_2());
        }

        if (StringUtils.isNotEmpty(userFile.getUser().getCountry_sub_div())) {
            userAddress.append(userFile.getUser().getCountry_sub_div());
        }

        if (StringUtils.isNotEmpty(userFile.getUser().getCounty())) {
            userAddress.append(userFile.getUser().getCounty());
        }

        if (StringUtils.isNotEmpty(userFile.getUser().getCountry_name())) {
            userAddress.append(userFile.getUser().getCountry_name());
        }


        if (StringUtils.isNotEmpty(userAddress.toString())) {
            String addressLength = getProperties().getProperty(ADDRESS_LENGTH);
            int maxAddressLength = 0;

            if (StringUtils.isNotBlank(addressLength)) {
                // A non-numeric "addressLength" throws NumberFormatException out of this method.
                // Example: length 10 cuts "1 Main StApt 2" to "1 Main StA".
                maxAddressLength = Integer.parseInt(addressLength);
                if (userAddress.length() > maxAddressLength) {
                    address.setAddressLine1(userAddress.substring(0, maxAddressLength));
                } else {
                    address.setAddressLine1(userAddress.toString());
                }
            } else {
                address.setAddressLine1(userAddress.toString());
            }

        }

        // Country is the company's country code turned into its three-letter ISO form, e.g. "GB"
        // gives "GBR". If the company lookup throws GTPException, the country stays unset and the
        // error is only logged.
        try {
            GTPCompany gtpCompany = GTPSecurity.getCompany(userFile.getUser().getCompany_abbv_name());
            String company3Country = new Locale(LANGUAGE_EN, gtpCompany.getCountry()).getISO3Country();
            address.setCountry(company3Country);
        } catch (GTPException e) {
            LOG.error("Error while fetching company name");
        }
        // Postal code is taken from getDom and is set whether or not the address lines were
        // filled.
        address.setPostalCode(userFile.getUser().getDom());

        return address;
    }

    /**
     * Returns the first address of a semicolon-separated email list.
     *
     * @param userFile - the user file
     *
     * @return email
     */


    public String checkEmail(GTPUserFile userFile) {
        String email = userFile.getUser().getEmail();
        String[] emailArray = new String[0];

        if (StringUtils.isNotBlank(email)) {
            emailArray = email.split(SEMI_COLON);
            if (emailArray != null && emailArray.length > 0) {
                email = emailArray[0];
            }
        }
        return email;
    }

    /**
     * Provides the Customer Reference.
     *
     * @param userFile - the user file
     * @return Customer Reference
     * @throws Exception - the exception
     */

    public String getCustomerReference(GTPUserFile userFile) throws Exception {

        // The company lookup sits outside the try, so its GTPException propagates to the caller;
        // only failures while reading the references are swallowed.
        GTPCompany gtpCompany = GTPSecurity.getCompany(userFile.getUser().getCompany_abbv_name());
        String cif = "";
        try {
            CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(gtpCompany);
            Iterator iterator = customerReferenceSet.getListOfCustomerReferences().iterator();
            // Every reference is read but each overwrites the last, so the last one in iteration
            // order is returned; with none, the result is "".
            while (iterator.hasNext()) {
                CustomerReference custRef = (CustomerReference) iterator.next();
                cif = custRef.getReference();
            }
            return cif;
        } catch (GTPException e) {
            // After logging, whatever was read before the failure is returned, which is "" if
            // nothing was read.
            LOG.error("No customer reference found or exception while trying to fetch customer reference");
        }
        return cif;
    }

    /***
     * Checks whether a deleted account with the given user name exists for the company.
     *
     * @param newUserName - the name of the user
     * @param company - the company
     *
     * @return true if such an account exists else false
     *
     * @throws DataBackendException
     */
    @Override
    public boolean deletedAccountExists(String newUserName, GTPCompany company)
            throws DataBackendException {

        // Counts GTP_USER rows whose login id is the name wrapped in "#" for the given company. It
        // returns true for exactly one row and false for none.
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        boolean exists = false;
        int count = 0;

        try {
            con = PoolBrokerService.getConnection();

            StringBuilder query = new StringBuilder();
            query.append("select count(user_id) from ");
            query.append("GTP_USER");
            query.append(" where login_id = ? ");
            query.append(" and company_abbv_name = ? ");

            stmt = con.prepareStatement(query.toString());
            // Example: user name "jdoe" is matched as login id "#jdoe#".
            stmt.setString(1, new StringBuilder("#").append(newUserName).append("#").toString());
            stmt.setString(2, company.getAbbv_name());

            rset = stmt.executeQuery();

            if (rset.next()) {
                count = rset.getInt(1);
                // The duplicate-row exception is thrown inside the try, so the catch below rewraps
                // it as "Failed to check account's presence" with this one as the cause.
                if (count > 1) {
                    throw new DataBackendException("Multiple Users with same username");
                }
                else if (count == 1) {
                    exists = true;
                }
            }
        }
        catch (Exception e) {
            throw new DataBackendException("DBUserManager : Failed to check account's presence", e);
        }
        finally {
            // Cleanup closes the result set, then the statement, then releases the connection;
            // each step logs its own failure, so one failing close does not skip the rest.
            String errorLog = "Error in closing resource";
            if (rset != null) {
                try {
                    rset.close();
                }
                catch (Exception exc) {
                    GTPException.log(errorLog, exc);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                }
                catch (Exception exc) {
                    GTPException.log(errorLog, exc);
                }
            }
            try {
                // Release is attempted even when getConnection failed and con is still null.
                PoolBrokerService.releaseConnection(con);
            }
            catch (Exception exc) {
                GTPException.log(errorLog, exc);
            }
        }

        return exists;
    }
    
    /**
     * Maps a correspondence language code to an entry of the "user.languages" resource list by
     * matching characters 3 and 4 of each five-character entry. Later matches overwrite earlier
     * ones, and null is returned when nothing matches.
     */
    private String setUserLanguage(String correspondenceLanguage) {
        String language = null;
        String[] languages = JetspeedResources.getStringAsArray("user.languages");

        for (String lang : languages) {
            // Entries of any other length are ignored entirely.
            if (lang.length() == 5) {
                String subString = lang.substring(3, 5);
                // Example: with entries "en_us" and "fr_fr" and code "fr", the first entry's
                // suffix "us" does not match and the second's "fr" does, giving "fr_fr".
                if (subString.equals(correspondenceLanguage)) {
                    language = lang;
                }
                else if (LANGUAGE_EN.equals(correspondenceLanguage)) {
                    language = "en_uk";
                }
            }
        }
        return language;
    }

    @Override
    public String checkFCMUserExists(int userId, RunData data) throws Exception {
        
        LOG.info("Call checkFCMUserExists.");

        // Returns a JSON string: the remote user record with an added "ETag" key on success, or
        // {"statusCode":400,"message":body} when the remote side answers 400. Every other failure
        // throws.
        String jsonPayResponse = "";
        String url = getProperties().getProperty(GET_FCM_USER_ENDPOINT);
        String restApiEndPoint = url+"/"+userId;
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        setHeader(headers);
        
        ResponseEntity<String> apiResponse = null;
        try {            
            apiResponse = ExternalAPICall.getInstance().callGetAPI(userId, headers, restApiEndPoint);
            // The ETag comes from the response headers and is only added when present; the body
            // must be a JSON object, or JSONObject throws and the generic catch runs.
            JSONObject jsonObject = new JSONObject(apiResponse.getBody());
            HttpHeaders apiResponseHeaders = apiResponse.getHeaders();
            String eTag = apiResponseHeaders.getETag();
            
            if(StringUtils.isNotEmpty(eTag)) {
                jsonObject.put("ETag", eTag);
            }
            jsonPayResponse = jsonObject.toString();      
                        
        } catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in checkFCMUserExists method: ", ex);
            // Any client error other than 400 is wrapped and thrown; the JSON built just before
            // the throw is not returned.
            if(ex.getRawStatusCode() != 400) {
                JSONObject json = new JSONObject();
                json.put("statusCode", TIMED_OUT_SERVICE);
                jsonPayResponse = json.toString();
                LOG.error("Exception occured in callAPI method: ", ex);
                throw new InterfaceException("Exception occured in callAPI method: ", ex);
            } else {
                // A 400 is treated as "user not present" and returned normally, carrying the
                // status and raw response body, with no audit written.
                LOG.info("FCC User not Present in FCM.");
                JSONObject json = new JSONObject();
                json.put("statusCode", ex.getRawStatusCode());
                json.put("message", ex.getResponseBodyAsString());
                jsonPayResponse = json.toString();
            }
        } catch (ResourceAccessException se) {
            // Connectivity failures are audited as a retry case under "User status check" and
            // rethrown unwrapped.
            LOG.error("Exception occured in checkFCMUserExists method: ", se);
            auditRetryException(se, data,"User status check", userId);
            throw se;
        } catch (Exception ex) {
            LOG.error("Exception occured in checkFCMUserExists method: ", ex);
            auditException(ex, data);
            JSONObject json = new JSONObject();
            json.put("statusCode", TIMED_OUT_SERVICE);
            jsonPayResponse = json.toString();
            throw new InterfaceException("Exception occured in checkFCMUserExists method: ", ex);
        }
        LOG.info("checkFCMUserExists call for userId: "+userId);

        return jsonPayResponse;
    }



    @Override
    public Object enableDisableFCCFCMUser(int userId, String status, RunData data, String FCMAuditRequired) throws Exception {

        LOG.info("Call enableDisableFCCFCMUser.");

        // Sends a decision for the user by POST and audits the outcome; the audit is saved only
        // when FCMAuditRequired is "Y" and the processing context temp is present.
        EnableDisableUserRequest userRequest = new EnableDisableUserRequest();
        String url = getProperties().getProperty(ENABLE_DISABLE_FCM_USER_ENDPOINT);
        String decision;
        // Only "ACTIVE" maps to ENABLE; "INACTIVE" and every other value, including misspellings,
        // map to DISABLE.
        if(status.equals("ACTIVE")) {
            decision = "ENABLE";
        }else if(status.equals("INACTIVE")) {
            decision = "DISABLE";
        }else {
            decision = "DISABLE"; 
        }
        // No separator is inserted before the id, unlike deleteUser, e.g. property "E/" and id 7
        // give "E/7/decision/ENABLE".
        String restApiEndPoint = url+userId+"/decision/"+decision;


        userRequest.setUserId(Integer.toString(userId));
        // The body carries the status as passed in ("ACTIVE", "INACTIVE" or other), while the URL
        // carries the mapped ENABLE or DISABLE.
        userRequest.setDecision(status);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        setHeader(headers);
        ResponseEntity<String> apiResponse = null;
        try {      
            apiResponse = ExternalAPICall.getInstance().callPostAPI(userRequest, headers, restApiEndPoint);
            AuditItem item = new AuditItem();
            StringBuilder responseStatus = new StringBuilder();
            responseStatus.append("\nAction : ").append(decision).append(" User").append("\n");
            responseStatus.append(STATUS_CODE).append(apiResponse.getStatusCodeValue()).append("\n");
            responseStatus.append("User ID : ").append(userId).append("\n");
            responseStatus.append("Message : Request has been successfully processed");
            item.getItem_id1().setValue(Integer.toString(userId));
            item.getContext().setValue(responseStatus.toString());
            item.getResult().setValue("Y");
            Audit.updateContext(data, item);            
            if ("Y".equals(FCMAuditRequired) && data.getTemplateInfo().getTemp("interface_processing_context") != null) {
                Audit.saveContext(data);
            }

        } catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in enableDisableFCCFCMUser method: ", ex);
            auditHttpClientErrorException(ex,data,userId);
            throw new InterfaceException("HttpClientErrorException occured in enableDisableFCCFCMUser method: ", ex);
        }catch (ResourceAccessException se) {
            LOG.error("Exception occured in enableDisableFCCFCMUser method: ", se);
            // The failed operation is named from the mapped decision, e.g. "DISABLE User".
            auditRetryException(se, data,decision.concat(" User"), userId);
            throw se;
        } catch (Exception ex) {
            LOG.error("Exception occured in enableDisableFCCFCMUser method: ", ex);
            auditException(ex, data);
            throw new InterfaceException("Exception occured in enableDisableFCCFCMUser method: ", ex);
        }
        // Reached only on success; every catch above throws.
        LOG.info("enableDisableFCCFCMUser call for userId: "+userId+" and decision: "+decision);
        return apiResponse;
    }
      
    
    // Splits an error message of the form "<status>: "<body>"" into the body (index 0) and the status (index 1).
    private String[] stringToJson(String str) {
        // Trace for "400: \"{}\"": the first loop collects "400" with count 3 and removes the
        // colon, giving "400 \"{}\"". The second loop removes "0", "0", "4" by first occurrence,
        // giving " \"{}\"". The leading space is then dropped and the outer quotes cut, giving
        // "{}", so the result is {"{}","400"}.
        String statusCode = "";
        String[] result = new String[2];
        String updatedString = str;
        int count = 0;
        
        // Collects every character before the first colon as the status; with no colon, count ends
        // as the full length.
        for (int i=0; i< updatedString.length(); i++) {
            
            String s= Character.toString(updatedString.charAt(i));
            
            if(updatedString.charAt(i) == ':') {
                updatedString = updatedString.replaceFirst(s, "");
                break;
            }
            
            statusCode = statusCode.concat(s);
            count++;
        }
        
        // Works backwards over the prefix length, each time removing the first occurrence of that
        // character; replaceFirst treats the character as a regex pattern.
        for(;count > 0; count--) {
            String s= Character.toString(updatedString.charAt(count-1));
            updatedString = updatedString.replaceFirst(s, "");
        }
        
        // With no colon, the prefix loop removes every character, so charAt(0) here throws
        // StringIndexOutOfBoundsException, which callers catch as a RuntimeException.
        if(updatedString.charAt(0) == ' ') {
            updatedString = updatedString.replaceFirst(" ", "");
        }
        // Drops the first and last characters, expected to be the quotes around the body; a body
        // shorter than two characters throws.
        updatedString = updatedString.substring(1, updatedString.length()-1);
        
        result[0]=updatedString;
        result[1]=statusCode;
        
        return result;
    }
    
    /**
     * Audits only 400 and 500 client errors; other statuses write nothing. A 400 message is split
     * by stringToJson and its JSON body is turned into readable lines.
     */
    private void auditHttpClientErrorException(HttpClientErrorException ex, RunData data, int userId) {
        if(ex.getRawStatusCode() == 400) {
            String str = ex.getMessage();
            String statusCode;
            JSONObject exApiResponse;
            try {
                // A message that is not "<status>: \"<json object>\"" is audited as the raw
                // message and the method returns without building the detailed item.
                String[] strarray = stringToJson(str);
                statusCode = strarray[1];
                exApiResponse = new JSONObject(strarray[0]);
            } catch (RuntimeException e) {
                LOG.error("Unable to parse error response for audit: ", e);
                auditRawMessage(str, data);
                return;
            }
            
            AuditItem item = new AuditItem();
            StringBuilder responseStatus = new StringBuilder();
            responseStatus.append(STATUS_CODE).append(statusCode).append("\n");
            // Example: body {"detail":"Invalid","items":[{"description":"bad","field":"email"}]}
            // produces "Status Type : 400", "Detail : Invalid", "Description : bad" and "Field :
            // email", each followed by a newline.
            if((exApiResponse).has("detail")) {
                String details = exApiResponse.getString("detail");
                responseStatus.append("Detail : ").append(details).append("\n");
            }
            if((exApiResponse).has("items")) {
                JSONArray apiResponseArray = (JSONArray) exApiResponse.get("items");
                for (int i=0; i<apiResponseArray.length(); i++) {
                    JSONObject json1 = apiResponseArray.getJSONObject(i);

                    // getString throws JSONException when an item lacks description or field; this
                    // is outside the parsing try, so it is not turned into a raw-message audit.
                    String description = json1.getString("description");
                    String field = json1.getString("field");

                    responseStatus.append("Description : ");
                    responseStatus.append(description).append("\n");
                    responseStatus.append("Field : ");
                    responseStatus.append(field).append("\n");
                }
            }

            if((exApiResponse).has("errors")) {
                JSONObject errors = (JSONObject) exApiResponse.get("errors");
                Iterator<String> keys = errors.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    // Only string-valued error entries are written; nested objects, arrays and
                    // numbers under "errors" are skipped.
                    if (errors.get(key) instanceof String) {
                        responseStatus.append("Error Code : ");
                        responseStatus.append(key).append("\n");
                        responseStatus.append("Error Message : ");
                        responseStatus.append(errors.get(key)).append("\n");
                    }           
                }
                
            }
           
            item.getItem_id1().setValue(Integer.toString(userId));
            item.getContext().setValue(responseStatus.toString());
            // The result is "Y" even though the remote call failed; the failure shows only in the
            // context text.
            item.getResult().setValue("Y");
            Audit.updateContext(data, item);
            if (data.getTemplateInfo().getTemp("interface_processing_context") != null) {
                Audit.saveContext(data);
            }
            
            
        }else if(ex.getRawStatusCode() == 500) {
            // For 500 the whole exception message becomes the context, with no item id or result
            // set.
            String str = ex.getMessage();
            AuditItem item = new AuditItem();
            item.getContext().setValue(str);
            Audit.updateContext(data, item);
            if (data.getTemplateInfo().getTemp("interface_processing_context") != null) {
                Audit.saveContext(data);
            }
        }
    }
    
    /**
     * Writes the raw message as the audit context.
     */
    private void auditRawMessage(String str, RunData data) {
        // Sets only the context; the item id and result keep whatever defaults a new AuditItem
        // has.
        AuditItem item = new AuditItem();
        item.getContext().setValue(str);
        Audit.updateContext(data, item);
        if (data.getTemplateInfo().getTemp("interface_processing_context") != null) {
            Audit.saveContext(data);
        }
    }

    /**
     * Reads the exception message as "<status>: "<json>"" through stringToJson and new JSONObject.
     * A message that cannot be read this way, e.g. one without a colon or with a body that is not
     * a JSON object, is audited as the raw message instead. The item id is left empty
     * because no user id is passed in.
     */
    private void auditException(Exception ex, RunData data) {
        JSONObject json = new JSONObject();
        json.put("statusCode", TIMED_OUT_SERVICE);
        String str = ex.getMessage();
        String statusCode;
        JSONObject exApiResponse;
        try {
            String[] strarray = stringToJson(str);
            statusCode = strarray[1];
            exApiResponse = new JSONObject(strarray[0]);
        } catch (RuntimeException e) {
            LOG.error("Unable to parse exception message for audit: ", e);
            auditRawMessage(str, data);
            return;
        }
        
        AuditItem item = new AuditItem();
        StringBuilder responseStatus = new StringBuilder();
        // Uses the same line format as the 400 path of auditHttpClientErrorException: the status
        // line first, then detail, items and errors when present.
        responseStatus.append(STATUS_CODE).append(statusCode).append("\n");
        if((exApiResponse).has("detail")) {
            String details = exApiResponse.getString("detail");
            responseStatus.append("Detail : ").append(details).append("\n");
        }
        if((exApiResponse).has("items")) {
            JSONArray apiResponseArray = (JSONArray) exApiResponse.get("items");
            for (int i=0; i<apiResponseArray.length(); i++) {
                
                JSONObject json1 = apiResponseArray.getJSONObject(i);

                    String description = json1.getString("description");
                    String field = json1.getString("field");
                
                responseStatus.append("Description : ");
                responseStatus.append(description).append("\n");
                responseStatus.append("Field : ");
                responseStatus.append(field).append("\n");
            }
        }

        if((exApiResponse).has("errors")) {
            JSONObject errors = (JSONObject) exApiResponse.get("errors");
            Iterator<String> keys = errors.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                if (errors.get(key) instanceof String) {
                    responseStatus.append("Error Code : ");
                    responseStatus.append(key).append("\n");
                    responseStatus.append("Error Message : ");
                    responseStatus.append(errors.get(key)).append("\n");
                }           
            }
            
        }
        
        item.getItem_id1().setValue("");
        item.getContext().setValue(responseStatus.toString());
        // The result is "Y" here too, matching the success and client-error audits.
        item.getResult().setValue("Y");
        Audit.updateContext(data, item);
        if(data.getTemplateInfo().getTemp("interface_processing_context")!=null) {
           Audit.saveContext(data);
        }
   
    }
    
    /**
     * Builds a context naming the user id and the failed operation, and classifies the failure by
     * its message text. The item is marked "O" instead of "Y", and the same "O" is passed to
     * Audit.updateContext.
     */
    private void auditRetryException(ResourceAccessException se, RunData data,String operationType, int userId) {
        JSONObject json = new JSONObject();
        json.put("statusCode", TIMED_OUT_SERVICE);
        String str = se.getMessage();
        AuditItem item = new AuditItem();
        StringBuilder responseStatus = new StringBuilder();
        responseStatus.append("\n User Id: ").append(userId).append("\n");
        responseStatus.append("Failed operation: ").append(operationType).append("\n");
        // A message containing "java.net.ConnectException:" is recorded as "Connection refused";
        // any other message, including one without a cause, is recorded as "Connect/Read timed
        // out".
        if(str.contains("java.net.ConnectException:")) {
            responseStatus.append(STATUS_CODE).append("Connection refused").append("\n");
        }else {
            responseStatus.append(STATUS_CODE).append("Connect/Read timed out").append("\n");
        }

        item.getItem_id1().setValue(Integer.toString(userId));
        item.getContext().setValue(responseStatus.toString());
        // "O" separates these connectivity failures from the "Y" items that every other audit path
        // in this class writes.
        item.getResult().setValue("O");
        Audit.updateContext(data, item,"O");
        if(data.getTemplateInfo().getTemp("interface_processing_context")!=null) {
           Audit.saveContext(data);
        }
    }   

   }
