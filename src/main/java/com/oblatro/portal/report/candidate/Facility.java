package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.loaniq.FieldVisitorFacility;
import com.oblatro.portal.security.GTPUser;

import java.util.Date;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * This class provides list definition service routines for Loan detailed list.
 */
public class Facility extends Master 
{
    /**
     * Class wide debugger.
     */
	private static final Logger LOG = LoggerFactory.getLogger(Facility.class);
	
	/**
	 * Constructor of the class.
	 */
	public Facility() 
	{
		super("facility");
		try 
		{
			// The type is this candidate class itself, not a product class, and no instance is
			// created.
			type = CandidateFactory.class.getClassLoader().loadClass(
					Facility.class.getName());
		} 
		catch (Exception e) 
		{
			LOG
					.warn("[Candidate Facility] The class Facility was not found in the classpath.");
		}
	}

/**
     * Adds the value of the column to the record.
     * 
     * @param column
     *            The column whose value is added.
     * @param node
     *            The node holding the value.
     * @param record
     *            The record to fill.
     * @param columnIndex
     *            The index of the column.
     */
    public void addValueToRecord(Column column, Node node, Record record,
            int columnIndex) 
    {
        // Every exception is logged and swallowed, so a failing column simply adds nothing to the
        // record.
        try 
        {
			Field field = getField(column);

			// Unwraps nested references down to the innermost field. That field is then cast to
			// SimpleField, and a failed cast ends in the catch below.
			while (field instanceof ReferenceField)
				field = ((ReferenceField) field).getField();

			field.accept(new FieldVisitorFacility(column, node, record));
			
			SimpleField sField = (SimpleField) field;
			// Columns with a decode key, CLOB content or a currency store the negated column
			// index. For example, index 3 becomes -3.
			if(sField.getDecodeKey() != null || sField instanceof ClobCField || column.getCurrency() != null){
				column.setIndex(-columnIndex);
			}
        } catch (Exception e) 
        {
        	LOG.error("Error occured", e);
		}
    }


	/**
	 * Returns different aliases for the candidate.
	 * 
	 * @return The whole list of aliases.
	 */
	@Override
	public String[] getAliases() 
	{
		String[] aliases = { "facility", "Facility" };
		return aliases;
	}

	/**
	 * Returns the field matching the given column, based on the column name.
	 * 
	 * @param column
	 *            The column.
	 * @return A date field, an amount field or a string field.
	 */
	@Override
	public Field getField(Column column) 
	{
		// Order matters, and the checks are case-sensitive. "maturityDate" gives a date field,
		// "available", "total" or "loan_amt" give an amount, and "TotalAmt" falls through to a
		// string.
		if(column.getName().endsWith("Date"))
		{
			// The date value is only a placeholder taken at call time; the visitor fills the real
			// value.
			return new DateCField(new Date());
		}
		else if("available".equals(column.getName()))
		{
			return new AmountCField(null, null);
		}
		else if ("total".equals(column.getName()) || column.getName().endsWith("amt"))
		{
			return new AmountCField(null, null);						
		}
		else
		{
			return new StringCField(column.getName());	
		}		
	}

	/**
	 * Returns the reference field for the given field name granted it is an
	 * exposed reference.
	 * 
	 * @param referenceName
	 *            Name of the field referenced.
	 * @return The reference field.
	 */
	@Override
	public ReferenceField getReference(String referenceName) 
	{
		return null;
	}

	/**
	 * Returns the real field name from the given aliased field name.
	 * 
	 * @param aliasedName
	 *            The aliased field name.
	 * @return The translated field name.
	 */
	@Override
	public String getTranslatedFieldName(String aliasedName) 
	{
		return aliasedName;
	}

	/**
	 * This method is used for security check.
	 * 
	 * @param runData
	 *            The run data.
	 * @return True is the user running the list has permissions for this
	 *         candidate. False otherwise.
	 */
	@Override
	public boolean hasPermission(RunData runData) 
	{
		// Facility lists are guarded by the loan keys: "03" needs ln_access, and "01" or "02"
		// needs tradeadmin_ln_access. Other types are denied.
		GTPUser user = (GTPUser) runData.getUser();
		if ("03".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(runData, "ln_access");
		}
		if ("01".equals(user.getCompanyType())|| "02".equals(user.getCompanyType()))
		{
			return GTPSecurityCheck.hasPermission(runData, "tradeadmin_ln_access");
		} 
		return false;
	}

	/**
	 * MDF hook that is triggered between the phase of list definition and list
	 * execution. It can be used by the developer to add specific criteria to
	 * the list execution context (user, date, other runtime criteria).
	 * 
	 * @param runData
	 *            The run data context of the user.
	 * @param listdef
	 *            The list definition to update with new criteria specific to
	 *            the transaction.
	 */
	@Override
	public void updateExecutionContext(RunData runData, ListDef listdef) 
	{
		// Nothing
	}
}
