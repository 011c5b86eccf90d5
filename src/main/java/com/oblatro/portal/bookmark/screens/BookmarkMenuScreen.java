/*
 * Answers a bookmark AJAX request by running BookmarkAction on the same request data, then writing
 * the rebuilt bookmark menu as a JSON body with caching turned off.
 */
package com.oblatro.portal.bookmark.screens;

import com.oblatro.portal.bookmark.actions.BookmarkAction;
import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.common.binder.BookmarkMenu;
import com.oblatro.portal.common.tracer.GTPException;

import javax.servlet.ServletOutputStream;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class BookmarkMenuScreen extends AjaxScreen {

	@Override
	public ConcreteElement doBuild(final RunData rundata) throws Exception {
		try {			
			final BookmarkAction bookMarkAction = new BookmarkAction();
			bookMarkAction.doPerform(rundata);
			rundata.getResponse().setContentType("text/xml");
			rundata.getResponse().setHeader("Cache-Control", "no-cache");
			rundata.getResponse().setHeader("Pragma", "no-cache");
			rundata.getResponse().setHeader("Charset", "UTF-8");
			rundata.getResponse().setDateHeader ("Expires", 0);
			final ServletOutputStream out = rundata.getResponse()
			.getOutputStream();

			final JSONObject obj = new JSONObject();
			// append stores the value inside a JSON array, so the body has the form
			// {"content":["..."]}.
			obj.append("content", BookmarkMenu.getBookmarkContent(rundata).toString());
			out.write(obj.toString().getBytes("UTF-8"));
			// The body goes straight to the servlet stream and is marked as a direct response, and
			// the null return gives no element to render.
			rundata.declareDirectResponse();
			out.flush();
			out.close();			
		} catch (final Exception e) {
			new GTPException("Bookmarks Action's Error: "+e);
		}
		return null;
	}

}
