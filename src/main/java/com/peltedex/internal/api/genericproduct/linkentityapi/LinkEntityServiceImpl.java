/*
 * Validates a requested entity and submits the link-entity change through the portal's portlet
 * mechanism. validateEntity rejects a blank, overlong, unknown or unpermitted entity by throwing.
 * submitLinkEntity builds a product-specific transaction XML and, when OTP re-authentication
 * applies, checks the supplied hash key. It puts the XML into the run data, calls the resolved
 * portlet, and reads the outcome back from template temporaries. That outcome is either turned
 * into a re-auth or authorization exception or into a localized success message. All state passes
 * through GTPRunData, including the "productcode" parameter that the controller sets before
 * calling in.
 */
package com.peltedex.internal.api.genericproduct.linkentityapi;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.validation.common.reauth.ReauthHashKeyGenAndValidatorService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.ReauthAPIException;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The type Link entity service.
 */
@Service("LinkEntityServiceImpl")
public class LinkEntityServiceImpl implements LinkEntityService {
    /**
     * The Entity validation utils.
     */
    @Autowired
    EntityValidationUtils entityValidationUtils;
    /**
     * Checks the OTP re-authentication hash key against the request payload.
     */
    @Autowired
    ReauthHashKeyGenAndValidatorService reauthHashKeyGenAndValidatorService;
    private static final String TRANSACTION_DATA = "transactiondata";
    private static final String REF_ID = "ref_id";
    private static final String ENTITY = "entity";
    /**
     * MessageFormat patterns; {0} is replaced by the lower-cased product code, so "AB" yields
     * "<ab_tnx_record>" and "</ab_tnx_record>".
     */
    private static final String TNX_RECORD_END_TAG = "</{0}_tnx_record>";
    private static final String TNX_RECORD_START_TAG = "<{0}_tnx_record>";
    private static final String UNAUTHORIZED = "unauthorized";
    private static final String UPDATE_ENTITY_OK_MESSAGE = "UPDATE_ENTITY_OK_MESSAGE";


    /**
     * This method makes interface call if validation and business checks pass in updating entity of the corporate.
     *
     * @param data          the data
     * @param referenceId   the reference id
     * @param entity        the entity
     * @param reAuthPwd     the re-auth password
     * @param reAuthHashKey the reauth hashkey
     * @return the message response for rest api
     * @throws TurbineSecurityException  the turbine security exception
     * @throws GTPException              the gtp exception
     * @throws PortletException          the portlet exception
     * @throws NoSuchMethodException     the no such method exception
     * @throws IllegalAccessException    the illegal access exception
     * @throws InvocationTargetException the invocation target exception
     * @throws JsonProcessingException   the json processing exception
     * @throws NoSuchAlgorithmException  the no such algorithm exception
     */
    @Override
    public MessageResponseForRestAPI submitLinkEntity(GTPRunData data, String referenceId, String entity,
                                                      String reAuthPwd, String reAuthHashKey) throws TurbineSecurityException, GTPException, PortletException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, JsonProcessingException, NoSuchAlgorithmException {
        MessageResponseForRestAPI messageResponse = new MessageResponseForRestAPI();
        String productCode = data.getParameters().get("productcode");
        // The XML is built before the re-auth checks, but it is only added to the parameters after
        // them.
        final String transactionXml = this.getTransactionXml(data, referenceId, entity, productCode, reAuthPwd);
        final String reauthenticationType = OpenAPIUtil.getReAuthMode(data.getGtpUser());
        // The session stores a re-auth type under the reference id as key; when no attribute is
        // stored it falls back to "", which never equals "OTP".
        final String reauthType = data.getSession().getAttribute(referenceId) != null ? (String) data.getSession().getAttribute(referenceId) : "";
        // The hash key is checked only when re-auth is enabled globally, the user's mode is OTP,
        // and the session marked this reference for OTP; all three must hold.
        if (DefaultResourceProvider.IS_REAUTH_ENABLED && ("OTP").equals(reauthenticationType) && reauthType.equals("OTP")) {
            data.getParameters().add("reauth_otp_response", reAuthPwd);
            data.getParameters().add("reauth_otp_referenceKey", reAuthHashKey);
            // The hash is validated against a payload that holds only entityShortName, rebuilt
            // from the requested entity.
            JSONObject setEntityRequestPayload = new JSONObject("{\"entityShortName\":\"" + entity + "\"}");
            reauthHashKeyGenAndValidatorService.validateReauthHashkey(setEntityRequestPayload, reAuthHashKey, data);
        }
        // The portlet and method to invoke are resolved from the run data, then the transaction
        // XML is placed under "transactiondata" for that portlet to read.
        Map<String, String> screenDescriptorMap = OpenAPIUtil.getPortletAndMethodName(data);
        data.getParameters().add(TRANSACTION_DATA, transactionXml);
        OpenAPIUtil.callPortlet(screenDescriptorMap, data);
        // The portlet reports its outcome through template temporaries: a message code and the
        // transaction file it produced, if any.
        String messageCode = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
        TransactionProductFile tnxFile = (TransactionProductFile) data.getTemplateInfo().getTemp("__interface_data_source");
        // A missing transaction file with code "G" fails as REAUTHENTICATION_FAILED_PASSWORD
        // whatever the re-auth mode, and with "N" it fails as ERR_UNAUTHORIZED_U03. A present
        // file, or any other code such as a null file with "X", falls through to success.
        if ("PASSWORD".equals(OpenAPIUtil.getReAuthMode(data.getGtpUser())) && tnxFile == null && "G".equals(messageCode)) {
            throw new ReauthAPIException("REAUTHENTICATION_FAILED_PASSWORD");
        } else if (tnxFile == null && "G".equals(messageCode)) {
            throw new ReauthAPIException("REAUTHENTICATION_FAILED_PASSWORD");
        } else if (tnxFile == null && "N".equals(messageCode)) {
            throw new ReauthAPIException("ERR_UNAUTHORIZED_U03");
        } else {
            setMessageResponse(data, messageResponse, referenceId, entity);
            return messageResponse;
        }
    }


    /**
     * For refId "AB1", entity "E1" and product code "AB", this returns "<ab_tnx_record>" followed
     * by one element per key (ref_id, entity, brch_code, company_id, company_name) and
     * "</ab_tnx_record>". The elements appear in the JSONObject's iteration order.
     */
    private String getTransactionXml(GTPRunData data, String refId, String entity, String productCode, String reAuthPwd) {
        JSONObject transaction = new JSONObject();
        transaction.put(REF_ID, refId);
        transaction.put(ENTITY, entity);
        transaction.put("brch_code", "00001");
        transaction.put("company_id", String.valueOf(data.getGtpUser().getCompanyId()));
        transaction.put("company_name", data.getGtpUser().getCompany_abbv_name());
        // The reauth_password element is omitted entirely when no password was sent.
        if (reAuthPwd != null) {
            transaction.put("reauth_password", reAuthPwd);
        }
        StringBuilder xmlData = new StringBuilder();
        xmlData.append(XML.toString(transaction));
        StringBuilder productXml = new StringBuilder();
        // The product code must be non-null here; it comes from the "productcode" parameter that
        // the controller sets.
        productXml.append(MessageFormat.format(TNX_RECORD_START_TAG, productCode.toLowerCase()));
        productXml.append(xmlData);
        productXml.append(MessageFormat.format(TNX_RECORD_END_TAG, productCode.toLowerCase()));
        return productXml.toString();
    }

    /**
     * This method validates request specific details are valid and entity exists.
     *
     * @param entity the entity
     * @param data   the gtp data
     * @throws GTPException the gtp exception
     */
    @Override
    public void validateEntity(String entity, GTPRunData data) throws GTPException {
        List<ValidationFailureForRestAPI> vf = new ArrayList<>();
        // The user's own entity list decides both the blank-entity rule and the authorization
        // check below.
        List<Entity> listEntity = data.getGtpUser().getEntities();
        // A blank entity is rejected only for users who have entities; a user with an empty entity
        // list passes with a blank entity and nothing further is checked.
        if (StringUtils.isBlank(entity) && !listEntity.isEmpty()) {

            OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_NOT_NULL", "entity", entity, vf, null);
            throw new ValidationFieldExceptionForRestAPI(vf);
        }
        if (StringUtils.isNotBlank(entity)) {
            // Names over 35 characters fail with ENTITY_MESSAGE before any lookup.
            if ((entity.length() > 35)) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_MESSAGE", "entity", entity, vf, null);
                throw new ValidationFieldExceptionForRestAPI(vf);
            }
            String productCode = data.getParameters().get("productcode");
            // The product permission is checked for this entity using the "productcode" run data
            // parameter, before the entity's existence is looked up.
            OpenAPIUtil.checkProductPermission(productCode, data, entity);
            boolean isEntityExist = entityValidationUtils.validateEntityShortName(data, entity);
            // An entity that exists but matches no abbv_name in the user's non-empty list is
            // unauthorized. Users with no entities skip this check, so any existing entity is
            // accepted for them.
            if ((isEntityExist) && listEntity.stream().findAny().isPresent() && listEntity.stream().noneMatch(i -> i.getAbbv_name().getValue().equals(entity))) {
                throw new UnauthorizedException(UNAUTHORIZED, ENTITY, entity);
            }
            // An unknown entity fails with INVALID_ENTITY; this can't overlap the unauthorized
            // case, which requires the entity to exist.
            if (!isEntityExist) {
                OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ENTITY", "entity", entity, vf, null);
                throw new ValidationFieldExceptionForRestAPI(vf);
            }
        }
    }

    /**
     * Sets success message response.
     *
     * @param rundata         the rundata
     * @param messageResponse the message response
     */
    public void setMessageResponse(
            GTPRunData rundata, MessageResponseForRestAPI messageResponse, String referenceId, String entity) {
        // The reference id fills placeholder 0 and the entity fills placeholder 1 of the
        // UPDATE_ENTITY_OK_MESSAGE template.
        Object messageParameters[] = new Object[2];
        messageParameters[0] = referenceId;
        messageParameters[1] = entity;
        messageResponse.setMessageKey(UPDATE_ENTITY_OK_MESSAGE);
        // The same key is formatted twice: once in English for message, and once in the user's
        // language for the user-language fields.
        messageResponse.setMessage(Localization.getFormattedString("en", UPDATE_ENTITY_OK_MESSAGE, messageParameters));
        // rundata.getUser() is cast to GTPUser to get the language used for the localized message
        // and for the reported userLanguage.
        messageResponse.setUserLangaugeMessage(Localization.getFormattedString(
                ((GTPUser) rundata.getUser()).getLanguage(), UPDATE_ENTITY_OK_MESSAGE, messageParameters));
        messageResponse.setUserLanguage(((GTPUser) rundata.getUser()).getLanguage());
    }

}
