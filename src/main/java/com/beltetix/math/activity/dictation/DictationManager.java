/*
 * Shared helper for dictation. It downloads word audio into the registered audio directory, keyed
 * by a hash of the URL, so a file on disk is reused instead of fetched again. loadAudio,
 * preloadAudio and cancelDownloads all go through the same file downloader, and playback and
 * volume go through the single AudioPlayer. It also shuffles word lists, flattens units into group
 * and child rows for the list screen, and opens a fixed survey address in WebActivity.
 */
package com.beltetix.math.activity.dictation;

import android.app.Activity;

import com.a.a.i;
import com.android.volley.VolleyError;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.Directory;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.StringUtils;
import com.beltetix.math.activity.dictation.media.AudioPlayer;
import com.beltetix.math.activity.dictation.media.PlaybackCallback;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.DictationTextList;
import com.beltetix.math.common.net.model.v1.DictationTextWords;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DictationManager {
    private DictationManager() {
    }

    /**
     * Static access to the audio directory, used by DictationAudio to register it with
     * DirectoryManager.
     */
    public static final Directory getAudioDirectoryOf(DictationManager manager) {
        return manager.getAudioDirectory();
    }

    private final float getLowVolumeRatio() {
        return DictationAudio.getLowVolumeRatio();
    }

    private final Directory getAudioDirectory() {
        return DictationAudio.getAudioDirectory();
    }

    /**
     * Wraps the callback so that a downloaded or cached file is played repeatCount times.
     */
    public final void loadAudio(String url, int repeatCount, PlaybackCallback playbackCallback) {
        downloadAudio(url, new AudioCallback(repeatCount, playbackCallback));
    }

    private final void downloadAudio(String url, i<File> listener) {
        try {
            // Hashing the URL gives every URL one stable file name, which is how a later call
            // finds an earlier download.
            String fileName = StringUtils.hash(url);
            File directory = DirectoryManager.getDirectory(getAudioDirectory());
            File file = new File(directory.getAbsolutePath() + File.separator + fileName);
            // A file on disk skips the network entirely, and the listener is called at once on the
            // calling thread.
            if (file.exists()) {
                if (listener != null) {
                    listener.a(file);
                }
            } else {
                Net.getFileDownloader().download(file.getPath(), url, listener);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.a(new VolleyError(e));
            }
        }
    }

    /**
     * Fetches every word's audio with no listener, so files only land in the cache for later
     * loadAudio calls. Already cached words are skipped, and a null list does nothing.
     */
    public final void preloadAudio(ArrayList<DictationTextWords.ListItem.WordsItem> arrayList) {
        if (arrayList != null) {
            for (DictationTextWords.ListItem.WordsItem next : arrayList) {
                DictationAudio.manager.downloadAudio(next.audioUrl, null);
            }
        }
    }

    public final void cancelDownloads() {
        // Cancels every pending download on the shared downloader, including preloads.
        Net.getFileDownloader().cancelAll();
    }

    public final AudioPlayer getPlayer() {
        return AudioPlayer.companion.getPlayManager();
    }

    public final boolean isBelowThreshold() {
        float maxVolume = getPlayer().getMaxVolume();
        // The threshold is truncated to an int. With ratio 0.2 and max volume 15 it is 3, so
        // volume 2 counts as low and 3 does not. With a max of 4 it is 0, so the volume is never
        // below it.
        int threshold = (int) (getLowVolumeRatio() * maxVolume);
        return getPlayer().getVolume() < threshold;
    }

    /**
     * Returns a new list and never reorders the input. The first keptCount words keep their order
     * and the rest are shuffled. For size 5 and keptCount = 2, words 0 and 1 stay first. When
     * keptCount is 0 or at least size-1 the whole list is shuffled. Empty input gives an empty list.
     */
    public final ArrayList<DictationTextWords.ListItem.WordsItem> shuffleWords(ArrayList<DictationTextWords.ListItem.WordsItem> words, int keptCount) {
        ArrayList<DictationTextWords.ListItem.WordsItem> result = new ArrayList<>();
        if (!words.isEmpty()) {
            ArrayList<DictationTextWords.ListItem.WordsItem> shuffled = new ArrayList<>();
            // A negative keptCount also puts every word into the shuffled part, because no index
            // is below it.
            if (keptCount == 0 || keptCount >= words.size() - 1) {
                shuffled.addAll(words);
            } else {
                int index = 0;
                for (DictationTextWords.ListItem.WordsItem wordsItem : words) {
                    // the first keptCount words keep their order, the rest get shuffled
                    if (index < keptCount) {
                        result.add(wordsItem);
                    } else {
                        shuffled.add(wordsItem);
                    }
                    index++;
                }
            }
            // A list of zero or one word is left as it is.
            if (shuffled.size() > 1) {
                Collections.shuffle(shuffled);
            }
            result.addAll(shuffled);
        }
        return result;
    }

    /**
     * Flattens units into rows: each unit gives one group row holding its position, name and every
     * text id, followed by one child row per text whose parentId is that same position. Units A
     * with two texts and B with none give [group 0, child 0, child 0, group 1].
     */
    public final List<ListItemInfo> buildUnitItems(List<? extends DictationTextList.ListItem> list) {
        List<ListItemInfo> items = new ArrayList<>();
        int unitIndex = 0;
        for (DictationTextList.ListItem listItem : list) {
            List<Integer> textIds = new ArrayList<>();
            // Children are collected apart so the group row, which needs the full id list, can be
            // added before them.
            List<ListItemInfo> children = new ArrayList<>();
            if (listItem.textList != null) {
                for (DictationTextList.ListItem.TextListItem textListItem : listItem.textList) {
                    textIds.add(textListItem.textId);
                    children.add(new ListItemInfo(null, new ChildInfo(unitIndex, textListItem)));
                }
            }
            items.add(new ListItemInfo(new GroupInfo(unitIndex, listItem.unitName, textIds), null));
            items.addAll(children);
            unitIndex++;
        }
        return items;
    }

    public final void openSurvey(Activity activity) {
        activity.startActivity(WebActivity.createIntent(activity, "http://cn.mikecrm.com/P5BonJI"));
    }

    public DictationManager(DefaultConstructorMarker marker) {
        this();
    }
}
