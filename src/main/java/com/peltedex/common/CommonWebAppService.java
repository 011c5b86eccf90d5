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
	public String retrieveAllTnxOfBatch(RunData data, String referenceID, boolean isPreview) throws GTPException;

    /**
     * The raw Map return type leaves key and value types to the implementation, so callers must
     * know them.
     */
    public Map getEndDateOrTransfers(String exFx, String givenCurr, String companyId, String customerId, int companyRunLength, boolean reverse);

    public boolean isCustReferenceExists(String companyID, String TransactionId, String primaryCustReference, String transactionType, String deletedInd);

    // Flag to enable PO Reference to be mandatory
    public boolean isPoReferenceExists(String companyID, String transactionId, String poReference, String transactionType, String deletedInd);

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
     * Parses the string doc in the context of productFile into an ECS element tree for rendering.
     */
    public ElementContainer parseToECS(ProductFile productFile, RunData data, String doc) throws GTPException;

    public String getVersion();
    
}
