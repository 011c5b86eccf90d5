/*
 * Top-level wrapper that holds one CNProjectedBalDTO through a getter and a setter.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface CMEQBAL {


        CNProjectedBalDTO getCNProjectedBalDTO();


        void setCNProjectedBalDTO( CNProjectedBalDTO value );


}
