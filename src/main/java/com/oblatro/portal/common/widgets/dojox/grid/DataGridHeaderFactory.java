/*
 * Supplies DataGrid column headers by asking the DataGridHeaderService that Turbine registers
 * under that name. Callers pick a header set by one of the integer type codes below and may
 * exclude headers or pass a language and an option. The service builds the actual header arrays;
 * this class only looks it up and forwards the arguments.
 */
package com.oblatro.portal.common.widgets.dojox.grid;

import com.oblatro.portal.common.services.DataGridHeaderService;
import com.oblatro.portal.common.widgets.DojoWidget;

import java.util.List;

import org.apache.turbine.services.TurbineServices;

public class DataGridHeaderFactory implements DojoWidget{
	
    /**
     * Type codes passed unchanged as the type argument to the header service. Each value is
     * distinct, running from 0 to 34, and the service decides which columns each code yields.
     */
    public static final int USER_GRID_HEADERS 									= 0;
    public static final int USER_AUTHORISATION_HEADERS 							= 1;
    public static final int COMPANY_GRID_HEADERS 								= 2;
    public static final int INQUIRY_GRID_HEADERS							 	= 3;
    public static final int REJECTED_GRID_HEADERS 								= 4;
    public static final int CHANNEL_GRID_HEADERS								= 5;
    public static final int NEWS_GRID_HEADERS 									= 6;
    public static final int COMPANY_GRID_HEADERS_MC 							= 7;
    public static final int USER_GRID_HEADERS_MC 								= 8;
    public static final int ROLE_GRID_HEADERS_MC 								= 9;
    public static final int ROLE_GRID_HEADERS_CUSTOMER_MC 						= 10;
    public static final int USER_AUTHORISATION_HEADERS_MC 						= 11;
    public static final int SUBSCRIPTION_PACKAGE_HEADERS_MC 					= 12;
    public static final int CUSTOMER_BENEFICIARY_MASTER_MC			 			= 13;
    public static final int PAYEE_HEADERS 										= 14;
    public static final int CUSTOMER_EXTERNAL_ACCOUNTS_MC						= 15;
    public static final int PAYEE_HEADERS_BILLER 								= 16;
    public static final int ROLE_GRID_HEADERS_CUSTOMER 							= 17;
    public static final int CUSTOMER_BENEFICIARY_MASTER				 			= 18;
    public static final int PAYEE_HEADERS_MC 									= 19;
    
    /**
     * The codes continue in one sequence across these groups, so a new code should take the next
     * unused value to avoid clashing with an existing one.
     */
    public static final int CUSTOMER_BENEFICIARY_MASTER_LIST				 	= 20;
    public static final int CUSTOMER_BENEFICIARY_MASTER_LIST_MC				 	= 21;
    public static final int EXTERNAL_STMNT_LIST									= 22;
    public static final int EXTERNAL_STMNT_LIST_MC								= 23;
    
    public static final int FACILITY_HEADERS									= 24;
    public static final int TRUST_RELATIONSHIP									= 25;
    public static final int TRUST_RELATIONSHIP_USER								= 26;
    
    public static final int ASSIGN_ENTITY_IO									= 27;
    
    public static final int ASSIGN_ENTITY_EA									= 28;

    public static final int FACILITY_HEADERS_CUSTOMER							= 29; 
    
    public static final int RATE_LIST_MC										= 30;

    public static final int POOLING_STRC_LIST									= 31;
    public static final int POOLING_STRC_LIST_MC								= 32;
    
    public static final int COUNTERPARTY_CUST_LIST_MC							= 33;
    
    public static final int COUNTERPARTY_UPLOAD_CUST_LIST						= 34;
	
	/**
	 * Forwards to the service with an empty option string, so it behaves like the four-argument
	 * form called with an empty option.
	 */
	public static DataGridHeader[] getDataGridHeaders(	int type,
														List excludedHeaders,
														String language) {

		// The service is fetched by name from the Turbine registry on every call rather than kept
		// in a field. The cast fails with a ClassCastException if a service of another type is
		// registered under that name.
		DataGridHeaderService dataGridService = (DataGridHeaderService) TurbineServices
				.getInstance().getService("DataGridHeaderService");
		return dataGridService.getDataGridHeader(type, excludedHeaders,
				language, "");
	}
	/**
	 * Passes type, excluded headers, language and option through unchanged and returns whatever
	 * array the service builds.
	 */
	public static DataGridHeader[] getDataGridHeaders(	int type,
														List excludedHeaders,
														String language, String option) {

		DataGridHeaderService dataGridService = (DataGridHeaderService) TurbineServices
				.getInstance().getService("DataGridHeaderService");
		return dataGridService.getDataGridHeader(type, excludedHeaders,
				language, option);
	}
}
