package com.oblatro.portal.report;

/**
 * Holds the parameters coming in the URL.
 */
public class URLParameter {
   /**
    * Plain holder: every field may be null, and nothing is validated or defaulted.
    */
   private String name;
   private String column;
   private String value;
   private String bindingCode;
   private String businessCode;
   private String script;
   
   
   /**
    * Returns the bindingCode.
    * 
    * @return the bindingCode.
    */
   public String getBindingCode() {
      return bindingCode;
   }
   
   /**
    * Gets the business code.
     * 
     * @return String
     */
   public String getBusinessCode() {
      return businessCode;
   }
   
   /**
    * the column.
    * 
    * @return String
    */
   public String getColumn() {
      return column;
   }
   
   /**
    * The name.
    * 
    * @return String
    */
   public String getName() {
      return name;
   }
   
   /**
    * Javascript to be executed onChange. 
    * 
    * @return String
    */
   public String getScript() {
      return script;
   }
   
   /**
    * the value.
    * 
    * @return String
    */
   public String getValue() {
      return value;
   }
   
   /**
    * Sets the bindingCode.
    * 
    * @param bindingCode
    *           The bindingCode to set.
    */
   public void setBindingCode(final String bindingCode) {
      this.bindingCode = bindingCode;
   }
   
   /**
    * Sets the business code.
    * 
    * @param value
    *           String
    */
   public void setBusinessCode(final String value) {
      businessCode = value;
   }
   
   /**
    * Sets the column.
    * 
    * @param value
    *           String
    */
   public void setColumn(final String value) {
      column = value;
   }
   
   /**
    * Sets the name.
    * 
    * @param value
    *           String
    */
   public void setName(final String value) {
      name = value;
   }

   /**
    * sets javascript to be executed onChange. 
    * 
    * @param value
    *           String
    */
   public void setScript(final String value) {
      script = value;
   }
   
   /**
    * sets the value.
    * 
    * @param value
    *           String
    */
   public void setValue(final String value) {
      this.value = value;
   }
   
   /**
    * @see Object#toString
    * @return String
    */
   @Override
   public String toString() {
      // Name is always printed, even when null; other fields appear only when set, e.g. "{ Name: n
      // Value: v }".
      final StringBuilder result = new StringBuilder().append("{ Name: ").append(getName());
      if(getColumn() != null) {
         result.append(" Column: ").append(getColumn());
      }
      if(getValue() != null) {
         result.append(" Value: ").append(getValue());
      }
      if(getBindingCode() != null) {
         result.append(" Binding code: ").append(getBindingCode());
      }
      if(getBusinessCode() != null) {
         result.append(" Business code: ").append(getBusinessCode());
      }
      if(getScript() != null) {
    	  result.append(" Script: ").append(getScript());
      }
      result.append(" }");
      return result.toString();
   }


}
