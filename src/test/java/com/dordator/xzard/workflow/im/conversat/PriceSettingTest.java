/*
 * Drives patient C_2002's chat against TestServer to change the consultation price. After the
 * doctor goes online and the chat opens, the notice must first show 19.0. The plugin with the
 * matching title is then clicked to open PriceSettingFragment, the second entry of the modify
 * dialog's list is picked, and the menu's save item is used. The notice must switch to the free
 * text. The repository is then read to confirm that C_2002 is now at 0 while C_2001 stays at 19.
 * Each UI step waits because the data arrives asynchronously.
 */
package com.dordator.xzard.workflow.im.conversat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.source.DataRepository;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.RongExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The consultation price from the chat: the "付费设置" plugin opens the price setting,
 * whose choice is saved for the patient and shown in the chat's notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceSettingTest {

    @Test
    public void thePaySettingPluginSetsThePatientsPriceShownInTheChat() {
        // The shared PatientChatTest setup runs before the chat is opened, so the chat starts from
        // that state.
        PatientChatTest.doctorOnline();
        CustomConversationFragment chat = TestServer.openChat("C_2002");
        ConversationActivity activity = (ConversationActivity) chat.requireActivity();
        TextView notice = chat.getView().findViewById(R.id.notice_content_txt);
        // The notice is filled in asynchronously, so this wait only passes once the text is the
        // formatted current_patient_set_pay string with 19.0, the price this patient starts with.
        TestServer.waitUntil(() -> notice.getText().toString().equals(
                activity.getString(R.string.current_patient_set_pay, "19.0")));
        RongExtension extension = TestServer.first(chat.getView(), RongExtension.class);
        // Every plugin is scanned and the one titled 付费设置 is clicked. If none matches, nothing
        // opens and the wait for the fragment below is never satisfied.
        for (IPluginModule plugin : extension.getPluginModules()) {
            if ("付费设置".equals(plugin.obtainTitle(activity))) {
                plugin.onClick(chat, extension, 0);
            }
        }
        // The plugin adds PriceSettingFragment under its TAG. The lookup repeats until the
        // fragment appears and is then done once more to use it.
        TestServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(PriceSettingFragment.TAG) != null);
        PriceSettingFragment setting = (PriceSettingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PriceSettingFragment.TAG);
        TextView price = setting.getView().findViewById(R.id.consumer_price);
        // The price field is loaded separately from the fragment, so the test waits for it to read
        // the starting 19.0.
        TestServer.waitUntil(() -> "19.0".contentEquals(price.getText()));

        setting.getView().findViewById(R.id.modify_price).performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking position 1 picks the second entry of the dialog's list, and the field reads "0"
        // at once, before anything is saved.
        shadowOf(choices.getListView()).performItemClick(1);
        assertEquals("0", price.getText().toString());
        // Saving goes through the activity's options menu item R.id.save, not through a view in
        // the fragment.
        shadowOf(activity).clickMenuItem(R.id.save);

        TestServer.waitUntil(() -> notice.getText().toString().equals(
                activity.getString(R.string.current_free_you_can_set_pay)));
        // C_2002 must now be 0 while C_2001 still reads 19, so the save did not spill over to the
        // other patient.
        assertEquals(0f, DataRepository.getInstance().getPrice("C_2002").blockingGet().data.getPrice(), 0f);
        assertEquals(19f, DataRepository.getInstance().getPrice("C_2001").blockingGet().data.getPrice(), 0f);
    }
}
