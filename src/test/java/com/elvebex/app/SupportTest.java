/*
 * Drives the support screens under Robolectric. poshtibani_activity shows a question history
 * loaded from the test server and sends a new question from the add button's dialog. qouestion
 * shows a grid of headers whose answers open and close on click. The tests check the history rows,
 * that a short question is refused with a toast and never stored, that a longer one is stored and
 * qouestion started, and that the last header starts poshtibani_activity whether the grid holds 12
 * or 13 rows.
 */
package com.elvebex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.poshtibani.poshtibani_activity;
import com.elvebex.app.poshtibani.qouestion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SupportTest extends AppTestSupport {

    /** Writes a question in the dialog of the add button and sends it. */
    private static void ask(Activity support, String question) {
        // The click comes first so that latestDialog() returns the dialog this click opened, not
        // one left over from an earlier ask().
        support.findViewById(R.id.fab).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.tv_content)).setText(question);
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void historyListsAndOnlyALongerQuestionIsStored() throws Exception {
        home();
        Activity support = Robolectric.setupActivity(poshtibani_activity.class);
        ListView list = (ListView) support.findViewById(R.id.listView2);
        // The adapter is set only once the history has loaded, so reading it before this wait
        // would find null.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("وضعیت : پاسخ داده", row(list, 0, R.id.chec));
        assertEquals("تاریخ درخواست : 1405/02/11", row(list, 0, R.id.tv_remain));
        assertEquals("وضعیت : در انتظار", row(list, 1, R.id.chec));
        // A question this short is refused with a toast and nothing is sent, so the server still
        // holds only the two questions it started with.
        ask(support, "سکه؟؟");
        assertEquals("لطفا سوال خود را مطرح کنیــد.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.support.length());
        // A longer question is accepted: the activity finishes, the question is stored third in
        // the server's list (index 2) and qouestion is started.
        ask(support, "سفارش من انجام نشد");
        waitFor(support::isFinishing);
        assertEquals("سفارش من انجام نشد", server.support.getJSONObject(2).getString("question"));
        assertEquals(qouestion.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHeaderTogglesItsAnswerAndThe12thOpensSupport() {
        Activity questions = Robolectric.setupActivity(qouestion.class);
        GridView list = grid(questions, R.id.questions_list);
        // The grid starts with 13 rows, one of them an open answer; clicking header 0 closes it,
        // so the count drops to 12 and the next header moves up to position 1.
        assertEquals(13, list.getCount());
        list.getChildAt(0).performClick();
        assertEquals(12, grid(questions, R.id.questions_list).getCount());
        assertEquals("چگونه کامنت سفارش دهم؟", ((TextView) list.getChildAt(1).findViewById(R.id.header_title)).getText());
        // the support header, moved up to 11, still opens support
        list.setSelection(11);
        grid(questions, R.id.questions_list).getChildAt(11 - list.getFirstVisiblePosition()).performClick();
        assertEquals(poshtibani_activity.class.getName(),
                shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        // Clicking header 0 again reopens its answer, bringing the count back to 13 and pushing
        // the support header back down to 12.
        list.setSelection(0);
        grid(questions, R.id.questions_list).getChildAt(0).performClick();
        assertEquals(13, grid(questions, R.id.questions_list).getCount());
        list.setSelection(12);
        grid(questions, R.id.questions_list).getChildAt(12 - list.getFirstVisiblePosition()).performClick();
        assertEquals(poshtibani_activity.class.getName(),
                shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
    }
}
