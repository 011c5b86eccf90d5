package com.oblatro.portal.report.candidate;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Account candidate under its own aliases. Its permission check always passes, whatever Account
 * requires.
 */
public class StaticAccountTrade extends Account{
	
	public String[] getAliases() 
	{	
		List aliases = new ArrayList(2);
		
		aliases.add("staticAccountTrade");
		aliases.add("StaticAccountTrade");	
		
		return (String[])aliases.toArray(new String[0]);
	}
		
	/**
	 * Constructor.
	 */	
	protected StaticAccountTrade()
	{
		super();
	}
	
	/**
	 * Says if the user has the permission to use this candidate; always granted.
	 */
	public boolean hasPermission(RunData data)
	{		
		return true; 
	
	}

}
