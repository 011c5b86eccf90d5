-- Exchange rates (BankSystemFeaturesScreen): the bank administrator lists the rates of the bank's
-- currencies in its base currency and changes one (url/module_bsf.xml and the main menu: sy_rate_access lists and
-- displays them, sy_rate_modify changes one). The rates are the rows of GTP_XCH_RATES (V30) that the BoardRateService
-- reads for its conversions.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (840, 'sy_rate_access', 'sy_rate_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (841, 'sy_rate_modify', 'sy_rate_modify');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 840);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 841);
-- The default pivot currency (the base of the rates of bank '*', which the BoardRateService reads when a bank has
-- none of its own and the rates list marks with the mid rate 1): USD, as Demo Bank's.
INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE)
  VALUES ('00001', '*', 'USD', 'USD', 1, 1, 1, 1);
