-- Audit of the portlet actions: the bank administrator's role holds audit_access (V126), which the
-- audit list's search of the product and other actions (GTPAuditServiceListPortlet.getAuditJSON) reads before it
-- lists the rows.
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 1260);
