/*
 * Returns the column headers for a data grid, given a numeric grid-type code. It fetches a header
 * service from the Turbine service registry and delegates to it. The int constants are the codes
 * callers pass as the type. The factory adds no logic of its own, so the returned array and the
 * treatment of excluded headers and language all come from the service.
 */
package com.oblatro.portal.common.widgets.dojox.grid;

import com.oblatro.portal.common.services.DataGridHeaderService;
import com.oblatro.portal.common.widgets.DojoWidget;

import java.util.List;

import org.apache.turbine.services.TurbineServices;

/**
 * The factory class for DataGridHeader.
 */
public class DataGridHeaderFactory implements DojoWidget
{

	/**
	 * The codes run consecutively from 0 to 33 with no gaps. A new code should take the next
	 * unused value, because the service receives only the int and two equal codes could not be
	 * told apart.
	 */
	public static final int USER_GRID_HEADERS = 0;
	public static final int USER_AUTHORISATION_HEADERS = 1;
	public static final int COMPANY_GRID_HEADERS = 2;
	public static final int INQUIRY_GRID_HEADERS = 3;
	public static final int REJECTED_GRID_HEADERS = 4;
	public static final int CHANNEL_GRID_HEADERS = 5; 
	public static final int NEWS_GRID_HEADERS = 6;
	public static final int COMPANY_GRID_HEADERS_MC = 7;
	public static final int USER_GRID_HEADERS_MC = 8;
	public static final int ROLE_GRID_HEADERS_MC = 9;
	public static final int ROLE_GRID_HEADERS_CUSTOMER_MC = 10;
	public static final int USER_AUTHORISATION_HEADERS_MC = 11;
	public static final int SUBSCRIPTION_PACKAGE_HEADERS_MC = 12;
	public static final int CUSTOMER_BENEFICIARY_MASTER_MC = 13;
	public static final int PAYEE_HEADERS = 14;
	public static final int CUSTOMER_EXTERNAL_ACCOUNTS_MC = 15;
	public static final int PAYEE_HEADERS_BILLER = 16;
	public static final int ROLE_GRID_HEADERS_CUSTOMER = 17;
	public static final int CUSTOMER_BENEFICIARY_MASTER = 18;
	public static final int PAYEE_HEADERS_MC = 19;
	public static final int CUSTOMER_BENEFICIARY_MASTER_LIST = 20;
	public static final int CUSTOMER_BENEFICIARY_MASTER_LIST_MC = 21;
	public static final int EXTERNAL_STMNT_LIST = 22;
	public static final int EXTERNAL_STMNT_LIST_MC = 23;
	public static final int FACILITY_HEADERS = 24;
	public static final int TRUST_RELATIONSHIP = 25;
	public static final int TRUST_RELATIONSHIP_USER = 26;
	public static final int ASSIGN_ENTITY_IO = 27;
	public static final int ASSIGN_ENTITY_EA = 28;
	public static final int FACILITY_HEADERS_CUSTOMER = 29;
	public static final int RATE_LIST_MC = 30;
	public static final int POOLING_STRC_LIST = 31;
	public static final int POOLING_STRC_LIST_MC = 32;
	public static final int COUNTERPARTY_CUST_LIST_MC = 33;

	
	/**
	 * Gets the data grid headers.
	 *
	 * @param type the type
	 * @param excludedHeaders the excluded headers
	 * @param language the language
	 * @return the data grid headers
	 */
	public static DataGridHeader[] getDataGridHeaders(final int type,
			final List excludedHeaders, final String language) 
	{
		// The service is looked up by its registered name on every call rather than being cached.
		// The cast throws ClassCastException if the name is bound to something other than a
		// DataGridHeaderService.
		DataGridHeaderService dataGridService = (DataGridHeaderService) TurbineServices
				.getInstance().getService("DataGridHeaderService");

		// The arguments are passed through unchanged, so any check of an unknown type code or a
		// null list happens inside the service.
		return dataGridService.getDataGridHeader(type, excludedHeaders,
				language);
	}

	 
}
