package com.oblatro.portal.common.security.token;

/**
 * Maker-checker steps for token tnx records, from first save to approval.
 */
public enum MakerCheckerAction
{
   SAVE_NEW, // save a new token tnx record
   SAVE_RETURNED, // modify a returned tnx record 
   REVERT, // modify a pending inquiry tnx record
   APPROVE, // approve the modified tnx
   SAVE // save the modified tnx
}
