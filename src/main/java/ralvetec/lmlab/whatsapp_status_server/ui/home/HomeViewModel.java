package ralvetec.lmlab.whatsapp_status_server.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * HomeFragment's view model; the fragment keeps its list itself, so it holds nothing yet.
 */
public class HomeViewModel extends ViewModel {
}
