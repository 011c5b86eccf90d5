/*
 * Names one branch through a single String name property.
 */
package com.oblatro.portal.opics.model.asoe;

public interface BranchType {
    String getName();

    void setName(String param);
}
