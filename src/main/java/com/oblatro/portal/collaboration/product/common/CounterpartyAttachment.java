/*
 * Reads and writes collaboration attachment files in GTP_CPTY_ATTACHMENT_TNX. flushAttachmentData
 * loads the file bytes for an attachment id, and retrieveAttachmentData stores those bytes on this
 * object. saveIntoDB removes the previous row when needed and then inserts a new one. Each method
 * picks a database path from the adapter name. The "DBOracle" and "DBOracle8i" adapters use the
 * adapter's BLOB helpers, while any other adapter uses plain JDBC Blob and stream calls.
 */
package com.oblatro.portal.collaboration.product.common;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents an attachment for collaboration.
 *
 */
public class CounterpartyAttachment extends Attachment{
	
	/**
	 * Used only to log a failed rollback in flushAttachmentData.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CounterpartyAttachment.class);


	public CounterpartyAttachment(){	
	}

	/**
	 * Flush the attachment data in the selected ByteArrayOutputStream
	 *
	 * @param data the RunData
	 * @param attachmentId the attachment id to use
	 * @return a ByteArrayOutputStream containing the attachment data
	 * @throws GTPException
	 */
	public ByteArrayOutputStream flushAttachmentData(RunData data, String attachmentId) throws GTPException {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Created before the query runs, so when no row matches, the method still returns an empty
		// stream rather than null.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			byte buffer[] = null;

			con = PoolBrokerService.getNewConnection();
			// Auto-commit is turned off so the row lock requested by getLockString stays held
			// until the commit or rollback below.
			con.setAutoCommit(false);
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

			StringBuilder mdlString = new StringBuilder();

				mdlString.append("SELECT FILE_ATTACHMENT, FILE_NAME, COMPANY_ID FROM ")
				.append("GTP_CPTY_ATTACHMENT_TNX")
				.append(" WHERE ATTACHMENT_ID = ?")
				.append(dbAdapter.getLockString());
			stmt = con.prepareStatement(mdlString.toString());
			// A missing id matches no attachment
			if (attachmentId == null) {
				stmt.setNull(1, Types.INTEGER);
			} else {
				// The id is trimmed before parsing, so " 42 " becomes 42. A non-numeric id throws
				// NumberFormatException, which the catch turns into a GTPException after a
				// rollback.
				stmt.setInt(1, Integer.parseInt(attachmentId.trim()));
			}
			rset = stmt.executeQuery();

			InputStream instream = null;
			// Only the first matching row is read. With no match, output stays empty.
			if (rset.next()) {
				String databaseAdaptor = dbAdapter.getName();
				if ("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor)) {
					dbAdapter.retrieveBLOB(output, rset, "FILE_ATTACHMENT");
				} else {
					Blob blob = rset.getBlob(1);
					instream = blob.getBinaryStream();
					int length = -1;
					// The Blob is read in chunks of at most 10000 bytes. A 25000-byte file is
					// written as 10000, 10000 and 5000 bytes, because only `length` bytes of each
					// read are written.
					buffer = new byte[10000];

					while ((length = instream.read(buffer)) != -1) {
						output.write(buffer, 0, length);
					}
					instream.close();
				}
			}
			// Commit the transaction
			con.commit();
			// On the success path the result set is closed here. The finally block closes the
			// statement and releases the connection on every path.
			rset.close();
			return output;
		}
		catch (Exception e)
		{
			try{
				if (con != null)
				{
					con.rollback();
				}
			}
			catch (Exception exp) {
				LOG.error("flushAttachmentData : an error occured while closing database resources", exp);
			}
			// The original exception is kept as the cause.
			throw new GTPException(data,"Error while retrieving attachment data", e);
		}finally{
			if(stmt!=null){
				try{
					stmt.close();
				}catch(Exception exc){
					GTPException.log("Error in closing resource",exc);
				}
			}
	
			try{
				PoolBrokerService.releaseConnection(con);	
			}catch(Exception exc){
				GTPException.log("Error in closing resource",exc);
			}
		}
		
	}
	
	public String getDatabaseTableName() {
		return "GTP_CPTY_ATTACHMENT_TNX";
	}
	
	/**
	 * Retrieve the attachment data for this attachment
	 */
	public void retrieveAttachmentData(RunData data) throws GTPException {

		// If the id field object is missing, nothing is loaded and the current file content is
		// left unchanged.
		if (getAttachment_id() == null )
		{
			return ;
		}
		ByteArrayOutputStream output = flushAttachmentData(data, getAttachment_id().toString());
		// This replaces the stored bytes. When no row matched, the value becomes an empty array.
		getFile_attachment().setValue(output.toByteArray());
	}
	
	/**
	 * Save the attachment into the database
	 * @throws GTPException 
	 */
	@Override
	public void saveIntoDB() throws GTPException {
		PreparedStatement ps = null;
		Statement stmt = null;
		Connection con = null;
		StringBuilder mdlString = null;
		try {
			// The previous row is deleted when this attachment is marked deleted, or when a
			// non-empty, valid file is about to be inserted. A null file name value raises
			// NullPointerException, which the generic catch wraps.
			if (isDeleted() || (file_name.getValue().length() != 0 && isValid()))
				deletePrevious();

			if (file_name.getValue().length() != 0
					&& isValid()) {
				String name = realName(file_name.getValue());
				// An id is generated only when none is set, so saving again reuses the existing
				// id.
				if(getAttachment_id().isNull()) getAttachment_id().setValue(generateId());
				con = PoolBrokerService.getConnection();
				DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				String databaseAdaptor = dbAdapter.getName();
				// On Oracle, the row is inserted with empty_blob() and string values escaped by
				// prepareStringForQuery. The blob locator is then selected by id and filled by
				// saveBLOB.
				if ("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor)) {
					stmt = con.createStatement();
					mdlString = new StringBuilder();
					mdlString.append("INSERT INTO ").append("GTP_CPTY_ATTACHMENT_TNX")
					.append(" (BRCH_CODE, TNX_ID, REF_ID, COMPANY_ID, ATTACHMENT_ID, TYPE, TITLE, DESCRIPTION, FILE_NAME, FILE_ATTACHMENT, MIME_TYPE) ")
					.append("VALUES(")
					.append("'").append(ConvertTools.prepareStringForQuery(getBrch_code().getValue())).append("', ")
					.append("'").append(ConvertTools.prepareStringForQuery(getTnx_id().getValue())).append("', ")
					.append("'").append(ConvertTools.prepareStringForQuery(getRef_id().getValue()))
					.append("', ").append(getCompany_id().getValue().intValue()).append(", ")
					.append(getAttachment_id().getValue().intValue()).append(", ")
					.append("'").append(ConvertTools.prepareStringForQuery(getType().getValue())).append("', ")
					.append("'").append(ConvertTools.prepareStringForQuery(getTitle().getValue())).append("',")
					.append("'").append(ConvertTools.prepareStringForQuery(getDescription().getValue())).append("',")
					.append("'").append(ConvertTools.prepareStringForQuery(name)).append("', ")
					.append("empty_blob(), '").append(ConvertTools.prepareStringForQuery(getMime_type().getValue())).append("') ");
					stmt.execute(mdlString.toString());
					stmt.close();
					// The statement is nulled after closing so the finally block does not close it
					// a second time.
					stmt = null;
					mdlString = new StringBuilder();
					mdlString.append("SELECT FILE_ATTACHMENT FROM ")
							 .append("GTP_CPTY_ATTACHMENT_TNX")
						     .append(" WHERE ")
						     .append("ATTACHMENT_ID = ").append(getAttachment_id().getValue().intValue());
					byte[] buffer = getFile_attachment().getValue();
					dbAdapter.saveBLOB(con, mdlString.toString(),
							"FILE_ATTACHMENT", buffer);
				} else {
					mdlString = new StringBuilder();
					mdlString.append("INSERT INTO ");
					mdlString.append("GTP_CPTY_ATTACHMENT_TNX");
					// The eleven placeholders follow the column list order, and paramNb advances
					// one position per set call.
					mdlString.append(" (BRCH_CODE, TNX_ID, REF_ID, COMPANY_ID, ATTACHMENT_ID, TYPE, TITLE, DESCRIPTION, FILE_NAME, FILE_ATTACHMENT, MIME_TYPE) VALUES(?,?,?,?,?,?,?,?,?,?,?)");
					ps = con.prepareStatement(mdlString.toString());
					int paramNb = 1;
					ps.setString(paramNb++,getBrch_code().getValue());
					ps.setString(paramNb++,getTnx_id().getValue());
					ps.setString(paramNb++,getRef_id().getValue());
					ps.setInt(paramNb++,getCompany_id().getValue().intValue());
					ps.setInt(paramNb++,getAttachment_id().getValue().intValue());
					ps.setString(paramNb++,getType().getValue());
					ps.setString(paramNb++, getTitle().getValue());
					ps.setString(paramNb++,getDescription().getValue());
					ps.setString(paramNb++,name);
					byte[] buffer = getFile_attachment().getValue();
					// The file bytes must be non-null here, since their length is passed as the
					// stream size.
					int length = buffer.length;
					ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
					ps.setBinaryStream(paramNb++, inputStream, length);
					ps.setString(paramNb++,getMime_type().getValue());
					ps.executeUpdate();
					ps.close();
					ps = null;
				}

			}

		} catch (SQLException sqle) {
			// mdlString is still null when the failure happens before any SQL is built, for
			// example inside deletePrevious or generateId, so the message reads "No Statement".
			if(mdlString==null) mdlString = new StringBuilder("No Statement");
			throw new GTPException(new StringBuilder("SaveIntoDB Attachment -").append(mdlString.toString()).toString(),sqle);			
		} catch (Exception e) {
			if(mdlString==null) mdlString = new StringBuilder("No Statement");
			throw new GTPException(new StringBuilder("SaveIntoDB Attachment -").append(mdlString.toString()).toString(),e);			
		}finally{
			if(ps!=null){
				try{
					ps.close();
				}catch(Exception exc){
					GTPException.log("Error in closing resource",exc);
				}
			}
			if(stmt!=null){
				try{
					stmt.close();
				}catch(Exception exc){
					GTPException.log("Error in closing resource",exc);
				}
			}
			// The connection is released on every path, including when no insert was attempted and
			// con is still null.
			try{
				PoolBrokerService.releaseConnection(con);
			}catch(Exception exc){
				GTPException.log("Error in closing resource",exc);
			}
		}
	}

	
}
