/*
 * Holds one authorisation matrix record and its ordered approval levels, and moves them between
 * the database, uploaded XML and exported XML. The static lookup queries GTP_MATRIX joined with
 * its 'send' and 'verify' object data, and builds one instance per matching row, loading each
 * row's levels from GTP_MATRIX_ROLE. The instance methods share the authorisation and levels
 * fields: the parsing constructor, fillFileWith and retrieveListOfLevels fill them, and save, the
 * delete methods, the XML writers and validate read them. save assigns a matrix id if one is
 * missing, replaces the stored levels and stamps each level with that id before storing it.
 */
package com.oblatro.portal.systemfeatures.authorisation;

import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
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

public class AuthorisationFile implements Validatable{
	/**
	 * Both joins are outer joins under separate aliases, so a matrix with no 'send' or 'verify'
	 * object data row still comes back, with null in that column.
	 */
	private static final String SQL_SEND = "Left Outer Join GTP_MATRIX_OBJECTDATA Matrixobj on Matrixobj.Matrix_Id = Matrix.Matrix_Id And  Matrixobj.Name = 'send' ";
	private static final String SQL_VERIFY = "Left Outer Join GTP_MATRIX_OBJECTDATA Matrixobj1 on Matrixobj1.Matrix_Id = Matrix.Matrix_Id And Matrixobj1.Name = 'verify'";

	/**
	 * These three deletes each bind only the matrix id and remove the matrix row, its level rows
	 * and its object data rows.
	 */
	private static final String SQL_DELETE_GTP_MATRIX_FOR_AUTH = 
		  "delete from GTP_MATRIX where matrix_id = ? ";

	private static final String SQL_DELETE_GTP_MATRIX_ROLE_FOR_AUTH = 
		 "delete from GTP_MATRIX_ROLE where matrix_id = ?";

 	private static final String SQL_DELETE_GTP_MATRIX_OBJECTDATA_FOR_AUTH = 
 		"delete from GTP_MATRIX_OBJECTDATA where matrix_id = ?";

	/**
	 * Method to retrieve all the existing Authorisation which exists for the same entity , company and level
	 * @param newAuthorisation
	 * @return listOfExistingAuthorisations -- list of existing authorisations(with the same entity,company and level)
	 */
	
	public static List<AuthorisationFile> retrieveAuthorisationList(Authorisation newAuthorisation)
	{
		Connection 		con					=	null;
		PreparedStatement	pstmt			=	null;
		ResultSet			rset			=	null;

		// Each matching row becomes its own AuthorisationFile with its levels already loaded. The
		// list is empty, not null, when nothing matches.
		List<AuthorisationFile> listOfExistingAuthorisations = new ArrayList<AuthorisationFile>();
		Authorisation existingAuthorisation = null;

		try
		{

			con 				= 	PoolBrokerService.getConnection();
			StringBuilder query				= 	new StringBuilder();

			query.append("select matrix.matrix_id, matrix.company_id, matrix.brch_code, matrix.product_code, matrix.iso_code, matrix.lmt_amt, matrix.tnx_type_code, matrix.entity, ");
			query.append(" matrix.sequential, matrix.sub_product_code, matrix.product_type_code, matrix.tenor_type_code, matrix.account_no, matrix.sub_tnx_type_code, Matrixobj.String_Value as send,  Matrixobj1.String_Value as verify from ");
			
			query.append("GTP_MATRIX");
			query.append(" matrix ");
			
			query.append(SQL_SEND);
			query.append(SQL_VERIFY);
			
			// These six filters are always bound. Their placeholders come first, in this order,
			// which the binding below relies on.
			query.append(" where matrix.brch_code = ? and matrix.company_id = ?");
			query.append(" and matrix.product_code = ? and matrix.tnx_type_code = ? and matrix.entity = ?");
			query.append(" and matrix.sub_product_code = ?");
			
			/*Filter on product_type_code only when it is set*/
			if(newAuthorisation.getProduct_type_code().getValue() != null)
			{
				// The optional filters are added only when the new authorisation has a value, so a
				// null leaves the column unfiltered rather than matching a null column.
				query.append(" and matrix.product_type_code = ?");
			}
			
			/*Filter on tenor_type_code only when it is set*/
			if(newAuthorisation.getTenor_type_code().getValue() != null)
			{
				query.append(" and matrix.tenor_type_code = ?");
			}
			
			/*Filter on account_no only when it is set*/
			if(newAuthorisation.getAccount_no().getValue() != null)
			{
				query.append(" and matrix.account_no = ?");
			}
			
			query.append(" and matrix.sub_tnx_type_code = ?");
			query.append(" and matrix.sequential = ?");
			
			/*Filter on the send object data only when it is set*/
			if( (newAuthorisation.getObjectData().getFieldsCollector().get("send")) != null)
			{
				// The value is compared against the joined row. Once a 'send' value is given, a
				// matrix with no 'send' row is excluded, because its String_Value is null and null
				// = ? is never true.
				query.append(" and Matrixobj.String_Value = ?");
			}
				
			/*Filter on the verify object data only when it is set*/			
			if((newAuthorisation.getObjectData().getFieldsCollector().get("verify")) != null)
			{
				query.append(" and Matrixobj1.String_Value = ?");
			}
			
			pstmt 			= 	con.prepareStatement(query.toString());
			// The bind position advances only for the placeholders that were appended, so these
			// branches must mirror the query branches. For example, with a product type and an
			// account but no tenor, sub_tnx_type_code binds at 9 and sequential at 10.
			int position = 1;
			pstmt.setString(position++, newAuthorisation.getBrch_code().getValue());
			pstmt.setInt(position++, newAuthorisation.getCompany_id().getValue());
			pstmt.setString(position++, newAuthorisation.getProduct_code().getValue());
			pstmt.setString(position++, newAuthorisation.getTnx_type_code().getValue());
			pstmt.setString(position++, newAuthorisation.getEntity().getValue());
			
			pstmt.setString(position++, newAuthorisation.getSub_product_code().getValue());
			if(newAuthorisation.getProduct_type_code().getValue() != null)
			{
				pstmt.setString(position++, newAuthorisation.getProduct_type_code().getValue());
			}			
			if(newAuthorisation.getTenor_type_code().getValue() != null)
			{
				pstmt.setString(position++, newAuthorisation.getTenor_type_code().getValue());
			}
			if(newAuthorisation.getAccount_no().getValue() != null)
			{
				pstmt.setString(position++, newAuthorisation.getAccount_no().getValue());
			}
			
			pstmt.setString(position++, newAuthorisation.getSub_tnx_type_code().getValue());
			pstmt.setString(position++, newAuthorisation.getSequential().getValue());

			if( (newAuthorisation.getObjectData().getFieldsCollector().get("send")) != null)
			{
				pstmt.setString(position++, newAuthorisation.getObjectData().getFieldsCollector().get("send").toString());
			}																		
			if((newAuthorisation.getObjectData().getFieldsCollector().get("verify")) != null)
			{
				pstmt.setString(position++, newAuthorisation.getObjectData().getFieldsCollector().get("verify").toString());
			}
			rset			= 	pstmt.executeQuery();
				
			while(rset.next())
			{
				// Each row gets a fresh collector, so one matrix's send/verify fields are never
				// carried into the next.
				Hashtable fieldsCollector =  new Hashtable();
				existingAuthorisation					=	new Authorisation(); 
				existingAuthorisation.getMatrix_id().setValue(rset.getInt(1));
				existingAuthorisation.getCompany_id().setValue(rset.getInt(2));
				existingAuthorisation.getBrch_code().setValue(rset.getString(3));
				existingAuthorisation.getProduct_code().setValue(rset.getString(4));
				existingAuthorisation.getIso_code().setValue(rset.getString(5));
				existingAuthorisation.getLmt_amt().setValue(rset.getBigDecimal(6));
				existingAuthorisation.getTnx_type_code().setValue(rset.getString(7));
				existingAuthorisation.getEntity().setValue(rset.getString(8));
				existingAuthorisation.getSequential().setValue(rset.getString(9));
				existingAuthorisation.getSub_product_code().setValue(rset.getString(10));
				existingAuthorisation.getProduct_type_code().setValue(rset.getString(11));
				existingAuthorisation.getTenor_type_code().setValue(rset.getString(12));
				existingAuthorisation.getAccount_no().setValue(rset.getString(13));
				existingAuthorisation.getSub_tnx_type_code().setValue(rset.getString(14));
				// A null in column 15 or 16 means the outer join found no object data row. The key
				// is then left out of the collector instead of being stored with a null value.
				if(rset.getString(15) != null)
				{
					StringField send = new StringField(1);
					send.setOwner(existingAuthorisation);
					send.setValue(rset.getString(15));
					fieldsCollector.put("send", send);
				}
				if(rset.getString(16) != null)
				{
					StringField verify = new StringField(1);
					verify.setOwner(existingAuthorisation);
					verify.setValue(rset.getString(16));
					fieldsCollector.put("verify", verify);
				}
				existingAuthorisation.getObjectData().setFieldsCollector(fieldsCollector);

				final AuthorisationFile existingAuthorisationFile = new AuthorisationFile();
				existingAuthorisationFile.setAuthorisation(existingAuthorisation);
				// Levels are loaded through a separate pooled connection while this query's
				// connection and result set are still open.
				existingAuthorisationFile.retrieveListOfLevels(existingAuthorisation.getMatrix_id().getStringValue());
				listOfExistingAuthorisations.add(existingAuthorisationFile);
			} // while

		} // try
		catch(Exception e)
		{
			// The exception is rethrown unchecked, so the caller never receives a partial list.
			throw new RuntimeException(new GTPException(null, "AuthorisationFile : Error while processing retrieveAuthorisation(AuthorisationTnx authorisationTnx) ", e));
		}
		finally
		{
			// Close failures here are wrapped in a GTPException that is created but not thrown, so
			// cleanup never replaces the method's result or its rethrown error.
			if( pstmt != null )
			{
				try
				{
					pstmt.close();
				}
				catch( SQLException e )
				{
					new GTPException(null, "AuthorisationFile : Failed to close the statement ", e);
				}
			}

			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch(Exception e)
			{
				new GTPException(null, "AuthorisationFile : Failed to release the connection while retrieving groups.", e);
			}
		} // finally

		return listOfExistingAuthorisations;
	}
	
	/**
	 * The parsing constructor, the fill and retrieve methods and the setters replace or append to
	 * these public fields, and the save, delete and XML methods read them.
	 */
	public Authorisation authorisation = new Authorisation();
	public List<Level> levels = new ArrayList<Level>();
	private PresentationData presentationFields = null;

	
	public AuthorisationFile()	// Constructor method
	{
		// The presentation data is built from the Authorisation held at construction time. A later
		// setAuthorisation does not rebuild it.
		presentationFields = new PresentationData(getAuthorisation());
	}
	
	
	public AuthorisationFile(String xmlString, String language) throws GTPException 
	{
		this();	
		Map bulkObjects;
		
		try
		{
			// The uploaded XML goes through the matrix-save stylesheet into a map keyed by class
			// name. An IOException is rethrown as a GTPException before any field is filled.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_MATRIX_SAVE_URL), language);
		}
		catch (IOException ioe)
		{
			throw new GTPException(ioe);
		}
		fillFileWith(bulkObjects);
	
	} // Constructor with xml uploaded file parameter

	public void deleteAuthorisation() throws GTPException
	{
		Authorisation authorisationDelete = getAuthorisation();
		// The matrix id field object is checked for null, but its value is not. That value is
		// bound as-is to all three deletes.
		IdField matrixId = (	authorisationDelete).getMatrix_id();
		
		// All three deletes bind the same single matrix id. Each runs as a separate statement. If
		// one fails, the remaining ones are skipped and the error is passed to the caller.
		if (matrixId != null)
		{
			Connection				con					=	null;
			PreparedStatement	pstmt				=	null;

			try
			{
				con		=	PoolBrokerService.getConnection();
				
				ArrayList<Object>		bindvalues		=	new ArrayList<Object>();
				
				// One bind list holding the matrix id is reused for each of the three statements.
				bindvalues.add(matrixId.getValue());
				
				pstmt	=	con.prepareStatement(SQL_DELETE_GTP_MATRIX_FOR_AUTH);
				Utils.bindValueToPreparedStatement(pstmt, bindvalues);
				pstmt.executeUpdate();
				pstmt.close();

				pstmt	=	con.prepareStatement(SQL_DELETE_GTP_MATRIX_ROLE_FOR_AUTH);
				Utils.bindValueToPreparedStatement(pstmt, bindvalues);
				pstmt.executeUpdate();
				pstmt.close();

				pstmt	=	con.prepareStatement(SQL_DELETE_GTP_MATRIX_OBJECTDATA_FOR_AUTH);
				Utils.bindValueToPreparedStatement(pstmt, bindvalues);
				pstmt.executeUpdate();
				pstmt.close();
				// Clearing the reference stops the finally block from closing the last statement a
				// second time.
				pstmt = null;
				
				PoolBrokerService.releaseConnection(con);

			}	// try
			catch(Exception e)
			{
				throw new GTPException(null, "DBSecurityService : Failed to delete authorisation in master", e);
			}
			finally
			{
				try
				{
					if( pstmt != null)
					{
						pstmt.close();
					}
					
					PoolBrokerService.releaseConnection(con);
				}
				catch(Exception e)
				{
					new GTPException(null, "DBSecurityService : Failed to release the connection while retrieving groups.", e);
				}
			} // finally
		}
	}
	
	public void deletePreviousLevels() throws GTPException
	{
		Connection con					=	null;
		PreparedStatement	preparedStmt		= null;
		StringBuilder statement 	= null;

		try
		{
			con 			= 	PoolBrokerService.getConnection();
			statement		=	new	StringBuilder();
			statement.append("delete from ").append("GTP_MATRIX_ROLE").append(" where matrix_id = ?");

			preparedStmt	=	con.prepareStatement(statement.toString());
			// The id is bound as a string. A null matrix id value throws inside the try and
			// surfaces as a GTPException.
			preparedStmt.setString(1,getAuthorisation().getMatrix_id().getValue().toString());
			preparedStmt.executeUpdate();
			preparedStmt.close();
			preparedStmt	=	null;
			PoolBrokerService.releaseConnection(con);

		}
		catch(Exception e)
		{
			throw new GTPException("Unable to delete previous levels from authorisation.",e);
		}
		finally
		{
			try
			{
				if( preparedStmt != null )
				try
				{
					preparedStmt.close();
				}
				catch(Exception ee)
				{
					new GTPException(null, ee.toString(),ee);
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch(Exception eee)
			{
				new GTPException(null, eee.toString(),eee);
			}
		}
	} // deletePreviousLevels

	/**
	 * Called by the constructor to fill the file with the parsed authorisation and its levels.
	 * @param bulkObjects
	 */
	public void fillFileWith(Map bulkObjects) 
	{
		java.util.List authorizations;
		// Only the first parsed Authorisation is used. If the map has no Authorisation entry, the
		// current one is kept.
		if( (authorizations = (java.util.List) bulkObjects.get(Authorisation.class.getName()) ) != null)
			setAuthorisation((Authorisation) authorizations.iterator().next());	
	
		if((bulkObjects.get(Level.class.getName()) ) != null)	{
			// Parsed levels are appended to the existing list in parse order, and the list is not
			// cleared first.
			Iterator ite = ((java.util.List) bulkObjects.get(Level.class.getName())).iterator();
			while(ite.hasNext())
			{
				getLevels().add((Level)ite.next());	
			}
		}
	}

	public Authorisation getAuthorisation()
	{
		return authorisation;
	}

	public List<Level> getLevels()
	{
		return levels;
	}
	
	
	public PresentationData getPresentationFields()
	{
		return presentationFields;
	}
	
	private boolean isAccountBelongsToEntity(String accountId, String entityAbbvName,String companyId) throws GTPException {
		// The entity lookup is skipped and the account accepted when either the account or the
		// entity is empty or is "*".
		if(StringUtils.isEmpty(accountId) || "*".equalsIgnoreCase(accountId) || (StringUtils.isEmpty(entityAbbvName)) || "*".equalsIgnoreCase(entityAbbvName)) return true; 
		// The entity is found by its abbreviated name within the given company, and the account
		// must belong to that entity's account set.
		Entity entity = Entity.retrieveFromAbbvName(entityAbbvName, companyId);
		return EntityAccountSet.hasAccount(accountId, entity); 		
	}
	
	
	public AuthorisationTnxFile retrieveAuthorisationTnxFromAuthorisation() {
		AuthorisationTnxFile  authorisationTnxFile  = new AuthorisationTnxFile();
		AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
		// The header fields are passed across by setter. Sub-transaction type and transaction
		// type, below, are copied by value into the transaction's own field objects instead.
		authorisationTnx.setMatrix_id(authorisation.getMatrix_id());
		authorisationTnx.setCompany_id(authorisation.getCompany_id());
		authorisationTnx.setEntity(authorisation.getEntity());
		authorisationTnx.setBrch_code(authorisation.getBrch_code());
		authorisationTnx.setIso_code(authorisation.getIso_code());
		authorisationTnx.setProduct_code(authorisation.getProduct_code());
		authorisationTnx.setSub_product_code(authorisation.getSub_product_code());
		authorisationTnx.setProduct_type_code(authorisation.getProduct_type_code());
		authorisationTnx.setTenor_type_code(authorisation.getTenor_type_code());
		authorisationTnx.getSub_tnx_type_code().setValue(authorisation.getSub_tnx_type_code().getValue());
		authorisationTnx.setAmt_type(authorisation.getAmt_type());
		authorisationTnx.setSequential(authorisation.getSequential());
		authorisationTnx.setAccount_no(authorisation.getAccount_no());
		authorisationTnx.setLmt_amt(authorisation.getLmt_amt());
		authorisationTnx.getTnx_type_code().setValue(authorisation.getTnx_type_code().getValue());		
		authorisationTnx.setWild_card_ind(authorisation.getWild_card_ind());
		authorisationTnx.setObjectData(authorisation.getObjectData());
		
		//levels
	
		final List<Level> levelList = this.getLevels();
		final List<LevelTnx> authorisationTnxLevels = new ArrayList<LevelTnx>();
		// Each Level becomes a LevelTnx in the same order, keeping its entity, order number, role
		// and level id.
		for (Level level : levelList) {
			LevelTnx levelTnx = new LevelTnx();
			levelTnx.setEntity(level.getEntity());
			levelTnx.setOrder_number(level.getOrder_number());
			levelTnx.setRole_id(level.getRole_id());
			levelTnx.setRoleName(level.getRoleName());
			levelTnx.setLevel_id(level.getLevel_id());
			// Matrix and company come from the transaction header just filled, not from the level,
			// so every LevelTnx carries the authorisation's values.
			levelTnx.setMatrix_id(authorisationTnx.getMatrix_id());
			levelTnx.setCompany_id(authorisationTnx.getCompany_id());
			authorisationTnxLevels.add(levelTnx);
		}		
		authorisationTnxFile.setLevels(authorisationTnxLevels);
		return authorisationTnxFile;
	}

	public void retrieveFileFromMatrixId(String matrixId) throws GTPException
	{
		// The authorisation is loaded by matrix_id alone, then its levels are appended with the
		// same id.
		getAuthorisation().retrieveFromDB(
			new BulkReferencesSet().add(	new BulkReference("matrix_id", matrixId)    )
		); 
		retrieveListOfLevels(matrixId);
	}
	
	public void retrieveListOfLevels (String matrixId) throws GTPException
	{
		Connection	connection 	= null;
		PreparedStatement   statement 		= null;
		ResultSet   resultSet		= null;
		
		StringBuilder query	        = new StringBuilder();
		
//		 Construct the query
		try
		{
			connection = PoolBrokerService.getConnection();
			// Only the level ids are read here. Each full Level is then loaded with its own query.
			query.append("select level_id  ");
			query.append("from ").append("GTP_MATRIX_ROLE");
			query.append(" where matrix_id = ?");
			statement	 = connection.prepareStatement(query.toString());
			statement.setString(1, matrixId);
			resultSet	 = statement.executeQuery();
				
			while (resultSet.next()) {
				
				// Despite the variable name, this is the level_id column. Together with the matrix
				// id, it forms the key for loading one Level.
				int role_id=resultSet.getInt(1);
				Level level = new Level();
				level.retrieveFromDB(
						new BulkReferencesSet().add(
								new BulkReference("matrix_id", matrixId)
								).add(
										new BulkReference("level_id", Integer.toString(role_id))
										)
						);
				// Loaded levels are appended and the list is not cleared, so levels already held,
				// or loaded by an earlier call, remain.
				getLevels().add(level);
			}
			resultSet.close();
			statement.close();
		}
		catch (Exception e)
		{
			// Failures while loading levels are rethrown once the statement is closed.
			if( query.length() == 0 ) query = new StringBuilder("No Statement");
			try
			{
				if( resultSet != null) resultSet.close();
				if( statement != null) statement.close();
			}
			catch(Exception exc)
			{
				new GTPException(null,  new StringBuilder("InitializeListLevelsRoles -").append(query.toString()).toString(),exc);
			}
			throw new GTPException(null, new StringBuilder("InitializeListLevelsRoles -").append(query.toString()).toString(), e);
		}
		finally
		{
			try 
			{
				if (statement != null)
				{
					try 
					{ statement.close();}
					catch (Exception e)
					{ new GTPException(e.toString());}
				}
				PoolBrokerService.releaseConnection( connection );
			}
			catch (Exception e)
			{new GTPException(e.toString());}
		}
	}
	
	public void save() throws GTPException, Exception {
		
		// Order matters in save: the id is assigned first, so deleting the old levels, saving the
		// authorisation and stamping the levels all use the same matrix id. The old levels are
		// deleted only when the authorisation is not empty, and the levels are saved only when it
		// is valid.
		if (getAuthorisation().getMatrix_id().getValue() == null) 
		{
	       	getAuthorisation().getMatrix_id().setValue(Authorisation.generateId());
		}
		
		// Delete PreviousLevels
		if(!getAuthorisation().isEmpty()) deletePreviousLevels();

		// Inserting in DB
		getAuthorisation().saveIntoDB();

		// Saving the level if authorisation is valid
		if(!getAuthorisation().isValid()) return;
		// Levels are saved one at a time in list order. A failure stops the loop, and the levels
		// already written stay written.
		for (Iterator it = getLevels().iterator(); it.hasNext();) {
			Level level = (Level) it.next();
			// Every level is stamped with the authorisation's id and company, so levels parsed without them
			// (a changed line posts its levels bare), or under another id, are saved against this matrix.
			level.getMatrix_id().setValue( getAuthorisation().getMatrix_id().getValue());
			level.setCompany_id(getAuthorisation().getCompany_id());
			// A new level id is generated only for a level that has none, so levels loaded or
			// parsed with an id keep it.
			if (level.getLevel_id().getValue() == null) level.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
			level.saveIntoDB();
		}
	}
	
	public void setAuthorisation(Authorisation authorisation)
	{
		this.authorisation = authorisation;
	}

	public void setLevels(List<Level> levels)
	{
		this.levels = levels;
	}

	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		// With no operation_type in the object data, the trailing element is written empty.
		String operationType="";
		Hashtable objectDataFields = null;
		// operation_type is removed from the object data before the authorisation is serialised,
		// so it appears once, as the trailing element. The object data is restored once the
		// authorisation has been serialised.
		if(getAuthorisation().getObjectData().contains("operation_type")){
			// The value is cast to String and taken before the field is removed. A copy of the
			// whole collector is kept so it can be put back.
			operationType = (String)getAuthorisation().getObjectData().getField("operation_type").getValue();
			objectDataFields = new Hashtable(getAuthorisation().getObjectData().getFieldsCollector());
			getAuthorisation().getObjectData().removeField("operation_type"); 
		}
		// The XML declaration uses the platform's default encoding constant, not a fixed one.
		xmlString.append("<?xml version=\"1.0\"").append(" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>");
		xmlString.append("<authorisation_details xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://www.oblatro.com/portal/interfaces/xsd/authorisationFile.xsd\">").
					append("<authorisation>").append(getAuthorisation().toExportedXML()).append("</authorisation>").
					append("<authorisation_levels>");
		// The saved copy replaces the collector right after the authorisation is serialised, so
		// operation_type is missing from the object data only while that serialisation runs.
		if(objectDataFields != null) getAuthorisation().getObjectData().setFieldsCollector(objectDataFields);
        for(Level level:getLevels()) {  
    		xmlString.append("<authorisation_level>").append(level.toExportedXML()).append("</authorisation_level>");
        }
		xmlString.append("</authorisation_levels>");
		
		// operation_type is written once, as the last child of authorisation_details, after all
		// the levels.
		xmlString.append("<").append("operation_type").append(">").append(operationType).append("</").append("operation_type").append(">").
		append("</authorisation_details>");

		return xmlString.toString();
		
	
	}
	
	
	@Override
	public String toString(){
		// Gives text such as "[ <authorisation>, 12, 15 ]", listing each level's role id in order,
		// or "authorisation undefined" when the field is null.
		String result = new StringBuilder("[ ").append(authorisation != null ? authorisation.toString() : "authorisation undefined").toString();
		for(Level level:getLevels()) {
			result = new StringBuilder(String.valueOf(result)).append(", ").append(level.getRole_id()).toString();
		}
		return new StringBuilder(String.valueOf(result)).append(" ]").toString();
	}
	
	
	/**
	 * Builds a matrix_record with the authorisation, then each level wrapped in a level element,
	 * then the presentation fields, each rendered in the given language.
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		getAuthorisation().toXML(language); // result of this first call is discarded
		xmlString.append("<matrix_record>");
		xmlString.append(getAuthorisation().toXML(language));
		for (Iterator it = getLevels().iterator(); it.hasNext();) {
			xmlString.append("<level>");
			xmlString.append(((Level)it.next()).toXML(language));
			xmlString.append("</level>");
    	}
		// The presentation fields come last inside matrix_record, after all the levels.
		xmlString.append(getPresentationFields().toXML(language));
		xmlString.append("</matrix_record>");
		return xmlString.toString();
	}

	@Override
	public void validate() throws GTPBusinessValidationException, GTPException {
		// The checks run in a fixed order and stop at the first failure: entity present, entity
		// within the company, account within the entity, currency, then the limit amount.
		String companyId = getAuthorisation().getCompany_id().getStringValue();
		String entityAbbvName = getAuthorisation().getEntity().getStringValue();
		BigDecimal authLimitAmount =  getAuthorisation().getLmt_amt().getValue();
		if(StringUtils.isEmpty(entityAbbvName))
			throw new GTPBusinessValidationException("Entity is mandatory to save the record.","ENTITY_EMPTY_KO");
		// The entity's abbreviated name must belong to the company id read from the authorisation.
		if(!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName,companyId)){
			throw new GTPBusinessValidationException(new StringBuilder("Entity with abbv name ").append(entityAbbvName).append(" doesnot belong to company  with id").append(companyId).toString(),
			 "DATA_VALIDATION_ERROR");
		}
		// The account check passes without a lookup when the account is empty or "*", through
		// isAccountBelongsToEntity.
		String account = getAuthorisation().getAccount_no().getValue();
		if(!isAccountBelongsToEntity(account,entityAbbvName,companyId)){
			throw new GTPBusinessValidationException(new StringBuilder("Account   ").append(account).append(" doesnot belong to entity  with id").append(entityAbbvName).toString(),
			 "DATA_VALIDATION_ERROR");
		}
		// The currency is checked only when an ISO code is set, and a null code passes.
		if(authorisation.getIso_code().getValue() != null &&
				!GTPSecurityCheck.checkIsTheCurrencyValid(authorisation.getIso_code().getValue()))
			throw new GTPBusinessValidationException("Invalid currncy code.","DATA_VALIDATION_ERROR");
		// Only a negative limit is rejected. For example, -1 compares below zero and fails, while
		// 0 and a null limit pass.
		if(authLimitAmount!=null && authLimitAmount.compareTo(BigDecimal.ZERO) < 0)
			throw new GTPBusinessValidationException("Invalid Limit Amount.","DATA_VALIDATION_ERROR");		

	}
}
