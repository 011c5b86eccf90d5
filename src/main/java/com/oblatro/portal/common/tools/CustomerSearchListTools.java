/*
 * Builds the JSON page of customer companies for a search grid from the request parameters
 * abbv_name, name, option, start, count and sort. The sort string is turned both into an ORDER BY
 * fragment by getSortOrder and into a CompanyComparator. Both go, together with the pagination
 * window and the name criteria, to GTPSecurity.getCustomerList. Each company returned becomes one
 * JSON item carrying a SCREEN link and its ID. The result has identifier, label, numRows and
 * items. getSortOrderWithPrefix gives the same fragment with company-qualified columns.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.pagination.PaginationParams;
import com.oblatro.portal.common.pagination.PaginationResult;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.SearchCriteria;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomerSearchListTools {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(CustomerSearchListTools.class);
    
    private static final String NBSP = "&nbsp;";
    
    /**
     * An empty sort gives an ascending comparator on its default field. A sort that mentions
     * ABBVNAME keeps the default field, and one that mentions only COMPANY_NAME switches to NAME.
     * A "-" anywhere makes it descending, so "-COMPANY_NAME" gives NAME descending. Any other
     * value returns the comparator with no settings changed.
     */
    public static CompanyComparator getCompanyComparator(String sort) {
        CompanyComparator comparator = new CompanyComparator();
        
        if (StringUtils.isEmpty(sort)) {
            comparator.setAscending(true);
        } else if (sort.contains("ABBVNAME") || sort.contains("COMPANY_NAME")) {
            if (!sort.contains("ABBVNAME")) {
                comparator.setComparatorField("NAME");
            }
            if (sort.contains("-")) {
                comparator.setAscending(false);
            } else {
                comparator.setAscending(true);
            }
        }
        return comparator;
    }

    public static JSONObject  getCustomerList(RunData data, GTPUser user, String screen_name) throws GTPException,
    CompanyNotFoundException, JSONException {

        JSONObject companiesJson = new JSONObject();
        
        String searchAbbvName= data.getParameters().getString("abbv_name");
        String searchName= data.getParameters().getString("name");
        
        String option = data.getParameters().getString("option");
        String start = data.getParameters().getString("start");
        String count = data.getParameters().getString("count");
        // start and count must be numeric; a null or non-numeric value throws
        // NumberFormatException out of this method. For example start=20 and count=10 give
        // endIndex 30.
        int startIndex = new Integer(start);
        int countIndex = new Integer(count);
        int endIndex = startIndex + countIndex;
        String sort = data.getParameters().getString("sort");

        String sortquery=getSortOrder(sort);
        
        PaginationResult paginationCurrentBank = null;
        CompanySet customers = null;

        PaginationParams paginationParameter = new PaginationParams(startIndex, endIndex, sortquery);
        paginationParameter.setCountIndex(countIndex);
        
        CompanyComparator comparator = getCompanyComparator(sort);
     
        GTPCompany currentCompany = GTPSecurity.getCompany(user.getCompany(),
                user.getCompanyType());

        // A failure to obtain the adapter or read its name aborts the search with a GTPException
        // before any query; the name itself is not used.
        try {
                DBAdapter adapter = PoolBrokerService.getDBAdapter();
                adapter.getName();
          
        } catch (Exception e) {
                LOG.error(e.getMessage(),e);
                throw new GTPException("Unable to search ",e); 
        }

        List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
        Utils.addNameAndABBVNameSearchCriterionToList(
                "abbv_name", "name", searchAbbvName, searchName,
        searchCriteriaList);
        
        // These three options pass true as the last argument to getCustomerList; every other
        // option passes false.
        if ("CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option)
                || "CUSTOMER_ENTITY_MAINTENANCE_MC".equals(option)
                || "CUSTOMER_USER_PROFILE_MAINTENANCE_MC".equals(option)) {
            paginationCurrentBank = GTPSecurity.getCustomerList(currentCompany, comparator,
                        paginationParameter, searchCriteriaList,true);
        } else {
            paginationCurrentBank = GTPSecurity.getCustomerList(currentCompany, comparator,
                    paginationParameter, searchCriteriaList,false);

        }
            
        customers = (CompanySet) paginationCurrentBank.getResult();
        
        RequestParametersSet paramsModifySet = new RequestParametersSet()
                .add(new RequestParameter("option", option))
                .add(new RequestParameter("company",
                        "%"));  
        Iterator itr = customers.elements();
        
        // Set response identifier
        companiesJson.put("identifier", "ID");

        // Set response item label
        companiesJson.put("label", "COMPANY_NAME");

        companiesJson.put("numRows",
                paginationCurrentBank.getNumRows());
        
        JSONArray companiesArr = new JSONArray();

        while (itr.hasNext()) {
            GTPCompany tmpCompany = ((GTPCompany) itr.next());

            String abbvName = tmpCompany.getAbbv_name();
            // A null abbreviated name becomes a non-breaking space, and that value also goes into
            // the link's company parameter; other names are HTML-encoded first.
            abbvName = (abbvName != null) ? SecurityUtils.encodeHTML(abbvName) : NBSP;

            String companyId = tmpCompany.getIdAsString();

            // Rebuilt for each company so that every SCREEN link carries that company's own name
            // together with the encoded option.
            paramsModifySet = new RequestParametersSet()
                    .add(new RequestParameter("option", SecurityUtils
                            .encodeHTML(option)))
                    .add(new RequestParameter("company",
                            abbvName));

            Map extraJSONProperties = new Hashtable();
            extraJSONProperties.put(
                    "SCREEN",
                    AnchorBuilder.getRelativeURL(screen_name,
                            paramsModifySet));
            extraJSONProperties.put("ID",
                    companyId);

            JSONObject tmpCompanyJSONObj;
            String opt=data.getParameters().get("option").toString();
            // Options in this list get the three-argument toJSON, which receives the option; all
            // others use the two-argument form.
            if (("CUSTOMER_USER_PROFILE_MAINTENANCE_MC".equals(opt))||
            ("CUSTOMER_ENTITY_MAINTENANCE_MC".equals(opt))||
            ("CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(opt)
                    )
                    ||("CUSTOMER_USER_AUTHENTICATION_MAINTENANCE_MC".equals(opt))
                    ||("CUSTOMER_USER_ACCOUNTS_ASSIGNMENT_MC".equals(opt))
                    ||("CUSTOMER_BOREFERENCE_MAINTENANCE".equals(opt))
                    ||("CUSTOMER_BENEFICIARY_MASTER_MAINTENANCE_MC".equals(opt))
                    ||("CUSTOMER_BENEFICIARY_UPLOAD_MAINTENANCE_MC".equals(opt))
                    ||("ENTITY_EXT_ACCOUNT_MAINTENANCE_MC".equals(opt))) {
                tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany,
                        extraJSONProperties,opt);
             }
             else
             {
                 tmpCompanyJSONObj = JSONUtils.toJSON(tmpCompany,
                         extraJSONProperties);
             }
            companiesArr.put(tmpCompanyJSONObj);

        }

        companiesJson.put("items", companiesArr);
        
        return companiesJson;
    }

    /**
     * Maps the grid sort key to an ORDER BY fragment. Null or empty gives "abbv_name ASC",
     * "COMPANY_NAME" gives "name ASC" and "-ABBVNAME" gives "abbv_name DESC". ABBVNAME wins if
     * both keys appear, and an unrecognized key gives an empty string.
     */
    public static String getSortOrder(String sort){
        StringBuilder sortquery=new StringBuilder();
        if (StringUtils.isEmpty(sort)) {
            sortquery.append("abbv_name").append(" ASC");
        } else if (sort.contains("ABBVNAME") || sort.contains("COMPANY_NAME")) {
            if (sort.contains("ABBVNAME")) {
                sortquery.append("abbv_name");
            } else {
                sortquery.append("name");
            }
            if (sort.contains("-")) {
                sortquery.append(" DESC");
            } else {
                sortquery.append(" ASC");
            }
        }
    
        return sortquery.toString();
    }
    
    /**
     * Like getSortOrder but with columns qualified by company, so "-ABBVNAME" gives
     * "company.abbv_name DESC". Unlike getSortOrder, an empty sort yields an empty string rather
     * than a default order.
     */
    public static String getSortOrderWithPrefix(String sort){
        StringBuilder sortquery=new StringBuilder();
        if (StringUtils.isEmpty(sort)) {
        } else if (sort.contains("ABBVNAME") || sort.contains("COMPANY_NAME")) {
            if (sort.contains("ABBVNAME")) {
                sortquery.append("company").append(".").append("abbv_name");
            } else {
                sortquery.append("company").append(".").append("name");
            }
            if (sort.contains("-")) {
                sortquery.append(" DESC");
            } else {
                sortquery.append(" ASC");
            }
        }
    
        return sortquery.toString();
    }
    
}
