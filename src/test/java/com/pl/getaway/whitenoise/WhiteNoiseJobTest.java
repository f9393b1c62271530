/*
 * Plays the first default white noise list through WhiteNoiseDownloader and watches the players
 * that WhiteNoisePlayController keeps. setUp installs a fresh controller, stores the rain noise
 * record once, and writes a silent WAV to its cache file so playback finds it already downloaded;
 * tearDown clears the controller. Each test starts a list, reads its playing data back with the
 * same value 2, and checks the player count and state after stopping or re-sending an edited list.
 */
package com.pl.getaway.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.LeanCloudUtil;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.WhiteNoiseData;
import com.pl.getaway.db.setting.WhiteNoiseList;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.shared.WhiteNoiseDownloader;
import app.shared.WhiteNoisePlayController;
import cn.leancloud.AVFile;

/**
 * The white noise screen plays one of the default lists through the player's provider: the list
 * plays its downloaded noise at the list's volume, a noise switched off in the list stops, and a
 * pause keeps the list for a later resume.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteNoiseJobTest {
    public WhiteNoiseDownloader player = WhiteNoiseDownloader.getInstance();
    public WhiteNoisePlayController controller;

    @Before
    public void setUp() throws IOException {
        LeanCloudUtil.init(GetAwayApplication.getInstance());
        // Replacing the holder's instance gives each test a controller whose players map starts
        // empty.
        WhiteNoisePlayController.SingletonHolder.instance = new WhiteNoisePlayController();
        controller = WhiteNoisePlayController.getInstance();
        // The rain noise as the cloud sync stores it, with its file already downloaded.
        AVFile file = new AVFile("rain.wav", "https://files.example/rain.wav", null);
        file.setObjectId("rain-file");
        WhiteNoiseData rain = new WhiteNoiseData();
        rain.setObjectId("rain");
        rain.setName("雨声");
        rain.setFileObject(file);
        // The database outlives one test here, as the app's singletons do.
        if (WhiteNoiseData.getWhiteNoiseDataWithObjectId("rain") == null) {
            rain.saveToLocal();
        }
        // The cache path is taken from the file's object id, rain-file, not from the noise
        // record's own id.
        try (FileOutputStream out = new FileOutputStream(WhiteNoiseCache.resolveCacheFile("rain-file", false))) {
            out.write(silentWav());
        }
    }

    @After
    public void tearDown() {
        controller.clearAll();
    }

    /** A 44-byte WAV header with 100 silent 8-bit mono samples. */
    public static byte[] silentWav() {
        // 144 bytes in all: the 44-byte header plus 100 one-byte samples.
        byte[] wav = new byte[144];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int i = 0; i < tags.length; i++) {
            System.arraycopy(tags[i].getBytes(), 0, wav, at[i], 4);
        }
        // Each pair is an offset and a value. Offsets 20, 22, 32 and 34 take two bytes and the
        // rest take four, with each value written low byte first. For example, offset 4 holds 136,
        // the file length less 8, and offset 40 holds 100, the number of bytes after the header.
        int[][] values = {{4, 136}, {16, 16}, {20, 1}, {22, 1}, {24, 8000}, {28, 8000}, {32, 1}, {34, 8}, {40, 100}};
        for (int[] v : values) {
            int size = v[0] == 20 || v[0] == 22 || v[0] == 32 || v[0] == 34 ? 2 : 4;
            for (int b = 0; b < size; b++) {
                wav[v[0] + b] = (byte) (v[1] >> (8 * b));
            }
        }
        // Unsigned 8-bit samples stay at 128 for silence.
        for (int i = 44; i < wav.length; i++) {
            wav[i] = (byte) 128;
        }
        return wav;
    }

    public WhiteNoiseListSaver rainList() {
        // The first saved list must be the rain list; otherwise the tests would be playing some
        // other list.
        List<WhiteNoiseListSaver> lists = WhiteNoiseListSaver.getAllWhiteNoiseListSavers();
        assertEquals("雨声", lists.get(0).getName());
        return lists.get(0);
    }

    @Test
    public void chosenListPlaysItsNoiseAtItsVolumeAndPauses() {
        WhiteNoiseListSaver list = rainList();
        player.playList(list.getCreateId(), "", 2, 30 * 60000);

        IWhiteNoiseManager.PlayingListData playing = player.getPlayingListData(2);
        assertNotNull(playing);
        assertEquals((long) list.getCreateId(), playing.createId);
        assertTrue(playing.isPlaying);
        // The window runs from start to last millis; 30 × 60000 gives 1,800,000 ms.
        assertEquals(30 * 60000L, playing.lastMillis - playing.startMillis);
        assertEquals(1, controller.players.size());
        SimpleExoPlayer rain = controller.players.values().iterator().next();
        assertEquals(0.6f, rain.getVolume(), 0.001f);

        // Passing false stops playback but keeps the playing data, which is still readable
        // afterwards, now with isPlaying false and no players left.
        player.stopPlayList(list.getCreateId(), 2, false);
        playing = player.getPlayingListData(2);
        assertFalse(playing.isPlaying);
        assertTrue(controller.players.isEmpty());
    }

    @Test
    public void noiseSwitchedOffInThePlayingListStops() {
        WhiteNoiseListSaver list = rainList();
        player.playList(list.getCreateId(), "", 2, 30 * 60000);
        WhiteNoiseList edited = list.getWhiteNoiseList();
        edited.data.get(0).enable = false;

        // Re-sending the edited list as JSON under the same id updates the running list. It stays
        // playing, but with its first noise disabled no player remains.
        player.playList(list.getCreateId(), JSON.toJSONString(edited), 2, 30 * 60000);

        assertTrue(player.getPlayingListData(2).isPlaying);
        assertTrue(controller.players.isEmpty());
    }
}
