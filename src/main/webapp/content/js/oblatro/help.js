// oblatro.help, which the online help requires (dojo.require): what it does for it is in dojo/oblatro_base.js.
define([], function () { return {}; });
