-- Demo Bank's bid bond in its own wording (BIDBOND-STD of V314) is of the guarantee type bid bond (C011 01), so that
-- "New guarantee from a bank template" lists it under that type; C082 01 describes the type in the undertakings' grid
-- (as V166 02 and V174 03).
UPDATE GTP_PARAM_DATA SET DATA_1 = '01' WHERE PARM_ID = 'P226' AND COMPANY_ID = '1' AND KEY_1 = 'BIDBOND-STD';
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND)
  VALUES ('C082', '01', 'Bid bond', 'Bid bond', '00001', '*', 'BG', '*', 'en', 'Y', 3);
