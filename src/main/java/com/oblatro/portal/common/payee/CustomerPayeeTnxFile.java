/*
 * Holds one customer payee transaction header together with a sorted set of its reference
 * transactions, and moves that pair between database rows, bulk-loader maps, XML and validators. A
 * file is built empty, copied from a customer or master payee file, cloned, filled from a bulk
 * map, or loaded by keys; each load fetches the header first and then the references by the
 * header's payee id. save writes the header before each reference, and toXML renders the header,
 * then every reference, adding option lists from parameter P307 for references of field type "S".
 * retrieveAll stands apart: it runs two company-scoped searches and appends summary headers to a
 * separate search result list. Each database method takes its own pooled connection and releases
 * it in finally.
 */
package com.oblatro.portal.common.payee;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.payee.validation.CustomerPayeeValidationService;
import com.oblatro.portal.common.payee.validation.NCCustomerPayeeValidationServiceImpl;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.validator.NCStaticDataValidatorFactory;
import com.oblatro.portal.util.db.SearchCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Implements BulkObjectHolder so a bulk loader can hand it objects through fillFileWith.
 */
public class CustomerPayeeTnxFile extends File implements BulkObjectHolder
{
    private static final  Logger LOG = LoggerFactory.getLogger(CustomerPayeeTnxFile.class);

    /**
     * Lists the reference transactions of one payee in reference_seq order; getCustomerPayeeRefTnx
     * reads only column 1 (tnx_id) and column 2 (reference_id) and then loads each reference in
     * full.
     */
    private static final  String      SQL_SELECT_GTP_CUSTOMER_PAYEE_REF_TNX_LIST = "select cpf.tnx_id, cpf.reference_id, cpf.maker_id, cpf.checker_id, cpf.tnx_type_code,  cpf.tnx_stat_code ," + "cpf.maker_dttm, cpf.checker_dttm from GTP_CUSTOMER_PAYEE_REF_TNX cpf where cpf.customer_payee_id=? order by cpf.reference_seq asc ";
    /**
     * Ends with "where 1=1" so further conditions can be appended, each beginning with "and".
     */
    private static final  String      SQL_SELECT_CUSTOMER_PAYEE_TNX = " select cp.tnx_id, cp.maker_id, cp.checker_id, cp.tnx_type_code,  cp.tnx_stat_code ," +
        "cp.maker_dttm, cp.checker_dttm, cp.CUSTOMER_PAYEE_ID,cp.BRCH_CODE,cp.COMPANY_ID,cp.CUSTOMER_ABBV_NAME,cp.ENTITY,cp.BANK_ID,cp.BANK_ABBV_NAME,cp.PAYEE_TYPE,cp.PAYEE_CODE," +
        "cp.PAYEE_NAME,cp.LOCAL_PAYEE_NAME,cp.PAYEE_CATEGORY,cp.DESCRIPTION,cp.CUR_CODE,cp.LIMIT_AMT,cp.ISS_DATE,cp.END_DATE,cp.SAMP_BILL_PATH,cp.ADDITIONAL_INFO from GTP_CUSTOMER_PAYEE_TNX cp where 1=1 ";
    /**
     * Removes every header transaction row of one payee; it is run before the reference delete
     * below.
     */
    private static final  String      SQL_DELETE_CUSTOMER_PAYEE_TNX_BY_CUSTOMER_PAYEE_ID = "delete from GTP_CUSTOMER_PAYEE_TNX where customer_payee_id = ? ";
    private static final  String      SQL_DELETE_CUSTOMER_PAYEE_TNX_REFBY_CUSTOMER_PAYEE_ID = "delete from GTP_CUSTOMER_PAYEE_REF_TNX where customer_payee_id=? ";
    private static final  String      SQL_TRANSACTION_COLUMNS_MASTER =
        "gcp.tnx_id, gcp.tnx_type_code, gcp.tnx_stat_code, gcp.maker_id, gcp.checker_id," +
        "gcp.payee_category, gcp.maker_dttm, gcp.checker_dttm, maker_user.login_id";
    
    /**
     * Finds the company's payees with status 'A' that have no transaction in any of the three
     * bound status codes and whose master payee has no master transaction in status '02'. Binds
     * are company id at 1 and the status codes at 2 to 4. The left outer join on P304 fills data_1
     * with the category label, or null when no label row matches.
     */
    private static final  String      SELECT_CUSTOMER_PAYEE_SEARCH_ACK = 
		"select distinct gcp.customer_payee_id,gcp.BANK_ABBV_NAME,gcp.payee_name, gcp.local_payee_name," +
		"p_cat.data_1, gcp.description from GTP_CUSTOMER_PAYEE gcp left outer join GTP_PARAM_DATA p_cat on" +
		" gcp.payee_category = p_cat.key_1 and p_cat.parm_id='P304'  where gcp.company_id = ? and " +
		"gcp.customer_payee_id not in (select gcp_tnx.customer_payee_id from GTP_CUSTOMER_PAYEE_TNX gcp_tnx " +
		"where gcp_tnx.tnx_stat_code in (?, ?,?)) and (gcp.MASTER_PAYEE_ID not in (select MASTER_PAYEE_ID from " +
		"GTP_MASTER_PAYEE_TNX where tnx_stat_code ='02'))  and gcp.status ='A'";
    
    private static final  String      SQL_TRANSACTION_COLUMNS =
		"gcp_tnx.tnx_id, gcp_tnx.tnx_type_code, gcp_tnx.tnx_stat_code, gcp_tnx.maker_id, gcp_tnx.checker_id," +
		"gcp_tnx.payee_category, gcp_tnx.maker_dttm, gcp_tnx.checker_dttm";
    
    private static final  String      SELECT_CUSTOMER_PAYEE_SEARCH_NOT_ACK = 
		"select gcp.customer_payee_id, gcp.BANK_ABBV_NAME,gcp.payee_name, gcp.local_payee_name, gcp.data_1, " +
		"gcp.description,gcp.tnx_id, gcp.tnx_type_code, gcp.tnx_stat_code, gcp.maker_id, gcp.checker_id," +
		"gcp.payee_category, gcp.maker_dttm, gcp.checker_dttm, maker_user.login_id,gcp.payee_type " +
		"from (select gcp_tnx.customer_payee_id,gcp_tnx.BANK_ABBV_NAME,gcp_tnx.payee_name,gcp_tnx." +
		"local_payee_name,p_cat.data_1, gcp_tnx.description,gcp_tnx.tnx_id, gcp_tnx.tnx_type_code, " +
		"gcp_tnx.tnx_stat_code, gcp_tnx.maker_id, gcp_tnx.checker_id,gcp_tnx.payee_category, gcp_tnx.maker_dttm, " +
		"gcp_tnx.checker_dttm,gcp_tnx.payee_type from  GTP_CUSTOMER_PAYEE_TNX gcp_tnx left outer join " +
		"GTP_PARAM_DATA p_cat on gcp_tnx.payee_category = p_cat.key_1 and p_cat.parm_id='P304' " +
		" where gcp_tnx.company_id = ? and gcp_tnx.tnx_stat_code in (?, ?,?)) gcp left join GTP_USER " +
		"maker_user on gcp.maker_id = maker_user.user_id where 1=1";

		// Not-acknowledged search query, split so that the bank filter can be inserted between both parts
		private static final  String      SELECT_CUSTOMER_PAYEE_SEARCH_NOT_ACK_QUERY_1 = 
		"select distinct gcp.customer_payee_id, gcp.BANK_ABBV_NAME,gcp.payee_name, gcp.local_payee_name, gcp.data_1, " +
		"gcp.description,gcp.tnx_id, gcp.tnx_type_code, gcp.tnx_stat_code, gcp.maker_id, gcp.checker_id," +
		"gcp.payee_category, gcp.maker_dttm, gcp.checker_dttm, maker_user.login_id,gcp.payee_type " +
		"from (select gcp_tnx.customer_payee_id,gcp_tnx.BANK_ABBV_NAME,gcp_tnx.payee_name,gcp_tnx." +
		"local_payee_name,p_cat.data_1, gcp_tnx.description,gcp_tnx.tnx_id, gcp_tnx.tnx_type_code, " +
		"gcp_tnx.tnx_stat_code, gcp_tnx.maker_id, gcp_tnx.checker_id,gcp_tnx.payee_category, gcp_tnx.maker_dttm, " +
		"gcp_tnx.checker_dttm,gcp_tnx.payee_type from  GTP_CUSTOMER_PAYEE_TNX gcp_tnx left outer join " +
		"GTP_PARAM_DATA p_cat on gcp_tnx.payee_category = p_cat.key_1 and p_cat.parm_id='P304' " +
		" where gcp_tnx.company_id = ? and gcp_tnx.tnx_stat_code in (?, ?,?)";

		/**
		 * Closes the derived table opened in QUERY_1, drops payees that have any transaction row
		 * with status 'I', joins GTP_USER for the maker's login, and ends with "where 1=1" so
		 * search criteria can follow.
		 */
		private static final  String      SELECT_CUSTOMER_PAYEE_SEARCH_NOT_ACK_QUERY_2 = " AND gcp_tnx.customer_payee_id not in (select customer_payee_id " +
		"from GTP_CUSTOMER_PAYEE_TNX where status = 'I')) gcp left join GTP_USER " +
		"maker_user on gcp.maker_id = maker_user.user_id where 1=1";

	/**
	 * Search results from retrieveAll, holding CustomerPayeeTnx summaries; it is separate from the
	 * header and reference set below.
	 */
	private final List                customerPayeeTnxList = new ArrayList();          // For search result
	/**
	 * The header is final, so setCustomerPayeeTnx merges into this object through completeWith
	 * instead of replacing it.
	 */
	private final        CustomerPayeeTnx        customerPayeeTnx = new CustomerPayeeTnx();



	/**
	 * A TreeSet without a comparator keeps references in CustomerPayeeRefTnx's own ordering and
	 * keeps only one of any two that compare equal; setCustomerPayeeReferenceTnxList can swap in
	 * another set.
	 */
	private                 Set<CustomerPayeeRefTnx> customerPayeeReferenceTnxList   = new TreeSet<CustomerPayeeRefTnx>();

	/**
	 * Default Constructor
	 */
	public CustomerPayeeTnxFile()
	{
	}
	/**
	 * Starts a transaction from a stored customer payee: the header is initialized from the payee,
	 * and each payee reference becomes one reference transaction.
	 */
	public CustomerPayeeTnxFile(CustomerPayeeFile masterPayeeFile) throws GTPException
    {
		customerPayeeTnx.initialize(masterPayeeFile.getCustomerPayee());
		
         for(final CustomerPayeeRef mpr :masterPayeeFile.getCustomerPayeeReferenceList())
         {
         	final CustomerPayeeRefTnx cpr = new CustomerPayeeRefTnx(mpr);
             customerPayeeReferenceTnxList.add(cpr);
         }
    }
	/**
	 * Same as the customer payee constructor, but it takes the header and references from a master
	 * payee file.
	 */
	public CustomerPayeeTnxFile(MasterPayeeFile masterPayeeFile) throws GTPException
    {
		customerPayeeTnx.initialize(masterPayeeFile.getMasterPayee());
		
         for(final MasterPayeeRef mpr :masterPayeeFile.getMasterPayeeReferenceList())
         {
         	final CustomerPayeeRefTnx cpr = new CustomerPayeeRefTnx(mpr);
             customerPayeeReferenceTnxList.add(cpr);
         }
    }

	public void accept(final FileVisitor visitor)
	{
	}

	/**
	 * Builds a new file whose header and references are new objects filled from this file's
	 * through fillWith, put into a new set; the search result list is not carried over.
	 */
	public CustomerPayeeTnxFile cloneCustomerPayeeTnxFile() throws GTPException
	{
		final  CustomerPayeeTnxFile customerPayeeFileTnx= new CustomerPayeeTnxFile();
		 final  CustomerPayeeTnx custPayeeTnx = new CustomerPayeeTnx();
		 custPayeeTnx.fillWith(getCustomerPayeeTnx());
		try
		{
			customerPayeeFileTnx.setCustomerPayeeTnx(custPayeeTnx);
		}
		catch (GTPException e)
		{
			// Logs with context and rethrows the same exception, so callers still get the original
			// GTPException.
			GTPException.log(
				"retrieveCustomerPayeeFileTnxFromCustomerPayeeFile method has problem during conversion of Customerfile",
				e);
			throw e;
		}
		final Set<CustomerPayeeRefTnx> newCustomerPayeeReferenceList = new TreeSet<CustomerPayeeRefTnx>();

		for(final CustomerPayeeRefTnx ref :getCustomerPayeeReferenceTnxList())
		{
			final CustomerPayeeRefTnx customerPayeeReferenceTnx =
				new CustomerPayeeRefTnx();
				customerPayeeReferenceTnx.fillWith(ref);
				newCustomerPayeeReferenceList.add(customerPayeeReferenceTnx);
		}
		customerPayeeFileTnx
			.setCustomerPayeeReferenceTnxList(newCustomerPayeeReferenceList);
		return customerPayeeFileTnx;

	}

	public void delete() throws GTPException
	{
		
	}

	/**
	 * Deletes the payee's header rows and then its reference rows on one connection. The first
	 * statement is closed before the second is prepared into the same variable, so finally has
	 * only the last statement to close. Any failure is logged and wrapped in a GTPException.
	 */
	public void deleteCustomerPayeeByCustomerPayeeId(final int customerPayeeId)
		throws GTPException
	{
		Connection con = null;
        PreparedStatement pstmt = null;
        StringBuilder errorLog = new StringBuilder();

        try {
            con = PoolBrokerService.getConnection();

            pstmt = con.prepareStatement(SQL_DELETE_CUSTOMER_PAYEE_TNX_BY_CUSTOMER_PAYEE_ID);
            pstmt.setInt(1, customerPayeeId);
            // primary execution
            pstmt.executeUpdate();
            pstmt.close();
            pstmt = con.prepareStatement(SQL_DELETE_CUSTOMER_PAYEE_TNX_REFBY_CUSTOMER_PAYEE_ID);
            pstmt.setInt(1, customerPayeeId);
            // primary execution
            pstmt.executeUpdate();
            }catch (final Exception e)
        {
            GTPException.log("Error deleting data from Customer payee table", e);
            throw new GTPException(null, "Error deleting data from Customer payee table", e);
        }
        finally
        {
        	// Close and release errors are only logged, so they do not replace an exception
        	// already thrown from the try block.
        	try{
                if(pstmt!=null)
                {
                	try{
                    pstmt.close();
                	} catch (Exception ee) {
                        GTPException.log("Error closing the statement",ee);
                        }
                }
                PoolBrokerService.releaseConnection(con);
                     } catch (Exception e) {
                    	 GTPException.log("Error releasing the connection",e);
                     }
            }

        
		
	}

	/**
	 * Deletes only the reference rows of the payee and leaves the header rows in place.
	 */
	public void deleteCustomerPayeeRefByCustomerPayeeId(final int customerPayeeId)
		throws GTPException
	{
		 Connection con = null;
	        PreparedStatement pstmt = null;
	        StringBuilder errorLog = new StringBuilder();

	        try {
	            con = PoolBrokerService.getConnection();

	            pstmt = con.prepareStatement(SQL_DELETE_CUSTOMER_PAYEE_TNX_REFBY_CUSTOMER_PAYEE_ID);
	            pstmt.setInt(1, customerPayeeId);
	            // primary execution
	            pstmt.executeUpdate();
	            }catch (final Exception e)
	        {
	            GTPException.log("Error deleting data from Customer payee ref table", e);
	            throw new GTPException(null, "Error deleting data from Customer payee ref table", e);
	        }
	        finally
	        {
	        	try{
	                if(pstmt!=null)
	                {
	                	try{
	                    pstmt.close();
	                	} catch (Exception ee) {
	                        GTPException.log("Error closing the statement",ee);
	                        }
	                }
	                PoolBrokerService.releaseConnection(con);
	                     } catch (Exception e) {
	                    	 GTPException.log("Error releasing the connection",e);
	                     }
	            }

	        
		
	}

	/**
	 * The bulk map is keyed by class name, and each value is a list. The header takes the first
	 * element of its list, so a present but empty list throws NoSuchElementException. References
	 * are added to the current set, not put in place of it.
	 */
	public void fillFileWith(final Map<String, Object> bulkObjects) throws GTPException
	{
		
		List cpTemp;

        if( (cpTemp =(List) bulkObjects.get(CustomerPayeeTnx.class.getName())) != null)
           this.setCustomerPayeeTnx((CustomerPayeeTnx)cpTemp.iterator().next());

        final List cprlTemp =(List) bulkObjects.get(CustomerPayeeRefTnx.class.getName());
        if(cprlTemp != null)
            customerPayeeReferenceTnxList.addAll(cprlTemp);
		
	}

	public Set<CustomerPayeeRefTnx> getCustomerPayeeReferenceTnxList()
	{
		return customerPayeeReferenceTnxList;
	}

	public CustomerPayeeTnx getCustomerPayeeTnx()
	{
		return customerPayeeTnx;
	}

	public List getCustomerPayeeTnxList()
	{
		return customerPayeeTnxList;
	}

	/**
	 * Runs the acknowledged search and then the not-acknowledged search, and maps both result sets
	 * into CustomerPayeeTnx summaries appended to the search result list. That list is not cleared
	 * here, so repeated calls accumulate rows. Both queries bind the company id as a string at 1
	 * and "01", "02", "54" at 2 to 4.
	 */
	public void retrieveAll(final List<SearchCriteria> searchCriteriaList, final List<SearchCriteria> searchCriteriaNameList, final Integer companyId, final RunData data)
    throws Exception {
      final    StringBuffer filteredSearchCriteria = new StringBuffer();
        final GTPUser user = (GTPUser) data.getUser();
       // The companies related to the user's company; for group customers their abbreviations
       // limit which category rows match.
       final CompanySet banks = GTPSecurity.getRelations(GTPSecurity.getCompany(user.getCompany_abbv_name()));
      Connection con = null;
      // Taken before the try block, so a failure to get a connection propagates as thrown, without
      // the GTPException wrapper.
      con = PoolBrokerService.getConnection();
      StringBuilder query = new StringBuilder();
      PreparedStatement ackPstmt = null;
      PreparedStatement notAckPstmt = null;
      
      List<Object> bindCompanyList = new ArrayList<Object>();
      bindCompanyList.add(companyId.toString());
      
      List<Object> bindVarList = new ArrayList<Object>();
	  bindVarList.add("01");
	  bindVarList.add("02");
	  bindVarList.add("54");
        Map reportMap = new HashMap();
        ResultSet ackRecords = null;
        ResultSet tnxRecords = null;
        ResultSet rs = null;
        
        try
        {
          query.append(SELECT_CUSTOMER_PAYEE_SEARCH_ACK);
          // For a group customer with related banks X and Y this appends " AND p_cat.key_2 in
          // ('X','Y')", the closing parenthesis added after the last bank.
          if(GTPSecurity.isGroupCustomer(data))
      	  {
    		  query.append(" AND " + "p_cat.key_2" + " in (");
    		  final Iterator iter = banks.elements();
    		    while (iter.hasNext())
    		    {
    		      final GTPCompany bank = (GTPCompany) iter.next();
    		      query.append("'" + bank.getAbbv_name() + "'");
    		      if (iter.hasNext())
    		    	  query.append(",");
    		      else
    		    	  query.append(")");
    		    }
    		  }
          // Criteria are appended after the bank filter, at the end of the acknowledged query's
          // where clause.
          Utils.filterCriteria(searchCriteriaList, query);
          Utils.filterCriteria(searchCriteriaNameList, query);
          ackPstmt = con.prepareStatement(query.toString());
          bindDataToStatement(ackPstmt, bindCompanyList, 1);
          bindDataToStatement(ackPstmt, bindVarList, 2);
          ackRecords = ackPstmt.executeQuery();
          reportMap.put("RECORD_ACK", ackRecords);
          
          //tnx not ack records.
          query.setLength(0);
          
          query.append(SELECT_CUSTOMER_PAYEE_SEARCH_NOT_ACK_QUERY_1);
          // In the not-acknowledged query the bank filter has to go inside the derived table,
          // where p_cat is in scope, which is why QUERY_2 is appended only afterwards.
          if(GTPSecurity.isGroupCustomer(data))
      	  {
    		  query.append(" AND " + "p_cat.key_2" + " in (");
    		  final Iterator iter = banks.elements();
    		    while (iter.hasNext())
    		    {
    		      final GTPCompany bank = (GTPCompany) iter.next();
    		      query.append("'" + bank.getAbbv_name() + "'");
    		      if (iter.hasNext())
    		    	  query.append(",");
    		      else
    		    	  query.append(")");
    		    }
    		  }
          // The criteria follow QUERY_2, so they filter the outer alias gcp after its "where 1=1".
          query.append(SELECT_CUSTOMER_PAYEE_SEARCH_NOT_ACK_QUERY_2);
          Utils.filterCriteria(searchCriteriaList, query);
          Utils.filterCriteria(searchCriteriaNameList, query);
          notAckPstmt = con.prepareStatement(query.toString());
          bindDataToStatement(notAckPstmt, bindCompanyList, 1);
          bindDataToStatement(notAckPstmt, bindVarList, 2);
          tnxRecords = notAckPstmt.executeQuery();
          reportMap.put("RECORD_NOT_ACK", tnxRecords);

        // Clears the reference set; the search results themselves go to the separate list.
        getCustomerPayeeReferenceTnxList().clear();

        // reportMap is a HashMap, so which of the two record groups is appended first is not
        // fixed.
        for (final Iterator itr = reportMap.keySet().iterator(); itr.hasNext();)
        {
          final String recordType = (String) itr.next();
          rs = (ResultSet) reportMap.get(recordType);
          
          // Columns 1 to 6 match in both queries. Acknowledged rows have no pending transaction,
          // so their status and type are set to the fixed codes "04" and "05". Other rows read
          // columns 7 to 15 with index pre-incremented from 6: tnx_id is 7, type 8, status 9,
          // maker 10, checker 11, category code 12, the two timestamps 13 and 14, and login 15.
          // Column 16, payee_type, is not read.
          while(rs.next()) {
            
              CustomerPayeeTnx tempMasterPayeeTnx = new CustomerPayeeTnx();
              String payee_id = rs.getString(1);
              // A null payee id makes parseInt throw NumberFormatException, which the catch below
              // wraps in a GTPException.
              tempMasterPayeeTnx.getCustomer_payee_id().setValue(Integer.parseInt(payee_id));
              
              String payee_code_value = rs.getString(2);
              tempMasterPayeeTnx.getBank_abbv_name().setValue(payee_code_value);
              
              String payee_name = rs.getString(3);
              tempMasterPayeeTnx.getPayee_name().setValue(payee_name);
              
              String local_payee_name = rs.getString(4);
              tempMasterPayeeTnx.getLocal_payee_name().setValue(local_payee_name);

              String categoryName = rs.getString(5);
              tempMasterPayeeTnx.getPayee_category().setValue(categoryName);
              
              String description = rs.getString(6);
              tempMasterPayeeTnx.getDescription().setValue(description);
              int index=6;
              if (recordType.equals("RECORD_ACK"))
              {
            	  tempMasterPayeeTnx.getTnx_stat_code().setValue("04");
                  tempMasterPayeeTnx.getTnx_type_code().setValue("05");
              }
              else
              {
                tempMasterPayeeTnx.getTnx_id().setValue(rs.getString(++index));
                tempMasterPayeeTnx.getTnx_type_code().setValue(rs.getString(++index));
                tempMasterPayeeTnx.getTnx_stat_code().setValue(rs.getString(++index));
                tempMasterPayeeTnx.getMaker_id().setValue(rs.getInt(++index));
                tempMasterPayeeTnx.getChecker_id().setValue(rs.getInt(++index));
                // Overwrites the category label read from column 5 with the raw category code from
                // column 12, for not-acknowledged rows only.
                tempMasterPayeeTnx.getPayee_category().setValue(rs.getString(++index));
                tempMasterPayeeTnx.getMaker_dttm().setValue(rs.getTimestamp(++index));
                tempMasterPayeeTnx.getChecker_dttm().setValue(rs.getTimestamp(++index));
                tempMasterPayeeTnx.setMakerUserName(rs.getString(++index));
            }
              
              this.getCustomerPayeeTnxList().add(tempMasterPayeeTnx);
          }
        }
      }
        catch (final Exception e)
        {
        	// Every failure in the searches or mapping surfaces as a GTPException that carries the
        	// cause.
        	throw new GTPException(null, "StaticAccountTnxSet : Error in retrieveAll", e);
        }
      finally
        {
			try
			{
				// rs refers to one of the two stored result sets, so that set gets closed twice;
				// under JDBC, closing an already closed ResultSet has no effect.
				if (rs != null)
				{
					rs.close();
				}
				if (ackRecords != null)
				{
					ackRecords.close();
				}
				if (tnxRecords != null)
				{
					tnxRecords.close();
				}
				if (ackPstmt != null)
				{
					ackPstmt.close();
				}
				if (notAckPstmt != null)
				{
					notAckPstmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				GTPException.log("Error in finally of retrieveAll: ", e);
			}
      }
    }		

	/**
	 * Loads the header by the given keys, then replaces the reference set with the rows for the
	 * loaded payee id; if the header has no payee id, the set ends up empty.
	 */
	public void retrieveFileFromDB(final BulkReferencesSet references) throws GTPException
    {
        customerPayeeTnx.retrieveFromDB(references);

        customerPayeeReferenceTnxList.clear();

        customerPayeeReferenceTnxList.addAll(getCustomerPayeeRefTnx(customerPayeeTnx.getCustomer_payee_id()));
        
    }

	/**
	 * Loads the header by entity, transaction and the id passed as customerPayeeId, then adds that
	 * payee's references to the current set without clearing it. customerPayeeId must be numeric:
	 * parseInt throws NumberFormatException only after the header has been loaded.
	 */
	public void retrieveTnxFileFromCustomerPayeeId(
		final String entityId,
		final String tnxId,
		final String customerPayeeId) throws GTPException
	{
		final BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("entity_id",entityId));
		referenceSet.add(new BulkReference("tnx_id",tnxId));
		referenceSet.add(new BulkReference("company_id",customerPayeeId));

		getCustomerPayeeTnx().retrieveFromDB(referenceSet);

		getCustomerPayeeReferenceTnxList().addAll(getCustomerPayeeRefTnx(new IdField(Integer.parseInt(customerPayeeId))));
		
	}

	/**
	 * Writes the header first and then each reference in set order; a GTPException from any save
	 * stops the references after it.
	 */
	public void save() throws GTPException
	{
		customerPayeeTnx.saveIntoDB();
        for(final CustomerPayeeRefTnx cpRef : customerPayeeReferenceTnxList)
        {			
        	cpRef.saveIntoDB();
        }
		
	}

	public void saveBatch(final Connection con, final Map<String, PreparedStatement> psMap) throws GTPException
	{
		throw new MethodNotImplementedException();
	}
	/**
	 * Keeps the caller's set object itself, so later changes made by either side are shared; a set
	 * that is not sorted loses the ordering the TreeSet gave.
	 */
	public void setCustomerPayeeReferenceTnxList(final Set<CustomerPayeeRefTnx> newCustomerPayeeReferenceTnxList)
	{
		customerPayeeReferenceTnxList = newCustomerPayeeReferenceTnxList;
	}
	

	/**
	 * Emits customer_payee_record with the header XML followed by customer_payee_refs, one
	 * customer_payee_ref_record per reference. refColl collects reference_id to reference_seq for
	 * each "S" reference and keeps them across the loop, so an option list can name the sequence
	 * of an earlier select reference. A GTPException for one reference is logged and the loop
	 * continues with the next.
	 */
	public String toXML(String language)
	{
		StringBuilder xmlString = new StringBuilder(); 
        xmlString.append("<customer_payee_record>");
        xmlString.append(customerPayeeTnx.toXML(language));
        xmlString.append("<customer_payee_refs>");
        Map<String, String> refColl = new HashMap<String, String>();
        for(CustomerPayeeRefTnx ref : customerPayeeReferenceTnxList)
        {
        	try 
        	{
        		xmlString.append("<customer_payee_ref_record>");
        		xmlString.append(ref.toXML(language));
				//for option coll
				if(ref.field_type.getValue() != null && ref.field_type.getValue().equals("S")){									
					refColl.put(ref.getReference_id().getStringValue(), ref.getReference_seq().getStringValue());
					xmlString.append(getSelectField(customerPayeeTnx.payee_code.getStringValue(),ref.reference_id.getValue(),refColl, language,getCustomerPayeeTnx().getBank_abbv_name().getStringValue()));
				}
				xmlString.append("</customer_payee_ref_record>");
			} 
        	catch (GTPException e) 
			{
				LOG.error("Failed to generate the xmlString ",e);
			}			
        }
		xmlString.append("</customer_payee_refs>");
		xmlString.append("</customer_payee_record>");
		return xmlString.toString();
	}
	
	
	

	/**
	 * The NC validator runs first; if it throws, the validation service registered in Turbine is
	 * not called.
	 */
	public void validate() throws GTPBusinessValidationException
	{
		// Run NC specific validation first
		final NCCustomerPayeeValidationServiceImpl nonCustServiceImpl =
			NCStaticDataValidatorFactory.getCustomerPayeeValidatorInstance();
			nonCustServiceImpl.validate(this);
		//GTP validations ran soon after
		getCustomerPayeeValidationService().validate(this);
	}

	/**
	 * Same order as validate, with the context map passed to both validators.
	 */
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException
	{
		// Run NC specific validation first
		final NCCustomerPayeeValidationServiceImpl nonCustServiceImpl =
			NCStaticDataValidatorFactory.getCustomerPayeeValidatorInstance();
			nonCustServiceImpl.validateContext(this, context);
		//GTP validations ran soon after
		getCustomerPayeeValidationService().validateContext(this, context);
	}
	
	/**
	 * Binds the values in list order from the given position; three values starting at 2 fill
	 * positions 2, 3 and 4.
	 */
	private void bindDataToStatement(PreparedStatement pstmt,
          List<Object> bindvarList, int index)throws SQLException{
	      for(Object obj:bindvarList){
	            pstmt.setObject(index++, obj);
	      }
	}
	
    /**
     * Runs one list query plus one retrieveFromDB per reference row. Failures come out as an
     * unchecked IllegalStateException, not a GTPException.
     */
    private List<CustomerPayeeRefTnx> getCustomerPayeeRefTnx(final IdField customer_payee_id)
    {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<CustomerPayeeRefTnx> payeeRefList = new ArrayList<CustomerPayeeRefTnx>();
        // A payee not stored yet has no reference transactions.
        if (customer_payee_id.isNull())
        {
            return payeeRefList;
        }
        try
        {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_GTP_CUSTOMER_PAYEE_REF_TNX_LIST);
            pstmt.setInt(1, customer_payee_id.getValue());

            rs = pstmt.executeQuery();

            while(rs.next())
            {
                CustomerPayeeRefTnx customerPayeeRef = new CustomerPayeeRefTnx();

                // load each customer payee reference transaction by its keys
                BulkReferencesSet referencesSet = new BulkReferencesSet();
                referencesSet.add(new BulkReference("customer_payee_id", customer_payee_id.getStringValue()));
                referencesSet.add(new BulkReference("reference_id",rs.getString(2)));
                referencesSet.add(new BulkReference("tnx_id",rs.getString(1)));
                customerPayeeRef.retrieveFromDB(referencesSet);
                payeeRefList.add(customerPayeeRef);

            }

        }
        catch (final Exception e)
        {
            LOG.error("Error occured", e);
            throw new IllegalStateException("Error retrieving customer payee reference transactions", e);
        }
        finally
        {
			try
			{
				if (rs != null)
				{
					rs.close();
				}
				if ( pstmt != null )
				{
	                pstmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception e)
			{
				GTPException.log(
					"Customer Payee File : Failed to release the connection while retrieving customer payee ref.",
					e);
			}
		}
        return payeeRefList;
    }
    
    /**
     * Looked up by service name on each call; the cast throws ClassCastException if the registered
     * service is of another type.
     */
    private CustomerPayeeValidationService getCustomerPayeeValidationService()
	{
		return (CustomerPayeeValidationService)TurbineServices.getInstance().getService("CustomerPayeeValidationService");
	}
    
    /**
     * Reads P307 rows for branch "00001", company "*" and the keys bank, payee code and reference
     * id. With no rows it returns an empty builder, so toXML adds nothing. Otherwise KEY_4 of the
     * first row names the related reference, and its sequence, taken from refColl, becomes the
     * reference_options id. If that reference is not in refColl yet, the id is written as "null".
     */
    private StringBuilder getSelectField(String payeeCode,String referenceId, Map<String, String> refColl,String language,String bankAbbvName) throws GTPException
  	{
  		String local_language =  DefaultResourceProvider.LOCAL_LANGUAGE;
  		StringBuilder xmlString = new StringBuilder();
  		LargeParameterKey pKey = new LargeParameterKey();
  		pKey.setBrch_code("00001");
  		pKey.setCompany_id("*");
  		pKey.setParm_id("P307");
  		pKey.addKey("KEY_1", bankAbbvName);
  		pKey.addKey("KEY_2", payeeCode);
  		pKey.addKey("KEY_3", referenceId);
  		LargeParameterDataSet list = new LargeParameterDataSet(pKey);
  		if(!list.isEmpty())
  		{
  			LargeParameterData data = (LargeParameterData) list.get(0);
  			String relatedReferenceId = data.getKeys().getKey("KEY_4");
  			xmlString.append("<reference_options id =\"" + refColl.get(relatedReferenceId)+"\">");
  			for(Iterator ite=list.iterator();ite.hasNext();)
  			{
  				LargeParameterData paramData = (LargeParameterData) ite.next();
  				String relatedReferenceValue = paramData.getKeys().getKey("KEY_5");
  				// A related id of "**" writes the options without a related_reference wrapper; any
  				// other value groups each row's options under that row's KEY_5 value.
  				if(!relatedReferenceId.equals("**"))
  				{
  					xmlString.append("<related_reference value=\"" + relatedReferenceValue+"\">");
  				}
  				for(int i=0;i<paramData.getData().size();i++){
  					xmlString.append("<reference_option>");
  					String optionCode = (String) ((Map)paramData.getData().get(i)).get("DATA_1");
  					xmlString.append("<option_code>").append(optionCode).append("</option_code>");					
  					String localOptionValue = (String) ((Map)paramData.getData().get(i)).get("DATA_3");
  					String optionValue;
  					// Uses DATA_3 as the description only when the requested language equals the
  					// local language and DATA_3 is present and not "**"; otherwise it uses DATA_2.
  					// For example, a local-language request whose DATA_3 is "**" gets DATA_2.
  					if(localOptionValue!= null && !localOptionValue.equals("**") && local_language != null && local_language.equals(language))
  					{
  						xmlString.append("<description>").append(localOptionValue).append("</description>");
  					}
  					else
  					{						
  						optionValue = (String) ((Map)paramData.getData().get(i)).get("DATA_2");
  						xmlString.append("<description>").append(optionValue).append("</description>");					
  					}
  					xmlString.append("</reference_option>");
  				}	
  				if(!relatedReferenceId.equals("**"))
  				{
  					xmlString.append("</related_reference>");
  				}
  			
  			}
  			xmlString.append("</reference_options>");
  			return xmlString; 
  		}
  		return xmlString;
  		
  	}

    /**
     * Merges the given header into the final field through completeWith, so the object returned by
     * getCustomerPayeeTnx stays the same.
     */
    private void setCustomerPayeeTnx(final CustomerPayeeTnx next) throws GTPException
    {
        customerPayeeTnx.completeWith(next);
    }
    
}
