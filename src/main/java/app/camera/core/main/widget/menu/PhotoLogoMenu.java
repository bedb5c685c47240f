/*
 * Builds the logo submenu's items at runtime, one ImageView per logo drawable tagged with its
 * resource id, and on a tap marks that item, stores its position as the logo index and previews
 * the logo. The same stored index later picks the drawable that drawLogo paints into a photo's
 * bottom-right corner, so item order in the panel and the order of logoDrawables must stay
 * aligned.
 */
package app.camera.core.main.widget.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.colory.camera.beauty.selfie.camera.R;
import com.colory.camera.main.AppSettings;

import app.camera.core.common.view.ViewUtil;

/**
 * The logo menu of the photo screen: one item per logo; the picked logo is stored and shown in
 * photo_logo.
 */
public class PhotoLogoMenu extends BaseSubMenu {
    /**
     * Positions here are the stored logo indices, so reordering changes which logo an existing
     * setting picks.
     */
    public static final int[] logoDrawables = {
            R.drawable.no_logo, R.drawable.logo_orange, R.drawable.logo_purple };

    /** The items of the menu, one per logo. */
    public static class ItemContainer {
        public final ViewGroup group;

        ItemContainer(ViewGroup group) {
            this.group = group;
        }

        /** The item of the logo drawable. */
        public View findItemView(int drawableId) {
            // Finds by the drawable id set as tag; an id not in logoDrawables gives null.
            return group.findViewWithTag(drawableId);
        }
    }

    public final ItemContainer container;

    public SubMenuStateListener stateListener;

    private final ImageView logoView;

    public PhotoLogoMenu(Activity activity, View rootView) {
        super(activity, rootView, R.id.logo_menu, R.id.logo_menu_items);
        // The menu shows only while the logo setting is on, which is when it is built.
        ViewUtil.show(menuView);
        logoView = rootView.findViewById(R.id.photo_logo);
        // The panel must be a ViewGroup, since the items are added to it.
        container = new ItemContainer((ViewGroup) panel);
        for (int drawableId : logoDrawables) {
            ImageView item = new ImageView(activity);
            item.setImageResource(drawableId);
            // The tag is the boxed resource id, which findItemView matches.
            item.setTag(drawableId);
            item.setBackgroundResource(R.drawable.item_background);
            // Padding is in raw pixels, not dp.
            item.setPadding(8, 8, 8, 8);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(container, v);
                }
            });
            container.group.addView(item);
        }
    }

    /** Marks the item, stores its logo and shows it in photo_logo. */
    public void selectItem(ItemContainer container, View itemView) {
        // The child position is the logo index; itemView must be a child of the group, as -1 would
        // fail the array lookup below.
        int index = container.group.indexOfChild(itemView);
        for (int i = 0; i < container.group.getChildCount(); i++) {
            container.group.getChildAt(i).setSelected(i == index);
        }
        AppSettings.setLogoIndex(context, index);
        logoView.setImageResource(logoDrawables[index]);
    }

    /**
     * The logo's rectangle in the photo's bottom-right corner, a quarter of the photo's shorter
     * side wide, inset from the right and the bottom edge alike.
     */
    public static Rect computeLogoBounds(Rect photo, int logoWidth, int logoHeight) {
        // Worked example: a 4000x3000 photo with a 200x100 logo gives side 3000, width 750, height
        // 375 and inset 93, so the rectangle is (3157, 2532, 3907, 2907).
        int side = Math.min(photo.width(), photo.height());
        int width = side / 4;
        // Keeps the logo's aspect ratio; logoWidth must be positive since it divides.
        int height = width * logoHeight / logoWidth;
        int inset = side / 32;
        return new Rect(photo.right - inset - width, photo.bottom - inset - height,
                photo.right - inset, photo.bottom - inset);
    }

    /** Draws the stored logo into the bitmap's corner. */
    public static void drawLogo(Activity activity, Bitmap bitmap) {
        // Uses the same stored index as selectItem, defaulting to 0, the first drawable.
        Drawable logo = activity.getResources().getDrawable(
                logoDrawables[AppSettings.getLogoIndex(activity)]);
        logo.setBounds(computeLogoBounds(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                logo.getIntrinsicWidth(), logo.getIntrinsicHeight()));
        // Draws directly into the passed bitmap, which must be mutable for a Canvas.
        logo.draw(new Canvas(bitmap));
    }
}
