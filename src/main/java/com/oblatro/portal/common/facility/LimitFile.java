/*
 * Holds one LimitMaster and a list of LimitEntity records, built from an XML string that is parsed
 * through the facility master save stylesheet. fillFileWith takes the first parsed master and
 * merges it into the held master through setFacility and completeWith, then appends every parsed
 * LimitEntity to the entity list. Retrieve, save, delete and toXML act on the master alone; the
 * entity list is only filled and exposed through its getter.
 */
package com.oblatro.portal.common.facility;

import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.MethodNotImplementedException;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Class LimitFile.
 */
public class LimitFile extends File implements BulkObjectHolder  {


	/**
	 * Created eagerly, so delete, save and retrieve always have a master to act on even when the
	 * parsed input held none.
	 */
	LimitMaster limitMaster = new LimitMaster();


	/**
	 * Entities are appended rather than replaced, so repeated fillFileWith calls accumulate
	 * records.
	 */
	public List<LimitEntity> limitEntityList = new ArrayList<>();

	private final List limitMasterList = new ArrayList();



	/** SQL DELETE METHODS */
	private static final String SQL_DELETE_MASTER_FACILITYBY_FACILITY_ID = "delete from GTP_LIMIT where limit_id = ? ";


	/**
	 * Instantiates a new limit file.
	 */
	public LimitFile() {}


	/**
	 * Instantiates a new limit file.
	 *
	 * @param xmlString the xml string
	 * @param language the language
	 * @throws GTPException the GTP exception
	 */
	public LimitFile(final String xmlString, final String language) throws GTPException {

		this();

		Map bulkObjects=null;
		try {
			// The parser returns a map keyed by fully qualified class name, each value a list of
			// parsed objects; an IOException is rewrapped as GTPException.
			bulkObjects= GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FACILITY_MASTER_SAVE_URL),
					language);  
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}


		fillFileWith(bulkObjects);
	}

	@Override
	public void accept(FileVisitor visitor) {

	}

	@Override
	public void delete() throws GTPException {
		limitMaster.deletePrevious();
	}


	@Override
	public void fillFileWith(final Map<String, Object> bulkObjects) throws GTPException {
		List cpTemp;
		// Only the first element of the master list is used, and it is cast to FacilityMaster
		// before merging; any further elements are ignored.
		if ((cpTemp = (List) bulkObjects.get("com.oblatro.portal.common.facility.LimitMaster")) != null) {
			setFacility((FacilityMaster)cpTemp.iterator().next());
		}


		// A missing entity key ends the method after the master step, while an empty list simply
		// adds nothing.
		if (((List)bulkObjects
				.get("com.oblatro.portal.common.facility.LimitEntity")) == null)
			return;
		for (Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.common.facility.LimitEntity")).iterator(); ite.hasNext();)
		{
			// Appends through the getter, so a list installed by setLimitEntityList is the one
			// that receives the entities.
			getLimitEntityList().add(((LimitEntity)ite.next()));
		}

	}


	/**
	 * @return the limitEntityList
	 */
	public List<LimitEntity> getLimitEntityList() {
		return limitEntityList;
	}


	/**
	 * Gets the limit master.
	 *
	 * @return the limit master
	 */
	public LimitMaster getLimitMaster() {
		return limitMaster;
	}

	public List getLimitMasterList() {
		return limitMasterList;
	}

	@Override
	public void retrieveFileFromDB(final BulkReferencesSet references) throws GTPException {
		// Only the master is loaded; entities already in the list stay as they are.
		limitMaster.retrieveFromDB(references);


	}


	@Override
	public void save() throws GTPException {

		limitMaster.saveIntoDB();

	}


	@Override
	public void saveBatch(final Connection con, final Map<String, PreparedStatement> psMap) throws GTPException {
		// This method always throws; the file supports only the non-batch save.
		throw new MethodNotImplementedException();

	}


	public void setFacility(FacilityMaster next) throws GTPException {
		// Merges into the existing master instead of replacing it, so fields the master already
		// holds can survive.
		limitMaster.completeWith(next);

	}


	/**
	 * @param limitEntityList the limitEntityList to set
	 */
	public void setLimitEntityList(List<LimitEntity> limitEntityList) {
		this.limitEntityList = limitEntityList;
	}


	/**
	 * Sets the limit master.
	 *
	 * @param limitMaster the new limit master
	 */
	public void setLimitMaster(LimitMaster limitMaster) {
		this.limitMaster = limitMaster;
	}





	@Override
	public String toXML(final String language) {
		StringBuilder xmlString = new StringBuilder();
		// For example, a master that renders as X produces <limit>X</limit>; no entity XML is
		// included.
		xmlString.append("<limit>");
		xmlString.append(limitMaster.toXML(language));
		xmlString.append("</limit>");
		return xmlString.toString();
	}
}
