/*
 * Shows eight rows from item_answer_ques, whatever data exists. A tap on any row opens the answer
 * detail screen through ActivityNavigator. The holder looks up its five views, but no text or
 * image is put into them.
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
import cn.ralmero.hsf.utils.ActivityNavigator;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerHolder> {
    private Context context;

    public AnswerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final AnswerHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is a constant, so the list is always eight rows long and nothing tells it to
        // change.
        return 8;
    }


    public AnswerHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer_ques, parent, false);
        return new AnswerHolder(view);
    }

    public void bindHolder(final AnswerHolder holder, final int position) {
        // This is set on every bind, so a recycled row gets a fresh listener. position is not
        // used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startAnswerDetailActivity(context);
            }
        });
    }


    class AnswerHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView stateText;
        TextView titleText;
        TextView timeText;

        public AnswerHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_answer_head);
            nameText = view.findViewById(R.id.tv_answer_name);
            stateText = view.findViewById(R.id.tv_answer_state);
            titleText = view.findViewById(R.id.tv_answer_title);
            timeText = view.findViewById(R.id.tv_answer_time);
        }
    }

}
