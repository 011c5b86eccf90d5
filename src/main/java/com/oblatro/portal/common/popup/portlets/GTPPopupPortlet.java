/*
 * Base for popup portlets: it provides shared page-navigation images and popup colours, plus
 * paging links that call the fncPageList script with a 1-based record offset. init reads an
 * optional page_size setting that replaces the default page size of 1000.
 */
package com.oblatro.portal.common.popup.portlets;

import com.oblatro.portal.common.portlets.GTPRootPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.core.portal.PortletException;

import org.apache.ecs.Element;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTPPopupPortlet extends GTPRootPortlet {


	private static final Logger LOG = LoggerFactory.getLogger(GTPPopupPortlet.class);

	public static final String EMPTY_STRING = "";
	public static final IMG IMG_PREVIOUS_PAGE =
					new IMG(ImageResourceProvider.getImage("PREVIOUS_MONTH_IMAGE")).setBorder(0);
	public static final IMG IMG_NEXT_PAGE =
					new IMG(ImageResourceProvider.getImage("NEXT_MONTH_IMAGE")).setBorder(0);
	public static final IMG IMG_UP =
					new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);
	public static final IMG IMG_DOWN =
					new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);


	public static final String COLOR_TITLE = ColorResourceProvider.getTitleColor();

	public static final String COLOR_BG_POPUP = ColorResourceProvider.getBackGroundPopup();

   	/**
   	 * Portlet config parameter name read by init.
   	 */
   	private static String PAGE_SIZE = "page_size";
  
    public int defaultPageSize = 1000;

	@Override
	public A buildPageAnchor
	(Element content, String pageOffset) {
		return new A("javascript:fncPageList('"
						+ ConvertTools.filterString(pageOffset) + "')", content);
	}

	/**
	 * Builds one table row of paging links, where offsets are 1-based record positions (page i
	 * starts at i*pageSize+1). First pages (i<10), last pages (i>=pageCount-10) and pages within
	 * ten pages of the current one get links, and the current page gets plain text. Example with
	 * pageSize 10, pageCount 50 and pageOffset 251 (page 26): pages 17–35 are linked, page 16
	 * (offset 151) and page 36 (offset 351) show "...", and pages 11–15 and 37–40 are omitted.
	 */
	@Override
	public Element createPageAnchors
	(int pageOffset, int pageCount, int pageSize) {

		TR content = new TR();

		if (pageOffset > 1)
		{
			// Add the previous anchor
			A previousAnchor = buildPageAnchor(IMG_PREVIOUS_PAGE, new StringBuilder().append((pageOffset - pageSize))
																				   .toString());
			content.addElement(new TD().addElement(previousAnchor));
		}

		if (pageCount > 1)
		{
			// Add the pages anchors
			for (int i = 0; i < pageCount; i++)
			{
				double currentPageOffset = (i * pageSize) + 1;

				if (pageOffset == (i * pageSize) + 1)
				{
					content.addElement(new TD().addElement(new StringBuilder().append((i + 1)).toString()));
				}
				else if ((pageOffset - (10 * pageSize)) < currentPageOffset && currentPageOffset < (pageOffset + (10 * pageSize))
								|| i >= pageCount - 10 || i < 10)
				{

					A pageAnchor = buildPageAnchor(new StringElement(new StringBuilder().append((i + 1)).toString()), new StringBuilder().append((i * pageSize) + 1)
																								  .toString());
					content.addElement(new TD().addElement(pageAnchor));
				}
				else if (pageOffset - (10 * pageSize) == currentPageOffset)
				{
					content.addElement(new TD().addElement("..."));
				}
				else if (currentPageOffset == pageOffset + (10 * pageSize))
				{
					content.addElement(new TD().addElement("..."));
				}
			}
		}
		// pageOffset / pageSize is integer division, so adding 0.5 then truncating changes
		// nothing. For offset 21 and size 10 this gives 1 + 2 = 3, and the next link (offset 31)
		// appears only if pageCount exceeds 3.
		if (1 + (int) ((pageOffset / pageSize) + 0.5) < pageCount)
		{
			// Add the next anchor
			A nextAnchor = buildPageAnchor(IMG_NEXT_PAGE, new StringBuilder().append((pageOffset + pageSize))
																			 .toString());
			content.addElement(new TD().addElement(nextAnchor));
		}

		return content;
	}

	@Override
	public void init()
					throws PortletException {


		try
		{
			// A missing page_size keeps the default of 1000. A non-numeric value makes parseInt
			// throw, so only the error is logged and the default also stays.
			String tmp = getPortletConfig().getInitParameter(PAGE_SIZE);
			if (tmp != null)
			{
			    defaultPageSize = Integer.parseInt(tmp);
			}
		}
		catch (Exception e)
		{
			LOG.error("PopUp Portlet, unable to initialize portlet.");
		}
		
	}
}
