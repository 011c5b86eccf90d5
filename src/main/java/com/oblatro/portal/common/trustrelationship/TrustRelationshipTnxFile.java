/*
 * Wraps one trust-relationship transaction record so the bulk-file machinery can parse it from
 * XML, save it, delete it, audit it and render it, and also serves as a search helper that loads
 * many such records into a list. The held transaction object is the shared state: the XML
 * constructor and fillFileWith merge parsed data into it, while save, process, delete,
 * retrieveFileFromDB, toXML and the audit getters all delegate to it. retrieveAll works
 * separately: it runs two queries for one company and turns every row of both result sets into a
 * new transaction in the list. retrieveTrustRelationshipFileFromTnxFile copies the held
 * transaction's relationship fields into a fresh master file.
 */
package com.oblatro.portal.common.trustrelationship;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrustRelationshipTnxFile extends File implements
		StaticDataFile {

	private static final Logger LOG = LoggerFactory
			.getLogger(TrustRelationshipTnxFile.class);

	/**
	 * Reads committed relationships from the master table for one company, leaving out any
	 * relationship id that has a transaction row whose status code is one of the three bound
	 * codes. Parameter order is company id, then the three codes, which is the same order the
	 * second query expects, so one value list binds both.
	 */
	private static final String SELECT_TRUST_RELATIONSHIP_SEARCH_ACK = "select gtr.trust_relationship_id,"
			+ "gtr.from_bank,"
			+ "gtr.from_bank_id,"
			+ "gtr.to_bank,"
			+ "gtr.to_bank_id,"
			+ "gtr.from_company_id,"
			+ "gtr.to_company_id,"
			+ "gtr.status,"
			+ "gtr.direction,"
			+ "gtr.from_company,"
			+ "gtr.to_company"
			+ " from GTP_TRUST_RELATIONSHIP gtr "
			+ " where gtr.company_id = ?"
			+ " and gtr.trust_relationship_id not in (select gtr_tnx.trust_relationship_id from GTP_TRUST_RELATIONSHIP_TNX gtr_tnx where gtr_tnx.tnx_stat_code in (?,?,?))";

	/**
	 * Reads the transaction rows whose status code is one of the three bound codes, with the
	 * maker's login id from a left join, so that column is null when no user row matches. The
	 * trailing where 1=1 gives this query a where clause at its end, as the first query has, for
	 * any text filterCriteriaBind appends.
	 */
	private static final String SELECT_TRUST_RELATIONSHIP_TNX_SEARCH_NOT_ACK = "select gtr.trust_relationship_id,"
			+ "gtr.from_bank,"
			+ "gtr.from_bank_id,"
			+ "gtr.to_bank,"
			+ "gtr.to_bank_id,"
			+ "gtr.from_company_id,"
			+ "gtr.to_company_id,"
			+ "gtr.status,"
			+ "gtr.direction,"
			+ "gtr.from_company,"
			+ "gtr.to_company,"
			+ "gtr.tnx_stat_code,"
			+ "gtr.tnx_type_code,"
			+ "gtr.maker_id,"
			+ "gtr.tnx_id,"
			+ "gtr.checker_id,"
			+ "gtr.maker_dttm,"
			+ "gtr.checker_dttm,"
			+ "maker_user.login_id "
			+ "from (select gtr_tnx.trust_relationship_id,"
			+ "gtr_tnx.from_bank,"
			+ "gtr_tnx.from_bank_id,"
			+ "gtr_tnx.to_bank,"
			+ "gtr_tnx.to_bank_id,"
			+ "gtr_tnx.from_company_id,"
			+ "gtr_tnx.to_company_id,"
			+ "gtr_tnx.status,"
			+ "gtr_tnx.direction,"
			+ "gtr_tnx.from_company,"
			+ "gtr_tnx.to_company,"
			+ "gtr_tnx.tnx_stat_code,"
			+ "gtr_tnx.tnx_type_code,"
			+ "gtr_tnx.maker_id,"
			+ "gtr_tnx.tnx_id,"
			+ "gtr_tnx.checker_id,"
			+ "gtr_tnx.maker_dttm,"
			+ "gtr_tnx.checker_dttm "
			+ "from GTP_TRUST_RELATIONSHIP_TNX gtr_tnx where gtr_tnx.company_id = ? and gtr_tnx.tnx_stat_code in (?,?,?)) gtr "
			+ "left join GTP_USER maker_user on gtr.maker_id = maker_user.user_id " +

			"where 1=1";

	/**
	 * Filled only by retrieveAll and cleared at the start of each call; the getter hands out this
	 * same list, not a copy.
	 */
	private final List trustRealtionshipList = new ArrayList();

	/**
	 * The single transaction that saving, deleting, auditing and XML output all act on;
	 * setTrustRelationshipTnx merges into it rather than replacing the reference.
	 */
	TrustRealtionshipTnx trustRelationshipTnx = new TrustRealtionshipTnx();

	public TrustRelationshipTnxFile() {
	}

	public TrustRelationshipTnxFile(final String xmlString,
			final String language) throws GTPException {
		this();
		Map bulkObjects;
		try {
			// The parser applies the trust save stylesheet to the XML and returns bulk objects
			// keyed by class name, each mapped to a list.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_SAVE_MC_URL),
					language);
		} catch (final IOException ioe) {
			// An I/O failure while loading or applying the stylesheet surfaces as GTPException, so
			// callers handle a single exception type.
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
	}

	@Override
	public void accept(FileVisitor visitor) {
	}

	@Override
	public void delete() throws GTPException {
		trustRelationshipTnx.deletePrevious();
	}

	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {
		List cpTemp;

		// Only the first element of the list is used; any further ones are ignored, and an empty
		// list would make next() throw NoSuchElementException. When the key is absent, the held
		// transaction is left as it was.
		if ((cpTemp = (List) bulkObjects
				.get("com.oblatro.portal.common.trustrelationship.TrustRealtionshipTnx")) != null)
		{
			setTrustRelationshipTnx((TrustRealtionshipTnx) cpTemp.iterator().next());
		}

	}

	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	@Override
	public String getAuditItem_Id1() {
		return trustRelationshipTnx.getAuditItem_Id1();
	}

	@Override
	public String getAuditItem_Id2() {
		return trustRelationshipTnx.getAuditItem_Id2();
	}

	@Override
	public String getAuditProduct_code() {
		return trustRelationshipTnx.getAuditProduct_code();
	}

	@Override
	public String getAuditText(RunData data) {
		return trustRelationshipTnx.getAuditText(data);
	}

	@Override
	public String getAuditType() {
		return trustRelationshipTnx.getAuditType();
	}

	public List getTrustRealtionshipList() {
		return trustRealtionshipList;
	}

	/**
	 * @return the trustRelationshipTnx
	 */
	public TrustRealtionshipTnx getTrustRelationshipTnx() {
		return trustRelationshipTnx;
	}

	@Override
	public void process() throws Exception {
		trustRelationshipTnx.saveIntoDB();
	}

	/**
	 * Opens two result sets on the same pooled connection and keeps both open until the finally
	 * block. Any failure is logged and rethrown as GTPException, and the list may then hold only
	 * the rows read so far.
	 */
	public void retrieveAll(final List<SearchCriteria> searchCriteriaList,
			int companyId) throws Exception {
		final Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement ackPstmt = null;
		PreparedStatement notAckPstmt = null;
		Map reportMap = new HashMap();
		ResultSet ackRecords = null;
		ResultSet rs = null;
		ResultSet tnxRecords = null;
		try {
			List values = new ArrayList();
			query.append(SELECT_TRUST_RELATIONSHIP_SEARCH_ACK);
			// binding parameter
			values.add(companyId);
			// These three codes fill the three placeholders of the subquery in each SQL text,
			// right after the company id.
			values.add("01");
			values.add("02");
			values.add("54");
			
			Utils.filterCriteriaBind(searchCriteriaList, query);

			ackPstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(ackPstmt, values);
			// Criteria values are bound after the four fixed values, so their first index is
			// values.size() + 1, which is 5 here.
			Utils.filterCriteriaBindVariable(searchCriteriaList, ackPstmt,
					values.size() + 1);

			ackRecords = ackPstmt.executeQuery();
			reportMap.put("RECORD_ACK", ackRecords);

			// Resets the builder so the second query is built from scratch, with the same criteria
			// appended a second time.
			query.setLength(0);

			// changing query for not ack data

			query.append(SELECT_TRUST_RELATIONSHIP_TNX_SEARCH_NOT_ACK);

			Utils.filterCriteriaBind(searchCriteriaList, query);

			getTrustRealtionshipList().clear();

			notAckPstmt = con.prepareStatement(query.toString());
			// The same value list is reused because the second query also takes company id and
			// then the three codes, in the same positions.
			Utils.bindValueToPreparedStatement(notAckPstmt, values);
			Utils.filterCriteriaBindVariable(searchCriteriaList, notAckPstmt,
					values.size() + 1);

			tnxRecords = notAckPstmt.executeQuery();
			reportMap.put("RECORD_NOT_ACK", tnxRecords);

			getTrustRealtionshipList().clear();
			// reportMap is a HashMap, so which result set is read first is not fixed, and the list
			// order between the two groups can vary.
			final Iterator itr = reportMap.keySet().iterator();
			while (itr.hasNext()) {
				final String recordType = (String) itr.next();
				rs = (ResultSet) reportMap.get(recordType);

				while (rs.next()) {

					// let's fill a list with all the results
					TrustRealtionshipTnx tempTrustRelationshipTnx = new TrustRealtionshipTnx();

					// getInt returns 0 for an SQL NULL, so a missing id column shows up as 0
					// rather than null; getString keeps null.
					final Integer trustRelationshipId = rs.getInt(1);
					tempTrustRelationshipTnx.getTrust_relationship_id()
							.setValue(trustRelationshipId);

					final String from_bank = rs.getString(2);
					tempTrustRelationshipTnx.getFrom_bank()
							.setValue(from_bank);

					final Integer from_bank_id = rs.getInt(3);
					tempTrustRelationshipTnx.getFrom_bank_id().setValue(
							from_bank_id);

					final String to_bank = rs.getString(4);
					tempTrustRelationshipTnx.getTo_bank().setValue(to_bank);

					final Integer to_Bank_id = rs.getInt(5);
					tempTrustRelationshipTnx.getTo_bank_id().setValue(to_Bank_id);

					final Integer from_comp_id = rs.getInt(6);
					tempTrustRelationshipTnx.getFrom_company_id().setValue(
							from_comp_id);

					final Integer to_comp_id = rs.getInt(7);
					tempTrustRelationshipTnx.getTo_company_id().setValue(
							to_comp_id);

					final String status = rs.getString(8);
					tempTrustRelationshipTnx.getStatus().setValue(status);

					final String relationship = rs.getString(9);
					tempTrustRelationshipTnx.getDirection().setValue(
							relationship);

					final String fromCompany = rs.getString(10);
					tempTrustRelationshipTnx.getFrom_company().setValue(
							fromCompany);

					final String toCompany = rs.getString(11);
					tempTrustRelationshipTnx.getTo_company().setValue(
							toCompany);

					// Master-table rows carry no transaction columns, so they get the fixed stat
					// code 04 and type code 05, and their maker, checker, dates and transaction id
					// stay unset. Only transaction rows read columns 12 to 19.
					if (recordType.equals("RECORD_ACK")) {
						tempTrustRelationshipTnx.getTnx_stat_code().setValue(
								"04");
						tempTrustRelationshipTnx.getTnx_type_code()
								.setValue("05");
					} else {
						final String tnxStatCode = rs.getString(12);
						tempTrustRelationshipTnx.getTnx_stat_code().setValue(
								tnxStatCode);

						final String tnxTypeCode = rs.getString(13);
						tempTrustRelationshipTnx.getTnx_type_code().setValue(
								tnxTypeCode);

						final Integer makerId = rs.getInt(14);
						tempTrustRelationshipTnx.getMaker_id().setValue(
								makerId);

						final String tnxId = rs.getString(15);
						tempTrustRelationshipTnx.getTnx_id().setValue(tnxId);

						final Integer checkerId = rs.getInt(16);
						tempTrustRelationshipTnx.getChecker_id().setValue(
								checkerId);

						final Timestamp mkrDttm = rs.getTimestamp(17);
						tempTrustRelationshipTnx.getMaker_dttm().setValue(
								mkrDttm);

						final Timestamp chkDttm = rs.getTimestamp(18);
						tempTrustRelationshipTnx.getChecker_dttm().setValue(
								chkDttm);

						// Column 19 is the joined login id, which is null when the left join found
						// no matching user.
						final String makerUserName = rs.getString(19);
						tempTrustRelationshipTnx
								.setMakerUserName(makerUserName);
					}

					// now, add this transaction to the list of all results
					getTrustRealtionshipList().add(tempTrustRelationshipTnx);
				}
			}
		} catch (final Exception e) {
			LOG.error("Exception in Trust Relationship retrieveAll", e);
			throw new GTPException(null,
					"TrustRelationshipTnx : Error in retrieveAll", e);
		} finally {
			// Errors raised while closing are logged and not rethrown, so they do not replace an
			// exception already thrown from the try block.
			try {
				if (ackRecords != null)
					ackRecords.close();
				if (rs != null)
					rs.close();
				if (tnxRecords != null)
					tnxRecords.close();
				if (ackPstmt != null)
					ackPstmt.close();
				if (notAckPstmt != null)
					notAckPstmt.close();
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception e) {
				LOG.error("Exception in Trust Relationship retrieveAll", e);
			}
		}
	}

	@Override
	public void retrieveFileFromDB(final BulkReferencesSet references)
			throws GTPException {
		trustRelationshipTnx.retrieveFromDB(references);
	}

	/**
	 * Builds a master file from the held transaction by copying id, company, bank, company-name,
	 * status and direction values one by one; transaction-only fields such as codes and maker data
	 * are not carried over.
	 */
	public TrustRealtionshipFile retrieveTrustRelationshipFileFromTnxFile(){

		TrustRealtionshipFile trustRealtionshipFile = new TrustRealtionshipFile();
		TrustRealtionshipMaster trustRelationship = new TrustRealtionshipMaster();
		trustRelationship.getTrust_relationship_id().setValue(
				getTrustRelationshipTnx().getTrust_relationship_id().getValue());
		trustRelationship.getCompany_id().setValue(
				getTrustRelationshipTnx().getCompany_id().getValue());
		trustRelationship.getFrom_bank().setValue(getTrustRelationshipTnx().getFrom_bank()
				.getValue());
		trustRelationship.getTo_bank().setValue(getTrustRelationshipTnx().getTo_bank()
				.getValue());
		trustRelationship.getTo_bank_id().setValue(getTrustRelationshipTnx().getTo_bank_id().getValue());
		trustRelationship.getFrom_bank_id().setValue(getTrustRelationshipTnx().getFrom_bank_id().getValue());
		trustRelationship.getFrom_company().setValue(getTrustRelationshipTnx().getFrom_company().getValue());
		trustRelationship.getFrom_company_id().setValue(getTrustRelationshipTnx().getFrom_company_id().getValue());
		trustRelationship.getTo_company().setValue(getTrustRelationshipTnx().getTo_company().getValue());
		trustRelationship.getTo_company_id().setValue(getTrustRelationshipTnx().getTo_company_id().getValue());
		trustRelationship.getStatus().setValue(
				getTrustRelationshipTnx().getStatus().getValue());
		trustRelationship.getDirection().setValue(
				getTrustRelationshipTnx().getDirection().getValue());
		// If setting the master fails, the error is only logged and the file is still returned to
		// the caller.
		try {
			trustRealtionshipFile.setTrustRelationshipMaster(trustRelationship);
		} catch (GTPException e) {
			LOG.error("Exception in Trust Relationship retrieveTrustRelationshipFileFromTnxFile", e);
		}
		return trustRealtionshipFile;
	}
	
	@Override
	public void save() throws GTPException {
		trustRelationshipTnx.saveIntoDB();
	}

	@Override
	public void saveBatch(Connection con, Map<String, PreparedStatement> psMap)
			throws GTPException {
		throw new MethodNotImplementedException();
	}

	/**
	 * @param next
	 *            the transaction whose values complete the trustRelationshipTnx
	 */
	public void setTrustRelationshipTnx(final TrustRealtionshipTnx next)
			throws GTPException {
		// Passes next to completeWith on the held instance, so the held object stays the same one
		// that save, delete and toXML use.
		this.trustRelationshipTnx.completeWith(next);
	}

	@Override
	public String toXML(final String language) {
		final StringBuilder xmlString = new StringBuilder();
		// The transaction's own XML is nested inside this wrapper element, keeping the element
		// name spelled as it is.
		xmlString.append("<trust_realtionship_record>");

		xmlString.append(trustRelationshipTnx.toXML(language));
		xmlString.append("</trust_realtionship_record>");
		return xmlString.toString();
	}

	@Override
	public void validate() throws GTPBusinessValidationException {
	}

	@Override
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {
	}

}
