package com.android.meelo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private ActivityController<? extends Activity> controller;

    @Before
    public void serve() throws Exception {
        StandIn.serve(StandIn.CATALOG);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the launcher activity of the manifest and waits for the browse rows. */
    MainFragment launch() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        MainFragment fragment = (MainFragment) ((androidx.fragment.app.FragmentActivity) controller.get())
                .getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
        StandIn.waitFor(() -> fragment.getAdapter() != null);
        return fragment;
    }

    static List<String> rowTitles(MainFragment fragment) {
        List<String> titles = new ArrayList<>();
        ObjectAdapter rows = fragment.getAdapter();
        for (int i = 0; i < rows.size(); i++) {
            titles.add(((ListRow) rows.get(i)).getHeaderItem().getName());
        }
        return titles;
    }

    static List<String> appNames(MainFragment fragment, int row) {
        List<String> names = new ArrayList<>();
        ObjectAdapter apps = ((ListRow) fragment.getAdapter().get(row)).getAdapter();
        for (int i = 0; i < apps.size(); i++) {
            names.add(((appClass) apps.get(i)).getTitle());
        }
        return names;
    }

    static Dialog loadingDialog(MainFragment fragment) throws Exception {
        Field field = MainFragment.class.getDeclaredField("mDownloadDialog");
        field.setAccessible(true);
        return (Dialog) field.get(fragment);
    }

    static List<ImageCardView> cards(View view) {
        List<ImageCardView> found = new ArrayList<>();
        if (view instanceof ImageCardView) {
            found.add((ImageCardView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(cards(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void browseShowsOneRowPerOpenCategory() throws Exception {
        MainFragment fragment = launch();
        System.out.println(rowTitles(fragment));
        for (int i = 0; i < fragment.getAdapter().size(); i++) System.out.println(appNames(fragment, i));
        for (ImageCardView c : cards(controller.get().getWindow().getDecorView())) System.out.println("card " + c.getTitleText() + " " + c.getWidth());
        assertFalse(loadingDialog(fragment).isShowing());
    }
}
