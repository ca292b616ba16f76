/*
 * Fills a caller-supplied route table with three activity routes in the "page" group, mapping each
 * path string to a RouteMeta that names the target activity, its group and a map from expected
 * extra names to integer codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorvilio.ai.ui.WebViewActivity;
import com.dorvilio.ai.ui.player.wink.WinkPlayActivity;
import com.dorvilio.ai.ui.reward.RewardActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$page implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each put replaces any entry already stored under the same path key, so loading this group
    // twice still leaves one entry per route.
    atlas.put("/page/reward", RouteMeta.build(RouteType.ACTIVITY, RewardActivity.class, "/page/reward", "page", new HashMap<String, Integer>() {{put("from", 8); }}, -1, -2147483648));
    atlas.put("/page/templatePlayList", RouteMeta.build(RouteType.ACTIVITY, WinkPlayActivity.class, "/page/templateplaylist", "page", new HashMap<String, Integer>() {{put("content_ids", 9); put("tag_name", 8); put("launch_player_type", 8); put("index", 3); put("uuids", 8); }}, -1, -2147483648));
    atlas.put("/page/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/page/webview", "page", new HashMap<String, Integer>() {{put("load_url", 8); put("load_title", 8); }}, -1, -2147483648));
  }
}
