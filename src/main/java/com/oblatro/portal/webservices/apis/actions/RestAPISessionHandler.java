package com.oblatro.portal.webservices.apis.actions;

import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.webservices.apis.pojo.request.UserData;

import com.peltedex.openapi.security.oidc.FCCMultipleJWKSSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.security.oauth2.jwt.JwtException;

/**
 * Resolves the current user for REST API calls and sets the request language.
 */
public class RestAPISessionHandler {

    public GTPUser getGTPUserFromSession(
            HttpServletRequest request, UserData userData) throws DataBackendException, UnknownEntityException, CompanyNotFoundException, GTPException {

        GTPUser gtpUser = null;
        if (!GTPSecurity.isRestAPIStatefulEnabled()) {
            gtpUser = GTPSecurity.getUser(userData.getUsername(),
                    GTPSecurity.getCompany(userData.getCompany()));
            if (gtpUser != null && gtpUser.getLanguage() != null && StringUtils.isNotEmpty(gtpUser.getLanguage())) {
                request.setAttribute("language", gtpUser.getLanguage());
            } else {
                request.setAttribute("language", "en");
            }
            return gtpUser;

        } else {
            String userId = (String) request.getSession().getAttribute("userId");
            GTPUser sessionUser = (GTPUser) request.getSession().getAttribute("turbine.user");
            if (userId == null) {
                gtpUser = sessionUser;
                if (gtpUser != null) {
                    userId = new Integer(gtpUser.getId()).toString();
                }
            }

            if (userId == null || userId.equals("")) {
                return gtpUser;
            }

            gtpUser = GTPSecurity.getUser(userId);
            // the user that the session's portal log-in logged in stays logged in (the controllers check it)
            if (gtpUser != null && sessionUser != null && sessionUser.hasLoggedIn() && userId.equals(String.valueOf(sessionUser.getId()))) {
                gtpUser.setHasLoggedIn(Boolean.TRUE);
            }
            if (gtpUser != null && gtpUser.getLanguage() != null && StringUtils.isNotEmpty(gtpUser.getLanguage())) {
                request.setAttribute("language", gtpUser.getLanguage());
            } else {
                request.setAttribute("language", "en");
            }

            return gtpUser;
        }
    }

    /**
     * The user that an access token (the Authorization header, with or without "Bearer ") is
     * issued to: the token is a JWT, signed with a key of a configured authorization server and not
     * expired (FCCMultipleJWKSSupport), whose subject is the portal user id.
     */
    public GTPUser getGTPUserFromToken(String authorization) throws TurbineException {
        String token = StringUtils.removeStart(StringUtils.trimToEmpty(authorization), "Bearer ").trim();
        String userId;
        try {
            userId = new FCCMultipleJWKSSupport().decode(token).getSubject();
        } catch (JwtException e) {
            throw new TurbineException("The access token could not be verified", e);
        }
        if (StringUtils.isBlank(userId)) {
            throw new TurbineException("The access token names no user");
        }
        return GTPSecurity.getUser(userId);
    }

}
