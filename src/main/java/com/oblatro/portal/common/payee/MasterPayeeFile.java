/*
 * Holds one master payee with its set of reference field definitions, and runs the JDBC statements
 * that read, count, delete, inactivate and update master and customer payee rows. State arrives
 * either from an XML string parsed into bulk objects (constructor, then fillFileWith) or from the
 * database (retrieveFileFromDB loads the payee first, then the references keyed by its id). save
 * writes the payee before its references, toXML renders both, and
 * retrieveMasterPayeeFileTnxFromMasterPayeeFile copies the loaded state into a transaction-side
 * file. Each database helper takes a pooled connection and hands it back in its finally block, and
 * validation runs a non-customer validator before a Turbine-registered one.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.payee.validation.MasterPayeeValidationService;
import com.oblatro.portal.common.payee.validation.NCMasterPayeeValidationServiceImpl;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.validator.NCStaticDataValidatorFactory;
import com.oblatro.portal.util.db.SearchCriteria;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A File that also acts as a BulkObjectHolder, so the bulk objects produced by GTPDocumentParser
 * can be poured into the single payee and reference set kept here.
 */
public class MasterPayeeFile extends File implements BulkObjectHolder
{
	/**
	 * Used only by the cleanup steps of retrieveAll; the other helpers report cleanup failures
	 * through GTPException instead.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(MasterPayeeFile.class);
	 /**
	  * Rows come back in reference_seq order, so getMasterPayeeRef builds its list in that order
	  * before the caller adds the entries to a set.
	  */
	 private static final String SQL_SELECT_GTP_MASTER_PAYEE_REF_LIST = "select mpf.reference_id from GTP_MASTER_PAYEE_REF mpf where mpf.master_payee_id=? order by mpf.reference_seq asc ";
	 /**
	  * deleteMasterPayeeByMasterPayeeId runs this statement last, after the object data and
	  * reference rows keyed by the same id are gone.
	  */
	 private static final String SQL_DELETE_MASTER_PAYEE_BY_PAYEE_ID = "delete from GTP_MASTER_PAYEE where master_payee_id = ? ";
	 private static final String SQL_DELETE_MASTER_PAYEE_OBJECTDATA_BY_PAYEE_ID = "delete from GTP_MASTER_PAYEE_OBJECTDATA where master_payee_id = ? ";
	 private static final String SQL_DELETE_MASTER_PAYEE_REFBY_PAYEE_ID = "delete from GTP_MASTER_PAYEE_REF where master_payee_id=? ";
	 /**
	  * Marks every customer registration of the master payee as status I, whatever its current
	  * status is.
	  */
	 private static final String SQL_INACTIVATE_CUSTOMER_PAYEE_BY_PAYEE_ID = "update GTP_CUSTOMER_PAYEE set status='I' where master_payee_id= ? ";
	 private static final String SQL_COUNT_MASTER_PAYEE_BY_SERVICE_CODE =" select count(mp.MASTER_PAYEE_ID) from GTP_MASTER_PAYEE mp where mp.PAYEE_TYPE=? and mp.PAYEE_CODE=? and mp.SERVICE_CODE=?";
	 /**
	  * A null service code cannot be matched with = ? in SQL, so this variant tests SERVICE_CODE
	  * IS NULL and binds only two parameters.
	  */
	 private static final String SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE=" select count(mp.MASTER_PAYEE_ID) from GTP_MASTER_PAYEE mp where mp.PAYEE_TYPE=? and mp.PAYEE_CODE=? and mp.SERVICE_CODE IS NULL";
	 /**
	  * Only rows with status A count, so registrations inactivated through
	  * SQL_INACTIVATE_CUSTOMER_PAYEE_BY_PAYEE_ID are ignored.
	  */
	 private static final String SQL_REGISTRATION_MADE_BY_PAYEE_ID = "select count(cp.MASTER_PAYEE_ID) from  GTP_CUSTOMER_PAYEE cp where cp.status='A' and  cp.master_payee_id= ? ";
	 /**
	  * Ten placeholders: the first nine are the copied payee fields and the last is the master
	  * payee id, bound in this order by updateCustomerPayeeCommonDetails.
	  */
	 private static final String SQL_UPDATE_CUSTOMER_PAYEE_BY_MASTER_PAYEE_ID = "update   GTP_CUSTOMER_PAYEE set PAYEE_CODE = ? ,PAYEE_NAME=? , LOCAL_PAYEE_NAME = ?, PAYEE_CATEGORY = ?, CUR_CODE = ? , LIMIT_AMT = ?  , END_DATE= ? , SAMP_BILL_PATH = ? ,ADDITIONAL_INFO = ?   where master_payee_id= ? ";
	 /**
	  * Ends on a bound company id so that filter clauses can be appended, each starting with and;
	  * the left outer join keeps payees whose category has no P304 row, with a null in column 5.
	  */
	 private static final String SELECT_MASTER_PAYEE_SEARCH_ACK ="select distinct gmp.bank_abbv_name,gmp.master_payee_id,gmp.payee_code,gmp.payee_name,p_cat.data_1, " +
		"gmp.description,gmp.end_date,gmp.creation_date from GTP_MASTER_PAYEE gmp " +
		"left outer join GTP_PARAM_DATA p_cat " +
			"on gmp.payee_category = p_cat.key_1 " +
			"and p_cat.parm_id='P304'  " +
		"where gmp.company_id = ? ";
	 private static final String SELECT_MASTER_PAYEE_SEARCH_ACK_SINGLE_BANK ="select distinct gmp.bank_abbv_name,gmp.master_payee_id,gmp.payee_code,gmp.payee_name,p_cat.data_1, " +
		"gmp.description,gmp.end_date,gmp.creation_date from GTP_MASTER_PAYEE gmp " +
		"left outer join GTP_PARAM_DATA p_cat " +
			"on gmp.payee_category = p_cat.key_1 " +
			"and p_cat.parm_id='P304'  " +
		"where gmp.company_id = ? ";
	 /**
	  * Deliberately left open after in (: callers must append a comma-separated list of quoted
	  * bank names and the closing parenthesis before preparing it. It excludes payees that still
	  * have a transaction with tnx_stat_code 02.
	  */
	 private static final String SQL_SERVICE_PAYEE = "SELECT MASTER_PAYEE_ID FROM GTP_MASTER_PAYEE mp WHERE mp.PAYEE_CATEGORY IN ( " +
								"select KEY_1 from GTP_PARAM_DATA where  parm_id= 'P304' and brch_code= '00001' and DATA_2='N'  )" +
								"and mp.master_payee_id not in (select master_payee_id from GTP_MASTER_PAYEE_TNX where tnx_stat_code = '02')" +
								"and mp.BANK_ABBV_NAME in ( " ;
    /**
     * Filled by retrieveAll and cleared at the start of each call; final, so the getter always
     * hands out this same live list.
     */
    private final List masterPayeeList =new ArrayList();
    /**
     * Never replaced: setMasterPayee merges incoming data into this instance through completeWith.
     */
    private final MasterPayee masterPayee = new MasterPayee();
    /**
     * A TreeSet, so entries that compare equal under MasterPayeeRef's ordering collapse into one
     * and iteration follows that ordering.
     */
    private Set<MasterPayeeRef> masterPayeeReferenceList = new TreeSet<MasterPayeeRef>();


   
    /**
     * Leaves an empty payee and an empty reference set, ready for fillFileWith or
     * retrieveFileFromDB.
     */
    public MasterPayeeFile() {
    }

   

    /**
     * Parses the XML through the stylesheet registered under the master payee save alias, in the
     * given language, and loads the resulting bulk objects into this file.
     */
    public MasterPayeeFile(String xmlString, String language) throws GTPException
    {
        this();

        Map bulkObjects;

        try
        {
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                                      PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_MASTER_PAYEE_SAVE_URL),
                                      language);
        }
        catch (IOException ioe)
        {
            // An I/O failure while reading the document or stylesheet reaches the caller as a
            // GTPException.
            throw new GTPException(ioe);
        }

        fillFileWith(bulkObjects);
    }

    @Override
    public void accept(FileVisitor visitor)
    {
        // Do nothing
    }

    /**
     * Database rows are removed through deleteMasterPayeeByMasterPayeeId instead of this override.
     */
    @Override
    public void delete() throws GTPException
    {
        // Do nothing
    }

    /**
     * Deletes child rows first (object data, then references) and the master payee row last. Each
     * statement is closed before the variable is reused, and the last one is closed in finally.
     */
    public void deleteMasterPayeeByMasterPayeeId(int masterPayeeId) throws GTPException{
    	Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_DELETE_MASTER_PAYEE_OBJECTDATA_BY_PAYEE_ID);
			pstmt.setInt(1, masterPayeeId);
			pstmt.executeUpdate();
			pstmt.close();
			
			pstmt = con.prepareStatement(SQL_DELETE_MASTER_PAYEE_REFBY_PAYEE_ID);
			pstmt.setInt(1, masterPayeeId);
			pstmt.executeUpdate();
			pstmt.close();
			
			pstmt = con.prepareStatement(SQL_DELETE_MASTER_PAYEE_BY_PAYEE_ID);
			pstmt.setInt(1, masterPayeeId);
			pstmt.executeUpdate();
			
		} catch (Exception e) {
			throw new GTPException(null, "Error deleting data from Master payee table", e);
		} finally {
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception ee) {
						// A close or release failure is not rethrown, so it cannot replace the
						// result of the deletes or the exception already being thrown.
						new GTPException(null, "Error closing the statement", ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException(null, "Error releasing the connection", e);
			}
		}
    }
    
    /**
     * Removes only the reference rows and leaves the master payee and its object data in place.
     */
    public void deleteMasterPayeeRefByMasterPayeeId(int payeeId) throws GTPException{
    	Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_DELETE_MASTER_PAYEE_REFBY_PAYEE_ID);
			pstmt.setInt(1, payeeId);
			pstmt.executeUpdate();
			
		} catch (Exception e) {
			throw new GTPException(null, "Error deleting data from master payee ref table", e);
		} finally {
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception ee) {
						new GTPException(null, "Error closing the statement", ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException(null, "Error releasing the connection", e);
			}
		}
    }
    
    
    
    
    /**
     * Only the first MasterPayee in the parsed list is used, and it is merged into the existing
     * payee. A present but empty list would throw from next().
     */
    @Override
    public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
    {
        List cpTemp;

        if ((cpTemp = (List) bulkObjects.get(
                "com.oblatro.portal.common.payee.MasterPayee")) != null) {
            setMasterPayee((MasterPayee) cpTemp.iterator().next());
        }

        // Parsed references are added to the current set instead of replacing it, so anything
        // already loaded stays unless it compares equal to a new entry.
        List cprlTemp = (List) bulkObjects.get(
                "com.oblatro.portal.common.payee.MasterPayeeRef");

        if (cprlTemp != null) {
            masterPayeeReferenceList.addAll(cprlTemp);
        }
    }

    
   
    /**
     * Appends one " and column ..." clause per criterion to a query that already has a where
     * clause. For a NUMBER column with equality the value is unquoted: for example, column
     * limit_amt with value " 150 " gives " and limit_amt=150".
     */
    public void filterCriteria(List<SearchCriteria>searchCriteriaList,StringBuilder query){
		for(SearchCriteria searchCriteria : searchCriteriaList)
        {
            query.append(" and ");
            query.append(searchCriteria.getColumnName());
            // LIKE opens a quoted literal here, so the numeric branch below has to close it, which
            // gives, for example, like '12'.
            if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE)) {
            	query.append(" like '");
            } else {
            	query.append("=");
            }
            if (searchCriteria.getColumnDataType().equals("NUMBER")) {
            	query.append(toNumericLiteral(searchCriteria.getValue()));
            	if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_LIKE)) {
            		query.append("'");
            	}
            } else {
            	if (searchCriteria.getOperator().equals(SearchCriteria.OPERATOR_EQUAL)) {
                	query.append("'");
                	// escape quotes so the value cannot break out of the literal
                	query.append(String.valueOf(searchCriteria.getValue()).replace("'", "''"));
                } else {
                	// A LIKE value has its star wildcards turned into SQL percent signs before
                	// ConvertTools.prepareStringForQuery processes it: for example, AB* becomes
                	// AB% first.
                	query.append(ConvertTools.prepareStringForQuery(searchCriteria.getValue().replace('*', '%')));
                }
                	query.append("'");
            }
        }
	}
   
    /**
     * Renders a criterion value as a plain decimal literal. Null becomes the SQL word null, and
     * text that BigDecimal cannot parse throws NumberFormatException. For example, " 1.50E2 "
     * becomes "150".
     */
    private static String toNumericLiteral(String value)
    {
        if (value == null) {
            return "null";
        }
        return new BigDecimal(value.trim()).toPlainString();
    }

    /**
     * Returns the live payee, so changes made by callers are what save, toXML and the tnx
     * conversion will see.
     */
    public MasterPayee getMasterPayee()
    {
        return masterPayee;
    }

   
    /**
     * Raw list whose elements are MasterPayee objects added by retrieveAll.
     */
    public List getMasterPayeeList()
    {
        return masterPayeeList;
    }

   
    /**
     * Returns the live set, so callers can add or remove references before save.
     */
    public Set<MasterPayeeRef> getMasterPayeeReferenceList()
    {
        return masterPayeeReferenceList;
    }

    /**
     * Uses its own statement and connection; no other helper in this class is called as part of
     * the same unit of work.
     */
    public void inactivateCustomerPayee(int master_payeeId) throws GTPException{
    	Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_INACTIVATE_CUSTOMER_PAYEE_BY_PAYEE_ID);
			pstmt.setInt(1, master_payeeId);
			pstmt.executeUpdate();
			
		} catch (Exception e) {
			throw new GTPException(null, "Error in inactivating the customer payee table", e);
		} finally {
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception ee) {
						new GTPException(null, "Error closing the statement", ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException(null, "Error releasing the connection", e);
			}
		}
    	
    }
    
    /**
     * Returns true only if at least one active customer payee row exists. If the count query
     * returns no row, -1 stays and the result is false. A null id fails while being unboxed for
     * setInt and reaches the caller as a GTPException.
     */
    public boolean isRegistrationsMade(Integer masterPayeeId) throws GTPException{
 		int no_of_records =-1;
 		Connection con = null;
 		PreparedStatement pstmt = null;
 		ResultSet rs = null;
 		List bankNameparam = new ArrayList();
 		try {
 			con = PoolBrokerService.getConnection();
 			pstmt = con.prepareStatement(
 					SQL_REGISTRATION_MADE_BY_PAYEE_ID);
 			pstmt.setInt(1, masterPayeeId);
 			rs = pstmt.executeQuery();

 			if (rs.next()) {
 				no_of_records =rs.getInt(1);
 			}
 		} catch (Exception e) {
 			String error = "Comparable In DB, Exception, Query: " + SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE;
 			throw new GTPException(null, error, e);
 		} finally {
 			try {
 				if (rs != null){
 					rs.close();
 				}
 				if (pstmt != null)
 					pstmt.close();
 				PoolBrokerService.releaseConnection(con);
 			} catch (Exception e) {
 				new GTPException(null, "Master Payee File : Failed to release the connection while retrieving master payee ref.", e);
 			}
 		}
 		// Any count above zero means at least one active registration exists.
 		if(no_of_records > 0){
 			return true;
 			}
 		else{
 			return false;
 		}
    }
    /**
     * Returns the number of master payees that share the given type and code. For example,
     * ("B","P1",null) runs the IS NULL query with two parameters, while a non-null service code
     * adds a third parameter. -1 is returned only if no row comes back.
     */
    public int noOfMasterPayeeByPayeeTypePayeeCode(String payeeType , String value,String serviceCode) throws GTPException{
		int no_of_records =-1;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List bankNameparam = new ArrayList();
		try {
			con = PoolBrokerService.getConnection();
			// The same null test picks both the query and whether parameter 3 is bound, so the two
			// decisions always agree.
			if(serviceCode != null){
				pstmt = con.prepareStatement(SQL_COUNT_MASTER_PAYEE_BY_SERVICE_CODE);
			}else{
				pstmt = con.prepareStatement(SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE);
			}
			 
			pstmt.setString(1, payeeType);
			pstmt.setString(2, value);
			if(serviceCode != null){
				pstmt.setString(3, serviceCode);
			}

			rs = pstmt.executeQuery();

			if (rs.next()) {
				no_of_records =rs.getInt(1);
			}
		} catch (Exception e) {
			String error = "Comparable In DB, Exception, Query: " + SQL_COUNT_MASTER_PAYEE_BY_PAYEE_TYPE_CODE;
			throw new GTPException(null, error, e);
		} finally {
			try {
				if (rs != null){
					rs.close();
				}
				if (pstmt != null)
					pstmt.close();
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException(null, "Master Payee File : Failed to release the connection while retrieving master payee ref.", e);
			}
		}
		return no_of_records;
    }



	/**
	 * Runs the payee search for one company with the two criteria lists appended as extra
	 * conditions, replacing the contents of masterPayeeList with one MasterPayee per row. The
	 * connection is taken before the try block, so a failure to get it is thrown as is and not
	 * wrapped.
	 */
	public void retrieveAll(List<SearchCriteria>searchCriteriaList,List<SearchCriteria>searchCriteriaNameList,Integer companyId,
			RunData data)
			throws Exception {
		Connection con = PoolBrokerService.getConnection();
		StringBuilder query = new StringBuilder();
		PreparedStatement st =null;
		ResultSet rs=null;
		
			
		try {
	
			query.append(SELECT_MASTER_PAYEE_SEARCH_ACK);

					// Both lists go through Utils.filterCriteria, not the filterCriteria method of
					// this class, and their clauses are joined with and.
					Utils.filterCriteria(searchCriteriaList,  query);
					Utils.filterCriteria(searchCriteriaNameList,  query);
							

					// Cleared before the query runs, so a failure partway through the rows leaves
					// only the payees read so far.
					getMasterPayeeList().clear();

					st =con.prepareStatement(query.toString());
					// The company id is the only bound parameter; every filter value is already
					// written into the SQL text.
					st.setInt(1,companyId);
					rs= st.executeQuery();
						while (rs.next())
						{
							MasterPayee tempMasterPayee = new MasterPayee();

							String bank_name = rs.getString(1);
							tempMasterPayee.getBank_abbv_name().setValue(bank_name);
							String payee_id = rs.getString(2);
							// The id comes back as a string and is parsed, so a non-numeric value
							// fails here and is wrapped below.
							tempMasterPayee.getMaster_payee_id().setValue(Integer.parseInt(payee_id));


							String payee_code_value = rs.getString(3);
							tempMasterPayee.getPayee_Code().setValue(payee_code_value);
							String payee_name = rs.getString(4);
							tempMasterPayee.getPayee_name().setValue(payee_name);
							// Column 5 is data_1 from the P304 parameter row, so the category
							// field holds that text, not the stored category code, and is null
							// when no parameter row matched.
							String categoryName = rs.getString(5);
							tempMasterPayee.getPayee_category().setValue(categoryName);
							String description = rs.getString(6);
							tempMasterPayee.getDescription().setValue(description);

							Timestamp end_date = rs.getTimestamp(7);
							tempMasterPayee.getEnd_date().setValue(end_date);
							Timestamp iss_date = rs.getTimestamp(8);
							tempMasterPayee.getCreation_date().setValue(iss_date);

							getMasterPayeeList().add(tempMasterPayee);

						}
						// Setting the variables to null after closing stops the finally block from
						// closing them a second time.
						rs.close();
						rs=null;
						st.close();
						st=null;

				}
		 catch (Exception e)
		{
			throw new GTPException(null, "Static Account Set : exception thrown while " +
					"processing while processing retrieveAll", e);
		}
		 finally
		 {
			if(rs!=null)
				try{ rs.close();}catch(Exception e){LOG.error("Error retrieveAll: ", e);};
			if(st!=null)
				try{st.close();}catch(Exception e){LOG.error("Error retrieveAll: ", e);};

			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.error("Error retrieveAll: ", e);
			}
		}
	}

    /**
     * The payee must be loaded first because its id is what selects the references. The set is
     * cleared so that no earlier reference survives the reload.
     */
    @Override
    public void retrieveFileFromDB(BulkReferencesSet references) throws GTPException
    {
        masterPayee.retrieveFromDB(references);

        masterPayeeReferenceList.clear();
        masterPayeeReferenceList.addAll(getMasterPayeeRef(masterPayee.getMasterPayeeId()));
    }
    
    /**
     * Builds a new transaction-side file by copying every master payee field value and every
     * reference into Tnx counterparts. The original objects are left unchanged.
     */
    public MasterPayeeFileTnx retrieveMasterPayeeFileTnxFromMasterPayeeFile(){
    	MasterPayeeFileTnx masterPayeeFileTnx = new MasterPayeeFileTnx();
    	MasterPayeeTnx masterPayeeTnx = new MasterPayeeTnx();
		masterPayeeTnx.getMaster_payee_id().setValue(getMasterPayee().getMaster_payee_id().getValue());
		masterPayeeTnx.getBank_abbv_name().setValue(getMasterPayee().getBank_abbv_name().getValue());
		masterPayeeTnx.getBrch_code().setValue(getMasterPayee().getBrch_code().getValue());
		masterPayeeTnx.getCompany_id().setValue(getMasterPayee().getCompany_id().getValue());
		masterPayeeTnx.getCur_code().setValue(getMasterPayee().getCur_code().getValue());
		masterPayeeTnx.getLimit_amt().setValue(getMasterPayee().getLimit_amt().getValue());
		masterPayeeTnx.getDescription().setValue(getMasterPayee().getDescription().getValue());
		masterPayeeTnx.getLocal_description().setValue(getMasterPayee().getLocal_description().getValue());
		masterPayeeTnx.getLocal_payee_name().setValue(getMasterPayee().getLocal_payee_name().getValue());
		masterPayeeTnx.getLocal_service_name().setValue(getMasterPayee().getLocal_service_name().getValue());
		masterPayeeTnx.getPayee_category().setValue(getMasterPayee().getPayee_category().getValue());
		masterPayeeTnx.getPayee_code().setValue(getMasterPayee().getPayee_code().getValue());
		masterPayeeTnx.getPayee_name().setValue(getMasterPayee().getPayee_name().getValue());
		masterPayeeTnx.getPayee_type().setValue(getMasterPayee().getPayee_type().getValue());
		masterPayeeTnx.getSamp_bill_path().setValue(getMasterPayee().getSamp_bill_path().getValue());
		masterPayeeTnx.getService_Code().setValue(getMasterPayee().getService_Code().getValue());
		masterPayeeTnx.getService_name().setValue(getMasterPayee().getService_name().getValue());
		masterPayeeTnx.getCreation_date().setValue(getMasterPayee().getCreation_date().getValue());
		masterPayeeTnx.getEnd_date().setValue(getMasterPayee().getEnd_date().getValue());
		masterPayeeTnx.getAdditional_Info().setValue(getMasterPayee().getAdditional_Info().getValue());
		masterPayeeTnx.getLocal_additional_Info().setValue(getMasterPayee().getLocal_additional_Info().getValue());
		// The object data is cloned for the tnx, and its owner is then pointed at the tnx so that
		// the clone does not stay linked to the master payee.
		masterPayeeTnx.setObjectData(getMasterPayee().getObjectData().cloneForMaster());
		masterPayeeTnx.getObjectData().setOwner(masterPayeeTnx);
		// A failure to attach the tnx payee is only logged; the method goes on and returns a file
		// with its references.
		try {
			masterPayeeFileTnx.setMasterPayeeTnx(masterPayeeTnx);
		} catch (GTPException e) {
			GTPException.log("retrieveMasterPayeeFileTnxFromMasterPayeeFile method has problem during conversion of masterfile", e);
		}
		// Reference copies go into a new TreeSet, so their order and duplicate handling depend on
		// MasterPayeeRefTnx's ordering.
		Set<MasterPayeeRefTnx> newMasterPayeeReferenceList = new TreeSet<MasterPayeeRefTnx>();
    	for(MasterPayeeRef ref : getMasterPayeeReferenceList()){
    		MasterPayeeRefTnx masterPayeeReferenceTnx = new MasterPayeeRefTnx();
    		masterPayeeReferenceTnx.getExternal_validation().setValue(ref.getExternal_validation().getValue());
    		masterPayeeReferenceTnx.getField_type().setValue(ref.getField_type().getValue());
    		masterPayeeReferenceTnx.getHelp_message().setValue(ref.getHelp_message().getValue());
    		masterPayeeReferenceTnx.getLocal_help_message().setValue(ref.getLocal_help_message().getValue());
    		masterPayeeReferenceTnx.getInput_in_type().setValue(ref.getInput_in_type().getValue());
    		masterPayeeReferenceTnx.getLocal_label().setValue(ref.getLocal_label().getValue());
    		masterPayeeReferenceTnx.getLabel().setValue(ref.getLabel().getValue());
    		masterPayeeReferenceTnx.getMasterPayeeId().setValue(ref.getMasterPayeeId().getValue());
    		masterPayeeReferenceTnx.getOptional().setValue(ref.getOptional().getValue());
    		masterPayeeReferenceTnx.getReference_id().setValue(ref.getReference_id().getValue());
    		masterPayeeReferenceTnx.getReference_seq().setValue(ref.getReference_seq().getValue());
    		masterPayeeReferenceTnx.getValidation_format().setValue(ref.getValidation_format().getValue());
    		newMasterPayeeReferenceList.add(masterPayeeReferenceTnx);
    	}
    	masterPayeeFileTnx.setMasterPayeeReferenceList(newMasterPayeeReferenceList);
    	return masterPayeeFileTnx;
    }
    
    /**
     * Returns the fully loaded service payees of the listed banks. Each matching id is loaded with
     * its own retrieveFromDB call, so one query plus one load per row is made.
     */
    public List<MasterPayee> retrievePerBankService(List bankList) throws GTPException{
    	Connection con = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	List masterPayeeListService = new ArrayList();
    	String serviceQuery = SQL_SERVICE_PAYEE;
    	int i=0;
    	for(Iterator<String> iterator = bankList.iterator(); iterator.hasNext();){
    			String bank = iterator.next();
    			i++;
    			// bank names are quoted literals; escape embedded quotes
    			if(i<bankList.size()){
    				serviceQuery += "'"+String.valueOf(bank).replace("'", "''")+"'"+" ,";
    			}else{
    				serviceQuery += "'"+String.valueOf(bank).replace("'", "''")+"'"+" )";
    			}
    	}
    	try{
			con = PoolBrokerService.getConnection();
                        pstmt = con.prepareStatement(serviceQuery);
                        rs = pstmt.executeQuery();
                    while(rs.next()){
                        MasterPayee masterPayeePerBank = new MasterPayee();
                        Integer mater_payee_id = rs.getInt(1);
                        BulkReferencesSet refSet = new BulkReferencesSet()
                            .add(new BulkReference("master_payee_id", mater_payee_id.toString()));
                        masterPayeePerBank.retrieveFromDB(refSet);
                        masterPayeeListService.add(masterPayeePerBank);
                    }
			return masterPayeeListService;
		}catch (Exception e) {
			String error = "Comparable In DB, Exception, Query: "
				+ serviceQuery;
			throw new GTPException(null, error, e);
		}finally{
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				GTPException.log("Master Payee File : Failed to release the connection while retrieving master payee ref.", e);
			}
		}
    }
    
    /**
     * The payee is saved before its references, and the references are saved one by one in set
     * order.
     */
    @Override
    public void save() throws GTPException
    {
        masterPayee.saveIntoDB();

        for (MasterPayeeRef mpRef : masterPayeeReferenceList) {
            mpRef.saveIntoDB();
        }
    }

    /**
     * Batched saving is not offered here; any call throws MethodNotImplementedException.
     */
    @Override
    public void saveBatch(Connection con, Map<String, PreparedStatement> psMap)
        throws GTPException
    {
        throw new MethodNotImplementedException();
    }
    
    /**
     * Works like retrievePerBankService, but for a user who is not a group customer it also
     * restricts rows to the companies of the listed banks. The local list shadows the
     * masterPayeeList field, which this method does not touch.
     */
    public List<MasterPayee> selectServiceMasterPayee(List bankList, GTPUser user) throws GTPException{
    	Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<MasterPayee> masterPayeeList = new ArrayList();
    	String serviceQuery = SQL_SERVICE_PAYEE;
    	StringBuilder companyIds = new StringBuilder();
    	int i=0;
    	for(Iterator<String> iterator = bankList.iterator(); iterator.hasNext();){
    			String bank = iterator.next();
    			i++;
    			// bank names are quoted literals; escape embedded quotes
    			if(i<bankList.size()){
    				serviceQuery += "'"+String.valueOf(bank).replace("'", "''")+"'"+" ,";
    			}else{
    				serviceQuery += "'"+String.valueOf(bank).replace("'", "''")+"'"+" )";
    			}
    			
    			// For a non-group user, each bank adds its company id: for example, banks A and B
    			// with ids 7 and 9 lead to " and mp.company_id in (7,9)". A group customer gets no
    			// company restriction.
    			if(!GTPSecurity.isGroupCustomer(user)){
        			companyIds.append(companyIds.length() > 0 ? "," : "").append(GTPSecurity.getCompany(bank).getIdAsInt());
    			}	    		
    	}
    	if(companyIds.length() > 0){
    		serviceQuery += " and mp.company_id in (" + companyIds + ")";
    	}
    	try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(serviceQuery);
			rs = pstmt.executeQuery();
			while(rs.next()){
				MasterPayee masterPayee = new MasterPayee();
    			Integer mater_payee_id = rs.getInt(1);
    			BulkReferencesSet refSet = new BulkReferencesSet()
        		.add(new BulkReference("master_payee_id", mater_payee_id.toString()));
    			masterPayee.retrieveFromDB(refSet);
    			masterPayeeList.add(masterPayee);
			}
			return masterPayeeList;
		} catch (Exception e) {
			String error = "Comparable In DB, Exception, Query: "
				+ serviceQuery;
			throw new GTPException(null, error, e);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException(null, "Master Payee File : Failed to release the connection while retrieving master payee ref.", e);
			}
		}
    }
   

    /**
     * Merges the given payee into the held instance instead of swapping it in, so references
     * others hold to getMasterPayee() stay valid.
     */
    public void setMasterPayee(MasterPayee next) throws GTPException
    {
    	masterPayee.completeWith(next);
    }

    /**
     * Stores the caller's set itself, so later clear and addAll calls from retrieveFileFromDB or
     * fillFileWith change that same set.
     */
    public void setMasterPayeeReferenceList(Set<MasterPayeeRef> masterPayeeReferenceList)
    {
        this.masterPayeeReferenceList = masterPayeeReferenceList;
    }
    
    /**
     * Wraps the payee XML and each reference in fixed elements; references follow set order. With
     * no references, an empty master_payee_refs element is still written.
     */
    @Override
    public String toXML(String language)
    {
        StringBuilder xmlString = new StringBuilder();

        xmlString.append("<master_payee_record>");
        xmlString.append(masterPayee.toXML(language));
        xmlString.append("<master_payee_refs>");
        for (MasterPayeeRef ref : masterPayeeReferenceList) {
            xmlString.append("<master_payee_ref_record>");
            xmlString.append(ref.toXML(language));
            xmlString.append("</master_payee_ref_record>");
        }
        xmlString.append("</master_payee_refs>");
        xmlString.append("</master_payee_record>");

        return xmlString.toString();
    }
    
    
    

    /**
     * Copies the shared fields of the new master payee onto every customer payee row linked to its
     * id. The bind order here must match the column order in
     * SQL_UPDATE_CUSTOMER_PAYEE_BY_MASTER_PAYEE_ID.
     */
    public void updateCustomerPayeeCommonDetails(MasterPayee newMasterPayee) throws GTPException{
    	Connection con = null;
		PreparedStatement pstmt = null;
		StringBuilder query = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_UPDATE_CUSTOMER_PAYEE_BY_MASTER_PAYEE_ID);
			pstmt.setString(1, newMasterPayee.getPayee_Code().getValue());
			pstmt.setString(2, newMasterPayee.getPayee_name().getValue());
			pstmt.setString(3, newMasterPayee.getLocal_payee_name().getValue());
			pstmt.setString(4, newMasterPayee.getPayee_category().getValue());
			pstmt.setString(5, newMasterPayee.getCur_code().getValue());
			pstmt.setBigDecimal(6, newMasterPayee.getLimit_amt().getValue());
			pstmt.setTimestamp(7, newMasterPayee.getEnd_date().getValue());
			pstmt.setString(8, newMasterPayee.getSamp_bill_path().getValue());
			pstmt.setString(9, newMasterPayee.getAdditional_Info().getValue());
			// A null id fails while being unboxed for setInt, and the failure is wrapped below.
			pstmt.setInt(10, newMasterPayee.getMasterPayeeId().getValue());
			pstmt.executeUpdate();
			
		} catch (Exception e) {
			throw new GTPException(null, "Error in updating  the customer payee table", e);
		} finally {
			try {
				if (pstmt != null) {
					try {
						pstmt.close();
					} catch (Exception ee) {
						new GTPException(null, "Error closing the statement", ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				new GTPException(null, "Error releasing the connection", e);
			}
		}
    }
    
    /**
     * The product-specific validator runs only if the non-customer validator throws nothing,
     * because the first GTPBusinessValidationException ends the method.
     */
    public void validate() throws GTPBusinessValidationException
	{
    	// Non-customer validator
    	NCMasterPayeeValidationServiceImpl nonCustServiceImpl = NCStaticDataValidatorFactory.getMasterPayeeValidatorInstance();
    	nonCustServiceImpl.validate(this);
    	
    	// Product-specific validator
		getMasterPayeeValidationService().validate(this);
	}

	/**
	 * Same two-stage order as validate, with the caller's context map passed to both validators.
	 */
	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException
	{
		// Non-customer validator
		NCMasterPayeeValidationServiceImpl nonCustServiceImpl = NCStaticDataValidatorFactory.getMasterPayeeValidatorInstance();
    	nonCustServiceImpl.validateContext(this, context);
		
		// Product-specific validator
		getMasterPayeeValidationService().validateContext(this, context);
	}
	
    /**
     * Returns the references of one payee in reference_seq order. Each is loaded through a
     * composite key of master_payee_id and reference_id, which is one extra lookup per reference
     * row. A null id fails at setInt and comes back as a GTPException.
     */
    private List<MasterPayeeRef> getMasterPayeeRef(IdField payeeId) throws GTPException
    {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List payeeRefList = new ArrayList();
        
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_GTP_MASTER_PAYEE_REF_LIST);
            Integer id = payeeId.getValue();

            pstmt.setInt(1, id);
            rs = pstmt.executeQuery();

            while (rs.next())
            {
            	MasterPayeeRef masterPayeeRef = new MasterPayeeRef();
				BulkReferencesSet referencesSet = new BulkReferencesSet();
				referencesSet.add(new BulkReference("master_payee_id",
						payeeId.getStringValue()));
				referencesSet.add(new BulkReference("reference_id", rs
						.getString(1)));
				masterPayeeRef.retrieveFromDB(referencesSet);
				payeeRefList.add(masterPayeeRef);
            }
            return payeeRefList;
        } catch (Exception e) {
            String error = "Comparable In DB, Exception, Query: " +
                SQL_SELECT_GTP_MASTER_PAYEE_REF_LIST;
            throw new GTPException(null, error, e);
         } finally {
            try {
                if (rs != null)
                    rs.close();

                if (pstmt != null)
                    pstmt.close();

                PoolBrokerService.releaseConnection(con);
            } catch (Exception e) {
            	// Log instead of throwing
            	GTPException.log("Master Payee File : Failed to release the connection while retrieving master payee ref.", e);
            }
         }
    }
    

  

    /**
     * Looks the service up by name in the Turbine registry on each call. If the registered service
     * does not implement MasterPayeeValidationService, the cast throws ClassCastException.
     */
    private MasterPayeeValidationService getMasterPayeeValidationService()
    {
        return (MasterPayeeValidationService) TurbineServices.getInstance().getService("MasterPayeeValidationService");
    }
  

   
}
