package com.oblatro.portal.product.services;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.Iterator;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;

/**
 * Default implementation of StopoverService.
 */
public class DefaultProductStopoverService extends TurbineBaseService implements StopoverService {
    /**
     * Checks whether the transaction is a stop over transaction.
     * 
     * @param transactionProductFile
     *            the TransactionProductFile
     * @return true if stop over is enabled for the bank, product and sub product
     * @throws GTPException
     *             an exception
     */
    @Override
    public boolean isStopoverTransaction(final TransactionProductFile transactionProductFile)
        throws GTPException {
        
        // The P777 lookup uses only the bank, product and sub product; a null getter value here
        // fails before any lookup.
        final String bankAbbvName = transactionProductFile.getMain_bank_abbv_name().getValue();
        final String ProductCode = transactionProductFile.getProduct_code().getValue();
        final String SubProductCode = transactionProductFile.getSub_product_code().getValue();
        // Branch "00001" and company "**" are fixed, so the caller's company never changes which
        // P777 rows match.
        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P777");
        keys.setCompany_id("**");
        keys.addKey("KEY_1", bankAbbvName);
        keys.addKey("KEY_2", ProductCode);
        keys.addKey("KEY_3", SubProductCode);
        
        List results = ParameterData.retrieveBestMatchParameterSet(keys);
        Iterator iter = results.iterator();
        
        // One matching row with DATA_1 "Y" (any case) is enough. No rows, or no "Y", means the
        // transaction is not stopped over.
        while (iter.hasNext()) {
            ParameterData paramData = (ParameterData) iter.next();
            // DATA_1: stop over active flag
            String stopOverFlag = paramData.getData("DATA_1");
            if ("Y".equalsIgnoreCase(stopOverFlag)) {
                return true;
            }
        }
        return false;
    }
}
