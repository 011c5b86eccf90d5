-- Phrases (TradeAdminScreen): the bank maintains its phrases, the texts that its documents and forms
-- insert (url/module_tradeadmin.xml and the main menu: sy_phrases_admin lists, adds, modifies and saves them).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (860, 'sy_phrases_admin', 'sy_phrases_admin');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 860);
-- The phrases of the companies (Phrase, AbstractStaticData; ids from GTP_FEATURES_SEQ) are in GTP_MASTER_PHRASE (V24).
-- a phrase of Demo Customer (its own, which the bank does not maintain)
INSERT INTO GTP_MASTER_PHRASE (PHRASE_ID, BRCH_CODE, COMPANY_ID, ABBV_NAME, DESCRIPTION, TEXT, PRODUCT_CODE)
  VALUES (2, '00001', 2, 'CUSTTERMS', 'Our standard terms', 'All charges outside the issuing country are for the beneficiary.', 'LC');
