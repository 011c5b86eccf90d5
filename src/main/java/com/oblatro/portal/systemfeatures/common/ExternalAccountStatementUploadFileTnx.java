/*
 * Holds one external account statement upload transaction built from XML, plus a list of upload
 * rows read from the database. The XML constructor runs the document through a stylesheet-driven
 * bulk parser and keeps the first transaction it yields; save and toXML then hand off to that held
 * transaction. retrieveAll unions master uploads that have no transaction in status 01, 02 or 54
 * with the transactions that do, applies the same search criteria to both halves, and replaces the
 * contents of the shared list. The two convert methods copy the common fields between the master
 * and transaction structures.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExternalAccountStatementUploadFileTnx implements BulkObjectHolder {

	/**
	 * Columns 1 to 14 of both union halves; retrieveAll reads them by position, so their order
	 * must match the getters used there.
	 */
	private static final String SQL_UPLOAD_COLUMNS		 =  "upload.statement_upload_id, " 
			 													+ "upload.brch_code, "
																+ "upload.company_id, "
																+ "upload.customer_abbv_name, "
																+ "upload.entity, "
																+ "upload.bank_id, "
																+ "upload.bank_abbv_name, "
																+ "upload.description, "
																+ "upload.status, "
																+ "upload.last_maintenance_user, "
																+ "upload.last_maintenance_date, "
																+ "upload.creation_date, "
																+ "upload.created_user, "
																+ "upload.attachment_id ";
	
	/**
	 * Columns 15 to 23 of the transaction half; the trailing null gives this half nine columns,
	 * matching the nine of the master half, as a union requires, and leaves column 23 null so
	 * these rows fail the MASTER check.
	 */
	private static final String SQL_TRANSACTION_COLUMNS	 =  "upload.tnx_id, "
			 													+ "upload.tnx_type_code, "
																+ "upload.tnx_stat_code, "
																+ "upload.maker_id, "
																+ "upload.checker_id, "
																+ "upload.maker_dttm, "
																+ "upload.checker_dttm, "
																+ "maker_user.login_id, "
																+ "null";
	
	/**
	 * Eight nulls stand in for the transaction columns of a master row, and column 23 carries the
	 * 'MASTER' marker that retrieveAll tests.
	 */
	private static final String SQL_null_columns		 =  "null, " 
			 												+ "null, "
															+ "null, "
															+ "null, "
															+ "null, "
															+ "null, "
															+ "null, "
															+ "null, "
															+ "'MASTER' as record_type ";
	
	/**
	 * Master half: the three placeholders in the subquery take the status codes, so a master is
	 * listed only when no transaction of it is in one of those statuses; filter criteria are
	 * appended after the where clause.
	 */
	private static final String SQL_SELECT_UPLOAD_ACK 	 = 	"select " + SQL_UPLOAD_COLUMNS + ", " + SQL_null_columns 
			+ "\tfrom GTP_EXT_STMT_FILE_UPLOAD upload"
			+ " where 1=1"
			+ " and upload.statement_upload_id not in (select upload_tnx.statement_upload_id from GTP_EXT_STMT_FILE_UPLOAD_TNX upload_tnx where upload_tnx.tnx_stat_code in (? ,? ,?))";

	/**
	 * Transaction half; the left join keeps a transaction whose maker has no user row, and
	 * login_id is then null.
	 */
	private static final String SQL_SELECT_UPLOAD_NOT_ACK = 	"select "+SQL_UPLOAD_COLUMNS+ ", " +SQL_TRANSACTION_COLUMNS 
			+ " from GTP_EXT_STMT_FILE_UPLOAD_TNX upload"
			+ " left join GTP_USER maker_user on upload.maker_id = maker_user.user_id"
			+ " where 1=1"
			+ " and upload.tnx_stat_code in (?,?,?)";

	/**
	 * Starts as an empty transaction, so getUploadTnx returns an object even before any XML is
	 * parsed.
	 */
	private ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();

	/**
	 * Filled by retrieveAll; seUploadTnxList can swap in another list, which a later retrieveAll
	 * will clear.
	 */
	private List uploadTnxlist = new ArrayList();


	public ExternalAccountStatementUploadFileTnx() {
		super();
	}

	public ExternalAccountStatementUploadFileTnx(String xmlString, String language) throws GTPException{

		this();
		Map bulkObjects;
		try {
			// An IOException from reading the stylesheet or parsing is rethrown as a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_STATEMENT_UPLOAD_SAVE_TNX_URL), language);
		} catch (IOException io) {
			throw new GTPException(io);
		}
		fillFileWith(bulkObjects);

	}
	
	

	/**
	 * Binds the given values to the statement parameters, starting at index 1.
	 * @param pstmt the statement to bind to
	 * @param bindvarList the values to bind, in order
	 * @throws SQLException
	 */
	private void bindDataToStatement(PreparedStatement pstmt,List<Object> bindvarList) throws SQLException {
		int index=1;
		for(Object obj:bindvarList) {
			pstmt.setObject(index++, obj);
		}
	}
	
	/**
	 * Convert the master to tnx structure
	 * @param upload
	 * @return the tnx structure
	 */
	public ExternalAccountStatementUploadTnx convertMasterToTnx( ExternalAccountStatementUpload upload) {
		// Builds a new transaction and copies twelve shared fields; the customer name comes from
		// cust_abbv_name, and transaction ids and status codes stay unset.
		ExternalAccountStatementUploadTnx uploadTnx = new ExternalAccountStatementUploadTnx();
		
		uploadTnx.getAttachment_id().setValue(upload.getAttachment_id().getValue());
		uploadTnx.getBank_abbv_name().setValue(upload.getBank_abbv_name().getStringValue());
		uploadTnx.getBank_id().setValue(upload.getBank_id().getValue());
		uploadTnx.getStatement_upload_id().setValue(upload.getStatement_upload_id().getValue());
		uploadTnx.getBrch_code().setValue(upload.getBrch_code().getStringValue());
		uploadTnx.getCompany_id().setValue(upload.getCompany_id().getValue());
		uploadTnx.getCustomer_abbv_name().setValue(upload.getCust_abbv_name().getStringValue());
		uploadTnx.getCreation_date().setValue(upload.getCreation_date().getValue());
		uploadTnx.getDescription().setValue(upload.getDescription().getStringValue());
		uploadTnx.getEntity().setValue(upload.getEntity().getStringValue());
		uploadTnx.getError_details().setValue(upload.getError_details().getValue());
		uploadTnx.getStatus().setValue(upload.getStatus().getStringValue());
		
		return uploadTnx;
	}
	
	/**
	 * Convert the tnx to master structure
	 * @param uploadTnx
	 * @return the master structure
	 */
	public ExternalAccountStatementUpload convertTnxToMaster( ExternalAccountStatementUploadTnx uploadTnx) {
		// Inverse of convertMasterToTnx over the same twelve fields, with customer_abbv_name going
		// into cust_abbv_name.
		ExternalAccountStatementUpload uload = new ExternalAccountStatementUpload();
		uload.getAttachment_id().setValue(uploadTnx.getAttachment_id().getValue());
		uload.getBank_abbv_name().setValue(uploadTnx.getBank_abbv_name().getStringValue());
		uload.getBank_id().setValue(uploadTnx.getBank_id().getValue());
		uload.getStatement_upload_id().setValue(uploadTnx.getStatement_upload_id().getValue());
		uload.getBrch_code().setValue(uploadTnx.getBrch_code().getStringValue());
		uload.getCompany_id().setValue(uploadTnx.getCompany_id().getValue());
		uload.getCust_abbv_name().setValue(uploadTnx.getCustomer_abbv_name().getStringValue());
		uload.getCreation_date().setValue(uploadTnx.getCreation_date().getValue());
		uload.getDescription().setValue(uploadTnx.getDescription().getStringValue());
		uload.getEntity().setValue(uploadTnx.getEntity().getStringValue());
		uload.getError_details().setValue(uploadTnx.getError_details().getValue());
		uload.getStatus().setValue(uploadTnx.getStatus().getStringValue());
		return uload;
	}




	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#fillFileWith(java.util.Map)
	 */
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException{

		List uploadTnx;
		// Objects are keyed by the transaction class name; when that key is absent, the held
		// transaction is left as it was, and only the first list entry is taken.
		if ((uploadTnx = (List) bulkObjects.get(ExternalAccountStatementUploadTnx.class.getName())) != null)
		{
			setUploadTnx((ExternalAccountStatementUploadTnx) uploadTnx.iterator().next());
		}

	}

	/**
	 * @return the upload transaction
	 */
	public ExternalAccountStatementUploadTnx getUploadTnx() {
		return uploadTnx;
	}

	public List getUploadTnxList() {
		return uploadTnxlist;
	}

	public void retrieveAll(List<SearchCriteria> searchCriteriaList) throws Exception{
		
		// The pooled connection is handed back in the finally block whatever the outcome.
		Connection con = PoolBrokerService.getConnection();
		
		StringBuilder query = new StringBuilder();
		StringBuilder unionQuery = new StringBuilder();
		PreparedStatement ackPstmt = null;
		PreparedStatement notAckPstmt = null;
		PreparedStatement pstmt = null;
		List<Object> bindVarList = new ArrayList<Object>();
		// These status codes are bound twice, once for the subquery of the master half and once
		// for the transaction half.
		bindVarList.add("01");
		bindVarList.add("02");
		bindVarList.add("54");
		ResultSet rs = null;

		try {

			
			// The same criteria are appended to each half in turn, so each half is filtered alike
			// before the two are joined.
			query.append(SQL_SELECT_UPLOAD_ACK);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			unionQuery.append(query);
			query.setLength(0);
			query.append(SQL_SELECT_UPLOAD_NOT_ACK);
			Utils.filterCriteriaBind(searchCriteriaList, query);
			// The ORDER BY follows the whole union, so it sorts the combined rows by
			// creation_date, newest first.
			unionQuery.append(" union ").append(query).append("ORDER BY ").append("creation_date ").append("DESC");
			pstmt = con.prepareStatement(unionQuery.toString());
			// Values must be bound in placeholder order: master statuses, master criteria,
			// transaction statuses, transaction criteria, with each call returning the index at
			// which the next one starts.
			int indexValue = Utils.bindValueToPreparedStatement(pstmt,bindVarList);
			indexValue = Utils.filterCriteriaBindVariable(searchCriteriaList,pstmt,indexValue);
			indexValue = Utils.bindValueToPreparedStatement(pstmt,bindVarList,indexValue);
			Utils.filterCriteriaBindVariable(searchCriteriaList,pstmt,indexValue);
			ExternalAccountStatementUploadTnx uploadTnx = null;
			// Rows from any earlier call are dropped before the new results are read.
			getUploadTnxList().clear();
			rs = pstmt.executeQuery();
			
			while (rs.next()) 
			{
				uploadTnx = new ExternalAccountStatementUploadTnx();
				uploadTnx.getStatement_upload_id().setValue(rs.getInt(1));
				uploadTnx.getBrch_code().setValue(rs.getString(2));
				uploadTnx.getCompany_id().setValue(rs.getInt(3));
				uploadTnx.getCustomer_abbv_name().setValue(rs.getString(4));
				uploadTnx.getEntity().setValue(rs.getString(5));
				uploadTnx.getBank_id().setValue(rs.getBigDecimal(6));
				uploadTnx.getBank_abbv_name().setValue(rs.getString(7));
				uploadTnx.getDescription().setValue(rs.getString(8));
				uploadTnx.getStatus().setValue(rs.getString(9));
				uploadTnx.getLast_maintenance_user().setValue(rs.getBigDecimal(10));
				uploadTnx.getLast_maintenance_date().setValue(rs.getTimestamp(11));
				uploadTnx.getCreation_date().setValue(rs.getTimestamp(12));
				uploadTnx.getCreated_user().setValue(rs.getInt(13));
				uploadTnx.getAttachment_id().setValue(rs.getInt(14));
				// Starting at 14 makes the pre-increments below read columns 15 to 22.
				int index = 14;

				// Column 23 holds the record type, set only for master rows
				if("MASTER".equals(rs.getString(23)))
				{
					// Master rows carry no transaction columns, so fixed codes 04 and 05 are set
					// in their place.
					uploadTnx.getTnx_stat_code().setValue("04");
					uploadTnx.getTnx_type_code().setValue("05");
				}
				else
				{
					// Reads tnx_id through login_id, which are columns 15 to 22; column 23 is null
					// for these rows and is not read.
					uploadTnx.getTnx_id().setValue(rs.getString(++index));
					uploadTnx.getTnx_type_code().setValue(rs.getString(++index));
					uploadTnx.getTnx_stat_code().setValue(rs.getString(++index));
					uploadTnx.getMaker_id().setValue(rs.getInt(++index));
					uploadTnx.getChecker_id().setValue(rs.getInt(++index));
					uploadTnx.getMaker_dttm().setValue(rs.getTimestamp(++index));
					uploadTnx.getChecker_dttm().setValue(rs.getTimestamp(++index));
					uploadTnx.setMakerUserName(rs.getString(++index));
				}

				getUploadTnxList().add(uploadTnx);
			}
		}

		catch (Exception e) 
		{
			// Any failure, SQL or mapping, is wrapped; rows added before the failure stay in the
			// list.
			throw new GTPException(null,"StaticAccountTnxSet : Error in retrieveAll", e);
		}
		finally {
			// Close errors are only logged, so they never hide an exception from the try block,
			// and the connection release is skipped only if an earlier close throws.
			try {
				if (rs != null) {
					rs.close();
				}
				if (ackPstmt != null) {
					ackPstmt.close();
				}
				if( notAckPstmt != null){
					notAckPstmt.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) { 
				GTPException.log("StaticAccountTnxSet: Error in finally of retrieveAll: ",e);
			}
		}
	}

	public void save() throws GTPException
    {
		// Persistence is handled by the held transaction alone; the list is not saved.
		getUploadTnx().saveIntoDB();
    }
	
	public void setUploadTnx(ExternalAccountStatementUploadTnx upload) {
		this.uploadTnx = upload;
	}

	public void seUploadTnxList(List uploadTnxlist)
	{
		this.uploadTnxlist = uploadTnxlist;
	}

	public String toXML(String language) {

		StringBuilder xmlString = new StringBuilder();
		// Only the held transaction is serialised; rows in the list are not part of the XML.
		xmlString.append(getUploadTnx().toXML(language));
		return xmlString.toString();
	}

}
