-- Claims under received guarantees (GuaranteeReceivedScreen): the customer user's permissions on the
-- claim (url/module_br.xml and the main menu: br_save opens and saves it, br_submit submits it) and the authorisation
-- matrix line of DEMOCUST's received guarantees, which the customer authoriser of V30 alone satisfies.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (351, 'br_save', 'br_save');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (352, 'br_submit', 'br_submit');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 351);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 352);
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  VALUES (350, '00001', '00001', 2, 'BR', '*', '*', 'N', 2);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID) VALUES (350, 1, 300, 1, 2);
