/*
 * Serves the accounts summary GET. It takes the user and run data tied to the current request's
 * session and, if that user has logged in, returns the service's summary for the given listdef
 * XML, category and filter values with status 200. Otherwise it logs and throws
 * UnauthorizedException.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.accountsummary.model.AccountSummaryResponse;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.AccountsSummaryService;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import io.swagger.annotations.ApiParam;

import java.nio.charset.Charset;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.util.UriUtils;

@Controller
public class AccountsSummaryApiController extends ExceptionHandlerControllerForRestAPI implements AccountsSummaryApi {

    private static final Logger LOG = LoggerFactory.getLogger(AccountsSummaryApiController.class);
    private static final String UNAUTHORIZED = "UNAUTHORIZED";
    /**
     * A request proxy injected by Spring, used to look up the session user and run data.
     */
    private final HttpServletRequest request;

    @Autowired
    RestAPISessionHandler restAPISessionHandler;    
    @Autowired
    GetUserDetails getUserDetails;
    @Autowired
    AccountsSummaryService accountsSummaryService;
    
    @org.springframework.beans.factory.annotation.Autowired
    public AccountsSummaryApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.request = request;
    }

    public ResponseEntity<AccountSummaryResponse> getAccountSummaryDetails(@NotNull @ApiParam(value = "Defines required listdef xml", required = true) @Valid @RequestParam(value = "listdefXml", required = true) String listdefXml,@ApiParam(value = "Defines the categories of accounts and its account type details, like assets, liabilities") @Valid @RequestParam(value = "category", required = false) String category,@ApiParam(value = "Defines values that need to be considered for filter") @Valid @RequestParam(value = "filterValues", required = false) String filterValues) throws GTPException, TurbineException {
        // Only category is URL-decoded, using the platform default charset, so
        // assets%2Cliabilities becomes assets,liabilities. A blank or null category becomes an
        // empty string, while filterValues and listdefXml pass through as received.
        String categoryValue = StringUtils.isNotBlank(category) ? UriUtils.decode(category,
                Charset.defaultCharset()) : "";
        
        GTPUser user = null;
        GTPRunData data = null;
        
        user = restAPISessionHandler.getGTPUserFromSession(request, null);
        // The run data call takes the user found above, so the lookup order is fixed.
        data = getUserDetails.getRunData(request, null, user);
        // Login is checked only after run data is fetched, so that lookup happens even for users
        // who are refused.
        if (user.hasLoggedIn()) {
        		return new ResponseEntity<>(accountsSummaryService.getAccountSummaryDetails(data, listdefXml, categoryValue, filterValues), HttpStatus.OK);
		} else {
			LOG.error("User is not authorized");
			// The UNAUTHORIZED constant becomes the exception message.
			throw new UnauthorizedException(UNAUTHORIZED);
		}
    	
    }
    
}
