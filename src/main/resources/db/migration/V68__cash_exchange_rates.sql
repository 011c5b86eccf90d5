-- Cash, exchange rates: the rate board of the cash menu (AccountSummaryScreen, option EXCHANGE_RATES:
-- RatePortlet, its grid fed by the Ajax RatesSearchAction) and the conversions of amounts (Ajax GetConvertedAmount) read
-- Demo Bank's rates against its pivot currency, the US dollar (USD itself: V64, V100). The customer user's permission
-- on the board (xo_access) and the rates of the euro and the pound sterling (USD for one unit; the yen has none).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 680, 'xo_access', 'xo_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'xo_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'xo_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 2 AND rp.PERMISSION_ID = p.PERMISSION_ID);
INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE, UPDATE_DATE)
  VALUES ('00001', 'DEMOBANK', 'EUR', 'USD', 1, 1.08, 1.085, 1.09, TIMESTAMP '2026-12-01 09:00:00');
INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE, UPDATE_DATE)
  VALUES ('00001', 'DEMOBANK', 'GBP', 'USD', 1, 1.265, 1.27, 1.275, TIMESTAMP '2026-12-01 09:00:00');
-- the board shows each rate also against the user's currency (RatePortlet: GTPUser.getCur_code), which the customer user
-- of V1 had not: the US dollar, its company's base currency
UPDATE GTP_USER SET CUR_CODE = 'USD' WHERE USER_ID = 2 AND CUR_CODE IS NULL;
