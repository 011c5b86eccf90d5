-- The authorisation matrix of the import LCs of the entity DEMOCUST (the l3 issuance of the Open API names the
-- applicant's entity; NEyesAuthorisationService applies to a transaction of an entity only the matrices of that entity
-- or '*'): one authorisation of role 300 (CHECKER), as matrix 300 gives the company's LCs without an entity and V169
-- the entity's domestic transfers.
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, ENTITY, PRODUCT_CODE, SUB_PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (5710, '00001', '00001', 2, 'DEMOCUST', 'LC', 'LCSTD', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (5710, 1, 300, 1, 2);
