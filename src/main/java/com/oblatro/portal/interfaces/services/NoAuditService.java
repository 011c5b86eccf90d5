/*
 * Audit service that records nothing: every method returns at once, no level is reported as
 * audited, and getExcludeFields returns null.
 */
package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.common.services.AuditService;
import com.oblatro.portal.common.tracer.Auditable;

import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;

/**
 * Dummy implementation of the audit service.
 */

public class NoAuditService extends TurbineBaseService implements AuditService {

   /**
    * Returns false for any level name, so callers see no level as audited.
    */
   public boolean isLevelAudited(String levelName) {
      return false;
   }

   public void saveContext(RunData data) {
      return;
   }

   public void updateContext(RunData data, Auditable object, String result) {
      return;
   }

   public void updateContext(RunData data, Auditable object) {
      return;
   }

   public void updateContext(RunData data, Auditable object, String result, boolean isMaster) {
      return;
   }

   public void audit(RunData data, String result) {
      return;
   }

   public List<String> getExcludeFields() {
      return null;
   }

}
