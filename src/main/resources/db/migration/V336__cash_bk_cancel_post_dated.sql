-- Cash: the cancellation of a post-dated bulk payment (BulkScreen operation CANCEL_POST_DATED,
-- BulkPortlet.cancelPostDatedBK): the permission the lists' cancel action of post-dated transactions names (product
-- code + _postdated_transaction_cancel), for the demo customer user's role.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3360, 'bk_postdated_transaction_cancel', 'bk_postdated_transaction_cancel'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'bk_postdated_transaction_cancel');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'bk_postdated_transaction_cancel'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 2 AND rp.PERMISSION_ID = p.PERMISSION_ID);
