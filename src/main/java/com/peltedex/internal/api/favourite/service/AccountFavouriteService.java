/*
 * Contract for setting an account's favourite flag for the requesting user and returning a JSON
 * outcome.
 */
package com.peltedex.internal.api.favourite.service;

import com.oblatro.portal.services.rundata.GTPRunData;

import org.json.JSONObject;

public interface AccountFavouriteService {
    JSONObject updateFavourite(int accountId, GTPRunData rundata, String favourite);
}
