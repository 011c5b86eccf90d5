/*
 * Lists loan bills as a Master candidate named "loanbill", whose type is the LoanBill class itself
 * and which sets no instance. addValueToRecord writes a node's value into a record through
 * FieldVisitorFacility and then marks certain columns with a negative index. Permission depends on
 * company type, and execution adds no filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.processor.loaniq.FieldVisitorFacility;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * List candidate for loan bills.
 */
public class LoanBill extends Master { 

	private static final Logger LOG = LoggerFactory
	.getLogger(LoanBill.class);

	public LoanBill() {
		super("loanbill");
		
		try {
			// Loads this candidate's own class through CandidateFactory's loader; a failure only
			// logs a warning and leaves type unset.
			type = CandidateFactory.class.getClassLoader().loadClass(
					LoanBill.class.getName());			
		} catch (Exception e) {
			LOG.warn("[Candidate Facility] The class Facility was not found in the classpath.");
		}
	}

	
	/**
	 * Reference fields are unwrapped to their base field before the visitor writes the value. The
	 * column index becomes -i when the field has a decode key, is a ClobCField, or the column has
	 * a currency; for example i = 3 gives index -3. A non-SimpleField throws ClassCastException
	 * after the value is already written, and that and any other exception are only logged.
	 */
	public void addValueToRecord(Column column, Node value, Record record, int i)
	{
		try
		{
			Field field = getField(column);
			// unwrap reference fields down to the underlying field
			while(field instanceof ReferenceField)
				field = ((ReferenceField)field).getField();
			field.accept(new FieldVisitorFacility(column, value, record));
			SimpleField sField = (SimpleField)field;
			if(sField.getDecodeKey()!=null)
			{
				column.setIndex(-i);	
			}
			else if(sField instanceof ClobCField)
			{
				column.setIndex(-i);
			}
			else if(column.getCurrency() != null)
			{
				column.setIndex(-i);	
			}
		}
		catch(Exception e)
		{
			LOG.error("Error occured",e);
		}
	}

	@Override
	public String[] getAliases() {
		return new String[] { "loanbill" };
	}

	@Override
	public boolean hasPermission(RunData data) {
		LOG.debug("Inside hasPermission of LoanBill");
		GTPUser user = (GTPUser)data.getUser();
		// Company type "03" needs "ln_access", types "01" and "02" need "tradeadmin_ln_access",
		// and any other type is denied; these checks take the RunData directly.
		if ("03".equals(user.getCompanyType())) {
			return GTPSecurityCheck.hasPermission(data, 
					"ln_access");
		} else if ("01".equals(user.getCompanyType()) || ("02".equals(user.getCompanyType()))) {
			return GTPSecurityCheck.hasPermission(data, 
					"tradeadmin_ln_access");
		}
		return false;
	}
	
	@Override
	public void updateExecutionContext(RunData data, ListDef listdef) {
		// This method is intentionally left empty
	}
}
