/*
 * Builds one XML string of facilities for a deal. It asks the loan service for each borrower's
 * facilities list, joins the returned fragments inside a borrowerFacilities root and fires the
 * result.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.loan.services.LoanService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DealAPIProcessor extends AbstractObjectProducer implements ObjectConsumer{

	private static final Logger LOG = LoggerFactory
			.getLogger(DealAPIProcessor.class);

	@Override
	public void handle(Object object) {

		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) object;
		// The input map must carry localBorrowerIds as a list of strings and dealId; a missing
		// list makes the loop throw, and the catch below absorbs that.
		List<String> borrowerIds = (List<String>) map.get("localBorrowerIds");
		String dealId = (String) map.get("dealId");
		LoanService loanService = LoanBrokerService.getInstance();

		try {

			// Example: borrowers B1 and B2 give <borrowerFacilities>xml1xml2</borrowerFacilities>;
			// an empty list gives just the empty root element.
			StringBuilder masterxml = new StringBuilder("<borrowerFacilities>");
			for(String borrowerId : borrowerIds){
				String dealXMLForEachBorrower = loanService.getFacilitiesList(dealId ,borrowerId);
				masterxml.append(dealXMLForEachBorrower);
			}
			masterxml.append("</borrowerFacilities>");
			this.fire(masterxml.toString());
		} catch (Exception e) {
			LOG.error("Error in getting deal details", e);
		}

	}

}
