package com.lanvelor.fnsdk.core.oaidProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImeiOaidProviderTest {

    private final List<String> heard = new ArrayList<>();

    private final IImeiOaidCallback callback = new IImeiOaidCallback() {
        public void onSucceed(String msg, HashMap<String, String> info) {
            heard.add("oaid " + info.get("oaid"));
        }

        public void onfaild(String msg) {
            heard.add(msg.endsWith("1008612") ? "failed 1008612" : "failed");
        }
    };

    @Test
    public void bothProvidersAnswerTheOaidOrFailOnTheFailureCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IImeiOaidProvider[] providers = {new ImeiOaidProviderHelperImpl1_0_10(activity), new ImeiOaidProviderHelperImpl1_0_13(activity)};
        for (IImeiOaidProvider provider : providers) {
            assertTrue(provider.isVali());
            provider.getImeiOaid(activity, callback);
        }
        assertEquals(Arrays.asList("failed 1008612", "failed 1008612"), heard);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3e4b677");
        heard.clear();
        for (IImeiOaidProvider provider : providers) {
            provider.getImeiOaid(activity, callback);
        }
        assertEquals(2, heard.size());
        assertTrue(heard.get(0).startsWith("oaid "));
        assertNotEquals("oaid 0000000000000", heard.get(0));
        assertEquals(heard.get(0), heard.get(1));
    }
}
