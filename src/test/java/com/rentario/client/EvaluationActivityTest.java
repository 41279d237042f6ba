/*
 * Rates a finished order: stars, up to some tags, and a comment, then reads back what the server
 * stored. The star value chooses which set of tags the grid shows, and changing it drops tags that
 * were already picked. Helpers set the stars and then run the main looper, so the screen has
 * reacted before anything is checked. The submitted description is built from the picked tag texts
 * followed by the comment.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rentario.client.activity.EvaluationActivity;
import com.rentario.client.activity.OrderListActivity;
import com.rentario.client.util.ApiRequests;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 20: rating a finished order from the order list's "evaluate". */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {
    static final String PHONE = "13800000020";
    /**
     * Rebuilt by openEvaluation, which the third test calls a second time for another order.
     */
    EvaluationActivity evaluation;
    /**
     * Order number of the finished order this evaluation belongs to; the first test matches it
     * against the worker's latest comment.
     */
    String orderNo;

    @Before
    public void openEvaluation() {
        // Creates a finished order for this account and opens the order list on its finished tab.
        orderNo = RecedeActivityTest.finishedOrder(PHONE);
        OrderListActivity list = RecedeActivityTest.finishedTab();
        ListView rows = list.findViewById(R.id.order_list_detail_list);
        rows.getChildAt(0).findViewById(R.id.order_list_item_evaluation).performClick();
        // The evaluate button does not start the next screen straight away, so the test waits
        // until an intent has been started before opening it.
        Server.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        evaluation = RecedeActivityTest.open(list);
    }

    /**
     * Sets the rating directly on the RatingBar, then idles the main looper so that work posted in
     * reaction to the change, such as swapping the tag set, has run.
     */
    void stars(float rating) {
        ((RatingBar) evaluation.findViewById(R.id.evaluatin_star)).setRating(rating);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the label of the i-th tag cell as laid out in the grid, which changes whenever the
     * star value chooses another set.
     */
    TextView tag(int i) {
        GridView grid = evaluation.findViewById(R.id.gridView);
        return grid.getChildAt(i).findViewById(R.id.textview);
    }

    /**
     * Goes from the rating page to the comment page with btn_next, types the comment and taps the
     * submit button, without waiting for the answer; submit adds that wait.
     */
    void send(String comment) {
        evaluation.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) evaluation.findViewById(R.id.order_detail_comment_context)).setText(comment);
        evaluation.findViewById(R.id.button3).performClick();
    }

    void submit(String comment) {
        send(comment);
        Server.waitFor(() -> "评价提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ratingWithTagsAndCommentShowsInTheWorkersComments() throws Exception {
        // The header joins the worker's name from the order with a string resource.
        assertEquals("给张建国 " + evaluation.getString(R.string.worker_info_name) + "打个分吧",
                ((TextView) evaluation.findViewById(R.id.worker_info_top_name)).getText().toString());
        stars(5);
        // Tag 4 is picked, and tag 1 is picked and then unpicked, so only tag 4's text, "技能精湛",
        // should be sent.
        tag(4).performClick();
        tag(1).performClick();
        tag(1).performClick(); // unpicked again
        submit("很满意");
        assertTrue(evaluation.isFinishing());

        JSONObject[] comments = new JSONObject[1];
        ApiRequests.getWorkerComments(RuntimeEnvironment.getApplication(), 0, 10, "w001",
                RecedeActivityTest.handler(r -> comments[0] = r));
        Server.waitFor(() -> comments[0] != null);
        JSONObject latest = comments[0].getJSONArray("body").getJSONObject(0);
        assertEquals(orderNo, latest.getString("orderNo"));
        assertEquals(5.0, latest.getDouble("rank"), 0.01);
        // The description is the picked tag text followed by two spaces and then the comment:
        // "技能精湛" + "  " + "很满意".
        assertEquals("技能精湛  很满意", latest.getString("description"));
    }

    @Test
    public void theStarsPickTheTagSetAndDropTagsPickedBefore() throws Exception {
        // Before any stars are set, the second tag reads "不准时", the same as the three-star set in
        // the table below.
        assertEquals("不准时", tag(1).getText().toString());
        String[] second = {"没礼貌", "态度不好", "不准时", "穿着专业", "工服整齐"};
        // Each half value shares the set of the next whole star. For s = 3, both 2.5 and 3 show
        // "不准时" as the second tag, so the set follows the rating rounded up.
        for (int s = 1; s <= 5; s++) {
            stars(s - 0.5f);
            assertEquals(second[s - 1], tag(1).getText().toString());
            stars(s);
            assertEquals(second[s - 1], tag(1).getText().toString());
        }
        // Tag 0 is picked at 2 stars, then moving to 3.5 stars switches sets and drops it. Tag 2
        // of the new set ("有礼貌") is the only pick left, and with an empty comment the description
        // keeps the trailing two spaces.
        stars(2);
        tag(0).performClick();
        stars(3.5f);
        tag(2).performClick();
        submit("");
        JSONObject rating = new JSONArray(Server.call("stub/orders?user=" + PHONE)).getJSONObject(0).getJSONObject("rating");
        assertEquals(3.5, rating.getDouble("rank"), 0.01);
        assertEquals("有礼貌  ", rating.getString("description"));
    }

    @Test
    public void anotherOrdersEvaluationSendsItsOwnStarsNotTheLastOnes() throws Exception {
        // The first order is rated 4 stars and submitted. A second finished order is then opened
        // without touching its stars, and sending it must be refused with "请选择评分" instead of
        // reusing the earlier 4.
        stars(4);
        submit("");
        openEvaluation(); // a second finished order, its stars left untouched
        send("");
        Server.waitFor(() -> ShadowToast.showedToast("请选择评分"));
        // The first order the stub returns has no rating, so the refused submit stored nothing for
        // that order.
        assertFalse(new JSONArray(Server.call("stub/orders?user=" + PHONE)).getJSONObject(0).has("rating"));
    }
}
