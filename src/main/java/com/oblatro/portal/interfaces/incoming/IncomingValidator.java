/*
 * Validates a parsed file object and then passes it downstream. Static data files and transaction
 * product files are each checked twice: first against a map built from the environment, which
 * happens only when the environment holds an "interface_processing_context" entry, and then on
 * their own content. A business validation failure is logged, stored in the environment under
 * "interface_processing_exception", and rethrown as InterfaceException. Objects of any other type
 * are passed on without checks.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Validates the data after transformation and loads the file in
 * xml object format
 *
 */
public class IncomingValidator extends AbstractObjectProducer
	implements ObjectConsumer {

	/** Logger */
	private static final Logger LOG = LoggerFactory.getLogger(IncomingValidator.class);

	public void handle(Object object) throws InterfaceException {
		if(object instanceof StaticDataFile){
			final StaticDataFile staticDataFile = (StaticDataFile)object;
			validate(staticDataFile);
		}else if(object instanceof TransactionProductFile){
			final TransactionProductFile transactionProductFile = (TransactionProductFile)object;
			validate(transactionProductFile);
		}else{
			LOG.debug("Input object is not a StaticDataFile or TransactionProductFile");
		}
		// This line runs only when validation did not throw, so a file that fails is never fired.
		fire(object);
	}

	private void validate(TransactionProductFile transactionProductFile) throws InterfaceException {
		Object context = null;
		final Environment env = getEnvironment();
		if (env != null){
			context = env.getEntry("interface_processing_context");
		}
		// Only the presence of the context entry is tested. The map handed to validateContext
		// holds every environment entry, not just that one. Since a context was found, env is
		// non-null, which is why the catch below can call getEnvironment() without a null check.
		if(context!=null){
			final Map<String,Object> processingContext = getContextFromEnvironment(env);
			try {
				transactionProductFile.validateContext(processingContext);
			}catch (GTPBusinessValidationException e){
				LOG.error("Business validation exception encountered while validating context for Transaction Product file", e);
				getEnvironment().setEntry("interface_processing_exception", e);
				throw new InterfaceException(e);
			}
		}
		// Content validation runs whether or not a context check was made. Env may still be null
		// here, so the store below is guarded.
		try {
			transactionProductFile.validate();
		}catch (GTPBusinessValidationException e){
			LOG.error("Business validation exception encountered while validating Transaction Product file", e);
			if (env != null){
				env.setEntry("interface_processing_exception", e);
			}
			throw new InterfaceException(e);
		}
	}

	private void validate(StaticDataFile staticDataFile)throws InterfaceException {
		Object context = null;
		final Environment env = getEnvironment();
		if (env != null){
			context = env.getEntry("interface_processing_context");
		}
		if(context!=null){
			final Map<String,Object> processingContext = getContextFromEnvironment(env);
			try {
				staticDataFile.validateContext(processingContext);
			}catch (GTPBusinessValidationException e){
				LOG.error("Business validation exception encountered while validating user context for Static Data file", e);
				getEnvironment().setEntry("interface_processing_exception", e);
				throw new InterfaceException(e);
			}
		}
		try {
			staticDataFile.validate();
		}catch (GTPBusinessValidationException e){
			LOG.error("Business validation exception encountered while validating Static Data file", e);
			if (env != null){
				env.setEntry("interface_processing_exception", e);
			}
			throw new InterfaceException(e);
		}
	}


	/**
	 * Copies every entry of env into a new HashMap, null values included. Each key is cast to
	 * String, so a non-String key would throw ClassCastException. The caller must pass a non-null
	 * env.
	 */
	private Map<String,Object> getContextFromEnvironment(Environment env){
		final Map<String,Object> processingContext = new HashMap<String,Object>();
		String key = null;
		Object value = null;
		for (final Iterator ite = env.keys(); ite.hasNext();){
			key = (String)ite.next();
			value = env.getEntry(key);
			processingContext.put(key, value);
		}
		return processingContext;
	}
}
