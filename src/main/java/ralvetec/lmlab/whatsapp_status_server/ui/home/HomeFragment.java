/*
 * A fragment that shows media in a three-column grid, taken either from the statuses folder or
 * from the save folder, with the bottom bar choosing which. The toolbar buttons (select all, save,
 * share, delete) belong to `MainActivity`; this fragment attaches listeners to them and hands the
 * selection work to `RecyclerViewMediaAdapter`. `Utility.media` records the current tab, and
 * `comeBack` reads it to reload the matching folder. `context` is set in `onAttach`, which the
 * framework runs before `onCreateView` uses it.
 */
package ralvetec.lmlab.whatsapp_status_server.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ralvetec.lmlab.whatsapp_status_server.MainActivity;
import ralvetec.lmlab.whatsapp_status_server.R;
import ralvetec.lmlab.whatsapp_status_server.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

public class HomeFragment extends Fragment {

    public  static  final String TAG="Home";
    private HomeViewModel homeViewModel;

    private ImageButton share;

    private MainActivity mainActivity;
    private RecyclerView mRecyclerViewMediaList;
    /**
     * Each reload replaces this list rather than changing it in place. The adapter receives the
     * new list through `setImageList`.
     */
    private List<Image> mediaList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerViewMediaAdapter recyclerViewMediaAdapter;
    public LinearLayout no_status;
    private SmoothBottomBar smoothBottomBar;
    private Button btn_open_whatsapp;
    private Context context;
    private ImageButton select_all, save, delete;
    public LinearLayout primery_btn_wraper,secondry_btn_wraper;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private TextView whatsapp_icon;
    /**
     * The value passed to `selectAll` is the state before the tap: false on the first tap, true on
     * the second, and so on.
     */
    private boolean allSelect = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        mainActivity = ((MainActivity) getActivity());
        mRecyclerViewMediaList = root.findViewById(R.id.recyclerViewMedia);
        smoothBottomBar = root.findViewById(R.id.bottomBar);
        btn_open_whatsapp =  root.findViewById(R.id.btn_open_whatsapp);
        whatsapp_icon =  root.findViewById(R.id.whatsapp_icon);
        whatsapp_icon.setTypeface(Utility.getFontAwesomIcon(context, Utility.BRANDS));
        no_status =  root.findViewById(R.id.no_status);
        // A view holds one click listener, so the listeners set below replace any that another
        // screen attached to these shared activity buttons.
        select_all = mainActivity.select_all;
        save = mainActivity.save;
        primery_btn_wraper = mainActivity.primery_btn_wraper;
        primery_btn_wraper.setVisibility(View.VISIBLE);
        secondry_btn_wraper = mainActivity.secondry_btn_wraper;
        toolbar  = mainActivity.toolbar;
        toolbar.setNavigationIcon(R.drawable.ic_burgur_black_24dp);
        share = mainActivity.share;
        delete = mainActivity.delete;
        drawer  = mainActivity.drawer;
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Wrapped in try/catch so a null action bar only logs instead of crashing view creation.
        try {
            mainActivity.getSupportActionBar().setTitle(context.getString(R.string.status));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainActivity.setOpenDrawer(true);
        // Resets the shared selector to images, the same code that index 0 of the bottom bar
        // selects, so the first load matches the tab shown.
        Utility.media = Utility.image;
        mLinearLayoutManager = new LinearLayoutManager(context);
        mRecyclerViewMediaList.setLayoutManager(new GridLayoutManager(context,3));
            mediaList = Utility.getListFiles(new File(Environment.getExternalStorageDirectory().toString() + Utility.WHATSAPP_STATUSES_LOCATION),Utility.media);

        recyclerViewMediaAdapter = new RecyclerViewMediaAdapter(mediaList, context,mainActivity);
        mRecyclerViewMediaList.setAdapter(recyclerViewMediaAdapter);
        // Keeps up to 100 off-screen item views, which avoids rebinding when the user scrolls
        // back.
        mRecyclerViewMediaList.setItemViewCacheSize(100);
        noStatues();
        // Index 0 loads images and 1 loads videos, both from the statuses folder. Any other index
        // loads all three types from the save folder. Each switch also ends selection mode by
        // clearing `longPress` and restoring the primary button row.
        smoothBottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelect(int i) {
                if (i == 0) {
                    Utility.media = Utility.image;
                    mediaList = Utility.getListFiles(new File(Environment.getExternalStorageDirectory().toString() + Utility.WHATSAPP_STATUSES_LOCATION),Utility.media);
                } else if (i == 1) {
                    Utility.media = Utility.video;
                    mediaList = Utility.getListFiles(new File(Environment.getExternalStorageDirectory().toString() + Utility.WHATSAPP_STATUSES_LOCATION),Utility.media);
                } else {
                    Utility.media = Utility.saved;
                    mediaList = Utility.getListFiles(new File(Environment.getExternalStorageDirectory().toString() + Utility.DIRECTORY_TO_SAVE_MEDIA_NOW),Utility.media);
                }
                recyclerViewMediaAdapter.setImageList(mediaList);
                primery_btn_wraper.setVisibility(View.VISIBLE);
                secondry_btn_wraper.setVisibility(View.GONE);
                recyclerViewMediaAdapter.notifyDataSetChanged();
                recyclerViewMediaAdapter.longPress = false;
                noStatues();
            }
        });


        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               recyclerViewMediaAdapter.selectAll(allSelect);
               allSelect=!allSelect;
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saves only when both storage permissions are already granted. On the false path,
                // `checkFilePemision` has already shown the system request.
                if (Utility.checkFilePemision(mainActivity)) {
                    recyclerViewMediaAdapter.save();
                    primery_btn_wraper.setVisibility(View.VISIBLE);
                    secondry_btn_wraper.setVisibility(View.GONE);
                    toolbar.setNavigationIcon(R.drawable.ic_burgur_black_24dp);
                    mainActivity.setOpenDrawer(true);
                } else {
                   // `firstTimeRun` is true only on the first call ever for this key, so the first
                   // denial shows no toast while the system dialog is up. The key is shared with
                   // the open button below, so whichever of the two buttons runs first uses it up.
                   if(!Utility.firstTimeRun(Utility.PERMISION_ASK,context)){
                       Toast.makeText(context, context.getString(R.string.permissin_denied), Toast.LENGTH_SHORT).show();
                   }
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewMediaAdapter.share();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The custom layout supplies the yes/no buttons. They are looked up on the
                // inflated view and dismiss the dialog themselves.
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View alert_view = inflater.inflate(R.layout.alert_dialog,null);
                alert.setView(alert_view);
                final AlertDialog alertDialog = alert.create();

                Button btn_yes = alert_view.findViewById(R.id.btn_yes);
                Button btn_no = alert_view.findViewById(R.id.btn_no);
                alertDialog.show();
                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After deleting, this clears selection mode and reloads through
                        // `comeBack` so the grid and empty state reflect the removed files.
                        recyclerViewMediaAdapter.deleteFile();
                        recyclerViewMediaAdapter.longPress = false;
                        comeBack();
                        primery_btn_wraper.setVisibility(View.VISIBLE);
                        secondry_btn_wraper.setVisibility(View.GONE);
                        toolbar.setNavigationIcon(R.drawable.ic_burgur_black_24dp);
                        alertDialog.dismiss();
                        mainActivity.setOpenDrawer(true);
                    }
                });

                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mainActivity.setOpenDrawer(true);
                        alertDialog.dismiss();
                    }
                });


            }
        });

        btn_open_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utility.checkFilePemision(mainActivity)) {

                    PackageManager packageManager = context.getPackageManager();
                    // Returns null when that package is not installed or has no launcher activity,
                    // which leads to the not-installed toast.
                    Intent intent = packageManager.getLaunchIntentForPackage("com.whatsapp");

                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, context.getString(R.string.whatsap_no_install), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if(!Utility.firstTimeRun(Utility.PERMISION_ASK,context)){
                        Toast.makeText(context, context.getString(R.string.permissin_denied), Toast.LENGTH_SHORT).show();
                    }
                 }
            }
        });

        return  root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for `onCreateView` and the click listeners, which all use this field rather than
        // `getContext()`.
        this.context = context;
    }



    public void resetData() {
        recyclerViewMediaAdapter.resetData();
    }

    /**
     * Reloads from the save folder when `Utility.media` is `saved`. Otherwise it reloads the
     * statuses folder with the image or video filter, then refreshes the adapter and the
     * empty-state view.
     */
    public  void  comeBack(){
        if (Utility.media == Utility.saved) {
            mediaList = Utility.getListFiles(new File(Environment.getExternalStorageDirectory().toString() + Utility.DIRECTORY_TO_SAVE_MEDIA_NOW),Utility.media);
        }else {
            mediaList = Utility.getListFiles(new File(Environment.getExternalStorageDirectory().toString() + Utility.WHATSAPP_STATUSES_LOCATION),Utility.media);
        }
        recyclerViewMediaAdapter.setImageList(mediaList);
        recyclerViewMediaAdapter.notifyDataSetChanged();
        noStatues();
    }

    /**
     * Shows the grid when the list has items. Otherwise it hides the grid and shows the no-status
     * panel.
     */
    private  void noStatues(){
        if(mediaList.size()>0){
            mRecyclerViewMediaList.setVisibility(View.VISIBLE);
            no_status.setVisibility(View.GONE);
        }else {
            mRecyclerViewMediaList.setVisibility(View.GONE);
            no_status.setVisibility(View.VISIBLE);
        }
    }
}
