/*
 * Binds a list of posts to rows, each with a thumbnail, a title and one action button. A post with
 * status 1 is shown locked: its button reads Subscribe and sends a local broadcast carrying the
 * row position. The broadcast action is chosen by learnFrag, so only the matching learn-level
 * fragment reacts. Any other status shows Play, which opens LearnDetailFragment with the post and
 * its position as arguments. notifyList swaps in a new list and redraws every row.
 */
package android.bollylearn.com.bollylearn.adapters;

import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.fragments.LearnDetailFragment;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.webservices.pojo.PojoLatestPost;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BeginnerAdapter extends RecyclerView.Adapter<BeginnerAdapter.ViewHolder> {

    List<PojoLatestPost> list = new ArrayList<>();
    FragmentActivity activity;
    /**
     * Picks the broadcast action: 1 sends "beg", 2 "inter", 3 "advance"; AdvanceFragment passes 3
     * and listens for "advance".
     */
    int learnFrag;
    public BeginnerAdapter(List<PojoLatestPost> list,FragmentActivity activity,int learnFrag) {
        this.list = list;
        this.activity = activity;
        this.learnFrag = learnFrag;
    }

    public void notifyList(List<PojoLatestPost> list) {
        // Keeps the caller's list reference instead of copying it, so the adapter shares that
        // list.
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_beginner,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (list != null) {
            // Only the first URL is used, and only when the URL list is present and non-empty;
            // else a recycled row's picture is cleared.
            if (list.get(position).getImageUrl() != null && !list.get(position).getImageUrl().isEmpty()){
                holder.ivVideo.setImageURI(Uri.parse(list.get(position).getImageUrl().get(0)));
            } else {
                holder.ivVideo.setImageURI((Uri) null);
            }
            holder.tvTitle.setText(list.get(position).getTitle());

            // Each branch sets visibility, text and listener together, because a recycled holder
            // may still carry the other branch's state.
            if (list.get(position).getStatus() == 1) {
                holder.relLock.setVisibility(View.VISIBLE);
                holder.tvPlay.setText(activity.getString(R.string.strSubscribe));
                holder.tvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The hosting learn fragment listens for its own action to start billing
                        Intent intent = null;
                        // Example: in the advance list, tapping Subscribe on row 2 sends action
                        // "advance" with position 2, which AdvanceFragment uses to pick the
                        // product to buy.
                        if (learnFrag == 1){
                            intent = new Intent("beg");
                        }else if (learnFrag == 2){
                            intent = new Intent("inter");
                        }else if (learnFrag == 3){
                            intent = new Intent("advance");
                        }
                        intent.putExtra("position",position);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                });
            } else {
                holder.relLock.setVisibility(View.GONE);
                holder.tvPlay.setText(activity.getString(R.string.strPlay));
                holder.tvPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LearnDetailFragment fragment = new LearnDetailFragment();
                        Bundle bundle = new Bundle();
                        // The post travels as a Parcelable under "posts" with its index under
                        // "position", and the detail fragment is pushed into flContainer.
                        bundle.putParcelable("posts",list.get(position));
                        bundle.putInt("position",position);
                        fragment.setArguments(bundle);
                        GeneralFunctions.startFragmentTransaction(activity.getSupportFragmentManager(),
                                fragment,"",R.id.flContainer,false,true,3).commit();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Views are looked up once per inflated row and reused on every bind.
         */
        TextView tvTitle,tvPlay;
        SimpleDraweeView ivVideo;
        RelativeLayout relLock;
        public ViewHolder(View itemView) {
            super(itemView);
            ivVideo = (SimpleDraweeView) itemView.findViewById(R.id.ivVideo);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvPlay = (TextView) itemView.findViewById(R.id.tvPlay);
            relLock = (RelativeLayout) itemView.findViewById(R.id.relLock);
        }
    }
}
