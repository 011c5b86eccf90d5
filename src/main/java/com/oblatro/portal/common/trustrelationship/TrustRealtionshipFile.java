/*
 * Handles trust relationships between companies, grouped by an owning company id, in two ways:
 * static JDBC checks and an instance that wraps one master record. The static methods each take a
 * pooled connection, read the committed table and, when maker-checker is on, also the pending
 * transaction table filtered by three fixed status codes, then return the merged results. Instance
 * use starts by building the file from parsed XML or by filling its master from the database.
 * Audit, save, delete, XML output and conversion to a transaction file are then delegated to that
 * one master, while the two search methods rebuild a separate result list.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TrustRelationshipFile
 *
 */
public class TrustRealtionshipFile extends File implements StaticDataFile {
   private static final Logger LOG = LoggerFactory.getLogger(TrustRealtionshipFile.class);
   
   /**
    * Base search over the committed table for one owning company; callers may append criteria text
    * after it, so it ends with the last condition and no ORDER BY.
    */
   private static final String SELECT_TRUST_REALTIONSHIP_SEARCH_ACK = "select gtr.trust_relationship_id,gtr.from_bank,gtr.from_bank_id,gtr.to_bank,"+
           "gtr.to_bank_id,gtr.from_company_id,gtr.to_company_id,gtr.status,gtr.direction,gtr.from_company,gtr.to_company "+ 
           "from GTP_TRUST_RELATIONSHIP gtr  where gtr.company_id = ?";

   /**
    * Same columns as the base search plus a status filter, so two leading placeholders must be
    * bound before any criteria values: company id, then status.
    */
   private static final String SELECT_TRUST_REALTIONSHIP_SEARCH_ACK_ACTIVE = "select gtr.trust_relationship_id,gtr.from_bank,gtr.from_bank_id,gtr.to_bank,"+
          "gtr.to_bank_id,gtr.from_company_id,gtr.to_company_id,gtr.status,gtr.direction,gtr.from_company,gtr.to_company "+ 
          "from GTP_TRUST_RELATIONSHIP gtr  where gtr.company_id = ? and gtr.status = ? ";
   
   /**
    * Matches a relationship in the same direction, or the reverse pair only when its direction is
    * 'B'. The fourth and fifth placeholders take the from and to ids in that order, which swaps
    * them against the columns and so tests the reverse pair.
    */
   private static final String SQL_VALIDATE_TRUST_RELATIONSHIP		    		= "select trust_relationship_id from GTP_TRUST_RELATIONSHIP where company_id = ? "+
           "and (( from_company_id = ? and to_company_id = ? ) or (to_company_id = ? and from_company_id = ? and direction = 'B' )) ";

   /**
    * Pending-transaction form of the check above, with eleven placeholders: company, from, to,
    * three status codes, then from and to again for the reverse branch and the three status codes
    * again.
    */
   private static final String SQL_VALIDATE_TRUST_RELATIONSHIP_TNX          	= "select trust_relationship_id from GTP_TRUST_RELATIONSHIP_TNX " +
		   																		"where company_id = ? "+
		   																		"and (( from_company_id = ? and to_company_id = ? and tnx_stat_code in (?,?,?) ) or " +
		   																		"(to_company_id = ? and from_company_id = ? and direction = 'B' and tnx_stat_code in (?,?,?) )) ";

   /**
    * Like the directional check but counts the reverse pair whatever its direction, so A to B and
    * B to A are both found for a request from A to B.
    */
   private static final String SQL_VALIDATE_TRUST_RELATIONSHIP_BIDIRECTIONAL	          		= "select trust_relationship_id from GTP_TRUST_RELATIONSHIP where company_id = ? "+
           																			"and (( from_company_id = ? and to_company_id = ? ) or (to_company_id = ? and from_company_id = ?)) ";

   /**
    * Pending-transaction form of the either-direction check, bound with the same
    * eleven-placeholder layout as the directional one.
    */
   private static final String SQL_VALIDATE_TRUST_RELATIONSHIP_BIDIRECTIONAL_TNX     = "select trust_relationship_id from GTP_TRUST_RELATIONSHIP_TNX " +
                                                                                               "where company_id = ? "+
                                                                                               "and (( from_company_id = ? and to_company_id = ? and tnx_stat_code in (?,?,?) ) or " +
                                                                                               "(to_company_id = ? and from_company_id = ? and tnx_stat_code in (?,?,?) )) ";

   /**
    * Reads directions of pending child user relations for one company pair, limited to the three
    * status codes bound at placeholders four to six.
    */
   private static final String SQL_HAS_CHILDRELATION_TNX		         		= "select direction from GTP_TRUST_RELATION_USER_TNX where company_id = ? "+
   																				"and from_company_id = ? and to_company_id = ?  and tnx_stat_code in (?,?,?) ";

   
   /**
    * Reads directions of committed child user relations for the same company, from and to triple.
    */
   private static final String SQL_HAS_CHILD_REALTIONSHIP                         = "select direction from GTP_TRUST_RELATION_USER where company_id = ? and from_company_id = ? and to_company_id = ? ";

   
   /**
    * To check if child Trust Relationships exist and return their directions
    *
    * @param companyId company identifier
    * @param fromCompanyId from company identifier
    * @param toCompanyId to company identifier
    * @param isMakerCheckerEnabled true if maker checker is enabled, false otherwise.
    * @return the directions found.
    * @throws GTPException
    */
   public static List hasChildTrustRelationship(final Integer companyId,final Integer fromCompanyId, final Integer toCompanyId, boolean isMakerCheckerEnabled) throws GTPException
   {
		// Declared outside the try so the finally block can close whatever was opened before a
		// failure.
		Connection con = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmtMaster = null;
		// Master-table directions come first, then pending ones; nothing is deduplicated, so the
		// same direction can appear twice.
		List directions = new ArrayList();
		ResultSet	rsMas	= null;
		ResultSet	rsTnx	= null;

		try
		{
			con = PoolBrokerService.getConnection();

			// The committed child relations are always read; the pending table is added only under
			// maker-checker.
			pstmtMaster = con.prepareStatement(SQL_HAS_CHILD_REALTIONSHIP);
			// A null Integer argument fails here on unboxing, and the resulting exception is
			// wrapped like any database error.
			pstmtMaster.setInt(1, companyId);
			pstmtMaster.setInt(2, fromCompanyId);
			pstmtMaster.setInt(3, toCompanyId);
			rsMas = pstmtMaster.executeQuery();
			while (rsMas.next())	{
				directions.add(rsMas.getString(1));				
			}
			if(isMakerCheckerEnabled){
				// The three status codes bound below are the only pending states counted; rows in
				// any other state are ignored.
				pstmt = con.prepareStatement(SQL_HAS_CHILDRELATION_TNX);
				pstmt.setInt(1, companyId);
				pstmt.setInt(2, fromCompanyId);
				pstmt.setInt(3, toCompanyId);
				pstmt.setString(4, "01");
				pstmt.setString(5, "02");
				pstmt.setString(6, "54");
				rsTnx = pstmt.executeQuery();
				
				while (rsTnx.next()){
					directions.add(rsTnx.getString(1));					
				}
			}
			return directions;
		}
		catch (Exception e)
		{
			// Any failure, SQL or unboxing, reaches callers only as a GTPException carrying the
			// cause.
			throw new GTPException("Error while validating deletion of Trust Relationship", e); 
		}

		finally
		{
			// Each resource closes in its own try so a failed close is only logged and the
			// connection is still released.
			if (rsTnx != null)
					try
					{
						rsTnx.close();
					}
					catch (Exception e)
					{
						LOG.error("Exception while validating deletion of Trust Relationship", e);
					}
				if (rsMas != null)
					try
					{
						rsMas.close();
					}
					catch (Exception e)
					{
						LOG.error("Exception while validating deletion of Trust Relationship", e);
					}
				if (pstmt != null)
					try
					{
						pstmt.close();
					}
					catch (Exception e)
					{
						LOG.error("Exception while validating deletion of Trust Relationship", e);
					}

				if (pstmtMaster != null)
					try
					{
						pstmtMaster.close();
					}
					catch (Exception e)
					{
						LOG.error("Exception while validating deletion of Trust Relationship", e);
					}
				try
				{
					PoolBrokerService.releaseConnection(con);
				}
				catch (Exception e)
				{
					LOG.error("Exception while validating Trust Relationship", e);
				}
		   }
   
   }
   
   
	/**
		* To check whether duplicate trust relationship creation
		*
		* @param companyId
		*           company identifier
		* @param fromCompanyId
		*           from company identifier
		* @param toCompanyId
		*           to company identifier
		* @param isMakerCheckerEnabled
		*           true if maker checker is enabled, false otherwise
		* @return the matching trust relationship ids
		* @throws GTPException
		*/

	public static List validateDuplicateTrustRelationship(final Integer companyId,
		      final Integer fromCompanyId,
		      final Integer toCompanyId,
		      boolean isMakerCheckerEnabled) throws GTPException
		   {
		      // Returns every matching relationship id from both tables; an empty list means no
		      // duplicate was found in the scope checked.
		      Connection con = null;
		      PreparedStatement pstmt = null;
		      PreparedStatement pstmtTnx = null;
		      List trustRelIds = new ArrayList();
		      
		      ResultSet rs = null;
		      ResultSet rsTnx = null;

		      try
		      {
		         con = PoolBrokerService.getConnection();
		         
		         pstmt = con.prepareStatement(SQL_VALIDATE_TRUST_RELATIONSHIP);
		         pstmt.setInt(1, companyId);
		         pstmt.setInt(2, fromCompanyId);
		         pstmt.setInt(3, toCompanyId);

					// Same values as placeholders two and three, but the SQL puts them against
					// to_company_id and from_company_id, which tests the reverse pair; for from 5
					// and to 9 it finds rows 5 to 9 and rows 9 to 5 with direction 'B'.
					pstmt.setInt(4, fromCompanyId);
					pstmt.setInt(5, toCompanyId);

		         rs = pstmt.executeQuery();
		         while (rs.next())
					{
						// Ids are boxed Integers; ids from the committed and pending reads are
						// appended to the same list.
						trustRelIds.add(rs.getInt(1));
					}

		         // Without maker-checker only committed relationships count as duplicates.
		         if(isMakerCheckerEnabled){
		        	 pstmtTnx = con.prepareStatement(SQL_VALIDATE_TRUST_RELATIONSHIP_TNX);
		        	 pstmtTnx.setInt(1, companyId);
		        	 pstmtTnx.setInt(2, fromCompanyId);
		        	 pstmtTnx.setInt(3, toCompanyId);
		        	 pstmtTnx.setString(4, "01");
					 pstmtTnx.setString(5, "02");
					 pstmtTnx.setString(6, "54");

					 // Reverse branch of the pending query: from id at seven and to id at eight
					 // swap roles against the columns, as in the committed query.
					 pstmtTnx.setInt(7, fromCompanyId);
					 pstmtTnx.setInt(8, toCompanyId);

					 // The status codes are bound twice because each OR branch carries its own IN
					 // list; leaving either set unbound makes execution fail.
					 pstmtTnx.setString(9, "01");
					 pstmtTnx.setString(10, "02");
					 pstmtTnx.setString(11, "54");

		        	 rsTnx = pstmtTnx.executeQuery();
		        	 while (rsTnx.next())
		     			{
		     				trustRelIds.add(rsTnx.getInt(1));
		     			}
		         }
		         return trustRelIds;
		      }
		      catch (Exception e)
		      {
		         // The original exception is kept as the cause so the SQL error stays visible in
		         // logs.
		         throw new GTPException("Error while validating Trust Relationship", e); 
		      }

		      finally
		      {
		         // Closing order is result sets, then statements, then the connection, and each
		         // step is guarded so one failure does not skip the rest.
		         if (rs != null)
		            try
		            {
		               rs.close();
		            }
		            catch (Exception e)
		            {
		               LOG.error("Exception while validating Trust Relationship", e);
		            }
		         if (rsTnx != null)
		        	 try
		        	 {
		        		 rsTnx.close();
		        	 }
		        	 catch (Exception e)
		        	 {
		        		 LOG.error("Exception while validating Trust Relationship", e);
		        	 }
		         if (pstmt != null)
		            try
		            {
		               pstmt.close();
		            }
		            catch (Exception e)
		            {
		               LOG.error("Exception while validating Trust Relationship", e);
		            }
		         if (pstmtTnx!=null)
		        	 try 
		        	 {
		        		 pstmtTnx.close();
		        	 }
		        	 catch(Exception e)
		        	 {
		        		 LOG.error("Exception while validating Trust Relationship", e);		        		 
		        	}

		         try
		         {
		            PoolBrokerService.releaseConnection(con);
		         }
		         catch (Exception e)
		         {
		            LOG.error("Exception while validating Trust Relationship", e);
		         }
		      }
		   }
	
	
	
	
	/**
    * To check whether duplicate trust relationship creation. Duplicate means either direction (for BiDirectional relation)
    *
    * @param companyId
    *           company identifier
    * @param fromCompanyId
    *           from company identifier
    * @param toCompanyId
    *           to company identifier
    * @param isMakerCheckerEnabled
    *           true if maker checker is enabled, false otherwise
    * @return the matching trust relationship ids
    * @throws GTPException
    */
   public static List validateDuplicateTrustRelationshipBidirectional(final Integer companyId,
	      final Integer fromCompanyId,
	      final Integer toCompanyId,
	      boolean isMakerCheckerEnabled) throws GTPException {
      // Unlike the directional check, a reverse pair matches here whatever its direction value.
      Connection con = null;
      PreparedStatement pstmt = null;
      PreparedStatement pstmtTnx = null;
      List trIds = new ArrayList();
      ResultSet rs = null;
      ResultSet rsTnx =null;
      
      try
      {
         con = PoolBrokerService.getConnection();
         
         pstmt = con.prepareStatement(SQL_VALIDATE_TRUST_RELATIONSHIP_BIDIRECTIONAL);
         pstmt.setInt(1, companyId);
         pstmt.setInt(2, fromCompanyId);
         pstmt.setInt(3, toCompanyId);
         
         // For from 5 and to 9 the second branch matches rows stored as 9 to 5, so either
         // orientation counts as a duplicate.
         pstmt.setInt(4, fromCompanyId);
         pstmt.setInt(5, toCompanyId);
         rs = pstmt.executeQuery();
         
         while (rs.next())
			{
				trIds.add(rs.getInt(1));
			}
         
         // Pending requests are checked only under maker-checker, with the same eleven-parameter
         // layout as the directional method.
         if(isMakerCheckerEnabled){
        	 pstmtTnx = con.prepareStatement(SQL_VALIDATE_TRUST_RELATIONSHIP_BIDIRECTIONAL_TNX);
        	 
        	 pstmtTnx.setInt(1, companyId);
        	 pstmtTnx.setInt(2, fromCompanyId);
        	 pstmtTnx.setInt(3, toCompanyId);     	 
        	 // The three status codes fill the IN list of the same-direction branch.
        	 pstmtTnx.setString(4, "01");
			 pstmtTnx.setString(5, "02");
			 pstmtTnx.setString(6, "54");

			 pstmtTnx.setInt(7, fromCompanyId);
			 pstmtTnx.setInt(8, toCompanyId);

			 // The reverse branch has its own IN list, so the codes are bound again at nine to
			 // eleven.
			 pstmtTnx.setString(9, "01");
			 pstmtTnx.setString(10, "02");
			 pstmtTnx.setString(11, "54");
			 
        	 rsTnx = pstmtTnx.executeQuery();
        	 while (rsTnx.next())
     			{
     				trIds.add(rsTnx.getInt(1));
     			}
         }
         return trIds;
      }
      catch (Exception e)
      {
         throw new GTPException("Error while validating Trust Relationship", e); 
      }

      finally
      {
         // Cleanup mirrors the directional check, with each close guarded separately before the
         // connection is released.
         if (rs != null)
            try
            {
               rs.close();
            }
            catch (Exception e)
            {
               LOG.error("Exception while validating Trust Relationship", e);
            }
         if (rsTnx != null)
        	 try
        	 {
        		 rsTnx.close();
        	 }
        	 catch (Exception e)
        	 {
        		 LOG.error("Exception while validating Trust Relationship", e);
        	 }
         if (pstmt != null)
            try
            {
               pstmt.close();
            }
            catch (Exception e)
            {
               LOG.error("Exception while validating Trust Relationship", e);
            }
         if (pstmtTnx!=null)
        	 try 
        	 {
        		 pstmtTnx.close();
        	 }
        	 catch(Exception e)
        	 {
        		 LOG.error("Exception while validating Trust Relationship", e);		        		 
        	}

         try
         {
            PoolBrokerService.releaseConnection(con);
         }
         catch (Exception e)
         {
            LOG.error("Exception while validating Trust Relationship", e);
         }
      }
   }
   
   
	/**
	 * The single master that audit, save, delete, retrieval and XML methods delegate to; it starts
	 * empty and is filled in place rather than replaced.
	 */
	TrustRealtionshipMaster trustRelationshipMaster = new TrustRealtionshipMaster();
	
	/**
	 * Holds results of the last search only; both search methods clear it first, and the getter
	 * returns this same list, not a copy.
	 */
	private final List  trustRealtionshipList  = new ArrayList();
	
	public TrustRealtionshipFile()
	{
		super();
	}
	
	/**
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public TrustRealtionshipFile(final String xmlString, final String language) throws GTPException
	{
		// Runs the no-argument constructor first so the empty master field exists before
		// fillFileWith merges into it.
		this();

		final Map bulkObjects;

		try
		{
			// The XML is parsed through the stylesheet resource into a map keyed by class name; an
			// IOException from that step is rethrown as a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_SAVE_URL),language);
		}
		catch(final IOException ioe)
		{
			throw new GTPException(ioe);
		}

		fillFileWith(bulkObjects);
	}
	
	
	public void accept(final FileVisitor visitor)
	{
	}

	public void delete() throws GTPException {
		// Removal is left entirely to the master, so deleting a file needs its master filled, for
		// example by retrieveFileFromDB.
		this.trustRelationshipMaster.deletePrevious();

	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#fillFileWith(java.util.Map)
	 */
	public void fillFileWith(final Map<String,Object> bulkObjects) throws GTPException
	{
		final List masters;

		// A missing key leaves the master unchanged; only the first master in the list is used,
		// and an empty list makes iterator().next() throw NoSuchElementException.
		if ((masters = (List)bulkObjects.get("com.oblatro.portal.common.trustrelationship.TrustRealtionshipMaster")) != null)
			setTrustRelationshipMaster((TrustRealtionshipMaster)masters.iterator().next());
	}


	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#getAuditCompany()
	 */
	public GTPCompany getAuditCompany() throws GTPException
	{
		// Callers must accept a null audit company from this file.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#getAuditItem_Id1()
	 */
	public String getAuditItem_Id1()
	{
		return trustRelationshipMaster.getAuditItem_Id1();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#getAuditItem_Id2()
	 */
	public String getAuditItem_Id2()
	{
		return trustRelationshipMaster.getAuditItem_Id2();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#getAuditProduct_code()
	 */
	public String getAuditProduct_code()
	{
		return trustRelationshipMaster.getAuditProduct_code();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#getAuditText(org.apache.turbine.util.RunData)
	 */
	public String getAuditText(final RunData data)
	{
		return trustRelationshipMaster.getAuditText(data);
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#getAuditType()
	 */
	public String getAuditType()
	{
		return trustRelationshipMaster.getAuditType();
	}

	/**
	 * @return the trustRealtionshipList
	 */
	public List getTrustRealtionshipList()
	{
		return trustRealtionshipList;
	}

	public TrustRealtionshipMaster getTrustRelationshipMaster()
	{
		return trustRelationshipMaster;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#process()
	 */
	public void process() throws Exception
	{
		// Writes the master the same way save does.
		trustRelationshipMaster.saveIntoDB();
	}

	/**
	 * @param searchCriteriaList
	 * @param companyId
	 * @throws Exception
	 */
	public void retrieveAll(final List<SearchCriteria> searchCriteriaList,final int companyId) throws Exception
	{

		// The connection is taken before the try, so a failure here propagates unwrapped and skips
		// the cleanup below.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement st = null; 
		ResultSet rs = null;
		try
		{
			List values= new ArrayList();
			// Placeholder one is always the owning company id; criteria placeholders follow it.
			query.append(SELECT_TRUST_REALTIONSHIP_SEARCH_ACK);
			values.add(companyId);
			// The builder is handed over before prepareStatement, so any text appended for the
			// criteria becomes part of the SQL being prepared.
			Utils.filterCriteriaBind(searchCriteriaList, query);
			// Cleared before querying, so a failure partway leaves the list empty or holding only
			// the rows read so far.
			getTrustRealtionshipList().clear();
			st = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(st, values);
			// Criteria values start after the fixed ones: with one fixed value, values.size()+1
			// gives index 2.
			Utils.filterCriteriaBindVariable(searchCriteriaList,st, values.size()+1);
			rs = st.executeQuery(); 
			
			while (rs.next())
			{
				TrustRealtionshipMaster tempTrustRelationshipMaster = new TrustRealtionshipMaster();
				// Column positions follow the select list order, so changing the SQL columns means
				// changing these indexes.
				tempTrustRelationshipMaster.getTrust_relationship_id().setValue(rs.getInt(1));
				tempTrustRelationshipMaster.getFrom_bank().setValue(rs.getString(2));
				tempTrustRelationshipMaster.getFrom_bank_id().setValue(rs.getInt(3));
				tempTrustRelationshipMaster.getTo_bank().setValue(rs.getString(4));
				tempTrustRelationshipMaster.getTo_bank_id().setValue(rs.getInt(5));
				tempTrustRelationshipMaster.getFrom_company_id().setValue(rs.getInt(6));
				tempTrustRelationshipMaster.getTo_company_id().setValue(rs.getInt(7));
				tempTrustRelationshipMaster.getStatus().setValue(rs.getString(8));
				tempTrustRelationshipMaster.getDirection().setValue(rs.getString(9));
				tempTrustRelationshipMaster.getFrom_company().setValue(rs.getString(10));
				tempTrustRelationshipMaster.getTo_company().setValue(rs.getString(11));
				getTrustRealtionshipList().add(tempTrustRelationshipMaster);
				
			}
			// Closed and nulled on success so the finally block does not close them a second time.
			rs.close();
			rs = null;
			st.close();
			st = null;
		}
		catch (Exception e) 
		{
			  LOG.error("Exception in processing retrieve all: ",e );
			  // Logged here and also wrapped, so the same failure may appear twice in the logs.
			  throw new GTPException(null, " exception thrown while processing while processing retrieveAll",e);
		}
		finally
		{
			
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (Exception e)
			{
				LOG.error("Error while closing resultset: ", e);
			}
			// The statement is closed after the result set and before the connection goes back to
			// the pool.
			try
			{
				if (st != null)
					st.close();
			}
			catch (Exception e)
			{
				LOG.error("Error while closing connection: ", e);
			}
			
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				LOG.error("Error while relesing connection", e);
			}
		}

	}
	
	

/**
	 * @param searchCriteriaList
	 * @param companyId
	 * @throws Exception
	 */
	public void retrieveAllActiveTrustRelations(final List<SearchCriteria> searchCriteriaList,final int companyId) throws Exception
	{

		// As in retrieveAll, a failure to get a connection is not wrapped and skips the cleanup.
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement st = null; 
		ResultSet rs = null;
		try
		{
			List values= new ArrayList();
			query.append(SELECT_TRUST_REALTIONSHIP_SEARCH_ACK_ACTIVE);
			values.add(companyId);
			// The status is fixed to "A" at placeholder two, so only relationships with that
			// status are returned.
			values.add("A");
			Utils.filterCriteriaBind(searchCriteriaList, query);
			getTrustRealtionshipList().clear();
			st = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(st, values);
			// With two fixed values, criteria binding starts at index 3.
			Utils.filterCriteriaBindVariable(searchCriteriaList,st, values.size()+1);
			rs = st.executeQuery(); 
			
			while (rs.next())
			{
				// Each row becomes a fresh master built the same way as in retrieveAll, leaving
				// the file's own master untouched.
				TrustRealtionshipMaster tempTrustRelationshipMaster = new TrustRealtionshipMaster();
				tempTrustRelationshipMaster.getTrust_relationship_id().setValue(rs.getInt(1));
				tempTrustRelationshipMaster.getFrom_bank().setValue(rs.getString(2));
				tempTrustRelationshipMaster.getFrom_bank_id().setValue(rs.getInt(3));
				tempTrustRelationshipMaster.getTo_bank().setValue(rs.getString(4));
				tempTrustRelationshipMaster.getTo_bank_id().setValue(rs.getInt(5));
				tempTrustRelationshipMaster.getFrom_company_id().setValue(rs.getInt(6));
				tempTrustRelationshipMaster.getTo_company_id().setValue(rs.getInt(7));
				tempTrustRelationshipMaster.getStatus().setValue(rs.getString(8));
				tempTrustRelationshipMaster.getDirection().setValue(rs.getString(9));
				tempTrustRelationshipMaster.getFrom_company().setValue(rs.getString(10));
				tempTrustRelationshipMaster.getTo_company().setValue(rs.getString(11));
				getTrustRealtionshipList().add(tempTrustRelationshipMaster);
				
			}
			// Nulled after closing so cleanup below skips them on the success path.
			rs.close();
			rs = null;
			st.close();
			st = null;
		}
		catch (Exception e) 
		{
			  LOG.error("Exception in processing retrieve all for active Trust Relationships: ",e );
			  throw new GTPException(null, " exception thrown while processing while processing retrieveAll",e);
		}
		finally
		{
			
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (Exception e)
			{
				LOG.error("Error while closing resultset: ", e);
			}
			try
			{
				if (st != null)
					st.close();
			}
			catch (Exception e)
			{
				LOG.error("Error while closing connection: ", e);
			}
			
			try
			{
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				LOG.error("Error while relesing connection", e);
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#retrieveFileFromDB(com.oblatro.portal.common.bulk.BulkReferencesSet)
	 */
	public void retrieveFileFromDB(final BulkReferencesSet references) throws GTPException
	{
		// Fills the file's master in place from the given references; later audit, delete and
		// conversion calls read this state.
		trustRelationshipMaster.retrieveFromDB(references);
	}

	public TrustRelationshipTnxFile retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster()
	{
		// Builds a new transaction file whose record copies twelve fields from the current master,
		// so the master should be filled first.
		TrustRelationshipTnxFile trustRelationshipFileTnx = new TrustRelationshipTnxFile();
		TrustRealtionshipTnx trustRelationshipTnx = new TrustRealtionshipTnx();
		trustRelationshipTnx.getCompany_id().setValue(this.getTrustRelationshipMaster().getCompany_id().getValue());
		trustRelationshipTnx.getTrust_relationship_id().setValue(this.getTrustRelationshipMaster().getTrust_relationship_id().getValue());
		trustRelationshipTnx.getFrom_bank().setValue(this.getTrustRelationshipMaster().getFrom_bank().getValue());
		trustRelationshipTnx.getTo_bank().setValue(this.getTrustRelationshipMaster().getTo_bank().getValue());
		trustRelationshipTnx.getTo_bank_id().setValue(this.getTrustRelationshipMaster().getTo_bank_id().getValue());
		trustRelationshipTnx.getFrom_bank_id().setValue(this.getTrustRelationshipMaster().getFrom_bank_id().getValue());
		trustRelationshipTnx.getFrom_company().setValue(this.getTrustRelationshipMaster().getFrom_company().getValue());
		trustRelationshipTnx.getFrom_company_id().setValue(this.getTrustRelationshipMaster().getFrom_company_id().getValue());
		trustRelationshipTnx.getTo_company().setValue(this.getTrustRelationshipMaster().getTo_company().getValue());
		trustRelationshipTnx.getTo_company_id().setValue(this.getTrustRelationshipMaster().getTo_company_id().getValue());
		trustRelationshipTnx.getStatus().setValue(this.getTrustRelationshipMaster().getStatus().getValue());
		trustRelationshipTnx.getDirection().setValue(this.getTrustRelationshipMaster().getDirection().getValue());
		
		// A failure to attach the record is only logged, and the transaction file is returned
		// regardless, possibly without its record.
		try{
			trustRelationshipFileTnx.setTrustRelationshipTnx(trustRelationshipTnx);
		}
		catch(GTPException e){
			GTPException.log("retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster method has problem during conversion of masterfile", e);
		}
		return trustRelationshipFileTnx;
	}
	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#save()
	 */
	public void save() throws GTPException
	{
		// Same persistence path as process.
		trustRelationshipMaster.saveIntoDB();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#saveBatch(java.sql.Connection, java.util.Map)
	 */
	public void saveBatch(final Connection con, final Map<String,PreparedStatement> psMap) throws GTPException
	{
		// Every call throws, so batch saving cannot be used with this file type.
		throw new MethodNotImplementedException();
	}

	/**
	 * @param master
	 * @throws GTPException 
	 */
	public void setTrustRelationshipMaster(final TrustRealtionshipMaster master) throws GTPException
	{
		// The given master is merged into the existing field through completeWith rather than
		// replacing the reference, so other holders of the field see the change.
		trustRelationshipMaster.completeWith(master);
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#toXML(java.lang.String)
	 */
	public String toXML(final String language)
	{
		StringBuilder xmlString = new StringBuilder();
		// The master's XML is wrapped in a single root element spelled as shown; consumers must
		// match that exact tag name.
		xmlString.append("<trust_realtionship_record>");
		xmlString.append(trustRelationshipMaster.toXML(language));
		xmlString.append("</trust_realtionship_record>");
		return (xmlString.toString());
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.product.util.File#validate()
	 */
	public void validate() throws GTPBusinessValidationException
	{
	}
	
	@Override
	public void validateContext(Map<String,Object> context) throws GTPBusinessValidationException{
	}

}
