/*
 * Runs both IImeiOaidProvider implementations with one recording callback, asking each once before
 * a secure Android id exists and once after. The expected list shows the two failures first, in
 * provider order, then the two successes.
 */
package com.lanvelor.fnsdk.core.oaidProvider;

import static org.junit.Assert.assertEquals;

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

    /** Each provider hands the supplier's OAID to onSucceed, and fails on the SDK's failure code. */
    @Test
    public void bothProvidersAnswerTheOaidOrFailOnTheFailureCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        IImeiOaidCallback callback = new IImeiOaidCallback() {
            public void onSucceed(String msg, HashMap<String, String> info) {
                // Keeps the text from the first colon onward and whether the oaid entry is empty.
                // The expected "false" therefore means a non-empty OAID came back.
                heard.add(msg.substring(msg.indexOf(':')) + " " + info.get("oaid").isEmpty());
            }

            public void onfaild(String msg) {
                // Keeps the text from the first semicolon onward, where the failure message with
                // its code sits.
                heard.add(msg.substring(msg.indexOf(';')));
            }
        };
        IImeiOaidProvider[] providers = {new ImeiOaidProviderHelperImpl1_0_10(activity), new ImeiOaidProviderHelperImpl1_0_13(activity)};
        for (IImeiOaidProvider provider : providers) {
            provider.getImeiOaid(activity, callback);
        }
        // Setting the secure Android id is the only change between the two rounds, and it turns
        // both providers' failures into successes.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c01d3e4b677");
        for (IImeiOaidProvider provider : providers) {
            provider.getImeiOaid(activity, callback);
        }
        assertEquals(Arrays.asList(";返回code报错1008612", ";返回code报错1008612", ":获取oaid成功 false", ":获取oaid成功 false"), heard);
    }
}
