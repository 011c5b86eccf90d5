-- Maker/checker of the bank group's trust relationships (with makerchecker.enabled): the checker of Demo Bank Group.
-- BSFTrustRelationPortlet lists the group's own relationships and lets a user of the maker's company other than the
-- maker check them, so the group gets APPROVER (password demo1234, stored as SecurityUtils.encryptPassword(password,
-- user id) gives it), a bank administrator as the group's ADMIN (V95).
INSERT INTO GTP_USER (USER_ID, LOGIN_ID, PASSWORD_VALUE, FIRST_NAME, LAST_NAME, COMPANY_ID, COMPANY_ABBV_NAME, LANGUAGE, ACTV_FLAG, CREATED, TIME_ZONE)
  VALUES (905, 'APPROVER', '7843687f15513663c6feaf6d1701974782af93b61f9c4ccebe50467b5427f7b3', 'Group', 'Approver', 95, 'DEMOGROUP', 'en', 'A', CURRENT_TIMESTAMP, 'GMT');
INSERT INTO GTP_USER_GROUP_ROLE (USER_ID, GROUP_ID, ROLE_ID) VALUES (905, 0, 1);
