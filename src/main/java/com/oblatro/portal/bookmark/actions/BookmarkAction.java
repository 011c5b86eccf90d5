/*
 * Saves a user's bookmarks as one parameter record and records the outcome in the audit context.
 * doPerform checks the AJAX token, fills a BookmarkHandler from the formContent request parameter,
 * keys the record on company and user, and turns each bookmarked action code into a data row
 * before saving. The audit context is set before the save, changed to "E" if the save throws
 * GTPException, and saved last. getAction exposes the handler's action afterwards.
 */
package com.oblatro.portal.bookmark.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.BookmarkHandler;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookmarkAction extends AjaxAction{

    private static final Logger LOG = LoggerFactory.getLogger(BookmarkAction.class);

    /**
     * Variable used to build xml response
     */
    public String response;

    /**
     * Taken from the handler in doPerform; null until doPerform has run on this instance.
     */
    private String action = null;

    @Override
    public void doPerform(final RunData rundata) throws Exception{

        // Check for token
        SecurityUtils.checkSecurityAjaxToken(rundata);
        // Get user
        final GTPUser user = (GTPUser) rundata.getUser();
        final BookmarkHandler bh = new BookmarkHandler();
        final String bookmarkXMLRequest = rundata.getParameters().get("formContent");
        // The loop below reads the handler's bookmark and name lists only after this call.
        parse(bh, bookmarkXMLRequest);
        // Create the LargeParameterKey
        final LargeParameterKey keys = new LargeParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P220");
        keys.setCompany_id(user.getCompanyId());
        keys.addKey("KEY_1",String.valueOf(user.getId()));
        // Only KEY_1 is specific to the user; KEY_2 to KEY_10 are all set to "*".
        keys.addKey("KEY_2","*");
        keys.addKey("KEY_3","*");
        keys.addKey("KEY_4","*");
        keys.addKey("KEY_5","*");
        keys.addKey("KEY_6","*");
        keys.addKey("KEY_7","*");
        keys.addKey("KEY_8","*");
        keys.addKey("KEY_9","*");
        keys.addKey("KEY_10","*");
        // Create the LargeParameterData
        final LargeParameterData bookmark = new LargeParameterData();
        bookmark.setKeys(keys);

        final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        int i = 0;
        for(final Iterator ite = bh.getBookmark().iterator(); ite.hasNext();) { 
            final String actionCode = (String) ite.next(); 
            final HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("DATA_1", actionCode);
            // Names pair with codes by position, so a shorter name list leaves later rows without
            // DATA_2; codes [A,B,C] with names [x,y] give rows {A,x}, {B,y}, {C}.
            if(bh.getBookmarkName() != null && !bh.getBookmarkName().isEmpty() && bh.getBookmarkName().size() > i) {
                dataMap.put("DATA_2", bh.getBookmarkName().get(i));
            }
            list.add(dataMap);
            i++;
        }
        bookmark.setData(list);
        this.action = bh.getAction();
        
        Audit.audit(rundata, "Y");
        Audit.updateContext(rundata, bh, "Y", true);

        try {
            bookmark.save();
        }catch (GTPException e) {
            LOG.warn("The bookmark already exists for the user ");
            Audit.updateContext(rundata, bh, "E", true);
        }

        Audit.saveContext(rundata);
    }

    public String getAction() {
        return action;
    }

}
