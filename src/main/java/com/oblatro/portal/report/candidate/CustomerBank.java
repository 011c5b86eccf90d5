package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.CustomerBankBulk;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * A customer bank based product candidate to be bulk-loaded.
 */
public class CustomerBank extends Candidate {


	/**
	 * Name of the customer_bank db table
	 */
	private static final String CUSTOMER_BANK = "customer_bank";
	
	/**
	 * Alias of the company reference
	 */
	private static final String COMPANY = "Company";

    /**
     * Constructs a new instance.
     */
    protected CustomerBank() {
        // The table name doubles as the candidate name and the first alias.
        super(CUSTOMER_BANK);
        this.type = CustomerBankBulk.class;
        this.instance = new CustomerBankBulk();
    }

    /**
     * Returns the known aliases.
     * @return The aliases, not null, not empty.
     * @see Candidate#getAliases()
     */
    @Override
    public String[] getAliases() {
        List<String> aliases = new ArrayList<String>(2);
        aliases.add(CUSTOMER_BANK);
        aliases.add("CustomerBank");
        // The array is sized to exactly the two aliases, so it has no trailing nulls.
        return aliases.toArray(new String[2]);
    }

    /**
     * Returns a known reference candidate.
     * @param fieldName The fully qualified name of the referenced candidate, not null, not empty, in the 
     *                  form <code>alias@fieldName</code>
     * @return The reference, or null if not found
     * @see Candidate#getReference(String)
     */
    @Override
    public ReferenceField getReference(String fieldName) {
        // fieldName must contain '@', or substring throws. For "Company@name" the column is
        // "name".
        String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
        if (referenceName.equalsIgnoreCase(COMPANY)) {
            Candidate company = CandidateFactory.newCandidate("company");
            Filter filter = new Filter();
            // customer_id on this table joins to company_id on the company candidate. This is an
            // inner join, so rows without a company are dropped.
            filter.addJoin("customer_id", company, "company_id", COMPANY);
            return new ReferenceField(COMPANY, 
                    company.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), company, filter);
        }
        return null;
    }

    /**
     * Returns the translated field name.
     * @param fieldName The original field name, not null, not empty
     * @return The translated name, not null, not empty
     * @see Candidate#getTranslatedFieldName(String)
     */
    @Override
    public String getTranslatedFieldName(String fieldName) {
        return fieldName;
    }

    /**
     * Returns whether this candidate is available to the user represented by the given run data.
     * This implementation always returns true.
     * @param runData The user, not null
     * @return boolean
     * @see Candidate#hasPermission(RunData)
     */
    @Override
    public boolean hasPermission(RunData runData) {
        // No permission check is made. Visibility depends only on the filter added in
        // updateExecutionContext.
        return true;
    }

    /**
     * Updates the execution context.
     * @param runData The current user, not null
     * @param def The list definition to be run, not null
     * @see Candidate#updateExecutionContext(RunData, ListDef)
     */
    @Override
    public void updateExecutionContext(RunData runData, ListDef def) {
        GTPUser user = (GTPUser)runData.getUser();
        // The bank filter applies to company type "01", and to "02" only when the definition does
        // not ask for all banks. Other types get no bank restriction.
        if ("01".equals(user.getCompanyType()) || ((def.allBanks == false) && "02".equals(user.getCompanyType())))  {
            Filter filter = new Filter();
            filter.setGlobal(true);
            // Rows are limited to the user's own company as bank. Each call appends a new filter,
            // and nothing here removes earlier ones.
            filter.add("bank_id", Criteria.EQUAL, user.getCompanyId());
            filters.add(filter);
        }
    }
}
