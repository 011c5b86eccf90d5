package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.generator.AuthorizationLevelIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxHandler;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BSFAuthorisationMatrixPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);

    /**
     * Read once when the portlet is created. A later change to the maker-checker setting is not
     * seen by this instance.
     */
    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    /**
     * Applies a checker's decision to a pending authorisation transaction named by featureid and
     * tnxid. RETURN_FEATURES sets status "54" and stores return comments; any other operation sets
     * "52". A request missing either id is answered with FEATURES_KO.
     */
    public ElementContainer revertCustomerAuthorisationMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language =  user.getLanguage();

        String return_comments = null;

        String operation = data.getParameters().getString("operation");

        String matrix_id = data.getParameters().getString("featureid", null);
        String tnxId = data.getParameters().getString("tnxid", null);

        // Args start with the raw matrix id, so errors raised before the record is read still have
        // message arguments. They are replaced with a readable description once the record is
        // found.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", matrix_id);

        boolean cancel = "CANCEL_FEATURES".equals(operation);

        if (matrix_id != null && tnxId != null) {
            AuthorisationTnxFile approvedAuthorisationFile = null;
            try {

                // retrieve the Authorisation transaction record
                approvedAuthorisationFile = new AuthorisationTnxFile();
                approvedAuthorisationFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnxId);

                AuthorisationTnx approvedAuthorisationTnx = approvedAuthorisationFile.getAuthorisationTnx();
                
                if (!approvedAuthorisationTnx.isEmpty()) {
                    StringBuilder messageCancel = new StringBuilder();
                    // The decoded type is included only when a type code is present. The message
                    // then reads "type / product / role", otherwise "product / role".
                    if(approvedAuthorisationTnx.getTnx_type_code().getValue() != null) {
                    	messageCancel.append(Localization.getDecode(language, "C071", approvedAuthorisationTnx.getTnx_type_code().getValue()));
                    	messageCancel.append(" / ");
                    } 
                    messageCancel.append(approvedAuthorisationTnx.getProduct_code().getValue());
                    messageCancel.append(" / ");
                    messageCancel.append(approvedAuthorisationTnx.getRole_name());
                    args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", messageCancel.toString());
                }
                
                String tnxStatCode = approvedAuthorisationTnx.getMc_tnx_stat_code().getValue();
                String tnxTypeCode = approvedAuthorisationTnx.getMc_tnx_type_code().getValue();
                Integer makerId = approvedAuthorisationTnx.getMaker_id().getValue();
                Integer checkerId = approvedAuthorisationTnx.getChecker_id().getValue();

                // 1) Is it a valid operation?
                if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
                    MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
                    return new ElementContainer(
                            new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));
                }

                // 2) Is maker-Checker the same?
                try {
                    if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
                        MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
                        return new ElementContainer(
                                new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_KO")));
                    }
                } catch (Exception exception) {
                	LOG.error("Unable to retrieve User ACL",exception);
                	return new GTPException(data, "Unable to retrieve User ACL", exception)
                			.toECS(language, "FEATURES_KO");
                }

                // 3) Is maker-Checker in same company?
                try {
                    if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                        MakerCheckerTools.LogException(this.getClass(), "MAKER_CHECKER_SAME_COMPANY_KO", user,
                                operation);
                        return new ElementContainer(
                                new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
                    }

                } catch (GTPException e) {
                    LOG.error("Maker checker Approve: Maker or checker Unknown", e);
                    return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
                            .toECS(language, "FEATURES_KO");
                }

                try {
                    // The concurrency check is skipped for CANCEL_FEATURES. For other operations,
                    // isAlreadyModified is given the request and the stored maker and checker
                    // timestamps.
                    if (!"CANCEL_FEATURES".equals(operation) && MakerCheckerTools.isAlreadyModified(data,
                            approvedAuthorisationTnx.getMaker_dttm().getValue(),
                            approvedAuthorisationTnx.getChecker_dttm().getValue())) {

                        MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION",
                                user, operation);
                        return new ElementContainer(new ClearElement(
                                Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
                    }
                } catch (GTPException e) {
                    LOG.error("Revert Customer Authorisation", e);
                    return new GTPException(data, "Revert Customer Authorisation", e)
                            .toECS(language, "FEATURES_KO");
                }
                // Checker id and time are set before the level loop, because each level is given
                // these same checker fields.
                approvedAuthorisationTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
                Timestamp time = new Timestamp(System.currentTimeMillis());
                approvedAuthorisationTnx.getChecker_dttm().setValue(time);

                List<LevelTnx> levelTnxList = approvedAuthorisationFile.getLevels();
                Iterator levelIterator = levelTnxList.iterator();
                while (levelIterator.hasNext()) {
                    LevelTnx levelTnx = (LevelTnx) (levelIterator.next());
                    // Levels get "54" on RETURN_FEATURES and "52" for any other operation,
                    // matching the status set on the transaction below.
                    if (operation.equals("RETURN_FEATURES")) {
                        levelTnx.getMc_tnx_stat_code().setValue("54");
                    } else {
                        levelTnx.getMc_tnx_stat_code().setValue("52");
                    }

                    // Save Checker in Level also
                    levelTnx.setChecker_id(approvedAuthorisationTnx.getChecker_id());
                    levelTnx.setChecker_dttm(approvedAuthorisationTnx.getChecker_dttm());
                }

                if (operation.equals("RETURN_FEATURES")) {
                    String xmlString = data.getParameters().getString("transactiondata", null);
                    approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("54");
                    AuthorisationTnxHandler authorisationTnxHandler = new AuthorisationTnxHandler();
                    // Return comments come only from the posted transactiondata on a return. For
                    // other operations return_comments stays null and is written as null below.
                    return_comments = authorisationTnxHandler.processAuthorisation(xmlString, data).getReturn_comments().toString();
                } else {
                    approvedAuthorisationTnx.getMc_tnx_stat_code().setValue("52");
                }

                approvedAuthorisationFile.getAuthorisationTnx().getReturn_comments().setValue(return_comments);

                // Perform save
                PoolBrokerService.beginTransaction();
                approvedAuthorisationFile.save();
                PoolBrokerService.commitTransaction();

                // The acting user's company supplies the roles passed to the audit context; it
                // plays no part in the saved data.
                String companyName = user.getCompany();
                String companyType = user.getCompanyType();

                // Check for bank/customer
                GTPCompany updatedCompany = null;
                GTPAccessControlList companyACL = null;
                // Identify bank
                try {
                    updatedCompany = GTPSecurity.getCompany(companyName, companyType);
                } catch (Exception exception) {
                    LOG.error("Revert Customer Authorisation", exception);
                    return new GTPException(data, "Revert Customer Authorisation", exception)
                            .toECS(language, "FEATURES_IDENTIFY_KO", args);
                }
                // Also get ACL
                try {
                    companyACL = GTPSecurity.getACL(updatedCompany);
                } catch (GTPException gtpException) {
                    LOG.error("Revert Customer Authorisation", gtpException);
                    return new GTPException(data, "Revert Customer Authorisation", gtpException)
                            .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
                }

                GTPRoleSet attachedRoles = companyACL.getRoles();

                // Overwrite args with correct message
                String authorisationMatrixLiteral = Localization.getGTPString(language, "FEATURES_AUTHORISATION");
                // The first message argument becomes the localized literal followed by the feature
                // name in brackets, e.g. "<literal> (<feature name>)".
                args[0] = authorisationMatrixLiteral + " (" + getFeatureNameTnx(approvedAuthorisationFile.getAuthorisationTnx(),approvedAuthorisationFile, language) + ")";

                addAuditContext(data, approvedAuthorisationFile, attachedRoles);
                return new ElementContainer(
                        new ClearElement(MessageFormat.format(Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));

            } catch (Exception e) {
                LOG.error("", e);
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    LOG.error("", ee);
                    new GTPException(data, ee.toString());
                }
                return new GTPException(data, "Revert Authorisation", e)
                        .toECS(language, "FEATURES_ACTION_KO", args);
            }
        } else {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
    }

    /**
     * Saves a complete authorisation matrix: as a maker-checker transaction when
     * maker-checker is enabled, directly otherwise.
     *
     * @param data
     *            the request data
     * @return ElementContainer
     */
    public ElementContainer saveAuthorisationMC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String operation = data.getParameters().getString("operation", null);
        String mode = data.getParameters().getString("mode", null);
        String matrix_id = data.getParameters().getString("featureid", null);
        String option = data.getParameters().getString("option", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
                "FEATURES_AUTHORISATION", matrix_id);

        // get XML String from request
        String xmlString = data.getParameters().getString("transactiondata", null);
        // getting the company name on which is requested the save of the auth matrix
        String companyName = null;
        String companyType = null;
        // For bank maintenance the target company comes from the "company" parameter. It takes the
        // user's own company type when it names the user's company, otherwise type "01". Every
        // other option works on the user's own company.
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)
                || "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option)) {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null) {
                // Authorisation Matrix can't be retrieve
                return new GTPException(data, "Save Bank Authorisation").toECS(language,
                        "FEATURES_IDENTIFY_KO", args);
            }
            if (user.getCompany().equals(companyName)) {
                companyType = user.getCompanyType();
            } else {
                companyType = "01";
            }
        } else {
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }

        // Both the transaction XML and the feature id are required; without either, nothing is
        // looked up or saved.
        if (xmlString != null && matrix_id != null) {

            // Instanciate Bank or Customer
            GTPCompany updatedCompany = null;
            try {
                // Identify company
                updatedCompany = GTPSecurity.getCompany(companyName, companyType);
            } catch (Exception e) {
                LOG.error("Save Bank Authorisation", e);
                return new GTPException(data, "Save Bank Authorisation", e).toECS(language,
                        "FEATURES_IDENTIFY_KO", args);
            }
            // Checking for Bank or customer is working with his children

            // if the company to updated is not user company
            if (!companyName.equals(user.getCompany())) {
                // if the current company is NOT the parent company of the company to be updated
                if (updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
                    return new GTPException(data, "Save Bank Authorisation, bank : " + companyName).toECS(language,
                            "FEATURES_BELONG_KO", args);
                }
            }

            GTPAccessControlList companyACL = null;
            try {
                companyACL = GTPSecurity.getACL(updatedCompany);
            } catch (GTPException gtpException) {
                LOG.error("Save Authorisation in Maker Checker", gtpException);
                return new GTPException(data, "Save Authorisation in Maker Checker", gtpException)
                        .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
            }

            GTPRoleSet attachedRoles = companyACL.getRoles();

            try {
                if (makerCheckerEnabled) {
                    AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString,
                            language);

                    // reject a negative limit amount
                    if (authorisationTnxFile.getAuthorisationTnx().getLmt_amt().getValue()
                            .compareTo(BigDecimal.ZERO) < 0) {
                        return new ElementContainer(new ClearElement(MessageFormat.format(
                                Localization.getGTPString(language, "DATA_VALIDATION_ERROR"), args)));
                    }

                    // set the company id
                    AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                    authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());

                    authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));

                    // Type code is always "02". A DRAFT_FEATURES with mode EXISTING sets status
                    // "01". Any other draft keeps the status parsed from the XML. Every non-draft
                    // operation sets "02".
                    authorisationTnx.getMc_tnx_type_code().setValue("02");
                    if (operation.equals("DRAFT_FEATURES")) {
                        if ("EXISTING".equals(mode)) {
                            authorisationTnx.getMc_tnx_stat_code().setValue("01");
                        }
                    } else {
                        authorisationTnx.getMc_tnx_stat_code().setValue("02");
                    }
                    // A new transaction id is generated on every save, so each submission becomes
                    // its own maker-checker transaction.
                    authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                    Timestamp time = new Timestamp(System.currentTimeMillis());
                    authorisationTnx.getMaker_dttm().setValue(time);

                    // Each level takes the transaction's matrix, company, transaction id, maker,
                    // statuses and maker time, and gets a fresh level id. Order numbers follow
                    // list order, so three levels get 0, 1 and 2. When sequential is "n" (any
                    // case), each order number is nulled, because a non-sequential matrix has no
                    // order.
                    List levels = authorisationTnxFile.getLevels();
                    Iterator iterator = levels.iterator();
                    int i = 0;
                    while (iterator.hasNext()) {
                        LevelTnx levelTnx = (LevelTnx) iterator.next();
                        levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
                        levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
                        levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
                        levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
                        levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
                        levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
                        levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
                        levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
                        levelTnx.setOrder_number(new IntegerField(i++));
                        // levels of a non sequential matrix have no order
                        if (authorisationTnx.getSequential().getValue().equalsIgnoreCase("n")) {
                            levelTnx.getOrder_number().setValue((Integer) null);
                        }
                        levelTnx.setMaker_dttm(authorisationTnx.getMaker_dttm());
                    }


                    PoolBrokerService.beginTransaction();
                    authorisationTnxFile.save();
                    PoolBrokerService.commitTransaction();
                    // Args are rebuilt after the commit from the saved transaction, so the success
                    // message names the feature.
                    args =
                            MakerCheckerTools.getLocalizationArguments(language, operation,
                                    "FEATURES_AUTHORISATION",
                                    getFeatureNameTnx(authorisationTnxFile.getAuthorisationTnx(),
                                            authorisationTnxFile, language));

                    addAuditContext(data, authorisationTnxFile, attachedRoles);
                } else {
                    AuthorisationFile authorisationFile = new AuthorisationFile(xmlString, language);
                    // reject a negative limit amount
                    if (authorisationFile.getAuthorisation().getLmt_amt().getValue()
                            .compareTo(BigDecimal.ZERO) < 0) {
                        return new ElementContainer(new ClearElement(MessageFormat.format(
                                Localization.getGTPString(language, "DATA_VALIDATION_ERROR"), args)));
                    }

                    // On the direct path, failing validateAuthorisation is reported as
                    // FEATURES_EXIST_KO, and nothing is written.
                    if (!Utils.validateAuthorisation(authorisationFile)) {
                        return new ElementContainer(new ClearElement(
                                MessageFormat.format(Localization.getGTPString(language, "FEATURES_EXIST_KO"),
                                        args)));
                    }

                    // The transaction is opened before prepareAuthMsg. An exception there or in
                    // save reaches the catch below and is rolled back.
                    PoolBrokerService.beginTransaction();
                    // update args if authorization
                    if (!authorisationFile.getAuthorisation().isEmpty()) {
                        args = MakerCheckerTools.getLocalizationArguments(language, operation,
                                "FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
                    }
                    authorisationFile.save();
                    PoolBrokerService.commitTransaction();

                    addAuditContext(data, authorisationFile, attachedRoles);
                }

                // The success message key depends on both the operation and whether maker-checker
                // is enabled.
                String successMessage =
                        MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
                return new GTPMessage(language, successMessage, args);

            } catch (Exception gtpException) {
                LOG.error("", gtpException);
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    LOG.error("", ee);
                    new GTPException(data, ee.toString());
                }
                return new GTPException(data, "Save Authorisation", gtpException).toECS(language,
                        "FEATURES_ACTION_KO", args);
            }
        } else {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }

    }

}
