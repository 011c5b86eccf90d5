/*
 * Declares no members of its own; all its data comes from RestAPIRequestObjectData.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.oblatro.portal.webservices.apis.pojo.request.RestAPIRequestObjectData;

public class UserBanks extends RestAPIRequestObjectData{
}
