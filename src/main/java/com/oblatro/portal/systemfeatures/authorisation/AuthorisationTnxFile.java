/*
 * Holds one pending transaction copy of an authorisation matrix: a header record plus its approval
 * levels. It moves that copy between XML, the GTP_MATRIX_TNX family of tables and the live
 * Authorisation form. An instance is filled from an XML document through the constructor and
 * fillFileWith, or from the database through retrieveAuthorisationTnxFromMatrixId or
 * retrievePendingAuthorisationTnxFromMatrixId. The header and the levels list are the state that
 * save, toXML, validate and retrieveAuthorisationFromAuthorisationTnx then read. The static
 * methods find live matrices whose keys match a candidate, and the latest transaction id of a
 * matrix.
 */
package com.oblatro.portal.systemfeatures.authorisation;

import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.Validatable;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.PresentationData;
import com.oblatro.portal.product.util.generator.AuthorizationLevelIdGenerator;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * validate, required by Validatable, checks the held header's entity, account, currency and limit
 * amount against company data, and throws a business validation exception at the first check that
 * fails.
 */
public class AuthorisationTnxFile implements Validatable{

	private static final Logger LOG = LoggerFactory.getLogger(AuthorisationTnxFile.class);

	/**
	 * A left outer join, so a matrix with no 'send' object-data row is still returned, with null
	 * in the send column; the alias Matrixobj is used by the select list and by the optional
	 * filter in retrieveAuthorisationList.
	 */
	private static final String SQL_SEND = "left outer Join GTP_MATRIX_OBJECTDATA Matrixobj on Matrixobj.Matrix_Id = Matrix.Matrix_Id And  Matrixobj.Name = 'send' ";
	/**
	 * Same as the send join but for 'verify', under alias Matrixobj1; the two aliases must stay
	 * distinct because both tables are joined at once.
	 */
	private static final String SQL_VERIFY = "Left Outer Join GTP_MATRIX_OBJECTDATA Matrixobj1 on Matrixobj1.Matrix_Id = Matrix.Matrix_Id And Matrixobj1.Name = 'verify'";
	private static final String SQL_DELETE_GTP_MATRIX_ROLE_TNX = "delete from GTP_MATRIX_ROLE_TNX where matrix_id = ?";
	private static final String SQL_SELECT_GTP_MATRIX_ROLE_TNX_FOR_LEVEL_ID = "select level_id from GTP_MATRIX_ROLE_TNX where matrix_id =? and tnx_id =? ";
	/**
	 * An aggregate with no group by, so it yields exactly one row, whose value is SQL NULL when
	 * the matrix has no transactions.
	 */
	private static final String SQL_SELECT_GTP_MATRIX_TNX_FOR_TNX_ID = "select max(TNX_ID) from GTP_MATRIX_TNX where matrix_id = ?";

	/**
	 * Produces one row per level role of each matching transaction, with the header columns
	 * repeated on every row, ordered by level order number. The join to businessObj is inner, so a
	 * transaction with no object-data rows produces no rows at all; the level, role, sender and
	 * verifier joins are outer and can leave nulls.
	 */
	private static final String SQL_SELECT_GTP_MATRIX_TNX_FOR_PENDING_AUTH = new StringBuilder()
	.append("select distinct ")
	.append("matrix.matrix_id, ")
	.append("matrix.product_code, ")
	.append("matrix.iso_code, ")
	.append("matrix.tnx_type_code, ")
	.append("matrix.entity, ")
	.append("matrix.sequential, ")
	.append("matrix.mc_tnx_stat_code, ")
	.append("matrix.mc_tnx_type_code, ")
	.append("level1.role_id, ")
	.append("level1.order_number, ")
	.append("role.role_description, ")
	.append("matrix.maker_id, ")
	.append("matrix.checker_id, ")
	.append("matrix.tnx_id, ")
	.append("matrix.maker_dttm, ")
	.append("matrix.checker_dttm, ")
	.append("matrix.sub_product_code, ")
	.append("matrix.product_type_code, ")
	.append("matrix.tenor_type_code, ")
	.append("matrix.account_no, ")
	.append("matrix.brch_code, ")
	.append("matrix.company_id, ")
	.append("matrix.wild_card_ind, ")
	.append("matrix.lmt_amt,")
	.append("businessObj.string_value as businessarea, ")
	.append("senderObj.string_value as sender, ")
	.append("verifierObj.string_value as verifier, ")
	.append("matrix.return_comments, ")
	.append("matrix.sub_tnx_type_code ")
	.append("from ")
	.append("GTP_MATRIX_TNX matrix ")
	.append("left outer join ")
	.append("GTP_MATRIX_ROLE_TNX level1 ")
	.append("on matrix.tnx_id = level1.tnx_id ")
	.append("join GTP_MATRIX_OBJECTDATA_TNX businessObj on  matrix.tnx_id = businessObj.tnx_id ")
	.append(" left outer join GTP_MATRIX_OBJECTDATA_TNX verifierObj on  matrix.tnx_id = verifierObj.tnx_id and verifierObj.name='verify' ")
	.append(" left outer join GTP_MATRIX_OBJECTDATA_TNX senderObj on  matrix.tnx_id = senderObj.tnx_id and senderObj.name='send' ")
	.append(" left outer join GTP_COMPANY_ROLE role on level1.role_id = role.role_id ")
	.append("where ")
	.append("matrix.matrix_id = ? ")
	.append(" and ")
	.append("matrix.mc_tnx_stat_code ")
	.append("in (?,?,?)")
	.append(" order by level1.order_number ")
	.toString();

	/**
	 * Counts transactions of one matrix whose status is one of four codes; hasPendingTransactions
	 * binds the codes and then the matrix id, in that order.
	 */
	private static final String SQL_MATRIX_PENDING_TNX = "select count(*) from GTP_MATRIX_TNX where mc_tnx_stat_code in (?,?, ?,?) and matrix_id = ?";

	/**
	 * Searches the live GTP_MATRIX table for matrices whose key columns equal those of the
	 * candidate transaction, and returns each match as an AuthorisationFile with its levels
	 * loaded. Product type and tenor type match by equality or by IS NULL, while a null account
	 * number, send or verify value drops that condition, so any stored value matches.
	 */
	public static List<AuthorisationFile> retrieveAuthorisationList (AuthorisationTnx newAuthorisation){

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<AuthorisationFile> listOfExistingAuthorisations = new ArrayList<AuthorisationFile>();
		Authorisation existingAuthorisation = null ;

		try{
			con = PoolBrokerService.getConnection();

			StringBuilder query = new StringBuilder();

			query.append("select matrix.matrix_id, matrix.product_code, matrix.iso_code, matrix.tnx_type_code, matrix.entity,");
			query.append(" matrix.sequential, matrix.sub_product_code, matrix.product_type_code, matrix.tenor_type_code, matrix.account_no, matrix.sub_tnx_type_code, Matrixobj.String_Value as send,  Matrixobj1.String_Value as verify from "); 
			query.append("GTP_MATRIX");
			query.append(" matrix ");
			query.append(SQL_SEND);
			query.append(SQL_VERIFY);
			query.append(" where matrix.brch_code = ? and matrix.company_id = ?");
			query.append(" and matrix.product_code = ? and matrix.tnx_type_code = ? and matrix.entity = ?");
			query.append(" and matrix.sub_product_code = ?");

			// These two values decide both which SQL is appended and which parameters are bound
			// below, so they are read once and reused for both.
			String productTypeCode = newAuthorisation.getProduct_type_code().getValue();
			String tenorTypeCode = newAuthorisation.getTenor_type_code().getValue();	

			if(productTypeCode != null){
				query.append(" and matrix.product_type_code = ? ");
			}else{
				query.append(" and matrix.product_type_code is null ");
			}

			if(tenorTypeCode != null){
				query.append(" and matrix.tenor_type_code = ? ");
			}else{
				query.append(" and matrix.tenor_type_code is null ");
			}

			if(newAuthorisation.getAccount_no().getValue() != null){
				query.append(" and matrix.account_no = ?");
			}
			query.append(" and matrix.sub_tnx_type_code = ?");
			query.append(" and matrix.sequential = ?");

			if(newAuthorisation.getObjectData().getFieldsCollector().get("send") != null){
				query.append(" and Matrixobj.String_Value = ?");
			}

			if(newAuthorisation.getObjectData().getFieldsCollector().get("verify") != null){
				query.append(" and Matrixobj1.String_Value = ?");
			}

			pstmt = con.prepareStatement(query.toString());
			// i is the next placeholder index; each optional setString below must sit under the
			// same condition as its append above, or values shift into the wrong placeholders.
			// Example: product type "X", tenor, account, send and verify all null gives nine
			// placeholders: branch, company, product, tnx type, entity, sub product, product type,
			// sub tnx type, sequential.
			int i = 1;

			pstmt.setString(i++, newAuthorisation.getBrch_code().getValue());
			pstmt.setInt(i++, newAuthorisation.getCompany_id().getValue());
			pstmt.setString(i++, newAuthorisation.getProduct_code().getValue());
			pstmt.setString(i++, newAuthorisation.getTnx_type_code().getValue());
			pstmt.setString(i++, newAuthorisation.getEntity().getValue());
			pstmt.setString(i++, newAuthorisation.getSub_product_code().getValue());

			if(productTypeCode != null){
				pstmt.setString(i++, productTypeCode);
			}
			if(tenorTypeCode != null){
				pstmt.setString(i++, tenorTypeCode);
			}

			if(newAuthorisation.getAccount_no().getValue() != null){
				pstmt.setString(i++, newAuthorisation.getAccount_no().getValue());
			}
			pstmt.setString(i++, newAuthorisation.getSub_tnx_type_code().getValue());

			pstmt.setString(i++, newAuthorisation.getSequential().getValue());

			if(newAuthorisation.getObjectData().getFieldsCollector().get("send") != null){
				pstmt.setString(i++, newAuthorisation.getObjectData().getFieldsCollector().get("send").toString());
			}

			if(newAuthorisation.getObjectData().getFieldsCollector().get("verify") != null){
				pstmt.setString(i++, newAuthorisation.getObjectData().getFieldsCollector().get("verify").toString());
			}

			rset = pstmt.executeQuery();

			while (rset.next()) { 

				// A new table for each row, so each Authorisation holds only its own send and
				// verify values.
				Hashtable fieldsCollector = new Hashtable();

				existingAuthorisation = new Authorisation();
				existingAuthorisation.getMatrix_id().setValue(rset.getInt(1));
				existingAuthorisation.getProduct_code().setValue(rset.getString(2));
				existingAuthorisation.getIso_code().setValue(rset.getString(3));
				existingAuthorisation.getTnx_type_code().setValue(rset.getString(4));
				existingAuthorisation.getEntity().setValue(rset.getString(5));
				existingAuthorisation.getSequential().setValue(rset.getString(6));
				existingAuthorisation.getSub_product_code().setValue(rset.getString(7));
				existingAuthorisation.getProduct_type_code().setValue(rset.getString(8));
				existingAuthorisation.getTenor_type_code().setValue(rset.getString(9));
				existingAuthorisation.getAccount_no().setValue(rset.getString(10));
				existingAuthorisation.getSub_tnx_type_code().setValue(rset.getString(11));

				// Column 12 is the send value, column 13 the verify value
				if(rset.getString(11) != null){
					if(rset.getString(12) != null){
						fieldsCollector.put("send",rset.getString(12));
					}
					if (rset.getString(13) != null ){
						fieldsCollector.put("verify",rset.getString(13));
					}
				}

				existingAuthorisation.getObjectData().setFieldsCollector(fieldsCollector);

				AuthorisationFile existingAuthorisationFile = new AuthorisationFile();
				existingAuthorisationFile.setAuthorisation(existingAuthorisation);
				// Each match loads its levels through AuthorisationFile, one further lookup per
				// matched matrix.
				existingAuthorisationFile.retrieveListOfLevels(existingAuthorisation.getMatrix_id().getStringValue());
				listOfExistingAuthorisations.add(existingAuthorisationFile);
			}

		}catch (Exception e){
			// Any failure, including one while loading levels, discards the partial list and
			// surfaces as an unchecked IllegalStateException wrapping the cause.
			new GTPException( null, "AuthorisationTnxFile : Error while processing retrieveAuthorisation(AuthorisationTnx authorisationTnx) ", e);
			throw new IllegalStateException("AuthorisationTnxFile : Error while processing retrieveAuthorisation(AuthorisationTnx authorisationTnx) ", e);
		}finally{
			// Failures while closing the statement or releasing the connection are not propagated,
			// so they never hide the main result or exception.
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					new GTPException( null, "AuthorisationTnxFile : Failed to close the statement ", e);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException( null, "AuthorisationTnxFile : Failed to release the connection while retrieving groups.", e);
			}
		}
		return listOfExistingAuthorisations;
	}

	/**
	 * Returns the highest TNX_ID of the matrix as a string. It returns null both when the matrix
	 * has no transactions and when any exception occurs, so a caller cannot tell the two cases
	 * apart from the result.
	 */
	public static String retrieveLastTnxIdFromMatrixId(Integer matrix_id) {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		try{
			String tnx_id = null;
			con = PoolBrokerService.getConnection();   
			pstmt = con.prepareStatement(SQL_SELECT_GTP_MATRIX_TNX_FOR_TNX_ID);

			pstmt.setInt(1, matrix_id);

			rset = pstmt.executeQuery();

			// The aggregate query returns a single row, so this loop assigns at most once.
			while (rset.next()) 
				tnx_id = rset.getString(1);

			return tnx_id;

		}catch (Exception e){
			new GTPException( null, "AuthorisationTnxFile : Error while processing retrieveTnxIdFromMatrixId(Integer matrix_id) ", e);
		}finally{
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					new GTPException( null, "AuthorisationTnxFile : Failed to close the statement ", e);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException( null, "AuthorisationTnxFile : Error while releasing connection ", e);
			}
		}

		return null;
	}	

	/* Xml marshalling attributes */

	public AuthorisationTnx authorisationTnx = new AuthorisationTnx();
	/**
	 * Raw list whose elements are used as LevelTnx objects; fillFileWith and
	 * retrieveListOfMCLevels append to it, while retrievePendingAuthorisationTnxFromMatrixId and
	 * setLevels replace it.
	 */
	public List levels = new ArrayList();

	// Xml unmarshalling attribute

	private PresentationData presentationFields = null;;

	/**
	 * The presentation data is built around the header present at construction, and is not rebuilt
	 * when setAuthorisationTnx later replaces the header.
	 */
	public AuthorisationTnxFile() {

		//Set all the Java Bean to the authorisationTnxFile
		presentationFields = new PresentationData(getAuthorisationTnx());
	}


	/**
	 * Parses the XML with the matrix save stylesheet into a map of bulk objects keyed by class
	 * name, wraps an IOException in GTPException, and loads the result through fillFileWith.
	 */
	public AuthorisationTnxFile(String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects;
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_MATRIX_MC_SAVE_URL), language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
	}

	/**
	 * Deletes every role-level row for the header's matrix id, across all of its transaction ids.
	 * A GTPException is logged and rethrown as it is; any other exception is logged and wrapped.
	 */
	public void deletePreviousLevels() throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		try {
			con = PoolBrokerService.getConnection();   
			pstmt = con.prepareStatement(SQL_DELETE_GTP_MATRIX_ROLE_TNX);

			pstmt.setInt(1, getAuthorisationTnx().getMatrix_id().getValue());
			pstmt.executeUpdate();
			PoolBrokerService.releaseConnection(con);
		} catch (GTPException sqle) {
			LOG.error("Error occured", sqle);
			throw sqle;
		} catch (Exception e) {
			LOG.error("Error occured", e);
			throw new GTPException(e);
		} finally {
			try{
				if (pstmt != null){
					try{
						pstmt.close();
					}catch(Exception ee){
						new GTPException(null, ee.toString(), ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			}catch(Exception eee){
				new GTPException(null, eee.toString(), eee);
			}
		}
	}

	/**
	 * Keys are fully qualified class names. Only the first AuthorisationTnx in its list is kept,
	 * and LevelTnx objects are appended to any levels already held, so calling this twice on one
	 * instance duplicates the levels.
	 */
	public void fillFileWith(Map bulkObjects) 

	{
		List authorisationsMC;

		if ((authorisationsMC = (List) bulkObjects.get("com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx")) != null) {
			// An empty list under this key makes next() throw NoSuchElementException.
			setAuthorisationTnx((AuthorisationTnx) authorisationsMC.iterator().next());
		}

		if (bulkObjects.get("com.oblatro.portal.systemfeatures.authorisation.LevelTnx") != null) {
			Iterator ite = ((List) bulkObjects.get("com.oblatro.portal.systemfeatures.authorisation.LevelTnx")).iterator();
			while (ite.hasNext()) {
				getLevels().add(ite.next());
			}
		}
	}

	public AuthorisationTnx getAuthorisationTnx() {
		return authorisationTnx;
	}

	public List getLevels() {
		return levels;
	}

	public PresentationData getPresentationFields() {

		return presentationFields;
	}
	/**
	 * Check if there is some pending transaction on the MC side for the 
	 * matrix id
	 * 
	 * @param matrixId
	 *            the matrix id
	 * @return true if there are pending transaction
	 */
	public boolean hasPendingTransactions(String matrixId)
			throws Exception {
		// The matrix id is bound as a string after the four status codes; any count above zero
		// means true. Exceptions are logged and rethrown, and Utils.closeResources releases the
		// connection, statement and result set.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_MATRIX_PENDING_TNX);
			pstmt.setString(1, "02");
			pstmt.setString(2, "06");
			pstmt.setString(3, "01");
			pstmt.setString(4, "05");
			pstmt.setString(5, matrixId);
			rset = pstmt.executeQuery();
			if (rset.next()) {
				return (rset.getInt(1) > 0);
			}
			return false;
		} catch (Exception exception) {
			LOG.error("Failed to get pending Transactions for the matrix id "
					+ matrixId, exception);
			throw exception;
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}

	}
	/**
	 * Generate an Authorisation data from a AuthorisationTnx
	 * @return the authorisation file with its levels
	 */
	public AuthorisationFile retrieveAuthorisationFromAuthorisationTnx()
	{
		// Builds a live AuthorisationFile from the held transaction header and levels; nothing is
		// read from or written to the database here.
		AuthorisationFile authorisationFile = new AuthorisationFile ();
		Authorisation authorisation = authorisationFile.getAuthorisation();
		//Set the Authorisation
		authorisation.setMatrix_id(authorisationTnx.getMatrix_id());
		authorisation.setCompany_id(authorisationTnx.getCompany_id());
		authorisation.setEntity(authorisationTnx.getEntity());
		authorisation.setBrch_code(authorisationTnx.getBrch_code());
		authorisation.setIso_code(authorisationTnx.getIso_code());
		authorisation.setProduct_type_code(authorisationTnx.getProduct_type_code());
		authorisation.setTenor_type_code(authorisationTnx.getTenor_type_code());
		authorisation.setProduct_code(authorisationTnx.getProduct_code());
		// Sub product code and sub tnx type code are set by value into the authorisation's own
		// fields, while the other header fields are handed over through setters.
		authorisation.getSub_product_code().setValue(authorisationTnx.getSub_product_code().getValue());
		authorisation.setAmt_type(authorisationTnx.getAmt_type());
		authorisation.setSequential(authorisationTnx.getSequential());
		authorisation.setLmt_amt(authorisationTnx.getLmt_amt());
		authorisation.setAccount_no(authorisationTnx.getAccount_no());
		// The tnx type and sub tnx type are rebuilt as CodeField values under codes C071 and N003,
		// taken from the toString of the transaction fields.
		authorisation.setTnx_type_code(new CodeField("C071", authorisationTnx
				.getTnx_type_code().toString()));
		authorisation.getSub_tnx_type_code().setValue(
				new CodeField("N003", authorisationTnx
				.getSub_tnx_type_code().toString()).getValue());
		authorisation.setWild_card_ind(authorisationTnx.getWild_card_ind());
		authorisation.setObjectData(authorisationTnx.getObjectData());

		//Set all Levels
		List<LevelTnx> levelTnxList = getLevels();
		List<Level>  authorisationLevels = new ArrayList<Level>();
		// Levels keep the order of the levels list.
		for (LevelTnx levelTnx : levelTnxList) {
			Level level = new Level();
			level.setEntity(levelTnx.getEntity());
			level.setOrder_number(levelTnx.getOrder_number());
			level.setRole_id(levelTnx.getRole_id());
			level.setLevel_id(levelTnx.getLevel_id());
			// Matrix id and company id come from the authorisation header, not from each LevelTnx,
			// so every level is bound to the same matrix.
			level.setMatrix_id(authorisation.getMatrix_id());
			level.setCompany_id(authorisation.getCompany_id());
			authorisationLevels.add(level);
		}
		authorisationFile.setLevels(authorisationLevels);
		
		return authorisationFile;
	}

	/**
	 * featureId is used as the matrix id. The header is loaded by matrix id and tnx id, and the
	 * levels are then appended to any already held.
	 */
	public void retrieveAuthorisationTnxFromMatrixId(String featureId,
			String tnxId) throws GTPException {

		BulkReferencesSet referenceSet = new BulkReferencesSet();

		referenceSet.add(new BulkReference("matrix_id", featureId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));

		getAuthorisationTnx().retrieveFromDB(referenceSet);

		retrieveListOfMCLevels(featureId, tnxId);
	}

	/**
	 * First reads the level_id values of the matrix and transaction, then loads each LevelTnx in a
	 * separate lookup by matrix, level and tnx id, so n levels cost n plus one queries. roleId
	 * holds a level_id despite its name.
	 */
	public void retrieveListOfMCLevels(String matrixId, String tnxId) throws GTPException {

		int roleId = 0;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		try {
			con = PoolBrokerService.getConnection();
			pstmt = con
					.prepareStatement(SQL_SELECT_GTP_MATRIX_ROLE_TNX_FOR_LEVEL_ID);
			pstmt.setString(1, matrixId);
			pstmt.setString(2, tnxId);
			rset = pstmt.executeQuery();
			while (rset.next()) {
				roleId = rset.getInt(1);
				LevelTnx level = new LevelTnx();
				level.retrieveFromDB(new BulkReferencesSet().add(
						new BulkReference("matrix_id", matrixId)).add(
								new BulkReference("level_id", Integer
										.toString(roleId))).add(
												new BulkReference("tnx_id", tnxId)));
				getLevels().add(level);
			}
			rset.close();
			pstmt.close();

		} catch (Exception e) {
			// On failure the result set and statement are closed and a GTPException carrying the
			// matrix id is thrown; the finally block then closes the statement again and releases
			// the connection.
			if (pstmt == null){
				new GTPException( null, "empty statement", e);
			}
			try{
				if (rset != null){
					rset.close();
				}
				if (pstmt != null){
					pstmt.close();
				}
			}catch (Exception exc) {
				new GTPException( null, "InitializeListLevelsRoles - " + pstmt, exc);
			}
			throw new GTPException( null, "InitializeListLevelsRoles - " + matrixId, e);
		} finally {
			try{
				if (pstmt != null){
					try{
						pstmt.close();
					}
					catch (Exception e){
						new GTPException(e.toString());
					}
				}
				PoolBrokerService.releaseConnection(con);
			}catch(Exception e){
				new GTPException(e.toString());
			}
		}
	}

	/**
	 * Loads the header and levels of one matrix's transaction whose status is one of the three
	 * bound codes. The header is set from the first row only, and the levels list is replaced by
	 * one LevelTnx per row.
	 */
	public void retrievePendingAuthorisationTnxFromMatrixId(Integer matrix_id) throws GTPException, Exception {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		boolean isFirst = true;

		List<LevelTnx> levelTnxList = new ArrayList<LevelTnx>();

		try{

			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_SELECT_GTP_MATRIX_TNX_FOR_PENDING_AUTH);
			pstmt.setInt(1, matrix_id);
			pstmt.setString(2, "01");
			pstmt.setString(3, "54");
			pstmt.setString(4, "02");
			rset = pstmt.executeQuery();

			while(rset.next()){
				if(isFirst){
					isFirst = false;
					//Just parse it 1 time
					authorisationTnx.getMatrix_id().setValue( rset.getInt(1));
					authorisationTnx.getProduct_code().setValue(rset.getString(2));
					authorisationTnx.getIso_code().setValue(rset.getString(3));
					authorisationTnx.getTnx_type_code().setValue(rset.getString(4));
					authorisationTnx.getEntity().setValue(rset.getString(5));
					// Sequential is normalised: "Y" in any case becomes "Y", and anything else,
					// null included, becomes "N".
					if ("Y".equalsIgnoreCase(rset.getString(6))){
						authorisationTnx.getSequential().setValue("Y");
					} else {
						authorisationTnx.getSequential().setValue("N");
					}
					authorisationTnx.getMc_tnx_stat_code().setValue(rset.getString(7));
					authorisationTnx.getMc_tnx_type_code().setValue(rset.getString(8));
					authorisationTnx.getMaker_id().setValue( rset.getInt(12));
					authorisationTnx.getChecker_id().setValue( rset.getInt(13));
					authorisationTnx.getTnx_id().setValue(rset.getString(14));
					authorisationTnx.getMaker_dttm().setValue(rset.getTimestamp(15));
					authorisationTnx.getChecker_dttm().setValue(rset.getTimestamp(16));
					authorisationTnx.getSub_product_code().setValue(rset.getString(17));
					authorisationTnx.getProduct_type_code().setValue(rset.getString(18));
					authorisationTnx.getTenor_type_code().setValue(rset.getString(19));
					authorisationTnx.getAccount_no().setValue(rset.getString(20));
					authorisationTnx.getBrch_code().setValue(rset.getString(21));
					authorisationTnx.getCompany_id().setValue( rset.getInt(22));
					authorisationTnx.getWild_card_ind().setValue( rset.getInt(23));
					authorisationTnx.getLmt_amt().setValue(rset.getBigDecimal(24));
					String businessAreaValue = rset.getString(25);
					StringField businessArea = new StringField(businessAreaValue);
					// A null or empty string adds no object-data field, so the key stays absent
					// rather than holding an empty value.
					if (businessAreaValue != null && businessAreaValue.length()> 0) {
						authorisationTnx.getObjectData().addField("business_area",businessArea);
					}
					String senderValue = rset.getString(26);
					StringField sender = new StringField( senderValue );
					if (senderValue != null && senderValue.length() > 0) {
						authorisationTnx.getObjectData().addField("send",sender);
					}

					String verifyValue = rset.getString(27);
					StringField verify = new StringField(verifyValue);
					if (verifyValue != null && verifyValue.length()> 0) {
						authorisationTnx.getObjectData().addField("verify",verify);
					}

					authorisationTnx.getReturn_comments().setValue(rset.getString(28));
					authorisationTnx.getSub_tnx_type_code().setValue(rset.getString(29));
				}
				// A level is built from every row, even where the outer-joined role columns are
				// null. JDBC getInt returns 0 for SQL NULL, so a transaction with no role rows
				// yields one level with role id 0 and order number 0.
				LevelTnx levelTnx = new LevelTnx();
				levelTnx.getMatrix_id().setValue(rset.getInt(1));
				levelTnx.getTnx_id().setValue(rset.getString(14));
				levelTnx.getRole_id().setValue(rset.getInt(9));
				levelTnx.getOrder_number().setValue(rset.getInt(10));
				levelTnx.getMc_tnx_stat_code().setValue(rset.getString(7));
				levelTnx.getMc_tnx_type_code().setValue(rset.getString(8));
				// The company id is passed through IdField before being set on the level.
				levelTnx.getCompany_id().setValue(new IdField(rset.getInt(22)).getValue());
				levelTnxList.add(levelTnx);  
			}
			// Replaces any levels held before, unlike retrieveListOfMCLevels, which appends.
			setLevels(levelTnxList);
			pstmt.close();
		}catch(GTPException e){
			throw new GTPException( null, "AuthorisationTnxFile : Error while processing retrievePendingAuthorisationTnxFromMatrixId ", e);
		}finally{
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException e) {
					new GTPException( null, "AuthorisationTnxFile : Failed to close the statement ", e);
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException( null, "AuthorisationTnxFile : Failed to release the connection while retrieving groups.", e);
			}
		}
	}

	/**
	 * When the header is not empty, the old level rows of its matrix are deleted first, so the
	 * saved levels replace them instead of adding to them. The header is then saved, and the
	 * levels are saved only if the header is valid, with a generated level id given to any level
	 * that has none.
	 */
	public void save() throws GTPException, Exception {
		if (! getAuthorisationTnx().isEmpty()){
			deletePreviousLevels();
		}
		getAuthorisationTnx().saveIntoDB();

		if (getAuthorisationTnx().isValid()) {
			Iterator it = getLevels().iterator();
			LevelTnx levelTnx;
			while (it.hasNext()) {
				levelTnx = (LevelTnx) it.next();
				if (levelTnx.getLevel_id().getValue() == null){
					levelTnx.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
				}
				levelTnx.saveIntoDB();
			}
		}
	}


	public void setAuthorisationTnx(AuthorisationTnx authorisationTnx) {
		this.authorisationTnx = authorisationTnx;
	}

	public void setLevels(List levels) {
		this.levels = levels;
	}

	/**
	 * Builds the XML declaration, then a matrix_record holding the header XML, each level wrapped
	 * in its own level element, and the presentation fields.
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		// Start of the xml String
		xmlString.append("<?xml version=\"1.0\"?>");

		// Authorisation data
		getAuthorisationTnx().toXML(language);

		// Append the start of the matrix record
		xmlString.append("<matrix_record>");

		xmlString.append(getAuthorisationTnx().toXML(language));
		// Each element is cast to LevelTnx, so anything else in the list throws
		// ClassCastException.
		Iterator it = getLevels().iterator();
		while (it.hasNext()) {
			xmlString.append("<level>");
			xmlString.append(((LevelTnx)it.next()).toXML(language));
			xmlString.append("</level>");
		}

		xmlString.append(getPresentationFields().toXML(language));

		xmlString.append("</matrix_record>");

		return xmlString.toString();
	}

	@Override
	public void validate() throws GTPBusinessValidationException,
	GTPException {
		// Checks run in a fixed order, and the first failure stops validation: entity present,
		// entity in company, account in entity, currency valid when given, limit not negative.
		// Example: a limit of -1 fails, while 0 and null pass.
		String companyId = getAuthorisationTnx().getCompany_id().getStringValue();
		String entityAbbvName = getAuthorisationTnx().getEntity().getStringValue();
		BigDecimal authLimitAmount = getAuthorisationTnx().getLmt_amt().getValue(); 
		if(StringUtils.isEmpty(entityAbbvName)){
			throw new GTPBusinessValidationException("Entity is mandatory to save the record.","ENTITY_EMPTY_KO");
		}
		if(!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName, companyId)){
			throw new GTPBusinessValidationException("Entity with abbv name "+ entityAbbvName +" doesnot belong to company  with id"+companyId,"DATA_VALIDATION_ERROR");
		}
		String account = getAuthorisationTnx().getAccount_no().getValue();
		if(!isAccountBelongsToEntity(account, entityAbbvName, companyId))
		{
			throw new GTPBusinessValidationException("Account   "+account +" doesnot belong to entity  with id"+entityAbbvName,"DATA_VALIDATION_ERROR");
		}

		if (authorisationTnx.getIso_code().getValue() != null  && !GTPSecurityCheck.checkIsTheCurrencyValid(authorisationTnx.getIso_code().getValue())){
			throw new GTPBusinessValidationException ("Invalid currncy code.","DATA_VALIDATION_ERROR");		
		}
		if (authLimitAmount != null  && authLimitAmount.compareTo(BigDecimal.ZERO) < 0) {
			throw new GTPBusinessValidationException("Invalid Limit Amount." ,"DATA_VALIDATION_ERROR");			
		}

	}

	/**
	 * An empty or "*" account or entity is accepted without any lookup. Otherwise the entity is
	 * loaded by abbreviated name and company id, and the result is whether that entity holds the
	 * account.
	 */
	private boolean isAccountBelongsToEntity(String accountId, String entityAbbvName, String companyId) throws GTPException {

		if(StringUtils.isEmpty(accountId) || "*".equalsIgnoreCase(accountId)
				|| StringUtils.isEmpty(entityAbbvName) || "*".equalsIgnoreCase(entityAbbvName) ) {
			return true;
		}

		Entity entity = Entity.retrieveFromAbbvName(entityAbbvName,
				companyId);
		return EntityAccountSet.hasAccount(accountId, entity);

	}

}
