/*
 * Binds a list of media files to rows that show either an image thumbnail or a video frame, and
 * runs a multi-select mode over them. A long press on any item turns selection on: every checkbox
 * appears, the pressed item is selected and the host activity's toolbar and button bars switch to
 * selection controls. While longPress is set, taps toggle an item's selection; otherwise a tap
 * opens MediaViewDialog at that item. The host calls save, share, deleteFile, selectAll and
 * resetData on this adapter. save, share and resetData clear both flags on every item and leave
 * selection mode.
 */
package ralvetec.lmlab.whatsapp_status_server.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ralvetec.lmlab.whatsapp_status_server.MainActivity;
import ralvetec.lmlab.whatsapp_status_server.R;
import ralvetec.lmlab.whatsapp_status_server.Utility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecyclerViewMediaAdapter extends RecyclerView.Adapter<RecyclerViewMediaAdapter.FileHolder> {
    private List<Image> imageList;
    private Activity activity;
    private Context context;
    private Toolbar toolbar;
    private MainActivity mainActivity;
    public Space save_space;
    /**
     * True while selection mode is on; decides whether a tap opens the viewer or toggles the item.
     */
    public boolean longPress = false;
    private LinearLayout primery_btn_wraper, secondry_btn_wraper;
    private ImageButton save;

    public RecyclerViewMediaAdapter(List<Image> imageList, Context context, MainActivity mainActivity) {
        this.imageList = imageList;
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        this.context = context;
        this.mainActivity = mainActivity;
        // The toolbar, button bars and save controls are read from the host once, and selection
        // mode later changes those same views.
        toolbar = this.mainActivity.toolbar;
        secondry_btn_wraper = this.mainActivity.secondry_btn_wraper;
        primery_btn_wraper = this.mainActivity.primery_btn_wraper;
        save = this.mainActivity.save;
        save_space = this.mainActivity.save_space;
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_media_row_item, parent, false);
        return new FileHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, final int position) {
        File selectedFile = imageList.get(position).file;

        // Video rows are recognised by an .mp4 path suffix; anything else is decoded as an image.
        if (selectedFile.getAbsolutePath().endsWith(".mp4")) {
            holder.cardViewImageMedia.setVisibility(View.GONE);
            holder.cardViewVideoMedia.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(selectedFile.getAbsolutePath());
            holder.videoViewVideoMedia.setVideoURI(uri);
            // Seeks to 1000 ms so the row shows the frame one second into the video.
            holder.videoViewVideoMedia.seekTo(1000);
            holder.videoViewVideoMedia.setZOrderMediaOverlay(true);
            // Checkbox visibility, mask and check state are set on every bind because a recycled
            // holder still carries the previous item's state.
            if (imageList.get(position).checkBoxVisible == true) {
                holder.video_check.setVisibility(View.VISIBLE);
            } else {
                holder.video_check.setVisibility(View.GONE);
            }
            if (imageList.get(position).isSelect == true) {
                holder.video_mask.setVisibility(View.VISIBLE);
                holder.video_check.setChecked(true);
            } else {
                holder.video_mask.setVisibility(View.GONE);
                holder.video_check.setChecked(false);
            }
            // Listeners are rebuilt on each bind so that each one captures this row's position.
            holder.videoViewVideoMedia.setOnClickListener(openMediaItem(position));
            holder.videoViewVideoMedia.setOnLongClickListener(selectMediaItem(position));

            System.out.println("asasasasasasasa if " + selectedFile.getAbsolutePath() + " " + position);
        } else {
            holder.cardViewImageMedia.setVisibility(View.VISIBLE);
            holder.cardViewVideoMedia.setVisibility(View.GONE);
            // The whole file is decoded for the thumbnail; if decoding fails, decodeFile returns
            // null and the view is cleared.
            Bitmap bitmap = BitmapFactory.decodeFile(selectedFile.getAbsolutePath());
            holder.imageViewImageMedia.setImageBitmap(bitmap);
            System.out.println("asasasasasasasa else " + selectedFile.getAbsolutePath());
            if (imageList.get(position).checkBoxVisible == true) {
                holder.img_check.setVisibility(View.VISIBLE);
            } else {
                holder.img_check.setVisibility(View.GONE);
            }
            if (imageList.get(position).isSelect == true) {
                holder.img_mask.setVisibility(View.VISIBLE);
                holder.img_check.setChecked(true);
            } else {
                holder.img_mask.setVisibility(View.GONE);
                holder.img_check.setChecked(false);
            }
            holder.imageViewImageMedia.setOnClickListener(openMediaItem(position));
            holder.imageViewImageMedia.setOnLongClickListener(selectMediaItem(position));
        }


    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public static class FileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageViewImageMedia;
        VideoView videoViewVideoMedia;
        CardView cardViewVideoMedia, cardViewImageMedia;
        CheckBox img_check, video_check;
        LinearLayout img_mask, video_mask;

        public FileHolder(View itemView) {
            super(itemView);
            imageViewImageMedia = itemView.findViewById(R.id.imageViewImageMedia);
            videoViewVideoMedia = itemView.findViewById(R.id.videoViewVideoMedia);
            cardViewVideoMedia = itemView.findViewById(R.id.cardViewVideoMedia);
            cardViewImageMedia = itemView.findViewById(R.id.cardViewImageMedia);
            img_check = itemView.findViewById(R.id.img_check);
            img_mask = itemView.findViewById(R.id.img_mask);
            video_check = itemView.findViewById(R.id.video_check);
            video_mask = itemView.findViewById(R.id.video_mask);
            // Whole-row clicks go to an empty handler; the item actions are attached to the image
            // and video views in onBindViewHolder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    private View.OnLongClickListener selectMediaItem(final int possition) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPress = true;
                // Every item gets a visible checkbox, but only the long-pressed item is marked
                // selected.
                for (int i = 0; i < imageList.size(); i++) {
                    imageList.get(i).checkBoxVisible = true;
                }
                imageList.get(possition).isSelect = true;
                // Rebinds every row so all checkboxes and the new mask appear at once.
                notifyDataSetChanged();
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                mainActivity.setOpenDrawer(false);
                primery_btn_wraper.setVisibility(View.GONE);
                secondry_btn_wraper.setVisibility(View.VISIBLE);
                // In saved mode the save button and its spacer are hidden; in any other mode both
                // are shown.
                if (Utility.media == Utility.saved) {
                    save.setVisibility(View.GONE);
                    save_space.setVisibility(View.GONE);
                } else {
                    save.setVisibility(View.VISIBLE);
                    save_space.setVisibility(View.VISIBLE);
                }
                System.out.println("slaakljs "+Utility.media);
                // Returning true consumes the long press, so no click fires on release to toggle
                // the pressed item back.
                return true;
            }
        };
    }

    private View.OnClickListener openMediaItem(final int possition) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode a tap opens the viewer at this item, which becomes the
                // viewer's first page.
                if (longPress == false) {
                    MediaViewDialog mediaViewDialog = new MediaViewDialog(context, imageList, possition);
                    mediaViewDialog.show();
                } else {
                    // Toggles, so tapping a selected item again deselects it; the rebind then
                    // updates its mask and checkbox.
                    imageList.get(possition).isSelect = !imageList.get(possition).isSelect;
                    notifyDataSetChanged();
                }
            }
        };
    }

    public void setImageList(List<Image> imageList) {
        // Replaces the backing list without notifying, so the rows only change after the caller
        // triggers a notify.
        this.imageList = imageList;
    }


    /**
     * With mark true every item is deselected, while checkboxes and longPress stay as they are.
     * With mark false every checkbox is shown and every item is selected.
     */
    public void selectAll(boolean mark) {
        if (mark == true) {
            for (int i = 0; i < imageList.size(); i++) {
                imageList.get(i).isSelect = false;
            }
        } else {
            for (int i = 0; i < imageList.size(); i++) {
                imageList.get(i).checkBoxVisible = true;
                imageList.get(i).isSelect = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves selection mode and hides and clears every checkbox; the host's toolbar and button
     * bars are not restored here.
     */
    public void resetData() {
        longPress = false;
        for (int i = 0; i < imageList.size(); i++) {
            imageList.get(i).checkBoxVisible = false;
            imageList.get(i).isSelect = false;
        }
        notifyDataSetChanged();
    }

    public void save() {
        // Each selected item is copied under its own timestamped name. A failure on one item shows
        // a toast, and the loop goes on with the next item.
        for (Image image : imageList) {
            if (image.isSelect == true) {
                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    File file = new File(Environment.getExternalStorageDirectory().toString() +
                            Utility.DIRECTORY_TO_SAVE_MEDIA_NOW + timeStamp + "_" + image.file.getName());
                    Utility.copyFile(image.file, file);

                    new SingleMediaScanner(context, file);

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // After the copies, every item is cleared and selection mode ends, whether or not any copy
        // failed.
        for (int i = 0; i < imageList.size(); i++) {
            imageList.get(i).checkBoxVisible = false;
            imageList.get(i).isSelect = false;
        }
        longPress = false;
        notifyDataSetChanged();
    }

    public void share() {
        List<File> imageFileList = new ArrayList<>();
        for (Image image : imageList) {
            if (image.isSelect == true) {
                imageFileList.add(image.file);
            }
        }
        // All selected files go to one share call, and the list is passed even when nothing is
        // selected.
        Utility.shareVia(context, imageFileList);

        for (int i = 0; i < imageList.size(); i++) {
            imageList.get(i).checkBoxVisible = false;
            imageList.get(i).isSelect = false;
        }
        longPress = false;
        notifyDataSetChanged();
    }

    /**
     * Deletes each selected file through Utility.deleteFile but leaves imageList, the flags and
     * selection mode unchanged and does not notify, so removing the entries and refreshing the
     * rows is left to the caller.
     */
    public void deleteFile() {
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).isSelect) {
                Utility.deleteFile(imageList.get(i).file);
            }
        }
    }

}
