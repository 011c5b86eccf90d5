-- Audit trail (AuditScreen): the bank administrator's permission on the screen (url/module_audit.xml,
-- main menu) and the screen that the menu entry names (P131: technical resource key -> screen).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1100, 'sy_audit_access', 'sy_audit_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 1100);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'AUDIT_SCREEN', 'AuditScreen');
