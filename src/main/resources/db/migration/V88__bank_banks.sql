-- The bank's banks (TradeAdminScreen): the bank administrator lists, adds, modifies and saves the banks
-- its forms offer, with the currencies for which each is its correspondent bank (parameter P502: KEY_1 the bank, KEY_2
-- the currency), through url/module_tradeadmin.xml and the main menu (sy_bank_admin).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (880, 'sy_bank_admin', 'sy_bank_admin');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 880);
-- The banks of the companies (StaticBank, AbstractStaticData; ids from GTP_FEATURES_SEQ) are in GTP_MASTER_BANK (V24).
