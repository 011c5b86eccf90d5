-- Cash: the name of the bulk sub product PAYMT (code N047, decoded by GetBulkSubProductCodeAction as
-- subProductCodeName and by the lists' sub product columns), in the plain form of V23's N047 row.
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  SELECT 'N047', 'PAYMT', 'Payments', 'Payments', '00001', '*', '*', '*', 'en', 'Y', 3
  WHERE NOT EXISTS (SELECT 1 FROM GTP_CODE_DATA WHERE CODE_ID = 'N047' AND CODE_VAL = 'PAYMT');
