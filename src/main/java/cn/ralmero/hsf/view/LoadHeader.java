/*
 * A pull-down refresh header for SpringView that stretches an image's width with the drag and
 * plays a frame animation while refreshing. getView captures imageView, onDropAnim resizes it,
 * onStartAnim takes its drawable as an AnimationDrawable and starts it, and onFinishAnim stops it
 * and drops the reference.
 */
package cn.ralmero.hsf.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralmero.hsf.R;
import com.liaoinstan.springview.container.BaseHeader;
import cn.ralmero.hsf.utils.ScreenUtils;

/**
 * 美团自定义刷新头部
 */
public class LoadHeader extends BaseHeader {

    private Context context;

    public LoadHeader(Context context) {
        this.context = context;
    }

    private ImageView imageView;
    private AnimationDrawable animDrawable;

    /**
     * Must run before onStartAnim() so that imageView is set.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent, so findViewById searches parent's
        // subtree, which now holds the inflated header.
        View view = inflater.inflate(R.layout.load_header, parent, true);
        imageView = view.findViewById(R.id.meituan_header_img);
        return view;
    }

    /**
     * 根据拖动距离按比例调整图片宽度，超过最大宽度时保持不变
     */
    @Override
    public void onDropAnim(View rootView, int persent) {
        int maxWidth = ScreenUtils.dpToPx(context, 167.0F);
        // The product and division are int arithmetic, and the result is truncated before it
        // becomes a float. Example: maxWidth 500px and measured height 250 with a drag of 100 give
        // 100*500/250 = 200px. A drag of 300 gives 600, which is over 500, so the width is left
        // unchanged.
        float height = Math.abs(persent) * maxWidth / rootView.getMeasuredHeight();
        if (height > maxWidth) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = (int) height;
        imageView.setLayoutParams(params);

    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onLimitDes(View rootView, boolean over) {
    }

    /**
     * 停止并释放头部动画
     */
    @Override
    public void onFinishAnim() {
        if (animDrawable != null) {
            animDrawable.stop();
            // Clearing the reference makes a repeated finish call do nothing.
            animDrawable = null;
        }
    }

    /**
     * 开始播放头部动画
     */
    @Override
    public void onStartAnim() {
        // The image's drawable must be an AnimationDrawable for this cast. It is kept so
        // onFinishAnim can stop it.
        animDrawable = (AnimationDrawable) imageView.getDrawable();
        animDrawable.start();
    }

}
