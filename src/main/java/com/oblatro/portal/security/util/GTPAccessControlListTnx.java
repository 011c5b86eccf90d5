package com.oblatro.portal.security.util;

/**
 * This interface defines an Access Control List object for Transaction Object
 * (the transactions base)
 * 
 */
public interface GTPAccessControlListTnx extends GTPAccessControlList
{
}
