/*
 * Serves the user-specific accounts endpoint by merging optional JSON filter parameters into run
 * data and asking UserSpecificAccountService for a page of accounts. The run data from
 * openAPIRunData links the two steps: each key of the accountParameters object is written into its
 * parameters before the service is called with that data, limit, offset and accountContext. The
 * service's JSONObject is rendered to text and read back by Jackson into AccountListInternal. A
 * caller whose Accept header lacks application/json receives 501 with no body.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.userspecificaccount.model.AccountListInternal;
import com.peltedex.internal.api.userspecificaccounts.service.UserSpecificAccountService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.util.UriUtils;

@Controller
public class SpecificUserAccountsApiController implements SpecificUserAccountsApi{

	 private static final Logger log = LoggerFactory.getLogger(SpecificUserAccountsApiController.class);

	    private final ObjectMapper objectMapper;
	    private final HttpServletRequest request;
	    @Autowired
	    private UserSpecificAccountService userSpecificAccountService;

	    @Autowired
	    private OpenApiRunData openAPIRunData;
	

	    @org.springframework.beans.factory.annotation.Autowired
	    public SpecificUserAccountsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
	        this.objectMapper = objectMapper;
	        this.request = request;
	    }

	    @Override
	    public ResponseEntity<AccountListInternal> getUserSpecificAccounts( String accountContext, @Valid Integer limit,
	      @Valid Integer offset, @Valid String accountParameters) throws Exception {
	        String accept = request.getHeader("Accept");
	        GTPRunData data = openAPIRunData.getGtpRundata();
				if (accept != null && accept.contains("application/json")) {
	            try {
					if(StringUtils.isNotBlank(accountParameters)){

                        String accountParametersDecode = "";
                        // Text containing %7B, the escaped '{', is treated as percent-encoded and
                        // decoded; anything else is used as given, because the decoded value is
                        // still "" when the else branch tests it.
                        if(accountParameters.contains("%7B")) {
                            accountParametersDecode = UriUtils.decode(accountParameters, Charset.defaultCharset());
                        }else if(StringUtils.isBlank(accountParametersDecode)){
                            accountParametersDecode = accountParameters;
                        }
                        // Each value is copied in its string form, so {"branch":5} sets parameter
                        // branch to "5", and a nested object is stored as its JSON text. Text that
                        // is not a JSON object makes the constructor throw an unchecked exception,
                        // which the IOException handler below does not catch.
                        JSONObject filterJson = new JSONObject(accountParametersDecode);
                        Iterator<String> keys = filterJson.keys();
                        while(keys.hasNext()){
                            String key = keys.next();
                            data.getParameters().setString(key, filterJson.get(key).toString());
                        }
	                }
	                // The round trip through text lets Jackson map the org.json result onto the
	                // AccountListInternal model; a mapping failure surfaces as IOException and is
	                // answered with 500.
	                JSONObject jsonObject = userSpecificAccountService.getUserSpecificAccounts(data, limit, offset, accountContext);
                    return new ResponseEntity<>(objectMapper.readValue(jsonObject.toString(),
                        AccountListInternal.class), HttpStatus.OK);
	            } catch (IOException e) {
	                log.error("Couldn't serialize response for content type application/json", e);
	                return new ResponseEntity<AccountListInternal>(HttpStatus.INTERNAL_SERVER_ERROR);
	            }
	        }

	        return new ResponseEntity<AccountListInternal>(HttpStatus.NOT_IMPLEMENTED);
	    }

}
