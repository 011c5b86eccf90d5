package com.oblatro.portal.admin.audit.portlets;

/**
 * The audit list portlet registered as "AuditListPortlet": the audit screens whose rows come from
 * the audit service (login, product, system feature and other tabs, their JSON and exports).
 * The behaviour is the one of {@link GTPAuditServiceListPortlet}.
 */
public class AuditListPortlet extends GTPAuditServiceListPortlet {
}
