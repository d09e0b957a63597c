/*
 * An empty subclass that adds nothing to the androidx `FileProvider` it extends.
 */
package ralvetec.lmlab.whatsapp_status_server.ui.home;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
