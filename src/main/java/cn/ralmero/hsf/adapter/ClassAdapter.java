/*
 * Shows four rows inflated from item_buy_class. bindHolder leaves them as the layout defines them,
 * so every row looks the same and has no click handling. Each holder looks up its picture, title
 * and price views once.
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

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassHolder> {
    private Context context;

    public ClassAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ClassHolder holder, final int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows. The adapter holds no data list, so the count never changes.
        return 4;
    }


    public ClassHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: parent only provides the layout params, and the RecyclerView adds
        // the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_buy_class, parent, false);
        return new ClassHolder(view);
    }

    public void bindHolder(final ClassHolder holder, final int position) {
    }


    class ClassHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView titleText;
        TextView priceText;


        public ClassHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_item_class_pic);
            titleText = view.findViewById(R.id.tv_class_title);
            priceText = view.findViewById(R.id.tv_class_price);
        }
    }

}
