/*
 * Response body carrying the audit domain entries, written by Jackson under the key
 * auditDomainDetails; the list stays null until set.
 */
package com.peltedex.internal.api.auditdomain.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AuditDomainDataResponse {
  @JsonProperty("auditDomainDetails")
  private List<AuditDomain> auditDomainDetails = null;

  public List<AuditDomain> getAuditDomainDetails() {
    return auditDomainDetails;
  }

  public void setAuditDomainDetails(List<AuditDomain> auditDomainDetails) {
    this.auditDomainDetails = auditDomainDetails;
  }
}
