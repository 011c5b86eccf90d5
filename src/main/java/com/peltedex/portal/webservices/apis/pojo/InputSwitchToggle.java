package com.peltedex.portal.webservices.apis.pojo;


/**
 * InputSwitchToggle
 */
public class InputSwitchToggle {
}
