/*
 * Subclasses DBSecurityService, overriding its four lock and unlock hooks with empty bodies.
 */
package com.oblatro.portal.services.security.db;

public class DBCustomSecurityService extends DBSecurityService {

	@Override
	protected void lockExclusive() {

	}

	@Override
	protected void lockShared() {

	}

	@Override
	protected void unlockExclusive() {

	}

	@Override
	protected void unlockShared() {

	}
}
