/*
 * Updates a transaction's customer reference by running the portal's portlet flow with a generated
 * transaction record. updateCustomerReference takes the product code from the reference and can
 * run validate. When the session marks the reference for OTP, it also checks an OTP
 * re-authentication key. It then builds a product-specific XML record with getTransaction, adds it
 * to the run-data parameters and calls the portlet resolved from the run data. The outcome is read
 * back from template temporaries, and setMessageResponse builds the localized confirmation. The
 * GTPRunData from OpenApiRunData is shared and changed along the way.
 */
package com.peltedex.internal.api.genericproduct.updatereference;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.internal.api.genericproduct.updatereference.model.UpdateCustomerReference;
import com.peltedex.openapi.api.validation.common.reauth.ReauthHashKeyGenAndValidatorService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriUtils;

@Service("updateReferenceApiServiceImpl")
public class UpdateReferenceApiServiceImpl implements UpdateReferenceApiService {

    private static final String TRANSACTION_DATA = "transactiondata";
    /**
     * Both patterns take the lowercased product code; for example, "lc" gives "<lc_tnx_record>"
     * and "</lc_tnx_record>".
     */
    private static final String TNX_RECORD_END_TAG = "</{0}_tnx_record>";
    private static final String TNX_RECORD_START_TAG = "<{0}_tnx_record>";
    public static final String INTERFACE_DATA_SOURCE = "__interface_data_source";
    private static final String UPDATE_MESSAGE_KEY = "UPDATE_MESSAGE_KEY";
    private static final String UNAUTHORIZED = "UNAUTHORIZED";
    /**
     * Read once, when the class loads. When false, validate is skipped and the request goes to the
     * portlet without these checks.
     */
    private static final boolean ENABLE_VALIDATIONS = JetspeedResources.getBoolean("genericapi.validations.enable", false);
    
    
    @Autowired
    OpenApiRunData openApiRunData;

    @Autowired
    ReauthHashKeyGenAndValidatorService reauthHashKeyGenAndValidatorService;

    @Override
    public MessageResponseForRestAPI updateCustomerReference(@Size(max = 20) String referenceId,
            @Valid UpdateCustomerReference updateCustomerReferenceRequest) throws GTPException, JsonProcessingException,
            NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException {
        MessageResponseForRestAPI messageResponse = new MessageResponseForRestAPI();

        GTPRunData data = openApiRunData.getGtpRundata();
        // The product code is the first two characters of the reference; for example, "LC2301"
        // gives "LC".
        String productCode = StringUtils.left(referenceId, 2);
        String custRef = updateCustomerReferenceRequest.getCustomerReference();
        // The reference is URL-encoded with the platform default charset; for example, "A B"
        // becomes "A%20B". This encoded form is what validate length-checks and what goes into the
        // XML, and setMessageResponse decodes it back.
        custRef = StringUtils.isNotBlank(custRef) ? UriUtils.encode(custRef, Charset.defaultCharset()) : "";
        String reAuthPwd = updateCustomerReferenceRequest.getReauthPassword();
        String reauthHashKey =  updateCustomerReferenceRequest.getReferenceKey();

        if(ENABLE_VALIDATIONS) {
            validate(referenceId, data, productCode, custRef);
        }

        //Reauthentication mode of the user and the reauth type kept in the session for this reference
        String reauthenticationType = OpenAPIUtil.getReAuthMode(data.getGtpUser());

        // The session attribute named by the reference holds the re-auth type recorded for it.
        // When it is absent the value is empty, which never equals OTP.
        String reauthType = data.getSession().getAttribute(referenceId) != null ? (String) data.getSession().getAttribute(referenceId) : "";

        // The OTP check needs all three: re-auth enabled, the user's mode set to OTP, and OTP
        // recorded for this reference. The OTP response and key are added to the parameters before
        // the hash key is checked against the request converted to JSON.
        if (DefaultResourceProvider.IS_REAUTH_ENABLED && "OTP".equals(reauthenticationType) && reauthType.equals("OTP")) {
            data.getParameters().add("reauth_otp_response",reAuthPwd);
            data.getParameters().add("reauth_otp_referenceKey",reauthHashKey);
            JSONObject updateRequestPayload = new JSONObject(updateCustomerReferenceRequest);
            reauthHashKeyGenAndValidatorService.validateReauthHashkey(updateRequestPayload,reauthHashKey, data);
        }

        // The XML is added to the parameters under "transactiondata" before callPortlet is invoked
        // with the same run data.
        String transactionXml = getTransaction(referenceId,productCode,custRef,reAuthPwd);
        Map<String, String> screenDescriptorMap = OpenAPIUtil.getPortletAndMethodName(data);
        data.getParameters().add(TRANSACTION_DATA, transactionXml);
        OpenAPIUtil.callPortlet(screenDescriptorMap, data);
        // After the portlet runs, REST_API_MESSAGE holds a message code and the interface data
        // source holds the transaction file, both as template temporaries.
        String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
        TransactionProductFile tnxFile = (TransactionProductFile) data.getTemplateInfo().getTemp(INTERFACE_DATA_SOURCE);//NOSONAR
        if ("PASSWORD".equals(OpenAPIUtil.getReAuthMode(data.getGtpUser()))
                        && tnxFile == null
                        && "G".equals(messageCode)) {
                throw new ReauthAPIException("REAUTHENTICATION_FAILED_PASSWORD");
        }

        // With no transaction file, code "G" raises REAUTHENTICATION_FAILED_PASSWORD in any
        // re-auth mode, because the check above throws the same exception, and "N" raises
        // ERR_UNAUTHORIZED_U03. Any other outcome falls through to the success message.
        if (tnxFile == null && "G".equals(messageCode)) {
            throw new ReauthAPIException("REAUTHENTICATION_FAILED_PASSWORD");
        } else if (tnxFile == null && "N".equals(messageCode)) {
            throw new ReauthAPIException("ERR_UNAUTHORIZED_U03");
        }


        setMessageResponse(data, messageResponse, referenceId, custRef);
        return messageResponse;
    }

    /**
     * Each call builds one record from the current user's company and the given fields.
     * reauth_password is added only when a password was supplied.
     */
    public String getTransaction(String referenceId, String productCode, String custRef, String reAuthPwd) {
        JSONObject transactionObj = new JSONObject();
        transactionObj.put("ref_id", referenceId);
        transactionObj.put("brch_code", "00001");
        transactionObj.put("company_id",
                String.valueOf(openApiRunData.getGtpRundata().getGtpUser().getCompanyId()));
        transactionObj.put("company_name", openApiRunData.getGtpRundata().getGtpUser().getCompany_abbv_name());
        transactionObj.put("cust_ref_id", custRef);

        if(reAuthPwd != null) {
            transactionObj.put("reauth_password", reAuthPwd);
        }

        //Build the XML from the transaction fields, with field values escaped
        StringBuilder xmlData = new StringBuilder();
        // XML.toString escapes the values and writes one element per key with no wrapper, such as
        // "<ref_id>LC2301</ref_id>". Element order follows the JSONObject's key order, which is
        // not guaranteed.
        xmlData.append(XML.toString(transactionObj));

        //Combine xml data along with start and end tag
        StringBuilder productXml = new StringBuilder();
        productXml.append(MessageFormat.format(TNX_RECORD_START_TAG, productCode.toLowerCase()));
        productXml.append(xmlData);
        productXml.append(MessageFormat.format(TNX_RECORD_END_TAG, productCode.toLowerCase()));
        return productXml.toString();
    }


    public void setMessageResponse(GTPRunData rundata, MessageResponseForRestAPI messageResponse, String referenceId, String custRef) {
        // Decodes the encoded reference so the message shows the original value. referenceId and
        // that value fill UPDATE_MESSAGE_KEY in that order.
        String custRefVal = StringUtils.isNotBlank(custRef) ? UriUtils.decode(custRef, Charset.defaultCharset()) : "";
        Object[] args = new Object[] { referenceId, custRefVal };
        messageResponse.setMessageKey(UPDATE_MESSAGE_KEY);
        // The message is formatted twice, once in English and once in the user's language, and
        // that language is returned as well.
        messageResponse.setMessage(Localization.getFormattedString("en", UPDATE_MESSAGE_KEY, args));
        messageResponse.setUserLangaugeMessage(Localization
                .getFormattedString(((GTPUser) rundata.getUser()).getLanguage(), UPDATE_MESSAGE_KEY, args));
        messageResponse.setUserLanguage(((GTPUser) rundata.getUser()).getLanguage());
    }

    @Override
    public void validate(@Size(max = 20) String referenceId, GTPRunData data, String productCode, String custRef) throws GTPException {
        List<ValidationFailureForRestAPI> vf = null;
        // The master file is loaded for the reference before any check runs, and its entity is
        // used by the permission check at the end.
        MasterProductFile masterFile = ProductFactory.newMasterProductFile(productCode);
        masterFile.retrieveFileFromExisting(referenceId);
        String entity = masterFile.getEntity().getValue();
        // Checks run in order, and the first failure throws. They reject, in turn: an existing
        // customer reference, a blank reference, an encoded reference longer than 16 characters, a
        // reference rejected by isValidRefId or not found in master, a reference rejected by
        // validateRefId for the user's company, and a missing "<product>_access" permission for
        // the entity, such as "lc_access".
        if (masterFile.getProduct().getCust_ref_id().getValue() != null){
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                    "CUSTOMER_REFERENCE_EXIST", "id", referenceId, vf, null));
        } else if (StringUtils.isBlank(referenceId)){
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                    "REFID_REQUIRED", null, null, vf, null));
        } else if (custRef.length() > 16) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                    "INVALID_LENGTH_CUSTOMER_REFERENCE", null, null, vf, null));
        } else if(!OpenAPIUtil.isValidRefId(referenceId)) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                    "INVALID_LENGTH_ID_EVENTID", "INVALID_LENGTH_ID_EVENTID", null, null, null));
        } else if (StringUtils.isNotBlank(referenceId) && !(Utils.checkReferenceIdExists(referenceId, "master"))) {
            throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
                    "INVALID_REFID", "id", referenceId, vf, null));
        } else if (!Utils.validateRefId(String.valueOf(data.getGtpUser().getCompanyId()), productCode, referenceId,null)) {
            throw new UnauthorizedException(UNAUTHORIZED);
        } else if (!GTPSecurityCheck.hasPermission(data,productCode.toLowerCase()+"_access",entity, String.valueOf(data.getGtpUser().getCompanyId()))) {
            throw new UnauthorizedException(UNAUTHORIZED);
        }

    }
}
