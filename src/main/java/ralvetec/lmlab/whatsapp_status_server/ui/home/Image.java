/*
 * Holds one listed media file along with its per-item selection and checkbox-visibility flags.
 */
package ralvetec.lmlab.whatsapp_status_server.ui.home;

import java.io.File;

public class Image {
     public File file;
    public boolean isSelect = false, checkBoxVisible=false;
}
