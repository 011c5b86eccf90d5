/*
 * Maintains a bank's subscription packages, each a record identified by a subscription code and
 * carrying a set of roles, under an optional maker-checker workflow. Each public method reads
 * parameters such as featureid, tnxid, operation and transactiondata from RunData. It returns an
 * ElementContainer holding one of three things: XSLT output of a built subscription_package_record
 * document, one localized message, or a GTPException.toECS error rendering. With
 * makerCheckerEnabled, saves and deletes write pending SubscriptionPackageTnx rows and roles,
 * which the check, revert and approve methods load and validate through MakerCheckerTools, with
 * approve applying them to the master SubscriptionPackage. Otherwise saves and deletes act on the
 * master directly.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackage;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFileTnx;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageHandler;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageTnx;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * The Class BSFSubscriptionPackagePortlet.
 */
public class BSFSubscriptionPackagePortlet extends ActionPortlet
{
    
    /**
     * The Constant NEXTSCREEN.
     */
    private static final String NEXTSCREEN = "nextscreen";
    
    /**
     * The Constant FORM_VIEW_MODE.
     */
    private static final String FORM_VIEW_MODE = "view";
    
    /**
     * The Constant DISPLAYMODE.
     */
    private static final String DISPLAYMODE = "displaymode";
    
    /**
     * The Constant COMPANY.
     */
    public static final String COMPANY = "company";
    
    /**
     * The Constant IS_MAKER_CHECKER_MODE.
     */
    private static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
    
    /**
     * The maker checker enabled.
     */
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
    
    /**
     * Keys of the stylesheet parameter map: modifySubscriptionPackageMC sets draftMode to
     * EXISTING, and addSubscriptionPackageMC sets allowDraftMode to true.
     */
    private static final String DRAFT_MODE = "draftMode";
    private static final String ALLOW_DRAFT_MODE = "allowDraftMode";
    private static final String BANK_SUBSCRIPTION_PACKAGE_REQUEST = "BSUBSCRIPTION_PACKAGE";
    /**
     * Computed once when the class loads, from the engine's context path and servlet path,
     * followed by the AJAX screen route to BankSystemSearchAction.
     */
    private static String GET_BANK_DATA_URL = EngineContext.getContextPath()+ EngineContext.getServletPath() + "/screen/AjaxScreen/action/BankSystemSearchAction";
    
    /**
     * Adds the subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer addSubscriptionPackageMC(final RunData data)
    {
        // Renders the blank form for a new package. No package is loaded, only the user's base
        // currency and the company's role list with nothing attached, so every role of the company
        // ACL except the three admin role names is offered as available.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String option = data.getParameters().getString("option", "");
        // Localized package label and add-action label; they fill the FEATURES_IDENTIFY_KO message
        // if the company lookup below fails.
        final Object[] args = { Localization.getGTPString(language, "FEATURES_SUBSCRIPTION_PACKAGE"),
                Localization.getGTPString(language, "FEATURES_ACTION_ADD") };

        final String companyName = user.getCompany_abbv_name();
        final String baseCurrency = user.getCur_code();

        // The company lookup result is not kept. The call matters only because an exception from
        // it ends the request with FEATURES_IDENTIFY_KO before any XML is built.
        final String companyType = "01";
        try
        {
            GTPSecurity.getCompany(companyName, companyType);
        }
        catch (final Exception e)
        {
            return new GTPException(data, "Add Subscription Package", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        final StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<subscription_package_record>");
        // An empty subscription_package element gives the stylesheet the node it expects, with no
        // values, since no package exists yet.
        xmlResult.append("<subscription_package/>");
        xmlResult.append("<base_currency>").append(baseCurrency).append("</base_currency>");

        try
        {
            // isNew is true, so the package argument is never read and null is passed. Any
            // GTPException from building the roles fragment becomes the global form error page.
            xmlResult.append(getSubscriptionPackageRolesXML(data, true, null));
        }
        catch (final GTPException e)
        {
            return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
        xmlResult.append("</subscription_package_record>");

        try
        {
            // A raw Map carries the stylesheet parameters. The same keys (rundata, nextscreen,
            // option, token) recur in the other screen methods, so the stylesheet can rely on them
            // across screens.
            final Map dic = new HashMap();
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            dic.put("option", option);
            dic.put(IS_MAKER_CHECKER_MODE, this.makerCheckerEnabled);
            dic.put(ALLOW_DRAFT_MODE, true);
            // The security token is generated from the user's company abbreviation concatenated
            // with the user id string and the request. The other form screens build it the same
            // way, so the round trip to the save actions uses one scheme.
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                    + user.getIdAsString(), data));
            dic.put("hideMasterViewLink", "true");
            // The assembled XML is read from a StringReader and transformed with the maker-checker
            // subscription package stylesheet. The returned string is wrapped in a ClearElement
            // and emitted as is.
            final String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(new StreamSource(new StringReader(xmlResult
                    .toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_SUBSCRIPTION_PACKAGE_MC_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (final Exception e)
        {
            // The whole XML built so far goes into the error context, so a transformation failure
            // can be matched to the exact document that caused it.
            final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data, "Add Subscription Package, " + context, e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    }
    
    /**
     * Approve subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer approveSubscriptionPackageMC(final RunData data)
    {
        // Applies a pending transaction to the master tables. The request must pass five checks in
        // order, each returning its own message before anything is written: the transaction
        // exists, the operation suits its status and type, maker and checker differ, they belong
        // to the right company, and the record was not modified concurrently.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String operation = data.getParameters().getString("operation");
        // featureid is required, but tnxid may be null and is passed straight to the transaction
        // lookup.
        final String packageId = data.getParameters().getString("featureid", null);
        final String tnxId = data.getParameters().getString("tnxid", null);

        // The first args are built from the raw package id so that early failures can still format
        // messages. They are rebuilt with the subscription code once the transaction is loaded.
        Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        packageId);
        if (packageId == null)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }
        try
        {
            final SubscriptionPackageFileTnx subscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
            // Loads both the transaction row and its role ACL for the given package and
            // transaction ids. The roles read later through getACLTnx come from this load.
            subscriptionPackageFileTnx.retriveTnxByPackgeId(packageId, tnxId);

            // The master object is derived from the transaction before the emptiness check. It is
            // only written in the type branches further down.
            final SubscriptionPackage subscriptionPackage = subscriptionPackageFileTnx.convertTnxToMaster(subscriptionPackageFileTnx.getSubscriptionPackageTnx());
            final SubscriptionPackageTnx subscriptionPackageTnx = subscriptionPackageFileTnx.getSubscriptionPackageTnx();
            if (subscriptionPackageTnx.isEmpty())
            {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
                return new ElementContainer(new ClearElement(MessageFormat.format(Localization
                        .getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
            }
            args = MakerCheckerTools.getLocalizationArguments(language, operation,
                    "FEATURES_SUBSCRIPTION_PACKAGE", subscriptionPackageTnx
                            .getSubscription_code().getValue());
            final String tnxStatCode = subscriptionPackageTnx.getTnx_stat_code().getValue();
            final String tnxTypeCode = subscriptionPackageTnx.getTnx_type_code().getValue();
            final Integer makerId = subscriptionPackageTnx.getMaker_id().getValue();
            final Integer checkerId = subscriptionPackageTnx.getChecker_id().getValue();

            // isValidOperation decides from the operation name together with the stored status and
            // type codes. A mismatch stops the approval with ERROR_ACTION_NOT_IN_VALID_STATE.
            if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
            {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
            }

            try
            {
                // Any exception from the maker/checker comparison is reported as an ACL retrieval
                // failure with FEATURES_KO. A true result refuses the approval.
                if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId,
                        tnxStatCode, tnxTypeCode))
                {
                    MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_KO")));
                }
            }
            catch (final Exception exception)
            {
                return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(
                        language, "FEATURES_KO");
            }

            try
            {
                // Here a false result is the refusal case, the opposite sense of the check just
                // above. A GTPException from an unknown maker or checker yields FEATURES_KO,
                // without the cause attached.
                if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
                {
                    MakerCheckerTools.LogException(this.getClass(),
                            "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_COMPANY_KO")));
                }
            }
            catch (final GTPException e)
            {
                return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                        .toECS(language, "FEATURES_KO");
            }

            try
            {
                // isAlreadyModified receives the request and the stored maker and checker
                // timestamps. The screens publish the later of these as processdttm through
                // getPorcessDTTM, and a true result here stops the approval before any write.
                if (MakerCheckerTools.isAlreadyModified(data,
                        subscriptionPackageTnx.getMaker_dttm().getValue(),
                        subscriptionPackageTnx.getChecker_dttm().getValue()))
                {
                    MakerCheckerTools
                            .LogException(this.getClass(),
                                    "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                }
            }
            catch (final GTPException e)
            {
                return new GTPException(data, "Approve Customer User", e).toECS(language,
                        "FEATURES_KO");
            }

            // Transaction
            PoolBrokerService.beginTransaction();
            // The transaction is stamped with this checker, status 04 and the current time, then
            // saved inside the database transaction. A failure in any type branch below therefore
            // also rolls back this stamp.
            subscriptionPackageFileTnx.getSubscriptionPackageTnx().getChecker_id().setValue(user.getId());
            subscriptionPackageFileTnx.getSubscriptionPackageTnx().getTnx_stat_code().setValue("04");
            final Timestamp time = new Timestamp(System.currentTimeMillis());
            subscriptionPackageFileTnx.getSubscriptionPackageTnx().getChecker_dttm().setValue(time);
            subscriptionPackageFileTnx.getSubscriptionPackageTnx().saveIntoDB();

            // New
            if (subscriptionPackageFileTnx.getSubscriptionPackageTnx().getTnx_type_code().getValue()
                    .equals("01"))
            {
                // Type 01 inserts the master row and then grants the transaction's roles to it.
                // Because the helper passes true as the delete flag on its first grant only, the
                // package's existing role rows are replaced once, before the new set is written.
                subscriptionPackage.saveIntoDB();
                saveAttachedSubscriptionPackageRoles(subscriptionPackageFileTnx);
                subscriptionPackageFileTnx.getSubscriptionPackageTnx().saveIntoDB();
            }
            // Modification
            else if (subscriptionPackageFileTnx.getSubscriptionPackageTnx().getTnx_type_code()
                    .getValue().equals("02"))
            {
                // For a modification, the transaction's role set is compared with the stored
                // package through the two helpers, which receive the package id and the new role
                // set. Both results are passed to the master and transaction cascade methods
                // before the master is updated. featureid is parsed with Integer.valueOf, so a
                // non-numeric id throws here and rolls back the whole approval.
                final GTPRoleSet modifiedRoleTnxSet = subscriptionPackageFileTnx.getACLTnx()
                        .getRoles();
                final GTPRoleSet rolesToAddToAllEntities = SubscriptionPackageFile
                        .getNewlyAddedPackageRoles(Integer.valueOf(packageId), modifiedRoleTnxSet);
                final GTPRoleSet rolesToRemoveToAllEntities = SubscriptionPackageFile
                        .getRolesRemovedFromPackage(Integer.valueOf(packageId), modifiedRoleTnxSet);
                SubscriptionPackageFile.cascadeSubscriptionPackageRoles(packageId,
                        rolesToAddToAllEntities, rolesToRemoveToAllEntities);
                SubscriptionPackageFileTnx.cascadeSubscriptionPackageRolesTnx(packageId,
                        rolesToAddToAllEntities, rolesToRemoveToAllEntities);

                // The master row is updated by the string package id. Its roles are then rewritten
                // from the transaction ACL, and the transaction row is saved again.
                subscriptionPackage.update(packageId);
                saveAttachedSubscriptionPackageRoles(subscriptionPackageFileTnx);
                subscriptionPackageFileTnx.getSubscriptionPackageTnx().saveIntoDB();
            }
            // Delete
            else if (subscriptionPackageFileTnx.getSubscriptionPackageTnx().getTnx_type_code()
                    .getValue().equals("12"))
            {
                // For a delete, the master object is handed to the transaction file before revoke.
                // The calls then run in a fixed order: revoke, deletePrevious on the master, then
                // revokeTnx, and finally the transaction row is saved.
                subscriptionPackageFileTnx.setSubscriptionPackage(subscriptionPackage);
                subscriptionPackageFileTnx.revoke();
                subscriptionPackage.deletePrevious();
                subscriptionPackageFileTnx.revokeTnx();
                subscriptionPackageFileTnx.getSubscriptionPackageTnx().saveIntoDB();
            }
            // The commit covers the stamp and the type branch together. Any transaction type other
            // than 01, 02 or 12 commits only the checker stamp. Audit context is updated after the
            // commit.
            PoolBrokerService.commitTransaction();

            Audit.updateContext(data, subscriptionPackageFileTnx.getSubscriptionPackage());
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization
                    .getGTPString(language, "FEATURES_ACTION_OK"), args)));
        }
        catch (final Exception e)
        {
            // rollbackTransaction is attempted for every caught exception, including those raised
            // before beginTransaction. An exception from the rollback itself is only wrapped into
            // a GTPException object, and the error page is built from the original exception.
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (final Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Error while modifying Subscription Package", e).toECS(
                    language, "FEATURES_ACTION_KO", args);
        }
    }
    
    /**
     * Check subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer checkSubscriptionPackageMC(final RunData data)
    {
        // Renders a read-only view of a pending transaction for the checker. It runs the same
        // existence, state, same-user and company checks as approve, but not the
        // concurrent-modification check, because nothing is written here.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation");
        final String packageId = data.getParameters().getString("featureid", null);
        final String tnxId = data.getParameters().getString("tnxid", null);

        Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        packageId);
        // Unlike approve, this screen needs both ids, because the view is built from one specific
        // transaction.
        if ((packageId == null) || (tnxId == null))
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }
        final String baseCurrency = user.getCur_code();

        final StringBuilder xmlResult = new StringBuilder();
        SubscriptionPackageTnx subscriptionPackageTnx = null;
        try
        {
            final SubscriptionPackageFileTnx subscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
            subscriptionPackageFileTnx.retriveTnxByPackgeId(packageId, tnxId);
            xmlResult.append("<subscription_package_record>");
            // The record opens with the user's base currency. The stylesheet then finds the
            // transaction's own fields, appended below, in the same record.
            xmlResult.append("<base_currency>").append(baseCurrency).append("</base_currency>");

            subscriptionPackageTnx = subscriptionPackageFileTnx.getSubscriptionPackageTnx();
            if (subscriptionPackageTnx.isEmpty())
            {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
                return new ElementContainer(new ClearElement(MessageFormat.format(Localization
                        .getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
            }
            args = MakerCheckerTools.getLocalizationArguments(language, operation,
                    "FEATURES_SUBSCRIPTION_PACKAGE", subscriptionPackageTnx
                            .getSubscription_code().getValue());

            final String tnxStatCode = subscriptionPackageTnx.getTnx_stat_code().getValue();
            final String tnxTypeCode = subscriptionPackageTnx.getTnx_type_code().getValue();
            final Integer makerId = subscriptionPackageTnx.getMaker_id().getValue();
            final Integer checkerId = subscriptionPackageTnx.getChecker_id().getValue();

            if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
            {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
            }

            try
            {
                if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId,
                        tnxStatCode, tnxTypeCode))
                {
                    MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_KO")));
                }
            }
            catch (final Exception exception)
            {
                return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(
                        language, "FEATURES_KO");
            }

            try
            {
                if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
                {
                    MakerCheckerTools.LogException(this.getClass(),
                            "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_COMPANY_KO")));
                }
            }
            catch (final GTPException e)
            {
                return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                        .toECS(language, "FEATURES_KO");
            }
            // The transaction, not the master, supplies the displayed fields. The view therefore
            // shows the values the maker submitted.
            xmlResult.append(subscriptionPackageTnx.toXML(language));

            try
            {
                // With isNew false, the attached roles come from the transaction's ACL loaded
                // above, and the available roles are the rest of the user's company roles.
                xmlResult.append(getSubscriptionPackageRolesTnxXML(data, false,
                        subscriptionPackageFileTnx));
            }
            catch (final GTPException e)
            {
                return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }

            xmlResult.append("</subscription_package_record>");

            final Map dic = new HashMap();
            dic.put("rundata", data);
            // The form is put in view mode with the maker-checker option. The master view link is
            // built from the package id alone under the BANK_SUBSCRIPTION_PACKAGE key, so the
            // checker can open the current master record.
            dic.put(DISPLAYMODE, FORM_VIEW_MODE);
            dic.put(NEXTSCREEN, data.getScreen());
            dic.put("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC");
            final String masterLink = MakerCheckerTools.getMasterViewLink(packageId, null, null,
                    "BANK_SUBSCRIPTION_PACKAGE");
            dic.put("master_url", masterLink);
            // setMCMenuItems adds CHECK-screen menu entries to the parameter map according to the
            // maker-checker flag and the transaction's type and status codes.
            MakerCheckerTools.setMCMenuItems("CHECK", this.makerCheckerEnabled, tnxTypeCode,
                    tnxStatCode, dic);
            // processdttm carries the later of the maker and checker timestamps as epoch
            // milliseconds. A later action on this screen can send it back for the concurrency
            // check.
            dic.put("processdttm", getPorcessDTTM(subscriptionPackageTnx));
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                    + user.getIdAsString(), data));

            // Audit context is set before the transformation, so it is recorded even when the
            // stylesheet fails.
            Audit.updateContext(data, subscriptionPackageFileTnx.getSubscriptionPackage());
            final String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(new StreamSource(new StringReader(xmlResult
                    .toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_SUBSCRIPTION_PACKAGE_MC_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (final GTPException e)
        {
            // Both catch blocks map to the same FEATURES_ACTION_KO page with the subscription code
            // arguments when they were already rebuilt. They differ only in the context text.
            return new GTPException(data, "Check Subscription Package", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }
        catch (final Exception e)
        {
            return new GTPException(data, "Check Subsription Package", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }
    }
    
    /**
     * Delete subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer deleteSubscriptionPackageMC(final RunData data)
    {
        // Removes a package, inside one database transaction. With maker-checker on, it writes a
        // new delete transaction (type 12) that copies the master's fields and roles for later
        // approval. With it off, it deletes the master's role rows and then the master row
        // immediately.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String packageIdStr = data.getParameters().getString("featureid", null);
        final String operation = data.getParameters().getString("operation");
        final String tnxId = data.getParameters().getString("tnxid", null);

        Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        packageIdStr);

        if (packageIdStr == null)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }
        // Integer.parseInt runs outside the try block, so a non-numeric featureid leaves the
        // method as a NumberFormatException instead of producing an error page.
        final int packageId = Integer.parseInt(packageIdStr);

        try
        {
            PoolBrokerService.beginTransaction();
            if (this.makerCheckerEnabled)
            {
                String returnComments = null;

                // Update the existing transaction and keep its return comments
                if (tnxId != null)
                {
                    // When a transaction id is supplied, that earlier transaction is reloaded and
                    // restamped with this user and time. Its return comments are read here so the
                    // new delete transaction can carry them.
                    final Timestamp time = new Timestamp(System.currentTimeMillis());
                    final SubscriptionPackageTnx subscriptionPackageTnx = new SubscriptionPackageTnx();
                    final BulkReferencesSet referenceSet = new BulkReferencesSet();
                    referenceSet.add(new BulkReference("package_id", packageIdStr));
                    referenceSet.add(new BulkReference("tnx_id", tnxId));
                    subscriptionPackageTnx.retrieveFromDB(referenceSet);
                    final boolean exists = subscriptionPackageTnx.retrieveFromDB(referenceSet);

                    // The database transaction is already open at this point, so the not-found
                    // path rolls back explicitly before returning FEATURES_KO.
                    if (!exists)
                    {
                        MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user,
                                operation);
                        PoolBrokerService.rollbackTransaction();
                        return new ElementContainer(new ClearElement(Localization.getGTPString(
                                language, "FEATURES_KO")));
                    }
                    args = MakerCheckerTools.getLocalizationArguments(language, operation,
                            "FEATURES_SUBSCRIPTION_PACKAGE", subscriptionPackageTnx
                                    .getSubscription_code().getValue());

                    // Only status 54 moves to 55; a transaction in any other status keeps its
                    // status and just gets the new maker stamp.
                    if ("54".equals(subscriptionPackageTnx.getTnx_stat_code().getValue()))
                    {
                        subscriptionPackageTnx.getTnx_stat_code().setValue("55");
                    }
                    subscriptionPackageTnx.getMaker_id().setValue(user.getId());
                    subscriptionPackageTnx.getMaker_dttm().setValue(time);
                    returnComments = subscriptionPackageTnx.getReturn_comments().getValue();
                    subscriptionPackageTnx.saveIntoDB();
                }
                // The master package is loaded by numeric id. If it is missing, args keep the raw
                // package id, and the delete transaction is still built from the empty package.
                final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
                // Retrieve the package to be deleted
                subscriptionPackageFile.retriveByPackgeId(packageId);
                final Timestamp time = new Timestamp(System.currentTimeMillis());
                final SubscriptionPackage subscriptionPackage = subscriptionPackageFile
                        .getSubscriptionPackage();
                if (!subscriptionPackage.isEmpty())
                {
                    args = MakerCheckerTools.getLocalizationArguments(language, operation,
                            "FEATURES_SUBSCRIPTION_PACKAGE", subscriptionPackage
                                    .getSubscription_code().getValue());
                }

                final SubscriptionPackageFileTnx subscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
                // convertToTnx produces the transaction from the master. Identity and maintenance
                // fields are then set explicitly, taking package id and creation date from the
                // master and the company, maintenance user and time from the current user.
                final SubscriptionPackageTnx subscriptionPackageTnx = subscriptionPackageFileTnx
                        .convertToTnx(subscriptionPackage);

                subscriptionPackageTnx.getPackage_id().setValue(subscriptionPackage.getPackage_id().getValue());
                subscriptionPackageTnx.getCompany_id().setValue(user.getCompanyId());
                subscriptionPackageTnx.getCreation_date().setValue(subscriptionPackage.getCreation_date().getValue());
                subscriptionPackageTnx.getLast_maintenance_date().setValue(time);
                subscriptionPackageTnx.getLast_maintenance_user().setValue(user.getId());

                subscriptionPackageTnx.getMaker_id().setValue(user.getId());
                // A fresh transaction id is generated for each delete request. Status 02 and type
                // 12 route it to the delete branch of approve.
                subscriptionPackageTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                subscriptionPackageTnx.getTnx_stat_code().setValue("02");
                subscriptionPackageTnx.getTnx_type_code().setValue("12");
                subscriptionPackageTnx.getMaker_dttm().setValue(time);
                // returnComments stays null when no earlier transaction id was given, so the new
                // row then carries no comments.
                subscriptionPackageTnx.getReturn_comments().setValue(returnComments);
                subscriptionPackageTnx.saveIntoDB();
                // Save Roles
                final GTPAccessControlList existingSubscriptionRoleACL = subscriptionPackageFile
                        .getACL(subscriptionPackage);
                // Every role currently granted to the master is copied onto the delete
                // transaction, so the pending record holds the role set the approval will revoke.
                saveAttachedSubscriptionPackageRolesTnx(subscriptionPackageTnx,
                        existingSubscriptionRoleACL);
                Audit.updateContext(data, subscriptionPackageFileTnx.getSubscriptionPackage());

            }
            else
            {
                // Without maker-checker, the package is loaded only to improve the message
                // arguments. The delete runs whether or not it exists.
                final SubscriptionPackage subscriptionPackage = new SubscriptionPackage();
                final BulkReferencesSet referenceSet = new BulkReferencesSet();
                referenceSet.add(new BulkReference("package_id", packageIdStr));
                subscriptionPackage.retrieveFromDB(referenceSet);
                final boolean exists = subscriptionPackage.retrieveFromDB(referenceSet);

                if (exists)
                {
                    args = MakerCheckerTools.getLocalizationArguments(language, operation,
                            "FEATURES_SUBSCRIPTION_PACKAGE", subscriptionPackage
                                    .getSubscription_code().getValue());
                }
                final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
                // Role rows are deleted before the package row, both by the numeric id, and both
                // within the open database transaction.
                subscriptionPackageFile.deleteRolesByPackageId(packageId);
                subscriptionPackageFile.deleteByPackageId(packageId);
                Audit.updateContext(data, subscriptionPackageFile.getSubscriptionPackage());

            }
            PoolBrokerService.commitTransaction();

        }
        catch (final Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (final Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Error deleting Subscription Package ", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }

        // The message key is chosen from the operation and the maker-checker flag, and is
        // formatted with the latest args. When a subscription code was found, it names the
        // package.
        final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
                this.makerCheckerEnabled);
        return new ElementContainer(new ClearElement(MessageFormat.format(Localization
                .getGTPString(language, successMessage), args)));
    }
    
    /**
     * Display subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer displaySubscriptionPackageMC(final RunData data)
    {
        // Renders a read-only view of the master package with its roles. Only GTPException and
        // NumberFormatException from loading are caught, so with those failures the record is
        // still closed and rendered with whatever was appended.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation");
        // No package identifier is available yet, so args carry null in that position for the
        // identify failure message.
        Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        null);

        final String packageId = data.getParameters().getString("featureid", null);
        if (packageId == null)
        {
            // A missing featureid gives FEATURES_KO through GTPException.toECS, labelled as a
            // modify action.
            return new GTPException(data, "Modify Subscription Package").toECS(language,
                    "FEATURES_KO");
        }

        final String companyName = user.getCompany_abbv_name();
        final String companyType ="01";
        final String baseCurrency = user.getCur_code();

        try
        {
            GTPSecurity.getCompany(companyName, companyType);
        }
        catch (final Exception e)
        {
            return new GTPException(data, "Display Subscription Package", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }
        final StringBuilder xmlResult = new StringBuilder();

        try
        {
            final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();

            // parseInt is inside the try. A non-numeric id lands in the NumberFormatException
            // catch below, before any XML is appended, so the stylesheet receives a record holding
            // only its closing tag.
            subscriptionPackageFile.retriveByPackgeId(Integer.parseInt(packageId));

            xmlResult.append("<subscription_package_record>");
            xmlResult.append("<base_currency>").append(baseCurrency).append("</base_currency>");

            final SubscriptionPackage subscriptionPackage = subscriptionPackageFile.getSubscriptionPackage();
            xmlResult.append(subscriptionPackage.toXML(language));

            try
            {
                // With isNew false, attached roles come from the master package's ACL, and the
                // static_bank element holds the user's company XML.
                xmlResult.append(getSubscriptionPackageRolesXML(data, false, subscriptionPackage));
            }
            catch (final GTPException e)
            {
                return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }
            Audit.updateContext(data, subscriptionPackageFile.getSubscriptionPackage());
        }
        catch (final GTPException e)
        {
            // These catches only construct a GTPException from the request and the message, then
            // fall through. Rendering continues with the partial record.
            new GTPException(data, e.toString());
        }
        catch (final NumberFormatException e)
        {
            new GTPException(data, e.toString());
        }
        xmlResult.append("</subscription_package_record>");

        try
        {
            // Only rundata and view mode are passed, with the plain subscription package
            // stylesheet rather than the maker-checker one. The view therefore has no token and no
            // menu items.
            final Map dic = new HashMap();
            dic.put("rundata", data);
            dic.put(DISPLAYMODE, FORM_VIEW_MODE);

            final String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(new StreamSource(new StringReader(xmlResult
                    .toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_SUBSCRIPTION_PACKAGE_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (final Exception e)
        {
            final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data, "Display Subscription: " + context, e).toECS(language,
                    "ERROR_MSG_GLOGAL_FORM");
        }
    }
    
    /**
     * Modify returned subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer modifyReturnedSubscriptionPackageMC(final RunData data)
    {
        // Renders an editable form for a transaction that a checker returned to the maker. It
        // applies the same guard sequence as the check screen, then sets up the form to post back
        // with MAKER_SAVE_FEATURES.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String packageId = data.getParameters().getString("featureid", null);
        final String tnxId = data.getParameters().getString("tnxid", null);
        final String operation = data.getParameters().getString("operation");

        Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        packageId);
        if ((packageId == null) || (tnxId == null))
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }
        final String baseCurrency = user.getCur_code();
        final StringBuilder xmlResult = new StringBuilder();

        SubscriptionPackageTnx subscriptionPackageTnx = null;
        try
        {
            final SubscriptionPackageFileTnx subscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
            subscriptionPackageFileTnx.retriveTnxByPackgeId(packageId, tnxId);

            xmlResult.append("<subscription_package_record>");
            xmlResult.append("<base_currency>").append(baseCurrency).append("</base_currency>");
            subscriptionPackageTnx = subscriptionPackageFileTnx.getSubscriptionPackageTnx();
            if (subscriptionPackageTnx.isEmpty())
            {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND", user, operation);
                return new ElementContainer(new ClearElement(MessageFormat.format(Localization
                        .getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
            }
            args = MakerCheckerTools.getLocalizationArguments(language, operation,
                    "FEATURES_SUBSCRIPTION_PACKAGE", subscriptionPackageTnx
                            .getSubscription_code().getValue());
            final String tnxStatCode = subscriptionPackageTnx.getTnx_stat_code().getValue();
            final String tnxTypeCode = subscriptionPackageTnx.getTnx_type_code().getValue();
            final Integer makerId = subscriptionPackageTnx.getMaker_id().getValue();
            final Integer checkerId = subscriptionPackageTnx.getChecker_id().getValue();

            if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
            {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
            }

            try
            {
                if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId,
                        tnxStatCode, tnxTypeCode))
                {
                    MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_KO")));
                }
            }
            catch (final Exception exception)
            {
                return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(
                        language, "FEATURES_KO");
            }

            try
            {
                if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
                {
                    MakerCheckerTools.LogException(this.getClass(),
                            "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_COMPANY_KO")));
                }
            }
            catch (final GTPException e)
            {
                return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                        .toECS(language, "FEATURES_KO");
            }
            xmlResult.append(subscriptionPackageTnx.toXML(language));

            try
            {
                // Roles come from the returned transaction's ACL, so the maker edits the role set
                // previously submitted rather than the master's.
                xmlResult.append(getSubscriptionPackageRolesTnxXML(data, false,
                        subscriptionPackageFileTnx));
            }
            catch (final GTPException e)
            {
                return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }

            xmlResult.append("</subscription_package_record>");

            final Map dic = new HashMap();
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            // The stylesheet receives MAKER_SAVE_FEATURES as the operation for the form's submit,
            // together with the maker-checker maintenance option.
            dic.put("operation", "MAKER_SAVE_FEATURES");
            dic.put("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC");
            // MODIFY_RETURN menu entries are chosen from the transaction's own type and status
            // codes.
            MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", this.makerCheckerEnabled, tnxTypeCode,
                    tnxStatCode, dic);
            dic.put("processdttm", getPorcessDTTM(subscriptionPackageTnx));
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                    + user.getIdAsString(), data));

            final String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(new StreamSource(new StringReader(xmlResult
                    .toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_SUBSCRIPTION_PACKAGE_MC_URL),
                    dic);
            // Audit context is updated only after a successful transformation, unlike the check
            // screen, which updates it before.
            Audit.updateContext(data, subscriptionPackageFileTnx.getSubscriptionPackage());
            return new ElementContainer(new ClearElement(content));
        }
        catch (final Exception e)
        {
            return new GTPException(data, "Check Subsription Package", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }
    }
    
    /**
     * Modify subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer modifySubscriptionPackageMC(final RunData data)
    {
        // Renders the edit form for an existing master package found by a search on its id. Any
        // exception while loading is caught and only wrapped, so the form is still rendered,
        // possibly without package data.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String baseCurrency = user.getCur_code();
        final String packageId = data.getParameters().getString("featureid", null);
        final String operation = data.getParameters().getString("operation");
        // args are fixed from the raw package id, because this screen never rebuilds them with the
        // subscription code.
        final Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        packageId);
        if (packageId == null)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }

        final String companyName = user.getCompany_abbv_name();
        final String companyType = "01";
        try
        {
            GTPSecurity.getCompany(companyName, companyType);
        }
        catch (final Exception e)
        {
            return new GTPException(data, "Modify Subscription Package", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        final StringBuilder xmlResult = new StringBuilder();
        try
        {
            final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
            // The search is a single equality criterion on package.package_id, typed NUMBER. The
            // id stays a string here, so it is not parsed in this method.
            final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
            final SearchCriteria searchPackageIdCriteria = new SearchCriteria();
            searchPackageIdCriteria.setColumnName("package.package_id");
            searchPackageIdCriteria.setValue(packageId);
            searchPackageIdCriteria.setColumnDataType("NUMBER");
            searchPackageIdCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);
            searchCriteriaList.add(searchPackageIdCriteria);
            subscriptionPackageFile.retrieveAll(searchCriteriaList);
            xmlResult.append("<subscription_package_record>");
            xmlResult.append("<base_currency>").append(baseCurrency).append("</base_currency>");
            SubscriptionPackage subscriptionPackage = null;
            // Only the first match is used. With no match the package stays null, so no package
            // XML is appended and the roles fragment is requested for a null package.
            if (subscriptionPackageFile.getSubscriptionPackageList().size() > 0)
            {
                subscriptionPackage = (SubscriptionPackage) subscriptionPackageFile
                        .getSubscriptionPackageList().get(0);
                xmlResult.append(subscriptionPackage.toXML(language));
            }

            try
            {
                xmlResult.append(getSubscriptionPackageRolesXML(data, false, subscriptionPackage));
            }
            catch (final GTPException e)
            {
                return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
            }
            Audit.updateContext(data, subscriptionPackageFile.getSubscriptionPackage());
        }
        catch (final NumberFormatException e)
        {
            new GTPException(data, e.toString());
        }
        catch (final Exception e)
        {
            new GTPException(data, e.toString());
        }
        // The closing tag is appended after the catches, so even a failed load produces a
        // well-formed, if sparse, record for the stylesheet.
        xmlResult.append("</subscription_package_record>");
        try
        {
            final Map dic = new HashMap();
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            // EXISTING draft mode, the plain maintenance option and the maintenaceDetails flag go
            // to the stylesheet. setMCMenuItems gets null type and status, since no transaction is
            // involved.
            dic.put(DRAFT_MODE, "EXISTING");
            dic.put("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE");
            MakerCheckerTools.setMCMenuItems("MODIFY", this.makerCheckerEnabled, null, null, dic);
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                    + user.getIdAsString(), data));
            dic.put("maintenaceDetails", "Y");
            final String content = ((XSLTService) TurbineServices.getInstance().getService(
                    "XSLTService")).transform(new StreamSource(new StringReader(xmlResult
                    .toString())), PortalResources
                    .getResource(URLAliasesResourceProvider.STYLESHEET_SY_SUBSCRIPTION_PACKAGE_MC_URL),
                    dic);
            return new ElementContainer(new ClearElement(content));
        }
        catch (final Exception e)
        {
            final String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            return new GTPException(data, "Modify Subscription Package: " + context, e).toECS(
                    language, "ERROR_MSG_GLOGAL_FORM");
        }
    }
    
    /**
     * Revert subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer revertSubscriptionPackageMC(final RunData data)
    {
        // Handles the checker's non-approval outcomes. After the usual guards, the checker id and
        // time are stamped. RETURN_FEATURES sets status 54 and stores return comments parsed from
        // the posted XML, and any other operation sets status 52, all in a single save without an
        // explicit database transaction.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String operation = data.getParameters().getString("operation");

        final String packageId = data.getParameters().getString("featureid", null);
        final String tnxId = data.getParameters().getString("tnxid", null);

        Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        packageId);
        if ((packageId == null) || (tnxId == null))
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }
        try
        {
            final SubscriptionPackageFileTnx subscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
            subscriptionPackageFileTnx.retriveTnxByPackgeId(packageId, tnxId);
            final SubscriptionPackageTnx subscriptionPackageTnx = subscriptionPackageFileTnx.getSubscriptionPackageTnx();
            // An empty transaction does not stop the method here. Its empty field values flow into
            // isValidOperation, which then decides.
            if (!subscriptionPackageTnx.isEmpty())
            {
                args = MakerCheckerTools.getLocalizationArguments(language, operation,
                        "FEATURES_SUBSCRIPTION_PACKAGE", subscriptionPackageTnx
                                .getSubscription_code().getValue());
            }
            final String tnxStatCode = subscriptionPackageTnx.getTnx_stat_code().getValue();
            final String tnxTypeCode = subscriptionPackageTnx.getTnx_type_code().getValue();
            final Integer makerId = subscriptionPackageTnx.getMaker_id().getValue();
            final Integer checkerId = subscriptionPackageTnx.getChecker_id().getValue();

            if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
            {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
            }

            try
            {
                if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId,
                        tnxStatCode, tnxTypeCode))
                {
                    MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_KO")));
                }
            }
            catch (final Exception exception)
            {
                return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(
                        language, "FEATURES_KO");
            }

            try
            {
                if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId))
                {
                    MakerCheckerTools.LogException(this.getClass(),
                            "MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_COMPANY_KO")));
                }
            }
            catch (final GTPException e)
            {
                return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                        .toECS(language, "FEATURES_KO");
            }

            try
            {
                // The concurrency check is skipped for CANCEL_FEATURES, so a cancel goes through
                // even if the record changed after the screen was shown.
                if (!"CANCEL_FEATURES".equals(operation)
                        && MakerCheckerTools
                                .isAlreadyModified(
                                        data,
                                        subscriptionPackageTnx.getMaker_dttm().getValue(),
                                        subscriptionPackageTnx.getChecker_dttm().getValue()))
                {
                    MakerCheckerTools
                            .LogException(this.getClass(),
                                    "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                }
            }
            catch (final GTPException e)
            {
                return new GTPException(data, "Approve Customer User", e).toECS(language,
                        "FEATURES_KO");
            }

            subscriptionPackageTnx.getChecker_id().setValue(user.getId());
            final Timestamp time = new Timestamp(System.currentTimeMillis());
            subscriptionPackageTnx.getChecker_dttm().setValue(time);
            // operation is dereferenced directly; a request without it throws here and ends in the
            // FEATURES_ACTION_KO page.
            if (operation.equals("RETURN_FEATURES"))
            {
                subscriptionPackageTnx.getTnx_stat_code().setValue("54");
                // The posted transactiondata is parsed with the same handler used for saves, only
                // to obtain the return comments. A missing parameter is passed on as null.
                final String xmlDocument = data.getParameters().getString(
                        "transactiondata", null);
                final SubscriptionPackageHandler subscriptionPackageHandler = new SubscriptionPackageHandler();
                subscriptionPackageHandler.processNewSubscriptionPackage(xmlDocument, data);

                // Set Comments
                subscriptionPackageTnx.getReturn_comments().setValue(
                        subscriptionPackageHandler.getReturnComments());
            }
            else
            {
                subscriptionPackageTnx.getTnx_stat_code().setValue("52");
            }

            // This single save is the only write in this method. No PoolBrokerService transaction
            // wraps it, so there is nothing to roll back on failure.
            subscriptionPackageTnx.saveIntoDB();
            Audit.updateContext(data, subscriptionPackageFileTnx.getSubscriptionPackage());
        }
        catch (final Exception e)
        {
            return new GTPException(data, "Revert Subscription Package", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }
        return new ElementContainer(new ClearElement(MessageFormat.format(
                Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
    }
    
    /**
     * Save new subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer saveNewSubscriptionPackageMC(final RunData data)
    {
        // Creates a package from posted XML. Duplicate subscription codes within the user's
        // company are rejected before any write: with maker-checker on, both masters and pending
        // transactions are checked, otherwise only masters.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);

        final Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        null);

        final String xmlString = data.getParameters().getString("transactiondata",
                null);
        // transactiondata is the only required parameter. A missing operation is not checked here
        // and fails later where it is compared.
        if (xmlString == null)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }
        try
        {
            final SubscriptionPackageHandler subscriptionPackageHandler = new SubscriptionPackageHandler();
            // The handler parses the XML into a SubscriptionPackage and an access control list.
            // The roles granted below come from that list.
            subscriptionPackageHandler.processNewSubscriptionPackage(xmlString, data);

            final SubscriptionPackage subscriptionPackage = subscriptionPackageHandler.getSubscriptionPackage();
            // Company, creation date and maintenance fields are set before the branch, so they are
            // on the package handed to convertToTnx as well as on the master saved directly.
            subscriptionPackage.getCompany_id().setValue(user.getCompanyId());
            Timestamp time = new Timestamp(System.currentTimeMillis());
            subscriptionPackage.getCreation_date().setValue(time);
            subscriptionPackage.getLast_maintenance_user().setValue(user.getId());
            subscriptionPackage.getLast_maintenance_date().setValue(time);

            final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
            if (this.makerCheckerEnabled)
            {
                final SubscriptionPackageTnx subscriptionPackageTnx = subscriptionPackageFile.convertToTnx(subscriptionPackage);

                subscriptionPackageTnx.getMaker_id().setValue(user.getId());
                subscriptionPackageTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                // DRAFT_FEATURES produces status 01, and any other operation status 02; type 01
                // marks a new package for the approve step.
                if (operation.equals("DRAFT_FEATURES"))
                {
                    subscriptionPackageTnx.getTnx_stat_code().setValue("01");
                }
                else
                {
                    subscriptionPackageTnx.getTnx_stat_code().setValue("02");
                }
                subscriptionPackageTnx.getTnx_type_code().setValue("01");

                // Search for an existing subscription code
                final SubscriptionPackageFile subscriptionPkgFile = new SubscriptionPackageFile();
                // The master lookup is scoped to the user's company. A duplicate requires a
                // non-null result whose code string equals the posted one, so an empty result
                // object does not count.
                subscriptionPkgFile.getSubscriptionPackageBySubscriptionCode(subscriptionPackage
                        .getSubscription_code(), user.getCompanyId());
                if ((subscriptionPkgFile.getSubscriptionPackage() != null)
                        && (subscriptionPkgFile.getSubscriptionPackage().getSubscription_code().getValue()).equals(subscriptionPackage.getSubscription_code().getValue())){
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "FEATURES_SUBSCRIPTION_PACKAGE_ALREADY_EXIST")));
                }
                // Check
                // Tnx
                final SubscriptionPackageFileTnx subscriptionPkgFileTnx = new SubscriptionPackageFileTnx();
                // Pending transactions are searched too, so a second creation with a code already
                // awaiting approval is refused.
                subscriptionPkgFileTnx.getSubscriptionPackageTnxBySubscriptionCode(new StringField(
                        subscriptionPackageTnx.getSubscription_code().getValue()), user
                        .getCompanyId());
                if ((subscriptionPkgFileTnx.getSubscriptionPackageTnx() != null)
                        && (subscriptionPkgFileTnx.getSubscriptionPackageTnx().getSubscription_code().getValue())
                                .equals(subscriptionPackageTnx.getSubscription_code().getValue()))
                {
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "FEATURES_SUBSCRIPTION_PACKAGE_ALREADY_EXIST")));
                }
                // The database transaction begins only after the duplicate checks, so those early
                // returns need no rollback.
                PoolBrokerService.beginTransaction();
                time = new Timestamp(System.currentTimeMillis());
                subscriptionPackageTnx.getMaker_dttm().setValue(time);
                // The package id is generated through the transaction object, because no master
                // row exists yet. The approve step derives the master from this transaction.
                subscriptionPackageTnx.getPackage_id().setValue(subscriptionPackageTnx.generateId());
                subscriptionPackageTnx.save();
                // Save the transaction roles
                saveAttachedSubscriptionPackageRolesTnx(subscriptionPackageTnx,
                        subscriptionPackageHandler);
                Audit.updateContext(data, subscriptionPackageTnx);
            }
            else
            {
                // Without maker-checker, only existing masters are checked for the code, and the
                // package and its roles are then saved straight to the master tables.
                subscriptionPackageFile.getSubscriptionPackageBySubscriptionCode(
                        new StringField(subscriptionPackage.getSubscription_code().getValue()),
                        user.getCompanyId());
                if ((subscriptionPackageFile.getSubscriptionPackage() != null)
                        && (subscriptionPackageFile.getSubscriptionPackage().getSubscription_code().getValue())
                                .equals((subscriptionPackage.getSubscription_code().getValue())))
                {
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "FEATURES_SUBSCRIPTION_PACKAGE_ALREADY_EXIST")));
                }
                PoolBrokerService.beginTransaction();
                subscriptionPackage.save();
                saveAttachedSubscriptionPackageRoles(subscriptionPackage, subscriptionPackageHandler);
                Audit.updateContext(data, subscriptionPackage);
            }
            // One commit serves both branches. Any exception, including ones before
            // beginTransaction, reaches the catch, which attempts a rollback and shows
            // FEATURES_ACTION_KO.
            PoolBrokerService.commitTransaction();
            return new ElementContainer(new ClearElement(MessageFormat.format(
                    Localization.getGTPString(language, MakerCheckerTools.getSuccessMessage(operation,
                            this.makerCheckerEnabled)), args)));
        }
        catch (final Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (final Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Save Subscription Package", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }

    }
    
    /**
     * Save returned subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer saveReturnedSubscriptionPackageMC(final RunData data)
    {
        // Lets the maker resubmit a returned or draft transaction. After the state, concurrency
        // and locking checks, a new transaction with a fresh id is written from the posted XML and
        // roles, and the old one is then closed by status. Example: old status 54 becomes 55 and
        // is saved, while old status 01 or 02 becomes 56 and is removed with deletePrevious.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();

        final String operation = data.getParameters().getString("operation", null);
        final String xmlString = data.getParameters().getString("transactiondata",
                null);
        final String packageId = data.getParameters().getString("featureid", null);
        final String tnxId = data.getParameters().getString("tnxid", null);

        Object[] args = MakerCheckerTools
                .getLocalizationArguments(language, operation, "FEATURES_SUBSCRIPTION_PACKAGE",
                        packageId);
        // Only transactiondata is required. A null featureid or tnxid is passed to the lookup, and
        // an empty result is left to isValidOperation.
        if (xmlString == null)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }
        try
        {
            final SubscriptionPackageFileTnx existingSubscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
            existingSubscriptionPackageFileTnx.retriveTnxByPackgeId(packageId, tnxId);
            final SubscriptionPackageTnx existingSubscriptionPackageTnx = existingSubscriptionPackageFileTnx.getSubscriptionPackageTnx();
            if (!existingSubscriptionPackageTnx.isEmpty())
            {
                args = MakerCheckerTools.getLocalizationArguments(language, operation,
                        "FEATURES_SUBSCRIPTION_PACKAGE", existingSubscriptionPackageTnx
                                .getSubscription_code().getValue());
            }
            final String tnxStatCode = existingSubscriptionPackageTnx.getTnx_stat_code().getValue();
            final String tnxTypeCode = existingSubscriptionPackageTnx.getTnx_type_code().getValue();
            final Integer makerId = existingSubscriptionPackageTnx.getMaker_id().getValue();

            if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
            {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
            }

            try
            {
                if (MakerCheckerTools.isAlreadyModified(data,
                        existingSubscriptionPackageTnx.getMaker_dttm().getValue(),
                        existingSubscriptionPackageTnx.getChecker_dttm().getValue()))
                {
                    MakerCheckerTools
                            .LogException(this.getClass(),
                                    "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                }
            }
            catch (final GTPException e)
            {
                return new GTPException(data, "Save Customer User Account", e).toECS(language,
                        "FEATURES_KO");
            }

            try
            {
                // The lock check uses the old transaction's maker id. It logs FEATURES_BELONG_KO
                // but shows the MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO message.
                if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user))
                {
                    MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user,
                            operation);
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
                }
            }
            catch (final GTPException e)
            {
                return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                        .toECS(language, "FEATURES_KO");
            }

            final SubscriptionPackageHandler subscriptionPackageHandler = new SubscriptionPackageHandler();
            // The posted XML is parsed only after all guards pass, so a rejected request never
            // touches the handler.
            subscriptionPackageHandler.processNewSubscriptionPackage(xmlString, data);

            final SubscriptionPackage subscriptionPackage = subscriptionPackageHandler.getSubscriptionPackage();

            final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
            final SubscriptionPackageTnx modifiedSubscriptionPackageTnx = subscriptionPackageFile.convertToTnx(subscriptionPackage);

            // Copy the maintenance fields from the existing transaction
            modifiedSubscriptionPackageTnx.getCompany_id().setValue(existingSubscriptionPackageTnx.getCompany_id().getValue());
            // Unlike the other save paths, company, maintenance date and user, and creation date
            // are copied from the old transaction rather than taken from the current user and
            // time.
            modifiedSubscriptionPackageTnx.getLast_maintenance_date().setValue(existingSubscriptionPackageTnx.getLast_maintenance_date().getValue());
            modifiedSubscriptionPackageTnx.getLast_maintenance_user().setValue(existingSubscriptionPackageTnx
                            .getLast_maintenance_user().getValue());
            modifiedSubscriptionPackageTnx.getCreation_date().setValue(existingSubscriptionPackageTnx.getCreation_date().getValue());

            final String existingSubCode = existingSubscriptionPackageFileTnx.getSubscriptionPackageTnx().getSubscription_code().getValue();

            final StringField modifiedSubCodeField = subscriptionPackageHandler
                    .getSubscriptionPackage().getSubscription_code();
            // The duplicate check runs only when the code changed. A refusal comes from a non-null
            // result from either the master lookup or the pending transaction lookup.
            if (!modifiedSubCodeField.getValue().equals(existingSubCode))
            {
                final SubscriptionPackageFile tempSubscriptionPackageFile = new SubscriptionPackageFile();
                if (tempSubscriptionPackageFile.getSubscriptionPackageBySubscriptionCode(
                        modifiedSubCodeField, user.getCompanyId()) != null)
                {
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "FEATURES_SUBSCRIPTION_PACKAGE_ALREADY_EXIST")));
                }
                // Tnx
                final SubscriptionPackageFileTnx tempSubscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
                if (tempSubscriptionPackageFileTnx.getSubscriptionPackageTnxBySubscriptionCode(
                        modifiedSubCodeField, user.getCompanyId()) != null)
                {
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "FEATURES_SUBSCRIPTION_PACKAGE_ALREADY_EXIST")));
                }
            }

            // Package id and transaction type are inherited, so an approved resubmission of a
            // modification still follows the modification branch. The maker, time and a newly
            // generated transaction id are set here.
            modifiedSubscriptionPackageTnx.getPackage_id().setValue(existingSubscriptionPackageTnx.getPackage_id().getValue());
            modifiedSubscriptionPackageTnx.getMaker_id().setValue(user.getId());
            final Timestamp time = new Timestamp(System.currentTimeMillis());
            modifiedSubscriptionPackageTnx.getMaker_dttm().setValue(time);
            modifiedSubscriptionPackageTnx.getTnx_type_code().setValue(existingSubscriptionPackageTnx.getTnx_type_code().getValue());
            modifiedSubscriptionPackageTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
            // The checker's return comments travel to the new transaction, so they stay visible on
            // the resubmitted record.
            modifiedSubscriptionPackageTnx.setReturn_comments(existingSubscriptionPackageTnx.getReturn_comments());
            if (operation.equals("DRAFT_FEATURES"))
            {
                modifiedSubscriptionPackageTnx.getTnx_stat_code().setValue("01");
            }
            else
            {
                modifiedSubscriptionPackageTnx.getTnx_stat_code().setValue("02");
            }

            // Transaction
            PoolBrokerService.beginTransaction();

            // Save the transaction and its roles
            modifiedSubscriptionPackageTnx.saveIntoDB();
            // Roles for the new transaction come from the posted ACL, not from the returned
            // transaction's roles.
            saveAttachedSubscriptionPackageRolesTnx(modifiedSubscriptionPackageTnx,
                    subscriptionPackageHandler);

            // Update returned transaction
            existingSubscriptionPackageTnx.getChecker_id().setValue(user.getId());
            // The old transaction's status decides how it is closed. Status 01 or 02 becomes 56,
            // status 54 becomes 55, and any other status is left unchanged.
            if ("01".equals(existingSubscriptionPackageTnx.getTnx_stat_code().getValue()))
            {
                existingSubscriptionPackageTnx.getTnx_stat_code().setValue("56");
            }
            else if ("02".equals(existingSubscriptionPackageTnx.getTnx_stat_code().getValue()))
            {
                existingSubscriptionPackageTnx.getTnx_stat_code().setValue("56");
            }
            else if ("54".equals(existingSubscriptionPackageTnx.getTnx_stat_code().getValue()))
            {
                existingSubscriptionPackageTnx.getTnx_stat_code().setValue("55");
            }
            existingSubscriptionPackageTnx.getChecker_dttm().setValue(time);

            // A 56 status removes the old row through deletePrevious, and any other status saves
            // it with the checker stamp. revokeTnx on the old file follows in both cases.
            if (existingSubscriptionPackageTnx.getTnx_stat_code().getValue()
                    .equals("56"))
            {
                existingSubscriptionPackageTnx.deletePrevious();
            }
            else
            {
                existingSubscriptionPackageTnx.saveIntoDB();
            }
            existingSubscriptionPackageFileTnx.revokeTnx();
            PoolBrokerService.commitTransaction();
            // Audit context records the old transaction after commit, with the closing status it
            // was given above.
            Audit.updateContext(data, existingSubscriptionPackageTnx);

            final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
                    this.makerCheckerEnabled);
            return new ElementContainer(new ClearElement(MessageFormat.format(
                    Localization.getGTPString(language, successMessage), args)));

        }
        catch (final Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (final Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Save Returned Subscription Package", e).toECS(language,
                    "FEATURES_ACTION_KO", args);
        }
    }
    
    /**
     * Save subscription package mc.
     * 
     * @param data the data
     * 
     * @return the element container
     */
    public ElementContainer saveSubscriptionPackageMC(final RunData data)
    {
        // Modifies an existing master package. It is loaded first, and a changed subscription code
        // is checked for duplicates. With maker-checker on, a type 02 transaction carrying the
        // master's id and creation date is written; otherwise the master is updated in place, its
        // roles are replaced, and the role differences are cascaded.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);
        final String packageId = data.getParameters().getString("featureid", null);
        final String xmlString = data.getParameters().getString("transactiondata", null);

        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
                "FEATURES_SUBSCRIPTION_PACKAGE", packageId);
        // Both the posted XML and featureid are required.
        if ((xmlString == null) || (packageId == null))
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                    "FEATURES_KO")));
        }
        try
        {
            final SubscriptionPackageFile existingSubscriptionPackageFile = new SubscriptionPackageFile();
            // Integer.valueOf is inside the try, so a non-numeric featureid ends in the catch,
            // with a rollback attempt and FEATURES_ACTION_KO.
            existingSubscriptionPackageFile.retriveByPackgeId(Integer.valueOf(packageId));
            final SubscriptionPackage existingSubscriptionPackage = existingSubscriptionPackageFile.getSubscriptionPackage();
            if (existingSubscriptionPackage.isEmpty())
            {
                MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "FEATURES_KO")));
            }

            // args are rebuilt with the stored subscription code, not the posted one, so messages
            // name the package as it was before this change.
            args = MakerCheckerTools.getLocalizationArguments(language, operation,
                    "FEATURES_SUBSCRIPTION_PACKAGE", existingSubscriptionPackage
                            .getSubscription_code().getValue());

            final SubscriptionPackageHandler subscriptionPackageHandler = new SubscriptionPackageHandler();
            subscriptionPackageHandler.processNewSubscriptionPackage(xmlString, data);

            // Search for an existing subscription code
            final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
            final Timestamp time = new Timestamp(System.currentTimeMillis());

            final String existingSubCode = existingSubscriptionPackageFile.getSubscriptionPackage().getSubscription_code().getValue();

            final StringField modifiedSubCodeField = subscriptionPackageHandler
                    .getSubscriptionPackage().getSubscription_code();
            // Keeping the same code skips both lookups. A changed code must be absent from masters
            // and from pending transactions of the user's company.
            if (!modifiedSubCodeField.getValue().equals(existingSubCode))
            {
                final SubscriptionPackageFile tempSubscriptionPackageFile = new SubscriptionPackageFile();
                if (tempSubscriptionPackageFile.getSubscriptionPackageBySubscriptionCode(
                        modifiedSubCodeField, user.getCompanyId()) != null)
                {
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "FEATURES_SUBSCRIPTION_PACKAGE_ALREADY_EXIST")));
                }

                // Tnx
                final SubscriptionPackageFileTnx tempSubscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
                if (tempSubscriptionPackageFileTnx.getSubscriptionPackageTnxBySubscriptionCode(
                        modifiedSubCodeField, user.getCompanyId()) != null)
                {
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "FEATURES_SUBSCRIPTION_PACKAGE_ALREADY_EXIST")));
                }
            }

            // The database transaction opens after all checks that return early, so those returns
            // leave nothing open.
            PoolBrokerService.beginTransaction();
            if (this.makerCheckerEnabled)
            {
                final SubscriptionPackage subscriptionPackage = subscriptionPackageHandler
                        .getSubscriptionPackage();
                final SubscriptionPackageFileTnx subscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
                final SubscriptionPackageTnx subscriptionPackageTnx = subscriptionPackageFileTnx.convertToTnx(subscriptionPackage);

                // Identity and creation date come from the stored master, so the posted XML cannot
                // change which package the transaction targets.
                subscriptionPackageTnx.getPackage_id().setValue(existingSubscriptionPackage.getPackage_id().getValue());
                subscriptionPackageTnx.getCompany_id().setValue(user.getCompanyId());
                subscriptionPackageTnx.getCreation_date().setValue(existingSubscriptionPackage.getCreation_date().getValue());
                subscriptionPackageTnx.getLast_maintenance_date().setValue(time);
                subscriptionPackageTnx.getLast_maintenance_user().setValue(user.getId());

                subscriptionPackageTnx.getMaker_id().setValue(user.getId());
                subscriptionPackageTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                if (operation.equals("DRAFT_FEATURES"))
                {
                    subscriptionPackageTnx.getTnx_stat_code().setValue("01");
                }
                else
                {
                    subscriptionPackageTnx.getTnx_stat_code().setValue("02");
                }
                // Type 02 routes this transaction to the modification branch of approve, where
                // role differences are cascaded at approval time.
                subscriptionPackageTnx.getTnx_type_code().setValue("02");
                subscriptionPackageTnx.getMaker_dttm().setValue(time);
                subscriptionPackageTnx.saveIntoDB();
                // Save Roles
                saveAttachedSubscriptionPackageRolesTnx(subscriptionPackageTnx,
                        subscriptionPackageHandler);
                Audit.updateContext(data, subscriptionPackageTnx);
            }
            else
            {
                final SubscriptionPackage subscriptionPackage = subscriptionPackageHandler.getSubscriptionPackage();
                subscriptionPackage.getCompany_id().setValue(user.getCompanyId());
                subscriptionPackage.getCreation_date().setValue(existingSubscriptionPackage.getCreation_date().getValue());
                subscriptionPackage.getLast_maintenance_date().setValue(time);
                subscriptionPackage.getLast_maintenance_user().setValue(user.getId());

                // The master row is updated by the featureid string, with the posted values plus
                // the stored creation date.
                subscriptionPackage.update(packageId);

                // The added and removed role sets are computed from the package id and the posted
                // roles while the stored role rows still exist. The delete of those rows follows
                // on the next lines.
                final GTPRoleSet modifiedRoleSet = subscriptionPackageHandler
                        .getAccessControlList().getRoles();
                final GTPRoleSet rolesToAddToAllEntities = SubscriptionPackageFile
                        .getNewlyAddedPackageRoles(Integer.valueOf(packageId), modifiedRoleSet);
                final GTPRoleSet rolesToRemoveToAllEntities = SubscriptionPackageFile
                        .getRolesRemovedFromPackage(Integer.valueOf(packageId), modifiedRoleSet);

                // Role rows are removed by the package id carried in the posted record, then every
                // role of the posted ACL is granted again. The result is a full replacement rather
                // than a merge.
                subscriptionPackageFile.deleteRolesByPackageId(subscriptionPackage.getPackage_id().getValue());
                saveAttachedSubscriptionPackageRoles(subscriptionPackage, subscriptionPackageHandler);

                // Add Cascading Features roles
                SubscriptionPackageFile.cascadeSubscriptionPackageRoles(packageId,
                        rolesToAddToAllEntities, rolesToRemoveToAllEntities);
                Audit.updateContext(data, subscriptionPackage);
            }
            PoolBrokerService.commitTransaction();
            // The success message key depends on the operation and the maker-checker flag. It is
            // formatted with the stored subscription code.
            return new ElementContainer(new ClearElement(MessageFormat.format(
                    Localization.getGTPString(language, MakerCheckerTools.getSuccessMessage(
                            operation, this.makerCheckerEnabled)), args)));
        }
        catch (final Exception e)
        {
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (final Exception ee)
            {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Error while modifying Subscription Package", e).toECS(
                    language, "FEATURES_ACTION_KO", args);
        }
    }
    
    /**
     * Gets the subscription package roles xml.
     * 
     * @param data the data
     * @param isNew the is new
     * @param subscriptionPackageFileTnx the subscription package file tnx
     * 
     * @return the subscription package roles xml
     * 
     * @throws GTPException the GTP exception
     */
    private String getSubscriptionPackageRolesTnxXML(final RunData data,
                                                  final boolean isNew,
                                                  final SubscriptionPackageFileTnx subscriptionPackageFileTnx) throws GTPException
    {
        // Builds the roles part of a record for a pending transaction. It emits company_type, a
        // static_bank block and a group_record with existing_roles and avail_roles, which split
        // the user's company roles by whether the transaction grants them.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        GTPRoleSet potentialRoleSet = null;
        GTPRoleSet attachedRoleSet = new GTPRoleSet();
        // Retrieve the company info
        GTPCompany updatedCompany = null;
        // Any failure of this company lookup propagates to the caller, which turns it into the
        // global form error page.
        updatedCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

        // A new package has no attached roles, so every company role except the three admin names
        // lands in avail_roles.
        if (isNew)
        {
            potentialRoleSet = com.oblatro.portal.security.GTPSecurity.getACL(updatedCompany).getRoles();
        }
        else
        {
            // get the package's roles, then the company's roles the user can assign
            try
            {
                // Attached roles are those stored with the transaction loaded by
                // retriveTnxByPackgeId.
                attachedRoleSet = subscriptionPackageFileTnx.getACLTnx().getRoles();
            }
            catch (final GTPException gtpe)
            {
                throw new GTPException(data, "Modify Bank Permissions, error getting ACL for "
                        + user.getCompanyId(), gtpe);
            }

            try
            {
                final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
                        .getCompanyType());
                potentialRoleSet = com.oblatro.portal.security.GTPSecurity.getACL(currentCompany)
                        .getRoles();
            }
            catch (final Exception e)
            {
                throw new GTPException(data, "getSubscriptionPackageRolesTnxXML", e);
            }
        }

        final StringBuilder xmlResult = new StringBuilder();
        // The company_type value is the fixed literal used by the company lookups in the screen
        // methods.
        xmlResult.append("<company_type>").append("01").append("</company_type>");
        if (isNew)
        {
            // A new record gets an empty name element, so the stylesheet finds the node without
            // company data.
            xmlResult.append("<static_bank>");
            xmlResult.append("<name/>");
            xmlResult.append("</static_bank>");
        }
        else
        {
            xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append(
                    "</static_bank>");
        }

        xmlResult.append("<group_record>");
        xmlResult.append("<group_abbv_name/>");
        xmlResult.append("<group_name/>");

        final StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
        final StringBuilder availableRoles = new StringBuilder("<avail_roles>");
        // roleNumber starts at the number of attached roles and drops for each attached role found
        // among the company's roles. Example: attached {r1, r2, r3} against company roles {r1, r2,
        // r4} ends at 1, because r3 is outside the company's set.
        int roleNumber = attachedRoleSet.size();

        final Iterator roleItr = potentialRoleSet.elements();
        while (roleItr.hasNext())
        {
            final GTPRole tmpRole = (GTPRole) roleItr.next();
            final String roleName = tmpRole.getName();
            // The three admin role names never appear in either list, but an attached one still
            // counts as found, so it does not leave roleNumber non-zero.
            if ("sy_bank_admin_user".equals(roleName)
                    || "sy_bank_group_admin_user".equals(roleName) || "sy_admin_user".equals(roleName))
            {
                if (attachedRoleSet.contains(tmpRole))
                {
                    roleNumber--;
                }
                continue;
            }
            if (attachedRoleSet.contains(tmpRole))
            {
                attachedRoles.append(tmpRole.toXML());
                roleNumber--;
            }
            else
            {
                availableRoles.append(tmpRole.toXML());
            }
        }
        // A non-zero count is handled only by constructing a GTPException from the request and
        // message. Nothing is thrown, so the caller still receives the XML.
        if (roleNumber != 0)
        {
            new GTPException(data,
                    "Modify Bank's Permissions, Error: all roles don't belong to the owner company!");
        }

        attachedRoles.append("</existing_roles>");
        availableRoles.append("</avail_roles>");
        // existing_roles precedes avail_roles inside group_record, followed by the closing tag.
        xmlResult.append(attachedRoles.toString());
        xmlResult.append(availableRoles.toString());
        xmlResult.append("</group_record>");

        return xmlResult.toString();
    }
    
    /**
     * Gets the subscription package roles xml.
     * 
     * @param data the data
     * @param isNew the is new
     * @param subscriptionPackage the subscription package
     * 
     * @return the subscription package roles xml
     * 
     * @throws GTPException the GTP exception
     */
    private String getSubscriptionPackageRolesXML(final RunData data,
                                                  final boolean isNew,
                                                  final SubscriptionPackage subscriptionPackage) throws GTPException
    {
        // Builds the same roles fragment as the transaction variant, but the attached roles come
        // from the master package's ACL. A company lookup failure in the non-new branch is
        // labelled Modify Bank Permissions.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        GTPRoleSet potentialRoleSet = null;
        GTPRoleSet attachedRoleSet = new GTPRoleSet();
        // Retrieve the company info
        GTPCompany updatedCompany = null;
        updatedCompany = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());

        if (isNew)
        {
            potentialRoleSet = com.oblatro.portal.security.GTPSecurity.getACL(updatedCompany).getRoles();
        }
        else
        {
            // get the package's roles, then the company's roles the user can assign
            try
            {
                // A fresh SubscriptionPackageFile reads the master package's granted roles.
                // Callers may pass null here when modifySubscriptionPackageMC found no package.
                attachedRoleSet = new SubscriptionPackageFile().getACL(subscriptionPackage)
                        .getRoles();
            }
            catch (final GTPException gtpe)
            {
                throw new GTPException(data, "Modify Bank Permissions, error getting ACL for "
                        + user.getCompanyId(), gtpe);
            }

            try
            {
                final GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(), user
                        .getCompanyType());
                potentialRoleSet = com.oblatro.portal.security.GTPSecurity.getACL(currentCompany)
                        .getRoles();
            }
            catch (final Exception e)
            {
                throw new GTPException(data, "Modify Bank Permissions", e);
            }
        }

        final StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<company_type>").append("01").append("</company_type>");
        if (isNew)
        {
            xmlResult.append("<static_bank>");
            xmlResult.append("<name/>");
            xmlResult.append("</static_bank>");
        }
        else
        {
            xmlResult.append("<static_bank>").append(updatedCompany.toXML(language)).append(
                    "</static_bank>");
        }

        xmlResult.append("<group_record>");
        xmlResult.append("<group_abbv_name/>");
        xmlResult.append("<group_name/>");

        final StringBuilder attachedRoles = new StringBuilder("<existing_roles>");
        final StringBuilder availableRoles = new StringBuilder("<avail_roles>");
        // Same counting as the transaction variant. Example: two attached roles, both among the
        // company's roles, leave roleNumber at 0.
        int roleNumber = attachedRoleSet.size();

        final Iterator roleItr = potentialRoleSet.elements();
        while (roleItr.hasNext())
        {
            final GTPRole tmpRole = (GTPRole) roleItr.next();
            final String roleName = tmpRole.getName();
            // The same three admin roles are hidden from both lists here as well, so neither
            // screen lets them be assigned or removed.
            if ("sy_bank_admin_user".equals(roleName)
                    || "sy_bank_group_admin_user".equals(roleName) || "sy_admin_user".equals(roleName))
            {
                if (attachedRoleSet.contains(tmpRole))
                {
                    roleNumber--;
                }
                continue;
            }
            if (attachedRoleSet.contains(tmpRole))
            {
                attachedRoles.append(tmpRole.toXML());
                roleNumber--;
            }
            else
            {
                availableRoles.append(tmpRole.toXML());
            }
        }
        if (roleNumber != 0)
        {
            new GTPException(data,
                    "Modify Bank's Permissions, Error: all roles don't belong to the owner company!");
        }

        attachedRoles.append("</existing_roles>");
        availableRoles.append("</avail_roles>");
        xmlResult.append(attachedRoles.toString());
        xmlResult.append(availableRoles.toString());
        xmlResult.append("</group_record>");

        return xmlResult.toString();
    }
    
    /**
     * Save attached subscription package roles.
     * 
     * @param subscriptionPackage the subscription package
     * @param subscriptionPackageHandler the subscription package handler
     * 
     * @throws GTPException the GTP exception
     */
    private void saveAttachedSubscriptionPackageRoles(final SubscriptionPackage subscriptionPackage,
            final SubscriptionPackageHandler subscriptionPackageHandler) throws GTPException
    {
        // Grants each role of the handler's ACL to the given master package, one grant per role.
        // Nothing is deleted here, so callers that replace roles delete the old rows first.
        final SubscriptionPackageFile subscriptionPackageFile = new SubscriptionPackageFile();
        final GTPAccessControlList newPackageACL = subscriptionPackageHandler
                .getAccessControlList();
        final GTPRoleSet newPackageRoles = newPackageACL.getRoles();
        final Iterator itr = newPackageRoles.elements();
        GTPRole tempRole;
        while (itr.hasNext())
        {
            tempRole = (GTPRole) itr.next();
            subscriptionPackageFile.grant(subscriptionPackage, tempRole);
        }
    }
    
    /**
     * Save attached subscription package roles.
     * 
     * @param subscriptionPackageFileTnx the subscription package file tnx
     * 
     * @throws GTPException the GTP exception
     */
    private void saveAttachedSubscriptionPackageRoles(final SubscriptionPackageFileTnx subscriptionPackageFileTnx) throws GTPException
    {
        // Writes the transaction's roles to the master. The flag is true only for the first grant,
        // so existing rows are cleared once and not between roles. Example: roles {a, b, c}
        // produce grants with true, false and false. An empty ACL grants nothing and clears
        // nothing.
        boolean deleteExistingRolesOnce = true;
        final GTPAccessControlList newPackageACL = subscriptionPackageFileTnx.getACLTnx();
        final GTPRoleSet newPackageRoles = newPackageACL.getRoles();
        final Iterator itr = newPackageRoles.elements();
        GTPRole tempRole;
        while (itr.hasNext())
        {
            tempRole = (GTPRole) itr.next();
            subscriptionPackageFileTnx.grant(subscriptionPackageFileTnx.getSubscriptionPackageTnx(), tempRole, deleteExistingRolesOnce);
            deleteExistingRolesOnce = false;
        }
    }
    
    /**
     * Save attached subscription package roles tnx.
     * 
     * @param subscriptionPackageTnx the subscription package tnx
     * @param existingSubscriptionRoleACL the existing subscription role acl
     * 
     * @throws GTPException the GTP exception
     */
    private void saveAttachedSubscriptionPackageRolesTnx(final SubscriptionPackageTnx subscriptionPackageTnx,
            final GTPAccessControlList existingSubscriptionRoleACL) throws GTPException
    {
        // A new transaction file instance is created per call. It only serves to write each role
        // of the given ACL against the transaction with grantTnx.
        final SubscriptionPackageFileTnx subscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
        final GTPRoleSet newPackageRoles = existingSubscriptionRoleACL.getRoles();
        final Iterator itr = newPackageRoles.elements();
        GTPRole tempRole;
        while (itr.hasNext())
        {
            tempRole = (GTPRole) itr.next();
            subscriptionPackageFileTnx.grantTnx(subscriptionPackageTnx, tempRole);
        }
    }
    
    /**
     * Save attached subscription package roles tnx.
     * 
     * @param subscriptionPackageTnx the subscription package tnx
     * @param subscriptionPackageHandler the subscription package handler
     * 
     * @throws GTPException the GTP exception
     */
    private void saveAttachedSubscriptionPackageRolesTnx(final SubscriptionPackageTnx subscriptionPackageTnx,
            final SubscriptionPackageHandler subscriptionPackageHandler) throws GTPException
    {
        // Same loop as the ACL variant, but the roles come from the posted XML parsed by the
        // handler.
        final SubscriptionPackageFileTnx subscriptionPackageFileTnx = new SubscriptionPackageFileTnx();
        final GTPAccessControlList newPackageACL = subscriptionPackageHandler
                .getAccessControlList();
        final GTPRoleSet newPackageRoles = newPackageACL.getRoles();
        final Iterator itr = newPackageRoles.elements();
        GTPRole tempRole;
        while (itr.hasNext())
        {
            tempRole = (GTPRole) itr.next();
            subscriptionPackageFileTnx.grantTnx(subscriptionPackageTnx, tempRole);
        }

    }
    
    /**
     * Gets the porcess dttm.
     * 
     * @param subscriptionPackageTnx the subscription package tnx
     * 
     * @return the porcess dttm
     */
    protected long getPorcessDTTM(final SubscriptionPackageTnx subscriptionPackageTnx)
    {
        // Returns the later of the maker and checker timestamps in epoch milliseconds, counting a
        // missing timestamp as 0. Example: maker 1000 and checker null give 1000, and both null
        // give 0.
        final Date makerDTTM = subscriptionPackageTnx.getMaker_dttm().getValue();
        final Date checkerDTTM = subscriptionPackageTnx.getChecker_dttm().getValue();
        final long makerDTTMLong = makerDTTM == null ? 0 : makerDTTM.getTime();
        final long checkerDTTMLong = checkerDTTM == null ? 0 : checkerDTTM.getTime();
        return makerDTTMLong > checkerDTTMLong ? makerDTTMLong : checkerDTTMLong;
    }
}
