package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AuthorisationUtils
{
	/**
	 * Gets the subType tnx type codes
	 * 
	 * @param productCode
	 *            The product
	 * @return A map of subtnx type code
	 */
	public static Map<String, List<String>> getSubTnxTypeCodes(final String productCode)
	{
		// Build the key
		final Map<String, List<String>> subTnxTypeCodeMap = new HashMap<String, List<String>>();
		ParameterKey keys = new ParameterKey();

		// Branch, parameter id and company "*" are fixed; only KEY_1 varies, with the product
		// code.
		keys.setBrch_code("00001");
		keys.setParm_id("P801");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", productCode);

		try
		{
			final Iterator itr = ParameterData.retrieveAllParameterSet(keys).iterator();

			while (itr.hasNext())
			{
				ParameterData paramData = (ParameterData) itr.next();

				String subTnxTypeCode = paramData.getData("DATA_1");
				String tnxTypeCode = paramData.getData("DATA_2");

				List<String> existingTnxTypesList = null;

				// Check if the map contains the tnx type code
				if (subTnxTypeCodeMap.containsKey(tnxTypeCode))
				{
					existingTnxTypesList = subTnxTypeCodeMap.get(tnxTypeCode);
				}
				else
				{
					existingTnxTypesList = new ArrayList<String>();
				}

				existingTnxTypesList.add(subTnxTypeCode);
				subTnxTypeCodeMap.put(tnxTypeCode, existingTnxTypesList);
			}
		}
		catch (final GTPException e)
		{
			throw new IllegalStateException(e);
		}
		// Return the map built from the retrieved parameters
		return subTnxTypeCodeMap;
	}
}
