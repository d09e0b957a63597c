/*
 * Checks copyFile, deleteFile and firstTimeRun directly, on files in a JUnit temporary folder that
 * is emptied after each test.
 */
package ralvetec.lmlab.whatsapp_status_server;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The file rules that listing, saving, sharing and deleting rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Times are given in seconds and stored in milliseconds; parent folders are made so a name may
     * include folders.
     */
    private File file(String name, String text, long modified) throws Exception {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        file.setLastModified(modified * 1000);
        return file;
    }

    @Test
    public void copyFileMakesTheParentsAndOverwrites() throws Exception {
        File source = file("source.jpg", "new", 100);
        // copyFile itself must create the copy's two missing parent folders.
        File copy = new File(folder.getRoot(), "one/two/copy.jpg");

        Utility.copyFile(source, copy);
        assertEquals("new", new String(Files.readAllBytes(copy.toPath())));

        // Longer content makes the second copy prove truncation: writing "new" over it without
        // truncating would leave "newer and longer".
        Files.write(copy.toPath(), "older and longer".getBytes());
        Utility.copyFile(source, copy);
        assertEquals("new", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void deleteFileSaysWhetherItDeleted() throws Exception {
        File file = file("a.jpg", "", 100);

        assertTrue(Utility.deleteFile(file));
        assertFalse(file.exists());
        // A second delete finds nothing and reports false.
        assertFalse(Utility.deleteFile(file));
    }

    @Test
    public void firstTimeRunIsTrueOnceForEachKey() {
        Context context = RuntimeEnvironment.getApplication();

        // The key is remembered between calls, so the second call is false, while another key
        // still starts true.
        assertTrue(Utility.firstTimeRun(Utility.PERMISION_ASK, context));
        assertFalse(Utility.firstTimeRun(Utility.PERMISION_ASK, context));
        assertTrue(Utility.firstTimeRun("other", context));
    }
}
