package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.beans.TOProductBean;

import org.apache.turbine.services.TurbineBaseService;

/**
 * This class is simulating a TO processing : it always accept the request and return a BO 
 * reference id
 */
public class DemoTOProcessingService extends TurbineBaseService implements StandingOrderService
{

    /** {@inheritDoc} */
    public TOProductBean addOrder(TOProductBean data)
    {
       int randNb = (int)(Math.random() * 100000) + 2;
       data.setBoRefId("DEMO" + randNb);
       data.setStatus(2);
       return data;
    }

    /** {@inheritDoc} */
    public TOProductBean deleteOrder(TOProductBean data)
    {
       data.setStatus(9);
       return data;
    }

    /** {@inheritDoc} */
    public TOProductBean getOrder(TOProductBean data)
    {
       data.setStatus(2);
       return data;
    }

    /** {@inheritDoc} */
    public TOProductBean updateOrder(TOProductBean data)
    {
       data.setStatus(2);
       return data;
    }

   
   
}
