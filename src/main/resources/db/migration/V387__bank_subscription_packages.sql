-- The bank's subscription packages (BankSystemFeaturesScreen): the bank administrator lists the
-- packages of the bank (GTP_SUB_PACKAGE and its roles GTP_SUB_PACKAGE_ROLE, V93) and adds one (url/module_bsf.xml and
-- the main menu: access_subscription_package_mc, PermissionsResourceProvider.SUBSCRIPTION_PACKAGE_ACCESS).
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  VALUES (4387, 'access_subscription_package_mc', 'access_subscription_package_mc');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 4387);
