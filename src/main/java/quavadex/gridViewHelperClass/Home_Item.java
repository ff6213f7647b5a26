package quavadex.gridViewHelperClass;

import android.graphics.Bitmap;

/** One tile of the home grid: its icon, title, description and service code. */
public class Home_Item {
    public final Bitmap image;
    public final String title;
    public final String description;
    public final String code;

    public Home_Item(Bitmap image, String title, String description, String code) {
        this.image = image;
        this.title = title;
        this.description = description;
        this.code = code;
    }
}
