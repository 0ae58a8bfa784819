package com.dordator.xzard;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RenewRecipeRequest;
import com.dordator.xzard.data.models.Usage;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.HomeActivity;

import org.robolectric.Robolectric;

import java.util.Collections;

/** Steps the western-medicine tests share: the home tab's rows, a finger's touch, a prescription issued. */
public final class WesternSteps {

    private WesternSteps() {
    }

    /** Opens HomeActivity, taps a row of its first tab (ServiceFragment2) and answers the intent it starts. */
    public static Intent tapHomeRow(int rowId) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.waitUntil(() -> home.findViewById(rowId) != null);
        home.findViewById(rowId).performClick();
        return TestServer.nextStartedActivity(home);
    }

    /** A finger's tap (down, then up in place), for views that take touches themselves. */
    public static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Issues the logged-in doctor's prescription of one box of 苯磺酸氨氯地平片 (口服, 每日一次)
     * to the patient, as RpDetailActivity sends it; answers its wrId.
     */
    public static String prescribe(String consumerId, String diagnosis) {
        Usage usage = new Usage();
        usage.setUsage("口服");
        usage.setFrequency("每日一次");
        Product drug = new Product();
        drug.setMerchandiseId("m1001");
        drug.setNum(1);
        drug.setUsage(usage);
        Diagnose diagnose = new Diagnose();
        diagnose.setName(diagnosis);
        RenewRecipeRequest request = new RenewRecipeRequest();
        request.setTo(consumerId);
        request.setDiagnoses(Collections.singletonList(diagnose));
        request.setProducts(Collections.singletonList(drug));
        return DataRepository.getInstance().putRpDetails(request).blockingGet().data.getWrId();
    }
}
