/*
 * Shows the stored hashtag list in a drag-sort list, lets the user delete entries after a confirm
 * dialog, and on back writes the list to AppSettings if anything was removed. onCreateView loads
 * the list and its last-modified stamp, and wraps the list in HashTagAdapter. onResume reloads the
 * list in place when the stored stamp has changed. A delete runs from the row's remove view
 * through a dialog and DragSortListView.removeItem to removeListener, which drops the item, shifts
 * the checked positions and sets changed. The host must implement FragmentCallback, which onAttach
 * checks, and saveAndClose tells it the fragment finished.
 */
package app.nativead.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.colory.camera.beauty.selfie.camera.R;
import com.colory.camera.main.AppSettings;
import com.mobeta.android.dslv.DragSortListView;

import app.hashtag.HashTagModel;

import java.util.ArrayList;
import java.util.List;

public class HashTagListFragment extends ListFragment {
    public View rootView;

    /**
     * The adapter is built on this same list, so refilling it in onResume and adapter.remove both
     * act on the entries the list view shows.
     */
    public ArrayList<HashTagModel.HashTag> hashTags = null;

    public HashTagAdapter adapter = null;

    /**
     * Stamp of the stored list when it was last loaded; onResume compares it to the stored stamp
     * to detect outside changes.
     */
    public long lastModified = 0;

    /**
     * Kept so that onPause can cancel a delete confirmation that is still showing.
     */
    public AlertDialog deleteDialog = null;

    /**
     * Set by removeListener; saveAndClose writes the list back only when it is true.
     */
    public boolean changed = false;

    /**
     * Set in onAttach and cleared in onDetach; saveAndClose checks it for null before calling it.
     */
    public FragmentCallback listener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("HashTagListFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HashTagListFragment", "onCreateView");

        rootView = inflater.inflate(R.layout.fragment_hashtag_list, container, false);

        hashTags = AppSettings.getHashTags(getContext());

        lastModified = AppSettings.getHashTagsLastModified(getContext());

        // The adapter holds hashTags itself rather than a copy.
        adapter = new HashTagAdapter(getContext(), R.layout.hashtag_list_item, hashTags);

        setListAdapter(adapter);

        View btnOk = rootView.findViewById(R.id.btn_ok);
        if (btnOk != null) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        View btnBack = rootView.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveAndClose();
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        Log.d("HashTagListFragment", "onDetach");

        // Cleared so that a later saveAndClose skips the host callback.
        listener = null;

        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("HashTagListFragment", "onPause");

        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("HashTagListFragment", "onResume");

        long storedLastModified = AppSettings.getHashTagsLastModified(getContext());

        // The list is reloaded only when the stored stamp differs from the one taken at the last
        // load.
        if (storedLastModified != lastModified) {
            // Row count before the reload, used below to decide whether to scroll.
            int count = adapter.getCount();

            ArrayList<HashTagModel.HashTag> loadHashTags = AppSettings.getHashTags(getContext());

            if (hashTags == null) {
                hashTags = loadHashTags;
            } else {
                // hashTags is set in onCreateView, so normally this branch runs and refills the
                // list the adapter holds; assigning a new list would leave the adapter on the old
                // one.
                hashTags.clear();
                for (HashTagModel.HashTag hashTag : loadHashTags) {
                    hashTags.add(hashTag);
                }
            }

            lastModified = storedLastModified;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            ListView view = getListView();
            if (view != null) {
                // Jumps to the top only if the list had rows and then grew. For example, 3 rows
                // becoming 4 selects row 0, while 0 becoming 4 or 4 becoming 3 leaves the position
                // alone.
                if (count > 0 && adapter.getCount() > count) {
                    view.setSelection(0);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("HashTagListFragment", "onViewCreated");

        DragSortListView dragList = getListView();
        if (dragList != null) {
            // Wires drag-sort removal to removeListener, which is the step that actually updates
            // the adapter.
            dragList.setDropListener(dropListener);
            dragList.setRemoveListener(removeListener);
        }
    }

    // Makes sure the list view exists before handing it out
    public DragSortListView getListView() {
        // The cast throws ClassCastException if the layout's list is not a DragSortListView.
        return (DragSortListView) super.getListView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("HashTagListFragment", "onAttach");

        // Attaching to a context that does not implement FragmentCallback fails with a
        // RuntimeException.
        if (context instanceof FragmentCallback) {
            listener = (FragmentCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentCallback");
        }
    }

    public void saveAndClose() {
        // Copies the adapter's items in their current order and saves them only after a removal;
        // the host is notified in either case.
        if (changed) {
            ArrayList<HashTagModel.HashTag> array = new ArrayList<HashTagModel.HashTag>();

            int count = adapter.getCount();

            for (int i = 0; i < count; i++) {
                array.add(adapter.getItem(i));
            }

            AppSettings.saveHashTags(getContext(), array);
        }

        if (listener != null) {
            listener.onFragmentFinished(this);
        }
    }

    /**
     * Binds each tag's text, tags the edit view with the tag object and the remove view with the
     * row position.
     */
    public class HashTagAdapter extends ArrayAdapter<HashTagModel.HashTag> {
        /**
         * Field initializers run after the super constructor, so getContext() here already returns
         * the context passed in.
         */
        public LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public HashTagAdapter(Context context, int textViewResourceId,
                              List<HashTagModel.HashTag> hashTagList) {
            super(context, textViewResourceId, hashTagList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new row is inflated only when none is offered.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.hashtag_list_item, null, true);

            HashTagModel.HashTag hashTag = getItem(position);

            TextView txt = convertView.findViewById(R.id.hashtag_item_text);
            if (txt != null) {
                txt.setText(hashTag.text);
            }

            View click_edit = convertView.findViewById(R.id.click_edit);
            if (click_edit != null) {
                click_edit.setTag(hashTag);
                click_edit.setOnClickListener(editClickListener);
            }

            View click_remove = convertView.findViewById(R.id.click_remove);
            if (click_remove != null) {
                // Set again on every bind because recycled rows move; removeClickListener reads it
                // back as an Integer.
                click_remove.setTag(position);
                click_remove.setOnClickListener(removeClickListener);
            }

            return convertView;
        }
    }

    /**
     * Row chosen in the remove dialog; the positive button reads it when pressed, not when the
     * dialog opens.
     */
    public int pendingDeletePosition;

    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashTagModel.HashTag hashTag = (HashTagModel.HashTag) v.getTag();

        }
    };

    public View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the position stored in getView; unboxing fails if the tag is not an Integer.
            pendingDeletePosition = (Integer) v.getTag();

            deleteDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.dialog_message_delete_confirm)
                    .setPositiveButton(R.string.dialog_button_delete,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter is not changed here; removeListener, registered
                                    // in onViewCreated, removes the item.
                                    getListView().removeItem(pendingDeletePosition, 0.0F);
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
        }
    };

    public DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
        }
    };

    public DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            ListView list = getListView();

            HashTagModel.HashTag hashTag = adapter.getItem(which);
            // Removing through the adapter also removes the tag from hashTags and refreshes the
            // list view.
            adapter.remove(hashTag);

            // Checked rows after the removed one must each move up by one so that the same items
            // stay checked.
            SparseBooleanArray checked = list.getCheckedItemPositions();
            if (checked.size() != 0) {
                int[] runStart = new int[checked.size()];
                int[] runEnd = new int[checked.size()];
                // One past the highest checked key; for example, keys 2, 5 and 6 give 7.
                int end = checked.keyAt(checked.size() - 1) + 1;
                // Runs are built only from the removed position onward; for example, removing 4
                // with 5 and 6 checked gives one run from 5 to 7.
                int runCount = buildRunList(checked, which, end, runStart, runEnd);
                for (int i = 0; i != runCount; ++i) {
                    // Checks the run's new first position, one lower. This is skipped when the run
                    // starts at the removed row, because that position now holds the next item,
                    // which was already checked. For example, the run 5 to 7 after removing 4
                    // checks 4.
                    if (runStart[i] != which
                            && (runEnd[i] >= runStart[i] || runEnd[i] <= which)) {
                        list.setItemChecked(rotate(runStart[i], -1,
                                which, end), true);
                    }
                    // Clears the run's old last row, which is now one past its end; for example,
                    // the run 5 to 7 clears 6, leaving 4 and 5 checked.
                    list.setItemChecked(rotate(runEnd[i], -1,
                            which, end), false);
                }
            }
            changed = true;
        }
    };

    /**
     * Fills runStart and runEnd with the runs of checked positions from start up to end, each run
     * from its first checked position to one past its last; returns how many runs there are.
     */
    private static int buildRunList(SparseBooleanArray checked, int start, int end,
                                    int[] runStart, int[] runEnd) {
        int runCount = 0;
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            // Skips keys outside start to end and entries stored as false.
            if (position < start || position >= end || !checked.valueAt(i)) {
                continue;
            }
            // SparseBooleanArray keys ascend, so a key equal to the last run's end extends that
            // run; for example, 5, 6 and 8 give runs 5 to 7 and 8 to 9.
            if (runCount > 0 && runEnd[runCount - 1] == position) {
                runEnd[runCount - 1] = position + 1;
            } else {
                runStart[runCount] = position;
                runEnd[runCount] = position + 1;
                runCount++;
            }
        }
        return runCount;
    }

    /**
     * Turns the position by the offset within the range from lower up to upper, wrapping round at
     * its ends.
     */
    private static int rotate(int position, int offset, int lower, int upper) {
        int value = position + offset;
        // For example, rotate(4, -1, 4, 7) gives 3, which is below lower and wraps to 6; rotate(7,
        // -1, 4, 7) gives 6 with no wrap.
        if (value < lower) {
            value += upper - lower;
        } else if (value >= upper) {
            value -= upper - lower;
        }
        return value;
    }
}
