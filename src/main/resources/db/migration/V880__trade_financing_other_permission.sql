-- A financing request made from scratch is of sub product OTHER (FinancingRequestPortlet), which P120 does not map, so
-- GTPSecurityCheck.getProductPermission asks for the sub product's own permission, tf_other_access
-- (PermissionsResourceProvider), as for ft_int_access or lc_lcstd_access: the customer's popup "View the transaction"
-- refused the request ("You are not allowed to do this on this transaction."). Each role that holds tf_access holds it.
-- The bank's roles are left as they are: tradeadmin_tf_other_access takes the financing messages (no sub product) out
-- of the bank's pending list.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 8800 + v.n, v.p, v.p FROM (VALUES (0, 'tf_other_access')) AS v(n, p)
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = v.p);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT DISTINCT rp.ROLE_ID, o.PERMISSION_ID FROM GTP_ROLE_PERMISSION rp
    JOIN GTP_PERMISSION a ON a.PERMISSION_ID = rp.PERMISSION_ID
    JOIN GTP_PERMISSION o ON o.PERMISSION = 'tf_other_access'
  WHERE a.PERMISSION = 'tf_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION x WHERE x.ROLE_ID = rp.ROLE_ID AND x.PERMISSION_ID = o.PERMISSION_ID);
