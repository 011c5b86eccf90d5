-- The permission to create a standby LC in the standard (structured) form, si_standard (one of the standby features
-- of PermissionsResourceProvider beside si_freeformat and si_backtoback): the REST /generic-product asks it of a
-- standby's save (PermissionAndAuditGenricAPIAspect turns the action's si_save into si_standard), granted to the demo
-- customer's role 2, which holds si_access/si_save/si_submit (V33).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT 8750, 'si_standard', 'si_standard' WHERE NOT EXISTS (SELECT 1 FROM GTP_PERMISSION WHERE PERMISSION = 'si_standard');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'si_standard';
