-- The entities of the seeded customer users (GTP_USER_ENTITY rows of the demo data) carry the entity's abbreviated
-- name, as a user saved through the portal gets it (GTPUserFile: abbv_name). UserAccountTools finds a user's entity by
-- that name ("Accounts of the users", Modify), and without it the entity's access list is asked for a group "/".
UPDATE GTP_USER_ENTITY SET ABBV_NAME = (SELECT E.ABBV_NAME FROM GTP_ENTITY E WHERE E.ENTITY_ID = GTP_USER_ENTITY.ENTITY_ID)
  WHERE ABBV_NAME IS NULL;
