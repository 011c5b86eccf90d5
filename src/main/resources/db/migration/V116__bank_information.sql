-- The bank's information (BankInformationScreen): the screen that the help menu's entry names (P131:
-- technical resource key -> screen).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, DATA_1) VALUES ('00001', '*', 'P131', 'BANK_INFORMATION_SCREEN', 'BankInformationScreen');
