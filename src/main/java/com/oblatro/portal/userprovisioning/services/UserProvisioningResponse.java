package com.oblatro.portal.userprovisioning.services;

/**
 * A response of user provisioning service.
 *
 */
public class UserProvisioningResponse
{
}
