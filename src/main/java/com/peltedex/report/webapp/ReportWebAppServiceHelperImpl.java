/*
 * Turbine service that passes each ReportWebAppService call on to a static helper elsewhere in the
 * portal. Through this one interface the report web app reaches holiday cut-off, account
 * statement, batch and product PDF logic. init loads the "ReportWebAppHelperService" configuration
 * into the static serviceConf on its first call and marks the service initialised; none of the
 * delegating methods reads that configuration.
 */
package com.peltedex.report.webapp;

import com.oblatro.portal.common.ajax.actions.ValidateHolidayCutOffMultipleSubmission;
import com.oblatro.portal.common.tools.BatchTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.report.processor.AccountStatementInputSource;
import com.oblatro.portal.security.GTPCompany;

import java.io.OutputStream;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.BaseService;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportWebAppServiceHelperImpl extends BaseService implements ReportWebAppService{
	
	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory.getLogger(ReportWebAppServiceHelperImpl.class);
	
	/**
	 * Service Configuration
	 */
	static Configuration serviceConf;
	
	@Override
	public void init()
			throws InitializationException {
		// Once the service is marked initialised, later init calls only log and leave serviceConf
		// untouched.
		if (getInit()) {
	        	LOG.debug("");
	        } else {
	            // Load the configuration of this service
	    		serviceConf = ((TurbineServices) TurbineServices.getInstance()).getConfiguration("ReportWebAppHelperService");

	            setInit(true);
	        }
	}

	/**
	 * Each method passes its arguments through unchanged and returns the helper's result as is.
	 */
	@Override
	public String isautoForwardEnabled(GTPCompany company, Entity entity) {
		return ValidateHolidayCutOffMultipleSubmission.isautoForwardEnabled(company,entity);
	}

	@Override
	public String checkRelatedTransactionFromBORefId(String bo_ref_id, RunData data) {
		return AccountStatementInputSource.checkRelatedTransactionFromBORefId(bo_ref_id, data);
	}

	@Override
	public String checkRelatedTransactionFromRefId(String ref_id, RunData data) {
		return AccountStatementInputSource.checkRelatedTransactionFromRefId(ref_id, data);
	}

	@Override
	public String[] getBatchTotalAmtAndTnxCountAndStatus(RunData data, String batchId, boolean onlyUnsigned) {
		return BatchTools.getBatchTotalAmtAndTnxCountAndStatus(data, batchId, onlyUnsigned);
	}

	@Override
	public String getBatchTotalTnx(RunData data, String batchId, boolean onlyUnsigned) {
		return BatchTools.getBatchTotalTnx(data, batchId, onlyUnsigned);
	}	
	
	/**
	 * Writes the built PDF to the caller's stream and lets any GTPException propagate.
	 */
	@Override
	public void PDFProductDoBuild(RunData data, ProductFile file, String option, OutputStream outputStream) throws GTPException {
		ProductTool.PDFProductDoBuild(data, file, option, outputStream);		
	}

}
