/*
 * Exposes its entries only through a raw List, with no setter.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface ProjectedDetails {

    public List getProjectedDetail();
}
