/*
 * Decides, for the request user and a product, how messages and tasks may be shared. Bank users,
 * counterparty users and customers each follow their own rule, and any other user gets "none".
 * Customer decisions read the first best-match row of parameter P216, keyed by product (KEY_1) and
 * sub product (KEY_2, "*" when empty) at company "*" and branch "00001". DATA_1 switches the
 * feature on or off, and for tasks DATA_2 "N" drops the bank side. Counterparty collaboration
 * instead depends on the configured list "counterparty.collaboration.product.list". All methods
 * are static and keep no state.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollaborationUtils {

	private static final Logger LOG = LoggerFactory
			.getLogger(CollaborationUtils.class);

	/**
	 * Message Collaboration mode none.
	 */
	public static final String COLLABMODE_NONE = "none";
	/**
	 * Message Collaboration mode user.
	 */
	public static final String COLLABMODE_USER = "user";
	/**
	 * Message Collaboration mode bank.
	 */
	public static final String COLLABMODE_BANK = "bank";
	/**
	 * Message Collaboration mode counter party.
	 */
	public static final String COLLABMODE_CPTY = "counterparty";

	/**
	 * Task Collaboration mode user only.
	 */
	public static final String TASKMODE_USER_ONLY = "useronly";
	/**
	 * Task Collaboration mode user and bank.
	 */
	public static final String TASKMODE_USER_AND_BANK = "userandbank";

	/**
	 * getProductCollaborationMode
	 * @param data
	 * @param productCode
	 * @param subProductCode
	 * @return String
	 */
	public static String getProductCollaborationMode(final RunData data, final String productCode, final String subProductCode)
	{
		// Users that are neither bank, counterparty nor customer keep this starting value.
		String collabMode = COLLABMODE_NONE;

		GTPUser user = (GTPUser)data.getUser();

		if ( GTPSecurity.isBank(user) )
		{
			collabMode = COLLABMODE_BANK;
		}
		else if ( GTPSecurity.isCounterparty(user) )
		{
			// Counterparty users get user mode only for products in the configured list, so a
			// product absent from that list yields "counterparty".
			if ( isCounterPartyUserModeAllowed(data, productCode) )
			{
			  	  // Collaboration is only allowed if it's part of the configured products
				  collabMode = COLLABMODE_USER;
			}
			else
			{
				collabMode = COLLABMODE_CPTY;				  
			}
		}
		else if ( GTPSecurity.isCustomer(user ) )
		{
			// Customers start in user mode, and the parameter lookup below can only lower it to
			// "none".
			collabMode = COLLABMODE_USER;

			ParameterKey keys = new ParameterKey();

            keys.setParm_id("P216");
            keys.setCompany_id("*");
            keys.setBrch_code("00001");
	      	
			// With no product there is no key to look up, so the customer keeps user mode and P216
			// is not read.
			if ( StringUtils.isEmpty(productCode ) )
			{
			  	LOG.info("No Product Code specified");	      	
				return collabMode;
			}
			
			keys.addKey("KEY_1", productCode);
			if ( StringUtils.isEmpty(subProductCode))
			{
				// An empty sub product is sent as "*", so that a row set up for every sub product
				// of the product can match.
				keys.addKey("KEY_2", "*");
			}
			else
			{
				keys.addKey("KEY_2", subProductCode);
			}

			try
			{
				List paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);
				
				// Only the first row of the best-match set counts: DATA_1 equal to "N" in any case
				// disables collaboration, and any other value keeps user mode.
				if ( paramDataList.size() > 0 )
				{
              	  ParameterData paramData = (ParameterData)paramDataList.get(0);
              	  
              	  if ( paramData.getData("DATA_1").equalsIgnoreCase("N") )
              	  {
              	  	collabMode = COLLABMODE_NONE;              	  	
              	  }
				}
				else
				{
					// No record found ==> Handled as Not Enabled
					collabMode = COLLABMODE_NONE;  
				}
			} 
			catch (GTPException e)
			{
			  // On lookup failure the mode is "none", as when no record is found.
			  collabMode = COLLABMODE_NONE;
			  LOG.error("Error during retrieval of Cash Collaboration configuration", e);
			}
		}
		
		return collabMode;
	}
	
	/**
	 * isCounterPartyUserModeAllowed
	 * @param data
	 * @param productCode
	 * @return boolean
	 */
	public static boolean isCounterPartyUserModeAllowed(final RunData data, final String productCode)
	{
		GTPUser user = (GTPUser)data.getUser();
		
		if ( GTPSecurity.isCounterparty(user) )
		{
			// The product counts only when the configured list holds exactly this code.
			List<String> cptyCollabProductList = Turbine.getConfiguration().getList("counterparty.collaboration.product.list");
			
		    return cptyCollabProductList.contains(productCode);
		}
		
		return false;
	}

	/**
	 * getProductTaskMode
	 * @param data
	 * @param productCode
	 * @param subProductCode 
	 * @return String
	 */
	public static String getProductTaskMode(final RunData data, final String productCode, final String subProductCode)
	{
		// Users who are not customers get "none".
		String taskMode = COLLABMODE_NONE;

		GTPUser user = (GTPUser)data.getUser();

		if ( GTPSecurity.isCustomer(user ) )
		{
		  // Customers default to user-and-bank tasks; unlike the collaboration mode, this default
		  // stays when P216 has no matching row or the lookup fails, since only a found row can
		  // change it.
		  taskMode = TASKMODE_USER_AND_BANK;

		  ParameterKey keys = new ParameterKey();

          keys.setParm_id("P216");
          keys.setCompany_id("*");
          keys.setBrch_code("00001");
	      	
		  if ( StringUtils.isEmpty(productCode ) )
		  {
		    LOG.info("No Product Code specified");	      	
	        // An empty product returns user-and-bank without reading P216.
	        return taskMode;
		  }

		  keys.addKey("KEY_1", productCode);
		  if ( StringUtils.isEmpty(subProductCode))
		  {
		    keys.addKey("KEY_2", "*");
		  }
		  else
		  {
		    keys.addKey("KEY_2", subProductCode);
		  }

		  try
		  {
			List paramDataList = ParameterData.retrieveBestMatchParameterSet(keys);
			if ( paramDataList.size() > 0 )
            {
              ParameterData paramData = (ParameterData)paramDataList.get(0);
            	  
              // DATA_1 "Y" enables tasks and DATA_2 "N" then limits them to the user: Y/N gives
              // "useronly", Y/Y gives "userandbank", and DATA_1 "N" with any DATA_2 gives "none".
              if ( paramData.getData("DATA_1").equalsIgnoreCase("Y") )
              {
                taskMode = TASKMODE_USER_AND_BANK;
                  
                if ( paramData.getData("DATA_2").equalsIgnoreCase("N") )
                {
                  taskMode = TASKMODE_USER_ONLY;              	  	
                }
              }
              else
              {
                taskMode = COLLABMODE_NONE;              	  	
              }
            }
		  } 
		  catch (GTPException e)
		  {
			LOG.error("Error during retrieval of Cash Collaboration configuration", e);
		  }
		}

		return taskMode;
	}
}
