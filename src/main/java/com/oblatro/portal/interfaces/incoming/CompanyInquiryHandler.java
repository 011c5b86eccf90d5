package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.util.HashMap;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This class retrieves the details of a company and fires them as a company file.
 *  
 */
public class CompanyInquiryHandler extends AbstractObjectProducer implements ObjectConsumer {
	
	/**
	 * Fetches one company with its references, roles and bank relations, and fires it as a company
	 * file.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(CompanyInquiryHandler .class );
	
	static String OWNER_CUSTOMER_ABBV_NAME = "owner_customer_abbv_name";
	final String COMPANY_FILE = "COMPANY_FILE";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang
	 * .Object)
	 */
	public void handle(final Object object) throws InterfaceException {
		
		// Create Corporate Administration File
		GTPCompanyFile companyFile = new GTPCompanyFile();
		
		LOG.debug("Fetching Company File");
		//company abbv name and company type are got from the enviornment
		final String companyAbbvName = (String) getEnvironment().getEntry("company_abbv_name");
		final String companyType = (String) getEnvironment().getEntry("interface_processing_company_type");
		
		// A missing company reaches the caller as an InterfaceException that wraps the business
		// validation error.
		try {
			companyFile = getCompanyFile(companyAbbvName, companyType);		
		} catch (GTPBusinessValidationException e) {
			throw new InterfaceException(e);
		} catch (InterfaceException ex) {

			throw ex;
		}

		//The company file will now contain the details of the company with company_abbv_name and company type given
		final HashMap<String, Object> map = new HashMap<String, Object>();
		// Downstream consumers read the file under this key.
		map.put(COMPANY_FILE, companyFile);

		// Fire the event
		fire(map);

	}

	/**
	 * A CompanyNotFoundException becomes a business validation error with code WSV_ERROR_07. Any
	 * other GTPException becomes an InterfaceException.
	 */
	private GTPCompanyFile getCompanyFile(final String companyAbbvName, final String companyType)
	throws GTPBusinessValidationException, InterfaceException {
		GTPCompanyFile companyFile = new GTPCompanyFile();
		GTPRoleSet companyRoles = null;
		try {
			
			final GTPCompany company = GTPSecurity.getCompany(companyAbbvName, companyType);

			final CustomerReferenceSet customerReferences = GTPSecurity.getReferences(company);
			final GTPAccessControlList companyACL = GTPSecurity.getACL(company);
			
			// With no ACL, the roles stay null and the file gets no roles.
			if (companyACL != null) {
				companyRoles = companyACL.getRoles();
			}		

			final CompanySet attachedBanks = GTPSecurity.getRelations(company);
			
			// The operation is taken from the environment and stored on the file as the
			// "operation_type" temp value.
			final String action = (String) getEnvironment().getEntry("interface_processing_operation");
			// populates the company file with the company details , its company references, company roles and its attached companies
			populateCompanyFile(companyFile, null, company, action, null, customerReferences,
					companyRoles, null, attachedBanks);

		} catch (CompanyNotFoundException exception) {

			// Keeps the original not-found exception in the environment, because the exception
			// thrown next does not carry it.
			getEnvironment().setEntry("interface_processing_exception", exception);
			throw new GTPBusinessValidationException("Company does not exist","WSV_ERROR_07");
		} catch (GTPException exception) {

			throw new InterfaceException("Exception in getting Company details", exception);
		}
		return companyFile;
	}
	


/**
	 * Manages a company file that includes:
	 * <ul>
	 * <li>Company
	 * <li>Banking relations
	 * <li>Customer references
	 * <li>Roles
	 * <li>Static beneficiary
	 * <li>Admin user
	 * </ul>
	 * @param companyFile 
	 * 
	 * @param data
	 *            <CODE>RunData</CODE> object.
	 * @param newCustomer
	 *            Company object.
	 * @param action
	 *            Action taken for file
	 * @param adminUser
	 *            Administrative user defined for company.
	 * @param companyReferences
	 *            Company references.
	 * @param companyRoles
	 *            Company roles.
	 * @param staticBeneficiary
	 *            Static beneficiary.
	 * @param attachedBanks
	 *            Company banking relations.
	 * @throws GTPException
	 *             Exception
	 */
	public static void populateCompanyFile(final GTPCompanyFile companyFile,
			final RunData data,final GTPCompany newCustomer,
			final String action, final GTPUser adminUser,
			final CustomerReferenceSet companyReferences,
			final GTPRoleSet companyRoles, final StaticBeneficiary staticBeneficiary,
			final CompanySet attachedBanks) throws GTPException{


		// Company
		companyFile.setCompany(newCustomer);

		// Admin user
		if (adminUser != null) {
			companyFile.setAdminUser(adminUser);
		}

		// Company references
		if ((companyReferences != null)
				&& (companyReferences.getListOfCustomerReferences().size() > 0)) {
			companyFile.setCompanyReferences(companyReferences);
		}

		//Company roles
		if (companyRoles != null) {
			companyFile.setCompanyRoles(companyRoles);
		}

		//Static beneficiary
		if (staticBeneficiary != null) {
			companyFile.setStaticBeneficiary(staticBeneficiary);
			// If the owner lookup fails, only a warning is logged. The beneficiary stays on the
			// file but without the owner abbreviated name field.
			GTPCompany ownerCompany = null;
			try {
				ownerCompany = GTPSecurity.getCompany(staticBeneficiary.getCompany_id().getValue().intValue());
				
			StringField ownerAbbvName = new StringField(35);
				ownerAbbvName.setValue(ownerCompany.getAbbv_name());
				staticBeneficiary.getObjectData().addField(OWNER_CUSTOMER_ABBV_NAME,
					ownerAbbvName);
			} catch (GTPException e) {
				LOG.warn("Unable to retrieve owner company for counterparty", e);
			}
		}

		// Company banking relations
		if (attachedBanks != null) {
			companyFile.setAttachedBanks(attachedBanks);
		}

		//Action

		companyFile.setTemp("operation_type",action);


	}
}

// EOF
