/*
 * Saves and lists a user's bookmarks. They are held in one large-parameter record whose rows are
 * maps: DATA_1 holds the action code, DATA_2 the name, DATA_3 the source, DATA_4 the id and DATA_5
 * the URL. processBookmark appends a row, renumbers the ids and saves. fetchBookMarkDetails reads
 * the same rows back and returns one page with its meta. fetchUserDetails resolves the user either
 * from a validated token or from the HTTP session, depending on a configuration flag.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.bookmarks.Bookmark;
import com.peltedex.openapi.model.bookmarks.BookmarkList;
import com.peltedex.openapi.model.bookmarks.BookmarkListMeta;
import com.peltedex.openapi.model.bookmarks.BookmarkRequest;
import com.peltedex.openapi.model.bookmarks.validation.BookmarkValidation;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BookmarkService {

    @Autowired
    BookmarkValidation bookmarkValidation;

    @Autowired
    RestAPISessionHandler restAPISessionHandler;

    /**
     * The stored URL drops as many leading characters as BOOKMARK_CONTEXT_PATH_CASH has, so the
     * request URL is expected to begin with that prefix. A shorter URL makes substring throw.
     */
    public JSONObject processBookmark(BookmarkRequest bookmarkRequest, GTPUser user, GTPRunData data) throws GTPException {
        JSONObject resultJson = new JSONObject();
        int bookmarkId = 0;

        LargeParameterData existingBookmark = Utils.retrieveBookmarksParamData(user);
        List<Map<String, String>> bookmarkData = existingBookmark.getData();
        int indexVaue = DefaultResourceProvider.BOOKMARK_CONTEXT_PATH_CASH.length();
        String modifiedBookmarkUrl = bookmarkRequest.getBookmarkUrl().substring(indexVaue);

        Map<String, String> newBookmark = new HashMap<>();
        LargeParameterKey keysForNewBookmark = setKeysForBookmark(user);

        newBookmark.put("DATA_5", modifiedBookmarkUrl);
        newBookmark.put("DATA_2", bookmarkRequest.getBookmarkName());
        newBookmark.put("DATA_3", bookmarkRequest.getSource().toString());
        // DATA_1 is set only for a non-empty action code, so bookmarks without one have no DATA_1
        // entry.
        if (StringUtils.isNotEmpty(bookmarkRequest.getActionCode())) {
            newBookmark.put("DATA_1", bookmarkRequest.getActionCode());
        }

        // Existing rows are renumbered 1 to n in list order, and any row whose source is ** is
        // rewritten to TRADE. The new row then gets n+1, so three existing bookmarks become 1, 2
        // and 3 and the new one becomes 4.
        for (Map<String, String> bookmark : bookmarkData) {
            if (bookmark.get("DATA_3").equals("**")) {
                bookmark.put("DATA_3", String.valueOf(BookmarkRequest.SourceEnum.TRADE));
            }
            bookmarkId = bookmarkId + 1;
            bookmark.put("DATA_4", String.valueOf(bookmarkId));
        }
        bookmarkId = bookmarkId + 1;
        newBookmark.put("DATA_4", String.valueOf(bookmarkId));

        bookmarkData.add(newBookmark);

        // The keys are replaced with ones built for the current user, so the save writes to that
        // user's record.
        existingBookmark.setKeys(keysForNewBookmark);

        try {
            existingBookmark.save();
            resultJson.put("message", Localization.getGTPString(user.getLanguage(), "BOOKMARK_SAVED_SUCCESSFULLY"));
            resultJson.put("bookmarkId", String.valueOf(newBookmark.get("DATA_4")));
        } catch (GTPException e) {
            resultJson.put("message", Localization.getGTPString(user.getLanguage(), "BOOKMARK_EXISTS"));
            Audit.updateContext(data, existingBookmark, "E", true);
        }
        return resultJson;
    }

    /**
     * Builds the record key: fixed branch and parameter id, the user's company, KEY_1 set to the
     * user id, and KEY_2 to KEY_10 set to the wildcard *.
     */
    private LargeParameterKey setKeysForBookmark(GTPUser user) {
        LargeParameterKey keys = new LargeParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P220");
        keys.setCompany_id(user.getCompanyId());
        keys.addKey("KEY_1", String.valueOf(user.getId()));
        keys.addKey("KEY_2", "*");
        keys.addKey("KEY_3", "*");
        keys.addKey("KEY_4", "*");
        keys.addKey("KEY_5", "*");
        keys.addKey("KEY_6", "*");
        keys.addKey("KEY_7", "*");
        keys.addKey("KEY_8", "*");
        keys.addKey("KEY_9", "*");
        keys.addKey("KEY_10", "*");
        return keys;
    }

    /**
     * Every row is mapped to a Bookmark first and the page is cut afterwards. offset is a
     * zero-based page index: with 7 bookmarks and limit 3, pagecount is 3, offset 2 becomes page
     * 3, fromIndex is 6, and one item is returned.
     */
    public BookmarkList fetchBookMarkDetails(GTPUser user, Integer limit, Integer offset) throws GTPException {
        BookmarkList bmList = new BookmarkList();
        BookmarkListMeta bookmarkMetaInfo = new BookmarkListMeta();

        LargeParameterData existingBookmark = Utils.retrieveBookmarksParamData(user);
        List<Map<String, String>> bookmarkData = existingBookmark.getData();
        List<Bookmark> itemsList = new ArrayList<>();

        int totalbookmark = bookmarkData.size();
        bookmarkMetaInfo.setItemCount(String.valueOf(totalbookmark));
        bookmarkMetaInfo.setLimit(String.valueOf(limit));
        int pagecount = totalbookmark % limit == 0 ? totalbookmark / limit : (totalbookmark / limit) + 1;
        // Both branches give offset + 1, so 0 becomes page 1 and 2 becomes page 3.
        offset = (offset == 0) ? 1 : offset + 1;
        bookmarkMetaInfo.setPage(String.valueOf(offset));
        bookmarkMetaInfo.setPageCount(String.valueOf(pagecount));

        for (int i = 0; i < totalbookmark; i++) {
            Map<String, String> bkMarkMap = bookmarkData.get(i);
            Bookmark bk = new Bookmark();
            bk.setBookmarkId(bkMarkMap.get("DATA_4"));
            bk.setBookmarkName(bkMarkMap.get("DATA_2"));
            bk.setBookmarkUrl(bkMarkMap.get("DATA_5"));
            bk.setActionCode(bkMarkMap.get("DATA_1"));
            bk.setSource(bkMarkMap.get("DATA_3"));
            itemsList.add(bk);
        }

        // The list is sliced only when there is at least one bookmark and the page number is no
        // greater than either the page count or the bookmark count.
        if (totalbookmark > 0 && totalbookmark >= offset && offset <= pagecount) {
            int fromIndex = (offset - 1) * limit;
            itemsList = itemsList.subList(fromIndex, Math.min(fromIndex + limit, itemsList.size()));
        } else {
            // Otherwise the validators run, with offset replaced by limit times pagecount for the
            // limit/offset check. If neither validator reports a failure, the list is returned
            // unsliced.
            List<ValidationFailure> validateFields = ValidationUtils.validateInputParameters(limit, offset, "en");
            offset = limit * pagecount;
            validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, totalbookmark, DefaultResourceProvider.OPENAPI_COMMON_LIMIT));
            if (!validateFields.isEmpty()) {
                throw new ValidationFieldException(validateFields);
            }
        }
        bmList.setItems(itemsList);
        bmList.setMeta(bookmarkMetaInfo);

        return bmList;
    }

    /**
     * When CASH_UNIFICATION is set, the token is validated before the user is read from it;
     * otherwise the user comes from the session of the HTTP request.
     */
    public GTPUser fetchUserDetails(String authorization, HttpServletRequest httpServletRequest) throws TurbineException {
        GTPUser user = null;
        if(DefaultResourceProvider.CASH_UNIFICATION) {
            bookmarkValidation.validateToken(authorization);
            user = (GTPUser) restAPISessionHandler.getGTPUserFromToken(authorization);
        }else{
            user = restAPISessionHandler.getGTPUserFromSession(httpServletRequest, null);
        }
        return user;
    }
}
