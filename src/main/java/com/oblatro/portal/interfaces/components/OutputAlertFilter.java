/*
 * Passes a transaction product on only when its company has at least one P200 parameter row for
 * alert key 05 and the product's product code, transaction type and status. Otherwise the product
 * is dropped with a debug log, and objects of any other type are dropped silently.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>OutputAlertFilter</code> checks whether or not a {@link TransactionProductFile} belongs to a group which requests for output alerts.
 */
public class OutputAlertFilter extends AbstractObjectProducer implements ObjectConsumer {
	
	private static final Logger LOG = LoggerFactory
	.getLogger(OutputAlertFilter.class);

	@Override
	public void handle(final Object object) throws InterfaceException {
		
		if (object instanceof TransactionProductFile) {
			// Company id, product code, transaction type and status form the lookup keys for
			// requestsOutput.
			final int companyId = ((TransactionProductFile) object).getCompany_id().getValue();
			
			final String productCode = ((TransactionProductFile) object).getProduct_code().getValue();
			final String tnxTypeCode = ((TransactionProductFile) object).getTnx_type_code().getValue();
			final String tnxStatCode = ((TransactionProductFile) object).getTnx_stat_code().getValue();
			
			if(requestsOutput(companyId, productCode, tnxTypeCode, tnxStatCode)) {
				LOG.debug(new StringBuilder("Output alert filter: the current company ").append(companyId).append(" has output alert feature(s).").toString()); 
				fire(object);
			} else {
				LOG.debug(new StringBuilder("Output alert filter: the current company ").append(companyId).append(" doesn't have output alert feature.").toString());
			}
		}
	}
	
	/**
	 * Looks up P200 on branch 00001 for the company, with KEY_1 fixed at 05 and the other keys
	 * taken from the transaction; any returned row means output is requested, while a null or
	 * empty result means it is not.
	 */
	private boolean requestsOutput(final int companyId, final String productCode, final String tnxTypeCode, final String tnxStatCode) throws InterfaceException {
		try {
			final ParameterKey keys = new ParameterKey();
			keys.setParm_id("P200");
			keys.setBrch_code("00001");
			keys.setCompany_id(companyId);
			keys.addKey("KEY_1", "05");
			keys.addKey("KEY_2", productCode);
			keys.addKey("KEY_3", tnxTypeCode);
			keys.addKey("KEY_4", tnxStatCode);
			final List<ParameterData> params = ParameterData.retrieveAllParameterSet(keys);
			if(params!= null && !params.isEmpty()) {
				LOG.debug(new StringBuilder("Output alert filter: the current company ").append(companyId).append(" has ").append(params.size()).append(" output alert feature(s).").toString());
				return true;
			} else {
				LOG.debug(new StringBuilder("Output alert filter: the current company ").append(companyId).append(" has not any output alert feature.").toString());
				return false;
			}
		} catch (Exception e) {
			// Any lookup failure becomes an InterfaceException naming the company, which stops
			// handle for this object.
			throw new InterfaceException(new StringBuilder("E30114 - Unable to retrieve the COMPANY ALERTP200/05 from the COMPANY_ID : ").append(companyId).toString(), e);
		}
	}

}
