/*
 * Driven daily by AbstractDailyScheduler, this scheduler reads each company of type '03' with
 * counts of its active users and entities. It builds a GTPCompanyFABDetails for each company that
 * has both a cached customer reference and a charge account, and sends the results in batches to
 * the SubmitFABData interface bundle. Status lists from DefaultResourceProvider are cut to first
 * letters and bound as the query's five parameters. The bank name passed in is dropped, so a run
 * covers all such companies. Errors are logged, not rethrown.
 */
package com.oblatro.portal.common.scheduledjobs;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompanyFABDetails;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FABScheduler extends AbstractDailyScheduler {

	private static final Logger LOG = LoggerFactory.getLogger(FABScheduler.class);
	/**
	 * Placeholder order matters: the first three bind user ACTV_FLAG values inside the NO_OF_USERS
	 * subquery, and the last two bind company ACTV_FLAG values. process fills bindValues in that
	 * order.
	 */
	private static final String FAB_CHARGE_QUERY = "select C.COMPANY_ID, C.ABBV_NAME, C.ACTV_FLAG, C.NAME, C.CHARGE_ACCOUNT, C.COUNTRY, (select count(U.USER_ID) from GTP_USER U where U.COMPANY_ABBV_NAME = C.ABBV_NAME AND U.ACTV_FLAG IN (?,?,?)) NO_OF_USERS, (select count(E.ENTITY_ID) from GTP_ENTITY E where E.COMPANY_ABBV_NAME = C.ABBV_NAME) NO_OF_ENTITIES from GTP_COMPANY C WHERE C.TYPE = '03' AND C.ACTV_FLAG IN (?,?)";

	/**
	 * @return Generated Id 
	 * @throws GTPException
	 */
	public static Integer generateId() throws GTPException {
		try {
			// Each call draws the next value of the GTP_FBCC_FAB_SEQ sequence, and any failure is
			// wrapped in a GTPException.
			return new Integer(Utils.getNextId("GTP_FBCC_FAB_SEQ"));
		} catch (Exception e) {
			throw new GTPException("FABScheduler", e);
		}

	}
	
	/**
	 * @param statuses FAB Status
	 * @return converts the FAB customer and USER FAB status to match with the flags of alert 
	 */
	private static List<String> convertStatus(List<String> statuses) {
		List<String> newStatus = new ArrayList<String>();
		for(String stat : statuses) {
			// Only the first character is kept, upper-cased, so 'active' becomes 'A'. An empty
			// status would make substring throw.
			newStatus.add(stat.substring(0, 1).toUpperCase());
		}
		return newStatus;
	}
	/**
	 * @param bundleName
	 * @param customerList
	 */
	private static  void sendThroughInterface(final String bundleName, List<GTPCompanyFABDetails> customerList){

		try{
			// The batch goes to the bundle both as the __alertParameter environment entry and as
			// the run argument. A missing bundle only logs a warning, and exceptions are logged
			// and swallowed, so one failing batch does not stop later ones.
			final Bundle bundle = Interfaces.getBundle(bundleName);
			if (bundle != null)
			{
				final List<GTPCompanyFABDetails> parameter = customerList;
				bundle.getEnvironment().setEntry("__alertParameter", parameter);
				bundle.run(parameter);
			}
			else
			{
				LOG.warn(new StringBuilder("No bundle found for: ").append(bundleName).toString());
			}
		}
		catch(final Exception e){
			LOG.error(new StringBuilder("FAB Scheduler, process, error into output interface : ").append(bundleName).toString(), e);
		}
	}
	/**
	 * Executes a query to fetch the customer companies with their user and entity counts
	 * and sends them in batches through the FAB output interface
	 */
	public void process(Timestamp lastTreatmentDate, Timestamp currentTreatmentDate){

		final String output = "SubmitFABData";
		
		
       
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<GTPCompanyFABDetails> customerList = new ArrayList<GTPCompanyFABDetails>();

		StringBuilder query = new StringBuilder(FAB_CHARGE_QUERY);
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query.toString());

			//Convert the values of User FAB status in the correct flags
			final List<Object> bindValues = new ArrayList<Object>();
			// The list is padded with empty strings to three values so all three user-flag
			// placeholders are bound; for example, one status 'Active' gives 'A', '', ''.
			bindValues.addAll(convertStatus(DefaultResourceProvider.FAB_USER_STATUS));
			int size;
			if((size = bindValues.size()) < 3) {
				for(int i=0; i< 3-size ; i++)
					bindValues.add("");
			}
			
			// The customer statuses follow, padded so that the list reaches five values for the
			// two company-flag placeholders.
			bindValues.addAll(convertStatus(DefaultResourceProvider.FAB_CUSTOMER_STATUS));
			if((size = bindValues.size()) < 5) {
				for(int i=0; i< 5-size ; i++)
					bindValues.add("");
			}		


			// Set the parameters	
			Utils.bindValueToPreparedStatement(pstmt, bindValues);


			rset = pstmt.executeQuery();

			//Initialise variables
			final int batchCount =  Integer.valueOf(DefaultResourceProvider.FAB_BATCHING_NUMBER);
			int count = 0 ;
			GTPCompanyFABDetails customer ;
			String commonPartyId; 
			
			final Map  customerReferences = FAOApplicationCacheUtils.getAllCompanyReference();

			//Iterate
			while(rset.next()){	
				customer = new GTPCompanyFABDetails();
				int companyId = rset.getInt("COMPANY_ID");
				
				// The map is looked up with the boxed int id, so its keys must be Integer company
				// ids.
				if(StringUtils.isNotBlank((String)customerReferences.get(rset.getInt("COMPANY_ID"))) &&
					StringUtils.isNotBlank(rset.getString("CHARGE_ACCOUNT"))) 
				{
					
					// If generateId fails on the next statement, the whole run ends: batches
					// already sent stay sent, and the partial list is dropped.
					commonPartyId = BOReferenceBrokerService.getBOTypeCustRef((String)customerReferences.get(companyId), "FB");
				    
 			
					customer.setReference(ConvertTools.normalizeExportedXML(new StringBuilder(
							"FBCC_").append(generateId().toString()).toString()));
				    customer.setCommonId(commonPartyId);
			    	customer.setAbbv_name(rset.getString("ABBV_NAME"));
			    	customer.setName(rset.getString("NAME"));
			    	customer.setNoOfUsers(rset.getString("NO_OF_USERS"));
			    	customer.setNoOfEntities(rset.getString("NO_OF_ENTITIES"));
			    	customer.setCharge_account(rset.getString("CHARGE_ACCOUNT"));
			    	customer.setCountry(rset.getString("COUNTRY"));
			    	
			    	customerList.add(customer);
			    	count++;
				} else {
					LOG.error(new StringBuilder("Either no customer reference is present  for customer or charging Account is NULL. Customer id : ").append(
							companyId).toString());
				}
				
				//Send the customers as we have reached the batch size
				if(count == batchCount){
					// Only accepted customers raise count. With a batch size of 50 and 120
					// accepted rows, two batches of 50 go out inside the loop.
					count = 0;
					
					sendThroughInterface(output, customerList);
					// A new list is started rather than clearing the old one, so the list already
					// handed to the bundle stays unchanged.
					customerList = new ArrayList<GTPCompanyFABDetails>(); 
				}
			}

			//process leftover items on List
			if(count > 0 ){
				// This sends the remainder; in the example above, the last 20.
				sendThroughInterface(output, customerList);
			}
		
		}
		catch (SQLException e) {
			LOG.error(new StringBuilder("FABSchduler : SQL Exception").append(output).toString(), e);
		}	
	   catch (DataBackendException e) {
		   LOG.error(new StringBuilder("FABSchduler : DataBackendException").append(output).toString(), e);
		} catch (UnknownEntityException e) {
			LOG.error(new StringBuilder("FABSchduler : UnknownEntityException").append(output).toString(), e);
		}catch (Exception e) {
			LOG.error(new StringBuilder("FABSchduler : UnknownEntityException").append(output).toString(), e);
		} finally {
			// This runs on success and after every caught error, closing the connection, statement
			// and result set.
			Utils.closeResources(con, pstmt, rset);
		}
	}	

	 	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.scheduledjobs.AbstractDailyScheduler#process(java.sql.Timestamp, java.sql.Timestamp, java.lang.String)
	 */
	@Override
	public void process(Timestamp lastTreatmentDate,
			Timestamp currentTreatmentDate, String bankAbbvName) {
		// Because process logs its errors instead of throwing them, AbstractDailyScheduler.run
		// still stores the treatment date after a failed run.
		this.process(lastTreatmentDate, currentTreatmentDate);
		
	}
}
