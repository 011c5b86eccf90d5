/*
 * Stand-in for a Turbine 2.2 interface that Turbine 2.3 dropped: the comparison that QuickSort sorts by.
 */
package org.apache.turbine.util;

public interface Comparable
{
    /** @return negative, zero or positive as the first object sorts before, with or after the second */
    int compare(Object object1, Object object2);
}
