/*
 * Plain stand-in for part of Flutter's Android embedding (a host engine that no registry here
 * serves): only the members this app calls, plus what lets a run or test play the Dart side.
 */
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Creates its engine, lets the subclass configure it, attaches itself to the engine's plugins and
 * shows a plain container where the Dart side's platform views go.
 */
public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
    }

    /**
     * An empty body in this stub, unlike Flutter, whose class registers the generated plugins
     * here; only what a subclass adds gets registered.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The Dart side's part: creates a platform view of a registered type and shows it. */
    public View showPlatformView(String viewType, int viewId) {
        View view = flutterEngine.getPlatformViewRegistry().create(this, viewType, viewId, null).getView();
        container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return view;
    }
}
