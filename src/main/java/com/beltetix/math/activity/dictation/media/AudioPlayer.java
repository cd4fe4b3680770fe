/*
 * Plays one audio file at a time through one reused MediaPlayer, repeats it a set number of times
 * with a pause between plays, and reports the end or a failure to a PlaybackCallback.
 * MediaPlayManagerHolder.getPlayManager creates the shared instance on first use, and release
 * clears it again. play takes audio focus, then either creates the MediaPlayer or stops, resets
 * and re-prepares the existing one; onPrepared starts the audio only while the playing flag is
 * set. onCompletion counts down the repeats and posts message 1, which PlayerHandler turns into a
 * seek to the start and a resume.
 */
package com.beltetix.math.activity.dictation.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.beltetix.math.base.BaseApplication;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayer implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener {

    /**
     * Carries the delayed replay messages. pause, stop and resume each remove any pending message,
     * so a queued replay cannot restart audio after them.
     */
    private final PlayerHandler handler = new PlayerHandler(this);
    private MediaPlayer mediaPlayer;

    public static final MediaPlayManagerHolder companion = new MediaPlayManagerHolder(null);

    /**
     * Null until the first getPlayManager call, and null again after release.
     */
    private static AudioPlayer instance;

    /**
     * Means that playback is wanted, not that audio is sounding. onPrepared and the replay handler
     * both check it, so clearing it cancels a pending start or replay.
     */
    private boolean playing;
    private boolean looping;
    private PlaybackCallback callback;
    /**
     * Plays left. Each completion decrements it, so 3 gives three plays, and 1 or less gives one.
     */
    private int repeatCount;
    private float volume = 1.0F;
    private AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = FocusListener.INSTANCE;

    public AudioPlayer(DefaultConstructorMarker marker) {
        this();
    }

    public static final boolean isPlaying(final AudioPlayer audioPlayer) {
        return audioPlayer.playing;
    }

    public static final void repeatPlayback(final AudioPlayer audioPlayer) {
        audioPlayer.rewind();
    }

    public static final void setInstance(final AudioPlayer audioPlayer) {
        instance = audioPlayer;
    }

    public static final AudioPlayer getInstance() {
        return instance;
    }

    /**
     * Applies the same gain to both channels. With no MediaPlayer the call does nothing, and the
     * stored volume field stays unchanged too.
     */
    public final void setVolume(
        final float volume
    ) {
        if (this.mediaPlayer != null) {
            try {
                this.volume = volume;
                MediaPlayer player = this.mediaPlayer;
                player.setVolume(volume, volume);
            } catch (Exception ignored) {
            }

            return;
        }

    }

    /**
     * Example with repeatCount 2: the first completion leaves 1 and schedules a replay 1.5 seconds
     * later if playing is still true; the second leaves 0, clears playing and calls onComplete. If
     * playing was cleared in between, a positive count schedules nothing and onComplete is never
     * reached.
     */
    public void onCompletion(final MediaPlayer mp) {
        --this.repeatCount;
        if (this.repeatCount > 0) {
            if (this.playing) {
                // Replay after a short pause until the repeat count runs out.
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, 1500L);
            }
        } else {
            this.playing = false;
            PlaybackCallback playbackCallback = this.callback;
            if (playbackCallback != null) {
                playbackCallback.onComplete();
            }
        }
    }

    public void onPrepared(MediaPlayer mp) {
        if (this.playing && mp != null) {
            mp.start();
        }

    }

    /**
     * Acts only when no MediaPlayer exists. MediaPlayer.create returns a player that is already
     * prepared, so onPrepared is called by hand to start it. A null result from create surfaces as
     * an exception and is reported through the callback.
     */
    private final void createPlayer(final File file) {
        try {
            if (this.mediaPlayer == null) {
                Uri uri = Uri.fromFile(file);

                this.mediaPlayer = MediaPlayer.create(BaseApplication.getApp(), uri);
                MediaPlayer player = this.mediaPlayer;
                if (player == null) {
                    Intrinsics.throwNpe();
                }

                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setScreenOnWhilePlaying(false);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                this.setLooping(this.looping);
                this.setVolume(1.0F);
                this.onPrepared(this.mediaPlayer);
                return;
            }
        } catch (Exception error) {
            this.playing = false;
            PlaybackCallback playbackCallback = this.callback;
            if (playbackCallback != null) {
                playbackCallback.onError(error);
            }
        } catch (Error error) {
            this.playing = false;
            PlaybackCallback playbackCallback = this.callback;
            if (playbackCallback != null) {
                playbackCallback.onError(error);
            }
        }

    }

    /**
     * Stores the callback and repeat count first, replacing earlier ones. On the reuse path stop
     * clears playing, so playing is set again afterwards, and prepareAsync leads to onPrepared,
     * which starts the audio. Any failure clears playing and goes to the callback.
     */
    public final void play(File file,
                           final int repeatCount, final PlaybackCallback callback) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        this.requestAudioFocus();
        this.repeatCount = repeatCount;
        this.callback = callback;

        try {
            if (this.mediaPlayer == null) {
                this.playing = true;
                createPlayer(file);
            } else {
                this.stop();
                this.playing = true;

                try {
                    MediaPlayer player = this.mediaPlayer;
                    player.reset();
                } catch (Exception resetError) {
                    resetError.printStackTrace();
                }

                MediaPlayer player = this.mediaPlayer;
                player.setDataSource(file.getAbsolutePath());
                player = this.mediaPlayer;
                if (player != null) {
                    player.prepareAsync();
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.playing = false;
            if (callback != null) {
                callback.onError(e);
            }
        }

    }

    /**
     * Drops any queued replay and starts the player only if it is not already running. It sets
     * playing even when no MediaPlayer exists.
     */
    public final void resume() {
        this.handler.removeMessages(1);
        if (this.mediaPlayer != null) {
            MediaPlayer player = this.mediaPlayer;
            if (!player.isPlaying()) {
                player.start();
            }
        }
        this.playing = true;
    }


    /**
     * Reached through the handler's replay message. It seeks to the start and resumes, ignoring
     * any failure.
     */
    private final void rewind()  {
        try {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.seekTo(0);
            }
            this.resume();
        } catch (Exception e) {
        }
    }

    public final void pause() {
        try {
            this.handler.removeMessages(1);
            if (this.mediaPlayer != null) {
                MediaPlayer player = this.mediaPlayer;
                if (player.isPlaying()) {
                    player.pause();
                }
            }
            this.playing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void stop() {
        try {
            this.handler.removeMessages(1);
            if (this.mediaPlayer != null) {
                MediaPlayer player = this.mediaPlayer;
                if (player.isPlaying()) {
                    player.stop();
                }
            }

            this.playing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The order matters: stop comes before release, and nulling the field makes a later play
     * create a new player. Clearing the shared instance makes the next getPlayManager return a new
     * AudioPlayer.
     */
    public final void release() {
        if (this.mediaPlayer != null) {
            this.stop();
            MediaPlayer player = this.mediaPlayer;
            player.release();
            this.mediaPlayer = null;
            this.abandonAudioFocus();
        }

        this.playing = false;
        MediaPlayManagerHolder.setPlayManager(companion, null);
    }

    public final void setRepeatCount(int value) {
        this.repeatCount = value;
    }

    public final void setLooping(boolean value) {
        this.looping = value;
        if (this.mediaPlayer != null) {
            MediaPlayer player = this.mediaPlayer;
            player.setLooping(value);
        }

    }

    private final void ensureAudioManager() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) BaseApplication.getApp().getSystemService(Context.AUDIO_SERVICE);
        }

    }

    private final void requestAudioFocus() {
        this.ensureAudioManager();
        if (this.audioManager != null) {
            AudioManager manager = this.audioManager;
            // The result is not checked, so playback goes ahead even when focus is denied.
            manager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

    }

    /**
     * Also drops the cached AudioManager, so the next focus request or volume query looks it up
     * again.
     */
    private final void abandonAudioFocus() {
        if (this.audioManager != null) {
            AudioManager manager = this.audioManager;
            manager.abandonAudioFocus(this.focusListener);
            this.audioManager = null;
        }

    }

    /**
     * Reads the system's music stream level, not the gain set through setVolume. Returns 0 when
     * the service is unavailable or the query fails.
     */
    public final int getVolume() {
        this.ensureAudioManager();
        if (this.audioManager != null) {
            try {
                AudioManager manager = this.audioManager;
                return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception ignored) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public final int getMaxVolume() {
        this.ensureAudioManager();
        if (this.audioManager != null) {
            try {
                AudioManager manager = this.audioManager;
                return manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception ignored) {
                return 15;
            }
        } else {
            return 15;
        }
    }

    private AudioPlayer() {
    }

    public static final class MediaPlayManagerHolder {

        private MediaPlayManagerHolder() {
        }

        public MediaPlayManagerHolder(DefaultConstructorMarker marker) {
            this();
        }

        public static final void setPlayManager(final MediaPlayManagerHolder holder, final AudioPlayer manager) {
            holder.installManager(manager);
        }

        private final void installManager(final AudioPlayer manager) {
            AudioPlayer.setInstance(manager);
        }

        private final AudioPlayer obtainManager() {
            return AudioPlayer.getInstance();
        }

        public final AudioPlayer getPlayManager() {
            // 懒加载：首次访问时创建并保存单例
            if (obtainManager() == null) {
                installManager(new AudioPlayer());
            }
            return obtainManager();
        }
    }
}
