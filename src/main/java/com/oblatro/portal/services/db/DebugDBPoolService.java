package com.oblatro.portal.services.db;

/**
 * Debug dbservice that is dumping information on requests and releases, as 
 * well as on transactions 
 */ 
public class DebugDBPoolService extends GTPDBPoolService
{
}
