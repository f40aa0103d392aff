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

/**
 * The home widget's page: a plain text (the stand-in has no drama list). A viewer's tap on a drama
 * in the list is played by calling enterDrama.
 *
 * The params are set by the factory after construction; a copy that the FragmentManager recreates
 * has none.
 */
public class DramaHomeFragment extends Fragment {

    DPWidgetDramaHomeParams params;

    public DramaHomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("Drama home");
        return text;
    }

    /**
     * Lists the drama (so that its detail and history know its data), then enters it at its index
     * through the enter delegate of the detail config this widget
     * was made with, as a tap in the home list would. The fragment must be attached.
     *
     * @throws IllegalStateException if no enter delegate was set or the fragment is not attached
     */
    public void enterDrama(DPDrama drama) {
        DPDramaDetailConfig config = params == null ? null : params.getDetailConfig();
        DPDramaDetailConfig.IEnterDelegate delegate =
                config == null ? null : config.getEnterDelegate();
        if (delegate == null) {
            throw new IllegalStateException("No enter delegate in the home widget's detail config");
        }
        DPSdk.FACTORY.list(drama);
        delegate.onEnter(requireContext(), drama, drama.index);
    }
}
