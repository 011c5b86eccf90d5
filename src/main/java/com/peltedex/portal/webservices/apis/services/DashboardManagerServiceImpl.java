/*
 * Copies configured dashboard templates into per-company dashboard records and keeps them in step.
 * Template names come from six Turbine configuration lists, and each name is looked up as a
 * template row. A template with a non-blank name becomes a company dashboard record, saved
 * together with a matching user dashboard record. The update path rewrites a company record's data
 * only when its bytes differ from the template, and it adds the templates the company lacks.
 * Deletion removes the company records first and then the user records for a company id.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.dashboard.GTPDashboardDetails;
import com.peltedex.portal.dashboard.GTPDashboardTemplate;
import com.peltedex.portal.dashboard.GTPUserDashboard;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.DashboardDetailsSet;
import com.oblatro.portal.product.util.UserDashboardDetailsSet;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.springframework.context.annotation.Lazy;

@Lazy(false)
@org.springframework.stereotype.Service
public class DashboardManagerServiceImpl implements DashboardManagerService
{

	/**
	 * Column keys used to build lookup references for template and user dashboard rows.
	 */
	private final static String DASHBOARD_NAME = "dashboard_name";
    private final static String COMPANY_ID = "company_id";

	@Override
    public void processDashboardTemplates(int companyId) throws GTPException
    {
    	List dashBoardNames = getDashBoardNames();
    	GTPDashboardTemplate tempDetails;
    	Iterator<String> dashBoardIterator = dashBoardNames.iterator();
        while (dashBoardIterator.hasNext()) {
        	tempDetails = getDashboardTemplate(dashBoardIterator.next());
        	// Only templates whose loaded name is non-blank are copied, so a configured name that
        	// yields a blank template name is skipped.
        	if (StringUtils.isNotBlank(tempDetails.getDashboardName().toString())) {
        		setDashboardTemplateDetails(tempDetails,companyId);
        	}
        }
    }
	
	@Override
    public void updateDashboardDetails(int companyId) throws GTPException
    {
    	List dashBoardNames = getDashBoardNames();
    	GTPDashboardTemplate tempDetails ;
    	GTPDashboardDetails comDbrdDetails;
    	DashboardDetailsSet companyDbs = new DashboardDetailsSet();
    	companyDbs.retrieveDashboardNamesByCompanyId(companyId);
    	Set<GTPDashboardDetails> compDbrdDetails = companyDbs.getListOfDashboards();
    	List<String> compDbrdNames = companyDbs.getDashboardNamesForCompany();
    	Iterator<GTPDashboardDetails> compDbrdIt ;
    	String newDashboarName;
    	boolean isNotBlank;
    	Iterator<String> dashBoardIterator = dashBoardNames.iterator();
    	while (dashBoardIterator.hasNext()) {
    		newDashboarName = dashBoardIterator.next();
    		tempDetails = getDashboardTemplate(newDashboarName);
    		isNotBlank = StringUtils.isNotBlank(tempDetails.getDashboardName().toString());    		
    		// For example, with configured names [A, B] where the company already holds A with
    		// different data, A's record is rewritten in place, and B is inserted as new company
    		// and user records.
    		if (compDbrdNames.contains(newDashboarName)) {
    			compDbrdIt = compDbrdDetails.iterator();
    			boolean templateNotMatched ;
    			while (compDbrdIt.hasNext())
        		{
    				comDbrdDetails = compDbrdIt.next();
    				// The record must carry the same dashboard name and hold data whose bytes
    				// differ from the template. Equal data leaves the record untouched, so
    				// repeated runs only write changes.
    				templateNotMatched = newDashboarName.equals(comDbrdDetails.getDashboard_name().toString()) && !Arrays.equals(tempDetails.getDashboardData().getMyValue(),comDbrdDetails.getDashboard_data().getMyValue());
                    if (isNotBlank && templateNotMatched) 
                    {
                    	comDbrdDetails.getDashboard_data().setMyValue(tempDetails.getDashboardData().getMyValue());
                		comDbrdDetails.saveIntoDB();
                		// Stops at the first mismatching record for this name. User dashboard rows
                		// are not touched on this path.
                		break;
                    }
        		}
    		}
    		else
    		{
    			// Names the company lacks are inserted through the same path as
    			// processDashboardTemplates, which also creates the user dashboard row.
    			if (isNotBlank) {
            		setDashboardTemplateDetails(tempDetails,companyId);
            	}
    		}
    	}
    }
	
	/**
	 * Clears every company-level record for the id, then every user-level record.
	 */
	@Override
    public void deleteDashboardDetails(int companyId) throws GTPException
    {
		DashboardDetailsSet dashboardDetailsSet = new DashboardDetailsSet();
		dashboardDetailsSet.retrieveByCompanyId(companyId);
		dashboardDetailsSet.deleteAll();
		
		UserDashboardDetailsSet userDashboardSet = new UserDashboardDetailsSet();
		userDashboardSet.retrieveByCompanyId(companyId);
		userDashboardSet.deleteAll();
	}
	
	/**
     * This method will get the list of dashboards configured.
     *
     * @return list
     */
    public List<String> getDashBoardNames(){
		// The six lists are concatenated in order, and a name listed in more than one of them
		// appears once per list.
		List<String>  listOfDashboardNames = Turbine.getConfiguration().getList("corporate.dashboard.templates");
		listOfDashboardNames.addAll(Turbine.getConfiguration().getList("corporate.trade.dashboard.templates"));
		listOfDashboardNames.addAll(Turbine.getConfiguration().getList("corporate.cash.dashboard.templates"));
		listOfDashboardNames.addAll(Turbine.getConfiguration().getList("corporate.loan.dashboard.templates"));
		listOfDashboardNames.addAll(Turbine.getConfiguration().getList("corporate.loan.deals.dashboard.templates"));
		listOfDashboardNames.addAll(Turbine.getConfiguration().getList("corporate.account.summary.dashboard.templates"));
		return listOfDashboardNames;
    }
	
    /**
     * Loads the template row whose dashboard_name column equals the given name.
     */
    public GTPDashboardTemplate getDashboardTemplate(String dashboardName) throws GTPException
    {
		GTPDashboardTemplate template = new GTPDashboardTemplate();
        BulkReferencesSet referencesSet = new BulkReferencesSet();
        referencesSet.add(new BulkReference(DASHBOARD_NAME, dashboardName));
        template.retrieveFromDB(referencesSet);
        return template;
    }
	
    /**
     * The company id is set on the prepared record before it is saved, and the user record is
     * derived from this saved, company-tagged record.
     */
    public void setDashboardTemplateDetails(GTPDashboardTemplate tempDetails, int companyId) throws GTPException
    {
        DashboardDetailsSet dashboardDetailsSet = new DashboardDetailsSet();
        GTPDashboardDetails dashboardDetails = dashboardDetailsSet.prepareFromGTPDashboardTemplate(tempDetails);
        dashboardDetails.setCompany_id(new IdField(companyId));
        dashboardDetails.saveIntoDB();
        setUserDashboardDetails(dashboardDetails);
    }

    public void setUserDashboardDetails(GTPDashboardDetails tempDetails) throws GTPException
    {
		UserDashboardDetailsSet userDashboardSet = new UserDashboardDetailsSet();
		GTPUserDashboard userDashboardDetails = userDashboardSet.prepareFromDashboardDetails(tempDetails);
		userDashboardDetails.saveIntoDB();
    }
	
    /**
     * The company id is passed as a string and matched together with the name, so only that
     * company's row for the dashboard is selected.
     */
    public void deleteUserDashboardDetails(String companyId, String dashboardName) throws GTPException {

        GTPUserDashboard userDashboardDetails = new GTPUserDashboard();
        BulkReferencesSet referencesSet = new BulkReferencesSet();
        referencesSet.add(new BulkReference(DASHBOARD_NAME, dashboardName));
        referencesSet.add(new BulkReference(COMPANY_ID, companyId));
        userDashboardDetails.retrieveFromDB(referencesSet);
        // Removes the row that the preceding retrieveFromDB call loaded.
        userDashboardDetails.deletePrevious();

    }
}
