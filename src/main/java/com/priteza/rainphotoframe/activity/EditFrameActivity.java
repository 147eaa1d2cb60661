/*
 * Hosts the photo-frame editor: a square layout stacks the user's photo under a frame overlay,
 * with stickers and text stickers added on top, and Save writes a capture of that whole layout as
 * a JPEG before opening the share screen. onCreate binds the views, takes the starting photo from
 * BitmapHolder and wires every tool; each tool button shows its own list or seek bar and hides the
 * others. The photo has a single colour filter, so the rainbow tint, brightness and contrast
 * controls each replace whatever the last one set. Text is typed in an EditText panel and becomes
 * a bitmap sticker on Done. A new photo comes from the system picker, then the crop screen, and is
 * decoded from a file path resolved from the returned Uri.
 */
package com.priteza.rainphotoframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.priteza.rainphotoframe.R;
import com.priteza.rainphotoframe.touchlistener.ImageTouchListener;
import com.priteza.rainphotoframe.view.HorizontalListView;
import com.priteza.rainphotoframe.view.SquareFrameLayout;

import adapter.BackgroundColorAdapter;
import adapter.FontAdapter;
import adapter.FrameAdapter;
import adapter.RainbowColorAdapter;
import adapter.StickerAdapter;
import adapter.TextColorAdapter;
import helper.BitmapHolder;
import helper.PickImageTask;
import stickerview.StickerView;
import util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditFrameActivity extends AppCompatActivity
{
    /**
     * Set to true when Done turns typed text into a sticker; nothing in this class sets it back to
     * false.
     */
    public static boolean textApplied = false;
    /**
     * Capture of the whole frame layout, taken on Save and then written out by saveBitmap once
     * PickImageTask finishes.
     */
    public static Bitmap capturedBitmap;
	/**
	 * Absolute path of the last JPEG. It is assigned before the write is attempted, so it holds
	 * the path even when the write fails.
	 */
	public static String savedImagePath;
	public static String sharedImageUri;
	HorizontalListView frameList;
	ImageView frameImage;
	SquareFrameLayout mainLayout;
	/**
	 * The one sticker shown in edit mode; null until the first sticker is added.
	 */
	private StickerView currentSticker;
	/**
	 * Stickers in the order they were added, or moved to the end by bring-to-front; a deleted
	 * sticker is removed from both this list and the layout.
	 */
	private ArrayList<View> stickerViews = new ArrayList<>();
	LinearLayout filterButton;
	LinearLayout stickerButton;
	LinearLayout textButton;
	LinearLayout frameButton;
	ImageView closeButton;
	ImageView backButton;
	ImageView saveButton;
    /**
     * Only ever reset to false here: in onResume when a held bitmap is applied, and in onDestroy.
     */
    public static boolean imageDirty = false;
	LinearLayout textDemoLayout;
	HorizontalListView filterList;
	HorizontalListView stickerList;
	ImageView ourImage;
	ImageView flipButton;
	ImageView doneButton;
	SeekBar brightnessSeekBar;
	/**
	 * Asset paths such as "font/<name>", built by setupFontList and indexed by grid position when
	 * a font is picked.
	 */
	public static String[] fontFiles;

	SeekBar contrastSeekBar;
	/**
	 * Reused by every contrast change; setContrastMatrix overwrites all 20 entries, so nothing
	 * from an earlier value carries over.
	 */
	private ColorMatrix colorMatrix = new ColorMatrix();
	LinearLayout changeImageButton;
	LinearLayout opacityLayout;

    /**
     * The sticker adapter shows these drawables and the click listener indexes the same array, so
     * the tapped position always adds the drawable that was shown.
     */
    int[] stickerIds = new int[]{
            R.drawable.sticker_1,
            R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4, R.drawable.sticker_5,
            R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8, R.drawable.sticker_9, R.drawable.sticker_10,
            R.drawable.sticker_11, R.drawable.sticker_12, R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15,
            R.drawable.sticker_16, R.drawable.sticker_17, R.drawable.sticker_18, R.drawable.sticker_19, R.drawable.sticker_20,
            R.drawable.sticker_21, R.drawable.sticker_22, R.drawable.sticker_24, R.drawable.sticker_25, R.drawable.sticker_26,
            R.drawable.sticker_27, R.drawable.sticker_28, R.drawable.sticker_29, R.drawable.sticker_30, R.drawable.sticker_31,
            R.drawable.sticker_32, R.drawable.sticker_33, R.drawable.sticker_34, R.drawable.sticker_35, R.drawable.sticker_36,
            R.drawable.sticker_37, R.drawable.sticker_38, R.drawable.sticker_39, R.drawable.sticker_40, R.drawable.sticker_41,
            R.drawable.sticker_42, R.drawable.sticker_43, R.drawable.sticker_44, R.drawable.sticker_45, R.drawable.sticker_46,
            R.drawable.sticker_47, R.drawable.sticker_48, R.drawable.sticker_49, R.drawable.sticker_50};
    /**
     * Thumbnails shown in the frame list. This array and frameResIds both hold 30 entries, so
     * every thumbnail position has a frame to apply.
     */
    int[] frameThumbIds = new int[]{
            R.drawable.frame_00,
            R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5,
            R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10,
            R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15,
            R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20,
            R.drawable.frame_21, R.drawable.frame_22, R.drawable.frame_23, R.drawable.frame_24, R.drawable.frame_25,
            R.drawable.frame_26, R.drawable.frame_27, R.drawable.frame_28, R.drawable.frame_29, R.drawable.frame_30};

    /**
     * Full frame drawables applied over the photo, paired by position with frameThumbIds.
     */
    int[] frameResIds = new int[]{
            R.drawable.frame_0, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9,
            R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14,
            R.drawable.frame_15, R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19,
            R.drawable.frame_20, R.drawable.frame_21, R.drawable.frame_22, R.drawable.frame_23, R.drawable.frame_24,
            R.drawable.frame_25, R.drawable.frame_26, R.drawable.frame_27, R.drawable.frame_28, R.drawable.frame_29,
            R.drawable.frame_30};
    int selectedIndex = 0;
    LinearLayout mainTextLayout;
    LinearLayout editTextLayout;
    EditText editText;
    LinearLayout textFontLayout;
    LinearLayout textColorLayout;
    LinearLayout textBgLayout;
    LinearLayout textOpacityLayout;
    LinearLayout textFontButton;
    LinearLayout textColorButton;
    LinearLayout textShadowButton;
    LinearLayout textBgButton;
    LinearLayout textOpacityButton;
    SeekBar opacitySeekBar;
    /**
     * True while the text has no shadow; the shadow button flips it and swaps the icon to match.
     */
    boolean shadowOff = true;
    ImageView shadowIcon;
    GridView fontGrid;
    /**
     * Position of the last font picked in the font grid, set together with fontChanged.
     */
    int fontIndex;
    boolean fontChanged;
    GridView colorGrid;
    GridView bgGrid;
    /**
     * Shared animation instances, started on whichever row or panel is being shown or hidden.
     */
    Animation fadeInAnimation;
    Animation fadeOutAnimation;
    /**
     * Alpha of the text at its last Done, 1 before any; Close restores the editor to this value.
     */
    float textAlpha = 1f;


    /**
     * Hides the soft keyboard for the activity's window. When nothing has focus, a new View stands
     * in so there is always a view to read a window token from instead of dereferencing null.
     */
    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }


    /**
     * Wraps a bitmap, the captured text from Done, in a StickerView that spans the frame layout,
     * adds it on top of everything already there and selects it. The listener keeps stickerViews
     * in step with the layout on delete and reorders the list on bring-to-front.
     */
    private void addBitmapSticker(final Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);


        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(sticker);
                mainLayout.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView sticker) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                currentSticker.setInEdit(false);
                currentSticker = sticker;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                // Moves the sticker to the end of the list. For example, [A, B, C] with A brought
                // forward becomes [B, C, A]; a sticker already last returns without changes.
                int startIndex = stickerViews.indexOf(sticker);
                int lastIndex = stickerViews.size() - 1;
                if (startIndex == lastIndex) {
                    return;
                }
                stickerViews.add(stickerViews.remove(startIndex));
            }
        });

        // MATCH_PARENT in both directions, so the sticker's view covers the whole frame area
        // rather than just the bitmap's size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        // Added last, the sticker is drawn above the photo, the frame and any earlier stickers; it
        // is then recorded in the list and made the selected one.
        mainLayout.addView(sticker, layoutParams);
        stickerViews.add(sticker);
        setCurrentSticker(sticker);

    }

    /**
     * Keeps a single sticker in edit mode: the previous one is taken out of edit mode before the
     * new one is put in. The sticker passed must not be null.
     */
    private void setCurrentSticker(StickerView sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        this.currentSticker = sticker;
        this.currentSticker.setInEdit(true);
    }

    /**
     * Draws the view's background, then the view itself, into a new ARGB_8888 bitmap of the view's
     * current size. The view must already be laid out, since createBitmap rejects a zero width or
     * height. Used for the whole frame layout on Save and for the EditText on Done.
     */
    public static Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.TRANSPARENT);
        }
        view.draw(c);
        return screenshot;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to <external
     * storage>/<app_name>/yyyyMMdd_HHmmss.jpg. Two saves within the same second get the same name,
     * and the second overwrites the first. Returns false, after a toast, when the file can't be
     * written.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");

        // The target folder is named after the app's name string under the external storage root;
        // mkdirs is a no-op when it already exists.
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        String rootUri = sdCardDirectory.getAbsolutePath();
        String appname = getResources().getString(R.string.app_name);
        File dir = new File(rootUri + "/" + appname);
        dir.mkdirs();

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = sdf.format(new Date()) + ".jpg";
        File image = new File(dir, fileName);

        String path = "file://" + sdCardDirectory.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        savedImagePath = sdCardDirectory.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        try {
            // Any exception from opening, compressing, flushing or closing lands in the catch,
            // which shows the toast and returns false.
            OutputStream fOutputStream = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
            // Asks the media scanner to index the new file so it appears among the device's
            // images.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(path))));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't save the image", Toast.LENGTH_SHORT).show();
            return false;
        }
        sharedImageUri = path;
        return true;
    }

    /**
     * Multiplies R, G and B by contrast + 1 and leaves alpha alone, with no offset column. The
     * seek bar passes progress / 180: progress 0 gives scale 1 (no change), progress 90 gives 1.5,
     * turning a channel value of 100 into 150 (results cap at 255), and progress 180 gives 2.
     */
    private static void setContrastMatrix(ColorMatrix colorMatrix, float contrast) {
        float scale = contrast + 1.f;
        float[] colorArr = {
                scale, 0, 0, 0, 0,
                0, scale, 0, 0, 0,
                0, 0, scale, 0, 0,
                0, 0, 0, 1, 0};
        colorMatrix.set(colorArr);
    }

    /**
     * Maps seek-bar progress to an overlay, with 100 as the neutral point. Above 100 a white layer
     * is drawn over the photo: progress 150 gives 50 * 255 / 100 = 127 alpha. Below 100 a black
     * layer is applied with SRC_ATOP, which keeps transparent pixels transparent: progress 40
     * gives 60 * 255 / 100 = 153 alpha. At exactly 100 the white alpha is 0, so nothing changes.
     */
    public static PorterDuffColorFilter createBrightnessFilter(int progress){

        if( progress >= 100){
            int value = progress - 100;
            int opacity = value * 255 / 100;
            return new PorterDuffColorFilter(Color.argb(opacity, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        }
        int value = 100 - progress;
        int opacity = value * 255 / 100;
        return new PorterDuffColorFilter(Color.argb(opacity, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Adds a drawable sticker from the sticker list, following the same steps as addBitmapSticker
     * but clearing the current selection first.
     */
    private void addStickerResource(int stickerRes) {
        clearStickerSelection();

        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(stickerRes);


        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(sticker);
                mainLayout.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView sticker) {
                currentSticker.setInEdit(false);
                currentSticker = sticker;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                int startIndex = stickerViews.indexOf(sticker);
                int lastIndex = stickerViews.size() - 1;
                if (startIndex == lastIndex) {
                    return;
                }
                stickerViews.add(stickerViews.remove(startIndex));
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mainLayout.addView(sticker, layoutParams);
        stickerViews.add(sticker);
        setCurrentSticker(sticker);

    }

    /**
     * Returns a new bitmap mirrored on one axis, leaving the source untouched; type 1 mirrors
     * vertically, type 2 horizontally, and any other value yields null. Filtering is on, so the
     * copy is smoothed.
     */
    private Bitmap flip(Bitmap src, int type)
    {
        Matrix matrix = new Matrix();

        if (type == 1)
        { // Flip the bitmap vertically
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2)
        { // Flip the bitmap horizontally
            matrix.preScale(-1.0f, 1.0f);
        } else
        { // Return null if the input parameters are not matched
            return null;
        }

        // Create a new bitmap from the original using the matrix to modify it
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public void Color(View view)
    {


    }

    /**
     * Shows the frame thumbnails, and a tap replaces the overlay in frameImage. It must run after
     * frameList and frameImage are found in onCreate.
     */
    private void setupFrameList() {

        frameList.setAdapter(new FrameAdapter(this, frameThumbIds));
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // The clicked thumbnail position indexes frameResIds directly, so the two arrays
                // are paired by position: thumbnail frame_00 applies frame_0, and every other
                // thumbnail applies its own frame.
                frameImage.setImageResource(frameResIds[position]);



            }

        });

    }

    /**
     * Every tap adds a new sticker, so tapping the same item twice gives two independent copies.
     */
    private void setupStickerList() {
        stickerList.setAdapter(new StickerAdapter(this, stickerIds));
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addStickerResource(stickerIds[position]);
            }
        });
    }

    /**
     * Filled by loadColorArrays, which onCreate calls before any adapter that reads these arrays
     * is built.
     */
    int[] rainbowColors;
    int[] textColors;

    /**
     * Copies the colours out of two resource arrays and then recycles each TypedArray. An entry
     * that isn't a colour reads as 0. textColors feeds both the text colour grid and the text
     * background grid.
     */
    public void loadColorArrays() {
        TypedArray rainbowArray = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[rainbowArray.length()];
        for (int i = 0; i < rainbowArray.length(); i++)
            rainbowColors[i] = rainbowArray.getColor(i, 0);
        rainbowArray.recycle();


        TypedArray textColorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        textColors = new int[textColorArray.length()];
        for (int i = 0; i < textColorArray.length(); i++)
            textColors[i] = textColorArray.getColor(i, 0);
        textColorArray.recycle();

    }

    /**
     * Always flips left to right. With no photo shown it does nothing; otherwise every tap
     * replaces the BitmapDrawable with a newly created bitmap.
     */
    public void flip(View view) {
        ImageView imageView = (ImageView) findViewById(R.id.ourimage);
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawable.getBitmap();

        imageView.setImageBitmap(flip(bitmap, 2));
    }

    /**
     * A tap tints the photo with the chosen colour; because the ImageView holds one filter, this
     * replaces any brightness or contrast filter and is in turn replaced by them.
     */
    private void setupFilterList() {


        filterList.setAdapter(new RainbowColorAdapter(this, rainbowColors));
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ourImage.setColorFilter(rainbowColors[position]);

            }
        });
    }

    /**
     * Views are looked up before the setup calls that use them: setupFrameList runs right after
     * frameList and frameImage are found, and the remaining setup calls run at the end, once every
     * view and both animations are ready. loadColorArrays must stay ahead of the colour and filter
     * list setups.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frame);

        getSupportActionBar().hide();

        doneButton = (ImageView) findViewById(R.id.done);
        changeImageButton = (LinearLayout) findViewById(R.id.changeimage);
        frameButton = (LinearLayout) findViewById(R.id.feameLL);
        backButton = (ImageView) findViewById(R.id.back);
        ourImage = (ImageView) findViewById(R.id.ourimage);
        flipButton = (ImageView) findViewById(R.id.filp);

        ourImage.setOnTouchListener(new ImageTouchListener());


        frameImage = (ImageView) findViewById(R.id.framimg);
        frameList = (HorizontalListView) findViewById(R.id.bgHLV);



        // The holder is cleared after use so that onResume, which runs right after onCreate,
        // doesn't set the same bitmap again. After a crop, onActivityResult stores a new bitmap
        // there and onResume applies it again and clears it.
        if (BitmapHolder.bitmap != null)
        {
            ourImage.setImageBitmap(BitmapHolder.bitmap);
            BitmapHolder.bitmap = null;
        } else
        {
            // With no bitmap in the holder the editor still opens, with an empty photo.
            Toast.makeText(this, "Something wents Wrong Please Try Another Image !!", Toast.LENGTH_SHORT).show();
        }

        setupFrameList();

        closeButton = (ImageView) findViewById(R.id.close);
        saveButton = (ImageView) findViewById(R.id.save);
        mainLayout = (SquareFrameLayout) findViewById(R.id.mainRL);
        filterButton = (LinearLayout) findViewById(R.id.filterLL);
        stickerButton = (LinearLayout) findViewById(R.id.stickerLL);
        textButton = (LinearLayout) findViewById(R.id.textLL);
        textDemoLayout = (LinearLayout) findViewById(R.id.TextDemo);
        filterList = (HorizontalListView) findViewById(R.id.filtertv);
        stickerList = (HorizontalListView) findViewById(R.id.stickerlv);
        opacitySeekBar = (SeekBar) findViewById(R.id.seek_opacity);
        fontGrid = (GridView) findViewById(R.id.fontGV);
        colorGrid = (GridView) findViewById(R.id.colorGV);
        bgGrid = (GridView) findViewById(R.id.bgGV);

        opacityLayout = (LinearLayout) findViewById(R.id.llivOpacity);

        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_value);
        // The listener is attached after this call, so the starting value of 125 applies no
        // filter; the first filter appears when the bar moves.
        brightnessSeekBar.setProgress(125);

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser)
            {
              // Each change builds a new filter from the current progress alone and replaces the
              // photo's filter.
              ourImage.setColorFilter(createBrightnessFilter(progress));


            }
        });


        contrastSeekBar = (SeekBar) findViewById(R.id.seekBarContrast);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Dividing by 180 makes a progress of 180 double every colour channel.
                setContrastMatrix(colorMatrix, (float) progress / 180);
                ourImage.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });

        editText = (EditText) findViewById(R.id.edittext);
        mainTextLayout = (LinearLayout) findViewById(R.id.maintextLL);

        editTextLayout = (LinearLayout) findViewById(R.id.edittextLL);
        textFontLayout = (LinearLayout) findViewById(R.id.textfontLL);
        textColorLayout = (LinearLayout) findViewById(R.id.textcolorLL);
        textBgLayout = (LinearLayout) findViewById(R.id.textbgLL);
        textOpacityLayout = (LinearLayout) findViewById(R.id.textopacityLL);
        textFontButton = (LinearLayout) findViewById(R.id.text_font);
        textColorButton = (LinearLayout) findViewById(R.id.text_color);
        textShadowButton = (LinearLayout) findViewById(R.id.text_shadow);
        textBgButton = (LinearLayout) findViewById(R.id.text_bg);
        textOpacityButton = (LinearLayout) findViewById(R.id.text_opacity);
        shadowIcon = (ImageView) findViewById(R.id.ic_shadow);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);


        setupClickListeners();
        loadColorArrays();
        setupTextColorList();
        setupFontList();
        setupBackgroundColorList();
        setupFilterList();
        setupStickerList();
        setupTextMenu();
        setupOpacitySeekBar();

    }





    /**
     * Wires the toolbar and editor buttons. The text panel has two modes: while it is open, Back
     * and Save are hidden and Close and Done shown, with the bottom rows ll1 and ll2 hidden;
     * Close, Done and onBackPressed restore the other mode.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupClickListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        // Leaves the text panel without adding a sticker and resets the editor to black text on a
        // transparent background.
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                backButton.setVisibility(View.VISIBLE);

                closeButton.setVisibility(View.GONE);

                textDemoLayout.setVisibility(View.GONE);

                saveButton.setVisibility(View.VISIBLE);

                doneButton.setVisibility(View.GONE);

                editText.setText("");
                editText.clearFocus();
                // Restores the alpha saved at the last Done, which is 1 if no text has been
                // applied yet.
                editText.setAlpha(textAlpha);
                opacitySeekBar.setProgress(10);

                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setTextColor(Color.BLACK);
                textDemoLayout.startAnimation(fadeOutAnimation);
                findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                findViewById(R.id.ll2).setVisibility(View.VISIBLE);


            }
        });

        // Deselects stickers first, so no sticker is in edit mode when the layout is drawn. The
        // capture is taken right away, and the file is written only when PickImageTask reports it
        // has finished. On success the share screen opens and this one closes; on failure the user
        // stays here with the toast from saveBitmap.
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                clearStickerSelection();
                capturedBitmap = captureView(mainLayout);

                new PickImageTask(EditFrameActivity.this, new PickImageTask.PickImageCallback() {
                    @Override
                    public void onFinished() {
                        if (saveBitmap(capturedBitmap)) {
                            startActivity(new Intent(EditFrameActivity.this, ShareActivity.class));
                            finish();
                        }

                    }
                }).execute();

            }


        });

        // With empty text it only shows an error on the field. Otherwise it hides the keyboard,
        // saves the alpha, captures the EditText as a new sticker and resets the editor for the
        // next text.
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard(EditFrameActivity.this);

                if (editText.length() != 0)
                {
                    textApplied = true;
                    textAlpha = editText.getAlpha();
                    // The cursor is hidden before the capture so it isn't drawn into the sticker
                    // bitmap.
                    editText.setCursorVisible(false);
                    addBitmapSticker(captureView(editText));
                    backButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    textDemoLayout.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                    editText.setText("");
                    editText.clearFocus();
                    editText.setAlpha(1f);
                    opacitySeekBar.setProgress(10);
                    editText.setBackgroundColor(Color.TRANSPARENT);
                    editText.setTextColor(Color.BLACK);
                    editText.setHintTextColor(Color.BLACK);
                    textDemoLayout.startAnimation(fadeOutAnimation);
                    findViewById(R.id.ll1).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll2).setVisibility(View.VISIBLE);



                } else
                {
                    editText.setError("Please Enter Something !!");
                }


            }
        });



        changeImageButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Must match the case 27 in onActivityResult, which starts cropping the picked
                // image.
                final int pickImageRequest = 27;
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");

                startActivityForResult(intent, pickImageRequest);

            }
        });

        // Only acts when the panel is hidden, so a second tap while it is open does nothing.
        textButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (textDemoLayout.getVisibility() == View.GONE)
                {

                    textDemoLayout.startAnimation(fadeInAnimation);

                    textDemoLayout.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);

                    doneButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll1).setVisibility(View.GONE);
                    findViewById(R.id.ll2).setVisibility(View.GONE);


                }
            }
        });


        // Each tool button shows its own row only when that row is hidden, and hides the other
        // rows and seek bars. Only the filter row also shows the flip button; the sticker and
        // frame buttons hide it.
        filterButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (filterList.getVisibility() == View.GONE)
                {
                    filterList.startAnimation(fadeInAnimation);


                    flipButton.setVisibility(View.VISIBLE);
                    filterList.setVisibility(View.VISIBLE);
                    brightnessSeekBar.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    contrastSeekBar.setVisibility(View.GONE);


                }
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (stickerList.getVisibility() == View.GONE)
                {
                    stickerList.startAnimation(fadeInAnimation);
                    stickerList.setVisibility(View.VISIBLE);

                    filterList.setVisibility(View.GONE);
                    flipButton.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    contrastSeekBar.setVisibility(View.GONE);
                }
            }
        });

        frameButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (frameList.getVisibility() == View.GONE)
                {
                    frameList.startAnimation(fadeInAnimation);
                    frameList.setVisibility(View.VISIBLE);
                    flipButton.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                    filterList.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);

                    contrastSeekBar.setVisibility(View.GONE);

                }
            }
        });

        // Tapping the text area shows or hides the keyboard and puts focus on the EditText.
        editTextLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleKeyboard();
            }
        });

    }

    /**
     * Maps progress 0 to 10 onto the EditText's alpha in steps of 0.1; for example, 7 gives 0.7.
     * Any progress outside 0 to 10 leaves the alpha unchanged.
     */
    private final void setupOpacitySeekBar() {
        opacitySeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (progress == 10) {
                            editText.setAlpha(1.0f);
                        } else if (progress == 9) {
                            editText.setAlpha(0.9f);
                        } else if (progress == 8) {
                            editText.setAlpha(0.8f);
                        } else if (progress == 7) {
                            editText.setAlpha(0.7f);
                        } else if (progress == 6) {
                            editText.setAlpha(0.6f);
                        } else if (progress == 5) {
                            editText.setAlpha(0.5f);
                        } else if (progress == 4) {
                            editText.setAlpha(0.4f);
                        } else if (progress == 3) {
                            editText.setAlpha(0.3f);
                        } else if (progress == 2) {
                            editText.setAlpha(0.2f);
                        } else if (progress == 1) {
                            editText.setAlpha(0.1f);
                        } else if (progress == 0) {
                            editText.setAlpha(0.0f);
                        } else {
                            return;
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
    }


    /**
     * Starts with the colour, background and opacity panels hidden, leaving the font panel as the
     * layout sets it. Each button shows its panel only when that panel is hidden, and hides the
     * other three; the shadow button toggles instead.
     */
    private void setupTextMenu() {
        textColorLayout.setVisibility(View.GONE);
        textBgLayout.setVisibility(View.GONE);
        textOpacityLayout.setVisibility(View.GONE);

        textFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textFontLayout.getVisibility() == View.GONE) {
                    textFontLayout.setVisibility(View.VISIBLE);

                    textColorLayout.setVisibility(View.GONE);
                    textBgLayout.setVisibility(View.GONE);
                    textOpacityLayout.setVisibility(View.GONE);
                }
            }
        });

        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textColorLayout.getVisibility() == View.GONE) {
                    // The grid itself is also made visible, in case it was hidden on its own.
                    colorGrid.setVisibility(View.VISIBLE);
                    textColorLayout.setVisibility(View.VISIBLE);

                    textFontLayout.setVisibility(View.GONE);
                    textBgLayout.setVisibility(View.GONE);
                    textOpacityLayout.setVisibility(View.GONE);


                }

            }
        });

        textBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textBgLayout.getVisibility() == View.GONE) {
                    textBgLayout.setVisibility(View.VISIBLE);

                    textFontLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    textOpacityLayout.setVisibility(View.GONE);


                }
            }
        });

        textShadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shadowOff) {
                    // Shadow on: radius 3, offset one pixel left and one down, in the Black colour
                    // resource.
                    editText.setShadowLayer(3, -1, 1, getResources().getColor(R.color.Black));
                    shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    shadowOff = false;
                } else {
                    shadowIcon.setImageResource(R.drawable.ic_shadow);
                    // A radius of 0 removes the shadow; the colour passed has no effect.
                    editText.setShadowLayer(0, 0, 0, Color.WHITE);
                    shadowOff = true;
                }
            }
        });

        textOpacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textOpacityLayout.getVisibility() == View.GONE) {
                    textOpacityLayout.setVisibility(View.VISIBLE);
                    textFontLayout.setVisibility(View.GONE);
                    textColorLayout.setVisibility(View.GONE);
                    textBgLayout.setVisibility(View.GONE);
                }
            }
        });

    }


    /* Responsible for setting up the text color list */
    private void setupTextColorList() {
        // A pick sets the text and hint colours together, so an empty field shows its hint in the
        // chosen colour.
        colorGrid.setAdapter(new TextColorAdapter(this, textColors));
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {

                editText.setTextColor(textColors[position]);
                editText.setHintTextColor(textColors[position]);



            }
        });
    }

    //Text background color selection
    private void setupBackgroundColorList() {
        // Uses the same palette as the text colour grid. The colour fills the EditText's
        // background and so ends up in the sticker bitmap that Done captures.
        bgGrid.setAdapter(new BackgroundColorAdapter(this, textColors));
        bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                editText.setBackgroundColor(textColors[position]);


            }
        });
    }

    /* Responsible for setting up typeFaces list */
    private void setupFontList() {
        try {
            // Lists the files in the assets "font" folder. If listing throws, the stack trace is
            // printed and, when fontFiles is still null, no adapter or click listener is attached.
            fontFiles = getAssets().list("font");

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fontFiles != null) {
            for (int i = 0; i < fontFiles.length; i++) {
                fontFiles[i] = "font/" + fontFiles[i];
            }

            fontGrid.setAdapter(new FontAdapter(this, fontFiles));
            fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A typeface is created from the asset on every tap, even when the same font
                    // is picked again.
                    Typeface typeFace = Typeface.createFromAsset(getAssets(), fontFiles[position]);
                    editText.setTypeface(typeFace);
                    fontChanged = true;
                    fontIndex = position;

                }
            });
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Two-step photo change: the picker result (request 27) starts the crop screen, and the
        // crop result is decoded and shown.
        switch (requestCode)
        {

            case 27:
                if (resultCode == RESULT_OK)
                {
                    CropImage.activity(data.getData())
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setActivityTitle("Crop Image")
                            .start(this);

                } else
                {
                    // A cancelled pick only prints a line; the current photo stays.
                    System.out.println("DDDD-");

                }
                break;


            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result= CropImage.getActivityResult(data);
                if(resultCode== Activity.RESULT_OK)
                {

                    // The cropped image is read from the file path resolved from its Uri. When
                    // decoding yields null, the current photo stays; otherwise it is shown here,
                    // and onResume, which runs on return, shows it again and clears the holder.
                    BitmapHolder.bitmap = BitmapFactory.decodeFile(getRealPathFromUri(result.getUri()));

                    if (BitmapHolder.bitmap != null)
                    {
                        ourImage.setImageBitmap(BitmapHolder.bitmap);
                    }



                }
                else if(resultCode==CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
                {
                    // A crop error shows the library's error message as a toast.
                    Toast.makeText(this,result.getError().getMessage(),Toast.LENGTH_SHORT).show();
                }



        }
    }

    /**
     * Turns a content, document or file Uri into a filesystem path, or returns null. Document Uris
     * on KitKat and later are handled by provider; other content Uris read the data column through
     * PathUtils; file Uris return their path.
     */
    public String getRealPathFromUri(Uri uri)
    {
        Uri contentUri = null;

        // Uri is different in versions after KITKAT (Android 4.4), we need to deal with different Uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri))
        {
            if (PathUtils.isExternalStorageDocument(uri))
            {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id such as "primary:DCIM/a.jpg" resolves to <external
                // storage>/DCIM/a.jpg. Ids on any other volume skip this return and end at the
                // final null.
                final String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]))
                {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (PathUtils.isDownloadsDocument(uri))
            {
                final String id = DocumentsContract.getDocumentId(uri);
                // The downloads document id must be numeric, since Long.valueOf throws on anything
                // else.
                return PathUtils.getDataColumn(this,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)),
                        null, null);
            } else if (PathUtils.isMediaDocument(uri))
            {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" picks the images collection and queries the row whose
                // _id is 42. A type other than image, video or audio leaves contentUri null for
                // the query.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("image".equals(type))
                {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type))
                {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type))
                {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                return PathUtils.getDataColumn(this, contentUri, "_id=?", new String[]{
                        split[1]
                });
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            // For Uris that PathUtils.isGooglePhotosUri accepts, the last path segment is returned
            // as the path.
            if (PathUtils.isGooglePhotosUri(uri))
            {
                return uri.getLastPathSegment();
            }

            return PathUtils.getDataColumn(this, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            return uri.getPath();
        }
        return null;
    }



    /**
     * Toggles the soft keyboard with SHOW_FORCED, so the same call both opens and closes it, then
     * gives the EditText focus.
     */
    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();


    }


    @Override
    protected void onResume()
    {

        super.onResume();
        // Applies a bitmap stored in the holder, such as one from the crop step, once, then clears
        // the holder and imageDirty.
        if (BitmapHolder.bitmap != null)
        {
            ourImage.setImageBitmap(BitmapHolder.bitmap);
            BitmapHolder.bitmap = null;
            imageDirty = false;
        }
    }


    /**
     * Shows the contrast bar and hides the other tool rows, including the brightness bar; it
     * mirrors opacity.
     */
    public void Constant(View view)
    {

        brightnessSeekBar.setVisibility(View.GONE);

        flipButton.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        filterList.startAnimation(fadeInAnimation);
        frameList.setVisibility(View.GONE);

        contrastSeekBar.setVisibility(View.VISIBLE);

    }

    /**
     * Only takes the sticker out of edit mode; currentSticker still refers to it, so the next
     * selection clears it again without harm.
     */
    private void clearStickerSelection() {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
    }

    /**
     * While the text panel is open, Back closes it and restores the main toolbar, clearing the
     * text but keeping its colour, background and alpha; otherwise the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (textDemoLayout.getVisibility() == View.VISIBLE) {
            textDemoLayout.setVisibility(View.GONE);
            textDemoLayout.startAnimation(fadeOutAnimation);
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            editText.setText("");
            findViewById(R.id.ll1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll2).setVisibility(View.VISIBLE);
        } else {
            finish();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // imageDirty is static and outlives this activity, so it is reset when the activity is
        // destroyed.
        imageDirty = false;
    }


    /**
     * Shows the brightness bar and hides the other tool rows, including the contrast bar.
     */
    public void opacity(View view)
    {
        contrastSeekBar.setVisibility(View.GONE);

        flipButton.setVisibility(View.GONE);
        filterList.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
        filterList.startAnimation(fadeInAnimation);
        frameList.setVisibility(View.GONE);

        brightnessSeekBar.setVisibility(View.VISIBLE);
    }

}
