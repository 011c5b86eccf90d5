package com.oblatro.portal.services.counterparty;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import org.apache.turbine.services.Service;

/**
 * Interface that provides services to support the creation, update and deletion of 
 * counter-party entities. 
 *
 */
public interface CounterPartyService extends Service {
    /*
     * The name of this service 
     */
    public static final String SERVICE_NAME = "CounterPartyService";
    

    /**
     * Use this to create a FSCM company.
     * 
     * @param counterParty Static beneficiary in anchor company.
     * @param anchor Anchor company.
     * @return FSCM company.
     * @throws GTPException
     */
    public GTPCompany createFSCMCompany(StaticBeneficiary counterParty, GTPCompany anchor) throws GTPException;
    
    /**
     * Use this to validate the counter party company.
     * @param gtpCompanyFile
     * @param provisioningService
     * @throws GTPException
     */
    public void validateCompany(GTPCompanyFile gtpCompanyFile, ProvisioningService provisioningService) throws GTPException;
    
	/**
	 * Use this to save the counter party company. If company is new, then create one else update based on the action.
	 * 
	 * @param counterParty
	 * @param anchor
	 * @param cpty - counter party company
	 * @throws GTPException
	 */
    public void saveFSCMCompany(StaticBeneficiary counterParty, GTPCompany anchor, GTPCompany cpty) throws GTPException;
   
    /**
     * Creates the anchor company as a counter-party of the given counter-party company.
     */
    public void createAnchorAsCounterParty(GTPCompany anchor, GTPCompany counterParty, String companyAbbrevName) throws GTPException; 
    
    /**
     * This fetches the static beneficiary that represents the anchor inside the counter-party
     * company. It is the read side of createAnchorAsCounterParty.
     */
    public StaticBeneficiary getAnchorAsCounterParty(GTPCompany anchor, GTPCompany counterParty) throws GTPException;
    
    /**
     * Creates FSCM user of counter-party company
     * @param counterParty company
     * @return FSCM user.
     * @throws GTPException
     */
    public GTPUser createFSCMUser(GTPCompany counterParty) throws GTPException;

    /**
     * Creates company user from another entity user.
     * @param cptyCompany
     * @param otherEntityUser
     * @return
     * @throws GTPException
     */
    public GTPUser createFSCMUser(GTPCompany cptyCompany, Entity otherEntityUser) throws GTPException;
    
    /**
     * Creates authorisation for counter-party company.
     * @param cptyCompany
     * @throws Exception
     */
    public void createCptyAuthorisation(GTPCompany cptyCompany) throws Exception;
}
