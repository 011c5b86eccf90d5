/*
 * Keeps proxy programs in step with their source FSCM programs. handle receives either a
 * program-counterparty file or a program file. Depending on its "operation_type" temp value and
 * status fields, it creates, reactivates, inactivates, updates or deletes the matching proxy rows
 * in GTP_FSCM_PROGRAM and their counterparty associations. A proxy starts as a copy of the source
 * program, with the opposite customer role, is_proxy "Y" and the source's id in source_program_id.
 * Proxies are found either by program code plus counterparty customer reference through FSCMUtils,
 * or by source_program_id. No instance state is kept, and each step reloads its records from the
 * database.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.DuplicateProgramException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.common.tracer.ProgramNotFoundException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.systemfeatures.common.ProgramCounterpartyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This connector class handles create, update and delete of proxy programs.
 *
 */
public class FSCMProgramConnector extends AbstractObjectProducer implements ObjectConsumer{
    
    /** global application logger. */
    private static final Logger LOG = LoggerFactory.getLogger(FSCMProgramConnector.class);
    
    /** The Constant SQL_RETRIEVE_PROXY_PROGRAM_ID. */
    private static final String SQL_RETRIEVE_PROXY_PROGRAM_ID = "select program_id from GTP_FSCM_PROGRAM where source_program_id = ?";
    
    /**
     * Gets the proxy program customer role.
     * 
     * @param customerRole
     *            the source program's customer role
     * 
     * @return the proxy program customer role
     */
    public static String getProxyProgCustomerRole(String customerRole) {
        // the proxy program takes the opposite role of the source program
        if ("01".equals(customerRole)) {
			// For example, a source role of "01" gives "02" for the proxy, and a source role of
			// "02" gives "01".
			return "02";
		}
		if ("02".equals(customerRole)) {
			return "01";
		} else {
			// Any other value, null included, gives "*". equals is called on the literal, so a
			// null role does not throw.
			return "*";
		}
    }
    
	/**
	 * Retrieve proxy program id for a given program counterparty.
	 * 
	 * @param progCptyFile
	 *            the program counterparty file
	 * @return proxy program id
	 * @throws GTPException
	 *             a GTP exception
	 */
	private static Integer getProxyProgramId(ProgramCounterpartyFile progCptyFile) throws GTPException {

		// The proxy lookup key is the program code together with the counterparty's customer
		// reference, the same pair createProxyProgram checks through FSCMUtils.getAllProgramId.
		String progCode = progCptyFile.getProgramCounterparty().getProgram_code().getValue();
		String customerRef = progCptyFile.getProgramCounterparty().getCpty_customer_reference().getValue();
		Integer programId;
		try {
			// Every caller except deleteProxyProgram tests the result for null and treats null as
			// "no proxy found".
			programId = FSCMUtils.getProgramId(progCode, customerRef);
		} catch (GTPException e) {
			// Wraps the lookup failure so callers see a single message whatever the underlying
			// cause.
			throw new GTPException("Error fetching proxy program Id", e);
		}

		return programId;

	}

	/**
	 * Retrieve a list of proxy programs for a given program id.
	 * 
	 * @param srcProgramId
	 *            the program id of source program
	 * @return a list of proxy program file
	 * @throws GTPException
	 *             a GTP Exception
	 */
	public static List<FSCMProgramFile> getProxyProgramList(Integer srcProgramId) throws GTPException {
		LOG.info("Start Fetching proxy program Id :: getProxyProgramList()");
		String exceptionMsg = "Error fetching proxy program Id:: getProxyProgramList()";
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		String proxyProgramId = null;
		// Starts empty, so a source with no proxies returns an empty list rather than null.
		// deleteAllProxyPrograms and updateAllProxyPrograms test the result with isEmpty.
		List<FSCMProgramFile> proxyProgList = new ArrayList<FSCMProgramFile>();
		try {
			connection = PoolBrokerService.getConnection();
			// Selects every program whose source_program_id equals the given id, which are the
			// rows createProxyProgram links back to a source.
			psmt = connection.prepareStatement(SQL_RETRIEVE_PROXY_PROGRAM_ID);
			// setInt unboxes srcProgramId, so a null id throws here and leaves the method as a
			// GTPException through the generic catch.
			psmt.setInt(1, srcProgramId);
			resultSet = psmt.executeQuery();
			while (resultSet.next()) {
				// The id is read as a string because the BulkReference below takes it as a string
				// value.
				proxyProgramId = resultSet.getString("program_id");
				FSCMProgramFile proxyProgramFile = new FSCMProgramFile();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference("program_id", proxyProgramId));
				// Each matching row is loaded in full by its own retrieve, so the list holds
				// complete program files, not just ids.
				proxyProgramFile.retrieveFileFromDB(bulkreferenceSet);
				proxyProgList.add(proxyProgramFile);
			}

		} catch (SQLException sqlException) {
			LOG.error(exceptionMsg, sqlException);
			throw new GTPException(exceptionMsg, sqlException);
		} catch (Exception e) {
			LOG.error(exceptionMsg, e);
			throw new GTPException(exceptionMsg, e);
		} finally {
			// Runs on both the success and failure paths, releasing the connection and the
			// statement.
			Utils.closeResources(connection, psmt);
		}
		LOG.info("End Fetching proxy program Id :: getProxyProgramList()");
		return proxyProgList;
	}
    
	/**
	 * This method creates proxy program's.
	 * 
	 * @param progCptyFile
	 *            the program counterparty file
	 * @throws GTPException
	 *             the gTP exception
	 */
	private void createProxyProgram(ProgramCounterpartyFile progCptyFile) throws GTPException {
		LOG.info("Start create Proxy program :: createProxyProgram()");
		try {
			String progCode = progCptyFile.getProgramCounterparty().getProgram_code().getValue();
			String customerRef = progCptyFile.getProgramCounterparty().getCpty_customer_reference().getValue();
			// A null id means no program exists yet for this code and reference. Otherwise, the
			// found program is reactivated or rejected in the else branch.
			Integer programId = FSCMUtils.getAllProgramId(progCode, customerRef);
			if (programId == null) {
				FSCMProgramFile srcProgramFile = new FSCMProgramFile();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				// The source program is loaded by the program_id carried on the counterparty row.
				bulkreferenceSet.add(new BulkReference("program_id", progCptyFile
						.getProgramCounterparty().getProgram_id().getStringValue()));
				srcProgramFile.retrieveFileFromDB(bulkreferenceSet);
				StaticBeneficiarySet staticBeneficiarySet = new StaticBeneficiarySet();
				// The counterparty row's beneficiary supplies the counterparty company, through
				// its beneficiary company abbreviated name, and the proxy's customer abbreviated
				// name.
				StaticBeneficiary staticBeneficiary = staticBeneficiarySet.getStaticBeneficiary(progCptyFile
						.getProgramCounterparty().getBeneficiary_id().getValue().intValue());
				GTPCompany counterpartyCompany = GTPSecurity.getCompany(staticBeneficiary
						.getBeneficiary_company_abbv_name().getValue());
				// proxies are only created for active source programs
				if (!"A".equals(srcProgramFile.getFscmProgram().getStatus().getValue())) {
					// Raised before anything is written, so no sequence id is drawn and no row is
					// saved for an inactive or deleted source.
					throw new InvalidDataException("Cannot create proxy for an Inactive/Delete Program.");
				}
				FSCMProgramFile proxyProgramFile = new FSCMProgramFile();
				// Starts as a full copy of the source, so every field not set below keeps the
				// source's value.
				proxyProgramFile.completeWith(srcProgramFile);
				proxyProgramFile.getFscmProgram().getCompany_id()
						.setValue(progCptyFile.getProgramCounterparty().getCpty_customer_id().getValue());
				proxyProgramFile.getFscmProgram().getCustomer_reference()
						.setValue(progCptyFile.getProgramCounterparty().getCpty_customer_reference().getValue());
				proxyProgramFile.getFscmProgram().getCustomer_abbv_name()
						.setValue(staticBeneficiary.getAbbv_name().getValue());
				// company_id is written twice. This later value, the counterparty company's id
				// from GTPSecurity, is the one that is saved.
				proxyProgramFile.getFscmProgram().getCompany_id().setValue(counterpartyCompany.getIdAsInteger());
				// A fresh id from GTP_FSCM_PROGRAM_SEQ replaces the copied source id, so the proxy
				// has its own program id.
				proxyProgramFile.getFscmProgram().getProgram_id()
						.setValue(Utils.getNextId("GTP_FSCM_PROGRAM_SEQ"));
				// The role is flipped with getProxyProgCustomerRole. For example, source "01"
				// gives proxy "02".
				proxyProgramFile
						.getFscmProgram()
						.getCustomer_role()
						.setValue(
								getProxyProgCustomerRole(srcProgramFile.getFscmProgram().getCustomer_role()
										.getValue()));
				proxyProgramFile.getFscmProgram().getIs_proxy().setValue("Y");
				// source_program_id links the proxy back to its source, which is how
				// getProxyProgramList finds it later.
				proxyProgramFile.getFscmProgram().getSource_program_id()
						.setValue(srcProgramFile.getFscmProgram().getProgram_id().getValue());

				// Only the program record is saved here. The counterparty association is written
				// afterwards by createProxyProgramAssociation, which handle calls next.
				proxyProgramFile.getFscmProgram().saveIntoDB();
				LOG.info("Created Proxy program with progarm Id :: "
						+ proxyProgramFile.getFscmProgram().getProgram_id().getValue());

			} else {
				// an existing inactive proxy is reactivated instead of creating a new one
				FSCMProgramFile existingProxyProgramFile = new FSCMProgramFile();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference("program_id", programId.toString()));
				existingProxyProgramFile.retrieveFileFromDB(bulkreferenceSet);
				// Any stored status other than "I", for example "A" or "D", is treated as a
				// duplicate.
				if (!"I".equals(existingProxyProgramFile.getFscmProgram().getStatus().getValue())) {
					throw new DuplicateProgramException("Program with program Id : " + programId
							+ " already exists in .Cannot create another one.");
				} else {
					// Only the status changes to "A". Every other stored field keeps its value,
					// and the program keeps its existing id.
					existingProxyProgramFile.getFscmProgram().getStatus().setValue("A");
					existingProxyProgramFile.getFscmProgram().update();
					LOG.info("Updated Inactive proxy to active :: createProxyProgram()");
				}
			}
			LOG.info("Completed create Proxy program :: createProxyProgram()");
		} catch (GTPException e) {
			// Every failure leaves as a new GTPException wrapping the original, so subclasses such
			// as DuplicateProgramException reach the caller only as the cause.
			throw new GTPException(e);
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}
    
	/**
	 * This method sets the status of all proxy programs of the source program
	 * to the source program's status.
	 * 
	 * @param fscmProgFile
	 *            the source program file
	 * @throws GTPException
	 *             the gTP exception
	 */
	private void deleteAllProxyPrograms(FSCMProgramFile fscmProgFile) throws GTPException {
		LOG.info("Start delete Proxy program :: deleteAllProxyPrograms()");
		try {
			// The proxies are found by source_program_id through getProxyProgramList.
			List<FSCMProgramFile> proxyProgramList = getProxyProgramList(fscmProgFile.getFscmProgram().getProgram_id()
					.getValue());
			if (!proxyProgramList.isEmpty()) {
				for (Iterator<FSCMProgramFile> iterator = proxyProgramList.iterator(); iterator.hasNext();) {
					FSCMProgramFile proxyProg = (FSCMProgramFile) iterator.next();
					FSCMProgramFile proxyProgramFile = new FSCMProgramFile();
					BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
					bulkreferenceSet.add(new BulkReference("program_id", proxyProg
							.getFscmProgram().getProgram_id().getStringValue()));
					// Each proxy is re-read by its id, and this fresh copy is the one whose status
					// is changed and updated.
					proxyProgramFile.retrieveFileFromDB(bulkreferenceSet);
					// Copies the source's status as it is. For example, a source at "D" sets every
					// proxy to "D"; no fixed value is written here.
					proxyProgramFile.getFscmProgram().getStatus()
							.setValue(fscmProgFile.getFscmProgram().getStatus().getValue());
					proxyProgramFile.getFscmProgram().update();
					LOG.info("Deleted proxy program with program ID : "
							+ proxyProg.getFscmProgram().getProgram_id().getValue());
				}
			} else {
				// No proxies is not an error; the method completes normally.
				LOG.info("No Proxy Program found");
			}
			LOG.info("Completed delete Proxy program :: deleteAllProxyPrograms()");
		} catch (GTPException e) {
			throw new GTPException(e);
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}
	
	/**
	 * This method marks the proxy program of the program counterparty as deleted.
	 * 
	 * @param progCptyFile
	 *            the program counterparty file
	 * 
	 * @throws GTPException
	 *             the gTP exception
	 */
	private void deleteProxyProgram(ProgramCounterpartyFile progCptyFile) throws GTPException {
		LOG.info("Start delete Proxy program :: deleteProxyProgram()");
		try {
			// Resolves the proxy through the program code and the counterparty customer reference.
			Integer proxyProgId = getProxyProgramId(progCptyFile);
			FSCMProgramFile proxyProgramFile = new FSCMProgramFile();
			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
			bulkreferenceSet.add(new BulkReference("program_id", proxyProgId.toString()));
			proxyProgramFile.retrieveFileFromDB(bulkreferenceSet);
			// An empty program record after the retrieve means no row matched. That case is raised
			// as ProgramNotFoundException, which the catch below wraps again.
			if (proxyProgramFile.getFscmProgram().isEmpty()) {
				LOG.info("No Proxy Program found");
				throw new ProgramNotFoundException("Proxy Program not found");
			}
			// Deletion here is a status change to "D" followed by update(), not a row removal.
			proxyProgramFile.getFscmProgram().getStatus().setValue("D");
			proxyProgramFile.getFscmProgram().update();
			LOG.info("Deleted proxy program with program ID : " + proxyProgId);
			LOG.info("Completed delete Proxy program :: deleteProxyProgram()");
		} catch (GTPException e) {
			throw new GTPException(e);
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

    /**
     * * overrode handle method to handle creation/update/delete of proxy
     * program in case of operation,which is made on the source of the program. *
     * 
	 * @param object
	 *            the object containing the program details.
     * 
     */
	public void handle(Object object) throws InterfaceException {
		if (object instanceof ProgramCounterpartyFile) {
			ProgramCounterpartyFile progCptyFile = (ProgramCounterpartyFile) object;
			// Only the values "02" and "12" drive the branches below. Any other value, or null,
			// does nothing.
			String operationType = (String) progCptyFile.getTemp("operation_type");
			// Active association with bo_status "02". The proxy is created or reactivated first,
			// because createProxyProgramAssociation looks up the proxy id and returns early when
			// none exists.
			if ("02".equals(operationType)
					&& "02".equals(progCptyFile.getProgramCounterparty().getBo_status()
							.getStringValue())
					&& "A".equals(progCptyFile.getProgramCounterparty()
							.getProg_cpty_assn_status().getStringValue())) {

				try {
					createProxyProgram(progCptyFile);
					createProxyProgramAssociation(progCptyFile);
				} catch (GTPException e) {
					// GTPException is wrapped in InterfaceException, the only checked exception
					// handle declares.
					throw new InterfaceException(e);
				}
			}
			// Inactive association with bo_status "02". The association is handled first, then
			// updateProxyProgram sets the proxy program to "I".
			if ("02".equals(operationType)
					&& "02".equals(progCptyFile.getProgramCounterparty().getBo_status()
							.getStringValue())
					&& "I".equals(progCptyFile.getProgramCounterparty()
							.getProg_cpty_assn_status().getStringValue())) {

				try {
					createProxyProgramAssociation(progCptyFile);
					updateProxyProgram(progCptyFile);
				} catch (GTPException e) {
					throw new InterfaceException(e);
				}
			}
			// Operation "12" with association status "D". The proxy association is handled before
			// the proxy program is marked "D".
			if ("12".equals(operationType)
					&& "02".equals(progCptyFile.getProgramCounterparty().getBo_status()
							.getStringValue())
					&& "D".equals(progCptyFile.getProgramCounterparty()
							.getProg_cpty_assn_status().getStringValue())) {
				try {
					deleteProxyProgramAssociation(progCptyFile);
					deleteProxyProgram(progCptyFile);
				} catch (GTPException e) {
					throw new InterfaceException(e);
				}
			}
		}
		// This is a separate check, not an else-if. An object matching neither type is ignored
		// without error.
		if (object instanceof FSCMProgramFile) {
			FSCMProgramFile fscmProgFile = (FSCMProgramFile) object;
			String operationType = (String) fscmProgFile.getTemp("operation_type");
			// A source program update with status "A" rewrites every proxy from the source. An
			// update with any other status leaves the proxies untouched.
			if ("02".equals(operationType)
					&& StringUtils.equals(fscmProgFile.getFscmProgram().getStatus().getStringValue(),
							"A")) {

				try {
					updateAllProxyPrograms(fscmProgFile);
				} catch (GTPException e) {
					throw new InterfaceException(e);
				}
			}
			// Operation "12" copies the source's current status onto all its proxies, whatever
			// that status is.
			if ("12".equals(operationType)) {

				try {
					deleteAllProxyPrograms(fscmProgFile);
				} catch (GTPException e) {
					throw new InterfaceException(e);
				}
			}
		}
	}

    /**
     * This method deletes a proxy program's association for the updated
     * program.
     * 
     * @param progCptyFile
     *            the program counterparty
     * @throws GTPException
     *             a gTP exception
     */
    private void deleteProxyProgramAssociation(ProgramCounterpartyFile progCptyFile)
		throws GTPException {

        LOG.info("Start Delete Proxy Association :: deleteProxyProgramAssociation");
        // This helper has no try block, so a GTPException from the lookup or the calls below
        // passes to handle unchanged.
        Integer programId = getProxyProgramId(progCptyFile);
		if (programId == null) {
			LOG.info("No Proxy Program found.");
		} else {
			FSCMProgramFile srcProgramFile = new FSCMProgramFile();
			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
			bulkreferenceSet.add(new BulkReference("program_id", progCptyFile
					.getProgramCounterparty().getProgram_id().getStringValue()));
			srcProgramFile.retrieveFileFromDB(bulkreferenceSet);
			StaticBeneficiarySet staticBeneficiarySet = new StaticBeneficiarySet();
			StaticBeneficiary staticBeneficiary = staticBeneficiarySet.getStaticBeneficiary(progCptyFile
					.getProgramCounterparty().getBeneficiary_id().getValue().intValue());
			// company is the beneficiary's owning company. countercompany is resolved from the
			// beneficiary company abbreviated name, so the two sides are swapped for the proxy.
			GTPCompany company = GTPSecurity.getCompany(staticBeneficiary.getCompany_id().getValue().intValue());
			GTPCompany countercompany = GTPSecurity.getCompany(staticBeneficiary.getBeneficiary_company_abbv_name()
					.getValue());
			// Looks up the reverse beneficiary: the one held by the counterparty company under the
			// original company's abbreviated name.
			StaticBeneficiary counterstaticBeneficiary = staticBeneficiarySet.getStaticBeneficiaryByCompanyName(
					countercompany.getIdAsInteger(), company.getAbbv_name());
			// Looks for an existing association between the proxy program and that reverse
			// beneficiary. The operation_type temp value must be non-null, since toString is
			// called on it.
			String existingProgramCntrPrtyId = progCptyFile.getProgramCounterpartyAssociation(programId.toString(),
					counterstaticBeneficiary.getBeneficiary_id().toString(), countercompany.getIdAsString(),
					progCptyFile.getTemp("operation_type").toString());
			// Only an existing proxy association is updated. When none is found, nothing is
			// created or changed.
			if (!StringUtils.isEmpty(existingProgramCntrPrtyId)) {
				progCptyFile.updateProgramCounterparty(existingProgramCntrPrtyId);
			}
		}
        LOG.info("End Delete Proxy Association :: deleteProxyProgramAssociation");
    }

    /**
     * Create a proxy program's association for the updated program.
     * 
     * @param progCptyFile
     *            the program counterparty
     * @throws GTPException
     *             a gTP exception
     */
	private void createProxyProgramAssociation(ProgramCounterpartyFile progCptyFile) throws GTPException {

		LOG.info("create proxy program association :: createProxyProgramAssociation()");
		try {
			// The proxy id must already exist, which is why handle calls createProxyProgram before
			// this method in the active case.
			Integer programId = getProxyProgramId(progCptyFile);
			if (programId == null) {
				LOG.info("No Proxy Program found.");
				// Returning quietly lets handle's inactive branch go on to updateProxyProgram when
				// no proxy exists.
				return;
			}
			FSCMProgramFile srcProgramFile = new FSCMProgramFile();
			BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
			bulkreferenceSet.add(new BulkReference("program_id", progCptyFile
					.getProgramCounterparty().getProgram_id().getStringValue()));
			srcProgramFile.retrieveFileFromDB(bulkreferenceSet);
			StaticBeneficiarySet staticBeneficiarySet = new StaticBeneficiarySet();
			StaticBeneficiary staticBeneficiary = staticBeneficiarySet.getStaticBeneficiary(progCptyFile
					.getProgramCounterparty().getBeneficiary_id().getValue().intValue());
			GTPCompany company = GTPSecurity.getCompany(staticBeneficiary.getCompany_id().getValue().intValue());
			GTPCompany countercompany = GTPSecurity.getCompany(staticBeneficiary.getBeneficiary_company_abbv_name()
					.getValue());
			StaticBeneficiary counterstaticBeneficiary = staticBeneficiarySet.getStaticBeneficiaryByCompanyName(
					countercompany.getIdAsInteger(), company.getAbbv_name());
			String existingProgramCntrPrtyId = progCptyFile.getProgramCounterpartyAssociation(programId.toString(),
					counterstaticBeneficiary.getBeneficiary_id().toString(), countercompany.getIdAsString(),
					progCptyFile.getTemp("operation_type").toString());

			// An existing proxy association is updated rather than inserting another one, so
			// repeated activation does not add rows.
			if (!StringUtils.isEmpty(existingProgramCntrPrtyId)) {
				progCptyFile.updateProgramCounterparty(existingProgramCntrPrtyId);
			} else if ("A".equals(progCptyFile.getProgramCounterparty()
					.getProg_cpty_assn_status().getValue())) {
				// A new association is created only when the incoming status is "A". An inactive
				// request with no existing proxy association does nothing.
				ProgramCounterpartyFile proxyProgCntyFile = new ProgramCounterpartyFile();
				// The new row points at the proxy program's id, while the program code is copied
				// from the source program.
				proxyProgCntyFile.getProgramCounterparty().getProgram_id().setValue(programId);
				proxyProgCntyFile
						.getProgramCounterparty()
						.getProgram_code()
						.setValue(srcProgramFile.getFscmProgram().getProgram_code().getValue());
				// The beneficiary id stays the original one. The customer id and reference come
				// from the swapped companies: countercompany's id and the original company's
				// reference.
				proxyProgCntyFile.getProgramCounterparty().getBeneficiary_id()
						.setValue(staticBeneficiary.getBeneficiary_id().getValue());
				proxyProgCntyFile.getProgramCounterparty().getCpty_customer_id().setValue(
						countercompany.getIdAsInteger());
				proxyProgCntyFile.getProgramCounterparty().getCpty_customer_reference().setValue(
						company.getReference());
				// Both statuses and the limit currency and amount are copied from the incoming
				// association.
				proxyProgCntyFile.getProgramCounterparty()
						.getProg_cpty_assn_status()
						.setValue(progCptyFile.getProgramCounterparty().getProg_cpty_assn_status().getValue());
				proxyProgCntyFile.getProgramCounterparty().getBo_status()
						.setValue(progCptyFile.getProgramCounterparty().getBo_status().getValue());
				proxyProgCntyFile.getProgramCounterparty().getLimit_cur_code()
						.setValue(progCptyFile.getProgramCounterparty().getLimit_cur_code().getValue());
				proxyProgCntyFile.getProgramCounterparty().getLimit_amt()
						.setValue(progCptyFile.getProgramCounterparty().getLimit_amt().getValue());
				// The counterparty list holds only the reverse beneficiary found above.
				List beneficiaryDtls = new ArrayList<StaticBeneficiary>();
				beneficiaryDtls.add(counterstaticBeneficiary);
				proxyProgCntyFile.setCounterpartyList(beneficiaryDtls);

				// save receives the incoming bo_status and association status, for example "02"
				// and "A" from handle's first branch.
				proxyProgCntyFile.save(progCptyFile.getProgramCounterparty().getBo_status().getValue(),
						progCptyFile.getProgramCounterparty().getProg_cpty_assn_status().getValue());
				LOG.info("Created Proxy program association with program Id :: "
						+ proxyProgCntyFile.getProgramCounterparty().getProgram_id().getValue());

			}
			LOG.info("Completed create Proxy program association:: createProxyProgramAssociation()");
		} catch (GTPException e) {
			// GTPException is rethrown as it is, while any other exception is wrapped.
			throw e;
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * This method updates all proxy program's.
	 * 
	 * @param fscmProgFile
	 *            the program file
	 * @throws GTPException
	 *             the gTP exception
	 */
	private void updateAllProxyPrograms(FSCMProgramFile fscmProgFile) throws GTPException {
		LOG.info("Start update Proxy program :: updateAllProxyPrograms()");
		try {
			Integer progId = fscmProgFile.getFscmProgram().getProgram_id().getValue();
			// The proxies are found through the source id, so a source with no proxies only logs.
			List<FSCMProgramFile> proxyProgramList = getProxyProgramList(progId);
			if (!proxyProgramList.isEmpty()) {
				for (Iterator<FSCMProgramFile> iterator = proxyProgramList.iterator(); iterator.hasNext();) {
					FSCMProgramFile proxyProg = (FSCMProgramFile) iterator.next();
					FSCMProgramFile proxyProgramFile = new FSCMProgramFile();
					// Each proxy is rebuilt from the source's current values, so source edits flow
					// through. The fields set next restore the proxy's own identity.
					proxyProgramFile.completeWith(fscmProgFile);
					// The proxy keeps its own stored id, company, customer name, reference and
					// role. Its status comes from the source, which handle passes here only when
					// that status is "A".
					proxyProgramFile.getFscmProgram().getProgram_id()
							.setValue(proxyProg.getFscmProgram().getProgram_id().getValue());
					proxyProgramFile.getFscmProgram().getCompany_id()
							.setValue(proxyProg.getFscmProgram().getCompany_id().getValue());
					proxyProgramFile.getFscmProgram().getCustomer_abbv_name()
							.setValue(proxyProg.getFscmProgram().getCustomer_abbv_name().getValue());
					proxyProgramFile.getFscmProgram().getCustomer_reference()
							.setValue(proxyProg.getFscmProgram().getCustomer_reference().getValue());
					proxyProgramFile.getFscmProgram().getIs_proxy().setValue("Y");
					// source_program_id is set to the source id again, matching the query that
					// found this proxy.
					proxyProgramFile.getFscmProgram().getSource_program_id().setValue(progId);
					proxyProgramFile.getFscmProgram().getCustomer_role()
							.setValue(proxyProg.getFscmProgram().getCustomer_role().getValue());
					// update() writes the rebuilt record under the proxy's own program id.
					proxyProgramFile.getFscmProgram().update();
					LOG.info("Updated proxy program with program ID : "
							+ proxyProg.getFscmProgram().getProgram_id().getValue());
				}
			} else {
				LOG.info("No Proxy Program found");
			}

			LOG.info("Completed update Proxy program :: updateAllProxyPrograms()");
		} catch (GTPException e) {
			throw e;
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}

	/**
	 * This method marks the proxy program of the program counterparty as inactive.
	 * 
	 * @param progCptyFile
	 *            the program counterparty file
	 * @throws GTPException
	 *             the gTP exception
	 */
	private void updateProxyProgram(ProgramCounterpartyFile progCptyFile) throws GTPException {
		LOG.info("Start update Proxy program :: updateProxyProgram()");
		try {
			Integer proxyProgId = getProxyProgramId(progCptyFile);
			// No proxy means there is nothing to inactivate, and the call still completes
			// normally.
			if (proxyProgId == null) {
				LOG.info("No Proxy Program found");
			} else {
				FSCMProgramFile proxyProgramFile = new FSCMProgramFile();
				BulkReferencesSet bulkreferenceSet = new BulkReferencesSet();
				bulkreferenceSet.add(new BulkReference("program_id", proxyProgId.toString()));
				proxyProgramFile.retrieveFileFromDB(bulkreferenceSet);
				// Only the status changes, to "I". A later createProxyProgram for the same code
				// and reference sets such a row back to "A" instead of creating a new proxy.
				proxyProgramFile.getFscmProgram().getStatus().setValue("I");
				proxyProgramFile.getFscmProgram().update();
				LOG.info("Updated proxy program with program ID : " + proxyProgId);
			}
			LOG.info("Completed update Proxy program :: updateProxyProgram()");
		} catch (GTPException e) {
			throw e;
		} catch (Exception e) {
			throw new GTPException(e);
		}
	}
    
}
