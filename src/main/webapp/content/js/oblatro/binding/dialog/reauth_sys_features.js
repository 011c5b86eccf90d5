// oblatro.binding.dialog.reauth_sys_features, which pages require (dojo.require): what it does for them is in dojo/oblatro_base.js.
define([], function () { return {}; });
