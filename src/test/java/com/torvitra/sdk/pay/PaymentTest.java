/*
 * Robolectric tests of Mentor.Pay and GetProductLocaleInfo, whose answers depend on YGPayApi's
 * static paid flag and localPrices map, set directly from this package. The @After resets both so
 * other tests see an unpaid store with no prices. Replies are read as Unity event strings after
 * idle().
 */
package com.torvitra.sdk.pay;

import static com.synoria.sw.TestSupport.idle;
import static com.synoria.sw.TestSupport.launchWithEvents;
import static org.junit.Assert.assertEquals;

import com.synoria.sw.TestSupport;
import com.torvitra.plugin.Mentor;
import com.torvitra.sdk.TorviTraSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** In the SDK stand-in's package: only this test switches the store to paid and gives it prices. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @After
    public void storeBackToUnpaid() {
        YGPayApi.paid = false;
        YGPayApi.localPrices.clear();
    }

    @Test
    public void payAnswersPaidOrFailed() {
        TestSupport.Events events = launchWithEvents();
        String order = "{\"productId\":\"gem_100\",\"cpOrderId\":\"c9\",\"amount\":0.99,\"currency\":\"USD\"}";
        Mentor.Pay(order, "r1", "s1");
        Mentor.Pay("{oops", "r1", "s1");
        YGPayApi.paid = true;
        Mentor.Pay(order, "r1", "s1");
        idle();
        // Unpaid gives 1094 ERROR_UNPAID and malformed order JSON gives 1094 -1; once paid, 1093
        // returns the order with roleId and serverId added and amount as the string "0.99".
        assertEquals(Arrays.asList("1094 " + YGPayApi.ERROR_UNPAID, "1094 -1",
                "1093 {\"productId\":\"gem_100\",\"cpOrderId\":\"c9\",\"amount\":\"0.99\",\"currency\":\"USD\",\"roleId\":\"r1\",\"serverId\":\"s1\"}"),
                events.received);
    }

    @Test
    public void productLocaleInfo() {
        TestSupport.Events events = launchWithEvents();
        Mentor.GetProductLocaleInfo("[\"gem_100\"]");
        Mentor.GetProductLocaleInfo("{\"not\":\"a list\"}");
        Mentor.GetProductLocaleInfo("[oops");
        YGPayApi.localPrices.put("gem_100", "NT$30");
        Mentor.GetProductLocaleInfo("[\"gem_100\",\"gem_500\"]");
        idle();
        // No prices gives 1092 ERROR_NO_DATA, and JSON that isn't a list or is malformed gives
        // 1092 -1; with only gem_100 priced, the 1091 map leaves gem_500 out.
        assertEquals(Arrays.asList("1092 " + TorviTraSdk.ERROR_NO_DATA, "1092 -1", "1092 -1", "1091 {\"gem_100\":\"NT$30\"}"),
                events.received);
    }
}
