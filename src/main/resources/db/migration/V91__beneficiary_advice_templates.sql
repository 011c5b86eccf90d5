-- Beneficiary advice templates (BankSystemFeaturesScreen): the bank administrator lists, adds and
-- modifies the templates of the advices that its customers send their beneficiaries (large parameter P115: KEY_1 the
-- template, KEY_2 its description, KEY_3 Y for all customers, one data row per column; P116: the customers of a
-- template for some only), through url/module_bsf.xml and the main menu (sy_beneficiary_advice_access).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (910, 'sy_beneficiary_advice_access', 'sy_beneficiary_advice_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 910);
