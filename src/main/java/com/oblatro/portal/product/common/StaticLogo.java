/*
 * Maps one row of the GTP_STATIC_LOGO table onto bulk fields: a file name and its binary content,
 * keyed by logo_id. The inherited BulkObject machinery loads the simple fields by key through
 * initialize or retrieveLogoFromId. The binary content is loaded separately by retrieveLogoData,
 * which needs logo_id to be set already. saveIntoDB writes a fresh row: a prepared insert with a
 * streamed binary parameter, or, for the two Oracle adapters, an empty BLOB that the adapter then
 * fills. updateStatus changes only status and access time, and toExportedXML renders the current
 * field values as a logo element.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BinaryField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.xerces.impl.dv.util.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StaticLogo extends BulkObject {
	private static final Logger LOG = LoggerFactory
			.getLogger(StaticLogo.class);

	/**
	 * Takes the next value of the GTP_ATTACHMENT_SEQ sequence through Utils.getNextId and wraps
	 * any failure in a GTPException. saveIntoDB calls it only when logo_id is still null.
	 */
	public static Integer generateId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_ATTACHMENT_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "Attachment.generateId", e);
		}
	}

	/**
	 * Keeps the part after whichever separator, backslash or slash, occurs last. For
	 * "C:\dir\a.png" the backslash index 6 beats the slash index -1, giving "a.png". With no
	 * separator both indexes are -1, so substring(0) returns the whole name.
	 */
	public static String realName(String name) {
		int last_index_dos = name.lastIndexOf('\\');
		int last_index_unix = name.lastIndexOf('/');
		if (last_index_dos > last_index_unix) {
			return name.substring(last_index_dos + 1);
		} else {
			return name.substring(last_index_unix + 1);
		}
	}

	/**
	 * These seven fields are the seven columns listed in both insert statements of saveIntoDB.
	 */
	public StringField brch_code = new StringField("00001");
	public StringField file_name = new StringField(255);
	public IdField company_id = new IdField();
	public IdField logo_id = new IdField();
	public BinaryField file_attachment = new BinaryField();
	public StringField status = new StringField();
	public TimeField access_dttm = new TimeField();

	/**
	 * Java runs the field initializers after super() returns, so every field above already exists
	 * when initAllFields is called.
	 */
	public StaticLogo() {
		super();
		initAllFields();
	}

	public TimeField getAccess_dttm() {
		return access_dttm;
	}

	@Override
	public String getAuditItem_Id1() {
		return getFile_name().getValue();
	}

	@Override
	public String getAuditType() {
		return "27";
	}

	public StringField getBrch_code() {
		return brch_code;
	}

	public IdField getCompany_id() {
		return company_id;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_STATIC_LOGO";
	}

	public BinaryField getFile_attachment() {
		return file_attachment;
	}

	public StringField getFile_name() {
		return file_name;
	}

	/**
	 * logo_id is the only key, so a reference set built from it, as in retrieveLogoFromId,
	 * identifies exactly one row.
	 */
	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("logo_id");
		return arrayOfKeys;
	}

	public IdField getLogo_id() {
		return logo_id;
	}

	public StringField getStatus() {
		return status;
	}

	@Override
	public final void initialize(final Map keys) throws GTPException {
		retrieveFromDB(getReferences(keys));
	}

	/**
	 * Reads a "deleted" field from the generic object data instead of a declared field. The result
	 * is true only when that field exists, is not null and holds exactly "Y"; a missing field
	 * counts as not deleted.
	 */
	public boolean isDeleted() {
		StringField deletedField = (StringField) getObjectData().getField(
				"deleted");
		if (deletedField != null && !deletedField.isNull()
				&& "Y".equals(deletedField.getValue())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isEmpty() {
		if (this.brch_code.isNull() && this.company_id.isNull()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isValid() {
		return (!this.brch_code.isNull() && !this.file_attachment.isNull());
	}

	/**
	 * As a side effect, stores the current time in access_dttm, so the field and the returned
	 * value always match; updateStatus relies on this.
	 */
	public Timestamp newAccess_dttm() {
		Timestamp time = new Timestamp(System.currentTimeMillis());
		setAccess_dttm(new TimeField(time));
		return time;
	}

	/**
	 * <p>
	 * Retrieves the logo binary content from database and stores it in the
	 * file attachment field of this StaticLogo instance.
	 * </p>
	 * 
	 * @throws GTPException
	 *             in case of errors when accessing the database.
	 */
	public void retrieveLogoData() throws GTPException {
		// Without an id there is no row to read, so the attachment is left as it is.
		if (getLogo_id().isNull()) {
			return;
		}
		// When no row matches, flushLogoData returns an empty stream, and the attachment becomes a
		// zero-length array rather than null.
		ByteArrayOutputStream output = flushLogoData(getLogo_id().getValue());
		getFile_attachment().setValue(output.toByteArray());
	}

	/**
	 * For example, logoId 42 becomes the single reference ("logo_id", "42"), the same key that
	 * getKeys declares.
	 */
	public void retrieveLogoFromId(int logoId) throws GTPException {
		BulkReferencesSet attachRef = new BulkReferencesSet();
		attachRef.add(new BulkReference("logo_id", Integer.toString(logoId)));

		retrieveFromDB(attachRef);
	}
	
	@Override
	public void saveIntoDB() throws GTPException {
		ByteArrayInputStream bais = null;
		PreparedStatement ps = null;
		Statement stmt = null;
		Connection con = null;
		StringBuilder mdlString = null;
		try {
			// The previous logo is removed when deleting, or before a
			// valid non empty file is saved again.
			if (isDeleted() || !this.file_name.isNull() && this.file_name.getValue().length() != 0 && isValid()) {
				deletePrevious();
			}
			// Rows are written only when there is a non-empty file name and isValid holds. A
			// deleted logo with no valid file is therefore removed and not written again.
			if (!this.file_name.isNull() && this.file_name.getValue().length() != 0 && isValid()) {
				String name = realName(file_name.getValue());

				// An id set earlier is reused, so callers can fix the key before saving.
				if (getLogo_id().isNull()) {
					getLogo_id().setValue(generateId());

				}

				con = PoolBrokerService.getConnection();
				DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				String databaseAdaptor = dbAdapter.getName();
				// Any adapter name other than the two Oracle ones takes the prepared-statement
				// path.
				if (!"DBOracle".equals(databaseAdaptor) && !"DBOracle8i".equals(databaseAdaptor)) {
					mdlString = new StringBuilder();
					mdlString.append("INSERT INTO ");
					mdlString.append("GTP_STATIC_LOGO");
					mdlString
							.append(" (BRCH_CODE, COMPANY_ID, LOGO_ID, FILE_NAME, FILE_ATTACHMENT, STATUS, ACCESS_DTTM) VALUES(?,?,?,?,?,?,?)");
					ps = con.prepareStatement(mdlString.toString());
					int paramNb = 1;
					ps.setString(paramNb++, getBrch_code().getValue());
					ps.setInt(paramNb++, getCompany_id().getValue().intValue());
					ps.setInt(paramNb++, getLogo_id().getValue().intValue());
					ps.setString(paramNb++, name);

					// Handle BLOB columns: stream the attachment content
					byte[] buffer = getFile_attachment().getValue();
					bais = new ByteArrayInputStream(buffer);
					if (buffer != null) {
						ps.setBinaryStream(paramNb++, bais, buffer.length);
					} else {
						ps.setBlob(paramNb++, (Blob) null);
					}

					ps.setString(paramNb++, getStatus().getValue());
					ps.setTimestamp(paramNb++, getAccess_dttm().getValue());

					ps.executeUpdate();
					// Closing here and setting ps to null stops the finally block from closing the
					// statement a second time.
					ps.close();
					ps = null;
				} else {
					// create the SQL statement for insertion
					stmt = con.createStatement();
					mdlString = new StringBuilder();
					mdlString
							.append("INSERT INTO ")
							.append("GTP_STATIC_LOGO")
							.append(" (BRCH_CODE, COMPANY_ID, LOGO_ID, FILE_NAME, FILE_ATTACHMENT, STATUS, ACCESS_DTTM) VALUES(")
							.append("'")
							.append(ConvertTools.prepareStringForQuery(getBrch_code().getValue()))
							.append("', ");
					// In this path, a null company id is written as SQL NULL instead of a number.
					if (getCompany_id().getValue() != null) {
						mdlString.append(getCompany_id().getValue().intValue()).append(", ");
					} else {
						mdlString.append("NULL, ");
					}
					mdlString.append(getLogo_id().getValue().intValue())
							.append(", ")
							.append("'")
							.append(ConvertTools.prepareStringForQuery(name))
							.append("', ")
							.append("empty_blob()")
							.append(",'")
							.append(ConvertTools.prepareStringForQuery(getStatus().getValue()))
							.append("', ")
							.append(" ")
							.append(dbAdapter.toDate(getAccess_dttm().getValue()))
							.append(") ");

					stmt.execute(mdlString.toString());

					stmt.close();
					stmt = null;

					// Retrieve the java.sql.Blob (already inserted in this
					// case) to be used by DBOracle
					mdlString = new StringBuilder();
					// The row already exists with an empty BLOB. This query lets the adapter
					// locate that BLOB and write the attachment bytes into it.
					mdlString
							.append("SELECT FILE_ATTACHMENT FROM ")
							.append("GTP_STATIC_LOGO")
							.append(" WHERE ")
							.append("LOGO_ID")
							.append(" = ")
							.append(getLogo_id().getValue().intValue());

					byte[] buffer = getFile_attachment().getValue();
					dbAdapter.saveBLOB(con, mdlString.toString(),
							"FILE_ATTACHMENT", buffer);
				}

			}

		} catch (SQLException sqle) {
			// The statement text goes into the message when it was built; a failure before that
			// point reports "No Statement".
			if (mdlString == null) {
				mdlString = new StringBuilder("No Statement");
			}
			throw new GTPException(new StringBuilder("SaveIntoDB Attachment -")
					.append(mdlString.toString()).toString(), sqle);
		} catch (Exception e) {
			if (mdlString == null) {
				mdlString = new StringBuilder("No Statement");
			}
			throw new GTPException(new StringBuilder("SaveIntoDB Attachment -")
					.append(mdlString.toString()).toString(), e);
		} finally {
			// The statements are closed and the connection released on success and on failure
			// alike. Close errors are only logged, so they cannot hide the original exception.
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
	}

	/**
	 * Copies only the value into this object's own field instance; the instance itself is never
	 * replaced.
	 */
	public void setAccess_dttm(TimeField access_dttm) {
		this.access_dttm.setValue(access_dttm.getValue());

	}

	public void setBrch_code(StringField brch_code) {
		this.brch_code.setValue(brch_code.getValue());
	}

	public void setCompany_id(IdField company_id) {
		this.company_id.setValue(company_id.getValue());
	}

	public void setFile_attachment(BinaryField file_attachment) {
		this.file_attachment.setValue(file_attachment.getValue());
	}

	public void setFile_name(StringField file_name) {
		this.file_name.setValue(file_name.getValue());
	}

	public void setLogo_id(IdField attachment_id) {
		this.logo_id.setValue(attachment_id.getValue());
	}

	public void setStatus(StringField status) {
		this.status.setValue(status.getValue());
	}

	/**
	 * Returns an empty string when the file name is null or empty. Otherwise it writes logo_id,
	 * the bare file name and an export path, and writes the Base64 content only when exportContent
	 * is set.
	 */
	public String toExportedXML(String exported_path, boolean exportContent) {
		StringBuilder xmlString = new StringBuilder();
		String temp = null;

		if (!this.file_name.isNull() && this.file_name.getValue().length() != 0) {
			xmlString.append("<logo>");
			if (!this.logo_id.isNull()) {
				xmlString.append("<logo_id>")
						.append(ConvertTools
								.normalizeXML(this.logo_id.getValue()))
						.append("</logo_id>");
			} else {
				xmlString.append("<logo_id/>");
			}
			if (!this.file_name.isNull()) {

				temp = ConvertTools.normalizeExportedXML(this.file_name
						.getValue());
				// The last slash is searched first; a backslash is searched only when the name has
				// no slash at all. This differs from realName, which keeps whichever separator
				// comes later.
				int count = temp.lastIndexOf('/');
				if (count == -1) {
					count = temp.lastIndexOf('\\');
				}
				if (count != -1) {
					temp = temp.substring(count + 1);
				}

				xmlString.append("<file_name>").append(temp)
						.append("</file_name>");
			} else {
				xmlString.append("<file_name/>");
			}
			if (!this.file_name.isNull()) {
				// The exported file name is the logo id, an underscore and the bare name. With a
				// null id the name starts with the underscore.
				File file = new File(exported_path, new StringBuilder(
						this.logo_id.isNull() ? "" : getLogo_id().toString())
						.append("_").append(temp).toString());
				xmlString.append("<exported_file_path>").append(file)
						.append("</exported_file_path>");
			} else {
				xmlString.append("<exported_file_path/>");
			}
			if (exportContent) {
				if (!this.file_attachment.isNull()) {
					try {
						xmlString.append("<file_attachment>")
								.append(Base64.encode(getFile_attachment().getValue()))
								.append("</file_attachment>");
					} catch (Exception e) {
						// When encoding fails, the file_attachment element is left out entirely
						// and the error is logged.
						LOG.error(
								new StringBuilder("Unable to export file content, logo_id=")
										.append(this.logo_id.getValue())
										.toString(), e);
					}
				} else {
					xmlString.append("<file_attachment/>");
				}
			}
			xmlString.append("</logo>");

		}
		return xmlString.toString();
	}

	/**
	 * <P>
	 * Update only the status of the logo, along with its access date.
	 * </P>
	 * 
	 * @throws GTPException
	 *             if operation fails
	 */
	public void updateStatus(String updatedStatus) throws GTPException {
		// Needs logo_id to be set, because it goes straight into the where clause. A null
		// updatedStatus is written as SQL NULL.
		Statement stmt = null;
		Connection con = null;
		StringBuilder mdlString = null;
		try {
			{
				con = PoolBrokerService.getConnection();
				DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
				stmt = con.createStatement();
				mdlString = new StringBuilder();
				// newAccess_dttm is evaluated while the statement is built, so the in-memory
				// access_dttm changes even if the update later fails.
				mdlString.append("UPDATE ")
						.append("GTP_STATIC_LOGO")
						.append(" set status=")
						.append(updatedStatus == null ? "NULL" : "'" + ConvertTools.prepareStringForQuery(updatedStatus) + "'")
						.append(", access_dttm=")
						.append(dbAdapter.toTimestamp(newAccess_dttm()))
						.append(" ").append(" where logo_id=")
						.append(getLogo_id().getValue());
				stmt.execute(mdlString.toString());
			}
		} catch (SQLException sqle) {
			if (mdlString == null) {
				mdlString = new StringBuilder("No Statement");
			}
			throw new GTPException(new StringBuilder("update status Attachment -")
					.append(mdlString.toString()).toString(), sqle);
		} catch (Exception e) {
			if (mdlString == null) {
				mdlString = new StringBuilder("No Statement");
			}
			throw new GTPException(new StringBuilder("SaveIntoDB Attachment -")
					.append(mdlString.toString()).toString(), e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
	}

	private ByteArrayOutputStream flushLogoData(int attachmentId)
			throws GTPException {
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			byte[] buffer = null;
			// Auto-commit is switched off so the read and the row lock requested by the adapter's
			// lock string stay inside one transaction. The commit or rollback below then ends that
			// transaction.
			con = PoolBrokerService.getNewConnection();
			con.setAutoCommit(false);
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			stmt = con.createStatement();
			StringBuilder mdlString = new StringBuilder();
			mdlString.append("SELECT FILE_ATTACHMENT, FILE_NAME, COMPANY_ID FROM ")
					.append("GTP_STATIC_LOGO")
					.append(" WHERE LOGO_ID = ").append(attachmentId)
					.append(dbAdapter.getLockString());
			rset = stmt.executeQuery(mdlString.toString());
			InputStream instream = null;
			// At most one row is read; with no match, output stays empty.
			if (rset.next()) {
				String databaseAdaptor = dbAdapter.getName();
				if (!"DBOracle".equals(databaseAdaptor) && !"DBOracle8i".equals(databaseAdaptor)) {
					// the column's bytes as a stream: a BLOB and PostgreSQL's BYTEA (which getBlob reads as a
					// large object id) alike
					instream = rset.getBinaryStream(1);
					int length = -1;
					// The stream is copied in 10000-byte chunks. For example, 25000 bytes arrive
					// as reads of 10000, 10000 and 5000, then -1 ends the loop.
					buffer = new byte[10000];
					while ((length = instream.read(buffer)) != -1) {
						output.write(buffer, 0, length);
					}
					instream.close();
				} else {
					dbAdapter.retrieveBLOB(output, rset, "FILE_ATTACHMENT");
				}
			}
			con.commit();
			rset.close();

			return output;
		} catch (Exception e) {
			// The transaction is rolled back before the error is wrapped. A failing rollback is
			// only logged so the original cause still reaches the caller.
			try {
				if (con != null) {
					con.rollback();
				}
			} catch (Exception exp) {
				LOG.error(
						"flushAttachmentData : an error occured while closing database resources",
						exp);
			}
			throw new GTPException(
					"Error while retrieving attachment data", e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}
	}
}
