package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;

import java.io.IOException;

import org.apache.turbine.util.RunData;

/**
 * Interface that every InputSource must implement.
 * 
 */
public interface InputSource {

	/**
	 * Close the source.
	 * 
	 * @throws IOException
	 *             Internal error
	 */
	void close() throws IOException;

	/**
	 * This method determines whether the records returned by the inputSource belongs to an ordered data set or not.
	 * @return whether or not the data set is ordered
	 */
	boolean isOrdered();
	
	/**
	 * This method determines whether the inputSource performs any pagination.
	 * @return whether or no pagination is performed
	 */
	boolean isPaginated();
	
	/**
	 * Read a record from the source.
	 * 
	 * @return The record read
	 * @throws IOException
	 *             Internal error
	 */
	Record read() throws IOException;

	/**
	 * Set the ListDef information for this InputSource
	 * 
	 * @param theListDef
	 *            the listdef object to set
	 */
	void setListdef(ListDef theListDef);

	/**
	 * Set the RunData information for this InputSource
	 * 
	 * @param rundata
	 *            the RunData object to set
	 */
	void setRundata(RunData rundata);
}
