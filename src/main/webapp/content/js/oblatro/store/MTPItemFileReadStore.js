// oblatro.store.MTPItemFileReadStore, the store of the online help's tree (OnlineHelpPortlet, dojo.require): what it does for it is in dojo/oblatro_base.js.
define([], function () { return {}; });
