/*
 * Renders its portlets into an HTML table after sorting them by configured position. Column mode
 * puts each portlet in its own row, and any other mode puts them all in one row. Each cell gets
 * the class "row<i>" or "column<i>". In row mode the i-th configured size, unless it is "*",
 * becomes a pixel width style. init loads the mode, the sizes and the table's CSS class from the
 * controller config.
 */
package com.oblatro.portal.core.portal.controllers;

import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletConfig;
import com.oblatro.portal.core.portal.PortletControllerConfig;
import com.oblatro.portal.core.portal.PortletSet;
import com.oblatro.portal.core.util.JetspeedResources;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.QuickSort;
import org.apache.turbine.util.RunData;

/**
 * This controller arranges its children in a table, either column or row ways,
 * based on a mode parameter.
 */
public class TableRowColumnPortletController extends AbstractPortletController
{
    public static final String  COLUMN_MODE = "column";
    public static final String  ROW_MODE = "row";
    public static final String  DEFAULT_MODE = "column";
    public static final String  DEFAULT_CSS = "TableRowColumnPortletController";
    private String mode;
    private Vector size;
    /**
     * Stays null until init runs with a config; it is then the "csstag" parameter or the
     * class-name default.
     */
    private String cssTag;

    /**
     * The stored width starts from the "defaultportletcontroller.width" resource.
     */
    public TableRowColumnPortletController()
    {
        mode = COLUMN_MODE;
        cssTag = null;
        size = null;
        setWidth(JetspeedResources.getString("defaultportletcontroller.width"));
        size = new Vector();
    }

    public String getCellSize(final int pos)
    {
        if (pos < size.size())
        {
            return (String) size.elementAt(pos);
        }
        else
        {
            return null;
        }
    }

    public Enumeration getCellSizes()
    {
        return size.elements();
    }

    @Override
	public ConcreteElement getContent(final RunData data)
    {
        final ElementContainer base = new ElementContainer();
        final PortletSet portlets = getPortlets();
        final PortletConfig pConfig = portlets.getPortletConfig();
        final Portlet elems[] = portlets.toArray();
        // Sorts the array copy in ascending position order; equal positions compare as 0.
        QuickSort.quickSort(elems, 0, elems.length - 1,
                new org.apache.turbine.util.Comparable()
                {
                    /**
                     * Orders portlets by their configured position.
                     */
                    @Override
					public int compare(final Object object1, final Object object2)
                    {
                        final int pos1 = ((Portlet) object1).getPortletConfig().getPosition();
                        final int pos2 = ((Portlet) object2).getPortletConfig().getPosition();
                        return pos1 > pos2 ? 1 : pos1 == pos2 ? 0 : -1;
                    }
                });
        // The layout's "width" overrides the stored width on each call and falls back to the
        // current value, so a width once set carries into later calls.
        setWidth(pConfig.getLayout("width", getWidth()));
        final Table table = (new Table()).setCellPadding(getPadding()).setCellSpacing(0);
        table.setClass(cssTag);
        table.setWidth("100%");
        base.addElement(table);
        if (isColumn())
        {
            int i = 0;
            i = 0;
            while (i < elems.length)
            {
                TD cell = null;
                table.addElement((new TR()).addElement(cell = (new TD()).addElement(elems[i].getContent(data))));
                cell.setClass((new StringBuilder()).append("row").append(i).toString());
                final String cellsize = getCellSize(i);
                i++;
            }
        }
        else
        {
            final TR row = new TR();
            int i = 0;
            i = 0;
            while (i < elems.length)
            {
                TD cell = null;
                cell = (new TD()).setVAlign("top").addElement(elems[i].getContent(data));
                cell.setClass((new StringBuilder()).append("column").append(i).toString());
                // Portlets beyond the configured sizes get no width style. "px" is always
                // appended, so a size of "200" gives width:200px, while "200px" would give
                // width:200pxpx.
                if (i < size.size())
                {
                    final String width = (String)size.elementAt(i);
                    if (!width.equals("*"))
                        cell.setStyle((new StringBuilder()).append("width:").append(width).append("px").toString());
                }
                row.addElement(cell);
                final String cellsize = getCellSize(i);
                i++;
            }
            table.addElement(row);
        }
        return base;
    }

    public String getMode()
    {
        return mode;
    }

    @Override
	public void init()
    {
        super.init();
        final PortletControllerConfig conf = getConfig();
        if (conf != null)
        {
            setMode(conf.getInitParameter("mode", "column"));
            setCellSizes(conf.getInitParameter("sizes"));
            // The CSS class becomes the table's class attribute for every render.
            cssTag = conf.getInitParameter("csstag", "TableRowColumnPortletController");
        } else
        {
            setMode("column");
        }
    }

    public boolean isColumn()
    {
        return "column".equals(mode);
    }

    public boolean isRow()
    {
        return "row".equals(mode);
    }

    /**
     * Replaces the size list on each call, so a null list leaves it empty. StringTokenizer skips
     * empty tokens ("200,,*" gives "200" and "*") and sets no limit on the count. Tokens are not
     * trimmed, so " *" still receives a width style.
     */
    public void setCellSizes(final String sizelist)
    {
        size = new Vector();
        if (sizelist != null)
        {
               final StringTokenizer tokenizer = new StringTokenizer(sizelist,
                       ",");
               while (tokenizer.hasMoreTokens())
                       size.addElement(tokenizer.nextToken());
        }
    }

    public void setMode(final String str)
    {
        mode = str;
    }
}
