/*
 * Declares no members, so it carries only what RestAPIRequestObjectData defines.
 */
package com.peltedex.portal.webservices.apis.pojo;

import com.oblatro.portal.webservices.apis.pojo.request.RestAPIRequestObjectData;

public class Language extends RestAPIRequestObjectData{

}
