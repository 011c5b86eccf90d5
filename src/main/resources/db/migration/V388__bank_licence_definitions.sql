-- The licence definitions of the bank (BankSystemFeaturesPortlet.addLicense, LicenseUtils): the products
-- a licence of each type may cover (large parameter P051 of the bank, KEY_1 the type's short description C026, a
-- DATA_1 per product): Demo Bank's import and export licences cover letters of credit.
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1) VALUES
  ('P051000001', 'P051', '00001', '1', 'Import licence'),
  ('P051000002', 'P051', '00001', '1', 'Export licence');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) VALUES ('P051000001', 'LC'), ('P051000002', 'LC');
-- the licence types (C026) as the bank's screens read them, for any product (V37 has them for the licences, LS)
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND) VALUES
  ('C026', '01', 'Import licence', 'Import licence', '00001', '*', '*', '*', 'en', 'Y', 4),
  ('C026', '02', 'Export licence', 'Export licence', '00001', '*', '*', '*', 'en', 'Y', 4);
