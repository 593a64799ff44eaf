/*
 * Checks that tapping pay on the test payment screen shows a progress dialog, which closes only
 * after queued main-thread work delivers the unpaid answer.
 */
package com.fenralia.app.appfactory.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.fenralia.app.appfactory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestPayTest {

    /** 点支付：显示处理中，支付替身答复未支付后关闭 */
    @Test
    public void payAnswersUnpaidAndClosesProgress() {
        TestPay activity = Robolectric.buildActivity(TestPay.class).setup().get();
        activity.findViewById(R.id.test_pay_button).performClick();
        // The click's dialog is the latest one shown, and it must still be open because the answer
        // has not been handled yet.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Running the main looper's queued tasks handles the answer, so the dialog is only
        // expected to close after this.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }
}
