/*
 * Turbine service contract, registered as CompanyPsmlService, that processes PSML file data for a
 * company and deletes PSML by id, with failures surfacing as exceptions.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;

public interface CompanyPsmlService extends Service
{
	public static final String SERVICE_NAME = "CompanyPsmlService";

	public void processPSML(String adminUser, String companyId, String fileName, String fileData) throws GTPException;

	public void deletePSML(String psmlId) throws Exception;

}
