-- Derivatives: a derivative that DEMOCUST/USER submits waits for another authorisation; DEMOCUST/CHECKER
-- (V20) opens it from "Derivatives" -> "Swaps to authorise" and submits it, which books it with the derivatives system
-- under the checker's own name: the derivatives system knows the checker as CHECKER (summit_username, kept in the
-- user's OBJECTDATA as V180 keeps USER's: a serialized java.util.Hashtable {summit_username=CHECKER}).
UPDATE GTP_USER SET OBJECTDATA = decode('aced0005737200136a6176612e7574696c2e486173687461626c6513bb0f25214ae4b803000246000a6c6f6164466163746f724900097468726573686f6c6478703f4000000000000877080000000b0000000174000f73756d6d69745f757365726e616d65740007434845434b455278', 'hex')
  WHERE USER_ID = 3 AND OBJECTDATA IS NULL;
-- the authorisation matrix lines of DEMOCUST's derivatives, which the customer authoriser of V30 alone satisfies (as V41's
-- shipping guarantees): without a line nobody's signature authorises them
INSERT INTO GTP_MATRIX (MATRIX_ID, BRCH_CODE, BRANCH_CODE, COMPANY_ID, PRODUCT_CODE, TNX_TYPE_CODE, SUB_TNX_TYPE_CODE, SEQUENTIAL, WILD_CARD_IND)
  SELECT 3400 + n, '00001', '00001', 2, code, '*', '*', 'N', 2 FROM (VALUES (0, 'SW'), (1, 'CF'), (2, 'CS'), (3, 'CT'), (4, 'CX'),
    (5, 'EO'), (6, 'ES'), (7, 'FP'), (8, 'FR'), (9, 'FU'), (10, 'LO'), (11, 'ST'), (12, 'TS')) AS products (n, code);
INSERT INTO GTP_MATRIX_ROLE (MATRIX_ID, LEVEL_ID, ROLE_ID, ORDER_NUMBER, COMPANY_ID)
  SELECT MATRIX_ID, 1, 300, 1, 2 FROM GTP_MATRIX WHERE MATRIX_ID BETWEEN 3400 AND 3412;
