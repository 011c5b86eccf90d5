-- The user's most visited pages (FavouritesProductsListPortlet): the visits of the pages that a binding
-- marks <favourite> (GTPRootPortlet: saveUrl), counted per user and page address, and the menu items whose name the
-- widget shows for an address (the address after "screen/", the label key, the permission that shows it).
CREATE TABLE GTP_RECENT_VISITED_DATA (
  USER_ID INTEGER NOT NULL,
  URL VARCHAR(2000) NOT NULL,
  DATE_TIME TIMESTAMP,
  COUNT_URL INTEGER,
  PRODUCT VARCHAR(35)
);
CREATE TABLE GTP_MENU_ITEM (
  URL VARCHAR(2000) NOT NULL,
  LOCALE VARCHAR(255),
  PERMISSION VARCHAR(255)
);
INSERT INTO GTP_MENU_ITEM (URL, LOCALE, PERMISSION) VALUES
  ('screen/LetterOfCreditScreen?tnxtype=01&option=SCRATCH_LCSTD', 'LC_CREATE_SCRATCH', 'lc_save');
