-- The hand-off to Finshare: the main menu's "Finshare" of the customer's users ("Administration") and of
-- the bank's ("System Features") opens finshare.url with a one-time token that Finshare checks with the portal's SSO
-- call (/restportal/authenticate), with the permission sy_finshare_access.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME) VALUES (2850, 'sy_finshare_access', 'sy_finshare_access');
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (2, 2850), (830, 2850), (1, 2850);
