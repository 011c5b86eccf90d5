/*
 * Contract for building deep-linking data from a large-parameter key. The run data is used for
 * permission checks, and an optional URL key filters the entries.
 */
package com.peltedex.internal.api.deeplinking;

import com.peltedex.internal.api.deeplinking.model.DeepLinkingValue;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;

/**
 * Service methods for getting the deep linking data
 * 
 *
 */

public interface DeepLinkingService {
	DeepLinkingValue getDeepLinkingData(RunData runData, LargeParameterKey largeParamKey, String urlKey) throws GTPException;
}
