-- Bank codes of the form checks. ValidateBankIFSCCodeAction reads parameter P701: the IFSC code in
-- KEY_1, the clearing type in KEY_2 for NEFT (02) and in KEY_3 for RTGS (04); DATA_1 the bank's name, DATA_2 its
-- address (given back in two lines of 35), DATA_3 its city. ValidateCNAPSBankCode reads the bank directory
-- GTP_BANK_DATA by BANK_CODE (name BANK_NAME; COUNTRY CN for a domestic code); type 02: a national code.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1, DATA_2, DATA_3)
VALUES ('00001', '*', 'P701', 'SBIN0001234', '02', '04', 'State Bank of India', 'Mumbai Main Branch, Horniman Circle, Fort, Mumbai 400001', 'Mumbai');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1, DATA_2, DATA_3)
VALUES ('00001', '*', 'P701', 'HDFC0000240', '02', '*', 'HDFC Bank', 'Sandoz House, Worli, Mumbai', 'Mumbai');
INSERT INTO GTP_BANK_DATA (ID, TYPE, NAME, BANK_NAME, STATUS, CITY, COUNTRY, BANK_CODE)
VALUES ('CNAPS10210', '02', 'Bank of China Shanghai Branch', 'Bank of China', 'A', 'Shanghai', 'CN', '10210');
INSERT INTO GTP_BANK_DATA (ID, TYPE, NAME, BANK_NAME, STATUS, CITY, COUNTRY, BANK_CODE)
VALUES ('CNAPS98344', '02', 'HSBC Hong Kong', 'HSBC Hong Kong', 'A', 'Hong Kong', 'HK', '98344');
