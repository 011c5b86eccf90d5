package com.peltedex.common;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.ProductFile;

import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

/**
 * Suppresses deprecation warnings from the Turbine types this contract builds on.
 */
@SuppressWarnings("deprecation")
public interface CommonWebAppService extends Service {
	
	public static final String SERVICE_NAME = "CommonWebAppService";
	public String retrieveAllTnxOfBatch(RunData data, String batchId, boolean onlyUnsigned) throws GTPException;

    /**
     * The raw Map return type leaves key and value types to the implementation, so callers must
     * know them.
     */
    public Map getEndDateOrTransfers(String mode, String frequency, String startDateStr, String endDateStr, int noOftransfers, boolean exactDay);

    public boolean isCustReferenceExists(String custReference, String productCode, String buyerAbbvName, String sellerAbbvName, String refId);

    // Flag to enable PO Reference to be mandatory
    public boolean isPoReferenceExists(String poReference, String productCode, String buyerAbbvName, String sellerAbbvName, String refId);

    /**
     * Returns a raw Map whose contents are defined only by the implementation.
     */
    public Map getCompanyCustRefMap();
	
	public String getMandatoryPaymentNarrativeValue();
	
	/**
     * Build section navigation XML document.
     * @param leftSections
     * @param data
     * @return String
     * @throws GTPException
     */
    public String buildSectionNav(List leftSections, RunData data) throws GTPException;

    /**
     * Parses productFile with the stylesheet at stylesheetURL into an ECS element tree for rendering.
     */
    public ElementContainer parseToECS(ProductFile productFile, RunData data, String stylesheetURL) throws GTPException;

    public String getVersion();
    
}
