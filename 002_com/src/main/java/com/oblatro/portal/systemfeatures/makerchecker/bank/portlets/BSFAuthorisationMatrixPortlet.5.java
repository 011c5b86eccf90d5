package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet actions that delete an authorisation matrix for a bank or a customer company. When
 * maker-checker is enabled, a delete does not remove the matrix. It stores a pending transaction
 * that copies the matrix and its levels, and a checker then acts on that. When maker-checker is
 * disabled, the matrix is deleted directly.
 */
public class BSFAuthorisationMatrixPortlet
	extends ActionPortlet 
{

    // ~ Static Fields/initializers ---------------------------------------------------------

	private static final Logger LOG =
		LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);

    // ~ Instance Fields --------------------------------------------------------------------

    private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

    // ~ Methods ----------------------------------------------------------------------------

    /**
    * Delete authorisation maker Checker
    * @param data
    * @return ElementContainer the result xml page
    */
    public ElementContainer deleteAuthorisationMC(RunData data)
    {
        // Bank-side delete. The target company comes from the "company" parameter under the bank
        // maintenance options, otherwise from the user. The matrix must belong to that company
        // before anything is written. Any Exception is caught and turned into a FEATURES_ACTION_KO
        // page after a rollback attempt.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation");
        final String matrixId = data.getParameters().getString("featureid", null);
        final String tnxId = data.getParameters().getString("tnxid", null);
        // Until the matrix or its transaction is loaded, messages show the raw matrix id. The
        // arguments are rebuilt later with the feature name.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language,
                                                                   operation,
                                                                   "FEATURES_AUTHORISATION",
                                                                   matrixId);
        GTPCompany company = null;
        ElementContainer result = null;
        String companyName = null;
        String companyType = null;

        final String option = data.getParameters().getString("option");
        // Without a matrix id there is nothing to load, so the request stops before any lookup.
        if (matrixId == null)
        {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                   "FEATURES_KO")));
        }
        // Only these two options let a bank act on another company named in the request. All other
        // options work on the user's own company and type.
        if ("BANK_AUTHORISATION_MAINTENANCE".equals(option) || "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
        {
            companyName = data.getParameters().getString("company", null);
            if (companyName == null)
            {
                result = new GTPException(data, "Delete Bank Authorisation").toECS(language,
                                                                                   "FEATURES_IDENTIFY_KO",
                                                                                   args);
                return result;
            }

            // If the bank is the owner then we get directly the bank type,
            // otherwise the company type 01 is used.
            if (user.getCompany().equals(companyName))
            {
                companyType = user.getCompanyType();
            }
            else
            {
                // A company other than the user's own is looked up with the fixed type code 01
                // rather than the user's type.
                companyType = "01";
            }
        }
        else
        {
            companyName = user.getCompany();
            companyType = user.getCompanyType();
        }

        try
        {
            company = GTPSecurity.getCompany(companyName, companyType);
        }
        catch (Exception e)
        {
            LOG.error("Delete Bank Authorisation", e);
            result = new GTPException(data, "Delete Bank Authorisation", e).toECS(language,
                                                                                  "FEATURES_IDENTIFY_KO",
                                                                                  args);
            return result;
        }

        // Verify that the company is actually owned/created by the bank if
        // company <> user.getCompany()
        if (!companyName.equals(user.getCompany()))
        {
            // A company other than the user's own must carry an owner id. One without it is
            // refused with FEATURES_BELONG_KO.
            if (company.getOwner_id() == null)
            {
                result = new GTPException(data,
                                          "Delete Bank Authorisation, bank : " + companyName)
                    .toECS(language, "FEATURES_BELONG_KO", args);
                return result;
            }
        }
        GTPAccessControlList acl = null;
        try
        {
            acl = GTPSecurity.getACL(company);
        }
        catch (GTPException e)
        {
            LOG.error("Delete Authorisation", e);
            result = new GTPException(data, "Delete Authorisation", e).toECS(language,
                    "ERROR_MSG_COMPANY_RETRIEVE");
            return result;
        }
        // Roles are read before any change so the audit context can be built from them afterwards.
        final GTPRoleSet attachedRoles = acl.getRoles();
        try
        {

            // retrieve authorisation
            final AuthorisationFile authorisationFile = new AuthorisationFile();
            authorisationFile.retrieveFileFromMatrixId(matrixId);
            Authorisation authorisation = authorisationFile.getAuthorisation();
            
            // Checks if the authorisation methods belongs to company
            if (authorisation.getCompany_id().getValue().intValue() != company.getIdAsInt())
            {
                // The matrix must belong to the resolved company. Otherwise the request stops
                // before any write, so a matrix id of another company cannot be deleted through
                // this one.
                result = new GTPException(data,
                                          "Delete Bank Authorisation, bank : " + companyName)
                    .toECS(language, "FEATURES_BELONG_KO", args);
                return result;
            }
            if (makerCheckerEnabled)
            {
                String returnComments = null;
                // if tnxid is not null, we need to retrieve and update the
                // corresponding tnx
                if (tnxId != null)
                {
                    // A tnxid means an existing transaction for this matrix is being reused. It
                    // gets the current maker and time, and its return comments are carried into
                    // the new delete transaction below.
                    final Timestamp time = new Timestamp(System.currentTimeMillis());
                    final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
                    authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId, tnxId);
                    final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                    // An empty result means no transaction with this id exists for the matrix.
                    if (authorisationTnx.isEmpty())
                    {
                        MakerCheckerTools.LogException(this.getClass(),
                                                       "FEATURES_KO",
                                                       user,
                                                       operation);
                        return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                               "FEATURES_KO")));
                    }
                    // Message arguments now use the feature name taken from the transaction
                    // instead of the matrix id.
                    args = MakerCheckerTools.getLocalizationArguments(language,
                                                                      operation,
                                                                      "FEATURES_AUTHORISATION",
                                                                      getFeatureNameTnx(authorisationTnx,
                                                                                        language));
                    // A transaction in status 54 is moved to 55. Any other status is left
                    // unchanged, while the maker and time below are overwritten either way.
                    if ("54".equals(authorisationTnx.getMc_tnx_stat_code()
                        .getValue()))
                    {
                        authorisationTnx.getMc_tnx_stat_code().setValue("55");
                    }
                    authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                    authorisationTnx.getMaker_dttm().setValue(time);
                    returnComments = authorisationTnx.getReturn_comments().getValue();
                    // This save runs before the pending-transaction check below and outside the
                    // begin/commit pair. The updated status, maker and time therefore persist even
                    // when that check then refuses the delete.
                    authorisationTnx.saveIntoDB();
                }
                // transaction processing
                final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
                // Only one pending transaction per matrix is allowed. If one exists, the
                // synchronisation error is returned and no new transaction is created.
                if (authorisationTnxFile.hasPendingTransactions(matrixId))
                {
                    return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                           "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
                }
                // The new transaction carries a full copy of the authorisation so the checker sees
                // exactly what is to be deleted.
                final AuthorisationTnx authorisationMC = authorisationTnxFile.getAuthorisationTnx();
                authorisationMC.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
                authorisationMC.getCompany_id().setValue(authorisation.getCompany_id().getValue());
                authorisationMC.getEntity().setValue(authorisation.getEntity().getValue());
                authorisationMC.getBrch_code().setValue(authorisation.getBrch_code().getValue());
                authorisationMC.getIso_code().setValue(authorisation.getIso_code().getValue());
                authorisationMC.getProduct_code().setValue(authorisation.getProduct_code().getValue());
                authorisationMC.getSub_product_code().setValue(authorisation.getSub_product_code()
                    .getValue());
                authorisationMC.getAmt_type().setValue(authorisation.getAmt_type().getValue());
                authorisationMC.getSequential().setValue(authorisation.getSequential().getValue());
                authorisationMC.getLmt_amt().setValue(authorisation.getLmt_amt().getValue());
                authorisationMC.getTnx_type_code().setValue(authorisation.getTnx_type_code()
                    .getValue());
                authorisationMC.getSub_tnx_type_code().setValue(authorisation.getSub_tnx_type_code()
                    .getValue());
                authorisationMC.getWild_card_ind().setValue(authorisation.getWild_card_ind()
                    .getValue());
                authorisationMC.getMaker_id().setValue(Integer.valueOf(user.getId()));
                // The levels copy their status and type codes from this header, so these must be
                // set before the level loop runs.
                authorisationMC.getMc_tnx_stat_code().setValue("02");
                authorisationMC.getMc_tnx_type_code().setValue("12");
                // One generated id is shared by the header and every level, which is what links
                // them as a single transaction.
                authorisationMC.getTnx_id().setValue(TransactionIdGenerator.generate());
                final Timestamp time = new Timestamp(System.currentTimeMillis());
                authorisationMC.getMaker_dttm().setValue(time);
                // This stays null when no tnxid was given.
                authorisationMC.getReturn_comments().setValue(returnComments);
                authorisationMC.getProduct_type_code().setValue(authorisation.getProduct_type_code().getValue());
                authorisationMC.getTenor_type_code().setValue(authorisation.getTenor_type_code().getValue());
                
                // adding levels to the transaction file
                final List<Level> levels = authorisationFile.getLevels();
                final List<LevelTnx> levelTnxList = new ArrayList<>();
                // Each level of the matrix is copied with the header's maker, status, type, time
                // and transaction id. A matrix without levels gives an empty list.
                for (final Iterator<Level> iter = levels.iterator(); iter.hasNext();)
                {
                    final Level level = (Level) iter.next();
                    final LevelTnx levelTnx = new LevelTnx();
                    levelTnx.getEntity().setValue(level.getEntity().getValue());
                    levelTnx.getOrder_number().setValue(level.getOrder_number().getValue());
                    levelTnx.getRole_id().setValue(level.getRole_id().getValue());
                    levelTnx.getLevel_id().setValue(level.getLevel_id().getValue());
                    levelTnx.getMatrix_id().setValue(level.getMatrix_id().getValue());
                    levelTnx.getCompany_id().setValue(level.getCompany_id().getValue());
                    levelTnx.getMaker_id().setValue(authorisationMC.getMaker_id().getValue());
                    levelTnx.getMc_tnx_stat_code().setValue(authorisationMC.getMc_tnx_stat_code()
                        .getValue());
                    levelTnx.getMc_tnx_type_code().setValue(authorisationMC.getMc_tnx_type_code()
                        .getValue());
                    levelTnx.getMaker_dttm().setValue(authorisationMC.getMaker_dttm().getValue());
                    levelTnx.getTnx_id().setValue(authorisationMC.getTnx_id().getValue());
                    levelTnxList.add(levelTnx);
                }
                authorisationTnxFile.setLevels(levelTnxList);
                // Header and levels are saved in one database transaction. A failure here reaches
                // the catch below, which rolls back.
                PoolBrokerService.beginTransaction();
                authorisationTnxFile.save();
                PoolBrokerService.commitTransaction();
                // The audit context is added only after the commit succeeds.
                addAuditContext(data, authorisationTnxFile, attachedRoles);
                // Arguments are rebuilt from the stored matrix for the success message.
                args = MakerCheckerTools.getLocalizationArguments(language,
                                                                  operation,
                                                                  "FEATURES_AUTHORISATION",
                                                                  prepareAuthMsg(authorisationFile));
            }
            else
            {
                // If the matrix is empty, the arguments keep the raw matrix id.
                if (!authorisationFile.getAuthorisation().isEmpty())
                {

                    args = MakerCheckerTools.getLocalizationArguments(language,
                                                                      operation,
                                                                      "FEATURES_AUTHORISATION",
                                                                      prepareAuthMsg(authorisationFile));
                }

                PoolBrokerService.beginTransaction();
                authorisationFile.deleteAuthorisation();
                PoolBrokerService.commitTransaction();
                addAuditContext(data, authorisationFile, attachedRoles);
            }
            // The message key depends on both the operation and whether maker-checker is enabled.
            final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
                                                                              makerCheckerEnabled);
            // MessageFormat fills the placeholders of the localized text from args.
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                                                                                                        successMessage),
                                                                              args)));
        }
        catch (Exception e)
        {
            LOG.error("deleteAuthorisationMC", e);
            // A rollback is attempted even if the failure came before any transaction was begun.
            // If the rollback fails, it is logged and the original error is still reported.
            try
            {
            	PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                LOG.error("deleteAuthorisationMC", ee);
                new GTPException(data, ee.toString());
            }
            // Error arguments are whatever was built before the failure: the matrix id or the
            // feature name.
            return new GTPException(data, "deleteAuthorisationMC", e).toECS(language,
                                                                            "FEATURES_ACTION_KO",
                                                                            args);
        }
    }
    
    /**
     * Deletes the Customer authorisation maker checker.
     *
     * @param data the data
     * @return the element container
     * @throws Exception the exception
     */
 @SuppressWarnings("unlikely-arg-type")
 public ElementContainer deleteCustomerAuthorisationMC(RunData data) throws Exception
     {
         // Customer-side delete. The company always comes from the "company" parameter. One
         // database transaction, begun below, covers the whole change and is committed only at the
         // end. Only GTPException triggers the rollback here; any other exception propagates to
         // the caller.
         final GTPUser user = (GTPUser) data.getUser();
         final String language = user.getLanguage();
         final String matrixId = data.getParameters().getString("featureid", null);
         final String tnxId = data.getParameters().getString("tnxid", null);
         final String operation = data.getParameters().getString("operation");
         Object[] args = MakerCheckerTools.getLocalizationArguments(language,
                                                                    operation,
                                                                    "FEATURES_AUTHORISATION",
                                                                    matrixId);
         GTPCompany company = null;

         final String companyName = data.getParameters().getString("company", null);

         if (matrixId == null)
         {
             MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
             return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                    "FEATURES_KO")));
         }
         // A company is required here, unlike the bank delete, which can fall back to the user's
         // own company.
         if (companyName == null)
         {
             return new GTPException(data, "Add Customer Authorisation").toECS(language,
                                                                               "FEATURES_IDENTIFY_KO",
                                                                               args);
         }

         try
         {
             // Check if the current user belongs to the same company
             if (user.getCompany().equals(companyName))
             {
                 // The user's own company is looked up with the user's type. Any other company is
                 // searched within the customer counterparty types.
                 company = GTPSecurity.getCompany(companyName, user.getCompanyType());
             }
             else
             {
                 company = GTPSecurity.getCompany(companyName,
                                                  DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
             }
         }
         catch (Exception e)
         {
             LOG.error("Add Customer Authorisation", e);
             return new GTPException(data, "Add Customer Authorisation", e).toECS(language,
                                                                                  "FEATURES_IDENTIFY_KO",
                                                                                  args);
         }

         // Verify that the company is actually owned/created by the bank
         if (!companyName.equals(user.getCompany()))
         {
             // As in the bank delete, a foreign company must have an owner id.
             if (company.getOwner_id() == null)
             {
                 return new GTPException(data,
                                         "Add Bank Authorisation, bank : " + companyName).toECS(language,
                                                                                                "FEATURES_BELONG_KO",
                                                                                                args);
             }
         }
         GTPAccessControlList acl = null;
         try
         {
             acl = GTPSecurity.getACL(company);
         }
         catch (GTPException e)
         {
             LOG.error("Delete Customer Authorisation Maker Checker", e);
             return new GTPException(data, "Delete Customer Authorisation Maker Checker", e)
                 .toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
         }
         final GTPRoleSet attachedRoles = acl.getRoles();
         try
         {
             
        	 // The transaction begins before the matrix is read. The saves of both branches and
        	 // the commit below all fall inside it.
        	 PoolBrokerService.beginTransaction();
             if (makerCheckerEnabled)
             {
                 // Retrieve authorisation
                 final AuthorisationFile authorisationFile = new AuthorisationFile();
                 authorisationFile.retrieveFileFromMatrixId(matrixId);
                 final Authorisation authorisation = authorisationFile.getAuthorisation();
              
                 // Checks if the authorisation methods belongs to company
                 if (authorisation.getCompany_id().getValue().intValue() != company.getIdAsInt())
                 {
                     // In the maker-checker branch, the ownership check runs whether or not the
                     // matrix was found.
                     return new GTPException(data,
                                             "Delete Bank Authorisation, bank : " + companyName)
                         .toECS(language, "FEATURES_BELONG_KO", args);
                 }
                 String returnComments = null;
                 // if tnxid is not null, we need to retrieve and update the
                 // corresponding tnx
                 if (tnxId != null)
                 {
                     final Timestamp time = new Timestamp(System.currentTimeMillis());
                     final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
                     authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrixId, tnxId);
                     final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                     if (authorisationTnx.isEmpty())
                     {
                         MakerCheckerTools.LogException(this.getClass(),
                                                        "FEATURES_KO",
                                                        user,
                                                        operation);
                         return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                                "FEATURES_KO")));
                     }
                     // Unlike the bank delete, these arguments come from the stored matrix rather
                     // than from the transaction.
                     args = MakerCheckerTools.getLocalizationArguments(language,
                                                                       operation,
                                                                       "FEATURES_AUTHORISATION",
                                                                       prepareAuthMsg(authorisationFile));
                     // Updates the transaction
                     if ("54".equals(authorisationTnx.getMc_tnx_stat_code()
                         .getValue()))
                     {
                         authorisationTnx.getMc_tnx_stat_code().setValue("55");
                     }
                     authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                     authorisationTnx.getMaker_dttm().setValue(time);
                     returnComments = authorisationTnx.getReturn_comments().getValue();
                     // Save into DB
                     authorisationTnx.saveIntoDB();
                 }
                 // transaction processing
                 final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
                 // A matrix with a pending transaction is refused, so at most one is open per
                 // matrix.
                 if (authorisationTnxFile.hasPendingTransactions(matrixId))
                 {
                     return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                                                                                            "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION")));
                 }
                 final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                 // Initializes new transaction
                 authorisationTnx.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
                 authorisationTnx.getCompany_id().setValue(authorisation.getCompany_id().getValue());
                 authorisationTnx.getEntity().setValue(authorisation.getEntity().getValue());
                 authorisationTnx.getBrch_code().setValue(authorisation.getBrch_code().getValue());
                 authorisationTnx.getIso_code().setValue(authorisation.getIso_code().getValue());
                 authorisationTnx.getProduct_code().setValue(authorisation.getProduct_code()
                     .getValue());
                 authorisationTnx.getAmt_type().setValue(authorisation.getAmt_type().getValue());
                 authorisationTnx.getSequential().setValue(authorisation.getSequential().getValue());
                 authorisationTnx.getLmt_amt().setValue(authorisation.getLmt_amt().getValue());
                 authorisationTnx.getTnx_type_code().setValue(authorisation.getTnx_type_code()
                     .getValue());
                 authorisationTnx.getWild_card_ind().setValue(authorisation.getWild_card_ind()
                     .getValue());
                 authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
                 // Status and type are set before the level loop, which copies them into every
                 // level.
                 authorisationTnx.getMc_tnx_stat_code().setValue("02");
                 authorisationTnx.getMc_tnx_type_code().setValue("12");
                 authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                 final Timestamp time = new Timestamp(System.currentTimeMillis());
                 authorisationTnx.getMaker_dttm().setValue(time);
                 authorisationTnx.getReturn_comments().setValue(returnComments);
                 
                 // Besides the common fields, the customer copy also carries the account number
                 // and the matrix's object data.
                 authorisationTnx.getSub_product_code().setValue(authorisation.getSub_product_code().getValue());
                 authorisationTnx.getSub_tnx_type_code().setValue(authorisation.getSub_tnx_type_code().getValue());
                 // account number
                 authorisationTnx.getAccount_no().setValue(authorisation.getAccount_no().getValue());
                 // copy the object data of the authorisation
                 authorisationTnx.setObjectData(authorisation.getObjectData());
                 
                 // adding levels to the transaction file
                 final List<Level> levels = authorisationFile.getLevels();
                 final List<LevelTnx> levelTnxList = new ArrayList<>();
                 // Every level gets the header's transaction id, maker, status, type and time. A
                 // matrix without levels yields an empty list.
                 for (final Iterator<Level> iter = levels.iterator(); iter.hasNext();)
                 {
                     // Create a new level
                     final Level level = (Level) iter.next();
                     final LevelTnx levelTnx = new LevelTnx();
                     // Copy all fields
                     levelTnx.getEntity().setValue(level.getEntity().getValue());
                     levelTnx.getOrder_number().setValue(level.getOrder_number().getValue());
                     levelTnx.getRole_id().setValue(level.getRole_id().getValue());
                     levelTnx.getLevel_id().setValue(level.getLevel_id().getValue());
                     levelTnx.getMatrix_id().setValue(level.getMatrix_id().getValue());
                     levelTnx.getCompany_id().setValue(level.getCompany_id().getValue());
                     levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
                     levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
                     levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code()
                         .getValue());
                     levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code()
                         .getValue());
                     levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
                     // Add to list
                     levelTnxList.add(levelTnx);
                 }
                 authorisationTnxFile.setLevels(levelTnxList);
                 // save file
                 authorisationTnxFile.save();
                 // Here the audit context is added before the commit, so it is already in place if
                 // the commit fails.
                 addAuditContext(data, authorisationTnxFile, attachedRoles);
                 args = MakerCheckerTools.getLocalizationArguments(language,
                                                                   operation,
                                                                   "FEATURES_AUTHORISATION",
                                                                   prepareAuthMsg(authorisationFile));
             }
             else
             {
                 // retrieve authorisation + levels
                 final AuthorisationFile authorisationFile = new AuthorisationFile();
                 authorisationFile.retrieveFileFromMatrixId(matrixId);
                 final Authorisation authorisation = authorisationFile.getAuthorisation();
                 // Ownership is checked and messages are rebuilt only when the matrix exists.
                 // Otherwise the arguments keep the raw matrix id.
                 if (!authorisation.isEmpty())
                 {
                     // Checks if the authorisation methods belongs to company
                     if (authorisation.getCompany_id().getValue().intValue() != company.getIdAsInt())
                     {
                         return new GTPException(data,
                                                 "Delete Bank Authorisation, bank : " + companyName)
                             .toECS(language, "FEATURES_BELONG_KO", args);
                     }

                     args = MakerCheckerTools.getLocalizationArguments(language,
                                                                       operation,
                                                                       "FEATURES_AUTHORISATION",
                                                                       prepareAuthMsg(authorisationFile));
                 }
                 // The delete and its audit context run inside the transaction begun above.
                 authorisationFile.deleteAuthorisation();
                 addAuditContext(data, authorisationFile, attachedRoles);
             }
             // A single commit covers the transaction update, the new transaction and its levels,
             // or the direct delete.
             PoolBrokerService.commitTransaction();
             final String successMessage = MakerCheckerTools.getSuccessMessage(operation,
                                                                               makerCheckerEnabled);
             // Arguments hold the matrix name when it was found, otherwise the raw matrix id.
             return new GTPMessage(language, successMessage, args);
         }
         catch (GTPException e)
         {
             // A GTPException from any step leads to a rollback attempt. A failed rollback is
             // logged, and the original error is still returned.
             LOG.error("delete Customer AuthorisationMC", e);
             try
             {
                 PoolBrokerService.rollbackTransaction();
             }
             catch (Exception ee)
             {
                 LOG.error("delete Customer AuthorisationMC", ee);
                 new GTPException(data, ee.toString());
             }
             return new GTPException(data, "delete Customer AuthorisationMC", e).toECS(language,
                                                                                       "FEATURES_ACTION_KO",
                                                                                       args);
         }

     }

}
