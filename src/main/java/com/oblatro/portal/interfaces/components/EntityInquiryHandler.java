/*
 * Looks up an entity file from company and entity abbreviations held in the processing
 * environment, then fires a map that carries the file. The lookup resolves the company first, then
 * the entity under that company's id, then the file. Business failures are recorded in the
 * environment under interface_processing_exception before they are thrown.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler to get Entity file for Entity abv name and company abv name
 * 
 */
public class EntityInquiryHandler extends AbstractObjectProducer implements
		ObjectConsumer {
	/**
	 * Log object for this class.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(EntityInquiryHandler.class);
	 
	/**
	 * This is the key under which the fired map carries the entity file.
	 */
	private final String ENTITY_FILE = "ENTITY_FILE";
	 

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(Object object) throws InterfaceException {
		EntityFile entityFile = new EntityFile();
		LOG.debug("Fetching Entity File");
		// These three environment entries are cast to String, so a non-string value there throws
		// ClassCastException.
		String companyAbbvName = (String) getEnvironment().getEntry(
				"company_abbv_name");
		String entityAbbvName = (String) getEnvironment().getEntry(
				"entity_abbv_name");
		String companyType = (String) getEnvironment().getEntry(
				"interface_processing_company_type");

		try {
			entityFile = getEntityFile(entityAbbvName, companyAbbvName,
					companyType);
		} catch (GTPBusinessValidationException e) {
			throw new InterfaceException(e);
		} catch (InterfaceException e) {
			throw e;
		}

		// A new map is built for each call, so earlier results are never reused.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(ENTITY_FILE, entityFile);

		fire(map);
	}

	/**
	 * Method to get Entity Id from Entity and EntityFile from Entity id
	 * 
	 * @param entityAbbvName
	 * @param companyAbbvName
	 * @param companyType
	 * @return Entity file
	 * @throws GTPBusinessValidationException
	 * @throws InterfaceException
	 */
	private EntityFile getEntityFile(String entityAbbvName,
			String companyAbbvName, String companyType)
			throws GTPBusinessValidationException, InterfaceException {
		GTPCompany company;
		Entity entity = new Entity();		
		EntityFile entityFile = new EntityFile();
		try {
			company = GTPSecurity.getCompany(companyAbbvName,companyType);
			// The entity is resolved within the company, using the company id as a string.
			entity = Entity.retrieveFromAbbvName(entityAbbvName,
					company.getIdAsString());
			// When the entity is missing, the exception is both stored in the environment and
			// thrown, and handle then wraps it.
			if (!entity.isExist()) {
				GTPBusinessValidationException exep = new GTPBusinessValidationException(
						"Entity Not found", "WSV_ERROR_06");
				getEnvironment()
						.setEntry("interface_processing_exception", exep);
				throw exep;
			}
			// This call fills entityFile in place; its return value is not used.
			entityFile.retrieveEntityFileFromEntityId(entity.getEntity_id()
					.getValue().toString(), company.getIdAsString());
		} catch (CompanyNotFoundException e) {			
			// The caught exception is stored in the environment, but a new exception naming the
			// company is the one thrown.
			getEnvironment().setEntry("interface_processing_exception", e);
			throw new GTPBusinessValidationException(
					"Company '" + companyAbbvName + "' not found");
		} catch (GTPException e) {		
			// Other lookup failures are wrapped with their cause kept.
			throw new InterfaceException("Exception in getting Entity details",
					e);
		}
		return entityFile;
	}
}
