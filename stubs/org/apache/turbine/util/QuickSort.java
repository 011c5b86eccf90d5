/*
 * Stand-in for a Turbine 2.2 class that Turbine 2.3 dropped: sorts part of an array by a Comparable.
 */
package org.apache.turbine.util;

public final class QuickSort
{
    private QuickSort()
    {
    }

    /** Sorts x[lo..hi] (both included) in place, in the order that comp gives. */
    public static void quickSort(Object[] x, int lo, int hi, Comparable comp)
    {
        if (lo >= hi)
        {
            return;
        }
        Object pivot = x[(lo + hi) >>> 1];
        int i = lo;
        int j = hi;
        while (i <= j)
        {
            while (comp.compare(x[i], pivot) < 0)
            {
                i++;
            }
            while (comp.compare(x[j], pivot) > 0)
            {
                j--;
            }
            if (i <= j)
            {
                Object t = x[i];
                x[i] = x[j];
                x[j] = t;
                i++;
                j--;
            }
        }
        quickSort(x, lo, j, comp);
        quickSort(x, i, hi, comp);
    }
}
