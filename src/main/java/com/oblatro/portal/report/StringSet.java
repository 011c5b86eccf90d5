package com.oblatro.portal.report;

import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a set of strings.
 */
public class StringSet extends Vector {
   private static final long serialVersionUID = 1361798124972975974L;

   /**
    * Adds the specified string.
    * 
    * @param str
    *           the string to add to the set.
    * @return true if the string was added.
    */
   @Override
   public boolean add(final Object str) {
      // Nulls are rejected, so neither toString method meets a null element. Duplicates are kept,
      // as in any Vector. toString(String) casts every element, so only Strings should be added.
      if(str == null) {
         return false;
      }

      return super.add(str);
   }

   /**
    * Get a String representation of this set.
    * 
    * @param delimiter
    *           the delimiter to put between items.
    * @return the set as a string.
    */
   public String toString(final String delimiter) {
      if(this.size() == 0) {
         return "";
      }

      final String strDelim = delimiter != null ? delimiter : "";
      final StringBuilder buf = new StringBuilder();
      String str;
      final Iterator ite = this.iterator();

      // find first non zero length and add it
      for(; ite.hasNext();) {
         str = (String) ite.next();
         if(str.length() > 0) {
            buf.append(str);
            break;
         }
      }

      // then, for the remainder add the delimiter and the string
      for(; ite.hasNext();) {
         str = (String) ite.next();
         if(str.length() > 0) {
            buf.append(strDelim).append(str);
         }
      }

      return buf.toString();
   }

   /**
    * Get a String representation of this set.
    * 
    * @param delimiter
    *           the delimiter to put between items.
    * @param prefix
    *           a prefix to prepend to each string.
    * @return the set as a string.
    */
   public String toString(final String delimiter, final String prefix) {
      if(this.size() == 0) {
         return "";
      }

      final String strDelim = delimiter != null ? delimiter : "";
      final String prf = prefix != null ? prefix : "";
      final StringBuilder buf = new StringBuilder();

      final Iterator ite = this.iterator();
      // This variant keeps empty strings: ["a", "", "b"] with "," and prefix "x" gives "xa,x,xb".
      buf.append(prf);
      buf.append(ite.next());

      for(; ite.hasNext();) {
         buf.append(strDelim).append(prf).append(ite.next());
      }

      return buf.toString();
   }
}
