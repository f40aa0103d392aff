/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail widget's page: a text with the drama's title (its id when it has none) and index,
 * "&lt;title&gt; #&lt;index&gt;". Each resume reports a play to the config's IDPDramaListener with
 * a map holding "drama_id" (Long) and "index" (Integer).
 *
 * The state is set by the factory after construction; a copy that the FragmentManager recreates
 * has none, shows an empty text and reports nothing.
 */
public class DramaDetailFragment extends Fragment {

    DPDrama drama;
    IDPDramaListener listener;

    public DramaDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        if (drama != null) {
            String title = drama.title != null ? drama.title : String.valueOf(drama.id);
            text.setText(title + " #" + drama.index);
        }
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (drama != null && listener != null) {
            // A mutable map, since a listener may add its own entries.
            Map<String, Object> data = new HashMap<>();
            data.put("drama_id", drama.id);
            data.put("index", drama.index);
            listener.onDPVideoPlay(data);
        }
    }
}
