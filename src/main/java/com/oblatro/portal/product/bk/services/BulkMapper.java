/*
 * Static facade that forwards each bulk-mapping call to whichever BulkMapperService Turbine has
 * registered under its service name. The service is looked up again on every call rather than
 * cached, so callers never hold the service themselves.
 */
package com.oblatro.portal.product.bk.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.TemplateBulkFile;
import com.oblatro.portal.security.GTPCompany;

import java.util.List;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class BulkMapper {

	static public List<String> getAllSubproductCodes() throws GTPException {
		return BulkMapper.getInstance().getAllSubproductCodes();
	}

	public static String getMapperListAsXml(RunData runData, GTPCompany bank,
	        boolean bManual) throws GTPException {
		return BulkMapper.getInstance().getMapperListAsXml(runData, bank,
		        bManual);
	}

	public static String getSubProductCode(BulkFile bulkFile)
	        throws GTPException {
		return BulkMapper.getInstance().getSubProductCode(bulkFile);
	}

	public static String getSubProductCode(TemplateBulkFile bulkFile)
	        throws GTPException {
		return BulkMapper.getInstance().getSubProductCode(bulkFile);
	}

	/**
	 * @return the registered bulk mapper service
	 */
	private static BulkMapperService getInstance() {
		// The cast throws ClassCastException if the service registered under this name does not
		// implement BulkMapperService.
		return (BulkMapperService) TurbineServices.getInstance().getService(
		        BulkMapperService.SERVICE_NAME);
	}

}
