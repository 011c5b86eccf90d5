/*
 * Wraps an array of Banks as items on top of JSONResultData; unlike the list-based responses,
 * items stays null until setItems is called.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.Banks;
import com.oblatro.portal.webservices.apis.pojo.response.JSONResultData;

public class GetBanksResponse extends JSONResultData {

    private Banks[] items;

    public GetBanksResponse() { }

    public void setItems(Banks[] items) {
        this.items = items;
    }

    public Banks[] getItems() {
        return items;
    }
}
