/*
 * Forwards EntityFile objects downstream and turns validation failures raised during that
 * forwarding into a JSON error message. handle passes the object to process, which fires it only
 * when it is an EntityFile and drops anything else silently. If an InterfaceException comes back
 * whose root cause is a ValidationFieldException, the failure descriptions are saved to the audit
 * context and a JSON string holding an errorDetails array is fired instead. Other
 * InterfaceExceptions are rethrown and any other exception is wrapped in a new InterfaceException.
 */
package com.oblatro.portal.interfaces.components;

import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.validation.ValidationFieldException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

public class EntityParser extends AbstractObjectProducer implements ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(EntityParser.class);
	
	/**
	 * Holds the error string most recently fired, or null if none was set.
	 */
	private String errorString = null;

	public EntityParser() {
		super();
	}

	 
	public void handle(Object object) throws InterfaceException {
		LOG.info("Inside EntityParser handle()");
		try {
			this.process(object);
		} catch (InterfaceException ie) {
			LOG.error("Error occured while processing", ie);
			// The fire call in process is the only source of this exception, so a validation
			// failure here was raised by a downstream consumer.
			if (ExceptionUtils.getRootCause(ie) instanceof ValidationFieldException) {
				final ValidationFieldException vfe = (ValidationFieldException) ExceptionUtils.getRootCause(ie);
				// The failure is recorded in the audit first, and then the error JSON is fired to
				// the next components.
				this.auditFailure(vfe);
				this.error(vfe);
			} else {
				throw ie;
			}
		} catch (Exception e) {
			LOG.error("Error occured while processing EntityProcessor", e);
			throw new InterfaceException("An error occured.", e);
		}
	}
	
	/**
	 * The run data comes from the "rundata" environment entry. The audit context holds the list of
	 * descriptions in List.toString form, for example "[desc1, desc2]", with result "V".
	 * updateContext runs before saveContext so the saved context includes this item.
	 */
	private void auditFailure(ValidationFieldException vfe) {
		GTPRunData runData = (GTPRunData) this.getEnvironment().getEntry("rundata");
		final AuditItem item = new AuditItem();
		final String result = "V";
		item.getContext().setValue(vfe.getValidationFailure().stream().map(valiadtion -> valiadtion.getDescription())
				.collect(Collectors.toList()).toString());
		Audit.updateContext(runData, item, result, true);
		Audit.saveContext(runData);
	}
	
	private void error(ValidationFieldException exception) throws InterfaceException {
		JSONObject errorObject = new JSONObject();
		List<ValidationFailure> validationFailureList = exception.getValidationFailure();
		// A null or empty failure list yields "{}", which is still stored and fired.
		if (null != validationFailureList && !validationFailureList.isEmpty()){
			// org.json wraps each failure object, turning bean getters into JSON fields.
			JSONArray array = new JSONArray(validationFailureList);
			errorObject.put("errorDetails",array);
		}
		final String currentError = errorObject.toString();
		this.errorString = currentError;
		this.fire(currentError);

	}

	private void process(Object object) throws InterfaceException {
		
		if(object instanceof EntityFile)
		{
			this.fire(object);
		}
	}

}
