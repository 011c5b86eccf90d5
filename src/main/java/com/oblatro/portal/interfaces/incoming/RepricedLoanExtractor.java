/*
 * Reacts to changed loan files in an event chain by firing the repriced loan they participate in,
 * tagged with the changed loan's reference; the incoming loan itself is never forwarded.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.tools.LoanUtils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.ln.common.LoanFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepricedLoanExtractor extends AbstractObjectProducer implements ObjectConsumer
{
	private static final Logger LOG = LoggerFactory.getLogger(RepricedLoanExtractor.class);

	@Override
	public void handle(Object object) throws InterfaceException
	{
		if( object instanceof LoanFile)
		{
			LoanFile theFile = (LoanFile) object;
			
			ObjectData objectData = theFile.getProduct().getObjectData();
			
			// Only the field's presence matters, not its value; a loan without object data is
			// skipped.
			if( objectData != null && objectData.getField("repriced_loan_has_changed") != null)
			{
				LoanFile repricedFile = LoanUtils.getRepricedLoanFileIfParticipatingInRepricing(theFile.getRef_id().getValue());
				
				// Records which loan triggered the event, so downstream consumers can trace the
				// change.
				repricedFile.getProduct().getObjectData().addField("changedLoan", theFile.getRef_id());
				
				fire(repricedFile);
			}
		}
		else
		{
			// Non-loan input is dropped here without firing anything.
			LOG.debug("Input object is not a LoanFile");
		}
	}	
}
