package com.oblatro.portal.report;

import com.oblatro.portal.report.field.SimpleField;

/**
 * Contain all informations relative to a group of data.
 * 
 */
public class GroupInfo implements Comparable
{

   //~ Static fields/initializers ---------------------------------------------

   public static final String ROOT = "_root";

   //~ Instance fields --------------------------------------------------------

   /**
    * The column's name causing the group.
    */
   private String columnName = "";

   /**
    * The column's value corresponding to the group.
    */
   private String columnValue = ROOT;

   /**
    * If any, the subgroup inside this group.
    */
   GroupInfo subGroupInfo;
   public Column column;

   private SimpleField field;

   private String localizationKey;

   private String align;

   //~ Methods ----------------------------------------------------------------

   /**
    * Compare two grouping, but granted a grouping on '_root' is at the end of
    * the sorted list.
    * 
    */
   public int compareTo(Object o)
   {
      // Throws ClassCastException for a non-GroupInfo argument and NullPointerException for null,
      // since g.columnValue is read directly.
      GroupInfo g = (GroupInfo) o;

      //If a grouping is on '_root' value, it has to always be after the other:
      if (!this.columnValue.equals(ROOT) && g.columnValue.equals(ROOT))
      {
         return -1;
      }
      //if the other column is on '_root' value, it has to always be after this:
      else if (this.columnValue.equals(ROOT) && !g.columnValue.equals(ROOT))
      {
         return 1;
      }
      //Else return the comparison of these to value:
      else
      {
         // Reached when both or neither are ROOT. Two ROOT groups compare as 0; otherwise the
         // order is case-sensitive String order.
         return this.columnValue.compareTo(g.columnValue);

      }
   }

   /**
    * Redefine equals method.
    * 
    * @param obj the other object to compare with
    * 
    * @return true is equals, false elsewhere
    */
   public boolean equals(Object obj)
   {
      if (obj == null)
      {
         return false;
      }
      else
      {
         // Equality uses only columnValue, matching hashCode and compareTo; columnName, column and
         // field are ignored. A non-GroupInfo argument throws ClassCastException.
         return this.columnValue.equals(((GroupInfo) obj).columnValue);
      }
   }

   /**
    * @return Returns the align.
    */
   public String getAlign()
   {
      return align;
   }

   /**
    * @return The column's name causing the group.
    */
   public String getColumnName()
   {
      return columnName;
   }

   /**
    * @return The column's value corresponding to the group.
    */
   public String getColumnValue()
   {
      return columnValue;
   }

   /**
    * Getter Method
    * 
    * @return The Field attribute.
    */
   public SimpleField getField()
   {
      return this.field;
   }

   /**
    * @return the hierarchy of the grouping column
    */
   public final String getHierarchy()
   {
      // Requires the public column field to be set, or this throws NullPointerException.
      return column.getHierarchy();
   }

   /**
    * @return Returns the localizationKey.
    */
   public String getLocalizationKey()
   {
      return localizationKey;
   }

   /**
    * @return If any, the subgroup inside this group.
    */
   public GroupInfo getSubGroupInfo()
   {
      return subGroupInfo;
   }

   /**
    * Redefine the hashcode method
    * 
    * @return the value of the hash in integer
    */
   public int hashCode()
   {
      // Must stay based on columnValue alone to agree with equals.
      return this.columnValue.hashCode();
   }

   /**
    * @return true if this grouping information equals to nothing.
    */
   public boolean isEmpty()
   {
      // columnValue starts as ROOT, so a new instance is not empty until both fields are
      // explicitly set to "".
      if ("".equals(columnName) && "".equals(columnValue))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Sets the alignment.
    * 
    * @param string the alignment to set
    */
   public void setAlign(String string)
   {
      align = string;
   }

   /**
    * @param columnName The column's name causing the group.
    */
   public void setColumnName(String columnName)
   {
      this.columnName = columnName;
   }

   /**
    * @param columnValue The column's value corresponding to the group.
    */
   public void setColumnValue(String columnValue)
   {
      this.columnValue = columnValue;
   }

   /**
    * Setter Method
    * 
    * @param field the field setter
    */
   public void setField(SimpleField field)
   {
      this.field = field;
   }

   /**
    * @param localizationKey The localizationKey to set.
    */
   public void setLocalizationKey(String localizationKey)
   {
      this.localizationKey = localizationKey;
   }

   /**
    * @param subGroupInfo If any, the subgroup inside this group.
    */
   public void setSubGroupInfo(GroupInfo subGroupInfo)
   {
      this.subGroupInfo = subGroupInfo;
   }
}
