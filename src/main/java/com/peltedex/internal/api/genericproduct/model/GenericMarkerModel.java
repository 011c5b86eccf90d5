package com.peltedex.internal.api.genericproduct.model;

/**
 * Purpose : Interface is a marker interface for GenericModel classes.
 */
public interface GenericMarkerModel {

}
