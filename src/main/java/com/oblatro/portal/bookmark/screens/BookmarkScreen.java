/*
 * Answers a bookmark AJAX request by running BookmarkAction on the same request data, then writing
 * the rendered content of the portlet registered as BookmarkPortlet as the UTF-8 response body
 * with caching turned off.
 */
package com.oblatro.portal.bookmark.screens;

import com.oblatro.portal.bookmark.actions.BookmarkAction;
import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;

import javax.servlet.ServletOutputStream;

import org.apache.ecs.ConcreteElement;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BookmarkScreen extends AjaxScreen 
 {
    private static final Logger LOG = LoggerFactory.getLogger(BookmarkScreen.class);

  @Override
  public ConcreteElement doBuild(final RunData rundata) throws Exception
  {
    try 
    {                    
        final BookmarkAction bookMarkAction = new BookmarkAction();
        bookMarkAction.doPerform(rundata);
        rundata.getResponse().setContentType("text/xml");
        rundata.getResponse().setHeader("Cache-Control", "no-cache");
        rundata.getResponse().setHeader("Pragma", "no-cache");
        rundata.getResponse().setHeader("Charset", "UTF-8");
        // An Expires date of the epoch, together with the no-cache headers, keeps clients from
        // reusing an earlier response.
        rundata.getResponse().setDateHeader ("Expires", 0);

      final ServletOutputStream out = rundata.getResponse()
      .getOutputStream();

      out.write(PortletFactory.getPortlet(PortletRegistry.getInstance().getEntry("BookmarkPortlet"), rundata)
              .getContent(rundata).toString().getBytes("UTF-8"));
      
      rundata.declareDirectResponse();  // declare response from the method

      out.flush();
      out.close();
    } 
    catch (final Exception e) 
    {
        // Any failure, including one from doPerform, is only logged by its message; nothing is
        // rethrown and the method still returns null.
        LOG.error(e.getMessage());
    }

    return null;
  }
}
