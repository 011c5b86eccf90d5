-- Loan document tracking: a tracked document of the loans menu's "Tracked documents" grid opens the
-- document tracking form of SecureEmailScreen (SE sub product DT, SecureEmailPortlet.initiateDTFromScratch and
-- saveSEDocumentTracking, url/module_se.xml). The permissions the code names for it (se_dt_access, se_dt_save) are given
-- to the customer user's role and, as the form takes the user's entity (defaultValues: user.getEntities("SE", "DT")),
-- to the entity DEMOCUST's role 600, as V343 does for td_trtd_access.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4010, 'se_dt_access', 'se_dt_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_dt_access');
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4011, 'se_dt_save', 'se_dt_save' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'se_dt_save');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT R.ROLE_ID, P.PERMISSION_ID FROM GTP_PERMISSION P, GTP_ROLE R
  WHERE P.PERMISSION IN ('se_dt_access', 'se_dt_save') AND R.ROLE_ID IN (2, 600)
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION RP WHERE RP.ROLE_ID = R.ROLE_ID AND RP.PERMISSION_ID = P.PERMISSION_ID);
