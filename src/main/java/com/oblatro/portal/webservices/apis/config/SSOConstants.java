/*
 * Fixed string keys for single sign-on values: session id, user id, language, status, logout flag,
 * security token and action.
 */
package com.oblatro.portal.webservices.apis.config;

public interface SSOConstants {

    public static final String SESSION_ID = "SESS_ID";

    public static final String USER_ID = "UID";

    public static final String LANGUAGE = "LANGUAGE";

    public static final String STATUS = "STATUS";

    public static final String LOGOUT = "LOGOUT";

    public static final String TOKEN ="SEC_TKN";

    public static final String ACTION = "ACTION";
}
