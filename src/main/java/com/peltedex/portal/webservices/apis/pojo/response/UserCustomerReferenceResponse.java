/*
 * Extends ResultData with a list of LinkedCustomerReferences that begins as an empty ArrayList.
 * setLinkedReferences stores the caller's list itself, so later changes to that list show through
 * the getter.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.LinkedCustomerReferences;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.ArrayList;
import java.util.List;

public class UserCustomerReferenceResponse extends ResultData {

    private List<LinkedCustomerReferences> linkedReferences = new ArrayList<>();

    public List<LinkedCustomerReferences> getLinkedReferences() {
        return linkedReferences;
    }

    public void setLinkedReferences(List<LinkedCustomerReferences> linkedReferences) {
        this.linkedReferences = linkedReferences;
    }
}
