/*
 * Pairs a reference with its description, both plain strings stored as given and null until set.
 * Nothing requires the reference to be present.
 */
package com.peltedex.portal.webservices.apis.pojo;

import java.util.Objects;

/**
 * LinkedCustomerReferences
 */
public class LinkedCustomerReferences {
  private String reference;

  private String description;

  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

}
