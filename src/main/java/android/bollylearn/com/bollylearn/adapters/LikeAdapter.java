package android.bollylearn.com.bollylearn.adapters;

import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;

import java.util.List;

/**
 * The posts that the user liked, in the same rows as the watch feed.
 */
public class LikeAdapter extends WatchAdapter {

    public LikeAdapter(List<PojoLatestPost> list) {
        super(list, null, null);
    }
}
