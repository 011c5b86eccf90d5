/*
 * Walks every company of type '03' and, for each of its customer references, either re-runs the
 * historical loan processor on a pending stored list or asks the historical loan requestor
 * interface for that reference's loan history. run queries GTP_COMPANY and loads each company's
 * references through CustomerReferenceSet, taking at most one action per reference.
 * runLoanProcessor wraps the processor call. Status is 3 while run works and 2 once it ends, since
 * run catches every exception; run never changes result.
 */
package com.oblatro.portal.loan.daemon.impl;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.daemon.Daemon;
import com.oblatro.portal.core.daemon.DaemonConfig;
import com.oblatro.portal.core.daemon.DaemonEntry;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class HistoricalLoanSyncupDaemon.
 */
public class HistoricalLoanSyncupDaemon implements Daemon {
	
	/** The Constant LOG. */
	private static final Log LOG = LogFactory.getLog(HistoricalLoanSyncupDaemon.class);
	
	/** The Constant LOAN_REFERENCES. */
	private static final String LOAN_REFERENCES = "KEY_LOAN_REFERENCES";
	
	/** The Constant HISTORICAL_LOAN_REQUESTOR_INTERACE. */
	private static final String HISTORICAL_LOAN_REQUESTOR_INTERACE = "historicalloansrequestor";
	
	/** The Constant HISTORICAL_LOAN_PROCESSOR_INTERFACE. */
	private static final String HISTORICAL_LOAN_PROCESSOR_INTERFACE = "historicalloanprocessor";

	/** The status. */
	private int status = 1;

	/** The result. */
	private int result = 0;

	/**
	 * Stored by init and only returned by the getters; run does not read them.
	 */
	private DaemonConfig config = null;
	private DaemonEntry entry = null;

	/**
	 * Gets the daemon config.
	 *
	 * @return the daemon config
	 */
	public DaemonConfig getDaemonConfig() {
		return this.config;
	}

	/**
	 * Gets the daemon entry.
	 *
	 * @return the daemon entry
	 */
	public DaemonEntry getDaemonEntry() {
		return this.entry;
	}

	/**
	 * Gets the message.
	 *
	 * @return the message
	 */
	public String getMessage() {
		return null;
	}

	/**
	 * Gets the result.
	 *
	 * @return the result
	 */
	public int getResult() {
		return this.result;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public int getStatus() {
		return this.status;
	}

	/**
	 * Inits the.
	 *
	 * @param daemonConfig the daemon config
	 * @param daemonEntry the daemon entry
	 */
	public void init(final DaemonConfig daemonConfig, final DaemonEntry daemonEntry) {
		this.config = daemonConfig;
		this.entry = daemonEntry;

	}

	/**
	 * Run.
	 */
	public void run() {
		setStatus(3);

		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		boolean isAllListEmpty;

		CustomerReferenceSet finalSet = new CustomerReferenceSet();
		// finalSet is renewed before each requestor call, so each call receives only the
		// current reference.
		Map custRefSet = new HashMap();
		@SuppressWarnings("rawtypes")
		Interface intface;
		try {
			final String query = "select company_Id, owner_Id from GTP_COMPANY where type = '03'";
			conn = PoolBrokerService.getConnection();
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();

			// Columns are read by position in select-list order, company id then owner id; the
			// owner id is used as the bank id.
			while (rs.next()) {
				final int custId = rs.getInt(1);
				final int bankId = rs.getInt(2);
				CustomerReferenceSet refSet = new CustomerReferenceSet();
				refSet.retrieveByCustomerIdBankId(custId, bankId);
				intface = null;
				// A company without references is skipped.
				if (refSet.getListOfCustomerReferences().size() > 0) {
					for (final CustomerReference ref : refSet.getListOfCustomerReferences()) {
						// Column name for the loan business object type, used to read this
						// reference's loan reference. An empty value excludes the reference from
						// every branch below.
						final String columnName = BOReferenceBrokerService.getBOTypeCustRefColumnName(
								"LN", null);
						final String loanref = ref.getBOTypeRef(columnName);
						// Any of these field lookups may give null, and the conditions below treat
						// null as an absent list or flag.
						final StringField syncFlag = (StringField) ref.getObjectData().getField("syncflag");
						final TextField loanList = (TextField) ref.getObjectData().getField("loanList");
						final TextField unProcessedRepricingList = (TextField) ref.getObjectData().getField(
								"unProcessedRepricingList");
						final StringField custRefNotExistsInBackOffice = (StringField) ref.getObjectData().getField(
								"BorrowerReferenceDoesNotExistsInBackOffice");
						final TextField repriceList = (TextField) ref.getObjectData().getField("repricingList");
						final StringField loanListSyncFlag = (StringField) ref.getObjectData().getField(
								"loanListSyncFlag");
						final StringField unProcessedRepricingListSyncFlag = (StringField) ref.getObjectData()
								.getField("unProcessedRepricingListSyncFlag");
						final StringField repricingListSyncFlag = (StringField) ref.getObjectData().getField(
								"repricingListSyncFlag");
						// True only when none of the three list fields is present.
						isAllListEmpty = (loanList == null && unProcessedRepricingList == null && repriceList == null);
						
						// At most one branch runs per reference, in this priority: loan list, then
						// unprocessed repricing list, then repricing list, then the history
						// request. A list is reprocessed only while its flag is "N".
						if (StringUtils.isNotEmpty(loanref) && loanList != null && loanListSyncFlag != null
								&& loanListSyncFlag.toString().equals("N")) {
							runLoanProcessor(loanList);
						}else if (StringUtils.isNotEmpty(loanref) && unProcessedRepricingList != null
								&& unProcessedRepricingListSyncFlag != null && unProcessedRepricingListSyncFlag.toString().equals("N")) {
							runLoanProcessor(unProcessedRepricingList);
						}else if (StringUtils.isNotEmpty(loanref) && repriceList != null && repricingListSyncFlag != null
								&& repricingListSyncFlag.toString().equals("N")) {
							runLoanProcessor(repriceList);
						}else if (custRefNotExistsInBackOffice == null && StringUtils.isNotEmpty(loanref)
								&& (syncFlag == null ||StringUtils.isEmpty(syncFlag.toString())) && isAllListEmpty){
							// For example, a reference with a loan reference, a null syncflag and
							// no lists triggers a request, while the same reference with syncflag
							// "Y" triggers nothing.
							finalSet = new CustomerReferenceSet();
							finalSet.getListOfCustomerReferences().add(ref);
							// The map is reused across requests, but its single key is overwritten
							// each time, so the interface always receives one entry.
							custRefSet.put(LOAN_REFERENCES, finalSet);
							intface = Interfaces.getInterface(HISTORICAL_LOAN_REQUESTOR_INTERACE);
							final Environment environment = intface.getEnvironment();
							environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
							intface.run(custRefSet);
						}
					}

				}
			}
		} catch (Exception e) {
			// The catch wraps the whole loop, so an exception from any company or reference ends
			// processing of all remaining ones in this run. It is logged, and the connection,
			// statement and result set are closed in finally.
			LOG.error(e.getMessage(), e);
		} finally {

			Utils.closeResources(conn, pstmt, rs);
		}
		setStatus(2);
	}

	/**
	 * Sets the result.
	 *
	 * @param result the new result
	 */
	public void setResult(final int result) {
		this.result = result;
	}

	/**
	 * Sets the status.
	 *
	 * @param status the new status
	 */
	public void setStatus(final int status) {
		this.status = status;

	}
	
	/**
	 * Run loan processor.
	 *
	 * @param list the list
	 */
	public void runLoanProcessor(final TextField list) {
		// Runs the processor with the list field itself and passes the field's name as the
		// fromList entry. Initialisation and interface errors are only logged here, so run goes on
		// to the next reference; other exceptions reach run's catch.
		try {
			Interface intface = Interfaces.getInterface(HISTORICAL_LOAN_PROCESSOR_INTERFACE);
			final Environment environment = intface.getEnvironment();
			environment.setEntry("language", JetspeedResources.getString("locale.default.language"));
			environment.setEntry("fromList", list.getName());
			intface.run(list);
		} catch (InitializationException e) {
			LOG.error("Failed to initialise interface ", e);
		} catch (InterfaceException e) {
			LOG.error("Error while processing syncing data ", e);
		}
	}
}
