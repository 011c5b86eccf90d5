/*
 * Keeps two maps from product code to a set of product status codes, one general and one for
 * banks, both loaded once by the static initializer through ProductsStatusHandler. getMainStatuses
 * picks a map by company type; while either map is null, every call throws
 * SubmissionAlertConfigurationException. getProductStatuses turns the chosen set into an XML list
 * that always begins with a "*" wildcard entry.
 */
package com.oblatro.portal.submission.common;

import com.oblatro.portal.calendar.common.ProductsStatusHandler;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.SubmissionAlertConfigurationException;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SubmissionAlertsUtil {

    /**
     * Null until the static loader fills it; getMainStatuses checks both maps on every call.
     */
    private static Map statusesByProductCode = null;
    private static Map bankstatusesByProductCode = null;

    static {
        try {
            ProductsStatusHandler productStatusHandler = new ProductsStatusHandler();
            statusesByProductCode = productStatusHandler.processProductStatuses();

            ProductsStatusHandler bankproductStatusHandler = new ProductsStatusHandler();
            bankstatusesByProductCode = bankproductStatusHandler.processProductStatusesForBank();

        } catch (Exception e) {
            new GTPException("SubmissionAlertsUtil, Unable to read submission alerts configuration", e);
        }
    }

    public static final Set getMainStatuses(String productCode, String companyType) throws SubmissionAlertConfigurationException {
        Set set = null;
        if (statusesByProductCode==null){        	
        	throw new SubmissionAlertConfigurationException("Error while executing SubmissionAlertsUtil.getMainStatuses. Submission Alert Configuration Failed to read.");
        }
        if (bankstatusesByProductCode==null){        	
        	throw new SubmissionAlertConfigurationException("Error while executing SubmissionAlertsUtil.getMainStatuses. Bank Submission Alert Configuration Failed to read.");
        }
        // Company type "03" reads the general map and "01" the bank map; any other type, or a
        // product code not in the chosen map, returns null.
        if (companyType.equals("03")) {
            set = (Set) statusesByProductCode.get(productCode);
        }
        if (companyType.equals("01")) {
            set = (Set) bankstatusesByProductCode.get(productCode);
        }

        return set;
    }


    /**
     * Example: statuses {A, B} give
     * <product_statuses><product_status>*</product_status><product_status>A</product_status><product_status>B</product_status></product_statuses>,
     * with A and B in the set's iteration order. A null set yields only the wildcard entry.
     */
    public static final String getProductStatuses(String productCode, String companyType) throws SubmissionAlertConfigurationException {
        StringBuilder xmlResult = new StringBuilder();
        xmlResult.append("<product_statuses>");
        xmlResult.append("<product_status>").append("*").append("</product_status>"); // this represents all statuses

        Set productStatuses = SubmissionAlertsUtil.getMainStatuses(productCode, companyType);

        if (productStatuses != null) {
            Iterator iterator = productStatuses.iterator();
            while (iterator.hasNext()) {
                String productStatusCode = (String) iterator.next();
                xmlResult.append("<product_status>").append(productStatusCode).append("</product_status>");
            }
        }
        xmlResult.append("</product_statuses>");

        return xmlResult.toString();
    }
}
