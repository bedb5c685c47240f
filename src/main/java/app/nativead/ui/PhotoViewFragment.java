/*
 * Shows one captured or picked photo with an optional frame and logo drawn on it, and lets the
 * user save, delete, edit or leave it. onCreate reads the URI and modes from the arguments;
 * onCreateView wires the buttons and submenus and starts loadImage. LoadPhotoTask decodes and
 * rotates the bitmap off the main thread, and its onPostExecute stores it and calls
 * renderFramedPhoto, which draws on a fresh copy and hands it to showPhoto. Saving is requested
 * from the host's FragmentCallback, which reports the result through setSourceUri; updateButtons
 * and setLoading switch the bottom bar between save, loading and done states. onAttach must have
 * found a FragmentCallback host, since listener and attached come from it.
 */
package app.nativead.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import common.media.image.util.ImageHelper;

import com.colory.camera.beauty.selfie.camera.R;
import com.colory.camera.camera.main.Storage;
import com.colory.camera.main.AppSettings;
import com.colory.camera.main.ui.toggle.MultiToggleButton;

import app.camera.core.common.exif.ExifReader;
import app.camera.core.common.view.ViewUtil;
import app.camera.core.main.widget.menu.PhotoFrameRenderer;
import app.camera.core.main.widget.menu.PhotoLogoMenu;
import app.camera.core.main.widget.menu.ToolSubMenu;
import app.camera.core.main.util.CursorUtil;

import java.io.IOException;

public class PhotoViewFragment extends Fragment
{
    private static final String TAG = "PhotoViewFragment";

    /**
     * Milliseconds the watermark hint stays up before hideMessageRunnable hides it; 5000 gives
     * five seconds.
     */
    private static final int HIDE_WATERMARK_HINT_TIME = 5000;

    /**
     * Bundle keys read in onCreate; a field whose key is absent keeps its initializer value.
     */
    private static final String ARG_SOURCE_URI = "sourceUri";

    private static final String ARG_AUTO_SAVE_MODE = "autoSaveMode";

    private static final String ARG_GALLERY_MODE = "galleryMode";

    private static final String ARG_EDIT_MODE = "editMode";

    private static final String ARG_COL_COUNT = "colCount";

    private static final String ARG_ROW_COUNT = "rowCount";

    public PhotoViewFragment()
    {
        // Required empty public constructor
    }

    /**
     * Decoded and rotated photo from LoadPhotoTask, kept unmodified so renderFramedPhoto can
     * always draw the frame on a fresh copy; recycled in onDestroy.
     */
    public Bitmap sourceBitmap = null;

    /**
     * Rotation in degrees (0, 90, 180 or 270) applied to sourceBitmap, passed to the host's
     * saveToGallery along with the URIs.
     */
    public int orientation = 0;

    public ImageView photoView;

    public GestureDetector gestureDetector;

    /**
     * Becomes true on the first setSourceUri call; while false, onCreateView shows the loading
     * indicator.
     */
    public boolean sourceSet = false;

    /**
     * URI the host reports after a save, null until then; the delete button, the editor and
     * saveToGallery all read it.
     */
    public Uri savedUri = null;

    /**
     * Mutable copy of sourceBitmap with frame and logo drawn on; this is the bitmap photoView
     * shows, and each renderFramedPhoto recycles the previous one.
     */
    public Bitmap framedBitmap = null;

    public Uri targetUri = null;

    /**
     * True only between an onAttach with a FragmentCallback host and onDetach; updateLogoRunnable
     * does nothing while it is false.
     */
    public boolean attached = false;

    /**
     * Set in onCreateView from getActivity; toasts, LoadPhotoTask and the editor use it as their
     * Context, so they need onCreateView to have run.
     */
    public Activity activity;

    public View rootView;

    /**
     * Container of the photo; onCreateView may shrink it to fit a 3:4 shape, and the submenu
     * visibility listener resets its vertical translation.
     */
    public View photoFrame;

    /**
     * Logo overlay whose size and right/bottom margins updateLogoRunnable sets from the visible
     * photo area.
     */
    public View logoView;

    /**
     * Created only when the logo setting is on; while null no logo is drawn into the bitmap and no
     * logo relayout is posted.
     */
    public PhotoLogoMenu logoMenu;

    public ToolSubMenu toolMenu;

    /**
     * When true the bar starts in done mode instead of save mode.
     */
    public boolean autoSaveMode = false;

    /**
     * When true, the trigger views of both the logo menu and the tool menu are hidden.
     */
    public boolean galleryMode = false;

    public FragmentCallback listener;

    /**
     * Grid columns and rows handed to PhotoFrameRenderer.drawFrame; both default to 1.
     */
    public int colCount = 1;

    public int rowCount = 1;

    /**
     * One of the EDIT_MODE_ constants; picks whether the filter button or the frame toggle is
     * shown.
     */
    public int editMode = EDIT_MODE_NONE;

    /**
     * Mirrors the last updateButtons argument; while true the edit button saves first.
     */
    public boolean saveMode = false;

    /**
     * Set when edit is tapped in save mode; setSourceUri clears it and then opens the editor on
     * the saved URI, if the save gave one.
     */
    public boolean pendingSave;

    public Uri sourceUri = null;

    /**
     * Only horizontal flings do anything, acting as a back press; the other callbacks consume
     * nothing except onSingleTapUp.
     */
    public GestureDetector.OnGestureListener gestureListener =
            new GestureDetector.OnGestureListener()
            {

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                        float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1,
                                       MotionEvent e2, float velocityX,
                                       float velocityY) {
                    // The start event may be null; with no start point no distance can be
                    // measured, so the fling is ignored.
                    if (e1 == null)
                    {
                        return false;
                    }

                    float xDistance = Math.abs(e1.getX() - e2.getX());
                    float yDistance = Math.abs(e1.getY() - e2.getY());

                    // Both speed and travel must be larger along x than y: vx 1200, vy 300, dx
                    // 240, dy 40 counts as a back swipe, but a fling with dx smaller than dy does
                    // not.
                    if (Math.abs(velocityX) > Math.abs(velocityY)
                        && xDistance > yDistance)
                    {
                        handleBackPress();
                        return true;
                    }

                    return false;
                }
            };

    public TextView saveDeleteText;

    public ImageView deleteOrSaveButton;

    public ImageView savedIcon;

    /**
     * 更新ImageView中徽标的计算和步骤。
     */
    public Runnable updateLogoRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The runnable is posted through logoView, so it can run after detach or before the
            // views exist; then it only logs.
            if (!attached || photoView == null || logoView == null)
            {
                Log.e(TAG, "failed to update photo logo");
                return;
            }

            // 徽标size
            Drawable logo =
                    getResources().getDrawable(R.drawable.no_logo);

            // Size of the photo being displayed
            Drawable photo = photoView.getDrawable();

            // Size of the photoView within the frame
            Rect bounds = new Rect(0, 0,
                    photoView.getWidth(), photoView.getHeight());

            // Fits the photo inside photoView keeping its aspect ratio to find the area it really
            // covers: a 3000x4000 photo in a 1080x1200 view has 0.75 < 0.9, so width =
            // 3000*1200/4000 = 900 and height = 1200.
            int photoWidth, photoHeight;
            // 照片是否比边界更扁平？
            if (photo.getIntrinsicWidth() / (float)photo.getIntrinsicHeight()
                    < bounds.width() / (float)bounds.height())
            {
                // leaving blank areas to the left and right
                photoWidth = (photo.getIntrinsicWidth() * bounds.height()
                        / photo.getIntrinsicHeight());
                photoHeight = bounds.height();
            }
            else
            {
                // leaving blank areas above and below the photo
                photoWidth = bounds.width();
                photoHeight = (photo.getIntrinsicHeight() * bounds.width()
                        / photo.getIntrinsicWidth());
            }

            // Splits the spare space evenly: 900 wide in 1080 gives dx = 90 and bounds 90..990; an
            // odd remainder leaves the rectangle one pixel wider than photoWidth.
            int dx = (bounds.width() - photoWidth) / 2;
            bounds.left += dx;
            bounds.right -= dx;

            int dy = (bounds.height() - photoHeight) / 2;
            bounds.top += dy;
            bounds.bottom -= dy;

            // Logo rectangle computed from the visible photo area and the intrinsic size of the
            // no_logo drawable.
            Rect logoBounds = PhotoLogoMenu.computeLogoBounds(
                    bounds, logo.getIntrinsicWidth(), logo.getIntrinsicHeight());

            // 计算窗口中的徽标位置（可能被填充）
            int inset = bounds.right - logoBounds.right;
            FrameLayout.LayoutParams layoutParams
                    = (FrameLayout.LayoutParams)logoView.getLayoutParams();
            layoutParams.width = logoBounds.width();
            layoutParams.height = logoBounds.height();
            layoutParams.setMargins(0, 0,
                    dx + inset,
                    dy + inset);

            // Setting the params back is what makes the new size and margins take effect in
            // layout.
            logoView.setLayoutParams(layoutParams);
        }
    };

    /**
     * Called with the result of a save. Loading is hidden in every case, and a null URI switches
     * the buttons back to save mode; an editor waiting on the save opens only on a saved URI.
     */
    public void setSourceUri(Uri savedUri)
    {
        this.savedUri = savedUri;
        setLoading(false);
        // Marks that a save result has arrived, so a later onCreateView won't show the loading
        // indicator again.
        sourceSet = true;

        if (savedUri == null)
        {
            // With no URI the bar returns to save mode and the save button is live again.
            updateButtons(true);
        }

        if (pendingSave)
        {
            pendingSave = false;
            if (this.savedUri != null)
            {
                ImageHelper.openEditor(activity, this.savedUri);
            }
        }
    }

    /**
     * Starts saving the photo in the background.
     */
    public static void saveImage(PhotoViewFragment fragment)
    {
        // With no host listener nothing happens; otherwise loading is shown and the host's return
        // value says whether the save was queued.
        boolean queued = false;
        if (fragment.listener != null)
        {
            fragment.setLoading(true);
            queued = fragment.listener.saveToGallery(
                    fragment.sourceUri, fragment.savedUri, fragment.orientation);
        }

        // Done mode shows as soon as the save is queued; setSourceUri later hides loading and, on
        // a null URI, restores save mode.
        if (queued)
        {
            fragment.updateButtons(false);
        }
    }

    /**
     * Decodes the source URI off the main thread and turns it by its stored orientation; the
     * result reaches the enclosing fragment's fields on the main thread. It must be built after
     * onCreateView has set activity.
     */
    public class LoadPhotoTask extends AsyncTask
    {
        /**
         * Degrees the bitmap was turned in doInBackground, copied to the fragment's orientation in
         * onPostExecute.
         */
        public int rotation = 0;
        /**
         * Handed to decodeBitmap; the task does not read it again.
         */
        public Rect bounds = new Rect();
        public int maxSize;
        public Context context;

        public LoadPhotoTask()
        {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // maxSize is the longer screen side, e.g. 2340 on a 1080x2340 display, and is passed
            // to decodeBitmap.
            maxSize = Math.max(metrics.heightPixels, metrics.widthPixels);
            // Captured on the main thread so doInBackground uses its own reference rather than the
            // fragment's field.
            context = activity;
        }

        @Override
        public Object doInBackground(Object[] params)
        {
            // loadImage always passes a one-element Uri array, so the cast holds.
            Uri sourceUri = ((Uri[]) params)[0];

            Bitmap bitmap =
                    ImageHelper.decodeBitmap(
                            sourceUri, context, maxSize, bounds, false);

            // go ahead and load the orientation now.
            if (context == null)
            {
                throw new IllegalArgumentException("bad argument to getOrientation");
            }

            // EXIF orientation code; 0 when the media store query failed
            int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
            Cursor cursor = null;
            try
            {
                // The provider's orientation column is tried first; its degrees map to EXIF codes,
                // and any value other than 90, 180 or 270 keeps ORIENTATION_NORMAL.
                cursor = context.getContentResolver().query(
                        sourceUri, new String[] { "orientation" }, null, null, null);
                if (cursor != null && cursor.moveToNext())
                {
                    int degrees = cursor.getInt(0);
                    if (degrees == 90)
                    {
                        exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                    }
                    else if (degrees == 180)
                    {
                        exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
                    }
                    else if (degrees == 270)
                    {
                        exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                    }
                }
                else
                {
                    // No row was returned: close the cursor now and, only for file-scheme JPEGs,
                    // read the orientation tag from the file itself.
                    CursorUtil.closeQuietly(cursor);
                    if ("file".equals(sourceUri.getScheme())
                            && "image/jpeg".equals(ImageHelper.getMimeType(sourceUri)))
                    {
                        String path = sourceUri.getPath();
                        ExifReader exifReader = new ExifReader();
                        try
                        {
                            exifReader.readExif(path);
                            Integer value = exifReader.getTagIntValue(ExifReader.TAG_ORIENTATION);
                            if (value != null)
                            {
                                exifOrientation = value;
                                // Codes outside 1..8 fall back to normal; flip and transpose codes
                                // inside that range still end up as no rotation below.
                                if (exifOrientation < ExifInterface.ORIENTATION_NORMAL
                                        || exifOrientation > ExifInterface.ORIENTATION_ROTATE_270)
                                {
                                    exifOrientation = ExifInterface.ORIENTATION_NORMAL;
                                }
                            }
                        }
                        catch (IOException e)
                        {
                            // A read failure keeps ORIENTATION_NORMAL, so the photo is shown
                            // unrotated.
                            Log.w("ImageLoader", "Failed to read EXIF orientation", e);
                        }
                    }
                }
            }
            catch (SQLiteException | IllegalArgumentException | IllegalStateException e)
            {
                // Any query failure sets UNDEFINED, which below gives 0 degrees just as NORMAL
                // does.
                exifOrientation = ExifInterface.ORIENTATION_UNDEFINED;
            }
            finally
            {
                CursorUtil.closeQuietly(cursor);
            }

            // Only the three pure rotation codes turn the bitmap; every other code gives 0.
            int degrees = 0;
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            {
                degrees = 180;
            }
            else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            {
                degrees = 90;
            }
            else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                degrees = 270;
            }
            rotation = degrees;

            // createBitmap with the matrix returns a new bitmap turned clockwise by rotation; for
            // 90 and 270 width and height swap.
            if (rotation != 0 && bitmap != null)
            {
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);

                bitmap = Bitmap.createBitmap(
                        bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        matrix, false);
            }

            return bitmap;
        }

        /**
         * If we're currently set up and displaying, then update the fragment
         * fields and display it. This is the normal case.
         *
         */
        @Override
        public void onPostExecute(Object object)
        {
            Bitmap bitmap = (Bitmap)object;

            // A task replaced by loadImage or stopped by onDestroy must not overwrite the
            // fragment's fields.
            if (!isCancelled())
            {
                sourceBitmap = bitmap;
                orientation = rotation;

                // A null or empty bitmap means the URI could not be decoded: the activity result
                // becomes cancelled and the host is asked to close the fragment.
                if (bitmap == null
                        || bitmap.getWidth() == 0
                        || bitmap.getHeight() == 0)
                {
                    // can't load this. Give up.
                    Log.w(TAG, "couldn't load");

                    Toast.makeText(activity, getString(R.string.cannot_load_image),
                            Toast.LENGTH_SHORT).show();
                    getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
                    finishFragment();
                    return;
                }

                // Drawing uses photoView's size; before layout that size is 0 and applyPhotoFrame
                // falls back to a scale of 0.5.
                renderFramedPhoto();
            }
        }
    }

    /**
     * Rebuilds the shown image from sourceBitmap each call, so a new frame choice is drawn over
     * the plain photo and not over the previous frame. The old framedBitmap is recycled before the
     * copy is made.
     */
    public void renderFramedPhoto()
    {
        // Apply the photo frame, if any
        if (sourceBitmap != null)
        {
            // Copy so that we have mutable for drawing.
            if (framedBitmap != null)
            {
                framedBitmap.recycle();
            }

            framedBitmap = sourceBitmap.copy(
                    sourceBitmap.getConfig(), true);

            applyPhotoFrame(
                    framedBitmap, photoView.getWidth(), photoView.getHeight());

            showPhoto(framedBitmap);
        }
    }

    /**
     * Draws the selected photo frame and the logo onto the bitmap.
     */
    public final void applyPhotoFrame(Bitmap bitmap, int viewWidth, int viewHeight)
    {
        // scale of the bitmap relative to the view showing it
        float scale = viewWidth > 0 && viewHeight > 0
                ? (float) Math.min(bitmap.getWidth(), bitmap.getHeight())
                        / Math.min(viewWidth, viewHeight)
                : 0.5F;

        // Index 0 draws no frame, 2 draws black and any other index white.
        int selectIndex = ((MultiToggleButton) rootView.
                findViewById(R.id.btn_photo_frame)).getSelectIndex();
        if (selectIndex != 0)
        {
            int frameColor = selectIndex == 2 ? Color.BLACK : Color.WHITE;
            PhotoFrameRenderer.drawFrame(bitmap, colCount, rowCount, frameColor,
                    getResources().getDimension(R.dimen.photo_frame_stroke_size) * scale);
        }

        // The logo is burned into the bitmap only when logoMenu exists, that is when the logo
        // setting was on in onCreateView.
        if (logoMenu != null)
        {
            PhotoLogoMenu.drawLogo(activity, bitmap);
        }
    }

    /**
     * Latest load task; a new loadImage or onDestroy cancels it.
     */
    public LoadPhotoTask loadTask = null;

    /**
     * Loads a photo from the given URLs in the background.
     */
    public final void loadImage(Uri sourceUri)
    {
        // Cancelling with false lets a running decode finish, but only the newest task may update
        // the fragment.
        if (sourceUri != null)
        {
            if (loadTask != null)
            {
                loadTask.cancel(false);
            }

            loadTask = new LoadPhotoTask();
            loadTask.execute(new Uri[] { sourceUri });
        }
        else
        {
            // Without a URI there is nothing to show: tell the user and ask the host to close.
            Toast.makeText(activity, getString(R.string.cannot_load_image),
                    Toast.LENGTH_SHORT).show();
            finishFragment();
        }
    }

    /**
     * Values for the editMode argument; any other value shows neither the filter button nor the
     * frame toggle.
     */
    public static final int EDIT_MODE_NONE = 0;
    public static final int EDIT_MODE_PHOTO_FRAME = 1;
    public static final int EDIT_MODE_PICTURE_FILTER = 2;

    /**
     * Closing is left to the host; after onDetach has cleared listener this does nothing.
     */
    public void finishFragment()
    {
        if (listener != null)
        {
            listener.onFragmentFinished(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // 在此处分析参数
        Bundle arguments = getArguments();
        // A missing source URI makes getParcelable return null, and then no load starts in
        // onCreateView.
        if (arguments != null)
        {
            sourceUri = arguments.getParcelable(ARG_SOURCE_URI);
            autoSaveMode = arguments.getBoolean(
                    ARG_AUTO_SAVE_MODE, autoSaveMode);
            galleryMode = arguments.getBoolean(
                    ARG_GALLERY_MODE, galleryMode);
            editMode = arguments.getInt(
                    ARG_EDIT_MODE, editMode);
            colCount = arguments.getInt(
                    ARG_COL_COUNT, colCount);
            rowCount = arguments.getInt(
                    ARG_ROW_COUNT, rowCount);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        activity = getActivity();

        rootView = inflater.inflate(
                R.layout.fragment_photo_view, container, false);
        rootView.setOnTouchListener(touchListener);

        photoView = rootView.findViewById(R.id.photoView);
        photoFrame = rootView.findViewById(R.id.photoFrame);
        logoView = rootView.findViewById(R.id.photo_logo);

        // 返回按钮
        rootView.findViewById(R.id.fml_cam_shutter_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPress();
                    }
                });

        // 编辑按钮
        rootView.findViewById(R.id.imv_cam_shutter_editor).setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // pendingSave makes setSourceUri open the editor once a URI comes back
                        // from the save.
                        if (saveMode) {
                            pendingSave = true;
                            // Save the image first; the editor opens once saving is done.
                            saveImage(PhotoViewFragment.this);

                        } else {
                            // Outside save mode the editor opens directly on savedUri.
                            ImageHelper.openEditor(activity, savedUri);
                        }
                    }
                });

        // menu 按钮
        rootView.findViewById(R.id.imv_cam_shutter_share).setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The share button opens the tool menu at its first item.
                        toolMenu.openItem(null, toolMenu.items[0], true);
                    }
                });

        // Besides choosing the mode, this looks up the bar views setLoading uses, so it must run
        // before setLoading below.
        updateButtons(!autoSaveMode);

        // If the screen isn't long enough for a 3:4 aspect photo,
        // then shrink the photo frame width
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int requiredWidth = metrics.widthPixels;
        int availableHeight = metrics.heightPixels;
        int buttonHeight = ViewUtil.dpToPx(110); //bar height

        // At 3x density 110dp is 330px: on 1080x1920, 1920 - 1440 = 480 is not below 330, so
        // nothing changes; on 1080x1700, 260 < 330, so the frame becomes 1370 high and 1370*3/4 =
        // 1027 wide.
        if (availableHeight - (requiredWidth * 4 / 3) < buttonHeight)
        {
            // Need to shrink
            int newHeight = availableHeight - buttonHeight;
            ViewGroup.LayoutParams outerLayoutParams = photoFrame.getLayoutParams();
            outerLayoutParams.height = newHeight;
            outerLayoutParams.width = newHeight * 3 / 4; // 4:3 aspect ratio
            photoFrame.setLayoutParams(outerLayoutParams);
        }

        if (editMode == EDIT_MODE_PICTURE_FILTER)
        {
            final View filterButton = rootView.findViewById(R.id.btn_filter);
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(new FilterClickListener(PhotoViewFragment.this));
        }
        else if (editMode == EDIT_MODE_PHOTO_FRAME)
        {
            final MultiToggleButton frameButton = rootView.
                    findViewById(R.id.btn_photo_frame);
            frameButton.setVisibility(View.VISIBLE);

            // 处理点击
            frameButton.setOnSelectedChangeListener(
                    new FrameSelectedChangeListener(PhotoViewFragment.this));
        }

        // With the logo setting off the logo view is hidden and logoMenu stays null, which also
        // turns off logo drawing and relayout.
        if (logoView != null)
        {
            // 设置初始回显
            if (!AppSettings.getBoolean(activity,
                    "app_pref_settings_logo_key"))
            {
                logoView.setVisibility(View.GONE);
            }

            else
            {
                // The menu is preselected on the logo stored in settings, found by its drawable in
                // logoDrawables.
                logoMenu = new PhotoLogoMenu(activity, rootView);

                // Toggle to initial position;
                logoMenu.selectItem(logoMenu.container,
                        logoMenu.container.findItemView
                                (PhotoLogoMenu.logoDrawables[AppSettings.getLogoIndex(logoMenu.context)]));

                if (galleryMode)
                {
                    // 如果从图库打开，请隐藏扳机按钮
                    View menuTrigger
                            = logoMenu.getMenuView().findViewById(
                            R.id.submenu_close_container);
                    if (menuTrigger != null)
                    {
                        menuTrigger.setVisibility(View.GONE);
                    }
                }

                // Both listeners hold this fragment; the visibility listener resets photoFrame's
                // offset when a submenu hides.
                logoMenu.stateListener = new PhotoViewSubMenuListener(this);

                logoMenu.visibilityListener = new PhotoViewSubMenuVisibilityListener(this);
            }
        }

        toolMenu = new ToolSubMenu(activity, rootView);
        if (galleryMode)
        {
            View toolMenuTrigger =
                    toolMenu.getMenuView().findViewById(R.id.submenu_close_container);
            if (toolMenuTrigger != null)
            {
                toolMenuTrigger.setVisibility(View.GONE);
            }
        }
        toolMenu.toolMenuListener = new PhotoViewToolMenuListener(this);

        // 创建手势检测器
        gestureDetector = new GestureDetector(activity, gestureListener);

        // Loading shows until setSourceUri has run at least once; a view recreated after a result
        // keeps it hidden.
        setLoading(!sourceSet);

        if (sourceBitmap != null)
        {
            // We've already loaded the photo; show it now.
            renderFramedPhoto();
        }

        // 从参数加载源URI
        // The URI is loaded again on every view creation.
        if (sourceUri != null)
        {
            loadImage(sourceUri);
        }

        // 显示弹窗指引
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // wait 1 second before showing watermark hint
                final View watermarkHintReferenceView = logoView;
                // The hint shows only while the stored count is positive, and each showing stores
                // the count minus one, so a count of 3 shows it on three view creations.
                int count = AppSettings.getWatermarkIndicatorCount(activity);
                if (count > 0) {
                    count -= 1;
                    if (count >= 0) {
                        // save the remaining count
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("pref_show_indicator_more_watermark", count);
                        editor.apply();

                        new Handler(activity.getMainLooper()).post(() -> showWatermarkHint(watermarkHintReferenceView));
                    }
                }
            }
        }, 1000);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");

        // Cancel before recycling so a finishing load cannot hand back a bitmap after the cleanup
        // below.
        if (loadTask != null)
        {
            loadTask.cancel(false);
            loadTask = null;
        }

        if (sourceBitmap != null)
        {
            if (!sourceBitmap.isRecycled())
            {
                sourceBitmap.recycle();
            }
            sourceBitmap = null;
        }

        if (photoView != null)
        {
            // Detach the bitmap from the view before framedBitmap is recycled below, so the view
            // is not left holding it.
            photoView.setImageBitmap(null);
        }

        if (framedBitmap != null)
        {
            if (!framedBitmap.isRecycled())
            {
                framedBitmap.recycle();
            }

            framedBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onDetach()
    {
        Log.d(TAG, "onDetach");

        // Clearing listener turns finishFragment and saveImage into no-ops, and attached stops
        // updateLogoRunnable; removing the posted runnable drops a pending relayout.
        attached = false;
        listener = null;

        if (logoView != null)
        {
            logoView.removeCallbacks(updateLogoRunnable);
        }

        super.onDetach();
    }

    @Override
    public void onAttach(Context context)
    {
        Log.d(TAG, "onAttach");
        super.onAttach(context);

        // The host must implement FragmentCallback; any other host throws.
        if (context instanceof FragmentCallback)
        {
            listener = (FragmentCallback)context;
            attached = true;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentCallback");
        }
    }

    /**
     * Forwards touches on the root view to the gesture detector.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            return gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Closes an open submenu, or finishes the fragment if none was open.
     */
    public void handleBackPress()
    {
        // A true result from hideMenu ends here; the logo menu is tried before the tool menu, and
        // only when neither hides is the fragment closed.
        if (logoMenu != null && logoMenu.hideMenu())
        {
            return;
        }

        if (toolMenu != null && toolMenu.hideMenu())
        {
            return;
        }

        finishFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Inflated on the first showWatermarkHint and reused afterwards; null until then.
     */
    public ViewGroup messageBox;

    /**
     * Hides messageBox.
     *
     * @see #showWatermarkHint(View)
     */
    public Runnable hideMessageRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            ViewUtil.hide(messageBox);
        }
    };

    /**
     * Shows a message near the given target view letting the user know that
     * the watermark can be switched.
     *
     */
    public void showWatermarkHint(View logoMenuTrigger)
    {
        if (logoMenuTrigger != null)
        {
            // This is where the watermark selection circle appears.
            // We will show our hint just above that.
            int [] triggerLocation = new int[2];
            // Window coordinates of the target; the margin below treats rootView's height as the
            // window's.
            logoMenuTrigger.getLocationInWindow(triggerLocation);

            // Add a message box if needed
            if (messageBox == null)
            {
                LayoutInflater inflater = activity.getLayoutInflater();

                // Inflating with attachToRoot true adds the layout to rootView and returns
                // rootView, so findViewById then finds the container inside it.
                messageBox =
                        inflater.inflate(
                                R.layout.layout_message_box,
                                (ViewGroup)rootView, true).
                                findViewById(R.id.message_box_container);

                messageBox.setOnClickListener(
                        new RunOnClickListener(PhotoViewFragment.this));
            }

            // Handler for posting runnables
            Handler handler = new Handler(activity.getMainLooper());

            // Place the bottom of the message at the middle of the target view.
            ViewGroup.MarginLayoutParams layoutParams
                    = (ViewGroup.MarginLayoutParams)messageBox.getLayoutParams();

            // Example: root 2000 high, target at window y 1700 and 100 high gives 2000 - 1700 + 50
            // = 350.
            layoutParams.bottomMargin = rootView.getHeight()
                    - triggerLocation[1]
                    + (logoMenuTrigger.getHeight()/2)
                    ;
            messageBox.setLayoutParams(layoutParams);

            // Set the message text.
            TextView message =
                    messageBox.findViewById(R.id.message_box_text);
            if (message != null)
            {
                message.setText(R.string.switch_watermark);
            }

            // show the box and make sure it goes away after a while
            ViewUtil.show(messageBox);

            handler.removeCallbacks(hideMessageRunnable);
            // The box hides itself HIDE_WATERMARK_HINT_TIME after the last showing.
            handler.postDelayed(hideMessageRunnable, HIDE_WATERMARK_HINT_TIME);
        }
    }

    /**
     * Shows the photo, and sets up the sizing for the watermark images.
     */
    public final void showPhoto(Bitmap bitmap)
    {
        // Null or recycled bitmaps are ignored, leaving whatever photoView already showed.
        if (bitmap != null && !bitmap.isRecycled())
        {
            if (photoView != null)
            {
                photoView.setImageBitmap(bitmap);
                // The relayout is posted rather than run so it reads photoView's new drawable and
                // size after layout; removing first keeps a single pending run.
                if (logoMenu != null && logoView != null)
                {
                    // Also need to do relayout here, to match the bounds of
                    // the photo just loaded.
                    logoView.removeCallbacks(updateLogoRunnable);
                    logoView.post(updateLogoRunnable);
                }
            }
        }
    }

    /**
     * Shows the loading indicator and hides the action buttons, or the reverse.
     */
    public final void setLoading(boolean loading)
    {
        // Does nothing before onCreateView; after it, the three bar fields must already have been
        // set by updateButtons.
        if (rootView != null)
        {
            View loadingView = rootView.findViewById(R.id.loading);
            if (loading)
            {
                if (loadingView != null)
                {
                    loadingView.setVisibility(View.VISIBLE);
                }
                // INVISIBLE rather than GONE keeps the bar's layout from shifting while loading.
                deleteOrSaveButton.setVisibility(View.INVISIBLE);
                saveDeleteText.setVisibility(View.INVISIBLE);
                savedIcon.setVisibility(View.INVISIBLE);
                return;
            }

            // Leaving loading makes all three bar views visible, including those updateButtons hid
            // in save mode.
            if (loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }
            deleteOrSaveButton.setVisibility(View.VISIBLE);
            saveDeleteText.setVisibility(View.VISIBLE);
            savedIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the appropriate buttons for the save mode and done mode.
     */
    public void updateButtons(boolean saveMode)
    {
        this.saveMode = saveMode;

        // Views are looked up again on each call, which is also how the fields setLoading relies
        // on get their values.
        deleteOrSaveButton = rootView.
                findViewById(R.id.btn_delete_or_save);
        savedIcon = rootView.
                findViewById(R.id.imv_cam_saved_icon);
        ImageView saveButton = rootView.
                findViewById(R.id.imv_cam_save);
        this.saveDeleteText = rootView.
                findViewById(R.id.txt_save_cam_delete);
        deleteOrSaveButton.setOnClickListener(deleteClickListener);

        // The delete icon is set in both modes; save mode only hides it.
        deleteOrSaveButton.setImageResource(R.drawable.ic_delete);


        if (saveMode)
        {
            // Save mode: delete controls are hidden and the save button gets a click handler and a
            // borderless ripple from the theme.
            deleteOrSaveButton.setVisibility(View.INVISIBLE);
            savedIcon.setImageResource(R.drawable.ic_came_save);

            saveDeleteText.setText(R.string.save);

            saveDeleteText.setVisibility(View.INVISIBLE);

            saveButton.setOnClickListener(saveClickListener);


            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackgroundBorderless,
                    outValue, true);
            saveButton.setBackgroundResource(outValue.resourceId);
        }
        else
        {
            // Done mode: delete controls show, and the save button loses its handler and
            // background, so tapping it does nothing.
            deleteOrSaveButton.setVisibility(View.VISIBLE);
            savedIcon.setImageResource(R.drawable.ic_cam_done);
            saveDeleteText.setText(R.string.delete);
            saveDeleteText.setVisibility(View.VISIBLE);

            saveButton.setOnClickListener(null);
            saveButton.setBackgroundResource(Resources.ID_NULL);
        }
    }

    public View.OnClickListener deleteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only a saved image can be deleted; the toast and close happen only when Storage
            // reports success, otherwise nothing changes.
            if (savedUri != null
                    && Storage.deleteImageWithResult(
                        activity.getContentResolver(), savedUri))
            {
                Toast.makeText(activity, getString(R.string.deleted),
                        Toast.LENGTH_SHORT).show();
                finishFragment();
            }
        }
    };

    public View.OnClickListener saveClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Same path as the edit button in save mode but without pendingSave, so no editor
            // opens afterwards.
            saveImage(PhotoViewFragment.this);
        }
    };

}
