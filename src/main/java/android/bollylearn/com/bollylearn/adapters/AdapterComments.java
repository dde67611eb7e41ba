/*
 * Binds a list of PojoComment to rows. It inflates one row layout per holder and fills the
 * picture, name and text for each position. notifyList swaps in a new list and redraws every row.
 */
package android.bollylearn.com.bollylearn.adapters;

import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoComment;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Rows of comments, each with its author's picture and name and its text.
 */
public class AdapterComments extends RecyclerView.Adapter<AdapterComments.ViewHolder> {

    /**
     * The list is kept by reference, so getItemCount and binding read whatever list notifyList
     * last set.
     */
    List<PojoComment> list;
    FragmentActivity activity;

    public AdapterComments(List<PojoComment> list, FragmentActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * Replaces the whole list and refreshes every row, with no per-item animation.
     */
    public void notifyList(List<PojoComment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row take the parent's layout
        // params, while RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PojoComment comment = list.get(position);
        // Only a non-null picture URL is parsed and loaded.
        if (comment.getProfilePictureUrl() != null) {
            holder.ivProfilePic.setImageURI(Uri.parse(comment.getProfilePictureUrl()));
        }
        holder.tvName.setText(comment.getUserName());
        holder.tvComment.setText(comment.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three child views once per row, so binding does no further searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvComment;
        SimpleDraweeView ivProfilePic;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProfilePic = (SimpleDraweeView) itemView.findViewById(R.id.ivProfilePic);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvComment = (TextView) itemView.findViewById(R.id.tvComment);
        }
    }
}
