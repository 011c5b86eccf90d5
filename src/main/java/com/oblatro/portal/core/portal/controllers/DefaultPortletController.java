/*
 * Lays the portlets out in an HTML table with NUM_COLS columns, dealing them round-robin so that
 * portlet i lands in column i modulo NUM_COLS. A set holding only the portlet browser is rendered
 * bare instead. Each column is a nested table whose percentage width comes from the controller
 * width.
 */
package com.oblatro.portal.core.portal.controllers;

import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.util.JetspeedResources;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;

public class DefaultPortletController extends AbstractPortletController {
  private static final String CENTER_TAG = "center";
    public static final String PORTLET_BROWSER_CLASSNAME = "com.oblatro.portal.core.portal.portlets.PortletBrowserPortlet";
    /**
     * Read once, when the class loads, from the portal resources.
     */
    public final static int NUM_COLS = JetspeedResources.getInt("defaultportletcontroller.numcolumns");
    public DefaultPortletController() {
        setWidth(JetspeedResources.getString("defaultportletcontroller.width"));
    }

    @Override
    public ConcreteElement getContent(RunData data) {
        ElementContainer base = new ElementContainer();

        Portlet[] parray = getPortlets().toArray();

        // A lone portlet browser is rendered without the column table
        if (parray.length == 1) {
            // An exact class-name match, so a subclass of the browser portlet still gets the
            // table.
            String classname = parray[0].getClass().getName();
            if (classname.equals(PORTLET_BROWSER_CLASSNAME)) {
                base.addElement(parray[0].getContent(data));
                return base;
            }
        }

        Table table = new Table()
                .setCellPadding(getPadding())
                .setAlign(CENTER_TAG).setWidth(getWidth());
        base.addElement(table);
        TR row = new TR().setAlign(CENTER_TAG);

        for (int i = 0; i < NUM_COLS; i++) {
            table.addElement(row.addElement(new TD(
                getPortletColumn(data, i, parray)).setVAlign("top")
                .setAlign("center")));
        }

        return base;
    }

    private ConcreteElement getPortletColumn(RunData data, int seed,
            Portlet[] portlets) {
        String columnWidth = "";
        try {
            int width = Integer.parseInt(getWidth());
            // Integer arithmetic: width 600 with 3 columns gives 600/3 = 200, then 200*100/600 =
            // 33, so "33%". A non-numeric width such as "100%" fails parsing and gives each column
            // "100%".
            int column = (width / (NUM_COLS)) * 100 / width;
            columnWidth = column + "%";
        }
        catch (NumberFormatException e) {
            columnWidth = "100%";
        }
        Table table = new Table().setWidth(columnWidth);
        // seed is the column index and the stride is NUM_COLS; with 3 columns and 7 portlets,
        // column 0 holds portlets 0, 3 and 6.
        for (int i = seed; i < portlets.length; i += NUM_COLS) {
            // Row and cell alignment come from the "align" init parameter, defaulting to center.
            table.addElement(
                new TR()
                .setAlign(getConfig().getInitParameter("align", CENTER_TAG))
                .addElement(
                    new TD().setVAlign("top").setAlign(
                        getConfig().getInitParameter("align", CENTER_TAG))
                        .addElement(portlets[i].getContent(data))));
        }
        return table;
    }

}
