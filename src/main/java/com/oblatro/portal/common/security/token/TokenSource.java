/*
 * Names the three possible sources of a security token: bank, entity or private.
 */
package com.oblatro.portal.common.security.token;

public enum TokenSource {
	BANK,ENTITY,PRIVATE;
}
