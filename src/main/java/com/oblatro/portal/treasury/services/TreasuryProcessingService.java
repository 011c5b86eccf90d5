/*
 * Contract for a treasury product processing service; each operation takes a CashProductBean or
 * StandingInstructions and returns the same type. Only accept and the two standing-instruction
 * operations declare checked exceptions. accept can raise TreasuryBusinessException or
 * OpicsTechnicalException, and the standing-instruction calls can raise GTPException or
 * TreasuryBusinessException.
 */
package com.oblatro.portal.treasury.services;

import com.oblatro.portal.cash.beans.CashProductBean;
import com.oblatro.portal.cash.beans.StandingInstructions;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.exceptions.OpicsTechnicalException;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;

public interface TreasuryProcessingService
{
        
    public CashProductBean accept(CashProductBean input) throws TreasuryBusinessException, OpicsTechnicalException;

    public CashProductBean cancel(CashProductBean input);

    public CashProductBean getRateFrom(CashProductBean input);
    
    public StandingInstructions getStandingInstructions(StandingInstructions input) throws GTPException, TreasuryBusinessException;

    public CashProductBean reject(CashProductBean input);

    public CashProductBean requestFor(CashProductBean input);
	
    public StandingInstructions submitStandingInstructions(
            StandingInstructions input) throws GTPException, TreasuryBusinessException;
	
}
