-- MT103 transfers of the Open API (issue 31, B2): PaymentsService.submitMT103FundTransfer takes the debit account among
-- the accounts that the Ajax action GetStaticData offers (option useraccount, product-types FT:MT103, dr-cr debit): the
-- user's accounts for the product (context "product" FT:MT103, as V61/V64 give FT:INT and FT:TPT) whose product type
-- mapping (large parameter P312, keyed by the account's bank account type, bank product type, customer account type,
-- currency and owner type; DATA_1 sub product, DATA_2 debit, DATA_3 credit, DATA_5 product) allows the debit.
-- The operating account 60 gets the three types that an incoming account file gives an account (CompanyHandlerMC:
-- type, account_product_type, cust_account_type) and P312 one row on exactly those keys (no wildcard key).
-- The object data's TYPE holds the field type's name ('string'), longer than V3's two characters.
ALTER TABLE GTP_ACCOUNT_OBJECTDATA ALTER COLUMN TYPE TYPE VARCHAR(35);
INSERT INTO GTP_ACCOUNT_OBJECTDATA (ACCOUNT_ID, TYPE, NAME, STRING_VALUE) VALUES
  (60, 'string', 'bank_account_type', 'CA'),
  (60, 'string', 'bank_account_product_type', 'CAOPER'),
  (60, 'string', 'customer_account_type', 'CORP');
INSERT INTO GTP_LARGE_PARAM_KEY (PARAM_ID, PARM_ID, BRCH_CODE, COMPANY_ID, KEY_1, KEY_2, KEY_3, KEY_4, KEY_5)
  VALUES ('P312004610', 'P312', '00001', '*', 'CA', 'CAOPER', 'CORP', 'USD', '01');
INSERT INTO GTP_LARGE_PARAM_DATA (PARAM_ID, DATA_1, DATA_2, DATA_3, DATA_5) VALUES ('P312004610', 'MT103', 'Y', 'N', 'FT');
-- the permission of the MT103 transfers (V101 gives it to the user's role) for the entity's transfer role of V61
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 600, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'ft_mt103_access';
INSERT INTO GTP_USER_ACCOUNT (USER_ID, ACCOUNT_ID, ENTITY_ID, CONTEXT_KEY, CONTEXT_VALUE, USER_ACCOUNT_ID) VALUES (2, 60, 1, 'product', 'FT:MT103', 4610);
-- the authorisation matrix line of the MT103 transfers of DEMOCUST's entity DEMOCUST (as V64's for the third-party ones)
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (4610, '00001', '00001', 2, 'DEMOCUST', 'FT', 'MT103', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (4610, 1, 300, 1, 2);
