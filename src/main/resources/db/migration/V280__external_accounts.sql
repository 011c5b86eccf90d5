-- External accounts of the bank's customers (BankSystemFeaturesScreen): the bank administrator keeps the
-- accounts its customers hold at other banks (GTP_ACCOUNT, owner type 05, with GTP_CUSTOMER_ACCOUNT and GTP_ENTITY_ACCOUNT
-- of V3), through url/module_bsf.xml and the main menu (sy_external_account_access).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2800, 'sy_external_account_access', 'sy_external_account_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 2800);
