-- Customer administration (CustomerSystemFeaturesScreen), H4: the beneficiaries that the customer keeps
-- (CSFCustomerBeneficiaryMasterPortlet, its list CSFCustomerBeneficiaryMasterListPortlet: url/module_csf.xml and the
-- main menu): the customer user's permissions (its beneficiaries, the pre-approved ones, the international transfers
-- MT103 whose beneficiaries the list shows); the screen that the menu entry names (P131).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1010, 'sy_beneficiary_master_access', 'sy_beneficiary_master_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1011, 'pab_beneficiary_access', 'pab_beneficiary_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (1012, 'ft_mt103_access', 'ft_mt103_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1010);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1011);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 1012);
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'CSF_SCREEN', 'CustomerSystemFeaturesScreen');
-- the beneficiary accounts (StaticAccount) and their additional fields are GTP_MASTER_ACCOUNT and GTP_MASTER_OBJECTDATA (V64)
