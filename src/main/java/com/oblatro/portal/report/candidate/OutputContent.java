/*
 * Report candidate named "outputcontent" over the product OutputContent class. It answers to two
 * alias spellings, resolves no references, keeps field names unchanged, lets every user in and
 * adds no filters per request.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class OutputContent extends Candidate
{

  protected OutputContent()
  {
    super("outputcontent");
    type = com.oblatro.portal.product.common.OutputContent.class;
    instance = new com.oblatro.portal.product.common.OutputContent();
  }

  @Override
  public String[] getAliases()
  {
    // The array is sized for exactly the two names added, so toArray fills and returns it as is.
    List aliases = new ArrayList(2);
    aliases.add("outputcontent");
    aliases.add("OutputContent");
    return (String[]) aliases.toArray(new String[2]);
  }

  @Override
  public ReferenceField getReference(String referenceName)
  {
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
  public void updateExecutionContext(RunData runData, ListDef listDef)
  {
  }
}
