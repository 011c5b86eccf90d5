package com.oblatro.portal.common.facility;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.turbine.services.Service;

/**
 * Turbine service for facility checks and adhoc facility processing on transaction files.
 */
public interface FacilityProcessingCoreService extends Service
{
    /**
     * Name under which this service is identified.
     */
    String SERVICE_NAME = "FacilityProcessingCoreService";

    /**
     * Validate the facility details of the given transaction file.
     * @param file TransactionProductFile
     * @throws GTPException
     */
    boolean validateFacilityDetails(TransactionProductFile file)
      throws GTPException;

    /**
     * Build XML for the facility update adhoc records.
     * @param file
     * @throws GTPException
     */
    void buildFacilityXML(TransactionProductFile file) throws GTPException;

    /**
     * Process the adhoc facilities.
     * @param file
     * @param mMasterProductFile
     * @throws GTPException
     */
    void process(TransactionProductFile file, MasterProductFile mMasterProductFile) throws GTPException;

    /**
     * The filters are passed as plain strings by facility, type, category and currency.
     */
    public Map getPendingBankLimitAmountMap(String FACILITY_ID,
        String FACILITY_TYPE, String CATEGORY, String CURRENCY)
             throws GTPException;

    /**
     * Check if product is configured to check the bank limit
     * @param productCode
     * @return true if product is configured for the given limit type
     * @throws GTPException
     */
    public boolean isProductConfiguredForLimit(String productCode, String limitType)
        throws GTPException;

    /**
     * Pending amount for a bank and branch, filtered by facility type.
     */
    BigDecimal getPendingBankFacilityAmount(String bankAbbvName, String brchCode, String FACILITY_TYPE)
    throws GTPException;


    /**
     * Name of preference to enable / disable the pending tansaction check
     */
    String ENABLE_PENDING_BANK_AMOUNT = "enable.pending.bank.facility.limit.oustandingamt";

    /**
     * Default value
     */
    String ENABLE_PENDING_BANK_AMOUNT_DEFAULT = "false";
}
