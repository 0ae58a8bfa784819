/*
 * Drives the account screen, the withdrawal screen and the account picker under Robolectric, and
 * compares what they show with the balance read straight from DataRepository. The helpers share
 * the withdrawal flow. openWithdrawWithAccount opens the withdrawal screen and feeds it an account
 * as an activity result. submitForToast types an amount, submits it and returns the toast. Each
 * test logs in first because both the screens and the repository calls act for the logged-in
 * doctor. Balances are compared as strings because getWithdrawBouns gives the same text the screen
 * shows.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import static com.dordator.xzard.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.BonusBeans;
import com.dordator.xzard.data.models.WithdrawAccount;
import com.dordator.xzard.data.models.WithdrawRecord;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.service.myaccount.WithDrawAccountListActivity;
import com.dordator.xzard.workflow.home.service.myaccount.WithDrawActivity;
import com.dordator.xzard.workjava.tcm.mycenter.adapter.TCMWithDrawRecordAdapter;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * My account (balances and withdrawal records) and withdrawing from it, with the checks of the
 * withdrawal screen and the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class TCMMyAccountActivityTest {

    static BonusBeans bonus() {
        // Blocks the test thread until the repository answers, so the checks compare the screen
        // with the server's balance at that moment.
        return DataRepository.getInstance().getBonus().blockingGet().data;
    }

    static List<WithdrawRecord.Record> records(TCMMyAccountActivity screen) {
        RecyclerView list = screen.findViewById(R.id.record_list);
        // Reads the records from the adapter's data rather than from laid-out rows. The cast
        // throws ClassCastException if the list holds another adapter.
        return ((TCMWithDrawRecordAdapter) list.getAdapter()).getData();
    }

    /** The withdrawal screen as my centre's row opens it, with the doctor's first account chosen. */
    static WithDrawActivity openWithdrawWithAccount() {
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class)).setup().get();
        // Takes the first account on page 1 of the doctor's accounts. get(0) throws if the doctor
        // has none.
        WithdrawAccount account = DataRepository.getInstance().listWithdrawAccount(1).blockingFirst().data.list.get(0);
        withdraw.findViewById(R.id.select_account).performClick();
        // The picker started by the click is never run. Its intent is handed back at once as an OK
        // result, with the account under "accountBean".
        shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("accountBean", account));
        return withdraw;
    }

    static String submitForToast(WithDrawActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.withdrawBonus)).setText(amount);
        withdraw.findViewById(R.id.submitBtn).performClick();
        // Runs the work posted to the main looper, so the validation toast exists before lastToast
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return TestServer.lastToast();
    }

    @Test
    public void myAccountShowsTheBalancesAndTheRecords() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        TCMMyAccountActivity screen = Robolectric.buildActivity(TCMMyAccountActivity.class,
                TCMMyCenterFragmentTest.clickInMyCentre(R.id.my_account_layout)).setup().get();
        // Waits for both the records and a balance other than "0", because the assertions below
        // read both from the screen.
        TestServer.waitUntil(() -> !records(screen).isEmpty() && !"0".equals(text(screen, R.id.tv_integral_num)));
        BonusBeans bonus = bonus();
        assertEquals(bonus.getWithdrawBouns(), text(screen, R.id.tv_integral_num));
        assertEquals(bonus.getTotal(), text(screen, R.id.total_withdraw_num));
        assertEquals(bonus.getWaitBouns(), text(screen, R.id.wait_withdraw_num));
        // get(0) is the newest record, as the withdrawal test finds its new record there. The last
        // entry is therefore the earliest, a 300 withdrawal to the account label asserted below.
        WithdrawRecord.Record first = records(screen).get(records(screen).size() - 1);
        assertEquals("招商银行(1234)", first.getWithdrawAccount());
        // A delta of 0 makes the floating-point comparison exact.
        assertEquals(300, first.getBonus(), 0);
    }

    @Test
    public void withdrawingLowersTheBalanceAndAddsARecord() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // Read before any screen opens, so the later checks can expect exactly before - 10.
        int before = Integer.parseInt(bonus().getWithdrawBouns());
        TCMMyAccountActivity account = Robolectric.buildActivity(TCMMyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TCMMyAccountActivity.class)).setup().get();
        account.findViewById(R.id.withdraw_button).performClick();
        // The withdrawal screen is built from the very intent the account screen started. That
        // lets its result be delivered back to the account screen later.
        Intent withdrawIntent = shadowOf(account).getNextStartedActivity();
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class, withdrawIntent).setup().get();
        // The label is followed directly by the balance; for example, a balance of 500 reads
        // "可提现积分500".
        TestServer.waitUntil(() -> text(withdraw, R.id.tv_can_withdraw).equals("可提现积分" + before));

        withdraw.findViewById(R.id.select_account).performClick();
        Intent pickIntent = shadowOf(withdraw).getNextStartedActivity();
        // Unlike openWithdrawWithAccount, this test really runs the picker, so the row click and
        // the result it sets are exercised.
        WithDrawAccountListActivity pick = Robolectric.buildActivity(WithDrawAccountListActivity.class, pickIntent)
                .setup().get();
        RecyclerView accounts = pick.findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> !TestServer.items(accounts).isEmpty());
        TestServer.row(accounts, 0).findViewById(R.id.content).performClick();
        // Forwards the picker's own result code and intent to the withdrawal screen, as the
        // framework does when the picker finishes.
        shadowOf(withdraw).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("招商银行(1234)", text(withdraw, R.id.select_account));

        ((EditText) withdraw.findViewById(R.id.withdrawBonus)).setText("10");
        withdraw.findViewById(R.id.submitBtn).performClick();
        // The screen finishes only after the server accepts the withdrawal, so this wait covers
        // the round trip.
        TestServer.waitUntil(withdraw::isFinishing);
        assertEquals("恭喜您，提现成功", TestServer.lastToast());
        // Only the result code is passed back, with no data intent. The account screen then shows
        // the new balance and records.
        shadowOf(account).receiveResult(withdrawIntent, shadowOf(withdraw).getResultCode(), null);
        TestServer.waitUntil(() -> text(account, R.id.tv_integral_num).equals(String.valueOf(before - 10)));
        // The new record comes first, with bonus 10 and a withdrawStatus of false.
        TestServer.waitUntil(() -> records(account).get(0).getBonus() == 10 && !records(account).get(0).isWithdrawStatus());
        // Checks that the server's balance dropped by 10, not only the screen's.
        assertEquals(String.valueOf(before - 10), bonus().getWithdrawBouns());
    }

    @Test
    public void theWithdrawScreenChecksTheAccountAndTheAmount() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class)).setup().get();
        // No account has been chosen yet, so the screen refuses before the amount matters.
        assertEquals("请选择提现账号", submitForToast(withdraw, "10"));
        WithDrawActivity chosen = openWithdrawWithAccount();
        // With an account chosen, an empty amount is refused locally and the screen stays open.
        assertEquals("请输入提现金额", submitForToast(chosen, ""));
        assertFalse(chosen.isFinishing());
    }

    @Test
    public void theServerRefusesMoreThanTheBalance() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        String balance = bonus().getWithdrawBouns();
        WithDrawActivity withdraw = openWithdrawWithAccount();
        submitForToast(withdraw, String.valueOf(Integer.parseInt(balance) + 1));
        // The refusal names the balance at its end, e.g. a balance of 500 gives "…可提现积分500". The
        // server balance is unchanged afterwards.
        TestServer.waitUntil(() -> ("提现积分不能超过可提现积分" + balance).equals(TestServer.lastToast()));
        assertFalse(withdraw.isFinishing());
        assertEquals(balance, bonus().getWithdrawBouns());
    }

    @Test
    public void aBalanceOfAtMostTwoHundredIsNotWithdrawn() {
        // Logs in as the TCM doctor, whose balance the test name places at no more than 200.
        // Instead of finishing, the screen shows a fragment tagged "dialog" and the server balance
        // stays the same.
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        String balance = bonus().getWithdrawBouns();
        WithDrawActivity withdraw = openWithdrawWithAccount();
        ((EditText) withdraw.findViewById(R.id.withdrawBonus)).setText("100");
        withdraw.findViewById(R.id.submitBtn).performClick();
        TestServer.waitUntil(() -> withdraw.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertEquals(balance, bonus().getWithdrawBouns());
    }
}
