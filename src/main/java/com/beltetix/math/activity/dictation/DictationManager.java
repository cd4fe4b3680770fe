package com.beltetix.math.activity.dictation;

import android.app.Activity;
import android.content.Context;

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

    public static final Directory getAudioChannelOf(DictationManager manager) {
        return manager.getAudioChannel();
    }

    private final float getVolume() {
        return DictationAudio.getVolume();
    }

    private final Directory getAudioChannel() {
        return DictationAudio.getAudioChannel();
    }

    public final void loadAudio(String str, int i, PlaybackCallback playbackCallback) {
        downloadAudio(str, new AudioCallback(i, playbackCallback));
    }

    /**
     * Cache files are named by the MD5 of the URL, so each URL maps to one file. A file that
     * already exists is handed to the callback right away, without any download.
     */
    private final void downloadAudio(String str, i<File> iVar) {
        try {
            String a2 = StringUtils.hash(str);
            File a3 = DirectoryManager.getDirectory(getAudioChannel());
            File file = new File(a3.getAbsolutePath() + File.separator + a2);
            if (file.exists()) {
                if (iVar != null) {
                    iVar.a(file);
                }
            } else {
                Net.getFileDownloader().download(file.getPath(), str, iVar);
            }
        } catch (Exception e) {
            if (iVar != null) {
                iVar.a(new VolleyError((Throwable) e));
            }
        }
    }

    public final void preloadAudio(ArrayList<DictationTextWords.ListItem.WordsItem> arrayList) {
        if (arrayList != null) {
            for (DictationTextWords.ListItem.WordsItem next : arrayList) {
                DictationManager manager = DictationAudio.manager;
                String str = next.audioUrl;
                // The null callback means this only fills the cache, and nothing is played or
                // reported back.
                manager.downloadAudio(str, (i<File>) null);
            }
        }
    }

    public final void cancelDownloads() {
        Net.getFileDownloader().cancelAll();
    }

    public final AudioPlayer getPlayer() {
        return AudioPlayer.companion.getPlayManager();
    }

    /**
     * True when current volume is below 20% of max, truncated to an int. For example, a max of 15
     * gives a threshold of 3, so a volume of 2 counts as below.
     */
    public final boolean isBelowThreshold() {
        float maxVolume = getPlayer().getMaxVolume();
        int volume2 = (int) (getVolume() * maxVolume);
        return getPlayer().getVolume() < volume2;
    }

    /**
     * Returns a new list and never reorders the input. The first i words keep their order and the
     * rest are shuffled. For size 5 and i = 2, words 0 and 1 stay first. When i is 0 or at least
     * size-1 the whole list is shuffled. Empty input gives an empty list.
     */
    public final ArrayList<DictationTextWords.ListItem.WordsItem> shuffleWords(ArrayList<DictationTextWords.ListItem.WordsItem> arrayList, int i) {
        ArrayList<DictationTextWords.ListItem.WordsItem> arrayList2 = new ArrayList<>();
        if (!arrayList.isEmpty()) {
            ArrayList<DictationTextWords.ListItem.WordsItem> arrayList3 = new ArrayList<>();
            if (i == 0 || i >= arrayList.size() - 1) {
                arrayList3.addAll(arrayList);
            } else {
                int i2 = 0;
                for (Object next : arrayList) {
                    int i3 = i2 + 1;
                    DictationTextWords.ListItem.WordsItem wordsItem = (DictationTextWords.ListItem.WordsItem) next;
                    // the first i words keep their order, the rest get shuffled
                    if (i2 < i) {
                        arrayList2.add(wordsItem);
                    } else {
                        arrayList3.add(wordsItem);
                    }
                    i2 = i3;
                }
            }
            if (arrayList3.size() > 1) {
                Collections.shuffle(arrayList3);
            }
            arrayList2.addAll(arrayList3);
        }
        return arrayList2;
    }

    /**
     * Flattens units into one list: a group entry of type 2, followed by a child entry of type 1
     * for each text. Each child carries its unit's index, and each group carries its children's
     * textIds. For units with 2 and 1 texts, the result is G0, C0, C0, G1, C1. A null textList
     * gives a group with no ids and no children.
     */
    public final List<ListItemInfo> buildUnitItems(List<? extends DictationTextList.ListItem> list) {
        List<ListItemInfo> arrayList = new ArrayList<>();
        int i = 0;
        for (Object next : list) {
            int i2 = i + 1;
            DictationTextList.ListItem listItem = (DictationTextList.ListItem) next;
            List<Integer> arrayList2 = new ArrayList<>();
            List arrayList3 = new ArrayList();
            if (listItem.textList != null) {
                List<DictationTextList.ListItem.TextListItem> list2 = listItem.textList;
                for (DictationTextList.ListItem.TextListItem textListItem : list2) {
                    arrayList2.add(Integer.valueOf(textListItem.textId));
                    arrayList3.add(new ListItemInfo((GroupInfo) null, new ChildInfo(i, textListItem), 1, (DefaultConstructorMarker) null));
                }
            }
            String str = listItem.unitName;
            arrayList.add(new ListItemInfo(new GroupInfo(i, str, arrayList2), (ChildInfo) null, 2, (DefaultConstructorMarker) null));
            arrayList.addAll(arrayList3);
            i = i2;
        }
        return arrayList;
    }

    public final void openSurvey(Activity activity) {
        activity.startActivity(WebActivity.createIntent((Context) activity, "http://cn.mikecrm.com/P5BonJI"));
    }

    public DictationManager(DefaultConstructorMarker marker) {
        this();
    }
}
