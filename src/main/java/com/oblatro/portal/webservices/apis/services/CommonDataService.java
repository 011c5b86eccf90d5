/*
 * Sums the liability amounts of the user's company products per product code, converted into one
 * target currency. getDataMap passes each product code to handleProduct, which skips codes the
 * user lacks permission for or that have no amount column. For each remaining code it appends one
 * SELECT to a single UNION ALL query. getProductQuery adds the matching bind values to one shared
 * list in placeholder order. The combined query runs once, and each row's amount is converted and
 * added into the map under its product code. The mode picks the amount column and, for "IN", adds
 * status filters.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonDataService {
 
	/** The Constant LOG. */
    private static final Logger LOG = LoggerFactory.getLogger(CommonDataService.class);

    /**
     * UNION ALL keeps duplicate rows, so equal amounts from different products' rows are all
     * summed rather than merged.
     */
    private static final String UNION = " UNION ALL ";

    /**
     * Taking key as a product code and amount as a values,
     * this method will return map
     * @param data
     * @param availableProducts
     * @param mode
     * @param toCurrency
     * @return Map<String, BigDecimal>
     * @throws Exception
     */
    public Map<String, BigDecimal> getDataMap(final GTPRunData data, final List<String> availableProducts,
            final String mode, final String toCurrency) throws Exception {
        Map<String, BigDecimal> entities = new HashMap<>();
        StringBuilder query = new StringBuilder();
        PreparedStatement stmt = null;
        Connection con = null;
        ResultSet rset = null;
        // Stays true until the first SELECT is appended. It decides whether a UNION separator is
        // needed and, afterwards, whether there is any query to run.
        boolean isFirstProduct = true;
        try {
            // Bind values are collected in the order the '?' placeholders appear across all
            // SELECTs, so products must be appended and bound in the same loop order.
            final List<Object> bindVariable = new ArrayList<>();
            for (final String product: availableProducts) {
            	isFirstProduct = handleProduct(data, mode, query, isFirstProduct, bindVariable, product);
            }
            // When no product survives the checks, for example an empty list or no permissions, no
            // connection is opened and an empty map is returned.
            if (!isFirstProduct) {
	            con = PoolBrokerService.getConnection();
	            stmt = con.prepareStatement(query.toString());
	            Utils.bindValueToPreparedStatement(stmt, bindVariable);
	            if (LOG.isDebugEnabled()) {
	                 LOG.debug(String.format("CommonDataService, query = %s", query.toString()));
	            }
	
	            rset = stmt.executeQuery();
	            while (rset.next()) {
                	// Columns are read by position from getProductQuery's select list: 1 amount, 2
                	// currency, 3 bank abbreviation, 5 product code.
                	String curCode = rset.getString(2);
	                String bankAbbvName = rset.getString(3);
	                String productCode = rset.getString(5);
	                BigDecimal liabAmt = rset.getBigDecimal(1);
	                // Conversion is done per row, since rows may be in different currencies and
	                // held by different banks.
	                liabAmt = CurrencyData.convertAmount(liabAmt, curCode, toCurrency, bankAbbvName);
	                // Rows whose converted amount is null are skipped; e.g. two LC rows converting
	                // to 100 and 50 give LC -> 150.
	                if (!entities.containsKey(productCode) && null != liabAmt) {
	                	entities.put(productCode, liabAmt);
	                }
	                else if (entities.containsKey(productCode) && null != liabAmt) {
	                	entities.put(productCode, entities.get(productCode).add(liabAmt));
	                }
	            }
            }
        } catch (final SQLException | GTPException e) {
            if (query.length() == 0) {
                query = new StringBuilder("Query not generated.");
            }
            // SQL and GTP failures are both wrapped in one GTPException; the finally block closes
            // the resources in every case.
            throw new GTPException("Failed to retrive outstanding details", e);
        }  finally {
            Utils.closeResources(con, stmt, rset);
        }	
        return entities;
    }

    /**
     * Returns the updated first-product flag, because the boolean passed in is a copy and changing
     * it here would not reach getDataMap.
     */
    private boolean handleProduct(final GTPRunData data, final String mode, StringBuilder query,
			boolean isFirstProduct, final List<Object> bindVariable, final String productCode)
			throws GTPException {
		final GTPUser user = (GTPUser) data.getUser();
		if (GTPSecurityCheck.hasPermission(data.getUserAcl(),
		        GTPSecurityCheck.getProductPermission(productCode, GTPSecurity.isCustomer(data)), ((GTPUser) data.getUser()).getEntities())) {
		    String liabAmtName = ProductFactory.getMasterLiabAmtName(productCode);
		    // "available" and "outstanding" may replace the master liability column with a
		    // mode-specific one; any other mode keeps the master column.
		    if ("available".equals(mode)) {
		    	liabAmtName = buildAvailableName(productCode, liabAmtName);
		    } else if ("outstanding".equals(mode)){
		    	liabAmtName = buildOutstandingName(productCode, liabAmtName);
		    }
		
		    // A null column name, from the factory with no override, means this product adds
		    // nothing to the query.
		    if (null != liabAmtName) {
		        if (!isFirstProduct) {
		            query.append(UNION);
		        }
		        query.append(getProductQuery(mode, user, bindVariable, productCode, liabAmtName));
		        isFirstProduct = false;
		    }
		}
		return isFirstProduct;
	}

	/**
	 * LC, EL, SI and SR read lc_available_amt, and BR and BG read bg_available_amt; any other code
	 * keeps the given column, which may be null.
	 */
	protected String buildAvailableName(final String productCode, final String liabAmtName) {
		String code = productCode;
		switch(code){
		case "LC":
		case "EL":
		case "SI":
		case "SR":
			return "lc_available_amt";
		case "BR":
		case "BG": 
			return "bg_available_amt";
		default:
			return liabAmtName;
		}
	}
	
	/**
	 * EC and IC read their own outstanding columns; other codes keep the given column.
	 */
	protected String buildOutstandingName(final String productCode, final String liabAmtName) {
		String code = productCode;
		switch(code){
		case "EC":
			return "ec_outstanding_amt";
		case "IC":
			return "ic_outstanding_amt";
		default:
			return liabAmtName;
		}
		
	}
	
	/**
	 * Bind values are appended in the order of this SELECT's placeholders: company id, main bank
	 * role code, product code, any entities, then the status values.
	 */
	private StringBuffer getProductQuery(final String mode, final GTPUser user, final List<Object> bindVariable, final String productCode,
	        final String liabAmtName) throws GTPException {
	    final String productTableName = ProductFactory.getMasterTableName(productCode);
	    final String curCodeName = ProductFactory.getMasterCurCodeName(productCode);
	    final String mainBankRoleCode = ProductFactory.getMainBankRoleCode(productCode);
	
	    final StringBuffer query = new StringBuffer();
	    query.append("Select product.").append(liabAmtName) //$NON-NLS-1$
	    		.append(", product.").append(curCodeName) //$NON-NLS-1$
	            .append(", bank.abbv_name, bank.name, product.product_code, product.entity from ") //$NON-NLS-1$
	            .append(productTableName).append(" product, ") //$NON-NLS-1$
	            .append("GTP_PRODUCT_BANK") // $NON-NLS-1$
	            .append(" bank where product.company_id = ? and bank.role_code = ? and product.product_code = ?");
	    // These three values must stay in this order to match the three placeholders just
	    // appended.
	    bindVariable.add(user.getCompanyId());
	    bindVariable.add(mainBankRoleCode);
	    bindVariable.add(productCode);

	    // The number of IN placeholders equals the entity count, and one bind value is added per
	    // entity in the same order. Users without an entity holding the product see only the company's
	    // rows whose entity is null (as the outstanding portlet and the product lists read them).
	    if (user.hasEntities(productCode)) {
	        final List entities = user.getEntities(productCode);
	        query.append(" and entity in (");
	        final String inPlaceHolders = Utils.preparePlaceHolders(entities.size());
	        query.append(inPlaceHolders);
	        query.append(")");
	        for(int i = 0 ; i < entities.size(); i++) {
	        	bindVariable.add(entities.get(i).toString());
	        }
	    } else {
	        query.append(" and (entity IS NULL)");
	    }
	
	    // Rows with status "10" are always excluded; for IN, outstanding mode keeps only status
	    // "04" and receivable mode excludes it.
	    query.append(" and product.prod_stat_code != ?");
	    bindVariable.add("10");
	    if (productCode.equals("IN") && mode.equals("outstanding")) {
	        query.append(" and product.prod_stat_code = ?");
	        bindVariable.add("04");
	    } else if(productCode.equals("IN") && mode.equals("receivable")){
	        query.append(" and product.prod_stat_code != ?");
	        bindVariable.add("04");
	    }
	
	    // Rows with no currency code are dropped, and the ref_id condition pairs each product row
	    // with its bank row.
	    query.append(" and product.").append(curCodeName).append(" is not null");
	    query.append(" and product.ref_id = bank.ref_id");
  
	    return query;
	}
}
