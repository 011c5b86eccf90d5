package com.oblatro.portal.core.om.profile;

/**
 * A locator used as a pattern to query or export the documents of the profile store: the owner,
 * language and name it carries select the documents, and an unset part matches any value.
 *
 */
public class QueryLocator extends BaseProfileLocator
{
}
