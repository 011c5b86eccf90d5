-- Bank permissions (BankSystemFeaturesScreen): the bank administrator chooses which of the bank's roles
-- each of its branches (the banks it owns) may give its users (GTP_COMPANY_ROLE of the branch), through
-- url/module_bsf.xml and the main menu (sy_bank_access lists the branches, sy_bank_update changes one).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (890, 'sy_bank_update', 'sy_bank_update');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 890);
-- a branch of Demo Bank
INSERT INTO GTP_COMPANY (COMPANY_ID, COMPANY_GROUP, ABBV_NAME, NAME, COUNTRY, TYPE, OWNER_ID, LANGUAGE, BASE_CUR_CODE, ACTV_FLAG, TIME_ZONE)
  VALUES (89, 89, 'DEMOBRANCH', 'Demo Bank Paris branch', 'FR', '01', 1, 'en', 'EUR', 'A', 'GMT');
