/*
 * Renders a set of portlets either stacked one after another (column mode) or side by side as
 * nested CSS divs (any other mode). In row mode the first configured cell size picks the layout: a
 * value containing "%" gives a percentage layout, one containing "*" a fluid-left, fixed-right
 * layout, and anything else a fixed-pixel layout. init loads the mode and the comma-separated
 * sizes from the controller config into the shared size list, which every row layout reads. So
 * init or setCellSizes must run before getContent in row mode. The pixel and percentage layouts
 * swap left and right CSS properties when the user's language has an "rtl" text direction.
 */
package com.oblatro.portal.core.portal.controllers;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletControllerConfig;
import com.oblatro.portal.core.portal.PortletSet;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.turbine.util.RunData;

public class RowColumnPortletController extends AbstractPortletController
{
    private static final String COLUMN_MODE   = "column";
    private static final String ROW_MODE      = "row";
    private static final String DEFAULT_MODE  = "column";
    /**
     * Only the exact value "column" selects the stacked layout, so a null or any other mode set
     * through setMode renders as a row.
     */
    private String              mode          = COLUMN_MODE;
    /**
     * Raw size strings in config order. There are at most three per setCellSizes call, but
     * setCellSizes appends without clearing, so repeated calls add more entries.
     */
    private final Vector                size          = new Vector();

    /**
     * Returns null for positions past the end; a negative position makes elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    public String getCellSize(final int pos)
    {
        if (pos < this.size.size())
        {
            return (String) this.size.elementAt(pos);
        }
        else
        {
            return null;
        }
    }

    public Enumeration getCellSizes()
    {
        return this.size.elements();
    }

    @Override
    public ConcreteElement getContent(final RunData data)
    {
        final ElementContainer base = new ElementContainer();
        final PortletSet portlets = super.getPortlets();
        // The set is sorted before any positional access, so getPortletAt(0), (1) and (2) in the
        // layouts refer to the sorted order.
        portlets.sort();

        if (isColumn())
        {
            for (int i = 0; i < portlets.size(); i++)
            {
                base.addElement(portlets.getPortletAt(i).getContent(data));
            }

            return base;

        }
        else
        {   
            // Row mode needs at least one configured size, because Vector.get(0) throws on an
            // empty list. For example "25%,50%,25%" picks the percentage layout, "*,200" the fluid
            // layout and "200px,*,150px" the pixel layout.
            if (((String) this.size.get(0)).indexOf("%") != -1)
            {
                base.addElement(getPercentageWidthCSS(portlets, data));
            }
            else if (((String) this.size.get(0)).indexOf("*") != -1)
            {
                base.addElement(_getLeftFluidRightFixedWidthCSS(portlets, data));
            }
            else
            {
                base.addElement(getPixelWidthCSS(portlets, data));
            }
        }

        return base;
    }


    /**
     * Builds the fixed-pixel three-column layout: colmid is shifted by the left width plus
     * padding, colright is pulled back by both side widths plus two paddings, and col1pad clears
     * that span plus half a padding for the center. With left 200, right 150 and padding 10 this
     * gives left:210.0px, margin-left:-370.0px, margin-left:375.0px and a col2 with width:200px
     * and left:160.0px.
     */
    private ElementContainer getPixelWidthCSS(final PortletSet portlets, final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String textDir = Localization.getGTPString(language, "TEXT_DIRECTION");
        // The direction is right-to-left only when the text direction equals "rtl" ignoring case;
        // a null or empty value means left-to-right.
        final boolean isRTL = !StringUtils.isEmpty(textDir) && "rtl".equals(textDir.toLowerCase()) ? true : false;
        final String marginLeft = isRTL ? "margin-right:" : "margin-left:";
        final String propertyLeft = isRTL ? "right:" : "left:";
        final int cols = portlets.size();
        final String leftColSizeString = ((String) this.size.get(0)).trim();
        int leftColSize = 0;
        // The left width is parsed for three portlets, or for two when the first size is not
        // exactly "*"; otherwise it stays 0. "200px" and "200" both give 200, and any other suffix
        // makes parseInt throw NumberFormatException.
        if (cols == 3 || (cols == 2 && !"*".equals(this.size.get(0))))
        {
            leftColSize = (leftColSizeString.indexOf("px") == -1 ? Integer.parseInt(leftColSizeString)
                    : Integer.parseInt(leftColSizeString.substring(0, leftColSizeString.length() - 2)));
        }
        int rightColSize = 0;
        // With fewer than three portlets the right width stays 0 and col3 is emitted empty.
        if (cols == 3)
        {
            final String rightColSizeString = ((String) this.size.get(2)).trim();
            rightColSize = (rightColSizeString.indexOf("px") == -1 ? Integer.parseInt(rightColSizeString)
                    : Integer.parseInt(rightColSizeString.substring(0, rightColSizeString.length() - 2)));
        }
        final double padding = JetspeedResources.getDouble("defaultportletcontroller.pixelPadding");
        final Div colMask = new Div();
        colMask.setClass("colmask");

        final Div colMid = new Div();
        colMid.setClass("colmid");
        colMid.setID("colMidNew");
        colMid.setStyle(propertyLeft + (leftColSize + padding) + "px");

        colMask.addElement(colMid);

        final Div colRight = new Div();
        colRight.setClass("colright");
        double marginLeftPixels = leftColSize + rightColSize + 2 * padding;
        colRight.setStyle(marginLeft + "-" + marginLeftPixels + "px");

        colMid.addElement(colRight);

        final Div col1wrap = new Div();
        col1wrap.setClass("col1wrap");
        
        // With accessibility off, the center wrapper comes first in colright, so the document
        // order is center, left, right.
        if (!DefaultResourceProvider.ACCESSIBILITY_ENABLED)
        {
        	colRight.addElement(col1wrap);
        }

        final Div col1pad = new Div();
        col1pad.setClass("col1pad");
        marginLeftPixels = leftColSize + rightColSize + padding * 2 + padding / 2;
        col1pad.setStyle(marginLeft + marginLeftPixels + "px");

        col1wrap.addElement(col1pad);

        final Div leftCol = new Div();
        leftCol.setClass("col2");
        double leftSize = rightColSize + padding;
        leftCol.setStyle("width:" + leftColSize + "px;" + propertyLeft + leftSize + "px");
        leftCol.addElement(portlets.getPortletAt(0).getContent(data));

        colRight.addElement(leftCol);
        
        // With accessibility on, the center wrapper is appended after the left column, giving the
        // order left, center, right, and the left column's style gains z-index:1.
        if (DefaultResourceProvider.ACCESSIBILITY_ENABLED)
        {
        	leftCol.setStyle("z-index:1; width:" + leftColSize + "px;" + propertyLeft + leftSize + "px");
        	colRight.addElement(col1wrap);
        }

        final Div rightCol = new Div();
        rightCol.setClass("col3");
        rightCol.setStyle("width:" + rightColSize + "px");
        if (cols == 3)
        {
            rightCol.addElement(portlets.getPortletAt(2).getContent(data));
        }

        colRight.addElement(rightCol);

        final Div centerColumn = new Div();
        centerColumn.setClass("col1");
        // The center column always holds the second portlet in sorted order.
        centerColumn.addElement(portlets.getPortletAt(1).getContent(data));

        col1pad.addElement(centerColumn);

        return new ElementContainer(colMask);
    }

    /**
     * Strips the unit only when it occurs in the string and assumes it is a suffix: "30%" and "30"
     * both give 30.
     */
    private int getPortletSizeFromString(String portletSizeString, String unit)
    {
        return ((portletSizeString.indexOf(unit) == -1 ? Integer.parseInt(portletSizeString) : Integer
                .parseInt(portletSizeString.substring(0, portletSizeString.length() - unit.length()))));
    }

    /**
     * Renders every portlet first. Any portlet whose content is null or renders to an empty string
     * gives up its share: its size becomes 0%, and its percentage divided by one less than the
     * portlet count, rounded, is added to every nonzero size. For "25%,50%,25%" with an empty
     * third portlet, the adjustment is Math.round(12.5) = 13, giving 38%, 63% and 0%.
     */
    private ElementContainer getPercentageWidthCSS(final PortletSet portletSet, final RunData data)
    {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String textDir = Localization.getGTPString(language, "TEXT_DIRECTION");
        final boolean isRTL = !StringUtils.isEmpty(textDir) && "rtl".equals(textDir.toLowerCase()) ? true : false;
        final String propertyLeft = isRTL ? "right:" : "left:";
        final String propertyRight = isRTL ? "left:" : "right:";
        final Enumeration portletEnum = portletSet.getPortlets();
        int portletSizeAdjustment = 0;
        final List portletContents = new ArrayList();
        final Vector sizes = new Vector(this.size);

        // The index walks the size copy in step with the portlets, so an empty portlet beyond the
        // configured sizes makes sizes.get throw.
        int x = 0;
        while (portletEnum.hasMoreElements())
        {
            final Portlet portlet = (Portlet) portletEnum.nextElement();
            final ConcreteElement content = portlet.getContent(data);
            if (content == null || content.toString().length() == 0)
            {
                final double emptyPortletSize = getPortletSizeFromString(((String) sizes.get(x)).trim(), "%");
                portletSizeAdjustment += Math.round(emptyPortletSize / (portletSet.size() - 1));
                // Set portlet size to 0 here; its share goes to the other portlets.
                sizes.set(x, "0%");
            }

            portletContents.add(content);
            x++;
        }

        // The total adjustment is applied in a second pass because it is known only after every
        // portlet has been rendered.
        for (int x1 = 0; x1 < sizes.size(); x1++)
        {
            final int orgSize = getPortletSizeFromString(((String) sizes.get(x1)).trim(), "%");
            if (orgSize != 0)
            {
                // The adjusted values are written into a copy of the size list used only for
                // this call.
                sizes.set(x1, (orgSize + portletSizeAdjustment) + "%");
            }
        }

        final int cols = portletSet.size();
        final String leftColSizeString = ((String) sizes.get(0)).trim();
        final int leftColSize = (leftColSizeString.indexOf("%") == -1 ? Integer.parseInt(leftColSizeString) : Integer
                .parseInt(leftColSizeString.substring(0, leftColSizeString.length() - 1)));
        final String centerColSizeString = ((String) sizes.get(1)).trim();
        final int centerColSize = (centerColSizeString.indexOf("%") == -1 ? Integer.parseInt(centerColSizeString)
                : Integer.parseInt(centerColSizeString.substring(0, centerColSizeString.length() - 1)));
        int rightColSize = 0;
        if (cols == 3)
        {
            final String rightColSizeString = ((String) sizes.get(2)).trim();
            rightColSize = (rightColSizeString.indexOf("%") == -1 ? Integer.parseInt(rightColSizeString) : Integer
                    .parseInt(rightColSizeString.substring(0, rightColSizeString.length() - 1)));
        }

        final double padding = JetspeedResources.getDouble("defaultportletcontroller.percentagePadding");
        final Div colMask = new Div();
        colMask.setClass("colmask percent");

        final Div colMid = new Div();
        colMid.setClass("colmid");
        // colmid is offset by the right width and colleft by the center width. For 25/50/25 with
        // padding 1, the result is right:25%, right:50%, a col1 with width:48.0% and left:100.0%,
        // a col2 at left:27.0%, and a col3 at left:76.0%.
        colMid.setStyle(propertyRight + rightColSize + "%");

        colMask.addElement(colMid);

        final Div colLeft = new Div();
        colLeft.setClass("colleft");
        colLeft.setStyle(propertyRight + centerColSize + "%");

        colMid.addElement(colLeft);

        final Div centerColumn = new Div();
        centerColumn.setClass("col1");
        
        // With fewer than two portlets the center div is still emitted, holding an empty element.
        ConcreteElement content = new ConcreteElement(); // empty element as default value
        if (cols >= 2)
        	content = ((ConcreteElement) portletContents.get(1)); // center column
        centerColumn.addElement(content);
        
        // The center keeps its full 100% only when it takes the whole width; otherwise it loses
        // two paddings.
        final double col1width = centerColSize != 100 ? centerColSize - padding * 2 : centerColSize;
        // With at most two portlets and a center below 100%, the center is pushed two paddings
        // past 100%.
        final double col1left = centerColSize != 100 && cols <= 2 ? 100 + padding * 2 : 100;
        centerColumn.setStyle("width:" + col1width + "%;" + propertyLeft + col1left + "%");

        colLeft.addElement(centerColumn);

        final Div leftCol = new Div();
        leftCol.setClass("col2");
        // When both the right and center sizes are 0, the left column sits at -0.5%; otherwise it
        // sits two paddings beyond the right width.
        final double leftColLeft = rightColSize == 0 && centerColSize == 0 ? rightColSize - 0.5 : rightColSize
                + padding * 2;
        leftCol.setStyle("width:" + leftColSize + "%;" + propertyLeft + leftColLeft + "%");
        leftCol.addElement(((ConcreteElement) portletContents.get(0)));

        colLeft.addElement(leftCol);

        final Div rightCol = new Div();
        rightCol.setClass("col3");
        final double rightColLeft = (100 - leftColSize) + padding * 2 + padding * 2 + padding - 4;
        rightCol.setStyle("width:" + rightColSize + "%;" + propertyLeft + rightColLeft + "%");

        if (cols == 3)
        {
            rightCol.addElement(((ConcreteElement) portletContents.get(2)));
        }
        
        
        colLeft.addElement(rightCol);
        return new ElementContainer(colMask);
    }

    public String getMode()
    {
        return this.mode;
    }

    /**
     * Without a config the mode falls back to column and no sizes are loaded; with one, a missing
     * "mode" parameter also yields column.
     */
    @Override
	public void init()
    {
        super.init();
        final PortletControllerConfig conf = getConfig();
        if (conf != null)
        {
            setMode(conf.getInitParameter("mode", COLUMN_MODE));
            setCellSizes(conf.getInitParameter("sizes"));
        }
        else
        {
            setMode(COLUMN_MODE);
        }
    }

    public boolean isColumn()
    {
        return COLUMN_MODE.equals(this.mode);
    }

    public boolean isRow()
    {
        return ROW_MODE.equals(this.mode);
    }

    /**
     * Splits on commas, so empty inner entries are kept and trailing empty ones are dropped. More
     * than three entries throw IllegalArgumentException before any entry is added. Entries are
     * stored untrimmed: parsing trims them later, but the "*" equality checks compare the raw
     * entry, so " *" does not match.
     */
    public void setCellSizes(final String sizelist)
    {
        if (sizelist != null)
        {
            final String[] sizeStrings = sizelist.split(",");
            if (sizeStrings.length > 3)
            {
                throw new IllegalArgumentException(
                        "The RowColumnPortletController can take a maximum of three columns. Use legacy TableRowColumnPortletController to add more than 3 master columns.");
            }
            for (int i = 0; i < sizeStrings.length; i++)
            {
                this.size.addElement(sizeStrings[i]);
            }
        }
    }

    public void setMode(final String mode)
    {
        this.mode = mode;
    }

    /**
     * Renders a fluid left column and a fixed right column, only for exactly two portlets whose
     * second size is not exactly "*"; otherwise it returns a container with an empty div. The
     * right width plus padding becomes the left column's right margin and the right column's
     * negative left margin and width. For "150px" with padding 10: margin-right:160.0px, then
     * margin-left:-160.0px;width:160.0px.
     */
    private ElementContainer _getLeftFluidRightFixedWidthCSS(final PortletSet portlets, final RunData data)
    {
        final int cols = portlets.size();
        // The second size is read before the two-portlet check, so this layout needs at least two
        // configured sizes even when it falls back to the empty div.
        final String rightColSizeString = ((String) this.size.get(1)).trim();
        int rightColSize = 0;
        
        if (cols == 2 && !"*".equals(this.size.get(1)))
        {
            final GTPUser user = (GTPUser) data.getUser();
            final String language = user.getLanguage();
            final String textDir = Localization.getGTPString(language, "TEXT_DIRECTION");
            final boolean isRTL = !StringUtils.isEmpty(textDir) && "rtl".equals(textDir.toLowerCase()) ? true : false;
            final String marginLeft = isRTL ? "margin-right:" : "margin-left:";
            final String marginRight = isRTL ? "margin-left:" : "margin-right:";

	        rightColSize = (rightColSizeString.indexOf("px") == -1 ? Integer.parseInt(rightColSizeString)
	                : Integer.parseInt(rightColSizeString.substring(0, rightColSizeString.length() - 2)));
	      
	        final double padding = JetspeedResources.getDouble("defaultportletcontroller.pixelPadding");
	        final Div colContainer = new Div();
	        colContainer.setClass("colContainer");

	        final Div colLeftWrap = new Div();
	        colLeftWrap.setClass("colLeftWrap");
	        
	        final Div colLeft = new Div();
	        colLeft.setClass("colLeft");
	        colLeft.setStyle(marginRight + (rightColSize + padding) + "px");
	        colLeft.addElement(portlets.getPortletAt(0).getContent(data));

	        colLeftWrap.addElement(colLeft);

	        final Div colRight = new Div();
	        colRight.setClass("colRight");
	        colRight.setStyle(marginLeft + -(rightColSize + padding) + "px;width:"+ (rightColSize + padding) +"px;");
	        colRight.addElement(portlets.getPortletAt(1).getContent(data));
	
	        colContainer.addElement(colLeftWrap);
	        colContainer.addElement(colRight);
	
	        return new ElementContainer(colContainer);
		}
        else
        	return new ElementContainer(new Div());
    }
}
