/*
 * Contract for CMEQ requests: two methods take and return a QuoteCMEQ, and two take and return a
 * QuoteCMEQProjectedBalance.
 */
package com.oblatro.portal.treasury.services.CMEQ;

import com.oblatro.portal.cash.beans.QuoteCMEQ;
import com.oblatro.portal.cash.beans.QuoteCMEQProjectedBalance;

public interface CMEQProcessingService
{
    
    /**
     * Turbine registry name that CMEQProcessing.getInstance uses to look up the implementation.
     */
    public static final String SERVICE_NAME = "CMEQProcessingService";
    
    
    public QuoteCMEQ requestForCMEQ(QuoteCMEQ input);


    public QuoteCMEQ requestForCMEQFXDeals(QuoteCMEQ input);


    public QuoteCMEQProjectedBalance requestForCMEQGetActivity(QuoteCMEQProjectedBalance input);


    public QuoteCMEQProjectedBalance requestForCMEQGetBalance(QuoteCMEQProjectedBalance input);

}
