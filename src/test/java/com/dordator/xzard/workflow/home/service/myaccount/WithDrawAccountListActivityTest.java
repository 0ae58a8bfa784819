/*
 * Tests the withdrawal-account list of the TCM doctor against TestServer. One test adds a bank
 * card and an Alipay account, checks that the list shows them, and deletes the Alipay account. The
 * other checks the input rules of the two add screens. The static helpers accounts, add and
 * showsAgain read the list's adapter data, submit an add screen and wait for it to close, and
 * reload the list through a pause and resume until an account number is present or gone.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import static com.dordator.xzard.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.WithdrawAccount;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The withdrawal accounts: a bank card and an Alipay account are added and deleted; the checks of
 * the two add screens. The add buttons go through ClickUtils' throttle, whose last click time
 * outlives a test, so the add screens are opened with the intents those buttons use.
 */
@RunWith(RobolectricTestRunner.class)
public class WithDrawAccountListActivityTest {

    static List<WithdrawAccount> accounts(WithDrawAccountListActivity list) {
        // Reads the adapter's data instead of the views, so it also sees rows that are not laid
        // out.
        return ((WithdrawAccountAdapter) ((RecyclerView) list.findViewById(R.id.rec_view)).getAdapter()).getData();
    }

    /** Submits the add screen and waits for it to close with the toast. */
    static void add(Activity screen, String toast) {
        screen.findViewById(R.id.next_step).performClick();
        // A successful add closes the screen, so the toast is checked only once it is finishing.
        TestServer.waitUntil(screen::isFinishing);
        assertEquals(toast, TestServer.lastToast());
    }

    /** Back on the list, which reloads on resume, until it shows the account number. */
    static void showsAgain(ActivityController<WithDrawAccountListActivity> controller, String number,
            boolean shown) {
        // The list reloads on resume. The wait compares presence with shown, so the same helper
        // waits for an account to appear or to be gone.
        controller.pause().resume();
        TestServer.waitUntil(() -> accounts(controller.get()).stream()
                .anyMatch(a -> number.equals(a.getWithdrawAccount())) == shown);
    }

    @Test
    public void accountsAreAddedListedAndDeleted() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        ActivityController<WithDrawAccountListActivity> controller = Robolectric.buildActivity(
                WithDrawAccountListActivity.class,
                TCMMyCenterFragmentTest.clickInMyCentre(R.id.withdraw_account_layout)).setup();
        WithDrawAccountListActivity list = controller.get();

        // Each run uses a different card number. For example, a nanoTime of 123456789012 gives
        // 56789012, plus 100000000 is 156789012, so the card is "62220212156789012".
        String card = "62220212" + (System.nanoTime() % 100000000L + 100000000L);
        AddBankActivity bank = Robolectric.buildActivity(AddBankActivity.class,
                new Intent(list, AddBankActivity.class)).setup().get();
        type(bank, R.id.input_name, "李华");
        type(bank, R.id.input_account, card);
        type(bank, R.id.input_bank, "工商银行");
        type(bank, R.id.input_bank_name, "东城支行");
        add(bank, "银行卡账户添加成功");
        showsAgain(controller, card, true);

        String alipay = TestServer.freshPhone();
        AddAliPayActivity ali = Robolectric.buildActivity(AddAliPayActivity.class,
                new Intent(list, AddAliPayActivity.class)).setup().get();
        type(ali, R.id.input_name, alipay);
        add(ali, "支付宝账户添加成功");
        showsAgain(controller, alipay, true);
        // The list puts the latest account first, so index 0 is the Alipay account just added.
        WithdrawAccount newest = accounts(list).get(0);
        assertEquals("alipay", newest.getType());

        TestServer.row(list.findViewById(R.id.rec_view), 0).findViewById(R.id.right).performClick();
        // Idling the main looper lets the confirm dialog's fragment be added before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dialog");
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitUntil(() -> "删除成功".equals(TestServer.lastToast()));
        showsAgain(controller, alipay, false);
        // Deleting the Alipay account leaves the bank card in the list.
        assertTrue(accounts(list).stream().anyMatch(a -> card.equals(a.getWithdrawAccount())));
    }

    @Test
    public void theAddScreensCheckTheirFields() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        AddBankActivity bank = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        type(bank, R.id.input_name, "李华");
        type(bank, R.id.input_account, "6222021234567890");
        type(bank, R.id.input_bank, "工商银行");
        // With three of the four bank fields filled, the next button stays disabled. Filling the
        // branch name enables it.
        assertFalse(bank.findViewById(R.id.next_step).isEnabled());
        type(bank, R.id.input_bank_name, "东城支行");
        assertTrue(bank.findViewById(R.id.next_step).isEnabled());

        AddAliPayActivity ali = Robolectric.buildActivity(AddAliPayActivity.class).setup().get();
        assertFalse(ali.findViewById(R.id.next_step).isEnabled());
        // Once the field has text the button can be tapped, but an invalid account only shows a
        // toast and the screen does not finish.
        type(ali, R.id.input_name, "not-an-account");
        ali.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入合法的支付宝账号", TestServer.lastToast());
        assertFalse(ali.isFinishing());
    }
}
