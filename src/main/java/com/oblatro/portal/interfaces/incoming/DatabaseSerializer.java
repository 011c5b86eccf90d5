/*
 * Receives objects from an interface pipeline, stores each according to its runtime type, and then
 * passes it on. handle reads the "mode" entry from the shared environment. In "test" mode nothing
 * is stored and the object is recorded as a test result. Otherwise an overloaded save is chosen by
 * type, and static data, transactions and beneficiaries are then audited through the RunData kept
 * under "rundata". Transaction saves also store attachments, map the status code to an operation,
 * may add historical loan transactions, and may build a master file. init supplies the language
 * used for changeset generation.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.cash.product.ab.common.AccountSpecialConditions;
import com.oblatro.portal.changeset.DisplayChangesetService;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.currency.BaseRateCodes;
import com.oblatro.portal.common.currency.TierRateCodes;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.ln.common.Loan;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class saves the static info we receive and performs audit logging. It
 * delegates to the transaction processing for transactional info
 * 
 */
public class DatabaseSerializer extends AbstractObjectProducer implements ObjectConsumer {

	/**
	 * Language code read from the "language" configuration property in init, defaulting to "en";
	 * it is only used when a master file's changeset is generated.
	 */
	private String language;

	private static final Logger LOG = LoggerFactory.getLogger(DatabaseSerializer.class);

	private static final String LANGUAGE = "language";

	public DatabaseSerializer() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.
	 * lang .Object)
	 */
	public void handle(Object object) throws InterfaceException {

		// Only "test" disables saving; "test_save" saves and also records the object; any other
		// value, including null, just saves.
		String mode = (String) getEnvironment().getEntry("mode");
		/* in test mode, saving is disabled */
		if ("test".equals(mode)) {
			/* just put the object in the environment */
			LOG.info("Calling databaseSerializer in test mode. No saving taking place. just put the object in the environment.");
			// Even in test mode control falls through to fire at the end, so the object still
			// moves on without being stored.
			InterfaceUtil.putInTestResults(getEnvironment(), getClass().getSimpleName(), object);
		} else{
			// Static data, transactions and beneficiaries are audited after a successful save;
			// rate codes, special conditions and entity files are saved without an audit entry. A
			// failing save throws before its audit and before fire.
			if (object instanceof StaticDataFile) {
				StaticDataFile staticDataFile = (StaticDataFile) object;
				save(staticDataFile);
				auditSuccess(staticDataFile);
			} else if (object instanceof TransactionProductFile) {
				TransactionProductFile tnxFile = (TransactionProductFile) object;
				save(tnxFile);
				auditSuccess(tnxFile);
			} else if (object instanceof StaticBeneficiary)
			{
				StaticBeneficiary staticBeneficairyFile = (StaticBeneficiary) object;
				save(staticBeneficairyFile);
				auditSuccess(staticBeneficairyFile);
			}
			else if (object instanceof List) {
				LOG.info("object is of type List");
				// Any List is treated as a list of transaction files and handled one element at a
				// time, so a failure part way leaves the earlier elements saved and audited.
				List<TransactionProductFile> listOfFiles = (ArrayList<TransactionProductFile>) object;
				Iterator<TransactionProductFile> ite = listOfFiles.iterator();
				while (ite.hasNext())
				{
					TransactionProductFile tnxFile = ite.next();
					save(tnxFile);
					auditSuccess(tnxFile);
				}
			}else if (object instanceof BaseRateCodes) {
				BaseRateCodes baseRateCodes = (BaseRateCodes) object;
				save(baseRateCodes);
			} else if (object instanceof TierRateCodes) {
				TierRateCodes tierRateCodes = (TierRateCodes) object;
				save(tierRateCodes);
			} else if (object instanceof AccountSpecialConditions) {
				AccountSpecialConditions accountSpecialConditions = (AccountSpecialConditions) object;
				save(accountSpecialConditions);
	} else if (object instanceof EntityFile) {
				save((EntityFile) object);
			}
			else {
				// Unrecognised objects are neither saved nor audited, yet they are still fired
				// below.
				LOG
				.debug("Input object is not a TransactionProductFile not a StaticData");
			}
		}
		//In "test_save" mode, the saved object is also put in the test results
		if("test_save".equals(mode)){
			LOG.info("Calling databaseSerializer in test mode for TM. The object in the environment");
			InterfaceUtil.putInTestResults(getEnvironment(), getClass().getSimpleName(), object);
		}
		// Reached in every mode once saving and auditing succeed; an entity file fired here
		// already carries the successMessage added by its save.
		fire(object);
	}

	/**
	 * @param staticBeneficairyFile
	 */
	private void auditSuccess(StaticBeneficiary staticBeneficairyFile) {
		try {
			RunData data = (RunData) getEnvironment().getEntry("rundata");
			// The company is resolved from the beneficiary's company abbreviated name; when it is
			// found, its name becomes the "company" request parameter before the audit entry is
			// written.
			GTPCompany auditCompany = GTPSecurity.getCompany(staticBeneficairyFile.getBeneficiary_company_abbv_name().getStringValue());
			if (auditCompany != null) {
				data.getParameters().setString("company", auditCompany.getAbbv_name());
			}
			
			Audit.updateContext(data, staticBeneficairyFile, "Y", true);
		} catch (GTPException e) {
			// By this point the beneficiary is already stored, so an audit failure is only logged
			// and does not stop the object from being fired.
			LOG.error("Couldn't perform audit logging for Counterparty Data",e);
		}
		
	}

	/**
	 * @param staticBeneficairyFile
	 * @throws InterfaceException 
	 */
	private void save(StaticBeneficiary staticBeneficairyFile) throws InterfaceException{
		try {
			// Any exception is wrapped in InterfaceException, which makes handle abort before
			// auditing and firing.
			staticBeneficairyFile.saveIntoDB();
		} catch (Exception e) {
			LOG.error("Unable to Save CounterParty Data", e);
			throw new InterfaceException(e); 
		}
	}
	
	/**
	 * @param baseRateCodes
	 * @throws InterfaceException 
	 */
	private void save(BaseRateCodes baseRateCodes) throws InterfaceException{
		try {
			// Same wrapping as the other save overloads: failures surface as InterfaceException
			// and stop handle.
			baseRateCodes.saveIntoDB();
		} catch (Exception e) {
			LOG.error("Unable to Save CounterParty Data", e);
			throw new InterfaceException(e); 
		}
	}
	
	private void save(TierRateCodes tierRateCodes) throws InterfaceException{
		try {
			// Failures are wrapped in InterfaceException, so the object is not fired.
			tierRateCodes.saveIntoDB();
		} catch (Exception e) {
			LOG.error("Unable to Save CounterParty Data", e);
			throw new InterfaceException(e); 
		}
	}

	private void save(AccountSpecialConditions accSplCond) throws InterfaceException{
		try {
			// Failures are wrapped in InterfaceException, so the object is not fired.
			accSplCond.saveIntoDB();
		} catch (Exception e) {
			LOG.error("Unable to Save CounterParty Data", e);
			throw new InterfaceException(e); 
		}
	}

	/**
	 * The corporate entity of the REST API (interface entityservice): the operation type of its entity (object data
	 * operation_type, kept as the file's for EntityProcessor) 01 saves it in the company of its company_abbv_name, 02
	 * saves it again under its id in the company that holds it, 12 deletes the stored entity of its id; the entity's
	 * successMessage tells the answer.
	 */
	private void save(EntityFile entityFile) throws InterfaceException {
		try {
			final Entity entity = entityFile.getEntity();
			final BulkField operation = entity.getObjectData().getField("operation_type");
			// A missing operation_type field gives null, which falls through to the create branch
			// below.
			final String operationType = operation == null ? null : operation.getStringValue();
			// The field is removed before saving so it is not stored with the entity, and its
			// value is moved to the file's temp values instead.
			entity.getObjectData().getFieldsCollector().remove("operation_type");
			entityFile.setTemp("operation_type", operationType);
			String message = "The entity has been successfully created";
			GTPCompany company;
			if ("02".equals(operationType) || "12".equals(operationType)) {
				final String entityId = entity.getEntity_id().getStringValue();
				// For "02" and "12" the company is taken from the stored entity rather than the
				// payload. The entity id is parsed to an int, mapped to a company id string, and
				// parsed again. A non-numeric id throws NumberFormatException, which is wrapped
				// below.
				company = GTPSecurity.getCompany(Integer.parseInt(entityFile.getCompanyIdByEntityId(Integer.parseInt(entityId))));
				if ("12".equals(operationType)) {
					entityFile.retrieveEntityFileFromEntityId(entityId, company.getIdAsString());
					// The delete returns early, so the company stamping and the save below are
					// skipped.
					entityFile.delete();
					entityFile.getEntity().getObjectData().addField("successMessage", new StringField("The entity has been successfully deleted"));
					return;
				}
				message = "The entity has been successfully modified";
			} else {
				// Creation uses the company named in the payload's company abbreviated name.
				company = GTPSecurity.getCompany(entity.getCompany_abbv_name().getValue());
			}
			// The entity's company id and abbreviated name are overwritten with the resolved
			// company's values, so the two always match when saved.
			entity.getCompany_id().setValue(company.getIdAsString());
			entity.getCompany_abbv_name().setValue(company.getAbbv_name());
			entityFile.save();
			entity.getObjectData().addField("successMessage", new StringField(message));
		} catch (Exception e) {
			LOG.error("Unable to Save Entity Data", e);
			throw new InterfaceException(e);
		}
	}

	/**
	 * @param tnxFile
	 */
	private void auditSuccess(TransactionProductFile tnxFile) {
		// Unlike the static data audit, failures here are not caught, so they propagate out of
		// handle.
		RunData data = (RunData) getEnvironment().getEntry("rundata");
		// A user id of 0 is treated as the guest user. The company parameter is only overridden
		// when the main bank abbreviated name is non-empty.
		GTPUser user = (GTPUser) data.getUser();
		/*
		 * For the guest user, set the company parameter to the main bank
		 * abbreviated name of the file.
		 */
		if (user.getId() == 0 && !StringUtils.isEmpty(tnxFile.getMain_bank().getAbbv_name().getStringValue()))
		{
			data.getParameters().setString("company", tnxFile.getMain_bank().getAbbv_name().getStringValue());
		}
		// Writes the audit entry for the transaction itself.
		Audit.updateContext(data, tnxFile, "Y");

		// A processing message left in the request parameter "interface_processing_msg" is
		// recorded as a second audit item of type "36", with the message as its context.
		if (StringUtils.isNotEmpty(data.getParameters().getString("interface_processing_msg")))
		{
			String message = data.getParameters().getString("interface_processing_msg");
			AuditItem item = new AuditItem();
			item.getContext().setValue(message);
			item.getType().setValue("36");
			Audit.updateContext(data, item);
		}
	}

	private void auditSuccess(StaticDataFile staticDataFile) {
		// don't break on audit failure. let's log instead.
		try {
			RunData data = (RunData) getEnvironment().getEntry("rundata");
			// The audit company comes from the static data file itself. When it is null, the
			// existing "company" parameter is left as it is.
			GTPCompany auditCompany = staticDataFile.getAuditCompany();
			if (auditCompany != null)
				data.getParameters().setString("company", auditCompany.getAbbv_name());
			Audit.updateContext(data, staticDataFile, "Y",true);
		} catch (GTPException e) {
			LOG.error("Couldn't perform audit logging for Static Data",e);
		}
	}

	/*
	 * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#init()
	 */

	public void init() {
		// init must run before transaction saves that create a master, because this value is
		// passed to the changeset service.
		language = getConfiguration().getProperty(LANGUAGE);
		if (language == null) {
			language = "en";
		}
	}

	/**
	 * This method handles Attachment updates
	 * 
	 * @param attachment
	 * @throws Exception
	 * @throws InterfaceException
	 */
	private void save(Attachment attachment) throws Exception
	{
		// Back-end matching happens only when the attachment carries no file content and DMS is
		// disabled. Every other case goes straight to saveIntoDB.
		DMSAttachmentService dmsService = (DMSAttachmentService) TurbineServices.getInstance().getService("DMSAttachmentService");
		// If DMS is not enabled we need to do back-end matching
		if (attachment.getFile_attachment().isNull() && !dmsService.isDMSEnabled())
		{
			// Do back-end matching
			Connection connection = PoolBrokerService.getConnection();
			PreparedStatement stmt = null;
			ResultSet rset = null;
			try
			{
				StringBuilder query = new StringBuilder();
				// Looks for an unlinked row with this file name, meaning ref_id, tnx_id,
				// company_id and brch_code are all null.
				query.append("select 1 from ").append("GTP_ATTACHMENT_TNX").append(" ").append("where ref_id is null " + "and tnx_id is null " + "and company_id is null " + "and brch_code is null "
						+ "and file_name = ?");
				stmt = connection.prepareStatement(query.toString());
				stmt.setString(1, String.valueOf(attachment.getFile_name()));
				rset = stmt.executeQuery();
				if (rset.next())
				{
					// update
					query.setLength(0);
					// Links that unlinked row to the attachment's reference, transaction, company
					// and branch. The company id is written into the SQL text as an integer, and
					// the other values are bound.
					query.append("update ").append("GTP_ATTACHMENT_TNX").append(" set ").append("ref_id=?, tnx_id=?")
							.append(", company_id=").append(attachment.getCompany_id().getValue().intValue()).append(", brch_code=? where ref_id is null and tnx_id is null and company_id is null and brch_code is null and file_name=?");
					// Each statement is closed before the next is prepared, so that closeResources
					// only has the last one left to close.
					stmt.close();
					stmt = connection.prepareStatement(query.toString());
					stmt.setString(1, String.valueOf(attachment.getRef_id()));
					stmt.setString(2, String.valueOf(attachment.getTnx_id()));
					stmt.setString(3, String.valueOf(attachment.getBrch_code()));
					stmt.setString(4, String.valueOf(attachment.getFile_name()));

					// The update matches unlinked rows with this file name, so exactly one such
					// row must exist. Zero or several rows throw.
					int found = stmt.executeUpdate();
					if (found != 1)
					{
						throw new InterfaceException("Unable to update attachment: " + attachment.getFile_name() + ", " + query);
					}
				}
				else
				{

					// Otherwise update the status of the attachment found by its id
					query.setLength(0);
					// When no unlinked row matches, the row is looked up by attachment id. If that
					// finds nothing either, no update is made and no error is raised.
					query.append("select 1 from ").append("GTP_ATTACHMENT_TNX").append(" ").append("where attachment_id =").append(attachment.getAttachment_id().getValue());
					stmt.close();
					stmt = connection.prepareStatement(query.toString());
					rset = stmt.executeQuery();
					if (rset.next())
					{
						query.setLength(0);
						query.append("update ").append("GTP_ATTACHMENT_TNX").append(" set ").append("status= ?")
								.append(" where attachment_id=").append(attachment.getAttachment_id().getValue());
						stmt.close();
						stmt = connection.prepareStatement(query.toString());
						// A null status is bound as SQL NULL; otherwise its string form is stored.
						stmt.setString(1, attachment.getStatus().isNull() ? null : String.valueOf(attachment.getStatus()));

						int found = stmt.executeUpdate();
						if (found != 1)
						{
							throw new InterfaceException("Unable to update attachment: " + attachment.getFile_name() + ", " + query);
						}
					}
				}
			}
			catch(SQLException e)
			{
				// SQLExceptions are logged and rethrown to the caller.
				LOG.error("Unable to save Attachment", e);
				throw new InterfaceException(e);
			}
			finally
			{
				// The connection, statement and result set are closed on both success and failure.
				Utils.closeResources(connection, stmt, rset);
			}
		}
		// Otherwise save the attachment directly
		else
		{
			if (LOG.isDebugEnabled())
				LOG.debug("Attempt to save Attachment: " + attachment.getFile_name() + ", id: " + attachment.getAttachment_id());
			// Used when DMS is enabled or the attachment already holds its file content.
			attachment.saveIntoDB();
		}
	}

	/**
	 * @param staticDataFile
	 * @throws InterfaceException
	 */
	private void save(StaticDataFile staticDataFile) throws InterfaceException{
		try {
			// Static data is stored through process rather than saveIntoDB.
			staticDataFile.process();
		} catch (Exception e) {
			LOG.error("Unable to Save Static Data", e);
			throw new InterfaceException(e); 
		}
	}

	/**
	 * @param file
	 * @throws InterfaceException
	 */
	private void save(TransactionProductFile file) throws InterfaceException
	{
		if (LOG.isDebugEnabled())
			LOG.debug("Attempt to save the file (ref_id/tnx_id/bo_ref_id/cust_ref_id): " + file.getRef_id() + '/' + file.getTnx_id() + '/' + file.getBo_ref_id() + '/'
					+ file.getCust_ref_id());

		try
		{
			boolean isBank = false;
			boolean isSigned = false;
			String operation;

			// The transaction is stored first. A later failure (attachments, status code, loans,
			// master) is wrapped and rethrown after this save has already run.
			file.save();
			Iterator<Attachment> ite = file.getListOfAttachments().iterator();
			Attachment att;

			// Save attachments
			while (ite.hasNext())
			{
				att = ite.next();
				// Replicate upload-date into attachment
				if (att.getUpload_date().getValue() == null && file.getInp_dttm().getValue() != null)
				{
					// Only a missing upload date is filled in; an attachment's own date is kept.
					att.getUpload_date().setValue(file.getInp_dttm().getValue());
				}
				save(att);
			}

			// Status codes map to an operation and two flags, for example "01" gives SAVE, client,
			// signed; "04" and "11" give SUBMIT, bank, signed; "05" gives SAVE, bank, unsigned.
			// Any other code, including null, throws after the transaction and attachments are
			// already saved.
			if ("01".equals(file.getTnx_stat_code().getValue()))
			{
				operation = "SAVE";
				isBank = false;
				isSigned = true;
			}
			else if ("02".equals(file.getTnx_stat_code().getValue()))
			{
				operation = "SUBMIT";
				isBank = false;
				isSigned = false;
			}
			else if ("03".equals(file.getTnx_stat_code().getValue()))
			{
				operation = "SUBMIT";
				isBank = false;
				isSigned = true;
			}
			else if ("04".equals(file.getTnx_stat_code().getValue()))
			{
				operation = "SUBMIT";
				isBank = true;
				isSigned = true;
			}
			else if ("11".equals(file.getTnx_stat_code().getValue()))
			{
				operation = "SUBMIT";
				isBank = true;
				isSigned = true;
			}
			else if ("05".equals(file.getTnx_stat_code().getValue()))
			{
				operation = "SAVE";
				isBank = true;
				isSigned = false;
			}
			else if ("06".equals(file.getTnx_stat_code().getValue()))
			{
				operation = "SUBMIT";
				isBank = true;
				isSigned = false;
			}
			else
			{
				throw new InterfaceException("Transaction status code: " + file.getTnx_stat_code() + " not supported");
			}
			if ("EC".equals(file.getProduct_code().getValue())) {
			}

			// Historical loan handling applies to LN products and to BK products with sub-product
			// LNRPN. It changes the file before the master decision below.
			if ("LN".equals(file.getProduct_code().getValue())
					|| ("BK".equals(file.getProduct_code().getValue()) && "LNRPN".equals(file
							.getSub_product_code().getValue()))) {
				processForHistoricalLoans(file);
			}

			// canCreateMaster decides from the operation and the two flags set above whether a
			// master file is built.
			if (file.canCreateMaster(operation, isBank, isSigned))
			{
				// For EL, LC and SI with product status "31" or "32", the master is left
				// unchanged.
				if (("EL".equals(file.getProduct_code().getValue()) || "LC".equals(file.getProduct_code().getValue())
						|| "SI".equals(file.getProduct_code().getValue()))
						&& ("31".equals(file.getProd_stat_code().getValue()) || "32".equals(file.getProd_stat_code()
								.getValue()))) {

					LOG.info("Not updating the master since it is not amended");

				} else {

					MasterProductFile masterFile = ProductFactory.newMasterProductFile(file);
					// Limit processing runs only when limit details exist and both the limit and
					// facility references are non-empty; it receives the new master before it is
					// saved.
					if (null != file.getLimit_details() && !StringUtils.isEmpty(file.getLimit_details().getLimit_reference().getStringValue())
							&& !StringUtils.isEmpty(file.getLimit_details().getFacility_reference().getStringValue()))
					{
						LOG.info("Update Limit details for master");
						FacilityFile.getFacilityProcessingCoreService().process(file, masterFile);
					}

					DisplayChangesetService changesetService = (DisplayChangesetService) TurbineServices.getInstance().getService(
							"DisplayChangesetService");
					// When the changeset service reports an existing master, the transaction file
					// is saved a second time before the master is saved.
					boolean isMasterPresent = changesetService.changeSetXml(file, language);
					// Save the file again when the changeset reports an existing master
					if (isMasterPresent)
					{
						file.save();
					}

					masterFile.save();
				}

			}
		}
		catch(Exception e)
		{
			LOG.error("Save File, Unable to Save Transaction:" + file.getRef_id() + '/' + file.getTnx_id(), e);
			throw new InterfaceException(e);
		}
	}

	/**
	 * Create a transaction for historical loans
	 * 
	 * @param file
	 * @throws GTPException
	 */
	private void processForHistoricalLoans(TransactionProductFile file) throws GTPException
	{

		// Both identifiers are read from the product's object data; either may be absent, and that
		// decides the branch taken.
		StringField drawdownRID = (StringField) file.getProduct().getObjectData().getField("drawdown_rrid");
		StringField repriceRID = (StringField) file.getProduct().getObjectData().getField("loan_repricing_trans_rid");
		// A drawdown id takes precedence: the repricing branch runs only when there is no drawdown
		// id. Either branch acts only when LoanUtils finds no transaction for the back-office
		// reference and that id.
		if (drawdownRID != null && !LoanUtils.isLoanTransactionExists(file.getProduct().getBo_ref_id().getValue(), drawdownRID.getValue()))
		{
			// Populate necessary values for parent
			file.getTransactionProduct().getBo_tnx_id().setValue(drawdownRID.getValue());
			// The file's own transaction product is rewritten as a new type "01" transaction with
			// status "03", a new generated id, and the loan amount as its amount, then saved. The
			// caller then continues with these changed values.
			file.getTransactionProduct().getTnx_id().setValue(TransactionIdGenerator.generate());
			file.getTransactionProduct().getTnx_type_code().setValue("01");
			file.getTransactionProduct().getProd_stat_code().setValue("03");
			file.getTransactionProduct().getTnx_amt().setValue(((Loan) file.getTransactionProduct()).getLn_amt().getValue());
			file.save();
		}
		else if (drawdownRID == null && repriceRID != null && !LoanUtils.isLoanTransactionExists(file.getProduct().getBo_ref_id().getValue(), repriceRID.getValue()))
		{
			// Populate necessary values for parent
			file.getTransactionProduct().getBo_tnx_id().setValue(repriceRID.getValue());
			file.getTransactionProduct().getTnx_id().setValue(TransactionIdGenerator.generate());
			file.getTransactionProduct().getTnx_type_code().setValue("01");
			// The repricing variant also sets sub transaction type "97"; otherwise it fills the
			// same values as the drawdown branch.
			file.getTransactionProduct().getSub_tnx_type_code().setValue("97");
			file.getTransactionProduct().getProd_stat_code().setValue("03");
			file.getTransactionProduct().getTnx_amt().setValue(((Loan) file.getTransactionProduct()).getLn_amt().getValue());
			file.save();
		}
	}

}
