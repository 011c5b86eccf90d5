-- The pricing options of the loans (code C030), by the rate the loan pays: the option's code is also its name, as the
-- loan checks read it (the business date check by code value and language, the loan forms of the API by long
-- description, one row each); the same rates as the interest indexes (N092)
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
VALUES ('C030', 'LIBOR', 'LIBOR', 'LIBOR', '00001', '*', 'LN', '*', 'en', 'Y', 3),
  ('C030', 'EURIBOR', 'EURIBOR', 'EURIBOR', '00001', '*', 'LN', '*', 'en', 'Y', 3),
  ('C030', 'FIXED', 'FIXED', 'FIXED', '00001', '*', 'LN', '*', 'en', 'Y', 3);
