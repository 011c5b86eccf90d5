/*
 * Handles an open API account statement request for the logged-in user. It first checks that the
 * requested account belongs to the user, and that the entity belongs to the user when the user has
 * entities. Unless typeOfRequest is "Y", it then looks for an earlier request with the same dates,
 * account, format, company and user, and returns its file details if one is found. Otherwise it
 * builds a secure-email transaction XML, places it in the run data and invokes the screen's
 * portlet method reflectively. Finally it reads the stored transaction back by the ids left in the
 * run data parameters.
 */
package com.peltedex.openapi.api.account;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.internal.api.genericproduct.details.GenericProductDetailsService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletControl;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletControlFactory;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.api.registrymarkup.Parameter;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountStatementsServiceImpl implements AccountStatementsService {
    private static final String TNX_RECORD_END_TAG = "</{0}_tnx_record>";
    private static final String TNX_RECORD_START_TAG = "<{0}_tnx_record>";
    private static final String CLASSNAME = "className";
    private static final String TRANSACTION_DATA = "transactiondata";
    /**
     * Only rows with upload status 0, 1 or 2 count as a match. The dates must be in DD-MM-YYYY
     * form for TO_DATE, and rows come newest reference id first.
     */
    private static final String SE_DETAILS_LIST_QUERY = "SELECT gpst.statement_file_name, gpst.attachment_id, gpst.file_upload_status  from GTP_PRODUCT_SE_TNX gpst " +
            "WHERE gpst.STATEMENT_START_DATE = TO_DATE(?, 'DD-MM-YYYY') AND gpst.STATEMENT_END_DATE = TO_DATE(?, 'DD-MM-YYYY') " +
            "AND gpst.ACCOUNT_NUMBER = ? AND gpst.FILE_UPLOAD_STATUS IN ('0','1','2') AND gpst.DOCUMENT_TYPE = ? " +
            "AND gpst.COMPANY_ID = ? AND gpst.INP_USER_ID = ? " +
            " ORDER BY gpst.REF_ID desc";
    private static final String STATEMENT_START_DATE = "statement_start_date";
    private static final String STATEMENT_END_DATE = "statement_end_date";

    /**
     * Reads back the stored transaction after the portlet call to build the response body.
     */
    @Autowired
    GenericProductDetailsService genericProductDetailsService;

    /**
     * Returns the details of the newly submitted transaction. When a matching request already
     * exists, it instead returns a small object holding the ASTMT-ERROR01 key and that request's
     * file name, attachment id and upload status. A missing typeOfRequest makes JSONObject.get
     * throw JSONException.
     */
    @Override
    public JSONObject generateAccountStatement(JSONObject requestPayload, GTPRunData data)
            throws TurbineSecurityException, GTPException, PortletException, JsonProcessingException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchAlgorithmException, JSONException, InterfaceException {
        String[] existingStatement = null;
        boolean accountExists = false;
        boolean entityExists = false;
        String accountCurrency = null;
        final GTPUser user = (GTPUser)data.getUser();
        final UserAccountSet userAccounts = user.getAccounts();
        // A missing or empty accountNumber leaves accountExists false, so the request is rejected
        // below. The first account with an equal number supplies the currency used for the entity
        // lookup.
        if (requestPayload.has("accountNumber") && StringUtils.isNotEmpty(requestPayload.get("accountNumber").toString())) {
            Iterator iterator = userAccounts.getAccounts().values().iterator();
            while (iterator.hasNext()) {
                final Account account = (Account)iterator.next();
                if (requestPayload.get("accountNumber").toString().equals(account.getAccount_no().toString())) {
                    accountExists = true;
                    accountCurrency = account.getCur_code().toString();
                    break;
                }
            }
        }
        if (!accountExists) {
            throw new GTPException(null, "User does not have the access over Account Number");
        }

        final boolean hasEntity = user.hasEntities();

        // Entities are checked only for users that have them. Such a user must send a non-empty
        // entity that is linked to this account and currency, or the request is rejected just
        // after.
        if (hasEntity && requestPayload.has("entity") && StringUtils.isNotEmpty(requestPayload.get("entity").toString())) {
            List<String> linkedEntities = Utils.getEntitiesLinkedToAccount(user, requestPayload.get("accountNumber").toString(), accountCurrency);
            for(String entity: linkedEntities){
                if(requestPayload.get("entity").toString().equals(entity)) {
                    entityExists = true;
                    break;
                }
            }
        }

        // Users without entities pass, whatever entity the payload carries.
        if (!entityExists && hasEntity) {
            throw new GTPException(null, "User does not have the access over the Entity");
        }

        // typeOfRequest "Y" skips the duplicate lookup, so existingStatement stays null and a new
        // request is always created.
        if (!requestPayload.get("typeOfRequest").equals("Y")) {
            existingStatement = checkSimilarRecord(requestPayload, data);
        }

        if(existingStatement == null) {
            JSONObject transactionObj = new JSONObject();
            // Also writes referenceid and tnxid into the run data parameters, which the retrieval
            // below relies on, and fills transactionObj in place.
            String transactionXml = createSETransactionXml(requestPayload, data, transactionObj);
            data.getParameters().add(TRANSACTION_DATA, transactionXml);
            final Map<String, String> screenDescriptorMap = getPortletMethodAndName(data);
            // The transaction is read back only after this reflective call returns.
            callPortlet(screenDescriptorMap, data);

            data.getParameters().add("productcode", "SE");
            JSONObject detailsApiResponse = null;
            TransactionProductFile tnxFile = ProductFactory.newTransactionProductFile("SE");
            // Loads the SE transaction using the reference and transaction ids that were written
            // into the parameters while building the XML.
            tnxFile.retrieveFileFromTnx(data.getParameters().get("referenceid"), data.getParameters().get("tnxid"));
            detailsApiResponse = genericProductDetailsService.getEventDetailsForSubmitTransaction(tnxFile, data);
            MessageResponseForRestAPI messageResponse = new MessageResponseForRestAPI();
            // Fills messageResponse from the run data; its fields are then copied onto the details
            // response.
            OpenAPIUtil.commonMessageResponseForRestApi(data, messageResponse);
            setMessageResponseToResponse(messageResponse, detailsApiResponse);
            return detailsApiResponse;
        } else {
            // Nothing is submitted on this path. The array holds the query's columns in order:
            // file name, attachment id, upload status.
            String similarRecordMessage = "ASTMT-ERROR01";
            JSONObject response =  new JSONObject();
            response.put("similarRecordMessage", similarRecordMessage);
            response.put("statement_file_name", existingStatement[0]);
            response.put("statement_attachment_id", existingStatement[1]);
            response.put("statement_upload_status", existingStatement[2]);
            return response;
        }
    }

    /**
     * Returns the file name, attachment id and upload status of the newest matching row, or null
     * when no row matches. Any failure, including a ClassCastException from a non-string payload
     * value, is wrapped in a GTPException. The connection, statement and result set are closed in
     * every case.
     */
    private static String[] checkSimilarRecord(JSONObject requestPayload, GTPRunData data) throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = PoolBrokerService.getConnection();
            StringBuilder query = new StringBuilder();
            query.append(SE_DETAILS_LIST_QUERY);
            pstmt = con.prepareStatement(query.toString());
            // Bind order follows the placeholders: start date, end date, account, document type
            // (taken from modeOfDownload), company id and user id.
            pstmt.setString(1, (String)requestPayload.get(STATEMENT_START_DATE));
            pstmt.setString(2, (String)requestPayload.get(STATEMENT_END_DATE));
            pstmt.setString(3, (String)requestPayload.get("accountNumber"));
            pstmt.setString(4, (String)requestPayload.get("modeOfDownload"));
            pstmt.setString(5, String.valueOf(data.getGtpUser().getCompanyId()));
            pstmt.setString(6, String.valueOf(data.getGtpUser().getId()));
            rs = pstmt.executeQuery();
            // Only the first row is read, which the ORDER BY makes the one with the highest
            // REF_ID.
            if (rs.next()) {
                return new String[] {rs.getString(1), rs.getString(2), rs.getString(3)};
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new GTPException(null, "Error retriving data from Secure Email Table", e);
        } finally {
            Utils.closeResources(con, pstmt, rs);
        }
    }

    // Invokes the screen's portlet method reflectively, after applying the registry init parameters
    private static void callPortlet(Map<String, String> screenDescriptorMap, RunData data) throws NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException {
        final Class<?>[] argumentsClasses = { RunData.class };
        // The same class name both creates the portlet and keys the registry entry. That entry's
        // parameters are copied into the portlet config before the method is called.
        final PortletControl thePortletControl = PortletControlFactory.getInstance(PortletFactory.getPortlet(screenDescriptorMap.get("className"), data));
        Entry regEntry = PortletRegistry.getInstance().getEntry(screenDescriptorMap.get("className"));
        Dictionary<String, String> initParams = getParameters(regEntry);
        Enumeration<String> iter = initParams.keys();
        while(iter.hasMoreElements()) {
            String key = iter.nextElement();
            String value = initParams.get(key);
            thePortletControl.getPortletConfig().setInitParameter(key, value);
        }
        // getMethod finds only public methods taking exactly one RunData argument; otherwise it
        // throws NoSuchMethodException.
        final Method portletMethod = thePortletControl.getPortlet().getClass().getMethod(screenDescriptorMap.get("methodName"), argumentsClasses);
        final Object[] arguments = { data };
        // Set just before invoking, so it is present during the portlet call. Exceptions thrown
        // inside the portlet arrive wrapped in InvocationTargetException.
        data.getParameters().add("channel", "openAPI");
        portletMethod.invoke(thePortletControl.getPortlet(), arguments);
    }

    /**
     * Resolves SecureEmailScreen to the class and method of its second action, stored under the
     * className and methodName keys that callPortlet reads.
     */
    private static Map<String, String> getPortletMethodAndName(GTPRunData data) {
        ParameterParser parameters = data.getParameters();
        GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor("SecureEmailScreen", parameters);
        Map<String, String> screenDescriptorMap = new HashMap();
        String className = screenDescriptor.getSecondClassName();
        String methodName = screenDescriptor.getSecondMethodName();
        screenDescriptorMap.put(CLASSNAME, className);
        screenDescriptorMap.put("methodName", methodName);
        return screenDescriptorMap;
    }

    /**
     * Generates fresh reference and transaction ids, records them and the screen values in the run
     * data parameters, and returns the request as XML inside an se_tnx_record element. For
     * example, reference R, dates a/b/c and d/e/f and format EXCEL give the file name
     * R_a_b_c_d_e_f.xlsx; dashed dates contain no slash and stay as they are.
     */
    private static String createSETransactionXml(JSONObject requestPayload, GTPRunData data, JSONObject transaction) throws GTPException {
        String referenceId = ReferenceIdGenerator.generate("SE");
        String transactionId = TransactionIdGenerator.generate();
        String statementFileName = referenceId + "_"
                + requestPayload.getString(STATEMENT_START_DATE).replace('/', '_') + "_"
                + requestPayload.getString(STATEMENT_END_DATE).replace('/', '_');
        String format = requestPayload.get("modeOfDownload").toString();
        // MT940 and EXCEL map to fixed extensions. Any other format becomes its lower-cased name,
        // so PDF gives .pdf.
        if("MT940".equals(format)) {
            statementFileName = statementFileName.concat(".txt");
        } else if("EXCEL".equals(format)) {
            statementFileName = statementFileName.concat(".xlsx");
        } else{
            statementFileName = statementFileName.concat(".").concat(format.toLowerCase());
        }

        // These values remain in the run data for the portlet call that follows, and referenceid
        // and tnxid are read back by the caller afterwards.
        data.getParameters().add("referenceid", referenceId);
        data.getParameters().add("tnxid", transactionId);
        data.getParameters().add("screen", "SecureEmailScreen");
        data.getParameters().add("operation", "SUBMIT");
        data.getParameters().add("tnxtype", "01");
        data.getParameters().add("option", "ASTMT");
        data.getParameters().add("mode", "DRAFT");
        data.getParameters().add("pagetype", "FORM");
        transaction.put("ref_id", referenceId);
        transaction.put("tnx_id", transactionId);
        transaction.put("brch_code", "00001");
        transaction.put("company_id", String.valueOf(data.getGtpUser().getCompanyId()));
        transaction.put("company_name", data.getGtpUser().getCompany_abbv_name());
        // JSONObject.get throws JSONException when a key is absent, so appl_date and entity must
        // be present even for users without entities.
        transaction.put("appl_date", requestPayload.get("appl_date"));
        transaction.put(STATEMENT_START_DATE, requestPayload.get(STATEMENT_START_DATE));
        transaction.put(STATEMENT_END_DATE, requestPayload.get(STATEMENT_END_DATE));
        transaction.put("account_number", requestPayload.get("accountNumber"));
        transaction.put("document_type", requestPayload.get("modeOfDownload"));
        transaction.put("entity", requestPayload.get("entity"));
        transaction.put("se_type", "11");
        transaction.put("file_upload_status", "0");
        transaction.put("statement_file_name", statementFileName);
        transaction.put("sub_product_code", "ASTMT");
        // String values are HTML-decoded into a copy; other values pass through unchanged.
        JSONObject decodedTransaction = new JSONObject();
        Iterator<?> transactionKeys = transaction.keys();
        while (transactionKeys.hasNext()) {
            String key = (String) transactionKeys.next();
            Object value = transaction.get(key);
            decodedTransaction.put(key, value instanceof String ? SecurityUtils.decodeHTML((String) value) : value);
        }
        StringBuilder xmlData = new StringBuilder();
        // XML.toString with no tag name emits one element per key and no root, so the se record
        // tags are added around it here.
        xmlData.append(XML.toString(decodedTransaction));
        StringBuilder productXml = new StringBuilder();
        productXml.append(MessageFormat.format("<{0}_tnx_record>", "se"));
        productXml.append(xmlData);
        productXml.append(MessageFormat.format("</{0}_tnx_record>", "se"));
        return productXml.toString();
    }

    /**
     * Returns the entry's name/value pairs, or an empty table when there is no entry, in which
     * case callPortlet's loop does nothing. Hashtable rejects a null name or value with a
     * NullPointerException.
     */
    private static Dictionary getParameters(Entry entry) {
        Hashtable hash = new Hashtable();
        if (entry != null) {
            Parameter[] param = entry.getParameter();
            for (int i = 0; i < param.length; ++i) {
                hash.put(param[i].getName(), param[i].getValue());
            }
            return hash;
        } else {
            return hash;
        }
    }

    /**
     * The sub-status, product status and sub-type are added only when not blank. In org.json,
     * putting a null value removes the key, so null values of the other fields are left out as
     * well.
     */
    private static void setMessageResponseToResponse(MessageResponseForRestAPI messageResponse, JSONObject detailsApiResponse) {
        detailsApiResponse.put("messageKey", messageResponse.getMessageKey());
        detailsApiResponse.put("message", messageResponse.getMessage());
        detailsApiResponse.put("userLangaugeMessage", messageResponse.getUserLangaugeMessage());
        detailsApiResponse.put("userLanguage", messageResponse.getUserLanguage());
        detailsApiResponse.put("creationDate", messageResponse.getCreationDate());
        detailsApiResponse.put("transactionStatus", messageResponse.getTransactionStatus());
        if (StringUtils.isNotBlank(messageResponse.getTransactionSubStatus())) {
            detailsApiResponse.put("transactionSubStatus", messageResponse.getTransactionSubStatus());
        }
        if (StringUtils.isNotBlank(messageResponse.getProductStatus())) {
            detailsApiResponse.put("productStatus", messageResponse.getProductStatus());
        }
        detailsApiResponse.put("transactionType", messageResponse.getTransactionType());
        if (StringUtils.isNotBlank(messageResponse.getTransactionSubType())) {
            detailsApiResponse.put("transactionSubType", messageResponse.getTransactionSubType());
        }
        detailsApiResponse.put("id",  messageResponse.getId());
        detailsApiResponse.put("eventId", messageResponse.getEventId());
    }
}
