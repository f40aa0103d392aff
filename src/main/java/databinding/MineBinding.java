/*
 * Holds direct references to the mine layout's views. inflate builds the layout and may add it to
 * a parent, then the private constructor looks up the five text items by id once, so callers read
 * them as fields instead of searching the view tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravilor.jll.R;

/**
 * View binding of layout/mine.xml, as the Android Gradle plugin would generate it.
 */
public final class MineBinding {
    private final LinearLayout rootView;
    public final TextView agreementItem;
    public final TextView historyItem;
    public final TextView privacyItem;
    public final TextView recordItem;
    public final TextView teenModeItem;

    private MineBinding(View root) {
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        this.rootView = (LinearLayout) root;
        this.agreementItem = root.findViewById(R.id.agreementItem);
        this.historyItem = root.findViewById(R.id.historyItem);
        this.privacyItem = root.findViewById(R.id.privacyItem);
        this.recordItem = root.findViewById(R.id.recordItem);
        this.teenModeItem = root.findViewById(R.id.teenModeItem);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root rather than the parent; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MineBinding(root);
    }
}
