package com.oblatro.portal.common.tools;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a fetched list of elements.
 */
public class ListElementSet
{
  private static final Logger LOG = LoggerFactory.getLogger(ListElementSet.class);
	
  /**
   * Ordered and deduplicated by the comparator, not by equals: elements it calls equal are kept
   * once. The default comparator orders by code value, then long description, as CodeData does.
   */
  private TreeSet tree;
  private ListComparator comparator = new ListComparator("code_val", "long_desc", true);

  // ------------------------------------------------------------------------
  /**
   * Empty constructor.
   */
  public ListElementSet()
  {
    tree = new TreeSet(comparator);
  }

  // ------------------------------------------------------------------------
  /**
   * constructor with elements passed in the form of a collection.
   */
  public ListElementSet(Collection elements)
  {
    this();
    // Uses the default comparator set up by this().
    add(elements);
  }

  // ------------------------------------------------------------------------
  /**
   * constructor with a custom comparator for the ordering of the set.
   */
  public ListElementSet(ListComparator newComparator)
  {
	comparator = newComparator;
    tree = new TreeSet(comparator);
  }

  // ------------------------------------------------------------------------
  public boolean add(Collection elements)
  {
    return tree.addAll(elements);
  }

  // ------------------------------------------------------------------------
  public boolean add(ListElement element)
  {
    return tree.add(element);
  }

  // ------------------------------------------------------------------------
  public boolean add(ListElementSet ListSet)
  {
    // Elements of the other set are ordered by this set's comparator, not by their own.
    return tree.addAll(ListSet.tree);
  }

  // ------------------------------------------------------------------------
  public void clear()
  {
    tree.clear();
  }

  // ------------------------------------------------------------------------
  public Iterator elements()
  {
    return tree.iterator();
  }

  // ------------------------------------------------------------------------
  /**
   * remove all elements not respecting the filter.
   */
  public void filter(String fieldName, String listElementFieldPattern)
  {
    // A null pattern is not caught and throws.
    String fieldPattern = listElementFieldPattern;
    if (fieldPattern.endsWith("*"))
    {
      // Cuts at the first '*', not the last, so "AB*C*" becomes "AB".
      fieldPattern = fieldPattern.substring(0, fieldPattern.indexOf("*"));
    }
    Iterator iter = tree.iterator();
    ListElement tempListElement = null;
    String tmpField = null;
    while (iter.hasNext())
    {
      tempListElement = (ListElement)iter.next();
      try
      {
        // A missing or non-String field throws here. That element is logged and kept.
        tmpField = (String)tempListElement.getData(fieldName);
        // Both sides are upper-cased, so matching ignores case. The pattern is tried as is and
        // with '*' appended.
        if (!Utils.match(fieldPattern.toUpperCase(), tmpField.toUpperCase())
            && !Utils.match(fieldPattern.toUpperCase() + '*', tmpField.toUpperCase()))
        {
          // Removing through the iterator keeps the ongoing iteration valid.
          iter.remove();
        } // end if
      }
      catch (Exception e)
      {
        // In case there is a problem with the stored object : usually should
        // not happen.
    	  LOG.info("warning in processing " ,e);
      } // end if
    }
  }

  // ------------------------------------------------------------------------
  public ListElement[] getListElementArray()
  {
    return (ListElement[])tree.toArray(new ListElement[] {});  //NOPMD. no performance cost.
  }

  // ------------------------------------------------------------------------
  public Vector getListElementVector()
  {
	// A new Vector in the set's sort order; changing it does not change the set.
	Vector result = new Vector();
    Iterator iterator = tree.iterator();
    while (iterator.hasNext())
    {
      result.add(iterator.next());
    }
    return result;
  }

  // ------------------------------------------------------------------------
  public Iterator iterator()
  {
    // Live iterator: remove on it removes from the set.
    return tree.iterator();
  }

  // ------------------------------------------------------------------------
  public boolean remove(ListElement element)
  {
    return tree.remove(element);
  }

  // ------------------------------------------------------------------------
  public int size()
  {
    return tree.size();
  }

  // ------------------------------------------------------------------------
  public void sort(ListComparator newComparator)
  {
  	comparator = newComparator;
    // A TreeSet cannot change its comparator, so the tree is rebuilt. Elements equal under the new
    // comparator collapse into one.
    TreeSet newSet = new TreeSet(comparator);
    newSet.addAll(tree);
    tree = newSet;
  }
}
