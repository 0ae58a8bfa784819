package com.dordator.xzard.workflow.home.service.medicine.mypharmac;

import static com.dordator.xzard.TestServer.waitUntil;
import static com.dordator.xzard.WesternSteps.rowView;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.BasePharmacyBean;
import com.dordator.xzard.data.models.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 23: "我的药房" on the western doctor's home tab: categories, favourite drugs. */
@RunWith(RobolectricTestRunner.class)
public class MyPharmacyFromHomeActivityTest {

    private RecyclerView categories;
    private RecyclerView content;

    @Before
    public void openFromHome() {
        TestServer.loginAsNewDoctor("XiYi");
        Intent intent = WesternSteps.tapHomeRow(R.id.tv_my_pharmacy);
        assertEquals(MyPharmacyFromHomeActivity.class.getName(), intent.getComponent().getClassName());
        MyPharmacyFromHomeActivity pharmacy = Robolectric.buildActivity(MyPharmacyFromHomeActivity.class, intent).setup().get();
        categories = pharmacy.findViewById(R.id.rv_parents_categroy);
        content = pharmacy.findViewById(R.id.rv_content);
        waitUntil(() -> categories.getAdapter().getItemCount() == 4 && content.getAdapter() instanceof PharmacyAdapter);
    }

    private List<BasePharmacyBean> rows() {
        return ((PharmacyAdapter) content.getAdapter()).getData();
    }

    private int indexOf(String commonName) {
        for (int i = 0; i < rows().size(); i++) {
            if (rows().get(i) instanceof Product && commonName.equals(((Product) rows().get(i)).getCommonName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aDrugAddedFromItsCategoryShowsAmongTheFavourites() {
        rowView(categories, 1, 0).performClick();
        waitUntil(() -> indexOf("苯磺酸氨氯地平片") >= 0);
        int row = indexOf("苯磺酸氨氯地平片");
        TextView button = (TextView) rowView(content, row, R.id.bt_medicine_status);
        assertEquals("加入常用药", button.getText().toString());
        button.performClick();
        waitUntil(() -> "移除常用药".equals(((TextView) rowView(content, row, R.id.bt_medicine_status)).getText().toString()));

        rowView(categories, 0, 0).performClick();
        waitUntil(() -> indexOf("苯磺酸氨氯地平片") >= 0 && content.getAdapter() instanceof PharmacyAdapter);
        assertEquals("删除", ((TextView) rowView(content, indexOf("苯磺酸氨氯地平片"), R.id.bt_medicine_status)).getText().toString());
    }
}
