-- Maker/checker of the association of a customer's counterparty with a customer of the bank: the
-- checker's permission (PermissionsResourceProvider.SYSTEM_FEATURES_BANK_APPROVE_FSCM_COUNTERPARTY_CUSTOMER_MC, the
-- bindings of url/module_bsf.xml), held by the bank's administrators (ADMIN, APPROVER of V302).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (3080, 'sy_bank_approve_fscm_counterparty_customer_mc', 'sy_bank_approve_fscm_counterparty_customer_mc');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 3080);
