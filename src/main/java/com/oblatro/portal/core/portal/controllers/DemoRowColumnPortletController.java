package com.oblatro.portal.core.portal.controllers;

import com.oblatro.portal.common.localization.Localization;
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

/**
 * I am a helper class for portlets that wish to render a set of portlets in a disposition other than in
 * a column.  You configure my mode which can be either of the following:
 * <ol>
 * <li>row: Organises portlets in a row.</li>
 * <li>column (default): Organises portlets in a column.</li>
 * </ol>
 *
 * And
 * <ol>
 * <li>sizes=25%,75% (If mode=row): Each comma delimitated number is either:(a) a numeric value
 * corresponding to the column's width, (b) a number followed by "%", the percent value is a percent of the element's parent or
 * (c) a "*", which indicates an aribitrary value.</li>
 * </ol>
 */
public class DemoRowColumnPortletController extends AbstractPortletController {

    private final static String COLUMN_MODE = "column";
    private final static String ROW_MODE = "row";
    private final static String DEFAULT_MODE = COLUMN_MODE;

    /** My layout mode (either column or row, default=column). */
    private String mode = DEFAULT_MODE;

    /** Configured cell sizes, one per column. */
    private final Vector size = new Vector();

    /**
     * Retrieves a cell size.
     *
     * @param pos The position of the cell.
     * @return The cell size or null.
     */
    public String getCellSize(int pos) {
        // Positions past the configured sizes return null rather than failing.
        if (pos < size.size())
            return (String)size.elementAt(pos);
        else
            return null;
    }

    /**
     * Provides an enumeration of the table layout sizes. If no table sizes have
     * been configured for this portlet an empty enumeration will be returned.
     * Will never return null.
     */
    public Enumeration getCellSizes() {
        return size.elements();
    }

    /** Retrieves my content. */
    @Override
    public ConcreteElement getContent(RunData data) {
        ElementContainer base = new ElementContainer();
        PortletSet portlets = super.getPortlets();
        // Sort first so that portlet index 0, 1 and 2 below follow the configured order.
        portlets.sort();
        
        // Column mode: render the portlets one after another.
        if (isColumn()) { 
            for (int i = 0; i < portlets.size(); i++) {
            Portlet portlet = portlets.getPortletAt(i);
            base.addElement(portlet.getContent(data));
          }        	
            return base; 
        } else {
        	// Row mode chooses the percentage or pixel layout from the first configured size only,
        	// so at least one size must be set.
        	if(size.get(0).toString().indexOf("%") != -1)
        		base.addElement(getPercentageWidthCSS(portlets, data));
        	else
        		base.addElement(getPixelWidthCSS(portlets, data));
        	
        	return base;
        }
    }
    private ElementContainer getPixelWidthCSS(PortletSet portlets, RunData data){
		String propertyLeft = "left:";
		String marginLeft = "margin-left:";
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String textDir = Localization.getGTPString(language, "TEXT_DIRECTION");
		// Right-to-left languages mirror the layout by swapping the side properties.
		if (!StringUtils.isEmpty(textDir) && "rtl".equals(textDir.toLowerCase())){
			propertyLeft = "right:";
			marginLeft =  "margin-right:";
		}
		
		int cols = portlets.size();
		String leftColSizeString = size.get(0).toString().trim();
		int leftColSize = 0;
		// In every other case the left width stays 0.
		if((cols == 3 || cols == 2) && !"*".equals(leftColSizeString))
			leftColSize = getPortletSizeFromString(leftColSizeString, "px");
			
		int rightColSize = 0;
		if(cols == 3) {	
			String rightColSizeString = size.get(2).toString().trim();
			rightColSize = getPortletSizeFromString(rightColSizeString, "px");
		}
		double padding =  JetspeedResources.getDouble("defaultportletcontroller.pixelPadding");
	
		Div colMask = new Div();
		colMask.setClass("colmask");
		
		Div colMid = new Div();
		colMid.setClass("colmid");
		// Worked example with left 200, right 150 and padding 10: colMid is shifted 210px,
		// colRight gets a margin of -370px, col1pad 375px and col2 160px.
		colMid.setStyle(propertyLeft + (leftColSize + padding ) + "px");
		colMask.addElement(colMid);
		
			Div colRight = new Div();
			colRight.setClass("colright");
			double marginLeftPixels = (leftColSize + rightColSize + 2 * padding);
			colRight.setStyle(marginLeft + "-" + marginLeftPixels+"px");
			colMid.addElement(colRight);
			
				Div col1wrap = new Div();
				col1wrap.setClass("col1wrap");
				colRight.addElement(col1wrap);
				
					Div col1pad = new Div();
					col1pad.setClass("col1pad");
					
					marginLeftPixels = leftColSize + rightColSize + ( padding * 2 ) + (padding / 2);
					col1pad.setStyle(marginLeft + (marginLeftPixels) + "px");
					col1wrap.addElement(col1pad);
			
						Div leftCol = new Div();
						leftCol.setClass("col2");
						double leftSize = rightColSize + padding;
						leftCol.setStyle("width:"+ leftColSize + "px;" + propertyLeft + leftSize + "px");
						// Portlets 0 and 1 are always rendered here, so at least two portlets are
						// required.
						leftCol.addElement(portlets.getPortletAt(0).getContent(data));
						colRight.addElement(leftCol);
						
							Div rightCol = new Div();
							rightCol.setClass("col3");
							rightCol.setStyle("width:"+ rightColSize + "px");
							// The right cell is still emitted with two columns so the markup keeps
							// the same shape.
							if(cols == 3)
							rightCol.addElement(portlets.getPortletAt(2).getContent(data));
							colRight.addElement(rightCol); 
							
									Div centerColumn = new Div();
									centerColumn.setClass("col1");
									centerColumn.addElement(portlets.getPortletAt(1).getContent(data));
									col1pad.addElement(centerColumn);
									
		return new ElementContainer(colMask);
    }
    /**
     * A trailing unit is removed before parsing, so "25%" and "25" both give 25. Any other text
     * throws NumberFormatException.
     */
    private int getPortletSizeFromString(String portletSizeString, String unit){
    	return (portletSizeString.indexOf(unit) == -1 ? Integer.parseInt(portletSizeString) : 
    		Integer.parseInt(portletSizeString.substring(0, portletSizeString.length() - unit.length())));
    }
    private ElementContainer getPercentageWidthCSS(PortletSet portletSet, RunData data){
		String propertyLeft = "left:";
		String propertyRight = "right:";
		
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String textDir = Localization.getGTPString(language, "TEXT_DIRECTION");
		if (!StringUtils.isEmpty(textDir) && "rtl".equals(textDir.toLowerCase())){
			propertyLeft = "right:";
			propertyRight = "left:";
		}
		
		Enumeration portletEnum = portletSet.getPortlets();
		int portletSizeAdjustment = 0;
		List portletContents = new ArrayList ();
		Vector size = new Vector(this.size);
		int x = 0;
		while(portletEnum.hasMoreElements()){
			Portlet portlet = (Portlet)portletEnum.nextElement();
			ConcreteElement content = portlet.getContent(data);
			// An empty portlet gives its share to the others, split by the portlet count minus one
			// and rounded. For example, with 25%,50%,25% and the first empty, round(25/2)=13 gives
			// 0%,63%,38%. Only a copy of the sizes is changed, for this call alone.
			if(content == null || content.toString().length() == 0) {
				double emptyPortletSize = getPortletSizeFromString(((String)size.get(x)).trim(),"%");
				portletSizeAdjustment += Math.round(emptyPortletSize / (portletSet.size() - 1));
				size.set(x, "0%");
			}
			portletContents.add(content);
			x++;
		}
		
		for(int x1 = 0; x1 < size.size(); x1 ++){
			int orgSize = getPortletSizeFromString(((String)size.get(x1)).trim(),"%");
			// Only non-zero slots grow, so columns emptied above stay at 0%.
			if(orgSize != 0)
				size.set(x1, "" + (orgSize + portletSizeAdjustment) + "%");
		}
		
		int cols = portletSet.size();
		String leftColSizeString = size.get(0).toString().trim();
		int leftColSize = (leftColSizeString.indexOf("%") == -1 ? Integer.parseInt(leftColSizeString) : 
			Integer.parseInt(leftColSizeString.substring(0, leftColSizeString.length() - 1)));
		
		String centerColSizeString = size.get(1).toString().trim();
		int centerColSize = (centerColSizeString.indexOf("%") == -1 ? Integer.parseInt(centerColSizeString) : 
			Integer.parseInt(centerColSizeString.substring(0, centerColSizeString.length() - 1)));
		
		int rightColSize = 0;
		if(cols == 3) {	
			String rightColSizeString = size.get(2).toString().trim();
			rightColSize = (rightColSizeString.indexOf("%") == -1 ? Integer.parseInt(rightColSizeString) : 
			Integer.parseInt(rightColSizeString.substring(0, rightColSizeString.length() - 1)));
		}
		double padding =  JetspeedResources.getDouble("defaultportletcontroller.percentagePadding");
		
		Div colMask = new Div();
		colMask.setClass("colmask percent");
		
		Div colMid = new Div();
		colMid.setClass("colmid");
		colMid.setStyle(propertyRight + rightColSize + "%");
		colMask.addElement(colMid);
		
			Div colLeft = new Div();
			colLeft.setClass("colleft");
			colLeft.setStyle(propertyRight + centerColSize + "%");
			colMid.addElement(colLeft);
			
				Div centerColumn = new Div();
				centerColumn.setClass("col1");
				
				ConcreteElement content = new ConcreteElement();
				// With fewer than two portlets the center cell holds an empty element instead.
				if(cols >= 2 )
					content = (ConcreteElement)portletContents.get(1);
				centerColumn.addElement(content);
				
				// The center column loses padding on both sides unless it spans 100%. For example,
				// 50% with padding 1 gives 48%, and with at most two columns it is placed at 102%.
				double col1width = (centerColSize != 100 ? centerColSize - padding * 2 : centerColSize);
				double col1left = (centerColSize != 100 && cols <= 2 ? 100 + padding * 2 : 100);
				centerColumn.setStyle("width:" + col1width + "%;" + propertyLeft + col1left + "%");
				colLeft.addElement(centerColumn);
			
					Div leftCol = new Div();
					leftCol.setClass("col2");
					// For example, right 25, center 50 and padding 1 give 26.5%. When right and
					// center are both 0 the result is -0.5%.
					double leftColLeft = (rightColSize == 0 && centerColSize == 0 ? rightColSize - 0.5 : rightColSize + padding * 2 - 0.5);
					leftCol.setStyle("width:"+ leftColSize + "%;" + propertyLeft + leftColLeft + "%");
						leftCol.addElement((ConcreteElement)portletContents.get(0));
					colLeft.addElement(leftCol);	
					
						Div rightCol = new Div();
						rightCol.setClass("col3");
						// For example, left 25 and padding 1 give 75+2+2+1-4 = 76%.
						double rightColLeft = ((100 - leftColSize) + padding * 2 + padding * 2 ) + padding - 4 ; 
						rightCol.setStyle("width:"+ rightColSize + "%;" + propertyLeft + rightColLeft + "%");
						if(cols == 3)
							rightCol.addElement((ConcreteElement)portletContents.get(2));
						colLeft.addElement(rightCol);
									
		return new ElementContainer(colMask);
    }
    /** Retrieves my mode. */
    public String getMode() {
        return mode;
    }

    /** Initializes me and my preferences. */
    @Override
    public void init() {
        super.init();
        PortletControllerConfig conf = getConfig();
        if (conf != null) {
            // Sizes are only read when a config exists, so without one the size list stays empty.
            setMode(conf.getInitParameter("mode", DEFAULT_MODE));
            setCellSizes(conf.getInitParameter("sizes"));
        } else {
            setMode(DEFAULT_MODE);
        }
    }

    /** Returns true if I am a column type manager. */
    public boolean isColumn() {
        // Any mode other than "column" takes the row path in getContent.
        return COLUMN_MODE.equals(mode);
    }

    /** Returns true if I am a row type manager. */
    public boolean isRow() {
        return ROW_MODE.equals(mode);
    }

    /**
     * Sets the cell sizes (at most three).
     *
     * @param sizelist Comma delimetered list (no spaces)
     *    of html column sizes (i.e. 25,50,25 or *,50%,*)
     */
    public void setCellSizes(String sizelist) {
        if (sizelist != null) {
        	String [] sizeStrings = sizelist.split(",");
        	// Sizes are appended as given without trimming, so repeated calls add to earlier
        	// entries.
        	if(sizeStrings.length > 3)
        		throw new IllegalArgumentException("The RowColumnPortletController can take a maximum of three columns."
        				+ " Use legacy TableRowColumnPortletController to add more than 3 master columns.");
            for (int i = 0; i < sizeStrings.length; i++) {
                size.addElement(sizeStrings[i]);
            }
        } else return;
    }

    /**
     * Sets the layout mode of me.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
}
