-- the status of a file upload (N801, BusinessCodes.N801_*: the counterparty, beneficiary and MT940 statement uploads
-- write 01 on save, then 03, 04 or 05 as their check ends; the beneficiary lists' status filter offers 02 too), shown
-- in the upload lists and their status filters (Localization.getDecode)
INSERT INTO GTP_CODE_DATA (CODE_ID, CODE_VAL, SHORT_DESC, LONG_DESC, BRCH_CODE, COMPANY_ID, PRODUCT_CODE, SUB_PRODUCT_CODE, LANGUAGE, IN_USE_FLAG, WILD_CARD_IND) VALUES
  ('N801', '01', 'Pending', 'Pending', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('N801', '02', 'In process', 'In process', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('N801', '03', 'Successful', 'Successful', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('N801', '04', 'Partially successful', 'Partially successful', '00001', '*', '*', '*', 'en', 'Y', 3),
  ('N801', '05', 'Failed', 'Failed', '00001', '*', '*', '*', 'en', 'Y', 3);
