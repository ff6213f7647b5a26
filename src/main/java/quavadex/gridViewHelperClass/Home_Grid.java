/*
 * Adapter for the home grid. It fills each tile's image, title and description from the Home_Item
 * at that position, using the layout given at construction.
 */
package quavadex.gridViewHelperClass;

import quavadex.ProgramFiles.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** The home grid's adapter: binds each Home_Item to a tile of the given layout. */
public class Home_Grid extends ArrayAdapter<Home_Item> {
    private final int layout;

    public Home_Grid(Context context, int layout, ArrayList<Home_Item> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A recycled row is reused as it is. Because all three fields are set again below, no
        // content from an earlier tile stays.
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Home_Item item = getItem(position);
        ((ImageView) row.findViewById(R.id.item_image)).setImageBitmap(item.image);
        ((TextView) row.findViewById(R.id.item_title)).setText(item.title);
        ((TextView) row.findViewById(R.id.item_desc)).setText(item.description);
        return row;
    }
}
