/*
 * Builds one flat list of audit domain entries from two sources: the module and action code maps
 * returned by GTPRequestActionBinder, then the rows of large parameter P804 looked up for branch
 * 00001. Each action code of each module becomes one entry carrying that module's scope and
 * domain, and each parameter row is appended after them as another entry. A GTPException from the
 * lookup is logged and leaves the binder entries in place. If no entries were collected at all,
 * the response's detail list stays null.
 */
package com.peltedex.internal.api.auditdomain;

import com.peltedex.internal.api.auditdomain.model.AuditDomain;
import com.peltedex.internal.api.auditdomain.model.AuditDomainDataResponse;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AuditDomainServiceImpl implements AuditDomainService {

  private static final Logger LOG = LoggerFactory.getLogger(AuditDomainServiceImpl.class);

  @Override
  public AuditDomainDataResponse getAuditDomainDetails() {
    AuditDomainDataResponse response = new AuditDomainDataResponse();

    List<AuditDomain> actionCodeList = new ArrayList<>();

    Map moduleWiseActionCodes = GTPRequestActionBinder.getActionCodes();

    Map modules = GTPRequestActionBinder.getModules();

    Set<String> modulesSet = modules.keySet();

    modulesSet
        .stream()
        .forEach(
            moduleName -> {
              // Index 0 of this Vector is used as the scope and index 1 as the domain.
              Vector moduleDetails = (Vector) modules.get(moduleName);

              // Drops the first seven characters of the key, so a 10-character key keeps its last
              // 3; a key shorter than seven characters throws StringIndexOutOfBoundsException.
              String module = moduleName.substring(7);

              // Every module key must also be present in the action code map, or the stream call
              // below throws NullPointerException.
              Vector actionCodesList = (Vector) moduleWiseActionCodes.get(moduleName);
              actionCodesList
                  .stream()
                  .forEach(
                      actionCode -> {
                        // One entry per action code, so a module with three codes adds three
                        // entries sharing the same domain, scope and module.
                        AuditDomain actCode = new AuditDomain();

                        actCode.setDomain((String) moduleDetails.get(1));
                        actCode.setScope((String) moduleDetails.get(0));
                        actCode.setModule(module);
                        actCode.setActionCode((String) actionCode);
                        actionCodeList.add(actCode);
                      });
            });

    LargeParameterData auditaction = null;
    LargeParameterKey key = new LargeParameterKey();
    key.setParm_id("P804");
    key.setBrch_code("00001");
    try {
      auditaction = LargeParameterData.retrieveBestMatchLargeParameterData(key);

      List<Map<String, String>> result = auditaction.getData();

      Iterator<Map<String, String>> ite = result.iterator();

      while (ite.hasNext()) {

        Map<String, String> obj = ite.next();

        AuditDomain actCode = new AuditDomain();
        // Parameter columns map as DATA_1 to module, DATA_2 to domain, DATA_3 to scope and DATA_4
        // to action code.
        actCode.setDomain(obj.get("DATA_2"));
        actCode.setScope(obj.get("DATA_3"));
        actCode.setModule(obj.get("DATA_1"));
        actCode.setActionCode(obj.get("DATA_4"));

        actionCodeList.add(actCode);
      }
    } catch (GTPException e) {
      LOG.error(e.getMessage(), e);
    }

    // An empty list is never set, so callers see null rather than an empty list.
    if (!actionCodeList.isEmpty()) {
      response.setAuditDomainDetails(actionCodeList);
    }
    return response;
  }
}
