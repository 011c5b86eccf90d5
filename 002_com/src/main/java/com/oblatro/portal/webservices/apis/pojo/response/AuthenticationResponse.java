package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Body of the SSO authentication response. The outcome travels in the STATUS, SESS_ID and UID
 * headers, so the body declares no fields.
 */
public class AuthenticationResponse {
}
