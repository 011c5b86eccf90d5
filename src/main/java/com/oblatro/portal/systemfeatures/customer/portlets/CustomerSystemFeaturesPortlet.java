package com.oblatro.portal.systemfeatures.customer.portlets;

import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import com.oblatro.portal.systemfeatures.common.Phrase;
import com.oblatro.portal.systemfeatures.common.StaticBank;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Customer system features: maintenance of the customer's own static data (beneficiaries, that
 * is counterparties, banks and phrases). Each record is read from the "transactiondata" XML,
 * defaulted with the user's branch and company, checked to belong to that company and saved; the
 * "featureid" parameter names the record to update or delete. Calls from the open API (channel
 * "openAPI") also get the outcome in template temps: the success message under
 * "REST_API_MESSAGE", the saved id under "account_id" (beneficiary) or "referenceid" (bank), and
 * the error message key under "actionStatus". A saved phrase id is published under "phrasesId",
 * empty when the phrase was not saved.
 */
public class CustomerSystemFeaturesPortlet extends ActionPortlet {
    private static final Logger LOG = LoggerFactory
        .getLogger(CustomerSystemFeaturesPortlet.class);

    /** Channel of the calls made by the open API. */
    private static final String OPEN_API_CHANNEL = "openAPI";

    /**
     * Saves a beneficiary (counterparty) of the customer.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer saveBeneficiaries(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String xmlString = data.getParameters().getString("transactiondata");
        final String featureId = data.getParameters().getString("featureid");
        try {
            // Create the beneficiary from the xml passed in and set default fields
            StaticBeneficiary staticBeneficiary = new StaticBeneficiary(xmlString, language);
            setKeyFromFeature(staticBeneficiary, featureId);
            staticBeneficiary.defaultValue(data);
            // CHECK if user has permission to EDIT or SAVE this beneficiary
            if (!hasSaveEditAuthorisation(staticBeneficiary, user.getCompanyId())
                    || !GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
                            staticBeneficiary.getBeneficiary_id().getStringValue(),
                            "BENEFICIARY_ID", "GTP_MASTER_BENEFICIARY",
                            String.valueOf(user.getCompanyId()))) {
                return failure(data, "Save Beneficiary", "ERROR_MSG_SAVEBENEFICIARIES_SAVE");
            }

            /* Save the beneficiary */
            staticBeneficiary.save();
            Audit.updateContext(data, staticBeneficiary);
            if (isOpenAPI(data)) {
                data.getTemplateInfo().setTemp("account_id",
                        staticBeneficiary.getBeneficiary_id().getStringValue());
            }
            return success(data, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL");
        } catch (final GTPException gtpException) {
            LOG.error(Localization.getGTPString(language, "ERROR_MSG_SAVEBENEFICIARIES_SAVE"),
                    gtpException);
            return failure(data, gtpException, "ERROR_MSG_SAVEBENEFICIARIES_SAVE");
        }
    }

    /**
     * Saves a bank of the customer. A new bank must not exist yet.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer saveBanks(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String xmlString = data.getParameters().getString("transactiondata");
        final String featureId = data.getParameters().getString("featureid");
        try {
            StaticBank staticBank = new StaticBank(xmlString, language);
            setKeyFromFeature(staticBank, featureId);
            staticBank.defaultValue(data);
            // CHECK if user has permission to EDIT or SAVE this bank
            if (!hasSaveEditAuthorisation(staticBank, user.getCompanyId())
                    || !GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
                            staticBank.getBank_id().getStringValue(), "BANK_ID",
                            "GTP_MASTER_BANK", String.valueOf(user.getCompanyId()))) {
                return failure(data, "Save Bank", "ERROR_MSG_SAVEBANKS_SAVE");
            }
            // For a new bank, check that no bank with that abbreviated name already exists
            if (StringUtils.isEmpty(featureId) && staticBank.isExists()) {
                if (isOpenAPI(data)) {
                    data.getTemplateInfo().setTemp("actionStatus", "FEATURES_EXIST_KO");
                }
                return new ElementContainer(new ClearElement(MessageFormat.format(
                        Localization.getGTPString(language, "FEATURES_EXIST_KO"),
                        new Object[] {})));
            }

            /* Save the bank */
            staticBank.save();
            Audit.updateContext(data, staticBank);
            if (isOpenAPI(data)) {
                data.getTemplateInfo().setTemp("referenceid",
                        staticBank.getBank_id().getStringValue());
            }
            return success(data, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL");
        } catch (final GTPException gtpException) {
            LOG.error(Localization.getGTPString(language, "ERROR_MSG_SAVEBANKS_SAVE"),
                    gtpException);
            return failure(data, gtpException, "ERROR_MSG_SAVEBANKS_SAVE");
        }
    }

    /**
     * Saves a phrase of the customer. The id of the saved phrase is published under
     * "phrasesId", an empty one when the phrase was not saved.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer savePhrases(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String xmlString = data.getParameters().getString("transactiondata");
        final String featureId = data.getParameters().getString("featureid");
        data.getTemplateInfo().setTemp("phrasesId", "");
        try {
            Phrase phrase = new Phrase(xmlString, language);
            setKeyFromFeature(phrase, featureId);
            phrase.defaultValue(data);
            // CHECK if user has permission to EDIT or SAVE this phrase
            if (!hasSaveEditAuthorisation(phrase, user.getCompanyId())
                    || !GTPSecurityCheck.checkStaticFieldContext("COMPANY_ID",
                            phrase.getPhrase_id().getStringValue(), "PHRASE_ID",
                            "GTP_MASTER_PHRASE", String.valueOf(user.getCompanyId()))) {
                return failure(data, "Save Phrase", "ERROR_MSG_SAVEPHRASES_SAVE");
            }

            /* Save the phrase */
            phrase.save();
            Audit.updateContext(data, phrase);
            data.getTemplateInfo().setTemp("phrasesId", phrase.getPhrase_id().getStringValue());
            return success(data, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL");
        } catch (final GTPException gtpException) {
            LOG.error(Localization.getGTPString(language, "ERROR_MSG_SAVEPHRASES_SAVE"),
                    gtpException);
            return failure(data, gtpException, "ERROR_MSG_SAVEPHRASES_SAVE");
        }
    }

    /**
     * Deletes the bank "featureid" of the customer.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer deleteBanks(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String featureId = data.getParameters().getString("featureid");
        StaticBank staticBank = new StaticBank();
        try {
            staticBank.retrieve(featureId);
            // Check that the bank belongs to the current user's company
            if (!hasSaveEditAuthorisation(staticBank, user.getCompanyId())) {
                return failure(data, "Static Bank : try to delete a bank from another company.",
                        "UNAUTHORISED_ACTION");
            }
            // Delete the additional fields of the bank
            ParameterKey pKey = new ParameterKey();
            pKey.setBrch_code(staticBank.getBrch_code().getValue());
            pKey.setParm_id("P502");
            pKey.setCompany_id(staticBank.getCompany_id().getValue());
            pKey.addKey("KEY_1", staticBank.getBank_id().getStringValue());
            ParameterData.delete(pKey);
            staticBank.deleteStaticData();
            return success(data, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL");
        } catch (GTPException gtpException) {
            LOG.error(Localization.getGTPString(language, "ERROR_MSG_DELETEBANK_DELETE"),
                    gtpException);
            return failure(data, gtpException, "ERROR_MSG_DELETEBANK_DELETE");
        }
    }

    /**
     * Deletes the beneficiary (counterparty) "featureid" of the customer.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer deleteBeneficiaries(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String featureId = data.getParameters().getString("featureid");
        StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
        try {
            staticBeneficiary.retrieve(featureId);
            // Check that the beneficiary belongs to the current user's company
            if (!hasSaveEditAuthorisation(staticBeneficiary, user.getCompanyId())) {
                return failure(data,
                        "Static beneficiary : try to delete a beneficiary from another company.",
                        "UNAUTHORISED_ACTION");
            }
            staticBeneficiary.deleteStaticData();
            return success(data, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL");
        } catch (GTPException gtpException) {
            LOG.error(Localization.getGTPString(language, "ERROR_MSG_DELETEBENEFICIARIES_DELETE"),
                    gtpException);
            return failure(data, gtpException, "ERROR_MSG_DELETEBENEFICIARIES_DELETE");
        }
    }

    /**
     * An update names its record in "featureid"; the posted XML need not carry the key.
     */
    private static void setKeyFromFeature(AbstractStaticData staticData, String featureId) {
        if (StringUtils.isNumeric(featureId) && StringUtils.isNotEmpty(featureId)
                && staticData.getKey().isNull()) {
            staticData.getKey().setValue(Integer.valueOf(featureId));
        }
    }

    /**
     * A record may only be saved or deleted by the company it belongs to.
     */
    private static boolean hasSaveEditAuthorisation(AbstractStaticData staticData, int companyId) {
        IdField staticCompanyId = staticData.getCompany_id();
        return staticCompanyId != null && staticCompanyId.getValue() != null
                && staticCompanyId.getValue().intValue() == companyId;
    }

    private static boolean isOpenAPI(RunData data) {
        return OPEN_API_CHANNEL.equals(data.getParameters().getString("channel"));
    }

    private static ElementContainer success(RunData data, String messageKey) {
        String language = ((GTPUser) data.getUser()).getLanguage();
        if (isOpenAPI(data)) {
            data.getTemplateInfo().setTemp("REST_API_MESSAGE",
                    Localization.getGTPString(language, messageKey));
        }
        return new GTPMessage(language, messageKey, null);
    }

    private static ElementContainer failure(RunData data, String error, String messageKey) {
        return failure(data, new GTPException(data, error, null), messageKey);
    }

    private static ElementContainer failure(RunData data, GTPException gtpException,
            String messageKey) {
        if (isOpenAPI(data)) {
            data.getTemplateInfo().setTemp("actionStatus", messageKey);
        }
        return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), messageKey, null);
    }
}
