package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.beans.SweepBean;

import org.apache.turbine.services.TurbineBaseService;

/**
 * This is an default implementation of the Sweep Service interface.
 */
public class DefaultSweepService extends TurbineBaseService implements SweepService
{
    /** {@inheritDoc} */
    public SweepBean sendMessage(SweepBean sweepBean)
    {
        // Returns pending authorisation
        sweepBean.setStatus(12);
        
        return sweepBean;
    }
}
