/*
 * Lists the documents stored for a reference by joining the product document table with the
 * product's own transaction table and mapping each row to a DocumentData. The product table name
 * comes from ProductFactory using the productcode parameter, and referenceid is bound as the
 * single query parameter. Dates are formatted in the current user's language. Any failure inside
 * the query is rethrown as GTPException, and the connection, statement and result set are released
 * in the finally block.
 */
package com.peltedex.internal.api.genericproduct.documents;

import com.peltedex.internal.api.genericproduct.model.DocumentData;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class GetDocumentServiceImpl implements GetDocumentService {

	private static final String QUERY_FETCH_DOCUMENT_SELECT = "SELECT DOC.*, P.TNX_STAT_CODE, P.TNX_TYPE_CODE, P.TNX_ID ,P.SUB_TNX_TYPE_CODE, P.PROD_STAT_CODE";
	/**
	 * The join pairs each document with its transaction row on both REF_ID and TNX_ID, so a
	 * document whose transaction has no row in the product table is not returned.
	 */
	private static final String QUERY_FETCH_DOCUMENT_WHERE = "  WHERE DOC.REF_ID= ?  AND DOC.REF_ID = P.REF_ID  AND DOC.TNX_ID = P.TNX_ID ";

	public List<DocumentData> fetchDocumentList(GTPRunData gtpRunData) throws GTPException {
		List<DocumentData> results = new ArrayList<DocumentData>();
		
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		String refId = gtpRunData.getParameters().get("referenceid");
		String productCode = gtpRunData.getParameters().get("productcode");

		// Resolves the product table from the product code, which the controller derives from the
		// first two characters of refId.
		String productTableName = ProductFactory.newTransactionProductFile(productCode).getProduct().getDatabaseTableName();

		StringBuilder queryFromPart = new StringBuilder();
		queryFromPart.append(" FROM ").append("GTP_PRODUCT_DOCUMENT_TNX").append(" DOC, ").append(productTableName).append(" P  ");

		StringBuilder query = new StringBuilder();
		
		try {
			con = PoolBrokerService.getConnection();
			query.append(QUERY_FETCH_DOCUMENT_SELECT)
				.append(queryFromPart)
				.append(QUERY_FETCH_DOCUMENT_WHERE);
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, refId);

			resultSet = stmt.executeQuery();
			while (resultSet.next()) {
				DocumentData documentDataObj = new DocumentData();
				// Because the WHERE clause equates REF_ID and TNX_ID across both tables, reading
				// ref_id and tnx_id by name gives the same value whichever table's column is
				// picked.
				documentDataObj.setRefId(resultSet.getString("ref_id"));
				documentDataObj.setDocId(resultSet.getString("document_id"));
				documentDataObj.setDocNo(resultSet.getString("doc_no"));
				documentDataObj.setTnxId(resultSet.getString("tnx_id"));
				documentDataObj.setMappedAttachmentId(resultSet.getString("mapped_attachment_id"));
				documentDataObj.setMappedAttachmentName(resultSet.getString("mapped_attachment_name"));
				documentDataObj.setBranchCode(resultSet.getString("brch_code"));
				documentDataObj.setCode(resultSet.getString("code"));
				documentDataObj.setCompanyId(resultSet.getString("company_id"));
				documentDataObj.setEntity(resultSet.getString("entity"));
				documentDataObj.setName(resultSet.getString("name"));
				documentDataObj.setFirstMail(resultSet.getString("first_mail"));
				documentDataObj.setSecondMail(resultSet.getString("second_mail"));
				documentDataObj.setTotal(resultSet.getString("total"));
                // The timestamp is normalised with the language of the run data's user, which must
                // be a GTPUser for the cast to succeed.
                documentDataObj.setDocDate(ConvertTools.normalizeXML(resultSet.getTimestamp("doc_date"),
						((GTPUser) gtpRunData.getUser()).getLanguage()));
				documentDataObj.setTnxTypeCode(resultSet.getString("tnx_type_code"));
				documentDataObj.setSubTnxTypeCode(resultSet.getString("sub_tnx_type_code"));
				documentDataObj.setTnxStatCode(resultSet.getString("tnx_stat_code"));
				documentDataObj.setProdStatCode(resultSet.getString("PROD_STAT_CODE"));
				results.add(documentDataObj);
			}

			resultSet.close();
		} catch (Exception e) {
			throw new GTPException(e);
		}finally{
			Utils.closeResources(con, stmt, resultSet);
		}
		return results;
	}

}
