-- Banks of a bank group (BankSystemFeaturesScreen): the administrator of a group (company type 02, V95)
-- lists its banks and creates one (BSFBankProfileMCPortlet.saveNewBankAccountMC refuses any other company); url/module_bsf.xml
-- and the main menu: sy_bank_access (V85) lists them, sy_bank_add creates one. The new bank is granted the role of a
-- bank's administrator (sy_bank_admin_user, with the portal's access) and that of a customer's (sy_admin_user, V83).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (960, 'sy_bank_add', 'sy_bank_add');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 960);
INSERT INTO GTP_ROLE (ROLE_ID, ROLENAME, ROLETYPE, ROLEDEST, OWNER_ID) VALUES (960, 'sy_bank_admin_user', '01', '01', 1);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (960, 1);
