/*
 * Provisioning service that passes company files to a LiquidityProcessor and otherwise does
 * nothing. processCompany creates a processor for each call and hands it the company file; any
 * exception from it is logged and replaced by a GTPProvisioningException carrying the ERROR_MSG
 * key, so the original cause appears only in the log. The validate methods accept everything, the
 * user and facility process methods return false, and both rollback methods return true without
 * undoing anything.
 */
package com.oblatro.portal.services.provisioning;

import com.oblatro.portal.cash.product.lbo.common.LiquidityProcessor;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provisioning service passing company files to the liquidity processor
 * 
 *
 */
public class PoolingProvisioningServiceImpl extends TurbineBaseService implements ProvisioningService {
	/**
	 * LOG
	 */
	private static final Logger LOG = LoggerFactory.getLogger(PoolingProvisioningServiceImpl.class);
 
	/*
	 * Error message to be returned in exception
	 */
	public static final String ERROR_MSG = "message.failure";
 
	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#validateCompany(com.oblatro.portal.systemfeatures.common.GTPCompanyFile)
	 */
	public void validateCompany(GTPCompanyFile companyfile) throws GTPBusinessValidationException {
		 
		
	}

	
	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#processCompany(com.oblatro.portal.systemfeatures.common.GTPCompanyFile)
	 */
	public boolean processCompany(GTPCompanyFile companyfile) throws GTPProvisioningException {
	    // A fresh processor is created per call, so no processor instance is shared between calls.
	    LiquidityProcessor lp = new LiquidityProcessor();
	    try{
		// Any Exception, checked or runtime, thrown while processing is caught below.
		lp.Process(companyfile);
	    }
	    
	    catch(Exception ex){
		LOG.error("Error while processing the ktp structure",ex);
		// The new exception does not take ex as its cause; it carries a fixed text and the
		// ERROR_MSG key, so callers see the same message for every failure.
		throw new GTPProvisioningException("Error while fetching the references",ERROR_MSG);
	    }
	    
		// Reached only when processing did not throw; the result is false either way, so success
		// is marked by the absence of an exception rather than by the return value.
		return false;
	}

	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#rollbackCompany(com.oblatro.portal.systemfeatures.common.GTPCompanyFile)
	 */
	public boolean rollbackCompany(GTPCompanyFile companyfile) throws GTPProvisioningException {
		// Empty implementation
		return true;
	}

	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#validateUser(com.oblatro.portal.systemfeatures.common.GTPUserFile)
	 */
	public void validateUser(GTPUserFile userFile) throws GTPBusinessValidationException {
		//nothing for this default implementation
	}

	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#processUser(com.oblatro.portal.systemfeatures.common.GTPUserFile)
	 */
	public boolean processUser(GTPUserFile userFile) throws GTPProvisioningException {
		// Empty implementation
		return false;
	}

	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#rollbackUser(com.oblatro.portal.systemfeatures.common.GTPUserFile)
	 */
	public boolean rollbackUser(GTPUserFile userFile) throws GTPProvisioningException {
		// Empty implementation
		return true;
	}

	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#validateFacility(com.oblatro.portal.common.facility.FacilityFile)
	 */
	public void validateFacility(FacilityFile facilityFile) throws GTPBusinessValidationException {
		//nothing for this default implementation
	}

	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#processFacility(com.oblatro.portal.common.facility.FacilityFile)
	 */
	public boolean processFacility(FacilityFile facilityFile) throws GTPProvisioningException {
		// Empty implementation
		return false;
	}
 
}
