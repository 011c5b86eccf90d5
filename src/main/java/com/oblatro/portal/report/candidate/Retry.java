/*
 * Exposes the GTP_INTERFACE_MESSAGE_KEYS table to reports. Report field names are mapped to the
 * KEY_1 to KEY_6 and MAIN_BANK columns, and every other column is exposed as a plain string field.
 * When a report runs, updateExecutionContext adds three restrictions: the retry count must be at
 * or above a configured limit or be null, the row must belong to the list's company bank, and the
 * row must pass a product and status rule. Reference and marker columns are refused, and every
 * user is granted permission.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Retry extends Candidate {
	
	private static final Logger LOG = LoggerFactory
			.getLogger(Retry.class);
	
	/**
	 * Read once, when the class loads, from the "max.retry.count" resource, with 10 used as the
	 * fallback; changing the resource later has no effect until the class is reloaded.
	 */
	private static final int MAX_RETRY_COUNT = JetspeedResources.getInt("max.retry.count", 10);

    public Retry()
    {
        super();
        name = "retry";
        try {
			// A lookup failure is only logged, so the constructor still completes and the
			// candidate can be used.
			type = CandidateFactory.class.getClassLoader().loadClass(Retry.class.getName());
		} catch (ClassNotFoundException e) {
			LOG.error("[Candidate Retry] The candidate Retry was not found in the " +
					"classpath.");
		}
    }

    public String[] getAliases()
    {
        String[] aliases = {"Retry", "retry"};
        return aliases;
    }

    public Field getField(Column column)
    {
        String fieldName = column.getName();
        // Names containing '@' are reference paths, which this candidate cannot join, so callers
        // must handle a null result for them and for "marker".
        if(fieldName.equals("marker") || fieldName.contains("@"))
        {
        	LOG.error("[Candidate Retry] Cannot handle marker or reference field");
            return null;
        }
        // The field is built from the report name and then renamed to the table column. For
        // example, column "tnx_id" yields a field named KEY_6.
        StringCField field = new StringCField(fieldName);
		field.setName(getTranslatedFieldName(fieldName));
        return field;
    }

    public ReferenceField getReference(String fieldName)
    {
    	LOG.error("[Candidate Retry] Method getReference not implemented");
        return null;
    }

    public String getDatabaseTableName()
    {
        return "GTP_INTERFACE_MESSAGE_KEYS";
    }

    /**
     * The six transaction identifiers map in order onto KEY_1 to KEY_6, and abbv_name maps to
     * MAIN_BANK. Any other name, such as RETRY_COUNT, passes through unchanged.
     */
    public String getTranslatedFieldName(String fieldName)
    {
        if("product_code".equals(fieldName))
            return "KEY_1";
        if("sub_product_code".equals(fieldName))
            return "KEY_2";
        if("tnx_type_code".equals(fieldName))
            return "KEY_3";
        if("sub_tnx_type_code".equals(fieldName))
            return "KEY_4";
        if("ref_id".equals(fieldName))
            return "KEY_5";
        if("tnx_id".equals(fieldName))
            return "KEY_6";
        if("abbv_name".equals(fieldName))
            return "MAIN_BANK";
        return fieldName;
    }

    public boolean hasPermission(RunData rundata)
    {
        return true;
    }

    public void updateExecutionContext(RunData runData, ListDef listDef)
    {
    	// The first two filters go into this candidate's own filters, while the product status
    	// filter is added to the list definition's filters.
    	updateRetryCountFilter();
    	updateBankFilter(runData, listDef);
    	updateProductStatusFilter(listDef);
    }

	/**
	 * Builds (prod_stat_code = 18 AND (product_code = LN OR (product_code = BK AND
	 * sub_product_code = LNRPN))) OR (product_code <> LN AND prod_stat_code = 02 AND (product_code
	 * <> BK OR sub_product_code <> LNRPN)). For example, a BK/LNRPN row passes only with status
	 * 18, and an LC row only with status 02.
	 */
	private void updateProductStatusFilter(ListDef listDef) {
		Filter lnrpnFilter = new Filter();
        lnrpnFilter.setGlobal(true);
        lnrpnFilter.add("product_code", Criteria.EQUAL, "BK");
        lnrpnFilter.add("sub_product_code", Criteria.EQUAL, "LNRPN");
        
        Filter lnFilter = new Filter();
        lnFilter.setGlobal(true);
        lnFilter.setOr(true);
        lnFilter.add("product_code", Criteria.EQUAL, "LN");
        lnFilter.add(lnrpnFilter);
        
        Filter prodStatFilter = new Filter();
        prodStatFilter.setGlobal(true);
        prodStatFilter.add("prod_stat_code", Criteria.EQUAL, "18");
        prodStatFilter.add(lnFilter);
        
        Filter differentFilter = new Filter();
        differentFilter.setGlobal(true);
        differentFilter.setOr(true);
        differentFilter.add("product_code",Criteria.DIFFERENT, "BK");
        differentFilter.add("sub_product_code",Criteria.DIFFERENT, "LNRPN");
        
        Filter differentStatFilter = new Filter();
        differentStatFilter.setGlobal(true);
        differentStatFilter.add("product_code",Criteria.DIFFERENT, "LN");
        differentStatFilter.add("prod_stat_code", Criteria.EQUAL, "02");
        differentStatFilter.add(differentFilter);
        
        Filter statusFilter = new Filter();
        statusFilter.setGlobal(true);
        statusFilter.setOr(true);
        statusFilter.add(prodStatFilter);
        statusFilter.add(differentStatFilter);
        // If the product code is LN, then filter on the prod stat code
        listDef.getFilters().add(statusFilter);
	}

	private void updateRetryCountFilter() {
		Filter filter = new Filter();
		filter.setOr(true);
		// This is an OR filter, so with the default limit a row with count 9 is excluded, while
		// counts of 10 or more, or a missing count, are kept.
		filter.add("RETRY_COUNT", Criteria.SUP_OR_EQUAL, MAX_RETRY_COUNT);
		filter.addIsNull("RETRY_COUNT");
		filters.add(filter);
	}

	private void updateBankFilter(RunData runData, ListDef listDef) {
		Filter filter = new Filter();
		// Compares the MAIN_BANK column with the company's abbreviated name, so listDef must carry
		// a company.
		filter.add("MAIN_BANK", Criteria.EQUAL, listDef.getCompany().getAbbv_name());
		filters.add(filter);
	}
    
}
