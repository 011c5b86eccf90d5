/*
 * Holds a raw content list; the nested Branch combines javax.xml.bind.Element with BranchType's
 * name property.
 */
package com.oblatro.portal.opics.model.instructions;

import java.util.List;

import javax.xml.bind.Element;

public interface BranchCollectionType {
		public	List	getContent();
		
		public interface Branch extends Element, BranchType {
		}
}
