package com.oblatro.portal.core.portal.controllers;

import com.oblatro.portal.core.portal.Portlet;
import com.oblatro.portal.core.portal.PortletControllerConfig;
import com.oblatro.portal.core.portal.PortletSet;

import java.util.Enumeration;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;

/**
 * Simple implementation of a PortletController which displays one card at a
 * time, based on a request parameter named in the controller configuration. 
 *
 */
public class CardPortletController extends AbstractPortletController 
{
    /**
     * The default parameter for the controller.  This value is set in the configuration
     * data for the object.
     */
    public static final String DEFAULT_PARAMETER = "card";
    
    /** The parameter name. */
    private String parameter = DEFAULT_PARAMETER;
    
    /** The card to display at a time. */
    private int card = 0;
    
    /** 
     * Gets the (default) card for this controller.  If the default card
     * has not been set, or is not valid, the first card (card number 0)
     * is returned.
     * @return int the index of the Portlet in the PortletSet to be displayed
     */
    public int getCard()
    {
        return card;
    }
    
    /**
     * Produces the content with the help of the specified RunData.
     * @param data The portal's RunData.
     * @return ConcreteElement The Element to be html rendered as controller content.
     */
    @Override
    public ConcreteElement getContent(RunData data)
    {
        ElementContainer base = new ElementContainer();
        PortletSet myPortlets = getPortlets();
        
        //get card number
        int pane = data.getParameters().getInt(getParameterName(), getCard());
        // Indexes outside the set, including a configured default card that is too large, fall
        // back to card 0.
        if (pane >= myPortlets.size() || pane < 0)
        {
            pane = 0;
        }
        
        Portlet portlet;
        Enumeration enu = myPortlets.getPortlets();
        boolean found = false;
        // A card is matched by its configured position, not by its order in the enumeration; the
        // first match wins.
        while (enu.hasMoreElements() && !found)
        {
            portlet = (Portlet) enu.nextElement();
            if (portlet.getPortletConfig().getPosition() == pane)
            {
                base.addElement(portlet.getContent(data));
                found = true;
            }
        }
        // When no portlet has that position, the portlet at that index in the set is shown
        // instead.
        if(!found)
        {
            base.addElement(myPortlets.getPortletAt(pane).getContent(data));
        }
        
        return base;
    }
    
    /**
     * Gets the name of the parameter which is used for determining which card to display.
     * The controller looks at the request parameters for a parameter with the name
     * returned from this method.
	 *
	 * @return String The parameter name
     */
    public String getParameterName()
    {
        return parameter;
    }
    /**
     * Init method - initialize this object.
     */
    @Override
    public void init()
    {
        super.init();
        PortletControllerConfig conf = getConfig();
        
        if(conf != null)
        {
               	setParameterName(conf.getInitParameter("parameter", DEFAULT_PARAMETER));
                // defaultcard must be an integer, or parseInt throws NumberFormatException;
                // setCard turns a negative value into 0.
                setCard(Integer.parseInt(conf.getInitParameter("defaultcard", "0")));
        }
    }
    
    /**
     * Sets the (default) card for this controller.  A negative value
     * selects the first card (card number 0).
     * @param num the index of the Portlet in the PortletSet to be displayed
     */
    public void setCard(int num)
    {
        if (num >= 0)
        {
        	card = num;
        }
        else
        {
        	card = 0;
        }
    }
    
    /**
     * Set the name of the parameter to be used to determine the display.
     * 
     * @param parameterName The parameter name we are to use on every request.
     */	
    public void setParameterName(String parameterName)
    {
        this.parameter = parameterName;
    }

}
