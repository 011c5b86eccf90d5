/*
 * Turns an EntityFile into a JSON string and fires that string; any other non-null object is fired
 * unchanged and null is dropped. For most operation types, the entity's exported XML is converted
 * to JSON, and its entity_details node is enriched with role names and with references grouped by
 * bank short name. For operation type "12", only the success message from the entity's data is
 * wrapped under entity_details. handle rethrows InterfaceException and wraps any other exception
 * in a new one.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.EntityRole;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.LoggerFactory;

public class EntityProcessor extends AbstractObjectProducer implements ObjectConsumer {
	
	private static final org.slf4j.Logger LOG= LoggerFactory.getLogger(EntityProcessor.class);
	
	public EntityProcessor() {
		super();
	}

	public void handle(Object object) throws InterfaceException {
		LOG.info("Inside EntityProcessor handle()");
		try {
			this.process(object);
		} catch (InterfaceException ie) {
			LOG.error("Error occured while processing", ie);
			throw ie;
		} catch (Exception e) {
			LOG.error("Error occured while processing EntityProcessor", e);
			throw new InterfaceException("An error occured.", e);
		}
	}

	private void process(Object object) throws Exception {
		String jsonString = null;
		if (object instanceof EntityFile) {
			final EntityFile entityFile = (EntityFile) object;
			// A temp value that is not a String fails this cast; handle wraps that failure.
			String operationType = (String) entityFile.getTemp("operation_type");
			if(!("12".equals(operationType))){
			final String entityXml = entityFile.toExportedXML();
			final JSONObject xmlJSONObj = XML.toJSONObject(entityXml);
			// getJSONObject throws when the converted XML has no entity_details node.
			final JSONObject entityDetailObj = xmlJSONObj.getJSONObject("entity_details");
			final JSONArray roles = new JSONArray();
			for (final EntityRole role : entityFile.getEntityRoles()) {
				final JSONObject roleTemp = new JSONObject();
				roleTemp.put("roleName", role.getRoleName());
				roles.put(roleTemp);
			}
			// The entity-roles key is added only when at least one role exists.
			if (!roles.isEmpty()) {
				entityDetailObj.put("entity-roles", roles);
			}
			// Bank Refrence
			final List<EntityReference> referenceList = entityFile.getEntityReference();
			// Both filters must find a match before any references are written, yet the grouping
			// below uses the full list. Example: references (A, "r1") and ("", "r2") give groups
			// "A" with r1 and "" with r2.
			final List<EntityReference> eList = entityFile.getEntityReference().stream()
					.filter(reference -> !reference.getReference().getStringValue().isEmpty())
					.collect(Collectors.toList());
			final List<EntityReference> bankList = entityFile.getEntityReference().stream()
					.filter(reference -> !reference.getBank_abbv_name().getStringValue().isEmpty())
					.collect(Collectors.toList());

			if (null != eList && !eList.isEmpty() && null != bankList && !bankList.isEmpty()) {
				// groupingBy collects into a HashMap, so the order of bank groups in the output is
				// not fixed.
				final Map<String, List<EntityReference>> groupByBankAbbvNameMap = referenceList.stream().collect(Collectors
						.groupingBy(reference -> reference.getBank_abbv_name().getStringValue()));
				final JSONArray reference = new JSONArray();
				for (Map.Entry<String, List<EntityReference>> entry : groupByBankAbbvNameMap.entrySet()) {
					final JSONObject referTemp = new JSONObject();
					 	referTemp.put("bankShortName", entry.getKey());
						final JSONArray referenceKeyArray = new JSONArray();
					for (EntityReference entityRefer : entry.getValue()) {
						final JSONObject referKeyTemp = new JSONObject();
						// The raw value object is stored here, not its string form as used in the
						// filters.
						referKeyTemp.put("referenceKey", entityRefer.getReference().getValue());
						referenceKeyArray.put(referKeyTemp);
					}
					referTemp.put("referenceList", referenceKeyArray);
					  reference.put(referTemp);
				}
				 
				entityDetailObj.put("references", reference);
			}
			
			// entityDetailObj is the nested object held inside xmlJSONObj, so the roles and
			// references added to it appear in this serialized whole.
			jsonString = xmlJSONObj.toString();
			} else {
				final JSONObject newobject = new JSONObject();
				final JSONObject entityDetailObj = new JSONObject();
				newobject.put("successMessage",entityFile.getEntity().getObjectData().getField("successMessage").getStringValue());
				entityDetailObj.put("entity_details",newobject);
				// The output shape is {"entity_details":{"successMessage":"..."}}.
				jsonString = entityDetailObj.toString();
			}


			this.fire(jsonString);
		} else if (null != object) {
			this.fire(object);
		}
	}
}
