/*
 * Handles the REST calls that add an account to, or remove it from, the current user's favourites.
 * Each call runs only when the Accept header contains application/json and otherwise answers 501.
 * It parses the path id, runs the ValidateFavourites checks against the current run data, then
 * calls updateFavourite and maps the returned JSON into a FavouritesResponse with Jackson. Rule
 * failures are thrown as GTPBusinessValidationException and turned into error bodies by the
 * handler at the end, whose status depends on the message text.
 */
package com.peltedex.portal.webservices.apis.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.internal.api.favourite.model.FavouritesResponse;
import com.peltedex.internal.api.favourite.service.AccountFavouriteService;
import com.peltedex.internal.api.favourite.validation.ValidateFavourites;
import com.peltedex.openapi.model.validation.ErrorResponse;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.Size;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;

@Controller
public class AccountFavouriteApiController  implements AccountFavouriteApi  {

    private static final Logger log = LoggerFactory.getLogger(AccountFavouriteApiController.class);

    private final ObjectMapper objectMapper;

    /**
     * Spring injects a proxy for the current request, so this singleton reads the headers of
     * whichever call is running.
     */
    private final HttpServletRequest request;

    @Autowired
    private OpenApiRunData openAPIRunData;
    
    @Autowired
    private AccountFavouriteService accountFavouriteService;
    @Autowired
    private ValidateFavourites validateFavourites;
    
    /**
     * Used for the type, title and detail of every error body the handler builds.
     */
    public static final String INVALID_INPUT = "Invalid Input";
    @org.springframework.beans.factory.annotation.Autowired
    public AccountFavouriteApiController(ObjectMapper objectMapper, HttpServletRequest request) {
        this.objectMapper = objectMapper;
        this.request = request;
    }

    public ResponseEntity<FavouritesResponse> addAccountId(@Size(min=1,max=10) @ApiParam(value = "Account id which has to be add/deleted",required=true) @PathVariable("accountId") String accountId
) throws GTPBusinessValidationException {
        String accept = request.getHeader("Accept");
        GTPRunData  data = openAPIRunData.getGtpRundata();
        // A missing Accept header also skips processing and yields 501.
        if (accept != null && accept.contains("application/json")) {
            try {
            	
            	// The limit check runs first, so a user at the limit gets the maximum message even
            	// for an id that is malformed or already a favourite.
            	int existingFavouritesCount = ValidateFavourites.getAlreadyExistingFavAccountsCount(data);

                	// With the default limit of 10, a user holding 10 favourites is rejected,
                	// while one holding 9 may add a tenth.
                	if(existingFavouritesCount >=   JetspeedResources.getInt("maxValue.account.favourites", 10)){
                	throw new GTPBusinessValidationException("Maximum favourites has already been added");
                	}  	
                // Integer.parseInt throws NumberFormatException for ids such as "12a" or
                // "9999999999". It is not an IOException, so it is handled by its own catch below.
                if(validateFavourites.alreadyFavouriteExists(Integer.parseInt(accountId),data))
                {
                	throw new GTPBusinessValidationException("This account is already in Favourites");
                }
                if(!validateFavourites.checkIfAccountExistsForUser(Integer.parseInt(accountId),data))
                {
                	// This message must keep its text, because the handler finds it by substring
                	// to answer 401.
                	throw new GTPBusinessValidationException("This account is not associated with user");
                }
                // Y adds the account, and the delete path passes N.
                JSONObject jsonObject = accountFavouriteService.updateFavourite(Integer.parseInt(accountId),data,"Y");
                return new ResponseEntity<FavouritesResponse>(objectMapper.readValue(jsonObject.toString(), FavouritesResponse.class), HttpStatus.OK);
            } catch (IOException e) {
                log.error("Couldn't serialize response for content type application/json", e);
                // Unreadable service JSON gives an empty 500 body, not an ErrorResponse.
                return new ResponseEntity<FavouritesResponse>(HttpStatus.INTERNAL_SERVER_ERROR);
            } catch (NumberFormatException e) {
                // Rethrown as a business error so the handler answers 400 rather than a server
                // error.
                throw new GTPBusinessValidationException("Invalid account id");
            }
        }

        return new ResponseEntity<FavouritesResponse>(HttpStatus.NOT_IMPLEMENTED);
    }

    public ResponseEntity<FavouritesResponse> deleteAccountId(@Size(min=1,max=10) @ApiParam(value = "Account id which has to be add/deleted",required=true) @PathVariable("accountId") String accountId
)throws GTPBusinessValidationException {
        String accept = request.getHeader("Accept");
        GTPRunData  data = openAPIRunData.getGtpRundata();
        if (accept != null && accept.contains("application/json")) {
            try {
            	 // Removal checks association before membership, the reverse of add, so an
            	 // unassociated account always yields 401 here.
            	 if(!validateFavourites.checkIfAccountExistsForUser(Integer.parseInt(accountId),data))
            	 {
            	      throw new GTPBusinessValidationException("This account is not associated with user");   
            	 }
            	       	
            	 if(!validateFavourites.alreadyFavouriteExists(Integer.parseInt(accountId),data))
            	 {
            		 throw new GTPBusinessValidationException("This account is not in Favourites");   
            	 }
                // N is the removal counterpart of the Y used in addAccountId.
                JSONObject jsonObject = accountFavouriteService.updateFavourite(Integer.parseInt(accountId),data,"N");
                return new ResponseEntity<FavouritesResponse>(objectMapper.readValue(jsonObject.toString(), FavouritesResponse.class), HttpStatus.OK);
            } catch (IOException e) {
                log.error("Couldn't serialize response for content type application/json", e);
                return new ResponseEntity<FavouritesResponse>(HttpStatus.INTERNAL_SERVER_ERROR);
            } catch (NumberFormatException e) {
                throw new GTPBusinessValidationException("Invalid account id");
            }
        }

        return new ResponseEntity<FavouritesResponse>(HttpStatus.NOT_IMPLEMENTED);
    }
    
    /***
     * Handle validation exceptions: error 401 when the account is not associated
     * with the user, otherwise error 400 for Bad Request instead of 500 server error.
     * @param ex
     * @return
     */
	@ExceptionHandler({ GTPBusinessValidationException.class })
	public ResponseEntity<ErrorResponse> gtpExceptionHandle(
			GTPBusinessValidationException ex) {
		ErrorResponse error = new ErrorResponse();
		error.setMessage(ex.getMessage());
		error.setType(INVALID_INPUT);
		error.setTitle(INVALID_INPUT);
		error.setDetail(INVALID_INPUT);
		// Matching is by substring of the message, so any message from either endpoint that
		// contains this phrase gets 401. For example, Invalid account id gets 400.
		if (ex.getMessage().contains("This account is not associated with user")) {
			error.setStatus(HttpStatus.UNAUTHORIZED.value());
			return new ResponseEntity<ErrorResponse>(error,
					HttpStatus.UNAUTHORIZED);
		}
		error.setStatus(HttpStatus.BAD_REQUEST.value());
		return new ResponseEntity<ErrorResponse>(error, HttpStatus.BAD_REQUEST);
	}
    
}
