package cn.ralmero.hsf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralmero.hsf.R;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

public class MyVideoPlayer extends JZVideoPlayerStandard {

    RelativeLayout topLayout;
    ImageView      playButton;

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a(Context context) {
        // After super.a(context), the custom views are looked up and the top layout is hidden.
        super.a(context);
        topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        playButton = (ImageView) findViewById(R.id.iv_video_play);
        topLayout.setVisibility(View.GONE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JZVideoPlayer.p();
            }
        });
    }

    @Override
    public int getLayoutId(){
        return R.layout.custom_video_layout_standard;
    }


    @Override
    public void a() {
        topLayout.setVisibility(GONE);
        if (I == 2){
            s();
        }else {
            super.a();
        }
    }

    @Override
    public void b() {
        topLayout.setVisibility(View.GONE);

        // Only H == 3 selects the pause icons. Every other value, including 6, shows the play
        // icon.
        if (H == 3){
            playButton.setImageResource(R.drawable.ic_video_pause);
            L.setImageResource(R.drawable.jz_click_pause_selector);
        }else if(H == 6){
            playButton.setImageResource(R.drawable.ic_video_play);
        }else {
            playButton.setImageResource(R.drawable.ic_video_play);
        }
    }

    public boolean isPlayingState(){
        // Matches the H value for which b() shows the pause icon.
        return H == 3;
    }
    @Override
    public void a(String url, int screen, Object... object) {
        super.a(url, screen, object);
        topLayout.setVisibility(View.GONE);
    }


    @Override
    public void d() {
        super.d();
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // b() runs before the inherited touch handling, hiding the top layout and refreshing the
        // play icon.
        b();
        return super.onTouch(v, event);

    }

    @Override
    public void e() {
        // This and the next overrides call b() after super, which re-hides the top layout and
        // refreshes the play icon.
        super.e();
        b();

    }

    @Override
    public void f() {
        super.f();
        b();
    }

    @Override
    public void g() {
        super.g();
        b();
    }

    @Override
    public void h() {
        super.h();
        b();
    }

    @Override
    public void i() {
        super.i();
        b();
    }

    @Override
    public void a(int duration, int position) {
        super.a(duration, position);
    }

    @Override
    public void b(int surfaceId, int widthAndHeight) {
        super.b(surfaceId, widthAndHeight);
    }

    @Override
    public void j() {
        super.j();
    }

    @Override
    public void k() {
        super.k();
    }
}
