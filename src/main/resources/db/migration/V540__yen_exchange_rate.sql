-- The rate of the Japanese yen at Demo Bank against its pivot currency, the US dollar, for 100 yen: the rate board
-- (RatePortlet, currencies EUR, GBP and JPY) shows it and converts amounts from and to the yen with it (Ajax
-- GetConvertedAmount, DBSinglePivotCurrencyBoardRateService), which without a rate finds none and fails.
INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE, UPDATE_DATE)
  VALUES ('00001', 'DEMOBANK', 'JPY', 'USD', 100, 0.66, 0.665, 0.67, TIMESTAMP '2026-12-01 09:00:00');
