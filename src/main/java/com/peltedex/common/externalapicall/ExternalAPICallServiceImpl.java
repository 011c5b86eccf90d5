/*
 * Sends one HTTP GET, POST or PUT through Spring's RestTemplate and returns the response body as a
 * String. Calls share no state: each method builds its own RestTemplate and sets both the connect
 * and read timeouts on its default SimpleClientHttpRequestFactory from DefaultResourceProvider.
 * Every method logs the request object and the response, then rethrows any exception unchanged.
 * Callers such as CourierTrackerServiceImpl, which reach it through ExternalAPICall, must
 * therefore handle 4xx replies (HttpClientErrorException) and I/O failures or timeouts
 * (ResourceAccessException) themselves.
 */
package com.peltedex.common.externalapicall;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
@Service
public class ExternalAPICallServiceImpl extends TurbineBaseService implements ExternalAPICallService {
    
    private static final Logger LOG = LoggerFactory.getLogger(ExternalAPICallServiceImpl.class);
    
    // The request object and headers go into one HttpEntity; the raw constructor accepts any
    // object as the body despite the String type parameter. The uriVariables fill the endpoint's
    // {placeholders} in order.
    public ResponseEntity<String> callGetAPI(Object reqObject, HttpHeaders headers, String restApiEndPoint, Object... uriVariables) throws HttpClientErrorException {
        LOG.info("Inside callGetAPI method - " + reqObject);
        HttpEntity<String> request = new HttpEntity(reqObject, headers);
        RestTemplate restTemplate = new RestTemplate();
        // The cast holds because a newly built RestTemplate uses a SimpleClientHttpRequestFactory
        // by default; both timeouts are in milliseconds.
        SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
        rf.setReadTimeout(DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_EXTERNAL_API);
        rf.setConnectTimeout(DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_EXTERNAL_API);
        ResponseEntity<String> response = null;
        try {
            restTemplate.setRequestFactory(rf);
            // With the default error handler, a 4xx reply throws HttpClientErrorException and a
            // 5xx reply throws HttpServerErrorException, which only the generic catch below
            // handles.
            response = restTemplate.exchange(restApiEndPoint, HttpMethod.GET, request, String.class, uriVariables);
            LOG.info("Response from GET API : {}" + response);
            return response;
        } 
        catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in callGetAPI method: ", ex);
            throw ex;
        }		
        catch (ResourceAccessException se) {
            LOG.error("ResourceAccessException occured in callGetAPI method. ", se);
            throw se;
        }
		catch (Exception ex) {
            LOG.error("Exception occured in callGetAPI method: ", ex);
            throw ex;
        }
    }

    // Passes no URI variables, so the endpoint must contain no {placeholders}, or template
    // expansion fails.
    public ResponseEntity<String> callPostAPI(Object reqObject, HttpHeaders headers, String restApiEndPoint) {
        LOG.info("Inside callPostAPI method - " + reqObject);
        HttpEntity<String> request = new HttpEntity(reqObject, headers);
        RestTemplate restTemplate = new RestTemplate();
        SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
        rf.setReadTimeout(DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_EXTERNAL_API);
        rf.setConnectTimeout(DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_EXTERNAL_API);
        restTemplate.setRequestFactory(rf);
        ResponseEntity<String> response = null;
        try {
            // RestTemplate's message converters write the request object; a String payload is sent
            // as it is.
            response = restTemplate.exchange(restApiEndPoint, HttpMethod.POST, request, String.class);
            LOG.info("Response from POST API : {}" + response);
            return response;
        } catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in callPostAPI method: ", ex);
            throw ex;
        }		
        catch (ResourceAccessException se) {
            LOG.error("ResourceAccessException occured in callGetAPI method.", se);
            throw se;
        }
		catch (Exception ex) {
            LOG.error("Exception occured in callPostAPI method: ", ex);
            throw ex;
        }
    }

    // Same steps as callPostAPI but with PUT: a 2xx reply returns its body, and anything else ends
    // in one of the rethrowing catches.
    public ResponseEntity<String> callPutAPI(Object reqObject, HttpHeaders headers, String restApiEndPoint) {
        LOG.info("Inside callPutAPI method - " + reqObject);
        HttpEntity<String> request = new HttpEntity(reqObject, headers);
        RestTemplate restTemplate = new RestTemplate();
        SimpleClientHttpRequestFactory rf = (SimpleClientHttpRequestFactory) restTemplate.getRequestFactory();
        rf.setReadTimeout(DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_EXTERNAL_API);
        rf.setConnectTimeout(DefaultResourceProvider.RESTAPI_CALL_TIMEOUT_WITH_EXTERNAL_API);
        restTemplate.setRequestFactory(rf);
        ResponseEntity<String> response = null;
        try {
            response = restTemplate.exchange(restApiEndPoint, HttpMethod.PUT, request, String.class);
            LOG.info("Response from PUT API : {}" + response);
            return response;
        } 
        catch (HttpClientErrorException ex) {
            LOG.error("HttpClientErrorException occured in callPutAPI method: ", ex);
            throw ex;
        }
        catch (ResourceAccessException se) {
            LOG.error("ResourceAccessException occured in callGetAPI method. ", se);
            throw se;
        }
		catch (Exception ex) {
            LOG.error("Exception occured in callPutAPI method: ", ex);
            throw ex;
        }
    }
}
