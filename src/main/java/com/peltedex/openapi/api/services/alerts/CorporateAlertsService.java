package com.peltedex.openapi.api.services.alerts;

import com.peltedex.openapi.model.alerts.AlertsList;
import com.oblatro.portal.common.tracer.GTPException;

/**
 * Returns one page of corporate alerts, filtered by company, product, sub-product and event type,
 * with paging metadata.
 */
public interface CorporateAlertsService {
    /**
     * @param companyShortName
     * @param productCode
     * @param subProductCode
     * @param eventType
     * @param limit
     * @param offset
     * @return AlertsList
     * @throws GTPException
     */
    AlertsList viewCorporateAlerts(String companyShortName,String productCode,
                                   String subProductCode,String eventType, Integer limit, Integer offset) throws GTPException;
}
