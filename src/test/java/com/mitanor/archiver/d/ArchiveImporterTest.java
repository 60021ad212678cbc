/*
 * Checks the save import that AppActivity runs when it is launched with a filePathUri extra. Each
 * test builds zips in a temporary folder and launches the activity with one. It then reads back
 * the toast shown through the import callback and the files written under the app's data
 * directories. A good zip is written out and leaves no archives folder behind, and each bad input
 * ends in exactly one toast.
 */
package com.mitanor.archiver.d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.cocos.game.AppActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ArchiveImporterTest {
    /**
     * JUnit deletes the folder and its zips after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A zip holding each name with its own bytes. */
    private Uri zip(String... names) throws IOException {
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                // Each entry holds the bytes of its own name, so a written file can be checked
                // against name.getBytes().
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        return Uri.fromFile(file);
    }

    /** Android launches AppActivity as the app that sends a save does; returns the message shown. */
    private String launchWith(Intent intent) {
        // setClass points the caller's intent at AppActivity. The assertions that follow rely on
        // the import having ended by the time setup returns.
        Robolectric.buildActivity(AppActivity.class, intent.setClass(app, AppActivity.class)).setup();
        // Whatever the outcome, no archives folder may be left next to the external files
        // directory.
        assertFalse(new File(app.getExternalFilesDir(null).getParentFile(), "archives").exists());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void launchImportsInternalAndExternalEntries() throws IOException {
        String internal = "save/archive/internal/shared_prefs/game.xml";
        String external = "save/archive/external/files/slot1.sav";
        assertEquals("存档导入成功", launchWith(new Intent().putExtra("filePathUri", zip(internal, external))));
        // Entries under archive/internal land in the parent of the files directory, and a leading
        // save/ is accepted. For example, save/archive/internal/shared_prefs/game.xml becomes
        // shared_prefs/game.xml there.
        assertArrayEquals(internal.getBytes(),
                Files.readAllBytes(new File(app.getFilesDir().getParentFile(), "shared_prefs/game.xml").toPath()));
        // Entries under archive/external land in the parent of the external files directory.
        assertArrayEquals(external.getBytes(),
                Files.readAllBytes(new File(app.getExternalFilesDir(null).getParentFile(), "files/slot1.sav").toPath()));

        // A provider that streams the zip, as through a pipe, can't tell its size beforehand.
        Uri streamed = Uri.parse("content://saves/slot2.zip");
        byte[] bytes = Files.readAllBytes(new File(zip("archive/internal/files/slot2.sav").getPath()).toPath());
        // The content resolver hands out this stream for the content Uri, so no file path stands
        // behind it.
        shadowOf(app.getContentResolver()).registerInputStream(streamed,
                Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(bytes))));
        assertEquals("存档导入成功", launchWith(new Intent().putExtra("filePathUri", streamed)));
        // archive/internal/files/slot2.sav resolves to slot2.sav inside the files directory.
        assertTrue(new File(app.getFilesDir(), "slot2.sav").exists());
    }

    @Test
    public void badInputEndsInOneMessage() throws IOException {
        // An entry outside archive/internal or archive/external is refused with a message.
        assertEquals("文件路径类型错误", launchWith(new Intent().putExtra("filePathUri", zip("notes.txt"))));

        File outside = new File(app.getFilesDir().getParentFile().getParentFile(), "escaped.txt");
        // The .. step would climb above the data directory, so the entry is refused and nothing is
        // written there.
        assertEquals("存档文件路径错误",
                launchWith(new Intent().putExtra("filePathUri", zip("archive/internal/../escaped.txt"))));
        assertFalse(outside.exists());

        // The extra is a String here, not a Uri.
        assertEquals("路径信息错误,请联系客服",
                launchWith(new Intent().putExtra("filePathUri", "/sdcard/save.zip")));

        // Unknown external storage gives the same message as the String extra, even for a valid
        // zip.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        Robolectric.buildActivity(AppActivity.class,
                new Intent(app, AppActivity.class).putExtra("filePathUri", zip("archive/internal/a.xml"))).setup();
        assertEquals("路径信息错误,请联系客服", ShadowToast.getTextOfLatestToast());
        // Four launches produced four toasts, so each bad input showed exactly one message.
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
