-- The bank's beneficiaries (TradeAdminScreen), rows of GTP_MASTER_BENEFICIARY (V51) of the bank's
-- company: the bank administrator lists, adds, modifies and saves them (url/module_tradeadmin.xml and the main menu).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (870, 'sy_beneficiary_admin', 'sy_beneficiary_admin');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 870);
