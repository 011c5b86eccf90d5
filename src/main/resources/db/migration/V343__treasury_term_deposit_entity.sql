-- Treasury term deposits listed: the list (treasury/listdef/customer/TD/inquiryTRTDTransactions.xml, the
-- candidate term_deposit) keeps the rows of the user's entities, and a new deposit takes the user's one entity holding
-- the sub product's permission (defaultValues: user.getEntities("TD", "TRTD"), GTPSecurityCheck.getProductPermission:
-- td_trtd_access), which nobody held, so the deposits were booked without entity and never listed. The user's role and
-- the entity DEMOCUST's role 600 hold it, as V73 does for ft_trint_access.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 3430, 'td_trtd_access', 'td_trtd_access' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'td_trtd_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) SELECT R.ROLE_ID, P.PERMISSION_ID FROM GTP_PERMISSION P, GTP_ROLE R
  WHERE P.PERMISSION = 'td_trtd_access' AND R.ROLE_ID IN (2, 600)
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION RP WHERE RP.ROLE_ID = R.ROLE_ID AND RP.PERMISSION_ID = P.PERMISSION_ID);
