/*
 * Shows up to five loans that have a repricing date in a client-side grid. getContent checks the
 * configured permission, then reads reference, rate and repricing date from gtp_product_ln,
 * ordered by date and then by reference. It converts each row into a JSON item and emits an
 * EnhancedDataGrid, plus a script that loads those items into the grid once the page is ready.
 * init reads the only configuration value, the permission name.
 */
package com.oblatro.portal.product.ln.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Portal resource implementation for displaying portlets.
 * 
 */
public class LoanRepricingDatesPortlet extends GTPRootPortlet {
	private static final Logger LOG = LoggerFactory
			.getLogger(LoanRepricingDatesPortlet.class);
	
	private static final String PERMISSION = "permission";
	
	private String permission;

	@Override
	public boolean getAllowMaximize(final RunData data) {
		return false;
	}

	@Override
	public ConcreteElement getContent(final RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// An absent or empty permission skips the check; a user without it gets null content and a
		// logged warning.
		if (permission != null && permission.length() != 0
				&& !GTPSecurityCheck.hasPermission(data, permission)) {
			LOG.warn(user.getCompany_abbv_name()
					+ " has not required permission.");
			return null;
		}

		final ElementContainer root = new ElementContainer();

		final JSONObject repricingData = new JSONObject();

		// Rows without a repricing date are excluded, and ordering by date and then ref_id makes
		// the rows kept the earliest dates, with ties broken by reference.
		StringBuffer query = new StringBuffer();
		query.append("select ref_id, rate, repricing_date ")
				.append(" from gtp_product_ln ")
				.append(" where repricing_date is not null ")
				.append(" order by repricing_date, ref_id");

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.createStatement();

			LOG.debug("query =" + query.toString());

			rset = stmt.executeQuery(query.toString());

			final JSONArray jsonArray = new JSONArray();
			int i = 0;
			// The counter stops the loop after five rows: i goes from 0 to 1 for the first row and
			// from 4 to 5 for the fifth, after which the test 5 < 5 fails.
			while (rset.next() && i++ < 5) {
				final JSONObject obj = new JSONObject();

				// The reference is HTML-encoded before it enters the JSON, and the rate passes
				// through ConvertTools.normalizeXML. The date's ISO text from
				// java.sql.Date.toString, in yyyy-mm-dd form, is converted to the internal date
				// format.
				obj.put("REFERENCE", SecurityUtils.encodeHTML(rset.getString(1)));
				obj.put("RATE",	ConvertTools.normalizeXML(rset.getBigDecimal(2)));
				obj.put("REPRICING_DATE", ConvertTools
						.stringIsoDateToInternalDate(rset.getDate(3)
								.toString()));
				jsonArray.put(obj);
			}

			rset.close();
			stmt.close();
			stmt = null;
			PoolBrokerService.releaseConnection(con);

			// The grid store both identifies and labels its items by REFERENCE.
			repricingData.put("identifier", "REFERENCE");
			repricingData.put("label", "REFERENCE");
			repricingData.put("items", jsonArray);
		} catch (Exception e) {
			LOG.error("error: " + e.getMessage());
			// Any failure returns an error element in place of the grid, and the finally block
			// still runs.
			return new GTPException(data, e.toString(), e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		} finally {
			// Each close is guarded on its own, so a failure closing the result set still lets the
			// statement close and the connection be released.
			if (rset != null) {
				try {
					rset.close();
				} catch (Exception e) {
					LOG.warn("Error in closing Resultset");
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
					LOG.warn("Error in closing Statement");
				}
			}
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception eee) {
				new GTPException(data, eee.toString(), eee);
			}
		}

		final String storeJsId = "loanRepricingDatesStore";

		// RATE and REPRICING_DATE get client-side comparators for numeric and date sorting,
		// registered under the same grid id as the grid built below.
		Map comparators = new HashMap();
		comparators
				.put("RATE", "oblatro.grid.sortFloatColumn");
		comparators.put("REPRICING_DATE",
				"oblatro.grid.sortDateColumn");
		addGridComparator(data, "loanRepricingDatesGrid", comparators);

		// The columns are reference, repricing date and rate, with widths of 30%, 40% and 30% that
		// add up to 100%.
		int colIndex = 0;
		final DataGridHeader[] headers = new DataGridHeader[3];
		headers[colIndex] = new DataGridHeader("REFERENCE", "30%",
				Localization.getGTPString(language, "REFERENCEID"));
		headers[colIndex].addAttribute("classes", "align-center");
		
		colIndex++;
		headers[colIndex] = new DataGridHeader("REPRICING_DATE", "40%",
				Localization.getGTPString(language, "REPRICING_DATE"));
		headers[colIndex].addAttribute("classes", "align-center");
		
		colIndex++;
		headers[colIndex] = new DataGridHeader("RATE", "30%",
				Localization.getGTPString(language, "RATE"));
		headers[colIndex].addAttribute("classes", "align-right");
		
		// Localized caption, loading message and empty-grid message for the grid.
		Map customAttributes = new HashMap();
		customAttributes.put("caption",Localization.getString(language,"TABLE_SUMMARY_ONGOING_TASKS_LIST"));
		customAttributes.put("loadingMessage", Localization.getString(
				language, "TABLE_LOADING_REPRICING_DATE_DATA"));
		customAttributes.put("noDataMessage",
				Localization.getString(language, "TABLE_NO_REPRICING_DATE_DATA"));
		
		EnhancedDataGrid grid = new EnhancedDataGrid("loanRepricingDatesGrid", storeJsId,
				headers, customAttributes);

		root.addElement(grid);

		// the grid drawn from the items of the page (as the static data popups' grids)
		final Script script = new Script();
		script.removeAttribute("language");
		// The store JSON is written straight into the script and loaded when dojo is ready, so the
		// grid is filled without a separate data request. The id looked up here must match the
		// EnhancedDataGrid id above.
		script.addElement("dojo.ready(function(){oblatro.grid.setStore(" + repricingData.toString()
				+ ", null, dijit.byId('loanRepricingDatesGrid'));});");
		root.addElement(script);
		return root;
	}

	/**
	 * Initializes this portal resource.
	 * 
	 * @throws PortletException
	 *             if anything went wrong during the initialisation of the
	 *             portlet.
	 */
	@Override
	public void init() throws PortletException {
		// A missing permission parameter leaves the field null, which disables the check in
		// getContent.
		permission = getPortletConfig().getInitParameter(PERMISSION);
	}
}
