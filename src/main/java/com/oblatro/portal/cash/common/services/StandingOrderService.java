package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.beans.TOProductBean;

/**
 * <p>Description: This interface describes methods for Standing Order processing.</p>
 */
public interface StandingOrderService
{

    /**
     * The SERVICE_NAME used in the TurbineResource.properties
     */
    public static final String SERVICE_NAME = "StandingOrderService";
    
    
    /**
     * Add a new Standing Order in the back office
     * @param data the Standing Order data
     */
    public TOProductBean addOrder(TOProductBean data);    

    /**
     * Get a Standing Order in the back office
     * @param data the Standing Order data
     */
    public TOProductBean getOrder(TOProductBean data);    

    /**
     * Update an existing order in the back office
     * @param data the Standing Order data
     */
    public TOProductBean updateOrder(TOProductBean data);
    
    /**
     * Delete an existing order in the back office
     * @param data the Standing Order data
     */
    public TOProductBean deleteOrder(TOProductBean data);    
}
