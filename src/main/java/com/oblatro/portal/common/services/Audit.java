/*
 * Static facade over the audit service: each method resolves the service registered under
 * AuditService.SERVICE_NAME from TurbineServices on every call, casts it to AuditService and
 * passes its arguments through unchanged, so callers need no service reference of their own.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.Auditable;

import java.util.List;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * Class to hold references to the portlet audit service
 *
 */
public abstract class Audit
{

	/**
	 * Method to perform auditing
	 * @param data Reference to rundata object
	 * @param statusCode Status Code
	 */
	public static void audit(RunData data, String statusCode)
	{
		((AuditService) TurbineServices.getInstance().getService(
				AuditService.SERVICE_NAME)).audit(data, statusCode);
	}

	/**
	 * No service reference is kept between calls, and a registered service that is not an
	 * AuditService makes the cast throw ClassCastException.
	 */
	public static List<String> getExcludeFields()
	{
		return ((AuditService) TurbineServices.getInstance().getService(
				AuditService.SERVICE_NAME)).getExcludeFields();
	}

	public static boolean isLevelAudited(String levelName)
	{
		return ((AuditService) TurbineServices.getInstance().getService(
				AuditService.SERVICE_NAME)).isLevelAudited(levelName);
	}

	public static void saveContext(RunData data)
	{
		((AuditService) TurbineServices.getInstance().getService(
				AuditService.SERVICE_NAME)).saveContext(data);
	}

	/**
	 * The three updateContext overloads map one to one onto the service's overloads, and
	 * saveOrEdit and isMaster are forwarded as given.
	 */
	public static void updateContext(RunData data, Auditable object)
	{
		((AuditService) TurbineServices.getInstance().getService(
				AuditService.SERVICE_NAME)).updateContext(data, object);
	}

	public static void updateContext(RunData data, Auditable object,
			String saveOrEdit)
	{
		((AuditService) TurbineServices.getInstance().getService(
				AuditService.SERVICE_NAME)).updateContext(data, object,
				saveOrEdit);
	}

	public static void updateContext(RunData data, Auditable object,
			String saveOrEdit, boolean isMaster)
	{
		((AuditService) TurbineServices.getInstance().getService(
				AuditService.SERVICE_NAME)).updateContext(data, object,
				saveOrEdit, isMaster);

	}
}
