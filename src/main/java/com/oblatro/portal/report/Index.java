package com.oblatro.portal.report;

/**
 * A position in a result set row, shared by the fields of one row: each field reads its value(s)
 * at the current position and moves the position past what it read.
 */
public class Index
{

   //~ Instance fields --------------------------------------------------------

   private int index;

   //~ Constructors -----------------------------------------------------------

   /**
    * Creates a new Index object.
    *
    * @param index the first position to read
    */
   public Index(int index)
   {
      this.index = index;
   }

   //~ Methods ----------------------------------------------------------------

   /**
    * @return the current position
    */
   public int getIndex()
   {
      return index;
   }

   /**
    * @param index the new current position
    */
   public void setIndex(int index)
   {
      this.index = index;
   }
}
