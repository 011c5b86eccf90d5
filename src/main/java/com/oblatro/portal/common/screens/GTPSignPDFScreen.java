/*
 * Streams a stored PDF attachment straight into the HTTP response so it can be signed, after
 * checking login and the dm_sign permission. The attachment row is read by id inside a transaction
 * with a row lock. Customers may only read their own company's row, and the file name must end in
 * .pdf. The bytes come from the document management service when a DOC_ID is stored, and otherwise
 * from the FILE_ATTACHMENT column. After the commit, the attachment, reference and transaction ids
 * are put in the user's temp storage for the next step.
 */
package com.oblatro.portal.common.screens;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.dms.DMSAttachmentService;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.modules.Screen;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class GTPSignPDFScreen extends Screen {

	@Override
	public ConcreteElement doBuild(final RunData data) throws Exception {
		GTPUser user = (GTPUser) data.getUser();
		
		// A user who has not logged in gets null back: nothing is written and temp storage is left
		// alone.
		if (!data.getUser().hasLoggedIn()) {
			return null;
		}
		// A missing attachmentid is bound as SQL NULL, which matches no row, so the request ends
		// with no content but with temp storage still written.
		String attachmentId = data.getParameters().getString("attachmentid");
		String fileName = null;
		int contentLength = 0;
		int companyId = -1;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		// permission check
		if (!GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "dm_sign", ((GTPUser)data.getUser()).getEntities())) {
			// When permission is denied, a small table holding the localized message is shown
			// instead of the PDF, and no database work is done.
			Object[] args = {};
			GTPMessage resultMessage = new GTPMessage(user.getLanguage(), "DM_DOCUMENT_SIGN_UNAUTHORISED", args);
			ElementContainer resultScreen = new ElementContainer();
			Table table = new Table().setCellSpacing("0").setCellPadding("0").setBorder("0");
			table.addElement(new TR().addElement(new TD().addElement("&nbsp;")));
			table.addElement(new TR().addElement(new TD().addElement(resultMessage)));
			resultScreen.addElement(table);
			return resultScreen;
		}
		
		try {
			con = PoolBrokerService.getNewConnection();
			// Auto-commit is off so that the lock taken by the SELECT lasts until the commit after
			// streaming or the rollback in the catch.
			con.setAutoCommit(false);
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			String databaseAdaptor = dbAdapter.getName();
			StringBuilder mdlString = new StringBuilder();
			// The adapter's lock suffix is appended to the query, so the selected row stays locked
			// for the whole transaction.
			mdlString.append("SELECT FILE_ATTACHMENT, FILE_NAME, COMPANY_ID, ")
			.append("TNX_ID, REF_ID, DMS_ID, DOC_ID FROM GTP_ATTACHMENT_TNX WHERE ")
			.append("ATTACHMENT_ID = ?")
			.append(dbAdapter.getLockString());

			stmt = con.prepareStatement(mdlString.toString());
			stmt.setString(1, attachmentId);

			rset = stmt.executeQuery();
			// Only the first matching row is used. With no row, nothing is written, the empty
			// transaction is committed and control falls through to temp storage.
			if (rset.next()) {
				companyId = rset.getInt(3);
				// Only customers are held to their own company here, so a non-customer may fetch
				// any company's attachment.
				if (GTPSecurity.isCustomer(data) && companyId != user.getCompanyId()) {
					// customer trying to retrieve cross company attachment
					throw new GTPException(data, "The attachment doesn't belong to you");
				}
				fileName = rset.getString(2);
				
				// The check ignores case, so "Contract.PDF" passes, while "scan.tif" or a null
				// name throws, which rolls the transaction back.
				if( fileName==null || !fileName.toLowerCase().endsWith(".pdf")) {
					throw new Exception("The selected file is not a PDF, and can't be signed this way.");
				}
				
				data.declareDirectResponse();
				data.getResponse().setHeader("Accept-Ranges", "bytes");
				data.getResponse().setStatus(HttpServletResponse.SC_OK);
				ServletOutputStream output = data.getResponse().getOutputStream();
				data.getResponse().setContentType("application/pdf");
				// The source follows from DOC_ID (column 7). When it is set, column 6 (DMS_ID)
				// picks the service instance that returns the content; when it is null, the
				// database adapter name decides.
				if (rset.getString(7) != null)
				{
					// a document kept in the document management system (a signed PDF saved back), FILE_ATTACHMENT empty
					byte[] content = ((DMSAttachmentService) TurbineServices.getInstance().getService("DMSAttachmentService"))
							.getInstance(rset.getString(6)).retrieveDocumentContent(rset.getString(7)).getFile_attachment();
					output.write(content);
					contentLength = content.length;
				}
				else if ("DBOracle".equals(databaseAdaptor) || "DBOracle8i".equals(databaseAdaptor))
				{
					// The adapter writes the BLOB to the response and returns its byte count,
					// which becomes the content length.
					contentLength = dbAdapter.retrieveBLOB(output, rset, "FILE_ATTACHMENT");
				}
				else
				{
					// Copying one byte at a time counts each byte as it is written, so a 2048-byte
					// file loops 2048 times and reports length 2048.
					int i;
					// FILE_ATTACHMENT is BYTEA on PostgreSQL: read as bytes (getBlob reads an oid there)
					InputStream instream = rset.getBinaryStream(1);
					while ((i = instream.read()) != -1) {
						output.write(i);
						contentLength++;
					}
					instream.close();
				}
				data.getResponse().setContentLength(contentLength);
			}
			// The commit releases the row lock once the content has been sent.
			con.commit();
			rset.close();
		}
		catch (Exception e) {
			// Any failure above rolls back, which releases the row lock. The error is then passed
			// on, so the temp-storage step is skipped.
			if (con != null) {
				con.rollback();
			}
			throw e;
		}
		finally {
			// The statement and connection are released on success and failure alike. Errors while
			// closing are only logged, so they never replace the exception being passed on.
			if (stmt != null) {
				try {
					stmt.close();
				}
				catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
			}
		}

		// These run even when no row matched.
		data.getUser().getTempStorage().put("attachmentid", attachmentId);
		// referenceid and tnxid are copied from the request as given and may be null.
		data.getUser().getTempStorage().put("referenceid", data.getParameters().getString("referenceid"));
		data.getUser().getTempStorage().put("tnxid", data.getParameters().getString("tnxid"));
		
		return null;
	}
	
	@Override
	public String getLayout(RunData data) {
		return "GTPPopupLayout";
	}

	public void outputSimple(RunData data, ByteArrayOutputStream os) throws Exception
	{
		byte[] bytes = os.toByteArray();
		ServletOutputStream out = data.getResponse().getOutputStream();
		os.close();
		out.write(bytes);
		data.getResponse().setContentLength(bytes.length);
		
	}
}
