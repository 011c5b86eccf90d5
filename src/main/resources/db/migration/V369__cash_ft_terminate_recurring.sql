-- Cash: the termination of a recurring fund transfer (FundTransferScreen option TERMINATE,
-- FundTransferPortlet.openExistingFT): the permission the lists' terminate action names (product code +
-- _recurringpayment_terminate), for the demo customer user's role.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3690, 'ft_recurringpayment_terminate', 'ft_recurringpayment_terminate'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'ft_recurringpayment_terminate');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION p WHERE PERMISSION = 'ft_recurringpayment_terminate'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION rp WHERE rp.ROLE_ID = 2 AND rp.PERMISSION_ID = p.PERMISSION_ID);
