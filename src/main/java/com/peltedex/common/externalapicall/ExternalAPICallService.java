package com.peltedex.common.externalapicall;

import com.oblatro.portal.interfaces.core.InterfaceException;

import org.apache.turbine.services.Service;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;

@SuppressWarnings("deprecation")
public interface ExternalAPICallService extends Service {
    
    /**
     * Only callGetAPI declares a checked exception. The POST and PUT variants report failures only
     * through unchecked exceptions. The URI variables, if any, fill the end point's {placeholders}
     * encoded.
     */
    public ResponseEntity<String> callGetAPI(Object requestObject, HttpHeaders headers, String restApiEndPoint, Object... uriVariables) throws InterfaceException;

    /**
     * The request object becomes the request body as given, with the supplied headers.
     */
    public ResponseEntity<String> callPostAPI(Object requestObject, HttpHeaders headers, String restApiEndPoint);

    public ResponseEntity<String> callPutAPI(Object requestObject, HttpHeaders headers, String restApiEndPoint);
}
