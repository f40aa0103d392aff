package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.bravilor.jll.R;

/**
 * View binding of layout/activity_web.xml, as the Android Gradle plugin would generate it.
 */
public final class ActivityWebBinding {
    private final LinearLayout rootView;
    public final ProgressBar progressBar;
    public final WebView webView;

    private ActivityWebBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.progressBar = root.findViewById(R.id.progressBar);
        this.webView = root.findViewById(R.id.webView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_web, null, false);
        return new ActivityWebBinding(root);
    }
}
