-- Loan repricing: the checker's approval of a submitted repricing (BK/LNRPN): the authorisation matrix
-- line of the loan repricings of DEMOCUST's entity DEMOCUST (the level of V30, any transaction type), which the
-- customer authoriser satisfies alone, as V65 gives the entity's payment bulks (BK/PAYMT)
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (3480, '00001', '00001', 2, 'DEMOCUST', 'BK', 'LNRPN', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (3480, 1, 300, 1, 2);
