-- The MT103 transfers of the REST API (PaymentsService.submitMT103FundTransfer) take their debit account among the
-- accounts that the Ajax action GetStaticData (option useraccount, product-types FT:MT103, dr-cr debit) offers: the
-- user's accounts for the product (context "product" FT:MT103, as V61/V64 give FT:INT and FT:TPT) whose product type
-- mapping (large parameter P312: DATA_1 sub product, DATA_2 debit, DATA_3 credit, DATA_5 product) allows the debit.
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:MT103', 4401);
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5)
VALUES ('P312000001', 'P312', '00001', '*', '**', '**', '**', '**', '**');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1, DATA_2, DATA_3, DATA_5) VALUES ('P312000001', 'MT103', 'Y', 'N', 'FT');
-- the authorisation matrix line of the MT103 transfers of DEMOCUST's entity DEMOCUST (as V64's for the third-party ones)
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (4270, '00001', '00001', 2, 'DEMOCUST', 'FT', 'MT103', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (4270, 1, 300, 1, 2);
