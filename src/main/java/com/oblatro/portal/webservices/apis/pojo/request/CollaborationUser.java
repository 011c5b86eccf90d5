package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * requestData of the collaboration users request. Declares no fields; anything it carries comes
 * from RestAPIRequestObjectData.
 */
public class CollaborationUser extends RestAPIRequestObjectData {
}
