/*
 * Returns the first half of an account number, rounded down: 9 characters give 4.
 */
package com.oblatro.portal.cash.common.services;

public class Obfuscation
{
   public static String obfuscate(String accountNo)
   {
      return accountNo.substring(0, accountNo.length() / 2);
   }
}
