package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.Validatable;
import com.oblatro.portal.product.util.generator.AuthorizationLevelIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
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
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bank-side portlet for authorisation matrix transactions under maker-checker. It closes a
 * returned transaction and records the resubmitted one in a single database transaction.
 */
public class BSFAuthorisationMatrixPortlet extends ActionPortlet 
{

	// Logger
	private static final Logger LOG = LoggerFactory.getLogger(  BSFAuthorisationMatrixPortlet.class );

	// Maker Checker features
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Reads the new matrix as XML from "transactiondata" and the returned record from "featureid"
	 * and "tnxid". It stamps the returned record as checked, saves the new one under a fresh
	 * transaction id, then audits. Every outcome, success or error, comes back as a rendered
	 * element, never as a thrown exception.
	 */
	public ElementContainer saveReturnedCustomerAuthorisationMC(RunData data)
	{
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operation = data.getParameters().getString("operation", null);
		final String matrix_id = data.getParameters().getString("featureid", null);
		final String tnx_id = data.getParameters().getString("tnxid", null);
		
		// These arguments name the feature by matrix id so that error messages can cite it. On
		// success they are rebuilt from the saved content.
		Object args[] = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_AUTHORISATION", matrix_id);

		
		final String xmlString = data.getParameters().getString("transactiondata", null);
		// Validation of the parameter
		if (xmlString == null)
		{
			// "FEATURES_KO"
			MakerCheckerTools.LogException(this.getClass(),"FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization
				.getGTPString(language, "FEATURES_KO")));
		}
		
		String companyName =
			data.getParameters().getString("company", null);
		if (companyName == null)
		{
			return
				new GTPException(data, "Add Customer Authorisation")
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		GTPCompany updatedCompany;
		try
		{
			// The user's own company is looked up with the user's company type. Any other company
			// is only found among the customer and counterparty types.
			if (user.getCompany().equals(companyName))
			{
				updatedCompany = GTPSecurity.getCompany(companyName,user.getCompanyType());
			}
			else
			{
				updatedCompany =
					GTPSecurity.getCompany(
						companyName,
						DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}
		}
		catch (Exception e)
		{
			LOG.error("Add Customer Authorisation", e);
			return
				new GTPException(data, "Add Customer Authorisation", e)
					.toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// Check that the feature belongs to the customer
		// Owner Id can be different of null only if this is a shared feature
		if (!companyName.equals(user.getCompany())
			&& updatedCompany.getOwner_id() == null)
		{
			return
				new GTPException(data,
					"Add Bank Authorisation, bank : " + companyName)
						.toECS(language, "FEATURES_BELONG_KO", args);
		}

		// Retrieve the roles attached to the company
		GTPAccessControlList companyACL = null;
		try
		{
			companyACL = GTPSecurity.getACL(updatedCompany);
		}
		catch(GTPException gtpException)
		{
			LOG.error("Approve Authorisation", gtpException);
			return
				new GTPException(data, "Approve Authorisation", gtpException)
					.toECS(language, "ERROR_MSG_COMPANY_RETRIEVE");
		}
		// Roles are read before the transaction opens. After the commit they turn each level's
		// role id into a role name for the audit trail.
		GTPRoleSet attachedRoles = companyACL.getRoles();
		
		try 
		{
			// Create transaction the pool broker service 
			PoolBrokerService.beginTransaction();
			
			// Create the current time for db audit
			Timestamp time = new Timestamp(System.currentTimeMillis());
	
			// Create the Authorisation Transaction File from form parameters
			final AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString, language);
			
			// retrieve the repaired Authorisation Transaction
			final AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
	
			// Check Entity Validity
			if (!GTPSecurityCheck.isEntityBelongsToCompany(authorisationTnx.getEntity().getStringValue(),GTPSecurity.getCompany(companyName).getIdAsString()))
			{
				return
					new GTPException(data, "Entity does not belong to Company")
						.toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}
			
			
			// Retrieve the correspondent Returned Transaction
			final AuthorisationTnxFile returnedAuthorisationTnxFile = new AuthorisationTnxFile();
			// The returned transaction is found by matrix id and transaction id together, so both
			// request parameters must identify the same record.
			returnedAuthorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id, tnx_id);
	
			// Check validity 
			final String tnxStatCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue();
			final String tnxTypeCode = returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue();
			Integer makerId = returnedAuthorisationTnxFile.getAuthorisationTnx().getMaker_id().getValue();
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode))
			{
				// "ERROR_ACTION_NOT_IN_VALID_STATE"
				MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_NOT_IN_VALID_STATE", user, operation);
				return 
					new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_NOT_IN_VALID_STATE")));

			}

			try 
			{
				// Compares the stored maker and checker times with the request to detect a change
				// made by someone else since the page was loaded.
				if (MakerCheckerTools.isAlreadyModified(data,returnedAuthorisationTnxFile.getAuthorisationTnx().getMaker_dttm().getValue(),returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().getValue()))
				{
					// "ERROR_ACTION_CONCURRENT_MODIFICATION"
					MakerCheckerTools.LogException(this.getClass(),"ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
					return 
						new ElementContainer(new ClearElement(Localization.getGTPString(language, "ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			}
			catch (GTPException e)
			{
				LOG.error("Save Customer User Account",e);
				return
					new GTPException(data, "Save Customer User Account", e)
					.toECS(language, "FEATURES_KO");
			}
			 
			// Uses the maker id of the returned record, not of the incoming one.
			try 
			{	
				// Check if Feature is Locked by the same company
				// Allow to re-auth
				if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId,user))
				{
					// "FEATURES_BELONG_KO"
					MakerCheckerTools.LogException(this.getClass(),"FEATURES_BELONG_KO", user, operation);
					return 
						new ElementContainer(new ClearElement(Localization.getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error("Maker checker Approve: Maker or checker Unknown",e);
				return
					new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
					.toECS(language, "FEATURES_KO");
			}
			
			
			// Save the Returned Transaction
			if (returnedAuthorisationTnxFile.getAuthorisationTnx().getMatrix_id().getValue() != null)
			{
				// check the reject case and save it if not (right state transition)
				if("01".equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
				{
					// Drafted status therefore Drafted Rejected
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("56");
				}	
				else if("02".equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
				{
					// Pending status therefore Pending Rejected
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("56");
				}	
				else if("54".equals(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue()))
				{
					// Returned State therefore Cancelled State
					returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().setValue("55");
				}	
				// The current user and time are stamped as checker whatever the status. Every
				// level below copies these values and the header status.
				returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().setValue(Integer.valueOf(user.getId()));
				returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().setValue(time);
				Iterator levelIterator = returnedAuthorisationTnxFile.getLevels().iterator();
				// Levels are renumbered 0, 1, 2… in list order. When the incoming matrix is not
				// sequential ("n", any case), the order number is cleared instead.
				int i = 0;
				while (levelIterator.hasNext())
				{
					LevelTnx levelTnx = (LevelTnx) (levelIterator.next());
					levelTnx.getChecker_id().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_id().getValue());
					levelTnx.getMc_tnx_stat_code().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_stat_code().getValue());
					levelTnx.getMc_tnx_type_code().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code().getValue());
					levelTnx.getChecker_dttm().setValue(returnedAuthorisationTnxFile.getAuthorisationTnx().getChecker_dttm().getValue());
					// When updating the order number it makes no sense to keep the old value the position might have changed
					levelTnx.setOrder_number(new IntegerField(i++));
					// Handle parallel changes
					if(authorisationTnx.getSequential().getValue().equalsIgnoreCase("n"))
						levelTnx.getOrder_number().setValue(null);
				}
				// Reached only when the returned record was found with a matrix id. Otherwise
				// nothing is written for it.
				returnedAuthorisationTnxFile.save();
			}
			// update the Authorisation Transaction From parameters 
			authorisationTnx.getCompany_id().setValue(updatedCompany.getIdAsInteger());
			authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
			// DRAFT_FEATURES stores the new transaction as "01"; any other operation stores "02".
			// Both keep the returned record's type code.
			if( operation.equals("DRAFT_FEATURES")) {
				authorisationTnx.getMc_tnx_stat_code().setValue("01");
				authorisationTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
			}
			else {
				authorisationTnx.getMc_tnx_stat_code().setValue("02");
				authorisationTnx.setMc_tnx_type_code(returnedAuthorisationTnxFile.getAuthorisationTnx().getMc_tnx_type_code());
			}
			// A fresh transaction id makes the resubmission a new record beside the returned one
			// rather than an overwrite of it.
			authorisationTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
			authorisationTnx.getMaker_dttm().setValue(time);
			authorisationTnx.setReturn_comments(returnedAuthorisationTnxFile.getAuthorisationTnx().getReturn_comments());
			
			// Save levels
			Iterator iterator = authorisationTnxFile.getLevels().iterator();
			while (iterator.hasNext())
			{
				LevelTnx levelTnx = (LevelTnx)(iterator.next());
				levelTnx.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
				levelTnx.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
				levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
				levelTnx.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
				levelTnx.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
				levelTnx.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
				levelTnx.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());
				levelTnx.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
			}
			authorisationTnxFile.save();
			
			PoolBrokerService.commitTransaction();
			// The audit runs after the commit, so it sees the saved values and the role names.
			addAuditContext(data, authorisationTnxFile, attachedRoles);
	
			final String successMessage =
				MakerCheckerTools.getSuccessMessage(operation,makerCheckerEnabled);

			// Example feature text: "ENT1 / <decoded type> / LC / ROLE_A=>ROLE_B ".
			args = MakerCheckerTools.getLocalizationArguments(language,operation, "FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
			return new ElementContainer(new ClearElement(
					MessageFormat.format(
							Localization.getGTPString(language, successMessage),
							args
						)
					)
				);
		} catch (Exception gtpException) {
			// Any exception leads to a rollback attempt. A failing rollback is only logged, and
			// the reply is still FEATURES_ACTION_KO.
			LOG.error("", gtpException);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Save New Authorisation", ee);
				new GTPException(data, ee.toString());
			}
			return
				new GTPException(data, "Save New Authorisation", gtpException)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}	
	}

	/**
	 * Chooses the branch by exact class name, so a subclass of either file type matches neither
	 * branch and nothing is audited. The header is audited first, then each level after its role
	 * name is set from the company's roles.
	 */
	private void addAuditContext(
			RunData data,
			Validatable validatableFile,
			GTPRoleSet attachedRoles)
		{
			if ("com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile".equals(validatableFile.getClass().getName())) {
				final AuthorisationTnxFile authorisationTnxFile = (AuthorisationTnxFile)validatableFile;
	
				// Add the authorisation in the audit
				Audit.updateContext(data, authorisationTnxFile.getAuthorisationTnx(), "Y", true);
	
				// Retrieve "Role Name" and add each record in audit trail
				final List<LevelTnx> levelTnxList = authorisationTnxFile.getLevels();
				for (LevelTnx levelTnx : levelTnxList)
				{
					final GTPRole role = attachedRoles.getRole(levelTnx.getRole_id().getValue().intValue());
					levelTnx.setRoleName(role.getName());
					
					Audit.updateContext(data, levelTnx);
				}
			} else if ("com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile".equals(validatableFile.getClass().getName())) {
				final AuthorisationFile authorisationFile = (AuthorisationFile)validatableFile;
	
				// Add the authorisation in the audit
				Audit.updateContext(data, authorisationFile.getAuthorisation(), "Y", true);
	
				// Retrieve "Role Name" and add each record in audit trail
				final List<Level> levelList = authorisationFile.getLevels();
				for (Level level : levelList)
				{
					final GTPRole role = attachedRoles.getRole(level.getRole_id().getValue().intValue());
					level.setRoleName(role.getName());
					
					Audit.updateContext(data, level);
				}				
			}
		}


	/**
	 * Returns the entity field's text only; language is not used.
	 */
	protected String getFeatureName(Authorisation authorisation, String language){
		StringBuilder feature = new StringBuilder();
		// Entity
		String entity = authorisation.getEntity().toString();
		if(entity != null){
			feature.append(entity);
		}
		return feature.toString();
	}

	
	protected String getFeatureNameTnx(AuthorisationTnx authorisationTnx, String language){
		StringBuilder feature = new StringBuilder();
		// Entity
		String entity = authorisationTnx.getEntity().toString();
		if(entity != null){
			feature.append(entity);
		}
		return feature.toString();
	}

	/**
	 * Builds "entity / type / product / roles " with a trailing space. Roles are joined with "=>"
	 * when sequential is exactly "Y", otherwise with ",". For example, levels R1 and R2 give
	 * "R1=>R2" or "R1,R2". A role that cannot be found is logged and left out, but its separator
	 * is still written.
	 */
	protected String getFeatureNameTnx(AuthorisationTnx authorisationTnx, AuthorisationTnxFile authorisationTnxFile, String language){
		StringBuilder authMsg = new StringBuilder("");

		// Entity  / Transaction type code / Product Code
		authMsg.append(authorisationTnx.getEntity().getValue()).append(" / ");
		// C071 is the decode table for the transaction type code, shown in the caller's language.
		String transactionTypeString = Localization.getDecode(
				language,
				"C071",
				authorisationTnx.getTnx_type_code().getValue());			
		authMsg.append(transactionTypeString).append(" / ");
		authMsg.append(authorisationTnx.getProduct_code().getValue()).append(" / ");
		// Roles
		List<LevelTnx> levels = authorisationTnxFile.getLevels();
		for (int i = 0; i < levels.size() ; i++) {
			// Add the joining character
			if (i != 0) {
				if ("Y".equals(authorisationTnx.getSequential().getValue())){
					authMsg.append("=>");
				} else {
					authMsg.append(",");
				}
			}
			try
			{
			GTPRole role = GTPSecurity.getRole(levels.get(i).getRole_id().getValue().intValue());
			authMsg.append(role.getName());
			}
			catch (DataBackendException e)
			{
				LOG.error(e.getMessage(), e);
			}
			catch (UnknownEntityException e)
			{
				LOG.error(e.getMessage(), e);
			}
		}		
		authMsg.append(" ");

		return authMsg.toString();
	}

	/**
	 * Returns the later of the maker and checker times in milliseconds, with a missing time
	 * counting as 0. For example, maker 1000 and checker 2500 give 2500, and both missing give 0.
	 */
	protected long getPorcessDTTM(AuthorisationTnx authorisationTnx) {
		Date makerDTTM = authorisationTnx.getMaker_dttm().getValue();
		Date checkerDTTM = authorisationTnx.getChecker_dttm().getValue();

		final long makerDTTMLong = (makerDTTM == null) ? 0 : makerDTTM.getTime();
		final long checkerDTTMLong = (checkerDTTM == null) ? 0 : checkerDTTM.getTime();

		final long processDTTM = (makerDTTMLong > checkerDTTMLong) ? makerDTTMLong : checkerDTTMLong;
		return processDTTM;
	}
	
	/**
	 * Same layout as getFeatureNameTnx, but decodes in the default language. Role lookup failures
	 * are logged without the stack trace.
	 */
	protected String prepareAuthMsg(AuthorisationFile authorisationFile) {

		StringBuilder authMsg = new StringBuilder("");

		// Entity  / Transaction type code / Product Code
		authMsg.append(authorisationFile.getAuthorisation().getEntity().getValue()).append(" / ");
		String transactionTypeString = Localization.getDecode(
				DefaultResourceProvider.LANGUAGE,
				"C071",
				authorisationFile.getAuthorisation().getTnx_type_code().getValue());			
		authMsg.append(transactionTypeString).append(" / ");
		authMsg.append(authorisationFile.getAuthorisation().getProduct_code().getValue()).append(" / ");
		// Roles
		List<Level> levels = authorisationFile.getLevels();
		for (int i = 0; i < levels.size() ; i++) {
			// Add the joining character
			if (i != 0) {
				if ("Y".equals(authorisationFile.getAuthorisation().getSequential().getValue())){
					authMsg.append("=>");
				} else {
					authMsg.append(",");
				}
			}
			try
			{
				GTPRole role = GTPSecurity.getRole(levels.get(i).getRole_id().getValue().intValue());
				authMsg.append(role.getName());
			} catch (DataBackendException e) {
				LOG.error(e.getMessage());
			} catch (UnknownEntityException e) {
				LOG.error(e.getMessage());
			}
		}		
		authMsg.append(" ");

		return authMsg.toString();
	}
	
}
