// Stand-in for Flutter's PlatformViewsController (Flutter's Java embedding is not served). It keeps the
// registered factories and answers the Dart side's "create" {id, viewType, params} and "dispose" {id} calls on
// channel "flutter/platform_views": the factory's view is added to the attached Activity's FlutterView.
package io.flutter.plugin.platform;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Context context;
    private ViewGroup container;

    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    };

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attach(Context context, ViewGroup container, BinaryMessenger messenger) {
        this.context = context;
        this.container = container;
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            Integer id = call.argument("id");
            if ("create".equals(call.method)) {
                PlatformViewFactory factory = factories.get((String) call.argument("viewType"));
                if (factory == null) {
                    result.error("error", "Trying to create a platform view of unregistered type: "
                            + call.argument("viewType"), null);
                    return;
                }
                // As Flutter does, the factory gets the Activity inside a MutableContextWrapper.
                PlatformView view = factory.create(new MutableContextWrapper(this.context), id, call.argument("params"));
                views.put(id, view);
                this.container.addView(view.getView());
                result.success(id);
            } else if ("dispose".equals(call.method)) {
                PlatformView view = views.remove(id);
                if (view != null) {
                    this.container.removeView(view.getView());
                    view.dispose();
                }
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public View getPlatformViewById(int id) {
        PlatformView view = views.get(id);
        return view == null ? null : view.getView();
    }
}
