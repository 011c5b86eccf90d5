/*
 * Stores the parsed definitions by name, and adding a definition whose name is already present
 * replaces the earlier one, so the last one added wins. The getters return live views of the map.
 */
package com.oblatro.portal.systemfeatures.common.handler;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.HashedMap;

/**
 * @serial exclude
 */
public class MaintainParameters
{
	private final Map<String, MaintainParameter> parameters = new HashedMap();

	/**
	 * @param maintainParameter
	 */
	public void addMaintainParameter(MaintainParameter maintainParameter)
	{
		// Removing and then putting has the same net effect as put alone: the newer definition
		// replaces the older.
		if (parameters.keySet().contains(maintainParameter.getName()))
		{
			parameters.remove(maintainParameter.getName());
		}
		parameters.put(maintainParameter.getName(), maintainParameter);
	}

	/**
	 * @param parameterName
	 * @return
	 */
	public MaintainParameter getParameter(String parameterName)
	{
		return parameters.get(parameterName);
	}

	/**
	 * @return the parameters
	 */
	public Collection<MaintainParameter> getParmeters()
	{
		return parameters.values();
	}

	/**
	 * @return the names of the parameters
	 */
	public Set<String> getParms()
	{
		return parameters.keySet();
	}
}
