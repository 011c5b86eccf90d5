package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.beans.SweepBean;

/**
 * A basic interface for sweep
 */
public interface SweepService
{
    /**
     * The SERVICE_NAME used in the TurbineResource.properties
     */
    public static final String SERVICE_NAME = "SweepService";
    
    /**
     * Sends a sweep message to the OB
     * @param sweepBean the SweepBean containing the message to send
     * @return the SweepBean containing the message returned
     */
    public SweepBean sendMessage(SweepBean sweepBean);
}
