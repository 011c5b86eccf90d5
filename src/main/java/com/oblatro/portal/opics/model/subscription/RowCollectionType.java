/*
 * Rows are held in a raw List reached only through getRow.
 */
package com.oblatro.portal.opics.model.subscription;

public interface RowCollectionType {

  public java.util.List getRow();

}
