/*
 * Tests writing a western prescription from the chat with patient "C_2003". prescribeFromChat
 * connects IM, opens the chat, taps "推荐用药", picks a drug in MyPharmacyFromChatActivity (optionally
 * recreating that screen) and opens RpDetailActivity once the patient's name has loaded.
 * diagnose() and setUsage() fill the form, with setUsage returning RpUsageActivity's result by
 * hand. The tests then check the RecipeMessage the patient receives and the prescription kept on
 * the server, the refusals without diagnosis or usage, and the signature prompt for a doctor who
 * has none.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import static com.dordator.xzard.TestServer.waitUntil;
import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.TestServer.row;
import static com.dordator.xzard.TestServer.tap;
import static com.dordator.xzard.WesternSteps.touch;
import static com.dordator.xzard.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.BasePharmacyBean;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RpDetails;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.MyPharmacyFromChatActivity;
import com.dordator.xzard.workflow.home.service.medicine.mypharmac.PharmacyAdapter;
import com.dordator.xzard.workflow.home.service.medicine.rp.detail.RpUsageActivity;
import com.dordator.xzard.workflow.im.message.RecipeMessage;
import com.dordator.xzard.workjava.tcm.mycenter.dialog.SignTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** A western prescription written from the chat's "推荐用药" and sent to the patient. */
@RunWith(RobolectricTestRunner.class)
public class RpDetailActivityTest {

    /**
     * The patient's IM id; the signature test passes the bare id "2003" to RpDetailActivity.
     */
    private static final String PATIENT = "C_2003";

    /** From the chat with the patient: "推荐用药", a drug of a category, then the prescription screen. */
    private RpDetailActivity prescribeFromChat(String commonName) {
        return prescribeFromChat(commonName, false);
    }

    /** Picks the drug in the chat's pharmacy; that screen may be recreated before the list is sent on. */
    private RpDetailActivity prescribeFromChat(String commonName, boolean recreated) {
        // IM must be connected before the chat is opened.
        TestServer.connectIm();
        FragmentActivity chat = TestServer.openChat(PATIENT).requireActivity();
        ((android.view.View) withText(chat.getWindow().getDecorView(), "推荐用药").getParent()).performClick();
        Intent intent = TestServer.nextStartedActivity(chat);
        ActivityController<MyPharmacyFromChatActivity> controller = Robolectric.buildActivity(MyPharmacyFromChatActivity.class, intent).setup();
        MyPharmacyFromChatActivity pharmacy = controller.get();
        RecyclerView categories = pharmacy.findViewById(R.id.rv_parents_categroy);
        RecyclerView rows = pharmacy.findViewById(R.id.rv_content);
        // The list gets its PharmacyAdapter only after the categories load; four categories are
        // expected.
        waitUntil(() -> TestServer.items(categories).size() == 4 && rows.getAdapter() instanceof PharmacyAdapter);
        // The second category holds the drugs these tests use.
        row(categories, 1).performClick();
        waitUntil(() -> indexOf(rows, commonName) >= 0);
        // Adds the drug to the prescription list.
        row(rows, indexOf(rows, commonName)).findViewById(R.id.bt_medicine_status).performClick();
        if (recreated) {
            // recreate() destroys and rebuilds the pharmacy screen, so the picked drug must
            // survive the rebuild to reach the prescription.
            pharmacy = controller.recreate().get();
        }
        // The touch on this layout makes the pharmacy start RpDetailActivity, read from the
        // started-activity queue next.
        touch(pharmacy.findViewById(R.id.drawview_layout));
        RpDetailActivity rp = Robolectric.buildActivity(RpDetailActivity.class, TestServer.nextStartedActivity(pharmacy)).setup().get();
        // The patient's name loads asynchronously; 赵丽 marks the form as ready.
        waitUntil(() -> "赵丽".equals(((TextView) rp.findViewById(R.id.tv_name)).getText().toString()));
        return rp;
    }

    /**
     * The list mixes Product rows with other BasePharmacyBean rows, so only Products are compared;
     * -1 when the drug is absent.
     */
    private static int indexOf(RecyclerView rows, String commonName) {
        List<BasePharmacyBean> data = TestServer.items(rows);
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof Product && commonName.equals(((Product) data.get(i)).getCommonName())) {
                return i;
            }
        }
        return -1;
    }

    /** Types part of a diagnosis and picks the first one the search offers. */
    private void diagnose(RpDetailActivity rp, String typed) {
        ((EditText) rp.findViewById(R.id.et_diagnose)).setText(typed);
        // This screen's popup: the latest may be a screen's of the test before, whose search answered late.
        PopupWindow[] popup = new PopupWindow[1];
        // Accepts only a showing popup whose content belongs to this screen; an older one from an
        // earlier test fails the context check.
        waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && popup[0].isShowing() && popup[0].getContentView().getContext() == rp);
        // Picks the first suggestion; for "高血压" the recipe test expects "原发性高血压".
        row(popup[0].getContentView().findViewById(R.id.diagonos_popu_rl), 0).performClick();
    }

    /** The usage screen of the first drug: how taken and how often picked from the offered ones, quantity raised to 2. */
    private void setUsage(RpDetailActivity rp) {
        row(rp.findViewById(R.id.product_rc), 0).findViewById(R.id.update_rp).performClick();
        // The usage screen is started for a result, so the intent is read from the for-result
        // queue.
        Intent edit = shadowOf(rp).getNextStartedActivityForResult().intent;
        RpUsageActivity usage = Robolectric.buildActivity(RpUsageActivity.class, edit).setup().get();
        pick(usage, R.id.use_way_content, "口服");
        pick(usage, R.id.frequency_content, "每日两次");
        // Raises the quantity from 1 to 2.
        tap(usage.findViewById(R.id.num_plus_txt));
        tap(usage.findViewById(R.id.submit));
        // The two screens are built separately, so the usage result is handed to rp by hand;
        // without this, rp would not see the usage.
        shadowOf(rp).receiveResult(edit, shadowOf(usage).getResultCode(), shadowOf(usage).getResultIntent());
    }

    private void pick(RpUsageActivity usage, int field, String choice) {
        tap(usage.findViewById(field));
        // The choice sheet is a DialogFragment that appears asynchronously, and its dialog is
        // created after the fragment.
        waitUntil(() -> sheet(usage) != null && sheet(usage).getDialog() != null);
        DialogFragment sheet = sheet(usage);
        RecyclerView choices = sheet.getDialog().findViewById(R.id.type_bottom_rec);
        waitUntil(() -> withText(choices, choice) != null);
        ((android.view.View) withText(choices, choice).getParent()).performClick();
        // The choice is applied only when the sheet's right button is tapped.
        tap(sheet.getDialog().findViewById(R.id.right_txt));
        waitUntil(() -> choice.equals(((TextView) usage.findViewById(field)).getText().toString()));
    }

    private static DialogFragment sheet(RpUsageActivity usage) {
        // The sheet belongs to the child fragment manager of the screen's first fragment, under
        // the tag "dialog"; before it is shown this returns null.
        return (DialogFragment) usage.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void aPrescriptionWrittenInChatReachesThePatientAsARecipeMessage() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        RpDetailActivity rp = prescribeFromChat("缬沙坦胶囊");
        diagnose(rp, "高血压");
        setUsage(rp);
        tap(rp.findViewById(R.id.save_commont_rp));
        // Saving as a common prescription must succeed before submitting.
        waitUntil(() -> "保存成功".equals(lastToast()));
        tap(rp.findViewById(R.id.tv_submit));
        // The screen closes once the prescription is sent.
        waitUntil(rp::isFinishing);

        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, PATIENT);
        // The newest message in the patient's private conversation is the prescription card.
        RecipeMessage card = (RecipeMessage) sent.get(sent.size() - 1).getContent();
        assertEquals("原发性高血压", card.getDiagnoses().get(0).getName());
        assertEquals("缬沙坦胶囊", card.getProducts().get(0).getCommonName());
        // The card carries the prescription id; the kept copy is fetched by that id.
        RpDetails kept = DataRepository.getInstance().getRpDetails(card.getWrId()).blockingGet().data;
        assertEquals("赵丽", kept.getName());
        assertEquals(2, kept.getProducts().get(0).getNum());
        assertEquals("每日两次", kept.getProducts().get(0).getUsage().getFrequency());
        // The server's total for this prescription at quantity 2.
        assertEquals(64.0, kept.getTotal(), 0.001);
    }

    @Test
    public void aDrugPickedBeforeThePharmacyIsRecreatedIsStillPrescribed() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        RpDetailActivity rp = prescribeFromChat("缬沙坦胶囊", true);
        List<Product> drugs = TestServer.items(rp.findViewById(R.id.product_rc));
        // Exactly one drug arrives: the pick is neither lost nor repeated by the recreation.
        assertEquals(1, drugs.size());
        assertEquals("缬沙坦胶囊", drugs.get(0).getCommonName());
    }

    private static int sentTo(String patient) {
        return RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, patient).size();
    }

    @Test
    public void aDrugWithoutUsageOrAPrescriptionWithoutDiagnosisIsNotSent() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        RpDetailActivity rp = prescribeFromChat("苯磺酸氨氯地平片");
        // Message count before the attempts, to prove nothing is sent.
        int sent = sentTo(PATIENT);
        tap(rp.findViewById(R.id.tv_submit));
        // Submitting without a diagnosis is refused with a toast.
        waitUntil(() -> "请填写疾病诊断".equals(lastToast()));

        diagnose(rp, "高血压");
        row(rp.findViewById(R.id.product_rc), 0).findViewById(R.id.update_rp).performClick();
        RpUsageActivity usage = Robolectric.buildActivity(RpUsageActivity.class,
                shadowOf(rp).getNextStartedActivityForResult().intent).setup().get();
        // Minus at quantity 1 leaves it at 1.
        tap(usage.findViewById(R.id.num_minus_txt));
        assertEquals("1", ((TextView) usage.findViewById(R.id.count_content)).getText().toString());
        // The usage screen was never submitted, so the drug still has no usage.
        tap(rp.findViewById(R.id.tv_submit));
        waitUntil(() -> "请填写苯磺酸氨氯地平片的用法用量".equals(lastToast()));
        assertFalse(rp.isFinishing());
        // No message reached the patient.
        assertEquals(sent, sentTo(PATIENT));
    }

    @Test
    public void aDoctorWithoutASignatureIsAskedToSignBeforeSending() {
        TestServer.loginAsNewDoctor("XiYi");
        // The drug is fetched from the server directly instead of through the chat.
        Product drug = DataRepository.getInstance().getMedicineList(1, "缬沙坦").blockingGet().data.getDocs().get(0);
        RpDetailActivity rp = Robolectric.buildActivity(RpDetailActivity.class, RpDetailActivity.getIntent(
                RuntimeEnvironment.getApplication(), Collections.singletonList(drug), new ArrayList<>(), "2003",
                null, null, true, true)).setup().get();
        ((EditText) rp.findViewById(R.id.tv_name)).setText("赵丽");
        ((EditText) rp.findViewById(R.id.tv_age)).setText("27");
        // The sex field opens a picker dialog in the form fragment's child fragment manager.
        tap(rp.findViewById(R.id.tv_sex));
        RpDetailFragment form = (RpDetailFragment) rp.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> form.getChildFragmentManager().findFragmentByTag("dialog") != null);
        ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.woman_layout).performClick();
        ((EditText) rp.findViewById(R.id.et_diagnose)).setText("原发性高血压");
        tap(rp.findViewById(R.id.tv_submit));
        // A doctor without a signature gets SignTipDialog instead of the prescription being sent.
        waitUntil(() -> form.getChildFragmentManager().findFragmentByTag("signDialog") instanceof SignTipDialog);
    }
}
