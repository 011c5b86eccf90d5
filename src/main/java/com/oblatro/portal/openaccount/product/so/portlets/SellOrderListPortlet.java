/*
 * Gives the history list portlet the folder its sell order list definitions are read from, by
 * overriding getListdefRootFolder.
 */
package com.oblatro.portal.openaccount.product.so.portlets;

import com.oblatro.portal.common.portlets.AbstractHistoryPortlet;

public class SellOrderListPortlet extends AbstractHistoryPortlet
{
   public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/SO/";

   @Override
   public String getListdefRootFolder()
   {
      return LISTDEF_FOLDER;
   }

}
