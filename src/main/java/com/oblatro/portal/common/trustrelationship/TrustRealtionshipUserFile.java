/*
 * Wraps a single trust relationship user master record as a portal file, and adds static database
 * queries about trust relationships between companies and users. Bulk XML is parsed through a
 * stylesheet into objects, and the master entry found there is folded into the held master. After
 * that, save, process, delete, retrieval, audit values and XML output all delegate to that one
 * master. retrieveAll separately fills a search list with new master objects read from
 * GTP_TRUST_RELATION_USER for one company pair. The static helpers each borrow a pooled
 * connection, run their query and hand the connection back in a finally block.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Ties the trust relationship user file to the master relationship class.
 *
 */
public class TrustRealtionshipUserFile extends File implements StaticDataFile {
	
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(TrustRealtionshipUserFile.class);

    /**
     * Unidirectional direction (Single level).
     */
    private static final String UNIDIRECTIONAL = "U";
	
    
    /**
     * SQL to retrieve the trust relationship user search list
     */
    private static final String SELECT_TRUST_REALTIONSHIP_USER_SEARCH_ACK = "select gtru.trust_relation_user_id,"          // 1
                                                                          + "gtru.from_company_id,"                      // 2
                                                                          + "gtru.from_user,"                            // 3
                                                                          + "gtru.from_user_id,"                         // 4
                                                                          + "gtru.to_company_id,"                        // 5
                                                                          + "gtru.to_user,"                              // 6
                                                                          + "gtru.to_user_id,"                           // 7
                                                                          + "gtru.status,"                               // 8
                                                                          + "gtru.direction "                            // 9
                                                                          + "from GTP_TRUST_RELATION_USER gtru  "
                                                                          + "where gtru.company_id = ? "
                                                                          + "and gtru.from_company_id = ? "
                                                                          + "and gtru.to_company_id = ? "; 

    //Query to find trust relationship direction.
    private static final String SQL_TRUST_RELATION_DIRECTION = "select count(*) from GTP_TRUST_RELATIONSHIP gtru  where gtru.company_id = ? "
																+ "and gtru.from_company_id = ? and gtru.to_company_id = ? and gtru.direction = ? ";

    
    /**
     * SQL to validate duplicate Trust relationship at user level in master
     */
    private static final String SQL_VALIDATE_TRUST_RELATIONSHIP_USER = "select trust_relation_user_id from GTP_TRUST_RELATION_USER "
    																   + "where company_id = ? and  from_user_id = ? and to_user_id = ? ";
    
    /**
     * SQL to validate duplicate Trust relationship at user level in tnx
     */
    private static final String SQL_VALIDATE_TRUST_RELATIONSHIP_TNX_USER = "select trust_relation_user_id from GTP_TRUST_RELATION_USER_TNX "
    															     		+ "where company_id = ? and  from_user_id = ? and to_user_id = ? and tnx_stat_code in (?,?,?) ";


	/**
	 * Is Unidirectional? Returns true if the trust relationship is unidirectional else false.
	 * @param companyId The company ID.
	 * @param fromCompanyId The from company.
	 * @param toCompanyId The to company.
	 * @return Unidirectional or not indicator.
	 * @throws GTPException
	 */
    public static final boolean isUnidirectional(
            final int companyId,
            final Integer fromCompanyId,
            final Integer toCompanyId) throws GTPException {

        Connection con = null;
        PreparedStatement pstmt = null;
        boolean isUniDirectional = false;
        ResultSet rs = null;

        try {
            // Each call borrows its own pooled connection, and the finally block hands it back
            // whether the query succeeded or not.
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_TRUST_RELATION_DIRECTION);
            pstmt.setInt(1, companyId);
            // fromCompanyId and toCompanyId are Integer objects unboxed for setInt, so a null
            // argument throws NullPointerException, which the catch below wraps in a GTPException.
            pstmt.setInt(2, fromCompanyId);
            pstmt.setInt(3, toCompanyId);
            // The query counts rows of GTP_TRUST_RELATIONSHIP, the company-level table, whose
            // direction equals UNIDIRECTIONAL, so the answer is given per company pair, not per
            // user pair.
            pstmt.setString(4, UNIDIRECTIONAL);
            rs = pstmt.executeQuery();
            // Any positive count gives true: 2 matching rows give true, 0 rows give false, and
            // rs.next() guards the single count row before it is read.
            if (rs.next() && rs.getInt(1) > 0) {
                isUniDirectional =  true;
            }
            return isUniDirectional;

        } catch (Exception e) {
            // Any failure in connecting, preparing or executing, including the unboxing case
            // above, reaches the caller as a GTPException with the cause attached.
            throw new GTPException(
                    "Error while checking the direction of Trust Relationship",
                    e);
        } finally {
            // Result set, statement and connection are closed in that order, each in its own try,
            // so a failure while closing one is only logged and never stops the others from being
            // released or hides the returned value.
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    LOG
                            .error(
                                    "Exception  while checking the direction of Trust Relationship",
                                    e);
                }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    LOG
                            .error(
                                    "Exception  while checking the direction of Trust Relationship",
                                    e);
                }
            }
            try {
                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
                LOG
                        .error(
                                "Exception  while checking the direction of Trust Relationship",
                                e);
            }
        }
    }
    
    
    /**
     * This method validate for duplicate Trust relationship at user level
     * If maker checker is on, then check for trust relationship in the tnx table for all 
     * the non acknowledged tnx records
     * @param companyId
     * @param fromUserId
     * @param toUserId
     * @param isMakerCheckerEnabled
     * @return List of trust relationship Id
     * @throws GTPException
     */
    public static List  validateDuplicateTrustRelationshipAtUserLevel(final Integer companyId,
            final Integer fromUserId, final Integer toUserId, final boolean isMakerCheckerEnabled ) throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmtTnx = null;
        // Ids from both queries are appended in query order, master rows first, with no removal of
        // repeats, so an id found in both tables appears twice; an empty list means no matching
        // row was found.
        List trustRelIds = new ArrayList();
        ResultSet rs = null;
        ResultSet rsTnx = null;
        try {
            con = PoolBrokerService.getConnection();
            // The master check matches on company, from user and to user only, whatever the status
            // or direction of the row.
            pstmt = con.prepareStatement(SQL_VALIDATE_TRUST_RELATIONSHIP_USER);
            pstmt.setInt(1, companyId);
            pstmt.setInt(2, fromUserId);
            pstmt.setInt(3, toUserId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                trustRelIds.add(rs.getInt(1));
            }
           
		    // With maker checker on, rows of GTP_TRUST_RELATION_USER_TNX whose tnx_stat_code is
		    // one of the three bound codes also count, and the same connection is reused for this
		    // second statement.
		    if(isMakerCheckerEnabled){
		    	   pstmtTnx = con.prepareStatement(SQL_VALIDATE_TRUST_RELATIONSHIP_TNX_USER);
		    	   pstmtTnx.setInt(1, companyId);
		    	   pstmtTnx.setInt(2, fromUserId);
		    	   pstmtTnx.setInt(3, toUserId);
		    	   pstmtTnx.setString(4, "01");
		    	   pstmtTnx.setString(5, "02");
		    	   pstmtTnx.setString(6, "54");
		    	   rsTnx = pstmtTnx.executeQuery();
		           while (rsTnx.next()) {
		        	   trustRelIds.add(rsTnx.getInt(1));
		           }
		    	
            }
            
            return  trustRelIds;
            
        } catch (Exception e) {
            throw new GTPException("Error while validating Trust Relationship at User level", e);
        }  finally {
            // Both result sets and both statements are closed separately; rsTnx and pstmtTnx stay
            // null when maker checker is off, so their null checks skip them.
            if (rs != null) {
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                    LOG.error("Exception while validating Trust Relationship at User level", e);
                }
            }
            if (rsTnx != null) {
                try {
                    rsTnx.close();
                    rsTnx = null;
                } catch (Exception e) {
                    LOG.error("Exception while validating Trust Relationship at User level", e);
                }
            }
             if (pstmt != null) {
                try {
                    pstmt.close();
                    pstmt = null;
                } catch (Exception e) {
                    LOG.error("Exception while validating Trust Relationship at User level", e);
                }
            }
            if (pstmtTnx != null) {
                try {
                    pstmtTnx.close();
                    pstmtTnx = null;
                } catch (Exception e) {
                    LOG.error("Exception while validating Trust Relationship at User level", e);
                }
            }
            try {
            	  PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
            	LOG.error("Exception while validating Trust Relationship at User level", e);
            }
            
        }
    }

	
    
	/**
	 * trustRelationshipUserMaster is empty by default.
	 */
	TrustRealtionshipUserMaster trustRelationshipUserMaster = new TrustRealtionshipUserMaster();
	
	/**
	 * <p>trustRealtionshipUserList is the field to store the  search list </p>
	 *
	 */
	private final List trustRealtionshipUserList = new ArrayList();
	
	/**
	 * Default constructor.
	 */
	public TrustRealtionshipUserFile() {
		super();
	}
	
	/**
	 * Constructor using an XML document string and a language, this one is used
	 * by bulk parsing.
	 * 
	 * It should define one TrustRealtionshipUserMaster.
	 * 
	 * @param xmlString The String to parse into the file.
	 * @param language The language in which to parse it.
	 * @throws GTPException If a problem occurred in the parsing of the file.
	 */
	public TrustRealtionshipUserFile(final String xmlString,
			final String language) throws GTPException {
		// this() runs the field initialisers first, so trustRelationshipUserMaster is already a
		// non-null instance when fillFileWith completes it from the parsed data.
		this();

		final Map bulkObjects;
		try {
			// The trust-user save stylesheet drives the parse, and fillFileWith looks up the
			// master in the resulting map by class name.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, //
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_TRUST_USER_SAVE_URL),
					language);
		} catch (IOException ioe) {
			// An IOException from the parse is rewrapped, so the constructor only declares
			// GTPException.
			throw new GTPException(ioe);
		}

		fillFileWith(bulkObjects);
	}


	/**
	 * @see com.oblatro.portal.product.util.File#accept(
	 *      com.oblatro.portal.product.util.FileVisitor)
	 */
	@Override
	public void accept(final FileVisitor visitor) {

	}

	/**
	 * @see com.oblatro.portal.common.tools.DBOperationCapable#delete()
	 */
	@Override
	public void delete() throws GTPException {
    	// Deletion is delegated entirely to the held master's deletePrevious.
    	trustRelationshipUserMaster.deletePrevious();
	}

	/**
	 * @see com.oblatro.portal.product.util.File#fillFileWith(java.util.Map)
	 */
	@Override
	public void fillFileWith(final Map<String, Object> bulkObjects) throws GTPException {
		final List cpTemp;
		// Only the first object under the master's class name is used and any further entries are
		// ignored; a missing key leaves the master untouched, and an empty list would make
		// iterator().next() throw NoSuchElementException.
		if ((cpTemp = (List) bulkObjects.get(TrustRealtionshipUserMaster.class
				.getName())) != null) {
			setTrustRelationshipUserMaster((TrustRealtionshipUserMaster) cpTemp
					.iterator().next());
		}

	}

	/**
	 * @see com.oblatro.portal.product.util.File#getAuditCompany()
	 */
	@Override
	public GTPCompany getAuditCompany() throws GTPException {
		// No audit company is supplied for this file.
		return null;
	}

	/**
	 * @see
	 * com.oblatro.portal.product.util.File#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1() {

	    // This audit value and the others below come from the held master, so they reflect
	    // whatever was last filled into it or retrieved into it.
	    return trustRelationshipUserMaster.getAuditItem_Id1();
    }

	/**
	 * @see
	 * com.oblatro.portal.product.util.File#getAuditItem_Id2()
	 */
	@Override
    	public String getAuditItem_Id2() {

	    return trustRelationshipUserMaster.getAuditItem_Id2();
	}

	/**
	 * @see
	 * com.oblatro.portal.product.util.File#getAuditProduct_code()
	 */
	@Override
	public String getAuditProduct_code() {

	    return trustRelationshipUserMaster.getAuditProduct_code();
	}

	/**
	 * @see
	 * com.oblatro.portal.product.util.File#getAuditText(org.apache.turbine.util
	 * .RunData)
	 */
	@Override
    	public String getAuditText(final RunData data) {

	    return trustRelationshipUserMaster.getAuditText(data);
	}

	/**
	 * @see
	 * com.oblatro.portal.product.util.File#getAuditType()
	 */
	@Override
	public String getAuditType() {
		return trustRelationshipUserMaster.getAuditType();
	}

	/**
	 * Returns the trustRealtionshipUserList.
	 * 
	 * @return the trustRealtionshipUserList
	 */
	public List getTrustRealtionshipUserList() {
		// The live list is returned, not a copy; retrieveAll clears and refills this same
		// instance, so a caller holding it sees each new search.
		return trustRealtionshipUserList;
	}

	public TrustRealtionshipUserMaster getTrustRelationshipUserMaster() {
		return trustRelationshipUserMaster;
	}

	/**
	 * trustRelationshipUserMaster process is performed here
	 * 
	 * @see com.oblatro.portal.product.util.File#process()
	 */
	@Override
    	public void process() throws Exception {

	    // process and save do the same thing: both persist the held master through saveIntoDB.
	    trustRelationshipUserMaster.saveIntoDB();

	}

	/**
	 * Search list is retrieved from the database
	 * 
	 * @param searchCriteriaList
	 * @param companyId
	 * @param fromComp
	 * @param toComp
	 * @throws java.lang.Exception
	 */
	public void retrieveAll(final List<SearchCriteria> searchCriteriaList, final int companyId,
	                            final String fromComp, final String toComp) throws Exception {
		// The connection is taken before the try, so a failure here propagates as it is instead of
		// being wrapped like the later errors.
		Connection con = PoolBrokerService.getConnection();
		final StringBuilder query = new StringBuilder();
		PreparedStatement st = null;
		ResultSet rs = null;
		try {

			final List values = new ArrayList();

			// Build the query from the static String
			query.append(SELECT_TRUST_REALTIONSHIP_USER_SEARCH_ACK);

			// Values for the company and the from/to companies
			values.add(companyId);
			// The from and to companies arrive as identifiers that GTPSecurity resolves to numeric
			// ids, which fill the second and third placeholders after companyId.
			values.add(GTPSecurity.getCompany(fromComp).getIdAsInt());
			values.add(GTPSecurity.getCompany(toComp).getIdAsInt());

			// Filter the criteria
			Utils.filterCriteriaBind(searchCriteriaList, query);

			// Earlier results are discarded once the query text is built, so each call replaces
			// the list contents rather than appending to them.
			this.getTrustRealtionshipUserList().clear();

			// First set values to the query, then search critera values
			st = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(st, values);
			// Criteria binding starts at values.size() + 1: with the three fixed values bound at
			// positions 1 to 3, the first criterion value goes to position 4.
			Utils.filterCriteriaBindVariable(searchCriteriaList, st, values
			                                 .size() + 1);
			rs = st.executeQuery();

			// Process the result set
			while (rs.next()) {
				// Each row becomes a new master object, and columns are read by position, so the
				// order here must match the select list in
				// SELECT_TRUST_REALTIONSHIP_USER_SEARCH_ACK.
				final TrustRealtionshipUserMaster tempTrustRelationshipUserMaster = new TrustRealtionshipUserMaster();
				// getInt returns 0 for a SQL NULL, so a null id column is stored as 0 rather than
				// left empty.
				tempTrustRelationshipUserMaster.getTrust_relation_user_id()
				        .setValue(Integer.valueOf(rs.getInt(1)));
				tempTrustRelationshipUserMaster.getFrom_company_id().setValue(
				        Integer.valueOf((rs.getInt(2))));
				tempTrustRelationshipUserMaster.getFrom_user().setValue(
				        rs.getString(3));
				tempTrustRelationshipUserMaster.getFrom_user_id().setValue(
				        Integer.valueOf(rs.getInt(4)));
				tempTrustRelationshipUserMaster.getTo_company_id().setValue(
				        Integer.valueOf((rs.getInt(5))));
				tempTrustRelationshipUserMaster.getTo_user().setValue(
				        rs.getString(6));
				tempTrustRelationshipUserMaster.getTo_user_id()
				        .setValue(Integer.valueOf(rs.getInt(7)));
				tempTrustRelationshipUserMaster.getStatus().setValue(
				        rs.getString(8));
				tempTrustRelationshipUserMaster.getDirection().setValue(
				        rs.getString(9));

				getTrustRealtionshipUserList().add(
				        tempTrustRelationshipUserMaster);
			}

			rs.close();
			rs = null;

			st.close();
			st = null;

		} catch (Exception e) {
			// Any failure is wrapped in a GTPException; by then the list may already be cleared or
			// partly filled.
			throw new GTPException(null,
			        " exception thrown while processing while processing retrieveAll",
			        e);
		} finally {
			// st is set to null after the normal close, so this close runs only when an exception
			// skipped it.
			try {
				if (st != null) {
					st.close();
				}
			} catch (Exception e) {
         LOG.error("Error while closing connection: ", e);
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.error("Error while relesing connection", e);
			}

		}
	}

	/**
	 * @see com.oblatro.portal.product.util.File#retrieveFileFromDB(com.oblatro.portal.common.bulk.BulkReferencesSet)
	 */
	@Override
	public void retrieveFileFromDB(final BulkReferencesSet references)
			throws GTPException {
		// Loading is delegated to the held master, using the given bulk references.
		this.trustRelationshipUserMaster.retrieveFromDB(references);
	}

	/**
	 * Retrieves the current field values from the given 
	 * Trust relationship (for user level) Static table, and returns  
	 * the Trust relationship user TNX
	 * @return the trust relationship user tnx file
	 */
	public TrustRelationshipUserTnxFile retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster() {

		// Builds a new TNX file from the master's current values; ten fields are copied, and
		// last_maintenance_date and last_maintenance_user are not carried over.
		TrustRelationshipUserTnxFile trustRelationshipUserFileTnx = new TrustRelationshipUserTnxFile();
		TrustRealtionshipUserTnx trustRelationshipUserTnx=new TrustRealtionshipUserTnx();

		trustRelationshipUserTnx.getCompany_id().setValue(
				getTrustRelationshipUserMaster().getCompany_id().getValue());
		trustRelationshipUserTnx.getTrust_relation_user_id().setValue(
				getTrustRelationshipUserMaster().getTrust_relation_user_id().getValue());
		trustRelationshipUserTnx.getFrom_company_id().setValue(
				getTrustRelationshipUserMaster().getFrom_company_id().getValue());
		trustRelationshipUserTnx.getFrom_user().setValue(
				getTrustRelationshipUserMaster().getFrom_user().getValue());
		trustRelationshipUserTnx.getFrom_user_id().setValue(
				getTrustRelationshipUserMaster().getFrom_user_id().getValue());
		trustRelationshipUserTnx.getTo_user().setValue(
				getTrustRelationshipUserMaster().getTo_user().getValue());
		trustRelationshipUserTnx.getTo_user_id().setValue(
				getTrustRelationshipUserMaster().getTo_user_id().getValue());
		trustRelationshipUserTnx.getTo_company_id().setValue(
				getTrustRelationshipUserMaster().getTo_company_id().getValue());
		trustRelationshipUserTnx.getStatus().setValue(
				getTrustRelationshipUserMaster().getStatus().getValue());
		trustRelationshipUserTnx.getDirection().setValue(
				getTrustRelationshipUserMaster().getDirection().getValue());
		
		// A GTPException from attaching the TNX record is logged, not thrown, so the file object
		// is returned even when attaching failed.
		try {
			trustRelationshipUserFileTnx
				.setTrustRelationshipUserTnx(trustRelationshipUserTnx);
		} catch (GTPException e) {
			GTPException.log(
					"retrieveTrustRelationshipFileTnxFromTrustRelationshipMaster method has problem during conversion of masterfile",
					e);
		}

		return trustRelationshipUserFileTnx;
	}
    /**
	 * trustRelationshipUserMaster save is performed here
	 * 
	 * @see com.oblatro.portal.product.util.File#save()
	 */
	@Override
    	public void save() throws GTPException {

	    // Same persistence path as process, but declared to throw only GTPException.
	    trustRelationshipUserMaster.saveIntoDB();

	}

	/**
	 * @see com.oblatro.portal.common.transaction.DatabaseFile#saveBatch(java.sql.Connection,
	 *      java.util.Map)
	 */
	@Override
    	public void saveBatch(final Connection con,
	        final Map<String, PreparedStatement> psMap) throws GTPException {
		throw new MethodNotImplementedException();
	}

	public void setTrustRelationshipUserMaster(
			final TrustRealtionshipUserMaster next)
			throws GTPException {
		 // The held instance is kept and completed from next rather than replaced, so references
		 // obtained earlier still point to it.
		 trustRelationshipUserMaster.completeWith(next);

	}

	/**
	 * @see com.oblatro.portal.product.util.File#toXML(java.lang.String)
	 */
	@Override
    	public String toXML(final String language) {

		final StringBuilder xmlString = new StringBuilder();
		// The master's XML is wrapped in a trust_relationship_user_record element, and nothing
		// else is added.
		xmlString.append("<trust_relationship_user_record>");

		xmlString.append(trustRelationshipUserMaster.toXML(language));

		xmlString.append("</trust_relationship_user_record>");
		return xmlString.toString();
	}

	/**
	 * @see com.oblatro.portal.product.util.File#validate()
	 */
	@Override
	public void validate() throws GTPBusinessValidationException {

	}

	/**
	 * @see com.oblatro.portal.product.util.File#validateContext(java.util.Map)
	 */
	@Override
	public void validateContext(final Map<String, Object> context)
			throws GTPBusinessValidationException {

	}
}
