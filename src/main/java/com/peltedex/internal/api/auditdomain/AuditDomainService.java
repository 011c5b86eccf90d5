/*
 * Supplies the audit domain list that the controller returns.
 */
package com.peltedex.internal.api.auditdomain;

import com.peltedex.internal.api.auditdomain.model.AuditDomainDataResponse;

public interface AuditDomainService {
  public AuditDomainDataResponse getAuditDomainDetails();
}
