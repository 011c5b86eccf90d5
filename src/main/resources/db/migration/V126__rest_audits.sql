-- Portal schema, version 126: the REST API's audit list (AuditsApiController, AuditsService): the permission
-- audit_access that the audit search (GTPAuditServiceListPortlet.getAuditJSON) reads before it lists the rows, granted
-- to the demo customer user's role.

INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1260, 'audit_access', 'audit_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1260);
