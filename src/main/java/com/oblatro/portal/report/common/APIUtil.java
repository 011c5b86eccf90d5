/*
 * Obtains an access token by posting the grant type, client id and client secret, all read from
 * JetspeedResources, as a form to the configured token URL through a new RestTemplate. The token
 * is returned only for a 200 OK response; any other status that reaches the check yields null.
 */
package com.oblatro.portal.report.common;

import com.oblatro.portal.core.util.JetspeedResources;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class APIUtil
{
	
	private static final Logger LOG = LoggerFactory.getLogger(APIUtil.class);
	
	public static String getB2BAccessToken(RunData data) 
	{
		
		// Uses the third configured grant type, so the setting must list at least three values or
		// this throws ArrayIndexOutOfBoundsException.
		String grantType = JetspeedResources.getStringAsArray("oidc.authorization.granttype")[2];
		
		String clientId = JetspeedResources.getString("ffdc.client.id");
		
		String clientSecret = JetspeedResources.getString("ffdc.client.secret");

		String accessToken = null;
			
        HttpHeaders headers = new HttpHeaders();

        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
               
        MultiValueMap<String, String> multiValuedMap = new LinkedMultiValueMap<>();
        
        multiValuedMap.add("grant_type", grantType);
        multiValuedMap.add("client_id", clientId );
        multiValuedMap.add("client_secret", clientSecret);

        HttpEntity<MultiValueMap<String, String>> postRequestEntity = new HttpEntity<>(multiValuedMap,headers);
    
        RestTemplate restTemplate = new RestTemplate();

        String tokenUrl = JetspeedResources.getString("ffdc.token.url");

        // Retrieve Authentication token by performing a Post on token URL
     
        ResponseEntity<AccessTokenResponse> authTokenResult = restTemplate.exchange(tokenUrl, HttpMethod.POST, postRequestEntity, AccessTokenResponse.class);

        // RestTemplate's default error handler throws on 4xx and 5xx responses, so only other
        // non-200 statuses fall through here and return null.
        if(authTokenResult.getStatusCode() == HttpStatus.OK)
        {
			LOG.info("Retrieved Access Token ... ");

            // This expects a body whenever the status is OK.
            accessToken = authTokenResult.getBody().getAccessToken();
        }		
		    
        return accessToken;
	}

}
