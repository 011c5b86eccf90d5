package com.oblatro.portal.opics.model.customer;

import java.util.List;

import javax.xml.bind.Element;

/**
 * Holds Branch entries, each both a JAXB Element and a BranchType.
 */
public interface BranchCollectionType
{
	//Element interfaces
	public interface Branch extends Element, BranchType
	{
	}

	//Array (or element list) getters
	public List getContent();
}
