/*
 * Builds request descriptors for a remote beneficiary REST API: each public method fills a
 * JSONObject with the endpoint URL under apiEndPoints, the HTTP method, fixed header entries and
 * flags such as set_sso, isForkJoin, isListDef and responseArray, then returns it without sending
 * anything itself. Inputs arrive either as a raw HashMap in the object argument (request body,
 * associationId, beneficiaryId, userData, runData) or inside the JSONObject, whose runData entry
 * must hold a GTPRunData for the listing methods that read screen parameters. Listing methods turn
 * those parameters into query strings: status filters, URL-encoded names and ids, date windows,
 * and a sort clause that defaults to newest first. isForkJoin is set whenever apiEndPoints holds
 * an array of URLs, and on several single-URL listings too. Every public method calls
 * setHeadersData, some only when object is a HashMap.
 */
package com.oblatro.portal.beneficiaries.services;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.apache.turbine.services.TurbineBaseService;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.web.multipart.MultipartFile;

/**
 * Most methods modify and return the JSONObject they are given; getBeneficiaryAccounts and
 * fcmDeleteBeneficiary build and return a new one instead.
 */
public class FCMBeneficiaries extends TurbineBaseService
        implements BeneficiariesService {

    /**
     * Key under which callers place raw status text; three listing builders append it unencoded
     * right after the status query key, and getBeneficiaryBulkFile switches on it.
     */
    private static final String FILTER_PARAM = "filterParam";

    private static final String BENEFICIARY_ID2 = "BeneficiaryId";

    /**
     * Sort clause prefix; what follows is a field name plus ASC or DESC, for example
     * &sort=InitiationDate+desc.
     */
    private static final String SORT_PARAM_KEY = "&sort=";

    private static final String SORT_FIELD = "sortfield";

    /**
     * Direction suffixes are appended to the sort field without encoding, so the plus sign is sent
     * literally.
     */
    private static final String DESC = "+desc";

    private static final String ASC = "+asc";

    private static final String BENEFICIARY_ID = "beneficiaryId";

    private static final String INITIATION_DATE = "InitiationDate";

    /**
     * Screen-side sortfield value mapped to the InitiationDate sort key; an unrecognised sortfield
     * also falls back to InitiationDate in getAllTab and the widget listing.
     */
    private static final String BANK_ACCOUNT_INITIATION_DATE =
            "bankAccount@initiationDate";

    private static final String SORTORDER = "sortorder";

    private static final String LIST_SCREEN = "LIST_SCREEN";

    private static final String IS_LIST_DEF_CALL = "IS_LIST_DEF_CALL";

    private static final String BENEFICIARIES = "beneficiaries";

    /**
     * Set only by methods whose endpoint already carries a '?' query string.
     */
    public static final String HAS_QUERY_PARAM = "hasQueryParam";

    private static final String SET_SSO = "set_sso";

    /**
     * Opens the query string of status-filtered listings, so anything appended directly after it
     * becomes part of the beneficiaryStatus value.
     */
    private static final String BENEFICIARY_STATUS =
            "?beneficiaryStatus=";

    private static final String INTERFACE_CODE = "interfaceCode";

    private static final String CLIENT_ID = "clientId";

    private static final String FILE = "file";

    private static final String MULTIPART_FORM_DATA =
            "multipartFormData";

    private static final String CONTENT_TYPE = "contentType";

    private static final String ASSOCIATION_ID = "associationId";

    private static final String RUN_DATA = "runData";

    private static final String USER_DATA = "userData";

    private static final String API_END_POINTS = "apiEndPoints";

    private static final String IS_FORK_JOIN = "isForkJoin";

    private static final String HTTP_METHOD = "httpMethod";

    private static final String RESPONSE_ARRAY = "responseArray";

    public static final String SET_LIMIT_AND_OFFSET =
            "setLimitAndOffset";

    private static final String TARGETCOMPONENT = "targetComponent";

    List<JSONObject> allTabsList = new ArrayList<>();

    private static final Logger LOG = LoggerFactory
            .getLogger(FCMBeneficiaries.class);

    public static final String IS_LIST_DEF = "isListDef";

    private static final String UPLOAD_DATE = "uploadDate";

    private static final String BULK_LISTING_SCREEN = "bulkListing";

    private static final String PAYMENTS = "payments";

    private static final String INITIATIONDATE2 = "initiationdate2";

    private static final String INITIATIONDATE = "initiationdate";

    private static final String TO_DATE = "&toDate=";

    private static final String FROM_DATE = "&fromDate=";

    private static final String DD_MM_YYYY = "dd/MM/yyyy";

    /**
     * Renders a literal Z rather than a computed offset; used by convertDateToFCMFormat for dates
     * taken from screen parameters.
     */
    private static final String FCM_DATE_FORMAT =
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * The XXX pattern prints Z for a zero offset, so with the formatter set to GMT the generated
     * dates have the same shape as FCM_DATE_FORMAT, such as ...T00:00:00.000Z.
     */
    private static final String DATE_FORMAT =
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    private static final String CLIENT_CLIENT_ID = "client@clientId";

    private static final String TOP = "?top=true";

    private static final String TOP_FETCH = "&topFetch=";

    private static final String TOPFETCH_START_DATE =
            "&topFetchStartDate=";

    private static final String TOPFETCH_END_DATE = "&topFetchEndDate=";

    private static final String TOP_BENEFICIARIES = "topBeneficiaries";

    private static final String SORT_VALUE = "sortvalue";

    private static final String SORT_COLUMN = "sortColumn";

    /**
     * Fixed status list sent by getBeneAccountDetailsByBeneId; its commas go into the URL
     * unencoded.
     */
    private static final String BENE_WIDGET_ACCOUNT_STATUS =
            "NEW,MODIFIED,SUBMITTED,MODIFIED-SUBMITTED";

    /**
     * Screen parameter holding the status filter in getAllTab; its values are separated by '|' and
     * turned into commas before sending.
     */
    private static final String BENEFICIARY_STATUS_VAL =
            "bankaccount@beneficiarystatus";

    private static final String BENEFICIARY_INITIATION_START_DATE =
            "&initiationStartDate=";

    private static final String BENEFICIARY_INITIATION_END_DATE =
            "&initiationEndDate=";

    /**
     * Screen parameter holding the dd/MM/yyyy start of the initiation date window in getAllTab.
     */
    private static final String BENEFICIARY_INITIATION_START_DATE_VAL =
            "bankaccount@initiationdate";

    private static final String FILE_NAME = "fileName";

    private static final String FILE_NAME_URL = "&fileName=";

    /**
     * Builds a POST descriptor for the create API, copying the beneRequest body and caller context
     * from the map when object is a HashMap.
     */
    @Override
    public Object createPaymentBeneficiaries(
            Map<String, String> envConstants, Object object,
            JSONObject jsonObj) throws InterfaceException {
        // Stays empty when the map has no beneRequest, yet is still stored as the payload for
        // create and update targets.
        String jsonPayLoad = "";
        String endpoint = "";
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            if (map.containsKey("beneRequest")) {
                jsonPayLoad = map.get("beneRequest").toString();
            }
            // targetComponent is required whenever object is a HashMap, since toString on a
            // missing entry throws NullPointerException; it only decides whether jsonPayLoad is
            // set, and the endpoint below is the create API with POST whichever target is named.
            endpoint = map.get(TARGETCOMPONENT).toString();
            if ("createPaymentBeneficiaries".equals(endpoint)
                    || "updatePaymentBeneficiaries".equals(endpoint)) {
                jsonObj.put("jsonPayLoad", jsonPayLoad);
            }
        }
        // Headers are added after the payload, so the fixed header keys overwrite any same-named
        // entries already in jsonObj.
        setHeadersData(jsonObj);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            // Caller context is copied only when both userData and runData exist; X-Request-ID
            // travels with them, and org.json drops the key when its value is null.
            if (map.get(USER_DATA) != null
                    && map.get(RUN_DATA) != null) {
                jsonObj.put(USER_DATA, map.get(USER_DATA));
                jsonObj.put(RUN_DATA, map.get(RUN_DATA));
                jsonObj.put("X-Request-ID", map.get("X-Request-ID"));
            }
        }
        jsonObj.put(API_END_POINTS,
                DefaultResourceProvider.BENEFICIARY_CREATE_FCM_API);
        jsonObj.put(HTTP_METHOD, HttpMethod.POST);
        return jsonObj;
    }

    /**
     * Writes the fixed header entries and the set_sso flag into the descriptor, replacing any
     * existing values for those keys.
     */
    private void setHeadersData(JSONObject jsonObj) {
        jsonObj.put("_USERID", "");
        jsonObj.put("_KEY", DefaultResourceProvider.BENEFICIARY_KEY);
        jsonObj.put("Accept", "application/json");
        jsonObj.put("_SITE_ID", DefaultResourceProvider.SITE_ID);
        jsonObj.put(SET_SSO, true);
    }


    /**
     * Builds the GET descriptor for the main beneficiary list. The URL is assembled in a fixed
     * order: base path and ?beneficiaryStatus=, raw filterParam, encoded status filter, optional
     * initiation date window, sort clause, then encoded file name. jsonObject must hold a
     * GTPRunData under runData; org.json's get throws JSONException when the key is absent, and
     * the cast fails for any other type.
     */
    @Override
    public JSONObject getAllTab(Map<String, String> envConstants, Object object,
            JSONObject jsonObject) throws Exception {

        logParam(envConstants, object, jsonObject);
        String endPoints =
                DefaultResourceProvider.BENEFICIARY_GET_ALL_FCM_API
                        + BENEFICIARY_STATUS;
        if(jsonObject.has(FILTER_PARAM)) {
            endPoints = endPoints
                    + jsonObject.getString(FILTER_PARAM);
        }
        String sortingParam = INITIATION_DATE;
        GTPRunData rdata =
                (GTPRunData) jsonObject.get(RUN_DATA);
        // The status value is appended directly after any filterParam text with no separator; '|'
        // becomes ',' before encoding, so NEW|MODIFIED is sent as NEW%2CMODIFIED.
        if (rdata.getParameters().getString(BENEFICIARY_STATUS_VAL) != null
                && !"".equals(
                        rdata.getParameters().getString(BENEFICIARY_STATUS_VAL))) {
            endPoints = endPoints + encodeQueryValue(rdata.getParameters()
                    .getString(BENEFICIARY_STATUS_VAL).replace('|', ','));
        }
        // A start date switches on a window that ends at the current instant formatted in GMT; the
        // start is converted from dd/MM/yyyy, and no end-date parameter is read here.
        if (rdata.getParameters()
                .getString(BENEFICIARY_INITIATION_START_DATE_VAL) != null
                && !"".equals(rdata.getParameters()
                        .getString(BENEFICIARY_INITIATION_START_DATE_VAL))) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String endDate = dateFormat.format(new Date());
            endPoints = endPoints + BENEFICIARY_INITIATION_START_DATE
                    + convertDateToFCMFormat(rdata.getParameters()
                            .getString(BENEFICIARY_INITIATION_START_DATE_VAL));
            endPoints = endPoints + BENEFICIARY_INITIATION_END_DATE + endDate;
        }
        // Without sortorder the list is newest first, InitiationDate+desc. With it, sortfield
        // picks InitiationDate or BeneficiaryId, any other value keeps InitiationDate, and
        // sortorder 1 gives +asc while every other value gives +desc; for example sortorder=1 with
        // sortfield=beneficiaryId yields &sort=BeneficiaryId+asc.
        if (rdata.getParameters().containsKey(SORTORDER)) {

            if (BANK_ACCOUNT_INITIATION_DATE
                    .equals(rdata.getParameters().get(SORT_FIELD))) {
                sortingParam = INITIATION_DATE;
            } else if (BENEFICIARY_ID
                    .equals(rdata.getParameters().get(SORT_FIELD))) {
                sortingParam = BENEFICIARY_ID2;
            }
            if ("1".equals(rdata.getParameters().get(SORTORDER))) {
                sortingParam = sortingParam + ASC;
            } else {
                sortingParam = sortingParam + DESC;
            }
        } else {
            sortingParam = INITIATION_DATE + DESC;
        }
        endPoints = endPoints + SORT_PARAM_KEY + sortingParam;
        // The file name is form-encoded, so a space becomes '+' and reserved characters become
        // percent escapes.
        if (rdata.getParameters().getString(FILE_NAME) != null
                && !"".equals(rdata.getParameters().getString(FILE_NAME))) {
            endPoints = endPoints + FILE_NAME_URL + encodeQueryValue(rdata.getParameters().getString(FILE_NAME));
        }
        jsonObject.put(API_END_POINTS, endPoints);
        jsonObject.put(IS_LIST_DEF_CALL, true);
        jsonObject.put(HAS_QUERY_PARAM, true);
        jsonObject.put(SET_SSO, true);
        jsonObject.put(IS_FORK_JOIN, true);
        jsonObject.put(HTTP_METHOD, HttpMethod.GET);
        jsonObject.put(RESPONSE_ARRAY, BENEFICIARIES);
        jsonObject.put(LIST_SCREEN, BENEFICIARIES);
        // Headers are written last, so their fixed values win over any earlier entries with the
        // same keys.
        setHeadersData(jsonObject);
        return jsonObject;
    }

    /**
     * Expands each configured pending status into its own list URL, so statuses A and B give
     * base?beneficiaryStatus=A and base?beneficiaryStatus=B, and stores the resulting array with
     * isForkJoin set. No sort, date or run-data parameters are applied.
     */
    @Override
    public Object getPendingFCMBeneficiaries(
            Map<String, String> envConstants, Object object,
            JSONObject jsonObject) throws Exception {

        logParam(envConstants, object, jsonObject);
        String[] pendingBeneStatus = DefaultResourceProvider.BENEFICIARY_GET_ALL_PENDING_STATUS;
        Stream<String> pendingBeneStatusStream = Arrays.stream(pendingBeneStatus);
        // Held in a local so the lambda below can capture it.
        String restEndPoint = DefaultResourceProvider.BENEFICIARY_GET_ALL_FCM_API;
        // The stream produces a new array, so the provider's status array itself is left as it
        // was.
        pendingBeneStatus = pendingBeneStatusStream.map(
                status -> restEndPoint + BENEFICIARY_STATUS
                        + status)
                .toArray(
                        String[]::new);
        LOG.info("transformed bene status");
        Arrays.stream(pendingBeneStatus).forEach(message -> LOG.info(message));
        jsonObject.put(API_END_POINTS, pendingBeneStatus);
        jsonObject.put(SET_SSO, true);
        jsonObject.put(IS_FORK_JOIN, true);
        jsonObject.put(HTTP_METHOD, HttpMethod.GET);
        jsonObject.put(RESPONSE_ARRAY, BENEFICIARIES);
        jsonObject.put(IS_LIST_DEF, true);
        setHeadersData(jsonObject);
        return jsonObject;
    }

    /**
     * Builds a fresh descriptor instead of filling jsonObj, so entries the caller put in jsonObj
     * are not carried over. object is cast without a type check and must be a HashMap holding
     * associationId; without it getString throws JSONException when the URL is built.
     */
    @Override
    public JSONObject getBeneficiaryAccounts(
            Map<String, String> envConstants,
            Object object, JSONObject jsonObj) throws Exception {
        logParam(envConstants, object, jsonObj);

        JSONObject jsonObject = new JSONObject();
        @SuppressWarnings({"rawtypes"})
        Map map = (java.util.HashMap) object;
        if (map.containsKey(ASSOCIATION_ID)) {
            jsonObject.put(ASSOCIATION_ID, map.get(ASSOCIATION_ID));
            jsonObject.put("auditIdentifier", map.get(ASSOCIATION_ID));
        }

        // A null runData or userData leaves its key absent, since org.json's put removes a key
        // given null.
        jsonObject.put(RUN_DATA, map.get(RUN_DATA));
        jsonObject.put(USER_DATA, map.get(USER_DATA));

        String restEndPoint = DefaultResourceProvider.BENEFICIARY_GET_ACC_DTL_API;
        // The endpoint is the account detail path, a '/', and the association id, unencoded.
        jsonObject.put(API_END_POINTS, restEndPoint + "/"
                + jsonObject.getString(ASSOCIATION_ID));
        jsonObject.put(SET_SSO, true);
        jsonObject.put(HTTP_METHOD, HttpMethod.GET);
        jsonObject.put(RESPONSE_ARRAY, BENEFICIARIES);
        setHeadersData(jsonObject);
        return jsonObject;
    }

    /**
     * Same descriptor and URL as getBeneficiaryAccounts but with DELETE; the same HashMap and
     * associationId preconditions apply.
     */
    @Override
    public JSONObject fcmDeleteBeneficiary(
            Map<String, String> envConstants,
            Object object, JSONObject jsonObj) throws Exception {
        logParam(envConstants, object, jsonObj);
        JSONObject jsonObject = new JSONObject();
        @SuppressWarnings({"rawtypes"})
        Map map = (java.util.HashMap) object;
        if (map.containsKey(ASSOCIATION_ID)) {
            jsonObject.put(ASSOCIATION_ID, map.get(ASSOCIATION_ID));
            jsonObject.put("auditIdentifier", map.get(ASSOCIATION_ID));
        }
        jsonObject.put(RUN_DATA, map.get(RUN_DATA));
        jsonObject.put(USER_DATA, map.get(USER_DATA));
        String restEndPoint = DefaultResourceProvider.BENEFICIARY_GET_ACC_DTL_API;
        jsonObject.put(API_END_POINTS, restEndPoint + "/"
                + jsonObject.getString(ASSOCIATION_ID));
        jsonObject.put(SET_SSO, true);
        jsonObject.put(HTTP_METHOD, HttpMethod.DELETE);
        jsonObject.put(RESPONSE_ARRAY, BENEFICIARIES);
        setHeadersData(jsonObject);
        return jsonObject;
    }

    /**
     * Builds a multipart POST descriptor for a bulk beneficiary file; the MultipartFile, clientId
     * and interfaceCode are copied from the map when object is a HashMap, and the cast fails if
     * the file entry holds another type.
     */
    @Override
    public JSONObject uploadBulkBeneficiaries(
            Map<String, String> envConstants, Object object,
            JSONObject jsonObj) throws Exception {
        logParam(envConstants, object, jsonObj);
        jsonObj.put(SET_SSO, true);
        jsonObj.put(HTTP_METHOD, HttpMethod.POST);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings("rawtypes")
            Map map = (java.util.HashMap) object;
            MultipartFile file =
                    (MultipartFile) map.get(FILE);
            jsonObj.put(FILE, file);
            jsonObj.put(CLIENT_ID, map.get(CLIENT_ID));
            jsonObj.put(INTERFACE_CODE, map.get(INTERFACE_CODE));
        }
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibility(mapper.getSerializationConfig()
                .getDefaultVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

        // Headers come before the caller context here, and userData and runData are copied only
        // when both are present.
        setHeadersData(jsonObj);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
            jsonObj.put(USER_DATA, map.get(USER_DATA));
            jsonObj.put(RUN_DATA, map.get(RUN_DATA));
            }
        }
        // Endpoint and method are written last, and contentType marks the body as multipart form
        // data.
        jsonObj.put(API_END_POINTS,
                DefaultResourceProvider.BENEFICIARY_BULK_UPLAOD_FCM_API);
        jsonObj.put(HTTP_METHOD, HttpMethod.POST);
        jsonObj.put(CONTENT_TYPE, MULTIPART_FORM_DATA);
        return jsonObj;
    }

    /**
     * Builds a PUT to the approve path plus associationId and /status, with the request JSON text
     * as both payload and audit context. Nothing but logging happens unless object is a HashMap;
     * in that branch associationId is required, since toString on a missing entry throws
     * NullPointerException.
     */
    @Override
    public Object approveBeneficiary(Map<String, String> envConstants,
            Object object, JSONObject jsonObject) {
        logParam(envConstants, object, jsonObject);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            JSONObject requestObject =
                    new JSONObject(map.get("request"));
            if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
                jsonObject.put(USER_DATA, map.get(USER_DATA));
                jsonObject.put(RUN_DATA, map.get(RUN_DATA));
            }
            String associationId = map.get(ASSOCIATION_ID).toString();
            jsonObject.put("auditIdentifier", associationId);
            String apiEndPoint =
                    DefaultResourceProvider.BENEFICIARY_APPROVE_API
                            + associationId + "/status";
            jsonObject.put("jsonPayLoad", requestObject.toString());
            jsonObject.put("auditContext", requestObject.toString());
            jsonObject.put(API_END_POINTS, apiEndPoint);
            jsonObject.put(SET_SSO, true);
            jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
            // Marks the descriptor the same way getBeneApproveRejectWidget does.
            jsonObject.put("beneApproveRejectWidget", true);
            jsonObject.put(RESPONSE_ARRAY, BENEFICIARIES);
            setHeadersData(jsonObject);
        }
        return jsonObject;
    }

    /**
     * Chooses the bulk file listing URL from filterParam, which defaults to an empty string when
     * absent.
     */
    @Override
    public Object getBeneficiaryBulkFile(Map<String, String> envConstants,
            Object object, JSONObject jsonObject) {
        logParam(envConstants, object, jsonObject);

        String filterParam = "";
        if(jsonObject.has(FILTER_PARAM)) {
            filterParam = jsonObject.getString(FILTER_PARAM);
        }
        String filter = filterParam;
        // REJECTED and COMPLETED each expand a configured status array into one ?status= URL per
        // status; if that array is null a single unfiltered URL is used, still flagged for
        // fork-join. Any other value, including empty, goes into one ?status= URL as raw text, so
        // PENDING gives base?status=PENDING.
        switch (filter) {
            case "REJECTED":
                String[] rejectedStatus = DefaultResourceProvider.BENEFICIARY_REJECTED_BULK_FILE_FCM_API_STATUS;
                String rejectedEndPoint = DefaultResourceProvider.BENEFICIARY_GET_BULK_FILE_FCM_API;
                if (rejectedStatus != null) {
                    String[] status = Arrays.stream(DefaultResourceProvider.BENEFICIARY_REJECTED_BULK_FILE_FCM_API_STATUS)
                            .map(c -> rejectedEndPoint + "?status=" + c).toArray(String[]::new);
                    jsonObject.put(API_END_POINTS, status);
                } else {
                    jsonObject.put(API_END_POINTS, rejectedEndPoint);
                }
                jsonObject.put(IS_FORK_JOIN, true);
                break;
            case "COMPLETED":
                String[] status = DefaultResourceProvider.BENEFICIARY_COMPLETED_BULK_FILE_FCM_API_STATUS;
                String restEndPoint = DefaultResourceProvider.BENEFICIARY_GET_BULK_FILE_FCM_API;
                if (status != null) {
                    status = Arrays.stream(DefaultResourceProvider.BENEFICIARY_COMPLETED_BULK_FILE_FCM_API_STATUS)
                            .map(c -> restEndPoint + "?status=" + c).toArray(String[]::new);
                    jsonObject.put(API_END_POINTS, status);
                } else {
                    jsonObject.put(API_END_POINTS, restEndPoint);
                }
                jsonObject.put(IS_FORK_JOIN, true);
                break;
            default:
                String restEndPoint1 = DefaultResourceProvider.BENEFICIARY_GET_BULK_FILE_FCM_API + "?status=" + filterParam;
                jsonObject.put(API_END_POINTS, restEndPoint1);
                break;
        }
        // Results are read from the files array, and setLimitAndOffset is set for every filter.
        jsonObject.put(RESPONSE_ARRAY, "files");
        jsonObject.put(SET_SSO, true);
        jsonObject.put(HTTP_METHOD, HttpMethod.GET);
        jsonObject.put(IS_LIST_DEF, true);
        jsonObject.put(SET_LIMIT_AND_OFFSET, true);
        setHeadersData(jsonObject);
        return jsonObject;
    }

    /**
     * Builds a PUT to the update path with associationId appended directly, with no separator
     * added. When object is a HashMap, associationId and beneRequest are both required, since
     * toString on either missing entry throws NullPointerException; headers are set only in that
     * branch.
     */
    @Override
    public Object updatePaymentBeneficiaries(
            Map<String, String> envConstants, Object object,
            JSONObject jsonObj) throws InterfaceException {
        logParam(envConstants, object, jsonObj);
        String associationId = null;
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            associationId = map.get(ASSOCIATION_ID).toString();
            jsonObj.put("jsonPayLoad", map.get("beneRequest").toString());
            setHeadersData(jsonObj);
        }
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
                jsonObj.put(USER_DATA, map.get(USER_DATA));
                jsonObj.put(RUN_DATA, map.get(RUN_DATA));
            }
        }
        jsonObj.put(API_END_POINTS,
                DefaultResourceProvider.BENEFICIARY_UPDATE_FCM_API
                        + associationId);
        jsonObj.put(HTTP_METHOD, HttpMethod.PUT);
        return jsonObj;
    }

    /**
     * Builds a PUT to the favourite path plus associationId and /favourite, with the request JSON
     * as payload and audit context; associationId is required when object is a HashMap, and any
     * other input returns jsonObject with only the caller's entries.
     */
    @Override
    public Object favouriteBeneficiary(Map<String, String> envConstants,
            Object object, JSONObject jsonObject) {
        logParam(envConstants, object, jsonObject);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            JSONObject requestObject =
                    new JSONObject(map.get("request"));
            if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
                jsonObject.put(USER_DATA, map.get(USER_DATA));
                jsonObject.put(RUN_DATA, map.get(RUN_DATA));
            }
            String associationId = map.get(ASSOCIATION_ID).toString();
            String apiEndPoint =
                    DefaultResourceProvider.BENEFICIARY_FAVOURITE_API
                            + associationId + "/favourite";
            jsonObject.put("jsonPayLoad", requestObject.toString());
            jsonObject.put(API_END_POINTS, apiEndPoint);
            jsonObject.put(SET_SSO, true);
            jsonObject.put("auditIdentifier", map.get(ASSOCIATION_ID));
            jsonObject.put("auditContext", requestObject.toString());
            jsonObject.put(HTTP_METHOD, HttpMethod.PUT);
            setHeadersData(jsonObject);
        }
        return jsonObject;
    }

    /**
     * Builds a GET on the beneficiary list filtered by favourite=true; the descriptor is filled
     * only when object is a HashMap, so other inputs come back unchanged.
     */
    @Override
    public Object favouriteBeneficiaryCount(Map<String, String> envConstants,
            Object object, JSONObject jsonObject) {
        logParam(envConstants, object, jsonObject);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
                jsonObject.put(USER_DATA, map.get(USER_DATA));
                jsonObject.put(RUN_DATA, map.get(RUN_DATA));
            }
            String apiEndPoint =
                    DefaultResourceProvider.BENEFICIARY_GET_ALL_FCM_API
                            + "?favourite=true";
            jsonObject.put(API_END_POINTS, apiEndPoint);
            jsonObject.put(HAS_QUERY_PARAM, true);
            jsonObject.put(SET_SSO, true);
            jsonObject.put(HTTP_METHOD, HttpMethod.GET);
            setHeadersData(jsonObject);
        }
        return jsonObject;
    }

    /**
     * Logs the arguments at info level; every public method except createPaymentBeneficiaries
     * calls it first.
     */
    private void logParam(Map<String, String> envConstants, Object object,
            JSONObject jsonObject) {
        LOG.info("envConstants: ", envConstants);
        LOG.info("object: ", object);
        LOG.info("jsonObject: ", jsonObject);
    }

    /**
     * Builds the GET for the bulk upload listing: status from filterParam, a from/to date window,
     * an optional encoded file name, then the sort clause. jsonObj must hold a GTPRunData under
     * runData.
     */
    @Override
    public Object getBeneficiaryBulkUploadListingScreen(
            Map<String, String> envConstants, Object object,
            JSONObject jsonObj) throws Exception {
        logParam(envConstants, object, jsonObj);

        // The default window spans FETCH_RECORD_DAYS days back from now, with both ends formatted
        // in GMT.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Instant before = Instant.now().minus(Duration.ofDays(DefaultResourceProvider.FETCH_RECORD_DAYS));
        Date dateBefore = Date.from(before);

        GTPRunData rdata =
                (GTPRunData) jsonObj.get(RUN_DATA);
        String endPoints =
                DefaultResourceProvider.GET_BENEFICIARY_BULK_API
                        + "?status=";
        if(jsonObj.has(FILTER_PARAM)) {
            endPoints = endPoints
                    + jsonObj.getString(FILTER_PARAM);
        }

        String fromDate = null;
        // initiationdate and initiationdate2 override the start and end separately, each parsed as
        // dd/MM/yyyy; an unparsable value throws ParseException out of this method.
        if (rdata.getParameters().getString(INITIATIONDATE) != null
                && !"".equals(rdata.getParameters().getString(INITIATIONDATE))) {
            fromDate = convertDateToFCMFormat(rdata.getParameters().getString(INITIATIONDATE));
        } else {
            fromDate = dateFormat.format(dateBefore);
        }

        String toDate = null;
        if (rdata.getParameters().getString(INITIATIONDATE2) != null
                && !"".equals(rdata.getParameters().getString(INITIATIONDATE2))) {
            toDate = convertDateToFCMFormat(rdata.getParameters().getString(INITIATIONDATE2));
        } else {
            toDate = dateFormat.format(new Date());
        }

        endPoints = endPoints + FROM_DATE + fromDate + TO_DATE + toDate;

        // The sort field is uploadDate or client@clientId when named in sortfield, otherwise
        // uploadDate; sortorder 1 gives +asc, any other value +desc, and no sortorder gives
        // uploadDate+desc. For example sortorder=0 with sortfield=client@clientId gives
        // &sort=client@clientId+desc.
        String sortingParam = UPLOAD_DATE;
        if (rdata.getParameters().containsKey(SORTORDER)) {

            if (UPLOAD_DATE.equals(rdata.getParameters().get(SORT_FIELD))) {
                sortingParam = UPLOAD_DATE;
            } else if (CLIENT_CLIENT_ID.equals(rdata.getParameters().get(SORT_FIELD))) {
                sortingParam = CLIENT_CLIENT_ID;
            }
            if ("1".equals(rdata.getParameters().get(SORTORDER))) {
                sortingParam = sortingParam + ASC;
            } else {
                sortingParam = sortingParam + DESC;
            }
        } else {
            sortingParam = UPLOAD_DATE + DESC;
        }
        // Here the file name precedes the sort clause; the order of query parameters does not
        // change their meaning.
        if (rdata.getParameters().getString(FILE_NAME) != null
                && !"".equals(rdata.getParameters().getString(FILE_NAME))) {
            endPoints = endPoints + FILE_NAME_URL + encodeQueryValue(rdata.getParameters().getString(FILE_NAME));
        }
        endPoints = endPoints + SORT_PARAM_KEY + sortingParam;
        jsonObj.put(API_END_POINTS, endPoints);
        jsonObj.put(SET_SSO, true);
        jsonObj.put(BULK_LISTING_SCREEN, true);
        jsonObj.put(IS_LIST_DEF, true);
        jsonObj.put(HTTP_METHOD, HttpMethod.GET);
        jsonObj.put(IS_FORK_JOIN, true);
        // LIST_SCREEN is payments for this screen, unlike the beneficiaries value set by
        // getAllTab.
        jsonObj.put(LIST_SCREEN, PAYMENTS);
        jsonObj.put(IS_LIST_DEF_CALL, true);
        setHeadersData(jsonObj);
        return jsonObj;
    }

    /**
     * Parses a dd/MM/yyyy string and renders midnight of that day in FCM_DATE_FORMAT, so
     * 05/03/yyyy becomes yyyy-03-05T00:00:00.000Z. Both formatters use the JVM default time zone,
     * and the Z is a quoted literal, so the output always ends in Z. Text that does not begin with
     * a date in that pattern throws ParseException, which reaches the calling builder.
     */
    private String convertDateToFCMFormat(String date) throws ParseException {
        Date formattedDate = new SimpleDateFormat(DD_MM_YYYY).parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(formattedDate);
        SimpleDateFormat sdf = new SimpleDateFormat(FCM_DATE_FORMAT);
        return sdf.format(calendar.getTime());
    }

    /**
     * Applies form URL encoding in UTF-8: spaces become '+', commas %2C, and non-ASCII characters
     * percent-escaped bytes. UTF-8 is supported on every Java platform, so the checked exception
     * is rethrown unchecked instead of being declared.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the GET for top beneficiaries: ?top=true, an optional topFetch from sortvalue
     * upper-cased with the English locale, an optional descending sort on sortColumn, then a
     * window of FCM_BENE_TOP_MAX_LIMIT days ending now in GMT. jsonObject must hold a GTPRunData
     * under runData.
     */
    @Override
    public Object getTopBeneficiary(Map<String, String> envConstants,
            Object object, JSONObject jsonObject) throws Exception {
        logParam(envConstants, object, jsonObject);

        GTPRunData rdata = (GTPRunData) jsonObject.get(RUN_DATA);
        String apiEndPoint = DefaultResourceProvider.TOP_BENEFICIARIES_ENDPOINT;
        apiEndPoint = apiEndPoint + TOP;
        if(rdata.getParameters().getString(SORT_VALUE) != null && !"".equals(rdata.getParameters().getString(SORT_VALUE))) {
            String topFetchValue = rdata.getParameters().getString(SORT_VALUE);
            apiEndPoint = apiEndPoint + TOP_FETCH + encodeQueryValue(topFetchValue.toUpperCase(Locale.ENGLISH));
        }
        if(rdata.getParameters().getString(SORT_COLUMN) != null && !"".equals(rdata.getParameters().getString(SORT_COLUMN))) {
            String sortColumn = rdata.getParameters().getString(SORT_COLUMN);
            // The non-empty check above keeps substring(0, 1) in range; sortColumn amount gives
            // &sort=Amount+desc, and only the column name is encoded, not the suffix.
            apiEndPoint = apiEndPoint + SORT_PARAM_KEY + encodeQueryValue(sortColumn.substring(0, 1).toUpperCase(Locale.ENGLISH) + sortColumn.substring(1)) + DESC;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The provider value is used as a count of days.
        Instant before = Instant.now().minus(Duration.ofDays(DefaultResourceProvider.FCM_BENE_TOP_MAX_LIMIT));
        Date dateBefore = Date.from(before);
        String topFetchEndDate = dateFormat.format(new Date());
        String topFetchStartDate = dateFormat.format(dateBefore);
        apiEndPoint = apiEndPoint + TOPFETCH_START_DATE + topFetchStartDate+ TOPFETCH_END_DATE+ topFetchEndDate;
        jsonObject.put(API_END_POINTS, apiEndPoint);
        jsonObject.put(IS_LIST_DEF_CALL, true);
        jsonObject.put(HAS_QUERY_PARAM, true);
        jsonObject.put(SET_SSO, true);
        jsonObject.put(IS_FORK_JOIN, true);
        jsonObject.put(HTTP_METHOD, HttpMethod.GET);
        jsonObject.put(RESPONSE_ARRAY, BENEFICIARIES);
        jsonObject.put(LIST_SCREEN, TOP_BENEFICIARIES);
        setHeadersData(jsonObject);
        return jsonObject;
    }

    /**
     * Builds a GET of the beneficiary list filtered by one encoded beneficiaryId; String.valueOf
     * turns a missing id into the text null. Nothing but logging happens unless object is a
     * HashMap.
     */
    @Override
    public Object getBeneDetailsByBeneId(Map<String, String> envConstants,
            Object object, JSONObject jsonObject) {
        logParam(envConstants, object, jsonObject);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
                jsonObject.put(USER_DATA, map.get(USER_DATA));
                jsonObject.put(RUN_DATA, map.get(RUN_DATA));
            }
            String apiEndPoint = DefaultResourceProvider.BENEFICIARY_GET_ALL_FCM_API+ "?beneficiaryId=" + encodeQueryValue(String.valueOf(map.get("beneficiaryId")));
            jsonObject.put(API_END_POINTS, apiEndPoint);
            jsonObject.put(HAS_QUERY_PARAM, true);
            jsonObject.put(SET_SSO, true);
            jsonObject.put(HTTP_METHOD, HttpMethod.GET);
            setHeadersData(jsonObject);
        }
        return jsonObject;
    }

    /**
     * Uses the same status prefix and sort rules as getAllTab, but against the widget API and
     * without status, date or file-name filters from run data. jsonObject must hold a GTPRunData
     * under runData.
     */
    @Override
    public JSONObject getBeneApproveRejectWidget(Map<String, String> envConstants, Object object,
            JSONObject jsonObject) throws Exception {
        logParam(envConstants, object, jsonObject);
        String endPoints =
                DefaultResourceProvider.BENEFICIARY_WIDGET_FCM_API
                        + BENEFICIARY_STATUS;
        if(jsonObject.has(FILTER_PARAM)) {
            endPoints = endPoints
                    + jsonObject.getString(FILTER_PARAM);
        }
        String sortingParam = INITIATION_DATE;
        GTPRunData rdata =
                (GTPRunData) jsonObject.get(RUN_DATA);
        if (rdata.getParameters().containsKey(SORTORDER)) {

            if (BANK_ACCOUNT_INITIATION_DATE
                    .equals(rdata.getParameters().get(SORT_FIELD))) {
                sortingParam = INITIATION_DATE;
            } else if (BENEFICIARY_ID
                    .equals(rdata.getParameters().get(SORT_FIELD))) {
                sortingParam = BENEFICIARY_ID2;
            }
            if ("1".equals(rdata.getParameters().get(SORTORDER))) {
                sortingParam = sortingParam + ASC;
            } else {
                sortingParam = sortingParam + DESC;
            }
        } else {
            sortingParam = INITIATION_DATE + DESC;
        }
        endPoints = endPoints + SORT_PARAM_KEY + sortingParam;
        jsonObject.put(API_END_POINTS, endPoints);
        jsonObject.put(IS_LIST_DEF_CALL, true);
        jsonObject.put(HAS_QUERY_PARAM, true);
        jsonObject.put(SET_SSO, true);
        jsonObject.put(IS_FORK_JOIN, true);
        jsonObject.put(HTTP_METHOD, HttpMethod.GET);
        if (jsonObject.has("type")) {
            jsonObject.put("type", jsonObject.get("type"));
        }
        jsonObject.put("beneApproveRejectWidget", true);
        setHeadersData(jsonObject);
        return jsonObject;
    }

    /**
     * Builds the widget query for one beneficiary's accounts: encoded beneficiaryId, the fixed
     * status list and newest-first sort, giving
     * ...?beneficiaryId=X&beneficiaryStatus=NEW,MODIFIED,SUBMITTED,MODIFIED-SUBMITTED&sort=InitiationDate+desc.
     */
    @Override
    public Object getBeneAccountDetailsByBeneId(Map<String, String> envConstants, Object object,
            JSONObject jsonObject) {
        logParam(envConstants, object, jsonObject);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
                jsonObject.put(USER_DATA, map.get(USER_DATA));
                jsonObject.put(RUN_DATA, map.get(RUN_DATA));
            }
            String apiEndPoint = DefaultResourceProvider.BENEFICIARY_WIDGET_FCM_API
                    + "?beneficiaryId=" + encodeQueryValue(String.valueOf(map.get("beneficiaryId")));
            apiEndPoint =
                    apiEndPoint + "&beneficiaryStatus=" + BENE_WIDGET_ACCOUNT_STATUS;
            apiEndPoint = apiEndPoint + SORT_PARAM_KEY + INITIATION_DATE + DESC;
            jsonObject.put(API_END_POINTS, apiEndPoint);
            jsonObject.put(HAS_QUERY_PARAM, true);
            jsonObject.put(SET_SSO, true);
            jsonObject.put(HTTP_METHOD, HttpMethod.GET);
            setHeadersData(jsonObject);
        }
        return jsonObject;
    }
    
    /**
     * Same shape as approveBeneficiary but POSTs to the associationId's /alert path and sets no
     * widget or responseArray entries; associationId is required when object is a HashMap.
     */
    @Override
    public Object sendFCMBeneReminder(Map<String, String> envConstants,
            Object object, JSONObject jsonObject) {
        logParam(envConstants, object, jsonObject);
        if (object instanceof java.util.HashMap) {
            @SuppressWarnings({"rawtypes"})
            Map map = (java.util.HashMap) object;
            JSONObject requestObject =
                    new JSONObject(map.get("request"));
            if (map.get(USER_DATA) != null && map.get(RUN_DATA) != null) {
                jsonObject.put(USER_DATA, map.get(USER_DATA));
                jsonObject.put(RUN_DATA, map.get(RUN_DATA));
            }
            String associationId = map.get(ASSOCIATION_ID).toString();
            jsonObject.put("auditIdentifier", associationId);
            String apiEndPoint =
                    DefaultResourceProvider.BENEFICIARY_APPROVE_API
                            + associationId + "/alert";
            jsonObject.put("jsonPayLoad", requestObject.toString());
            jsonObject.put("auditContext", requestObject.toString());
            jsonObject.put(API_END_POINTS, apiEndPoint);
            jsonObject.put(SET_SSO, true);
            jsonObject.put(HTTP_METHOD, HttpMethod.POST);
            setHeadersData(jsonObject);
        }
        return jsonObject;
    }

}
