package com.oblatro.portal.security;

/**
 * The interface to be implemented by the Company Transaction objects.
 */

public interface GTPCompanyTnx extends GTPCompany, GTPTransaction
{
	// Does nothing as all the logic is contained in the interfaces.
}
