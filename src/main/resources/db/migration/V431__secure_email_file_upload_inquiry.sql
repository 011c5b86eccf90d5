-- a file uploaded to the bank (SecureEmailScreen, option ULOAD) is released by the customer's
-- checker as its other transactions are (V30): DEMOCUST's matrix line for the secure e-mails of sub product ULOAD, that
-- the level CUSTOMER_AUTHORISER alone satisfies; released, the file is held by the bank (GTP_PRODUCT_SE) and "Files
-- uploaded to the bank" (listdef trade/listdef/customer/SE/uploadSEList.xml) opens its inquiry.
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (4310, '00001', '00001', 2, '*', 'SE', 'ULOAD', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (4310, 1, 300, 1, 2);
