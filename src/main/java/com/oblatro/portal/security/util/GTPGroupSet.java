package com.oblatro.portal.security.util;

import com.oblatro.portal.security.GTPGroup;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Groups are keyed by name in a LinkedHashMap. Iteration and getGroupsArray follow the order in
 * which names were first inserted.
 */
public class GTPGroupSet implements Serializable
{
    /** Serial version */
    private static final long serialVersionUID = 1388541454831247821L;

    private final LinkedHashMap<String, GTPGroup> set;




    /**
     * Creates an empty set.
     */
    public GTPGroupSet()
    {
        this.set = new LinkedHashMap<String, GTPGroup>();
    }




    /**
     * Creates a set with the specified groups.
     *
     * @param roles The groups for this set.
     */
    public GTPGroupSet(Collection roles)
    {
        this();
        add(roles);
    }




    /**
     * Adds the specified groups to the set, keyed by name.
     *
     * @param roles The GTPGroups to add.
     * @return always true.
     */
    public boolean add(Collection roles)
    {
        for (Iterator it = roles.iterator();
                it.hasNext();)
        {
            GTPGroup group = (GTPGroup) it.next();
            // A later group with the same name replaces the earlier one but keeps its original
            // position. A null element throws.
            set.put(group.getName(), group);
        }
        return true;
    }




    /**
     * Adds the specified group to the set.
     *
     * @param role The GTPGroup to add.
     * @return true as the group is successfully added.
     */
    public boolean add(GTPGroup role)
    {
        // Always returns true, even when it replaces a group of the same name.
        set.put(role.getName(), role);
        return true;
    }




    /**
     * Adds the specified <b>set</b> to the set.
     *
     * @param roleSet The set to add.
     * @return true as the set is successfully added.
     */
    public boolean add(GTPGroupSet roleSet)
    {
        // Copies the other set's entries directly, keeping their keys and their order of
        // insertion.
        for (Iterator it = roleSet.set.entrySet().iterator();
            it.hasNext();)
        {
            Map.Entry<String, GTPGroup> role = (Map.Entry<String, GTPGroup>) it.next();
            set.put(role.getKey(), role.getValue());
        }
        return true;
    }




    /**
     * Clears out the set.
     */
    public void clear()
    {
        set.clear();
    }




    /**
     * Determines if the specified <b>GTPGroup</b> is contained in
     * the set.
     *
     * @param role The GTPGroup to test for.
     * @return True if the GTPGroup is in the set.
     */
    public boolean contains(GTPGroup role)
    {
        // Membership is by name only. A different object with the same name counts as contained.
        return set.containsKey(role.getName());
    }




    /**
     * Determines if the specified <b>GTPGroup</b> is contained in
     * the set.
     *
     * @param roleName The GTPGroup to test for.
     * @return True if the GTPGroup is in the set.
     */
    public boolean contains(String roleName)
    {
        return set.containsKey(roleName);
    }




    /**
     * Retrieves a group object from the set as specified by
     * <b>roleName</b>.
     *
     * @param roleName The name of the GTPGroup to retrieve.
     * @return The GTPGroup corresponding to <b>roleName</b>.
     */
    public GTPGroup getGroup(String roleName)
    {
        return set.get(roleName);
    }




    /**
     *  Returns the values contained in the GTPGroups set.
     *
     *  @return the values contained in the GTPGroups set.
     */
    public GTPGroup[] getGroupsArray()
    {
         return set.values().toArray(new GTPGroup[0]);
    }




    /**
     * Returns an iterator over the entries (name to GTPGroup) of the set.
     *
     * @return An &lt;code&gt;Iterator&lt;/code&gt; over this set.
     */
    public Iterator iterator()
    {
        // Yields Map.Entry objects of name to GTPGroup, not groups. Removing through this iterator
        // changes the set.
        return set.entrySet().iterator();
    }




    /**
     * Removes the specified group from the set.
     *
     * @param role The GTPGroup to remove.
     * @return always true.
     */
    public boolean remove(GTPGroup role)
    {
        // Always returns true, even if no group with that name was present.
        set.remove(role.getName());
        return true;
    }




    /**
     * Returns the size of the set.
     *
     * @return the size of the set.
     */
    public int size()
    {
        return (set.size());
    }
}
