/*
 * Obtains an OIDC access token for the current portal user. Normally it calls the authorization
 * endpoint with the caller's cookies, keeps the redirect response instead of following it, takes
 * the code from that response and posts it to the token endpoint. When the request header
 * refresh_token is "YES", it skips the code step and posts the refresh token kept in the session.
 * Each successful token response that carries a refresh token stores it in the session for the
 * next refresh.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.openapi.security.oidc.AccessTokenResponse;
import com.peltedex.openapi.security.oidc.AccessTokenVerifierFilter;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * RestService class for calling OIDC service to get Auth Code and Access Token
 * 
 */
@Service
public class AccessTokenRestService {

    /**
     * Gives access to the headers and session of the request being served; both the code step and
     * the token step read from it.
     */
    @Autowired
    HttpServletRequest request;
    
	private static final Logger LOG = LoggerFactory.getLogger(AccessTokenVerifierFilter.class);
	
	/**
	 * These endpoints and client settings are read from configuration once, when the class is
	 * loaded.
	 */
	private static final String AUTH_ENDPOINT = JetspeedResources.getString("oidc.auth.url");
    private static final String TOKEN_ENDPOINT = JetspeedResources.getString("oidc.token.url");
    private static final String UX_REDIRECT_URL = JetspeedResources.getString("ux.redirect.uri");
	private static final String UX_CLIENT_ID = JetspeedResources.getString("ux.client.id");
	private static final String UX_CLIENT_SECRET = JetspeedResources.getString("ux.client.secret");
	private static final String REFRESH_TOKEN = "refresh_token";
	private static final String OIDC_AUTHORIZATION_GRANT_TYPE = "oidc.authorization.granttype";
	private static final String YES = "YES";

	/**
	 * Access token
	 * @return String
	 */
	public String getAccessToken() {

		String authCode = ""; // Refresh will not require the authCode

        // The header must equal "YES" exactly, case included; any other value, or no header, takes
        // the authorization-code path.
        if (!YES.equals(request.getHeader(REFRESH_TOKEN))) {
            authCode = getAuthCode();
        }
        return getAccessToken(authCode);
	}

	/**
	 * Auth code
	 * @return String
	 */
	private String getAuthCode() {

        // Assume if auth code not found from regex the access token call will
        // fail
        String authCodeRegEX = "(code=\\w+)";

        String authCode = null;
        GTPUser user = (GTPUser) request.getSession().getAttribute("turbine.user");

        // If the session user has not logged in, no call is made and null is returned as the code.
        if(user.hasLoggedIn()) {
        	LOG.info("UX user has logged in");
			// Redirects are turned off so that the authorization server's redirect, which carries
			// the code, comes back as the response itself.
			RestTemplate restTemplate = new RestTemplate(new SimpleClientHttpRequestFactory() {

				@Override
				protected void prepareConnection(HttpURLConnection connection, String httpMethod) {
					connection.setInstanceFollowRedirects(false);
				}
			});
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
			// Forwards the browser's cookies so the authorization server recognises the user's
			// existing session.
			headers.add("Cookie", request.getHeader("Cookie")); // Reuse of the session

			StringBuffer paramBuffer = new StringBuffer(AUTH_ENDPOINT);
			paramBuffer.append("?client_id=");
			paramBuffer.append(UX_CLIENT_ID);
			paramBuffer.append("&response_type=code&");
			paramBuffer.append("scope=openid&");
			paramBuffer.append("redirect_uri=");
			paramBuffer.append(UX_REDIRECT_URL);
			paramBuffer.append("&state=abc");

			HttpEntity<String> requestEntity = new HttpEntity<String>(headers);
		    ResponseEntity<String> authRequestResult = restTemplate.exchange(paramBuffer.toString(), HttpMethod.GET, requestEntity, String.class);

			// The pattern is searched in the whole ResponseEntity text, headers included; for
			// example, a redirect to ...?code=Ab12&state=abc matches code=Ab12, and splitting on =
			// gives Ab12.
			Matcher authCodeMatcher = Pattern.compile(authCodeRegEX).matcher(authRequestResult.toString());
			if(authCodeMatcher.find()) {
				if(StringUtils.isNotEmpty(authCodeMatcher.group())) {
					
					String[] arrAuthCode = authCodeMatcher.group().split("=");
					
					if (arrAuthCode.length>1){
						authCode = arrAuthCode[1]; 
						// Only the last four characters of the code are logged.
						LOG.info("Retrieved Auth code ends with {} ...", authCode.substring(authCode.length()-4));
					}
				}
			}
        }
		return authCode;
	}
	
	
	/**
	 * Access Token
	 * @return String
	 */
	private String getAccessToken(String authCode) {
		
		String accessToken = null;
		
		HttpHeaders headers = new HttpHeaders();
	    headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
	    
		MultiValueMap<String, String> multiValuedMap = new LinkedMultiValueMap<String, String>(); 

		if (YES.equals(request.getHeader(REFRESH_TOKEN))) { // Refresh is requested
																// through the header,
																// the token is in the session
			 multiValuedMap.add("grant_type", REFRESH_TOKEN);
			// Without a stored refresh token, the request is still sent with grant_type
			// refresh_token but with no token.
			if (request.getSession().getAttribute(REFRESH_TOKEN) != null) {
				String refreshToken = request.getSession().getAttribute(REFRESH_TOKEN).toString();
				multiValuedMap.add(REFRESH_TOKEN, refreshToken);
			}
		}else {
			// Only the first value of the configured grant type list is used.
			multiValuedMap.add("grant_type",JetspeedResources.getStringAsArray(OIDC_AUTHORIZATION_GRANT_TYPE)[0]);
			multiValuedMap.add("code",authCode);
			
		}
		
		multiValuedMap.add("client_id", UX_CLIENT_ID);
		multiValuedMap.add("client_secret", UX_CLIENT_SECRET);
		multiValuedMap.add("redirect_uri", UX_REDIRECT_URL);
		
	    HttpEntity<MultiValueMap<String, String>> postRequestEntity = new HttpEntity<MultiValueMap<String, String>>(multiValuedMap, headers);
	    RestTemplate restTemplate = new RestTemplate();
	
	    ResponseEntity<AccessTokenResponse> authTokenResult = restTemplate.exchange(TOKEN_ENDPOINT, HttpMethod.POST, postRequestEntity, AccessTokenResponse.class);
	    
	    // Only a 200 response yields a token; other successful statuses return null, while error
	    // statuses make RestTemplate's default error handler throw.
	    if(authTokenResult.getStatusCode() == HttpStatus.OK){
	    	LOG.info("Retrieved Access Token ... ");
            accessToken = authTokenResult.getBody().getAccessToken();
            // A new refresh token replaces the stored one; when none is returned, the previous
            // session value is kept.
            if (authTokenResult.getBody().getRefreshToken()!=null)
            	request.getSession().setAttribute(REFRESH_TOKEN, authTokenResult.getBody().getRefreshToken());
	     }
	    
		return accessToken;
	}

}
