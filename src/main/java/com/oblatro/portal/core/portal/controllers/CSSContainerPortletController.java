/*
 * Renders the controller's portlets inside one div whose CSS class is the configured tag plus
 * "portletContainer". init reads the mode, the comma-separated cell sizes and the CSS tag from the
 * controller config. getContent then sorts the portlets by configured position and emits them in
 * one of two ways. In column mode each portlet's content is stacked directly in the div. In any
 * other mode each portlet is wrapped in a cell div sized from the cell-size list, floated toward
 * the user's reading start.
 */
package com.oblatro.portal.core.portal.controllers;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletConfig;
import com.oblatro.portal.core.portal.PortletControllerConfig;
import com.oblatro.portal.core.portal.PortletSet;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;

/**
 * Implementation of a PortletController which uses CSS to layout the content.
 */
public class CSSContainerPortletController extends AbstractPortletController {

	public static final String COLUMN_MODE = "column";
	public static final String ROW_MODE = "row";
	public static final String DEFAULT_MODE = "column";
	public static final String DEFAULT_CSS = "RowColumnPortletController";
	private String mode = COLUMN_MODE;
	/**
	 * Cell widths as raw strings, one per portlet in position order, replaced wholesale by
	 * setCellSizes.
	 */
	private Vector size = null;

	private String cssTag = null;

	public CSSContainerPortletController() {
		setWidth(JetspeedResources.getString("defaultportletcontroller.width"));
		size = new Vector();
	}

	/**
	 * Returns the configured size at pos, or null when pos is past the end of the list.
	 */
	public String getCellSize(int pos) {
		if (pos < size.size()) {
			return (String) size.elementAt(pos);
		} else {
			return null;
		}
	}

	public Enumeration getCellSizes() {
		return size.elements();
	}

	@Override
	public ConcreteElement getContent(RunData data) {
		ElementContainer base = new ElementContainer();
		PortletSet portlets = getPortlets();
        PortletConfig pConfig = portlets.getPortletConfig();
        
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String textDir = Localization.getGTPString(language,
                    "TEXT_DIRECTION");
        // Only a localized TEXT_DIRECTION of "rtl", in any case, counts as right-to-left, so row
        // cells float right instead of left.
        final boolean isRTL = (!StringUtils.isEmpty(textDir) && "rtl"
                    .equals(textDir.toLowerCase())) ? true : false;
        String propertyLeft;
        if (isRTL) {
            propertyLeft = "right";
        }
        else {
            propertyLeft = "left";
        }
        
		Portlet[] elems = portlets.toArray();

		// Sorting the Arrays.asList view reorders elems itself, because the list is backed by the
		// array; positions 2, 0, 1 render in the order 0, 1, 2.
		Collections.sort(Arrays.asList(elems), new Comparator<Portlet>() {
			@Override
            public int compare(Portlet portlet1, Portlet portlet2) {
				int pos1 = portlet1.getPortletConfig().getPosition();
				int pos2 = portlet2.getPortletConfig().getPosition();
				return (pos1 > pos2 ? 1 : (pos1 == pos2 ? 0 : -1));
			}
		});

		// A "width" layout entry on the portlet set overrides the width, falling back to the
		// current one.
		setWidth(pConfig.getLayout("width", getWidth()));
		
		Div container = new Div();
		container.setClass(cssTag + " portletContainer");
		base.addElement(container);

		// Any mode other than "column", not just "row", takes the wrapped-cell branch.
		if (isColumn()) {
			for (int i = 0; i < elems.length; i++) {
				container.addElement(elems[i].getContent(data));
			}
		} else {
			for (int i = 0; i < elems.length; i++) {
				// Wrap every portlet in a div sized from the configured cell sizes
				Div portletContainer = new Div();
				portletContainer.addElement(elems[i].getContent(data));
				// Portlets beyond the number of configured sizes get an unstyled wrapper.
				if (i < size.size()) {
					String width = (String) size.elementAt(i);
					// A "*" size means a full-width, unfloated cell; sizes "30%,*" give
					// "width:30%;float:left;" then "width:100%;".
					if (!width.equals("*")) {
						portletContainer.setStyle("width:" + width + ";float:" + propertyLeft + ";");
					} else {
						portletContainer.setStyle("width:100%;");
					}
				}
				container.addElement(portletContainer);
			}
			// The clearing div makes the container extend below the floated cells.
			container.addElement(new Div().setStyle("clear: both;"));
		}
		return base;
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Init method - initialize this object.
	 */
	@Override
	public void init() {
		super.init();
		PortletControllerConfig conf = getConfig();

		if (conf != null) {
			setMode(conf.getInitParameter("mode", DEFAULT_MODE));
			setCellSizes(conf.getInitParameter("sizes"));
			cssTag = conf.getInitParameter("csstag", DEFAULT_CSS);
		} else {
			setMode(DEFAULT_MODE);
		}
	}

	public boolean isColumn() {
		return COLUMN_MODE.equals(mode);
	}

	public boolean isRow() {
		return ROW_MODE.equals(mode);
	}

	public void setCellSizes(String sizelist) {
		size = new Vector();
		if (sizelist != null) {
			// StringTokenizer drops empty tokens and does not trim, so "30%,,70%" yields two
			// sizes, and a null list leaves no sizes.
			StringTokenizer tokenizer = new StringTokenizer(sizelist, ",");
			while (tokenizer.hasMoreTokens()) {
				size.addElement(tokenizer.nextToken());
			}
		}
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
