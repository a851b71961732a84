// Placeholder standing in for the ad-measurement (OM SDK) script; the stand-in in stubs/ runs no script.
var omidPlaceholder = true;
