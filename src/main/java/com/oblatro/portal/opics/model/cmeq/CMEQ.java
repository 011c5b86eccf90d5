package com.oblatro.portal.opics.model.cmeq;

/**
 * Wraps a single CMEQMTP child, read and replaced as a whole.
 */
public interface CMEQ
{
	//non array (single valued) children getters
	public CMEQMTP getCMEQMTP();

	public void setCMEQMTP(CMEQMTP newValue);
}
