-- The entity authorises its own transactions (authorize_own_transaction of V61, for its transfers), so the maker's
-- signature alone would send the entity's LC: its matrix line (V571) asks a verifier first
-- (NEyesAuthorisationService: the line's object data verify), who holds lc_lcstd_verify on the entity's group and whose
-- entity grants it. The checker's role of the entity (V570's ENTITY_LC_APPROVAL, CHECKER's only) holds it and becomes
-- one of the entity's roles: the maker's submission waits (Pending verify) and the checker approves it in the message
-- centre, as the company's LCs without an entity.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 6201, 'lc_lcstd_verify', 'lc_lcstd_verify' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'lc_lcstd_verify');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT 5700, PERMISSION_ID FROM GTP_PERMISSION P WHERE PERMISSION = 'lc_lcstd_verify'
  AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION RP WHERE RP.ROLE_ID = 5700 AND RP.PERMISSION_ID = P.PERMISSION_ID);
INSERT INTO GTP_ENTITY_ROLE (ROLE_ID, ENTITY_ID, ROLE_DESCRIPTION) SELECT 5700, 1, 'Import letters of credit approval'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_ENTITY_ROLE WHERE ROLE_ID = 5700 AND ENTITY_ID = 1);
INSERT INTO GTP_MATRIX_OBJECTDATA (MATRIX_ID, NAME, TYPE, STRING_VALUE) SELECT 5710, 'verify', 'string', 'Y'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_MATRIX_OBJECTDATA WHERE MATRIX_ID = 5710 AND NAME = 'verify');
