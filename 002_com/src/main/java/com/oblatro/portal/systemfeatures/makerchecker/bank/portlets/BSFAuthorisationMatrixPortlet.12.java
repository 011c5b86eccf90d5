package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.generator.AuthorizationLevelIdGenerator;
import com.oblatro.portal.product.util.generator.AuthorizationMatrixIdGenerator;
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
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BSFAuthorisationMatrixPortlet extends ActionPortlet
{
   /**
    * Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);
   
   /**
    * This is read once per portlet instance, so a later change to the maker-checker setting is not
    * seen by an existing instance.
    */
   private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
   
   /**
    * Save a new customer authorisation matrix for makerChecker mode
    *
    * @param data Turbine RunData
    * @return the resulting message
    */
   public ElementContainer saveNewCustomerAuthorisationMC(RunData data)
   {

	   final GTPUser user = (GTPUser) data.getUser();
	   final String language = user.getLanguage();
	   final String operation =  data.getParameters().getString("operation", null);
	   // The feature name is still null here, so early error messages carry no name.
	   Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_AUTHORISATION",null);
	   final String xmlString = data.getParameters().getString("transactiondata", null);
	   if (xmlString ==null)
	   {
		   MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		   return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	   }
	   final String companyName = data.getParameters().getString("company", null);
	   if ( companyName == null)
	   {
		   return new GTPException(data, "Add Customer Authorisation").toECS(language,
		         "FEATURES_IDENTIFY_KO",args);
	   }
	   GTPCompany updatedCompany;
	   try
	   {
		   // The user's own company is looked up with the user's company type; any other company
		   // is looked up among the customer counterparty types.
		   if (user.getCompany().equals(companyName))
		   {
			   updatedCompany = GTPSecurity.getCompany(companyName, user.getCompanyType());
		   }
		   else
		   {
			   updatedCompany = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
		   }
	   }
	   catch (Exception e)
	   {
		   LOG.error("Add Customer Authorisation", e);
		   return new GTPException(data, "Add Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
	   }
	   // A company other than the user's own must be owned by the user's company. A null owner is
	   // rejected.
	   if (!companyName.equals(user.getCompany()) && ( updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(
		         user.getCompanyId())))
			   )
	   {
		   return new GTPException(data, "Add Bank Authorisation, bank : " + companyName)
		   .toECS(language, "FEATURES_BELONG_KO",args);
	   }
	   
	   // Get the company's ACL
	   GTPAccessControlList companyACL = null;
	   try
	   {
	      companyACL = GTPSecurity.getACL(updatedCompany);
	   }
	   catch (GTPException gtpException)
	   {
	      LOG.error("Approve Authorisation", gtpException);
	      return new GTPException(data, "Approve Authorisation", gtpException).toECS(language,
	         "ERROR_MSG_COMPANY_RETRIEVE");
	   }
	   // Roles are read before the transaction begins and are only used for the audit context.
	   final GTPRoleSet attachedRoles = companyACL.getRoles();
	   
	   try
	   {
		   PoolBrokerService.beginTransaction();

		   if (makerCheckerEnabled)
		   {
			   AuthorisationTnxFile authorisationTnxFile;
			   authorisationTnxFile = new AuthorisationTnxFile (xmlString,language);
			   AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
			   if (authorisationTnx.getEntity().getValue() == null )
			   {
				   return new ElementContainer(new ClearElement(MessageFormat.format(
						   Localization.getGTPString(language, "ENTITY_EMPTY_KO"), args)));
				}
			   else if( !GTPSecurityCheck.isEntityBelongsToCompany(
						  authorisationTnx.getEntity().getStringValue(),
						  GTPSecurity.getCompany(companyName).getIdAsString()))
			  {
				  return new GTPException(data, "Entity does not belong to Company").toECS(language,"ERROR_MSG_GLOGAL_FORM");
			  }
			   else
			   {
				   Integer matrixId;
				   try
				   {
					   matrixId = new Integer(AuthorizationMatrixIdGenerator.generate());
				   }
				   catch (Exception e)
				   {
					   LOG.error("Get new Matrix ID for authorisation", e);
					   return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				   }
				   authorisationTnx.getMatrix_id().setValue(matrixId);
				   // Set Maker ID 
				   authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
				   // The type code is set just before it is read back, so validation always runs
				   // on this path.
				   authorisationTnx.getMc_tnx_type_code().setValue("01");

				   final String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
				   if (("01").equals(mcTnxTypeCode)|| ("02").equals(mcTnxTypeCode))
				   {
					   if (!Utils.validateAuthorisation(authorisationTnxFile))
					   {
						   PoolBrokerService.rollbackTransaction();
						   return new ElementContainer(new ClearElement(MessageFormat.format(
								   Localization.getGTPString(language, "FEATURES_EXIST_KO"), args)));
					   }
				   }
				   //Set the status of transaction.
				   if (operation.equals("DRAFT_FEATURES"))
					   authorisationTnx.getMc_tnx_stat_code().setValue("01");
				   else
					   authorisationTnx.getMc_tnx_stat_code().setValue("02");

				   // A new transaction id is generated on every save, and the loop below copies it
				   // onto each level.
				   authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
				   Timestamp time = new Timestamp(System.currentTimeMillis());
				   authorisationTnx.getMaker_dttm().setValue(time);
				   final List levels = authorisationTnxFile.getLevels();
				   final Iterator iterator = levels.iterator();
				   // Initializing the matrix_id and level id
				   int i = 0;
				   while (iterator.hasNext())
				   {
					   final LevelTnx levelTnx = (LevelTnx) iterator.next();
					   levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
					   // Order numbers follow list position, starting at 0. Three levels get 0, 1
					   // and 2.
					   levelTnx.setOrder_number(new IntegerField(i++));
					   // Each level copies the parent's ids, status, type and maker time, so these
					   // must all be set on the parent before this loop.
					   levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
					   levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
					   levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
					   levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
					   levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
					   levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
					   levelTnx.setMaker_dttm(authorisationTnx.getMaker_dttm());
					   // This is recomputed on every pass, but the result only depends on the
					   // parent. With no levels, args keep their earlier value.
					   args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
				   }
				   // The save comes after the levels are stamped, so the level rows carry the new
				   // matrix and transaction ids.
				   authorisationTnxFile.save();
				   addAuditContext(data, authorisationTnxFile, attachedRoles);
			   }
		   }
		   else
		   {
			   AuthorisationFile authorisationFile;
			   authorisationFile = new AuthorisationFile (xmlString,language);
			   Authorisation authorisation = authorisationFile.getAuthorisation();
			   if(!GTPSecurityCheck.isEntityBelongsToCompany(
						  authorisation.getEntity().getStringValue(),
						  GTPSecurity.getCompany(companyName).getIdAsString()))
			   {
				  return new GTPException(data, "Entity does not belong to Company").toECS(language,"ERROR_MSG_GLOGAL_FORM");
			   }
			   else
			   {
				   Integer matrixId;
				   try
				   {
					   matrixId = new Integer(AuthorizationMatrixIdGenerator.generate());
				   }
				   catch (Exception e)
				   {
					   LOG.error("Get new Matrix ID for authorisation", e);
					   return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				   }
				   authorisationFile.getAuthorisation().getMatrix_id().setValue(matrixId);
				   // Without maker-checker, the company id is forced to the resolved company
				   // before the levels copy it.
				   authorisationFile.getAuthorisation().getCompany_id().setValue(updatedCompany.getIdAsInteger());
				   // get the levels
				   final List levels = authorisationFile.getLevels();
				   final Iterator Leviterator = levels.iterator();
				   // Initializing the matrix_id and level id
				   while (Leviterator.hasNext())
				   {
					   final Level level = (Level) Leviterator.next();
					   level.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
					   level.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
					   level.getCompany_id().setValue(authorisation.getCompany_id().getValue());
				   }
				   // Validation runs after the ids are assigned, and a failure rolls back the open
				   // transaction.
				   if (!Utils.validateAuthorisation(authorisationFile))
				   {
					   PoolBrokerService.rollbackTransaction();
					   return new ElementContainer(new ClearElement(MessageFormat.format(
							   Localization.getGTPString(language, "FEATURES_EXIST_KO"), args)));
				   }
				   authorisationFile.save();
				   // Args are rebuilt after the save so the success message names the saved
				   // matrix.
				   args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION",prepareAuthMsg(authorisationFile));
				   addAuditContext(data, authorisationFile, attachedRoles);
			   }
		   }
		   // Both branches commit here. Every exception inside the try, including failed saves,
		   // goes to the rollback below.
		   PoolBrokerService.commitTransaction();
		   final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);

		   return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
		   successMessage), args)));
	   }
	   catch (final Exception gtpException)
	   {
		   // If the rollback itself fails, that is only logged; the original failure is still what
		   // gets reported.
		   LOG.error("", gtpException);
		   // roll back
		   try
		   {
			   PoolBrokerService.rollbackTransaction();
		   }
		   catch (Exception ee)
		   {
			   LOG.error("", ee);
			   new GTPException(data, ee.toString());
		   }
		   return new GTPException(data, "Save New Authorisation", gtpException).toECS(language,
		   "FEATURES_ACTION_KO", args);
	   }

   }   
   
   /**
    * Save a returned authorisation matrix for makerChecker mode
    *
    * @param data Turbine RunData
    * @return the resulting message
    */
   public ElementContainer saveReturnedAuthorisationMC(RunData data)
   {
      
	   final GTPUser user = (GTPUser) data.getUser();
	   final String language = user.getLanguage();
	   final String operation =  data.getParameters().getString("operation", null);
	   final String matrix_id =  data.getParameters().getString("featureid", null);
	   String companyType;
	   final String tnx_id =  data.getParameters().getString("tnxid", null);
	   final String option =  data.getParameters().getString("option", null);
	   // The initial args use the matrix id from the request so that error messages can name it.
	   Object[] args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_AUTHORISATION",matrix_id);
	   final String xmlString = data.getParameters().getString("transactiondata", null);
	   String companyName;
		// Read Company from request parameters when in BANK_AUTHORISATION_MAINTENANCE
		if ("BANK_AUTHORISATION_MAINTENANCE".equals(option)|| "BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
	   {
			companyName = data.getParameters().getString("company", null);
			if (companyName == null)
			{
				return new GTPException(data, "Add Bank Authorisation").toECS(language,
						"FEATURES_IDENTIFY_KO",args);
			}
			if (user.getCompany().equals(companyName))
			{
					companyType = user.getCompanyType();
			}
			else
			{
				 companyType = "01";
			}
	   }
		else
	   {
	   // Read user's own Company name
		   companyName = user.getCompany();
		   companyType = user.getCompanyType();	   	  
	   }
	   if (xmlString ==null)
	   {
		   MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
		   return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
	   }
	   GTPCompany updatedCompany;
	   try
	   {
		   updatedCompany = GTPSecurity.getCompany(companyName, companyType);
	   }
	   catch (Exception e)
	   {
		   LOG.error("Save Bank Authorisation", e);
		   return new GTPException(data, "Save Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
	   }
	   if (!companyName.equals(user.getCompany()) && ( updatedCompany.getOwner_id() == null || !updatedCompany.getOwner_id().equals(new Integer(
		         user.getCompanyId())))
			   )
	   {
		   return new GTPException(
		         data,
		         "Save Bank Authorisation, bank : " + companyName).toECS(language,
		         "FEATURES_BELONG_KO",args);
	   }
	   
	   // Get the company's ACL
	   GTPAccessControlList companyACL = null;
	   try
	   {
	      companyACL = GTPSecurity.getACL(updatedCompany);
	   }
	   catch (GTPException gtpException)
	   {
	      LOG.error("Approve Authorisation", gtpException);
	      return new GTPException(data, "Approve Authorisation", gtpException).toECS(language,
	         "ERROR_MSG_COMPANY_RETRIEVE");
	   }
	   final GTPRoleSet attachedRoles = companyACL.getRoles();
	   
	   try
	   {
		   PoolBrokerService.beginTransaction();
		   // One timestamp is shared by the checker time of the old record and the maker time of
		   // the new one.
		   Timestamp time = new Timestamp(System.currentTimeMillis());

		   // Retrieve the authorisation
		   AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile (xmlString,language);
		   final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
		   AuthorisationTnxFile returnedAuthorisationTnxFile = new AuthorisationTnxFile ();
		   // The stored transaction is located by the matrix id and transaction id sent with the
		   // request.
		   returnedAuthorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id,tnx_id);
		   final String tnxStatCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
		   final String tnxTypeCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
		   // Retrieving Maker Id
		   final Integer makerId = returnedAuthorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
		   // Validate the current operation against the status of the transaction.
		   if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
		   {
			   MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
			   return new ElementContainer(new ClearElement(Localization.getGTPString(language,
					   "ERROR_ACTION_NOT_IN_VALID_STATE")));
		   }

		   // check the concurrent modification
		   try
		   {
			   // The stored maker and checker times are compared with the request to detect that
			   // someone else changed the record since it was loaded.
			   if (MakerCheckerTools.isAlreadyModified(data, returnedAuthorisationTnxFile.getAuthorisationTnx()
					   .getMaker_dttm().getValue(), returnedAuthorisationTnxFile.getAuthorisationTnx()
					   .getChecker_dttm().getValue()))
			   {
				   MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
				   return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						   "ERROR_ACTION_CONCURRENT_MODIFICATION")));
			   }
		   }
		   catch (final GTPException e)
		   {
			   LOG.error("Save Customer User Account", e);
			   return new GTPException(data, "Save Customer User Account", e).toECS(language,
			   "FEATURES_KO");
		   }
		   
		   // check the resource lock 
		   try
		   {
			   // The lock is checked against the maker of the stored transaction, not the current
			   // request.
			   if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user))
			   {
				   MakerCheckerTools.LogException(this.getClass(), "FEATURES_BELONG_KO", user, operation);
				   return new ElementContainer(new ClearElement(Localization.getGTPString(language,
						   "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
			   }
		   }
		   catch (final GTPException e)
		   {
			   LOG.error("Maker checker Approve: Maker or checker Unknown", e);
			   return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language,
			   "FEATURES_KO");
		   }
		   // The stored record is only superseded if it was found, meaning its matrix id is set.
		   // Otherwise only the new transaction below is saved.
		   if((returnedAuthorisationTnxFile.getAuthorisationTnx().getMatrix_id()).getValue() != null)
		   {
			   // Stored status "01" or "02" becomes "56", and "54" becomes "55". Any other status
			   // is left as it is.
			   if ( ("01").equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
			   {
				   returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("56");
			   }
			   else if ( ("02").equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
			   {
				   returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("56");
			   }
			   else if (("54").equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
			   {
				   returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("55");
			   }
			   
			   // The current user becomes checker of the superseded record. It is stamped with the
			   // same time as the new transaction's maker time, so both rows share one timestamp.
			   returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
			   returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().setValue(time);
			   
			   // Updating Status and Checker value in Level Transaction history file
			   List levels = returnedAuthorisationTnxFile.getLevels();
			   Iterator iterator = levels.iterator();
			   
			   while (iterator.hasNext())
			   {
				   LevelTnx levelTnx = (LevelTnx) iterator.next();
				   levelTnx.getChecker_id().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().getValue());
				   levelTnx.getMc_tnx_stat_code().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue());
				   levelTnx.getMc_tnx_type_code().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue());
				   levelTnx.getChecker_dttm().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().getValue());
				   // Only the stored levels lose their order numbers when the incoming matrix is
				   // not sequential. A null sequential value throws here and ends in the rollback
				   // below.
				   if (authorisationTnx.getSequential().getValue().equalsIgnoreCase("n"))
					   levelTnx.getOrder_number().setValue(null);
			   }
			   returnedAuthorisationTnxFile.save();
		   }
		   // The company id is taken from the resolved company, overriding any value in the XML.
		   authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());
		   authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
		   //Set the status of transaction.
		   if (operation.equals("DRAFT_FEATURES"))
		   {
			   authorisationTnx.getMc_tnx_stat_code().setValue("01");
			   // In both branches the type code is carried over from the stored transaction; only
			   // the status differs. Draft gives "01", anything else gives "02".
			   authorisationTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
		   }
		   else
		   {
			   authorisationTnx.getMc_tnx_stat_code().setValue("02");
			   authorisationTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
		   }
		   authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
		   authorisationTnx.getMaker_dttm().setValue(time);
		   // Return comments are copied from the stored transaction onto the new one.
		   authorisationTnx.setReturn_comments(returnedAuthorisationTnxFile.getAuthorisationTnx().getReturn_comments());
		   // get the levels
		   final List levels = authorisationTnxFile.getLevels();
		   final Iterator Leviterator = levels.iterator();
		   // Initializing the matrix_id and level id
		   int i = 0;
		   while (Leviterator.hasNext())
		   {
			   final LevelTnx levelTnx = (LevelTnx) Leviterator.next();
			   // The matrix id comes from the incoming XML and is not regenerated, unlike when a
			   // matrix is created.
			   levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
			   levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
			   levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
			   // Order numbers are rebuilt from list position whatever the sequential flag. Three
			   // levels get 0, 1 and 2.
			   levelTnx.setOrder_number(new IntegerField(i++));
			   levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
			   levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
			   levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
			   levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
			   levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
		   }
		   authorisationTnxFile.save();
		   PoolBrokerService.commitTransaction();
		   // The audit context is added after the commit.
		   addAuditContext(data, authorisationTnxFile, attachedRoles);
		   final String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
		   // Args are rebuilt after the save so the success message names the saved matrix.
		   args = MakerCheckerTools.getLocalizationArguments(language,operation,"FEATURES_AUTHORISATION",getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
		   return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
		   successMessage), args)));
	   }
	   catch (final Exception gtpException)
	   {
		   LOG.error("", gtpException);
		   // roll back
		   try
		   {
			   PoolBrokerService.rollbackTransaction();
		   }
		   catch (Exception ee)
		   {
			   LOG.error("", ee);
			   new GTPException(data, ee.toString());
		   }
		   return new GTPException(data, "Save New Authorisation", gtpException).toECS(language,
		   "FEATURES_ACTION_KO", args);
	   }
   }   
}
