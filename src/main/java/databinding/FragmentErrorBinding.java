package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bravilor.jll.R;

/**
 * View binding of layout/fragment_error.xml, as the Android Gradle plugin would generate it.
 */
public final class FragmentErrorBinding {
    private final FrameLayout rootView;
    public final TextView message;

    private FragmentErrorBinding(View root) {
        this.rootView = (FrameLayout) root;
        this.message = root.findViewById(R.id.message);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentErrorBinding(root);
    }
}
