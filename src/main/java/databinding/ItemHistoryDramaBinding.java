package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravilor.jll.R;

/**
 * View binding of layout/item_history_drama.xml, as the Android Gradle plugin would generate it.
 */
public final class ItemHistoryDramaBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final ImageView cover;
    public final TextView index;
    public final TextView status;
    public final TextView title;

    private ItemHistoryDramaBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.container = root.findViewById(R.id.container);
        this.cover = root.findViewById(R.id.cover);
        this.index = root.findViewById(R.id.index);
        this.status = root.findViewById(R.id.status);
        this.title = root.findViewById(R.id.title);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemHistoryDramaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_history_drama, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemHistoryDramaBinding(root);
    }
}
