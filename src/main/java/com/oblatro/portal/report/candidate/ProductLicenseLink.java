/*
 * Report candidate named "productlicenselink" over license link objects. Its constructor adds a
 * lasting global filter that keeps only rows with ls_ref_id set. Access depends on the user
 * holding the ls_access permission over their entities, and no request-time filters are added.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

public class ProductLicenseLink extends Candidate
{

  protected ProductLicenseLink()
  {

    super("productlicenselink");
    type = com.oblatro.portal.product.ls.common.ProductLicenseLink.class;
    instance = new com.oblatro.portal.product.ls.common.ProductLicenseLink();
    // Added once at construction, so this filter stays with the candidate for its whole life and
    // is not rebuilt per request.
    Filter filter = new Filter();
    filter.setGlobal(true);
    filter.addIsNotNull("ls_ref_id");
    filters.add(filter);
  }

  @Override
  public String[] getAliases()
  {
    List aliases = new ArrayList(2);
    aliases.add("productlicenselink");
    aliases.add("ProductLicenseLink");
    return (String[]) aliases.toArray(new String[2]);
  }

  @Override
  public ReferenceField getReference(String fieldName)
  {
    return null;
  }

  @Override
  public String getTranslatedFieldName(String fieldName)
  {
    return fieldName;
  }

  /**
   * runData must be a GTPRunData whose user is a GTPUser, since both are cast and a
   * ClassCastException follows otherwise. The answer is GTPSecurityCheck's test of "ls_access"
   * against the user's ACL and entities.
   */
  @Override
  public boolean hasPermission(RunData runData)
  {
    /* Get user's access rights */
    GTPAccessControlList userAcl = ((GTPRunData) runData).getUserAcl();

    /* Check if user is authorized for product */
    return GTPSecurityCheck.hasPermission(userAcl, "ls_access", ((GTPUser) runData.getUser()).getEntities());
  }

  /**
   * Provides candidate the opportunity to self alter its filters.
   * 
   * @see Candidate#updateExecutionContext(RunData,ListDef)
   */
  @Override
  public void updateExecutionContext(RunData runData, ListDef listDef)
  {
  }
}
