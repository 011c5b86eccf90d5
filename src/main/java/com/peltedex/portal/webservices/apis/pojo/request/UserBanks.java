package com.peltedex.portal.webservices.apis.pojo.request;


/**
 * UserBanks
 */
public class UserBanks {
}
