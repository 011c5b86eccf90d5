/*
 * Forwards a transaction product file only when its counterparty, read from a product-specific
 * field, is registered for the product code under the product's company. getCounterpartyAbbvName
 * gets the field name from ProductFactory and reads the field by reflection. handle then resolves
 * the company and asks Utils whether the counterparty is registered. Objects of other types, and
 * products with no counterparty field, are dropped silently.
 */
package com.oblatro.portal.collaboration.interfaces;

import com.oblatro.portal.collaboration.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter products and notifications for counterparties registered for the product.
 *
 */
public class CounterpartyNotificationFilter extends AbstractObjectProducer
		implements ObjectConsumer {

	/**
	 * Logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(CounterpartyNotificationFilter.class);

	/**
	 * {@inheritDoc}
	 */
	public void handle(final Object object) throws InterfaceException {
		if (object instanceof TransactionProductFile) {
			TransactionProductFile product = (TransactionProductFile) object;
			
			String counterpartyAbbvName = getCounterpartyAbbvName(product);
			
			if(counterpartyAbbvName != null) {
				try {
					GTPCompany beneficiary;
					
					try
					{
						beneficiary = GTPSecurity.getCompany(product.getCompany_name().getValue());
					}
					catch(CompanyNotFoundException cnfe)
					{
						// Converting to GTPException lets the single outer catch turn a missing
						// company into an InterfaceException too.
						throw new GTPException(cnfe.getMessage());
					}
					
					// Check the counterparty is registered for this product
					if (Utils.isCounterpartyRegisteredForProduct(beneficiary.getIdAsString(), counterpartyAbbvName, product.getProduct_code().getValue())) 
					{
						fire(object);
					}
				}
				catch(GTPException exc) 
				{
					throw new InterfaceException("", exc);
				}
			}
		}
	}
	
	/**
	 * Returns null when the product code has no counterparty field, and otherwise the field
	 * value's toString. getDeclaredField looks only at the concrete class of the transaction
	 * product. Any failure, such as an absent field or a null value, becomes an
	 * InterfaceException.
	 */
	private String getCounterpartyAbbvName(TransactionProductFile tpf) throws InterfaceException
	{
		try
		{
			String counterpartyAbbvFieldName = ProductFactory.getCounterpartyAbbvName(tpf.getProduct_code().getValue());
			
			if (counterpartyAbbvFieldName == null) {
				return null;
			}

			return tpf.getTransactionProduct().getClass().getDeclaredField(counterpartyAbbvFieldName).get(tpf.getTransactionProduct()).toString();
		}
		catch (Exception e) {
			throw new InterfaceException("Unable to retrieve counterparty abbreviated name.", e);
		}
	}
}
