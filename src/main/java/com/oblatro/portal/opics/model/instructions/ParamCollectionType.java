package com.oblatro.portal.opics.model.instructions;

/**
 * Content interface for a collection of parameters.
 *
 */
public interface ParamCollectionType {


    /**
     * Returns the live list of param values.
     * @return  Property of param.
     */
    public java.util.List getParam();

}
