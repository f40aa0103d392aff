package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.bravilor.jll.R;

/**
 * View binding of layout/activity_detail.xml, as the Android Gradle plugin would generate it.
 */
public final class ActivityDetailBinding {
    private final FrameLayout rootView;

    private ActivityDetailBinding(FrameLayout root) {
        this.rootView = root;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_detail, null, false);
        return new ActivityDetailBinding(root);
    }
}
