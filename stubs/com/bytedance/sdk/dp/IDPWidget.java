/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/**
 * A widget is shown through its fragment; every call returns the same fragment.
 */
public interface IDPWidget {
    Fragment getFragment();

    /**
     * Called once the widget is no longer shown. The stand-in's widgets hold nothing but their
     * fragment, which the caller removes, so there is nothing more to release.
     */
    default void destroy() {
    }
}
