-- The bank's holidays of the REST API (HolidayCalendarApiController, HolidaysCutoffService): the business
-- calendar of Demo Bank (P109, a large parameter read by DBHolidaysAndCutOffService: KEY_1 the bank, KEY_2/KEY_3 the
-- product and sub-product, KEY_4 the country, KEY_5 the currency, '*' for all; KEY_8 to KEY_10 the weekly holidays,
-- '**' for none; one closing day dd/MM/yyyy per DATA_1) with Boxing Day 2026, and the days ahead that the holiday list
-- of the internal transfers covers (P811: KEY_1 the bank, KEY_2/KEY_3 the product and sub-product, DATA_1 the days).
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_8, KEY_9, KEY_10)
  VALUES ('P109000001', 'P109', '00001', '*', 'DEMOBANK', '*', '*', '*', '*', '**', '**', '**');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1) VALUES ('P109000001', '26/12/2026');
INSERT INTO GTP_PARAM_DATA (BRCH_CODE, COMPANY_ID, PARM_ID, KEY_1, KEY_2, KEY_3, DATA_1)
  VALUES ('00001', '**', 'P811', 'DEMOBANK', 'FT', 'INT', '180');
