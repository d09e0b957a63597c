/*
 * Drives the real MainActivity under Robolectric on files the tests write below target/storage,
 * which setUp makes the external storage. Each test writes status or saved files with chosen
 * modification times and builds the activity through start(). It then acts through views, tabs,
 * touches and key events, and reads the results back from the grid, dialogs, toasts, started
 * intents, broadcasts and the saved folder. Most helpers call idle() after acting, so queued
 * main-looper work, such as a rebind or a long-press timeout, has run before anything is read.
 * Each file holds its own name as content, so a copy or a shared stream can be traced back to its
 * source.
 */
package ralvetec.lmlab.whatsapp_status_server;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.potyvideo.library.AndExoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralvetec.lmlab.whatsapp_status_server.ui.home.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does, run through MainActivity, on files made in the phone's storage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MainActivityTest {
    // One folder for every test: the file provider keeps the storage root it first saw.
    private final File storage = new File("target/storage").getAbsoluteFile();
    /**
     * The status folder the app lists from; setUp recreates it empty before every test.
     */
    private final File statuses = new File(storage, "WhatsApp/Media/.Statuses");
    /**
     * The folder that saves go to and that the saved tab lists; it does not exist until a test or
     * a save makes it.
     */
    private final File saved = new File(storage, "WSDownloader");
    /**
     * Kept so a test can step the lifecycle, for example through a restart.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Wiping first keeps one test's files out of the next, since every test shares the same
        // folder.
        delete(storage);
        statuses.mkdirs();
        // Must come before start(), so the activity resolves its folders under the test storage.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    /**
     * Deletes children first, as File.delete removes only empty folders; listFiles gives null for
     * plain or missing files, which ends the recursion.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * The content is the file's name and the time is in seconds, so file(statuses, "a.jpg", 300)
     * holds "a.jpg" and is modified at 300000 ms.
     */
    private static File file(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified * 1000);
        return file;
    }

    private void start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Starts on a.jpg, b.jpg and c.jpg, newest first. */
    private void startWithThreePictures() throws Exception {
        file(statuses, "a.jpg", 300);
        file(statuses, "b.jpg", 200);
        file(statuses, "c.jpg", 100);
        start();
    }

    private static void idle() {
        // Runs the main looper's queued tasks and moves its clock on by one second, enough for
        // delayed posts such as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void grantStorage() {
        // Without this the app asks for the permissions, and Robolectric leaves them denied.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.recyclerViewMedia);
    }

    private View row(int position) {
        // Only rows that are laid out have a holder; the tests' lists, three items at most, all
        // fit.
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean isVideo(View row) {
        // Every row holds both an image card and a video card; the visible one tells which kind
        // the item is.
        return row.findViewById(R.id.cardViewVideoMedia).getVisibility() == View.VISIBLE;
    }

    /** The tappable view of a grid item. */
    private View item(int position) {
        View row = row(position);
        return row.findViewById(isVideo(row) ? R.id.videoViewVideoMedia : R.id.imageViewImageMedia);
    }

    private CheckBox check(int position) {
        View row = row(position);
        return row.findViewById(isVideo(row) ? R.id.video_check : R.id.img_check);
    }

    private static String imageName(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        return new File(shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromPath()).getName();
    }

    /** The names that the grid shows, in its order. */
    private List<String> listed() {
        idle();
        List<String> names = new ArrayList<>();
        // The visibility check makes a hidden grid, as with no files, list nothing rather than
        // read rows.
        for (int i = 0; grid().getVisibility() == View.VISIBLE && i < grid().getAdapter().getItemCount(); i++) {
            View row = row(i);
            // Videos are named from the URI set on their VideoView, images from the path their
            // bitmap was decoded from.
            names.add(isVideo(row)
                    ? new File(shadowOf((VideoView) row.findViewById(R.id.videoViewVideoMedia)).getVideoURIString()).getName()
                    : imageName(row.findViewById(R.id.imageViewImageMedia)));
        }
        return names;
    }

    private void tab(int index) {
        ((android.view.ViewGroup) activity.findViewById(R.id.bottomBar)).getChildAt(index).performClick();
        idle();
    }

    /**
     * Toolbar adds its navigation button as an ImageButton child; the first one found is taken as
     * that button.
     */
    private View navigationButton() {
        Toolbar toolbar = activity.toolbar;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private int navigationIcon() {
        // Compares by the resource the drawable was made from, so the burger and arrow icons can
        // be told apart.
        return shadowOf(activity.toolbar.getNavigationIcon()).getCreatedFromResId();
    }

    private Dialog open(int position) {
        item(position).performClick();
        idle();
        // The viewer is the dialog the tap opened, so the latest one shown is it.
        return ShadowDialog.getLatestDialog();
    }

    /** The name of the file on the viewer's shown page, and whether it is in the player. */
    private static String viewerShows(Dialog viewer) {
        ViewPager pager = viewer.findViewById(R.id.imageSlider);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages as children too; the shown page is the one whose
            // left edge equals the pager's scroll offset, such as the page at 0 while scrollX is
            // 0.
            if (page.getLeft() == pager.getScrollX()) {
                AndExoPlayerView player = page.findViewById(R.id.andExoPlayerView);
                if (player.getVisibility() == View.VISIBLE) {
                    // The player's first child is the VideoView it plays through, and its path is
                    // what setSource was given.
                    return "player " + new File(shadowOf((VideoView) player.getChildAt(0)).getVideoPath()).getName();
                }
                return imageName(page.findViewById(R.id.iv_auto_image_slider));
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void swipeTo(Dialog viewer, int page) {
        ((ViewPager) viewer.findViewById(R.id.imageSlider)).setCurrentItem(page, false);
        idle();
    }

    private static String title(Dialog viewer) {
        return ((TextView) viewer.findViewById(R.id.title)).getText().toString();
    }

    private List<String> savedNames() {
        List<String> names = new ArrayList<>();
        for (File file : saved.listFiles()) {
            // Saved copies start with eight digits, an underscore and six digits; turning that
            // into date_ makes names comparable, and sorting removes listFiles' unspecified order.
            names.add(file.getName().replaceFirst("^\\d{8}_\\d{6}_", "date_"));
        }
        names.sort(null);
        return names;
    }

    private String read(Uri uri) throws Exception {
        // Both checks make sure the URI comes from the app's own file provider rather than being a
        // plain file URI.
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        // Opening the stream through the content resolver reads the file as a receiving app would.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes());
        }
    }

    /** The intent inside the chooser that the app started last. */
    private Intent shared() {
        // getNextStartedActivity takes the entry off its list, so each call reads the next share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Holds a finger on the item past the long-press time, then lifts it. */
    private void longPress(int position) {
        View item = item(position);
        long down = SystemClock.uptimeMillis();
        // Both events share one down time, so they form a single gesture; idling between them lets
        // the long-press timeout fire while the finger is down.
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void startListsStatusPicturesNewestFirst() throws Exception {
        // Times set the order: new 300, middle 200 and old 100 are listed. clip.mp4 and notes.txt
        // are left out, and so is upper.JPG though it is newest, so an upper-case extension is not
        // matched.
        file(statuses, "old.jpg", 100);
        file(statuses, "new.gif", 300);
        file(statuses, "middle.jpg", 200);
        file(statuses, "clip.mp4", 400);
        file(statuses, "notes.txt", 500);
        file(statuses, "upper.JPG", 600);
        start();

        assertEquals("Status", activity.getSupportActionBar().getTitle());
        assertEquals(R.drawable.ic_burgur_black_24dp, navigationIcon());
        assertEquals(3, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("new.gif", "middle.jpg", "old.jpg"), listed());
        assertEquals(View.GONE, activity.findViewById(R.id.no_status).getVisibility());
    }

    @Test
    public void videosTabListsTheVideos() throws Exception {
        file(statuses, "a.jpg", 100);
        file(statuses, "b.mp4", 200);
        start();
        // Tab 1 lists only the mp4, shown in its video card.
        tab(1);

        assertEquals(Arrays.asList("b.mp4"), listed());
        assertTrue(isVideo(row(0)));
    }

    @Test
    public void savedTabListsTheSavedFilesAndHidesSaveWhenSelecting() throws Exception {
        file(statuses, "status.jpg", 100);
        // The saved tab sorts by time, b 300, c 200, a 100; d.png at 400 is left out.
        file(saved, "a.jpg", 100);
        file(saved, "b.mp4", 300);
        file(saved, "c.gif", 200);
        file(saved, "d.png", 400);
        start();
        tab(2);

        assertEquals(Arrays.asList("b.mp4", "c.gif", "a.jpg"), listed());
        // Position 2 is a.jpg; the viewer is titled Saved even for a picture.
        assertEquals("Saved", title(open(2)));
        ShadowDialog.getLatestDialog().dismiss();
        // Selecting on the saved tab hides the save button and its spacer.
        longPress(0);
        assertEquals(View.GONE, activity.save.getVisibility());
        assertEquals(View.GONE, activity.save_space.getVisibility());
    }

    @Test
    public void emptyStorageShowsTheNoStatusView() {
        start();

        // With no files the grid is gone, and the empty view offers the open button instead.
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_status).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_open_whatsapp).getVisibility());
    }

    @Test
    public void openWhatsAppAsksForStoragePermissionThenToastsDenied() {
        start();
        View openWhatsApp = activity.findViewById(R.id.btn_open_whatsapp);

        // Without the permission, the first tap asks with the app's request code and shows no
        // toast; the second, still not granted, shows the denial toast.
        openWhatsApp.performClick();
        assertEquals(Utility.REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowToast.getLatestToast());

        openWhatsApp.performClick();
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openWhatsAppLaunchesItOrToastsNotInstalled() {
        start();
        grantStorage();
        View openWhatsApp = activity.findViewById(R.id.btn_open_whatsapp);

        // With the permission granted but no launchable com.whatsapp activity, it toasts and
        // starts nothing.
        openWhatsApp.performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A launcher filter for the package makes its launch intent resolve, so the next tap
        // starts it.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        openWhatsApp.performClick();
        assertEquals(whatsApp, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void viewerOpensAtTheTappedItemAndPagesOn() throws Exception {
        startWithThreePictures();

        // Tapping b.jpg opens the viewer on it; paging forward then follows the list, giving
        // c.jpg.
        Dialog viewer = open(1);
        assertTrue(viewer.isShowing());
        assertEquals("Image", title(viewer));
        assertEquals("b.jpg", viewerShows(viewer));
        swipeTo(viewer, 1);
        assertEquals("c.jpg", viewerShows(viewer));

        viewer.findViewById(R.id.back).performClick();
        assertFalse(viewer.isShowing());
    }

    @Test
    public void viewerWrapsAroundToTheFirstItem() throws Exception {
        startWithThreePictures();

        // Pages run from the tapped item and wrap: opened at index 2, page 1 is item (2 + 1) % 3 =
        // 0, a.jpg.
        Dialog viewer = open(2);
        assertEquals("c.jpg", viewerShows(viewer));
        swipeTo(viewer, 1);
        assertEquals("a.jpg", viewerShows(viewer));
    }

    @Test
    public void viewerPlaysAVideoInThePlayer() throws Exception {
        file(statuses, "clip.mp4", 100);
        start();
        // Videos are on tab 1; the viewer shows them in the player, not as a picture.
        tab(1);

        Dialog viewer = open(0);
        assertEquals("Video", title(viewer));
        assertEquals("player clip.mp4", viewerShows(viewer));
    }

    @Test
    public void viewerSavesTheShownFileAndScansIt() throws Exception {
        startWithThreePictures();

        Dialog viewer = open(1);
        // Paging away and back checks that save takes the page now shown, b.jpg, rather than one
        // paged past.
        swipeTo(viewer, 1);
        swipeTo(viewer, 0);
        viewer.findViewById(R.id.save).performClick();

        File[] copies = saved.listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().matches("\\d{8}_\\d{6}_b\\.jpg"));
        assertEquals("b.jpg", new String(Files.readAllBytes(copies[0].toPath())));
        // Saving asks the media scanner to index the copy, through a broadcast carrying the copy's
        // file URI.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copies[0]), scan.getData());
    }

    @Test
    public void viewerSharesTheShownFile() throws Exception {
        file(statuses, "a.jpg", 200);
        file(statuses, "b.jpg", 100);
        start();

        Dialog viewer = open(0);
        viewer.findViewById(R.id.share).performClick();

        // The ACTION_SEND sits inside a chooser; its stream is the shown a.jpg, and after a swipe
        // it is b.jpg.
        Intent send = shared();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("a.jpg", read(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        swipeTo(viewer, 1);
        viewer.findViewById(R.id.share).performClick();
        assertEquals("b.jpg", read(shared().getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void longPressSelectsAndTheBackArrowLeavesSelection() throws Exception {
        startWithThreePictures();

        // Long-pressing b.jpg shows every checkbox but checks only that item; it also swaps the
        // button rows, shows the back arrow and locks the drawer shut.
        longPress(1);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, check(i).getVisibility());
        }
        assertEquals(Arrays.asList(false, true, false), checked(3));
        assertEquals(View.GONE, activity.primery_btn_wraper.getVisibility());
        assertEquals(View.VISIBLE, activity.secondry_btn_wraper.getVisibility());
        assertEquals(View.VISIBLE, activity.save.getVisibility());
        assertEquals(R.drawable.ic_arrow_back_black_24dp, navigationIcon());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawer.getDrawerLockMode(GravityCompat.START));

        // In selection a tap toggles instead of opening the viewer: tapping a.jpg checks it and
        // tapping b.jpg unchecks it.
        item(0).performClick();
        idle();
        item(1).performClick();
        assertEquals(Arrays.asList(true, false, false), checked(3));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // With selection on, the navigation button leaves it and the drawer stays closed.
        navigationButton().performClick();
        idle();
        assertFalse(activity.drawer.isDrawerVisible(GravityCompat.START));
        assertEquals(View.GONE, check(0).getVisibility());
        assertFalse(check(0).isChecked());
        assertEquals(View.VISIBLE, activity.primery_btn_wraper.getVisibility());
        assertEquals(View.GONE, activity.secondry_btn_wraper.getVisibility());
        assertEquals(R.drawable.ic_burgur_black_24dp, navigationIcon());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawer.getDrawerLockMode(GravityCompat.START));
    }

    private List<Boolean> checked(int count) {
        // Idles first, so the adapter's rebind after a tap or a button shows in the checkboxes.
        idle();
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            checked.add(check(i).isChecked());
        }
        return checked;
    }

    @Test
    public void selectAllSelectsAllThenNone() throws Exception {
        file(statuses, "a.jpg", 200);
        file(statuses, "b.jpg", 100);
        start();
        longPress(0);

        // Select all toggles: the first tap checks every item and the second clears them.
        activity.select_all.performClick();
        assertEquals(Arrays.asList(true, true), checked(2));
        activity.select_all.performClick();
        assertEquals(Arrays.asList(false, false), checked(2));
    }

    @Test
    public void backKeyLeavesSelectionThenClosesTheApp() throws Exception {
        file(statuses, "a.jpg", 100);
        start();
        longPress(0);

        // The first back only leaves selection; the second falls to the default and finishes the
        // activity.
        pressBack();
        assertEquals(View.GONE, check(0).getVisibility());
        assertEquals(View.GONE, activity.secondry_btn_wraper.getVisibility());
        assertFalse(activity.isFinishing());

        pressBack();
        assertTrue(activity.isFinishing());
    }

    private void pressBack() {
        // An activity acts on back when the key is released, so both down and up are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void saveCopiesTheSelectedItems() throws Exception {
        startWithThreePictures();
        grantStorage();
        // Long-pressing a.jpg and tapping c.jpg selects both. Their copies get stamped names, c's
        // copy holds "c.jpg", and each copy sends one scan broadcast.
        longPress(0);
        item(2).performClick();

        activity.save.performClick();

        assertEquals(Arrays.asList("date_a.jpg", "date_c.jpg"), savedNames());
        assertEquals("c.jpg", new String(Files.readAllBytes(saved.listFiles((d, n) -> n.endsWith("c.jpg"))[0].toPath())));
        assertEquals(2, shadowOf(activity.getApplication()).getBroadcastIntents().size());
        // Saving also ends selection and clears every check.
        assertEquals(View.GONE, activity.secondry_btn_wraper.getVisibility());
        assertEquals(Arrays.asList(false, false, false), checked(3));
    }

    @Test
    public void saveWithoutPermissionAsksThenToastsDenied() throws Exception {
        file(statuses, "a.jpg", 100);
        start();
        longPress(0);

        activity.save.performClick();
        assertEquals(Utility.REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowToast.getLatestToast());
        // As with the open button, the app asks first, then toasts the denial; nothing is saved
        // and the folder is never made.
        activity.save.performClick();
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }

    @Test
    public void shareSendsTheSelectedItems() throws Exception {
        startWithThreePictures();
        // c.jpg is chosen before b.jpg, yet the streams come in list order, b then c, inside one
        // ACTION_SEND_MULTIPLE.
        longPress(2);
        item(1).performClick();

        activity.share.performClick();

        Intent send = shared();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("b.jpg", read(uris.get(0)));
        assertEquals("c.jpg", read(uris.get(1)));
    }

    @Test
    public void deleteAsksThenYesDeletesAndNoKeeps() throws Exception {
        File a = file(statuses, "a.jpg", 200);
        File b = file(statuses, "b.jpg", 100);
        start();
        longPress(1);

        // Delete asks first. No closes the question and keeps b.jpg; Yes removes only the selected
        // b.jpg, relists a.jpg and ends selection.
        activity.delete.performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.findViewById(R.id.btn_no).performClick();
        assertFalse(question.isShowing());
        assertTrue(b.exists());

        activity.delete.performClick();
        question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.findViewById(R.id.btn_yes).performClick();
        assertFalse(question.isShowing());
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(Arrays.asList("a.jpg"), listed());
        assertEquals(View.GONE, activity.secondry_btn_wraper.getVisibility());
    }

    @Test
    public void burgerOpensTheDrawer() {
        start();
        assertFalse(activity.drawer.isDrawerVisible(GravityCompat.START));

        navigationButton().performClick();
        idle();
        // Robolectric draws no frames, which would step the drawer's slide.
        activity.drawer.computeScroll();

        assertTrue(activity.drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void comingBackOrAGrantReloadsTheList() throws Exception {
        file(statuses, "a.jpg", 100);
        start();

        file(statuses, "b.jpg", 200);
        // A stop and restart reaches onRestart, which reloads and finds the newer b.jpg.
        controller.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), listed());

        file(statuses, "c.jpg", 300);
        String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // One denied permission skips the reload, so c.jpg stays hidden until every permission
        // comes back granted.
        activity.onRequestPermissionsResult(Utility.REQUEST_CODE, storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), listed());
        activity.onRequestPermissionsResult(Utility.REQUEST_CODE, storagePermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("c.jpg", "b.jpg", "a.jpg"), listed());
    }

    @Test
    public void comeBackReloadsTheSavedFolderOnTheSavedTab() throws Exception {
        file(statuses, "status.jpg", 100);
        start();
        tab(2);
        assertEquals(Arrays.asList(), listed());

        file(saved, "copy.jpg", 100);
        ((HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG)).comeBack();
        assertEquals(Arrays.asList("copy.jpg"), listed());
    }
}
