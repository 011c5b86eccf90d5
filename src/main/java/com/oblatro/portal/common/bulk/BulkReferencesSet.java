package com.oblatro.portal.common.bulk;

import java.util.HashSet;
import java.util.Iterator;

/** A {@code BulkReferencesSet} specifies how to identify a particular field in a bulk through a {@code Set} of {@code BulkReference}s.
 * Only bulkEntity objects which contain all the specified fields with their expected values can be selected using this object.
 * @see BulkReference
 */
public class BulkReferencesSet {
  /**
   * parametersSet.
   */
  private HashSet parametersSet;
  
  /**
   * Creates an empty {@code BulkReferencesSet}.
   */
  public BulkReferencesSet() {
    // Membership relies on BulkReference.equals and hashCode.
    parametersSet=new HashSet();
  }

  /**
   * Adds the specified {@code BulkReference} to this set if it is not already present.
   *
   * @param aBulkReference Bulk reference
   * @return this {@code BulkReferencesSet}
   */
  public BulkReferencesSet add(BulkReference aBulkReference) {
    // A reference equal to one already held is not added: x = 1 and x <> 1 count as different, but
    // two value-less references of one type count as the same whatever their names.
    parametersSet.add(aBulkReference);
    return this;
  }

  /**
   * Adds all of the elements in the specified {@code BulkReferencesSet} to this set if they're not already present.
   *
   * @param aBulkReferencesSet Bulk reference set
   * @return this {@code BulkReferencesSet}
   */
  public BulkReferencesSet addAll(BulkReferencesSet aBulkReferencesSet) {
    parametersSet.addAll(aBulkReferencesSet.parametersSet);
    return this;
  }

  /**
   * Removes all of the elements from this set.
   */
  public void clear() {
    parametersSet.clear();
  }

  /**
   * Returns {@code true} if this {@code BulkReferencesSet} contains the specified {@code aBulkReference}.
   *
   * @param aBulkReference Bulk reference
   * @return true if this {@code BulkReferencesSet} contains the specified {@code aBulkReference}.
   */
  public boolean contains(BulkReference aBulkReference) {
    return parametersSet.contains(aBulkReference);
  }

  /**
   * Compares the specified object with this set for equality.
   *
   * @param object Bulk reference
   * @return boolean
   */
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    BulkReference requestParameter=null;
  
    if (!(object instanceof BulkReferencesSet)) {
      return false;
    }
    // Sizes must match first; then every reference of the other set has to equal one here, found
    // by a linear scan.
    if (size() != ((BulkReferencesSet)object).size()) return false;
    boolean hasAllBulkReferences=true;
    Iterator paramIterator=((BulkReferencesSet)object).iterator();
    while(paramIterator.hasNext() && hasAllBulkReferences) {
      requestParameter=(BulkReference)paramIterator.next();
      boolean hasBulkReference=false;
      Iterator currentObjectIterator=this.iterator();
      
      while(currentObjectIterator.hasNext() && !hasBulkReference) {
        BulkReference currentObjectBulkReference=(BulkReference)currentObjectIterator.next();
        hasBulkReference= currentObjectBulkReference.equals(requestParameter);
      }
      if (!hasBulkReference) hasAllBulkReferences=false;
    }
    return hasAllBulkReferences;
  }

  /**
   * getString.
   * @param akey key
   * @return string
   */
  public String getString(String akey) {
    if (parametersSet.isEmpty()) {
      return null;
    }
    BulkReference requestParameter;
    Iterator iterator=parametersSet.iterator();
    while (iterator.hasNext()) {
      requestParameter=(BulkReference)iterator.next();
      // The first match in HashSet iteration order wins; a name held by several references gives
      // no fixed answer.
      if (requestParameter.getName().equals(akey)) {
        return requestParameter.getValue();
      }
    }
    return null;
  }

  /**
   * Returns the hash code value for this set.
   *
   * @return hashcode
   */
  public int hashCode() {
    // Order-independent sum, so equal sets with different iteration order hash the same.
    int hashCode=0;
    Iterator iterator=parametersSet.iterator();
    while (iterator.hasNext()) {
      hashCode+=((BulkReference)iterator.next()).hashCode();
    }
    return hashCode;
  }

  /**
   * Returns an iterator over the elements in this set.
   *
   * @return Iterator
   */
  public Iterator iterator() {
    return parametersSet.iterator();
  }

  /**
   * Removes the specified {@code aBulkReference} from this set if it is present.
   *
   * @param aBulkReference Bulk reference
   * @return this {@code BulkReferencesSet}
   */
  public BulkReferencesSet remove(BulkReference aBulkReference) {
    parametersSet.remove(aBulkReference);
    return this;
  }
  
  /**
   * Removes the entry for the specified key if present.
   * and sets parametersSet with the new set.
   *
   * @param akey key
   */
  public void remove(String akey) {
    if (parametersSet.isEmpty()) {
      return;
    }
    // Builds a new set without any reference named akey, then replaces the old one; iterators
    // taken before still walk the old set.
    HashSet tmpSet=new HashSet();
    BulkReference bulkReference;
    Iterator iterator=parametersSet.iterator();
    while (iterator.hasNext()) {
      bulkReference=(BulkReference)iterator.next();
      if (!bulkReference.getName().equals(akey)) {
        tmpSet.add(bulkReference);
      }
    }
    parametersSet=tmpSet;
  }

  /**
   * Returns the number of elements in this {@code BulkReferencesSet}.
   *
   * @return size
   */
  public int size() {
    return parametersSet.size();
  }
}
