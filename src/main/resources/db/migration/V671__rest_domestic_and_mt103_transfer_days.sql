-- The days ahead that the bank holiday list of Demo Bank's domestic and MT103 transfers covers (HolidaysCutoffService:
-- P811, KEY_1 the bank, KEY_2/KEY_3 the product and sub-product, DATA_1 the days), as V353's internal transfers.
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1)
  VALUES ('00001', '**', 'P811', 'DEMOBANK', 'FT', 'DOM', '180');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1)
  VALUES ('00001', '**', 'P811', 'DEMOBANK', 'FT', 'MT103', '180');
