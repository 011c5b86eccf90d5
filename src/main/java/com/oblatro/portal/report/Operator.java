package com.oblatro.portal.report;

import org.apache.ecs.xml.XML;
import org.w3c.dom.Node;

import java.util.Locale;

/**
 * Comparison operator.
 */
public class Operator implements ListDefNode
{
   
   //~ Instance fields --------------------------------------------------------

   private String type;

   //~ Constructors -----------------------------------------------------------

   /**
    * Creates a new Operator object.
    *
    * @param type the type of operator
    */
   public Operator(String type)
   {
      // type must be non-null, because equals, toString and toXML all use it directly.
      this.type = type;
   }

   /**
    * Creates a new Operator object.
    */
   Operator()
   {
   }

   //~ Methods ----------------------------------------------------------------

   /**
    * Compare two operators
    *
    * @param obj the object to compare with
    *
    * @return true is the two objects are equals
    */
   public boolean equals(Object obj)
   {
      if (obj instanceof Operator)
      {
         // Type comparison ignores case, so "LIKE" equals "like".
         return this.type.equalsIgnoreCase(((Operator) obj).type);
      }
      else
      {
         return super.equals(obj);
      }
   }

   /**
    * fromNode of the operator
    *
    * @param node the node
    */
   public void fromNode(Node node)
   {
      // A node without a "type" attribute throws NullPointerException here.
      this.type = node.getAttributes().getNamedItem("type").getNodeValue();
   }

   /**
    * Redefine the hashcode method
    *
    * @return the value of the hash in integer
    */
   public int hashCode()
   {
      return (type == null) ? 0 : type.toLowerCase(Locale.ENGLISH).hashCode();
   }
   
   /**
    * The string representation of the operator
    *
    * @return the string
    */
   public String toString()
   {
      return type;
   }

   /**
    * The XML representation of the operator
    *
    * @return the string
    */
   public String toXML()
   {
      String model;

      // Angle brackets are written as entities so the operator can sit inside the type attribute.
      // For example, ">=" becomes "&gt;=".
      if (type.equals(">"))
      {
         model = "&gt;";
      }
      else
      {
         if (type.equals("<>"))
         {
            model = "&lt;&gt;";
         }
         else
         {
            if (type.equals("<"))
            {
               model = "&lt;";
            }
            else
            {
               if (type.equals(">="))
               {
                  model = "&gt;=";
               }
               else
               {
                  if (type.equals("<="))
                  {
                     model = "&lt;=";
                  }
                  else
                  {
                     // Any other type, such as "=", is written unchanged.
                     model = type;
                  }
               }
            }
         }
      }

      return new XML("operator").addXMLAttribute("type", 
                                                 model).toString();
   }
}
