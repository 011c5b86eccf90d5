-- The bank's hand-off to Finshare (Finshare checks the one-time token with the portal's SSO call
-- (/restportal/authenticate), which GetUserDetails allows to a user holding sy_rest_api_access (and, before any stored
-- log-in, sy_rest_api_first_login): the bank administrator's role (1), which holds sy_finshare_access (V104), gets them.
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID) VALUES (1, 2), (1, 3);
