/*
 * Narrows the base parameter-driven stopover check for loan and bulk transactions. The superclass
 * lookup of parameter P777 runs first and acts as a gate. Once that passes, any attachment forces
 * stopover. Otherwise an amount and a loan are taken from the bulk file or the loan file, and
 * parameter P778 is looked up by bank, product, sub product, borrower and deal. A limit of "*" or
 * "**" means stop over; a numeric limit means stop over only when the amount exceeds it.
 */
package com.oblatro.portal.product.services;

import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.ln.common.LoanFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

/**
 * Default implementation of StopoverService for loans.
 */
public class LoanProductStopoverService extends DefaultProductStopoverService {
    /**
     * Checks whether the loan transaction is a stop over transaction.
     * 
     * @param transactionProductFile
     *            the TransactionProductFile
     * @return true if the transaction has to be stopped over
     * @throws GTPException
     *             an exception
     */
    @Override
    public boolean isStopoverTransaction(final TransactionProductFile transactionProductFile)
        throws GTPException {
        
        // When the P777 flag is not "Y", the method returns false before any loan-specific lookup.
        boolean isStopOverEnabled = super.isStopoverTransaction(transactionProductFile);
        BigDecimal transactionAmount = new BigDecimal(0);
        LoanFile loanFile = null;
        // if stop over not enabled as for all other products then no validation is
        // required
        if (!isStopOverEnabled) {
            return false;
        }
        
        // An attachment forces stopover whatever the amount or P778 setting.
        if (transactionProductFile.getListOfAttachments().size() > 0) {
            return true;
        }
        // Special handling for Bulk Transaction
        if ("BK".equals(transactionProductFile.getProduct_code().getValue())) {
            final BulkFile bulkFile = (BulkFile) transactionProductFile;
            // check if child transaction loaded or not
            if (bulkFile.isChildTnxLoaded() && bulkFile.getProduct_file_set().size() == 0) {
                bulkFile.setChildTnxLoaded(false);
                bulkFile.getProduct_file_set(true);
            }
            final Iterator iter = bulkFile.getProduct_file_set().iterator();
            // The bulk total is what is compared with the limit. Only the first child loan
            // supplies the borrower and deal keys.
            transactionAmount = bulkFile.getTnx_amt().getValue();
            if (iter.hasNext()) {
                loanFile = (LoanFile) iter.next();
            }
        } else if ("LN".equals(transactionProductFile.getProduct_code().getValue())) {
            loanFile = (LoanFile) transactionProductFile;
            // Type code "01" takes the loan's amt. Every other type takes the loan's tnx_amt.
            if ("01".equals(loanFile.getTnx_type_code().getValue())) {
                transactionAmount = loanFile.getLoan().getAmt().getValue();
            } else {
                transactionAmount = loanFile.getLoan().getTnx_amt().getValue();
            }
        }
        
        // A product other than BK or LN, or a bulk with no children, leaves loanFile null and ends
        // in false, even though P777 enabled stopover.
        if (loanFile != null) {
            final String borrowerId = loanFile.getLoan().getBorrower_reference().getValue();
            // loan dealId
            final String dealId = loanFile.getLoan().getBo_deal_id().getValue();
            
            final String bankAbbvName = transactionProductFile.getMain_bank_abbv_name().getValue();
            final String ProductCode = transactionProductFile.getProduct_code().getValue();
            final String SubProductCode = transactionProductFile.getSub_product_code().getValue();
            // Now specific to P778 Stop Over Transaction Param for Loans
            final LargeParameterKey keys = new LargeParameterKey();
            keys.setBrch_code("00001");
            keys.setParm_id("P778");
            keys.setCompany_id("**");
            keys.addKey("KEY_1", bankAbbvName);
            keys.addKey("KEY_2", ProductCode);
            keys.addKey("KEY_3", SubProductCode);
            keys.addKey("KEY_4", borrowerId);
            keys.addKey("KEY_5", dealId);
            final LargeParameterData lpd = LargeParameterData
                .retrieveBestMatchLargeParameterData(keys);
            
            if (!lpd.getData().isEmpty()) {
                // Only DATA_1 of the first returned row is read as the limit.
                final String transactionLimit = (String) ((Map)lpd.getData().get(0)).get("DATA_1");
                if ("**".equals(transactionLimit)
                    || "*".equals(transactionLimit)) {
                    return true;
                } else {
                    final BigDecimal transactionLimitAmt = new BigDecimal(transactionLimit);
                    // With an amount of 10000.50 and a limit of "10000" this returns true. An
                    // amount of exactly 10000 returns false, because the test is strictly greater.
                    if (transactionAmount.doubleValue() > transactionLimitAmt.doubleValue()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
