package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Candidate corresponding to the Sweep Account table in SP
 */
public class SweepAccount extends Candidate {
	  /**
	   * Table-backed candidate for sweep accounts. Type and instance come from a compiled class,
	   * so unlike Sweep there is no classpath lookup to fail.
	   */
	  protected SweepAccount()
	  {
	    super("sweep_account");

	    type = com.oblatro.portal.cash.product.sp.common.SweepAccount.class;
	    instance = new com.oblatro.portal.cash.product.sp.common.SweepAccount();
	  }

	  public String[] getAliases() {
			List aliases = new ArrayList(2);
			aliases.add("sweep_account");
			aliases.add("SweepAccount");

			return (String[]) aliases.toArray(new String[2]);
	  }

	  /**
	   * This candidate has no references.
	   * @param fieldName
	   * @return always null
	   */
	  public ReferenceField getReference(String fieldName)
	  {
		// No reference names are resolved here, so "X@y" fields cannot be joined from this
		// candidate.
		return null;
	  }
	  	  
	  /**
	   * Method translates a field name from the instance definition of this candidate
	   * to the common field name.
	   * @param fieldName
	   * @return String Translated field
	   */
	  public String getTranslatedFieldName(String fieldName)
	  {
		return fieldName;
	  }

	  public boolean hasPermission(RunData runData){
		// Access is never restricted at this candidate level.
		return true;
	  }

	/**
	 * Nothing is added to the execution context for this candidate.
	 *
	 * @param rundata
	 * @param listDef
	 */
	public void updateExecutionContext(RunData rundata, ListDef listDef) {}
}
