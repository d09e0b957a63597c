/*
 * All its work happens in the constructor, which passes the file and context to
 * Utility.galleryAddPic; instances keep no state.
 */
package ralvetec.lmlab.whatsapp_status_server.ui.home;

import android.content.Context;

import ralvetec.lmlab.whatsapp_status_server.Utility;

import java.io.File;

/**
 * Asks the media scanner to index a saved file, so gallery apps list it.
 */
public class SingleMediaScanner {

    public SingleMediaScanner(Context context, File file) {
        Utility.galleryAddPic(file, context);
    }
}
