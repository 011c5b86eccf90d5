/*
 * Fallback BulkMapperService that maps nothing: the code list is a new empty list, the XML is an
 * empty string, and the sub-product code is read straight from the file's own field.
 */
package com.oblatro.portal.product.bk.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.TemplateBulkFile;
import com.oblatro.portal.security.GTPCompany;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;

public class DefaultBulkMapper  extends TurbineBaseService implements BulkMapperService {

	@Override
    public List<String> getAllSubproductCodes() throws GTPException {
		return new ArrayList<String>();
	}

	@Override
    public String getMapperListAsXml(RunData runData, GTPCompany bank,
	        boolean bManual) throws GTPException {
		return "";
	}

	@Override
    public String getSubProductCode(BulkFile bulkFile) throws GTPException {
		// Returns the field's value as stored, with no lookup or default, so an unset field yields
		// whatever getValue gives for it.
		return bulkFile.getSub_product_code().getValue();
	}

	@Override
    public String getSubProductCode(TemplateBulkFile file) throws GTPException {
		return file.getSub_product_code().getValue();
	}

}
