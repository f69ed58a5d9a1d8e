package cn.ralmero.hsf;

import android.app.Application;

import cn.ralmero.hsf.utils.PreferenceStore;
import cn.ralmero.hsf.utils.SoundPlayer;

/**
 * Sets up what every screen relies on before the first one starts.
 */
public class HsfApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.init(this);
        SoundPlayer.init(this);
    }
}
