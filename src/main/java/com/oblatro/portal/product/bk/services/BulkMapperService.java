/*
 * Turbine service contract for listing sub-product codes, rendering the mapper list as XML, and
 * reading the sub-product code of a bulk or template bulk file.
 */
package com.oblatro.portal.product.bk.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.TemplateBulkFile;
import com.oblatro.portal.security.GTPCompany;

import java.util.List;

import org.apache.turbine.services.Service;
import org.apache.turbine.util.RunData;

public interface BulkMapperService extends Service{
	/**
	 * This name is how BulkMapper finds the implementation, so it must match the name the service
	 * is registered under.
	 */
	public static final String SERVICE_NAME = "BulkMapperService";

	List<String> getAllSubproductCodes() throws GTPException;

	String getMapperListAsXml(RunData data, GTPCompany bank, boolean bManual)
	        throws GTPException;

	String getSubProductCode(BulkFile bulkFile) throws GTPException;

	String getSubProductCode(TemplateBulkFile bulkFile) throws GTPException;

}
