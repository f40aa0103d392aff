/*
 * Plain stand-in for the outside drama content SDK (package com.bytedance.sdk.dp), written from
 * this project's calls alone: no package registry here serves that SDK. It holds only the
 * members the project calls; it has no servers, player or ads behind it.
 */
package com.bytedance.sdk.dp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The factory behind DPSdk.factory(). It cannot fetch drama data: it knows the dramas that the home
 * list showed, and the history is made of the dramas whose detail widget it created: newest first,
 * one entry per drama id.
 */
final class DramaWidgetFactory implements IDPWidgetFactory {

    /**
     * Error code of getDramaHistory before DPSdk.start.
     */
    static final int ERROR_NOT_STARTED = -1;

    private final List<DPDrama> history = new ArrayList<>();

    /**
     * The dramas that the home list showed, by id.
     */
    private final Map<Long, DPDrama> listed = new HashMap<>();

    synchronized void list(DPDrama drama) {
        listed.put(drama.id, copy(drama));
    }

    /**
     * Records the drama in the history, then makes a page that shows it at the given index. A drama
     * already in the history keeps its other fields and moves to the front with the new index.
     */
    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        DPDrama drama = remember(params.getId(), params.getIndex());
        DPDramaDetailConfig config = params.getDetailConfig();
        DramaDetailFragment fragment = new DramaDetailFragment();
        fragment.drama = drama;
        fragment.listener = config == null ? null : config.getListener();
        return () -> fragment;
    }

    @Override
    public IDPWidget createDramaHome(DPWidgetDramaHomeParams params) {
        DramaHomeFragment fragment = new DramaHomeFragment();
        fragment.params = params;
        return () -> fragment;
    }

    /**
     * Answers at once, on the caller's thread, with copies of the whole history; page and count
     * are not used. An empty history is a success with an empty list.
     */
    @Override
    public void getDramaHistory(int page, int count, DramaCallback callback) {
        if (!DPSdk.isStartSuccess()) {
            callback.onError(ERROR_NOT_STARTED, "SDK not started");
            return;
        }
        List<DPDrama> dramas = new ArrayList<>();
        synchronized (this) {
            for (DPDrama drama : history) {
                dramas.add(copy(drama));
            }
        }
        callback.onSuccess(dramas, new HashMap<String, Object>());
    }

    private synchronized DPDrama remember(long id, int index) {
        DPDrama known = null;
        Iterator<DPDrama> it = history.iterator();
        while (it.hasNext()) {
            DPDrama drama = it.next();
            if (drama.id == id) {
                known = drama;
                it.remove();
                break;
            }
        }
        if (known == null) {
            known = listed.get(id);
        }
        DPDrama drama = known == null ? new DPDrama() : copy(known);
        drama.id = id;
        drama.index = index;
        history.add(0, drama);
        return copy(drama);
    }

    private static DPDrama copy(DPDrama source) {
        DPDrama drama = new DPDrama();
        drama.id = source.id;
        drama.index = source.index;
        drama.title = source.title;
        drama.coverImage = source.coverImage;
        drama.status = source.status;
        drama.total = source.total;
        return drama;
    }
}
