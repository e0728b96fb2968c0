/*
 * Registers the "app" route group. When the router calls loadInto with its shared map, each of
 * seven path keys is bound to a RouteMeta whose destination is an activity class. Every entry uses
 * group "app", null parameter types and the same two trailing integers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melridor.dreamer.activity.BillAddActivity;
import com.melridor.dreamer.activity.MainActivity;
import com.melridor.dreamer.activity.PushMsgActivity;
import com.melridor.dreamer.activity.ServiceMaintainActivity;
import com.melridor.dreamer.activity.UmengActivity;
import com.melridor.dreamer.activity.WishAddActivity;
import com.melridor.dreamer.auth.LoginActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case path while the stored path is lowercased. Map.put replaces
    // an entry with an equal key, so a repeated path keeps only its last registration. -2147483648
    // is Integer.MIN_VALUE.
    atlas.put("/app/billAddActivity", RouteMeta.build(RouteType.ACTIVITY, BillAddActivity.class, "/app/billaddactivity", "app", null, -1, -2147483648));
    atlas.put("/app/loginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/loginactivity", "app", null, -1, -2147483648));
    atlas.put("/app/mainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, -2147483648));
    // Lookup goes by the key alone, so "/app/planeDetailActivity" resolves to WishAddActivity.
    atlas.put("/app/planeDetailActivity", RouteMeta.build(RouteType.ACTIVITY, WishAddActivity.class, "/app/planedetailactivity", "app", null, -1, -2147483648));
    atlas.put("/app/pushMsgActivity", RouteMeta.build(RouteType.ACTIVITY, PushMsgActivity.class, "/app/pushmsgactivity", "app", null, -1, -2147483648));
    atlas.put("/app/serverMaintainActivity", RouteMeta.build(RouteType.ACTIVITY, ServiceMaintainActivity.class, "/app/servermaintainactivity", "app", null, -1, -2147483648));
    atlas.put("/app/umengActivity", RouteMeta.build(RouteType.ACTIVITY, UmengActivity.class, "/app/umengactivity", "app", null, -1, -2147483648));
  }
}
