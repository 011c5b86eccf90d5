// The portal's page texts of the bundle oblatro/common (DefaultGTPLayout: dojo.requireLocalization('oblatro', 'common', locale)): none
// of its own yet, the texts come with each page.
define({ root: {} });
