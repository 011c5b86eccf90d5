/*
 * Builds a Turbine run data for a REST call by a user who is already known, fills that user with
 * access lists, accounts, entities and a bank time zone, and rejects users without REST
 * permissions by throwing. getRunData does the full load, while getRunDataForValidation only sets
 * the access lists and the user before the same permission check. setUserSelectedLanguage records
 * the request language and falls back to "en".
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.cash.common.services.AccountManager;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetUserDetails {
    private static final Logger LOG = LoggerFactory.getLogger(GetUserDetails.class);

    /**
     * Returns null when user is null, because no run data is fetched then; otherwise the data
     * comes back holding the user with its ACL, accounts, entities and time zone, unless the
     * permission check throws UnknownEntityException.
     */
    public GTPRunData getRunData(final HttpServletRequest request, final HttpServletResponse response,
            GTPUser user) throws TurbineException {
        GTPAccessControlList acl = null;
        GTPRunData data = null;
        if (user != null) {
            data = (GTPRunData) TurbineRunDataFacade.getService().getRunData(request, response,
                    Turbine.getTurbineServletConfig());
        }
        if (data != null && user != null) {
            acl = GTPSecurity.getACL(user);
            // The ACL is put in the session as well as on the user and the data, so later lookups
            // under this attribute find it.
            data.getSession().setAttribute("turbine.AccessControlList.user", acl);
            user.setACL(acl);

            data.setUserAcl(acl);
            data.setCompanyAcl(GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany_abbv_name())));
            user.setAccounts(AccountManager.getUserAccounts(user));
            user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()),
                    user.getName()));

            UserAccountSet userAccountSet = user.getAccounts();
            userAccountSet.retrieveFromDB();
            
            // String.valueOf turns a missing session attribute into the text "null", which the
            // next check uses to tell that no bank time zone is held yet.
            String userBankTimeZone = String.valueOf(data.getSession().getAttribute(
                    "turbine.AccessControlList.userBankTimeZone"));
            if ("null".equals(userBankTimeZone)) {
                // A bank company uses its own time zone and any other company uses its owner
                // bank's; an empty value at either falls back to this default, so a customer whose
                // bank has none gets the default.
                String bankTimeZone = DefaultResourceProvider.TIMEZONE;
                GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
                if (GTPSecurity.isBank(company)) {
                    bankTimeZone = (!StringUtils.isEmpty(company.getTimeZone())) ? company.getTimeZone() 
                            : bankTimeZone;
                } else {
                    // For a non-bank company the owner id must be set, since intValue is called on
                    // it.
                    GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
                    bankTimeZone = (!StringUtils.isEmpty(bank.getTimeZone())) ? bank.getTimeZone()
                            : bankTimeZone;
                }
                user.setTemp("user_bank_time_zone", bankTimeZone);
                // Only this branch sets TIME_ZONE; when the session already holds a time zone,
                // only user_bank_time_zone is set.
                user.setTemp("TIME_ZONE", bankTimeZone);
            } else {
                user.setTemp("user_bank_time_zone", userBankTimeZone);
            }
            
            data.setUser(user);
            // Called only for the exceptions it throws.
            hasRestPermissions(user, acl);
            
        }

        return data;
    }

	/**
	 * Sets only the user and company ACLs and the user on the data, leaving the session, accounts,
	 * entities and time zone alone, then applies the same permission check as getRunData.
	 */
	public GTPRunData getRunDataForValidation(final HttpServletRequest request, final HttpServletResponse response,
			GTPUser user) throws TurbineException {
		GTPAccessControlList acl = null;
		GTPRunData data = null;
		if (user != null) {
			data = (GTPRunData) TurbineRunDataFacade.getService().getRunData(request, response,
					Turbine.getTurbineServletConfig());
		} 
		if (data != null && user != null) {
			acl = GTPSecurity.getACL(user);
			
			data.setUserAcl(acl);
			data.setCompanyAcl(GTPSecurity.getACL(GTPSecurity.getCompany(user.getCompany_abbv_name())));

			data.setUser(user);
			hasRestPermissions(user, acl);
		}

		return data;

	}

    /**
     * Requires sy_rest_api_access, and on a user's first login also sy_rest_api_first_login in the
     * "global" scope; each failure throws UnknownEntityException with a localized message, so true
     * is the only value returned.
     */
    private boolean hasRestPermissions(final GTPUser user, final GTPAccessControlList acl)
            throws DataBackendException, UnknownEntityException {

        if (!acl.hasPermission("sy_rest_api_access")) {
            throw new UnknownEntityException(Localization.getGTPString(user.getLanguage(), "NO_REST_ACCESS"));
        } else 
			if (LoginUtils.checkUserFirstLoggedIn(user) && !acl.hasPermission("sy_rest_api_first_login", "global")) {
			throw new UnknownEntityException(Localization.getGTPString(user.getLanguage(), 
					"NO_FIRST_REST_LOGIN_ACCESS"));
		}
        
        return true;
    }

    /**
     * The language is applied only when it is non-null and listed in AVAILABLE_LANGUAGES;
     * otherwise, including when user is null, the user keeps its language and the request
     * attribute is set to "en".
     */
    public void setUserSelectedLanguage(GTPUser user, String userSelectedLanguage, HttpServletRequest request) {
        if (user != null && userSelectedLanguage != null && DefaultResourceProvider.AVAILABLE_LANGUAGES.contains(userSelectedLanguage)) {
            user.setLanguage(userSelectedLanguage);
            request.setAttribute("language", userSelectedLanguage);
        } else {
            request.setAttribute("language", "en");
        }
    }
    
}
