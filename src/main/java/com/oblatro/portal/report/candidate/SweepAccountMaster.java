package com.oblatro.portal.report.candidate;

import com.oblatro.portal.cash.product.sp.common.MasterSweepAccount;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Candidate corresponding to the SweepAccount Master table in SP
 */
public class SweepAccountMaster extends Candidate {
	  /**
	   * Master counterpart of SweepAccount. Type and instance are bound directly to
	   * MasterSweepAccount, with no classpath lookup.
	   */
	  protected SweepAccountMaster()
	  {
	    super("sweep_account_master");

	    type = MasterSweepAccount.class;
	    instance = new MasterSweepAccount();
	  }

	  public String[] getAliases() {
			List aliases = new ArrayList(2);
			aliases.add("sweep_account_master");
			aliases.add("SweepAccountMaster");

			return (String[]) aliases.toArray(new String[2]);
	  }

	  /**
	   * This candidate has no references.
	   * @param fieldName
	   * @return always null
	   */
	  public ReferenceField getReference(String fieldName)
	  {
		// No reference names are resolved, so "X@y" fields cannot be joined from this candidate.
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
