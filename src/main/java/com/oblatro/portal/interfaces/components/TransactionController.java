/*
 * Decides whether a transaction file passes a status check: it passes only when its transaction
 * status code is "03" or "04" and its product status code is not "01", so "03" with "01" gives
 * false.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;

public class TransactionController
{
  public static String ProductStatusCode = "PSC";
  public static String TransactionStatusCode = "TSC";
  public static String TransactionTypeCode = "TTC";
  public static String ProductCode = "PC";
  public static String Amount = "AM";
  public static String TransactionAmount = "TA";

  public static boolean evaluate(TransactionProductFile tnxFile, String expression)
    throws GTPException
  {
    try
    {
      if ((!"03".equals(tnxFile.getTnx_stat_code().getValue())) && (!"04".equals(tnxFile.getTnx_stat_code().getValue())))
      {
        return false;
      }

      if ("01".equals(tnxFile.getProd_stat_code().getValue()))
      {
        return false;
      }

      return true;
    } catch (Exception e) {
      // Any exception while reading the codes is rethrown as a GTPException whose message includes
      // the expression and the original error text.
      throw new GTPException("TransactionController, Error on Control Transaction, expression = " + expression + " , error  :" + e.toString());
    }
  }
}
