/*
 * Turbine service contract that returns a DataGridHeader array for a grid type chosen by one of
 * the integer codes declared here, given a header list and a locale. The four-argument form is a
 * default that drops its option and forwards to the three-argument form.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;

import java.util.List;

import org.apache.turbine.services.Service;

public interface DataGridHeaderService extends Service
{
	public static final String SERVICE_NAME = "DataGridHeaderService";
	
	/**
	 * dataGridHeaderType takes one of the codes below, and headersList is a raw List, so its
	 * element type is not checked at compile time.
	 */
	public DataGridHeader[] getDataGridHeader(int dataGridHeaderType, List headersList, String locale);
	
	/**
	 * Form with a display option. The headers defined by the service do not vary with the option,
	 * so this returns the same headers as the three-argument form.
	 */
	public default DataGridHeader[] getDataGridHeader(int dataGridHeaderType, List headersList, String locale, String option)
	{
		// An implementation that needs the option must override this method, since the default
		// discards it.
		return getDataGridHeader(dataGridHeaderType, headersList, locale);
	}
	
	/**
	 * Grid type codes: the values 0 to 33 are each used exactly once, so a new code should take 34
	 * to stay distinct from all existing ones.
	 */
	public static final int USER_GRID_HEADERS							= 0;
	public static final int USER_AUTHORISATION_HEADERS					= 1;
	public static final int COMPANY_GRID_HEADERS						= 2;
	public static final int INQUIRY_GRID_HEADERS						= 3;
	public static final int REJECTED_GRID_HEADERS						= 4;
	public static final int CHANNEL_GRID_HEADERS						= 5;
	public static final int NEWS_GRID_HEADERS							= 6;

	public static final int COMPANY_GRID_HEADERS_MC						= 7;

	/**
	 * Several codes come in pairs by name, with and without the _MC suffix, for example
	 * USER_GRID_HEADERS (0) and USER_GRID_HEADERS_MC (8), and each pair holds different values.
	 */
	public static final int	USER_GRID_HEADERS_MC 						= 8;
	public static final int	ROLE_GRID_HEADERS_MC 						= 9;
	public static final int	ROLE_GRID_HEADERS_CUSTOMER_MC 				= 10;
	public static final int USER_AUTHORISATION_HEADERS_MC				= 11;
	public static final int SUBSCRIPTION_PACKAGE_HEADERS_MC				= 12;
	public static final int CUSTOMER_BENEFICIARY_MASTER_MC 				= 13;
	public static final int PAYEE_HEADERS								= 14;
	public static final int CUSTOMER_EXTERNAL_ACCOUNTS_MC 				= 15;
	public static final int PAYEE_HEADERS_BILLER						= 16;
	public static final int ROLE_GRID_HEADERS_CUSTOMER					= 17;
	public static final int CUSTOMER_BENEFICIARY_MASTER					= 18;
	public static final int PAYEE_HEADERS_MC               				= 19;
	public static final int CUSTOMER_BENEFICIARY_MASTER_LIST			= 20;
	public static final int CUSTOMER_BENEFICIARY_MASTER_LIST_MC			= 21;
	public static final int EXTERNAL_STMNT_LIST							= 22;
	public static final int EXTERNAL_STMNT_LIST_MC						= 23;
	public static final int FACILITY_HEADERS							= 24;
	public static final int TRUST_RELATIONSHIPS							= 25;
	public static final int TRUST_RELATIONSHIP_USER						= 26;
	public static final int ASSIGN_ENTITY_IO							= 27;
	public static final int ASSIGN_ENTITY_EA							= 28;
	public static final int FACILITY_HEADERS_CUSTOMER					= 29;
	public static final int RATE_LIST_MC								= 30;
	public static final int POOLING_STRC_LIST							= 31;
	public static final int POOLING_STRC_LIST_MC                         = 32;
	public static final int COUNTERPARTY_CUST_LIST_MC                    = 33;
}
