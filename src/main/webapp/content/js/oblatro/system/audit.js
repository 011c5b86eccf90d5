// oblatro.system.audit, which the audit list requires (dojo.require): what it does for it is in dojo/oblatro_base.js.
define([], function () { return {}; });
