-- ASTMT (the account statement asked for download) is a sub product of the secure e-mail SE that the
-- product builders read from P111 (ProductBuilder.getCustomSubProductCodes): without it the list candidate
-- secure_email (Transaction.buildAccountFilter) keeps no ASTMT row, and the list of the statements stays empty
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2) VALUES ('00001', '*', 'P111', 'SE', 'ASTMT');
