/*
 * Wraps one trust relationship user transaction record as a portal File, and delegates saving,
 * deleting, loading and audit values to that record. The XML constructor parses its input through
 * a stylesheet into bulk objects, and fillFileWith merges the first parsed record into the held
 * one. retrieveAll runs two queries for one company pair and fills a separate list with a new
 * transaction object for every row: master rows that have no transaction in three status codes,
 * and transaction rows in those same codes. retrieveTrustRelationshipUserFileFromTnxFile copies
 * the held record's relation fields into a new master file.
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
import com.oblatro.portal.security.GTPSecurity;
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

public class TrustRelationshipUserTnxFile extends File implements StaticDataFile {

	private static final Logger LOG = LoggerFactory
			.getLogger(TrustRelationshipUserTnxFile.class);

	/**
	 * Returns nine master columns for the given owner, from and to company ids, leaving out any
	 * relation user id that has a transaction row whose status is one of the three bound codes.
	 */
	private static final String SELECT_TRUST_RELATIONSHIP_USER_SEARCH_ACK = "select gtru.trust_relation_user_id,"
			+ "gtru.from_company_id,gtru.from_user,gtru.from_user_id,gtru.to_company_id,gtru.to_user,gtru.to_user_id,gtru.status,gtru.direction " + 
			"from GTP_TRUST_RELATION_USER gtru " + 
			" where gtru.company_id = ? and gtru.from_company_id = ? and gtru.to_company_id = ? and "+
			"gtru.trust_relation_user_id not in (select gtru_tnx.trust_relation_user_id from GTP_TRUST_RELATION_USER_TNX gtru_tnx where gtru_tnx.tnx_stat_code in (?,?,?))";

	/**
	 * Returns seventeen columns: the transaction fields for rows in the three bound status codes,
	 * plus the maker's login id from a left join. The placeholders come in the same order as in
	 * the acknowledged query, so one bind list serves both.
	 */
	private static final String SELECT_TRUST_RELATIONSHIP_USER_TNX_SEARCH_NOT_ACK = "select "
			+ "gtru.trust_relation_user_id,"
			+ "gtru.from_company_id,gtru.from_user,gtru.from_user_id,gtru.to_company_id,"
			+ "gtru.to_user,gtru.to_user_id,gtru.status,gtru.direction,gtru.tnx_stat_code,"
			+ "gtru.tnx_type_code,gtru.maker_id,gtru.tnx_id,gtru.checker_id,gtru.maker_dttm,gtru.checker_dttm,maker_user.login_id "
			+ "from (select gtru_tnx.trust_relation_user_id,"
			+ "gtru_tnx.from_company_id,gtru_tnx.from_user,gtru_tnx.from_user_id,gtru_tnx.to_company_id,"
			+ "gtru_tnx.to_user,gtru_tnx.to_user_id,gtru_tnx.status,gtru_tnx.direction,gtru_tnx.tnx_stat_code,"
			+ "gtru_tnx.tnx_type_code,gtru_tnx.maker_id,gtru_tnx.tnx_id,gtru_tnx.checker_id,gtru_tnx.maker_dttm,gtru_tnx.checker_dttm "
			+ "from GTP_TRUST_RELATION_USER_TNX gtru_tnx "
			+ "where gtru_tnx.company_id = ? and gtru_tnx.from_company_id = ? and gtru_tnx.to_company_id = ? and "
			+ "gtru_tnx.tnx_stat_code in (?,?,?)) gtru "
			+ "left join GTP_USER maker_user on gtru.maker_id = maker_user.user_id " + "where 1=1";

	/**
	 * The single record that save, process, delete, retrieveFileFromDB, toXML and the audit
	 * getters all act on. setTrustRelationshipUserTnx completes it in place and never replaces the
	 * reference.
	 */
	TrustRealtionshipUserTnx trustRelationshipUserTnx = new TrustRealtionshipUserTnx();

	/**
	 * Filled only by retrieveAll. The getter returns this live list, so callers see it change when
	 * retrieveAll runs again.
	 */
	private final List trustRealtionshipUserList = new ArrayList();

	public TrustRelationshipUserTnxFile() {
		super();
	}

	/**
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public TrustRelationshipUserTnxFile(final String xmlString,
			final String language) throws GTPException {
		// Runs the no-argument constructor first, so the held record exists before fillFileWith
		// merges into it.
		this();
		Map bulkObjects;
		try {
			bulkObjects = GTPDocumentParser
					.getBulkObjects(
							xmlString,
							PortalResources
									.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_USER_SAVE_MC_URL),
							language);
		} catch (final IOException ioe) {
			// A stylesheet or parse read failure surfaces as a GTPException, so callers handle a
			// single exception type.
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.File#accept(com.oblatro.portal.product.
	 * util.FileVisitor)
	 */
	@Override
	public void accept(final FileVisitor visitor) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.File#delete()
	 */
	@Override
	public void delete() throws GTPException {
		trustRelationshipUserTnx.deletePrevious();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.File#fillFileWith(java.util.Map)
	 */
	@Override
	public void fillFileWith(final Map<String, Object> bulkObjects)
			throws GTPException {
		List cpTemp;

		// The key is the record class's fully qualified name. When it is absent nothing changes.
		// When present, only the first element is merged, and an empty list makes
		// iterator().next() throw NoSuchElementException.
		if ((cpTemp = (List) bulkObjects
				.get("com.oblatro.portal.common.trustrelationship.TrustRealtionshipUserTnx")) != null) {
			setTrustRelationshipUserTnx((TrustRealtionshipUserTnx) cpTemp
					.iterator().next());
		}
	}

	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		// No audit company is supplied, so callers get null here.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.File#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1() {
		// The audit getters all read from the held record, so they reflect whatever fillFileWith
		// or retrieveFileFromDB put there.
		return trustRelationshipUserTnx.getAuditItem_Id1();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.File#getAuditItem_Id2()
	 */
	@Override
	public String getAuditItem_Id2() {
		return trustRelationshipUserTnx.getAuditItem_Id2();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.File#getAuditProduct_code()
	 */
	@Override
	public String getAuditProduct_code() {
		return trustRelationshipUserTnx.getAuditProduct_code();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.File#getAuditText(org.apache.turbine.util
	 * .RunData)
	 */
	@Override
	public String getAuditText(final RunData data) {
		return trustRelationshipUserTnx.getAuditText(data);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.File#getAuditType()
	 */
	@Override
	public String getAuditType() {
		return trustRelationshipUserTnx.getAuditType();
	}

	/**
	 * Returns the trustRealtionshipUserList.
	 * 
	 * @return Returns the trustRealtionshipUserList.
	 */
	public List getTrustRealtionshipUserList() {
		return trustRealtionshipUserList;
	}

	/**
	 * Returns the trustRelationshipUserTnx.
	 * 
	 * @return Returns the trustRelationshipUserTnx.
	 */
	public TrustRealtionshipUserTnx getTrustRelationshipUserTnx() {
		return trustRelationshipUserTnx;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.File#process()
	 */
	@Override
	public void process() throws Exception {
		// Does the same as save: it writes the held record through saveIntoDB.
		trustRelationshipUserTnx.saveIntoDB();

	}

	/**
	 * This method will retrieve all trust relationship records into Trust
	 * Relationship Tnx file object.
	 * 
	 * @param searchCriteriaList
	 * @param companyId
	 * @param fromComp
	 * @param toComp
	 * @throws Exception
	 */
	public void retrieveAll(final List<SearchCriteria> searchCriteriaList,
			final int companyId, final String fromComp, final String toComp)
					throws Exception {
		// The pooled connection is shared by both statements and handed back in the finally block.
		Connection con = PoolBrokerService.getConnection();
		final StringBuilder query = new StringBuilder();
		ResultSet ackRecords = null;
		ResultSet tnxRecords = null;
		ResultSet rs = null;
		PreparedStatement ackPstmt = null;
		PreparedStatement notAckPstmt = null;
		final Map reportMap = new HashMap();

		try {
			final List values = new ArrayList();

			query.append(SELECT_TRUST_RELATIONSHIP_USER_SEARCH_ACK);

			// The order must match the placeholders: owner company, from company, to company, then
			// the three status codes. For example, fromComp and toComp are turned into numeric ids
			// through GTPSecurity before binding.
			values.add(Integer.valueOf(companyId));
			values.add(Integer.valueOf(GTPSecurity.getCompany(fromComp)
					.getIdAsInt()));
			values.add(Integer.valueOf(GTPSecurity.getCompany(toComp).getIdAsInt()));
			values.add("01");
			values.add("02");
			values.add("54");
			// The search criteria are applied to the query text before it is prepared. Their bind
			// values start after the six fixed ones, at index values.size() + 1 = 7.
			Utils.filterCriteriaBind(searchCriteriaList, query);

			ackPstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(ackPstmt, values);
			Utils.filterCriteriaBindVariable(searchCriteriaList, ackPstmt,
					values.size() + 1);
			ackRecords = ackPstmt.executeQuery();
			reportMap.put("RECORD_ACK", ackRecords);

			// Empties the builder so the second query does not get appended to the first.
			query.setLength(0);

			query.append(SELECT_TRUST_RELATIONSHIP_USER_TNX_SEARCH_NOT_ACK);

			Utils.filterCriteriaBind(searchCriteriaList, query);

			// The list is cleared only after the first query has run, so a failure there leaves
			// the earlier contents in place.
			getTrustRealtionshipUserList().clear();

			notAckPstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(notAckPstmt, values);
			Utils.filterCriteriaBindVariable(searchCriteriaList, notAckPstmt,
					values.size() + 1);
			tnxRecords = notAckPstmt.executeQuery();
			reportMap.put("RECORD_NOT_ACK", tnxRecords);

			getTrustRealtionshipUserList().clear();

			// HashMap iteration order is not fixed, so acknowledged and unacknowledged rows may
			// reach the list in either group order. Within each group, rows keep the result set
			// order.
			final Iterator itr = reportMap.keySet().iterator();
			while (itr.hasNext()) {
				final String recordType = (String) itr.next();
				rs = (ResultSet) reportMap.get(recordType);
				while (rs.next()) {
					final TrustRealtionshipUserTnx tempTrustRelationshipUserTnx = new TrustRealtionshipUserTnx();

					// ResultSet.getInt returns 0 for SQL NULL, so a missing id becomes 0, not
					// null.
					final Integer trustRelationshipForUserId = rs.getInt(1);
					tempTrustRelationshipUserTnx.getTrust_relation_user_id()
					.setValue(trustRelationshipForUserId);

					final Integer from_comp_id = rs.getInt(2);
					tempTrustRelationshipUserTnx.getFrom_company_id()
					.setValue(from_comp_id);

					final String from_user = rs.getString(3);
					tempTrustRelationshipUserTnx.getFrom_user().setValue(
							from_user);

					final Integer from_user_id = rs.getInt(4);
					tempTrustRelationshipUserTnx.getFrom_user_id().setValue(
							from_user_id);

					final Integer to_comp_id = rs.getInt(5);
					tempTrustRelationshipUserTnx.getTo_company_id().setValue(
							to_comp_id);

					final String to_user = rs.getString(6);
					tempTrustRelationshipUserTnx.getTo_user()
					.setValue(to_user);

					final Integer to_user_id = rs.getInt(7);
					tempTrustRelationshipUserTnx.getTo_user_id().setValue(
							to_user_id);

					final String status = rs.getString(8);
					tempTrustRelationshipUserTnx.getStatus().setValue(status);

					final String relationship = rs.getString(9);
					tempTrustRelationshipUserTnx.getDirection().setValue(
							relationship);

					// Acknowledged rows come from the master table and have no transaction
					// columns, so fixed status and type codes are set instead.
					if (recordType.equals("RECORD_ACK")) {
						tempTrustRelationshipUserTnx.getTnx_stat_code()
						.setValue("04");
						tempTrustRelationshipUserTnx.getTnx_type_code()
						.setValue("05");
					}else {
						// Columns 10 to 17 exist only in the transaction query, which is why they
						// are read only in this branch.
						final String tnxStatCode = rs.getString(10);
						tempTrustRelationshipUserTnx.getTnx_stat_code().setValue(
								tnxStatCode);

						final String tnxTypeCode = rs.getString(11);
						tempTrustRelationshipUserTnx.getTnx_type_code().setValue(
								tnxTypeCode);

						final Integer makerId = rs.getInt(12);
						tempTrustRelationshipUserTnx.getMaker_id()
						.setValue(makerId);

						final String tnxId = rs.getString(13);
						tempTrustRelationshipUserTnx.getTnx_id()
						.setValue(tnxId);

						final Integer checkerId = rs.getInt(14);
						tempTrustRelationshipUserTnx.getChecker_id().setValue(
								checkerId);

						final Timestamp mkrDttm = rs.getTimestamp(15);
						tempTrustRelationshipUserTnx.getMaker_dttm().setValue(
								mkrDttm);

						final Timestamp chkDttm = rs.getTimestamp(16);
						tempTrustRelationshipUserTnx.getChecker_dttm().setValue(
								chkDttm);

						// Comes from the left join, so it is null when the maker id matches no
						// user.
						final String makerUserName = rs.getString(17);
						tempTrustRelationshipUserTnx
						.setMakerUserName(makerUserName);
					}

					/**
					 * Add record into transaction list.
					 */
					getTrustRealtionshipUserList().add(
							tempTrustRelationshipUserTnx);
				}
			}
		} catch (final Exception e) {
			// Any failure is wrapped with the method name. The list may already hold the rows read
			// before the failure.
			throw new GTPException(null, "TrustRelaionshipUserTnxFile : Error in retrieveAll",
					e);
		} finally {
			// rs points at one of the two result sets closed just above. Closing an already closed
			// ResultSet is a no-op under JDBC.
			try {
				if (ackRecords != null) {
					ackRecords.close();
				}
				if (tnxRecords != null) {
					tnxRecords.close();
				}
				if (rs != null) {
					rs.close();
				}
				if (ackPstmt != null) {
					ackPstmt.close();
				}
				if (notAckPstmt != null) {
					notAckPstmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (final Exception e) {
				// Cleanup errors are logged and not rethrown, so they never replace the method's
				// result or its original exception.
				LOG.error("TrustRelaionshipUserTnxFile: Error in finally of retrieveAll: ", e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.product.util.File#retrieveFileFromDB(com.oblatro
	 * .portal.common.bulk.BulkReferencesSet)
	 */
	@Override
	public void retrieveFileFromDB(final BulkReferencesSet references)
			throws GTPException {
		trustRelationshipUserTnx.retrieveFromDB(references);
	}

	/**
	 * Builds a TrustRealtionshipUserFile from the values of this transaction file.
	 * 
	 * @return trustRealtionshipUserFile
	 * 
	 */
	public TrustRealtionshipUserFile retrieveTrustRelationshipUserFileFromTnxFile() {
		// Builds a fresh master file. The held transaction is only read, never changed.
		final TrustRealtionshipUserFile trustRealtionshipUserFile = new TrustRealtionshipUserFile();
		TrustRealtionshipUserMaster trustRelationshipUser = new TrustRealtionshipUserMaster();

		// Copies the owner company and every relation field. Transaction-only fields such as tnx
		// id, maker and checker are not carried over.
		trustRelationshipUser.getCompany_id().setValue(
				getTrustRelationshipUserTnx().getCompany_id().getValue());
		trustRelationshipUser.getTrust_relation_user_id().setValue(
				getTrustRelationshipUserTnx().getTrust_relation_user_id().getValue());
		trustRelationshipUser.getFrom_company_id().setValue(
				getTrustRelationshipUserTnx().getFrom_company_id().getValue());
		trustRelationshipUser.getFrom_user().setValue(
						getTrustRelationshipUserTnx().getFrom_user().getValue());
		trustRelationshipUser.getFrom_user_id().setValue(
						getTrustRelationshipUserTnx().getFrom_user_id().getValue());
		trustRelationshipUser.getTo_user().setValue(
						getTrustRelationshipUserTnx().getTo_user().getValue());
		trustRelationshipUser.getTo_user_id().setValue(
						getTrustRelationshipUserTnx().getTo_user_id().getValue());
		trustRelationshipUser.getTo_company_id().setValue(
				getTrustRelationshipUserTnx().getTo_company_id().getValue());
		trustRelationshipUser.getStatus().setValue(
				getTrustRelationshipUserTnx().getStatus().getValue());
		trustRelationshipUser.getDirection().setValue(
				getTrustRelationshipUserTnx().getDirection().getValue());

		try {
			trustRealtionshipUserFile
			.setTrustRelationshipUserMaster(trustRelationshipUser);
		} catch (final GTPException e) {
			// A failure while setting the master is only logged, and the file is still returned.
			LOG.error("retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster method has problem during conversion of masterfile",
					e);
		}
		return trustRealtionshipUserFile;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.product.util.File#save()
	 */
	@Override
	public void save() throws GTPException {
		// Writes the held record, the same as process.
		trustRelationshipUserTnx.saveIntoDB();
	}

	@Override
	public void saveBatch(final Connection con,
			final Map<String, PreparedStatement> psMap) throws GTPException {
		// Batch saving is not supported for this file type and always throws.
		throw new MethodNotImplementedException();
	}

	/**
	 * This method call the completeWith method on the trustRelatinshipTnx
	 * 
	 * @param next
	 * @throws GTPException
	 */
	public void setTrustRelationshipUserTnx(final TrustRealtionshipUserTnx next)
			throws GTPException {
		// Merges the given record's values into the existing held record rather than swapping the
		// reference.
		trustRelationshipUserTnx.completeWith(next);
	}

	@Override
	public String toXML(final String language) {
		final StringBuilder xmlString = new StringBuilder();

		// Wraps the record's own XML in a trust_relationship_user_record element, using the
		// caller's language.
		xmlString.append("<trust_relationship_user_record>");
		xmlString.append(trustRelationshipUserTnx.toXML(language));
		xmlString.append("</trust_relationship_user_record>");
		return xmlString.toString();
	}

	/**
	 * No business checks run, so validation never throws here.
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {
	}

	/**
	 * Context validation is likewise empty and accepts any map.
	 */
	@Override
	public void validateContext(final Map<String, Object> context)
			throws GTPBusinessValidationException {
	}

}
