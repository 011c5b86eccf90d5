package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet actions that approve a pending maker-checker transaction on an authorisation matrix.
 * Each action returns a localised message in an ElementContainer. Failures come back as messages
 * rather than exceptions, apart from the featureid case in approveCustomerAuthorisationMC.
 */
public class BSFAuthorisationMatrixPortlet
    extends ActionPortlet
{
    /**
     * Logger for this class
     */
    private static final Logger LOG = LoggerFactory.getLogger(BSFAuthorisationMatrixPortlet.class);

	/**
	 * Approves the transaction given by the featureid and tnxid request parameters. Checks run in
	 * this order: existence, operation valid for the current status and type, maker differs from
	 * checker, maker and checker companies, concurrent modification. The first failure returns its
	 * message and nothing is written.
	 */
	public ElementContainer approveAuthorisationMC(RunData data) {

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		String operation = data.getParameters().getString("operation");
		String matrix_id = data.getParameters().getString("featureid", null);
		String tnxId = data.getParameters().getString("tnxid");
        String option = data.getParameters().getString("option", null);


		// Built from the raw matrix id so the not-found message can be formatted before the record
		// is loaded; it is rebuilt with the feature name once the transaction is found.
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", matrix_id);

		// Both ids are required; without them no lookup is made.
		if (matrix_id == null || tnxId == null) {
			MakerCheckerTools.LogException(
					this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		String tnxStatCode, tnxTypeCode;
		Integer makerId, checkerId;
		AuthorisationTnxFile authorisationTnxFile;
		AuthorisationTnx authorisationTnx;
		List<LevelTnx> levelTnxList;

		try {
			authorisationTnxFile = new AuthorisationTnxFile();
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id,
					tnxId);
			authorisationTnx = authorisationTnxFile.getAuthorisationTnx();

			// If not found on DB, return error
			if (authorisationTnx.isEmpty()) {
				MakerCheckerTools.LogException(
						this.getClass(),
						"ERROR_ACTION_TRANSACTION_NOT_FOUND",
						user, operation);
				return new ElementContainer(
						new ClearElement(
								java.text.MessageFormat.format(Localization
										.getGTPString(
												language,
												"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args)));
			}

			// From here on, messages name the feature instead of the raw matrix id.
			args = MakerCheckerTools
					.getLocalizationArguments(
							language,
							operation,
							"FEATURES_AUTHORISATION",
							getFeatureNameTnx(authorisationTnx,
									authorisationTnxFile, language));
			tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
			tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
			makerId = authorisationTnx.getMaker_id().getValue();
			checkerId = authorisationTnx.getChecker_id().getValue();

			// Checking if operation is possible
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE",
						user, operation);
				return new ElementContainer(new ClearElement(
						Localization
								.getGTPString(
										language,
										"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			// Checking Maker and Checker aren't the same
			try {
				if (MakerCheckerTools.isMakerCheckerSame(data, operation,
						makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user,
							operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				// Any exception from the same-user check is caught here, while the company and
				// concurrency checks below catch only GTPException; other exceptions from those
				// reach the outer catch and its rollback.
				LOG.error("Unable to retrieve User ACL", exception);
				return new GTPException(data, "Unable to retrieve User ACL", 
						exception).toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
						makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user,
							operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error("Maker checker Approve: Maker or checker Unknown", e);
				return new GTPException(data, "Maker checker Approve: Maker or checker Unknown")
				.toECS(language, "FEATURES_KO");
			}

			// Check the transaction has not been modified concurrently
			try {
				if (MakerCheckerTools.isAlreadyModified(data,
						authorisationTnx.getMaker_dttm().getValue(),
						authorisationTnx.getChecker_dttm().getValue())) {

					MakerCheckerTools.LogException(this.getClass(),
							"ERROR_ACTION_CONCURRENT_MODIFICATION",
							user, operation);
					return new ElementContainer(new ClearElement(
							Localization
									.getGTPString(
											language,
											"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
				LOG.error("Approve Customer User", e);
				return new GTPException(data, "Approve Customer User", e)
				.toECS(language, "FEATURES_KO");
			}
			levelTnxList = authorisationTnxFile.getLevels();
			// Marks the transaction as checked by the current user, with status "04" and the
			// current time. The loop then copies the same three values onto every level, so the
			// levels are saved in the same state as the header. An empty level list leaves only
			// the header updated.
			authorisationTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
			authorisationTnx.getMc_tnx_stat_code().setValue("04");
			Timestamp time = new Timestamp(System.currentTimeMillis());
			authorisationTnx.getChecker_dttm().setValue(time);
			Iterator<?> iterator = levelTnxList.iterator();
			while (iterator.hasNext()) {
				LevelTnx levelTnx = (LevelTnx) iterator.next();
				levelTnx.getChecker_id().setValue(
						authorisationTnx.getChecker_id().getValue());
				levelTnx.getMc_tnx_stat_code().setValue(
						authorisationTnx.getMc_tnx_stat_code().getValue());
				levelTnx.getChecker_dttm().setValue(
						authorisationTnx.getChecker_dttm().getValue());
			}

			// Validate the authorisation matrix before saving it
			String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
			// Only type codes "01" and "02" write the matrix, so only they are validated; "12"
			// deletes it and skips this check. The check runs before beginTransaction, so a
			// failure returns with nothing written, and the checker fields set above stay only in
			// memory.
			if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) && !Utils.validateAuthorisation(authorisationTnxFile))
			{
				return new ElementContainer(new ClearElement(
					java.text.MessageFormat.format(Localization
						.getGTPString(language,
									  "FEATURES_EXIST_KO"),
								  	  args)));
			}

			AuthorisationFile authorisationFile = authorisationTnxFile.retrieveAuthorisationFromAuthorisationTnx();
			// Writing or deleting the live matrix and saving the transaction record share one
			// database transaction, so both land together. Any other type code only saves the
			// transaction record. An exception before the commit reaches the outer catch, which
			// rolls back.
			PoolBrokerService.beginTransaction();
			if ("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode))
			{
			    authorisationFile.save();
			}
            else if ("12".equals(mcTnxTypeCode))
			{
			    authorisationFile.deleteAuthorisation();
			}
			authorisationTnxFile.save();
			PoolBrokerService.commitTransaction();

			// Everything from here runs after the commit. The early returns below give an error
			// message without any rollback, so the approval is already stored when they report
			// failure.
			String companyName;
			String companyType;
			// In bank maintenance mode the company comes from the "company" request parameter. The
			// user's own company keeps the user's company type; any other company is looked up
			// with type "01".
			if("BANK_AUTHORISATION_MAINTENANCE_MC".equals(option))
            {
                companyName = data.getParameters().getString("company", null);
                if(companyName == null)
                {
                    return new GTPException(data, "Approve Bank Authorisation")
                    .toECS(language, "FEATURES_IDENTIFY_KO", args);
                }
                if(user.getCompany().equals(companyName))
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
                companyName = user.getCompany();
                companyType = user.getCompanyType();
            }

			GTPCompany company = null;
			try {
				company = GTPSecurity.getCompany(companyName, companyType);
			} catch (Exception e) {
				LOG.error("Approve Authorisation", e);
				return new GTPException(
						data, "Approve Authorisation", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			GTPAccessControlList acl = null;
		    try 
		    {
		         acl = GTPSecurity.getACL(company);
		    } catch (GTPException gtpException)
		    {
		         LOG.error("Approve Authorisation", gtpException);
		         return new GTPException(
		        		 data, "Approve Authorisation", gtpException).toECS(
		        		 language, "ERROR_MSG_COMPANY_RETRIEVE");
		    }

		    GTPRoleSet attachedRoles = acl.getRoles();

		    // Add the company's roles to the audit context
			addAuditContext(data, authorisationTnxFile, attachedRoles);

			// These presentation fields are added after the save has run, so they are attached to
			// the file in memory only. They carry the tenor, product type and transaction type
			// code lists.
			XMLTextField xml_text = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml_text.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			xml_text.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor", xml_text);

			XMLTextField xml_text_prod_type_code = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml_text_prod_type_code.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			xml_text_prod_type_code.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField("prod_type_code", xml_text_prod_type_code);
			
			XMLTextField xml_textTnxTypeCode = (XMLTextField) BulkFieldFactory
			.newAdditionalField("xml_text");
			xml_textTnxTypeCode.setValue(Utils.buildCodeDataFields(
						data, 
						"*", 
						"C071", 
						"tnx_type_code_details", 
						"tnx_type_code_val", 
						"tnx_type_code_desc", 
						"Y"
		));
			xml_textTnxTypeCode.setName("tnx_type_codes");
			authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", xml_textTnxTypeCode);

			return new ElementContainer(new ClearElement(
					java.text.MessageFormat.format(Localization
							.getGTPString(language,
										  "FEATURES_ACTION_OK"),
										  args)));
		} catch (Exception e) {
			LOG.error("", e);
			// The rollback also runs when the failure happened before beginTransaction or after
			// the commit. A failure of the rollback itself is only logged, so the caller always
			// gets FEATURES_ACTION_KO.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Approve Authorisation", ee);
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Approve Authorisation", e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}

	// Approves the latest pending transaction of a customer authorisation matrix
	public ElementContainer approveCustomerAuthorisationMC(RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String matrix_id = data.getParameters().getString("featureid", null);
		// The transaction is not taken from the request but looked up as the latest one for the
		// matrix. A non-numeric featureid makes Integer.valueOf throw NumberFormatException here,
		// before the try block, so it reaches the caller instead of a localised message.
		String tnxId = matrix_id != null
				? AuthorisationTnxFile.retrieveLastTnxIdFromMatrixId(Integer.valueOf(matrix_id))
				: null;

		String operation = data.getParameters().getString("operation");

		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", matrix_id);

		// tnxId is null when no transaction exists for the matrix, which gives the same message as
		// a missing featureid.
		if (matrix_id == null || tnxId == null) {
			MakerCheckerTools.LogException(
					this.getClass(), "FEATURES_KO", user, operation);
			return new ElementContainer(new ClearElement(
					Localization.getGTPString(language, "FEATURES_KO")));
		}

		String tnxStatCode, tnxTypeCode;
		Integer makerId, checkerId;
		AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile();
		AuthorisationTnx authorisationTnx;
		List<LevelTnx> levelTnxList;

		try {
			authorisationTnxFile.retrieveAuthorisationTnxFromMatrixId(matrix_id,
					tnxId);
			authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
			AuthorisationFile authorisationFile = new AuthorisationFile(); 
			authorisationFile.retrieveFileFromMatrixId(matrix_id);
			
			// If not found on DB, return error
			if (authorisationTnx.isEmpty()) {
				MakerCheckerTools
						.LogException(
								this.getClass(),
								"ERROR_ACTION_TRANSACTION_NOT_FOUND",
								user,
								operation);
				return new ElementContainer(
						new ClearElement(
								java.text.MessageFormat.format(Localization
										.getGTPString(
												language,
												"ERROR_ACTION_TRANSACTION_NOT_FOUND"),
												args)));
			}

			args = MakerCheckerTools
					.getLocalizationArguments(
							language,
							operation,
							"FEATURES_AUTHORISATION",
							getFeatureNameTnx(authorisationTnx,
									authorisationTnxFile, language));
			tnxStatCode = authorisationTnx.getMc_tnx_stat_code().getValue();
			tnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
			makerId = authorisationTnx.getMaker_id().getValue();
			checkerId = authorisationTnx.getChecker_id().getValue();

			// Checking if operation is possible
			if (!MakerCheckerTools.isValidOperation(operation, tnxStatCode,
					tnxTypeCode)) {
				MakerCheckerTools.LogException(this.getClass(),
						"ERROR_ACTION_NOT_IN_VALID_STATE", user,
						operation);
				return new ElementContainer(new ClearElement(
						Localization
								.getGTPString(
										language,
										"ERROR_ACTION_NOT_IN_VALID_STATE")));
			}

			// Checking Maker and Checker aren't the same
			try {
				if (MakerCheckerTools.isMakerCheckerSame(
						data, operation, makerId, checkerId, tnxStatCode, tnxTypeCode)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language,
									"MAKER_CHECKER_SAME_KO")));
				}
			} catch (Exception exception) {
				LOG.error("Unable to retrieve User ACL", exception);
				return new GTPException(data, "Unable to retrieve User ACL",
						exception).toECS(language, "FEATURES_KO");
			}

			try {
				if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation,
						makerId, checkerId)) {
					MakerCheckerTools.LogException(this.getClass(),
							"MAKER_CHECKER_SAME_COMPANY_KO", user, operation);
					return new ElementContainer(new ClearElement(
							Localization.getGTPString(language, "MAKER_CHECKER_SAME_COMPANY_KO")));
				}
			} catch (GTPException e) {
				LOG.error("Maker checker Approve: Maker or checker Unknown", e);
				return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, "FEATURES_KO");
			}

			// Check the transaction has not been modified concurrently
			try {
				if (MakerCheckerTools.isAlreadyModified(data, authorisationTnx.getMaker_dttm().getValue(),authorisationTnx.getChecker_dttm().getValue())) {
					MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_CONCURRENT_MODIFICATION", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language, 
							"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (GTPException e) {
			LOG.error("Approve Customer User", e);
				return new GTPException(data, "Approve Customer User", e).toECS(language, "FEATURES_KO");
			}
			levelTnxList = authorisationTnxFile.getLevels();
			authorisationTnx.getChecker_id().setValue(Integer.valueOf(user.getId()));
			authorisationTnx.getMc_tnx_stat_code().setValue("04");

			Timestamp time = new Timestamp(System.currentTimeMillis());
			authorisationTnx.getChecker_dttm().setValue(time);
 			Iterator<?> levelIterator = levelTnxList.iterator();
 			while (levelIterator.hasNext()) {
 				LevelTnx levelTnx = (LevelTnx) levelIterator.next();
 				// Each level takes the header's checker id, status and checker time, as in
 				// approveAuthorisationMC.
 				levelTnx.setChecker_id(authorisationTnx.getChecker_id());
 				levelTnx.setMc_tnx_stat_code(authorisationTnx.getMc_tnx_stat_code());
 				levelTnx.setChecker_dttm(authorisationTnx.getChecker_dttm());
 			}

 			// Validate the authorisation matrix before saving it
 			String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
 			if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) && !Utils.validateAuthorisation(authorisationTnxFile))
 			{
 				return new ElementContainer(new ClearElement(
 					java.text.MessageFormat.format(Localization
 						.getGTPString(language,
 									  "FEATURES_EXIST_KO"),
 								  	  args)));
 			}

			authorisationFile = authorisationTnxFile.retrieveAuthorisationFromAuthorisationTnx();
			PoolBrokerService.beginTransaction();
			if ("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode))
			{
			    authorisationFile.save();
			}
            else if ("12".equals(mcTnxTypeCode))
			{
			    authorisationFile.deleteAuthorisation();
			}
			authorisationTnxFile.save();
			PoolBrokerService.commitTransaction();

			String companyName;
			String companyType;

			// Unlike approveAuthorisationMC, the company is always the user's own; the option
			// parameter is not read here.
			companyName = user.getCompany();
			companyType = user.getCompanyType();

			GTPCompany company = null;
			try {
				company = GTPSecurity.getCompany(companyName, companyType);
			} catch (Exception e) {
				LOG.error("Approve Customer Authorisation", e);
				return new GTPException(data, "Approve Customer Authorisation", e)
						.toECS(language, "FEATURES_IDENTIFY_KO", args);
			}

			GTPAccessControlList acl = null;
		    try
		    {
		         acl = GTPSecurity.getACL(company);
		    } catch (GTPException gtpException)
		    {
		         LOG.error("Approve Customer Authorisation", gtpException);
		         return new GTPException(
		        		 data, "Approve Customer Authorisation", gtpException).toECS(
		        		 language, "ERROR_MSG_COMPANY_RETRIEVE");
		    }

		    GTPRoleSet attachedRoles = acl.getRoles();

		    // Add the company's roles to the audit context
			addAuditContext(data, authorisationTnxFile, attachedRoles);

			XMLTextField xml_text = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml_text.setValue(Utils.buildTenorTypeDetailsXml(data, "*", "C015"));
			xml_text.setName("tenor");
			authorisationTnxFile.getPresentationFields().addField("tenor", xml_text);
			
			XMLTextField xml_text_prod_type_code = (XMLTextField) BulkFieldFactory
					.newAdditionalField("xml_text");
			xml_text_prod_type_code.setValue(Utils.buildProductTypeCodeDetailsXml(data, "*", "C011", true));
			xml_text_prod_type_code.setName("prod_type_code");
			authorisationTnxFile.getPresentationFields().addField("prod_type_code", xml_text_prod_type_code);
			
			XMLTextField xml_textTnxTypeCode = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
			xml_textTnxTypeCode.setValue(Utils.buildCodeDataFields(data,"*",
						"C071","tnx_type_code_details","tnx_type_code_val","tnx_type_code_desc", "Y"));
			xml_textTnxTypeCode.setName("tnx_type_codes");
			authorisationTnxFile.getPresentationFields().addField("tnx_type_codes", xml_textTnxTypeCode);
			return new ElementContainer(new ClearElement(
					java.text.MessageFormat.format(Localization
							.getGTPString(language,
										  "FEATURES_ACTION_OK"),
										  args)));
		} catch (Exception e) {
			LOG.error("Approve Customer Authorisation", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("", ee);
				new GTPException(null, "Approve Customer Authorisation", ee);
			}
			return new GTPException(data, "Approve Customer Authorisation", e)
					.toECS(language, "FEATURES_ACTION_KO", args);
		}
	}
}
