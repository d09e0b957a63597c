/*
 * Runs the home screen in two modes that share the toolbar's navigation button and the back key.
 * Normally the button opens the drawer and back does the default; during selection, both call
 * leaveSelectionMode. The mode lives in openDrawer. This class only ever sets it back to true, so
 * it turns false only through the public setOpenDrawer, which also locks or unlocks the drawer.
 * HomeFragment is always reached by its tag, and both onRestart and a fully granted storage
 * request make it reload through comeBack.
 */
package ralvetec.lmlab.whatsapp_status_server;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ralvetec.lmlab.whatsapp_status_server.ui.home.HomeFragment;

/**
 * Holds the toolbar, the drawer and the action buttons that HomeFragment and its adapter wire up,
 * and hosts HomeFragment.
 */
public class MainActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public DrawerLayout drawer;
    /**
     * During selection the secondary row shows and the primary row is gone; leaveSelectionMode
     * puts them back the other way round.
     */
    public LinearLayout primery_btn_wraper, secondry_btn_wraper;
    public ImageButton select_all, save, share, delete;
    public Space save_space;
    /**
     * False while items are being selected: the navigation button then leaves selection mode
     * instead of opening the drawer.
     */
    private boolean openDrawer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        primery_btn_wraper = findViewById(R.id.primery_btn_wraper);
        secondry_btn_wraper = findViewById(R.id.secondry_btn_wraper);
        select_all = findViewById(R.id.select_all);
        save = findViewById(R.id.save);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        save_space = findViewById(R.id.save_space);
        // Set after setSupportActionBar, which installs a navigation listener of its own.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openDrawer) {
                    drawer.openDrawer(GravityCompat.START);
                } else {
                    leaveSelectionMode();
                }
            }
        });
        // On recreation the fragment manager restores HomeFragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragment(), HomeFragment.TAG).commit();
        }
    }

    /**
     * Locking the drawer closed while selecting also stops an edge swipe from opening it, since
     * the navigation button no longer does.
     */
    public void setOpenDrawer(boolean openDrawer) {
        this.openDrawer = openDrawer;
        drawer.setDrawerLockMode(openDrawer ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Looks the fragment up by tag, so the instance the fragment manager restores after recreation
     * is found too; gives null until the fragment is added.
     */
    private HomeFragment homeFragment() {
        return (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
    }

    private void leaveSelectionMode() {
        homeFragment().resetData();
        primery_btn_wraper.setVisibility(View.VISIBLE);
        secondry_btn_wraper.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.ic_burgur_black_24dp);
        setOpenDrawer(true);
    }

    @Override
    public void onBackPressed() {
        if (openDrawer) {
            super.onBackPressed();
        } else {
            leaveSelectionMode();
        }
    }

    /**
     * The user comes back to the app, say from WhatsApp: the folders may hold new files.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        homeFragment().comeBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are not this app's storage request, and an empty result is what
        // Android delivers when the request is interrupted.
        if (requestCode != Utility.REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        // Reloads only if every permission was granted; one granted and one denied returns here
        // without a reload.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        homeFragment().comeBack();
    }
}
