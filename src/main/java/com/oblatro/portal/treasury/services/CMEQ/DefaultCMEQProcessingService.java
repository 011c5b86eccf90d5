/*
 * Turbine base service that meets the CMEQ contract with no behaviour: each of the four request
 * methods ignores its quote and returns null. DemoCMEQProcessingService extends it and overrides
 * all four to return filled or unchanged quotes.
 */
package com.oblatro.portal.treasury.services.CMEQ;

import com.oblatro.portal.cash.beans.QuoteCMEQ;
import com.oblatro.portal.cash.beans.QuoteCMEQProjectedBalance;

import org.apache.turbine.services.TurbineBaseService;

public class DefaultCMEQProcessingService extends TurbineBaseService implements CMEQProcessingService
{

    @Override
    public QuoteCMEQ requestForCMEQ(QuoteCMEQ quote)
    {
        return null;
    }

    @Override
    public QuoteCMEQ requestForCMEQFXDeals(QuoteCMEQ quote)
    {
        return null;
    }

    @Override
    public QuoteCMEQProjectedBalance requestForCMEQGetActivity(QuoteCMEQProjectedBalance quote)
    {
        return null;
    }

    @Override
    public QuoteCMEQProjectedBalance requestForCMEQGetBalance(QuoteCMEQProjectedBalance quote)
    {
        return null;
    }

}
