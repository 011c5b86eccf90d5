/*
 * Exposes a single untyped List, so elements come back as Object and need casts.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import java.util.List;

public interface ActivityDetails {


    
        List getActivityDetail();
        
}
