// The portal's page texts of the bundle oblatro/client (DefaultGTPLayout: dojo.requireLocalization('oblatro', 'client', locale)): none
// of its own yet, the texts come with each page.
define({ root: {} });
