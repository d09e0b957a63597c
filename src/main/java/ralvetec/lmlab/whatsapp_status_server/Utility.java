/*
 * Static helpers that the screens share. It defines numeric media-type codes and a mutable static
 * `media` field that holds the current tab. `getListFiles` reads one folder, keeps files by
 * extension for a media code, wraps each in `Image` and returns them newest first through
 * `getSortedList`. Other helpers copy a file, ask the media scanner to index it, share files
 * through content URIs from `FileProvider`, delete files, check or request storage permissions,
 * and keep a one-shot preference flag.
 */
package ralvetec.lmlab.whatsapp_status_server;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import ralvetec.lmlab.whatsapp_status_server.ui.home.Image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class Utility {
    /**
     * `image`, `video` and `saved` are the codes that `getListFiles` branches on. `media` is
     * mutable global state that starts as `image`; `HomeFragment` rewrites it on each tab change
     * and reads it back in `comeBack`.
     */
    public static int image=0,
    video = 1,
    saved = 2,
    media =image;
    /**
     * The path is relative, so callers prepend `Environment.getExternalStorageDirectory()` before
     * listing it.
     */
    public final static String WHATSAPP_STATUSES_LOCATION = "/WhatsApp/Media/.Statuses";
    public static String
            DIRECTORY_TO_SAVE_MEDIA_NOW= "/WSDownloader/",
            PERMISION_ASK="permision_ask";


    /**
     * Selectors for `getFontAwesomIcon`. Any value other than `BRANDS` or `REGULAR` falls through
     * to the solid font.
     */
    public static int BRANDS = 1, REGULAR = 2, SOLID = 3;

    /**
     * Each call builds a new `Typeface` from the app assets, and nothing is cached between calls.
     */
    public static Typeface getFontAwesomIcon(Context context, int type) {
        if (type == BRANDS)
            return Typeface.createFromAsset(context.getAssets(), "font/Font Awesome 5 Brands-Regular-400.otf");
        else if (type == REGULAR)
            return Typeface.createFromAsset(context.getAssets(), "font/Font Awesome 5 Free-Regular-400.otf");
        else
            return Typeface.createFromAsset(context.getAssets(), "font/Font-Awesome-5-Free-Solid-900.otf");
    }

    /**
     * Creates any missing parent folders and the target file, then copies the whole source through
     * a channel transfer that starts at position 0. Opening the `FileOutputStream` truncates an
     * existing target before the copy.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if(!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if(!destFile.exists())
            destFile.createNewFile();

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());

        } finally {
            // The `finally` block closes whichever channels were opened, even when the transfer
            // throws. The null checks cover an open that failed before assignment.
            if(source != null)
                source.close();
            if(destination != null)
                destination.close();
        }
    }


    public static void galleryAddPic(File imagePath,Context mContext) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(imagePath);
            mediaScanIntent.setData(contentUri);
            mContext.sendBroadcast(mediaScanIntent);

    }

    /**
     * Lists only direct children. `image` keeps .jpg and .gif, `video` keeps .mp4, and any other
     * code (such as `saved`) keeps all three. Matching is case-sensitive, so "A.JPG" is skipped.
     * When `listFiles` returns null, for a missing or unreadable folder, the result is an empty
     * list.
     */
    public static ArrayList<Image> getListFiles(File parentDir, int _media) {
        System.out.println("____getListFiles___ 1 "+parentDir.getAbsolutePath());
        ArrayList<Image> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();

        if(files != null) {
            for (File file : files) {
                if (_media == image ) {
                    if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".gif"))
                            && !inFiles.contains(file)){
                        Image img = new Image();
                        img.file = file;
                        inFiles.add(img);
                    }

                } else if (_media == video) {
                    if (file.getName().endsWith(".mp4") && !inFiles.contains(file)){
                        Image img = new Image();
                        img.file = file;
                        inFiles.add(img);
                    }
                } else {
                    if ((file.getName().endsWith(".jpg")|| file.getName().endsWith(".gif") || file.getName().endsWith(".mp4"))
                            && !inFiles.contains(file)){
                        Image img = new Image();
                        img.file = file;
                        inFiles.add(img);
                    }

                }
            }
        }
        return getSortedList(inFiles);
    }

    public static void shareVia(Context context, File file) {
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            waIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            context.startActivity(Intent.createChooser(waIntent, "Share via"));


        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("sassas " + e);
        }

    }

    /**
     * Builds one content URI per file before sending. If any file fails `getUriForFile`, the whole
     * share is abandoned in the catch and no chooser opens.
     */
    public static void shareVia(Context context, List<File> file_list) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("image/*");
            ArrayList<Uri> files = new ArrayList<>();
            for(File file : file_list) {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                files.add(uri);
            }

            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));


        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("sassas " + e);
        }

    }

    /**
     * Returns false both when the file is absent and when `delete()` fails, so callers can't tell
     * these cases apart.
     */
    public static boolean deleteFile(File file){
        boolean isDeleted=false;
        if(file.exists()){
            isDeleted=file.delete();
        }
        return isDeleted;
    }


    /**
     * Passed to `requestPermissions`, so the activity's permission-result callback can recognise
     * the answer.
     */
    public static final int REQUEST_CODE  = 10;
    /**
     * Below API 23, permissions are granted at install, so this returns true. Otherwise it returns
     * true only when both read and write are granted. If not, it starts the asynchronous system
     * request and returns false, so the caller must stop and the user must retry after granting.
     */
    public static boolean  checkFilePemision(Activity activity){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)return true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) {
            return true;
        }else{
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE);
            return false;
        }

    }


    /**
     * Returns true only on the first call for a given `KEY`. `commit()` writes the flag
     * synchronously, so even an immediate second call returns false.
     */
    public static boolean firstTimeRun(String KEY, Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean ranBefore = preferences.getBoolean(KEY, false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY, true);
            editor.commit();
        }

        return !ranBefore;

    }


    /**
     * Copies the list into an array, sorts it newest first by `lastModified` with pairwise swaps,
     * then refills the same list and returns that instance. Example: times 5, 9, 7; with i=0, 5<9
     * swaps to 9,5,7; with i=1, 5<7 swaps to 9,7,5. Equal times are never swapped.
     */
    private static ArrayList<Image> getSortedList(ArrayList<Image> imageList) {
        Image[] images = new Image[imageList.size()];
        for(int i = 0; i < imageList.size(); i++) {
            images[i] = imageList.get(i);
        }

        Image temp;
        for (int i =0; i < images.length; i++) {
            for (int j = i + 1; j < images.length; j++) {
                if (images[i].file.lastModified() < images[j].file.lastModified()) {
                    temp = images[i];
                    images[i] = images[j];
                    images[j] = temp;
                }
            }
        }

        imageList.clear();

        for(int i=0; i < images.length; i++) {
            imageList.add(images[i]);
        }
        return imageList;
    }
}
