/*
 * Extends ResultData with a list of TransactionAuditTrailResponseData entries, exposed as
 * usersList. The list starts as an empty ArrayList, and the getter hands back that same list, not
 * a copy.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.TransactionAuditTrailResponseData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.ArrayList;
import java.util.List;

public class TransactionAuditTrailResponse extends ResultData {

    private List<TransactionAuditTrailResponseData> usersList = new ArrayList<>();

    public List<TransactionAuditTrailResponseData> getUsersList() {
        return usersList;
    }

    public void setUsersList(List<TransactionAuditTrailResponseData> usersList) {
        this.usersList = usersList;
    }
}
