/*
 * Answers an Ajax check on whether a proposed user name is already taken in a company, and stores
 * {"items":{"valid":...}} as UTF-8 JSON in the request's template data. The target company comes
 * from the request, but the user's company type can replace or reject it. Customer and
 * counterparty types are always checked in their own company. Bank or bank-group users naming
 * another company must have it among their company's relations. A rejected company, or any
 * exception during that lookup, is reported like an existing name, so "valid" is true whenever the
 * name cannot be used.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CheckUserNameAction.
 */
public class CheckUserNameAction extends AjaxAction {

    private static final Logger LOG = LoggerFactory.getLogger(CheckUserNameAction.class);

    @Override
    public void doPerform(RunData data) throws Exception {

        String newUserName;
        String companyName;
        String userCompanyType;
        JSONObject resultJSON;

        GTPUser user;
        GTPCompany company;
        GTPCompany userCompany;
        boolean alreadyExists;

        JSONObject itemsJSONArray;
        resultJSON = new JSONObject();

        newUserName = data.getParameters().getString("new_user_name");
        companyName = data.getParameters().getString("company_name");
        // Resolved from the requested name; only the own-company branch below uses this value, and
        // the other branch resolves the company again because companyName may change there.
        company = GTPSecurity.getCompany(companyName);

        user = (GTPUser) data.getUser();
        userCompanyType = user.getCompanyType();
        userCompany = GTPSecurity.getCompany(user.getCompany());
        alreadyExists = false;

        itemsJSONArray = new JSONObject();
        // A type "02" user naming its own company has the name checked directly in that company,
        // with no jurisdiction test.
        if ("02".equals(userCompanyType) && user.getCompany_abbv_name().equals(companyName)) {
            boolean userExists = GTPSecurity.accountExists(newUserName, company);

            alreadyExists = false;
            if (userExists)
            {
                alreadyExists = true;
            }
            else
            {
                alreadyExists = false;
            }

        } else {
            try {
                // Customer and counterparty types cannot check other companies, so the requested
                // name is replaced by the user's own abbreviation.
                if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(userCompanyType)) {
                    companyName = user.getCompany_abbv_name();
                } else if (DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(userCompanyType)
                        && !user.getCompany_abbv_name().equals(companyName)) {
                    // A bank or bank-group user naming another company must find it among its own
                    // company's relations; type "02" users also count their branches.
                    CompanySet relatedCompanies = GTPSecurity.getRelations(userCompany);
                    if ("02".equals(userCompanyType)) {
                        relatedCompanies.add(GTPSecurity.getBranches(userCompany));
                    }
                    // The company is outside the user's reach: forcing true skips the lookup below
                    // and reports the name as unusable.
                    if ((relatedCompanies == null) || !relatedCompanies.contains(companyName)) {
                        alreadyExists = true;
                        StringBuilder error = new StringBuilder();
                        error.append("This user: ").append(newUserName)
                            .append(" tried to access the company ").append(companyName)
                            .append(" which is not it's jurisdiction.  ");
                        LOG.error("Error occured: {}", error);
                    }
                }
                if (!alreadyExists) {
                    // Resolved again because the customer step may have swapped companyName for
                    // the user's own company.
                    company = GTPSecurity.getCompany(companyName);
                    alreadyExists = GTPSecurity.accountExists(newUserName, company);
                }
            } catch (Exception e) {
                // Any failure here, such as an unknown company, is reported the same way as an
                // existing name.
                alreadyExists = true;
                StringBuilder error = new StringBuilder();
                error.append(" This user: ").append(newUserName).append("tried to access the company: ")
                .append(companyName).append(", which is not its jurisdiction. ");
                LOG.error(error.toString(), e);
            }
        }
        itemsJSONArray.put("valid", alreadyExists);
        resultJSON.put("items", itemsJSONArray);

        // Caching is disabled and Expires is set to a past date, so every check reaches the
        // server.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
    }
}
