package com.oblatro.portal.security.util;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPCompany;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.jfree.util.Log;

// This class wraps the privileged or "protected" mutators of a normal
// TreeSet to define a filter which only accepts Company objects.

public class CompanySet {
	/**
	 * Uniqueness comes from the comparator, not equals. Two companies that compare as 0 are stored
	 * only once.
	 */
	private TreeSet tree;

	private CompanyComparator comparator;

	public CompanySet() {
		// The default order is by the public field abbv_name, ascending.
		comparator = new CompanyComparator("ABBV_NAME", true);
		tree = new TreeSet(comparator);
	}

	// Construct a CompanySet from a collection.
	// All Companys in the Collection will be added to the set.
	public CompanySet(Collection Companies) {
		this();
		add(Companies);
	}

	/**
	 * Initailize a new set with user defined comparator
	 * 
	 * @param newComparator
	 */
	public CompanySet(CompanyComparator newComparator) {
		comparator = newComparator;
		tree = new TreeSet(comparator);
	}

	public boolean add(Collection Companies) {
		return (tree.addAll(Companies));
	}

	public boolean add(CompanySet CompanySet) {
		return (tree.addAll(CompanySet.tree));
	}

	public boolean add(GTPCompany Company) {
		return (tree.add(Company));
	}

	public void clear() {
		tree.clear();
	}

	public boolean contains(GTPCompany Company) {
		return tree.contains(Company);
	}

	/**
	 * This is a linear scan, because the tree is ordered by the comparator's field and not by id.
	 */
	public boolean contains(int companyId) {
		GTPCompany company = null;
		Iterator iter;

		for (iter = tree.iterator(); iter.hasNext();) {
			company = (GTPCompany) iter.next();
			if (companyId == company.getIdAsInt()) {
				return true;
			}
		}
		return false;
	}

	public boolean contains(String companyAbbvName) {
		GTPCompany company = null;
		Iterator iter;

		for (iter = tree.iterator(); iter.hasNext();) {
			company = (GTPCompany) iter.next();
			if (companyAbbvName != null && companyAbbvName.equals(company.getAbbv_name())) {
				return true;
			}
		}
		return false;
	}

	public Iterator elements() {
		return (tree.iterator());
	}

	/**
	 * @param fieldName
	 *            the field on which we need the filter
	 * @param fieldPattern
	 *            the field value
	 */
	public void filter(String fieldName, String fieldPattern) {

		// Entries are removed through the iterator so the tree can be changed while it is walked.
		// A company whose field lookup or match throws is logged and kept.
		Iterator iter = tree.iterator();
		GTPCompany tempCompany = null;
		String tmpField = null;

		while (iter.hasNext()) {
			tempCompany = (GTPCompany) iter.next();
			try {
				/* Get the  Company Field */
				BulkField field = (BulkField) tempCompany.getClass().getField(fieldName.toLowerCase()).get(tempCompany);
				tmpField = field.getStringValue();
				/* If argument is not contained in the field, deletion */
				if (!Utils.match(fieldPattern.toUpperCase(), tmpField.toUpperCase()))
					iter.remove();
			} catch (Exception e) {
				Log.error(CompanySet.class, e);
			}			
		}
	}

	/**
	 * get the current set of Companies
	 * 
	 * @return
	 */
	public List getCompanies() {

		// Returns a new list in the current sort order. Changing the list does not change the set.
		Iterator iterator = tree.iterator();
		ArrayList result = new ArrayList();
		while (iterator.hasNext()) {
			result.add(iterator.next());
		}
		return result;
	}

	/**
	 * Returns the first match in sort order. A null name never matches.
	 */
	public GTPCompany getCompany(String companyAbbvName) {
		GTPCompany company = null;
		Iterator iter;

		for (iter = tree.iterator(); iter.hasNext();) {
			company = (GTPCompany) iter.next();
			if (companyAbbvName != null && companyAbbvName.equals(company.getAbbv_name())) {
				return company;
			}
		}
		return null;
	}

	public GTPCompany[] getCompanysArray() {
		return (GTPCompany[]) tree.toArray(new GTPCompany[0]);
	}

	public boolean remove(GTPCompany Company) {
		return tree.remove(Company);
	}

	public int size() {
		return tree.size();
	}

	/**
	 * Sort the set wit the new comparator and the companies of the new sorted set
	 * 
	 * @param newComparator
	 */
	public void sort(CompanyComparator newComparator) {
		// A TreeSet cannot be re-sorted in place, so its contents are copied into a new tree.
		// Entries the new comparator sees as equal collapse into one.
		comparator = newComparator;
		TreeSet newSet = new TreeSet(comparator);
		newSet.addAll(tree);
		tree = newSet;
	}
}
