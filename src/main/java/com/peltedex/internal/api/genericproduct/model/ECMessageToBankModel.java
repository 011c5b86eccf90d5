/*
 * Declares nothing of its own, so every property and method comes from GenericModel and
 * GenericMarkerModel.
 */
package com.peltedex.internal.api.genericproduct.model;

public class ECMessageToBankModel extends GenericModel implements GenericMarkerModel {

}
