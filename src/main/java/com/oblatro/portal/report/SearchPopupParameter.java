package com.oblatro.portal.report;

import com.oblatro.portal.report.viewer.Viewer;

/**
 * Represents a popup select parameter in a list. A popup select list is a list that shows a modal
 * dialog showing a set of value from which the user may select. Popup select list values can be
 * beneficiaries, banks, accounts.
 */
public class SearchPopupParameter extends Parameter {

   /**
    * Dialog type specific to beneficiaries.
    */
   public static final String BENEFICIARY = "beneficiary";
   /**
    * Dialog type specific to banks.
    */
   public static final String BANK = "bank";
   /**
    * Dialog type specific to accounts.
    */
   public static final String ACCOUNT = "account";
   /**
    * Dialog type specific to phrases.
    */
   public static final String PHRASE = "phrase";

   /**
    * Dialog type specific to currencies.
    */
   public static final String CURRENCY = "currency";

   /**
    * Holds the dialog type, normally one of the constants above. The constructor stores whatever
    * string it gets without checking it, and it does not set the inherited type field.
    */
   private final String subType;

   /**
    * Construct a new SearchPopupParameter for the specified dialog type.
    * 
    * @param type
    *           the dialog type.
    */
   public SearchPopupParameter(final String type) {
      subType = type;
   }

   /**
    * Visitor pattern implementation.
    * 
    * @param visitor
    *           the visitor that is visiting this node
    * @return any object that might be needed by the visitor, usually a String
    */
   @Override
   public Object accept(final Viewer visitor) {
      return visitor.visit(this);
   }

   /**
    * Accessor for the sub type.
    * 
    * @return the sub type
    */
   public String getSubType() {
      return subType;
   }
}
