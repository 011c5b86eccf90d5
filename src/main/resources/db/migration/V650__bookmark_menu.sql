-- The bookmark menu of the pages (BookmarkMenu in the top navigation: the user's bookmarks of P220 and the Save of a
-- page whose binding is bookmarkable) shows to a customer's user who holds sy_bookmark: the customers' user role.
INSERT INTO GTP_PERMISSION (PERMISSION_ID, PERMISSION, PERMISSION_NAME)
  SELECT MAX(PERMISSION_ID) + 1, 'sy_bookmark', 'sy_bookmark' FROM GTP_PERMISSION;
INSERT INTO GTP_ROLE_PERMISSION (ROLE_ID, PERMISSION_ID)
  SELECT 2, PERMISSION_ID FROM GTP_PERMISSION WHERE PERMISSION = 'sy_bookmark';
