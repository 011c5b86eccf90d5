package com.oblatro.portal.collaboration.product.ir;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ir.common.InwardRemittance;

/**
 * This class represents an Inward Remittance Transaction record as it's found within a
 * Counterparty Bulk file. This class and it's content are identical to those
 * of {@code InwardRemittance} allowing it to support the same operations.
 */
public class CounterpartyInwardRemittance extends InwardRemittance {

    /**
     * Default constructor.
     */
    public CounterpartyInwardRemittance() {
        super();
    }

    
    /**
     * Constructor.
     * @param inwardRemittance - The inward remittance object to be copied.
     * @throws GTPException
     */
    public CounterpartyInwardRemittance(InwardRemittance inwardRemittance) throws GTPException {
        super();
        // A null source leaves a blank record instead of failing.
        if (inwardRemittance != null) {
            completeWith(inwardRemittance);
        }
	} 

	/* (non-Javadoc)
     * @see com.oblatro.portal.product.ir.common.InwardRemittance#getDatabaseTableName()
     */
    @Override
    public String getDatabaseTableName() {
        // Overriding the table name makes the inherited persistence code read and write
        // counterparty records in this table.
        return "GTP_PRODUCT_CPTY_IR_TNX";
    }

}
