package com.oblatro.portal.calendar.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Calendar date type directly associated to a product code
 */
public class GTPDateType
{
   /** build a TNX scope rule  */
   public static String SCOPE_TNX    = "transaction";
   /** build a MASTER scope rule  */
   public static String SCOPE_MASTER = "master";
   /** build a STATIC scope rule  */
   public static String SCOPE_STATIC = "static";

   /** Rule : scope and product status codes  */
   class Rule
   {
      /**  Scope value */
      private String scope = "";

      /**  Product status codes */
      private final ArrayList prod_stat_codes = new ArrayList();
      
      /**
       * @return list of product status code
       */
      public List getProd_stat_codes()
      {
         // Returns the live list, which addProd_stat_code relies on to add codes in place.
         return prod_stat_codes;
      }
      
      /**
       * @return scope
       */
      public String getScope()
      {
         return scope;
      }

      /**
       * @param prod_stat_codes
       */
      public void setProd_stat_codes(List prod_stat_codes)
      {
         // Appends to the existing codes rather than replacing them and does not filter
         // duplicates.
         this.prod_stat_codes.addAll(prod_stat_codes);
      }
      
      /**
       * @param scope
       */
      public void setScope(String scope)
      {
         this.scope = scope;
      }
   }
   
   /** Column name */
   private String column_name = null;
   
   /** Localization key for label */   
   private String localization_key = null;
   
   /** Product Code */   
   private String product_code = null;   
   
   private String css = null;
   
   /** Rule */
   private Rule rule = null;
   
   /** False by default : the field is considered as a system field ; true : free field. */   
   private boolean isAdditional = false;
   
   
   /**
    * column_name stays null while the other strings start empty; the Rule's scope starts as "".
    */
   public GTPDateType()
   {
      super();
      this.localization_key = "";
      this.product_code = "";
      this.css = "";
      this.rule = new Rule();
   }
   
   /**
    * @param prodStatCode
    */
   public void addProd_stat_code(String prodStatCode)
   {
      // Codes already present are not added again.
      if (! this.rule.getProd_stat_codes().contains(prodStatCode))
      {
         this.rule.getProd_stat_codes().add(prodStatCode);
      }
   }      

   /**
    * getColumn_name
    *
    * @return Column Name
    */
   public String getColumn_name()
   {
      return column_name;
   }

   /**
    * @return css
    */
   public String getCss()
   {
      // "CALENDAR" is returned only when css was set to null; the constructor's "" is returned as
      // it is.
      if (this.css != null)
      {
         return this.css;
      }
      else return "CALENDAR";
   }

   /**
    * @return key for locaization of labels
    */
   public String getLocalization_key()
   {
      return localization_key;
   }

   /**
    * @return ArrayList with product status code
    */
   public List getProd_stat_codes()
   {
      return this.rule.getProd_stat_codes();
   }

   /**
    * getProduct_code
    *
    * @return Product Code
    */
   public String getProduct_code()
   {
      return product_code;
   }
   
   /**
    * @return scope
    */
   public String getScope()
   {
      return this.rule.getScope();
   }
   
   
   /**
    * @return value of the isAdditional attribute
    */
   public boolean isAdditionalField()
   {
      return isAdditional;
   }
   
   /**
    * setColumn_name
    *
    * @param string Column Name
    */
   public void setColumn_name(String string)
   {
      column_name = string;
   }
   
   /**
    * @param string css
    */
   public void setCss(String string)
   {
      this.css = string;
   }

   /**
    * @param b
    */
   public void setIsAdditionalField(boolean b)
   {
      isAdditional = b;
   }

   /**
    * @param string Localization key for label
    */
   public void setLocalization_key(String string)
   {
      localization_key = string;
   }

   /**
    * setProduct_code
    *
    * @param string Product Code
    */
   public void setProduct_code(String string)
   {
      product_code = string;
   }
   
   /**
    * 
    * @param scope scope
    */
   public void setScope(String scope)
   {
      this.rule.setScope(scope);
   }
   
   /**
    * @return XML description of this date type
    */
   public String toXML()
   {
      final StringBuilder xmlResult = new StringBuilder();
      
      // "Y" marks a free field and "N" a system field.
      xmlResult.append("<date additional_field=\""); 
      if (this.isAdditionalField())
      {
         xmlResult.append ("Y");
      }
      else 
         xmlResult.append ("N");
      
      xmlResult.append("\" product_code=\""); //$NON-NLS-1$
      
      xmlResult.append(this.getProduct_code());
      xmlResult.append("\">");		
      
      xmlResult.append("<column_name>");
      xmlResult.append(getColumn_name());
      xmlResult.append("</column_name>");
      
      xmlResult.append("<localization>");
      xmlResult.append(getLocalization_key());
      xmlResult.append("</localization>");
      
      xmlResult.append("<css>");
      xmlResult.append(getCss());
      xmlResult.append("</css>");
            
      xmlResult.append("<rule");
      if (this.getScope() != null)
      {
         xmlResult.append(" scope=\"");
         xmlResult.append(this.getScope());
         xmlResult.append("\"");
      }      
      xmlResult.append(">");
         
      // One prod_stat_code element per code, in insertion order.
      final Iterator ite = getProd_stat_codes().iterator();
      while (ite.hasNext())
      {
         xmlResult.append("<prod_stat_code>");
         xmlResult.append(ite.next().toString());
         xmlResult.append("</prod_stat_code>");
      }      
      xmlResult.append("</rule>");
      xmlResult.append("</date>");
      
      return xmlResult.toString();
   }

}
