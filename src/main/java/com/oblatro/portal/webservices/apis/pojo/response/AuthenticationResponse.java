package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * Body of the SSO authentication response. The outcome travels in the STATUS, SESS_ID and UID
 * headers, so the body declares no fields (annotated, Jackson writes it as {} instead of refusing an empty bean).
 */
@com.fasterxml.jackson.databind.annotation.JsonSerialize
public class AuthenticationResponse {
}
