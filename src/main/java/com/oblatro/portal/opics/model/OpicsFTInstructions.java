/*
 * Builds receipt instructions from ptep RECEIPT records: each record is wrapped in an
 * OpicsReceipt, lines sharing an ID are merged by the inherited populateReceipt, and the merged
 * Receipts are appended to the inherited receipt list.
 */
package com.oblatro.portal.opics.model;

import com.oblatro.portal.opics.model.ptep.RECEIPT;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OpicsFTInstructions extends OpicsInstructions {


	public OpicsFTInstructions(List receipts) {
		initReceipts(receipts.iterator(), getReceipts());
	}
	
	private void initReceipts(Iterator receipts, List destinations) {
		HashMap mapReceipt = new HashMap();
		for (Iterator iterator = receipts; iterator.hasNext();) {
			RECEIPT receipt = (RECEIPT) iterator.next();
			OpicsReceipt r = new OpicsReceipt( receipt) ;
			populateReceipt(r, mapReceipt);
		}
		// Iterates in HashMap order, so the output order need not follow the input order.
		for (Iterator iterator = mapReceipt.keySet().iterator(); iterator.hasNext();) {
			Object key =  iterator.next();
			destinations.add(mapReceipt.get(key));
		}
	}
}
