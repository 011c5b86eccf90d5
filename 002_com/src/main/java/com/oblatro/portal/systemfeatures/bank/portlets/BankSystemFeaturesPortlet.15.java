package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.boreference.BoRefConfigurationException;
import com.oblatro.portal.common.boreference.BoRefLengthException;
import com.oblatro.portal.common.boreference.DuplicateReferenceException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GenericAuditContext;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.PasswordInvalidException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.user.common.CompanyHandler;
import com.oblatro.portal.user.common.PsmlHandler;
import com.oblatro.portal.user.common.UserHandler;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesPortlet extends ActionPortlet {

    private static final Logger LOG = LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);

    /**
     * Save BO References
     *
     * @param data
     *            RunData context
     *
     * @return ECS Fragment of the Portlet
     */
    public ElementContainer saveBoRefId(final RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final Object[] args =
        { Localization.getGTPString(language, "BOREFERENCE_ALERT"),
                Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };
        final String xmlString = data.getParameters().getString("transactiondata", null);
        String companyType = null;
        String companyName = null;
        companyName = data.getParameters().getString("company", null);

        // Identify the company.
        if (companyName == null)
            return new GTPException(data, "Save BO References").toECS(language,
                    "FEATURES_IDENTIFY_KO", args);

        if (user.getCompany().equals(companyName))
            companyType = user.getCompanyType();
        else
            companyType = "03";

        GTPCompany updatedCompany = null;
        try {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (final Exception e) {
            return new GTPException(data, "BSF, Save BO Reference Id", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }
        // check company ownership.
        if (!companyName.equals(user.getCompany())
                && (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(
                        new Integer(user.getCompanyId())))) {
            return new GTPException(data, "BSF, Save BO Reference Id, company : " + companyName)
                    .toECS(language, "FEATURES_BELONG_KO", args);
        }
        // Generate the BO references of the company.
        try {
            final Map dic = new HashMap();
            dic.put("parm_id", "P225");
            dic.put("rundata", data);
            final LargeParameterHandler parameterHandler = new LargeParameterHandler();
            parameterHandler.processParameter(xmlString, language,
                    URLAliasesResourceProvider.STYLESHEET_BOREFERENCE_SAVE_URL, dic);

            final LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();
            final Iterator iter = parameters.iterator();
            while (iter.hasNext()) {
                final LargeParameterData element = (LargeParameterData) iter.next();
                // Update company reference
                element.getKeys().setCompany_id(updatedCompany.getIdAsString());
            }
            BOReferenceBrokerService.generateBOReferences(parameters);
            final ElementContainer root = new ElementContainer();
            root.addElement(MessageFormat.format(Localization.getGTPString(language,
                    "FEATURES_ACTION_OK"), args));

            return new ElementContainer(new ClearElement(root.toString()));

        } catch (final DuplicateReferenceException e) {
            return new GTPMessage(language, e.getMessage(), null);
        } catch (BoRefLengthException e) {
            return new GTPMessage(language, e.getMessage(), null);
        } catch (BoRefConfigurationException e) {
            return new GTPMessage(language, e.getMessage(), null);
        } catch (final Exception e) {
            return new GTPException(data, "BSF, Save BO References", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }
    }

    /**
     * Save calendar alerts
     *
     * @param data
     *            RunData context
     *
     * @return ECS Fragment of the Portlet
     */
    public ElementContainer saveCalendarAlert(final RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final Object[] args =
        { Localization.getGTPString(language, "FEATURES_ALERT"),
                Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

        final String option = data.getParameters().getString("option");
        final String xmlString = data.getParameters().getString("transactiondata", null);
        String companyName = null;
        String companyType = null;

        if ("BANK_ALERT_MAINTENANCE".equals(option)) {
            companyName = data.getParameters().getString("company", null);
            // Identify the company.
            if (companyName == null)
                return new GTPException(data, "Save Bank Calendar Alerts")
                .toECS(language, "FEATURES_IDENTIFY_KO", args);

            if (user.getCompany().equals(companyName))
                companyType = user.getCompanyType();
            else
                companyType = "01";
        } else {
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }

        GTPCompany updatedCompany = null;
        try {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (final Exception e) {
            return new GTPException(data, "BSF, Save Calendar Alert", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }
        // check company ownership.
        if (!companyName.equals(user.getCompany())
                && (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(
                        new Integer(user.getCompanyId())))) {
            return new GTPException(data, "BSF, Save  CalendarAlert, company : " + companyName)
                    .toECS(language, "FEATURES_BELONG_KO", args);
        }
        // Replace the calendar alerts of the company.
        try {
            final String companyId = updatedCompany.getIdAsString();
            final Map dic = new HashMap();
            dic.put("parm_id", "P201");
            final LargeParameterHandler parameterHandler = new LargeParameterHandler();
            parameterHandler.processParameter(xmlString, language,
                    URLAliasesResourceProvider.STYLESHEET_ALERT_SAVE_URL, dic);
            final LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();

            PoolBrokerService.beginTransaction();
            final LargeParameterKey keys = new LargeParameterKey();
            keys.setParm_id("P201");
            keys.setBrch_code("00001");
            keys.setCompany_id(companyId);
            final LargeParameterDataSet list = new LargeParameterDataSet(keys);
            final Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                final LargeParameterData tmpData = (LargeParameterData) iterator.next();
                LargeParameterData.delete(tmpData.getKeys());
            }

            final Iterator iter = parameters.iterator();
            while (iter.hasNext()) {
                final LargeParameterData element = (LargeParameterData) iter.next();

                // Update company reference
                element.getKeys().setCompany_id(updatedCompany.getIdAsInt());
                element.save();

                Audit.updateContext(data, getCalendarAlertAuditItem(language, String.valueOf(user.getCompanyId()), element));
            }

            PoolBrokerService.commitTransaction();

            final ElementContainer root = new ElementContainer();
            root.addElement(MessageFormat.format(Localization.getGTPString(language,
                    "FEATURES_ACTION_OK"), args));

            // Prepare Audit Context
            final StringBuilder parentContext = new StringBuilder();
            parentContext.append("Calendar Alert").append("\n").append("Company Abbreviated Name : ")
            .append(updatedCompany.getAbbv_name()).append("\n").append("Company Name : ")
            .append(updatedCompany.getName()).append("\n").append("Company Address :")
            .append(updatedCompany.getAddress_line_1()).append("\n").append("        ")
            .append(updatedCompany.getAddress_line_2()).append("\n").append("Contact Person :")
            .append(updatedCompany.getContact_name());

            Audit.updateContext(data, GenericAuditContext.getGenericAuditContext(
                    Localization.getGTPString(language, "Calendar_parameter"),
                    String.valueOf(user.getCompany_abbv_name()), parentContext.toString(), "25",
                    data), "Y", true);

            return new ElementContainer(new ClearElement(root.toString()));

        } catch (final Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();

            } catch (Exception ee) {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "BSF, Save Calendar Alerts", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }

    }

    /**
     * Save customer account
     *
     * @param data
     *            RunData context
     *
     * @return ECS Fragment of the Portlet
     */
    public ElementContainer saveCustomerAccount(final RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final Object[] args =
        { Localization.getGTPString(language, "FEATURES_CUSTOMER"),
                Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };

        final String companyName = data.getParameters().getString("featureid", null);
        final String companyType = "03";
        final String xmlString = data.getParameters().getString("transactiondata", null);

        if ((companyName == null) || (xmlString == null)) {
            return new GTPException(data, "Missing input data : company").toECS(language,
                    "FEATURES_KO");
        }

        try {
            final GTPCompany updatedCompany = GTPSecurity.getCompany(companyName, companyType);

            // check company ownership.
            if (updatedCompany.getOwner_id() == null
                    || !(updatedCompany.getOwner_id().equals(new Integer(user
                            .getCompanyId()))))
                return new GTPException(data, "Save Customer Account, company: "
                        + user.getCompanyId()).toECS(language, "FEATURES_BELONG_KO", args);

            final CompanyHandler companyHandler = new CompanyHandler();
            companyHandler.processCompany(xmlString, updatedCompany, data);

            if (updatedCompany.getBase_cur_code() != null
                    && !GTPSecurityCheck.checkIsTheCurrencyValid(updatedCompany.getBase_cur_code()))
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "FEATURES_INVALID_CURRENCY_CODE")));

            PoolBrokerService.beginTransaction();

            GTPSecurity.updateCompany(updatedCompany);

            final LargeParameterKey lpKey = new LargeParameterKey();
            lpKey.setBrch_code("00001");
            lpKey.setCompany_id(updatedCompany.getIdAsInt());
            lpKey.setParm_id("P253");
            LargeParameterData.delete(lpKey);

            final LargeParameterData lpData = new LargeParameterData();
            lpData.setKeys(lpKey);
            lpData.putData(companyHandler.getInternalChannel());
            lpData.putData(companyHandler.getSyndicatedChannel());
            Audit.updateContext(data, lpData);

            lpData.save();

            PoolBrokerService.commitTransaction();

            Audit.updateContext(data, updatedCompany, "Y", true);
            args[0] = Localization.getGTPString(language, "FEATURES_CUSTOMER") + " " + "("
            + updatedCompany.getAbbv_name() + ")";
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization
                    .getGTPString(language, "FEATURES_ACTION_OK"), args)));

        } catch (final Exception e) {
            try
            {
                PoolBrokerService.rollbackTransaction();
                PsmlHandler.rollbackTransaction(companyName);
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Save Customer Account", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }
    }

    /**
     * Save customer authentication.
     *
     * @param data
     *            RunData context
     *
     * @return ECS Fragment of the Portlet
     */
    public ElementContainer saveCustomerAuthentication(final RunData data) {

        final GTPUser user = (GTPUser) data.getUser();

        final String language = user.getLanguage();
        final Map<String, PreparedStatement> psMap = new TreeMap<String, PreparedStatement>();
        Connection connection = null;

        final Object[] args =
        { Localization.getGTPString(language, "FEATURES_PASSWORD"),
                Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

        final String adminLogin = DefaultResourceProvider.CUSTOMER_ADMIN_LOGIN;
        final String loginName = data.getParameters().getString("featureid", null);
        final String companyName = data.getParameters().getString("company", null);
        final String companyType = "03";
        final String xmlString = data.getParameters().getString("transactiondata", null);

        if ((adminLogin == null) || (companyName == null) || (xmlString == null)) {
            return new GTPException(data, "Missing input data : loginid, company").toECS(language,
                    "FEATURES_KO");
        }

        if (!adminLogin.equals(loginName)) {
            return new GTPException(data, "Save Authentication invoked for the wrong administrator.")
            .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        if (companyName.equals(user.getCompany())) {
            return new GTPException(data, "Save Authentication not allowed for current company.")
            .toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        final CompanyComparator comparator = new CompanyComparator();
        comparator.setAscending(false);
        comparator.setComparatorField("ABBV_NAME");
        try {
            final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
                    .getCompanyType());
            final GTPCompany companyToEdit = GTPSecurity.getCompany(companyName, companyType);
            final CompanySet customers = GTPSecurity.getCustomerList(currentCompany, comparator);
            if (!customers.contains(companyToEdit))
                return new GTPException(data, "Save Authentication not allowed for this company.")
                .toECS(language, "FEATURES_IDENTIFY_KO", args);
        } catch (GTPException e1) {
            final String error = "Check product context: Reference: ";
            return new GTPException(data, error, e1).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        GTPCompany updatedCompany = null;
        try {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (final Exception e) {
            return new GTPException(data, "Save Authentication", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        UserHandler userHandler = null;

        try {
            userHandler = new UserHandler();
            final GTPUser t_user = GTPSecurity.getUserInstance();
            userHandler.processUser(xmlString, t_user, data);

            if ((userHandler.getPassword() == null) || (userHandler.getConfirmPassword() == null)) {
                if (LOG.isWarnEnabled())
                    LOG.warn("Save new password: missing mandatory password data.");
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "FEATURES_MISSING_ELEMENT_PASSWORD")));
            }

            if (!userHandler.getPassword().equals(userHandler.getConfirmPassword())) {
                if (LOG.isWarnEnabled())
                    LOG.warn("Invalid confirm password");
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "FEATURES_INVALID_CONFIRM_PASSWORD")));
            }
        } catch (final Exception e) {
            return new GTPException(data, "Save Authentication", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }

        // Update the customer's administrator.
        try {
            connection = PoolBrokerService.getConnection();
            PoolBrokerService.beginTransaction();

            GTPUser user_admin = null;
            if (GTPSecurity.accountExists(adminLogin, updatedCompany)) // Check if the user already exists
            {
                user_admin = GTPSecurity.getUser(adminLogin, updatedCompany);
                user_admin.setTemp("admin", user);
                user_admin.setCompany_abbv_name(updatedCompany.getAbbv_name());
                user_admin.setCompanyId(updatedCompany.getIdAsInt());  // Set the company id
                user_admin.setCompanyType(updatedCompany.getType()); // Set the company type
                if (user_admin.getFirstName() == null) {
                    user_admin.setFirst_name("administrator");
                }
                if (user_admin.getLastName() == null) {
                    user_admin.setLast_name("administrator");
                }
                if (user_admin.getLanguage() == null) {
                    if (updatedCompany.getLanguage() != null) {
                        user_admin.setLanguage(updatedCompany.getLanguage());
                    } else {
                        user_admin.setLanguage(DefaultResourceProvider.LANGUAGE);
                    }
                }
                if (user_admin.getTimeZone() == null) {
                    user_admin.setTime_zone(DefaultResourceProvider.TIMEZONE);
                }
                if (user_admin.getCur_code() == null && updatedCompany.getBase_cur_code() != null) {
                    user_admin.setCur_code(updatedCompany.getBase_cur_code());
                }
                if (user_admin.getCountry() == null && updatedCompany.getCountry() != null) {
                    user_admin.setCountry(updatedCompany.getCountry());
                }
                if (user_admin.getCreatorLogin() == null) {
                    user_admin.setCreatorLogin(user.getName());
                }
                if (user_admin.getCreatorCompany() == null) {
                    user_admin.setCreatorCompany(user.getCompany());
                }
                if (user_admin.getCreatorId() == 0) {
                    user_admin.setCreatorId(user.getId());
                }
                GTPSecurity.forcePassword(user, user_admin, userHandler.getPassword());
                if ("I".equals(user_admin.getActvFlag())) {
                    user_admin.setActvFlag("A");
                }
                GTPSecurity.updateUser(user_admin);
            } else {
                user_admin = GTPSecurity.getUserInstance();
                user_admin.setTemp("admin", user);
                user_admin.setName(adminLogin);
                user_admin.setCompany_abbv_name(updatedCompany.getAbbv_name());
                user_admin.setCompanyId(updatedCompany.getIdAsInt());  // Set the company id
                user_admin.setCompanyType(updatedCompany.getType()); // Set the company type
                user_admin.setActvFlag("A");
                user_admin.setFirst_name("administrator");
                user_admin.setLast_name("administrator");
                user_admin.setTime_zone(DefaultResourceProvider.TIMEZONE);
                if (updatedCompany.getLanguage() != null) {
                    user_admin.setLanguage(updatedCompany.getLanguage());
                } else {
                    user_admin.setLanguage(DefaultResourceProvider.LANGUAGE);
                }
                if (updatedCompany.getBase_cur_code() != null) {
                    user_admin.setCur_code(updatedCompany.getBase_cur_code());
                }
                if (updatedCompany.getCountry() != null) {
                    user_admin.setCountry(updatedCompany.getCountry());
                }
                user_admin.setCreatorLogin(user.getName());
                user_admin.setCreatorCompany(user.getCompany());
                user_admin.setCreatorId(user.getId());
                GTPSecurity.addUser(user_admin, userHandler.getPassword());
            }
            final GTPAccessControlList aclUser = GTPSecurity.getACL(user_admin);
            if (!aclUser.hasRole("sy_admin_user", "global")) {
                // Grant Administrator role to the user
                final GTPRole role = GTPSecurity.getRole("sy_admin_user");
                final GTPGroup group = GTPSecurity.getGroup("global");
                GTPSecurity.grantInBatch(user_admin, group, role, psMap, connection);

            }

            Utils.persistPreparedStatements(psMap);
            PoolBrokerService.commitTransaction();

            Audit.updateContext(data, user_admin, "Y", true);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization
                    .getGTPString(language, "FEATURES_AUTHENTICATION_OK"), args)));

        } catch (final PasswordInvalidException pie) {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                LOG.warn("error in save attached bank User roles : ", ee);
            }
            LOG.info(pie.getMessage());

            final ElementContainer root = new ElementContainer();
            root.addElement(Localization.getGTPString(language, "FEATURES_INVALID_PASSWORD"));
            return root;

        } catch (final Exception e) {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Error with user " + adminLogin + " in " + companyName
                    + " found in BankSystemFeaturePortlet.saveAuthentication", e).toECS(language,
                    "FEATURES_AUTHENTICATION_KO");
        } finally {
            Utils.closePreparedStatementsMap(psMap);
            Utils.closeResources(connection);
        }
    }

    /**
     * Save customer authorisation
     *
     * @param data
     *            RunData context
     *
     * @return ECS Fragment of the Portlet
     */
    public ElementContainer saveCustomerAuthorisation(final RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final Object[] args =
        { Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
                Localization.getGTPString(language, "FEATURES_ACTION_UPDATE") };

        final String xmlString = data.getParameters().getString("transactiondata", null);

        try {
            final AuthorisationFile authorizationFile = new AuthorisationFile(xmlString, language);
            authorizationFile.save();
            Audit.updateContext(data, authorizationFile.getAuthorisation(), "Y", true);
            return new GTPMessage(language, "FEATURES_ACTION_OK", args);
        } catch (final Exception gtpException) {
            return new GTPException(data, "Save Authorisation", gtpException).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }
    }

}
