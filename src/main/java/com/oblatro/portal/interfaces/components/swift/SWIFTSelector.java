/*
 * Decides which SWIFT messages a product needs. init loads the filter rules named by the
 * filters.url configuration property into the shared MTFilters instance, which handle then relies
 * on. handle matches each ProductFile against those rules, stores the matching message names and
 * types in the environment under msgNames and msgTypes, and forwards the product. A product with
 * no matching rule is dropped with only a debug log.
 */
package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Selects which SWIFT messages to create from a product, using the filter rules.
 *
 */
public class SWIFTSelector extends AbstractObjectProducer implements ObjectConsumer
{

	private static final Logger LOG = LoggerFactory
			.getLogger(SWIFTSelector.class);
	
	public SWIFTSelector()
	{
		super();
	}
	
	/**
	 * @param object 
	 */
	public void handle(Object object) throws InterfaceException
	{
		if(LOG.isDebugEnabled()){
			if(object instanceof TransactionProductFile){
				LOG.debug("About to select which messages to creates from the product: "+((TransactionProductFile) object).getRef_id());
			}else{
				LOG.debug("About to select which messages to creates from the product: "+object);
			}
		}
		
		// Anything that is not a ProductFile stops processing with an InitializationException.
		if(!(object instanceof ProductFile)){
			String msg = "Unable to filter a non business object.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
		
		// A null filter means no rule matched this product.
		MTFilter filter = MTFilters.getInstance().filter((ProductFile)object);
		if(filter != null){
			// The entries are set before firing so downstream consumers read them for this
			// product; null names or types are stored as empty strings.
			getEnvironment().setEntry("msgNames", (filter.getMessageNames() != null)?filter.getMessageNames():"");
			getEnvironment().setEntry("msgTypes", (filter.getMessageTypes() != null)?filter.getMessageTypes():"");
			fire(object);
		}else{
			if(LOG.isDebugEnabled())
			{
				LOG.debug("The product: " + object + " has no matching filter rules, no message to create.");
			}
		}	
	}

	
	public void init() throws InitializationException 
	{
		String filtersxmlfile = getConfiguration().getProperty("filters.url");
		// A missing or empty property fails initialization before any rules are loaded.
		if ((filtersxmlfile == null) || (filtersxmlfile.length() <= 0))
		{
			String msg = "Unable to configure the SWIFT layer, the property: " + "filters.url" + 
					" is not set or contain an invalid value.";
			LOG.error(msg);
			throw new InitializationException(msg);
		}
		try
		{
			MTFilters.getInstance().initialize(filtersxmlfile);
		}
		catch (GTPException e) 
		{
			throw new InitializationException("Unable to initialize SWIFT selector.", e);
		}
	}
}
