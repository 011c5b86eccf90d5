/*
 * Maps a source type string to a new InputSource built from the list definition and run data. Each
 * known type is checked by exact match. Any other type falls back to loading, by reflection, the
 * class named by the list definition's query type. A failure there is logged and yields null, so
 * callers must check the result.
 */
package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.processor.feesandbilling.FeesAndBillingInputSource;
import com.oblatro.portal.report.processor.loaniq.FacilitiesInputSource;
import com.oblatro.portal.report.processor.loaniq.FacilityInquiryInputSource;
import com.oblatro.portal.report.processor.loaniq.LoanIQInquiryInputSource;
import com.oblatro.portal.report.processor.opics.OpicsInputSource;
import com.oblatro.portal.report.processor.sql.SQLInputSource;
import com.oblatro.portal.report.processor.summit.SummitInputSource;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory pattern for InputSource. Simply instantiates the InputSource specified.
 * 
 */
public class InputSourceFactory {
	
	private static final Logger LOG = LoggerFactory.getLogger(InputSourceFactory.class);

	/**
	 * @param type
	 * @param listDef 
	 * @return An InputSource 
	 */
	public static InputSource create(String type, ListDef listDef, RunData runData) {
		InputSource result;

		if ("sql".equals(type)) {
			result = (InputSource) new SQLInputSource(listDef, runData);
		} else if ("summit".equals(type)) {
			result = (InputSource) new SummitInputSource(listDef, runData);
		} else if ("opics" .equals(type)) {
		    result =(InputSource) new OpicsInputSource(listDef, runData);
		} else if ("fee_inquiry".equals(type) ) {
            // This source and the LoanIQ inquiry source below also receive the type string itself.
            result = (InputSource) new FeesAndBillingInputSource(listDef, runData,type);
		} else if ("loaniq_facilities".equals(type) ) {
                result = (InputSource) new FacilitiesInputSource(listDef, runData);
        } else if ("loaniq_facilitiesInquiry".equals(type) ) {
                result = (InputSource) new FacilityInquiryInputSource(listDef, runData);
		} else if (LoanIQInquiryInputSource.TYPES.contains(type) )   {
                result = (InputSource) new LoanIQInquiryInputSource(listDef, runData,type);            
		} else {
			// Try to instantiate the class whose name is contained in ListDef
			try {
				// The class name is read from the list definition's query type, not from type,
				// which appears only in the error log.
				final Class source = Class.forName(listDef.getQueryType());
				// Reflective creation needs an accessible no-argument constructor, so the list
				// definition and run data are passed in through setters instead.
				final InputSource inputSource = (InputSource) source.newInstance();
				inputSource.setListdef(listDef);
				inputSource.setRundata(runData);
				return inputSource;
			} catch (final ClassNotFoundException ex) {
				LOG.error("Unknown InputSource type: " + type);
				result = null;
			} catch (final InstantiationException ex) {
				LOG.error("Unknown InputSource type: " + type);
				result = null;
			} catch (final IllegalAccessException ex) {
				LOG.error("Unknown InputSource type: " + type);
				result = null;
			}
		}

		// This is null only after a logged reflective failure.
		return result;
	}
}
