-- the securities that the derivatives' securities search (Ajax GetSecuritiesData) lists for DEMOCUST
-- (company 2): parameter P223 of the customer's company, KEY_1 the security, KEY_4 its currency, KEY_5 its type, KEY_6
-- its sub type, KEY_7 its issuer, KEY_8 its country (as the action reads them), DATA_2 its name. The derivatives
-- system's own securities, loaded by its daemon, are P223 of company '**'.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, DATA_1, DATA_2)
  VALUES ('00001', '2', 'P223', 'SEC-ACME-EQ', 'USD', 'EQUITY', 'COMMON', 'ACME', 'US', 'SEC-ACME-EQ', 'Acme Corp common stock');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, DATA_1, DATA_2)
  VALUES ('00001', '2', 'P223', 'SEC-UST-2030', 'USD', 'BOND', 'GOVT', 'US TREASURY', 'US', 'SEC-UST-2030', 'Treasury note 2030');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, DATA_1, DATA_2)
  VALUES ('00001', '2', 'P223', 'SEC-BUND-2031', 'EUR', 'BOND', 'GOVT', 'BUND', 'DE', 'SEC-BUND-2031', 'Federal bond 2031');
