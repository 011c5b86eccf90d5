-- The names of the issued undertakings' sub products of V600 (code N047, in the plain form of V23's and V468's N047
-- rows): the undertaking file's sub_product_code admits only N047 codes (CodeField, business codes read from
-- GTP_CODE_DATA), and the REST API's staticdata/subProducts labels them by their N047 decode. The names are those of
-- the Open API's form of undertaking (STANDBY-LETTER-OF-CREDIT, DEMAND-GUARANTEE, DEPENDENT-UNDERTAKING).
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  SELECT 'N047', 'STBY', 'Standby letter of credit', 'Standby letter of credit', '00001', '*', '*', '*', 'en', 'Y', 3
  WHERE NOT EXISTS (SELECT 1 FROM GTP_CODE_DATA WHERE CODE_ID = 'N047' AND CODE_VAL = 'STBY');
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  SELECT 'N047', 'DGAR', 'Demand guarantee', 'Demand guarantee', '00001', '*', '*', '*', 'en', 'Y', 3
  WHERE NOT EXISTS (SELECT 1 FROM GTP_CODE_DATA WHERE CODE_ID = 'N047' AND CODE_VAL = 'DGAR');
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  SELECT 'N047', 'DEPU', 'Dependent undertaking', 'Dependent undertaking', '00001', '*', '*', '*', 'en', 'Y', 3
  WHERE NOT EXISTS (SELECT 1 FROM GTP_CODE_DATA WHERE CODE_ID = 'N047' AND CODE_VAL = 'DEPU');
