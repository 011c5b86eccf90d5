/*
 * Report candidate named "outputkeys" over the product OutputKeys class. Its one reference kind,
 * "OutputContent@column", reaches an OutputContent candidate through an outer join on OUTPUT_ID.
 * Each request adds a global filter on type code, sub-type code and the user's company. Any user
 * is allowed access.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class OutputKeys extends Candidate
{

  protected OutputKeys()
  {
    super("outputkeys");
    type = com.oblatro.portal.product.common.OutputKeys.class;
    instance = new com.oblatro.portal.product.common.OutputKeys();
  }

  @Override
  public String[] getAliases()
  {
    List aliases = new ArrayList(2);
    aliases.add("outputkeys");
    aliases.add("OutputKeys");
    return (String[]) aliases.toArray(new String[2]);
  }

  @Override
  public ReferenceField getReference(String referenceName)
  {
	    Candidate outputContent;
	    ReferenceField ref;

	    // referenceName must hold an '@': without one indexOf gives -1 and substring throws. For
	    // "OutputContent@x" the prefix is "OutputContent" and the column passed to getField is
	    // "x".
	    String candidateReference = referenceName.substring(0, referenceName.indexOf((int) '@'));

        // Only the OutputContent prefix is known, matched in any letter case; any other prefix
        // returns null.
        if ("OutputContent".equalsIgnoreCase(candidateReference))
        {
		      outputContent = CandidateFactory.newCandidate("OutputContent");
		      
		      Filter filter = new Filter();
		      filter.addOuterJoin(OUTPUT_ID, outputContent, OUTPUT_ID, "OutputContent");
		      ref = new ReferenceField("OutputContent",
		          outputContent.getField(new Column(referenceName.substring(referenceName.indexOf((int) '@') + 1))),
		          outputContent, filter);
		      return ref;
        }
        return null;
  }
  @Override
  public String getTranslatedFieldName(String fieldName)
  {
    return fieldName;
  }

  /**
   * Tells if the user is allowed to access this candidate.
   * 
   */
  @Override
  public boolean hasPermission(RunData runData)
  {
	  return true;
  }
  
  @Override
  	public void updateExecutionContext(RunData runData, ListDef listDef) {
	  GTPUser user = (GTPUser)runData.getUser();
	  Filter filter;
	  // The filter goes into filters before its criteria are added; this works because the list
	  // holds the same object that is filled below. Each call appends one more filter.
	  filter = new Filter();
	  filter.setGlobal(true);
		filters.add(filter);
		// Every query on this candidate is limited to type_code 09 with sub_type_code 01 of the
		// user's company, because the filter is global.
		filter.add("type_code", Criteria.EQUAL, "09");
		filter.add("sub_type_code", Criteria.EQUAL, "01");
		filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
	}
}
