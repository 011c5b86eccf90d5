-- A foreign exchange deal booked in the portal is of sub product SPOT, which P120 does not map, so the popup "View the
-- transaction" (GTPSecurityCheck.getProductPermission) asks for the sub product's own permission fx_spot_access
-- (PermissionsResourceProvider), which no migration seeded: the deal was refused ("You are not allowed to do this on
-- this transaction."). As V880 for the financings: each role that holds fx_access holds it; the bank's roles are left.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 8810 + v.n, v.p, v.p FROM (VALUES (0, 'fx_spot_access')) AS v(n, p)
  WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = v.p);
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT DISTINCT rp.ROLE_ID, o.PERMISSION_ID FROM GTP_ROLE_PERMISSION rp
    JOIN GTP_PERMISSION a ON a.PERMISSION_ID = rp.PERMISSION_ID
    JOIN GTP_PERMISSION o ON o.PERMISSION = 'fx_spot_access'
  WHERE a.PERMISSION = 'fx_access'
    AND NOT EXISTS (SELECT 1 FROM GTP_ROLE_PERMISSION x WHERE x.ROLE_ID = rp.ROLE_ID AND x.PERMISSION_ID = o.PERMISSION_ID);
