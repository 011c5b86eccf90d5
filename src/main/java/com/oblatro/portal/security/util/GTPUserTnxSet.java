package com.oblatro.portal.security.util;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sorted set of GTPUser and GTPUserTnx objects, ordered by a UserTnxComparator.
 */
public class GTPUserTnxSet {

    private static final Logger LOG = LoggerFactory.getLogger(GTPUserTnxSet.class);

    /**
     * Membership is decided by the comparator, not by equals: an element that compares 0 to one
     * already held is treated as a duplicate and not added.
     */
    private TreeSet tree;

    /**
     * Default order is by LOGIN_ID with the ascending flag set. Every constructor and sort() must
     * leave this field and the tree's comparator in step.
     */
    private UserTnxComparator comparator = new UserTnxComparator("LOGIN_ID", true);

    /**
     * Create an empty set.
     */
    public GTPUserTnxSet() {
        tree = new TreeSet(comparator);
    }

    /**
     * Create a set and add each member of the given collection to the set.
     */
    public GTPUserTnxSet(final Collection users) {
        // Must run first so that tree exists before the collection is added.
        this();
        add(users);
    }

    /**
     * Create an empty set ordered by the given comparator.
     * 
     * @param userTnxComparator
     *            the comparator used to order the set.
     */
    public GTPUserTnxSet(final UserTnxComparator userTnxComparator) {
        // Assigned before the tree is built so the tree orders by the given comparator.
        comparator = userTnxComparator;
        tree = new TreeSet(comparator);
    }

    /**
     * Add a collection of GTPUser or GTPUserTnx objects to the set.
     * 
     * @param users
     *            the collection to add
     * @return true if the operation was successful, false if the user(s) already
     *         existed.
     */
    public boolean add(final Collection users) {
        // Returns true if at least one element was added; elements that compare 0 to an existing
        // one are skipped.
        return tree.addAll(users);
    }

    /**
     * Add a single user to the set.
     * 
     * @param user
     *            the single user to add.
     * @return true if the operation was successful, false if the user(s) already
     *         existed.
     */
    public boolean add(final GTPUser user) {
        return tree.add(user);
    }
    
    /**
     * Add a single user to the set.
     * 
     * @param userTnx
     *            the single user to add.
     * @return true if the operation was successful, false if the user(s) already
     *         existed.
     */
    public boolean add(final GTPUserTnx userTnx) {
        return tree.add(userTnx);
    }

    /**
     * Add a set of users to this set.
     * 
     * @param users
     *            the users to add
     * @return true if the operation was successful, false if the user(s) already
     *         existed.
     */
    public boolean add(final GTPUserTnxSet users) {
        // The other set's elements are placed by this set's comparator, so its order and its
        // duplicate rule do not carry over.
        return tree.addAll(users.tree);
    }

    /**
     * Delete all objects from the set.
     */
    public void clear() {
        tree.clear();
    }

    /**
     * Returns true if the set contains the specified GTPUserTnx object.
     * 
     * @param userTnx
     *            The GTPUserTnx object to test.
     * @return True if the set contains the GTPUserTnx object, false otherwise.
     */
    public boolean contains(final GTPUserTnx userTnx) {
        return tree.contains(userTnx);
    }

    /**
     * Returns true if the set contains user with the specified login id.
     * 
     * @param userLoginName
     *            The login id to test
     * @return True if the set contains the userLoginName, false otherwise.
     */
    public boolean contains(final String userLoginName) {
        // Linear scan by login name, because the tree may be ordered by another field. A null name
        // never matches, so the result is false after a full scan.
        final Iterator iter = tree.iterator();
        GTPUser user = null;

        while (iter.hasNext()) {
            user = (GTPUser) iter.next();
            if (userLoginName != null && userLoginName.equals(user.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return an iterator for the set.
     * 
     * @return an iterator.
     */
    public Iterator elements() {
        // Live iterator: removing through it removes from the set.
        return tree.iterator();
    }

    /**
     * Filter out the users from the set that have NOT matched the given field
     * pattern
     * 
     * @param fieldName
     * @param fieldPattern
     */
    public void filter(final String fieldName, final String fieldPattern) {

        // Removal goes through the iterator so the loop does not get a
        // ConcurrentModificationException.
        final Iterator iter = tree.iterator();
        GTPUser tempUser = null;
        String tmpField = null;

        while (iter.hasNext()) {

            tempUser = (GTPUser) iter.next();

            try {
                // Reads the public field named by the lowercased fieldName, which must hold a
                // StringField; e.g. "LOGIN_ID" reads login_id. The match ignores case because both
                // sides are uppercased.
                final StringField firstField = (StringField) tempUser
                        .getClass().getField(fieldName.toLowerCase()).get(tempUser);
                tmpField = firstField.getValue();
                if (!Utils.match(fieldPattern.toUpperCase(), tmpField.toUpperCase())) {
                    iter.remove();
                }
            } catch (Exception e) {
                // Any failure (no such field, null value, wrong type) keeps the user in the set
                // and only logs.
                LOG.warn("Improper filter used for user ");
            }
        }
    }

    /**
     * Return the user with the given login id.
     * 
     * @param userLoginName
     *            The name of the user to return.
     * @return The user or null if the user is not in the set.
     */
    public GTPUser getUser(final String userLoginName) {
        final Iterator iter = tree.iterator();
        GTPUser user = null;

        while (iter.hasNext()) {
            user = (GTPUser) iter.next();
            if (userLoginName != null && userLoginName.equals(user.getName())) {
                return user;
            }
        }
        return null;
    }

    /**
     * Get the set of users.
     * 
     * @return the users
     */
    public GTPUser[] getUsersArray() {
        // The array's length equals size(), and its elements follow the tree's order.
        return (GTPUser[]) tree.toArray(new GTPUser[0]);
    }

    /**
     * Remove a user from the set.
     * 
     * @param user
     *            the single user to remove.
     * @return true if the operation was successful, false if the user was not
     *         in the set.
     */
    public boolean remove(final GTPUser user) {
        // The element to remove is located by the comparator, so any object comparing 0 to the
        // argument is removed.
        return tree.remove(user);
    }

    /**
     * Return the number of objects in the set.
     * 
     * @return the number of elements.
     */
    public int size() {
        return tree.size();
    }

    /**
     * Sort the set
     * 
     * @param newUserTnxComparator
     *            comparator for sorting
     */
    public void sort(final UserTnxComparator newUserTnxComparator) {
        comparator = newUserTnxComparator;
        // A TreeSet cannot change its comparator, so the set is rebuilt. Elements that compare 0
        // under the new comparator collapse into one.
        final TreeSet newSet = new TreeSet(comparator);
        newSet.addAll(tree);
        tree = newSet;
    }
}
