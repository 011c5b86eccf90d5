/*
 * Contract for single sign-on handling: issuing a token for the current request, validating one,
 * and writing session details into response headers.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tracer.GTPException;

import javax.servlet.http.HttpSession;

import org.apache.turbine.util.RunData;
import org.springframework.http.HttpHeaders;

public interface SSOService {

	public String generateToken(RunData runData) throws GTPException;

	public String validateToken(RunData data);

	public void setHeader(HttpHeaders headers, HttpSession session, String sessionToken);

}
