-- Bank roles (BankSystemFeaturesScreen): the bank administrator's permissions on the roles' actions
-- (url/module_bsf.xml and the main menu: sy_role_access lists the bank's roles, sy_role_add creates one).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (820, 'sy_role_access', 'sy_role_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (821, 'sy_role_add', 'sy_role_add');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 820);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 821);
