package com.oblatro.portal.common.security;

/**
 * Outcome of an authorisation check, such as the signing permission of a user on a transaction.
 */
public interface AuthorisationStatus
{
   /**
    * @return true when the check grants the authorisation
    */
   boolean isAuthorised();
}
