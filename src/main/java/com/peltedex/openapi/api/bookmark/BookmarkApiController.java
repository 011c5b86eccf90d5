/*
 * Serves two bookmark endpoints: creating a bookmark and listing the caller's bookmarks a page at
 * a time. Each starts the same way: the bookmark service resolves the caller from the
 * Authorization value, run data is built for that user from the current request, and login
 * validation runs before any work. Creating also checks the bookmark source and turns binding
 * errors into a ValidationFieldException, then parses the service's result into a MessageResponse.
 * Listing checks offset and limit and returns the service's BookmarkList with status 200.
 */
package com.peltedex.openapi.api.bookmark;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.BookmarkService;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.bookmarks.BookmarkList;
import com.peltedex.openapi.model.bookmarks.BookmarkRequest;
import com.peltedex.openapi.model.bookmarks.MessageResponse;
import com.peltedex.openapi.model.bookmarks.validation.BookmarkValidation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.services.GetUserDetails;

import io.swagger.annotations.ApiParam;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class BookmarkApiController implements BookmarkApi
{

    @Autowired
    GetUserDetails getUserDetails;

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    @Autowired
    BookmarkValidation bookmarkValidation;

    @Autowired
    BookmarkService bookmarkService;
    @Autowired
    ObjectMapper objectMapper;

    /**
     * Spring injects a proxy bound to the current request here, so this singleton controller can
     * read each call's own request.
     */
    @Autowired
    HttpServletRequest httpServletRequest;

    @Override
    public ResponseEntity<MessageResponse> submitbookmark(@ApiParam(value = "Allow corporate user to create a bookmark for a url in the corporate channel application", required = true) @Valid @RequestBody BookmarkRequest bookmarkRequest,
        String authorization, BindingResult bindingResult) throws DataBackendException, UnknownEntityException, GTPException, Exception
    {
        // The user must be resolved first, because the run data below is built for that user.
        GTPUser user = bookmarkService.fetchUserDetails(authorization, httpServletRequest);
        GTPRunData data = (GTPRunData) getUserDetails.getRunData(httpServletRequest, null, user);
        // These checks run ahead of the binding-error check, so their order decides which problem
        // a caller sees first when several apply.
        bookmarkValidation.validateBookmarkSource(bookmarkRequest.getSource());
        bookmarkValidation.validateLogin(data);
        if (bindingResult.hasErrors())
        {
            throw (new ValidationFieldException(bindingResult));
        }
        // The service result is rendered with toString and parsed by Jackson, so that text must be
        // JSON fitting MessageResponse or readValue throws.
        return new ResponseEntity<MessageResponse>(objectMapper.readValue(bookmarkService.processBookmark(bookmarkRequest, user, data).toString(), MessageResponse.class), HttpStatus.OK);
    }

    @Override
    public ResponseEntity<BookmarkList> getbookmarks(
        @ApiParam(value = "Access token to be passed as a header", required = true) @RequestHeader(value = "Authorization", required = true) String authorization,
        @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit,
        @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." ,defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws DataBackendException, UnknownEntityException, GTPException, Exception
    {
        GTPUser user = bookmarkService.fetchUserDetails(authorization, httpServletRequest);
        GTPRunData data = (GTPRunData) getUserDetails.getRunData(httpServletRequest, null, user);
        bookmarkValidation.validateLogin(data);
        // Note the argument order here is offset then limit, the reverse of the service call
        // below.
        bookmarkValidation.validateRequestParam(offset,limit);
        // The service takes limit before offset; keep the two orders straight when editing.
        BookmarkList bookMarkList =bookmarkService.fetchBookMarkDetails(user,limit,offset);
        return new ResponseEntity<BookmarkList>(bookMarkList, HttpStatus.OK);
    }
}
