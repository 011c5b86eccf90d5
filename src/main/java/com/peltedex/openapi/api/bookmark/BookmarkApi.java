/*
 * Declares the two HTTP operations on the /bookmarks path. The POST stores a bookmark from a JSON
 * body, and the GET pages through bookmarks. Both return a ResponseEntity, so the implementing
 * controller chooses the status code. Both also declare broad checked exceptions, so any of them
 * can pass out to Spring's exception handling.
 */
package com.peltedex.openapi.api.bookmark;

import com.oblatro.portal.common.tracer.GTPException;
import com.peltedex.openapi.model.bookmarks.BookmarkList;
import com.peltedex.openapi.model.bookmarks.BookmarkRequest;
import com.peltedex.openapi.model.bookmarks.MessageResponse;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import javax.validation.Valid;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring MVC mappings and Swagger metadata of the bookmarks API, implemented by BookmarkApiController.
 */
@Api(value = "bookmarks", description = "the bookmarks API")
public interface BookmarkApi {

  @ApiOperation(value = "Submitbookmark", nickname = "submitbookmark", notes = "Submitbookmark", response = MessageResponse.class, tags = { "bookmarks", })
  @RequestMapping(value = "/bookmarks", produces = { "application/json" }, consumes = { "application/json" }, method = RequestMethod.POST)
  ResponseEntity<MessageResponse> submitbookmark(@ApiParam(value = "Allow corporate user to create a bookmark for a url in the corporate channel application", required = true) @Valid @RequestBody BookmarkRequest bookmarkRequest, @RequestHeader(value = "Authorization", required = false) String authorization, BindingResult bindingResult) throws DataBackendException, UnknownEntityException, GTPException, Exception;

  /**
   * Authorization is mandatory here, so Spring refuses a request without it before the method is
   * called. Paging defaults to limit 10 and offset 0. With limit 10 and offset 20, the parameter
   * text means rows 21 to 30. This signature places no lower or upper bound on either number.
   */
  @ApiOperation(value = "Getbookmarks", nickname = "getbookmarks", notes = "Getbookmarks", response = BookmarkList.class, tags = { "bookmarks", })
  @RequestMapping(value = "/bookmarks", produces = { "application/json" }, method = RequestMethod.GET)
  ResponseEntity<BookmarkList> getbookmarks(@ApiParam(value = "Access token to be passed as a header", required = true) @RequestHeader(value = "Authorization", required = true) String authorization, @ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size." ,defaultValue="10") @Valid @RequestParam(value = "limit", required = false, defaultValue="10") Integer limit, @ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more." ,defaultValue="0") @Valid @RequestParam(value = "offset", required = false, defaultValue="0") Integer offset) throws DataBackendException, UnknownEntityException, GTPException, Exception;
}
