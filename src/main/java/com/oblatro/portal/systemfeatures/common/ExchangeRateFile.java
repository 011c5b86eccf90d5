/*
 * Keeps Rate records taken from parsed bulk data as a list, so they can be validated and then
 * saved one by one. fillFileWith appends every Rate found in the map. validate hands the whole
 * list to the validator returned by NCStaticDataValidatorFactory. process converts rates flagged
 * as indirect into direct rates, then calls saveIntoDB on each rate. deleteExchangeRates empties
 * GTP_XCH_RATES on its own connection and reports the outcome as a boolean. The audit getters
 * return null, and the two bulk retrieval methods throw MethodNotImplementedException.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.validator.ExchangeRateValidatorService;
import com.oblatro.portal.systemfeatures.validator.NCStaticDataValidatorFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExchangeRateFile extends ArrayList<Rate> implements StaticDataFile {
    /**
     * logger
     */
    private static final Logger LOG = LoggerFactory.getLogger(ExchangeRateFile.class);

    /**
     * Query removing all exchange rates
     */
    private static final String SQL_DELETE_XCHRATE_STR = "delete from GTP_XCH_RATES";

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1430316947838870749L;
    /**
     * Direct Mode property
     */
    private static final String DIRECT_MODE_PROPERTY = "direct_mode";
    /**
     * Compared with equals, so only the exact lowercase text "indirect" in the direct_mode field
     * triggers conversion.
     */
    private static final String INDIRECT_MODE = "indirect";

    /**
     * Deletes all exchange rate records from the database
     */
    public boolean deleteExchangeRates() {
        LOG.debug("Deleting exchange rate records starting...");
        Connection con = null;
        PreparedStatement deleteStatement = null;
        StringBuilder deleteQuery = new StringBuilder();

        try {
            con = PoolBrokerService.getConnection();
            // The statement has no WHERE clause, so every row of the table is removed.
            deleteStatement = con.prepareStatement(SQL_DELETE_XCHRATE_STR);
            deleteStatement.execute();
        } catch (SQLException sqle) {
            LOG.error(new StringBuilder("Error While deleting existing Xchange Rate records.")
                    .append(deleteQuery.toString()).toString(), sqle);
            // Failures are logged and reported as false rather than thrown, so callers must check
            // the returned value.
            return false;
        } catch (Exception e) {
            LOG.error(new StringBuilder("Error While deleting existing Xchange Rate records.")
                    .append(deleteQuery.toString()).toString(), e);
            return false;
        } finally {
            // Runs on success and on both failure paths, so the connection is released in every
            // case.
            Utils.closeResources(con, deleteStatement);
        }

        LOG.debug("Deleting exchange rate records Successful...");
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fillFileWith(final Map<String, Object> bulkObjects) {
        // The map key is the fully qualified Rate class name, and a missing key leaves the list
        // unchanged. Rates are appended to any already held, so filling twice duplicates them.
        if (bulkObjects.get("com.oblatro.portal.common.currency.Rate") != null) {
            Iterator<Rate> ite = ((List) bulkObjects.get("com.oblatro.portal.common.currency.Rate")).iterator();
            while (ite.hasNext()) {
                Rate rate = ite.next();
                add(rate);
            }
        }
    }

    /**
     * Returns the table holding the exchange rates
     */
    public String getDatabaseTableName() {
        return "GTP_XCH_RATES";
    }

    /**
     * Returns whether the file holds at least one rate
     */
    public boolean isValid() {
        return !this.isEmpty();
    }

    /**
     * Converts indirect rates into direct ones and saves each rate
     */
    @Override
    public void process() throws Exception {
        // Rates are saved in list order, one at a time. An exception stops the loop at that rate,
        // and rates saved earlier stay saved.
        for (Iterator<Rate> iterator = this.iterator(); iterator.hasNext();) {
            Rate rate = iterator.next();
            ObjectData oDatas = rate.getObjectData();
            // A rate with no ObjectData, or without the direct_mode field, is treated as direct
            // and saved unchanged.
            if (null != oDatas && null != oDatas.getField(DIRECT_MODE_PROPERTY)) {
                // 1. direct & indirect detect
                boolean isIndirect = INDIRECT_MODE.equals(oDatas.getField(DIRECT_MODE_PROPERTY).getStringValue());
                // 2. Dealing with a rate of indirect mode, need to convert into a direct
                if (isIndirect) {
                    // An indirect rate is inverted as parity divided by rate. For example, parity
                    // 100 and buy rate 1.2500 give 100 / 1.2500 = 80.000000, at scale 4 + 2 = 6.
                    BigDecimal parity = BigDecimal.valueOf(rate.getPaty_val().getValue().doubleValue());
                    // This is the truncated base-10 log of the parity's integer part, so parity 1
                    // adds 0 digits, 50 adds 1 and 1000 adds 3. These extra digits increase the
                    // result's precision.
                    int scale = (int) Math.log10(rate.getPaty_val().getValue().intValue());
                    BigDecimal rateValue = rate.getBuy_tt_rate().getValue();
                    // Rounding mode 6 is BigDecimal.ROUND_HALF_EVEN. A zero rate makes divide
                    // throw ArithmeticException, which leaves process.
                    rate.getBuy_tt_rate().setValue(parity.divide(rateValue, rateValue.scale() + scale, 6));
                    rateValue = rate.getMid_tt_rate().getValue();
                    rate.getMid_tt_rate().setValue(parity.divide(rateValue, rateValue.scale() + scale, 6));
                    rateValue = rate.getSell_tt_rate().getValue();
                    rate.getSell_tt_rate().setValue(parity.divide(rateValue, rateValue.scale() + scale, 6));
                }
            }

            // The check avoids building the message string when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug(new StringBuilder("Attempt to save rate: ").append(rate.getIso_code()).append(", ")
                        .append(rate.getMid_tt_rate().getValue()).toString());
            }
            // Every rate reaches this line whether it was converted or not, so direct rates are
            // saved as read.
            rate.saveIntoDB();
        }
    }

    /**
     * Nothing to initialize
     */
    protected void initialize(final Map<String, Object> keys) throws GTPException {
    }

    /*
     * ************************************************* METHODS TO VALIDATE FILE
     * ***************************************************
     */
    @Override
    public void validate() throws GTPBusinessValidationException {
        // Any rule the validator enforces surfaces as a GTPBusinessValidationException thrown from
        // this call.
        ExchangeRateValidatorService exchangeRateServiceImpl = NCStaticDataValidatorFactory
                .getExchangeRateFileValidatorInstance();
        exchangeRateServiceImpl.validate(this);
    }

    /**
     * {@inheritDoc}
     */
    public String getAuditItem_Id1() {
        // no audit
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getAuditItem_Id2() {
        // no audit
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getAuditProduct_code() {
        // no audit
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getAuditText(final RunData data) {
        // no audit
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getAuditType() {
        // no audit
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public GTPCompany getAuditCompany() throws GTPException {
        // no audit
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException {
        // nothing to validate
    }

    /**
     * {@inheritDoc}
     */
    public void retrieveDataFileFromDB(final BulkReferencesSet references) throws GTPException {
        // Loading this file back from the database is not supported, and any call throws.
        throw new MethodNotImplementedException();
    }

    /**
     * {@inheritDoc}
     */
    public BulkReferencesSet getSpecificFields(final Object object) throws GTPException {
        // Asking for specific fields is not supported either, so this always throws.
        throw new MethodNotImplementedException();
    }

}
