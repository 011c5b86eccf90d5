/*
 * Merges the rate records of an ExchangeRateFile so that each bank, base currency and quote
 * currency combination appears once. The first record seen for a combination is kept. Later
 * records for that combination overwrite its buy, sell and mid TT rates wherever their own value
 * is non-empty. The file is then emptied and refilled in place with the merged records, and the
 * same object is fired onward; any other input is fired unchanged.
 */
package com.oblatro.portal.interfaces.incoming.treasury;

import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.currency.Rate;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.incoming.ExchangeRateFile;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A FXBuySellMidRateMerger is an merger processor that receives ExchangeRateFile
 * and merge the rates (buy/sell/mid) present in it for the same rate pair.
 */
public class FXBuySellMidRateMerger extends AbstractObjectProducer
		implements ObjectConsumer {
	
	/**
	 * LOG.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(FXBuySellMidRateMerger.class);	

	@Override
	public void handle(Object object) throws InterfaceException {
		// A Hashtable keeps no insertion order, so the rebuilt file need not list rates in their
		// input order.
		Map<String, Rate> ratePairMap = new Hashtable<String, Rate>();
		if(object instanceof ExchangeRateFile) {
			LOG.info("Recieved ExchangeRateFile in the input object");
			ExchangeRateFile rates = (ExchangeRateFile) object;
			int initialCount = rates.size();
			if(LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("Total number of rate pair before merging : ").append(initialCount).toString());
			}
			Iterator<Rate> iterator = rates.iterator();
			while (iterator.hasNext()) {
				Rate rate = iterator.next();
				// A key looks like "BANK1:USD:EUR"; because the bank abbreviation is part of the
				// key, the same currency pair from two banks stays as two records.
				String currencyPair = rate.getBank_abbv_name() + ":" + rate.getBase_iso_code().getValue() + ":" + rate.getIso_code().getValue();
				if(ratePairMap.containsKey(currencyPair)) {
					// The first-seen Rate is updated and the current one is dropped; e.g. first
					// buy 1.10 with sell empty, then sell 1.12, gives buy 1.10 and sell 1.12, and
					// a later non-empty value replaces an earlier one.
					Rate storedRate = ratePairMap.get(currencyPair);
					DecimalField buyTTRate = rate.getBuy_tt_rate();
					if(!buyTTRate.getStringValue().isEmpty()) {						
						storedRate.getBuy_tt_rate().setValue(buyTTRate.getValue());
					}
					DecimalField sellTTRate = rate.getSell_tt_rate();
					if(!sellTTRate.getStringValue().isEmpty()) {						
						storedRate.getSell_tt_rate().setValue(sellTTRate.getValue());
					}
					DecimalField midTTRate = rate.getMid_tt_rate();
					if(!midTTRate.getStringValue().isEmpty()) {						
						storedRate.getMid_tt_rate().setValue(midTTRate.getValue());
					}
				} else {
					ratePairMap.put(currencyPair, rate);
				}
			}
			// The file is cleared only after iteration has finished, and the kept Rate objects
			// stay reachable through the map while the file is refilled.
			rates.clear();
			rates.addAll(ratePairMap.values());
			LOG.info(new StringBuilder("Total ").append(initialCount).append(" rate pair got merged to : ").append(rates.size()).toString());
		} else {
			LOG.info("Input object is not a ExchangeRateFile");
		}
		// The object is fired in both branches, so non-matching input still flows downstream.
		fire(object);
	}
}
