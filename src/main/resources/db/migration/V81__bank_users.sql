-- Bank users (BankSystemFeaturesScreen): the bank administrator's permissions on the screen's actions
-- (url/module_bsf.xml and the main menu: sy_user_access lists the bank's users, sy_user_add creates one).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (810, 'sy_user_access', 'sy_user_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (811, 'sy_user_add', 'sy_user_add');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 810);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 811);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'BANK_SYSTEM_FEATURES_SCREEN', 'BankSystemFeaturesScreen');
