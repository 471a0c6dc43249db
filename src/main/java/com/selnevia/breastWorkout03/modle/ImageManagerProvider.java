package com.selnevia.breastWorkout03.modle;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry point to ImageRequestManager (what Glide's generated API would name GlideApp). One
 * manager is kept for the whole application, started at once and never stopped, like
 * Glide.with(applicationContext).
 */
public class ImageManagerProvider {
    private static ImageRequestManager manager;

    public static synchronized ImageRequestManager with(Context context) {
        if (manager == null) {
            Context app = context.getApplicationContext();
            manager = new ImageRequestManager(Glide.get(app), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(LifecycleListener listener) {
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            }, app);
        }
        return manager;
    }
}
