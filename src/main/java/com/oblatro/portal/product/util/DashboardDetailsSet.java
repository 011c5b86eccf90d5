package com.oblatro.portal.product.util;

import com.peltedex.portal.dashboard.GTPDashboardDetails;
import com.peltedex.portal.dashboard.GTPDashboardTemplate;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @class DashboardDetailsSet
 * 
 * This class contains methods to manipulate objects of type GTPDashboardDetails.
 * 
 */
public class DashboardDetailsSet extends HashSet
{

  private static final long serialVersionUID = -1212121212L;
  /**
   * Dashboards loaded for a company. The names cached below are derived from this set.
   */
  private Set<GTPDashboardDetails> listOfDashboardDetails = new HashSet<GTPDashboardDetails>();
  private List<String> dashboardNamesForCompany = new ArrayList<String>();

  private static final String PUBLIC = "public";
  private static final String COMPANY_ID = "company_id";

  /**
   * Null or invalid details are skipped silently. Otherwise the stored record is removed through
   * deletePrevious.
   */
  public void delete(GTPDashboardDetails dashboardDetails) throws GTPException
  {
    if (dashboardDetails != null && dashboardDetails.isValid())
    {
      dashboardDetails.deletePrevious();
    }
  }
  
  public Set<GTPDashboardDetails> getListOfDashboards()
  {
    return listOfDashboardDetails;
  }
  
  public List<String> getDashboardNamesForCompany()
  {
    return dashboardNamesForCompany;
  }

  /**
   * companyId must not be null. Matching dashboards are added to the existing set, which is not
   * cleared first.
   */
  public void retrieveByCompanyId(Integer companyId) throws GTPException
  {
    GTPDashboardDetails dbrdDetails = new GTPDashboardDetails();
    BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();
    bulkReferencesCriteria.add(new BulkReference(COMPANY_ID, companyId.toString()));
    List<BulkObject> dbrdList= dbrdDetails.permissiveRetrieveFromBulk(bulkReferencesCriteria);
    for(BulkObject db:dbrdList){
    	getListOfDashboards().add((GTPDashboardDetails)db);
    }
  }

  /**
   * @description Loads the dashboard details existing for the company based on the id
   * and collects their dashboard names.
   *
   * @param companyId - Company Id that we need the dashboard names for
   * @throws GTPException
   */
  public void retrieveDashboardNamesByCompanyId(Integer companyId) throws GTPException
  {
    // Names are appended to the list without clearing it, so a second call repeats them.
    retrieveByCompanyId(companyId);
    Iterator it =  getListOfDashboards().iterator();
    while(it.hasNext()){
    	GTPDashboardDetails dashboardName=(GTPDashboardDetails) it.next();
      getDashboardNamesForCompany().add(dashboardName.getDashboard_name().toString());
    }

  }
  
  /**
   * Check if a dashboard is assigned to a company or not.
   * 
   * @param companyId
   * @param dashboardName
   * @return
   * @throws GTPException
   */
  public boolean isDashboardAssigned(Integer companyId, String dashboardName) throws GTPException
  {
    // The names are reloaded for the given companyId on every call.
    getListOfDashboards().clear();
    getDashboardNamesForCompany().clear();
    retrieveDashboardNamesByCompanyId(companyId);
    
    return getDashboardNamesForCompany().contains(dashboardName);
  }
  
  /**
   * Delete all the dashboards of the set.
   * 
   * @throws GTPException
   */
  public void deleteAll() throws GTPException
  {
    Iterator iterator = getListOfDashboards().iterator();
    while (iterator.hasNext())
    {
      delete((GTPDashboardDetails) iterator.next());
    }
  }

  /**
   * Save all the dashboards of the set.
   * 
   * @throws GTPException
   */
  public void saveAll() throws GTPException
  {
    Iterator iterator = getListOfDashboards().iterator();
    while (iterator.hasNext())
    {
      GTPDashboardDetails reference = (GTPDashboardDetails) iterator.next();
      save(reference);
    }
  }

  /**
   * Save a single dashboard.
   * 
   * @param dbrdDetails
   * @throws GTPException
   */
  public void save(GTPDashboardDetails dbrdDetails) throws GTPException
  {
    // Null or invalid details are skipped without error.
    if (dbrdDetails != null && dbrdDetails.isValid())
    {
      dbrdDetails.saveIntoDB();
    }
  }

  /**
   * Prepare Dashboard Details object from Dashboard Template object
   * @return GTPDashboardDetails object
   * @throws GTPException
   */
  public GTPDashboardDetails prepareFromGTPDashboardTemplate(GTPDashboardTemplate tempDetails)
          throws GTPException
  {
    // The result is not saved here. Each call draws a fresh dashboard id, sets parent id 0, and
    // sets visibility to "public" whatever the template says.
    GTPDashboardDetails dashboardDetails = new GTPDashboardDetails();

    dashboardDetails.setDashboard_template_id(tempDetails.getDashboardTemplateId());
    // Generate new Dashboard id
    dashboardDetails.setDashboard_id(new IdField(GTPDashboardDetails.generateId()));
    dashboardDetails.setDashboard_type(tempDetails.getDashboardType());
    dashboardDetails.setCreated_user_id(tempDetails.getCreatedUserId());
    dashboardDetails.setDashboard_name(tempDetails.getDashboardName());
    dashboardDetails.setLayout_id(tempDetails.getLayoutId());
    dashboardDetails.setLayout_name(tempDetails.getLayoutName());
    dashboardDetails.setParent_dashboard_id(new IdField(0));
    dashboardDetails.setDashboard_category(tempDetails.getDashboardCategory());
    dashboardDetails.setDashboard_visibility(new StringField(PUBLIC));
    dashboardDetails.setDashboard_data(tempDetails.getDashboardData());
    return dashboardDetails;
  }
}
