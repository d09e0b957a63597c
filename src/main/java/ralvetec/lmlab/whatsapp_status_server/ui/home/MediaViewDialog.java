/*
 * Shows a full-screen, swipeable pager over a list of media files. It starts at a chosen list
 * index and wraps past the list end, with buttons to save a copy, share, or close. onCreate looks
 * up the views, wires the buttons and attaches an inner adapter. The adapter maps each pager
 * position to a list index shifted by the start index, decodes images into an ImageView and hands
 * .mp4 files to a video player view. The save and share handlers work out the shown file again
 * from the same shift and the pager's current position, so they do not rely on the file the
 * adapter bound last.
 */
package ralvetec.lmlab.whatsapp_status_server.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ralvetec.lmlab.whatsapp_status_server.R;
import ralvetec.lmlab.whatsapp_status_server.Utility;

import com.potyvideo.library.AndExoPlayerView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaViewDialog extends Dialog {
    private SliderView sliderView;
    private Context context;
    private List<Image> imageList;
    private SliderAdapterExample adapter;
    /**
     * List index shown as the pager's first page; every page position is shifted by this value.
     */
    private int posistionSelect;
    private ImageButton back, save,share;
    private TextView title;
    private File selectedFile;
    /**
     * History of the last two list indexes bound by the adapter, oldest first, kept by
     * controlIndex.
     */
    private int[] indexs = new int[2];

    public MediaViewDialog(Context context, List<Image> imageList, int posistionSelect) {
        // Theme_Black_NoTitleBar makes the dialog cover the screen without a title bar.
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;
        this.imageList = imageList;
        this.posistionSelect = posistionSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_media);
        // The views must be looked up before buttonClick and the slider setup below, since both
        // use them.
        loadResuarse();
        buttonClick();
        sliderView.setVisibility(View.VISIBLE);
        adapter = new SliderAdapterExample(context);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimations.NONE);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        sliderView.setIndicatorSelectedColor(Color.TRANSPARENT);
        sliderView.setIndicatorUnselectedColor(Color.TRANSPARENT);
        sliderView.setScrollTimeInSec(3); //set scroll delay in seconds
        // Auto cycling is off, so the 3-second scroll delay above only matters if cycling is
        // turned on later.
        sliderView.setAutoCycle(false);
        // The header follows the global mode in Utility.media: image mode, saved mode, and any
        // other value is labelled as video.
        if (Utility.media == Utility.image) {
            title.setText(context.getString(R.string.image));
        } else if (Utility.media == Utility.saved) {
            title.setText(context.getString(R.string.saved));
        } else {
            title.setText(context.getString(R.string.video));
        }
    }

    private void buttonClick() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                // The shown file is the pager position shifted by the start index, modulo the list
                // size; with 5 items, start 3 and page 4, (3 + 4) % 5 = 2.
                selectedFile = imageList.get((posistionSelect + sliderView.getCurrentPagePosition()) % imageList.size()).file;
                try {
                    // The copy is named from the external storage root, the save directory, a
                    // timestamp to the second and the source name, so saving the same file in
                    // different seconds gives different names.
                    File file = new File(Environment.getExternalStorageDirectory().toString() + Utility.DIRECTORY_TO_SAVE_MEDIA_NOW + timeStamp
                            + "_" + selectedFile.getName());
                    Utility.copyFile(selectedFile, file);

                    // The new copy is handed to SingleMediaScanner; the instance is not kept.
                    new SingleMediaScanner(context, file);

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy only shows a short toast; the dialog stays open and nothing is
                    // retried.
                    Toast.makeText(context, context.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shifted, wrapped index as in the save handler, read from the pager at tap
                // time.
                selectedFile = imageList.get((posistionSelect + sliderView.getCurrentPagePosition()) % imageList.size()).file;
                Utility.shareVia(context, selectedFile);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void loadResuarse() {
        sliderView = findViewById(R.id.imageSlider);
        share = findViewById(R.id.share);
        save = findViewById(R.id.save);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
    }


    public class SliderAdapterExample extends
            SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

        private Context context;

        public SliderAdapterExample(Context context) {
            this.context = context;
        }

        @Override
        public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against a parent.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
            return new SliderAdapterVH(inflate);
        }

        @Override
        public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
            int index=0;
            // Wraps the shifted position once past the list end: with 5 items, start 3 and
            // position 4, 7 is not below 5, so the index is 7 - 5 = 2. One subtraction is enough
            // because position stays below getCount, which is the list size.
            if ((posistionSelect + position)<imageList.size()) {
                index =posistionSelect + position;
            } else {
                index =(posistionSelect + position)-imageList.size();
            }
            final File pageFile = imageList.get(index).file;
            // Files whose name ends in .mp4 go to the player; every other file is decoded as a
            // bitmap.
            if (pageFile.getName().endsWith(".mp4")) {
                viewHolder.andExoPlayerView.setVisibility(View.VISIBLE);
                viewHolder.imageGifContainer.setVisibility(View.GONE);
                viewHolder.textViewDescription.setVisibility(View.GONE);
                viewHolder.imageViewBackground.setVisibility(View.GONE);
                viewHolder.andExoPlayerView.setSource(pageFile.getAbsolutePath());
            } else {
                viewHolder.andExoPlayerView.setVisibility(View.GONE);
                viewHolder.imageGifContainer.setVisibility(View.VISIBLE);
                viewHolder.textViewDescription.setVisibility(View.VISIBLE);
                viewHolder.imageViewBackground.setVisibility(View.VISIBLE);
                viewHolder.textViewDescription.setTextSize(16);
                viewHolder.textViewDescription.setTextColor(Color.WHITE);
                // decodeFile returns null when the file cannot be decoded, which leaves the
                // ImageView empty.
                Bitmap bitmap = BitmapFactory.decodeFile(pageFile.getAbsolutePath());
                viewHolder.imageViewBackground.setImageBitmap(bitmap);
            }
            // Records this bound index in the two-slot history that is read on the next line.
            controlIndex(index);
            // Takes the previous bound index rather than the one just bound. The pager binds
            // pages ahead of and behind the shown one, so save and share take the shown page's
            // file again when tapped.
            selectedFile = imageList.get(indexs[0]).file;
            System.out.println("dsdsddwe " + position);

        }

        @Override
        public int getCount() {
            // One page per list item; the start index only rotates which item comes first.
            return imageList.size();
        }

        class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

            View itemView;
            ImageView imageGifContainer;
            TextView textViewDescription;
            ImageView imageViewBackground;
            AndExoPlayerView andExoPlayerView;

            public SliderAdapterVH(View itemView) {
                super(itemView);
                imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
                imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
                textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
                andExoPlayerView = itemView.findViewById(R.id.andExoPlayerView);
                this.itemView = itemView;
            }
        }

    }

    // Keeps the last two bound indexes; the slider binds the next page ahead of the shown one
    private void controlIndex(int position) {
        // Moves the newer slot down before storing, so indexs[0] holds the index bound one call
        // earlier, or 0 until a second bind has happened.
        indexs[0] = indexs[1];
        indexs[1] = position;
    }

}
