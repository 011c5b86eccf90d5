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

/**
 * Implementation of a PortletController which renders content in rows and columns
 * using CSS layouts (at most three columns).
 */
public class DashBoardRowColumnPortletController extends AbstractPortletController {

    private static final String COLUMN_MODE = "column";
    private static final String ROW_MODE = "row";
    private static final String DEFAULT_MODE = "column";
    private String mode = COLUMN_MODE;
    /**
     * Only setCellSizes fills this list, and it appends, so a second call adds to the sizes
     * already held.
     */
    private final Vector size = new Vector();

    /**
     * Gets the size for a specified column.
     * @param pos the index of the column
     * @return String the size of the cell
     */
    public String getCellSize(int pos) {
        // Gives null for a column past the end of the size list.
        if (pos < size.size()) {
            return (String) size.elementAt(pos);
        } else {
            return null;
        }
    }

    /**
     * Gets the sizes for the cells.
     * @return Enumeration with the sizes.
     */
    public Enumeration getCellSizes() {
        return size.elements();
    }

    /**
     * Produces the content with the help of the specified RunData.
     * @param data The portal's RunData.
     * @return ConcreteElement The Element to be html rendered as controller content.
     */
    @Override
    public ConcreteElement getContent(RunData data) {
        ElementContainer base = new ElementContainer();
        PortletSet portlets = super.getPortlets();
        // The row layouts place portlet 0 in the left column, 1 in the center and 2 on the right.
        portlets.sort();
        if (isColumn()) {
            for (int i = 0; i < portlets.size(); i++) {
                base.addElement(portlets.getPortletAt(i).getContent(data));
            }

        }
        else {
            // The layout follows the first size only: "%" gives percentage widths, "*" a fluid
            // left with a fixed right, anything else pixels. Row mode needs at least one size, or
            // get(0) throws.
            if(((String)size.get(0)).indexOf("%")!=-1){
            	base.addElement(getPercentageWidthCSS(portlets, data));
            }
            else if(((String)size.get(0)).indexOf("*")!=-1){
            	base.addElement(_getLeftFluidRightFixedWidthCSS(portlets, data));
            }
            else{
            	base.addElement(getPixelWidthCSS(portlets, data));
            }
        }
        return base;
    }
    
    /**
     * Returns a column layout with pixel widths.
     * @return ConcretElement The Element to be html rendered 
     */
    private ElementContainer getPixelWidthCSS(PortletSet portlets,
    		RunData data) {
    	
    	final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String textDir = Localization.getGTPString(language,
                    "TEXT_DIRECTION");
        final boolean isRTL = !StringUtils.isEmpty(textDir) && "rtl"
                    .equals(textDir.toLowerCase()) ? true : false;

        // The colon is part of the value because it is joined straight into the style text.
        final String propertyLeft = isRTL ? "right:" : "left:";
        

        int cols = portlets.size();
    	
        String leftColSizeString = ((String)size.get(0)).trim();
        int leftColSize = 0;
        // The "px" suffix is optional: "200px" and "200" both give 200. Three portlets need three
        // sizes, or get(2) throws.
        if (cols == 3 || (cols == 2 && !"*".equals(size.get(0)))){
        	leftColSize  = (leftColSizeString.indexOf("px")==-1
                	?Integer.parseInt(leftColSizeString)
                			:Integer.parseInt(leftColSizeString.substring(0, leftColSizeString.length()-2)));
        }
        
        
        int rightColSize = 0;
        if(cols == 3){
        	String rightColSizeString = ((String)size.get(2)).trim();
        	rightColSize = (rightColSizeString.indexOf("px")==-1?
        			Integer.parseInt(rightColSizeString):Integer.parseInt(rightColSizeString.substring(0, rightColSizeString.length()-2)));
        }
    	
        
        double padding = JetspeedResources.getDouble("defaultportletcontroller.pixelPadding");
        
        //ROOT
        Div colMask = new Div();
        colMask.setClass("colmask");
        Div colMid = new Div();
        colMid.setClass("colmid");
        colMid.setID("colMidNew");
        colMask.addElement(colMid);

        
        Div colRight = new Div();
            
        colRight.setClass("colright");
        
        
        colMid.addElement(colRight);
        
        
        
        
        //Center column surrounding div
        Div col1wrap = new Div();
        col1wrap.setClass("col1wrap");
         // Without accessibility the center wrapper comes first in the markup; with it, the
         // wrapper is added after the left column, so the document order changes.
         if (!DefaultResourceProvider.ACCESSIBILITY_ENABLED) {
              colRight.addElement(col1wrap);
          }
             
        Div col1pad = new Div();
        col1pad.setClass("col1pad");
        
        double d = leftColSize+rightColSize+padding*2+(padding/2);
        col1wrap.addElement(col1pad);

        // Now we have 3 columns that we want configured but first
        // the left menu column is needed
        Div leftCol = new Div();
        leftCol.setClass("col2");

        // The left column is offset from the reading-start side by the right width plus padding,
        // e.g. 180 and 10 give 190.0px.
        double leftSize = rightColSize+padding;
        int menuWidth = 216;
        
        leftCol.setStyle("width:"+leftColSize+"px;"+propertyLeft+leftSize+"px");
        leftCol.addElement(portlets.getPortletAt(0).getContent(data));
        colRight.addElement(leftCol);
        
        // With accessibility the left width always becomes menuWidth, e.g. 150 + (216 - 150) =
        // 216, whatever size was configured, and the column is raised with z-index 1.
        if (DefaultResourceProvider.ACCESSIBILITY_ENABLED) {
        	
        	  leftColSize += menuWidth - leftColSize;
        	  leftCol.setStyle("z-index:1; width:"+leftColSize+
        			  "px;"+propertyLeft+leftSize+"px");
        	  
        	colRight.addElement(col1wrap);
        }
        
        
        
        
        Div rightCol = new Div();
        rightCol.setClass("col3");
       
        
        // The right column is always emitted; with two portlets it is empty and its width is 0px.
        rightCol.setStyle("width:"+rightColSize+"px");
        if(cols == 3){
        	rightCol.addElement(portlets.getPortletAt(2).getContent(data));
        }
        
        colRight.addElement(rightCol);
        
        //Center column
        Div centerColumn = new Div();
        
        centerColumn.setClass("col1");
        
        // The center column always takes portlet 1, so this layout needs at least two portlets.
        centerColumn.addElement(portlets.getPortletAt(1).getContent(data));
        col1pad.addElement(centerColumn);
          	
        return new ElementContainer(colMask);
    }
    
    /**
     * Removes the unit from the end only when the string contains it, e.g. "25%" gives 25 and "25"
     * gives 25. Blanks are not trimmed, so " 25%" throws NumberFormatException.
     */
    private int getPortletSizeFromString(String portletSizeString, String unit){
    	return (portletSizeString.indexOf(unit)==-1?
    			Integer.parseInt(portletSizeString):Integer.parseInt(portletSizeString.substring(0, portletSizeString.length()-unit.length())));
    }
    
    private ElementContainer getPercentageWidthCSS(PortletSet portletSet, 
    		RunData data) {
    	final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String textDir = Localization.getGTPString(language,
                    "TEXT_DIRECTION");
        final boolean isRTL = !StringUtils.isEmpty(textDir) && "rtl"
                    .equals(textDir.toLowerCase()) ? true : false;
    	
        
        
        Enumeration portletEnum = portletSet.getPortlets();
        int x = 0;
        int portletSizeAdjustment = 0;
        Portlet portlet;
        List portletContents = new ArrayList();
        ConcreteElement content;
        Vector size = new Vector(this.size);
        while(portletEnum.hasMoreElements()){
        	portlet = (Portlet) portletEnum.nextElement();
        	content = portlet.getContent(data);
        	// An empty portlet's share is divided by the other portlets and rounded, e.g. 25%,
        	// 50%, 25% with the last one empty gives 25/2 = 12.5, rounded to 13, so 38%, 63%, 0%.
        	// Only a copy of the sizes is changed, for this call alone. There must be a size for
        	// every portlet.
        	if(content==null || content.toString().length() == 0){
        		// Spread the width of an empty portlet over the remaining ones
        		double emptyPortletSize = getPortletSizeFromString(((String)size.get(x)).trim(), "%");
        	
        		 portletSizeAdjustment += Math.round(emptyPortletSize/(portletSet.size()-1));
       	
        		size.set(x,"0%");
        	}
        		 
        	portletContents.add(content);
       	 		
       		x++;
        }
       
        
        // Only nonzero sizes take the adjustment, so columns set to 0% above stay at 0%.
        for(int x1=0;x1<size.size();x1++){
        		int orgSize = getPortletSizeFromString(((String)size.get(x1)).trim(), "%");
        		
        		if(orgSize!=0)
        			size.set(x1, (orgSize+portletSizeAdjustment)+"%");
        }
       	
      
    	int cols = portletSet.size();
        String leftColSizeString = ((String)size.get(0)).trim();
            
        int leftColSize = (leftColSizeString.indexOf("%")==-1
                	?Integer.parseInt(leftColSizeString)
                			:Integer.parseInt(leftColSizeString.substring(0, leftColSizeString.length()-1)));
        
        String centerColSizeString = ((String)size.get(1)).trim();
        int centerColSize = (centerColSizeString.indexOf("%")==-1
            	?Integer.parseInt(centerColSizeString)
            			:Integer.parseInt(centerColSizeString.substring(0, centerColSizeString.length()-1)));
        
        int rightColSize = 0;
        if(cols == 3){
        	String rightColSizeString = ((String)size.get(2)).trim();
        	rightColSize = rightColSizeString.indexOf("%")==-1
            	?Integer.parseInt(rightColSizeString)
            			:Integer.parseInt(rightColSizeString.substring(0, rightColSizeString.length()-1));
        }
    	
        
        JetspeedResources.getDouble("defaultportletcontroller.percentagePadding");
        
        //ROOT
        Div colMask = new Div();
        colMask.setClass("colmask percent");
        Div colMid = new Div();
        colMid.setClass("colmid");
        colMask.addElement(colMid);
        
        
        Div colLeft = new Div();
        colLeft.setClass("colleft");
        colMid.addElement(colLeft);
        
        //Center column
        Div centerColumn = new Div();
        centerColumn.setClass("col1");
        
        ConcreteElement content1 = new ConcreteElement();
        // With one portlet the center column holds an empty element.
        if(cols >= 2)
	        content1 = (ConcreteElement)portletContents.get(1);
        
       
        centerColumn.addElement(content1);
        
        double col1width = centerColSize;
        
        centerColumn.setStyle("width:"+col1width+"%");
        colLeft.addElement(centerColumn);
        
        // Now we have 3 columns that we want configured but first
        // the left menu column is needed
        Div leftCol = new Div();
        leftCol.setClass("col2");

        
        leftCol.setStyle("width:"+leftColSize+"%");
        leftCol.addElement((ConcreteElement)portletContents.get(0));
        colLeft.addElement(leftCol);
        
        
        Div rightCol = new Div();
        rightCol.setClass("col3");
       
        
        rightCol.setStyle("width:"+rightColSize+"%");
        if(cols == 3){
        	rightCol.addElement((ConcreteElement)portletContents.get(2));
        }
        
        colLeft.addElement(rightCol);
        
        
    	return new ElementContainer(colMask);
    }

    /**
     * Gets the mode of this Controller
     * @return String the mode.
     */
    public String getMode() {
        return mode;
    }

    /**
     * Init method - initialize this object.
     */
    @Override
    public void init() {
        super.init();
        final PortletControllerConfig conf = getConfig();

        if (conf != null) {
            setMode(conf.getInitParameter("mode", DEFAULT_MODE));
            setCellSizes(conf.getInitParameter("sizes"));
        }
        else {
            setMode(DEFAULT_MODE);
        }
    }

    /**
     * Is this controller in the column mode {vert} ?
     * @return boolean
     */
    public boolean isColumn() {
        return COLUMN_MODE.equals(mode);
    }

    /**
     * Is this controller in the row mode {horiz} ?
     * @return boolean
     */
    public boolean isRow() {
        return ROW_MODE.equals(mode);
    }

    /**
     * Sets the size of each column of this controller.  The size list is a comma-delimited
     * list of sizes to assign to the columns; at most three columns are allowed.
     *
     * @param sizelist A comma delimited list of column sizes.
     */
    public void setCellSizes(String sizelist) {
        
        // More than three sizes throws IllegalArgumentException. Sizes are not checked here; split
        // keeps empty entries in the middle and drops trailing ones, e.g. "20%,,30%" gives three
        // entries.
        if (sizelist != null)
        {
        	String[] sizeStrings = sizelist.split(",");
        	if(sizeStrings.length > 3){
        		throw new IllegalArgumentException("The RowColumnPortletController can take a maximum of three columns. Use legacy TableRowColumnPortletController to add more than 3 master columns.");
        	}
            for (int i =0; i < sizeStrings.length; ++i)
            {
                size.addElement(sizeStrings[i]);
            }
        }
    }
    
    /**
     * Sets the layout mode of this controller (vertical or horizontal rendering
     * of the portlets.)  This method is typically called during the init
     * since it is dependant on the controllers configuration data.
     *
     * To set the layout of this controller, specify a mode of "column" for a vertical
     * layout and "row" for a horizontal layout.
     *
     * @param mode the layout mode; column = "vertical" and row = horizontal
     */    
    public void setMode(String mode) {
        this.mode = mode;
    }
    
    /**
     * Only a two-portlet set whose second size is not "*" is laid out; anything else gives an
     * empty div. The size list needs at least two entries, because the second one is read first.
     */
    private ElementContainer _getLeftFluidRightFixedWidthCSS(final PortletSet portlets, final RunData data) {
    	final int cols = portlets.size();
    	final String rightColSizeString = ((String)size.get(1)).trim();
       int rightColSize = 0;
       if(cols == 2 && !"*".equals(size.get(1))){
    	   final GTPUser user = (GTPUser) data.getUser();
	       final String language = user.getLanguage();
	       final String textDir = Localization.getGTPString(language,"TEXT_DIRECTION");
	       final boolean isRTL = !StringUtils.isEmpty(textDir) && "rtl".equals(textDir.toLowerCase());
	       final String marginLeft = isRTL ? "margin-right:" : "margin-left:";
	    			
	       final String marginRight = isRTL ? "margin-left:" : "margin-right:";
	       
       		rightColSize = (rightColSizeString.indexOf("px")==-1?
       			Integer.parseInt(rightColSizeString):Integer.parseInt(rightColSizeString.substring(0, rightColSizeString.length()-2)));
       		final double padding = JetspeedResources.getDouble("defaultportletcontroller.pixelPadding");
       		
       		//Container
       		Div colContainer = new Div();
       		colContainer.setClass("colContainer");
       		//Wrapper
       		Div colLeftWrap = new Div();
       		colLeftWrap.setClass("colLeftWrap");
       		//Left
       		Div colLeft = new Div();
       		colLeft.setClass("colLeft");
       		
       		// The left column keeps a trailing margin as wide as the right column, and the right
       		// column's negative leading margin pulls it into that space, e.g. 300px and padding 10
       		// give margin 310.0px, margin -310.0px and width 310.0px.
       		colLeft.setStyle(marginRight + (rightColSize+padding)+"px");
       			
       		colLeft.addElement(portlets.getPortletAt(0).getContent(data));
       		colLeftWrap.addElement(colLeft);
       		//Right
       		Div colRight = new Div();
       		colRight.setClass("colRight");
       			
       		colRight.setStyle(marginLeft + (-(rightColSize+padding))+"px" + ";width:" +(rightColSize + padding)+"px;");
       		colRight.addElement(portlets.getPortletAt(1).getContent(data));
	        
	        colContainer.addElement(colLeftWrap);
	        
	        colContainer.addElement(colRight);
	        
	        
	        return new ElementContainer(colContainer);
       	}
       	return new ElementContainer(new Div());
    }
    
   
}
