package com.dratavik.hhmusic.tmpres;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.dratavik.hhmusic.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResInflateTmpTest {
    @Test
    public void inflateAll() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String only = System.getProperty("only", "");
        int ok = 0;
        for (Field f : R.layout.class.getFields()) {
            if (!only.isEmpty() && !f.getName().matches(only)) continue;
            int id = f.getInt(null);
            try {
                a.getResources().getLayout(id);
            } catch (Exception e) { continue; }
            try {
                LayoutInflater.from(a).inflate(id, new FrameLayout(a), false);
                ok++;
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("FAIL " + f.getName() + ": " + t + " / " + c);
            }
        }
        System.out.println("inflated ok: " + ok);
        for (Field f : R.drawable.class.getFields()) {
            try { a.getResources().getDrawable(f.getInt(null)); } catch (android.content.res.Resources.NotFoundException e) { }
            catch (Throwable t) { System.out.println("DRAWFAIL " + f.getName() + ": " + t); }
        }
    }
}
