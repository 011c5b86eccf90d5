package com.oblatro.portal.services.provisioning;

import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.GTPUserFile;

import org.apache.turbine.services.TurbineBaseService;

/**
 * DefaultProvisioningServiceImpl
 */
public class DefaultProvisioningServiceImpl extends TurbineBaseService implements ProvisioningService {
	/**
	 * Interface method - no needed for a default implementation.
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#validateCompany(com.oblatro.portal.systemfeatures.common.GTPCompanyFile)
	 */
	public void validateCompany(GTPCompanyFile companyfile) throws GTPBusinessValidationException {
		//nothing for this default implementation
	}

	/**
	 * @see com.oblatro.portal.services.provisioning.ProvisioningService#processCompany(com.oblatro.portal.systemfeatures.common.GTPCompanyFile)
	 */
	public boolean processCompany(GTPCompanyFile companyfile) throws GTPProvisioningException {
		// Empty implementation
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
