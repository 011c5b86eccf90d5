-- The answer to discrepant documents: the import LC LC2502000002 of V28, whose report of discrepant
-- documents the customer answers, has its beneficiary in Portugal, a country the country codes (C006, read by
-- CountryCodeField when the LC is read) did not hold, so the LC could not be read
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  SELECT 'C006', 'PT', 'Portugal', 'Portugal', '00001', '*', '*', '*', 'en', 'Y', 3
  WHERE NOT EXISTS (SELECT 1 FROM GTP_CODE_DATA WHERE CODE_ID = 'C006' AND CODE_VAL = 'PT' AND LANGUAGE = 'en');
