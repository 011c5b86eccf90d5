package com.oblatro.portal.userprovisioning.fcm.model;

import java.util.ArrayList;

/**
 * Codes of the subsidiaries a provisioned user is assigned to, sent as a JSON array of strings.
 */
public class AssignedSubsidiary extends ArrayList<String> {

  private static final long serialVersionUID = 1L;
}
