package com.oblatro.portal.security.util;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a sorted set of GTPUser objects; ordering and uniqueness are
 * determined by the UserComparator in use (by default the login id). Note that
 * this implementation is not synchronized. If multiple threads access a
 * GTPUserSet concurrently, and at least one of the threads modifies the set,
 * it <i>must</i> be synchronized externally.
 */
public class GTPUserSet {
	private final static Logger LOG = LoggerFactory.getLogger(GTPUserSet.class);
	private TreeSet tree;

	private UserComparator comparator;

	public GTPUserSet() {
		// Built with "LOGIN_ID", ascending. The tree's uniqueness follows this comparator, not
		// GTPUser.equals.
		comparator = new UserComparator("LOGIN_ID", true);
		tree = new TreeSet(comparator);
	}

	// Construct a GTPUserSet from a collection.
	// All GTPUsers in the Collection will be added to the set.
	public GTPUserSet(Collection users) {
		this();
		add(users);
	}

	/**
	 * Initailize a new set with user defined comparator
	 * 
	 * @param newComparator
	 */
	public GTPUserSet(UserComparator newComparator) {
		comparator = newComparator;
		tree = new TreeSet(comparator);
	}

	public boolean add(Collection users) {
		return (tree.addAll(users));
	}

	public boolean add(GTPUser user) {
		return (tree.add(user));
	}

	public boolean add(GTPUserSet users) {
		return (tree.addAll(users.tree));
	}

	public void clear() {
		tree.clear();
	}

	public boolean contains(GTPUser user) {
		return tree.contains(user);
	}

	/**
	 * Matches on getName() with a linear scan, not on the comparator's field. A null name never
	 * matches.
	 */
	public boolean contains(String userLoginName) {
		Iterator iter;
		GTPUser user = null;
		for (iter = tree.iterator(); iter.hasNext();) {
			user = (GTPUser) iter.next();
			if (userLoginName != null && userLoginName.equals(user.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns an iterator over this GTPUserSet. The iterator's methods
	 * should be self-explanatory.
	 */
	public Iterator elements() {
		return tree.iterator();
	}

	/**
	 * @param fieldName
	 *            the field on which we need the filter
	 * @param fieldPattern
	 *            the field value
	 */
	public void filter(String fieldName, String fieldPattern) {

		// Reads a public StringField named by the lowercased fieldName. Users that fail to match
		// are removed through the iterator. A user whose lookup throws is logged at warn level and
		// kept.
		Iterator iter = tree.iterator();
		GTPUser tempUser = null;
		String tmpField = null;

		while (iter.hasNext()) {
			tempUser = (GTPUser) iter.next();
			try {
				/* Get the user's field */
				StringField firstField = (StringField) tempUser.getClass().getField(fieldName.toLowerCase()).get(tempUser);
				tmpField = firstField.getValue();
				/* If argument is not contained in the field, deletion */
				if (!Utils.match(fieldPattern.toUpperCase(), tmpField.toUpperCase()))
					iter.remove();
			} catch (Exception e) {
				LOG.warn("Improper filter used for user ");
			}
		}
	}

	/**
	 * Returns the user corresponding to the given user name.
	 * 
	 * @param userLoginName
	 *            a user name.
	 * @return the user corresponding to the user name.
	 */
	public GTPUser getUser(String userLoginName) {
		// Returns the first match in the current sort order, or null.
		GTPUser user = null;
		Iterator iter;

		for (iter = tree.iterator(); iter.hasNext();) {
			user = (GTPUser) iter.next();
			if (userLoginName != null && userLoginName.equals(user.getName())) {
				return user;
			}
		}
		return null;
	}

	public GTPUser[] getUsersArray() {
		return (GTPUser[]) tree.toArray(new GTPUser[0]);
	}

	public boolean remove(GTPUser user) {
		return tree.remove(user);
	}

	public int size() {
		return tree.size();
	}

	/**
	 * Sort the set wit the new comparator and the users of the new sorted set
	 * 
	 * @param newComparator
	 */
	public void sort(UserComparator newComparator) {
		// The tree is rebuilt with the new comparator, because a TreeSet cannot be re-sorted in
		// place. Users the new comparator sees as equal collapse into one.
		comparator = newComparator;
		TreeSet newSet = new TreeSet(comparator);
		newSet.addAll(tree);
		tree = newSet;
	}
}
