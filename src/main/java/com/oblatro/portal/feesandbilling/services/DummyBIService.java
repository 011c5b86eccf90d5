/*
 * Returns canned invoice XML from a file instead of calling a remote service, and ignores the
 * request it is given. The file path is the "root" service property, or its default, followed by
 * bankInvoice.xml. Any failure while reading is logged and rethrown as GTPException.
 */
package com.oblatro.portal.feesandbilling.services;

import com.oblatro.portal.cash.product.fb.common.InvoiceRequest;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DummyBIService extends TurbineBaseService implements
		BankInvoiceService {

	private static final Logger LOG = LoggerFactory.getLogger(DummyBIService.class);
	private String dummy_root = "";

	/**
	 * Gets the dummy folder location
	 * 
	 * @return the dummy_root
	 */
	private String getDummyRoot() {
		// The root is looked up once and cached per instance; if the property is set to an empty
		// value, the lookup repeats on every call.
		if (StringUtils.isEmpty(dummy_root)) {
			dummy_root = getProperties().getProperty("root", "feesandbilling/service/dummy/");
		}
		return dummy_root;
	}
	
	@Override
	public String getInvoiceDetails(InvoiceRequest invoiceRequest)
			throws GTPException {
		try {
			// The root is joined to the file name with no separator, so a configured root must end
			// with a slash.
			return Utils.readFile(getDummyRoot() + "bankInvoice.xml");
		} catch (Exception e) {
			LOG.error("unable to read " + getDummyRoot() + "bankInvoice.xml");
			throw new GTPException(e);
		}
	}
}
