-- Cash: the statement of an account held with another bank (owner type 05) shows its disclaimer
-- (ExternalAccountStatementDisclaimerPortlet) to a user who holds ab_external_account_statement_access: the demo
-- customer user's role.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 760, 'ab_external_account_statement_access', 'ab_external_account_statement_access'
    WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ab_external_account_statement_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION p WHERE p.PERMISSION = 'ab_external_account_statement_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 2 AND rp.PERMISSION_ID = p.PERMISSION_ID);
