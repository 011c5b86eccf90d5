package com.oblatro.portal.payment.gpp.model;

import java.util.ArrayList;

/**
 * The times of day at which the standing order runs.
 */
public class TimeofRecurrence extends ArrayList<String> {
  private static final long serialVersionUID = 1L;

}
