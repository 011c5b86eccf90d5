/*
 * A Spring @Component holding a list of ListPopupActions. Its bean is a singleton by default, so
 * one instance is shared wherever it is injected.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ListPopupActionResponse {
	
    private List<ListPopupActions> actionList;

    public List<ListPopupActions> getActionList() {
        return actionList;
    }

    public void setActionList(List<ListPopupActions> actionList) {
        this.actionList = actionList;
    }

}
