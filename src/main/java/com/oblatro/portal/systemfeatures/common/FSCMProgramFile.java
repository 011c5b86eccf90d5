/*
 * Applies an FSCM program sent in a parsed bulk payload, and also reads programs and their
 * counterparties back out. fillFileWith takes the first FSCMProgram from the payload and keeps its
 * operation_type in temp storage, so it must run before process. process uses that code to choose
 * the add, update or delete path. Each of those paths records CREATION_STATUS in temp storage and
 * a narrative on the program, and most failures also throw. The read methods fill or replace the
 * shared fscmProgram field. buildFSCMProgramXML wraps that program's XML together with
 * counterparty records loaded by id.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.DuplicateProgramException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidOperationTypeException;
import com.oblatro.portal.common.tracer.ProgramNotFoundException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * GTPFile is an abstraction division of the GTP. Its sole purpose is to
 * represent the model of the real word. This level takes care mainly of
 * controlling the workflow according to what the user wants to do.
 * 
 */
public class FSCMProgramFile implements StaticDataFile {
	private static final Logger LOG = LoggerFactory
			.getLogger(FSCMProgramFile.class);
	/**
	 * Shared by every method in the class. getProgramDtls and the retrieve methods fill this
	 * instance in place, and setFscmProgram replaces it outright. Starting with an empty instance
	 * means the getters never return null before a payload is loaded.
	 */
	FSCMProgram fscmProgram = new FSCMProgram();
	/**
	 * This fragment and the next are used only in the log lines of updateProgramDetails.
	 */
	private static String progCodeMsg = ", program Code :";
	private static String custRefMsg = ", customer reference : ";

	/**
	 * SQL To fetch all the beneficiaries (counterparties) associated with a
	 * program
	 */

	protected static final String SQL_RETRIEVE_PROGRAM_COUNTERPARTY = "select abbv_name,name,ben.beneficiary_id,cpty.bo_status,cpty.prog_cpty_assn_status,cpty.program_cpty_id,cpty.limit_cur_code,cpty.limit_amt from GTP_MASTER_BENEFICIARY ben inner join GTP_PROGRAM_CPTY cpty on cpty.beneficiary_id = ben.beneficiary_id  where cpty.program_id = ? and ben.company_id = ?";

	/**
	 * The second parameter is always bound to "D", so only rows whose status differs from "D"
	 * match. Rows are matched on program_code alone, without the customer reference.
	 */
	private static final String SQL_RETRIEVE_PROGRAM_DTLS = "select program_id,program_code,customer_abbv_name,program_type,customer_reference from "
			+ "GTP_FSCM_PROGRAM where program_code = ? and status <> ? ";

	/**
	 * This is the temp-storage key under which add, update and delete record their outcome as F or
	 * P. The value is set before any exception is thrown, so callers can read it even when
	 * processing fails.
	 */
	public static final String CREATION_STATUS = "CREATION_STATUS";
	public static final String CREATION_STATUS_FAILED = "F";
	public static final String CREATION_STATUS_PASSED = "P";
	/**
	 * Temporary storage that may be used by objects implementing this
	 * interface.
	 */
	private Map<String, Object> tempStorage = new HashMap<String, Object>();

	public void completeWith(FSCMProgramFile fscmProgramFile)
			throws GTPException {
		getFscmProgram().completeWith(fscmProgramFile.getFscmProgram());

	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {
		List bulkObject;
		// If the payload has no list under the FSCMProgram class name, the method does nothing:
		// the program and the temp storage keep their earlier values.
		if (((bulkObject = (List) bulkObjects
				.get("com.oblatro.portal.systemfeatures.common.FSCMProgram")) != null)) {

			// Only the first element is used, and any others are ignored. An empty list makes
			// next() throw NoSuchElementException.
			FSCMProgram fscmProg = (FSCMProgram) bulkObject.iterator().next();// NOSONAR

			/**
			 * Setting http payload data to the specific StaticDataFile
			 * instance.
			 */
			setFscmProgram(fscmProg);

			/**
			 * Set the operation type to be done on this business item.
			 */
			ObjectData fscmProgObjectData = fscmProg.getObjectData();
			// A payload program with no object data cannot carry an operation type, so processing
			// stops here.
			if (fscmProgObjectData.isNull()) {
				final String msg = "Invalid Operation Type value.";
				LOG.error(msg);
				throw new GTPException(msg);
			} else {
				final String operationType = fscmProgObjectData.getField(
						"operation_type").getStringValue();
				// process reads this value back later. Without it, process falls through to the
				// "not supported" exception with a null operation type.
				setTemp("operation_type", operationType);
			}
		}
	}

	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		// Every audit getter in this class returns null.
		return null;
	}

	@Override
	public String getAuditItem_Id1() {
		return null;

	}

	@Override
	public String getAuditItem_Id2() {
		return null;
	}

	@Override
	public String getAuditProduct_code() {
		return null;

	}

	@Override
	public String getAuditText(final RunData data) {
		return null;
	}

	@Override
	public String getAuditType() {
		return null;
	}

	/**
	 * @return
	 */
	public FSCMProgram getFscmProgram() {
		return fscmProgram;
	}

	/**
	 * 
	 * @param language
	 * @param programId
	 * @param companyId
	 * @return
	 * @throws GTPException
	 */
	public String retrieveCounterpartyXmlByProgramId(final String language,
			final Integer programId, final Integer companyId)
			throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		final StringBuilder counterpartyList = new StringBuilder();
		try {
			LOG.debug("Retrieving the counterparty list associated with a program");
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_RETRIEVE_PROGRAM_COUNTERPARTY);
			// The counterparties are chosen by the programId argument, and the beneficiaries are
			// limited to companyId.
			pstmt.setInt(1, programId);
			pstmt.setInt(2, companyId);
			rset = pstmt.executeQuery();
			while (rset.next()) {
				final String boStatus = rset.getString(4);
				final String progamCounterpartyAssociationStatus = rset
						.getString(5);
				// Worked example: a bo_status of "01" with association status "A" gives false, and
				// "02" with "A" gives true. A record is deletable only when neither code marks it
				// as already inactive or deleted.
				final boolean showDelete = !"01".equals(boStatus)
						&& !"D".equals(progamCounterpartyAssociationStatus);

				/*
				 * If property to view deleted counterparties is set.
				 * Simply append to the list of counterparties to be returned.
				 */
				if (DefaultResourceProvider.SHOW_DELETED_PENDING_COUNTERPARTIES) {
					// With the flag set, every row is emitted, including counterparties that are
					// both inactive and deleted.
					counterpartyList
							.append("<fscm_counterparty_record>");
					counterpartyList.append(
							"<beneficiary_id>")
							.append(rset.getInt(3))
							.append("</beneficiary_id>");
					// Names are XML-escaped because they are free text placed straight inside the
					// markup.
					counterpartyList
							.append("<abbv_name>")
							.append(StringEscapeUtils.escapeXml(rset.getString(1)))
							.append("</abbv_name>");
					counterpartyList
							.append("<name>")
							.append(StringEscapeUtils.escapeXml(rset.getString(2)))
							.append("</name>");
					// The raw status code is not emitted. It is decoded into display text for the
					// requested language, using the "N219" table here and the "N020" table below.
					String boStatusValue = Localization.getDecode(
							language,
							"N219",
							boStatus);
					counterpartyList
							.append("<bo_status>")
							.append(boStatusValue)
							.append("</bo_status>");
					String progamCounterpartyAssociationStatusValue = Localization
							.getDecode(
									language,
									"N020",
									progamCounterpartyAssociationStatus);
					counterpartyList
							.append("<prog_cpty_assn_status>")
							.append(progamCounterpartyAssociationStatusValue)
							.append("</prog_cpty_assn_status>");

					counterpartyList
							.append("<program_cpty_id>")
							.append(rset.getString(6))
							.append("</program_cpty_id>");
					counterpartyList
							.append("<show_delete>")
							.append(showDelete)
							.append("</show_delete>");
					// The limit elements appear only when the amount column is not null. The
					// currency element is written under that same test.
					if (rset.getString(8) != null) {
						counterpartyList
								.append("<limit_cur_code>")
								.append(rset.getString(7))
								.append("</limit_cur_code>");
						counterpartyList
								.append("<limit_amt>")
								.append(rset.getString(8))
								.append("</limit_amt>");
					}

					counterpartyList
							.append("</fscm_counterparty_record>");
				}
				/*
				 * If property to view deleted counterparties is not set,
				 * counterparties that are both inactive and deleted are not
				 * appended to the list of counterparties to be returned.
				 */
				else if (!DefaultResourceProvider.SHOW_DELETED_PENDING_COUNTERPARTIES) {
					// A row is skipped only when both codes match. Example: "01" with "D" is
					// skipped, while "01" with "A" or "02" with "D" is still emitted.
					if (!"01".equals(boStatus)
							|| !"D".equals(progamCounterpartyAssociationStatus)) {

						counterpartyList
								.append("<fscm_counterparty_record>");
						counterpartyList
								.append("<beneficiary_id>")
								.append(rset.getInt(3))
								.append("</beneficiary_id>");
						counterpartyList
								.append("<abbv_name>")
								.append(StringEscapeUtils.escapeXml(rset.getString(1)))
								.append("</abbv_name>");
						counterpartyList
								.append("<name>")
								.append(StringEscapeUtils.escapeXml(rset.getString(2)))
								.append("</name>");
						String boStatusValue = Localization.getDecode(
								language,
								"N219",
								boStatus);
						counterpartyList
								.append("<bo_status>")
								.append(boStatusValue)
								.append("</bo_status>");
						String progamCounterpartyAssociationStatusValue = Localization
								.getDecode(
										language,
										"N020",
										progamCounterpartyAssociationStatus);
						counterpartyList
								.append("<prog_cpty_assn_status>")
								.append(progamCounterpartyAssociationStatusValue)
								.append("</prog_cpty_assn_status>");

						counterpartyList
								.append("<program_cpty_id>")
								.append(rset.getString(6))
								.append("</program_cpty_id>");
						counterpartyList
								.append("<show_delete>")
								.append(showDelete)
								.append("</show_delete>");
						if (rset.getString(8) != null) {
							counterpartyList
									.append("<limit_cur_code>")
									.append(rset.getString(7))
									.append("</limit_cur_code>");
							counterpartyList
									.append("<limit_amt>")
									.append(rset.getString(8))
									.append("</limit_amt>");
						}

						counterpartyList
								.append("</fscm_counterparty_record>");

					}
				}

				LOG.debug("Successfully retrieved the counterparty list associated with a program.");
			}
		} catch (final Exception e) {
			LOG.error("ERROR while retrieving counterparty xml ", e);
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
		// Returns an empty string when the program has no counterparties for the company, so
		// callers get an empty list element rather than null.
		return counterpartyList.toString();
	}

	public Object getTemp(String name) {
		// Returns null for a name that was never set.
		return getTempStorage().get(name);
	}

	@Override
	public void process() throws Exception {
		LOG.info("Started processing FSCMProgramFile :: process()");

		final String operationType = (String) getTemp("operation_type");
		// The operation codes are "01" to add, "02" to update and "12" to delete. Any other value,
		// including null when fillFileWith never stored one, throws.
		if ("01".equals(operationType)) {
			// saving program details into DB
			addProgramDetails();
		}

		else if ("02".equals(operationType)) {
			// updating program details
			updateProgramDetails();

		}

		else if ("12".equals(operationType)) {
			// marking the program as inactive
			deleteProgramDetails();

		}

		else {
			throw new GTPException("The operation type " + operationType
					+ " is not supported");
		}

		LOG.info("Completed processing FSCMProgramFile :: process()");
	}

	public void retrieveFileFromDB(final BulkReferencesSet references)
			throws GTPException {
		LOG.info("Retrieve FSCMProg Details - Start");
		// Loads into the current fscmProgram instance rather than a new one.
		fscmProgram.retrieveFromDB(references);
		LOG.info("Retrieve FSCMProg Details - End");

	}

	/**
	 * @param progCode
	 * @throws GTPException
	 */
	public FSCMProgram getProgramDtls(final String progCode)
			throws GTPException {

		LOG.info("Start Fetching program Details :: getProgramDtls()");

		/* Defining variables. */
		final String exceptionMsg = "Error fetching program Details:: getProgramDtls()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;

		try {
			connection = PoolBrokerService.getConnection();
			psmt = connection.prepareStatement(SQL_RETRIEVE_PROGRAM_DTLS);

			psmt.setString(1, progCode);
			psmt.setString(2, "D");

			resultSet = psmt.executeQuery();

			// Only the first matching row is read. When nothing matches, fscmProgram is left as it
			// was and is still returned, so its fields may hold earlier data.
			if (resultSet.next()) {
				fscmProgram.getProgram_id().setValue(
						Integer.valueOf(resultSet.getInt("program_id")));
				fscmProgram.getProgram_code().setValue(
						resultSet.getString("program_code"));
				fscmProgram.getCustomer_abbv_name().setValue(
						resultSet.getString("customer_abbv_name"));
				fscmProgram.getProgram_type().setValue(
						resultSet.getString("program_type"));
				fscmProgram.getCustomer_reference().setValue(
						resultSet.getString("customer_reference"));
			}

		} catch (SQLException sqlException) {
			LOG.error(exceptionMsg, sqlException);
			throw new GTPException(exceptionMsg, sqlException);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);

		} finally {
			Utils.closeResources(connection, psmt);
		}

		LOG.info("End Fetching program Details :: getProgramDtls()");
		// Returns the shared field itself, so changes made by the caller also affect this file.
		return fscmProgram;
	}

	/**
	 * @param ProgID
	 * @throws GTPException
	 */
	public void retrieveFscmProgram(Integer ProgID) throws GTPException {
		BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
		// A null ProgID throws NullPointerException here, before any database access.
		bulkreferenceSet.add(new BulkReference("program_id", ProgID
				.toString()));
		this.fscmProgram.retrieveFromDB(bulkreferenceSet);
	}

	/**
	 * @param fscmProgram
	 */
	public void setFscmProgram(final FSCMProgram fscmProgram) {
		this.fscmProgram = fscmProgram;
	}

	/**
	 * Store temporary data related to processing context on the bulk object.
	 * 
	 * @param name
	 *            name identifying the temp data
	 * @param value
	 *            the temp data
	 */
	public void setTemp(String name, Object value) {
		// An existing value under the same name is overwritten.
		tempStorage.put(name, value);
	}

	/**
	 * @param tempStorage
	 *            the tempStorage to set
	 */
	public void setTempStorage(Map<String, Object> tempStorage) {
		// Replaces the whole map. getTemp and setTemp use whichever map was set last.
		this.tempStorage = tempStorage;
	}

	/**
	 * 
	 * @param language
	 * @param programId
	 * @param companyId
	 * @return
	 * @throws GTPException
	 */
	public String buildFSCMProgramXML(final String language,
			final Integer programId, final Integer companyId)
			throws GTPException {
		LOG.debug("Building FSCM Program Association xml starts.");
		final StringBuilder fscmProgramXml = new StringBuilder();
		fscmProgramXml.append("<fscm_program>");
		// The program part comes from the current fscmProgram, but the counterparty part uses the
		// programId argument. The two match only if the caller passes the same id the program
		// holds.
		fscmProgramXml.append(this.fscmProgram.toXML(language));
		fscmProgramXml.append("<fscm_counterparty_list>");
		fscmProgramXml.append(retrieveCounterpartyXmlByProgramId(language,
				programId, companyId));
		fscmProgramXml.append("</fscm_counterparty_list>");
		fscmProgramXml.append("</fscm_program>");
		LOG.debug("Building FSCM Program Association xml ends here.");
		return fscmProgramXml.toString();
	}

	/** {@inheritDoc} */
	@Override
	public void validate() throws GTPBusinessValidationException {

	}

	/** {@inheritDoc} */
	@Override
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {

	}

	/**
	 * @throws GTPException
	 */
	private void addProgramDetails() throws GTPException {
		LOG.info("Start adding program details :: addProgramDetails()");

		final String progCode = getFscmProgram().getProgram_code()
				.getStringValue();
		final String customerRef = getFscmProgram().getCustomer_reference()
				.getStringValue();

		final String bank = getFscmProgram().getBank_abbv_name()
				.getStringValue();
		// A program without a bank abbreviation is rejected. The status and narrative are set
		// before throwing so the caller can report them.
		if (StringUtils.isEmpty(bank)) {
			setTemp(CREATION_STATUS, CREATION_STATUS_FAILED);
			String message = "Invalid Customer Reference " + customerRef
					+ "/ , company not found on portal.";
			getFscmProgram().getNarrative().setValue(message);
			throw new GTPException(message);
		}
		// A non-null id means a live program already exists for this code and customer reference
		// pair.
		Integer programId = FSCMUtils.getProgramId(progCode, customerRef);
		if (null == programId) {
			try {

				// The new id comes from the database sequence and must be set before saveIntoDB,
				// which writes it as the row's key.
				getFscmProgram().getProgram_id().setValue(
						Integer.valueOf(Utils.getNextId("GTP_FSCM_PROGRAM_SEQ")));
			} catch (Exception e) {
				throw new GTPException("Error while generating program id ", e);
			}
			getFscmProgram().saveIntoDB();
			LOG.info("Added a new program with program ID : "
					+ getFscmProgram().getProgram_id().getStringValue()
					+ ", having program Code :"
					+ progCode
					+ " and customer reference : "
					+ customerRef);
			setTemp(CREATION_STATUS, CREATION_STATUS_PASSED);
			getFscmProgram().getNarrative().setValue("Successfully Created.");

		} else {
			// A duplicate is flagged as failed and raised as DuplicateProgramException, and
			// nothing is written.
			setTemp(CREATION_STATUS, CREATION_STATUS_FAILED);
			String message = "Program with program Code : "
					+ progCode
					+ " and customer reference : "
					+ customerRef
					+ " already exists.Cannot create another one.";
			getFscmProgram().getNarrative().setValue(message);
			throw new DuplicateProgramException(message);

		}
		LOG.info("Completed adding program details :: addProgramDetails()");

	}

	/**
	 * 
	 * @throws GTPException
	 */
	private void deleteProgramDetails() throws GTPException {
		LOG.info("Start delete program details :: deleteProgramDetails()");
		Integer programId;
		final String progCode = getFscmProgram().getProgram_code()
				.getStringValue();
		final String customerRef = getFscmProgram().getCustomer_reference()
				.getStringValue();
		final String status = getFscmProgram().getStatus().getStringValue();
		// The outcome depends on which lookup finds the program and on the incoming status. An
		// active match is deleted only when the status is "D". An inactive match found by the
		// fallback lookup is updated whatever the status is. If neither lookup finds a match, the
		// method throws.
		programId = FSCMUtils.getProgramId(progCode, customerRef);
		if (null == programId) {
			// The message is built before the branch is chosen, but it is used only when this
			// fallback lookup also returns null.
			programId = FSCMUtils.getInactiveProgramId(progCode, customerRef);
			String message = "Program with program Code : "
					+ progCode
					+ " and customer reference : "
					+ customerRef
					+ " is Not Found, hence cannot be deleted.";
			if (null == programId) {
				setTemp(CREATION_STATUS, CREATION_STATUS_FAILED);
				getFscmProgram().getNarrative().setValue(message);
				throw new ProgramNotFoundException(message);

			} else {
				// marking the program status as inactive
				getFscmProgram().getProgram_id().setValue(programId);
				// The delete is carried out as an update of the existing row, using the looked-up
				// id and the payload's fields.
				getFscmProgram().update();
				setTemp(CREATION_STATUS, CREATION_STATUS_PASSED);
				getFscmProgram().getNarrative().setValue(
						"Successfully Deleted.");
				LOG.info("Deleted program with program ID " + programId
						+ ", having program Code :" + progCode
						+ " and customer reference : " + customerRef);
			}

		} else {
			// Worked example: an active program sent with status "A" under operation "12" fails
			// with InvalidOperationTypeException, because deleting requires the payload status to
			// be "D".
			if (StringUtils.equals(status, "D")) {
				getFscmProgram().getProgram_id().setValue(programId);
				getFscmProgram().update();
				setTemp(CREATION_STATUS, CREATION_STATUS_PASSED);
				getFscmProgram().getNarrative().setValue(
						"Successfully Deleted.");
				LOG.info("Deleted program with program ID " + programId
						+ ", having program Code :" + progCode
						+ " and customer reference : " + customerRef);
			} else {
				setTemp(CREATION_STATUS, CREATION_STATUS_FAILED);
				String message = "In correct operation type.";

				getFscmProgram().getNarrative().setValue(message);
				throw new InvalidOperationTypeException(message);

			}

		}
		LOG.info("Completed delete program details :: deleteProgramDetails()");

	}

	/**
	 * @return the tempStorage
	 */
	private Map<String, Object> getTempStorage() {
		return tempStorage;
	}

	/**
	 * @throws GTPException
	 */
	private void updateProgramDetails() throws GTPException {
		LOG.info("Start update program details :: updateProgramDetails()");

		Integer programId = null;
		final String progCode = getFscmProgram().getProgram_code()
				.getStringValue();
		final String customerRef = getFscmProgram().getCustomer_reference()
				.getStringValue();
		final String status = getFscmProgram().getStatus().getStringValue();

		// The outcome depends on which lookup finds the program and on the incoming status. An
		// inactive program is updated only with status "A". An active one is updated with any
		// status except "D". If neither lookup finds a match, the method throws.
		programId = FSCMUtils.getProgramId(progCode, customerRef);
		if (null == programId) {
			programId = FSCMUtils.getInactiveProgramId(progCode, customerRef);
			if (null == programId) {
				setTemp(CREATION_STATUS, CREATION_STATUS_FAILED);
				String message = "Program with program Code : "
						+ progCode
						+ " and customer reference : "
						+ customerRef
						+ " is Not Found, hence cannot be updated.";

				getFscmProgram().getNarrative().setValue(message);
				throw new ProgramNotFoundException(message);

			} else if (StringUtils.equals(status, "A")) {
				getFscmProgram().getProgram_id().setValue(programId);
				getFscmProgram().update();
				setTemp(CREATION_STATUS, CREATION_STATUS_PASSED);
				getFscmProgram().getNarrative()
						.setValue("Successfully Updated.");
				LOG.info("Updated program with program ID : " + programId
						+ progCodeMsg + progCode + custRefMsg + customerRef);
			} else {
				// This case records the failure and logs it but does not throw, so process returns
				// normally. Callers must check CREATION_STATUS to see that nothing was updated.
				setTemp(CREATION_STATUS, CREATION_STATUS_FAILED);
				String message = "Program in Inactive state cannot be updated.";
				getFscmProgram().getNarrative().setValue(message);
				LOG.error(message);
			}
		} else if (!StringUtils.equals(status, "D")) {
			getFscmProgram().getProgram_id().setValue(programId);
			// The narrative is set before update runs, but CREATION_STATUS becomes P only after
			// update returns.
			getFscmProgram().getNarrative().setValue("Successfully Updated.");

			getFscmProgram().update();
			setTemp(CREATION_STATUS, CREATION_STATUS_PASSED);
			LOG.info("Updated program with program ID : " + programId
					+ progCodeMsg + progCode + custRefMsg + customerRef);
		} else if (StringUtils.equals(status, "D")) {
			setTemp(CREATION_STATUS, CREATION_STATUS_FAILED);
			String message = "In correct operation type.";
			getFscmProgram().getNarrative().setValue(message);
			throw new InvalidOperationTypeException(message);
		}
		LOG.info("Completed update program details :: updateProgramDetails()");

	}

}
