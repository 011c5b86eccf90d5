/*
 * Rewrites the narrative content of each event's text through TransformNarrativeUtil, using the
 * product codes and narrative names loaded by init, and fires the result. When the utility returns
 * null, the original object is fired unchanged.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransformNarrative extends AbstractObjectProducer implements
		ObjectConsumer {

	private static final Logger LOG = LoggerFactory
			.getLogger(TransformNarrative.class);
	private List<String> productFilter = new ArrayList<String>();
        /**
         * This list is static, so all instances share it, and it holds the value set by whichever
         * instance ran init last.
         */
        private static List<String> narrativeNameList = null;
	/**
	 * Keeps the last transformed result between calls, so the debug line in handle shows the
	 * previous event's result.
	 */
	Object event;

	public void handle(Object object) throws InterfaceException {
		LOG.debug(new StringBuilder().append("About to fire event: ")
				.append(this.event).toString());
		try {
			event = TransformNarrativeUtil.transformNarratives(object.toString(),productFilter,narrativeNameList);
                } catch (GTPException e) {
			throw new InterfaceException(new StringBuilder().append("Unable to transform Narrative : ")
					.append(e.getCause()).toString());
		}
		if (event != null) {
			object = event;
		}
		fire(object);

	}
	@Override
	public void init(){
	  productFilter = getConfiguration().getListProperty("prductCodeList");
          narrativeNameList = getConfiguration().getListProperty("narrativeNameList");
	}

}
