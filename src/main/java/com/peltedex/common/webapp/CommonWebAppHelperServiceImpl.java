/*
 * Turbine service that exposes portal helper operations behind the CommonWebAppService interface.
 * Each method passes its arguments unchanged to a static helper in another class and returns that
 * helper's result. The only state is the static configuration that init loads, which every
 * instance of the class shares. The delegating methods do not read that configuration, so none of
 * them depends on init having run.
 */
package com.peltedex.common.webapp;

import com.peltedex.common.CommonWebAppService;
import com.oblatro.portal.cash.product.ft.portlets.FundTransferPortlet;
import com.oblatro.portal.common.ajax.actions.CalculateRecurringEndDateAndTransfers;
import com.oblatro.portal.common.ajax.actions.CheckCustReferenceAction;
import com.oblatro.portal.common.ajax.actions.CheckPoReferenceAction;
import com.oblatro.portal.common.scheduledjobs.managers.FBISchdulerManager;
import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.help.util.HelpTool;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.ProductTool;

import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.BaseService;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.xerces.impl.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Common WebApp helper Service implementation
 * 
 *
 */
public class CommonWebAppHelperServiceImpl extends BaseService implements
		CommonWebAppService {

	private static final Logger LOG = LoggerFactory.getLogger(CommonWebAppHelperServiceImpl.class);
	
	/**
	 * Static, so the configuration loaded by the first init is shared by all instances; it stays
	 * null until init has run.
	 */
	static Configuration serviceConf = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.turbine.services.Service#init()
	 */
	@Override
	/* Loads the service configuration from which the values are read. */
	public void init() throws InitializationException {

		// Returns early once the service is marked initialised, so repeated init calls do not
		// reload the configuration.
		if (getInit()) {
			LOG.debug("");
			return;
		}
		// Reads the configuration section named CommonWebAppService from the Turbine services
		// instance, then marks the service initialised so the guard above returns early on later
		// calls.
		serviceConf = ((TurbineServices) TurbineServices.getInstance())
				.getConfiguration("CommonWebAppService");
		this.setInit(true);
	}
	
	@Override
	public String retrieveAllTnxOfBatch(RunData data, String batchId, boolean onlyUnsigned) throws GTPException {
		return BatchTools.retrieveAllTnxOfBatch(data, batchId, onlyUnsigned);
	}
	
	@Override
	public Map getEndDateOrTransfers(String mode, String frequency,String startDateStr, String endDateStr, int noOftransfers,boolean exactDay) {
		return CalculateRecurringEndDateAndTransfers.getEndDateOrTransfers(mode, frequency, startDateStr, endDateStr, noOftransfers, exactDay);
	}
	@Override
	public boolean isCustReferenceExists(String custReference, String productCode, String buyerAbbvName, String sellerAbbvName, String refId) {
		return CheckCustReferenceAction.isCustReferenceExists(custReference, productCode, buyerAbbvName, sellerAbbvName, refId);
		
	}
	@Override
	public boolean isPoReferenceExists(String poReference, String productCode, String buyerAbbvName, String sellerAbbvName, String refId) {
		return CheckPoReferenceAction.isPoReferenceExists(poReference, productCode, buyerAbbvName, sellerAbbvName, refId);
	}
	
	@Override
	public Map getCompanyCustRefMap() {
		return FBISchdulerManager.getCompanyCustRefMap();
	}
	
	@Override
	public String getMandatoryPaymentNarrativeValue() {
		// Reads a static field of the portlet class rather than calling a method, so any later
		// change to that field shows up here.
		return FundTransferPortlet.mandatory_payment_narrative_value;
	}

    @Override
    public String buildSectionNav(List sectionsTree, RunData data) throws GTPException {
        return HelpTool.buildSectionNav(sectionsTree, data);
    }
    
    public ElementContainer parseToECS(final ProductFile theFile, final RunData data, final String stylesheetURL)
    	throws GTPException {
    	return ProductTool.parseToECS(theFile, data, stylesheetURL);
    }
    
	public String getVersion() {
		// Reports the version string of the Xerces XML parser on the classpath, not a version of
		// this service.
		return Version.getVersion();
	}

}
