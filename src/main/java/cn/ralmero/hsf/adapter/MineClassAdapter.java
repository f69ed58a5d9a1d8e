/*
 * Backs a list of class cards: each row is inflated from the card layout, and its holder looks up
 * the image and five text views once, when it is created.
 */
package cn.ralmero.hsf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralmero.hsf.R;

public class MineClassAdapter extends RecyclerView.Adapter<MineClassAdapter.MineClassViewHolder> {

    private Context context;

    public MineClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is the constant six, not derived from any data, so the list always has six
        // rows.
        return 6;
    }

    @Override
    public MineClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout's params apply.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_mine_class, parent, false);
        return new MineClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MineClassViewHolder holder, int position) {

    }

    /**
     * Holds the views found by id so later work on the row need not search its view tree again.
     */
    class MineClassViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView contentText;
        TextView playText;
        TextView courseText;
        TextView authorText;

        public MineClassViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_mine_class_img);
            titleText = itemView.findViewById(R.id.tv_mine_class_title);
            contentText = itemView.findViewById(R.id.tv_mine_class_content);
            playText = itemView.findViewById(R.id.tv_mine_class_play);
            courseText = itemView.findViewById(R.id.tv_mine_class_course);
            authorText = itemView.findViewById(R.id.tv_mine_class_author);
        }
    }
}
