/*
 * Drives the recitation screens in Robolectric, one activity at a time. Each step builds the next
 * activity from the intent the previous one recorded on its shadow, so the chain runs list,
 * article detail, recite detail, result and review. The helpers build on each other: chooseBook
 * stores a grade and book, list opens the list, detail clicks a row, recite taps the recite
 * button, and finish feeds two recognized phrases and opens the score page. Speech is simulated by
 * firing results on the latest ShadowSpeechRecognizer, and timed behaviour is reached by advancing
 * the main looper clock. Toast and dialog text is always read from the latest one shown, so each
 * check sees whatever appeared last.
 */
package com.beltetix.math.activity.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.ui.util.DimensUtils;
import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.utils.photo.PhotoFileUtil;
import com.beltetix.math.utils.photo.PhotoSourceType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Recitation, from the article list to the shared result. */
public class ReciteTest extends AppTestBase {

    /**
     * Builds the activity with the given intent and runs setup, which takes it through create,
     * start and resume, so its views exist before the test touches them.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Advances the main looper clock by whole seconds and runs every message that falls due in
     * that span. The recitation clock, the silence dialog and the delayed start of the result
     * screen only happen through this.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * getCount includes header and footer views, so only data rows are counted here. For example,
     * 10 items with one header and one footer give 12 - 1 - 1 = 10.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Reads the message from the app's custom toast layout. It expects some toast to have been
     * shown already.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_message)).getText().toString();
    }

    /**
     * Clicks the view with the given id inside the most recently shown dialog. The same button id
     * means different things in different dialogs, as the back and again checks show.
     */
    private static void tapDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Message text of the latest app alert dialog. Tests compare it exactly or by its prefix.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iknow_alert_dialog_message)).getText().toString();
    }

    /**
     * Stores grade 1 and book 101 through the list's companion, so a newly opened
     * ReciteListActivity finds a selection. Without one, the first-use test shows the list
     * finishing and sending the user to grade choice.
     */
    private void chooseBook() {
        BookGradeList.Companion.saveGradeInfo(new GradeInfo(1, "一年级上册"));
        DictationBooks.ListItem book = new DictationBooks.ListItem();
        book.bookId = 101;
        book.name = "语文一年级上册";
        BookGradeList.Companion.saveBookInfo(book);
    }

    /**
     * Opens the list with its clear-top intent and returns only once at least one data row is
     * present, so callers can click rows at once.
     */
    private ReciteListActivity list() throws Exception {
        ReciteListActivity list = open(ReciteListActivity.class, ReciteListActivity.Companion.createClearTopIntent(RuntimeEnvironment.getApplication()));
        ListView rows = ((ListPullView) list.findViewById(R.id.recite_list_pull)).getListView();
        idleUntil(() -> rows(rows) > 0);
        return list;
    }

    /** 静夜思, the second article of the list, opened from its row. */
    private ArticleDetailActivity detail() throws Exception {
        chooseBook();
        ReciteListActivity list = list();
        ListView rows = ((ListPullView) list.findViewById(R.id.recite_list_pull)).getListView();
        // performItemClick positions count header views too, so adding the header count and then 1
        // selects the second data row.
        shadowOf(rows).performItemClick(rows.getHeaderViewsCount() + 1);
        ArticleDetailActivity detail = open(ArticleDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The article layout is added only after loading, so this waits until the view can be
        // found before returning.
        idleUntil(() -> detail.findViewById(R.id.fap_article) != null);
        return detail;
    }

    /**
     * Starts from a loaded article detail and follows the recite button's recorded intent into
     * ReciteDetailActivity.
     */
    private ReciteDetailActivity recite() throws Exception {
        ArticleDetailActivity detail = detail();
        detail.findViewById(R.id.aad_recite).performClick();
        return open(ReciteDetailActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Wraps the text as the only entry of the RESULTS_RECOGNITION list, the form SpeechRecognizer
     * delivers results in. It then idles the main looper so UI work posted by the listener runs
     * before the next assertion.
     */
    private static void hear(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each child of the content container is one sentence row, so the index picks a sentence, with
     * 0 being the first line of the poem.
     */
    private static View sentence(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.fmr_content_container)).getChildAt(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each child of a sentence row is a ReciteCharView. This returns the character view of the one
     * at the given position, whose text colour the review marks.
     */
    private static TextView hz(Activity activity, int sentence, int index) {
        return ((ReciteCharView) ((ViewGroup) sentence(activity, sentence)).getChildAt(index)).getHzView();
    }

    /** Recites 静夜思 with the first line heard as given and a hint on the second. */
    private ReciteResultActivity finish(String firstLine) throws Exception {
        ReciteDetailActivity recite = recite();
        hear(firstLine);
        // The hint is taken before the second phrase, so the result reports one tip.
        recite.findViewById(R.id.ard_tip).performClick();
        // The rest of the poem is heard in one phrase, which completes the article.
        hear("疑是地上霜举头望明月低头思故乡");
        // The result screen is started only after this second, not right after the last phrase.
        idleFor(1);
        // The result screen is started for a result, so its intent is taken from the for-result
        // record rather than getNextStartedActivity.
        ReciteResultActivity result = open(ReciteResultActivity.class, shadowOf(recite).getNextStartedActivityForResult().intent);
        // Lets the result page's delayed work run before callers read the score and counts.
        idleFor(2);
        return result;
    }

    @Test
    public void firstUseChoosesGradeAndBookThenPagesTheList() throws Exception {
        // Logs in with a fresh server session, so the home screen runs as a signed-in user.
        UserManager.getInstance().login(server.openSession("u1"), new UserInfo.User());
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the package's launcher intent, the way a user opens the app.
        IndexActivity home = open(IndexActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        home.findViewById(R.id.fi_recite).performClick();
        ReciteListActivity empty = open(ReciteListActivity.class, shadowOf(home).getNextStartedActivity());
        // With no grade stored yet, the list finishes immediately and hands over to grade choice.
        assertTrue(empty.isFinishing());
        ReciteGradeActivity grade = open(ReciteGradeActivity.class, shadowOf(empty).getNextStartedActivity());
        shadowOf((ListView) grade.findViewById(R.id.book_select_list)).performItemClick(0);
        // Grade choice starts the book screen for a result, so that record supplies the intent.
        ReciteBookActivity book = open(ReciteBookActivity.class, shadowOf(grade).getNextStartedActivityForResult().intent);
        ListView books = book.findViewById(R.id.book_select_list);
        idleUntil(() -> books.getAdapter() != null);
        shadowOf(books).performItemClick(0);
        // A new list now finds the saved grade and book and shows them in its title.
        ReciteListActivity list = list();
        assertEquals("一年级上册", ((TextView) list.findViewById(R.id.recite_list_title_grade)).getText().toString());
        assertEquals("语文一年级上册", ((TextView) list.findViewById(R.id.recite_list_title_book)).getText().toString());
        ListView rows = ((ListPullView) list.findViewById(R.id.recite_list_pull)).getListView();
        // The first page holds 10 items.
        assertEquals(10, rows(rows));
        // Scrolling by the list's own height ten times reaches its end. That loads the next page,
        // which adds 2 rows for 12 in all.
        for (int i = 0; i < 10; i++) {
            rows.scrollListBy(rows.getHeight());
        }
        idleUntil(() -> rows(rows) == 12);
    }

    @Test
    public void searchListsTheMatchesOfTheBookAndOpensOne() throws Exception {
        chooseBook();
        ReciteListActivity list = list();
        list.findViewById(R.id.recite_list_search_enter).performClick();
        ReciteSearchActivity search = open(ReciteSearchActivity.class, shadowOf(list).getNextStartedActivity());
        EditText input = search.findViewById(R.id.recite_search_input);
        ListView results = ((ListPullView) search.findViewById(R.id.recite_search_list_pull)).getListView();
        input.setText("明月");
        // Lets the delayed work from typing run, so a search is on its way before the input is
        // cleared.
        idleFor(1);
        // cleared while the search is on its way: its answer lists nothing
        input.setText("");
        // Waits in wall-clock time, not looper time, for the earlier answer to arrive. The idle
        // below then runs its delivery, which must leave the list empty.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(results));
        input.setText("明月");
        idleFor(1);
        // The book has exactly one article matching the query.
        idleUntil(() -> rows(results) == 1);
        shadowOf(results).performItemClick(0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The opened article id is 2, the same article as the list's second row in detail().
        assertEquals(2, opened.getIntExtra("INPUT_ARTICLE_ID", -1));
    }

    @Test
    public void detailShowsPinyinOverEachCharacterAndOpensRecitation() throws Exception {
        ArticleDetailActivity detail = detail();
        // Title characters are ReciteCharViews too, each carrying pinyin beside its character.
        ReciteCharView first = (ReciteCharView) ((ViewGroup) detail.findViewById(R.id.fmr_title)).getChildAt(0);
        assertEquals("jing", first.getPinyinView().getText().toString());
        assertEquals("静", first.getHzView().getText().toString());
        ReciteCharView chuang = (ReciteCharView) ((ViewGroup) sentence(detail, 0)).getChildAt(0);
        assertEquals("chuang", chuang.getPinyinView().getText().toString());
        detail.findViewById(R.id.aad_recite).performClick();
        Intent recite = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReciteDetailActivity.class.getName(), recite.getComponent().getClassName());
        // The recite screen gets the same article id, 2, that the detail was opened with.
        assertEquals(2, recite.getIntExtra("INPUT_ARTICLE_ID", -1));
    }

    @Test
    public void recitationRevealsWhatIsHeardWithClockHintSilenceBackAndAgain() throws Exception {
        ReciteDetailActivity recite = recite();
        // Sentences stay hidden until they are heard.
        assertEquals(View.GONE, sentence(recite, 0).getVisibility());
        hear("床前明月光");
        // Hearing the first line shows only sentence 0. The next sentence stays hidden.
        assertEquals(View.VISIBLE, sentence(recite, 0).getVisibility());
        assertEquals(View.GONE, sentence(recite, 1).getVisibility());
        idleFor(5);
        // The clock ticks a second after each tick has run, so it may lag a tick behind.
        assertTrue(text(recite, R.id.ard_time).matches("00:0[45]"));
        recite.findViewById(R.id.ard_tip).performClick();
        // A hint toasts the next two unheard characters, here the start of sentence 1, and counts
        // one tip.
        assertEquals("疑是", toast());
        assertEquals(1, recite.getTipCount());
        // Fifteen more seconds with nothing heard bring up the advice dialog.
        idleFor(15);
        assertTrue(dialogMessage().startsWith("1、靠近麦克风大声背诵"));
        // Leaving mid-recitation asks for confirmation. In this dialog, button1 keeps the screen
        // open.
        recite.onBackPressed();
        assertEquals("背诵还未完成\n确定退出吗？", dialogMessage());
        tapDialog(R.id.iknow_alert_dialog_button1);
        assertTrue(!recite.isFinishing());
        // In the again dialog, button1 confirms the restart. That hides all sentences and clears
        // the tip count.
        recite.findViewById(R.id.ard_again).performClick();
        tapDialog(R.id.iknow_alert_dialog_button1);
        assertEquals(View.GONE, sentence(recite, 0).getVisibility());
        assertEquals(0, recite.getTipCount());
    }

    @Test
    public void lastSentenceOpensTheScoreAndAgainRestarts() throws Exception {
        ReciteDetailActivity recite = recite();
        hear("床前明月光");
        recite.findViewById(R.id.ard_tip).performClick();
        hear("疑是地上霜举头望明月低头思故乡");
        idleFor(1);
        Intent resultIntent = shadowOf(recite).getNextStartedActivityForResult().intent;
        ReciteResultActivity result = open(ReciteResultActivity.class, resultIntent);
        idleFor(2);
        // One hint and no errors give 98. The review test's two errors with the same hint give 88.
        assertEquals("98", text(result, R.id.arr_score));
        assertEquals("再接再厉！", text(result, R.id.recite_result_show_text));
        assertEquals("0", text(result, R.id.recite_result_err_text));
        assertEquals("1", text(result, R.id.recite_result_tips_text));
        // Reciting again sets result code 1 on the result screen.
        result.findViewById(R.id.recite_result_bottom_recite_btn).performClick();
        assertEquals(1, shadowOf(result).getResultCode());
        // Handing that code back to the recite screen resets it to an unheard state.
        shadowOf(recite).receiveResult(resultIntent, 1, null);
        assertEquals(View.GONE, sentence(recite, 0).getVisibility());
        // The whole poem heard at once, with no hint, reaches the end and starts the result screen
        // again.
        hear("床前明月光疑是地上霜举头望明月低头思故乡");
        idleFor(1);
        assertEquals(ReciteResultActivity.class.getName(), shadowOf(recite).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void reviewMarksWrongAndHintedCharactersAndShowsTheLegendOnce() throws Exception {
        // 床前光 leaves out 明月, which counts as 2 errors.
        ReciteResultActivity result = finish("床前光");
        assertEquals("88", text(result, R.id.arr_score));
        assertEquals("2", text(result, R.id.recite_result_err_text));
        result.findViewById(R.id.recite_result_bottom_review_btn).performClick();
        Intent reviewIntent = shadowOf(result).getNextStartedActivity();
        ReciteReviewActivity review = open(ReciteReviewActivity.class, reviewIntent);
        int red = review.getResources().getColor(R.color.main_assist);
        int blue = review.getResources().getColor(R.color.main_color);
        // Position 2 of sentence 0 is the missed 明, shown red. Position 0 of sentence 1 is the
        // hinted 疑, shown blue. 床, which was heard, stays black.
        assertEquals(red, hz(review, 0, 2).getCurrentTextColor());
        assertEquals(blue, hz(review, 1, 0).getCurrentTextColor());
        assertEquals(review.getResources().getColor(R.color.black), hz(review, 0, 0).getCurrentTextColor());
        assertEquals("红色字表示错误、遗漏、发音不清晰的内容。\n蓝色字表示提示过的内容", dialogMessage());
        tapDialog(R.id.iknow_alert_dialog_button1);
        // Reopening the review with the same intent shows no legend. The latest dialog is still
        // the dismissed one, so it is not showing.
        open(ReciteReviewActivity.class, reviewIntent);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareComposesTheCardOnTheBackgroundAndOpensTheShareDialog() throws Exception {
        ReciteResultActivity result = finish("床前明月光");
        View card = result.findViewById(R.id.recite_result_card_container);
        result.findViewById(R.id.arr_share).performClick();
        // The share dialog appears only after the card picture has been composed, so the wait is
        // for its title view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.common_share_title_text) != null);
        Bitmap shared = BitmapFactory.decodeFile(PhotoFileUtil.getFile(PhotoSourceType.SCREENSHOT).getPath());
        int code = BitmapFactory.decodeResource(result.getResources(), R.drawable.recite_result_share_code).getHeight();
        assertEquals(DimensUtils.getScreenWidth(), shared.getWidth());
        // The height is the card, plus the code image, plus three 10 dp gaps. For example, a 600
        // px card and a 150 px code at density 1 give 600 + 150 + 30 = 780.
        assertEquals(card.getHeight() + code + 3 * DimensUtils.dp2px(10f), shared.getHeight());
    }

    @Test
    public void articleTheServerLacksShowsTheErrorAndReciteDoesNothing() throws Exception {
        // Article id 99 is unknown to the server, so loading fails and the page container is
        // hidden.
        ArticleDetailActivity detail = open(ArticleDetailActivity.class, ArticleDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 99));
        idleUntil(() -> detail.findViewById(R.id.aad_page_container).getVisibility() == View.GONE);
        detail.findViewById(R.id.aad_recite).performClick();
        // With no article loaded, the recite button starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
