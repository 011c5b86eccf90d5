/*
 * A plain ArrayList of Values that adds no members of its own.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.ArrayList;


/**
 * ListDefDefaultProperties
 */
public class ListDefDefaultProperties extends ArrayList<Values> {
  private static final long serialVersionUID = 1L;

}
