/*
 * Copies the message of five recognised exception types into a JSON object under errorMessage. Any
 * other exception leaves the object untouched.
 */
package com.oblatro.portal.webservices.apis.exception;

import com.oblatro.meridian.devtools.spring.InvalidDataException;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.DataBackendException;
import org.json.JSONException;
import org.json.JSONObject;

public class RestAPIExceptionHandler {

	
	  /**
	   * putOnce throws JSONException when errorMessage is already present and adds nothing when
	   * the message is null. Every branch returns the same object that was passed in.
	   */
	  public JSONObject getErrorMessage(Exception e, JSONObject res) throws JSONException  {

		    if (e instanceof DataBackendException) {
		      return res.putOnce("errorMessage", e.getMessage());  
		    } 
		    else if (e instanceof GTPException) {
		      return res.putOnce("errorMessage", e.getMessage());
		    } 
		    else if (e instanceof TurbineException) {
		       return res.putOnce("errorMessage", e.getMessage());
		    } 
		    else if (e instanceof InvalidDataException) {
		        return res.putOnce("errorMessage", e.getMessage());
		    } else if (e instanceof RestAPICustomException) {
		        return res.putOnce("errorMessage", e.getMessage());
		    } else {
		      return res;
		    } 
		  }
	
}
