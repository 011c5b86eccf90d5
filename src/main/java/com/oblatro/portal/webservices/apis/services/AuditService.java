/*
 * Records an audit for a request. When a product file is given, the audit context is first updated
 * from it, then the run data is audited with flag "Y" and the context is saved.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AuditService
{
	 private static final Logger LOG = LoggerFactory.getLogger(AuditService.class);


	public void auditTransactionDetails(GTPRunData data, ProductFile file) {
		LOG.info("START - auditTransactionDetails method");
	
		 if (file != null)
		 {
			 Audit.updateContext(data, file, "Y", true);
		 }
		 Audit.audit(data, "Y");
		 Audit.saveContext(data);
		
		LOG.info("END - auditTransactionDetails method");
	}
}
