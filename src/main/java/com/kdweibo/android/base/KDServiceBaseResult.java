package com.kdweibo.android.base;

/**
 * The result a service hands to the view it was attached to (AppCenterFragmentOld.handleResult).
 */
public class KDServiceBaseResult {
}
