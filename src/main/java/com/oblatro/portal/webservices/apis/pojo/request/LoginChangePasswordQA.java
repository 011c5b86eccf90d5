package com.oblatro.portal.webservices.apis.pojo.request;

/**
 * requestData of the change password question and answer login step. Declares no fields; anything
 * it carries comes from RestAPIRequestObjectData.
 */
public class LoginChangePasswordQA extends RestAPIRequestObjectData {
}
