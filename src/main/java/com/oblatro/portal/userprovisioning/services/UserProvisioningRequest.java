package com.oblatro.portal.userprovisioning.services;

/**
 * A request of user provisioning service.
 *
 */
public class UserProvisioningRequest
{
}
