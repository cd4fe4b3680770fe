/*
 * Robolectric tests that walk the dictation flow through its screens against the replacement
 * server. Each step starts the next activity from the intent the previous one queued, read with
 * next, so the screens chain as they do in the app. The static helpers are shared, and
 * openWordList and openDictation build on each other so later tests can begin mid-flow. Time moves
 * only by idling the main looper, by a fixed number of milliseconds or until a condition holds.
 * The chosen grade and book live in DictationGrades.companion, which saveBook fills directly.
 */
package com.beltetix.math.activity.dictation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.beltetix.math.AppTestBase;
import com.beltetix.math.R;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.activity.dictation.media.AudioPlayer;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.beltetix.math.common.net.model.v1.DictationTextWords;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.UserManager;
import com.beltetix.math.widget.RatioGroup;
import com.beltetix.math.widget.flow.TagFlowLayout;
import com.beltetix.server.ReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The dictation jobs, through the app's screens, against the replacement server. */
public class DictationTest extends AppTestBase {

    /**
     * Runs before each test. Every media source reports a 100 ms duration with no preparation
     * delay, so the shadowed player can prepare and play the word audio.
     */
    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Stores grade 1 and book 101 as if they had been picked on the grade and book screens. This
     * lets the text list load without going through those pickers.
     */
    static void saveBook() {
        DictationBooks.ListItem book = new DictationBooks.ListItem();
        book.bookId = 101;
        book.name = "人教版";
        DictationGrades.companion.setSelectedGrade(new GradeInfo(1, "一年级上册"));
        DictationGrades.companion.setSelectedBook(book);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its layout and
     * first loads have already started when this returns.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes the next queued started intent off the shadow's queue, so calling it twice returns
     * different intents.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static ListView list(Activity activity, int pullId) {
        return ((ListPullView) activity.findViewById(pullId)).getListView();
    }

    /**
     * Builds the row with the adapter's getView and clicks it, passing the position as both the
     * position and the id. This runs the list's item-click listener as a real tap would.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * No grade or book is saved here. The tile first asks for a login, and that login's result
     * opens the text list, which finishes at once and starts the grade picker.
     */
    @Test
    public void homeTileFirstPicksGradeThenBookAndOpensTheList() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();
        home.findViewById(R.id.fi_dictation).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UserManager.REQUEST_CODE_LOGIN, login.requestCode);
        UserManager.getInstance().login(server.openSession("u1"), new UserInfo.User());
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent open = next(home);
        assertEquals(DictationListActivity.class.getName(), open.getComponent().getClassName());
        DictationListActivity first = start(DictationListActivity.class, open);
        assertTrue(first.isFinishing());
        DictationGradeActivity grades = start(DictationGradeActivity.class, next(first));
        ListView gradeList = (ListView) grades.findViewById(R.id.book_select_list);
        // The grade picker lists 12 grades without waiting, while the book list below is filled
        // only after the server answers, hence the wait for its adapter.
        assertEquals(12, gradeList.getAdapter().getCount());
        tap(gradeList, 0);
        DictationBookActivity books = start(DictationBookActivity.class, next(grades));
        ListView bookList = (ListView) books.findViewById(R.id.book_select_list);
        idleUntil(() -> bookList.getAdapter() != null);
        assertEquals(2, bookList.getAdapter().getCount());
        tap(bookList, 0);
        assertEquals(101, DictationGrades.companion.getSelectedBook().bookId);
        assertEquals(1, DictationGrades.companion.getSelectedGrade().getGradeId());
        assertTrue(books.isFinishing());
        DictationListActivity list = start(DictationListActivity.class, next(books));
        assertEquals("一年级上册 | 人教版", list.getTitleTextView().getText().toString());
    }

    @Test
    public void textListShowsUnitsAndGoNeedsACheckedText() throws Exception {
        saveBook();
        DictationListActivity activity = start(DictationListActivity.class, null);
        ListView texts = list(activity, R.id.dictation_list_pull);
        // The adapter always holds the footer, so a count above 1 means the server's texts have
        // arrived.
        idleUntil(() -> texts.getAdapter().getCount() > 1);
        assertEquals("一年级上册 | 人教版", activity.getTitleTextView().getText().toString());
        // unit 1, its two texts, unit 2, its text (and the list's footer)
        assertEquals(5, texts.getAdapter().getCount() - 1);
        View go = activity.findViewById(R.id.dictation_list_go_btn);
        assertFalse(go.isEnabled());
        tap(texts, 1);
        assertTrue(go.isEnabled());
        // Three texts exist in all, so checking one text reads 1 / 3 and enables go.
        assertEquals("已选 1 / 3 课", text(activity, R.id.dictation_list_check_tips));
        tap(texts, 3);
        assertEquals("已选 2 / 3 课", text(activity, R.id.dictation_list_check_tips));
        // The right title button opens the grade picker again, so the user can change the book.
        activity.getRightButtonText().performClick();
        assertEquals(DictationGradeActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** The word list of the first book's first two texts, opened from the text list. */
    static DictationWordListActivity openWordList() throws Exception {
        // Positions 1 and 2 are the two texts of unit 1. The extra idle after the words arrive
        // lets pending layout run, so that getChildAt returns drawn rows.
        saveBook();
        DictationListActivity textList = start(DictationListActivity.class, null);
        ListView texts = list(textList, R.id.dictation_list_pull);
        idleUntil(() -> texts.getAdapter().getCount() > 1);
        tap(texts, 1);
        tap(texts, 2);
        textList.findViewById(R.id.dictation_list_go_btn).performClick();
        DictationWordListActivity wordList = start(DictationWordListActivity.class, next(textList));
        ListView words = list(wordList, R.id.dictation_word_list_pull);
        idleUntil(() -> words.getAdapter().getCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        return wordList;
    }

    @Test
    public void wordListShowsTheTextsWordsAndStartPassesTheChosenOnes() throws Exception {
        DictationWordListActivity activity = openWordList();
        ListView words = list(activity, R.id.dictation_word_list_pull);
        // Row 0 is the first text. The two chosen texts hold 5 words, and all of them start out
        // selected.
        View row = words.getChildAt(0);
        assertEquals("天地人", ((TextView) row.findViewById(R.id.dictation_word_item_title)).getText().toString());
        TagFlowLayout tags = (TagFlowLayout) row.findViewById(R.id.dictation_word_item_tag_flow);
        assertEquals("天地", ((TextView) tags.getChildAt(0).findViewById(R.id.dictation_word_tag_text)).getText().toString());
        assertEquals("已选 5 / 5 个词语", text(activity, R.id.dictation_word_list_tips));
        // Clicking a tag toggles it: unselecting 天地 takes the count from 5 to 4. Select-all then
        // fills to 5, clears to 0 (start disabled), and fills to 5 again. Unselecting 天地 once more
        // leaves 4 words, the first of which is 人口.
        tags.getChildAt(0).performClick();
        assertEquals("已选 4 / 5 个词语", text(activity, R.id.dictation_word_list_tips));
        View selectAll = activity.findViewById(R.id.dictation_word_list_tips_select_all);
        selectAll.performClick();
        assertEquals("已选 5 / 5 个词语", text(activity, R.id.dictation_word_list_tips));
        selectAll.performClick();
        assertFalse(activity.findViewById(R.id.dictation_word_list_start_btn).isEnabled());
        selectAll.performClick();
        ((TagFlowLayout) words.getChildAt(0).findViewById(R.id.dictation_word_item_tag_flow)).getChildAt(0).performClick();
        activity.findViewById(R.id.dictation_word_list_start_btn).performClick();
        Intent dictation = next(activity);
        assertEquals(DictationActivity.class.getName(), dictation.getComponent().getClassName());
        ArrayList<DictationTextWords.ListItem.WordsItem> chosen =
                (ArrayList<DictationTextWords.ListItem.WordsItem>) dictation.getSerializableExtra("INPUT_WORD_LIST");
        assertEquals(4, chosen.size());
        assertEquals("人口", chosen.get(0).wordInfo);
        assertEquals("rén kǒu", chosen.get(0).spell);
    }

    /** The dictation of the chosen words, opened from the word list's start, its count-down not yet run. */
    static ActivityController<DictationActivity> openDictation() throws Exception {
        DictationWordListActivity wordList = openWordList();
        wordList.findViewById(R.id.dictation_word_list_start_btn).performClick();
        return Robolectric.buildActivity(DictationActivity.class, next(wordList)).create().start().resume();
    }

    /**
     * Moves the main looper's clock on by the given time and runs every task that falls due within
     * it.
     */
    static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void dictationCountsDownThenReadsEachWordItsReadCountTimes() throws Exception {
        ActivityController<DictationActivity> controller = openDictation();
        DictationActivity activity = controller.get();
        AudioPlayer player = DictationAudio.manager.getPlayer();
        ViewPager pager = activity.findViewById(R.id.dictation_view_pager);
        // Back before the count-down has started shows no confirmation dialog.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        // the first draw starts the count-down, whose animations run the clock on
        controller.visible();
        assertEquals(1, activity.getRootLayout().getChildCount());
        idleUntil(() -> AudioPlayer.isPlaying(player));
        assertEquals("1/5", activity.getTitleTextView().getText().toString());
        assertEquals("《天地人》", text(activity, R.id.dictation_pager_title));
        // Page 0 is still shown after 4000 ms and page 1 by 5000 ms, so the first word's reading
        // plus its interval ends between the two.
        later(4000);
        assertEquals(0, pager.getCurrentItem());
        later(1000);
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.dictation_pager_right).performClick();
        assertEquals(2, pager.getCurrentItem());
        later(600);
        activity.findViewById(R.id.dictation_pager_left).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The play button toggles: the first press pauses the player, the second plays again.
        activity.findViewById(R.id.dictation_audio_play_btn).performClick();
        assertFalse(AudioPlayer.isPlaying(player));
        activity.findViewById(R.id.dictation_audio_play_btn).performClick();
        assertTrue(AudioPlayer.isPlaying(player));
        // Back during the dictation shows a dialog, and its second button finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.iknow_alert_dialog_button2).performClick();
        assertTrue(activity.isFinishing());
        // in random order the first page is, sooner or later, another word
        PreferenceUtils.setInt(DictationPreference.KEY_SETTING_READ_ORDER, 1);
        boolean shuffled = false;
        for (int i = 0; i < 10 && !shuffled; i++) {
            shuffled = !"tiān dì".equals(firstPageSpell(start(DictationActivity.class, activity.getIntent())));
        }
        assertTrue(shuffled);
    }

    /** Moves the clock on frame by frame, as drawing would. */
    static void frames(int millis) {
        // Steps by 16 ms per frame. For 1500 the loop runs for t = 0, 16, …, 1488, that is 94
        // steps, moving the clock 1504 ms.
        for (int t = 0; t < millis; t += 16) {
            later(16);
        }
    }

    @Test
    public void dictationClosedDuringTheCountDownStopsIt() throws Exception {
        ActivityController<DictationActivity> controller = openDictation();
        DictationActivity activity = controller.get();
        // With the choreographer paused, animation frames run only as the loop below moves the
        // clock.
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves on
        controller.visible();
        frames(1500);
        String shown = text(activity, R.id.layer_count_text);
        // About 1.5 s into the count-down it shows 2. After destroy, 5 more seconds leave the text
        // unchanged, which shows the count-down stopped.
        assertEquals("2", shown);
        controller.pause().stop().destroy();
        frames(5000);
        assertEquals(shown, text(activity, R.id.layer_count_text));
    }

    /**
     * Pages need not be the pager's children in order, so the page with the smallest left edge is
     * taken as the first one on screen.
     */
    static String firstPageSpell(DictationActivity activity) {
        ViewPager pager = activity.findViewById(R.id.dictation_view_pager);
        View first = pager.getChildAt(0);
        for (int i = 1; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() < first.getLeft()) {
                first = pager.getChildAt(i);
            }
        }
        return ((TextView) first.findViewById(R.id.dictation_pager_spell)).getText().toString();
    }

    @Test
    public void settingsChangeReadCountIntervalOrderAndLightAndTheDictationAppliesThem() throws Exception {
        ActivityController<DictationActivity> controller = openDictation().visible();
        DictationActivity activity = controller.get();
        AudioPlayer player = DictationAudio.manager.getPlayer();
        ViewPager pager = activity.findViewById(R.id.dictation_view_pager);
        // With default settings the pager keeps the screen on while the dictation runs.
        assertTrue(pager.getKeepScreenOn());
        idleUntil(() -> AudioPlayer.isPlaying(player));
        // The right title button pauses the audio and opens settings for a result with request
        // code 10.
        activity.getRightButton().performClick();
        assertFalse(AudioPlayer.isPlaying(player));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, opened.requestCode);
        DictationSettingsActivity settings = start(DictationSettingsActivity.class, opened.intent);
        ((RatioGroup) settings.findViewById(R.id.dictation_settings_count)).getChildAt(0).performClick();
        ((RatioGroup) settings.findViewById(R.id.dictation_settings_interval)).getChildAt(1).performClick();
        ((RatioGroup) settings.findViewById(R.id.dictation_settings_order)).getChildAt(1).performClick();
        settings.findViewById(R.id.dictation_settings_light).performClick();
        // The stored values show what each click wrote. The first read-count option stores 1, the
        // second interval option 5, and the second order option 1. The light switch toggles to 1,
        // and the settings screen sets RESULT_OK.
        assertEquals(1, PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_COUNT));
        assertEquals(5, PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_INTERVAL_TIME));
        assertEquals(1, PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_ORDER));
        assertEquals(1, PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_LIGHT));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Handing the result back makes the dictation apply the new settings. The light setting of
        // 1 turns keep-screen-on off, and reading starts again.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertFalse(pager.getKeepScreenOn());
        // the reordered first word is read once, then 5 s pass before the next page
        assertTrue(AudioPlayer.isPlaying(player));
        // With one reading and a 5 s interval, page 0 still shows at 4500 ms and page 1 by 5500
        // ms.
        later(4500);
        assertEquals(0, pager.getCurrentItem());
        later(1000);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void finishOpensTheCheckListWithPinyinOverEachCharacter() throws Exception {
        // Five right taps, each after 600 ms, move past the fifth and last word. This opens the
        // finish screen and closes the dictation.
        DictationActivity dictation = openDictation().visible().get();
        for (int i = 0; i < 5; i++) {
            later(600);
            dictation.findViewById(R.id.dictation_pager_right).performClick();
        }
        DictationFinishActivity finish = start(DictationFinishActivity.class, next(dictation));
        assertTrue(dictation.isFinishing());
        finish.findViewById(R.id.dictation_finish_go_check_btn).performClick();
        DictationCheckListActivity check = start(DictationCheckListActivity.class, next(finish));
        assertEquals("共听写了 5 项", text(check, R.id.dictation_check_list_count));
        View row = list(check, R.id.dictation_check_list_pull).getChildAt(0);
        ViewGroup chars = row.findViewById(R.id.dli_text_view);
        // The first row's word 天地 is split into one view per character, each showing the character
        // with its pinyin.
        assertEquals(2, chars.getChildCount());
        assertEquals("天", ((TextView) chars.getChildAt(0).findViewById(R.id.pc_hz_text)).getText().toString());
        assertEquals("tiān", ((TextView) chars.getChildAt(0).findViewById(R.id.pc_py_text)).getText().toString());
        check.findViewById(R.id.adc_completed_text).performClick();
        Intent back = next(check);
        assertEquals(DictationListActivity.class.getName(), back.getComponent().getClassName());
        // Completing returns to the text list with CLEAR_TOP, so the screens started above that
        // list are dropped.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(check.isFinishing());
    }

    @Test
    public void reportErrorOpensTheSurveyPage() throws Exception {
        saveBook();
        ArrayList<DictationTextWords.ListItem.WordsItem> words = new ArrayList<>();
        // An empty word list is enough to reach the right button that opens the survey web page.
        DictationCheckListActivity check = start(DictationCheckListActivity.class,
                DictationCheckListActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), words));
        check.getRightButtonText().performClick();
        assertEquals("com.beltetix.math.activity.web.WebActivity", next(check).getComponent().getClassName());
    }

    @Test
    public void textListLoadErrorShowsTheErrorViewWhoseTapLoadsAgain() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Every call to this route is counted and fails with PARAM_ERROR. The first call comes
        // from loading the list, and the second only from tapping the error view.
        server.route("/maths/dictation/textlist", request -> {
            calls.incrementAndGet();
            throw new ReplacementServer.ApiError(ReplacementServer.PARAM_ERROR, "教材不存在");
        });
        saveBook();
        DictationListActivity activity = start(DictationListActivity.class, null);
        View container = activity.findViewById(R.id.container_layout);
        ViewGroup parent = (ViewGroup) container.getParent();
        String errorText = activity.getString(R.string.common_load_error);
        // The error view is the sibling placed right after the container. The wait ends once it
        // shows the load-error text.
        idleUntil(() -> errorText.equals(text(parent.getChildAt(parent.indexOfChild(container) + 1))));
        View error = parent.getChildAt(parent.indexOfChild(container) + 1);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        error.performClick();
        idleUntil(() -> calls.get() == 2);
    }

    @Test
    public void wordAudioIsDownloadedOnceAndReused() throws Exception {
        AtomicInteger downloads = new AtomicInteger();
        // Each audio request is counted and answered with a 44-byte body.
        server.route("/maths/dictation/audio", request -> {
            downloads.incrementAndGet();
            return new byte[44];
        });
        DictationActivity first = openDictation().visible().get();
        AudioPlayer player = DictationAudio.manager.getPlayer();
        // The wait needs at least 5 downloads, one for each chosen word.
        idleUntil(() -> AudioPlayer.isPlaying(player) && downloads.get() >= 5);
        int before = downloads.get();
        player.stop();
        start(DictationActivity.class, first.getIntent());
        idleUntil(() -> AudioPlayer.isPlaying(player));
        // The sleep gives any download still running off the main thread time to finish. The idle
        // then runs its callbacks, so an extra download would show in the count.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, downloads.get());
    }

    @Test
    public void settingsGuideIsShownOnceAndBackTakesItAwayFirst() throws Exception {
        // The first word list shows the settings guide as a second child of the container. Back
        // removes only the guide and leaves the activity open, and a later word list never shows
        // the guide again.
        DictationWordListActivity activity = openWordList();
        assertEquals(2, activity.getContainer().getChildCount());
        activity.onBackPressed();
        assertEquals(1, activity.getContainer().getChildCount());
        assertFalse(activity.isFinishing());
        DictationWordListActivity again = start(DictationWordListActivity.class, activity.getIntent());
        assertEquals(1, again.getContainer().getChildCount());
    }
}
