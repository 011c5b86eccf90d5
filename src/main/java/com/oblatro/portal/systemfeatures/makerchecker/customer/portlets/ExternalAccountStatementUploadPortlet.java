/*
 * Portlet actions run a maker-checker workflow for uploaded statement files, each taking the
 * request's RunData and returning an ElementContainer. Most methods read the featureid, tnxid,
 * operation and transactiondata parameters, load either a master upload record or a pending
 * transaction record keyed by statement_upload_id and tnx_id, and check the user's company context
 * and the record's state. Screens are rendered by turning a record's XML plus a parameter
 * dictionary through one shared stylesheet; write actions update records inside a
 * PoolBrokerService transaction. When maker-checker is on, saves and deletes create pending
 * transaction rows that approve or revert settle later; when it is off, saves and deletes write
 * the master record directly. Where re-authentication is required, it runs before any write, and a
 * failed attempt re-renders the screen instead of saving.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.incoming.MT940UploadHolder;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUpload;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadFile;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadFileTnx;
import com.oblatro.portal.systemfeatures.common.ExternalAccountStatementUploadTnx;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action portlet whose public methods are request entry points. The only instance state they share
 * is the makerCheckerEnabled flag, read once when the portlet is created; every check also
 * consults the per-user dual-control setting.
 */
public class ExternalAccountStatementUploadPortlet extends ActionPortlet {
  /**
   * Log
   */
  private static final Logger LOG = LoggerFactory
      .getLogger(ExternalAccountStatementUploadPortlet.class);

  /**
   * Maker Checker configuration parameters
   */
  protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
  protected static final String MAKER_CHECKER_STATE = "makerCheckerState";
  protected static final String CAN_CHECKER_RETURN_COMMENTS = "canCheckerReturnComments";
  protected static final String CHECKER_RETURN_COMMENTS_MODE = "checkerReturnCommentsMode";
  protected static final String ALLOW_RETURN_ACTION = "allowReturnAction";

  /**
   * If the Maker Checker feature is enabled globally
   */
  private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

  /**
   * Dictionary key that lets the add form offer saving as a draft; addExternalAccountStmtFileMC is
   * the only method here that sets it.
   */
  protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";

  /**
   * Constants replacing dictionary param values
   */

  private static final String UPLOAD_FILE_URL = "upload-file-url";

  /**
   * This is the preparation action for add action
   *
   * @param data
   *          - The RunData the portlet receives.
   *
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer addExternalAccountStmtFileMC(final RunData data) {
    // Builds the empty add form: resolves the user's company, its entities and its owning bank,
    // writes them as XML and transforms it with the upload stylesheet. Nothing is written to the
    // database.
    LOG.info("Entered addExternalAccountStmtUploadFileMC");
    final GTPUser user = (GTPUser) data.getUser();

    final String language = user.getLanguage();
    GTPCompany bank = null;
    // A single argument, the localized feature label, which fills the {0} placeholder of the
    // identify and belong error messages below.
    final Object[] args = { Localization.getGTPString(language, "FEATURES_MT940_UPLOAD") };
    final String companyName = user.getCompany_abbv_name();
    // The same company type code is used for the lookup and echoed into the XML as company_type;
    // saveExternalAccountStmtFileMC looks the company up with the same value, so the form and the
    // save resolve the same company.
    final String companyType = "03";
    // Without an abbreviated company name the user cannot be tied to a company, so the method
    // stops before any lookup.
    if (companyName == null) {
      return new GTPException(data, "addExternalAccountStmtFileMC").toECS(language,
          "FEATURES_IDENTIFY_KO", args);
    }
    GTPCompany newUserCompany = null;
    List entitiesList = null;
    try {
      // A lookup that throws is reported as an identification failure, while a lookup that returns
      // null falls to the check below and is reported as the user not belonging to a company.
      newUserCompany = GTPSecurity.getCompany(companyName, companyType);
    } catch (final Exception e) {
      return new GTPException(data, "AddExternalAccountStmtFileMC", e).toECS(language,
          "FEATURES_IDENTIFY_KO", args);
    }
    if (newUserCompany == null) {
      return new GTPException(data, "AaddExternalAccountStmtFileMC" + companyName + ".")
          .toECS(language, "FEATURES_BELONG_KO", args);
    }
    try {
      // The entity list decides what the form shows about entities; see the entity_size and entity
      // elements written further down.
      entitiesList = Entity.retrieveFromCompany(newUserCompany.getIdAsString());
    } catch (final GTPException e) {
      return new GTPException(data, "Error while fetching entities for company" + companyName
          + ".", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
    }

    try {
      entitiesList = Entity.retrieveFromCompany(newUserCompany.getIdAsString());
    } catch (final GTPException e) {
      return new GTPException(data, "Error while fetching entities for company" + companyName
          + ".", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
    }
    try {
      // The bank is not taken from the request; it is the company whose id is the owner id of the
      // user's own company, and its id and abbreviated name go into the XML.
      final GTPCompany customer = GTPSecurity.getCompany(user.getCompany_abbv_name());
      bank = Utils.retrieveCompanyData(customer.getOwner_id().intValue());
    } catch (final GTPException e1) {
      GTPException.log("Exception while retreiving company data", e1);
      return new GTPException(data, "Exception while retreiving company data", e1).toECS(language,
          "ERROR_MSG_GLOGAL_FORM");
    }
    final StringBuilder xmlResult = new StringBuilder();
    // Root element of the document the stylesheet reads; each child below is one value the form
    // displays or posts back.
    xmlResult.append("<statement_upload>");
    xmlResult.append("<company_id>").append(newUserCompany.getIdAsString()).append("</company_id>");
    // The branch code is fixed for every new upload rather than taken from the user or the
    // company.
    xmlResult.append("<brch_code>").append("00001").append("</brch_code>");
    xmlResult.append("<customer_abbv_name>").append(newUserCompany.getAbbv_name())
        .append("</customer_abbv_name>");
    xmlResult.append("<bank_id>").append(bank.getIdAsInt()).append("</bank_id>");
    xmlResult.append("<bank_abbv_name>").append(bank.getAbbv_name()).append("</bank_abbv_name>");
    xmlResult.append("<static_company>").append(newUserCompany.toXML(language))
        .append("</static_company>");
    xmlResult.append("<company_type>").append(companyType).append("</company_type>");
    // The option element and the option dictionary entry carry the same value so the stylesheet
    // can pick the maker-checker variant of the upload screen.
    xmlResult.append("<option>").append("MT940_FILE_UPLOAD_MC").append("</option>");

    // entity_size is written whenever a list came back, and a single entity is also named, for
    // example one entity gives entity_size 1 plus its abbreviated name in an entity element, while
    // three entities give only entity_size 3.
    if (entitiesList != null) {
      xmlResult.append("<entity_size>").append(entitiesList.size()).append("</entity_size>");
      if (entitiesList.size() == 1) {
        final Entity entity = (Entity) entitiesList.get(0);
        if (entity != null) {
          xmlResult.append("<entity>").append(entity.getAbbv_name()).append("</entity>");
        }
      }
    }
    final Utils utils = new Utils();
    try {
      // Appends the postal code length fragment produced by Utils, and a failure to fetch it stops
      // the form with the generic error.
      xmlResult.append(utils.getPostalCodesLength(true));
    } catch (final GTPException e) {
      return new GTPException(data, "Error while fetching postal codes length", e).toECS(language,
          "ERROR_MSG_GLOGAL_FORM");
    }

    // A new upload always starts with the active flag set to Y.
    xmlResult.append("<active_flag>Y</active_flag>");
    xmlResult.append("</statement_upload>");

    if (LOG.isDebugEnabled()) {
      LOG.debug("xml document : " + xmlResult);
    }
    // Raw map passed to the transform as stylesheet parameters; rundata gives the stylesheet
    // access to the request and nextscreen tells it which screen to post back to.
    final Map dic = new HashMap();
    dic.put("nextscreen", data.getScreen());
    dic.put("option", "MT940_FILE_UPLOAD_MC");
    dic.put("rundata", data);
    // Maker-checker mode needs both the global flag and the user's dual-control setting, so a
    // globally enabled feature still renders single-step mode for a user without dual control.
    dic.put(IS_MAKER_CHECKER_MODE,
        makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
    dic.put(ALLOW_DRAFT_MODE, true);

    // A new record has no master version yet, so the link to the master view is hidden.
    dic.put("hideMasterViewLink", "true");

    try {
      // The security token is derived from the company abbreviation concatenated with the user id,
      // the same input every method here uses when it renders a form.
      dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
          + user.getIdAsString(), data));
      dic.put("languages", DefaultResourceProvider.getLanguagesAsDocument());
      // Adds the client-side encryption keys to the dictionary; a GTPException from the token,
      // language list or keys ends the request with the generic form error.
      SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
    } catch (final GTPException e) {
      return e.toECS(language, "ERROR_MSG_GLOGAL_FORM");
    }
    // The audit entry is written before the transform, so it is recorded even if rendering fails
    // afterwards.
    Audit.audit(data, "Y");
    LOG.info("Building content and exiting addExternalAccountStmtFileMC");

    String content = null;
    try {
      // The XSLT service is looked up from Turbine on every call; any exception from lookup or
      // transform is reported with the XML built so far as context.
      final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
      content = xslt.transform(new StreamSource(new StringReader(xmlResult.toString())),
          PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL),
          dic);
    } catch (final Exception e) {
      String context = null;
      // The context falls back to "??" when nothing was appended, so the error text never carries
      // an empty string.
      context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
      return new GTPException(data, "Add MT 940 Upload" + context, e).toECS(language,
          "ERROR_MSG_GLOGAL_FORM");
    }
    // ClearElement emits the transformed HTML as is, without further escaping by ECS.
    return new ElementContainer(new ClearElement(content));
  }

  /**
   * Approve external statement file upload on maker - checker
   *
   * @param data
   *          - The RunData the portlet receives.
   *
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer approveExternalAccountStmtFileMC(final RunData data) {
    // Approves a pending transaction: after lookup, state, identity and company checks and
    // optional re-authentication, it marks the transaction checked and applies it to the master
    // record in one database transaction.
    LOG.info("Entered Approve ExternalAccountStmtFileMC");
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    // operation has no default here, while featureid and tnxid default to null so their absence
    // can be tested below.
    final String operation = data.getParameters().getString("operation");
    final String uploadId = data.getParameters().getString("featureid", null);
    final String tnxId = data.getParameters().getString("tnxid", null);
    // The holder collects the user now and the resulting master record after commit, so later
    // request processing can read it from the template temp storage.
    final MT940UploadHolder uploadholder = new MT940UploadHolder();
    uploadholder.setUser(user);
    // These arguments include the upload id for the error messages; after a successful write they
    // are rebuilt without it for the success message.
    Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
        "FEATURES_MT940_UPLOAD", uploadId);
    // Both identifiers are needed to address one pending transaction; if either is missing the
    // request ends with FEATURES_KO and nothing is read.
    if (uploadId != null && tnxId != null) {
      try {
        final ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        // The transaction table is keyed by the pair of upload id and transaction id.
        referenceSet.add(new BulkReference("statement_upload_id", uploadId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        final boolean exists = uploadTnx.retrieveFromDB(referenceSet);
        // A record that does not exist and a record outside the user's company context give the
        // same not-found message, so the response does not reveal which case applied.
        if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(uploadTnx.getCompany_id()
            .getStringValue(), user)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
              operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(
              Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
        }
        // The state codes and participant ids are read before anything is changed, so the checks
        // below see the values the maker left.
        final String tnxStatCode = uploadTnx.getTnx_stat_code().getValue();
        final String tnxTypeCode = uploadTnx.getTnx_type_code().getValue();
        final Integer makerId = uploadTnx.getMaker_id().getValue();
        final Integer checkerId = uploadTnx.getChecker_id().getValue();
        // isValidOperation compares the requested operation with the record's status and type
        // codes and rejects transitions that the current state does not allow.
        if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user,
              operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language,
              "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        // check maker id is the same as checker id
        try {
          // Rejects approval by the same person who made the change; any exception while reading
          // the users is treated as an access-list failure and ends with FEATURES_KO.
          if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
              tnxTypeCode)) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_KO")));
          }
        } catch (final Exception exception) {
          return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language,
              "FEATURES_KO");
        }

        // Check that maker and checker belong to the same company.
        try {
          // Maker and checker must belong to the same company; an unknown maker or checker raises
          // a GTPException and ends with FEATURES_KO.
          if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO",
                user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_COMPANY_KO")));
          }
        } catch (final GTPException e) {
          return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
              language, "FEATURES_KO");
        }
        // The re-authentication lookup always uses the "submit" action and a transaction type of
        // "01" from getReAuthConfigParams, whatever the record's own type code is.
        if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
          String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
              getReAuthConfigParams(uploadTnx, "01", operation));

          // reAuthType '01' means no reauthentication is required
          if (!"01".equals(reAuthType)) {
            // Perform Authentication
            GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                GTPSecurity.getReAuthCredentials(data, uploadTnx), reAuthType);
            // On failed re-authentication the check screen is rebuilt with the same dictionary
            // keys that checkExternalStmntUploadMC uses, and no transaction has been started, so
            // nothing is written.
            if (!authentication.isAuthenticated()) {
              final StringBuilder xmlResult = new StringBuilder();
              xmlResult.append(uploadTnx.toXML(language));
              if (LOG.isDebugEnabled()) {
                LOG.debug("xml document : " + xmlResult);
              }
              final Map dic = new HashMap();
              dic.put("rundata", data);

              dic.put("option", "MT940_FILE_UPLOAD_MC");
              dic.put("nextscreen", data.getScreen());
              final String masterLink = MakerCheckerTools.getMasterViewLink(uploadId, null, null,
                  "CUST_EXT_STMNT_UPLOAD");
              dic.put("master_url", masterLink);
              dic.put(UPLOAD_FILE_URL,
                  getUploadedFileLink(uploadTnx.getAttachment_id().getValue().toString()));
              // The CHECK menu items depend on the dual-control mode and on the record's type and
              // status codes read above.
              MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled
                  && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
              dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                  + user.getIdAsString(), data));

              // if re-authentication is enabled and failed
              return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
                  uploadTnx,
                  URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL, dic,
                  xmlResult);
            }
          }
        }
        // The file wrapper holds the pending transaction, and convertTnxToMaster derives the
        // master record from it before the checker fields are set.
        final ExternalAccountStatementUploadFileTnx filetnx = new ExternalAccountStatementUploadFileTnx();
        filetnx.setUploadTnx(uploadTnx);
        final ExternalAccountStatementUpload upload = filetnx.convertTnxToMaster(uploadTnx);
        // One timestamp is shared by the checker time and the last maintenance date so both record
        // the same instant.
        final Timestamp time = new Timestamp(System.currentTimeMillis());
        // Everything from here to the commit runs in one database transaction; the catch below
        // rolls it back on any exception.
        PoolBrokerService.beginTransaction();
        uploadTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
        // The transaction is marked with status code 04 and stamped with the approving user as
        // checker and last maintainer.
        uploadTnx.getTnx_stat_code().setValue("04");
        uploadTnx.getChecker_dttm().setValue(time);
        uploadTnx.getLast_maintenance_date().setValue(time);
        uploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
        // Type codes 01 and 02 save the attachment link, the master record and the transaction in
        // that order. Type 12, the type deleteExternalAccountStmntUploadMC gives to pending
        // deletions, marks the master deleted and removes the previous version instead of saving
        // it.
        if (uploadTnx.getTnx_type_code().getValue().equals("01")
            || uploadTnx.getTnx_type_code().getValue()
                .equals("02")) {
          upload.synchronizeAttachment();
          upload.saveIntoDB();
          uploadTnx.saveIntoDB();
        } else if (uploadTnx.getTnx_type_code().getValue()
            .equals("12")) {
          upload.updateDeleteStatus();
          upload.deletePrevious();
          uploadTnx.saveIntoDB();
        }
        args = MakerCheckerTools.getLocalizationArguments(language, operation,
            "FEATURES_MT940_UPLOAD", null);
        PoolBrokerService.commitTransaction();
        // The holder receives the master record after commit; it is published under the template
        // temp key only when the approved transaction is not a deletion, so a deleted record is
        // never handed on.
        uploadholder.setUpload(upload);
        if (!uploadTnx.getTnx_type_code().getValue()
            .equals("12")) {
          data.getTemplateInfo().setTemp("__interface_data_source", uploadholder);
        }
        // The audit context is updated from the transaction record, which now carries the checker
        // and status set above.
        Audit.updateContext(data, uploadTnx);
        LOG.info("Exiting Approve MT 940 Upload MC");
        return new ElementContainer(new ClearElement(MessageFormat.format(
            Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));

      } catch (final Exception e) {
        try {
          PoolBrokerService.rollbackTransaction();
        } catch (final Exception ee) {
          new GTPException(data, ee.toString());
        }
        // args holds the variant with the upload id unless the failure happened after it was
        // rebuilt.
        return new GTPException(data, "Error while approving MT940 File Upload", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
    } else {
      MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
    }

  }

  /**
   * Check External statement file upload on maker - checker page
   *
   * @param data
   *          - The RunData the portlet receives.
   *
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer checkExternalStmntUploadMC(final RunData data) {
    // Renders a pending transaction on the checker's screen. It runs the same lookup, state,
    // identity and company checks as the approve action but writes nothing.
    LOG.info("Entered Check External Statement MC");
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String uploadId = data.getParameters().getString("featureid", null);
    final String tnxId = data.getParameters().getString("tnxid", null);
    final String operation = data.getParameters().getString("operation");
    Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
        "FEATURES_MT940_UPLOAD", uploadId);
    StringBuilder xmlResult = null;

    if (uploadId != null && tnxId != null) {
      // The buffer is created only on the path that renders; the other path returns a plain
      // message.
      xmlResult = new StringBuilder();
      try {
        final ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();
        // The attachment list is initialised from the two identifiers before the record itself is
        // loaded.
        uploadTnx.initializeListOfAttachments(uploadId, tnxId);
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("statement_upload_id", uploadId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        final boolean exists = uploadTnx.retrieveFromDB(referenceSet);
        // Same rule as in the approve action: a missing record and a record from another company
        // context give the same not-found message.
        if (!exists || !GTPSecurityCheck.checkSystemFeaturesContext(uploadTnx.getCompany_id()
            .getStringValue(), user)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
              operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(
              Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));

        }
        final String tnxStatCode = uploadTnx.getTnx_stat_code().getValue();
        final String tnxTypeCode = uploadTnx.getTnx_type_code().getValue();
        final Integer makerId = uploadTnx.getMaker_id().getValue();
        final Integer checkerId = uploadTnx.getChecker_id().getValue();
        // The state check runs here as well so the checker cannot open a screen for a transition
        // that approve or revert would reject.
        if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user,
              operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language,
              "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        // check maker id is the same as checker id
        try {
          if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
              tnxTypeCode)) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_KO")));
          }
        } catch (final Exception exception) {
          return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language,
              "FEATURES_KO");
        }
        // Check that maker and checker belong to the same company.
        try {
          if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO",
                user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_COMPANY_KO")));
          }
        } catch (final GTPException e) {
          return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
              language, "FEATURES_KO");
        }

        // The stylesheet input is the transaction record's own XML in the user's language.
        xmlResult.append(uploadTnx.toXML(language));
        if (LOG.isDebugEnabled()) {
          LOG.debug("xml document : " + xmlResult);
        }
        final Map dic = new HashMap();
        dic.put("rundata", data);
        dic.put("option", "MT940_FILE_UPLOAD_MC");
        dic.put("nextscreen", data.getScreen());
        // Link back to the master record's view, built from the upload id with no transaction id.
        final String masterLink = MakerCheckerTools.getMasterViewLink(uploadId, null, null,
            "CUST_EXT_STMNT_UPLOAD");
        dic.put("master_url", masterLink);
        // The download link uses the attachment id as a string; getUploadedFileLink documents the
        // link's shape.
        dic.put(UPLOAD_FILE_URL, getUploadedFileLink(uploadTnx.getAttachment_id().getStringValue()));
        // The CHECK menu lists the actions the checker may take from this record's type and
        // status.
        MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled
            && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
            + user.getIdAsString(), data));
        // Encryption keys and transaction crypto parameters are added so the screen can submit the
        // approve or return actions that follow.
        SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
        CryptoUtility.populateTransactionCryptoParams(data, dic);
        String content = null;
        final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
        content = xslt.transform(new StreamSource(new StringReader(xmlResult.toString())),
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL),
            dic);

        args = MakerCheckerTools.getLocalizationArguments(language, operation,
            "FEATURES_MT940_UPLOAD", null);

        Audit.updateContext(data, uploadTnx);
        LOG.info("Exiting Check External statement upload MC");
        return new ElementContainer(new ClearElement(content));
      } catch (final GTPException e) {
        return new GTPException(data, "Check External statement upload ", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      } catch (final Exception e) {
        return new GTPException(data, "Check External statement upload", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
    } else {
      MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
    }
  }

  /**
   * Delete external statement account upload file
   *
   * @param data
   *          - The RunData the portlet receives.
   *
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer deleteExternalAccountStmntUploadMC(final RunData data) {
    // Deletes an upload: with dual control it records a pending deletion transaction for a checker
    // to approve, otherwise it marks the master record deleted at once. The success message
    // reflects which path ran.
    LOG.info("Entered Delete MT 940 MC");
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String uploadId = data.getParameters().getString("featureid", null);
    final String operation = data.getParameters().getString("operation");
    final String tnxId = data.getParameters().getString("tnxid", null);
    Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
        "FEATURES_MT940_UPLOAD", uploadId);
    // The master record is always loaded; a transaction id is optional and, when present, names an
    // earlier pending transaction for the same upload.
    final ExternalAccountStatementUpload upload = new ExternalAccountStatementUpload();
    boolean pabFlag = false;
    try {
      // Only the upload id is required; the null check sits inside the try so any later failure
      // still goes through the shared rollback handling.
      if (uploadId == null) {
        MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
        return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
      }

      BulkReferencesSet referenceSet = new BulkReferencesSet();
      // The master record is addressed by upload id alone.
      referenceSet.add(new BulkReference("statement_upload_id", uploadId));
      upload.retrieveFromDB(referenceSet);
      boolean exists = upload.retrieveFromDB(referenceSet);
      if (!exists
          || !GTPSecurityCheck.checkSystemFeaturesContext(upload.getCompany_id()
              .getStringValue(), user)) {
        MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
            operation);
        return new ElementContainer(new ClearElement(MessageFormat.format(
            Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
      }
      // Re-authentication uses the master-record overload of getReAuthConfigParams with the same
      // fixed type code and "submit" action as the other writes.
      if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
        String reAuthType = GTPSecurityCheck.getReAuthType(user,
                "submit",
                getReAuthConfigParams(upload, "01", operation));

        // reAuthType '01' means no reauthentication is required
        if (!"01".equals(reAuthType)) {
          // Perform Authentication
          GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                  GTPSecurity.getReAuthCredentials(data, upload), reAuthType);
          // When re-authentication fails and a transaction id was given, the returned-record
          // screen is rebuilt; without one, the audit is updated with code "G" and the generic
          // failed re-authentication content is returned.
          if (!authentication.isAuthenticated()) {
            if (tnxId != null) {
              final ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();
              BulkReferencesSet referenceSetTnx = new BulkReferencesSet();
              referenceSetTnx.add(new BulkReference("statement_upload_id", uploadId));
              referenceSet.add(new BulkReference("tnx_id", tnxId));
              uploadTnx.retrieveFromDB(referenceSet);
              final String tnxStatCode = uploadTnx.getTnx_stat_code().getValue();
              final String tnxTypeCode = uploadTnx.getTnx_type_code().getValue();
              final StringBuilder xmlResult = new StringBuilder();
              xmlResult.append(uploadTnx.toXML(language));
              if (LOG.isDebugEnabled()) {
                LOG.debug("xml document : " + xmlResult);
              }
              final Map dic = new HashMap();
              dic.put("rundata", data);
              dic.put("option", "MT940_FILE_UPLOAD_MC");
              dic.put("nextscreen", data.getScreen());
              final String masterLink = MakerCheckerTools.getMasterViewLink(uploadId, null, null,
                  "CUST_EXT_STMNT_UPLOAD");
              dic.put("master_url", masterLink);
              // The download link and the attachment data here come from the master record's
              // attachment id, not from the pending transaction.
              dic.put(UPLOAD_FILE_URL, getUploadedFileLink(upload.getAttachment_id().getValue()
                  .toString()));
              // MODIFY_RETURN is the menu set for a record that was returned to the maker, the
              // same one modifyReturnedExternalStmntUploadMC uses.
              MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled
                  && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
              dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                  + user.getIdAsString(), data));

              uploadTnx.initializeListOfAttachmentsData(upload.getAttachment_id().getValue()
                  .toString());
              // if re-authentication is enabled and failed
              return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
                  uploadTnx,
                  URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL, dic,
                  xmlResult);
            }
            // Failed re-authentication without a transaction id is audited against the master
            // record before returning.
            Audit.updateContext(data, upload, "G", true);
            return AuthenticationUtil.returnFailedReauthenticationContent(language);

          }
        }
      }
      // The transaction begins before the branch, so either path commits or rolls back as one unit
      // with the earlier transaction update.
      PoolBrokerService.beginTransaction();
      // The dual-control test is evaluated again here, so its result at this point decides the
      // path, and the success message computes it once more.
      if (makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user)) {
        final Timestamp time = new Timestamp(System.currentTimeMillis());
        String returnComments = null;
        // When an earlier pending transaction is named, it is updated first and its return
        // comments are carried into the new deletion transaction; without one, returnComments
        // stays null.
        if (tnxId != null) {
          final ExternalAccountStatementUploadTnx uploadtnx = new ExternalAccountStatementUploadTnx();
          referenceSet = new BulkReferencesSet();
          referenceSet.add(new BulkReference("statement_upload_id", uploadId));
          referenceSet.add(new BulkReference("tnx_id", tnxId));
          uploadtnx.retrieveFromDB(referenceSet);
          exists = uploadtnx.retrieveFromDB(referenceSet);
          // Unlike the checks above, a missing or out-of-context transaction here produces a
          // GTPException with FEATURES_KO rather than the not-found message.
          if (!exists
              || !GTPSecurityCheck.checkSystemFeaturesContext(uploadtnx.getCompany_id()
                  .getStringValue(), user)) {
            return new GTPException(data, "Missing External statement account").toECS(language,
                "FEATURES_KO");
          }
          // A transaction with status 54, the status revertExternalStmntUploadMC sets for a
          // return, is moved to 55 before it is saved with the new maker and time; any other
          // status is saved unchanged.
          if ("54".equals(uploadtnx.getTnx_stat_code()
              .getValue())) {
            uploadtnx.getTnx_stat_code().setValue("55");
          }
          uploadtnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
          uploadtnx.getMaker_dttm().setValue(time);
          returnComments = uploadtnx.getReturn_comments().getValue();
          args = MakerCheckerTools.getLocalizationArguments(language, operation,
              "FEATURES_MT940_UPLOAD", null);
          uploadtnx.saveIntoDB();
        }
        final ExternalAccountStatementUploadFileTnx uploadfiletnx = new ExternalAccountStatementUploadFileTnx();
        // The pending deletion is built from the master record, then given a fresh transaction id,
        // status 02 and type 12; type 12 is what approveExternalAccountStmtFileMC treats as a
        // deletion.
        final ExternalAccountStatementUploadTnx uloadTnx = uploadfiletnx.convertMasterToTnx(upload);
        uloadTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
        uloadTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
        uloadTnx.getTnx_stat_code().setValue("02");
        uloadTnx.getTnx_type_code().setValue("12");
        uloadTnx.getMaker_dttm().setValue(time);
        uloadTnx.getReturn_comments().setValue(returnComments);
        args = MakerCheckerTools.getLocalizationArguments(language, operation,
            "FEATURES_MT940_UPLOAD", null);
        uloadTnx.saveIntoDB();
      } else {
        // Without dual control the deletion is applied directly with the same two calls that
        // approving a type 12 transaction makes.
        upload.updateDeleteStatus();
        upload.deletePrevious();
        args = MakerCheckerTools.getLocalizationArguments(language, operation,
            "FEATURES_MT940_UPLOAD", null);

      }
      // The commit covers every write made since beginTransaction above.
      PoolBrokerService.commitTransaction();

      Audit.updateContext(data, upload);

      LOG.info("Exiting Delete MT940 Upload");

    } catch (final Exception e) {
      // Rollback runs on any failure, including those before the transaction began; an error from
      // it is wrapped but not rethrown, and the original failure is reported.
      try {
        PoolBrokerService.rollbackTransaction();
      } catch (final Exception ee) {
        new GTPException(data, ee.toString());
      }
      return new GTPException(data, "Error while deleting Mt940 File Upload", e).toECS(language,
          "FEATURES_ACTION_KO", args);
    }

    // The message key depends on the operation and on whether the request went through dual
    // control, so the same delete reports differently in the two modes.
    final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
        makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user) && !pabFlag);
    return new ElementContainer(new ClearElement(MessageFormat.format(
        Localization.getGTPString(language, successMessage), args)));

  }

  /**
   * Display External statement file upload on maker - checker
   *
   * @param data
   *          - The RunData the portlet receives.
   *
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer displayExternalStmtUploadMC(final RunData data) {
    // Read-only view: without a transaction id it shows the master record, with one it shows that
    // pending transaction after checking that its maker belongs to the viewer's company.
    LOG.info("Entered Display External statement account MC");
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String uploadId = data.getParameters().getString("featureid", null);
    final String operation = data.getParameters().getString("operation");
    final String tnxId = data.getParameters().getString("tnxid", null);
    Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
        "FEATURES_MT940_UPLOAD", uploadId);
    // The upload id is required for both branches; a missing one ends with FEATURES_KO before any
    // lookup.
    if (uploadId == null) {
      MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
    }

    StringBuilder xmlResult = new StringBuilder();
    // The branch is chosen by the presence of tnxid, for example featureid alone opens the master
    // record while featureid and tnxid open one pending change.
    if (tnxId == null) {
      final ExternalAccountStatementUpload upload = new ExternalAccountStatementUpload();
      try {
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("statement_upload_id", uploadId));
        upload.retrieveFromDB(referenceSet);
        boolean exists = upload.retrieveFromDB(referenceSet);
        if (!exists
            || !GTPSecurityCheck.checkSystemFeaturesContext(upload.getCompany_id()
                .getStringValue(), user)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
              operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(
              Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
        }
        // The master record's XML is the only stylesheet input; the master view link is hidden
        // because this already is the master view.
        xmlResult.append(upload.toXML(language));
        final Map dic = new HashMap();
        dic.put("rundata", data);
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "MT940_FILE_UPLOAD_MC");
        dic.put("hideMasterViewLink", "true");
        dic.put(UPLOAD_FILE_URL, getUploadedFileLink(upload.getAttachment_id().getValue().toString()));
        // DISPLAY menu items are computed without type or status codes, since a master record has
        // no pending state.
        MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled
            && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);
        final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
        final String content = xslt.transform(
            new StreamSource(new StringReader(xmlResult.toString())),
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL),
            dic);
        Audit.updateContext(data, upload);
        LOG.info("Exiting Display MT 940 ");
        return new ElementContainer(new ClearElement(content));
      } catch (final Exception e) {
        // As in the add form, the partial XML is used as error context, or "??" when none was
        // built.
        String context = null;
        context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
        return new GTPException(data, "Display Mt940  File Upload" + context, e).toECS(language,
            "ERROR_MSG_GLOGAL_FORM");
      }
    } else {
      // The log line names both identifiers so a view of a pending change can be traced in the
      // log.
      final StringBuilder msg = new StringBuilder();
      msg.append("Viewing transaction record for ").append(" Upload ID ").append(uploadId)
          .append(", Tnx ID ").append(tnxId);
      LOG.info(msg.toString());
      try {
        final ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();
        uploadTnx.initializeListOfAttachments(uploadId, tnxId);
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("statement_upload_id", uploadId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        final boolean exists = uploadTnx.retrieveFromDB(referenceSet);
        if (!exists
            || !GTPSecurityCheck.checkSystemFeaturesContext(uploadTnx.getCompany_id()
                .getStringValue(), user)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
              operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(
              Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));

        }
        uploadTnx.getTnx_stat_code().getValue();
        uploadTnx.getTnx_type_code().getValue();
        final Integer makerId = uploadTnx.getMaker_id().getValue();
        uploadTnx.getChecker_id().getValue();

        // Check that the maker belongs to the user's company.
        try {
          // Only the maker's company is compared with the viewer's; a viewer who is not a checker
          // can still open the transaction if the companies match.
          final GTPUser maker = Utils.retrieveUserData(makerId);
          if (user.getCompanyId() != maker.getCompanyId()) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO",
                user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_COMPANY_KO")));
          }
        } catch (final GTPException e) {
          return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
              language, "FEATURES_KO");
        }

        xmlResult.append(uploadTnx.toXML(language));
        if (LOG.isDebugEnabled()) {
          LOG.debug("xml document : " + xmlResult);
        }
        final Map dic = new HashMap();
        dic.put("rundata", data);
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "MT940_FILE_UPLOAD_MC");
        // The transaction view also hides the master view link and uses the DISPLAY menu, so it
        // offers no actions.
        dic.put("hideMasterViewLink", "true");
        dic.put(UPLOAD_FILE_URL, getUploadedFileLink(uploadTnx.getAttachment_id().getStringValue()));
        MakerCheckerTools.setMCMenuItems("DISPLAY", makerCheckerEnabled
            && CSFDualControlCheck.isDualControlEnabled(user), null, null, dic);
        // A token is generated for the transaction view, while the master view branch above adds
        // none.
        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
            + user.getIdAsString(), data));
        final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
        final String content = xslt.transform(
            new StreamSource(new StringReader(xmlResult.toString())),
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL),
            dic);
        Audit.updateContext(data, uploadTnx);
        LOG.info("Exiting display External file upload MC");
        return new ElementContainer(new ClearElement(content));
      } catch (final GTPException e) {
        return new GTPException(data, "display External file   Upload", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      } catch (final Exception e) {
        return new GTPException(data, "display External file upload ", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
    }
  }

  /**
   * Gets the configuration parameters for reauthentication.
   *
   * @param theFile
   *          Value of theFile.
   * @param tnxTypeCode Value of tnxTypeCode
   * @param operation Value of operation.
   *
   *
   * @return the reauthentication configuration parameters
   */
  private Map<String, String> getReAuthConfigParams(final ExternalAccountStatementUpload theFile,
      final String tnxTypeCode, final String operation) {
    // Builds the lookup keys for GTPSecurityCheck.getReAuthType with a fixed product code and a
    // wildcard subproduct, for example a call with type 01 and the request's operation yields
    // productCode EU, subProductCode *, transactionTypeCode 01 and that operation; the record
    // argument does not change the result.
    final HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();

    reAuthConfigParams.put("productCode", "EU");
    reAuthConfigParams.put("subProductCode",
        "*");
    reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
    reAuthConfigParams.put("operation", operation);

    return reAuthConfigParams;
  }

  /**
   * Gets the configuration parameters for reauthentication.
   *
   * @param theFile
   *          Value of theFile.
   * @param tnxTypeCode Value of tnxTypeCode
   * @param operation Value of operation.
   *
   *
   * @return the reauthentication configuration parameters
   */
  private Map<String, String> getReAuthConfigParams(final ExternalAccountStatementUploadTnx theFile,
      final String tnxTypeCode, final String operation) {
    // Overload for transaction records so callers holding either record type can call it; it
    // returns the same four entries as the master-record version.
    final HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();

    reAuthConfigParams.put("productCode", "EU");
    reAuthConfigParams.put("subProductCode",
        "*");
    reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
    reAuthConfigParams.put("operation", operation);

    return reAuthConfigParams;
  }

  /**
   * Prepares the download link coresponding to the image/file attachment id
   *
   * @param attachmentId
   *          the attachmentId
   * @return string representing the link
   */
  protected String getUploadedFileLink(final String attachmentId) {
    // Builds a relative link to the download screen with a single attachmentid parameter, so an
    // attachment id of 42 produces a link whose attachmentid is 42; the caller passes the id as a
    // string.
    final RequestParametersSet paramsDetailSet = new RequestParametersSet()
        .add(new RequestParameter("attachmentid", attachmentId));

    return AnchorBuilder.getRelativeURL("GTPDownloadScreen", paramsDetailSet);
  }

  /**
   * modify the data of returned statemnt upload in maker - checker page
   *
   * @param data
   *          - The RunData the portlet receives.
   *
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer modifyReturnedExternalStmntUploadMC(final RunData data) {
    // Opens a returned transaction for editing by its maker. It runs the usual checks and renders
    // the same stylesheet with modifyMode set, writing nothing.
    LOG.info("Entered modify Returned External stmnt upload MC");
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String uploadId = data.getParameters().getString("featureid", null);
    final String tnxId = data.getParameters().getString("tnxid", null);
    final String operation = data.getParameters().getString("operation");
    Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
        "FEATURES_MT940_UPLOAD", uploadId);
    StringBuilder xmlResult = null;

    if (uploadId != null && tnxId != null) {
      try {
        xmlResult = new StringBuilder();
        final ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();
        // The attachment list is loaded from the two identifiers before the record is read, as in
        // the check screen.
        uploadTnx.initializeListOfAttachments(uploadId, tnxId);

        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("statement_upload_id", uploadId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        uploadTnx.retrieveFromDB(referenceSet);
        final boolean exists = uploadTnx.retrieveFromDB(referenceSet);
        // Not-found covers both a missing record and one outside the user's company context.
        if (!exists
            || !GTPSecurityCheck.checkSystemFeaturesContext(uploadTnx.getCompany_id()
                .getStringValue(), user)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
              operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(
              Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
        }
        final String tnxStatCode = uploadTnx.getTnx_stat_code().getValue();
        final String tnxTypeCode = uploadTnx.getTnx_type_code().getValue();
        final Integer makerId = uploadTnx.getMaker_id().getValue();
        final Integer checkerId = uploadTnx.getChecker_id().getValue();

        // The state check keeps the edit screen from opening for a transaction that the later save
        // would reject.
        if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user,
              operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language,
              "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        // check maker id is the same as checker id.
        try {
          // isMakerCheckerSame and the company check use the same helpers as approve and revert,
          // with the requested operation deciding which rule applies.
          if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
              tnxTypeCode)) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_KO")));
          }
        } catch (final Exception exception) {
          return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language,
              "FEATURES_KO");
        }
        // Check that maker and checker belong to the same company.
        try {
          if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO",
                user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_COMPANY_KO")));
          }
        } catch (final GTPException e) {
          return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
              language, "FEATURES_KO");
        }
        xmlResult.append(uploadTnx.toXML(language));
        if (LOG.isDebugEnabled()) {
          LOG.debug("xml document : " + xmlResult);
        }
        final Map dic = new HashMap();
        dic.put("rundata", data);
        dic.put("nextscreen", data.getScreen());
        dic.put("option", "MT940_FILE_UPLOAD_MC");
        // modifyMode tells the stylesheet to render editable fields instead of the read-only check
        // view.
        dic.put("modifyMode", "Y");
        dic.put(UPLOAD_FILE_URL, getUploadedFileLink(uploadTnx.getAttachment_id().getStringValue()));
        // The MODIFY_RETURN menu set is chosen from the record's type and status.
        MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled
            && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
        CryptoUtility.populateTransactionCryptoParams(data, dic);
        dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
            + user.getIdAsString(), data));
        // processdttm comes from MakerCheckerTools.getPorcessDTTM on the loaded record;
        // saveReturnedExternalStmntUploadMC later checks for concurrent changes with
        // isAlreadyModified against the record's maker and checker times.
        dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(uploadTnx));
        SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic, language);
        String content = null;
        final XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
        content = xslt.transform(new StreamSource(new StringReader(xmlResult.toString())),
            PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL),
            dic);
        args = MakerCheckerTools.getLocalizationArguments(language, operation,
            "FEATURES_MT940_UPLOAD", null);

        Audit.updateContext(data, uploadTnx);
        LOG.info("Exiting Modify Returned MT940 File Upload");
        return new ElementContainer(new ClearElement(content));
      } catch (final Exception e) {
        return new GTPException(data, "Modify Modify Returned MT940 File Upload", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
    } else {
      MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
    }
  }

  /**
   * Revert External statement file upload on maker - checker
   *
   * @param data
   *          - The RunData the portlet receives.
   *
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer revertExternalStmntUploadMC(final RunData data) {
    // Returns, rejects or cancels a pending transaction: it stamps the checker and sets a status
    // code chosen by the operation, without touching the master record.
    LOG.info("Entered Revert MT 940 Upload");
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String operation = data.getParameters().getString("operation");
    final String uploadId = data.getParameters().getString("featureid", null);
    final String tnxId = data.getParameters().getString("tnxid", null);
    Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
        "FEATURES_MT940_UPLOAD", uploadId);
    if (uploadId != null && tnxId != null) {
      try {
        // The transaction is addressed by the same upload id and transaction id pair as everywhere
        // else.
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        final ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();
        referenceSet.add(new BulkReference("statement_upload_id", uploadId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        uploadTnx.retrieveFromDB(referenceSet);
        final boolean exists = uploadTnx.retrieveFromDB(referenceSet);
        // A missing record and a record from another company context share the not-found message.
        if (!exists
            || !GTPSecurityCheck.checkSystemFeaturesContext(uploadTnx.getCompany_id()
                .getStringValue(), user)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
              operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(
              Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
        }

        final String tnxStatCode = uploadTnx.getTnx_stat_code().getValue();
        final String tnxTypeCode = uploadTnx.getTnx_type_code().getValue();
        final Integer makerId = uploadTnx.getMaker_id().getValue();
        final Integer checkerId = uploadTnx.getChecker_id().getValue();

        // The state, identity and company checks mirror the approve action, so return and reject
        // are held to the same rules.
        if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user,
              operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language,
              "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        // check maker id is the same as checker id
        try {
          if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
              tnxTypeCode)) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_KO")));
          }
        } catch (final Exception exception) {
          return new GTPException(data, "Unable to retrieve User ACL", exception).toECS(language,
              "FEATURES_KO");
        }
        try {
          if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
            MakerCheckerTools.LogException(getClass(), "MAKER_CHECKER_SAME_COMPANY_KO",
                user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_SAME_COMPANY_KO")));
          }
        } catch (final GTPException e) {
          return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
              language, "FEATURES_KO");
        }
        // Only RETURN_FEATURES re-authenticates as "return"; every other operation, including
        // cancel, maps to "reject" here.
        final String reAuthOperation = "RETURN_FEATURES".equals(operation) ? "return"
            : "reject";
        // CANCEL_FEATURES skips re-authentication entirely, whatever the configuration says.
        if (GTPSecurityCheck.isReauthenticationEnabled(true)
            && !"CANCEL_FEATURES".equals(operation)) {
          final String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
              getReAuthConfigParams(uploadTnx, "01", operation));

          if (!"01".equals(reAuthType)) {
            final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                GTPSecurity.getReAuthCredentials(data, uploadTnx), reAuthType);
            if (!authentication.isAuthenticated()) {
              final StringBuilder xmlResult = new StringBuilder();
              xmlResult.append(uploadTnx.toXML(language));

              // On failed re-authentication the return comments the checker typed are read back
              // from the posted transactiondata so the re-rendered screen keeps them; a missing or
              // empty document leaves them empty.
              final String xmlString = data.getParameters().getString("transactiondata", null);

              String returnComments = "";
              if (!StringUtils.isEmpty(xmlString)) {
                returnComments = Utils.extractXmlTagValue(xmlString, "return_comments");
              }
              if (LOG.isDebugEnabled()) {
                LOG.debug("xml document : " + xmlResult);
              }
              final Map dic = new HashMap();
              dic.put("rundata", data);
              dic.put("option", "MT940_FILE_UPLOAD_MC");
              dic.put("nextscreen", data.getScreen());
              dic.put("return_comments", returnComments);
              final String masterLink = MakerCheckerTools.getMasterViewLink(uploadId, null, null,
                  "CUST_EXT_STMNT_UPLOAD");
              dic.put("master_url", masterLink);
              dic.put(UPLOAD_FILE_URL,
                  getUploadedFileLink(uploadTnx.getAttachment_id().getValue().toString()));
              // The screen is rebuilt with the CHECK menu, as in the check action, so the checker
              // can retry.
              MakerCheckerTools.setMCMenuItems("CHECK", makerCheckerEnabled
                  && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);
              dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                  + user.getIdAsString(), data));
              return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
                  uploadTnx,
                  URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL, dic,
                  xmlResult);
            }
          }
        }
        // The checker id, checker time and last maintenance fields are stamped before the status
        // is chosen, so all outcomes record who acted and when.
        uploadTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
        final Timestamp time = new Timestamp(System.currentTimeMillis());
        uploadTnx.getChecker_dttm().setValue(time);
        uploadTnx.getLast_maintenance_date().setValue(time);
        uploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
        // RETURN_FEATURES sets status 54 and copies the return comments parsed from the posted
        // transactiondata; any other operation, including reject and cancel, sets status 52.
        // Status 54 is what deleteExternalAccountStmntUploadMC later moves to 55.
        if (operation.equals("RETURN_FEATURES")) {
          uploadTnx.getTnx_stat_code().setValue("54");
          final String xmlDocument = data.getParameters().getString("transactiondata", null);
          final ExternalAccountStatementUploadFileTnx uploadFileTnx = new ExternalAccountStatementUploadFileTnx(
              xmlDocument,
              language);
          uploadTnx.getReturn_comments().setValue(
              uploadFileTnx.getUploadTnx().getReturn_comments().getValue());

        } else {
          uploadTnx.getTnx_stat_code().setValue("52");
        }
        // Only the transaction row is saved; the master record is left unchanged by every revert
        // operation.
        uploadTnx.saveIntoDB();
        args = MakerCheckerTools.getLocalizationArguments(language, operation,
            "FEATURES_MT940_UPLOAD", null);
        // The audit is updated with code "Y" and the flag true, the same form the save actions
        // use.
        Audit.updateContext(data, uploadTnx, "Y", true);
        LOG.info("Exiting Revert MT 940 upload");

      } catch (final Exception e) {
        return new GTPException(data, "Error while reverting or canceling or returning Mt940 File Upload", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
      return new ElementContainer(new ClearElement(MessageFormat.format(
          Localization.getGTPString(language, "FEATURES_ACTION_OK"), args)));
    } else {
      MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
    }
  }

  /**
   * Save External statement file upload on maker - checker
   *
   * @param data
   *          - The RunData the portlet receive.
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer saveExternalAccountStmtFileMC(final RunData data) {
    // Saves a new upload from the posted XML: with maker-checker on it stores a pending
    // transaction of type 01, otherwise it saves the master record and publishes it for later
    // request processing.
    LOG.info("Entered the saveExternalAccountStmtFileMC ");
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String operation = data.getParameters().getString("operation", null);
    data.getParameters().getString("featureid", null);
    // Arguments are built without an upload id, since a new record has none yet.
    Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
        "FEATURES_MT940_UPLOAD", null);
    final String companyName = user.getCompany_abbv_name();
    final String xmlDocument = data.getParameters().getString("transactiondata", null);
    GTPCompany accountCompany = null;
    final String companyType = "03";
    // The posted transactiondata XML is the only source of the record's fields; without it nothing
    // is parsed and the request ends with FEATURES_KO.
    if (xmlDocument == null) {
      MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("xml document " + xmlDocument);
    }
    try {
      // The company is resolved from the user's abbreviation and the same type code as the add
      // form, and it later overrides any company id present in the posted XML.
      accountCompany = GTPSecurity.getCompany(companyName, companyType);
    } catch (final Exception e) {
      return new GTPException(data, "Save MT940 File Upload", e).toECS(language,
          "FEATURES_IDENTIFY_KO", args);
    }
    if (accountCompany == null) {
      return new GTPException(data, "Save MT940 File Upload, company : " + accountCompany
          + ".").toECS(language, "FEATURES_BELONG_KO", args);
    }
    // Evaluated once and reused for the branch and for the success message, so both always agree.
    final boolean isMakerChecker = makerCheckerEnabled
        && CSFDualControlCheck.isDualControlEnabled(user);
    try {
      // A draft is re-authenticated as "save" and everything else as "submit"; the direct-save
      // branch below always uses "submit".
      final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save"
          : "submit";
      if (isMakerChecker) {
        // The XML is parsed into a transaction wrapper; parsing errors surface as exceptions
        // handled by the catches below.
        final ExternalAccountStatementUploadFileTnx uploadFileTnx = new ExternalAccountStatementUploadFileTnx(
            xmlDocument, language);
        final ExternalAccountStatementUploadTnx uploadTnx = uploadFileTnx.getUploadTnx();
        if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
          final String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
              getReAuthConfigParams(uploadTnx, "01", operation));

          if (!"01".equals(reAuthType)) {
            final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                GTPSecurity.getReAuthCredentials(data, uploadTnx), reAuthType);
            // On failed re-authentication the screen is rebuilt from the parsed data with its
            // attachments, before any transaction begins, so nothing is stored.
            if (!authentication.isAuthenticated()) {
              final ExternalAccountStatementUploadTnx uploadTnxData = uploadFileTnx.getUploadTnx();
              final StringBuilder xmlResult = new StringBuilder();
              xmlResult.append(uploadTnxData.toXML(language));
              final Map dic = new HashMap();
              dic.put("rundata", data);
              dic.put("nextscreen", data.getScreen());
              dic.put("option", "MT940_FILE_UPLOAD_MC");
              dic.put(UPLOAD_FILE_URL,
                  getUploadedFileLink(uploadTnxData.getAttachment_id().getValue().toString()));
              dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                  + user.getIdAsString(), data));
              data.getParameters().getString("featureid", null);
              uploadTnxData.initializeListOfAttachmentsData(uploadTnxData.getAttachment_id()
                  .getValue()
                  .toString());
              return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
                  uploadTnxData,
                  URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL, dic,
                  xmlResult);
            }
          }
        }
        // Server-side fields override the posted ones: company from the lookup, maker from the
        // session, type 01 and a fresh transaction id. setStatusCodeForOperation picks the status
        // from the operation, for example a draft and a submit get different codes.
        uploadTnx.getCompany_id().setValue(Integer.valueOf(accountCompany.getIdAsInt()));
        uploadTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
        uploadTnx.getTnx_type_code().setValue("01");
        MakerCheckerTools.setStatusCodeForOperation(operation, uploadTnx);
        uploadTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
        // One timestamp is shared by maker time, creation date and last maintenance date so all
        // three match.
        final Timestamp time = new Timestamp(System.currentTimeMillis());
        uploadTnx.getMaker_dttm().setValue(time);
        uploadTnx.getCreation_date().setValue(time);
        // defaultValue fills remaining defaults from the request before the created user and
        // maintenance fields are set.
        uploadTnx.defaultValue(data);
        uploadTnx.getCreated_user().setValue(Integer.valueOf(user.getId()));
        uploadTnx.getLast_maintenance_date().setValue(time);
        uploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
        // The record's own status field is set to 01, separate from the transaction status code
        // set by the operation.
        uploadTnx.getStatus().setValue("01");
        // save on the wrapper stores the transaction and its related data inside this database
        // transaction.
        PoolBrokerService.beginTransaction();
        uploadFileTnx.save();
        PoolBrokerService.commitTransaction();
        Audit.updateContext(data, uploadTnx, "Y", true);
      } else {
        // Direct path: the posted XML is parsed as a master upload file instead of a transaction
        // wrapper.
        final MT940UploadHolder uploadholder = new MT940UploadHolder();
        uploadholder.setUser(user);
        ExternalAccountStatementUploadFile uploadfile = null;
        uploadfile = new ExternalAccountStatementUploadFile(xmlDocument, language);
        final ExternalAccountStatementUpload upload = uploadfile.getStatementUpload();
        if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
          final String reAuthType = GTPSecurityCheck.getReAuthType(user,
              "submit",
              getReAuthConfigParams(upload, "01", operation));

          if (!"01".equals(reAuthType)) {
            final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                GTPSecurity.getReAuthCredentials(data, upload), reAuthType);
            // The failure screen is still built from a transaction wrapper parsed from the same
            // XML, so both paths give the stylesheet the same kind of input.
            if (!authentication.isAuthenticated()) {
              final ExternalAccountStatementUploadFileTnx uploadfileTnx = new ExternalAccountStatementUploadFileTnx(
                  xmlDocument, language);
              final ExternalAccountStatementUploadTnx uploadTnxData = uploadfileTnx.getUploadTnx();
              final StringBuilder xmlResult = new StringBuilder();
              xmlResult.append(uploadTnxData.toXML(language));
              final Map dic = new HashMap();
              dic.put("rundata", data);
              dic.put("nextscreen", data.getScreen());
              dic.put("option", "MT940_FILE_UPLOAD_MC");
              dic.put(UPLOAD_FILE_URL,
                  getUploadedFileLink(uploadTnxData.getAttachment_id().getValue().toString()));
              dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                  + user.getIdAsString(), data));
              uploadTnxData.initializeListOfAttachmentsData(uploadTnxData.getAttachment_id()
                  .getValue()
                  .toString());
              return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
                  uploadTnxData,
                  URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL, dic,
                  xmlResult);
            }
          }
        }

        // Company, creation date and maintenance fields are filled from the session and the clock
        // before defaults are applied.
        upload.getCompany_id().setValue(Integer.valueOf(accountCompany.getIdAsInt()));
        final Timestamp time = new Timestamp(System.currentTimeMillis());
        upload.getCreation_date().setValue(time);
        upload.getLast_maintenance_date().setValue(time);
        upload.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
        upload.defaultValue(data);
        // The holder gets the master record before saving, and it is published under the template
        // temp key only after the commit succeeds.
        uploadholder.setUpload(upload);
        LOG.info("Saving the  Upload File");
        PoolBrokerService.beginTransaction();
        uploadfile.save();
        PoolBrokerService.commitTransaction();
        data.getTemplateInfo().setTemp("__interface_data_source", uploadholder);
        Audit.updateContext(data, upload, "Y", true);
      }
    } catch (final GTPBusinessValidationException e) {
      try {
        PoolBrokerService.rollbackTransaction();
      } catch (final Exception ee) {
        new GTPException(data, ee.toString());
      }
      return new ElementContainer(new ClearElement(MessageFormat.format(
          Localization.getGTPString(language, e.getMessageKey()), args)));
    } catch (final Exception e) {
      // Any other failure is rolled back and reported as FEATURES_ACTION_KO; an error from the
      // rollback is wrapped but not rethrown.
      try {
        PoolBrokerService.rollbackTransaction();
      } catch (final Exception ee) {
        new GTPException(data, ee.toString());
      }
      return new GTPException(data, "Error while saving new  File Upload", e).toECS(language,
          "FEATURES_ACTION_KO", args);
    }
    final ElementContainer root = new ElementContainer();
    // The first argument is overwritten with the localized feature label so {0} in the success
    // message names the feature, for example the submitted and drafted messages both show that
    // label.
    args[0] = Localization.getGTPString(language, "FEATURES_MT940_UPLOAD");
    final String successMessage = MakerCheckerTools.getSuccessMessage(operation, isMakerChecker);
    root.addElement(MessageFormat.format(Localization.getGTPString(language, successMessage),
        args));
    // A line break follows the message, and the container is rendered to a string and wrapped
    // again as unescaped content.
    root.addElement(new BR());

    return new ElementContainer(new ClearElement(root.toString()));
  }

  /**
   * Save the data of returned statemnt upload in maker - checker page
   *
   * @param data
   *          - The RunData the portlet receives.
   *
   * @return an ElementContainer containing the result of the transform, a
   *         GTPException document otherwise
   */
  public ElementContainer saveReturnedExternalStmntUploadMC(final RunData data) {
    // Resubmits a returned transaction: it stores a new pending transaction built from the posted
    // XML and settles the earlier one, either deleting it or marking it superseded, in one
    // database transaction.
    LOG.info("Entered Save returned external Stmnt upload MC");
    final GTPUser user = (GTPUser) data.getUser();
    final String language = user.getLanguage();
    final String operation = data.getParameters().getString("operation", null);
    final String xmlString = data.getParameters().getString("transactiondata", null);
    final String uploadId = data.getParameters().getString("featureid", null);
    final String tnxId = data.getParameters().getString("tnxid", null);
    Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
        "FEATURES_MT940_UPLOAD", uploadId);

    // The upload id, the transaction id and the posted XML are all required; if any is missing the
    // request ends with FEATURES_KO.
    if (uploadId != null && tnxId != null && xmlString != null) {

      try {
        // As in the first save, a draft is re-authenticated as "save" and anything else as
        // "submit".
        final String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save"
            : "submit";
        // The posted XML is parsed into the new transaction before the existing one is loaded, so
        // re-authentication can use the new data.
        final ExternalAccountStatementUploadFileTnx uploadFileTnx = new ExternalAccountStatementUploadFileTnx(
            xmlString, language);
        final ExternalAccountStatementUploadTnx uploadTnx = uploadFileTnx.getUploadTnx();
        if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
          final String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation,
              getReAuthConfigParams(uploadTnx, "01", operation));

          // reAuthType '01' means no reauthentication is required
          if (!"01".equals(reAuthType)) {
            // Perform Authentication
            final GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user,
                GTPSecurity.getReAuthCredentials(data, uploadTnx), reAuthType);
            // On failure the original transaction is loaded only to supply the processing time and
            // the menu's state codes. The parsed data gets the request's transaction and upload
            // ids so the re-rendered edit form still refers to the returned record.
            if (!authentication.isAuthenticated()) {
              final ExternalAccountStatementUploadTnx origExtAccStmtUploadTnx = new ExternalAccountStatementUploadTnx();
              origExtAccStmtUploadTnx.initializeListOfAttachments(uploadId, tnxId);
              BulkReferencesSet referenceSet = new BulkReferencesSet();
              referenceSet.add(new BulkReference("statement_upload_id", uploadId));
              referenceSet.add(new BulkReference("tnx_id", tnxId));
              origExtAccStmtUploadTnx.retrieveFromDB(referenceSet);
              final ExternalAccountStatementUploadTnx extAccStmtUploadTnxData = uploadFileTnx.getUploadTnx();
              final StringBuilder xmlResult = new StringBuilder();
              xmlResult.append(extAccStmtUploadTnxData.toXML(language));
              final Map dic = new HashMap();
              dic.put("rundata", data);
              dic.put("nextscreen", data.getScreen());
              dic.put("option", "MT940_FILE_UPLOAD_MC");
              dic.put(UPLOAD_FILE_URL, getUploadedFileLink(extAccStmtUploadTnxData.getAttachment_id()
                  .getValue()
                  .toString()));
              dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name()
                  + user.getIdAsString(), data));
              dic.put("modifyMode", "Y");
              dic.put("processdttm",
                  MakerCheckerTools.getPorcessDTTM(origExtAccStmtUploadTnx));
              final String tnxStatCode = origExtAccStmtUploadTnx.getTnx_stat_code().getValue();
              final String tnxTypeCode = origExtAccStmtUploadTnx.getTnx_type_code().getValue();
              MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", makerCheckerEnabled
                  && CSFDualControlCheck.isDualControlEnabled(user), tnxTypeCode, tnxStatCode, dic);

              // if re-authentication is enabled and failed

              extAccStmtUploadTnxData.getTnx_id().setValue(tnxId);
              extAccStmtUploadTnxData.getStatement_upload_id().setValue(Integer.valueOf(uploadId));
              extAccStmtUploadTnxData.initializeListOfAttachmentsData(extAccStmtUploadTnxData.getAttachment_id()
                  .getValue()
                  .toString());
              return (ElementContainer) getFailedReauthenticationContentForStaticData(data,
                  extAccStmtUploadTnxData,
                  URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL, dic,
                  xmlResult);
            }
          }
        }
        // The existing returned transaction is loaded by the request's key pair and wrapped; its
        // company must fall within the user's context.
        final ExternalAccountStatementUploadFileTnx existingUploadFileTnx = new ExternalAccountStatementUploadFileTnx();
        final ExternalAccountStatementUploadTnx existingUploadTnx = new ExternalAccountStatementUploadTnx();
        BulkReferencesSet referenceSet = new BulkReferencesSet();
        referenceSet.add(new BulkReference("statement_upload_id", uploadId));
        referenceSet.add(new BulkReference("tnx_id", tnxId));
        existingUploadTnx.retrieveFromDB(referenceSet);
        existingUploadFileTnx.setUploadTnx(existingUploadTnx);
        final boolean exists = existingUploadTnx.retrieveFromDB(referenceSet);
        if (!exists
            || !GTPSecurityCheck.checkSystemFeaturesContext(existingUploadFileTnx.getUploadTnx()
                .getCompany_id().getStringValue(), user)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
              operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(
              Localization.getGTPString(language, "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
        }

        final String tnxStatCode = existingUploadTnx.getTnx_stat_code().getValue();
        final String tnxTypeCode = existingUploadTnx.getTnx_type_code().getValue();

        // Company, upload id and creation date come from the stored record rather than the posted
        // XML, and the new record's own status field is reset to 01.
        uploadTnx.getCompany_id().setValue(existingUploadTnx.getCompany_id().getValue());
        uploadTnx.getStatement_upload_id().setValue(
            existingUploadTnx.getStatement_upload_id().getValue());
        uploadTnx.getCreation_date().setValue(existingUploadTnx.getCreation_date().getValue());
        uploadTnx.getStatus().setValue("01");

        // The original maker id is kept to check that the feature is locked by the same company.
        final Integer makerId = existingUploadTnx.getMaker_id().getValue();
        // check if transition is valid according to transaction status
        if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode)) {
          MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user,
              operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language,
              "ERROR_ACTION_NOT_IN_VALID_STATE")));
        }
        // Check if the transaction was modified concurrently.

        try {
          // isAlreadyModified compares the request with the stored maker and checker times; a
          // record changed since the form was opened gives the concurrent modification message and
          // nothing is saved.
          if (MakerCheckerTools.isAlreadyModified(data, existingUploadTnx.getMaker_dttm().getValue(),
              existingUploadTnx.getChecker_dttm().getValue())) {
            MakerCheckerTools.LogException(getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user,
                operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "ERROR_ACTION_CONCURRENT_MODIFICATION")));
          }
        } catch (final GTPException e) {
          return new GTPException(data, "Save Customer User Account", e).toECS(language, "FEATURES_KO");
        }
        try {

          // The failure is logged under FEATURES_BELONG_KO while the user sees
          // MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO.
          if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
            MakerCheckerTools.LogException(getClass(), "FEATURES_BELONG_KO", user,
                operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
          }
        } catch (final GTPException e) {
          return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(
              language, "FEATURES_KO");
        }
        // The new transaction gets the current user as maker, a fresh id and the stored type code,
        // so a resubmitted deletion keeps type 12 and is still applied as a deletion on approval.
        uploadTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
        final Timestamp time = new Timestamp(System.currentTimeMillis());
        uploadTnx.getMaker_dttm().setValue(time);
        uploadTnx.getTnx_type_code().setValue(
            existingUploadTnx.getTnx_type_code().getValue());
        uploadTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
        uploadTnx.getLast_maintenance_date().setValue(time);
        uploadTnx.getLast_maintenance_user().setValue(new BigDecimal(user.getId()));
        // The new transaction's status is set by the operation, in the same way as a first save.
        MakerCheckerTools.setStatusCodeForOperation(operation, uploadTnx);
        // The earlier transaction's status decides its fate: 02 becomes 56 and the row is deleted
        // in the transaction below, while any other status, such as 54 after a return, becomes 55
        // and is saved with the current user as checker.
        if ("02".equals(existingUploadTnx.getTnx_stat_code()
            .getValue())) {
          existingUploadTnx.getTnx_stat_code().setValue(
              "56");
        } else {
          existingUploadTnx.getTnx_stat_code().setValue(
              "55");
        }
        existingUploadTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
        existingUploadTnx.getChecker_dttm().setValue(time);
        // Settling the old row, saving the new one and updating the audit all happen inside one
        // transaction, and the commit comes after the audit update.
        PoolBrokerService.beginTransaction();
        if (existingUploadTnx.getTnx_stat_code().getValue()
            .equals("56")) {
          existingUploadTnx.deletePrevious();
        } else {
          existingUploadTnx.saveIntoDB();
        }
        args = MakerCheckerTools.getLocalizationArguments(language, operation,
            "FEATURES_MT940_UPLOAD", null);
        uploadTnx.saveIntoDB();
        Audit.updateContext(data, uploadTnx, "Y", true);
        PoolBrokerService.commitTransaction();
        // The success message depends on the operation and on whether dual control is active for
        // the user.
        final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
            makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user));
        LOG.info("Exiting Save returned External account stmnt File");
        return new ElementContainer(new ClearElement(MessageFormat.format(
            Localization.getGTPString(language, successMessage), args)));
      } catch (final GTPBusinessValidationException e) {
        try {
          PoolBrokerService.rollbackTransaction();
        } catch (final Exception ee) {
          new GTPException(data, ee.toString());
        }
        return new ElementContainer(new ClearElement(MessageFormat.format(
            Localization.getGTPString(language, e.getMessageKey()), args)));
      } catch (final Exception e) {
        try {
          PoolBrokerService.rollbackTransaction();
        } catch (final Exception ee) {
          new GTPException(data, ee.toString());
        }
        return new GTPException(data, "Save External stmnt File Upload", e).toECS(language,
            "FEATURES_ACTION_KO", args);
      }
    } else {
      // A missing identifier or missing posted data is logged and answered with FEATURES_KO
      // without touching the database.
      MakerCheckerTools.LogException(getClass(), "FEATURES_KO", user, operation);
      return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
    }
  }

}
