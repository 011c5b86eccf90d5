-- The user's bookmarks (BookmarkPortlet of the registry: the list kept in P220, its delete and, on a page that can be
-- bookmarked, its save) on Demo Customer's home page, after the news.
UPDATE GTP_USER_PROFILE
  SET PROFILE = convert_to(replace(convert_from(PROFILE, 'UTF8'), '</portlets>',
      '<entry parent="BookmarkPortlet"><layout position="2"/></entry></portlets>'), 'UTF8')
  WHERE COMPANY_NAME = 'DEMOCUST' AND PAGE = 'home';
