-- Cash: recurring transfers between own accounts (E4: FundTransferScreen, the internal transfer form's
-- recurring fields; NCFundTransferValidatorServiceImpl.checkRecurringPaymentDetails): Demo Bank offers them for FT INT
-- (P659: KEY_1 bank, KEY_2 product, KEY_3 sub product, DATA_1 Y), their first transfer from tomorrow to 30 days ahead
-- (P658: KEY_3 sub product, DATA_1 / DATA_2 the offsets in days) and at most 12 transfers at each frequency (P660:
-- KEY_2 frequency, DATA_1 exact date, DATA_2 last day of month flags, DATA_3 the limit).
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1)
  VALUES ('00001', '**', 'P659', 'DEMOBANK', 'FT', 'INT', 'Y');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1, DATA_2)
  VALUES ('00001', '**', 'P658', 'DEMOBANK', '**', 'INT', '1', '30');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, DATA_1, DATA_2, DATA_3)
  VALUES ('00001', '**', 'P660', 'DEMOBANK', 'WEEKLY', 'Y', 'N', '12'),
         ('00001', '**', 'P660', 'DEMOBANK', 'MONTHLY', 'Y', 'Y', '12'),
         ('00001', '**', 'P660', 'DEMOBANK', 'QUARTERLY', 'Y', 'Y', '12');
