-- REST API and cash: the cancellation of a post-dated term deposit
-- (PUT /restportal/transactions-maintenance/cancel, TermDepositPortlet.cancelPostDatedTD): the permission the lists'
-- cancel action of post-dated transactions names (product code + _postdated_transaction_cancel), for the demo customer
-- user's role.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 4810, 'td_postdated_transaction_cancel', 'td_postdated_transaction_cancel'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'td_postdated_transaction_cancel');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'td_postdated_transaction_cancel'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 2 AND rp.PERMISSION_ID = p.PERMISSION_ID);
