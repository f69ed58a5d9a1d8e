package cn.ralmero.hsf.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import cn.ralmero.hsf.AppTestBase;
import cn.ralmero.hsf.MainActivity;
import cn.ralmero.hsf.utils.PreferenceStore;

public class LoginJobTest extends AppTestBase {

    @Test
    public void aStudentLogsInWithTheCodeTheServerSentAndGoesHome() {
        Intent home = logIn(STUDENT);

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(STUDENT, PreferenceStore.getInstance().getUserInfo().getPhone());
        assertEquals("1", PreferenceStore.getInstance().getUserInfo().getClassId());
    }
}
