package com.oblatro.portal.openaccount.product.po.util;

import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;

import java.util.HashMap;
import java.util.Map;

public class GroupingEngine {

    /**
     * Groups the given baselines; currently always returns an empty map.
     * 
     * @param baseLineFiles
     * @param refCompanyId
     * @return an empty map
     */
    public static Map group(final BaseLineFile[] baseLineFiles, final int refCompanyId) {
        
        // Both parameters are ignored, and every call returns a new, empty, mutable HashMap.
        return new HashMap();
    }
}
