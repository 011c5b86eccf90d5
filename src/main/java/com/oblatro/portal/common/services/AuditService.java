package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.Auditable;

import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * An interface definition for auditing
 */
public interface AuditService
{
	/**
	 * Natural name of the service as stored in TurbineResources.properties.
	 */
	public static final String SERVICE_NAME = "AuditService";

	/**
	 * Action codes for login and logout events, kept as plain string constants.
	 */
	public static final String LOGIN_ACTION_CODE = "LOGIN";
	public static final String LOGOUT_ACTION_CODE = "LOGOUT";

	/**
	 * Method to perform auditing
	 * @param data Reference to rundata object
	 * @param statusCode Status Code
	 */
	void audit(RunData data, String statusCode);

	List<String> getExcludeFields();

	/**
	 * Audit forwards to this on each call. The result tells whether entries at the named level are
	 * recorded.
	 */
	boolean isLevelAudited(String levelName);

	void saveContext(RunData data);

	void updateContext(RunData data, Auditable object);

	void updateContext(RunData data, Auditable object, String saveOrEdit);

	void updateContext(RunData data, Auditable object, String saveOrEdit, boolean isMaster);

}
