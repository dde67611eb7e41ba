/*
 * Binds PojoLatestPost items to rows showing a picture, title, like count and comment count. Lists
 * are swapped through notifyList. The adapter handles no taps itself.
 */
package android.bollylearn.com.bollylearn.adapters;

import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Rows of posts, each with its picture, title, like count and comment count. A tap on a row is
 * handled by the screen's RecyclerItemClickListener.
 */
public class WatchAdapter extends RecyclerView.Adapter<WatchAdapter.ViewHolder> {

    List<PojoLatestPost> list;
    FragmentActivity activity;
    Fragment fragment;

    public WatchAdapter(List<PojoLatestPost> list, FragmentActivity activity, Fragment fragment) {
        this.list = list;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void notifyList(List<PojoLatestPost> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used here because activity may be null, which is the case when
        // LikeAdapter builds this adapter.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_watch, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PojoLatestPost post = list.get(position);
        // Both checks are needed: a null list would throw on isEmpty, and an empty list would
        // throw on get(0). Only the first image is shown.
        if (post.getImageUrl() != null && !post.getImageUrl().isEmpty()) {
            holder.ivVideo.setImageURI(Uri.parse(post.getImageUrl().get(0)));
        } else {
            // Clearing the image stops a recycled row from keeping the previous post's picture.
            holder.ivVideo.setImageURI((Uri) null);
        }
        holder.tvTitle.setText(post.getTitle());
        // The counts are turned into strings because setText with an int looks up a string
        // resource. A like count of 12 shows as "12".
        holder.tvLike.setText(String.valueOf(post.getLikeCounts()));
        holder.tvComment.setText(String.valueOf(post.getCommentCounts()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvLike, tvComment;
        SimpleDraweeView ivVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            ivVideo = (SimpleDraweeView) itemView.findViewById(R.id.ivVideo);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvLike = (TextView) itemView.findViewById(R.id.tvLike);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
        }
    }
}
