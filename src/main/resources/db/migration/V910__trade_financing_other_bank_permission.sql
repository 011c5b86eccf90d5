-- The bank's "View the transaction" of a financing requested from scratch (sub product OTHER): the popup
-- (GTPSecurityCheck.getProductPermission) asks a bank user for tradeadmin_tf_other_access. Each role that holds
-- tradeadmin_tf_access holds it, as V880 for the customer's tf_other_access. The bank's pending list keeps the
-- financings of no sub product (a financing of a collection, the messages on TF2501000001) beside those of OTHER
-- (Transaction.buildSubproductFilter).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 9100, 'tradeadmin_tf_other_access', 'tradeadmin_tf_other_access'
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'tradeadmin_tf_other_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT DISTINCT rp.ROLE_ID, o.PERMISSION_ID FROM GTP_ROLE_PERMISSION rp
    JOIN GTP_PERMISSION a ON a.PERMISSION_ID = rp.PERMISSION_ID
    JOIN GTP_PERMISSION o ON o.PERMISSION = 'tradeadmin_tf_other_access'
  WHERE a.PERMISSION = 'tradeadmin_tf_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION x WHERE x.ROLE_ID = rp.ROLE_ID AND x.PERMISSION_ID = o.PERMISSION_ID);
