/*
 * Turns bulk-loaded Parameter objects into ParameterData records and saves them. fillFileWith
 * reads the list stored under CLASS_PARAMETER. For each Parameter it copies branch code, parameter
 * id, company id, twenty numbered keys and twenty numbered data values into a new ParameterData,
 * which add appends to the parameters list. process then walks that list in insertion order and
 * calls save on each record, so records must be added before process runs or nothing is saved. The
 * remaining overrides return fixed values or do nothing.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParameterDataFile extends BulkObject implements StaticDataFile {

	private static final Logger LOG = LoggerFactory.getLogger(ParameterDataFile.class);
	/**
	 * fillFileWith reads only the map entry under exactly this string; entries under any other key
	 * are ignored.
	 */
	private static final String CLASS_PARAMETER = "com.oblatro.portal.interfaces.incoming.Parameter";
	/**
	 * Holds ParameterData in the order added. It is never cleared, so a second fillFileWith call
	 * appends to the records already held and process saves both sets.
	 */
	private final ArrayList parameters;

	public ParameterDataFile() {
		parameters = new ArrayList();
	}

	/**
	 * No duplicate check: adding the same record twice makes process save it twice.
	 */
	public void add(ParameterData parameter) {
		this.parameters.add(parameter);
	}

	public void fillFileWith(final Map<String, Object> bulkObjects) {
		List params;
		ParameterData pData;
		Parameter parameter;
		// A missing or null entry leaves the list untouched. Each element is cast to Parameter, so
		// an element of another type throws ClassCastException and stops the loop, keeping the
		// records already added.
		if (bulkObjects.get(CLASS_PARAMETER) != null){
			params = (List) bulkObjects.get(CLASS_PARAMETER);
			Iterator ite = params.iterator();
			while (ite.hasNext()) {
				parameter = (Parameter) ite.next();
				pData = new ParameterData();

				// Every getter's field object is dereferenced through getValue, so a null field
				// throws NullPointerException. Branch, parameter id and company id use typed
				// setters on the keys. The numbered values are stored by name, e.g. the value from
				// getKey_3 goes under "KEY_3" and the value from getData_3 goes under "DATA_3"
				// through putData.
				pData.getKeys().setBrch_code(parameter.getBrch_code().getValue());
				pData.getKeys().setParm_id(parameter.getParm_id().getValue());
				pData.getKeys().setCompany_id(parameter.getCompany_id().getValue());
				pData.getKeys().put("KEY_1", parameter.getKey_1().getValue());
				pData.getKeys().put("KEY_2", parameter.getKey_2().getValue());
				pData.getKeys().put("KEY_3", parameter.getKey_3().getValue());
				pData.getKeys().put("KEY_4", parameter.getKey_4().getValue());
				pData.getKeys().put("KEY_5", parameter.getKey_5().getValue());
				pData.getKeys().put("KEY_6", parameter.getKey_6().getValue());
				pData.getKeys().put("KEY_7", parameter.getKey_7().getValue());
				pData.getKeys().put("KEY_8", parameter.getKey_8().getValue());
				pData.getKeys().put("KEY_9", parameter.getKey_9().getValue());
				pData.getKeys().put("KEY_10", parameter.getKey_10().getValue());
				pData.getKeys().put("KEY_11", parameter.getKey_11().getValue());
				pData.getKeys().put("KEY_12", parameter.getKey_12().getValue());
				pData.getKeys().put("KEY_13", parameter.getKey_13().getValue());
				pData.getKeys().put("KEY_14", parameter.getKey_14().getValue());
				pData.getKeys().put("KEY_15", parameter.getKey_15().getValue());
				pData.getKeys().put("KEY_16", parameter.getKey_16().getValue());
				pData.getKeys().put("KEY_17", parameter.getKey_17().getValue());
				pData.getKeys().put("KEY_18", parameter.getKey_18().getValue());
				pData.getKeys().put("KEY_19", parameter.getKey_19().getValue());
				pData.getKeys().put("KEY_20", parameter.getKey_20().getValue());
				pData.putData("DATA_1", parameter.getData_1().getValue());
				pData.putData("DATA_2", parameter.getData_2().getValue());
				pData.putData("DATA_3", parameter.getData_3().getValue());
				pData.putData("DATA_4", parameter.getData_4().getValue());
				pData.putData("DATA_5", parameter.getData_5().getValue());
				pData.putData("DATA_6", parameter.getData_6().getValue());
				pData.putData("DATA_7", parameter.getData_7().getValue());
				pData.putData("DATA_8", parameter.getData_8().getValue());
				pData.putData("DATA_9", parameter.getData_9().getValue());
				pData.putData("DATA_10", parameter.getData_10().getValue());
				pData.putData("DATA_11", parameter.getData_11().getValue());
				pData.putData("DATA_12", parameter.getData_12().getValue());
				pData.putData("DATA_13", parameter.getData_13().getValue());
				pData.putData("DATA_14", parameter.getData_14().getValue());
				pData.putData("DATA_15", parameter.getData_15().getValue());
				pData.putData("DATA_16", parameter.getData_16().getValue());
				pData.putData("DATA_17", parameter.getData_17().getValue());
				pData.putData("DATA_18", parameter.getData_18().getValue());
				pData.putData("DATA_19", parameter.getData_19().getValue());
				pData.putData("DATA_20", parameter.getData_20().getValue());
				add(pData);
			}
		}
	}

	public String getDatabaseTableName() {
		return "GTP_PARAM_DATA";
	}

	public List getKeys() {
		return null;
	}

	/**
	 * Returns true whatever the parameters list holds, just as isValid returns false and getKeys
	 * returns null regardless of content.
	 */
	public boolean isEmpty() {
		return true;
	}

	public boolean isValid() {
		return false;
	}

	/**
	 * A failing save propagates out of the loop: records before it stay saved and later ones are
	 * not attempted.
	 */
	public void process() throws Exception {
		for (final Iterator iterator = parameters.iterator(); iterator.hasNext();) {
			final ParameterData parameter = (ParameterData) iterator.next();

			// The guard skips building the message string when debug logging is off.
			if (LOG.isDebugEnabled()) {
				LOG.debug("Attempt to save parameter: " + parameter.getKeys().getParm_id());
			}

			parameter.save();
		}
	}

	protected void initialize(final Map keys) throws GTPException {

	}

	public String getAuditType() {
		return "09";
	}

	public String getAuditItem_Id1() {
		return "";
	}

	public void validate() throws GTPBusinessValidationException {

	}

	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	public void validateContext(final Map<String, Object> context) throws GTPBusinessValidationException {

	}

}
