package com.galvonex.framework.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Route (scheme://host/path, without query) to the Activity class that opens under it. Classes
 * are named by string: the screens belong to their own areas.
 */
public final class RouteTable {

    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("cloudhub://app/detail", "com.galvonex.newappcenter.ui.detail.AppDetailActivity");
        ROUTES.put("cloudhub://signin", PlainRouteActivity.class.getName());
        ROUTES.put("cloudhub://fileold/myfileguide", PlainRouteActivity.class.getName());
        ROUTES.put("cloudhub://localFunction", PlainRouteActivity.class.getName());
        ROUTES.put("cloudhub://scan", "com.galvonex.scan.CameraFetureBizActivity");
        // pickers
        ROUTES.put("cloudhub://dredgeApp/selectRole", "com.galvonex.newappcenter.ui.detail.picker.RoleSelectActivity");
        ROUTES.put("cloudhub://person/select/data/back", "com.galvonex.newappcenter.ui.detail.picker.PersonSelectActivity");
        ROUTES.put("cloudhub://group/select/data/back", "com.galvonex.contact.picker.GroupSelectActivity");
        ROUTES.put("cloudhub://group_person/select/data/back", "com.galvonex.contact.picker.GroupPersonSelectActivity");
        ROUTES.put("cloud://file/select/documentation/data/back", "com.galvonex.contact.picker.DocumentSelectActivity");
    }

    private RouteTable() {
    }

    /** The Activity class name of a route, or null when no screen opens under it. */
    public static String find(String route) {
        return ROUTES.get(route);
    }
}
