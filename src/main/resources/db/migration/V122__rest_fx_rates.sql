-- Portal schema, version 122: what the REST API's FX group reads (issue 31): the default exchange rates of the banks
-- (bank '*', against the US dollar), which the currency list (CurrencyListService), the exchange rates
-- (ExchangeRatesService) and the conversion (CurrencyData.getStringRate) read.

INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE, UPDATE_DATE)
  VALUES ('00001', '*', 'USD', 'USD', 1, 1, 1, 1, TIMESTAMP '2026-12-01 09:00:00');
INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE, UPDATE_DATE)
  VALUES ('00001', '*', 'EUR', 'USD', 1, 1.07, 1.08, 1.09, TIMESTAMP '2026-12-01 09:00:00');
INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE, UPDATE_DATE)
  VALUES ('00001', '*', 'GBP', 'USD', 1, 1.25, 1.26, 1.27, TIMESTAMP '2026-12-01 09:00:00');
