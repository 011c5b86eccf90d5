package com.oblatro.portal.collaboration.product.bg;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bg.common.BankerGuarantee;

/**
 * Counterparty copy of a banker guarantee.
 */
public class CounterpartyBankerGuarantee extends BankerGuarantee {
    
    /**
     * Constructor of the class.
     */
    public CounterpartyBankerGuarantee()
    {
    }
    
    /**
     * Constructor of the class.
     * 
     * @param bankerGuarantee the guarantee to be used as a base, ignored when null
     * @throws GTPException if the copy fails
     */
    public CounterpartyBankerGuarantee(BankerGuarantee bankerGuarantee) throws GTPException
    {
        // A null base is skipped, so the object is left as the no-argument constructor leaves it.
        if (bankerGuarantee != null)
        {
            completeWith(bankerGuarantee);
        }
    }

    @Override
    public String getDatabaseTableName() {
        return "GTP_PRODUCT_CPTY_BG_TNX";
    }
}
