-- MT103 transfers of the Open API: PaymentsService.submitMT103FundTransfer takes the debit account among
-- the accounts that the Ajax action GetStaticData offers (option useraccount, product-types FT:MT103, dr-cr debit): the
-- user's accounts for the product (context "product" FT:MT103, as V61/V64 give FT:INT and FT:TPT) whose product type
-- mapping (large parameter P312; V463's row lets the customers' own accounts be debited by any product) allows it.
-- the permission of the MT103 transfers (V101 gives it to the user's role) for the entity's transfer role of V61
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 600, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'ft_mt103_access';
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:MT103', 4610);
-- the authorisation matrix line of the MT103 transfers of DEMOCUST's entity DEMOCUST (as V64's for the third-party ones)
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (4610, '00001', '00001', 2, 'DEMOCUST', 'FT', 'MT103', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (4610, 1, 300, 1, 2);
