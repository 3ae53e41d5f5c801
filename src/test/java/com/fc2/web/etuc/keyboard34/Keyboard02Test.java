package com.fc2.web.etuc.keyboard34;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Keyboard02Test {

    @Test
    public void isListedAsAKeyboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(Keyboard02.class.getName(), found.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_INPUT_METHOD", found.get(0).serviceInfo.permission);
        InputMethodInfo info = new InputMethodInfo(context, found.get(0));
        assertEquals(context.getString(R.string.app_name),
                info.loadLabel(context.getPackageManager()).toString());
    }
}
