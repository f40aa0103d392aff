package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bravilor.jll.R;

/**
 * View binding of layout/activity_history.xml, as the Android Gradle plugin would generate it.
 */
public final class ActivityHistoryBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;

    private ActivityHistoryBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHistoryBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_history, null, false);
        return new ActivityHistoryBinding(root);
    }
}
