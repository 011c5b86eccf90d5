/*
 * Decides which follow-up actions a transaction search row offers to the current user, returning
 * maps from action keys to flags. checkAmendandMSGToBank fills the amend and message-to-bank
 * flags, and checkTransferAssignment fills the transfer and assignment flags. Each method starts
 * both of its flags at false and sets one to true only when status codes and a product save
 * permission from the user's ACL allow it, and, for transfer and assignment, a positive remaining
 * amount as well. No state is shared between calls; any failure is logged and wrapped in
 * GTPException.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionSearchUtils {
    private static final Logger LOG = LoggerFactory.getLogger(TransactionSearchUtils.class);
    /**
     * Keys of the returned maps; callers look the flags up by these names.
     */
    private static final String AMEND_ACCESS = "amendAccess";
    private static final String MSGTOBANK_ACCESS = "msgToBank";
    private static final String TRANSFER_ACCESS = "transferAccess";
    private static final String ASSIGNMENT_ACCESS = "assignmentAccess";
    /**
     * Default amount text used when no LC amount is given.
     */
    public static final String ZERO = "0";

    public Map<String, Boolean> checkAmendandMSGToBank(RunData runData,
            String productInitial, String txnStatusCode, String productCode,
            String subproductCode, boolean masterDataCheck, String prodStatCode) throws GTPException {
        // Both flags are put as false first, so the map holds both keys even when no rule matches.
        Map<String, Boolean> accessDetails = new HashMap<String, Boolean>();
        accessDetails.put(MSGTOBANK_ACCESS, false);
        accessDetails.put(AMEND_ACCESS, false);
        GTPUser user = (GTPUser) runData.getUser();
        try {
            String permission = null;
            // Message to bank needs transaction status "04" and a product status other than 98, 78
            // and 79; a null product status passes, since equalsIgnoreCase(null) is false.
            if ((StringUtils.equals("04", txnStatusCode))
                    && (!"98"
                            .equalsIgnoreCase(prodStatCode))
                    && (!"78"
                            .equalsIgnoreCase(prodStatCode))
                    && (!"79"
                            .equalsIgnoreCase(prodStatCode))) {

                accessDetails.put(MSGTOBANK_ACCESS, true);
            }

            // The permission name comes from lower-cased codes: product "AB" gives "ab_save", and
            // adding sub-product "CD" makes it "ab_cd_save". The sub-product branch reads
            // productCode regardless, so a null productCode with a sub-product code throws into
            // the catch; with both blank, permission stays null.
            if (StringUtils.isNotBlank(productCode)) {
                permission = new StringBuilder(productCode.toLowerCase())
                        .append("_save").toString();
            }

            if (StringUtils.isNotBlank(subproductCode)) {
                permission = new StringBuilder(productCode.toLowerCase())
                        .append("_")
                        .append(subproductCode.toLowerCase())
                        .append("_save")
                        .toString();
            }
            // Amend needs masterDataCheck, a product status other than 98, 78 and 79, and the save
            // permission; after that, either an LC or SI product while trade amendment is not
            // restricted, or transaction status "04" for any product. The permission check runs
            // only once the earlier terms pass, and a RunData that is not a GTPRunData fails the
            // cast into the catch.
            if ((masterDataCheck)
                    && (!"98"
                            .equalsIgnoreCase(prodStatCode))
                    && (!"78"
                            .equalsIgnoreCase(prodStatCode))
                    && (!"79"
                            .equalsIgnoreCase(prodStatCode))
                    && (GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                            permission, user.getEntities()))
                    && (((("LC"
                            .equals(productInitial))
                            || ("SI"
                                    .equals(productInitial)))
                            && (!DefaultResourceProvider.TRADE_AMEND_RESTRICTED))
                    || ("04".equals(txnStatusCode)))) {

                accessDetails.put(AMEND_ACCESS, true);
            }
            return accessDetails;
        } catch (Exception e) {
            LOG.error("Exception Occured in Transacction Search while performing database Operartion getActionDetails : " +e.getMessage() , e);
            throw new GTPException(
                    "Exception Occured in Transacction Search while performing database Operartion getActionDetails",
                    e);
        }

    }
    
    
    public Map<String, Boolean> checkTransferAssignment(RunData runData,
            String productInitial, String lcAmt, String productCode,
            boolean masterDataCheck, String prodStatCode, String ntrfFlag, String refId) throws GTPException {
        Map<String, Boolean> accessDetails = new HashMap<String, Boolean>();
        accessDetails.put(TRANSFER_ACCESS, false);
        accessDetails.put(ASSIGNMENT_ACCESS, false);
        GTPUser user = (GTPUser) runData.getUser();
        try {
            String permission = null;
            // True only for the flag value "N", in any case; null or any other value gives false.
            boolean isTransferable = "N".equalsIgnoreCase(ntrfFlag);
            
            // The amount check runs on every call before the other conditions, so its lookup
            // happens even when both actions are denied; number format errors it raises are caught
            // below.
            boolean isAmtAvailable = this.isAmtAvailableForTransferAssignee(lcAmt, refId);

            // Only the product-level save permission is used here; there is no sub-product
            // variant.
            if (StringUtils.isNotBlank(productCode)) {
                permission = new StringBuilder(productCode.toLowerCase())
                        .append("_save").toString();
            }
            
            // Transfer needs the same conditions as assignment (positive remaining amount,
            // non-blank product status other than 01, 02 and 10, save permission) plus the flag
            // checked above.
            if(isAmtAvailable && 
               (isTransferable) &&
                (StringUtils.isNotBlank(prodStatCode)) &&
                (!"01"
                        .equalsIgnoreCase(prodStatCode))
                && (!"02"
                        .equalsIgnoreCase(prodStatCode))
                && (!"10"
                        .equalsIgnoreCase(prodStatCode))
                && (GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                        permission, user.getEntities()))){
                accessDetails.put(TRANSFER_ACCESS, true);
            }
            
            if (isAmtAvailable &&
                (StringUtils.isNotBlank(prodStatCode)) &&
                (!"01"
                        .equalsIgnoreCase(prodStatCode))
                && (!"02"
                        .equalsIgnoreCase(prodStatCode))
                && (!"10"
                        .equalsIgnoreCase(prodStatCode))
                && (GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
                        permission, user.getEntities()))){

                accessDetails.put(ASSIGNMENT_ACCESS, true);
            }
            
            return accessDetails;
        } catch (Exception e) {
            LOG.error("Exception Occured in Transacction Search while performing database Operartion getActionDetails : " +e.getMessage() , e);
            throw new GTPException(
                    "Exception Occured in Transacction Search while performing database Operartion getActionDetails",
                    e);
        }

    }
    
    /**
     * Subtracts the utilised amount, read through Utils.getELCUtilizedAmt for refId and a fixed
     * tnx id of fourteen zeros, from the LC amount; true only when the remainder is strictly
     * positive. Example: "1000" with 400 utilised leaves 600, giving true; with 1000 utilised it
     * leaves 0, giving false.
     */
    private boolean isAmtAvailableForTransferAssignee(String lcAmt, String refId) throws GTPException {
        // A null or empty amount becomes "0", so the result is then true only if the utilised
        // amount is negative.
        if (StringUtils.isEmpty(lcAmt)) {
            lcAmt = ZERO;
        }
        String tnxId = "00000000000000";
        BigDecimal elcUtilizedAmt = Utils.getELCUtilizedAmt(refId, tnxId);

        // Text that is not a number, such as spaces only, makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal availableAmt = new BigDecimal(lcAmt).subtract(elcUtilizedAmt);
        
        if (new BigDecimal(0).compareTo(availableAmt) < 0) {
            return true;
        }
        return false;
    }

}
